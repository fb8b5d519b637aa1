/*
 * Fetches places near a coordinate for a given type and count through NetDataUtil.getResult, then
 * parses the JSON reply into a PlaceR. queryPlaceByIdJson builds the request parameters.
 * getPlaceRById reads the code fields, counts and list out of the raw string, and getPlaceALById
 * unwraps just the list. JSON and number errors are caught and printed, and they leave the
 * PlaceR's fields unset instead of being thrown.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.Place;
import yiwu.datastruct.result.PlaceR;

/**
 * 娱乐帮助类
 *
 */
public class PlaceUtil {

	/**
	 * 通过类型查询Place列表
	 * 
	 * @param longitude
	 * @param latitude
	 * @param type
	 * @return
	 */
	public static List<Place> getPlaceALById(BigDecimal longitude, BigDecimal latitude, int type, int num) {
		// Returns null unless getPlaceRById stored a list, which it does only for code "1" with a
		// non-empty parsed list.
		List<Place> placeAL = null;
		PlaceR placeR = getPlaceRById(longitude, latitude, type, num);
		if (placeR != null) {
			placeAL = placeR.getPlaceList();
		}
		return placeAL;
	}

	/**
	 * 通过类型查询带错误信息的Place列表网络返回结果
	 * 
	 * @return
	 */
	public static PlaceR getPlaceRById(BigDecimal longitude, BigDecimal latitude, int typeP, int num) {
		PlaceR placeR = new PlaceR();
		// A null reply skips parsing and returns the bare PlaceR.
		String temp = queryPlaceByIdJson(longitude, latitude, typeP, num);
		if (temp != null) {
			try {
				ProductJson<ArrayList<Place>> json = new ProductJson<ArrayList<Place>>();
				JSONObject demoJson;
				demoJson = new JSONObject(temp);
				// getString throws JSONException if any of these three keys is missing, so a reply
				// lacking codeT or codeMsg returns a PlaceR with no fields set at all.
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");

				// Both counts are read only when code is "1", so error replies without them still
				// set the code fields.
				if (code.equals("1")) {
					// A non-numeric count throws NumberFormatException here, before the list and
					// the code fields below are stored, so all of them stay unset in that case.
					int list_total = Integer.parseInt(demoJson.getString("list_total"));
					int list_count = Integer.parseInt(demoJson.getString("list_count"));
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ArrayList<Place>>() {
					}.getType();
					List<Place> placeAL = json.toList(gson, type);

					if (placeAL != null && placeAL.size() > 0) {
						placeR.setPlaceList(placeAL);
					}
					placeR.setList_count(list_count);
					placeR.setList_total(list_total);
				}
				if (!TextUtils.isEmpty(code)) {
					placeR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT)) {
					placeR.setCodeT(codeT);
				}
				if (!TextUtils.isEmpty(codeMsg)) {
					placeR.setCodeMsg(codeMsg);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return placeR;
	}

	/**
	 * 查询数据
	 * 
	 * @return
	 */
	public static String queryPlaceByIdJson(BigDecimal longitude, BigDecimal latitude, int type, int num) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("num", num);

		// 请求结果
		return NetDataUtil.getResult("JHKIHJKN", "MCOPlaceXYQ", map);
	}

}
