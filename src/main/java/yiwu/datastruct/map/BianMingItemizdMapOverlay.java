/*
 * Shows a list of MapCommonData entries as tappable markers on a MapView. The constructors anchor
 * the default marker and attach a hidden popup view with a detail button to the map. They then
 * turn each entry into an OverlayItem whose marker is a placeholder that downloads, caches and
 * decodes a small icon in the background, then swaps itself out on the UI thread. The overlayItems
 * list is the store read through size() and createItem(), and each mutator that calls populate()
 * makes the overlay rebuild from it. Tapping a marker opens ConvenienceActivity with a detail page
 * for that item's id.
 */
package yiwu.datastruct.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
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
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.app.MyApp;
import yiwu.util.MD5Code;

public class BianMingItemizdMapOverlay extends ItemizedOverlay<OverlayItem> implements ItemizedOverlay.OnFocusChangeListener{
	public static final String MY_POSITION_FLAG = "@me";
	/**
	 * Backing store for the overlay; index i here is the index the map passes to createItem and
	 * onTap.
	 */
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private Drawable defaultMarker;
	private boolean showPopup = false;
	private View popView;
	private OverlayItem newFocus;
	private Context mContext;
	private ImageView detailButton;
	private boolean isShowDetailButton;
	
	public boolean isShowDetailButton() {
		return isShowDetailButton;
	}

	public void setShowDetailButton(boolean isShowDetailButton) {
		this.isShowDetailButton = isShowDetailButton;
	}

	// 先初始化defaultMarker，然后再用dataList附上其余属性
	protected BianMingItemizdMapOverlay(MapView mapView, Drawable defaultMarker,View.OnClickListener listener) {
		// boundCenterBottom sets the drawable bounds so the bottom middle of the image sits on the
		// item's GeoPoint rather than its top-left corner.
		super(ItemizedOverlay.boundCenterBottom(defaultMarker));
		this.defaultMarker = defaultMarker;
		// 如何从一个视图转化成对应的view：用inflator很方便达到这一点。
		popView = LayoutInflater.from(mapView.getContext()).inflate(
				R.layout.pop_view, null);
		// 代表将要添加到地图上的view
		MapView.LayoutParams layoutParam = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// 将要添加到地图的view放好位置
		mapView.addView(popView, layoutParam);
		mContext = mapView.getContext();
		detailButton = (ImageView)popView.findViewById(R.id.detailButton);
		detailButton.setOnClickListener(listener);
		// 刚开始还没有popview，所以设置为Gone（non-existent）
		popView.setVisibility(View.GONE);
		setOnFocusChangeListener(this);
		// populate() runs on the still empty list so the overlay is ready before any item exists;
		// the public constructor then adds items one by one.
		populate();
		}
	
