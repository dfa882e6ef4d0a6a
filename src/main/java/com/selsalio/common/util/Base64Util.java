/*
 * Static wrappers over Commons Codec that turn bytes into a Base64 string and back.
 */
package com.selsalio.common.util;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编解码
 * 
 */
public class Base64Util {

	public static String encodeBase64(byte[] data) {
		return Base64.encodeBase64String(data);
	}

	public static byte[] decodeBase64(String str) {
		return Base64.decodeBase64(str);
	}
}
