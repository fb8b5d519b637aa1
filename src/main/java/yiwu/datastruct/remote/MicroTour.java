/*
 * Remote record for one posted item: its author, scenic spot, location, media link and size, text,
 * counters and refresh time. Nearly all accessors store and return fields unchanged. The avatar is
 * the exception and has two getters: getMemFace converts the stored value for display, and
 * getOriginalMemFace returns it as stored. Code that copies or re-sends the avatar should
 * therefore use getOriginalMemFace.
 */
package yiwu.datastruct.remote;

import android.text.TextUtils;

import com.dalnovio.mapview.BaseBean;
import com.dalnovio.util.DataPreload;

import java.math.BigDecimal;

public class MicroTour extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String addressStr;// 具体学校楼或者招聘地点描述
	private String addressLines;// 手写地点
	/**
	 * Stored as a plain int; values other than 0 and 1 are kept without any check.
	 */
	private int atDay;// 0:不同天 1:同天
	private String sceName;// 招聘景区名
	private String sceShortname;// 景区简称
	private String mtClient;// 发送的源客户端
	/**
	 * Width and height are stored as supplied; nothing here checks them against mtLink.
	 */
	private int mtLinkW;// 图片宽度
	private int mtLinkH;// 图片高度
	private int memSex;// 性别 0：女 1：男 -1：未设置
	private String memFace;// 头像
	private long memId;
	private String memName;
	private long sceId;
	/**
	 * BigDecimal coordinates stay null until set, unlike the primitive fields, which default to 0.
	 */
	private BigDecimal longitude;
	private BigDecimal latitude;
	private int mtType;
	private String mtContent;
	private int commentCount;
	private String mtLink;// 图或者视频地址
	private int mtView;
	private String mtImgLink;
	private String mtName;
	private String refreshTime;// 刷新时间
	

	public String getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(String refreshTime) {
		this.refreshTime = refreshTime;
	}

	public String getMtName() {
		return mtName;
	}

	public void setMtName(String mtName) {
		this.mtName = mtName;
	}

	public String getAddressLines() {
		return addressLines;
	}

	public void setAddressLines(String addressLines) {
		this.addressLines = addressLines;
	}

	public String getAddressStr() {
		return addressStr;
	}

	public void setAddressStr(String addressStr) {
		this.addressStr = addressStr;
	}

	public int getAtDay() {
		return atDay;
	}

	public void setAtDay(int atDay) {
		this.atDay = atDay;
	}

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public String getSceShortname() {
		return sceShortname;
	}

	public void setSceShortname(String sceShortname) {
		this.sceShortname = sceShortname;
	}

	public int getMtLinkW() {
		return mtLinkW;
	}

	public void setMtLinkW(int mtLinkW) {
		this.mtLinkW = mtLinkW;
	}

	public int getMtLinkH() {
		return mtLinkH;
	}

	public void setMtLinkH(int mtLinkH) {
		this.mtLinkH = mtLinkH;
	}

	public String getMtClient() {
		return mtClient;
	}

	public void setMtClient(String mtClient) {
		this.mtClient = mtClient;
	}

	public int getMemSex() {
		return memSex;
	}

	public void setMemSex(int memSex) {
		this.memSex = memSex;
	}

	public String getMemFace() {
		// A null or empty memFace comes back unchanged. Otherwise DataPreload.getRemoteUrl is
		// called with 160, 160 and 70 on each call, so the result is recomputed each time rather
		// than cached. Passing the result back to setMemFace would run an already converted value
		// through the conversion a second time.
		String result = memFace;
		if ( !TextUtils.isEmpty(memFace) ) {
			result = DataPreload.getRemoteUrl(memFace, 160, 160, 70);
		}
		return result;
	}
	
	/**
	 * Returns memFace exactly as set, including null or empty, for callers that need the
	 * unconverted value.
	 */
	public String getOriginalMemFace() {
		return memFace;
	}

	public void setMemFace(String memFace) {
		this.memFace = memFace;
	}

	public long getMemId() {
		return memId;
	}

	public void setMemId(long memId) {
		this.memId = memId;
	}

	public String getMemName() {
		return memName;
	}

	public void setMemName(String memName) {
		this.memName = memName;
	}

	public long getSceId() {
		return sceId;
	}

	public void setSceId(long sceId) {
		this.sceId = sceId;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}

	public void setLongitude(BigDecimal longitude) {
		this.longitude = longitude;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public void setLatitude(BigDecimal latitude) {
		this.latitude = latitude;
	}

	/**
	 * 0：语音 1:图文 2：视频
	 */
	public int getMtType() {
		return mtType;
	}

	/**
	 * Any integer is stored unchanged, including values outside the three listed above.
	 */
	public void setMtType(int mtType) {
		this.mtType = mtType;
	}

	public String getMtContent() {
		return mtContent;
	}

	public void setMtContent(String mtContent) {
		this.mtContent = mtContent;
	}

	public String getMtLink() {
		return mtLink;
	}

	public void setMtLink(String mtLink) {
		this.mtLink = mtLink;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getMtView() {
		return mtView;
	}

	public void setMtView(int mtView) {
		this.mtView = mtView;
	}

	public String getMtImgLink() {
		return mtImgLink;
	}

	public void setMtImgLink(String mtImgLink) {
		this.mtImgLink = mtImgLink;
	}
}
