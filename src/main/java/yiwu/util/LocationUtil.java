package yiwu.util;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.List;

public class LocationUtil
{
	public static Location getBestLocation(Context con)
	{
		LocationManager myLM = (LocationManager) con
				.getSystemService(Context.LOCATION_SERVICE);
		String best_provider = getBestProvider(myLM);
		Location myLoc = null;
		if (best_provider != null && best_provider.length() > 0)
		{
			myLoc = myLM.getLastKnownLocation(best_provider);
		}
		return myLoc;
	}

	/**
	 * 获取最好的定位方式
	 * 
	 * @param myLocationManager
	 *            LocationManager
	 * @return 定位方式
	 */
	public static String getBestProvider(LocationManager myLocationManager)
	{
		String best_provide = null;
		if (myLocationManager != null)
		{
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
			best_provide = myLocationManager.getBestProvider(criteria, true);
			if (best_provide == null)
			{
				best_provide = LocationManager.NETWORK_PROVIDER;
			}
		}
		return best_provide;
	}

	/**
	 * 根据经度、纬度获取当前的位置
	 * 
	 * @param context
	 * @return 地址
	 */
	public static String getLocationName(Activity context)
	{
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setSpeedRequired(false);

		String provider = locationManager.getBestProvider(criteria, true);

		Location currentLocation = provider == null ? null : locationManager
				.getLastKnownLocation(provider);
		Geocoder gc = new Geocoder(context);
		StringBuffer strBuffer = new StringBuffer();
		try
		{
			double lat = currentLocation.getLatitude();// 纬度
			double lng = currentLocation.getLongitude();// 经度
			Log.i("纬度", "----------纬度：" + lat);
			Log.i("经度", "----------经度：" + lng);
			List<Address> arrAddress = gc.getFromLocation(lat, lng, 2);
			Address addr = arrAddress.get(0);
			for (int i = 0; i <= addr.getMaxAddressLineIndex(); i++)
			{
				strBuffer.append(addr.getAddressLine(i));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return strBuffer.toString();
	}
}
