/*
 * Shows the settings screen: the back button closes it and the update row starts a VersionTask.
 * The task fetches version info in the background, then on the UI thread either toasts a server
 * message or passes the returned version string to showDialog. showDialog compares that string
 * with the installed versionName and shows one of two messages.
 */
package yiwu.activity.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import com.dalnovio.util.Config;

/**
 * 设置界面
 */

public class SettingActivity extends Activity{

	private Button backButton;
	private View update_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		
		initUI();
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
			}
		});
		
		
		// Each tap builds a new VersionTask, because an AsyncTask instance can only be executed
		// once.
		update_layout = findViewById(R.id.update_layout);
		update_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				VersionTask task = new VersionTask();
				task.execute();
			}
		});
		
	}
	
	private void initUI(){
		
	}
	
	/**
	 * Reads versionName from this app's own PackageInfo; any exception is swallowed and leaves the
	 * empty string.
	 */
	private String getVersionName(){
		String version = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
		}
		
		return version;
	}
	
	private void showDialog(String ver){
		String message = "";
		// Only an exact string match counts as up to date; for example "1.0" against an installed
		// "1.0.1" shows the update message.
		if (ver != null && ver.equals(getVersionName())) {
			message = "当前已是最新版本";
		}else {
			message = "有新版本，请更新" ;
		}
		
		new AlertDialog.Builder(this)
		.setTitle("版本更新")
		.setMessage(message)
		.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.create().show();
	}
	

	public  class VersionTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Written by doInBackground on the worker thread and read later by onPostExecute on the UI
		 * thread.
		 */
		String resultStr;

		VersionTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			String host = Config.server("http://203.0.113.10:10130/version/version_info.htm");
			resultStr = HttpUtil.query(host+"");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "resultStr为空！", Toast.LENGTH_SHORT).show();
			}else {
				JSONObject jobj;
				try {
					jobj = new JSONObject(resultStr);
					// A returnType of 2 makes the server's msg the toast. Any other value,
					// including a missing field that optInt reads as 0, falls through to the data
					// check, and a reply without data shows nothing.
					if (jobj.optInt("returnType") == 2) {
						Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
					}else {
						if (jobj.has("data")) {
							String ver = jobj.optString("data");
							showDialog(ver);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}
