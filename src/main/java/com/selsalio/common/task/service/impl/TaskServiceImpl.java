package com.selsalio.common.task.service.impl;

import com.selsalio.common.aop.annotation.Cache;
import com.selsalio.common.task.service.TaskService;

import org.springframework.stereotype.Service;

// 方法体为空，读写由@Cache切面完成
@Service
public class TaskServiceImpl implements TaskService {

	/**
	 * keyIndex=0 keys by jobGroup+jobName+seqNo and index=1 stores the status, kept for 60 seconds
	 * for the scheduler to read.
	 */
	@Override
	@Cache(namespace="hjb:common.task.currentJobStatus",keyIndex=0,index=1,method=Cache.CACHE_METHOD.SaveOrUpdateParam,second=60)
	public void addCurrentJobStatus(String key, String status) {

	}

}
