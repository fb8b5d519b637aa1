/*
 * Lists scenic areas, or leisure spots when the "theme" extra is 1, through a ScenicRegionTask
 * whose replies reach the handler as message 0. Sort and filter buttons and typing in the search
 * box rerun that task from page 1. searchScenicArea asks a SearchScenicListTask for the points
 * inside one area, and its reply arrives as message 1. If that reply has points, it opens
 * ScenicActivity with them preloaded into its static scenicResult; if not, it opens the detail
 * screen. The list adapter can also post message 9 to make the handler refresh the list.
 */
package yiwu.activity.wanzhuan.attraction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.map.Scenic2DMap;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.ScenicAreaListviewAdapterTwo;
import yiwu.datastruct.result.PointListResult;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.task.net.attraction.SearchScenicListTask;
import yiwu.util.RadioButtonData;

/**
 * 景区界面
 * 
 */
public class ScenicRegionActivity extends WanZhuanBaseActivity {
	// 初始化
	private final int initListViewID = 0;
	// 搜索
	private final int searchScenic = 1;

	/**
	 * Code given to the adapter together with the handler; the matching case only calls
	 * notifyDataSetChanged.
	 */
	private final int zanIdHandler = 9; // 刷新列表

	private ProgressDialog processDialog;

	ScenicRegionTask scenicRegionTask;

	private ScenicAreaListviewAdapterTwo listViewAdapter;

	private ProgressBar progressBar;

	private int intoTheme = 0;

	/**
	 * 当前的景区ID
	 */
	public long areaID;

	/**
	 * 当前的景区名称
	 */
	public String areaName;

	/**
	 * Set in onDestroy so the handler drops replies that arrive after the activity is gone, such
	 * as a late list or area search.
	 */
	private boolean isOnDestroy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Intent data is read first because the theme decides the title, which is set before
		// super.onCreate, like the sort and filter lists.
		getIntentData();
		List<RadioButtonData> sortList = this.mockSortData();
		List<RadioButtonData> filterList = this.mockFilterData();
		if (intoTheme == 1) {
			setTitleStr("休闲");
		} else {
			setTitleStr("景区");
		}
		setSortList(sortList);
		setFilterList(filterList);
		super.onCreate(savedInstanceState);

		setEditTextListener(editTextListener);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scenicRegionTask = new ScenicRegionTask(handler,
				initListViewID);

		listViewAdapter = new ScenicAreaListviewAdapterTwo(this, intoTheme,
				handler, zanIdHandler);
		listViewAdapter.setScenicRegionTask(scenicRegionTask);
		listViewAdapter.setProgressBar(progressBar);
		setListViewAdapter(listViewAdapter);

		Button baiduMapButton = (Button) findViewById(R.id.btn_map);
		// The map button is hidden for theme 1. Otherwise it sets the static map flag and opens
		// Scenic2DMap centred on the adapter's first item, passed as a ScenicSimple extra.
		if (intoTheme == 1) {
			baiduMapButton.setVisibility(View.GONE);
		} else {
			baiduMapButton.setVisibility(View.VISIBLE);
		}
		baiduMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Scenic2DMap.isMapList = true;
				ScenicSimple ss = (ScenicSimple) listViewAdapter.getItem(0);

