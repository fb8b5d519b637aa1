/*
 * Queries restaurant data through NetDataUtil: a paged, filtered list of summaries and a single
 * detailed record by id. List results carry an error code and counts; detail results carry the
 * server's code, code type and message, and successful details are stored through
 * NetDataUtil.setNormalObjectToApp under a key built from the id.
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

import yiwu.datastruct.restaurant.RestaurantDetail;
import yiwu.datastruct.restaurant.RestaurantSimple;
import yiwu.datastruct.result.BaseResult;
import yiwu.datastruct.result.RestaurantR;
import yiwu.datastruct.result.RestaurantSimpleListResult;

/**
 * 美食
 */
public class RestaurantUtil {

	/**
	 * Wraps the typed list query and returns only the restaurant summaries.
	 */
	public static List<RestaurantSimple> getRestaurantSimpleList(int type,
			int pType, int orderType, String searchStr, double latitude,
			double longitude, int num, int pageNum, long id) {
		List<RestaurantSimple> restaurantSimpleList = null;
		RestaurantSimpleListResult temp = getRestaurantSimpleListResultByType(
				type, pType, orderType, searchStr, latitude, longitude, num,
				pageNum, id);
		if (temp != null) {
			restaurantSimpleList = temp.getRestaurantSimpleList();
		}
		return restaurantSimpleList;
	}

	public static RestaurantSimpleListResult getRestaurantSimpleListResultByType(
			int type, int pType, int orderType, String searchStr,
			double latitude, double longitude, int num, int pageNum, long id) {
		// Returned on every path, with the error code set on each branch: 1 success, 9 list
		// missing, 6 parse failure, or the base call's code.
		RestaurantSimpleListResult restaurantSimpleResult = new RestaurantSimpleListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// Filters with non-positive values are omitted; for example type 0, orderType 2 sends
		// orderType but no type.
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
		// Latitude, longitude and id are always sent, even when zero, unlike the other numeric
		// filters.
		map.put("latitude", latitude);
		map.put("longitude", longitude);
		if (!TextUtils.isEmpty(searchStr)) {
			map.put("searchStr", searchStr);
		}
		map.put("id", id);
		// Uses the older BaseResult call with a fixed service name and action, not the path-based
		// endpoint used for scenic lists.
		BaseResult baseResult = NetDataUtil.getBaseResult(
				"JHKIHJKN", "MCARestPageQ", map);

		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<RestaurantSimple>> json = new ProductJson<ArrayList<RestaurantSimple>>();
				Type typeG = new TypeToken<ArrayList<RestaurantSimple>>() {
				}.getType();
				List<RestaurantSimple> restaurantSimpleAL = json.toList(gson,
						typeG);
				if (restaurantSimpleAL != null) {// 有list数据
					restaurantSimpleResult
							.setRestaurantSimpleList(restaurantSimpleAL);
					restaurantSimpleResult.setErrorCode(1);// code成功
					// Only list count and total are copied; this result type has no page flags.
					restaurantSimpleResult.setList_count(baseResult
							.getList_count());
					restaurantSimpleResult.setList_total(baseResult
							.getList_total());
				} else {// 缺失list数据
					restaurantSimpleResult.setErrorCode(9);// code缺少list数据
				}
			} catch (Exception e) {
				e.printStackTrace();
				restaurantSimpleResult.setErrorCode(6);// code错误
			}
		} else {
			restaurantSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return restaurantSimpleResult;
	}

	/**
	 * Returns the raw JSON text of the detail query, or whatever NetDataUtil returns when it has
	 * none; callers parse it themselves.
	 */
	public static String queryRestaurantByIdJson(long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResult("JHKIHJKN",
				"MCARestQDetail", map);
	}

	/**
	 * Parses the detail JSON by hand: code, codeT and codeMsg are read with getString, so a reply
	 * missing any of them throws and is caught, leaving the result without code fields.
	 */
	public static RestaurantR getRestaurantRById(long id) {
		RestaurantR restaurantR = new RestaurantR();
		String temp = queryRestaurantByIdJson(id);
		if (temp != null) {// 有数据
			try {
				RestaurantDetail restaurant = null;
				ProductJson<RestaurantDetail> json = new ProductJson<RestaurantDetail>();

				JSONObject demoJson = new JSONObject(temp);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");

				// Detail data is parsed only when code is the string "1"; an empty list string
				// leaves the detail unset.
				if (code.equals("1")) {// 返回码正确
					String gson = demoJson.getString("list");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<RestaurantDetail>() {
						}.getType();
						restaurant = json.toList(gson, type);
						if (restaurant != null) {// 有list数据
							restaurantR.setRestaurantDetail(restaurant);
						}
					}
				}
				// Code fields are copied whether or not the call succeeded, letting callers show
				// the server message.
				if (!TextUtils.isEmpty(code)) {// 设置返回码
					restaurantR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT)) {// 设置返回码类型
					restaurantR.setCodeT(codeT);
				}
				if (!TextUtils.isEmpty(codeMsg)) {// 设置返回码信息
					restaurantR.setCodeMsg(codeMsg);
				}
				// Successful results are stored with a key such as "Restaurant15" for id 15.
				if (code.equals("1")) {
					NetDataUtil.setNormalObjectToApp(restaurantR, "Restaurant"
							+ id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return restaurantR;
	}

	/**
	 * Returns only the detail object, or null when the fetch, code check or parsing did not
	 * produce one.
	 */
	public static RestaurantDetail getRestaurant(long id) {
		RestaurantR restaurantR = getRestaurantRById(id);
		RestaurantDetail result = null;
		if (restaurantR != null) {
			result = restaurantR.getRestaurantDetail();
		}
		return result;
	}

}
