/*
 * Browses travel guides in a WebView with a type picker that reloads the page filtered by type.
 * Link taps are caught: a URL whose query has a name parameter opens GongLveDetailActivity, tel
 * and mailto go to the system, and any other URL loads in place. An in-place load hides the picker
 * button and clears isExit, so Back calls init to return to the start page instead of finishing.
 * Every load is posted 200 ms later and shows a managed progress dialog, which the chrome client
 * updates and dismisses at 100 percent. Network images stay blocked until the first page finishes.
 */
package yiwu.activity.youjigonglve;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dalnovio.util.MyLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.ChengTypeListViewAdapter;
import yiwu.datastruct.xingcheng.XingChengType;
import yiwu.test.DataTest;
import yiwu.util.MyUtil;

public class GongLveListActivity extends Activity {

	/**
	 * Id for the managed progress dialog used with showDialog and dismissDialog.
	 */
	static final int PROGRESS_DIALOG_CONNECTING = 1000;
	/**
	 * Matches the literal "title" and "path" extras put for GongLveDetailActivity.
	 */
	public static final String TITLE_KEY = "title";
	public static final String PATH_KEY = "path";

	private WebView webview;
	private Button backBtn;
	private String path;

	/**
	 * True only until the first load reaches 100 percent, when images are unblocked once.
	 */
	boolean blockLoadingNetworkImage = false;
	private ProgressDialog loadingProgressDialog;
	/**
	 * True on the start page; false after a link was opened in place, which Back and the back key
	 * read.
	 */
	private boolean isExit;

	// For select bar used
	private ChengTypeListViewAdapter typeAdapter;
	/**
	 * -1 means no type picked yet; changeView ignores negative positions.
	 */
	private int lastSelectPosion;
	private List<XingChengType> xingChengTypeList;
	private ListView selectListView;
	private View cover;

