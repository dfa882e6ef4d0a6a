/*
 * Holds one mobile number's SMS code state and is read and written as a whole through
 * CaptchaService by CaptchaManagerImpl. date, cnt, lastUpdateTime and errorTimes drive the daily
 * limit, resend interval, expiry and lockout. captcha holds the live code, or USELESS_CAPTCHA_CODE
 * once it has been used.
 */
package com.selsalio.common.captcha.model;

/**
 * 手机验证码实体
 * 
 *
 */
public class MobileCaptcha {
	
	/**
	 * Written over the code after a successful check, so the same code cannot pass a second time.
	 */
	public static final String USELESS_CAPTCHA_CODE = "_USELESS";//该验证码不可用的标识

	/**
	 * yyyyMMdd packed into an int, so days compare as plain integers.
	 */
	private int date;//申请验证码的日期
	private int cnt;//手机号在当天申请验证码的次数
	private int errorTimes;//当前验证码的验证错误次数
	/**
	 * Epoch milliseconds from System.currentTimeMillis, and 0 on a freshly created record.
	 */
	private long lastUpdateTime;//最后生成验证码的时间，用于判断验证码是否失效
	private String contextId;//验证码关联的上下文环境id
	private String captcha;//验证码	
	//短信相关的其他参数信息
	private String bussNo;//短信验证码关联的业务参数，任意类型的信息。比如短信验证码关联订单号
	private String bussType;//验证码对应的业务类型
	private String ext;//短信验证码关联的其他字段信息。比如关联用户邮箱
	
	
	public String getBussNo() {
		return bussNo;
	}
	public void setBussNo(String bussNo) {
		this.bussNo = bussNo;
	}
	public int getDate() {
		return date;
	}
	
	
	@Override
	public String toString() {
		return "MobileCaptcha [date=" + date + ", cnt=" + cnt + ", errorTimes="
				+ errorTimes + ", lastUpdateTime=" + lastUpdateTime
				+ ", contextId=" + contextId + ", captcha=" + captcha
				+ ", bussNo=" + bussNo + ", bussType=" + bussType + ", ext="
				+ ext + "]";
	}
	public void setDate(int date) {
		this.date = date;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getContextId() {
		return contextId;
	}
	public void setContextId(String contextId) {
		this.contextId = contextId;
	}
	public int getErrorTimes() {
		return errorTimes;
	}
	public void setErrorTimes(int errorTimes) {
		this.errorTimes = errorTimes;
	}
	public String getCaptcha() {
		return captcha;
	}
	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public String getBussType() {
		return bussType;
	}
	public void setBussType(String bussType) {
		this.bussType = bussType;
	}
	public String getExt() {
		return ext;
	}
	public void setExt(String ext) {
		this.ext = ext;
	}	
	
}
