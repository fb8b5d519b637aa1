/*
 * Wraps the server's comment endpoints in static helpers. Each method packs its arguments into a
 * parameter map and hands it to NetDataUtil or to the library's getSimpleMsg. The list readers
 * parse the reply's JSON list with a Gson TypeToken through ProductJson and copy the paging data
 * into a result object. The List-returning methods are thin wrappers over the matching Result
 * methods and keep only the list. Failures show up as error codes or code fields on the returned
 * object; parse exceptions are caught and printed rather than thrown.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.BaseR;
import com.dalnovio.mapview.CommentRemote;
import com.dalnovio.mapview.ProductJson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import yiwu.datastruct.comment.CommentInfo;
import yiwu.datastruct.comment.CommentItem;
import yiwu.datastruct.comment.CommentItemSetting;
import yiwu.datastruct.result.CommentInfoListResult;
import yiwu.datastruct.result.CommentItemSettingListResult;
import yiwu.datastruct.result.CommentR;
import yiwu.datastruct.result.NewBaseResult;

public class CommentUtil
{
	//用户进行评论
	public static BaseR saveComment(long uid, long relid, int type,
			String content)
	{
		// Every field is sent without filtering, unlike the later methods, so a zero id or null
		// content still goes into the map.
		Map<String, Object> inputMap = new HashMap<String, Object>();

		inputMap.put("uid", uid);
		inputMap.put("relid", relid);

		inputMap.put("type", type);
		inputMap.put("content", content);

		return com.dalnovio.util.DataPreload.getSimpleMsg("JHKIHJKN", "MSCCommentAdd",
				inputMap);
	}

	/**
	 * 通过评论的类型与ID得到评论列表
	 */
	public static List<CommentRemote> getCommentRemoteALById(Long id, int type,
			int num)
	{
		List<CommentRemote> commentRemotes = null;
		// id is a boxed Long, so a null id fails on unboxing here. An id of zero or less returns
		// null without sending any request.
		if (id > 0)
		{

			CommentR commentRemoteR = getCommentRById(id, type, num);
			if (commentRemoteR != null)
			{
				// getCommentRById sets the list only when code is "1" and the parsed list is
				// non-empty; otherwise this returns whatever CommentR holds by default.
				commentRemotes = commentRemoteR.getCommentRemoteList();
			}
		}

		return commentRemotes;
	}

	/**
	 * Fetches the raw reply through queryCommentByIdJson and parses it by hand with org.json. It
	 * always returns a new CommentR, which stays unfilled when the reply is null or parsing
	 * throws.
	 */
	public static CommentR getCommentRById(Long id, int typeP, int num)
	{
		CommentR commentR = new CommentR();
		String temp = null;

		temp = queryCommentByIdJson(id, typeP, num);

		if (temp != null)
		{
			try
			{
				ProductJson<ArrayList<CommentRemote>> json = new ProductJson<ArrayList<CommentRemote>>();
				JSONObject demoJson = new JSONObject(temp);
				// getString throws JSONException when any of the three keys is absent, which skips
				// every setter below. A reply without codeMsg therefore yields an empty CommentR.
				String code = demoJson.getString("code"); // 返回码
				String codeT = demoJson.getString("codeT"); // 返回码类型
				String codeMsg = demoJson.getString("codeMsg"); // 返回提示语

				// Both counts are read only when code is "1", so error replies without them still
				// set the code fields.
				if (code.equals("1"))
				{
					// The counts arrive as strings and are parsed, so "25" becomes 25. A
					// non-numeric value throws NumberFormatException, caught below, before any
					// code field is set.
					int list_total = Integer.parseInt(demoJson
							.getString("list_total"));

					int list_count = Integer.parseInt(demoJson
							.getString("list_count"));

					String gson = demoJson.getString("list");

					Type type = new TypeToken<ArrayList<CommentRemote>>()
					{
					}.getType();

					List<CommentRemote> commentRemoteAL = json.toList(gson,
							type);

					// An empty parsed list is not stored, yet the counts below are still copied.
					if (commentRemoteAL != null && commentRemoteAL.size() > 0)
					{

						// 放评论列表到结果实体中
						commentR.setCommentRemoteList(commentRemoteAL);
					}

					commentR.setList_count(list_count);
					commentR.setList_total(list_total);

				}

				// 设置返回码
				if (!TextUtils.isEmpty(code))
				{
					commentR.setCode(code);
				}
				if (!TextUtils.isEmpty(codeT))
				{
					commentR.setCodeT(codeT);
				}
				if (!TextUtils.isEmpty(codeMsg))
				{
					commentR.setCodeMsg(codeMsg);
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
			} catch (NumberFormatException e)
			{
				e.printStackTrace();
			}

		}
		return commentR;
	}

	/**
	 * Sends type, id and num unfiltered and returns the raw reply text, which getCommentRById
	 * parses.
	 */
	public static String queryCommentByIdJson(Long id, int type, int num)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type", type);
		map.put("id", id);
		map.put("num", num);
		return NetDataUtil.getResult("JHKIHJKN", "MSCCommentQ", map);
	}
	
	/**
	 * 获取评论项设置列表
	 * 
	 * @param sellerType
	 *            商家类型
	 * @param providerTypeId
	 *            商品类型 id
	 */
	public static List<CommentItemSetting> getCommentItemSettingList(int sellerType,long providerTypeId){
		List<CommentItemSetting> commentItemSettingList = null;
		CommentItemSettingListResult temp = getCommentItemSettingListResult(sellerType, providerTypeId);
		if(temp != null){
			// The list is set only on a successful parse; on any other error code the result
			// object's default comes back.
			commentItemSettingList = temp.getCommentItemSettingList();
		}
		return commentItemSettingList;
	}
	/**
	 * 获取评论项设置列表
	 * 
	 * @param sellerType
	 *            商家类型
	 * @param providerTypeId
	 *            商品类型 id
	 */
	public static CommentItemSettingListResult getCommentItemSettingListResult(int sellerType,long providerTypeId){
		
		CommentItemSettingListResult xingChengResult = new CommentItemSettingListResult();
		
		Map<String, Object> map = new HashMap<String, Object>();
		
		// Filters of zero or less are left out of the request rather than sent as 0.
		if(sellerType>0){
			map.put("sellerType", sellerType);
		}
		if(providerTypeId>0){
			map.put("providerTypeId", providerTypeId);
		}
		
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/comment/get_score_setting.htm", "", "1.0",1, map);
		
		// The error code is 1 when parsing gives a list, and then the paging fields are copied
		// from baseResult. It is 9 when parsing gives null and 6 when parsing throws. An invalid
		// baseResult passes its own error code through.
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			//评论项设置list
			try
			{
				ProductJson<ArrayList<CommentItemSetting>> json = new ProductJson<ArrayList<CommentItemSetting>>();
				Type typeG = new TypeToken<ArrayList<CommentItemSetting>>()
				{
				}.getType();
				List<CommentItemSetting> commentItemSettingAL = json.toList(gson,typeG);
				if(commentItemSettingAL != null){
					xingChengResult.setCommentItemSettingList(commentItemSettingAL);
					xingChengResult.setErrorCode(1);
					
					xingChengResult.setPageSize(baseResult.getPageSize());
					xingChengResult.setTotalSize(baseResult.getTotalSize());
					xingChengResult.setCurrentPage(baseResult.getCurrentPage());
					
					xingChengResult.setHasNext(baseResult.isHasNext()); 	//是否有下一页
					xingChengResult.setHasPre(baseResult.isHasPre());	//是否有上一页
					xingChengResult.setTotalPage(baseResult.getTotalPage());
				}else{
					xingChengResult.setErrorCode(9);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				xingChengResult.setErrorCode(6);
			}
		}else{
			xingChengResult.setErrorCode(baseResult.getErrorCode());
		}
		
		return xingChengResult;
	}
	/**
	 * 添加评论
	 * 
	 * @param objectType
	 *            页面类型
	 * @param subId
	 *            订单子项id,景区id，或者商品id，或者出行日记图片id
	 * @param relId
	 *            出行日记id
	 * @param type
	 *            评论类型
	 */
	public static int commentAdd(int objectType, long subId, long relId,
			String content, int type, List<CommentItem> commentItemList)
	{
		// Stays 0 when objectType matches no case, so no request is sent and 0 is returned.
		int result = 0;

		Map<String, Object> map = new HashMap<String, Object>();
		// type is dropped when it is zero or less, and content is dropped when it is null or
		// empty.
		if (type > 0)
			map.put("type", type);
		if (!TextUtils.isEmpty(content))
		{
			map.put("content", content);
		}

		// The rating items are serialized once by MyUtil.getCommentItemString and passed as an
		// extra argument to every endpoint call below.
		String str = MyUtil.getCommentItemString(commentItemList);

		// objectType picks both the endpoint and the key for subId. Goods, hotel rooms and scenic
		// points (1 to 3) use "subId", scenic areas and sellers (4 and 5) use "sellerId",
		// travel-note images (6) use "imgId" and hotels (7) use "hotelId". relId is sent only in
		// case 6, as travelNoteId.
		switch (objectType)
		{
		case 1:
			// 商品
			if (subId > 0)
			{
				map.put("subId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_goods.htm", "", "1.0",
					1, map, str);

			break;
		case 2:
			// 酒店房间
			if (subId > 0)
			{
				map.put("subId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_hotel_room.htm", "", "1.0",
					1, map, str);

			break;
		case 3:
			// 景点
			if (subId > 0)
			{
				map.put("subId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_scenic_point.htm", "", "1.0",
					1, map, str);

			break;
		case 4:
			// 景区
			if (subId > 0)
			{
				map.put("sellerId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_scenic.htm", "", "1.0",
					1, map, str);

			break;
		case 5:
			// 商家
			if (subId > 0)
			{
				map.put("sellerId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_provider.htm", "", "1.0",
					1, map, str);

			break;
		case 6:
			// 出行日记图片
			if (subId > 0)
			{
				map.put("imgId", subId);
			}
			if (relId > 0)
			{
				map.put("travelNoteId", relId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_travel_note_img.htm", "", "1.0",
					1, map, str);

			break;

		case 7:
			// 酒店
			if (subId > 0)
			{
				map.put("hotelId", subId);
			}
			result = NetDataUtil.getResultNewInt(
					"/comment/save_hotel.htm", "", "1.0",
					1, map, str);

			break;
		default:
			break;
		}

		return result;
	}
	
	/**
	 * 获取评论列表
	 * 
	 * @param objectType
	 *            页面类型
	 * @param sellerType
	 *            商家类型
	 */
	public static List<CommentInfo> getCommentInfoList(int objectType,
			int sellerType,long sellerId, int target_page, int page_size, String _sort)
	{
		// Returns only the list and drops paging and error code; use getCommentInfoListResult when
		// those matter.
		List<CommentInfo> commentInfoList = null;
		CommentInfoListResult temp = getCommentInfoListResult(objectType,sellerType, sellerId,
				target_page, page_size, _sort);
		if (temp != null)
		{
			commentInfoList = temp.getCommentInfoList();
		}
		return commentInfoList;
	}

	/**
	 * 获取评论列表
	 * 
	 * @param objectType
	 *            页面类型
	 * @param targetId
	 *            评论对象id
	 */
	public static CommentInfoListResult getCommentInfoListResult(
			int objectType, int sellerType,long targetId, int target_page,
			int page_size, String _sort)
	{
		CommentInfoListResult commentInfoResult = new CommentInfoListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// Sort, page number and page size are sent only when set, so zero or empty values fall
		// back to whatever the server does without them.
		if (!TextUtils.isEmpty(_sort))
		{
			map.put("_sort", _sort);
		}
		if (target_page > 0)
		{
			map.put("target_page", target_page);
		}
		if (page_size > 0)
		{
			map.put("page_size", page_size);
		}
		NewBaseResult baseResult = null;
		// These objectType numbers differ from commentAdd's. Here 1 is seller, 2 goods, 3 scenic
		// point, 4 hotel room, 5 the caller's own comments and 6 travel-note image, so a value
		// from one method must not be passed to the other.
		switch (objectType)
		{
		case 1:
			//商家
			if(targetId>0){
				map.put("sellerId", targetId);
			}
			// sellerType is sent only for the seller list.
			if(sellerType>0){
				map.put("sellerType", sellerType);
			}
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/seller_list.htm", "", "1.0", 1,
					map);
			break;
		case 2:
			//商品
			if(targetId>0){
				map.put("goodsId", targetId);
			}
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/goods_list.htm", "", "1.0", 1,
					map);
			break;
		case 3:
			//景点
			if(targetId>0){
				map.put("scenicPointId", targetId);
			}
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/scenic_point_list.htm", "", "1.0",
					1, map);
			break;
		case 4:
			//酒店房间
			if(targetId>0){
				map.put("roomId", targetId);
			}
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/room_list.htm", "", "1.0",
					1, map);
			break;
		// The own-comments list sends no target id, so targetId and sellerType are ignored for
		// this case.
		case 5:
			//自己的评论
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/self_list.htm", "", "1.0", 1,
					map);
			break;
		
		case 6:
			//出行日记图片
			if(targetId>0){
				map.put("imgId", targetId);
			}
			baseResult = NetDataUtil.getNewBaseResult(
					"/comment/travel_note_img_list.htm", "", "1.0", 1,
					map);
			break;

		// An unknown objectType leaves baseResult null, so no request is made and the result comes
		// back with no error code set.
		default:
			break;
		}
		
		
		
		// Uses the same mapping as getCommentItemSettingListResult: 1, 9 or 6, or the server's own
		// code when baseResult is invalid.
		if (baseResult != null && baseResult.isValidate())
		{
			String gson = baseResult.getList();
			// 评论list
			try
			{
				ProductJson<ArrayList<CommentInfo>> json = new ProductJson<ArrayList<CommentInfo>>();
				Type typeG = new TypeToken<ArrayList<CommentInfo>>()
				{
				}.getType();
				List<CommentInfo> commentInfoAL = json.toList(gson, typeG);
				if (commentInfoAL != null)
				{
					commentInfoResult.setCommentInfoList(commentInfoAL);
					commentInfoResult.setErrorCode(1);

					commentInfoResult.setPageSize(baseResult.getPageSize());
					commentInfoResult.setTotalSize(baseResult.getTotalSize());
					commentInfoResult.setCurrentPage(baseResult
							.getCurrentPage());

					commentInfoResult.setHasNext(baseResult.isHasNext()); // 是否有下一页
					commentInfoResult.setHasPre(baseResult.isHasPre()); // 是否有上一页
					commentInfoResult.setTotalPage(baseResult.getTotalPage());
				} else
				{
					commentInfoResult
							.setErrorCode(9);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				commentInfoResult
						.setErrorCode(6);
			}
		} else if (baseResult != null)
		{
			commentInfoResult.setErrorCode(baseResult.getErrorCode());
		}

		return commentInfoResult;
	}
	
	/**
	 * 添加商家回复
	 */
	public static int feedbackAdd(long commentId,
			String content)
	{
		Map<String, Object> map = new HashMap<String, Object>();

		// commentId is dropped when it is zero or less and content when it is empty. The int from
		// getResultNewInt is returned as is.
		if (commentId > 0)
		{
			map.put("commentId", commentId);
		}
		if (!TextUtils.isEmpty(content))
		{
			map.put("content", content);
		}
		return NetDataUtil.getResultNewInt(
				"/comment/feedback.htm", "", "1.0", 1, map);
	}
	
	/**
	 * 删除评论
	 */
	public static int delete(long id)
	{
		Map<String, Object> map = new HashMap<String, Object>();

		// An id of zero or less sends the delete request with an empty map.
		if (id > 0)
		{
			map.put("id", id);
		}
		return NetDataUtil.getResultNewInt(
				"/comment/delete.htm", "", "1.0", 1, map);
	}
	
}
