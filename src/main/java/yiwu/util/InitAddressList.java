/*
 * Builds room-type rows for a hotel screen and wires the click handlers that feed RoomTypeActivity
 * and the order form. initFangXingList inflates one checkable row per room type into a container.
 * initClickListener, when its view is clicked, packs the room type's fields into a RoomTypeData.
 * It hands that data, with a pay listener from gotoPayment, to RoomTypeActivity's static setters.
 * The pay listener builds an OrderData from the room type, its first policy, and the stay dates
 * and hotel detail held in HotelDetailActivity's static fields, then starts WriteOrder.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.hotel.RoomTypeActivity;
import yiwu.activity.wanzhuan.order.WriteOrder;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.Policy;
import yiwu.datastruct.order.OrderData;

public class InitAddressList {

	//初始化房型信息
		public static void initFangXingList(List<FangXing> fangxingList, Activity activity,
				LinearLayout fangxingListView,int startWeekDay,Handler m_mainHandler,
				int INITDATE_HANDLER) {
			
			// Nothing is added if the list, activity or container is null. Rows are inserted at
			// index i, so they keep the list's order and sit ahead of any views the container
			// already holds.
			if (fangxingList == null || activity == null
					|| fangxingListView == null) {
				return;
			}
			Log.i("size","------------房型的数量："+fangxingList.size());
			

			int size = fangxingList.size();
			for (int i = 0; i < size; i++) {
				View view = activity.getLayoutInflater().inflate(
						R.layout.list_item_address, null);

				// Each row's listener captures the CheckBox found in that same row, so a click
				// anywhere on a row flips only its own box.
				CheckBox chkItem = (CheckBox)view.findViewById(R.id.chkItem);
				// 监听行点击事件，切换CheckBox状态
				view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							chkItem.setChecked(!chkItem.isChecked());
						}
	    		});

				if (fangxingListView != null)
					fangxingListView.addView(view, i);

			}
			
			if (fangxingListView != null) {
				fangxingListView.invalidate();
			}

		}
		/**
		 * initClickListener passes a null view here just to obtain the listener. The listener
		 * reads HotelDetailActivity.mHotelDetail and the static dates at click time, not when it
		 * is created, so they must be set before the click.
		 */
		private static View.OnClickListener gotoPayment(View view,final FangXing fangXing,final Activity activity,final double price){
			
			
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(activity,WriteOrder.class);
					OrderData order = new OrderData();
					
					List<Policy>policyList = fangXing.getPolicy();
					// Only the first policy's id goes into the order; with no policies, no policy
					// id is set.
					if(policyList != null && policyList.size()>0){
						Policy curPolicy = policyList.get(0);
						if(curPolicy != null){
							order.setPolicyId(curPolicy.getId());
						}
					}
					order.setProductId(fangXing.getId());
					// price is the value captured when the listener was made, not read from the
					// room type.
					order.setUnitPrice(price);
					order.setProductAttribute(fangXing.getName());
					// Date counts years from 1900 and months from 0, as the static fields do.
					Date startDate = new Date(HotelDetailActivity.start_year - 1900,
							HotelDetailActivity.start_month, HotelDetailActivity.start_day);
					order.setStartDate(startDate);
					
					Date endDate = new Date(HotelDetailActivity.end_year - 1900,
							HotelDetailActivity.end_month, HotelDetailActivity.end_day);
					order.setEndDate(endDate);
					// Nights are the whole calendar days between HotelDetailActivity's dates.
					order.setCount((int) DateUtil.getBetweenDay(startDate, endDate));
					order.setUserName("");
					order.setName(HotelDetailActivity.mHotelDetail.getName());
					order.setPhone(HotelDetailActivity.mHotelDetail.getTel());
					intent.putExtra("order", order);
					activity.startActivity(intent);
				}
			};
			
			if(view != null)
			{
				view.setOnClickListener(listener);
			}
			
			return listener;
			
		}

		/**
		 * On click, this registers the pay listener and then the room data through
		 * RoomTypeActivity's static setters.
		 */
		private static void initClickListener(View view ,final Activity activity,final FangXing fangXing,final double price){
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					View.OnClickListener listener = gotoPayment(null,fangXing,activity,price);
					RoomTypeActivity.setPayListener(listener);
					
					// These defaults remain when fangXing is null: id -1, empty strings, breakfast
					// "无早" and one room. fxPrice stays 0 in every case.
					long id = -1;
					String fxName="", bed="";
					String breakfast = "无早";
					
					int fxPrice=0, fxArea=0;
					String image = "";
					
					List<Policy> policyList = null;
					Policy firstPolicy = null;
					String floor = "",facilities ="",remark = "";
					int roomNum = 1;
					
					if(fangXing !=null){
						fxName = fangXing.getName();
						bed = fangXing.getBed();
						id = fangXing.getId();
						fxArea = fangXing.getArea();
						image = fangXing.getImage();
						floor = fangXing.getFloor();
						
						policyList = fangXing.getPolicy();
						if(policyList!=null && policyList.size()>0){
							firstPolicy = policyList.get(0);
							// The breakfast text comes from MyUtil.getBreakfast over the whole
							// policy list, while the remark is taken from the first policy alone.
							breakfast = MyUtil.getBreakfast(policyList);
							if(firstPolicy !=null) {
								remark = firstPolicy.getRemark();
							}	
						}
						
						facilities = fangXing.getFacilities();
						roomNum = fangXing.getRoomNum();
					}
					

					Intent intent = new Intent(activity,RoomTypeActivity.class);
					
					
					RoomTypeActivity.RoomTypeData roomTypeData = new RoomTypeActivity.RoomTypeData();
					roomTypeData.setName(fxName);
					roomTypeData.setBed(bed);
					roomTypeData.setBreakfast(breakfast);
					roomTypeData.setFirstPolicy(firstPolicy);
					roomTypeData.setFxArea(fxArea);
					roomTypeData.setFxName(fxName);
					roomTypeData.setFxPrice(fxPrice);
					roomTypeData.setId(id);
					roomTypeData.setImage(image);
					roomTypeData.setFloor(floor);
					roomTypeData.setPolicyList(policyList);
					roomTypeData.setFacilities(facilities);
					roomTypeData.setRemark(remark);
					roomTypeData.setRoomNum(roomNum);
					RoomTypeActivity.setRoomTypeData(roomTypeData);
				}
			});
			
		}
}
