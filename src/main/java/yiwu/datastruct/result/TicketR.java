/*
 * Wraps one TicketDetail in a BaseR result, so the detail travels with whatever BaseR adds.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.TicketDetail;

/**
 * One ticket in detail.
 */
public class TicketR extends BaseR {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setTicketDetail runs.
	 */
	private TicketDetail ticketDetail;

	public TicketDetail getTicketDetail() {
		return ticketDetail;
	}

	public void setTicketDetail(TicketDetail ticketDetail) {
		this.ticketDetail = ticketDetail;
	}
}
