/*
 * A plain data holder for one scenic spot: its name, texts, prices, pictures, map and tile
 * settings, and related lists and counts. The class extends BaseBean and overrides isShow/setShow
 * with a flag of its own. No method computes or validates anything: each getter returns its field
 * as stored and each setter overwrites it. Unset numbers therefore read as 0, unset strings,
 * prices and lists read as null, and no relation between fields is checked.
 */
package com.dalnovio.mapview;

import java.math.BigDecimal;
import java.util.List;

/**
 * The only behaviour added to BaseBean is the pair of overridden show-flag accessors at the end;
 * everything else is independent storage.
 */
public class Scenic extends BaseBean{

	private static final long serialVersionUID = 1L;
	/**
	 * Backs the overridden isShow/setShow below. It defaults to false until setShow is called.
	 */
	private boolean isShow;//是否是显示列表头信息
	/**景点等级*/
	private int sceLevel;
	/**
	 * Defaults to 0.0, so a distance that was never set cannot be told apart from a real distance
	 * of zero. The setter accepts any double, including negative values.
	 */
	private double distance;//据当前景点的距离
	private String intro;//热门点推荐语
	/**
	 * The accessors are isMap() and setMap(), so bean-style tools see this property as "map", not
	 * "isMap".
	 */
	private boolean isMap;//是否下载
	/**
	 * These three lists stay null until set. The setters keep the caller's list object itself, so
	 * later changes the caller makes to that list show up here.
	 */
	private List<ScenicPic> picurllist;//大图列表
	private List<TourLogRemote> tourlogllist;//热门游记
	private List<AttractionRemote> attrList;//景点所属景区
	private boolean isVoice;//是否为语音景点
	/** 景点名称 */
	private String sceName;
	/** 景点简称 */
	private String sceShortName;
	/**
	 * An int kept apart from sceIcoUrl; setting one never updates the other.
	 */
	private int sceIco;
	private String sceIcoUrl;
	/** 景点主图简称 */
	private String scePic;
	/** 景点主图全名 */
	private String scePicUrl;
	/** 景点主图大图地址 */
	private String bigImgUrl;
	/** 景点标签 */
	private String sceTags;
	/** 景点简介 */
	private String sceAbstract;
	/** 景点原价 */
	private BigDecimal scePrice;
	/** 特价价格 */
	private BigDecimal sceRetailPrice;
	/** 景点详细介绍 */
	private String sceDetail;
	/** 景点门票信息 */
	private String sceFee;
	/** 景点交通信息 */
	private String sceTraffic;
	/** 景点周边注意事项 */
	private String sceTips;
	/**
	 * A plain string that has no link to attrList or attrNum; nothing keeps the three consistent.
	 */
	private String sceAttractions;

	/** 景点开园时间 */
	private String sceOpeningTime;
	/** 景点闭园时间 */
	private String sceClosingTime;
	/** 景点中心X */
	private int sceGoogleX;
	/** 景点中心Y */
	private int sceGoogleY;
	/** 景点Spin中心X */
	private int sceGoogleSpinX;
	/** 景点Spin中心Y */
	private int sceGoogleSpinY;
	/** 景点Spin调整x */
	private int sceGoogleSpinZoomX;
	/** 景点Spin调整y */
	private int sceGoogleSpinZoomY;
	/** 景点偏移X */
	private int sce3dx;
	/** 景点偏移Y */
	private int sce3dy;
	/** 3D旋转角度 */
	private int sce3dz;
	/** 景点图适应 */
	private int sceFitValue;
	/** 景点图中心X */
	private int sceGoogleCenterX;
	/** 景点图中心Y */
	private int sceGoogleCenterY;
	/** 景点图包含点 */
	private int sceCount;
	/** 景点地图级别 */
	private int sceMapLevel;
	/** 景点地图下载地址 */
	private String sceMapDownLoadUrl;
	/** 景点初始级别 */
	private int sceInitLevel;
	/** 景点初始化中心X */
	private int sceInitX;
	/** 景点初始化中心Y */
	private int sceInitY;
	/** 景点蓝色图宽度 */
	private int sceCellWidth;
	/** 景点蓝色图高度 */
	private int sceCellHeight;
	/** 景点最大宽度 */
	private int sceMaxWidth;
	/** 景点最大高度 */
	private int sceMaxHeight;
	/** 景点蓝色图最小行 */
	private int sceCellRowMin;
	/** 景点蓝色图最大行 */
	private int sceCellRowMax;
	/** 景点蓝色图最小列 */
	private int sceCellColMin;
	/** 景点蓝色图最大列 */
	private int sceCellColMax;
	/**
	 * Stored separately from attrList, so a nonzero count can sit beside a null or empty list, and
	 * the reverse is also possible.
	 */
	private int attrNum;//景点所属景区数
	/**
	 * Like attrNum, this is independent of tourlogllist's size and only changes through its own
	 * setter.
	 */
	private int tourlogNum;//相关游记数
	/**
	 * Both region ids default to 0 when they were never set.
	 */
	private int proId;//省份ID
	private int cityId;//市级ID
	
	
	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

	
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean isMap() {
		return isMap;
	}

