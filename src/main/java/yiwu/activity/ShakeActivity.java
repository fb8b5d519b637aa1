/*
 * Waits for a shake from the accelerometer through MySensorListener, then shows a fixed message
 * dialog. The listener receives the vibrator and a callback to this activity. It is registered
 * again in onResume and removed in onPause, so it listens only while the screen is in the
 * foreground. shakeComplete shows the dialog through runOnUiThread, so it can be called from a
 * thread other than the UI thread.
 */
package yiwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;

import yiwu.util.MySensorListener;

/**
 * 摇一摇的Activity
 */
public class ShakeActivity extends Activity implements MySensorListener.ShakeCompleteListener{
	Vibrator vibrator;
	SensorManager sm;
	MySensorListener listener;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);

		sm = (SensorManager) getSystemService(Service.SENSOR_SERVICE);
		listener = new MySensorListener();
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		listener.setVibrator(vibrator);
		listener.setShakeCompleteListener(this); // 设置摇一摇完毕后的事件监听
		sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		AlertDialog.Builder dialongBuilder = new AlertDialog.Builder(this);
		// Built once here and reused for every shake; its ok button only cancels it.
		dialog = dialongBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).setMessage("摇到了.................").create();

	}

	@Override
	protected void onPause() {
		// Stops accelerometer callbacks while the screen is not in the foreground.
		sm.unregisterListener(listener);// 取消监听
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	@Override
	/*MySensorListener监听的事件*/
	public void shakeComplete() {
		try {
			// Blocks the calling thread for 800 ms before stopping the vibrator, so any running
			// vibration lasts that long after the shake.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		vibrator.cancel();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show(); // 弹出信息窗
			}
		});
	}
}
