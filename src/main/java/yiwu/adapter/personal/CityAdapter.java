/*
 * A list adapter that shows one plain text row per CitySimple name. It is shared by the province
 * and city pick screens, and getItem gives back the CitySimple itself.
 */
package yiwu.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yiwu.datastruct.sys.CitySimple;

/**
 * One row per city, showing its name. getItem returns the CitySimple, which the city screen
 * hands back as its result.
 */
public class CityAdapter extends BaseAdapter {

	private List<CitySimple> list;
	private LayoutInflater mInflater;

	public CityAdapter(Context context, List<CitySimple> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no rows, instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id says nothing about the city's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the platform one-line layout. Inflating against parent without attaching gives
			// the row its proper layout params.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// A null entry shows an empty row instead of failing on getName.
		CitySimple city = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(city == null ? ""
				: city.getName());
		return convertView;
	}
}
