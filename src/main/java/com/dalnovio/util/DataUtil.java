/*
 * Copies map assets onto external storage and supplies small file and math helpers.
 * loadMapDataFromAssets walks an asset folder recursively, making matching directories with
 * createDirectory and copying files with createFile under SDCARD_PATH plus MAP_PATH;
 * initMapDirectory should run first so storage is known to be mounted and the top folders exist.
 * The other methods are independent: existence checks, reading a text file into a String,
 * great-circle distance and decimal rounding. I/O exceptions are printed rather than thrown.
 */
package com.dalnovio.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class DataUtil {

	/**
	 * getDataDirectory is normally "/data", which gives "/data/data/com.dalnovio.cityguide/files/";
	 * the package name must stay in line with PACKAGE_NAME.
	 */
	public static final String FILE_PATH = "/data"+ Environment.getDataDirectory().getAbsolutePath()+"/"+"com.dalnovio.cityguide/files/";
	
	
	/**
	 * MAP_PATH starts and ends with a slash, so SDCARD_PATH + MAP_PATH + "maps/" forms a full
	 * directory path.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String MAP_PATH = "/gongwan/";
	public static final String MAP_ASSETS_PATH = "maps";
	
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String URL = "url";
	public static final String INFO_NAME = "name";
	public static final String INFO_PATH = "path";
	public static final String INFO_PIC_PATH = "pic_path";
	public static final String ICON = "icon";
	public static final String ITEM = "item";
	
	
	public static final String TRIP_NAME = "name";
	public static final String TRIP_CREATETYPE = "createtype";
	public static final String TRIP_PLAN = "plan";
	public static final String TRIP_DAYS = "days";
	public static final String TRIP_DAY = "day";
	public static final String TRIP_SECTION = "section";
	public static final String TRIP_SCETION_ID = "id";
	public static final String TRIP_SCETION_COMMENT = "comment";
	public static final String TRIP_SCETION_PRICE = "price";
	public static final String TRIP_SCETION_SPEND = "spend";
	public static final String TRIP_SCETION_PICPATH = "picpath";
	public static final String TRIP_SCETION_FAVORITE = "favorite";
	public static final String TRIP_SCETION_TYPE = "type";
	public static final String TRIP_SCETION_LONGITUDE = "longitude";
	public static final String TRIP_SCETION_LATITUDE = "latitude";
	
	public static final String TRIP_SCETION_ITEMTYPE = "itemtype";
	public static final String TRIP_ITEM = "item";

	
	public static final String PACKAGE_NAME = "com.dalnovio.cityguide";
	/**
	 * An entry without a dot is treated as a folder: with filepath "maps" and entry "city" it
	 * creates SDCARD_PATH/gongwan/maps/city/ and recurses on "maps/city", while an entry "a.png"
	 * is copied to SDCARD_PATH/gongwan/maps/a.png. Folders are made before their contents, so each
	 * file's parent exists. An IOException is caught in the call where it happens, ending that
	 * folder's loop while outer folders go on.
	 */
	public static void loadMapDataFromAssets(Context mContext,String filepath){
		try {
			
			String[] files = mContext.getAssets().list(filepath);
			for(int i=0;i<files.length;i++){
				String name = files[i];
				
				if(name.indexOf(".")==-1){
					createDirectory(SDCARD_PATH+MAP_PATH+filepath+"/"+name+"/");
					loadMapDataFromAssets(mContext, filepath+"/"+name);
				}else{
					InputStream inputStream=mContext.getAssets().open(filepath+"/"+name);
					createFile(mContext, SDCARD_PATH+MAP_PATH+filepath+"/"+name,inputStream );
					inputStream.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns false without creating anything when external storage is not mounted.
	 */
	public static boolean initMapDirectory(){
		boolean successed = false;
		if (isSDcardMounted()) {
			createDirectory(SDCARD_PATH+MAP_PATH);
			createDirectory(SDCARD_PATH+MAP_PATH+MAP_ASSETS_PATH+"/");
			successed = true;
		}else
			successed = false;
		
		return successed;
	}
	
	
	/**
	 * A file that already exists is kept unchanged and nothing is read, yet the finally block
	 * still closes input. Bytes are copied in 1024-byte chunks until read returns 0 or less.
	 */
	public static void createFile(Context context,String filepath,InputStream input){
		 FileOutputStream out = null;
		try {
			File file=new File(filepath);
			
			if (file.exists()) {
				return;
			} else {
				Log.i("file path", "-----------file path: " + filepath);
				file.createNewFile();
				out = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int temp = 0;
				while ((temp = input.read(buffer)) > 0) { 
					out.write(buffer, 0, temp);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				input.close();
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}
	
	
	public static void createDirectory(String directory){
		
	    File distFile =  new  File(directory);

	    if(!distFile.exists()){
	    	// mkdirs also creates any missing parent folders.
	    	distFile.mkdirs();
	    	
	    }
	}

	public static boolean isSDcardMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	
	public static boolean isExistResource(){
		File file = new File(ConstantUtil.localResourcePath);
		return file.exists();
	}
	
	public static boolean isExistResource(String path){
		File file = new File(path);
		return file.exists();
	}
	
	
	/**
	 * 方法描述：根据文件的名称获取文件的内容
	 * @param filename
	 * @return String
	 */
	public static String getTextInfo(final Context mContext,final String filename){
		String resultString = null;
		InputStream inputStream;
		try {
			inputStream = Tools.getSdcardInputStream(filename);
			int length = inputStream.available();   
		    byte[] buffer = new byte[length];   
		    inputStream.read(buffer);
		    resultString = new String(buffer,"UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	/**
	 * Haversine formula on a sphere of radius 6371, so the result is in kilometres. Example: two
	 * equator points one degree of longitude apart give a ≈ 7.6e-5, c ≈ 0.01745 and about 111.2
	 * km.
	 */
	public static double getDistance(double lat1, double lat2, double lon1,
			double lon2) {
		double R = 6371; // km
		double d;

		double dLat = (lat2 - lat1) * Math.PI / 180;
		double dLon = (lon2 - lon1) * Math.PI / 180;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1 * Math.PI / 180)
				* Math.cos(lat2 * Math.PI / 180) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		d = R * c;
		return d;
	}
	
	/**
	 * 提供（相对）精确的四舍五入。
	 * @param v 需要四舍五入的数字
	 * @param scale 小数点后保留几位
	 * @return 四舍五入后的结果
	 */
	public static double getRounding(double v,int scale){
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored as slightly less,
		// rounds to 2.67 at scale 2, while the exact 1.25 rounds half up to 1.3 at scale 1.
		BigDecimal b = new BigDecimal(v);
		return b.setScale(scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
