/*
 * Second registration screen: it collects a verification code and a password typed twice, checks
 * them locally, and posts them to the server's code-validation endpoint under the app's stored
 * session cookie. On success it closes itself and any open first-step or login screens, then runs
 * MemInfoTask to fetch and store the member's details. Only after that fetch ends does toWantPage
 * open the screen named by the "toPage" extra. The three steps run strictly in that order, each
 * started from the previous task's onPostExecute.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.activity.travelnote.TravelActivityTwo;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import com.dalnovio.util.Config;

public class RegisterStep2 extends Activity {
		/**
		 * Holds the phone number from the "tel" extra, replaced by its masked form in onCreate and
		 * then shown on screen.
		 */
		private String tel;
	private String temp;
	/**
	 * Name of the screen to open after registration; read only by toWantPage.
	 */
	private String toPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("TAG")) {
				temp = intent.getStringExtra("TAG");
			}
			if (intent.hasExtra("toPage")) {
				toPage = intent.getStringExtra("toPage");
			}
			if (intent.hasExtra("tel")) {
				tel = intent.getStringExtra("tel");
				// Keeps the first five characters and everything from index 10 on, so an 11-digit
				// "abcdefghijk" becomes "abcde*****k". Numbers shorter than 11 are shown unmasked.
				if(!TextUtils.isEmpty(tel) && tel.length()>=11){
					String telPre = tel.substring(0, 5);
					String telEnd = tel.substring(10, tel.length());
					tel = telPre + "*****" + telEnd;
				}
			}
		}

		MyUtil.initBackBtn(this);
		codeEdit = (EditText) findViewById(R.id.editText1);
		passwordEdit = (EditText) findViewById(R.id.editText2);
		passwordAgainEdit = (EditText) findViewById(R.id.editText3);
		String str = "您的手机号码：";
		String td = str+tel;
		String fullStr = str+"1***********";
		MyUtil.fillTextUtil((TextView) findViewById(R.id.textView2), td, fullStr);
		
		
		findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isValidate()) {
					MyTask task = new MyTask();
					task.execute();
				}
			}
		});
		
	}

	private EditText codeEdit;
	private EditText passwordEdit;
	private EditText passwordAgainEdit;

	/**
	 * Returns true only when all three fields are filled, both passwords have at least 6
	 * characters and the two match. It stops at the first failing rule and toasts its message.
	 */
	private boolean isValidate() {
		boolean isOk = false;
		String code = codeEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String passwordAgain = passwordAgainEdit.getText().toString();
		if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordAgain)) {
			Toast.makeText(getApplicationContext(), "不能为空！", Toast.LENGTH_SHORT).show();
			return isOk;
		}
		// Length is checked before equality, so a short pair that also differs reports only the
		// length message.
		if (password.length() < 6 || passwordAgain.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码至少6位数！", Toast.LENGTH_SHORT).show();
			return isOk;
		}
		if (!password.equals(passwordAgain)) {
			Toast.makeText(getApplicationContext(), "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
			return isOk;
		}
		isOk = true;
		return isOk;
	}

	/**
	 * Posts the form in the background and parses the JSON reply on the UI thread.
	 */
	class MyTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays null if the request throws, which onPostExecute treats as a system error.
		 */
		String resultStr;
		@Override
		protected Void doInBackground(Void... params) {
			StringBuilder sb = new StringBuilder();
			String url = Config.server("http://203.0.113.10:10130/mem/code_validate.htm");
			// Each value is URI-encoded so characters such as '&' or '=' in a password cannot
			// split the form body.
			sb.append("password=").append(Uri.encode(passwordEdit.getText().toString())).append("&passwordConfirm=")
					.append(Uri.encode(passwordAgainEdit.getText().toString())).append("&code=")
					.append(Uri.encode(codeEdit.getText().toString()));
			// The password goes in the POST body, so only the endpoint is logged.
			MyLog.d("qdhurl", url);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				MyApp app = MyApp.getInstance();
				// Sends the app's stored session id as JSESSIONID so the server can link this
				// request to the existing session.
				conn.setRequestProperty("Cookie", "JSESSIONID=" + app.getSESSIOINID());
				conn.setDoOutput(true);
				conn.connect();
				OutputStream out = conn.getOutputStream();
				out.write(sb.toString().getBytes("UTF-8"));
				out.close();
				conn.getResponseCode();
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder sb2 = new StringBuilder();
				String lines;
				while ((lines = reader.readLine()) != null) {
					sb2.append(lines);
				}
				resultStr = sb2.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "系统错误！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				JSONObject jobj = new JSONObject(resultStr);
				if (jobj.optInt("returnType") == 1) {
					// The result is unused, but a reply without a "data" object throws
					// JSONException, which shows the registration-failed toast instead of
					// continuing.
					jobj.getJSONObject("data");
					RegisterStep2.this.finish();
					// Closes the earlier screens through their static instance fields so that back
					// navigation does not return to them.
					if (RegisterStep1.instance != null)
						RegisterStep1.instance.finish();
					if (LoginActivity.instance != null)
						LoginActivity.instance.finish();
					
					MemInfoTask task = new MemInfoTask();
					task.execute();
				} else {
					// Any returnType other than 1 shows the server's "msg" text.
					Toast.makeText(getApplicationContext(), jobj.optString("msg") + "", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "注册失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Loads the logged-in member's details, stores them app-wide and copies them over guest data.
	 * Navigation follows even if the fetch returned nothing.
	 */
	public class MemInfoTask extends AsyncTask<Void, Void, Void> {
		MemInfoR curMemInfoR;

		@Override
		protected Void doInBackground(Void... arg0) {
			curMemInfoR = MemberUtil.getMemInfo(1, 0L);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (curMemInfoR != null) {
				MemInfoDetail memInfoDetail = curMemInfoR.getMemInfoDetail();
				if (memInfoDetail != null) {
					MyApp.setLoginMemInfoDetail(memInfoDetail);
					try {
						MyUtil.setNormalObjectToTour(memInfoDetail, "isloading"); // 用户登录吧游客数据覆盖掉

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		// Runs whether or not member details were loaded.
		toWantPage();

		}
	}
	/**
	 * Opens the target screen named by toPage, ignoring case. An empty or unknown value starts
	 * nothing.
	 */
	private void toWantPage(){
		if (!TextUtils.isEmpty(toPage)) {
			if (toPage.equalsIgnoreCase("TravelActivityTwo")) {
				Intent intent2 = new Intent();
				intent2.setClass(this, TravelActivityTwo.class);
				intent2.putExtra("initType", 3);
				startActivity(intent2);
				finish();
				// Closes the earlier TravelActivityTwo through its static instance, so only the
				// newly started copy remains.
				TravelActivityTwo.instance.finish();
			} else if (toPage.equalsIgnoreCase("PersonalActivity")) {
				Intent i = new Intent(RegisterStep2.this, PersonalActivity.class);
				startActivity(i);
				finish();
			}
		}
	}
}
