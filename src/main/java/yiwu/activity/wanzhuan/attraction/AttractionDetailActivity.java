/*
 * Shows the detail page for either a single attraction (type 0) or a whole scenic area (type 1),
 * whichever id and type the launching intent carries. onCreate reads the intent extras first, then
 * init wires the views and starts one network task whose result comes back to MyHandle. MyHandle
 * fills the text, price, photo and map entry views from the returned Point or ScenicDetail, which
 * the click handlers then use to open the map, comments, photos, 3D map and ticket order screens.
 * A bundled audio guide plays through MediaPlayer, and a polling DelayThread posts to mHandle to
 * move the seek bar. The top image comes from a BitmapManager cache or from one DownloadTask at a
 * time, gated by the static candownload flag.
 */
package yiwu.activity.wanzhuan.attraction;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.ConstantUtil;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.InitMapEnigne;
import com.dalnovio.virtualtour.scenic.QuanJingActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Scenic2DMap;
import yiwu.activity.wanzhuan.LookupCommentActivity;
import yiwu.activity.wanzhuan.hotel.HotelImageList;
import yiwu.activity.wanzhuan.order.scenicOrder.ScenicTicketOrder;
import yiwu.adapter.wanzhuan.AttractionDetailListViewAdapter;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.result.PointR;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.task.net.attraction.AttractionDetailTask;
import yiwu.task.net.scenic.ScenicDetailTask;
import yiwu.util.CallPhoneUtils;
import yiwu.util.DownloadTask;
import yiwu.util.InitPointDetailList;
import yiwu.util.MyUtil;
import yiwu.util.ThreeDimensionalEntranceUtil;

/**
 * 描述:景点详情
 * */
public class AttractionDetailActivity extends Activity implements MediaPlayer.OnCompletionListener {
	private AttractionDetailListViewAdapter myAdapter;

	private ImageView mediaPlay_button;//播放按钮

	/**
	 * True while the play button has put the player into the playing state; onCompletion and a
	 * second tap set it back to false.
	 */
	private boolean isStartPlay;//是否已经开始

	private SeekBar sBar;//进度条

	private ImageView yiwu_voice_button;//设置音量

	/**
	 * Starts false, so the first tap on the voice button takes the unmute branch. isMuted
	 * separately records whether this screen left the music stream muted, so onDestroy can undo
	 * it.
	 */
	private boolean isVoicePlay;//是否播放声音
	private boolean isMuted;

	private  AudioManager am ;//设置静音

	/**
	 * Rows of {attraction id, raw audio resource}. initMediaPlay scans the first column for aid
	 * and falls back to row 0 when nothing matches.
	 */
	private  static final int[][] yuyId = new int[][]{
		{5080,R.raw.yiwu_5080},
		{5081,R.raw.yiwu_5081},
		{5082,R.raw.yiwu_5082},
		{5083,R.raw.yiwu_5083},
		{5084,R.raw.yiwu_5084},
		{5085,R.raw.yiwu_5085},
		{5086,R.raw.yiwu_5086},
		{5087,R.raw.yiwu_5087},
		{5088,R.raw.yiwu_5088},
		{5089,R.raw.yiwu_5089},
		{5090,R.raw.yiwu_5090},
		{5091,R.raw.yiwu_5091},
		{5092,R.raw.yiwu_5092},
		{5093,R.raw.yiwu_5093},
		{5094,R.raw.yiwu_5094},
		{5095,R.raw.yiwu_5095},
		{5096,R.raw.yiwu_5096},
		{5097,R.raw.yiwu_5097},
		{5098,R.raw.yiwu_5098},
		{5099,R.raw.yiwu_5099},
		{5100,R.raw.yiwu_5100}
	};
	//0令景点详情，1令景区详情
	private int type=0;

	/**
	 * Passed to DownloadTask as the reply code, so it shares MyHandle with the query codes 1, 2
	 * and 4 and must stay distinct from them.
	 */
	public static final int MSG_PRE_DOWNLOAD_FINISH = 3;

	private TextView nameTV;
	
	private TextView trafficInfoTV;
	private TextView businessTimeTV;
	private TextView addressTV;
	private TextView introTV;
	private TextView officialCreditIndexTV;
	private TextView commentCountTV;

	private ProgressDialog processDialog;

	/**
	 * Reply codes handed to the network tasks; MyHandle switches on them to tell an attraction
	 * result from a scenic result.
	 */
	private static final int QUERY_ATTRDETAIL_FINISH = 1;
	private static final int QUERY_NEAR_FINISH = 2;
	private static final int QUERY_SCENICDETAIL_FINISH = 4;

