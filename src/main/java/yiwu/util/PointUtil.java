/*
 * Queries points of interest from the server through NetDataUtil in three ways: near a coordinate,
 * by scenic spot with paging and keyword, and a single point by id. Both list lookups build a
 * parameter map that leaves out optional entries, call getNewBaseResult, and convert the reply's
 * list string with ProductJson. They then copy the paging fields into a PointListResult along with
 * an error code. The id lookup gets a raw JSON string from queryPointByIdJson and reads
 * returnType, data and msg itself. On success it hands the PointR to
 * NetDataUtil.setNormalObjectToApp under a per-id key.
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

import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.PointListResult;
import yiwu.datastruct.result.PointR;

/**
 * 兴趣点帮助类
 * 
 */
public class PointUtil {

	/**
	 * 通过坐标查询Point列表
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static List<Point> getPointList(double lon, double lat, int limit) {
		// The result object is never null here, so this returns the parsed list on success and
		// otherwise whatever getPointList holds.
		List<Point> pointList = null;
		PointListResult temp = getPointListResultByType(lon, lat, limit);
		if (temp != null) {
			pointList = temp.getPointList();
		}
		return pointList;
	}

	/**
	 * 通过坐标查询带错误信息的Point列表网络返回结果
	 * 
	 * @return
	 */
	public static PointListResult getPointListResultByType(double lon, double lat, int limit) {
		PointListResult pointResult = new PointListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// A limit of zero or less is left out of the request, while lon and lat are always sent,
		// even when zero.
		if (limit > 0) {
			map.put("limit", limit);
		}
		map.put("lon", lon);
		map.put("lat", lat);
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/scenic/shake.htm", "", "1.0", 1, map);
		// 分析数据
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Point>> json = new ProductJson<ArrayList<Point>>();
				Type typeG = new TypeToken<ArrayList<Point>>() {
				}.getType();
				List<Point> pointAL = json.toList(gson, typeG);
				if (pointAL != null) {
					pointResult.setPointList(pointAL);
					pointResult.setErrorCode(1);
					// Paging fields are copied only on success, so failed results keep whatever
					// defaults PointListResult starts with.
					pointResult.setPageSize(baseResult.getPageSize());
					pointResult.setTotalSize(baseResult.getTotalSize());
					pointResult.setCurrentPage(baseResult.getCurrentPage());
					pointResult.setHasNext(baseResult.isHasNext());
					pointResult.setHasPre(baseResult.isHasPre());
					pointResult.setTotalPage(baseResult.getTotalPage());
				} else {
					pointResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				pointResult.setErrorCode(6);
			}
		} else {
			pointResult.setErrorCode(baseResult.getErrorCode());
		}
		return pointResult;
	}

	/**
	 * 通过景点和搜索词查询Point列表
	 * 
	 * @param lon
	 * @param lat
	 * @return
	 */
	public static List<Point> getPointListBySscId(double lon, double lat, long scenicId, int target_page, int page_size,
			String keyword) {
		List<Point> pointList = null;
		PointListResult temp = getPointListResultBySceId(lon, lat, scenicId, target_page, page_size, keyword);
		if (temp != null) {
			pointList = temp.getPointList();
		}
		return pointList;
	}

	/**
	 * 通过景点和搜索词查询带错误信息的Point列表网络返回结果
	 * 
	 * @return
	 */
	public static PointListResult getPointListResultBySceId(double lon, double lat, long scenicId, int target_page,
			int page_size, String keyword) {
		PointListResult pointResult = new PointListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		if (scenicId > 0) {
			map.put("scenicId", scenicId);
		}
		if (target_page > 0) {
			map.put("target_page", target_page);
		}
		if (page_size > 0) {
			map.put("page_size", page_size);
		}
		// Coordinates go out only as a pair and only when both are nonzero: lon 120.1 with lat 0
		// sends neither.
		if (lon != 0 && lat != 0) {
			map.put("lon", lon);
			map.put("lat", lat);
		}
		if (!TextUtils.isEmpty(keyword)) {
			map.put("keyword", keyword);
		}
		// Apart from its parameters and path, this follows getPointListResultByType step for step,
		// with the same error codes and paging copy.
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/scenic/pointlist.htm", "", "1.0", 1, map);
		// 分析数据
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Point>> json = new ProductJson<ArrayList<Point>>();
				Type typeG = new TypeToken<ArrayList<Point>>() {
				}.getType();
				List<Point> pointAL = json.toList(gson, typeG);
				if (pointAL != null) {
					pointResult.setPointList(pointAL);
					pointResult.setErrorCode(1);
					pointResult.setPageSize(baseResult.getPageSize());
					pointResult.setTotalSize(baseResult.getTotalSize());
					pointResult.setCurrentPage(baseResult.getCurrentPage());
					pointResult.setHasNext(baseResult.isHasNext());
					pointResult.setHasPre(baseResult.isHasPre());
					pointResult.setTotalPage(baseResult.getTotalPage());
				} else {
					pointResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				pointResult.setErrorCode(6);
			}
		} else {
			pointResult.setErrorCode(baseResult.getErrorCode());
		}
		return pointResult;
	}

	/**
	 * 通过id查询Point网络返回结果
	 * 
	 * @return
	 */
	public static PointR getPointById(Long id, double lat, double lon) {
		PointR pointR = new PointR();
		String temp = queryPointByIdJson(id, lat, lon);
		if (temp != null) {
			try {
				ProductJson<Point> json = new ProductJson<Point>();
				JSONObject demoJson;
				demoJson = new JSONObject(temp);
				// A missing returnType throws JSONException, which is caught below and leaves
				// pointR empty.
				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					// When returnType is "1", a missing data key throws here, before code and msg
					// are stored, so the result carries neither.
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<Point>() {
						}.getType();
						Point point = json.toList(gson, type);

						if (point != null) {
							pointR.setPoint(point);
						}
					}
				}
				// msg is optional: when it is absent it stays the empty string and setCodeMsg is
				// skipped.
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					pointR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					pointR.setCodeMsg(msg);
				}
				// This runs whenever returnType is "1", even if data was empty and no Point was
				// set. The key joins the id, so id 42 gives "Point42" and a null id gives
				// "Pointnull".
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(pointR, "Point" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pointR;
	}

	/**
	 * 查询Point数据
	 * 
	 * @return
	 */
	public static String queryPointByIdJson(Long id, double lat, double lon) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		// Same pair rule as the list query: either coordinate being zero drops both.
		if (lon != 0 && lat != 0) {
			map.put("lat", lat);
			map.put("lon", lon);
		}
		return NetDataUtil.getResultNew("/scenic/pointdetail.htm", "", "1.0", 1, map);
	}

}
