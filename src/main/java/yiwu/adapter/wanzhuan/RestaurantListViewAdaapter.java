/*
 * Holds pages of Provider entries for a list and opens a detail screen chosen by type when a row
 * is tapped. Type 1 opens the restaurant screen, 2 the entertainment screen and 3 the
 * local-product shop screen. Calling setClean(true) before setRestaurantList makes the next list
 * replace the data instead of being appended. The progress bar given to the constructor is hidden
 * when a non-null list arrives, so it must not be null.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.provider.Provider;
import yiwu.util.SetViewImage;

public class RestaurantListViewAdaapter extends BaseAdapter{
	private List<Provider> restaurantList = new ArrayList<Provider>();	//数据集合	
	/**
	 * When true, the next setRestaurantList clears the data first. The flag resets only after a
	 * non-null list has been added.
	 */
	private boolean isClean = false;
	private Activity activity;
	private ProgressBar loadProgressBar;
	private int type;//类型  (1:酒店,2:娱乐,3:土特产)
	
	public RestaurantListViewAdaapter(Activity activity,ProgressBar loadProgressBar,int type) {
		this.activity = activity;
		this.loadProgressBar = loadProgressBar;
		this.type = type;
	}
	
	public void setClean(boolean isClean) {
		this.isClean = isClean;
	}
	
	public void setRestaurantList(List<Provider> restaurantList) {
		// Clearing happens even for a null list, but the flag stays set. So after setClean(true),
		// a null list empties the data, and the next non-null list clears again before it is
		// added.
		if(this.isClean){
			this.restaurantList.clear();
		}
		if(restaurantList != null){
			this.restaurantList .addAll(restaurantList);
			loadProgressBar.setVisibility(View.GONE);
			isClean = false;	
		}
	}

	@Override
	public int getCount() {
		// The field starts as an empty list and is never set to null here, so the count simply
		// follows its size.
		return restaurantList == null ? 0 : restaurantList.size();
	}

	@Override
	public Object getItem(int position) {
		return (restaurantList == null || restaurantList.size() == 0) ? null : restaurantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.restaurant_listview_item, null);
		}
		//餐馆数据
        final Provider restaurant = (Provider) getItem(position);
		//餐馆信息(名称,评分,地址,距离,人均消费)
        TextView nameText = (TextView) convertView.findViewById(R.id.name);
        TextView scoreText = (TextView) convertView.findViewById(R.id.scoreText);
        TextView addressText = (TextView) convertView.findViewById(R.id.item_address);
        TextView distanceText = (TextView) convertView.findViewById(R.id.distanceText);
        TextView priceText = (TextView) convertView.findViewById(R.id.price);
     //餐馆图标
	    ImageView salePromotionImage = (ImageView) convertView.findViewById(R.id.salePromotionStr);
	    ImageView previewIconImage  = (ImageView) convertView.findViewById(R.id.previewIcon);
	    // For a null entry the recycled row keeps its old text and image, and only the click
	    // listener is replaced.
	    if(restaurant != null){
	    	nameText.setText(restaurant.getName());
	    	scoreText.setText(restaurant.getCommentAvg()+"");
	    	addressText.setText(restaurant.getAddress());
	    	// The distance is divided by 1000 and truncated before the kilometre label is added.
	    	// For example, 2750 shows "2公里" and 950 shows "0公里".
	    	int distance = (int)(restaurant.getDistance()/1000.0);
		    	distanceText.setText(distance + "公里");
	    	// A NullPointerException while reading the average cost is only printed, and the price
	    	// text keeps its previous content.
	    	try {
	    		priceText.setText((int)restaurant.getAvgCost()+"");
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
	    	SetViewImage setImage = new SetViewImage(restaurant.getLogoImage(), previewIconImage);
			setImage.setImageSize(2);
			SetViewImage.submitTask(setImage);
	    }
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				// Any type other than 1, 2 or 3 leaves the intent null, so the tap does nothing.
				if(type == 1){
					intent = new Intent(activity, RestaurantDetailActivity.class);
				}else if(type == 2){
					intent = new Intent(activity, EntertainmentDetailActivity.class);
				}else if(type == 3){
					intent = new Intent(activity, LPShopDetailActivity.class);
				}
				if(intent != null){
					// The detail screen receives both the entry's id and the adapter's type.
					intent.putExtra("id", restaurant.getId());
					intent.putExtra("type", type);
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
