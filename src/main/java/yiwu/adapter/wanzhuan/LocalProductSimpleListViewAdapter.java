/*
 * Shows LocalProductSimple items, one list_item_localproduct_detail row each, and fills only the
 * name of each row. Clicking any row makes the view passed to the constructor visible; nothing in
 * this adapter hides that view again.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yiwu.activity.R;
import yiwu.datastruct.localproduct.LocalProductSimple;

public class LocalProductSimpleListViewAdapter extends BaseAdapter {
	private List<LocalProductSimple> myList;
	private LayoutInflater mInflater;
	private String tel;
	private String description;
	private String name;
	private String picUrl;
	private String picList;
	private double originalPrice;//原价
	private double discountPrice;//折扣价格
	
	private long id;
	private View detailView;
	
	public LocalProductSimpleListViewAdapter(Context context,List<LocalProductSimple> tempList,View view) {
		// The list is stored by reference, so the caller's later changes to it are what getCount
		// and getView see.
		this.myList = tempList;
		this.mInflater = LayoutInflater.from(context);
		this.detailView=view;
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
		ViewHolder holder = null;
		// The instanceof check means a recycled view with a missing or foreign tag is replaced by
		// a fresh inflation instead of failing the cast.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
	         holder = (ViewHolder) convertView.getTag();
	     }else{
	         convertView = mInflater.inflate(R.layout.list_item_localproduct_detail, null);
	         holder = new ViewHolder();
	         holder.previewIcon=(ImageView)convertView.findViewById(R.id.previewIcon);
	         holder.name=(TextView) convertView.findViewById(R.id.name);
	         holder.reputation=(TextView) convertView.findViewById(R.id.reputation);
	         holder.score=(TextView) convertView.findViewById(R.id.scoreText);
	         holder.item_address=(TextView) convertView.findViewById(R.id.item_address);
	         holder.distance=(TextView) convertView.findViewById(R.id.distance);
	         holder.price=(TextView)convertView.findViewById(R.id.price);
	         convertView.setTag(holder);
		 }
		 LocalProductSimple tempSimple=null;
		 tempSimple = myList.get(position);
		 // id, name and picUrl are fields reset on each bind, so a null item gives a blank name
		 // and id -1 rather than the previous row's values.
		 id = -1;
		 name = "";
		 picUrl= "";
         if (tempSimple != null) {
        	 name=tempSimple.getName();
        	 id=tempSimple.getId();
        	 picUrl=tempSimple.getPicUrl();
         }
		 
		 
		 // A null or empty name displays "其他" instead.
		 if(!TextUtils.isEmpty(name)){
			 holder.name.setText(name);
		 }else{
			 holder.name.setText("其他");
		 }
		
		 convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				detailView.setVisibility(View.VISIBLE);
			}
		});
		return convertView;
	}
	
	
	private class ViewHolder {
		ImageView previewIcon;
		TextView name;
		TextView score;
		TextView reputation;
		TextView item_address;
		TextView distance;
		TextView price;
	}
	

}