	private Button btn_call;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG_CONNECTING:
			// Android builds a managed dialog once per id and reuses it; the field lets the chrome
			// client update and test it.
			loadingProgressDialog = new ProgressDialog(this);
			loadingProgressDialog.setMessage(getString(R.string.process_msg));
			loadingProgressDialog.setIndeterminate(true);
			loadingProgressDialog.setCancelable(true);
			dialog = loadingProgressDialog;
			break;
		}
		return dialog;
	};

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case PROGRESS_DIALOG_CONNECTING:
			// Matches the 0 to 100 range that onProgressChanged reports.
			loadingProgressDialog.setMax(100);
			dialog.show();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isExit = true;
		setContentView(R.layout.activity_gonglve_list);
		lastSelectPosion = -1;
		// path must be set before initUI posts the first load, which reads it when it runs.
		getIntentData();
		initUI();
	}

	/**
	 * Restores the start state after in-place browsing: picker button shown, isExit true,
	 * selection cleared, path reset to the unfiltered page and reloaded.
	 */
	private void init() {
		btn_call.setVisibility(View.VISIBLE);
		isExit = true;
		lastSelectPosion = -1;
		getIntentData();

		Runnable r = new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(path);
				MyLog.i("0615:url in out:" + path);
				showDialog(PROGRESS_DIALOG_CONNECTING);
			}
		};
		handler.postDelayed(r, 200);
	}

	private void getIntentData() {
		// Sets path to the unfiltered start page; no Intent extras are read.
		path = "http://wap.travelguide.example/strategy/index.html?mobileClient=1";
	}

	/**
	 * Main-thread handler for the delayed loads; onDestroy clears its queue.
	 */
	Handler handler = new Handler();

	private void initUI() {

		webview = (WebView) findViewById(R.id.webview_info);

		webview.setScrollbarFadingEnabled(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Images are held back for the first load and released once progress reaches 100.
		webview.getSettings().setBlockNetworkImage(true);
		blockLoadingNetworkImage = true;

		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (loadingProgressDialog != null
						&& loadingProgressDialog.isShowing()) {
					loadingProgressDialog.setProgress(newProgress);
				}
				if (newProgress >= 100) {
					if (blockLoadingNetworkImage) {
						webview.getSettings().setBlockNetworkImage(false);
						blockLoadingNetworkImage = false;
					}
					if (loadingProgressDialog != null
							&& loadingProgressDialog.isShowing()) {
						// Closed through dismissDialog because the activity manages this dialog.
						dismissDialog(PROGRESS_DIALOG_CONNECTING);
					}
				}
			}
		});

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				try{

					// A malformed URL throws here and falls through to the default handling below.
					URI uri = new URI(url);
					String query = uri.getQuery();

					// getQueryMap returns an empty map for a URL with no query, so such links skip
					// the detail branch.
					String name = getQueryMap(query).get("name");
					// For example "...?name=Hotels&id=5" opens the detail screen with title
					// "Hotels", while the current page stays loaded.
					if (MyUtil.isNotEmpty(name)) {

						Intent intent = new Intent(GongLveListActivity.this,
								GongLveDetailActivity.class);
						intent.putExtra("title", name);
						intent.putExtra("path", url);
						startActivity(intent);

					}else if ("tel".equalsIgnoreCase(uri.getScheme()) || "mailto".equalsIgnoreCase(uri.getScheme())) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}else{
						
						// Hiding the picker and clearing isExit marks that the view has left the
						// start page.
						btn_call.setVisibility(View.GONE);
						Runnable r = new Runnable() {
							@Override
							public void run() {
								webview.loadUrl(url);
								isExit = false;
								MyLog.i("0615:url in setWebViewClient:" + url);
								showDialog(PROGRESS_DIALOG_CONNECTING);
							}
						};
						handler.postDelayed(r, 200);
					}

					// True tells the WebView the app handled the URL; a load happens only through
					// the posted runnable.
					return true;
				}catch (URISyntaxException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);

			}
		});

		Runnable r = new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(path);
				MyLog.i("0615:url in out:" + path);
				showDialog(PROGRESS_DIALOG_CONNECTING);
			}
		};
		handler.postDelayed(r, 200);
		backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the back key: finish on the start page, otherwise go back to it.
				if (isExit) {

					finish();
				} else {

					init();
				}
			}
		});

		initSelect();
	}

	/**
	 * Highlights the remembered pick in the adapter; -1 leaves the list unmarked.
	 */
	private void changeView(int posion) {
		if (posion >= 0) {
			typeAdapter.setLastSelectPosion(posion);
			typeAdapter.notifyDataSetChanged();
		}
	}

	private void initSelect() {

		cover = findViewById(R.id.cover);

		selectListView = (ListView) findViewById(R.id.selectListView);
		// xingChengTypeList is still null here; the real list is supplied through setMyList just
		// below.
		typeAdapter = new ChengTypeListViewAdapter(this, xingChengTypeList);
		selectListView.setAdapter(typeAdapter);

		xingChengTypeList = DataTest.getGongLveTypeListTest();
		typeAdapter.setMyList(xingChengTypeList);
		typeAdapter.notifyDataSetChanged();

		btn_call = (Button) findViewById(R.id.btn_call);
		btn_call.setBackgroundResource(R.drawable.btn_bg_select);
		btn_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 显示隐藏背景
				if (cover.getVisibility() != View.VISIBLE) {
					cover.setVisibility(View.VISIBLE);

				} else {

					cover.setVisibility(View.GONE);

				}

				// 显示隐藏选择列表
				if (selectListView.getVisibility() != View.VISIBLE) {

					// Reapplies the last pick before the list is shown again.
					changeView(lastSelectPosion);
					selectListView.setVisibility(View.VISIBLE);

				} else {

					selectListView.setVisibility(View.GONE);
				}

			}

		});
		/*
		 * select list item
		 */
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				view.setBackgroundResource(R.drawable.selector_radiobtn);
				// Stored so the next opening of the list shows this row as picked.
				lastSelectPosion = position;
				// 隐藏背景层及选择层
				if (cover.getVisibility() != View.GONE) {
					cover.setVisibility(View.GONE);

				}
				if (selectListView.getVisibility() != View.GONE) {

					selectListView.setVisibility(View.GONE);

				}

				// 对点击后的内容进行处理
				if (xingChengTypeList != null) {
					try {
						XingChengType xingChengType = xingChengTypeList
								.get(position);
						if (xingChengType != null) {

							int typeId = xingChengType.getId();

							changeData(typeId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}

		});

		cover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 隐藏背景层及选择层
				if (cover.getVisibility() != View.GONE) {
					cover.setVisibility(View.GONE);

				}
				if (selectListView.getVisibility() != View.GONE) {

					selectListView.setVisibility(View.GONE);

				}

			}

		});

	}

	@SuppressLint("NewApi")
	private void changeData(int typeId) {

		webview.freeMemory();

		// Type 0 loads the unfiltered page; type 3, for example, appends "&type=3" to the base
		// query.
		if (typeId == 0) {

			path = "http://wap.travelguide.example/strategy/index.html?mobileClient=1";
		} else {

			path = "http://wap.travelguide.example/strategy/index.html?mobileClient=1&type="
					+ typeId;
		}

		Runnable r = new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(path);
				MyLog.i("0615:url in changeData:" + path);
				showDialog(PROGRESS_DIALOG_CONNECTING);
			}
		};

		// Delayed like every other load; the runnable reads path when it runs.
		handler.postDelayed(r, 200);
	}

	/**
	 * Splits on "&" and "=" without URL-decoding: "a=1&b" gives a=1 and b=""; "a=1=2" keeps only
	 * "1"; a repeated name keeps its last value.
	 */
	public static Map<String, String> getQueryMap(String query) {
		Map<String, String> map = new HashMap<String, String>();
		// URLs without a query string yield an empty map
		if (query == null) {
			return map;
		}
		String[] params = query.split("&");
		for (String param : params) {
			String[] pair = param.split("=");
			String name = pair[0];
			String value;
			value = pair.length > 1 ? pair[1] : "";
			map.put(name, value);
		}
		return map;
	}

	@Override
	protected void onDestroy() {
		// Drops pending delayed loads so none runs against the destroyed WebView.
		handler.removeCallbacksAndMessages(null);
		webview.stopLoading();
		webview.destroy();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back on the start page leaves; elsewhere it reloads the start page, and the key is
			// always consumed.
			if (isExit) {

				finish();
			} else {

				init();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
