/*
 * A ticket booking line that pairs a ticket id with the number of tickets to reserve. Both have
 * setters, so the booking screen can build or change the lines before they are serialized.
 */
package yiwu.datastruct.order;

import java.io.Serializable;

/**
 * 门票预订明细：一种门票及其张数
 */
public class ScenicBookItem implements Serializable {

	/**
	 * Fixed version number for serialized copies.
	 */
	private static final long serialVersionUID = 1110280987415786995L;
	private long ticketId;
	/**
	 * A plain int with no range check; it is 0 until set.
	 */
	private int reserveNum;

	public long getTicketId() {
		return ticketId;
	}
	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}
	public int getReserveNum() {
		return reserveNum;
	}
	public void setReserveNum(int reserveNum) {
		this.reserveNum = reserveNum;
	}

}
