/*
 * Full-screen image viewer. onCreate reads the extras: source tag, local file path, remote url,
 * exit-animation position, and optionally a list of paths with a start index. It then fills a
 * custom gallery with one or more images and wires a save button. Selecting a gallery item records
 * its index, which the save handler uses to load that image's bitmap from external storage. When
 * that fails it falls back to a cache path chosen by the source tag, then saves the bitmap through
 * PhotoUtil and asks the media scanner to index the file. onTouch scales the selected view on
 * pinch gestures, and a single tap or Back finishes the activity with an exit animation chosen by
 * the position extra.
 */
package yiwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.FloatMath;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;

import java.io.IOException;
import java.util.ArrayList;

import yiwu.util.PhotoUtil;
import yiwu.util.imageview.GalleryAdapter;
import yiwu.util.imageview.MyGallery;

/**
 * 类描述：显示大图，可以用来显示拍照时候的大图
 */
public class FullScreamActivity extends Activity implements View.OnTouchListener,
		MyGallery.SingleTapConfirmedListener,
		AdapterView.OnItemSelectedListener {
	private MyGallery gallery;
	private ArrayList<String> imagesUrlList;
	private String filePath = "";
	private Bitmap bitmap;// 大图
	float beforeLength = 0.0f; // 两触点距离
	float afterLength = 0.0f; // 两触点距离
	boolean isScale = false;// 是否为放大缩小操作
	float currentScale = 1.0f; // 当前图片宽度的缩放比例
	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度
	private ImageView save;// 保存一张图片
	/**
	 * getInt("position") yields 0 when the extra is absent, and 0 leaves Back to default handling
	 * and skips the exit animation.
	 */
	private int backPosition = -1;// 退出时候选择哪一种动画
	private boolean havemore = false;// 是否显示更多的图片
	private int gallySelectPosition = 0;// 选中的gally索引
	/**
	 * Comes from the "TAG" extra; it picks the fallback cache folder when saving and is handed to
	 * the adapter.
	 */
	private String userAdapterType;

	/**
	 * 初始化
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.fullscream);

		// 获取屏幕宽高
		Display ds = getWindowManager().getDefaultDisplay();
		if (ds != null) {
			screenWidth = ds.getWidth();
			screenHeight = ds.getHeight();

			// 赋值给自定义控件
			MyGallery.controllerViewWidth = screenWidth;
			MyGallery.controllerViewHeight = screenHeight;

			Bundle bundel = getIntent().getExtras();
			int gallyIndex = 0;
			String fileurl = null;

			// If the activity was started without extras, bundel is null and the
			// NullPointerException is caught; filePath then keeps its empty default and the
			// gallery setup below is skipped.
			try {
				userAdapterType = bundel.getString("TAG");
				filePath = bundel.getString("filePath");
				fileurl = bundel.getString("fileurl");
				backPosition = bundel.getInt("position");
				havemore = bundel.getBoolean("havemore", false);
				if (havemore) {
					// The path list and start index are read only when havemore is true.
					imagesUrlList = bundel.getStringArrayList("filePathList");
					gallyIndex = bundel.getInt("gallySelectPosition");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 保存图片
			save = (ImageView) findViewById(R.id.save);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Saving works only from the list, so with a null or empty list a tap does
					// nothing.
					if (imagesUrlList != null
							&& imagesUrlList.size() > 0) {
						String fileurl = imagesUrlList
								.get(gallySelectPosition);
						Bitmap tempBitmap = PhotoUtil
								.getBitMapFromSdcard(fileurl);
						// When the selected path does not decode, a cached copy is tried, but only
						// for the two recognised source tags.
						if (tempBitmap == null
								&& "AttractionCommentActivity".equalsIgnoreCase(
												userAdapterType)) {
							// 景点评论过来的
							fileurl = fileurl.replace("640X295", "600X0");
							String destPicPath = DataPreload
									.convertRemoteUrlToSdPath(
											"/sdcard/gongwan/picture/attraction/",
											fileurl, 1);
							tempBitmap = PhotoUtil
									.getBitMapFromSdcard(destPicPath);
						} else if (tempBitmap == null
								&& "MicroTourListActivity".equalsIgnoreCase(
												userAdapterType)) {
							// 微游过来的
							String destPicPath = DataPreload
									.convertRemoteUrlToSdPath(
											"/sdcard/gongwan/picture/microtour/",
											fileurl, 1);
							tempBitmap = PhotoUtil
									.getBitMapFromSdcard(destPicPath);
						}

						if (tempBitmap != null) {
							try {
								// The name is the text between the last slash and the last dot,
								// for example ".../photos/pic123.jpg" gives "pic123".
								String fileName = fileurl.substring(fileurl
										.lastIndexOf("/") + 1, fileurl
										.lastIndexOf("."));

								boolean issuccess = PhotoUtil.saveBitmap(
										fileName, tempBitmap);
								if (issuccess) {
									// 通知媒体扫描
									sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
													.parse("file://"
															+ Environment
																	.getExternalStorageDirectory()
															+ "/dalnovioDownload/" + fileName + ".jpg")));
									// 提示保存成功
									Toast.makeText(FullScreamActivity.this,
											"图片保存成功", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(FullScreamActivity.this,
											"图片保存失败", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (IOException e) {
								e.printStackTrace();
								Toast.makeText(FullScreamActivity.this,
										"图片保存出错", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			});

			// All gallery setup depends on a non-empty filePath; without one, the activity stays
			// open with no images loaded.
			if (!TextUtils.isEmpty(filePath)) {
				try {
					bitmap = PhotoUtil.getBitMapFromSdcard(filePath);
					// The viewer closes only when the local file does not decode and neither a url
					// nor a source tag was given.
					if (bitmap == null && fileurl == null
							&& userAdapterType == null) {
						// 找不到图片则关闭
						finish();
					} else {
						gallery = (MyGallery) findViewById(R.id.gallery);
						// In single-image mode the list holds the local path when it decoded,
						// otherwise the remote url.
						if (!havemore) {
							imagesUrlList = new ArrayList<String>();
							if (bitmap != null)
								imagesUrlList.add(filePath);
							else
								imagesUrlList.add(fileurl);
						}
						GalleryAdapter gallyAdapter = new GalleryAdapter(this,
								imagesUrlList);
						gallyAdapter.setUserAdapterType(userAdapterType);
						if (gallery != null) {
							gallery.setOnItemSelectedListener(this);// gally
							// 被选中的监听器
							gallery.setVerticalFadingEdgeEnabled(false);
							gallery.setHorizontalFadingEdgeEnabled(false);
							gallery.setSingleTapConfirmedListener(this);
							gallery.setAdapter(gallyAdapter);
							// Index 0 is already the default selection and -1 means no choice, so
							// only other indexes are applied.
							if (gallyIndex != -1
									&& gallyIndex != 0)
								gallery.setSelection(gallyIndex);
						} else {
							finish();
						}
						// The bitmap only served to test whether the local file decodes, so it is
						// recycled once the adapter is set.
						if (bitmap != null)
							bitmap.recycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with a non-zero position goes through onSingleTapConfirmed to get the exit
		// animation, and returns true so the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPosition != 0) {
			onSingleTapConfirmed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent evt) {
		// Masking strips the pointer index bits, so a second finger going down matches
		// ACTION_POINTER_DOWN.
		switch (evt.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			beforeLength = spacing(evt); // 获取两点的距离
			// A pinch counts only when the two fingers start more than 5 px apart.
			if (beforeLength > 5f) {
				isScale = true;
			}
			break;
		// 获取两点的距离
		case MotionEvent.ACTION_MOVE:

			if (isScale) {
				afterLength = spacing(evt);
				// A spread that collapses below 5 px is ignored, and false is returned so the
				// event is not consumed.
				if (afterLength < 5)
					return false;
				float gapLength = afterLength - beforeLength;// 变化的长度
				if (gapLength == 0) {
					return false;
				}
				// Changes of 5 px or less are skipped without moving beforeLength, so slow moves
				// add up until they pass the threshold. With screenHeight 800, a spread from 200
				// to 360 px gives 160/800 = +0.2, so at scale 1.0 the view becomes 1.2 times the
				// screen size.
				if (Math.abs(gapLength) > 5f) {
					float scaleRate = gapLength / screenHeight;// 实际缩放比例
					Animation myAnimation_Scale = new ScaleAnimation(
							currentScale, currentScale + scaleRate,
							currentScale, currentScale + scaleRate,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					myAnimation_Scale.setDuration(100);
					myAnimation_Scale.setFillAfter(true);
					myAnimation_Scale.setFillEnabled(true);
					currentScale = currentScale + scaleRate;
					gallery
							.getSelectedView()
							.setLayoutParams(
									new Gallery.LayoutParams(
											(int) (screenWidth * currentScale),
											(int) (screenHeight * currentScale)));
					beforeLength = afterLength;
				}
				return true;
			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			isScale = false;
			break;
		}
		return false;
	}

	/**
	 * 获取两点的距离
	 */
	private float spacing(MotionEvent evt) {
		// Reads pointers 0 and 1, so it needs at least two touches in the event.
		float x = evt.getX(0) - evt.getX(1);
		float y = evt.getY(0) - evt.getY(1);
		// Euclidean distance: a dx of 3 and a dy of 4 give 5.
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 回收bitmap
	 */
	public void distoryBitmap() {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		filePath = null;
		bitmap = null;
		distoryBitmap();
	}

	@Override
	public boolean onSingleTapConfirmed() {
		// finish comes first, and the transition override below then applies to that finish.
		finish();
		if (backPosition != 0) {
			int content_exit = 0;
			switch (backPosition) {
			case 1:
				content_exit = R.anim.zoom_microtour_exit_up;
				break;
			case 2:
				content_exit = R.anim.zoom_microtour_exit_center;
				break;
			case 3:
				content_exit = R.anim.zoom_microtour_exit_bottom;
				break;
			case 4:
				content_exit = R.anim.zoom_microtour_exit_bottom_2;
				break;
			default:
				content_exit = R.anim.zoom_microtour_exit_center;
				break;
			}
			// overridePendingTransition exists from API level 5; an enter animation of 0 means no
			// enter animation.
			if (Build.VERSION.SDK_INT >= 5) {
				new Object() {
					public void overridePendingTransition(Activity activity,
							int enter_anim, int exit_anim) {
						activity.overridePendingTransition(enter_anim,
								exit_anim);
					}
				}.overridePendingTransition(this, 0, content_exit);
			}
		}
		return true;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		MyLog.d("KOP", "FullScreamActivity==onItemSelected=position=>"
				+ position);
		// The save button reads this index to pick the list entry to save.
		gallySelectPosition = position;
	}
}
