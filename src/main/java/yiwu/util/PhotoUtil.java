/*
 * Decodes pictures from file paths with power-of-two subsampling through decodeSampled, then
 * shrinks, centres or crops them; drawCentered does the cover/fit drawing for several public entry
 * points. Results are written as JPEG through saveJpeg, which makes missing folders, either to a
 * fixed /sdcard path or to folders under the external storage directory. A file can also be
 * uploaded through HttpSimpleUpload. Every method is static and keeps no state between calls, and
 * several public methods only delegate to others.
 */
package yiwu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: reading pictures from the sdcard at a bounded size, scaling and cropping them,
 * saving them as JPEG files, and uploading one.
 * <p>
 * The "...HWLimit" readers decode with the largest power-of-two subsampling that still leaves
 * the picture at least width x height, so no more memory is used than the target needs.
 */
public class PhotoUtil {

	/** Where saveMyBitmap and createFile write, as the callers name it. */
	private static final String SDCARD = "/sdcard/";

	/** Folder under the external storage for pictures saved by the user (saveBitmap). */
	private static final String DOWNLOAD_DIR = "/dalnovioDownload/";

	/** Folder under the external storage for pictures waiting to be uploaded. */
	private static final String UPLOAD_POOL_TEMP_DIR = "/gongwan/uploadpooltemp/";

	/**
	 * Range 0–100 for Bitmap.compress; every JPEG written here uses it.
	 */
	private static final int JPEG_QUALITY = 90;

	/** Free space needed on the sdcard before a photo is taken. */
	private static final long MIN_FREE_SPACE = 1024 * 1024;

	/** The picture file at path at full size, or null when it is missing or not a picture. */
	public static Bitmap getBitMapFromSdcard(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** Same as getBitMapFromSdcard. */
	public static Bitmap getBitmapFromSDCard(String path) {
		return getBitMapFromSdcard(path);
	}

	/**
	 * Reads the picture at path subsampled to about width x height.
	 *
	 * @param fitInside true: the result is then scaled down, keeping its proportions, to fit
	 *            inside width x height; false: only subsampled, so it may be up to twice as
	 *            large
	 * @return null when the file is missing or not a picture
	 */
	public static Bitmap getBitMapFromSdcardHWLimit(String path, int width, int height,
			boolean fitInside) {
		// decodeSampled can return up to nearly twice the target on each side; the fitInside
		// branch below removes that excess.
		Bitmap bitmap = decodeSampled(path, width, height);
		if (bitmap == null || !fitInside) {
			return bitmap;
		}
		// Example: a 640x480 target and a decoded 1000x600 picture give scale = min(0.64, 0.8) =
		// 0.64, so the result is 640x384. A picture already inside the box (scale >= 1) is
		// returned as decoded and never enlarged.
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Math.max(1, ...) keeps a very thin picture from rounding down to a side of 0 pixels.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * Reads the picture at path and draws it on a width x height canvas, centred.
	 *
	 * @param fitInside true: the whole picture is shown, with empty (transparent) margins;
	 *            false: it fills the canvas and what sticks out is cut off
	 * @return null when the file is missing or not a picture
	 */
	public static Bitmap getBitMapFromSdcardByCanvasHWLimit(String path, int width, int height,
			boolean fitInside) {
		Bitmap bitmap = decodeSampled(path, width, height);
		if (bitmap == null) {
			return null;
		}
		// The flag is inverted because drawCentered's parameter means cover: fitInside true draws
		// the whole picture with margins.
		return drawCentered(bitmap, width, height, !fitInside);
	}

	/**
	 * Reads the picture at srcPath, scales it to the given height and cuts the middle width out
	 * of it (a narrower picture keeps its width), and saves the result as a JPEG at destPath.
	 *
	 * @return the cut picture (also when saving failed), or null when srcPath is not a picture
	 */
	public static Bitmap getBitMapFromSdcardHLimitWCenter(String srcPath, String destPath,
			int width, int height) {
		// A width of 1 lets only the height limit the subsampling, so the decoded height stays at
		// least height whenever the source is that tall.
		Bitmap bitmap = decodeSampled(srcPath, 1, height);
		if (bitmap == null) {
			return null;
		}
		// Example: a decoded 1200x800 picture with height 400 gives scale 0.5 and 600x400; with
		// width 300 the cut then starts at x = (600 - 300) / 2 = 150. A source shorter than height
		// is enlarged by this same scale.
		float scale = (float) height / bitmap.getHeight();
		int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, height, true);
		Bitmap result = scaled;
		// A scaled picture narrower than width is kept uncut and unpadded, so the result can be
		// narrower than requested.
		if (scaledWidth > width) {
			result = Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, 0, width, height);
		}
		// A failed save only prints the trace; the caller still gets the picture and cannot tell
		// that the file is missing.
		try {
			saveJpeg(result, new File(destPath));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The bitmap scaled to fill width x height, keeping its proportions; what sticks out is cut
	 * off evenly on both sides.
	 */
	public static Bitmap zoomBitmapByCanvasWithCenter(Bitmap bitmap, int width, int height) {
		return drawCentered(bitmap, width, height, true);
	}

	/** Same as zoomBitmapByCanvasWithCenter: the picture is cut to width x height, not stretched. */
	public static Bitmap sameProportionWidthAndHeight(int width, int height, Bitmap bitmap) {
		return zoomBitmapByCanvasWithCenter(bitmap, width, height);
	}

	/** The bitmap stretched to exactly width x height. */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		// The x and y factors are independent, so the proportions change unless width/height
		// matches the source; the filter flag passed to createBitmap smooths the resampling.
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
				true);
	}

