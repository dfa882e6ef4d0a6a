/*
 * Keeps a queue of JSON-serialized objects in Redis under queueKey. push writes each non-null
 * value with lPush, and a background thread started by initial blocks on bRPop, parses each popped
 * string back into clazz and passes it to the callback. The Redis helper is fetched from the
 * Spring context on first use and cached. Nothing is consumed until initial is called.
 */
package com.selsalio.common.concurrent.queue;

import com.alibaba.fastjson.JSON;
import com.selsalio.common.concurrent.consumer.RedisQueueConsumer;
import com.selsalio.common.exception.CommonServiceException;
import com.selsalio.common.util.RedisUtil;
import com.selsalio.common.util.SpringUtil;
import com.selsalio.common.util.Util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于Redis的队列实现
 * @param <T>
 */
public class RedisQueue<T> {
	Logger logger = LoggerFactory.getLogger(RedisQueue.class);
	
	private String queueKey;						//队列名称
	private Class<T> clazz;							//队列元素类型
	private Integer seconds;						//队列超时时间	
	private RedisUtil redisUtil;					//Redis工具
	private RedisQueueConsumer<T> executeTarget;	//队列的消费者，负责在队列中实现具体业务处理的回调函数，必须实现RedisQueueConsumer接口
	
	private Consumer consumer;						//后台消费者线程
	
	/**
	 * 向队列添加元素
	 * @param values
	 * @throws CommonServiceException
	 */
	@SuppressWarnings("unchecked")
	public void push(T... values) throws CommonServiceException{
		for (T each : values) {
			if(each != null){
				String stringfy = JSON.toJSONString(each);
				logger.debug("redis queue [" + queueKey +"] push an object: " + stringfy);
				getRedis().lPush(queueKey, seconds, stringfy);
			}
		}
	}
	
	/**
	 * 获取一个队列的元素
	 * @return
	 * @throws CommonServiceException
	 */
	private T bpop() throws CommonServiceException{
		List<String> list = getRedis().bRPop(queueKey, 100, seconds);
		// The payload is read from the second element, so a result with fewer than two elements
		// counts as nothing popped and null is returned.
		if(list!=null && list.size()>1){
			logger.debug("redis queue [" + queueKey +"] pop an object: " + list.get(1));
			return JSON.parseObject(list.get(1), clazz);
		}
		return null;
	}
	
	
	/**
	 * 构造器
	 * @param queueKey	队列名称
	 * @param clazz		队列元素类型
	 * @param executeTarget	队列的消费者
	 * @param seconds	队列超时时间
	 */
	@SuppressWarnings("all")
	public RedisQueue(String queueKey, Class<T> clazz, RedisQueueConsumer<T> executeTarget, Integer seconds){
		if(Util.isNullOrBlank(queueKey)){
			logger.error("基于Redis的队列" + queueKey + "初始化失败！队列名不能为空！");
			// A blank key or null callback leaves every field unset; the object is still created
			// and later calls run with those unset fields.
			return;
		}
		if(executeTarget == null){
			logger.error("基于Redis的队列" + queueKey + "初始化失败！executeTarget不能为空！");
			return;
		}
		this.queueKey = queueKey;
		this.clazz = clazz;
		this.seconds = seconds;
		this.executeTarget = executeTarget;
	}
	
	public void initial(){
		// Guards against a second start, so at most one consumer thread exists per instance.
		if(this.consumer != null){
			return;
		}
		
		//启动消费者线程
		this.consumer = new Consumer();
		Thread t = new Thread(consumer, "Redis queue " + queueKey + "-ConsumerThread");
		t.start();
		logger.debug("RedisQueue [" + queueKey + "] startup fully!");
	}
	
	public String getQueueKey() {
		return queueKey;
	}

	public void setQueueKey(String queueKey) {
		this.queueKey = queueKey;
	}

	public Class<T> getClazz() {
		return clazz;
	}

	public void setClazz(Class<T> clazz) {
		this.clazz = clazz;
	}
	
	/**
	 * 获取Redis客户端
	 * @return
	 */
	private RedisUtil getRedis(){
		// The lookup happens on first use, not in the constructor; later calls reuse the cached
		// bean.
		if(redisUtil==null){
			redisUtil = SpringUtil.getBean(RedisUtil.class);
		}
		return redisUtil;
	}
	
	/**
	 * 队列的后台消费者线程
	 */
	class Consumer implements Runnable{
		@SuppressWarnings("all")
		@Override
		public void run() {
			while (true){
				try{
					T target = bpop();
					// A null pop, as when bRPop yields no pair, is skipped rather than passed to
					// the callback.
					if(target!=null){
						executeTarget.popQueueCallback(target);
					}					
				}catch(Exception e){
					// Exceptions from Redis, parsing or the callback are logged and the loop goes
					// on, so the thread never ends.
					logger.error("Redis队列【" + queueKey + "】在处理业务时发生异常：" + e.getMessage());
					logger.error("", e);
				}				
			}
		}
	}
}
