/*
 * Runtime annotation read by the caching aspect; it names the parts of the key and chooses between
 * reading a cached result and saving one argument.
 */
package com.selsalio.common.aop.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Redis缓存注解：键为namespace与第keyIndex个参数，
 * Query读取缓存，SaveOrUpdateParam将第index个参数保存second秒（0为不过期）
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Cache {

	/** 缓存键的命名空间 */
	String namespace();

	/** 作为缓存键的参数下标 */
	int keyIndex();

	/** 需要保存的参数下标 */
	int index() default 0;

	/** 过期时间，单位秒，0为不过期 */
	int second() default 0;

	/** 缓存操作 */
	CACHE_METHOD method();

	/**
	 * Query ignores index and second; SaveOrUpdateParam uses both, and a second of zero or below
	 * stores the key without expiry.
	 */
	public enum CACHE_METHOD {
		Query, SaveOrUpdateParam
	}
}
