/*
 * Placeholder adapter whose row count is the length of a fixed array of identical default-photo
 * resource ids. getView inflates listview_item, makes averageStr visible and binds nothing that
 * depends on the position, so every row looks the same.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import yiwu.activity.R;

public class ScenisAreaListviewAdapter extends BaseAdapter
{
	private Activity activity;

	public ScenisAreaListviewAdapter(Activity activity)
	{
		this.activity = activity;
	}
	 // references to our images
    private Integer[] mThumbIds = {
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
            R.drawable.photo_default, R.drawable.photo_default,
    };

	@Override
	public int getCount()
	{
		// The number of rows is just the number of entries in mThumbIds.
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the drawable resource id as an Integer; a position outside the array throws
		// ArrayIndexOutOfBoundsException.
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// A recycled view is reused as-is with no holder, and averageStr is looked up again on
			// every bind.
			convertView = activity.getLayoutInflater().inflate(R.layout.listview_item, null);
		}
		TextView averageStr = (TextView) convertView.findViewById(R.id.averageStr);
		averageStr.setVisibility(View.VISIBLE);
		return convertView;
	}

}
