package yiwu.datastruct.hotel;

import java.io.Serializable;

/**
 * 预订价格：the price the server works out for a room booking (policy, dates and number of rooms).
 * Cached inside PriceInfoR with ObjectOutputStream, hence Serializable.
 */
public class PriceInfo implements Serializable {
	private static final long serialVersionUID = 1110280987415787011L;
	// 总价（元）
	private int totalPrice;

	public int getTotalPrice() {
		return totalPrice;
	}

}
