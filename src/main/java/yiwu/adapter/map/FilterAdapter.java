/*
 * Adapts the activity's filterTypeList into rows that each show a filter name and a checked or
 * unchecked icon. The list is read from the activity on every call rather than copied, so changes
 * made there appear once the list view redraws.
 */
package yiwu.adapter.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.datastruct.map.FilterType;

/**
 * 筛选列表的适配器
 */
public class FilterAdapter extends BaseAdapter {

	private final BMapMainActivity bMapMainActivity;

	public FilterAdapter(BMapMainActivity	bMapMainActivity) {

		this.bMapMainActivity = bMapMainActivity;
	}

	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return bMapMainActivity.filterTypeList != null ? bMapMainActivity.filterTypeList.size() : 0;
	}

	public Object getItem(int position) {
		return bMapMainActivity.filterTypeList != null ? bMapMainActivity.filterTypeList.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FilterType filterType = (FilterType) getItem(position);
		TextView text;
		ImageView image;
		if (convertView == null) {
			convertView = bMapMainActivity.getLayoutInflater().inflate(R.layout.view_city_guide_filter_item, null);
		}
		// A recycled row gets this filter's name and state too.
		text = (TextView) convertView.findViewById(R.id.check_text);
		text.setText(filterType.getType());
		image = (ImageView) convertView.findViewById(R.id.check_icon);
		// The icon follows isChecked, so flipping a FilterType's state is enough for the new icon
		// to appear on the next redraw.
		if (filterType.isChecked()) {
			image.setImageResource(R.drawable.cg_filter_checked);
		} else {
			image.setImageResource(R.drawable.cg_filter_unchecked);
		}
		return convertView;
	}
}
