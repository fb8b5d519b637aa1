/*
 * Loads an attraction's panorama page ("flashUrl") into a WebView with JavaScript on, under the
 * attraction's name. The back button finishes the screen, and onDestroy stops and destroys the
 * WebView.
 */
package yiwu.activity.attraction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import yiwu.activity.R;

/**
 * 360全景: the Flash panorama of one attraction ("flashUrl") in a WebView, titled with the
 * attraction's name ("name"). Callers open it only when the Flash player is installed and the
 * attraction has a panorama.
 */
public class Attraction360Activity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.attr_360);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String name = getIntent().getStringExtra("name");
		// An empty name keeps the layout's default title.
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.titleTextView)).setText(name);
		}

		webView = (WebView) findViewById(R.id.wv);
		webView.getSettings().setJavaScriptEnabled(true);
		// No WebViewClient is set here, unlike the article page.
		webView.loadUrl(getIntent().getStringExtra("flashUrl"));
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before the activity's own teardown.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
