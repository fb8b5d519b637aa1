/*
 * Opens one article page in a WebView. The URL comes from the "articlePath" extra, and the "title"
 * extra fills the header when it is not empty. The back button closes the screen, and onDestroy
 * stops the page and destroys the WebView.
 */
package yiwu.activity.article;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import yiwu.activity.R;

/**
 * 文章详情: the article page picked in ArticleListActivity ("articlePath"), shown in a WebView
 * under the article's title ("title").
 */
public class ArticleDetailActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws; hence this
		// line comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		setContentView(R.layout.article_detail_activity);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String title = getIntent().getStringExtra("title");
		// A null or empty title leaves the layout's own header text.
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}

		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links in the article open here, not in the browser.
		webView.setWebViewClient(new WebViewClient());
		// With a WebViewClient set, pages followed from here load in this WebView.
		webView.loadUrl(getIntent().getStringExtra("articlePath"));
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and the WebView destroyed before super.onDestroy, while the view is
		// still attached.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
