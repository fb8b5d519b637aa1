package com.dalnovio.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import yiwu.util.PhotoUtil;

/**
 * Two-level bitmap cache: a bounded hard-reference map, then an unbounded soft-reference map, then
 * a JPEG file on external storage.
 */
public class BitmapManager {
	 

    private static boolean isLocalStore = false;
    public static int HARD_CACHE_CAPACITY = 64;
    private static boolean isset = false;
 
    /**
     * accessOrder is false, so the map keeps insertion order; getBitmap re-inserts a hit so that
     * recently read entries are evicted last.
     */
    private static final HashMap<String, Bitmap> sHardBitmapCache = new LinkedHashMap<String, Bitmap>(
    		HARD_CACHE_CAPACITY, 0.7f, false) {
        private static final long serialVersionUID = -57738079457331894L;

        @Override
        protected boolean removeEldestEntry(
                Map.Entry<String, Bitmap> eldest) {
            // The limit is read on every insert, so a later setCapacity changes the bound; with
            // 64, the 65th put moves the oldest entry to the soft map.
            if (size() > HARD_CACHE_CAPACITY) {
                // Entries push-out of hard reference cache are transferred to
                // soft reference cache
                if(sSoftBitmapCache != null && eldest != null){
                	sSoftBitmapCache.put(eldest.getKey(),
                			new SoftReference<Bitmap>(eldest.getValue()));
                }
                
                super.removeEldestEntry(eldest);
                return true;
            } else
                return false;
        }
    };
    
    /**
     * Entries here stay until the garbage collector clears the referent or cleanBitmap runs; with
     * the default capacity of 64 the initial size is 32.
     */
    private final static ConcurrentHashMap<String, SoftReference<Bitmap>> sSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(
    		HARD_CACHE_CAPACITY / 2);
 
    /**
     * Only the first call takes effect; later calls are ignored.
     */
    public static void setCapacity(int capacity){
    	if(!isset){
    		HARD_CACHE_CAPACITY = capacity;
    		isset = true;
    	}
    }
    
    /**
     * When true, putBitmap also writes each bitmap through PhotoUtil.saveBitmap.
     */
    public static void setLocalStore(boolean isLocalStore){
    	BitmapManager.isLocalStore = isLocalStore;
    }
    
    /**
     * @param id
     *            The id of the bitmap in the cache
     * @return The cached bitmap, otherwise the one read from the SD card
     */
    public static Bitmap getBitmap(String id) {
        // First try the hard reference cache
        synchronized (sHardBitmapCache) {
            final Bitmap bitmap = sHardBitmapCache.get(id);
            if (bitmap != null) {
                // Bitmap found in hard cache
                // Move element to the end, so that it is removed last
                sHardBitmapCache.remove(id);
                sHardBitmapCache.put(id, bitmap);
                return bitmap;
            }
        }
        // Then try the soft reference cache
        SoftReference<Bitmap> bitmapReference = null;
        try{
        	if(sSoftBitmapCache != null)
        		bitmapReference = sSoftBitmapCache.get(id);	
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        
        if (bitmapReference != null) {
            final Bitmap bitmap = bitmapReference.get();
            if (bitmap != null) {
                // Bitmap found in soft cache
                return bitmap;
            } else {
                // Soft reference has been Garbage Collected
                sSoftBitmapCache.remove(id);
            }
        }
     
        String path = Environment.getExternalStorageDirectory()  
				.getAbsolutePath(); 
      	// For id "a1" this reads <external storage>/dalnovioDownload/a1.jpg; disk results are not put
      	// back into either cache.
      	String pathupload = path+"/dalnovioDownload/"+id+".jpg";
      	return PhotoUtil.getBitmapFromSDCard(pathupload);
    }
 
    /**
     * 方法描述：将图片加入缓存，需要时同时保存到本地。
     */
    public static void putBitmap(String id, Bitmap bitmap) {
        // The save runs while the lock is held, so readers of the hard cache wait until it
        // finishes.
        synchronized (sHardBitmapCache) {
            sHardBitmapCache.put(id, bitmap);
            if(BitmapManager.isLocalStore){
            	try {
					PhotoUtil.saveBitmap(id, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
    }
    
    /**
     * 方法描述：释放图片占用的内存
     */
    public static void cleanBitmap(){
    	// The soft map is cleared outside the lock because ConcurrentHashMap handles its own
    	// concurrency.
    	sSoftBitmapCache.clear();

        synchronized (sHardBitmapCache) {
        	sHardBitmapCache.clear();
        }
        System.gc();
    }
}
