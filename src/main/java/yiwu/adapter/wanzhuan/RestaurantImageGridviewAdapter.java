/*
 * Shows specialty-food thumbnails in a grid of square cells, each a quarter of the screen width
 * wide. Tapping a cell opens RestaurantFoodImgeActivity with the item's index in the list, its
 * image path and its name. The thumbnail URL is built by DataPreload.getRemoteUrl, but the image
 * is cached under the bare image path.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyApplication;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.restaurant.RestaurantFoodImgeActivity;
import yiwu.datastruct.resturant.SpecialtySimple;
import yiwu.util.SetViewImage;

public class RestaurantImageGridviewAdapter extends BaseAdapter{

	private Activity activity;
	private List<SpecialtySimple> imageDataList;
	
	public RestaurantImageGridviewAdapter(Activity activity,List<SpecialtySimple> imageDataList) {
		this.activity = activity;
		this.imageDataList = imageDataList;
	}
	
	@Override
	public int getCount() {
		return imageDataList == null ? 0 : imageDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list returns null here, and getView then returns no view.
		return (imageDataList == null || imageDataList.size() == 0) ? null : imageDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.restaurant_image_item, null);
			//设置图片大小,如果在listView/gridView上设置属性则无效
			int  imageWidth=MyApplication.getScreenWidth()/4;
			convertView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,imageWidth));
		}
		final SpecialtySimple foodData = (SpecialtySimple) getItem(position);
		if (foodData == null) {
			return null;
		}
		
		ImageView foodImage = (ImageView) convertView.findViewById(R.id.foodImage);
		TextView foodName = (TextView) convertView.findViewById(R.id.foodName);

        String imagePath = DataPreload.getRemoteUrl(Config.server("http://img.example")+foodData.getImage(), 120, 90, 70);
		SetViewImage setImage = new SetViewImage(imagePath, foodImage);
		// The cache key is the raw image path, not the processed URL that is actually fetched.
		setImage.setStoreImage(true, foodData.getImage());
		setImage.setImageSize(1);
		SetViewImage.submitTask(setImage);
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, RestaurantFoodImgeActivity.class);
				// The index is looked up when the cell is tapped, by equality, rather than taken
				// from the bound position, so it matches the list as it is at that moment.
				int index = getIndex(foodData);
				intent.putExtra("index",index);
				intent.putExtra("foodImagePath",foodData.getImage());
				intent.putExtra("foodName",foodData.getName());
				activity.startActivity(intent);
			}
		});
		return convertView;
    }
	
	/**
	 * Scans the list in order with equals, and the first match wins when there are duplicates. If
	 * nothing matches, 1 is returned.
	 */
	private int getIndex(SpecialtySimple foodData){
		for(int i = 0;i < imageDataList.size();i++){
			
			if(imageDataList.get(i).equals(foodData)){
				return i;
			}
		}
		return 1;
	}
}
