/*
 * Captcha background painter that fills the whole image with one fixed light grey and draws
 * nothing else.
 */
package com.selsalio.common.captcha.model;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.patchca.background.BackgroundFactory;
import org.springframework.stereotype.Component;

/**
 * 验证码背景：只填充浅色底色，不绘制干扰线
 * 
 */
@Component
public class NoLineBackgroundFactory implements BackgroundFactory {

	@Override
	public void fillBackground(BufferedImage image) {
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(245, 245, 245));
		graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
		// Disposing releases the graphics context created above; the image keeps what was painted.
		graphics.dispose();
	}
}
