/*
 * Drives the task dispatcher, the config-refresh listener and LoggerUtil over an in-memory
 * ActiveMQ broker. A web context loads the library's wiring plus a TaskTarget bean for the
 * dispatcher to invoke. The dispatcher is given a template that writes its task log to "task.log"
 * and is run two ways: through a listener container on "task.dispatch", or by calling onMessage
 * directly. Each test reads the resulting log back from "task.log" and checks the success code: 1
 * for a run, 0 for a failure, 2 when the job is already marked running. TaskStatus is static, so a
 * test that sets an entry must remove it.
 */
package com.selsalio.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.selsalio.common.config.listener.RefreshConfigListener;
import com.selsalio.common.task.listener.TaskDispatcherListener;
import com.selsalio.common.task.model.TaskMsg;
import com.selsalio.common.task.model.TaskStatus;
import com.selsalio.common.util.ErrorUtil;
import com.selsalio.common.util.LoggerUtil;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.jms.connection.CachingConnectionFactory;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

/**
 * The JMS listeners and LoggerUtil over an embedded broker, in a web application context that loads
 * the library's Spring wiring, joined as the example's context joins them.
 */
public class JmsListenersTest {

	/**
	 * The bean the dispatched tasks name. Spring creates it, so runs is static to let tests read
	 * the call count.
	 */
	public static class TaskTarget {
		static AtomicInteger runs = new AtomicInteger();

		public void run() {
			runs.incrementAndGet();
		}

		public void fail() {
			// Gives the dispatcher a failure whose class and message must appear in the logged
			// stack.
			throw new IllegalStateException("boom");
		}
	}

	private static CachingConnectionFactory factory = new CachingConnectionFactory(
			new ActiveMQConnectionFactory("vm://jms-test?broker.persistent=false&broker.useJmx=false"));
	private static GenericWebApplicationContext context;
	/**
	 * Destination the dispatcher writes its task log to; taskLog() reads from the same
	 * destination.
	 */
	private static JmsTemplate template = template("task.log");
	private static TaskDispatcherListener dispatcher = new TaskDispatcherListener();
	private static DefaultMessageListenerContainer container = new DefaultMessageListenerContainer();

	private static JmsTemplate template(String destination) {
		JmsTemplate template = new JmsTemplate(factory);
		template.setDefaultDestinationName(destination);
		// Bounds every receive() to 5 s, so a missing message yields null instead of blocking the
		// run forever.
		template.setReceiveTimeout(5000);
		return template;
	}

	@BeforeClass
	public static void start() {
		context = new GenericWebApplicationContext(new MockServletContext());
		new XmlBeanDefinitionReader(context).loadBeanDefinitions("classpath:applicationContext-common.xml");
		// Registered before refresh() so the bean exists when the context starts.
		context.registerBean("taskTarget", TaskTarget.class);
		context.refresh();

		dispatcher.setSendTasklogTemplate(template);
		container.setConnectionFactory(factory);
		container.setDestinationName("task.dispatch");
		container.setMessageListener(dispatcher);
		// Container settings are validated before start(); the container then delivers
		// "task.dispatch" messages on its own threads.
		container.afterPropertiesSet();
		container.start();
	}

	@AfterClass
	public static void stop() {
		// The container goes down before the context and factory it depends on, so no listener is
		// still delivering while they close.
		container.shutdown();
		context.close();
		factory.destroy();
	}

	private static TaskMsg task(String clazz, String method) {
		TaskMsg task = new TaskMsg();
		task.setJobGroup("group");
		// The job key checked in TaskStatus is group plus job name, e.g. "group" + "job-run" =
		// "groupjob-run".
		task.setJobName("job-" + method);
		task.setSeqNo("1");
		task.setClazz(clazz);
		task.setBeanName("taskTarget");
		task.setMethod(method);
		task.setTime(System.currentTimeMillis());
		return task;
	}

	/**
	 * Calls onMessage on the test thread, bypassing the container, then reads the log that the
	 * call produced.
	 */
	private static TaskMsg dispatch(TaskMsg task) throws Exception {
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		message.setText(JSON.toJSONString(task));
		dispatcher.onMessage(message);
		return taskLog();
	}

	private static TaskMsg taskLog() throws Exception {
		return JSON.parseObject(((TextMessage) template.receive()).getText(), TaskMsg.class);
	}

