/*
 * Binds HotelSimple records to hotel rows showing name, score, address, distance, price, star
 * rating, three promotion badges and a preview image. getView reuses a ViewHolder from a recycled
 * view, reads the record into locals that default to empty or zero, and writes them to the views.
 * It also attaches a click listener that opens HotelDetailActivity for that hotel. Preview images
 * come from BitmapManager's cache, or fall back to HotelDetailActivity.mPhotoDefault while one
 * DownloadTask posts to that activity's mHandler; the download is gated by the activity's static
 * candownload flag and set.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.DataPreload;

import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.util.DownloadTask;

public class HotelDetailListViewAdapter extends BaseAdapter {

	private List<HotelSimple> myList;
	private LayoutInflater mInflater;
	private Activity activity;
	
	/**
	 * The inflater is built from context, while clicks start activities from activity. Both are
	 * held for as long as this adapter lives.
	 */
	public HotelDetailListViewAdapter(Context context, List<HotelSimple> myList2, Activity activity) {
		 
		myList = myList2;
		mInflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return myList==null ? 0 : myList.size();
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
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder=null;
		if(view!=null&&view.getTag()instanceof ViewHolder)
		{
			holder=(ViewHolder)view.getTag();
		}else {
			view= mInflater.inflate(R.layout.list_item_hotel_detail, null);
			holder=new ViewHolder();
			holder.previewIcon = (ImageView)view.findViewById(R.id.previewIcon);
			holder.promotionView=(ImageView)view.findViewById(R.id.salePromotionStr);
			holder.nateText = (TextView)view.findViewById(R.id.name);
			holder.averageStrText = (TextView)view.findViewById(R.id.scoreText);
			holder.scoreText = (TextView)view.findViewById(R.id.scoreText);
			holder.addressText = (TextView)view.findViewById(R.id.item_address);
			holder.distanceText = (TextView)view.findViewById(R.id.distanceText);
			holder.priceText = (TextView)view.findViewById(R.id.price);
			holder.reputation = (RatingBar)view.findViewById(R.id.reputation);
			view.setTag(holder);
		}
		
		final HotelSimple hotelSimple = myList.get(position);
		
		// These defaults apply when the record is null: the row then shows "其他", score "0.0",
		// distance "0公里" and price "0.0", with all three badges hidden.
		String hotelName="";
		double hotelDistance=0;
		double hotelScore=0;
		double hotelPrice=0;
		String hotelAddress="";
		int activitySale=0;
		int activitySaleStr=0;
		String preview="";
		int activityGift=0;
		int star=0;
		
		if(hotelSimple!=null)
		{
			hotelName = hotelSimple.getName();
			preview = hotelSimple.getImage();
			hotelDistance = hotelSimple.getDistance();
			hotelScore = hotelSimple.getCommentAvg();
			hotelPrice = hotelSimple.getLowPrice();
			hotelAddress = hotelSimple.getAddress();
			star = hotelSimple.getStarLevel();
			if(hotelSimple.getIsGroup()==1){
				holder.promotionView.setVisibility(View.VISIBLE);
			}
			holder.reputation.setRating(star);
			preview = hotelSimple.getImage();
			activityGift = hotelSimple.getIsGift();
			activitySale = hotelSimple.getIsPrize();
			activitySaleStr=hotelSimple.getIsGroup();
		}
	    holder.scoreText.setText(""+hotelScore);
	    
		if(!TextUtils.isEmpty(hotelName)){
			holder.nateText.setText(hotelName);
		}else{
			holder.nateText.setText("其他");
		}
		
		if(!TextUtils.isEmpty(hotelAddress)){
			holder.addressText.setText(hotelAddress);
		}	
		// The cast binds before the division, so the distance is truncated and then
		// integer-divided. For example, 2500.7 becomes 2500 and then 2, shown as "2公里"; any value
		// under 1000 shows "0公里".
		holder.distanceText.setText((int)hotelDistance/1000 + "公里");
		// The price is shown in a double's string form, so 199 appears as "199.0".
		holder.priceText.setText(hotelPrice+"");
		
		
		holder.promotionView=(ImageView)view.findViewById(R.id.salePromotionStr);
		// Each badge is set both ways, VISIBLE for a flag of 1 and GONE otherwise, so a recycled
		// row never keeps a badge from the hotel it showed before.
		if(activitySaleStr==1){
			holder.promotionView.setVisibility(View.VISIBLE);
		}else{
			holder.promotionView.setVisibility(View.GONE);
		}
		holder.salePromotionView = (ImageView)view.findViewById(R.id.salePromotion);
	    if(activitySale==1){
	    	holder.salePromotionView.setVisibility(View.VISIBLE);
	    }else{
	    	holder.salePromotionView.setVisibility(View.GONE);
	    }
	    holder.saleGiftView = (ImageView)view.findViewById(R.id.saleGift);
	    if(activityGift==1){
	    	holder.saleGiftView.setVisibility(View.VISIBLE);
	    }else{
	    	holder.saleGiftView.setVisibility(View.GONE);
	    }
	    // The listener captures this bind's record, so a recycled row opens the hotel it currently
	    // shows. A null record makes the tap do nothing.
	    view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(hotelSimple!=null){
					Intent intent = new Intent(activity,HotelDetailActivity.class);
					intent.putExtra("hotelID", hotelSimple.getId());
					intent.putExtra("longitude", hotelSimple.getLon());
					intent.putExtra("latitude", hotelSimple.getLat());
					activity.startActivity(intent);
				}
			}
		});
	    if(!TextUtils.isEmpty(preview))
	    {
	    	preview = DataPreload.getRemoteUrl(preview, 120, 90, 70);
	    	Bitmap bitmap = BitmapManager.getBitmap(preview);
	        if (bitmap == null) {
	            // The default photo fills the slot until a later bind finds a bitmap for this URL
	            // in BitmapManager.
	            holder.previewIcon.setImageDrawable(HotelDetailActivity.mPhotoDefault);
	            // 进行图片异步下载。
	            if (!HotelDetailActivity.sdpathofimagetodelete
	                    .contains(preview)&&HotelDetailActivity.candownload) {
	                String path="/sdcard/qiandaohu/picture/hotel/";
	                String filename=DataPreload.convertRemoteUrlToSdPath(path,preview, 1);
	                DownloadTask task = new DownloadTask(preview, 5,
	                        filename, HotelDetailActivity.mHandler, 4, 3,120,90);
	                task.start();
	                // Clearing the shared flag stops any other row from starting a download until
	                // the activity sets candownload true again.
	                HotelDetailActivity.candownload = false;
	            }
	        } else {
	            holder.previewIcon.setImageBitmap(bitmap); 
	        }
	    }else{
	    	// Without an image path, the slot shows the default photo and replaces any bitmap the
	    	// recycled row held.
	    	holder.previewIcon.setImageDrawable(HotelDetailActivity.mPhotoDefault);
	    }
		return view;
	}
	
	private class ViewHolder {
		ImageView previewIcon;
		ImageView promotionView;
		ImageView saleGiftView;
		ImageView salePromotionView;
		RatingBar reputation;
		TextView nateText;
		TextView averageStrText;
		TextView scoreText;
		TextView addressText;
		TextView distanceText;
		TextView priceText;
		
	}
}
