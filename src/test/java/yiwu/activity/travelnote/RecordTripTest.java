/*
 * Tests recording a trip. A trip is named from the trip map, and a check-in with text, a gallery
 * photo and the current place is queued in the upload pool and sent by UploadService. Further
 * cases cover the app with no member and a server that refuses the upload. here() places the
 * device through an activity's location manager. queued() counts the pool. MyTripsTest.older
 * queries the server directly to confirm what arrived. Each test starts the server and logs out
 * first, so no member carries over between tests.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.MapView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.microtour.EditActivity_CheckIn;
import yiwu.app.MyApp;
import yiwu.database.MicroTourDBManager;
import yiwu.datastruct.Tourist;
import yiwu.service.UploadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;

@RunWith(RobolectricTestRunner.class)
public class RecordTripTest {

	@Before
	public void start() {
		TestServer.start();
		SignIn.loggedOut();
	}

	/**
	 * Puts the device at 29.3060, 120.0690 by network location: the provider is enabled, the fix
	 * is set as last known, and it is simulated so listeners already registered receive it.
	 */
	static void here(Activity activity) {
		LocationManager lm = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
		Location at = new Location(LocationManager.NETWORK_PROVIDER);
		at.setLatitude(29.3060);
		at.setLongitude(120.0690);
		at.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at);
		shadowOf(lm).simulateLocation(at);
		waitFor(() -> true);
	}

	/**
	 * A null pool counts as 0, so "nothing queued" and "no pool" read the same.
	 */
	static int queued(Activity activity) {
		java.util.List<?> pool = MicroTourDBManager.getMicroTourParamInToUploadPool(activity.getApplication());
		return pool == null ? 0 : pool.size();
	}

	/** The map of the current trip: a new trip, a check-in with text, photo and place, uploaded. */
	@Test
	public void newTripAndACheckInThatIsUploaded() throws Exception {
		// The trip screens read the member set by the older login screen, so that screen is used
		// here.
		SignIn.olderLogIn();
		// The fix is set through a plain activity before NoteActivity exists, so it is already the
		// last known location when the map screen sets up.
		here(Robolectric.setupActivity(Activity.class));
		ActivityController<NoteActivity> controller = Robolectric.buildActivity(NoteActivity.class).setup();
		NoteActivity map = controller.get();
		TextView title = map.findViewById(R.id.title);
		waitFor(() -> map.findViewById(R.id.refreshing).getVisibility() != android.view.View.VISIBLE);
		// With no current trip, the write button starts NewTravelActivity.
		map.findViewById(R.id.write).performClick();
		Intent newTrip = shadowOf(map).getNextStartedActivity();
		NewTravelActivity name = Robolectric.buildActivity(NewTravelActivity.class, newTrip).setup().get();
		name.findViewById(R.id.finish).performClick();
		// An empty name only shows the toast; the screen stays open until a name is entered.
		assertEquals("行程名字不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) name.findViewById(R.id.name)).setText("五一义乌行");
		name.findViewById(R.id.finish).performClick();
		waitFor(name::isFinishing);

		// Pausing and resuming makes the map screen reload and pick up the new trip.
		controller.pause().resume();
		waitFor(() -> "五一义乌行".equals(title.getText().toString()));
		assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.detail).getVisibility());

		// With a current trip, the same write button now starts the check-in screen instead.
		map.findViewById(R.id.write).performClick();
		Intent checkIn = shadowOf(map).getNextStartedActivity();
		assertEquals(EditActivity_CheckIn.class.getName(), checkIn.getComponent().getClassName());
		EditActivity_CheckIn edit = Robolectric.buildActivity(EditActivity_CheckIn.class, checkIn).setup().get();
		TextView place = edit.findViewById(R.id.qiandao_text_location);
		waitFor(() -> place.getText().length() > 0);
		// here() is called again on the check-in screen so its own location manager has the fix
		// too.
		here(edit);

		edit.findViewById(R.id.qiandao_submit_button).performClick();
		// Submitting with no content is refused with the empty-check-in toast.
		assertEquals(edit.getString(R.string.alert_checkin_emp), ShadowToast.getTextOfLatestToast());

		android.view.View photo = edit.findViewById(R.id.photonButton);
		// The background is kept so the picked photo can be detected as a change of background.
		android.graphics.drawable.Drawable noPhoto = photo.getBackground();
		photo.performClick();
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		// The second dialog item starts the pick, which is answered with the result from
		// Gallery.pick().
		shadowOf(choose).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, Gallery.pick());
		waitFor(() -> photo.getBackground() != noPhoto);
		edit.findViewById(R.id.inputButton).performClick();
		((EditText) edit.findViewById(R.id.qiandao_content)).setText("绣湖边喝茶");
		edit.findViewById(R.id.qiandao_submit_button).performClick();
		// Submit is tapped twice, and queued() then shows that the pair adds exactly one entry to
		// the pool.
		edit.findViewById(R.id.qiandao_submit_button).performClick();
		waitFor(edit::isFinishing);
		assertEquals("已加入发送队列", ShadowToast.getTextOfLatestToast());
		assertEquals(1, queued(edit));

		Intent upload = shadowOf(edit).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is created and given
		// its start command by hand.
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		// An empty pool means the entry was accepted and removed.
		waitFor(() -> queued(edit) == 0);

		controller.pause().resume();
		MapView mapView = map.findViewById(R.id.mapview);
		waitFor(() -> mapView.getOverlays().size() == 2);
		assertEquals(29306000, mapView.getMapCenter().getLatitudeE6());
		// The server is asked for the trip's check-ins from endid 0, up to 10. The first one must
		// be the check-in just sent.
		JSONObject sent = MyTripsTest.older("MSMTravelQId", new JSONObject().put("tId", map.tid).put("endid", 0).put("num", 10))
				.getJSONArray("mtList").getJSONObject(0);
		assertEquals("绣湖边喝茶", sent.getString("mtContent"));
		// The photo was stored under the check-in upload folder.
		assertTrue(sent.getString("mtLink").startsWith("/upload/checkin/"));
	}

	/** Without a member the trip map can't load and the check-in screen closes. */
	@Test
	public void withoutLoginNoTripAndNoCheckIn() {
		MyApp.setTourist(null);
		NoteActivity map = Robolectric.buildActivity(NoteActivity.class).setup().get();
		// With no tourist, the trip map's load ends in the network-error toast.
		waitFor(() -> map.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		EditActivity_CheckIn edit = Robolectric.buildActivity(EditActivity_CheckIn.class, new Intent().putExtra("tid", 1L)).setup().get();
		// Even with a trip id, the check-in screen finishes during setup when nobody is logged in.
		assertTrue(edit.isFinishing());
	}

	/** A check-in that the server refuses (its trip ended meanwhile) stays in the upload pool. */
	@Test
	public void refusedUploadStaysQueued() throws Exception {
		Tourist me = SignIn.olderLogIn();
		// The trip is created on the server directly for this member, and its id is kept for later
		// checks.
		long trip = MyTripsTest.older("MSMTravelW", new JSONObject().put("uid", me.getId()).put("tName", "周末").put("tDisp", "")).getLong("id");
		GoogleNoteMapActivity map = Robolectric.buildActivity(GoogleNoteMapActivity.class).setup().get();
		waitFor(() -> map.findViewById(R.id.detail).getVisibility() == android.view.View.VISIBLE);
		assertEquals("周末", ((TextView) map.findViewById(R.id.title)).getText().toString());
		map.findViewById(R.id.write).performClick();
		Intent checkIn = shadowOf(map).getNextStartedActivity();
		// The check-in intent carries the current trip's id as "tid".
		assertEquals(trip, checkIn.getLongExtra("tid", 0));
		EditActivity_CheckIn edit = Robolectric.buildActivity(EditActivity_CheckIn.class, checkIn).setup().get();
		TextView place = edit.findViewById(R.id.qiandao_text_location);
		waitFor(() -> place.getText().length() > 0);
		edit.findViewById(R.id.inputButton).performClick();
		((EditText) edit.findViewById(R.id.qiandao_content)).setText("雨天");
		edit.findViewById(R.id.qiandao_submit_button).performClick();
		edit.findViewById(R.id.qiandao_submit_button).performClick();
		waitFor(edit::isFinishing);
		assertEquals(1, queued(edit));

		// The trip is ended on the server after the check-in was queued but before it is sent.
		MyTripsTest.older("MSMTravelEnd", new JSONObject().put("uid", me.getId()).put("tId", trip));
		UploadService service = Robolectric.buildService(UploadService.class, shadowOf(edit).getNextStartedService()).create().startCommand(0, 1).get();
		// The service stops itself after the refusal, and the entry stays in the pool while the
		// trip shows no check-ins.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals(1, queued(edit));
		assertEquals(0, MyTripsTest.older("MSMTravelQId", new JSONObject().put("tId", trip).put("endid", 0).put("num", 10)).getJSONArray("mtList").length());
	}
}
