package yiwu.datastruct;

/**
 * One row of the "not to be missed" lists (必游景点, 必吃美食, 必购特产, 必玩场所). It is filled by hand
 * from attractions, restaurants, products, entertainments, scenic areas or providers, and
 * ListAdapterMust shows it.
 */
public class BaseBeanTwo {
	private long id;
	private String name;
	// 图片路径
	private String picUrl;
	// 简介
	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
