/*
 * Holds the full detail record of one attraction as a mutable bean. Its fields cover text (name,
 * intro, description, address, phone, hours, traffic, audio script, virtual tour), rating and
 * count figures, map coordinates beside integer x/y positions, and a list of nearby
 * AttractionSimple entries. Every data field is private and is reached only through a plain
 * getter/setter pair that does no checking or conversion. Unset object fields read as null and
 * numeric ones as zero, so callers must handle both.
 */
package yiwu.datastruct.attraction;

import com.dalnovio.mapview.BaseBean;

import java.util.List;

public class AttractionDetail extends BaseBean {
	private static final long serialVersionUID = 1110280987415786994L;
	/**
	 * Primitive long, so an unset id reads as 0 rather than null; it backs the getId/setId
	 * overrides below.
	 */
	private long id;
	private String attName;
	private String intro;
	// 联系电话 /景区电话
	private String tel;
	// 描述
	private String description;
	// 描述 地址
	private String address;
	// 描述 营业时间接口
	private String businessTime;
	// 描述 官方信誉指数
	private double officialCreditIndex;
	// 精选最佳拍照点 评论数
	private int commentCount;
	// 精选最佳拍照点 照片x张 方法二ATTRACTION_MAIN_PIC接口 图片数
	private int picCount;
	// 精选最佳拍照点 景区照片组
	private String picList;
	// 精选最佳拍照点 好评100%（人均090）
	private String favorableRate;
	// 景区地图 景区经经度
	private double attLongitude;
	// 景区地图 景区纬度
	private double attLatitude;
	// 景区地图 景区x
	private int attX;
	// 景区地图 景区y
	private int attY;
	// 方法二ATTRACTION_MAIN_PIC接口 图片地址
	private String attPicUrl;
	// 景区语音解说文字信息
	private String audioMsg;
	// 是否有景区语音解说
	private boolean isVoice;
	// 景区交通信息
	private String trafficInfo;
	// 景区虚拟导游
	private String virtualTour;
	// 景区浏览量
	private int attView;
	/**
	 * Nearby attractions in the short AttractionSimple form; stays null until setNearAttrList is
	 * called.
	 */
	private List<AttractionSimple> nearAttrList;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBusinessTime() {
		return businessTime;
	}

	public void setBusinessTime(String businessTime) {
		this.businessTime = businessTime;
	}

	public double getOfficialCreditIndex() {
		return officialCreditIndex;
	}

	public void setOfficialCreditIndex(double officialCreditIndex) {
		this.officialCreditIndex = officialCreditIndex;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPicCount() {
		return picCount;
	}

	public void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	/**
	 * The double coordinates and the int attX/attY values are stored independently, and nothing
	 * here keeps the two pairs consistent.
	 */
	public double getAttLongitude() {
		return attLongitude;
	}

	public void setAttLongitude(double attLongitude) {
		this.attLongitude = attLongitude;
	}

	public double getAttLatitude() {
		return attLatitude;
	}

	public void setAttLatitude(double attLatitude) {
		this.attLatitude = attLatitude;
	}

	public int getAttX() {
		return attX;
	}

	public void setAttX(int attX) {
		this.attX = attX;
	}

	public int getAttY() {
		return attY;
	}

	public void setAttY(int attY) {
		this.attY = attY;
	}

	public String getAttPicUrl() {
		return attPicUrl;
	}

	public void setAttPicUrl(String attPicUrl) {
		this.attPicUrl = attPicUrl;
	}

	public String getAudioMsg() {
		return audioMsg;
	}

	public void setAudioMsg(String audioMsg) {
		this.audioMsg = audioMsg;
	}

	/**
	 * Under JavaBeans naming this is/set pair exposes the property as voice, not isVoice, so
	 * renaming either method changes how bean-based tools map it.
	 */
	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getAttView() {
		return attView;
	}

	public void setAttView(int attView) {
		this.attView = attView;
	}

	/**
	 * Overrides the accessor declared in BaseBean, so code holding a BaseBean reference reads this
	 * class's own id field.
	 */
	@Override
	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAttName() {
		return attName;
	}

	public void setAttName(String attName) {
		this.attName = attName;
	}

	/**
	 * The photo group is one String, not a list, and is returned exactly as it was set.
	 */
	public String getPicList() {
		return picList;
	}

	public void setPicList(String picList) {
		this.picList = picList;
	}

	/**
	 * Kept as text rather than a number, so sorting or arithmetic on it needs parsing first.
	 */
	public String getFavorableRate() {
		return favorableRate;
	}

	public void setFavorableRate(String favorableRate) {
		this.favorableRate = favorableRate;
	}

	public String getTrafficInfo() {
		return trafficInfo;
	}

	public void setTrafficInfo(String trafficInfo) {
		this.trafficInfo = trafficInfo;
	}

	public String getVirtualTour() {
		return virtualTour;
	}

	public void setVirtualTour(String virtualTour) {
		this.virtualTour = virtualTour;
	}

	public List<AttractionSimple> getNearAttrList() {
		return nearAttrList;
	}

	/**
	 * Stores the caller's list itself without copying, so later changes to that list through
	 * either side are shared.
	 */
	public void setNearAttrList(List<AttractionSimple> nearAttrList) {
		this.nearAttrList = nearAttrList;
	}

}
