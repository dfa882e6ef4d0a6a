/*
 * Checks BlockQueue: items put one by one or as a list reach the consumer callback in order on
 * another thread, get and getList come back empty after the wait time, and a null consumer is
 * refused.
 */
package com.selsalio.common.concurrent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsalio.common.concurrent.consumer.BlockQueueConsumer;
import com.selsalio.common.concurrent.queue.BlockQueue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BlockQueueTest {

	@Test
	public void itemsPutReachTheConsumerOnItsThread() throws Exception {
		// The lists are thread-safe because the callback runs on the queue's own thread while the
		// test thread reads them.
		List<String> received = new CopyOnWriteArrayList<String>();
		List<Thread> threads = new CopyOnWriteArrayList<Thread>();
		CountDownLatch latch = new CountDownLatch(3);
		BlockQueue<String> queue = new BlockQueue<String>(new BlockQueueConsumer<String>() {
			public void popQueueCallback(String item) {
				received.add(item);
				threads.add(Thread.currentThread());
				latch.countDown();
			}
		}, "test");

		queue.put("a");
		queue.putList(Arrays.asList("b", "c"));

		// Waits up to 5 seconds for all three callbacks before checking their order and thread.
		assertTrue(latch.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("a", "b", "c"), received);
		assertNotSame(Thread.currentThread(), threads.get(0));
	}

	@Test
	public void getAndGetListTimeOutEmpty() {
		BlockQueue<String> queue = new BlockQueue<String>(new BlockQueueConsumer<String>() {
			public void popQueueCallback(String item) {
			}
		}, "empty", 50L);
		// The third constructor argument, 50 milliseconds here, bounds how long get and getList
		// wait before they return null or an empty list.
		assertNull(queue.get());
		assertTrue(queue.getList(3).isEmpty());

		// the one- and two-argument queues wait the default 500 ms
		BlockQueue<String> byDefault = new BlockQueue<String>(new BlockQueueConsumer<String>() {
			public void popQueueCallback(String item) {
			}
		});
		long start = System.nanoTime();
		assertNull(byDefault.get());
		// The bound is 450 rather than 500 to leave room for timer coarseness.
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(450));
	}

	@Test(expected = RuntimeException.class)
	public void nullConsumerIsRefused() {
		new BlockQueue<String>(null);
	}
}
