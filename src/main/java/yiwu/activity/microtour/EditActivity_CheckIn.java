/*
 * Lets a signed-in user compose a short post with text, an optional photo, an optional location
 * and two share toggles, then hands it to MicroTourDBManager's upload pool. On first resume the
 * layout is inflated and a Locater and LocationManager are created; dontkonwwhatisdoing then runs
 * query on a worker thread and posts DONTKNOWWHATISDOING to mHandler, which calls initQiandao to
 * bind views and start locating. Picked photos are downsampled, rotated and saved in an AsyncTask
 * inside onActivityResult. Publishing runs SaveCheckInPageTask, which builds the map from shared
 * fields (coordinates, isSelectPhoto, checkInBitmapName, photoSize) and may start UploadService.
 */
package yiwu.activity.microtour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.Imagestate;
import com.dalnovio.mapview.LocateUtil;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.SharedPreferencesUtil;
import com.dalnovio.util.Tools;
import com.dalnovio.util.jni;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.WeIboDemo;
import yiwu.activity.share.ConfigUtil;
import yiwu.app.MyApp;
import yiwu.database.MicroTourDBManager;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.PhotoEntity;
import yiwu.result.TouristR;
import yiwu.service.UploadService;
import yiwu.test.DataTest;
import yiwu.util.PhotoUtil;

public class EditActivity_CheckIn extends Activity {
	
	/**
	 * Request code for the binding screen started from getBindWeiBoDialog; onActivityResult
	 * matches it as the literal 10 with resultCode 1, because its own parameter of the same name
	 * hides this field.
	 */
	public static final int requestCode = 10;
	
	private ImageView photonImg,changeLocationButton;
	private TextView qiandao_location,currentLocationView,surplusText;

	private Button qiandao_button,backButton;
	private LinearLayout changLocationLayout,defaultLayout,inputPanel;
	private InputMethodManager softInputModel;
	private EditText editComment;
	private ImageView qiandao_cb;//定位按钮
	private ImageView qiandao_choose_pic,inputButton;
	private TextView titleBar,inputTip;
	
	/**
	 * Message codes for mHandler, sent by LocationThread and locationFailureView; they share
	 * values with dialog ids, but those only go to showDialog, so the two never meet.
	 */
	private final int locationSuccess = 8;
	private final int locationFailure = 9;

	private PhotoEntity photoEntity ;
	private String checkinname = "";
	/**
	 * Reset to 0 on every onResume and sent unchanged as bigWidth and bigHeight in the upload map.
	 */
	private int bigWidth = 0,bigHeight = 0;
	// 经纬度
	private double reglatitude,reglongitude;

	// 回退页面标识符
	private String toPage;
	/**
	 * Set to "" by SaveCheckInPageTask before the map is built and stored under addressLines.
	 */
	private String geomsg;
	private LocationListener ll;
	public LocationListener llQiandao;
	private String provider;
	private LocationManager locationManager;
	ArrayList<Long> hasEnterAttr = new ArrayList<Long>();
	/**
	 * True when the GPS provider was enabled at the last check; the location listener reads it to
	 * decide whether to add GPS updates after a network fix.
	 */
	private boolean GPSstate;
	/**
	 * Written by the location listener from the best fix and read by LocationThread five seconds
	 * after locating starts.
	 */
	private String address;
	private String regreviews = "";
	private ProgressDialog pdialog;
	private ProgressDialog regPdialog;
	private UploadService uploadService;

	private String qqBindStr = "qq_weibo";
	private String sinaBinaStr = "sina";
	
	private Tourist curTourist;
	private ProgressDialog locateProgressDialog;
	/**
	 * True while the text input panel is shown; back and publish then only close the panel.
	 */
	private boolean isInput = false;
	/**
	 * Set in the background decode once a photo bitmap exists; publish accepts an empty text only
	 * when this is true.
	 */
	private boolean isSelectPhoto = false;//是否选择图片
	/**
	 * Name prefix of the resized photo; SaveCheckInPageTask adds "_" plus photoSize and ".jpg" to
	 * find the file.
	 */
	private String checkInBitmapName;//图片原始名
	/**
	 * onResume refreshes the share buttons from the tourist only when this is true, then clears
	 * it.
	 */
	private boolean isinitWeiboTag = false;
	private static final int bindSinaDialog = 1;
	private static final int bingQQDialog = 0;

	//**************创建对话框提示语*********************
	private static final int DIALOG = 2; // 创建取照片对话框标志
	/**
	 * Dialog ids for showDialog and onCreateDialog; LOCATION_CHANGED, SAVE_CHECKIN_FINISH and
	 * DONTKNOWWHATISDOING are mHandler message codes instead.
	 */
	private static final int CHECKIN_PROGRESSDIALOG = 3; 
	
	private static final int GPS_NOT_OPENED 		 = 4;
	private static final int LOCATION_CHANGED 		 = 5;
	private static final int SAVE_CHECKIN_FINISH 	 = 6;
	private static final int DONTKNOWWHATISDOING 	 = 7;
	private static final int BIND_QQ_DIALOG 		 = 8; 
	private static final int REMOVE_LOCATION = -1;
	private static final int BIND_SINA_DIALOG = 11;

	/**
	 * Scene id from the "sceId" extra; a value above 0 is sent as attrId, anything else sends 1.
	 */
	private long sceId = -1;
	/**
	 * When false, publish sends 0,0 as coordinates; the remove-location dialog clears it and
	 * initOpenLocation sets it.
	 */
	private boolean isOpenLocation = true;//打开定位
	/**
	 * Text shown in both location views until LocationThread reports an address; set to null when
	 * the user removes the location.
	 */
	private String currentAdress = "定位中...";

	/**
	 * Display height in pixels; used both as the decode target and as the size suffix of the saved
	 * photo file.
	 */
	private int photoSize;
	/**
	 * Set in onDestroy so a SaveCheckInPageTask still running skips its view updates.
	 */
	private boolean cancle;
	
