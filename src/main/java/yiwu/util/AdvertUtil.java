/*
 * Loads advert positions from the server in two ways: a filtered, paged list through
 * NetDataUtil.getNewBaseResult, and a single position by code through NetDataUtil.getResultNew.
 * Both build a parameter map, parse the JSON reply into SysAdPosition objects with ProductJson and
 * a Gson TypeToken, and wrap them in a result object that carries a status code. A successful
 * single lookup is also handed to NetDataUtil.setNormalObjectToApp.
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

import yiwu.datastruct.advert.SysAdPosition;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.SysAdPositionListResult;
import yiwu.datastruct.result.SysAdPositionR;

public class AdvertUtil {

	/**
	 * Returns only the list held by getSysAdPositionListResult, without its error code or paging
	 * fields; call that method directly when those matter.
	 */
	public static List<SysAdPosition> getSysAdPositionListBySscId(
			String code, String keywords, int target_page, int page_size, String _sort) {
		List<SysAdPosition> sysAdPositionList = null;
		SysAdPositionListResult temp = getSysAdPositionListResult(code, keywords, target_page,
				page_size, _sort);
		if (temp != null)
			sysAdPositionList = temp.getSysAdPositionList();
		return sysAdPositionList;
	}

	public static SysAdPositionListResult getSysAdPositionListResult(String code,
			String keyword, int target_page, int page_size, String _sort) {
		SysAdPositionListResult sysAdPositionResult = new SysAdPositionListResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// Empty strings and non-positive page numbers are left out of the request, e.g.
		// target_page 0 sends no target_page key at all.
		if (!TextUtils.isEmpty(keyword))
			map.put("keyword", keyword);
		
		if (!TextUtils.isEmpty(_sort))
			map.put("_sort", _sort);
		
		if (!TextUtils.isEmpty(code))
			map.put("code", code);
		
		if (target_page > 0)
			map.put("target_page", target_page);
		
		if (page_size > 0)
			map.put("page_size", page_size);
		
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/advert/list.htm", "", "1.0", 1, map);
		
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<SysAdPosition>> json = new ProductJson<ArrayList<SysAdPosition>>();
				Type typeG = new TypeToken<ArrayList<SysAdPosition>>() {
				}.getType();
				List<SysAdPosition> sysAdPositionAL = json.toList(gson, typeG);
				// Error code 1 marks a parsed list, 9 a parser that returned null and 6 a thrown
				// exception; any other code comes straight from the base result.
				if (sysAdPositionAL != null) {
					sysAdPositionResult.setSysAdPositionList(sysAdPositionAL);
					sysAdPositionResult.setErrorCode(1);
					sysAdPositionResult.setPageSize(baseResult.getPageSize());
					sysAdPositionResult.setTotalSize(baseResult.getTotalSize());
					sysAdPositionResult.setCurrentPage(baseResult.getCurrentPage());
					sysAdPositionResult.setHasNext(baseResult.isHasNext());
					sysAdPositionResult.setHasPre(baseResult.isHasPre());
					sysAdPositionResult.setTotalPage(baseResult.getTotalPage());
				} else
					sysAdPositionResult.setErrorCode(9);
			} catch (Exception e) {
				e.printStackTrace();
				sysAdPositionResult.setErrorCode(6);
			}
		} else {
			sysAdPositionResult.setErrorCode(baseResult.getErrorCode());
		}
		return sysAdPositionResult;
	}
	
	/**
	 * Always returns a SysAdPositionR; code and message are set only when the reply parses, and
	 * the position only when returnType is "1" and data is non-empty.
	 */
	public static SysAdPositionR getSysAdPositionByCode(final String code) {
		SysAdPositionR sysAdPositionR = new SysAdPositionR();
		
		String temp = querySysAdPositionByCodeJson(code);
		
		if (temp != null) {
			try {
				ProductJson<SysAdPosition> json = new ProductJson<SysAdPosition>();
				JSONObject demoJson = new JSONObject(temp);
				// getString throws when returnType is absent, so the catch below returns the empty
				// result.
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<SysAdPosition>() {}.getType();
						SysAdPosition sysAdPosition = json.toList(gson, type);
						if (sysAdPosition != null) {
							sysAdPositionR.setSysAdPosition(sysAdPosition);
						}
					}
				}
				
				// 状态信息
				boolean is_msg = demoJson.has("msg");
				// msg is optional; without it the code message stays unset.
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType))
					sysAdPositionR.setCode(returnType);
				if (!TextUtils.isEmpty(msg))
					sysAdPositionR.setCodeMsg(msg);
				
				// Runs after code and message are set, so the stored object is complete; the key
				// appends the code, e.g. code "top" gives "SysAdPosition_top". Storing happens on
				// returnType "1" even when data was empty.
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(sysAdPositionR, "SysAdPosition_"
							+ code);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sysAdPositionR;
	}

	public static String querySysAdPositionByCodeJson(String code) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		return NetDataUtil.getResultNew("/advert/detail.htm", "","1.0", 1, map);
	}
}
