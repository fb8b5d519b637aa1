/*
 * Looks up merchants and their specialty items from the server through NetDataUtil. It covers
 * merchant lists filtered by keyword, type code, sort and location, single merchants by id,
 * merchant type lists by code, and specialty lists and details per merchant. List lookups build a
 * parameter map that leaves out empty or non-positive arguments, call getNewBaseResult, and
 * convert the reply's list string with ProductJson. They then copy the paging fields and an error
 * code into a result object. Detail lookups fetch a raw JSON string, read returnType, data and msg
 * themselves, and on success pass the result to NetDataUtil.setNormalObjectToApp under a
 * type-prefixed id key.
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

import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.provider.ProviderType;
import yiwu.datastruct.resturant.SpecialtyDetail;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.datastruct.result.ProviderR;
import yiwu.datastruct.result.ProviderTypeListResult;
import yiwu.datastruct.result.SpecialtyR;
import yiwu.datastruct.result.SpecialtySimpleListResult;

/**
 * 特产帮助类
 * 
 */
public class ProviderUtil {

	/**
	 * 通过关键词、商家类型、排序、关键字查询Provider列表
	 * 
	 * @param keyword
	 * @param code
	 * @param lon
	 * @param lat
	 * @param target_page
	 * @param page_size
	 * @param _sort
	 * @return
	 */
	public static List<Provider> getProviderList(String keyword, String code, double lon, double lat, int target_page,
			int page_size, String _sort) {
		// Returns the provider list held by the result, which is set only when the reply was valid
		// and parsed to a non-null list.
		List<Provider> providerList = null;
		ProviderListResult temp = getProviderListResult(keyword, code, lon, lat, target_page, page_size, _sort);
		if (temp != null) {
			providerList = temp.getProviderList();
		}
		return providerList;
	}

