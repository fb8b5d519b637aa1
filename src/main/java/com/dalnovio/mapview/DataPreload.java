/*
 * Static helpers for scenic map data: a local table of map downloads reached through
 * ScenicMapDownDBHelperSdcard, server requests posted as a JSON body built from a key, a request
 * name and a parameter map, and a file cache of serialized objects under the app directory.
 * Download bookkeeping always resolves the scenic id to a local row id with queryScenicDB first,
 * then updates, inserts or marks that row, with -1 meaning no row. getScenicById fetches a scenic,
 * wraps it in ScenicR and, on code "1", writes it to "Scenic<id>.dat" and flags that key in the
 * app-wide cache map that getCache reads. The network checks read the active network info, and
 * NetWorkStatus also offers the wireless settings through a dialog.
 */
package com.dalnovio.mapview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.util.HttpUtil;
import com.dalnovio.util.MyApplication;
import com.dalnovio.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import com.dalnovio.util.Config;

public class DataPreload {
	/**
	 * Returns at most num entries, and an empty list when num is 0 or less or when any exception
	 * is thrown, since exceptions are only printed. num is reduced for every row read, including
	 * skipped ones, so num 5 with two invalid rows among the first five yields three entries.
	 */
	public static ArrayList<HashMap<String, String>> queryAllMapDown(Context context, int num) {
		ArrayList<HashMap<String, String>> templist = new ArrayList<HashMap<String, String>>();
		try {
			if (num > 0) {
				ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
						context);
				Cursor c = helper.queryAllMapDown();
				while (c.moveToNext() && num>0) {
					HashMap<String, String> map = new HashMap<String, String>();
					Long Sce_Id = c.getLong(c.getColumnIndex("Sce_Id"));
					String Sce_Name = c.getString(c.getColumnIndex("Sce_Name"));
					String Sce_Abstract = c.getString(c.getColumnIndex("Sce_Abstract"));
					String mapHave = c.getString(c.getColumnIndex("mapHave"));					
					int Sce_Progress=c.getInt(c.getColumnIndex("Sce_Progress"));
					// Rows with an id of 0 or less or an empty name are dropped but still count
					// against num.
					if (Sce_Id > 0 && !TextUtils.isEmpty(Sce_Name)) {
						map.put("ItemTitle", Sce_Name);
						map.put("id", "" + Sce_Id);
						map.put("sceAbstract", Sce_Abstract);
						map.put("mapHave", mapHave);
						map.put("progress","" + Sce_Progress);
						templist.add(map);
					}
					num--;
				}
				c.close();
				helper.close();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return templist;
	}
	/**
	 * Ids of 0 or less are ignored. An existing row only gets its download time refreshed; a new
	 * row is inserted only when external storage reports MEDIA_MOUNTED, so with no mounted storage
	 * nothing is recorded.
	 */
	public static void addMapDown(Long sceid, String sceAbstract,String sceName,
			String mapHave, Context context) {
		if (sceid > 0) {
			try {
				int id = queryScenicDB(sceid, context);
				if (id != -1) {// update
					updateScenicDBMapDown(id, context);
				} else {// insert
					String sDStateString = android.os.Environment
							.getExternalStorageState();
					if (!TextUtils.isEmpty(sDStateString)
							&& sDStateString
									.equals(android.os.Environment.MEDIA_MOUNTED))
						insertScenicDBMapDown(sceid, sceName, sceAbstract,mapHave, context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Time_Down uses the pattern yyyy_MM_dd_HH_mm_ss, whose fixed-width, zero-padded fields make
	 * the strings sort in time order as plain text.
	 */
	public static void insertScenicDBMapDown(Long sceid, String sceName,
			String sceAbstract, String mapHave, Context context) {
		ContentValues values = new ContentValues();
		values.put("Sce_Id", sceid);
		values.put("Sce_Name", sceName);
		values.put("Sce_Abstract", sceAbstract);
		values.put("mapHave", mapHave);
		// 获得系统时间
		DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");//设置日期格式
		String Time_Visit = df.format(new Date());// new Date()为获取当前系统时间
		values.put("Time_Down",
				Time_Visit);

		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.insert(values);
	}
	/**
	 * Takes the local row id returned by queryScenicDB, not the scenic id.
	 */
	public static void updateScenicDBMapDown(int id, Context context) {
		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.updateTimeDown(id);
	}
	/**
	 * Only rows that already exist get their progress changed; an unknown scenic id does nothing.
	 */
	public static void updateMapDown(Long sceid,int progress, Context context) {
		if (sceid > 0) {
			try {
				int id = queryScenicDB(sceid, context);
				if (id != -1) {// update
					updateScenicDBMapDown(id,progress, context);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public static void updateScenicDBMapDown(int id,
			int progress, Context context) {
		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.updateTimeDown(id, progress);
	}
	/**
	 * Like the update methods, this works on the local row id and hands it to
	 * updateTimeDownAsDelete.
	 */
	public static void deleteScenicDBMapDown(int id,
			Context context) {
		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.updateTimeDownAsDelete(id);
	}
	/**
	 * Same lookup-then-act pattern as updateMapDown, so nothing happens for a scenic id with no
	 * row.
	 */
	public static void deleteMapDown(Long sceid, Context context) {
		if (sceid > 0) {
			try {
				int id = queryScenicDB(sceid, context);
				if (id != -1) {
					deleteScenicDBMapDown(id, context);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * A {0} placeholder is replaced by the size, for example "img/{0}/a.jpg" with size 200 becomes
	 * the photo prefix plus "/img/200/a.jpg". A null or empty path returns "" with no prefix.
	 */
	public static String initUri(String url_database,int size) {
		String tempStr="";
		if (!TextUtils.isEmpty(url_database)) {
			if (url_database.contains("{0}")){
				tempStr=MyApplication.getDns_photo_URI_PREFIX_POBING()+ getFormatPhotoUrl(url_database.replace("{0}", size+""));
			}else{
				tempStr=MyApplication.getDns_photo_URI_PREFIX_POBING()+ getFormatPhotoUrl(url_database);
			}
		}
		return tempStr;
	}
	/**
	 * Ensures a single leading slash: "a.jpg" becomes "/a.jpg", "/a.jpg" is unchanged, and null or
	 * empty input is returned as is.
	 */
	public static String getFormatPhotoUrl(String urlP) {
		String temp = urlP;
		if (!TextUtils.isEmpty(urlP)) {
			if (!urlP.substring(0, 1).equals("/"))
				temp = "/" + temp;
		}
		return temp;
	}
	/**
	 * The id is sent under the parameter name "sid".
	 */
	public static String queryScenicByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", id);
		return getResult("JHKIHJKN", "MCSScenic", map);
	}
	/**
	 * A null map becomes an empty parameter string. Returns null without any request when Vkey or
	 * req is empty, and also when the post is interrupted.
	 */
	public static String getResult(String Vkey, String req,
			Map<String, Object> map) {
		String temp = null;
		String url_end = "";
		if (map != null) {
			url_end = JSONUtils.mapToJSON(map);
		}
		if (!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)) {
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);
			try {
				temp = HttpUtil
						.queryStringForPost(Config.server("http://mobile.example/api.htm"), content);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	/**
	 * Never returns null; when the request yields nothing, the ScenicR comes back empty.
	 */
	public static ScenicR getScenicById(long id) {
		ScenicR scenicR = new ScenicR();
		String temp = queryScenicByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<Scenic> json = new ProductJson<Scenic>();
				JSONObject demoJson = new JSONObject(temp);
				// A missing code, codeT or codeMsg key throws JSONException before any field is
				// set, so the returned ScenicR stays empty.
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (code.equals("1")) {
					String gson = demoJson.getString("list");
					if (!TextUtils.isEmpty(gson)) {
						// The anonymous TypeToken subclass keeps the Scenic type available at
						// runtime so it can be handed to the parser.
						Type type = new TypeToken<Scenic>() {}.getType();
						Scenic scenic = json
								.toList(gson, type);

						if (scenic != null) {
							scenicR.setScenic(scenic);
							List<AttractionRemote> attrRemoteList = scenic
									.getAttrList();
							// Empty attraction or tour-log lists are left unset rather than
							// stored.
							if (attrRemoteList != null
									&& attrRemoteList.size() > 0) {
								scenicR.setAttrRemoteList(attrRemoteList);
							}
							List<TourLogRemote> tourLogRemoteList = scenic
									.getTourlogllist();
							if (tourLogRemoteList != null
									&& tourLogRemoteList.size() > 0) {
								scenicR.setTourLogList(tourLogRemoteList);
							}
						}
					}
				}
				if (!TextUtils.isEmpty(code)) {
					scenicR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT)) {
					scenicR.setCodeT(codeT);
				}
				if (!TextUtils.isEmpty(codeMsg)) {
					scenicR.setCodeMsg(codeMsg);
				}
				// Only successful results are saved; id 42 gives the file "Scenic42.dat" in the
				// app directory and the cache key "Scenic42".
				if (code.equals("1")) {
					// 保存到本地文件并记入缓存
					setNormalObjectToApp(scenicR, "Scenic" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scenicR;
	}
	/**
	 * Returns "" when the object is null or the app directory is empty. The path is set before
	 * writing, so a failed write, for example a NotSerializableException from writeObject, still
	 * returns the path.
	 */
	public static String setNormalObjectToApp(Object object, String filename) {
		String scenicRemotePath = "";
		if (object != null) {
			try {
				String appDir = MyApplication.getAppDir();

				if (!TextUtils.isEmpty(appDir)) {
					File myFile = new File(appDir + File.separator + filename
							+ ".dat");
					scenicRemotePath = myFile.getPath();
					if (!myFile.exists()) {
						myFile.createNewFile();
					}
					ObjectOutputStream out = new ObjectOutputStream(
							new FileOutputStream(scenicRemotePath));
					out.writeObject(object);
					out.flush();
					out.close();
					// The cache flag is set only after the stream is written and closed, so a
					// failed write leaves the key unflagged.
					setCache(filename, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scenicRemotePath;
	}
	/**
	 * Reads the shared map from MyApplication, creates one when none exists, and stores it back;
	 * empty keys are ignored.
	 */
	public static void setCache(String cacheKey, boolean isCache) {
		if (!TextUtils.isEmpty(cacheKey)) {
			HashMap<String, Boolean> cacheMap = MyApplication.getCacheMap();
			if (cacheMap == null) {
				cacheMap = new HashMap<String, Boolean>();
			}
			cacheMap.put(cacheKey, isCache);
			MyApplication.setCacheMap(cacheMap);
		}
	}
	/**
	 * Returns false for an empty key, a missing or empty map, or a key with no entry.
	 */
	public static boolean getCache(String cacheKey) {
		boolean isCacheMap = false;
		if (!TextUtils.isEmpty(cacheKey)) {
			HashMap<String, Boolean> cacheMap = MyApplication
					.getCacheMap();
			if (cacheMap != null && cacheMap.size() > 0) {
				Boolean cachedValue = cacheMap.get(cacheKey);
				if (cachedValue != null) {
					isCacheMap = cachedValue;
				}
			}
		}
		return isCacheMap;
	}
	/**
	 * A null context gives false; otherwise the result is whether the active network is available,
	 * and no dialog is shown.
	 */
	public static boolean NetWorkStatusSimple(Context mContext) {
		boolean netStatus = false;
		if (mContext == null) {
			netStatus = false;
		} else {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Activity.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null) {
				netStatus = networkInfo.isAvailable();
			}
		}
		return netStatus;
	}
	/**
	 * Stamps Time_Visit with the same timestamp pattern as the download insert.
	 */
	public static void insertScenicDB(Long sceid, String sceName, String sceAbstract,String mapHave,
			String scePic ,Context context) {
		// 创建ContentValues对象添加数据
		ContentValues values = new ContentValues();
		values.put("Sce_Id", sceid);
		values.put("Sce_Name", sceName);
		values.put("Sce_Abstract", sceAbstract);
		values.put("mapHave", mapHave);
		values.put("Sce_Abstract", scePic);
		// 获得系统时间
		DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");//设置日期格式
		String Time_Visit = df.format(new Date());// new Date()为获取当前系统时间
		values.put("Time_Visit",
				Time_Visit);

		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.insert(values);
	}
	public static void updateScenicDB(int id, Context context) {
		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		helper.update(id);
	}
	/**
	 * When several rows match, the loop keeps the id of the last one; -1 is returned when no row
	 * matches or the cursor is null.
	 */
	public static int queryScenicDB(Long sceid ,Context context) {
		int id = -1;
		ScenicMapDownDBHelperSdcard helper = new ScenicMapDownDBHelperSdcard(
				context);
		Cursor cur = helper.query(sceid);
		if (cur != null) {
			while (cur.moveToNext()) {
				id = cur.getInt(cur.getColumnIndex("id"));
			}
			cur.close();
		}
		helper.close();
		return id;
	}	
	/**
	 * Builds the same path that setNormalObjectToApp writes, without touching the disk, so
	 * getScenicR(getFilePathApp("Scenic" + id)) reads back what getScenicById saved.
	 */
	public static String getFilePathApp(String filename) {
		String scenicRemotePath = "";
		try {
			String appDir = MyApplication.getAppDir();
			if (!TextUtils.isEmpty(appDir)) {
				scenicRemotePath = appDir + File.separator + filename + ".dat";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return scenicRemotePath;
	}
	/**
	 * Returns null on any failure, whether a missing file, a corrupt stream, an unknown class or
	 * an object that is not a ScenicR. The stream is closed in finally on every path.
	 */
	public static ScenicR getScenicR(String scenicRemotePath) {
		ScenicR scenicR = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(
					new FileInputStream(scenicRemotePath));
			scenicR = (ScenicR) in.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return scenicR;
	}
	// 获取文件路径 sdcard
	public static String getFilePathSdcard(String filename) {
		// An empty name gives ""; otherwise the path is fixed, for example "x" becomes
		// "/sdcard/gongwan/x.dat".
		String scenicRemotePath = "";
		if (!TextUtils.isEmpty(filename)) {
			try {
				Environment.getExternalStorageState();
				scenicRemotePath = "/sdcard" + File.separator + "gongwan/"
						+ filename + ".dat";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scenicRemotePath;
	}
	// 转变文件路径
	public static String convertRemoteUrlToSdPath(String pre, String url, int n) {
		String temp = "";
		File file = new File(pre);
		if (!file.exists()) {
			file.mkdirs();
		}
		if (!TextUtils.isEmpty(url)) {
			int position = url.length();
			for (int i = 0; i < n; i++) {
				position = url.lastIndexOf("/", position);
			}

			String fileName = url.substring(url.lastIndexOf("/", position - 1) + 1);
			temp = pre + fileName;
			temp = temp + "._dat";
		}

		return temp;
	}
	/**
	 * System.gc only asks the VM to collect, so it may run at once, later or not at all.
	 */
	public static void doOom() {
		System.gc();
		
	}
	
	//获取通用服务
	public static NetResult getNetResult(String Vkey, String req,
			Map<String, Object> map) {
		// Builds the request the same way as getResult but reports through a NetResult. When Vkey
		// or req is empty, or the post is interrupted, an error message is stored in codemsg
		// instead.
		NetResult netResult = new NetResult();
		String url_end = "";
		if (map != null) {
			url_end = JSONUtils.mapToJSON(map);
		}
		if (!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)) {
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);
			try {
				netResult = HttpUtil.queryStringForPostNetResult(Config.server("http://mobile.example/api.htm"), content);
			} catch (InterruptedException e) {
				netResult.setCodemsg("其他错误");
				e.printStackTrace();
			}
		} else {
			netResult.setCodemsg("请求语句出错");
		}
		return netResult;
	}
	/**
	 * Two layers of status decide the result: the transport codemsg must equal "ok", ignoring
	 * case, before the body is parsed, and the body's code must be "1" before a Facilitie is set.
	 * MyCodeMsg ends as "ok" only when both succeed.
	 */
	public static FacilitieResult getFacilitieSimpleResult(long id) {
		FacilitieResult facilitieResult = new FacilitieResult();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		NetResult netResult = getNetResult("JHKIHJKN", "MCFFacilitieQIdSimple", map);
		String result = null;
		if (netResult != null) {
			String codeMsg = netResult.getCodemsg();
			if (!TextUtils.isEmpty(codeMsg)) {
				if (codeMsg.equalsIgnoreCase("ok")) {
					facilitieResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				} else if (codeMsg.equalsIgnoreCase("timeout")) {
					facilitieResult.setMyCodeMsg("timeout");
				} else {
					facilitieResult.setMyCodeMsg("网络有问题");
				}
			} else {
				facilitieResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		} else {
			facilitieResult.setMyCodeMsg("netResult is null");
		}
		if (result != null) {
			try {
				ProductJson<Facilitie> json = new ProductJson<Facilitie>();
				JSONObject demoJson = new JSONObject(result);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				// These blanks are normalized to "" so the setters below and code.equals never
				// receive null.
				if (TextUtils.isEmpty(code)) {
					code = "";
				}
				if (TextUtils.isEmpty(codeT)) {
					codeT = "";
				}
				if (TextUtils.isEmpty(codeMsg)) {
					codeMsg = "";
				}
				facilitieResult.setCode(code);
				facilitieResult.setCodeT(codeT);
				facilitieResult.setCodeMsg(codeMsg);
				if (code.equals("1")) {
					facilitieResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<Facilitie>() {}.getType();
					Facilitie facilitie = json.toList(gson, type);
					if (facilitie != null) {
						facilitieResult.setFacilitie(facilitie);
					}
				}else{
					// When the server code is not "1", the server's own codeMsg becomes the
					// caller-facing message.
					facilitieResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				facilitieResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			facilitieResult.setMyCodeMsg("网络有问题");
		}
		return facilitieResult;
	}
	/**
	 * The Activity must not be null, because it is used at once. When no network is available, a
	 * dialog is shown and false is returned right away, without waiting for the user.
	 */
	public static boolean NetWorkStatus(final Activity mActivity) {
		boolean netStatus = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			netStatus = networkInfo.isAvailable();
		}
		if (netStatus == false) {
			// 提示用户无可用网络并进入网络设置界面进行设置
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mActivity)
					.setTitle(R.string.dialogtitle_netservice_no)
					.setMessage(R.string.search_netservice_no);
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// 打开无线网络设置
							Intent mIntent = NetworkUtil
									.getWirelessSettingsIntent();
							// Request code 0 is what the activity's onActivityResult will see when
							// the user returns from the settings screen.
							mActivity.startActivityForResult(mIntent, 0);
						}
					});
			builder.setNeutralButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Cancel just closes the dialog; the earlier false result already
							// stands.
							dialog.cancel();
						}
					});
			builder.show();
		}
		return netStatus;
	}
}
