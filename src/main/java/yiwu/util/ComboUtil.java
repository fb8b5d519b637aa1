/*
 * Wraps server calls for combo tickets, combo types and three kinds of booking. Each method builds
 * a parameter map, leaving out empty strings and non-positive numbers, and passes it with a path
 * to NetDataUtil. List queries come in pairs: a thin getter unwraps the list from a result object
 * that carries an error code and paging fields. The error code is 1 on success, 9 when parsing
 * gives null, 6 on an exception, and otherwise the base result's own code. Detail, ticket and
 * hotel methods instead take raw JSON text, read returnType, msg and data with org.json, and fill
 * an R object.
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

import yiwu.datastruct.combo.Combo;
import yiwu.datastruct.goods.GoodsType;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.ComboListResult;
import yiwu.datastruct.result.ComboR;
import yiwu.datastruct.result.GoodsTypeListResult;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.OrderInfoListResult;
import yiwu.datastruct.result.OrderInfoR;

/**
 * Holds only static methods and no fields, so calls share no state and need no instance.
 */
public class ComboUtil {
	/**
	 * 根据SSCID分页拿取套票列表
	 */
	public static List<Combo> getComboListBySscId(String type, long providerId, String keywords, int target_page, int page_size,
			String _sort){
		List<Combo> comboList = null;
		// On failure no list is set on the result, so this getter drops the error code and callers
		// see only whatever list the result holds.
		ComboListResult temp = getComboListResultBySceId(type, providerId, keywords, target_page,page_size,_sort);
		if(temp != null){
			comboList = temp.getComboList();
		}
		return comboList;
	}
	
