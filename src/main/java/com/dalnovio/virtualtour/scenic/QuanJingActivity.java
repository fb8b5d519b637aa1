/*
 * Shows the page from the html5Url extra in a WebView with JavaScript on, under a title from the
 * name extra, with a back button that finishes the screen. The WebView is stopped and destroyed
 * along with the screen.
 */
package com.dalnovio.virtualtour.scenic;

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
 * 全景: the HTML5 panorama of a place ("html5Url") in a WebView, titled with the place's name
 * ("name"). Opened from an attraction's detail page and from the 3D entrance map.
 */
public class QuanJingActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView; otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanjing);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.titleTextView)).setText(name);
		}

		webView = (WebView) findViewById(R.id.wv);
		// The panorama player is a script page.
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links inside the page load in this WebView rather than in an
		// outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("html5Url"));
	}

	@Override
	protected void onDestroy() {
		// Stops and destroys the WebView before super.onDestroy so its page and resources are
		// released with the screen.
		webView.stopLoading();
		webView.destroy();
		super.onDestroy();
	}
}
