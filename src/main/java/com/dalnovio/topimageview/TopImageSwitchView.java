/*
 * Shows a swipeable banner of images in a ViewPager, with a row of dot indicators, an optional
 * title and timed auto-advance. The constructor reads the dot drawables and sizes from styled
 * attributes, sets up an ImageFetcher with memory and disk caching, and calls init. Callers then
 * set URLs, titles and ad records and call init again to rebuild the pages. Each page's image is
 * loaded when the adapter instantiates it, and a tap opens a screen chosen by the ad record at the
 * same index. A Handler message with what 1 drives auto-play; a touch pauses it and detaching
 * cancels it.
 */
package com.dalnovio.topimageview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.activity.wanzhuan.hotel.HotelDetailActivity;
import yiwu.activity.wanzhuan.restaurant.RestaurantDetailActivity;
import yiwu.datastruct.advert.SysAdInfo;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class TopImageSwitchView extends FrameLayout {
	private List<SysAdInfo> myList;
	private ViewPager mViewPager;
	public List<SysAdInfo> getMyList() {
		return myList;
	}

	public void setMyList(List<SysAdInfo> myList) {
		this.myList = myList;
	}

	private TextView mTextViewTitle;
	private List<String> mTitles;
	private Context mContext;
	private List<View> mIndicators;
	private List<String> mUrls = new ArrayList<String>();
	private List<ImageView> mImageViews;
	private AsyncImageLoader mAsyncImageLoader = new AsyncImageLoader();
	private ImageFetcher mImageFetcher;
	private Drawable mSelectedDrawable;
	private Drawable mNormalDrawable;
	private Drawable mDefaultDrawable;
	private float mIndicatorWidth;
	private float mIndicatorHeight;
	private float mIndicatorMargin;
	
	private boolean mAutoPlay;
	private MyAdapter mAdapter = new MyAdapter();
	private ViewPager.OnPageChangeListener mPageChangeListener;
	/**
	 * Delay in milliseconds between auto-play ticks, passed to sendMessageDelayed.
	 */
	private int mAutoPlayInterval = 2000;
	private boolean mPausedByTouch;

	public TopImageSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.custom_view);
		// Attributes are read by index in the styleable's order: selected dot, normal dot, dot
		// width, height, margin, default drawable. A missing dimension yields -1, which init
		// treats as wrap_content.
		mSelectedDrawable = array.getDrawable(0);
		mNormalDrawable = array.getDrawable(1);
		mIndicatorWidth = array.getDimension(2, -1);
		mIndicatorHeight = array.getDimension(3, -1);
		mIndicatorMargin = array.getDimension(4, -1);
		mDefaultDrawable=array.getDrawable(5);
		array.recycle();
		
		// Images are cached on disk under the name hotel and in memory, and the fetcher shows
		// advert_default while a URL loads.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                  context, "hotel");
        cacheParams.setMemCacheSizePercent(0.30f); // Set memory cache to
                                                   // 30% of mem class
		cacheParams.initDiskCacheOnCreate =true;
		
        // The ImageFetcher takes care of loading images into our ImageView
        // children asynchronously
        mImageFetcher = new ImageFetcher(context,300);
        mImageFetcher.setLoadingImage(R.drawable.advert_default);
        mImageFetcher.addImageCache(null, cacheParams);
        // mUrls is still empty at this point, so the view first shows three placeholder pages
        // until a caller sets URLs and calls init again.
        init();
	}

	/**
	 * Rebuilds all children from the current mUrls and mTitles, so setUrls and setmTitles only
	 * show after another init. Page and dot counts always match: three when there are no URLs,
	 * otherwise one per URL.
	 */
	public void init() {
		int len= 0;
		View contentView;
		// 初始化mImageViews
		if (null == mUrls||mUrls.size()==0) {
			// Placeholder pages only get a background resource; instantiateItem skips loading when
			// mUrls is empty.
			mImageViews = new ArrayList<ImageView>();
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundResource(R.drawable.advert_default);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews.add(imageView);			

			ImageView imageView1 = new ImageView(mContext);
			imageView1.setBackgroundResource(R.drawable.advert_default);
			imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews.add(imageView1);	

			ImageView imageView2 = new ImageView(mContext);
			imageView2.setBackgroundResource(R.drawable.advert_default);
			imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews.add(imageView2);			
				
			
		} else {
			len= mUrls.size();
			mImageViews = new ArrayList<ImageView>();			
			for (int i = 0; i < len; i++) {
				ImageView imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mImageViews.add(imageView);
			}
		}

		// 装点点的ViewGroup
		contentView = View.inflate(mContext, R.layout.content_template, null);

		// contentView为FrameLayout的根布局，包涵ViewPager和一个LinearLayout
		removeAllViews();
		// Removing the old children first keeps repeated init calls from stacking layouts. The
		// pager is found later through this view's tree, so the content must be added before that
		// lookup.
		addView(contentView);
		LinearLayout ll = (LinearLayout) contentView
				.findViewById(R.id.ll_indicator);
		ll.removeAllViews();
		// 设置布局参数
		LinearLayout.LayoutParams vp;
		// Dots get a fixed size only when both width and height came from attributes; otherwise
		// they wrap their background drawable.
		if (mIndicatorHeight != -1 && mIndicatorWidth != -1) {
			vp = new LinearLayout.LayoutParams((int) mIndicatorWidth,
					(int) mIndicatorHeight);
		} else {
			vp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		vp.setMargins((int) mIndicatorMargin, 0, (int) mIndicatorMargin, 0);
		
		if(null == mUrls||mUrls.size()==0)
		{
			//设置第一个点选中时的效果
			mIndicators = new ArrayList<View>();
			for (int i = 0; i < 3; i++) {
				View v = new View(mContext);
				if (i == 0) {
					v.setBackgroundDrawable(mSelectedDrawable);
				} else {
					v.setBackgroundDrawable(mNormalDrawable);
				}
				ll.addView(v, vp);
				mIndicators.add(v);
			}
		}else{
			//设置第一个点选中时的效果
			mIndicators = new ArrayList<View>();
			// The first dot starts selected because the pager opens on page 0;
			// MyPageChangeListener moves the selection after that.
			for (int i = 0; i < len; i++) {
				View v = new View(mContext);
				if (i == 0) {
					v.setBackgroundDrawable(mSelectedDrawable);
				} else {
					v.setBackgroundDrawable(mNormalDrawable);
				}
				ll.addView(v, vp);
				mIndicators.add(v);
			}
		}

		mTextViewTitle = (TextView)contentView.findViewById(R.id.tv_title);
		// The title view is hidden, so the text set here and in onPageSelected is kept but not
		// shown.
		mTextViewTitle.setVisibility(View.GONE);
		
		if(mTitles != null && mTitles.size() > 0)
			mTextViewTitle.setText(mTitles.get(0));
		

		mViewPager = (ViewPager) findViewById(R.id.vp);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Schedules the first tick only if auto-play was already enabled through setAutoPlay.
		autoPlay();
	}

	/**
	 * Removing any pending what-1 message before posting keeps a single tick queued. Repeated
	 * calls from init, attach and touch release therefore do not speed up the rotation.
	 */
	private void autoPlay() {
		if (mAutoPlay) {
			Message message = new Message();
			message.what = 1;
			autoPlayHandler.removeMessages(1);
			autoPlayHandler.sendMessageDelayed(message, mAutoPlayInterval);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch pauses auto-play. A tick already queued sees mAutoPlay false and neither
		// advances nor reschedules. Releasing the touch (dispatchTouchEvent) resumes with a fresh
		// delay.
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (mAutoPlay) {
				mAutoPlay = false;
				mPausedByTouch = true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before onInterceptTouchEvent and also sees the release of a swipe that the pager
		// keeps to itself.
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& mPausedByTouch) {
			mPausedByTouch = false;
			mAutoPlay = true;
			autoPlay();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		autoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the queued tick so an off-screen pager is not advanced; onAttachedToWindow
		// schedules it again.
		autoPlayHandler.removeMessages(1);
		super.onDetachedFromWindow();
	}
	
	public List<String> getUrls() {
		return mUrls;
	}
	
	public List<String> getmTitles(){
		return mTitles;
	}
	
	/**
	 * Only stores the settings; nothing is scheduled until autoPlay runs from init, attachment or
	 * a touch release. Clearing mPausedByTouch means a later release cannot turn auto-play back on
	 * after the caller disabled it.
	 */
	public void setAutoPlay(boolean play,int interval){
		mAutoPlay=play;
		mPausedByTouch=false;
		mAutoPlayInterval=interval;
	}

	public void setmTitles(List<String> titles){
		mTitles=titles;
	}
	
	public void setUrls(List<String> urls) {
		mUrls = urls;
	}

	public ViewPager.OnPageChangeListener getPageChangeListener() {
		return mPageChangeListener;
	}

	public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mPageChangeListener = listener;
	}
	
	/* *自动播放 */
	
	AutoPlayHandler autoPlayHandler = new AutoPlayHandler();
	/**
	 * Each tick advances one page and posts the next one, so the chain lasts only while mAutoPlay
	 * is true. Once a tick sees false the chain ends, and only autoPlay starts it again.
	 */
	class AutoPlayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (mAutoPlay) {
				int curPage=mViewPager.getCurrentItem();
				int count=mViewPager.getAdapter().getCount();
				// Wraps to the first page after the last: with 3 pages, page 2 gives (2+1)%3 = 0.
				int nextPage=(curPage+1)%count;
				mViewPager.setCurrentItem(nextPage);
				Message message = new Message();
				message.what = 1;
				sendMessageDelayed(message, mAutoPlayInterval);
			}
		}
	}

	/**
	 * oldPosition lets each page change update only the previous dot and the new dot. It starts at
	 * 0, the dot that init marks selected.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Titles are optional and may be fewer than the pages; pages past the end of the list
			// keep the previous title.
			if(mTitles != null && mTitles.size() > position)
				mTextViewTitle.setText(mTitles.get(position));
			
			// Uses the dot_normal and dot_focused resources, not the drawables read from
			// attributes, so after the first change the dots show these resources.
			mIndicators.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			mIndicators.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
			// The outside listener only receives onPageSelected; scroll callbacks are not
			// forwarded.
			if (mPageChangeListener != null) {
				mPageChangeListener.onPageSelected(position);
			}
		}

	}

	/**
	 * ViewPager的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returns the view's index in mImageViews, which follows the order in which init
			// created the pages.
			return mImageViews.indexOf(object);
		}

		
		@Override
		public Object instantiateItem(View container, final int position) {
			// Page views are created once in init and reused. Removing before adding keeps the
			// same ImageView from being added while it still has the pager as its parent, which
			// Android rejects.
			ImageView imageView = mImageViews.get(position);
			((ViewPager) container).removeView(imageView);
			((ViewPager) container).addView(imageView);
			imageView.setClickable(true);
			
			if (mUrls != null && mUrls.size() != 0)
			{

			// Loads the URL with the same index as the page.
			mImageFetcher.loadImage(mUrls.get(position),imageView);
			
			}
			imageView.setOnClickListener(new OnClickListener() {// 设置图片点击相应
				
				@Override
				public void onClick(View view) {
					Intent intent = null;
					// Taps do nothing until setMyList is called. Ads are matched to pages by
					// index, so myList must follow the same order as the URLs.
					if( myList!=null)
					{
						SysAdInfo curSysAdInfo=null;
						int adType=0;
						try
						{
							// An index past the end of myList throws here, and the tap is ignored.
							curSysAdInfo =myList.get(position);
							if(curSysAdInfo==null)
							{
								return;
							}
							// A ref type of -1 builds a VIEW intent for the redirect URL; none of
							// the branches below match -1, so that intent is kept.
							adType=curSysAdInfo.getRefType();
							if(adType==-1)//外链
							{
								intent=new Intent();
								intent.setAction("android.intent.action.VIEW");    
								Uri content_url =Uri.parse(curSysAdInfo.getRedirectUrl());   
								intent.setData(content_url); 
							}
						}catch(Exception e)
						{
							e.printStackTrace();
							return;
						}
						try
						{
							// Type 4 opens a restaurant with getRefId as returned and type 1.
							// Types 11 and 1 open an attraction with a Long id and type 0 or 1.
							// Type 2 opens a hotel with zero coordinates. Any other type leaves
							// intent null, so nothing starts.
							if(adType==4)//餐馆
							{
								intent=new Intent(mContext,RestaurantDetailActivity.class);
								intent.putExtra("id", curSysAdInfo.getRefId());
								intent.putExtra("type",1);
							}else if(adType==11)//地点
							{
								intent=new Intent(mContext,AttractionDetailActivity.class);
								intent.putExtra("id", new Long(curSysAdInfo.getRefId()));
								intent.putExtra("type",0);
							}else if(adType==2)//酒店
							{
								intent=new Intent(mContext,HotelDetailActivity.class);
								intent.putExtra("hotelID",new Long(curSysAdInfo.getRefId()));
								intent.putExtra("longitude", 0.0d);
								intent.putExtra("latitude", 0.0d);
							}else if(adType==1)//景点
							{
								intent=new Intent(mContext,AttractionDetailActivity.class);
								intent.putExtra("id", new Long(curSysAdInfo.getRefId()));
								intent.putExtra("type",1);
							}
						}catch(Exception e)
						{
							e.printStackTrace();
							return;
						}
						try
						{
							if(intent!=null)
							{
								// Any failure to start, such as no activity handling the VIEW URL,
								// is only printed.
								mContext.startActivity(intent);
							}
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}

				}
			});			
			return mImageViews.get(position);
		}

		/**
		 * Only detaches the view; the ImageView stays in mImageViews and is reused when the page
		 * is instantiated again.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so there is nothing for restoreState to bring back.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
	
	

}
