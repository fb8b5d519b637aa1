/*
 * Tracks which map tiles cover the visible grid and fetches missing ones from the native engine.
 * setCurrentBoundary records the visible tile range. changeBitmap fills a name grid with keys
 * "map_<scenicid>_<layer>_<x>_<y>", requests uncached in-grid tiles, and notifies observers only
 * when none had to be requested. setBitmap caches decoded tile bytes and, if facilities are shown,
 * requests tag lists per enabled type; setFacility draws facility icons onto a copy of the tile
 * and records clickable tags. Nearly all state is static, so every instance shares one boundary,
 * grid and flag set.
 */
package com.dalnovio.mapview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;

import com.dalnovio.MainActivity;
import com.dalnovio.util.BitmapManager;
import com.dalnovio.util.jni;

import java.util.Observable;

public class Imagestate extends Observable {
	private int flag;
	/**
	 * Keys are indexed by offset from the current start tile, not by absolute tile coordinates.
	 */
	static String[][] mBitmap; //记录Map
	/**
	 * xn and yn bound the indexes of mBitmap; tiles beyond them are neither stored nor requested.
	 */
	public static int xn;//初始X域
	public static int yn;//初始Y域
	/**
	 * When true, the next changeBitmap skips the cache check and requests every in-grid tile, then
	 * resets this to false.
	 */
	private boolean isUseJniGetBitmap=false;

	//设置状态信息
	private static int currentstartX;
	public static boolean isChangebitmapflag() {
		return changebitmapflag;
	}

	private static int currentstartY;
	private static int currentfinishX;
	private static int currentfinishY;
	/**
	 * Set true by setCurrentBoundary whenever the boundary actually changes.
	 */
	private static boolean changebitmapflag=false;

	private static boolean showFacility;
	/**
	 * Indexed by facility type; setBitmap only queries types 1 to 9.
	 */
	private static boolean[] showFacilityflag =new boolean[11];

	//相关地图信息
	private static long scenicid;
	private static int nLayers;
	private static int nminLayers;
	private static int nWidth;
	private static int nHeight;

	public Imagestate(){

	}

	/**
	 * Replaces the shared grid, so earlier instances see the new size too.
	 */
	public Imagestate(int x,int y,long _scenicid){
		xn=x;
		yn=y;
		mBitmap=new String[x][y];
		scenicid=_scenicid;
	}
	/**
	 * Example: start (3,5), finish (4,6), nl 2, scenicid 7 gives mBitmap[0][0] "map_7_2_3_5" and
	 * mBitmap[1][1] "map_7_2_4_6".
	 */
	public void changeBitmap(int nl){
		int i,j,k,l;
		boolean finishedstate = true;
		for (i = 0; i <= getCurrentfinishX()-getCurrentstartX(); i++) {
			k=getCurrentstartX() + i;
			for (j = 0; j <=  getCurrentfinishY()-getCurrentstartY(); j++) {
				l=getCurrentstartY() + j;
				if (i<xn && j<yn) {
					mBitmap[i][j] = "map_" + scenicid + "_" + nl + "_" + k + "_" + l;
				}
				// Reset per tile so a cache hit on one tile cannot mark the next as cached.
				flag=0;
				if(!isUseJniGetBitmap){//优化当需要重载时，不图片不重新加载，移出曲域
					if((BitmapManager.getBitmap("map_" + scenicid+ "_" + nl + "_" + k + "_" + l)!=null)){
						flag=1;
					}
				}

				if (flag!=1 && i<xn && j<yn) {//在此需注意SetFacility函数千万不要调用自身方法，且此处不能BITMAP判断flag
					finishedstate=false;//false表示还未结束
					jni.DrMapEngineGetChunkData(k, l, nl);

				}
			}
		}

		if(isUseJniGetBitmap)
		{
			isUseJniGetBitmap=false;
		}

		// If any tile was requested, observers are not notified by this pass.
		if(finishedstate){
			setChanged();
			notifyObservers(this);
		}
	}


