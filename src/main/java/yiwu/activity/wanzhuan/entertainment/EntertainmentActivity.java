/*
 * Builds the entertainment listing screen on top of WanZhuanBaseActivity. onCreate gives the base
 * class a title and fixed sort and filter choices, then starts a MerchantListTask for the first
 * page of merchants. The task is given the handler field, whose handleMessage takes a
 * ProviderListResult under what code 0 and turns its provider list into a new
 * EntertainmentListViewAdapter installed through setListViewAdapter. A map button opens
 * BMapMainActivity.
 */
package yiwu.activity.wanzhuan.entertainment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.EntertainmentListViewAdapter;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.ProviderListResult;
import yiwu.task.net.restaurant.MerchantListTask;
import yiwu.util.RadioButtonData;

public class EntertainmentActivity extends WanZhuanBaseActivity {
	private ProviderListResult providerResult;
	private MerchantListTask searchTask;
	private Button baiduMapButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The sort and filter choices are built in code and handed to the base class before
		// super.onCreate runs; the task and the map button are set up only after it.
		List<RadioButtonData> sortList = mockSortData();
		List<RadioButtonData> filterList = mockFilterData();

		setTitleStr("娱乐");
		setSortList(sortList);
		setFilterList(filterList);

		super.onCreate(savedInstanceState);
		// The 0 given to the task equals initListviewID, the only what code the handler reacts to;
		// handler is a field initializer, so it is already set when this line runs.
		searchTask = new MerchantListTask(handler, 0);
		initEntertainmentData();
		initBaduMapButton();

	}

	private void initBaduMapButton() {
		baiduMapButton = (Button) findViewById(R.id.btn_map);
		baiduMapButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EntertainmentActivity.this,
						BMapMainActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests page 1 with 20 entries per page under the code "recreat"; the result comes back
	 * later through the handler, not as a return value.
	 */
	private void initEntertainmentData() {
		MerchantListTask.SearchRestaurantListData searchRestaurantData = new MerchantListTask.SearchRestaurantListData();

		searchRestaurantData.setCode("recreat");
		searchRestaurantData.setTargetPage(1);
		searchRestaurantData.setPageSize(20);

		searchTask.search(searchRestaurantData);
	}

	/**
	 * A new adapter is created on each call, so a later result replaces the shown list instead of
	 * adding to it.
	 */
	private void initListview(List<Provider> entertainmentList) {
		EntertainmentListViewAdapter entertainmentListAdapter = new EntertainmentListViewAdapter(
				this);
		entertainmentListAdapter.setData(entertainmentList);

		setListViewAdapter(entertainmentListAdapter);

		entertainmentListAdapter.notifyDataSetChanged();
	}

	private List<RadioButtonData> mockSortData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("sort", "默认排序 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "距离近到远 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "人均消费低到高 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "官方诚信指数高到低 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "用户好评率高到低", "sort_default"));
		return lst;
	}

	private List<RadioButtonData> mockFilterData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", "不限", "nonlimit1"));
		lst.add(new RadioButtonData("filter", "KTV ", "sort_default"));
		lst.add(new RadioButtonData("filter", "足浴 ", "sort_default"));
		lst.add(new RadioButtonData("filter", "茶楼", "sort_default"));
		lst.add(new RadioButtonData("filter", "咖啡厅", "sort_default"));
		lst.add(new RadioButtonData("filter", "网吧", "sort_default"));
		lst.add(new RadioButtonData("filter", "电影院", "sort_default"));
		return lst;
	}

	/**
	 * Being final with a constant initializer makes this a compile-time constant, which the switch
	 * below needs in order to use it as a case label.
	 */
	private final int initListviewID = 0;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initListviewID:
				// Expects msg.obj to be a ProviderListResult; the result is kept in providerResult
				// and its provider list goes straight to initListview.
				providerResult = (ProviderListResult) msg.obj;
				List<Provider> restaurantList = providerResult
						.getProviderList();
				initListview(restaurantList);
				break;
			}
		}
	};

}
