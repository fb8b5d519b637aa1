/*
 * Lets the user pick a point on a Baidu map and returns its reverse-geocoded address and
 * coordinates to the calling activity. Until a point is picked, each location update centres the
 * map on the device and draws a marker there. A tap on the map is turned into a GeoPoint and sent
 * to MKSearch; ReverseGeocodeListener then replaces the overlays with a marker, sets
 * myLocationOverlay1 and stores mKAddrInfo. The complete button only returns a result once
 * mKAddrInfo is set, and onResume/onPause start and stop location updates and the map manager.
 */
package yiwu.activity.travelnote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.ImageUtil;
import com.dalnovio.util.MyLog;

import yiwu.activity.R;
import yiwu.activity.map.BaseBaiduActivity;
import yiwu.datastruct.map.MyItemizdMapApiOvelay;

/**
 * 在地图上点击选择位置，反查地址后返回地址和坐标
 */
public class TravelNoteSelectPoint extends BaseBaiduActivity {

	protected static final String TAG = "TravelNoteSelectPoint";
    /**
     * Set on ACTION_DOWN and read on ACTION_UP, so a tap is measured from where the finger went
     * down.
     */
    protected float startPoint; // 触摸开始的X坐标
    private float startPointY; // 触摸开始的Y坐标

	MapView mMapView = null;
	LocationListener mLocationListener = null;
	MyLocationOverlay mLocationOverlay = null;
	MKSearch mSearch;
	public MyItemizdMapApiOvelay myLocationOverlay1;
	/**
	 * Null until the first successful reverse geocode; later taps overwrite it with the newest
	 * result.
	 */
	public MKAddrInfo mKAddrInfo;
	public TextView titleTv;


