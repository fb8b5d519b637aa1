/*
 * Holds one page of vouchers beside the error code and paging fields of NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.Voucher;

/**
 * One page of vouchers.
 */
public class VoucherListResult extends NewBaseResult {
	private List<Voucher> voucherList;

	public List<Voucher> getVoucherList() {
		return voucherList;
	}

	public void setVoucherList(List<Voucher> voucherList) {
		this.voucherList = voucherList;
	}
}