	/**
	 * A new picture as large as the larger of the two, with front drawn over back, both from the
	 * top left corner.
	 */
	public static Bitmap combineImages(Bitmap back, Bitmap front) {
		int width = Math.max(back.getWidth(), front.getWidth());
		int height = Math.max(back.getHeight(), front.getHeight());
		// ARGB_8888 keeps areas that neither picture covers transparent; front is drawn last, so
		// it covers back where the two overlap.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(back, 0, 0, null);
		canvas.drawBitmap(front, 0, 0, null);
		return result;
	}

	/** The picture at path subsampled to about width x height (a thumbnail); null if none. */
	public static Bitmap decodeImage(String path, int width, int height) {
		return decodeSampled(path, width, height);
	}

	/**
	 * Uploads the file at fullFileName to urlStr (multipart, see HttpSimpleUpload).
	 *
	 * @return the answer text, or null when the upload failed
	 */
	public static String uploadFile(String fullFileName, String urlStr) {
		try {
			// No text fields and no session cookie are sent. Every IOException, including a
			// non-200 answer, is reduced to null.
			return HttpSimpleUpload.upload(urlStr, new File(fullFileName), null, null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Saves the bitmap as &lt;external storage&gt;/dalnovioDownload/&lt;name&gt;.jpg, where
	 * BitmapManager looks for it again.
	 *
	 * @return whether the picture could be encoded
	 */
	public static boolean saveBitmap(String name, Bitmap bitmap) throws IOException {
		// A name containing slashes reaches into subfolders, which saveJpeg also creates.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ DOWNLOAD_DIR + name + ".jpg");
		return saveJpeg(bitmap, file);
	}

	/** Saves the bitmap as /sdcard/&lt;name&gt;.jpg. */
	public static void saveMyBitmap(String name, Bitmap bitmap) throws IOException {
		// The fixed "/sdcard/" prefix does not consult Environment, unlike saveBitmap and
		// saveMyBitmapInUploadPoolTemp.
		saveJpeg(bitmap, new File(SDCARD + name + ".jpg"));
	}

	/**
	 * Saves the bitmap as &lt;external storage&gt;/gongwan/uploadpooltemp/&lt;name&gt;.jpg, where
	 * the check-in upload picks it up.
	 */
	public static void saveMyBitmapInUploadPoolTemp(String name, Bitmap bitmap)
			throws IOException {
		saveJpeg(bitmap, new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ UPLOAD_POOL_TEMP_DIR + name + ".jpg"));
	}

	/**
	 * Scales the bitmap so that its longer side is at most side (keeping its proportions; a
	 * smaller one keeps its size) and saves it as /sdcard/&lt;filename&gt;_&lt;suffix&gt;.jpg.
	 *
	 * @return 1 when saved, 0 when scaling or saving failed
	 */
	public static int createFile(Bitmap bitmapOrg, String filename, int side, int suffix) {
		try {
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			int newWidth = width;
			int newHeight = height;
			// Only a picture larger than side in some direction is scaled. The longer side becomes
			// side and the other is computed in integer arithmetic: 3000x2000 with side 800 gives
			// 800x533 (2000*800/3000, truncated).
			if (width > side || height > side) {
				if (height >= width) {
					newHeight = side;
					newWidth = width * side / height;
				} else {
					newWidth = side;
					newHeight = height * side / width;
				}
			}
			Matrix matrix = new Matrix();
			matrix.postScale((float) newWidth / width, (float) newHeight / height);
			Bitmap resized = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
			saveMyBitmap(filename + "_" + suffix, resized);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} catch (Error e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Whether a photo can be stored: 0 yes, 1 the sdcard has less than 1 MB free, 2 there is no
	 * sdcard.
	 */
	public static int confirmSpace() {
		// An unmounted card returns 2 before any space is measured.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 2;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free bytes are available blocks times block size, both as long, so a large card does not
		// overflow the product.
		long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
		return free < MIN_FREE_SPACE ? 1 : 0;
	}

	/**
	 * Decodes path with the largest power-of-two subsampling that keeps the picture at least
	 * width x height (or its own size when smaller).
	 */
	private static Bitmap decodeSampled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size. For a missing file or one that is not a picture,
		// outWidth/outHeight stay non-positive, and the check below turns that into null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the subsampling while the next step still leaves both sides at least the target.
		// A 4000x3000 picture for 800x600 moves to 2 (2000x1500), then 4 (1000x750), and stops
		// before 8 (500 < 800), so it decodes to 1000x750.
		while (options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Draws bitmap centred on a new width x height picture: cover fills it and cuts off the rest,
	 * otherwise the whole bitmap is shown with transparent margins.
	 */
	private static Bitmap drawCentered(Bitmap bitmap, int width, int height, boolean cover) {
		float scaleX = (float) width / bitmap.getWidth();
		float scaleY = (float) height / bitmap.getHeight();
		// Cover takes the larger factor so both sides reach the target; fit takes the smaller so
		// both stay inside. For example, 400x200 into 100x100 becomes 200x100 at left -50 for
		// cover, or 100x50 at top 25 for fit.
		float scale = cover ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
		int drawWidth = Math.round(bitmap.getWidth() * scale);
		int drawHeight = Math.round(bitmap.getHeight() * scale);
		int left = (width - drawWidth) / 2;
		int top = (height - drawHeight) / 2;
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// A null source rect draws the whole bitmap into the destination rect. Negative offsets
		// fall outside the canvas and are clipped, and the filter flag smooths the scaling.
		canvas.drawBitmap(bitmap, null, new Rect(left, top, left + drawWidth, top + drawHeight),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return result;
	}

	/** Writes the bitmap as a JPEG file, making its folder first. */
	private static boolean saveJpeg(Bitmap bitmap, File file) throws IOException {
		File dir = file.getParentFile();
		// The result of mkdirs is not checked; a folder that could not be made surfaces as the
		// FileNotFoundException from FileOutputStream.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// compress's result is returned so that saveBitmap can report an encoding failure; the
			// stream is closed in finally even if compress or flush throws.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
			return ok;
		} finally {
			out.close();
		}
	}
}
