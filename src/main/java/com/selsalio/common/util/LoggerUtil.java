/*
 * Sends request and response log records as persistent JMS map messages through the injected
 * JmsTemplate. Each send method builds its message in a MessageCreator callback and puts every
 * value into message properties, not map entries. The isRequest flag and the extra fields tell the
 * two kinds apart. The template must be set through the setter before either send method is
 * called.
 */
package com.selsalio.common.util;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

public class LoggerUtil {
	private  JmsTemplate logOutTemplate;

	public void sendRequestMsg(final String text,final String seqNo) {
		
		MessageCreator creator = new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				Message msg = session.createMapMessage();
				msg.setBooleanProperty("isRequest", true);
				msg.setStringProperty("msg", text);
				msg.setStringProperty("seqNo", seqNo);
				// Only request messages carry the system code. Response messages carry success,
				// cause and cost instead.
				msg.setIntProperty("system", ErrorUtil.getSystem());
				msg.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
				return msg;
			}

		};
		// The template calls the creator with its own session, so the message is built at send
		// time.
		logOutTemplate.send(creator);
	}
	
	public void sendResponseMsg(final String text,final String seqNo, final boolean isSuccess, final String cause,long cost) {
		MessageCreator creator = new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				Message msg = session.createMapMessage();
				msg.setBooleanProperty("isRequest", false);
				msg.setStringProperty("msg", text);
				msg.setBooleanProperty("isSuccess", isSuccess);
				msg.setStringProperty("cause", cause);
				msg.setStringProperty("seqNo", seqNo);
				msg.setLongProperty("cost", cost);
				msg.setJMSDeliveryMode(DeliveryMode.PERSISTENT);
				return msg;
			}

		};
		logOutTemplate.send(creator);
	}

	
	
	public  JmsTemplate getLogOutTemplate() {
		return logOutTemplate;
	}

	public void setLogOutTemplate(JmsTemplate logOutTemplate) {
		this.logOutTemplate = logOutTemplate;
	}

}
