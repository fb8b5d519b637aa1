/*
 * Describes one order as the order screens show it: number, seller and contact, receiver, the
 * status text for each side, the amount due, its item lines and the visit time for tickets. Only
 * the amount due has a setter, so a screen can overwrite it while everything else stays as
 * received.
 */
package yiwu.datastruct.order;

import java.io.Serializable;
import java.util.List;

/**
 * 订单。Passed between the order screens in Intents and cached inside OrderInfoR, hence
 * Serializable.
 */
public class OrderInfo implements Serializable {

	/**
	 * Fixed version number, so cached and Intent copies read back into this class.
	 */
	private static final long serialVersionUID = 1110280987415786999L;
	/**
	 * An int, while most other ids in these types are longs.
	 */
	private int id;
	private String orderNo;// 订单号
	private String refSellerName;// 商家名称
	private String sellerTel;// 商家电话
	private String receiverName;// 收货人/入住人
	private String receiverPhone;
	/**
	 * Status is text for display, one string per side, not a code to compare.
	 */
	private String statusToBuyer;// 买家看到的状态
	private String statusToSeller;// 卖家看到的状态
	private double needMoney;// 应付金额
	/**
	 * The getter returns this list itself, so changes made through it change the order; the list
	 * may be null when the order has no lines.
	 */
	private List<OrderDetail> detailList;
	private String visitTime;// 游玩时间（门票）

	public int getId() {
		return id;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getRefSellerName() {
		return refSellerName;
	}
	public String getSellerTel() {
		return sellerTel;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public String getReceiverPhone() {
		return receiverPhone;
	}
	public String getStatusToBuyer() {
		return statusToBuyer;
	}
	public String getStatusToSeller() {
		return statusToSeller;
	}
	public double getNeedMoney() {
		return needMoney;
	}
	/**
	 * The only setter in the class.
	 */
	public void setNeedMoney(double needMoney) {
		this.needMoney = needMoney;
	}
	public List<OrderDetail> getDetailList() {
		return detailList;
	}
	public String getVisitTime() {
		return visitTime;
	}

}
