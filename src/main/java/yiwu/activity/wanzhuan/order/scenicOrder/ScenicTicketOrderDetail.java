/*
 * Shows the details of an order passed in as a serialized OrderInfoR under the order key. onCreate
 * reads the extra, then initUI writes the order number, seller name, visit time, amount,
 * buyer-facing status, receiver name and phone into their views; when the order or its OrderInfo
 * is null, every field keeps its layout text.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.OrderInfoR;

//进入查看订单逻辑，
public class ScenicTicketOrderDetail extends Activity {
	private OrderInfoR orderMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_order_detail);

		getIntentData();
		initUI();
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras(); //返回extras包，公用一个intent，调用putExtras()来存入数据。
			if(bundle != null) {
				orderMsg = (OrderInfoR) bundle.getSerializable("order");
			}
		}
	}

	private void initUI() {
		if(orderMsg != null && orderMsg.getOrderInfo() != null) {
			// Each view is looked up where it is written instead of kept in a field, since the
			// screen is filled once here and never updated; the amount is cast to int, dropping
			// any fraction.
			OrderInfo order = orderMsg.getOrderInfo();
			((TextView)findViewById(R.id.ticketID)).setText(order.getOrderNo());
			((TextView)findViewById(R.id.ticketName)).setText(order.getRefSellerName());
			((TextView)findViewById(R.id.playTime)).setText(order.getVisitTime());
			((TextView)findViewById(R.id.orderPrice)).setText("￥"+(int)order.getNeedMoney());
			((TextView)findViewById(R.id.payWay)).setText(order.getStatusToBuyer());
			((TextView)findViewById(R.id.userNmae)).setText(order.getReceiverName());
			((TextView)findViewById(R.id.userPhone)).setText(order.getReceiverPhone());
		}
	}
}
