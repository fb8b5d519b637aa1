/*
 * Fills a container with at most three recommended entertainment venues, one inflated row per
 * Provider. Each row shows the name, score, address, distance in whole kilometres and average
 * cost. It hands the logo to SetViewImage for loading. Tapping a row opens
 * EntertainmentDetailActivity with the provider's id and coordinates.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.entertainment.EntertainmentDetailActivity;
import yiwu.datastruct.provider.Provider;

public class InitEntertainmentList {
	
	

	// 初始化推荐的娱乐场所
			public static void initRecommendEntertainment(List<Provider> hotelList,
					Activity activity, LinearLayout hotelListView) {
				// Only a null list is checked. activity and hotelListView are used without checks,
				// so callers must supply both.
				if (hotelList == null) {
					return;
				}

				for (int i = 0; i < hotelList.size(); i++) {
					View view = activity.getLayoutInflater().inflate(
							R.layout.restaurant_listview_item_in_detail, null);

					Provider provider = hotelList.get(i);

					String name = "";
					double distance = 0;
					double commentAvg = 0;
					int avgCost = 0;
					String address = "";
					String image = "";
					
					// All three badge flags become 1 for any non-null provider. Such rows show
					// every badge, and a row for a null entry hides them all.
					int isGift =0, isPrize =0, isGroup=0;

					if(provider !=null){
						name = provider.getName();
						image = provider.getLogoImage();
						distance = provider.getDistance();	
						commentAvg = provider.getCommentAvg();
						
						// A NullPointerException from the cast is caught and leaves avgCost at 0.
						// The fraction is dropped, so 35.8 shows as 35.
						try {
							avgCost = (int)provider.getAvgCost();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
						
						address = provider.getAddress();
						isGift =1; isPrize =1; isGroup=1;
					}
					
					if (!TextUtils.isEmpty(image)) {
						
						// The logo path is rewritten by DataPreload.getRemoteUrl and prefixed with
						// the image server base from Config. It is then handed to SetViewImage for
						// previewIcon.
						image = DataPreload.getRemoteUrl(image,120, 90, 70);
						image = Config.server("http://img.example") + image;
						SetViewImage setViewImage = new SetViewImage(image,
								view.findViewById(R.id.previewIcon));
						setViewImage.setStoreImage(true, image);
						setViewImage.setImageSize(2);
						SetViewImage.submitTask(setViewImage);

					}
					
					((TextView)view.findViewById(R.id.scoreText)).setText(commentAvg +"");
					
					// 设置名称
					if (!TextUtils.isEmpty(name)) {
						((TextView) view.findViewById(R.id.name))
								.setText(name);

					} else {
						((TextView) view.findViewById(R.id.name))
								.setText("其他");
					}
					
					// 设置地址
					if (!TextUtils.isEmpty(address)) {
						((TextView) view.findViewById(R.id.item_address))
								.setText(address);

					} 
					
					// Integer division truncates, so 2500 becomes 2 and anything under 1000 shows
					// as 0 公里.
					int distance_sub = (int)(distance/1000);
					((TextView)view.findViewById(R.id.distanceText)).setText(distance_sub+ "公里");
					((TextView)view.findViewById(R.id.price)).setText(avgCost+"");
					
					
					if(isGroup==1)((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.VISIBLE);
					else ((ImageView)view.findViewById(R.id.salePromotionStr)).setVisibility(View.GONE);
					if(isPrize==1)((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.VISIBLE);
					else ((ImageView)view.findViewById(R.id.salePromotion)).setVisibility(View.GONE);
					if(isGift==1)((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.VISIBLE);
					else ((ImageView)view.findViewById(R.id.saleGift)).setVisibility(View.GONE);
					
					//设置点击事件
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A null provider still gets a row, but tapping it does nothing.
							// Otherwise the id goes under the "hotelID" key, along with longitude
							// and latitude.
							if(provider !=null){
								Intent intent = new Intent(activity,
										EntertainmentDetailActivity.class);
								
								intent.putExtra("hotelID", provider.getId());
								intent.putExtra("longitude", provider.getLon());
								intent.putExtra("latitude", provider.getLat());
								activity.startActivity(intent);	
							}	
						}
					});
					
					// The row is added before the index check, so the loop stops after the third
					// row (i == 2).
					hotelListView.addView(view);
					
					// 最多显示三项
					if(i==2) break;

				}

			}


}
