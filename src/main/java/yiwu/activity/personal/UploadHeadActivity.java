/*
 * Lets a user take or pick a square profile picture, fix its orientation, upload it and show the
 * result. Tapping the image opens a chooser dialog. A camera shot comes back with request code 3;
 * it is downsampled, rotated by its EXIF tag and saved, then handed to a crop activity. The crop
 * result, or a picture picked from the gallery, comes back with request code 1. That image is
 * decoded, rotated, saved and uploaded, and the member record is updated. initPhoto then shows the
 * new picture, downloading it first if needed, and the field hassethead decides whether the OK
 * button closes the screen or prompts the user to set a picture.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.PhotoEntity;
import yiwu.util.DownloadTask;
import yiwu.util.MemberUtil;
import yiwu.util.PhotoUtil;

public class UploadHeadActivity extends Activity {

	private static final int SERVER_NO_STARTED = 0;
	private static final int DIALOG_PROCESS_LOGIN = 1;
	private static final int DIALOG_UPDATE_PIC = 2;
	private static final int DIALOG = 3;
	/**
	 * Shared external-storage file that the camera writes to, the crop intents write to, and the
	 * upload reads from; it expands to the storage path plus "/gongwan_175.jpg".
	 */
	private static final String DEFAUALT_HEAD_IMAGE_URL = Environment.getExternalStorageDirectory()
			.getPath()
			+ "/gongwan_"
			+ 175
			+ ".jpg";
	/**
	 * Set to true only after a bitmap has actually been placed in imageViewhead, by initPhoto or
	 * by the handler; the OK button reads it to choose between finishing and showing
	 * DIALOG_UPDATE_PIC.
	 */
	private boolean hassethead = false;

	private ImageView imageViewhead;
	private Button bt_uploadok;

	private Tourist curTourist;

	/**
	 * Display height in pixels, read in onCreate; the camera branch uses it as the downsampling
	 * target and passes it to PhotoUtil.createFile.
	 */
	private int photoSize;

	/**
	 * Receives what 0, which initPhoto passes to DownloadTask together with this handler; it
	 * removes the progress dialog and repeats initPhoto's local load so the downloaded file is
	 * shown.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap;
			switch (msg.what) {
			case 0:
				removeDialog(DIALOG_PROCESS_LOGIN);
				if (curTourist != null) {
					String curMem_Pic_url = DataPreload.getMem_Pic_url(
							curTourist, 64);
					if (!TextUtils.isEmpty(curMem_Pic_url)) {
						String sdPath = DataPreload.convertRemoteUrlToSdPath(
								"/sdcard/gongwan/picture/headpic/", curMem_Pic_url, 1);
						// The 175 limits match the 175x175 crop output requested elsewhere in this
						// class.
						bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(sdPath,
								175,
								175, true);
						if (bitmap != null) {
							if (imageViewhead != null) {
								imageViewhead.setImageBitmap(bitmap);
								hassethead = true;
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds each dialog the first time showDialog is called with its id; the progress dialog is
	 * dropped with removeDialog after each use, so every showDialog call rebuilds it.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder mBuilder;
		switch (id) {
		case SERVER_NO_STARTED: {
			mBuilder = new AlertDialog.Builder(this);
			mBuilder.setMessage("远程服务器正在维护中，请稍后再试试！")
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			dialog = mBuilder.create();
			dialog.show();
			break;
		}
		// Non-cancelable spinner shown while uploads, processing or downloads run; onPostExecute
		// or the handler closes it.
		case DIALOG_PROCESS_LOGIN: {
			ProgressDialog pdialog_init_my = new ProgressDialog(this);
			pdialog_init_my.setMessage(getString(R.string.process_msg));
			pdialog_init_my.setIndeterminate(true);
			pdialog_init_my.setCancelable(false);
			pdialog_init_my.show();
			dialog = pdialog_init_my;
			break;
		}
		// Shown by the OK button when no head picture is set yet; the positive button opens the
		// source chooser, and the negative one closes the activity.
		case DIALOG_UPDATE_PIC: {
			AlertDialog.Builder dialog_upload_builder = new AlertDialog.Builder(
					this);
			dialog_upload_builder.setMessage("设置您的头像，拉近真实距离。")
					.setTitle("设置头像")
					.setCancelable(false)
					.setPositiveButton("设置头像",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									showDialog(DIALOG);
								}
							})
					.setNegativeButton("不，谢谢",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							});
			dialog = dialog_upload_builder.create();
			dialog.show();
			break;
		}
			// Same value as DIALOG, so both the image tap and the prompt dialog lead here.
			case 3:
		{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传图片");
		// Item 0 of R.array.uploadpic starts the camera and item 1 opens the gallery.
		builder.setItems(R.array.uploadpic, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		// The 'which' argument contains the index position
		// of the selected item
		if (which == 0) {
		// 1 means no free space and 2 means no SD card; both only show a toast, and only 0 starts
		// the camera.
		int n = PhotoUtil.confirmSpace();
		if (n == 1) {
		Toast.makeText(getApplicationContext(),
		R.string.str_err_nospase, Toast.LENGTH_SHORT).show();
		return;
		} else if (n == 2) {
		Toast.makeText(getApplicationContext(),
		R.string.str_err_nosd, Toast.LENGTH_SHORT).show();
		return;
		} else if (n == 0) {
		// The camera stores its full-size shot in the shared file, and the result arrives as
		// request 3 for downsampling and cropping.
		Intent it = new Intent(
		MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(
		MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(new File(
		DEFAUALT_HEAD_IMAGE_URL)));// 这样就将文件的存储方式和uri指定到了File文件
		startActivityForResult(it,
		3);
		}
		} else if (which == 1) {
		// The gallery pick asks for a 1:1 crop of 175x175 written to the shared file and uses
		// request 1, so it skips the camera processing and goes straight to upload.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 175);
		intent.putExtra("outputY", 175);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
		Uri.fromFile(new File(
		DEFAUALT_HEAD_IMAGE_URL)));
		startActivityForResult(intent,
		1);
		}
		}
		});
		dialog=builder.create();
		break;
		}
		}

		return dialog;
	}



	/**
	 * Results other than RESULT_OK fall through to super without any processing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String uri = null;
			// Turns the crop or pick result into a file path. With no data string, the shared crop
			// output file is used. A content URI is resolved through the MediaStore DATA column,
			// and a null cursor falls back to the shared file. If the cursor is empty, the URI
			// string is kept unchanged.
			if (requestCode == 1) {
				if (data != null) {
					uri = data.getDataString();
				}
				if (uri == null) {
					uri = DEFAUALT_HEAD_IMAGE_URL;
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(Uri.parse(uri), proj, null,
							null, null);
					if (cursor != null) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.moveToFirst()) {
							uri = cursor.getString(column_index);
						}
					} else {
						uri = DEFAUALT_HEAD_IMAGE_URL;
					}
				}
			}else if(requestCode == 3){
				uri = DEFAUALT_HEAD_IMAGE_URL;
			}
			// The EXIF reader uses this captured copy, while decoding uses params[0]; both hold
			// the same string because uri is what execute receives.
			final String furi = uri;
			if (requestCode == 1) {
				// Without a network connection, nothing is uploaded and no message is shown.
				if(DataPreload.NetWorkStatus(UploadHeadActivity.this)){
					showDialog(DIALOG_PROCESS_LOGIN);
				try {
					// 上传图片到服务器
					new AsyncTask<String, Integer, Integer>() {

						private String headPicUrl;
						@Override
						protected void onPreExecute() {
						}

						// Result codes read by onPostExecute: 0 means bad input, a failed decode
						// or an exception; 1 means success; 2 means the re-encode failed; 3 means
						// the upload or member update failed; 4 means no logged-in tourist.
						@Override
						protected Integer doInBackground(String... params) {
							if (params == null || params.length != 1
									|| TextUtils.isEmpty(params[0])) {
								return 0;
							}

							try {
								Bitmap bitmap = null;
								// 读取图像的方向，角度
								ExifInterface exif = null;
								try {
									exif = new ExifInterface(furi);
								} catch (IOException e) {
									e.printStackTrace();
								}
								String sOri  = "";

								// A missing or unreadable EXIF block leaves sOri empty, and the
								// image is then used without rotation.
								if(exif != null){
									sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
									if (sOri == null) {
										sOri = "";
									}
								}
								// This branch decodes at full resolution with no sample size; an
								// OutOfMemoryError yields a null bitmap, so the task returns 0.
								try {
									// 重构bitmap
									bitmap = BitmapFactory
											.decodeFile(params[0]);

									if (!sOri.equals("") && bitmap != null) {

										// EXIF orientation 6, 3 and 8 mean rotations of 90, 180
										// and 270 degrees; 8 is done as -90. Every other value,
										// including mirrored ones, is left as decoded.
										if (sOri.equals("6")) { //顺时针旋绕90度
											Matrix m = new Matrix();
											m.setRotate(90);

											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}else if (sOri.equals("3")) { //顺时针旋绕180度
											Matrix m = new Matrix();
											m.setRotate(180);


											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}else if (sOri.equals("8")) { //顺时针旋绕270度
											Matrix m = new Matrix();
											m.setRotate(-90);


											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}



									}
								} catch (OutOfMemoryError e) {
									bitmap = null;
								}
								if (bitmap != null) {
									try {
										// The old shared file is removed before the re-encoded
										// bitmap is saved under the base name "gongwan_175".
										FileUtil.deleteFile(DEFAUALT_HEAD_IMAGE_URL);
									}catch (Exception e){
										e.printStackTrace();
									}

									// 压缩处理，并存储于SD
									String filename = "gongwan";

									// Errors are caught as well as exceptions, so running out of
									// memory while encoding gives result 2 instead of crashing the
									// task.
									boolean ret = true;
									try {
										PhotoUtil.saveMyBitmap(filename + "_"
												+ 175, bitmap);
									}catch (Error e) {
										ret = false;
									} catch (Exception e) {
										ret = false;
									}
									if(!ret){
										return 2;
									}

									String urlStr = Config.server("http://app.example/upload_head_pic.htm");
									// The upload reads the shared default path, not params[0]; a
									// null entity counts as an upload failure (3).
									PhotoEntity photoEntity = DataPreload.uploadFile(DEFAUALT_HEAD_IMAGE_URL, urlStr);
									if(photoEntity != null) {
										if (MyApp.getTourist() != null) {
											// The member record gets the uploaded big-photo URL as
											// memPic. headPicUrl keeps the same URL for
											// onPostExecute, and only a response code of "1"
											// counts as success.
											Map<String, Object> map = new HashMap<String, Object>();
											map.put("uid", MyApp.getTourist().getId());
											map.put("memPic", photoEntity.getPhotoBig());
											headPicUrl = photoEntity
													.getPhotoBig();

											com.dalnovio.mapview.Result result = MemberUtil.updateMember(map);
											if (result.getCode().equals("1")) {
												return 1;
											} else {
												return 3;
											}
										} else {
											return 4;
										}
									}else {
										return 3;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						protected void onPostExecute(Integer result) {
							removeDialog(DIALOG_PROCESS_LOGIN);
							if(result == 0){
								Toast.makeText(UploadHeadActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
							}else if (result == 1) {
								Toast.makeText(UploadHeadActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
								if(!TextUtils.isEmpty(headPicUrl)) {
									if (curTourist == null) {
										curTourist = MyApp.getTourist();
									}
									if (curTourist != null) {
										curTourist.setPhotodir(headPicUrl);
										MyApp.setTourist(curTourist);
										initPhoto();
									}
								}
										} else if (result == 2) {
								Toast.makeText(UploadHeadActivity.this,
										"处理图片异常", Toast.LENGTH_SHORT).show();
									} else if (result == 3) {
								Toast.makeText(UploadHeadActivity.this,
										"图片上传异常", Toast.LENGTH_SHORT).show();
									} else if (result == 4) {
										Toast.makeText(UploadHeadActivity.this,
												"用户登录异常", Toast.LENGTH_SHORT).show();}

										}
					}.execute(uri);
				} catch (Exception e) {
					e.printStackTrace();
				}}
			} else if (requestCode == 3) {
				showDialog(DIALOG_PROCESS_LOGIN);
				try {
					// Camera branch: it prepares the large capture for cropping instead of
					// uploading it, and its results are 0 (failure), 1 (ready to crop) and 2 (save
					// failed).
					new AsyncTask<String, Integer, Integer>() {

						@Override
						protected void onPreExecute() {
						}

						@Override
						protected Integer doInBackground(String... params) {
							if (params == null || params.length != 1
									|| TextUtils.isEmpty(params[0])) {
								return 0;
							}

							try {
								Bitmap bitmap = null;
								// 读取图像的方向，角度
								ExifInterface exif = null;
								try {
									exif = new ExifInterface(furi);
								} catch (IOException e) {
									e.printStackTrace();
								}
								String sOri  = "";

								if(exif != null){
									sOri = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
									if (sOri == null) {
										sOri = "";
									}
								}
								// 根据screen计算压缩后的图大小
								BitmapFactory.Options options = new BitmapFactory.Options();
								// Reads only the image dimensions, so the sample size can be
								// chosen before any pixels are allocated.
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(params[0], options);
								int mWidth = options.outWidth;
								int mHeight = options.outHeight;
								// 压缩率
								int sWidth, sHeight;
								sWidth = photoSize;
								sHeight = photoSize;
								// Doubles the sample size until both sides are at most twice
								// photoSize. Example: a 4000x3000 shot with photoSize 1280 gives
								// s=2 (2000 and 1500 are both under 2560), so the decode is
								// 2000x1500.
								int s = 1;
								while (((mWidth / s) > 2 * sWidth)
										|| ((mHeight / s) > 2 * sHeight)) {
									s *= 2;
								}
								// 重构bitmap
								options = new BitmapFactory.Options();
								options.inSampleSize = s;
								// 尝试防止oOM错误
								BitmapManager.cleanBitmap();
								try {
									bitmap = BitmapFactory.decodeFile(params[0],
											options);
									if (!sOri.equals("") && bitmap != null) {

										if (sOri.equals("6")) { //顺时针旋绕90度
											Matrix m = new Matrix();
											m.setRotate(90);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}else if (sOri.equals("3")) { //顺时针旋绕180度
											Matrix m = new Matrix();
											m.setRotate(180);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}else if (sOri.equals("8")) { //顺时针旋绕270度
											Matrix m = new Matrix();
											m.setRotate(-90);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
										}
									}
								} catch (OutOfMemoryError e) {
									bitmap = null;
								}
								if (bitmap != null) {
									try {
										FileUtil.deleteFile(DEFAUALT_HEAD_IMAGE_URL);
									}catch (Exception e){
										e.printStackTrace();
									}

									// 压缩处理，并存储于SD
									String filename = "gongwan";
									// createFile returning 0 maps to result 2; any other value
									// maps to 1 and starts cropping.
									int result = PhotoUtil.createFile(bitmap,
											filename, photoSize, 175);
									if (result == 0) {
										return 2;
									} else {
										return 1;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							return 0;
						}

						@Override
						protected void onPostExecute(Integer result) {
							removeDialog(DIALOG_PROCESS_LOGIN);
							if(result == 0){
								Toast.makeText(UploadHeadActivity.this, "未知错误", Toast.LENGTH_SHORT).show();
							}else if (result == 1) {
								// 裁减图片
								Intent i = new Intent("com.android.camera.action.CROP");
								try {
									// The processed file is inserted into MediaStore to get a
									// content URI for the crop activity; if that throws, a
									// read-error toast is shown.
									i.setData(Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), DEFAUALT_HEAD_IMAGE_URL, null, null)));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Toast.makeText(UploadHeadActivity.this, "读取照片错误", Toast.LENGTH_SHORT).show();
								}
								i.putExtra("crop", "true");
								i.putExtra("aspectX", 1);
								i.putExtra("aspectY", 1);
								i.putExtra("outputX", 175);
								i.putExtra("outputY", 175);
								// Builds the same path as DEFAUALT_HEAD_IMAGE_URL. The crop result
								// therefore lands in the shared file and returns as request 1,
								// which runs the upload branch.
								i.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(
												Environment.getExternalStorageDirectory()
														.getPath()
														+ "/"
														+ "gongwan"
														+ "_"
														+ 175
														+ ".jpg")));
								startActivityForResult(i, 1);
								File camera = new File(
										Environment.getExternalStorageDirectory()
												.getPath()
												+ "/"
												+ "gongwan"
												+ "_"
												+ 175
												+ ".jpg");
								if(camera.exists()){
									camera.delete();
								}

							} else if (result == 2) {
								Toast.makeText(UploadHeadActivity.this,
										"处理图片异常", Toast.LENGTH_SHORT).show();
							}

						}
					}.execute(uri);
				} catch (Exception e) {
					// If starting the task throws, the spinner is removed here, since
					// onPostExecute would never run.
					removeDialog(DIALOG_PROCESS_LOGIN);
					e.printStackTrace();
				}
			}
		}
		// super is called for every result, whether or not it was handled above.
		super.onActivityResult(requestCode, resultCode, data);

	}



	/**
	 * Shows the current tourist's head picture from the local cache path derived from its remote
	 * URL. If that file is missing, it creates the folder and, when the network is up, starts a
	 * DownloadTask whose completion message 0 lets mHandler retry the load. Exceptions are only
	 * logged.
	 */
	private void initPhoto() {

		try {
			if (curTourist != null) {
				String curMem_Pic_url = DataPreload.getMem_Pic_url(curTourist,
						64);
				if (!TextUtils.isEmpty(curMem_Pic_url)) {
					String sdPath = DataPreload.convertRemoteUrlToSdPath(
							"/sdcard/gongwan/picture/headpic/", curMem_Pic_url, 1);
					Bitmap bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(
							sdPath, 175,
							175, true);
					if (bitmap != null && imageViewhead != null) {
						hassethead = true;
						imageViewhead.setImageBitmap(bitmap);
					} else {
						// 下载后异步设置Bitmap
						String filepath = sdPath.substring(0,
								sdPath.lastIndexOf("/") + 1);
						File file = new File(filepath);
						if (!file.exists()) {
							file.mkdirs();
						}
						if (DataPreload.NetWorkStatusSimple(this)) {
							showDialog(DIALOG_PROCESS_LOGIN);
							new DownloadTask(curMem_Pic_url,
									5, sdPath, mHandler,
									0, 0).start();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The display height becomes the downsampling target for camera shots.
		photoSize = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		setContentView(R.layout.upload_pic_after_reg);
		bt_uploadok = (Button) findViewById(R.id.buttonok);
		bt_uploadok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the screen once a picture is shown; otherwise it asks the user to set
				// one.
				if(hassethead)
					finish();
				else
				showDialog(DIALOG_UPDATE_PIC);

			}
		});
		imageViewhead = (ImageView) findViewById(R.id.imageViewhead);
		// The placeholder avatar stays until initPhoto or the handler loads a real picture and
		// sets hassethead.
		imageViewhead.setImageResource(R.drawable.avatar);
		imageViewhead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DIALOG);

			}
		});
	}
}
