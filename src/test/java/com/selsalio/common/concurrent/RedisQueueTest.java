/*
 * Checks that objects pushed onto a Redis list reach a consumer, in push order and with their
 * fields intact. The test starts the library's Spring context, empties the list key, and builds a
 * RedisQueue whose anonymous consumer records each item and counts down a latch. It then pushes
 * two captchas with a null between them and waits until both have arrived.
 */
package com.selsalio.common.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selsalio.common.captcha.model.MobileCaptcha;
import com.selsalio.common.concurrent.consumer.RedisQueueConsumer;
import com.selsalio.common.concurrent.queue.RedisQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * Objects pushed onto the Redis list reach the consumer, parsed, through the library's Spring wiring.
 */
public class RedisQueueTest {

	/**
	 * Same key for the cleanup before the test and for the queue itself, so the cleanup empties
	 * exactly the list the consumer reads.
	 */
	private static final String QUEUE = "test:redis-queue";

	@Test
	public void pushedObjectsReachTheConsumerParsed() throws Exception {
		// left open: the queue's consumer thread keeps polling through the context's pool
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
				"classpath:applicationContext-common.xml");
		// Leftover entries from an earlier run would be delivered first, filling the latch and
		// shifting the indexes checked below.
		try (Jedis jedis = context.getBean(JedisPool.class).getResource()) {
			jedis.del(QUEUE);
		}
		// The callback runs on the queue's consumer thread while the test thread reads the list,
		// so a thread-safe list is used.
		List<MobileCaptcha> received = new CopyOnWriteArrayList<MobileCaptcha>();
		// Two counts, one per non-null object pushed, so the wait ends only when both captchas
		// have arrived.
		CountDownLatch latch = new CountDownLatch(2);
		RedisQueue<MobileCaptcha> queue = new RedisQueue<MobileCaptcha>(QUEUE, MobileCaptcha.class,
				new RedisQueueConsumer<MobileCaptcha>() {
					public void popQueueCallback(MobileCaptcha item) {
						received.add(item);
						latch.countDown();
					}

					public void initQueue() {
					}
				}, 60);
		// Initialised before anything is pushed.
		queue.initial();

		MobileCaptcha first = new MobileCaptcha();
		first.setCaptcha("111111");
		first.setCnt(1);
		MobileCaptcha second = new MobileCaptcha();
		second.setCaptcha("222222");
		// The null sits between the two objects; the checks at indexes 0 and 1 pass only if it
		// never reaches the callback as an item.
		queue.push(first, null, second);

		// Bounded wait: if fewer than two items arrive within 10 s, await returns false and the
		// test fails instead of hanging.
		assertTrue(latch.await(10, TimeUnit.SECONDS));
		assertEquals("111111", received.get(0).getCaptcha());
		// cnt is set only on the first object, so this checks that a numeric field survives the
		// trip through Redis.
		assertEquals(1, received.get(0).getCnt());
		assertEquals("222222", received.get(1).getCaptcha());
	}
}
