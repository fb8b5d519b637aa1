/*
 * Shows the logged-in member's profile, lets the user edit it, and submits the changes. The
 * profile fields come from the app's cached member detail. A bottom dialog starts the camera or a
 * gallery chooser, another activity returns a city, and a date picker sets the birth date; these
 * results are kept in photopath, file_photo, mCityId and the date fields. On submit,
 * UploadUserHeadImage uploads the chosen image file if there is one, posts the form fields, then
 * fetches the member again to refill and re-cache the screen. LogoutTask clears the session and
 * returns to the entrance screen.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.ImageUtil;
import com.dalnovio.util.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import yiwu.activity.EntranceActivity;
import yiwu.activity.R;
import yiwu.activity.share.Tools;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.mem.MemInfoR;
import yiwu.util.DateUtil;
import yiwu.util.MemberUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;
import com.dalnovio.util.Config;

/**
 * 个人信息设置
 *
 */
public class PersonalSettingActivity extends Activity implements OnClickListener {
	/**
	 * City id returned by the city picker; it is sent as cityId only when non-empty, so an
	 * unchanged city is left out of the update.
	 */
	private String mCityId;
	/**
	 * Request codes that onActivityResult uses to tell apart the results of the activities started
	 * here.
	 */
	private static final int REQUEST_CAPTURE = 2;  //2表示相机请求
	private static final int REQUEST_CHOOSE_PIC = 3;  //3表示选择图片请求
	private static final int REQUEST_USER_CITY = 1;  //1表示选择城市请求
	/**
	 * Path the camera writes to, or the path resolved from the gallery; after resizing it is
	 * replaced by the path MyUtil.resizeImageFile returns.
	 */
	private String photopath;
	private ImageView imageView;
	/**
	 * Head-image dialog, built on first use and reused afterwards.
	 */
	private AlertDialog mDialog;
	Button btn_camera;
	Button btn_select_from_ablum;
	Button btn_cancel;
	private EditText et_nickname;
	private RadioGroup rg;
	private TextView tv_phonenumber;
	private TextView tv_city;
	private EditText et_address;
	private EditText et_postcode;
	private EditText et_signature;
	private TextView mDateDisplay;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Date that seeds the picker; mMonth is zero-based like Calendar.MONTH, so updateDisplay adds
	 * one.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private String fileName;
	/**
	 * File URI handed to the camera as its output, later used to notify observers of that content.
	 */
	private Uri imageUri;
	ProgressDialog processDialog;
	/**
	 * Image file sent by the submit task; it is uploaded only when non-null and non-empty.
	 */
	protected File file_photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp app = MyApp.getInstance();
		MemInfoDetail mDetail = app.getLoginMemInfoDetail();		
		setContentView(R.layout.activity_personal_setting);
		
