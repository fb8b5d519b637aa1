/*
 * Holds one page of reservations next to the error code and paging fields inherited from
 * NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.Reserve;

/**
 * One page of reservations.
 */
public class ReserveListResult extends NewBaseResult {
	private List<Reserve> reserveList;

	public List<Reserve> getReserveList() {
		return reserveList;
	}

	public void setReserveList(List<Reserve> reserveList) {
		this.reserveList = reserveList;
	}
}
