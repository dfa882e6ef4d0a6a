package com.selsalio.common.captcha.manager;

import com.selsalio.common.base.model.BaseModel;
import com.selsalio.common.captcha.model.MobileCaptcha;

import java.io.OutputStream;

/**
 * Failures come back as result "fail" with a message for the user; success uses "success".
 */
public interface CaptchaManager {

	/**
	 * Writes a PNG image to out and stores its text, upper-cased, under sessionId.
	 */
	public void getJCaptchaImg(String sessionId, OutputStream out) throws Exception; 
	
	/**
	 * 生成并保存一个短信验证码
	 * @param mobile 手机号
	 * @param param 短信相关参数。说明见：MobileCaptcha说明
	 * @param mobileMaxCount 每个手机每日允许发送的最大短信条数
	 * @return 成功时返回结果为success、消息为生成的验证码信息；失败时返回错误消息
	 * @throws Exception
	 */
	public BaseModel makeAndSaveMobileCaptcha(String mobile, MobileCaptcha param, int mobileMaxCount) throws Exception; 
	
	
	/**
	 * 验证手机短信验证码
	 * @param mobile 手机号
	 * @param captchaCode 验证码
	 * @return 返回null为验证成功，否则返回异常信息
	 * @throws Exception
	 */
	public BaseModel checkMobileCaptcha(String mobile, String captchaCode) throws Exception;
}
