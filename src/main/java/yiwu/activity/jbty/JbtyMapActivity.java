/*
 * Shows nearby members on the map as markers that can be filtered by gender. The base map activity
 * calls the comeFromTopbar loader. Its methods build a LoadMemberInfoListTask search from the
 * current GeoPoint, the page and the sex filter, and the task posts its result to handler. The
 * handler passes each result to initMapView according to the message id. initMapView turns members
 * into MapCommonData, starts avatar downloads, then merges or replaces the softly held item list.
 * updateUI redraws two overlays from that list and centers the map, while filterType carries the
 * last gender filter into later nearby loads.
 */
package yiwu.activity.jbty;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.Config;
import com.dalnovio.util.DataPreload;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.map.BMapMainActivity;
import yiwu.activity.map.FilterLayoutManager;
import yiwu.activity.map.IMapDataLoader;
import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.mem.MemInfoSimple;
import yiwu.datastruct.provider.Provider;
import yiwu.datastruct.result.MemInfoSimpleListResult;
import yiwu.datastruct.server.ServConvInfo;
import yiwu.task.map.LoadMemberInfoListTask;
import yiwu.util.DownloadTask;
import yiwu.util.MyUtil;
import yiwu.util.RadioButtonData;
import yiwu.util.SetViewImage;

public class JbtyMapActivity extends BMapMainActivity {
	
	public static List<ServConvInfo> lastList = null;
	
	
	private View backBtn;
	// 给筛选用到的参数
	public static final String just_w 		 	= "2";
	public static final String just_w_value		= "只看女";
	
	public static final String just_m 			= "1";
	public static final String just_m_value		= "只看男";
	
	private static final String all             = "";
	private static final String all_value 		= "全部";
	
	private String providerType;
	
	// 图片 URL
	private String imageUrl;
	
	/**
	 * Read from the "type" extra in getIntentData; it stays 0 when the intent or its extras are
	 * null, and becomes 0 when the extras lack that key.
	 */
	private int type;

	/**
	 * Holds the last gender filter. doLoadData and doFilterLoadData store it, and doNearbyLoadData
	 * reuses it so that nearby reloads keep the chosen gender.
	 */
	private String filterType;
	
	public static String PROVIDER_CODE			= "";

	/**
	 * Message ids that the handler uses to route each LoadMemberInfoListTask result. initMapView
	 * replaces the item list only for filterTaskId and merges results for the other ids.
	 */
	protected final int filterTaskId 			= 3;
	protected final int nearbyTaskId 			= 2;
	protected final int initTaskId 				= 1;
	
