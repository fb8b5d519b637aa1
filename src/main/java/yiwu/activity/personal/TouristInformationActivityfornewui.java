/*
 * Shows the profile of another member (the "looked-for" tourist) to the logged-in member, with
 * name, signature, city, counters, background wall, a round head picture and a follow toggle.
 * onCreate calls init, which resolves both ids, shows a progress dialog and fetches the profile on
 * a worker thread that always posts INIT_FINISH to MyHandle; that handler binds the views, fills
 * them and calls initPhoto, which reads cached images from the SD card or starts DownloadTask jobs
 * given mHandler. Follow changes go through ChangeAdmirePageTask, which runs admireChange in the
 * background and calls refresh when the result is "1". The cancel flag, set in onDestroy, makes
 * the loading thread, initPhoto's downloads and every handler branch skip their work.
 */
package yiwu.activity.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.io.File;

import yiwu.activity.PortraitViewScreanActivity;
import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.component.MyImageViewTwo;
import yiwu.datastruct.Tourist;
import yiwu.util.AdmireUtil;
import yiwu.util.DownloadTask;
import yiwu.util.MemberUtil;
import yiwu.util.PhotoUtil;

/**
 * The activity itself is the click listener for the refresh view, the search layout and the
 * counter rows, but onClick only reacts to ll_dalnovio.
 */
