/*
 * Requests a price calculation for an id and a check-in/leave date range, then parses the JSON
 * reply into a PriceInfoR. When returnType is "1" it passes that result to
 * NetDataUtil.setNormalObjectToApp under a per-id key. getPriceInfo unwraps just the PriceInfo for
 * a reservation count of one.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.hotel.PriceInfo;
import yiwu.datastruct.result.PriceInfoR;

public class PriceInfoUtil {
	/**
	 * 通过id查询价格计算网络返回结果
	 * 
	 * @return
	 */
	public static PriceInfoR getPriceInfoRById(long id, String checkinDate, String leaveDate, int reserveNum) {
		PriceInfoR priceInfoR = new PriceInfoR();
		String temp = queryPriceInfoByIdJson(id, checkinDate, leaveDate, reserveNum);
		if (temp != null) {
			try {
				ProductJson<PriceInfo> json = new ProductJson<PriceInfo>();
				JSONObject demoJson;
				demoJson = new JSONObject(temp);
				// Missing keys are handled as in PointUtil.getPointById: no returnType leaves the
				// result empty, and a missing data key on success leaves code and msg unset too.
				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<PriceInfo>() {
						}.getType();
						PriceInfo priceInfo = json.toList(gson, type);

						if (priceInfo != null) {
							priceInfoR.setPriceInfo(priceInfo);
						}
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					priceInfoR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					priceInfoR.setCodeMsg(msg);
				}
				// The key is "PriceInfo" plus the id, e.g. "PriceInfo7". It does not include the
				// dates, so different date ranges for one id share a key.
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(priceInfoR, "PriceInfo" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return priceInfoR;
	}

	/**
	 * 查询价格计算数据
	 * 
	 * @return
	 */
	public static String queryPriceInfoByIdJson(long id, String checkinDate, String leaveDate, int reserveNum) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Empty dates are left out of the request rather than sent blank.
		if (!TextUtils.isEmpty(checkinDate)) {
			map.put("checkinDate", checkinDate);
		}
		if (!TextUtils.isEmpty(leaveDate)) {
			map.put("leaveDate", leaveDate);
		}
		// reserveNum falls back to 1 for zero or negative values: 0 sends 1, and 3 sends 3.
		if (reserveNum > 0) {
			map.put("reserveNum", reserveNum);
		} else {
			map.put("reserveNum", 1);
		}
		return NetDataUtil.getResultNew("/hotel/ptotal.htm", "", "1.0", 1, map);
	}

	/**
	 * 查询数据
	 * 
	 * @return
	 */
	public static PriceInfo getPriceInfo(long id, String checkinDate, String leaveDate) {
		PriceInfo result = null;
		PriceInfoR priceInfoR = getPriceInfoRById(id, checkinDate, leaveDate, 1);
		if (priceInfoR != null) {
			result = priceInfoR.getPriceInfo();
		}
		return result;
	}
}
