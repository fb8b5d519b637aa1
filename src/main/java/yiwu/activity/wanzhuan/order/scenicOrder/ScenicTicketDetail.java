/*
 * Shows one scenic ticket and leads to ordering it. onCreate reads the ticket id from the intent,
 * binds the views, then starts ScenicTicketOrderDetailTask, which replies through hander with what
 * handlerID. fillData writes the name, image, prices, scenic name, type and price range, and only
 * then wires the pay button, so that button does nothing until a result with ticket details
 * arrives. The pay button opens ScenicTicketOrder with the ticket id and the scenic id.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.DataUtil;

import yiwu.activity.R;
import yiwu.datastruct.TicketDetail;
import yiwu.datastruct.result.TicketR;
import yiwu.task.net.attraction.AttractionDetailTask;
import yiwu.task.net.order.ScenicTicketOrderDetailTask;
import yiwu.util.SetViewImage;

//景区门票模块：门票界面
public class ScenicTicketDetail extends Activity {
	/**
	 * Stays 0 when the intent has no id extra, since Bundle.getLong defaults to 0, and that 0 is
	 * then sent to the detail task.
	 */
	private long ID;
	private TextView titleTextView;

	private TextView scenicName; //景区名字
	private ImageView scenicTicketImage; //景区的图片
	private TextView price;
	private TextView facePrice;
	private TextView scenicPointName;
	private TextView priceRegion;      //门票价格区间
	private TextView ticketType;      //门票类型

	private ImageButton gotoPayButton;

	private ScenicTicketOrderDetailTask ticketDetailTask;
	private AttractionDetailTask attractionDetailTask;

	private final int handlerID = 0;
	private final int hanlderPointID = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_region_ticket_detail);

		getIntentData();
		initUI();
		getTicketDetailData();
	}

	private void getIntentData() {
		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras(); //返回extras包，公用一个intent，调用putExtras()来存入数据。
			if(bundle != null) {
				ID = bundle.getLong("id");
			}
		}
	}

	/**
	 * Created on the UI thread, so fillData runs there; messages with any other what are dropped.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == handlerID) {
				TicketR ticketDetail = (TicketR) msg.obj;
				fillData(ticketDetail);
			}
		}
	};

	private void getTicketDetailData() {
		ticketDetailTask = new ScenicTicketOrderDetailTask(hander,handlerID);
		ticketDetailTask.search(ID);
	}

	private void initUI() {
		//设置返回按钮
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView)findViewById(R.id.titleTextView);
		titleTextView.setText("景区");

		gotoPayButton = (ImageButton)findViewById(R.id.gotoPay);

		scenicName = (TextView)findViewById(R.id.scenicName);       //-----景区名字
		scenicTicketImage = (ImageView)findViewById(R.id.scenicTicketImage); //-----景区里图片信息
		price = (TextView)findViewById(R.id.price);
		facePrice = (TextView)findViewById(R.id.facePrice); //----只能用来显示
		scenicPointName = (TextView)findViewById(R.id.scenicPointName);
		priceRegion = (TextView)findViewById(R.id.priceRegion);
		ticketType = (TextView)findViewById(R.id.ticketType);
	}

	private void fillData(TicketR ticketDetail) {
		if(ticketDetail != null && ticketDetail.getTicketDetail() != null) {
			final TicketDetail ticketMsg = ticketDetail.getTicketDetail();
			scenicName.setText(ticketMsg.getName());

			// The ticket's image path is appended to the image host before DataPreload builds the
			// sized URL.
			String imageUrl = DataPreload.getRemoteUrl(Config.server("http://images.example")+ticketMsg.getImage(), 640, 295, 70);
			// The sized 640 by 295 URL and the target view are wrapped together and handed to
			// submitTask, which puts the image into scenicTicketImage.
			SetViewImage setView = new SetViewImage(imageUrl,scenicTicketImage);
			SetViewImage.submitTask(setView);

			// Both prices go through DataUtil.getRounding with 1 before the ￥ sign is added;
			// facePrice holds the source price for display only.
			price.setText("￥"+DataUtil.getRounding(ticketMsg.getPrice(),1));
			facePrice.setText("￥"+DataUtil.getRounding(ticketMsg.getSrcPrice(),1));
			scenicPointName.setText(ticketMsg.getScenicName());
			ticketType.setText(getTicketType(ticketMsg.getType()));
			priceRegion.setText(ticketMsg.getPriceInterval());

			// The listener is set only inside this branch, so before details arrive, or when they
			// are null, tapping the pay button does nothing.
			gotoPayButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//跳转到下单界面
					Intent intent = new Intent(ScenicTicketDetail.this,ScenicTicketOrder.class);
					// ticketMsg is captured as final, so the click sends the ids of the ticket
					// that was shown.
					intent.putExtra("ticketID",ticketMsg.getId());
					intent.putExtra("scenicID",ticketMsg.getScenicId());
					Log.i("门票ID","----------------门票的ID："+ticketMsg.getId());
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Maps the numeric type to its label with the same 1 to 7 numbering as the list screen's
	 * filter keys; any other value, 0 included, returns null and the TextView shows empty text.
	 */
	private String getTicketType(int type) {
		String desc = null;
		switch (type) {
			case 1:
				desc = "成人票";
				break;
			case 2:
				desc = "儿童票";
				break;
			case 3:
				desc = "学生票";
				break;
			case 4:
				desc = "老人票";
				break;
			case 5:
				desc = "联票";
				break;
			case 6:
				desc = "套票";
				break;
			case 7:
				desc = "团体票";
				break;
		};

		return desc;
	}
}
