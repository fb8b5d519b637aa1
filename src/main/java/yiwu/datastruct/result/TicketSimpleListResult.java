/*
 * Holds one page of TicketSimple items beside the error code and paging fields of NewBaseResult.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.TicketSimple;

/**
 * One page of tickets.
 */
public class TicketSimpleListResult extends NewBaseResult {
	/**
	 * Stored as given, without a copy or a check.
	 */
	private List<TicketSimple> ticketSimpleList;

	public List<TicketSimple> getTicketSimpleList() {
		return ticketSimpleList;
	}

	public void setTicketSimpleList(List<TicketSimple> ticketSimpleList) {
		this.ticketSimpleList = ticketSimpleList;
	}
}
