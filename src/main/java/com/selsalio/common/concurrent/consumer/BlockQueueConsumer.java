package com.selsalio.common.concurrent.consumer;

/**
 * 阻塞队列消费者接口，阻塞队列集成此接口即可，实现此接口后覆写补充处理方法即可使用
 * 
 *
 * @param <T>
 */
public interface BlockQueueConsumer<T> {
	/**
	 * 
	 * 出队列后的回调函数，即出队后的处理方法
	 * 
	 * @param queue
	 */
	void popQueueCallback(T queue);
	
	
}
