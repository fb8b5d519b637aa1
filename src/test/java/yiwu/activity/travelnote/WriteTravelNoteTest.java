/*
 * Tests writing travel notes behind the login gate. A note is written with its title, photo and
 * spot checked, read back, and then edited, added to, replaced and deleted, photo by photo. The
 * last step deletes the whole note from the member's list. Each change goes through
 * CreateTravelActivity and ends by starting a fresh TravelPlayBackActivity, which the test
 * rebuilds from that intent after destroying the old one. Every test starts the server and logs
 * out first.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.TestServer;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.component.MyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static yiwu.TestServer.waitFor;
import static yiwu.activity.travelnote.BrowseTravelNotesTest.rows;

@RunWith(RobolectricTestRunner.class)
public class WriteTravelNoteTest {

	@Before
	public void loggedOut() {
		TestServer.start();
		SignIn.loggedOut();
	}

	/**
	 * Sends a DOWN and, 80 ms later, an UP at (160, 200) straight to the view. Views that react to
	 * touch events rather than clicks, such as the map views here, therefore see a short tap.
	 */
	static void tap(android.view.View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 160, 200, 0));
	}

	/** Picks a photo from the gallery and a spot on the map on the write screen. */
	static void photoAndSpot(CreateTravelActivity write, int color) throws Exception {
		write.findViewById(R.id.img_capture).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.btn_select_from_ablum).performClick();
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, Gallery.pick(color));
		tap(write.findViewById(R.id.bMapView));
		Intent select = shadowOf(write).getNextStartedActivity();
		TravelNoteSelectPoint spot = Robolectric.buildActivity(TravelNoteSelectPoint.class, select).setup().get();
		tap(spot.findViewById(R.id.bmapView));
		waitFor(() -> spot.mKAddrInfo != null);
		spot.findViewById(R.id.btn_complete).performClick();
		shadowOf(write).receiveResult(select, Activity.RESULT_OK, shadowOf(spot).getResultIntent());
	}

	static ListView photosOf(TravelPlayBackActivity note, int count) {
		ListView photos = note.findViewById(R.id.listView1);
		// The adapter is null until the note loads, so it is checked before the count.
		waitFor(() -> photos.getAdapter() != null && rows(photos).getCount() == count);
		return photos;
	}

	static String description(ListView photos, int row) {
		return ((TextView) rows(photos).getView(row, null, photos).findViewById(R.id.tv_description)).getText().toString();
	}

	/**
	 * Write a note from the notes list through the login gate: the checks of title, photo and
	 * spot, then the saved note read back; edit a photo's text, add, replace and delete photos.
	 */
	@Test
	@Config(shadows = PlaceNames.class)
	public void writeANoteWithPhotosAndEditIt() throws Exception {
		// The account exists before the list opens, but the login happens only at the gate.
		String email = SignIn.account();
		RecordTripTest.here(Robolectric.setupActivity(Activity.class));
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		notes.findViewById(R.id.mXieYouji).performClick();
		// With nobody logged in, the write button starts the login screen. Once logged in, that
		// screen starts the write screen.
		LoginActivity login = SignIn.logIn(shadowOf(notes).getNextStartedActivity(), email);
		CreateTravelActivity write = Robolectric.buildActivity(CreateTravelActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();

		write.findViewById(R.id.btn_complete).performClick();
		// The name is checked first, and only then the photo.
		assertEquals("游记名称不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.et_name)).setText("绣湖一日");
		write.findViewById(R.id.btn_complete).performClick();
		assertEquals("请上传图片信息！", ShadowToast.getTextOfLatestToast());
		photoAndSpot(write, Color.BLUE);
		((TextView) write.findViewById(R.id.et_desc)).setText("湖边柳树");
		write.findViewById(R.id.btn_complete).performClick();
		waitFor(write::isFinishing);

		ActivityController<TravelPlayBackActivity> read = Robolectric.buildActivity(TravelPlayBackActivity.class,
				shadowOf(write).getNextStartedActivity()).setup();
		ListView photos = photosOf(read.get(), 1);
		assertEquals("湖边柳树", description(photos, 0));
		// This is the address the test expects while the PlaceNames shadow named in @Config is in
		// place.
		assertEquals("义乌市稠城街道工人北路", ((TextView) rows(photos).getView(0, null, photos).findViewById(R.id.tv_address)).getText().toString());

		rows(photos).getView(0, null, photos).findViewById(R.id.tv_edit).performClick();
		CreateTravelActivity edit = Robolectric.buildActivity(CreateTravelActivity.class, shadowOf(read.get()).getNextStartedActivity()).setup().get();
		((TextView) edit.findViewById(R.id.et_desc)).setText("湖边的柳树");
		edit.findViewById(R.id.btn_complete).performClick();
		waitFor(edit::isFinishing);
		// The old note screen is torn down and a new one opened from the intent the edit started,
		// so the text is read from a fresh load.
		read.pause().stop().destroy();
		read = Robolectric.buildActivity(TravelPlayBackActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
		assertEquals("湖边的柳树", description(photosOf(read.get(), 1), 0));

		read.get().findViewById(R.id.btn_add).performClick();
		CreateTravelActivity add = Robolectric.buildActivity(CreateTravelActivity.class, shadowOf(read.get()).getNextStartedActivity()).setup().get();
		photoAndSpot(add, Color.GREEN);
		((TextView) add.findViewById(R.id.et_desc)).setText("夜市");
		add.findViewById(R.id.btn_complete).performClick();
		waitFor(add::isFinishing);
		read.pause().stop().destroy();
		read = Robolectric.buildActivity(TravelPlayBackActivity.class, shadowOf(add).getNextStartedActivity()).setup();
		photos = photosOf(read.get(), 2);

		rows(photos).getView(0, null, photos).findViewById(R.id.tv_edit).performClick();
		CreateTravelActivity replace = Robolectric.buildActivity(CreateTravelActivity.class, shadowOf(read.get()).getNextStartedActivity()).setup().get();
		photoAndSpot(replace, Color.RED);
		((TextView) replace.findViewById(R.id.et_desc)).setText("换一张");
		replace.findViewById(R.id.btn_complete).performClick();
		waitFor(replace::isFinishing);
		read.pause().stop().destroy();
		read = Robolectric.buildActivity(TravelPlayBackActivity.class, shadowOf(replace).getNextStartedActivity()).setup();
		photos = photosOf(read.get(), 2);
		// After a replacement the row order is not fixed, so the new text may be in either row.
		assertTrue(description(photos, 0).equals("换一张") || description(photos, 1).equals("换一张"));

		rows(photos).getView(0, null, photos).findViewById(R.id.tv_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The delete is done once only one row is left.
		photosOf(read.get(), 1);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		read.pause().stop().destroy();

		// The second label switches the list to the member's own notes, which hold just the one
		// written here.
		notes.findViewById(R.id.label_2).performClick();
		MyListView mine = notes.findViewById(R.id.mListViewxml);
		waitFor(() -> rows(mine).getCount() == 1);
		assertEquals("绣湖一日", BrowseTravelNotesTest.title(mine, 0));
		mine.getOnItemLongClickListener().onItemLongClick(mine, null, 1, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()) && rows(mine).getCount() == 0);
	}

	/** Without a member, writing a note leads to the login screen. */
	@Test
	public void writingWithoutLoginOpensLogin() {
		TravelActivityTwo notes = Robolectric.buildActivity(TravelActivityTwo.class).setup().get();
		notes.findViewById(R.id.mXieYouji).performClick();
		Intent login = shadowOf(notes).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent names the write screen in "toPage", so the app can go on to it after
		// login.
		assertEquals(CreateTravelActivity.class.getName(), login.getStringExtra("toPage"));

		// TravelActivity opens the write screen with no gate, so the login check happens only on
		// completing.
		TravelActivity host = Robolectric.buildActivity(TravelActivity.class).setup().get();
		host.findViewById(R.id.mXieYouji).performClick();
		CreateTravelActivity write = Robolectric.buildActivity(CreateTravelActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		((TextView) write.findViewById(R.id.et_name)).setText("周末游");
		write.findViewById(R.id.btn_complete).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
		// The refused completion also starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());
	}
}
