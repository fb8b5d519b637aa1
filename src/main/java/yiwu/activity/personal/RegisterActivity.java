/*
 * Registration entry screen. The user enters a phone number, and pressing next runs MyTask, which
 * calls the registration endpoint through HttpUtil.query with the number as bindPhone. When the
 * JSON reply has returnType 1, the sessionId inside its data object is stored in MyApp. nextStep
 * then opens RegisterStep2 with the phone number and toPage. Otherwise the server's msg is shown.
 * GetDuanXinValidateCode is a second request that sends a given session id as a JSESSIONID cookie
 * and also moves on through nextStep when returnType is 1.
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
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;
import com.dalnovio.util.MyLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.util.MyUtil;
import com.dalnovio.util.Config;

/**
 * 注册
 */
public class RegisterActivity extends Activity {

	/********* 系统 *********/
	public static RegisterActivity instance;
	private EditText phoneEdit;

	/********* 属性 *********/
	private String temp;
	private String toPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Static handle to the latest created instance of this screen.
		instance = this;

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("TAG"))
				temp = intent.getStringExtra("TAG");

			if (intent.hasExtra("toPage"))
				toPage = intent.getStringExtra("toPage");
		}

		setContentView(R.layout.activity_register);

		MyUtil.initBackBtn(instance);

		phoneEdit = (EditText) findViewById(R.id.editText1);

		findViewById(R.id.nextButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only emptiness is checked; the number's format is left to the server.
						if (TextUtils.isEmpty(phoneEdit.getText())) {
							Toast.makeText(getApplicationContext(), "不能为空！",
									Toast.LENGTH_SHORT).show();
						} else {
							// A new task per click, since an AsyncTask can run only once.
							MyTask task = new MyTask();
							task.execute();

						}
					}
				});

	}

	/**
	 * Shared by both tasks. It reads the phone field at call time, so an edit made while a request
	 * was running is what RegisterStep2 receives as tel.
	 */
	private void nextStep() {
		Intent intent = new Intent(RegisterActivity.this,
				RegisterStep2.class);
		intent.putExtra("toPage", toPage);

		intent.putExtra("tel", phoneEdit.getText().toString());

		startActivity(intent);
	}

	class GetDuanXinValidateCode extends AsyncTask<String, Void, Void> {
		String resultStr;

		@Override
		protected Void doInBackground(String... params) {
			HttpURLConnection conn;
			try {
				String url = Config.server("http://203.0.113.10:10130/mem/reg_get_code.htm");
				MyLog.i("qdhurl:" + url);
				conn = (HttpURLConnection) new URL(url).openConnection();
				// params[0] must hold the session id; calling execute without it throws inside the
				// try and leaves resultStr null.
				conn.setRequestProperty("Cookie", "JSESSIONID=" + params[0]);
				conn.connect();
				// On error statuses getInputStream throws and the catch leaves resultStr null.
				int code = conn.getResponseCode();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));

				StringBuilder sb = new StringBuilder();
				String lines;
				while ((lines = reader.readLine()) != null) {
					sb.append(lines);
				}
				resultStr = sb.toString();

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A null or empty reply is ignored silently here, unlike in MyTask.
			if (!TextUtils.isEmpty(resultStr)) {
				JSONObject jobj;

				try {

					jobj = new JSONObject(resultStr);
					// optInt returns 0 for a missing returnType, which takes the failure branch.
					if (jobj.optInt("returnType") != 1) {
						Toast.makeText(getApplicationContext(),
								jobj.getString("msg"), Toast.LENGTH_SHORT)
								.show();

					} else {
						nextStep();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	class MyTask extends AsyncTask<Void, Void, Void> {
		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {

			StringBuilder sb = new StringBuilder();
			// The base URL already ends in '?', so appending "bindPhone=" forms the only query
			// parameter.
			String url = Config.server("http://203.0.113.10:10130/mem/reg.htm?");
			sb.append(url).append("bindPhone=");
			// Percent-encodes the raw input, e.g. "138 0000" becomes "138%200000".
			sb.append(Uri.encode(phoneEdit.getText().toString()));
			// Whatever HttpUtil.query returns is kept as-is; null or empty is reported on the main
			// thread.
			resultStr = HttpUtil.query(sb.toString());
			MyLog.i("qdhurl:" + sb.toString());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "resultStr为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jobj;

				try {
					jobj = new JSONObject(resultStr);

					if (jobj.optInt("returnType") != 1) {

						Toast.makeText(getApplicationContext(),
								jobj.optString("msg") + "", Toast.LENGTH_SHORT)
								.show();
					} else { //注册、获取验证码成功！
						// A missing or non-object data field makes getJSONObject throw; the catch
						// then skips both storing and navigation without a toast. A missing
						// sessionId gives "", and that empty value is still stored.
						String optString = jobj.getJSONObject("data")
								.optString("sessionId");
						MyApp app = MyApp.getInstance();
						app.setSESSIOINID(optString);
						
						nextStep();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
