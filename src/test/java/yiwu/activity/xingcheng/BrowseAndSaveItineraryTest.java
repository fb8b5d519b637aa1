package yiwu.activity.xingcheng;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.personal.LoginActivity;
import yiwu.app.MyApp;

import static org.junit.Assert.assertEquals;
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
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the row of the app's start screen for itineraries (tab 3) and follows it. */
	static Intent tapMenu(int row) {
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(entrance.getTabHost()).getSpecByTag("3")).getContentAsIntent();
		InitXingChengActivity menu = open(InitXingChengActivity.class, tab);
		ListView rows = (ListView) menu.findViewById(R.id.lst_main);
		rows.getChildAt(row).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/** The intent that opens the member's itineraries, as the screens that save one send it. */
	static Intent mine() {
		return new Intent().setClassName("yiwu.activity", XingChengListActivity.class.getName()).putExtra("type", 2);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void browseFilterByTypeAndOpenOne() {
		XingChengListActivity list = open(XingChengListActivity.class, tapMenu(0));
		ListView rows = (ListView) list.findViewById(R.id.lst_main);
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals("行程推荐", text(list, R.id.titleTextView));

		// the type filter: its button shows the types, a tap lists that type's itineraries
		list.findViewById(R.id.btn_call).performClick();
		ListView types = (ListView) list.findViewById(R.id.selectListView);
		TestServer.waitFor(() -> types.getChildCount() == 4);
		assertEquals("友人游", ((TextView) types.getChildAt(2).findViewById(R.id.typeTV)).getText().toString());
		types.performItemClick(types.getChildAt(2), 2, 2);
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 1);
		TestServer.waitFor(() -> rows.getChildCount() == 1);
		assertEquals("古镇与寺院两日游", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTV)).getText().toString());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		XingChengDetailActivity detail = open(XingChengDetailActivity.class, shadowOf(list).getNextStartedActivity());
		ListView stops = (ListView) detail.findViewById(R.id.xingcheng_detail_list_lv);
		TestServer.waitFor(() -> stops.getAdapter() != null && stops.getChildCount() >= 3);
		assertEquals(4, stops.getAdapter().getCount());
		assertEquals("古镇与寺院两日游", text(detail, R.id.titleTextView));
		assertEquals("第1天", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_daynumber)).getText().toString());
		assertEquals("70元", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_daycoast_coast)).getText().toString());
		assertEquals("佛堂古镇", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_name)).getText().toString());
		assertEquals("09:00-12:00", ((TextView) stops.getChildAt(0).findViewById(R.id.xingcheng_recommend_time)).getText().toString());
		assertEquals("第2天", ((TextView) stops.getChildAt(2).findViewById(R.id.xingcheng_recommend_daynumber)).getText().toString());
		assertEquals("收藏", ((Button) detail.findViewById(R.id.xingcheng_base_right_bt)).getText().toString());
	}

	@Test
	public void myItinerariesNeedALogin() {
		Intent login = tapMenu(1);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("XingChengListActivity", login.getStringExtra("toPage"));

		// with a session the server does not know, the list sends to the login and closes
		MyApp.getInstance().setSESSIOINID("GONE");
		XingChengListActivity mine = open(XingChengListActivity.class, mine());
		TestServer.waitFor(mine::isFinishing);
		assertEquals("我的行程", text(mine, R.id.titleTextView));
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}
}
