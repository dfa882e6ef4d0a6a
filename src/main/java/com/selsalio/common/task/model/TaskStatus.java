/*
 * JVM-wide registry of the keys of running jobs. It is backed by a concurrent set, so threads can
 * add, check and remove keys without extra locking.
 */
package com.selsalio.common.task.model;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本JVM中正在执行的定时任务（jobGroup+jobName）
 * 
 */
public class TaskStatus {

	private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

	public static boolean contains(String key) {
		return RUNNING.contains(key);
	}

	/**
	 * Adding a key that is already present leaves the set unchanged.
	 */
	public static void add(String key) {
		RUNNING.add(key);
	}

	public static void remove(String key) {
		RUNNING.remove(key);
	}
}
