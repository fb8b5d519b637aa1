/*
 * Lets the logged-in member change their password. It shows the current login id, checks the three
 * entered fields on submit, then calls MemberUtil.passwordUpdate on a worker thread. On success it
 * saves the new password in the app's login state and closes the screen. The three public String
 * fields carry the submitted values from dochangePWD into the ChangePwd task.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Result;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;

/**
 * 修改密码
 */
public class ChangePwdActivity extends Activity {

	TextView currentAccount;

	Button submitBtn;
	EditText etOriginalPwd;
	EditText etNewPwd;
	EditText etConfirmPwd;

	/**
	 * Filled by dochangePWD just before the task starts, then read by ChangePwd both in the
	 * background step and in onPostExecute.
	 */
	public String originalPWD;
	public String newPWD;
	public String confirmPWD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_chpwd);
		currentAccount = (TextView) findViewById(R.id.tv_current);

		submitBtn = (Button) findViewById(R.id.btn_submit);

		etOriginalPwd = (EditText) findViewById(R.id.et_original);
		etNewPwd = (EditText) findViewById(R.id.et_newpwd);
		etConfirmPwd = (EditText) findViewById(R.id.et_confirm);

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dochangePWD();
			}
		});

		// 返回
		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// If no member is logged in, the account label keeps whatever text the layout gives it.
		MemInfoDetail memberInfo = MyApp.getLoginMemInfoDetail();
    	
    	if(memberInfo != null){
    		currentAccount.setText(memberInfo.getLoginId());
    	}
	}

	protected void dochangePWD() {
		// Appending "" turns the Editable into a String without trimming, so spaces count toward
		// the length rule.
		confirmPWD = etConfirmPwd.getText() + "";
		originalPWD = etOriginalPwd.getText() + "";
		newPWD = etNewPwd.getText() + "";

		// Checks run in order and only the first failure is shown. For example, new "abc" with
		// confirm "abcd" reports the mismatch, not the six-character minimum.
		if (MyUtil.isEmpty(originalPWD)) {
			Toast.makeText(ChangePwdActivity.this, "请输入原始密码！",
					Toast.LENGTH_SHORT).show();
		} else if (MyUtil.isEmpty(newPWD)) {
			Toast.makeText(ChangePwdActivity.this, "请输入新密码！",
					Toast.LENGTH_SHORT).show();
		} else if (MyUtil.isEmpty(confirmPWD)) {
			Toast.makeText(ChangePwdActivity.this, "请输入确认密码！",
					Toast.LENGTH_SHORT).show();
		} else if (!newPWD.equals(confirmPWD)) {
			Toast.makeText(ChangePwdActivity.this, "新密码和确认密码不一致！",
					Toast.LENGTH_SHORT).show();
		} else if (newPWD.length() < 6) {
			Toast.makeText(getApplicationContext(), "密码至少6位数！",
					Toast.LENGTH_SHORT).show();
		} else {

			// Each valid submit creates a fresh task, because an AsyncTask instance can be
			// executed only once.
			ChangePwd task = new ChangePwd();
			task.execute();

		}
	}

	class ChangePwd extends AsyncTask<Void, Void, Void> {
		private Result res;
		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; the result is kept in res so onPostExecute can read it on
			// the UI thread.
			res = MemberUtil.passwordUpdate(originalPWD, newPWD, confirmPWD);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null result shows no message and leaves the screen open.
			if(res!=null){
				// Only code "1" counts as success; any other code shows the server's message and
				// keeps the screen open.
				if (!res.getCode().equals("1")) {
					Toast.makeText(ChangePwdActivity.this, res.getCodeMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ChangePwdActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(newPWD)) {
						MyApp.setLoginMemPassword(newPWD);
					}
					ChangePwdActivity.this.finish();
				}
			}
		}
	}
}
