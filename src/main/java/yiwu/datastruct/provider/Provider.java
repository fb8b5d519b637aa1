/*
 * Describes one provider as both the list and the detail screens use it: identity and contacts,
 * pictures, position and distance, prices, rating, credit level, network and parking facts, extra
 * attributes and latest comments. Only the id has a setter; every other value stays as received.
 */
package yiwu.datastruct.provider;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import yiwu.datastruct.CommentMsg;

/**
 * 商家（餐馆、娱乐场所、特产店）。Cached inside ProviderR and passed to the map in an Intent,
 * hence Serializable.
 */
public class Provider implements Serializable {

	/**
	 * Fixed version number, so cached ProviderR copies and Intent extras read back into this
	 * class.
	 */
	private static final long serialVersionUID = 1110280987415787000L;
	/**
	 * An int id, while typeId is a long.
	 */
	private int id;
	private long typeId;// 商家类型
	private String name;
	private String address;
	private String tel;
	private String phone;
	private String description;
	private String logoImage;// 列表小图
	private String shopImage;// 店面图
	/**
	 * One string holds every path: "a.jpg,b.jpg" splits on the comma into two pictures.
	 */
	private String photos;// 图片路径，逗号分隔
	/**
	 * Position kept as doubles, which the map code reads to place the marker.
	 */
	private double lat;
	private double lon;
	/**
	 * A double, unlike the int distance in MemInfoSimple.
	 */
	private double distance;// 距离（米）
	private double avgCost;// 人均消费
	private double commentAvg;// 平均评分
	private int commentNum;// 评论数
	private double creditLevel;// 信任等级
	/**
	 * Only 0 has a stated meaning; any other value counts as having a network.
	 */
	private int network;// 0 无网络
	private int carportNum;// 车位数
	/**
	 * A String, so "free" and numeric fees alike can be shown; null tells the screen to show
	 * nothing.
	 */
	private String carportCost;// 停车费，null 为未设置
	/**
	 * Each map is one attribute read by its keys; both the list and the maps are returned as the
	 * same objects.
	 */
	private List<Map<String, String>> extendValueList;// 扩展属性（营业时间、停车、网络等）
	private List<CommentMsg> comments;// 最新评论

	public int getId() {
		return id;
	}
	/**
	 * The only setter, so a provider can be given an id after it was built.
	 */
	public void setId(int id) {
		this.id = id;
	}
	public long getTypeId() {
		return typeId;
	}
	public String getName() {
		return name;
	}
	public String getAddress() {
		return address;
	}
	public String getTel() {
		return tel;
	}
	public String getPhone() {
		return phone;
	}
	public String getDescription() {
		return description;
	}
	public String getLogoImage() {
		return logoImage;
	}
	public String getShopImage() {
		return shopImage;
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
	public double getDistance() {
		return distance;
	}
	public double getAvgCost() {
		return avgCost;
	}
	public double getCommentAvg() {
		return commentAvg;
	}
	public int getCommentNum() {
		return commentNum;
	}
	/**
	 * Same value as getCommentNum.
	 */
	public int getCommentNums() {
		return commentNum;
	}
	public double getCreditLevel() {
		return creditLevel;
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
	public List<Map<String, String>> getExtendValueList() {
		return extendValueList;
	}
	public List<CommentMsg> getComments() {
		return comments;
	}

}
