package yiwu.datastruct.hotel;

import java.io.Serializable;
import java.util.List;

import yiwu.datastruct.CommentMsg;

/**
 * 酒店详情，带房型和最新评论。Passed to the hotel map in an Intent and cached inside HotelR, hence
 * Serializable.
 */
public class HotelDetail implements Serializable {
	private static final long serialVersionUID = 1110280987415787009L;
	private long id;
	private String name;
	// 一句话简介
	private String oneWord;
	// 简介（HTML）
	private String intro;
	private String address;
	private String tel;
	// 头图路径
	private String image;
	// 图片路径，逗号分隔
	private String photos;
	// 开业时间、装修时间，如 "2008-05-01"
	private String openTime;
	private String decoTime;
	// 设施，逗号分隔，如 "wifi,park"
	private String hotelFacility;
	// 星级
	private int starLevel;
	// 最低价
	private double lowPrice;
	private double lat;
	private double lon;
	// 平均评分
	private double commentAvg;
	// 评论数
	private int commentNum;
	// 信任等级
	private double creditLevel;
	// 房型
	private List<FangXing> rooms;
	// 最新评论
	private List<CommentMsg> comments;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOneWord() {
		return oneWord;
	}

	public String getIntro() {
		return intro;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getImage() {
		return image;
	}

	public String getPhotos() {
		return photos;
	}

	public String getOpenTime() {
		return openTime;
	}

	public String getDecoTime() {
		return decoTime;
	}

	public String getHotelFacility() {
		return hotelFacility;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public double getLowPrice() {
		return lowPrice;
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

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * The same count as getCommentNum; the comment page asks for it under this name.
	 */
	public int getCommentNums() {
		return commentNum;
	}

	public double getCreditLevel() {
		return creditLevel;
	}

	public List<FangXing> getRooms() {
		return rooms;
	}

	public List<CommentMsg> getComments() {
		return comments;
	}

}
