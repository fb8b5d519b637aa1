/*
 * Fills a list with five identical rows, each built from a layout that holds an image and a
 * comment view. Tapping the image opens TravelPlayBackDownImageActivity and tapping the comment
 * view opens TravelCommentActivity, both started from the context given to the constructor. Row
 * views are reused through a ViewHolder stored as the view's tag. getItem and getItemId return no
 * data.
 */
package yiwu.adapter.travel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import yiwu.activity.R;
import yiwu.activity.travelnote.TravelCommentActivity;
import yiwu.activity.travelnote.TravelPlayBackDownImageActivity;

public class ListAdapterTravelPlayBack extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	
	private static final String Tag = "XingChengDetailListAdapter";
	
	public ListAdapterTravelPlayBack(Context context) {
		mContext = context;
		// The inflater is fetched once here and reused for every row built in getView.
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		
		// The count is fixed, so the list shows five rows no matter what data exists.
		return 5;
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row is inflated only when no recycled view is passed in; otherwise the holder
		// saved in the tag spares the findViewById lookups.
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_travelplayback_detail, null);
			
			holder.image = (ImageView)convertView.findViewById(R.id.travelpalyback_item_image);
			holder.comment = convertView.findViewById(R.id.travelpalyback_item_comment);
			
			
			convertView.setTag(holder);
		}
		else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		//图片
		holder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.d(Tag, "点击了图片");
				Intent intent = new Intent(mContext,TravelPlayBackDownImageActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		// Both listeners are set again on every bind, replacing those of a recycled row; neither
		// uses the position, so every row opens the same screen.
		holder.comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(Tag, "点击了评论");
				//评论
				Intent intent = new Intent(mContext,TravelCommentActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	

	/**
	 * comment is typed as a plain View because only its click is used.
	 */
	public final class ViewHolder {
		
		public ImageView image;
		public View		 comment;
	}

	
}
