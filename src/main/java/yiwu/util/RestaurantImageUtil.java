/*
 * Loads restaurant images into ImageViews through a shared ImageFetcher backed by a memory and
 * disk cache. The constructor configures the cache once; loadImage then delegates each request.
 */
package yiwu.util;

import android.app.Activity;
import android.widget.ImageView;

import yiwu.activity.R;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class RestaurantImageUtil {

	private ImageFetcher mImageFetcher;

	public RestaurantImageUtil(Activity activity) {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				activity, "restaurant");
		// Memory cache gets 30 percent of the available budget; the disk cache is opened at
		// creation instead of on first use.
		cacheParams.setMemCacheSizePercent(0.3f);
		cacheParams.initDiskCacheOnCreate = true;
		int mImageThumbSize = 300;
		// Images are fetched at a 300 pixel thumbnail size and show the default photo drawable
		// until loaded.
		mImageFetcher = new ImageFetcher(activity, mImageThumbSize);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}

	public void loadImage(Object data, ImageView imageView) {
		mImageFetcher.loadImage(data, imageView);
	}

}
