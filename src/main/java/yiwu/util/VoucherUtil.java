/*
 * Fetches a page of vouchers from /order/my_voucher.htm and converts it into a VoucherListResult.
 * getVoucherList calls getVoucherListResult and keeps only the list. The result method builds the
 * parameter map, calls NetDataUtil.getNewBaseResult, parses the list JSON through ProductJson with
 * a Gson type token, and copies the paging data. Its flow and error codes match the travel-note
 * list call.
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

import yiwu.datastruct.order.Voucher;
import yiwu.datastruct.result.NewBaseResult;
import yiwu.datastruct.result.VoucherListResult;

/**
 * 
 * 优惠卷帮助工具类
 * 
 * 
 */
public class VoucherUtil {

	/**
	 * 得到优惠卷的简介
	 * 
	 * @param target_page
	 * @param page_size
	 * @param _sort
	 * @return 优惠卷列表
	 */
	public static List<Voucher> getVoucherList(int target_page, int page_size,
			String _sort) {
		// Null unless the result holds a list, which happens only after a successful parse. Use
		// getVoucherListResult to see the error code.
		List<Voucher> voucherList = null;
		VoucherListResult temp = getVoucherListResult(target_page, page_size,
				_sort);
		if (temp != null) {
			voucherList = temp.getVoucherList();
		}
		return voucherList;
	}

	/**
	 * 得到优惠券信息
	 */
	public static VoucherListResult getVoucherListResult(int target_page,
			int page_size, String _sort) {
		VoucherListResult voucherResult = new VoucherListResult();
		List<Voucher> voucherAL = null;
		// An empty _sort and page values of zero or less are left out of the request.
		Map<String, Object> map = new HashMap<String, Object>();
		if (!TextUtils.isEmpty(_sort))
			map.put("_sort", _sort);
		if (target_page > 0)
			map.put("target_page", target_page);
		if (page_size > 0)
			map.put("page_size", page_size);
		NewBaseResult baseResult = NetDataUtil.getNewBaseResult(
				"/order/my_voucher.htm", "", "1.0", 1, map);
		// returnType is copied and logged before the validity check, so it reaches the caller on
		// failure too.
		String returnType = baseResult.getReturnType();
		if (!TextUtils.isEmpty(returnType)) {
			voucherResult.setReturnType(returnType);
			MyLog.i("0512" + ":" + returnType);
		}
		// Error codes: 1 after a successful parse, 9 when the parser returns null, 6 when it
		// throws, otherwise the server result's code.
		if (baseResult.isValidate()) {
			String gson = baseResult.getList();
			try {
				ProductJson<ArrayList<Voucher>> json = new ProductJson<ArrayList<Voucher>>();
				// The anonymous TypeToken subclass keeps ArrayList<Voucher> at runtime so elements
				// come out as Voucher.
				Type typeG = new TypeToken<ArrayList<Voucher>>() {
				}.getType();
				voucherAL = json.toList(gson, typeG);
				if (voucherAL != null) {
					voucherResult.setVoucherList(voucherAL);
					voucherResult.setErrorCode(1);
					// Paging fields are copied only on success and stay at their defaults
					// otherwise.
					voucherResult.setPageSize(baseResult.getPageSize());
					voucherResult.setTotalSize(baseResult.getTotalSize());
					voucherResult.setCurrentPage(baseResult.getCurrentPage());
					voucherResult.setHasNext(baseResult.isHasNext());
					voucherResult.setHasPre(baseResult.isHasPre());
					voucherResult.setTotalPage(baseResult.getTotalPage());
				} else
					voucherResult.setErrorCode(9);

			} catch (Exception e) {
				e.printStackTrace();
				voucherResult.setErrorCode(6);
			}
		} else
			voucherResult.setErrorCode(baseResult.getErrorCode());
		return voucherResult;
	}
}
