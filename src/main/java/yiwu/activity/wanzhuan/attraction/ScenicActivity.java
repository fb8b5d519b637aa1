/*
 * Lists the attraction points inside one scenic area, given by the "id" and "name" intent extras.
 * The list either comes from the static scenicResult, which a caller may fill before starting this
 * screen, or from a SearchScenicListTask whose reply reaches the shared handler as message 0. If
 * that reply is empty and no keyword search is active, this screen is replaced by the area's
 * detail screen. Typing in the search box reruns the query with the keyword. The map button
 * fetches the area detail through a ScenicDetailTask before opening the 2D map.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalnovio.mapview.ScenicR;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yiwu.activity.MainPageActivity;
import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.Main2DMap;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.adapter.wanzhuan.AttractionListViewAdapter;
import yiwu.adapter.wanzhuan.ScenicAreaListviewAdapter;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.result.PointListResult;
import yiwu.datastruct.scenic.ScenicDetail;
import yiwu.task.net.attraction.SearchScenicListTask;
import yiwu.task.net.scenic.ScenicDetailTask;
import yiwu.util.RadioButtonData;

/**
 * 景点列表
 * 
 */
public class ScenicActivity extends WanZhuanBaseActivity {
	/**
	 * Message code handed to the ScenicDetailTask, so its reply lands in the handler's second
	 * case.
	 */
	private static final int QUERY_SCENICDETAIL_FINISH = 0x04;
	private ProgressDialog processDialog;
	/**
	 * 当前的景区ID
	 */
	private long areaID;

	/**
	 * 当前的景区名称
	 */
	private String areaName;

	private final int initListviewID = 0;

	AttractionListViewAdapter attractionAdapter;
	private ScenicDetail mScenic;
	private Button baiduMapButton;
	/**
	 * Static, so it is shared across instances: ScenicRegionActivity stores a ready result here
	 * before launching this screen, and onCreate then shows it without a request. Every message 0
	 * overwrites it.
	 */
	public static PointListResult scenicResult;
	private LinearLayout selectBar;
	private ProgressBar progressBar;

