/*
 * Answers status queries for scheduled jobs. Each JMS text message is parsed from JSON into a
 * TaskMsg, and the shared TaskStatus set is checked for the job's group-plus-name key. If the job
 * is running, the task service records status "1" under that key with the sequence number
 * appended. A job that is not running records nothing. The task service must be injected before
 * messages arrive.
 */
package com.selsalio.common.task.listener;

import com.alibaba.fastjson.JSON;
import com.selsalio.common.task.model.TaskMsg;
import com.selsalio.common.task.model.TaskStatus;
import com.selsalio.common.task.service.TaskService;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理定时调度问询状态消息监听
 * 
 */
public class AnswerTaskStatusListener implements MessageListener {
	private TaskService taskService;
	public static Logger logger = LoggerFactory.getLogger(AnswerTaskStatusListener.class);

	public void onMessage(Message message) {
		// The cast assumes every message is a TextMessage, so any other message type throws
		// ClassCastException out of onMessage.
		TextMessage msg = (TextMessage) message;// 回调方法中收到了一个消息
		String text = null;
		TaskMsg task = null;
		try {
			// 1.解析信息
			text = msg.getText();
			task = JSON.parseObject(text, TaskMsg.class);
			logger.info("=========="+"收到定时任务状态询问消息，开始查找【"+task.getJobGroup() + "/" + task.getJobName() + "】" + task.getJobDesc()
			+ "任务，流水号：seqNo＝【" + task.getSeqNo() + "】");
			
			// The key is the plain concatenation of group and name, the same form the dispatcher
			// listener adds while a job runs.
			boolean isContains = TaskStatus.contains(task.getJobGroup() + task.getJobName());
			logger.info("==========" + "定时任务状态查找结果，是否正在执行：【" + isContains + "】");
			
			if (isContains) {
				// 回复定时任务正在执行中
				taskService.addCurrentJobStatus(task.getJobGroup() + task.getJobName()
						+ task.getSeqNo(), "1");
			} 
				
		} catch (JMSException e) {
			logger.error("==========" + "定时任务状态查找失败，或返回消息失败异常:【异常消息】："
			+ e.getMessage());
			e.printStackTrace();     
		}
	}

	public TaskService getTaskService() {
		return taskService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}
}
