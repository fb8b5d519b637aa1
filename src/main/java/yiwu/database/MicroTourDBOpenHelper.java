/*
 * Names the SQLite file, its version, and every table and column, then builds five CREATE TABLE
 * statements from those names: comments, micro tours, an upload pool for micro tours, travel logs
 * and promotions. SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when its
 * stored version is lower than DATABASE_VERSION. onUpgrade drops all five tables and reruns
 * onCreate, so local rows do not survive a version change. The public constants let callers build
 * queries from the same strings the schema uses. Changing a constant's text alters the next CREATE
 * statement, but it reaches an installed file only after the version is raised.
 */
package yiwu.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Opens dalnovio_microtour.db and owns the schema of its five tables. Several column constants share
 * the same text, such as createTime, memName, type and isShow, so one string can name a column in
 * more than one table.
 */
public class MicroTourDBOpenHelper extends SQLiteOpenHelper implements BaseColumns {

    // 数据库应用名称
    public static final String DATABASE_NAME = "dalnovio_microtour.db";
    // 数据库版本号
    public static final int DATABASE_VERSION = 8;
    // 联系人MicroTour表名称
    public static final String CONTACTS_MICROTOUR_TABLE = "dalnovio_microtour";
    // 微游发布池表名称
    public static final String CONTACTS_MICROTOUR_TABLE_UPLOADPOOL = "dalnovio_microtour_uploadPool";
    /**
     * microtourId is a not-null integer column, separate from the _id autoincrement key that every
     * table gets from BaseColumns; with no UNIQUE constraint, the schema accepts two rows holding
     * the same microtourId.
     */
    public static final String MICROTOUR_id = "microtourId";
    public static final String MICROTOUR_memId = "memId";
    /**
     * tId and memId are declared BIGINT in the upload pool, while memId is integer in the main
     * micro tour table; SQLite gives both type names INTEGER affinity, so they store the same
     * 64-bit values.
     */
    public static final String MICROTOUR_tId = "tId";
    public static final String MICROTOUR_memName = "memName";
    public static final String MICROTOUR_memFace = "memFace";
    public static final String MICROTOUR_sceId = "sceId";
    public static final String MICROTOUR_sceName = "sceName";
    public static final String MICROTOUR_sceShortname = "sceShortname";
    public static final String MICROTOUR_mtContent = "mtContent";
    public static final String MICROTOUR_mtLink = "mtLink";
    /**
     * Declared as double, which SQLite maps to REAL affinity, so coordinates are stored as
     * floating-point values.
     */
    public static final String MICROTOUR_longitude = "longitude";
    public static final String MICROTOUR_latitude = "latitude";
    public static final String MICROTOUR_commentCount = "commentCount";
    public static final String MICROTOUR_mtView = "mtView";
    public static final String MICROTOUR_mtImgLink = "mtImgLink";
    public static final String MICROTOUR_isShow = "isShow";
    public static final String MICROTOUR_memSex = "memSex";
    public static final String MICROTOUR_mtClient = "mtClient";
    public static final String MICROTOUR_mtLinkW = "mtLinkW";
    public static final String MICROTOUR_mtLinkH = "mtLinkH";
    public static final String MICROTOUR_addressStr = "addressStr";
    public static final String MICROTOUR_addressLines = "addressLines";
    public static final String MICROTOUR_createTime = "createTime";
    public static final String MICROTOUR_strTime = "strTime";
    public static final String MICROTOUR_type = "type";
    /**
     * insertTime, imageUploadSuccess, filepath, thirdbind and title are columns of the upload pool
     * only; using them against the main micro tour table fails because its CREATE statement has
     * none of them.
     */
    public static final String MICROTOUR_insertTime = "insertTime";
    public static final String MICROTOUR_imageUploadSuccess = "imageUploadSuccess";
    public static final String MICROTOUR_filepath = "filepath";
    /**
     * refreshTime is BIGINT here, but TRAVEL_refreshTime, with the same text, is declared text in
     * the travel table, so travel values compare as strings: there "9" sorts after "10", while
     * here 9 sorts before 10.
     */
    public static final String MICROTOUR_refreshTime = "refreshTime";
    public static final String MICROTOUR_thirdbind = "thirdbind";
    public static final String MICROTOUR_title = "title";
    public static final String MICROTOUR_latitudePoint = "latitudePoint";
    public static final String MICROTOUR_longitudePoint = "longitudePoint"; //GPS未算偏的经纬度
    public static final String MICROTOUR_lng_len = "lng_len";//在GPS基础上的经度修正偏移量
    public static final String MICROTOUR_lat_len = "lat_len";//在GPS基础上的纬度修正偏移量
    // 联系人MICROTOUR_COMMENT表名称
    public static final String CONTACTS_TABLE = "microtour_comment";
    // 游记travel表名称
    public static final String CONTACTS_TRAVEL_TABLE = "dalnovio_travel_table";
    public static final String TRAVEL_travelName = "travelName";
    public static final String TRAVEL_memName = "memName";
    public static final String TRAVEL_memPic = "memPic";
    public static final String TRAVEL_modifyTime = "modifyTime";
    public static final String TRAVEL_createTime = "createTime";
    public static final String TRAVEL_travelDescription = "travelDescription";
    public static final String TRAVEL_isShow = "isShow";//0没显示，1显示
    public static final String TRAVEL_isEnd = "isEnd";//0没结束，1结束
    public static final String TRAVEL_mtCommCount = "mtCommCount";//这篇游记下的所有微游点评总数
    public static final String TRAVEL_mtCount = "mtCount";//这篇游记下的所有微游总数
    public static final String TRAVEL_mtPicCount = "mtPicCount";//这篇游记下的所有微游 带图的数目
    public static final String TRAVEL_travelDays = "travelDays";//这篇游记拥有的天数
    public static final String TRAVEL_newMTPic = "newMTPic";//这篇游记下，最新微游的图片
    public static final String TRAVEL_newMTContent = "newMTContent";//这篇游记下，最新微游的文字
    public static final String TRAVEL_newMTid = "newMTid";//这篇游记下，最新微游的id
    public static final String TRAVEL_newMTComCount = "newMTComCount";//这篇游记下，最新微游的评论数
    public static final String TRAVEL_newMTSceName = "newMTSceName";//这篇游记下，最新微游所在景点名字
    public static final String TRAVEL_strTime = "strTime";
    public static final String TRAVEL_refreshTime = "refreshTime";
    public static final String TRAVEL_type = "type";
    /**
     * travelId, like microtourId, is not null but not unique, and it is distinct from the table's
     * own _id key.
     */
    public static final String TRAVEL_travelId = "travelId";
    public static final String TRAVEL_memId = "memId";

