/*
 * Shows the main category menu. Each row displays a name from data, a tip and icon fixed by
 * position 0 to 7, and sends that name to gotoActivity when tapped. gotoActivity maps the name to
 * a target screen and its extras. The look of a row comes from its position, while its destination
 * comes from its name, so data must be ordered to match the switch below.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.ScenicRegionActivity;
import yiwu.activity.wanzhuan.convenience.ConvenienceActivity;
import yiwu.activity.wanzhuan.hotel.HotelActivity;
import yiwu.activity.wanzhuan.restaurant.MerchantActivity;
import yiwu.util.MyUtil;

/**
 *  现有功能
 *
 */
public class ListAdapterWanZhuan extends BaseAdapter {

	private Activity activity;
	private List data;// 数据
	/**
	 * gotoActivity matches data names against these labels with equals, so an entry must equal one
	 * exactly to navigate.
	 */
	public final static String scenicType  = "景区";
	public final static String hotelType  = "酒店";
	public final static String restaurantType  = "美食";
	public final static String nongjialeType  = "农家乐";
	public final static String entertainmentType  = "娱乐";
	public final static String localProductType  = "特产";
	public final static String trafficType  = "交通";
	public final static String convenienceType  = "便民信息";
	public ListAdapterWanZhuan(Activity activity, List data) {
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

		// Rows are recycled: a view is inflated only when the list has none to reuse.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.list_item_wanzhuan, null);
		}

		final String nameStr = (String) getItem(position);

		TextView nameText = (TextView) convertView
				.findViewById(R.id.commCountTV);

		ImageView myImageView = (ImageView) convertView .findViewById(R.id.hotelImageView);
		
		 ImageView imageView2 = (ImageView) convertView .findViewById(R.id.imageView2);
		
		nameText.setText(nameStr);

		final TextView tipText = (TextView) convertView.findViewById(R.id.tip);
		
		// The listener is replaced on each bind and captures this row's name, so a recycled view
		// navigates for its current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					gotoActivity(nameStr);
			}
		});
		
		// Tip and icon depend on position alone. For example, index 1 always gets the hotel icon,
		// whatever name sits there.
		switch (position) {
		case 0:
			  tipText.setText("游览购物天堂：义乌国际商贸城");
			  myImageView.setImageResource(R.drawable.view_spot);
			break;
        case 1:
        	      tipText.setText("这里一定有你想要的酒店信息");
			  myImageView.setImageResource(R.drawable.hotel);
			break;
        case 2:
        	     tipText.setText("义乌多样特色美食等你来品尝");
			  myImageView.setImageResource(R.drawable.food);
			break;
        case 3:
	          tipText.setText("放松下心情，还能享受美食");
			  myImageView.setImageResource(R.drawable.nongjiale);
			break;
        case 4:
	          tipText.setText("夜生活去哪里，看这里");
			  myImageView.setImageResource(R.drawable.amusement);
			break;
	    case 5:
	          tipText.setText("别忘了带点特产回去给你的朋友哦");
			  myImageView.setImageResource(R.drawable.speciality);
			break;
	    case 6:
	          tipText.setText("丢掉地图，带你想去的地方");
			  myImageView.setImageResource(R.drawable.traffic);
			break;
	    case 7:
	          tipText.setText("厕所，邮局等等信息，应有尽有");
			  myImageView.setImageResource(R.drawable.convenience);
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
		// Food, farm-stay, entertainment and specialty labels all open MerchantActivity, told
		// apart by the "type" extra (1, 1, 2 and 3). Farm-stay also adds "type_njl"=1. The traffic
		// label gets its intent from MyUtil.getTrafficAndBianmingIntent, and the convenience label
		// gets a path extra.
		Intent intent = null;
		if (type.equals(scenicType)) {
			intent = new Intent(activity, ScenicRegionActivity.class);
		} else if (type.equals(hotelType)){
			intent = new Intent(activity, HotelActivity.class);
		} else if (type.equals(restaurantType)) {
			intent = new Intent(activity, MerchantActivity.class);
			intent.putExtra("type", 1);// 美食
		}  else if (type.equals(nongjialeType)) {
			intent = new Intent(activity, MerchantActivity.class);
			intent.putExtra("type", 1);// 美食
			intent.putExtra("type_njl", 1);// 农家乐
		} else if (type.equals(entertainmentType)) {
			intent = new Intent(activity, MerchantActivity.class);
			intent.putExtra("type", 2);// 娱乐
		}  else if (type.equals(localProductType)) {
			intent = new Intent(activity, MerchantActivity.class);
			intent.putExtra("type", 3);// 特产
		} else if(type.equals(trafficType)){
			intent= MyUtil.getTrafficAndBianmingIntent(activity);
		}else if (type.equals(convenienceType)) {
			intent = new Intent(activity, ConvenienceActivity.class);
			intent.putExtra("path", "http://mobile.example/bianmin_yw/index.html");
		}  
		// Every target screen receives fromType=1.
		intent.putExtra("fromType", 1);
		activity.startActivity(intent);
	}

}