	/**
	 * panX and panY arrive as absolute pixel positions and are rewritten in place relative to
	 * 256-pixel tile (i,j); e.g. panX 600 with i 2 becomes 88 minus half FACILITY_SIZE, centring
	 * the icon horizontally and placing it above the point.
	 */
	public void setFacility(int i, int j, int n,int[] panX, int[] panY, int[] type,int[] tagID,int facilitynum) {

		// With no facilities nothing is drawn, but the handler message below is still sent.
		if(facilitynum>0){
			try{
				//默认背层大图为256*256大小
				Bitmap newBitmap = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
				Canvas offScreen = new Canvas(newBitmap);

				// Without a cached base tile there is nothing to draw on, so the tile is requested
				// again.
				if (BitmapManager.getBitmap("map_" + scenicid+ "_" +n + "_" + i + "_" + j)!=null) {
					Clickable_tag mClickable_tag;
					mClickable_tag=FacilitytagManager.getClickable_tag("map_"+ scenicid+ "_" + n + "_" + i + "_" + j);
					if(mClickable_tag==null){
						mClickable_tag=new Clickable_tag();
					}

					offScreen.drawBitmap(BitmapManager.getBitmap("map_" + scenicid+ "_" + n + "_" + i + "_" + j), 0, 0, null);
					for(int x=0;x<facilitynum;x++){
						if(getShowFacilityflag(type[x])){
							panX[x]=panX[x]-256*i-MainActivity.FACILITY_SIZE/2;
							panY[x]=panY[x]-256*j-MainActivity.FACILITY_SIZE;
							// Clamping keeps the icon inside the left, top and right tile edges.
							if(panX[x]<0){
								panX[x]=0;
							}
							if(panY[x]<0){
								panY[x]=0;
							}
							if(panX[x]+MainActivity.FACILITY_SIZE>256){
								panX[x]=256-MainActivity.FACILITY_SIZE;
							}
							// The tag is recorded before the switch, so types outside 1 to 9 stay
							// clickable but get no icon.
							mClickable_tag.addfacilitytag(panX[x], panY[x], tagID[x]);
							switch(type[x]){
								case 1:
									//入口
									offScreen.drawBitmap(MainActivity.entrancebitmap,panX[x], panY[x], null);
									break;
								case 2:
									//茶馆
									offScreen.drawBitmap(MainActivity.teahousebitmap,panX[x], panY[x], null);
									break;
								case 3:
									//饭店
									offScreen.drawBitmap(MainActivity.restaurantbitmap,panX[x],panY[x], null);
									break;
								case 4:
									//厕所
									offScreen.drawBitmap(MainActivity.toiletbitmap,panX[x],panY[x],null);
									break;
								case 5:
									//码头
									offScreen.drawBitmap(MainActivity.pierbitmap,panX[x],panY[x],null);
									break;
								case 6:
									//游客中心
									offScreen.drawBitmap(MainActivity.serviceCenterbitmap, panX[x], panY[x], null);
									break;
								case 7:
									//停车场
									offScreen.drawBitmap(MainActivity.parkbitmap,panX[x],panY[x],null);
									break;
								case 8:
									//电瓶车
									offScreen.drawBitmap(MainActivity.bikebitmap,panX[x],panY[x],null);
									break;
								case 9:
									//售票处
									offScreen.drawBitmap(MainActivity.ticketbitmap,panX[x],panY[x],null);
									break;
							}
						}
					}
					FacilitytagManager.putClickable_tag("map_"+ scenicid + "_" + n + "_" + i + "_" + j, mClickable_tag);
					// The composite replaces the cached tile, so a later call for the same key
					// draws over these icons.
					BitmapManager.putBitmap("map_" + scenicid+ "_" + n + "_" + i + "_" + j, newBitmap);
				} else {
					jni.DrMapEngineGetChunkData(i, j, n);
				}
			}catch (Exception e){

			}catch(Error e){
				BitmapManager.cleanBitmap();
				FacilitytagManager.cleanClickable_tag();
				System.gc();
			}
		}
		MainActivity.sHandler.sendEmptyMessage(0);
	}

