/*
 * Pages travel-note summaries into a list and binds each one to a row showing a cover image, a
 * round member head, a title, a date, a day count and a user name. setmList appends each result
 * page and remembers the last note; when getView binds that last note and the result reports
 * another page, loadMore raises the page number on the task set through setSearchTravelNoteTask
 * and searches again. The new page then comes back through setmList. Calling setClean(true) before
 * setmList replaces the list instead of appending. Cover images go through an ImageFetcher with a
 * disk cache named "travel", and head images go through submitted SetViewImage tasks.
 */
package yiwu.adapter.travel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import yiwu.activity.R;
import yiwu.app.MyApp;
import yiwu.datastruct.mem.MemInfoDetail;
import yiwu.datastruct.result.TravelNoteSimpleListResult;
import yiwu.datastruct.travelnote.TravelNoteSimple;
import yiwu.task.net.travelnote.SearchTravelNoteListTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.DateUtil;
import yiwu.util.MyUtil;
import yiwu.util.PhotoUtil;
import yiwu.util.SetViewImage;

public class SquareMyListAdapter extends BaseAdapter {

	
    private int type;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This list holds every page loaded so far, in arrival order, and is what getCount and getItem
     * read.
     */
    List<TravelNoteSimple> mList = new ArrayList<TravelNoteSimple>();
    private TravelNoteSimpleListResult travelNoteSimpleListResult;
	private SearchTravelNoteListTask searchTravelNoteTask;
	/**
	 * This field marks the row whose binding may start the next page; loadMore clears it so a
	 * single page is not requested twice.
	 */
	private TravelNoteSimple endTravelNoteSimple;
	private ProgressBar loadProgressBar;
	private ImageFetcher mImageFetcher;
    private boolean isClean = false; 
    
    public SquareMyListAdapter(Context context,ProgressBar loadProgressBar){
        mContext = context;
        MyApp.setCONTEXT(context);
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        this.loadProgressBar = loadProgressBar;
        // The memory cache may take 30% of the app's memory, and the disk cache is opened when the
        // cache is created rather than on first use.
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, "travel");
		cacheParams.setMemCacheSizePercent(0.3f); 
    	cacheParams.initDiskCacheOnCreate = true; // 预缓存

