/*
 * Wraps the server's travel endpoints (list, shake, my list, type list, detail, create, complete,
 * edit, edit-complete, update, delete and point delete) as static calls that each build a
 * parameter map and hand it to NetDataUtil. The two list calls take a NewBaseResult from
 * NetDataUtil.getNewBaseResult, parse its list string with ProductJson, and fill a typed result
 * with paging fields and a numeric error code. The single-item calls come in pairs: a method
 * ending in Json builds the request and returns the raw response text from getResultNew, and its
 * partner reads returnType, data and msg from that text into a XingChengR. The class keeps no
 * state of its own, and getXingChengById is the only method here that writes anything back,
 * caching a successful detail through NetDataUtil.
 */
package yiwu.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.XingChengR;
import yiwu.datastruct.result.XingChengSimpleListResult;
import yiwu.datastruct.result.XingChengTypeListResult;
import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.datastruct.xingcheng.XingChengGrandson;
import yiwu.datastruct.xingcheng.XingChengSimple;
import yiwu.datastruct.xingcheng.XingChengType;

public class XingChengUtil {
	/**
	 * Returns just the list from getXingChengSimpleListResult, dropping paging and the error code.
	 * The list is only set on a successful parse, so on any failure this returns whatever the
	 * result object holds by default.
	 */
	public static List<XingChengSimple> getXingChengSimpleListBySscId(int requestType, int typeId, int dayNum,
			int target_page, int page_size, String _sort, String _memId) {
		List<XingChengSimple> xingChengSimpleList = null;
		XingChengSimpleListResult temp = getXingChengSimpleListResult(requestType, typeId, dayNum, target_page,
				page_size, _sort, _memId);
		if (temp != null) {
			xingChengSimpleList = temp.getXingChengSimpleList();
		}
		return xingChengSimpleList;
	}

