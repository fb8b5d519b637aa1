/*
 * Shows one labelled place on a Baidu map, using latitude, longitude and label taken from the
 * intent extras, with built-in defaults when there are no extras. The place is drawn as a numbered
 * marker by SGItemOverItem, next to a MyLocationOverlay. Tapping the marker moves a shared pop
 * view above it with the title. A tap elsewhere hides the pop view. The GPS button sends a geo:
 * VIEW intent for the focused item, or for the original point when nothing is focused. Location
 * updates start only on demand through initMyLocation. They stop after the first fix or in
 * onPause, and the locationing flag keeps a second request from being registered meanwhile.
 */
package yiwu.activity.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;

// 百度地图
public class BMapGuideActivity extends BaseBaiduActivity implements View.OnClickListener {
	private static final String TAG = BMapGuideActivity.class.getSimpleName();
	/** 标题 */
	public static final String TITLE = "title";

	/** 传过来的纬度 */
	public static final String LATITUDE = "latitude";

	/** 传过来的经度 */
	public static final String LONGITUDE = "longitude";
	/** 标签 */
	public static final String LABEL = "label";
	/** 日程 */
	public static final String KEY_NO_DAY = "no_day";

	/** 日程行程 */
	public static final String KEY_NO_PLAN = "no_plan";

	/** 行程列表数据 */
	public static final String KEY_TRIP_DATA = "plan_trip_data";

	private MapView bMapView;

	private View mPopView;

	private ImageView locationIcon;
	private TextView locationText;
	private ImageView plan_check_icon;
	private TextView plan_check_text;

	/** 覆盖物 */
	private SGItemOverItem sgItemOverItem;

	/** 日程天数 */
	private TextView dayText;
	/** 标题 */
	private TextView titleText;

	private boolean isMapOrListMode = false;
	private ImageView previousDayButton;
	private ImageView nextDayButton;
	private TextView tip;
	private LinearLayout routeLayout;

	/**
	 * 是否可切换到后一天
	 */
	private boolean nextDayCanUse = false;
	/**
	 * 是否可切换到前一天
	 */
	private boolean previousDayCanUse = false;
	/**
	 * 总天数
	 */
	private int days;
	/**
	 * 第几天的日程
	 */
	private int noDay;
	/**
	 * 第noDay天 的 第noPlan个
	 */
	private int noPlan;

