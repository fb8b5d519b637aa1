/*
 * Opens one SQLite file under the external storage root. The first time the file's stored version
 * differs from the helper's, it runs the subclass's onCreate or onUpgrade inside a transaction.
 * All access goes through the synchronized getters, which share the single cached handle in
 * mDatabase; close() drops that handle so the next call reopens the file.
 */
package com.dalnovio.mapview;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.os.Environment;

import java.io.File;

/**
 * Works like SQLiteOpenHelper, but the database file is on the external storage, in the app's
 * folder there (gongwan/&lt;name&gt;, next to the downloaded maps).
 * The first open creates the file and calls onCreate; opening a file of an older version calls
 * onUpgrade. The helper keeps one open handle until close().
 */
public abstract class SDSQLiteOpenHelper {
	private static final String DIR = "gongwan";

	private final String mName;
	private final CursorFactory mFactory;
	/**
	 * Must be above 0: a brand-new file reports version 0, and only a version that differs from
	 * this one triggers onCreate.
	 */
	private final int mNewVersion;
	private SQLiteDatabase mDatabase;

	/**
	 * @param context the caller's context (the file does not depend on it)
	 * @param name file name of the database, e.g. "dalnovio.db"
	 * @param factory cursor factory, or null for the default
	 * @param version schema version; a file with a lower one is upgraded
	 */
	public SDSQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
		mName = name;
		mFactory = factory;
		mNewVersion = version;
	}

	/**
	 * Opens (and creates or upgrades if needed) the database.
	 * 
	 * @throws android.database.sqlite.SQLiteException when the file cannot be opened (no card)
	 */
	public synchronized SQLiteDatabase getWritableDatabase() {
		// Reuses the cached handle; a handle that was closed elsewhere is replaced by reopening
		// the file.
		if (mDatabase != null && mDatabase.isOpen()) {
			return mDatabase;
		}
		File file = new File(new File(Environment.getExternalStorageDirectory(), DIR), mName);
		// mkdirs does nothing when the folder exists; if the folder can't be made, the open below
		// throws instead.
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, mFactory);
		int version = db.getVersion();
		if (version != mNewVersion) {
			db.beginTransaction();
			try {
				// Any stored version other than the helper's reaches here: 0 means a new file, and
				// every other value, higher ones included, goes to onUpgrade.
				if (version == 0) {
					onCreate(db);
				} else {
					onUpgrade(db, version, mNewVersion);
				}
				// This runs inside the transaction, so if onCreate or onUpgrade throws,
				// endTransaction rolls back the schema work and the version together, and the next
				// open tries again.
				db.setVersion(mNewVersion);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
		mDatabase = db;
		return db;
	}

	/**
	 * The same handle as getWritableDatabase: the file is always opened for reading and writing.
	 */
	public synchronized SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	/**
	 * Closes the open handle; the next get...Database opens the file again.
	 */
	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
		mDatabase = null;
	}

	/** Called when the database file is new: create the tables. */
	public abstract void onCreate(SQLiteDatabase db);

	/** Called when the file has an older version than the helper's. */
	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
