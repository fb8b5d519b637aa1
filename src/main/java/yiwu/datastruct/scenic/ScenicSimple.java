/*
 * Holds one row of a scenic-area list as read from the server. Only views has a setter, so the
 * shown count can change locally without fetching the item again.
 */
package yiwu.datastruct.scenic;

import java.io.Serializable;

/**
 * 景区列表项。Passed to the map as its centre point in an Intent, hence Serializable. Two items
 * of one area are equal, so that the lists drop an area a page brings again.
 */
public class ScenicSimple implements Serializable {

	/**
	 * Changing it makes copies serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1110280987415787004L;
	private long id;
	private String name;
	private String image;// 图片路径，不含主机
	private String oneWord;// 一句话介绍
	private String address;
	private int levels;// 景区等级（几A）
	private double commentAvg;// 平均评分
	/**
	 * In metres, so 1500 shows as 1.5 km once divided by 1000.
	 */
	private double distance;// 距离（米）
	private double ticketPrice;// 门票价
	private int views;// 点赞数
	private int network;// 0 无网络
	private int carportNum;// 车位数
	private String carportCost;// 停车费，null 为未设置
	private double lat;
	private double lon;

	public long getId() {
		return id;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}
	public String getName() {
		return name;
	}
	public String getImage() {
		return image;
	}
	public String getOneWord() {
		return oneWord;
	}
	public String getAddress() {
		return address;
	}
	public int getLevels() {
		return levels;
	}
	public double getCommentAvg() {
		return commentAvg;
	}
	public double getDistance() {
		return distance;
	}
	public double getTicketPrice() {
		return ticketPrice;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	public int getNetwork() {
		return network;
	}
	public int getCarportNum() {
		return carportNum;
	}
	public String getCarportCost() {
		return carportCost;
	}

	/**
	 * Compares id alone: two items with id 7 are equal even when name or views differ, which lets
	 * a list's contains or remove match an area that came from another page.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof ScenicSimple && ((ScenicSimple) o).id == id;
	}

	/**
	 * Folds the 64-bit id into 32 bits the way Long.hashCode does, so equal ids always give equal
	 * hashes; e.g. id 4294967297 is 0x100000001, XOR with 1 gives 0x100000000, and the int cast
	 * keeps the low 32 bits, 0.
	 */
	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}
}
