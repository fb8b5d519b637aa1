/*
 * Holds one member's profile as read-only values: identity, contact details, picture paths, birth
 * date, sex, location, signature and unread message count. The class has getters only, so nothing
 * inside it changes a value once the object exists.
 */
package yiwu.datastruct.mem;

import java.io.Serializable;

/**
 * 会员资料。The logged-in member's copy is kept in MyApp and cached with ObjectOutputStream, hence
 * Serializable.
 */
public class MemInfoDetail implements Serializable {
	/**
	 * Kept fixed so that a copy written to the cache still reads back after the class changes; a
	 * different number makes older cached copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1110280987415787020L;
	/**
	 * Numeric member id; loginId below is the name the member signs in with.
	 */
	private long id;
	// 登录名
	private String loginId;
	private String userName;
	private String nickName;
	private String email;
	// 绑定手机
	private String bindPhone;
	// 头像、背景墙图片路径
	private String image;
	private String backgroundWall;
	// 生日，如 "1990-01-05"
	private String birth;
	// 1 男, 2 女
	private int sex;
	private String cityName;
	private String address;
	// 邮编
	private String mailCode;
	// 签名
	private String oneWord;
	// 新消息数
	private int messageNum;

	/**
	 * Every getter returns its field as stored; the String getters can return null for a field
	 * that was never filled, and the int getters return 0.
	 */
	public long getId() {
		return id;
	}

	public String getLoginId() {
		return loginId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getEmail() {
		return email;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public String getImage() {
		return image;
	}

	public String getBackgroundWall() {
		return backgroundWall;
	}

	public String getBirth() {
		return birth;
	}

	/**
	 * Returns 0 when sex was never filled, a value that means neither 1 nor 2.
	 */
	public int getSex() {
		return sex;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAddress() {
		return address;
	}

	public String getMailCode() {
		return mailCode;
	}

	public String getOneWord() {
		return oneWord;
	}

	public int getMessageNum() {
		return messageNum;
	}

}
