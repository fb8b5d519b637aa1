/*
 * Map screen for the user's current trip. It centres on the device's network location, can keep
 * tracking it, and draws the trip's geotagged micro tours as markers joined by a line. Each
 * onResume starts QueryAsyncTask unless one is already running. The task asks for tours after the
 * last one already kept in mtList, then appends the new located tours to mtList and to MyOverlay,
 * so the route grows across visits. A reply with no trip resets the screen to the new-trip state,
 * in which the write button opens NewTravelActivity instead of the check-in editor.
 */
package yiwu.activity.travelnote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.dalnovio.util.DataPreload;

import java.util.ArrayList;
import java.util.List;

import yiwu.activity.R;
import yiwu.activity.microtour.EditActivity_CheckIn;
import yiwu.app.MyApp;
import yiwu.datastruct.Tourist;
import yiwu.datastruct.remote.MicroTour;
import yiwu.datastruct.remote.MyTravel;
import yiwu.datastruct.result.MyTravelResult;

public class NoteActivity extends MapActivity {
	/**
	 * Request code for the system location settings screen; onActivityResult acts only on this
	 * code.
	 */
	private static final int REQ_GPS_SETTING = 0;
	private static final int REQ_NEW_TRAVEL = 1;
	/**
	 * Minimum time in milliseconds between location updates; the distance threshold passed with it
	 * is 0.
	 */
	private static final int LOCATION_UPDATE_INTERVAL = 3000;
	/**
	 * Count passed to every trip query as the number of tours to fetch.
	 */
	private static final int COUNT_PER_FETCH = 12;
	
	MapView mapView;
	long tid;//当前查看的行程ID
	MyOverlay myOverLay = null;
	MyLocOverlay myLocOverlay;//显示当前位置的图标
	GeoPoint mGeoPoint = null;//当前位置的经纬度
	Bitmap mBmpLoc = null;//当前位置的图标
	private MapController mapController;
	private LocationManager locationManager;
	ImageView ivRefreshing;
	/**
	 * True while no trip has been loaded. It switches the write button between creating a trip and
	 * writing a check-in for tid. The first reply that contains a trip clears it, and a reply with
	 * no trip sets it again.
	 */
	boolean mIsNewTravel = true;
	
	/**
	 * Stops onResume from starting a second QueryAsyncTask while one is still running;
	 * onPostExecute resets it on every path.
	 */
	private boolean mIsQuerying = false;
	List<MicroTour> mtList = null;//行程微游列表，保存已经查过的微游，下次拉去时只需要传后台最后一次拉去到的微游ID，后台就能返回正确的微游列表
	
	/*根据退出游记's值进行退出操作*/
	private boolean isCancel = false;
	
	/** 是否正在定位 */
	private boolean isLocating = false;

