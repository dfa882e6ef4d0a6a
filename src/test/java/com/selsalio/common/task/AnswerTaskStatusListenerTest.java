/*
 * Checks that AnswerTaskStatusListener, given the context's TaskService, writes a running marker
 * to Redis only when TaskStatus holds the job. The question is JSON naming group, job and sequence
 * number. TaskStatus is keyed by group plus job name, while the Redis key also appends the
 * sequence number. Each test clears both after it runs.
 */
package com.selsalio.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.selsalio.common.task.listener.AnswerTaskStatusListener;
import com.selsalio.common.task.model.TaskStatus;
import com.selsalio.common.task.service.TaskService;

import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * A status question stores "1" in Redis, through the library's TaskService, only for a running job.
 */
public class AnswerTaskStatusListenerTest {

	/**
	 * Built from the message in question(): the prefix plus "groupA" + "jobA" + "seq1" run
	 * together.
	 */
	private static final String KEY = "hjb:common.task.currentJobStatus:groupAjobAseq1";

	private static ClassPathXmlApplicationContext context;
	/**
	 * Created directly rather than taken from the context, so start() must hand it the TaskService
	 * before any test runs.
	 */
	private static AnswerTaskStatusListener listener = new AnswerTaskStatusListener();

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("classpath:applicationContext-common.xml");
		listener.setTaskService(context.getBean(TaskService.class));
	}

	@After
	public void clear() {
		// Both the in-memory marker and the Redis key are removed, so neither test depends on the
		// other's order.
		TaskStatus.remove("groupAjobA");
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			jedis.del(KEY);
		}
	}

	private static ActiveMQTextMessage question() throws Exception {
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		message.setText("{\"jobGroup\":\"groupA\",\"jobName\":\"jobA\",\"seqNo\":\"seq1\"}");
		return message;
	}

	@Test
	public void runningJobIsAnsweredInRedis() throws Exception {
		// The status entry is group plus job name ("groupAjobA") without the sequence number that
		// the Redis key carries.
		TaskStatus.add("groupAjobA");
		listener.onMessage(question());
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			// Stored as a JSON string, hence the surrounding quotes.
			assertEquals("\"1\"", jedis.get(KEY));
		}
	}

	@Test
	public void idleJobStoresNothing() throws Exception {
		listener.onMessage(question());
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			// Without a TaskStatus entry the listener must leave the key absent, not write another
			// value.
			assertFalse(jedis.exists(KEY));
		}
	}
}
