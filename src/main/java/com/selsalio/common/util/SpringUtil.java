/*
 * Static holder for the Spring application context and the servlet context. The container fills
 * both when it creates this bean, which lets code outside Spring fetch beans. Until then
 * getContext returns null and getBean throws NullPointerException.
 */
package com.selsalio.common.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.ServletContextAware;

/**
 * 保存Spring上下文与ServletContext，供非Spring管理的对象获取bean
 * 
 */
@Component
public class SpringUtil implements ApplicationContextAware, ServletContextAware {

	private static final Logger logger = LoggerFactory.getLogger(SpringUtil.class);

	private static ApplicationContext applicationContext;

	private static ServletContext servletContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		SpringUtil.applicationContext = context;
	}

	/**
	 * 保存ServletContext，并将本机地址放入其host属性
	 */
	@Override
	public void setServletContext(ServletContext context) {
		SpringUtil.servletContext = context;
		try {
			// The host attribute holds this machine's address as InetAddress.getLocalHost reports
			// it. If that lookup fails, the error is logged and the attribute is left unset, but
			// the context is still kept.
			context.setAttribute("host", InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			logger.error("获取本机地址失败：" + e.getMessage());
		}
	}

	/**
	 * Spring's getBean throws when no bean or more than one bean matches the type.
	 */
	public static <T> T getBean(Class<T> clazz) {
		return applicationContext.getBean(clazz);
	}

	public static <T> T getBean(String name, Class<T> clazz) {
		return applicationContext.getBean(name, clazz);
	}

	public static ServletContext getContext() {
		return servletContext;
	}
}
