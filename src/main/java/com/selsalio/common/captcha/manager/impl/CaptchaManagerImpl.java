/*
 * Issues and checks two kinds of codes: a four-character image code keyed by session id, and a
 * per-mobile SMS code kept as a MobileCaptcha record. Both are stored through the injected
 * CaptchaService. One static ConfigurableCaptchaService, built lazily by getService, is shared by
 * every call, and each image request resets its size, filter and background before drawing. The
 * SMS flow is makeAndSaveMobileCaptcha and then checkMobileCaptcha. Both read and rewrite the same
 * record, which enforces the daily count, resend interval, expiry and error limit.
 */
package com.selsalio.common.captcha.manager.impl;

import com.selsalio.common.base.model.BaseModel;
import com.selsalio.common.captcha.manager.CaptchaManager;
import com.selsalio.common.captcha.model.CustomBackgroundFactory;
import com.selsalio.common.captcha.model.MobileCaptcha;
import com.selsalio.common.captcha.model.NoLineBackgroundFactory;
import com.selsalio.common.captcha.service.CaptchaService;
import com.selsalio.common.captcha.service.impl.CaptchaServiceImpl;
import com.selsalio.common.util.Util;

import java.awt.Color;
import java.io.OutputStream;
import java.util.Random;

import javax.annotation.Resource;

