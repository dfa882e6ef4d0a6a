/*
 * Captcha background painter that fills the image with a random light colour and draws four random
 * lines of darker colours over it.
 */
package com.selsalio.common.captcha.model;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Random;

import org.patchca.background.BackgroundFactory;
import org.springframework.stereotype.Component;

/**
 * 验证码背景：浅色底色，并绘制几条随机干扰线
 * 
 */
@Component
public class CustomBackgroundFactory implements BackgroundFactory {

	private static final int LINE_COUNT = 4;//干扰线条数

	private Random random = new Random();

	@Override
	public void fillBackground(BufferedImage image) {
		Graphics2D graphics = image.createGraphics();
		int width = image.getWidth();
		int height = image.getHeight();

		// 浅色底色
		graphics.setColor(new Color(235 + random.nextInt(21), 235 + random.nextInt(21), 235 + random.nextInt(21)));
		// Each channel is 235 plus 0 to 20, so the fill ranges from 235 to 255 and never exceeds
		// the Color limit of 255.
		graphics.fillRect(0, 0, width, height);

		// 随机干扰线
		for (int i = 0; i < LINE_COUNT; i++) {
			// Line channels stay between 0 and 199, darker than the fill. nextInt needs the image
			// width and height to be above zero, or it throws.
			graphics.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			graphics.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height));
		}
		graphics.dispose();
	}
}
