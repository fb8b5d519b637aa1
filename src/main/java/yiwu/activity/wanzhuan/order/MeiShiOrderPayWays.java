/*
 * Shows payment choices for the order received from MeiShiCheckOrder under
 * INTENT_ROOM_RESERVE_OBJ. onCreate hides the advance-payment row and the tip, reads the order's
 * id into reserveId, and then initUI wires the buttons. Tapping the Alipay row builds a payment
 * URL that ends with reserveId and opens it through an ACTION_VIEW intent, so another app handles
 * the payment. The OK button is hidden during set-up, and its handler acts only when the
 * advance-payment box is checked.
 */
package yiwu.activity.wanzhuan.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.BookPayR;
import com.dalnovio.util.Config;

public class MeiShiOrderPayWays extends Activity{
	private Button backButton, okButton; 
	private CheckBox advancePaymentBox, alipayBox;
	private RelativeLayout advancePayment;
	private RelativeLayout alipayPayment;
	private WebView webView;
	private ProgressDialog processDialog;
 
	public int payType; // 支付方式
	/**
	 * Stays 0 when no OrderInfo was passed, and that 0 then goes into the payment URL.
	 */
	public int reserveId;
	OrderInfo mOrderInfo;
	private BookPayR mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_ways);
		findViewById(R.id.advancePayment).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.tv_tip);
		tv.setVisibility(View.GONE);
		Intent intent = getIntent();
		if(intent != null && intent.getExtras()!= null) {
			mOrderInfo = (OrderInfo) intent.getSerializableExtra(MeiShiCheckOrder.INTENT_ROOM_RESERVE_OBJ);
		}
		if(mOrderInfo!=null){
			reserveId = mOrderInfo.getId();
		}
		initUI();
	}

	private void initUI() {
		backButton = (Button) findViewById(R.id.btn_back);
		okButton = (Button) findViewById(R.id.okButton);
		advancePaymentBox = (CheckBox) findViewById(R.id.advancePaymentBox);
		alipayBox = (CheckBox) findViewById(R.id.alipayBox);// 支付宝
		advancePayment = (RelativeLayout) findViewById(R.id.advancePayment);
		alipayPayment = (RelativeLayout) findViewById(R.id.alipay);
		webView = (WebView) findViewById(R.id.webview);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Hidden right after set-up; if shown, a click with the advance box checked sets payType
		// to 1 and shows the progress dialog, and otherwise does nothing.
		okButton.setVisibility(View.GONE);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(advancePaymentBox.isChecked()){
					showProgressBar();
					payType = 1;
				}
				
			}
		});
		alipayPayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 支付宝支付
				payType = 2;
				// Appends reserveId to the base returned by Config.server; for example, reserveId
				// 42 makes the URL end with 42.
				String host = Config.server("http://203.0.113.10:10130/pay/pay_order.htm?orderId=") + reserveId;

				Uri uri = Uri.parse(host);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			};
		});
	}
 
	private void showProgressBar() {
		// The dialog is built once and reused on later calls; because it is cancelable, the back
		// key can dismiss it.
		if (processDialog == null) {
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
		}

		processDialog.show();
	}

}
