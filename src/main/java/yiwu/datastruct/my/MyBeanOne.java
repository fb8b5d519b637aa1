/*
 * Pairs a picture File with the Bitmap decoded from it, so a caller gets both from one return
 * value.
 */
package yiwu.datastruct.my;

import android.graphics.Bitmap;

import java.io.File;

/**
 * A picture file and the bitmap read from it, returned together by MyUtil's photo methods.
 */
public class MyBeanOne {
	private File file;
	/**
	 * May be null while file is set, for example when no bitmap has been stored yet.
	 */
	private Bitmap bitmap;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
