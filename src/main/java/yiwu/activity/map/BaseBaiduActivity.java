/*
 * Base for Baidu map screens. onCreate takes the application's shared BMapManager from MyApp for
 * subclasses to use.
 */
package yiwu.activity.map;

import android.os.Bundle;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MapActivity;

import yiwu.app.MyApp;

/**
 * 百度地图界面的基类: gives the screen the application's map manager (bMapManager), which the
 * screen passes to initMapActivity and MKSearch.init and starts and stops with its own life cycle.
 */
public class BaseBaiduActivity extends MapActivity {

	/** 地图管理器, shared by all map screens through MyApp. */
	protected BMapManager bMapManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the application object to be MyApp. The manager is available to subclasses only
		// after super.onCreate.
		bMapManager = ((MyApp) getApplication()).mBMapMan;
	}

	/** 不显示路线 */
	@Override
	protected boolean isRouteDisplayed() {
		// These map screens never show a route.
		return false;
	}
}
