/*
 * Shows a Baidu map with the device's location overlay and a line of text naming the current
 * place, and reacts when the phone is shaken. onCreate sets up the text views, the accelerometer
 * listener and the map, then starts LocatinTask to fill in the place name. Location updates pan
 * the map. A completed shake, reported by MySensorListener through shakeComplete, stops the
 * vibration and writes a suggested destination. The static isIntoShakeActivity is false from
 * create until the activity pauses or is destroyed.
 */
package yiwu.activity.wanzhuan;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;

import yiwu.activity.R;
import yiwu.activity.map.BMapGuideActivity;
import yiwu.app.MyApp;
import yiwu.util.LocationUtil;
import yiwu.util.MySensorListener;

public class ShakeMapActivity extends MapActivity implements MySensorListener.ShakeCompleteListener {

	public static boolean isIntoShakeActivity = true;
	private MySensorListener listener;
	private BMapManager mapManager;
	private MapView mapView;
	private MapController mapController;
	private BMapGuideActivity.OverLayData overLayData;
	private TextView addressText;
	private TextView destinationText;
	private SensorManager sm;
	private Vibrator vibrator;
	private TextView addressNameText;
	
	LocationListener mLocationListener = new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
			if (location != null){
				// Degrees are scaled to integer microdegrees, so a latitude of 30.5 becomes
				// 30500000.
				GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),  
		                (int) (location.getLongitude() * 1E6)); 
				mapView.getController().animateTo(point); 
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_map);
		isIntoShakeActivity = false;
		// The text views are looked up first because both LocatinTask and shakeComplete write to
		// them.
		initUI();
		initShake();
		intiMap();
		LocatinTask locationTask = new LocatinTask();
		locationTask.execute();
	}

	private void initShake() {
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		listener= new MySensorListener();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// MySensorListener gets the vibrator and this activity as its callback, so a completed
		// shake ends in shakeComplete here.
		listener.setVibrator(vibrator);
		listener.setShakeCompleteListener(this);

		sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

	private void initUI() {
		addressText = (TextView)findViewById(R.id.addressText);
		destinationText = (TextView)findViewById(R.id.destinationText);
		addressNameText = (TextView)findViewById(R.id.addressNameText);
		
	}
	private void intiMap(){
        mapManager = new BMapManager(getApplication());
        MyApp app = (MyApp)this.getApplication();
        // This local manager is initialized with the app's key, while location updates come from
        // the app-wide mBMapMan; onDestroy removes the listener from that same app-wide manager.
        mapManager.init( app.mStrKey, new MyApp.MyGeneralListener() );
        app.mBMapMan.start();
        super.initMapActivity(mapManager);
        
        mapView = (MapView)findViewById(R.id.map_View);
        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(this, mapView);
        // Each fix goes to mLocationListener, which animates the map to that point.
        app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);

        myLocationOverlay.enableMyLocation();
        myLocationOverlay.enableCompass();
        mapView.getOverlays().add(myLocationOverlay);

        mapController = mapView.getController();
        // coordinates in microdegrees
        GeoPoint point = new GeoPoint(30244721, 120137826); 
        mapController.setCenter(point); 
        mapController.setZoom(12);
        mapView.invalidate();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this method; this screen draws no route.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		isIntoShakeActivity = true;
		((MyApp)this.getApplication()).mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		isIntoShakeActivity = true;
		// Unregisters the listener from all sensors, so no shake is detected while paused;
		// onResume registers it again at the fastest rate.
		sm.unregisterListener(listener);
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		if (mapManager != null) {
        	mapManager.start();
        }
		sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		super.onResume();
	}
	
	@Override
	public void shakeComplete() {
		try {
			// Waits 800 ms before cancelling the vibration the listener started.
			Thread.sleep(800);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		vibrator.cancel();
		// The text change is posted to the UI thread, because views may only be changed there.
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				destinationText.setText("到武当山逛逛怎么样?");
				addressNameText.setText("武当山");
			}
			
		});
			
	}
	
	private class LocatinTask extends AsyncTask{
		
		@Override
		protected Object doInBackground(Object... arg0) {
			return LocationUtil.getLocationName(ShakeMapActivity.this);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// The result is the String returned by LocationUtil.getLocationName.
			String address = (String)result;
			addressText.setText("您现在位于"+address+"附近");
		}
	}
}
