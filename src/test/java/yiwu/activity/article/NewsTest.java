/*
 * Robolectric tests of the news list and its article page, with the test server started once for
 * the class. news opens the More tab, taps its second row and returns the list screen that row
 * started. The first test checks the order and shape of the rows, opens an article and fetches the
 * page its web view loaded. The second points the app at a closed port and expects the error
 * toast.
 */
package yiwu.activity.article;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import yiwu.Screens;
import yiwu.TestServer;
import yiwu.activity.MoreActivity;
import yiwu.activity.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	static ArticleListActivity news() {
		MoreActivity more = Screens.open(MoreActivity.class, Screens.tab(5));
		// Row index 1 of the More list leads to the news list; Screens.next returns the activity
		// that the row started.
		Screens.row((ListView) more.findViewById(R.id.lst_main), 1).performClick();
		return Screens.next(more, ArticleListActivity.class);
	}

	@Test
	public void theNewsListShowsTheNewestFirstAndOpensAnArticle() throws Exception {
		ArticleListActivity news = news();
		ListView list = (ListView) news.findViewById(R.id.article_list);
		// Rows arrive from the server, so the test polls until all five are in.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("国庆假期义乌景区游客接待量创新高", Screens.texts(Screens.row(list, 0)).get(0));
		// The second row has only one text view.
		assertEquals(1, Screens.texts(Screens.row(list, 1)).size());

		list.performItemClick(Screens.row(list, 1), 1, 0);
		Intent opened = Screens.started(news, ArticleDetailActivity.class);
		assertTrue(opened.getStringExtra("articlePath").endsWith("news_detail.html?id=305"));
		ArticleDetailActivity article = Screens.open(ArticleDetailActivity.class, opened);
		assertEquals("秋季义乌美食节：红糖与小吃", Screens.text(article, R.id.titleTextView));
		// the page the article's web view loads
		URL page = new URL(shadowOf((WebView) article.findViewById(R.id.wv)).getLastLoadedUrl());
		assertTrue(new String(page.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("红糖麻糍、义乌肉麦饼"));
	}

	@Test
	public void withoutTheServerTheListSaysSo() {
		// The server address comes from the yiwu.server property. Port 1 on the loopback address
		// refuses connections, and the finally block restores the previous value so later tests
		// reach the test server again.
		String server = System.getProperty("yiwu.server");
		System.setProperty("yiwu.server", "http://127.0.0.1:1");
		try {
			ArticleListActivity news = Screens.open(ArticleListActivity.class, new Intent());
			TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("获取数据异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
			assertEquals(0, ((ListView) news.findViewById(R.id.article_list)).getAdapter().getCount());
		} finally {
			System.setProperty("yiwu.server", server);
		}
	}
}
