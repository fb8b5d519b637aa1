package yiwu.datastruct.comment;

/**
 * 评分项设置：one rating item (for example 环境 or 服务) that a new comment scores. Its id goes into
 * CommentItem.settingId.
 */
public class CommentItemSetting {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
