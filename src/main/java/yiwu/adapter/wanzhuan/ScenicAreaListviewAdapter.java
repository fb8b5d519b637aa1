/*
 * Lists scenic areas for ScenicRegionActivity and loads further pages as the list is scrolled.
 * setScenicAreaList merges a result page into the list, skipping duplicates, and remembers the
 * last entry. When getView binds that last entry and the result reports another page, loadMore
 * advances the task's shared search data to the next page and starts a search. isLoadingMore
 * blocks repeat requests until the next page arrives. setProgressBar must be called before a
 * non-null result arrives or more pages are loaded, because both paths use the bar.
 */
package yiwu.adapter.wanzhuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.ScenicRegionActivity;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.util.CacheImageView.ImageCache;
import yiwu.util.CacheImageView.ImageFetcher;

public class ScenicAreaListviewAdapter extends BaseAdapter{
	private List<ScenicSimple> scenicAreaList = new ArrayList<ScenicSimple>();//景区数据集合
	ScenicSimpleListResult scenicResult;
	private ProgressBar loadProgressBar;
	private boolean isCleanData = false;
	/**
	 * Set only when a non-empty page arrives. loadMore calls equals on it once a task is attached,
	 * so a page must have arrived before rows are bound with a task set.
	 */
	private ScenicSimple endScenicArea;
	private ScenicRegionActivity activity2;
	private ScenicRegionTask scenicRegionTask;
	private boolean isLoadingMore = false;
	
	/**
	 * Static and replaced by every constructor call, so all instances load images through the most
	 * recently created fetcher.
	 */
	public static ImageFetcher mImageFetcher;
	
	public ScenicAreaListviewAdapter(ScenicRegionActivity activity) {
		this.activity2 = activity;
		
		// 加载ImageLoader
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(activity2,"scenicArea");
		// Lets the memory cache use 30 percent of the available memory.
		cacheParams.setMemCacheSizePercent(0.3f); // 设置百分比的时候要认真哦
		cacheParams.initDiskCacheOnCreate = true;
		mImageFetcher = new ImageFetcher(activity2,300);
		mImageFetcher.setLoadingImage(R.drawable.photo_default);
		mImageFetcher.addImageCache(null, cacheParams);
	}
	
	public void setProgressBar(ProgressBar progressBar){
		this.loadProgressBar = progressBar;
	}
	
	/**
	 * The result is kept so loadMore can read isHasNext. The clear flag is consumed even when
	 * scenicResult is null.
	 */
	public void setScenicAreaList(ScenicSimpleListResult scenicResult) {
		this.scenicResult = scenicResult;
		// Clearing the flag here lets the next time the last row is reached request another page.
		this.isLoadingMore = false;
		if(this.isCleanData){
			this.scenicAreaList.clear();
			this.isCleanData = false;
		}
		if(scenicResult != null){
			List<ScenicSimple> currentList = scenicResult.getScenicSimpleList();
			if(currentList != null && currentList.size() != 0){
				for (int i = 0; i < currentList.size(); i++) {
					// The contains check relies on ScenicSimple.equals. For example, an entry
					// repeated at the start of page 2 is kept only once.
					if(!scenicAreaList.contains(currentList.get(i))){
						scenicAreaList.add(currentList.get(i));
					}
				}
				
				//保存当前显示的最后一个景区的引用,用于加载更多数据时，判断是不是最后一个
				endScenicArea  = scenicAreaList.get(scenicAreaList.size() - 1);
			}
			// The bar is hidden for any non-null result, even an empty page.
			this.loadProgressBar.setVisibility(View.GONE);
		}
	}
	
	public void setCleanData(boolean isCleanData) {
		this.isCleanData = isCleanData;
	}

	//景区列表下拉加载数据
	public void setScenicRegionTask(ScenicRegionTask scenicRegionTask){
		this.scenicRegionTask = scenicRegionTask;
	}

	@Override
	public int getCount() {
		return scenicAreaList == null ? 0 : scenicAreaList.size();
	}

	@Override
	public Object getItem(int position) {
		return (scenicAreaList == null || scenicAreaList.size() == 0) ? null : scenicAreaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity2.getLayoutInflater().inflate(R.layout.scenic_list_item, null);
		}
		// The entry is used without a null check. This is safe only because getView is called just
		// for positions below a non-zero count.
		final ScenicSimple scenicArea = (ScenicSimple) getItem(position);
		
		ImageView previewIcon= (ImageView)convertView.findViewById(R.id.previewIcon);
		TextView nateText = (TextView)convertView.findViewById(R.id.name);
		TextView reputationText = (TextView)convertView.findViewById(R.id.reputation);
		TextView scoreText = (TextView)convertView.findViewById(R.id.score);
		TextView itemAddress = (TextView)convertView.findViewById(R.id.item_address);
		TextView distancet = (TextView)convertView.findViewById(R.id.distance);
		ImageView salePromotionIcon= (ImageView) convertView.findViewById(R.id.salePromotion);
		ImageView twoDimensionalImage = (ImageView) convertView.findViewById(R.id.twoDimensional);
		
		
		//加载景区图片
		String imageUrl = Config.server("http://img.example") + scenicArea.getImage();
		mImageFetcher.loadImage(imageUrl, previewIcon);
		
		nateText.setText(scenicArea.getName());//加载景区名称
		//加载等级
		String level = "";
		// One "A" is added per level, so 4 gives "AAAA" and 0 or a negative value gives an empty
		// text.
		for (int i = 0; i < scenicArea.getLevels(); i++) {
			level += "A";
		}
		reputationText.setText(level);
		scoreText.setText(new StringBuilder().append(scenicArea.getCommentAvg()).toString());//加载评分
		itemAddress.setText(scenicArea.getAddress());//加载景区地址
		// The distance is divided by 1000 and truncated, so 1800 shows "1km".
		distancet.setText(new StringBuilder().append((int) (scenicArea.getDistance() / 1000.0)).append("km").toString());//加载景区距离
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				long arearID = scenicArea.getId();
				activity2.searchScenicArea(arearID);//查询选定的景区景点
				activity2.areaName = scenicArea.getName();
				activity2.areaID = scenicArea.getId();
			}
		});
		
		// This runs on every bind, but it starts a request only when this row is the remembered
		// last entry.
		loadMore(scenicArea);
		
		return convertView;
	}
	
	//显示景区数据到最后一个时加载更多数据
	public void loadMore(ScenicSimple scenicArea){
		//判断是否是最后一项
		if(!isLoadingMore && scenicRegionTask != null && endScenicArea.equals(scenicArea) && scenicResult != null && scenicResult.isHasNext()){
			isLoadingMore = true;
			ScenicRegionTask.SearchScenicData  scenicAreaData = scenicRegionTask.getSearchScenicData();
			// This changes the task's own search data in place, so the page number keeps
			// increasing across loads. Each request asks for 20 items.
			scenicAreaData.setTarget_page(scenicAreaData.getTarget_page()+1);
			scenicAreaData.setPage_size(20);
			//显示正在加载更多提示
			loadProgressBar.setVisibility(View.VISIBLE);
			scenicRegionTask.search(scenicAreaData);
		}
	}
}
