/*
 * Wraps the server calls for a user's orders: listing them page by page, fetching or saving one
 * record, and sending delete, cancel, confirm and image edits. Each method first puts into a map
 * only the arguments that carry a value. It then hands the map to NetDataUtil and turns the reply
 * into a result object. List replies come back as a NewBaseResult whose list text is parsed with
 * ProductJson. Single-record replies are raw JSON strings read with JSONObject, and successful
 * ones are stored through NetDataUtil.setNormalObjectToApp under a key built from the id; the
 * class itself keeps no fields between calls.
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

import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.OrderInfoListResult;
import yiwu.datastruct.result.OrderInfoR;

//关于订单列表
public class OrderInfoUtil {

	/**
	 * Keeps only the parsed orders from the full result, dropping the paging data and the error
	 * code; the list is whatever the result holds, which is set only when parsing succeeds.
	 */
	public static List<OrderInfo> getOrderInfoList(int sellerType,int sellerId,String providerCode,String dealTime1,String dealTime2,String keyword,int target_page,int page_size,String _sort){
		List<OrderInfo> orderInfoList = null;
		OrderInfoListResult temp = getOrderInfoListResult(sellerType, sellerId, providerCode, dealTime1, dealTime2, keyword,
				target_page, page_size,_sort);
		if (temp != null) {
			orderInfoList = temp.getOrderInfoList();
		}
		return orderInfoList;		
	}
	
	
	/**
	 * Builds the query, calls the server and maps the reply onto an OrderInfoListResult whose
	 * error code shows which path was taken: 1 after a list was parsed, 9 when parsing gave null,
	 * 6 when parsing threw, otherwise the code from the server reply.
	 */
	public static OrderInfoListResult getOrderInfoListResult(int sellerType,int sellerId,String providerCode,String dealTime1,String dealTime2,String keyword,int target_page,int page_size,String _sort){

		OrderInfoListResult orderInfoResult = new OrderInfoListResult(); //返回的结果信息
		Map<String, Object> map = new HashMap<String, Object>();
		// Zero or negative numbers and empty strings are left out so the server applies its own
		// defaults; for example sellerType 0, target_page 2 and page_size 10 send only
		// target_page=2 and page_size=10.
		if(sellerType>0){
			map.put("sellerType", sellerType);
		}
		if(sellerId>0){
			map.put("sellerId", sellerId);
		}
		if(!TextUtils.isEmpty(providerCode)){
			map.put("providerCode", providerCode);
		}
		if(!TextUtils.isEmpty(dealTime1)){
			map.put("dealTime1", dealTime1);
		}
		if(!TextUtils.isEmpty(dealTime2)){
			map.put("dealTime2", dealTime2);
		}
		if(!TextUtils.isEmpty(keyword)){
			map.put("keyword", keyword);
		}
		if(!TextUtils.isEmpty(_sort)){
			map.put("_sort", _sort);
		}
		if(target_page>0){
			map.put("target_page", target_page);
		}
		if(page_size>0){
			map.put("page_size", page_size);
		}
		
		NewBaseResult baseResult =  NetDataUtil.getNewBaseResult("/order/my_order.htm", "", "1.0", 1, map);
		
		// The return type is copied before the validity check, so callers see the server status
		// even when no list is parsed.
		String returnType = baseResult.getReturnType();	 //返回的状态值
		if (!TextUtils.isEmpty(returnType)) {
			orderInfoResult.setReturnType(returnType);
			MyLog.i("0512:" + returnType);
		}
		
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try{
				ProductJson<ArrayList<OrderInfo>> json = new ProductJson<ArrayList<OrderInfo>>();
				// The anonymous TypeToken subclass keeps the generic element type at run time,
				// which a plain ArrayList.class would lose to erasure, so the parser can build
				// OrderInfo objects rather than untyped maps.
				Type typeG = new TypeToken<ArrayList<OrderInfo>>(){}.getType();
				List<OrderInfo> orderInfoAL = json.toList(gson,typeG);
				if(orderInfoAL!=null){
					orderInfoResult.setOrderInfoList(orderInfoAL);
					orderInfoResult.setErrorCode(1);	
					// Paging fields are copied only on success; on the error paths they keep the
					// defaults of a newly created result.
					orderInfoResult.setPageSize(baseResult.getPageSize());
					orderInfoResult.setTotalSize(baseResult.getTotalSize());
					orderInfoResult.setCurrentPage(baseResult.getCurrentPage());
					orderInfoResult.setHasNext(baseResult.isHasNext());
					orderInfoResult.setHasPre(baseResult.isHasPre());
					orderInfoResult.setTotalPage(baseResult.getTotalPage());
				}else{
					
					orderInfoResult.setErrorCode(9);
				}
				
			}catch(Exception e2){
				e2.printStackTrace();
				orderInfoResult.setErrorCode(6);
				
			}
			
		}else{
			orderInfoResult.setErrorCode(baseResult.getErrorCode());
			
		}
		return orderInfoResult;
	}
	
	
	/**
	 * Always returns a result object; when the request yields null, the JSON cannot be parsed or a
	 * required key is missing, the exception is printed and only the fields set so far are kept.
	 */
	public static OrderInfoR getOrderInfoById(long orderId,String orderNo){
		OrderInfoR orderInfoR = new OrderInfoR(); //返回的结果信息
		String temp = queryOrderInfoByIdJson(orderId, orderNo);
		if(temp!=null){
			try {
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);				
				// getString throws when returnType is absent, which skips everything below,
				// including the code and message, and leaves the result empty.
				String returnType = demoJson.getString("returnType");
				
				String msg = "";				
				// Only a return type of exactly "1" reads the data key; a missing data key then
				// throws, so the code and message are not set either.
				if(returnType.equals("1")){
					// success
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>(){}.getType();
						// The same toList call used for lists parses a single object here, because
						// the type token names OrderInfo rather than a list.
						OrderInfo orderInfo = json.toList(gson, type);
						if(orderInfo != null){
							orderInfoR.setOrderInfo(orderInfo);
						}
					}
					
				}

				// The message key is optional, so it is tested with has before reading instead of
				// letting getString throw and abort the method.
				boolean is_msg = demoJson.has("msg");
				if(is_msg){
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType)){
					orderInfoR.setCode(returnType);			//state
				}
				if(!TextUtils.isEmpty(msg)){
					orderInfoR.setCodeMsg(msg);	 //返回的头的状态值
				}
				
				// Caching happens last so the stored object already carries the code and message;
				// with orderId 42 the key is "OrderInfo42".
				if(returnType.equals("1")){
					NetDataUtil.setNormalObjectToApp(orderInfoR,"OrderInfo"+orderId);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return orderInfoR;
	}
	
	/**
	 * 查询订单详情的接口
	 * @param orderId   订单id
	 * @param orderNo   预订号（订单号）
	 */
	public static String queryOrderInfoByIdJson(long orderId,String orderNo) {
		// Unlike the list query, both keys are put without checks, so a zero id or a null order
		// number is sent as given.
		String result = "";

		Map<String, Object> map = new HashMap<String, Object>();
		
		map.put("orderId", orderId);
		map.put("orderNo", orderNo);

		result = NetDataUtil.getResultNew("/order/view.htm", "", "1.0", 1, map);
		
		return result;
	}
	
	/**
	 * Saves a note through saveOrderInfoJson and reads the reply exactly as getOrderInfoById does,
	 * including parsing data only when the return type is "1".
	 */
	public static OrderInfoR travalNoteSave(long id,String title,String content,List<Long> imgIdList){
		OrderInfoR orderInfoR = new OrderInfoR(); //返回的结果信息
		String temp = saveOrderInfoJson(id, title, content, imgIdList);
		if(temp!=null){
			try {
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);				
				String returnType = demoJson.getString("returnType");
				
				String msg = "";				
				if(returnType.equals("1")){
					// success
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>(){}.getType();
						OrderInfo orderInfo = json.toList(gson, type);
						if(orderInfo != null){
							orderInfoR.setOrderInfo(orderInfo);
						}
					}
					
				}

				boolean is_msg = demoJson.has("msg");
				if(is_msg){
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType)){
					orderInfoR.setCode(returnType);			//state
				}
				if(!TextUtils.isEmpty(msg)){
					orderInfoR.setCodeMsg(msg);	 //返回的头的状态值
				}
				
				if(returnType.equals("1")){
					// The cache key uses the saved id, so a save with id 7 writes to the same
					// "OrderInfo7" entry that getOrderInfoById(7, ...) writes.
					NetDataUtil.setNormalObjectToApp(orderInfoR,"OrderInfo"+id);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return orderInfoR;
	}
	
	public static String saveOrderInfoJson(long id,String title,String content,List<Long> imgIdList) {
		String result = "";

		Map<String, Object> map = new HashMap<String, Object>();
		if(id>0){
			map.put("id", id);
		}
		if(!TextUtils.isEmpty(title)){
			map.put("title", title);
		}
		if(!TextUtils.isEmpty(content)){
			map.put("content", content);
		}

		// Image ids are not put in the map; MyUtil.getImgIdString turns them into one string,
		// which goes to the getResultNew overload that takes an extra argument.
		String str = MyUtil.getImgIdString(imgIdList);
		result = NetDataUtil.getResultNew("/travel/save_travel_note.htm", "", "1.0", 1, map,str);
		
		return result;
	}
	
	/**
	 * 删除图片
	 */
	public static Result deleteImg(long id,long orderInfoId){
		
		// Each of the following request methods builds its map the same way, sending an id only
		// when it is positive and text only when it is non-empty, then returns the Result from
		// NetDataUtil.getResult in place of the default one.
		Map<String,Object>map=new HashMap<String, Object>();
		if(id>0){
			map.put("id", id);
		}
		if(orderInfoId>0){
			map.put("orderInfoId", orderInfoId);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/travel/delete_img.htm", "");
		}
		return result;
	}
	
	/**
	 * 修改通过图片ID修改
	 */
	public static Result updateImg(long id, String description) {
		// The description is checked with MyUtil.isNotEmpty, so an empty description sends only
		// the id.
		Map<String,Object>map=new HashMap<String, Object>();
		if(id>0){
			map.put("id", id);
		}
		if(MyUtil.isNotEmpty(description)){
			map.put("description", description);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/travel/update_img.htm", "");
		}
		return result;
	}
	
	/**
	 * 删除旅游笔记
	 */
	public static Result deleteOrderInfo(long id){
		Map<String,Object>map=new HashMap<String, Object>();
		if(id>0){
			map.put("id", id);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/travel/travel_note_delete.htm", "");
		}
		return result;
	}
	
	/**
	 * 取消购买的商品
	 * @param orderId   订单id
	 * @param reason     取消理由（汉字）
	 */
	public static Result cancleOrder(long orderId,String reason) {
		
		// A cancel with orderId 0 sends no orderId key at all, and the reason is added only when
		// MyUtil.isNotEmpty accepts it.
		Map<String,Object> map=new HashMap<String, Object>();
		if(orderId>0){
			map.put("orderId", orderId);
		}
		if(MyUtil.isNotEmpty(reason)){
			map.put("reason", reason);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/order/cancel.htm", "");
		}
		return result;
		
	}
	
	/**
	 * 用户点击确认收货
	 * @param orderId   订单id
	 */
	public static Result confirmOrder(long orderId) {
		
		Map<String,Object> map=new HashMap<String, Object>();
		if(orderId>0){
			map.put("orderId", orderId);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/order/confirm.htm", "");
		}
		return result;
		
	}
	
	/**
	 * 删除通过订单id订单
	 * @param orderId   订单id
	 */
	public static Result deleteOrder(long orderId) {
		
		Map<String,Object> map=new HashMap<String, Object>();
		if(orderId>0){
			map.put("orderId", orderId);
		}
		Result result = new Result();
		if(map!=null){
			result = NetDataUtil.getResult(map, "/order/delete.htm", "");
		}
		return result;
		
	}
}
