/*
 * A plain mutable bean for one attraction entry in a list. It holds a name, a description, a
 * picture id and URL, view and comment counts, a voice flag, two coordinate pairs, an id, a
 * creation time, a distance and a weighted score. Nothing is computed here: every value is
 * whatever a caller last set, or the Java default (0, false or null) until then.
 */
package yiwu.datastruct.scenic;

import java.util.Date;

public class AttrListItem {
	/**
	 * The fields have package access, so other classes in yiwu.datastruct.scenic can read and
	 * write them without going through the accessors.
	 */
	String attName;// 名字
	String attDetail;// 详细简述
	int attPic;// 图片
	String attPicUrl;// 图片Url
	int attView;// 景点被看次数
	boolean isVoice;// 是否有语音时YES;
	/**
	 * attX/attY and attLatitude/attLongitude are kept separately, and nothing here converts
	 * between them or keeps them in step.
	 */
	double attX;// 地图x
	double attY;// 地图y
	double attLatitude;// 纬度
	double attLongitude;// 经度
	int commentCount;// 被评论次数
	long id;// id
	Date createTime;
	/**
	 * distance is not derived from the coordinates here; it stays 0.0 until a caller sets it.
	 */
	double distance;// 距离
	int officialCreditIndex;// auddir加权评分

	public String getAttName() {
		return attName;
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	public String getAttDetail() {
		return attDetail;
	}

	public void setAttDetail(String attDetail) {
		this.attDetail = attDetail;
	}

	public int getAttPic() {
		return attPic;
	}

	public void setAttPic(int attPic) {
		this.attPic = attPic;
	}

	public String getAttPicUrl() {
		return attPicUrl;
	}

	public void setAttPicUrl(String attPicUrl) {
		this.attPicUrl = attPicUrl;
	}

	public int getAttView() {
		return attView;
	}

	public void setAttView(int attView) {
		this.attView = attView;
	}

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}

	public double getAttX() {
		return attX;
	}

	public void setAttX(double attX) {
		this.attX = attX;
	}

	public double getAttY() {
		return attY;
	}

	public void setAttY(double attY) {
		this.attY = attY;
	}

	public double getAttLatitude() {
		return attLatitude;
	}

	public void setAttLatitude(double attLatitude) {
		this.attLatitude = attLatitude;
	}

	public double getAttLongitude() {
		return attLongitude;
	}

	public void setAttLongitude(double attLongitude) {
		this.attLongitude = attLongitude;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * Stores the caller's Date object itself, so later changes to that object show through
	 * getCreateTime.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getOfficialCreditIndex() {
		return officialCreditIndex;
	}

	public void setOfficialCreditIndex(int officialCreditIndex) {
		this.officialCreditIndex = officialCreditIndex;
	}

	

}