    //活动表
    public static final String CONTACTS_PROMOTION = "promotion";
    /**
     * activityId is BIGINT not null, and ACTIVITY_TYPE reuses the text "type" that the micro tour
     * and travel tables also use.
     */
    public static final String ACTIVITY_ID = "activityId";
    public static final String ACTIVITY_TYPE = "type";
    public static final String ACTIVITY_NAME = "name";
    public static final String ACTIVITY_PIC_URL = "picUrl";
    public static final String ACTIVITY_ISCANCEL = "iscancel";
    /**
     * effecttime and expiretime are declared date, a type name that SQLite gives NUMERIC affinity:
     * a value that reads as a number, such as "20", is stored as an integer, and any other text
     * stays text.
     */
    public static final String ACTIVITY_EFFECTTIME = "effecttime";
    public static final String ACTIVITY_EXPIRETIME = "expiretime";
    public static final String ACTIVITY_SCENIC_LIST = "scenicList";
    public static final String ACTIVITY_VERSION = "version";

    // 联系人MICROTOUR_COMMENT表中属性
    public static final String COMMEMNAME = "comMemName";
    public static final String COMCONTENT = "comContent";
    public static final String CREATETIME = "createTime";
    public static final String COMMEMID = "comMemId";
    public static final String MEMPIC = "memPic";
    /**
     * ID is "id", not BaseColumns._ID ("_id"); the comment table has both columns, and confusing
     * the two constants reads the wrong one.
     */
    public static final String ID = "id";
    /**
     * MICROTOURID ("microTourId") and MICROTOUR_id ("microtourId") differ only in letter case;
     * SQLite matches column names without regard to case, and each constant belongs to a different
     * table.
     */
    public static final String MICROTOURID = "microTourId";
    // 评论表创建语句
    private static final String DATABASE_CREATE = "CREATE TABLE "
            + CONTACTS_TABLE + " (" + _ID + " integer primary key autoincrement,"
            + COMMEMNAME + " text," + COMCONTENT + " text," + CREATETIME
            + " text," + COMMEMID + " integer," + MEMPIC + " text," + ID
            + " integer," + MICROTOURID + " integer);";

    // MicroTour创建语句
    private static final String DATABASE_CREATE_MICROTOUR_TABLE = "CREATE TABLE "
            + CONTACTS_MICROTOUR_TABLE
            + " ("
            + _ID
            + " integer primary key autoincrement,"
            + MICROTOUR_id
            + " integer not null,"
            + MICROTOUR_memId + " integer," + MICROTOUR_memName + " text,"
            + MICROTOUR_memFace + " text," + MICROTOUR_sceId + " integer,"
            + MICROTOUR_sceName + " text," + MICROTOUR_sceShortname + " text,"
            + MICROTOUR_mtContent + " text," + MICROTOUR_mtLink + " text,"
            + MICROTOUR_longitude + " double," + MICROTOUR_latitude + " double,"
            + MICROTOUR_commentCount + " integer," + MICROTOUR_mtView + " integer,"
            + MICROTOUR_mtImgLink + " text," + MICROTOUR_isShow + " integer,"
            + MICROTOUR_memSex + " integer," + MICROTOUR_mtClient + " text,"
            + MICROTOUR_mtLinkW + " integer," + MICROTOUR_mtLinkH + " integer,"
            + MICROTOUR_addressStr + " text," + MICROTOUR_addressLines + " text,"
            + MICROTOUR_createTime + " text," + MICROTOUR_strTime + " text,"
            + MICROTOUR_type + " integer," + MICROTOUR_latitudePoint + " double,"
            + MICROTOUR_longitudePoint + " double," + MICROTOUR_lng_len + " double,"
            + MICROTOUR_lat_len + " double," + MICROTOUR_refreshTime + " BIGINT);";

