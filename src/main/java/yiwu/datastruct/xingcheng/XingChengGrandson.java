/*
 * One itinerary stop, placed by dayIndex and siteIndex: sorting on dayIndex and then siteIndex
 * puts the stops of all days in order, e.g. day 1 stop 2 comes before day 2 stop 1.
 */
package yiwu.datastruct.xingcheng;

import java.io.Serializable;

/**
 * 行程中的一站：第几天的第几站，起止时间，目的地（类型和ID）及花费
 */
public class XingChengGrandson implements Serializable {

	private static final long serialVersionUID = 1110280987415787013L;

	private int dayIndex;// 第几天
	private int siteIndex;// 当天第几站
	private String startTime;
	private String endTime;
	/**
	 * The type decides what desId refers to, so read the two as a pair.
	 */
	private int refDesType;// 目的地类型
	private long desId;// 目的地ID
	private double cost;// 花费
	private String desName;// 目的地名称
	private String image;// 目的地图片

	public int getDayIndex() {
		return dayIndex;
	}
	public int getSiteIndex() {
		return siteIndex;
	}
	public String getStartTime() {
		return startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getRefDesType() {
		return refDesType;
	}
	public long getDesId() {
		return desId;
	}
	public double getCost() {
		return cost;
	}
	public String getDesName() {
		return desName;
	}
	public String getImage() {
		return image;
	}

}
