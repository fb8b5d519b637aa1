/*
 * Bundles a checked hotel order with the stay's day count, contact phone, arrival and leaving
 * dates, and the hour the room is held until. One screen fills it through the setters and the next
 * screen reads it back.
 */
package yiwu.datastruct.my;

import java.io.Serializable;

import yiwu.datastruct.order.OrderInfo;

/**
 * A checked hotel order and the booking details shown with it, handed from ActivityCheckOrder to
 * ActivityOrderPayWays in a Bundle, hence Serializable.
 */
public class MyBeanThree implements Serializable {
	/**
	 * Fixed version number, so the object read back from the Bundle matches the class that wrote
	 * it.
	 */
	private static final long serialVersionUID = 1110280987415787021L;
	/**
	 * The order as the server returned it; the other fields add what the booking form collected.
	 */
	private OrderInfo orderInfo;
	// 入住天数
	private long days;
	// 联系电话
	private String phone;
	// 入住日期、离店日期
	private String startDate;
	/**
	 * Dates are kept as already-formatted strings, so the next screen shows them without parsing.
	 */
	private String endDate;
	// 房间保留到入住当天的几点
	private int checkinTime;

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Days can be set but has no getter.
	 */
	public void setDays(long days) {
		this.days = days;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public int getCheckinTime() {
		return checkinTime;
	}

	/**
	 * An hour of the arrival day: 18 means the room is held until 18:00.
	 */
	public void setCheckinTime(int checkinTime) {
		this.checkinTime = checkinTime;
	}

}
