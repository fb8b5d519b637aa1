/*
 * Robolectric tests of the web-based convenience and traffic screens. Pages are reached from the
 * entrance tab or from a category. Links are fed straight into each WebView's client through
 * ShadowWebView, whose last loaded URL shows where the screen went. The tests check which links
 * open a new screen and which load in place, how hideHead is added, the map button's visibility
 * and extra, and what back does.
 */
package yiwu.activity.wanzhuan.convenience;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import yiwu.TestServer;
import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.map.BianMing2DMap;
import yiwu.activity.wanzhuan.Walk;
import yiwu.activity.wanzhuan.traffic.TrafficWebActivity;
import yiwu.adapter.wanzhuan.ListAdapterTraffic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvenienceAndTrafficTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	private static ShadowWebView web(android.app.Activity screen, int id) {
		// Returns the screen's WebView, found by id, as its Robolectric shadow, which records the
		// last URL loaded and holds the client.
		return shadowOf((WebView) screen.findViewById(id));
	}

	@Test
	public void theConvenienceTabShowsItsPageAndFollowsItsLinks() {
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// The content intent of tab tag 4 is the convenience page.
		Intent tab = shadowOf(shadowOf(entrance.getTabHost()).getSpecByTag("4")).getContentAsIntent();
		ConvenienceActivity page = Walk.open(ConvenienceActivity.class, tab);
		ShadowWebView web = web(page, R.id.webview1);
		assertEquals("http://wap.tripapp.example/bianmin/index.html", web.getLastLoadedUrl());

		// A link that names its page opens it on a screen of its own.
		WebView view = (WebView) page.findViewById(R.id.webview1);
		String toilets = "http://wap.tripapp.example/bianmin/list.html?typeId=183&name=公厕";
		// A URL with a name parameter, here 公厕, opens a new ConvenienceActivity titled with that
		// name.
		web.getWebViewClient().shouldOverrideUrlLoading(view, toilets);
		ConvenienceActivity list = Walk.follow(page, ConvenienceActivity.class);
		assertEquals("公厕", ((TextView) list.findViewById(R.id.titleTextView)).getText());
		// The new screen loads the same URL with &hideHead=true added.
		assertEquals(toilets + "&hideHead=true", web(list, R.id.webview1).getLastLoadedUrl());
		WebView listView = (WebView) list.findViewById(R.id.webview1);
		// The page start is reported with the list URL, whose typeId 183 the map intent then
		// carries as typeID.
		web(list, R.id.webview1).getWebViewClient().onPageStarted(listView, toilets, null);
		list.findViewById(R.id.btn_map).performClick();
		assertEquals("183", Walk.started(list, BianMing2DMap.class).getStringExtra("typeID"));

		// Any other link loads in place, and back returns to the first page.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://wap.tripapp.example/bianmin/detail.html?id=701");
		assertEquals("http://wap.tripapp.example/bianmin/detail.html?id=701&hideHead=true", web.getLastLoadedUrl());
		page.findViewById(R.id.btn_back).performClick();
		// The first back returns the WebView to the index page and keeps the screen open, and the
		// next back finishes it.
		TestServer.waitFor(() -> web.getLastLoadedUrl().equals("http://wap.tripapp.example/bianmin/index.html"));
		assertEquals(false, page.isFinishing());
		page.findViewById(R.id.btn_back).performClick();
		assertEquals(true, page.isFinishing());
	}

	@Test
	public void theTrafficAndConvenienceRowsOpenTheirPages() {
		ConvenienceActivity traffic = Walk.category(6, ConvenienceActivity.class);
		assertEquals("交通指南", ((TextView) traffic.findViewById(R.id.titleTextView)).getText());
		assertEquals(View.GONE, traffic.findViewById(R.id.btn_map).getVisibility());
		// Category 6 loads its URL with hideHead twice, and the test expects it exactly that way.
		assertEquals("http://wap.travel.example/traffic_yw/index.html?hideHead=true&hideHead=true",
				web(traffic, R.id.webview1).getLastLoadedUrl());

		ConvenienceActivity services = Walk.category(7, ConvenienceActivity.class);
		// Category 7 shows the map button and loads its URL unchanged.
		assertEquals(View.VISIBLE, services.findViewById(R.id.btn_map).getVisibility());
		assertEquals("http://mobile.example/bianmin_yw/index.html", web(services, R.id.webview1).getLastLoadedUrl());
	}

	@Test
	public void aTrafficRowOpensItsPage() {
		ConvenienceActivity traffic = Walk.category(6, ConvenienceActivity.class);
		// The adapter is built directly from three labels, so row 1 is 自驾.
		ListAdapterTraffic rows = new ListAdapterTraffic(traffic, Arrays.asList("汽车", "自驾", "出租车"));
		rows.getView(1, null, null).performClick();
		TrafficWebActivity page = Walk.follow(traffic, TrafficWebActivity.class);
		assertEquals("自驾信息", ((TextView) page.findViewById(R.id.titleTextView)).getText());
		// The page title adds 信息 to the label, and the URL carries id 22.
		assertEquals("http://mobile.example/traffic_yw/detail.html?id=22&hideHead=true", web(page, R.id.wv).getLastLoadedUrl());
	}
}
