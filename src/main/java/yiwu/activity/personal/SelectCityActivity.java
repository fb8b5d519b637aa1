/*
 * Lists the cities under the region given by the id extra and returns the one tapped to the
 * caller. onCreate reads the extras, wires the list and back button, then starts GetCityData,
 * which loads cities off the main thread and passes them to updateUI. For the four municipality
 * names the city list is replaced by the districts under its first entry. A tap returns RESULT_OK
 * with the name and the id as a string; the back button finishes without setting a result.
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
import yiwu.datastruct.sys.AreaSimple;
import yiwu.datastruct.sys.CitySimple;
import yiwu.util.MyUtil;
import yiwu.util.SysUtil;

public class SelectCityActivity extends Activity {
	ListView listview;
	private String name;
	private long id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_getcity);
		parseIntent();
		initUI();
		GetCityData task = new GetCityData();
		task.execute();
	}

	private void parseIntent() {
		try {
			// Defaults to -1 when the extra is absent, and that value is passed unchanged to
			// getCitySimpleList.
			id = getIntent().getLongExtra("id", -1);
			name = getIntent().getStringExtra("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI() {
		listview = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectCityActivity.this.finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				Object obj = parent.getAdapter().getItem(position);
				handleItemClick((CitySimple) obj);
			}
		});
	}

	protected void handleItemClick(CitySimple obj) {
		Intent intent = new Intent();
		intent.putExtra("city", obj.getName());
		// The id is sent as a string, e.g. 42 becomes "42", so the caller must read it with
		// getStringExtra rather than as a long.
		intent.putExtra("id", obj.getId() + "");
		setResult(RESULT_OK, intent);
		finish();
	}

	public void updateUI(List<CitySimple> list) {
		CityAdapter adapter = new CityAdapter(this, list);
		listview.setAdapter(adapter);
	}

	class GetCityData extends AsyncTask<Void, Void, Void> {
		private List<CitySimple> pList;

		@Override
		protected Void doInBackground(Void... params) {
			pList = SysUtil.getCitySimpleList(id);
			// municipalities list their districts instead of cities
			if (MyUtil.isNotEmpty(pList)
					&& ("北京".equals(name) || "上海".equals(name) || "天津".equals(name) || "重庆".equals(name))) {
				// The first city's id is used as the parent for the district lookup; districts are
				// copied into CitySimple objects with the same id and name, so the adapter and
				// handleItemClick treat them like cities. An empty district list keeps the
				// original city list.
				List<AreaSimple> areaList = SysUtil.getAreaSimpleList(pList.get(0).getId());
				if (MyUtil.isNotEmpty(areaList)) {
					pList = new ArrayList<CitySimple>();
					for (AreaSimple obj : areaList) {
						CitySimple city = new CitySimple();
						city.setId(obj.getId());
						city.setName(obj.getName());
						pList.add(city);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null or empty list leaves the list view without an adapter, so the screen stays
			// blank.
			if (MyUtil.isNotEmpty(pList)) {
				updateUI(pList);
			}
		}

	}
}
