/*
 * Shows the user's current travel note on a map: a pin for the device position, plus a line with
 * markers through each check-in point fetched from the server. Each resume starts a background
 * query for the current travel, paged by the id of the last point already held. New points are
 * appended to mtList and to the route overlay in the same order. Whether a travel exists decides
 * what the write button opens. A button toggles network location tracking, which onPause stops and
 * onResume restarts while isLocating stays true.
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
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class GoogleNoteMapActivity extends MapActivity
{
	/**
	 * Minimum time in milliseconds between network location updates; the distance threshold passed
	 * with it is 0.
	 */
	private final static int LOCATION_UPDATE_INTERVAL = 3000;
	private final static int REQ_GPS_SETTING = 0;
	private final static int REQ_NEW_TRAVEL = 1;
	/**
	 * Maximum number of check-ins asked for per query; later queries continue from the last held
	 * id.
	 */
	private final static int COUNT_PER_FETCH = 12;
	
	MapView mapView;
	ImageView ivRefreshing;
	private MapController mapController;
	/**
	 * Created on the first query that yields usable points, and removed again when the server
	 * reports no travel.
	 */
	MyOverlay myOverLay = null;
	MyLocOverlay myLocOverlay;
	/**
	 * Last device position in microdegrees; null until a fix arrives, and MyLocOverlay draws
	 * nothing while it is null.
	 */
	GeoPoint mGeoPoint = null;
	Bitmap mBmpLoc = null;
	
	private LocationManager locationManager;
	/**
	 * Id of the current travel, refreshed by each successful query and sent to the check-in
	 * screen.
	 */
	long tid;
	/**
	 * True while the server reports no travel; decides what the write button opens and whether the
	 * detail button still needs wiring.
	 */
	boolean mIsNewTravel = true;
	
	/**
	 * Check-ins with usable coordinates in the order received; index i here matches item i of
	 * myOverLay, which the append loop relies on.
	 */
	List<MicroTour> mtList = null;
	/**
	 * Keeps a second query from starting while one runs; cleared at the end of onPostExecute.
	 */
	private boolean mIsQuerying = false;
	/**
	 * Set in onDestroy so a query that finishes afterwards returns before touching views.
	 */
	private boolean isCancel = false;
	/**
	 * Whether the user turned tracking on; kept through onPause so onResume can register the
	 * listener again.
	 */
	private boolean isLocating = false;
	
	private final LocationListener locationListener = new LocationListener()
    {
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onLocationChanged(Location location)
		{
			updateWithLocation(location);
		}
    };
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_google_map_activity);
		RelativeLayout functionButton = (RelativeLayout) findViewById(R.id.function_button);
		functionButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// 初始化地图控件
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapView.setClickable(true);
		mapView.setEnabled(true);
		
		mapController = mapView.getController();
		
		mBmpLoc = BitmapFactory.decodeResource(getResources(), R.drawable.loc_pin);
		
		// 定位并添加箭头图层
		myLocOverlay = new MyLocOverlay();
		mapView.getOverlays().add(myLocOverlay);
		
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Can be null when the provider has no fix yet; updateWithLocation then leaves the map
		// unchanged.
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		updateWithLocation(location);
		
		// 设置定位监听器
		ImageButton locationBtn = (ImageButton) findViewById(R.id.location);
		locationBtn.setOnClickListener(new OnClickListener()
		{
			@Override
            public void onClick(View v)
            {
				// The same button toggles: the first press starts tracking, or offers the settings
				// screen if network location is off; the next press stops it.
				if (!isLocating)
				{
					// 已打开网络定位
					if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					{
						isLocating = true;
						Toast.makeText(GoogleNoteMapActivity.this, getText(R.string.startTracking), Toast.LENGTH_SHORT).show();
						locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 0, locationListener);
					}
					else
					{
						new AlertDialog.Builder(GoogleNoteMapActivity.this)
							.setMessage(R.string.openGPSPrompt)
							.setTitle(getText(R.string.openGPSDialogTitle))
							.setPositiveButton(getText(R.string.str_ok), new DialogInterface.OnClickListener()
							{
								
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									// The answer is handled in onActivityResult, which starts
									// tracking only if the provider is now enabled.
									startActivityForResult(callGPSSettingIntent, REQ_GPS_SETTING);
								}
							})
							.show();
					}
				}
				else
				{
					isLocating = false;
					Toast.makeText(GoogleNoteMapActivity.this, getText(R.string.stopTracking), Toast.LENGTH_SHORT).show();
					locationManager.removeUpdates(locationListener);
				}
            }
		});
		
		// 写日记的按钮事件
		ImageButton writeBtn = (ImageButton) findViewById(R.id.write);
		writeBtn.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// 写新游记
				if (mIsNewTravel)
				{
					Intent intent = new Intent(GoogleNoteMapActivity.this, NewTravelActivity.class);
					// The travel created there is picked up by the query that onResume starts on
					// return.
					startActivityForResult(intent, REQ_NEW_TRAVEL);
				} else {
					//checkin(签到)
					Intent intent=new Intent(GoogleNoteMapActivity.this, EditActivity_CheckIn.class);
					// tid comes from the last successful query.
					intent.putExtra("tid", tid);
					intent.putExtra("toPage", "NoteActivity");
					startActivity(intent);
				}
			}
		});
		
		ivRefreshing = (ImageView) findViewById(R.id.refreshing);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The listener was removed in onPause, so it must be registered again here.
		if (isLocating)
		{
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 0, locationListener);
		}

		// Every resume, the first one after onCreate included, runs one query unless one is
		// already running.
		if (!mIsQuerying)
		{
			mIsQuerying = true;
			ivRefreshing.setVisibility(View.VISIBLE);
			// Starting the animation is posted to the view's queue instead of run directly, so it
			// runs after the current resume step.
			ivRefreshing.post(new Runnable()
			{

				@Override
				public void run()
				{
					((AnimationDrawable) ivRefreshing.getBackground()).start();
				}
			});
			new QueryAsyncTask().execute();
		}
	}
	
	@Override
	protected void onPause()
	{
		// isLocating is left unchanged here so onResume knows to restart updates.
		locationManager.removeUpdates(locationListener);
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		// Only sets a flag; a running query is not stopped, but its onPostExecute returns early.
		isCancel = true;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 从设置页面回来
		if (requestCode == REQ_GPS_SETTING && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			isLocating = true;
			Toast.makeText(GoogleNoteMapActivity.this, getText(R.string.startTracking), Toast.LENGTH_SHORT).show();
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_UPDATE_INTERVAL, 0, locationListener);
		}
	}
	
	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}
	
	private void updateWithLocation(Location location)
    {
    	if (location != null)
    	{
    		// Degrees become integer microdegrees, e.g. 30.123456 gives 30123456; the cast
    		// truncates toward zero.
    		mGeoPoint = new GeoPoint((int)(location.getLatitude() * 1E6), (int)(location.getLongitude() * 1E6));	
    		mapController.animateTo(mGeoPoint);
    		// Zoom 16 is applied on every update, so tracking resets any zoom the user chose.
    		mapController.setZoom(16);
    	}
    }

	/**
	 * Draws the loc_pin bitmap at mGeoPoint on each map redraw.
	 */
	class MyLocOverlay extends Overlay
	{
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
			super.draw(canvas, mapView, shadow);
			if (mGeoPoint != null && mBmpLoc != null)
			{
				Point screenPts = new Point();
				mapView.getProjection().toPixels(mGeoPoint, screenPts);
				
				// Puts the bitmap's bottom center on the point: a 40x60 pin at pixel (200,300)
				// gets its top-left corner at (180,240).
				canvas.drawBitmap(mBmpLoc, screenPts.x - mBmpLoc.getWidth() / 2, screenPts.y - mBmpLoc.getHeight(), null);
			}
		}
	}
	
	/**
	 * Check-in markers joined by a line in the order they were added.
	 */
	class MyOverlay extends ItemizedOverlay<OverlayItem>
	{
		// 定位的坐标点
		private ArrayList<OverlayItem> overlayItems = new ArrayList<OverlayItem>();

		private Paint mPaint = new Paint();

		public MyOverlay(Drawable defaultMarker)
		{
			super(boundCenterBottom(defaultMarker));
			mPaint.setAntiAlias(true);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(3.5f);
			mPaint.setColor(0xFF6ABEE6);
		}

		public void addOverlayItem(OverlayItem item)
		{
			overlayItems.add(item);
			// populate must follow each add so the base class reads size() and createItem() again;
			// otherwise the new item is neither drawn nor tappable.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i)
		{
			return overlayItems.get(i);
		}

		@Override
		protected boolean onTap(int i)
		{
			return super.onTap(i);
		}

		@Override
		public int size()
		{
			return overlayItems.size();
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
			Point start = new Point();
			Point stop = new Point();
			int i = 0;
			// n items give n-1 segments, and 0 or 1 items draw no line; lines go first so
			// super.draw paints the markers over them.
			while (i < overlayItems.size() - 1)
			{
				OverlayItem item = overlayItems.get(i);
				mapView.getProjection().toPixels(item.getPoint(), start);

				OverlayItem item2 = overlayItems.get(i + 1);
				mapView.getProjection().toPixels(item2.getPoint(), stop);
				canvas.drawLine(start.x, start.y, stop.x, stop.y, mPaint);
				i++;
			}
			super.draw(canvas, mapView, shadow);
		}
	}
	
	private class QueryAsyncTask extends AsyncTask<Void, Void, Void>
	{
		MyTravelResult myTravelResult = null;
		
		@Override
		protected void onPreExecute()
		{
			
			super.onPreExecute();
			isCancel = false;
		}
		
		@Override
		protected Void doInBackground(Void... params)
		{
			// When offline, myTravelResult stays null and onPostExecute shows the network error
			// toast.
			if (DataPreload.NetWorkStatusSimple(GoogleNoteMapActivity.this))
			{
				Tourist tourist = MyApp.getTourist();
				if (tourist != null)
				{
					// Paging key: 0 while nothing is held, else the id of the last held check-in.
					long endid = 0;
					if (mtList != null)
					{
						int size = mtList.size();
						if (size > 0)
						{
							MicroTour curMicrotour = mtList.get(size - 1);
							if (curMicrotour != null)
							{
								endid = curMicrotour.getId();
							}
						}
					}
					
					// Runs on the background thread; it only reads mtList, which is changed in
					// onPostExecute on the main thread.
					myTravelResult = DataPreload.getMyTravelNoEnd(tourist.getId(), endid, COUNT_PER_FETCH);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			// Returns without hiding the spinner because the activity is being destroyed.
			if (isCancel)
			{
				mIsQuerying = false;
				return;
			}
			// Codes "1" and "0" both count as success; a null result, a null code or any other
			// code shows the network error toast.
			if (myTravelResult != null && myTravelResult.getCode() != null && (myTravelResult.getCode().equals("1") || myTravelResult.getCode().equals("0")))
			{
				final MyTravel travel = myTravelResult.getMyTravel();
				
				// 判断有无游记
				if (travel != null)
				{
					tid = travel.getId();
					
					// 如果是新游记，需要绑定Detail，重置title
					if (mIsNewTravel)
					{
						// Flipping the flag here means the detail button is wired once, on the
						// first query that finds a travel.
						mIsNewTravel = false;
						ImageView iView = (ImageView) findViewById(R.id.detail);
						iView.setVisibility(View.VISIBLE);
						// The listener keeps the travel object from this query, not from later
						// ones.
						iView.setOnClickListener(new OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(GoogleNoteMapActivity.this, DetailActivity.class);
								intent.putExtra("travel", travel);
								startActivity(intent);
							}
						});
							
					}
					((TextView) findViewById(R.id.title)).setText(travel.getTravelName());
					
					List<MicroTour> tempList = travel.getMtList();
					if (tempList != null && tempList.size() > 0)
					{	
						int count = tempList.size();
						if (mtList == null)
						{
							mtList = new ArrayList<MicroTour>();
						}
						for (int i = 0; i < count; i++)
						{
							MicroTour curMicroTour = tempList.get(i);
							if (curMicroTour != null)
							{
								double lat = curMicroTour.getLatitude().doubleValue();
								double lon = curMicroTour.getLongitude().doubleValue();
								// A point is skipped only when both coordinates are -180:
								// (-180,-180) is dropped, (-180,120) is kept.
								if (lat != -180d || lon != -180d)
								{
									mtList.add(curMicroTour);
								}
							}
						}
						
						// count now covers all held points, old and new.
						count = mtList.size();
						if (count > 0)
						{
							if (myOverLay == null)
							{
								myOverLay = new MyOverlay(getResources().getDrawable(R.drawable.map_position));
								List<Overlay> overLays = mapView.getOverlays();
								overLays.add(myOverLay);
							}
							
							// This walks only the mtList items not yet shown on the overlay.
							for (int i = myOverLay.size(); i < count; i++)
							{
								// Same microdegree conversion as in updateWithLocation.
								GeoPoint geoPoint = new GeoPoint((int)(mtList.get(i).getLatitude().doubleValue() * 1E6), (int)(mtList.get(i).getLongitude().doubleValue() * 1E6));
								myOverLay.addOverlayItem(new OverlayItem(geoPoint, "", ""));
							}
						}
					}
				} else {
					// 没有游记，消除Detail，重置title为游记
					mIsNewTravel = true;
					// Clearing mtList resets paging, so the next query sends endid 0.
					mtList = null;
					if (myOverLay != null) {
						mapView.getOverlays().remove(myOverLay);
						myOverLay = null;
						// Redraws the map so the removed route disappears at once.
						mapView.invalidate();
					}
					((ImageView) findViewById(R.id.detail)).setVisibility(View.GONE);
					((TextView) findViewById(R.id.title)).setText(getString(R.string.note));
				}
			} else {
				Toast.makeText(GoogleNoteMapActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			}
			
			// Reached on both the success and the error path, so the spinner is hidden either way.
			if (ivRefreshing.getVisibility() == View.VISIBLE)
			{
				ivRefreshing.setVisibility(View.GONE);
			}
			mIsQuerying = false;
		}
		
	}

}
