/*
 * Wraps the travel-note server calls. Each method builds a parameter map that leaves out unset
 * values, then passes it with an endpoint path to NetDataUtil and turns the reply into a typed
 * result. List calls go through getNewBaseResult and copy paging fields into a
 * TravelNoteSimpleListResult. Detail and save calls fetch a raw JSON string, read returnType, data
 * and msg by hand into a TravelNoteR, and cache successful replies under "TravelNoteDetail" plus
 * the id. Image edits and note deletion return NetDataUtil's Result directly, and no state is kept
 * between calls.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.mapview.Result;
import com.dalnovio.util.MyLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.TravelNoteR;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.datastruct.travelnote.TravelNoteDetail;
import yiwu.datastruct.travelnote.TravelNoteSimple;

public class TravelNoteUtil {

	/**
	 * 得到旅游帖子列表
	 * 
	 * @param typeP 1 全部帖子, 2 我的帖子
	 * @param keyword
	 * @param target_page
	 * @param page_size
	 * @param _sort
	 * @param _memId
	 */
	public static List<TravelNoteSimple> getTravelNoteSimpleList(int typeP,
			String keyword, int target_page, int page_size, String _sort,
			int _memId) {
		// Hands back whatever list the result holds. getTravelNoteSimpleListResult sets a list
		// only after a successful parse, so callers cannot tell a failure from a missing list
		// here; use the result method when the error code matters.
		List<TravelNoteSimple> travelNoteSimpleList = null;
		TravelNoteSimpleListResult temp = getTravelNoteSimpleListResult(
				typeP, keyword, target_page, page_size, _sort, _memId);
		if (temp != null) {
			travelNoteSimpleList = temp.getTravelNoteSimpleList();
		}
		return travelNoteSimpleList;
	}

	/**
	 * 得到旅游帖子列表结果
	 * 
	 * @return
	 */
	public static TravelNoteSimpleListResult getTravelNoteSimpleListResult(
			int typeP, String keyword, int target_page, int page_size,
			String _sort, int _memId) {
		TravelNoteSimpleListResult travelNoteResult = new TravelNoteSimpleListResult();
		List<TravelNoteSimple> travelNoteSimpleAL = null;
		// Only meaningful values go into the map. Empty strings and numbers of zero or less are
		// left out, so target_page 0 or memId 0 sends no such parameter at all.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(keyword))
			map.put("keyword", keyword);
		if (!TextUtils.isEmpty(_sort))
			map.put("_sort", _sort);
		if (target_page > 0)
			map.put("target_page", target_page);
		if (page_size > 0)
			map.put("page_size", page_size);
		if (_memId > 0)
			map.put("memId", _memId);

		NewBaseResult baseResult = null;
		// typeP picks the endpoint: 1 uses the full note list, 2 uses the member list path. Both
		// share the same parameter map.
		if (typeP == 1) {
			baseResult = NetDataUtil.getNewBaseResult(
					"/travel/travel_note_list.htm", "", "1.0", 1, map);
		} else if (typeP == 2) {
			baseResult = NetDataUtil.getNewBaseResult(
					"/travel/my_travel_note_list.htm", "", "1.0", 1, map);
		}

		// returnType is copied and logged before validity is checked, so callers see it even when
		// the request failed.
		String returnType = baseResult.getReturnType();
		if (!TextUtils.isEmpty(returnType)) {
			travelNoteResult.setReturnType(returnType);
			MyLog.i("0512" + ":" + returnType);
		}
		// Error codes set below: 1 after the list parses, 9 when the parser returns null, 6 when
		// parsing throws, and otherwise the base result's own code.
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<TravelNoteSimple>> json = new ProductJson<ArrayList<TravelNoteSimple>>();
				// The anonymous TypeToken subclass keeps the generic ArrayList<TravelNoteSimple>
				// type at runtime, so Gson can build elements of the right class.
				Type typeG = new TypeToken<ArrayList<TravelNoteSimple>>() {
				}.getType();
				travelNoteSimpleAL = json.toList(gson, typeG);
				if (travelNoteSimpleAL != null) {
					travelNoteResult.setTravelNoteSimpleList(travelNoteSimpleAL);
					travelNoteResult.setErrorCode(1);
					// Paging fields are copied only on success. On any failure they keep the
					// result object's defaults.
					travelNoteResult.setPageSize(baseResult.getPageSize());
					travelNoteResult.setTotalSize(baseResult.getTotalSize());
					travelNoteResult.setCurrentPage(baseResult
							.getCurrentPage());
					travelNoteResult.setHasNext(baseResult.isHasNext());
					travelNoteResult.setHasPre(baseResult.isHasPre());
					travelNoteResult.setTotalPage(baseResult.getTotalPage());
				} else
					travelNoteResult.setErrorCode(9);

			} catch (Exception e) {
				e.printStackTrace();
				travelNoteResult.setErrorCode(6);
			}
		} else
			travelNoteResult.setErrorCode(baseResult.getErrorCode());
		return travelNoteResult;
	}

	/**
	 * 得到旅游帖子信息
	 * 
	 * @param id 帖子id
	 */
	public static TravelNoteR getTravelNoteById(Long id) {
		// Always returns a TravelNoteR. When the request gives null or the JSON fails to parse, it
		// comes back with no detail and no code.
		TravelNoteR travelNoteR = new TravelNoteR();
		String temp = queryTravelNoteByIdJson(id);
		if (temp != null) {
			TravelNoteDetail travelNoteDetail;
			try {
				ProductJson<TravelNoteDetail> json = new ProductJson<TravelNoteDetail>();
				JSONObject demoJson = new JSONObject(temp);
				// getString throws when returnType is absent. That lands in the catch and leaves
				// travelNoteR empty.
				String returnType = demoJson.getString("returnType");
				String msg = "";
				// data is read only for returnType "1". Any other value keeps just the code and
				// the message.
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<TravelNoteDetail>() {
						}.getType();
						travelNoteDetail = json.toList(gson, type);
						if (travelNoteDetail != null)
							travelNoteR.setTravelNoteDetail(travelNoteDetail);
					}
				}
				// msg is optional, so has() guards getString, which would throw on a missing key.
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					travelNoteR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					travelNoteR.setCodeMsg(msg);
				}
				// A successful detail is stored through NetDataUtil.setNormalObjectToApp under the
				// id-based key. For example, id 42 gives "TravelNoteDetail42".
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(travelNoteR,
							"TravelNoteDetail" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return travelNoteR;
	}

	/**
	 * 得到某个帖子
	 * 
	 * @param id 帖子id
	 * @return
	 */
	public static String queryTravelNoteByIdJson(Long id) {
		// The id is the only parameter, and it is sent even if null.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		return NetDataUtil.getResultNew(
				"/travel/travel_note_detail.htm", "", "1.0", 1, map);
	}

	/**
	 * 保存帖子
	 * @param id
	 * @param title
	 * @param content
	 * @param imgIdList
	 * @return
	 */
	public static TravelNoteR travalNoteSave(long id, String title,
			String content, List<Long> imgIdList) {
		// Parses the save reply exactly as getTravelNoteById parses a detail reply, including the
		// cache write on returnType "1". The key uses the id passed in, so a call with id 0 caches
		// under "TravelNoteDetail0".
		TravelNoteR travelNoteR = new TravelNoteR();
		String temp = saveTravelNoteJson(id, title, content, imgIdList);
		if (temp != null) {
			TravelNoteDetail travelNoteDetail;
			try {
				ProductJson<TravelNoteDetail> json = new ProductJson<TravelNoteDetail>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				if (returnType.equals("1")) {
					String gson = demoJson.getString("data");
					if (!TextUtils.isEmpty(gson)) {
						Type type = new TypeToken<TravelNoteDetail>() {
						}.getType();
						travelNoteDetail = json.toList(gson, type);
						if (travelNoteDetail != null)
							travelNoteR.setTravelNoteDetail(travelNoteDetail);
					}
				}
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if (!TextUtils.isEmpty(returnType)) {
					travelNoteR.setCode(returnType);
				}
				if (!TextUtils.isEmpty(msg)) {
					travelNoteR.setCodeMsg(msg);
				}
				if (returnType.equals("1")) {
					NetDataUtil.setNormalObjectToApp(travelNoteR,
							"TravelNoteDetail" + id);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return travelNoteR;
	}

	/**
	 * 保存帖子, 返回服务器的结果
	 * 
	 * @param id 帖子id
	 * @return
	 */
	public static String saveTravelNoteJson(long id, String title,
			String content, List<Long> imgIdList) {
		// A non-positive id sends no id parameter. Empty title or content is likewise omitted.
		Map<String, Object> map = new HashMap<String, Object>();
		if (id > 0)
			map.put("id", id);
		if (!TextUtils.isEmpty(title))
			map.put("title", title);
		if (!TextUtils.isEmpty(content))

			map.put("content", content);
		// Image ids are joined into one string by MyUtil.getImgIdString and passed beside the map
		// as an extra argument.
		String str = MyUtil.getImgIdString(imgIdList);
		return NetDataUtil.getResultNew(
				"/travel/save_travel_note.htm", "", "1.0", 1, map, str);
	}

	/**
	 * 删除图片
	 * 
	 * @param id 图片id
	 * @param travelNoteId 旅行笔记id
	 * @return
	 */
	public static Result deleteImg(long id, long travelNoteId) {
		// Ids of zero or less are dropped from the map rather than rejected, so the request still
		// goes out with fewer parameters.
		Map<String, Object> map = new HashMap<String, Object>();
		if (id > 0)
			map.put("id", id);

		if (travelNoteId > 0)
			map.put("travelNoteId", travelNoteId);

		Result result = new Result();
		if (map != null) {
			// The result is whatever NetDataUtil.getResult returns for this map and path.
			result = NetDataUtil.getResult(map, "/travel/delete_img.htm", "");
		}
		return result;
	}

	/**
	 * 修改图片
	 * 
	 * @param id 主键
	 * @param description 描述
	 * @return
	 */
	public static Result updateImg(long id, String description) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (id > 0)
			map.put("id", id);
		// Uses MyUtil.isNotEmpty rather than TextUtils. An empty description is not sent.
		if (MyUtil.isNotEmpty(description))
			map.put("description", description);
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map, "/travel/update_img.htm", "");
		}
		return result;
	}

	/**
	 * 删除帖子
	 * 
	 * @param id 帖子id
	 * @return
	 */
	public static Result deleteTravelNote(long id) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A non-positive id is left out, so the delete request carries no id.
		if (id > 0)
			map.put("id", id);
		Result result = new Result();
		if (map != null) {
			result = NetDataUtil.getResult(map,
					"/travel/travel_note_delete.htm", "");
		}
		return result;
	}
}
