/*
 * Fills the map activity's point list on a worker thread, then asks the activity to refresh its
 * UI. doInBackground builds a HashSet of MapCommonData entries with fixed coordinates, names,
 * prices and HotelType keys. It copies the set into a list held by a SoftReference in softAllItem
 * and clears allItemList. onPostExecute then calls updateUI on the UI thread, so updateUI sees
 * softAllItem already set.
 */
package yiwu.task.map;

import android.os.AsyncTask;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;

import yiwu.activity.map.BMapMainActivity;
import yiwu.datastruct.map.MapCommonData;
import yiwu.util.PlaceUtil;

public class LoadAllSecnic extends AsyncTask<Void, Void, Void> {

	private final BMapMainActivity bMapMainActivity;

	public LoadAllSecnic(BMapMainActivity bMapMainActivity) {
		this.bMapMainActivity = bMapMainActivity;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// allItemList is assigned on the worker thread and set back to null at the end, so other
		// code reading it during the run may see a partly filled set or null.
		bMapMainActivity.allItemList = new HashSet<MapCommonData>();
		PlaceUtil.getPlaceALById(null, null, 0, 0);
		MapCommonData data = new MapCommonData();
		data.setLatitude(30.25194549560547);
		data.setLongitude(120.0391845703125);
		data.setPrice(300.0);
		data.setName("横店万豪大酒店");
		data.setType(HotelType.HIGH_GRADE.getKey());
		bMapMainActivity.allItemList.add(data);

		data = new MapCommonData();
		data.setLatitude(30.258346557617188);
		data.setLongitude(120.0451889038086);
		data.setName("东磁大厦3");
		data.setPrice(400.0);
		data.setType(HotelType.HIGH_GRADE.getKey());
		bMapMainActivity.allItemList.add(data);

		data = new MapCommonData();
		data.setLatitude(30.2613468170166);
		data.setLongitude(120.05018615722656);
		data.setName("东磁大厦2");
		data.setPrice(230.0);
		data.setType(HotelType.HIGH_GRADE.getKey());
		bMapMainActivity.allItemList.add(data);

		data = new MapCommonData();
		data.setLatitude(30.28534698486328);
		data.setLongitude(120.06018829345703);
		data.setType(HotelType.LUXURY.getKey());
		data.setName("东磁大厦4");
		data.setPrice(430.0);
		bMapMainActivity.allItemList.add(data);

		data = new MapCommonData();
		data.setLatitude(30.26534652709961);
		data.setLongitude(120.065185546875);
		data.setName("东磁大厦5");
		data.setPrice(20.0);
		data.setType(HotelType.ECONOMY.getKey());
		bMapMainActivity.allItemList.add(data);

		data = new MapCommonData();
		data.setLatitude(30.275346755981445);
		data.setLongitude(120.07218933105469);
		data.setName("东磁大厦6");
		data.setPrice(600.0);
		data.setType(HotelType.ECONOMY.getKey());
		bMapMainActivity.allItemList.add(data);

		// The copy comes from a HashSet, so list order follows hash order, not insertion order.
		// The garbage collector may clear the soft reference under memory pressure, so readers of
		// softAllItem must handle get() returning null.
		bMapMainActivity.softAllItem = new SoftReference<>(
				new ArrayList<>(bMapMainActivity.allItemList));

		bMapMainActivity.allItemList = null;
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		bMapMainActivity.updateUI();
	}

	/**
	 * Keys are strings, so ALL fits beside the numeric grades; setType receives getKey(), not the
	 * label.
	 */
	public enum HotelType {
		LUXURY("5", "奢华"), HIGH_GRADE("4", "高档"), COMFORT("3", "舒适"), ECONOMY(
				"2", "经济"), ALL("ALL", "全部");

		String label;
		String key;

		HotelType(String key, String lb) {
			label = lb;
			this.key = key;
		}

		public String getLabel() {
			return label;
		}

		public String getKey() {
			return key;
		}
	}
}
