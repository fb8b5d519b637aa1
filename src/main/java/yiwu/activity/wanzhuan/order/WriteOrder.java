/*
 * Collects and submits a hotel room order. It reads OrderData from the launching intent and builds
 * the stay dates and night count from HotelDetailActivity's static date fields. It then asks
 * PriceInfoTask for a one-room price, which MyHandle writes to the price view when QUERY_FINISH
 * arrives. The plus and minus buttons change the room count, add or remove guest-name rows and
 * show the room count times valOne. Tapping a name row opens ActivityOrderSelectPerson, and the
 * names it returns fill the rows. Submit checks names, phone and contact, builds a RoomReserveSo
 * and hands it to MemberUtil.getLogin.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.datastruct.hotel.PriceInfo;
import yiwu.datastruct.order.OrderData;
import yiwu.datastruct.result.PriceInfoR;
import yiwu.task.net.hotel.HotelOrderTask;
import yiwu.task.net.hotel.PriceInfoTask;
import yiwu.util.DateUtil;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;

/**
 * Class for order submit.<br>
 * 
 */
public class WriteOrder extends Activity implements View.OnClickListener {
	/**
	 * Taken from the "order" extra; it stays null when the intent has no extras bundle, yet initUI
	 * reads it before its own null check.
	 */
	private OrderData orderData;

	private Button addButton;

	private Button reduceButton;

	private TextView nameText;

	private TextView countText;

	private TextView typeView;

	private TextView countView;

	private TextView priceView;

	private EditText contact_mem;

	// 查询结束
	private static final int QUERY_FINISH = 14;

	/**
	 * Nights between the start and end dates from DateUtil.getBetweenDay; shown in countText and
	 * multiplied into the first valOne.
	 */
	private int dayss;

	/**
	 * Number of rooms; getIntentData raises it from 0 to 1, and the minus button never takes it
	 * below 1.
	 */
	private int personCount;

	private ImageButton submitButton;

	private LinearLayout personNameLayout;

	private TextView userNameText;

	private TextView timeTextView;

	private RelativeLayout timeRelativeLayout;
	/**
	 * Check-in hour sent on submit; starts at 18, follows the picker through its listener and is
	 * copied to timeTextView only when OK is pressed.
	 */
	private int hourOfDay;

	// 时间设置
	private TimePicker time = null;

	private Button dbtok;

	private Button dbtcal;

	private TextView dateText;

	private String startDateString;

	private String endDateString;

	private ProgressDialog processDialog;

	/**
	 * Request code that onActivityResult matches to know the result came from the guest selector.
	 */
	private final int SELECT_PERSON = 12;
	/**
	 * Separates year, month and day in the shown dates; submitData swaps it for "-" before
	 * sending.
	 */
	private static final String DATE_SPLITER = "/";

	private final int SPECIAL_REQUEST = 13;

	/**
	 * Price of one room for the whole stay: first unit price times nights, then replaced by the
	 * server total when the query succeeds.
	 */
	private int valOne;

	private HotelOrderTask.RoomReserveSo so;

	private EditText et_phone;

	/**
	 * Static, so each onCreate overwrites it; PriceInfoTask posts its QUERY_FINISH result to it.
	 */
	public static Handler mHandler;

