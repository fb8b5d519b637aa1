/*
 * Shows each XingChengType as an icon and a name in rows of xingcheng_custom_type_item. Icons are
 * picked from TYPE_ICONS by position, not by type. Name colours depend only on position, so every
 * bind or notifyDataSetChanged makes the first item red and the rest black again.
 */
package yiwu.adapter.xingcheng;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.xingcheng.XingChengType;

/**
 * The row of itinerary types on the custom itinerary form: an icon and the type's name per item.
 * The first type is the form's default choice, so its name starts red and the others black;
 * the form recolours them when one is tapped.
 */
public class XingChengCustomTypeAdapter extends BaseAdapter {

	/** Icons for the types, in list order; a longer list starts over. */
	private static final int[] TYPE_ICONS = { R.drawable.icon_xingcheng_type1,
			R.drawable.icon_xingcheng_type2, R.drawable.icon_xingcheng_type3,
			R.drawable.icon_xingcheng_type4, R.drawable.icon_xingcheng_type5 };

	private List<XingChengType> mList;
	private LayoutInflater mInflater;

	public XingChengCustomTypeAdapter(Context context, List<XingChengType> list) {
		// The caller's list is held as is; null shows no items.
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the layout's own size attributes.
			// An AdapterView adds the row itself, so it must not be attached here.
			convertView = mInflater.inflate(R.layout.xingcheng_custom_type_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.xingcheng_custom_type_item_image);
		TextView name = (TextView) convertView.findViewById(R.id.xingcheng_custom_type_item_name);

		// A null type shows the icon for its position with an empty name.
		XingChengType type = mList.get(position);
		// Modulo wraps the index: with five icons, position 6 gives TYPE_ICONS[1].
		image.setImageResource(TYPE_ICONS[position % TYPE_ICONS.length]);
		name.setText(type == null ? "" : type.getName());
		// Set on every bind, so a notifyDataSetChanged puts back red on the first item and black
		// on the rest, undoing any colours the form set.
		name.setTextColor(position == 0 ? Color.RED : Color.BLACK);
		return convertView;
	}
}
