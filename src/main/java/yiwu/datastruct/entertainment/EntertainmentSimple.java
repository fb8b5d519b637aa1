package yiwu.datastruct.entertainment;

/**
 * 娱乐场所列表项。
 */
public class EntertainmentSimple {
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
