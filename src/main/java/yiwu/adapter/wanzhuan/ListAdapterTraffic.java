/*
 * Lists transport categories as text rows, with a fixed icon for the first three positions.
 * Tapping a row opens TrafficWebActivity, and the path and title extras are chosen by comparing
 * the row's label with three fixed names. The label is copied into a final local before the
 * listener is built, because the shared trafficType field is overwritten by each later getView
 * call.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.traffic.TrafficWebActivity;

public class ListAdapterTraffic extends BaseAdapter {

	private Context context;
	private List data;
	String  trafficType;
	public ListAdapterTraffic (Context context, List data) {
		this.context = context;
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

		// A new row view is inflated on every call; convertView is never reused.
		View v = View.inflate(context, R.layout.list_item_jiaotong, null);
		TextView tv = (TextView) v.findViewById(R.id.tv_label);
		  // Data entries are cast to String, so the list must hold Strings.
		  trafficType = (String) data.get(position);
		  tv.setText("" + data.get(position));
		  ImageView myImageView = (ImageView) v.findViewById(R.id.myImageView);
		  ImageView  imageView2 = (ImageView) v.findViewById(R.id.imageView2);
		  // Positions beyond 2 keep whatever image the layout defines.
		  if (position == 0){ 
			  myImageView.setImageResource(R.drawable.car1);
		  }else if(position == 1){
			  myImageView.setImageResource(R.drawable.car2);
		  }else if (position == 2){ 
			  myImageView.setImageResource(R.drawable.taxi);
		  }
		 
		  // 每一行记住自己的类型，字段会被后续行覆盖
		  final String clickedType = trafficType;
		  v.setOnClickListener(new View.OnClickListener() {
		
		   @Override
		   public void onClick(View v) {
			   // A label matching none of the three names still starts the activity, only without
			   // path or title extras.
			   Intent intent = new Intent(ListAdapterTraffic.this.context, TrafficWebActivity.class);
			   if(clickedType.equals("汽车")){
				    intent.putExtra("path", "http://mobile.example/traffic_yw/detail.html?id=21&hideHead=true");
				    intent.putExtra("title", "汽车信息"); 
			   }else if(clickedType.equals("自驾")){
				    intent.putExtra("path",  "http://mobile.example/traffic_yw/detail.html?id=22&hideHead=true");
				    intent.putExtra("title", "自驾信息"); 
			   }else if(clickedType.equals("出租车")){
				    intent.putExtra("path",  "http://mobile.example/traffic_yw/detail.html?id=23&hideHead=true");
				    intent.putExtra("title", "出租车信息"); 
			   }
			 ListAdapterTraffic.this.context.startActivity(intent);
		   }
		    });
		 return v;
		 }

}
