/*
 * Adds the parsed MessageInfo list to the NewBaseResult paging fields. The setter and getter pass
 * the same list object.
 */
package yiwu.datastruct.result;

import java.util.List;

import yiwu.datastruct.message.MessageInfo;

/**
 * One page of the member's messages.
 */
public class MessageInfoListResult extends NewBaseResult {
	/**
	 * Null until set.
	 */
	private List<MessageInfo> messageInfoList;

	public List<MessageInfo> getMessageInfoList() {
		return messageInfoList;
	}

	public void setMessageInfoList(List<MessageInfo> messageInfoList) {
		this.messageInfoList = messageInfoList;
	}
}
