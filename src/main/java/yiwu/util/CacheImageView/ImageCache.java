/*
 * Holds pictures for ImageFetcher at two levels: an LruCache of bitmaps keyed by URL, and a folder
 * of downloaded files, each named by the MD5 text of its URL. getInstance builds the cache, or
 * returns the one a retained fragment kept for the same screen. The disk methods share diskLock
 * and open the folder on demand. Trimming deletes the oldest-modified files until the folder fits
 * DISK_CACHE_SIZE.
 */
package yiwu.util.CacheImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import yiwu.util.MD5Code;

/**
 * The two caches behind an ImageFetcher: decoded bitmaps in memory (least recently used ones
 * are dropped first) and the downloaded picture files on disk, one file per URL in a folder of
 * the app's cache directory. The disk part is opened on first use, or as soon as the cache is
 * set up when ImageCacheParams.initDiskCacheOnCreate is set; a closed one opens again on its next
 * use.
 */
public class ImageCache {

	private static final String TAG = "ImageCache";

	/** Memory cache size in KB when none is set. */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 5;

	/** Disk cache size in bytes; the oldest files go first when it is exceeded. */
	private static final long DISK_CACHE_SIZE = 1024 * 1024 * 10;

	/**
	 * Settings of one cache: its folder name, its share of the memory and when to open the disk
	 * part.
	 */
	public static class ImageCacheParams {
		/** In KB. */
		private int memCacheSize = DEFAULT_MEM_CACHE_SIZE;
		private File diskCacheDir;
		/** Open the disk cache when the cache is set up rather than at the first load. */
		public boolean initDiskCacheOnCreate = false;

		/**
		 * @param uniqueName folder of the disk cache under the app's cache directory; screens
		 *            using the same name share the files
		 */
		public ImageCacheParams(Context context, String uniqueName) {
			diskCacheDir = new File(context.getCacheDir(), uniqueName);
		}

		/**
		 * Gives the memory cache this share of the app's maximum memory, e.g. 0.3f for 30%.
		 */
		public void setMemCacheSizePercent(float percent) {
			// maxMemory is in bytes, so dividing by 1024 gives KB to match sizeOf; e.g. 0.25f of a
			// 67,108,864-byte heap gives 16,384 KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskCacheDir;
	private final boolean initDiskCacheOnCreate;
	private final Object diskLock = new Object();
	/** False until opened, and again after close or when the folder can't be made. */
	private boolean diskOpen = false;

	private ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		initDiskCacheOnCreate = params.initDiskCacheOnCreate;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts a bitmap's pixel bytes in KB, at least 1, so even a tiny bitmap uses up
				// room; e.g. 400 rows of 1,600 bytes give 640,000 / 1024 = 625 KB.
				return Math.max(1, bitmap.getRowBytes() * bitmap.getHeight() / 1024);
			}
		};
	}

	/**
	 * The cache for these settings. With a FragmentManager the cache is kept in a retained
	 * fragment, so a screen recreated after a rotation gets its earlier cache back; with null a
	 * new cache is made.
	 */
	public static ImageCache getInstance(FragmentManager fragmentManager, ImageCacheParams params) {
		// Without a FragmentManager nothing survives a recreated screen, and every call returns a
		// separate cache.
		if (fragmentManager == null) {
			return new ImageCache(params);
		}
		RetainFragment retainFragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
		if (retainFragment == null) {
			retainFragment = new RetainFragment();
			// commitAllowingStateLoss lets the add go through even after the screen has saved its
			// state; the cache is put in the new fragment object below right away.
			fragmentManager.beginTransaction().add(retainFragment, TAG).commitAllowingStateLoss();
		}
		// A fragment found after a rotation already holds its cache, so params are ignored then
		// and the settings of the first call win.
		if (retainFragment.imageCache == null) {
			retainFragment.imageCache = new ImageCache(params);
		}
		return retainFragment.imageCache;
	}

	boolean isInitDiskCacheOnCreate() {
		return initDiskCacheOnCreate;
	}

	Bitmap getBitmapFromMemCache(String url) {
		return memoryCache.get(url);
	}

	void addBitmapToMemCache(String url, Bitmap bitmap) {
		memoryCache.put(url, bitmap);
	}

	/**
	 * Opens the disk cache if it is not open: makes its folder and trims it to size. Slow:
	 * called off the main thread.
	 */
	void initDiskCache() {
		synchronized (diskLock) {
			// A call while already open does nothing; if the folder neither exists nor can be
			// made, diskOpen stays false and the disk methods below skip their work.
			if (!diskOpen && (diskCacheDir.isDirectory() || diskCacheDir.mkdirs())) {
				diskOpen = true;
				// Trims on opening, so a folder left over the limit by an earlier session is cut
				// back before use.
				trimDiskCache();
			}
		}
	}

	/** The cached file of url, or null when there is none or the disk cache is not open. */
	File getFileFromDiskCache(String url) {
		initDiskCache();
		synchronized (diskLock) {
			if (!diskOpen) {
				return null;
			}
			File file = diskFile(url);
			return file.isFile() ? file : null;
		}
	}

	/** Stores the downloaded bytes of url, when the disk cache is open. */
	void addToDiskCache(String url, byte[] data) {
		initDiskCache();
		synchronized (diskLock) {
			if (!diskOpen) {
				return;
			}
			File file = diskFile(url);
			// Writes to a .tmp file and then renames it into place, so the final name only appears
			// once the write is complete; a failed write or rename deletes the temporary file.
			File tmp = new File(diskCacheDir, file.getName() + ".tmp");
			try {
				FileOutputStream out = new FileOutputStream(tmp);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				if (!tmp.renameTo(file)) {
					tmp.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				tmp.delete();
			}
		}
	}

	/** Empties the memory cache and deletes the disk cache files. */
	void clearCache() {
		memoryCache.evictAll();
		synchronized (diskLock) {
			// Runs whether or not the disk part is open and leaves diskOpen as it is.
			File[] files = diskCacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	/** Brings the disk cache back within its size. */
	void flush() {
		synchronized (diskLock) {
			if (diskOpen) {
				trimDiskCache();
			}
		}
	}

	/** Trims and closes the disk cache; the memory cache stays. */
	void close() {
		synchronized (diskLock) {
			if (diskOpen) {
				trimDiskCache();
			}
			// Set to false even when already closed; the next get or add reopens the disk part
			// through initDiskCache.
			diskOpen = false;
		}
	}

	private File diskFile(String url) {
		return new File(diskCacheDir, new MD5Code().getMD5ofStr(url));
	}

	private void trimDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		if (total <= DISK_CACHE_SIZE) {
			return;
		}
		// Oldest lastModified first. The comparator returns the sign of the difference, because
		// casting a long difference to int could overflow for times far apart.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long diff = a.lastModified() - b.lastModified();
				return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
			}
		});
		// Deletes from the oldest until the total fits; e.g. 12 MB of files loses old files until
		// at most 10 MB remain.
		for (int i = 0; i < files.length && total > DISK_CACHE_SIZE; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/** Keeps an ImageCache across a configuration change of its screen. */
	public static class RetainFragment extends Fragment {
		private ImageCache imageCache;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Keeps this fragment object, and so its imageCache, alive while the activity is
			// recreated.
			setRetainInstance(true);
		}
	}
}
