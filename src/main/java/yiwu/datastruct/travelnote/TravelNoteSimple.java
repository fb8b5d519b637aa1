/*
 * Carries the list view of a travel note: title, cover, creation time, day count and author. The
 * photos themselves are only in TravelNoteDetail.
 */
package yiwu.datastruct.travelnote;

import java.io.Serializable;

/**
 * 游记列表项。Passed to the play-back screen in an Intent, hence Serializable.
 */
public class TravelNoteSimple implements Serializable {

	/**
	 * Changing it makes copies serialized before the change unreadable.
	 */
	private static final long serialVersionUID = 1110280987415787009L;
	private long id;
	private String title;
	private String image;// 封面图路径
	/**
	 * The pattern is fixed-width with the largest unit first, so comparing two such strings orders
	 * them by time.
	 */
	private String createTime;// 创建时间 yyyy-MM-dd HH:mm:ss
	private int days;// 天数
	private long createUId;// 作者ID
	private String createUIdName;// 作者昵称
	private String createUHeadImage;// 作者头像

	public long getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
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

}
