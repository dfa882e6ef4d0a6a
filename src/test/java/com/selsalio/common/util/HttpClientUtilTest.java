/*
 * Runs HttpClientUtil against a JDK HttpServer on a free local port. The single handler answer
 * dispatches on the path. held and release let a test pause a request inside /hold until another
 * request has finished. The tests cover query, cookie, header and body sending, multipart upload,
 * charset handling, per-request read timeouts and the failures reported as CommonServiceException.
 */
package com.selsalio.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selsalio.common.exception.CommonServiceException;
import com.selsalio.common.model.HttpRequestModel;
import com.selsalio.common.model.HttpRequestModel.HttpResultType;
import com.selsalio.common.model.HttpResponseModel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpClientUtil against a server on 127.0.0.1: /echo answers with what it was sent, /raw with the
 * request body's bytes, /gbk with text in GBK, /hold waits for {@link #release} and redirects to /slow,
 * which answers after 3 s, and any other path with 404.
 */
public class HttpClientUtilTest {

	private static HttpServer server;
	private static String base;
	/**
	 * Counted down once /hold has been reached, so the timeout test knows its first request is in
	 * progress.
	 */
	private static CountDownLatch held = new CountDownLatch(1);
	/**
	 * Held by /hold for up to 5 s; releasing it lets /hold answer with the redirect.
	 */
	private static CountDownLatch release = new CountDownLatch(1);

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", HttpClientUtilTest::answer);
		// A thread pool lets a request blocked in /hold or /slow not stop /echo from being
		// answered at the same time.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The whole request body is read before any path is handled, so /raw and /echo can return
		// it.
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		String path = exchange.getRequestURI().getPath();
		byte[] out;
		if ("/raw".equals(path)) {
			out = body.toByteArray();
		} else if ("/gbk".equals(path)) {
			// Set before the shared Content-Type step, whose putIfAbsent then leaves GBK in place.
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=GBK");
			out = "中文".getBytes("GBK");
		} else if ("/hold".equals(path)) {
			held.countDown();
			try {
				release.await(5, TimeUnit.SECONDS);
				exchange.getResponseHeaders().add("Location", base + "/slow");
				// A 302 with length -1 sends no body; the client must follow Location to /slow.
				exchange.sendResponseHeaders(302, -1);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.close();
			return;
		} else if ("/slow".equals(path)) {
			try {
				// 3000 ms is longer than the 1500 ms read timeout the redirected request carries,
				// so that request must time out here.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out = "late".getBytes(StandardCharsets.UTF_8);
		} else if ("/echo".equals(path)) {
			// One field per line, so tests can match a run of lines; a missing query, cookie or
			// header prints as "null".
			out = ("method=" + exchange.getRequestMethod() + "\nquery=" + exchange.getRequestURI().getRawQuery()
					+ "\ncookie=" + exchange.getRequestHeaders().getFirst("Cookie") + "\nheader="
					+ exchange.getRequestHeaders().getFirst("X-Test") + "\nbody="
					+ new String(body.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		// Responses without their own Content-Type are declared UTF-8.
		exchange.getResponseHeaders().putIfAbsent("Content-Type", Collections.singletonList("text/plain; charset=UTF-8"));
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	@Test
	public void getSendsQueryCookiesAndHeaders() throws Exception {
		// The method is given in lower case and must still be sent as GET.
		HttpRequestModel model = new HttpRequestModel(base + "/echo", "get", HttpResultType.STRING);
		model.setParameters(new NameValuePair[] { new NameValuePair("a", "1"), new NameValuePair("b", "x y") });
		model.setCookies(new Cookie[] { new Cookie("127.0.0.1", "sid", "abc", "/", null, false) });
		model.setRequestHeaders(new Header[] { new Header("X-Test", "yes") });

		HttpResponseModel response = HttpClientUtil.doHttpRequest(model);

		assertEquals(200, response.getHttpStatus());
		String body = response.getHttpResponseBody();
		assertTrue(body, body.contains("method=GET\nquery=a=1&b=x+y\ncookie=sid=abc\nheader=yes"));
	}

	@Test
	public void postSendsFormTextAndBytes() throws Exception {
		HttpRequestModel form = new HttpRequestModel(base + "/echo", "POST", HttpResultType.STRING);
		form.setParameters(new NameValuePair[] { new NameValuePair("name", "value") });
		// Parameters, a text body and raw bytes each make up the POST body; the bytes include -1
		// to check they are passed through unchanged.
		assertTrue(HttpClientUtil.doHttpRequest(form).getHttpResponseBody().endsWith("body=name=value"));

		HttpRequestModel text = new HttpRequestModel(base + "/echo", "POST", HttpResultType.STRING);
		text.setPostBody("<xml>text</xml>");
		assertTrue(HttpClientUtil.doHttpRequest(text).getHttpResponseBody().endsWith("body=<xml>text</xml>"));

		HttpRequestModel bytes = new HttpRequestModel(base + "/raw", "POST", HttpResultType.BYTES);
		bytes.setPostBytes(new byte[] { 0, 1, 2, -1 });
		assertArrayEquals(new byte[] { 0, 1, 2, -1 }, HttpClientUtil.doHttpRequest(bytes).getHttpResponseBytes());
	}

	@Test
	public void fileIsUploadedAsMultipart() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file content".getBytes(StandardCharsets.UTF_8));
		HttpRequestModel model = new HttpRequestModel(base + "/echo", "POST", HttpResultType.STRING);
		model.setParameters(new NameValuePair[] { new NameValuePair("field", "v") });

		String body = HttpClientUtil.doHttpRequestWithFile(model, "file", file.getPath()).getHttpResponseBody();

		assertTrue(body.contains("name=\"field\""));
		// Each form field and the file are separate multipart parts, the file part carrying the
		// temp file's name.
		assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		assertTrue(body.contains("file content"));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void deprecatedStringHelpersPostAndGet() throws Exception {
		assertTrue(HttpClientUtil.doPostHttpRequest(base + "/echo", "UTF-8", "plain body", 5000)
				.endsWith("body=plain body"));
		assertTrue(HttpClientUtil.doGetHttpRequest(base + "/echo", "UTF-8", 5000, new NameValuePair("q", "1"))
				.contains("query=q=1"));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void responseIsReadInItsOwnCharset() throws Exception {
		// The GBK text must decode to the same characters through both models and both deprecated
		// helpers. The helpers are passed "UTF-8", so the response's own charset is what decides
		// the decoding.
		assertEquals("中文", HttpClientUtil.doHttpRequest(new HttpRequestModel(base + "/gbk", "GET",
				HttpResultType.STRING)).getHttpResponseBody());
		assertEquals("中文", HttpClientUtil.doHttpRequest(new HttpRequestModel(base + "/gbk", "POST",
				HttpResultType.STRING)).getHttpResponseBody());
		assertEquals("中文", HttpClientUtil.doGetHttpRequest(base + "/gbk", "UTF-8", 5000));
		assertEquals("中文", HttpClientUtil.doPostHttpRequest(base + "/gbk", "UTF-8", "body", 5000));
	}

	/**
	 * The first request carries a 1500 ms timeout and is paused in /hold. A second request with a
	 * 10000 ms timeout runs in the meantime. Once released, the first follows the redirect to
	 * /slow, which takes 3000 ms. It must fail with the 1500 ms it was given; had the other
	 * request's 10000 ms applied to it, it would succeed.
	 */
	@Test
	public void aRequestKeepsItsReadTimeoutWhileAnotherRuns() throws Exception {
		HttpRequestModel slow = new HttpRequestModel(base + "/hold", "GET", HttpResultType.STRING);
		slow.setTimeOut(1500);
		FutureTask<HttpResponseModel> first = new FutureTask<HttpResponseModel>(() -> HttpClientUtil.doHttpRequest(slow));
		new Thread(first).start();
		assertTrue(held.await(5, TimeUnit.SECONDS));
		HttpRequestModel other = new HttpRequestModel(base + "/echo", "GET", HttpResultType.STRING);
		other.setTimeOut(10000);
		HttpClientUtil.doHttpRequest(other);
		release.countDown();
		try {
			first.get(10, TimeUnit.SECONDS);
			fail("the redirected request outlived its 1500 ms read timeout");
		} catch (ExecutionException e) {
			assertTrue(e.getCause() instanceof CommonServiceException);
		}
	}

	@Test
	@SuppressWarnings("deprecation")
	public void badRequestsGiveCommonServiceException() throws Exception {
		// A 404 by GET and by POST, an unsupported method, and a blank URL must each be reported
		// as CommonServiceException.
		HttpRequestModel[] models = { new HttpRequestModel(base + "/missing", "GET", HttpResultType.STRING),
				new HttpRequestModel(base + "/missing", "POST", HttpResultType.STRING),
				new HttpRequestModel(base + "/echo", "PUT", HttpResultType.STRING),
				new HttpRequestModel(" ", "GET", HttpResultType.STRING) };
		for (HttpRequestModel model : models) {
			try {
				HttpClientUtil.doHttpRequest(model);
				fail(model.getUrl() + " " + model.getRequestMethod());
			} catch (CommonServiceException e) {
				// expected
			}
		}
		try {
			HttpClientUtil.doGetHttpRequest(base + "/missing", "UTF-8", 5000);
			fail();
		} catch (CommonServiceException e) {
			// The deprecated GET helper reports the status code in its message.
			assertTrue(e.getMessage().contains("404"));
		}
		try {
			HttpClientUtil.doPostHttpRequest(base + "/echo", " ", "body", 5000);
			fail();
		} catch (CommonServiceException e) {
			// A blank encoding is rejected with this exact message.
			assertEquals("未指定请求编码encoding参数!", e.getMessage());
		}
	}
}
