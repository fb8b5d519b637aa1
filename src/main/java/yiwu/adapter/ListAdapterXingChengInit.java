/*
 * Shows the itinerary entry menu from a list of label strings. Each row gets an icon chosen by its
 * position, and a tap routes by its label text. Positions 0 to 2 get the recommend, special and
 * shake icons; getView returns null for any later position. A tap on the adviseType label opens
 * XingChengListActivity with type 1. The mylistType label goes through MemberUtil.getLogin, and
 * the shakeType label opens XingChengShakeActivity.
 */
package yiwu.adapter;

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
import yiwu.activity.xingcheng.XingChengListActivity;
import yiwu.activity.xingcheng.XingChengShakeActivity;
import yiwu.util.MemberUtil;

public class ListAdapterXingChengInit extends BaseAdapter {
    /**
     * Row text is compared with these strings; memberType has no branch in gotoActivity, so it
     * does nothing.
     */
    public static final String mylistType = "我的行程";
    public static final String shakeType = "摇一摇推荐";
    public static final String adviseType = "推荐行程";
    public static final String memberType = "个性定制";
	
    
    private Activity activity;

	/**
	 * Raw list whose elements getView casts to String.
	 */
	private List data;

	public ListAdapterXingChengInit(Activity activity,List data){

		this.activity = activity;
		this.data = data;
		// A null list becomes empty, so getCount returns 0.
		if (null == data) {
			this.data = new ArrayList();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.size() > position?data.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_xingcheng_init, null);
		}
		final String nameStr = (String) getItem(position);
		TextView nameText = (TextView) convertView
				.findViewById(R.id.commCountTV);
		final ImageView myImageView=(ImageView) convertView
				.findViewById(R.id.myImageView);
		nameText.setText(nameStr);
		convertView.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				gotoActivity(nameStr);
			}
		});
		// The icon follows the row's position, not its label, so the order of data decides which
		// icon each label gets.
		switch (position) {
		case 0:
			myImageView.setImageResource(R.drawable.recommend);
			break;
		case 1:
			myImageView.setImageResource(R.drawable.special);
			break;
		case 2:
			myImageView.setImageResource(R.drawable.shake);
			break;

		default:
			// For position 3 or more, getView returns null instead of a row.
			convertView=null;
			break;
		}
		return convertView;
	}
	private void gotoActivity(String type) {
		if (type.equals(adviseType)) {
			Intent intent = new Intent();
			intent.setClass(activity, XingChengListActivity.class);
			intent.putExtra("type", 1);
			activity.startActivity(intent);
		} else if (type.equals(mylistType)) {
			// The target is passed by name to MemberUtil.getLogin instead of being started
			// directly as the other branches are.
			MemberUtil.getLogin("XingChengListActivity", activity, null);
		} else if(type.equals(shakeType)){
			Intent intent = new Intent();
			intent.setClass(activity, XingChengShakeActivity.class);
			activity.startActivity(intent);
		}
	}
}
