/*
 * Around advice for methods marked with Cache. It builds the Redis key from the namespace and the
 * keyIndex argument, then either writes one argument and runs the method, or serves the method's
 * result from Redis.
 */
package com.selsalio.common.aop;

import com.alibaba.fastjson.JSON;
import com.selsalio.common.aop.annotation.Cache;
import com.selsalio.common.util.RedisUtil;

import javax.annotation.Resource;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * @Cache切面：键为namespace:第keyIndex个参数；
 * SaveOrUpdateParam将第index个参数以JSON保存second秒后执行方法，
 * Query读取缓存并转换为方法的返回类型，未缓存时执行方法本身
 * 
 */
@Aspect
@Component
public class CacheAspect {

	@Resource
	private RedisUtil redisUtil;

	@Around("@annotation(cache)")
	public Object around(ProceedingJoinPoint joinPoint, Cache cache) throws Throwable {
		Object[] args = joinPoint.getArgs();
		String key = cache.namespace() + ":" + args[cache.keyIndex()];

		// The value is written before proceed runs, so it is stored even when the method body then
		// throws; a Redis failure propagates and the method does not run.
		if (Cache.CACHE_METHOD.SaveOrUpdateParam.equals(cache.method())) {
			redisUtil.set(key, JSON.toJSONString(args[cache.index()]), cache.second());
			return joinPoint.proceed();
		}

		String value = redisUtil.get(key);
		// On a miss the real method runs, and its result is not written back here.
		if (value == null) {
			return joinPoint.proceed();
		}
		MethodSignature signature = (MethodSignature) joinPoint.getSignature();
		// The generic return type is used so that parameterised results such as lists deserialise
		// to their declared element type.
		return JSON.parseObject(value, signature.getMethod().getGenericReturnType());
	}
}
