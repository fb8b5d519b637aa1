/*
 * Builds a scenic-spot ticket order screen with seven ticket kinds: adult, child, student, senior,
 * union, package and group. On start it requests the scenic detail through ScenicDetailTask.
 * MyHandle receives the reply, keeps its ticket list and calls setTicketType, which fills
 * ticketSimpleList (index i = type i+1, null when not sold) and shows only the rows that are sold.
 * The plus/minus buttons change personCount1..7, and each change goes through freshTotalPrice to
 * getPrice. The buy button sends name, phone, date and ticket items through TicketPredictTask; its
 * reply reaches handler, which opens ScenicTicketCheck with the order and the current total.
 */
package yiwu.activity.wanzhuan.order.scenicOrder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.datastruct.TicketSimple;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.order.ScenicBookItem;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.task.net.order.TicketPredictTask;
import yiwu.task.net.scenic.ScenicDetailTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.MyUtil;

/*
 * 门票订单生成页面
 */
public class ScenicTicketOrder extends Activity {
	
	/**
	 * The seven rows of counters and buttons share one numbering with personCount1..7 and
	 * ticketSimpleList: 1 adult, 2 child, 3 student, 4 senior, 5 union, 6 package, 7 group.
	 */
	private TextView countView1;
	private TextView countView2;
	private TextView countView3;
	private TextView countView4;
	private TextView countView5;
	private TextView countView6;
	private TextView countView7;
	private Button reduceButton1;
	private Button addButton1;
	private Button reduceButton2;
	private Button addButton2;
	private Button reduceButton3;
	private Button addButton3;
	private Button reduceButton4;
	private Button addButton4;
	private Button reduceButton5;
	private Button addButton5;
	private Button reduceButton6;
	private Button addButton6;
	private Button reduceButton7;
	private Button addButton7;
	private TextView priceTextView;
	private ProgressDialog processDialog;
	private TextView titleTextView;
	/**
	 * Dialog ids passed to showDialog and switched on in onCreateDialog: 0 builds the date picker,
	 * 1 builds the tip alert.
	 */
	private  final int showDateDialong=0;
	private final int showtTipDialong=1;
	/**
	 * The tip alert reads this text only when the dialog is first built.
	 */
	private  String showTipMessage="请输入完整的信息";
	private EditText userNameText;
	private EditText telPhoneText;

	private ImageFetcher mImageFetcher;

	/**
	 * The message code the order reply must carry. It is passed to TicketPredictTask at
	 * construction and checked in handler.
	 */
	private int handlerID=0;
	private int ticketType=1;//票类型
	/**
	 * Stays empty until the scenic detail arrives; afterwards entry i holds the ticket of type
	 * i+1, or null when the scenic does not sell that type.
	 */
	private List<TicketSimple> ticketSimpleList;
	private ImageButton buyButton;
	private static final int QUERY_SCENICDETAIL_FINISH = 4;
	private MyHandle mHandler;
	private long scenicID;// 景点ID
	/**
	 * Static, so the value outlives this activity instance and is shared by every instance of the
	 * class.
	 */
	public static long ticketID;// 门票ID
	/**
	 * Always "yyyy-MM-dd". It starts as today and is replaced by the date picker.
	 */
	private String visitTime;
	private String telPhone;
	private String visitorName;
	private TextView playDate;
	