	public void setMap(boolean isMap) {
		this.isMap = isMap;
	}

	/**
	 * Returns the stored reference, or null if setPicurllist was never called, so callers must
	 * check before iterating.
	 */
	public List<ScenicPic> getPicurllist() {
		return picurllist;
	}

	public void setPicurllist(List<ScenicPic> picurllist) {
		this.picurllist = picurllist;
	}

	public List<TourLogRemote> getTourlogllist() {
		return tourlogllist;
	}

	public void setTourlogllist(List<TourLogRemote> tourlogllist) {
		this.tourlogllist = tourlogllist;
	}

	public List<AttractionRemote> getAttrList() {
		return attrList;
	}

	public void setAttrList(List<AttractionRemote> attrList) {
		this.attrList = attrList;
	}

	

	public boolean isVoice() {
		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
	}


	

	public int getSceIco() {
		return sceIco;
	}

	public void setSceIco(int sceIco) {
		this.sceIco = sceIco;
	}

	public String getSceIcoUrl() {
		return sceIcoUrl;
	}

	public void setSceIcoUrl(String sceIcoUrl) {
		this.sceIcoUrl = sceIcoUrl;
	}

	/**
	 * Kept separate from sceInitLevel; the class does not require the initial level to lie within
	 * this level.
	 */
	public int getSceMapLevel() {
		return sceMapLevel;
	}

	public void setSceMapLevel(int sceMapLevel) {
		this.sceMapLevel = sceMapLevel;
	}

	public String getSceMapDownLoadUrl() {
		return sceMapDownLoadUrl;
	}

	public void setSceMapDownLoadUrl(String sceMapDownLoadUrl) {
		this.sceMapDownLoadUrl = sceMapDownLoadUrl;
	}

	public int getSceInitLevel() {
		return sceInitLevel;
	}

	public void setSceInitLevel(int sceInitLevel) {
		this.sceInitLevel = sceInitLevel;
	}

	public int getSceInitX() {
		return sceInitX;
	}

	public void setSceInitX(int sceInitX) {
		this.sceInitX = sceInitX;
	}

	public int getSceInitY() {
		return sceInitY;
	}

	public void setSceInitY(int sceInitY) {
		this.sceInitY = sceInitY;
	}

	/**
	 * The cell size and max width/height are raw ints with no positivity check, so a zero cell
	 * size stays zero.
	 */
	public int getSceCellWidth() {
		return sceCellWidth;
	}

	public void setSceCellWidth(int sceCellWidth) {
		this.sceCellWidth = sceCellWidth;
	}

	public int getSceCellHeight() {
		return sceCellHeight;
	}

	public void setSceCellHeight(int sceCellHeight) {
		this.sceCellHeight = sceCellHeight;
	}

	public int getSceMaxWidth() {
		return sceMaxWidth;
	}

	public void setSceMaxWidth(int sceMaxWidth) {
		this.sceMaxWidth = sceMaxWidth;
	}

	public int getSceMaxHeight() {
		return sceMaxHeight;
	}

	public void setSceMaxHeight(int sceMaxHeight) {
		this.sceMaxHeight = sceMaxHeight;
	}

	/**
	 * The four row and column bounds are set independently, and nothing enforces min <= max.
	 */
	public int getSceCellRowMin() {
		return sceCellRowMin;
	}

	public void setSceCellRowMin(int sceCellRowMin) {
		this.sceCellRowMin = sceCellRowMin;
	}

	public int getSceCellRowMax() {
		return sceCellRowMax;
	}

	public void setSceCellRowMax(int sceCellRowMax) {
		this.sceCellRowMax = sceCellRowMax;
	}

	public int getSceCellColMin() {
		return sceCellColMin;
	}

	public void setSceCellColMin(int sceCellColMin) {
		this.sceCellColMin = sceCellColMin;
	}

	public int getSceCellColMax() {
		return sceCellColMax;
	}

	public void setSceCellColMax(int sceCellColMax) {
		this.sceCellColMax = sceCellColMax;
	}

	/**
	 * These coordinate fields are ints, so fractional positions cannot be stored. Each one
	 * defaults to 0 when unset.
	 */
	public int getSceGoogleX() {
		return sceGoogleX;
	}

	public void setSceGoogleX(int sceGoogleX) {
		this.sceGoogleX = sceGoogleX;
	}

	public int getSceGoogleY() {
		return sceGoogleY;
	}

	public void setSceGoogleY(int sceGoogleY) {
		this.sceGoogleY = sceGoogleY;
	}

	public int getSceGoogleSpinX() {
		return sceGoogleSpinX;
	}

	public void setSceGoogleSpinX(int sceGoogleSpinX) {
		this.sceGoogleSpinX = sceGoogleSpinX;
	}

	public int getSceGoogleSpinY() {
		return sceGoogleSpinY;
	}

	public void setSceGoogleSpinY(int sceGoogleSpinY) {
		this.sceGoogleSpinY = sceGoogleSpinY;
	}

	public int getSceGoogleSpinZoomX() {
		return sceGoogleSpinZoomX;
	}

