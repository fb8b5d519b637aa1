/*
 * Robolectric tests of the itinerary tab: browsing recommended itineraries, filtering them by
 * type, opening one, saving it to the member's list and deleting it, and the login that the
 * member's list requires. The static helpers are shared with MakeCustomItineraryTest. open()
 * builds the activity an app intent names, tapMenu() goes through the entrance screen's tab 3,
 * logInForMine() registers a fresh account and logs in, and mine() builds the member's-list
 * intent. Before each test the server is started and the stored login and session are cleared, so
 * every test begins logged out.
 */
package yiwu.activity.xingcheng;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseAndSaveItineraryTest {

	@Before
	public void server() {
		TestServer.start();
		MyApp.setLoginMemInfoDetail(null);
		MyApp.getInstance().setSESSIOINID(null);
	}

	/** Starts the activity of the intent the app sent, as the system would. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The test fails here if the app sent the intent to some other screen, rather than going
		// on to build the wrong activity from it.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the row of the app's start screen for itineraries (tab 3) and follows it. */
	static Intent tapMenu(int row) {
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Tab "3" holds the intent for InitXingChengActivity. Its row 0 leads to the recommended
		// list and row 1 to the member's own itineraries.
		Intent tab = shadowOf(shadowOf(entrance.getTabHost()).getSpecByTag("3")).getContentAsIntent();
		InitXingChengActivity menu = open(InitXingChengActivity.class, tab);
		ListView rows = (ListView) menu.findViewById(R.id.lst_main);
		rows.getChildAt(row).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** The intent that opens the member's itineraries, as the screens that save one send it. */
	static Intent mine() {
		// A type extra of 2 is what the list treats as the member's own itineraries, titled 我的行程
		// in the later check.
		return new Intent().setClassName("yiwu.activity", XingChengListActivity.class.getName()).putExtra("type", 2);
	}

	/**
	 * Taps 我的行程 and logs in on the screen it opens, with an account made beforehand as the
	 * e-mail form makes it; gives the intent that the login then sends.
	 */
	static Intent logInForMine() throws Exception {
		// nanoTime makes each account name unique, so a registration never collides with an
		// account from an earlier test. Reading the whole response completes the request before
		// the app logs in.
		String email = "t" + System.nanoTime() + "@mail.example";
		try (InputStream in = new URL(System.getProperty("yiwu.server") + "/mem/reg.htm?email=" + email
				+ "&password=secret1&passwordConfirm=secret1").openStream()) {
			in.readAllBytes();
		}
		LoginActivity login = open(LoginActivity.class, tapMenu(1));
		((EditText) login.findViewById(R.id.userEditText)).setText(email);
		((EditText) login.findViewById(R.id.pwdEditText)).setText("secret1");
		login.findViewById(R.id.loginButton).performClick();
		// The login screen is done once it finishes, and its next started intent is the one that
		// reaches the member's list.
		TestServer.waitFor(login::isFinishing);
		return shadowOf(login).getNextStartedActivity();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void browseOneSaveItAndDeleteIt() throws Exception {
		XingChengListActivity mine = open(XingChengListActivity.class, logInForMine());
		// After the loading dialog closes, the new account's list stays open and is empty.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(mine.isFinishing());
		assertEquals(0, ((ListView) mine.findViewById(R.id.lst_main)).getAdapter().getCount());

		XingChengListActivity list = open(XingChengListActivity.class, tapMenu(0));
		ListView rows = (ListView) list.findViewById(R.id.lst_main);
		// The recommended list holds three itineraries.
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals("行程推荐", text(list, R.id.titleTextView));

		// the type filter's button shows the types; a tap lists that type's itineraries
		assertEquals(View.VISIBLE, list.findViewById(R.id.btn_call).getVisibility());
		list.findViewById(R.id.btn_call).performClick();
		ListView types = (ListView) list.findViewById(R.id.selectListView);
		// The type selector shows four types, and choosing position 2 leaves one itinerary.
		TestServer.waitFor(() -> types.getChildCount() == 4);
		assertEquals("友人游", ((TextView) types.getChildAt(2).findViewById(R.id.typeTV)).getText().toString());
		types.performItemClick(types.getChildAt(2), 2, 2);
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 1);
		// The adapter count changes before the row view is laid out, and the row view is read
		// next, so both are waited for.
		TestServer.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("古镇与寺院两日游", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		XingChengDetailActivity detail = open(XingChengDetailActivity.class, shadowOf(list).getNextStartedActivity());
		ListView stops = (ListView) detail.findViewById(R.id.xingcheng_detail_list_lv);
		// Only three row views are waited for, while the adapter holds four stops over two days;
		// row 2 is where day 2 begins.
		TestServer.waitFor(() -> stops.getAdapter() != null && stops.getChildCount() >= 3);
		assertEquals(4, stops.getAdapter().getCount());
		assertEquals("古镇与寺院两日游", text(detail, R.id.titleTextView));
		assertEquals("第1天", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_daynumber)).getText().toString());
		assertEquals("70元", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_daycoast_coast)).getText().toString());
		assertEquals("佛堂古镇", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_name)).getText().toString());
		assertEquals("09:00-12:00", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_time)).getText().toString());
		assertEquals("第2天", ((TextView) stops.getChildAt(2).findViewById(R.id.xingcheng_recommend_daynumber)).getText().toString());
		assertEquals("收藏", ((Button) detail.findViewById(R.id.xingcheng_base_right_bt)).getText().toString());

		// The right-hand button saves the itinerary; the detail screen then finishes and starts
		// the member's list, which now shows it with a creation time.
		detail.findViewById(R.id.xingcheng_base_right_bt).performClick();
		TestServer.waitFor(detail::isFinishing);
		XingChengListActivity saved = open(XingChengListActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView savedRows = (ListView) saved.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> savedRows.getChildCount() == 1);
		assertEquals("古镇与寺院两日游", ((TextView) savedRows.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());
		assertTrue(((TextView) savedRows.getChildAt(0).findViewById(R.id.createTimeTV)).getText().toString()
				.matches("发表时间 : \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		// a long press asks, and OK deletes it
		savedRows.getOnItemLongClickListener().onItemLongClick(savedRows, savedRows.getChildAt(0), 0, 0);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		TestServer.waitFor(() -> savedRows.getAdapter().getCount() == 0);
	}

	@Test
	public void myItinerariesNeedALogin() {
		// Without a session, the menu row goes to login, and toPage names the list to return to
		// afterwards.
		Intent login = tapMenu(1);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("XingChengListActivity", login.getStringExtra("toPage"));

		// with a session the server does not know, the list sends to the login and closes
		MyApp.getInstance().setSESSIOINID("GONE");
		XingChengListActivity mine = open(XingChengListActivity.class, mine());
		TestServer.waitFor(mine::isFinishing);
		// The title is already set before the list closes itself and starts login.
		assertEquals("我的行程", text(mine, R.id.titleTextView));
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}
}
