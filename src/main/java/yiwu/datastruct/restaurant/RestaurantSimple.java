/*
 * Holds the id, name, picture and short introduction of one restaurant row, read-only through
 * getters.
 */
package yiwu.datastruct.restaurant;

/**
 * 餐馆列表项
 */
public class RestaurantSimple {

	private long id;
	private String name;
	/**
	 * A path or URL to the list picture; null when the restaurant has none.
	 */
	private String picUrl;// 图片
	private String introduction;// 简介

	public long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getIntroduction() {
		return introduction;
	}

}
