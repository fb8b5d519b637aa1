/*
 * Opens the page at the "path" extra in a WebView with JavaScript on, under the "title" extra, and
 * adds a back button. The WebView is stopped and destroyed when the screen goes.
 */
package yiwu.activity.wanzhuan.traffic;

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
 * 交通信息: one traffic page (bus, self-drive or taxi) from ListAdapterTraffic, "path" shown in a
 * WebView under "title". Without a path the page stays blank.
 */
public class TrafficWebActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_traffic_web);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}

		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to the browser.
		webView.setWebViewClient(new WebViewClient());
		String path = getIntent().getStringExtra("path");
		if (!TextUtils.isEmpty(path)) {
			webView.loadUrl(path);
		}
	}

	@Override
	protected void onDestroy() {
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
