/*
 * Binds ConvType entries to list_item_bianmin rows that show a label, a remark and an icon.
 * Tapping a row opens BianMing2DMap with the entry's id as "type". Icons come from BitmapManager's
 * cache. On a cache miss the adapter may start a DownloadTask that reports to
 * ConvenienceActivity's static handler, depending on that activity's static candownload flag and
 * its sdpathofimagetodelete list. The name, image, id and remark fields are scratch values for the
 * row being bound, and each getView resets them.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.BianMing2DMap;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.datastruct.server.ConvType;
import yiwu.util.DownloadTask;

/** 便民列表适配器
 */
public class ConvTypeListViewAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	/**
	 * Held by reference and may be null, in which case getCount returns 0.
	 */
	private List<ConvType> myList;
	private String name;
	private String image;
	private long id;
	private String remark;
	
 	public ConvTypeListViewAdapter(Activity context, List<ConvType> myList) {
		this.myList = myList;
		mInflater = LayoutInflater.from(context);
		activity = context;
	}

	public void setMyList(List<ConvType> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {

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
		// A recycled view whose tag is not a ViewHolder is inflated again instead of being cast.
		if (convertView == null||!(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(R.layout.list_item_bianmin, null);
			holder = new ViewHolder();
			holder.myImageView = (ImageView) convertView.findViewById(R.id.myImageView);
			holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.tv6 = (TextView) convertView.findViewById(R.id.tv6);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ConvType convType=myList.get(position);
		// Reset before reading so a null entry shows the fallback label 其他 and an empty remark
		// instead of the previous row's values.
		id = -1;
		name = "";
		image = "";
		remark="";
		if (convType != null) {
			name = convType.getName();
			image = convType.getIcon();
			id = convType.getId();
			remark=convType.getRemark();
		}

		if (!TextUtils.isEmpty(name)) {
			holder.tv_label.setText(name);
		} else {
			holder.tv_label.setText("其他");
		}

		if (!TextUtils.isEmpty(remark)) {
			holder.tv6.setText(remark);
		} else {
			holder.tv6.setText("");
		}

		initClickListener(convertView);
		if (!TextUtils.isEmpty(image)) {
			// The URL is rewritten first, so the cache lookup, the skip list and the download all
			// use the rewritten form.
			image = DataPreload.getRemoteUrl(image, 120, 90, 70);
			// 判断缓存中是否已经有该photoSource的图片了
			Bitmap bitmap = BitmapManager.getBitmap(image);
			if (bitmap == null) {
				if (!ConvenienceActivity.sdpathofimagetodelete.contains(image)) {
					// Clearing the static flag after starting a task means at most one download
					// starts until the flag is set true again.
					if (ConvenienceActivity.candownload) {
						String path = DataPreload
								.convertRemoteUrlToSdPath(
										"/sdcard/qiandaohu/picture/hotel/", image, 1);
						new DownloadTask(image, 5,
								path, ConvenienceActivity.mHandler,
								1, 3, 120, 90).start();
						ConvenienceActivity.candownload = false;
					}
				}
			} else {
				holder.myImageView.setImageBitmap(bitmap);
			}

		}

		// The listener captures this row's convType, so a tap opens the map for the entry bound at
		// this moment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity,BianMing2DMap.class);
				i.putExtra("type",convType.getId());
				activity.startActivity(i);
			}
		});
		return convertView;
	}

	/**
	 * 优化Listview : ViewHolder 持有ListView的每一项的 View 对象
	 */
	private class ViewHolder {
		ImageView myImageView;
		TextView tv_label;
		TextView tv6;
	}

	private void initClickListener(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

}
