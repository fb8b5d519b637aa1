/*
 * Runs the sign-in screen: email/password login, email registration, and login through an already
 * authorised Sina or Tencent weibo account. Button clicks check the network, show a progress
 * dialog and start LoginTask, whose endpoint and fields depend on the shared isInLogin flag. Weibo
 * clicks either reuse a stored id or authorise first, then post message 0 to myHandler, which
 * starts CheckWeiboIdTask. Each successful path saves the session id and runs MemInfoTask, which
 * stores member details and then finishes or moves to toPage. Message 1 on myHandler only hides
 * the dialog, and failure paths use it that way.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;
import com.dalnovio.weibosdk.share.SinaWeiboUtil;
import com.dalnovio.weibosdk.share.TencentWeiboUtil;
import com.dalnovio.weibosdk.util.LOG;
import com.dalnovio.weibosdk.util.PreferenceUtil;
import com.dalnovio.weibosdk.util.Util;
import com.dalnovio.weibosdk.util.WeiboListener;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.util.DataPreload;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import com.dalnovio.util.Config;

/**
 * Implements Handler.Callback so that myHandler hands its messages to handleMessage on the thread
 * that created it in onCreate.
 */
public class LoginActivity extends Activity implements Handler.Callback {

	private String temp;
	private Intent intent;
	// 用于保持后面要跳转到页面的跳转值
	private String toPage;
	/**
	 * Serializable extra "MY_MAP" from the starting intent. It is not read here, only passed on to
	 * LoginBindActivity or MemberUtil.toWantPage.
	 */
	private Object obj;

	private ProgressDialog processDialog;

	/**
	 * Static reference set to the most recently created instance in onCreate.
	 */
	public static LoginActivity instance;

	private View register_layout, login_layout1, login_layout2;

	private TextView weiboTextView;
	private EditText regUserEdit, regPasswordEdit, regPasswordAgainEdit, userEdit, passwordEdit;
	/**
	 * Filled by the register button before LoginTask starts; the registration branch of LoginTask
	 * reads them on its background thread.
	 */
	private String reg1, reg2, reg3;// 正在注册的邮箱和两次输入的密码
	/**
	 * Set in LoginTask to the login name or the registration email, and stored in MyApp only after
	 * a successful reply.
	 */
	private String bindPhone;// 用来绑定手机的手机号

	private String password;

	private Handler myHandler;
	/**
	 * 0 selects Sina and 1 selects Tencent. Set by the two image clicks and read later by
	 * refreshView and CheckWeiboIdTask.
	 */
	private int weiboType = 0;

	private ImageView sinaImageView, qqImageView;

	private Context mContext;

	/**
	 * True while the login form is shown. LoginTask uses it to choose between the login and
	 * registration requests, and the back button uses it to choose between closing and returning
	 * to login.
	 */
	private boolean isInLogin = true;

	/**
	 * Static handler bound to the looper of the thread that loads the class; weibo auth callbacks
	 * post through it via getHandler.
	 */
	private static Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		myHandler = new Handler(this);

