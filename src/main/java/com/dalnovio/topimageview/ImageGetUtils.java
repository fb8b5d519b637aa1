/*
 * Downloads an image over a plain URL connection and decodes it. When a radius is given, it
 * repaints the image onto a transparent bitmap of the same size with rounded corners.
 */
package com.dalnovio.topimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a picture from the net for the banner, with its corners rounded.
 */
public class ImageGetUtils {

	/**
	 * @param roundPx corner radius in pixels; 0 keeps square corners
	 * @return the picture, or null when it can't be read
	 */
	public static Drawable geRoundDrawableFromUrl(String url, int roundPx) throws IOException {
		InputStream in = new URL(url).openStream();
		Bitmap bitmap;
		try {
			// decodeStream returns null when the bytes are not a decodable image; the stream is
			// closed in finally either way.
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bitmap == null)
			return null;
		if (roundPx > 0) {
			// ARGB_8888 keeps the corners outside the rounded rectangle transparent. The CLAMP
			// shader paints the source pixels one to one, because the rectangle matches the
			// bitmap's size.
			Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
			bitmap = output;
		}
		return new BitmapDrawable(bitmap);
	}
}