	/**
	 * True only while a keyword search is in effect, so an empty result shows an empty list
	 * instead of leaving for the detail screen; onPause and onDestroy reset it.
	 */
	private boolean isScenicSearch = false;
	private int intoTheme = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case initListviewID:
				processDialog.hide();
				scenicResult = (PointListResult) msg.obj;
				// A null reply only hides the dialog and leaves the list as it was.
				if (scenicResult != null) {
					boolean isExistList = false;
					if (scenicResult != null
							&& scenicResult.getPointList() != null
							&& scenicResult.getPointList().size() != 0) {
						isExistList = true;
					}

					// Example: a reply with zero points while isScenicSearch is false opens
					// AttractionDetailActivity with the area id and type 1 and finishes this
					// activity; the same reply after typing a keyword just empties the list.
					if (isExistList) {
						// 有列表则显示列表
						initListview(scenicResult);

					} else {
						// 无列表则显示详情
						if (!isScenicSearch) {
							Intent intent = new Intent(ScenicActivity.this,
									AttractionDetailActivity.class);
							intent.putExtra("id", areaID);
							intent.putExtra("type", 1);
							startActivity(intent);
							finish();
						} else {
							// 如果是在搜索列表的情况
							initListview(scenicResult);
						}

					}

				}
				break;
			case QUERY_SCENICDETAIL_FINISH:// 查询景区详情完成
				// 根据景区ID查找景区的地址
				if (msg.obj != null) {
					try {
						// A failed cast or any other exception is printed, and the dialog is still
						// hidden below.
						ScenicR scenicR = (ScenicR) msg.obj;
						if (scenicR != null) {
							mScenic = scenicR.getScenicDetail();

							Point mPoint = new Point();
							if (mScenic != null) {
								mPoint.setName(mScenic.getName());
								mPoint.setLat(mScenic.getLat());
								mPoint.setLon(mScenic.getLon());
							}
							if (mScenic != null) {
								// The static map flag is set before Main2DMap starts; the area
								// detail travels as a serializable extra under "mScenic" together
								// with type 1.
								BMapMainActivity.isMapList = true;
								Intent intent = new Intent();
								intent.setClass(ScenicActivity.this,
										Main2DMap.class);
								intent.putExtra("type", 1);// 针对景区使用
								Bundle mBundle = new Bundle();
								mBundle.putSerializable("mScenic", mScenic);
								intent.putExtras(mBundle);
								startActivity(intent);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (processDialog != null)
					processDialog.hide();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/** 设置排序列表 **/
		List<RadioButtonData> sortList = this.mockSortData();
		List<RadioButtonData> filterList = this.mockFilterData();
		setSortList(sortList);
		setFilterList(filterList);
		super.onCreate(savedInstanceState);

		setEditTextListener(editTextListener);

		// Intent data is read before the title and the first query, because both use areaName and
		// areaID.
		getIntentData();
		setTitleStr(areaName);
		initUI();
		initAttractionScenicData();

		initBaduMapButton();

	}

	private void initUI() {
		selectBar = (LinearLayout) findViewById(R.id.selectBar);
		selectBar.setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		attractionAdapter = new AttractionListViewAdapter(this, progressBar,
				intoTheme);
		setListViewAdapter(attractionAdapter);

		attractionAdapter.setSearchScenicTask(searchTask);

	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				areaName = bundle.getString("name");
				// getLong returns 0 when "id" is absent, so the query then runs for area 0.
				areaID = bundle.getLong("id");
				Log.i("景区", "------------------景区ID:" + areaID);
				if (intent.hasExtra("theme")) {
					intoTheme = bundle.getInt("theme");
				}

			}

		}
	}

	private void initBaduMapButton() {
		this.baiduMapButton = (Button) findViewById(R.id.btn_map);
		baiduMapButton.setVisibility(View.VISIBLE);
		baiduMapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				// The detail request sends the area id with lat and lon fixed at 0.0; when the
				// network check returns false nothing happens, not even a dialog.
				map.put("aid", areaID);
				map.put("lat", 0.0);
				map.put("lon", 0.0);
				if (DataPreload.NetWorkStatusSimple(ScenicActivity.this)) { // 有网络才下载
					// 如果有网络才显示loading图
					ScenicDetailTask scenicDetailTask = new ScenicDetailTask(
							map, handler, ScenicActivity.this,
							QUERY_SCENICDETAIL_FINISH);
					// This dialog replaces the one made in initAttractionScenicData; the handler
					// hides whichever one is current when the reply arrives.
					processDialog = new ProgressDialog(ScenicActivity.this);
					processDialog.setMessage(getString(R.string.process_msg));
					processDialog.setIndeterminate(true);
					processDialog.setCancelable(true);
					processDialog.show();
					scenicDetailTask.execute(); // 开始联网获取数据
				}
			}
		});
		baiduMapButton.setVisibility(View.VISIBLE);

	}

	/**
	 * 初始化景点列表的数据
	 */
	private void initAttractionScenicData() {
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(getString(R.string.process_msg));
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(true);

		// With a preloaded scenicResult the list is filled at once and the dialog never shows;
		// otherwise the first page of 20 points around the main page's coordinates is requested,
		// and the dialog stays up until message 0.
		if (scenicResult != null) {
			initListview(ScenicActivity.scenicResult);
		} else {
			processDialog.show();
			SearchScenicListTask.SearchScenicData searchData = new SearchScenicListTask.SearchScenicData();
			searchData.setId(areaID);
			searchData.setLatitude(MainPageActivity.latitude);
			searchData.setLongitude(MainPageActivity.longitude);
			searchData.setTarget_page(1);
			searchData.setPage_size(20);
			searchTask.search(searchData);
		}
	}

	/**
	 * 初始化列表中的数据
	 * 
	 * @param scenicResult
	 */
	private void initListview(PointListResult scenicResult) {
		attractionAdapter.setPointList(scenicResult);
		attractionAdapter.notifyDataSetChanged();

	}

	/**
	 * 搜索任务
	 */
	SearchScenicListTask searchTask = new SearchScenicListTask(handler,
			initListviewID);

	/**
	 * 模拟排序数据
	 * 
	 * @return
	 */
	private List<RadioButtonData> mockSortData() {
		// Each entry is a type, a label and a key; every sort option but the first shares the key
		// "sort_default".
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("sort", "默认排序 ", ""));
		lst.add(new RadioButtonData("sort", "距离近到远 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "价格低到高 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "星级高到低 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "官方诚信指数高到低 ", "sort_default"));
		lst.add(new RadioButtonData("sort", "用户好评率高到低", "sort_default"));
		return lst;
	}

	/**
	 * 模拟筛选数据
	 * 
	 * @return
	 */
	private List<RadioButtonData> mockFilterData() {
		// The first filter has an empty key; the others carry the keys "5" down to "2".
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", "不限", ""));
		lst.add(new RadioButtonData("filter", "奢华 ", "5"));
		lst.add(new RadioButtonData("filter", "高档 ", "4"));
		lst.add(new RadioButtonData("filter", "舒适 ", "3"));
		lst.add(new RadioButtonData("filter", "经济", "2"));
		return lst;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (processDialog != null && processDialog.isShowing())
			processDialog.dismiss();
		isScenicSearch = false;

		if (attractionAdapter.getmImageFetcher() != null) {
			attractionAdapter.getmImageFetcher().clearCache();
			attractionAdapter.getmImageFetcher().closeCache();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		isScenicSearch = false;
		super.onPause();
	}

	/**
	 * 输入框监听事件
	 */
	private TextWatcher editTextListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Reuses the task's current query when there is one, so its other settings stay;
			// otherwise a default first-page query for this area is built.
			SearchScenicListTask.SearchScenicData data = searchTask
					.getSearchData();
			if (data == null) {
				data = getSearchData();
				data.setKeyWord(s.toString().trim());
			}
			data.setKeyWord(s.toString().trim());
			data.setTarget_page(1);
			// Before the new search, the adapter is flagged to clean its data and the static image
			// cache of ScenicAreaListviewAdapter is cleared; isScenicSearch is set so an empty
			// result keeps this screen.
			attractionAdapter.setClean(true);
			if (ScenicAreaListviewAdapter.mImageFetcher != null) {
				ScenicAreaListviewAdapter.mImageFetcher.clearCache();
			}

			System.gc();
			isScenicSearch = true;
			searchTask.search(data);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * 获取默认的搜索实体类
	 * 
	 * @return
	 */
	private SearchScenicListTask.SearchScenicData getSearchData() {
		// Builds the same first-page query as initAttractionScenicData: this area's id, the main
		// page's coordinates, page 1 and 20 per page.
		SearchScenicListTask.SearchScenicData data = new SearchScenicListTask.SearchScenicData();
		data.setId(areaID);
		data.setLatitude(MainPageActivity.latitude);
		data.setLongitude(MainPageActivity.longitude);
		data.setTarget_page(1);
		data.setPage_size(20);
		return data;
	}

}
