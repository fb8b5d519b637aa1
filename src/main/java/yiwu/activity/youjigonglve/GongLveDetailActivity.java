/*
 * Loads a guide page into a WebView with JavaScript and zoom controls on. The address and the
 * title come from extras whose keys GongLveListActivity defines, and the title only replaces the
 * header when it is non-empty. The WebView is stopped and destroyed with the screen.
 */
package yiwu.activity.youjigonglve;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import yiwu.activity.R;

/**
 * 攻略详情: a guide picked on GongLveListActivity's page. That page links here with the guide's
 * address ("path") and its name ("title"); the guide is shown in a WebView.
 */
public class GongLveDetailActivity extends Activity {

	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonglve_detail);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The extras are read under GongLveListActivity's key constants, so the sender and this
		// screen stay in step if a key changes.
		String title = getIntent().getStringExtra(GongLveListActivity.TITLE_KEY);
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.titleTextView)).setText(title);
		}

		webview = (WebView) findViewById(R.id.wv);
		webview.getSettings().setJavaScriptEnabled(true);
		// Turns on pinch zoom with the built-in zoom controls for guides wider than the screen.
		webview.getSettings().setBuiltInZoomControls(true);
		// Links inside the guide open here, not in the browser.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(getIntent().getStringExtra(GongLveListActivity.PATH_KEY));
	}

	@Override
	protected void onDestroy() {
		webview.stopLoading();
		webview.destroy();
		super.onDestroy();
	}
}