	int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapviewdemo);
		titleTv = (TextView) findViewById(R.id.titleTextView);
		titleTv.setText("位置");
		super.initMapActivity(bMapManager);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);// 设置启用内置的缩放控件
		mMapView.setDrawOverlayWhenZooming(true);// 缩放时也绘制覆盖物

		// 添加定位图层
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);

		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					// Degrees are scaled to integer microdegrees, e.g. latitude 29.31 becomes
					// 29310000; the cast truncates the remaining fraction.
					GeoPoint pt = new GeoPoint(
							(int) (location.getLatitude() * 1e6),
							(int) (location.getLongitude() * 1e6));
					// 用户已选点后不再移动地图或替换覆盖物
					if (myLocationOverlay1 != null) {
						// myLocationOverlay1 is only set by a successful reverse geocode, so after
						// a pick, location updates no longer recentre the map or replace the
						// chosen marker.
						return;
					}
					mMapView.getController().animateTo(pt);

					//------------添加覆盖物--
					Bitmap bmArrow = BitmapFactory.decodeResource(
							getResources(), R.drawable.location_add_yj);
					//new添加自定义的覆盖物对象
					SimpleOverlay simpleOverlay = new SimpleOverlay(mMapView, bmArrow);
					simpleOverlay.setGeoPoint(pt);
					//当添加新的覆盖物的时候需要清空已经有的覆盖物
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(simpleOverlay);
					mMapView.invalidate();
				}
			}
		};
		//点击地图（按下与抬起位置相近）时反查该点的地址
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				MyLog.d(TAG, "onTouch ");

				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					startPoint = motionEvent.getX();
					startPointY = motionEvent.getY();
				}
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// A tap is detected when the finger moves less than 10 pixels in both X and Y
					// between down and up.
					if (Math.abs(motionEvent.getX() - startPoint) < 10
							&& Math.abs(motionEvent.getY() - startPointY) < 10) {
						MyLog.d(TAG, "click happen!!! ");
						// The projection reflects the current pan and zoom, so the same screen
						// pixel maps to different coordinates at different zoom levels.
						GeoPoint geoPoint = mMapView.getProjection()
								.fromPixels((int)motionEvent.getX(), (int)motionEvent.getY());
						int xx = geoPoint.getLongitudeE6();
						int yy = geoPoint.getLatitudeE6();

						// The lookup is asynchronous; the result arrives later in
						// ReverseGeocodeListener.onGetAddrResult.
						mSearch.reverseGeocode(geoPoint);

						MyLog.d("xxxxxxxxxxx", Integer.toString(xx));
						MyLog.d("yyyyyyyyyyy", Integer.toString(yy));
					}
				}

				// Returning false leaves the event to MapView, so dragging and zooming still work
				// alongside tap detection.
				return false;
			}
		});
		mSearch = new MKSearch();
		// The touch listener only uses mSearch when a touch event arrives, which is after this
		// setup has finished.
		mSearch.init(bMapManager, new ReverseGeocodeListener());
		findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mKAddrInfo != null) {
					Intent intent = new Intent();
					// City, district and street are joined with nothing between them.
					String address = mKAddrInfo.addressComponents.city
							+ ""
							+ mKAddrInfo.addressComponents.district
							+ ""
							+ mKAddrInfo.addressComponents.street;
					intent.putExtra("address", address);

					// E6 values are divided back to degrees, e.g. 29310000 and 120070000 give
					// "29.31:120.07".
					String point = (mKAddrInfo.geoPt.getLatitudeE6() / 1e6)
							+ ":"
							+ (mKAddrInfo.geoPt.getLongitudeE6() / 1e6);
					intent.putExtra("point", point);

					// The result must be set before finish() so the caller receives it.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		// Teardown mirrors onResume, so updates and the map manager run only while the activity is
		// in the foreground.
		bMapManager.getLocationManager().removeUpdates(mLocationListener);
		// 关闭定位图层
		mLocationOverlay.disableMyLocation();
		bMapManager.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		bMapManager.getLocationManager().requestLocationUpdates(
				mLocationListener);
		mLocationOverlay.enableMyLocation();// 打开定位图层
		bMapManager.start();
		super.onResume();
	}


	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	public void refreshMap() {
		mMapView.invalidate();
	}


	/**
	 * 地址获取回调函数。
	 */
	 class ReverseGeocodeListener implements MKSearchListener {
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
		}

		/**
		 * A nonzero error is not shown; the map and mKAddrInfo keep their previous state.
		 */
		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (error != 0) {
				String str = String.format("错误号：%d", error);
			} else {
				String strInfo = String.format("纬度：%f 经度：%f\r\n %s",
						res.geoPt.getLatitudeE6() / 1e6,
						res.geoPt.getLongitudeE6() / 1e6, res.strAddr);
				Drawable poiOverlayIcon = getResources().getDrawable(R.drawable.location_add_yj);
				OverlayItem overlayitem = new OverlayItem(res.geoPt, "@me", "false:false:false");

				// The marker is positioned by its bottom centre, so its tip points at the chosen
				// spot.
				overlayitem.setMarker(ImageUtil.boundCenterBottom(poiOverlayIcon, 0, 0));
				// 给地图加一个overlay
				mMapView.getOverlays().clear();// 清除已有图层
				myLocationOverlay1 = new MyItemizdMapApiOvelay(mMapView,
						poiOverlayIcon, null, null);
				myLocationOverlay1.addOverlayItem(overlayitem);
				mMapView.getOverlays().add(myLocationOverlay1);

				refreshMap();

				// Stored after the marker is drawn, which enables the complete button.
				mKAddrInfo = res;
			}
		}

		/**
		 * Left empty because this listener only issues reverse-geocode requests.
		 */
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res,
											int error) {
		}

		public void onGetTransitRouteResult(MKTransitRouteResult res,
											int error) {
		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res,
											int error) {
		}


		@Override
		public void onGetPoiDetailSearchResult(int type, int iError) {
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
		}

		public void onGetRGCShareUrlResult(String str, int error) {
		}

	}




}
