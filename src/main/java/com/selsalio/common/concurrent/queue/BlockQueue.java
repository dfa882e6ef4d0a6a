/*
 * Wraps an unbounded LinkedBlockingQueue and runs one background thread that takes every element
 * and hands it to the consumer callback. Producers call put or putList. The constructor stores the
 * callback and settings before initial builds the queue and starts the thread, so the thread
 * always finds them set. get, take and getList read the same queue, so any element they return is
 * one the background thread never sees, and the reverse.
 */
package com.selsalio.common.concurrent.queue;

import com.selsalio.common.concurrent.consumer.BlockQueueConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 阻塞队列实现
 * 	   这里Queue队列默认输入参数为无限大小，所以put方法不会进行阻塞。
 * 
 *	同时使用固定的线程去后台执行队列中的值。
 * @param <T>
 */
public class	BlockQueue<T> {
	private static final Logger logger = LoggerFactory.getLogger(BlockQueue.class);
	/**
	 * Replaced whenever initial or setQueue runs; the background thread reads this field again on
	 * every pass of its loop.
	 */
	private LinkedBlockingQueue<T> queue;
	/**队列深度，默认500*/
	private int depth = 500;
	/**
	 * 从队列获取数据时(get)的超时时间
	 * 默认500毫秒
	 * 如果执行take方法不需要考虑超时时间，故不使用
	 */
	private long pollTime = 500L;
	/**队列名称*/
	private String queueName = "";
	
	/**队列的消费者，负责在队列中实现具体业务处理的回调函数，必须实现BlockQueueConsumer接口*/
	private BlockQueueConsumer<T> executeTarget;
	
	/**后台消费者线程*/
	private Consumer consumer;
	
	
	/**
	 * 队列默认超时时间以及默认大小为系统默认大小
	 * 
	 * @param consumer	队列的消费者，负责在队列中实现具体业务处理的回调函数，必须实现BlockQueueConsumer接口
	 */
	public BlockQueue(BlockQueueConsumer<T> consumer){
		// Passes depth 0; depth is only stored, and initial always builds an unbounded queue.
		this(consumer, "", 500L, 0);
	}
	
	/**
	 * 队列默认超时时间以及默认大小为系统默认大小
	 * 
	 * @param consumer	队列的消费者，负责在队列中实现具体业务处理的回调函数，必须实现BlockQueueConsumer接口
	 * @param queueName	队列名称
	 */
	public BlockQueue(BlockQueueConsumer<T> consumer, String queueName){
		this(consumer, queueName, 500L, 0);
	}
	
	/**
	 * 队列默认大小为系统默认大小
	 * 
	 * @param consumer	队列的消费者，负责在队列中实现具体业务处理的回调函数，必须实现BlockQueueConsumer接口
	 * @param queueName	队列名称
	 * @param pollTime	从队列获取数据时(get)的超时时间
	 */
	public BlockQueue(BlockQueueConsumer<T> consumer, String queueName, long pollTime){
		this(consumer, queueName, pollTime, 0);
	}
	
	/**
	 * 创建队列
	 * @param queueName	队列名称
	 * @param depth		队列depth大小
	 * @param pollTime	从队列获取数据时(get)的超时时间
	 * 
	 */
	@SuppressWarnings("all")
	public BlockQueue(BlockQueueConsumer<T> consumer, String queueName, long pollTime, int depth){
		// A null callback is rejected here because the background thread calls it for every
		// element.
		if (consumer == null){
			throw new RuntimeException("阻塞队列消费者目标为空，无法初始化队列！");
		}
		// Settings are stored before initial starts the thread, since the thread reads
		// executeTarget as soon as an element arrives.
		this.setConsumer(consumer);
		this.setPollTime(pollTime);
		this.setQueueName(queueName);
		this.setDepth(depth);
		this.initial();
	}
	
	
	/**
	 * 初始化，创建queue实例，同时创建后台消费线程
	 * 
	 */
	@SuppressWarnings("all")
	public void initial(){
		// Each call makes a new empty queue and starts one more consumer thread.
		queue = new LinkedBlockingQueue<T>();
		consumer = new Consumer();
		// The thread inherits the caller's daemon status and its loop never exits.
		Thread t = new Thread(consumer);
		t.start();
	}
	
	/**
	 * 从队列中读取一个任务，这里会一直阻塞更新到队列中有一个数据才返回，这里不存在超时时间
	 * 
	 */
	public T take(){
		try {
			// Waits with no time limit; on interrupt the flag is restored and null is returned, so
			// callers must treat null as no element.
			return queue.take();
		} catch (InterruptedException e) {
			logger.warn("阻塞队列" + this.queueName + "在take时发生异常：" , e);
			Thread.currentThread().interrupt();
		}
		return null;
	}
	
	/**
	 * 从队列中读取一个任务，超时时间(pollTime)默认为系统默认时间
	 * 
	 */
    public T get() {
        return get(pollTime);
    }
    