	/**
	 * Each entry's coordinates are degrees scaled to integer microdegrees, e.g. latitude 29.31
	 * becomes 29310000. The title is the id as text, which onTap later puts in the detail URL, and
	 * the snippet is name:id:lat:lng.
	 */
	public BianMingItemizdMapOverlay(MapView mapView,Drawable defaultMarker,View.OnClickListener listener,List<MapCommonData> dataList){
		this(mapView,defaultMarker,listener);
		if(dataList!=null){
			for(MapCommonData data : dataList){
				OverlayItem overlayItem = new OverlayItem(new GeoPoint(
						(int)(data.getLatitude()*1E6),
						(int)(data.getLongitude()*1E6)), data.getId()+"", 
						data.getName()+":"+data.getId()+":"+data.getLatitude()+":"+data.getLongitude());
				// The try wraps each entry, so one bad entry is logged and left off the map while
				// the loop goes on with the rest.
				try {
					if (!TextUtils.isEmpty(data.getPicPath())) {
						String url = Config.server("http://pics.example") + data.getPicPath();
						// Only entries with a picture path get a downloaded icon; the rest keep
						// the default marker given to super.
						overlayItem.setMarker(new AsyncDrawable(url, overlayItem));
						showPopup = false;
					}
					if (overlayItem != null) {
						addOverlayItem(overlayItem);
					}
				} catch (Exception e) {
					Log.e("DevLog", "data.getType() in myItemizdMapApiOvelay class has error");
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}

	@Override
	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem newFocus) {
	}

	/**
	 * Clearing the last focused index before populate() keeps the overlay from holding an index
	 * into the old list; populate() then re-reads size() and createItem().
	 */
	public void addOverlayItem(OverlayItem overlayItem) {
		overlayItems.add(overlayItem);
		setLastFocusedIndex(-1);
		populate();
	}

	public void clearOverlayItem() {
		overlayItems.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// Returns the stored item itself, so a marker set on it later by the icon task applies to
		// this same item.
		return overlayItems.get(i);
	}
	
	@Override
	protected boolean onTap(int index){
		// The title holds the data id, so an item titled 42 opens detail.html?id=42.
		OverlayItem item = createItem(index);
		String path = "http://wap.example/bianmin_yw/detail.html?id="+item.getTitle();
		Intent intent = new Intent(mContext,ConvenienceActivity.class);
		intent.putExtra("path", path);
		mContext.startActivity(intent);
		
		setFocus(item);
		// Returning true tells the map the tap was handled.
		return true;
	}
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		return super.onTap(p, mapView);
	}

	/**
	 * Removes from the list only; with no populate() here, the drawn items catch up on the next
	 * add, clear or setPopViewGone.
	 */
	public void removeAt(int index) {
		overlayItems.remove(index);
	}

	@Override
	public int size() {
		return overlayItems.size();
	}

	/**
	 * Hides the popup and drops focus so no item stays selected while the popup is gone.
	 */
	public void setPopViewGone() {
		popView.setVisibility(ViewGroup.GONE);
		setLastFocusedIndex(-1);
		populate();
	}
	
	/**
	 * Serves as the item's marker until its icon loads. Construction starts the download task, so
	 * under AsyncTask's rules it must be created on the UI thread; resultBitmap is written by the
	 * background step and read in onPostExecute.
	 */
	private static class AsyncDrawable extends BitmapDrawable {
		private Bitmap resultBitmap;
		private String mUrl;
		private OverlayItem oItem;

		public AsyncDrawable(String url,OverlayItem item) {
			this.mUrl = url;
			this.oItem = item;
			ImageGetter mGetter = new ImageGetter();
			mGetter.execute();
		}

		class ImageGetter extends AsyncTask<Void, Void, Void> {
			private final MD5Code md5;

			public ImageGetter() {
				md5 = new MD5Code();
			}
			// 获取图片。有缓存的直接从缓存中获取，没有的从网络下载到硬盘。
			@Override
			protected Void doInBackground(Void... params) {
				InputStream bis = null;
				FileOutputStream fos = null;
				try {
					MyLog.d("ImageGetter", "get image map icon="+AsyncDrawable.this.mUrl);
					// The cache key is the MD5 of the URL plus _icon, used both for the memory
					// lookup and as the file name on disk.
					String fileName = md5.getMD5ofStr(mUrl);
					fileName += "_icon";
					File myFile = null;
					HttpURLConnection conn = null;
					URL url = null;
					// A hit in BitmapManager skips disk and network entirely.
					resultBitmap = BitmapManager.getBitmap(fileName);
					if(resultBitmap!=null){
						return null;
					}

					File picFolder = MyApp.getInstance().getDir("biaming",Context.MODE_PRIVATE);
					fileName = picFolder.getAbsolutePath() + File.separator
							+ fileName;
					myFile = new File(fileName);

					// 如果图片不存在，进行下载。
					if (!myFile.exists()) {
						// Downloads only when no cached file exists; a non-200 response writes
						// nothing, so opening the file below throws and the task ends with no
						// bitmap.
						url = new URL(mUrl);
						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestMethod("GET");
						conn.setConnectTimeout(8000);

						// 200为默认正常连接
						if (conn.getResponseCode() == 200) {
							bis = conn.getInputStream();
							byte[] buffer = new byte[1024 * 8];
							File tmpFile = new File(fileName + ".tmp");
							fos = new FileOutputStream(tmpFile);
							int len = 0;
							while ((len = bis.read(buffer)) != -1) {
								fos.write(buffer, 0, len);
							}
							fos.flush();
							fos.close();
							// Writing to a .tmp file and renaming afterwards means the final name
							// appears only after the whole body has been written.
							tmpFile.renameTo(myFile);
							bis.close();
						}
					}

					bis = new BufferedInputStream(new FileInputStream(
							new File(fileName)));
					// maximum size the bitmap can have
					int scale = 50;// 图标的最大宽度是50
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					// This first pass reads only the image size and consumes the stream, which is
					// why the stream is closed and reopened before the real decode.
					BitmapFactory.decodeStream(bis, null, options);

					// 计算缩放比例,判断 options 的高或宽是否是最大尺寸。
					int heightRatio = (int) Math.floor(options.outHeight / scale);
					// Integer division: a 200x120 image gives widthRatio 4 and heightRatio 2, so
					// inSampleSize 4 decodes about 50x30. A 40x30 image gives 0 and 0, which is
					// raised to 1 below so it loads at full size.
					int widthRatio = (int) Math.floor(options.outWidth / scale);

					// 设定 options.inSampleSize 为较大的那个值。
					options.inSampleSize = Math.max(heightRatio, widthRatio);
					options.inSampleSize = Math.max(1, options.inSampleSize);
					// 设定载入图片本身，而不只是确定图片的大小
					options.inJustDecodeBounds = false;
					// 设定每个颜色通道用4位保存
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					options.inInputShareable = true;
					options.inPurgeable = true;

					// 重新打开文件，加载大小宽高较小的图片。
					bis.close();
					bis = new BufferedInputStream(new FileInputStream(new File(
							fileName)));
					Bitmap bitmap = null;
					try {
						bitmap = BitmapFactory.decodeStream(bis, null, options);
					} catch (Exception e) {
						// On a decode exception a garbage collection is requested and the decode
						// is tried once more.
						System.gc();
						bitmap = BitmapFactory.decodeStream(bis, null, options);
					}
					if (bitmap != null) {
						resultBitmap = bitmap;
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					try {
						bis.close();

					} catch (Exception e) {
						e.printStackTrace();
					}
					if(fos!=null){
						try {
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				MyLog.d("ImageGetter", "onPostExecute="+AsyncDrawable.this.mUrl);
				// Runs on the UI thread; when no bitmap was produced, the item keeps its
				// placeholder marker.
				if(resultBitmap!=null){
					BitmapDrawable drawable = new BitmapDrawable(resultBitmap);
					oItem.setMarker(ImageUtil.boundCenterBottom(drawable, 0, 0));
				}
				super.onPostExecute(result);
			}

		}
	}
	
}
