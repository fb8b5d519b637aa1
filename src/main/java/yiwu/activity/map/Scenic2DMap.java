/*
 * Shows scenic areas on the map by plugging two loaders into BMapMainActivity. parseIntent either
 * puts a single detail-page Point on the map or takes a listed area's position as the search
 * centre. onCreate then picks the matching loader and calls initData. Searches go out as
 * ScenicRegionTask requests, each tagged with a task id. Their answers reach handler, and
 * initMapView turns them into MapCommonData. Filter results replace softAllItem and all other
 * results are merged in, and then updateUI redraws the map.
 */
package yiwu.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.OverlayItem;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import yiwu.activity.wanzhuan.WanZhuanBaseActivity;
import yiwu.activity.wanzhuan.attraction.AttractionDetailActivity;
import yiwu.datastruct.attraction.Point;
import yiwu.datastruct.map.MapCommonData;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;
import yiwu.datastruct.result.ScenicSimpleListResult;
import yiwu.datastruct.scenic.ScenicSimple;
import yiwu.task.net.attraction.ScenicRegionTask;
import yiwu.util.RadioButtonData;

/**
 * 景区地图. From a scenic-area list (ScenicRegionActivity, CircumListActivity) it shows the scenic
 * areas page by page around the list's first area, which comes as "intent_center_poit_obj"; a
 * marker's detail button opens the area. From a detail page ("from_detail_page", with the place
 * as a Point) it shows only that place.
 */
public class Scenic2DMap extends BMapMainActivity {

	/** 景区类型 for ScenicRegionTask: 1 景区 */
	private static final int SCENIC_TYPE = 1;

	/** msg.what of the results: filter results replace the map's places, the others are added. */
	protected final int filterTaskId = 3;
	/**
	 * Initial and "load more" results use initTaskId, and only those update hasNextPage.
	 */
	protected final int nearbyTaskId = 2;
	protected final int initTaskId = 1;

	/** 从顶部进入: the areas around the one the map was started with, page by page. */
	class TopbarLoader implements IMapDataLoader<ScenicSimple> {
		@Override
		public void initLoadData() {
			// The first page uses no theme.
			loadData(TARGET_PAGE, PAGE_SIZE, null);
		}

		@Override
		public void filterLoadData(String theme) {
			doFilterLoadData(theme);
		}

		@Override
		public void nearbyLoadData(double lat, double lon, int limit) {
			doNearbyLoadData(lat, lon, limit);
		}

		@Override
		public void loadData(int target_page, int page_size, String theme) {
			doLoadData(target_page, page_size, theme);
		}

		@Override
		public void onTagClick(View view, OverlayItem item) {
			doOnTagClick(item);
		}

		/**
		 * Shaking does nothing; useShake returns false anyway.
		 */
		@Override
		public void shakeComplete() {
		}

		@Override
		public void fillFilterLayout(FilterLayoutManager filterLayoutManager, LinearLayout llSort) {
			// The filter panel offers a single "全部" choice.
			filterLayoutManager.setLstRadioButtonData(getFilterData());
			filterLayoutManager.fillFilterLayout(llSort, WanZhuanBaseActivity.ShowType.filterType);
		}
	}

	IMapDataLoader<ScenicSimple> comeFromTopbar = new TopbarLoader();

