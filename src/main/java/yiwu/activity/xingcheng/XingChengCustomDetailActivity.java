/*
 * Shows a custom itinerary built from the launching intent's type and day count, with its stops in
 * a list whose thumbnails come from a shared ImageFetcher. onCreate sets up the fetcher, the views
 * and the intent values first, because preData's callback passes the fetcher to the adapter and
 * fills youjiname and mListView. preData asks XingChengCreatTask for a XingChengDetail, and the
 * second top button repeats that request. The right button submits the shown itinerary's id and
 * the intent name through XingChengCustomSubmitTask; when that callback fires, it opens
 * XingChengListActivity in type 2 and finishes this screen. The fetcher's pause, early-exit, flush
 * and close calls follow list scrolling and the activity lifecycle.
 */
package yiwu.activity.xingcheng;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import yiwu.activity.R;
import yiwu.adapter.xingcheng.XingChengDetailListAdapter;
import yiwu.datastruct.xingcheng.XingChengDetail;
import yiwu.task.XingCheng.XingChengCreatTask;
import yiwu.task.XingCheng.XingChengCustomSubmitTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class XingChengCustomDetailActivity extends XingChengBaseActivity{
	private static final String Tag = "XingChengDetailActivity";

	/**
	 * Subdirectory name given to ImageCacheParams for the thumbnail cache.
	 */
	private static final String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Read from the "dayCount" extra, -1 when absent, and sent with type to XingChengCreatTask.
	 */
	private int day;
	private int type;
	/**
	 * Taken from the "name" extra; shown as the title and sent with the submit, not the name of
	 * the loaded itinerary.
	 */
	private String name;
	private ListView mListView;
	private TextView youjiname;
	/**
	 * Created in InitImageViewSet and handed to each list adapter that preData builds.
	 */
	public ImageFetcher mImageFetcher;
	
	/**
	 * Stays null until XingChengCreatTask returns a non-null result; rightButtonClick does nothing
	 * while it is null.
	 */
	XingChengDetail datalist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.xingcheng_custom_detail_list);
		
		// Must run before preData and findview's scroll listener, both of which use mImageFetcher.
		InitImageViewSet();
		findview();
		receiveId();
		preData();
	}
	private void InitImageViewSet()
	{
		int mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        
        // Gives the memory cache a 0.05 share, i.e. 5 percent.
        cacheParams.setMemCacheSizePercent(0.05f);
        
        mImageFetcher = new ImageFetcher(this, mImageThumbSize);
        mImageFetcher.setLoadingImage(R.drawable.photo_default);
        mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	}
	
	@Override
	public void initTopView() {

		super.initTopView();
		
		// The custom-background right button is handled by rightButtonClick.
		mRightBt.setVisibility(View.VISIBLE);
	 	mRightBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.xingcheng_custom_detail_bt_bg));


		// The second button reloads the itinerary through right2ButtonClick.
		mRight2Bt.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void right2ButtonClick() {

		// A non-null result replaces datalist and the adapter; a null one keeps what is shown and
		// only shows the toast.
		preData();
	}
	
	@Override
	public void rightButtonClick() {
		if(datalist!=null)
		{
			//记录提交的行程
			XingChengCustomSubmitTask wangchengTask = new XingChengCustomSubmitTask(new XingChengCustomSubmitTask.CallBack() {
				
				public void callback() {
					Intent intent = new Intent(XingChengCustomDetailActivity.this,XingChengListActivity.class);
					// Type 2 opens the list in its "我的行程" mode, with the add button and long-press
					// delete.
					int myTravel =2;
					intent.putExtra("type", myTravel);
					startActivity(intent);
					XingChengCustomDetailActivity.this.finish();
				}
			});
			String xingChengID=String.valueOf(datalist.getId());
			// Arguments go in the order id, then name.
			wangchengTask.execute(xingChengID,name);
		}
	}
 	private void preData() {
 		XingChengCreatTask task = new XingChengCreatTask(new XingChengCreatTask.CallBack() {
 			public void callback(XingChengDetail result) {
 				// A null result leaves any earlier datalist and adapter in place.
 				if(result != null){
	 				datalist = result;
	 				youjiname.setText(datalist.getName());
	 				XingChengDetailListAdapter listViewAdapter = new XingChengDetailListAdapter(XingChengCustomDetailActivity.this,datalist,XingChengCustomDetailActivity.this.mImageFetcher);
	 				mListView.setAdapter(listViewAdapter);
 				}
 				else
 				{
 					Toast toast = Toast.makeText(getApplicationContext(), "没有相关的数据", Toast.LENGTH_LONG);
 					toast.setGravity(Gravity.CENTER, 0, 0);
 					toast.show();
 				}
 				
 			}
 		});
 		// Arguments go in the order type, then day; both are -1 when their extras were missing.
 		task.execute(type,day);
	}
	
	private void receiveId()
	{
		Intent intent = getIntent();
		type = intent.getIntExtra("type",-1);
		day = intent.getIntExtra("dayCount",-1);
		name = intent.getStringExtra("name");
		// mTittle is the title view from the base activity.
		mTittle.setText(name);
		Log.d(Tag, "type:"+type+"   day:"+day+"   name:"+name);
	}
    
	private void findview() {
		youjiname = (TextView)findViewById(R.id.xingcheng_custom_detail_tittle);
		mListView = (ListView)findViewById(R.id.xingcheng_custom_detail_list_lv);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loading pauses only while the list flings; every other scroll state resumes it,
				// so visible rows load once scrolling slows.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
				{
					mImageFetcher.setPauseWork(true);
				}
				else 
				{
					mImageFetcher.setPauseWork(false);
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Rows are drawn without dividers.
		mListView.setDivider(null);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Undoes the early-exit flag that onPause set, so loading works again.
		mImageFetcher.setExitTasksEarly(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unpauses first so pending work is not left waiting, then tells tasks to exit early and
		// writes the cache out before the screen is hidden.
		mImageFetcher.setPauseWork(false);
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the cache last, after the base activity's own teardown.
		mImageFetcher.closeCache();
	}
}
