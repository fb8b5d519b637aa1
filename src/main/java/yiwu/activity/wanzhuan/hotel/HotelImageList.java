/*
 * Shows a hotel's photos as a grid under a title, with a top toolbar for calling the hotel. The
 * URL array, the title and the phone all come from the launching intent's extras, and the grid
 * adapter is given both the URLs and the phone.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import yiwu.activity.R;
import yiwu.adapter.wanzhuan.HotelImageGridviewAdapter;
import yiwu.datastruct.hotel.HotelDetail;
import yiwu.util.CallPhoneUtils;

public class HotelImageList extends Activity {
	private GridView gridView;
	private TextView titleTextView;
	private String title;
	private String phone;
	private HotelDetail hotelDetail;
	
	/**
	 * Intent extra key under which the caller passes the String[] of image URLs.
	 */
	public final static String HOTEL_DETAIL_IMAGE = "hotelDetailImage";

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_image_gridview);
		setTitle();
		
		// This may be null when the intent has no extras or no array under HOTEL_DETAIL_IMAGE.
		String[] hotelImageList = getHotelImageList();
		gridView = (GridView) findViewById(R.id.gridview);

		HotelImageGridviewAdapter hotelGridviewAdapter = new HotelImageGridviewAdapter(
				this, hotelImageList);
		
		hotelGridviewAdapter.setPhone(phone);
		gridView.setAdapter(hotelGridviewAdapter);
		
		// Here the phone is read from the extras, then passed to the adapter and to the toolbar.
		phone = getIntent().getExtras().getString("phone");
		hotelGridviewAdapter.setPhone(phone);
		CallPhoneUtils.initTopToolBar(this, phone);
		
	}
	
	/**
	 * 获取酒店图片地址数组
	 * @return 图片地址数组，没有时为null
	 */
	private String[] getHotelImageList() {
		Intent intent = getIntent();
		if (intent != null){
			Bundle bundle = intent.getExtras();
			if (bundle != null){
				return bundle.getStringArray(HOTEL_DETAIL_IMAGE);
			}
		}
		
		return null;
	}
	
	/**
	 * 设置标题
	 */
	private void setTitle() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the title stays null.
		if (bundle != null) {
			title = bundle.getString("title");
		}
		
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
