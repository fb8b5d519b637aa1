/*
 * Fetches scenic-area data: details by id, paged filtered lists, the scenic area nearest a
 * coordinate, a fixed dataset, and pictures for an area. Detail and list calls use path-based
 * NetDataUtil endpoints with returnType/data or NewBaseResult; the remaining calls use the older
 * service-and-action form whose reply has code and list fields. Each method parses JSON with
 * ProductJson and a TypeToken. getScenic instead reads through DataPreload from the map view
 * library.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Scenic;
import com.dalnovio.mapview.ScenicR;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.QianDaoHu;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.datastruct.scenic.ScenicSimpleTwo;

public class ScenicUtil {

	/**
	 * Returns the raw detail JSON for one scenic area from the path-based endpoint.
	 */
	public static String queryScenicByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResultNew("/scenic/detail.htm",
				"", "1.0", 1, map);
	}

	/**
	 * Unlike the restaurant detail, success is returnType "1" and the payload sits under "data"; a
	 * missing returnType throws and is caught, returning an empty ScenicR.
	 */
	public static ScenicR getScenicById(Long id) {
		ScenicR scenicR = new ScenicR();
		String temp = queryScenicByIdJson(id);
		if (temp != null) {// 有数据
			try {
				ProductJson<ScenicDetail> json = new ProductJson<ScenicDetail>();

				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				// msg defaults to empty and is read only when present, so a reply without it does
				// not throw.
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");

					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<ScenicDetail>() {
						}.getType();
						ScenicDetail scenicDetail = json.toList(gson, type);
						if (scenicDetail != null) {// 有list数据
							scenicR.setScenicDetail(scenicDetail);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				// The code and message are set after parsing, on success and failure alike.
				if (!TextUtils.isEmpty(returnType)) {// 设置返回码
					scenicR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {// 设置返回码信息
					scenicR.setCodeMsg(msg);
				}
				// Successful details are stored with a key such as "Scenic42" for id 42.
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(scenicR, "Scenic" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return scenicR;
	}

	/**
	 * Returns only the summary list from the typed query; note lon comes before lat in the
	 * parameters.
	 */
	public static List<ScenicSimple> getScenicSimpleList(int cityId,
			String theme, String Keywords, double lon, double lat,
			int target_page, int page_size, String _sort, int type) {
		List<ScenicSimple> scenicSimpleList = null;
		ScenicSimpleListResult temp = getScenicSimpleListResultByType(cityId,
				theme, Keywords, lon, lat, target_page, page_size, _sort, type);
		if (temp != null) {
			scenicSimpleList = temp.getScenicSimpleList();
		}
		return scenicSimpleList;
	}

	public static ScenicSimpleListResult getScenicSimpleListResultByType(
			int cityId, String theme, String Keyword, double lon, double lat,
			int target_page, int page_size, String _sort, int type) {
		ScenicSimpleListResult scenicSimpleResult = new ScenicSimpleListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		if (cityId > 0) {
			map.put("cityId", cityId);
		}
		// Coordinates are sent only as a pair and only when both are non-zero; lon 120.1 with lat
		// 0 sends neither.
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		if (target_page > 0) {// 搜索的目标页
			map.put("target_page", target_page);
		}
		if (page_size > 0) {// 页大小
			map.put("page_size", page_size);
		}
		if (!TextUtils.isEmpty(theme)) {
			map.put("theme", theme);
		}
		// The parameter key is "Keyword" with a capital K, exactly as passed.
		if (!TextUtils.isEmpty(Keyword)) {
			map.put("Keyword", Keyword);
		}
		if (!TextUtils.isEmpty(_sort)) {// 排序字段
			map.put("_sort", _sort);
		}
		if (type > 0) {
			map.put("type", type);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/scenic/list.htm", "", "1.0", 1, map);
		// When the base call is not valid its error code is copied and no parsing is attempted.
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<ScenicSimple>> json = new ProductJson<ArrayList<ScenicSimple>>();
				Type typeG = new TypeToken<ArrayList<ScenicSimple>>() {
				}.getType();
				List<ScenicSimple> scenicSimpleAL = json.toList(gson, typeG);
				// A parsed list gets error code 1 plus page size, totals, current page and
				// next/previous flags from the base result.
				if (scenicSimpleAL != null) {// 有list数据
					scenicSimpleResult.setScenicSimpleList(scenicSimpleAL);
					scenicSimpleResult.setErrorCode(1);// code成功

					// 列表总页 总数等
					scenicSimpleResult.setPageSize(baseResult.getPageSize());
					scenicSimpleResult.setTotalSize(baseResult.getTotalSize());
					scenicSimpleResult.setCurrentPage(baseResult
							.getCurrentPage());
					scenicSimpleResult.setHasNext(baseResult.isHasNext());
					scenicSimpleResult.setHasPre(baseResult.isHasPre());
					scenicSimpleResult.setTotalPage(baseResult.getTotalPage());

				} else {// 缺失list数据
					scenicSimpleResult.setErrorCode(9);// code缺少list数据
				}
			} catch (Exception e) {
				// Any parsing exception is mapped to error code 6.
				e.printStackTrace();
				scenicSimpleResult.setErrorCode(6);// code错误
			}
		} else {
			scenicSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return scenicSimpleResult;
	}

	/**
	 * 根据经纬度获取附近的景区
	 */
	public static ScenicSimple getCurrentLocalScenicsByQXY(double latitude,
			double longitude) {
		// Returns null when there is no response, the code is not "1", or a JSONException is
		// caught.
		ScenicSimple result = null;
		Map<String, Object> map = new HashMap<String, Object>();

		// Coordinates are sent as strings by concatenation, so 29.6 becomes "29.6".
		map.put("latitude", latitude + "");
		map.put("longitude", longitude + "");

		String response = NetDataUtil.getResult("JHKIHJKN",
				"MCSScenicsLocateXY", map);

		if (response != null) {
			try {
				ProductJson<ScenicSimple> json = new ProductJson<ScenicSimple>();

				JSONObject demoJson = new JSONObject(response);
				String code = demoJson.getString("code");
				if (code.equals("1")) {// 返回码正确
					// Here "list" holds a single ScenicSimple object, not an array.
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ScenicSimple>() {
					}.getType();
					result = json.toList(gson, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	/**
	 * 获取千岛湖数据
	 */
	public static QianDaoHu getQianDaoHu() {
		// Sends an empty parameter map; the result is null unless the reply's code is "1".
		QianDaoHu result = null;
		Map<String, Object> map = new HashMap<String, Object>();
		String response = NetDataUtil.getResult("JHKIHJKN",
				"MCSScenicQdh", map);

		if (response != null) {
			try {
				ProductJson<QianDaoHu> json = new ProductJson<QianDaoHu>();

				JSONObject demoJson = new JSONObject(response);
				String code = demoJson.getString("code");
				if (code.equals("1")) {// 返回码正确
					String gson = demoJson.getString("list");
					Type type = new TypeToken<QianDaoHu>() {
					}.getType();
					result = json.toList(gson, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 根据景区Id获取景点
	 */
	public static ScenicSimpleTwo getScenicSimpleTwo(long sid) {
		// Picture data for one scenic area, keyed by sid; null on missing response, non-"1" code
		// or JSONException.
		ScenicSimpleTwo result = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sid", sid);
		String response = NetDataUtil.getResult("JHKIHJKN",
				"MCSScenicPic", map);
		if (response != null) {
			try {
				ProductJson<ScenicSimpleTwo> json = new ProductJson<ScenicSimpleTwo>();

				JSONObject demoJson = new JSONObject(response);
				String code = demoJson.getString("code");
				if (code.equals("1")) {// 返回码正确
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ScenicSimpleTwo>() {
					}.getType();
					result = json.toList(gson, type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static Scenic getScenic(long id) {
		Scenic curScenic = null;
		// Reads through DataPreload instead of the network helpers above and unwraps the Scenic,
		// returning null if no ScenicR comes back.
		ScenicR curScenicR = com.dalnovio.mapview.DataPreload.getScenicById(id);
		if (curScenicR != null) {
			curScenic = curScenicR.getScenic();
		}
		return curScenic;
	}
}
