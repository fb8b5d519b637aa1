/*
 * Serializable holder for one comment listing: the average score, the comment count, the list of
 * CommentMsg entries, and integer codes and ids for the seller, object and provider the comments
 * belong to. Values are only stored and returned, so nothing here keeps commentNums equal to the
 * list size or commentAvg in step with the entries.
 */
package yiwu.datastruct.my;

import java.io.Serializable;
import java.util.List;

import yiwu.datastruct.CommentMsg;

public class MyBeanTwo implements Serializable {

	/**
	 * Fixed stream version; keeping it unchanged lets previously serialized instances still be
	 * read back after fields are added.
	 */
	private static final long serialVersionUID = 5866824515434618759L;
	private int commListType;
	private double commentAvg;
	private int commentNums;
	/**
	 * Kept by reference and null until set, so later changes the caller makes to the list show
	 * through getComments.
	 */
	private List<CommentMsg> comments;
	private int sellerType;
	private int objectType;
	private long providerTypeId;
	private long subId;
	public int getCommListType() {
		return commListType;
	}
	public void setCommListType(int commListType) {
		this.commListType = commListType;
	}
	public double getCommentAvg() {
		return commentAvg;
	}
	public void setCommentAvg(double commentAvg) {
		this.commentAvg = commentAvg;
	}
	public int getCommentNums() {
		return commentNums;
	}
	public void setCommentNums(int commentNums) {
		this.commentNums = commentNums;
	}
	public List<CommentMsg> getComments() {
		return comments;
	}
	public void setComments(List<CommentMsg> comments) {
		this.comments = comments;
	}
	public int getSellerType() {
		return sellerType;
	}
	public void setSellerType(int sellerType) {
		this.sellerType = sellerType;
	}
	public int getObjectType() {
		return objectType;
	}
	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}
	public long getProviderTypeId() {
		return providerTypeId;
	}
	public void setProviderTypeId(long providerTypeId) {
		this.providerTypeId = providerTypeId;
	}
	public long getSubId() {
		return subId;
	}
	public void setSubId(long subId) {
		this.subId = subId;
	}
	
	
}
