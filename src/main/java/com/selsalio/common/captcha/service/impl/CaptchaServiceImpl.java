/*
 * Storage is declared only through @Cache annotations. Each save and its matching query share a
 * namespace and key on argument 0, and saves store argument 1. Image codes and SMS records use
 * separate namespaces.
 */
package com.selsalio.common.captcha.service.impl;

import com.selsalio.common.aop.annotation.Cache;
import com.selsalio.common.captcha.model.MobileCaptcha;
import com.selsalio.common.captcha.service.CaptchaService;

import org.springframework.stereotype.Service;

// 方法体为空，读写由@Cache切面完成
@Service
public class CaptchaServiceImpl implements CaptchaService {

	@Override
	@Cache(namespace="hjb:b2c.privilege.captchaCode",keyIndex=0,index=1,method=Cache.CACHE_METHOD.SaveOrUpdateParam,second=300)
	public void saveCaptchaCode(String jsessionID, String captchaCode) {
		
	}

	@Override
	@Cache(namespace="hjb:b2c.privilege.captchaCode",keyIndex=0,method=Cache.CACHE_METHOD.Query)
	public String getCaptchaCode(String jsessionID) {
		return null;
	}

	@Override
	@Cache(keyIndex=0,namespace="hjb:b2c.common.captcha.mobileCaptcha",method=Cache.CACHE_METHOD.Query,second=246801357)
	public MobileCaptcha getMobileCaptcha(String Mobile) {
		return null;
	}

	/**
	 * second is 24 * 60 * 60 = 86400 here.
	 */
	@Override
	@Cache(namespace="hjb:b2c.common.captcha.mobileCaptcha",keyIndex=0,index=1,method=Cache.CACHE_METHOD.SaveOrUpdateParam,second=24 * 60 * 60)
	public void saveMobileCaptcha(String Mobile, MobileCaptcha captcha) {
		
	}

}
