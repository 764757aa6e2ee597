/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * null for null input.
 */
package org.pelsaria.beautydetec.utils;

import java.security.MessageDigest;

/**
 * MD5摘要的工具类
 */
public class Md5Utils {

	public static String md5(String inStr) throws Exception {
		String newStr = null;
		if (inStr != null) {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(inStr.getBytes("utf-8"));
			byte[] b = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				// This forces two digits per byte: 0x0A becomes ffffff0a, and substring(6) leaves
				// 0a.
				sb.append(Integer.toHexString(b[i] & 0XFF | 0XFFFFFF00)
						.substring(6));
			}
			newStr = sb.toString();
		}
		return newStr;
	}
}
