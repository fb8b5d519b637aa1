/*
 * Supplies an AdapterView with a fixed count of identical placeholder rows. The count comes from
 * the length of mThumbIds, and getItem returns an entry from that array. getView inflates the
 * listview_item2 layout only when no recycled view is passed in and never binds anything per
 * position, so every row looks the same. The Activity given to the constructor provides the layout
 * inflater, so it must not be null.
 */
package yiwu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import yiwu.activity.R;

public class ImageAdapter extends BaseAdapter {
	  private Activity activity;

	  /**
	   * Holds 65 references to the same drawable, five per row over thirteen rows. Only the array
	   * length affects what is shown, because getView never reads these ids.
	   */
	  private Integer[] mThumbIds = {
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default, 
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,
	      R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default,R.drawable.photo_default 
	  };
	  
	  @Override
	public int getCount() {
		return mThumbIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable id. A position outside 0 to 64 throws
		// ArrayIndexOutOfBoundsException.
		return mThumbIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the stable id, since every entry is the same drawable.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is returned as it is, because nothing in a row depends on its position.
		if(convertView==null){
			// Inflating with a null parent means the root view's layout_ attributes from the XML
			// are not applied.
			convertView = activity.getLayoutInflater().inflate(R.layout.listview_item2,null);
		}
		return convertView;
	 }

	/**
	 * The activity is kept only for its layout inflater in getView; a null activity would make the
	 * first getView throw.
	 */
	public ImageAdapter(Activity activity){
		this.activity = activity;
	}

}
