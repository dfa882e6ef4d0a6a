/*
 * Checks that SpringValidationUtil joins every default error message, field and global, each
 * followed by a newline, in the order the errors were rejected.
 */
package com.selsalio.common.util;

import static org.junit.Assert.assertEquals;

import com.selsalio.common.captcha.model.MobileCaptcha;

import org.junit.Test;
import org.springframework.validation.BeanPropertyBindingResult;

public class SpringValidationUtilTest {

	@Test
	public void messagesComeBackOneALine() {
		BeanPropertyBindingResult result = new BeanPropertyBindingResult(new MobileCaptcha(), "captcha");
		result.rejectValue("captcha", "empty", "验证码不能为空");
		result.reject("other", "other error");

		// The trailing newline after the last message is part of the expected result.
		assertEquals("验证码不能为空\nother error\n", SpringValidationUtil.getErrorMsgs(result));
	}
}
