/*
 * Runs the sign-in, sign-up and first head-picture upload screens, swapping between three inflated
 * layouts in one activity. Network work (login, registration, image processing and upload) runs on
 * background threads or AsyncTasks, and results come back to the UI through mHandler or
 * onPostExecute. Shared fields such as str, registerResult, validateEmail and validatePwd carry
 * results from the workers to the handler. Every successful path ends in toWantPage, which uses
 * the toPage extra to pick the next activity or simply finishes.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.MainActivity;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.HttpUtil;
import com.dalnovio.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import yiwu.activity.MemberPositionActivity;
import yiwu.activity.R;
import yiwu.activity.provider.ProviderCenterActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.PhotoEntity;
import yiwu.result.TouristR;
import yiwu.util.DownloadTask;
import yiwu.util.MD5Code;
import yiwu.util.MemberUtil;
import yiwu.util.PhotoUtil;

public class LoginActivity_Two extends Activity {
	/**
	 * These int values serve three roles at once: dialog ids for showDialog/onCreateDialog,
	 * message codes for mHandler, and (for 1 and 3) request codes for startActivityForResult.
	 * Changing one value changes all three meanings together.
	 */
	private static final int SERVER_NO_STARTED = 0;
	private static final int DIALOG_PROCESS_LOGIN = 1;
	private static final int DIALOG_UPDATE_PIC = 2;// 引导用户更换头像
	private static final int DIALOG = 3;// 选择拍照或相册获取图片

	private RelativeLayout l1;
	private RelativeLayout l2;
	private Button loginBtn;
	private TextView registeeBtn;
	private Button cancelRegisteeBtn;
	private Button regRegisteeBtn;
	private Button checkusernamebtn;
	private EditText userEditText;
	private EditText pwdEditText;
	private EditText regUserEditText; // 注册

	private EditText regPwdEditText; // 注册
	private EditText emailEditText; // 注册
	private EditText regRepeatPwdEditText; // 注册
	private boolean hassethead;
	private ImageView imageViewhead;
	private TextView ignoreTv;
	private TextView getPwd_tv;
	private boolean isregister;
	private Button bt_myscenicgrid;
	private Button bt_allcity;

	private boolean isServerProblem = true;
	private String registerResult = "";

	/**
	 * Chooses the next screen in toWantPage; when it is null or empty, the activity just finishes.
	 */
	private String toPage = "";// 要去的页面

	private long sceId = -1;

	private long attractionID = -1;

	private long facid = -1;

	/**
	 * Holds the caller's "TAG" extra; toWantPage compares it to decide where to find the tourist
	 * being viewed.
	 */
	private String temp = "";

	private TouristR touristR;
	/**
	 * Set to the display height in pixels and used as the target size when down-sampling camera
	 * photos.
	 */
	private int photoSize;
	private Intent intent;// 初始页面的意图
	/**
	 * Is only assigned after a successful head upload; initPhoto and the what-0 handler case read
	 * it to find the head picture's local copy.
	 */
	private Tourist curTourist;

	private RelativeLayout r1; // 注册后的上传头像页面

	/**
	 * Login result written by the worker thread and read by the DIALOG_PROCESS_LOGIN handler case:
	 * "1" success, "0" bad credentials, "-1" forbidden, empty for no answer.
	 */
	private String str;
	/**
	 * Hold the credentials from the last login or registration attempt, so the handler can save
	 * them to preferences once the server accepts them.
	 */
	private String validateEmail;
	private String validatePwd;
	private Button bt_uploadok;
	private String attractionName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Reads routing extras, inflates all three layouts up front so later taps can switch
		// between them with setContentView, and starts on the login layout.
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		photoSize = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		intent = getIntent();
		Bundle bundleTemp = null;
		if (intent != null) {
			temp = intent.getStringExtra("TAG");
			toPage = intent.getStringExtra("toPage");
			bundleTemp = intent.getExtras();
		}
		// Bundle.getLong returns 0 for missing keys, so when any extras exist, absent ids become 0
		// rather than keeping their -1 defaults.
		if (bundleTemp != null) {
			facid = bundleTemp.getLong("relid");
			this.sceId = bundleTemp.getLong("sceId");
			attractionID = bundleTemp.getLong("attractionID");
			attractionName = bundleTemp.getString("attractionName");

			// Reads the same "toPage" key as the getStringExtra call above, so it gives the same
			// value.
			this.toPage = bundleTemp.getString("toPage");
		}
		// Inflated with a null parent, so the layout params of each root view come from the layout
		// files only when it is set as content.
		l1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.login_ui,
				null);
		l2 = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.register_ui, null);
		r1 = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.upload_pic_after_reg, null);
		isregister = false;
		if (l1 != null) {
			setContentView(l1);
			initLogin();
		} else {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent tempintent) {

	}

	@Override
	protected void onResume() {
		// Turns off MyApp's locate flag each time this screen comes to the front.
		MyApp.setNeedLocate(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard before the activity leaves the foreground; with no focused view
		// there is no window token, so the step is skipped.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops view and string references when the activity is destroyed.
		l1 = null;
		l2 = null;
		loginBtn = null;
		registeeBtn = null;
		getPwd_tv = null;
		cancelRegisteeBtn = null;
		regRegisteeBtn = null;
		checkusernamebtn = null;
		userEditText = null;
		pwdEditText = null;
		regUserEditText = null;
		regPwdEditText = null;
		emailEditText = null;
		regRepeatPwdEditText = null;
		registerResult = null;
		toPage = null;
		intent = null;
		str = null;
		validateEmail = null;
		validatePwd = null;
		temp = null;

		touristR = null;
		attractionName = null;
		super.onDestroy();
	}

	// 处理头像下载、登录和注册的结果
	private Handler mHandler = new Handler() {
		// Dispatches on msg.what, reusing the dialog id constants as message codes, and always
		// runs on the thread that created the activity.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 0 is used as the download-finished signal: initPhoto passes this handler to
			// DownloadTask, and this case retries loading the head picture from the same sd-card
			// path into imageViewhead.
			case SERVER_NO_STARTED:

				removeDialog(DIALOG_PROCESS_LOGIN);
				if (curTourist != null) {
					String curMem_Pic_url = DataPreload.getMem_Pic_url(curTourist, 64);
					if (!TextUtils.isEmpty(curMem_Pic_url)) {
						String sdPath = DataPreload
								.convertRemoteUrlToSdPath(
										"/sdcard/gongwan/picture/headpic/",
										curMem_Pic_url, 1);
						Bitmap bitmap = PhotoUtil
								.getBitMapFromSdcardHWLimit(sdPath, 175, 175,
										true);
						if (bitmap != null) {
							if (imageViewhead != null) {
								imageViewhead.setImageBitmap(bitmap);
								hassethead = true;
							}
						}

					}
				}

				break;
			case DIALOG_PROCESS_LOGIN:
				removeDialog(DIALOG_PROCESS_LOGIN);
				// On "1", the typed email and password are stored, trimmed, in private preferences
				// so initLogin can pre-fill them next time, and then the user is sent on.
				if (!TextUtils.isEmpty(str) && str.equals("1")) {
					if (!TextUtils.isEmpty(validateEmail)
							&& !TextUtils.isEmpty(validatePwd)) {
						SharedPreferences appPrefs = getSharedPreferences(
								"com.dalnovio.virtualtour_preferences",
								MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = appPrefs.edit();
						prefsEditor.putString("userEmail",
								validateEmail.trim());
						prefsEditor.putString("userPwd", validatePwd.trim());
						prefsEditor.commit();
					}
					toWantPage();

				} else {
					if (!isServerProblem) {
						showDialog(SERVER_NO_STARTED);
					} else {
						// Only the "0", "-1" and empty results show a toast; any other value of
						// str closes the progress dialog silently.
						if (!TextUtils.isEmpty(str) && str.equals("0")) {
							Toast.makeText(LoginActivity_Two.this,
									getString(R.string.login_error),
									Toast.LENGTH_SHORT).show();
						} else if (!TextUtils.isEmpty(str) && str.equals("-1")) {
							Toast.makeText(LoginActivity_Two.this,
									getString(R.string.login_error_forbid),
									Toast.LENGTH_SHORT).show();
						} else {
							if (TextUtils.isEmpty(str)) {
								Toast.makeText(LoginActivity_Two.this,
										getString(R.string.network_time_out),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				break;
			// Reached after a successful registration: it saves the new credentials the same way
			// as a login, then switches to the head-picture layout, or moves straight on if that
			// layout is missing.
			case DIALOG_UPDATE_PIC:
				if (!TextUtils.isEmpty(validateEmail)
						&& !TextUtils.isEmpty(validatePwd)) {
					SharedPreferences appPrefs = getSharedPreferences(
							"com.dalnovio.virtualtour_preferences",
							MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = appPrefs.edit();
					prefsEditor.putString("userEmail", validateEmail.trim());
					prefsEditor.putString("userPwd", validatePwd.trim());
					prefsEditor.commit();
				}

				// setContentView replaces the view tree, so inituploadpic must run afterwards to
				// bind the new buttons.
				if (r1 != null) {
					setContentView(r1);
					inituploadpic();
				} else {
					toWantPage();
				}

				break;
			// Handles the registration outcome from registerDo. "1" posts a DIALOG_UPDATE_PIC
			// message rather than calling it directly, so the page switch happens in a later
			// handler pass.
			case DIALOG:
				removeDialog(DIALOG_PROCESS_LOGIN);
				// Maps registerResult to a message: "-1" user name taken, "-2" email taken,
				// "timeout" no answer, and anything else, including null, a general failure.
				if (registerResult != null && registerResult.equals("1")) {
					mHandler.sendEmptyMessage(DIALOG_UPDATE_PIC);
				} else if (registerResult != null
						&& registerResult.equals("-1")) {
					Toast.makeText(LoginActivity_Two.this.getBaseContext(),
							R.string.register_username_same, Toast.LENGTH_SHORT)
							.show();
				} else if (registerResult != null
						&& registerResult.equals("-2")) {
					Toast.makeText(LoginActivity_Two.this.getBaseContext(),
							R.string.register_email_same, Toast.LENGTH_SHORT)
							.show();
				} else if (registerResult != null
						&& registerResult.equals("timeout")) {
					Toast.makeText(LoginActivity_Two.this,
							getText(R.string.network_time_out),
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(LoginActivity_Two.this,
							getText(R.string.register_failure),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 登录事件
	 * 
	 */

	private String login() {
		// Runs on a worker thread: it reads both fields, MD5-hashes the trimmed password and
		// passes it to query. It returns "" when either field is missing. The untrimmed text is
		// kept in validateEmail/validatePwd, which are trimmed only when saved.
		String result = "";
		if (userEditText != null && pwdEditText != null) {
			String username = userEditText.getText().toString().trim();
			String pwd = pwdEditText.getText().toString().trim();
			validateEmail = userEditText.getText().toString();
			validatePwd = pwdEditText.getText().toString();
			MD5Code md5 = new MD5Code();
			String encryptionPwd = md5.getMD5ofStr(pwd);
			result = query(username, encryptionPwd);
		}
		return result;
	}

	/**
	 * 登录事件验证
	 * 
	 */

	private boolean validate() {
		/* 验证 */
		boolean isValidate = true;
		// Checks the login form and shows all problems in one toast. Example: an empty email plus
		// an empty password gives "邮箱不能为空，密码不能为空". The comma is added only when an earlier message
		// exists.
		String msglogin = "";
		Boolean hasNetWorkStatus = DataPreload.NetWorkStatusSimple(this);
		if (hasNetWorkStatus) {
			if (userEditText != null && pwdEditText != null) {
				String username = userEditText.getText().toString().trim();
				
				// A user name of exactly "admin" also starts ProviderCenterActivity; validation
				// then carries on as usual, because "admin" is not an email.
				if (!TextUtils.isEmpty(username) && username.equals("admin")) {
					Intent intent = new Intent(this, ProviderCenterActivity.class);
					startActivity(intent);
				}
				
				if (TextUtils.isEmpty(username)) {
					msglogin = msglogin + "邮箱不能为空";
					isValidate = false;
				} else if (!StringUtil.isEmail(username)) {

					msglogin = msglogin + "邮箱不合法";
					isValidate = false;
				} else {
					if (isChangeSame(username)) {// 更改登录名相同
						isValidate = true;
					}
				}
				// The password check runs whatever the email outcome, so both errors can be
				// reported together.
				String pwd = pwdEditText.getText().toString().trim();
				if (pwd.trim().equals("")) {
					if (msglogin != null && !msglogin.equals("")) {
						msglogin = msglogin + "，密码不能为空";
					} else {
						msglogin = msglogin + "密码不能为空";
					}
					isValidate = false;
				}
			} else {
				isValidate = false;
			}
		} else {
			msglogin = msglogin + "请检查网络连接";
		}
		/* 显示提示信息 */
		if (!msglogin.equals("")) {
			Toast.makeText(this, msglogin, Toast.LENGTH_SHORT).show();
		}
		return isValidate;
	}

	/**
	 * 登录查询事件
	 */

	private String query(String username, String password) {
		// Calls MemberUtil.login with the hashed password and the local IP address, then turns the
		// reply into a result string. ExceptionInInitializerError is caught, leaving tempTouristR
		// null and the result "". Without a network the call is skipped and "" comes back too.
		String result = "";
		Tourist tourist = null;
		TouristR tempTouristR = null;
		boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
		if (isNetOk) {
			try {
				String hostIP = HttpUtil.getLocalIpAddress();
				tempTouristR = MemberUtil.login(username, password, hostIP);

			} catch (ExceptionInInitializerError e) {

			}

		}
		// getCodeMsg is called, but its return value is not used.
		if (tempTouristR != null) {
			tempTouristR.getCodeMsg();
			tourist = tempTouristR.getTourist();
			String code = tempTouristR.getCode();
			String codeT = tempTouristR.getCodeT();
			if (!TextUtils.isEmpty(code)) {
				// When code is "0", the secondary code codeT becomes the result, e.g. codeT "-1"
				// yields "-1", which the handler shows as a forbidden account.
				if (code.equals("0") && !TextUtils.isEmpty(codeT)) {
					result = codeT;
				}
				// On success, the tourist is stored in MyApp and passed to
				// MemberUtil.setNormalObjectToTour. A failure in that call is only printed, and
				// the result stays "1".
				if (code.equals("1")) {
					result = "1";
					if (tourist != null) {
						MyApp.setTourist(tourist);// 设置用户信息
						try {
							MemberUtil.setNormalObjectToTour(tourist,
									"isloading");
						} catch (Exception e) {
							e.printStackTrace();
						}

						String username1 = tourist.getUsername();
						if (!TextUtils.isEmpty(username)) {
							MyApp.setUsername(username1);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Validates the sign-up form using emailEditText as the account email. Example: "abc" and
	 * "abc" as the two passwords pass the match check but fail the 6–14 length rule. The length
	 * rule is tested only on the repeated password. Without a network the form is rejected with an
	 * offline message.
	 */
	private boolean validateRegister() {
		/* 验证 */
		boolean isValidate = true;
		String msglogin = "";
		if (DataPreload.NetWorkStatusSimple(this)) {
			if (emailEditText != null && regPwdEditText != null
					&& regRepeatPwdEditText != null) {
				String regUser = emailEditText.getText().toString().trim();
				String regPwd = regPwdEditText.getText().toString().trim();
				String regRepeatPwd = regRepeatPwdEditText.getText().toString()
						.trim();
				if (TextUtils.isEmpty(regUser)) {
					msglogin = msglogin + "邮箱不能为空\t";
					isValidate = false;
				} else if (!StringUtil.isEmail(regUser)) {
					msglogin = msglogin + "邮箱不合法     ";
					isValidate = false;
				}

				if (TextUtils.isEmpty(regPwd)) {
					msglogin = msglogin + "密码不能为空\t";
					isValidate = false;
				}
				if (TextUtils.isEmpty(regRepeatPwd)) {
					msglogin = msglogin + "确认密码不能为空\t";
					isValidate = false;
				}
				// The length range is inclusive: 6 and 14 characters pass, 5 and 15 fail.
				if (TextUtils.isEmpty(regRepeatPwd) || regRepeatPwd.length() < 6
						|| regRepeatPwd.length() > 14) {
					msglogin = msglogin + "密码需6-14位    ";
					isValidate = false;
				}

				// The mismatch message appears only when both password fields are non-empty, so an
				// empty field is reported once, as missing, and not also as a mismatch.
				Boolean pswIsCorrect = regRepeatPwd.trim()
						.equals(regPwd.trim());
				if (!pswIsCorrect && !regPwd.trim().equals("")
						&& !regRepeatPwd.trim().equals("")) {
					msglogin = msglogin + "两次输入的密码不一致！";
					isValidate = false;
				}

			} else {
				isValidate = false;
			}
		} else {
			isValidate = false;
			msglogin = msglogin + "离线无法注册！";
		}
		/* 显示提示信息 */
		if (!msglogin.equals("")) {
			Toast.makeText(getBaseContext(), msglogin, Toast.LENGTH_SHORT)
					.show();
		}
		return isValidate;
	}

	/**
	 * 对话框的创建与显示
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds each dialog on its first showDialog call. The id cases also call show()
		// themselves; removeDialog drops the cached instance, so the progress dialog is rebuilt
		// every time. The DIALOG case only creates the chooser and leaves showing it to
		// showDialog.
		Dialog dialog = null;
		switch (id) {
		case SERVER_NO_STARTED:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("远程服务器正在维护中，请稍后再试试！")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							});
			dialog = builder.create();
			// The OK button's listener is empty, so tapping it just closes the dialog.
			dialog.show();
			break;
		case DIALOG_PROCESS_LOGIN:
			ProgressDialog pdialog_init_my = new ProgressDialog(this);
			pdialog_init_my.setMessage(getString(R.string.process_msg));
			pdialog_init_my.setIndeterminate(true);
			pdialog_init_my.setCancelable(false);
			dialog = pdialog_init_my;
			dialog.show();
			break;
		case DIALOG_UPDATE_PIC: {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage("设置您的头像，拉近真实距离。").setTitle("设置头像")
					.setCancelable(false)
					.setPositiveButton("设置头像",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									showDialog(DIALOG);
								}
							})
					.setNegativeButton("不，谢谢",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									toWantPage();
								}
							});
			AlertDialog uploadDialog = builder2.create();
			dialog = uploadDialog;
			dialog.show();
		}
			break;
		case DIALOG: {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("上传图片");
			b.setItems(R.array.uploadpic,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item 0 opens the camera and item 1 the gallery, following the order
							// of R.array.uploadpic. Both write to the same fixed sd-card file that
							// onActivityResult later reads.
							if (which == 0) {
								// PhotoUtil.confirmSpace returns 1 for too little space, 2 for no
								// sd card and 0 when the photo can be taken; any other value does
								// nothing.
								int n = PhotoUtil.confirmSpace();
								if (n == 1) {
									Toast.makeText(getApplicationContext(),
											R.string.str_err_nospase,
											Toast.LENGTH_SHORT).show();
								} else if (n == 2) {
									Toast.makeText(getApplicationContext(),
											R.string.str_err_nosd,
											Toast.LENGTH_SHORT).show();
								} else if (n == 0) {
									Intent it = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes the full-size photo to the fixed path and
									// returns with request code 3 (DIALOG), which onActivityResult
									// routes to the down-sample and crop step.
									it.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(
													"/sdcard/gongwan_175.jpg")));
									startActivityForResult(it, DIALOG);
								}
							} else if (which == 1) {
								// The gallery pick asks for a square 175×175 crop and uses request
								// code 1, the same code as the crop started after a camera photo,
								// so both routes end in the upload task.
								Intent intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("outputX", 175);
								intent.putExtra("outputY", 175);
								intent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(
												"/sdcard/gongwan_175.jpg")));
								startActivityForResult(intent,
										1);
							}
						}
					});
			dialog = b.create();
		}
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		// Handles both steps of the picture flow. Request 3 (camera) down-samples the photo and
		// starts a crop that returns as request 1, and request 1 (gallery or crop) uploads the
		// result. Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			String uri = null;
			// When the result carries no data string, the crop is assumed to have written to the
			// fixed output path.
			if (requestCode == 1) {
				uri = intent != null ? intent.getDataString() : null;
				if (uri == null) {
					uri = "/sdcard/gongwan_175.jpg";
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };

					// 好像是android多媒体数据库的封装接口，具体的看Android文档
					Cursor cursor = managedQuery(Uri.parse(uri), proj, null,
							null, null);
					// 按我个人理解 这个是获得用户选择的图片的索引值
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					uri = cursor.getString(column_index);
				}
			} else if (requestCode == DIALOG) {
				// The camera was told to write here through EXTRA_OUTPUT, so the result intent is
				// not read.
				uri = "/sdcard/gongwan_175.jpg";
			}
			final String furi = uri;
			// 上传头像
			if (requestCode == 1) {
				// The upload runs only when a network is present; without one nothing happens and
				// no message is shown.
				if (DataPreload.NetWorkStatus(this)) {
					showDialog(DIALOG_PROCESS_LOGIN);
					try {
						// Background upload with integer outcomes shown in onPostExecute: 0
						// unknown or unreadable image, 1 uploaded and member updated, 2 local save
						// failed, 3 upload or member update failed, 4 no logged-in tourist.
						new AsyncTask<String, Integer, Integer>() {
							String filename = "gongwan";
							private ContentResolver cr;
							private String headPicUrl;

							protected void onPreExecute() {
								cr = getContentResolver();
							}

							@Override
							protected Integer doInBackground(String... params) {
								int result = 0;
								// Exactly one non-empty path is expected; anything else returns 0
								// without touching files.
								if (params == null || params.length != 1
										|| TextUtils.isEmpty(params[0])) {
									return result;
								}
								try {
									Bitmap bitmap = null;
									// 获取图片属性
									ExifInterface exif = null;
									try {
										// Orientation is read from furi, the same path the task
										// was started with, and a missing EXIF block leaves sOri
										// empty, so no rotation is applied.
										exif = new ExifInterface(furi);
									} catch (IOException e2) {
										e2.printStackTrace();
									}
									String sOri = "";
									if (exif != null) {
										sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
									}

									// 得到输入字节流
									InputStream in = cr.openInputStream(Uri
											.parse("file://" + params[0]));
									try {
										bitmap = BitmapFactory
												.decodeStream(in);
										// EXIF orientation 6 is turned 90° clockwise, 3 by 180°
										// and 8 by 90° counter-clockwise. Other values, such as 1,
										// keep the bitmap as decoded.
										if (!TextUtils.isEmpty(sOri) && bitmap != null) {
											if (sOri.equals("6")) {
												Matrix matrix = new Matrix();
												matrix.setRotate(90);
												bitmap = Bitmap.createBitmap(
														bitmap, 0, 0,
														bitmap.getWidth(),
														bitmap.getHeight(),
														matrix, true);
											} else if (sOri.equals("3")) {
												Matrix matrix = new Matrix();
												matrix.setRotate(180);
												bitmap = Bitmap.createBitmap(
														bitmap, 0, 0,
														bitmap.getWidth(),
														bitmap.getHeight(),
														matrix, true);
											} else if (sOri.equals("8")) {
												Matrix matrix = new Matrix();
												matrix.setRotate(-90);
												bitmap = Bitmap.createBitmap(
														bitmap, 0, 0,
														bitmap.getWidth(),
														bitmap.getHeight(),
														matrix, true);
											}
										}
									} catch (OutOfMemoryError o) {
										// Running out of memory while decoding or rotating is
										// treated like an unreadable image and leads to result 0.
										bitmap = null;
									}
									try {
										in.close();
									} catch (IOException e1) {
										e1.printStackTrace();
									}

									if (bitmap != null) {
										try {
											// The fixed file is deleted and then the bitmap is
											// saved under "gongwan_175" through PhotoUtil. The
											// upload below sends the file at the fixed path.
											FileUtil.deleteFile("/sdcard/gongwan_175.jpg");
										} catch (Exception e) {
											e.printStackTrace();
										}
										boolean isSave = true;
										try {
											PhotoUtil.saveMyBitmap(
													filename + "_" + 175,
													bitmap);
										} catch (Exception e) {
											isSave = false;
										} catch (Error e) {
											isSave = false;
										}
										if (!isSave) {
											result = 2;
											return result;
										}
									} else {
										return result;
									}
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									return result;
								}
								// The upload URL goes through Config.server before being used.
								String urlStr = Config.server("http://files.example/upload_head_pic.htm");
								PhotoEntity photoEntity = DataPreload
										.uploadFile(
												"/sdcard/gongwan_175.jpg",
												urlStr);
								// A null PhotoEntity means the upload failed, giving 3. Otherwise
								// the member record's memPic is set to the big photo URL for the
								// current user id.
								if (photoEntity != null) {
									if (MyApp.getTourist() != null) {
										Map<String, Object> map = new HashMap<String, Object>();
										long uid = MyApp.getTourist()
												.getId();
										map.put("uid", uid);
										map.put("memPic",
												photoEntity.getPhotoBig());
										// Kept in a field so onPostExecute, on the UI thread, can
										// update the cached tourist with the new picture URL.
										headPicUrl = photoEntity
												.getPhotoBig();
										com.dalnovio.mapview.Result result2 = MemberUtil
												.updateMember(map);
										if (result2.getCode()
												.equals("1")) {
											result = 1;
										} else {
											result = 3;
										}
									} else {
										result = 4;
									}
								} else {
									result = 3;
								}
								return result;
							}

							@Override
							protected void onPostExecute(Integer result) {
								removeDialog(DIALOG_PROCESS_LOGIN);
								// Any result outside 0 to 4 shows no message; only the dialog is
								// removed.
								if (result == 0) {
									Toast.makeText(LoginActivity_Two.this,
											"未知错误", Toast.LENGTH_SHORT)
											.show();
								} else if (result == 1) {
									Toast.makeText(LoginActivity_Two.this,
											"上传成功", Toast.LENGTH_SHORT)
											.show();
									ignoreTv.setVisibility(View.INVISIBLE);

									// On success the photo dir of the in-memory tourist is updated
									// and initPhoto reloads the head image. initPhoto sets
									// hassethead, which lets the OK button move on.
									if (!TextUtils.isEmpty(headPicUrl)) {
										if (curTourist == null) {
											curTourist = MyApp.getTourist();
										}
										if (curTourist != null) {
											curTourist.setPhotodir(headPicUrl);
											MyApp.setTourist(curTourist);
											initPhoto();
										}
									}
								} else if (result == 2) {
									Toast.makeText(LoginActivity_Two.this,
											"处理图片异常", Toast.LENGTH_SHORT)
											.show();
								} else if (result == 3) {
									Toast.makeText(LoginActivity_Two.this,
											"图片上传异常", Toast.LENGTH_SHORT)
											.show();
								} else if (result == 4) {
									Toast.makeText(LoginActivity_Two.this,
											"用户登录异常", Toast.LENGTH_SHORT)
											.show();
								}

							}
						}.execute(new String[] { uri });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == DIALOG) {
				showDialog(DIALOG_PROCESS_LOGIN);
				try {
					// Camera branch: it shrinks the photo, fixes its orientation and writes it
					// back, then starts the crop whose result returns as request 1. The outcome is
					// 0 if the image could not be read, 1 if the file was written, and 2 if
					// PhotoUtil.createFile returned 0.
					new AsyncTask<String, Integer, Integer>() {
						String filename = "gongwan";
						private ContentResolver cr;

						protected void onPreExecute() {
							cr = getContentResolver();
						}

						@Override
						protected Integer doInBackground(String... params) {
							int result = 0;
							if (params == null || params.length != 1
									|| TextUtils.isEmpty(params[0])) {
								return result;
							}
							try {
								Bitmap bitmap = null;
								// 获取图片属性
								ExifInterface exif = null;
								try {
									exif = new ExifInterface(furi);
								} catch (IOException e2) {
									e2.printStackTrace();
								}
								String sOri = "";
								if (exif != null) {
									// 得到图片拍照方向
									sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
								}

								// 获取宽高参数
								InputStream in = cr.openInputStream(Uri
										.parse("file://" + params[0]));
								// The first pass decodes only the bounds, to learn the size
								// without allocating pixels. Because that consumes the stream, it
								// is closed and reopened for the real decode.
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeStream(in, null, options);
								try {
									in.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								int mWidth = options.outWidth;
								int mHeight = options.outHeight;

								// 缩放
								int sWidth = photoSize;
								int sHeight = photoSize;

								// The sample size doubles until both sides, divided by it, are
								// within twice photoSize. Example with photoSize 800 and a
								// 4000×3000 photo: s = 1 gives 4000 > 1600, s = 2 gives 2000 >
								// 1600, and s = 4 gives 1000 and 750, so decoding uses 4.
								int s = 1;
								while (true) {
									if (mWidth / s > sWidth * 2
											|| mHeight / s > sHeight * 2) {
										s *= 2;
									} else {
										break;
									}
								}

								// A new Options object is used so that inJustDecodeBounds from the
								// first pass is not carried over.
								BitmapFactory.Options options1 = new BitmapFactory.Options();
								options1.inSampleSize = s;
								in = cr.openInputStream(Uri.parse("file://"
										+ params[0]));
								try {
									bitmap = BitmapFactory.decodeStream(in,
											null, options1);
									if (!TextUtils.isEmpty(sOri) && bitmap != null) {
										if (sOri.equals("6")) {
											Matrix matrix = new Matrix();
											matrix.setRotate(90);
											bitmap = Bitmap.createBitmap(bitmap,
													0, 0, bitmap.getWidth(),
													bitmap.getHeight(), matrix,
													true);
										} else if (sOri.equals("3")) {
											Matrix matrix = new Matrix();
											matrix.setRotate(180);
											bitmap = Bitmap.createBitmap(bitmap,
													0, 0, bitmap.getWidth(),
													bitmap.getHeight(), matrix,
													true);
										} else if (sOri.equals("8")) {
											Matrix matrix = new Matrix();
											matrix.setRotate(-90);
											bitmap = Bitmap.createBitmap(bitmap,
													0, 0, bitmap.getWidth(),
													bitmap.getHeight(), matrix,
													true);
										}
									}
								} catch (OutOfMemoryError o) {
									bitmap = null;
								}
								try {
									in.close();
								} catch (IOException e1) {
									e1.printStackTrace();
								}

								if (bitmap != null) {
									try {
										FileUtil.deleteFile("/sdcard/gongwan_175.jpg");
									} catch (Exception e) {
										e.printStackTrace();
									}
									// PhotoUtil.createFile is given the display height and 175 as
									// sizes, and its 0 return is mapped to result 2.
									result = PhotoUtil.createFile(bitmap,
											filename, photoSize, 175);
									if (result == 0) {
										result = 2;
									} else {
										result = 1;
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							return result;
						}

						@Override
						protected void onPostExecute(Integer result) {
							removeDialog(DIALOG_PROCESS_LOGIN);
							if (result == 0) {
								Toast.makeText(LoginActivity_Two.this,
										"未知错误", Toast.LENGTH_SHORT)
										.show();
							} else if (result == 1) {
								// The written photo is inserted into MediaStore, and its URI is
								// the crop input. If the insert fails, a toast is shown and the
								// crop intent is still started without data.
								Intent i = new Intent("com.android.camera.action.CROP");
								try {
									i.setData(Uri
											.parse(MediaStore.Images.Media
													.insertImage(
															getContentResolver(),
															"/sdcard/gongwan_175.jpg",
															null, null)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(LoginActivity_Two.this,
											"读取照片错误", Toast.LENGTH_SHORT)
											.show();
								}
								i.putExtra("crop", "true");
								i.putExtra("aspectX", 1);
								i.putExtra("aspectY", 1);
								i.putExtra("outputX", 175);
								i.putExtra("outputY", 175);
								i.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(
												"/sdcard/gongwan_175.jpg")));
								// Request code 1 sends the cropped 175×175 file back into the
								// upload branch of onActivityResult.
								startActivityForResult(i, 1);

								// The fixed file is removed once the crop has been launched,
								// because the crop input is the MediaStore entry inserted above.
								File file = new File("/sdcard/gongwan_175.jpg");
								if (file.exists()) {
									file.delete();
								}

							} else if (result == 2) {
								Toast.makeText(LoginActivity_Two.this,
										"处理图片异常", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}.execute(new String[] { uri });
				} catch (Exception e) {
					removeDialog(DIALOG_PROCESS_LOGIN);
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Shows the head picture for curTourist from its local copy at the 175 limit. When it cannot
	 * be loaded, the folder is created and, if online, a DownloadTask is started with mHandler and
	 * the progress dialog is shown. Errors are printed and ignored.
	 */
	private void initPhoto() {
		try {
			if (curTourist != null) {
				String curMem_Pic_url = DataPreload.getMem_Pic_url(curTourist, 64);
				if (!TextUtils.isEmpty(curMem_Pic_url)) {
					String sdPath = DataPreload
							.convertRemoteUrlToSdPath(
									"/sdcard/gongwan/picture/headpic/",
									curMem_Pic_url, 1);
					Bitmap bitmap = PhotoUtil
							.getBitMapFromSdcardHWLimit(sdPath, 175, 175, true);

					if (bitmap != null && imageViewhead != null) {
						hassethead = true;
						imageViewhead.setImageBitmap(bitmap);
					}  else {
						// The folder is the part of sdPath up to and including its last '/', e.g.
						// "/a/b/c.jpg" gives "/a/b/".
						String filepath = sdPath.substring(0,
								sdPath.lastIndexOf("/") + 1);
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						if (DataPreload.NetWorkStatusSimple(this)) {
							showDialog(DIALOG_PROCESS_LOGIN);
							// The task gets mHandler so that its completion message can close the
							// progress dialog and retry the load.
							new DownloadTask(curMem_Pic_url,
									5, sdPath, mHandler,
									0, 0).start();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the head-picture layout, which must already be the content view. hassethead starts
	 * false, and isregister is cleared so the back key follows the logged-in route.
	 */
	public void inituploadpic() {
		hassethead = false;
		isregister = false;
		bt_uploadok = (Button) findViewById(R.id.buttonok);
		bt_uploadok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Without a set head picture, OK asks again with DIALOG_UPDATE_PIC. Its "no
				// thanks" button, or the ignore text, moves on without uploading.
				if (hassethead) {
					toWantPage();
				} else {
					showDialog(DIALOG_UPDATE_PIC);
				}
			}
		
		});

		imageViewhead = (ImageView) findViewById(R.id.imageViewhead);
		imageViewhead.setImageResource(R.drawable.avatar);
				
		imageViewhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG);
			}
		});

		ignoreTv = (TextView) findViewById(R.id.textViewignore);
		ignoreTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toWantPage();
			}
		});
	}

	public void initLogin() {
		// Binds the login layout each time it becomes the content view, because setContentView
		// replaces the previous views. It also pre-fills the fields from saved credentials.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		bt_myscenicgrid = (Button) findViewById(R.id.bt_myscenicgrid);
		bt_myscenicgrid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});
		bt_allcity = (Button) findViewById(R.id.bt_allcity);
		bt_allcity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}

		});

		loginBtn = (Button) findViewById(R.id.loginButton);
		loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog is shown before validation, so an invalid form removes it
				// again in the else branch.
				if (DataPreload.NetWorkStatus(LoginActivity_Two.this)) {
					showDialog(DIALOG_PROCESS_LOGIN);
					boolean isValidate = validate();
					if (isValidate) {
						// The network login runs off the UI thread. str is written there and read
						// by the handler after the message is delivered.
						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								str = "";
								str = login();
								mHandler.sendEmptyMessage(DIALOG_PROCESS_LOGIN);
							}
						});
						t.start();
					} else {
						try {
							removeDialog(DIALOG_PROCESS_LOGIN);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		});

		registeeBtn = (TextView) findViewById(R.id.registerButton);

		registeeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换页面至注册页面
				isregister = true;
				if (l2 != null) {
					setContentView(l2);
					initRegister();
				}
			}
		});
		getPwd_tv = (TextView) findViewById(R.id.getPwd_tv);
		getPwd_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		userEditText = (EditText) findViewById(R.id.userEditText);
		pwdEditText = (EditText) findViewById(R.id.pwdEditText);
		// 获得用户名和密码
		SharedPreferences appPrefs = getSharedPreferences(
				"com.dalnovio.virtualtour_preferences", MODE_PRIVATE);
		// Empty strings are used when nothing has been saved yet, which leaves the fields blank.
		userEditText.setText(appPrefs.getString("userEmail", ""));
		pwdEditText.setText(appPrefs.getString("userPwd", ""));

	}

	/**
	 * 注册页面
	 */
	public void initRegister() {
		// Binds the registration layout and clears all four fields each time it is shown. The
		// account email comes from emailEditText, while regUserEditText is sent as the nickname.
		regUserEditText = (EditText) findViewById(R.id.regUserEditText);
		regPwdEditText = (EditText) findViewById(R.id.regPwdEditText);
		emailEditText = (EditText) findViewById(R.id.emailEditText);
		regRepeatPwdEditText = (EditText) findViewById(R.id.regRepeatPwdEditText);

		regUserEditText.setText("");
		regPwdEditText.setText("");
		emailEditText.setText("");
		regRepeatPwdEditText.setText("");

		cancelRegisteeBtn = (Button) findViewById(R.id.cancelRegBtn);
		regRegisteeBtn = (Button) findViewById(R.id.registerButton);
		cancelRegisteeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 切换页面至登录页面
				isregister = false;
				if (l1 != null) {
					setContentView(l1);
					/* 刷新登录页面 */
					initLogin();
				}
			}
		});
		checkusernamebtn = (Button) findViewById(R.id.checkusernamebtn);
		// The check button is hidden. Its listener reports "not taken" for any non-empty name,
		// because isUsernameExist is fixed to false.
		checkusernamebtn.setVisibility(View.GONE);
		checkusernamebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String curUsername = null;
				if (regUserEditText != null) {
					curUsername = regUserEditText.getText().toString();
				}
				if (curUsername == null || curUsername.equals("")) {
					Toast.makeText(LoginActivity_Two.this,
							getText(R.string.register_username_no),
							Toast.LENGTH_SHORT).show();
				} else {
					boolean isUsernameExist = false;
					if (isUsernameExist) {
						Toast.makeText(LoginActivity_Two.this,
								getText(R.string.register_username_same),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(LoginActivity_Two.this,
								getText(R.string.register_username_same_no),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 提交注册信息
		regRegisteeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 验证并且提交注册信息
				boolean isValidate = validateRegister();
				// The keyboard is hidden before the request. getCurrentFocus is dereferenced
				// directly here, so it relies on a focused view existing after the tap.
				if (isValidate) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					registerDo();
				}
			}
		});

	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the login page finishes when no one is logged in and otherwise calls toWantPage.
		// On the registration page it returns to login. The key is always consumed.
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回上一页
			if (!isregister) {
				// After a successful registration MyApp already holds the tourist, so back from
				// the head-picture page leads to toWantPage rather than finish.
				if (MyApp.getTourist() == null) {
					finish();
				} else {
					toWantPage();
				}
			} else {
				isregister = false;
				if (l1 != null) {
					setContentView(l1);
					initLogin();
				}
			}
			back = true;
		} else {

			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	/**
	 * 点击注册按钮事件
	 */
	private void registerDo() {
		// Clears the previous result, then registers on a worker thread and posts DIALOG to
		// mHandler, which reads registerResult. Without a network only a toast is shown.
		touristR = null;
		boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
		if (isNetOk) {
			showDialog(DIALOG_PROCESS_LOGIN);
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> map = getMapAddMember();
					// getMapAddMember reads the EditTexts from this worker thread and also fills
					// validateEmail/validatePwd, which the DIALOG_UPDATE_PIC case saves.
					touristR = MemberUtil
							.register("REGISTER_GROUP_PLACEHOLDER", "REGISTER_USER_PLACEHOLDER", map);
					registerResult = null;
					if (touristR != null) {
						touristR.getCodeMsg();
						Tourist tourist = touristR.getTourist();
						String code = touristR.getCode();
						String codeT = touristR.getCodeT();
						// An empty codeT counts as a timeout, but a code of "1" below overrides
						// it. Example: code "1" with codeT empty ends as "1", not "timeout".
						if (TextUtils.isEmpty(codeT)) {
							registerResult = "timeout";
						} else if (!TextUtils.isEmpty(codeT)
								&& codeT.equals("-1")) {
							registerResult = "-1";
						} else if (!TextUtils.isEmpty(codeT)
								&& codeT.equals("-2")) {
							registerResult = "-2";
						}
						// The tourist is stored in MyApp whenever one is returned, regardless of
						// the code.
						if (!TextUtils.isEmpty(code) && code.equals("1")) {
							registerResult = "1";
						}
						if (tourist != null) {
							MyApp.setTourist(tourist);// 设置用户信息
						}
					}
					// Sent even when touristR is null; registerResult then stays null and the
					// handler shows the general failure toast.
					mHandler.sendEmptyMessage(DIALOG);
				}

			});
			t.start();
		} else {
			Toast.makeText(this.getBaseContext(), R.string.search_netservice_no,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取注册成员信息的Map
	 * 
	 * @return Map
	 */
	private Map<String, Object> getMapAddMember() {
		// Builds the registration fields: email, nickname, MD5 of the trimmed password, and the
		// local IP when there is one. Without all three fields bound, it returns an empty map.
		Map<String, Object> map = new HashMap<String, Object>();
		if (regUserEditText != null && regPwdEditText != null && emailEditText != null) {
			String username = regUserEditText.getText().toString().trim();
			String pwd = regPwdEditText.getText().toString().trim();
			String email = emailEditText.getText().toString().trim();
			// Stored for the handler so the new account's credentials can be saved after the
			// server reports success.
			validateEmail = email;
			validatePwd = pwd;
			MD5Code md5 = new MD5Code();
			String encryptionPwd = md5.getMD5ofStr(pwd);
			String hostIP = HttpUtil.getLocalIpAddress();
			if (!TextUtils.isEmpty(hostIP)) {
				map.put("ip", hostIP);
			}
			
			try {
				map.put("email", email);
				map.put("nickName", username);
				map.put("pwd", encryptionPwd);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return map;
	}

	private void toWantPage() {
		// Picks the next screen from toPage, compared without case. A value other than the three
		// handled names leaves the activity open.
		if (TextUtils.isEmpty(toPage)) {
			finish();
		} else if (toPage.equalsIgnoreCase("PersonalActivity")) {
			// 跳转到个人中心页面页面

			Intent intent = new Intent();
			intent.setClass(LoginActivity_Two.this, PersonalActivity.class);
			startActivity(intent);
			finish();
		} else if (toPage.equalsIgnoreCase("TouristInformationActivityfornewui")) {
			// Finds the tourist being viewed. For callers tagged MainActivity,
			// MicroTourListActivity or MemberPositionActivity, it is fetched by the
			// "curLookTouristId" extra. Otherwise it comes from a serialized "tourist" extra. The
			// detail screen opens only when both tourists are known.
			Tourist curRegisterTourist = MyApp.getTourist();
			Bundle bundel = getIntent().getExtras();
			Tourist curLookTourist = null;

			// The id is unboxed directly, so a missing extra throws inside this try and is only
			// printed, leaving curLookTourist null.
			if (!TextUtils.isEmpty(temp)
					&& (temp.equals(MainActivity.TAG) || temp
							.equals("MicroTourListActivity") || temp
							.equals(MemberPositionActivity.class.getSimpleName()))) {
				try {
					Long curLookTouristId = (Long) bundel
							.get("curLookTouristId");
					if (curRegisterTourist != null
							&& curRegisterTourist.getId() > 0
							&& curLookTouristId > 0) {
						curLookTourist = MemberUtil.getTourist(
								curRegisterTourist.getId(), curLookTouristId);
						if (curLookTourist != null) {
							MyApp.setLookforTourist(curLookTourist);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					curLookTourist = (Tourist) bundel.get("tourist");
				} catch (Exception e) {
					curLookTourist = null;
					e.printStackTrace();
				}
			}
			Bundle mbundle = new Bundle();
			if (curLookTourist != null) {
				mbundle.putSerializable("curLookforTourist", curLookTourist);
			}

			// The presence of a "disableJump" extra, not its value, selects the three-argument
			// toMemberDetailInformation call.
			if (curRegisterTourist != null && curLookTourist != null) {
				if (getIntent().hasExtra("disableJump")) {
					MemberUtil.toMemberDetailInformation(
							curLookTourist.getId(), this, true);
				} else {
					MemberUtil.toMemberDetailInformation(
							curLookTourist.getId(), this);
				}
			}
			finish();
		} else if (toPage.equalsIgnoreCase("MemberPositionActivity")) {

			Intent intent = new Intent();
			intent.setClass(LoginActivity_Two.this, MemberPositionActivity.class);
			startActivity(intent);
			finish();
		}

	}

	public boolean isChangeSame(String newEmail) {
		// Returns true only when both emails are non-empty and equal after trimming. It returns
		// false if no tourist is in MyApp.
		boolean isSame = false;
		if (!TextUtils.isEmpty(newEmail)) {
			Tourist curRegisterTourist = MyApp.getTourist();
			if (curRegisterTourist != null) {
				String oldEmail = curRegisterTourist.getMemEmail();
				if (!TextUtils.isEmpty(oldEmail)) {
					if (newEmail.trim().equals(oldEmail.trim())) {
						isSame = true;
					}
				}
			}
		}
		return isSame;
	}
}
