/*
 * Wraps the ticket endpoints: listing tickets, fetching one ticket's detail, and submitting a
 * booking. The list call follows the NewBaseResult pattern, turning the list string into
 * TicketSimple objects with error codes 1, 9, 6 or the server's code. The detail and booking calls
 * instead take the raw response string from NetDataUtil.getResultNew and read returnType, data and
 * msg from it with org.json. When returnType is "1", they store the wrapper through
 * NetDataUtil.setNormalObjectToApp under a key built from the id.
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

import yiwu.datastruct.TicketDetail;
import yiwu.datastruct.TicketSimple;
import yiwu.datastruct.order.OrderInfo;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.OrderInfoR;
import yiwu.datastruct.result.TicketR;
import yiwu.datastruct.result.TicketSimpleListResult;

public class TicketUtil {
	/**
	 * 门票列表
	 * 
	 * @param type
	 *            类型
	 * @param keyword
	 *            关键字
	 * @param target_page
	 *            请求的页码
	 * @param page_size
	 *            每页的数据量
	 * @param _sort
	 *            排序字段
	 * @return 门票列表
	 */
	public static List<TicketSimple> getTicketSimpleList(int type, String keyword,int target_page, int page_size, String _sort){
		
		// Returns only the list; paging and the error code are dropped.
		List<TicketSimple> ticketSimpleList = null;

		TicketSimpleListResult temp = getTicketSimpleListResultByType(type,keyword,target_page,page_size,_sort);
		if(temp != null){
			ticketSimpleList = temp.getTicketSimpleList();
		}    

		return ticketSimpleList;
	}
	
	public static TicketSimpleListResult getTicketSimpleListResultByType(int type, String keyword,int target_page, int page_size, String _sort)
	{

		TicketSimpleListResult ticketSimpleResult = new TicketSimpleListResult();
		// Each filter is sent only when it carries a value: positive numbers and non-empty
		// strings. A call with type 0, null keyword, page 0, size 0 and empty sort sends an empty
		// map.
		Map<String,Object> map=new HashMap<String,Object>();
		if(type > 0){
			map.put("type", type);
		}
		if(!TextUtils.isEmpty(keyword)){
			map.put("keyword", keyword);
		}
		if(target_page > 0){
			map.put("target_page", target_page);
		}
		if(page_size > 0){
			map.put("page_size", page_size);
		}
		if(!TextUtils.isEmpty(_sort)){
			map.put("_sort", _sort);
		}

		NewBaseResult baseResult = NetDataUtil.getNewBaseResult("/scenic/ticketlist.htm", "", "1.0", 1, map);

		if(baseResult.isValidate()){     //如果服务器处理正常并返回数据的
			String gson = baseResult.getList(); //门票列表 数据

			try{

				ProductJson<ArrayList<TicketSimple>> json = new ProductJson<ArrayList<TicketSimple>>();
				Type typeG = new TypeToken<ArrayList<TicketSimple>>() {}.getType();
				List<TicketSimple> ticketSimpleAL= json.toList(gson,typeG);  //转化

				if(ticketSimpleAL != null){
					ticketSimpleResult.setTicketSimpleList(ticketSimpleAL);

					ticketSimpleResult.setErrorCode(1);//正常

					ticketSimpleResult.setPageSize(baseResult.getPageSize());
					ticketSimpleResult.setTotalSize(baseResult.getTotalSize());
					ticketSimpleResult.setCurrentPage(baseResult.getCurrentPage());

					ticketSimpleResult.setHasNext(baseResult.isHasNext());
					ticketSimpleResult.setHasPre(baseResult.isHasPre());
					ticketSimpleResult.setTotalPage(baseResult.getTotalPage());
				}
				else{
					ticketSimpleResult.setErrorCode(9);
				}
			}catch(Exception e){
				e.printStackTrace();
				ticketSimpleResult.setErrorCode(6);
			}

		}else{
			ticketSimpleResult.setErrorCode(baseResult.getErrorCode());
		}

		return ticketSimpleResult;
	}
	
	
	//根据门票id和类型，返回门票详情
	public static String queryTicketByIdJson(long id,int refType) {
		
		// Both id and refType are always sent, with no range check.
		Map<String,Object> map=new HashMap<String,Object>();
    	map.put("id", id);
    	map.put("refType", refType);

    	return NetDataUtil.getResultNew("/scenic/ticketdetail.htm", "", "1.0", 1, map);
	}
	
	/**
	 * Never returns null. Code and message are set only if parsing gets that far: a missing
	 * returnType key throws JSONException, which is logged, and the TicketR is returned empty.
	 */
	public static TicketR getTicketRById(long id,int refType){
		
		TicketR ticketR = new TicketR();
		String temp = queryTicketByIdJson(id,refType);
		if(temp != null){

			try{
				ProductJson<TicketDetail> json = new ProductJson<TicketDetail>();

				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				// data is read only for returnType "1"; for any other code only the code and msg
				// are filled in.
				if(returnType.equals("1")){
					
					String gson = demoJson.getString("data"); //门票详情 数据

					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<TicketDetail>() {}.getType();
						// The TypeToken names the single class TicketDetail, so toList's result is
						// assigned to one object, not a list.
						TicketDetail ticketDetail= json.toList(gson,type);

						if(ticketDetail != null){
							ticketR.setTicketDetail(ticketDetail);
						}
					}
				}

				// msg is optional; when it is absent, codeMsg stays unset.
				boolean is_msg = (demoJson.has("msg"));
				if(is_msg){
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType)){
					ticketR.setCode(returnType);
				}
				if(!TextUtils.isEmpty(msg)){
					ticketR.setCodeMsg(msg);
				}
				if(returnType.equals("1")){
					// The stored key is built from id alone, e.g. id 42 gives "TicketR42"; refType
					// is not part of it.
					NetDataUtil.setNormalObjectToApp(ticketR,"TicketR"+id);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ticketR;
	}
	
	/**
	 * Null when the request failed, returnType was not "1", or data was empty.
	 */
	public static TicketDetail getTicket(long id,int refType){
		TicketDetail result = null;
		TicketR ticketR = getTicketRById(id,refType);
		if(ticketR != null){
			result = ticketR.getTicketDetail();
		}
		return result;
	}



	//门票预定-提交
	public static OrderInfoR getOrderInfo(int ticketId,int reserveNum,String visitTime,String realName,String phone) {

		// Mirrors getTicketRById and never returns null. The OrderInfoR is stored under
		// "OrderInfo" plus ticketId only when returnType is "1"; ticketId 7 gives "OrderInfo7".
		OrderInfoR orderInfoR = new OrderInfoR();
		String temp = queryOrderInfoJson(ticketId,reserveNum,visitTime,realName,phone);
		if(temp != null){

			try{
				ProductJson<OrderInfo> json = new ProductJson<OrderInfo>();

				JSONObject demoJson = new JSONObject(temp);

				String returnType = demoJson.getString("returnType");
				String msg = "";

				if(returnType.equals("1")){
					
					String gson = demoJson.getString("data"); //订单信息 数据

					if(!TextUtils.isEmpty(gson)){
						Type type = new TypeToken<OrderInfo>() {}.getType();
						OrderInfo orderInfo= json.toList(gson,type);

						if(orderInfo != null){
							orderInfoR.setOrderInfo(orderInfo);
						}
					}
				}

				boolean is_msg = (demoJson.has("msg"));
				if(is_msg){
					msg = demoJson.getString("msg");
				}
				if(!TextUtils.isEmpty(returnType)){
					orderInfoR.setCode(returnType);
				}
				if(!TextUtils.isEmpty(msg)){
					orderInfoR.setCodeMsg(msg);
				}
				if(returnType.equals("1")){
					NetDataUtil.setNormalObjectToApp(orderInfoR,"OrderInfo"+ticketId);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return orderInfoR;
}
	
	
	
	
	public static String queryOrderInfoJson(int ticketId,int reserveNum,String visitTime,String realName,String phone) {
		
		Map<String,Object> map=new HashMap<String,Object>();
    	// ticketId and reserveNum are always sent, even when zero; visitTime, realName and phone
    	// are sent only when non-empty.
    	map.put("ticketId", ticketId);
    	map.put("reserveNum", reserveNum);
    	if(!TextUtils.isEmpty(visitTime)){
    		map.put("visitTime", visitTime);
    	}
    	if(!TextUtils.isEmpty(realName)){
			map.put("realName", realName);
		}
    	if(!TextUtils.isEmpty(phone)){
			map.put("phone", phone);
		}

    	return NetDataUtil.getResultNew("/scenic/book.htm", "", "1.0", 1, map);
	}
	
}
