/*
 * Shows one row of list_item_xingcheng_type per XingChengType, with its name, or "其他" when the
 * type is null or its name is empty. The selection is held only as a position: setLastSelectPosion
 * records it, and every getView compares its own position with it to set the row's selected state
 * and text colour. So after setLastSelectPosion or setMyList the caller must call
 * notifyDataSetChanged before the list shows the change.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.xingcheng.XingChengType;

/**
 * The drop-down list of itinerary (and guide) types: one row per XingChengType, showing its name.
 * The row at the last chosen position is drawn selected.
 */
public class ChengTypeListViewAdapter extends BaseAdapter {

	private List<XingChengType> myList;
	private LayoutInflater mInflater;
	/** -1 until a type has been chosen. */
	private int lastSelectPosion = -1;

	public ChengTypeListViewAdapter(Activity context, List<XingChengType> myList) {
		this.myList = myList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference; the caller calls notifyDataSetChanged.
	 */
	public void setMyList(List<XingChengType> myList) {
		this.myList = myList;
	}

	/**
	 * Marks the row drawn selected on the next bind.
	 */
	public void setLastSelectPosion(int lastSelectPosion) {
		this.lastSelectPosion = lastSelectPosion;
	}

	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList == null ? null : myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so the TextView is looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_xingcheng_type, null);
		}
		TextView typeTV = (TextView) convertView.findViewById(R.id.typeTV);
		XingChengType type = myList.get(position);
		String name = type == null ? "" : type.getName();
		typeTV.setText(!TextUtils.isEmpty(name) ? name : "其他");

		// The background, the selected state and the colour are set on every bind, because a
		// recycled row may still carry the state of the row it showed before. With -1 no row
		// matches, so every row is drawn unselected.
		boolean selected = position == lastSelectPosion;
		convertView.setBackgroundResource(R.drawable.selector_radiobtn);
		convertView.setSelected(selected);
		typeTV.setTextColor(convertView.getResources().getColor(selected
				? R.color.selector_radiobtn_selected : R.color.selector_radiobtn_nonselected));
		return convertView;
	}
}