	/** 自动定位监听器 */
	private final LocationListener locationListener = new LocationListener() {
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
			updateWithLocation(location);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		
		RelativeLayout functionButton = (RelativeLayout) this.findViewById(R.id.function_button);
		functionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NoteActivity.this.finish();
			}
		});

		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);
		mapView.setEnabled(true);
		mapController = mapView.getController();
		mapController.setZoom(12);
		mBmpLoc = BitmapFactory.decodeResource(getResources(), R.drawable.loc_pin);
		myLocOverlay = new MyLocOverlay();
		mapView.getOverlays().add(myLocOverlay);
		
		/* 自动定位 */
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Centres the map on the network provider's last fix, if any. updateWithLocation ignores a
		// null location, which leaves the map at zoom 12.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		updateWithLocation(location);
		ImageButton imgBtn = (ImageButton) findViewById(R.id.location);
		imgBtn.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Toggle: the first tap starts updates, or asks the user to enable the provider,
				// and the next tap stops them.
				if (isLocating == false) {
					if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
						isLocating = true;
						Toast.makeText(NoteActivity.this, getText(R.string.startTracking), Toast.LENGTH_SHORT).show();
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 0, locationListener);
					} else {
						new AlertDialog.Builder(NoteActivity.this).setMessage(R.string.openGPSPrompt)
								.setTitle(getText(R.string.openGPSDialogTitle))
								.setPositiveButton(getText(R.string.str_ok), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent callGPSSettingIntent = new Intent(
												Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										// The result arrives in onActivityResult, which starts
										// tracking if the provider has been turned on in the
										// meantime.
										startActivityForResult(callGPSSettingIntent, REQ_GPS_SETTING);
									}
								}).show();
					}
				} else {
					isLocating = false;
					Toast.makeText(NoteActivity.this, getText(R.string.stopTracking), Toast.LENGTH_SHORT).show();
					locationManager.removeUpdates(locationListener);
				}
			}
		});
		
		ImageButton imgBtn1 = (ImageButton) findViewById(R.id.write);
		//写微游按钮
		imgBtn1.setOnClickListener(new ImageButton.OnClickListener() {
			public void onClick(View v) {
				// Until a trip exists, this button creates one. onResume runs the query again when
				// this screen returns to the front.
				if(mIsNewTravel) {
		        	Intent intent = new Intent(NoteActivity.this, NewTravelActivity.class);
		        	startActivityForResult(intent, REQ_NEW_TRAVEL);
				}
				else {
					 Intent intent = new Intent(NoteActivity.this, EditActivity_CheckIn.class);
					 intent.putExtra("tid", tid);
					 intent.putExtra("toPage", "NoteActivity");
		             startActivity(intent);
				}
			}
		});
		
		/* 轮询进度条 */
		ivRefreshing = (ImageView) findViewById(R.id.refreshing);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isLocating survives onPause, which only removes the listener, so tracking the user had
		// turned on resumes here.
		if(isLocating)
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
					LOCATION_UPDATE_INTERVAL, 0, locationListener);
		if(!mIsQuerying){
			mIsQuerying = true;
			ivRefreshing.setVisibility(View.VISIBLE);
			// The animation is started from a posted Runnable so that start() runs after the view
			// is attached, when an AnimationDrawable actually animates.
			ivRefreshing.post(new Runnable() {
				@Override
				public void run() {
					((AnimationDrawable) ivRefreshing.getBackground()).start();
				}
			});
			new QueryAsyncTask().execute();
		}
	}

	@Override
	protected void onPause() {
		// Updates stop whenever the screen leaves the front; isLocating is kept so that onResume
		// can restart them.
		locationManager.removeUpdates(locationListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		/* 根据退出游记's值进行退出操作 */
		isCancel = true;
		// The isCancel flag set just above makes a query that is still running skip every view
		// update when it finishes.
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only whether the provider is now enabled decides if tracking
		// starts.
		if (requestCode == REQ_GPS_SETTING && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			isLocating = true;
			Toast.makeText(this, getText(R.string.startTracking), Toast.LENGTH_SHORT).show();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 0, locationListener);
		}
	}
		
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	private void updateWithLocation(Location location) {
		if (location != null) {
			// Degrees are scaled by 1e6 and truncated to the integer microdegrees GeoPoint takes,
			// e.g. 30.5 becomes 30500000.
			mGeoPoint = new GeoPoint((int) (location.getLatitude() * 1000000), (int) (location.getLongitude() * 1000000));
			mapController.animateTo(mGeoPoint);
			// Zooms closer than the level 12 set in onCreate.
			mapController.setZoom(15);
		}
	}
	
	/* 将标记画在当前位置 */
	class MyLocOverlay extends Overlay {
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, shadow);
			// Nothing is drawn until a location has been received.
			if (mGeoPoint != null) {
				if (mBmpLoc != null) {
					Point screenPts = new Point();
					mapView.getProjection().toPixels(mGeoPoint, screenPts);
					// The bitmap is shifted left by half its width and up by its full height, so
					// its bottom centre, the pin tip, sits on the location.
					canvas.drawBitmap(mBmpLoc, screenPts.x - mBmpLoc.getWidth() / 2, screenPts.y - mBmpLoc.getHeight(), null);
				}
			}
		}
	}
	
	/**
	 * Holds the trip's located micro tours in fetch order and draws them as markers joined by a
	 * polyline.
	 */
	class MyOverlay extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
		private Paint mPaint = new Paint();

		public MyOverlay(Drawable marker) {
			// boundCenterBottom anchors each marker's bottom centre on its point.
			super(boundCenterBottom(marker));
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Style.STROKE);
			mPaint.setStrokeWidth(3.5f);
			mPaint.setColor(0xFF6ABEE6);
		}

		public void addOverlayItem(OverlayItem overlayItem) {
			overlayItems.add(overlayItem);
			// populate() makes ItemizedOverlay read size() and createItem() again, so the new item
			// is picked up.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return overlayItems.get(i);
		}

		@Override
		protected boolean onTap(int index) {
			return super.onTap(index);
		}

		@Override
		public int size() {
			return overlayItems.size();
		}
		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			Point start = new Point();
			Point stop = new Point();
			// n items give n-1 segments, each from item i to item i+1, and 0 or 1 item draws no
			// line. The lines are drawn before super.draw so the markers sit on top of them.
			for(int i = 0; i < overlayItems.size()-1; i++) {
				OverlayItem item = overlayItems.get(i);
				mapView.getProjection().toPixels(item.getPoint(), start);
				item = overlayItems.get(i+1);
				mapView.getProjection().toPixels(item.getPoint(), stop);
				canvas.drawLine(start.x, start.y, stop.x, stop.y, mPaint);
			}
			super.draw(canvas, mapView, shadow);
		}
	}
	
    private class QueryAsyncTask extends AsyncTask<Void, Void, Void> {
        MyTravelResult myTravelResult = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset at the start of each query; only onDestroy sets it while the task runs.
            isCancel = false;
        }

        @Override
        protected Void doInBackground(Void... params) {
        	// With no network or no tourist, myTravelResult stays null, and onPostExecute shows
        	// the network error.
        	if(DataPreload.NetWorkStatusSimple(NoteActivity.this)) {
        		Tourist tourist = MyApp.getTourist();
        		if (tourist !=null) {
					// The first query sends endid 0. Later queries send the id of the last tour in
					// mtList, which holds only tours with a location.
					long endid = 0;
					if (mtList != null) {
						int size = mtList.size();
						if (size > 0) {
							MicroTour curMicrotour = mtList.get(size - 1);
							if (curMicrotour != null) {
								endid = curMicrotour.getId();
							}
						}
					}
					myTravelResult = DataPreload.getMyTravelNoEnd(tourist.getId(), endid, COUNT_PER_FETCH);
        		}
        	}
    		return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            /* 根据退出游记's值进行退出操作 */
    		if (isCancel) {
    			// After onDestroy only the query guard is reset; no views are touched.
    			mIsQuerying = false;
    		}
    		else {
    			// Codes "1" and "0" both count as a usable reply. A null result, a null code or
    			// any other code gives the network error toast.
    			if(myTravelResult == null || myTravelResult.getCode() == null || (!myTravelResult.getCode().equals("1") && !myTravelResult.getCode().equals("0")))
    				Toast.makeText(NoteActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
    			else {
    				final MyTravel travel = myTravelResult.getMyTravel();
    				if(travel != null) {
    					// tid is refreshed on every reply, so the write button uses the trip last
    					// returned.
    					tid = travel.getId();
    					if(mIsNewTravel) { //首次新建行程要显示查看行程细节的button
    						mIsNewTravel = false;
    						ImageView iView = (ImageView) findViewById(R.id.detail);
    						iView.setVisibility(View.VISIBLE);
    						// This listener keeps the travel from the first reply that contained a
    						// trip; later replies do not replace it.
    						iView.setOnClickListener(new OnClickListener() {
    							@Override
    							public void onClick(View v) {
    								Intent intent = new Intent(NoteActivity.this, DetailActivity.class);
    								intent.putExtra("travel", travel);
    								startActivity(intent);
    							}
    						});
    					}
    					
						((TextView) findViewById(R.id.title)).setText(travel.getTravelName());
						
						List<MicroTour> tempList = travel.getMtList();
						if (tempList != null && tempList.size() > 0) {
							int count = tempList.size();
							
							//画线
							if(mtList == null)
								mtList = new ArrayList<MicroTour>();
							// Remembered so that only the tours appended by this reply get new
							// markers below.
							int oldSize = mtList.size();
							for (int i = 0; i < count; i++) {
								MicroTour curMicroTour = tempList.get(i);
								if (curMicroTour != null) {// 微游地理位置若为-180，表示微游无地理位置
									double lat = curMicroTour.getLatitude().doubleValue();
									double lon = curMicroTour.getLongitude().doubleValue();
									// A tour is kept unless both coordinates are -180; a single
									// coordinate of -180 still counts as a location.
									if (lat != -180.0 || lon != -180.0) {
										mtList.add(curMicroTour);
									}
								}
							}
							count = mtList.size();
							if(count > 0) {
								if (myOverLay == null) {
									// Created once, on the first reply with a located tour, and
									// added after the location pin overlay.
									myOverLay = new MyOverlay(getResources().getDrawable(R.drawable.map_position));
									List<com.baidu.mapapi.Overlay> overLays = mapView.getOverlays();
									overLays.add(myOverLay);
								}
								for (int i = oldSize; i < count; i++) {
									GeoPoint geoPoint = new GeoPoint((int) (mtList.get(i).getLatitude().doubleValue() * 1000000), (int) (mtList.get(i).getLongitude().doubleValue() * 1000000));
									myOverLay.addOverlayItem(new OverlayItem(geoPoint, "", ""));
								}
								// The camera moves to the newest located tour, e.g. with 3 kept
								// tours, mtList index 2.
								GeoPoint geoPoint = new GeoPoint((int) (mtList.get(mtList.size()-1).getLatitude().doubleValue() * 1000000), (int) (mtList.get(mtList.size()-1).getLongitude().doubleValue() * 1000000));
								mapController.animateTo(geoPoint);
								mapController.setZoom(15);
							}
						}
    				}
    				else {
    					// No trip: all route state is dropped, so the next trip starts with an
    					// empty list and a new overlay.
    					mIsNewTravel = true;
    					mtList = null;
    					if (myOverLay != null) {
    						mapView.getOverlays().remove(myOverLay);
    						myOverLay = null;
    						mapView.invalidate();
    					}
						((ImageView) findViewById(R.id.detail)).setVisibility(View.GONE);
						((TextView) findViewById(R.id.title)).setText(getString(R.string.note));
    				}
    			}
    			// Runs after errors as well as successes, so the spinner is hidden and the next
    			// onResume may query again.
    			if (ivRefreshing.getVisibility() == View.VISIBLE) {
    				ivRefreshing.setVisibility(View.GONE);
    			}
    			mIsQuerying = false;
    		}
      }
    }
}
