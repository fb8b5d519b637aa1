/*
 * Shows places on a Baidu map, with the user's own position shown on a separate layer. onCreate
 * calls parseIntent and then initMap, so zoom and any start point are known before the map is
 * centred. Then initControls wires each button that the layout has to a call on the
 * IMapDataLoader. A subclass must call setWorker before initData. The loader's results go into
 * softAllItem, and updateUI redraws them as one overlay. The other layers (my location and the
 * test tap layer) are kept. mGeoPoint is the shared centre: taps, "nearby", search picks, "locate"
 * and shakes all update it.
 */
package yiwu.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import yiwu.activity.R;
import yiwu.datastruct.map.FilterType;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;
import yiwu.datastruct.my.MapBeanOne;
import yiwu.util.MySensorListener;

/**
 * 百度2D地图主界面. Shows places on the map with the user's own position, and offers a filter
 * panel, "nearby", "load more", a name search over the shown places and shake-to-pick. What the
 * places are and where they come from is up to the data loader a subclass sets with setWorker;
 * results are kept in softAllItem and drawn by updateUI. Started without a loader it shows the
 * map at the user's position.
 * <p>
 * Subclasses that set their own layout before super.onCreate set useOriginalXmlLayout to false.
 * The layout must hold R.id.bMapView; the controls (navigation, btn_back, btn_filter, ll_sort,
 * btn_surround, btn_loadmore, searchEdit, location_button) are wired when the layout has them.
 */
public class BMapMainActivity extends BaseBaiduActivity implements MySensorListener.ShakeCompleteListener {

	/** 是否为列表地图: true for a map of a list, false for one place opened from its detail page. */
	public static boolean isMapList = true;

	/** 当前显示气泡的地图项, which the popup's detail button opens. */
	public static OverlayItem mCurrentVisiblePopupItem;

	/** 农家乐标记, set by the merchant lists: 1 asks for farm stays. */
	public static int type_njl;

	/** 首次请求的页码 */
	protected static final int TARGET_PAGE = 1;
	/** 每页数量 */
	protected static final int PAGE_SIZE = 5;
	/** 附近查询的数量 */
	private static final int NEARBY_LIMIT = 10;
	/**
	 * Used when the intent gives no "intent_zoom_flag".
	 */
	private static final int DEFAULT_ZOOM = 14;
	/**
	 * Matched in onActivityResult to pick out the search-list answer.
	 */
	private static final int REQUEST_SEARCH_LIST = 1;

	/** false when the subclass has set its own layout before super.onCreate. */
	protected boolean useOriginalXmlLayout = true;
	/** 测试用: a tap on an empty part of the map moves the current point there and searches nearby. */
	protected boolean enableMapClickForTest = true;
	/** 是否从详情页进入 */
	protected boolean IS_ENTERED_FROM_DETAILPAGE;
	/** 当前的筛选类型, passed again when the next page is loaded. */
	protected String mFilterType;
	/** 当前位置/地图中心点 */
	protected GeoPoint mGeoPoint;
	/** 地图上的全部数据 */
	public SoftReference<List<MapCommonData>> softAllItem;
	/** 新请求到的数据, merged into softAllItem by the subclass. */
	public Set<MapCommonData> allItemList;
	/** 筛选类型列表 (FilterAdapter) */
	public List<FilterType> filterTypeList;
	/** 是否还有下一页 */
	protected boolean hasNextPage;
	/** updateUI 正在进行 */
	protected boolean isUpdateUI;
	/** 界面已销毁 */
	protected boolean isRecyle;
	/** 摇一摇处理中, cleared when its dialog closes. */
	protected boolean enterShakeProcessFlag;
	/** 摇一摇反查到的地址 */
	protected String address;

	protected MapView mapView;
	protected MapController mapController;
	/** 当前的地图项图层 */
	protected MyItemizdMapApiOvelay itemizedOverlay;
	/** 摇一摇时反查地址的搜索 */
	protected MKSearch mShakeSearch;
	/** 标题栏 */
	protected View navigation;
	protected FilterLayoutManager filterLayoutManager;

