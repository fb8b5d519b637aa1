/*
 * An Android IntentService that drains a database pool of pending micro-tour posts. Each intent
 * reads the whole pool and, while the network is up, passes each entry to doUpload. For an entry,
 * doUpload uploads its local picture if one is present, fills in a reverse-geocoded address when
 * none is stored, and posts the fields to "MSMMicroToursW". On success it deletes the picture file
 * and the pool row, and onHandleIntent broadcasts "com.dalnovio.action.upload". Failed entries
 * stay in the pool for a later intent, and an empty pool instead clears the temporary upload
 * folder.
 */
package yiwu.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.dalnovio.mapview.BaseR;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.database.MicroTourDBManager;
import yiwu.datastruct.remote.PhotoEntity;

public class UploadService extends IntentService {
	/**
	 * Created in onCreate, before any intent is handled; getDetailAddressInfo relies on it.
	 */
	private Geocoder geocoder;

	public UploadService() {
		super("UploadService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		geocoder = new Geocoder(getApplication());
		MyLog.d("UploadService.onCreate");
	}
	
	@Override
	public void onDestroy() {
		MyLog.e("UploadService.onDestroy");
		super.onDestroy();
	}

	/**
	 * 取出等待上传的数据队列
	 * */
	private ArrayList<HashMap<String, Object>> obtainUploadData() {
		return MicroTourDBManager.getMicroTourParamInToUploadPool(getApplication());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The pool is read once per intent, so rows added while this loop runs wait for the next
		// intent.
		ArrayList<HashMap<String, Object>> aL = obtainUploadData();
		// A null result and an empty list both mean nothing is pending: every file in the
		// temporary folder is deleted and the service stops.
		if (aL == null || aL.size() == 0) {
			//delte pic
			File uploadpooltemp = new File("/mnt/sdcard/gongwan/uploadpooltemp/");
			if(uploadpooltemp.exists())
			{
				File[] files = uploadpooltemp.listFiles();
				for (File file : files) {
					MyLog.d("KOP","delete uploadpooltemp normal file");
					file.delete();
				}
			}
			stopSelf();
			return;
		}
		int totalNumber = aL.size();
		for (int i = 0; i < totalNumber; i++) {
			HashMap<String, Object> uploadEntry = aL.get(i);
			if (uploadEntry == null) {
				continue;
			}
			// 主键
			Long id = (Long) uploadEntry.get("_ID");
			// 随手
			String content = (String) uploadEntry.get("Content");
			MyLog.d("KOP", "start upload: " + id + " Content: " + content);

			// The network is rechecked before each entry; when it is down, the entry stays in the
			// pool and a stop is requested.
			boolean isNetOk = DataPreload.NetWorkStatusSimple(getApplication());
			if (isNetOk) {
				boolean result = doUpload(uploadEntry);
				//当有数据上传的时候需要刷新加载广播
				if(result)
				{
					Intent uploadedBroadcast = new Intent();
					uploadedBroadcast.setAction("com.dalnovio.action.upload");
					sendBroadcast(uploadedBroadcast);
				}
			} else {
				stopSelf();
			}

		}
	}

	private boolean doUpload(HashMap<String, Object> uploadEntry) {
		boolean isNecessaryPic = false;// 是否是必须上传图片

		// Values are cast to boxed types, and attrId, latitude, longitude, insertTime and tId are
		// unboxed, so a row lacking any of these throws NullPointerException.
		Long _id = (Long) uploadEntry.get("_ID");
		String picPath = (String) uploadEntry.get("pic");
		Long uid = (Long) uploadEntry.get("uid");
		long sceId = (Long) uploadEntry.get("attrId");
		String title = (String) uploadEntry.get("title");
		String content = (String) uploadEntry.get("Content");
		double latitude = (Double) uploadEntry.get("latitude");
		double longitude = (Double) uploadEntry.get("longitude");
		String addressLines = (String) uploadEntry.get("addressLines");
		String thirdbind = (String) uploadEntry.get("thirdbind");
		long insertTime = (Long) uploadEntry.get("insertTime");
		long tId = (Long) uploadEntry.get("tId");

		// 本地没有地址信息时，通过Geocoder反查地址
		String geomsg = TextUtils.isEmpty(addressLines) ? null : addressLines;
		// addressLines must not be null here. geomsg keeps the stored address, or stays null when it is empty and this lookup does not run.
		if (latitude > 0 && longitude > 0 && addressLines.equals("")) {
			// get address info
			geomsg = getDetailAddressInfo(latitude, longitude);

		}
		// A picture is uploaded only when a path is stored and the file still exists; otherwise
		// the post goes out text-only.
		if (!TextUtils.isEmpty(picPath)) {
			File file = new File(picPath);
			if (file.exists()) {
				isNecessaryPic = true;
			}
		}
		// doUpload
		boolean doUpload = false;
		Map<String, Object> map = new HashMap<String, Object>();

		// If the picture upload returns null, map stays empty and doUpload stays false, so nothing
		// is posted and the row is kept.
		if (isNecessaryPic) {
			// upload microTour pic
			PhotoEntity photoEntity = uploadCheckinPic(picPath);
			if (photoEntity == null) {
				MyLog.d("KOP", "Necessary uploadCheckinPic but fail");
			} else {
				String microTourPicUrl = photoEntity.getPhotoBig();
				int microTourPicBigHeight = photoEntity.getBigHeight();
				int microTourPicBigWidth = photoEntity.getBigWidth();

				map.put("uid", uid);
				map.put("attrId", sceId);
				map.put("title", title);
				map.put("pic", microTourPicUrl);
				map.put("Content", content);
				map.put("latitude", latitude);
				map.put("longitude", longitude);
				map.put("bigWidth", microTourPicBigWidth);
				map.put("bigHeight", microTourPicBigHeight);
				map.put("addressLines", geomsg);
				map.put("thirdbind", thirdbind);
				
				//补发
				long beforeTime = (insertTime - System.currentTimeMillis()) / 1000;
				if (beforeTime < 0) {
					map.put("beforeTime", beforeTime);
				}
				// tId is added only when it is positive.
				if (tId > 0) {
					map.put("tId", tId);
				}

				doUpload = true;
			}

		} else {
			map.put("uid", uid);
			map.put("attrId", sceId);
			map.put("title", title);
			map.put("pic", "");
			map.put("Content", content);
			map.put("latitude", latitude);
			map.put("longitude", longitude);
			map.put("bigWidth", 0);
			map.put("bigHeight", 0);
			map.put("addressLines", geomsg);
			map.put("thirdbind", thirdbind);
			long beforeTime = (insertTime - System.currentTimeMillis()) / 1000;
			if (beforeTime < 0) {
				map.put("beforeTime", beforeTime);
			}
			if (tId > 0) {
				map.put("tId", tId);
			}

			doUpload = true;
		}

		if (doUpload) {
			String msmMicroToursW_DefaultCode = "JHKIHJKN";
			BaseR simpleMsg = DataPreload.getSimpleMsg(msmMicroToursW_DefaultCode, "MSMMicroToursW", map);
			// Only code "1" counts as success; a null reply or any other code returns false,
			// keeping the row and the picture for a retry.
			if (simpleMsg != null && simpleMsg.getCode().equals("1")) {
				if (isNecessaryPic) {
					File file = new File(picPath);
					if (file.exists()) {
						file.delete();
					}
				}
				// i need to delete a upload entry from database
				MicroTourDBManager.deleteMicroTourParamInToUploadPoolById(getApplication(), _id);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns "" when the network is down, the geocoder throws IOException, or no address comes
	 * back; only the first result (at most one is requested) is used.
	 */
	public String getDetailAddressInfo(double latitude, double longitude) {
		String geomsg = "";// 地理信息
		List<Address> addList = null;
		try {
			boolean isNetOk = DataPreload.NetWorkStatusSimple(getApplication());
			if (isNetOk) {
				addList = geocoder.getFromLocation(latitude, longitude, 1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (addList != null && addList.size() > 0) {
			Address add = addList.get(0);
			if (add != null) {
				String countryName = add.getCountryName();
				String admin = add.getAdminArea();
				String locality = add.getLocality();
				String thoroughfare = add.getThoroughfare();
				// 去除null值
				if (TextUtils.isEmpty(countryName)) {
					countryName = "";
				}
				if (TextUtils.isEmpty(admin)) {
					admin = "";
				}
				if (TextUtils.isEmpty(locality)) {
					locality = "";
				}
				if (TextUtils.isEmpty(thoroughfare)) {
					thoroughfare = "";
				}
				// Missing parts become empty but keep their underscore slots. For example, country
				// C, no admin area, locality L and street T give "C__L_T".
				geomsg = countryName + "_" + admin + "_" + locality + "_" + thoroughfare;
			}
		}
		return geomsg;
	}

	/**
	 * Returns null for an empty path or when DataPreload.uploadFile gives null; doUpload reads the
	 * big picture URL and size from a non-null result.
	 */
	private PhotoEntity uploadCheckinPic(String filePath) {
		PhotoEntity photoEntity = null;
		if (!TextUtils.isEmpty(filePath)) {
			String urlStr = Config.server("http://pics.example/upload_pic.htm");
			photoEntity = DataPreload.uploadFile(filePath, urlStr);
		}
		return photoEntity;
	}

}
