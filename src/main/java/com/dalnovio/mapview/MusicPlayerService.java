/*
 * A background service with no binding interface whose only own action is stopping itself; because
 * onBind returns null, a bind request gets no connection object.
 */
package com.dalnovio.mapview;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 音乐播放服务: the background service of the audio guide. The map screen only stops it when it
 * is destroyed; nothing binds to it.
 */
public class MusicPlayerService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 停止播放: ends the service.
	 */
	public void stop() {
		stopSelf();
	}
}
