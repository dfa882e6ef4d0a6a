package com.selsalio.common.task.service;

/**
 * 定时任务状态服务
 * 
 */
public interface TaskService {

	/**
	 * 保存任务当前状态，供调度系统读取
	 * @param key jobGroup+jobName+seqNo
	 * @param status 状态，"1"为正在执行
	 */
	public void addCurrentJobStatus(String key, String status);
}
