/*
 * Adds the parsed CommentItemSetting list to the NewBaseResult fields, giving the rating items to
 * show when a comment is written. The list object passes through unchanged.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.comment.CommentItemSetting;

/**
 * The items a comment can rate.
 */
public class CommentItemSettingListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<CommentItemSetting> commentItemSettingList;

	public List<CommentItemSetting> getCommentItemSettingList() {
		return commentItemSettingList;
	}

	public void setCommentItemSettingList(List<CommentItemSetting> commentItemSettingList) {
		this.commentItemSettingList = commentItemSettingList;
	}
}
