/*
 * Joins the default messages of all errors in a Spring BindingResult, each followed by a newline.
 * A result with no errors yields an empty string.
 */
package com.selsalio.common.util;

import java.util.List;

import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;

/**
 * 关于spring的校验器的一些有用的方法作为这个类的方法
 */
public class SpringValidationUtil {

	/**
	 * 获取校验时的错误信息提示
	 */
	public static String getErrorMsgs(BindingResult result) {
		StringBuilder failedMsg = new StringBuilder();
		List<ObjectError> oes = result.getAllErrors();
		for (ObjectError oe : oes) // 取出所有的错误信息
		{
			failedMsg.append(oe.getDefaultMessage()).append("\n"); // 存起来
		}
		return failedMsg.toString();
	}
}