	@Test
	public void dispatchedTaskRunsAndIsLogged() throws Exception {
		int runs = TaskTarget.runs.get();
		String text = JSON.toJSONString(task(TaskTarget.class.getName(), "run"));
		// Sent through the broker, so the container runs the task asynchronously; taskLog() waits
		// up to the 5 s receive timeout for its log.
		template.send("task.dispatch", session -> session.createTextMessage(text));

		TaskMsg log = taskLog();

		assertEquals(1, log.getIsSucceed());
		assertEquals(runs + 1, TaskTarget.runs.get());
		// The log carries the local host address even when the task succeeds.
		assertEquals(InetAddress.getLocalHost().getHostAddress(), log.getErrorIp());
		// The running marker must be gone once the task completes.
		assertFalse(TaskStatus.contains("groupjob-run"));
	}

	@Test
	public void failingOrUnknownTaskIsLoggedWithItsStack() throws Exception {
		TaskMsg failed = dispatch(task(TaskTarget.class.getName(), "fail"));
		assertEquals(0, failed.getIsSucceed());
		assertTrue(failed.getErrorStack().contains("IllegalStateException: boom"));

		// An unknown class and a missing method are also logged with code 0 and a stack naming the
		// reflection exception.
		TaskMsg noClass = dispatch(task("com.example.NoSuchClass", "run"));
		assertEquals(0, noClass.getIsSucceed());
		assertTrue(noClass.getErrorStack().contains("ClassNotFoundException"));

		TaskMsg noMethod = dispatch(task(TaskTarget.class.getName(), "missing"));
		assertEquals(0, noMethod.getIsSucceed());
		assertTrue(noMethod.getErrorStack().contains("NoSuchMethodException"));
		// The marker must not stay behind after a failed lookup either.
		assertFalse(TaskStatus.contains("groupjob-missing"));
	}

	@Test
	public void taskStillRunningIsLoggedAsTwoAndNotRun() throws Exception {
		int runs = TaskTarget.runs.get();
		// Marking the job as running beforehand makes the dispatcher log code 2 and skip the call;
		// finally removes the marker so later tests can run the job.
		TaskStatus.add("groupjob-run");
		try {
			assertEquals(2, dispatch(task(TaskTarget.class.getName(), "run")).getIsSucceed());
			assertEquals(runs, TaskTarget.runs.get());
		} finally {
			TaskStatus.remove("groupjob-run");
		}
	}

	@Test
	public void configRefreshMessageReloadsTheCallersManager() throws Exception {
		AtomicInteger reloads = new AtomicInteger();
		RefreshConfigListener listener = new RefreshConfigListener();
		// The manager is given as a lambda, so the count shows exactly one reload per message.
		listener.setLoadGlobalConfigurationManager(reloads::incrementAndGet);
		ActiveMQTextMessage message = new ActiveMQTextMessage();
		message.setText("refresh");

		listener.onMessage(message);

		assertEquals(1, reloads.get());
	}

	@Test
	public void requestAndResponseLogsReachTheDestination() throws Exception {
		// A separate destination keeps these logs from mixing with task logs on "task.log".
		JmsTemplate logs = template("service.log");
		LoggerUtil logger = new LoggerUtil();
		logger.setLogOutTemplate(logs);
		// Set on a fresh ErrorUtil, yet it shows up in LoggerUtil's messages below, so the system
		// value is shared state.
		new ErrorUtil().setSystem(7);

		logger.sendRequestMsg("request text", "seq-1");
		logger.sendResponseMsg("response text", "seq-1", false, "timeout", 12L);

		// Request and response logs arrive as map messages in send order; their fields are read as
		// message properties.
		Message request = logs.receive();
		assertTrue(request instanceof MapMessage);
		assertTrue(request.getBooleanProperty("isRequest"));
		assertEquals("request text", request.getStringProperty("msg"));
		assertEquals("seq-1", request.getStringProperty("seqNo"));
		assertEquals(7, request.getIntProperty("system"));
		Message response = logs.receive();
		assertFalse(response.getBooleanProperty("isRequest"));
		assertEquals("response text", response.getStringProperty("msg"));
		assertFalse(response.getBooleanProperty("isSuccess"));
		assertEquals("timeout", response.getStringProperty("cause"));
		assertEquals(12L, response.getLongProperty("cost"));
	}
}
