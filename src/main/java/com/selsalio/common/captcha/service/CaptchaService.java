package com.selsalio.common.captcha.service;

import com.selsalio.common.captcha.model.MobileCaptcha;

/**
 * Stores image codes by session id and SMS records by mobile; getters return null when nothing is
 * stored.
 */
public interface CaptchaService {
	
	/**
	 * 保存图形验证码的字符串信息
	 * @param jsessionID
	 * @param captchaCode
	 */
	public void saveCaptchaCode(String jsessionID, String captchaCode);
	
	/**
	 * 获取图形验证码的字符串
	 * @param jsessionID
	 * @return 返回null表示验证码失效
	 */
	public String getCaptchaCode(String jsessionID);
	
	/**
	 * 获取某个手机号当前的短信验证码信息
	 * @param Mobile
	 * @return 返回null表示该验证码不存在
	 */
	public MobileCaptcha getMobileCaptcha(String Mobile);
		
	/**
	 * 保存某个手机的短信验证码
	 * @param Mobile
	 * @param captcha
	 */
	public void saveMobileCaptcha(String Mobile, MobileCaptcha captcha);
}