        mImageFetcher = new ImageFetcher(context,300);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        mImageFetcher.addImageCache(null, cacheParams);
    }
    
    public ImageFetcher getmImageFetcher() {
		return mImageFetcher;
	}

    public void setClean(boolean isClean){
    	this.isClean = isClean;
    }
	/**
	 * The progress bar is hidden on every call, even when result is null or its list is empty.
	 */
	public void setmList(TravelNoteSimpleListResult result) {
		if (isClean) {
			mList.clear();
		}
		
		if (loadProgressBar != null) {
			loadProgressBar.setVisibility(View.GONE);
		}
		if (result != null) {
			this.travelNoteSimpleListResult = result;
			List<TravelNoteSimple> travelNoteSimpleList = result
					.getTravelNoteSimpleList();
			if (travelNoteSimpleList != null) {
				mList.addAll(travelNoteSimpleList);
			}
		}
		// When the list is still empty, the end marker keeps whatever value it had before.
		if (mList.size() != 0) {
			this.endTravelNoteSimple = mList.get(mList.size() - 1);
		}

		// The flag resets, so only the call right after setClean(true) clears the list and later
		// pages append.
		isClean = false;
	}
	
	public void setType(int type) {
		this.type = type;
	}
 
 
    @Override
    public int getCount() {
         
         if(mList==null){
              return 0;
         }
         return mList.size();
    }
 
    @Override
    public Object getItem(int arg0) {
         
         if(mList==null){
              return null;
         }
         return mList.get(arg0);    
    }
 
    @Override
    public long getItemId(int arg0) {
         
         return 0;    
    }

    
    @SuppressWarnings("deprecation")
	private Bitmap getBitmap(Bitmap image){
    	
    	double centerX = image.getWidth()/2.0;
    	double centerY = image.getHeight()/2.0;
    	double radius = (image.getWidth()-15)/2.0;
		for(int i=0;i<image.getWidth();i++){
			for(int j=0;j<image.getHeight();j++){
				double dx = Math.pow((i-centerX),2);
				double dy = Math.pow((j-centerY),2);
				double distance = Math.sqrt(dx+dy);
				if(distance>radius){
						image.setPixel(i, j,0);
				}
					
			}
			
		}
    	return image;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

         TravelNoteSimple travelNoteSimple = (TravelNoteSimple) getItem(position);
         ViewHolder holder;
         
         if(convertView == null){
              
              holder = new ViewHolder();
              convertView = mInflater.inflate(R.layout.travel_listitem, null);
              
              holder.myImageView = (ImageView)convertView.findViewById(R.id.myImageView);
              holder.memHeadImageView = (ImageView)convertView.findViewById(R.id.memHeadImageView);
              holder.titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
              holder.createTimeTextView = (TextView)convertView.findViewById(R.id.createTimeTextView);
              holder.daysTextView = (TextView)convertView.findViewById(R.id.daysTextView);
              holder.usernameTextView = (TextView)convertView.findViewById(R.id.usernameTextView);
              
              convertView.setTag(holder);
         }
         else{
              
              holder = (ViewHolder)convertView.getTag();
         }
         
         // The head view's current background must be a BitmapDrawable. It is scaled to the view's
         // layout-param size, masked round, and then set back as the background.
         BitmapDrawable bd = (BitmapDrawable) holder.memHeadImageView.getBackground();  
         Bitmap bitmap = PhotoUtil.zoomBitmapByCanvasWithCenter(bd.getBitmap(), holder.memHeadImageView.getLayoutParams().width,holder.memHeadImageView.getLayoutParams().height);    
         Drawable drawable = new BitmapDrawable(getBitmap(bitmap));
         holder.memHeadImageView.setBackgroundDrawable(drawable);
         
         holder.titleTextView = (TextView)convertView.findViewById(R.id.titleTextView);
         holder.createTimeTextView = (TextView)convertView.findViewById(R.id.createTimeTextView);
         holder.usernameTextView = (TextView)convertView.findViewById(R.id.usernameTextView);

         if(holder.memHeadImageView == null){
              
              return null;
         }
       
          
		if (travelNoteSimple != null) {
			
			//标题
            String title = travelNoteSimple.getTitle();
			// Titles over 14 characters are cut. A 20-character title keeps its first 14
			// characters plus "...", making 17, while a 14-character title stays as it is.
			if (!TextUtils.isEmpty(title) && title.length() > 14) {

				title = title.substring(0, 14) + "...";
			}
			MyUtil.fillTextUtil(holder.titleTextView, title, "义乌游记");
			
			//游记创建时间
            String timeStrFormat = "";
            String timeStr = travelNoteSimple.getCreateTime();
            // An empty creation time leaves the text empty. Otherwise the time is parsed and shown
            // in a form such as 2013.05.12.
            if (!TextUtils.isEmpty(timeStr)) {
      		    Date selectDate = DateUtil.toDate(timeStr);
      		    timeStrFormat = DateUtil.getDateTime("yyyy.MM.dd", selectDate);
            } 
            MyUtil.fillTextUtil(holder.createTimeTextView, timeStrFormat, "2013.05.12");
			
			//游几天
			MyUtil.fillTextUtil(holder.daysTextView, travelNoteSimple.getDays()+"", "1" );
			
			//用户名以及用户头像，存在当前用户就显示当前用户的
			String userName = travelNoteSimple.getCreateUIdName();
			String image = travelNoteSimple.getImage();
			String imageHead = travelNoteSimple.getCreateUHeadImage();
			
			MemInfoDetail loginMemInfoDetail = MyApp.getLoginMemInfoDetail();
			// 如果当前的用户存在，显示当前用户的名字以及头像
			if (loginMemInfoDetail != null) {
				
				long loginMemId = loginMemInfoDetail.getId();
				long curMemId = travelNoteSimple.getCreateUId();
				if (loginMemId == curMemId) {
					userName = loginMemInfoDetail.getUserName();
					imageHead = loginMemInfoDetail.getImage();
				}
			}
			MyUtil.fillTextUtil(holder.usernameTextView, userName, "匿名");
			
			// 设置游记图片
			holder.myImageView.setImageBitmap(null);
			// Only a non-empty path is rewritten; an empty one leaves the URL as just the server
			// prefix.
			if (!TextUtils.isEmpty(image)) {
				image = DataPreload.getRemoteUrl(image,
						600, 0, 70);
			}
			mImageFetcher.loadImage(Config.server("http://images.example") + image,
					holder.myImageView);

			if (!TextUtils.isEmpty(imageHead)) {
				imageHead = DataPreload.getRemoteUrl(imageHead, 120, 90,
						70);
			}
			// The head image is loaded by a task set to draw round and scaled, storing the result
			// under the imageHead path.
			SetViewImage setHeadTask = new SetViewImage(Config.server("http://images.example")
					+ imageHead, holder.memHeadImageView);
			setHeadTask.setCircle(true);
			setHeadTask.setImageSize(2);
			setHeadTask.setScaleImage(true);
			setHeadTask.setStoreImage(true, imageHead);
			SetViewImage.submitTask(setHeadTask);

		}
        
        //底部是否显示继续加载
        loadMore(travelNoteSimple);
        
        return convertView;
    }
    
   //加载更多
	private void loadMore(TravelNoteSimple travelNoteSimple) {

		// Paging starts only when the bound note is the remembered last one, a result and a search
		// task exist, and the result reports another page. Both setmList and
		// setSearchTravelNoteTask must have been called first.
		if (this.endTravelNoteSimple != null
				&& this.travelNoteSimpleListResult != null
				&& this.searchTravelNoteTask != null
				&& this.endTravelNoteSimple.equals(travelNoteSimple)
				&& this.travelNoteSimpleListResult.isHasNext()) {
			// The bar is hidden here, before the next page is requested.
			if (loadProgressBar != null) {
				loadProgressBar.setVisibility(View.GONE);
			}

			SearchTravelNoteListTask.SearchTravelNoteData data = searchTravelNoteTask
					.getSearchData();
			// Bumps the page on the task's own search data, e.g. page 2 becomes 3. The end note
			// is dropped until setmList brings that page, so binding the row again asks no more.
			data.setTarget_page(data.getTarget_page() + 1);

			searchTravelNoteTask.search(data);
			this.endTravelNoteSimple = null;
		}

	}
    
     
    /**
     * Without this task loadMore never requests further pages.
     */
    public void setSearchTravelNoteTask(SearchTravelNoteListTask searchTravelNoteTask) {
		this.searchTravelNoteTask = searchTravelNoteTask;
	}

	public final class ViewHolder{
            
         public ImageView myImageView;
         public ImageView memHeadImageView;
         public TextView titleTextView;
         public TextView createTimeTextView;
         public TextView daysTextView;
         public TextView usernameTextView;
    }
    

}
