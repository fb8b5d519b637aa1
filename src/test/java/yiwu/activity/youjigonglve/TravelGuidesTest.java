/*
 * Walks from the entrance's tab "2" through the YouJiGonglve menu to the guide list and checks
 * what its WebView loads. The list first loads ROOT. Choosing a type in the filter panel (six
 * types, 购物 at position 2) hides the panel and loads ROOT with "&type=2". A detail.html link opens
 * GongLveDetailActivity, titled with the link's name parameter and loading the whole link. Any
 * other link loads in place and hides the filter button until back reloads ROOT.
 */
package yiwu.activity.youjigonglve;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.YouJiGonglve;
import yiwu.activity.wanzhuan.Walk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelGuidesTest {

	/**
	 * Every URL check is built from this root; the filter appends "&type=" and the chosen
	 * position, so position 2 gives ROOT + "&type=2".
	 */
	private static final String ROOT = "http://wap.travelguide.example/strategy/index.html?mobileClient=1";

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	@Test
	public void guidesAreFilteredByTypeAndOpenInTheirOwnPage() {
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// The tab's content intent is read from the shadow spec because Robolectric does not start
		// tab activities.
		Intent tab = shadowOf(shadowOf(entrance.getTabHost()).getSpecByTag("2")).getContentAsIntent();
		YouJiGonglve menu = Walk.open(YouJiGonglve.class, tab);
		// Row 1 is the menu's second row.
		Walk.row((ListView) menu.findViewById(R.id.lst_main), 1).performClick();
		GongLveListActivity guides = Walk.follow(menu, GongLveListActivity.class);
		WebView view = (WebView) guides.findViewById(R.id.webview_info);
		ShadowWebView web = shadowOf(view);
		// The filter button is only pressed after the list's first page has loaded.
		TestServer.waitFor(() -> ROOT.equals(web.getLastLoadedUrl()));

		guides.findViewById(R.id.btn_call).performClick();
		ListView types = (ListView) guides.findViewById(R.id.selectListView);
		assertEquals(View.VISIBLE, types.getVisibility());
		assertEquals(6, types.getCount());
		assertEquals("购物", Walk.text(types, 2, R.id.typeTV));
		// The same value, 2, is passed as the row's position and as its id.
		types.performItemClick(Walk.row(types, 2), 2, 2);
		assertEquals(View.GONE, types.getVisibility());
		TestServer.waitFor(() -> (ROOT + "&type=2").equals(web.getLastLoadedUrl()));

		String guide = "http://wap.travelguide.example/strategy/detail.html?id=801&name=义乌购物一日游";
		// Calling the client directly stands for the user tapping this link in the page.
		web.getWebViewClient().shouldOverrideUrlLoading(view, guide);
		GongLveDetailActivity detail = Walk.follow(guides, GongLveDetailActivity.class);
		assertEquals("义乌购物一日游", ((TextView) detail.findViewById(R.id.titleTextView)).getText());
		// The detail page is given the link unchanged, Chinese name included.
		assertEquals(guide, shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl());

		// Other links load in place without the filter; back returns to all guides.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://wap.travelguide.example/strategy/index.html?page=2");
		TestServer.waitFor(() -> "http://wap.travelguide.example/strategy/index.html?page=2".equals(web.getLastLoadedUrl()));
		// The filter button stays hidden while a page other than the root is shown.
		assertEquals(View.GONE, guides.findViewById(R.id.btn_call).getVisibility());
		guides.findViewById(R.id.btn_back).performClick();
		TestServer.waitFor(() -> ROOT.equals(web.getLastLoadedUrl()));
		assertEquals(View.VISIBLE, guides.findViewById(R.id.btn_call).getVisibility());
	}
}
