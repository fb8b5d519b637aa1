/*
 * Robolectric tests of the two shake screens, driven through a shadow accelerometer that is
 * registered with the sensor service before each test. move sends one reading to every listener
 * registered with that service. The tests check that a reading close to plain gravity does
 * nothing, while a strong one shows a result: a dialog on the plain shake screen and a suggested
 * place on the map screen.
 */
package yiwu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import yiwu.Screens;
import yiwu.activity.wanzhuan.ShakeMapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private Sensor accelerometer;

	@Before
	public void device() {
		// A fresh sensor for each test, registered so that the screen finds an accelerometer when
		// it registers its listener.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	private void move(float x, float y, float z) {
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
	}

	@Test
	public void aShakeShowsWhatWasFound() {
		ShakeActivity shake = Screens.open(ShakeActivity.class, new Intent());
		move(0, 2, 9.8f);
		// A reading of gravity on z with little else, 9.8 on z and 2 on y, does not count as a
		// shake, so no dialog exists yet.
		assertNull(ShadowDialog.getLatestDialog());

		move(25, 2, 9.8f);
		// Idling the main looper runs any work the shake queued before the checks read the dialog.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Dialog found = ShadowDialog.getLatestDialog();
		assertEquals(true, found.isShowing());
		// After a shake the screen's listener is no longer registered, so further movement cannot
		// trigger it again.
		assertFalse(shadowOf(sensors()).hasListener(shake.listener));
	}

	@Test
	public void aShakeOnTheMapSuggestsAPlace() {
		ShakeMapActivity shake = Screens.open(ShakeMapActivity.class, new Intent());
		move(3, 24, 9.8f);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("到武当山逛逛怎么样?", ((TextView) shake.findViewById(R.id.destinationText)).getText().toString());
		assertEquals("武当山", ((TextView) shake.findViewById(R.id.addressNameText)).getText().toString());
	}
}
