/*
 * Shows a web page in a WebView, with the path, title and map-button flag taken from intent
 * extras. The WebViewClient routes links: one with a name query parameter opens a new instance of
 * this activity, tel and mailto links go to the system viewer, and others load in place with
 * hideHead=true appended. In-place loads clear isExit, so back then reloads the original path
 * through init instead of finishing. onPageStarted reads a type or detail id from each URL; the
 * map button forwards those ids to BianMing2DMap. onPageStarted also shows an extra link button
 * only for two fixed name values.
 */
package yiwu.activity.wanzhuan.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.DataPreload;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.BianMing2DMap;
import yiwu.adapter.wanzhuan.ConvTypeListViewAdapter;
import yiwu.datastruct.result.ConvTypeR;
import yiwu.datastruct.server.ConvType;
import yiwu.util.MyUtil;

public class ConvenienceActivity extends Activity {
	public static Handler mHandler;
	public static final int MSG_HOTEL_DOWNLOAD_FINISH = 1;
	public static final String PATH_KEY = "path";
	public static final String TITLE_KEY = "title";
	public static final String SHOWMAPICON_KEY = "show_map_icon";
	private ProgressDialog processDialog;

	private String path;
	private String title;
	private Button backButton;
	private ListView mListView;
	private static final int QUERY_FINISH = 0;
	private ConvTypeListViewAdapter mAdapter;
	private List<ConvType> convTypeList;
	private ConvTypeR convTypeR;
	/**
	 * Static, so its contents are shared by all instances.
	 */
	public static Set<String> sdpathofimagetodelete;
	// 便民圈使用
	private WebView webview;
	/**
	 * True while the WebView shows the intent's own path; false after an in-place navigation.
	 */
	private boolean isExit;
	/**
	 * Static: an intent without extras leaves the value set by an earlier instance or link.
	 */
	public static boolean showMapIcon = true;
	/**
	 * Posts the delayed reload in init.
	 */
	Handler handler = new Handler();
	/**
	 * Context for the dialogs built in MyWebChromeClient.
	 */
	final Context myApp = this;
	/**
	 * True only between an onResume that finds a network and the next onPause.
	 */
	public static boolean candownload;

	private Button btn_xiechen;