				Intent intent = new Intent(ScenicRegionActivity.this,
						Scenic2DMap.class);
				intent.putExtra("intent_center_poit_obj", ss);
				startActivity(intent);

			}
		});

		initListviewData();
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				try {
					// getInt returns 0 when "theme" is absent, so the default is the scenic area
					// list.
					intoTheme = bundle.getInt("theme");
				} catch (Exception e) {
				}

			}
		}
	}

	private void initListviewData() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);
		processDialog.show();
		ScenicRegionTask.SearchScenicData searchData = new ScenicRegionTask.SearchScenicData();
		// The first query has no keywords and no page settings; type 2 asks for leisure spots and
		// type 1 for scenic areas.
		searchData.setKeywords(null);
		if (intoTheme == 1) {
			searchData.set_type(2); // 请求休闲
		} else {
			searchData.set_type(1); // 请求景区
		}
		searchData.setLat(MainPageActivity.latitude);
		searchData.setLon(MainPageActivity.longitude);

		scenicRegionTask.search(searchData);
	}

	@SuppressWarnings("static-access")
	private void initListView(ScenicSimpleListResult scenicResult) {
		listViewAdapter.setScenicAreaList(scenicResult);
		// mainList comes from the base class; attaching the adapter only when none is set means
		// later replies just refresh the list.
		if (mainList.getAdapter() == null)
			mainList.setAdapter(listViewAdapter);
		listViewAdapter.notifyDataSetChanged();

	}

	/**
	 * 模拟排序数据
	 * 
	 * @return
	 */
	private List<RadioButtonData> mockSortData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();

		// The default sort and the only filter use the literal string "null" as their key, and
		// onClick passes that key on as it is.
		lst.add(new RadioButtonData("sort", "默认排序 ", "null"));
		lst.add(new RadioButtonData("sort", "评级高到底 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "用户评分高到低", "comment_avg"));
		return lst;
	}

	private List<RadioButtonData> mockFilterData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", "全部", "null"));
		return lst;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v instanceof RadioButton) {
			// Radio buttons carry their RadioButtonData as tag: a "sort" tag sets the sort key and
			// a "filter" tag sets the theme key. Example: tapping the user-rating sort sends _sort
			// "comment_avg", type 1 or 2, page 1 and 20 per page.
			RadioButtonData data = (RadioButtonData) v.getTag();
			// A fresh query is built, so keywords typed earlier are not part of it.
			ScenicRegionTask.SearchScenicData searchData = new ScenicRegionTask.SearchScenicData();
			if (data.getType().equalsIgnoreCase("sort")) {
				searchData.set_sort(data.getKey());
			} else if (data.getType().equalsIgnoreCase("filter")) {
				searchData.setTheme(data.getKey());
			}

			if (intoTheme == 1) {
				searchData.set_type(2); // 请求休闲
			} else {
				searchData.set_type(1); // 请求景区
			}
			searchData.setLat(MainPageActivity.latitude);
			searchData.setLon(MainPageActivity.longitude);
			searchData.setTarget_page(1);
			searchData.setPage_size(20);
			scenicRegionTask.search(searchData);
			listViewAdapter.setCleanData(true);
		}
	}

	@Override
	public void onDestroy() {
		if (processDialog != null && processDialog.isShowing())
			processDialog.dismiss();

		if (listViewAdapter.getmImageFetcher() != null) {
			listViewAdapter.getmImageFetcher().clearCache();
			listViewAdapter.getmImageFetcher().closeCache();
		}
		isOnDestroy = true;
		super.onDestroy();
	}

	/**
	 * 输入框监听事件
	 */
	private TextWatcher editTextListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reuses the task's current query, so sort, type and position stay; the keywords
			// change and the search starts again from the first page.
			ScenicRegionTask.SearchScenicData data = scenicRegionTask.getSearchScenicData();
			data.setKeywords(s.toString().trim());
			data.setTarget_page(1);
			listViewAdapter.setCleanData(true);
			scenicRegionTask.search(data);
			Log.i("editListener", "-------------输入框事件触发---------");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isOnDestroy)
				return;
			switch (msg.what) {
			case initListViewID:
				// The dialog was created in initListviewData before the first search, so it exists
				// here.
				processDialog.hide();

				ScenicSimpleListResult scenicAreaResult = (ScenicSimpleListResult) msg.obj;
				initListView(scenicAreaResult);
				break;
			case searchScenic:

				processDialog.hide();
				// 是否有景点列表实体类
				PointListResult scenicResult = (PointListResult) msg.obj;
				boolean isExistList = false;
				if (scenicResult != null && scenicResult.getPointList() != null
						&& scenicResult.getPointList().size() != 0) {
					isExistList = true;

				}

				// Example: a reply with three points stores them in ScenicActivity.scenicResult
				// and opens ScenicActivity with name, id and theme, which then shows them without
				// a new request; a null or empty reply opens AttractionDetailActivity with the id,
				// type 1 and theme.
				if (isExistList) {
					// 有景点时进入list页
					Intent intent = new Intent(ScenicRegionActivity.this,
							ScenicActivity.class);
					ScenicActivity.scenicResult = scenicResult;
					intent.putExtra("name", areaName);
					intent.putExtra("id", areaID);
					intent.putExtra("theme", intoTheme);
					startActivity(intent);
				} else {
					// 没有景点列表则显示详情
					Intent intent = new Intent(ScenicRegionActivity.this,
							AttractionDetailActivity.class);
					intent.putExtra("id", areaID);
					intent.putExtra("type", 1);
					intent.putExtra("theme", intoTheme);
					startActivity(intent);
				}

				break;
			case zanIdHandler:
				listViewAdapter.notifyDataSetChanged();
				break;
			}

		}

	};

	/**
	 * 根据景区ID进行景点搜索
	 * 
	 * @param id
	 */
	public void searchScenicArea(long id) {
		// The dialog is shown only if initListviewData already created it; areaID is stored so the
		// handler can pass it on once the reply arrives.
		if (processDialog != null) {
			processDialog.show();
		}
		areaID = id;
		// Each call makes a new task with code 1, so its reply goes to the searchScenic case
		// rather than the list case.
		SearchScenicListTask searchTask = new SearchScenicListTask(handler,
				searchScenic);
		SearchScenicListTask.SearchScenicData searchData = new SearchScenicListTask.SearchScenicData();
		searchData.setId(id);
		searchData.setLatitude(MainPageActivity.latitude);
		searchData.setLongitude(MainPageActivity.longitude);
		searchTask.search(searchData);
	}
}
