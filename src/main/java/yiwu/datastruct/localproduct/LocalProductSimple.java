package yiwu.datastruct.localproduct;

import java.io.Serializable;

/**
 * 特产列表项。Held by LocalProductShopDetail, which is cached with ObjectOutputStream, hence
 * Serializable.
 */
public class LocalProductSimple implements Serializable {
	private static final long serialVersionUID = 1110280987415787016L;
	private long id;
	private String name;
	// 图片路径
	private String picUrl;
	// 简介
	private String description;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

}
