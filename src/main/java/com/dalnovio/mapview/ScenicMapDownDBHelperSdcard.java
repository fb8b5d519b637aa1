/*
 * Keeps a local record of visited and downloaded scenic spots in two SQLite tables. ScenicVisit
 * holds visit and download timestamps plus download progress; Scenic holds a searchable list with
 * city and picture data. onCreate and onUpgrade both run init, which creates only the tables that
 * are missing, so existing tables and their columns are left as they are. Timestamps are written
 * as yyyy_MM_dd_HH_mm_ss strings, fixed-width with the year first, so the text "order by ... desc"
 * clauses return the newest first.
 */
package com.dalnovio.mapview;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helper for two tables in dalnovio.db: ScenicVisit and Scenic. Most writers close the shared handle
 * after each call. The NoClose methods and most cursor queries leave it open, so a later call
 * reuses it and the returned cursor stays readable.
 */
public class ScenicMapDownDBHelperSdcard extends SDSQLiteOpenHelper {
	/**
	 * Cached handle that every method reuses when it is non-null and opens lazily when it is null.
	 * close() resets it to null so the next call reopens it.
	 */
	private SQLiteDatabase db;
	private static final String DB_NAME = "dalnovio.db";
	private static final String TBL_NAME = "ScenicVisit";
	private static final String TBL_NAME_TWO = "Scenic";
	/**
	 * Besides its name, Sce_Abstract is also overwritten with a picture URL by updatePicUrl.
	 */
	private static final String CREATE_TBL = " create table  " + TBL_NAME
			+ "(id integer primary key autoincrement,"
			+ "Sce_Id long,"
			+ "Sce_Name text, "
			+ "Sce_Abstract text,mapHave text, "
			+ "Time_Visit text,Sce_Progress integer,Time_Down text) ";
	  private static final String CREATE_TBL_TWO = " create table  " + TBL_NAME_TWO
      + "(id integer primary key autoincrement,"
      + "Sce_Id long,City_Id long,City_Name text, Sce_Name text,mapHave text, Time_Visit text,Sce_Pic integer,Sce_PicUrl  text,Sce_BigPicUrl text,distance real) ";

