/*
 * Fills ImageViews by pairing an ImageCache with a shared two-thread executor. loadImage runs on
 * the main thread: it cancels the view's earlier job, then either shows a memory hit directly or
 * shows loadingBitmap and queues a LoadJob recorded in pendingJobs. The job waits while work is
 * paused, fetches from disk or network, stores the bitmap in memory and posts it back to the main
 * thread, where only the view's latest job may set the picture. The cache methods pass their
 * ImageCache call to the same executor, so disk work stays off the main thread.
 */
package yiwu.util.CacheImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import yiwu.util.PhotoUtil;

/**
 * Loads pictures from URLs into ImageViews. A picture in the memory cache is shown at once;
 * otherwise the view shows the loading image while a background thread takes the picture from
 * the disk cache or downloads it, decodes it at about imageSize x imageSize and posts it to the
 * view. If loadImage has been called for the view again meanwhile, or the load fails, the view
 * is left as it is.
 */
public class ImageFetcher {

	/**
	 * In milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Shared by all fetchers: two loads at a time, on low-priority daemon threads that never keep
	 * the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "ImageFetcher");
					thread.setDaemon(true);
					thread.setPriority(Thread.MIN_PRIORITY);
					return thread;
				}
			});

	private final Context context;
	private final int imageSize;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** The latest load asked for each view (main thread only). */
	private final Map<ImageView, LoadJob> pendingJobs = new WeakHashMap<ImageView, LoadJob>();

	private ImageCache imageCache;
	private Bitmap loadingBitmap;

	private final Object pauseLock = new Object();
	private boolean pauseWork = false;
	/**
	 * volatile because worker threads and the main-thread post read it without holding pauseLock.
	 */
	private volatile boolean exitTasksEarly = false;

	/**
	 * @param imageSize pictures are decoded at about this width and height, in pixels
	 */
	public ImageFetcher(Context context, int imageSize) {
		// Keeps the application context, so the fetcher does not hold a screen in memory.
		this.context = context.getApplicationContext();
		this.imageSize = imageSize;
	}

	/** The picture shown while a load runs, and left in place when it fails. */
	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Sets up the caches (see ImageCache.getInstance for fragmentManager, which may be null).
	 * With initDiskCacheOnCreate the disk cache is opened now, in the background.
	 */
	public void addImageCache(FragmentManager fragmentManager,
			ImageCache.ImageCacheParams cacheParams) {
		imageCache = ImageCache.getInstance(fragmentManager, cacheParams);
		// A cache taken from a retained fragment keeps the flag from its first setup.
		if (imageCache.isInitDiskCacheOnCreate()) {
			final ImageCache cache = imageCache;
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.initDiskCache();
				}
			});
		}
	}

	/**
	 * Shows the picture at data (its toString() is the URL) in imageView. Null data shows the
	 * loading image.
	 */
	public void loadImage(Object data, ImageView imageView) {
		// Cancelling first means a reused list view never shows an older picture: even if the old
		// job finishes, its post fails the pendingJobs check.
		LoadJob previous = pendingJobs.remove(imageView);
		if (previous != null) {
			previous.cancelled = true;
		}
		if (data == null) {
			imageView.setImageBitmap(loadingBitmap);
			return;
		}
		String url = String.valueOf(data);
		// Without addImageCache, every load goes to the network and nothing is cached.
		Bitmap bitmap = imageCache == null ? null : imageCache.getBitmapFromMemCache(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Set before queueing, so a reused view does not keep showing its previous row's picture
		// while it waits.
		imageView.setImageBitmap(loadingBitmap);
		LoadJob job = new LoadJob(url, imageView);
		pendingJobs.put(imageView, job);
		EXECUTOR.execute(job);
	}

	/** While true (e.g. during a fling) loads wait before they start. */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseLock) {
			this.pauseWork = pauseWork;
			if (!pauseWork) {
				// Only clearing the pause wakes waiting jobs, and each then rechecks its loop
				// condition.
				pauseLock.notifyAll();
			}
		}
	}

	/**
	 * While true (the screen is paused) loads that have not started end without loading, and
	 * finished ones are not shown. Also ends a pause.
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Ending the pause wakes jobs blocked in wait, so they see exitTasksEarly and return.
		setPauseWork(false);
	}

	/** Brings the disk cache within its size, in the background. */
	public void flushCache() {
		final ImageCache cache = imageCache;
		if (cache != null) {
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.flush();
				}
			});
		}
	}

	/** Closes the disk cache, in the background. */
	public void closeCache() {
		final ImageCache cache = imageCache;
		if (cache != null) {
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.close();
				}
			});
		}
	}

	/** Empties the memory cache now and deletes the disk cache files in the background. */
	public void clearCache() {
		final ImageCache cache = imageCache;
		if (cache != null) {
			EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					cache.clearCache();
				}
			});
		}
	}

	/** Disk cache first, then the network; null when neither gives a picture. */
	private Bitmap fetch(String url) {
		if (imageCache != null) {
			File file = imageCache.getFileFromDiskCache(url);
			if (file != null) {
				Bitmap bitmap = PhotoUtil.decodeImage(file.getPath(), imageSize, imageSize);
				// A cached file that will not decode falls through to a fresh download, which
				// replaces the file if the new bytes decode.
				if (bitmap != null) {
					return bitmap;
				}
			}
		}
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		Bitmap bitmap = decode(data);
		// Only bytes that decode are written to disk, so a broken or non-picture answer is never
		// cached.
		if (bitmap != null && imageCache != null) {
			imageCache.addToDiskCache(url, data);
		}
		return bitmap;
	}

	private static byte[] download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (RuntimeException e) {
			// a malformed URL or an unknown scheme
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Decodes with the largest power-of-two subsampling that keeps at least imageSize. */
	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		// This pass reads only the bounds and allocates no pixels; a width or height of 0 or less
		// means BitmapFactory could not read the bytes as a picture.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while both sides would still be at least imageSize; e.g. 1600×1200
		// with imageSize 300 stops at sample 4 (400×300), since 8 would give 200×150.
		while (options.outWidth / (sample * 2) >= imageSize
				&& options.outHeight / (sample * 2) >= imageSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** One load for one view; its result is shown only if it is still the view's latest load. */
	private class LoadJob implements Runnable {
		private final String url;
		private final WeakReference<ImageView> imageViewRef;
		private volatile boolean cancelled = false;

		LoadJob(String url, ImageView imageView) {
			this.url = url;
			this.imageViewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		public void run() {
			synchronized (pauseLock) {
				// Loops because notifyAll wakes every waiting job, and each must recheck the
				// pause, exit and cancel flags.
				while (pauseWork && !exitTasksEarly && !cancelled) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						// An interrupt ends the job without loading or showing anything.
						return;
					}
				}
			}
			if (exitTasksEarly || cancelled) {
				return;
			}
			final Bitmap bitmap = fetch(url);
			if (bitmap == null) {
				return;
			}
			// Stored in memory even if the view has moved on, so the next request for this URL is
			// a memory hit.
			if (imageCache != null) {
				imageCache.addBitmapToMemCache(url, bitmap);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ImageView imageView = imageViewRef.get();
					// Runs on the main thread, where pendingJobs is kept. exitTasksEarly is read
					// again because it may have been set after the fetch, and only the view's
					// current job sets the bitmap.
					if (imageView != null && !exitTasksEarly
							&& pendingJobs.get(imageView) == LoadJob.this) {
						pendingJobs.remove(imageView);
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