	public void setSceGoogleSpinZoomX(int sceGoogleSpinZoomX) {
		this.sceGoogleSpinZoomX = sceGoogleSpinZoomX;
	}

	public int getSceGoogleSpinZoomY() {
		return sceGoogleSpinZoomY;
	}

	public void setSceGoogleSpinZoomY(int sceGoogleSpinZoomY) {
		this.sceGoogleSpinZoomY = sceGoogleSpinZoomY;
	}

	/**
	 * The three 3D values are independent ints. sce3dz holds the rotation angle per the field
	 * comment, with no range check.
	 */
	public int getSce3dx() {
		return sce3dx;
	}

	public void setSce3dx(int sce3dx) {
		this.sce3dx = sce3dx;
	}

	public int getSce3dy() {
		return sce3dy;
	}

	public void setSce3dy(int sce3dy) {
		this.sce3dy = sce3dy;
	}

	public int getSce3dz() {
		return sce3dz;
	}

	public void setSce3dz(int sce3dz) {
		this.sce3dz = sce3dz;
	}

	public int getSceFitValue() {
		return sceFitValue;
	}

	public void setSceFitValue(int sceFitValue) {
		this.sceFitValue = sceFitValue;
	}

	public int getSceGoogleCenterX() {
		return sceGoogleCenterX;
	}

	public void setSceGoogleCenterX(int sceGoogleCenterX) {
		this.sceGoogleCenterX = sceGoogleCenterX;
	}

	public int getSceGoogleCenterY() {
		return sceGoogleCenterY;
	}

	public void setSceGoogleCenterY(int sceGoogleCenterY) {
		this.sceGoogleCenterY = sceGoogleCenterY;
	}



	public int getAttrNum() {
		return attrNum;
	}

	public void setAttrNum(int attrNum) {
		this.attrNum = attrNum;
	}

	public int getTourlogNum() {
		return tourlogNum;
	}

	public void setTourlogNum(int tourlogNum) {
		this.tourlogNum = tourlogNum;
	}

	

	public int getSceLevel() {
		return sceLevel;
	}

	public void setSceLevel(int sceLevel) {
		this.sceLevel = sceLevel;
	}

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public String getSceShortName() {
		return sceShortName;
	}

	public void setSceShortName(String sceShortName) {
		this.sceShortName = sceShortName;
	}

	public String getScePic() {
		return scePic;
	}

	public void setScePic(String scePic) {
		this.scePic = scePic;
	}

	public String getScePicUrl() {
		return scePicUrl;
	}

	public void setScePicUrl(String scePicUrl) {
		this.scePicUrl = scePicUrl;
	}

	public String getSceTags() {
		return sceTags;
	}

	public void setSceTags(String sceTags) {
		this.sceTags = sceTags;
	}

	public String getSceAbstract() {
		return sceAbstract;
	}

	public void setSceAbstract(String sceAbstract) {
		this.sceAbstract = sceAbstract;
	}

	/**
	 * Returns null when no price was set, because BigDecimal fields have no zero default. Nothing
	 * compares it with sceRetailPrice.
	 */
	public BigDecimal getScePrice() {
		return scePrice;
	}

	public void setScePrice(BigDecimal scePrice) {
		this.scePrice = scePrice;
	}

	public BigDecimal getSceRetailPrice() {
		return sceRetailPrice;
	}

	public void setSceRetailPrice(BigDecimal sceRetailPrice) {
		this.sceRetailPrice = sceRetailPrice;
	}

	public String getSceDetail() {
		return sceDetail;
	}

	public void setSceDetail(String sceDetail) {
		this.sceDetail = sceDetail;
	}

	public String getSceFee() {
		return sceFee;
	}

	public void setSceFee(String sceFee) {
		this.sceFee = sceFee;
	}

	public String getSceTips() {
		return sceTips;
	}

	public void setSceTips(String sceTips) {
		this.sceTips = sceTips;
	}

	public String getSceAttractions() {
		return sceAttractions;
	}

	public void setSceAttractions(String sceAttractions) {
		this.sceAttractions = sceAttractions;
	}

	public String getSceTraffic() {
		return sceTraffic;
	}

	public void setSceTraffic(String sceTraffic) {
		this.sceTraffic = sceTraffic;
	}

	/**
	 * Opening and closing times are kept as unparsed strings, so any format, or null, passes
	 * through unchanged.
	 */
	public String getSceOpeningTime() {
		return sceOpeningTime;
	}

	public void setSceOpeningTime(String sceOpeningTime) {
		this.sceOpeningTime = sceOpeningTime;
	}

	public String getSceClosingTime() {
		return sceClosingTime;
	}

	public void setSceClosingTime(String sceClosingTime) {
		this.sceClosingTime = sceClosingTime;
	}

	/**
	 * Stored as given and not derived from any list held here.
	 */
	public int getSceCount() {
		return sceCount;
	}

	public void setSceCount(int sceCount) {
		this.sceCount = sceCount;
	}

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
	
	/**
	 * Reads this class's own flag, not any state in BaseBean, because the setter below writes only
	 * this field.
	 */
	@Override
	public boolean isShow() {
		return isShow;
	}

	@Override
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