	public ScenicMapDownDBHelperSdcard(Context context) {
		 // Raising this version makes the framework call onUpgrade. That only adds missing tables,
		 // so new columns are not added to tables that already exist.
		 super(context, DB_NAME, null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Keeps the handle given during creation, so calls made right after reuse it instead
			// of opening another.
			this.db = db;
			init(db);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes into ScenicVisit and then closes the handle. Any failure is only printed, and the
	 * caller gets no error.
	 */
	public void insert(ContentValues values) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			db.insert(TBL_NAME, null, values);
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns every row and column of ScenicVisit, or null if the query threw.
	 */
	public Cursor query() {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			cursor = db.query(TBL_NAME, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public Cursor query(Long Sce_Id) {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			// The id is bound as text; a null Sce_Id is bound as the string "null" and matches no
			// numeric id.
			cursor = db.rawQuery("select * from " + TBL_NAME
					+ " where Sce_Id=?", new String[] { String
					.valueOf(Sce_Id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public Cursor queryAll() {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			cursor = db.rawQuery("select * from " + TBL_NAME
					+ " where Time_Visit is not null order by Time_Visit desc",
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * page is zero-based. For example, pageSize 10 and page 2 give "limit 20 , 10", which is rows
	 * 21 to 30 of the newest-first list.
	 */
	public Cursor queryAll(int pageSize, int page) {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			cursor = db.rawQuery("select * from " + TBL_NAME
					+ " where Time_Visit is not null order by Time_Visit desc limit "
					+ pageSize * page + " , " + pageSize, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * The result is a one-row cursor; the caller reads column 0 to get the number of visited rows.
	 */
	public Cursor queryNumber() {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			cursor = db
					.rawQuery(
							"select count(id) from "
									+ TBL_NAME
									+ " where Time_Visit is not null", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Skips both null and empty Time_Down. updateTimeDownAsDelete writes the empty string, so such
	 * rows leave this list while the row itself stays.
	 */
	public Cursor queryAllMapDown() {
		Cursor cursor = null;
		try {
			if (db == null) {
				db = getReadableDatabase();
			}
			cursor = db
					.rawQuery(
							"select * from "
									+ TBL_NAME
									+ " where Time_Down is not null and  Time_Down<>'' order by Time_Down desc",
							null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public void del(int id) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			db.delete(TBL_NAME, "id=?", new String[] { String.valueOf(id) });
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stamps ScenicVisit.Time_Visit, which moves the row to the front of queryAll's ordering.
	 */
	public void update(int id) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String Time_Visit = df.format(new Date());
			db.execSQL("update " + TBL_NAME
					+ " set Time_Visit=? where id=?", new Object[] {
					Time_Visit, id });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike update, this targets the Scenic table and leaves the handle open.
	 */
	public void updateNoClose(int id) {
    try {
      if (db == null) {
        db = getWritableDatabase();
      }
      DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
      String Time_Visit = df.format(new Date());
      db.execSQL("update " + TBL_NAME_TWO
          + " set Time_Visit=? where id=?", new Object[] {
          Time_Visit, id });
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

	public void updateTimeDown(int id) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String Time_Down = df.format(new Date());
			db.execSQL("update " + TBL_NAME + " set Time_Down=? where id=?",
					new Object[] { Time_Down, id });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets progress and the download time in one statement, so both change together.
	 */
	public void updateTimeDown(int id, int progress) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String Time_Down = df.format(new Date());
			db.execSQL("update " + TBL_NAME
					+ " set Sce_Progress=?,Time_Down=? where id=?",
					new Object[] { progress, Time_Down, id });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the download marker by writing an empty string, not null. queryAllMapDown filters out
	 * both.
	 */
	public void updateTimeDownAsDelete(int id) {
		try {
			if (db == null) {
				db = getWritableDatabase();
			}
			db.execSQL("update " + TBL_NAME + " set Time_Down=? where id=?",
					new Object[] { "", id });
			close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when sceId <= 0 or url is null or empty. Otherwise it changes every ScenicVisit
	 * row that has that Sce_Id.
	 */
	public void updatePicUrl(long sceId, String url) {
		try {
			if (sceId > 0 && !TextUtils.isEmpty(url)) {
				if (db == null) {
					db = getWritableDatabase();
				}
				db.execSQL("update " + TBL_NAME
						+ " set Sce_Abstract=? where Sce_Id=?", new Object[] {
						url, sceId });
				close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		try {
			if (db != null) {
				db.close();
				// a closed handle must be reopened on next use
				db = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			this.db = db;
			init(db);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When given null it opens a readable handle itself. Each table is checked and created
	 * separately, so a failed create of one is printed and the other is still attempted.
	 */
	private void init(SQLiteDatabase db) {
	  if (db == null) {
      db =getReadableDatabase();
    }
	  if (db!=null) {
	    boolean isExist = tabIsExist(TBL_NAME,db);
	    if (!isExist) {
	      try {
	        db.execSQL(CREATE_TBL);
	      } catch (SQLException e) {
	        e.printStackTrace();
	      }
	    }
	    boolean isExist2 = tabIsExist(TBL_NAME_TWO,db);
      if (!isExist2) {
        try {
          db.execSQL(CREATE_TBL_TWO);
        } catch (SQLException e) {
          e.printStackTrace();
        }
      }
    }
	}
	
	/**
	 * 判断表是否存在 使用通用SQL
	 * @param tableName
	 * @param db
	 * @return
	 */
		public boolean tabIsExist(String tableName,SQLiteDatabase db){
			// Returns false for a null name, when the query throws, or when the count is 0. The
			// name is trimmed before the lookup.
			boolean result = false;
			if(tableName == null){
				return false;
			}
			Cursor cursor = null;
			try {
				String sql ="select count(*) as c from Sqlite_master  where type ='table' and name =? ";
				cursor = db.rawQuery(sql, new String[] { tableName.trim() });
				if(cursor.moveToNext()){
					int count = cursor.getInt(0);
					if(count>0){
						result = true;
					}
				}
				
			} catch (Exception e) {
			}				
			return result;
		}
		
		
		
		/**
		 * Writes into Scenic and leaves the handle open, so repeated inserts reuse one connection.
		 */
		public void insertNoClose(ContentValues values) {
	    try {
	      if (db == null) {
	        db = getWritableDatabase();
	      }
	      db.insert(TBL_NAME_TWO, null, values);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }
		
		 public Cursor query2() {
		    Cursor cursor = null;
		    try {
		      if (db == null) {
		        db = getReadableDatabase();
		      }
		      cursor = db.query(TBL_NAME_TWO, null, null, null, null, null, null);
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    return cursor;
		  }

		  public Cursor query2NoClose(Long Sce_Id) {
		    Cursor cursor = null;
		    try {
		      if (db == null) {
		        db = getReadableDatabase();
		      }
		      cursor = db.rawQuery("select * from " + TBL_NAME_TWO
		          + " where Sce_Id=?", new String[] { String
		          .valueOf(Sce_Id) });
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    return cursor;
		  }
		  
		  /**
		   * The keyword is wrapped in % on both sides and matched against the spot name or the
		   * city name. Any % or _ inside it also acts as a wildcard, and null becomes "%null%".
		   */
		  public Cursor queryLike(String keyword) {
		    Cursor cursor = null;
		    try {
		      if (db == null) {
		        db = getReadableDatabase();
		      }
		      cursor = db.rawQuery("select * from " + TBL_NAME_TWO
		          + " where Sce_Name like ? or City_Name like ?", new String[] { "%" + keyword + "%",
		    	  "%" + keyword + "%"});
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    return cursor;
		  }
		  
		  public Cursor queryAll2() {
		    Cursor cursor = null;
		    try {
		      if (db == null) {
		        db = getReadableDatabase();
		      }
		      cursor = db.rawQuery("select * from " + TBL_NAME_TWO,
		          null);
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		    return cursor;
		  }
		  
		  /**
		   * Same as updateNoClose on the Scenic table, except that it closes the handle
		   * afterwards.
		   */
		  public void update2(int id) {
		    try {
		      if (db == null) {
		        db = getWritableDatabase();
		      }
		      DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		      String Time_Visit = df.format(new Date());
		      db.execSQL("update " + TBL_NAME_TWO
		          + " set Time_Visit=? where id=?", new Object[] {
		          Time_Visit, id });
		      close();
		    } catch (SQLException e) {
		      e.printStackTrace();
		    }
		  }
}