	/**
	 * 获取行程简要列表 /travel/list.htm 行程内容列表 /travel/shake.htm 摇一摇 /travel/my_list.htm
	 * 我的行程列表
	 * 
	 * @param requestType
	 *            请求类型 1行程列表 2摇一摇 3我的行程列表
	 * @param typeId
	 *            类型
	 * @param dayNum
	 *            天数
	 * @param target_page
	 *            目标页码
	 * @param page_size
	 *            每页的条目数
	 * @param _sort
	 *            排序
	 * @param _memId
	 *            会员id，不为空时按该会员查询行程列表
	 */
	public static XingChengSimpleListResult getXingChengSimpleListResult(int requestType, int typeId, int dayNum,
			int target_page, int page_size, String _sort, String _memId) {
		// Created before any request so the caller always gets a non-null object, even when no
		// request is sent.
		XingChengSimpleListResult xingChengResult = new XingChengSimpleListResult();
		NewBaseResult baseResult = null;
		Map<String, Object> map = new HashMap<String, Object>();

		// Each filter is added only when it is positive or non-empty, so passing 0, a negative
		// value or an empty sort leaves that parameter out of the request.
		if (typeId > 0) {
			map.put("typeId", typeId);
		}

		if (dayNum > 0) {
			map.put("dayNum", dayNum);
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

		// requestType picks the endpoint: 1 is the plain list, 2 is shake, and 3 is either a given
		// member's list or the caller's own list.
		switch (requestType) {
		case 1:
			baseResult = NetDataUtil.getNewBaseResult("/travel/list.htm", "", "1.0", 1, map);
			break;
		case 2:

			// limit is added without the positive check, so page_size 10 sends both page_size=10
			// and limit=10, while page_size 0 sends limit=0 and no page_size.
			map.put("limit", page_size);

			// 摇一摇
			baseResult = NetDataUtil.getNewBaseResult("/travel/shake.htm", "", "1.0", 1, map);
			break;
		case 3:

			// With a member id, the plain list endpoint is queried filtered by memId. Without one,
			// the my_list endpoint is called.
			if (!TextUtils.isEmpty(_memId)) {
				map.put("memId", _memId);

				baseResult = NetDataUtil.getNewBaseResult("/travel/list.htm", "", "1.0", 1, map);
			} else {
				// 我的行程列表
				baseResult = NetDataUtil.getNewBaseResult("/travel/my_list.htm", "", "1.0", 1, map);
			}

			break;
		// An unknown requestType sends nothing and leaves baseResult null. The caller then gets
		// the fresh object with neither returnType nor an error code set.
		default:
			break;
		}

		// returnType is copied whenever a response object exists, including invalid ones, so
		// callers can read it in either branch below.
		if (baseResult != null) {
			xingChengResult.setReturnType(baseResult.getReturnType());
		}

		if (baseResult != null && baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				// The anonymous TypeToken subclass keeps the full generic type
				// ArrayList<XingChengSimple> at runtime, which ProductJson needs to build typed
				// elements despite erasure.
				ProductJson<ArrayList<XingChengSimple>> json = new ProductJson<ArrayList<XingChengSimple>>();
				ArrayList<XingChengSimple> xingChengSimpleAL = json.toList(gson,
						new TypeToken<ArrayList<XingChengSimple>>() {
				}.getType());

				if (xingChengSimpleAL != null) {
					xingChengResult.setXingChengSimpleList(xingChengSimpleAL);
					// Error code 1 marks success. Paging fields are copied from the response only
					// on this path.
					xingChengResult.setErrorCode(1);
					xingChengResult.setPageSize(baseResult.getPageSize());
					xingChengResult.setTotalSize(baseResult.getTotalSize());
					xingChengResult.setCurrentPage(baseResult.getCurrentPage());
					xingChengResult.setHasNext(baseResult.isHasNext());
					xingChengResult.setHasPre(baseResult.isHasPre());
					xingChengResult.setTotalPage(baseResult.getTotalPage());
				} else {
					// 9 means the list string parsed to null, for example an empty or null list
					// from the server.
					xingChengResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 6 means parsing threw. The partly filled result is still returned.
				xingChengResult.setErrorCode(6);
			}
		} else if (baseResult != null) {
			// For a response that fails validation, the server's own error code is passed through
			// unchanged.
			xingChengResult.setErrorCode(baseResult.getErrorCode());
		}
		return xingChengResult;
	}

	/**
	 * 获取行程详情，成功时缓存到应用中
	 * 
	 * @param id
	 *            行程id
	 */
	public static XingChengR getXingChengById(Long id) {
		// Returned empty when the request text is null or unparseable, so callers must check
		// getCode before using the detail.
		XingChengR xingChengR = new XingChengR();

		String temp = queryXingChengByIdJson(id);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				// getString throws if returnType is absent. The catch below then swallows it, and
				// the result keeps no code, message or detail.
				String returnType = demoJson.getString("returnType");
				String msg = "";

				// The data payload is only read when returnType is "1". Any other code yields just
				// the code and, if present, the message.
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				// msg is optional. Without it, codeMsg stays unset rather than being set to an
				// empty string.
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}

				// The code is set only after the detail has been parsed. If parsing data throws,
				// control jumps to the catch, and code and message are never set even though
				// returnType was read.
				if (!TextUtils.isEmpty(returnType)) {
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
					// Only success is cached, under a key built from the id: id 42 gives the key
					// "XingChengDetail42". This happens even when data was empty and no detail was
					// attached.
					NetDataUtil.setNormalObjectToApp(xingChengR, "XingChengDetail" + id);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	/**
	 * 查看行程详情 /travel/detail.htm
	 * 
	 * @param id
	 *            行程id
	 */
	public static String queryXingChengByIdJson(Long id) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("id", id);

		// Returns the raw JSON text for getXingChengById to parse. The id is put into the map as
		// given, without a positivity check.
		return NetDataUtil.getResultNew("/travel/detail.htm", "", "1.0", 1, map);
	}

	/**
	 * Same unwrapping as the simple list helper: only the type list is returned, and paging and
	 * error code are dropped.
	 */
	public static List<XingChengType> getXingChengTypeListBySscId() {
		List<XingChengType> xingChengTypeList = null;
		XingChengTypeListResult temp = getXingChengTypeListResultBySceId();
		if (temp != null) {
			xingChengTypeList = temp.getXingChengTypeList();
		}
		return xingChengTypeList;
	}

	/**
	 * 获取行程分类 /travel/travel_type.htm
	 */
	public static XingChengTypeListResult getXingChengTypeListResultBySceId() {
		XingChengTypeListResult xingChengTypeResult = new XingChengTypeListResult();

		NewBaseResult baseResult = null;
		Map<String, Object> map = new HashMap<String, Object>();

		// The type list endpoint is called with an empty parameter map.
		baseResult = NetDataUtil.getNewBaseResult("/travel/travel_type.htm", "", "1.0", 1, map);

		// Same error-code scheme as the simple list: 1 parsed, 9 null parse, 6 exception,
		// otherwise the server code. Unlike that method, returnType is not copied onto the result.
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<XingChengType>> json = new ProductJson<ArrayList<XingChengType>>();
				ArrayList<XingChengType> xingChengTypeAL = json.toList(gson,
						new TypeToken<ArrayList<XingChengType>>() {
				}.getType());

				if (xingChengTypeAL != null) {
					xingChengTypeResult.setXingChengTypeList(xingChengTypeAL);
					xingChengTypeResult.setErrorCode(1);
					xingChengTypeResult.setPageSize(baseResult.getPageSize());
					xingChengTypeResult.setTotalSize(baseResult.getTotalSize());
					xingChengTypeResult.setCurrentPage(baseResult.getCurrentPage());
					xingChengTypeResult.setHasNext(baseResult.isHasNext());
					xingChengTypeResult.setHasPre(baseResult.isHasPre());
					xingChengTypeResult.setTotalPage(baseResult.getTotalPage());
				} else {
					xingChengTypeResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				xingChengTypeResult.setErrorCode(6);
			}
		} else {
			xingChengTypeResult.setErrorCode(baseResult.getErrorCode());
		}
		return xingChengTypeResult;
	}

