/*
 * Adds the parsed OrderInfo list to the NewBaseResult paging fields. The list object passes
 * through as is.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.OrderInfo;

/**
 * One page of orders.
 */
public class OrderInfoListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<OrderInfo> orderInfoList;

	public List<OrderInfo> getOrderInfoList() {
		return orderInfoList;
	}

	public void setOrderInfoList(List<OrderInfo> orderInfoList) {
		this.orderInfoList = orderInfoList;
	}
}
