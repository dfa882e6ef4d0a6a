/*
 * Exercises CaptchaManager and CaptchaService from the library's Spring context against a
 * reachable Redis. It covers the image captcha's size, text and expiry, and the SMS code's issue
 * limits, single use, wrong-try lock and expiry. Both keys are deleted after every test, so each
 * test starts with no stored captcha.
 */
package com.selsalio.common.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsalio.common.base.model.BaseModel;
import com.selsalio.common.captcha.manager.CaptchaManager;
import com.selsalio.common.captcha.model.MobileCaptcha;
import com.selsalio.common.captcha.service.CaptchaService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Image and SMS captchas through the library's Spring wiring and the @Cache aspect, against Redis.
 */
public class CaptchaManagerTest {

	private static final String SESSION = "captcha-test-session";
	private static final String MOBILE = "13800000001";
	/**
	 * Each key is the Cache namespace, a colon and the key argument, the same form CacheAspect
	 * builds, so the tests can read TTLs and delete records directly.
	 */
	private static final String IMAGE_KEY = "hjb:b2c.privilege.captchaCode:" + SESSION;
	private static final String MOBILE_KEY = "hjb:b2c.common.captcha.mobileCaptcha:" + MOBILE;

	private static ClassPathXmlApplicationContext context;
	private static CaptchaManager manager;
	private static CaptchaService service;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("classpath:applicationContext-common.xml");
		manager = context.getBean(CaptchaManager.class);
		service = context.getBean(CaptchaService.class);
	}

	@After
	public void clear() {
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			jedis.del(IMAGE_KEY, MOBILE_KEY);
		}
	}

	@Test
	public void imageCaptchaIsWrittenAndItsTextKept() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.getJCaptchaImg(SESSION, out);

		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(100, image.getWidth());
		assertEquals(45, image.getHeight());
		// Four characters from 2 to 8 and A to Z are expected. The text is read back through the
		// service, not from the image.
		assertTrue(service.getCaptchaCode(SESSION).matches("[2-8A-Z]{4}"));
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			long ttl = jedis.ttl(IMAGE_KEY);
			// A TTL above 290 and at most 300 shows that the key was stored with a 300-second
			// expiry, with a few seconds allowed for the test itself.
			assertTrue(ttl > 290 && ttl <= 300);
		}
	}

	@Test
	public void smsCodeIsIssuedWithTheBusinessFields() throws Exception {
		MobileCaptcha param = new MobileCaptcha();
		param.setBussNo("order-1");
		param.setBussType("pay");
		// A blank contextId is expected to be stored as null, while bussNo and bussType are kept.
		param.setContextId(" ");

		BaseModel model = manager.makeAndSaveMobileCaptcha(MOBILE, param, 5);

		assertEquals("success", model.getResult());
		MobileCaptcha stored = service.getMobileCaptcha(MOBILE);
		assertTrue(stored.getCaptcha().matches("\\d{6}"));
		// The code returned in the model's msg must match the stored one, and a first issue sets
		// the count to 1.
		assertEquals(((MobileCaptcha) model.getMsg()).getCaptcha(), stored.getCaptcha());
		assertEquals("order-1", stored.getBussNo());
		assertEquals("pay", stored.getBussType());
		assertNull(stored.getContextId());
		assertEquals(1, stored.getCnt());
	}

	@Test
	public void smsIssueRulesRefuseTooSoonAndPastTheDailyCount() throws Exception {
		manager.makeAndSaveMobileCaptcha(MOBILE, null, 2);
		// An immediate second request is refused with the try-again-in-2-minutes message; in that
		// case msg is the text, not a MobileCaptcha.
		assertEquals("操作频繁，请2分钟后再试。", manager.makeAndSaveMobileCaptcha(MOBILE, null, 2).getMsg());

		MobileCaptcha stored = service.getMobileCaptcha(MOBILE);
		// Moving the last send back 121 seconds clears the two-minute wait, so the refusal that
		// follows comes from today's count of 2.
		stored.setLastUpdateTime(System.currentTimeMillis() - 121000);
		stored.setCnt(2);
		service.saveMobileCaptcha(MOBILE, stored);
		assertEquals("您的手机号今日发送的信息超出限制,请24小时之后再试。",
				manager.makeAndSaveMobileCaptcha(MOBILE, null, 2).getMsg());

		// a record from an earlier day starts the count afresh
		stored.setDate(stored.getDate() - 1);
		service.saveMobileCaptcha(MOBILE, stored);
		BaseModel model = manager.makeAndSaveMobileCaptcha(MOBILE, null, 2);
		assertEquals("success", model.getResult());
		assertEquals(1, service.getMobileCaptcha(MOBILE).getCnt());
	}

	@Test
	public void rightSmsCodePassesOnceThenIsSpent() throws Exception {
		String code = ((MobileCaptcha) manager.makeAndSaveMobileCaptcha(MOBILE, null, 5).getMsg()).getCaptcha();

		// Spaces around the code are accepted, and a null return means the check passed.
		assertNull(manager.checkMobileCaptcha(MOBILE, " " + code + " "));
		// The same right code then fails as invalid, which shows that a passed code is spent.
		assertEquals("验证码无效，请重新获取！", manager.checkMobileCaptcha(MOBILE, code).getMsg());
	}

	@Test
	public void threeWrongSmsCodesLock() throws Exception {
		String code = ((MobileCaptcha) manager.makeAndSaveMobileCaptcha(MOBILE, null, 5).getMsg()).getCaptcha();
		// The wrong guess is chosen so that it always differs from the real code.
		String wrong = code.equals("000000") ? "111111" : "000000";

		assertEquals("验证码错误，请核实后重新输入！", manager.checkMobileCaptcha(MOBILE, wrong).getMsg());
		assertEquals("验证码错误，请核实后重新输入！", manager.checkMobileCaptcha(MOBILE, wrong).getMsg());
		// The third wrong try switches to the too-many-errors message, and after that even the
		// right code is refused.
		assertEquals("验证码错误次数太多，请重新获取！", manager.checkMobileCaptcha(MOBILE, wrong).getMsg());
		assertEquals("验证码错误次数太多，请重新获取！", manager.checkMobileCaptcha(MOBILE, code).getMsg());
	}

	@Test
	public void oldOrMissingSmsCodeIsExpired() throws Exception {
		// With no stored record, the check reports the code as expired.
		assertEquals("验证码已失效，请重新获取！", manager.checkMobileCaptcha(MOBILE, "123456").getMsg());

		String code = ((MobileCaptcha) manager.makeAndSaveMobileCaptcha(MOBILE, null, 5).getMsg()).getCaptcha();
		MobileCaptcha stored = service.getMobileCaptcha(MOBILE);
		// 301 seconds is just past a 300-second life, so the right code is refused as expired.
		stored.setLastUpdateTime(System.currentTimeMillis() - 301000);
		service.saveMobileCaptcha(MOBILE, stored);
		assertEquals("验证码已失效，请重新获取！", manager.checkMobileCaptcha(MOBILE, code).getMsg());
	}
}
