/*
 * Shows a list of string maps as list_item_facilite_two rows, putting each map's "name" entry in
 * the title view and its "value" entry in the tip view. A null list in the constructor becomes an
 * empty list. setMyList replaces the list without notifying the view.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;

public class ListAdapterFaciliteTwo extends BaseAdapter {

	private List<Map<String, String>> data;

	// 保留activitiy的引用
	private Activity activity;

	public ListAdapterFaciliteTwo(Activity activity, List<Map<String, String>> data) {
		this.activity = activity;
		this.data = data;
		if (data == null) {
			this.data = new ArrayList<Map<String, String>>();
		}
	}

	/**
	 * No null check here, so a null argument makes getCount throw on size().
	 */
	public void setMyList(List<Map<String, String>> myList) {
		this.data = myList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_facilite_two, null);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.nameTV);
		TextView tipText = (TextView) convertView.findViewById(R.id.tip);
		
		Object curObject = getItem(position);

		// A missing or null item leaves the recycled row's previous texts in place.
		if (curObject != null) {
			Map<String, String> curMap = (Map<String, String>) curObject;

			if (curMap != null) {
				// 名称
				String nameStr = curMap.get("name");
				nameTV.setText(nameStr);

				// 提示文字
				String tipStr = curMap.get("value");
				tipText.setText(tipStr);

			}
		}

		return convertView;
	}

}