	/** 选择入住人列表<br> */
	private ArrayList<String> checkInPersonList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_order);
		// Created before the price task starts so that the task has a handler to post its result
		// to.
		mHandler = new MyHandle();
		// 分配空间
		checkInPersonList = new ArrayList<String>();

		getIntentData();
		initUI();
		// The progress dialog and price query run only with order data; with no network the task
		// is not started, and the cancelable dialog stays until the user dismisses it.
		if (orderData != null) {
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);

			processDialog.show();

			Map<String, Object> map = new HashMap<String, Object>();
			// Asks for a single room, so the total is a per-room value that the count buttons
			// scale by personCount.
			map.put("reserveNum", 1);
			map.put("id", orderData.getProductId());
			map.put("endDay", orderData.getEndDate());
			map.put("startDay", orderData.getStartDate());
			if (DataPreload.NetWorkStatusSimple(this)) {
				PriceInfoTask priceInfoTask = new PriceInfoTask(map, mHandler,
						this, QUERY_FINISH);
				priceInfoTask.execute();
			}
		}
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				orderData = (OrderData) bundle.getSerializable("order");
				Log.i("name", "-----------------name: " + orderData.getName());
			}
		}
		// Runs whether or not extras exist, giving the first room count of 1 shown by initUI.
		personCount++;
	}

	/**
	 * 查询结束<br>
	 * 
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case QUERY_FINISH:
				// A null result or a failed cast keeps the earlier valOne, so the local estimate
				// is still shown and the dialog still hides.
				if (msg.obj != null) {
					try {
						PriceInfoR priceInfoR = (PriceInfoR) msg.obj;
						if (priceInfoR != null) {
							PriceInfo curPriceInfo = priceInfoR.getPriceInfo();
							if (curPriceInfo != null) {
								valOne = curPriceInfo.getTotalPrice();
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();

					}

				}
				// Shows valOne alone, not multiplied by personCount.
				priceView.setText("￥" + valOne);
				if (processDialog != null) {
					processDialog.hide();
				}
				break;
			default:
				break;
			}
		}
	}

	private void initUI() {
		// 初始时间
		hourOfDay = 18;
		timeTextView = (TextView) findViewById(R.id.timeTextView);
		timeTextView.setText("" + hourOfDay);
		timeRelativeLayout = (RelativeLayout) findViewById(R.id.timeRelativeLayout);

		time = (TimePicker) findViewById(R.id.time);
		// The picker opens at the current time, but hourOfDay stays 18 until the user moves it.
		time.setIs24HourView(true);
		// 系统时间
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// 设置当前系统的小时和分钟
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		// 监听时间变化
		TimePicker.OnTimeChangedListener otcl = new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				hourOfDay = hour;
			}
		};
		time.setOnTimeChangedListener(otcl);

		reduceButton = (Button) findViewById(R.id.reduceButton);
		addButton = (Button) findViewById(R.id.addButton);
		countView = (TextView) findViewById(R.id.countView);
		// 商品名称
		nameText = (TextView) findViewById(R.id.orderName);
		// 天数
		countText = (TextView) findViewById(R.id.cocuntText);
		// 类型
		typeView = (TextView) findViewById(R.id.TypeView);

		// 价格
		priceView = (TextView) findViewById(R.id.price);

		// 用户名称
		userNameText = (TextView) findViewById(R.id.userName);

		// 日期
		dateText = (TextView) findViewById(R.id.dateText);

		et_phone = (EditText) findViewById(R.id.et_phone);
		contact_mem = (EditText) findViewById(R.id.contact_mem);

		// Calendar months are zero-based, so one is added for display; start_month 4 with
		// start_day 9 gives ".../5/9".
		startDateString = new StringBuilder(String.valueOf(HotelDetailActivity.start_year))
				.append(DATE_SPLITER).append(HotelDetailActivity.start_month + 1)
				.append(DATE_SPLITER).append(HotelDetailActivity.start_day).toString();

		endDateString = new StringBuilder(String.valueOf(HotelDetailActivity.end_year)).append(
				DATE_SPLITER).append(HotelDetailActivity.end_month + 1).append(DATE_SPLITER)
				.append(HotelDetailActivity.end_day).toString();

		Calendar start = Calendar.getInstance();
		// Passed without the +1 because Calendar.set takes zero-based months; both instances keep
		// the current time of day, so it cancels out in the difference.
		start.set(HotelDetailActivity.start_year, HotelDetailActivity.start_month,
				HotelDetailActivity.start_day);

		Calendar end = Calendar.getInstance();
		end.set(HotelDetailActivity.end_year, HotelDetailActivity.end_month,
				HotelDetailActivity.end_day);

		// 获取日期差
		long days = DateUtil.getBetweenDay(start.getTime(), end.getTime());
		dayss = (int) days;

		String dateStr = new StringBuilder(startDateString).append("-").append(
				endDateString).toString();
		dateText.setText(dateStr);

		userNameText.setOnClickListener(this);

		String userName = orderData.getUserName();
		if (userName == null || userName.trim().equals("")) {
			userNameText.setHint("姓名，每间填一人");
		} else {
			userNameText.setText(userName);
		}

		nameText.setText(orderData.getName());
		countText.setText(dayss + "");
		typeView.setText(orderData.getProductAttribute());
		if (orderData != null) {
			// Truncated to int; a unit price of 199.5 over 2 nights gives 399.
			valOne = (int) (orderData.getUnitPrice() * dayss);
		}
		// 入住人姓名
		personNameLayout = (LinearLayout) findViewById(R.id.personName);

		// 提交
		submitButton = (ImageButton) findViewById(R.id.submitButton);
		// 初始化
		countView.setText(personCount + "");

		// 减少
		reduceButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps at least one room; the last name row is removed only while more than one
				// row exists.
				if (personCount > 1) {
					if (personNameLayout.getChildCount() > 1) {
						personNameLayout.removeViewAt(personNameLayout
								.getChildCount() - 1);
					}
					countView.setText((--personCount) + "");
					// Shown price is rooms times per-room price, e.g. 3 × 399 = 1197.
					int val = personCount * valOne;
					priceView.setText("￥" + val);
				}
			}

		});

		// 时间选择
		timeRelativeLayout
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Shows the hour panel; OK hides it and copies hourOfDay into
						// timeTextView.
						findViewById(R.id.hour_include).setVisibility(
								View.VISIBLE);
					}
				});

		// 确定
		dbtok = (Button) findViewById(R.id.dbtok);
		// 取消
		dbtcal = (Button) findViewById(R.id.dbtcal);
		dbtok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.hour_include).setVisibility(View.GONE);
				timeTextView.setText("" + hourOfDay);
			}
		});

		dbtcal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the panel without updating timeTextView.
				findViewById(R.id.hour_include).setVisibility(View.GONE);
			}
		});

		// 增加
		addButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each extra room gets its own empty name row, keeping row count in step with
				// personCount.
				countView.setText((++personCount) + "");
				int val = personCount * valOne;
				// 显示在界面
				priceView.setText("￥" + val);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);

				final TextView moreText = new TextView(WriteOrder.this);
				moreText.setLayoutParams(params);
				moreText.setTextAppearance(getApplicationContext(),
						R.style.order_detail_hint);

				moreText.setHint("姓名，每间填一人");
				moreText.setClickable(true);
				moreText.setBackgroundDrawable(null);
				moreText.setPadding(0, 0, 0, 0);

				// The new row uses the activity's onClick, so tapping it opens the guest selector.
				moreText.setOnClickListener(WriteOrder.this);

				personNameLayout.addView(moreText);
			}
		});

		// 选择入住人姓名
		personNameLayout
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		// 提交
		submitButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submitData();
					}
				});

		RelativeLayout specialRelativeLayout = (RelativeLayout) findViewById(R.id.specialRelativeLayout);
		specialRelativeLayout
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText("订单填写");

	}

	/** 提交数据<br> */
	private void submitData() {
		// Every name row must be filled; the first empty one shows a toast and stops submission.
		// Names are joined as "a,b,".
		int editTextNum = personNameLayout.getChildCount();
		TextView et = null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < editTextNum; i++) {
			et = (TextView) personNameLayout.getChildAt(i);
			if (TextUtils.isEmpty(et.getText())) {
				Toast.makeText(getApplicationContext(), "请输入入住人信息！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				sb.append(et.getText()).append(",");
			}
		}
		// Only reached with an empty builder when the layout has no children at all.
		if (sb.length() == 0) {
			Toast.makeText(getApplicationContext(), "请输入入住人信息！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		String phone = et_phone.getText() + "";
		// Checks run in order: phone present, phone format, then contact name; only the first
		// failure is reported.
		if (TextUtils.isEmpty(et_phone.getText())) {
			Toast.makeText(getApplicationContext(), "电话号码必须输入！",
					Toast.LENGTH_SHORT).show();
		} else if (!MyUtil.isValideCellPhoneNumber(phone)) {
			Toast.makeText(getApplicationContext(), "电话号码格式不正确！",
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(contact_mem.getText())) {
			Toast.makeText(getApplicationContext(), "联系人必须输入！",
					Toast.LENGTH_SHORT).show();
		} else {

			so = new HotelOrderTask.RoomReserveSo();
			// 宾馆
			so.setType(1);
			so.setHotelPhone(orderData.getPhone());
			so.setPolicyId(orderData.getPolicyId());
 
			try {
				// The server form uses "-" as separator, e.g. ".../5/9" becomes "...-5-9".
				so.setCheckinDate(startDateString.replace(DATE_SPLITER, "-"));
				so.setLeaveDate(endDateString.replace(DATE_SPLITER, "-"));
			} catch (Exception e) {
				e.printStackTrace();
			}

			so.setReserveNum(personCount);
			// 入住人电话
			so.setReceiverPhone(et_phone.getText() + "");
			// 入住人名字
			so.setReceiverName(contact_mem.getText() + "");
			so.setHotelName(orderData.getName());
			// 客人姓名
			so.setCustomerNames(contact_mem.getText() + "");
			// 入住人
			so.setRealName(sb.deleteCharAt(sb.length() - 1).toString());

			// 入住时间
			so.setCheckinTime(hourOfDay);

			// 设置天数
			so.setDays(DateUtil.getQuot(
					startDateString.replace(DATE_SPLITER, "-"), endDateString
							.replace(DATE_SPLITER, "-")));

			// 会员登录--->提交订单
			MemberUtil.getLogin("ActivityCheckOrder", this, so);
		}
	}

	@Override
	public void onClick(View v) {
		// Any TextView click, including userNameText, opens the selector, which receives the names
		// chosen last time.
		if (v instanceof TextView) {
			Intent intent = new Intent(this, ActivityOrderSelectPerson.class);
			ArrayList<String> intent_init_name_list = new ArrayList<String>();
			intent_init_name_list.add("王小明");
			intent.putStringArrayListExtra("intent_init_name_list",
					checkInPersonList);
			intent.putExtra("intent_init_loginin_username", "王小明");
			this.startActivityForResult(intent, SELECT_PERSON);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clears every name row, then fills them in order with the returned names; extra names are
		// dropped, so 3 names and 2 rows keep the first two. checkInPersonList records only the
		// names placed, and a missing list is caught by the catch block.
		if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PERSON) {
			if (data != null && data.getExtras() != null) {
				try {
					ArrayList<String> resultNameList = data
							.getStringArrayListExtra("result_intent_name_list");
					int resultNameListSize = resultNameList.size();
					int editTextNum = personNameLayout.getChildCount();
					// 清除
					checkInPersonList.clear();
					TextView tv = null;
					// 清空
					for (int i = 0; i < editTextNum; i++) {
						tv = (TextView) personNameLayout.getChildAt(i);
						tv.setText("");
					}
					int index = 0;
					for (String name : resultNameList) {
						// 超出姓名栏数量时停止
						if (index >= editTextNum) {
							break;
						}
						tv = (TextView) personNameLayout.getChildAt(index);
						tv.setText(name);
						checkInPersonList.add(name);
						index++;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
