/*
 * Plays an encoded audio stream on its own thread: each chunk read from the source is decoded and
 * played by a QplusTracker, and start, progress, pause, resume, error and stop are reported to the
 * listener. When a copy file is set, each chunk is first appended to that file and playback reads
 * from a second handle on it, so the source keeps downloading while playback is paused. pausePlay,
 * resumePlay and stopPlay change the shared state under the monitor and call notifyAll to wake the
 * thread's waits. setPlayResource must come before play, which starts the thread and so can
 * succeed only once.
 */
package com.weldazo.qplus.codec;

import android.os.Process;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.InvalidParameterException;

public class QplusPlayer extends Thread {

    private QplusPlayerListener listener;
    private File copyToFile;
    private FileOutputStream copyStream;
    private BufferedOutputStream copyBuffer;
    private RandomAccessFile copyReader;
    private InputStream source;
    private QplusTracker tracker;
    /**
     * State codes: -1 not started, 1 playing, 2 paused, 3 stopped. The run loop polls this value,
     * and every writer also calls notifyAll so that a blocked wait sees the change.
     */
    private volatile int state = -1;

    private void notifyPlaying(QplusTracker tracker) {
        if (null != this.listener) {
            // Reports elapsed time in seconds: the tracker divides the head position in frames by
            // the playback rate.
            this.listener.onPlaying(tracker.getPlaybackTime());
        }
    }

    public File getCopyToFile() {
        return this.copyToFile;
    }

    public float getPlaybackTime() {
        // Reads the field once into a local because run sets it to null when it ends, and a second
        // read could see null after the check.
        QplusTracker current = this.tracker;
        return current == null ? 0.0F : current.getPlaybackTime();
    }

    public void pausePlay() {
        synchronized (this) {
            this.state = 2;
            notifyAll();
        }
    }

    public void play() {
        synchronized (this) {
            if (this.source == null) {
                throw new IllegalStateException("please set a src to play.call setPlayResource(InputStream in)");
            }
            this.state = 1;
            // Thread.start throws IllegalThreadStateException on a second call, so a player cannot
            // be replayed.
            start();
        }
    }

    public void resumePlay() {
        synchronized (this) {
            this.state = 1;
            notifyAll();
        }
    }

