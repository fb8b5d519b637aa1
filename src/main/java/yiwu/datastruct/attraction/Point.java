package yiwu.datastruct.attraction;

import java.io.Serializable;
import java.util.List;

import yiwu.datastruct.CommentMsg;

/**
 * 景点：one attraction inside a scenic area, as listed and as shown on the attraction detail page.
 * It is passed to the map page in an Intent and cached inside PointR and ScenicDetail, hence
 * Serializable.
 */
public class Point implements Serializable {
	private static final long serialVersionUID = 1110280987415787004L;
	private long id;
	private String name;
	// 所属景区
	private long scenicId;
	private String scenicName;
	// 头图路径
	private String image;
	// 简介（HTML）
	private String intro;
	// 主题
	private String theme;
	private String address;
	private String tel;
	// 开放时间、关闭时间
	private String openTime;
	private String endTime;
	// 图片路径，逗号分隔
	private String photos;
	// 全景地址，null 为没有全景
	private String plate;
	private double lat;
	private double lon;
	// 距离（米）
	private double distance;
	// 平均评分
	private double commentAvg;
	// 评论数
	private int commentNums;
	// 信任等级
	private double creditLevel;
	// 门票：1 单独门票, 2 免费
	private int isTicket;
	// 门票价格
	private double ticketPrice;
	// 原价、现价
	private double srcPrice;
	private double price;
	// 1 有三维地图, 0 无
	private int hasMap;
	// 最新评论
	private List<CommentMsg> comments;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getScenicId() {
		return scenicId;
	}

	public String getScenicName() {
		return scenicName;
	}

	public String getImage() {
		return image;
	}

	public String getIntro() {
		return intro;
	}

	public String getTheme() {
		return theme;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPhotos() {
		return photos;
	}

	public String getPlate() {
		return plate;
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

	public double getDistance() {
		return distance;
	}

	public double getCommentAvg() {
		return commentAvg;
	}

	public int getCommentNums() {
		return commentNums;
	}

	public double getCreditLevel() {
		return creditLevel;
	}

	public int getIsTicket() {
		return isTicket;
	}

	public double getTicketPrice() {
		return ticketPrice;
	}

	public double getSrcPrice() {
		return srcPrice;
	}

	public double getPrice() {
		return price;
	}

	public int getHasMap() {
		return hasMap;
	}

	public List<CommentMsg> getComments() {
		return comments;
	}

}
