/*
 * Wraps one LoginInfo on top of BaseR's fields. The setter and getter pass the same object.
 */
package yiwu.datastruct.result;

import com.dalnovio.mapview.BaseR;

import yiwu.datastruct.mem.LoginInfo;

/**
 * The login answer for a member.
 */
public class LoginInfoR extends BaseR {
	/**
	 * Fixed for cached copies.
	 */
	private static final long serialVersionUID = 1L;
	private LoginInfo loginInfo;

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void setLoginInfo(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}
}
