/*
 * A BaseR subclass that can carry a single Tourist, a list of them, or both. Each field is null
 * until its setter runs.
 */
package yiwu.result;

import com.dalnovio.mapview.BaseR;

import java.util.ArrayList;

import yiwu.datastruct.Tourist;

/**
 * @Title: 游人R
 */
public class TouristR extends BaseR {
	private static final long serialVersionUID = -4652639555673833438L;
	private Tourist tourist;
	private ArrayList<Tourist> touristAL;

	public Tourist getTourist() {
		return tourist;
	}

	public void setTourist(Tourist tourist) {
		this.tourist = tourist;
	}

	public ArrayList<Tourist> getTouristAL() {
		return touristAL;
	}

	/**
	 * The list is stored by reference, so later changes the caller makes to it show through
	 * getTouristAL.
	 */
	public void setTouristaAL(ArrayList<Tourist> touristAL) {
		this.touristAL = touristAL;
	}
}
