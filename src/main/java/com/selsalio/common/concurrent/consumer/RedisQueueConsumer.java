/*
 * Callback contract for RedisQueue, whose consumer thread calls popQueueCallback once for each
 * popped element.
 */
package com.selsalio.common.concurrent.consumer;

public interface RedisQueueConsumer<T> {
	/**
	 * 
	 * 出队列后的回调函数，即出队后的处理方法
	 * 
	 * @param queue
	 */
	void popQueueCallback(T queue);
	
	/**
	 * initialize what you need
	 */
	void initQueue();
}
