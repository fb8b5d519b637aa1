/*
 * Adds the parsed OrderStatus list to the NewBaseResult paging fields. The setter and getter pass
 * the same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.order.OrderStatus;

/**
 * The status history of an order.
 */
public class OrderStatusListResult extends NewBaseResult {
	/**
	 * Null until a caller sets the parsed list.
	 */
	private List<OrderStatus> orderStatusList;

	public List<OrderStatus> getOrderStatusList() {
		return orderStatusList;
	}

	public void setOrderStatusList(List<OrderStatus> orderStatusList) {
		this.orderStatusList = orderStatusList;
	}
}
