/*
 * Serves rows from an internal list, inflating virtual_attr_list_item only when there is no view
 * to reuse and writing the station name into its name TextView. The list starts empty and no
 * method here adds to it, so the count stays 0.
 */
package yiwu.virtual;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;

/**
 * Rows of panorama stations (VirtualAttrInfo) by name. The list screen fills nothing in: it
 * opens the 360 view of the scenic's first panorama attraction instead, so the list stays empty.
 */
public class VirtualAttrListAdapter extends BaseAdapter {

	private List<VirtualAttrInfo> list = new ArrayList<VirtualAttrInfo>();
	private LayoutInflater mInflater;

	public VirtualAttrListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the row's root layout params from the XML; a
			// recycled convertView skips this step and only has its text replaced.
			convertView = mInflater.inflate(R.layout.virtual_attr_list_item, null);
		}
		// A null entry shows an empty name instead of throwing.
		VirtualAttrInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(info == null ? ""
				: info.getName());
		return convertView;
	}
}
