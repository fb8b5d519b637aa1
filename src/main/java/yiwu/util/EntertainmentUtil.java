/*
 * Queries entertainment data through NetDataUtil, passing a fixed service string, an action name
 * and a parameter map, and parses the Gson payload with ProductJson. The list query sends only
 * positive or non-empty filters and reports the outcome through errorCode in the result object.
 * The detail query parses a JSON envelope with code, codeT and codeMsg, and caches the result in
 * the App under "Entertainment" plus the id when code is "1". The two wrapper methods just unwrap
 * the list or the detail from these result objects.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.entertainment.EntertainmentDetail;
import yiwu.datastruct.entertainment.EntertainmentSimple;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.EntertainmentR;
import yiwu.datastruct.result.EntertainmentSimpleListResult;

public class EntertainmentUtil {
	
	public static List<EntertainmentSimple> getEntertainmentSimpleList(int type,int pType, int orderType,
			String searchStr, double latitude, double longitude,int num, int pageNum) {
		List<EntertainmentSimple> entertainmentSimpleList = null;
		// getEntertainmentSimpleListResultByType always returns a new object, so this method
		// returns whatever list that object holds; no list is set on any error path.
		EntertainmentSimpleListResult temp = getEntertainmentSimpleListResultByType(type, pType, orderType, searchStr, latitude, longitude, num, pageNum);
		if (temp != null) {
			entertainmentSimpleList = temp.getEntertainmentSimpleList();
		}
		return entertainmentSimpleList;
	}
	
	public static EntertainmentSimpleListResult getEntertainmentSimpleListResultByType(int type, int pType, int orderType,
			String searchStr, double latitude, double longitude,int num, int pageNum) {
		EntertainmentSimpleListResult entertainmentSimpleResult = new EntertainmentSimpleListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// Non-positive type, pType, orderType, num and pageNum are left out of the request, while
		// latitude and longitude are always sent, even when they are 0.
		if (type > 0) {
			map.put("type", type);
		}
		if (pType > 0) {
			map.put("pType", pType);
		}
		if (orderType > 0) {
			map.put("orderType", orderType);
		}
		if (num > 0) {
			map.put("num", num);
		}
		if (pageNum > 0) {
			map.put("pageNum", pageNum);
		}
		map.put("latitude",latitude);
		map.put("longitude",longitude);
		if (!TextUtils.isEmpty(searchStr)) {
			map.put("searchStr",searchStr);
		}
		BaseResult baseResult = NetDataUtil.getBaseResult("JHKIHJKN", "MCAEntertainmentPageQ", map);
		// errorCode ends up as 1 when a list is parsed, 9 when parsing yields null, 6 when parsing
		// throws, and otherwise the server's own code.
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<EntertainmentSimple>> json = new ProductJson<ArrayList<EntertainmentSimple>>();
				Type typeG = new TypeToken<ArrayList<EntertainmentSimple>>() {}.getType();
				List<EntertainmentSimple> entertainmentSimpleAL = json.toList(gson, typeG);
				if(entertainmentSimpleAL!=null){// 得到需要的数据了，将原始返回值进行赋值，并将返回的列表进行设置
					entertainmentSimpleResult.setEntertainmentSimpleList(entertainmentSimpleAL);
					entertainmentSimpleResult.setErrorCode(1);
					entertainmentSimpleResult.setList_count(baseResult.getList_count());
					entertainmentSimpleResult.setList_total(baseResult.getList_total());
				}else{
					entertainmentSimpleResult.setErrorCode(9);
				}
				
			}catch(Exception e){
				e.printStackTrace();
				entertainmentSimpleResult.setErrorCode(6);
			}
		} else {
			entertainmentSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return entertainmentSimpleResult;
	}
	
	public static String queryEntertainmentByIdJson(long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Returns the raw response text, which may be null; getEntertainmentRById checks for that
		// before parsing.
		return NetDataUtil.getResult("JHKIHJKN", "MCAEntertainmentQDetail", map);
	}
	
	public static EntertainmentR getEntertainmentRById(long id) {
		EntertainmentR entertainmentR = new EntertainmentR();
		String temp = queryEntertainmentByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<EntertainmentDetail> json = new ProductJson<EntertainmentDetail>();
				JSONObject demoJson = new JSONObject(temp);
				// getString throws if any of the three keys is missing; the catch below then
				// leaves the EntertainmentR empty.
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (code.equals("1")) {// 请求成功了，需要读取数据
					String gson = demoJson.getString("list");
					if (!TextUtils.isEmpty(gson)) {// 有数据了
						Type type = new TypeToken<EntertainmentDetail>() {
						}.getType();
						EntertainmentDetail entertainment = json.toList(gson, type);// 可能会发生异常，用try/catch处理
						if (entertainment != null) {// 得到需要的数据了，将原始返回值进行赋值，并将返回的列表进行设置
							entertainmentR.setEntertainmentDetail(entertainment);
						}
					}
				}
				// Each of code, codeT and codeMsg is copied only when it is non-empty.
				if (!TextUtils.isEmpty(code)) {
					entertainmentR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT)) {
					entertainmentR.setCodeT(codeT);
				}
				if (!TextUtils.isEmpty(codeMsg)) {
					entertainmentR.setCodeMsg(codeMsg);
				}
				if(code.equals("1")){//在App中缓存数据
					// The result is cached for any code "1" response, even when the list was empty
					// and no detail was set.
					NetDataUtil.setNormalObjectToApp(entertainmentR, "Entertainment"+id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entertainmentR;
	}
	
	public static EntertainmentDetail getEntertainment(long id) {
		EntertainmentDetail result = null;
		// getEntertainmentRById never returns null, so the result is whatever detail it set, if
		// any.
		EntertainmentR entertainmentR = getEntertainmentRById(id);
		if(entertainmentR!=null){
			result = entertainmentR.getEntertainmentDetail();
		}
		return result;
	}
}