public class TouristInformationActivityfornewui extends Activity implements
		OnClickListener {

	/**
	 * 刷新按钮
	 */
	private ImageView refresh;

	/**
	 * 进度条
	 */
	private static final int DIALOG_PROCESS = 1;

	/**
	 * Stays null until the INIT_FINISH branch looks it up; the DOWNLOAD_FINISHED branch looks it
	 * up again if it is still null.
	 */
	private ImageView ivPortrait;
	private TextView tvUsername;
	private TextView tv_gengxin;

	/**
	 * 点击添加关注 tv_qianbi 点击加关注 TextView
	 */
	private TextView tv_qianbi;
	private ImageView returnImageView;

	/**
	 * Read from MyApp in init, again when the follow button is pressed, and in onResume when
	 * nobody was logged in at load time.
	 */
	private Tourist curLoginTourist;
	private Tourist curLookforTourist;
	/**
	 * 0 when nobody is logged in, while curLookforTouristId defaults to -1, so a page opened with
	 * no target and no login is not treated as the member's own profile.
	 */
	private long curLoginTouristId;
	private long curLookforTouristId;
	/**
	 * Set to true only in onDestroy; checked before the network fetch, before starting downloads
	 * and at the top of every handler branch.
	 */
	private boolean cancel;

	private TextView tv_place;
	private LinearLayout llAttenton, llFans, llDalnovio, ll_jingqu, llYouji;
	private TextView tvAttention, tv_youji, tvFans, tvDalnovio, tv_jingqu;
	private TextView tvAttentionCount, tvFansCount, tvDalnovioCount,
			tv_jingquCount, tv_youjiCount;
	private Bitmap bitmap;
	private Bitmap defaultHeadImg;

	/**
	 * Target width and height for decoding the head picture, and the suffix createFile appends to
	 * saved file names.
	 */
	private int headSize;
	private MyHandle mHandler;
	/**
	 * Mirrors isFried() of the looked-for tourist after each reload or status update.
	 */
	private boolean trueIsFriend;// true 已经关注此人 false 没有关注此人

	/**
	 * Taken from the "fried" extra; stays false when the extra is absent.
	 */
	private boolean isFriendInit;// 是否为好友

	/**
	 * 用于判断是否来自MemberFindListActivity页面
	 */
	private String toPage;
	String reviews;
	private TextView ivsendmsg;
	String touristMsg = "";
	String curUri = "";
	String curHeadPicUri = "";
	/**
	 * Local path of the head picture, stored by initPhoto before any download starts so the
	 * DOWNLOAD_FINISHED branch can decode the same file later.
	 */
	private String sdPath = "";
	private RelativeLayout backImgLayout;
	private RelativeLayout searchLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which init calls, otherwise requesting the window
		// feature fails.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created before init because init's worker thread and its no-network branch both post to
		// mHandler; built on the UI thread, so its messages are handled there.
		mHandler = new MyHandle();
		this.cancel = false;
		this.toPage = "";

		this.init();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Both dialog ids build the same non-cancelable indeterminate progress dialog; any other
		// id returns null and nothing is shown.
		ProgressDialog pdialog = null;

		switch (id) {
		case DIALOG_PROCESS:
			pdialog = new ProgressDialog(this);
			pdialog.setMessage(getString(R.string.process_msg));
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();
			break;
		case DIALOG_ADMIRE_UPDATE:
			pdialog = new ProgressDialog(this);
			pdialog.setMessage(getString(R.string.process_msg));
			pdialog.setIndeterminate(true);
			pdialog.setCancelable(false);
			pdialog.show();
			break;
		default:
			break;
		}
		return pdialog;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Handles a member who logged in after the page was opened, for example via
		// LoginActivity_Two launched by the follow button: the task runs with doChanges false, so
		// it only reloads the profile and the follow state shown for the new login.
		if (this.curLoginTourist == null) {
			if (MyApp.getTourist() != null) {
				curLoginTourist = MyApp.getTourist();
				this.curLoginTouristId = curLoginTourist.getId();
				ChangeAdmirePageTask deleteAdmirePageTask = new ChangeAdmirePageTask(
						this, false);
				deleteAdmirePageTask.execute("");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only ll_dalnovio is handled, by running the network status check; clicks on the other
		// registered views fall through with no effect.
		switch (v.getId()) {
		case R.id.ll_dalnovio:
			// 网络判断
			DataPreload.NetWorkStatus(TouristInformationActivityfornewui.this);
			break;

		}
	}

	/**
	 * 将切好的背景和头像进行组合
	 */
	private Bitmap getBitmap() {
		// Replaces the head picture field with a copy scaled to the size of head_default, which
		// serves as the template for the masking loops below; bitmap must be non-null and the
		// bitmaps written with setPixel must be mutable.
		bitmap = PhotoUtil.zoomBitmap(bitmap, defaultHeadImg.getWidth(),
				defaultHeadImg.getHeight());
		Bitmap userHeadImg = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.head_bg)).getBitmap();
		// 两张模板图都透明的像素，在头像中也设为透明
		int replaceColor = 0x00000000;
		// Loops over head_default's dimensions while indexing bitmap and head_bg too, so head_bg
		// must be at least as large as head_default; where both templates are fully transparent,
		// the head pixel keeps its RGB but its alpha is cleared by the 0xFFFFFF mask.
		for (int i = 0; i < defaultHeadImg.getWidth(); i++) {
			for (int j = 0; j < defaultHeadImg.getHeight(); j++) {
				replaceColor = defaultHeadImg.getPixel(i, j);
				if (replaceColor == 0 && userHeadImg.getPixel(i, j) == 0) {
					replaceColor = bitmap.getPixel(i, j);
					bitmap.setPixel(i, j, 0xFFFFFF & replaceColor);
				}

			}
		}
		// 圆形区域以外的像素设为透明
		double imgXl = userHeadImg.getWidth() / 2.f;
		// Circle centre is the middle of head_bg and the radius leaves a 10 pixel margin: for a
		// 200 pixel wide frame the centre x is 100 and the radius 90, so a pixel at (5, 100) lies
		// 95 away and is cleared.
		double imgYl = userHeadImg.getHeight() / 2.f;
		double radius = (userHeadImg.getWidth() - 20) / 2.f;
		// Pixels outside the circle get replaceColor masked to zero alpha, i.e. whatever colour
		// the last pixel read in the first loop had, made transparent.
		Bitmap userHead = PhotoUtil.combineImages(bitmap, userHeadImg);
		for (int i = 0; i < userHead.getWidth(); i++) {
			for (int j = 0; j < userHead.getHeight(); j++) {
				double x = Math.pow(i - imgXl, 2);
				double y = Math.pow(j - imgYl, 2);
				double z = Math.sqrt(x + y);
				if (z > radius) {
					userHead.setPixel(i, j, 0xFFFFFF & replaceColor);
				}
			}
		}
		return userHead;
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 175 by 175 is the decode limit for the head picture; defaultHeadImg is decoded once here
		// because getBitmap uses its size as the template.
		this.headSize = 175;
		setContentView(R.layout.look_other);
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		this.defaultHeadImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.head_default);
		// 当前用户
		curLoginTourist = MyApp.getTourist();
		// 查看的用户
		curLookforTourist = MyApp.getLookforTourist();

		// The "curLookforTouristID" extra takes precedence over the tourist cached in MyApp; it is
		// a string extra, so a non-numeric value makes Long.parseLong throw NumberFormatException.
		this.curLookforTouristId = -1;
		if (getIntent().hasExtra("curLookforTouristID")) {
			this.curLookforTouristId = Long.parseLong(getIntent()
					.getStringExtra("curLookforTouristID"));
		} else {
			if (curLookforTourist != null) {
				this.curLookforTouristId = curLookforTourist.getId();
			}
		}

		if (getIntent().hasExtra("toPage")) {
			this.toPage = getIntent().getStringExtra("toPage");
		}

		if (getIntent().hasExtra("fried")) {
			this.isFriendInit = getIntent().getBooleanExtra("fried", false);
		}

		this.curLoginTouristId = (curLoginTourist != null ? curLoginTourist
				.getId() : 0);

		this.ivsendmsg = (TextView) findViewById(R.id.iv_sendmsg);
		this.tv_qianbi = (TextView) findViewById(R.id.tv_qianbi);

		this.searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		searchLayout.setOnClickListener(this);

		this.backImgLayout = (RelativeLayout) findViewById(R.id.backImgLayout);
		Bitmap backgroundImg = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.background_wall)).getBitmap();
		// Gives the header the height of the background_wall drawable before the real wall is
		// loaded, since initPhoto decodes the wall limited to this layout's size.
		this.backImgLayout.getLayoutParams().height = backgroundImg.getHeight();
		this.backImgLayout.invalidate();

		// ---------如果是自己隐藏关注button-----------
		if (this.curLoginTouristId == this.curLookforTouristId) {
			this.tv_qianbi.setVisibility(View.GONE);
			this.searchLayout.setVisibility(View.VISIBLE);
			if (ivsendmsg != null) {
				this.ivsendmsg.setText("私信");
			}

		} else {
			this.searchLayout.setVisibility(View.GONE);
		}

		// Any value of the "disableJump" extra hides content_holder; only the presence of the key
		// is checked.
		if (getIntent().hasExtra("disableJump")) {
			findViewById(R.id.content_holder).setVisibility(View.GONE);
		}

		// The dialog is shown before the fetch so the user cannot act until INIT_FINISH removes
		// it.
		showDialog(DIALOG_PROCESS);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// The fetch runs off the UI thread because MemberUtil.getTourist is a network
				// call; if it leaves curLookforTourist null, INIT_FINISH shows the "not found"
				// toast and closes the page.
				if (!cancel
						&& (curLookforTouristId > 0 || curLookforTourist != null)) {
					// 获取查看用户的详细信息
					curLookforTourist = MemberUtil.getTourist(
							curLoginTouristId, curLookforTouristId);
				}
				// INIT_FINISH is posted whether or not a fetch happened, so the dialog is always
				// removed.
				Message msg = new Message();
				msg.what = INIT_FINISH;
				mHandler.sendMessage(msg);
			}
		});
		// Without a network the handler works from the tourist cached in MyApp, or closes the page
		// when there is none.
		if (DataPreload.NetWorkStatus(TouristInformationActivityfornewui.this))
			thread.start();
		else {
			Message msg = new Message();
			msg.what = INIT_FINISH;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Called from the INIT_FINISH branch after the views are bound, because it needs ivPortrait
	 * and the measured backImgLayout.
	 */
	private void initPhoto() {
		try {
			// All Background Photo url.
			if (curLookforTourist != null) {
				String headImgMain = null;
				headImgMain = curLookforTourist.getBackgroundwall();
				// The wall URL is the server prefix plus the tourist's wall path, mapped to a file
				// under the background folder so the same image is read from the SD card next
				// time.
				String backgroundWallPath = Config.server("http://media.example")
						+ headImgMain;

				Log.i("background wall", "-------------background wall image is:"
						+ backgroundWallPath);
				String backgroundSDpath = DataPreload
						.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/background",
								backgroundWallPath, 1);

				Bitmap background = PhotoUtil.getBitMapFromSdcardHWLimit(
						backgroundSDpath, this.backImgLayout.getWidth(),
						this.backImgLayout.getHeight(), true);
				if (background != null) {
					this.backImgLayout.setBackgroundDrawable(new BitmapDrawable(
							background));
				} else {
					// 获取目录
					String filepath = backgroundSDpath.substring(0,
							backgroundSDpath.lastIndexOf("/") + 1);
					// The substring keeps everything up to and including the last slash, e.g.
					// "/sdcard/gongwan/picture/headpic/a.jpg" becomes
					// "/sdcard/gongwan/picture/headpic/", and mkdirs creates it so the download
					// has somewhere to write.
					File file = new File(filepath);
					// 判断目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}

					if (!cancel
							&& DataPreload
									.NetWorkStatusSimple(TouristInformationActivityfornewui.this)) {
						// The download is handed mHandler; the handler's DOWNLOAD_FINISHED and 0
						// branches reload images from the SD paths.
						new DownloadTask(backgroundWallPath, DOWNLOAD_FINISHED,
								backgroundSDpath, this.mHandler, 0, 0,
								headSize, headSize).start();
					}
				}

				// All Head Photo url.
				String headPicUri = DataPreload.getMem_Pic_url(
						curLookforTourist, 64);
				if (!TextUtils.isEmpty(headPicUri)) {

					// The portrait opens a full-screen view of the local file unless the tourist
					// still has the default head picture path.
					ivPortrait.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (!curLookforTourist.getPhotodir().equals(
									"newImages/default_head.jpg")) {
								String headPicUri = DataPreload
										.getMem_Pic_url(curLookforTourist, 64);
								String sdHeadImgPath = DataPreload
										.convertRemoteUrlToSdPath(
												"/sdcard/gongwan/picture/headpic/", headPicUri,
												1);

								Intent intent = new Intent(
										TouristInformationActivityfornewui.this,
										PortraitViewScreanActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("filePath", sdHeadImgPath);
								bundle.putString("username",
										curLookforTourist.getUsername());
								intent.putExtras(bundle);

								startActivity(intent);
								// The call goes through an anonymous object and is guarded by
								// SDK_INT >= 5 because overridePendingTransition exists only from
								// API level 5; the exit animation 0 keeps this page static.
								if (Build.VERSION.SDK_INT >= 5) {
									new Object() {
										public void overridePendingTransition(
												Activity activity,
												int enter_anim, int exit_anim) {
											activity.overridePendingTransition(
													enter_anim, exit_anim);
										}
									}.overridePendingTransition(
											TouristInformationActivityfornewui.this,
											R.anim.zoom_portview_enter, 0);

								}

							}
						}
					});

					String sdHeadImgPath = DataPreload
							.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/headpic/",
									headPicUri, 1);
					Log.i("head image", "-------------head image is:"
							+ headPicUri);
					// Stored before decoding so a later DOWNLOAD_FINISHED message decodes the same
					// path.
					sdPath = sdHeadImgPath;
					bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(sdHeadImgPath,
							headSize, headSize, true);

					// A cached head picture is masked and framed by getBitmap; otherwise the
					// folder is created and a download is started when the page is still alive and
					// the network is up.
					if (bitmap != null && ivPortrait != null) {
						ivPortrait.setImageBitmap(getBitmap());
					} else {
						// 获取目录
						String filepath = sdHeadImgPath.substring(0,
								sdHeadImgPath.lastIndexOf("/") + 1);
						File file = new File(filepath);
						// 判断目录是否存在
						if (!file.exists()) {
							file.mkdirs();
						}

						if (!cancel
								&& DataPreload
										.NetWorkStatusSimple(TouristInformationActivityfornewui.this)) {
							new DownloadTask(headPicUri, 5,
									sdHeadImgPath, this.mHandler, DOWNLOAD_FINISHED, 0)
									.start();
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure while loading images is only logged; the page keeps showing its text
			// fields.
			e.printStackTrace();
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy() {
		// Set first so that any messages or threads still pending skip their UI work once the
		// activity is gone.
		this.cancel = true;
		this.curLookforTourist = null;
		this.bitmap = null;
		this.ivPortrait = null;
		this.tvUsername = null;

		this.tv_place = null;
		this.llAttenton = null;
		this.llFans = null;
		this.llDalnovio = null;
		this.ll_jingqu = null;
		this.llYouji = null;

		this.tvAttention = null;
		this.tv_youji = null;
		this.tvFans = null;
		this.tvDalnovio = null;
		this.tv_jingqu = null;

		returnImageView = null;
		this.tv_qianbi = null;
		this.reviews = null;

		this.touristMsg = null;
		this.curUri = null;
		this.curHeadPicUri = null;
		this.sdPath = null;
		this.tv_gengxin = null;

		super.onDestroy();
	}

	/**
	 * 生成图片文件
	 * 
	 * @param bitmapOrg
	 *            图片资源
	 * @param filename
	 *            文件路径
	 * @param bmp_side
	 *            边长
	 * @return 图像生成标志 0-throw exception 1 - success
	 */
	public int createFile(Bitmap bitmapOrg, String filename, int bmp_side) {
		// Scales bitmapOrg so its longer side equals bmp_side when either side exceeds it, keeping
		// the aspect ratio, and returns 1 on success or 0 after any Exception or Error, including
		// OutOfMemoryError.
		int retVal = 0;

		try {

			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			double src_side = 1; /* 宽 = 1 高 = 1 */
			double filter_side = (double) height / width;
			int desk_width;
			int desk_height;

			// 如果原图大于边长，按照较长的边缩放
			if (height > bmp_side || width > bmp_side) {

				// Example: 400 by 200 with bmp_side 100 gives filter_side 0.5, so desk_width is
				// 100 and desk_height 200 * 100 / 400 = 50; an 80 by 60 image is below the limit
				// and keeps its size. Integer division truncates the derived side.
				if (filter_side >= src_side) {
					desk_height = bmp_side;
					desk_width = (width * desk_height) / height;
				} else {
					desk_width = bmp_side;
					desk_height = (height * desk_width) / width;
				}
			} else {
				desk_height = height;
				desk_width = width;
			}

			/* 计算缩放比例 */
			float scaleWidth = ((float) desk_width / width);
			float scaleHeight = ((float) desk_height / height);
			/* 矩阵处理 */
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			/* 生成处理后的图片 */
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width,
					height, matrix, true);
			// The file name gets "_" and headSize appended, e.g. "name_175", so the caller's
			// filename is a prefix, not the final path.
			PhotoUtil.saveMyBitmap(filename + "_" + headSize, resizedBitmap);
			retVal = 1;

		} catch (Exception e) {
			retVal = 0;
			e.printStackTrace();
		} catch (Error e) {
			retVal = 0;
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Runs in ChangeAdmirePageTask's background thread. It acts only when both ids are positive
	 * and different, the network is up and a looked-for tourist exists; otherwise it returns an
	 * empty string, which onPostExecute treats as failure.
	 */
	private String admireChange(boolean isGoodState) {
		String msgAll = "";
		if (this.curLoginTouristId > 0 && this.curLookforTouristId > 0
				&& this.curLookforTouristId != this.curLoginTouristId) {
			boolean isNetOk = DataPreload
					.NetWorkStatusSimple(TouristInformationActivityfornewui.this);
			if (isNetOk && this.curLookforTourist != null) {
				Long lookForTouristId = this.curLookforTourist.getId();

				// In toggle mode the result of AdmireUtil.changeAdmire is what the task reports;
				// in reload mode the result is "1" only when the reload returns a tourist.
				if (isGoodState) {
					msgAll = AdmireUtil.changeAdmire(this.curLoginTouristId,
							this.curLookforTouristId);
				}
				// The profile is reloaded after the change and stored in MyApp because refresh
				// reads the looked-for tourist from MyApp rather than from this field.
				this.curLookforTourist = MemberUtil.getTourist(
						this.curLoginTouristId, lookForTouristId);
				if (this.curLookforTourist != null) {
					trueIsFriend = this.curLookforTourist.isFried();
					MyApp.setLookforTourist(this.curLookforTourist);
					if (!isGoodState) {
						msgAll = "1";
					}
				}

			}
		}

		return msgAll;
	}

	/**
	 * 更新关注按钮状态
	 */
	private void changeAdmireStatus() {
		// Callers check curLookforTourist for null first; isFried() decides between the "取消关注"
		// label with the add_other_attention background and the "加关注" label.
		boolean isAdmire;
		isAdmire = this.curLookforTourist.isFried();
		trueIsFriend = isAdmire;
		if (this.tv_qianbi != null) {
			if (isAdmire) {

				this.tv_qianbi
						.setBackgroundResource(R.drawable.add_other_attention);
				this.tv_qianbi.setText("取消关注");
			} else {

				this.tv_qianbi
						.setBackgroundResource(R.drawable.cancel_the_attention_icon_bg_on);
				this.tv_qianbi.setText("加关注");
			}
		}

	}

	/**
	 * 刷新页面
	 */
	private void refresh() {
		// Repaints the same fields as the INIT_FINISH branch from the tourist admireChange stored
		// in MyApp; when that is null nothing changes.
		this.curLookforTourist = MyApp.getLookforTourist();
		if (curLookforTourist != null) {
			this.changeAdmireStatus();

			if (this.tvUsername != null) {

				String nickName = curLookforTourist.getUsername();
				// Names longer than 6 characters are cut to 6 plus "...", e.g. "abcdefgh" becomes
				// "abcdef...".
				if (!TextUtils.isEmpty(nickName) && nickName.length() > 6) {
					nickName = nickName.substring(0, 6) + "...";
				} else if (TextUtils.isEmpty(nickName)) {
					nickName = "";
				}
				this.tvUsername.setText(nickName);
			}

			String signature = curLookforTourist.getSignature();
			// 每行默认放9个字
			if (!TextUtils.isEmpty(signature) && signature.length() > 27) {
				signature = signature.substring(0, 27) + "...";
			}
			if (tv_gengxin != null && !TextUtils.isEmpty(signature)) {
				this.tv_gengxin.setText(signature);
			}

			if (this.tv_place != null) {
				this.tv_place
						.setText(curLookforTourist.getCityName() == null ? ""
								: curLookforTourist.getCityName());
			}
			if (this.tvAttentionCount != null)
				this.tvAttentionCount.setText(Integer
						.toString(curLookforTourist.getMemAttentionsCount()));

			if (this.tvFansCount != null)
				this.tvFansCount.setText(Integer.toString(curLookforTourist
						.getMemFansCount()));

			if (this.tvDalnovioCount != null)
				this.tvDalnovioCount.setText(Integer.toString(curLookforTourist
						.getMemMicroTourCount()));
			if (this.tv_jingquCount != null)
				this.tv_jingquCount.setText(Integer.toString(curLookforTourist
						.getFootPtintNum()));

			if (this.tv_youjiCount != null)
				this.tv_youjiCount.setText(Integer.toString(curLookforTourist
						.getMemMyTravelCount()));

		}
	}

	/**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and returns true, so the default back handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return onBackKeyPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Both branches close the page and report the key as handled.
	 */
	private boolean onBackKeyPressed() {
		if (!TextUtils.isEmpty(toPage)
				&& toPage.equalsIgnoreCase("MemberFindListActivity")) {

			finish();
		} else {

			finish();
		}

		return true;
	}

	// 定义查看他人页面的handler消息
	private static final int INIT_FINISH = 2;
	/**
	 * DEFAULT, DOWNLOAD_FINISHED and INIT_FINISH are message codes for MyHandle;
	 * DIALOG_ADMIRE_UPDATE is a dialog id for onCreateDialog and must differ from DIALOG_PROCESS.
	 */
	private static final int DEFAULT = 3;
	private static final int DOWNLOAD_FINISHED = 5;
	private static final int DIALOG_ADMIRE_UPDATE = 6;

	/**
	 * Dispatches on msg.what: DOWNLOAD_FINISHED redraws the head picture, DEFAULT closes the page,
	 * INIT_FINISH binds and fills the page, and 0 reloads both images from the SD card.
	 */
	@SuppressLint("HandlerLeak")
	private class MyHandle extends Handler {
		public void handleMessage(Message msg) {
			if (msg.what == DOWNLOAD_FINISHED && !cancel) {
				// 获取上传或者下载的图片
				try {
					Log.i("msg", "---------------22222---------------");
					// Decodes from sdPath, which initPhoto sets to the head picture path, so this
					// branch only refreshes the portrait.
					bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(sdPath,
							headSize, headSize, true);
					if (bitmap != null) {
						if (ivPortrait == null)
							ivPortrait = (MyImageViewTwo) findViewById(R.id.miv_portrait);

						if (ivPortrait != null) {
							ivPortrait.setImageBitmap(getBitmap());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 退出页面
			} else if (msg.what == DEFAULT && !cancel) {
				finish();
				// 初始化页面
			} else if (msg.what == INIT_FINISH && !cancel) {

				// Views are looked up here rather than in init; only llAttenton is null-checked,
				// so the other rows must exist in look_other.
				ivPortrait = (ImageView) findViewById(R.id.miv_portrait);

				tvUsername = (TextView) findViewById(R.id.tv_name);
				tv_gengxin = (TextView) findViewById(R.id.tv_gengxin);
				tv_place = (TextView) findViewById(R.id.tv_place);
				llAttenton = (LinearLayout) findViewById(R.id.ll_attention);
				if (llAttenton != null)
					llAttenton.setOnClickListener(TouristInformationActivityfornewui.this);

				llFans = (LinearLayout) findViewById(R.id.ll_fans);
				llFans.setOnClickListener(TouristInformationActivityfornewui.this);

				llDalnovio = (LinearLayout) findViewById(R.id.ll_dalnovio);
				llDalnovio.setOnClickListener(TouristInformationActivityfornewui.this);

				ll_jingqu = (LinearLayout) findViewById(R.id.ll_jingqu);
				ll_jingqu
						.setOnClickListener(TouristInformationActivityfornewui.this);

				llYouji = (LinearLayout) findViewById(R.id.ll_youji);
				llYouji.setOnClickListener(TouristInformationActivityfornewui.this);

				tvAttention = (TextView) findViewById(R.id.tv_attention);
				tvFans = (TextView) findViewById(R.id.tv_fans);
				tvDalnovio = (TextView) findViewById(R.id.tv_dalnovio);
				tv_jingqu = (TextView) findViewById(R.id.tv_jingqu);
				tv_youji = (TextView) findViewById(R.id.tv_youji);

				tvAttentionCount = (TextView) findViewById(R.id.tv_attention_count);
				tvFansCount = (TextView) findViewById(R.id.tv_fans_count);
				tvDalnovioCount = (TextView) findViewById(R.id.tv_dalnovio_count);
				tv_jingquCount = (TextView) findViewById(R.id.tv_jingqu_count);
				tv_youjiCount = (TextView) findViewById(R.id.tv_youji_count);

				// This is the same refresh view init registered; setting a new listener replaces
				// the activity as its listener, so a click now closes the page.
				returnImageView = (ImageView) findViewById(R.id.refresh);
				returnImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(toPage)
								&& toPage.equalsIgnoreCase("MemberFindListActivity")) {

							finish();

						} else {

							finish();
						}
					}

				});

				if (tv_qianbi != null) {
					tv_qianbi.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (curLookforTourist != null) {
								// The login is re-read on each click; when nobody is logged in,
								// curLoginTourist stays null, which lets onResume reload the page
								// after the member logs in.
								curLoginTourist = MyApp.getTourist();
								if (curLoginTourist == null) {
									Intent intent = new Intent();
									intent.setClass(
											TouristInformationActivityfornewui.this,
											LoginActivity_Two.class);
									startActivity(intent);
								} else {
									boolean isNetOk = DataPreload
											.NetWorkStatus(TouristInformationActivityfornewui.this);
									// The task is created on the UI thread because its constructor
									// shows the dialog.
									if (isNetOk
											&& curLookforTouristId >= 0
											&& curLoginTouristId >= 0
											&& curLookforTouristId != curLoginTouristId) {

										ChangeAdmirePageTask deleteAdmirePageTask = new ChangeAdmirePageTask(
												TouristInformationActivityfornewui.this);
										deleteAdmirePageTask.execute("");
									}
								}
							}
						}
					});
				}

				if (ivsendmsg != null) {
					ivsendmsg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (MyApp.getTourist() == null) {
								Intent intent = new Intent();
								intent.setClass(
										TouristInformationActivityfornewui.this,
										LoginActivity_Two.class);
								startActivity(intent);
							}
							else {
								if (curLoginTouristId > 0
										&& curLookforTouristId > 0
										&& curLookforTouristId == curLoginTouristId) {
								}

							}
						}
					});
				}

				if (curLookforTourist != null) {

					changeAdmireStatus();

					if (tvUsername != null) {
						String nickName = curLookforTourist.getUsername();
						if (!TextUtils.isEmpty(nickName)
								&& nickName.length() > 6) {
							nickName = nickName.substring(0, 6) + "...";
						} else if (TextUtils.isEmpty(nickName)) {
							nickName = "";
						}
						tvUsername.setText(nickName);
					}

					String signature = curLookforTourist.getSignature();
					// 每行默认放9个字
					if (!TextUtils.isEmpty(signature)
							&& signature.length() > 27) {
						signature = signature.substring(0, 27) + "...";
					}
					if (tv_gengxin != null && !TextUtils.isEmpty(signature)) {
						tv_gengxin.setText(signature);
					}
					if (tv_place != null) {
						tv_place.setText(curLookforTourist.getCityName() == null ? ""
								: curLookforTourist.getCityName());
					}
					if (tvAttentionCount != null)
						tvAttentionCount.setText(Integer
								.toString(curLookforTourist
										.getMemAttentionsCount()));
					if (tvFansCount != null)

						tvFansCount.setText(Integer.toString(curLookforTourist
								.getMemFansCount()));
					if (tvDalnovioCount != null)

						tvDalnovioCount.setText(Integer
								.toString(curLookforTourist
										.getMemMicroTourCount()));
					if (tv_jingquCount != null)

						tv_jingquCount.setText(Integer
								.toString(curLookforTourist.getFootPtintNum()));
					if (tv_youjiCount != null)

						tv_youjiCount.setText(Integer
								.toString(curLookforTourist
										.getMemMyTravelCount()));

					// The dialog is removed before initPhoto, so image decoding and downloads
					// happen with the page already usable.
					removeDialog(DIALOG_PROCESS);
					initPhoto();

					// Storing the fetched tourist lets refresh and admireChange work from the same
					// profile.
					MyApp.setLookforTourist(curLookforTourist);
				} else {
					removeDialog(DIALOG_PROCESS);

					Toast.makeText(getApplicationContext(),
							R.string.str_query_no, Toast.LENGTH_SHORT).show();
					finish();
				}
			} else if (msg.what == 0 && !cancel) {
				Log.i("msg", "---------------1111---------------");
				if (curLookforTourist != null) {
					String headImgMain = null;
					if (curLookforTourist != null) {
						headImgMain = curLookforTourist
								.getBackgroundwall();
					}
					String backgroundWallPath = Config.server("http://media.example")
							+ headImgMain;

					String backgroundSDpath = DataPreload
							.convertRemoteUrlToSdPath(
									"/sdcard/gongwan/picture/background",
									backgroundWallPath, 1);

					Bitmap background = PhotoUtil
							.getBitMapFromSdcardHWLimit(backgroundSDpath,
									backImgLayout.getWidth(),
									backImgLayout.getHeight(), true);
					if (background != null) {
						backImgLayout.setBackgroundDrawable(new BitmapDrawable(
								PhotoUtil
										.sameProportionWidthAndHeight(
												backImgLayout.getWidth(),
												backImgLayout.getHeight(),
												background)));
					}

					String headPicUri = DataPreload.getMem_Pic_url(
							curLookforTourist, 64);
					if (!TextUtils.isEmpty(headPicUri)) {

						String sdHeadImgPath = DataPreload
								.convertRemoteUrlToSdPath(
										"/sdcard/gongwan/picture/headpic/", headPicUri, 1);
						bitmap = PhotoUtil.getBitMapFromSdcardHWLimit(
								sdHeadImgPath, headSize, headSize, true);

						if (bitmap != null && ivPortrait != null) {
							ivPortrait.setImageBitmap(getBitmap());
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the admire dialog as soon as it is constructed, runs admireChange in the background
	 * and reports success or failure with a toast.
	 */
	class ChangeAdmirePageTask extends
			AsyncTask<String, Integer, String> {
		/**
		 * True means toggle the follow state; false, passed only from onResume here, means reload
		 * the profile without changing it.
		 */
		private boolean isDoChange = true;

		public ChangeAdmirePageTask(Context context) {
			showDialog(DIALOG_ADMIRE_UPDATE);
		}

		public ChangeAdmirePageTask(Context context, boolean doChanges) {
			isDoChange = doChanges;
			showDialog(DIALOG_ADMIRE_UPDATE);
		}

		protected void onPreExecute() {
		}

		/**
		 * admireChange touches fields and MyApp from this background thread; the UI is only
		 * updated later in onPostExecute.
		 */
		protected String doInBackground(String... params) {
			return admireChange(isDoChange);
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		/**
		 * Runs on the UI thread; a result of "1" repaints the page through refresh before showing
		 * the success toast.
		 */
		protected void onPostExecute(String result) {
			removeDialog(DIALOG_ADMIRE_UPDATE);
			String msg = result;

			if (msg.equals("1")) {
				refresh();
				Toast.makeText(TouristInformationActivityfornewui.this,
						getText(R.string.reresh_success_msg), Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(TouristInformationActivityfornewui.this,
						getText(R.string.reresh_fault_msg), Toast.LENGTH_SHORT)
						.show();
			}

		}

		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
