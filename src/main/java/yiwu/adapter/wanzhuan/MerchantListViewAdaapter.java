/*
 * Shows Provider entries for one of three screens chosen by type. Type 1 keeps the foodType button
 * and opens RestaurantDetailActivity, type 2 opens EntertainmentDetailActivity, and type 3 hides
 * the price block and opens LPShopDetailActivity. Pages arrive through setRestaurantList, which
 * skips providers already present and hides the loading ProgressBar, and setClean(true) makes the
 * next page replace the list. Each bind fills the name, rating, address, distance, price and the
 * wifi and parking icons, and queues the shop image through SetViewImage.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.provider.Provider;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

/**
 * 该adapter提供：餐饮，玩乐，逛街列表的adapter
 */
public class MerchantListViewAdaapter extends BaseAdapter {
	private Activity activity;
	private List<Provider> restaurantList = new ArrayList<Provider>();
	private ProgressBar loadProgressBar;
	private boolean isClean = false;
	private int type;
	/**
	 * Passed on to the detail screen only when type is 1.
	 */
	private int type_njl;

	public MerchantListViewAdaapter(Activity activity,
			ProgressBar loadProgressBar, int type, int type_njl) {
		super();
		this.activity = activity;
		this.loadProgressBar = loadProgressBar;
		this.type = type;
		this.type_njl = type_njl;
	}

	public void setClean(boolean isClean) {
		this.isClean = isClean;
	}

	/**
	 * Duplicates are found with List.contains, so they follow Provider's equals, and a repeat
	 * inside one page is dropped once its first copy is in. The clear runs whenever the flag is
	 * set, but the flag reset and the hiding of the progress bar happen only for a non-null page.
	 * A null page therefore empties the list while leaving the flag set and the bar visible.
	 */
	public void setRestaurantList(List<Provider> restaurantList) {
		if (isClean) {
			this.restaurantList.clear();
		}
		if (restaurantList != null) {
			// 只添加列表中尚未存在的provider
			for (int i = 0; i < restaurantList.size(); i++) {
				if (!this.restaurantList.contains(restaurantList.get(i))) {
					this.restaurantList.add(restaurantList.get(i));
				}
			}
			loadProgressBar.setVisibility(View.GONE);
			this.isClean = false;
		}
	}

	@Override
	public int getCount() {
		return restaurantList == null ? 0 : restaurantList.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty list yields null instead of an index error.
		return restaurantList == null || restaurantList.size() == 0 ? null
				: restaurantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder: every bind looks up its children again with findViewById.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.restaurant_listview_item, null);
		}
		final Provider restaurant = (Provider) getItem(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.name);
		TextView scoreText = (TextView) convertView.findViewById(R.id.content);
		TextView addressText = (TextView) convertView
				.findViewById(R.id.item_address);
		TextView distanceText = (TextView) convertView
				.findViewById(R.id.distanceText);
		TextView priceText = (TextView) convertView.findViewById(R.id.price);
		ImageView view = (ImageView) convertView
				.findViewById(R.id.salePromotionStr);
		ImageView previewIconImage = (ImageView) convertView
				.findViewById(R.id.previewIcon);
		ImageView wifiView = (ImageView) convertView.findViewById(R.id.wifiView);
		ImageView parkView = (ImageView) convertView
				.findViewById(R.id.parkView);
		Button foodType = (Button) convertView.findViewById(R.id.foodType);
		LinearLayout priceLayout = (LinearLayout) convertView
				.findViewById(R.id.priceLayout);
		List<Map<String, String>> extendValueList = restaurant
				.getExtendValueList();
		// The park and network flags from the extend values are applied first; the provider fields
		// checked further down then set the final visibility of both icons.
		boolean isPark = MyUtil.isPark(extendValueList);
		if (isPark) {
			parkView.setVisibility(View.VISIBLE);
		}
		boolean isNetwork = MyUtil.isNetwork(extendValueList);
		if (isNetwork) {
			wifiView.setVisibility(View.VISIBLE);
		}
		if (type != 1) {
			foodType.setVisibility(View.GONE);
		}
		if (type == 3) {
			priceLayout.setVisibility(View.GONE);
		} else {
			priceLayout.setVisibility(View.VISIBLE);
		}

		if (restaurant != null) {
			String name = restaurant.getName();
			if (!TextUtils.isEmpty(name)) {
				// Names longer than 8 characters are cut to their first 8 characters plus "...",
				// so a 10-character name loses its last 2.
				if (name.length() > 8) {
					name = name.substring(0, 8);
					name += "...";
				}
			}

			nameText.setText(name);
			scoreText.setText(restaurant.getCommentAvg() + "");
			addressText.setText(restaurant.getAddress());
			// getDistance is divided by 1000 and truncated, so 2500 shows "2km" and anything under
			// 1000 becomes 0 and leaves the text empty.
			int distance = (int) (restaurant.getDistance() / 1000.0);
			if (distance > 0) {
				distanceText.setText(distance + "km");
			} else {
				distanceText.setText("");
			}
			double price = restaurant.getAvgCost();
			// The average cost is truncated, so 45.9 shows as 45.
			int priceInt = (int) price;
			priceText.setText(priceInt + "");
			// The placeholder is set before each load so a recycled row starts from photo_default
			// rather than the previous shop's picture.
			previewIconImage.setBackgroundResource(R.drawable.photo_default);
			if (restaurant.getShopImage() != null) {
				String image = restaurant.getShopImage();
				if (!TextUtils.isEmpty(image)) {
					// getRemoteUrl is applied to the bare image path with 192, 0, 70, and the
					// server base is prefixed afterwards.
					image = DataPreload.getRemoteUrl(image, 192, 0, 70);
					image = Config.server("http://media.example") + image;
					SetViewImage setViewImage = new SetViewImage(image,
							previewIconImage);
					setViewImage.setStoreImage(true, image);
					setViewImage.setImageSize(1);
					SetViewImage.submitTask(setViewImage);
				}
			}
			if (restaurant.getNetwork() == 0) {
				convertView.findViewById(R.id.wifiView).setVisibility(
						View.GONE);
			} else {
				convertView.findViewById(R.id.wifiView).setVisibility(
						View.VISIBLE);
			}
			// The parking icon shows when there is at least one carport, or when a carport cost is
			// set even with zero carports.
			if (restaurant.getCarportNum() > 0) {
				convertView.findViewById(R.id.parkView).setVisibility(
						View.VISIBLE);
			} else {
				if (restaurant.getCarportCost() != null) {
					convertView.findViewById(R.id.parkView).setVisibility(
							View.VISIBLE);
				} else {
					convertView.findViewById(R.id.parkView).setVisibility(
							View.GONE);
				}
			}
		}

		// The listener captures this row's provider. A type outside 1 to 3 leaves intent null, so
		// the tap does nothing.
		convertView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				Intent intent = null;
				if (type == 1) {
					intent = new Intent(activity,
							RestaurantDetailActivity.class);
				} else if (type == 2) {
					intent = new Intent(activity,
							EntertainmentDetailActivity.class);
				} else if (type == 3) {
					intent = new Intent(activity, LPShopDetailActivity.class);
				}
				if (intent != null) {
					intent.putExtra("id", restaurant.getId());
					intent.putExtra("type", type);
					if (type == 1) {
						intent.putExtra("type_njl", type_njl);
					}
					activity.startActivity(intent);
				}
			}

		});
		return convertView;
	}

}
