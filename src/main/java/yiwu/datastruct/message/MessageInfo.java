/*
 * Holds one entry of the message list: its text, send time, status and the sender's id, name and
 * picture path, all read-only through getters.
 */
package yiwu.datastruct.message;

/**
 * 消息：one message of the member's message list.
 */
public class MessageInfo {
	/**
	 * Id of the message itself; msgMemid below is the sender's member id.
	 */
	private long id;
	private String content;
	// 发送时间
	private String createTime;
	// 状态；0 时列表不显示标记
	private int status;
	// 发送人的会员ID、名称、头像路径
	private long msgMemid;
	private String msgMemname;
	private String msgMempic;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getStatus() {
		return status;
	}

	public long getMsgMemid() {
		return msgMemid;
	}

	public String getMsgMemname() {
		return msgMemname;
	}

	public String getMsgMempic() {
		return msgMempic;
	}

}
