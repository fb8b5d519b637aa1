/*
 * Binds Point records to rows of list_item_attraction_detail and keeps each row's views in a
 * ViewHolder stored in the row's tag, so recycled rows skip the lookups. Each bind fills in the
 * name, address, score and whole-kilometre distance, with fallback text when the Point is null or
 * a field is empty. It then resets the picture to the default and, if the Point has an image path,
 * submits a SetViewImage task for the full URL. The row's click listener is replaced on every
 * bind, so a tap always opens the Point that the row shows now.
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

import com.dalnovio.util.Config;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.datastruct.attraction.Point;
import yiwu.util.SetViewImage;

/**
 * Nearby attractions on the attraction detail page, one Point per row, bound the way
 * InitPointDetailList binds its rows. Tapping a row opens that attraction's detail page.
 */
public class AttractionDetailListViewAdapter extends BaseAdapter {

	/**
	 * May be null, which shows no rows. The caller's list is held as is, so changes to it appear
	 * on the next bind.
	 */
	private List<Point> myList;
	private LayoutInflater mInflater;
	private Activity activity;

	public AttractionDetailListViewAdapter(Activity activity, List<Point> pointList) {
		myList = pointList;
		mInflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList == null ? null : myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The instanceof check means a recycled row whose tag is anything other than a ViewHolder
		// is inflated again instead of being cast.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.list_item_attraction_detail, null);
			holder = new ViewHolder();
			holder.previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.address = (TextView) convertView.findViewById(R.id.item_address);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}

		// myList is not checked for null here: getCount returns 0 for a null list, so the list
		// view never asks for a row.
		final Point point = myList.get(position);
		String name = "";
		String address = "";
		String image = "";
		double commentAvg = 0;
		double distance = 0;
		// A null Point keeps these defaults, so the row shows the fallback texts, a score of 0.0
		// and 0公里, and its click does nothing.
		if (point != null) {
			name = point.getScenicName();
			address = point.getAddress();
			image = point.getImage();
			commentAvg = point.getCommentAvg();
			distance = point.getDistance();
		}

		holder.name.setText(!TextUtils.isEmpty(name) ? name : "其他");
		holder.address.setText(!TextUtils.isEmpty(address) ? address : "暂无");
		// The double is turned into text unrounded: 4.5 gives "4.5" and 4 gives "4.0".
		holder.score.setText("" + commentAvg);
		// Metres shown as whole kilometres, truncated: 2500.7 gives "2公里".
		holder.distance.setText((int) distance / 1000 + "公里");

		// Reset before loading because the row may be recycled. Without this, a Point with no
		// image would keep the previous row's picture.
		holder.previewIcon.setImageResource(R.drawable.photo_default);
		if (!TextUtils.isEmpty(image)) {
			// The image path is appended to the host returned by Config.server. The same full
			// string is passed to setStoreImage.
			image = Config.server("http://images.example") + image;
			SetViewImage setViewImage = new SetViewImage(image, holder.previewIcon);
			setViewImage.setStoreImage(true, image);
			setViewImage.setImageSize(2);
			SetViewImage.submitTask(setViewImage);
		}

		// A new listener is set on every bind and captures this bind's final point, so a recycled
		// row never opens the Point it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (point != null) {
					Intent intent = new Intent(activity, AttractionDetailActivity.class);
					intent.putExtra("id", point.getId());
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView previewIcon;
		TextView name;
		TextView address;
		TextView score;
		TextView distance;
	}
}
