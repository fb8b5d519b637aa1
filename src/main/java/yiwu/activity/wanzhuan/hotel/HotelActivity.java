/*
 * Shows a searchable, sortable hotel list around the user's position, with a button that opens the
 * hotel map. onCreate gives the base class its title and its sort and filter options, attaches the
 * list adapter, then starts a first search from MainPageActivity's latitude and longitude. Every
 * search goes through the one HotelListTask, whose query object is edited in place by the radio
 * buttons and the search box. Results come back through the handler, which hides the progress
 * dialog and hands the HotelSimpleListResult to the adapter.
 */
package yiwu.activity.wanzhuan.hotel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.map.Hotel2DMap;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.HotelListViewAdapter;
import yiwu.datastruct.result.HotelSimpleListResult;
import yiwu.task.net.hotel.HotelListTask;
import yiwu.util.RadioButtonData;

public class HotelActivity extends WanZhuanBaseActivity {
	private Button baiduMapButton;
	private ProgressDialog processDialog; 
	private HotelListTask searchHotelTask;
	private ProgressBar loadProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The title and the two option lists are handed to the base class before its onCreate
		// runs, and the view lookups and adapter come after it.
		List<RadioButtonData> sortList = mockHotelSortData();
		List<RadioButtonData> filterList = mockHotelFilterData();
		
		setTitleStr("酒店");
		setSortList(sortList);
		setFilterList(filterList);		
		
		super.onCreate(savedInstanceState);
		
		setEditTextListener(editTextListener);
		loadProgressBar = (ProgressBar)this.findViewById(R.id.progressBar);
		// The adapter gets the progress bar so it can show loading itself, separate from the
		// dialog used for new searches.
		hotelListviewAdapter = new HotelListViewAdapter(this, loadProgressBar);
		setListViewAdapter(hotelListviewAdapter);
		
		initHotleListData();
		initBaduMapButton();
	}
	
	private void initBaduMapButton() {
		baiduMapButton = (Button) findViewById(R.id.btn_map);
		baiduMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static flag is set before the map starts, so the map opens in its list mode
				// rather than for a single hotel.
				Hotel2DMap.isMapList = true;
				Intent intent = new Intent(HotelActivity.this, Hotel2DMap.class);
				startActivity(intent);
			}

		});
	}
	
	private void initHotleListData() {
		processDialog = new ProgressDialog(HotelActivity.this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
		
		// The task is given the handler and initListViewID, which is the only message code the
		// handler acts on.
		searchHotelTask = new HotelListTask(handler, initListViewID);
		HotelListTask.SearchHotelListData searchHotelData = new HotelListTask.SearchHotelListData();
		searchHotelData.setLat(MainPageActivity.latitude);
		searchHotelData.setLon(MainPageActivity.longitude); 		
		searchHotelTask.search(searchHotelData);
	}
	
	private void initListView(HotelSimpleListResult hotelResult){
		if (hotelListviewAdapter != null){
			hotelListviewAdapter.setHotelData(hotelResult);
			// The adapter also gets the task, so it can ask for further pages with the same query.
			hotelListviewAdapter.setSearchHotelTask(searchHotelTask);
			hotelListviewAdapter.notifyDataSetChanged();
			
		}
	}
	
	/**
	 * Each entry's third value is the sort field sent to the server; the first entry's empty key
	 * is the default order.
	 */
	private List<RadioButtonData> mockHotelSortData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		
		lst.add(new RadioButtonData("sort", "默认排序 ", ""));
		lst.add(new RadioButtonData("sort", "距离近到远 ", "distance"));
		lst.add(new RadioButtonData("sort", "价格低到高 ", "low_price"));
		lst.add(new RadioButtonData("sort", "星级高到低 ", "-star_level"));
		lst.add(new RadioButtonData("sort", "用户评分高到低", "comment_avg"));
		
		return lst;
	}
	
	/**
	 * The keys "5" to "2" are star levels, and the "全部" entry has an empty key.
	 */
	private List<RadioButtonData> mockHotelFilterData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		
		lst.add(new RadioButtonData("filter", "全部", ""));
		lst.add(new RadioButtonData("filter", "奢华 ", "5"));
		lst.add(new RadioButtonData("filter", "高档 ", "4"));
		lst.add(new RadioButtonData("filter", "舒适 ", "3"));
		lst.add(new RadioButtonData("filter", "经济", "2"));
	
		return lst;
	}
	
	@Override
	public void onClick(View v){
		super.onClick(v);
		if (v instanceof RadioButton){
			RadioButtonData data = (RadioButtonData)v.getTag();
			
			// Any new sort or filter restarts at page 1 of the task's current query, so the
			// keyword and the other setting are kept.
			HotelListTask.SearchHotelListData searchHotelData = searchHotelTask.getSearchHotelData();
			searchHotelData.setTarget_page(1);
			if(data.getType().equalsIgnoreCase("sort")){
				searchHotelData.setSortField(data.getKey());
				// Picking a sort resets the star filter to all four levels "2,3,4,5", so it also
				// drops any level filter chosen earlier.
				searchHotelData.setStarLevel("2,3,4,5");
			}else if(data.getType().equalsIgnoreCase("filter")){
				searchHotelData.setStarLevel(data.getKey());
			}
			
			// The clean flag tells the adapter to clear its list before the new first page
			// arrives.
			hotelListviewAdapter.setCleanData(true); 
			searchHotelTask.search(searchHotelData);
			processDialog.show();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		  
	} 
	 
	@Override
	public void onDestroy(){
		doExit();
		// The image fetcher's cache is cleared and closed only when the adapter created one.
		if (hotelListviewAdapter.getmImageFetcher() != null){
			hotelListviewAdapter.getmImageFetcher().clearCache();
			hotelListviewAdapter.getmImageFetcher().closeCache();
		} 
		super.onDestroy();
	}

	private void doExit(){  
		if (processDialog != null && processDialog.isShowing()) { 
			processDialog.dismiss();
		} 
		
		// The handler, task and views are released once the activity is leaving.
		handler = null; 
		baiduMapButton = null;
		searchHotelTask = null;
		loadProgressBar = null;
	}
	
	/**
	 * Runs on the main thread, so list and dialog updates are safe here. Messages with any other
	 * code are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initListViewID:
				// hide() keeps the dialog, so onClick can show() it again for the next search.
				processDialog.hide();
				
				HotelSimpleListResult hotelResult = (HotelSimpleListResult) msg.obj;
				initListView(hotelResult);
				break;
			}

		}

	};
	
	HotelListViewAdapter hotelListviewAdapter;
	private final int initListViewID = 0;
	
	private TextWatcher editTextListener = new TextWatcher(){
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Every character typed starts a new page-1 search with the trimmed text as keyword,
			// replacing the current list.
			HotelListTask.SearchHotelListData data = searchHotelTask.getSearchHotelData();
			data.setKeyword(arg0.toString().trim());
			data.setTarget_page(1);
			hotelListviewAdapter.setCleanData(true); 
			searchHotelTask.search(data);
		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}

		public void afterTextChanged(Editable arg0) {
			
		} 
	};
}
