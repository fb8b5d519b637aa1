/*
 * Carries the booking choices from a detail screen to the order form. A room booking fills the
 * product and policy ids, unit price, room name, day count, dates, guest name and hotel name and
 * phone. A goods purchase puts its item in myObject. The object is serialized as a whole, so every
 * field, including whatever myObject holds, must be serializable.
 */
package yiwu.datastruct.order;

import java.io.Serializable;
import java.util.Date;

/**
 * 进入填写订单界面时带过去的预订数据（Intent extra "order" / "orderData"）。
 * Rooms fill the product, policy, price, dates and hotel fields; goods set only myObject.
 */
public class OrderData implements Serializable {

	/**
	 * Fixed, so the object read out of the Intent matches the class that wrote it.
	 */
	private static final long serialVersionUID = 1110280987415786997L;
	private long productId;// 房型ID
	private long policyId;// 价格政策ID
	/**
	 * A double, so amounts derived from it can carry binary rounding when printed without
	 * formatting.
	 */
	private double unitPrice;// 单价
	private String productAttribute;// 房型名称
	/**
	 * Has a setter but no getter.
	 */
	private int count;// 天数
	/**
	 * Both dates are kept and returned as the same Date instances, so a caller that changes a Date
	 * it holds also changes this booking's date.
	 */
	private Date startDate;
	private Date endDate;
	private String userName;// 入住人
	private String name;// 酒店名
	private String phone;// 酒店电话
	/**
	 * The goods being bought; it must itself be Serializable to travel in the Intent.
	 */
	private Object myObject;

	public long getProductId() {
		return productId;
	}
	public void setProductId(long productId) {
		this.productId = productId;
	}
	public long getPolicyId() {
		return policyId;
	}
	public void setPolicyId(long policyId) {
		this.policyId = policyId;
	}
	public double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(double unitPrice) {
		this.unitPrice = unitPrice;
	}
	public String getProductAttribute() {
		return productAttribute;
	}
	public void setProductAttribute(String productAttribute) {
		this.productAttribute = productAttribute;
	}
	/**
	 * Only a setter exists, so the count leaves this object only by serialization.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	public Date getStartDate() {
		return startDate;
	}
	/**
	 * Stores the caller's Date itself rather than a copy.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Returns a plain Object, so the reader must cast it to the goods type it expects.
	 */
	public Object getMyObject() {
		return myObject;
	}
	public void setMyObject(Object myObject) {
		this.myObject = myObject;
	}

}
