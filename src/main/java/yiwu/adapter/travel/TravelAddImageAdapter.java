/*
 * Shows a list of local image paths followed by one extra "add" tile. The final position shows the
 * traveladdimage background and calls GetImage.callback when tapped. Every other position decodes
 * its file at 97×97 and sets it as the background. Each decoded Bitmap is kept so that recycle()
 * can free them. The path list is held by reference, so changes the caller makes appear after the
 * adapter is notified.
 */
package yiwu.adapter.travel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.util.PhotoUtil;

public class TravelAddImageAdapter extends BaseAdapter {

	private static final String Tag = "TravelAddImageAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	List<String> images;
	GetImage callback;
	
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	public TravelAddImageAdapter(Context context,List<String> images,GetImage callback){
		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.callback = callback;
		this.images = images;
	}

	@Override
	public int getCount() {
		
		// The extra row is the add tile. Three paths give four rows, positions 0 to 2 for photos
		// and 3 for the tile, and an empty list gives only the tile.
		return images.size()+1;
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
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.travel_add_imagelistitem, null);
			holder.image = (ImageView)convertView.findViewById(R.id.travel_add_imagelistitem_image);
			
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
			// A recycled row is reset to the yuhuayuan background before it is rebound.
			holder.image.setBackgroundResource(R.drawable.yuhuayuan);
		}
		
		// The position equal to the path count is the add tile.
		if (position == images.size()) {
			
			holder.image.setBackgroundResource(R.drawable.traveladdimage);
			
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					callback.callback();
				}
			});
		}
		else {
			// Each bind of a photo row decodes the file again and appends the bitmap, so the list
			// holds one entry per bind rather than per path.
			Bitmap b = PhotoUtil.decodeImage(images.get(position), 97, 97);
			Drawable drawable = new BitmapDrawable(b);
			holder.image.setBackgroundDrawable(drawable);
			bitmaps.add(b);
		}
		return convertView;
	}
	
	//回收图片
	public void recycle(){
		for(Bitmap b : bitmaps){
			b.recycle();
		}
	}

	
	public final class ViewHolder {
		
		public ImageView image;
	}
	
	
	/**
	 * The owner implements this to react when the add tile is tapped.
	 */
	public interface GetImage {
		
		public void callback();
	}

}
