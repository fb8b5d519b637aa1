/*
 * Shows the logged-in tourist's nickname, gender, birthday, region and mobile number, and lets the
 * user edit each one. init reads the tourist from MyApp, fills five row TextViews with shortened
 * values, and wires each row to a managed dialog or, for the region, to CityChoiceActivity. Every
 * submit path follows the same steps: check the network with DataPreload.NetWorkStatus, show the
 * shared DIALOG_NICKNAME_UPDATE progress dialog, then run an AsyncTask that sends "uid" plus the
 * changed keys to MemberUtil.updateMember. Each task returns an integer status, and onPostExecute
 * turns that status into a toast. On success it writes the value into curTourist, MyApp and the
 * row's TextView. Values travel from the background step to onPostExecute through fields such as
 * nickname_ok, tel_ok, memSex and birthday_my.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Result;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.util.DateUtil;
import yiwu.util.MemberUtil;

/**
 * @Description: 更新个人信息
 * 
 *               1，昵称 2，性别 3，生日 4，手机号 5，地区
 */
public class PersonalModify extends Activity {
	/**
	 * Row value views. The layout may lack any of them, so every write to them below is guarded by
	 * a null check.
	 */
	private TextView nickName_TV;
	private TextView gender_TV;
	private TextView birthdayTV2;
	private TextView city_TV;
	private TextView tel_TV;
	/**
	 * Cached copy of MyApp.getTourist(). Success handlers fetch it again if it is null, edit it,
	 * and push it back with MyApp.setTourist.
	 */
	private Tourist curTourist;
	/**
	 * Nickname sent by the nickname task. It is written in doInBackground on the worker thread and
	 * read in onPostExecute on the UI thread.
	 */
	private String nickname_ok;
	/**
	 * Trimmed nickname from the latest submit click. It is assigned after execute() in the same
	 * click handler, so it is already set when that task's onPostExecute runs. It is then
	 * overwritten with its shortened display form.
	 */
	private String message_ok;
	/**
	 * Phone number sent by the phone task. It is written in doInBackground, then stored on the
	 * tourist and shortened for tel_TV in onPostExecute.
	 */
	private String tel_ok;
	/**
	 * Birthday in "yyyy-MM-dd" form, built in onDateSet. The server and the tourist receive it
	 * with " 00:00:00" appended.
	 */
	private String birthday_my;
	/**
	 * Gender sent by the gender task, where 1 is shown as 男 and 0 as 女. The local memSex in init
	 * shadows this field and does not set it.
	 */
	private int memSex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which init calls. Requesting
		// it afterwards makes Android throw.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		init();
	}

	/**
	 * 
	 * @Title: init
	 * @Description: 初始化
	 * @return void
	 */
	private void init() {
		curTourist = MyApp.getTourist();
		// With no logged-in tourist the activity closes before any layout or listener is set up.
		if (curTourist == null) {
			finish();
		} else {
			setContentView(R.layout.personal_modify);

			// Today's date seeds the birthday picker. onCreateDialog reads these only when it
			// first builds DIALOG_BIRTHDAY; later openings reuse that picker.
			Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, matching what DatePickerDialog and onDateSet use.
			m_year = c.get(Calendar.YEAR); // 获取当前年份
			m_month = c.get(Calendar.MONTH);// 获取当前月份
			m_day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

			nickName_TV = (TextView) findViewById(R.id.nickName_TV);
			gender_TV = (TextView) findViewById(R.id.gender_TV);
			birthdayTV2 = (TextView) findViewById(R.id.birthdayTV2);
			city_TV = (TextView) findViewById(R.id.city_TV);
			tel_TV = (TextView) findViewById(R.id.tel_TV);
			String nickName = curTourist.getUsername();
			int memSex = curTourist.getMemSex();
			String birthday = curTourist.getMemBirthday();
			String province = curTourist.getProName();
			String city = curTourist.getCityName();
			String province_city = "";
			String tel = curTourist.getTel();
			String gender = "女";
			// The region shows as "province city" when both are present, as the city alone when
			// only the city is present, and stays empty otherwise.
			if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
				province_city = province + " " + city;
			} else if (!TextUtils.isEmpty(city)) {
				province_city = city;
			}
			// Stored birthdays carry a time part. Anything over 10 characters keeps its first 11,
			// so "1990-05-01 00:00:00" becomes "1990-05-01 " with its trailing space.
			if (!TextUtils.isEmpty(birthday) && birthday.length() > 10) {
				birthday = birthday.substring(0, 11);
			} else if (TextUtils.isEmpty(birthday)) {
				birthday = "";
			}
			// Any value other than 1, including an unset 0, is shown as 女.
			if (memSex == 1) {
				gender = "男";
			}
			// Nicknames over 6 characters are cut for display. For example, "abcdefgh" is shown as
			// "abcdef...".
			if (!TextUtils.isEmpty(nickName) && nickName.length() > 6) {
				nickName = nickName.substring(0, 6) + "...";
			} else if (TextUtils.isEmpty(nickName)) {
				nickName = "";
			}
			// The same 6-character cut applies to the region. "浙江省 金华市" has 7 characters and is
			// shown as "浙江省 金华...".
			if (!TextUtils.isEmpty(province_city) && province_city.length() > 6) {
				province_city = province_city.substring(0, 6) + "...";
			} else if (TextUtils.isEmpty(province_city)) {
				province_city = "";
			}
			// Phone numbers over 11 characters keep their first 11 and gain "...". An 11-digit
			// mobile number is shown unchanged.
			if (!TextUtils.isEmpty(tel) && tel.length() > 11) {
				tel = tel.substring(0, 11) + "...";
			} else if (TextUtils.isEmpty(tel)) {
				tel = "";
			}
			if (nickName_TV != null) {
				nickName_TV.setText(nickName);
			}
			if (gender_TV != null) {
				gender_TV.setText(gender);
			}
			if (birthdayTV2 != null) {
				birthdayTV2.setText(birthday);
			}
			if (city_TV != null) {
				city_TV.setText(province_city);
			}
			if (tel_TV != null) {
				tel_TV.setText(tel);
			}
			// 昵称布局
			LinearLayout nickNameLinearLayout = (LinearLayout) findViewById(R.id.nickNameLinearLayout);
			if (nickNameLinearLayout != null) {
				nickNameLinearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新昵称
						showDialog(DIALOG_NICKNAME);
					}
				});
			}
			// 性别布局
			LinearLayout genderLinearLayout = (LinearLayout) findViewById(R.id.genderLinearLayout);
			if (genderLinearLayout != null) {
				genderLinearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新性别
						showDialog(DIALOG_GENDER);
					}
				});
			}
			// 生日布局
			LinearLayout birthdayLinearLayout = (LinearLayout) findViewById(R.id.birthdayLinearLayout);
			if (birthdayLinearLayout != null) {
				birthdayLinearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新生日
						showDialog(DIALOG_BIRTHDAY);
					}
				});
			}
			// 地区布局
			LinearLayout cityLinearLayout = (LinearLayout) findViewById(R.id.cityLinearLayout);
			if (cityLinearLayout != null) {
				cityLinearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新地区
						Intent intent = new Intent();
		                // Request code 1 is sent, but onActivityResult only looks at resultCode,
		                // which must be 5.
		                intent.setClass(PersonalModify.this, CityChoiceActivity.class);
		                startActivityForResult(intent, 1);
					}
				});
			}
			// 手机号布局
			LinearLayout telLinearLayout = (LinearLayout) findViewById(R.id.telLinearLayout);
			if (telLinearLayout != null) {
				telLinearLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 更新手机号
						showDialog(DIALOG_TEL);
					}
				});
			}
		}
	}

	/**
	 * Ids for the managed-dialog API. DIALOG_NICKNAME_UPDATE is the progress dialog reused by all
	 * five update paths, not only the nickname path.
	 */
	private static final int DIALOG_NICKNAME = 0;
	private static final int DIALOG_NICKNAME_UPDATE = 1;
	private static final int DIALOG_GENDER = 2;
	private static final int DIALOG_BIRTHDAY = 3;
	private static final int DIALOG_TEL = 4;

	@Override
	protected Dialog onCreateDialog(int id) {
		// DIALOG_NICKNAME, DIALOG_GENDER and DIALOG_TEL build a themed Dialog and show it at once.
		// DIALOG_NICKNAME_UPDATE is the progress dialog shared by every update, and DIALOG_BIRTHDAY is
		// the date picker driven by l1.
		Dialog dialog = null;
		switch (id) {
		// 昵称更新
		case DIALOG_NICKNAME:
			// Activity caches each dialog by id after the first showDialog. The edit field, radio
			// buttons and listeners set up here therefore live until a success handler calls
			// removeDialog, and the next opening rebuilds them from the updated tourist.
			View diaView = View.inflate(this, R.layout.my_dialog_nickname_modify, null);
			// 控制信息输入
			if (diaView != null) {
				// The 10 is the counter's limit. Type 1 makes the task send the "nickName" key.
				initEdit(diaView, 10, 1);
			}
			dialog = new Dialog(this, R.style.dialog);
			if (diaView != null) {
				dialog.setContentView(diaView);
			}
			dialog.show();
			break;
		case DIALOG_BIRTHDAY:
			// Built once from the m_ fields. Later openings reuse this picker, which keeps its own
			// last date.
			dialog = new DatePickerDialog(this, l1, m_year, m_month, m_day);
			break;
		case DIALOG_NICKNAME_UPDATE:
			// 进度框
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.process_msg));
			progressDialog.setIndeterminate(true);
			// Not cancelable, so only removeDialog in a task's onPostExecute closes it while a
			// request runs.
			progressDialog.setCancelable(false);
			progressDialog.show();
			break;
		case DIALOG_GENDER:
			// 更改性别
			View diaViewGender = View.inflate(this, R.layout.my_dialog_gender_modify, null);
			// 控制信息输入
			if (diaViewGender != null) {
				initGender(diaViewGender);
			}
			dialog = new Dialog(this, R.style.dialog);
			if (diaViewGender != null) {
				dialog.setContentView(diaViewGender);
			}
			dialog.show();
			break;
		case DIALOG_TEL:
			// 更改手机号
			View diaViewTel = View.inflate(this, R.layout.my_dialog_tel_modify, null);
			// 控制信息输入
			if (diaViewTel != null) {
				initTel(diaViewTel);
			}
			dialog = new Dialog(this, R.style.dialog);
			if (diaViewTel != null) {
				dialog.setContentView(diaViewTel);
			}
			dialog.show();
			break;
		}
		return dialog;
	}

	/**
	 * 
	 * @Title: initEdit
	 * @Description: 初始化编辑框
	 * @return void
	 */
	private void initEdit(View diaView, final int length, final int type) {
		// Sets up the nickname dialog: a remaining-character counter, the current name as a
		// prefill, and a submit button that validates the input and starts the update task.
		if (diaView != null) {
			// 编辑框
			final EditText qiandao_edit = (EditText) diaView.findViewById(R.id.qiandao_content);
			// 文字个数显示
			final TextView qiandao_char_num = (TextView) diaView.findViewById(R.id.qiandao_char_num);
			// 提交按钮
			Button qiandao_button = (Button) diaView.findViewById(R.id.qiandao_submit_button);
			if (qiandao_edit != null) {
				qiandao_edit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The counter shows the remaining characters down to zero. With length 10,
						// "abc" shows "7字", and 12 characters show "0字". The watcher only updates
						// the label and does not cut the text.
						if (s.length() >= length) {
							qiandao_char_num.setText("0字");
						} else {
							qiandao_char_num.setText(String.valueOf(length - s.length()) + "字");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Applies the zero label again after the edit has settled.
						if (s.length() >= length) {
							qiandao_char_num.setText("0字");
						}
					}
				});
				if (curTourist == null) {
					curTourist = MyApp.getTourist();
				}
				if (curTourist != null) {
					String nickName = curTourist.getUsername();
					if (!TextUtils.isEmpty(nickName)) {
						// The prefill is capped at 10 characters, whatever length was passed.
						if (nickName.length() > 10) {
							nickName = nickName.substring(0, 10);
						}
						qiandao_edit.setText(nickName);
					}
				}
			}
			if (qiandao_button != null) {
				qiandao_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Checks run in this order: empty after trimming gives
						// alert_signature_emp, the same as the current username gives
						// alert_nickname_same, and exactly one character gives
						// alert_nickname_short. Only input that passes all three, with a network
						// available, starts the task.
						if (qiandao_edit != null && qiandao_edit.getText().toString() != null) {
							String regreviews = qiandao_edit.getText().toString().trim();
							if (!TextUtils.isEmpty(regreviews)) {
								if (curTourist == null) {
									curTourist = MyApp.getTourist();
								}
								String nickName_old = "";
								if (curTourist != null) {
									nickName_old = curTourist.getUsername();
								}
								if (!TextUtils.isEmpty(nickName_old) && nickName_old.equals(regreviews)) {
									Toast.makeText(getApplicationContext(), R.string.alert_nickname_same,
											Toast.LENGTH_SHORT).show();
								} else if (regreviews.length() == 1) {
									// 昵称格式错误
									Toast.makeText(getApplicationContext(), R.string.alert_nickname_short,
											Toast.LENGTH_SHORT).show();
								} else {
									// 昵称格式正确
									if (DataPreload.NetWorkStatus(PersonalModify.this)) {
										showDialog(DIALOG_NICKNAME_UPDATE);
										// 异步任务
										new AsyncTask<String, Integer, Integer>() {

											@Override
											protected Integer doInBackground(String... params) {
												// Status codes: 0 when the parameter is missing or
												// empty, 1 on success, 2 for an empty name, 3 for
												// any other server code, 4 when no tourist is logged
												// in, and 5 when codeT is "-2" (duplicate nickname).
												Integer integer = 0;
												if (params != null && params.length == 1
														&& !TextUtils.isEmpty(params[0])) {
													String nickName = params[0];
													nickname_ok = nickName;
													if (!TextUtils.isEmpty(nickName)) {
														if (MyApp.getTourist() != null) {
															Map<String, Object> map = new HashMap<String, Object>();
															map.put("uid", MyApp.getTourist().getId());
															// With any type other than 1, only "uid" is sent.
															if (type == 1) {
																map.put("nickName", nickName);
															}
															Result result = MemberUtil.updateMember(map);
															// Success is the server code string "1". Any other
															// code falls through to the duplicate check or to
															// status 3.
															if (result.getCode().equals("1")) {
																integer = 1;
															} else if (result.getCodeT() != null
																	&& result.getCodeT().equals("-2")) {
																// 昵称重复
																integer = 5;
															} else {
																integer = 3;
															}
														} else {
															// 用户登录异常
															integer = 4;
														}
													} else {
														// 入参为空
														integer = 2;
													}
												}
												return integer;
											}

											@Override
											protected void onPostExecute(Integer result) {
												// DIALOG_NICKNAME_UPDATE is the progress dialog
												// shared by every update. removeDialog, unlike
												// dismiss, makes the next showDialog build a new one.
												removeDialog(DIALOG_NICKNAME_UPDATE);
												// Each status maps to one toast, and only status 1
												// changes any state.
												if (result == 0) {
													// 未知错误
													Toast.makeText(PersonalModify.this, "未知错误", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 1) {
													// 更新成功
													if (curTourist == null) {
														curTourist = MyApp.getTourist();
													}
													if (curTourist != null && !TextUtils.isEmpty(nickname_ok)) {
														curTourist.setUsername(nickname_ok);
														MyApp.setTourist(curTourist);
													}
													Toast.makeText(PersonalModify.this, "更新成功", Toast.LENGTH_SHORT)
															.show();
													// Drops the cached edit dialog, so the next opening
													// re-inflates it and pre-fills the new name.
													removeDialog(DIALOG_NICKNAME);
													// Sets the username again from message_ok, then
													// shortens message_ok itself for the row. For
													// example, "abcdefgh" is stored in full and shown as
													// "abcdef...".
													if (!TextUtils.isEmpty(message_ok)) {
														MyLog.i("dalnovio_0605:message_ok" + message_ok);
														if (curTourist == null) {
															curTourist = MyApp.getTourist();
														}
														if (curTourist != null) {
															curTourist.setUsername(message_ok);
															MyApp.setTourist(curTourist);
															if (!TextUtils.isEmpty(message_ok) && message_ok.length() > 6) {
																message_ok = message_ok.substring(0, 6) + "...";
															}
															// 更新界面
															if (type == 1 && nickName_TV != null
																	&& !TextUtils.isEmpty(message_ok)) {
																nickName_TV.setText(message_ok);
															}
														}
													}
												} else if (result == 2) {
													// 入参为空
													Toast.makeText(PersonalModify.this, "输入串为空", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 3) {
													// 更新异常
													Toast.makeText(PersonalModify.this, "更新异常", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 4) {
													// 用户登录异常
													Toast.makeText(PersonalModify.this, "用户登录异常", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 5) {
													// 昵称重复
													Toast.makeText(PersonalModify.this, "昵称重复", Toast.LENGTH_SHORT)
															.show();
												}
											}
										}.execute(new String[] { regreviews });
									}
								}
								// Runs for every non-empty submission, including ones rejected
								// above or stopped by a missing network.
								message_ok = regreviews;
							} else {
								// 签名为空
								Toast.makeText(getApplicationContext(), R.string.alert_signature_emp, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
			} else {
				// 弹出框出错
				Toast.makeText(this, "qiandao_button is null", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private int m_year, m_month, m_day;
	/**
	 * Date callback of the birthday picker. It validates the chosen date, formats it, and runs the
	 * birthday update task.
	 */
	private OnDateSetListener l1 = new OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String month_str_t = "";
			String day_str_t = "";
			// monthOfYear is zero-based, so 1 is added and single digits get a leading zero. For
			// example, year 2000, month 4 and day 7 give "2000-05-07".
			if (monthOfYear + 1 < 10) {
				month_str_t = "0" + (monthOfYear + 1);
			} else {
				month_str_t = "" + (monthOfYear + 1);
			}
			if (dayOfMonth < 10) {
				day_str_t = "0" + dayOfMonth;
			} else {
				day_str_t = "" + dayOfMonth;
			}
			Date selectDate = DateUtil.toDate(year + "-" + month_str_t + "-" + day_str_t);
			Long selectDateLong = selectDate.getTime();
			// When DateUtil.lessThanDateTime returns true for the chosen time, an error toast is
			// shown and nothing is stored or sent.
			if (DateUtil.lessThanDateTime(selectDateLong)) {
				Toast.makeText(
						PersonalModify.this.getBaseContext(),
						PersonalModify.this.getText(R.string.tourist_birthday_modify_error), Toast.LENGTH_SHORT).show();
				return;
			}
			// Only accepted dates reach these fields, which the picker seeds from when it is
			// built.
			m_year = year;
			m_month = monthOfYear;
			m_day = dayOfMonth;
			// 设置生日格式
			birthday_my = "";
			String month_str = "";
			String day_str = "";
			// Rebuilds the same padded "yyyy-MM-dd" string from the m_ fields that were just
			// assigned.
			if (m_month + 1 < 10) {
				month_str = "0" + (m_month + 1);
			} else {
				month_str = "" + (m_month + 1);
			}
			if (m_day < 10) {
				day_str = "0" + m_day;
			} else {
				day_str = "" + m_day;
			}
			birthday_my = m_year + "-" + month_str + "-" + day_str;
			
			// The string built above always has 10 characters, so this check always passes.
			if(!TextUtils.isEmpty(birthday_my)){
				//更新生日
				if(DataPreload.NetWorkStatus(PersonalModify.this)) {
					showDialog(DIALOG_NICKNAME_UPDATE);
					// 异步任务
					new AsyncTask<String, Integer, Integer>() {

						@Override
						protected Integer doInBackground(String... params) {
							Integer integer = 0;
							if (params != null && params.length == 1 && !TextUtils.isEmpty(params[0])) {
								String birthday_my_to = params[0];
								if (!TextUtils.isEmpty(birthday_my_to)) {
									if (MyApp.getTourist() != null) {
										Map<String, Object> map = new HashMap<String, Object>();
										map.put("uid", MyApp.getTourist().getId());
										// The server receives a date-time, such as "2000-05-07
										// 00:00:00".
										map.put("birthday", birthday_my_to + " 00:00:00");
										Result result = MemberUtil.updateMember(map);
										// This task has no duplicate case. Every non-"1" code
										// becomes status 3.
										if (result.getCode().equals("1")) {
											integer = 1;
										} else {
											integer = 3;
										}
									} else {
										// 用户登录异常
										integer = 4;
									}
								} else {
									// 入参为空
									integer = 2;
								}
							}
							return integer;
						}

						@Override
						protected void onPostExecute(Integer result) {
							removeDialog(DIALOG_NICKNAME_UPDATE);
							if (result == 0) {
								// 未知错误
								Toast.makeText(PersonalModify.this, "未知错误", Toast.LENGTH_SHORT).show();
							} else if (result == 1) {
								// 更新成功
								Toast.makeText(PersonalModify.this, "更新成功", Toast.LENGTH_SHORT).show();
								// Stores the date with its time part on the tourist. birthday_my
								// has 10 characters here, so the cut to 11 does not apply and the
								// row shows "2000-05-07".
								if (!TextUtils.isEmpty(birthday_my)) {
									MyLog.i("dalnovio_0605:birthday_my" + birthday_my);
									if (curTourist == null) {
										curTourist = MyApp.getTourist();
									}
									if (curTourist != null) {
										curTourist.setMemBirthday(birthday_my + " 00:00:00");
										MyApp.setTourist(curTourist);
										if (!TextUtils.isEmpty(birthday_my) && birthday_my.length() > 10) {
											birthday_my = birthday_my.substring(0, 11);
										} else if (TextUtils.isEmpty(birthday_my)) {
											birthday_my = "";
										}
										// 更新界面
										if (birthdayTV2 != null && !TextUtils.isEmpty(birthday_my)) {
											birthdayTV2.setText(birthday_my);
										}
									}
								}
							} else if (result == 2) {
								// 入参为空
								Toast.makeText(PersonalModify.this, "输入串为空", Toast.LENGTH_SHORT).show();
							} else if (result == 3) {
								// 更新异常
								Toast.makeText(PersonalModify.this, "更新异常", Toast.LENGTH_SHORT).show();
							} else if (result == 4) {
								// 用户登录异常
								Toast.makeText(PersonalModify.this, "用户登录异常", Toast.LENGTH_SHORT).show();
							} 
						}
					}.execute(new String[] { birthday_my });
				}
			}
		}
	};

	/**
	 * 
	 * @Title: initTel
	 * @Description: 初始化 手机号界面
	 * @return void
	 */
	private void initTel(View diaView) {
		// Sets up the phone dialog: an 11-character counter, the current number as a prefill, and
		// a submit button that checks the number format before starting the update task.
		if (diaView != null) {
			// 编辑框
			final EditText telephoneEditText = (EditText) diaView.findViewById(R.id.telephoneEditText);
			// 文字个数显示
			final TextView qiandao_char_num = (TextView) diaView.findViewById(R.id.qiandao_char_num);
			// 提交按钮
			Button tel_submit_button = (Button) diaView.findViewById(R.id.tel_submit_button);
			if (telephoneEditText != null) {
				telephoneEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// The counter counts down from 11. For example, "1380013" has 7 characters
						// and shows "4字".
						if (s.length() >= 11) {
							qiandao_char_num.setText("0字");
						} else {
							qiandao_char_num.setText(String.valueOf(11 - s.length()) + "字");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						if (s.length() >= 11) {
							qiandao_char_num.setText("0字");
						}
					}
				});
				if (curTourist != null) {
					String tel = curTourist.getTel();
					if (!TextUtils.isEmpty(tel)) {
						// The prefill keeps at most the first 11 characters of the stored number.
						if (tel.length() > 11) {
							tel = tel.substring(0, 11);
						}
						telephoneEditText.setText(tel);
					}
				}
			}
			if (tel_submit_button != null) {
				tel_submit_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (telephoneEditText != null) {
							// The text is trimmed only after the emptiness check. Input of spaces
							// alone passes that check and is then judged by StringUtil.isMobileNO.
							String tel = telephoneEditText.getText().toString();
							if (!TextUtils.isEmpty(tel)) {
								tel = tel.trim();
								if (!StringUtil.isMobileNO(tel)) {
									// 手机格式不对
									Toast.makeText(getApplicationContext(), R.string.alert_tel_format_error,
											Toast.LENGTH_SHORT).show();
								} else {
									if (DataPreload.NetWorkStatus(PersonalModify.this)) {
										showDialog(DIALOG_NICKNAME_UPDATE);
										// 异步任务
										new AsyncTask<String, Integer, Integer>() {

											@Override
											protected Integer doInBackground(String... params) {
												// Status codes: 0 for missing parameters, 1 on
												// success, 3 for any non-"1" server code, and 4 when
												// no tourist is logged in.
												Integer integer = 0;
												if (params != null && params.length == 1
														&& !TextUtils.isEmpty(params[0])) {
													String tel_to = params[0];
													tel_ok = tel_to;
													if (!TextUtils.isEmpty(tel_to)) {
														if (MyApp.getTourist() != null) {
															Map<String, Object> map = new HashMap<String, Object>();
															map.put("uid", MyApp.getTourist().getId());
															map.put("mobile", tel_to);
															Result result = MemberUtil.updateMember(map);
															if (result.getCode().equals("1")) {
																integer = 1;
															} else {
																integer = 3;
															}
														} else {
															// 用户登录异常
															integer = 4;
														}
													} else {
														// 入参为空
														integer = 2;
													}
												}
												return integer;
											}

											@Override
											protected void onPostExecute(Integer result) {
												removeDialog(DIALOG_NICKNAME_UPDATE);
												if (result == 0) {
													// 未知错误
													Toast.makeText(PersonalModify.this, "未知错误", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 1) {
													// 更新成功
													Toast.makeText(PersonalModify.this, "更新成功", Toast.LENGTH_SHORT)
															.show();
													// Drops the cached phone dialog, so the next opening
													// pre-fills the new number.
													removeDialog(DIALOG_TEL);
													if (!TextUtils.isEmpty(tel_ok)) {
														if (curTourist == null) {
															curTourist = MyApp.getTourist();
														}
														if (curTourist != null) {
															curTourist.setTel(tel_ok);
															MyApp.setTourist(curTourist);
															// Same display rule as init: more than 11 characters
															// keep the first 11 plus "...".
															if (!TextUtils.isEmpty(tel_ok) && tel_ok.length() > 11) {
																tel_ok = tel_ok.substring(0, 11) + "...";
															} else if (TextUtils.isEmpty(tel_ok)) {
																tel_ok = "";
															}
															// 更新界面
															if (tel_TV != null) {
																tel_TV.setText(tel_ok);
															}
														}
													}
												} else if (result == 3) {
													// 更新异常
													Toast.makeText(PersonalModify.this, "更新异常", Toast.LENGTH_SHORT)
															.show();
												} else if (result == 4) {
													// 用户登录异常
													Toast.makeText(PersonalModify.this, "用户登录异常", Toast.LENGTH_SHORT)
															.show();
												}
											}
										}.execute(new String[] { tel });
									}
								}
							} else {
								// 手机号为空
								Toast.makeText(getApplicationContext(), R.string.alert_tel_emp, Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
			} else {
				// 弹出框出错
				Toast.makeText(this, "qiandao_button is null", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 
	 * @Title: initGender
	 * @Description: 初始化 性别页面
	 * @return void
	 */
	private void initGender(View diaView) {
		// Sets up the gender dialog. The radio buttons reflect the stored sex, and submit sends 1
		// for the man button and 0 otherwise.
		if (diaView != null) {
			final RadioButton msgm_manRadioButton = (RadioButton) diaView.findViewById(R.id.boyRadioButton);
			final RadioButton msgm_womenRadioButton = (RadioButton) diaView.findViewById(R.id.girlRadioButton);
			final Button gender_submit_button = (Button) diaView.findViewById(R.id.gender_submit_button);
			// Only a stored 1 checks the man button. Any other value checks the woman button.
			// Without a tourist the buttons keep their layout state.
			if (curTourist != null) {
				// 女
				msgm_womenRadioButton.setChecked(true);
				msgm_manRadioButton.setChecked(false);
				if (curTourist.getMemSex() == 1) {
					// 男
					msgm_womenRadioButton.setChecked(false);
					msgm_manRadioButton.setChecked(true);
				}
			} else {
				Toast.makeText(this, "用户登录异常", Toast.LENGTH_SHORT).show();
			}
			if (gender_submit_button != null) {
				gender_submit_button.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (DataPreload.NetWorkStatus(PersonalModify.this)) {
							showDialog(DIALOG_NICKNAME_UPDATE);
							// The radio state is read on the UI thread before the task starts and
							// passed in as the only parameter.
							int memSex_local = 0;
							if (msgm_manRadioButton.isChecked()) {
								memSex_local = 1;
							}
							new AsyncTask<Integer, Integer, Integer>() {

								@Override
								protected Integer doInBackground(Integer... params) {
									Integer integer = 0;
									if (params != null && params.length == 1) {
										// The field is set on the worker thread so that
										// onPostExecute can apply the same value.
										memSex = params[0];
										if (MyApp.getTourist() != null) {
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("uid", MyApp.getTourist().getId());
											map.put("sex", params[0]);
											Result result = MemberUtil.updateMember(map);
											// This task uses its own codes: 2 for a server failure
											// and 3 for no tourist. The other tasks use 3 and 4
											// for these cases.
											if (result.getCode().equals("1")) {
												integer = 1;
											} else {
												integer = 2;
											}
										} else {
											// 用户登录异常
											integer = 3;
										}
									}
									return integer;
								}

								@Override
								protected void onPostExecute(Integer result) {
									removeDialog(DIALOG_NICKNAME_UPDATE);
									if (result == 0) {
										// 未知错误
										Toast.makeText(PersonalModify.this, "未知错误", Toast.LENGTH_SHORT).show();
									} else if (result == 1) {
										// 更新成功
										Toast.makeText(PersonalModify.this, "更新成功", Toast.LENGTH_SHORT).show();
										// 更新性别
										removeDialog(DIALOG_GENDER);
										if (curTourist == null) {
											curTourist = MyApp.getTourist();
										}
										if (curTourist != null) {
											curTourist.setMemSex(memSex);
											MyApp.setTourist(curTourist);
											// 更新界面
											if (gender_TV != null) {
												// memSex is always 0 or 1 here, because memSex_local
												// can only take those values.
												if (memSex == 1) {
													gender_TV.setText("男");
												} else if (memSex == 0) {
													gender_TV.setText("女");
												}
											}
										}
									} else if (result == 2) {
										// 更新异常
										Toast.makeText(PersonalModify.this, "更新异常", Toast.LENGTH_SHORT).show();
									} else if (result == 3) {
										// 用户登录异常
										Toast.makeText(PersonalModify.this, "用户登录异常", Toast.LENGTH_SHORT).show();
									}
								}
							}.execute(new Integer[] { memSex_local });
						}
					}
				});
			} else {
				// 弹出框出错
				Toast.makeText(this, "qiandao_button is null", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	// 更新地区
	private String proName;
	/**
	 * Region values returned by CityChoiceActivity, kept in fields so that onPostExecute can store
	 * them after the request.
	 */
	private String cityname;
	private String homeTownName ;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 5 is handled, whatever the request code. data is then read without a
		// null check, so that result must carry an Intent.
		if(resultCode == 5){
			proName = data.getStringExtra("proName");
			cityname = data.getStringExtra("cityname");
			homeTownName = data.getStringExtra("homeTownName");
			// Missing extras become "" so that the task and its display code never see null.
			if(TextUtils.isEmpty(proName)){
				proName = "";
			}
			if(TextUtils.isEmpty(cityname)){
				cityname = "";
			}
			if(TextUtils.isEmpty(homeTownName)){
				homeTownName = "";
			}
			// A non-empty city is required, so province alone never triggers an update.
			if(!TextUtils.isEmpty(cityname)){
				if(DataPreload.NetWorkStatus(PersonalModify.this)) {
					showDialog(DIALOG_NICKNAME_UPDATE);
					// 异步任务
					new AsyncTask<String, Integer, Integer>() {

						@Override
						protected Integer doInBackground(String... params) {
							Integer integer = 0;
							// With an empty city this check fails and the task returns 0,
							// which shows the unknown-error toast.
							if (params != null && params.length == 3 && !TextUtils.isEmpty(params[1])) {
								String proName_to = params[0];
								String cityname_to = params[1];
								String homeTownName_to = params[2];
								if (MyApp.getTourist() != null) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("uid", MyApp.getTourist().getId());
									// All three keys are sent even when empty, in which case they
									// are sent as "".
									map.put("proName", proName_to);
									map.put("homeTownName", homeTownName_to);
									map.put("cityname", cityname_to);
									Result result = MemberUtil.updateMember(map);
									if (result.getCode().equals("1")) {
										integer = 1;
									} else {
										integer = 3;
									}
								} else {
									// 用户登录异常
									integer = 4;
								}
							}
							return integer;
						}

						@Override
						protected void onPostExecute(Integer result) {
							removeDialog(DIALOG_NICKNAME_UPDATE);
							if (result == 0) {
								// 未知错误
								Toast.makeText(PersonalModify.this, "未知错误", Toast.LENGTH_SHORT).show();
							} else if (result == 1) {
								// 更新成功
								Toast.makeText(PersonalModify.this, "更新成功", Toast.LENGTH_SHORT).show();
								if (!TextUtils.isEmpty(cityname)) {
									
									if (curTourist == null) {
										curTourist = MyApp.getTourist();
									}
									if (curTourist != null) {
										
										// Only non-empty values replace the tourist's fields. An
										// empty province therefore keeps the old stored proName,
										// while the row shows the city alone.
										if(!TextUtils.isEmpty(proName)){
											curTourist.setProName(proName);
										}
										if(!TextUtils.isEmpty(cityname)){
											curTourist.setCityName(cityname);
										}
										if(!TextUtils.isEmpty(homeTownName)){
											curTourist.setHomeTownName(homeTownName);
										}
										MyApp.setTourist(curTourist);
										String province_city = "";
										// Same display rule as init: "province city", or the city
										// alone, cut to 6 characters plus "...".
										if (!TextUtils.isEmpty(proName) && !TextUtils.isEmpty(cityname)) {
											province_city = proName + " " + cityname;
										} else if (!TextUtils.isEmpty(cityname)) {
											province_city = cityname;
										}
										if (!TextUtils.isEmpty(province_city) && province_city.length() > 6) {
											province_city = province_city.substring(0, 6) + "...";
										} else if (TextUtils.isEmpty(province_city)) {
											province_city = "";
										}
										// 更新界面
										if (city_TV != null) {
											city_TV.setText(province_city);
										}
									}
								}
							} else if (result == 3) {
								// 更新异常
								Toast.makeText(PersonalModify.this, "更新异常", Toast.LENGTH_SHORT).show();
							} else if (result == 4) {
								// 用户登录异常
								Toast.makeText(PersonalModify.this, "用户登录异常", Toast.LENGTH_SHORT).show();
							} 
						}
					}.execute(new String[] { proName,cityname,homeTownName });
				}
			}
		}
		// Runs for every result, including ones this method ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// A task that finishes after this still runs onPostExecute. Its refetch of curTourist and
		// its TextView null checks allow for these cleared fields.
		nickName_TV = null;
		gender_TV = null;
		birthdayTV2 = null;
		city_TV = null;
		tel_TV = null;
		curTourist = null;
		message_ok = null;
		tel_ok = null;
		birthday_my = null;
		proName = null;
		cityname = null;
		homeTownName = null;
		l1 = null;
		nickname_ok = null;
		super.onDestroy();
	}

}
