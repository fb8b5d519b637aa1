/*
 * Holds one picture URL for a scenic spot id, plus its own show flag that overrides BaseBean's
 * accessors; every method only reads or writes a field.
 */
package com.dalnovio.mapview;

public class ScenicPic extends BaseBean{
	private static final long serialVersionUID = 1L;
	private long sceId;
	private String SPUrl;
	private boolean isShow;
	public long getSceId() {
		return sceId;
	}
	public void setSceId(long sceId) {
		this.sceId = sceId;
	}
	public String getSPUrl() {
		return SPUrl;
	}
	public void setSPUrl(String sPUrl) {
		SPUrl = sPUrl;
	}
	@Override
	public boolean isShow() {
		return isShow;
	}
	@Override
	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
}
