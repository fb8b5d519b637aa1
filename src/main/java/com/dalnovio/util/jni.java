/*
 * Declares static native entry points into the map engine; this class loads no library itself,
 * which is done by the static blocks of InitMapEnigne and InitMapsEnigne. The shown callers use
 * them in this order: DrMapEngineInit with a data path, host, prefix and port, then
 * DrAPIMgrGetSceneConfigInfo for a map id, a wait for MyApplication's flag, DrResetCurrentMap with
 * the id as a string, and finally the scene name, size and download progress queries.
 */
package com.dalnovio.util;

//Wrapper for native library

public class jni {

	//创建数据accessor
	/*
	 * @param path
	 * @param nPort  -- 8080调试
	 * /sns_api_web
	 * 
	 */
     public static native  void DrMapEngineInit(String path, String host, String prefix, int nPort);
    
	//获取场景区域
	public static native void DrGetSceneAreaInfoList();
	//建筑获取map文件
	public static native void DrMapEngineGetMapInfo();
	//数据释放
	public static native void DrMapEngineQuit();
	//根据地图ID获取相应数据
	public static native int DrAPIMgrGetSceneConfigInfo(long mapid);

	public static native int DrMapEngineGetTagInfoListInGrid(int gridx, int gridy, int level, int tagType);
	
	public static native int DrMapEngineGetTagInfoList(int left, int top, int right, int buttom, int level, int nFloor);
	
	//根据MyPix像素获取经纬度
	public static native double[] DrMapEngineMappixTolatlng(long x, long y, int level);
	//根据googlePix像素获取myPix
	public static native double[] DrMapEngineGooglePixToMyPix(double x, double y); 
	
	
	//下载地图
	public static native void DrMapEngineStartDownloadMap(String string);
	
	public static native void DrMapEngineStopDownloadMap();
	//获取下载进度
	public static native float DrMapGetDownloadPercent();
	//根据地图编号改变缓存
	public static native void DrResetCurrentMap(String Old_dir);
	
	//读取配置文件
	public static native int ReadConfigInfoByID(String id);
	
	//根据地图ID 获取地图名字
	public static native String GetSceneNameByID(int id);

	/**
	 * InitMapsEnigne stores this result as the MyItemStation map size.
	 */
	public static native int GetSceneMapSizeByID(int mapID);
	
	//Level, Grid_nIndex
	public static native int DrMapEngineGetIndexList(int level,
		                                         int nLeftGridX,int nTopGridY,   
		                                         int nRightGridX,int nBottomGridY);
	
	
	public static native void DrMapEngineSetCacheCount(int maxcount);
	
	public static native int DrMapEngineGetChunkData(int x ,int y ,int level);
}
