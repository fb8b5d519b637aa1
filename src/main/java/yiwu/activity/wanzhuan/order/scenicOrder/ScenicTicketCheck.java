/*
 * Previews an order right after it is created: onCreate reads the serialized OrderInfoR and two
 * display strings from the launching intent, binds the views and buttons, then fills them. One
 * button opens ScenicTicketOrderDetail with the same order object; the other opens
 * ScenicTicketPayWay with only the order id. fillData and the pay button both do nothing when the
 * order or its OrderInfo is missing.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.OrderInfoR;

//创建订单后，预览订单信息
public class ScenicTicketCheck extends Activity  {
	private String scenicName;
	private String ticketType;

	private TextView ticketName; //门票所在的景区的名称
	private TextView ticketCount; //门票数目
	private TextView price;       //门票金额
	private TextView totalDays;   //游玩的日期
	private TextView phone;      //手机号（预留）

	private OrderInfoR orderMsg;

	private Button checkDetail;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_ticket_check_order);

		getIntentData();
		initUI();
		fillData();
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras(); //返回extras包，公用一个intent，调用putExtras()来存入数据。
			if(bundle != null) {
				// The keys order, scenicName and ticketType must match what the launching screen
				// puts in its extras; a missing key leaves the field null.
				orderMsg = (OrderInfoR) bundle.getSerializable("order");
				scenicName = bundle.getString("scenicName");
				ticketType = bundle.getString("ticketType");
			}
		}
	}

	private void initUI() {
		ticketName = (TextView)findViewById(R.id.ticketName);
		ticketCount = (TextView)findViewById(R.id.ticketCount);
		price = (TextView)findViewById(R.id.price);
		totalDays = (TextView)findViewById(R.id.totalDays);
		phone = (TextView)findViewById(R.id.phone);

		checkDetail = (Button) findViewById(R.id.checkDetail);  //查看订单
		checkDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ScenicTicketCheck.this,ScenicTicketOrderDetail.class);
				// Passed even when null; ScenicTicketOrderDetail then shows its layout unchanged,
				// because its initUI skips a null order.
				intent.putExtra("order",orderMsg);
				startActivity(intent);
			}
		});

		nextButton = (Button) findViewById(R.id.nextButton);   //支付方式按钮
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//跳转到支付方式
				if(orderMsg == null || orderMsg.getOrderInfo() == null) {
					return;
				}
				Intent intent = new Intent(ScenicTicketCheck.this,ScenicTicketPayWay.class);
				// The pay screen pays the order with this id.
				intent.putExtra("orderId", orderMsg.getOrderInfo().getId());
				startActivity(intent);
			}
		});
	}

	private void fillData() {
		if(orderMsg != null && orderMsg.getOrderInfo() != null) {
			OrderInfo order = orderMsg.getOrderInfo();
			ticketName.setText(scenicName);
			ticketCount.setText(ticketType);
			// The cast drops the fraction, so a needMoney of 99.9 shows as ￥99.
			price.setText("￥"+(int)order.getNeedMoney());
			phone.setText(order.getReceiverPhone());
		}
	}
}
