/*
 * Builds list rows inside a LinearLayout for three kinds of items (goods, combos and recommended
 * providers) and makes taps on those rows start other activities. Each fill method inflates a row
 * layout and copies item fields into its text views, using fixed fallback text when a value is
 * empty. It then loads a remote thumbnail through SetViewImage and adds the row to the container.
 * Goods and combo rows also get their order button wired by a gotoPayment overload, which the
 * compiler picks from the item's static type.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.activity.wanzhuan.localProduct.LPShopDetailActivity;
import yiwu.activity.wanzhuan.order.MeiShiWriteOrder;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.activity.wanzhuan.restaurant.ResturantPopupActivity;
import yiwu.datastruct.combo.Combo;
import yiwu.datastruct.goods.GoodsInfo;
import yiwu.datastruct.provider.Provider;

public class InitRestaurantDetailList {

	/**
	 * Builds one row per GoodsInfo and inserts it into fangxingListView. The whole call does
	 * nothing if the list, activity or container is null, and an empty list adds no rows.
	 */
	public static void initGoodsInfoList(List<GoodsInfo> fangxingList,final Activity activity,
			LinearLayout fangxingListView) {
		if(fangxingList != null && activity != null && fangxingListView != null){
			for(int i = 0; i < fangxingList.size(); i++){
				// Inflating with a null parent ignores the layout_* attributes on the XML root, so
				// the row takes the container's default layout params when addView runs.
				View view = activity.getLayoutInflater().inflate(R.layout.list_item_setmeal_two, null);
				final GoodsInfo hotel = fangxingList.get(i);
				// A null entry still produces a row, but that row stays exactly as inflated: no
				// text, image or order handler is set, and it is still added below.
				if(hotel != null){
					String setMealNames=hotel.getName();
					String setMealIntroduces=hotel.getOneWord();
					String imgurl=hotel.getImage();
					final long id=hotel.getId();
					int cost=0;
					// The cast truncates toward zero, so a sell price of 19.9 shows as 19. If the
					// getter throws NullPointerException, cost stays 0.
					try {
						cost=(int) hotel.getSellPrice();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					
					
					// All three badge flags are fixed at 0 here, so each branch below takes the
					// GONE path and the promotion images are hidden on every goods row.
					int isGroup = 0;//团购
					int isPrize = 0;//抽奖
					int isGift = 0;//赠券
					
				if (isGroup == 1) {
					((ImageView) view.findViewById(R.id.salePromotionStr))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.salePromotionStr))
							.setVisibility(View.GONE);
				}

				if (isPrize == 1) {
					((ImageView) view.findViewById(R.id.salePromotion))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.salePromotion))
							.setVisibility(View.GONE);
				}
	
				if (isGift == 1) {
					((ImageView) view.findViewById(R.id.saleGift))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.saleGift))
							.setVisibility(View.GONE);
				}
					// TextUtils.isEmpty treats null and zero-length alike, so either one gets the
					// fixed placeholder name.
					if(!TextUtils.isEmpty(setMealNames)){
						((TextView) view.findViewById(R.id.setMealName)).setText(setMealNames);
					}else{
						((TextView) view.findViewById(R.id.setMealName)).setText("美食");
					}
					if(!TextUtils.isEmpty(setMealIntroduces)){
						((TextView) view.findViewById(R.id.setMealIntroduce)).setText(setMealIntroduces);
					}else{
						((TextView) view.findViewById(R.id.setMealIntroduce)).setText("暂无介绍");
					}
					((TextView) view.findViewById(R.id.pciceTV)).setText("￥"+cost);
					// The price text is filled above but then hidden together with the order
					// button, so neither shows unless something later makes them visible.
					final Button orderButton=((Button) view.findViewById(R.id.orderButton));
					
					((TextView) view.findViewById(R.id.pciceTV)).setVisibility(View.GONE);
					orderButton.setVisibility(View.GONE);
				// The thumbnail URL is built in two steps. DataPreload.getRemoteUrl rewrites the
				// stored path using 120, 90 and 70, and then the configured image server prefix is
				// prepended. The finished string is also handed to setStoreImage before the task
				// is submitted.
				if(!TextUtils.isEmpty(imgurl)){
					String icon = imgurl;
					
					icon=DataPreload.getRemoteUrl(icon, 120, 90, 70);
					
					icon=Config.server("http://img.example")+icon;
					SetViewImage setImage = new SetViewImage(icon,view.findViewById(R.id.imageViewLeft));
					setImage.setStoreImage(true, icon);
					setImage.setImageSize(2);
					setImage.submitTask(setImage);

				}
				// Because hotel is statically a GoodsInfo, the GoodsInfo overload is chosen;
				// tapping the order button opens MeiShiWriteOrder with this item's id under "id".
				gotoPayment(orderButton, hotel, activity);
				}
				// Index i inserts rows at positions 0, 1, 2 and so on in list order, ahead of any
				// children the container already held. This null check repeats the guard above, so
				// it is always true here.
				if(fangxingListView!=null){
					fangxingListView.addView(view, i);
				}
				// Setting a listener makes the row clickable, but the handler is empty, so a tap
				// does nothing.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
			
			// Requests a single redraw once all rows have been added.
			if(fangxingListView != null){
				fangxingListView.invalidate();
			}
		}
	}

	/**
	 * Builds rows the same way as initGoodsInfoList, but for Combo items. The price comes from
	 * getDiscountPrices, the introduction line is hidden, and tapping a row opens
	 * ResturantPopupActivity with the whole Combo.
	 */
	public static void initComboList(List<Combo> fangxingList,final Activity activity,
			LinearLayout fangxingListView) {
		if(fangxingList != null && activity != null && fangxingListView != null){
			for(int i = 0; i < fangxingList.size(); i++){
				View view = activity.getLayoutInflater().inflate(R.layout.list_item_setmeal_two, null);
				final Combo hotel = fangxingList.get(i);
				if(hotel != null){
					
					String setMealNames=hotel.getName();
					// The introduction is always empty, so the fallback text is set below and the
					// view is then hidden anyway.
					String setMealIntroduces="";
					String imgurl=hotel.getImage();
					final long id=hotel.getId();
					int cost=0;
					// Same truncating cast and fallback to 0 on NullPointerException as for goods;
					// for example, 35.5 becomes 35.
					try {
						cost=(int) hotel.getDiscountPrices();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					
					int isGroup = 0;//团购
					int isPrize = 0;//抽奖
					int isGift = 0;//赠券
					
				if (isGroup == 1) {
					((ImageView) view.findViewById(R.id.salePromotionStr))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.salePromotionStr))
							.setVisibility(View.GONE);
				}

				if (isPrize == 1) {
					((ImageView) view.findViewById(R.id.salePromotion))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.salePromotion))
							.setVisibility(View.GONE);
				}
	
				if (isGift == 1) {
					((ImageView) view.findViewById(R.id.saleGift))
							.setVisibility(View.VISIBLE);
				} else {
					((ImageView) view.findViewById(R.id.saleGift))
							.setVisibility(View.GONE);
				}
					if(!TextUtils.isEmpty(setMealNames)){
						((TextView) view.findViewById(R.id.setMealName)).setText(setMealNames);
					}else{
						((TextView) view.findViewById(R.id.setMealName)).setText("美食");
					}
					if(!TextUtils.isEmpty(setMealIntroduces)){
						((TextView) view.findViewById(R.id.setMealIntroduce)).setText(setMealIntroduces);
					}else{
						((TextView) view.findViewById(R.id.setMealIntroduce)).setText("暂无介绍");
					}
					((TextView) view.findViewById(R.id.setMealIntroduce)).setVisibility(View.GONE);
					
					((TextView) view.findViewById(R.id.pciceTV)).setText("￥"+cost);
					final Button orderButton=((Button) view.findViewById(R.id.orderButton));
					
					((TextView) view.findViewById(R.id.pciceTV)).setVisibility(View.GONE);
					orderButton.setVisibility(View.GONE);
				if(!TextUtils.isEmpty(imgurl)){
					String icon = imgurl;
					
					icon=DataPreload.getRemoteUrl(icon, 120, 90, 70);
					
					icon=Config.server("http://img.example")+icon;
					SetViewImage setImage = new SetViewImage(icon,view.findViewById(R.id.imageViewLeft));
					setImage.setStoreImage(true, icon);
					setImage.setImageSize(2);
					setImage.submitTask(setImage);

				}
				// Because hotel is statically a Combo, the Combo overload is chosen, so the order
				// button passes combo.getId() to MeiShiWriteOrder.
				gotoPayment(orderButton, hotel, activity);
				}
				if(fangxingListView!=null){
					fangxingListView.addView(view, i);
				}
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Putting an object into the Intent requires Combo to be Serializable or
						// Parcelable. For a null entry the row still starts the popup, with a null
						// "obj" extra.
						Intent intent=new Intent(activity,ResturantPopupActivity.class);
						intent.putExtra("obj", hotel);
						activity.startActivity(intent);
						
					}
				});
			}
			
			if(fangxingListView != null){
				fangxingListView.invalidate();
			}
		}
	}
	/**
	 * Appends at most three rows from hotelList to hotelListView, using a different row layout;
	 * code selects which detail activity a tap opens.
	 */
	public static void initRecommendProvider(List<Provider> hotelList,final Activity activity,
			LinearLayout hotelListView,final int code) {
		if(hotelList != null && activity != null && hotelListView != null){
			for(int i = 0; i < hotelList.size(); i++){
				View view = activity.getLayoutInflater().inflate(R.layout.restaurant_listview_item_in_detail, null);
				final Provider hotel = hotelList.get(i);
				// These defaults apply when the entry is null: empty strings, zero numbers and all
				// badges off. A null provider therefore still adds a row with the fallback name,
				// price 0, and "0.0" for rating and distance.
				String setMealNames="";
				int cost=0;
				String address="";
				String imgurl="";
				double distance=0;
				double rating=0;
				int isGroup = 0;//团购
				int isPrize = 0;//抽奖
				int isGift = 0;//赠券
				if(hotel != null){
					setMealNames=hotel.getName();
					imgurl=hotel.getLogoImage();
					distance=hotel.getDistance();
					rating=hotel.getCommentAvg();
					// The cast truncates, so an average cost of 88.8 shows as 88; unlike the goods
					// and combo loops, there is no catch around it.
					cost=(int) hotel.getAvgCost();
					address=hotel.getAddress();
					// Every non-null provider gets all three badges switched on; the flags are set
					// here rather than read from the provider.
					isGroup = 1;//团购
					isPrize = 1;//抽奖
					isGift = 1;//赠券
				}

			if(!TextUtils.isEmpty(imgurl)){
				String icon = imgurl;
				
				icon=DataPreload.getRemoteUrl(icon, 120, 90, 70);
				
				icon=Config.server("http://img.example")+icon;
				SetViewImage setImage = new SetViewImage(icon,
						view.findViewById(R.id.previewIcon));
				setImage.setStoreImage(true, icon);
				setImage.setImageSize(2);
				setImage.submitTask(setImage);

			}
			
			((TextView) view.findViewById(R.id.scoreText)).setText(rating+"");
			if(!TextUtils.isEmpty(setMealNames)){
				((TextView)view.findViewById(R.id.name)).setText(setMealNames);
			}else{
				((TextView)view.findViewById(R.id.name)).setText("其他");
			}
			// An empty address keeps the layout's own text instead of a fallback. Below, distance
			// is divided by 1000 and formatted with one decimal in the default locale, so 1500
			// shows as 1.5 followed by the unit text.
			if(!TextUtils.isEmpty(address)){
				((TextView) view.findViewById(R.id.item_address)).setText(address);
			}
			((TextView)view.findViewById(R.id.distanceText)).setText(String.format("%.1f", distance / 1000) + "公里");
			((TextView)view.findViewById(R.id.price)).setText(cost + "");
			if (isGroup == 1) {
				((ImageView) view.findViewById(R.id.salePromotionStr))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) view.findViewById(R.id.salePromotionStr))
						.setVisibility(View.GONE);
			}

			if (isPrize == 1) {
				((ImageView) view.findViewById(R.id.salePromotion))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) view.findViewById(R.id.salePromotion))
						.setVisibility(View.GONE);
			}

			if (isGift == 1) {
				((ImageView) view.findViewById(R.id.saleGift))
						.setVisibility(View.VISIBLE);
			} else {
				((ImageView) view.findViewById(R.id.saleGift))
						.setVisibility(View.GONE);
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if(hotel!=null){
						Intent intent=null;
						// code 1 opens RestaurantDetailActivity, 2 opens
						// EntertainmentDetailActivity and 3 opens LPShopDetailActivity. Any other
						// value leaves intent null, so the tap does nothing.
						if(code==1){
							 intent=new Intent(activity,RestaurantDetailActivity.class);
							
						}else if (code==2) {
							intent=new Intent(activity,EntertainmentDetailActivity.class);
							
						}else if (code==3) {
							intent=new Intent(activity,LPShopDetailActivity.class);
							
						}
						if(intent!=null){
							// Only the provider id is passed, under the key "id".
							intent.putExtra("id", hotel.getId());
							activity.startActivity(intent);
						}
						
					}
					
				}
			});
			// Appends each row at the end, unlike the indexed insert used for goods and combos,
			// and no invalidate follows the loop.
			if(hotelListView!=null){
				hotelListView.addView(view);
					
			}		
			// Breaking after i == 2 caps the output at three rows; for example, a list of 10
			// providers yields rows only for indices 0, 1 and 2.
			if(i==2){
				break;
			}
		}
			
			
		
	}
		}
	/**
	 * Makes a tap on view open MeiShiWriteOrder with the goods id under "id". goodsInfo is read
	 * only when the tap happens, so it must be non-null; the call site ensures this by calling
	 * only inside its null check.
	 */
	private static void gotoPayment(final View view,final GoodsInfo goodsInfo,final Activity activity){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(activity,MeiShiWriteOrder.class);
				intent.putExtra("id",goodsInfo.getId());
				activity.startActivity(intent);
			}
		});
	}	
	/**
	 * Combo counterpart of the method above, passing combo.getId() under the same "id" key.
	 */
	private static void gotoPayment(final View view,final Combo combo,final Activity activity){
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(activity,MeiShiWriteOrder.class);
				intent.putExtra("id",combo.getId());
				activity.startActivity(intent);
			}
		});
	}	
}
