/*
 * Shows a paged list of nearby merchants for one category, chosen by the intent extras "type" and
 * "type_njl", with sort and filter options and a map view. onCreate reads the extras, fires the
 * first list search and a provider-type search, and both tasks report back through the single
 * handler, told apart by message id. List results fill the adapter, and type results become the
 * filter buttons. Scrolling to the bottom, typing in the search box and tapping a sort or filter
 * button all change the same search-data object held by searchTask and run the search again.
 */
package yiwu.activity.wanzhuan.restaurant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.map.Provider2DMap;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.MerchantListViewAdaapter;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.provider.ProviderType;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.task.net.provider.ProviderTypeTask;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.task.net.restaurant.MerchantListTask.SearchRestaurantListData;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

public class MerchantActivity extends WanZhuanBaseActivity{
	
	private MerchantListViewAdaapter restaurantListviewAdapter;
	private Button baiduMapButton;
	/**
	 * Category code; searchProviderType maps 1, 2 and 3 to a type code, and MyUtil maps it to the
	 * title and list code.
	 */
	private int type ;//具体某种商家类型(餐饮)、休闲娱乐、景点特产
	
	private ProgressBar loadProgressBar;
	/**
	 * When 1, overrides the category everywhere: title, code "nongjiale", hidden filter button,
	 * and the flag passed to the adapter and map.
	 */
	private int type_njl;//农家乐
	private MerchantListTask searchTask;
	private ProgressDialog processDialog;
	/**
	 * Static, so the last loaded type list is shared by every instance and stays after this
	 * activity is destroyed.
	 */
	public static List<ProviderType> providerTypeList;
	/**
	 * Bundle.getInt returns 0 for a missing key, so an absent "type" or "type_njl" gives 0, which
	 * matches none of the category branches.
	 */
	private void getIntentData(){
		Intent intent = this.getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				type = bundle.getInt("type");
				try{
					type_njl = bundle.getInt("type_njl");
				}catch(Exception e){
					type_njl = 0;
				}
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate because mockSortData reads type, and the sort list must be
		// set before the base class's onCreate runs.
		getIntentData();
		List<RadioButtonData> sortList = mockSortData();
		setSortList(sortList);
		super.onCreate(savedInstanceState);
		setEditTextListener(editTextListener);
		String title = MyUtil.getTitle(type);
		setTitleStr(title);
		if(type_njl == 1){
			//农家乐
			setTitleStr("农家乐");
		}
		if(type_njl ==1){
			btnFilter.setVisibility(View.GONE);
		}else{
			btnFilter.setVisibility(View.VISIBLE);
		}
		loadProgressBar =(ProgressBar)findViewById(R.id.progressBar);
		// Created before initRestaurantData, which calls search on it.
		searchTask = new MerchantListTask(handler,initListviewID);
		// Shows the progress dialog and requests page 1; the adapter is built after this, which is
		// why initListview checks it for null.
		initRestaurantData();
		initBaduMapButton();
		restaurantListviewAdapter = new MerchantListViewAdaapter(this,loadProgressBar,type,type_njl);
		this.mainList.setOnScrollListener(listViewScrollListener);
		searchProviderType();
	}
	
	/**
	 * Example: type 2 gives "recreat", but type_njl 1 replaces it with "nongjiale"; any type other
	 * than 1 to 3 leaves the code null.
	 */
	private void searchProviderType(){
		String code = null;
		if(type == 1){
			code ="catering";
		}else if(type == 2){
			code ="recreat";
		}else if(type==3){
			code= "specialty";
		}
		if(type_njl ==1){
			//农家乐
			code = "nongjiale";
		}
		searchProviderType.search(code);
	}
	
