/*
 * Thin Redis wrapper. Every method borrows a connection from the injected JedisPool, runs one or
 * two commands and gives the connection back. Any failure becomes a CommonServiceException whose
 * message names the operation.
 */
package com.selsalio.common.util;

import com.selsalio.common.exception.CommonServiceException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Redis工具，连接取自应用上下文提供的JedisPool
 * 
 */
@Component
public class RedisUtil {

	@Resource
	private JedisPool jedisPool;

	/**
	 * 读取一个键的值，不存在时为null
	 */
	public String get(String key) throws CommonServiceException {
		// Closing the Jedis at the end of try-with-resources returns it to the pool, even when the
		// command throws.
		try (Jedis jedis = jedisPool.getResource()) {
			return jedis.get(key);
		} catch (Exception e) {
			throw new CommonServiceException("Redis get异常：" + e.getMessage(), e);
		}
	}

	/**
	 * 保存一个键的值，seconds大于0时设置过期时间
	 */
	public void set(String key, String value, int seconds) throws CommonServiceException {
		try (Jedis jedis = jedisPool.getResource()) {
			if (seconds > 0) {
				jedis.setex(key, seconds, value);
			} else {
				// A plain SET also clears any expiry the key had, so saving with seconds of 0 or
				// less turns an expiring key into a permanent one.
				jedis.set(key, value);
			}
		} catch (Exception e) {
			throw new CommonServiceException("Redis set异常：" + e.getMessage(), e);
		}
	}

	/**
	 * 从列表头部放入一个值，seconds不为null时设置该键的过期时间
	 */
	public void lPush(String key, Integer seconds, String value) throws CommonServiceException {
		try (Jedis jedis = jedisPool.getResource()) {
			jedis.lpush(key, value);
			if (seconds != null) {
				// The expiry is set after every push, so each push restarts the key's lifetime.
				// The two commands are sent separately, not as one transaction.
				jedis.expire(key, seconds);
			}
		} catch (Exception e) {
			throw new CommonServiceException("Redis lPush异常：" + e.getMessage(), e);
		}
	}

	/**
	 * 从列表尾部阻塞取出一个值，最多等待timeout秒，返回[key, value]，无值时为null；
	 * seconds不为null时设置该键的过期时间
	 */
	public List<String> bRPop(String key, int timeout, Integer seconds) throws CommonServiceException {
		try (Jedis jedis = jedisPool.getResource()) {
			// A timeout of 0 makes BRPOP wait without limit while it holds the pooled connection.
			// The expiry below is set even when nothing was popped.
			List<String> list = jedis.brpop(timeout, key);
			if (seconds != null) {
				jedis.expire(key, seconds);
			}
			return list;
		} catch (Exception e) {
			throw new CommonServiceException("Redis bRPop异常：" + e.getMessage(), e);
		}
	}
}
