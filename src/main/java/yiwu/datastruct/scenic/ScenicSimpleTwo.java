/*
 * A serializable holder for a scenic spot's id, URL and name, with no logic beyond its accessors.
 */
package yiwu.datastruct.scenic;

import java.io.Serializable;

/**
 * @Title: 景点简调
 */
public class ScenicSimpleTwo implements Serializable {

	/**
	 * Changing this value makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 1110280987415786994L;

	private long id;// SceId
	private String sceUrl;
	private String sceName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSceUrl() {
		return sceUrl;
	}

	public void setSceUrl(String sceUrl) {
		this.sceUrl = sceUrl;
	}

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}
}
