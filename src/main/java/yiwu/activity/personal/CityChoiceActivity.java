/*
 * Fills three chained spinners from the server, each loaded on a background task whose
 * onPostExecute swaps in a new adapter. onCreate starts the province load. Setting a non-empty
 * adapter makes the spinner select its first entry, and that selection starts the next level's
 * load. The chain runs province to city to county. provinceList and cityList are the state shared
 * between the tasks and the listeners: a spinner position indexes straight into them. 完成 reads the
 * three selected names and returns them, and does not wait for any load still running.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.sys.AreaSimple;
import yiwu.datastruct.sys.CitySimple;
import yiwu.datastruct.sys.ProvinceSimple;
import yiwu.util.SysUtil;

/**
 * 选择地区 for PersonalModify: province, city and county in three spinners, each filled from the
 * server once the one above it is chosen. 完成 hands the three names back as "proName",
 * "cityname" and "homeTownName" with result code 5; back closes with no change.
 */
public class CityChoiceActivity extends Activity {
	/** The result code PersonalModify acts on. */
	public static final int RESULT_CITY = 5;

	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner countySpinner;

	/**
	 * Holds the provinces in the same order as the province spinner's names, so a selected
	 * position is an index here. Each load replaces it whole, and after a load it is never null.
	 */
	private List<ProvinceSimple> provinceList = new ArrayList<ProvinceSimple>();
	/**
	 * Holds the cities in the same order as the city spinner's names. GetCityData replaces it each
	 * time a province is chosen.
	 */
	private List<CitySimple> cityList = new ArrayList<CitySimple>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citychoice);

		provinceSpinner = (Spinner) findViewById(R.id.province_spinner);
		citySpinner = (Spinner) findViewById(R.id.city_spinner);
		countySpinner = (Spinner) findViewById(R.id.county_spinner);

		// Choosing a province loads its cities; choosing a city loads its counties.
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position comes from an adapter built from provinceList in the same order, so
				// this lookup lines up with the name the user sees.
				new GetCityData().execute(provinceList.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The city id picked here starts the county load. There is no county list to
				// index, because counties are only shown by name.
				new GetAreaData().execute(cityList.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnChoice();
			}
		});

		// Starts the chain. When the provinces arrive, the first one is selected automatically,
		// which loads its cities, and the first city in turn loads its counties.
		new GetProvinceData().execute();
	}

	/**
	 * A spinner with nothing in it gives null; PersonalModify reads a missing name as "".
	 */
	private void returnChoice() {
		Intent data = new Intent();
		// The spinners only ever hold the plain name strings built by setNames, so the cast to
		// String holds.
		data.putExtra("proName", (String) provinceSpinner.getSelectedItem());
		data.putExtra("cityname", (String) citySpinner.getSelectedItem());
		data.putExtra("homeTownName", (String) countySpinner.getSelectedItem());
		// Uses RESULT_CITY rather than RESULT_OK, because the caller checks for code 5.
		setResult(RESULT_CITY, data);
		finish();
	}

	/**
	 * Gives the spinner a fresh adapter over names. With an empty list the spinner has no
	 * selection and getSelectedItem returns null.
	 */
	private void setNames(Spinner spinner, List<String> names) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	class GetProvinceData extends AsyncTask<Void, Void, List<ProvinceSimple>> {
		@Override
		protected List<ProvinceSimple> doInBackground(Void... params) {
			return SysUtil.getProvinceSimpleList();
		}

		@Override
		protected void onPostExecute(List<ProvinceSimple> result) {
			// A null server result becomes an empty list, so the spinner shows nothing and the
			// listener never indexes into a null list.
			provinceList = result != null ? result : new ArrayList<ProvinceSimple>();
			List<String> names = new ArrayList<String>();
			for (ProvinceSimple obj : provinceList) {
				names.add(obj.getName());
			}
			setNames(provinceSpinner, names);
		}
	}

	/**
	 * The counties of the previous city are cleared along with it; choosing the first new city
	 * loads the new ones.
	 */
	class GetCityData extends AsyncTask<Long, Void, List<CitySimple>> {
		@Override
		protected List<CitySimple> doInBackground(Long... params) {
			return SysUtil.getCitySimpleList(params[0]);
		}

		@Override
		protected void onPostExecute(List<CitySimple> result) {
			cityList = result != null ? result : new ArrayList<CitySimple>();
			List<String> names = new ArrayList<String>();
			for (CitySimple obj : cityList) {
				names.add(obj.getName());
			}
			// Clears the counties before the cities are set. The stale county names of the
			// previous province then never sit under the new city list while GetAreaData is still
			// running.
			setNames(countySpinner, new ArrayList<String>());
			setNames(citySpinner, names);
		}
	}

	class GetAreaData extends AsyncTask<Long, Void, List<AreaSimple>> {
		@Override
		protected List<AreaSimple> doInBackground(Long... params) {
			return SysUtil.getAreaSimpleList(params[0]);
		}

		@Override
		protected void onPostExecute(List<AreaSimple> result) {
			// Only the names are kept, and a null result leaves the county spinner empty.
			List<String> names = new ArrayList<String>();
			if (result != null) {
				for (AreaSimple obj : result) {
					names.add(obj.getName());
				}
			}
			setNames(countySpinner, names);
		}
	}
}
