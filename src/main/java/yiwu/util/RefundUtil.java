/*
 * Fetches one page of the user's refunds from the order endpoint and turns the reply into a
 * RefundListResult. getRefundListResult builds the query, calls NetDataUtil, parses the JSON list
 * and copies the paging fields. getRefundList is a thin wrapper that keeps only the list.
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

import yiwu.datastruct.order.Refund;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.RefundListResult;

public class RefundUtil {

	/**
	 * Returns only the parsed list, dropping error code and paging; callers that must tell an
	 * empty page from a failure should use getRefundListResult.
	 */
	public static List<Refund> getRefundList(int target_page,
			int page_size,String _sort) {
		List<Refund> refundList = null;
		RefundListResult temp = getRefundListResult(target_page, page_size,_sort);
		if (temp != null) {
			refundList = temp.getRefundList();
		}
		return refundList;
	}

	public static RefundListResult getRefundListResult(int target_page,
			int page_size,String _sort) {
		
		// A fresh result is created each call and is what this method returns on every path shown,
		// with its error code set on each branch.
		RefundListResult refundResult = new RefundListResult();
		Map<String, Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(_sort)){//排序
			map.put("_sort", _sort);
		}
		// Non-positive paging values are left out so the server uses its defaults; for example
		// target_page 0 with page_size 20 sends only page_size=20.
		if (target_page > 0) {// 搜索的目标页
			map.put("target_page", target_page);
		}
		if (page_size > 0) {// 页大小
			map.put("page_size", page_size);
		}
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/order/my_refund.htm", "", "1.0",
				1, map);
		
		// The server's returnType is copied even when the call is not valid, so callers can
		// inspect it on failure.
		String returnType = baseResult.getReturnType();		
		if (!TextUtils.isEmpty(returnType)) {
			refundResult.setReturnType(returnType);
			MyLog.i("0512:"+returnType);
		}
		
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Refund>> json = new ProductJson<ArrayList<Refund>>();
				Type typeG = new TypeToken<ArrayList<Refund>>() {
				}.getType();
				// The raw list string is parsed as an ArrayList of Refund; the TypeToken carries
				// the generic element type that a plain class literal would lose.
				List<Refund> refundAL = json.toList(gson, typeG);
				if (refundAL != null) {// 有list数据
					refundResult.setRefundList(refundAL);
					refundResult.setErrorCode(1);//code成功
					
					// 列表总页 总数等
					refundResult.setPageSize(baseResult.getPageSize());
					refundResult.setTotalSize(baseResult.getTotalSize());
					refundResult.setCurrentPage(baseResult.getCurrentPage());
					refundResult.setHasNext(baseResult.isHasNext());
					refundResult.setHasPre(baseResult.isHasPre());
					refundResult.setTotalPage(baseResult.getTotalPage());

				} else {// 缺失list数据
					refundResult.setErrorCode(9);//code缺少list数据
				}
			} catch (Exception e) {
				e.printStackTrace();
				refundResult.setErrorCode(6);//code错误
			}
		} else {
			// When the base call is not valid its own error code is passed through unchanged.
			refundResult.setErrorCode(baseResult.getErrorCode());
		}
		return refundResult;
	}

}
