/*
 * MD5 hex digest of a string's UTF-8 bytes, which gives the same result whatever the platform's
 * default charset is.
 */
package com.selsalio.common.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 摘要编码
 * 
 */
public class Encode {

	/**
	 * 字符串UTF-8字节的MD5，32位小写十六进制
	 */
	public static String MD5Encode(String str) {
		// A null str throws NullPointerException from getBytes.
		return DigestUtils.md5Hex(str.getBytes(StandardCharsets.UTF_8));
	}
}
