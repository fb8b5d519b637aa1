/*
 * Holds one page of TravelNoteSimple items beside the error code and paging fields that
 * NewBaseResult supplies.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.travelnote.TravelNoteSimple;

/**
 * One page of travel notes.
 */
public class TravelNoteSimpleListResult extends NewBaseResult {
	/**
	 * Null until setTravelNoteSimpleList runs.
	 */
	private List<TravelNoteSimple> travelNoteSimpleList;

	public List<TravelNoteSimple> getTravelNoteSimpleList() {
		return travelNoteSimpleList;
	}

	public void setTravelNoteSimpleList(List<TravelNoteSimple> travelNoteSimpleList) {
		this.travelNoteSimpleList = travelNoteSimpleList;
	}
}
