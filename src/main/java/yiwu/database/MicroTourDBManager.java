/*
 * Caches server data in SQLite for offline use: microtours, their comments, travel itineraries and
 * promotions, plus a queue of microtours waiting to be posted. Save methods flatten each model
 * object into ContentValues, one column per getter plus a type tag, and read methods rebuild the
 * objects from the same column names, so a column added on one side must be added on the other.
 * refreshTime is a formatted string on MicroTour but epoch milliseconds in the table, and the
 * pattern used to parse and format it is chosen by the microtour type. Queued posts go in and come
 * out as maps with keys such as uid, attrId, title, pic and Content, and a posted row is removed
 * by its _ID. Promotion rows are judged against SQLite's current date.
 */
package yiwu.database;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dalnovio.mapview.CommentRemote;
import com.dalnovio.util.MyLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import yiwu.datastruct.remote.MicroTour;
import yiwu.datastruct.remote.MyTravel;

/**
 * Static helpers over the local tables microtour_comment, dalnovio_microtour,
 * dalnovio_microtour_uploadPool, dalnovio_travel_table and promotion. Every method builds its own
 * MicroTourDBOpenHelper and closes the database before returning. All methods are static
 * synchronized, so calls into this class run one at a time on the class lock. Read methods return
 * null rather than an empty collection when nothing matches or an error is swallowed.
 */