	/**
	 * 第一步（点击创建行程） /travel/create.htm
	 * 
	 * @param typeId
	 *            行程类型Id
	 * @param dayNum
	 *            天数
	 */
	public static XingChengR createXingCheng(int typeId, int dayNum) {
		// Parses the create response the same way getXingChengById does, but never caches the
		// detail.
		XingChengR xingChengR = new XingChengR();

		String temp = createXingChengJson(typeId, dayNum);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}

				if (!TextUtils.isEmpty(returnType)) {
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	public static String createXingChengJson(int typeId, int dayNum) {
		Map<String, Object> map = new HashMap<String, Object>();

		// Unlike the list filters, typeId and dayNum are always sent, even when zero or negative.
		map.put("typeId", typeId);
		map.put("dayNum", dayNum);

		return NetDataUtil.getResultNew("/travel/create.htm", "", "1.0", 1, map);
	}

	/**
	 * 添加下一步 第一步完成添加实体行程进入第二步 /travel/create_complete.htm
	 * 
	 * @param travelId
	 *            行程id
	 * @param name
	 *            行程名称
	 */
	public static XingChengR completeXingCheng(long travelId, String name) {
		// Same returnType, data and msg parsing as the other single-item calls. It also logs the
		// message and the code.
		XingChengR xingChengR = new XingChengR();

		String temp = completeXingChengJson(travelId, name);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
					// Logging only. The message is still stored on the result below when it is
					// non-empty.
					Log.i("return msg", "-----------行程创建的MSG：" + msg);
				}

				if (!TextUtils.isEmpty(returnType)) {
					Log.i("return code", "-----------行程创建的返回值：" + returnType);
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	public static String completeXingChengJson(long travelId, String name) {
		Map<String, Object> map = new HashMap<String, Object>();

		// travelId is always sent. The name is added only when it is non-empty, so a blank name
		// leaves the field out of the request.
		map.put("travelId", travelId);
		if (!TextUtils.isEmpty(name)) {
			map.put("name", name);
		}

		return NetDataUtil.getResultNew("/travel/create_complete.htm", "", "1.0", 1, map);
	}

	/**
	 * 编辑行程 /travel/create_edit.htm
	 * 
	 * @param travelId
	 *            行程id
	 */
	public static XingChengR editXingCheng(long travelId) {
		// Parses the edit response like the other single-item calls. The detail is attached only
		// when returnType is "1" and data is non-empty.
		XingChengR xingChengR = new XingChengR();

		String temp = editXingChengJson(travelId);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}

				if (!TextUtils.isEmpty(returnType)) {
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	/**
	 * Builds the edit request from the travel id alone and returns the raw response text for
	 * editXingCheng to parse.
	 */
	public static String editXingChengJson(long travelId) {
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("tavelId", travelId);

		return NetDataUtil.getResultNew("/travel/create_edit.htm", "", "1.0", 1, map);
	}

	/**
	 * 编辑完成并提交 /travel/create_edit_complete.htm
	 * 
	 * @param name
	 *            行程名称
	 * @param typeId
	 *            行程类型Id
	 * @param startDate
	 *            行程开始时间
	 * @param dayNum
	 *            天数
	 * @param travelDetails
	 *            行程详情
	 */

	public static XingChengR editCompleteXingCheng(String name, int typeId, String startDate, int dayNum,
			List<XingChengGrandson> travelDetails) {
		// The request built by editCompleteXingChengJson carries no travel id, only the fields and
		// the serialized details. The response is parsed the same way as the other single-item
		// calls.
		XingChengR xingChengR = new XingChengR();

		String temp = editCompleteXingChengJson(name, typeId, startDate, dayNum, travelDetails);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}

				if (!TextUtils.isEmpty(returnType)) {
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	/**
	 * 行程字段和序列化后的行程详情一起作为请求内容提交
	 */
	public static String editCompleteXingChengJson(String name, int typeId, String startDate, int dayNum,
			List<XingChengGrandson> travelDetails) {
		Map<String, Object> map = new HashMap<String, Object>();

		// Each field is optional: empty strings and non-positive numbers are left out of the map.
		if (!TextUtils.isEmpty(name)) {
			map.put("name", name);
		}

		if (!TextUtils.isEmpty(startDate)) {
			map.put("startDate", startDate);
		}

		if (typeId > 0) {
			map.put("typeId", typeId);
		}

		if (dayNum > 0) {
			map.put("dayNum", dayNum);
		}

		// The fields above and the detail list, serialized by MyUtil, are sent together in the
		// request body.
		String str = MyUtil.getString(travelDetails);

		// This getResultNew overload takes the serialized detail string as an extra argument
		// alongside the parameter map.
		return NetDataUtil.getResultNew("/travel/create_edit_complete.htm", "", "1.0", 1, map, str);
	}

	/**
	 * 我的行程更新 /travel/update_mine.htm
	 * 
	 * @param id
	 *            行程id
	 * @param name
	 *            行程名称
	 * @param typeId
	 *            行程类型Id
	 * @param startDate
	 *            行程开始时间
	 * @param dayNum
	 *            天数
	 * @param travelDetails
	 *            行程详情
	 */
	public static XingChengR updateMyXingCheng(long id, String name, int typeId, String startDate, int dayNum,
			List<XingChengGrandson> travelDetails) {
		// Same response handling as editCompleteXingCheng, with the target trip identified by id.
		XingChengR xingChengR = new XingChengR();

		String temp = updateMyXingChengJson(id, name, typeId, startDate, dayNum, travelDetails);
		if (temp != null) {
			try {
				ProductJson<XingChengDetail> json = new ProductJson<XingChengDetail>();
				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<XingChengDetail>() {
						}.getType();
						XingChengDetail xingChengDetail = json.toList(gson, type);
						if (xingChengDetail != null) {
							xingChengR.setXingChengDetail(xingChengDetail);
						}
					}
				}

				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}

				if (!TextUtils.isEmpty(returnType)) {
					xingChengR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					xingChengR.setCodeMsg(msg);
				}

				if (returnType.equals("1")) {
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return xingChengR;
	}

	/**
	 * 行程字段和序列化后的行程详情一起作为请求内容提交
	 */
	public static String updateMyXingChengJson(long id, String name, int typeId, String startDate, int dayNum,
			List<XingChengGrandson> travelDetails) {
		Map<String, Object> map = new HashMap<String, Object>();

		// A non-positive id is left out, so the update request then carries no id at all.
		if (id > 0) {
			map.put("id", id);
		}

		if (!TextUtils.isEmpty(name)) {
			map.put("name", name);
		}

		if (!TextUtils.isEmpty(startDate)) {
			map.put("startDate", startDate);
		}

		if (typeId > 0) {
			map.put("typeId", typeId);
		}

		if (dayNum > 0) {
			map.put("dayNum", dayNum);
		}

		// The request body holds the fields above and the serialized detail list.
		String str = MyUtil.getString(travelDetails);

		// Sends the map plus the serialized detail list through the same six-argument getResultNew
		// overload used for edit-complete.
		return NetDataUtil.getResultNew("/travel/update_mine.htm", "", "1.0", 1, map, str);
	}

	/**
	 * 我的行程删除 /travel/delete.htm
	 * 
	 * @param id
	 *            行程id
	 * @return
	 */
	public static int delete(long id) {
		// Returns the integer from getResultNewInt as is. Its meaning is defined by NetDataUtil,
		// not checked here.
		Map<String, Object> map = new HashMap<String, Object>();

		// With an id of zero or less, the delete request is still sent, just without an id
		// parameter.
		if (id > 0) {
			map.put("id", id);
		}

		return NetDataUtil.getResultNewInt("/travel/delete.htm", "", "1.0", 1, map);
	}

	/**
	 * 点删除 /travel/detail_delete.htm
	 * 
	 * @param id
	 *            点id
	 * @return
	 */
	public static int deletePoint(long id) {
		// Same shape as delete but aimed at the point-delete endpoint. The id refers to a single
		// point, not a whole trip.
		Map<String, Object> map = new HashMap<String, Object>();

		if (id > 0) {
			map.put("id", id);
		}
		// As in delete, a non-positive id still triggers the request without an id, and the
		// integer result is passed straight back.
		return NetDataUtil.getResultNewInt("/travel/detail_delete.htm", "", "1.0", 1, map);
	}
}
