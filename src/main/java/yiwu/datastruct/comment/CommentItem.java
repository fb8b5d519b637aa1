/*
 * Pairs the id of one scoring setting with the integer score given for it; both default to zero.
 */
package yiwu.datastruct.comment;

/**
 * 每条评分项的结果
 */
public class CommentItem {
	private long settingId;
	private int score;

	public long getSettingId() {
		return settingId;
	}

	public void setSettingId(long settingId) {
		this.settingId = settingId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

}
