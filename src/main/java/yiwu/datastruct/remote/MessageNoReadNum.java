/*
 * Serializable holder for three unread-message counts. The total is set on its own, so nothing
 * here makes it equal the system count plus the private count; all three start at 0.
 */
package yiwu.datastruct.remote;

import java.io.Serializable;

public class MessageNoReadNum implements Serializable {

	/**
	 * Fixed stream version; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private int totalNoRead;// 全部未读消息数量
	private int systemMsgNoReadNumber;// 系统未读消息数量
	private int privateMsgNoReadNumber;// 私信未读消息数量

	public int getTotalNoRead() {
		return totalNoRead;
	}

	public void setTotalNoRead(int totalNoRead) {
		this.totalNoRead = totalNoRead;
	}

	public int getSystemMsgNoReadNumber() {
		return systemMsgNoReadNumber;
	}

	public void setSystemMsgNoReadNumber(int systemMsgNoReadNumber) {
		this.systemMsgNoReadNumber = systemMsgNoReadNumber;
	}

	public int getPrivateMsgNoReadNumber() {
		return privateMsgNoReadNumber;
	}

	public void setPrivateMsgNoReadNumber(int privateMsgNoReadNumber) {
		this.privateMsgNoReadNumber = privateMsgNoReadNumber;
	}

}
