/*
 * Shows a confirmation of a food-package order by sending the search object from the "MY_MAP"
 * extra through HotelOrderTask and showing the OrderInfo that comes back. The task's reply reaches
 * the handler with what RESERVE_MEISHI; the handler stores mOrderInfo and calls refreshUI, which
 * sets name, totalPrice and itemcount from the first order detail. The detail button uses these
 * fields and does nothing until the reply has arrived. The next button forwards the original
 * extras plus mOrderInfo to MeiShiOrderPayWays.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.order.OrderDetail;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.task.net.hotel.HotelOrderTask;

public class MeiShiCheckOrder extends Activity {
    /**
     * Extra key shared with MeiShiOrderPayWays for passing the OrderInfo.
     */
    public static final String INTENT_ROOM_RESERVE_OBJ = "intent_room_reserve_obj";
	
	TextView tvHotelName,tvTotalPrice,
							tvTotalDays,
							tvHotelPhone;
	private TextView tv_roominfo;
	Button btnCheckDetail;
	private HotelOrderTask.RoomReserveSo so; 
	private int totalPrice; 
	private String phone;
	private String name;
	private int itemcount; //购买份数
	private Button nextButton;
	private OrderInfo mOrderInfo;
	protected final int RESERVE_MEISHI = 11;
	/**
	 * The handler is created during construction, so it is bound to the looper of the thread that
	 * builds the activity; messages with another what or a null obj are ignored.
	 */
	protected Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			int what = msg.what; 
			if (what == RESERVE_MEISHI && msg.obj != null) {
				mOrderInfo = ((OrderInfoR) msg.obj).getOrderInfo();
				refreshUI();
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meishi_check_order);
		 Intent intent = getIntent();
	     if(intent != null && intent.getExtras()!= null) {
	    	 // If the extra is missing, so stays null and is still passed to the task.
	    	 so = (HotelOrderTask.RoomReserveSo) intent.getSerializableExtra("MY_MAP");
	     }
	    
	    
		tvHotelName = (TextView) findViewById(R.id.tv_hotelname);
		tvTotalPrice = (TextView) findViewById(R.id.tv_totalprice);
		tvTotalDays = (TextView) findViewById(R.id.tv_total_days);
		tvHotelPhone = (TextView) findViewById(R.id.tv_hotel_phone);
		btnCheckDetail = (Button) findViewById(R.id.btn_check_detail);
		nextButton = (Button) findViewById(R.id.nextButton);
		tv_roominfo = (TextView) findViewById(R.id.tv_roominfo);
		
		btnCheckDetail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOrderInfo==null){
					return;
				}
				Intent intent = new Intent(MeiShiCheckOrder.this,ActivityOrderDetail.class);
				intent.putExtras(getIntent());
				HashMap<String ,String> map = new HashMap<String,String>(10);
				// name and totalPrice come from refreshUI, so they stay null and 0 if the order
				// has no detail entries.
				map.put("1购买套餐：",name);
				map.put("2订单价格：",totalPrice+"");
				map.put("3支付方式：",mOrderInfo.getStatusToBuyer());
				map.put("4保留时效：","订单保留至购买后3天时间，如需更有保障，可使用在线支付。");
				if(mOrderInfo.getSellerTel()!=null){
					map.put("5联系方式：",mOrderInfo.getSellerTel());
				}else{
					map.put("5联系方式：","暂无");
				}
				
				HashMap<String ,String> map1 = new HashMap<String,String>(2);
				// The receiver name is the key and the phone text is the value.
				map1.put(mOrderInfo.getReceiverName(), "电话："+mOrderInfo.getReceiverPhone()); 
				
				intent.putExtra("map", map); 
				intent.putExtra("map1",map1);
				intent.putExtra("btxt", "购买人信息");
				startActivity(intent);
				
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				//点击走支付
				Intent intent = new Intent(MeiShiCheckOrder.this, MeiShiOrderPayWays.class);//支付方式界面
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(INTENT_ROOM_RESERVE_OBJ,mOrderInfo);
				// The original extras are copied first, then mOrderInfo is added under
				// INTENT_ROOM_RESERVE_OBJ, even if no reply has arrived yet.
				intent.putExtras(getIntent()); 
				intent.putExtras(mBundle);
				startActivity(intent);
				
			}
		});
		init(so);
		
	}
	
	private void init(HotelOrderTask.RoomReserveSo so) {
		HotelOrderTask task = new HotelOrderTask(handler,RESERVE_MEISHI,2);
		task.search(so);
	}
	private void refreshUI() {
		if(mOrderInfo==null){
			return;
		}
		if(mOrderInfo.getSellerTel()!=null){
			tvHotelPhone.setText("联系电话："+ mOrderInfo.getSellerTel());
		}else{
			tvHotelPhone.setText("联系电话：暂无");
		}
		
		tv_roominfo.setText(mOrderInfo.getStatusToSeller());
		
		if(mOrderInfo!=null){
			
			OrderDetail curOrderDetail=null;
			List<OrderDetail> mylist = mOrderInfo.getDetailList();
			// Only the first detail entry is shown; a null or empty list leaves the name, price
			// and count views unchanged.
			if(mylist!=null&&mylist.size()>0){
				curOrderDetail=mylist.get(0);
			}
			
			if(curOrderDetail!=null){
				//餐厅名称
				name = curOrderDetail.getRefName();
				tvHotelName.setText(name); 
				//总价
				totalPrice = (int) curOrderDetail.getDonePrice();
				tvTotalPrice.setText("￥"+totalPrice);
				itemcount=curOrderDetail.getBuyNum();
				
				tvTotalDays.setText(itemcount+"份");
			} 
		} 
	}


}
