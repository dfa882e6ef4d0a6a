/*
 * Loads the FastDFS client configuration once when the web application starts, by resolving the
 * app's real root path and passing the config file under it to ClientGlobal.init. It logs the
 * loaded timeout, charset and tracker port. Failures are only logged, so startup continues.
 */
package com.selsalio.common.base.listener;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.csource.fastdfs.ClientGlobal;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitFastDFSListener implements ServletContextListener {

	/**
	 * Appended to the real root path, so the file is read from the deployed classes directory
	 * rather than through the classpath.
	 */
	public static final String CONF_FILE_NAME = "/WEB-INF/classes/fdfs_client.conf";

	Logger logger = LoggerFactory.getLogger(InitFastDFSListener.class);

	@Override
	public void contextDestroyed(ServletContextEvent servletcontextevent) {
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		String root = event.getServletContext().getRealPath("/");
		// Publishes the root path as the web.root system property for other code in the same JVM.
		System.setProperty("web.root", root);

		try {
			logger.debug("init fastDFS start：");
			// 加载FastDFS客户端配置文件
			ClientGlobal.init(root + CONF_FILE_NAME);

			logger.debug("network_timeout=" + ClientGlobal.g_network_timeout
					+ "ms");
			logger.debug("charset=" + ClientGlobal.g_charset);
			logger.debug("http.tracker_http_port="
					+ ClientGlobal.g_tracker_http_port);
			logger.debug("init fastDFS end");
		} catch (FileNotFoundException e) {
			logger.error("初始化FastDFS异常！未找到配置文件：" + CONF_FILE_NAME);
			e.printStackTrace();
		} catch (IOException e) {
			logger.error("初始化FastDFS异常！IO异常！" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			logger.error("初始化FastDFS异常！" + e.getMessage());
			e.printStackTrace();
		}
	}
}
