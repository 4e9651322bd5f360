package com.weldazo.qplus.codec;

import android.media.AudioFormat;
import android.media.AudioTrack;

/**
 * q+ audio track player.
 */
public class QplusTracker {
	private AudioTrack audioTrack;
	private QplusCodec codec;
	private long decoderHandle;
	
	/**
	 * 0x40000 samples is 32.768 s at 8000 Hz; one write must decode to no more than this.
	 */
	private short[] pcmBuffer = new short[0x40000];
	
	public QplusTracker( int streamType ){
		int bufferSize = AudioTrack.getMinBufferSize( 8000 , AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT );
		// Eight times the minimum buffer size.
		audioTrack = new AudioTrack( streamType , 8000 , AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT , bufferSize*8 , AudioTrack.MODE_STREAM );
		codec = new QplusCodec();
        decoderHandle = codec.newDecoder();
	}
	
	public final boolean equals(Object o) {
		return audioTrack.equals(o);
	}

	public void flush() {
		audioTrack.flush();
	}

	/**
	 * get AudioTrack play state.
	 * @return See {@link AudioTrack#getPlayState()}
	 */
	public int getPlayState() {
		return audioTrack.getPlayState();
	}

	/**
	 * get PlaybackHeadPosition
	 * @return playback head position in bytes
	 */
	public int getPlaybackHeadPosition() {
		return audioTrack.getPlaybackHeadPosition() << 1;//(2)bytes for 16bit PCM
	}

    /**
     * Head position in frames over the sample rate gives seconds, so 16000 frames at 8000 Hz is
     * 2.0.
     */
    public float getPlaybackTime(){
        return (float)audioTrack.getPlaybackHeadPosition() / audioTrack.getPlaybackRate();
    }
	
	public final int hashCode() {
		return audioTrack.hashCode();
	}

	public void pause() {
		audioTrack.pause();
	}

	public void play() {
		audioTrack.play();
	}

	public void release() {
		// codec is cleared so a second release does not free the decoder twice.
		if (codec != null) {
			codec.deleteDcoder(decoderHandle);
			codec = null;
		}
		audioTrack.release();
	}

	/**
	 * set stereo audio volume
	 * @param leftGain audio left channel volume gain
	 * @param rightGain audio right channel volume gain
	 * @return error code or success, see AudioTrack#ERROR_INVALID_OPERATION, AudioTrack#ERROR_BAD_VALUE, AudioTrack#SUCCESS
	 */
	public int setStereoVolume( float leftGain , float rightGain ){
		return audioTrack.setStereoVolume( leftGain , rightGain );
	}
	
	public void stop() {
		audioTrack.stop();
	}
	
	/**
	 * @see android.media.AudioTrack#toString()
	 */
	public final String toString() {
		return audioTrack.toString();
	}
	
	/**
	 * frames is an offset into audioData; a nonzero offset copies the data because decode reads
	 * from index 0.
	 */
	public int write( byte[] audioData, int frames, int length ) {
		byte[] newStr;
		if( frames > 0 ){
			newStr = new byte[length];
			System.arraycopy(audioData, frames, newStr, 0, length);
		}else{
			newStr = audioData;
		}
		int len = codec.decode(newStr,  pcmBuffer, length, decoderHandle );
		
		if( len == -1 ){
			return -2;//error
		}

		// Returns PCM bytes written, two per sample; AudioTrack error codes stay negative after
		// the shift and -2 means decoding failed.
		return audioTrack.write(pcmBuffer, 0, len) << 1;
	}
}
