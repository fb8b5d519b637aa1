/*
 * Regex checks for e-mail and mainland mobile number formats; null input is rejected rather than
 * thrown on.
 */
package com.dalnovio.util;

import java.util.regex.Pattern;

/**
 * 字符串格式校验
 */
public class StringUtil {

	/**
	 * The domain needs at least one dot and must end in two or more letters, so a bare host name
	 * after the @ fails.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** Mainland mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 是否是合法的邮箱地址 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/** 是否是合法的手机号码 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
