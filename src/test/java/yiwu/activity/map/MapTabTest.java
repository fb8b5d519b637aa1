/*
 * Builds Main2DMap directly from intents, without the launcher. The first test passes a scenic
 * area as a ScenicDetail parsed by Gson. It checks that the area's points are shown, that a
 * point's popup opens its detail page, and that an accelerometer shake brings up a dialog
 * proposing a point. The second test checks the my-position button, first with no known location
 * and then with a last known GPS fix set on the shadow LocationManager. Sensors, main-looper time,
 * dialogs and toasts are all driven through Robolectric shadows.
 */
package yiwu.activity.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.datastruct.scenic.ScenicDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapTabTest {

	/**
	 * JSON in the shape ScenicDetail parses: the area with its own lat and lon, and a points array
	 * whose ids are what the detail page later receives.
	 */
	static final String SCENIC = "{\"id\":3,\"name\":\"佛堂古镇\",\"lat\":29.1960,\"lon\":120.0890,\"points\":["
			+ "{\"id\":31,\"name\":\"双林寺\",\"lat\":29.1990,\"lon\":120.0860,\"image\":\"/p/31.jpg\"},"
			+ "{\"id\":32,\"name\":\"古镇老街\",\"lat\":29.1930,\"lon\":120.0920,\"image\":\"/p/32.jpg\"}]}";

	/** A scenic area's points on the map; a point's popup opens its page; a shake proposes a point. */
	@Test
	public void showsTheAreasPointsOpensOneAndProposesOneOnAShake() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is registered before the activity is built; the shake event below
		// names the same sensor through getDefaultSensor.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// as ScenicActivity opens it
		Intent intent = new Intent().putExtra("type", 1)
				.putExtra("mScenic", new Gson().fromJson(SCENIC, ScenicDetail.class));
		Main2DMap map = Robolectric.buildActivity(Main2DMap.class, intent).setup().get();
		assertEquals("[双林寺, 古镇老街]", String.valueOf(ConvenienceMapTest.shown(map)));

		MapView mapView = (MapView) map.findViewById(R.id.bMapView);
		// The first point of SCENIC in microdegrees: 29.1990 and 120.0860 times 1e6.
		Point at = mapView.getProjection().toPixels(new GeoPoint(29199000, 120086000), null);
		GuideToAPlaceTest.tap(mapView, at.x, at.y - 5);
		assertEquals("双林寺", ((TextView) mapView.findViewById(R.id.nameText)).getText().toString());
		mapView.findViewById(R.id.detailButton).performClick();
		// getNextStartedActivity also removes the intent, so the later read sees only the one the
		// dialog starts.
		Intent detail = shadowOf(map).getNextStartedActivity();
		assertEquals(AttractionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(31L, detail.getLongExtra("id", 0));

		// Any point can be proposed, the last one too: shaken again after each proposal is closed
		// (the shake is heard again 2.5 s later) until it comes up.
		SensorEvent shake = SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 25, 0, 9 }).build();
		AlertDialog dialog = null;
		// Capped at 60 shakes so a point that never comes up fails the assertion below instead of
		// looping forever; the condition reads the latest dialog's addressNameText, so each dialog
		// must carry that view.
		for (int i = 0; i < 60 && (dialog == null || !"古镇老街".equals(
				((TextView) dialog.findViewById(R.id.addressNameText)).getText().toString())); i++) {
			if (dialog != null)
				dialog.dismiss();
			// Three seconds of main-looper time is more than the 2.5 s gap, so the next shake is
			// not ignored.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			shadowOf(sm).sendSensorEventToListeners(shake);
			// Takes the most recently shown dialog, which is the proposal raised by the shake just
			// sent.
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		// If all 60 rounds pass without the wanted point, the dialog still names another point and
		// this check fails.
		assertEquals("去逛逛古镇老街怎么样", ((TextView) dialog.findViewById(R.id.destinationText)).getText().toString());
		dialog.findViewById(R.id.destinationImage).performClick();
		detail = shadowOf(map).getNextStartedActivity();
		assertEquals(AttractionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(32L, detail.getLongExtra("id", 0));
	}

	/** On the map tab "my position" says when there is no position yet, and goes there once there is. */
	@Test
	public void myPositionNeedsAPosition() {
		// No last known location is set yet, so the button can only toast.
		Main2DMap map = Robolectric.buildActivity(Main2DMap.class).setup().get();
		map.findViewById(R.id.location_button).performClick();
		assertEquals("无法获取当前位置", ShadowToast.getTextOfLatestToast());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(29.3071);
		here.setLongitude(120.0762);
		// The fix is put on the GPS provider of the shadow LocationManager, where the next map
		// built can read it.
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// A second Main2DMap is built after the fix is set, and the map view is then read through
		// the static Main2DMap.main2Dmap field, not through this activity.
		Robolectric.buildActivity(Main2DMap.class).setup().get().findViewById(R.id.location_button).performClick();
		MapView mapView = (MapView) Main2DMap.main2Dmap.findViewById(R.id.bMapView);
		// 29.3071 times 1e6 is 29307100, so the map has centred on the fix.
		assertEquals(29307100, mapView.getMapCenter().getLatitudeE6());
	}
}
