/*
 * Lets the user attach one photo, with a description, a shooting time and a location, to a travel
 * note. It can create a new note, add an image to an existing note, or edit one existing image
 * entry. onCreate reads the intent extras, builds the form, the map and the date/time panel.
 * Camera, gallery and map point-selector results all come back through onActivityResult and fill
 * file_photo, photopath and the coordinate fields. The complete button then runs CreateTNTask,
 * UpdateTravelNote or DeleteThenCreateTravelNote, and these tasks read those shared fields from
 * the background thread.
 */
package yiwu.activity.travelnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.activity.map.BaseBaiduActivity;
import yiwu.activity.personal.LoginActivity;
import yiwu.adapter.travel.HorizontalListView;
import yiwu.app.MyApp;
import yiwu.datastruct.result.TravelNoteR;
import yiwu.datastruct.travelnote.ResourceImg;
import yiwu.datastruct.travelnote.TravelNoteDetail;
import yiwu.util.BaseTask;
import yiwu.util.HttpSimpleUpload;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;
import yiwu.util.TravelNoteUtil;
import com.dalnovio.util.Config;

/**
 * 修改，添加游记图片
 */

public class CreateTravelActivity extends BaseBaiduActivity implements
		OnClickListener {

	protected static final String TAG = "CreateTravelActivity";
	private ImageView imageCapture;
	private EditText name, desc;
	private List<String> images = new ArrayList<String>();
	/**
	 * Photo to upload. createTravelNote refuses to submit while it is null or empty.
	 * updateTravelNote uses whether it is null to choose between a description-only update and
	 * delete-then-recreate.
	 */
	protected File file_photo;

	private View btnComplete;

	/**
	 * Decimal-degree strings set only by handlePhotoExif. CreateTNTask sends them only when no
	 * user-selected pair is complete.
	 */
	private String latidude_photo; // 纬度
	private String longitude_photo; // 经度

	/**
	 * Filled by the map point selector or copied from the edited image. When both are non-empty,
	 * CreateTNTask sends them in preference to the photo coordinates.
	 */
	private String latidude_user_select;
	private String longitude_user_select;

	Button btn_camera;
	Button btn_cancel;
	Button btn_select_from_ablum;
	static final int DATE_DIALOG_ID = 1;

	TextView tv_currentlocation;
	HorizontalListView mListView;

	MapView mMapView = null;
	LocationListener mLocationListener = null;
	MyLocationOverlay mLocationOverlay = null;
	private TextView mDateDisplay;
	private TextView mTimeDisplay;

	/**
	 * Month is zero-based, as Calendar and DatePicker give it; updateDisplay adds 1 only for the
	 * text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;

	/**
	 * Note the image belongs to; null when a brand-new note is being created.
	 */
	private TravelNoteDetail mTravelNoteFromIntent;
	/**
	 * Image being edited; together with a non-null note it switches the complete button to the
	 * update path.
	 */
	private ResourceImg resouceImg;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}
	};
	/**
	 * Path of the camera output or gallery file, replaced by the resized file's path once resizing
	 * succeeds. It is written to the instance state so it survives activity recreation while
	 * another app is in front.
	 */
	private String photopath;
	/**
	 * Set only by the camera button in onClick; the camera result branch rebuilds it from
	 * photopath when it is still null.
	 */
	private Uri imageUri;
	/**
	 * X position of the last ACTION_DOWN on the map, compared at ACTION_UP to tell a tap from a
	 * drag.
	 */
	protected float startPoint;
	/**
	 * Bottom-aligned picture-source dialog, built once by showChoosePicDialog and reused
	 * afterwards.
	 */
	private AlertDialog mDialog;
	/**
	 * Must differ from DATE_DIALOG_ID because both ids share onCreateDialog and onPrepareDialog.
	 */
	static final int TIME_DIALOG_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the UI is built because initUI prefills fields from
		// mTravelNoteFromIntent and resouceImg.
		parseIntent();
		setContentView(R.layout.activity_travel_add);
		initUI();
	}

	/**
	 * Reads the "obj" note and the "img" image extras; either may be null. Any exception finishes
	 * the activity.
	 */
	private void parseIntent() {
		try {
			Intent intent = getIntent();
			mTravelNoteFromIntent = (TravelNoteDetail) intent
					.getSerializableExtra("obj");
			resouceImg = (ResourceImg) intent.getSerializableExtra("img");
			MyUtil.saveOrReadSerializableList(this, mTravelNoteFromIntent,
					"note");
			MyUtil.saveOrReadSerializableList(this, resouceImg, "resouceImg");
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * Request codes that onActivityResult uses to tell the three kinds of result apart.
	 */
	private static final int PICK_PHOTO_FROM_GALLERY = 0x3;
	private static final int TAKE_PHOTO_FROM_CAMERA = 0x4;
	private static final int MANUAL_SELECT_PHOTO_ADDRESS = 0x5;

	/**
	 * Shows a two-choice list dialog. Before dispatching, every choice creates the storage
	 * directory and a fresh time-stamped target file in file_photo.
	 */
	private void doPickPhotoAction() {
		Context dialogContext = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);
		String cancel = "返回";
		String[] choices = new String[] { "拍照", "从相册中选择" };
		ListAdapter adapter = new ArrayAdapter<String>(dialogContext,
				android.R.layout.simple_list_item_1, choices);

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				dialogContext);
		builder.setTitle("选择照片");
		builder.setSingleChoiceItems(adapter, -1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						File dir = new File(Environment
								.getExternalStorageDirectory().getAbsolutePath()
								+ "/qdh/");
						if (!dir.exists())
							dir.mkdirs();

						file_photo = new File(dir, System.currentTimeMillis()
								+ ".jpg");
						dialog.dismiss();
						// Choice 0 starts the camera only when external storage is mounted; choice
						// 1 goes to the gallery whether or not it is mounted.
						switch (which) {
						case 0:
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED))
								doTakePhoto();
							else
								showToast("没有SD卡");
							break;
						case 1:

							doPickPhotoFromGallery();
							break;
						}
					}
				});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	/**
	 * 从相册中取图片
	 */
	protected void doPickPhotoFromGallery() {
		try {

			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, PICK_PHOTO_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			showToast("Gallery程序没找到！！");
		}
	}

	/**
	 * Builds a GET_CONTENT request limited to image MIME types, with file_photo passed as the
	 * output location.
	 */
	public Intent getPhotoPickIntent() {

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_photo));
		intent.putExtra("noFaceDetection", true);
		return intent;
	}

	/**
	 * Points the camera app at a new time-stamped file. The result returns under
	 * TAKE_PHOTO_FROM_CAMERA.
	 */
	private void doTakePhoto() {
		File dir = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/qdh/");
		if (!dir.exists())
			dir.mkdirs();
		file_photo = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_photo));
		i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(i, TAKE_PHOTO_FROM_CAMERA);
	}

	/**
	 * Wires the image, complete and back buttons, then prefills the form in edit mode before
	 * starting the map and the date/time panel.
	 */
	private void initUI() {
		imageCapture = (ImageView) findViewById(R.id.img_capture);
		imageCapture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoosePicDialog();
			}
		});
		btnComplete = findViewById(R.id.btn_complete);

		btnComplete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both extras present means one existing image is being edited. Otherwise a new
				// upload is made, which is added to the note when only the note was given.
				if (resouceImg != null && mTravelNoteFromIntent != null) {
					updateTravelNote();
				} else {
					createTravelNote();
				}
			}

		});
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_currentlocation = (TextView) findViewById(R.id.tv_currentlocation);
		name = (EditText) findViewById(R.id.et_name);
		desc = (EditText) findViewById(R.id.et_desc);
		if (mTravelNoteFromIntent != null) {
			name.setText(mTravelNoteFromIntent.getTitle());
			if (resouceImg != null) {
				// The title stays editable when only the note is given, and is locked while a
				// single image is edited.
				name.setEnabled(false);
				tv_currentlocation.setText(resouceImg.getPhotoAddress());
				// Numeric coordinates become strings so CreateTNTask sends the image's stored
				// position unless the user picks a new point.
				latidude_user_select = resouceImg.getLat() + "";
				longitude_user_select = resouceImg.getLon() + "";
				desc.setText(resouceImg.getDescription());
				// The current image is fetched from the server into imageCapture through
				// SetViewImage; file_photo stays null until a new photo is picked.
				SetViewImage aa = new SetViewImage(Config.server("http://travel.example")
						+ resouceImg.getFilePath(), imageCapture);
				SetViewImage.submitTask(aa);
			}
		}

		initMapView();
		initDateTimePanel();
	}

	/**
	 * With no new photo, only the description of image id is sent. With a new photo, the old image
	 * is deleted first and the replacement is uploaded afterwards.
	 */
	protected void updateTravelNote() {
		if (file_photo == null) {
			UpdateTravelNote update = new UpdateTravelNote();
			update.id = resouceImg.getId();
			update.execute();
		} else {
			DeleteThenCreateTravelNote del = new DeleteThenCreateTravelNote();
			del.id = resouceImg.getId();
			del.execute();
		}
	}

	/**
	 * Both labels open pickers on tap and start out showing the current local date and time.
	 */
	private void initDateTimePanel() {
		mDateDisplay = (TextView) findViewById(R.id.dateDisplay);
		mTimeDisplay = (TextView) findViewById(R.id.timeDisplay);
		View vDate = findViewById(R.id.dateDisplay);
		vDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
		});
		View vTime = findViewById(R.id.timeDisplay);
		vTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}
		});
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		updateDisplay();
	}

	/**
	 * Date is unpadded, while hours and minutes go through pad; for example month index 0, day 5,
	 * hour 7 and minute 3 give a month of 1, a day of 5 and the time "07:03".
	 */
	private void updateDisplay() {
		mDateDisplay.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay));
		mTimeDisplay.setText(new StringBuilder().append(pad(mHour)).append(":")
				.append(pad(mMinute)));
	}

	/**
	 * Zero-pads one-digit values: 7 gives "07", 12 stays "12".
	 */
	private static String pad(int c) {
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	/**
	 * Managed-dialog factory keyed by the ids passed to showDialog. The time picker is created in
	 * 12-hour mode.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		case TIME_DIALOG_ID:
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour,
					mMinute, false);
		}
		return dialog;
	}

	/**
	 * Runs before each showing, so a cached dialog shows the current field values, not the ones it
	 * was created with.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case TIME_DIALOG_ID:
			((TimePickerDialog) dialog).updateTime(mHour, mMinute);
			break;
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Results other than RESULT_OK are ignored, so cancelling the camera, the gallery or the point
	 * selector leaves the form unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Uri orignUri = null;
			if (data != null) {
				if (data.getData() != null) {
					orignUri = data.getData();
				}
			}

			if (requestCode == TAKE_PHOTO_FROM_CAMERA) {
				// If imageUri was never set, it is rebuilt from photopath, and only when that file
				// exists.
				if (imageUri == null) {
					File ss = new File(photopath);
					if (ss.exists())
						imageUri = Uri.fromFile(ss);
				}
				final ContentResolver cr = this.getContentResolver();
				cr.notifyChange(imageUri, null);
				try {
					// Resizes to fit 480 by 800. If this throws, photopath and file_photo keep
					// their earlier values.
					photopath = MyUtil.resizeImageFile(photopath, 480, 800);
					file_photo = new File(photopath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				imageCapture.setBackgroundDrawable(BitmapDrawable
						.createFromPath(photopath));
			} else if (requestCode == MANUAL_SELECT_PHOTO_ADDRESS) {
				// The selector returns "point" as "lat:lon", split at the first colon; for example
				// "30.1:120.5" gives latitude "30.1" and longitude "120.5".
				String strAddress = data.getStringExtra("address");
				String cords = data.getStringExtra("point");
				String[] res = cords.split(":", 2);
				latidude_user_select = res[0];
				longitude_user_select = res[1];
				tv_currentlocation.setText(strAddress);
			} else if (requestCode == PICK_PHOTO_FROM_GALLERY) {
				if (data != null) {
					Uri uri = data.getData();
					photopath = MyUtil.getFilePathFromUri(uri, this);
					// The preview is set from the original gallery file before resizing.
					// file_photo is assigned even when resizing fails, and then points at the
					// unresized path.
					imageCapture.setBackgroundDrawable(BitmapDrawable
							.createFromPath(photopath));
					try {
						photopath = MyUtil.resizeImageFile(photopath, 480,
								800);
					} catch (IOException e) {
						e.printStackTrace();
					}
					file_photo = new File(photopath);
				}
			}
		}
	}

	// 取得图片内的EXIF信息
	private void handlePhotoExif(ExifInterface exif) {
		latidude_photo = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
		longitude_photo = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
		String datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);
		if (MyUtil.isNotEmpty(latidude_photo)
				&& MyUtil.isNotEmpty(longitude_photo)) {
			float lati = convertToDegree(latidude_photo);
			float longi = convertToDegree(longitude_photo);
			latidude_photo = String.valueOf(lati);
			longitude_photo = String.valueOf(longi);

			// 逆地址查询
			mSearch.reverseGeocode(new GeoPoint((int) (lati * 1E6),
					(int) (longi * 1E6)));
		}
		if (MyUtil.isNotEmpty(datetime)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
			Date date;
			try {
				date = sf.parse(datetime);
			} catch (ParseException e1) {
				date = new Date();
				e1.printStackTrace();
			}
			String dateTimeStr = sdf.format(date);
			// The formatted "yyyy-MM-dd HH:mm" is cut at 11, so the date label keeps a trailing
			// space and the time label gets "HH:mm"; CreateTNTask trims the date before joining
			// them.
			mDateDisplay.setText(dateTimeStr.substring(0, 11));
			mTimeDisplay.setText(dateTimeStr.substring(11));
		}
	}

	/**
	 * Decodes twice: first only the bounds, then with a sample size equal to the larger of
	 * height/400 and width/400. For example, 4000 by 3000 gives 10 and 7, so 10 is used. Sizes
	 * under 400 give 0, which the decoder treats as 1. The scaled bitmap is also written as PNG to
	 * file_photo; on any failure it shows a toast and returns null.
	 */
	private Bitmap getBitmapByFile(File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 数字是按照你想要显示的图片的大小来确定的，width，height自己定
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		final int heightRatio = opts.outHeight / 400;
		final int widthRatio = opts.outWidth / 400;

		int smallZide = heightRatio;
		if (widthRatio > heightRatio) {
			smallZide = widthRatio;
		}

		opts.inJustDecodeBounds = false;
		opts.inSampleSize = smallZide;
		Bitmap bmp = null;
		try {
			// inSampleSize 表示缩小的倍数
			bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			FileOutputStream outStream = new FileOutputStream(file_photo);
			bmp.compress(Bitmap.CompressFormat.PNG, 70, outStream);
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			bmp = null;
		}
		return bmp;
	}

	// 换算经纬度格式
	private Float convertToDegree(String stringDMS) {
		String[] DMS = stringDMS.split(",", 3);
		String[] stringD = DMS[0].split("/", 2); // 度
		Double D0 = new Double(stringD[0]);
		Double D1 = new Double(stringD[1]);
		Double FloatD = D0 / D1;

		String[] stringM = DMS[1].split("/", 2); // 分
		Double M0 = new Double(stringM[0]);
		Double M1 = new Double(stringM[1]);
		Double FloatM = M0 / M1;

		String[] stringS = DMS[2].split("/", 2); // 秒
		Double S0 = new Double(stringS[0]);
		Double S1 = new Double(stringS[1]);
		Double FloatS = S0 / S1;

		Float result = new Float(FloatD + (FloatM / 60) + (FloatS / 3600));
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private MKSearch mSearch = null;

	/**
	 * Attaches the map to bMapManager from the base activity. The location listener recentres the
	 * map and draws a marker on each fix, a tap opens the manual point selector, and MKSearch is
	 * bound to MySearchListener for reverse geocoding.
	 */
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.bMapView);
		super.initMapActivity(bMapManager);
		// 关闭内置的缩放控件
		mMapView.setBuiltInZoomControls(false);
		mMapView.setEnabled(true);
		mLocationListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {

				if (location != null) {
					GeoPoint pt1 = new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					mMapView.getController().animateTo(pt1);
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.location_add_yj);
					SimpleOverlay overlay = new SimpleOverlay(mMapView, bm);
					overlay.setGeoPoint(pt1);
					// Existing overlays are cleared first, so only the latest position marker
					// remains.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(overlay);
					mMapView.invalidate();
				}

			}
		};
		mMapView = (MapView) findViewById(R.id.bMapView);
		this.mMapView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				MyLog.d(TAG, "onTouch ");
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					startPoint = event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 移动距离很小时视为点击，打开手动选点
					if (Math.abs(event.getX() - startPoint) < 10) {
						MyLog.d(TAG, "click happen!!! ");
						Intent intent = new Intent(CreateTravelActivity.this,
								TravelNoteSelectPoint.class);
						startActivityForResult(intent,
								MANUAL_SELECT_PHOTO_ADDRESS);
					}
				}
				return false;
			}
		});
		// 百度地图查询类初始化
		mSearch = new MKSearch();
		MySearchListener mkSearcherListener = new MySearchListener();
		mSearch.init(bMapManager, mkSearcherListener);
	}

	/**
	 * Only the reverse-geocode callback is used; the other search callbacks are left empty.
	 */
	class MySearchListener implements MKSearchListener {

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// On a non-zero error the location label keeps its previous text.
			if (error != 0) {
				MyLog.d(TAG, "reverse error");
				return;
			}
			// City, district and street are joined with no separator.
			String reverseAddress = res.addressComponents.city
					+ res.addressComponents.district
					+ res.addressComponents.street;
			tv_currentlocation.setText(reverseAddress);
			MyLog.d(TAG, reverseAddress);
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {
		}

		@Override
		public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		}

		@Override
		public void onGetRGCShareUrlResult(String arg0, int arg1) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {
		}

	}

	@Override
	protected void onPause() {
		// Location updates are removed and the manager stopped here, and onResume registers and
		// starts them again, so the pair must stay matched.
		bMapManager.getLocationManager().removeUpdates(mLocationListener);
		bMapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		bMapManager.getLocationManager()
				.requestLocationUpdates(mLocationListener);
		bMapManager.start();
		super.onResume();
	}

	/**
	 * 游记提交
	 */
	protected void createTravelNote() {
		// Checks run in a fixed order: session, title, photo, location label, then coordinates.
		// The first failure shows a toast and returns without submitting.
		if (MyUtil.isEmpty(MyApp.getInstance().getSESSIOINID())) {
			Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
			MemberUtil.getLogin("", CreateTravelActivity.this, null);
			return;
		}
		if (MyUtil.isEmpty(String.valueOf(name.getText()))) {
			Toast.makeText(this, "游记名称不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (file_photo == null || file_photo.length() < 1) {
			Toast.makeText(this, "请上传图片信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (MyUtil.isEmpty(String.valueOf(tv_currentlocation.getText()))) {
			Toast.makeText(this, "图片位置信息没有！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Blocks only when all four coordinate strings are empty; a single non-empty value lets
		// the submission through.
		if (MyUtil.isEmpty(latidude_photo) && MyUtil.isEmpty(longitude_photo)
				&& MyUtil.isEmpty(latidude_user_select)
				&& MyUtil.isEmpty(longitude_user_select)) {
			Toast.makeText(this, "请选择位置信息！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Prevents duplicate submissions; CreateTNTask makes the button clickable again only on
		// failure.
		btnComplete.setClickable(false);
		CreateTNTask createTN = new CreateTNTask();
		createTN.showProgressDialog = true;
		createTN.execute();
	}

	/**
	 * Handles the three buttons inside mDialog, which showChoosePicDialog registers with this
	 * activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		if (btn_cancel == v) {
			mDialog.dismiss();
		} else if (btn_camera == v) {
			mDialog.dismiss();
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Creates an empty time-stamped file and sets imageUri before launching the camera, so
			// the result branch knows where the picture was written.
			photopath = Environment.getExternalStorageDirectory()
					+ "/qdh/"
					+ Calendar.getInstance().getTimeInMillis()
					+ ".jpg";
			File image = new File(photopath);
			try {
				if (!image.exists()) {
					image.getParentFile().mkdirs();
					image.createNewFile();
				}
			} catch (IOException e) {
				Log.e("camera", "Could not create file.", e);
			}
			imageUri = Uri.fromFile(image);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(getImageByCamera, TAKE_PHOTO_FROM_CAMERA);
		} else if (btn_select_from_ablum == v) {
			mDialog.dismiss();
			Intent intent;
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			intent = Intent.createChooser(intent, "选择图片");
			startActivityForResult(intent, PICK_PHOTO_FROM_GALLERY);
		}
	}

	/**
	 * Built lazily on first use. show() runs before setContentView so that the custom layout
	 * replaces the one the AlertDialog installs on first show, and only then can the buttons be
	 * found.
	 */
	public void showChoosePicDialog() {
		if (mDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					CreateTravelActivity.this);
			mDialog = builder.create();
			mDialog.show();
			WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			mDialog.getWindow().setAttributes(params);
			mDialog.setContentView(R.layout.layout_modify_user_head_image);
			btn_camera = (Button) mDialog.findViewById(R.id.btn_camera);
			btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
			btn_select_from_ablum = (Button) mDialog
					.findViewById(R.id.btn_select_from_ablum);
			btn_camera.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			btn_select_from_ablum.setOnClickListener(this);
		} else {
			mDialog.show();
		}

	}

	/**
	 * Restores photopath and the session id saved by onSaveInstanceState; any exception is
	 * silently ignored.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		try {
			photopath = savedInstanceState.getString("photopath");
			MyApp.getInstance().setSESSIOINID(
					savedInstanceState.getString("sessioinid"));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("photopath", photopath);
		outState.putString("sessioinid", MyApp.getInstance().getSESSIOINID());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Uploads file_photo with its metadata, reads the new image id from the JSON reply, and saves
	 * the note with the full list of image ids. The UI thread then either opens the playback
	 * screen or reports the failure.
	 */
	class CreateTNTask extends BaseTask {
		private int returnType;
		private String resultStr;
		private TravelNoteR travelNoteR;

		@Override
		protected Void doInBackground(Void... params) {
			String str = Config.server("http://203.0.113.10:10130/travel/upload_img.htm");
			Map<String, String> fileParams = new HashMap<String, String>();
			try {
				// refId links the upload to the existing note; it is omitted for a new note.
				if (mTravelNoteFromIntent != null) {
					fileParams.put("refId",
							mTravelNoteFromIntent.getId() + "");
				}
				if (!MyUtil.isEmpty(longitude_user_select)
						&& !MyUtil.isEmpty(latidude_user_select)) {
					fileParams.put("lon", longitude_user_select);
					fileParams.put("lat", latidude_user_select);
					
				} else {
					fileParams.put("lon", longitude_photo);
					fileParams.put("lat", latidude_photo);
					
				}

				// Builds photoTime as date, a space, then "HH:mm:00", from either the
				// picker-formatted or the EXIF-formatted labels.
				fileParams.put("photoTime", mDateDisplay.getText().toString()
						.trim()
						+ " " + mTimeDisplay.getText() + ":00");
				fileParams.put("description", desc.getText() + "");
				// The address is sent only when the label no longer shows the "当前位置" placeholder.
				if (!tv_currentlocation.getText().equals("当前位置"))
					fileParams.put("photoAddress",
							tv_currentlocation.getText() + "");
				  MyLog.d(TAG, String.valueOf(longitude_user_select));
					MyLog.d(TAG, String.valueOf(latidude_user_select));
					MyLog.d(TAG, str);
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			String serverStr = "";
			returnType = 0;
			try {
				// returnType 1 means the id is read from the "data" object. Otherwise "msg" is
				// kept and the id is read from the top level; if that read throws, the catch makes
				// msg the toast text.
				String ss = HttpSimpleUpload.upload(str,
						file_photo, fileParams, MyApp.getInstance()
								.getSESSIOINID());
				JSONObject jobj = new JSONObject(ss);
				returnType = jobj.optInt("returnType");
				if (returnType == 1) {
					jobj = jobj.getJSONObject("data");
				} else {
					serverStr = jobj.optString("msg");
				}

				long id = jobj.getLong("id");
				List<Long> ids = new ArrayList<Long>();
				// Keeps the note's other image ids and drops the one being replaced, then appends
				// the new id; for example [11,12,13] with 12 replaced by 20 gives [11,13,20].
				if (mTravelNoteFromIntent != null) {
					List<ResourceImg> imageList = mTravelNoteFromIntent
							.getDetailList();
					if (MyUtil.isNotEmpty(imageList)) {
						for (ResourceImg r : imageList) {
							if (resouceImg != null
									&& r.getId() == resouceImg.getId()) {
								// 被替换的图片不再保留
							} else {

								ids.add(r.getId());
							}

						}
					}

				}
				ids.add(id);
				if (mTravelNoteFromIntent != null) {
					// An existing note is saved under its own id, and a new note is saved with id
					// 0.
					travelNoteR = TravelNoteUtil.travalNoteSave(
							mTravelNoteFromIntent.getId(), name.getText() + "",
							desc.getText() + "", ids);
					resultStr = "";
				} else {
					travelNoteR = TravelNoteUtil.travalNoteSave(0,
							name.getText() + "", desc.getText() + "", ids);
					resultStr = "";
				}

			} catch (Exception ef) {

				ef.printStackTrace();
				resultStr = serverStr;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Success is judged only by the save result carrying a note detail. In that case the
			// activity finishes and the playback screen opens.
			if (travelNoteR != null
					&& travelNoteR.getTravelNoteDetail() != null) {
				CreateTravelActivity.this.finish();
				Intent intent = new Intent(CreateTravelActivity.this,
						TravelPlayBackActivity.class);
				intent.putExtra("obj", travelNoteR.getTravelNoteDetail());
				startActivity(intent);
			} else {
				btnComplete.setClickable(true);
				// returnType 4 opens the login screen in addition to the toast.
				if (4 == returnType) {
					Intent intent = new Intent(CreateTravelActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				Toast.makeText(CreateTravelActivity.this, resultStr,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public Context getContext() {
			return CreateTravelActivity.this;
		}
	}

	/**
	 * Sends only the new description for image id. Server code "1" counts as success and reopens
	 * playback with the note as it came in the intent.
	 */
	class UpdateTravelNote extends AsyncTask<Void, Void, Void> {
		public long id;
		private Result res;

		@Override
		protected Void doInBackground(Void... arg0) {
	
			res = TravelNoteUtil.updateImg(id, desc.getText() + "");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (res != null && res.getCode().equals("1")) {
				Intent intent = new Intent(CreateTravelActivity.this,
						TravelPlayBackActivity.class);
				intent.putExtra("obj", mTravelNoteFromIntent);
				startActivity(intent);
				CreateTravelActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(),
						"更新失败！" + (res != null ? res.getCodeMsg() : ""),
						Toast.LENGTH_SHORT).show();
				btnComplete.setClickable(true);
			}
		}
	}

	/**
	 * Deletes image id from the note, and only if the server returns code "1" does it start
	 * CreateTNTask to upload the replacement. Any other code shows the delete failure and uploads
	 * nothing.
	 */
	class DeleteThenCreateTravelNote extends AsyncTask<Void, Void, Void> {
		public long id;
		private Result res;

		@Override
		protected Void doInBackground(Void... arg0) {
			res = TravelNoteUtil.deleteImg(id, mTravelNoteFromIntent.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (res != null && res.getCode().equals("1")) {
				CreateTNTask createTN = new CreateTNTask();
				createTN.showProgressDialog = true;
				createTN.execute();

			} else {
				Toast.makeText(getApplicationContext(),
						"删除失败！" + (res != null ? res.getCodeMsg() : ""),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
