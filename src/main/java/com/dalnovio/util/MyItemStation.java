/*
 * Plain holder for one map entry: id, name, size, type, image and download progress.
 * InitMapsEnigne fills every field except the image, with type 3 and progress as the engine's
 * download value times 100, truncated, and hands the object to a Handler as the message object.
 */
package com.dalnovio.util;

import android.graphics.Bitmap;

/***
 * 保存下载地图的信息
 * 
 * 每个地图的编号 id，名字，大小，地图的图片，地图的类型，下载进度
 * 
 */
public class MyItemStation {

	// 地图编号
	private long sceId;
	// 地图名字
	private String sceName;
	// 地图的大小
	private int mapSize;
	// 地图的类型
	private int statype;
	// 图片
	private Bitmap img;

	// 进度
	private int pro;

	public void setSceId(long sceId) {
		this.sceId = sceId;
	}

	public long getSceId() {
		return sceId;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public String getSceName() {
		return sceName;
	}

	public void setMapSize(int mapSize) {
		this.mapSize = mapSize;
	}

	public int getMapSize() {
		return mapSize;
	}

	public void setStatype(int statype) {
		this.statype = statype;
	}

	public int getStatype() {
		return statype;
	}

	public void setImg(Bitmap img) {
		this.img = img;
	}

	public Bitmap getImg() {
		return img;
	}
	
	public void setPro(int pro) {
		this.pro = pro;
	}

	public int getPro() {
		return pro;
	}


}
