package yiwu.datastruct.hotel;

import java.io.Serializable;

/**
 * 客房预订：the reservation the server made for a room booking. HotelUtil caches it with
 * ObjectOutputStream, hence Serializable.
 */
public class RoomReserve implements Serializable {
	private static final long serialVersionUID = 1110280987415787012L;
	private long id;
	// 入住人
	private String realName;
	// 单价、总价
	private double sellPrice;
	private double totalPrice;

	public long getId() {
		return id;
	}

	public String getRealName() {
		return realName;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

}
