/*
 * Wraps the server's goods, goods-type, like and booking endpoints. Each list method builds a
 * parameter map from positive or non-empty arguments, calls NetDataUtil.getNewBaseResult and
 * deserializes the returned list string with ProductJson and a Gson TypeToken into a result object
 * carrying an error code, and the List-returning wrappers only unwrap that result. Each
 * single-object method instead takes raw JSON from a query helper through
 * NetDataUtil.getResultNew, reads returnType, data and msg by hand, and returns a holder that
 * stays empty on failure. Only the goods detail lookup passes its result to
 * NetDataUtil.setNormalObjectToApp.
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

import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.goods.GoodsType;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.GoodsInfoListResult;
import yiwu.datastruct.result.GoodsInfoR;
import yiwu.datastruct.result.GoodsTypeListResult;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.OrderInfoListResult;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.task.net.localproduct.LocalProductZanInfo;

public class GoodsInfoUtil {
	//获取商品信息列表，使用对象
	public static List<GoodsInfo> getGoodsInfoListBySscId(int typeId,String typeCode, int brandId, long providerId,
			String keywords,int target_page, int page_size, String _sort){
		// Returns whatever list the result holds; the failure paths in
		// getGoodsInfoListResultBySceId never set one.
		List<GoodsInfo> goodsInfoList = null;
		
		GoodsInfoListResult temp = getGoodsInfoListResultBySceId(typeId,typeCode, brandId, providerId,
				keywords,target_page, page_size, _sort);
		if(temp != null){
			goodsInfoList = temp.getGoodsInfoList();
		}
		
		return goodsInfoList;
	}
	
	//获取商品信息列表，使用对象
	public static GoodsInfoListResult getGoodsInfoListResultBySceId(int typeId,String typeCode, int brandId, long providerId,
			String keywords,int target_page, int page_size, String _sort){
		GoodsInfoListResult goodsInfoResult=new GoodsInfoListResult();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// Numeric filters are sent only when positive, strings only when non-empty, e.g. typeId=0,
		// brandId=3, providerId=0, keywords="tea" sends brandId=3 and keywords=tea plus any paging
		// values above zero.
		if(typeId > 0)
		map.put("typeId", typeId);
		if(brandId > 0)
		map.put("brandId", brandId);
		if(providerId > 0)
		map.put("providerId", providerId);
		if(!TextUtils.isEmpty(keywords))
		map.put("keywords", keywords);
		if(!TextUtils.isEmpty(_sort))
		map.put("_sort", _sort);
		if(!TextUtils.isEmpty(typeCode))
			map.put("typeCode", typeCode);
		if(target_page > 0)
		map.put("target_page", target_page);
		if(page_size > 0)
		map.put("page_size", page_size);
		
		NewBaseResult baseResult=NetDataUtil.getNewBaseResult("/goods/list.htm", "", "1.0", 1, map);
		// Same code scheme as the other list calls: 1 with paging copied from baseResult, 9 for a
		// null parse, 6 for a thrown exception, else the base request's code.
		if(baseResult.isValidate()){				
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<GoodsInfo>> json = new ProductJson<ArrayList<GoodsInfo>>();
				Type typeG = new TypeToken<ArrayList<GoodsInfo>>(){}.getType();
				List<GoodsInfo> goodsInfoAL=json.toList(gson,typeG);
				if(goodsInfoAL != null){
					goodsInfoResult.setGoodsInfoList(goodsInfoAL);
					goodsInfoResult.setErrorCode(1);
					goodsInfoResult.setPageSize(baseResult.getPageSize());
					goodsInfoResult.setTotalSize(baseResult.getTotalSize());
					goodsInfoResult.setCurrentPage(baseResult.getCurrentPage());
					goodsInfoResult.setHasNext(baseResult.isHasNext());
					goodsInfoResult.setHasPre(baseResult.isHasPre());
					goodsInfoResult.setTotalPage(baseResult.getTotalPage());
				}else{
					goodsInfoResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				goodsInfoResult.setErrorCode(6);
			}
		}else{
			goodsInfoResult.setErrorCode(baseResult.getErrorCode());
		}
		
		return goodsInfoResult;
	}
	
	//通过商品ID得到商品信息，直接返回类对象
	public static GoodsInfoR getGoodsInfoById(Long id){
		GoodsInfoR goodsInfoR = new GoodsInfoR();
		String temp = queryGoodsInfoByIdJson(id);
		if(temp != null){
			try {
				ProductJson<GoodsInfo> json = new ProductJson<GoodsInfo>();
				// A missing returnType key makes getString throw; the catch returns goodsInfoR
				// with no code, message or goods, as for a null response.
				JSONObject demoJson = new JSONObject(temp);
				String returnType =  demoJson.getString("returnType");
				String msg = "";
				if(returnType.equals("1")){
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<GoodsInfo>(){}.getType();
						GoodsInfo goodsInfo = json.toList(gson,type);
						if(goodsInfo != null){
							goodsInfoR.setGoodsInfo(goodsInfo);
						}
					}
				}
				
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType))
				goodsInfoR.setCode(returnType);
				if(!TextUtils.isEmpty(msg))
				goodsInfoR.setCodeMsg(msg);
				if(returnType.equals("1")){
					// Stored only when returnType is "1", under "GoodsInfo"+id, e.g. "GoodsInfo7";
					// this happens even when data was empty and no GoodsInfo was set.
					NetDataUtil.setNormalObjectToApp(goodsInfoR, "GoodsInfo"+id);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return goodsInfoR;
	}
	
	//从网上获得GoodsInfo的JSON数据
	public static String queryGoodsInfoByIdJson(Long id){
		Map<String, Object> map=new HashMap<String, Object>();
		// The id goes in even when null, unlike the positive-only filters of the list calls.
		map.put("id", id);
		return NetDataUtil.getResultNew("/goods/detail.htm", "", "1.0", 1, map);
	}
	
	//获取商品订单列表，使用对象
	public static List<OrderInfo> getOrderInfo(String receiverName,String receiverPhone,String receiverProvince,String receiverCity,
			String receiverArea,String receiverAddress,String goodsStr){
		List<OrderInfo> orderInfoList = null;
		
		// This seven-String overload is told apart from the four-String ticket overload of
		// getOrderInfo only by argument count.
		OrderInfoListResult temp = queryOrderInfoJson(receiverName, receiverPhone, receiverProvince, receiverCity, receiverArea, receiverAddress, goodsStr);
		
		if(temp != null){
			orderInfoList = temp.getOrderInfoList();
		}
		
		return orderInfoList;
	}

	//获取商品订单列表，使用对象
	public static OrderInfoListResult queryOrderInfoJson(String receiverName,String receiverPhone,String receiverProvince,String receiverCity,
			String receiverArea,String receiverAddress,String goodsStr){
		OrderInfoListResult orderInfoResult=new OrderInfoListResult();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// Receiver fields are sent only when non-empty; no paging values are sent, yet on success
		// paging is still copied back from baseResult.
		if(!TextUtils.isEmpty(receiverName))
			map.put("receiverName", receiverName);
		if(!TextUtils.isEmpty(receiverPhone))
			map.put("receiverPhone", receiverPhone);
		if(!TextUtils.isEmpty(receiverProvince))
			map.put("receiverProvince", receiverProvince);
		if(!TextUtils.isEmpty(receiverCity))
			map.put("receiverCity", receiverCity);
		if(!TextUtils.isEmpty(receiverArea))
			map.put("receiverArea", receiverArea);
		if(!TextUtils.isEmpty(receiverAddress))
			map.put("receiverAddress", receiverAddress);
		
		// goodsStr goes to the request as its own argument, outside the parameter map, and is
		// passed even when empty.
		NewBaseResult baseResult=NetDataUtil.getNewBaseResult("/goods/book.htm", "", "1.0", 1, map,goodsStr);
		if(baseResult.isValidate()){		
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<OrderInfo>> json = new ProductJson<ArrayList<OrderInfo>>();
				Type typeG = new TypeToken<ArrayList<OrderInfo>>(){}.getType();
				List<OrderInfo> orderInfoAL=json.toList(gson,typeG);
				if(orderInfoAL != null){
					orderInfoResult.setOrderInfoList(orderInfoAL);
					orderInfoResult.setErrorCode(1);
					orderInfoResult.setPageSize(baseResult.getPageSize());
					orderInfoResult.setTotalSize(baseResult.getTotalSize());
					orderInfoResult.setCurrentPage(baseResult.getCurrentPage());
					orderInfoResult.setHasNext(baseResult.isHasNext());
					orderInfoResult.setHasPre(baseResult.isHasPre());
					orderInfoResult.setTotalPage(baseResult.getTotalPage());
				}else{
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
	
	//获取商品类型列表，使用对象
	public static List<GoodsType> getGoodsTypeListBySscId(String code){
		List<GoodsType> goodsTypeList = null;
		
		GoodsTypeListResult temp = getGoodsTypeListResultBySceId(code);
		if(temp != null){
			goodsTypeList = temp.getGoodsTypeList();
		}
		
		return goodsTypeList;
	}
	
	//获取商品类型列表，使用对象
	public static GoodsTypeListResult getGoodsTypeListResultBySceId(String code){
		GoodsTypeListResult goodsTypeResult=new GoodsTypeListResult();
		Map<String, Object> map=new HashMap<String, Object>();
		
		// A null or empty code leaves the map empty, so the request carries no filter.
		if(!TextUtils.isEmpty(code))
		map.put("code", code);
		
		NewBaseResult baseResult=NetDataUtil.getNewBaseResult("/goods_type/list.htm", "", "1.0", 1, map);
		if(baseResult.isValidate()){				
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<GoodsType>> json = new ProductJson<ArrayList<GoodsType>>();
				Type typeG = new TypeToken<ArrayList<GoodsType>>(){}.getType();
				List<GoodsType> goodsTypeAL=json.toList(gson,typeG);
				// Unlike the other list calls, only the list and code 1 are set; no paging fields
				// are copied from baseResult.
				if(goodsTypeAL != null){
					goodsTypeResult.setGoodsTypeList(goodsTypeAL);
					goodsTypeResult.setErrorCode(1);
				}else{
					goodsTypeResult.setErrorCode(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
				goodsTypeResult.setErrorCode(6);
			}
		}else{
			goodsTypeResult.setErrorCode(baseResult.getErrorCode());
		}
		
		return goodsTypeResult;
	}
	
	//进行点赞或者取消赞提交，type为1时提交景区
	public static LocalProductZanInfo setGoodsZan(long id,int type){
		LocalProductZanInfo zanInfo = new LocalProductZanInfo();
		// State stays -1 when the request returns null or the response has no integer returnType
		// to read.
		zanInfo.setState(-1);
		Map<String, Object> map=new HashMap<String, Object>();
		
		// An id of zero or less is left out, so the request then carries no id.
		if(id > 0)
		map.put("id", id);
		String tempUrl = "/goods_type/view.htm";
		// Only type 1 selects the scenic endpoint; any other value, such as 0 or 2, uses the
		// goods-type endpoint.
		if(type==1){
			tempUrl = "/scenic/view.htm";
		}
		String result = NetDataUtil.getResultNew(tempUrl, "", "1.0", 1, map);
		if(result != null){
			try {
				new ProductJson<Object>();
				JSONObject demoJson = new JSONObject(result);
				int returnType =  demoJson.getInt("returnType");
				zanInfo.setState(returnType);
				// msg is read only for a returnType other than 1; if that key is missing,
				// getString throws and the empty catch leaves the state set but no message.
				if(returnType != 1){
					String msg = demoJson.getString("msg");
					zanInfo.setMsg(msg);
				}
			} catch (Exception e) {
			}
		}
		
		return zanInfo;
	}
	
	//购买门票
	public static OrderInfoR getOrderInfo(String visitTime,String receiverName,String receiverPhone,
			String ticketsStr){
		OrderInfoR orderInfoR = new OrderInfoR();
		// Reads returnType, data and msg as getGoodsInfoById does, but a successful booking is not
		// passed to setNormalObjectToApp.
		String temp = queryOrderInfoJson(visitTime, receiverName, receiverPhone, ticketsStr);
		if(temp != null){
			try {
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType =  demoJson.getString("returnType");
				String msg = "";
				if(returnType.equals("1")){
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>(){}.getType();
						OrderInfo orderInfo = json.toList(gson,type);
						if(orderInfo != null){
							orderInfoR.setOrderInfo(orderInfo);
						}
					}
				}
				
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType))
					orderInfoR.setCode(returnType);
				if(!TextUtils.isEmpty(msg))
					orderInfoR.setCodeMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderInfoR;
	}
	
	//获取门票购买结果JSON
	public static String queryOrderInfoJson(String visitTime,String receiverName,String receiverPhone,
			String ticketsStr){
		Map<String, Object> map=new HashMap<String, Object>();
		
		// visitTime and the receiver fields are filtered by emptiness, but ticketsStr bypasses the
		// map and goes to getResultNew as the extra argument whatever its value.
		if(!TextUtils.isEmpty(visitTime))
			map.put("visitTime", visitTime);
		if(!TextUtils.isEmpty(receiverName))
			map.put("receiverName", receiverName);
		if(!TextUtils.isEmpty(receiverPhone))
			map.put("receiverPhone", receiverPhone);
		return NetDataUtil.getResultNew("/scenic/book.htm", "", "1.0", 1, map, ticketsStr);
	}
	//获取酒店订单信息
	public static OrderInfoR getOrderInfo(long policyId,String checkinDate,String leaveDate,String checkinTime,
			String receiverName,String receiverPhone,int reserveNum,String customerNames){
		OrderInfoR orderInfoR = new OrderInfoR();
		// Parses the response the same way as the ticket overload and, like it, stores nothing
		// through setNormalObjectToApp; its leading long policyId sets it apart.
		String temp = queryOrderInfoJson(policyId, checkinDate, leaveDate, checkinTime, receiverName, receiverPhone, reserveNum, customerNames);
		if(temp != null){
			try {
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();
				JSONObject demoJson = new JSONObject(temp);
				String returnType =  demoJson.getString("returnType");
				String msg = "";
				if(returnType.equals("1")){
					String gson = demoJson.getString("data");
					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>(){}.getType();
						OrderInfo orderInfo = json.toList(gson,type);
						if(orderInfo != null){
							orderInfoR.setOrderInfo(orderInfo);
						}
					}
				}
				
				boolean is_msg = demoJson.has("msg");
				if (is_msg) {
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType))
					orderInfoR.setCode(returnType);
				if(!TextUtils.isEmpty(msg))
					orderInfoR.setCodeMsg(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return orderInfoR;
	}
	//获取酒店订房返回的JSON数据
	public static String queryOrderInfoJson(long policyId,String checkinDate,String leaveDate,String checkinTime,
			String receiverName,String receiverPhone,int reserveNum,String customerNames){
		Map<String, Object> map=new HashMap<String, Object>();
		
		// policyId and reserveNum are sent only when positive, e.g. policyId=5, reserveNum=0,
		// checkinTime="" sends policyId=5 and no room count or check-in time.
		if(policyId> 0)
			map.put("policyId", policyId);
		if(!TextUtils.isEmpty(checkinDate))
			map.put("checkinDate", checkinDate);
		if(!TextUtils.isEmpty(leaveDate))
			map.put("leaveDate", leaveDate);
		if(!TextUtils.isEmpty(checkinTime))
			map.put("checkinTime", checkinTime);
		if(!TextUtils.isEmpty(receiverName))
			map.put("receiverName", receiverName);
		if(!TextUtils.isEmpty(receiverPhone))
			map.put("receiverPhone", receiverPhone);
		if(reserveNum > 0)
			map.put("reserveNum", reserveNum);
		if(!TextUtils.isEmpty(customerNames))
			map.put("customerNames", customerNames);
		// Unlike the ticket booking, nothing goes outside the map; customerNames is an ordinary
		// parameter, sent only when non-empty.
		return NetDataUtil.getResultNew("/hotel/book_room.htm", "", "1.0", 1, map);
	}
}