import org.joda.time.DateTime;
import org.patchca.color.ColorFactory;
import org.patchca.filter.predefined.DoubleRippleFilterFactory;
import org.patchca.filter.predefined.WobbleRippleFilterFactory;
import org.patchca.font.FontFactory;
import org.patchca.font.RandomFontFactory;
import org.patchca.service.ConfigurableCaptchaService;
import org.patchca.utils.encoder.EncoderHelper;
import org.patchca.word.RandomWordFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class CaptchaManagerImpl implements CaptchaManager {

	@Resource
	CustomBackgroundFactory customBackgroundFactory;
	@Resource
	NoLineBackgroundFactory noLineBackgroundFactory;

	@Resource
	CaptchaService captchaService;
	private static ConfigurableCaptchaService cs = null;
	private static final int FONT_SIZE = 33;//字体大小
	private static final String[] FONT_FAMILY = new String[] { "Blocked In","Pintaväre","Engravers MT","BARNACLE","Colonna MT"};//字体族
	private static final int WIDTH = 100;
	private static final int HEIGHT = 45;
	
	private static Random random = new Random();
	private final Logger logger = LoggerFactory.getLogger(CaptchaServiceImpl.class);
	

	@Override
	public void getJCaptchaImg(String sessionId, OutputStream outputStream)
			throws Exception {

		getService().setWidth(WIDTH);
		getService().setHeight(HEIGHT);
		boolean isNoLine = false;
		
		// 设置随机生成的字符扰码效果
		switch (random.nextInt(5)) {
		case 0:
			getService().setFilterFactory(new DoubleRippleFilterFactory());
			break;
		case 1:
			getService().setFilterFactory(new DoubleRippleFilterFactory());
			break;
		case 2:
			getService().setFilterFactory(new DoubleRippleFilterFactory());
			break;
		case 3:
			getService().setFilterFactory(new WobbleRippleFilterFactory());
			break;
		case 4:
			getService().setFilterFactory(new WobbleRippleFilterFactory());
			break;

		default:
			break;
		}
		
		if(isNoLine){
			getService().setBackgroundFactory(noLineBackgroundFactory);	
		}else{
			getService().setBackgroundFactory(customBackgroundFactory);	
		}

		// Draws a random word from the shared service into a PNG on outputStream and returns that
		// word.
		String token = EncoderHelper.getChallangeAndWriteImage(getService(),	"png", outputStream);
		
		// Saved upper-cased, so a drawn "a3Kp" is stored as "A3KP".
		captchaService.saveCaptchaCode(sessionId, token.toUpperCase());
	}

	/**
	 * 初始化验证码信息
	 * 
	 * @return
	 */
	public static synchronized ConfigurableCaptchaService getService() {

		if (cs != null) {
			return cs;
		}

		cs = new ConfigurableCaptchaService();		

		// 颜色工厂：随机颜色，其中一个随机通道取较暗的值
		ColorFactory cf = new ColorFactory() {

			@Override
			public Color getColor(int x) {
				// One randomly chosen RGB channel is kept in 0–70 and the other two in 0–255, so
				// every colour has at least one dark channel; with i=1 a result could be (200, 40,
				// 180).
				int[] c = new int[3];
				int i = random.nextInt(c.length);
				for (int fi = 0; fi < c.length; fi++) {
					if (fi == i) {
						c[fi] = random.nextInt(71);
					} else {
						c[fi] = random.nextInt(256);
					}

				}
				return new Color(c[0], c[1], c[2]);
			}
		};
		cs.setColorFactory(cf);		

		// 随机生成字母、数字+小写
		RandomWordFactory wf = new RandomWordFactory();
		// Min and max length are both 4, so every word is exactly four characters from this set.
		wf.setCharacters("2345678abcdefhkmnpqrstuvwxyzABCDEFGHGKMNPRSTUVWXYZ");
		// 验证码长度
		wf.setMaxLength(4);
		wf.setMinLength(4);

		cs.setWordFactory(wf);

		// 字体：Blocked In,石膏腮红(Pintaväre),保税(Colonna),白堊(BARNACLE),印刷(Engravers MT)
		FontFactory f = new RandomFontFactory(FONT_SIZE, FONT_FAMILY);

		cs.setFontFactory(f);

		return cs;
	}

	@Override
	public BaseModel makeAndSaveMobileCaptcha(String mobile, MobileCaptcha param,
			int mobileMaxCount) throws Exception {

		MobileCaptcha captcha = captchaService.getMobileCaptcha(mobile);
		int date = Integer.parseInt(new DateTime().toString("yyyyMMdd"));		
		// A missing record, or one from an earlier day, is replaced by a fresh one. This resets
		// cnt, errorTimes and lastUpdateTime to 0, and a lastUpdateTime of 0 lets the resend check
		// below pass.
		if(captcha==null || date != captcha.getDate()){
			captcha = new MobileCaptcha();
			captcha.setDate(date);
		}
		// The record is saved only on success, so refusals are not counted; with mobileMaxCount 5,
		// the sixth request of the day is refused.
		if(captcha.getCnt() >= mobileMaxCount){
			return new BaseModel("fail", "您的手机号今日发送的信息超出限制,请24小时之后再试。");
		}
		// The 120000 ms gap is inclusive, so a request exactly two minutes after the last send is
		// still refused.
		if(System.currentTimeMillis() - captcha.getLastUpdateTime()<= (1000 * 60 * 2)){
			return new BaseModel("fail", "操作频繁，请2分钟后再试。");		
		}
		String captchaCode = Util.randonNum(6);
		captcha.setCnt(captcha.getCnt() + 1);
		captcha.setCaptcha(captchaCode);
		captcha.setLastUpdateTime(System.currentTimeMillis());
		// A new code starts with no failures. Each optional field from param is copied only when
		// non-blank, so a null param or blank field clears the earlier value.
		captcha.setErrorTimes(0);		
		captcha.setBussNo((param!=null && !Util.isNullOrBlank(param.getBussNo()))?param.getBussNo() : null);
		captcha.setBussType((param!=null && !Util.isNullOrBlank(param.getBussType()))?param.getBussType() : null);
		captcha.setContextId((param!=null && !Util.isNullOrBlank(param.getContextId()))?param.getContextId() : null);
		captcha.setExt((param!=null && !Util.isNullOrBlank(param.getExt()))?param.getExt() : null);
		
		captchaService.saveMobileCaptcha(mobile, captcha);

		return new BaseModel("success", captcha);
	}

	@Override
	public BaseModel checkMobileCaptcha(String mobile, String captchaCode)
			throws Exception {

		MobileCaptcha captcha = captchaService.getMobileCaptcha(mobile);
		// No record, a record from another day, or more than 300000 ms since the last send all
		// yield the same expiry message.
		if(captcha==null 
				|| captcha.getDate() != Integer.parseInt(new DateTime().toString("yyyyMMdd")) 
				|| (System.currentTimeMillis() - captcha.getLastUpdateTime())> (1000 * 60 * 5) ){
			return new BaseModel("fail", "验证码已失效，请重新获取！");
		}
		// Only makeAndSaveMobileCaptcha resets errorTimes, so after three failures a new code must
		// be requested.
		if(captcha.getErrorTimes()>=3 || Util.isNullOrBlank(captcha.getCaptcha())){		
			return new BaseModel("fail", "验证码错误次数太多，请重新获取！");	
		}else if(Util.isNullOrBlank(captcha.getCaptcha()) || MobileCaptcha.USELESS_CAPTCHA_CODE.equals(captcha.getCaptcha())){
			return new BaseModel("fail", "验证码无效，请重新获取！");	
		}else if(!captchaCode.trim().equals(captcha.getCaptcha())){
			captcha.setErrorTimes(captcha.getErrorTimes() + 1);
			captchaService.saveMobileCaptcha(mobile, captcha);
			if(captcha.getErrorTimes()>=3){
				return new BaseModel("fail", "验证码错误次数太多，请重新获取！");
			}
			return new BaseModel("fail", "验证码错误，请核实后重新输入！");	
		}else{

			//验证码验证成功后，将验证码标记为无效
			captcha.setCaptcha(MobileCaptcha.USELESS_CAPTCHA_CODE);
			captchaService.saveMobileCaptcha(mobile, captcha);
			
			// Success is signalled by null, while every failure returns a "fail" model, so callers
			// must null-check first.
			return null;
		}
	}
}
