/*
 * One row of an itinerary list, filled from the server answer. It has getters only, so its values
 * stay as delivered while cached.
 */
package yiwu.datastruct.xingcheng;

import java.io.Serializable;

/**
 * 行程列表项。Cached inside XingChengR, hence Serializable.
 */
public class XingChengSimple implements Serializable {

	/**
	 * Changing it makes older caches unreadable.
	 */
	private static final long serialVersionUID = 1110280987415787011L;
	private long id;
	private String name;
	private String intro;// 简介
	private String image;
	private int dayNum;// 天数
	private int views;// 浏览数
	private int starLevel;// 星级
	/**
	 * Fixed-width with the largest unit first, so string comparison orders entries by time.
	 */
	private String createTime;// yyyy-MM-dd HH:mm:ss

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIntro() {
		return intro;
	}
	public String getImage() {
		return image;
	}
	public int getDayNum() {
		return dayNum;
	}
	public int getViews() {
		return views;
	}
	public int getStarLevel() {
		return starLevel;
	}
	public String getCreateTime() {
		return createTime;
	}

}
