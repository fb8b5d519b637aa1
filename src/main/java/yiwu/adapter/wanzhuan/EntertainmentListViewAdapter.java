/*
 * Shows entertainment venues (Provider) from an internal list that setData refills, one row of
 * list_item_entertainment_detail per venue. Each bind finds the row's views, fills in text with
 * defaults for a null Provider, resets the picture and, if there is a logo path, submits a
 * SetViewImage task for the sized remote URL. Tapping a row passes the venue's id and telephone
 * number to EntertainmentDetailActivity.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.datastruct.provider.Provider;
import yiwu.util.SetViewImage;

/**
 * Entertainment venues (Provider) for the entertainment list screen: picture, name, address,
 * score, distance and average cost. Tapping a row opens EntertainmentDetailActivity for it.
 */
public class EntertainmentListViewAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Never null. setData copies the elements into it, so later changes to the caller's list only
	 * show after setData is called again.
	 */
	private List<Provider> providerList = new ArrayList<Provider>();

	public EntertainmentListViewAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Replaces the rows with the given venues; null leaves the list empty. The caller then calls
	 * notifyDataSetChanged.
	 */
	public void setData(List<Provider> list) {
		providerList.clear();
		if (list != null) {
			providerList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return providerList.size();
	}

	@Override
	public Object getItem(int position) {
		return providerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so all six views are looked up again on every bind.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_entertainment_detail, null);
		}
		final Provider provider = providerList.get(position);
		ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
		TextView nameText = (TextView) convertView.findViewById(R.id.name);
		TextView addressText = (TextView) convertView.findViewById(R.id.item_address);
		TextView scoreText = (TextView) convertView.findViewById(R.id.scoreText);
		TextView distanceText = (TextView) convertView.findViewById(R.id.distanceText);
		TextView priceText = (TextView) convertView.findViewById(R.id.price);

		String name = "";
		String address = "";
		String image = "";
		double commentAvg = 0;
		double distance = 0;
		double avgCost = 0;
		// A null Provider keeps these defaults: the name shows "其他", the address is blank, the
		// score is 0.0, the distance is 0公里, the price is 0, and a tap does nothing.
		if (provider != null) {
			name = provider.getName();
			address = provider.getAddress();
			image = provider.getLogoImage();
			commentAvg = provider.getCommentAvg();
			distance = provider.getDistance();
			avgCost = provider.getAvgCost();
		}
		nameText.setText(!TextUtils.isEmpty(name) ? name : "其他");
		// Unlike the name, the address has no fallback text, so an empty or null address leaves
		// the field blank.
		addressText.setText(address);
		scoreText.setText(commentAvg + "");
		// Metres shown as whole kilometres, truncated: 2750 gives "2公里".
		distanceText.setText((int) (distance / 1000) + "公里");
		// The average cost is cut to a whole number, not rounded: 58.9 gives "58".
		priceText.setText((int) avgCost + "");

		// The default is set first because the row may be recycled. A venue without a logo would
		// otherwise show the previous venue's picture.
		previewIcon.setImageResource(R.drawable.photo_default);
		if (!TextUtils.isEmpty(image)) {
			// The logo path goes through DataPreload.getRemoteUrl with the same arguments
			// XingChengDetailListAdapter uses, and the result is appended to the host from
			// Config.server. That full string is also passed to setStoreImage.
			image = Config.server("http://img.example") + DataPreload.getRemoteUrl(image, 120, 90, 70);
			SetViewImage setViewImage = new SetViewImage(image, previewIcon);
			setViewImage.setStoreImage(true, image);
			setViewImage.setImageSize(2);
			SetViewImage.submitTask(setViewImage);
		}

		// The listener captures this bind's final provider, so a recycled row opens the venue it
		// shows now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (provider != null) {
					Intent intent = new Intent(activity, EntertainmentDetailActivity.class);
					intent.putExtra("id", provider.getId());
					// The detail screen sets up its call button from this before its data loads.
					intent.putExtra("phone", provider.getTel());
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
