/*
 * Wraps one OrderInfo on top of BaseR's fields. The setter and getter pass the same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.order.OrderInfo;

/**
 * One order.
 */
public class OrderInfoR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private OrderInfo orderInfo;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
}
