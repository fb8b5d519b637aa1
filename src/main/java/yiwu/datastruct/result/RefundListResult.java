/*
 * Holds one page of refunds next to the error code and paging fields of NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.Refund;

/**
 * One page of refunds.
 */
public class RefundListResult extends NewBaseResult {
	private List<Refund> refundList;

	public List<Refund> getRefundList() {
		return refundList;
	}

	public void setRefundList(List<Refund> refundList) {
		this.refundList = refundList;
	}
}