	/**
	 * The raw ticket list from the scenic detail. setTicketType looks up each type in it.
	 */
	private List<TicketSimple> tickets;//门票列表
	private View adultTicketView;//成人票
	private View childrenTicketView;//儿童票
	private View studentTicketView;//学生票
	private View oldTicketView;//老人票
	private View unionTicketView;//联票
	private View taopiaoTicketView;//套票
	private View groupTicketView;//团体票
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_region_ticket_order);
		// 各类票数初始为1
		personCount1=personCount2=personCount3=personCount4=personCount5=personCount6=personCount7=1;
		ticketSimpleList=new ArrayList<TicketSimple>();
		// Must run before initUI, which puts scenicID into the detail request. mHandler is
		// likewise created before initUI because the detail task reports to it.
		getIntentData();
		mHandler = new MyHandle();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, "ticket");
		cacheParams.setMemCacheSizePercent(0.3f);
		// The disk cache is opened when the fetcher gets its cache, not lazily on the first load.
		cacheParams.initDiskCacheOnCreate = true;

		mImageFetcher = new ImageFetcher(this, 300);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
		initUI();
	}

	//获取界面传递值
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// 景点ID
				scenicID = bundle.getLong("scenicID");
				// Bundle.getLong returns 0 for a missing key. If there are no extras at all,
				// scenicID stays 0 and ticketID keeps whatever the static field already held.
				ticketID = bundle.getLong("ticketID");
			}
		}
	}
	
	//界面初始化
	private void initUI() {
		priceTextView=(TextView)findViewById(R.id.priceTextView);
		// 返回键
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Gives processDialog a value before anything can show or hide it. When the network is up,
		// a fresh instance replaces it below.
		initProcessDialog();
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("订单生成");
		reduceButton1 = (Button) findViewById(R.id.reduceButton1);
		addButton1 = (Button) findViewById(R.id.addButton1);
		countView1 = (TextView) findViewById(R.id.countView1);
		reduceButton2 = (Button) findViewById(R.id.reduceButton2);
		addButton2 = (Button) findViewById(R.id.addButton2);
		countView2 = (TextView) findViewById(R.id.countView2);
		reduceButton3 = (Button) findViewById(R.id.reduceButton3);
		addButton3 = (Button) findViewById(R.id.addButton3);
		countView3 = (TextView) findViewById(R.id.countView3);
		reduceButton4 = (Button) findViewById(R.id.reduceButton4);
		addButton4 = (Button) findViewById(R.id.addButton4);
		countView4 = (TextView) findViewById(R.id.countView4);
		reduceButton5 = (Button) findViewById(R.id.reduceButton5);
		addButton5 = (Button) findViewById(R.id.addButton5);
		countView5 = (TextView) findViewById(R.id.countView5);
		reduceButton6 = (Button) findViewById(R.id.reduceButton6);
		addButton6 = (Button) findViewById(R.id.addButton6);
		countView6 = (TextView) findViewById(R.id.countView6);
		reduceButton7 = (Button) findViewById(R.id.reduceButton7);
		addButton7 = (Button) findViewById(R.id.addButton7);
		countView7 = (TextView) findViewById(R.id.countView7);
		// Runs before any click can happen, so visitTime is never null when the buy button reads
		// it.
		setPlayDate();
		userNameText = (EditText) findViewById(R.id.userName);
		telPhoneText = (EditText) findViewById(R.id.telPhone);
		
		reduceButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The counter stops at 0, while the add buttons have no upper bound. This row
				// refreshes the total even when nothing changed, which still shows the same
				// amount.
				if (personCount1 > 0) {
					countView1.setText(""+ --personCount1);
				}
				freshTotalPrice();
			}
		});
		
		addButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView1.setText(""+ ++personCount1);
				freshTotalPrice();
			}
		});
		reduceButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount2 > 0) {
					countView2.setText(""+ --personCount2);
					freshTotalPrice();
				}
			}
		});
		addButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView2.setText(""+ ++personCount2);
				freshTotalPrice();
			}
		});
		
		reduceButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount3 > 0) {
					countView3.setText(""+ --personCount3);
					freshTotalPrice();
				}
			}
		});
		addButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView3.setText(""+ ++personCount3);
				freshTotalPrice();
			}
		});
		reduceButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount4 > 0) {
					countView4.setText(""+ --personCount4);
					freshTotalPrice();
				}
			}
		});

		addButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView4.setText(""+ ++personCount4);
				freshTotalPrice();
			}
		});
		reduceButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount5 > 0) {
					countView5.setText(""+ --personCount5);
					freshTotalPrice();
				}
			}
		});
		addButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView5.setText(""+ ++personCount5);
				freshTotalPrice();
			}
		});
		reduceButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount6 > 0) {
					countView6.setText(""+ --personCount6);
					freshTotalPrice();
				}
			}
		});
		addButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView6.setText(""+ ++personCount6);
				freshTotalPrice();
			}
		});
		reduceButton7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (personCount7 > 0) {
					countView7.setText(""+ --personCount7);
					freshTotalPrice();
				}
			}
		});

		addButton7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				countView7.setText(""+ ++personCount7);
				freshTotalPrice();
			}
		});

		buyButton = (ImageButton) findViewById(R.id.buyButton);// 下单

		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				TicketPredictTask.TicketPredictData data=new TicketPredictTask.TicketPredictData();
				// Only name and phone are required. The visit date always has a value, and the
				// ticket counts may all be zero.
				telPhone = telPhoneText.getText().toString();
				visitorName = userNameText.getText().toString();
				// Only phone and name are checked here. The counters may all be 0.
				if (!TextUtils.isEmpty(telPhone)&&!TextUtils.isEmpty(visitorName)) {
					data.setPhone(telPhone);
					data.setRealName(visitorName);
					// visitTime starts as the date shown on the label and follows dateListener.
					data.setVisitTime(visitTime);

					// 生成票务明细: each kind the scenic sells (ticketSimpleList index i is type
					// i+1, as in getPrice), with its own ticket id and count; a count of 0 is left out.
					int[] personCounts = {personCount1, personCount2, personCount3, personCount4, personCount5, personCount6, personCount7};
					List<ScenicBookItem> scenicBookItemList = new ArrayList<ScenicBookItem>();
					// The loop is bounded by both the list and the counts, so an empty list
					// (detail not loaded) yields no items. Example: list [adult, null, student,
					// null, null, null, null] with counts 2,1,1,1,1,1,1 gives adult×2 and
					// student×1; the child count of 1 is skipped because that slot is null.
					for (int i = 0; i < ticketSimpleList.size() && i < personCounts.length; i++) {
						if (ticketSimpleList.get(i) != null && personCounts[i] > 0) {
							ScenicBookItem curScenicBookItem = new ScenicBookItem();
							curScenicBookItem.setTicketId(ticketSimpleList.get(i).getId());
							curScenicBookItem.setReserveNum(personCounts[i]);
							scenicBookItemList.add(curScenicBookItem);
						}
					}
					 String str=MyUtil.getScenicBookItemString(scenicBookItemList);
					 // When the helper returns an empty string, the request carries no ticket
					 // string at all.
					 if(!TextUtils.isEmpty(str)){
						 data.setTicketStr(str);
					 }
					// The reply arrives later on handler with what equal to handlerID; the
					// progress dialog shown next is hidden there.
					ticketPredictTask.search(data);
					
					// 加载中
					processDialog.show();
				} else {
					showTipMessage="请输入完整的信息";
					 showDialog(showtTipDialong);
				}
			}
		});
		// Request parameters for ScenicDetailTask: the scenic id under "aid", plus lat and lon
		// fixed at 0.0.
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("aid", scenicID);
		 map2.put("lat", 0.0);
		 map2.put("lon", 0.0);
		 //判断是否有网络
		 if(DataPreload.NetWorkStatusSimple(this)){
		 ScenicDetailTask rlistTask = new ScenicDetailTask(map2, mHandler, this,
		 QUERY_SCENICDETAIL_FINISH);
		 // Replaces the dialog from initProcessDialog. MyHandle, the buy button and handler all
		 // use this later instance, because they read the field when they run.
		 processDialog= new ProgressDialog(this);
		 processDialog.setMessage(getString(R.string.process_msg));
		 processDialog.setIndeterminate(true);
		 processDialog.setCancelable(true);
		 processDialog.show();
		 //执行搜索
		 rlistTask.execute();
		 }
		 
		 // At this point the list is usually still empty. getPrice then hits an index error on
		 // get(0), catches it and returns 0, so the label shows ￥0 until setTicketType refreshes
		 // it.
		 freshTotalPrice();

	}
	//进度框初始化
	private void initProcessDialog() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
	}
	
	//初始化图片
	private void initPhoto(String image, ImageView iv) {
		// With an empty image name nothing is loaded, and the ImageView keeps whatever the layout
		// gives it.
		if (!TextUtils.isEmpty(image)) {
			String imageUrl =DataPreload.getRemoteUrl(Config.server("http://images.example")+image,120,90,70);
			Log.i("imageUrl", "---------------imageUrl: " + imageUrl);
			mImageFetcher.loadImage(imageUrl, iv);
		}
	}

	// 设置门票类型
	private void setTicketType() {

		// Each row click only records its type number (1 to 7, the same numbering as getType) in
		// ticketType.
		adultTicketView = findViewById(R.id.adultTicket);
		((TextView) adultTicketView.findViewById(R.id.ticketType)).setText("成人票");
		// 成人票点击
		adultTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 1;
			}
		});
		childrenTicketView = findViewById(R.id.childrenTicket);
		((TextView) childrenTicketView.findViewById(R.id.ticketType)).setText("儿童票");
		// 儿童票点击
		childrenTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 2;
			}
		});
		studentTicketView = findViewById(R.id.studentTicket);
		((TextView) studentTicketView.findViewById(R.id.ticketType)).setText("学生票");
		// 学生票点击
		studentTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 3;
			}
		});
		oldTicketView = findViewById(R.id.oldTicket);
		((TextView) oldTicketView.findViewById(R.id.ticketType)).setText("老人票");
		// 老人票点击
		oldTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 4;
			}
		});
		unionTicketView = findViewById(R.id.unitTicket);
		((TextView) unionTicketView.findViewById(R.id.ticketType)).setText("联票");
		// 联票
		unionTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 5;
			}
		});

		taopiaoTicketView = findViewById(R.id.taopiaoTicket);
		((TextView) taopiaoTicketView.findViewById(R.id.ticketType)).setText("套票");
		taopiaoTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 6;
			}
		});
		groupTicketView = findViewById(R.id.groupTicket);
		((TextView) groupTicketView.findViewById(R.id.ticketType)).setText("团体票");
		groupTicketView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ticketType = 7;
			}
		});
		// The order of these seven adds is what makes index i mean type i+1 for getPrice and the
		// buy loop. The list is appended to, so that mapping holds for the first seven entries.
		TicketSimple curTicketSimple1 = MyUtil.getType(1, tickets);
		TicketSimple curTicketSimple2 = MyUtil.getType(2, tickets);
		TicketSimple curTicketSimple3 = MyUtil.getType(3, tickets);
		TicketSimple curTicketSimple4 = MyUtil.getType(4, tickets);
		TicketSimple curTicketSimple5 = MyUtil.getType(5, tickets);
		TicketSimple curTicketSimple6 = MyUtil.getType(6, tickets);
		TicketSimple curTicketSimple7 = MyUtil.getType(7, tickets);
		ticketSimpleList.add(curTicketSimple1);
		ticketSimpleList.add(curTicketSimple2);
		ticketSimpleList.add(curTicketSimple3);
		ticketSimpleList.add(curTicketSimple4);
		ticketSimpleList.add(curTicketSimple5);
		ticketSimpleList.add(curTicketSimple6);
		ticketSimpleList.add(curTicketSimple7);
		
		View fengeView1=findViewById(R.id.fengeView1);
		View fengeView2=findViewById(R.id.fengeView2);
		View fengeView3=findViewById(R.id.fengeView3);
		View fengeView4=findViewById(R.id.fengeView4);
		View fengeView5=findViewById(R.id.fengeView5);
		View fengeView6=findViewById(R.id.fengeView6);
		View fengeView7=findViewById(R.id.fengeView7);
		
		LinearLayout numberLinearLayout1=(LinearLayout)findViewById(R.id.numberLinearLayout1);
		LinearLayout numberLinearLayout2=(LinearLayout)findViewById(R.id.numberLinearLayout2);
		LinearLayout numberLinearLayout3=(LinearLayout)findViewById(R.id.numberLinearLayout3);
		LinearLayout numberLinearLayout4=(LinearLayout)findViewById(R.id.numberLinearLayout4);
		LinearLayout numberLinearLayout5=(LinearLayout)findViewById(R.id.numberLinearLayout5);
		LinearLayout numberLinearLayout6=(LinearLayout)findViewById(R.id.numberLinearLayout6);
		LinearLayout numberLinearLayout7=(LinearLayout)findViewById(R.id.numberLinearLayout7);

		// For each type, a non-null ticket shows three views: the row, its separator and its
		// counter block. A null ticket hides all three with GONE, so no space is left. The shown
		// price is cast to int, so 45.8 displays as ￥45.
		if (curTicketSimple1 != null) {
			adultTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple1.getImage();
			initPhoto(image,
					(ImageView) adultTicketView.findViewById(R.id.myImageView));
			((TextView) adultTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple1.getPrice());
			fengeView1.setVisibility(View.VISIBLE);
			numberLinearLayout1.setVisibility(View.VISIBLE);
		} else {
			adultTicketView.setVisibility(View.GONE);
			fengeView1.setVisibility(View.GONE);
			numberLinearLayout1.setVisibility(View.GONE);
		}
		if (curTicketSimple2 != null) {
			childrenTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple2.getImage();
			initPhoto(image, (ImageView) childrenTicketView
					.findViewById(R.id.myImageView));
			((TextView) childrenTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple2.getPrice());
			fengeView2.setVisibility(View.VISIBLE);
			numberLinearLayout2.setVisibility(View.VISIBLE);
		} else {
			childrenTicketView.setVisibility(View.GONE);
			fengeView2.setVisibility(View.GONE);
			numberLinearLayout2.setVisibility(View.GONE);
		}
		if (curTicketSimple3 != null) {
			studentTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple3.getImage();
			initPhoto(image, (ImageView) studentTicketView
					.findViewById(R.id.myImageView));
			((TextView) studentTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple3.getPrice());
			fengeView3.setVisibility(View.VISIBLE);
			numberLinearLayout3.setVisibility(View.VISIBLE);

		} else {
			studentTicketView.setVisibility(View.GONE);
			fengeView3.setVisibility(View.GONE);
			numberLinearLayout3.setVisibility(View.GONE);
		}

		if (curTicketSimple4 != null) {
			oldTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple4.getImage();
			initPhoto(image,
					(ImageView) oldTicketView.findViewById(R.id.myImageView));
			((TextView) oldTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple4.getPrice());
			fengeView4.setVisibility(View.VISIBLE);
			numberLinearLayout4.setVisibility(View.VISIBLE);
		} else {
			oldTicketView.setVisibility(View.GONE);
			fengeView4.setVisibility(View.GONE);
			numberLinearLayout4.setVisibility(View.GONE);
		}

		if (curTicketSimple5 != null) {
			unionTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple5.getImage();
			initPhoto(image,
					(ImageView) unionTicketView.findViewById(R.id.myImageView));
			((TextView) unionTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple5.getPrice());
			fengeView5.setVisibility(View.VISIBLE);
			numberLinearLayout5.setVisibility(View.VISIBLE);
		} else {
			unionTicketView.setVisibility(View.GONE);
			fengeView5.setVisibility(View.GONE);
			numberLinearLayout5.setVisibility(View.GONE);
		}

		if (curTicketSimple6 != null) {
			taopiaoTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple6.getImage();
			initPhoto(image, (ImageView) taopiaoTicketView
					.findViewById(R.id.myImageView));
			((TextView) taopiaoTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple6.getPrice());
			fengeView6.setVisibility(View.VISIBLE);
			numberLinearLayout6.setVisibility(View.VISIBLE);
		} else {
			taopiaoTicketView.setVisibility(View.GONE);
			fengeView6.setVisibility(View.GONE);
			numberLinearLayout6.setVisibility(View.GONE);
		}

		if (curTicketSimple7 != null) {
			groupTicketView.setVisibility(View.VISIBLE);
			String image = curTicketSimple7.getImage();
			initPhoto(image,
					(ImageView) groupTicketView.findViewById(R.id.myImageView));
			((TextView) groupTicketView.findViewById(R.id.ticketPrice))
					.setText("￥" + (int)curTicketSimple7.getPrice());
			fengeView7.setVisibility(View.VISIBLE);
			numberLinearLayout7.setVisibility(View.VISIBLE);
		} else {
			groupTicketView.setVisibility(View.GONE);
			fengeView7.setVisibility(View.GONE);
			numberLinearLayout7.setVisibility(View.GONE);
		}
		// The list is filled now, so the total reflects the default count of 1 for each type that
		// is sold.
		freshTotalPrice();

	}

	// 设置游玩时间
	private void setPlayDate() {
		// 出发日期
		
		playDate = (TextView) findViewById(R.id.startlayDate);
		// The label and visitTime get the same formatted string, so the first order uses today
		// unless the user picks a date.
		final Date date=new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		playDate.setText(formatter.format(date));
		visitTime = formatter.format(date);
		playDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(showDateDialong);
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case showDateDialong:
			// Managed dialogs are built once per id, so the picker keeps opening at that fixed
			// initial date rather than at the last date chosen.
			Calendar mydate = Calendar.getInstance();
			// 默认显示当年3月5日
			dialog = new DatePickerDialog(this, dateListener,
					mydate.get(Calendar.YEAR), 2, 5);
			break;
			
		case showtTipDialong:
			// Because the alert is cached after its first build, a different showTipMessage would
			// only appear if the dialog were rebuilt or updated before showing.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setMessage(showTipMessage);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
				
				}
			});
		    dialog=builder.create();
			break;
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
			// Starts from now, so the time of day stays as it is; only the date part is printed.
			Date playDate = new Date();
			playDate.setDate(1);
			// Date.setYear 以1900年为基准
			playDate.setYear(year - 1900);
			// Year is set first, then month, then day. The day starts at 1, so no field update
			// can roll over into another month.
			playDate.setMonth(month);
			playDate.setDate(dayOfMonth);
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			visitTime = formatter.format(playDate);
			ScenicTicketOrder.this.playDate.setText(visitTime);
		}
	};

	/**
	 * Each type's price is cast to int before it is multiplied. Example: adult 80 × 2 plus child
	 * 45.8 → 45 × 1 gives 205, and null slots add nothing.
	 */
	private int getPrice(List<TicketSimple> ticketSimpleList) {
		int price = 0;
		// With fewer than seven entries, the first missing index throws. The catch then returns
		// the sum so far, which is 0 for an empty list.
		try {
			if(ticketSimpleList.get(0)!=null){
				price=price+(int)ticketSimpleList.get(0).getPrice()*personCount1;
			}
			if(ticketSimpleList.get(1)!=null){
				price=price+(int)ticketSimpleList.get(1).getPrice()*personCount2;
			}
			if(ticketSimpleList.get(2)!=null){
				price=price+(int)ticketSimpleList.get(2).getPrice()*personCount3;
			}
			if(ticketSimpleList.get(3)!=null){
				price=price+(int)ticketSimpleList.get(3).getPrice()*personCount4;
			}
			if(ticketSimpleList.get(4)!=null){
				price=price+(int)ticketSimpleList.get(4).getPrice()*personCount5;
			}
			if(ticketSimpleList.get(5)!=null){
				price=price+(int)ticketSimpleList.get(5).getPrice()*personCount6;
			}
			if(ticketSimpleList.get(6)!=null){
				price=price+(int)ticketSimpleList.get(6).getPrice()*personCount7;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return price;
	}
	
	/**
	 * Called after every counter change and once the ticket list is filled, so the label tracks
	 * the counts and prices.
	 */
	private void freshTotalPrice(){
		priceTextView.setText("￥"+getPrice(ticketSimpleList));
	}
	// 成人人数
	private int personCount1;
	// 儿童人数
	private int personCount2;
	// 学生人数
	private int personCount3;
	// 老人人数
	private int personCount4;
	// 联票数
	private int personCount5;
	// 套票数
	private int personCount6;
	// 团体人数
	private int personCount7;

	/**
	 * Receives the ScenicDetailTask result on the main thread, where the views can be changed.
	 */
	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case QUERY_SCENICDETAIL_FINISH:
				if (msg.obj != null) {

					try {
						ScenicR scenicR = (ScenicR) msg.obj;// 返回的数据
						if (scenicR != null) {
							ScenicDetail mScenic = scenicR.getScenicDetail();

							if (mScenic != null) {
								// 获得门票列表
								tickets = mScenic.getTickets();
								
								// Only a reply with a non-null detail fills ticketSimpleList and
								// shows the rows. Otherwise the list stays empty and no row is
								// configured.
								setTicketType();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs even when msg.obj is null or the cast fails, so the loading dialog closes
				// on every finished detail request.
				if (processDialog != null) {
					processDialog.hide();
				}
			}
		}
	}

	// 下单结果处理，跳转到订单确认页面
	private  Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			
			// Only the reply carrying handlerID is handled; other message codes are ignored.
			if (msg.what==handlerID) {
				processDialog.hide();
				OrderInfoR orderMsg=(OrderInfoR) msg.obj;
				OrderInfo orderInfo=orderMsg.getOrderInfo();
				if (orderInfo == null) {
					orderInfo=new OrderInfo();
					orderMsg.setOrderInfo(orderInfo);
				}
				// The amount is recomputed from the counters as they stand when the reply arrives,
				// overwriting whatever the reply carried. A missing OrderInfo is created first so
				// that this call always has a target.
				orderInfo.setNeedMoney(getPrice(ticketSimpleList));
				
				
				Intent intent = new Intent(ScenicTicketOrder.this,
						ScenicTicketCheck.class);
				// ScenicTicketCheck receives the whole reply object under "order" and the label
				// "门票" under "scenicName".
				intent.putExtra("order", orderMsg);
				intent.putExtra("scenicName", "门票");
				startActivity(intent);
				
			}
		};
	};

	/**
	 * Field initializers run in textual order, so handler is already assigned when it is passed
	 * here and handlerID is 0.
	 */
	private TicketPredictTask ticketPredictTask=new TicketPredictTask(handler, handlerID);;
}
