/*
 * Maps screen taps to five fixed zones and opens QuanJingActivity for the tapped one. Zone centers
 * are written for a 480 by 800 layout and scaled by the screen ratios when each Station is built.
 * clickEvent tests a tap against each zone in order. It uses the zone's index to pick the entry
 * from the list given to setListData and passes that entry's plate value as html5Url. Until
 * setListData is called, taps open nothing.
 */
package yiwu.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalnovio.util.MyApplication;
import com.dalnovio.virtualtour.scenic.QuanJingActivity;

import java.util.ArrayList;
import java.util.List;

import yiwu.virtual.VirtualAttrInfo;

public class ThreeDimensionalEntranceUtil {
	private List<VirtualAttrInfo> virtualAttrInfoList;
	/**
	 * Float division by 480.0f keeps the fraction: a 1080-pixel-wide screen gives 2.25, so the
	 * half-width becomes 39 × 2.25 = 87.75.
	 */
	private float widthRatio = MyApplication.getScreenWidth() / 480.0f;
	private float heightRatio = MyApplication.getScreenHeight() / 800.0f;
	private float widthHalf = 39 * widthRatio, heightHalf = 48 * heightRatio ;
	
	private ArrayList<Station> stationList = new ArrayList<ThreeDimensionalEntranceUtil.Station>();
	private Activity activity;
	
	/**
	 * Field initializers have already computed the ratios before this body runs, and the Station
	 * constructors depend on them.
	 */
	public ThreeDimensionalEntranceUtil(Activity activity) {
		intThreeDimensionEnrance();
		this.activity = activity;
	}
	private void intThreeDimensionEnrance(){
		stationList.add(new Station(155,652,4656L,"一区"));
		stationList.add(new Station(127,414,4658L,"二区"));
		stationList.add(new Station(92, 218,4662L,"三区"));
		stationList.add(new Station(216,206,4646L,"四区"));
		stationList.add(new Station(371,148,4652L,"五区"));
		
	}
	public void setListData(List<VirtualAttrInfo> virtualAttrInfoList) {
		this.virtualAttrInfoList = virtualAttrInfoList;
	}
	
	public void clickEvent(float x,float y){
		for (int i = 0; i < stationList.size(); i++) {
			Station station = stationList.get(i);
			if (station.isClick(x, y)) {
				// Station i pairs with list entry i, so the list order must follow the station
				// order; a tap on a station without a matching entry does nothing.
				if (virtualAttrInfoList != null && i < virtualAttrInfoList.size()) {
					String html5Url = virtualAttrInfoList.get(i).getPlate();
					Intent it=new Intent(activity,QuanJingActivity.class);
					it.putExtra("name",virtualAttrInfoList.get(i).getName());
					it.putExtra("html5Url", html5Url);
					activity.startActivity(it);
					
				}
				// Stops at the first station hit even when nothing opened, so overlapping boxes
				// favour the earlier station.
				break;
			}
		}
	}

	public long getIDbyName(String name) {
		for (int i = 0; i < stationList.size(); i++) {
			Station station = stationList.get(i);
			if (station.name.equals(name)) {
				return station.mapID;
			}
		}
		// -1 means no station has exactly this name.
		return -1;
	}
	
	private class Station{
		private float centerX,centerY;// 布局中的中心坐标；
		private String name;
		private long mapID;
		/**
		 * 根据中心坐标来定义全景站点对象。
		 * @param centerX 
		 * @param centerY
		 * @param mapID
		 * @param name
		 */
		public Station(float centerX, float centerY, long mapID, String name) {
			super();
			this.centerX = centerX * widthRatio;
			this.centerY = centerY * heightRatio;
			this.name = name;
			this.mapID = mapID;
		}
		
		public boolean isClick(float leftX,float leftY) {
			Log.i("leftX", "X的坐标：" + centerX);
			Log.i("leftY", "Y的坐标：" + centerY);
			// Open box around the scaled center, with 5 extra unscaled pixels above. At ratio 1
			// the first station accepts x between 116 and 194 and y between 599 and 700, edges
			// excluded.
			if ((leftX > centerX - widthHalf) 
					&& (leftX < centerX + widthHalf) 
					&& (leftY > centerY - heightHalf - 5) 
					&& (leftY < centerY + heightHalf)) {  //点击的点在该站点范围内
				return true;
			} else {
				return false;
			}
			
		}
		
		public float getX() {
			return centerX;
		}
		public float getY() {
			return centerY;
		}
		public long getMapID() {
			return mapID;
		}
		public String getName() {
			return name;
		}		
	}
}
