/*
 * Static helpers that send named requests to one API endpoint and turn the JSON replies into
 * result objects. They also cover network checks, image URL and file path building, a shared
 * boolean cache map, and reading a serialized object from disk. Every request is built the same
 * way: the parameter map becomes JSON, UrlUtil.toRequestJSONList wraps it with the vkey and
 * request name, and HttpUtil posts it to Config.server. getResult returns the raw reply,
 * getNetResult wraps it with a transport message, and getBaseResult also splits out the code
 * fields and the list text; the feature methods each build on one of these three. A reply counts
 * as a success only when its "code" field is the string "1", and the HttpUtil calls block the
 * caller, as their InterruptedException shows.
 */
package com.dalnovio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.BaseR;
import com.dalnovio.mapview.JSONUtils;
import com.dalnovio.mapview.NetResult;
import com.dalnovio.mapview.NetResultTwo;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Result;
import com.dalnovio.mapview.UrlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.MicroTour;
import yiwu.datastruct.remote.MyTravel;
import yiwu.datastruct.remote.PhotoEntity;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.MicrotourListResultTwo;
import yiwu.datastruct.result.MyTravelListResult;
import yiwu.datastruct.result.MyTravelResult;
import yiwu.datastruct.result.SysAdPositionR;
import yiwu.util.NetDataUtil;
import yiwu.util.PhotoUtil;

/**
 * Holds no state of its own; the only shared state it touches is the cache map kept in MyApp,
 * through setCache and getCache.
 */
public class DataPreload {
	
