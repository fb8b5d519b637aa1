/*
 * Holds a travel note's header fields, the author's id, nickname and head image, and the photo
 * list a detail screen walks through; it has getters only.
 */
package yiwu.datastruct.travelnote;

import java.io.Serializable;
import java.util.List;

/**
 * 游记详情，带全部图片。Passed in Intents and cached inside TravelNoteR, hence Serializable.
 */
public class TravelNoteDetail implements Serializable {

	/**
	 * Changing it stops TravelNoteR copies cached before the change from loading.
	 */
	private static final long serialVersionUID = 1110280987415787010L;
	private long id;
	private String title;
	private String createTime;// 创建时间 yyyy-MM-dd HH:mm:ss
	private int days;// 天数
	private long createUId;// 作者ID
	private String createUIdName;// 作者昵称
	private String createUHeadImage;// 作者头像
	/**
	 * Each ResourceImg must stay Serializable, or writing this object throws
	 * NotSerializableException.
	 */
	private List<ResourceImg> detailList;// 图片

	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getCreateTime() {
		return createTime;
	}
	public int getDays() {
		return days;
	}
	public long getCreateUId() {
		return createUId;
	}
	public String getCreateUIdName() {
		return createUIdName;
	}
	public String getCreateUHeadImage() {
		return createUHeadImage;
	}
	public List<ResourceImg> getDetailList() {
		return detailList;
	}

}
