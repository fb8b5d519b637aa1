/*
 * Carries one remote record as plain properties: memPic, memId and memName, a sceId, and the
 * tl-prefixed title, photo, descript, content, comment count, view and class, each with a getter
 * and setter and no other logic.
 */
package com.dalnovio.mapview;

public class TourLogRemote extends BaseBean {

	private static final long serialVersionUID = 1L;
	private String memPic;
	private long memId;
	private String memName;
	private long sceId;
	private String tlTitle;
	private String tlPhoto;
	private String tlDescript;
	private String tlContent;
	/**
	 * Numeric fields start at 0 and string fields at null until their setter runs, so a partly
	 * filled record reads as zero counts and null text.
	 */
	private int tlCommentCount;
	private int tlView;
	private String tlClass;
	public String getMemPic() {
		return memPic;
	}
	public void setMemPic(String memPic) {
		this.memPic = memPic;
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
	public String getTlTitle() {
		return tlTitle;
	}
	public void setTlTitle(String tlTitle) {
		this.tlTitle = tlTitle;
	}
	public String getTlPhoto() {
		return tlPhoto;
	}
	public void setTlPhoto(String tlPhoto) {
		this.tlPhoto = tlPhoto;
	}
	public String getTlDescript() {
		return tlDescript;
	}
	public void setTlDescript(String tlDescript) {
		this.tlDescript = tlDescript;
	}
	public String getTlContent() {
		return tlContent;
	}
	public void setTlContent(String tlContent) {
		this.tlContent = tlContent;
	}
	public int getTlCommentCount() {
		return tlCommentCount;
	}
	public void setTlCommentCount(int tlCommentCount) {
		this.tlCommentCount = tlCommentCount;
	}
	public int getTlView() {
		return tlView;
	}
	public void setTlView(int tlView) {
		this.tlView = tlView;
	}
	public String getTlClass() {
		return tlClass;
	}
	public void setTlClass(String tlClass) {
		this.tlClass = tlClass;
	}
	
}