	private LinearLayout threeDLinearLayout;

	private List<Point> pointList;

	private TextView titleTextView;

	/**
	 * Static gate that allows only one image download at a time. initPhoto clears it when it
	 * starts a download, and onPause clears it too. The download-finish message sets it again, and
	 * so does onResume when a network is present.
	 */
	public static boolean candownload;

	/**
	 * Strings reported back by finished downloads. initPhoto starts no new download for an image
	 * string already in this set. It is recreated in onCreate and nulled in doExit.
	 */
	public static Set<String> sdpathofimagetodelete;

	private TextView typeTV;
	private TextView ticketTV;
	private TextView preTicketPriceTV;
	private TextView pcicePreTV;
	private TextView ticketPriceTV;
	private TextView preTicketTV;
	private TextView preTypeTV;
	private TextView preBusinessTimeTV;
	private TextView preTrafficInfoTV;
	
	/**
	 * Each list groups a label view with its value view and is handed to MyUtil.fillTextUtil
	 * together with the value text. ticketViewList stays null when intoTheme is 1.
	 */
	private List<View> trafficInfoViewList;
	private List<View> ticketPriceViewList;
	private List<View> ticketViewList;
	private List<View> typeViewList;
	private List<View> businessTimeViewList;
	
	private String picUrl;

	/**
	 * Id read from the "id" extra, and 0 when it is absent. sid becomes aid itself for type 1, or
	 * the point's scenic id once an attraction result arrives. The buy button sends sid as
	 * "scenicID".
	 */
	private long aid;

	private long sid;
	
	private ImageView imageViewTop;

	private LinearLayout myListView;

	/**
	 * Not assigned in this class, so the query map carries their default value of 0.0.
	 */
	private double lat;
	
	private double lon;

	private TextView commentAvgTV;
	
	private TextView attrPriceText;
	
	private TextView discountattrPriceText;
	
	private Handler mHandler;

	private Button gotobuy;

	private Context context;

	/**
	 * Photo list returned by MyUtil.fillPicCount; tapping the top image does nothing while this is
	 * null.
	 */
	private String[] photos;

	private MediaPlayer mMediaPlayer = null;

	private DelayThread dThread;

	/**
	 * A value of 1, from the "theme" extra, replaces the title after a point result arrives and
	 * leaves ticketViewList unbuilt.
	 */
	private int intoTheme=0;

	private RelativeLayout pciceDLayout;

	private RelativeLayout preTicketDLayout;

	private RelativeLayout locationLayout;

	private View preTypeLayout;

	/**
	 * Filled only by MyHandle, or mPoint by the location click, so every click handler checks for
	 * null before using them.
	 */
	private ScenicDetail mScenic;

	private Point mPoint;

	/**
	 * Plate string of the point; a non-null value shows quanjingLayout and is sent to
	 * QuanJingActivity as "html5Url".
	 */
	private String quanjingUrlPlate;

	private View quanjingLayout;
	
	/**
	 * The order here is required. getIntentData must run before init and initMediaPlay, because
	 * those read type, intoTheme and aid. requestFeature must come before setContentView, or
	 * Android throws. The static download state is reset because it can outlive an earlier
	 * instance.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		type = 0;
		getWindow().requestFeature(
				Window.FEATURE_NO_TITLE);//去掉应用程序的标题bar栏
		// 如果定义一个全局无title的theme，这里不用写
		this.setContentView(R.layout.attr_detail);
		candownload = true;
		sdpathofimagetodelete = new HashSet<String>();
		getIntentData();
		init();
		initMediaPlay();
	}



	/**
	 * Picks the audio resource by aid and prepares a player without starting it. For example, aid
	 * 5083 gives R.raw.yiwu_5083, and any id outside 5080–5100 gives the first row's clip.
	 */
	private void initMediaPlay() {
		findViewById(R.id.MediaPlayLayout).setVisibility(View.VISIBLE);
		int resId = -1;


		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);//设置静音

		int len = yuyId.length;

		for (int i = 0; i < len; i++) {
			if (aid == yuyId[i][0]) {
				resId = yuyId[i][1];
				break;
			}
		}
		if (resId == -1) {
			resId = yuyId[0][1];
		}



		mMediaPlayer = MediaPlayer.create(this,resId);
		mMediaPlayer.setOnCompletionListener(this);
		sBar = (SeekBar)findViewById(R.id.seekb);
		sBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Converts bar progress to milliseconds with the multiplication done first. For
				// example, a 200000 ms clip, max 100 and progress 25 give 200000*25/100 = 50000
				// ms.
				int dest = seekBar.getProgress();
				int mMax = mMediaPlayer.getDuration();
				int sMax = sBar.getMax();

