/*
 * Backs a list of scenic-area summaries (ScenicSimple) for ScenicRegionActivity, in one of two row
 * layouts chosen by type_xiuxian. Pages of results arrive through setScenicAreaList, which merges
 * them into scenicAreaList without duplicates and remembers the last item in endScenicArea. Every
 * getView ends with loadMore, which starts the next page search only when the bound row is that
 * last item, the result has more pages and no request is pending. In the type 1 layout a like
 * button runs LocalProductSetZanTask, whose reply comes to the inner handler, which bumps the
 * row's count and notifies the activity through m_handler with handler_id.
 */
package yiwu.adapter.wanzhuan;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;
import com.dalnovio.util.MyLog;
import com.dalnovio.util.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.wanzhuan.attraction.ScenicRegionActivity;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.task.net.localproduct.LocalProductSetZanTask;
import yiwu.util.CacheImageView.ImageFetcher;
import yiwu.util.SetViewImage;

/**
 * 景区adpater
 */
public class ScenicAreaListviewAdapterTwo extends BaseAdapter
{
	public ImageFetcher mImageFetcher; // 图片加载类
	private ScenicRegionActivity activity;
	private List<ScenicSimple> scenicAreaList = new ArrayList<ScenicSimple>();
	private ProgressBar loadProgressBar;
	/**
	 * Last item after the most recent non-empty merge; loadMore compares each bound row to it with
	 * equals to detect that the list bottom has been reached.
	 */
	private ScenicSimple endScenicArea;
	private ScenicRegionTask scenicRegionTask;
	/**
	 * Set through setCleanData; the next setScenicAreaList empties the list before merging, so
	 * that page replaces the old rows instead of being appended.
	 */
	private boolean isCleanData = false;
	/**
	 * Set true when loadMore starts a page request and cleared by the next setScenicAreaList, so
	 * rebinding the last row while a request is pending does not start a second search.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Most recent page result; its isHasNext decides whether loadMore may fetch another page.
	 */
	ScenicSimpleListResult scenicResult;
	//点赞成功后通知activity
	private Handler m_handler;
	private int handler_id;
	//判断分类
	private int type_xiuxian = 0;
	public ScenicAreaListviewAdapterTwo(ScenicRegionActivity activity,int type_xiuxian,Handler m_handler,int handler_id)
	{
		this.activity = activity;
		this.type_xiuxian = type_xiuxian;
		this.m_handler = m_handler;
		this.handler_id = handler_id;
	}

	public ImageFetcher getmImageFetcher()
	{
		return mImageFetcher;
	}

	public void setProgressBar(ProgressBar progressBar)
	{
		this.loadProgressBar = progressBar;
	}

	/**
	 * Merge example: list [A, B] plus page [B, C] gives [A, B, C] with endScenicArea C, since
	 * contains uses ScenicSimple.equals. setProgressBar must be called before the first non-null
	 * result, because the bar is hidden here.
	 */
	public void setScenicAreaList(ScenicSimpleListResult scenicResult)
	{
		this.scenicResult = scenicResult;
		isLoadingMore = false;
		// The clear runs even when scenicResult is null, so a pending refresh is used up by any
		// call.
		if (isCleanData)
		{
			scenicAreaList.clear();
			isCleanData = false;
		}
		if (scenicResult != null)
		{
			List<ScenicSimple> currentList = scenicResult.getScenicSimpleList();
			if (currentList != null && currentList.size() != 0)
			{
				for (int i = 0; i < currentList.size(); i++)
				{
					if (!scenicAreaList.contains(currentList.get(i)))
					{
						scenicAreaList.add(currentList.get(i));
					}
				}
				// Updated only when the page had items, so an empty page keeps the previous last
				// item as the load-more trigger.
				endScenicArea = scenicAreaList.get(scenicAreaList.size() - 1); // 保存最后一个景区简单类
			}
			loadProgressBar.setVisibility(View.GONE);
		}

	}

	public void setCleanData(boolean isCleanData)
	{
		this.isCleanData = isCleanData;
	}

	public void setScenicRegionTask(ScenicRegionTask scenicRegionTask)
	{
		this.scenicRegionTask = scenicRegionTask;
	}

	@Override
	public int getCount()
	{
		return scenicAreaList == null ? 0 : scenicAreaList.size();
	}

