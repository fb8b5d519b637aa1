/*
 * Carries one attraction's data: its name, its texts, two kinds of position (BigDecimal X/Y and
 * string longitude/latitude), picture and media URLs, and nested lists of its comments and
 * pictures. The class does no checking or conversion: each setter stores its argument and each
 * getter returns the stored value. Numbers held as strings, such as the radius, therefore stay
 * unparsed here and callers must parse them. The list getters hand back the stored list object
 * itself, so a caller that adds to it changes this bean's content.
 */
package com.dalnovio.mapview;

import java.math.BigDecimal;
import java.util.List;

public class AttractionRemote extends BaseBean{
	
	private static final long serialVersionUID = -3750644333063379372L;
	
	private long sceId; //景区Id
	private String attName; //景区名称
	private String attDetail; //景区详细介绍
	private BigDecimal attX;//景区X坐标
	private BigDecimal attY;//景区Y坐标
	
	private String attRadius;//景点半径
	private String attLongitude;//景点经度
	private String attLatitude;//景点纬度
	private String attAbbreviation;//景点简介
	private int attView;//景点类别
	
	private String attPic;//景区缩略图
	private String attBigPic;//景区大图
	private String attPicUrl;
	private String attBigPicUrl;
	private String flashUrl;
	private String jsUrl;
	/**
	 * Kept as an int rather than a boolean; this class gives no meaning to its values and stores
	 * whatever the setter receives.
	 */
	private int is360;
	
	private List<CommentRemote> commentList;//评论列表
	/**
	 * Stored separately from commentList and never derived from its size, so the two can disagree
	 * when only one is set.
	 */
	private int comment_total;//评论总数
	private int pic_count;//图片总数
	
	private int comment_count;//游记评论总数
	
	/**
	 * Each element carries its own attId and large-picture URL; nothing here ties that attId to
	 * sceId.
	 */
	private List<AttractionPic> picurllist;

	private String intro;
	/**
	 * 是否语音讲解
	 */
	private boolean isVoice;
	
	public int getIs360() {
		return is360;
	}
	public void setIs360(int is360) {
		this.is360 = is360;
	}
	public String getJsUrl() {
		return jsUrl;
	}
	public void setJsUrl(String jsUrl) {
		this.jsUrl = jsUrl;
	}
	public String getFlashUrl() {
		return flashUrl;
	}
	public void setFlashUrl(String flashUrl) {
		this.flashUrl = flashUrl;
	}
	
	public String getAttBigPicUrl() {
		return attBigPicUrl;
	}
	public void setAttBigPicUrl(String attBigPicUrl) {
		this.attBigPicUrl = attBigPicUrl;
	}
	public BigDecimal getAttX() {
		return attX;
	}
	public void setAttX(BigDecimal attX) {
		this.attX = attX;
	}
	public BigDecimal getAttY() {
		return attY;
	}
	public void setAttY(BigDecimal attY) {
		this.attY = attY;
	}
	public String getAttPic() {
		return attPic;
	}
	public void setAttPic(String attPic) {
		this.attPic = attPic;
	}
	public String getAttBigPic() {
		return attBigPic;
	}
	public void setAttBigPic(String attBigPic) {
		this.attBigPic = attBigPic;
	}
	public List<CommentRemote> getCommentList() {
		return commentList;
	}
	public void setCommentList(List<CommentRemote> commentList) {
		this.commentList = commentList;
	}
	public int getComment_total() {
		return comment_total;
	}
	public void setComment_total(int commentTotal) {
		comment_total = commentTotal;
	}
	public String getAttPicUrl() {
		return attPicUrl;
	}
	public void setAttPicUrl(String attPicUrl) {
		this.attPicUrl = attPicUrl;
	}
	public int getPic_count() {
		return pic_count;
	}
	public void setPic_count(int picCount) {
		pic_count = picCount;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int commentCount) {
		comment_count = commentCount;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public List<AttractionPic> getPicurllist() {
		return picurllist;
	}
	public void setPicurllist(List<AttractionPic> picurllist) {
		this.picurllist = picurllist;
	}
	
	 /**
	  * Named isVoice/setVoice, so JavaBeans tools see this property as "voice".
	  */
	 public boolean isVoice() {
	  return isVoice; 
	 }
	 public void setVoice(boolean isVoice) { 
	  this.isVoice = isVoice; 
	 }
	public long getSceId() {
		return sceId;
	}
	/**
	 * Takes a boxed Long and unboxes it into the primitive field, so passing null throws
	 * NullPointerException, while the getter returns a primitive long.
	 */
	public void setSceId(Long sceId) {
		this.sceId = sceId;
	}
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
	public String getAttRadius() {
		return attRadius;
	}
	public void setAttRadius(String attRadius) {
		this.attRadius = attRadius;
	}
	public String getAttLongitude() {
		return attLongitude;
	}
	public void setAttLongitude(String attLongitude) {
		this.attLongitude = attLongitude;
	}
	public String getAttLatitude() {
		return attLatitude;
	}
	public void setAttLatitude(String attLatitude) {
		this.attLatitude = attLatitude;
	}
	public String getAttAbbreviation() {
		return attAbbreviation;
	}
	public void setAttAbbreviation(String attAbbreviation) {
		this.attAbbreviation = attAbbreviation;
	}
	public int getAttView() {
		return attView;
	}
	public void setAttView(int attView) {
		this.attView = attView;
	}
	
	
}
