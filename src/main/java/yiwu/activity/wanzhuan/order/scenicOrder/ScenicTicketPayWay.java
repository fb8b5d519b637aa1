/*
 * Lets the user pick a payment way for an order. Tapping the alipay row reads the orderId int
 * extra, appends it to the pay-order address built by Config.server and opens that with an
 * ACTION_VIEW intent, so the payment page loads outside the app; the back button just finishes.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import yiwu.activity.R;
import com.dalnovio.util.Config;

//选择支付方式界面
public class ScenicTicketPayWay extends Activity {

	private RelativeLayout alipay; //支付宝
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_ticket_payway);

		initUI();
	}

	private void initUI() {
		alipay = (RelativeLayout) findViewById(R.id.alipay);
		alipay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//在浏览器中打开订单支付页面
				int orderId = getIntent().getIntExtra("orderId", 0);
				Log.i("ticketID","-----------订单ID："+orderId);
				// The order id comes from the "orderId" extra that ScenicTicketCheck sends.
				String host = Config.server("http://203.0.113.10:10130/pay/pay_order.htm?orderId=")+orderId;
				Uri uri = Uri.parse(host);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				startActivity(intent);
			}
		});

		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
