/*
 * Shows the offline-map download state for one scenic area, whose id, name and size arrive in the
 * launching Intent, and lets the user start, pause or delete that download. Starting calls the
 * native engine and posts a delayed poll message; the handler reads the shared static
 * MapdownloadActivity.progress, updates the bar and re-posts itself every CHECK_DELAY ms until the
 * download reaches 100, is paused, or free space runs low. The isDownloading and isDownloadFinish
 * flags are shared by the button, the poll handler and onPause to decide what each does. Deleting
 * stops any running download, removes the stored map and finishes with RESULT_DELETE.
 */
package com.dalnovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.mapview.DataPreload;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.FileUtil;
import com.dalnovio.util.jni;
import com.dalnovio.virtualtour.scenic.MapdownloadActivity;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import yiwu.activity.R;

public class MoreIndex extends Activity {

	private static final int DOWNLOAD_PROCESS = 0;
	private static final int DOWN_PIC_FINISHED = 2;
	private static final int QUERY_URL_FINISH = 3;
	/**
	 * Result code handed to the caller after a delete, so it can tell that the map data is gone.
	 */
	private static final int RESULT_DELETE = 100;
	/**
	 * Delay in milliseconds between progress polls.
	 */
	private static final int  CHECK_DELAY = 500;
	private ProgressBar myProgressBar;
	private Handler handler;
	private String scenicUrl;
	private ImageView scenicImageView;
	private String sceName;
	private boolean cancel;
	private Button btAction;
	/**
	 * True while the native download runs; the button toggles it, onPause clears it, and the poll
	 * handler stops re-posting once it is false and progress has moved.
	 */
	private boolean isDownloading=false;
	/**
	 * Once true, the download button ignores clicks.
	 */
	private boolean isDownloadFinish = false;
	private long sceId;
	private TextView tvState,tvProgress;
	/**
	 * Paths collected from handler messages and deleted in onDestroy.
	 */
	private Set<String> errorUrlSet;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.cancel = false;
		this.handler = new MyHandle();
		this.sceName = getIntent().getStringExtra("sceName");
		// Falls back to 0 when the Intent has no id.
		this.sceId = getIntent().getLongExtra("sceId", 0);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.moreindex);
		this.init();
	}
	@Override
	protected void onPause(){
		isDownloading = false;
		tvState.setVisibility(View.GONE);
		btAction.setBackgroundResource(R.drawable.download_ad);
		jni.DrMapEngineStopDownloadMap();
		// Cancels the pending progress poll; the download itself is stopped above so no progress
		// goes unwatched.
		handler.removeMessages(DOWNLOAD_PROCESS);
		super.onPause();
	}
	
	private void init() {
		// Clears the shared static progress so the first poll compares against zero and not a
		// value left from an earlier download.
		MapdownloadActivity.progress = 0;
		this.errorUrlSet = new HashSet<String>();
		this.scenicImageView = (ImageView) findViewById(R.id.scenicImageView);
		this.btAction = (Button) this.findViewById(R.id.button1);
		this.tvProgress = (TextView) this.findViewById(R.id.tvprocess);
		this.tvState = (TextView) this.findViewById(R.id.tvstate);
		TextView tvSceName = (TextView) this.findViewById(R.id.tvscenicname);
		tvSceName.setText(this.sceName);
		TextView tvSize = (TextView) this.findViewById(R.id.tv_size);
		// Falls back to 1 MB when the size extra is missing.
		tvSize.setText((getIntent().getIntExtra("mapSize", 1))+"MB");

		this.myProgressBar = (ProgressBar) this.findViewById(R.id.progressbar_updown);
		
		try{
			float percent = jni.DrMapGetDownloadPercent();
			// Only an exact 1.0 counts as finished; anything below leaves the button able to start
			// a download.
			if(percent==1.0f){
				isDownloadFinish = true;
				tvState.setVisibility(View.VISIBLE);
				tvState.setText("下载完成");
				btAction.setBackgroundResource(R.drawable.download_finish_ad);
			}else {
				isDownloadFinish =false;
			}
			// Truncates to a whole percent, e.g. 0.437 shows as 43%.
			tvProgress.setText((int)(percent*100)+"%");
	        myProgressBar.setProgress((int)(percent*100));
		}catch(Exception e){
			
		}
		 
		 btAction.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks do nothing once the download is finished; otherwise the same button
				// either starts or pauses.
				if(!isDownloadFinish){
					if(!isDownloading){
						// With no network the click does nothing at all, with no dialog shown.
						if (DataPreload.NetWorkStatus(MoreIndex.this)) {
						if (isAvaiableSpace(5)) {
							isDownloading = true;
							btAction.setBackgroundResource(R.drawable.pause_ad);
							tvState.setVisibility(View.VISIBLE);
							tvState.setText("正在下载");
							// The id goes to the engine as a decimal string, e.g. 42 becomes "42".
							jni.DrMapEngineStartDownloadMap(sceId + "");
							// Removing any queued poll first keeps a single poll chain running
							// after repeated start clicks.
							handler.removeMessages(DOWNLOAD_PROCESS);
							handler.sendEmptyMessageDelayed(DOWNLOAD_PROCESS, CHECK_DELAY);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MoreIndex.this);
							builder.setMessage("请清理SD卡后继续下载操作")
									.setTitle("SD卡容量不足5M")
									.setPositiveButton("确定",new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.dismiss();
												}
											});
							builder.create().show();
						}
						}
					} else {
						isDownloading = false;
						btAction
								.setBackgroundResource(R.drawable.download_ad);
						tvState.setVisibility(View.GONE);
						jni.DrMapEngineStopDownloadMap();
					}
				}
			}
		});
		 Button tvDelete = (Button) this.findViewById(R.id.delete);
		 tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(MoreIndex.this)
				.setTitle("确认删除")
				.setMessage(
						R.string.home_admires_delete)
				.setPositiveButton(R.string.str_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								// The running download is stopped before its files are removed.
								if (isDownloading) {
									isDownloading = false;
									btAction
											.setBackgroundResource(R.drawable.download_ad);
									tvState.setVisibility(View.GONE);
									jni.DrMapEngineStopDownloadMap();
								}
								// 判断SD卡是否已挂载
								String state = Environment
										.getExternalStorageState();
								if (state.equals(Environment.MEDIA_MOUNTED)) {
									DataPreload.deleteMapDown(sceId,MoreIndex.this);
									try {
										FileUtil
												.deleteFile("/sdcard/gongwan/maps/"
														+ sceId + "/");
									} catch (IOException e) {
										e.printStackTrace();
									}
									// The result must be set before finish so the caller receives
									// it.
									MoreIndex.this.setResult(RESULT_DELETE);
									finish();
								} else {
									Toast.makeText(
											MoreIndex.this,
											R.string.str_err_nosd,
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						})
				.setNegativeButton(R.string.str_no,
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

			}
		});
	}

	/**
	 * Converts free external-storage bytes to whole megabytes and needs strictly more than size;
	 * with size 5, 5.9 MB truncates to 5 and fails, 6 MB passes. Returns false when storage is not
	 * mounted.
	 */
	private static boolean isAvaiableSpace(int size) {
		boolean ishasSpace = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String sdcard = sdcardDir.getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// E.g. 262144 available blocks of 4096 bytes give 1024.
			int availableSpare = (int) ((blocks * blockSize) / (1024 * 1024));

			if (size < availableSpare)
				ishasSpace = true;
		}
		return ishasSpace;
	}

	@Override
	protected void onDestroy() {
		this.cancel = true;
		// Each path is deleted independently; a failure is logged and the loop goes on to the next
		// path.
		if(errorUrlSet!=null&&errorUrlSet.size()>0) {
			for(String sdpath:errorUrlSet) {
				try {
					FileUtil.deleteFile(sdpath);
				} catch (IOException e) {
					e.printStackTrace();
				} catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		super.onDestroy();
	}

	private class MyHandle extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_PIC_FINISHED:
				break;
			case DOWNLOAD_PROCESS:
				int progress = MapdownloadActivity.progress;
				// Only a rise in progress updates the views; an equal or lower value just
				// schedules the next poll, whether or not a download is running.
				if (progress > myProgressBar.getProgress()) {
					tvProgress.setText(progress + "%");
					myProgressBar.setProgress(progress);
					
					
					// At 100 no poll is re-posted, so polling ends here.
					if(progress==100&&tvState!=null){
						tvState.setVisibility(View.VISIBLE);
						tvState.setText("下载完成");
						isDownloadFinish =true;
						btAction.setBackgroundResource(R.drawable.download_finish_ad);
					}else if(!isAvaiableSpace(5)&&isDownloading){
						isDownloading = false;
						tvState.setVisibility(View.GONE);
						btAction
								.setBackgroundResource(R.drawable.download_ad);
						jni.DrMapEngineStopDownloadMap();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MoreIndex.this);
						builder.setMessage("请清理SD卡后继续下载操作")
								.setTitle("SD卡容量不足5M")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						builder.create().show();
					}
					
					else if(isDownloading){
						MoreIndex.this.handler.sendEmptyMessageDelayed(DOWNLOAD_PROCESS, CHECK_DELAY);
					}
				} else {
					MoreIndex.this.handler.sendEmptyMessageDelayed(DOWNLOAD_PROCESS, CHECK_DELAY);
				}
				break;
			default:
				// Unknown message codes return before the path-collection and image-refresh steps
				// below.
				return;
			}
			// A String carried in the message is remembered so onDestroy can delete it.
			if(msg.obj!=null&&MoreIndex.this.errorUrlSet!=null) {
				MoreIndex.this.errorUrlSet.add((String)msg.obj);
			}
			// Refreshes the image from the bitmap cache when a URL is set; a null bitmap leaves
			// the current image.
			if (!TextUtils.isEmpty(scenicUrl)) {
				Bitmap bitmap = BitmapManager.getBitmap(scenicUrl);
				if (bitmap != null&&scenicImageView!=null) {
					scenicImageView.setImageBitmap(bitmap);
				}
			}
		}

	};

}
