/*
 * Binds a list of RestaurantSimple entries to rows of list_item_restaurant_detail. Each row shows
 * only the entry's name, and tapping the row opens RestaurantDetailActivity for that entry.
 * getView reuses a row whose tag holds a ViewHolder and otherwise inflates a new row and caches
 * its views in a holder. The per-row values go through instance fields that every getView call
 * resets, so those fields hold only the most recently bound row.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.restaurant.RestaurantSimple;

//酒店详细页面列表数据适配器
public class RestaurantDetailListViewAdapter extends BaseAdapter{

	private List<RestaurantSimple> myList;
	private LayoutInflater mInflater;
	private BigDecimal latitude,longitude;
	private int type;
	private long id;
	private String name,favorableRate,businessTime,tel,picUrl,officialCreditIndex;
	private int distance;
	private String introduction,address;
	private int restX,restY;
	private double perPrice;
	private boolean isPayByCard, isParking, isSmoke;
	private Activity restaurantActivity;
	

	public RestaurantDetailListViewAdapter(Activity restaurantActivity,List<RestaurantSimple> restList) {
		myList=restList;
		this.mInflater=LayoutInflater.from(restaurantActivity);	
		this.restaurantActivity = restaurantActivity;
	}
	

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called with a position to look up.
		return myList==null?0:myList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// The instanceof test also rejects a null tag, so a reused row without a holder is
		// inflated again instead of being cast.
		if(convertView!=null&&convertView.getTag()instanceof ViewHolder){
			holder=(ViewHolder) convertView.getTag();
		}else{
			convertView=mInflater.inflate(R.layout.list_item_restaurant_detail, null);
			holder=new ViewHolder();
			holder.previewIcon=(ImageView) convertView.findViewById(R.id.previewIcon);
		    holder.name=(TextView) convertView.findViewById(R.id.name);
		    holder.reputation=(TextView) convertView.findViewById(R.id.reputation);
		    holder.score=(TextView) convertView.findViewById(R.id.scoreText);
		    holder.item_address = (TextView) convertView.findViewById(R.id.item_address);
		    holder.distance=(TextView) convertView.findViewById(R.id.distance);
		    holder.price=(TextView) convertView.findViewById(R.id.price);
		    
		    convertView.setTag(holder);
		}
		
		RestaurantSimple restaurant = myList.get(position);
		// Resetting before reading keeps a null entry from taking the previous row's values. For
		// example, if row 3 had id 42 and row 4 is null, row 4 shows "其他" and opens id -1 rather
		// than 42.
		id = -1;
		name = "";
		picUrl = "";
		if(restaurant != null){
			name = restaurant.getName();
			id = restaurant.getId();
			picUrl = restaurant.getPicUrl();
		}
		
		// A null or empty name falls back to the placeholder text.
		if(!TextUtils.isEmpty(name)){
			holder.name.setText(name);
		}else{
			holder.name.setText("其他");
		}
	
		// The listener is set again on each bind because rows are recycled. Each row opens the
		// detail screen of its own restaurant; the screen reads the id as an int.
		final int restaurantId = (int) id;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(restaurantActivity, RestaurantDetailActivity.class);
				intent.putExtra("id", restaurantId);
				restaurantActivity.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the findViewById results once per inflated row; only name is written by this adapter.
	 */
	private class ViewHolder{
		ImageView previewIcon;
		TextView  name,reputation,score,item_address,distance,price;
		
	}
}
