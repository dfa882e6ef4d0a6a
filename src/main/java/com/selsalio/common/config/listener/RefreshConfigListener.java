/*
 * Reacts to each incoming JMS message by logging its text and asking the injected
 * LoadGlobalConfigurationManager to reload the configuration. The message content is used for
 * nothing but the log.
 */
package com.selsalio.common.config.listener;

import com.selsalio.common.config.manager.LoadGlobalConfigurationManager;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RefreshConfigListener implements MessageListener{
	 public static Logger logger = LoggerFactory.getLogger(RefreshConfigListener.class);
	 private LoadGlobalConfigurationManager loadGlobalConfigurationManager;
	
	@Override
	public void onMessage(Message message) {
		// Only TextMessage is accepted; any other message type throws ClassCastException before
		// the reload.
		TextMessage msg = (TextMessage)message;
		try {
			logger.debug("=====================refresh global configuration：" + msg.getText() + " | " + msg);
		} catch (JMSException e) {
			e.printStackTrace();
		}
		// Runs even when reading the text failed; the manager must have been set through the
		// setter before the first message.
		loadGlobalConfigurationManager.reloadConfiguration();		
	}

	public static Logger getLogger() {
		return logger;
	}

	public static void setLogger(Logger logger) {
		RefreshConfigListener.logger = logger;
	}

	public LoadGlobalConfigurationManager getLoadGlobalConfigurationManager() {
		return loadGlobalConfigurationManager;
	}

	public void setLoadGlobalConfigurationManager(LoadGlobalConfigurationManager loadGlobalConfigurationManager) {
		this.loadGlobalConfigurationManager = loadGlobalConfigurationManager;
	}
	
	
}
