/*
 * A view-holder adapter over a fixed list of TravelNoteSimple. Each row shows a note's title, its
 * creation date as year.month.day, its days and its author, falling back to defaults when these
 * are empty. The note's picture is fetched by address through SetViewImage. The list given to the
 * constructor is kept by reference, so the screen can change it and call notifyDataSetChanged.
 */
package yiwu.adapter.travel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.util.DateUtil;
import yiwu.util.MyUtil;
import yiwu.util.SetViewImage;

/**
 * The travel-note square as a fixed list: one row per note given to the constructor (a null list
 * shows no rows), with its picture, title, date, days and author. Unlike SquareMyListAdapter it
 * does not page; the screen reloads and calls notifyDataSetChanged.
 */
public class SquareMyListAdapterTwo extends BaseAdapter {

	private List<TravelNoteSimple> mList;
	private LayoutInflater mInflater;

	public SquareMyListAdapterTwo(Context context, List<TravelNoteSimple> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list gives a null item, and getView then returns the row without filling it.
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
			// The row is inflated without a parent, so it does not use the list's layout params.
			convertView = mInflater.inflate(R.layout.square_list_item, null);
			holder = new ViewHolder();
			holder.myImageView = (ImageView) convertView.findViewById(R.id.myImageView);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			holder.createTimeTextView = (TextView) convertView.findViewById(R.id.createTimeTextView);
			holder.daysTextView = (TextView) convertView.findViewById(R.id.daysTextView);
			holder.usernameTextView = (TextView) convertView.findViewById(R.id.usernameTextView);
			// The holder is kept on the row, so a recycled row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TravelNoteSimple note = (TravelNoteSimple) getItem(position);
		if (note == null) {
			// A null entry leaves the row's views as they were when it was recycled.
			return convertView;
		}
		// Same 14-character cut and defaults as the paged square list.
		MyUtil.fillTextUtil(holder.titleTextView, note.getTitle(), "义乌游记", 14);

		String timeStrFormat = "";
		String timeStr = note.getCreateTime();
		if (!TextUtils.isEmpty(timeStr)) {
			// The stored create time is parsed by DateUtil and reformatted, so a parsed date is
			// shown in the form 2013.05.12.
			Date date = DateUtil.toDate(timeStr);
			timeStrFormat = DateUtil.getDateTime("yyyy.MM.dd", date);
		}
		// An empty or missing create time shows the fixed default date instead.
		MyUtil.fillTextUtil(holder.createTimeTextView, timeStrFormat, "2013.05.12");
		// Days is concatenated into a string, so the text is never empty and the "1" default is
		// not reached.
		MyUtil.fillTextUtil(holder.daysTextView, note.getDays() + "", "1");
		MyUtil.fillTextUtil(holder.usernameTextView, note.getCreateUIdName(), "匿名");

		// Clears the picture left on a recycled row before the new one is requested.
		holder.myImageView.setBackgroundResource(0);
		String image = note.getImage();
		if (!TextUtils.isEmpty(image)) {
			// Builds the full picture address from the stored image path through Config.server and
			// DataPreload.getRemoteUrl. A note without an image keeps the cleared background.
			image = Config.server("http://images.example") + DataPreload.getRemoteUrl(image, 600, 0, 70);
			// The same address is passed both as the picture to load and as the key under which
			// setStoreImage keeps it. submitTask then hands the job to SetViewImage.
			SetViewImage setViewImage = new SetViewImage(image, holder.myImageView);
			setViewImage.setStoreImage(true, image);
			setViewImage.setImageSize(1);
			SetViewImage.submitTask(setViewImage);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView myImageView;
		TextView titleTextView;
		TextView createTimeTextView;
		TextView daysTextView;
		TextView usernameTextView;
	}
}
