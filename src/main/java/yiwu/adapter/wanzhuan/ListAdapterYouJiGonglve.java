/*
 * Shows two rows, travel notes and guides, using the same row layout as the main category menu. A
 * tap goes through OnClickEffectiveListener and a MyUtil.isValidate check before gotoActivity maps
 * the row's name to TravelActivityTwo or GongLveListActivity. Tips and icons are fixed by position
 * 0 and 1, and views are recycled through convertView.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.travelnote.TravelActivityTwo;
import yiwu.activity.youjigonglve.GongLveListActivity;
import yiwu.util.MyUtil;

/**
 *  游记攻略 Adapter
 *
 */
public class ListAdapterYouJiGonglve extends BaseAdapter {

	private Activity activity;
	private List data;// 数据
	public final static String youjiType  = "游记";
	public final static String gonglveType  = "攻略";
	
	public ListAdapterYouJiGonglve(Activity activity, List data) {
		this.activity = activity;
		this.data = data;
		if (data == null) {
			this.data = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size() > position ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_wanzhuan, null);
		}

		final String nameStr = (String) getItem(position);

		TextView nameText = (TextView) convertView
				.findViewById(R.id.commCountTV);

		ImageView myImageView = (ImageView) convertView .findViewById(R.id.hotelImageView);
		
		 ImageView imageView2 = (ImageView) convertView .findViewById(R.id.imageView2);
		 // The second image is set again on every bind, so recycled views keep the same marker.
		 imageView2.setImageResource(R.drawable.path_violet);
		nameText.setText(nameStr);

		final TextView tipText = (TextView) convertView.findViewById(R.id.tip);
		
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View arg0) {
				// Navigation happens only when MyUtil.isValidate returns true for the activity;
				// otherwise the tap is ignored.
				if(MyUtil.isValidate(activity))
					gotoActivity(nameStr);
			}
		});
		
		// Only positions 0 and 1 get a tip and icon.
		switch (position) {
		case 0:
			  tipText.setText("游千岛，30个景点任你畅游");
			  myImageView.setImageResource(R.drawable.youji_icon);
			break;
        case 1:
        	      tipText.setText("住湖畔，随时随地查询预订特价酒店");
			  myImageView.setImageResource(R.drawable.gonglve_icon);
			break;
		
		}
		return convertView;
	}

	/**
	 * 判断Activity跳转
	 * 
	 * @param type
	 * */
	private void gotoActivity(String type) {
		// The name must equal youjiType or gonglveType exactly to pick a target.
		Intent intent = null;
		if (type.equals(youjiType)) {
			intent = new Intent(activity, TravelActivityTwo.class);
		} else if (type.equals(gonglveType)){
			intent = new Intent(activity, GongLveListActivity.class);
		} 
		activity.startActivity(intent);
	}

}