	/**
	 * 通过关键词、商家类型、排序、关键字查询带错误信息的Provider列表网络返回结果
	 * 
	 * @return
	 */
	public static ProviderListResult getProviderListResult(String keyword, String code, double lon, double lat,
			int target_page, int page_size, String _sort) {
		ProviderListResult providerResult = new ProviderListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// Only non-empty strings and positive page values are put in the map, so empty or zero
		// arguments are left out of the request.
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		if (!TextUtils.isEmpty(code)) {
			map.put("code", code);
		}
		if (!TextUtils.isEmpty(_sort)) {
			map.put("_sort", _sort);
		}
		if (target_page > 0) {
			map.put("target_page", target_page);
		}
		if (page_size > 0) {
			map.put("page_size", page_size);
		}
		// Location is sent only as a pair with both values nonzero, so lat 0 drops lon too.
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/provider/list.htm", "", "1.0", 1, map);
		// 分析数据
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Provider>> json = new ProductJson<ArrayList<Provider>>();
				Type typeG = new TypeToken<ArrayList<Provider>>() {
				}.getType();
				// The Gson TypeToken is an anonymous subclass so that the generic
				// ArrayList<Provider> type survives at runtime for the conversion.
				List<Provider> providerAL = json.toList(gson, typeG);
				if (providerAL != null) {
					providerResult.setProviderList(providerAL);
					providerResult.setErrorCode(1);
					providerResult.setPageSize(baseResult.getPageSize());
					providerResult.setTotalSize(baseResult.getTotalSize());
					providerResult.setCurrentPage(baseResult.getCurrentPage());
					providerResult.setHasNext(baseResult.isHasNext());
					providerResult.setHasPre(baseResult.isHasPre());
					providerResult.setTotalPage(baseResult.getTotalPage());
				} else {
					providerResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				providerResult.setErrorCode(6);
			}
		} else {
			providerResult.setErrorCode(baseResult.getErrorCode());
		}
		return providerResult;
	}

	/**
	 * 通过id查询Provider网络返回结果
	 * 
	 * @param id
	 * @return
	 */
	public static ProviderR getProviderById(Long id) {
		// Parsing matches the other detail lookups: a reply without returnType leaves providerR
		// empty. A reply with returnType "1" but no data key also leaves code and msg unset,
		// because the exception is thrown before they are stored.
		ProviderR providerR = new ProviderR();
		// A null reply skips parsing and returns the bare ProviderR.
		String temp = queryProviderByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<Provider> json = new ProductJson<Provider>();
				JSONObject demoJson;
				demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<Provider>() {
						}.getType();
						Provider provider = json.toList(gson, type);

						if (provider != null) {
							providerR.setProvider(provider);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					providerR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					providerR.setCodeMsg(msg);
				}
				// Passed on under "Provider" plus the id, e.g. "Provider15", whenever returnType
				// is "1", whether or not a Provider was parsed.
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(providerR, "Provider" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return providerR;
	}

	/**
	 * 查询Provider数据
	 * 
	 * @param id
	 * @return
	 */
	public static String queryProviderByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The id is put in unchecked, so a null id goes into the map as a null value.
		map.put("id", id);
		return NetDataUtil.getResultNew("/provider/detail.htm", "", "1.0", 1, map);
	}

	/**
	 * 通过产品类型查询ProviderType列表
	 * 
	 * @param code
	 * @return
	 */
	public static List<ProviderType> getProviderTypeList(String code) {
		List<ProviderType> providerTypeList = null;
		ProviderTypeListResult temp = getProviderTypeListResult(code);
		if (temp != null) {
			providerTypeList = temp.getProviderTypeList();
		}
		return providerTypeList;
	}

	/**
	 * 通过产品类型查询带错误信息的ProviderType列表网络返回结果
	 * 
	 * @return
	 */
	public static ProviderTypeListResult getProviderTypeListResult(String code) {
		ProviderTypeListResult providerTypeResult = new ProviderTypeListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// An empty code sends the request with no parameters at all.
		if (!TextUtils.isEmpty(code)) {
			map.put("code", code);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/provider/type.htm", "", "1.0", 1, map);
		// 分析数据
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<ProviderType>> json = new ProductJson<ArrayList<ProviderType>>();
				Type typeG = new TypeToken<ArrayList<ProviderType>>() {
				}.getType();
				List<ProviderType> providerTypeAL = json.toList(gson, typeG);
				if (providerTypeAL != null) {
					providerTypeResult.setProviderTypeList(providerTypeAL);
					providerTypeResult.setErrorCode(1);
					providerTypeResult.setPageSize(baseResult.getPageSize());
					providerTypeResult.setTotalSize(baseResult.getTotalSize());
					providerTypeResult.setCurrentPage(baseResult.getCurrentPage());
					providerTypeResult.setHasNext(baseResult.isHasNext());
					providerTypeResult.setHasPre(baseResult.isHasPre());
					providerTypeResult.setTotalPage(baseResult.getTotalPage());
				} else {
					providerTypeResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				providerTypeResult.setErrorCode(6);
			}
		} else {
			providerTypeResult.setErrorCode(baseResult.getErrorCode());
		}
		return providerTypeResult;
	}

	/**
	 * 通过商家查询SpecialtySimple列表
	 * 
	 * @param providerId
	 * @return
	 */
	public static List<SpecialtySimple> getSpecialtySimpleListBySscId(long providerId, int target_page, int page_size,
			String _sort) {
		// Unwraps getSpecialtySimpleListResult; the list is set only when the reply parses
		// successfully.
		List<SpecialtySimple> specialtySimpleList = null;
		SpecialtySimpleListResult temp = getSpecialtySimpleListResult(providerId, target_page, page_size, _sort);
		if (temp != null) {
			specialtySimpleList = temp.getSpecialtySimpleList();
		}
		return specialtySimpleList;
	}

	/**
	 * 通过商家查询带错误信息的SpecialtySimple列表网络返回结果
	 * 
	 * @return
	 */
	public static SpecialtySimpleListResult getSpecialtySimpleListResult(long providerId, int target_page,
			int page_size, String _sort) {
		SpecialtySimpleListResult specialtyResult = new SpecialtySimpleListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// A providerId of zero or less is left out, as are an empty sort and non-positive paging
		// values.
		if (providerId > 0) {
			map.put("providerId", providerId);
		}
		if (!TextUtils.isEmpty(_sort)) {
			map.put("_sort", _sort);
		}
		if (target_page > 0) {
			map.put("target_page", target_page);
		}
		if (page_size > 0) {
			map.put("page_size", page_size);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/provider/dish_list.htm", "", "1.0", 1, map);
		// returnType is copied before the validity check, so it is present on failed results too,
		// alongside the error code set below.
		if (baseResult != null) {
			specialtyResult.setReturnType(baseResult.getReturnType());
		}
		// 分析数据
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<SpecialtySimple>> json = new ProductJson<ArrayList<SpecialtySimple>>();
				Type typeG = new TypeToken<ArrayList<SpecialtySimple>>() {
				}.getType();
				List<SpecialtySimple> specialtySimpleAL = json.toList(gson, typeG);
				if (specialtySimpleAL != null) {
					specialtyResult.setSpecialtySimpleList(specialtySimpleAL);
					specialtyResult.setErrorCode(1);
					specialtyResult.setPageSize(baseResult.getPageSize());
					specialtyResult.setTotalSize(baseResult.getTotalSize());
					specialtyResult.setCurrentPage(baseResult.getCurrentPage());
					specialtyResult.setHasNext(baseResult.isHasNext());
					specialtyResult.setHasPre(baseResult.isHasPre());
					specialtyResult.setTotalPage(baseResult.getTotalPage());
				} else {
					specialtyResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				specialtyResult.setErrorCode(6);
			}
		} else {
			specialtyResult.setErrorCode(baseResult.getErrorCode());
		}
		return specialtyResult;
	}

	/**
	 * 通过id查询Specialty网络返回结果
	 * 
	 * @param id
	 * @return
	 */
	public static SpecialtyR getSpecialtyById(Long id) {
		// Details are read as SpecialtyDetail rather than SpecialtySimple, with the same
		// returnType, data and msg handling as getProviderById.
		SpecialtyR specialtyR = new SpecialtyR();
		String temp = querySpecialtyByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<SpecialtyDetail> json = new ProductJson<SpecialtyDetail>();
				JSONObject demoJson;
				demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<SpecialtyDetail>() {
						}.getType();
						SpecialtyDetail specialtyDetail = json.toList(gson, type);

						if (specialtyDetail != null) {
							specialtyR.setSpecialtyDetail(specialtyDetail);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					specialtyR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					specialtyR.setCodeMsg(msg);
				}
				// The key prefix here is "SpecialtyDetail", so id 3 becomes "SpecialtyDetail3" and
				// does not collide with "Provider3".
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(specialtyR, "SpecialtyDetail" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return specialtyR;
	}

	/**
	 * 查询Specialty数据
	 * 
	 * @param id
	 * @return
	 */
	public static String querySpecialtyByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Unlike the list query, only the id is sent; no provider or paging values apply to a
		// detail request.
		map.put("id", id);
		return NetDataUtil.getResultNew("/provider/dish_detail.htm", "", "1.0", 1, map);
	}

}