public class MicroTourDBManager {
	/**
	 * Inserts every comment of mtList into microtour_comment and tags each row with relid in
	 * microTourId, which is the key getMicroTourCommentByMicroTourId and
	 * deleteMicroTourCommentByMicroTourId select on. A null list or a relid of 0 or less returns
	 * before the database is opened.
	 */
	public synchronized static void saveMicroTourComment(
			ContextWrapper contextWrapper, List<CommentRemote> mtList, long relid) {
		if(mtList==null||relid<=0)
			return;
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		// All rows of the batch share one transaction. setTransactionSuccessful is reached only
		// after the whole loop, so an exception from any row skips it and endTransaction rolls
		// back every row written so far.
		db.beginTransaction();
		try {
			int length = mtList.size();
			for(int i=0;i<length;i++){
				ContentValues cv = new ContentValues();
				CommentRemote mt = mtList.get(i);
				cv.put("comMemName", mt.getComMemName());
				cv.put("comContent", mt.getComContent());
				cv.put("createTime", mt.getCreateTime());
				cv.put("comMemId", mt.getComMemId());
				cv.put("memPic", mt.getMemPic());
				cv.put("id", mt.getId());
				cv.put("microTourId", relid);
				// insert reports a row it cannot write by returning -1 rather than throwing, so
				// such a row is only logged and does not roll back the others.
				long rowid = db.insert("microtour_comment", "", cv);
				MyLog.d("KOP", "MicroTourDBManager==rowId=>"+rowid);
				
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Rebuilds CommentRemote objects for one microtour, in the order SQLite returns the rows.
	 * Returns null, not an empty list, when no row matches or the query throws. microTourId is
	 * written into the where text, so 42 gives microTourId=42.
	 */
	public synchronized static List<CommentRemote> getMicroTourCommentByMicroTourId(
			ContextWrapper contextWrapper, long microTourId) {
		String[] columns = new String[]{
				 "comMemName", "comContent", "createTime", "comMemId",
				"memPic","id"};
		String where =  "microTourId="+microTourId;
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("microtour_comment", columns,
					where, null, null, null, null);
			if(query!=null){
				if (query.getCount() > 0) {
					List<CommentRemote> list = new ArrayList<CommentRemote>();
					while (query.moveToNext()) {
						String comMemName = query.getString(query
								.getColumnIndex("comMemName"));
						String comContent = query.getString(query
								.getColumnIndex("comContent"));
						String createTime = query.getString(query
								.getColumnIndex("createTime"));
						String memPic = query.getString(query
								.getColumnIndex("memPic"));
						long comMemId = query.getLong(query.getColumnIndex("comMemId"));
						long id = query.getLong(query.getColumnIndex("id"));
						

						CommentRemote mt = new CommentRemote();
						mt.setComMemName(comMemName);
						mt.setComContent(comContent);
						mt.setCreateTime(createTime);
						mt.setMemPic(memPic);
						mt.setComMemId(comMemId);
						mt.setId(id);
						list.add(mt);
					}
					MyLog.d("KOP", "MicroTourDBManager==list=>"+list.size());
					// The finally block still runs after this return and closes the cursor and
					// database, which is only safe because the list has already been fully built
					// from the cursor.
					return list;
				} else {
					query.close();
					if (readableDb != null) {
						readableDb.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Removes every comment row tagged with this microTourId. The id is bound as an argument
	 * rather than concatenated.
	 */
	public synchronized static void deleteMicroTourCommentByMicroTourId(
			ContextWrapper contextWrapper, long microTourId) {
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
				String sql = "delete from microtour_comment where microTourId = ?";
				writableDb.execSQL(sql, new Object[]{microTourId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存微游列表
	 * @param contextWrapper
	 * @param mtList
	 * @param type 微游类型
	 */
	public synchronized static void saveMicroTourList(
			ContextWrapper contextWrapper, List<MicroTour> mtList, int type) {
		// A null or empty list returns before any database is opened.
		if(mtList == null || mtList.size() == 0){
			return;
		}
		// Chooses the pattern for parsing refreshTime. Types 1, 2 and 4 use second precision and
		// type 3 adds milliseconds. Any other type leaves sdfm null, and the check further down
		// then stores no refreshTime at all.
		SimpleDateFormat sdfm = null;
		if(type == 1
				||type == 2
				||type == 4){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}else if(type == 3){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		db.beginTransaction();
		try {
			int length = mtList.size();
			for (int i = 0; i < length; i++) {
				ContentValues cv = new ContentValues();
				MicroTour mt = mtList.get(i);
				// microtourId holds the server id. The type column set below is what the readers
				// and deletes filter on.
				cv.put("microtourId", mt.getId());
				cv.put("memId", mt.getMemId());
				cv.put("memName", mt.getMemName());
				// memFace stores getOriginalMemFace, and the readers pass that stored value back
				// through setMemFace.
				cv.put("memFace", mt.getOriginalMemFace());
				cv.put("sceId", mt.getSceId());
				cv.put("sceName", mt.getSceName());
				cv.put("sceShortname", mt.getSceShortname());
				cv.put("mtContent", mt.getMtContent());
				cv.put("mtLink", mt.getMtLink());
				// The coordinates are BigDecimal on MicroTour and are stored as doubles. A null
				// coordinate throws here, outside the inner try, which aborts and rolls back the
				// whole batch.
				cv.put("longitude", mt.getLongitude().doubleValue());
				cv.put("latitude", mt.getLatitude().doubleValue());
				cv.put("commentCount", mt.getCommentCount());
				cv.put("mtView", mt.getMtView());
				cv.put("mtImgLink", mt.getMtImgLink());
				// ContentValues keeps the boolean and SQLite stores it as 1 or 0. The readers turn
				// only 1 back into true.
				cv.put("isShow", mt.isShow());
				cv.put("memSex", mt.getMemSex());
				cv.put("mtClient", mt.getMtClient());
				cv.put("mtLinkW", mt.getMtLinkW());
				cv.put("mtLinkH", mt.getMtLinkH());
				cv.put("addressStr", mt.getAddressStr());
				cv.put("addressLines", mt.getAddressLines());
				cv.put("createTime", mt.getCreateTime());
				cv.put("strTime", mt.getStrTime());
				cv.put("type", type);
				String refreshStr = mt.getRefreshTime();
				// refreshTime is stored as epoch milliseconds so that rows can be ordered by it.
				// An empty string leaves the column unset. A string that does not fit the pattern,
				// for example one without the .SSS part for type 3, throws inside this inner try.
				// The exception is printed and the row is still inserted, just without
				// refreshTime.
				if(!TextUtils.isEmpty(refreshStr) && sdfm != null){
				 try {
					 Date date = sdfm.parse(refreshStr);
					 long refreshTime = date.getTime();
					 cv.put("refreshTime", refreshTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				// Rows are only inserted here and never matched against existing ones.
				// saveOrUpdateMicroTourList is the variant that updates rows in place.
				long rowid = db.insert("dalnovio_microtour", null, cv);
				MyLog.d("KOP", "MicroTourDBManager==rowId=>"+rowid);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除某类型的所有微游
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 */
	public synchronized static void deleteMicroTourByMicroTourType(
			ContextWrapper contextWrapper, int microTourType) {
		// Deletes every dalnovio_microtour row of this type, whatever its sceId or query area.
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
			String sql = "delete from dalnovio_microtour where type = ?";
			writableDb.execSQL(sql, new Object[]{microTourType});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Removes the rows of one type that were saved for a single query area by the area overload of
	 * saveOrUpdateMicroTourList. The four area values are bound and compared with =, so each must
	 * equal the stored double exactly. Rows saved without area columns hold NULL there and never
	 * match.
	 */
	public synchronized static void deleteMicroTourByMicroTourType(
			ContextWrapper contextWrapper, int microTourType, double latitudePoint, 
			double longitudePoint, double lng_len, double lat_len ) {
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
			String sql = "delete from dalnovio_microtour where "
				    + "type = ? and "
					+ "latitudePoint = ? and "
					+ "longitudePoint = ? and "
					+ "lng_len = ? and "
					+ "lat_len = ?";
			writableDb.execSQL(sql, new Object[]{microTourType, latitudePoint, longitudePoint, lng_len, lat_len});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 删除某类型下某景区的微游
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 * @param sceId
	 */
	public synchronized static void deleteMicroTourByMicroTourTypeAndSceId(
			ContextWrapper contextWrapper, int microTourType, long sceId) {
		// Clears one scenic spot's rows within a type. For example, type 1 with sceId 5 removes
		// only rows that have both values, and rows of other types with sceId 5 stay.
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
			String sql = "delete from dalnovio_microtour where "
					+ "type = ? and "
					+ "sceId= ?";
			writableDb.execSQL(sql, new Object[]{microTourType, sceId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除某类型中除指定微游以外的微游
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 * @param tempList 需保留的微游
	 */
	public synchronized static void deleteMicroTourByMicroTourType(
			ContextWrapper contextWrapper, int microTourType, List<MicroTour> tempList) {
		// Keeps the rows of this type whose microtourId appears in tempList and deletes the
		// others. The ids are written into the SQL text and only the type is bound. For example,
		// ids 7 and 9 give "... where type = ? and microtourId not in  (7, 9 )".
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
			String sql = "delete from dalnovio_microtour where "
					+ "type = ? and "
					+ "microtourId not in ";
			StringBuilder sb = new StringBuilder(sql);
			sb.append(" (");
			int length = tempList.size();
			for(int i =0;i<length; i++){
				long id = tempList.get(i).getId();
				sb.append(id);
				if(i != (length-1)){
					sb.append(", ");
				}
			}
			sb.append(" )");
			writableDb.execSQL(sb.toString(), new Object[]{microTourType});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 保存或更新微游列表
	 * @param contextWrapper
	 * @param mtList
	 * @param microTourType 微游类型
	 */
	public synchronized static void saveOrUpdateMicroTourList(
			ContextWrapper contextWrapper, List<MicroTour> mtList, int microTourType) {
		// Upserts each microtour using (microtourId, type) as its key. A count query decides
		// between update and insert. Because the loop runs inside one transaction, each check sees
		// rows written earlier in the same batch, so an id that appears twice in mtList is
		// inserted once and then updated.
		if(mtList == null || mtList.size() == 0){
			return;
		}
		SimpleDateFormat sdfm = null;
		if(microTourType == 1
				||microTourType == 2
				||microTourType == 4){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}else if(microTourType == 3){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		db.beginTransaction();
		try {
			int length = mtList.size();
			for (int i = 0; i < length; i++) {
				ContentValues cv = new ContentValues();
				MicroTour mt = mtList.get(i);
				cv.put("microtourId", mt.getId());
				cv.put("memId", mt.getMemId());
				cv.put("memName", mt.getMemName());
				cv.put("memFace", mt.getOriginalMemFace());
				cv.put("sceId", mt.getSceId());
				cv.put("sceName", mt.getSceName());
				cv.put("sceShortname", mt.getSceShortname());
				cv.put("mtContent", mt.getMtContent());
				cv.put("mtLink", mt.getMtLink());
				cv.put("longitude", mt.getLongitude().doubleValue());
				cv.put("latitude", mt.getLatitude().doubleValue());
				cv.put("commentCount", mt.getCommentCount());
				cv.put("mtView", mt.getMtView());
				cv.put("mtImgLink", mt.getMtImgLink());
				cv.put("isShow", mt.isShow());
				cv.put("memSex", mt.getMemSex());
				cv.put("mtClient", mt.getMtClient());
				cv.put("mtLinkW", mt.getMtLinkW());
				cv.put("mtLinkH", mt.getMtLinkH());
				cv.put("addressStr", mt.getAddressStr());
				cv.put("addressLines", mt.getAddressLines());
				cv.put("createTime", mt.getCreateTime());
				cv.put("strTime", mt.getStrTime());
				cv.put("type", microTourType);
				String refreshStr = mt.getRefreshTime();
				// This uses the same refreshTime conversion as saveMicroTourList. Any exception
				// from parsing is caught here, so it only drops refreshTime for this row.
				if(!TextUtils.isEmpty(refreshStr)){
				 try {
					 Date date = sdfm.parse(refreshStr);
					 long refreshTime = date.getTime();
					 cv.put("refreshTime", refreshTime); 
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				
				// The count runs on the same handle that holds the open transaction, so it sees
				// the uncommitted rows from earlier iterations.
				String sql = "select count(*) from dalnovio_microtour where "
						+ "microtourId=" + mt.getId() + " and "
						+ "type=" + microTourType;
				Cursor ct = db.rawQuery(sql, null);
				boolean isExist = false;
				// The cursor is closed as soon as the count is read, so a long list does not leave
				// one open cursor per row.
				if (ct != null && ct.moveToFirst()) {
					long count = ct.getLong(0);
					if (count > 0) {
						isExist = true;
					}
					if(!ct.isClosed()){
						ct.close();
					}
				}
				if (isExist) {// 存在的更新
					String where = "microtourId=" + mt.getId()
							+ " and type=" + microTourType;
					// update rewrites only the columns present in cv. When refreshTime was not
					// parsed, the stored refreshTime keeps its old value. update returns the
					// number of rows changed, not a row id.
					long rowid = db.update("dalnovio_microtour", cv,
							where, null);
					MyLog.d("KOP", "MicroTourDBManager==update==rowId=>"
							+ rowid);
				} else {// 不存在的插入
					long rowid = db.insert("dalnovio_microtour", null, cv);
					MyLog.d("KOP", "MicroTourDBManager==insert==rowId=>"
							+ rowid);
				}

			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	

	/**
	 * 保存或更新某查询区域内的微游列表
	 * @param contextWrapper
	 * @param mtList
	 * @param microTourType 微游类型
	 */
	public synchronized static void saveOrUpdateMicroTourList(
			ContextWrapper contextWrapper, List<MicroTour> mtList, 
			int microTourType, double latitudePoint, double longitudePoint, double lng_len, double lat_len){
		// Upserts like the two-key overload, but keyed on microtourId, type and the four
		// query-area values. Those area values are also written into each row so that the area
		// reader and the area delete can select the rows. The same microtour saved for two
		// different areas therefore becomes two rows.
		if(mtList == null || mtList.size() == 0){
			return;
		}
		SimpleDateFormat sdfm = null;
		if(microTourType == 1
				||microTourType == 2
				||microTourType == 4){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}else if(microTourType == 3){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		db.beginTransaction();
		try {
			int length = mtList.size();
			for (int i = 0; i < length; i++) {
				ContentValues cv = new ContentValues();
				MicroTour mt = mtList.get(i);
				cv.put("microtourId", mt.getId());
				cv.put("memId", mt.getMemId());
				cv.put("memName", mt.getMemName());
				cv.put("memFace", mt.getOriginalMemFace());
				cv.put("sceId", mt.getSceId());
				cv.put("sceName", mt.getSceName());
				cv.put("sceShortname", mt.getSceShortname());
				cv.put("mtContent", mt.getMtContent());
				cv.put("mtLink", mt.getMtLink());
				cv.put("longitude", mt.getLongitude().doubleValue());
				cv.put("latitude", mt.getLatitude().doubleValue());
				cv.put("commentCount", mt.getCommentCount());
				cv.put("mtView", mt.getMtView());
				cv.put("mtImgLink", mt.getMtImgLink());
				cv.put("isShow", mt.isShow());
				cv.put("memSex", mt.getMemSex());
				cv.put("mtClient", mt.getMtClient());
				cv.put("mtLinkW", mt.getMtLinkW());
				cv.put("mtLinkH", mt.getMtLinkH());
				cv.put("addressStr", mt.getAddressStr());
				cv.put("addressLines", mt.getAddressLines());
				cv.put("createTime", mt.getCreateTime());
				cv.put("strTime", mt.getStrTime());
				cv.put("type", microTourType);
				cv.put("latitudePoint", latitudePoint);
				cv.put("longitudePoint", longitudePoint);
				cv.put("lng_len", lng_len);
				cv.put("lat_len", lat_len);
				if(mt != null ){
					String refreshStr = mt.getRefreshTime();
					if(!TextUtils.isEmpty(refreshStr)){
						try {
							Date date = sdfm.parse(refreshStr);
							long refreshTime = date.getTime();
							cv.put("refreshTime", refreshTime);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				
				// The doubles become SQL text through string concatenation, so latitudePoint 30.5
				// appears as latitudePoint=30.5. A row matches only when that text reads back as
				// exactly the double that was stored.
				String sql = "select count(*) from dalnovio_microtour where "
						+ "microtourId=" + mt.getId() + " and "
						+ "type=" + microTourType + " and "
						+ "latitudePoint=" + latitudePoint + " and "
						+ "longitudePoint=" + longitudePoint + " and "
						+ "lng_len=" + lng_len + " and "
						+ "lat_len=" + lat_len;
				Cursor ct = db.rawQuery(sql, null);
				boolean isExist = false;
				if (ct != null && ct.moveToFirst()) {
					long count = ct.getLong(0);
					if (count > 0) {
						isExist = true;
					}
					if(!ct.isClosed()){
						ct.close();
					}
				}
				if (isExist) {// 存在的更新
					String where = "microtourId=" + mt.getId()
							+ " and type=" + microTourType + " and " 
							+ "latitudePoint=" + latitudePoint + " and "
							+ "longitudePoint=" + longitudePoint + " and "
							+ "lng_len=" + lng_len + " and "
							+ "lat_len=" + lat_len;
					long rowid = db.update("dalnovio_microtour", cv,
							where, null);
					MyLog.d("KOP", "MicroTourDBManager==update==rowId=>"
							+ rowid);
				} else {// 不存在的插入
					long rowid = db.insert("dalnovio_microtour", null, cv);
					MyLog.d("KOP", "MicroTourDBManager==insert==rowId=>"
							+ rowid);
				}

			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * 根据类型查询所有的数据
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 * @param id 类型为1时按sceId过滤
	 */
	public synchronized static List<MicroTour> getMicroTourByMicroTourType(
			ContextWrapper contextWrapper, int microTourType, long id) {
		// Returns the cached microtours of one type as new MicroTour objects. Returns null, not an
		// empty list, when nothing matches or the query throws.
		String[] columns = new String[] { "microtourId",
				"memId", "memName",
				"memFace", "sceId",
				"sceShortname", "mtContent",
				"mtLink", "longitude",
				"latitude", "commentCount",
				"mtView", "mtImgLink",
				"isShow", "memSex",
				"mtClient", "mtLinkW",
				"mtLinkH", "sceName", 
				"addressStr", "addressLines",
				"refreshTime", "createTime",
				"strTime"};
		// Only type 1 is filtered by scenic spot. Type 1 with id 5 gives "type=1 and sceId=5". Any
		// other type returns all of its rows and ignores id.
		String where = "type="+microTourType;
		if(microTourType == 1){
			where += (" and sceId="+id);
		}
		String orderBy = null;
		// The limit is appended to the ORDER BY text, which SQLiteDatabase.query places after
		// ORDER BY. Type 3 therefore yields "ORDER BY refreshTime desc limit 120", which returns
		// at most the 120 rows with the largest refreshTime. Other types come back unordered and
		// without a limit.
		if(microTourType == 3){
			orderBy = "refreshTime desc limit 120";
		}
		// The pattern is chosen the same way as at save time, so the stored milliseconds are
		// formatted back into a string of the same shape.
		SimpleDateFormat sdfm = null;
		if(microTourType == 1
				||microTourType == 2
				||microTourType == 4){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}else if(microTourType == 3){
			sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("dalnovio_microtour", columns,
					where, null, null, null, orderBy);
			if(query!=null){
				if (query.getCount() > 0) {
					List<MicroTour> list = new ArrayList<MicroTour>();
					while (query.moveToNext()) {
						long microtourId = query.getLong(query
								.getColumnIndex("microtourId"));
						long memId = query.getLong(query
								.getColumnIndex("memId"));
						String memName = query.getString(query
								.getColumnIndex("memName"));
						String memFace = query.getString(query
								.getColumnIndex("memFace"));
						long sceId = query.getLong(query
								.getColumnIndex("sceId"));
						String sceShortname = query.getString(query
								.getColumnIndex("sceShortname"));
						String mtContent = query.getString(query
								.getColumnIndex("mtContent"));
						String mtLink = query.getString(query
								.getColumnIndex("mtLink"));
						double longitude = query.getDouble(query
								.getColumnIndex("longitude"));
						double latitude = query.getDouble(query
								.getColumnIndex("latitude"));
						int commentCount = query.getInt(query
								.getColumnIndex("commentCount"));
						int mtView = query.getInt(query
								.getColumnIndex("mtView"));
						String mtImgLink = query.getString(query
								.getColumnIndex("mtImgLink"));
						int isShow = query.getInt(query
								.getColumnIndex("isShow"));
						int memSex = query.getInt(query
								.getColumnIndex("memSex"));
						String mtClient = query.getString(query
								.getColumnIndex("mtClient"));
						int mtLinkW = query.getInt(query
								.getColumnIndex("mtLinkW"));
						int mtLinkH = query.getInt(query
								.getColumnIndex("mtLinkH"));
						String sceName = query.getString(query
								.getColumnIndex("sceName"));
						String addressStr = query.getString(query
								.getColumnIndex("addressStr"));
						String addressLines = query.getString(query
								.getColumnIndex("addressLines"));
						String createTime = query.getString(query
								.getColumnIndex("createTime"));
						String strTime = query.getString(query
								.getColumnIndex("strTime"));
						// The value is autoboxed from getLong and so is never null. The check
						// below treats 0 as "no refresh time".
						Long refreshTime = query.getLong(query
								.getColumnIndex("refreshTime"));

						MicroTour mt = new MicroTour();
						mt.setId(microtourId);
						mt.setMemId(memId);
						mt.setMemName(memName);
						mt.setMemFace(memFace);
						mt.setSceId(sceId);
						mt.setSceShortname(sceShortname);
						mt.setMtContent(mtContent);
						mt.setMtLink(mtLink);
						// new BigDecimal(double) keeps the double's exact binary value, so a
						// stored 0.1 comes back as
						// 0.1000000000000000055511151231257827021181583404541015625 rather than
						// 0.1.
						mt.setLatitude(new BigDecimal(latitude));
						mt.setLongitude(new BigDecimal(longitude));
						mt.setCommentCount(commentCount);
						mt.setMtView(mtView);
						mt.setMtImgLink(mtImgLink);
						// isShow was stored as 1 or 0. Only 1 becomes true.
						mt.setShow(isShow==1?true:false);
						mt.setMemSex(memSex);
						mt.setMtClient(mtClient);
						mt.setMtLinkH(mtLinkH);
						mt.setMtLinkW(mtLinkW);
						mt.setSceName(sceName);
						mt.setAddressStr(addressStr);
						mt.setAddressLines(addressLines);
						mt.setCreateTime(createTime);
						mt.setStrTime(strTime);
						// For a type outside 1 to 4, sdfm is null and format throws. The exception
						// is caught, and the MicroTour's refreshTime stays unset while the object
						// is still added.
						if(refreshTime != null && refreshTime !=0){
							try {
								String refreshTimeStr = sdfm.format(new Date(refreshTime));
								mt.setRefreshTime(refreshTimeStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						list.add(mt);
					}
					MyLog.d("KOP", "getMicroTourByMicroTourType==list=>"+list.size());
					return list;
				} else {
					query.close();
					if (readableDb != null) {
						readableDb.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 根据类型查询所有的数据
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 * @param latitudePoint (查询点纬度)
	 * @param longitudePoint (查询点经度)
	 * @param lng_len (查询区域的宽度)
	 * @param lat_len (查询区域的高度)
	 * */
	public synchronized static List<MicroTour> getMicroTourByMicroTourType(
			ContextWrapper contextWrapper, int microTourType, double latitudePoint, 
			double longitudePoint, double lng_len, double lat_len) {
		String[] columns = new String[] { "microtourId",
				"memId", "memName",
				"memFace", "sceId",
				"sceShortname", "mtContent",
				"mtLink", "longitude",
				"latitude", "commentCount",
				"mtView", "mtImgLink",
				"isShow", "memSex",
				"mtClient", "mtLinkW",
				"mtLinkH", "sceName", 
				"addressStr", "addressLines",
				"refreshTime", "createTime",
				"strTime"};
		String where = "type="+microTourType;
		if(microTourType == 1){
			where += (" and latitudePoint="+latitudePoint
					+" and longitudePoint="+longitudePoint
					+" and lng_len="+lng_len
					+" and lat_len="+lat_len);
		}
		String orderBy = null;
		// As in the sceId overload, type 3 is limited to the 120 rows with the largest
		// refreshTime.
		if(microTourType == 3){
			orderBy = "refreshTime desc limit 120";
		}
		// This overload uses the second-precision pattern for every type, so a type 3 refresh time
		// comes back without its milliseconds.
		SimpleDateFormat sdfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("dalnovio_microtour", columns,
					where, null, null, null, orderBy);
			if(query!=null){
				if (query.getCount() > 0) {
					List<MicroTour> list = new ArrayList<MicroTour>();
					while (query.moveToNext()) {
						long microtourId = query.getLong(query
								.getColumnIndex("microtourId"));
						long memId = query.getLong(query
								.getColumnIndex("memId"));
						String memName = query.getString(query
								.getColumnIndex("memName"));
						String memFace = query.getString(query
								.getColumnIndex("memFace"));
						long sceId = query.getLong(query
								.getColumnIndex("sceId"));
						String sceShortname = query.getString(query
								.getColumnIndex("sceShortname"));
						String mtContent = query.getString(query
								.getColumnIndex("mtContent"));
						String mtLink = query.getString(query
								.getColumnIndex("mtLink"));
						double longitude = query.getDouble(query
								.getColumnIndex("longitude"));
						double latitude = query.getDouble(query
								.getColumnIndex("latitude"));
						int commentCount = query.getInt(query
								.getColumnIndex("commentCount"));
						int mtView = query.getInt(query
								.getColumnIndex("mtView"));
						String mtImgLink = query.getString(query
								.getColumnIndex("mtImgLink"));
						int isShow = query.getInt(query
								.getColumnIndex("isShow"));
						int memSex = query.getInt(query
								.getColumnIndex("memSex"));
						String mtClient = query.getString(query
								.getColumnIndex("mtClient"));
						int mtLinkW = query.getInt(query
								.getColumnIndex("mtLinkW"));
						int mtLinkH = query.getInt(query
								.getColumnIndex("mtLinkH"));
						String sceName = query.getString(query
								.getColumnIndex("sceName"));
						String addressStr = query.getString(query
								.getColumnIndex("addressStr"));
						String addressLines = query.getString(query
								.getColumnIndex("addressLines"));
						String createTime = query.getString(query
								.getColumnIndex("createTime"));
						String strTime = query.getString(query
								.getColumnIndex("strTime"));
						Long refreshTime = query.getLong(query
								.getColumnIndex("refreshTime"));

						MicroTour mt = new MicroTour();
						mt.setId(microtourId);
						mt.setMemId(memId);
						mt.setMemName(memName);
						mt.setMemFace(memFace);
						mt.setSceId(sceId);
						mt.setSceShortname(sceShortname);
						mt.setMtContent(mtContent);
						mt.setMtLink(mtLink);
						mt.setLatitude(new BigDecimal(latitude));
						mt.setLongitude(new BigDecimal(longitude));
						mt.setCommentCount(commentCount);
						mt.setMtView(mtView);
						mt.setMtImgLink(mtImgLink);
						mt.setShow(isShow==1?true:false);
						mt.setMemSex(memSex);
						mt.setMtClient(mtClient);
						mt.setMtLinkH(mtLinkH);
						mt.setMtLinkW(mtLinkW);
						mt.setSceName(sceName);
						mt.setAddressStr(addressStr);
						mt.setAddressLines(addressLines);
						mt.setCreateTime(createTime);
						mt.setStrTime(strTime);
						if(refreshTime != null && refreshTime !=0){
							try {
								String refreshTimeStr = sdfm.format(new Date(refreshTime));
								mt.setRefreshTime(refreshTimeStr);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						list.add(mt);
					}
					MyLog.d("KOP", "getMicroTourByMicroTourType==list=>"+list.size());
					return list;
				} else {
					query.close();
					if (readableDb != null) {
						readableDb.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 根据类型查询微游刷新时间
	 * @param contextWrapper
	 * @param microTourType 微游类型
	 */
	public synchronized static long getMicroTourRefreshTimeByMicroTourType(
			ContextWrapper contextWrapper, int microTourType) {
		// Returns the refreshTime, in epoch milliseconds, of one row of the given type. Returns 0
		// when no row matches or the query throws. With no ORDER BY and a limit of 1, the row
		// chosen is whichever one SQLite returns first.
		String[] columns = new String[] { "refreshTime"};
		String where = "type="+microTourType;
		String orderBy = null;
		String limit = "1";
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("dalnovio_microtour", columns,
					where, null, null, null, orderBy,limit);
			if(query!=null){
				if (query.getCount() > 0) {
					if(query.moveToFirst()){
						return query.getLong(0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	/**
	 * 将一条微游信息存储到待发微游池中
	 * @param contextWrapper
	 * @param map
	 * @return 待发微游池该条信息的_ID
	 */
	public synchronized static long saveMicroTourInToUploadPool(
			ContextWrapper contextWrapper, Map<String,Object> map) {
		// Queues one post for later upload and returns the new row's _id. Returns 0 when the map
		// is null or empty, when this thread already holds the database lock, or when a value has
		// the wrong type for its cast. If insert itself cannot write the row, the result is -1.
		if(map == null || map.size() == 0){
			return 0;
		}
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		if(db.isDbLockedByCurrentThread()){
			return 0;
		}
		db.beginTransaction();
		long rowid = 0;
		try {
			ContentValues cv = new ContentValues();
			// Each key maps to a column by name: uid to memId, attrId to sceId, pic to filepath
			// and Content to mtContent. Each cast requires exactly that boxed type, so an Integer
			// stored under uid throws ClassCastException, which is caught and turns the result
			// into 0. A missing key simply puts null.
			cv.put("memId", (Long)map.get("uid"));
			cv.put("title", (String)map.get("title"));
			cv.put("sceId", (Integer)map.get("attrId"));
			cv.put("filepath", (String)map.get("pic"));
			cv.put("mtContent", (String)map.get("Content"));
			cv.put("latitude", (Double)map.get("latitude"));
			cv.put("longitude", (Double)map.get("longitude"));
			cv.put("addressLines", (String)map.get("addressLines"));
			cv.put("thirdbind", (String)map.get("thirdbind"));
			// insertTime records when the post was queued, in epoch milliseconds.
			cv.put("insertTime", System.currentTimeMillis());
			cv.put("tId", (Long)map.get("tId"));
		
			rowid = db.insert("dalnovio_microtour_uploadPool", "", cv);
			MyLog.d("KOP", "saveMicroTourInTo==insert==rowId=>"+rowid);
				
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			rowid = 0;
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return rowid;
	}
	
	/**
	 * 查询所有待发微游信息
	 * @param contextWrapper
	 * @return
	 */
	public synchronized static ArrayList<HashMap<String,Object>> getMicroTourParamInToUploadPool(ContextWrapper contextWrapper){
		// Reads every queued post back into a map, using the same keys that
		// saveMicroTourInToUploadPool takes plus _ID and insertTime. attrId comes back as a Long,
		// whereas saving casts it to Integer. Returns null when the pool is empty, the lock is
		// held or the query throws.
		String[] columns = new String[] { "_id",
				"memId", "title",
				"sceId", "filepath",
				"mtContent", "latitude",
				"longitude", "addressLines",
				"thirdbind", "insertTime",
				"tId"};
		String where = null;
		
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		
		// When this thread already holds the database lock, null is returned without running the
		// query.
		if(db.isDbLockedByCurrentThread()){
			return null;
		}
		
		Cursor query = null;
		try {
			query = db.query("dalnovio_microtour_uploadPool", columns,
					where, null, null, null, null);
			if(query!=null){
				if (query.getCount() > 0) {
					ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
					while (query.moveToNext()) {
						long _ID = query.getLong(query.getColumnIndex("_id"));
						long memId = query.getLong(query.getColumnIndex("memId"));
						String title = query.getString(query.getColumnIndex("title"));
						long sceID = query.getLong(query.getColumnIndex("sceId"));
						String pic = query.getString(query.getColumnIndex("filepath"));
						String content = query.getString(query.getColumnIndex("mtContent"));
						double longitude = query.getDouble(query.getColumnIndex("longitude"));
						double latitude = query.getDouble(query.getColumnIndex("latitude"));
						String addressLine = query.getString(query.getColumnIndex("addressLines"));
						String thirdBinds = query.getString(query.getColumnIndex("thirdbind"));
						long insertTime = query.getLong(query.getColumnIndex("insertTime"));
						long tid = query.getLong(query.getColumnIndex("tId"));

						HashMap<String,Object> map = new HashMap<String,Object>();
						// _ID carries the pool row id, which
						// deleteMicroTourParamInToUploadPoolById takes to remove the row.
						map.put("_ID", _ID);
						map.put("uid", memId);
						map.put("attrId", sceID);
						map.put("title", title);
						map.put("pic", pic);
						map.put("Content", content);
						map.put("latitude", latitude);
						map.put("longitude", longitude);
						map.put("addressLines", addressLine);
						map.put("thirdbind", thirdBinds);
						map.put("insertTime", insertTime);
						map.put("tId", tid);
						list.add(map);
					}
					MyLog.d("KOP", "getMicroTourByMicroTourType==list=>"+list.size());
					return list;
				} else {
					query.close();
					if (db != null) {
						db.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;		
	}
	/**
	 * 得到待发池总数
	 * @param contextWrapper
	 * @return
	 */
	public synchronized static long getUploadPoolTotalNumber(ContextWrapper contextWrapper){
		// count(*) always yields exactly one row, so the result is the number of queued posts, or
		// 0 if the query throws.
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getReadableDatabase();
		Cursor countCursor = null;
		long count = 0;
		try{
			countCursor = db.rawQuery("select count(*) from dalnovio_microtour_uploadPool",null);
			if(countCursor.moveToFirst()){
				count = countCursor.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (countCursor != null && !countCursor.isClosed()) {
					countCursor.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return count;
	}
	
	/**
	 * 根据微游在待发池中的ID，删除该条微游数据
	 * @param contextWrapper
	 * @param id 微游在待发池中的ID号
	 */
	public synchronized static void deleteMicroTourParamInToUploadPoolById(
			ContextWrapper contextWrapper, long id) {
		// Deletes the queued post whose _id equals id. SQLite column names are case-insensitive,
		// so _ID in this SQL matches the _id column that the reader selects.
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getReadableDatabase();
		try {
			String sql = "delete from dalnovio_microtour_uploadPool where _ID = ?";
			writableDb.execSQL(sql, new Object[]{id});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 保存我的行程中的行程信息
	 * @param contextWrapper
	 * @param travelList
	 * @param travelType
	 */
	public synchronized static void saveTravelList(
			ContextWrapper contextWrapper, List<MyTravel> travelList, int travelType) {
		// Inserts every MyTravel under travelType in one transaction. An exception rolls back the
		// whole batch, while a row insert that returns -1 is only logged. Existing rows of the
		// type are left as they are, and deleteTravelList removes them all.
		if(travelList== null || travelList.size()==0)
			return;
		MicroTourDBOpenHelper dboh = new MicroTourDBOpenHelper(contextWrapper);
		SQLiteDatabase db = dboh.getWritableDatabase();
		db.beginTransaction();
		try {
			int length = travelList.size();
			for (int i = 0; i < length; i++) {
				ContentValues cv = new ContentValues();
				MyTravel mt = travelList.get(i);
				cv.put("travelId", mt.getId());
				cv.put("travelName", mt.getTravelName());
				cv.put("memId", mt.getMemId());
				cv.put("memName", mt.getMemName());
				// memPic stores getOriginalMemPic, and getTravelList passes the stored value back
				// through setMemPic.
				cv.put("memPic", mt.getOriginalMemPic());
				cv.put("travelDescription", mt.getTravelDescription());
				// isEnd and isShow are stored as 1 or 0. getTravelList reads each back as true
				// only for 1.
				cv.put("isEnd", mt.isEnd());
				cv.put("isShow", mt.isShow());
				cv.put("mtCount", mt.getMtCount());
				cv.put("mtCommCount", mt.getMtCommCount());
				cv.put("mtPicCount", mt.getMtPicCount());
				cv.put("travelDays", mt.getTravelDays());
				cv.put("newMTPic", mt.getNewMTPic());
				cv.put("newMTContent", mt.getNewMTContent());
				cv.put("newMTid", mt.getNewMTid());
				cv.put("newMTComCount", mt.getNewMTComCount());
				cv.put("newMTSceName", mt.getNewMTSceName());
				cv.put("modifyTime", mt.getModifyTime());
				cv.put("createTime", mt.getCreateTime());
				cv.put("strTime", mt.getStrTime());
				cv.put("type", travelType);
				long rowid = db.insert(
						"dalnovio_travel_table", "", cv);
				MyLog.d("KOP", "saveTravelList==insert==rowId=>" + rowid);
			}
				
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				db.endTransaction();
				db.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * 找到本地的行程信息
	 * @param contextWrapper
	 * @param travelType
	 * @return
	 */
	public synchronized static List<MyTravel> getTravelList(
			ContextWrapper contextWrapper, int travelType) {
		// Rebuilds MyTravel objects for one travelType, in the order SQLite returns the rows.
		// Returns null, not an empty list, when none exist or the query throws.
		String[] columns = new String[] { "travelId",
				"travelName", "memId",
				"memName", "memPic",
				"travelDescription", "isEnd",
				"isShow", "mtCount",
				"mtCommCount", "mtPicCount",
				"travelDays", "newMTPic",
				"newMTContent", "newMTid",
				"newMTComCount", "newMTSceName",
				"modifyTime", "createTime", "strTime" };
		String where = "type=" + travelType;
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("dalnovio_travel_table", columns, where,
					null, null, null, null);
			if (query != null) {
				if (query.getCount() > 0) {
					List<MyTravel> list = new ArrayList<MyTravel>();
					while (query.moveToNext()) {
						long travelId = query.getLong(query
								.getColumnIndex("travelId"));
						String travelName = query.getString(query
								.getColumnIndex("travelName"));
						long memId = query.getLong(query
								.getColumnIndex("memId"));
						String memName = query.getString(query
								.getColumnIndex("memName"));
						String memPic = query.getString(query
								.getColumnIndex("memPic"));
						String travelDescription = query.getString(query
								.getColumnIndex("travelDescription"));
						int isEnd = query.getInt(query
								.getColumnIndex("isEnd"));
						int isShow = query.getInt(query
								.getColumnIndex("isShow"));
						int mtCount = query.getInt(query
								.getColumnIndex("mtCount"));
						int mtCommCount = query.getInt(query
								.getColumnIndex("mtCommCount"));
						int mtPicCount = query.getInt(query
								.getColumnIndex("mtPicCount"));
						int travelDays = query.getInt(query
								.getColumnIndex("travelDays"));
						String newMTPic = query.getString(query
								.getColumnIndex("newMTPic"));
						String newMTContent = query.getString(query
								.getColumnIndex("newMTContent"));
						long newMTid = query.getLong(query
								.getColumnIndex("newMTid"));
						int newMTComCount = query.getInt(query
								.getColumnIndex("newMTComCount"));
						String newMTSceName = query.getString(query
								.getColumnIndex("newMTSceName"));
						String modifyTime = query.getString(query
								.getColumnIndex("modifyTime"));
						String createTime = query.getString(query
								.getColumnIndex("createTime"));
						String strTime = query.getString(query
								.getColumnIndex("strTime"));

						MyTravel mt = new MyTravel();
						mt.setId(travelId);
						mt.setTravelName(travelName);
						mt.setMemId(memId);
						mt.setMemName(memName);
						mt.setMemPic(memPic);
						mt.setTravelDescription(travelDescription);
						mt.setEnd(isEnd == 1 ? true : false);
						mt.setShow(isShow == 1 ? true : false);
						mt.setMtCount(mtCount);
						mt.setMtCommCount(mtCommCount);
						mt.setMtPicCount(mtPicCount);
						mt.setTravelDays(travelDays);
						mt.setNewMTPic(newMTPic);
						mt.setNewMTContent(newMTContent);
						mt.setNewMTSceName(newMTSceName);
						mt.setNewMTid(newMTid);
						mt.setNewMTComCount(newMTComCount);
						mt.setModifyTime(modifyTime);
						mt.setCreateTime(createTime);
						mt.setStrTime(strTime);
						list.add(mt);
					}
					MyLog.d("KOP", "getTravelList==list=>" + list.size());
					return list;
				} else {
					query.close();
					if (readableDb != null) {
						readableDb.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	/**
	 * 删除某种类型下的所有行程信息
	 * @param contextWrapper
	 * @param travelType 行程类型
	 */
	public synchronized static void deleteTravelList(
			ContextWrapper contextWrapper, int travelType) {
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase writableDb = mTourDBOH.getWritableDatabase();
		try {
			writableDb.beginTransaction();
			// travelType is concatenated into the SQL, so type 2 gives "delete from
			// dalnovio_travel_table where type=2". When execSQL throws, endTransaction runs
			// without setTransactionSuccessful and rolls the delete back.
			String sql = "delete from dalnovio_travel_table where type="+travelType;
			writableDb.execSQL(sql);
			writableDb.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (writableDb != null) {
					writableDb.endTransaction();
					writableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 判断优惠活动是否存在
	 * @param contextWrapper
	 * @return
	 */
	public synchronized static boolean isPromotionExist(
			ContextWrapper contextWrapper, long id) {
		// Returns true when at least one promotion row has this activityId. Returns false when
		// none does or the query throws.
		String[] columns = new String[] { "activityId"};
		String where = "activityId=" + id;
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase readableDb = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = readableDb.query("promotion", columns, where,
					null, null, null, null);
			if (query != null) {
				if (query.getCount() > 0) {
					return true;
				} else {
					query.close();
					if (readableDb != null) {
						readableDb.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (readableDb != null) {
					readableDb.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	

	/**
	 * 删除本地已经过期的优惠活动数据
	 * @param contextWrapper
	 */
	public synchronized static void clearExpireLocalPromotion(
			ContextWrapper contextWrapper) {
		// Finds promotions whose expiretime date is before today and deletes them one activityId
		// at a time while walking the cursor. SQLite's date('now') is the UTC date, and
		// date(expiretime) is NULL for text SQLite cannot read as a date, so such a row never
		// counts as expired.
		String[] columns = new String[] { "activityId" };
		// The comparison is strict. A promotion whose expiretime falls on today's date is not
		// cleared here, and getPicurlOfNotExpirePromotion does not list it either, since that
		// method requires a later date.
		String where = "date('now') > date(expiretime) ";
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase db = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = db.query("promotion", columns, where,
					null, null, null, null);
			if (query != null) {
				if (query.getCount() > 0) {
					while (query.moveToNext()) {
						long activityId = query.getInt(query.getColumnIndex("activityId"));
						String where1 = "activityId=" + activityId;
						// Deleting by activityId removes every row that shares the id. A later
						// duplicate in the cursor then deletes nothing more.
						db.delete("promotion", where1, null);
					}
				} else {
					query.close();
					if (db != null) {
						db.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 找到本地还未过期的正常的优惠活动的广告图地址集合
	 * @param contextWrapper
	 */
	public synchronized static Vector<String> getPicurlOfNotExpirePromotion(
			ContextWrapper contextWrapper) {
		// Collects the picUrl of each promotion that expires after today and has iscancel 0.
		// Returns null instead of the empty Vector when no row matches or the query throws.
		Vector<String> picUrlList = new Vector<String>();
		String[] columns = new String[] { "picUrl"};
		String where = "date(expiretime) > date('now') AND iscancel= 0";
		MicroTourDBOpenHelper mTourDBOH = new MicroTourDBOpenHelper(
				contextWrapper);
		SQLiteDatabase db = mTourDBOH.getWritableDatabase();
		Cursor query = null;
		try {
			query = db.query("promotion", columns, where,
					null, null, null, null);
			if (query != null) {
				if (query.getCount() > 0) {
					while (query.moveToNext()) {
						String picUrl = query.getString(query.getColumnIndex("picUrl"));
						picUrlList.add(picUrl);
					}
					return picUrlList;
				} else {
					query.close();
					if (db != null) {
						db.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (query != null && !query.isClosed()) {
					query.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	
	
}