	/**
	 * Only flags and the display height are set here; the layout is set on the first onResume,
	 * after requestFeature, which must come before setContentView.
	 */
	public void onCreate(Bundle savedInstanceState){
		iseverenter = false;
		cancle = false;
		photoSize = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Restores the chooser icon, which the photo click handlers hide, and the placeholder camera
	 * background.
	 */
	private void initCameraBoard(){
		qiandao_choose_pic.setVisibility(View.VISIBLE);
		photonImg.setVisibility(View.VISIBLE);
		photonImg.setBackgroundResource(R.drawable.camare_background);
		qiandao_choose_pic.setImageDrawable(getResources().getDrawable(R.drawable.camera));

	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 从定位设置页面返回
		if (requestCode == 2 && locationManager != null) {
			boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (GPS_status)
				GPSstate = true;
			else
				GPSstate = false;
			if (locater != null)
				locater.locateQiandao();
		}
	
		// resultCode 0 is RESULT_CANCELED. When the camera or gallery is cancelled, the chooser
		// button, hidden when the dialog opened, is shown again.
		if(resultCode == 0 && (requestCode == 1 || requestCode == 3)){
			initCameraBoard();
		}
		if (resultCode == RESULT_OK) {
				String uri = null;
				// Request 1 is the gallery: its content URI is resolved to a file path through the
				// MediaStore DATA column; with no URI the camera output path is used instead.
				if (requestCode == 1){
					Log.i("msg", "-------0000000000------");
					uri = data.getDataString();			
					if(uri == null){
						uri = "/sdcard/a.jpg";
						Log.i("msg", "-------11111111111111------");
					}else{
						String[] proj = { MediaStore.Images.Media.DATA }; 
						Cursor cursor = managedQuery( Uri.parse(uri), proj, null, null, null); 
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
						cursor.moveToFirst();
						uri = cursor.getString(column_index); 
						Log.i("msg", "-------22222222222222222------");
					}
				}else if(requestCode == 3){
					// Request 3 is the camera, which was told through EXTRA_OUTPUT to write this
					// file.
					uri = "/sdcard/a.jpg";
					Log.i("msg", "-------33333333333333------");
				}
				
				// Copied into a final local so the anonymous task can read EXIF from the same path
				// it decodes.
				final String furi = uri;

				try {
					new AsyncTask<String, Integer, Bitmap>() {

						// Fixed once per task as "gongwan_" plus the current millisecond time, so
						// each pick gets its own file name.
						String filename = "gongwan_"+System.currentTimeMillis();
						Bitmap cur_bitmap_128 = null;
						
						@Override
						protected void onPreExecute() {

						}

						@Override
						protected Bitmap doInBackground(String... params) {
							Bitmap bitmap = null;
							if(params != null && params.length == 1 && !TextUtils.isEmpty(params[0])){
								try {
									ExifInterface exif = null;
									String sOri = "";
									try {
										// An unreadable EXIF block leaves sOri empty, so no
										// rotation is applied.
										exif = new ExifInterface(furi);
									} catch (IOException e1) {
										exif = null;
										e1.printStackTrace();
									}
									if(exif!=null){
										sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
									}
									//只读取宽高，不把图片解码进内存
									BitmapFactory.Options options = new BitmapFactory.Options();
									// First pass reads only the image size, without allocating
									// pixels.
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(params[0], options);
									int mWidth = options.outWidth;
									int mHeight = options.outHeight;
									int sWidth = photoSize;
									int sHeight = photoSize;
									int s = 1;
									// Doubles the sample size until both sides fit within twice
									// photoSize. Example with photoSize 800 and a 4000x3000 image:
									// s=2 gives 2000, still above 1600; s=4 gives 1000x750, so the
									// decode is about 1000x750.
									while (mWidth / s > sWidth*2 || mHeight / s > sHeight*2) {
										s *= 2;
									}
									options.inSampleSize = s;
									options.inJustDecodeBounds = false;
									bitmap = BitmapFactory.decodeFile(params[0], options);
									BitmapManager.cleanBitmap();
									
									// EXIF orientation 6, 3 and 8 mean the stored image must be
									// turned 90 degrees clockwise, 180 degrees, or 90 degrees
									// counter-clockwise to display upright; other values leave it
									// as decoded.
									if(!sOri.equals("") && bitmap != null){
										if(sOri.equals("6")){
											Matrix matrix = new Matrix();
											matrix.setRotate(90);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
										}else if(sOri.equals("3")){
											Matrix matrix = new Matrix();
											matrix.setRotate(180);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
										}else if(sOri.equals("8")){
											Matrix matrix = new Matrix();
											matrix.setRotate(-90);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
										}
									}
									if(bitmap != null){
										isSelectPhoto = true;
										try {
											// Removes a file named after photoSize if present; any
											// error is printed and ignored.
											FileUtil.deleteFile("/sdcard/gongwan_"+photoSize+".jpg");
										} catch (Exception e) {
											e.printStackTrace();
										}
										// Scales so the longer side is at most photoSize and
										// stores it in the upload temp folder; the name is kept
										// only if a bitmap came back.
										cur_bitmap_128 = createFile(bitmap, filename, photoSize);
										if(cur_bitmap_128 != null){
											checkInBitmapName = filename;
										}
									}
								} catch (Exception e) {

									e.printStackTrace();
								}

							}
							return bitmap;
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							if(result != null && photonImg != null){
								// Both sizes come from the view width, so the preview is fitted
								// into a square box.
								int newWidth = photonImg.getWidth();
								int newHeight = photonImg.getWidth();
								if(photonImg != null){
									photonImg.setBackgroundDrawable(new BitmapDrawable(PhotoUtil.sameProportionWidthAndHeight(newWidth, newHeight, result )));
								}
							}
						}

					}.execute(new String[] {uri});

				} catch (Exception e) {

					e.printStackTrace();
				}
		}
		if (resultCode == 2) {
			String of = "haha";
			System.out.println(of);
		}
			// Return from the binding screen: ConfigUtil's current weibo, set by the share button
			// before the dialog, picks which button to mark bound. The tag is appended to the
			// tourist's comma list, e.g. "sina" becomes "sina,qq_weibo".
			if(requestCode == 10 && resultCode == 1){
				if( ConfigUtil.getInstance().getCurWeibo().equalsIgnoreCase(qqBindStr)){
					Button buttonqq = (Button) findViewById(R.id.button2);
					buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_s));
					qq_bind = true;
					if(curTourist != null){
						String thirdbind = curTourist.getThirdbind();
						if(thirdbind == null || thirdbind.length() == 0){
							thirdbind = qqBindStr;
						}else{
							thirdbind += ","+qqBindStr;
						}
						curTourist.setThirdbind(thirdbind);
					}
					
				}else if(ConfigUtil.getInstance().getCurWeibo().equalsIgnoreCase(sinaBinaStr)){
					Button buttonsina = (Button) findViewById(R.id.button1);
					buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_s));
					sina_bind = true;
					if(curTourist != null){
						String thirdbind = curTourist.getThirdbind();
						if(thirdbind == null || thirdbind.length() == 0){
							thirdbind = sinaBinaStr;
						}else{
							thirdbind += ","+sinaBinaStr;
						}
						curTourist.setThirdbind(thirdbind);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
			
	}
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    
	    AlertDialog.Builder builder;
		switch(id) { 
		case REMOVE_LOCATION:
			AlertDialog.Builder removeLocation = new AlertDialog.Builder(this);
			removeLocation.setTitle("提醒").setMessage("清除位置信息");
			// The positive slot carries the cancel label and only dismisses; the delete action
			// sits on the negative slot.
			removeLocation.setPositiveButton("取消", null)
			.setNegativeButton("删除", new DialogInterface.OnClickListener() {
				
				// The shown address is cleared and isOpenLocation is turned off, so publishing
				// sends no coordinates.
				public void onClick(DialogInterface dialog, int which) {
					isOpenLocation = false;
					currentAdress = null;
					qiandao_location.setText("");
					currentLocationView.setText("");
				}
			});
			dialog = removeLocation.create();
			break;
		case DIALOG:
			builder = new AlertDialog.Builder(this);
			builder.setTitle("上传图片");
			
			// Back on the chooser restores the hidden chooser icon; returning false lets the
			// dialog still close normally.
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					  if(keyCode == KeyEvent.KEYCODE_BACK){
						  initCameraBoard();
					  }
					return false;
				}
			});
			
			builder.setItems(R.array.uploadpicmicrotour,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Item 0 uses the camera after PhotoUtil.confirmSpace: code 1 and code
							// 2 show their error toasts, code 0 starts capture as request 3. Item
							// 1 opens the gallery as request 1; item 2 drops the chosen photo.
							if (which == 0) {
								int n = PhotoUtil.confirmSpace();
								if (n == 1) {
									Toast.makeText(getApplicationContext(), R.string.str_err_nospase, Toast.LENGTH_SHORT).show();
								} else if (n == 2) {
									Toast.makeText(getApplicationContext(), R.string.str_err_nosd, Toast.LENGTH_SHORT).show();
								} else if (n == 0) {
									Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/a.jpg")));
									startActivityForResult(it, 3);
								}
							} else if (which == 1) {
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
								intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/a.jpg")));
								startActivityForResult(intent, 1);
							}else if(which == 2){
								initCameraBoard();
								isSelectPhoto = false;
							}else{
								initCameraBoard();
							}

						}
					});

			dialog = builder.create();
			break;
		// Shown while query runs; it cannot be cancelled, so the screen stays blocked until
		// DONTKNOWWHATISDOING removes it.
		case CHECKIN_PROGRESSDIALOG:
			regPdialog = new ProgressDialog(this);
			regPdialog.setMessage(getString(R.string.process_msg));
			regPdialog.setIndeterminate(true);
			regPdialog.setCancelable(false);
			dialog = regPdialog;
			break;
		case GPS_NOT_OPENED:
			dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.openGPSPrompt).setTitle(
							getText(R.string.openGPSDialogTitle)).setPositiveButton(getText(R.string.str_ok),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									// Opens the system location settings as request 2, which
									// onActivityResult uses to re-check GPS.
									Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(callGPSSettingIntent,
											2);
								}
							}).create();
			break;
		case BIND_QQ_DIALOG:
			dialog = getBindWeiBoDialog("您还未绑定腾讯微博?");
			break;
		case BIND_SINA_DIALOG:
			dialog = getBindWeiBoDialog("您还未绑定新浪微博?");
			break;
		}
	    return dialog;
	}  
	
	/**
	 * Builds the shared bind prompt; the bind button opens WeIboDemo for a result under
	 * requestCode, handled in onActivityResult.
	 */
	private Dialog getBindWeiBoDialog(String message){
		ConfigUtil.getInstance();

		Dialog dialog;
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(EditActivity_CheckIn.this);
		builder.setTitle("求绑定").setMessage(message);
		builder.setPositiveButton("绑定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(EditActivity_CheckIn.this,WeIboDemo.class);
						startActivityForResult(intent, requestCode);
					}
				}).setNegativeButton("取消", null);
		dialog = builder.create();
		return dialog;
	}
	
	
	/**
	 * Finishes at once without a tourist or with an empty email or password. Otherwise the
	 * progress dialog covers the screen while query runs on a worker thread, and the handler
	 * message then calls initQiandao on the UI thread.
	 */
	private void dontkonwwhatisdoing() {
		if(curTourist != null){
			final String email = curTourist.getMemEmail();
			final String pwd = curTourist.getPassword();
			if( TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)){
				finish();
			}else{
				try {
					showDialog(CHECKIN_PROGRESSDIALOG);
					new Thread(new Runnable() {
						public void run() {
							query(email, pwd);
							mHandler.sendEmptyMessage(DONTKNOWWHATISDOING);
						}
					}).start();
				} catch (Exception e1) {
					e1.printStackTrace();
					finish();
				}
			}
		}else{
			finish();
		}
	}
	/**
	 * Keeps the best fix seen so far; updates are requested every 3000 ms with a minimum distance
	 * of 0, so they are limited by time only.
	 */
	private final class Locater {

		private final int updateDistanceInterval ;
		private int updateTimeInterval;
		private Location mLastBesLocation = null;

		public Locater() {
			updateDistanceInterval = 0;
			updateTimeInterval = 3000;
			mLastBesLocation = null;
		}

		/**
		 * Records GPS state, starts the five-second LocationThread, clears the old best fix, then
		 * requests network updates if that provider is on, else GPS. With both off no request is
		 * made and LocationThread reports failure unless an address is already known.
		 */
		private void locateQiandao() {
			resetLocated();

			if (locationManager == null)
				return;
			if (locationManager == null)
				return;
			boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean net_status = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (GPS_status)
				GPSstate = true;
			else
				GPSstate = false;
			Thread locationThread = new Thread(new LocationThread());
			locationThread.start();
			mLastBesLocation = null;
			if (net_status) {
				provider = LocationManager.NETWORK_PROVIDER;
				locating(getDalnovioLocationListener());
			} else if (GPS_status) {
				provider = LocationManager.GPS_PROVIDER;
				locating(getDalnovioLocationListener());
			}

		}

		/**
		 * Errors from the location request are printed and swallowed, so locating can fail without
		 * any view change.
		 */
		private void locating(LocationListener lll) {
			try {
				locationManager.requestLocationUpdates(provider,updateTimeInterval, updateDistanceInterval, lll);
				locationManager.getLastKnownLocation(provider);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private void resetLocated() {
		}

		/**
		 * The listener is created once and kept in llQiandao, so every register and removeUpdates
		 * call refers to the same object.
		 */
		private LocationListener getDalnovioLocationListener() {
			if(llQiandao == null){
				llQiandao = new LocationListener() {
					public void onLocationChanged(final Location location) {
						Log.i("msg", "-------------onLocationChanged-----------------");
						// LocateUtil.isBetterLocation decides whether the new fix replaces the
						// previous best one.
						mLastBesLocation = LocateUtil.isBetterLocation(location, mLastBesLocation) ? location : mLastBesLocation;

						if (uploadService == null)
							uploadService = new UploadService();
						
						if(mLastBesLocation != null)
							address = uploadService.getDetailAddressInfo(mLastBesLocation.getLatitude(), mLastBesLocation.getLongitude());
					
						// After a network fix, GPS updates are also requested when GPS is on; the
						// first GPS fix removes this listener from every provider, which ends
						// locating.
						if (location.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
							if (GPSstate) {
								provider = LocationManager.GPS_PROVIDER;
								locating(getDalnovioLocationListener());
							} 
						} else if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
							unLocateQiandao();
							
						}

					}

					// A disabled provider switches both icons to failure and posts
					// locationFailure.
					public void onProviderDisabled(String provider) {
						locationFailureView();

					}

					// Re-enabling a provider restarts locating through initOpenLocation.
					public void onProviderEnabled(String provider) {
						initOpenLocation();
					}

					public void onStatusChanged(String provider, int status,
							Bundle extras) {
						Log.i("msg", "-------------onStatusChanged-----------------");
					}
				};
			}
			return llQiandao;
		}
		
		/**
		 * Null until the first fix; publish then sends 0,0.
		 */
		public Location getResult() {
			return mLastBesLocation;
		}
	}

	private void locationFailureView(){
		qiandao_cb.setImageResource(R.drawable.location_fail_icon);
		changeLocationButton.setImageResource(R.drawable.location_fail_icon);
		mHandler.sendEmptyMessage(locationFailure);
	}
	
	private Locater locater;
	private boolean sina_select = true;
	private boolean sina_bind = false;
	private boolean qq_select = true;
	private boolean qq_bind = false;
	/**
	 * Shows currentAdress in both views and restarts locating. locationManager is used without a
	 * null check, so this must run after onResume has fetched it; with both providers off the
	 * failure view is shown before locateQiandao.
	 */
	private void initOpenLocation(){
		isOpenLocation = true;
		qiandao_location.setVisibility(View.VISIBLE);
		if(qiandao_location != null){
			qiandao_cb.setImageResource(R.drawable.location_icon);
			changeLocationButton.setImageResource(R.drawable.location_icon);
			qiandao_location.setText(currentAdress);
			currentLocationView.setText(currentAdress);
		}
		boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean NET_status = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		 if(!GPS_status && !NET_status){
			 locationFailureView();
		 }
		 
		 if(locater != null){
			 locater.locateQiandao();
		 }

	}

	/**
	 * Copies the typed text into the preview line and restores the compose layout, title and
	 * publish label. softInputModel is set by the input button, the only place isInput becomes
	 * true, so it is set whenever this runs; flag 2 is HIDE_NOT_ALWAYS.
	 */
	private void closeInput(){ 
		isInput = false;
		String comment = editComment.getText().toString();
		inputTip.setText(comment);
		inputPanel.setVisibility(View.GONE);
		defaultLayout.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.top_bar_return_ad);
		backButton.setText("");
		qiandao_button.setBackgroundResource(R.drawable.comment_publish_button);
		titleBar.setText("写微游");
		qiandao_button.setText("发布");
		if(softInputModel.isActive()){
			softInputModel.hideSoftInputFromWindow(editComment.getWindowToken(), 2);
		}
	}
	/**
	 * Runs on the UI thread after query; binds views, marks bound share buttons, starts locating
	 * and wires every click handler.
	 */
	private void initQiandao() {

		photonImg = (ImageView) findViewById(R.id.photonButton);//拍照
		
		inputButton = (ImageView) findViewById(R.id.inputButton);
		editComment = (EditText) findViewById(R.id.qiandao_content);
		backButton = (Button) findViewById(R.id.commentBackButton);
		qiandao_cb = (ImageView) findViewById(R.id.locationButton);//定位打开
		inputTip = (TextView) findViewById(R.id.inputTip);
		changeLocationButton = (ImageView) findViewById(R.id.changeLocationButton);
		titleBar = (TextView) findViewById(R.id.titleTextView);
		changLocationLayout = (LinearLayout) findViewById(R.id.changeLocationLayout);
		defaultLayout = (LinearLayout) findViewById(R.id.defaultLayout);
		
		qiandao_button = (Button) findViewById(R.id.qiandao_submit_button);//发布按钮
		qiandao_location = (TextView) findViewById(R.id.qiandao_text_location);
		currentLocationView = (TextView) findViewById(R.id.text_location);
		qiandao_choose_pic = (ImageView) findViewById(R.id.qiandao_selectPhotobtn);

		qiandao_button.setVisibility(View.VISIBLE);
		inputPanel = (LinearLayout) findViewById(R.id.inputPanel);
		surplusText = (TextView) findViewById(R.id.surplusText);
		final Button buttonsina = (Button) findViewById(R.id.button1);
		final Button buttonqq = (Button) findViewById(R.id.button2);
		curTourist = MyApp.getTourist();
		String bindStr = curTourist.getThirdbind();
		if(bindStr != null){
			if(bindStr.contains(qqBindStr)){
				buttonqq.setBackgroundResource(R.drawable.share_tecent_s);
			}
			if(bindStr.contains(sinaBinaStr)){
				buttonsina.setBackgroundResource(R.drawable.share_sina_s);
			}
		}
		
		// Starts locating as soon as the location views exist.
		initOpenLocation();
		
		// Opening the chooser hides the chooser icon; every cancel path in the dialog or
		// onActivityResult shows it again.
		photonImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG);
				qiandao_choose_pic.setVisibility(View.GONE);
			}
		});
		
		changeLocationButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(REMOVE_LOCATION);
			}
		});
		
		currentLocationView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showDialog(REMOVE_LOCATION);
			}
		});

		// Switches to the input panel: back shows the cancel label, publish shows the finish icon,
		// and the soft keyboard is toggled on.
		inputButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inputPanel.setVisibility(View.VISIBLE);
				defaultLayout.setVisibility(View.GONE);
				backButton.setTextColor(Color.WHITE);
				backButton.setBackgroundResource(R.drawable.comment_publish);
				backButton.setText("取消");
				qiandao_button.setBackgroundResource(R.drawable.top_bar_finish);
				titleBar.setText("输入");
				qiandao_button.setText("");
				isInput = true;
				softInputModel = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				softInputModel.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});
		
		// In input mode back goes through closeInput, which keeps the typed text; otherwise it
		// leaves the screen.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isInput){
					closeInput();
				}else{
					finish();
				}
			}
		});
		

		// exchange flips the selection; turning it on while unbound records "sina" as ConfigUtil's
		// current weibo and shows the bind prompt, whose result onActivityResult reads.
		buttonsina.setOnClickListener(new OnClickListener() {//新浪微博按钮
			@Override
			public void onClick(View v) {
				sina_select = exchange(sina_select);
				if(sina_select){
					if(sina_bind){
					buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_s));
					}else{
						ConfigUtil conf = ConfigUtil.getInstance();
						conf.initSinaData();
						conf.setCurWeibo("sina");
						showDialog(BIND_SINA_DIALOG);
					}
					}else{
						buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_p));
					}
			}
		});
		
		buttonqq.setOnClickListener(new OnClickListener() {//QQ按钮
			@Override
			public void onClick(View v) {
				qq_select = exchange(qq_select);
				if(qq_select){
					//判断是否绑定
					if(qq_bind){
					buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_s));
					}else{
						ConfigUtil conf = ConfigUtil.getInstance();
						conf.initQqData();
						conf.setCurWeibo("qq_weibo");
						showDialog(BIND_QQ_DIALOG);
					}
				}else{
					buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_p));
				}
			
			}
		});
	

		qiandao_choose_pic.setOnClickListener(new OnClickListener() {//选择照片按钮

			@Override
			public void onClick(View v) {
				showDialog(DIALOG);
				qiandao_choose_pic.setVisibility(View.GONE);
			}
		});

		qiandao_cb.setOnClickListener(new OnClickListener() {//定位按钮

			@Override
			public void onClick(View v) {
			}
		});

		// Outside input mode, coordinates come from the best fix only when location is on and a
		// fix exists, else 0,0. They travel as "lat#lon", e.g. "30.5#120.1", and
		// SaveCheckInPageTask splits them back; a post needs trimmed text or a chosen photo.
		qiandao_button.setOnClickListener(new OnClickListener() {//发布按钮

			public void onClick(View v) {
				if(isInput){
					closeInput();
				}else{
					boolean haslal = false;
					if (isOpenLocation) {//定位打开
						if (locater != null) {
							if (locater.getResult() == null) {
								reglatitude = 0;
								reglongitude = 0;
							} else {
								reglatitude = locater.getResult().getLatitude();
								reglongitude = locater.getResult().getLongitude();
								haslal = true;
							}
						} else {
							reglatitude = 0;
							reglongitude = 0;
						}
					} else {
						reglatitude = 0;
						reglongitude = 0;
					}
					
					String fileName = "";
					regreviews = editComment.getText().toString().trim();
					if(!TextUtils.isEmpty(regreviews)){
						SaveCheckInPageTask task = new SaveCheckInPageTask(EditActivity_CheckIn.this,haslal);
						task.execute(reglatitude + "#" + reglongitude, fileName);
					}else if(isSelectPhoto){
						SaveCheckInPageTask task = new SaveCheckInPageTask(EditActivity_CheckIn.this,haslal);
						task.execute(reglatitude + "#" + reglongitude, fileName);
					}else{
						Toast.makeText(getApplicationContext(), R.string.alert_checkin_emp, Toast.LENGTH_LONG).show();
					}
				}
			}
			
		});

		// A toast asks for location services when both providers are off.
		if(locationManager != null){
			boolean GPS_status = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			boolean NET_status = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if(GPS_status )
				GPSstate = true;
			else 
			{
				GPSstate = false;

				if(NET_status == false)
				{
					Toast.makeText(EditActivity_CheckIn.this, R.string.openlocationservices,Toast.LENGTH_SHORT).show();
				}else{
					isOpenLocation = true;
				}
			}
		}
		
		if(curTourist == null){
			curTourist = MyApp.getTourist();
		}
		
		// Share toggles start on only for targets found in thirdbind, compared case-insensitively;
		// e.g. "Sina" turns on Sina and leaves QQ off, and an empty value turns both off.
		if(curTourist != null){
			String thirdbind = curTourist.getThirdbind();
			String sina_str = "sina";
			String qq_str = "qq_weibo";
			if(!TextUtils.isEmpty(thirdbind)){
			if(!thirdbind.toLowerCase().contains(sina_str.toLowerCase())){
				sina_select = false;
				sina_bind = false;
			}else{
				sina_select = true;
				sina_bind = true;
			}
			if(!thirdbind.toLowerCase().contains(qq_str.toLowerCase())){
				qq_select =false;
				qq_bind = false;
			}else{
				qq_select = true;
				qq_bind = true;
			}
			}else{
				qq_select = false;
				qq_bind = false;
				sina_select = false;
				sina_bind = false;
			}
		}
		
		// Shows the characters left out of 140, e.g. 25 typed gives "115"; at 140 or more it shows
		// "0", and longer input is still accepted.
		editComment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s.length()>=140){
					surplusText.setText("0");
				}else{
				surplusText.setText(140-s.length()+"");
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=140){
					surplusText.setText("0");
				}
				
			}
		});
	}

	/**
	 * Stops updates, hides the location text and turns location off, so publish sends 0,0.
	 */
	private void resetQiandao() {
		unLocateQiandao();
		if(qiandao_location!=null)
			qiandao_location.setVisibility(View.INVISIBLE);
		
		if(qiandao_cb != null){
			isOpenLocation = false;
		}
	}

	/**
	 * removeUpdates with the shared listener cancels its requests on every provider.
	 */
	private void unLocateQiandao(){
		if (llQiandao != null && locationManager != null)
			locationManager.removeUpdates(llQiandao);
	}
	
	/**
	 * Returns "1" when the database save returns a positive value, else ""; onPostExecute treats
	 * "" as failure.
	 */
	private String saveCheckIn(String checkinPicPath) {
		String result = "";

		//保存到上传队列
		Map<String, Object> map = getMapAddMicrotour(checkinPicPath);
		long success = MicroTourDBManager.saveMicroTourInToUploadPool(getApplication(), map);
		
		if (success > 0) {
			result = "1";
		}
		
		return result;
	}

	/**
	 * Runs on the task's worker thread. Any exception leaves the map with only the keys put before
	 * it; e.g. a null tourist yields an empty map.
	 */
	private Map<String, Object> getMapAddMicrotour(String checkinPicPath) {
		Map<String, Object> map = new HashMap<String, Object>();
		if(editComment != null){
			String regreviews = editComment.getText().toString().trim();

			try {
				Tourist curTourist = MyApp.getTourist();
				Long uid = curTourist.getId();
				map.put("uid", uid);
				if(sceId>0){
					// Converts the coordinates to map pixels. Outside the full map at the deepest
					// layer (width times 2 to the power layers-1, e.g. 256 and 5 layers give
					// 4096), attrId falls back to 1 and sceId itself stays 1 for later posts.
					double[] pixels = jni.DrMapEngineGooglePixToMyPix(reglongitude, reglatitude);
					
					if(pixels[0] < 0 || pixels[1] < 0 || pixels[1] >=Imagestate.getnHeight()*Math.pow(2, Imagestate.getnLayers() -1) || pixels[0] >= Imagestate.getnWidth()*Math.pow(2, Imagestate.getnLayers() - 1)){
						sceId =1;
					}
					map.put("attrId", (int)sceId);
				}else{
					map.put("attrId", 1);
				}
				if(geomsg == null)
					geomsg = "";
				if(checkinname == null)
					checkinname = "";
				map.put("title", checkinname);
				
				map.put("pic", checkinPicPath);
				
				map.put("Content", regreviews);
				map.put("latitude", reglatitude);
				map.put("longitude", reglongitude);

				map.put("bigWidth", bigWidth);
				map.put("bigHeight", bigHeight);
				
				map.put("addressLines", geomsg);
				if(getIntent().hasExtra("tid")){
					map.put("tId", getIntent().getLongExtra("tid", 0));
				}
				
				String thirdbind = "";
				// Builds the share list from the toggles: both give "sina,qq_weibo", one gives its
				// tag alone, none gives "".
				if(sina_select && qq_select){
					thirdbind = sinaBinaStr+","+qqBindStr;
				}
				if(sina_select && !qq_select){
					thirdbind = sinaBinaStr;
				}else if(!sina_select && qq_select){
					thirdbind = qqBindStr;
				}
				map.put("thirdbind", thirdbind);
				
				photoEntity = null;
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return map;
	}
	
	/**
	 * Removes any updates registered through the ll listener.
	 */
	private void unLocate() {
		if (locater != null)
			locater.resetLocated();

		if (ll != null && locationManager != null)
			locationManager.removeUpdates(ll);
	}


	/**
	 * Fits the bitmap so its longer side equals n when either side exceeds n, otherwise keeps its
	 * size. Example, 1000x750 with n=800: ratio 0.75 is below 1, so width becomes 800 and height
	 * 750*800/1000 = 600; integer division truncates.
	 */
	public Bitmap createFile(Bitmap bitmapOrg,String filename, int n){
		Bitmap resizedBitmap = null;
		try {
			
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();

			int newWidth = 0;
			int newHeight = 0;
			// 设置想要的大小
			double scale = 1.0;
			double srcScale = ((double) height) / width;
			if (((double)height) > n || ((double)width) > n) {
				if (srcScale >= scale || 1/srcScale > scale) {
					if (srcScale >= scale) {
						newHeight = n;
						newWidth = (width * newHeight) / height;
					} else {
						newWidth = n;
						newHeight = (height * newWidth) / width;
					}
				} else {
					if (((double)height) > n) {
						newHeight = n;
						newWidth = (width * newHeight) / height;
					} else {
						newWidth = n;
						newHeight = (height * newWidth) / width;
					}
				}
			} else {
				newWidth = width;
				newHeight = height;
			}

			// The two factors match up to rounding, so the aspect ratio is kept.
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// 得到新的图片
			resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);

			// Saved under filename_n; the resized bitmap is returned even if this save throws,
			// since it was assigned first.
			PhotoUtil.saveMyBitmapInUploadPoolTemp(filename + "_" + n, resizedBitmap);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
	}
	
	
	/**
	 * Saves the unscaled bitmap under the same filename_n pattern and returns the input.
	 */
	public Bitmap createOriginalFile(Bitmap bitmapOrg,String filename, int n){
		try {
			PhotoUtil.saveMyBitmap(filename + "_" + n, bitmapOrg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapOrg;
	}

	protected void onDestroy() {
		toPage = null;
		// cancle is set first so a pending save task skips views; listeners are removed before
		// locationManager is nulled, since both removals need it.
		cancle = true;
		unLocate();
		unLocateQiandao();
		isSelectPhoto = false;
		curTourist = null;
		checkinname = null;
		locateProgressDialog = null;
		hasEnterAttr = null;
		locater = null;
		pdialog = null;
		regPdialog = null;
		llQiandao = null;
		ll = null;
		locationManager = null;
		provider = null;
		regreviews = null;
		qiandao_cb = null;
		qiandao_location = null;
		qiandao_button = null;
		editComment = null;
		qiandao_choose_pic = null;
		if (null != photoEntity) {
			photoEntity = null;
		}
		super.onDestroy();
	}

	
	private boolean iseverenter;
	protected void onResume() {
		bigWidth = 0;bigHeight = 0;

		curTourist = MyApp.getTourist();

		// 设置标题栏
		try{
			// Only the first call, before setContentView, can succeed; on later resumes the
			// framework throws, which is caught.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}catch(AndroidRuntimeException e){
			//Just avoid it crashes
		}

		// Anonymous or missing users leave at once; super.onResume is still called, as the
		// framework requires it.
		if (curTourist == null || curTourist.getUsername().equalsIgnoreCase("anonymous")) {
			finish();
			super.onResume();
			return;
		}
		
		// Setup runs once per instance; later resumes only refresh the share buttons.
		if(!iseverenter){
			iseverenter = true;
			Bundle bundle = getIntent().getExtras();
			toPage = getIntent().getStringExtra("toPage");

			sceId = -1;
			if (bundle != null) {
				try {
					// Bundle.getLong returns 0 when the key is absent, which the map builder
					// treats like -1 and sends attrId 1.
					sceId = bundle.getLong("sceId");
				} catch (Exception e) {
					sceId = -1;
					e.printStackTrace();
				}
			}

			setContentView(R.layout.qiandao);
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.my_title_2);
			locater = new Locater();
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// locationManager and locater must exist before this, because initQiandao, reached
			// after query, uses both.
			dontkonwwhatisdoing();
		}else{
			if(isinitWeiboTag){
				isinitWeiboTag = false;
				initWeiboState();
			}
		}

		super.onResume();
	}

	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for whichever view holds focus before the screen goes to the
		// background.
		if (this.getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}

	/**
	 * One-shot check: waits five seconds, then posts success if the listener has stored an
	 * address, else failure; it does not retry.
	 */
	class LocationThread implements Runnable {
		public void run() {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(address==null || address.equals(""))
			{
				mHandler.sendEmptyMessage(locationFailure);
			}else
			{
				address = address.trim();
				mHandler.sendEmptyMessage(locationSuccess);
			}
		}
	}
	

	/**
	 * Returns the negation of its argument.
	 */
	private boolean exchange(boolean iBimagecancle_p) {
		 boolean temp;
		if (iBimagecancle_p) {
			temp = false;
		}else{
			temp = true;
		}
		return temp;
	}

	/**
	 * Runs on the worker thread; the response comes from DataTest.getTouristR after a network
	 * check, not from the given credentials. Code "0" with codeT returns codeT; code "1" returns
	 * "1" and replaces the app-wide and local tourist.
	 */
	private String query(String username, String password) {
		String result = "";
		TouristR touristR = null;
		boolean isNetOk = DataPreload.NetWorkStatusSimple(this);
		if (isNetOk) {

			touristR  = DataTest.getTouristR();
		}

		if (touristR != null) {
			Tourist tourist = touristR.getTourist();
			String code = touristR.getCode();
			String codeT = touristR.getCodeT();

			if (!TextUtils.isEmpty(code)) {
				if (code.equals("0") && !TextUtils.isEmpty(codeT)) {
					result = codeT;
				}
				if (code.equals("1")) {
					result = "1";
					if (tourist != null) {
						MyApp.setTourist(tourist);
						curTourist = tourist;
						final String username1 = tourist.getUsername();
						if (!TextUtils.isEmpty(username)) {
							MyApp.setUsername(username1);
						}
					}
				}
			}
		}
		return result;
	}

	


	/**
	 * Created during construction on the UI thread, so its messages run there; the query worker,
	 * LocationThread and the save task all post here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

				switch (msg.what) {
				case LOCATION_CHANGED:
					if (locateProgressDialog != null) {
						locateProgressDialog.dismiss();
					}
					break;
				// Clears the text; when opened from the personal list it sets result -1
				// (RESULT_OK) with the original intent and finishes, any other non-null toPage
				// just finishes, and null stays open.
				case SAVE_CHECKIN_FINISH:

					if(editComment != null){
						editComment.setText("");
					}
					
					if ("MicroTourPersonalListActivity".equals(toPage)) {
			            Intent intent = getIntent();
			            setResult(-1,intent);
						finish();
					} else {
						if (toPage != null) {
							finish();
						}
					}
					break;
				case locationFailure:
					if (qiandao_location != null) {
						qiandao_location.setTextColor(Color.RED);
						qiandao_location.setText("定位失败");
						currentLocationView.setTextColor(Color.RED);
						currentLocationView.setText("定位失败");
						currentLocationView.invalidate();
						qiandao_location.invalidate();
					}
					break;	
				// Copies the address into currentAdress and writes it to the current-location view
				// in gray.
				case locationSuccess:
					if (qiandao_location != null) {
						currentAdress = address;
						qiandao_location.setTextColor(0xFF818181);
						currentLocationView.setTextColor(0xFF818181);
						currentLocationView.setText(currentAdress);
						currentLocationView.invalidate();
						qiandao_location.invalidate();
					}
					
					break;
				// Query done: the blocking progress dialog is discarded and the screen is wired.
				case DONTKNOWWHATISDOING:
					removeDialog(CHECKIN_PROGRESSDIALOG);
					initQiandao();
					break;	
				}
		
		};
	};

	/**
	 * Same rule as in initQiandao, but also sets each button's background to the bound or unbound
	 * image.
	 */
	private void initWeiboState(){
		Button buttonsina = (Button) findViewById(R.id.button1);
		Button buttonqq = (Button) findViewById(R.id.button2);
		if(curTourist != null){
			String thirdbind = curTourist.getThirdbind();
			String sina_str = "sina";
			String qq_str = "qq_weibo";
			if(!TextUtils.isEmpty(thirdbind)){
			if(!thirdbind.toLowerCase().contains(sina_str.toLowerCase())){
				buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_n));
				sina_select = false;
				sina_bind = false;
			}else{
				buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_s));
				sina_select = true;
				sina_bind = true;
			}
			if(!thirdbind.toLowerCase().contains(qq_str.toLowerCase())){
				buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_n));
				qq_select =false;
				qq_bind = false;
			}else{
				buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_s));
				qq_select = true;
				qq_bind = true;
			}
			}else{
				buttonqq.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_tecent_n));
				buttonsina.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_sina_n));
				qq_select = false;
				qq_bind = false;
				sina_select = false;
				sina_bind = false;
			}
		}
	}
	/**
	 * Saves one post: the constructor hides publish so it cannot be pressed again, and
	 * onPostExecute shows it again.
	 */
	class SaveCheckInPageTask extends AsyncTask<String, Integer, String> {

		public SaveCheckInPageTask(Context context,boolean haslal) {
			qiandao_button.setVisibility(View.GONE);
		}

		protected String doInBackground(String... params) {

			// Recovers the coordinates packed as "lat#lon" by the publish handler.
			String[] locate = params[0].split("#");
			reglatitude = Double.parseDouble(locate[0]);
			reglongitude = Double.parseDouble(locate[1]);
			geomsg = "";

			String checkinPicName = "";
			// Rebuilds the saved photo path, e.g. photoSize 800 gives
			// <external>/gongwan/uploadpooltemp/gongwan_<millis>_800.jpg; without a photo an empty
			// path is sent.
			if (isSelectPhoto) {
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				String pathupload = path + "/gongwan/uploadpooltemp/";
				checkinPicName = pathupload + checkInBitmapName + "_" +photoSize+".jpg";
			}
			return saveCheckIn(checkinPicName);
		}

		/**
		 * On "1", UploadService starts when the network is up and either the Wi-Fi-only preference
		 * is off or the device is on Wi-Fi; otherwise the post stays queued. An empty result shows
		 * a failure toast and keeps the screen.
		 */
		protected void onPostExecute(String result) {
			if(cancle)
				return ;
			
			qiandao_button.setVisibility(View.VISIBLE);
			String msg = result;
			if (TextUtils.isEmpty(msg)) {
				Toast.makeText(getApplicationContext(), "保存发送队列失败", Toast.LENGTH_SHORT).show();
			}else{
				
				boolean networkOK = DataPreload.NetWorkStatusSimple(EditActivity_CheckIn.this);
				
				if (msg != null && msg.equals("1")) {
					if(networkOK){
						Toast.makeText(getApplicationContext(), "已加入发送队列", Toast.LENGTH_SHORT).show();
						boolean state = SharedPreferencesUtil.getBooleanSPValue(EditActivity_CheckIn.this.getApplicationContext(),
								"com_dalnovio_virtualtour_preferences_wiff_stade_setting",
								"wiffStade", false);
						boolean isSend = false;
						if(!state){
							isSend = true;
						}else{
							boolean isWiff = Tools.checkNetworkStatusIsWiff(EditActivity_CheckIn.this);
							if(isWiff){
								isSend = true;
							}
						}
						if(isSend){
							//上传
							Intent service = new Intent();
							service.setClass(EditActivity_CheckIn.this, UploadService.class);
							startService(service);
						}
					}else{
						Toast.makeText(getApplicationContext(), "网络异常,已加入发送队列", Toast.LENGTH_SHORT).show();
					}
					mHandler.sendEmptyMessage(SAVE_CHECKIN_FINISH);
				}
			}
		}

		protected void onProgressUpdate(Integer... values) {
			if (pdialog != null)
				pdialog.setProgress(values[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
		}
	}

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in input mode closes the panel and consumes the key instead of leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK && isInput) {  
			closeInput();
	      return true;  
	     }  
		return super.onKeyDown(keyCode, event);
	}
}
