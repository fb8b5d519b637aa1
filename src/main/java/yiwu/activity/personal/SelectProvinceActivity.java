/*
 * Shows the provinces in the same list screen and adapter that the city step uses, by copying each
 * province into a CitySimple row. The provinces are loaded on a background task. A tap opens
 * SelectCityActivity with that row's id and name and waits for its result. Only a RESULT_OK from
 * that step closes this screen, passing the chosen city's Intent through untouched. Backing out of
 * the city list returns the user here.
 */
package yiwu.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.adapter.personal.CityAdapter;
import yiwu.datastruct.sys.CitySimple;
import yiwu.datastruct.sys.ProvinceSimple;
import yiwu.util.MyUtil;
import yiwu.util.SysUtil;

/**
 * First step of picking the member's city for PersonalSettingActivity: lists the provinces, and a
 * tap opens SelectCityActivity for that province. The city picked there ("city", "id") is handed
 * back unchanged with RESULT_OK.
 */
public class SelectProvinceActivity extends Activity {
	/**
	 * Request code for SelectCityActivity. onActivityResult only acts on results that carry it.
	 */
	private static final int REQUEST_CITY = 1;

	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same list screen as SelectCityActivity.
		setContentView(R.layout.activity_personal_getcity);
		initUI();
		GetProvinceData task = new GetProvinceData();
		task.execute();
	}

	private void initUI() {
		listview = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectProvinceActivity.this.finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// CityAdapter.getItem returns the CitySimple in the list, so the cast holds. Here
				// it carries a province's id and name.
				Object obj = parent.getAdapter().getItem(position);
				handleItemClick((CitySimple) obj);
			}
		});
	}

	/**
	 * SelectCityActivity reads the province's id and name.
	 */
	protected void handleItemClick(CitySimple obj) {
		Intent intent = new Intent(this, SelectCityActivity.class);
		intent.putExtra("id", obj.getId());
		intent.putExtra("name", obj.getName());
		startActivityForResult(intent, REQUEST_CITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A city was picked: pass it on and close. Backing out of the city list leaves the
		// provinces showing.
		if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
			// Passes on the Intent from SelectCityActivity as it came, so its extras reach the
			// caller unchanged.
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces the whole adapter each call. Called from onPostExecute, so it runs on the main
	 * thread.
	 */
	public void updateUI(List<CitySimple> list) {
		CityAdapter adapter = new CityAdapter(this, list);
		listview.setAdapter(adapter);
	}

	class GetProvinceData extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays null when the server returns no provinces. onPostExecute then leaves the list
		 * without an adapter.
		 */
		private List<CitySimple> pList;

		@Override
		protected Void doInBackground(Void... params) {
			// The server call runs here, off the main thread. Only the finished pList is handed to
			// the UI.
			List<ProvinceSimple> provinceList = SysUtil.getProvinceSimpleList();
			// The provinces go into CitySimple rows so the city list's adapter can show them.
			if (MyUtil.isNotEmpty(provinceList)) {
				pList = new ArrayList<CitySimple>();
				for (ProvinceSimple obj : provinceList) {
					CitySimple city = new CitySimple();
					city.setId(obj.getId());
					city.setName(obj.getName());
					pList.add(city);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null or empty result leaves the screen showing an empty list, with no message.
			if (MyUtil.isNotEmpty(pList)) {
				updateUI(pList);
			}
		}
	}
}
