/*
 * Adds the parsed CommentInfo list to the NewBaseResult paging fields. The setter and getter pass
 * the same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.comment.CommentInfo;

/**
 * One page of comments.
 */
public class CommentInfoListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<CommentInfo> commentInfoList;

	public List<CommentInfo> getCommentInfoList() {
		return commentInfoList;
	}

	public void setCommentInfoList(List<CommentInfo> commentInfoList) {
		this.commentInfoList = commentInfoList;
	}
}
