/*
 * Shows a list of strings as rows, with each row's text taken from the data list. A tap compares
 * the row text with memberType; on a match MemberUtil.getLogin is called with "PersonalActivity".
 * Every tap then finishes the host activity, whether or not the text matched.
 */
package yiwu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.util.MemberUtil;

public class ListAdapterDownCenter extends BaseAdapter {
	/**
	 * All seven constants hold the same string, but only memberType is ever compared.
	 */
	public static final String memberType = "景点名称";
    public static final String newsType="景点名称";
    public static final String salesPromotionType="景点名称";
    public static final String weiboType="景点名称";
    public static final String wifiType = "景点名称";
    public static final String activityType = "景点名称";
    public static final String youlanzhishuType = "景点名称";
	
    
    private Activity activity;

	/**
	 * Raw list; getView casts each element to String, so any other element type throws
	 * ClassCastException.
	 */
	private List data;

	public ListAdapterDownCenter(Activity activity,List data){

		this.activity = activity;
		this.data = data;
		// A null list becomes empty, so getCount returns 0 instead of throwing.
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
		// Returns null for a position at or beyond the end of the list.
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
					R.layout.list_item_downcenter, null);
		}
		final String nameStr = (String) getItem(position);
		TextView nameText = (TextView) convertView
				.findViewById(R.id.commCountTV);
		nameText.setText(nameStr);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				gotoActivity(nameStr);
			}
		});
		return convertView;
	}
	private void gotoActivity(String type) {
		if (type.equals(memberType)) {
			MemberUtil.getLogin("PersonalActivity", activity, null);
		} 
		
		// Runs after the login call and also when nothing matched, so every tap closes this
		// screen.
		activity.finish();
	}
}