	/** 从详情页进入: only the place parseIntent put on the map. */
	IMapDataLoader<ScenicSimple> fromDetailPage = new TopbarLoader() {
		@Override
		public void initLoadData() {
			// No request: the single place that parseIntent placed in softAllItem is drawn as is.
			updateUI();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader must be set before initData, which calls it directly.
		setWorker(IS_ENTERED_FROM_DETAILPAGE ? fromDetailPage : comeFromTopbar);
		initData();
		// A static setting, so it is set again in onResume too.
		MyItemizdMapApiOvelay.setHideDitail(false);
	}

	@Override
	protected void onResume() {
		MyItemizdMapApiOvelay.setHideDitail(false);
		super.onResume();
	}

	@Override
	public boolean useShake() {
		return false;
	}

	/**
	 * A Point (from a detail page) becomes the only place and the centre; a ScenicSimple (from a
	 * list) becomes the centre the areas are searched around.
	 */
	@Override
	protected void parseIntent() {
		// Reads "from_detail_page" and the zoom first; the subclass's own extras are read after.
		super.parseIntent();
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		Serializable obj = intent.getExtras().getSerializable("intent_center_poit_obj");
		if (obj instanceof Point) {
			Point point = (Point) obj;
			MapCommonData data = new MapCommonData();
			data.setId(point.getId());
			data.setName(point.getName());
			data.setLatitude(point.getLat());
			data.setLongitude(point.getLon());
			data.setType("8");
			List<MapCommonData> startList = new ArrayList<MapCommonData>();
			startList.add(data);
			// Set before initMap runs, so the map opens centred on this place.
			softAllItem = new SoftReference<List<MapCommonData>>(startList);
			mGeoPoint = toGeoPoint(point.getLat(), point.getLon());
		} else if (obj instanceof ScenicSimple) {
			ScenicSimple scenic = (ScenicSimple) obj;
			// A 0 latitude or longitude counts as no position. mGeoPoint then stays null and the
			// map centres on the first fix.
			if (scenic.getLat() != 0 && scenic.getLon() != 0) {
				mGeoPoint = toGeoPoint(scenic.getLat(), scenic.getLon());
			}
		}
	}

	private List<RadioButtonData> getFilterData() {
		List<RadioButtonData> lst = new ArrayList<RadioButtonData>();
		lst.add(new RadioButtonData("filter", "全部", null));
		return lst;
	}

	/** 景区详情: the snippet is "name:id:lat:lon". */
	private void doOnTagClick(OverlayItem item) {
		if (item == null || TextUtils.isEmpty(item.getSnippet())) {
			return;
		}
		try {
			// Example: the snippet "Park:42:29.3:120.0" splits so that params[1] is "42". A
			// missing or non-numeric id falls into the catch and is only logged.
			String[] params = item.getSnippet().split(":");
			Intent intent = new Intent(this, AttractionDetailActivity.class);
			intent.putExtra("id", Long.parseLong(params[1]));
			intent.putExtra("type", 1);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("scenicmap", "详细地图跳转出错！");
		}
	}

	/** A search around mGeoPoint when it is known. */
	private ScenicRegionTask.SearchScenicData newSearch(int targetPage, int pageSize) {
		ScenicRegionTask.SearchScenicData data = new ScenicRegionTask.SearchScenicData();
		data.set_type(SCENIC_TYPE);
		data.setTarget_page(targetPage);
		data.setPage_size(pageSize);
		// Without a centre, the search is sent with no position.
		if (mGeoPoint != null) {
			data.setLat(mGeoPoint.getLatitudeE6() / 1E6);
			data.setLon(mGeoPoint.getLongitudeE6() / 1E6);
		}
		return data;
	}

	private void doFilterLoadData(String theme) {
		// A new filter always starts from page 1.
		ScenicRegionTask.SearchScenicData data = newSearch(1, PAGE_SIZE);
		data.setTheme(theme);
		new ScenicRegionTask(handler, filterTaskId).search(data);
	}

	private void doNearbyLoadData(double lat, double lon, int limit) {
		// The limit is used as the page size, and the given point replaces the map centre for this
		// search.
		ScenicRegionTask.SearchScenicData data = newSearch(1, limit);
		data.setLat(lat);
		data.setLon(lon);
		new ScenicRegionTask(handler, nearbyTaskId).search(data);
	}

	private void doLoadData(int targetPage, int pageSize, String theme) {
		ScenicRegionTask.SearchScenicData data = newSearch(targetPage, pageSize);
		data.setTheme(theme);
		// The initTaskId tag lets handler update hasNextPage from this result.
		new ScenicRegionTask(handler, initTaskId).search(data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ScenicSimpleListResult result = (ScenicSimpleListResult) msg.obj;
			// A null result leaves the map and hasNextPage as they were.
			if (result == null) {
				return;
			}
			if (msg.what == initTaskId) {
				// Filter and nearby results leave hasNextPage unchanged.
				hasNextPage = result.isHasNext();
			}
			initMapView(msg.what, result.getScenicSimpleList());
		}
	};

	/**
	 * 景区转为地图数据 (type "8", the scenic marker), skipping areas without a position. Filter
	 * results replace the places on the map; the others are added to them.
	 */
	protected void initMapView(int taskId, List<ScenicSimple> scenicList) {
		if (scenicList == null) {
			return;
		}
		List<MapCommonData> originalList = softAllItem != null ? softAllItem.get() : null;
		allItemList = new HashSet<MapCommonData>();
		for (ScenicSimple scenic : scenicList) {
			// Areas without coordinates are skipped rather than drawn at 0.
			if (scenic.getLat() == 0 || scenic.getLon() == 0) {
				continue;
			}
			MapCommonData data = new MapCommonData();
			data.setId(scenic.getId());
			data.setName(scenic.getName());
			data.setLatitude(scenic.getLat());
			data.setLongitude(scenic.getLon());
			data.setType("8");
			allItemList.add(data);
		}
		// Example: 5 places are shown and a nearby search returns 3, one already on the map, so
		// the map ends with 7. A filter returning 4 leaves exactly those 4, and so does any result
		// when nothing was shown before.
		if (taskId != filterTaskId && originalList != null && originalList.size() > 0) {
			for (MapCommonData d : allItemList) {
				if (!originalList.contains(d)) {
					originalList.add(d);
				}
			}
			softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(originalList));
		} else {
			// Built from a HashSet, so the order of places is not the order of the search.
			// updateUI may use the first place as its centre fallback.
			softAllItem = new SoftReference<List<MapCommonData>>(new ArrayList<MapCommonData>(allItemList));
		}
		// The merge set is cleared once its places are in softAllItem.
		allItemList = null;
		// The list is held softly, so it is checked before drawing.
		if (softAllItem.get() != null) {
			updateUI();
		}
	}
}