	/**
	 * 返回一个基本的状态值 ， 注意， BaseR并不是BaseResult,不要忽略 R ！！！！
	 * @param Vkey
	 * @param req
	 * @param map
	 * @return
	 */
	public static BaseR getSimpleMsg(String Vkey,String req,Map<String, Object> map) {
		// getResult returns null when Vkey or req is empty or the post is interrupted, and then
		// the fresh, unset BaseR is returned, so this method never returns null.
		String result =  getResult(Vkey,req,map);
		BaseR baseR = new BaseR();
		if(result != null){
			try {
				// All three fields are read before any setter runs, so if code, codeT or codeMsg
				// is missing the JSONException leaves baseR with none of them set.
				JSONObject demoJson = new JSONObject(result);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				// Empty values are skipped rather than stored, so callers see BaseR's defaults for
				// those fields.
				if(!TextUtils.isEmpty(codeMsg)){
					baseR.setCodeMsg(codeMsg);
				}
				if(!TextUtils.isEmpty(code)){
					baseR.setCode(code);
				}
				if(!TextUtils.isEmpty(codeT)){
					baseR.setCodeT(codeT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return baseR;
	}
	
	/**
	 * 上传单个文件
	 * @param fullFileName [文件的全路径] m满足如下形式： /sdcard/xx.jpg
	 * @param urlStr
	 * @return
	 */
	public static PhotoEntity uploadFile(String fullFileName,String urlStr){
		PhotoEntity photoEntity = null;
		new PhotoEntity();
		// PhotoUtil.uploadFile returns the server's reply text; a null or empty reply leaves
		// photoEntity null.
		String result =  PhotoUtil.uploadFile(fullFileName,urlStr);
		MyLog.i("uploadpic_result:  "+result);
		if(!TextUtils.isEmpty(result)){
			ProductJson<PhotoEntity> productJson = new  ProductJson<PhotoEntity>();
			try {
				// The reply is parsed as one PhotoEntity object through a Gson TypeToken; any
				// parse failure is caught and turned into null, so callers only need a null check.
				Type type = new TypeToken<PhotoEntity>(){}.getType();
				photoEntity = productJson.toList(result, type);
			}catch(ClassCastException e){
				photoEntity = null;
				e.printStackTrace();
			}catch (Exception e) {
				photoEntity = null;
				e.printStackTrace();
			}
		}
		return photoEntity;
	}
	
	/**
	 * 得到Base list的API
	 * @param vkey
	 * @param req
	 * @param map
	 * @return
	 */
	public static BaseResult getBaseResult(String vkey, String req, Map<String, Object> map) {
		BaseResult baseResult = new BaseResult();
		String url_end = "";
		// With a null map the request carries an empty parameter string.
		if (map != null) {
			url_end = JSONUtils.mapToJSON(map);
		}
		// When vkey or req is empty no request is sent and error code 7 is set in the else branch
		// below.
		if (!TextUtils.isEmpty(vkey) && !TextUtils.isEmpty(req)) {
			String content = UrlUtil.toRequestJSONList(vkey, req, url_end);
			try {
				
				NetResultTwo netResult = HttpUtil.queryStringForPostNetResultTwo(Config.server("http://mobile.example/api.htm"),content);
				// An invalid transport result passes its own error code through unchanged.
				if(netResult.isValidate()){
					String result = netResult.getResult();
					
					if(result != null){
						try {
							JSONObject demoJson = new JSONObject(result);
							String code = demoJson.getString("code");
							String codeT = demoJson.getString("codeT");
							String codeMsg = demoJson.getString("codeMsg");
							
							// list_total, list_count, time and resultOne are optional: each is
							// read only when present and non-empty, so a reply without paging data
							// keeps the BaseResult defaults. For example a list_total of "25" is
							// parsed to the int 25.
							boolean is_list_total = demoJson.has("list_total");
							boolean is_list_count = demoJson.has("list_count");
							boolean is_time = demoJson.has("time");
							boolean is_resultOne = demoJson.has("resultOne");
							
							if(is_list_total){
								String list_totalS = demoJson.getString("list_total");
								if(!TextUtils.isEmpty(list_totalS)){
									int list_total = Integer.parseInt(list_totalS);
									baseResult.setList_total(list_total);
								}
							}
							if(is_list_count){
								String list_countS = demoJson.getString("list_count");
								if(!TextUtils.isEmpty(list_countS)){
									int list_count = Integer.parseInt(list_countS);
									baseResult.setList_count(list_count);
								}
							}
							
							if(is_time){
								String time = demoJson.getString("time");
								if(!TextUtils.isEmpty(time)){
									baseResult.setTime(time);
								}
							}
							
							if(is_resultOne){
								String resultOneS = demoJson.getString("resultOne");
								if(!TextUtils.isEmpty(resultOneS)){
									int resultOne = Integer.parseInt(resultOneS);
									baseResult.setResultOne(resultOne);
								}
							}
							
							
							// code, codeT and codeMsg are turned into "" when empty, so the equals
							// check below never meets null.
							if(TextUtils.isEmpty(code)){
								code = "";
							}
							if(TextUtils.isEmpty(codeT)){
								codeT = "";
							}
							if(TextUtils.isEmpty(codeMsg)){
								codeMsg = "";
							}
							baseResult.setCode(code);
							baseResult.setCodeT(codeT);
							baseResult.setCodeMsg(codeMsg);
							
							// Only code "1" is a success. The list is kept as raw JSON text,
							// because getString returns an array or object in its text form, for
							// the caller to parse with Gson. If list is absent, getString throws
							// and error code 8 is set, although the code fields are already
							// filled.
							if(code.equals("1")){
								baseResult.setMyCodeMsg("ok");
								String gson = demoJson.getString("list");
								if(!TextUtils.isEmpty(gson)){
									baseResult.setValidate(true);
									baseResult.setList(gson);
								}else{
									 // Code "1" with an empty list gives error code 9 and leaves
									 // validate false, so callers treat it like any other failure.
									 baseResult.setErrorCode(9);
								}
							}else{
								// Any other code keeps validate false and passes the server's
								// codeMsg up as myCodeMsg, without setting an error code here.
								baseResult.setMyCodeMsg(codeMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							 baseResult.setErrorCode(8);
						}
					}else{
						// A valid transport result with a null body gives error code 3.
						baseResult.setErrorCode(3);
					}
				}else{
					baseResult.setErrorCode(netResult.getErrorCode());
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Interruption of the blocking post gives error code 6.
				baseResult.setErrorCode(6);
			}
		}else{
			baseResult.setErrorCode(7);
		}
		return baseResult;
	}
	
	
	/**
	 * 检查互联网是否可用，可用返回true ，
	 * @param mContext
	 * @return
	 */
	public static boolean NetWorkStatusSimple(Context mContext){
		boolean netStatus = false;
		// A null context counts as offline instead of throwing.
		if(mContext == null){
			netStatus = false;
		}else{
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, which also counts as
			// offline.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null){
				netStatus = networkInfo.isAvailable();
			}
		}
		return netStatus;
	}
	
	
	/**
	 * 检查互联网是否可用，可用返回true ，并提示
	 * @param mActivity
	 * @return
	 */
	
	public static boolean NetWorkStatus(final Activity mActivity){
		boolean netStatus = false;
		// Unlike NetWorkStatusSimple, mActivity is used directly, so callers must pass a non-null
		// activity, and because a dialog may be shown this has to run on the UI thread.
		ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if(networkInfo != null){
			netStatus = networkInfo.isAvailable();
		}
		// show() does not wait for the user, so the return value is the state before any choice is
		// made; the activity learns that the settings screen has closed through onActivityResult
		// with request code 0.
		if(netStatus == false){
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setTitle(R.string.dialogtitle_netservice_no).setMessage(R.string.search_netservice_no);
			builder.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Opens the wireless settings screen supplied by NetworkUtil, started for
						// a result with request code 0.
						Intent mIntent = NetworkUtil.getWirelessSettingsIntent();
						mActivity.startActivityForResult(mIntent, 0);
					}
				}).setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The neutral button only dismisses the dialog and leaves the network
						// state as it was.
						dialog.cancel();
						return;
					}
				}).show();
			
		}
		return netStatus;
	}
	
