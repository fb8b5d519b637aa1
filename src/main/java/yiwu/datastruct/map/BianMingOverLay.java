/*
 * Builds a map overlay of price-labelled items from MapCommonData, handing mapView, defaultMarker
 * and listener to the MyItemizdMapApiOvelay constructor and storing items through its
 * addOverlayItem. Each item gets a placeholder drawable whose background task fetches and decodes
 * an image and, on the UI thread, installs it as that item's marker.
 */
package yiwu.datastruct.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.List;

public class BianMingOverLay extends MyItemizdMapApiOvelay {

	public BianMingOverLay(MapView mapView, Drawable defaultMarker,	View.OnClickListener listener,List<MapCommonData> dataList) {
		super(mapView, defaultMarker, listener);
		if(dataList!=null){
			for(MapCommonData data : dataList){
				// The title is the price after a yen sign, e.g. price 15 gives ￥15; coordinates
				// are scaled to integer microdegrees.
				OverlayItem overlayItem = new OverlayItem(new GeoPoint(
						(int)(data.getLatitude()*1E6),
						(int)(data.getLongitude()*1E6)), "￥"+data.getPrice(), 
						data.getName()+":"+data.getId()+":"+data.getLatitude()+":"+data.getLongitude());
					String url = "";
					overlayItem.setMarker(new AsyncDrawable(url, overlayItem));	
					addOverlayItem(overlayItem);
			}
		}
	}
	private static class AsyncDrawable extends BitmapDrawable{
		private String mUrl;
		private OverlayItem oItem;
		/**
		 * Written on the background thread and read by onPostExecute on the UI thread.
		 */
		private Bitmap bitmap;
		public AsyncDrawable(String url,OverlayItem item){
			mUrl = url;
			oItem = item;
			ImageGetter getter = new ImageGetter();
			getter.execute();
		}
		
		class ImageGetter extends AsyncTask<Void, Void, Void>{
			@Override
			protected Void doInBackground(Void... params) {
				BufferedInputStream bis = null;
				// Any failure is swallowed, leaving bitmap null so the placeholder marker stays.
				try {
					bis = new BufferedInputStream(HttpUtil.getInputstram(mUrl));
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					options.inJustDecodeBounds = false;
					options.inInputShareable = true;
					options.inPurgeable = true;
					// Decodes the whole response at full size with 4 bits per channel, with no
					// bounds pass or sampling.
					bitmap = BitmapFactory.decodeStream(bis, null, options);
				} catch (Exception e) {
				}finally{
					try {
						if(bis!=null){
							bis.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				if(bitmap!=null){
					BitmapDrawable drawable = new BitmapDrawable(bitmap);
					oItem.setMarker(drawable);
				}
				super.onPostExecute(result);
			}
		}
	}
}
