/*
 * Adds a list of Advertisement to the fields BaseR supplies. The setter stores the list as given
 * and the getter returns that same list, with no copy either way.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import java.util.List;

import yiwu.datastruct.Advertisement;

/**
 * The advertisements of one position, with the old answer's code and counts.
 */
public class AdvertisementR extends BaseR {
	/**
	 * BaseR types are cached, so this number keeps stored copies readable.
	 */
	private static final long serialVersionUID = 1L;
	private List<Advertisement> advertisementList;

	public List<Advertisement> getAdvertisementList() {
		return advertisementList;
	}

	public void setAdvertisementList(List<Advertisement> advertisementList) {
		this.advertisementList = advertisementList;
	}
}
