/*
 * Turns an exception's full stack trace into a string and holds one process-wide system number.
 */
package com.selsalio.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常信息工具，同时保存本应用的系统编号（由应用的Spring配置设置）
 * 
 */
public class ErrorUtil {

	private static int system;

	/**
	 * 异常的堆栈信息
	 */
	public static String getErrorMessage(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	public static int getSystem() {
		return system;
	}

	/**
	 * This is an instance setter that writes the static field, so a container can set it as a bean
	 * property; getSystem returns 0 until then.
	 */
	public void setSystem(int system) {
		ErrorUtil.system = system;
	}
}