	//获取图片数据后触发的调用事件
	public void setBitmap(int i, int j, int n, byte[] bitmapbyte, int length) {
		try{
			// On an Error the caches are cleared and decoding is retried once; a second Error
			// propagates to the caller.
			BitmapManager.putBitmap("map_" + scenicid + "_" + n + "_" + i + "_" + j, BitmapFactory.decodeByteArray(bitmapbyte,0,length));
		}catch(Error error){
			BitmapManager.cleanBitmap();
			FacilitytagManager.cleanClickable_tag();
			System.gc();
			BitmapManager.putBitmap("map_" + scenicid+ "_" + n + "_" + i + "_" + j, BitmapFactory.decodeByteArray(bitmapbyte,0,length));
		}
		// Any earlier tag set for this key is replaced by an empty one before facility data is
		// requested.
		FacilitytagManager.putClickable_tag("map_"+ scenicid + "_" + n + "_" + i + "_" + j,new Clickable_tag());

		if(showFacility){
			for (int k=0;k<9;k++){
				if(showFacilityflag[k+1]){
					jni.DrMapEngineGetTagInfoListInGrid(i, j, n,k+1);
				}
			}
		}
		MainActivity.sHandler.sendEmptyMessage(0);

	}

	/**
	 * Only the name grid and facility flags are reset; the boundary and showFacility keep their
	 * values.
	 */
	public void recycle(){
		mBitmap = new String[xn][yn];
		showFacilityflag =new boolean[11];
	}

	public String getmBitmap(int i,int j) {
		return mBitmap[i][j];
	}

	public void setCurrentBoundary(int startXg, int startYg, int finishXg,int finishYg) {
		// An unchanged boundary is a no-op, so the change flag is raised only on real movement.
		if(currentstartX!=startXg || currentstartY!=startYg || currentfinishX!=finishXg || currentfinishY!=finishYg){
			currentstartX=startXg;
			currentstartY=startYg;
			currentfinishX=finishXg;
			currentfinishY=finishYg;
			setChangebitmapflag(true);
			Log.d("DGD",currentstartX+":"+currentstartY+":"+currentfinishX+":"+currentfinishY);
		}
	}
	public void setCurrentstartX(int currentstartX) {
		this.currentstartX = currentstartX;
	}
	public int getCurrentstartX() {
		return currentstartX;
	}
	public void setCurrentstartY(int currentstartY) {
		this.currentstartY = currentstartY;
	}
	public int getCurrentstartY() {
		return currentstartY;
	}
	public void setCurrentfinishX(int currentfinishX) {
		this.currentfinishX = currentfinishX;
	}
	public int getCurrentfinishX() {
		return currentfinishX;
	}
	public void setCurrentfinishY(int currentfinishY) {
		this.currentfinishY = currentfinishY;
	}
	public int getCurrentfinishY() {
		return currentfinishY;
	}
	public void setShowFacility(boolean showFacility) {
		// Marks the observable as changed without notifying; the next notifyObservers call
		// delivers it.
		this.showFacility = showFacility;
		setChanged();
	}
	public static boolean isShowFacility() {
		return showFacility;
	}

	public void setShowFacilityflag(int i, boolean showFacilityflag) {
		this.showFacilityflag[i] = showFacilityflag;
	}
	public static boolean getShowFacilityflag(int i) {
		return showFacilityflag[i];
	}
	public static void setChangebitmapflag(boolean changebitmapflag) {
		Imagestate.changebitmapflag = changebitmapflag;
	}

	public static int getnLayers() {
		return nLayers;
	}

	public static int getnminLayers() {
		return nminLayers;
	}

	public void setmapinfo(int nl, int nw, int nh) {
		this.nLayers = nl;
		this.nHeight = nh;
		this.nWidth = nw;
		nminLayers=0;
		// Finds the smallest power-of-two scale covering (xn-1)*256 by (yn-1)*256 pixels; e.g. nw
		// 500, nh 300, xn 5, yn 4: scale 2 gives 1000 by 600, short of 1024 by 768, so scale 4
		// gives nminLayers 2.
		while(((nh*Math.pow(2, nminLayers))<(yn-1)*256) || ((nw*Math.pow(2, nminLayers))<(xn-1)*256)){
			nminLayers++;
		}
		Log.d("DGD", "nLayers:"+nLayers);
		Log.d("DGD", "nWidth:"+nWidth);
		Log.d("DGD", "nHeight:"+nHeight);
		Log.d("DGD", "nminLayers:"+nminLayers);
	}

	public static int getnWidth() {
		return nWidth;
	}

	public static int getnHeight() {
		return nHeight;
	}

	/**
	 * Forces the next changeBitmap to re-request tiles even if cached.
	 */
	public void setIneedyoutochange(boolean isflag) {
		isUseJniGetBitmap=isflag;
	}
}
