/*
 * A mutable bean describing one audio item. It holds a type code, a related id, a content URL plus
 * high, medium and low quality URLs, a title and a listen count. Its accessors only store and
 * return fields, with no validation or choice between the URLs.
 */
package yiwu.datastruct.scenic;

public class ScenicAudio {
	private int id;
	/**
	 * No check here limits audioType to the codes listed in its comment; any int is stored as
	 * given.
	 */
	private int audioType;// 0热门，1子游道，2 list内容
	private int relID;// 相关的ID
	// 内容对应（音频）
	private String audioContent;// 音频的URL地址
	/**
	 * The three quality URLs and audioContent are independent fields, and nothing here falls back
	 * from one to another when a field is null.
	 */
	private String audioHigh;// 音频的高清
	private String audioMedium;// 音频的中等
	private String audioLow;// 音频的低清
	private String auditTitle;// 音频的标题
	private int audioListenCount;// 收听此音频的个数
	
	



	public int getRelID() {
		return relID;
	}

	public void setRelID(int relID) {
		this.relID = relID;
	}

	public int getAudioListenCount() {
		return audioListenCount;
	}

	public void setAudioListenCount(int audioListenCount) {
		this.audioListenCount = audioListenCount;
	}

	public String getAudioHigh() {
		return audioHigh;
	}

	public void setAudioHigh(String audioHigh) {
		this.audioHigh = audioHigh;
	}

	public String getAudioMedium() {
		return audioMedium;
	}

	public void setAudioMedium(String audioMedium) {
		this.audioMedium = audioMedium;
	}

	public String getAudioLow() {
		return audioLow;
	}

	public void setAudioLow(String audioLow) {
		this.audioLow = audioLow;
	}

	public String getAuditTitle() {
		return auditTitle;
	}

	public void setAuditTitle(String auditTitle) {
		this.auditTitle = auditTitle;
	}

	public String getAudioContent() {
		return audioContent;
	}

	public void setAudioContent(String audioContent) {
		this.audioContent = audioContent;
	}

	public int getAudioType() {
		return audioType;
	}

	public void setAudioType(int audioType) {
		this.audioType = audioType;
	}



	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
