/*
 * Runs scheduled jobs on request. onMessage parses a JSON TaskMsg and uses the shared TaskStatus
 * set, keyed by group plus name, to skip a job that is already running. executeTask then loads the
 * named class, gets the bean from Spring and calls the named method. Every outcome goes back as
 * JSON through sendTaskExecuteLog with isSucceed set to 1 for success, 0 for failure or 2 for a
 * skipped job. The key is removed on each exit path after it is added.
 */
package com.selsalio.common.task.listener;

import com.alibaba.fastjson.JSON;
import com.selsalio.common.task.model.TaskMsg;
import com.selsalio.common.task.model.TaskStatus;
import com.selsalio.common.util.ErrorUtil;
import com.selsalio.common.util.SpringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

/**
 * 处理定时调度转发消息监听
 * 
 * 用户子系统转发任务，通过反射查找目标对象，得到结果
 * 
 */
public class TaskDispatcherListener implements MessageListener {
	private JmsTemplate sendTasklogTemplate;
	public static Logger logger = LoggerFactory.getLogger(TaskDispatcherListener.class);

	public void onMessage(Message message) {
		TextMessage msg = (TextMessage) message;// 回调方法中收到了一个消息
		String text = null;
		TaskMsg task = null;
		try {
			// 1.解析信息
			text = msg.getText();
			task = JSON.parseObject(text, TaskMsg.class);
			
			String key = task.getJobGroup() + task.getJobName();
			logger.info("=========="+"收到定时任务系统消息，开始执行【" + task.getBussName() + "/" + task.getJobDesc()
			+ "】任务，目标对象：【" + task.getClazz()+"】，目标方法：【" + task.getMethod()+"()】，流水号：seqNo＝【"+task.getSeqNo()+"】"+
			",调度时间："+new DateTime(task.getTime()).toString("yyyy-MM-dd HH:mm:ss"));

			// A job whose key is still present is not run again; it is reported with isSucceed 2
			// and no error.
			if (TaskStatus.contains(key)) {
				task.setIsSucceed(2);
				sendTaskExecuteLog(task, null);
				return;
			} else {
				TaskStatus.add(key);
			}
		} catch (Exception e) {
			// 消息未能解析时没有任务信息可用
			if (task != null) {
				// Clears the job's key whenever the message parsed far enough to yield a task.
				TaskStatus.remove(task.getJobGroup() + task.getJobName());
			}

			logger.error("==========" + "执行定时任务失败,解析定时任务分发消息异常:text=" + text + ",【异常消息】："
					+ e.getMessage());
			if (task != null) {
				task.setIsSucceed(0);         
				sendTaskExecuteLog(task, e);
			}
			e.printStackTrace();
			return;
		}
		// 3.执行任务
		executeTask(task);
		logger.info("==========" + "定时任务【" + task.getBussName() + "/" + task.getJobDesc()
				+ "】处理完毕，流水号：seqNo＝【" + task.getSeqNo() + "】");

	}

	/**
	 * 执行定时任务
	 * @param task 定时任务信息
	 */
	private void executeTask(TaskMsg task) {
		Object handler = null;
		Method method = null;

		try {
			// 1.获取bean和方法
			Class clazz = Class.forName(task.getClazz());
			handler = SpringUtil.getBean(task.getBeanName(), clazz);
			method = clazz.getMethod(task.getMethod());
		} catch (Exception ex) {
			// The job never started, so its key is cleared before the failure is reported.
			TaskStatus.remove(task.getJobGroup() + task.getJobName());
			logger.error("===============" + "执行定时任务失败,未找到正确的对象【"
					+ task.getClazz() + "】或方法【" + task.getMethod() + "()】,【异常消息】：" + ex.getMessage());
			ex.printStackTrace();
			task.setIsSucceed(0);
			sendTaskExecuteLog(task, ex);
			return;
		}

		try {
			// 2.执行方法
			method.invoke(handler);
			TaskStatus.remove(task.getJobGroup() + task.getJobName());
			task.setIsSucceed(1);
			sendTaskExecuteLog(task, null);
		} catch (Exception e) {
			TaskStatus.remove(task.getJobGroup() + task.getJobName());
			// Reflection wraps the job's own exception, and unwrapping it makes the log and error
			// stack show that exception. A thrown Error stays wrapped.
			if (e instanceof InvocationTargetException) {
				InvocationTargetException ivkex = (InvocationTargetException) e;
				Throwable thex = ivkex.getTargetException();
				if (thex instanceof Exception) {
					e = (Exception) thex;
				}
			}
			
			logger.error("===============" + "执行定时任务业务失败,执行对象【" + task.getClazz() + "】的方法【"
					+ task.getMethod() + "()】遇到异常"+":" + e.toString());
			task.setIsSucceed(0);
			sendTaskExecuteLog(task, e);
		}
	}

	// 发送任务执行日志
	private void sendTaskExecuteLog(TaskMsg task, Exception ex) {
		// Any exception passed in forces isSucceed to 0, whatever the caller set.
		if(ex != null){
			task.setIsSucceed(0);
			task.setErrorStack(ErrorUtil.getErrorMessage(ex));
		}
		// String concatenation turns a missing host attribute into the text "null" instead of
		// failing.
		task.setErrorIp(SpringUtil.getContext().getAttribute("host")+"");
		sendTasklogTemplate.send(new MessageCreator() {
			public Message createMessage(Session session) throws JMSException {
				TextMessage log = session.createTextMessage(JSON.toJSONString(task));
                return log;
            }
        });
	}

	public JmsTemplate getSendTasklogTemplate() {
		return sendTasklogTemplate;
	}
	public void setSendTasklogTemplate(JmsTemplate sendTasklogTemplate) {
		this.sendTasklogTemplate = sendTasklogTemplate;
	}
}