	/**
	 * 根据SSCID分页拿取套票分页结果
	 */
	public static ComboListResult getComboListResultBySceId(String type, long providerId, String keywords, int target_page, int page_size,
			String _sort){
		ComboListResult comboResult = new ComboListResult();
		// A filter goes into the map only when it has a value; for example, target_page 0 or an
		// empty keywords string is left out of the request entirely.
		Map<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(type)){
			map.put("type", type);
		}
		if(providerId > 0){
			map.put("providerId", providerId);
		}
		if (!TextUtils.isEmpty(keywords)) {
			map.put("keywords", keywords);
		}
		if(!TextUtils.isEmpty(_sort)){
			map.put("_sort",_sort);
		}
		if(target_page > 0){
			map.put("target_page", target_page);
		}
		if(page_size > 0){
			map.put("page_size", page_size);
		}
		// The same three fixed arguments follow the path in every request this class sends; only
		// the path and map differ here.
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/combo/list.htm", "", "1.0", 1, map);
		// Only a validated result is parsed; otherwise the base result's error code is passed
		// through unchanged.
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Combo>> json = new ProductJson<ArrayList<Combo>>();
				// The anonymous TypeToken subclass keeps the generic type ArrayList<Combo> at
				// runtime, which Gson needs to build Combo elements rather than plain maps.
				Type typeG = new TypeToken<ArrayList<Combo>>() {
				}.getType();
				List<Combo> comboAL = json.toList(gson, typeG);
				if (comboAL != null) {
					comboResult.setComboList(comboAL);
					// Paging fields are copied only on success, so with codes 9 and 6 they keep
					// whatever the new result started with.
					comboResult.setErrorCode(1);
					comboResult.setPageSize(baseResult.getPageSize());
					comboResult.setTotalSize(baseResult.getTotalSize());
					comboResult.setCurrentPage(baseResult.getCurrentPage());
					comboResult.setHasNext(baseResult.isHasNext());
					comboResult.setHasPre(baseResult.isHasPre());
					comboResult.setTotalPage(baseResult.getTotalPage());
				} else {
					comboResult.setErrorCode(9);
				}
			} catch (Exception e) {
				// Any parsing exception becomes code 6, and the result is still returned instead
				// of the exception.
				e.printStackTrace();
				comboResult.setErrorCode(6);
			}
		}else{
			comboResult.setErrorCode(baseResult.getErrorCode());
		}
		return comboResult;
	}
	
	/**
	 * 根据套票ID拿到套票详情
	 */
	public static ComboR getComboById(Long id){
		ComboR comboR = new ComboR();
		// A null string skips parsing, leaving an empty ComboR with no code or message set.
		String temp = queryComboByIdJson(id);
		if(temp != null){
			try{
				ProductJson<Combo> json = new ProductJson<Combo>();
				JSONObject demoJson = new JSONObject(temp);
				// getString throws when returnType is absent; the catch below then returns comboR
				// with nothing set.
				String returnType = demoJson.getString("returnType");
				String msg = "";
				String gson = "";
				// Data is parsed only when returnType is exactly "1"; a reply with "0" still
				// records its code and msg but no combo.
				if(returnType.equals("1")){// 数据返回正常时
					gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<Combo>() {
						}.getType();
						Combo combo = json.toList(gson, type); 
						if(combo != null){
							comboR.setCombo(combo);
						}
					}
				}
				// msg is optional in the reply, so its presence is checked first and an empty msg
				// leaves the code message unset.
				boolean is_msg = demoJson.has("msg");
				if(is_msg){
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType)){
					comboR.setCode(returnType);
				}
				if(!TextUtils.isEmpty(msg)){
					comboR.setCodeMsg(msg);
				}
				if(returnType.equals("1")){// 数据返回正常时
					// Only a successful detail is passed to setNormalObjectToApp, named "Combo"
					// plus the id, e.g. "Combo42" for id 42; the booking methods below do not do
					// this.
					NetDataUtil.setNormalObjectToApp(comboR, "Combo" + id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return comboR;
	}
	
	/**
	 * 通过套票ID拿到该套票详情数据
	 */
	public static String queryComboByIdJson(Long id){
		Map<String, Object> map = new HashMap<String, Object>();
		// The id is put even when null, unlike the optional fields elsewhere in this class, which
		// are skipped when empty.
		map.put("id", id);
		return NetDataUtil.getResultNew("/combo/detail.htm", "", "1.0", 1,map);
	}
	
	/**
	 * 预定套票提交方法,姓名,手机号,省份,城市,区县,地址,提交过来的套票其属性为套票ID,套票预定时间
	 */
	public static List<OrderInfo> getOrderInfo(String receiverName,String receiverPhone, 
			String receiverProvince,String receiverCity,String receiverArea, String receiverAddress, String goodsStr){
		List<OrderInfo> orderInfoList = null;
		// Resolves to the seven-String overload of queryOrderInfoJson, the only overload returning
		// a result object instead of raw JSON text.
		OrderInfoListResult temp = queryOrderInfoJson(receiverName,receiverPhone,
				receiverProvince,receiverCity,receiverArea, receiverAddress, goodsStr);
		if(temp != null){
			orderInfoList=temp.getOrderInfoList();
		}
		return orderInfoList;
	}
	
	/**
	 * 预定套票提交方法,姓名,手机号,省份,城市,区县,地址,提交过来的套票其属性为套票ID,套票预定时间
	 */
	public static OrderInfoListResult queryOrderInfoJson(String receiverName,String receiverPhone, String receiverProvince,
			String receiverCity,String receiverArea, String receiverAddress, String goodsStr){
		OrderInfoListResult orderInfoResult = new OrderInfoListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(receiverName)) {// 姓名
			map.put("receiverName", receiverName);
		}
		if (!TextUtils.isEmpty(receiverPhone)) {// 手机号
			map.put("receiverPhone", receiverPhone);
		}
		if (!TextUtils.isEmpty(receiverProvince)) {// 省份
			map.put("receiverProvince", receiverProvince);
		}
		if (!TextUtils.isEmpty(receiverCity)) {// 城市
			map.put("receiverCity", receiverCity);
		}
		if (!TextUtils.isEmpty(receiverArea)) {// 区县
			map.put("receiverArea", receiverArea);
		}
		if (!TextUtils.isEmpty(receiverAddress)) {// 详细地址
			map.put("receiverAddress", receiverAddress);
		}
		// goodsStr goes as a separate argument, not in the map, so it is never filtered for
		// emptiness here.
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/combo/book.htm", "", "1.0", 1, map, goodsStr);
		// Follows the same rules as the combo list: code 1 with paging copied, 9 for a null parse,
		// 6 on an exception.
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<OrderInfo>> json = new ProductJson<ArrayList<OrderInfo>>();
				Type typeG = new TypeToken<ArrayList<OrderInfo>>() {
				}.getType();
				List<OrderInfo> orderInfoAL = json.toList(gson, typeG);
				if (orderInfoAL != null) {
					orderInfoResult.setOrderInfoList(orderInfoAL);
					orderInfoResult.setErrorCode(1);
					orderInfoResult.setPageSize(baseResult.getPageSize());
					orderInfoResult.setTotalSize(baseResult.getTotalSize());
					orderInfoResult.setCurrentPage(baseResult.getCurrentPage());
					orderInfoResult.setHasNext(baseResult.isHasNext());
					orderInfoResult.setHasPre(baseResult.isHasPre());
					orderInfoResult.setTotalPage(baseResult.getTotalPage());
				} else {
					orderInfoResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				orderInfoResult.setErrorCode(6);
			}
		}else{
			orderInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		return orderInfoResult;
	}
	
	/**
	 * Unwraps the goods-type list in the same way the combo list getter does, so failures again
	 * show only as the missing list.
	 */
	public static List<GoodsType> getGoodsTypeListBySscId(String code){
		List<GoodsType> comboTypeList = null;
		GoodsTypeListResult temp = getGoodsTypeListResultBySceId(code);
		if(temp != null){
			comboTypeList = temp.getGoodsTypeList();
		}
		return comboTypeList;
	}
	
	
	public static GoodsTypeListResult getGoodsTypeListResultBySceId(String code){
		// Unlike the two paged queries, this result never receives paging fields, even on success.
		GoodsTypeListResult comboTypeResult = new GoodsTypeListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		// With an empty code the request goes out with an empty map.
		if(!TextUtils.isEmpty(code)){
			map.put("code", code);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/combo_type/list.htm", "", "1.0", 1, map);
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<GoodsType>> json = new ProductJson<ArrayList<GoodsType>>();
				Type typeG = new TypeToken<ArrayList<GoodsType>>() {
				}.getType();
				List<GoodsType> comboTypeAL = json.toList(gson, typeG);
				if (comboTypeAL != null) {
					comboTypeResult.setGoodsTypeList(comboTypeAL);
					comboTypeResult.setErrorCode(1);
				} else {
					comboTypeResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				comboTypeResult.setErrorCode(6);
			}
		}else{
			comboTypeResult.setErrorCode(baseResult.getErrorCode());
		}
		return comboTypeResult;
	}
	
	/**
	 * 门票预定提交方法,游玩时间,姓名,手机号,提交的门票
	 */
	public static OrderInfoR getOrderInfo(String visitTime,String receiverName, String receiverPhone,String ticketsStr){
		OrderInfoR orderInfoR = new OrderInfoR();
		// Resolves to the four-String overload, which returns the reply as raw JSON text.
		String temp = queryOrderInfoJson(visitTime,receiverName,receiverPhone,ticketsStr);
		if(temp != null){
			try{
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				String gson = "";
				// Same returnType, data and msg handling as getComboById, but nothing is saved
				// with setNormalObjectToApp on success.
				if(returnType.equals("1")){// 数据返回正常时
					gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>() {
						}.getType();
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
					orderInfoR.setCode(returnType);
				}
				if(!TextUtils.isEmpty(msg)){
					orderInfoR.setCodeMsg(msg);
				}
			} catch (Exception e) {
				// An exception here can leave orderInfoR partly filled, for example with an order
				// but no code if reading msg fails.
				e.printStackTrace();
			}
		}
		return orderInfoR;
	}
	
	/**
	 * 门票预定提交方法,游玩时间,姓名,手机号,提交的门票
	 */
	public static String queryOrderInfoJson(String visitTime,String receiverName, String receiverPhone,String ticketsStr){
		Map<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(visitTime)){
			map.put("visitTime", visitTime);	
		}
		if(!TextUtils.isEmpty(receiverName)){
			map.put("receiverName", receiverName);	
		}
		if(!TextUtils.isEmpty(receiverPhone)){
			map.put("receiverPhone", receiverPhone);	
		}
		// ticketsStr goes as its own argument and is never checked for emptiness, while the three
		// map fields are dropped when empty.
		return NetDataUtil.getResultNew("/scenic/book.htm", "", "1.0", 1, map,ticketsStr);
	}
	
	/**
	 * 预定酒店房间提交方法,属性为策略ID,入住日期,离开日期,入住时间,姓名,手机号,数量,住客姓名
	 */
	public static OrderInfoR getOrderInfo(long policyId,String checkinDate,String leaveDate,String checkinTime,String receiverName,String receiverPhone,int reserveNum,String customerNames){
		OrderInfoR orderInfoR = new OrderInfoR();
		// Resolves to the overload that starts with a long and has an int, building the hotel
		// booking request.
		String temp = queryOrderInfoJson(policyId,checkinDate,leaveDate,checkinTime,receiverName,receiverPhone,reserveNum,customerNames);
		if(temp != null){
			try{
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType = demoJson.getString("returnType");
				String msg = "";
				String gson = "";
				// The reply is read by the same rules as the ticket booking, so an exception
				// leaves the code unset.
				if(returnType.equals("1")){// 数据返回正常时
					gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>() {
						}.getType();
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
					orderInfoR.setCode(returnType);
				}
				if(!TextUtils.isEmpty(msg)){
					orderInfoR.setCodeMsg(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderInfoR;
	}
	
	/**
	 * 预定酒店房间提交方法,属性为策略ID,入住日期,离开日期,入住时间,姓名,手机号,数量,住客姓名
	 */
	public static String queryOrderInfoJson(long policyId,String checkinDate,String leaveDate,String checkinTime,String receiverName,String receiverPhone,int reserveNum,String customerNames){
		Map<String, Object> map = new HashMap<String, Object>();
		// policyId and reserveNum are sent only when positive, so 0 omits them; reserveNum 2 adds
		// reserveNum=2.
		if(policyId>0){
			map.put("policyId", policyId);	
		}
		if(!TextUtils.isEmpty(checkinDate)){
			map.put("checkinDate", checkinDate);	
		}
		if(!TextUtils.isEmpty(leaveDate)){
			map.put("leaveDate",leaveDate);	
		}
		if(!TextUtils.isEmpty(checkinTime)){
			map.put("checkinTime",checkinTime);	
		}
		if(!TextUtils.isEmpty(receiverName)){
			map.put("receiverName",receiverName);	
		}
		if(!TextUtils.isEmpty(receiverPhone)){
			map.put("receiverPhone",receiverPhone);	
		}
		if(reserveNum>0){
			map.put("reserveNum",reserveNum);	
		}
		if(!TextUtils.isEmpty(customerNames)){
			map.put("customerNames",customerNames);	
		}
		// Unlike the other two booking requests, no extra argument follows the map, so every field
		// travels inside it.
		return NetDataUtil.getResultNew("/hotel/book_room.htm", "", "1.0", 1, map);
	}
	
}
