/*
 * Shows travel-note photo locations on a Baidu map as markers joined by red lines drawn in list
 * order. The constructor turns each ResourceImg that has a file path into an OverlayItem, and its
 * marker is replaced by a thumbnail once a background task loads it. Tapping an item sets the
 * focus, which calls back into onFocusChanged and then showPopView to place the single shared pop
 * view above the marker. Every change to the item list resets the focused index and calls populate
 * so the base overlay reads size() and createItem() again.
 */
package yiwu.activity.travelnote;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.ImageUtil;
import com.dalnovio.util.MyLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.travelnote.ResourceImg;
import yiwu.util.MD5Code;
import yiwu.util.MyUtil;

/**
 * Itemized overlay that is its own focus listener, so focus changes made by onTap or by the
 * framework all go through showPopView.
 */
public class TravelNoteOvelay extends ItemizedOverlay<OverlayItem> implements
		ItemizedOverlay.OnFocusChangeListener {

	/**
	 * Items whose title equals this string never get a popup.
	 */
	public static final String MY_POSITION_FLAG = "@me";// 我在地图上的所在位置
	private static final String TAG = "TravelNoteOvelay";
	private View popView;
	private OverlayItem newFocus;
	private ImageView detailButton;
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private Drawable defaultMarker;
	/**
	 * showPopView returns early unless this is true.
	 */
	private boolean showPopup;
	private boolean isShowDetailButton;

	public boolean isShowDetailButton() {
		return isShowDetailButton;
	}

	public void setShowDetailButton(boolean isShowDetailButton) {
		this.isShowDetailButton = isShowDetailButton;
	}

	protected TravelNoteOvelay(MapView mapView, Drawable defaultMarker,
			View.OnClickListener clicker) {
		// boundCenterBottom anchors the default marker's bottom centre on the item's point.
		super(boundCenterBottom(defaultMarker));
		this.defaultMarker = defaultMarker;
		popView = LayoutInflater.from(mapView.getContext()).inflate(
				R.layout.pop_view, null);
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
		// The pop view is inflated and added to the map once and then moved between items by
		// changing its layout params.
		mapView.addView(popView, layoutParams);
		detailButton = (ImageView) popView.findViewById(R.id.detailButton);
		detailButton.setOnClickListener(clicker);
		popView.setVisibility(View.GONE);
		setOnFocusChangeListener(this);
		// Populates with the still-empty list so the base class starts at size zero.
		populate();
	}

	public TravelNoteOvelay(MapView mapView, Drawable defaultMarker,
			View.OnClickListener clicker, List<ResourceImg> travelNotePicDatas) {
		this(mapView, defaultMarker, clicker);
		if (travelNotePicDatas != null) {
			for (ResourceImg travelNotePicData : travelNotePicDatas) {
				if (!TextUtils.isEmpty(travelNotePicData.getFilePath())) {
					OverlayItem overlayItem;
					// Degrees are scaled to integer microdegrees, e.g. a latitude of 29.3 becomes
					// 29300000.
					overlayItem = new OverlayItem(new GeoPoint(
							(int) (travelNotePicData.getLat() * 1E6),
							(int) (travelNotePicData.getLon() * 1E6)), "", "");
					String imgAbsPath = Config.server("http://images.example")
							+ travelNotePicData.getFilePath();
					// The AsyncDrawable acts as an empty placeholder marker and starts its
					// download as soon as it is built.
					overlayItem.setMarker(new AsyncDrawable(imgAbsPath,
							overlayItem));
					this.addOverlayItem(overlayItem);
					// Keeps focus changes from showing the pop view.
					showPopup = false;
				}
			}
		}
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Lines are drawn only in the non-shadow pass, so they are drawn once and not twice.
		// Calling super afterwards draws the markers on top of them.
		if (!shadow) {// shadow为true的时候是绘制阴影的
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(2);
			paint.setColor(Color.RED);
			paint.setAntiAlias(true);
			if (MyUtil.isNotEmpty(overlayItems)) {
				Projection projection = mapView.getProjection();
				int size = overlayItems.size();
				for (int i = 0; i < size; i++) {
					// n items give n-1 segments, each from item i to item i+1. With three items
					// two lines are drawn, and with one item none are.
					if (i + 1 < size) {
						Point first = projection.toPixels(
								overlayItems.get(i).getPoint(), null);
						Point second = projection.toPixels(overlayItems.get(
								i + 1).getPoint(), null);
						canvas.drawLine(first.x, first.y, second.x, second.y,
								paint);
					}
				}
			}
		}
		super.draw(canvas, mapView, shadow);
	}

	/**
	 * Draws white bold text near the centre of a copy of a drawable resource. The decoded
	 * background is cached under its id, so it is decoded only once for repeated calls.
	 */
	private Drawable getTagImageInsertText2(String text, int backgroundId) {
		Paint p = new Paint();
		p.setColor(Color.WHITE);// 颜色可以根据你的需需要改变
		p.setTypeface(Typeface.DEFAULT_BOLD); // 粗体
		p.setTextAlign(Paint.Align.CENTER);// 居中
		p.setTextSize(20);// 字体大小

		String baseKey = String.valueOf(backgroundId);
		Bitmap baseBitmap = BitmapManager.getBitmap(baseKey);
		if (baseBitmap == null) {
			baseBitmap = BitmapFactory.decodeResource(MyApp.getInstance()
					.getResources(), backgroundId);
			BitmapManager.putBitmap(baseKey, baseBitmap);
		}
		// The lookup key joins the text and the id, e.g. text "3" with id 17 looks up "317".
		Bitmap bitmap = BitmapManager.getBitmap(text + backgroundId);
		if (bitmap == null) {
			bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawText(text, bitmap.getWidth()/2-7,
					bitmap.getHeight() / 2, p);
		}
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setTargetDensity(MyApp.getInstance().getResources()
				.getDisplayMetrics());

		return ImageUtil.boundCenterBottom(bd, 0, 0);
	}

	public void addOverlayItem(OverlayItem img) {
		overlayItems.add(img);
		// Resetting the focused index before populate clears a focus that could otherwise point to
		// a shifted or missing index.
		this.setLastFocusedIndex(-1);
		this.populate();
	}

	public void clearOverlayItem() {
		overlayItems.clear();
		this.setLastFocusedIndex(-1);
		this.populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
		return overlayItems.get(index);
	}

	@Override
	protected boolean onTap(int index) {
		// setFocus fires onFocusChanged on this overlay. Returning true consumes the tap.
		setFocus(createItem(index));
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	public void removeAt(int index) {
		// An index outside the list throws from ArrayList.remove.
		overlayItems.remove(index);
		this.setLastFocusedIndex(-1);
		this.populate();
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	public void setPopViewGone() {
		popView.setVisibility(View.GONE);
		// Clears the focus as well as hiding the view, so tapping the same item again counts as a
		// new focus change.
		this.setLastFocusedIndex(-1);
		this.populate();
	}

	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
		showPopView(newFocus);
	}

	private void showPopView(OverlayItem newFocus) {
		// Hides the view first, so a null focus, a "@me" item or an empty list leaves it hidden.
		popView.setVisibility(View.GONE);
		this.newFocus = newFocus;

		if (showPopup && newFocus != null) {
			if (!MY_POSITION_FLAG.equals(newFocus.getTitle())
					&& overlayItems != null && overlayItems.size() > 0) {
				MapView.LayoutParams layoutParams = (MapView.LayoutParams) popView
						.getLayoutParams();
				layoutParams.point = newFocus.getPoint();
				int markHeight = newFocus.getMarker(
						overlayItems.indexOf(newFocus)).getIntrinsicHeight();
				// The marker is anchored at its bottom, so a negative offset equal to its height
				// puts the popup above the marker image.
				layoutParams.y = -markHeight;
				if (newFocus.getSnippet() != null) {
					// The text before the first colon is used as the name, e.g. "Tower:12" shows
					// "Tower". An empty snippet gives one empty name.
					String[] retArr = newFocus.getSnippet().split(":");
					TextView nameText = (TextView) popView
							.findViewById(R.id.nameText);
					if (!isShowDetailButton) {
						popView.findViewById(R.id.detailButton).setVisibility(
								View.GONE);
					}

					if (retArr != null && retArr.length > 0) {
						nameText.setText(retArr[0]);
					}
				}
				popView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A BitmapDrawable that stays an empty placeholder until its task loads a thumbnail and sets
	 * it as the item's marker.
	 */
	private static class AsyncDrawable extends BitmapDrawable {

		private String mUrl;
		private OverlayItem oItem;
		/**
		 * Written on the worker thread and read in onPostExecute on the UI thread.
		 */
		private Bitmap resultBitmap;

		public AsyncDrawable(String url, OverlayItem oItem) {
			mUrl = url;
			this.oItem = oItem;
			new ImageGetter().execute();
		}

		/**
		 * Get image from url.
		 */
		class ImageGetter extends AsyncTask<Void, Void, Void> {

			private final MD5Code md5 = new MD5Code();

			@Override
			protected Void doInBackground(Void... params) {
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					MyLog.d(TAG, mUrl);
					// The same key names both the memory-cache entry and the file in the private
					// "youji_pic" directory, so a URL is downloaded once and decoded once per
					// cache lifetime.
					String fileName = md5.getMD5ofStr(mUrl) + "_icon";
					resultBitmap = BitmapManager.getBitmap(fileName);
					if (resultBitmap == null) {
						Bitmap mainbitmap = BitmapFactory.decodeResource(
								MyApp.getInstance().getResources(),
								R.drawable.location_yj);

						// The pin resource is copied as a mutable ARGB_8888 bitmap so that the
						// thumbnail can be drawn onto it.
						Bitmap newBitmap = mainbitmap.copy(
								Bitmap.Config.ARGB_8888, true);

						Canvas canvas = new Canvas(newBitmap);
						// 缩略图宽49，居中绘制
						int startX = (mainbitmap.getWidth() - 49) / 2;

						File fileDir = MyApp.getInstance().getDir("youji_pic",
								MyApp.MODE_PRIVATE);
						File pic = new File(fileDir.getAbsolutePath()
								+ File.separator + fileName);

						// A file already on disk is read directly. Otherwise it is downloaded over
						// HTTP.
						if (pic.exists()) {// 文件已经存在，读缓存
							is = new BufferedInputStream(new FileInputStream(
									pic));
						} else {
							// 没有就保存
							URL url = new URL(mUrl);
							HttpURLConnection conn = (HttpURLConnection) url
									.openConnection();
							conn.setRequestMethod("GET");
							// Only the connect timeout is set, so a slow read is not limited here.
							// If the response is not 200, nothing is written and the stream stays
							// null.
							conn.setConnectTimeout(8 * 1000); // 8 seconds time
																// out
							if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
								is = conn.getInputStream();
								int len = 0;
								byte[] buffer = new byte[8192];

								// The download goes to a ".tmp" file and is renamed only when
								// complete. A partial download therefore never appears under the
								// name that pic.exists() checks.
								File tmp = new File(pic.getAbsolutePath() + ".tmp");
								fos = new FileOutputStream(tmp); // 本地文件地址
								while ((len = is.read(buffer)) != -1) {
									fos.write(buffer, 0, len);
								}
								fos.flush();
								fos.close();
								tmp.renameTo(pic);
							}
						}

						BitmapFactory.Options o = null;
						try {
							o = new BitmapFactory.Options();
							// The bounds-only pass reads the image size without allocating pixels.
							o.inJustDecodeBounds = true;
							BitmapFactory.decodeStream(is, null, o);
							int height = o.outHeight;
							int width = o.outWidth;
							int widthScale = width / 50; // 强行定下砍图的基准
							int heightScale = height / 50;
							int scale = Math.max(widthScale, heightScale);
							scale = Math.max(1, scale);
							o = new BitmapFactory.Options();
							o.inJustDecodeBounds = false;
							// ARGB_4444 uses half the memory of ARGB_8888 per pixel.
							o.inPreferredConfig = Bitmap.Config.ARGB_4444;
							o.inInputShareable = true;
							o.inPurgeable = true;
							o.inSampleSize = 10;
							is = new BufferedInputStream(new FileInputStream(
									pic));
							Rect r = new Rect(0, 0, 50, 50);
							Bitmap bitmap = null;
							// If decoding throws, including OutOfMemoryError, memory is collected
							// and the decode is retried once without a padding rectangle. A second
							// failure falls through to the outer catch.
							try {
								bitmap = BitmapFactory.decodeStream(is, r, o);
							} catch (OutOfMemoryError | Exception ex) {
								try {
									System.gc();
									bitmap = BitmapFactory.decodeStream(is, null,
											o);
								} catch (Exception e) {
									throw e;
								}
							}
							if (bitmap != null) {
								int bitmapWidth = bitmap.getWidth();
								int bitmapHeight = bitmap.getHeight();
								// 设置想要的大小
								int toNewWidth = 49;
								int toNewHeight = 49;
								// 计算缩放比例
								float scaleWidth = ((float) toNewWidth)
										/ bitmapWidth;
								float scaleHeight = ((float) toNewHeight)
										/ bitmapHeight;
								// 取得想要缩放的matrix参数
								Matrix matrix = new Matrix();
								matrix.postScale(scaleWidth, scaleHeight);
								// 得到新的图片
								Bitmap newbm = Bitmap.createBitmap(bitmap, 0,
										0, bitmapWidth, bitmapHeight, matrix,
										true);
								// startX is used for both x and y. With a 59-pixel-wide pin it is
								// (59-49)/2 = 5, so the thumbnail is drawn at (5,5).
								canvas.drawBitmap(newbm, startX, startX, null);
								resultBitmap = newBitmap;
								BitmapManager.putBitmap(fileName, resultBitmap);
							}
						} catch (Exception e) {
							throw e;
						}
					}
				} catch (Exception e1) {
					// Any failure is only logged, and resultBitmap stays null, so the marker keeps
					// its placeholder.
					e1.printStackTrace();
				} finally {
					// Each stream is closed in its own try, so a failure closing one does not skip
					// the other.
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The marker is replaced only when a bitmap was produced or found in the cache,
				// and it is bottom-centre anchored like the default marker.
				if (resultBitmap != null) {
					BitmapDrawable bm = new BitmapDrawable(resultBitmap);
					oItem.setMarker(ImageUtil.boundCenterBottom(bm, 0, 0));
				}
				super.onPostExecute(result);
			}
		}
	}
}