				mMediaPlayer.seekTo(mMax*dest/sMax);


			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});
		// Polls every 100 ms; each tick posts to mHandle, which moves the bar to the current
		// playback position.
		dThread = new DelayThread(100);
		dThread.start();


		yiwu_voice_button = (ImageView)findViewById(R.id.yiwu_voice_button);
		yiwu_voice_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mutes or unmutes the whole music stream, not just this player, which is why
				// onDestroy restores it when isMuted is set.
				if (isVoicePlay) {
					am.setStreamMute(AudioManager.STREAM_MUSIC, true);
					isMuted = true;
					isVoicePlay = false;
					yiwu_voice_button.setBackgroundResource(R.drawable.yiwu_voice_stop_image);
				} else {
					am.setStreamMute(AudioManager.STREAM_MUSIC, false);
					isMuted = false;
					isVoicePlay = true;
					yiwu_voice_button.setBackgroundResource(R.drawable.yiwu_voice_image);
				}
			}
		});



		mediaPlay_button = (ImageView)findViewById(R.id.mediaPlay_button);
		mediaPlay_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pause keeps the position, so the next start resumes from there; the icons show
				// the action the next tap will take.
				if (isStartPlay) {
					mMediaPlayer.pause();
					mediaPlay_button.setBackgroundResource(R.drawable.media_play_button);
					isStartPlay = false;
				} else {
					mMediaPlayer.start();
					mediaPlay_button.setBackgroundResource(R.drawable.media_stop_button);
					isStartPlay = true;
				}
			}
		});
	}

	/**
	 * 接收传递过来的数据
	 * */
	private void getIntentData()
	{
		// Any exception is swallowed, leaving the defaults aid 0, type 0 and intoTheme 0. type is
		// read through the intent and theme through the bundle, but both come from the same
		// extras.
		try {
			Intent intent=getIntent();
			if(intent!=null){
				Bundle bundle=intent.getExtras();
				if(bundle!=null){
					aid=bundle.getLong("id");
					if(intent.hasExtra("type")){
						type=intent.getIntExtra("type", 0);
					}
					if(intent.hasExtra("theme")){
						intoTheme = bundle.getInt("theme");
					}
				}
			}
		} catch (Exception e) {
			
		}		
	}

	/**
	 * 初始化
	 * */
	private void init(){
		// Both buy bars start hidden, and nothing in this class shows them again.
		findViewById(R.id.attr_detail_tobuy_layout1).setVisibility(View.GONE);
		findViewById(R.id.attr_detail_tobuy_layout2).setVisibility(View.GONE);
		// Created before the tasks below, which receive it as their reply target.
		mHandler = new MyHandle();
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		attrPriceText = (TextView) findViewById(R.id.attrPriceText);//原价
		discountattrPriceText = (TextView) findViewById(R.id.discountattrPriceText);//折扣价
		commentCountTV = (TextView) findViewById(R.id.commentCountTV);//已有评论
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);//景点评分
		officialCreditIndexTV = (TextView) findViewById(R.id.officialCreditIndexTV);//诚信指数
		addressTV = (TextView) findViewById(R.id.addressTV);//景点地址
		introTV = (TextView) findViewById(R.id.introTV);//景点简介
		preTypeLayout=findViewById(R.id.preTypeLayout);
		gotobuy = (Button) findViewById(R.id.gotobuy);
		gotobuy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sid is still 0 if this is tapped before any result arrives for a type 0 page.
				Intent intent = new Intent(AttractionDetailActivity.this, ScenicTicketOrder.class);
				Bundle mBundle = new Bundle();
				intent.putExtras(mBundle);
				intent.putExtra("scenicID", sid);
				startActivity(intent);
			}
		});


		typeTV = (TextView) findViewById(R.id.typeTV);//景点主题
		ticketTV = (TextView) findViewById(R.id.ticketTV);//门票流程
		preTicketPriceTV = (TextView) findViewById(R.id.preTicketPriceTV);//打底价前
		pcicePreTV = (TextView) findViewById(R.id.pcicePreTV); //打底价中
		ticketPriceTV = (TextView) findViewById(R.id.ticketPriceTV);//打底价后
		trafficInfoTV = (TextView) findViewById(R.id.trafficInfoTV);//景点交通顾虑
		businessTimeTV = (TextView) findViewById(R.id.businessTimeTV);//商家开门时间
		nameTV = (TextView) findViewById(R.id.nameTV);//景点/酒店名称

		// Must run after the value TextViews above are found, because the lists capture those
		// references; calling it earlier would store nulls.
		initDetail();
		myListView = (LinearLayout) findViewById(R.id.myListView);
		threeDLinearLayout = (LinearLayout) findViewById(R.id.threeDLinearLayout);
		final ThreeDimensionalEntranceUtil threeMapUtil = new ThreeDimensionalEntranceUtil(this);
		threeDLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Looks the map id up by point name, where -1 means no match, and falls back to
				// the point's own id. So without a loaded point the toast is the only outcome.
				long mapID = mPoint != null ? threeMapUtil.getIDbyName(mPoint.getName()) : -1;
				if (mapID == -1 && mPoint != null) {
					mapID = mPoint.getId();
				}
				if ((mPoint == null || mapID == -1 )) {
					Toast toast= Toast.makeText(AttractionDetailActivity.this,"没有3D地图",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER,0,0);  
					toast.show();
					return;
				}
				
				InitMapEnigne.MapData mapData = new InitMapEnigne.MapData("义乌",ConstantUtil.localResourcePath,mapID);
				InitMapEnigne initMap = new InitMapEnigne(AttractionDetailActivity.this,mapData,mapID);
				initMap.loadMap();
			}
		});

		quanjingLayout = findViewById(R.id.quanjingLayout);
		quanjingLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Does nothing until an attraction result has supplied a plate.
				if (quanjingUrlPlate != null) {
					Intent intent = new Intent(context,QuanJingActivity.class);
					intent.putExtra("name", nameTV.getText().toString());
					intent.putExtra("html5Url", quanjingUrlPlate);
					context.startActivity(intent);
				}
			}
		});

		initBackBtn();
		imageViewTop =(ImageView)findViewById(R.id.imageViewTop);
		imageViewTop.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if(photos != null)
				{
					Intent intent = new Intent(AttractionDetailActivity.this,HotelImageList.class);
					intent.putExtra("title", "景点图片");
					intent.putExtra("hotelDetailImage",photos);
					if(mPoint != null) {
						intent.putExtra("phone",mPoint.getTel());
					}
					startActivity(intent);
				}
			}
		});

		initCommentUI();

		// Both tasks get the same map, but only the one matching type runs; any type other than 0
		// or 1 starts neither. With no network, no task and no dialog are created, and the views
		// keep their layout defaults.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("aid", aid);
		map.put("lat", lat);
		map.put("lon", lon);
		if(DataPreload.NetWorkStatusSimple(this)){
			AttractionDetailTask userLoginTask = new AttractionDetailTask(map, mHandler,this,QUERY_ATTRDETAIL_FINISH);
			ScenicDetailTask scenicDetailTask = new ScenicDetailTask(map, mHandler,this,QUERY_SCENICDETAIL_FINISH);
			processDialog = new ProgressDialog(this);
			processDialog.setMessage(getString(R.string.process_msg));
			processDialog.setIndeterminate(true);
			processDialog.setCancelable(true);
			processDialog.show();
			//0令景点详情，1令景区详情
			if(type==1){
				scenicDetailTask.execute();
				// For a scenic page the passed id is the scenic id itself, so it doubles as the id
				// sent with ticket orders.
				sid = aid;
			}else if(type==0){
				userLoginTask.execute();
			}

		}

		initLocationLayout();
	}

	/**
	 * 初始化详情
	 * */
	private void initDetail(){
		preTicketTV = (TextView) findViewById(R.id.preTicketTV);
		preTypeTV = (TextView) findViewById(R.id.preTypeTV);
		preBusinessTimeTV = (TextView) findViewById(R.id.preBusinessTimeTV);
		preTrafficInfoTV = (TextView) findViewById(R.id.preTrafficInfoTV);

		trafficInfoViewList = new ArrayList<View>();
		trafficInfoViewList.add(preTrafficInfoTV);
		trafficInfoViewList.add(trafficInfoTV);

		if (intoTheme != 1){
			ticketViewList = new ArrayList<View>();
			ticketViewList.add(preTicketTV);
			ticketViewList.add(ticketTV);
		}

		ticketPriceViewList = new ArrayList<View>();
		ticketPriceViewList.add(preTicketPriceTV);
		ticketPriceViewList.add(pcicePreTV);
		ticketPriceViewList.add(ticketPriceTV);

		typeViewList = new ArrayList<View>();
		typeViewList.add(preTypeTV);
		typeViewList.add(typeTV);

		businessTimeViewList = new ArrayList<View>();
		businessTimeViewList.add(preBusinessTimeTV);
		businessTimeViewList.add(businessTimeTV);
	}

	private void initLocationLayout() {
		// This price row stays hidden, and its click handler does nothing.
		pciceDLayout = (RelativeLayout)findViewById(R.id.pciceDLayout);
		pciceDLayout.setVisibility(View.GONE);
		pciceDLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

			}
		});

		preTicketDLayout = (RelativeLayout)findViewById(R.id.preTicketDLayout);
		preTicketDLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Passes whatever theme and ticket text the views show at tap time, so tapping
				// before a result arrives sends the layout's initial text.
				String show_type_tag = typeTV.getText().toString();
				String show_ticket_tag = ticketTV.getText().toString();
				Intent intent = new Intent(AttractionDetailActivity.this,PreTicketDetailActivity.class);
				intent.putExtra("from_detail_type_tag", show_type_tag);
				intent.putExtra("from_detail_ticket_tag", show_ticket_tag);
				startActivity(intent);
			}
		});
		preTicketDLayout.setVisibility(View.GONE);

		locationLayout = (RelativeLayout)findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// When only a scenic result exists, this builds a Point from its name and
				// coordinates and keeps it in mPoint. Later taps reuse that Point, and the 3D map
				// and comment handlers will also see a non-null mPoint.
				if(mPoint == null && mScenic != null) {
					mPoint = new Point();
					mPoint.setName(mScenic.getName());
					mPoint.setLat(mScenic.getLat());
					mPoint.setLon(mScenic.getLon());
				}

				if(mPoint != null) {
					BMapMainActivity.isMapList = false;
					Intent intent = new Intent(AttractionDetailActivity.this,Scenic2DMap.class);
					intent.putExtra("from_detail_page", true);
					intent.putExtra("intent_center_poit_obj",mPoint);//intent 传递的一个point坐标点
					// Copies all of the original extras, including type, alongside the two extras
					// set above.
					intent.putExtras(getIntent());//将原activity的bundle参数传递过来，其中含有type
					startActivity(intent);
				}
			}
		});
	}

	private void initCommentUI() {
		RelativeLayout commentRelativeLayout = (RelativeLayout)findViewById(R.id.commentRelativeLayout);
		commentRelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Fills the comment bean from the scenic for type 1 and from the point for type 0,
				// each with its own fixed object, seller and list type codes. Any other type opens
				// the screen with an unfilled bean.
				if(mPoint != null || mScenic != null) {
					Intent intent = new Intent(AttractionDetailActivity.this,LookupCommentActivity.class);
					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					if(type == 1) {
						curMyBeanTwo.setObjectType(4);
						curMyBeanTwo.setSellerType(1);
						curMyBeanTwo.setProviderTypeId(-1L);
						curMyBeanTwo.setSubId(mScenic.getId());
						curMyBeanTwo.setCommentAvg(mScenic.getCommentAvg());
						curMyBeanTwo.setCommentNums(mScenic.getCommentNums());
						curMyBeanTwo.setComments(mScenic.getComments());						
						curMyBeanTwo.setCommListType(1);
					} else if(type == 0) {
						curMyBeanTwo.setObjectType(3);
						curMyBeanTwo.setSellerType(11);
						curMyBeanTwo.setProviderTypeId(-1L);
						curMyBeanTwo.setSubId(mPoint.getId());
						curMyBeanTwo.setCommentAvg(mPoint.getCommentAvg());
						curMyBeanTwo.setCommentNums(mPoint.getCommentNums());
						curMyBeanTwo.setComments(mPoint.getComments());
						curMyBeanTwo.setCommListType(3);
					}
					Bundle mBundle = new Bundle();  
					mBundle.putSerializable("MY_MAP", curMyBeanTwo);  
					intent.putExtras(mBundle);  
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The polling thread is stopped before the player is released, so no further tick reads a
	 * released player. The mute is lifted only if this screen set it.
	 */
	@Override
	protected void onDestroy() {
		if(dThread!=null){
			dThread.setRun(false);
			dThread.interrupt();
			dThread=null;
		}
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if (am != null && isMuted) {
			am.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		doExit();
		super.onDestroy();
	}

	/**
	 * Runs from both the back button and onDestroy, so it can run twice. Every step is guarded or
	 * is a plain null assignment, which makes a second run harmless.
	 */
	private void doExit() {
		if(processDialog!=null&&processDialog.isShowing())
		{
			processDialog.dismiss();
		}
		processDialog = null;
		myAdapter = null;
		mHandler = null;
		commentCountTV = null;
		officialCreditIndexTV = null;
		addressTV = null;
		introTV = null;
		trafficInfoTV  = null;
		businessTimeTV = null;
		nameTV = null;
		titleTextView = null;
		imageViewTop = null;
		myListView = null;
		threeDLinearLayout = null;
		pointList = null;
		sdpathofimagetodelete = null;

		typeTV = null;
		ticketTV = null;
		preTicketPriceTV = null;
		pcicePreTV = null;
		ticketPriceTV = null;
		ticketPriceViewList = null;
		preTicketTV = null;
		preTypeTV = null;
		preBusinessTimeTV = null;
		preTrafficInfoTV = null;

		trafficInfoViewList = null;
		ticketViewList = null;
		typeViewList = null;
		businessTimeViewList = null;
	}

	/**
	 * Runs on the main thread, so every view update from the tasks and the downloader happens
	 * here.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QUERY_ATTRDETAIL_FINISH:
			{
				// The cast and the view filling sit inside the try, so a wrong result type or any
				// failure is printed and the dialog is still hidden below.
				if(msg.obj!=null){
					try {
						PointR pointR = (PointR) msg.obj;
						if(pointR != null) {
							mScenic = pointR.getScenicDetail();
							mPoint = pointR.getPoint();
							if(mPoint != null) {
								sid = mPoint.getScenicId();
								// The returned array is kept so that the top image can open the
								// photo list.
								photos = MyUtil.fillPicCount((TextView) findViewById(R.id.picCountTV), mPoint.getPhotos());
								CallPhoneUtils.initTopToolBar(AttractionDetailActivity.this,mPoint.getTel());
								String attName = mPoint.getName();
								picUrl = mPoint.getImage();
								String intro = mPoint.getIntro();
								intro = FileUtil.html2TextTwo(intro);

								double commentAvg = mPoint.getCommentAvg();

								// Point results pass an empty traffic string, so the traffic row
								// is always filled from "".
								String trafficInfo = "";
								String openTime = mPoint.getOpenTime();
								String endTime = mPoint.getEndTime();
								String address = mPoint.getAddress();
								int commentNums = mPoint.getCommentNums();
								double creditLevel = mPoint.getCreditLevel();
								String theme = mPoint.getTheme();
								int isTicket = mPoint.getIsTicket();
								String ticketStr = MyUtil.getTicketStr(isTicket);
								double srcPrice = mPoint.getSrcPrice();
								double price = mPoint.getPrice();

								quanjingUrlPlate = mPoint.getPlate();
								if(quanjingUrlPlate != null) {
									quanjingLayout.setVisibility(View.VISIBLE);
								} else {
									quanjingLayout.setVisibility(View.GONE);
								}

								int hasMap = mPoint.getHasMap();
								RelativeLayout threeDLayout = (RelativeLayout)findViewById(R.id.threeDLayout);
								// Only a hasMap of 1 shows the 3D entry; every other value hides
								// it.
								threeDLayout.setVisibility(hasMap == 1 ? View.VISIBLE : View.GONE);
								initPhoto(picUrl,imageViewTop);
								if(type == 1) {
									MyUtil.fillTextUtil(titleTextView,"景区详情","景区详情");
								} else if(type == 0) {
									MyUtil.fillTextUtil(titleTextView,"景点详情","景点详情");
								}
								// Applied after the type title, so a theme page always shows this
								// title.
								if (intoTheme == 1) MyUtil.fillTextUtil(titleTextView,"休闲项目详情","休闲项目详情");
								// The cast drops any fraction, and a price of 0 or less shows
								// placeholder text. For example, 128.5 is shown as "￥128" with a
								// strike-through as the original price.
								if(srcPrice > 0){
									MyUtil.fillTextUtil(attrPriceText,"￥"+(int)srcPrice,"0");
									attrPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
								}else{
									MyUtil.fillTextUtil(attrPriceText,"暂无","￥0");

								}
								if(price > 0){
									MyUtil.fillTextUtil(discountattrPriceText,"￥"+(int)price,"0");
								}else{
									MyUtil.fillTextUtil(discountattrPriceText,"暂无","￥0");
								}

								MyUtil.fillTextUtil(nameTV,attName,"景点");
								MyUtil.fillTextUtil(commentCountTV,commentNums+"","0");
								MyUtil.fillTextUtil(commentAvgTV,commentAvg+"","0.0");
								if(!TextUtils.isEmpty(intro))
								{
									introTV.setText(intro);
								}else{
									if(introTV != null)
										introTV.setText("暂无");

								}
								MyUtil.fillTextUtil(officialCreditIndexTV,creditLevel + "分","0.0分");
								MyUtil.fillTextUtil(addressTV,address,"暂无");

								List<CommentMsg> comments = mPoint.getComments(); //获得评论列表
								MyUtil.initCommentMsg(comments,AttractionDetailActivity.this);

								MyUtil.fillTextUtil(trafficInfoTV,trafficInfo,trafficInfoViewList);
								// The business time row is hidden if either end is missing.
								// Otherwise it shows the two ends joined with a dash, such as
								// "08:00-17:00".
								if(TextUtils.isEmpty(openTime) || TextUtils.isEmpty(endTime))
								{
									businessTimeTV.setVisibility(View.GONE);
								}else{
									businessTimeTV.setVisibility(View.VISIBLE);
									MyUtil.fillTextUtil(businessTimeTV,openTime+"-"+endTime,businessTimeViewList);
								}
								MyUtil.fillTextUtil(ticketTV,ticketStr,ticketViewList );
								MyUtil.fillTextUtil(typeTV,theme,typeViewList );
								// The theme row is shown only for a non-empty theme.
								if(theme != null && theme.length() > 0){
									preTypeLayout.setVisibility(View.VISIBLE);
								}else{
									preTypeLayout.setVisibility(View.GONE);
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// hide keeps the dialog object for reuse; the dismiss happens in doExit.
				if(processDialog!=null){
					processDialog.hide();
				}
			}
			break;
			case QUERY_SCENICDETAIL_FINISH: {
				if(msg.obj != null){
					try {
						ScenicR scenicR = (ScenicR) msg.obj;
						if(scenicR != null) {
							mScenic = scenicR.getScenicDetail();
							if(mScenic != null) {
								CallPhoneUtils.initTopToolBar(AttractionDetailActivity.this,mScenic.getTel());
								String attName = mScenic.getName();
								picUrl = mScenic.getImage();
								String intro = mScenic.getIntro();
								intro = FileUtil.html2TextTwo(intro);
								double commentAvg = mScenic.getCommentAvg();
								String trafficInfo = mScenic.getTraffic();
								photos = MyUtil.fillPicCount((TextView) findViewById(R.id.picCountTV), mScenic.getPhotos());
								String theme = mScenic.getTheme();
								String openTime = mScenic.getOpenTime();
								String endTime = mScenic.getEndTime();
								String address = mScenic.getAddress();
								int commentNums = mScenic.getCommentNums();
								double creditLevel = mScenic.getCreditLevel();
								double ticketPrice = mScenic.getTicketPrice();
								double ticketSrcprice = mScenic.getTicketSrcprice();
								int hasMap = mScenic.getHasMap();
								RelativeLayout threeDLayout = (RelativeLayout)findViewById(R.id.threeDLayout);
								// Only the values 0 and 1 change the 3D entry; any other value
								// leaves its current visibility.
								if(hasMap == 0) {
									threeDLayout.setVisibility(View.GONE);
								} else if(hasMap == 1) {
									threeDLayout.setVisibility(View.VISIBLE);
								}
								initPhoto(picUrl,imageViewTop);
								if(type == 1) {
									MyUtil.fillTextUtil(titleTextView,"景区详情","景区详情");
								} else if(type == 0) {
									MyUtil.fillTextUtil(titleTextView,"景点详情","景点详情");
								}
								if(ticketSrcprice > 0){
									MyUtil.fillTextUtil(attrPriceText,"￥"+(int)ticketSrcprice,"0");
									attrPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
								}else{
									MyUtil.fillTextUtil(attrPriceText,"暂无","￥0");

								}
								if(ticketPrice > 0){
									MyUtil.fillTextUtil(discountattrPriceText,"￥"+(int)ticketPrice,"0");
								}else{
									MyUtil.fillTextUtil(discountattrPriceText,"暂无","￥0");
								}
								MyUtil.fillTextUtil(nameTV,attName,"景点");
								MyUtil.fillTextUtil(commentCountTV,commentNums+"","0");
								MyUtil.fillTextUtil(commentAvgTV,commentAvg+"","0.0");
								if(!TextUtils.isEmpty(intro))
								{
									MyUtil.fillTextUtil(introTV,intro,"");
								}else{
									if(introTV != null)
										introTV.setText("暂无");

								}
								// ticketTV is filled again further down with an empty string and
								// its label list, and that call runs last on the same view.
								MyUtil.fillTextUtil(ticketTV,"免费","免费");
								MyUtil.fillTextUtil(officialCreditIndexTV,creditLevel + "分","0.0分");
								MyUtil.fillTextUtil(addressTV,address,"暂无");

								List<CommentMsg> comments = mScenic.getComments(); //获得评论列表
								MyUtil.initCommentMsg(comments,AttractionDetailActivity.this);

								MyUtil.fillTextUtil(trafficInfoTV,trafficInfo,trafficInfoViewList);
								// Unlike the point branch, the range is always built from both
								// parts, with no empty check.
								MyUtil.fillTextUtil(businessTimeTV,openTime+"-"+endTime,businessTimeViewList);
								MyUtil.fillTextUtil(ticketTV,"",ticketViewList );
								MyUtil.fillTextUtil(typeTV,theme,typeViewList );

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if(processDialog!=null){
					processDialog.hide();
				}
			}
			break ;
			case QUERY_NEAR_FINISH:
			{
				// Renders pointList into myListView; pointList is not assigned anywhere in this
				// class.
				InitPointDetailList.initRecommendHotel(pointList,AttractionDetailActivity.this ,myListView);
			}
			break;
			case MSG_PRE_DOWNLOAD_FINISH:
			{
				// Re-enables downloads. A non-null obj is recorded so that the same image is not
				// fetched again; otherwise, if picUrl is known, the cached bitmap is shown through
				// initPhotoTwo.
				candownload=true;
				if (msg.obj!=null&&sdpathofimagetodelete!=null){
					sdpathofimagetodelete.add((String) msg.obj);
				}else{
					if(!TextUtils.isEmpty(picUrl) &&imageViewTop!=null){
						initPhotoTwo(picUrl,imageViewTop);
					}
				}
			}
			break;
			}
		}
	}

	private void initBackBtn()
	{
		Button backBtn = (Button)findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// finish leads to onDestroy, which calls doExit a second time.
				doExit();
				finish();
			}
		});
	}
	/**
	 * Shows the cached bitmap when there is one. On a cache miss it starts one download, unless
	 * this image is already in the set or another download is running. Clearing candownload blocks
	 * a second download until MSG_PRE_DOWNLOAD_FINISH arrives.
	 */
	private void  initPhoto(String image, ImageView iv)
	{
		if (TextUtils.isEmpty(image)||iv==null){
			return;
		}
		Bitmap bitmap=BitmapManager.getBitmap(image);
		if (bitmap==null){
			if (!sdpathofimagetodelete.contains(image)&&candownload==true){
				String path= DataPreload.convertRemoteUrlToSdPath("/sdcard/qiandaohu/picture/hotel/",image,1);
				DownloadTask task=new DownloadTask(image, 5, path, mHandler,MSG_PRE_DOWNLOAD_FINISH, 3, 120, 90);
				task.start();
				candownload=false;
			}
		}else{
			iv.setImageBitmap(bitmap);
		}
	}
	/**
	 * Reads the cache only and never starts a download, so a failed fetch cannot trigger another
	 * round through the finish message.
	 */
	private void  initPhotoTwo(String image, ImageView iv)
	{
		if (TextUtils.isEmpty(image)||iv==null){
			return;
		}
		Bitmap bitmap=BitmapManager.getBitmap(image);
		if (bitmap!=null){
			iv.setImageBitmap(bitmap);
		}
	}


	/**
	 * Blocks new image downloads while the screen is in the background.
	 */
	public void onPause(){
		candownload=false;
		super.onPause();
	}
	public void onResume(){
		// Downloads are re-enabled only when a network is present.
		if(DataPreload.NetWorkStatusSimple(this)){

			candownload=true;
		}
		else{
			Toast.makeText(this,"无网络连接，请检查网络状态",Toast.LENGTH_SHORT).show();
		}
		super.onResume();
	}
	/**
	 * Sleeps, then posts one empty message per loop. An interrupt from onDestroy ends the sleep
	 * early, and one more message can still be sent before isRun is checked, which is why mHandle
	 * checks for a null player.
	 */
	public class DelayThread extends Thread{
		int milliseconds ;
		boolean isRun=true;
		public DelayThread(int i){
			milliseconds=i;
		}
		public void setRun(boolean r){
			isRun=r;
		}
		public void run() {
			while(isRun){
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
				mHandle.sendEmptyMessage(0);
			}
		}		
	}
	
	/**
	 * Maps the playback position onto the bar and adds one step. For example, position 50000 ms of
	 * a 200000 ms clip with max 100 gives 25+1 = 26, and the result is capped at 100.
	 */
	private Handler mHandle=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {		
			
			if (mMediaPlayer != null) {				
				int position = mMediaPlayer.getCurrentPosition();
				int mMax = mMediaPlayer.getDuration();
				int sMax = sBar.getMax();
				int pLen = (position * sMax) / mMax + 1;
				if(pLen > 100)pLen = 100;
				sBar.setProgress(pLen);
			}			
		}
	};
	
	/**
	 * Resets the button and flag so that the next tap starts the clip again rather than trying to
	 * pause.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {

		mediaPlay_button.setBackgroundResource(R.drawable.media_play_button);
		isStartPlay = false;
	}

}
