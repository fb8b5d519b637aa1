package yiwu.datastruct;

import java.io.Serializable;

/**
 * 评分项汇总：one rating item (for example 环境 or 服务) and its average score, as listed in the
 * comments of a scenic area, attraction, hotel or provider. The list travels to the comment page
 * in an Intent and is cached with the detail results, hence Serializable.
 */
public class CommentMsg implements Serializable {
	private static final long serialVersionUID = 1110280987415787001L;
	// 评分项名称
	private String commentTypeName;
	// 平均分，满分 5
	private double commentScore;

	public String getCommentTypeName() {
		return commentTypeName;
	}

	/**
	 * 0 to 5. MyUtil.initCommentMsg shows it with one decimal and draws it times 20 as progress.
	 */
	public double getCommentScore() {
		return commentScore;
	}

}