		// Created but not shown here; showMyDialog replaces it with a fresh instance each time.
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		instance = this;
		intent = getIntent();
		password = "";
		bindPhone = "";
		if (intent != null) {
			if (intent.hasExtra("TAG")) {
				temp = intent.getStringExtra("TAG");
			}
			if (intent.hasExtra("toPage")) {
				toPage = intent.getStringExtra("toPage");
			}
			// If reading the extra throws, obj stays null and null is what gets forwarded later.
			try {
				obj = getIntent().getSerializableExtra("MY_MAP");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContentView(R.layout.login_ui_new);

		register_layout = findViewById(R.id.register_layout);
		login_layout1 = findViewById(R.id.login_layout1);
		login_layout2 = findViewById(R.id.login_layout2);
		weiboTextView = (TextView) findViewById(R.id.weiboTextView);
		// 获取用户名和密码的编辑框对象
		regUserEdit = (EditText) findViewById(R.id.userEditText_reg);
		regPasswordEdit = (EditText) findViewById(R.id.pwdEditText_reg);
		regPasswordAgainEdit = (EditText) findViewById(R.id.pwdEditTextTwo_reg);
		userEdit = (EditText) findViewById(R.id.userEditText);
		passwordEdit = (EditText) findViewById(R.id.pwdEditText);
		// 注册按钮的监听事件
		findViewById(R.id.regButton_reg).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Without a network isValidate shows its own toast, so the click ends
						// here.
						if (!isValidate()) {
							return;
						}
						// 获取用户名和密码的输入框输入的值
						reg1 = regUserEdit.getText().toString();
						reg2 = regPasswordEdit.getText().toString();
						reg3 = regPasswordAgainEdit.getText().toString();
						if (!TextUtils.isEmpty(reg1)
								&& !TextUtils.isEmpty(reg2)
								&& !TextUtils.isEmpty(reg3)) {
							// Only the presence of '@' is checked: "a@b" passes and "ab" is
							// rejected.
							if (reg1.indexOf("@") < 0) {
								Toast.makeText(getApplicationContext(),
										"邮箱地址格式不正确！", Toast.LENGTH_SHORT)
										.show();
							} else {
								// Length is checked on the first password only, e.g. 5 characters
								// is rejected and 6 or 20 accepted; the second entry just has to
								// equal it.
								if (!(reg2.length() >= 6 && reg2.length() <= 20)) {
									Toast.makeText(getApplicationContext(),
											"请设置6-20个字符的密码！", Toast.LENGTH_SHORT)
											.show();
								} else {
									if (!reg2.equals(reg3)) {
										Toast.makeText(getApplicationContext(),
												"两次密码不一样！",
												Toast.LENGTH_SHORT).show();
									} else {
										// 如果两次输入的密码相同，则将注册的相关信息发送给后台
										showMyDialog();
										// 发送注册的后台请求
										LoginTask task = new LoginTask();
										task.execute();
									}
								}
							}
						} else {
							Toast.makeText(getApplicationContext(), "不能为空！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		// 登录按钮的监听事件
		findViewById(R.id.loginButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isValidate()) {
							return;
						}
						if (!TextUtils.isEmpty(userEdit.getText())
								&& !TextUtils.isEmpty(passwordEdit.getText())) {
							showMyDialog();
							// 发送登录的后台请求
							LoginTask task = new LoginTask();
							task.execute();
						} else {
							Toast.makeText(getApplicationContext(), "不能为空！",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		// 注册按钮的监听事件
		findViewById(R.id.regButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLayoutType(false);
			}
		});
		// 手机号注册
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegisterStep1.class);
				// toPage is forwarded so phone registration can end on the same destination page.
				intent.putExtra("toPage", toPage);
				startActivity(intent);
			}
		});
		// 忘记密码按钮的监听事件
		findViewById(R.id.passwordReSetTextView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isValidate()) {
							return;
						}
						Intent intent = new Intent(LoginActivity.this,
								PwdResetStep1.class);
						startActivity(intent);
					}

				});

		initBackBtn();

		sinaImageView = (ImageView) findViewById(R.id.sinaImageView);
		sinaImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				weiboType = 0;
				// A stored id skips authorisation and goes straight to the server check through
				// message 0. When the network check fails, the click does nothing.
				sinaUid = PreferenceUtil.getInstance(mContext).getString(
						"SINA_UID", "");
				if (!TextUtils.isEmpty(sinaUid)) {
					myHandler.sendEmptyMessage(0);
				} else if (Util.checkNet(mContext)) {
					SinaWeiboUtil.getInstance(mContext).auth(
							new WeiboListener() {
								@Override
								public void onResult() {
									// 有新浪授权结果要返回到主线程
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											// refreshView rereads the stored id, so message 0 is
											// sent only when authorisation actually saved one.
											boolean login = LoginActivity.this
													.refreshView();
											if (login) {
												myHandler
														.sendEmptyMessage(0);
											}
										}
									});

								}
							});
				}
			}
		});

		qqImageView = (ImageView) findViewById(R.id.qqImageView);
		qqImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the Sina button, using the stored "TX_OPEN_ID" and the Tencent
				// helper.
				weiboType = 1;
				tencentUid = PreferenceUtil.getInstance(mContext).getString(
						"TX_OPEN_ID", "");
				if (!TextUtils.isEmpty(tencentUid)) {
					myHandler.sendEmptyMessage(0);
				} else if (Util.checkNet(mContext)) {
					TencentWeiboUtil.getInstance(mContext).auth(
							new WeiboListener() {
								@Override
								public void onResult() {
									getHandler().post(new Runnable() {
										@Override
										public void run() {
											boolean login = LoginActivity.this
													.refreshView();
											if (login) {
												myHandler
														.sendEmptyMessage(0);
											}
										}
									});
								}
							});
				}

			}
		});

		showLayoutType(true);
	}

	/**
	 * login_layout2 and weiboTextView stay hidden in both modes; only the register and first login
	 * layout swap.
	 */
	public void showLayoutType(boolean isInLogin) {
		this.isInLogin = isInLogin;
		if (isInLogin) {
			register_layout.setVisibility(View.GONE);
			login_layout1.setVisibility(View.VISIBLE);
			login_layout2.setVisibility(View.GONE);
			weiboTextView.setVisibility(View.GONE);
		} else {
			register_layout.setVisibility(View.VISIBLE);
			login_layout1.setVisibility(View.GONE);
			login_layout2.setVisibility(View.GONE);
			weiboTextView.setVisibility(View.GONE);
		}
	}

	/** 判断网络连接 */
	private boolean isValidate() {
		boolean isOk = false;
		// DataPreload.NetWorkStatusSimple decides; false shows the no-connection toast and makes
		// the caller stop.
		if (DataPreload.NetWorkStatusSimple(LoginActivity.this)) {
			isOk = true;
		} else {
			Toast.makeText(LoginActivity.this, "目前无网络连接，请稍后再试！",
					Toast.LENGTH_SHORT).show();
		}
		return isOk;
	}

	private void initBackBtn() {
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the register form, back returns to the login form instead of closing the
				// screen.
				if (isInLogin) {
					finish();
				} else {
					showLayoutType(true);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any dialog still showing when the screen goes away, including the one left up
		// during MemInfoTask, and unregisters the Tencent helper.
		if (processDialog != null) {
			processDialog.dismiss();
		}
		TencentWeiboUtil.getInstance(mContext).unRegister();
	}

	/**
	 * 处理新浪和腾讯授权完成后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String TAG = "LoginActivity";
		LOG.cstdr(TAG,
				"===================onActivityResult===========requestCode = "
						+ requestCode);
		// Requests with code 32973 go to the Sina helper and requests with code 1 go to the
		// Tencent helper; other codes are only logged.
		if (requestCode == 32973) {
			SinaWeiboUtil.getInstance(mContext).authCallBack(requestCode,
					resultCode, data);
		} else if (requestCode == 1) {
			TencentWeiboUtil.getInstance(mContext).webAuthOnResult();
		}
	}

	public static Handler getHandler() {
		// The field is initialised at class load, so this only rebuilds it if it has been set to
		// null.
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	private String sinaUid;
	private String tencentUid;

	/**
	 * 重新读取已授权的微博ID，返回是否已授权
	 */
	private boolean refreshView() {
		// Example: weiboType 1 with an empty stored "TX_OPEN_ID" returns false and also leaves
		// tencentUid empty.
		boolean isAuthOK = false;
		if (weiboType == 0) {
			sinaUid = PreferenceUtil.getInstance(mContext).getString(
					"SINA_UID", "");
			if (!TextUtils.isEmpty(sinaUid)) {
				isAuthOK = true;
			}
		} else {
			tencentUid = PreferenceUtil.getInstance(mContext).getString(
					"TX_OPEN_ID", "");
			if (!TextUtils.isEmpty(tencentUid)) {
				isAuthOK = true;
			}
		}
		return isAuthOK;
	}

	private void showMyDialog() {
		// Any previous dialog is dismissed and dropped first, so at most one of these dialogs is
		// shown. Exceptions are swallowed, so a failed show leaves the task running without a
		// dialog.
		try {
			if (processDialog != null) {
				processDialog.dismiss();
				processDialog = null;
			}
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Keeps the instance so a later dismiss or onDestroy can call it again.
	 */
	private void dismissMyDialog() {
		try {
			if (processDialog != null) {
				processDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/** 对请求参数进行URL编码 */
	private static String encodeParam(Object value) {
		// String.valueOf lets Editable values from the edit boxes be passed directly. Example: "a
		// b@c" encodes to "a+b%40c". If UTF-8 were reported unsupported, the raw text would be
		// sent.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 shows the dialog and starts the weibo id check; 1 hides the dialog. Returning
		// false lets the Handler also run its own handleMessage.
		switch (msg.what) {
		case 0:
			try {
				showMyDialog();
				CheckWeiboIdTask task = new CheckWeiboIdTask();
				task.execute();
			} catch (Exception e) {
			}
			break;
		case 1:
			dismissMyDialog();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Asks the server whether the current weibo id is linked to a member; the reply either logs in
	 * or leads to binding.
	 */
	public class CheckWeiboIdTask extends AsyncTask<Void, Void, Void> {
		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {
			// The id is sent as the sinaId or qqId query parameter depending on weiboType.
			StringBuilder sb = new StringBuilder();
			String host = Config.server("http://203.0.113.1:10130/weibo/check_weibo.htm?");
			if (weiboType == 0) {
				if (!TextUtils.isEmpty(sinaUid)) {
					sb.append(host).append("sinaId=").append(sinaUid);
				}
			} else {
				if (!TextUtils.isEmpty(tencentUid)) {
					sb.append(host).append("qqId=").append(tencentUid);
				}
			}
			resultStr = HttpUtil.query(sb.toString());

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reply handling runs on the UI thread, so toasts and message 1 can be issued
			// directly.
			if (TextUtils.isEmpty(resultStr)) {
				myHandler.sendEmptyMessage(1);
				Toast.makeText(getApplicationContext(), "resultStr为空！",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jobj = new JSONObject(resultStr);
					// returnType 2 marks an error carrying "msg". Any other value is read as
					// success, and a missing "data" object throws JSONException, which hides the
					// dialog.
					if (jobj.optInt("returnType") == 2) {
						myHandler.sendEmptyMessage(1);
						Toast.makeText(getApplicationContext(),
								jobj.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {

						// 登陆成功
						JSONObject data = jobj.getJSONObject("data");
						String sessionID = data.optString("sessionId");

						// A non-empty sessionId means the weibo id is already bound, so the user
						// is logged in directly; otherwise the id is handed to LoginBindActivity.
						if (sessionID != null && sessionID.length() > 0) {
							MemberUtil.saveSessionId(sessionID);
							// 获取会员详细信息
							MemInfoTask task = new MemInfoTask();
							task.execute();

						} else {
							// 绑定然后再登录
							myHandler.sendEmptyMessage(1);
							Intent intent = new Intent(LoginActivity.this,
									LoginBindActivity.class);
							String weiboId;
							if (weiboType == 0) {
								weiboId = sinaUid;
							} else {
								weiboId = tencentUid;
							}

							Bundle mBundle = new Bundle();
							// The cast assumes obj is Serializable or null; both come from the
							// original intent.
							mBundle.putSerializable("MY_MAP", (Serializable) obj);

							intent.putExtra("weiboType", weiboType);
							intent.putExtra("weiboId", weiboId);
							intent.putExtra("toPage", toPage);
							intent.putExtras(mBundle);
							startActivity(intent);
							// Finishing here drops this screen, so the bind screen returns to
							// whatever started login.
							finish();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Sends either the login or the registration request, chosen by isInLogin, and handles the
	 * JSON reply.
	 */
	public class LoginTask extends AsyncTask<Void, Void, Void> {
		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {
			StringBuilder sb = new StringBuilder();
			String url = null;
			if (isInLogin) {
				String username = userEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(username)) {
					username = username.trim();
				}
				// bindPhone and password are kept so onPostExecute can store them in MyApp after a
				// successful reply.
				bindPhone = username;
				password = passwordEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(password)) {
					password = password.trim();
				}
				// With an empty name or password, url stays null and the body empty.
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					// 错误
				} else {
					url = Config.server("http://203.0.113.1:10130/mem/login.htm");
					sb.append("email=").append(encodeParam(userEdit.getText()))
							.append("&password=").append(encodeParam(passwordEdit.getText()));
				}
			} else {

				userEdit.getText().toString().trim();
				bindPhone = reg1;
				password = reg2;
				if (TextUtils.isEmpty(reg1) || TextUtils.isEmpty(reg2)) {
					// 错误
				} else {
					url = Config.server("http://203.0.113.1:10130/mem/reg.htm");
					// Registration also sends the confirmation entry as passwordConfirm.
					sb.append("email=").append(encodeParam(reg1)).append("&password=")
							.append(encodeParam(reg2)).append("&passwordConfirm=")
							.append(encodeParam(reg3));
				}
			}

			// The credentials go in the POST body, not in the address.
			try {
				// On InterruptedException resultStr stays null, and onPostExecute reports a
				// network failure.
				resultStr = HttpUtil.queryStringForPost(url, sb.toString());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(resultStr)) {
				try {
					JSONObject jobj = new JSONObject(resultStr);
					// Same reply convention as CheckWeiboIdTask: returnType 2 shows "msg",
					// anything else needs a "data" object.
					if (jobj.optInt("returnType") == 2) {
						myHandler.sendEmptyMessage(1);
						Toast.makeText(getApplicationContext(),
								jobj.getString("msg"), Toast.LENGTH_SHORT)
								.show();
					} else {
						JSONObject data = jobj.getJSONObject("data");
						String sessionID = data.optString("sessionId");
						// The session id is saved as returned, with no emptiness check on this
						// path.
						MemberUtil.saveSessionId(sessionID);
						if (!TextUtils.isEmpty(password)) {
							MyApp.setLoginMemPassword(password);
						}
						if (!TextUtils.isEmpty(bindPhone)) {
							MyApp.setLoginMemBindPhone(bindPhone);
						}
						// 获取会员详细信息
						MemInfoTask task = new MemInfoTask();
						task.execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(1);
				}
			} else {
				myHandler.sendEmptyMessage(1);
				Toast.makeText(getApplicationContext(), "网络请求失败，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获得会员详细信息
	 */
	public class MemInfoTask extends AsyncTask<Void, Void, Void> {
		MemInfoR curMemInfoR;

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread using the session saved just before this task was
			// started.
			curMemInfoR = MemberUtil.getMemInfo(1, 0L);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// If no details come back, nothing is stored, but navigation below still happens.
			if (curMemInfoR != null) {
				MemInfoDetail memInfoDetail = curMemInfoR.getMemInfoDetail();
				if (memInfoDetail != null) {
					MyApp.setLoginMemInfoDetail(memInfoDetail);
					try {
						// Also saved under the key "isloading"; a failure there is only logged.
						MyUtil.setNormalObjectToTour(memInfoDetail, "isloading");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

			// With no target page, login just closes and returns to the caller; otherwise
			// MemberUtil.toWantPage opens toPage with obj.
			if (toPage == null) {
				// 页面的跳转标志
				LoginActivity.this.finish();
			} else {
				MemberUtil.toWantPage(toPage, LoginActivity.this, true, obj);
			}
		}
	}
}
