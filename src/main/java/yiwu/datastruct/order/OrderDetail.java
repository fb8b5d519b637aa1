/*
 * Describes one line of an order: the item name, the price it was sold at and how many were
 * bought, all read-only through getters.
 */
package yiwu.datastruct.order;

import java.io.Serializable;

/**
 * 订单明细：一项商品（房型、套餐、门票）及其成交价与数量
 */
public class OrderDetail implements Serializable {

	/**
	 * Fixed, so orders holding these lines still deserialize from Intents and the cache.
	 */
	private static final long serialVersionUID = 1110280987415786998L;
	private String refName;// 商品名称
	private double donePrice;// 成交价
	private int buyNum;// 购买数量

	public String getRefName() {
		return refName;
	}
	public double getDonePrice() {
		return donePrice;
	}
	public int getBuyNum() {
		return buyNum;
	}

}