	/**
	 * 请求垃圾回收
	 */
	public static void doOom(){
		try {
			// System.gc only asks the runtime to collect and may do nothing; the catch blocks keep
			// any throwable from reaching the caller.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 将远程路径 转换成 该图片的sd卡路径名和文件名
	 * @param pre
	 * @param url
	 * @param n
	 * @return 
	 */
	public static String convertRemoteUrlToSdPath(String pre ,String url ,int n) {
		String temp = "";
		
		// The target directory is created first, even when url is empty and "" is returned. pre is
		// joined to the name without a separator, so it should end with one.
		File file = new File(pre);
		if(!file.exists()){
			file.mkdirs();
		}
		
		if(!TextUtils.isEmpty(url)){
				// With n of 0 or less, position stays at the url length. With n of 1 or more, the
				// first pass lands on the last slash and later passes stay there, because
				// lastIndexOf searches from its start index inclusive. Example with "x/a/b/c.jpg"
				// (length 11): n = 0 gives "c.jpg"; any n of 1 or more sets position to 5, finds
				// the slash at 3, and gives "b/c.jpg".
				int position = url.length();
				//循环调用
				for(int i =0 ;i<n; i++){
					position = url.lastIndexOf("/", position);
				}
				//再次截取
				String fileName = url.substring(url.lastIndexOf("/", position -1)+1);  
				temp = pre+fileName;
				temp += "._dat";
		
		}
		return temp;
	}
	
	/**
	 * 直接传入 "/picimg/201304/b_b5d888010f7560f47d4772d3287d0704_zxxc_2.jpg"
	 * 得到 "/picimg/201304/b_b5d888010f7560f47d4772d3287d0704_zxxc_2.jpg_80X80_70.jpg"
	 * 文件名中的 _mid 或 _thu 会先替换为 _big
	 * @param url
	 * @param width
	 * @param height
	 * @param quality
	 * @return
	 */
	public static String getRemoteUrl(String url,int width,int height,int quality){
		String temp = url;
		// An empty url or a negative width, height or quality returns url unchanged. "_mid" is
		// checked before "_thu", and replace swaps every occurrence, not just the first.
		if (!TextUtils.isEmpty(url) && width >= 0 && height >= 0 && quality >= 0) {
			if(url.contains("_mid")){
				temp = url.replace("_mid", "_big");
			}
			else if(url.contains("_thu")){
				temp = url.replace("_thu", "_big");
			}
			
			// The extension is taken from the original url after its last dot. Example:
			// "/a/x_mid.jpg" with 80, 80, 70 becomes "/a/x_big.jpg_80X80_70.jpg". With no dot,
			// lastIndexOf gives -1 and the whole url is used as the extension.
			String houzui = url.substring(url.lastIndexOf(".") + 1,url.length());
			temp += "_" + width + "X" + height + "_" + quality + "." + houzui;
		}
		
		return temp;
	}
	
	/**
	 * 根据TID 得到和自己相关的信息
	 * @param tId
	 * @param endid  刷新时，默认endid = 0 ，下拉时需要传新的值
	 * @param num
	 * @return
	 */
	public static MyTravel getMyTravel(long tId,long endid,int num){
		MyTravel myTravel = null;
		// An out-of-range argument skips the request and returns null.
		if(tId > 0 && endid >=0 && num > 0){
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tId", tId);
			map.put("endid", endid);
			map.put("num",num);
			
			
			String temp = DataPreload.getResult("YOUR_VKEY", "MSMTravelQId", map);
			if(temp != null){
				try {
					ProductJson<MyTravel> productJson = new ProductJson<MyTravel>();
					JSONObject demoJson;
					demoJson = new JSONObject(temp);
					String code = demoJson.getString("code");
					// A non-"1" code or a JSON error also returns null, so the caller cannot tell
					// failure causes apart. The list field here holds a single object and is
					// parsed as one MyTravel.
					if(code.equals("1")){
						String gson = demoJson.getString("list");
						Type type = new TypeToken<MyTravel>(){}.getType();
						myTravel = productJson.toList(gson, type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		return myTravel;
	}
	
	
	/**
	 * 得到 Result 字符串
	 * @param Vkey
	 * @param req
	 * @param map
	 * @return
	 */
	public static String getResult(String Vkey,String req,Map<String, Object> map) {
		// Returns null when Vkey or req is empty or the blocking post is interrupted; otherwise it
		// returns whatever HttpUtil.queryStringForPost gives back.
		String temp = null;
		String url_end = "";
		if(map != null){
			url_end = JSONUtils.mapToJSON(map);
		}
		if(!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)){
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);
			try {
				temp = HttpUtil.queryStringForPost(Config.server("http://mobile.example/api.htm"), content); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	
	
	/**
	 * 结束旅程
	 * @param tId
	 * @param uid
	 * @return
	 */
	public static MyTravelResult endTravel(long tId,long uid){
		MyTravelResult myTravelResult = new MyTravelResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);		
		map.put("tId",tId);
		// This works in two stages. The transport message from getNetResult must equal "ok",
		// ignoring case, before the body is read; then the body's code fields decide success.
		NetResult netResult = getNetResult("YOUR_VKEY", "MSMTravelEnd", map);
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					myTravelResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					myTravelResult.setMyCodeMsg("timeout");
				}else{
					myTravelResult.setMyCodeMsg("网络有问题");
				}
			}else{
				myTravelResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			myTravelResult.setMyCodeMsg("netResult is null");
		}
		
		if(result != null){
			MyLog.i("tour_0521:result_facilitie:"+result);
			try {
				ProductJson<MyTravel> productJson = new ProductJson<MyTravel>();
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				myTravelResult.setCode(code);
				myTravelResult.setCodeT(codeT);
				myTravelResult.setCodeMsg(codeMsg);
				
				// Only code "1" sets a MyTravel, taken from the list field. A null parse leaves it
				// unset while myCodeMsg still reads "ok", and other codes copy the server's
				// codeMsg into myCodeMsg.
				if(code.equals("1")){
					myTravelResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<MyTravel>(){}.getType();
					MyTravel myTravel = productJson.toList(gson, type);
					if(myTravel != null){
						myTravelResult.setMyTravel(myTravel);
					}
				}else{
					myTravelResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				myTravelResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			myTravelResult.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return myTravelResult;
	}
	
	
	/**
	 * 得到一个NetResult 的API
	 * @param Vkey
	 * @param req
	 * @param map
	 * @return
	 */
	
	public static NetResult getNetResult(String Vkey,String req,Map<String, Object> map) {
		// Always returns a non-null NetResult. When Vkey or req is empty, or the post is
		// interrupted, this is the fresh instance carrying only a codemsg other than "ok", so
		// callers skip the body.
		NetResult netResult = new  NetResult(); 
		String url_end = "";
		if(map != null){
			url_end = JSONUtils.mapToJSON(map);
		}
		
		if(!TextUtils.isEmpty(Vkey) && !TextUtils.isEmpty(req)){
			String content = UrlUtil.toRequestJSONList(Vkey, req, url_end);
			try {
				netResult = HttpUtil.queryStringForPostNetResult(Config.server("http://mobile.example/api.htm"), content);
			} catch (InterruptedException e) {
				netResult.setCodemsg("其他错误");
				e.printStackTrace();
			}
		}else{
			netResult.setCodemsg("请求语句出错");
		}
		return netResult;
	}
	
	/**
	 * 过滤得到  得到景点or攻略 等 listView  
	 * @return
	 */
	public static MicrotourListResultTwo getMicroTourALFilter(long id,
			int wtype, int num,
			String time) {
		MicrotourListResultTwo microtourListResultTwo = new MicrotourListResultTwo();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("wtype", wtype);
		map.put("id", id+"");
		map.put("num", num);
		// The optional time filter is sent under the key "timeQ" here, while getMicroTourAL sends
		// it as "time"; id is sent as a string.
		if (!TextUtils.isEmpty(time)) {
			map.put("timeQ", time);
		}
		
		//得到result
		BaseResult baseResult = getBaseResult("YOUR_VKEY","MSMMicroToursFilterQ",map);
		// Error codes set here: 1 for a parsed list, 9 when parsing yields null, and 6 on any
		// parse exception. Otherwise the code that getBaseResult set is copied, and paging totals
		// and time are copied only on success.
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<MicroTour>> productJson = new ProductJson<ArrayList<MicroTour>>();
				Type type = new TypeToken<ArrayList<MicroTour>>(){}.getType();
				List<MicroTour> microTourAL = productJson.toList(gson, type);
				if(microTourAL != null){
					microtourListResultTwo.setMicroTourAL(microTourAL);
					microtourListResultTwo.setErrorCode(1);
					microtourListResultTwo.setList_count(baseResult.getList_count());
					microtourListResultTwo.setList_total(baseResult.getList_total());
					microtourListResultTwo.setTime(baseResult.getTime());
				}else{
					microtourListResultTwo.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				microtourListResultTwo.setErrorCode(6);
			}
		}else{
			microtourListResultTwo.setErrorCode(baseResult.getErrorCode());
		}
		return microtourListResultTwo;
	}
	
	/**
	 * 得到景点or攻略 等 listView 
	 * @return
	 */
	public static MicrotourListResultTwo getMicroTourAL(long id,int wtype,int num,int pagenum,String time) {
		MicrotourListResultTwo microtourListResultTwo = new MicrotourListResultTwo();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("wtype", wtype);
		map.put("id", id+"");
		map.put("num", num);
		map.put("pagenum", pagenum);
		
		if (!TextUtils.isEmpty(time)) {
			map.put("time", time);
		}
		
		//得到result
		BaseResult baseResult = getBaseResult("YOUR_VKEY","MSMMicroToursPageQ",map);
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
		
			try {
				List<MicroTour> microTourAL = null;
				// An empty object "{}" in the list field skips Gson parsing and ends as error code
				// 9 rather than as a type error in the catch below.
				if(!gson.equals("{}")){
					ProductJson<ArrayList<MicroTour>> productJson = new ProductJson<ArrayList<MicroTour>>();
					Type type = new TypeToken<ArrayList<MicroTour>>(){}.getType();
					microTourAL = productJson.toList(gson, type);
				}
				if(microTourAL != null){
					microtourListResultTwo.setMicroTourAL(microTourAL);
					microtourListResultTwo.setErrorCode(1);
					microtourListResultTwo.setList_count(baseResult.getList_count());
					microtourListResultTwo.setList_total(baseResult.getList_total());
					microtourListResultTwo.setTime(baseResult.getTime());
				}else{
					microtourListResultTwo.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				microtourListResultTwo.setErrorCode(6);
			}
		}else{
			microtourListResultTwo.setErrorCode(baseResult.getErrorCode());
		}
		return microtourListResultTwo;
	}
	/**
	 * 得到 List<MicroTour> 根据经纬度，加半径
	 * @param latitude
	 * @param longitude
	 * @param num
	 * @param lng_len
	 * @param lat_len
	 * @return
	 */
	public static MicrotourListResultTwo getMicroTourALFLonLat(double latitude,double longitude,int num,double lng_len,double lat_len) {
		MicrotourListResultTwo microtourListResultTwo = new MicrotourListResultTwo();
		
		Map<String, Object> map = new HashMap<String, Object>();
		// Latitude and longitude are put in the map as strings, while lng_len and lat_len go in as
		// Double values.
		map.put("latitude", latitude+"");
		map.put("longitude", longitude+"");
		map.put("num", num);
		map.put("lng_len", lng_len);
		map.put("lat_len",lat_len);
		
		//得到result
		BaseResult baseResult = getBaseResult("YOUR_VKEY","MSMMicroToursQXY",map);
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<MicroTour>> productJson = new ProductJson<ArrayList<MicroTour>>();
				Type type = new TypeToken<ArrayList<MicroTour>>(){}.getType();
				List<MicroTour> microTourAL = productJson.toList(gson, type);
				if(microTourAL != null){
					microtourListResultTwo.setMicroTourAL(microTourAL);
					microtourListResultTwo.setErrorCode(1);
					microtourListResultTwo.setList_count(baseResult.getList_count());
					microtourListResultTwo.setList_total(baseResult.getList_total());
					microtourListResultTwo.setTime(baseResult.getTime());
				}else{
					microtourListResultTwo.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				microtourListResultTwo.setErrorCode(6);
			}
		}else{
			microtourListResultTwo.setErrorCode(baseResult.getErrorCode());
		}
		return microtourListResultTwo;
	}
	
	/**
	 * 查询所有旅程
	 * @param pagenum 当前第几页
	 * @param num 每页条数
	 * @param sortType 排序方式
	 * @return
	 */
	public static MyTravelListResult getTravelListAll(int pagenum,int num,int sortType) {
		MyTravelListResult myTravelListResult = new MyTravelListResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pagenum", pagenum);
		map.put("num", num);
		map.put("sortType", sortType);
		// pagenum, num and sortType pass through unchecked, and the reply's list is parsed as
		// ArrayList<MyTravel>.
		NetResult netResult = getNetResult("YOUR_VKEY", "MSMTravelQALL", map);
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					myTravelListResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					myTravelListResult.setMyCodeMsg("timeout");
				}else{
					myTravelListResult.setMyCodeMsg("网络有问题");
				}
			}else{
				myTravelListResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			myTravelListResult.setMyCodeMsg("netResult is null");
		}
		
		if(result != null){
			MyLog.i("tour_0521:result_facilitie:"+result);
			try {
				ProductJson<List<MyTravel>> productJson = new ProductJson<List<MyTravel>>();
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				myTravelListResult.setCode(code);
				myTravelListResult.setCodeT(codeT);
				myTravelListResult.setCodeMsg(codeMsg);
				
				if(code.equals("1")){
					myTravelListResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ArrayList<MyTravel>>(){}.getType();
					// A null parse leaves myTravelList unset while myCodeMsg already reads "ok",
					// so callers should also check the list itself.
					List<MyTravel> myTravelList = productJson.toList(gson, type);
					if(myTravelList != null){
						myTravelListResult.setMyTravelList(myTravelList);
					}
				}else{
					myTravelListResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				myTravelListResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			myTravelListResult.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return myTravelListResult;
	}
	
	
	/**
	 * 根据USERID 查询旅程
	 * sortType为3时查询最热旅程
	 * @return
	 */
	public static MyTravelListResult getTravelListByuid(long uid,int pagenum,int num,int sortType) {
		MyTravelListResult myTravelListResult = new MyTravelListResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		NetResult netResult;
		// sortType 3 uses a different request with an empty map, so uid, pagenum and num are not
		// sent in that case.
		if(sortType == 3){
			netResult = getNetResult("YOUR_VKEY", "MSMTravelQHot", map);
		}else{
			map.put("uid", uid);
			map.put("pagenum", pagenum);
			map.put("num", num);
			map.put("sortType", sortType);
			netResult = getNetResult("YOUR_VKEY", "MSMTravelQUID", map);
		}
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					myTravelListResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					myTravelListResult.setMyCodeMsg("timeout");
				}else{
					myTravelListResult.setMyCodeMsg("网络有问题");
				}
			}else{
				myTravelListResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			myTravelListResult.setMyCodeMsg("netResult is null");
		}
		
		if(result != null){
			MyLog.i("tour_0521:result_facilitie:"+result);
			try {
				ProductJson<List<MyTravel>> productJson = new ProductJson<List<MyTravel>>();
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				myTravelListResult.setCode(code);
				myTravelListResult.setCodeT(codeT);
				myTravelListResult.setCodeMsg(codeMsg);
				
				if(code.equals("1")){
					myTravelListResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ArrayList<MyTravel>>(){}.getType();
					List<MyTravel> myTravelList = productJson.toList(gson, type);
					if(myTravelList != null){
						myTravelListResult.setMyTravelList(myTravelList);
					}
				}else{
					myTravelListResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				myTravelListResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			myTravelListResult.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return myTravelListResult;
	}
	
	/**
	 * 根据USERID 删除CHECKIN
	 * @return
	 */
	public static String deleteCheckIn(Long  id,Long uid) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("uid", uid);
		// Returns the reply's code string when the JSON parses, the raw reply text if parsing
		// fails, or null if getResult returned null.
		String result = DataPreload.getResult("YOUR_VKEY", "MSMMicroToursD", map);
		if(result != null){
			try {
				JSONObject demoJson = new JSONObject(result);
				String code = demoJson.getString("code");
				result = code;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 绑定第三方账号
	 * 参数说明:
	 * uid:Number; 用户MSM_Id
	 * type:String; 类型, 字母全部小写
	 * expires_in:String; 第三方返回的到期的秒数
	 * token:String; 第三方返回的token
	 * openId:String; 第三方ID
	 * @return
	 */
	public static Result thridBind(long uid,String type,String expires_in,String token,String openId) {
		Result result = new Result();
		// A uid of 0 or less sends nothing and returns a Result with no code set.
		if(uid >0){
			Map<String, Object> map =new HashMap<String, Object>();
			map.put("uid", uid);
			map.put("type", type);
			map.put("expires_in", expires_in);
			map.put("token",token);
			map.put("openId", openId);
			// Only the code from getSimpleMsg is kept; if that reply was missing or unparsable it
			// is whatever BaseR holds by default.
			result.setCode(getSimpleMsg("YOUR_VKEY", "MBDThridBind", map).getCode());
		}
		return result;
	}
	
	/**
	 * 参加以后的旅程
	 * @param uid
	 * @param endid
	 * @return
	 */
	public static MyTravelResult getMyTravelNoEnd(long uid,long endid,int num){
		MyTravelResult myTravelResult = new MyTravelResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid",uid);
		map.put("endid",endid);
		map.put("num",num);
		
		// Unlike getMyTravel, uid, endid and num are sent without range checks, and the reply's
		// list is parsed as a single MyTravel rather than a list.
		NetResult netResult = getNetResult("YOUR_VKEY", "MSMTravelQNewUID", map);
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					myTravelResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					myTravelResult.setMyCodeMsg("timeout");
				}else{
					myTravelResult.setMyCodeMsg("网络有问题");
				}
			}else{
				myTravelResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			myTravelResult.setMyCodeMsg("netResult is null");
		}
		
		if(result != null){
			MyLog.i("tour_0521:result_facilitie:"+result);
			try {
				ProductJson<MyTravel> productJson = new ProductJson<MyTravel>();
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				myTravelResult.setCode(code);
				myTravelResult.setCodeT(codeT);
				myTravelResult.setCodeMsg(codeMsg);
				
				if(code.equals("1")){
					myTravelResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<MyTravel>(){}.getType();
					MyTravel myTravel = productJson.toList(gson, type);
					if(myTravel != null){
						myTravelResult.setMyTravel(myTravel);
					}
				}else{
					myTravelResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				myTravelResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			myTravelResult.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return myTravelResult;
	}
	
	
	/**
	 * 删除旅程
	 * @param tId
	 * @param uid
	 * @return
	 */
	public static Result deleteTravel(long tId,long uid){
		Result result = new Result();
		// Both ids must be positive; otherwise no request is sent and the Result keeps its default
		// code.
		if(tId > 0 && uid > 0){
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("uid", uid);
			map.put("tId", tId);
			
			result.setCode(getSimpleMsg("YOUR_VKEY", "MSMTravelDel", map).getCode());
		}
		return result;
	}
	
	
	/**
	 * 修改分享的 NAME
	 * @param uid
	 * @param tId
	 * @param travelName
	 * @return
	 */
	public static Result getTravelNameMResult(long uid,long tId,String travelName) {
		Result resultR = new  Result(); 
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);	
		map.put("tId",tId);
		map.put("travelName", travelName);
		
		NetResult netResult = getNetResult("YOUR_VKEY", "MSMTravelNameM", map);
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					resultR.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					resultR.setMyCodeMsg("timeout");
				}else{
					resultR.setMyCodeMsg("网络有问题");
				}
			}else{
				resultR.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			resultR.setMyCodeMsg("netResult is null");
		}
		
		// Only the code fields are read, with no list to parse. Success is code "1", and a parse
		// failure sets its own message "json 解析有问题" instead of the network message.
		if(result != null){
			try {
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				resultR.setCode(code);
				resultR.setCodeT(codeT);
				resultR.setCodeMsg(codeMsg);
				
				if(code.equals("1")){
					resultR.setMyCodeMsg("ok");
				}else{
					resultR.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				resultR.setMyCodeMsg("json 解析有问题");
				e.printStackTrace();
			}
		}else{
			resultR.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return resultR;
	}
	
	

	/**
	 * 创建一个旅程
	 * @param uid   必填
	 * @param tName   必填
	 * @param tDisp
	 * @return
	 */
	public static MyTravelResult addTravel(long uid,String tName,String tDisp){
		MyTravelResult myTravelResult = new MyTravelResult();
		
		// tName and tDisp go into the map as given, with no check here. A successful reply returns
		// the created travel in its list field, parsed as one MyTravel.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid",uid);
		map.put("tName",tName);
		map.put("tDisp",tDisp);
		
		NetResult netResult = getNetResult("YOUR_VKEY", "MSMTravelW", map);
		String result = null;
		if(netResult != null){
			String codeMsg = netResult.getCodemsg();
			if(!TextUtils.isEmpty(codeMsg)){
				if(codeMsg.equalsIgnoreCase("ok")){
					myTravelResult.setMyCodeMsg("getNetResult codeMsg is ok");
					result = netResult.getResult();
				}else if(codeMsg.equalsIgnoreCase("timeout")){
					myTravelResult.setMyCodeMsg("timeout");
				}else{
					myTravelResult.setMyCodeMsg("网络有问题");
				}
			}else{
				myTravelResult.setMyCodeMsg("getNetResult codeMsg is null");
			}
		}else{
			myTravelResult.setMyCodeMsg("netResult is null");
		}
		
		if(result != null){
			try {
				ProductJson<MyTravel> productJson = new ProductJson<MyTravel>();
				JSONObject demoJson;
				demoJson = new JSONObject(result);
				
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				
				if(TextUtils.isEmpty(code)){
					code = "";
				}
				if(TextUtils.isEmpty(codeT)){
					codeT = "";
				}
				if(TextUtils.isEmpty(codeMsg)){
					codeMsg = "";
				}
				
				myTravelResult.setCode(code);
				myTravelResult.setCodeT(codeT);
				myTravelResult.setCodeMsg(codeMsg);
				
				if(code.equals("1")){
					myTravelResult.setMyCodeMsg("ok");
					String gson = demoJson.getString("list");
					Type type = new TypeToken<MyTravel>(){}.getType();
					MyTravel myTravel = productJson.toList(gson, type);
					if(myTravel != null){
						myTravelResult.setMyTravel(myTravel);
					}
				}else{
					myTravelResult.setMyCodeMsg(codeMsg);
				}
			} catch (JSONException e) {
				myTravelResult.setMyCodeMsg("网络有问题");
				e.printStackTrace();
			}
		}else{
			myTravelResult.setMyCodeMsg("网络有问题");
			MyLog.i("tour_0521:result is null");
		}
		return myTravelResult;
	}

	
	/**
	 * 得到用户头像地址，没有则返回 空值 ： ""
	 * @param tourist_p
	 * @param size
	 * @return
	 */
	public static String getMem_Pic_url(Tourist tourist_p,int size) {
		String temp = "";
		// A null tourist, a size of 0 or less, or a photodir that is empty or the text "null"
		// gives "". size only gates the result: the image is always requested at 160 by 160,
		// quality 70.
		if(tourist_p != null && size > 0){
			String curMem_Pic = tourist_p.getPhotodir();
			if (curMem_Pic != null && !curMem_Pic.equals("") && !curMem_Pic.equalsIgnoreCase("null")) {
				// MyApp supplies the host prefix and getFormatPhotoUrl makes sure a slash joins it
				// to the stored path. Example: photodir "p/a_thu.jpg" gives prefix +
				// "/p/a_big.jpg_160X160_70.jpg".
				String curMem_Pic2 = MyApp.getDns_photo_URI_PREFIX_POBING()
						+ getFormatPhotoUrl(curMem_Pic);
				curMem_Pic2 =getRemoteUrl(curMem_Pic2, 160, 160, 70);
				temp = curMem_Pic2;
			}
		}
		return temp;
	}
	
	/**
	 * 补上 "/"
	 * @param urlP
	 * @return
	 */
	public static String getFormatPhotoUrl(String urlP){
		String temp = urlP;
		if(!TextUtils.isEmpty(urlP)){
			// Only the first character is checked: "a.jpg" becomes "/a.jpg", "/a.jpg" stays as it
			// is, and null or "" is returned unchanged.
			if(!urlP.substring(0, 1).equals("/")){
				temp = "/"+temp;
			}
		}
		return temp;
	}
	
	/**
	 * The map lives in MyApp and is shared by every caller. A missing map is created and stored
	 * back, a repeated key overwrites its flag, and an empty key is ignored.
	 */
	public static void setCache(String key,boolean isCache){
		if(!TextUtils.isEmpty(key)){
			HashMap<String, Boolean> cacheMap = MyApp.getCacheMap();
			if(cacheMap == null){
				cacheMap = new HashMap<String, Boolean>();
			}
			cacheMap.put(key, isCache);
			MyApp.setCacheMap(cacheMap);
		}
	}
	
	/**
	 * An empty key, a missing or empty map, or an absent entry all read as false.
	 */
	public static boolean getCache(String key){
		boolean isCacheMap = false;
		if(!TextUtils.isEmpty(key)){
			HashMap<String, Boolean> cacheMap = MyApp.getCacheMap();
			if(cacheMap != null && cacheMap.size() > 0){
				Boolean topicsListBoolean = cacheMap.get(key);
				if(topicsListBoolean != null){
					isCacheMap = topicsListBoolean;
				}
			}
		}
		return isCacheMap;
	}
	
	
	/**
	 * 从file 中得到 SysAdPositionR
	 * @param path
	 * @return
	 */
	public static SysAdPositionR  getSysAdPositionR(String path){
		SysAdPositionR  sysAdPositionR = null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(path));
			sysAdPositionR = (SysAdPositionR)in.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}catch (ClassCastException e) {
			e.printStackTrace();
		}finally{
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sysAdPositionR;
	}
	
	/**
	 * 得到存放在sdcard中的路径,文件名为空 或者 失败则返回 ""
	 * @param filename
	 * @return
	 */
	public static String getFilePathSdcard(String filename){
		String scenicRemotePath = "";
		if(!TextUtils.isEmpty(filename)){
			try {
				Environment.getExternalStorageState();
				// The path is built from fixed parts: for "ads" it is "/sdcard/gongwan/ads.dat"
				// where the separator is "/". An empty filename gives "".
				scenicRemotePath = "/sdcard"+
				File.separator+"gongwan/"+filename+".dat";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scenicRemotePath;
	}
	
	/**
	 * 得到存放在应用目录下的数据的路径，应用目录为空 或者 失败则返回 ""
	 * @param filename
	 * @return
	 */
	public static String getFilePathApp(String filename){
		String scenicRemotePath = "";
		try {
			String appDir = MyApplication.getAppDir();
			if(!TextUtils.isEmpty(appDir)){
				// For appDir "/data/app" and filename "ads" this gives "/data/app/ads.dat"; an
				// empty appDir, or an exception while getting it, leaves "".
				scenicRemotePath = appDir+ File.separator+filename+".dat";
			}
		} catch (Exception e) {
				e.printStackTrace();
		}
		return scenicRemotePath;

	}
	
}