	private LocationManager locationManager;
	private String bestProvider;
	/** 我的位置 监听器 */
	private LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onLocationChanged(Location location) {
			updateLocation(location);
			removeLoactionLinistener();
			locationing = false;
		}
	};

	private MyLocationOverlay myLocationOverlay;

	private boolean locationing = false;
	
	

	/**
	 * Pairs a label with its E6 geo point; SGItemOverItem builds its markers from a list of these.
	 */
	public class OverLayData {
		String label;
		GeoPoint point;
	}

	/**
	 * Item overlay whose markers are copies of map_icon1 numbered 1, 2, 3 in the order of the
	 * points kept. Taps move the activity's mPopView onto the tapped point.
	 */
	public class SGItemOverItem extends ItemizedOverlay<OverlayItem> {

		private Drawable marker;

		private Context mContext;
		private List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

		/**
		 * A point is skipped when its latitude or longitude is 0, and drawCount advances only for
		 * kept points, so the numbers stay consecutive. For data [A at (0, lon), B, C], B is
		 * labelled 1 and C is labelled 2.
		 */
		public SGItemOverItem(Drawable drawable, Context context, List<OverLayData> data) {
			super(drawable);
			this.marker = drawable;
			this.mContext = context;

			int count = data != null ? data.size() : 0;
			int drawCount = 0;

			for (int i = 0; i < count; i++) {
				OverLayData overLayData = data.get(i);

				if (overLayData.point.getLatitudeE6() != 0 && overLayData.point.getLongitudeE6() != 0) {
					drawCount++;

					Drawable numberedMarker = getTagImageInsertText(String.valueOf(drawCount));
					OverlayItem overItem = new OverlayItem(overLayData.point, overLayData.label, "1");
					overItem.setMarker(numberedMarker);
					overlayItems.add(overItem);
				}
			}
			populate();
		}

		public SGItemOverItem(Drawable arg0) {
			super(arg0);
		}

		/**
		 * 在标记图上绘制编号
		 */
		private Drawable getTagImageInsertText(final String str) {
			// White bold text, 20 px, centred on its x coordinate.
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(20.0F);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.map_icon1);
			// A decoded resource bitmap may be immutable, and a Canvas needs a mutable one, so the
			// text is drawn on a mutable ARGB_8888 copy.
			Bitmap temp = icon.copy(Bitmap.Config.ARGB_8888, true);
			// The text is centred 7 px left of the icon's middle, with its baseline at half the
			// height.
			new Canvas(temp).drawText(str, icon.getWidth() / 2 - 7, icon.getHeight() / 2,
					paint);
			BitmapDrawable drawable = new BitmapDrawable(temp);
			// Setting the target density makes the bitmap scale to the screen density instead of
			// the default.
			drawable.setTargetDensity(getResources().getDisplayMetrics());
			return drawable;
		}

		@Override
		protected OverlayItem createItem(int index) {
			return overlayItems.get(index);
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shado) {
			super.draw(canvas, mapView, shado);
			// Gives the shared default marker bounds with its bottom centre on the point. The
			// numbered markers set on each item are separate drawables.
			boundCenterBottom(marker);
		}

		@Override
		protected boolean onTap(int index) {
			setFocus(overlayItems.get(index));
			GeoPoint pt = overlayItems.get(index).getPoint();
			((TextView) mPopView.findViewById(R.id.nameText)).setText(overlayItems.get(index).getTitle());
			MapView.LayoutParams param = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER);
			// With BOTTOM_CENTER alignment, the pop view shifts 9 px left and up by the marker
			// height less 4 px. A 40 px marker gives y = -36, so the popup sits over the icon.
			param.x = -9;
			param.y = -marker.getIntrinsicHeight() + 4;
			bMapView.updateViewLayout(mPopView, param);
			mPopView.setVisibility(View.VISIBLE);
			return true;
		}

		/**
		 * Any tap on the map hides the popup first. When the base class finds a marker under the
		 * tap it calls onTap(int), which shows the popup again on that marker.
		 */
		@Override
		public boolean onTap(GeoPoint arg0, MapView arg1) {
			mPopView.setVisibility(View.GONE);
			return super.onTap(arg0, arg1);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmap);
		// Defaults below are used only when the intent has no extras. If extras exist but lack the
		// keys, getDouble returns 0.0 and getString returns null. A 0 coordinate then makes
		// SGItemOverItem drop the point, leaving no marker.
		overLayData = new OverLayData();
		double longitude = 120.1371722;
		double latitude = 30.25296944;
		String label = "横店";
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				longitude = extras.getDouble(BMapGuideActivity.LONGITUDE);
				latitude = extras.getDouble(BMapGuideActivity.LATITUDE);
				label = extras.getString(BMapGuideActivity.LABEL);
				extras.getString(BMapGuideActivity.TITLE);
			}
		}
		this.setTopTitle();
		
	// Degrees times 1E6 truncate to int microdegrees, e.g. 30.25296944 becomes 30252969.
	GeoPoint center = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
	overLayData.label = label;
	overLayData.point = center;
	List<OverLayData> overlays = new ArrayList<OverLayData>();
	overlays.add(overLayData);
	// Built before bMapView and mPopView are assigned. This works because only onTap uses them,
	// and taps come after onCreate has finished.
	sgItemOverItem = new SGItemOverItem(getResources().getDrawable(R.drawable.map_icon1), getApplicationContext(), overlays);
		bMapView = (MapView) findViewById(R.id.bMapView);
		bMapView.setBuiltInZoomControls(true);
		initMapActivity(bMapManager);
		// 开启定位图层
		myLocationOverlay = new MyLocationOverlay(this, bMapView);
		bMapView.getOverlays().add(myLocationOverlay);

		mPopView = super.getLayoutInflater().inflate(R.layout.pop_view, null);

		// Added with no geo point and hidden; SGItemOverItem.onTap later replaces its layout
		// params with the tapped point.
		bMapView.addView(mPopView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, MapView.LayoutParams.TOP_LEFT));
		mPopView.setVisibility(View.GONE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		bMapView.getController().animateTo(center);
		// Zooms six levels out from the map's maximum zoom level.
		bMapView.getController().setZoom(bMapView.getMaxZoomLevel() - 6);
		bMapView.getOverlays().add(sgItemOverItem);
		bMapView.setDrawOverlayWhenZooming(true);	

	}

	private void setTopTitle() {

	}

	private void removeLoactionLinistener() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	private void requestLoactionLinistener() {
		if (locationManager != null) {
			bestProvider = getBestProvider(locationManager);
			// Asks for updates at least 1000 ms apart with a 0 m minimum distance;
			// onLocationChanged removes the listener after the first one.
			locationManager.requestLocationUpdates(bestProvider, 1000, 0, locationListener);
		}
	}

	/**
	 * 获取定位提供器，找不到时使用 NETWORK_PROVIDER
	 * 
	 * @param locationManager
	 * @return
	 */
	private String getBestProvider(LocationManager locationManager) {
		// Returns null only when locationManager is null. Otherwise it falls back to
		// NETWORK_PROVIDER when no enabled provider matches the criteria, even if the network
		// provider is itself off.
		String provider = null;
		if (locationManager != null) {
			Criteria mCriteria = new Criteria();
			mCriteria.setAccuracy(Criteria.ACCURACY_COARSE);// 低精度
			mCriteria.setAltitudeRequired(false);// 不要求海拔
			mCriteria.setBearingRequired(false);// 不要求方位
			mCriteria.setCostAllowed(true);// 允许有花费
			mCriteria.setPowerRequirement(Criteria.NO_REQUIREMENT);// 不限功耗
			provider = locationManager.getBestProvider(mCriteria, true);

			if (provider == null) {
				provider = LocationManager.NETWORK_PROVIDER;
			}

		}
		return provider;
	}

	/**
	 * 修改地位信息
	 * 
	 * @param location
	 */
	private void updateLocation(Location location) {
		// A null location is ignored.
		if (location != null) {
			GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location
					.getLongitude() * 1E6));
			bMapView.getController().animateTo(point);
			// The location overlay is re-added, with the default zoom, only when the overlay list
			// has become empty. After onCreate the list holds two overlays, so this runs only if
			// something has cleared it.
			if (bMapView.getOverlays().size() == 0) {
				bMapView.getOverlays().add(myLocationOverlay);
				bMapView.getController().setZoom(bMapView.getMaxZoomLevel() - 6);
			}
			myLocationOverlay.onLocationChanged(location);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止显示图层
		if (myLocationOverlay.isMyLocationEnabled())
			myLocationOverlay.disableMyLocation();
		myLocationOverlay.disableCompass();
		// 停止地图管理器
		bMapManager.stop();
		// 停止定位
		removeLoactionLinistener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause removed any pending listener, so the flag is cleared here; otherwise
		// initMyLocation would stay blocked after a pause.
		locationing = false;
		bMapManager.start();
		myLocationOverlay.enableCompass();

		if (myLocationOverlay.isMyLocationEnabled()) {
			locationText.setTextColor(Color.rgb(0, 148, 255));
			locationIcon.setImageResource(R.drawable.default_boy);
			myLocationOverlay.runOnFirstFix(new Runnable() {
				public void run() {
					bMapView.getController().animateTo(myLocationOverlay.getMyLocation());
				}
			});
		}
	}

	/**
	 * 自动定位
	 */
	public void initMyLocation(View view) {

		// Guards against registering the listener twice while a fix is pending.
		if (!locationing) {
			locationing = true;
			requestLoactionLinistener();
		}

	}

	public void gobackActivity(View view) {
		this.finish();
	}

	public void onClick(View view) {

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void onClickHeadBackButton(View view) {

		this.finish();
	}

	/**
	 * Holds the point and label from onCreate; the GPS button uses it when no marker is focused.
	 */
	private OverLayData overLayData;

	/**
	 * 导航
	 * 
	 * @param view
	 */
	public void onClickHeadGPSButton(View view) {
		// Converts E6 values back to degrees for the URI, e.g. 30252969 / 1000000.0 gives
		// 30.252969. The label or title goes into the q= part as is.
		OverlayItem oItem = sgItemOverItem.getFocus();
		if (oItem == null) {
			Uri mUri = Uri.parse("geo:" + overLayData.point.getLatitudeE6() / 1000000.0 + ","
					+ overLayData.point.getLongitudeE6() / 1000000.0 + "?q=" + overLayData.label);
			Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
			startActivity(mIntent);
		} else {
			Uri mUri = Uri.parse("geo:" + oItem.getPoint().getLatitudeE6() / 1000000.0 + ","
					+ oItem.getPoint().getLongitudeE6() / 1000000.0 + "?q=" + oItem.getTitle());
			Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
			startActivity(mIntent);
		}
	}

}
