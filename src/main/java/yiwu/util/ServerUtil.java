/*
 * Fetches traffic, convenience and convenience-type data from the server through NetDataUtil, and
 * fetches single traffic or convenience records by id. The list calls go through
 * NetDataUtil.getNewBaseResult, parse its list string with ProductJson into a typed ArrayList, and
 * copy the paging fields into a result object whose error code reports the outcome. The detail
 * calls take the raw JSON body from NetDataUtil.getResultNew and read returnType, msg and data
 * with org.json. A successful detail is passed to NetDataUtil.setNormalObjectToApp under a key
 * made of the type name plus the id. Each plain list getter only unwraps the list from its
 * matching Result method.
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

import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.server.ConvType;
import yiwu.datastruct.server.ConvTypeListResult;
import yiwu.datastruct.server.ServConvInfo;
import yiwu.datastruct.server.ServConvInfoListResult;
import yiwu.datastruct.server.ServConvInfoR;
import yiwu.datastruct.server.ServTrafficInfo;
import yiwu.datastruct.server.ServTrafficInfoListResult;
import yiwu.datastruct.server.ServTrafficInfoR;

public class ServerUtil {

	/**
	 * The null check never fails, because the Result method always returns a new object. On a
	 * failed request this returns whatever list the result holds when none was set.
	 */
	public static List<ServTrafficInfo> getServTrafficInfoListBySscId() {
		List<ServTrafficInfo> servTrafficInfoList = null;
		ServTrafficInfoListResult temp = getServTrafficInfoListResultBySceId();
		if (temp != null) {
			servTrafficInfoList = temp.getServTrafficInfoList();
		}
		return servTrafficInfoList;
	}

	/**
	 * Sends an empty parameter map. Error codes set here are 1 when the list parses to a non-null
	 * value, 9 when it parses to null and 6 when parsing throws. Otherwise the failed base
	 * result's own code is used, and the paging fields are copied only on code 1.
	 */
	public static ServTrafficInfoListResult getServTrafficInfoListResultBySceId() {
		ServTrafficInfoListResult servTrafficInfoResult = new ServTrafficInfoListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/server/traffic_list.htm", "", "1.0",
				1, map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				List<ServTrafficInfo> servTrafficInfoAL = null;
				ProductJson<ArrayList<ServTrafficInfo>> json = new ProductJson<ArrayList<ServTrafficInfo>>();
				// The anonymous TypeToken subclass keeps ArrayList<ServTrafficInfo> visible at
				// runtime despite erasure, so the parser builds typed elements rather than generic
				// maps.
				Type typeG = new TypeToken<ArrayList<ServTrafficInfo>>() {
				}.getType();
				servTrafficInfoAL = json.toList(gson, typeG);
				if (servTrafficInfoAL != null) {
					servTrafficInfoResult.setServTrafficInfoList(servTrafficInfoAL);
					servTrafficInfoResult.setErrorCode(1);
					servTrafficInfoResult.setPageSize(baseResult.getPageSize());
					servTrafficInfoResult.setTotalSize(baseResult.getTotalSize());
					servTrafficInfoResult.setCurrentPage(baseResult.getCurrentPage());
					servTrafficInfoResult.setHasNext(baseResult.isHasNext());
					servTrafficInfoResult.setHasPre(baseResult.isHasPre());
					servTrafficInfoResult.setTotalPage(baseResult.getTotalPage());
				} else {
					servTrafficInfoResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				servTrafficInfoResult.setErrorCode(6);
			}
		} else {
			servTrafficInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		return servTrafficInfoResult;
	}

	/**
	 * Always returns a non-null ServTrafficInfoR, but its info is set only when returnType is "1"
	 * and data is non-empty. A missing returnType or data field throws from getString; the
	 * exception is printed and the object comes back without whatever had not yet been set.
	 */
	public static ServTrafficInfoR getServTrafficInfoById(Long id) {
		ServTrafficInfoR servTrafficInfoR = new ServTrafficInfoR();
		String temp = queryServTrafficInfoByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<ServTrafficInfo> json = new ProductJson<ServTrafficInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<ServTrafficInfo>() {
						}.getType();
						ServTrafficInfo servTrafficInfo = json.toList(gson, type);
						if (servTrafficInfo != null) {
							servTrafficInfoR.setServTrafficInfo(servTrafficInfo);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				// Code and message are copied only when non-empty, so an empty msg leaves CodeMsg
				// at its default.
				if (!TextUtils.isEmpty(returnType)) {
					servTrafficInfoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					servTrafficInfoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {
					// Only successful responses are passed on, under a key such as
					// "ServTrafficInfo42" for id 42.
					NetDataUtil.setNormalObjectToApp(servTrafficInfoR, "ServTrafficInfo" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return servTrafficInfoR;
	}

	/**
	 * Returns the raw response body, which getServTrafficInfoById treats as absent when null.
	 */
	public static String queryServTrafficInfoByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResultNew("/server/traffic_detail.htm", "", "1.0", 1, map);
	}

	/**
	 * Unwraps the list the same way as getServTrafficInfoListBySscId, passing every filter and
	 * paging argument straight through.
	 */
	public static List<ServConvInfo> getServConvInfoListBySscId(String keyword, int typeId, double lon,
			double lat, int maxDistance, String _sort, int target_page, int page_size) {
		List<ServConvInfo> servConvInfoList = null;
		ServConvInfoListResult temp = getServConvInfoListResultBySceId(keyword, typeId, lon, lat,
				maxDistance, _sort, target_page, page_size);
		if (temp != null) {
			servConvInfoList = temp.getServConvInfoList();
		}
		return servConvInfoList;
	}

	/**
	 * Optional filters are added only when set. lon and lat are added together only when both are
	 * non-zero, so lon 120.1 with lat 0 sends neither. _sort and keyword are added only when
	 * non-empty, and typeId only when positive. target_page and page_size are always sent as
	 * given, and error codes follow the same 1/9/6 rules as the traffic list.
	 */
	public static ServConvInfoListResult getServConvInfoListResultBySceId(String keyword, int typeId,
			double lon, double lat, int maxDistance, String _sort, int target_page, int page_size) {
		ServConvInfoListResult servConvInfoResult = new ServConvInfoListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		if (!TextUtils.isEmpty(_sort)) {
			map.put("_sort", _sort);
		}
		if (typeId > 0) {
			map.put("typeId", typeId);
		}
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		map.put("target_page", target_page);
		map.put("page_size", page_size);
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/serv/conv_list.htm", "", "1.0",
				1, map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				List<ServConvInfo> servConvInfoAL = null;
				ProductJson<ArrayList<ServConvInfo>> json = new ProductJson<ArrayList<ServConvInfo>>();
				Type typeG = new TypeToken<ArrayList<ServConvInfo>>() {
				}.getType();
				servConvInfoAL = json.toList(gson, typeG);
				if (servConvInfoAL != null) {
					servConvInfoResult.setServConvInfoList(servConvInfoAL);
					servConvInfoResult.setErrorCode(1);
					servConvInfoResult.setPageSize(baseResult.getPageSize());
					servConvInfoResult.setTotalSize(baseResult.getTotalSize());
					servConvInfoResult.setCurrentPage(baseResult.getCurrentPage());
					servConvInfoResult.setHasNext(baseResult.isHasNext());
					servConvInfoResult.setHasPre(baseResult.isHasPre());
					servConvInfoResult.setTotalPage(baseResult.getTotalPage());
				} else {
					servConvInfoResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				servConvInfoResult.setErrorCode(6);
			}
		} else {
			servConvInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		return servConvInfoResult;
	}

	/**
	 * Parses exactly like getServTrafficInfoById. name and the coordinates only shape the request;
	 * the key passed on uses the id alone, for example "ServConvInfo7".
	 */
	public static ServConvInfoR getServConvInfoById(Long id, String name, double lon, double lat) {
		ServConvInfoR servConvInfoR = new ServConvInfoR();
		String temp = queryServConvInfoByIdJson(id, name, lon, lat);
		if (temp != null) {
			try {
				ProductJson<ServConvInfo> json = new ProductJson<ServConvInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<ServConvInfo>() {
						}.getType();
						ServConvInfo servConvInfo = json.toList(gson, type);
						if (servConvInfo != null) {
							servConvInfoR.setServConvInfo(servConvInfo);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					servConvInfoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					servConvInfoR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(servConvInfoR, "ServConvInfo" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return servConvInfoR;
	}

	/**
	 * Uses the same both-non-zero rule for lon and lat as the list request and adds name only when
	 * non-empty; id is always sent.
	 */
	public static String queryServConvInfoByIdJson(Long id, String name, double lon, double lat) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		if (!TextUtils.isEmpty(name)) {
			map.put("name", name);
		}
		return NetDataUtil.getResultNew("/serv/conv_detail.htm", "", "1.0", 1, map);
	}

	/**
	 * Returns whatever list the result holds, including on failure, since getConvTypeListResult
	 * never returns null.
	 */
	public static List<ConvType> getConvTypeList() {
		List<ConvType> convTypeList = null;
		ConvTypeListResult temp = getConvTypeListResult();
		if (temp != null) {
			convTypeList = temp.getConvTypeList();
		}
		return convTypeList;
	}

	/**
	 * Requests every type with an empty map and parses the list string into ConvType objects, with
	 * the same 1/9/6 error codes and paging copy as the other list calls.
	 */
	public static ConvTypeListResult getConvTypeListResult() {
		ConvTypeListResult convTypeResult = new ConvTypeListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/serv/conv_type.htm", "", "1.0", 1,
				map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				List<ConvType> convTypeAL = null;
				ProductJson<ArrayList<ConvType>> json = new ProductJson<ArrayList<ConvType>>();
				Type typeG = new TypeToken<ArrayList<ConvType>>() {
				}.getType();
				convTypeAL = json.toList(gson, typeG);
				if (convTypeAL != null) {
					convTypeResult.setConvTypeList(convTypeAL);
					convTypeResult.setErrorCode(1);
					convTypeResult.setPageSize(baseResult.getPageSize());
					convTypeResult.setTotalSize(baseResult.getTotalSize());
					convTypeResult.setCurrentPage(baseResult.getCurrentPage());
					convTypeResult.setHasNext(baseResult.isHasNext());
					convTypeResult.setHasPre(baseResult.isHasPre());
					convTypeResult.setTotalPage(baseResult.getTotalPage());
				} else {
					convTypeResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				convTypeResult.setErrorCode(6);
			}
		} else {
			convTypeResult.setErrorCode(baseResult.getErrorCode());
		}
		return convTypeResult;
	}

}
