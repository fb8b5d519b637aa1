/*
 * Fills two LinearLayouts on a hotel detail screen: one row per room type (FangXing), and up to
 * three recommended hotels. Each room-type row gets a price from MyUtil.getPrice for the check-in
 * weekday. Its click hands RoomTypeActivity a RoomTypeData and a payment listener through static
 * setters, then starts that activity. The payment listener, built by gotoPayment, reads the stay
 * dates and the current hotel from HotelDetailActivity's static fields when it fires, so those
 * must be set by then. Recommended-hotel rows open HotelDetailActivity with the hotel id and
 * coordinates, and every row loads its remote image through a SetViewImage task.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.hotel.RoomTypeActivity;
import yiwu.activity.wanzhuan.order.WriteOrder;
import yiwu.app.MyApp;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.hotel.Policy;
import yiwu.datastruct.order.OrderData;

/**
 * 
 * 功 能:   初始化酒店详情中的房型列表和推荐酒店列表使用的类<br>
 */
public class InitHotelDetailList {
	
	/**
	 * 功能: 初始化房型列表<br>
	 * @param fangxingList  所需要初始化的数据
	 * @param activity 了初始化所需要持有的使用这个对象的Activity对象
	 * @param fangxingListView 初始化的对象
	 * @param startWeekDay 入住日期是星期几,用于确定价格
	 */
	public static void initFangXingList(List<FangXing> fangxingList, Activity activity,LinearLayout fangxingListView,int startWeekDay) {
		// Any null argument returns without touching the layout.
		if ((fangxingList == null) || (activity == null) || (fangxingListView == null)) {
			return;
		}
		
		Log.i("size", "------------房型的数量："+fangxingList.size());
		int size = fangxingList.size();
		for (int index = 0; index < size; index ++) {
			View view = null;
			// Every room type uses the same row layout; unlike the facility list, there is no
			// special last row.
			view = activity.getLayoutInflater().inflate(R.layout.list_item_fangxing, null);

			FangXing fangXing = fangxingList.get(index);
			
			String fxName = "";
			String fxImageUrl = "";
			String bed = "";
			long id = -1;
			int fxArea = 0;
			double price = 0.0;
			String breakfast = "无早";
			List<Policy> policyList = null;
			
			// These three flags start at 0 and are not read from fangXing, so the checks below
			// hide the group, prize and gift badges on every room-type row.
			int isGift = 0; //是否是礼品 1｜0
			int isPrize = 0; //是否是竞赛 1｜0
			int isGroup = 0; //是否是团购 1｜0
			
			// A null entry still adds its inflated row, but with the layout's own content and no
			// click listener.
			if (fangXing != null) {
				fxName = fangXing.getName();// 房型名称
				bed = fangXing.getBed(); // 说明 :含双床、4人房、送宽带
				id = fangXing.getId();//  房型id
				fxArea = fangXing.getArea();// 面积
				fxImageUrl = fangXing.getImage(); //图片
				policyList = fangXing.getPolicy();
				breakfast = MyUtil.getBreakfast(policyList); //是否包括早餐
				// The price is not shown in the row; it travels only into the click listener and
				// from there into the order's unit price.
				price = MyUtil.getPrice(policyList,startWeekDay); //根据入住的时间确定使用的价格
		
				//如果是团购 就显示 团购的标志 否则就隐藏
				if (isGroup==1) {
					((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.VISIBLE);
				} else {
					((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.GONE);
				}
				
				if (isPrize==1) {
					((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.VISIBLE);
				} else {
					((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.GONE);
				}
				
				if (isGift==1) {
					((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.VISIBLE);
				} else {
					((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.GONE);
				}
				
				// 设置Image (宽度 高度 大小 质量)
				if (!TextUtils.isEmpty(fxImageUrl)) {
					// The stored path is first sized by DataPreload.getRemoteUrl, then prefixed
					// with the server base from Config. The resulting full URL is what both the
					// loader and setStoreImage receive.
					fxImageUrl =com.dalnovio.util.DataPreload.getRemoteUrl(fxImageUrl, 120, 90, 70);
					fxImageUrl = Config.server("http://images.example")+fxImageUrl;
					SetViewImage setViewImage  = new SetViewImage(fxImageUrl,
							view.findViewById(R.id.previewIcon));
					//设置是否是保存到本地
					setViewImage.setStoreImage(true, fxImageUrl);
					//设置图片的大小
					setViewImage.setImageSize(1);
					SetViewImage.submitTask(setViewImage);
				}
				// 设置房型名称
				if (!TextUtils.isEmpty(fxName)) {
				((TextView)view.findViewById(R.id.roomType)).setText(fxName);
				} else {
					((TextView)view.findViewById(R.id.roomType)).setText("酒店");
				}
				
				// 设置描述
				if (!TextUtils.isEmpty(bed+" "+breakfast)) {
					// Concatenating a null bed would print the word null, so in that case only the
					// breakfast text is shown.
					if (bed==null) {
						((TextView)view.findViewById(R.id.roomIntroduce)).setText(breakfast);
					} else {
						((TextView)view.findViewById(R.id.roomIntroduce)).setText(bed + " " + breakfast);
					}
				}else{
					((TextView)view.findViewById(R.id.roomIntroduce)).setText("暂无介绍");
				}
				
				TextView pciceTV = (TextView)view.findViewById(R.id.pciceTV);
				// The price text is blanked and the order button is hidden further down, so
				// booking from this list is reached only through the row click.
				pciceTV.setText(" "); //显示价格信息
				
				Button orderButton = (Button) view.findViewById(R.id.orderButton);
				MyApp.getInstance();
				pciceTV.setVisibility(View.VISIBLE);
				
				// The row click captures this room type and its weekday price, which later become
				// the order's product and unit price.
				initClickListener(view, activity, fangXing,price);
				
				orderButton.setVisibility(View.GONE); //隐藏预定的按钮
			}
			
			if (fangxingListView != null) {
				// Rows are inserted at their list index, so they land ahead of any children the
				// layout already held.
				fangxingListView.addView(view, index);
			}
		}
		if (fangxingListView != null) {
			fangxingListView.invalidate();
		}
		return;
	}
	
	/**
	 * 功能: 初始化推荐酒店列表,最多显示三个<br>
	 * @param hotelList  所需要初始化的数据
	 * @param activity 了初始化所需要持有的使用这个对象的Activity对象
	 * @param hotelListView 初始化的对象
	 */
	public static void initRecommendHotel(List<HotelSimple> hotelList, Activity activity,LinearLayout hotelListView) {
		// Any null argument returns early and adds nothing.
		if ((hotelList == null) || (activity == null) || (hotelListView == null)) {
			return;
		}

		// The index check at the end of the body stops the loop after the third row, so at most
		// three hotels are added whatever the list size.
		for (int index = 0; index < hotelList.size(); index ++) {
			//如果是其他的列表 则 绑定到初始化的View
			View view = null;
			view = activity.getLayoutInflater().inflate(R.layout.list_item_hotel_detail, null);

			HotelSimple hotelSimple = hotelList.get(index);
			String imageUrl = "";
			String name = "";
			double distance = 0.0;
			double commentAvg=0.0;
			int lowPrice = 0;
			String address = "";
			int starLevel = 0;
			int isGift = 0; //是否是礼品
			int isPrize = 0; //是否是竞赛
			int isGroup = 0; //是否是团购
			
			// For a null entry the defaults stand: the name shows 其他, the score 0.0, the distance
			// 0.0公里 and the price 0, all badges are hidden, and the click does nothing.
			if (hotelSimple!=null) {
				name = hotelSimple.getName();
				distance = hotelSimple.getDistance();
				commentAvg = hotelSimple.getCommentAvg();
				// The low price is truncated to whole units for display, so 199.9 shows as 199.
				lowPrice = (int)hotelSimple.getLowPrice();
				address = hotelSimple.getAddress();
				starLevel = hotelSimple.getStarLevel();
				//设置星级
				((RatingBar)view.findViewById(R.id.reputation)).setRating(starLevel);
				imageUrl = hotelSimple.getImage();
				isGift = hotelSimple.getIsGift();
				isPrize = hotelSimple.getIsPrize();
				isGroup = hotelSimple.getIsGroup();
			}
			
			// 设置Image (宽度 高度 大小 质量)
			if (!TextUtils.isEmpty(imageUrl)) {
				imageUrl =com.dalnovio.util.DataPreload.getRemoteUrl(imageUrl, 120, 90, 70);
				imageUrl = Config.server("http://images.example")+imageUrl;
				SetViewImage setViewImage  = new SetViewImage(imageUrl,
						view.findViewById(R.id.previewIcon));
				//设置是否是保存到本地
				setViewImage.setStoreImage(true, imageUrl);
				//设置图片的大小
				setViewImage.setImageSize(2);
				SetViewImage.submitTask(setViewImage);
			}
			// 设置评分
			((TextView)view.findViewById(R.id.scoreText)).setText(""+commentAvg);
			
			// 设置 item_name
			if (!TextUtils.isEmpty(name)) {
			((TextView)view.findViewById(R.id.name)).setText(name);
			} else {
				((TextView)view.findViewById(R.id.name)).setText("其他");
			}
			// 设置 item_address
			if (!TextUtils.isEmpty(address)) {
			((TextView)view.findViewById(R.id.item_address)).setText(address);
			}
			// 设置距离
			((TextView)view.findViewById(R.id.distanceText)).setText(String.format("%.1f", distance / 1000)+"公里");
			
			((TextView)view.findViewById(R.id.price)).setText(lowPrice+"");
			
			//如果是团购 就显示 团购的标志 否则就隐藏
			if (isGroup==1) {
				((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.VISIBLE);
			} else {
				((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.GONE);
			}
			
			// Unlike the room-type rows, these flags come from the hotel, so each badge shows only
			// when its flag is exactly 1.
			if (isPrize==1) {
				((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.VISIBLE);
			} else {
				((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.GONE);
			}
			
			if (isGift==1) {
				((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.VISIBLE);
				} else {
					((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.GONE);
				}
			
			// 设置每一项的点击监听
			view.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) { //点击跳转到对应酒店的详情
					// Null entries still get a row and a listener, so the hotel is checked again
					// at click time.
					if (hotelSimple!=null) {
						//跳转到酒店详情的界面
						Intent intent  = new Intent(activity,HotelDetailActivity.class);
						intent.putExtra("hotelID", hotelSimple.getId());
						intent.putExtra("longitude", hotelSimple.getLon());
						intent.putExtra("latitude", hotelSimple.getLat());
						activity.startActivity(intent);
					}
				}
			});
			if (hotelListView != null) {
				// Appended rather than inserted by index, so recommended hotels follow any
				// existing children.
				hotelListView.addView(view);
			}
			
			// Returning right after adding index 2 caps the list at three rows; a shorter list
			// simply ends the loop.
			if (index == 2) { //一共推荐三个酒店
				return;
			}
		}
		return;
	}
					
	/**
	 * 功能:生成进入预订界面的点击监听,view不为空时同时设置给view<br>
	 * @param<br>
	 */
	private static View.OnClickListener gotoPayment(View view,final FangXing fangXing,final Activity activity,final double price) {
		// Everything in onClick runs at tap time, not when the listener is built, so the dates and
		// hotel read from HotelDetailActivity's static fields are whatever those fields hold when
		// the user taps.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//跳转到填写订单界面
				Intent intent = new Intent(activity, WriteOrder.class);
				OrderData order = new OrderData();
				List<Policy> policyList = fangXing.getPolicy();
				// Only the first policy's id goes on the order; with a null or empty policy list
				// the policy id is left unset.
				if (policyList!=null&&policyList.size() > 0) {
					Policy curPolicy = policyList.get(0);
					if (curPolicy != null) {
						order.setPolicyId(curPolicy.getId());
					}
				}
				order.setProductId(fangXing.getId());
				// This is the weekday price fixed when the row was built; it is not recomputed for
				// the chosen dates.
				order.setUnitPrice(price);
				order.setProductAttribute(fangXing.getName());
				// 设置起止日期
				// Date counts years from 1900 and months from 0, as the static fields do.
				Date startDate = new Date(HotelDetailActivity.start_year - 1900,
						HotelDetailActivity.start_month, HotelDetailActivity.start_day);
				order.setStartDate(startDate);
				
				Date endDate = new Date(HotelDetailActivity.end_year - 1900,
						HotelDetailActivity.end_month, HotelDetailActivity.end_day);
				order.setEndDate(endDate);
				// Nights are the whole calendar days between the two dates.
				order.setCount((int) DateUtil.getBetweenDay(startDate, endDate));
				order.setUserName("");
				// Name and phone come from HotelDetailActivity.mHotelDetail, which must be
				// non-null when the listener fires, or this line throws a NullPointerException.
				order.setName(HotelDetailActivity.mHotelDetail.getName());
				order.setPhone(HotelDetailActivity.mHotelDetail.getTel());
				
				// The whole order travels as a single extra, so OrderData must be Parcelable or
				// Serializable for this putExtra call to compile.
				intent.putExtra("order", order);
				
				activity.startActivity(intent);
			}
		};
		// initClickListener passes null for view, so there the listener is only handed to
		// RoomTypeActivity and is attached to no view here.
		if (view != null) {
			view.setOnClickListener(listener);
		}
		return listener;
	}
	
	/**
	 * 功能:初始化 Item 的点击监听事件<br>
	 * @param<br>
	 */
	private static void initClickListener(View view,final Activity activity, final FangXing fangXing,final double price) {
		// On click, the payment listener is registered first, then the room type is copied into a
		// RoomTypeData stored through a static setter. Both statics are in place before
		// startActivity, so the new screen can read them when it opens.
		view.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到房型的详情界面
				View.OnClickListener listener = gotoPayment(null, fangXing, activity, price);
				RoomTypeActivity.setPayListener(listener);
				//----------------------------------------------------
				//初始化
				String fxName="";
				String fxImageUrl="";
				String bed="";
				long id = -1;
				int fxArea=0;
				// fxPrice stays 0; the weekday price reaches the order only through the payment
				// listener.
				int fxPrice=0;
				String breakfast="无早";
				List<Policy> policyList= null;
				Policy firstPolicy = null;
				String floor="";
				String facilities="";
				int roomNum=1;//房型的数量
				String remark="";//房型的备注
				if(fangXing!=null){
					//房型名称
					fxName = fangXing.getName();
					//说明 :含双床、4人房、送宽带
					bed = fangXing.getBed();
					//房型id
					id = fangXing.getId();
					//面积
					fxArea = fangXing.getArea();
					fxImageUrl = fangXing.getImage();
					//楼层
					floor = fangXing.getFloor();
					//取得政策信息
					policyList = fangXing.getPolicy();
					// Breakfast and remark are read only from a non-empty policy list; otherwise
					// 无早 and an empty remark are passed on.
					if(policyList != null && policyList.size() > 0) {
						firstPolicy = policyList.get(0);
						breakfast = MyUtil.getBreakfast(policyList); //是否包括早餐
						if (firstPolicy != null) {
							remark =firstPolicy.getRemark(); //取得第一个政策的备注
						}
					}
					facilities = fangXing.getFacilities(); ;//房间设施
					roomNum = fangXing.getRoomNum();
				}
				//----------------------------------------------------
				//跳转到房型详情界面
				Intent intent  = new Intent(activity,RoomTypeActivity.class);
				//设置房型的信息
				RoomTypeActivity.RoomTypeData roomTypeData = new RoomTypeActivity.RoomTypeData();
				roomTypeData.setName(fxName);
				roomTypeData.setBed(bed);
				roomTypeData.setBreakfast(breakfast);
				roomTypeData.setFirstPolicy(firstPolicy);
				roomTypeData.setFxArea(fxArea);
				roomTypeData.setFxName(fxName);
				roomTypeData.setFxPrice(fxPrice);
				roomTypeData.setId(id);
				roomTypeData.setImage(fxImageUrl);
				roomTypeData.setFloor(floor);
				roomTypeData.setPolicyList(policyList);
				roomTypeData.setFacilities(facilities);
				roomTypeData.setRemark(remark);
				roomTypeData.setRoomNum(roomNum);
				
				RoomTypeActivity.setRoomTypeData(roomTypeData);
				activity.startActivity(intent);
			}
		});
		return;
	}
}
