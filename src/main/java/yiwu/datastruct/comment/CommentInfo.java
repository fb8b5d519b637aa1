package yiwu.datastruct.comment;

/**
 * 评论：one comment of the paged comment list.
 */
public class CommentInfo {
	private String content;
	// 评分，0 为未评分
	private int score;
	// 发表时间，如 "2013-03-01 12:30:45"
	private String createTime;
	// 发表人昵称，空为匿名
	private String createUIdName;
	// 发表人头像路径
	private String createUHeadImage;

	public String getContent() {
		return content;
	}

	public int getScore() {
		return score;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUIdName() {
		return createUIdName;
	}

	public String getCreateUHeadImage() {
		return createUHeadImage;
	}

}
