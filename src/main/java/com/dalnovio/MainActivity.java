/*
 * Runs the map screen for one scenic area. onCreate reads the scenic id, name and picture from the
 * intent, sizes the native tile cache from the screen and decodes the marker bitmaps into static
 * fields. init then wires the buttons and the facility grid, and initMapView builds the ZoomState
 * and Imagestate that the ImageZoomView and its SimpleZoomListener share. Info panels for an
 * attraction or a facility are filled from pointList, from background lookups posted to the static
 * FacilityHandle, and from SD-card pictures or downloadTask downloads gated by the static
 * candownload flag. Locater feeds GPS fixes to myLBS, which maps them to map pixels, and a hard
 * shake refreshes the facilities. A static cancel flag shared by every instance makes MyHandle
 * drop messages and worker threads skip their work once the screen is destroyed.
 */
package com.dalnovio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.map.apdater.FacilityAdapter;
import com.dalnovio.map.tag.FacilityManager;
import com.dalnovio.map.tag.SearchScenicTag;
import com.dalnovio.mapview.AttractionRemote;
import com.dalnovio.mapview.Clickable_tag;
import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.Facilitie;
import com.dalnovio.mapview.FacilitieResult;
import com.dalnovio.mapview.FacilitytagManager;
import com.dalnovio.mapview.FileDownloadThread;
import com.dalnovio.mapview.ImageZoomView;
import com.dalnovio.mapview.Imagestate;
import com.dalnovio.mapview.LocateHelper;
import com.dalnovio.mapview.LocateUtil;
import com.dalnovio.mapview.MusicPlayerService;
import com.dalnovio.mapview.PhotoUtil;
import com.dalnovio.mapview.SimpleZoomListener;
import com.dalnovio.mapview.Viewopt;
import com.dalnovio.mapview.ZoomState;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.MyApplication;
import com.dalnovio.util.jni;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import yiwu.activity.EntranceActivity;
import yiwu.activity.R;

/**
 * 
 * @description
 *              <p>
 *              景区主界面(地图界面)
 *              </p>
 * 
 */
