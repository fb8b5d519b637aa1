/*
 * Shows hotel-style facility keys such as "park" or "wifi" as rows of list_item_facilite, each
 * with a Chinese label and an icon. The constructor turns a null array into an empty one and
 * otherwise passes the array through initData. getView maps each key through getValue and
 * getImageResource, which compare against the same twelve keys. getView inflates a fresh row on
 * every call rather than reusing convertView.
 */
package yiwu.adapter.wanzhuan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import yiwu.activity.R;

public class ListAdapterFacilite extends BaseAdapter {

	private Context context ;
	private String[] data;

	public ListAdapterFacilite(Context context, String[] data) {
		this.context = context;
		if (data == null) {
			this.data = new String[0];
		} else {
			this.data = initData(data);
		}
	}
	
	@Override
	public int getCount() {
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return data.length > position ? data[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(context, R.layout.list_item_facilite, null);
		TextView nameTV = (TextView) v.findViewById(R.id.nameTV);
		String str=data[position];
		
		int n=getImageResource(str);
		ImageView myImageView=(ImageView) v.findViewById(R.id.myImageView);
		if(n!=-1){
			myImageView.setImageResource(getImageResource(str));
			nameTV.setText(getValue(str));
		}else{
			v.setVisibility(View.GONE);
		}
		return v;
	}
	
	
	/**
	 * Keys outside the twelve known ones map to "其他". Comparison is case-sensitive, and a null key
	 * throws on equals.
	 */
	private String getValue(String key){
		return key.equals("park")?"停车场":
			key.equals("wifi")?"无线上网":
				key.equals("billiard")?"台球室":
					key.equals("swim")?"游泳池":
						key.equals("massage")?"桑拿按摩":
							key.equals("pub")?"酒吧":
								key.equals("gymnasium")?"健身室":
									key.equals("metting")?"会议厅":
										key.equals("catering")?"宴会厅":
											key.equals("shopping")?"商场":
												key.equals("spa")?"SPA":
													key.equals("zuyu")?"足浴":"其他";
	}
	
	
	
	/**
	 * Several keys share an icon: "massage", "gymnasium" and "spa" all use icon_massag_spa. Both
	 * "zuyu" and any unknown key give icon_tv.
	 */
	private int getImageResource(String key){
		return key.equals("park")?R.drawable.icon_parking:
			key.equals("wifi")?R.drawable.icon_wifi:
				key.equals("billiard")?R.drawable.icon_sport:
					key.equals("swim")?R.drawable.icon_swimming:
						key.equals("massage")?R.drawable.icon_massag_spa:
							key.equals("pub")?R.drawable.icon_bar:
								key.equals("gymnasium")?R.drawable.icon_massag_spa:
									key.equals("metting")?R.drawable.icon_conference:
										key.equals("catering")?R.drawable.icon_banquet:
											key.equals("shopping")?R.drawable.icon_shopping:
												key.equals("spa")?R.drawable.icon_massag_spa:
													key.equals("zuyu")?R.drawable.icon_tv:R.drawable.icon_tv;
	}
	
	/**
	 * 只返回从数组元素开始的第一个错误处;
	 * @param str2
	 * @return 第一个错误的下标，没有则为-1
	 */
	private int initDataLen(String[] str2){
		int n=-1;
		int len=str2.length;
		for(int i=0;i<len;i++){
			if(getValue(str2[i])==null){
				n=i;
				break;
			}
		}
		return n;
	}
	/* 去除掉错误的信息方法*/
	private String[] initData(String[] str1){
		String[] str=str1;
		int len=str.length;
		String[] str_1;
		// Each pass finds the first entry initDataLen reports and copies the elements before and
		// after that index into an array one element shorter, dropping it.
		while(initDataLen(str)!=-1){
			int len2=initDataLen(str);
			str_1=new String[len-1];
			System.arraycopy(str, 0, str_1, 0, len2);  
			System.arraycopy(str, len2+1, str_1, len2, str_1.length-len2);
			str=str_1;
		}
		return str;
	}
	
	
}
