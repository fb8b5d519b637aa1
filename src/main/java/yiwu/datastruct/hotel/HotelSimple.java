package yiwu.datastruct.hotel;

import java.io.Serializable;

/**
 * 酒店列表项。Hotel2DMap also keeps one as the hotel a map tag was tapped on, filling id and
 * position from the tag, and writes a filtered list with ObjectOutputStream, hence Serializable.
 */
public class HotelSimple implements Serializable {
	private static final long serialVersionUID = 1110280987415787022L;
	private long id;
	private String name;
	// 简称，用于地图
	private String shortName;
	private String address;
	// 图片路径
	private String image;
	// 星级
	private int starLevel;
	// 最低价
	private double lowPrice;
	// 平均评分
	private double commentAvg;
	// 距离（米）
	private double distance;
	private double lat;
	private double lon;
	// 设施，逗号分隔，如 "wifi,park"
	private String hotelFacility;
	// 0 无网络
	private int network;
	// 1 有礼品、1 有抽奖、1 有团购
	private int isGift;
	private int isPrize;
	private int isGroup;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getShortName() {
		return shortName;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public double getLowPrice() {
		return lowPrice;
	}

	public double getCommentAvg() {
		return commentAvg;
	}

	public double getDistance() {
		return distance;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getHotelFacility() {
		return hotelFacility;
	}

	public int getNetwork() {
		return network;
	}

	public int getIsGift() {
		return isGift;
	}

	public int getIsPrize() {
		return isPrize;
	}

	public int getIsGroup() {
		return isGroup;
	}

}
