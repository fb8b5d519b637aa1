/*
 * Fills a LinearLayout with up to three nearby attraction (Point) rows. Each row shows a name,
 * address, score, image and a distance in kilometres, and a click opens AttractionDetailActivity
 * with the point's id. Like the recommended-hotel list, it inflates a row, fills its text from the
 * entry with fallbacks, queues the image through SetViewImage and appends the row. The private
 * room-type listener builds a RoomTypeData and starts RoomTypeActivity the same way the hotel
 * detail list does, but without registering a payment listener.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.hotel.RoomTypeActivity;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.hotel.FangXing;
import yiwu.datastruct.hotel.Policy;

/**
 * 
 * 功 能:   初始化附近景点列表使用的类<br>
 */
public class InitPointDetailList {
					
	/**
	 * 功能: 初始化附近景点列表,最多显示三个<br>
	 * @param myList  所需要初始化的数据
	 * @param activity 了初始化所需要持有的使用这个对象的Activity对象
	 * @param hotelListView 初始化的对象
	 */
	public static void initRecommendHotel(List<Point> myList, Activity activity,LinearLayout hotelListView) {
		// Any null argument returns early and adds nothing.
		if ((myList == null) || (activity == null) || (hotelListView == null)) {
			return;
		}
		
		// The index check at the end of the body stops the loop after three rows.
		for (int index = 0; index < myList.size(); index ++) {
			//如果是其他的列表 则 绑定到初始化的View
			View view = null;
			view = activity.getLayoutInflater().inflate(R.layout.near_point_list_item, null);

			Point point = myList.get(index);
			String attName = "";
			String attImageUrl = "";
			double commentAvg=0.0;
			double distance = 0.0;
			String address="";
			
			// A null point keeps the fallbacks: the name shows 其他, the address 暂无, the score 0.0
			// and the distance 0.0公里. The row gets no image, and its click does nothing.
			if (point!=null) {
				attName = point.getScenicName();
				point.getId();
				attImageUrl = point.getImage();
				// The distance label shows kilometres to one decimal place, so 2500.7 shows 2.5.
				distance = point.getDistance();
				address = point.getAddress();
				commentAvg = point.getCommentAvg();
			}
			
			// 设置Name
			if (!TextUtils.isEmpty(attName)) {
				((TextView)view.findViewById(R.id.name)).setText(attName);
			} else {
				((TextView)view.findViewById(R.id.name)).setText("其他");
			}
			// 设置地址
			if (!TextUtils.isEmpty(address)) {
				((TextView)view.findViewById(R.id.item_address)).setText(address);
			} else {
				((TextView)view.findViewById(R.id.item_address)).setText("暂无");
			}
			// Unlike the hotel lists, this path is not passed through DataPreload.getRemoteUrl;
			// only the server base from Config is prepended.
			if (!TextUtils.isEmpty(attImageUrl)) {
				attImageUrl = Config.server("http://images.example")+attImageUrl;
				SetViewImage setViewImage  = new SetViewImage(attImageUrl,
						view.findViewById(R.id.previewIcon));
				//设置是否是保存到本地
				setViewImage.setStoreImage(true, attImageUrl);
				//设置图片的大小
				setViewImage.setImageSize(2);
				SetViewImage.submitTask(setViewImage);
			}
			((TextView)view.findViewById(R.id.score)).setText(""+commentAvg);
			((TextView)view.findViewById(R.id.reputation)).setVisibility(View.GONE);;
			((TextView)view.findViewById(R.id.distance)).setText(String.format("%.1f", distance / 1000)+"公里");
			
			// 设置每一项的点击监听
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { //点击跳转到对应景点的详情
					// Null entries still get a row and a listener, so the point is checked again
					// at click time.
					if (point!=null) {
						//跳转到景点详情的界面
						Intent intent  = new Intent(activity,AttractionDetailActivity.class);
						intent.putExtra("id", point.getId());
						activity.startActivity(intent);
					}
				}
			});
			
			
			if (hotelListView != null) {
				// Appended, so these rows follow any children the layout already had.
				hotelListView.addView(view);
			}
			if (index == 2) { //最多显示三个
				return;
			}
		}
		return;
	}
				
			
	
	/**
	 * 功能:初始化 Item 的点击监听事件<br>
	 * @param<br>
	 */
	private static void initClickListener(View view,final Activity activity, final FangXing fangXing) {
		// The room type's fields are copied into a RoomTypeData and stored through
		// RoomTypeActivity's static setter before the activity starts, so the data is there when
		// the new screen opens.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到房型的详情界面
				//----------------------------------------------------
				//初始化
				String fxName="";
				String fxImageUrl="";
				String bed="";
				long id = -1;
				int fxArea=0;
				// fxPrice stays 0 because this listener is given no price.
				int fxPrice=0;
				String breakfast="无早";
				List<Policy> policyList= null;
				Policy firstPolicy = null;
				String floor="";
				String facilities="";//房间设施
				int roomNum=1;//房型的数量
				String remark="";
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
					// Breakfast and remark are read only when the policy list has entries;
					// otherwise 无早 and an empty remark are passed on.
					if(policyList != null && policyList.size() > 0) {
						firstPolicy = policyList.get(0);
						breakfast = MyUtil.getBreakfast(policyList); //是否包括早餐
						if (firstPolicy!=null) {
							remark = firstPolicy.getRemark(); //取得第一个政策的备注
						}
					}
					facilities = fangXing.getFacilities(); //房间设施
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
