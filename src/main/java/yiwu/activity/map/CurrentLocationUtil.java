/*
 * Wraps the Baidu LocationClient in static state for a blocking position lookup. init creates and
 * starts the client with the shared listener, and it must run first, because getCurrentLocation
 * dereferences mLocationClient. getCurrentLocation sets the options, polls every 200 ms until the
 * client is started, then requests a fix and polls until the listener stores one with nonzero
 * coordinates. It returns null once max_wait_time passes, so it blocks the calling thread for up
 * to 10 seconds.
 */
package yiwu.activity.map;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalnovio.util.MyLog;

public class CurrentLocationUtil {
	
	public static LocationClient mLocationClient = null;
	/**
	 * Written by the listener and never reset, so a fix stored during an earlier call can satisfy
	 * a later call at once.
	 */
	public static BDLocation location=null;
	public static BDLocationListener myListener = new LocationListener();
	/**
	 * The value is in milliseconds, so 10*1000 is ten seconds.
	 */
	public static int max_wait_time = 10*1000;
	
	public static BDLocation getCurrentLocation(Context context){
		BDLocation result=null;
		// 设置定位参数
		LocationClientOption option = new LocationClientOption();
	 	option.setOpenGps(true); // 打开gps
	 	option.setAddrType("all"); // 返回的定位结果包含地址信息
	 	option.setCoorType("bd09ll"); // 设置坐标类型
	 	option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
	 	option.disableCache(true); // 禁止启用缓存定位
	 	
	 	option.setPoiNumber(1); // 最多返回POI个数
	 	option.setPoiDistance(1000); // poi查询距离
	 	option.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
	 			 	
	 	mLocationClient.setLocOption(option);
	 	
	 	// A single deadline covers both waits, so time spent waiting for the client to start
	 	// shortens the wait for a fix.
	 	long end = System.currentTimeMillis() + max_wait_time;
	 	while( !mLocationClient.isStarted()){
			if (System.currentTimeMillis() >= end) {
				return result;
			}
	 		try {
	 			MyLog.d("loc_debug","sleep 200");
	 			Thread.sleep(200);
	 		} catch (InterruptedException e) {
	 			e.printStackTrace();
	 		}
	 	}
	 	
	 	if (mLocationClient != null && mLocationClient.isStarted()){
	 		mLocationClient.requestLocation();
	 	} else 
	 		Log.d("LocSDK3", "locClient is null or not started");
	 	
	 	// Casting to int truncates, so any coordinate between -1 and 1 degree counts as missing;
	 	// for example, latitude 0.7 keeps the loop waiting.
	 	while (location==null || ((int)location.getLatitude())==0 || ((int)location.getLongitude())==0){
			if (System.currentTimeMillis() >= end) {
				return result;
			}
	 		try {
	 			Thread.sleep(200);
	 		} catch (InterruptedException e) {
	 			e.printStackTrace();
	 		}
	 	}
	 	return location;
	}
	
	public static void init(Context context){
		// 初始化 LocationClient类 
        mLocationClient = new LocationClient(context);
        mLocationClient.registerLocationListener( myListener );
        mLocationClient.start();
	}
	
	public static void stop(){
		try{
			mLocationClient.registerLocationListener(myListener);
			mLocationClient.stop();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 定位监听
	 *
	 */
	static class LocationListener implements BDLocationListener {
		public LocationListener(){
			super();
		}
		
	    @Override
	    public void onReceiveLocation(BDLocation loc){
	        // Null callbacks are ignored, so the previous fix stays.
	        if (loc == null) 
	            return ;
	        CurrentLocationUtil.location = loc;
	        StringBuffer sb = new StringBuffer( 256 );
	        sb.append( "time : " );
	        sb.append( location.getTime());
	        sb.append( "\nerror code : " );
	        sb.append( location.getLocType());
	        sb.append( "\nlatitude : " );
	        sb.append( location.getLatitude());
	        sb.append( "\nlontitude : " );
	        sb.append( location.getLongitude());
	        sb.append( "\nradius : " );
	        sb.append( location.getRadius());
	        // Speed and satellite count are logged only for GPS fixes, and the address only for
	        // network fixes.
	        if (location.getLocType() == BDLocation.TypeGpsLocation){   
	            sb.append( "\nspeed : " );
	            sb.append( location.getSpeed());
	            sb.append( "\nsatellite : " );
	            sb.append( location.getSatelliteNumber());
	        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
	            sb.append( "\naddr : " );
	            sb.append( location.getAddrStr());
	        }
	        MyLog.d("loc_debug",sb.toString());
	    }
	    
	    public void onReceivePoi(BDLocation poiLocation) {
	        
	    }
	}
}
