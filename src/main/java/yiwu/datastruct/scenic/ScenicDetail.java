/*
 * Holds one scenic area in full as read from the server: descriptive text, position, rating,
 * prices, and the attached lists of points, tickets and latest comments. There are only getters,
 * so every value comes from deserialization and stays as delivered. Every element of the Point,
 * TicketSimple and CommentMsg lists must itself be serializable, or writing the whole object into
 * a Bundle or the cache throws NotSerializableException.
 */
package yiwu.datastruct.scenic;

import java.io.Serializable;
import java.util.List;

import yiwu.datastruct.CommentMsg;
import yiwu.datastruct.TicketSimple;
import yiwu.datastruct.attraction.Point;

/**
 * 景区详情，带景点、门票和最新评论。Passed to the map in a Bundle and cached inside the scenic
 * results, hence Serializable.
 */
public class ScenicDetail implements Serializable {

	/**
	 * Changing this value makes copies cached before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1110280987415787005L;
	private long id;
	private String name;
	private String image;// 头图路径
	private String intro;// 简介
	private String theme;// 主题
	private String traffic;// 交通信息
	private String address;
	private String tel;
	private String openTime;// 开放时间
	private String endTime;// 关闭时间
	/**
	 * Split on commas to get the separate paths, e.g. "a.jpg,b.jpg" gives two images.
	 */
	private String photos;// 图片路径，逗号分隔
	private double lat;
	private double lon;
	private double commentAvg;// 平均评分
	private int commentNums;// 评论数
	private double creditLevel;// 信任等级
	/**
	 * Read together with ticketSrcprice to show a saving, e.g. 80 against an original 100 is 20
	 * off.
	 */
	private double ticketPrice;// 优惠价
	private double ticketSrcprice;// 原价
	/**
	 * An int flag, not a boolean, so test it against 1.
	 */
	private int hasMap;// 1 有三维地图, 0 无
	/**
	 * Null unless the answer filled it, since no setter exists; check before iterating.
	 */
	private List<Point> points;// 景点
	private List<TicketSimple> tickets;// 门票
	private List<CommentMsg> comments;// 最新评论

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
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
	public String getTraffic() {
		return traffic;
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
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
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
	public double getTicketPrice() {
		return ticketPrice;
	}
	public double getTicketSrcprice() {
		return ticketSrcprice;
	}
	public int getHasMap() {
		return hasMap;
	}
	public List<Point> getPoints() {
		return points;
	}
	public List<TicketSimple> getTickets() {
		return tickets;
	}
	public List<CommentMsg> getComments() {
		return comments;
	}

}
