package yiwu.datastruct.hotel;

import yiwu.datastruct.order.OrderInfo;

/**
 * 预订支付：the reply to a pay request for a reservation, the chosen way of paying and the order it
 * made.
 */
public class BookPay {
	// 1 前台支付, 2 在线支付
	private int payType;
	private OrderInfo orderInfo;

	public int getPayType() {
		return payType;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

}
