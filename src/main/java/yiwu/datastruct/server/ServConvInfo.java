/*
 * One convenience facility for the map; only icon can be changed after loading, so a caller can
 * swap in another icon path.
 */
package yiwu.datastruct.server;

import java.io.Serializable;

/**
 * 便民服务设施。Cached inside ServConvInfoR, hence Serializable. The id and coordinates are
 * objects: a facility without a position has null lat/lon.
 */
public class ServConvInfo implements Serializable {

	private static final long serialVersionUID = 1110280987415787006L;
	private Long id;
	private String name;
	private String icon;// 地图图标路径
	/**
	 * Check for null before unboxing: for a facility without a position getLat returns null, and
	 * assigning that to a double throws NullPointerException.
	 */
	private Double lat;
	private Double lon;

	public Long getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Double getLat() {
		return lat;
	}
	public Double getLon() {
		return lon;
	}

}