	private void initBaduMapButton() {
		baiduMapButton =(Button)findViewById(R.id.btn_map);
		baiduMapButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v){
				// Passes the list mode and flag as static fields on the map activity rather than
				// as extras; this activity's own extras are copied over as well.
				Provider2DMap.isMapList =true;
				Provider2DMap.type_njl = type_njl;
				Intent intent = new Intent(MerchantActivity.this,
						Provider2DMap.class);
				intent.putExtras(getIntent());
				startActivity(intent);
			}
		});
	}
	/**
	 * Compile-time constants, so they can be case labels in the handler; they must differ so the
	 * two task replies can be told apart.
	 */
	private final int initListviewID = 0;
	private final int providerTypeID=1;
	private ProviderListResult providerResult;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case initListviewID:
				// Result of the initial search; the dialog is hidden on every list reply,
				// including later pages and new searches.
				processDialog.hide();
				// Kept so the scroll listener can check isHasNext before asking for another page.
				providerResult = (ProviderListResult)msg.obj;
				List<Provider> restaurantList = providerResult.getProviderList();
				initListview(restaurantList);
				break;	
			case providerTypeID:
				providerTypeList = (List<ProviderType>) msg.obj;
				providerTypeList = MyUtil.getProviderTypeList(providerTypeList);
				// Reassigns the base class's filterList and rebuilds the filter layout from the
				// loaded types.
				filterList  = mockFilterData(providerTypeList);
				filterLayoutManager.fillSortLayout(llFilter, filterList, ShowType.filterType);
				break;
			default:
				;
			}
		}
	};
	/**
	 * Declared after handler, so handler is already set when this field initializer runs.
	 */
	private ProviderTypeTask searchProviderType= new ProviderTypeTask(handler,providerTypeID);
	private void initRestaurantData() {
		
		processDialog =new ProgressDialog(this);
		processDialog.setMessage(this.getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
		SearchRestaurantListData searchRestaurantData = new SearchRestaurantListData();
		if(type_njl ==1){
			searchRestaurantData.setCode("nongjiale");;
		}else{
			searchRestaurantData.setCode(MyUtil.getProviderCode(type));
		}
		
		searchRestaurantData.setTargetPage(1);
		searchRestaurantData.setPageSize(20);
		// Location comes from static fields on MainPageActivity, read once here; later searches
		// reuse this data object.
		searchRestaurantData.setLatitude(MainPageActivity.latitude);
		searchRestaurantData.setLongitude(MainPageActivity.longitude);
		searchTask.search(searchRestaurantData);
	}

	private void initListview(List<Provider> restaurantList) {
		if(restaurantListviewAdapter != null){
			restaurantListviewAdapter.setRestaurantList(restaurantList);
			if(mainList.getAdapter() == null){
				this.setListViewAdapter(restaurantListviewAdapter);
			}
			
			restaurantListviewAdapter.notifyDataSetChanged();
		}
	}
	OnScrollListener listViewScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			 switch (scrollState) { 
	            case OnScrollListener.SCROLL_STATE_IDLE: 
	                // Fires only after scrolling stops on the last row; for example, with page 1
	                // loaded (20 rows, last index 19), this asks for page 2 if the server reports
	                // more.
	                if (view.getLastVisiblePosition() == (view.getCount() - 1)) { 
	                	if(providerResult != null && providerResult.isHasNext()){
	                		SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
	                		// Changes the task's shared search data in place, so keyword, sort and
	                		// code from earlier searches carry over.
	                		searchData.setTargetPage(searchData.getTargetPage()+1);
		    				searchTask.search(searchData);
		    				loadProgressBar.setVisibility(View.VISIBLE);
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
	
	private TextWatcher editTextListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence c, int start, int before, int count) {
			SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
			// Each text change starts a new search from page 1 with the trimmed text, and the
			// adapter is flagged clean before the reply arrives.
			searchData.setKeyWord(c.toString().trim());
			searchData.setTargetPage(1);
			restaurantListviewAdapter.setClean(true);
			searchTask.search(searchData);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	private List<RadioButtonData> mockSortData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("sort", "默认排序 ", "null"));
		lst.add(new RadioButtonData("sort", "距离近到远 ", "distance"));
		// Sort by average cost is left out for type 3.
		if(type !=3){
			lst.add(new RadioButtonData("sort", "人均消费低到高 ", "avg_cost"));
		}
		lst.add(new RadioButtonData("sort", "用户评分高到低", "comment_avg"));
		return lst;
	}
	
	private List<RadioButtonData> mockFilterData(List<ProviderType> providerTypeList){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		// A null type list gives an empty filter list instead of failing.
		if(providerTypeList != null){
			for(int i=0;i <providerTypeList.size();i++){
				ProviderType providerType = providerTypeList.get(i);
				lst.add(new RadioButtonData("filter", providerType.getName(), providerType.getCode()));
			}
			return lst;
		}else{
			return lst;
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v instanceof RadioButton){
			// Sort and filter buttons carry their RadioButtonData as the view tag; type "sort"
			// sets the sort key and type "filter" replaces the category code.
			RadioButtonData data = (RadioButtonData)v.getTag();
			SearchRestaurantListData searchData = searchTask.getSearchRestaurantData();
			searchData.setTargetPage(1);
			searchData.setPageSize(20);
			if(data.getType().equalsIgnoreCase("sort")){
				searchData.setSort(data.getKey());
			}else if(data.getType().equalsIgnoreCase("filter")){
				searchData.setCode(data.getKey());
			}
			loadProgressBar.setVisibility(View.VISIBLE);
			restaurantListviewAdapter.setClean(true);
			searchTask.search(searchData);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy(){
		// The dialog is only dismissed here; handler replies hide it, which leaves it still
		// attached to the window.
		if(processDialog!=null && processDialog.isShowing()){
			processDialog.dismiss();
		}
		SetViewImage.closeAllInput();
		super.onDestroy();
	}
}
