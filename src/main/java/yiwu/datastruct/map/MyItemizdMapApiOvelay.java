/*
 * Builds a Baidu map overlay whose markers come from a list of MapCommonData, and handles taps on
 * those markers. Each marker is either a remote picture that a background task fetches, caches and
 * swaps in, or a bundled icon, some with the name drawn onto it. Each item's snippet holds
 * "name:id:lat:lon". The constructor writes it, and onFocusChanged and showPopView read it back.
 * When a marker gains focus, the static isHideDitail flag decides the path: either fill
 * Hotel2DMap.obj and open a detail screen, or place the shared popup view above the marker and
 * notify the PopupShowListenner.
 */
package yiwu.datastruct.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.Config;
import com.dalnovio.util.ImageUtil;
import com.dalnovio.util.MyApplication;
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
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Hotel2DMap;
import yiwu.activity.map.Main2DMap;
import yiwu.app.MyApp;
import yiwu.util.MD5Code;
import yiwu.util.PhotoUtil;

public class MyItemizdMapApiOvelay extends ItemizedOverlay<OverlayItem> implements  ItemizedOverlay.OnFocusChangeListener{
	
	/**
	 * 是否显示popup
	 */
	private boolean showPopup;
	
	/**
	 * An item whose title equals this marks the user's own position, and its popup shows
	 * coordinates instead of a name.
	 */
	public static final String MY_POSITION_FLAG="@me";
	/**
	 * Backing list that createItem reads by index; after any change, populate must run so the base
	 * class sees the new count.
	 */
	private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	private Drawable defaultMarker;
	private View popView;
	/**
	 * Static and computed only on the first construction, scaled from 25 at a 720 px screen width;
	 * for example, a 1080 px screen gives 25 * 1.5 = 37.
	 */
	private static int textSize = 0;
	/**
	 * 去详情的那个icon
	 */
	private ImageView detailButton;
	/**
	 * 是否显示去详情的icon.
	 */
	private boolean isShowDetailButton; 
	/**
	 * Static and shared by every instance; while true (the default), focusing a marker opens the
	 * detail screen instead of the popup.
	 */
	private static boolean isHideDitail = true;

	/**
	 * Adds one popup view to the map per overlay and keeps it hidden until showPopView positions
	 * it.
	 */
	protected MyItemizdMapApiOvelay(MapView mapView, Drawable defaultMarker,View.OnClickListener detailClickListener) {
		// The marker bounds put its bottom center on the item's point, which is why the popup is
		// later lifted by the marker height.
		super(boundCenterBottom(defaultMarker));
		this.defaultMarker = defaultMarker;
		
		popView = LayoutInflater.from(mapView.getContext()).inflate(R.layout.pop_view, null);
		MapView.LayoutParams popupParams = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.BOTTOM_CENTER);
		mapView.addView(popView, popupParams);
		
		detailButton = ((ImageView)popView.findViewById(R.id.detailButton));
		detailButton.setOnClickListener(detailClickListener);
		popView.setVisibility(View.GONE);
		
