/*
 * Fetches one page of order status records from the server and maps the reply onto an
 * OrderStatusListResult, following the same steps as the order list query.
 * getOrderStatusListResult builds the request map, calls NetDataUtil.getNewBaseResult and parses
 * the list text with ProductJson. getOrderStatusList keeps only the parsed records.
 */
package yiwu.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalnovio.mapview.ProductJson;
import com.dalnovio.util.MyLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.datastruct.order.OrderStatus;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.OrderStatusListResult;

//关于订单状态列表
public class OrderStatusUtil {


	public static List<OrderStatus> getOrderStatusList(String startTime,String endTime,int target_page,int page_size,String _sort){
		List<OrderStatus> orderStatusList = null;
		OrderStatusListResult temp = getOrderStatusListResult(startTime, endTime,
				target_page, page_size,_sort);
		if (temp != null) {
			orderStatusList = temp.getOrderStatusList();
		}
		return orderStatusList;		
	}
	
	
	/**
	 * Only non-empty times and sort text and positive page numbers are sent; a call with empty
	 * times, page 1 and size 20 sends just target_page=1 and page_size=20.
	 */
	public static OrderStatusListResult getOrderStatusListResult(String startTime,String endTime,int target_page,int page_size,String _sort){

		OrderStatusListResult orderStatusResult = new OrderStatusListResult(); //返回的结果信息
		Map<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(startTime)){
			map.put("startTime", startTime);
		}
		if(!TextUtils.isEmpty(endTime)){
			map.put("endTime", endTime);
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
		
		NewBaseResult baseResult =  NetDataUtil.getNewBaseResult("/order/my_order_status.htm", "", "1.0", 1, map);
		
		// Stored before the validity check so callers can read the server status even when parsing
		// is skipped.
		String returnType = baseResult.getReturnType();	 //返回的状态值
		if (!TextUtils.isEmpty(returnType)) {
			orderStatusResult.setReturnType(returnType);
			MyLog.i("0512:" + returnType);
		}
		
		// The error code records the path taken: 1 with the list and paging fields copied, 9 when
		// parsing gave null, 6 when parsing threw, otherwise the server's own code.
		if(baseResult.isValidate()){
			String gson = baseResult.getList();
			try{
				ProductJson<ArrayList<OrderStatus>> json = new ProductJson<ArrayList<OrderStatus>>();
				// The TypeToken subclass keeps the OrderStatus element type at run time so the
				// parser builds typed records.
				Type typeG = new TypeToken<ArrayList<OrderStatus>>(){}.getType();
				List<OrderStatus> orderStatusAL = json.toList(gson,typeG);
				if(orderStatusAL!=null){
					orderStatusResult.setOrderStatusList(orderStatusAL);
					orderStatusResult.setErrorCode(1);	
					orderStatusResult.setPageSize(baseResult.getPageSize());
					orderStatusResult.setTotalSize(baseResult.getTotalSize());
					orderStatusResult.setCurrentPage(baseResult.getCurrentPage());
					orderStatusResult.setHasNext(baseResult.isHasNext());
					orderStatusResult.setHasPre(baseResult.isHasPre());
					orderStatusResult.setTotalPage(baseResult.getTotalPage());
				}else{
					
					orderStatusResult.setErrorCode(9);
				}
				
			}catch(Exception e2){
				e2.printStackTrace();
				orderStatusResult.setErrorCode(6);
				
			}
		}else{
			orderStatusResult.setErrorCode(baseResult.getErrorCode());
			
		}
		return orderStatusResult;
	}
}