    @Override
    public void run() {
        Exception playError;
        Exception copyerror;
        boolean fileEnded = false;
        if (this.listener != null) {
            this.listener.onStartPlay();
        }
        // -19 is the same urgent audio priority that the recorder sets through its named constant.
        Process.setThreadPriority(-19);
        InputStream bufferedIn = null;
        try {
            this.tracker = new QplusTracker(3);
            bufferedIn = new BufferedInputStream(this.source);
            // Opens a writer and a separate read-only handle on the same file: the writer appends
            // source bytes, and the reader follows behind to feed the tracker. Any setup exception
            // skips playback and goes straight to error reporting.
            if (this.copyToFile != null) {
                this.copyToFile.createNewFile();
                this.copyStream = new FileOutputStream(this.copyToFile);
                this.copyBuffer = new BufferedOutputStream(this.copyStream);
                this.copyReader = new RandomAccessFile(this.copyToFile, "r");
            }
            copyerror = null;
        } catch (Exception e) {
            e.printStackTrace();
            copyerror = e;
        }
        if (copyerror == null) {
            // Source data is moved in 100-byte chunks, and each chunk is decoded by tracker.write.
            byte[] data = new byte[100];
            this.tracker.play();
            this.tracker.setStereoVolume(1.0F, 1.0F);
            // Counts PCM bytes handed to the AudioTrack. tracker.write returns samples shifted
            // left by one, so the count can be compared with getPlaybackHeadPosition, which is
            // also in bytes.
            int writed = 0;
            while (true) {
                synchronized (this) {
                    if (3 == this.state) {
                        playError = copyerror;
                        break;
                    }
                }
                try {
                    int length;
                    if (!fileEnded) {
                        length = bufferedIn.read(data);
                        // A zero-byte read pauses output and sleeps 20 ms under the monitor; an
                        // InterruptedException from that wait ends playback as an error.
                        if (length == 0) {
                            this.tracker.pause();
                            synchronized (this) {
                                wait(20);
                            }
                        } else if (length == -1) {
                            try {
                                bufferedIn.close();
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                            fileEnded = true;
                            if (this.copyBuffer == null) {
                                playError = copyerror;
                                break;
                            }
                        }
                    } else {
                        // Once the source has ended, -1 keeps the code below from appending
                        // anything more to the copy.
                        length = -1;
                    }
                    if (-1 != length && this.copyBuffer != null) {
                        // Flushing after every chunk makes the bytes visible to copyReader at
                        // once.
                        this.copyBuffer.write(data, 0, length);
                        this.copyBuffer.flush();
                    }
                    if (2 == this.state) {
                        QplusTracker player = this.tracker;
                        player.pause();
                        if (this.listener != null) {
                            this.listener.onPausePlay(player.getPlaybackTime());
                        }
                        // Without a copy file, the thread blocks until resumePlay or stopPlay
                        // calls notifyAll, then plays the chunk it already read so that chunk is
                        // not lost. After a stop, the top of the loop then exits.
                        if (this.copyBuffer == null) {
                            try {
                                synchronized (this) {
                                    wait();
                                }
                            } catch (InterruptedException e22) {
                                e22.printStackTrace();
                            }
                            int len = player.write(data, 0, length);
                            if (len < 0) {
                                throw new InvalidParameterException("invalid voice data");
                            }
                            writed += len;
                        } else {
                            // While paused with a copy file, reading from the source goes on until
                            // the state changes or the source ends, so the file keeps growing.
                            if (!fileEnded) {
                                // keep copying the source while paused
                                while (2 == this.state) {
                                    length = bufferedIn.read(data);
                                    if (length == -1) {
                                        break;
                                    }
                                    this.copyBuffer.write(data, 0, length);
                                    this.copyBuffer.flush();
                                }
                                if (length == -1) {
                                    fileEnded = true;
                                }
                            }
                            // The state is checked again under the monitor before waiting, so a
                            // resume that happened during copying is not missed and the thread
                            // does not block forever.
                            synchronized (this) {
                                if (2 == this.state) {
                                    wait();
                                }
                            }
                        }
                        if (this.listener != null) {
                            this.listener.onResumePlay(player.getPlaybackTime());
                        }
                    } else {
                        // Restarts output in case an earlier zero-byte read paused it.
                        this.tracker.play();
                        if (this.copyBuffer != null) {
                            // When the copy file is used, only the file reader feeds the tracker.
                            // A -1 at the current end of the file ends the loop.
                            int readed = this.copyReader.read(data);
                            if (readed < 0) {
                                playError = copyerror;
                                break;
                            }
                            int len = this.tracker.write(data, 0, readed);
                            // tracker.write returns -2 when decoding fails, so a negative count
                            // means the chunk is not valid voice data.
                            if (len < 0) {
                                throw new InvalidParameterException("invalid voice data");
                            }
                            writed += len;
                        } else {
                            int len = this.tracker.write(data, 0, length);
                            if (len < 0) {
                                throw new InvalidParameterException("invalid voice data");
                            }
                            writed += len;
                        }
                    }
                } catch (Exception e222) {
                    // Any failure in the loop, including an interrupted wait, ends playback and is
                    // passed to onPlayError below.
                    playError = e222;
                    playError.printStackTrace();
                    break;
                }
                notifyPlaying(this.tracker);
            }
            this.tracker.flush();
            // len limits the drain wait to 200 polls of 10 ms, about 2 seconds of playing. A pause
            // resets it to 200, so time spent paused does not use up the limit.
            int len = 200;
            // wait until the written data has been played
            while (len > 0 && playError == null && this.tracker.getPlaybackHeadPosition() != writed) {
                synchronized (this) {
                    if (this.state == 3) {
                        break;
                    }
                }
                notifyPlaying(this.tracker);
                synchronized (this) {
                    if (2 == this.state) {
                        this.tracker.pause();
                        len = 200;
                    } else {
                        len--;
                        this.tracker.play();
                    }
                }
                synchronized (this) {
                    try {
                        wait(10);
                    } catch (InterruptedException e222) {
                        e222.printStackTrace();
                    }
                }
            }
            notifyPlaying(this.tracker);
        } else {
            playError = copyerror;
        }

        // The error is reported before resources are released, while the tracker still exists.
        if (playError != null) {
            if (this.listener != null) {
                this.listener.onPlayError(playError);
            }
        }
        try {
            // Release failures are ignored, and the finally block closes each stream that was
            // opened, ignoring close errors.
            this.tracker.release();
        } catch (Exception e122) {
        } finally {
            if (this.copyReader != null) {
                try {
                    this.copyReader.close();
                } catch (IOException e11) {
                }
            }
            if (this.copyStream != null) {
                try {
                    this.copyStream.close();
                } catch (IOException e13) {
                }
            }
            if (this.copyBuffer != null) {
                try {
                    this.copyBuffer.close();
                } catch (IOException e14) {
                }
            }
            if (this.source != null) {
                try {
                    this.source.close();
                } catch (IOException e15) {
                }
            }
            if (bufferedIn != null) {
                try {
                    bufferedIn.close();
                } catch (IOException e16) {
                    e16.printStackTrace();
                }
            }
        }
        // Marks the state as stopped, so a stop still counts as the final state even when playback
        // ended on its own.
        stopPlay();
        if (this.listener != null) {
            this.listener.onStopPlay();
        }
        // Clearing the tracker makes getPlaybackTime return 0 once playback has finished.
        this.tracker = null;
    }

    /**
     * Must be set before play, because run reads this field only once, during setup.
     */
    public void setCopyToFile(File toFile) {
        this.copyToFile = toFile;
    }

    public void setPlayListener(QplusPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Only one source can be set per player; a second call throws even after playback has ended.
     */
    public void setPlayResource(InputStream src) {
        synchronized (this) {
            if (this.source == null) {
                this.source = src;
            } else {
                throw new IllegalStateException("already set stream to play");
            }
        }
    }

    public void stopPlay() {
        synchronized (this) {
            // Wakes any wait in run; the loop sees state 3 at its next check and leaves.
            this.state = 3;
            notifyAll();
        }
    }
}