    // MicroTour创建语句，微游发布池，使用tId微游标识字段
    private static final String DATABASE_CREATE_MICROTOUR_TABLE_UPLOADPOOL = "CREATE TABLE "
            + CONTACTS_MICROTOUR_TABLE_UPLOADPOOL
            + " ("
            + _ID
            + " integer primary key autoincrement,"
            + MICROTOUR_memId + " BIGINT,"
            + MICROTOUR_tId + " BIGINT,"
            + MICROTOUR_memName + " text,"
            + MICROTOUR_memFace + " text,"
            + MICROTOUR_sceId + " integer,"
            + MICROTOUR_sceName + " text,"
            + MICROTOUR_sceShortname + " text,"
            + MICROTOUR_title + " text,"
            + MICROTOUR_mtContent + " text,"
            + MICROTOUR_longitude + " double,"
            + MICROTOUR_latitude + " double,"
            + MICROTOUR_mtLinkW + " integer,"
            + MICROTOUR_mtLinkH + " integer,"
            + MICROTOUR_addressStr + " text,"
            + MICROTOUR_addressLines + " text,"
            + MICROTOUR_filepath + " text,"
            + MICROTOUR_insertTime + " BIGINT,"
            + MICROTOUR_thirdbind + " text,"
            + MICROTOUR_imageUploadSuccess + " integer);";

    // 创建游记travel表
    private static final String DATABASE_CREATE_TRAVEL_TABLE = "CREATE TABLE "
            + CONTACTS_TRAVEL_TABLE
            + " ("
            + _ID
            + " integer primary key autoincrement,"
            + TRAVEL_travelId + " integer not null,"
            + TRAVEL_travelName + " text,"
            + TRAVEL_memId + " integer,"
            + TRAVEL_memName + " text,"
            + TRAVEL_memPic + " text,"
            + TRAVEL_travelDescription + " text,"
            + TRAVEL_isEnd + " integer,"
            + TRAVEL_isShow + " integer,"
            + TRAVEL_mtCount + " integer,"
            + TRAVEL_mtCommCount + " integer,"
            + TRAVEL_mtPicCount + " integer,"
            + TRAVEL_travelDays + " integer,"
            + TRAVEL_newMTPic + " text,"
            + TRAVEL_newMTContent + " text,"
            + TRAVEL_newMTid + " integer,"
            + TRAVEL_newMTComCount + " integer,"
            + TRAVEL_newMTSceName + " text,"
            + TRAVEL_modifyTime + " text,"
            + TRAVEL_createTime + " text,"
            + TRAVEL_strTime + " text,"
            + TRAVEL_refreshTime + " text,"
            + TRAVEL_type + " integer);";

    //活动
    private static final String DATABASE_CREATE_PROMOTION_TABLE = "CREATE TABLE "
            + CONTACTS_PROMOTION
            + " ("
            + _ID
            + " integer primary key autoincrement,"
            + ACTIVITY_ID + " BIGINT not null,"
            + ACTIVITY_TYPE + " integer,"
            + ACTIVITY_PIC_URL + " text,"
            + ACTIVITY_NAME + " text,"
            + ACTIVITY_EFFECTTIME + " date,"
            + ACTIVITY_EXPIRETIME + " date,"
            + ACTIVITY_SCENIC_LIST + " text,"
            + ACTIVITY_VERSION + " integer,"
            + ACTIVITY_ISCANCEL + " integer);";

    /**
     * Passing a null cursor factory keeps the default cursors. The file is not opened here; that
     * happens on the first getReadableDatabase or getWritableDatabase call, which is when onCreate
     * or onUpgrade runs.
     */
    public MicroTourDBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);// 建立版本号
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Wrapping the five CREATE statements in one transaction makes them succeed or fail as a
        // set; their order does not matter because no table references another.
        db.beginTransaction();
        try {
            db.execSQL(DATABASE_CREATE);
            db.execSQL(DATABASE_CREATE_MICROTOUR_TABLE);
            db.execSQL(DATABASE_CREATE_MICROTOUR_TABLE_UPLOADPOOL);
            db.execSQL(DATABASE_CREATE_TRAVEL_TABLE);
            db.execSQL(DATABASE_CREATE_PROMOTION_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // ends the transaction
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are ignored, so every version step takes the same path: drop
        // all five tables, with IF EXISTS skipping any table absent from the older file, then
        // rebuild them empty through onCreate. Example: a file at version 7 opened with
        // DATABASE_VERSION 8 comes back with the same five tables and zero rows in each, the
        // upload pool included.
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_MICROTOUR_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_MICROTOUR_TABLE_UPLOADPOOL);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TRAVEL_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_PROMOTION);
        onCreate(db);
    }

}