		findViewById(R.id.rl_choose_headimage).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showChooseUserHeadImageDialog();
			}
		});
		
		findViewById(R.id.rl_city).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseCity();
			}
		});
		
		findViewById(R.id.rl_chpwd).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changePwd();
			}
		});
		
		findViewById(R.id.rel_birth).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeBirthInfo();
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeMemInfo();
			}
		});
		
		//退出注销
		findViewById(R.id.btn_complete).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogoutTask task = new LogoutTask();
				task.execute();
			}
		});
		// These two views must be found before fillLayout runs, because fillLayout writes the
		// birth text and starts the image load into them.
		mDateDisplay = (TextView) findViewById(R.id.mDateDisplay);
		imageView = (ImageView)findViewById(R.id.memHeadImageView);
		initDateConcern();
		fillLayout(mDetail);
	}
	
	/**
	 * Shown from the submit task's onPreExecute and hidden in its onPostExecute.
	 */
	private void waitDialog() {
		processDialog = new ProgressDialog(PersonalSettingActivity.this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.show();
	}
	
	/**
	 * 用户登录信息初始化
	 * @param mDetail
	 */
	protected void fillLayout(MemInfoDetail mDetail){
		// The form views are looked up only inside this branch, so the submit task relies on this
		// having run with a non-null detail.
		if(mDetail != null){
			EditText et_account = (EditText) findViewById(R.id.et_account);
			this.et_nickname = (EditText) findViewById(R.id.et_nickname);
			this.rg = (RadioGroup) findViewById(R.id.rg_sex);
			this.tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
			this.tv_city = (TextView) findViewById(R.id.tv_city);
			this.et_address = (EditText) findViewById(R.id.et_address);
			this.et_postcode = (EditText) findViewById(R.id.et_postcode);
			this.et_signature = (EditText) findViewById(R.id.et_signature);
			
			et_account.setText(mDetail.getLoginId());
			et_nickname.setText(mDetail.getNickName());
			//性别
			if(mDetail.getSex() == 1){
				rg.check(R.id.rb_m);
			}else if(mDetail.getSex() == 2){
				rg.check(R.id.rb_w);
			}
			if(MyUtil.isNotEmpty(mDetail.getCityName())){
				tv_city.setText(mDetail.getCityName());
			}
			tv_phonenumber.setText(mDetail.getBindPhone());
			et_address.setText(mDetail.getAddress());
			et_postcode.setText(mDetail.getMailCode());
			// An empty signature is replaced by placeholder text, and that text is submitted as
			// oneWord unless the user edits it.
			if(MyUtil.isEmpty(mDetail.getOneWord())){
				et_signature.setText("这家伙很懒什么也没有留下");
			}else{
				et_signature.setText(mDetail.getOneWord());
			}
			if(MyUtil.isNotEmpty(mDetail.getBirth())){
				// Keeps the first 11 characters, e.g. "1990-05-12 08:00:00" becomes "1990-05-12 ";
				// a shorter string would throw here.
				mDateDisplay.setText(mDetail.getBirth().substring(0, 11));
			}
			// The member's image path is appended to the server base and loaded into the head view
			// by a SetViewImage task.
			SetViewImage image = new SetViewImage(Config.server("http://app.example") + mDetail.getImage(), imageView);
			SetViewImage.submitTask(image);
		}	
	}
	
	//提交修改
	protected void changeMemInfo() {
		// Without a network connection only a toast is shown and nothing is submitted.
		if(!DataPreload.NetWorkStatusSimple(getApplicationContext())){
			Toast.makeText(this.getApplicationContext(), "无法连接到网络，请稍后再试！", Toast.LENGTH_SHORT).show();
		}else{
			UploadUserHeadImage task = new UploadUserHeadImage();
			task.execute();
		}
	}
	
	//初始化时间
	private void initDateConcern(){
		/* get the current date */
		final Calendar c = Calendar.getInstance();
		// Seeds the picker with today's date until the user picks one.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	//修改生日
	protected void changeBirthInfo() {
		// The first call builds the dialog through onCreateDialog; later calls reuse it, so it
		// keeps its own last-chosen date.
		showDialog(DATE_DIALOG_ID);
	}

	//修改城市
	protected void chooseCity(){
		// The picker is expected to return the city name in "city" and its id in "id".
		Intent intent = new Intent(this, SelectProvinceActivity.class);
		startActivityForResult(intent, REQUEST_USER_CITY);
	}
	
	//修改密码
	protected void changePwd() {
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}
	
	//获取城市、图片信息返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, but super is still called for every result.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == REQUEST_USER_CITY){
				try{
					// The city name is shown, and its id is kept both in mCityId and in the view's
					// tag.
					String str = data.getStringExtra("city");
					mCityId = data.getStringExtra("id");
					TextView city = (TextView) findViewById(R.id.tv_city);
					city.setText(str);
					city.setTag(mCityId);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(requestCode == REQUEST_CAPTURE){
				getContentResolver().notifyChange(imageUri, null);
				try {
					// Scales the photo to fit 160 by 160; if resizing throws, photopath keeps the
					// unresized path.
					photopath = MyUtil.resizeImageFile(photopath, 160, 160);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				imageView.setBackgroundDrawable(BitmapDrawable.createFromPath(photopath));
				// file_photo now points at the image the submit task will upload.
				file_photo = new File(photopath);
			}else if(requestCode == REQUEST_CHOOSE_PIC){
				// A gallery result without data leaves the previous image in place.
				if(null != data){
					Uri uri = data.getData();
					photopath = MyUtil.getFilePathFromUri(uri ,this);
					try {
						photopath = MyUtil.resizeImageFile(photopath, 160, 160);
					} catch (IOException e) {
						e.printStackTrace();
					}
					imageView.setBackgroundDrawable(BitmapDrawable.createFromPath(photopath));
					file_photo = new File(photopath);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 显示用户修改头像对话加框
	 */
	public void showChooseUserHeadImageDialog(){
		if(mDialog == null){
			//创建提示框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			mDialog = builder.create();
			// Shown first so the dialog's window exists before its gravity, width and custom
			// layout are applied.
			mDialog.show();
			
			WindowManager.LayoutParams params =
			        mDialog.getWindow().getAttributes();
			// Places the dialog along the bottom edge at full screen width.
			params.gravity = Gravity.BOTTOM; 
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			mDialog.getWindow().setAttributes(params);
			mDialog.setContentView(R.layout.layout_modify_user_head_image);

			btn_camera = (Button) mDialog.findViewById(R.id.btn_camera);
			btn_cancel = (Button) mDialog.findViewById(R.id.btn_cancel);
			btn_select_from_ablum = (Button) mDialog.findViewById(R.id.btn_select_from_ablum);
				
			// The three dialog buttons share the activity's onClick, which tells them apart by
			// identity.
			btn_camera.setOnClickListener(this);
			btn_cancel.setOnClickListener(this);
			btn_select_from_ablum.setOnClickListener(this);
		}else{
			mDialog.show();
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the dialog buttons reach here; the screen's other views use their own anonymous
		// listeners.
		if (btn_cancel == v) {
			mDialog.dismiss();
		} else if (btn_camera == v) {
			mDialog.dismiss();
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// Names the capture file by the current time in milliseconds, e.g.
			// ".../qdh/123456789.jpg", so each capture gets a new file.
			photopath = Environment.getExternalStorageDirectory()+"/qdh/"+Calendar.getInstance().getTimeInMillis()+".jpg";
			File image = new File(photopath);
			try {
				// Creates the folder and an empty file before the camera writes to it; if that
				// fails, the error is logged and the camera is still started.
				if (!image.exists()) {
					image.getParentFile().mkdirs();
					image.createNewFile();
				}
			} catch (IOException e) {
				Log.e("camera", "Could not create file.", e);
			}
			imageUri = Uri.fromFile(image);
			// "output" is the key MediaStore.EXTRA_OUTPUT stands for, so the camera writes the
			// full image to imageUri.
			getImageByCamera.putExtra("output", imageUri);
			startActivityForResult(getImageByCamera, REQUEST_CAPTURE);
			
		} else if (btn_select_from_ablum == v) {
			mDialog.dismiss();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// Wraps the content request in a chooser so the user picks which app supplies the
			// image.
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CHOOSE_PIC);
		}
	}
	
	/**
	 * Variant of onClick that assigns file_photo to the camera target directly and passes output,
	 * face-detection and format extras to the gallery request.
	 */
	public void onClickOld(View v) {
		if (btn_cancel == v) {
			mDialog.dismiss();
		} else if (btn_camera == v) {
			mDialog.dismiss();
			Intent intent = new Intent(
					android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/qdh/");
			if(!file.exists()){
				file.mkdirs();
			}
			file_photo = new File(file,System.currentTimeMillis()+".jpg");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_photo));
			startActivityForResult(intent, REQUEST_CAPTURE);
		} else if (btn_select_from_ablum == v) {
			mDialog.dismiss();
			Intent intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_photo));
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, REQUEST_CHOOSE_PIC);
		}
	}

	//日期对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
			break;
		}
		return dialog;
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			// Only a date that passes this check is stored and shown; otherwise a toast reports
			// that the chosen date cannot be after today.
			if(DateUtil.greaterThanOrEqualDateTime(c.getTimeInMillis())){
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}else{
				SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
				// Formats the rejected date as yyyy-MM-dd for the message.
				String res = d.format(Long.valueOf(c.getTimeInMillis()));
				Toast.makeText(getApplicationContext(), "所选日期"+res+"不能大于当前日期！",Toast.LENGTH_SHORT).show();
			}
		}
	};
	//获取buffmap
	private Bitmap getBitmapByFile(File f, Intent data) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int realHeight = o.outHeight;
		int realWidth = o.outWidth;

		// Takes the larger of height/100 and width/100, e.g. 3000 by 4000 pixels gives 30 and 40,
		// so scale is 40.
		int scale = realHeight / 100;
		// 取较大的比例
		if (realWidth / 100 > scale) {
			scale = realWidth / 100;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inJustDecodeBounds = false;
		o2.inSampleSize = scale;
		Bitmap bitmap = null;
		try {
			// Decodes file_photo sampled toward 80 by 80 and writes the smaller bitmap back over
			// that same file.
			bitmap = ImageUtil.decodeSampledBitmapFromFile(file_photo
					.getAbsolutePath(),80 ,80);
			if(null!=bitmap){
				ImageUtil.saveBitmap2file(bitmap, file_photo.getAbsolutePath());
				MyLog.i("0624:宽度:"+ bitmap.getWidth()+ ",高度:"+bitmap.getHeight());
			}
			// If that decode yields nothing, the Intent-based loader below is tried.
			if (bitmap == null) {
				// 直接加载fileName
				bitmap = getBitmapByFile(data);
			}
		} catch (Exception e) {
			// Any failure shows a toast and returns null.
			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
	private Bitmap getBitmapByFile(Intent data) {
		String fname = "";	
		String uri = "";
		if(data != null){
			uri = data.getDataString();
		}
		Bitmap bitmap = null;
		// With no data URI the path falls back to fileName on /sdcard; otherwise the file path is
		// read from the MediaStore DATA column.
		if (TextUtils.isEmpty(uri)) {
			fname = "/sdcard/" + fileName;
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor actualimagecursor = managedQuery(Uri.parse(uri), proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			fname = actualimagecursor.getString(actual_image_column_index);
		}

		String furi = fname;
		fname = "file://" + fname;
		try {
			file_photo = new File(furi);
			ContentResolver cr = getContentResolver();
			ExifInterface exif = null;
			// An unreadable EXIF block leaves the orientation string empty, so no rotation is
			// applied.
			try {
				exif = new ExifInterface(furi);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			String sOri = "";
			if(exif != null){
				sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			}
			InputStream in = cr.openInputStream(Uri.parse(fname));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the image size; the stream is then closed and reopened for
			// the real decode.
			BitmapFactory.decodeStream(in, null, options);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int mWidth = options.outWidth;
			int mHeight = options.outHeight;
			int s = 1;
			// Doubles the sample size until both sides fit in 160, e.g. 1200 by 900 goes s=2
			// (600), 4 (300), 8 (150 by 112) and stops at 8.
			while (mWidth / s > 160 || mHeight / s > 160) {
				s *= 2;
			}
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = s;
			in = cr.openInputStream(Uri.parse(fname));
			bitmap = BitmapFactory.decodeStream(in, null, options2);
			// Applies the EXIF orientation: 6 rotates by 90, 3 by 180 and 8 by -90 degrees; other
			// values keep the bitmap as decoded.
			if(!sOri.equals("")){
				if (sOri.equals("6")) {
					Matrix matrix = new Matrix();
					matrix.setRotate(90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				} else if (sOri.equals("3")) {
					Matrix matrix = new Matrix();
					matrix.setRotate(180);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				} else if (sOri.equals("8")) {
					Matrix matrix = new Matrix();
					matrix.setRotate(-90);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	//更新用户生日时间
	private void updateDisplay() {
		// Shows the date without zero padding, e.g. year 1990, mMonth 4, day 3 gives "1990-5-3".
		this.mDateDisplay.setText(new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay));
	}	
	
	
	//注销异步任务
	public class LogoutTask extends AsyncTask<Void, Void, Void> {
		private MyApp app;
		private Result res;
		@Override
		protected Void doInBackground(Void... params) {
			// The logout request runs off the main thread; its result is read in onPostExecute.
			res = MemberUtil.logout();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Counts as success when a result exists and its code is null or "1".
			if(res != null && (res.getCode() == null || res.getCode().equals("1"))){
				app = MyApp.getInstance();
				// Clears the cached member and session id, deletes the saved isloading.dat file
				// and the stored session, then opens the entrance screen with CLEAR_TOP and closes
				// this one.
				app.setLoginMemInfoDetail(null);
				app.setSESSIOINID("");
				try {
					FileUtil.deleteFile(MyApp.getAppDir()+File.separator+"isloading"+".dat");
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(getApplicationContext(), "注销成功！", Toast.LENGTH_SHORT).show();
				MyUtil.clearStoreSessionFile();
				Intent intent = new Intent(PersonalSettingActivity.this, EntranceActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "注销失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}	
	
	class UploadUserHeadImage extends AsyncTask<Void, Void, Void>{
		private Result updateResult;
		private MemInfoR memberInfo;
		private String resultStr;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress dialog before the network work begins.
			waitDialog();
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The image goes up first, and only when a non-empty file was chosen; the profile
				// fields are posted either way.
				if(file_photo != null && file_photo.length() > 0){
					byte[] bytes = Tools.postFromHttpClientByHttps2(Config.server("http://203.0.113.10:10130/mem/update_head_img.htm"), 
							new HashMap<>(), "utf-8", file_photo.getAbsolutePath());
					resultStr = new String(bytes);
				}
				Map<String,Object> maps = new HashMap<String, Object>();
				// Every state other than rb_m, including nothing checked, sends sex "2".
				if(rg.getCheckedRadioButtonId() == R.id.rb_m){
					maps.put("sex","1");
				}else{
					maps.put("sex", "2");
				}		
				// The views' text objects are put in the map as they are, not converted to
				// strings.
				maps.put("nickName", et_nickname.getText());
				maps.put("address", et_address.getText());
				maps.put("mailCode", et_postcode.getText());
				maps.put("birth", mDateDisplay.getText());
				maps.put("oneWord", et_signature.getText());
				if(MyUtil.isNotEmpty(mCityId)){
					maps.put("cityId", mCityId);
				}
				updateResult = MemberUtil.updateMember(maps);
				// Fetches the member again with page 1 and member id 0 so the screen shows the
				// server's copy after the update.
				int pageNo = 1;
				long memberId = 0;
				memberInfo = MemberUtil.getMemInfo(pageNo, memberId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			processDialog.hide();
			try{
				//处理异常结果
				MyUtil.handleResult(updateResult, PersonalSettingActivity.this);
				//填充界面
				if(memberInfo != null){
					if(memberInfo.getMemInfoDetail() != null){
						// Refills the form, caches the new detail in the app, and also saves it
						// under the name "isloading".
						fillLayout(memberInfo.getMemInfoDetail());
						//缓存用户信息详情
						MyApp.getInstance().setLoginMemInfoDetail(memberInfo.getMemInfoDetail());
						try {
							MyUtil.setNormalObjectToTour(memberInfo.getMemInfoDetail(), "isloading");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
