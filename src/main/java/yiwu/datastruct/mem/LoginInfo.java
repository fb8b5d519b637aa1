package yiwu.datastruct.mem;

import java.io.Serializable;

/**
 * 登录结果。MemberUtil caches it inside LoginInfoR with ObjectOutputStream, hence Serializable.
 */
public class LoginInfo implements Serializable {
	private static final long serialVersionUID = 1110280987415787018L;
	// 会话ID，之后的请求都带上它
	private String sessionId;

	public String getSessionId() {
		return sessionId;
	}

}
