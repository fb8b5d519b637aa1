/*
 * Last password-reset screen. The user enters the new password twice, and isValidate requires both
 * to be non-empty, at least 6 characters long and equal. MyTask then sends both trimmed values to
 * MemberUtil.passwordReset. On result code "1" the new password is stored through
 * MyApp.setLoginMemPassword, and this screen and both earlier step screens are finished through
 * their static instance fields. Other codes show a failure toast, and an absent result shows a
 * system error.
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
import yiwu.app.MyApp;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;

/**
 * 重置密码
 */
public class PwdResetStep3 extends Activity {

	private EditText passwordEdit;
	private EditText passwordAgainEdit;

	/********* 属性 *********/
	private String temp;
	private String toPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pwdreset3);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("TAG"))
				temp = intent.getStringExtra("TAG");

			if (intent.hasExtra("toPage"))
				toPage = intent.getStringExtra("toPage");
		}

		MyUtil.initBackBtn(PwdResetStep3.this);

		passwordEdit = (EditText) findViewById(R.id.editText2);
		passwordAgainEdit = (EditText) findViewById(R.id.editText3);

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
		String pwd = passwordEdit.getText().toString();
		String pwdAgain = passwordAgainEdit.getText().toString();
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
			Toast.makeText(getApplicationContext(), "不能为空！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Length is measured before trimming, so "12345 " (six characters) passes even though
			// only five characters are sent after MyTask trims it.
			if (pwd.length() < 6 || pwdAgain.length() < 6) {
				Toast.makeText(getApplicationContext(), "密码至少6位数！",
						Toast.LENGTH_SHORT).show();
			} else {
				// The comparison is exact and untrimmed, so "abcdef" and "abcdef " are rejected
				// here even though both would trim to the same value.
				if (!pwd.equals(pwdAgain)) {
					Toast.makeText(getApplicationContext(), "两次输入的密码不一致！",
							Toast.LENGTH_SHORT).show();
				} else {

					isOk = true;
				}
			}
		}
		return isOk;
	}
	
	class MyTask extends AsyncTask<Void, Void, Void> {

		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {
			Result curResult = MemberUtil.passwordReset(passwordEdit.getText()
					.toString().trim(), passwordAgainEdit.getText().toString().trim());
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
				if (resultStr.equals("1")) { //操作成功
					Toast.makeText(getApplicationContext(),"密码重置成功!", Toast.LENGTH_SHORT).show();
					
					// Re-read and trimmed the same way as the value sent; the emptiness guard
					// keeps an empty string out of MyApp.
					String newPWD = passwordEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(newPWD)){
						MyApp.setLoginMemPassword(newPWD);
					}
					
					//结束所有与此操作相关的页
					finish();
					// Each static is null if that screen was never created in this process, hence
					// the checks before finishing it.
					if (PwdResetStep1.instance != null)
						PwdResetStep1.instance.finish();
					if (PwdResetStep2.instance != null)
						PwdResetStep2.instance.finish();
					
				}else{
					Toast.makeText(getApplicationContext(),"密码重置失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

}
