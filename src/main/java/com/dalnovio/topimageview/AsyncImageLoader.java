/*
 * Loads drawables by URL, each request on its own new thread. Results go into one static map of
 * soft references keyed by URL and shared by every instance. A cached drawable is returned at
 * once; otherwise null is returned and the result arrives later through ImageCallback.
 */
package com.dalnovio.topimageview;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {  
	// SoftReference是软引用，是为了更好的为了系统回收变量  
	private static HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();  
	public Drawable loadDrawable(final String imageUrl, final ImageView imageView, final ImageCallback imageCallback) {  
		synchronized (imageCache) {
		if (imageCache.containsKey(imageUrl)) {  
		// 从缓存中获取
		SoftReference<Drawable> softReference = imageCache.get(imageUrl); 
		// A soft reference the collector has cleared gives null here, so the request falls through
		// and the image is fetched again.
		Drawable drawable = softReference.get();  
		if (drawable != null) {  
		    return drawable;  
		}  
		} 
		}
		// 建立新一个用于从互联网获取图片的线程  
		Thread thread = new Thread() {  
		    @Override  
		    public void run() { 
		    	Drawable drawable=null;
		    	try
		    	{
		    		  drawable  =ImageGetUtils.geRoundDrawableFromUrl(imageUrl, 0);
		    	} catch (Exception e) {
                    System.gc();
                    e.printStackTrace();
                }

		        synchronized (imageCache) {
		            imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
		        }
		        // Runs on the worker thread, not the UI thread. A failed load passes null to the
		        // callback.
		        imageCallback.imageLoaded(drawable, imageView, imageUrl);  
		    }  
		};  
		thread.start();  
		return null;  
	}  
	public interface ImageCallback {  
		public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl);  
	}  

}
