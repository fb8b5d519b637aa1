/*
 * Shows a paged hotel search as a growing list and asks for the next page when the last row is
 * bound. setHotelData appends each result to hotelList, first clearing it if setCleanData(true)
 * was called, and records the last hotel as the paging marker. getView binds a row and calls
 * loadMore, which sends the next page request through the HotelListTask given to
 * setSearchHotelTask. loadMore also shows the progress bar, which stays up until the next result
 * arrives. All row images load through one ImageFetcher with its own memory and disk cache.
 */
package yiwu.adapter.wanzhuan;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.datastruct.hotel.HotelSimple;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.task.net.hotel.HotelListTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class HotelListViewAdapter extends BaseAdapter {

    /**
     * The list starts empty and is only cleared and appended to, never replaced.
     */
    private List<HotelSimple> hotelList = new ArrayList<HotelSimple>();
    private HotelSimpleListResult hotelResult;
    /**
     * Holds the last hotel of the list after the latest append. loadMore compares each bound row
     * against it and sets it to null once that page is requested.
     */
    private HotelSimple endHotelSimple;
    private HotelListTask searchHotelTask;
    /**
     * One-shot flag: when true, the next setHotelData empties the list before appending and then
     * resets the flag.
     */
    private boolean isCleanData = false;
    private Activity activity;
    private ProgressBar loadProgressBar;
    private ImageFetcher mImageFetcher;

    public HotelListViewAdapter(Activity activity, ProgressBar loadProgressBar) {
        this.activity = activity;
        this.loadProgressBar = loadProgressBar;

        // Images are cached under the name "hotel", with the memory cache set to 0.3. The disk
        // cache is opened when the cache is created rather than later.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity, "hotel");
        cacheParams.setMemCacheSizePercent(0.3f);
        cacheParams.initDiskCacheOnCreate = true;

        mImageFetcher = new ImageFetcher(activity, 300);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        mImageFetcher.addImageCache(null, cacheParams);
    }

    /**
     * Returns the fetcher built in the constructor, which every row of this adapter loads through.
     */
    public ImageFetcher getmImageFetcher() {
        return mImageFetcher;
    }

    /**
     * hotelResult always holds the latest result, and its hasNext and currentPage drive the
     * next request. The progress bar is hidden even when hsr is null.
     */
    public void setHotelData(HotelSimpleListResult hsr) {
        hotelResult = hsr;//本次请求的实体对象

        if (isCleanData) {
            hotelList.clear();
            isCleanData = false;
        }
        // Appends the page and moves the marker to the list's last row; e.g. 20 rows plus a page
        // of 20 puts the marker on row 40. With a null result nothing is added, and the marker
        // stays as loadMore left it.
        if (hsr != null && hsr.getHotelSimpleList() != null) {
            hotelList.addAll(hsr.getHotelSimpleList());
            if (hotelList.size() != 0) {
                endHotelSimple = hotelList.get(hotelList.size() - 1);
            }
        }

        loadProgressBar.setVisibility(View.GONE);
    }

    /**
     * The flag affects only the next setHotelData call, which clears it again.
     */
    public void setCleanData(boolean isCleanData) {
        this.isCleanData = isCleanData;
    }

    public void setSearchHotelTask(HotelListTask searchHotelTask) {
        this.searchHotelTask = searchHotelTask;
    }

    @Override
    public int getCount() {
        return hotelList == null ? 0 : hotelList.size();
    }

    @Override
    public Object getItem(int position) {
        return hotelList == null ? null : hotelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated once and then reused. Every view is looked up again on each bind, so
        // each field is set on every path to replace the recycled row's old values.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.hotel_listview_item, null);
        }

        final HotelSimple hotel = (HotelSimple) getItem(position);

        if (hotel != null) {

            View priceView = convertView.findViewById(R.id.priceLayout);
            priceView.setVisibility(View.GONE);
            
            // 大图
            ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);
            // A relative image path is prefixed with the server address and passed through
            // getRemoteUrl with 192, 0 and 70. A null path still calls loadImage for this view,
            // with a null URL.
            if (hotel.getImage() != null) {
            	String imageUrl = Config.server("http://img.example") + hotel.getImage();
            	imageUrl = DataPreload.getRemoteUrl(imageUrl, 192,0,70);
            	Log.i("imageUrl", "---------------imageUrl: " + imageUrl);
                mImageFetcher.loadImage(imageUrl, previewIcon);
            } else {
                mImageFetcher.loadImage(null, previewIcon);
            }

            // With a network value of 0, the wifi icon shows only when the facility text contains
            // "wifi". Any other value shows it regardless of facilities.
            if (hotel.getNetwork() == 0) {
                //有wifi才显示
                convertView.findViewById(R.id.wifiView).setVisibility(View.GONE);
                if (hotel.getHotelFacility() != null) {
                    if (hotel.getHotelFacility().indexOf("wifi") >= 0) {
                        convertView.findViewById(R.id.wifiView).setVisibility(View.VISIBLE);
                    } else {
                        convertView.findViewById(R.id.wifiView).setVisibility(View.GONE);
                    }
                } else {
                    convertView.findViewById(R.id.wifiView).setVisibility(View.GONE);
                }
            } else {
                convertView.findViewById(R.id.wifiView).setVisibility(View.VISIBLE);
            }

            // The parking icon shows only when the facility text contains "park"; a null facility
            // string hides it.
            if (hotel.getHotelFacility() != null) {
                if (hotel.getHotelFacility().indexOf("park") >= 0) {
                    convertView.findViewById(R.id.parkView).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.parkView).setVisibility(View.GONE);
                }
            } else {
                convertView.findViewById(R.id.parkView).setVisibility(View.GONE);
            }

            // 名称
            TextView nateText = (TextView) convertView.findViewById(R.id.name);
            nateText.setText(hotel.getName());

            // 平均分
            TextView averageStrText = (TextView) convertView.findViewById(R.id.averageStr);

            // 豆子
            RatingBar reputation = (RatingBar) convertView.findViewById(R.id.reputation);
            reputation.setRating(hotel.getStarLevel());
            // 分数
            TextView scoreText = (TextView) convertView.findViewById(R.id.scoreText);
            scoreText.setText(hotel.getCommentAvg() + "");

            // 地址
            TextView addressText = (TextView) convertView.findViewById(R.id.item_address);
            addressText.setText(hotel.getAddress());

            // 距离
            TextView distanceText = (TextView) convertView.findViewById(R.id.distanceText);
            // Distance is divided by 1000 and truncated, so 1800 gives "1km". Anything below 1000
            // gives 0 and an empty label rather than "0km".
            int distance = (int) ((float) hotel.getDistance() / 1000);
            if (distance != 0) {
                distanceText.setText(distance + "km");
            } else {
                distanceText.setText("");
            }

           
            TextView priceText = (TextView) convertView.findViewById(R.id.price);
            // The lowest price is truncated, not rounded, so 199.9 shows as "199".
            priceText.setText((int) hotel.getLowPrice() + "");

            TextView priceUnitText = (TextView) convertView.findViewById(R.id.priceUnitText);

           
            averageStrText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.VISIBLE);
            priceUnitText.setVisibility(View.VISIBLE);

            // 酒店活动
            ImageView promotionView = (ImageView) convertView.findViewById(R.id.salePromotionStr);
            if(hotel.getIsGroup()==1){
            	promotionView.setVisibility(View.VISIBLE);
            }else
            	promotionView.setVisibility(View.GONE);

            
            ImageView salePromotionView = (ImageView) convertView.findViewById(R.id.salePromotion);
            if(hotel.getIsPrize()==1){
            	salePromotionView.setVisibility(View.VISIBLE);
            }else
            	salePromotionView.setVisibility(View.GONE);
            
            
            ImageView saleGiftView = (ImageView) convertView.findViewById(R.id.saleGift);
            if (hotel.getIsGift()==1) {
                saleGiftView.setVisibility(View.VISIBLE);
            } else {
                saleGiftView.setVisibility(View.GONE);
            }
            
            
            // The listener captures this bind's hotel, so a reused row opens the hotel it shows
            // now, passing its id, longitude and latitude.
            convertView.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View view) {
                    Intent intent = new Intent(activity, HotelDetailActivity.class);
                    intent.putExtra("hotelID", hotel.getId());
                    intent.putExtra("longitude", hotel.getLon());
                    intent.putExtra("latitude", hotel.getLat());
                    activity.startActivity(intent);
                }
            });

            // 加载更多
            loadMore(hotel);
        }

        return convertView;
    }

    /**
     * Fires only when the bound row equals endHotelSimple, a task is set, it has search data and
     * the last result reports more pages. The marker is dropped once its page is asked for, so
     * binding the last row again before setHotelData sets the next one sends nothing.
     */
    private void loadMore(HotelSimple hotel) {

        if (hotel.equals(endHotelSimple) && searchHotelTask != null) {
            HotelListTask.SearchHotelListData searchData = searchHotelTask.getSearchHotelData();
            if (searchData != null && hotelResult.isHasNext()) {
                // Requests the page after the one last returned; e.g. a result with current page 2
                // sets target page 3 on the task's existing search data.
                searchData.setTarget_page(hotelResult.getCurrentPage() + 1);
                searchHotelTask.search(searchData);
                endHotelSimple = null;
                // The bar is shown here and hidden again by setHotelData when the next result
                // arrives.
                loadProgressBar.setVisibility(View.VISIBLE);
            }
        }

    }

}
