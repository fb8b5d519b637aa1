/*
 * Shows an order form for one combo fetched by the id in the launching intent, then hands the
 * filled-in order on for login and checking. onCreate reads the id and WebTask loads the combo in
 * the background; initUI binds the views and wires the quantity and submit buttons only when that
 * combo comes back non-null, so every handler relies on mCombo being set. itemCount is shared
 * state: it starts at 1, the plus and minus buttons change it and reprice, and submitData and
 * SubmitOrderTask send it as the reserve number. LoginTask stores a session id in MyApp and then
 * runs WebTask again.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.app.MyApp;
import yiwu.datastruct.combo.Combo;
import yiwu.datastruct.order.GoodsBookItem;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.ComboR;
import yiwu.task.net.hotel.HotelOrderTask;
import yiwu.util.ComboUtil;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import com.dalnovio.util.Config;

public class MeiShiWriteOrder extends Activity implements OnClickListener {
	private TextView nameText, priceView, countView;
	private Combo mCombo;
	private EditText userNameText;
	private EditText et_phone;
	private Button addButton, reduceButton;
	/**
	 * Quantity ordered; getIntentData raises it to 1 before any view exists, and the minus button
	 * never takes it below 1.
	 */
	private int itemCount;
	private LinearLayout personNameLayout;
	/**
	 * Created empty in WebTask.onPostExecute and passed as the initial name list when the person
	 * picker is opened.
	 */
	private ArrayList<String> checkInPersonList;
	private String startDateString, endDateString;
	private final static String DATE_SPLITER = "/";
	private ImageButton submitButton;
	/**
	 * Combo id read from the intent extra "id"; it stays 0 when the intent has no extras.
	 */
	private long mId;
	/**
	 * Request code used when starting ActivityOrderSelectPerson.
	 */
	private final int SELECT_PERSON = 12;
	protected final int RESERVE_HOTEL = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meishi_write_order);
		// Must run before WebTask starts so that the task loads the combo for the right id.
		getIntentData();
		WebTask webTask = new WebTask();
		webTask.execute();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				mId = b.getLong("id");
			}
		}
		// Sets the starting quantity to 1, so the count view and the first price show one item.
		itemCount++;
	}

	private void initUI() {
		reduceButton = (Button) findViewById(R.id.reduceButton);
		addButton = (Button) findViewById(R.id.addButton);
		countView = (TextView) findViewById(R.id.countView);
		nameText = (TextView) findViewById(R.id.orderName);
		priceView = (TextView) findViewById(R.id.price);
		userNameText = (EditText) findViewById(R.id.userName);
		userNameText.setText("李明");
		et_phone = (EditText) findViewById(R.id.et_phone);
		nameText.setText(mCombo.getName());
		// The cast drops any fraction: a discount price of 12.8 shows as ￥12.
		int val = (int) mCombo.getDiscountPrices();
		priceView.setText("￥" + val);
		personNameLayout = (LinearLayout) findViewById(R.id.personName);
		submitButton = (ImageButton) findViewById(R.id.submitButton);
		countView.setText(itemCount + "");
		reduceButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stops at 1. From 3 items at 12.5 each, one press gives 2 items and ￥25.
				if (itemCount > 1) {
					countView.setText("" + --itemCount);
					// The line total is count times unit price, truncated after the
					// multiplication: 3 × 12.5 = 37.5 shows ￥37.
					int val = (int) (itemCount * mCombo.getDiscountPrices());
					priceView.setText("￥" + val);
				}
			}
 
		});
		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				countView.setText("" + ++itemCount);
				int val = (int) (itemCount * mCombo.getDiscountPrices());
				priceView.setText("￥" + val);
			}
		});
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitData();
			}
		});
		TextView view = (TextView) findViewById(R.id.tv_title);
		view.setText("订单填写");
	}

	private void submitData() {
		// Empty checks run first so the name and phone format checks only see non-empty text; the
		// first failing check shows its toast and nothing is submitted.
		if (TextUtils.isEmpty(userNameText.getText())) {
			Toast.makeText(getApplicationContext(), "购买人信息不能为空！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(et_phone.getText())) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!MyUtil.isValideName("" + userNameText.getText())) {// 验证姓名
			Toast.makeText(getApplicationContext(), "姓名输入不合法！", Toast.LENGTH_SHORT).show();
		} else if (!MyUtil.isValideCellPhoneNumber("" + et_phone.getText())) {// 验证电话号码
			Toast.makeText(getApplicationContext(), "电话号码格式不正确！", Toast.LENGTH_SHORT).show();
		} else {
			// The order carries a single item: this combo's id with the current quantity.
			List<GoodsBookItem> goodsBookItemList = new ArrayList<GoodsBookItem>();
			GoodsBookItem curGoodsBookItem1 = new GoodsBookItem();
			curGoodsBookItem1.setGoodsId(mCombo.getId());
			curGoodsBookItem1.setReserveNum(itemCount);
			goodsBookItemList.add(curGoodsBookItem1);
			HotelOrderTask.RoomReserveSo curRoomReserveSo = new HotelOrderTask.RoomReserveSo();
			// The seller phone comes from a static field of RestaurantDetailActivity; province,
			// city, area and street are fixed values, and the type is always 2.
			curRoomReserveSo.setHotelPhone(RestaurantDetailActivity.sellerPhone);
			curRoomReserveSo.setReceiverName(userNameText.getText().toString());
			curRoomReserveSo.setReceiverPhone(et_phone.getText().toString());
			curRoomReserveSo.setReceiverProvince("浙江省");
			curRoomReserveSo.setReceiverCity("杭州市");
			curRoomReserveSo.setReceiverArea("余杭区");
			curRoomReserveSo.setReceiverAddress("五常街道");
			curRoomReserveSo.setGoodsBookItemList(goodsBookItemList);
			curRoomReserveSo.setType(2);
			// The filled order object goes to MemberUtil.getLogin together with this activity and
			// the tag string; this method does nothing after that call.
			MemberUtil.getLogin("MeiShiCheckOrder", MeiShiWriteOrder.this, curRoomReserveSo);
		}

	}

	@Override
	public void onClick(View v) {

		// Reacts only when the clicked view is the name field; it opens the person picker with the
		// SELECT_PERSON request code.
		if (v == userNameText) {
			Intent intent = new Intent(MeiShiWriteOrder.this, ActivityOrderSelectPerson.class);
			List<String> nameList = new ArrayList<String>();
			nameList.add("李明");
			intent.putStringArrayListExtra("intent_init_name_list", checkInPersonList);
			intent.putExtra("intent_init_loginin_username", "李明");
			startActivityForResult(intent, SELECT_PERSON);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Places the order in the background through ComboUtil.getOrderInfo and, on success, opens
	 * MeiShiCheckOrder with the first returned OrderInfo, the quantity and the combo name.
	 */
	public class SubmitOrderTask extends AsyncTask<Void, Void, Void> {

		private List<OrderInfo> myList;
		String resultStr;

		@Override
		protected Void doInBackground(Void... params) {
			List<GoodsBookItem> goodsBookItemList = new ArrayList<GoodsBookItem>();
			GoodsBookItem curGoodsBookItem1 = new GoodsBookItem();
			curGoodsBookItem1.setGoodsId(mCombo.getId());
			curGoodsBookItem1.setReserveNum(itemCount);
			goodsBookItemList.add(curGoodsBookItem1);
			
			// The single-item goods list is turned into a string by MyUtil.getGoodsBookItemString
			// before it is sent.
			myList = ComboUtil.getOrderInfo(userNameText.getText().toString(),
					et_phone.getText().toString(), "浙江省", "杭州市", "余杭区", "无常街道",
					MyUtil.getGoodsBookItemString(goodsBookItemList));
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			boolean isSuccess = false;
			// Success needs a non-empty list whose first element is non-null; a null list, an
			// empty list or a null first entry all end in the retry toast.
			if (myList != null && myList.size() > 0) {
				OrderInfo curOrderInfo = myList.get(0);
				if (curOrderInfo != null) {
					isSuccess = true;
					Intent intent = new Intent(MeiShiWriteOrder.this, MeiShiCheckOrder.class);
					intent.putExtra("intent_room_reserve_obj", curOrderInfo);
					intent.putExtra("num", itemCount);
					intent.putExtra("itemname", mCombo.getName());
					startActivity(intent);
				}
			}
			if (!isSuccess) {
				Toast.makeText(getApplicationContext(), "预定错误，请重新填写!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Logs in with a GET request to mem/login.htm carrying a bind phone and password, and keeps
	 * the raw reply in resultStr for onPostExecute.
	 */
	public class LoginTask extends AsyncTask <Void,Void,Void>{
		String resultStr;
		@Override
		protected Void doInBackground(Void... arg0) {
			StringBuilder sb = new StringBuilder();
			String host=Config.server("http://203.0.113.10:10130/");
			sb.append(new StringBuilder(String.valueOf(host)).append("mem/login.htm?")
					.toString()).append("bindPhone=")
					.append("13000000000").append("&password=")
					.append("PASSWORD_PLACEHOLDER");
		
			resultStr = HttpUtil.query(sb.toString());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// An empty or null reply shows a toast and stops here.
			if (TextUtils.isEmpty(resultStr)) {
				Toast.makeText(getApplicationContext(), "resultStr为空！", Toast.LENGTH_SHORT).show();
			}else {
				try {
					JSONObject jobj = new JSONObject(resultStr);
	    			int returnType = jobj.optInt("returnType");
					// A returnType of 2 marks a failed login and shows the server's msg; any other
					// value, including a missing one read as 0, is treated as success.
					if(returnType == 2){
						Toast.makeText(getApplicationContext(), jobj.getString("msg"), Toast.LENGTH_SHORT).show();
					}else{
						jobj = jobj.getJSONObject("data");
						MyApp app = MyApp.getInstance();
						String sessionID = jobj.optString("sessionId");
						// The sessionId from the data object is stored in MyApp, after which
						// WebTask runs again to load the combo.
						app.setSESSIOINID(sessionID);
						Toast.makeText(getApplicationContext(), "登陆成功："+sessionID, Toast.LENGTH_SHORT).show();
						WebTask webTask = new WebTask();
						webTask.execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Loads the combo for mId off the main thread and builds the form once it is back.
	 */
	class WebTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			ComboR goods = ComboUtil.getComboById(mId);
			mCombo = goods.getCombo();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// initUI runs only when a combo was loaded; if mCombo is null, the form is never
			// bound.
			if (mCombo != null) {
				checkInPersonList = new ArrayList<String>();
				initUI();
			}
		}
	}
}
