/*
 * Records 8 kHz mono 16-bit microphone audio on its own thread, encodes it one 160-sample frame at
 * a time through the native codec, and passes the encoded bytes to the listener. Encoded frames
 * need not end on a byte boundary, so the last output byte is held back and merged bitwise with
 * the next frame's data before being sent. startRecord starts the thread only once. stopRecord
 * clears running and waits on lock until the thread has released the microphone and the encoder.
 */
package com.weldazo.qplus.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class QplusRecorder extends Thread{
	private QplusRecordListener listener;
	private AudioRecord audioRecord;
	private int complexity = 0;
	/**
	 * Holds the codec mode chosen through modeFrames, and is passed to openEncoder as its mode.
	 */
	private int bandwidth;
	private int codecMode;
	
	private long encoderHandle;
	private QplusCodec codec;
	/**
	 * Guarded by the instance monitor, so that startRecord and stopRecord agree on whether the
	 * thread was started.
	 */
	private boolean started;
	/**
	 * Volatile because stopRecord clears it from another thread while the capture loop polls it.
	 */
	private volatile boolean running;
	/**
	 * Guarded by lock; it lets stopRecord skip waiting once the thread has already finished.
	 */
	private boolean finished;
	private Object lock;
	//maps the recorder mode (0-7) to the codec mode.
	private static final int[] modeFrames = {2,3,5,7,9,10,1,11};
	
	//indexed by the codec frame mode, used to compute the bits left over in the last byte.
	private static final int[] frameOffsets = { 
		0x05,
		0x2b,
		0x77,
		0xa0,
		0xdc,
		0x12c,
		0x16c,
		0x1ec,
		0x4f,
		0x50
	};
	
	/**
	 * The mode (0 to 7) is mapped to a codec mode, and complexity is clamped to 0 to 2; for
	 * example 5 becomes 2 and -1 becomes 0.
	 */
	public QplusRecorder( int mode , int complexity ){
		if( mode < 0 || mode > 7 ){
			throw new IllegalArgumentException( "the mode is overflow. it must between at 0-7" );
		}
		this.complexity = 0;
		this.running = true;
		this.finished = false;
		this.started = false;
		this.lock = new Object();
		
		this.bandwidth = modeFrames[mode];
		if( complexity >= 2 ){
			this.complexity = 2;
		}else if( complexity <= 0 ){
			this.complexity = 0;
		}else{
			this.complexity = complexity;
		}
	}
	
	/**
	 * Keeps only the low 8-shift bits of b. For example, b=0xFF and shift=5: (-1<<5)&0xff = 0xE0,
	 * and shifting that right by 5 gives 0x07.
	 */
	private static byte LSHIFT( byte b , int shift ){
		return (byte) ( ((b<<shift)&0xff)>>shift );
	}

	/**
	 * Merges the held byte, whose low lastLeftreadCount bits are still free, with the new data.
	 * Example with 3 free bits, last=0xB0 and current[0]=0xE5: AB=0xB0, CD is the top three bits
	 * of 0xE5, which is 7, so the first byte is 0xB7. Each later byte is current[i] shifted left
	 * plus the top bits of current[i+1]. The output is always lengthOfCurrent+1 bytes.
	 */
	private byte[] packFrames( byte last , int lastLeftreadCount , byte[] current , int lengthOfCurrent ){
		ByteArrayOutputStream output = new ByteArrayOutputStream( lengthOfCurrent + 1 );
		if( lastLeftreadCount != 0 ){
			byte leftcount = (byte) ( 8 - lastLeftreadCount );
			byte AB = (byte) ( 0xff << lastLeftreadCount & last );
			byte CD = LSHIFT( (byte)(current[0]>>leftcount) , leftcount );
			byte V = (byte)( AB + CD );
			output.write( V );
			for( int i=0; i<lengthOfCurrent; i++ ){
				byte now = current[i];
				if( (i+1) == lengthOfCurrent ){
					output.write( now << lastLeftreadCount );
					break;
				}else{
					byte l = (byte) (now << lastLeftreadCount);
					byte r = LSHIFT( (byte) (current[i+1]>>leftcount) , leftcount );
					output.write( (byte)( l+r ) );
				}
			}
			return output.toByteArray();
		}else{
			output.write( last );
			output.write( current , 0 , lengthOfCurrent );
			return output.toByteArray();
		}
	}
	
	@Override
	public void run(){
		Process.setThreadPriority( Process.THREAD_PRIORITY_URGENT_AUDIO );
		
		codec = new QplusCodec();
		encoderHandle = codec.openEncoder( bandwidth , complexity );
		codecMode = codec.getFrameMode();
		
		boolean hasError = true;
		// Tries up to 10 times, 50 ms apart, to open and start the microphone, and stops early if
		// stopRecord has cleared running. The buffer is eight times the minimum size.
		for( int i=10; i>0 && running; --i ){
			try{
				int bufferSize = AudioRecord.getMinBufferSize( 8000 , AudioFormat.CHANNEL_IN_MONO , AudioFormat.ENCODING_PCM_16BIT );
				audioRecord = new AudioRecord( MediaRecorder.AudioSource.MIC , 8000 , AudioFormat.CHANNEL_IN_MONO , AudioFormat.ENCODING_PCM_16BIT , bufferSize*8 );
				audioRecord.startRecording();
				hasError = false;
				break;
			}catch( Exception ex ){
				if( audioRecord != null ){
					audioRecord.release();
					audioRecord = null;
				}
				try {
					Thread.sleep( 50 );
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Log.d( "" , "error get mic , retry : " + (i - 1) );
			}
		}
		// If the microphone never opened, the capture loop is skipped, but onStartRecord and
		// onStopRecord(0) are still delivered.
		if( hasError ){
			running = false;
		}
		short[] pcmBuffer = new short[160];//20ms unit for qplus frame.
		byte[] qplusData = new byte[pcmBuffer.length];
		if( listener != null ){
			listener.onStartRecord();
		}
		
		// frames counts frames since the last callback, totalFrameCount counts frames since the
		// start (it sets the bit alignment below), and lengthOfReadCache counts samples waiting in
		// pcmBuffer.
		int frames = 0;
		Byte lastByte = null;
		int lastBitCount = 0;
		int totalFrameCount = 0;
		int lengthOfReadCache = 0;
		while( running ){
			int length = audioRecord.read( pcmBuffer , lengthOfReadCache , pcmBuffer.length-lengthOfReadCache );
			if( length < 0 ){//read error
				Log.e( "Recorder" , "record error code : " + length );
				break;
			}
			if( length == 0 ){
				continue;
			}
			
			// lengthOfReadCache is 0 before every read, so a read returns at most 160 samples and
			// frameCount is 0 or 1.
			int frameCount = length / pcmBuffer.length;
			if( frameCount > 0 ){
				int processReadSize = frameCount * pcmBuffer.length;
				frames += frameCount;
				totalFrameCount += frameCount;
				lengthOfReadCache += processReadSize;
				if( lengthOfReadCache >= pcmBuffer.length ){//Ensure buffer data is sufficient.
					// Returns the number of encoded bytes written to qplusData; 0 means no output,
					// and the samples are then discarded.
					int lengthOfQplusData = codec.encode( pcmBuffer , 0 , qplusData , processReadSize , encoderHandle );
					if( lengthOfQplusData == 0 ){//nothing encoded
						lengthOfReadCache = 0;
						continue;
					}
					
					if( lastByte != null ){//this is not the first frame.
						byte[] joined = packFrames( lastByte , lastBitCount , qplusData , lengthOfQplusData );
						// With 8 free bits the held byte carries no data. Packing shifts it out
						// and appends a zero, so the last two bytes are left out of the callback
						// and the next-to-last byte is held.
						if( lastBitCount != 0 && lastBitCount % 8 == 0 ){
							if( listener != null ){
								listener.onRecording( joined , 0 , joined.length-2 , frames );
							}
							lastByte = joined[joined.length-2];
						}else{
							if( listener != null ){
								listener.onRecording( joined , 0 , joined.length-1 , frames );
							}
							lastByte = joined[joined.length-1];
						}
					}else{
						// First frame: everything except the last encoded byte is sent, and that
						// byte is held for the next frame.
						if( listener != null ){
							listener.onRecording( qplusData , 0 , lengthOfQplusData-1 , frames );
						}
						lastByte = qplusData[lengthOfQplusData-1];
					}

					//bits of the held back last byte still to be filled by the next data.
					int frameOffset = frameOffsets[codecMode];
					// Example with frameOffset 0x77 (119): after one frame 119%8=7, so 1 bit is
					// free; after eight frames 952%8=0, which gives 8. An offset that is a
					// multiple of 8 always gives 0, so later frames are joined whole.
					lastBitCount = frameOffset % 8 == 0 ? 0 : 8 - (frameOffset * totalFrameCount)%8;
					lengthOfReadCache = 0;
					frames = 0;
				}
			}
		}
		// The microphone and the encoder are released before finished is set, so stopRecord
		// returns only after that cleanup.
		if( audioRecord != null ){
			audioRecord.release();
		}
		audioRecord = null;
		
		codec.deleteEncoder(encoderHandle);
		
		synchronized (lock) {
			running = false;
			finished = true;
			lock.notifyAll();
		}
		
		if( listener != null ){
			listener.onStopRecord(totalFrameCount);
		}
	}

	public void setRecordListener( QplusRecordListener listener ){
		this.listener = listener;
	}
	
	public void startRecord(){
		synchronized (this) {
			//only start one time. note: a thread can not be restarted
			if( this.started )return;
			this.started = true;
		}
		
		this.start();
	}
	
	public void stopRecord(){
		synchronized (this) {
			// Returns at once if the thread was never started, because nothing would ever notify
			// the lock.
			if( !started )return;
		}
	
		synchronized (lock) {
			running = false;
			// finished is read under lock, so the notifyAll in run cannot slip in between this
			// check and the wait.
			if( !finished ){
				try {
					lock.wait( 5000 );//waits at most 5s for the recording thread to finish.
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
