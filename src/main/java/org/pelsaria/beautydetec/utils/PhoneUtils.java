/*
 * Checks phone numbers and email addresses against fixed patterns.
 */
package org.pelsaria.beautydetec.utils;

import java.util.regex.Pattern;

/**
 * 手机号和邮箱格式校验
 */
public class PhoneUtils {

	/**
	 * Exactly 11 digits starting with 1: 13800000000 matches, while +8613800000000 and 1380000000
	 * do not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private PhoneUtils() {
	}

	public static boolean isPhoneValid(String phone) {
		return PHONE.matcher(phone).matches();
	}

	public static boolean isEmailValid(String email) {
		return EMAIL.matcher(email).matches();
	}
}
