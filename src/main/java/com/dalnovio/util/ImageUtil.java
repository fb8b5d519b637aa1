/*
 * Bitmap helpers: a two-pass sampled decode that picks inSampleSize from the picture's bounds
 * before reading pixels, JPEG saving, and marker placement so a drawable's bottom centre sits on
 * its map point.
 */
package com.dalnovio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类: sampled decoding, saving, map marker bounds.
 */
public class ImageUtil {

	/**
	 * Sets the bounds of a map marker so that its bottom centre is on the point, moved by
	 * (x, y) pixels.
	 */
	public static Drawable boundCenterBottom(Drawable drawable, int x, int y) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Example: a 31 by 40 drawable with x and y of 0 gets bounds -15, -40, 16, 0; writing the
		// right edge as w - w / 2 keeps an odd width exact.
		drawable.setBounds(-w / 2 + x, -h + y, w - w / 2 + x, y);
		return drawable;
	}

	/**
	 * The largest power of two sample size that keeps both sides of the picture (outWidth and
	 * outHeight of options) at least as large as the requested size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		// Example: 2000 by 1500 with 400 by 300 requested. The halves are 1000 and 750; at 2 they
		// give 500 and 375, still large enough, so the size doubles to 4. At 4 they give 250 and
		// 187, too small, so 4 is returned and the decode is 500 by 375.
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/** Decodes a picture file scaled down towards reqWidth x reqHeight; null if it can't. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight and returns no bitmap. An unreadable
		// file leaves them at -1, which yields sample size 1 and a null second decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 保存图片 as JPEG (quality 100) to the file; returns whether it was written. */
	public static boolean saveBitmap2file(Bitmap bitmap, String filename) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			// compress returns false when encoding fails; a missing folder shows up as
			// FileNotFoundException and also gives false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
