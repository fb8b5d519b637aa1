/*
 * Runs a weibo OAuth 2.0 sign-in inside a WebView and binds the returned token to the current
 * tourist account. onCreate loads the authorize URL from OAuth. The WebViewClient parses the first
 * page start that begins with ConfigUtil.callBackUrl: an error_uri in it closes the screen;
 * otherwise access_token, expires_in and an id are read from the part after #.
 * BindInfoToServerAsyncTask sends these, with the tourist id and the weibo type, to
 * DataPreload.thridBind off the UI thread. It returns resultCode to the caller only on a "1"
 * reply, then finishes.
 */
package yiwu.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnovio.mapview.Result;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;

import yiwu.activity.share.ConfigUtil;
import yiwu.activity.share.OAuth;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;

/**
 * 接收微博 Oauth2.0 认证回调并绑定到服务器
 */
public class WeIboDemo extends Activity
{
    /**
     * Passed to setResult when binding succeeds; otherwise the caller sees the default
     * RESULT_CANCELED.
     */
    public static final int resultCode = 1;//窗口返回到父界面的值
    private WebView mWebView;
    private ProgressDialog processDialog = null;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only the qq_weibo type resizes the window for the soft keyboard; every other type pans
        // it instead.
        if(ConfigUtil.getInstance().getCurWeibo().equalsIgnoreCase("qq_weibo")) {
        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        else {
        	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        
        processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		// The dialog cannot be cancelled, so the user waits until onPostExecute or onDestroy
		// dismisses it.
		processDialog.setCancelable(false);
        
        setContentView(R.layout.weibo_test);
        mWebView = (WebView) findViewById(R.id.browser);
        
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient()
        {
        	// Counts hits on the callback URL, so the token is parsed and bound once even if that
        	// URL starts loading again.
        	private int index = 0;
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Loads every link inside this WebView rather than an external browser, so the
                // callback URL reaches onPageStarted.
                view.loadUrl(url);  
                return true;  
            }  
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {  
        		super.onPageStarted(view, url, favicon);  
        		// 回调地址的 # 之后带有令牌，不写入日志
        		MyLog.d("KOP", "onPageStarted url = "+(url.indexOf('#') >= 0 ? url.substring(0, url.indexOf('#')) : url));
        		if(url.startsWith(ConfigUtil.callBackUrl) && index==0) {
	    			index++;
					if(url.contains("error_uri")) {
						finish();
					} else {
						String access_token = "";
						String expires_in = "";
						String openid = "";
						if(ConfigUtil.getInstance().getCurWeibo().equalsIgnoreCase("qq_weibo")) {
							String[] paramsTemp = url.split("#");
							// Only a URL with exactly one # is parsed. Each pair must split into
							// exactly two parts at =, so a pair whose value is empty or contains =
							// is skipped. For example,
							// "#access_token=abc&expires_in=3600&openid=xyz" fills all three
							// fields.
							if(paramsTemp!=null&&paramsTemp.length==2) {
								String[] params = paramsTemp[1].split("&");
								if(params!=null && params.length>0) {
									for(int i=0;i<params.length; i++) {
										String[] values =  params[i].split("=");
										if(values!=null && values.length==2) {
											 if("access_token".equals(values[0])) {
												access_token = values[1];
											 } else if("expires_in".equals(values[0])) {
												 expires_in = values[1];
											 } else if("openid".equals(values[0])) {
												 openid = values[1];
											 } else if("openkey".equals(values[0])) {
												 String openkey = values[1];
											 } else if("refresh_token".equals(values[0])) {
												 String refresh_token = values[1];
											 } else if("name".equals(values[0])) {
												 String name = values[1];
											 } else if("nick".equals(values[0])) {
												 String nick = values[1];
											 }
										}
									}
								}
							}
							
							
						} else if(ConfigUtil.getInstance().getCurWeibo().equalsIgnoreCase("sina")) {
							String[] paramsTemp = url.split("#");
							if(paramsTemp!=null&&paramsTemp.length==2) {
								String[] params = paramsTemp[1].split("&");
								if(params!=null && params.length>0) {
									for(int i=0;i<params.length; i++) {
										String[] values =  params[i].split("=");
										if(values!=null && values.length==2) {
											 if("access_token".equals(values[0])) {
												access_token = values[1];
											 } else if("expires_in".equals(values[0])) {
												 expires_in = values[1];
											 } else if("uid".equals(values[0])) {
												 // The sina reply names the user id uid; it is stored
												 // in openid so that both types send the same three
												 // values.
												 openid = values[1];
											 }
										}
									}
								}
							}
						}
						// The token is masked in the log, which only shows whether it was found.
						MyLog.d("KOP", "oauth success access_token=>"+(access_token.length() > 0 ? "***" : ""));
						MyLog.d("KOP", "oauth success expires_in=>"+expires_in);
						MyLog.d("KOP", "oauth success openid=>"+openid);
						// Shown before the task starts and dismissed in onPostExecute.
						processDialog.show();
						BindInfoToServerAsyncTask bindTask = new BindInfoToServerAsyncTask();
						// The order matters, because doInBackground reads access_token, expires_in
						// and openid by position.
						bindTask.execute(access_token, expires_in, openid);
					}
	    		}  
        	}  
         });
        
        OAuth oAuth = OAuth.getInstance();
      
        String url = oAuth.getOAuth2AuthorizUrl();
        mWebView.loadUrl(url);
    }
    
    @Override
    protected void  onDestroy() {
    	super.onDestroy();
    	// Dismissing here avoids leaking the dialog window if the activity is destroyed while the
    	// bind runs; onPostExecute checks for null because this line clears the field.
    	processDialog.dismiss();
    	processDialog = null;
    }
    
    
    private class BindInfoToServerAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// Any count other than three parameters, or a null result from thridBind, yields null,
			// which onPostExecute treats as failure.
			if(params!=null && params.length==3) {
				String access_token = params[0];
				String expires_in = params[1];
				String openid = params[2];
				Tourist curTourist = MyApp.getTourist();
				long uid =  curTourist.getId();
				String type = ConfigUtil.getInstance().getCurWeibo();
				Result result = DataPreload.thridBind(uid, type, expires_in, access_token, openid);
				if(result!=null) {
					MyLog.d("KOP", "BindInfoToServerAsyncTask=>"+result.getCode());
					return result.getCode();
				}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(processDialog != null && processDialog.isShowing()) {
				processDialog.dismiss();
			}
			if("1".equals(result)) {
				setResult(resultCode);
			}
			// Finishes in every case, so each opening of the screen makes a single bind attempt.
			finish();
		}
    }
}
