/*
 * Lists the room types (FangXing) of a hotel in list_item_fangxing rows that show the name, bed
 * and breakfast text, price and an icon, and gives each row two actions. getView resets a set of
 * shared fields, fills them from the row's FangXing and its Policy list, then snapshots them into
 * final locals for the listeners. The order button builds an OrderData and opens WriteOrder, and a
 * tap on the row opens RoomTypeActivity. Stay dates, the hotel name, the download handler and the
 * candownload flag come from static members of HotelDetailActivity, so that screen must have set
 * them before rows are bound or clicked.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.hotel.RoomTypeActivity;
import yiwu.activity.wanzhuan.order.WriteOrder;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.Policy;
import yiwu.datastruct.order.OrderData;
import yiwu.util.DateUtil;
import yiwu.util.DownloadTask;
import yiwu.util.MyUtil;

/** 自定义行配样式 ListAdapter
 */
public class FangXingListViewAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater;
	private List<FangXing> myList;
	private View roomDetailView;
	/**
	 * Passed to MyUtil.getPrice with each room's policies to pick the price shown.
	 */
	private int startWeekDay;
	/**
	 * Scratch values for the row being bound. Each getView overwrites them, so the listeners copy
	 * them into finals rather than reading the fields at click time.
	 */
	private String name;
	private String breakfast, bed;
	private String image;
	private String fxName;
	private int fxPrice;
	private Policy firstPolicy;
	private List<Policy> policyList;
	private long id;
	private int fxArea;

	public FangXingListViewAdapter(Activity context, List<FangXing> myList,
								   View roomDetailView, int startWeekDay) {
		this.myList = myList;
		mInflater = LayoutInflater.from(context);
		this.roomDetailView = roomDetailView;
		this.startWeekDay = startWeekDay;
		activity = context;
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
		if (convertView == null||!(convertView.getTag() instanceof ViewHolder)) {
			convertView = mInflater.inflate(R.layout.list_item_fangxing, null);
			holder = new ViewHolder();
			holder.previewIcon=(ImageView)convertView.findViewById(R.id.previewIcon);
			holder.roomType = (TextView) convertView.findViewById(R.id.roomType);
			holder.roomIntroduce = (TextView) convertView.findViewById(R.id.roomIntroduce);
			holder.pciceTV = (TextView) convertView.findViewById(R.id.pciceTV);
			holder.orderButton=(Button)convertView.findViewById(R.id.orderButton);
			holder.fenGeXian=(ImageView)convertView.findViewById(R.id.fenGeXian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FangXing fangXing=myList.get(position);
		// These defaults apply to a null entry: id -1, empty name, breakfast 无早, price 0 and no
		// policies. In that case the order button keeps whatever listener it had.
		id = -1;
		fxName = "";
		breakfast = "无早";
		bed = "";
		fxPrice = 0;
		fxArea = 0;
		image = "";
		firstPolicy = null;
		policyList = null;
		if (fangXing != null) {
			fxName = fangXing.getName();
			bed = fangXing.getBed();
			id = fangXing.getId();
			fxArea = fangXing.getArea();
			image = fangXing.getImage();
			policyList = fangXing.getPolicy();
			breakfast = MyUtil.getBreakfast(policyList);
			fxPrice = MyUtil.getPrice(policyList, startWeekDay);
			// Called only after every field above is filled, because gotoPayment copies them at
			// this point.
			gotoPayment(holder);
		}

		if (!TextUtils.isEmpty(fxName)) {
			holder.roomType.setText(fxName);
		} else {
			holder.roomType.setText("酒店");
		}

		if (!TextUtils.isEmpty(bed + " " + breakfast)) {
			holder.roomIntroduce.setText(bed + " " + breakfast);
		} else {
			holder.roomIntroduce.setText("暂无介绍");
		}


		// The price is an int shown after the yuan sign, so 268 shows as ￥268.
		holder.pciceTV.setText("￥"+fxPrice);
		if(myList != null && myList.size() > 0){
			// Only the last position hides fenGeXian; for a 4-item list that is position 3.
			if(position == myList.size() -1)
			{
				holder.fenGeXian.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(image)) {
			image = DataPreload.getRemoteUrl(image, 120, 90, 70);
			// 判断缓存中是否已经有该photoSource的图片了
			Bitmap bitmap = BitmapManager.getBitmap(image);
			if (bitmap == null) {
				if (!HotelDetailActivity.sdpathofimagetodelete.contains(image)) {
					// A download starts only while the static flag is true, and it is cleared
					// right after, so the flag allows one task at a time. The task reports to
					// HotelDetailActivity.mHandler.
					if (HotelDetailActivity.candownload) {
						String path = DataPreload
								.convertRemoteUrlToSdPath(
										"/sdcard/qiandaohu/picture/hotel/", image, 1);
						new DownloadTask(image, 5,
								path, HotelDetailActivity.mHandler,
								4, 3, 120, 90).start();
						HotelDetailActivity.candownload = false;
					}
				}
			} else {
				holder.previewIcon.setImageBitmap(bitmap);
			}

		}
		// Called last so the snapshot includes the image URL already rewritten by getRemoteUrl
		// above.
		initClickListener(convertView);
		return convertView;
	}

	/**
	 * 优化Listview : ViewHolder 持有ListView的每一项的 View 对象
	 */private class ViewHolder {
		TextView roomType;
		TextView roomIntroduce;
		TextView pciceTV;
		Button orderButton;
		ImageView previewIcon;
		ImageView fenGeXian;
	}

	/**
	 * Opening the row passes the room data through the static RoomTypeActivity.setRoomTypeData
	 * instead of intent extras. The values are taken from the fields when the row is bound.
	 */
	private void initClickListener(View view) {
		// Final copies keep this row's values; reading the fields inside onClick would give the
		// values of whichever row was bound last.
		final String name = this.name;
		final String bed = this.bed;
		final String breakfast = this.breakfast;
		final Policy firstPolicy = this.firstPolicy;
		final int fxArea = this.fxArea;
		final String fxName = this.fxName;
		final int fxPrice = this.fxPrice;
		final long id = this.id;
		final String image = this.image;
		final List<Policy> policyList = this.policyList;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RoomTypeActivity.class);
				RoomTypeActivity.RoomTypeData roomTypeData = new RoomTypeActivity.RoomTypeData();
				roomTypeData.setName(name);
				roomTypeData.setBed(bed);
				roomTypeData.setBreakfast(breakfast);
				roomTypeData.setFirstPolicy(firstPolicy);
				roomTypeData.setFxArea(fxArea);
				roomTypeData.setFxName(fxName);
				roomTypeData.setFxPrice(fxPrice);
				roomTypeData.setId(id);
				roomTypeData.setImage(image);
				roomTypeData.setPolicyList(policyList);
				// The static data is set just before startActivity, so the opened screen reads the
				// values of the most recently tapped row.
				RoomTypeActivity.setRoomTypeData(roomTypeData);
				activity.startActivity(intent);
			}
		});
	}

	private void gotoPayment(ViewHolder holder) {
		final List<Policy> policyList = this.policyList;
		final long id = this.id;
		final int fxPrice = this.fxPrice;
		final String fxName = this.fxName;
		holder.orderButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity, WriteOrder.class);
				OrderData order = new OrderData();
				// The policy id is set only when the list has a non-null first entry; otherwise
				// setPolicyId is never called.
				if (policyList != null && policyList.size() > 0) {
					Policy curPolicy = policyList.get(0);
					if (curPolicy != null) {
						order.setPolicyId(curPolicy.getId());
					}
				}
				order.setProductId(id);
				order.setUnitPrice(fxPrice);
				order.setProductAttribute(fxName);
				// Date counts years from 1900 and months from 0, as the static fields do.
				Date startDate = new Date(HotelDetailActivity.start_year - 1900,
						HotelDetailActivity.start_month, HotelDetailActivity.start_day);
				order.setStartDate(startDate);
				Date endDate = new Date(HotelDetailActivity.end_year - 1900,
						HotelDetailActivity.end_month, HotelDetailActivity.end_day);
				order.setEndDate(endDate);
				// 入住天数按实际日历天数计算
				order.setCount((int) DateUtil.getBetweenDay(startDate, endDate));
				order.setUserName("");
				// Needs HotelDetailActivity.mHotelDetail to be set by the time the button is
				// tapped; a null value throws here.
				order.setName(HotelDetailActivity.mHotelDetail.getName());
				intent.putExtra("order", order);
				activity.startActivity(intent);
			}
		});
	}

}