	/**
	 * Taken from the current URL in onPageStarted and handed to the map screen.
	 */
	private String typeID;
	private String detailID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isExit = true;
		setContentView(R.layout.activity_bianmin);
		// Must run before initUI, which loads path, sets title and reads showMapIcon in
		// initMapButton.
		getIntentData();
		initUI();
	}

	/**
	 * Returns to the intent's own page after a 200 ms delay and sets isExit so the next back
	 * finishes.
	 */
	private void init() {
		isExit = true;
		getIntentData();
		final Runnable r = new Runnable() {
			public void run() {
				if (MyUtil.isNotEmpty(path)) {
					if (path.indexOf("?") != -1) {
						// A path with a query gets "&hideHead=true"; a path without one is loaded
						// unchanged.
						webview.loadUrl(path + "&hideHead=true");
					} else {
						webview.loadUrl(path);
					}
				}
			}
		};
		handler.postDelayed(r, 200);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				path = bundle.getString(PATH_KEY);
				title = bundle.getString(TITLE_KEY);
				// Missing extra defaults to true.
				showMapIcon = bundle.getBoolean(SHOWMAPICON_KEY, true);
			}
		}
	}

	private void initUI() {
		initBackButton();
		initMapButton();
		btn_xiechen = (Button) findViewById(R.id.btn_xiechen);
		// Opens a fixed external flight page in whatever app handles ACTION_VIEW for it.
		btn_xiechen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri
						.parse("http://wap.ctrip.com/webapp/flight/#citylist/!depart");
				intent.setData(content_url);
				startActivity(intent);

			}
		});
		webview = (WebView) findViewById(R.id.webview1);

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setGeolocationEnabled(true);
		webview.getSettings().setPluginsEnabled(true);
		webview.setWebChromeClient(new MyWebChromeClient());

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A URL that fails to parse, or lacks the name parameter, leaves the extra button
				// hidden.
				URI uri;
				boolean tempB = false;
				try {
					uri = new URI(url);

					String query = uri.getQuery();
					Map<String, String> map = getQueryMap(query);
					String t = "";
					if (map != null) {
						t = map.get("name");
					}
					if (MyUtil.isNotEmpty(t)) {

						if (t.equals("飞机") || t.equals("火车")) {
							tempB = true;
						}
					}

				} catch (Exception e) {
				}
				if (tempB) {
					btn_xiechen.setVisibility(View.VISIBLE);
				} else {
					btn_xiechen.setVisibility(View.GONE);
				}

				// The fixed index page sets a fixed type id and clears the detail id; a URL
				// matching none of the three tests leaves both ids unchanged.
				if (url.contains("http://wap.example/bianmin_yw/index.html")) {
					detailID = null;
					typeID = "182";
				} else if (url.contains("typeId")) {
					// Takes the text between the first "=" and the first "&" of the whole URL, so
					// the id must be the first parameter. Example: "...?typeId=5&x=1" gives "5";
					// "...?typeId=5" has no "&", end is -1, so the end becomes the URL length and
					// the result is still "5".
					int start = url.indexOf("=") + 1;
					int end = url.indexOf("&");
					// the id may be the last parameter
					if (end < start) {
						end = url.length();
					}
					typeID = url.substring(start, end);
					Log.i("typeID", "------------typeID:" + typeID);
					detailID = null;
				} else if (url.contains("detail")) {
					int start = url.indexOf("=") + 1;
					int end = url.indexOf("&");
					if (end < start) {
						end = url.length();
					}
					detailID = url.substring(start, end);
					Log.i("detail id", "------------detail ID: " + detailID);
					typeID = null;
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				URI uri;
				try {
					uri = new URI(url);

					String query = uri.getQuery();
					Map<String, String> map = getQueryMap(query);
					String t = "";
					if (map != null) {
						t = map.get("name");
					}
					if (MyUtil.isNotEmpty(t)) {
						Intent intent = new Intent(ConvenienceActivity.this,
								ConvenienceActivity.class);
						intent.putExtra(TITLE_KEY, t);
						intent.putExtra(PATH_KEY, url);
						// For one fixed name the new screen hides its map button; the static field
						// stays false until an intent's extras set it again.
						if (t.equals("天气")) {
							showMapIcon = false;
						}
						intent.putExtra(SHOWMAPICON_KEY, showMapIcon);
						startActivity(intent);
					} else if ("tel".equalsIgnoreCase(uri.getScheme())
							|| "mailto".equalsIgnoreCase(uri.getScheme())) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (android.content.ActivityNotFoundException e) {
							e.printStackTrace();
						}
					} else {
						// Marks the page as navigated so back reloads the original path instead of
						// finishing.
						isExit = false;

						// Unlike the initial load, a URL without a query here gets
						// "?hideHead=true".
						if (url.indexOf("?") > 0) {
							webview.loadUrl(url + "&hideHead=true");
						} else {
							webview.loadUrl(url + "?hideHead=true");
						}
					}
					return true;
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
		if (MyUtil.isNotEmpty(path)) {
			if (path.indexOf("?") != -1) {
				webview.loadUrl(path + "&hideHead=true");
			} else {
				webview.loadUrl(path);
			}
		}
		TextView tvTitle = (TextView) findViewById(R.id.titleTextView);
		if (MyUtil.isNotEmpty(title)) {
			tvTitle.setText(title);
		}

	}

	/**
	 * When showMapIcon is false the button is hidden and no listener is attached.
	 */
	private void initMapButton() {
		if (showMapIcon) {
			findViewById(R.id.btn_map).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sets a static flag on BMapMainActivity before starting the map
							// screen with the current ids.
							BMapMainActivity.isMapList = true; // 针对于便民圈的地图，显示即可
							Intent intent = new Intent(ConvenienceActivity.this,
									BianMing2DMap.class);
                            intent.putExtra("typeID",typeID);
                            intent.putExtra("detailID",detailID);
							startActivity(intent);
						}
					});
		} else {
			findViewById(R.id.btn_map).setVisibility(View.GONE);
		}
	}

	private void initBackButton() {
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the back key in onKeyDown.
				if (isExit) {
					finish();
				} else {
					init();
				}
			}
		});
	}

	/**
	 * Dismisses the progress dialog if it is showing before the activity is destroyed.
	 */
	private void doExit() {
		if (processDialog != null) {
			if (processDialog.isShowing()) {
				processDialog.dismiss();
			}
		}
	}

	protected void onDestroy() {
		doExit();
		super.onDestroy();
	}

	public void onPause() {
		candownload = false;
		super.onPause();
	}

	public void onResume() {
		if (DataPreload.NetWorkStatusSimple(this)) {
			candownload = true;
		} else {
			Toast.makeText(this, "无网络连接，请检查网络状态", Toast.LENGTH_SHORT).show();
		}

		super.onResume();
	}

	/**
	 * Example: "name=a&id=3" gives {name=a, id=3}; "x=1=2" keeps "1". A null query or any
	 * parameter without "=" throws inside the try, so the whole call returns null; a repeated name
	 * keeps its last value, and values are not URL-decoded.
	 */
	public static Map<String, String> getQueryMap(String query) {
		String[] params;
		try {
			params = query.split("&");

			Map<String, String> map = new HashMap<String, String>();
			for (String param : params) {
				String name = param.split("=")[0];
				String value = param.split("=")[1];
				map.put(name, value);
			}
			return map;
		} catch (Exception e) {
		}
		return null;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both branches consume the key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit) {
				finish();
				return true;
			} else {
				init();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	final class MyWebChromeClient extends WebChromeClient {

		/**
		 * Returning true makes the WebView wait for the dialog: OK confirms, while Cancel or
		 * dismissing the dialog cancels.
		 */
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(myApp).setTitle("App Titler")
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							result.cancel();
						}
					}).create().show();
			return true;
		}

		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// The base handler runs first, then the dialog; invoke's last argument false means the
			// choice is not remembered for the origin.
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			new AlertDialog.Builder(myApp).setTitle("App Titler")
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin, true, false);
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									callback.invoke(origin, false, false);
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					}).create().show();
		}
	}

}
