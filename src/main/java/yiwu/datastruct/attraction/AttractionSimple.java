package yiwu.datastruct.attraction;

import java.io.Serializable;

/**
 * 景点列表项。Held by AttractionDetail (nearby attractions), which is cached with
 * ObjectOutputStream, hence Serializable.
 */
public class AttractionSimple implements Serializable {
	private static final long serialVersionUID = 1110280987415786995L;
	private long id;
	// 图片路径
	private String picUrl;
	// 简介
	private String description;

	public long getId() {
		return id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getDescription() {
		return description;
	}

}
