/*
 * Fetches attractions through NetDataUtil: a filtered page of AttractionSimple entries via
 * getBaseResult, and one AttractionDetail by id via getResult. Replies are parsed with ProductJson
 * and a Gson TypeToken into result objects that carry a status code alongside the data. A
 * successful detail lookup is also passed to NetDataUtil.setNormalObjectToApp, and
 * getAttractionSimpleList and getAttraction are shortcuts that drop the status.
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

import yiwu.datastruct.attraction.AttractionDetail;
import yiwu.datastruct.attraction.AttractionSimple;
import yiwu.datastruct.result.AttractionR;
import yiwu.datastruct.result.AttractionSimpleListResult;
import yiwu.datastruct.result.BaseResult;

public class AttractionUtil {
	public static List<AttractionSimple> getAttractionSimpleList(
			int type, int pType, int orderType, String searchStr,int num,int pageNum) {
		List<AttractionSimple> attractionSimpleList = null;
		AttractionSimpleListResult temp = getAttractionSimpleListResultByType(type, pType, orderType, searchStr, num, pageNum);
		if (temp != null)
			attractionSimpleList = temp.getAttractionSimpleList();
		return attractionSimpleList;
	}

	public static AttractionSimpleListResult getAttractionSimpleListResultByType(
			int type, int pType, int orderType, String searchStr,int num,int pageNum) {
		AttractionSimpleListResult attractionSimpleResult = new AttractionSimpleListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		
		// Each filter is sent only when set: ints above zero, strings non-empty; e.g. num 20 with
		// pageNum 0 sends num only.
		if (type > 0)
			map.put("type", type);
		if (pType > 0)
			map.put("pType", pType);
		if (orderType > 0)
			map.put("orderType", orderType);
		if (num > 0)
			map.put("num", num);
		if (pageNum > 0)
			map.put("pageNum", pageNum);
		if (!TextUtils.isEmpty(searchStr))
			map.put("searchStr", searchStr);
		
		BaseResult baseResult = NetDataUtil.getBaseResult("JHKIHJKN",
				"MCAAttractionPageQ", map);
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<AttractionSimple>> json = new ProductJson<ArrayList<AttractionSimple>>();
				Type typeG = new TypeToken<ArrayList<AttractionSimple>>() {
				}.getType();
				List<AttractionSimple> attractionSimpleAL = json.toList(gson,
						typeG);
				// Error code 1 means a parsed list, 9 a parser that returned null and 6 a thrown
				// exception; an invalid base result passes its own code through.
				if (attractionSimpleAL != null) {
					attractionSimpleResult
							.setAttractionSimpleList(attractionSimpleAL);
					attractionSimpleResult
							.setErrorCode(1);
					// Counts come from the base result, not from the size of the parsed list.
					attractionSimpleResult
							.setList_count(baseResult.getList_count());
					attractionSimpleResult
							.setList_total(baseResult.getList_total());
				} else
					attractionSimpleResult.setErrorCode(9);
			} catch (Exception e) {
				e.printStackTrace();
				attractionSimpleResult.setErrorCode(6);
			}
		} else {
			attractionSimpleResult.setErrorCode(baseResult.getErrorCode());
		}
		return attractionSimpleResult;
	}

	public static String queryAttractionByIdJson(final long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("aid", id);
		return NetDataUtil.getResult("JHKIHJKN", "MCAAttraction", map);
	}

	/**
	 * Always returns an AttractionR; a missing code, codeT or codeMsg key throws before anything
	 * is set, and the detail is filled only when code is "1" and list is non-empty.
	 */
	public static AttractionR getAttractionRById(final long id) {
		AttractionR attractionR = new AttractionR();
		String temp = queryAttractionByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<AttractionDetail> json = new ProductJson<AttractionDetail>();
				JSONObject demoJson = new JSONObject(temp);
				String code = demoJson.getString("code");
				String codeT = demoJson.getString("codeT");
				String codeMsg = demoJson.getString("codeMsg");
				if (code.equals("1")) {
					String gson = demoJson.getString("list");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<AttractionDetail>() {
						}.getType();
						AttractionDetail attraction = json.toList(gson, type);
						if (attraction != null) {
							attractionR.setAttractionDetail(attraction);
						}
					}
				}
				if (!TextUtils.isEmpty(code))
					attractionR.setCode(code);
				if (!TextUtils.isEmpty(codeT))
					attractionR.setCodeT(codeT);
				if (!TextUtils.isEmpty(codeMsg))
					attractionR.setCodeMsg(codeMsg);
				// The key appends the id with no separator, e.g. id 42 gives "Attraction42"; it is
				// stored on code "1" even when no detail was parsed.
				if (code.equals("1")) {
					NetDataUtil.setNormalObjectToApp(attractionR, "Attraction"
							+ id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return attractionR;
	}

	/**
	 * getAttractionRById always returns an object, so the result depends only on whether a detail
	 * was set on it.
	 */
	public static AttractionDetail getAttraction(final long id) {
		AttractionDetail result = null;
		AttractionR attractionR = getAttractionRById(id);
		if (attractionR!=null)
			result = attractionR.getAttractionDetail();
		return result;
	}
	
}
