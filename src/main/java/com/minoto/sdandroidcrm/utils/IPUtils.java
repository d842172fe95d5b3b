/*
 * Validates phone numbers, email addresses and IPv4 strings with whole-string regex matches,
 * returning false for null.
 */
package com.minoto.sdandroidcrm.utils;

import java.util.regex.Pattern;

/**
 * 输入校验:手机号码、电子邮箱、IP地址
 */
public class IPUtils {
	/** 手机号码:1 开头的 11 位数字,可带 86 / +86 */
	private static final Pattern PHONE = Pattern.compile("(\\+?86)?1\\d{10}");
	/**
	 * Needs at least one dot after the @, so a bare host such as user@localhost fails.
	 */
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	/** 点分十进制 IPv4,每段 0-255 */
	private static final Pattern IP = Pattern.compile(
			"((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isValidIPAddress(String address) {
		return address != null && IP.matcher(address).matches();
	}
}