		setOnFocusChangeListener(this);
		// Called while the list is still empty so the base class starts from a consistent item
		// count.
		populate();
		if(textSize == 0){
			textSize = (int)(25 * (MyApplication.getScreenWidth() / 720.0f));
		}
	}

	public boolean isShowDetailButton() {
		return isShowDetailButton;
	}

	public static void setHideDitail(boolean isHideDitail) {
		MyItemizdMapApiOvelay.isHideDitail = isHideDitail;
	}

	public void setShowDetailButton(boolean isShowDetailButton) {
		this.isShowDetailButton = isShowDetailButton;
	}

	public MyItemizdMapApiOvelay(MapView mapView, Drawable defaultMarker, View.OnClickListener detailClickListener,
			List<MapCommonData> hotelList) {
		this(mapView, defaultMarker, detailClickListener);
		if (hotelList != null) {
			for (MapCommonData data : hotelList) {
				// Coordinates become microdegrees, for example 29.3 gives 29300000; the title is a
				// single space and the snippet packs name, id, latitude and longitude for parsing
				// on focus.
				OverlayItem item = new OverlayItem(new GeoPoint((int)(data.getLatitude()*1e6), (int)(data.getLongitude()*1e6)), 
												" ", data.getName()+":"+data.getId()+":"+data.getLatitude()+":"+data.getLongitude());
				try {
					// With a picture path, the marker starts as an empty AsyncDrawable that its
					// download task replaces later.
					if (!TextUtils.isEmpty(data.getPicPath())) {
						String url = Config.server("http://pic-server.example")+data.getPicPath();
						item.setMarker(new AsyncDrawable(url,item));
						showPopup = false;
					}else{
						showPopup=true;
						int backgroundId;
						// A null type throws here; the catch below drops only that item and the
						// loop continues.
						if(data.getType().equals("5")){
							backgroundId = R.drawable.map_icon4;
							// The text is name + "/" + title, so the icon gets the name on its
							// first line and the single-space title on its second.
							item.setMarker(getTagImageInsertText2(data.getName() + "/" + item.getTitle(),backgroundId));
						}else if(data.getType().equals("4")){
							backgroundId = R.drawable.map_icon3;
							item.setMarker(getTagImageInsertText2(data.getName() + "/" + item.getTitle(),backgroundId));
						}else if(data.getType().equals("3")){
							backgroundId = R.drawable.map_icon2;
							item.setMarker(getTagImageInsertText2(data.getName() + "/" + item.getTitle(),backgroundId));
						}else if(data.getType().equals("2") || data.getType().equals("1") || data.getType().equals("0")){
							backgroundId = R.drawable.map_icon1;
							item.setMarker(getTagImageInsertText2(data.getName() + "/" + item.getTitle(),backgroundId));
						}else if(data.getType().equals("8")){
							backgroundId = R.drawable.view_spot1;
							// These types use the plain resource icon with no text drawn on it.
							item.setMarker(ImageUtil.boundCenterBottom(MyApp.getInstance().getResources().getDrawable(backgroundId), 0, 0));
						}else if(data.getType().equals("catering")){
							backgroundId = R.drawable.restaurant;
							item.setMarker(ImageUtil.boundCenterBottom(MyApp.getInstance().getResources().getDrawable(backgroundId), 0, 0));
						}else if(data.getType().equals("recreat")){
							backgroundId = R.drawable.entertainment;
							item.setMarker(ImageUtil.boundCenterBottom(MyApp.getInstance().getResources().getDrawable(backgroundId), 0, 0));
						}else if(data.getType().equals("specialty")){
							backgroundId = R.drawable.speciality1;
							item.setMarker(ImageUtil.boundCenterBottom(MyApp.getInstance().getResources().getDrawable(backgroundId), 0, 0));
						}else{
							backgroundId = R.drawable.map_icon1;
							item.setMarker(getTagImageInsertText2(data.getName() + "/" + item.getTitle(),backgroundId));
						}
					}
					if(item != null){
						addOverlayItem(item);
					}
				} catch (Exception e) {
					Log.e("AndyMao", "data.getType() in myItemizdMapApiOvelay class has error");
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 异步下载并缓存标记图片，加载完成后替换 OverlayItem 的标记
	 */
	private static class AsyncDrawable extends BitmapDrawable{
		/**
		 * The item whose marker is replaced once the picture is ready; this drawable itself stays
		 * empty.
		 */
		private OverlayItem oItem;
		private String mUrl;
		private Bitmap resultBitmap;
		/**
		 * Creating the drawable starts the download task at once.
		 */
		public AsyncDrawable(String url, OverlayItem d) {
			this.mUrl = url;
			this.oItem=d;
			ImageGetter getter = new ImageGetter();
			getter.execute();
		}
		/**
		 * Looks up the picture in three places in turn: the BitmapManager memory cache, then a
		 * file in the app's private directory, then an HTTP download that is saved to that file
		 * and decoded.
		 */
		class ImageGetter extends AsyncTask<Void, Void, Void>{
			private final MD5Code md5 = new MD5Code();
			@Override
			protected Void doInBackground(Void... params) {
				MyLog.d("ImageGetter", "get image map icon="+mUrl);
				InputStream in = null;
				FileOutputStream out = null;
				File tempfile = null;
				try {
					// The key comes from the MD5 of the URL, so the same URL always maps to the
					// same cache entry and file name.
					String path = md5.getMD5ofStr(mUrl)+"_icon";
					resultBitmap = BitmapManager.getBitmap(path);
					// A memory hit returns early, and onPostExecute then uses it.
					if(resultBitmap != null){
						return null;
					}
					File cacheDir=MyApp.getInstance().getDir("biaming", Context.MODE_PRIVATE);
					//保存成文件
					tempfile=new File(cacheDir.getAbsolutePath()+File.separator+path);
					//将文件内容读到resultBitmap 
					if(tempfile.exists()){
						int markerMaxSize = 50;
						in = new BufferedInputStream(new FileInputStream(tempfile));
						int targetSize = markerMaxSize;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;  // 此处为true 所以BitmapFactory不分配空间 options 里面包含了 img 的长宽 
						// This bounds-only decode reads just the header but consumes the stream,
						// so the file is reopened before the real decode.
						BitmapFactory.decodeStream(in, null, options);
						int heightRatio = options.outHeight / targetSize;
						int widthRatio = options.outWidth / targetSize;
						// 取宽高比例中的较大值，使解码后的图片不大于目标尺寸
						int inSampleSize = Math.max(widthRatio, heightRatio); 
						inSampleSize = Math.max(1, inSampleSize); 
						options.inJustDecodeBounds = false;
						// ARGB_4444 uses half the memory per pixel of ARGB_8888.
						options.inPreferredConfig=Bitmap.Config.ARGB_4444;
						options.inInputShareable=true;
						options.inPurgeable=true;
						options.inSampleSize = inSampleSize;
						in = new BufferedInputStream(new FileInputStream(tempfile));
						try {
							Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
							if (bitmap==null) {
								in.close();
								if(out!=null){
									out.close();
								}
								return null;
							}
							resultBitmap = bitmap;
							in.close();
							if(out!=null){
								out.close();
							}
							return null;
						} catch (Exception e) {
							// On a decode exception it requests garbage collection and tries once
							// more; a second failure is only printed.
							System.gc();
							try {
								//解码失败时回收内存后重试
								Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
								if (bitmap==null) {
									in.close();
									if(out!=null){
										out.close();
									}
									return null;
								}
								resultBitmap = bitmap;
							} catch (Exception e2) {
								e2.printStackTrace();
							}
							in.close();
							if(out!=null){
								out.close();
							}
							return null;
						}
					}
					URL url = new URL(mUrl);
					HttpURLConnection conn =(HttpURLConnection)url.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(8000);
					// Only a 200 response is downloaded; any other code falls through, and the
					// item keeps its empty marker.
					if (conn.getResponseCode() == 200) {//成功
						in = conn.getInputStream();
						byte[] buffer = new byte[8192];
						// The body goes into the cache file so that later runs take the file
						// branch instead of the network.
						out = new FileOutputStream(tempfile);
						while (true) {
							int count = in.read(buffer);
							// At end of stream the file is flushed and then decoded with the same
							// 50 px sizing as the file branch.
							if (count == -1) {
								out.flush();
								int markerMaxSize = 50;
								//将文件内容读到resultBitmap 
								in = new BufferedInputStream(new FileInputStream(tempfile));
								
								int targetSize = markerMaxSize;
									
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;  // 此处为true 所以BitmapFactory不分配空间 
								BitmapFactory.decodeStream(in, null, options);
								int heightRatio = options.outHeight / targetSize;
								int widthRatio = options.outWidth / targetSize;
								// 取宽高比例中的较大值，使解码后的图片不大于目标尺寸
								int inSampleSize = Math.max(widthRatio, heightRatio); 
								inSampleSize = Math.max(1, inSampleSize); 
								options.inJustDecodeBounds = false;
								options.inPreferredConfig=Bitmap.Config.ARGB_4444;
								options.inInputShareable=true;
								options.inPurgeable=true;
								options.inSampleSize = inSampleSize;
								in = new BufferedInputStream(new FileInputStream(tempfile));
								try {
									Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
									if (bitmap==null) {
										in.close();
										if(out!=null){
											out.close();
										}
										return null;
									}
									resultBitmap = bitmap;
									in.close();
									if(out!=null){
										out.close();
									}
									return null;
								} catch (Exception e) {
									System.gc();
									try {
										//解码失败时回收内存后重试
										Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
										if (bitmap==null) {
											in.close();
											if(out!=null){
												out.close();
											}
											return null;
										}
										resultBitmap = bitmap;
									} catch (Exception e2) {
										e2.printStackTrace();
									}
									in.close();
									if(out!=null){
										out.close();
									}
									return null;
								}
							}
							out.write(buffer, 0, count);
						}
					}
				} catch (Exception e){
					e.printStackTrace();
					// A failure after the output file was opened deletes the partial file, so the
					// next attempt downloads again instead of decoding a truncated image.
					if(out!=null && tempfile!=null){
						tempfile.delete();
					}
				} finally {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(out!=null){
						try {
			     			out.close();
			     		} catch (Exception e) {
			     			e.printStackTrace();
			     		}
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				MyLog.d("ImageGetter", "onPostExecute="+mUrl);
				if(resultBitmap!=null){
					BitmapDrawable drawable = new BitmapDrawable(resultBitmap);
					oItem.setMarker(ImageUtil.boundCenterBottom(drawable,0,0));
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * @Title: draw 
	 * @Description:  重绘自己
	 * @see com.baidu.mapapi.ItemizedOverlay#draw(android.graphics.Canvas, com.baidu.mapapi.MapView, boolean)
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}
	
	/**
	 * The background is cached under its resource id alone, so the first call for an id decides
	 * whether the cached image is scaled 1.2 times, for example from 40x50 to 48x60.
	 */
	private Drawable getTagImageInsertText2(String text,int backgroundId){
		Paint pnt = new Paint();
		pnt.setColor(Color.WHITE);
		pnt.setTypeface(Typeface.DEFAULT_BOLD);
		pnt.setTextAlign(Paint.Align.CENTER);
		pnt.setTextSize(textSize);//字体
		int index = text.indexOf("/");
		String key = String.valueOf(backgroundId);
		
		Bitmap resImg = BitmapManager.getBitmap(key);
		if(resImg == null){
			resImg = BitmapFactory.decodeResource(MyApp.getInstance().getResources(), backgroundId);
			if(index != -1){
				resImg = PhotoUtil.zoomBitmapByCanvasWithCenter(resImg, (int)(resImg.getWidth() * 1.2), (int)(resImg.getHeight() * 1.2));
			}
			BitmapManager.putBitmap(key, resImg);
		}
		
		Bitmap bitmap = BitmapManager.getBitmap(text + backgroundId);
		if(bitmap == null){
			// Draws on a mutable ARGB_8888 copy, so the shared cached background never gets text
			// painted onto it.
			resImg = resImg.copy(Bitmap.Config.ARGB_8888, true);
			Canvas cv = new Canvas(resImg);
			index = text.indexOf("/");//写字
			if(index != -1){
				String resultTxt = text.substring(0, index);
				int length = resultTxt.length();
				// Names longer than four characters are cut; for example, "ABCDEF" is drawn as
				// "ABCD".
				if(length >= 4){
					resultTxt = resultTxt.substring(0, 4);
				}
				// The first line sits a quarter of the height above center and the second a tenth
				// below it, both 7 px left of the horizontal center.
				cv.drawText(resultTxt, resImg.getWidth() / 2 - 7, resImg.getHeight() / 2 - resImg.getHeight() / 4, pnt);
				
				index += 1;
				if(index < text.length()){
					cv.drawText(text.substring(index), resImg.getWidth() / 2 - 7, resImg.getHeight() / 2 + resImg.getHeight() / 10, pnt);
				}
			}else{
				cv.drawText(text, resImg.getWidth() / 2 - 7, resImg.getHeight() / 2, pnt);
			}
		}else{
			resImg = bitmap;
		}
		
		BitmapDrawable bitmapDrawable = new BitmapDrawable(resImg);
		// Scales the bitmap for the display's density instead of the default density.
		bitmapDrawable.setTargetDensity(MyApp.getInstance().getResources().getDisplayMetrics());
		return ImageUtil.boundCenterBottom(bitmapDrawable,0,0);
	}
	
	public void addOverlayItem(OverlayItem item) {
		this.overlayItems.add(item);
		// Clears the focus index before populate so the base class does not keep an index into a
		// list that has changed.
		setLastFocusedIndex(-1);
		populate();
	}
	
	public void clearOverlayItem(){
		this.overlayItems.clear();
		setLastFocusedIndex(-1);
		populate();
	}
	
	@Override
	protected OverlayItem createItem(int index) {
		return overlayItems.get(index);
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return super.onTap(point, mapView);
	}
	
	/**
	 * Unlike addOverlayItem, this does not call populate, so the base class keeps the old count
	 * until a later populate call.
	 */
	public void removeAt(int index){
    	overlayItems.remove(index);
    }

	public int size() {
		return overlayItems.size();
	}
	private OverlayItem newFocus;
	/**
	 * Hides the popup, tells the listener it closed, and clears focus, so tapping the same marker
	 * again raises a focus change.
	 */
	public void setPopViewGone(){
		popView.setVisibility(View.GONE);
		if(popupShowListener != null){
			popupShowListener.handlePopupStatus(false,null);
		}
    	setLastFocusedIndex(-1);
        populate();
	}

	@Override
	public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
		MyLog.d("andymao", "onFocusChanged  onFocusChanged onFocusChanged");

		if (isHideDitail) {
			// 跳转到酒店详情页面
			if (item != null && !TextUtils.isEmpty(item.getSnippet())) {
				BMapMainActivity.mCurrentVisiblePopupItem = item; 
				// Fields are read from the end; for example, "Inn:12:29.3:120.1" gives id 12, lat
				// 29.3 and lon 120.1. A malformed number returns before any navigation.
				String[] params = item.getSnippet().split(":");
				try {
					Hotel2DMap.obj.setId(Long.parseLong(params[params.length - 3]));
					Log.i("msg","---------------------params[1]: "+Long.parseLong(params[params.length - 3]));
					Log.i("msg","---------------------obj id: "+Hotel2DMap.obj.getId());
					Hotel2DMap.obj.setLat(Double.parseDouble(params[params.length - 2]));
					Hotel2DMap.obj.setLon(Double.parseDouble(params[params.length - 1]));
				} catch (NumberFormatException e) {
					return;
				}
			}

			// Uses the Hotel2DMap instance if one exists, otherwise Main2DMap, and does nothing if
			// neither is set; a null item still reaches here with whatever Hotel2DMap.obj already
			// holds.
			if(Hotel2DMap.hotel2DMap != null){
				Hotel2DMap.gotoDetailActivity(Hotel2DMap.hotel2DMap);
			}else if(Main2DMap.main2Dmap != null){
				Hotel2DMap.gotoDetailActivity(Main2DMap.main2Dmap);
			}
		} else {
			showPopView(item);
		}
	}
	
	/**
	 * Always hides the popup and reports it closed first, then shows it again only when showPopup
	 * allows it.
	 */
	private void showPopView(OverlayItem overlayItem){
		popView.setVisibility(View.GONE);
		this.newFocus=overlayItem;
		if(popupShowListener != null){
			popupShowListener.handlePopupStatus(false,null);
		}
		if(showPopup){
		if((overlayItem != null && !MY_POSITION_FLAG.equals(overlayItem.getTitle())) && overlayItems!=null && overlayItems.size()>0){
			MapView.LayoutParams popupParams = (MapView.LayoutParams)popView.getLayoutParams();
			popupParams.point = overlayItem.getPoint();
			// The popup is raised by the marker's height so it sits above the bottom-anchored
			// marker.
			int markerHeight = overlayItem.getMarker(overlayItems.indexOf(overlayItem)).getIntrinsicHeight();
			popupParams.y = -markerHeight;
			if(overlayItem.getSnippet() != null){
				String[] fields = overlayItem.getSnippet().split(":");
				TextView nameText = (TextView)popView.findViewById(R.id.nameText);
				// This method only ever hides the detail button and never makes it visible again.
				if(!this.isShowDetailButton){
					popView.findViewById(R.id.detailButton).setVisibility(View.GONE);
				}
				if((fields != null) && (fields.length) >0){
					nameText.setText(fields[0]);
				}
			}
			popView.setVisibility(View.VISIBLE);
			if(popupShowListener != null){
				popupShowListener.handlePopupStatus(true,overlayItem);
			}
		}else if(overlayItem != null && MY_POSITION_FLAG.equals(overlayItem.getTitle())){
			MapView.LayoutParams popupParams = (MapView.LayoutParams)popView.getLayoutParams();
			popupParams.point = overlayItem.getPoint();
			int markerHeight = overlayItem.getMarker(overlayItems.indexOf(overlayItem)).getIntrinsicHeight();
			popupParams.y = -markerHeight;
			popView.findViewById(R.id.detailButton).setVisibility(View.GONE);
			TextView nameText = (TextView)popView.findViewById(R.id.nameText);
			// Converts back from microdegrees, for example 29300000 to 29.3.
			nameText.setText(overlayItem.getPoint().getLatitudeE6() / 1E6+":"+overlayItem.getPoint().getLongitudeE6() / 1E6);
			popView.setVisibility(View.VISIBLE);
		}
	}
	}
	
	/**
	 * Called with true and the item when the popup is shown, and with false and null when it is
	 * hidden.
	 */
	public interface PopupShowListenner{
		void handlePopupStatus(boolean isShow,OverlayItem overlayItem);
	}
	private PopupShowListenner popupShowListener;

	public PopupShowListenner getPopupShowListener() {
		return popupShowListener;
	}

	public void setPopupShowListener(PopupShowListenner popupShowListener) {
		this.popupShowListener = popupShowListener;
	}

}
