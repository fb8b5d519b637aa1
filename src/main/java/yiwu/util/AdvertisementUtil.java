/*
 * Requests advertisements for a given picture width, height and type through NetDataUtil.getResult
 * and parses the JSON reply into an AdvertisementR holding the list, the counts and the status
 * fields. getAdvertisementALById is a shortcut that keeps only the list.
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

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.Advertisement;
import yiwu.datastruct.result.AdvertisementR;

public class AdvertisementUtil {
	/**
	 * Returns whatever list the result holds; an empty parse never sets one.
	 */
	public static List<Advertisement> getAdvertisementALById(
			final int picWidth,final int picHeight,int type) {
		List<Advertisement> placeAL = null;
		AdvertisementR advertisementR = getAdvertisementRById(picWidth, picHeight, type);
		if (advertisementR != null)
			placeAL = advertisementR.getAdvertisementList();
		return placeAL;
	}

	public static AdvertisementR getAdvertisementRById(final int picWidth,
			final int picHeight,final int typeP) {
		AdvertisementR advertisementR = new AdvertisementR();
		String temp = queryAdvertisementByIdJson(picWidth, picHeight, typeP);
		if (temp != null) {
			try {
				ProductJson<ArrayList<Advertisement>> json = new ProductJson<ArrayList<Advertisement>>();
				JSONObject demoJson = new JSONObject(temp);
				// code, codeT and codeMsg are read before code is checked; a missing one throws
				// JSONException and returns the result with nothing set.
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (code.equals("1")) {
					// list_total and list_count arrive as strings; a non-numeric value throws
					// NumberFormatException, caught below before code, codeT or codeMsg are set.
					int list_total = Integer.parseInt(demoJson
							.getString("list_total"));
					int list_count = Integer.parseInt(demoJson
							.getString("list_count"));
					String gson = demoJson.getString("list");
					Type type = new TypeToken<ArrayList<Advertisement>>() {
					}.getType();
					List<Advertisement> placeAL = json.toList(gson, type);
					// An empty list is not stored, but the counts still are, so a result can carry
					// list_total without a list.
					if (placeAL != null && placeAL.size() > 0)
						advertisementR.setAdvertisementList(placeAL);
					advertisementR.setList_count(list_count);
					advertisementR.setList_total(list_total);
				}
				if (!TextUtils.isEmpty(code))
					advertisementR.setCode(code);
				if (!TextUtils.isEmpty(codeT))
					advertisementR.setCodeT(codeT);
				if (!TextUtils.isEmpty(codeMsg))
					advertisementR.setCodeMsg(codeMsg);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return advertisementR;
	}

	public static String queryAdvertisementByIdJson(final int picWidth,final int picHeight,int type) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("picWidth", picWidth);
		map.put("picHeight", picHeight);
		return NetDataUtil.getResult("JHKIHJKN",
				"MCOAdvertisementQ", map);
	}
}
