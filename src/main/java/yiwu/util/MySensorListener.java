package yiwu.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Vibrator;

import java.util.Timer;
import java.util.TimerTask;

import yiwu.app.MyApp;

/**
 * 重力传感器的改变会用到这个类
 */
public class MySensorListener implements SensorEventListener
{
	private ShakeCompleteListener shakeCompleteListener;

	/** 是否要刷新 */
	private boolean isRefresh;

	/**
	 * 振动器
	 */
	private Vibrator vibrator;

	private Handler mHandler;

	/** 重力感应器感应获得变化数据 */
	private float x;

	private float y;

	private float z;

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	public void onSensorChanged(SensorEvent event)
	{
		int sensorType = event.sensor.getType();
		// values[0]:X轴，values[1]：Y轴，values[2]：Z轴
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER)
		{
			if ((Math.abs(values[0]) > 19 || Math.abs(values[1]) > 19 || Math
					.abs(values[2]) > 19))
			{
				SensorManager sensorManager = (SensorManager) MyApp
						.getInstance().getSystemService(
								Context.SENSOR_SERVICE);
				sensorManager.unregisterListener(this, sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
				isRefresh = true;
				if (null != vibrator)
				{
					vibrator.vibrate(4000);
				}
				if (mHandler != null)
				{
					mHandler.sendEmptyMessage(0);
					Timer timer = new Timer();
					TimerTask task = new TimerTask()
					{
						public void run()
						{
							mHandler.sendEmptyMessage(1);
						}
					};
					timer.schedule(task, 500);
				}
				if (null != shakeCompleteListener)
				{
					shakeCompleteListener.shakeComplete();
					isRefresh = false;
				}
			}
		}
	}

	/**
	 * @return 振动器
	 */
	public Vibrator getVibrator()
	{
		return vibrator;
	}

	/**
	 * @param vibrator
	 *            要设置的 振动器
	 */
	public void setVibrator(Vibrator vibrator)
	{
		this.vibrator = vibrator;
	}

	/**
	 * @return 摇晃传感器操作完毕后要触发的监听器
	 */
	public ShakeCompleteListener getShakeCompleteListener()
	{
		return shakeCompleteListener;
	}

	/**
	 * @param shakeCompleteListener
	 *            要设置的 摇晃传感器操作完毕后要触发的监听器
	 */
	public void setShakeCompleteListener(
			ShakeCompleteListener shakeCompleteListener)
	{
		this.shakeCompleteListener = shakeCompleteListener;
	}

	/**
	 * @param handler
	 *            要设置的 mHandler
	 */
	public void setHandler(Handler handler)
	{
		this.mHandler = handler;
	}

	/**
	 * 摇晃传感器操作后要触发的监听器
	 */
	public interface ShakeCompleteListener
	{
		public void shakeComplete();
	}
}
