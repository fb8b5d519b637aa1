/*
 * Shows one hotel's detail page. onCreate reads the hotel id from the launching Intent, shows a
 * progress dialog and gets the current time on a pool thread. It uses the server time when online
 * and the device clock otherwise, and posts that time to m_mainHandler. handleMessage then fills
 * the check-in and check-out date views and starts HotelDetailTask for that range. The task's
 * result comes back to the inner MyHandle as QUERY_FINISH, which fills the page and stores the
 * detail in the static mHotelDetail. The photo, map, comment and intro click handlers do nothing
 * useful until mHotelDetail is set, and doExit clears both instance and static state.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.CommServicePool;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Hotel2DMap;
import yiwu.activity.wanzhuan.LookupCommentActivity;
import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.hotel.RoomReserve;
import yiwu.datastruct.my.MyBeanTwo;
import yiwu.datastruct.result.HotelR;
import yiwu.datastruct.result.RoomReserveR;
import yiwu.task.net.hotel.HotelDetailTask;
import yiwu.util.CallPhoneUtils2;
import yiwu.util.DateUtil;
import yiwu.util.DownloadTask;
import yiwu.util.HotelUtil;
import yiwu.util.InitHotelDetailList;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

/**
 * Implementing Handler.Callback lets m_mainHandler send INITDATE_HANDLER to handleMessage below;
 * every other message code goes to the separate MyHandle instance.
 */
public class HotelDetailActivity extends Activity implements Handler.Callback {

	/**
	 * Set in onDestroy before doExit, so a time result that the pool thread posts after
	 * destruction is ignored by handleMessage.
	 */
	private boolean isOnDestroy = false;
	private RelativeLayout locationLayout;
	/**
	 * Message codes 2, 3 and 5 are handled by MyHandle; DIALOG_BIRTHDAY is the showDialog id used
	 * for both the start-date and the end-date picker.
	 */
	private static final int QUERY_FINISH = 3;
	private static final int START_TIME_SELECT_FINISH = 2;
	private static final int DIALOG_BIRTHDAY = 1;
	private static final int QUERY_HOTEL_NEAR_FINISH = 5;
	private ProgressDialog processDialog;
	/**
	 * Passed to DownloadTask as the code it posts back to mHandler when a photo download ends.
	 */
	public static final int MSG_HOTEL_DOWNLOAD_FINISH = 4;
	private Date startDate;
	private HotelR hotelR;
	private Date endDate;
	private LinearLayout fangxingListView;
	private long id;
	private double longitude;
	private double latitude;
	private String[] photos;
	/**
	 * Set from the QUERY_FINISH result and reset to null in doExit; each click handler checks it
	 * before opening another screen.
	 */
	public static HotelDetail mHotelDetail;
	private LinearLayout hotelListView;
	private TextView startDayTV;
	private TextView startMonthTV;
	private TextView startWeekDayTV;
	private TextView endDayTV;
	private TextView endMonthTV;
	private TextView endWeekDayTV;
	/**
	 * Created in init and set to null in doExit; HotelDetailTask and DownloadTask both post to it.
	 */
	public static Handler mHandler;
	private TextView officialCreditIndexTV;
	private TextView addressTV;
	private TextView picCountTV;
	private RelativeLayout commentRelativeLayout;
	private List<FangXing> fangxingList;
	private ImageView imageViewTop;
	public static Drawable mPhotoDefault;
	/**
	 * initPhoto starts no download for a remote URL held here; entries come from the non-null obj
	 * of MSG_HOTEL_DOWNLOAD_FINISH messages.
	 */
	public static Set<String> sdpathofimagetodelete;
	/**
	 * Download gate: initPhoto clears it when it starts a DownloadTask, and the finish message
	 * sets it again, so initPhoto starts at most one download until the finish message arrives.
	 * onPause clears it and onResume sets it only when the network is up.
	 */
	public static boolean candownload;
	private String picUrl;
	/**
	 * Value 99 keeps this code apart from MyHandle's codes, because it travels on m_mainHandler
	 * instead.
	 */
	private static final int INITDATE_HANDLER = 99;
	List<HotelSimple> hotelSimpleList;
	private TextView commentAvgTV;
	private TextView titleTextView;
	private TextView nameTV;
	private TextView commentCountTV;
	private View roomDetail;
	private TextView jianjieTV;
	private ImageView wifiIV;
	private ImageView parkIV;
	private Date todayDate;
	/**
	 * 1 while the start date is being picked, 2 for the end date; the click handlers set it before
	 * showDialog, and onDateSet and START_TIME_SELECT_FINISH read it.
	 */
	private int type;
	/**
	 * Calendar.DAY_OF_WEEK of the loaded start date, passed to initFangXingList; onDateSet writes
	 * the static start_weekDay, not this field.
	 */
	private int startWeekDay;

