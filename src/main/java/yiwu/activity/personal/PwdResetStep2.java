/*
 * Second password-reset screen. The user types the verification code, isValidate rejects an empty
 * field with a toast, and MyTask passes the trimmed code to MemberUtil.passwordCodeValidate off
 * the main thread. Only a result code of "1" opens PwdResetStep3. A missing result shows a system
 * error toast, and any other code keeps the user here without a message.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalnovio.mapview.Result;

import yiwu.activity.R;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;

/**
 * 重置密码
 */
public class PwdResetStep2 extends Activity {

	/********* 系统 *********/
	public static PwdResetStep2 instance;
	private EditText codeEdit;

	/********* 属性 *********/
	private String temp;
	private String toPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Lets PwdResetStep3 finish this screen once the password has been reset.
		instance = this;
		setContentView(R.layout.activity_pwdreset2);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("TAG"))
				temp = intent.getStringExtra("TAG");

			if (intent.hasExtra("toPage"))
				toPage = intent.getStringExtra("toPage");
		}

		MyUtil.initBackBtn(PwdResetStep2.this);

		codeEdit = (EditText) findViewById(R.id.editText1);

		findViewById(R.id.nextButton).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isValidate()) {
							MyTask task = new MyTask();
							task.execute();

						}
					}
				});
	}

	private boolean isValidate() {
		boolean isOk = false;
		String code = codeEdit.getText().toString();
		// The check runs on the untrimmed text, so "   " passes here but reaches the server as ""
		// after MyTask trims it.
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(getApplicationContext(), "不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {

			isOk = true;
		}
		return isOk;
	}

	class MyTask extends AsyncTask<Void, Void, Void> {

		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {
			Result curResult = MemberUtil.passwordCodeValidate(codeEdit.getText()
					.toString().trim());
			// A null Result leaves resultStr null, which onPostExecute reports as a system error.
			if (curResult != null) {
				resultStr = curResult.getCode();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "系统错误！",
						Toast.LENGTH_SHORT).show();
			} else {
				if (resultStr.equals("1")) {
					Intent intent = new Intent(PwdResetStep2.this,
							PwdResetStep3.class);
					startActivity(intent);
				}
			}
		}
	}
}
