/*
 * Describes one travel-note photo as delivered by the server. It has no setters, so a copy read
 * back from an Intent or a file holds exactly the values it was written with.
 */
package yiwu.datastruct.travelnote;

import java.io.Serializable;

/**
 * 游记中的一张图片及其拍摄时间、地点和描述。Passed in Intents and saved with
 * ObjectOutputStream, hence Serializable.
 */
public class ResourceImg implements Serializable {

	/**
	 * Changing it makes files written before the change fail to load.
	 */
	private static final long serialVersionUID = 1110280987415787008L;
	private long id;
	private String filePath;// 图片路径，不含主机
	private String description;// 描述
	private String photoTime;// 拍摄时间 yyyy-MM-dd HH:mm:ss，可为空
	private String photoAddress;// 拍摄地点
	private double lat;
	private double lon;

	public long getId() {
		return id;
	}
	public String getFilePath() {
		return filePath;
	}
	public String getDescription() {
		return description;
	}
	public String getPhotoTime() {
		return photoTime;
	}
	public String getPhotoAddress() {
		return photoAddress;
	}
	public double getLat() {
		return lat;
	}
	public double getLon() {
		return lon;
	}

}