	/**
	 * Months here hold Calendar's zero-based value and are shown as month + 1; today_* and
	 * tomorrow_* are written only by the two date-initialising paths.
	 */
	public static int start_year;
	public static int start_month;
	public static int start_day;
	public static int start_weekDay;
	public static int end_year;
	public static int end_month;
	public static int end_day;
	public static int end_weekDay;
	public static int today_year;
	public static int today_month;
	public static int today_day;
	public static int tomorrow_year;
	public static int tomorrow_month;
	public static int tomorrow_day;
	/**
	 * Built in onCreate with this activity as its Callback, so the Runnable in initDate can hand
	 * its Date back to the UI thread.
	 */
	private Handler m_mainHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must come before setContentView; Android throws if content has already
		// been added.
		getWindow().requestFeature(1);
		// If inflating the layout runs out of memory, the activity is finished.
		try {
			setContentView(R.layout.hotel_detail);
		} catch (OutOfMemoryError e) {
			finish();
		}
		// Must exist before init, because initDate's background Runnable posts to it.
		m_mainHandler = new Handler(this);
		// The static download and image state is reset for each new instance.
		candownload = true;
		mPhotoDefault = getResources().getDrawable(
				R.drawable.photo_default);
		sdpathofimagetodelete = new HashSet<String>();
		hotelListView = (LinearLayout) findViewById(R.id.hotelListView);
		// Runs before init so that id is set by the time handleMessage builds the query map.
		getIntentData();
		init();
	}

	/**
	 * Calls HotelUtil.getRoomReserveRById synchronously with fixed arguments and logs the returned
	 * name and prices; a null result or null RoomReserve stops it without logging.
	 */
	public void test() {
		RoomReserveR roomReserveR = HotelUtil.getRoomReserveRById(453L,"2013-03-01","2013-03-02",2,"测试用户","13800000000",1);
		if (roomReserveR != null) {
			RoomReserve roomReserve = roomReserveR.getRoomReserve();
			if (roomReserve != null) {
				double sellPrice = roomReserve.getSellPrice();
				double totalPrice = roomReserve.getTotalPrice();
				String realName = roomReserve.getRealName();
				MyLog.i("qiandaohu0303:realName:"+realName+",sellPrice:"+sellPrice+",totalPrice:"+totalPrice);
			}
		}
	}
	
	/**
	 * Without extras, id stays 0 and the coordinates stay 0.0, because no field is touched.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				id = bundle.getLong("hotelID");
				longitude = bundle.getDouble("longitude");
				latitude = bundle.getDouble("latitude");
			}
		}
	}

	/**
	 * mHandler is created first because the date load, the DownloadTask and HotelDetailTask all
	 * end up posting to it.
	 */
	private void init() {
		mHandler = new MyHandle();
		wifiIV = (ImageView) findViewById(R.id.wifiIV);
		parkIV = (ImageView) findViewById(R.id.parkIV);
		// Both icons start visible; QUERY_FINISH hides either one only when a non-null facility
		// string lacks its keyword.
		wifiIV.setVisibility(View.VISIBLE);
		parkIV.setVisibility(View.VISIBLE);
		jianjieTV = (TextView) findViewById(R.id.jianjieTV);
		commentAvgTV = (TextView) findViewById(R.id.commentAvgTV);
		commentCountTV = (TextView) findViewById(R.id.commentCountTV);
		officialCreditIndexTV = (TextView) findViewById(R.id.officialCreditIndexTV);
		addressTV = (TextView) findViewById(R.id.addressTV);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		nameTV = (TextView) findViewById(R.id.nameTV);
		picCountTV = (TextView) findViewById(R.id.picCountTV);
		roomDetail = findViewById(R.id.roomDetail);
		imageViewTop = (ImageView) findViewById(R.id.imageViewTop);
		fangxingListView = (LinearLayout) findViewById(R.id.fangxingListView);
		startDayTV = (TextView) findViewById(R.id.startDayTV);
		startMonthTV = (TextView) findViewById(R.id.startMonthTV);
		startWeekDayTV = (TextView) findViewById(R.id.startWeekDayTV);
		endDayTV = (TextView) findViewById(R.id.endDayTV);
		endMonthTV = (TextView) findViewById(R.id.endMonthTV);
		endWeekDayTV = (TextView) findViewById(R.id.endWeekDayTV);
		initBackBtn();
		initDate();
		// Opens the image list with the photos array that fillPicCount returned in QUERY_FINISH; a
		// null or blank photo string shows a toast instead.
		imageViewTop.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (mHotelDetail != null) {
					String images = mHotelDetail.getPhotos();
					if (null == images || images.trim().equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"没有图片",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Intent intent = new Intent(HotelDetailActivity.this,
								HotelImageList.class);
						intent.putExtra("hotelDetailImage", photos);
						intent.putExtra("title", "酒店图片");
						if (mHotelDetail != null) {
							intent.putExtra("phone", mHotelDetail.getTel());
						}
						startActivity(intent);
					}
				}
			}
		});
		LinearLayout startLinearLayout = (LinearLayout) findViewById(R.id.startLinearLayout);
		startLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// type must be set before showDialog, because onDateSet uses it to decide which
				// end of the stay the picked date replaces.
				type = 1;
				showDialog(DIALOG_BIRTHDAY);
			}
		});

		LinearLayout endLinearLayout = (LinearLayout) findViewById(R.id.endLinearLayout);
		endLinearLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				type = 2;
				showDialog(DIALOG_BIRTHDAY);
			}
		});
		initCommentUI();
		initJianJieUI();
		initLocationLayout();
	}

	/**
	 * Builds the remote URL, then tries BitmapManager's cache. On a miss, it starts one
	 * DownloadTask unless the URL is in sdpathofimagetodelete or another download is pending. The
	 * finish message makes MyHandle retry the cache through initPhotoTwo.
	 */
	private void initPhoto(String image, ImageView iv) {
		if (!TextUtils.isEmpty(image)) {
			if (iv != null) {
				String remoteUrl = DataPreload.getRemoteUrl(image, 120, 90, 70);
				Bitmap bitmap = BitmapManager.getBitmap(remoteUrl);
				if (bitmap == null) {
					if (!sdpathofimagetodelete.contains(remoteUrl)	&& candownload) {
						String path = DataPreload.convertRemoteUrlToSdPath(
								"/sdcard/qiandaohu/picture/hotel/",
								remoteUrl,
								1);
						new DownloadTask(remoteUrl, 5, path, mHandler,
								MSG_HOTEL_DOWNLOAD_FINISH, 3, 120, 90).start();
						// Blocks further downloads until MSG_HOTEL_DOWNLOAD_FINISH sets the flag
						// again.
						candownload = false;
					}
				} else {
					iv.setImageBitmap(bitmap);
				}
			}
		}

	}

	/**
	 * Cache-only retry after a download; it passes the same getRemoteUrl arguments as initPhoto so
	 * that it looks up the same cache key, and does nothing on a miss.
	 */
	private void initPhotoTwo(String image, ImageView iv) {
		if (!TextUtils.isEmpty(image)) {
			Bitmap bitmap = BitmapManager.getBitmap(DataPreload.getRemoteUrl(
					image, 120, 90, 70));
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
			}
		}

	}

	/**
	 * Opens Hotel2DMap centred on the loaded hotel object; the static BMapMainActivity.isMapList
	 * is cleared before the activity starts.
	 */
	private void initLocationLayout() {
		locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
		locationLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHotelDetail != null) {
					BMapMainActivity.isMapList = false;
					Intent intent = new Intent(HotelDetailActivity.this,
							Hotel2DMap.class);
					intent.putExtra("from_detail_page", true);
					intent.putExtra("intent_zoom_flag", 10);
					intent.putExtra("intent_center_poit_obj", mHotelDetail);
					startActivity(intent);
				} else {
					Toast.makeText(HotelDetailActivity.this,
							"mHotelDetail 为空，无法跳转", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Packs fixed type codes plus the hotel's id and comment data into a MyBeanTwo, which
	 * LookupCommentActivity receives as the serializable extra "MY_MAP".
	 */
	private void initCommentUI() {
		commentRelativeLayout = (RelativeLayout) findViewById(R.id.commentRelativeLayout);
		commentRelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mHotelDetail != null) {
					Intent intent = new Intent(HotelDetailActivity.this,
							LookupCommentActivity.class);
					MyBeanTwo curMyBeanTwo = new MyBeanTwo();
					curMyBeanTwo.setObjectType(7);
					curMyBeanTwo.setSellerType(2);
					curMyBeanTwo.setProviderTypeId(-1L);
					curMyBeanTwo.setCommListType(1);
					curMyBeanTwo.setSubId(mHotelDetail.getId());
					curMyBeanTwo.setCommentAvg(mHotelDetail.getCommentAvg());
					curMyBeanTwo.setCommentNums(mHotelDetail.getCommentNums());
					curMyBeanTwo.setComments(mHotelDetail.getComments());
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("MY_MAP", curMyBeanTwo);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The facility string is split on commas after removing one leading comma, so ",wifi,park"
	 * becomes {"wifi","park"}. String.split drops trailing empty parts, so "wifi," gives {"wifi"}.
	 * The facility extra is added only when the string is non-empty.
	 */
	private void initJianJieUI() {
		RelativeLayout jianjieRelativeLayout = (RelativeLayout) findViewById(R.id.jianjieRelativeLayout);
		jianjieRelativeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHotelDetail != null) {
					Intent intent = new Intent(HotelDetailActivity.this,
							HotelIntroActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("intent_type", "酒店");
					String hotelFacility = mHotelDetail.getHotelFacility();
					String[] hotelFacilityS = null;
					if (!TextUtils.isEmpty(hotelFacility)) {
						if (hotelFacility.indexOf(",") == 0) {
							hotelFacility = hotelFacility.substring(1);
						}
						hotelFacilityS = hotelFacility.split(",");
					}
					if (hotelFacilityS != null && hotelFacilityS.length > 0) {
						intent.putExtra("intent_facility_list", hotelFacilityS);
					}
					intent.putExtra("intent_intro_content",
							mHotelDetail.getIntro());
					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"没有详情资料", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}

	/**
	 * Android calls this only the first time an id is shown and reuses that dialog afterwards.
	 * Both pickers therefore open on start_* as it stood at the first opening.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_BIRTHDAY:
			dialog = new DatePickerDialog(this, dateSetListener, start_year,
					start_month, start_day);
			break;
		}
		return dialog;
	}

	/**
	 * Zero-pads month and day before parsing, so monthOfYear 2 and dayOfMonth 5 become "-03-05";
	 * monthOfYear is zero-based, hence the + 1.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			int start_year_t = year;
			int start_month_t = monthOfYear;
			int start_day_t = dayOfMonth;
			String month_str_t;
			if (start_month_t + 1 < 10) {
				month_str_t = "0" + (start_month_t + 1);
			} else {
				month_str_t = "" + (start_month_t + 1);
			}
			String day_str_t;
			if (start_day_t < 10) {
				day_str_t = "0" + start_day_t;
			} else {
				day_str_t = "" + start_day_t;
			}
			// 時間格式
			Date selectDate = DateUtil.toDate(start_year_t + "-"
					+ month_str_t + "-" + day_str_t);

			Calendar cal = Calendar.getInstance();
			cal.setTime(selectDate);
			int weekDay = cal.get(Calendar.DAY_OF_WEEK);
			String end_day_str = "";
			String end_month_str = "";
			String start_day_str = "";
			String start_month_str = "";

			if (type == 1) {
				Long selectDateLong = selectDate.getTime();
				// When DateUtil.greaterThanOrEqualDateTime returns true for the picked time, the
				// time_earlier_error toast is shown and no date changes.
				if (DateUtil.greaterThanOrEqualDateTime(selectDateLong)) {
					Toast.makeText(getBaseContext(),
							getText(R.string.time_earlier_error),
							Toast.LENGTH_SHORT).show();
				} else {
					// A new start date moves the end date to the following day. The end views are
					// updated here, and the posted message refreshes the start views because type
					// is 1.
					startDate = selectDate;
					start_weekDay = weekDay;
					start_year = year;
					start_month = monthOfYear;
					start_day = dayOfMonth;
					if (start_month + 1 < 10) {
						start_month_str = "0" + (start_month + 1);
					} else {
						start_month_str = "" + (start_month + 1);
					}
					if (start_day < 10) {
						start_day_str = "0" + start_day;
					} else {
						start_day_str = "" + start_day;
					}
					Calendar nextCalendar = DateUtil.getNextDay(startDate);
					Date nextDate = nextCalendar.getTime();
					String endDay = DateUtil.format(nextDate, "yyyy-MM-dd");
					end_year = nextCalendar.get(Calendar.YEAR);
					end_month = nextCalendar.get(Calendar.MONTH);
					end_day = nextCalendar.get(Calendar.DAY_OF_MONTH);
					endDayTV.setText(end_day + "");
					endMonthTV.setText((end_month + 1)	+ "月");
					int endWeekDay = nextCalendar.get(Calendar.DAY_OF_WEEK);
					endWeekDayTV.setText(DateUtil.getWeekDayString(endWeekDay));
					mHandler.sendMessage(mHandler.obtainMessage(START_TIME_SELECT_FINISH, null));
				}
			} else if (type == 2) {
				// endDate is replaced before the checks below, and validity compares against this
				// new value.
				endDate = selectDate;
				end_weekDay = weekDay;
				Long selectDateLong = selectDate.getTime();
				if (DateUtil.greaterThanOrEqualDateTime(selectDateLong)) {
					Toast.makeText(getBaseContext(),
							getText(R.string.time_earlier_error),
							Toast.LENGTH_SHORT).show();
				} else {
					// validity returns "ok" or an error text; "ok" stores the end fields and posts
					// a refresh of the end views.
					String validity = validity(startDate, endDate);
					if (TextUtils.isEmpty(validity)) {
						initDateNoRequest();
					} else if (validity.equals("ok")) {
						if (type == 1) {
							start_year = year;
							start_month = monthOfYear;
							start_day = dayOfMonth;
							if (start_month + 1 < 10) {
								start_month_str = "0" + (start_month + 1);
							} else {
								start_month_str = "" + (start_month + 1);
							}
							if (start_day < 10) {
								start_day_str = "0" + start_day;
							} else {
								start_day_str = "" + start_day;
							}
						} else if (type == 2) {
							// Stores the picked end date in the static fields that
							// START_TIME_SELECT_FINISH reads.
							end_year = year;
							end_month = monthOfYear;
							end_day = dayOfMonth;
							if (end_month + 1 < 10) {
								end_month_str = "0" + (end_month + 1);
							} else {
								end_month_str = "" + (end_month + 1);
							}
							if (end_day < 10) {
								end_day_str = "0" + end_day;
							} else {
								end_day_str = "" + end_day;
							}
						}
						mHandler.sendMessage(mHandler.obtainMessage(START_TIME_SELECT_FINISH, null));
					} else {
						// An invalid range shows validity's message, then initDateNoRequest resets
						// both dates to the initial pair.
						Toast.makeText(getApplicationContext(), validity,Toast.LENGTH_SHORT).show();
						initDateNoRequest();
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Set before doExit so that handleMessage ignores a late time result.
		isOnDestroy = true;
		doExit();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press, not only back, first hides a visible roomDetail and is consumed;
		// otherwise the default handling runs.
		if (roomDetail != null && roomDetail.isShown()) {
			roomDetail.setVisibility(View.GONE);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Lights the first starLevel icons with icon_star_1 and the rest with icon_star_2, so 3 gives
	 * three of each kind followed by two. Any value outside 1 to 4, including 0 or a negative
	 * number, lights all five.
	 */
	private void initStarLevel(int starLevel) {
		Bitmap fBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.icon_star_1)).getBitmap();
		Bitmap tBitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.icon_star_2)).getBitmap();
		ImageView starIV1 = (ImageView) findViewById(R.id.starIV1);
		ImageView starIV2 = (ImageView) findViewById(R.id.starIV2);
		ImageView starIV3 = (ImageView) findViewById(R.id.starIV3);
		ImageView starIV4 = (ImageView) findViewById(R.id.starIV4);
		ImageView starIV5 = (ImageView) findViewById(R.id.starIV5);
		switch (starLevel) {
		case 1:
			starIV1.setImageBitmap(fBitmap);
			starIV2.setImageBitmap(tBitmap);
			starIV3.setImageBitmap(tBitmap);
			starIV4.setImageBitmap(tBitmap);
			starIV5.setImageBitmap(tBitmap);
			break;
		case 2:
			starIV1.setImageBitmap(fBitmap);
			starIV2.setImageBitmap(fBitmap);
			starIV3.setImageBitmap(tBitmap);
			starIV4.setImageBitmap(tBitmap);
			starIV5.setImageBitmap(tBitmap);
			break;
		case 3:
			starIV1.setImageBitmap(fBitmap);
			starIV2.setImageBitmap(fBitmap);
			starIV3.setImageBitmap(fBitmap);
			starIV4.setImageBitmap(tBitmap);
			starIV5.setImageBitmap(tBitmap);
			break;
		case 4:
			starIV1.setImageBitmap(fBitmap);
			starIV2.setImageBitmap(fBitmap);
			starIV3.setImageBitmap(fBitmap);
			starIV4.setImageBitmap(fBitmap);
			starIV5.setImageBitmap(tBitmap);
			break;
		default:
			starIV1.setImageBitmap(fBitmap);
			starIV2.setImageBitmap(fBitmap);
			starIV3.setImageBitmap(fBitmap);
			starIV4.setImageBitmap(fBitmap);
			starIV5.setImageBitmap(fBitmap);
			break;
		}
	}

	@Override
	public void onPause() {
		// Stops new downloads while paused; onResume allows them again only when DataPreload
		// reports a network.
		candownload = false;
		SetViewImage.closeAllInput();
		super.onPause();
	}

	@Override
	public void onResume() {

		if (DataPreload.NetWorkStatusSimple(this)) {
			candownload = true;
		} else {
			Toast.makeText(this, "无网络连接，请检查网络状态", Toast.LENGTH_SHORT)
					.show();
		}
		super.onResume();
	}

	/**
	 * Returns "ok" unless DateUtil.greaterThanOrEqualDateTime(startDate, endDate) holds; the error
	 * text is shown as a toast by the caller.
	 */
	private String validity(Date startDate, Date endDate) {
		String b = "ok";
		if (DateUtil.greaterThanOrEqualDateTime(startDate, endDate)) {
			b = "您选的时间不合理!";
		}
		return b;
	}

	/**
	 * Created in init on the UI thread, so every message it handles runs on the main looper. The
	 * view null checks matter because doExit sets those fields to null.
	 */
	private class MyHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes only the side of the stay chosen by type from the static date fields.
			case START_TIME_SELECT_FINISH:
				if (type == 1) {
					if (startDayTV != null) {
						startDayTV.setText(start_day + "");
					}
					if (startMonthTV != null) {
						startMonthTV.setText((start_month + 1)
								+ "月");
					}
					if (startWeekDayTV != null) {
						startWeekDayTV
								.setText(DateUtil.getWeekDayString(start_weekDay));
					}
				} else if (type == 2) {
					if (endDayTV != null) {
						endDayTV.setText(end_day + "");
					}
					if (endMonthTV != null) {
						endMonthTV.setText((end_month + 1)
								+ "月");
					}
					if (endWeekDayTV != null) {
						endWeekDayTV
								.setText(DateUtil.getWeekDayString(end_weekDay));
					}
				}
				break;
			// msg.obj is expected to be the HotelR from HotelDetailTask; any exception while
			// filling the page is printed, and the progress dialog is hidden either way.
			case QUERY_FINISH:
				if (msg.obj != null) {
					try {
						hotelR = (HotelR) msg.obj;
						if (hotelR != null) {
							mHotelDetail = hotelR.getHotelDetail();
							if (mHotelDetail != null) {
								// fillPicCount writes the photo count into picCountTV and returns
								// the array later passed to HotelImageList.
								photos = MyUtil
										.fillPicCount(
												(TextView) findViewById(R.id.picCountTV),
												mHotelDetail.getPhotos());
								//添加dialog和静态调用的电话号码
								new CallPhoneUtils2(HotelDetailActivity.this,
										mHotelDetail.getTel(),
										R.id.ll_dial_panel_hotel_detail)
										.initTopToolBar();
								
								fangxingList = mHotelDetail.getRooms();// 方型
								String name = mHotelDetail.getName();
								mHotelDetail.getOneWord();
								double commentAvg = mHotelDetail.getCommentAvg();
								int commentNum = mHotelDetail.getCommentNum();
								String officialCreditIndex = mHotelDetail
										.getCreditLevel()
										+ "";
								String address = mHotelDetail.getAddress();

								String openTime = mHotelDetail.getOpenTime();
								String decoTime = mHotelDetail.getDecoTime();
								
								// Keeps the part before the first "-", so "YYYY-..." shows as
								// "YYYY年开业". A value without "-" makes substring throw, and the
								// catch then skips the remaining fields and the room list.
								if (!TextUtils.isEmpty(openTime)) {
									int index = openTime.indexOf("-");
									openTime = openTime.substring(0, index);
									MyUtil.fillTextUtil(
											jianjieTV,
											new StringBuilder(openTime)
													.append("年开业").toString(),
											"2010年开业");
								} else if (!TextUtils.isEmpty(decoTime)) {
									int index = decoTime.indexOf("-");
									decoTime = decoTime.substring(0, index);
									MyUtil.fillTextUtil(
											jianjieTV,
											new StringBuilder(decoTime)
													.append("年装修").toString(),
											"2010年装修");
								} else {
									MyUtil.fillTextUtil(jianjieTV, "酒店简介",
											"酒店简介");
								}
								// A plain substring test: any occurrence of "wifi" or "park" keeps
								// its icon; a null string leaves both icons as init left them.
								String hotelFacility = mHotelDetail
										.getHotelFacility();
								if (hotelFacility != null) {
									if (hotelFacility.indexOf("wifi") >= 0) {
										wifiIV.setVisibility(View.VISIBLE);
									} else {
										wifiIV.setVisibility(View.GONE);
									}

									if (hotelFacility.indexOf("park") >= 0) {
										parkIV.setVisibility(View.VISIBLE);
									} else {
										parkIV.setVisibility(View.GONE);
									}
								}
								int starLevel = mHotelDetail.getStarLevel();
								initStarLevel(starLevel);
								// Kept in a field so the download-finish message can retry the
								// cache for the same image.
								picUrl = mHotelDetail.getImage();
								initPhoto(picUrl, imageViewTop);

								MyUtil.fillTextUtil(nameTV, name, "酒店");
								MyUtil.fillTextUtil(titleTextView, "酒店详情",
										"酒店详情");
								MyUtil.fillTextUtil(commentAvgTV, commentAvg
										+ "", "0");
								MyUtil.fillTextUtil(commentCountTV, commentNum
										+ "", "0");
								MyUtil.fillTextUtil(officialCreditIndexTV,
										new StringBuilder(officialCreditIndex)
												.append("分").toString(), "0.0分");
								MyUtil.fillTextUtil(addressTV, address, "暂无");

								List<CommentMsg> comments = mHotelDetail
										.getComments();
								MyUtil.initCommentMsg(comments,
										HotelDetailActivity.this);

							}
						}
						// Runs even when the result had no detail, in which case fangxingList
						// keeps its previous value.
						InitHotelDetailList.initFangXingList(fangxingList,
								HotelDetailActivity.this, fangxingListView,
								startWeekDay);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The progress dialog is only hidden here; doExit dismisses it.
				if (processDialog != null)
					processDialog.hide();
				break;
			case QUERY_HOTEL_NEAR_FINISH:
				if (hotelSimpleList != null && hotelListView != null) {
					InitHotelDetailList.initRecommendHotel(hotelSimpleList,
							HotelDetailActivity.this, hotelListView);
				}
				break;
			// Re-enables downloads. A non-null obj is recorded so initPhoto skips that URL; a null
			// obj means the image can be read from the cache again.
			case MSG_HOTEL_DOWNLOAD_FINISH:
				candownload = true;
				if (msg.obj != null && sdpathofimagetodelete != null) {
					sdpathofimagetodelete.add((String) msg.obj);
				} else {
					if (!TextUtils.isEmpty(picUrl) && imageViewTop != null) {
						initPhotoTwo(picUrl, imageViewTop);
					}
				}

				break;

			}
		}
	}

	/**
	 * Shows a cancelable progress dialog, then picks the time on a pool thread. DateUtil.getTime
	 * is used only when online and only if it returns a positive value; otherwise the device clock
	 * is used.
	 */
	private void initDate() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
		CommServicePool.addThread(new Runnable() {
			public void run() {
				Date dNow = new Date();
				if (DataPreload.NetWorkStatusSimple(HotelDetailActivity.this)) {
					long curTime = DateUtil.getTime();
					if (curTime > 0) {
						dNow = new Date(curTime);
					}
				}
				Message msg = Message.obtain();
				msg.what = INITDATE_HANDLER;
				msg.obj = dNow;
				m_mainHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Same date setup as INITDATE_HANDLER, done synchronously on the caller's thread, possibly
	 * with the network time call, and without starting a query.
	 */
	private void initDateNoRequest() {
		Calendar c = Calendar.getInstance();
		Date dNow = new Date();
		if (DataPreload.NetWorkStatusSimple(HotelDetailActivity.this)) {
			long curTime = DateUtil.getTime();
			if (curTime > 0) {
				dNow = new Date(curTime);
			}
		}
		startDate = dNow;
		todayDate = dNow;
		String startDay = DateUtil.format(dNow, "yyyy-MM-dd");
		c.setTime(dNow);
		start_year = c.get(Calendar.YEAR);
		start_month = c.get(Calendar.MONTH);
		start_day = c.get(Calendar.DAY_OF_MONTH);
		startDayTV.setText(start_day + "");
		startMonthTV.setText((start_month + 1)
				+ "月");
		startWeekDay = c.get(Calendar.DAY_OF_WEEK);

		startWeekDayTV.setText(DateUtil.getWeekDayString(startWeekDay));

		Calendar nextCalendar = DateUtil.getNextDay();
		Date nextDate = nextCalendar.getTime();
		endDate = nextDate;
		String endDay = DateUtil.format(nextDate, "yyyy-MM-dd");
		end_year = nextCalendar.get(Calendar.YEAR);
		end_month = nextCalendar.get(Calendar.MONTH);
		end_day = nextCalendar.get(Calendar.DAY_OF_MONTH);
		today_year = start_year;
		today_month = start_month;
		today_day = start_day;
		tomorrow_year = end_year;
		tomorrow_month = end_month;
		tomorrow_day = end_day;
		endDayTV.setText(end_day + "");
		endMonthTV.setText((end_month + 1)
				+ "月");
		int endWeekDay = nextCalendar.get(Calendar.DAY_OF_WEEK);
		endWeekDayTV.setText(DateUtil.getWeekDayString(endWeekDay));
	}

	/**
	 * doExit also runs again from onDestroy; its isShowing check and null assignments let that
	 * second call pass.
	 */
	private void initBackBtn() {
		Button backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HotelDetailActivity.this.doExit();
				HotelDetailActivity.this.finish();
			}

		});
	}

	// 取消查询任务并释放引用
	private void doExit() {
		// Dismisses the dialog only while it is showing.
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}
		fangxingListView = null;
		hotelListView = null;
		mHandler = null;
		startDayTV = null;
		startMonthTV = null;
		startWeekDayTV = null;
		endDayTV = null;
		endMonthTV = null;
		endWeekDayTV = null;
		startDate = null;
		endDate = null;
		officialCreditIndexTV = null;
		commentCountTV = null;
		commentAvgTV = null;
		addressTV = null;
		picCountTV = null;
		titleTextView = null;
		nameTV = null;
		imageViewTop = null;
		processDialog = null;
		commentRelativeLayout = null;
		fangxingList = null;
		roomDetail = null;
		hotelR = null;
		locationLayout = null;
		// Static fields are cleared along with the instance fields.
		mHotelDetail = null;
		mPhotoDefault = null;
		sdpathofimagetodelete = null;
		picUrl = null;
		hotelSimpleList = null;
		todayDate = null;
		wifiIV = null;
		parkIV = null;
		jianjieTV = null;
		CommServicePool.removeThread();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Does nothing once destroyed, swallows any exception from filling the views, and always
		// returns false.
		if (!isOnDestroy) {
			try {

				switch (msg.what) {
				case INITDATE_HANDLER:
					Date dNow = (Date) msg.obj;
					Calendar c = Calendar.getInstance();
					startDate = dNow;
					todayDate = dNow;
					String startDay = DateUtil.format(dNow, "yyyy-MM-dd");
					c.setTime(dNow);
					start_year = c.get(Calendar.YEAR);
					start_month = c.get(Calendar.MONTH);
					start_day = c.get(Calendar.DAY_OF_MONTH);
					startDayTV.setText(start_day + "");
					startMonthTV.setText((start_month + 1)
							+ "月");
					startWeekDay = c.get(Calendar.DAY_OF_WEEK);

					startWeekDayTV.setText(DateUtil
							.getWeekDayString(startWeekDay));

					Calendar nextCalendar = DateUtil.getNextDay();
					Date nextDate = nextCalendar.getTime();
					endDate = nextDate;
					String endDay = DateUtil.format(nextDate, "yyyy-MM-dd");
					end_year = nextCalendar.get(Calendar.YEAR);
					end_month = nextCalendar.get(Calendar.MONTH);
					end_day = nextCalendar.get(Calendar.DAY_OF_MONTH);
					today_year = start_year;
					today_month = start_month;
					today_day = start_day;
					tomorrow_year = end_year;
					tomorrow_month = end_month;
					tomorrow_day = end_day;
					endDayTV.setText(end_day + "");
					endMonthTV.setText((end_month + 1)
							+ "月");
					int endWeekDay = nextCalendar.get(Calendar.DAY_OF_WEEK);
					endWeekDayTV.setText(DateUtil.getWeekDayString(endWeekDay));

					// Uses the local hour of dNow: at 16:00 or later, only the query strings move
					// on one day, to tomorrow through the day after, while the views keep today
					// and tomorrow.
					if (dNow.getHours() >= 16) {
						// 如果当前时间在16点以后则默认当天的次日起至次日的次日截止
						startDay = DateUtil.format(nextDate, "yyyy-MM-dd");

						Calendar nextNextCalendar = DateUtil
								.getNextDay(nextDate);
						Date nextNextDate = nextNextCalendar.getTime();
						endDay = DateUtil.format(nextNextDate, "yyyy-MM-dd");
					}
					// HotelDetailTask receives id and the two yyyy-MM-dd strings and posts its
					// result to mHandler as QUERY_FINISH.
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", id);
					map.put("startDay", startDay);
					map.put("endDay", endDay);
					// When offline no task starts, so the progress dialog stays up until the user
					// cancels it.
					if (DataPreload.NetWorkStatusSimple(this)) {
						HotelDetailTask hotelDetailTask = new HotelDetailTask(
								map, mHandler, this, QUERY_FINISH);
						hotelDetailTask.execute(new Void[0]);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}
}