	/**
	 * Null until setWorker. Every control checks for null, but initData does not.
	 */
	private IMapDataLoader<?> worker;
	private MyLocationOverlay myLocationOverlay;
	private Overlay mapClickOverlay;
	private MySensorListener sensorListener;
	private LinearLayout llSort;
	/**
	 * Reset to TARGET_PAGE by initData and by a filter change, and raised by one per "load more".
	 */
	private int currentPage = TARGET_PAGE;
	private int zoom = DEFAULT_ZOOM;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate fills bMapManager, which initMap needs.
		super.onCreate(savedInstanceState);
		if (useOriginalXmlLayout) {
			setContentView(R.layout.activity_city_guide_map_baidu1);
		}
		// parseIntent runs before initMap so the zoom and any mGeoPoint a subclass sets are used
		// when the map is first centred.
		parseIntent();
		initMap();
		initControls();
	}

	/**
	 * 解析intent: "from_detail_page" and the zoom "intent_zoom_flag". Subclasses read their own
	 * extras after calling this.
	 */
	protected void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			IS_ENTERED_FROM_DETAILPAGE = intent.getBooleanExtra("from_detail_page", false);
			// Missing extras give false and zoom 14.
			zoom = intent.getIntExtra("intent_zoom_flag", DEFAULT_ZOOM);
		}
	}

	private void initMap() {
		mapView = (MapView) findViewById(R.id.bMapView);
		initMapActivity(bMapManager);
		mapController = mapView.getController();
		mapController.setZoom(zoom);
		// mGeoPoint is only set here if a subclass's parseIntent provided it.
		if (mGeoPoint != null) {
			mapController.setCenter(mGeoPoint);
		}
		myLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(myLocationOverlay);
		// Without a point of its own the map starts at the user's position.
		myLocationOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				// Only used when nothing else has set a centre by the first fix; otherwise the
				// earlier centre is kept.
				if (mGeoPoint == null) {
					mGeoPoint = myLocationOverlay.getMyLocation();
					mapController.animateTo(mGeoPoint);
				}
			}
		});
		if (enableMapClickForTest) {
			// Lowest layer, so the place markers get a tap first.
			mapClickOverlay = new Overlay() {
				@Override
				public boolean onTap(GeoPoint p, MapView view) {
					mGeoPoint = p;
					if (worker != null) {
						// Baidu points are in micro-degrees. Example: latitude 29306000 / 1E6
						// gives 29.306.
						worker.nearbyLoadData(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6, NEARBY_LIMIT);
					}
					// Returning true consumes the tap, so it goes no further.
					return true;
				}
			};
			mapView.getOverlays().add(0, mapClickOverlay);
		}
		mShakeSearch = new MKSearch();
		// The reverse-address search shares the application's map manager.
		mShakeSearch.init(bMapManager, new BaiduShakeSearchListener(this));
	}

	private void initControls() {
		// isMapList is static, so its value when this screen is created decides whether the list
		// controls show.
		int listControls = isMapList ? View.VISIBLE : View.GONE;
		navigation = findViewById(R.id.navigation);
		View back = findViewById(R.id.btn_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		llSort = (LinearLayout) findViewById(R.id.ll_sort);
		filterLayoutManager = new FilterLayoutManager(this, new FilterLayoutManager.RadioButtonClickListener() {
			@Override
			public void filterButtonClicked(View view, String tag) {
				// The tag is kept so "load more" asks for the same filter. The page restarts at
				// the first one because a new filter begins a new result set.
				mFilterType = tag;
				currentPage = TARGET_PAGE;
				if (worker != null) {
					worker.filterLoadData(tag);
				}
			}
		});
		View filter = findViewById(R.id.btn_filter);
		if (filter != null) {
			filter.setVisibility(listControls);
			filter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (llSort != null) {
						// Each click toggles the filter panel between shown and hidden.
						llSort.setVisibility(llSort.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					}
				}
			});
		}
		View nearby = findViewById(R.id.btn_surround);
		if (nearby != null) {
			nearby.setVisibility(listControls);
			nearby.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					searchNearby();
				}
			});
		}
		View loadMore = findViewById(R.id.btn_loadmore);
		if (loadMore != null) {
			loadMore.setVisibility(listControls);
			loadMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadNextPage();
				}
			});
		}
		View search = findViewById(R.id.searchEdit);
		if (search != null) {
			search.setVisibility(listControls);
			search.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openSearchList();
				}
			});
		}
		View locate = findViewById(R.id.location_button);
		if (locate != null) {
			locate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					moveToMyLocation();
				}
			});
		}
	}

	/** 设置数据加载器 */
	protected void setWorker(IMapDataLoader<?> worker) {
		this.worker = worker;
	}

	/** 加载首页数据并填充筛选面板 */
	protected void initData() {
		// worker must already be set; the page counter restarts before the first load.
		currentPage = TARGET_PAGE;
		worker.initLoadData();
		if (llSort != null) {
			// The filter panel is only filled when the layout has ll_sort.
			worker.fillFilterLayout(filterLayoutManager, llSort);
		}
	}

	/** 点击气泡的详情按钮 */
	public void onTagClick(View view, OverlayItem item) {
		if (worker != null) {
			worker.onTagClick(view, item);
		}
	}

	/** 附近: around the user's position, or around the map centre while that is unknown. */
	private void searchNearby() {
		if (worker == null) {
			return;
		}
		// getMyLocation is null before the first fix, so the map centre is used instead.
		GeoPoint p = myLocationOverlay.getMyLocation();
		if (p == null) {
			p = mapView.getMapCenter();
		}
		mGeoPoint = p;
		worker.nearbyLoadData(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6, NEARBY_LIMIT);
	}

	/** 加载更多 */
	private void loadNextPage() {
		if (worker == null) {
			return;
		}
		// hasNextPage is false until a subclass sets it from a result.
		if (!hasNextPage) {
			Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
			return;
		}
		// The counter is raised before the request. Example: after the first page, the next
		// request asks for page 2.
		currentPage++;
		worker.loadData(currentPage, PAGE_SIZE, mFilterType);
	}

	/** 在地图上的地点中按名称搜索, the chosen one comes back in onActivityResult. */
	private void openSearchList() {
		// The soft reference may have been cleared, so an empty list is sent rather than null.
		List<MapCommonData> shown = softAllItem != null ? softAllItem.get() : null;
		Intent intent = new Intent(this, MapSearchListActivity.class);
		intent.putExtra(MapSearchListActivity.INTENT_LIST_VIEW_DATA,
				new ArrayList<MapCommonData>(shown != null ? shown : new ArrayList<MapCommonData>()));
		startActivityForResult(intent, REQUEST_SEARCH_LIST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the search-list request with RESULT_OK and data moves the map.
		if (requestCode == REQUEST_SEARCH_LIST && resultCode == RESULT_OK && data != null) {
			MapCommonData item = (MapCommonData) data.getSerializableExtra(MapSearchListActivity.INTENT_ITEM_DATA);
			if (item != null) {
				// The map recentres on the chosen place; no new data is requested.
				mGeoPoint = toGeoPoint(item.getLatitude(), item.getLongitude());
				mapController.animateTo(mGeoPoint);
				refreshMap();
			}
		}
	}

	private void moveToMyLocation() {
		// Null until a fix arrives; in that case the user gets a toast and the centre stays.
		GeoPoint me = myLocationOverlay.getMyLocation();
		if (me == null) {
			Toast.makeText(this, "无法获取当前位置", Toast.LENGTH_SHORT).show();
			return;
		}
		mGeoPoint = me;
		mapController.animateTo(me);
		refreshMap();
	}

	/** 把softAllItem中的数据画到地图上, centred on mGeoPoint or else on the first place. */
	public void updateUI() {
		// Skips a second call while one is drawing, and skips a screen that is closing.
		if (isUpdateUI || isFinishing()) {
			return;
		}
		List<MapCommonData> allData = softAllItem != null ? softAllItem.get() : null;
		// If the soft reference was cleared, nothing is drawn and the old overlays stay.
		if (allData == null) {
			return;
		}
		isUpdateUI = true;
		Drawable marker = getResources().getDrawable(R.drawable.poi_attract);
		// Old places and any open popup are removed before the new overlay is added, so markers
		// are not doubled.
		removeALLOverLayExceptMyLocation();
		clearPopupView();
		itemizedOverlay = new MyItemizdMapApiOvelay(mapView, marker, new TagOnClickListener(), allData);
		// Coming from a detail page, the popup has no detail button.
		itemizedOverlay.setShowDetailButton(!IS_ENTERED_FROM_DETAILPAGE);
		itemizedOverlay.setPopupShowListener(new MyItemizdMapApiOvelay.PopupShowListenner() {
			@Override
			public void handlePopupStatus(boolean isShow, OverlayItem overlayItem) {
				mCurrentVisiblePopupItem = isShow ? overlayItem : null;
			}
		});
		mapView.getOverlays().add(itemizedOverlay);
		// Without a centre, the first place in the list becomes the centre.
		if (mGeoPoint == null && allData.size() > 0) {
			mGeoPoint = toGeoPoint(allData.get(0).getLatitude(), allData.get(0).getLongitude());
		}
		if (mGeoPoint != null) {
			mapController.animateTo(mGeoPoint);
		}
		refreshMap();
		// The flag is cleared so the next result can redraw.
		isUpdateUI = false;
	}

	/** 以bean的中心点为中心显示数据 */
	public void updateUI(MapBeanOne bean) {
		// The bean's centre replaces mGeoPoint before the redraw.
		mGeoPoint = bean.getCentorGeoPoint();
		updateUI();
	}

	/** 清除除我的位置外的所有图层 */
	protected void removeALLOverLayExceptMyLocation() {
		Iterator<Overlay> it = mapView.getOverlays().iterator();
		while (it.hasNext()) {
			Overlay overlay = it.next();
			// Compared by identity, so only the my-location layer and the tap layer survive.
			if (overlay != myLocationOverlay && overlay != mapClickOverlay) {
				it.remove();
			}
		}
	}

	/** 清除地图上的气泡: the popup views that the overlays put on the map. */
	protected void clearPopupView() {
		// Popups are child views of the MapView, so removing every child clears them.
		mapView.removeAllViews();
		mCurrentVisiblePopupItem = null;
	}

	/** 刷新地图 */
	protected void refreshMap() {
		mapView.invalidate();
	}

	protected GeoPoint toGeoPoint(double lat, double lon) {
		// Degrees to micro-degrees, with the cast cutting off any remainder. Example: 29.306
		// becomes 29306000.
		return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
	}

	/** 是否启用摇一摇 */
	public boolean useShake() {
		// false here, so registerSensorListener does nothing unless a subclass overrides this.
		return false;
	}

	/** 监听摇一摇, when this screen uses it. */
	public void registerSensorListener() {
		if (!useShake()) {
			return;
		}
		// One listener is created and reused across resumes.
		if (sensorListener == null) {
			sensorListener = new MySensorListener();
			sensorListener.setShakeCompleteListener(this);
		}
		// The listener unregisters itself through the application's sensor manager, so it is
		// registered there too.
		SensorManager sm = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer at UI rate feeds the shake detection.
		sm.registerListener(sensorListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	private void unregisterSensorListener() {
		if (sensorListener != null) {
			SensorManager sm = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
			// Unregistered from the same application sensor manager it was registered with.
			sm.unregisterListener(sensorListener);
		}
	}

	/** 摇一摇完成: one pick at a time, around mGeoPoint (the map centre while none is known). */
	@Override
	public void shakeComplete() {
		// While a shake is being handled, or with no loader, further shakes are ignored.
		if (enterShakeProcessFlag || worker == null) {
			return;
		}
		enterShakeProcessFlag = true;
		if (mGeoPoint == null) {
			// The visible centre stands in for a position when none is known.
			mGeoPoint = mapView.getMapCenter();
		}
		worker.shakeComplete();
	}

	/** 摇一摇反查地址的结果 */
	public void updateDialog(MKAddrInfo addrInfo) {
		// Only the address text is kept.
		address = addrInfo.strAddr;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map manager starts before location and sensors resume. onPause undoes the three
		// steps in reverse order.
		bMapManager.start();
		myLocationOverlay.enableMyLocation();
		registerSensorListener();
	}

	@Override
	protected void onPause() {
		unregisterSensorListener();
		myLocationOverlay.disableMyLocation();
		bMapManager.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy, so the flag is already true while the screen is torn down.
		isRecyle = true;
		super.onDestroy();
	}
}
