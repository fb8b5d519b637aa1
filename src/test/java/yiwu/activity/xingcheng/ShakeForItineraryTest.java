/*
 * Drives the itinerary shake screen with a simulated accelerometer. Each test opens the screen
 * with the intent from tapMenu(2) and adds an accelerometer to the shadow sensor manager. It then
 * advances the main looper a second so the screen attaches its listener, feeds readings, and
 * checks which screen, if any, was started. The first test checks that a small reading opens
 * nothing and a strong one opens XingChengDetailActivity with an id of 1, 2 or 3. The second
 * checks that a shake works again after the screen is paused and resumed.
 */
package yiwu.activity.xingcheng;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;
import java.util.Arrays;

import yiwu.TestServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.activity.xingcheng.BrowseAndSaveItineraryTest.open;
import static yiwu.activity.xingcheng.BrowseAndSaveItineraryTest.tapMenu;

@RunWith(RobolectricTestRunner.class)
public class ShakeForItineraryTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void shakingOpensARecommendedItinerary() {
		XingChengShakeActivity shake = open(XingChengShakeActivity.class, tapMenu(2));
		SensorManager sensors = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager device = shadowOf(sensors);
		// The sensor is added after the screen opens; the idle that follows is what lets the
		// screen attach to it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		device.addSensor(accelerometer);
		// the screen listens a second after it shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// sensorListener is read straight off the activity, which works because the test shares
		// its package.
		assertTrue(device.hasListener(shake.sensorListener));

		// a gentle move is no shake
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 3, 9.8f, 1 }).setTimestamp(1).build());
		// The condition is true at once, so the check below sees only what had been started by the
		// time waitFor returned.
		TestServer.waitFor(() -> true);
		// getNextStartedActivity removes the intent it returns, so null here means the reading of
		// x 3, y 9.8, z 1 started nothing.
		assertTrue(shadowOf(shake).getNextStartedActivity() == null);

		// Only x and z differ from the gentle reading (24 against 3, 3 against 1), so the
		// activity's threshold must lie between the two for both checks to pass.
		device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 24, 9.8f, 3 }).setTimestamp(2).build());
		// peek leaves the intent in place, so the get on the next line still finds it.
		TestServer.waitFor(() -> shadowOf(shake).peekNextStartedActivity() != null);
		Intent detail = shadowOf(shake).getNextStartedActivity();
		assertTrue(detail.getComponent().getClassName().equals(XingChengDetailActivity.class.getName()));
		// An intent without an id gives -1 and fails this check.
		assertTrue(Arrays.asList(1L, 2L, 3L).contains(detail.getLongExtra("id", -1)));
	}

	/** Once a shake has opened an itinerary, leaving the screen and coming back lets a shake open one again. */
	@Test
	public void aShakeAfterComingBackOpensAnItineraryAgain() {
		// The controller is kept so the same activity can be paused and resumed; setup() takes it
		// through create, start and resume.
		ActivityController<XingChengShakeActivity> screen = Robolectric
				.buildActivity(XingChengShakeActivity.class, tapMenu(2)).setup();
		XingChengShakeActivity shake = screen.get();
		ShadowSensorManager device = shadowOf((SensorManager) shake.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		device.addSensor(accelerometer);
		for (int i = 1; i <= 2; i++) {
			// Each round idles again, so the listener must be attached once more after the resume
			// before the shake is sent.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertTrue(device.hasListener(shake.sensorListener));
			device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 24, 9.8f, 3 }).setTimestamp(i).build());
			TestServer.waitFor(() -> shadowOf(shake).peekNextStartedActivity() != null);
			// Taking the intent out here means the next round's peek waits for a newly started
			// screen rather than finding this one.
			Intent detail = shadowOf(shake).getNextStartedActivity();
			assertTrue(detail.getComponent().getClassName().equals(XingChengDetailActivity.class.getName()));
			// the itinerary shows over the shake screen, then the user comes back
			screen.pause().resume();
		}
	}
}
