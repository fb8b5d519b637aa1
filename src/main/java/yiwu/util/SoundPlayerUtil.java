/*
 * Plays one audio URI on the music stream. play marks the player as playing and starts a thread
 * that sets the data source and prepares synchronously the first time, then starts playback. pause
 * keeps the player prepared, while stop resets it so the next play prepares again; finished
 * playback releases the player.
 */
package yiwu.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 *音乐播放
 */
public class SoundPlayerUtil implements Runnable{

	private String musicUri;
	
	private Context context;
	
	private MediaPlayer mediaPlayer;
	
	private boolean isPlay= false;
	
	private boolean isPrepared= false;
	
	public SoundPlayerUtil(Context context,String musicUri){
		this.context= context;
		this.musicUri= musicUri;
		mediaPlayer= new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayOver());
	}
	
	public void play(){
		if(!isPlay){
			isPlay= true;
			Thread musicPlayerThread= new Thread(this);
			musicPlayerThread.start();
		}
	}
	
	public void pause(){
		if(isPlay){
			isPlay= false;
			mediaPlayer.pause();
		}
	}
	
	public void stop(){
		if(isPlay){
			isPlay= false;
			mediaPlayer.stop();
			mediaPlayer.reset();
			isPrepared= false;
		}
	}

	@Override
	public void run() {
		try {
			if(isPlay){
	            if(!isPrepared){
	                mediaPlayer.setDataSource(musicUri);
	                mediaPlayer.prepare();
	                isPrepared= true;
	            }
	            mediaPlayer.start();
	        }
		}catch(Exception exception){
			isPlay= false;
			// Only an unprepared player is reset, so a prepared one stays ready for the next play.
			if(!isPrepared)
				mediaPlayer.reset();
			exception.printStackTrace();
		}
	}
	
	private class MediaPlayOver implements MediaPlayer.OnCompletionListener{

		@Override
		public void onCompletion(MediaPlayer mediaPlalyer) {
			isPlay= false;
			mediaPlalyer.release();
		}
	}
}
