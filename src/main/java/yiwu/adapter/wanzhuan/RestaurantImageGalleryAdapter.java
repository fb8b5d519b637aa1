/*
 * Feeds a Gallery with specialty-food items taken from a static list, so every instance shows
 * whatever list was last assigned to specialtyFoodList. Each item shows the food's name and an
 * image that SetViewImage queues for loading and stores in its cache.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.MyApplication;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.util.SetViewImage;

public class RestaurantImageGalleryAdapter extends BaseAdapter{
	private Activity context;
	/**
	 * Public and static, shared by all instances. It must be assigned before the gallery asks for
	 * its count, and while it is null the gallery shows nothing.
	 */
	public static List<SpecialtySimple> specialtyFoodList;

	public RestaurantImageGalleryAdapter(Activity context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return specialtyFoodList != null?specialtyFoodList.size():0;
	}

	@Override
	public Object getItem(int position) {
		if(specialtyFoodList != null){
			specialtyFoodList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SpecialtySimple specialtyFood = null;
		View result = null;
		// When the list or the entry at this position is null, result stays null and no view is
		// returned.
		if(specialtyFoodList != null){
			specialtyFood = specialtyFoodList.get(position);
			if(specialtyFood != null){
				// A recycled view is rebound; a new one is inflated only when none is passed in.
				if(convertView == null){
					convertView = context.getLayoutInflater().inflate(R.layout.specialty_food_item, null);
				}

				ImageView foodImageView = (ImageView)convertView.findViewById(R.id.foodImage);
				// The URL is the image host followed by the item's image path. The cache key adds
				// a "food:" prefix, so it differs from the bare-path key the grid adapter uses.
				SetViewImage setImage = new SetViewImage(Config.server("http://img.example")+specialtyFood.getImage(), foodImageView);
				setImage.setStoreImage(true, "food:"+specialtyFood.getImage());
				setImage.setImageSize(1);
				SetViewImage.submitTask(setImage);
                 
				TextView foodName = (TextView)convertView.findViewById(R.id.foodName);
				foodName.setText(specialtyFood.getName());

				Log.i("msg", "----------------------屏幕的高度: "+MyApplication.getScreenHeight());
				// Gallery layout params that fill the parent in both directions make each item
				// take up the whole gallery area.
				convertView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				result = convertView;
			}
		}
		return result;
	}
}
