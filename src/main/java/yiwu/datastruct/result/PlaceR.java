/*
 * Adds a list of Place to the fields BaseR supplies. The setter and getter pass the same list
 * object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.Place;

/**
 * The places near a position, with the old answer's code and counts.
 */
public class PlaceR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private List<Place> placeList;

	public List<Place> getPlaceList() {
		return placeList;
	}

	public void setPlaceList(List<Place> placeList) {
		this.placeList = placeList;
	}
}