	/**
	 * 实现IMapDataLoader接口
	 */
	IMapDataLoader<Provider> comeFromTopbar = new IMapDataLoader<Provider>() {
		@Override
		public void initLoadData() {
			// Starts at TARGET_PAGE with five items per page and the all filter, so an initial
			// load also clears any earlier gender filter.
			loadData(TARGET_PAGE, 5, "");
		}

		@Override
		public void filterLoadData(String type) {
			doFilterLoadData(type);
		}

		@Override
		public void nearbyLoadData(double lat, double longit, int limit) {
			doNearbyLoadData(lat, longit, limit);
		}

		@Override
		public void loadData(int target_page, int page_size, String type) {
			doLoadData(target_page, page_size, type);
		}

		@Override
		public void onTagClick(View view, OverlayItem tappedItem) {
			doOnTagClick(tappedItem);
		}

		@Override
		public void shakeComplete() {
		}

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager, LinearLayout llSort) {
			// Fills the sort row with the three gender options from mockFilterData; choosing one
			// reaches filterLoadData with that option's value.
			filterLayoutManager.setLstRadioButtonData(mockFilterData());
			filterLayoutManager.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.sortType);
		}
	};
	
	private void doOnTagClick(OverlayItem tappedItem){
		
	}

	/**
	 * Each RadioButtonData holds a group key, the label shown and the value later parsed as the
	 * sex code; choosing "只看女" gives filter "2" and then setSex(2).
	 */
	private List<RadioButtonData> mockFilterData(){
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", just_w_value, just_w));
		lst.add(new RadioButtonData("filter", just_m_value, just_m));
		lst.add(new RadioButtonData("filter", all_value, all));
		
		return lst;
	}
	
	@Override
	public boolean useShake() {
		return false;
	}
	
	/**
	 * 按性别过滤当前位置附近的会员信息, 当前位置未获取到时不加载
	 */
	private void doFilterLoadData(String filter) {
		this.filterType = filter;
		LoadMemberInfoListTask taskScenic = new LoadMemberInfoListTask(
				handler, filterTaskId);
		LoadMemberInfoListTask.SearchMemberInfoObject soScenic = new LoadMemberInfoListTask.SearchMemberInfoObject();
		
		// A point with exactly 0 latitude or longitude also counts as unknown. In that case no
		// task starts, but filterType has already changed, so the next nearby load uses the new
		// filter.
		if (mGeoPoint != null && mGeoPoint.getLatitudeE6() != 0
				&& mGeoPoint.getLongitudeE6() != 0) {
			soScenic.setLatitude(mGeoPoint.getLatitudeE6() / (1e6));
			soScenic.setLongitude(mGeoPoint.getLongitudeE6() / (1e6));
			soScenic.setTargetPage(1);
			soScenic.setPageSize(5);
			try {
				// A non-numeric filter throws NumberFormatException, which is logged, and the
				// search then runs without a sex.
				if (MyUtil.isNotEmpty(filter)) {
					soScenic.setSex(Integer.parseInt(filter));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The page is always 1, so a filter change restarts paging; the result returns under
			// filterTaskId and replaces the map items.
			taskScenic.search(soScenic);
		}
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = null;
		if (intent != null) {
			bundle = intent.getExtras();
			if (bundle != null) {
				type = bundle.getInt("type");
			}
		}
	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages with a null obj are dropped without touching hasNextPage or the map, and
			// unknown ids are ignored.
			if (msg.obj != null) {
				switch (msg.what) {
				case initTaskId:
					initMapView(1, msg.obj);
					break;
				case nearbyTaskId:
					initMapView(2, msg.obj);
					break;
				case filterTaskId:
					initMapView(3, msg.obj);
					break;
				default:
					break;
				}
			}
		}
		
	};
	
	
	/**
	 * Only a MemInfoSimpleListResult yields items; any other non-null result leaves an empty set.
	 * Init and nearby results are appended to the previous list, skipping items that contains
	 * already finds, while a filterTaskId result discards the old list. Because softAllItem is a
	 * SoftReference, the collector may have cleared it, and the merge then starts from empty.
	 */
	protected void initMapView(int taskId, Object result) {
		if (result != null) {
			
			List<MapCommonData> originalList = null;

			if (softAllItem != null) {
				originalList = softAllItem.get();
			}

			// Within one response, duplicates collapse according to MapCommonData's equals and
			// hashCode, and the server's order is not kept.
			allItemList = new HashSet<MapCommonData>();
			
			if (result instanceof MemInfoSimpleListResult) {
				MemInfoSimpleListResult memberResult = (MemInfoSimpleListResult) result;
				hasNextPage = memberResult.isHasNext();
				
				if (memberResult.getMemInfoSimpleList() != null) {
					for (MemInfoSimple member : memberResult.getMemInfoSimpleList()) {

						MapCommonData data = new MapCommonData();

						data.setId(member.getId());
						String imageUrl = member.getImage();
						
						data.setPicPath(imageUrl);
						
						data.setName(member.getNickName());

						data.setLatitude(member.getCurrentLat());
						data.setLongitude(member.getCurrentLon());
						// The sex code is stored as a string; JbtyMapOvelay picks the boy marker
						// for "1" and the girl marker for any other value.
						data.setType(member.getSex() + "");

						allItemList.add(data);

						// Each member with a non-empty image URL gets a background download to a
						// local path that DataPreload derives from the URL.
						if (imageUrl != null && imageUrl.length() > 0) {
							String str = imageUrl;
							String path = DataPreload
									.convertRemoteUrlToSdPath("/sdcard/gongwan/picture/headpic/",
											str, 1);
							DownloadTask task = new DownloadTask(str, 5,
									path, null, 888, 2, 175, 175);
							task.start();
						}
					}
				}

			}

			if (taskId != filterTaskId) {
				if (originalList != null && originalList.size() > 0) {
					for (MapCommonData d : allItemList) {
						if (!originalList.contains(d)) {
							originalList.add(d);
						}
					}
					// A fresh ArrayList in a new SoftReference holds the merged result, so it
					// survives only while memory allows.
					softAllItem = new SoftReference<List<MapCommonData>>(
							new ArrayList<MapCommonData>(originalList));
				} else {
					softAllItem = new SoftReference<List<MapCommonData>>(
						new ArrayList<MapCommonData>(allItemList));
				}
			} else {
				softAllItem = new SoftReference<List<MapCommonData>>(
						new ArrayList<MapCommonData>(allItemList));
			}

			allItemList = null;

			// get() can return null if the collector has already cleared the reference, and then
			// no redraw happens.
			if (softAllItem.get() != null) {
				updateUI();
			}
		} else {
			// A null result marks that no further page exists.
			hasNextPage = false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and useOriginalXmlLayout are set before super.onCreate, so they are in place
		// when the base class's onCreate runs. The worker is registered before initData.
		setContentView(R.layout.activity_jbty_map);
		useOriginalXmlLayout = false;
		super.onCreate(savedInstanceState);
		this.mFilterType = all;
		setWorker(comeFromTopbar);
		getIntentData();
		this.initData();
		
		backBtn = this.findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JbtyMapActivity.this.finish();
			}
		});
	}
	
	@Override
	protected void parseIntent(){
		
		try{
			Intent intent = getIntent();
			// Missing extras default to -1 for both coordinates. Any exception while reading is
			// logged, and mGeoPoint keeps its previous value.
			double lon = intent.getDoubleExtra("lon", -1);
			double lat = intent.getDoubleExtra("lat", -1);
			this.mGeoPoint = toGeoPoint(lat, lon);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载附近的会员信息
	 */
	private void doNearbyLoadData(double lat, double longit, int limit) {
		String filter = this.filterType;
		
		// Results come back under initTaskId, so nearby items are merged into the existing list
		// instead of replacing it.
		LoadMemberInfoListTask taskScenic = new LoadMemberInfoListTask(handler,
				initTaskId);
		LoadMemberInfoListTask.SearchMemberInfoObject so = new LoadMemberInfoListTask.SearchMemberInfoObject();
		
		so.setTargetPage(1);
		so.setPageSize(5);
		so.setLatitude(lat);
		so.setLongitude(longit);
		
		// When a current point exists, it overrides the lat and longit arguments. limit is not
		// used, and the page size stays at 5.
		if (mGeoPoint != null) {
			so.setLatitude(mGeoPoint.getLatitudeE6() / (1e6));		// GEO是int型的 - =注意将其转换
			so.setLongitude(mGeoPoint.getLongitudeE6() / (1e6));
		}
		
		try {
			if (MyUtil.isNotEmpty(filter)) {
				so.setSex(Integer.parseInt(filter));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (all.equalsIgnoreCase(filter) || just_m.equalsIgnoreCase(filter)
				|| just_w.equalsIgnoreCase(filter)) {
			
		}
		taskScenic.search(so);
	}
	
	/**
	 * Unlike the filter path, this runs even without a location, sending the search without
	 * coordinates, and it takes the page and size from the caller.
	 */
	private void doLoadData(int target_page, int page_size, String filter) {
		this.filterType = filter;
		
		LoadMemberInfoListTask task = new LoadMemberInfoListTask(handler, initTaskId);
		LoadMemberInfoListTask.SearchMemberInfoObject so = new LoadMemberInfoListTask.SearchMemberInfoObject();
		
		so.setTargetPage(target_page);
		so.setPageSize(page_size);
		
		if (mGeoPoint != null) {
			so.setLatitude(mGeoPoint.getLatitudeE6() / 1e6);	// GeoPoint 是int, 得到的数字是*1e6的值, 要转换
			so.setLongitude(mGeoPoint.getLongitudeE6() / 1e6);
		}
		
		try {
			if (MyUtil.isNotEmpty(filter)) {
				so.setSex(Integer.parseInt(filter));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (all.equalsIgnoreCase(filter) || just_m.equalsIgnoreCase(filter)
				|| just_w.equalsIgnoreCase(filter)) {

		}
		task.search(so);
	}
	
	@Override
	public void registerSensorListener() {
	}
	
	public void gotoDetailActivity(Provider hotel) {
	}
	

	protected void setImageResource(View v) {
		// Prefixes the server base from Config to the stored relative imageUrl, then loads the
		// image into v through the SetViewImage task queue.
		String imageUrl = Config.server("http://img.example") + this.imageUrl;
		Log.i("image url", "------------------" + imageUrl);
		SetViewImage setViewImage = new SetViewImage(imageUrl, v);
		setViewImage.setImageSize(2);
		SetViewImage.submitTask(setViewImage);
	}
	
	public void updateUI() {
		// isUpdateUI blocks a re-entrant redraw, and nothing is drawn once the activity is
		// finishing.
		if (!isUpdateUI && !isFinishing()) {
			isUpdateUI = true;

			if (softAllItem != null && softAllItem.get() != null) {
				List<MapCommonData> allData = softAllItem.get();
				Drawable marker = getResources().getDrawable(R.drawable.poi_attract);
				// Old overlays and the popup are removed before the new ones are added, so
				// repeated updates don't stack markers; the own-location overlay stays.
				removeALLOverLayExceptMyLocation();
				clearPopupView();

				/**
				 * 首次或定位之后更新overlay
				 */
				JbtyMapOvelay itemizedOverlay = new JbtyMapOvelay(mapView,
						marker,
						new TagOnClickListener(),
						allData);
				// The detail arrow shows only when the map was not entered from a detail page.
				itemizedOverlay.setShowDetailButton(!IS_ENTERED_FROM_DETAILPAGE ? true
						: false);
				
				// Both overlays are built from the same allData and marker.
				JbtyMapOvelay2 itemizedOverlay2 = new JbtyMapOvelay2(mapView,
						marker,
						new TagOnClickListener(),
						allData);
				
				mapView.getOverlays().add(itemizedOverlay);
				mapView.getOverlays().add(itemizedOverlay2);

				// With items present, the map always moves to the first one; items [A, B] center
				// on A even when a location was already known. With no items, it animates to the
				// existing mGeoPoint, and with neither, nothing moves.
				if (mGeoPoint == null && allData.size() > 0) {
					mGeoPoint = toGeoPoint(allData.get(0).getLatitude(), allData
							.get(0).getLongitude());
				}
				if (mGeoPoint != null) {
					if (allData != null && allData.size() > 0) {
						mGeoPoint = toGeoPoint(allData.get(0).getLatitude(),
								allData.get(0).getLongitude());
					}
					mapController.animateTo(mGeoPoint);
				}

				// isUpdateUI is cleared only after refreshMap, which then allows the next update.
				refreshMap();
				isUpdateUI = false;

			}
		}
	}


}
