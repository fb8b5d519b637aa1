package yiwu.datastruct.goods;

import java.io.Serializable;

/**
 * 商品（特产）。Travels to the order page inside OrderData and is cached inside GoodsInfoR, hence
 * Serializable.
 */
public class GoodsInfo implements Serializable {
	private static final long serialVersionUID = 1110280987415787008L;
	/**
	 * An int: LpDetailActivity and MeiShiWriteOrder read their "id" extra with getInt.
	 */
	private int id;
	private String name;
	// 一句话简介
	private String oneWord;
	// 介绍（HTML）
	private String intro;
	// 图片路径
	private String image;
	// 商品类型
	private long typeId;
	/**
	 * 商家。An int for the same reason as id: LPShopDetailActivity reads "id" with getInt.
	 */
	private int providerId;
	private String providerName;
	// 商家地址
	private String address;
	// 售价、市场价
	private double sellPrice;
	private double marketPrice;
	// 已售数量
	private int sellnums;
	// 评论数、平均评分
	private int commentNum;
	private double commentAvg;

	public int getId() {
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

	public String getImage() {
		return image;
	}

	public long getTypeId() {
		return typeId;
	}

	public int getProviderId() {
		return providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getAddress() {
		return address;
	}

	public double getSellPrice() {
		return sellPrice;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public int getSellnums() {
		return sellnums;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public double getCommentAvg() {
		return commentAvg;
	}

}
