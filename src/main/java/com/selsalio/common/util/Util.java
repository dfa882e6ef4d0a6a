/*
 * Small static helpers for blank-string checks and random digit strings.
 */
package com.selsalio.common.util;

import java.util.Random;

/**
 * 常用工具方法
 * 
 */
public class Util {

	private static Random random = new Random();

	/**
	 * 字符串为null、空串或只含空白时返回true
	 */
	public static boolean isNullOrBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 生成n位随机数字组成的字符串
	 */
	public static String randonNum(int n) {
		// Each digit is drawn on its own, so the result may start with 0; an n of 0 or less gives
		// an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
