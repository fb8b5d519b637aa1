/*
 * Shows a paged list of catering merchants, sorted by distance at first, with fixed sort and
 * filter options and a button that opens the map. onCreate builds the option lists, starts the
 * first search through RestaurantListTask, and the handler puts each reply into the adapter.
 * Reaching the bottom of the list or tapping a sort button changes the task's current search data
 * and searches again.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.MerchantListViewAdaapter;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.task.net.restaurant.RestaurantListTask;
import yiwu.task.net.restaurant.RestaurantListTask.SearchRestaurantListData;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

public class RestaurantActivity extends WanZhuanBaseActivity{
	
	private MerchantListViewAdaapter restaurantListviewAdapter;
	private Button baiduMapButton;
	private ProgressBar loadProgressBar;
	
	private RestaurantListTask searchTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both lists are built and passed to the base class before super.onCreate.
		List<RadioButtonData> sortList = mockSortData();
		List<RadioButtonData> filterList = mockFilterData();
		setTitleStr("美食");
		setSortList(sortList);
		setFilterList(filterList);
		super.onCreate(savedInstanceState);
		loadProgressBar =(ProgressBar)findViewById(R.id.progressBar);
		// Created before initRestaurantData, which searches through it; handler is already set
		// because its field initializer runs first.
		searchTask = new RestaurantListTask(handler,initListviewID);
		initRestaurantData();
		initBaduMapButton();
		// Arguments 1 and 0 fix the adapter to category 1 with the "type_njl" flag off.
		restaurantListviewAdapter = new MerchantListViewAdaapter(this,loadProgressBar,1,0);
		this.mainList.setOnScrollListener(listViewScrollListener);
	}
	
	private void initBaduMapButton() {
		baiduMapButton =(Button)findViewById(R.id.btn_map);
		baiduMapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the map without passing any extras.
				Intent intent = new Intent(RestaurantActivity.this,
						BMapMainActivity.class);
				startActivity(intent);
			}
		});
	}
	private final int initListviewID = 0;
	private ProviderListResult providerResult;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case initListviewID:
				// Stored for the scroll listener, which reads isHasNext from the latest reply.
				providerResult = (ProviderListResult)msg.obj;
				List<Provider> restaurantList = providerResult.getProviderList();
				initListview(restaurantList);
				break;	
			default:
				;
			}
		}
	};
	/**
	 * First request: code "catering", page 1 of 20, sorted by distance.
	 */
	private void initRestaurantData() {
		SearchRestaurantListData searchRestaurantData = new SearchRestaurantListData();
		searchRestaurantData.setCode("catering");
		searchRestaurantData.setTargetPage(1);
		searchRestaurantData.setPageSize(20);
		searchRestaurantData.setSort("distance");
		searchTask.search(searchRestaurantData);
	}

	private void initListview(List<Provider> restaurantList) {
		restaurantListviewAdapter.setRestaurantList(restaurantList);
		// Sets the adapter on every reply, not only the first.
		this.setListViewAdapter(restaurantListviewAdapter);
		restaurantListviewAdapter.notifyDataSetChanged();
	}
	OnScrollListener listViewScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch (scrollState) { 
	            case OnScrollListener.SCROLL_STATE_IDLE: 
	                // Only when scrolling stops with the last row visible; for example, 20 rows
	                // loaded and last index 19 leads to a request for the next page if more exist.
	                if (view.getLastVisiblePosition() == (view.getCount() - 1)) { 
	                	if(providerResult != null && providerResult.isHasNext()){
	                		SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
	                		// Changes the task's own search data in place, so the sort chosen
	                		// earlier is kept for later pages.
	                		searchData.setTargetPage(searchData.getTargetPage()+1);
		    				searchTask.search(searchData);
		    				loadProgressBar.setVisibility(View.VISIBLE);
		    				Log.i("bottom", "-------------到达底部-----------------------");
		    				//加载更多功能的代码  
	                	}
	                }  
	            break; 
	            default:
	            	break;
	            
			 } 
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}
	};
	
	
	private List<RadioButtonData> mockSortData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		// The key "null" is sent as a string for the default order.
		lst.add(new RadioButtonData("sort", "默认排序 ", "null"));
		lst.add(new RadioButtonData("sort", "距离近到远 ", "distance"));
		lst.add(new RadioButtonData("sort", "人均消费低到高 ", "avg_cost"));
		lst.add(new RadioButtonData("sort", "官方诚信指数高到低 ", "credit_level"));
		lst.add(new RadioButtonData("sort", "用户好评率高到低", "comment_avg"));
		return lst;
	}
	
	private List<RadioButtonData> mockFilterData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", "不限", "nonlimit1"));
		lst.add(new RadioButtonData("filter", "休闲餐馆 ", "sort_default"));
		lst.add(new RadioButtonData("filter", "中国名餐馆 ", "sort_default"));
		lst.add(new RadioButtonData("filter", "酒店餐饮", "sort_default"));
		lst.add(new RadioButtonData("filter", "本地特色馆", "sort_default"));
		lst.add(new RadioButtonData("filter", "农家乐餐馆", "sort_default"));
		return lst;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v instanceof RadioButton){
			RadioButtonData data = (RadioButtonData)v.getTag();
			// Any tapped radio button resets the search to page 1 with 20 rows, and shows the
			// progress bar before searching again.
			SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
			searchData.setTargetPage(1);
			searchData.setPageSize(20);
			if(data.getType().equalsIgnoreCase("sort")){
				searchData.setSort(data.getKey());
			}else if(data.getType().equalsIgnoreCase("filter")){
				
			}
			loadProgressBar.setVisibility(View.VISIBLE);
			restaurantListviewAdapter.setClean(true);
			searchTask.search(searchData);
			
		}
	}
	
	@Override
	public void onDestroy(){
		SetViewImage.closeAllInput();
		super.onDestroy();
	}
}