	@Override
	public Object getItem(int position)
	{

		// Returns null only for an empty list; any other out-of-range position fails in List.get.
		return scenicAreaList == null || scenicAreaList.size() == 0 ? null : scenicAreaList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * 顺次获取一个景区简单类，并将其各项内容显示在控件中
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The layout is picked only when a row is first inflated; recycled rows keep theirs, which
		// works because type_xiuxian is set once in the constructor.
		if (convertView == null)
		{
			//判断使用的布局
			if(type_xiuxian == 1){
				convertView = activity.getLayoutInflater().inflate(R.layout.xiuxian_my_list_item, null);
			}else{
				convertView = activity.getLayoutInflater().inflate(R.layout.scenic_my_list_item, null);
			}
		}
		final ScenicSimple scenicArea = (ScenicSimple) getItem(position);
		//初始化view
		ImageView previewIcon = (ImageView) convertView.findViewById(R.id.previewIcon);// 景区图片
		TextView nateText = (TextView) convertView.findViewById(R.id.name);// 景区名称
		TextView scoreText = (TextView) convertView.findViewById(R.id.scoreText);// 平均值
		TextView scoreEndText = (TextView) convertView.findViewById(R.id.scoreEnd);// “分”
		TextView itemAddress = (TextView) convertView.findViewById(R.id.item_address); // 地址
		TextView distancet = (TextView) convertView.findViewById(R.id.distance); // 距离公里
		TextView ticketText =  (TextView) convertView.findViewById(R.id.ticket); // 门票 
		View priceLayout =  convertView.findViewById(R.id.priceLayout);
		//判断分类
		if(type_xiuxian == 1){
			scoreText.setVisibility(View.GONE);// 平均值
			itemAddress.setVisibility(View.GONE); // 地址
			distancet.setVisibility(View.GONE); // 距离公里
			scoreEndText.setVisibility(View.GONE);// “分”
		}else{
			priceLayout.setVisibility(View.GONE);
			scoreText.setVisibility(View.VISIBLE);// 平均值
			itemAddress.setVisibility(View.VISIBLE); // 地址
			distancet.setVisibility(View.VISIBLE); // 距离公里
			scoreEndText.setVisibility(View.VISIBLE);// “分”
		}
		//如果不是休闲时光
		if(type_xiuxian != 1)
		{
			// 是否免费wifi
			if(scenicArea.getNetwork() == 0 )
			{
				convertView.findViewById(R.id.wifiView).setVisibility(View.GONE);
			}else{
				convertView.findViewById(R.id.wifiView).setVisibility(View.VISIBLE);
			}
			//收费，停车是否免费
			if(scenicArea.getCarportNum()>0)
			{
				convertView.findViewById(R.id.parkView).setVisibility(View.VISIBLE);
			}else if(scenicArea.getCarportCost() != null){
				convertView.findViewById(R.id.parkView).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.parkView).setVisibility(View.GONE);
			}
		}
		//图片的处理
		String image = scenicArea.getImage();
		// The placeholder is set before the async load so a recycled row does not show the
		// previous item's picture while the new one downloads.
		previewIcon.setBackgroundResource(R.drawable.photo_default);
		if (TextUtils.isEmpty(image) == false)
		{
			// 源-使用此图片
			image = DataPreload.getRemoteUrl(image, 192, 0, 70);
			// The address from DataPreload.getRemoteUrl is prefixed with the server base from
			// Config.server, and the full URL is also the key passed to setStoreImage before the
			// task is queued.
			image = Config.server("http://img.example") + image;
			SetViewImage getImageFromUrl = new SetViewImage(image, previewIcon);
			getImageFromUrl.setStoreImage(true, image);
			getImageFromUrl.setImageSize(1);
			SetViewImage.submitTask(getImageFromUrl);
		}
		nateText.setText(scenicArea.getName());
		scoreText.setText(scenicArea.getCommentAvg() + "");//平均值
		itemAddress.setText(scenicArea.getAddress());//地址
		// The cast truncates, so 2500 gives 2 km, while 999 gives 0 and leaves the text empty.
		int distancet_km = (int)(scenicArea.getDistance()/1000.0); //将距离转化为公里
		if(distancet_km >0)//距离公里
		{
			distancet.setText(distancet_km+"km");
		}else{
			distancet.setText("");
		}
		// The cast drops the fraction, so a price of 45.8 is shown as "45".
		ticketText.setText((int)scenicArea.getTicketPrice()+""); //门票
		//点击打开该景区
		convertView.setOnClickListener(new OnClickEffectiveListener()
		{
			@Override
			public void onClickEffective(View v)
			{
				long arearID = scenicArea.getId();
				// searchScenicArea runs before areaName and areaID are assigned, so during that
				// call those activity fields still hold the previous click's values.
				activity.searchScenicArea(arearID); // 处理顺次获得的景区简单类
				activity.areaName = scenicArea.getName(); // 给景区名称一个参数
				activity.areaID = scenicArea.getId(); // 给景区id一个参数
			}
		});
		//休闲中心
		if(type_xiuxian == 1 ){
			convertView.findViewById(R.id.km_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.xiuxian_main_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.xiuxian_text_layou).setVisibility(View.VISIBLE);
			nateText.setVisibility(View.GONE);
			TextView text_name = (TextView) convertView.findViewById(R.id.xiuxian_text_name);// 景区名称
			text_name.setText(scenicArea.getName());// 景区名称
			TextView text_content = (TextView) convertView.findViewById(R.id.xiuxian_text_content);// 一句话介绍
			text_content.setText(scenicArea.getOneWord());// 一句话介绍
			View xiuxianLayout = convertView.findViewById(R.id.xiuxian_layout);
			xiuxianLayout.setVisibility(View.VISIBLE);
			// The listener keeps the row position, which is passed to the like task and used to
			// find the row again in the reply.
			xiuxianLayout.setOnClickListener(new lvButtonListener(position));
			TextView creditLevel = (TextView) convertView.findViewById(R.id.creditLevel_xiuxian);// 点赞
			creditLevel.setText(scenicArea.getViews() + "");// 点赞数
			
		}
		// Called for every bound row; loadMore itself filters for the last one.
		loadMore(scenicArea);
		return convertView;
	}

	/**
	 * 加载更多景区列表
	 * 
	 * @param scenicArea
	 */
	public void loadMore(ScenicSimple scenicArea)
	{
		if (!isLoadingMore && scenicRegionTask != null && endScenicArea.equals(scenicArea) && scenicResult != null && scenicResult.isHasNext())
		{ // 最后一个景区简单类，遇见底部显示加载更多控件时，更新数据
			// 取出执行任务时的状态信息，并更改其中的当前页为下一页
			ScenicRegionTask.SearchScenicData scenicAreaData = scenicRegionTask.getSearchScenicData();
			// Changes the search data stored in the task in place, moving to the next page with 20
			// items per page.
			scenicAreaData.setTarget_page(scenicAreaData.getTarget_page() + 1);
			scenicAreaData.setPage_size(20);
			// 修改显示进度条，任务添加后自动加载任务
			loadProgressBar.setVisibility(View.VISIBLE);
			// Set before search so a getView triggered while the request is being queued cannot
			// start another one.
			isLoadingMore = true;
			scenicRegionTask.search(scenicAreaData);
		}
	}
	/*
	 * 自定义按钮监听器
	 * */
     class lvButtonListener implements View.OnClickListener {
             private int position;

             lvButtonListener(int pos) {
                     position = pos;
             }

             @Override
             public void onClick(View v) {
            	 LocalProductSetZanTask searchTask = new LocalProductSetZanTask(handler, 1);// 设置点赞 需要id
            	 searchTask.search(((ScenicSimple)getItem(position)).getId(), position);
             }
     }
     /**
      * Handles like replies: it treats msg.what as the row index, arg1 of 1 as success and msg.obj
      * as a String message to show otherwise; a negative what shows a generic error toast.
      */
     private Handler handler = new Handler(){
 		@Override
 		public void handleMessage(Message msg) {
 			if(msg.what >= 0)
 			{
            	if(msg.arg1==1)
            	{
            		ScenicSimple scenicArea = scenicAreaList.get(msg.what);
            		// The count is raised locally rather than fetched again, and m_handler is sent
            		// handler_id so the activity can react to the change.
            		scenicArea.setViews(scenicArea.getViews()+1);
            		m_handler.sendEmptyMessage(handler_id);
            		
            	}else{
            		MyLog.MyToastShort(activity.getApplicationContext(), (String)msg.obj);
            	}
 			}else{
 				MyLog.MyToastShort(activity.getApplicationContext(), "未知错误异常"); 
 			}
 		}
 	};

}
