/*
 * Lists the stops (XingChengGrandson) from XingChengDetail.getTravelDetails, one
 * xingcheng_recommend row each, with views kept in a ViewHolder. A row shows the day header when
 * its day index differs from the row before; the header's total comes from getDayCost, which adds
 * up every stop with that index. formatCost turns both the day total and each stop's cost into
 * whole yuan. Pictures go through the ImageFetcher when there is one and an image path; otherwise
 * the row gets back the picture its layout had when it was inflated.
 */
package yiwu.adapter.xingcheng;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.datastruct.xingcheng.XingChengGrandson;
import yiwu.util.CacheImageView.ImageFetcher;

/**
 * The stops of one itinerary, in the order the detail lists them. The first stop of each day
 * also shows the day number and what that day costs in all. Pictures are loaded through the
 * given ImageFetcher; with none, the row keeps the layout's picture.
 */
public class XingChengDetailListAdapter extends BaseAdapter {

	/**
	 * May be null, which shows no rows. It is the detail's own list, read on every bind and not
	 * copied.
	 */
	private List<XingChengGrandson> mList;
	private LayoutInflater mInflater;
	private ImageFetcher mImageFetcher;

	/**
	 * A null detail shows no rows.
	 */
	public XingChengDetailListAdapter(Activity activity, XingChengDetail detail,
			ImageFetcher imageFetcher) {
		mList = detail == null ? null : detail.getTravelDetails();
		mInflater = LayoutInflater.from(activity);
		mImageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xingcheng_recommend, null);
			holder = new ViewHolder();
			holder.dayLayout = convertView.findViewById(R.id.xingcheng_recommend_startday);
			holder.dayNumber = (TextView) convertView.findViewById(R.id.xingcheng_recommend_daynumber);
			holder.dayCost = (TextView) convertView.findViewById(R.id.xingcheng_recommend_daycoast_coast);
			holder.time = (TextView) convertView.findViewById(R.id.xingcheng_recommend_time);
			holder.name = (TextView) convertView.findViewById(R.id.xingcheng_recommend_name);
			holder.cost = (TextView) convertView.findViewById(R.id.xingcheng_recommend_coast);
			holder.image = (ImageView) convertView.findViewById(R.id.xingcheng_recommend_image);
			// Taken once per inflated row, before any loading replaces it, so a stop without an
			// image can get the layout's picture back.
			holder.defaultImage = holder.image.getDrawable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		XingChengGrandson stop = mList.get(position);
		// A null stop returns the row as it was last bound, without changing any of its views.
		if (stop == null) {
			return convertView;
		}
		int day = stop.getDayIndex();
		// The header shows when this stop's day differs from the row above, or when the row above
		// is null. Day indexes 1, 1, 2 put headers on positions 0 and 2. Stops of one day must be
		// adjacent, or their day gets several headers.
		XingChengGrandson previous = position > 0 ? mList.get(position - 1) : null;
		if (previous == null || previous.getDayIndex() != day) {
			holder.dayLayout.setVisibility(View.VISIBLE);
			holder.dayNumber.setText("第" + day + "天");
			// getDayCost walks the whole list on each bind of a header row.
			holder.dayCost.setText(formatCost(getDayCost(day)));
		} else {
			holder.dayLayout.setVisibility(View.GONE);
		}

		// Null times show as empty, so a stop with neither time shows just "-".
		String startTime = stop.getStartTime() == null ? "" : stop.getStartTime();
		String endTime = stop.getEndTime() == null ? "" : stop.getEndTime();
		holder.time.setText(startTime + "-" + endTime);
		holder.name.setText(!TextUtils.isEmpty(stop.getDesName()) ? stop.getDesName() : "其他");
		holder.cost.setText(formatCost(stop.getCost()));

		String image = stop.getImage();
		// Only with both a fetcher and an image path is the sized remote URL requested.
		// getRemoteUrl gets the same arguments EntertainmentListViewAdapter uses.
		if (mImageFetcher != null && !TextUtils.isEmpty(image)) {
			mImageFetcher.loadImage(Config.server("http://images.example")
					+ DataPreload.getRemoteUrl(image, 120, 90, 70), holder.image);
		} else {
			// With a fetcher, it is first handed null for this view, and then the remembered
			// layout picture is set, so a recycled row does not keep the previous stop's picture.
			if (mImageFetcher != null)
				mImageFetcher.loadImage(null, holder.image);
			holder.image.setImageDrawable(holder.defaultImage);
		}
		return convertView;
	}

	/** Adds up the cost of every stop on the given day. */
	private double getDayCost(int day) {
		double sum = 0;
		// Every stop whose index matches is counted, adjacent or not; null stops are skipped. For
		// example, costs 20.5 and 15 on day 1 give 35.5, which shows as "35元".
		for (XingChengGrandson stop : mList) {
			if (stop != null && stop.getDayIndex() == day) {
				sum += stop.getCost();
			}
		}
		return sum;
	}

	/** Whole yuan, truncated: 35.8 shows "35元". */
	private static String formatCost(double cost) {
		// Truncates toward zero, so a negative cost such as -2.7 shows "-2元".
		return (int) cost + "元";
	}

	private static class ViewHolder {
		View dayLayout;
		TextView dayNumber;
		TextView dayCost;
		TextView time;
		TextView name;
		TextView cost;
		ImageView image;
		Drawable defaultImage;
	}
}
