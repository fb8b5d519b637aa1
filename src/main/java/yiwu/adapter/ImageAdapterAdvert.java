/*
 * Feeds a looping advert banner Gallery. It reports Integer.MAX_VALUE items and reduces every
 * position modulo the size of imageUrls, so scrolling wraps round the same images. Images load
 * through an ImageFetcher backed by a memory and disk cache, with advert_default shown while
 * loading. Each bind also calls changePointView on the context, so the context must be a
 * MainPageActivity. A tap on an image takes the SysAdInfo at the same reduced index and builds an
 * Intent from its refType. The order of myList must therefore match the order of imageUrls.
 */
package yiwu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.MyLog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.advert.SysAdInfo;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class ImageAdapterAdvert extends BaseAdapter {

	/**
	 * Ad records, indexed with the same modulo as imageUrls, so entry i must describe image i.
	 */
	private List<SysAdInfo> myList;
	/**
	 * Stays null until setImageUrls is called. getView returns a blank item while it is null or
	 * empty.
	 */
	private List<String> imageUrls;
	
	private Context context;
	private ImageFetcher mImageFetcher;
	
	public ImageAdapterAdvert(List<SysAdInfo> myList,Context  context){
		this.myList = myList;
		this.context = context;
		
		// Lets the mHandler callback refresh this adapter after a background download.
		self = this;

		// The cache is keyed under "hotel" and may use up to 30% of app memory.
		// initDiskCacheOnCreate opens the disk cache as soon as the cache is created.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "hotel");
		cacheParams.setMemCacheSizePercent(0.30f); // Set memory cache to 30% of app memory
		
		cacheParams.initDiskCacheOnCreate = true;
		mImageFetcher = new ImageFetcher(context, 300);
		// Shown in each ImageView until its download completes.
		mImageFetcher.setLoadingImage(R.drawable.advert_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	public List<SysAdInfo> getMyList() {
		return myList;
	}

	public void setMyList(List<SysAdInfo> myList) {
		this.myList = myList;
	}

	public void setImageUrls(List<String> imageUrls) {
		this.imageUrls = imageUrls;
	}

	/**
	 * Gives the owner access to the fetcher and the cache it holds.
	 */
	public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}
	
	public int getCount() {
		// effectively endless so the gallery can loop
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		// Example: with 3 URLs, position 7 maps to 7 % 3 = 1. A null list throws
		// NullPointerException, and an empty list makes the modulo throw ArithmeticException.
		return imageUrls.get(position%imageUrls.size());
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(R.layout.item, null);
			// FILL_PARENT in both directions makes each banner item fill the Gallery.
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			convertView.setLayoutParams(params);
		}
		// The listener logs and returns false, so the touch is not consumed and the Gallery can
		// still scroll and deliver the click.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				MyLog.i("qiandaohu0927:1111");
				return false;
			}
		});
		TextView textView = (TextView) convertView.findViewById(R.id.gallery_text);
		// The caption stays hidden; the setText calls below change its text but not its
		// visibility.
		textView.setVisibility(View.GONE);
		// Returning here avoids a modulo by zero when there are no URLs.
		if(imageUrls==null || imageUrls.size()<=0) return convertView;
		textView.setText(new StringBuilder().append(position%imageUrls.size()).append(" sdfsdfdsfdf").toString());
		textView.setBackgroundColor(Color.argb(200, 135, 135, 152));

		ImageView imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    String imageUrl = imageUrls.get(position%imageUrls.size());
	    // For an empty URL no load is requested, so the ImageView is left as it was, including on
	    // a recycled view.
	    if (!TextUtils.isEmpty(imageUrl)) {
	    	mImageFetcher.loadImage(imageUrl, imageView);
	    }
	    
	    textView.setText(new StringBuilder().append(position%imageUrls.size()).append(" sdfsdfdsfdf").toString());
	    
	    ((MainPageActivity) context).changePointView(position%imageUrls.size());
	    
	    // A new listener is attached on every bind, replacing the one from any earlier position.
	    imageView.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View view) {
	    		Intent intent = null;
	    		// With no ad records, a tap does nothing.
	    		if(myList==null) return;
	    		SysAdInfo curSysAdInfo =null;
	    		try{
	    			// Uses the image count for the modulo, so a myList shorter than imageUrls
	    			// throws IndexOutOfBoundsException, which the catch below absorbs.
	    			curSysAdInfo =myList.get(position%imageUrls.size());
	    			if(curSysAdInfo==null) return;
	    			// refType -1 opens redirectUrl with ACTION_VIEW. 4 opens the restaurant
	    			// detail, 11 and 1 open the attraction detail with type 0 or 1, and 2 opens
	    			// the hotel detail with zero coordinates. Any other value starts nothing.
	    			int refType = curSysAdInfo.getRefType();
	    			if(refType==-1){
	    				intent = new Intent();
	    				intent.setAction("android.intent.action.VIEW");    
	    				Uri content_url = Uri.parse(curSysAdInfo.getRedirectUrl());   
	    				intent.setData(content_url);    
	    			}else
	    			if(refType==4){
	    				intent = new Intent(context, RestaurantDetailActivity.class);
	    				intent.putExtra("id", curSysAdInfo.getRefId());
	    				intent.putExtra("type", 1);
	    			}else
	    			if(refType==11){
	    				intent = new Intent(context, AttractionDetailActivity.class);
	    				intent.putExtra("id", new Long(curSysAdInfo.getRefId()));
	    				intent.putExtra("type", 0);
	    			}else
	    			if(refType==2){
	    				intent = new Intent(context, HotelDetailActivity.class);
	    				intent.putExtra("hotelID", new Long(curSysAdInfo.getRefId()));
	    				intent.putExtra("longitude", 0d);
	    				intent.putExtra("latitude", 0d);
	    			}else
	    			if(refType==1){
	    				intent = new Intent(context, AttractionDetailActivity.class);
	    				intent.putExtra("id", new Long(curSysAdInfo.getRefId()));
	    				intent.putExtra("type", 1);
	    			}
	    			
	    			// startActivity throws ActivityNotFoundException when no app handles the URL;
	    			// that exception is also caught below.
	    			if(intent!=null)
	    				context.startActivity(intent);
	    		}catch(Exception e){
	    			e.printStackTrace();
	    		}
	    	}
		});
		
		return convertView;
	}
	
	
	 /**
	  * Downloads the bitmap at params[0] off the UI thread and stores it in
	  * MainPageActivity.imagesCache under its URL. It then posts message 0 so that mHandler
	  * refreshes the adapter. onPostExecute stores the bitmap as a tag on resultView.
	  */
	 class LoadImageTask extends AsyncTask<String, Void, Bitmap> {
			private View resultView;
		 
			LoadImageTask(View resultView){
				this.resultView = resultView;
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				resultView.setTag(result);
			}

			@Override
			protected Bitmap doInBackground(String... params) {
				
				URL url;
				URLConnection conn;
				Bitmap image = null;
				try {
					url = new URL(params[0]);
					conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					// decodeStream returns null for data it cannot decode, and that null is cached
					// and returned as well.
					image =  BitmapFactory.decodeStream(is);
					is.close();
					
					((MainPageActivity) context).imagesCache.put(params[0], image);
					// Hands the refresh to mHandler, because notifyDataSetChanged must not be
					// called from this background thread.
					Message m = new Message();
					m.what=0;
					mHandler.sendMessage(m);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return image;
			}
			
		}
	 
		/**
		 * Created without a Looper, so it is bound to the thread that constructs the adapter.
		 * Message 0 triggers notifyDataSetChanged; any exception is swallowed.
		 */
		private Handler mHandler =  new Handler(){
			public void handleMessage(Message msg) {
				try{
					switch (msg.what) {
					case 0:
						self.notifyDataSetChanged();
						break;
					}
					super.handleMessage(msg);
				}catch(Exception ex){
					
				}
			}
		};
		private ImageAdapterAdvert self;
}