public class MainActivity extends Activity implements LocateHelper,
		OnClickListener, OnFocusChangeListener, SensorEventListener {
	public static boolean islocate = false;
	/**
	 * Set by myLBS: true when the last fix fell inside the map's full-scale pixel bounds, false
	 * otherwise.
	 */
	public static boolean isin = false;// 判断gps是否在当前景区内正常。
	/**
	 * Reference point for showImg: a position within 1.5 pixels of it on both axes counts as a
	 * tap.
	 */
	private float StartX;
	private float StartY;
	/**
	 * Copied from screenWidth and screenHeight in onCreate so they can be read without an
	 * instance.
	 */
	public static int SCREEN_WIDTH;// 屏幕的宽。
	public static int SCREEN_HEIGHT;// 屏幕的高度。
	/**
	 * Handled by MyHandle, which redraws mZoomView; 29 only has to differ from the other codes
	 * MyHandle switches on.
	 */
	private final static int MAPVIEW_INVALIDATE = 29;
	// 下面的是庞大的resource load。。。.
	public static Bitmap scenicbg;// 主界面4个点的背景图。
	/**
	 * Each static bitmap in this group is decoded in onCreate and again by initMapviewBitmap
	 * whenever it is null or recycled. onPause recycles and nulls them all, so they hold usable
	 * images only between onStart/onResume and the next onPause.
	 */
	public static Bitmap scenicbgleft;
	public static Bitmap scenicbgright;
	public static Bitmap maplocationbitmap;
	/**
	 * Also recycled in onDestroy, together with maparrow; the other marker bitmaps are only set to
	 * null there.
	 */
	public static Bitmap defaultbitmap;
	public static Bitmap maparrow;
	public static Bitmap toiletbitmap;
	public static Bitmap parkbitmap;
	public static Bitmap bikebitmap;
	public static Bitmap restaurantbitmap;
	public static Bitmap serviceCenterbitmap;
	public static Bitmap teahousebitmap;
	public static Bitmap entrancebitmap;
	public static Bitmap pierbitmap;
	/**
	 * Decoded from the same drawable as serviceCenterbitmap; its height becomes FACILITY_SIZE.
	 */
	public static Bitmap ticketbitmap;
	public static Bitmap scenictagbitmap;
	public static Bitmap scenicbgbitmap;
	/**
	 * Its height becomes MICROTOUR_SIZE.
	 */
	public static Bitmap microtourboybitmap;
	public static Bitmap microtourgirlbitmap;
	// 下面是庞大labels。
	private TextView locate;
	private TextView query;
	private TextView application;
	private TextView track;
	/** 是否显示更多放置设置 */
	private boolean isshowall;
	/**
	 * The show-all toggle; its click handler swaps this icon and flips isshowall.
	 */
	private ImageView ivshowall;
	/** 弹出窗口动画是否正在进行 */
	public boolean isfacilitymenushow;
	/**
	 * Created in init; locate and unLocate go through it, and isLocating reports false while it is
	 * null.
	 */
	private Locater locater;
	/**
	 * Created lazily by Locater.locate and reused for later sessions; unLocate removes it from
	 * locationManager.
	 */
	private LocationListener locationListener;
	private LocationManager locationManager;
	/**
	 * Set to the GPS provider by the Locater constructor and passed to requestLocationUpdates.
	 */
	private String provider;
	private ViewGroup applicationContainer;
	private LinearLayout bottom_bar;
	private GridView gridApplicationPublics;
	/**
	 * Grid adapter over the coloured and grey facility icon arrays; notified to redraw whenever
	 * facility data changes.
	 */
	private FacilityAdapter mimageadapter;
	/**
	 * 微游
	 */
	public static Clickable_tag microtourtag;
	public static Clickable_tag panotag;
	/**
	 * 是否绘景区tag的
	 */
	public static Clickable_tag scenictag;
	/**
	 * Turned on by the show-all toggle when scenictag already holds items, and off when the toggle
	 * hides everything.
	 */
	public static boolean showscenictag;
	/**
	 * 微游左边的栏
	 */
	public RelativeLayout microtourlayout;
	/**
	 * Facility info panel, made visible by showfacility and hidden by dismissfacilitylayout.
	 */
	public RelativeLayout facilitylayout;

	/**
	 * 微游Title
	 */
	private static TextView microtourtitle;
	/**
	 * 微游内容
	 */
	private static TextView microtourcontent;
	/**
	 * 微游头像
	 */
	private static ImageView microtourhead;
	/**
	 * 微游用户名
	 */
	private static TextView microtourusername;
	/**
	 * 微游来自
	 */
	private static TextView microtourcomefrom;
	/**
	 * 微游时间
	 */
	private static TextView microtourtime;
	/**
	 * 地图控件
	 */
	public static ImageZoomView mZoomView;

	/**
	 * Hidden each time showscenic fills the panel with an attraction.
	 */
	private TableLayout userinfotable;
	/**
	 * Attraction list that showscenic reads by index; onDestroy clears it and sets it to null.
	 */
	public static List<AttractionRemote> pointList = null;
	/**
	 * Id of the facility last passed to showfacility.
	 */
	private static int facid;
	/**
	 * Full name from the last GETFACILITYINFO message; the panel shows at most five characters of
	 * it.
	 */
	private static String facname;
	private static TextView facilitycontent;
	private static TextView facilityname;
	private static TextView facilitycommentnum;
	private static ImageView facilityimg;
	/**
	 * 是否显示图层的按钮
	 */
	private Button mtBtn, facBtn;

	/**
	 * Request code for the MoreIndex screen; onActivityResult finishes this screen when it comes
	 * back with RESULT_DELETE.
	 */
	public static final int REQ_DOWNLOAD = 0;
	/**
	 * These codes are switched on by MyHandle or FacilityHandle, so each one must stay distinct
	 * from the others handled by the same handler.
	 */
	public static final int SCENIC_FINISH = 1;
	public static final int GPS_NOT_OPENED = 2;
	public static final int CHANGE_FACILITY_MENU = 3;
	public static final int FORCE_CANCEL_DIALOG = 9;
	public static final int FORCE_CANCEL_DIALOG_NO_TOAST = 10;
	public static final int GETFACILITYINFO = 11;
	public static final int FACILITY_PIC_DOWNLOAD_FINISHED = 12;
	public static final int RESET_SENSOR = 101;
	/**
	 * 结束微游页面的消息请求值
	 */
	public static final int RESULT_DELETE = 100;
	private ImageButton mImageButtonfacility;
	private ImageButton mImageButtonlocate;
	private ImageButton mImageButtonpost;
	private ImageButton mImageButtonmore;
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Static FacilityHandle, so the background threads in showfacility and downloadTask can post
	 * to it without holding an activity; unlike mHandler it does not check cancel.
	 */
	public static Handler sHandler = new FacilityHandle();
	/**
	 * Result of jni.DrMapEngineGooglePixToMyPix in myLBS; index 0 is compared with the map width
	 * and index 1 with the height.
	 */
	public static double[] myposition;
	private String sceName = "";
	/**
	 * When true, the next in-area fix in myLBS recentres the map on it and clears the flag.
	 */
	private boolean movetolocate = false;
	// 程序内状态。
	public Object object;
	public ZoomState mZoomState;
	public Imagestate mImagestate;
	/**
	 * showscenic sets it to {1, attraction index}; -1 in both slots means nothing has been shown.
	 */
	private int[] curviewid = { -1, -1 };
	private long initid = -1;
	/**
	 * Scenic id from the launching intent; used for the tile state, the picture directory and the
	 * local scenic record.
	 */
	public static long sceId;
	private static String scePic;
	public static long attractionid;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Tile columns for the screen, set in onCreate as screenWidth / 256 + 2, and passed to
	 * Imagestate in initMapView.
	 */
	private int xn;
	private int yn;
	/**
	 * Optional start point in map pixels, taken from onNewIntent extras; -1 in both means start
	 * from the default centre and layer (see resetZoomState).
	 */
	private int initx;
	private int inity;
	private boolean isLoadMicroTour;
	int state;
	WindowManager wm = null;
	WindowManager.LayoutParams wmParams = null;
	View view;
	ImageView iv;
	int delaytime = 1000;
	/**
	 * Offsets that updateViewPosition subtracts from x and y to place the floating window.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	/**
	 * 播放/暂停按钮
	 */
	private Button mPlayPauseButton = null;
	/**
	 * 停止按钮
	 */
	private Button mStopButton = null;
	private MusicPlayerService mMusicPlayerService = null;
	private String attractionid_str = "";
	private boolean isDisPlayFlowWindows = false;
	private boolean isInitial = false;
	private long curAudioAttractionId = -1;
	/**
	 * 音乐服务连接
	 */
	private ServiceConnection mPlaybackConnection;
	/**
	 * 接受音乐播放消息广播接收对象
	 */
	protected BroadcastReceiver mPlayerEvtReceiver;
	/**
	 * 是否已检测过传感器状态
	 */
	private boolean mSensorDetected = true;
	/**
	 * 传感器服务对象
	 */
	private SensorManager mSensorManager;

	/**
	 * 重力加速度传感器对象
	 */
	private Sensor mAccelerometer;
	/**
	 * Download gate: the caller that starts a downloadTask clears it, so while one download runs,
	 * further picture requests are skipped and the panel keeps its default photo.
	 */
	private static boolean candownload;

	/**
	 * Created from a raw sound in init and released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = null;
	/**
	 * downloadTask picks its finish message from its type: 0 gives USER_HEAD_DOWNLOAD_FINISHED, 1
	 * gives SCENIC_PIC_DOWNLOAD_FINISHED, any other value gives FACILITY_PIC_DOWNLOAD_FINISHED.
	 */
	public static final int SCENIC_PIC_DOWNLOAD_FINISHED = 7;
	public static final int USER_HEAD_DOWNLOAD_FINISHED = 8;
	public static int readimageflag;
	// 查询微游
	protected static final int SEARCH_MT_FINISHED = 25;
	/**
	 * Height in pixels of microtourboybitmap, refreshed every time the marker bitmaps are decoded.
	 */
	public static int MICROTOUR_SIZE;
	/**
	 * Single photo shared by both info panels; showscenic and the download-finished handlers
	 * recycle the previous one before decoding the next.
	 */
	private static Bitmap bitmap;
	/**
	 * Checked by MyHandle before each message and at the start of each background thread started
	 * here.
	 */
	public static boolean cancel = false;
	public static final int INIT_FINISHED = 18;
	public static final int INIT_CENTER_PROGRESSDIALOG = 19;
	public static final int TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION = 22;
	protected static final int TAG_ANIMATION_APPLICATION_HIDE_APPLICATIONS = 24;
	protected static final int TAG_ANIMATION_BOTTOM_SLIDE_IN = 26;
	/**
	 * 最前端显示的视图
	 */
	private View preView = null;
	public static int FACILITY_SIZE;

	/**
	 * Slide-in animation whose end makes button_bar visible through TAG_ANIMATION_BOTTOM_SLIDE_IN.
	 */
	private Animation anim_bottom_in;
	private Animation anim_bottom_out;
	private RelativeLayout button_bar;
	/**
	 * 最近一次点击的标签
	 */
	private TextView wr = null;
	/**
	 * Built once in onCreate and reused, so repeated out-of-area fixes re-show the same toast.
	 */
	private Toast notinscenicToast;
	/**
	 * Container of the pop-up panels; hidePopupWindow, switcView and the back key all test its
	 * visibility.
	 */
	private View popWindowParent;

	// 设施种类
	private int[] mFacilitiesThumbIds = { R.drawable.marker_ex,
			R.string.churukou, R.drawable.tea, R.string.tea_room,
			R.drawable.marker_res, R.string.restaurant, R.drawable.marker_w,
			R.string.washroom, R.drawable.marker_mt, R.string.matou,
			R.drawable.marker_ser, R.string.service_center,
			R.drawable.marker_p, R.string.parking, R.drawable.marker_bike,
			R.string.zixingche, R.drawable.marker_microtour, R.string.home_microtour,R.drawable.viewpoint_icon_ad,R.string.attraction };
	// 设施灰色图标
	private int[] mFacilitiesThumbGreyIds = { R.drawable.marker_ex_grey,
			R.drawable.tea_grey, R.drawable.marker_res_grey,
			R.drawable.marker_w_grey, R.drawable.marker_mt_grey,
			R.drawable.marker_ser_grey, R.drawable.marker_p_grey,
			R.drawable.marker_bike_grey, R.drawable.marker_microtour_grey,R.drawable.viewpoint1_icon_ad };

	/**
	 * Acts only when the secure settings list gps among the allowed providers: it sends the
	 * settings-widget broadcast through toggleGPS and then shows the power_low text.
	 */
	public void closeGps() {
		if (isGPSEnable()) {
			toggleGPS();
			Toast.makeText(this, getText(R.string.power_low), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * dismiss the keyboard in the form
	 */
	public void dismissKeyboard(EditText curET) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(curET.getWindowToken(), 0);
		}
	}

	/**
	 * Carries a tag through an animation: start marks a pop-up animation as running, end runs the
	 * tag's action in handleAnimationEndTag and then clears the mark.
	 */
	private class MyAnimationListener implements AnimationListener {

		private int tag;

		public MyAnimationListener(final int tag) {
			this.tag = tag;
		}

		public void onAnimationEnd(final Animation animation) {
			handleAnimationEndTag(this.tag);
			isfacilitymenushow = false;
		}

		public void onAnimationRepeat(final Animation animation) {
		}

		public void onAnimationStart(final Animation animation) {
			isfacilitymenushow = true;
		}

	}

	/**
	 * Only TAG_ANIMATION_BOTTOM_SLIDE_IN changes the screen, by making button_bar visible; the two
	 * hide tags only load the fade-in resource, and any other tag is ignored.
	 */
	protected void handleAnimationEndTag(final int tag) {
		switch (tag) {
		case TAG_ANIMATION_BOTTOM_SLIDE_IN:
			button_bar.setVisibility(View.VISIBLE);
			break;
		case TAG_ANIMATION_APPLICATION_HIDE_APPLICATIONS:
			AnimationUtils.loadAnimation(this, R.anim.fade_in);
			break;
		case TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION:
			AnimationUtils.loadAnimation(this, R.anim.fade_in);
			break;
		}
	}

	private final void hidePopupWindow() {
		hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_APPLICATIONS);
	}

	/**
	 * Does nothing unless the pop-up container is visible, so repeated calls have no further
	 * effect; the tag decides what happens when the zoom-exit animation ends.
	 */
	public final void hidePopupWindow(final int tag) {
		if (popWindowParent != null
				&& popWindowParent.getVisibility() == View.VISIBLE) {
			final Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.zoom_exit);
			anim.setAnimationListener(new MyAnimationListener(tag));
			popWindowParent.startAnimation(anim);
			popWindowParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs from onCreate and again from onNewIntent. initMapView must come after Initbutton and
	 * initApplications and before managerFacilitie, since it creates mZoomState and mImagestate,
	 * which setfacilitynotify later uses.
	 */
	private void init() {
		mMediaPlayer = MediaPlayer.create(this, R.raw.bubble);
		// 设置按钮
		Initbutton();
		// Animation
		this.anim_bottom_in = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_in);
		this.anim_bottom_in
				.setAnimationListener(new MyAnimationListener(
						TAG_ANIMATION_BOTTOM_SLIDE_IN));
		this.anim_bottom_out = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_out);
		// 框的位置
		this.button_bar = (RelativeLayout) this.findViewById(R.id.button_bar);
		locater = new Locater();
		this.popWindowParent = this.findViewById(R.id.popupContainer);
		initApplications();
		initMapView();
		// Asks FacilityManager to show facilities with position -1 and isshow true at start-up.
		this.managerFacilitie(-1, true);
	}

	private void Initbutton() {
		this.isshowall = false;
		this.ivshowall = (ImageView) this.findViewById(R.id.imageView1);
		this.tvshowall = (TextView) this.findViewById(R.id.textView1);
		// 暂定第一个遮罩键为显示所有。
		this.ivshowall.setOnClickListener(new OnClickListener() {
			// Ignored while a pop-up animation runs. Switching off hides the pop-up, the scenic
			// tags and all facilities. Switching on shows the scenic tags at once if scenictag
			// already has items; otherwise it loads the attraction list on a new thread, passing
			// true so that load may close a dialog.
			public void onClick(final View v) {
				if (!isfacilitymenushow) {
					if (isshowall) {
						ivshowall.setImageDrawable(getResources().getDrawable(
								R.drawable.shutdownall_icon_ad));
						ivshowall.invalidate();
						hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION);
						showscenictag = false;
						managerFacilitie(-1, false);
						isshowall = false;
					} else {
						ivshowall.setImageDrawable(getResources().getDrawable(
								R.drawable.openall_icon_ad));
						ivshowall.invalidate();
						hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION);
						if (scenictag != null && scenictag.getN() > 0) {
							showscenictag = true;
						} else {
							// 获取景区列表。
							Thread thread = new Thread(new Runnable() {
								public void run() {
									getAttrList(true);
								}
							});
							thread.start();
						}
						managerFacilitie(-1, true);
						isshowall = true;
					}
				}
			}
		});

		// Looked up here but given no listeners in this class.
		this.mtBtn = (Button) this.findViewById(R.id.mtviewbutton);
		this.facBtn = (Button) this.findViewById(R.id.facviewbutton);

		// 更多选项
		this.mImageButtonfacility = (ImageButton) this
				.findViewById(R.id.ImageButtonFacility);
		// Opens MoreIndex for a result, passing the scenic name, the id and the map size the
		// native engine reports for this id.
		this.mImageButtonfacility.setOnClickListener(new OnClickListener() {

			public void onClick(final View v) {
				final Intent intent = new Intent(MainActivity.this,
						MoreIndex.class);
				intent.putExtra("sceName", sceName);
				intent.putExtra("sceId", sceId);
				intent.putExtra("mapSize",
						jni.GetSceneMapSizeByID((int) MainActivity.sceId));
				MainActivity.this.startActivityForResult(intent, REQ_DOWNLOAD);
			}
		});
		// 返回。
		this.mImageButtonlocate = (ImageButton) this
				.findViewById(R.id.imageButtonLocate);
		// This button, found as imageButtonLocate, closes the map screen; tracking is started
		// through onClick and Locater instead.
		this.mImageButtonlocate.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				MainActivity.this.finish();
			}
		});
	}

	/**
	 * 初始化应用程序面板
	 */
	private void initApplications() {
		this.applicationContainer = (ViewGroup) this
				.findViewById(R.id.application_container);

		this.gridApplicationPublics = (GridView) this
				.findViewById(R.id.grid_application_public_utilities);

		// The adapter receives the icon/label id array and the grey icon array; both list the
		// facility kinds in the same order.
		this.mimageadapter = new FacilityAdapter(this, mFacilitiesThumbIds,
				mFacilitiesThumbGreyIds);
		this.gridApplicationPublics.setAdapter(mimageadapter);
	}

	/**
	 * 显示设施信息栏，并在后台获取设施详情
	 */
	public void showfacility(final int id) {
		// Blanks the panel and shows the default photo first, so data from a previously shown
		// facility never appears while the lookup runs.
		facilitylayout.setVisibility(View.VISIBLE);
		facid = id;
		facilitycontent.setText("");
		facilityname.setText("");
		facilitycommentnum.setText("");
		facilityimg.setImageResource(R.drawable.scene_default_photo_spot);
		// The lookup runs on its own thread and comes back through sHandler as GETFACILITYINFO,
		// with name, description, picture URL and comment count in a Bundle; a null result or a
		// null facility posts nothing and leaves the panel blank.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				if (!cancel) {
					FacilitieResult facilitieResult = DataPreload
							.getFacilitieSimpleResult(id);
					if (facilitieResult != null) {
						Facilitie facilitie = facilitieResult.getFacilitie();
						if (facilitie != null) {
							Message msg = new Message();
							msg.what = GETFACILITYINFO;
							Bundle b = new Bundle();
							b.putString("facname", facilitie.getFacName());
							b.putString("faccontent", facilitie.getFacDescript());
							b.putString("picurl", facilitie.getFacPicUrl());
							b.putInt("faccomnum", facilitie.getFacCommentCount());
							msg.setData(b);
							sHandler.sendMessage(msg);
						}
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * 显示景点信息栏
	 */
	public void showscenic(int id) {
		// id is an index into pointList, not an attraction id, and must be below pointList.size().
		curviewid[0] = 1;
		curviewid[1] = id;
		microtourlayout.setVisibility(View.VISIBLE);
		microtourcontent.setText(pointList.get(id).getAttDetail());
		microtourtitle.setText(pointList.get(id).getAttName());
		microtourhead.setImageResource(R.drawable.scene_default_photo_spot);
		// Replaces any earlier listener on the photo with one that does nothing.
		microtourhead.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
			}
		});
		String attPic = pointList.get(id).getAttPicUrl();
		// Pictures are cached per scenic id under this directory; DataPreload maps the remote name
		// to the local file path, with a third argument of 0.
		final String curPicpath = "/sdcard/gongwan/picture/scenic/s/" + sceId
				+ "/";
		final String sdPath = DataPreload.convertRemoteUrlToSdPath(curPicpath,
				attPic, 0);
		// Recycling the previous shared photo before decoding keeps at most one panel photo in
		// memory; doOom runs right after.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			DataPreload.doOom();
		}
		bitmap = PhotoUtil.getBitMapFromSdcard(sdPath);
		// Three cases: a file already on the card is shown; no file but a picture name starts a
		// download if none is running and keeps the default photo until
		// SCENIC_PIC_DOWNLOAD_FINISHED replaces it; no picture name keeps the default.
		if (bitmap != null) {
			microtourhead.setImageBitmap(bitmap);
		} else if (!TextUtils.isEmpty(attPic)) {
			// 本地没有图片，下载
			File file = new File(curPicpath);
			// The directory must exist before the download threads write the file into it.
			if (!file.exists()) {
				file.mkdirs();
			}
			// The app's photo prefix is prepended to the stored name to form the download URL.
			attPic = MyApplication.getDns_photo_URI_PREFIX_POBING() + attPic;
			if (candownload) {
				Log.v(TAG, "start to download");
				// Five parallel parts, type 1, so completion posts SCENIC_PIC_DOWNLOAD_FINISHED.
				new downloadTask(attPic, 5, sdPath, 1).start();
				candownload = false;
			}
			microtourhead.setImageResource(R.drawable.scene_default_photo_spot);
		} else {
			microtourhead.setImageResource(R.drawable.scene_default_photo_spot);
		}
		userinfotable.setVisibility(View.GONE);
	}

	public void dismissmicrotourlayout() {
		microtourlayout.setVisibility(View.GONE);
	}

	public void dismissfacilitylayout() {
		facilitylayout.setVisibility(View.GONE);
	}

	/**
	 * 初始化地图控件
	 */
	private void initMapView() {
		// Imagestate is built from xn and yn, so onCreate must have computed them before init
		// runs.
		mZoomState = new ZoomState();
		mImagestate = new Imagestate(xn, yn, sceId);
		// First native map call; if the library is not loaded, the user is sent back to
		// EntranceActivity and this screen closes.
		try {
			jni.DrMapEngineGetMapInfo();
		} catch (final UnsatisfiedLinkError e1) {
			final Intent intent = new Intent(this, EntranceActivity.class);
			this.startActivity(intent);
			this.finish();
			return;
		}
		// A zero width, height or layer count means there is no usable map, so the else branch
		// shows a toast and finishes.
		if (Imagestate.getnWidth() != 0 && Imagestate.getnHeight() != 0
				&& Imagestate.getnLayers() != 0) {
			mZoomView = (ImageZoomView) findViewById(R.id.zoomView);
			this.microtourlayout = (RelativeLayout) this
					.findViewById(R.id.rlmicrotour);
			this.microtourlayout.setVisibility(View.GONE);
			this.facilitylayout = (RelativeLayout) this
					.findViewById(R.id.rlfacility);
			this.facilitylayout.setVisibility(View.GONE);
			microtourcontent = (TextView) this.findViewById(R.id.textView5);
			microtourhead = (ImageView) this.findViewById(R.id.imageView3);
			facilityimg = (ImageView) this.findViewById(R.id.imageViewfacimg);
			userinfotable = (TableLayout) this
					.findViewById(R.id.userinfotable);
			microtourcomefrom = (TextView) this.findViewById(R.id.tvcomefrom);
			microtourtime = (TextView) this.findViewById(R.id.tvtime);
			facilitycommentnum = (TextView) this
					.findViewById(R.id.textViewfaccomnum);
			facilitycontent = (TextView) this
					.findViewById(R.id.textViewcontent);
			facilityname = (TextView) this.findViewById(R.id.textViewfacname);
			microtourusername = (TextView) this.findViewById(R.id.tvnickname);
			microtourtitle = (TextView) this
					.findViewById(R.id.tvmicrotourtitle);
			// The view and the touch listener get the same ZoomState and Imagestate objects, so
			// pans and zooms from touch are exactly what the view draws.
			mZoomView.setZoomState(mZoomState);
			mZoomView.setImageState(mImagestate);
			final SimpleZoomListener mZoomListener = new SimpleZoomListener(
					this);
			mZoomListener.setZoomState(mZoomState);
			mZoomListener.setMimagestate(mImagestate);
			mZoomView.setOnTouchListener(mZoomListener);
			// resetZoomState must run before resetImageState, which derives the tile range from
			// the origin and layer that it sets.
			resetZoomState();
			resetImageState();
			// The dialog cannot be cancelled by the user (see onCreateDialog). It closes only when
			// MyHandle handles INIT_FINISHED, CHANGE_FACILITY_MENU, FORCE_CANCEL_DIALOG,
			// FORCE_CANCEL_DIALOG_NO_TOAST or SEARCH_MT_FINISHED.
			showDialog(INIT_CENTER_PROGRESSDIALOG);
			// 获取景点列表
			final Thread thread = new Thread(new Runnable() {
				// Loads the attraction list, then posts INIT_FINISHED, which turns on facility
				// drawing and removes the dialog.
				public void run() {
					if (!cancel) {
						getAttrList(false);
						mHandler.sendEmptyMessage(INIT_FINISHED);
					}
				}
			});
			// 超时计时
			final Thread timethread = new Thread(new Runnable() {
				// Ten seconds later this posts FORCE_CANCEL_DIALOG_NO_TOAST, so the dialog closes
				// within about ten seconds even if the attraction load never returns.
				public void run() {
					if (!cancel) {
						try {
							Thread.sleep(10000);
						} catch (final InterruptedException e) {
							e.printStackTrace();
						}
						mHandler.sendEmptyMessage(FORCE_CANCEL_DIALOG_NO_TOAST);
					}
				}
			});
			thread.start();
			timethread.start();
			// Forces the image state to rebuild, loads tiles for the current zoom state and
			// notifies the observers.
			mImagestate.setIneedyoutochange(true);
			mImagestate.changeBitmap(mZoomState.getmState());
			mImagestate.notifyObservers();
		} else {
			Toast.makeText(this, "地图数据错误！", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * Both statics are reset here because a previous instance's onDestroy leaves cancel true and an
	 * unfinished download leaves candownload false; without this reset a new map screen would ignore
	 * every handler message and never start a picture download.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reset before anything else so handler messages and threads started during this onCreate
		// are not dropped.
		cancel = false;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		this.mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		this.mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		wisplay = 0;
		candownload = true;
		initx = -1;
		inity = -1;
		isfacilitymenushow = false;
		// Built here once and reused by myLBS for every out-of-area fix.
		notinscenicToast = Toast.makeText(getBaseContext(), "您当前不在此景区内，请等待一会或关闭定位",
				Toast.LENGTH_SHORT);
		// 获得传递值
		final Bundle extras = this.getIntent().getExtras();
		// Without extras, sceId keeps the static value left by an earlier screen and sceName stays
		// empty.
		if (extras != null) {
			sceId = extras.getLong("sceId");
			sceName = extras.getString("name");
			scePic = extras.getString("scePic");
		}
		final Display display = getWindowManager().getDefaultDisplay();
		// 得到屏幕的宽和高。
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Example: a 480 x 800 screen gives xn = 480 / 256 + 2 = 3 and yn = 800 / 256 + 2 = 5, so
		// the native cache is set to 15 tiles.
		xn = screenWidth / 256 + 2;
		yn = screenHeight / 256 + 2;
		try {
			// First native call in onCreate; an UnsatisfiedLinkError sends the user to
			// EntranceActivity and ends onCreate before any bitmap is decoded.
			jni.DrMapEngineSetCacheCount(xn * yn);
		} catch (final UnsatisfiedLinkError e1) {
			final Intent intent = new Intent(this, EntranceActivity.class);
			this.startActivity(intent);
			this.finish();
			return;
		}

		this.object = new Object();
		// put resource.
		try {
			// Decoded eagerly here; onPause recycles them and onStart and onResume decode them
			// again through initMapviewBitmap.
			scenicbg = BitmapFactory.decodeResource(getResources(),
					R.drawable.center_ad);
			scenicbgleft = BitmapFactory.decodeResource(getResources(),
					R.drawable.left_ad);
			scenicbgright = BitmapFactory.decodeResource(getResources(),
					R.drawable.right_ad);
			maplocationbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_position);
			defaultbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_default);
			maparrow = BitmapFactory.decodeResource(getResources(),
					R.drawable.arrow_map);
			toiletbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_w);
			parkbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_p);
			bikebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_bike);
			restaurantbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_res);
			serviceCenterbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_ser);
			teahousebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.tea);
			entrancebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_ex);
			pierbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_mt);
			ticketbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.marker_ser);
			scenictagbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_scenic_tag);
			scenicbgbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_scenic_bg);
			microtourboybitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_marker_boymt);
			microtourgirlbitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.map_marker_girlmt);

			FACILITY_SIZE = ticketbitmap.getHeight();
			MICROTOUR_SIZE = microtourboybitmap.getHeight();
		} catch (final OutOfMemoryError e) {
			// On OutOfMemoryError the caches are cleared through DataPreload.doOom and
			// ActivityManager.restartPackage is asked to restart the whole package.
			Log.v("OOM", "MainActivity OOM");
			DataPreload.doOom();
			final ActivityManager acm = (ActivityManager) this
					.getSystemService(Activity.ACTIVITY_SERVICE);
			acm.restartPackage(this.getPackageName());
		}

		MainActivity.SCREEN_WIDTH = screenWidth;
		MainActivity.SCREEN_HEIGHT = screenHeight;
		// init the global parameters.
		init();

		this.locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// The scenic record is only touched when external storage is mounted: an existing row (id
		// not -1) is updated, otherwise a new one is inserted with the name and picture from the
		// intent.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			// 查询数据库
			final int id = DataPreload.queryScenicDB(MainActivity.sceId, this);
			if (id != -1)
				DataPreload.updateScenicDB(id, this);
			else
				DataPreload.insertScenicDB(MainActivity.sceId,
						MainActivity.this.sceName, "", "1",
						MainActivity.this.scePic, this);
		}

	}

	/*
	 * 用于接收某些Activity返回指定码的消息
	 * 
	 * @param requestCode
	 * 
	 * @param resultCode
	 * 
	 * @param data
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// REQ_DOWNLOAD with any result other than RESULT_DELETE does nothing; every other request
		// code goes to the superclass.
		if (requestCode == REQ_DOWNLOAD) {// 从更多选项界面返回的消息
			if (resultCode == RESULT_DELETE) {
				this.finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the GPS prompt and the start-up progress dialog; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case MainActivity.GPS_NOT_OPENED:
			// Its only button opens the system location settings.
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.openGPSPrompt)
					.setTitle(getText(R.string.openGPSDialogTitle))
					.setPositiveButton(getText(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									final Intent callGPSSettingIntent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									MainActivity.this
											.startActivity(callGPSSettingIntent);
								}
							}).create();
			break;
		case MainActivity.INIT_CENTER_PROGRESSDIALOG:
			dialog = new ProgressDialog(this);
			final ProgressDialog progressDialog = (ProgressDialog) dialog;
			progressDialog.setMessage(this.getString(R.string.process_msg));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, Menu.FIRST + 1, 1, "切换账号");
		menu.add(Menu.NONE, Menu.FIRST + 2, 2, "注销账号");
		return true;
	}

	@Override
	protected void onDestroy() {
		// Location is stopped and cancel is set before any view is released, so MyHandle drops
		// messages that arrive during and after teardown.
		this.unLocate();
		cancel = true;
		Log.d(TAG, "MainActivity.onDestroy():");
		Viewopt.unbindDrawables(this.findViewById(R.id.home));
		Viewopt.unbindDrawables(this.gridApplicationPublics);
		Viewopt.unbindDrawables(this.applicationContainer);
		Viewopt.unbindDrawables(this.mImageButtonmore);
		Viewopt.unbindDrawables(this.mImageButtonfacility);
		Viewopt.unbindDrawables(this.mImageButtonlocate);
		Viewopt.unbindDrawables(this.mImageButtonpost);
		Viewopt.unbindDrawables(this.microtourlayout);
		Viewopt.unbindDrawables(this.facilitylayout);
		Viewopt.unbindDrawables(this.popWindowParent);
		Viewopt.unbindDrawables(mZoomView);
		try {
			tvshowall = null;
			ivshowall = null;
			popWindowParent = null;
			this.microtourlayout = null;
			microtourtag = null;
			pointList.clear();
			pointList = null;
			userinfotable = null;
			mtBtn = null;
			facBtn = null;
			gridApplicationPublics = null;
			applicationContainer = null;
			microtourcontent = null;
			scenictag = null;
			mZoomView = null;
			mZoomState = null;
			microtourhead = null;
			microtourtime = null;
			microtourtitle = null;
			microtourusername = null;
			locationManager = null;
			maplocationbitmap = null;
			microtourcomefrom = null;
			mImageButtonmore = null;
			mImageButtonfacility = null;
			mImageButtonlocate = null;
			mImageButtonpost = null;
			mImagestate.recycle();
			mImagestate = null;
			object = null;
			bitmap = null;
			notinscenicToast = null;
			mimageadapter = null;
			wm = null;
			wmParams = null;
			view = null;
			iv = null;
			mPlayPauseButton = null;
			mStopButton = null;
			mMusicPlayerService = null;
			attractionid_str = null;
			mPlaybackConnection = null;
			mPlayerEvtReceiver = null;
			mSensorManager = null;
			mAccelerometer = null;
			locate = null;
			query = null;
			application = null;
			track = null;
			locationListener = null;
			provider = null;
			locater = null;
			preView = null;
			wr = null;
		} catch (final NullPointerException e) {

		}

		// Only defaultbitmap and maparrow are recycled here; the other marker bitmaps are only set
		// to null, since a normal exit through onPause has already recycled them.
		if (defaultbitmap != null && !defaultbitmap.isRecycled()) {
			defaultbitmap.recycle();
		}
		defaultbitmap = null;
		if (maparrow != null && !maparrow.isRecycled()) {
			maparrow.recycle();
		}
		maparrow = null;
		toiletbitmap = null;
		parkbitmap = null;
		bikebitmap = null;
		restaurantbitmap = null;
		serviceCenterbitmap = null;
		teahousebitmap = null;
		entrancebitmap = null;
		pierbitmap = null;
		ticketbitmap = null;
		scenictagbitmap = null;
		scenicbgbitmap = null;
		microtourboybitmap = null;
		microtourgirlbitmap = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Shuts down the native map engine; a missing native library is ignored here.
		try {
			jni.DrMapEngineQuit();
		} catch (final UnsatisfiedLinkError e) {
		}
		// Audio and floating-window cleanup sits in its own try, so an exception there is printed
		// and the BitmapManager and tag cleanup below still runs.
		try {
			if (mMusicPlayerService != null) {
				this.mPlayPauseButton.setVisibility(View.INVISIBLE);
				if (mStopButton != null)
					mStopButton.setVisibility(View.INVISIBLE);
				mMusicPlayerService.stop();
				mMusicPlayerService = null;
			}
			this.onStopAudio();
			if (mPlayerEvtReceiver != null) {
				unregisterReceiver(mPlayerEvtReceiver);
			}
			if (mPlaybackConnection != null) {
				unbindService(mPlaybackConnection);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
		BitmapManager.cleanBitmap();

		FacilitytagManager.cleanClickable_tag();
		super.onDestroy();
	}

	/**
	 * A view that gains focus gets the highlighted background and is clicked programmatically, so
	 * moving focus onto a label acts like tapping it; losing focus clears the background.
	 */
	public void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.bg_bottom_textview);
			v.performClick();// 触点被打开后，模拟用户点击
		} else {
			v.setBackgroundDrawable(null);
		}
		Log.d(TAG, "MainActivity.onFocusChange():" + v.getTag()
				+ ",hasFocus: " + hasFocus);
	}

	/**
	 * Back always goes to onBackKeyPressed, which consumes it; other keys go to the superclass.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? onBackKeyPressed() : super
				.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		// Stops GPS and the accelerometer, then recycles and nulls every shared marker bitmap
		// while the screen is hidden; onStart and onResume rebuild them.
		this.unLocate();
		super.onPause();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		try {
			// recycle Bitmap.
			if (scenicbg != null && !scenicbg.isRecycled()) {
				scenicbg.recycle();
			}
			if (scenicbgleft != null && !scenicbgleft.isRecycled()) {
				scenicbgleft.recycle();
			}
			if (scenicbgright != null && !scenicbgright.isRecycled()) {
				scenicbgright.recycle();
			}

			if (maplocationbitmap != null && !maplocationbitmap.isRecycled()) {
				maplocationbitmap.recycle();
			}

			if (defaultbitmap != null && !defaultbitmap.isRecycled()) {
				defaultbitmap.recycle();
			}

			if (maparrow != null && !maparrow.isRecycled()) {
				maparrow.recycle();
			}
			if (toiletbitmap != null && !toiletbitmap.isRecycled()) {
				toiletbitmap.recycle();
			}
			if (parkbitmap != null && !parkbitmap.isRecycled()) {
				parkbitmap.recycle();
			}
			if (bikebitmap != null && !bikebitmap.isRecycled()) {
				bikebitmap.recycle();
			}
			if (restaurantbitmap != null && !restaurantbitmap.isRecycled()) {
				restaurantbitmap.recycle();
			}
			if (serviceCenterbitmap != null && !serviceCenterbitmap.isRecycled()) {
				serviceCenterbitmap.recycle();
			}
			if (teahousebitmap != null && !teahousebitmap.isRecycled()) {
				teahousebitmap.recycle();
			}
			if (entrancebitmap != null && !entrancebitmap.isRecycled()) {
				entrancebitmap.recycle();
			}
			if (pierbitmap != null && !pierbitmap.isRecycled()) {
				pierbitmap.recycle();
			}
			if (ticketbitmap != null && !ticketbitmap.isRecycled()) {
				ticketbitmap.recycle();
			}
			if (scenictagbitmap != null && !scenictagbitmap.isRecycled()) {
				scenictagbitmap.recycle();
			}
			if (scenicbgbitmap != null && !scenicbgbitmap.isRecycled()) {
				scenicbgbitmap.recycle();
			}
			if (microtourboybitmap != null && !microtourboybitmap.isRecycled()) {
				microtourboybitmap.recycle();
			}
			if (microtourgirlbitmap != null && !microtourgirlbitmap.isRecycled()) {
				microtourgirlbitmap.recycle();
			}

			// Caches are cleared once all bitmaps are recycled, before the fields are set to null.
			DataPreload.doOom();
			// point to null
			scenicbg = null;
			scenicbgleft = null;
			scenicbgright = null;
			maplocationbitmap = null;
			defaultbitmap = null;
			maparrow = null;
			toiletbitmap = null;
			parkbitmap = null;
			bikebitmap = null;
			restaurantbitmap = null;
			serviceCenterbitmap = null;
			teahousebitmap = null;
			entrancebitmap = null;
			pierbitmap = null;
			ticketbitmap = null;
			scenictagbitmap = null;
			scenicbgbitmap = null;
			microtourboybitmap = null;
			microtourgirlbitmap = null;
		} catch (final OutOfMemoryError e) {
			Log.v("OOM", "MainActivity OOM");
			DataPreload.doOom();
			final ActivityManager acm = (ActivityManager) this
					.getSystemService(Activity.ACTIVITY_SERVICE);
			acm.restartPackage(this.getPackageName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The accelerometer may be absent, so registration is skipped when it is null; onPause
		// removes the listener again.
		if (mSensorManager != null && mAccelerometer != null)
			mSensorManager.registerListener(this, mAccelerometer,
					SensorManager.SENSOR_DELAY_UI);
		// recyle prepared.
		this.initMapviewBitmap();

	}

	/**
	 * Decodes only bitmaps that are null or recycled, so calling it from onStart, onResume and
	 * onNewIntent in a row decodes each one at most once, then refreshes FACILITY_SIZE and
	 * MICROTOUR_SIZE.
	 */
	private void initMapviewBitmap() {
		try {
			if (scenicbg == null || scenicbg.isRecycled()) {
				scenicbg = BitmapFactory.decodeResource(getResources(), R.drawable.center_ad);
			}
			if (scenicbgleft == null || scenicbgleft.isRecycled()) {
				scenicbgleft = BitmapFactory.decodeResource(getResources(), R.drawable.left_ad);
			}
			if (scenicbgright == null || scenicbgright.isRecycled()) {
				scenicbgright = BitmapFactory.decodeResource(getResources(), R.drawable.right_ad);
			}
			if (maplocationbitmap == null || maplocationbitmap.isRecycled()) {
				maplocationbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_position);
			}
			if (defaultbitmap == null || defaultbitmap.isRecycled()) {
				defaultbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_default);
			}
			if (maparrow == null || maparrow.isRecycled()) {
				maparrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_map);
			}
			if (toiletbitmap == null || toiletbitmap.isRecycled()) {
				toiletbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_w);
			}
			if (parkbitmap == null || parkbitmap.isRecycled()) {
				parkbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_p);
			}
			if (bikebitmap == null || bikebitmap.isRecycled()) {
				bikebitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_bike);
			}
			if (restaurantbitmap == null || restaurantbitmap.isRecycled()) {
				restaurantbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_res);
			}
			if (serviceCenterbitmap == null || serviceCenterbitmap.isRecycled()) {
				serviceCenterbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_ser);
			}
			if (teahousebitmap == null || teahousebitmap.isRecycled()) {
				teahousebitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tea);
			}
			if (entrancebitmap == null || entrancebitmap.isRecycled()) {
				entrancebitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_ex);
			}
			if (pierbitmap == null || pierbitmap.isRecycled()) {
				pierbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_mt);
			}
			if (ticketbitmap == null || ticketbitmap.isRecycled()) {
				ticketbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.marker_ser);
			}
			if (scenictagbitmap == null || scenictagbitmap.isRecycled()) {
				scenictagbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_scenic_tag);
			}
			if (scenicbgbitmap == null || scenicbgbitmap.isRecycled()) {
				scenicbgbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_scenic_bg);
			}
			if (microtourboybitmap == null || microtourboybitmap.isRecycled()) {
				microtourboybitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_boymt);
			}
			if (microtourgirlbitmap == null || microtourgirlbitmap.isRecycled()) {
				microtourgirlbitmap = BitmapFactory.decodeResource(getResources(), R.drawable.map_marker_girlmt);
			}

			FACILITY_SIZE = ticketbitmap.getHeight();
			MICROTOUR_SIZE = microtourboybitmap.getHeight();
		} catch (final OutOfMemoryError e) {
			Log.v("OOM", "MainActivity OOM");
			DataPreload.doOom();
			ActivityManager acm = (ActivityManager) this.getSystemService(Activity.ACTIVITY_SERVICE);
			acm.restartPackage(this.getPackageName());
		}
	}

	/**
	 * Reuses this instance for another scenic area or start point: reads the new extras, where a
	 * missing initx or inity becomes 0, and runs init again, which rebuilds the map view and
	 * restarts the attraction load.
	 */
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		final Bundle extras = intent.getExtras();
		if (extras != null) {
			sceId = extras.getLong("sceId");
			sceName = extras.getString("name");
			scePic = extras.getString("scePic");
			initx = extras.getInt("initx");
			inity = extras.getInt("inity");
		}
		this.initMapviewBitmap();
		getWindowManager().getDefaultDisplay();
		this.init();
	}

	/**
	 * Returning false means no search UI is started from this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears BitmapManager's cache before the marker bitmaps are decoded again.
		BitmapManager.cleanBitmap();
		this.initMapviewBitmap();
	}

	@Override
	protected void onStop() {
		// Stops any vibration started by shock when the screen leaves view.
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onStop();
	}

	/**
	 * 这里执行从服务器中获得数据，从指定路径获取本地图片等操作
	 */
	public void managerFacilitie(int position, final boolean isshow) {
		// A new FacilityManager is built for each call; position -1 is used at start-up and by the
		// show-all toggle, 8 after a shake.
		FacilityManager facilityManager = new FacilityManager(this);
		facilityManager.managerFacilitie(position, isshow);

	}

	/**
	 * Static handler reached through sHandler; it works on the static view fields and the shared
	 * bitmap rather than on an activity instance.
	 */
	static class FacilityHandle extends Handler {

		public void handleMessage(final Message msg) {
			switch (msg.what) {
			// Message 0 only redraws the map, if the view still exists.
			case 0:
				if (MainActivity.mZoomView != null)
					MainActivity.mZoomView.invalidate();
				break;
			case SCENIC_PIC_DOWNLOAD_FINISHED:
				// 景区图片展示
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					DataPreload.doOom();
				}

				// fileName is the SD path that the finished downloadTask wrote.
				final String sdPath = msg.getData().getString("fileName");
				bitmap = PhotoUtil.getBitMapFromSdcard(sdPath);
				if (bitmap != null && microtourhead != null) {
					MainActivity.microtourhead.setImageBitmap(bitmap);
				}
				break;

			case USER_HEAD_DOWNLOAD_FINISHED:
				// 用户图像的获取
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					DataPreload.doOom();
				}
				// User pictures are decoded with a 175 x 175 limit, the same as facility pictures.
				bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(msg.getData()
						.getString("fileName"), 175, 175, true);
				if (bitmap != null && microtourhead != null) {
					MainActivity.microtourhead.setImageBitmap(bitmap);
				}
				break;
			// Fills the facility panel from the Bundle built in showfacility. A name longer than
			// five characters is cut: a seven-character name shows its first five followed by
			// three dots.
			case GETFACILITYINFO:
				// 设施信息
				MainActivity.facilitycommentnum.setText(""
						+ msg.getData().getInt("faccomnum"));
				MainActivity.facilitycontent.setText(msg.getData().getString(
						"faccontent"));
				MainActivity.facname = msg.getData().getString("facname");
				MainActivity.facilityname
						.setText(MainActivity.facname.length() > 5 ? MainActivity.facname
								.substring(0, 5)
								+ "..."
								: MainActivity.facname);
				final String facurl = msg.getData().getString("picurl");
				if (!TextUtils.isEmpty(facurl)) {
					// DataPreload.initUri(facurl, 64) gives the URL used both for the cache path
					// under the facility directory and for the download.
					final String headPicUrl = DataPreload.initUri(facurl, 64);
					final String sdPath1 = DataPreload
							.convertRemoteUrlToSdPath(
									"/sdcard/gongwan/picture/facility/",
									headPicUrl, 1);
					// A cached file is shown at once; otherwise the directory part of the path, up
					// to and including the last slash, is created and a type 2 download starts if
					// none is running, ending with FACILITY_PIC_DOWNLOAD_FINISHED.
					bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(sdPath1, 175,
							175, true);
					if (bitmap != null) {
						MainActivity.facilityimg.setImageBitmap(bitmap);
					} else {
						final String filepath = sdPath1.substring(
								0,
								sdPath1.lastIndexOf("/") + 1);// 判断路径是否存在
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						if (candownload) {
							candownload = false;
							new downloadTask(headPicUrl, 5, sdPath1, 2).start();
						}
					}
				}
				break;
			case FACILITY_PIC_DOWNLOAD_FINISHED:
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					DataPreload.doOom();
				}
				bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(msg.getData()
						.getString("fileName"), 175, 175, true);
				if (bitmap != null && MainActivity.facilityimg != null) {
					MainActivity.facilityimg.setImageBitmap(bitmap);
				}
				break;
			}

		}
	}

	/**
	 * Redraws the facility grid and the map tiles; false forces the image state to rebuild before
	 * changeBitmap, true leaves that flag as it is, as SEARCH_MT_FINISHED uses it.
	 */
	public void setfacilitynotify(final boolean isUseJniGetBitmap) {
		if (mimageadapter != null) {
			mimageadapter.notifyDataSetChanged();
		}
		if (isUseJniGetBitmap == false)
			mImagestate.setIneedyoutochange(true);
		mImagestate.changeBitmap(mZoomState.getmState());
		mImagestate.notifyObservers();
	}
	private Vibrator vibrator;
	public void shock() {
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Pattern: wait 800 ms, vibrate 40 ms, pause 400 ms, vibrate 30 ms; repeat index -1 plays
		// it once. The Vibrator is kept in a field so onStop can cancel it.
		long[] pattern = { 800, 40, 400, 30 };
		vibrator.vibrate(pattern, -1);
	}

	protected void showMyInfo() {
		new ImageView(this);
	}

	/**
	 * Instance handler for UI messages; it drops every message once cancel is set.
	 */
	public Handler mHandler = new MyHandle();

	/**
	 * Clears the tag's background unless no label has been clicked yet, or the last clicked label
	 * is a different one while the pop-up is showing.
	 */
	protected void switcTextViewFocus(final TextView tag) {
		Log.d(TAG, "MainActivity.switcTextViewFocus():" + tag.getTag());
		if (wr == null
				|| (wr.getId() != tag.getId() && popWindowParent
						.getVisibility() == View.VISIBLE)) {
			return;
		}

		tag.setBackgroundDrawable(null);
	}

	/**
	 * 手动显示和隐藏布局容器视图
	 */
	private void switcView(final View view) {
		// If the pop-up is showing and view is null or has the same id as the last panel, the
		// pop-up hides. Otherwise the previous panel is hidden, and a non-null view is shown
		// inside the now visible container.
		if (this.popWindowParent.getVisibility() == View.VISIBLE
				&& (view == null
						|| (preView != null && view != null && preView.getId() == view
								.getId()))) {
			hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION);
		} else {
			if (preView != null) {
				preView.setVisibility(View.GONE);
			}

			if (view != null) {
				view.setVisibility(View.VISIBLE);

				this.popWindowParent.setVisibility(View.VISIBLE);
			}

		}

		// preView always ends up as view, so a null view forgets the last panel.
		preView = view;
	}

	/**
	 * Sends a broadcast to the system settings widget provider with data custom:3, wrapped in a
	 * PendingIntent and sent at once; a cancelled intent is only logged.
	 */
	private void toggleGPS() {
		final Intent gpsIntent = new Intent();
		gpsIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
		gpsIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
		} catch (final PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	private boolean isGPSEnable() {
		final String str = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		Log.v("GPS", String.valueOf(str));
		// A null provider list counts as GPS disabled.
		return str != null ? str.contains("gps") : false;
	}

	private boolean isLocating() {
		return locater != null ? locater.isLocating() : false;
	}

	/**
	 * is the pop window is showing
	 * */
	protected boolean isPopupWindowShowing() {
		return popWindowParent != null
				&& popWindowParent.getVisibility() == View.VISIBLE;
	}

	/**
	 * Does nothing when locater is null, as it is after onDestroy.
	 */
	private void locate() {
		if (locater == null) {
			return;
		}
		locater.resetLocated();
		locater.locate();
	}

	/**
	 * 根据定位结果更新自身在地图上的位置
	 */
	public void myLBS(final Location location) {
		// The fix is converted to map pixels at full scale, which is the base size times 2^(layers
		// - 1). Example: a 512-pixel-wide base with 4 layers is 4096 pixels across, so x must lie
		// strictly between 0 and 4096.
		if (location != null) {
			// 判断是否在当前景区内。
			final double currentLat = location.getLatitude();
			final double currentLng = location.getLongitude();
			myposition = jni.DrMapEngineGooglePixToMyPix(currentLng,
					currentLat);
			if (myposition[0] > 0
					&& myposition[0] < Imagestate.getnWidth()
							* Math.pow(2, Imagestate.getnLayers() - 1)
					&& myposition[1] > 0
					&& myposition[1] < Imagestate.getnHeight()
							* Math.pow(2, Imagestate.getnLayers() - 1)) {
				isin = true;
				if (movetolocate) {
					movetolocate = false;
					// The position is scaled from full scale to the current zoom state (divide by
					// 2^(layers - 1), multiply by 2^state), then half a screen is subtracted.
					// Example: x 2048 with 4 layers at state 2 gives 2048 / 8 * 4 = 1024, minus
					// 240 on a 480-wide screen, so the origin is 784.
					mZoomState.setOriginX((int) (myposition[0]
							/ Math.pow(2, Imagestate.getnLayers() - 1)
							* Math.pow(2, mZoomState.getmState()) - screenWidth / 2));
					mZoomState.setOriginY((int) (myposition[1]
							/ Math.pow(2, Imagestate.getnLayers() - 1)
							* Math.pow(2, mZoomState.getmState()) - screenHeight / 2));
					// midstatus ---initstatus.
					mZoomState.setPanX(-(mZoomState.getOriginX() % 256), 1);
					// The pan is minus the origin's offset inside its 256-pixel tile, and the tile
					// range starts at origin / 256: origin 784 gives pan -16 and start column 3.
					mZoomState.setPanY(-(mZoomState.getOriginY() % 256), 1);
					mImagestate.setCurrentstartX(mZoomState.getOriginX() / 256);
					mImagestate.setCurrentstartY(mZoomState.getOriginY() / 256);
					mImagestate.setCurrentfinishX(Imagestate.xn
							+ mZoomState.getOriginX() / 256 - 1);
					mImagestate.setCurrentfinishY(mZoomState.getOriginY() / 256
							+ Imagestate.yn - 1);
					mImagestate.changeBitmap(Imagestate.getnminLayers() + 1);
					mImagestate.notifyObservers();
				}
				// Redrawn for every in-area fix, whether or not the map was recentred.
				MainActivity.mZoomView.invalidate();
			} else {
				// Out of area: isin becomes false and the shared toast is shown; the map does not
				// move.
				isin = false;
				if (notinscenicToast != null) {
					notinscenicToast.show();
				}
			}

		}

	}

	// 返回键处理
	private boolean onBackKeyPressed() {
		// With the pop-up showing, back hides it instead of leaving; once the first call has set
		// it GONE, the later hidePopupWindow calls return early. With no pop-up, back finishes
		// this screen.
		if (popWindowParent != null
				&& popWindowParent.getVisibility() == View.VISIBLE) {
			if (wr != null && application != null && wr == application) {
				hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION);
			} else if (application != null) {
				hidePopupWindow();
			}
			hidePopupWindow(TAG_ANIMATION_APPLICATION_HIDE_CENTER_ATTRACTION);

		} else {
			this.finish();
		}
		return true;
	}

	/**
	 * Dispatches on the clicked label: locate toggles GPS tracking, query and track only close the
	 * pop-up, application toggles the applications panel, and wr records the label. A null label
	 * never matches, and an id that matches none does nothing.
	 */
	public void onClick(final View v) {
		final int id = v.getId();// 先获取到ID
		if (locate == null || id != locate.getId()) {
			if (query == null || id != query.getId()) {
				if (track == null || id != track.getId()) {
					if (application == null || id != application.getId()) {
					} else {
						if (applicationContainer != null) {
							// Shows the applications container, or hides the pop-up if that
							// container is already showing, and always hides the public utilities
							// grid.
							switcView(applicationContainer);
						}
						if (gridApplicationPublics != null) {
							gridApplicationPublics.setVisibility(View.GONE);
						}

						// Highlights the application label only when it was already the last
						// clicked label and its container is the visible panel.
						if (applicationContainer != null && wr != null
								&& wr.getId() == application.getId()
								&& preView != null
								&& preView.getId() == applicationContainer
										.getId()
								&& this.popWindowParent.getVisibility() == View.VISIBLE) {
							application
									.setBackgroundResource(R.drawable.bg_bottom_textview);

						}
						wr = application;
					}

				} else {// track
					switcView(null);
					wr = track;
				}
			} else { // query
				switcView(null);
				wr = query;
			}
		} else { // locate
			switcView(null);

			// A second tap on locate stops tracking.
			if (isLocating()) {
				this.unLocate();
				Toast.makeText(this.getApplicationContext(),
						getText(R.string.stopTracking), Toast.LENGTH_SHORT)
						.show();
			} else {
				this.locate();
				Toast.makeText(this.getApplicationContext(),
						getText(R.string.startTracking), Toast.LENGTH_SHORT)
						.show();
			}

			wr = locate;
		}
	}

	/**
	 * Called from onPause and onDestroy as well as the locate toggle; the listener is removed only
	 * if one was created.
	 */
	private void unLocate() {
		this.stopLoctionRecord();
		if (locater != null) {
			locater.resetLocated();
			locater.setLocating(false);
		}
		if (this.locationListener != null && locationManager != null) {
			this.locationManager.removeUpdates(locationListener);
		}
	}

	private void updateTrackingLocation(final Location mLocation) {// 更新自身位置
		this.myLBS(mLocation);
	}

	public void updateWithNewLocation(final Location location) {
		Log.d(TAG, "MainActivity.updateWithNewLocation():" + location);
	}

	private void stopLoctionRecord() {
	}

	private void resetZoomState() {
		// Without a start point, the view centres on the map at the minimum layer: at state m the
		// map is base x 2^m wide, so its centre is base x 2^(m - 1). Example: base 512, m 2,
		// screen 480 gives 1024 - 240 = 784.
		if (initx == -1 && inity == -1) {
			mZoomState.setOriginX((int) (Imagestate.getnWidth()
					* Math.pow(2, Imagestate.getnminLayers() - 1) - screenWidth / 2));
			mZoomState
					.setOriginY((int) (Imagestate.getnHeight()
							* Math.pow(2, Imagestate.getnminLayers() - 1) - screenHeight / 2));
			mZoomState.setmState(Imagestate.getnminLayers());
		} else {
			// With a start point, a coordinate beyond the full-scale map only raises a toast; the
			// view is still centred on it, at state layers - 1.
			if (inity >= Imagestate.getnHeight()
					* Math.pow(2, Imagestate.getnLayers() - 1)
					|| initx >= Imagestate.getnWidth()
							* Math.pow(2, Imagestate.getnLayers() - 1)) {
				Toast.makeText(getBaseContext(),
						"此坐标信息不在景区地图范围内", Toast.LENGTH_SHORT).show();
			}
			final int originX = initx - screenWidth / 2;
			final int originY = inity - screenHeight / 2;
			mZoomState.setOriginX(originX);
			mZoomState.setOriginY(originY);
			Log.d("Z", "testX:" + originX + "testY:" + originY);
			mZoomState.setmState(Imagestate.getnLayers() - 1);
		}
		// Pan is the negative offset inside a 256-pixel tile, so origin 784 gives -16; zoom is
		// reset to 1 with the zoom flag off.
		mZoomState.setPanX(-(mZoomState.getOriginX() % 256), 1);
		mZoomState.setPanY(-(mZoomState.getOriginY() % 256), 1);

		mZoomState.setZoomflag(false);
		mZoomState.setZoom(1f);

	}

	private void resetImageState() {

		this.mImagestate.setShowFacility(false);
		mImagestate.setCurrentstartX(mZoomState.getOriginX() / 256);
		mImagestate.setCurrentstartY(mZoomState.getOriginY() / 256);
		// The last column is clamped to the last column of the map at the current layer, so a view
		// near the right edge never asks for a column past the map. Rows are clamped the same way
		// below.
		int columns = (int) (Imagestate.getnWidth() * Math.pow(2, mZoomState.getmState()) / 256);
		// Example: base width 512 at state 2 is 2048 pixels, so 8 columns; with origin 1536 and
		// Imagestate.xn at 5 the end would be 5 + 6 - 1 = 10, so it becomes 7.
		int rows = (int) (Imagestate.getnHeight() * Math.pow(2, mZoomState.getmState()) / 256);
		if (Imagestate.xn + mZoomState.getOriginX() / 256 - 1 < columns) {
			mImagestate.setCurrentfinishX(Imagestate.xn
					+ mZoomState.getOriginX() / 256 - 1);
		} else {
			mImagestate.setCurrentfinishX(columns - 1);
		}
		if (mZoomState.getOriginY() / 256 + Imagestate.yn - 1 < rows) {
			mImagestate.setCurrentfinishY(mZoomState.getOriginY() / 256
					+ Imagestate.yn - 1);
		} else {
			mImagestate.setCurrentfinishY(rows - 1);
		}
		// Tiles load at the minimum layer for the default view or at layers - 1 for a start point,
		// matching resetZoomState; a missing native library sends the user to EntranceActivity.
		try {
			int layers;
			if (initx == -1 && inity == -1) {
				layers = Imagestate.getnminLayers();
			} else {
				layers = Imagestate.getnLayers() - 1;
			}
			mImagestate.changeBitmap(layers);
		} catch (final UnsatisfiedLinkError e) {
			final Intent intent = new Intent(this, EntranceActivity.class);
			this.startActivity(intent);
			this.finish();
			return;
		}

		mImagestate.notifyObservers();

	}

	public void dataRefresh() {

	}

	/**
	 * Downloads one file in threadNum parallel byte ranges with FileDownloadThread, waits until
	 * each part reports it is finished, then posts to sHandler a message chosen by type that
	 * carries the file path.
	 */
	public static class downloadTask extends Thread {
		private int threadNum = 5;
		String urlStr;
		int type;
		String fileName;
		String threadNo;
		private int blockSize, downloadSizeMore;

		public downloadTask(final String urlStr, final int threadNum,
				final String fileName, final int type) {
			this.urlStr = urlStr;
			this.threadNum = threadNum;
			this.fileName = fileName;
			this.type = type;
		}

		public void run() {
			FileDownloadThread[] fds = new FileDownloadThread[threadNum];
			URL url;
			Log.v(TAG, "enter download method");
			try {
				url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				int fileSize = conn.getContentLength();
				// Example: a 1003-byte file with 5 threads gives blockSize 200 and remainder 3;
				// parts 0 to 3 get 0-199, 200-399, 400-599 and 600-799, and the last part starts
				// at 800 with end 200 * 5 + 3 = 1003.
				blockSize = fileSize / threadNum;
				downloadSizeMore = (fileSize % threadNum);
				File file = new File(fileName);
				for (int i = 0; i < threadNum; i++) {
					FileDownloadThread fdt = null;
					if (i < threadNum - 1) {
						fdt = new FileDownloadThread(url, file, blockSize * i,
								blockSize * (i + 1) - 1);
					} else {
						fdt = new FileDownloadThread(url, file, blockSize * i,
								blockSize * (i + 1) + downloadSizeMore);
					}
					fdt.setName("Thread" + i);
					fdt.start();
					fds[i] = fdt;
				}
				boolean finished = false;
				// Polls the parts every 10 ms until none reports unfinished.
				while (!finished) {
					finished = true;
					for (int i = 0; i < fds.length; i++) {
						if (!fds[i].isFinished()) {
							finished = false;
						}
					}
					sleep(10);
				}
				Log.v(TAG, "download finish");
				// candownload becomes true again here, after every part has finished, or in the
				// catch below when the download fails.
				candownload = true;
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putString("fileName", fileName);
				msg.setData(data);
				if (type == 0) {
					msg.what = USER_HEAD_DOWNLOAD_FINISHED;
				} else if (type == 1) {
					msg.what = SCENIC_PIC_DOWNLOAD_FINISHED;
				} else {
					msg.what = FACILITY_PIC_DOWNLOAD_FINISHED;
				}
				sHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				// A failed connection or wait still reopens the gate, so later picture requests
				// can start.
				candownload = true;
			}
		}
	}

	private TextView tvshowall;

	/**
	 * Moves the floating window to the touch point minus the start offset; does nothing until
	 * wmParams exists, and layout errors are only printed.
	 */
	private void updateViewPosition() {
		if (wmParams != null) {
			wmParams.x = (int) (x - mTouchStartX);
			wmParams.y = (int) (y - mTouchStartY);
			try {
				wm.updateViewLayout(view, wmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A tap, meaning movement under 1.5 pixels on both axes, shows iv if it is hidden; any other
	 * call hides it if it is shown.
	 */
	public void showImg() {
		if (iv != null) {
			if (Math.abs(x - StartX) < 1.5 && Math.abs(y - StartY) < 1.5
					&& !iv.isShown()) {
				iv.setVisibility(View.VISIBLE);
			} else if (iv.isShown()) {
				iv.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Removes the floating window if both the window manager and the view exist, and marks it as
	 * no longer displayed.
	 */
	public void onStopAudio() {
		// 移除悬浮窗
		try {
			if (wm != null && view != null) {
				wm.removeView(view);
				isDisPlayFlowWindows = false;
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates to a new SearchScenicTag; the flag tells it whether to close the progress dialog
	 * when it is done. Called from worker threads.
	 */
	public void getAttrList(final boolean needtocanceldialog) {
		SearchScenicTag searchScenic = new SearchScenicTag(this);
		searchScenic.getAttrList(needtocanceldialog);
	}

	private class MyHandle extends Handler {
		public void handleMessage(final Message msg) {
			if (!cancel) {
				switch (msg.what) {
				case SCENIC_FINISH:
					if (MainActivity.mZoomView != null) {
						MainActivity.mZoomView.invalidate();
					}
					break;
				case CHANGE_FACILITY_MENU:
					// Closes the start-up dialog and redraws the facility layer with a forced
					// rebuild.
					MainActivity.this.removeDialog(INIT_CENTER_PROGRESSDIALOG);
					MainActivity.this.setfacilitynotify(false);
					break;
				case FORCE_CANCEL_DIALOG:
					MainActivity.this.removeDialog(INIT_CENTER_PROGRESSDIALOG);
					Toast.makeText(MainActivity.this, "请求超时", Toast.LENGTH_SHORT)
							.show();
					break;
				case FORCE_CANCEL_DIALOG_NO_TOAST:
					MainActivity.this.removeDialog(INIT_CENTER_PROGRESSDIALOG);
					break;
				case INIT_FINISHED:
					// Enables facility drawing and flag 10 on the image state and refreshes the
					// grid, then removes the dialog and redraws the map.
					if (mImagestate != null) {
						mImagestate.setShowFacility(true);
						mImagestate.setShowFacilityflag(10, true);
						if (mimageadapter != null) {
							mimageadapter.notifyDataSetChanged();
						}
					}
					MainActivity.this.removeDialog(INIT_CENTER_PROGRESSDIALOG);
					if (mZoomView != null) {
						mZoomView.invalidate();
					}
					break;
				case SEARCH_MT_FINISHED:
					MainActivity.this.removeDialog(INIT_CENTER_PROGRESSDIALOG);
					MainActivity.this.mImagestate
							.setShowFacilityflag(10, true);
					MainActivity.this.setfacilitynotify(true);
					break;
				case MAPVIEW_INVALIDATE:
					// No null check: onDestroy sets cancel before it clears mZoomView, and this
					// handler drops messages once cancel is set.
					mZoomView.invalidate();
					break;
				case RESET_SENSOR:
					mSensorDetected = true;
					break;
				}
			}
		}
	}

	private long wisplay;

	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	/**
	 * Only the accelerometer counts, and only while facilities are shown and no shake was taken in
	 * the last second.
	 */
	public void onSensorChanged(final SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
				&& mSensorDetected && Imagestate.isShowFacility()) {
			final float x = event.values[0];
			final float y = event.values[1];
			final float z = event.values[2];
			// A shake is an acceleration magnitude above 25 m/s², where gravity alone is about
			// 9.8. Example: (15, 15, 10) gives sqrt(550), about 23.5, and does not trigger; (20,
			// 15, 5) gives sqrt(650), about 25.5, and triggers.
			if (Math.sqrt(x * x + y * y + z * z) > 25.0) {
				mSensorDetected = false;
				// Facilities are refreshed with position 8 only when the network is available.
				if (DataPreload.NetWorkStatusSimple(this)) {
					managerFacilitie(8, true);
				}
				// Detection turns back on one second later through RESET_SENSOR, even when no
				// refresh was made.
				mHandler.sendEmptyMessageDelayed(RESET_SENSOR, 1000L);
			}
		}

	}

	/**
	 * Wraps GPS updates: it keeps the best fix of the current session and feeds it to myLBS.
	 */
	private final class Locater {
		private Location mLastBesLocation;
		/**
		 * Updates are requested every 3000 ms with no minimum distance.
		 */
		private final int updateDistanceInterval = 0;
		private int updateTimeInterval = 3000;
		private boolean isLocating;

		public Locater() {
			mLastBesLocation = null;
			MainActivity.this.provider = LocationManager.GPS_PROVIDER;
		}

		public boolean isLocating() {
			return isLocating;
		}

		/**
		 * If GPS is off, shows the GPS_NOT_OPENED dialog instead of starting; otherwise highlights
		 * the locate button, creates the listener once and requests updates.
		 */
		public void locate() {

			boolean GPS_status = false;
			if (locationManager != null) {
				GPS_status = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
			if (GPS_status) {
				MainActivity.this.mImageButtonlocate
						.setImageDrawable(getResources().getDrawable(
								R.drawable.map_locate_click));
				Toast.makeText(MainActivity.this.getApplicationContext(),
						getText(R.string.startTracking), Toast.LENGTH_SHORT)
						.show();
				MainActivity.this.mImageButtonlocate.invalidate();
				if (locationListener == null) {
					locationListener = new LocationListener() {

						public void onLocationChanged(final Location location) {
							// 取更好的定位结果
							mLastBesLocation = LocateUtil.isBetterLocation(
									location, mLastBesLocation) ? location
									: mLastBesLocation;
							// A new fix replaces the kept one only if LocateUtil judges it better,
							// and the kept fix goes to the map either way.
							updateTrackingLocation(mLastBesLocation);
						}

						public void onProviderDisabled(final String provider) {
						}

						public void onProviderEnabled(final String provider) {
						}

						public void onStatusChanged(final String provider,
								final int status, final Bundle extras) {
						}

					};
				}
				locating(locationListener);
			} else {// gps not opened.
				MainActivity.this.showDialog(GPS_NOT_OPENED);
			}
		}

		private void locating(final LocationListener listener) {
			// Clearing the kept fix makes a new session start from its first new fix instead of
			// one from an earlier session.
			mLastBesLocation = null;
			isLocating = true;
			try {
				locationManager.requestLocationUpdates(provider,
						updateTimeInterval, updateDistanceInterval, listener);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		}

		private void resetLocated() {

		}

		public void setLocating(final boolean isLocating) {
			this.isLocating = isLocating;
		}

	}

}
