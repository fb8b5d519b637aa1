/*
 * Shows a hotel reservation for confirmation. onCreate reads the reservation request from the
 * "MY_MAP" extra, wires two buttons, then hands the request to HotelOrderTask. The task's reply
 * comes back to the handler as a RESERVE_HOTEL message. On a reply without an error code, the
 * handler copies the order and the request's stay details into fields and a MyBeanThree, and
 * refreshUI fills the views from those fields. The detail button turns the same fields into string
 * maps for ActivityOrderDetail, and the next button passes the MyBeanThree to
 * ActivityOrderPayWays, so both carry useful data only after the reply has arrived.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.my.MyBeanThree;
import yiwu.datastruct.order.OrderDetail;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.task.net.hotel.HotelOrderTask;

public class ActivityCheckOrder extends Activity {

	TextView tvHotelName, tvRoomInfo, tvTotalPrice;
	TextView tvStartDate, tvEndDate, tvTotalDays, tvHotelPhone;
	Button btnCheckDetail;
	private Button nextButton;

	private HotelOrderTask.RoomReserveSo so;
	private MyBeanThree myBeanThree;

	private OrderInfo curOrderInfo;
	private long days;
	private String phone;
	private String startDate;
	private String endDate;

	/**
	 * Price of the first order detail, truncated to int by refreshUI. It stays 0 until a reply
	 * with a detail arrives, and the detail button sends it as the order price.
	 */
	private int val;

	/**
	 * Message code given to HotelOrderTask so that its reply can be recognised in handleMessage.
	 */
	protected final int RESERVE_HOTEL = 11;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may update views directly.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case RESERVE_HOTEL:
				OrderInfoR curOrderInfoR = (OrderInfoR) msg.obj;
				String code = curOrderInfoR.getCode();
				// A non-empty code other than "1" counts as failure: the server's message is shown
				// and the screen closes. An empty or null code falls through to the success path.
				if (!TextUtils.isEmpty(code) && !code.equals("1")) {
					// 提示错误信息
					Toast.makeText(ActivityCheckOrder.this.getApplicationContext(), curOrderInfoR.getCodeMsg(), Toast.LENGTH_SHORT).show();
					ActivityCheckOrder.this.finish();
					return;
				}

				OrderInfo curOrderInfo = curOrderInfoR.getOrderInfo();

                // A reply with no order leaves every field unchanged, so the views keep their
                // layout defaults and the buttons keep sending empty data.
                if (curOrderInfo != null) {
                    ActivityCheckOrder.this.curOrderInfo = curOrderInfo;
                    // The stay details are taken from the request that was sent, not from the
                    // reply.
                    days = so.getDays();
                    phone = so.getHotelPhone();
                    startDate = so.getCheckinDate();
                    endDate = so.getLeaveDate();

                    myBeanThree = new MyBeanThree();
                    myBeanThree.setOrderInfo(ActivityCheckOrder.this.curOrderInfo);
                    myBeanThree.setDays(days);
                    myBeanThree.setPhone(phone);
                    myBeanThree.setStartDate(startDate);
                    myBeanThree.setEndDate(endDate);
                    myBeanThree.setCheckinTime(so.getCheckinTime());
                    
                    refreshUI();
                }
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_check_order);

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// so stays null when the intent has no extras, and init still passes it to the task.
			so = (HotelOrderTask.RoomReserveSo) intent.getSerializableExtra("MY_MAP");
		}

		tvHotelName = (TextView) findViewById(R.id.tv_hotelname);
		tvRoomInfo = (TextView) findViewById(R.id.tv_roominfo);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalprice);
		tvStartDate = (TextView) findViewById(R.id.tv_start_date);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
		tvHotelPhone = (TextView) findViewById(R.id.tv_hotel_phone);

		btnCheckDetail = (Button) findViewById(R.id.btn_check_detail);
		nextButton = (Button) findViewById(R.id.nextButton);

		btnCheckDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ActivityCheckOrder.this, ActivityOrderDetail.class);
				// Copies every incoming extra of this screen, including "MY_MAP", onto the detail
				// intent.
				intent.putExtras(ActivityCheckOrder.this.getIntent());

				// Each key carries a leading digit, because a HashMap keeps no order of its own.
				HashMap<String, String> map = new HashMap<String, String>(10);

				if (curOrderInfo != null) {
					OrderDetail curOrderDetail = null;
					List<OrderDetail> mylist = curOrderInfo.getDetailList();
					if (mylist != null && mylist.size() > 0) {
						curOrderDetail = mylist.get(0);
					}
					// Hotel, dates, price and room type are added only when a first detail exists.
					// Payment and contact entries are always added.
					if (curOrderDetail != null) {
						map.put("1入住酒店：", curOrderInfo.getRefSellerName());
						map.put("2入住时间：", startDate);
						map.put("3离店时间：", endDate);
						map.put("4订单价格：", "" + val);
						map.put("5入住房型：", curOrderDetail.getRefName());
					}
					map.put("6支付方式：", " ");
					map.put("7联系方式：", phone);

                    HashMap<String, String> map1 = new HashMap<String, String>(2);
					// map1 holds a single entry: the receiver name as key, and the phone with its
					// label as value.
					map1.put(curOrderInfo.getReceiverName(), "电话：" + curOrderInfo.getReceiverPhone());

					intent.putExtra("map", map);
					intent.putExtra("map1", map1);

					// Nothing starts while curOrderInfo is null, so clicks made before the reply
					// do nothing.
					startActivity(intent);
				}

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityCheckOrder.this, ActivityOrderPayWays.class);

                Bundle mBundle = new Bundle();        
                // myBeanThree stays null until a successful reply, so an earlier click passes a
                // null bean.
                mBundle.putSerializable("mybeanthree", myBeanThree);
                intent.putExtras(mBundle);
                startActivity(intent);
			}
		});

		init(so);
	}

	private void init(HotelOrderTask.RoomReserveSo so) {

		// The task reports back through handler with the RESERVE_HOTEL code. The third argument is
		// passed as given.
		HotelOrderTask task = new HotelOrderTask(handler, RESERVE_HOTEL, 1);
		task.search(so);
	}

	private void refreshUI() {

		if (curOrderInfo != null) {
			OrderDetail curOrderDetail = null;
			List<OrderDetail> mylist = curOrderInfo.getDetailList();
			if (mylist != null && mylist.size() > 0) {
				curOrderDetail = mylist.get(0);
			}
			if (curOrderDetail != null) {
				tvRoomInfo.setText(curOrderDetail.getRefName());
				// The cast drops the fraction: a done price of 299.8 becomes 299 and is shown as
				// ￥299.
				val = (int) curOrderDetail.getDonePrice();
				tvTotalPrice.setText("￥" + val);
			}
			tvHotelName.setText(curOrderInfo.getRefSellerName());
			tvHotelPhone.setText("联系酒店 : " + phone);
			tvEndDate.setText(endDate);
			tvStartDate.setText(startDate);
			tvTotalDays.setText("" + days + "天");

		}
	}
}
