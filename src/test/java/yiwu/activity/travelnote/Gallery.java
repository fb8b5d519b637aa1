/*
 * Answers photo picks in the tests. pick writes a 64 by 48 JPEG of one colour under DCIM on
 * external storage and stores its path. It then registers this provider under MediaStore's
 * authority and returns the intent a gallery would hand back. Every query, whatever its URI,
 * answers that one path in the DATA column, so only the latest pick can be read.
 */
package yiwu.activity.travelnote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/**
 * The device's photo gallery for the tests: the media provider answers a picked photo's file
 * (its DATA column), as the gallery app hands it back.
 */
public class Gallery extends ContentProvider {

	/**
	 * This is the latest picked file, shared by all queries; it is null before the first pick.
	 */
	private static String path;

	/** Puts a photo in the gallery and gives the answer a pick returns with. */
	public static Intent pick(int color) throws IOException {
		// nanoTime makes each file name new, so one pick never overwrites another.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + System.nanoTime() + ".jpg");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		path = file.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The id in the URI is the file name's hashCode, which may be negative. query ignores the
		// URI, so any id works.
		return new Intent().setData(Uri.parse("content://media/external/images/media/" + file.getName().hashCode()));
	}

	static Intent pick() throws IOException {
		return pick(Color.rgb(30, 136, 229));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The result always has one column and one row, whatever projection, selection or order is
		// asked for.
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		cursor.addRow(new Object[] { path });
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	/**
	 * Writes are ignored: insert gives null, and delete and update report 0 rows.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
