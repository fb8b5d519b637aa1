/*
 * Holds one comment record: what it relates to, who wrote it, what it says, any reply and the
 * member replied to, the author's avatar and signature, and the author's activity counts.
 * AttractionRemote carries these records in its commentList. Every accessor stores or returns its
 * field as given, with no checks.
 */
package com.dalnovio.mapview;

public class CommentRemote extends BaseBean {
	private static final long serialVersionUID = 2531044040675767122L;
	private long relId;//ID 或关联ID
	/**
	 * Any int is accepted; a value outside the listed codes is stored unchanged.
	 */
	private int comType;//评论类型 1游记/微游记 2语音/文字  3中介点推荐
	private long comMemId;//评论人ID
	private String comMemName;//评论人姓名
	private String comContent;//评论内容
	/**
	 * Stays 0 when the comment is not a reply, and getComReply returns null until a reply is set.
	 */
	private long comRepMemId;//被回复的评论人ID
	private String comRepMemName;//被回复的评论人姓名
	private String comReply;//回复内容
	/**
	 * Separate from comMemId and comMemName; setting one pair leaves the other as it was, so
	 * readers must know which pair their source fills.
	 */
	private long memId;//评论人id
	private String memName;//评论人姓名
	/**
	 * Stored as given; nothing here checks that it is a URL.
	 */
	private String memPic;//评论人头像url
	private String memSignature;//用户上传头像留下的签名
	
	/**
	 * These four counts start at 0 and are not computed here from any list.
	 */
	private int memMicroTourCount;//微游记数
	private int memTourLogCount;//游记数
	private int memAttentionsCount;//关注数
	private int memFansCount;//粉丝数
	private int realcount;//是否扩展字段
	
	public long getRelId() {
		return relId;
	}
	public void setRelId(long relId) {
		this.relId = relId;
	}
	public int getComType() {
		return comType;
	}
	public void setComType(int comType) {
		this.comType = comType;
	}
	public long getComMemId() {
		return comMemId;
	}
	public void setComMemId(long comMemId) {
		this.comMemId = comMemId;
	}
	public String getComMemName() {
		return comMemName;
	}
	public void setComMemName(String comMemName) {
		this.comMemName = comMemName;
	}
	public String getComContent() {
		return comContent;
	}
	public void setComContent(String comContent) {
		this.comContent = comContent;
	}
	public long getComRepMemId() {
		return comRepMemId;
	}
	public void setComRepMemId(long comRepMemId) {
		this.comRepMemId = comRepMemId;
	}
	public String getComRepMemName() {
		return comRepMemName;
	}
	public void setComRepMemName(String comRepMemName) {
		this.comRepMemName = comRepMemName;
	}
	public String getComReply() {
		return comReply;
	}
	public void setComReply(String comReply) {
		this.comReply = comReply;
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
	public String getMemPic() {
		return memPic;
	}
	public void setMemPic(String memPic) {
		this.memPic = memPic;
	}
	public String getMemSignature() {
		return memSignature;
	}
	public void setMemSignature(String memSignature) {
		this.memSignature = memSignature;
	}
	public int getMemMicroTourCount() {
		return memMicroTourCount;
	}
	public void setMemMicroTourCount(int memMicroTourCount) {
		this.memMicroTourCount = memMicroTourCount;
	}
	public int getMemTourLogCount() {
		return memTourLogCount;
	}
	public void setMemTourLogCount(int memTourLogCount) {
		this.memTourLogCount = memTourLogCount;
	}
	public int getMemAttentionsCount() {
		return memAttentionsCount;
	}
	public void setMemAttentionsCount(int memAttentionsCount) {
		this.memAttentionsCount = memAttentionsCount;
	}
	public int getMemFansCount() {
		return memFansCount;
	}
	public void setMemFansCount(int memFansCount) {
		this.memFansCount = memFansCount;
	}
	public int getRealcount() {
		return realcount;
	}
	public void setRealcount(int realcount) {
		this.realcount = realcount;
	}
}
