/*
 * Holds one picture record of an attraction, pairing a large-picture URL with the attraction id,
 * an SPUrl int, an SPUrlpath string and a shown flag; AttractionRemote keeps a list of these in
 * picurllist.
 */
package com.dalnovio.mapview;

public class AttractionPic extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	private String attBigPicUrl;
	private long attId;
	private int SPUrl;
	private String SPUrlpath;
	
	 /**
	  * 所属景区是否已显示在地图中间
	  */
	 private boolean isShow;
	public String getAttBigPicUrl() {
		return attBigPicUrl;
	}
	public void setAttBigPicUrl(String attBigPicUrl) {
		this.attBigPicUrl = attBigPicUrl;
	}
	public long getAttId() {
		return attId;
	}
	public void setAttId(long attId) {
		this.attId = attId;
	}
	public int getSPUrl() {
		return SPUrl;
	}
	public void setSPUrl(int sPUrl) {
		SPUrl = sPUrl;
	}
	public String getSPUrlpath() {
		return SPUrlpath;
	}
	public void setSPUrlpath(String sPUrlpath) {
		SPUrlpath = sPUrlpath;
	}

	 /**
	  * Overrides the BaseBean accessor so the flag is read from this class's own isShow field.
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
