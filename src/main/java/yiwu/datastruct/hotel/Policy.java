package yiwu.datastruct.hotel;

import java.io.Serializable;

/**
 * 价格政策 of a room type. Held by FangXing, which is Serializable, so this is too.
 */
public class Policy implements Serializable {
	private static final long serialVersionUID = 1110280987415787010L;
	private long id;
	/**
	 * 一周七天的价格，冒号分隔，周一在前，如 "200:200:200:200:220:260:260".
	 */
	private String prices;
	// 0 无早, 1 单早, 2 双早
	private int breakfast;
	// 原价、卖价
	private double srcPrice;
	private double sellerPrice;
	// 限时立减说明
	private String gift;
	private String remark;

	public long getId() {
		return id;
	}

	public String getPrices() {
		return prices;
	}

	public int getBreakfast() {
		return breakfast;
	}

	public double getSrcPrice() {
		return srcPrice;
	}

	public double getSellerPrice() {
		return sellerPrice;
	}

	public String getGift() {
		return gift;
	}

	public String getRemark() {
		return remark;
	}

}