    /**
     * 从队列中读取一个任务，同时定义超时时间
     * 
     * @param timeout 单位为毫秒
     */
    public T get(long timeout) {
    	try {
    		// Returns null when nothing arrives within timeout milliseconds, which getList uses as
    		// its stop signal.
    		return queue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (Exception ex) {
			logger.warn("阻塞队列" + this.queueName + "在get时发生异常：" , ex);
			// The checked exception here is InterruptedException, so the interrupt flag is
			// restored before returning null.
			Thread.currentThread().interrupt();
			return null;
		}
    }
    
    
    /**
     * 任务放入队列
     * 
     * @param obj
     */
	public void put(T obj) {
    	try {
    		// The queue is unbounded, so put does not wait; a null element makes
    		// LinkedBlockingQueue throw NullPointerException, which is only logged.
    		queue.put(obj);
		} catch (Exception ex) {
			logger.warn("阻塞队列" + this.queueName + "在put时发生异常：" , ex);
		}
    }
    
	/**
	 * 读取队列方法，以集合结构返回，需要提供一个集合需要的大小参数，同时超时时间为系统默认超时时间。
	 * 
	 * 从队列中读取多条记录，直到读满maxCount条或某次读取超时为止
	 * 
	 * @param maxCount		最大可放入的list个数，小于1时按1处理
	 */
    public List<T> getList(int maxCount){
    	return this.getList(maxCount, pollTime);
    }
    
    /**
     * 获取一个Object列表，该列表容量为n个
     * 
     * 从队列中读取多条记录，直到读满maxCount条或某次读取超时为止
     * 
     * @param maxCount		获取的最大数量
     * @param timeout		超时时间，单位为毫秒
     */
    public List<T> getList(int maxCount, long timeout){
    	// A count of 0 or less becomes 1, so at least one read is attempted.
    	if (maxCount < 1) {
    		maxCount = 1;
    	}
    	try {
    		List<T> list = new ArrayList<T>();
    		for (int i = 0; i < maxCount; i++) {
    			// Each read waits up to timeout, so with items already queued it returns at once,
    			// but if elements keep arriving just before each timeout the call can last
    			// maxCount times timeout. Example: maxCount 5 with three queued reads three at
    			// once, then waits 500 ms on the fourth and returns those three.
    			T obj = this.get(timeout);
    			if (obj == null){
    				// A timeout returns what was gathered so far, which may be an empty list
    				// rather than null.
    				return list;
    			} else {
    				list.add(obj);
    			}    			
    		}
    		return list;
    	} catch (Exception ex) {
    		return null;
    	}
    }
    
    
    /**
     * 批量将list中的数据导入到队列中
     * 
     * @param list
     */
    public void putList(List<T> list) {
    	if (list == null || list.size() == 0) {
    		return;
    	}
    	for (int i = 0; i < list.size(); i++) {
    		// Elements go in list order; null elements are logged and skipped by put.
    		put(list.get(i));
    	}  
    }
    
    /**
     * 当前队列大小
     * 
     */
    public int getSize(){
    	return queue.size();
    }
    
    /**
     * 判断当前队列是否为空
     * 
     */
    public boolean isEmpty(){
    	return queue.isEmpty();
    }
    
    /**
     * 当前队列剩余容量
     * 
     */
    public int remainingCapacity(){
    	// The queue is built with no capacity limit, so this is Integer.MAX_VALUE minus the
    	// current size.
    	return queue.remainingCapacity();
    }
    
    
	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public LinkedBlockingQueue<T> getQueue() {
		return queue;
	}

	/**
	 * The background thread picks up a replaced queue on its next loop, after its current take
	 * returns.
	 */
	public void setQueue(LinkedBlockingQueue<T> queue) {
		this.queue = queue;
	}

	public long getPollTime() {
		return pollTime;
	}

	public void setPollTime(long pollTime) {
		this.pollTime = pollTime;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}
	
	public BlockQueueConsumer<T> getConsumer() {
		return executeTarget;
	}

	public void setConsumer(BlockQueueConsumer<T> consumer) {
		this.executeTarget = consumer;
	}
	
	/**
	 * 队列的后台消费者线程，这里根据队列的定义，只要队列当前有任务，就只取一个值；这里无超时时间
	 * 
	 *
	 */
	class Consumer implements Runnable{
		@SuppressWarnings("all")
		@Override
		public void run() {
			while (true){
				try{
					// take blocks until an element exists; each element is passed to the callback
					// on this thread, so callbacks run one at a time in queue order.
					executeTarget.popQueueCallback(queue.take());
				}catch(Exception e){
					// Any exception, including an interrupt during take, is logged and the loop
					// continues, so one failing element never stops the thread.
					logger.error("阻塞队列" + queueName + "在处理业务时发生异常：" + e.getMessage());
					logger.error("", e);
				}				
			}
		}
		
	}
}
