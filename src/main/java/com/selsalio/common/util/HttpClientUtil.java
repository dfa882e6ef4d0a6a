/*
 * Sends HTTP GET and POST requests through one shared, size-capped connection pool and turns each
 * reply into an HttpResponseModel. doHttpRequest and doHttpRequestWithFile check an
 * HttpRequestModel and dispatch by its method to doGetHttpRequest or doPostHttpRequest. Those
 * build a fresh HttpClient on the pool, apply timeouts, cookies and headers, execute, reject any
 * status but 200, decode the body as text or keep it as bytes, and release the connection in
 * finally. The deprecated overloads take loose arguments instead of a model and return either a
 * model or just the body string. A static block sizes the pool and starts a background thread that
 * closes idle connections, so the pool is ready once the class is loaded.
 */
package com.selsalio.common.util;

import com.selsalio.common.exception.CommonServiceException;
import com.selsalio.common.model.HttpRequestModel;
import com.selsalio.common.model.HttpResponseModel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.ConnectionPoolTimeoutException;
import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnection;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.util.IdleConnectionTimeoutThread;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HttpClient工具类
 */
public class HttpClientUtil {
	/**
	 * Request URLs, bodies, received data and elapsed time are logged at debug level; failures are
	 * logged at error level before being rethrown.
	 */
	static Logger logger = LoggerFactory.getLogger(HttpClientUtil.class);

	/**
	 * Milliseconds a pooled connection may sit unused before the idle thread closes it; read only
	 * in the static block.
	 */
	private static int defaultIdleConnTimeout = 60000;
	/**
	 * Pool caps: at most 30 open connections to any one host and 200 across all hosts; a request
	 * beyond a cap waits for a free slot.
	 */
	private static int defaultMaxConnPerHost = 30;
	private static int defaultMaxTotalConn = 200;
	/**
	 * Fallback connect and read timeouts in milliseconds, used when the request model gives zero
	 * or a negative value; 8000 is also what the pool hook falls back to.
	 */
	private static int defaultConnectionTimeout = 8000;
	private static int defaultReadTimeout = 15000;
	/**
	 * How long a request waits for a free pooled connection, 3 * 1000 = 3000 ms; past that
	 * HttpClient throws ConnectionPoolTimeoutException, an IOException, which the request methods
	 * rewrap as CommonServiceException. The deprecated GET does not set it.
	 */
	private static final long defaultHttpConnectionManagerTimeout = 3 * 1000;

	/**
	 * One pool shared by every call in this class; each request builds a light HttpClient on top
	 * of it, so connections are reused across threads and requests. Timeouts are set on that
	 * HttpClient, not on the pool: the read timeout reaches the request through its params, and the
	 * connect timeout is put on each connection as the pool hands it out.
	 */
	private static HttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager() {
		@Override
		public HttpConnection getConnectionWithTimeout(HostConfiguration hostConfiguration, long timeout)
				throws ConnectionPoolTimeoutException {
			HttpConnection connection = super.getConnectionWithTimeout(hostConfiguration, timeout);
			// The value comes from the host configuration's CONNECTION_TIMEOUT parameter, or 8000
			// ms when that is missing, and it overwrites the connection's setting on every
			// checkout, so a value left by an earlier borrower of the same connection does not
			// carry over.
			connection.getParams().setConnectionTimeout(hostConfiguration.getParams()
					.getIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, defaultConnectionTimeout));
			return connection;
		}
	};

	static {
		// Runs once at class load, so the caps are in place before any request can borrow a
		// connection.
		connectionManager.getParams().setDefaultMaxConnectionsPerHost(defaultMaxConnPerHost);
		connectionManager.getParams().setMaxTotalConnections(defaultMaxTotalConn);
		// The idle thread periodically closes connections unused for longer than 60000 ms so stale
		// sockets are not handed to later requests; it is started here and nothing in this class
		// stops it.
		IdleConnectionTimeoutThread ict = new IdleConnectionTimeoutThread();
		ict.addConnectionManager(connectionManager);
		ict.setConnectionTimeout(defaultIdleConnTimeout);
		ict.start();
	}

	/**
	 * 多线程HTTP请求，并返回String字符信息
	 * @param requestModel	该类指定请求类型：GET POST，以及请求编码charset，以及URL,以及请求参数集合NameValuePair
	 * @return
	 * @throws CommonServiceException
	 */
	public static HttpResponseModel doHttpRequest(HttpRequestModel requestModel) throws CommonServiceException {
		// Checks run in order (null model, then blank URL, then blank method), and each failure
		// throws CommonServiceException before any connection is taken.
		if (requestModel == null) {
			throw new CommonServiceException("httpClient的请求参数requestModel不能为null!");
		}

		if (Util.isNullOrBlank(requestModel.getUrl())) {
			throw new CommonServiceException("httpClient的请求URL不能为空!");
		}

		if (Util.isNullOrBlank(requestModel.getRequestMethod())) {
			throw new CommonServiceException("httpClient的请求requestMethod不能为空!");
		}

		// The method match ignores case, so "post" or "Post" goes to POST and anything else, such
		// as "PUT", is rejected; POST gets null file arguments, so it sends a form or plain body
		// rather than multipart.
		if ("GET".equals(requestModel.getRequestMethod().toUpperCase())) {
			return doGetHttpRequest(requestModel);
		} else if ("POST".equals(requestModel.getRequestMethod().toUpperCase())) {
			return doPostHttpRequest(requestModel, null, null);
		} else {
			throw new CommonServiceException("httpClient的请求method无法识别!");
		}
	}

	/**
	 * 文件上传，多线程HTTP请求，并返回String字符信息
	 * @param requestModel	该类指定请求类型：GET POST，以及请求编码charset，以及URL,以及请求参数集合NameValuePair
	 * @param strParaFileName	文件参数名
	 * @param strFilePath		文件路径
	 * @return
	 * @throws CommonServiceException
	 */
	public static HttpResponseModel doHttpRequestWithFile(HttpRequestModel requestModel, String strParaFileName,
			String strFilePath) throws CommonServiceException {
		if (requestModel == null) {
			throw new CommonServiceException("httpClient的请求参数为空!");
		}

		if (requestModel.getUrl() == null) {
			throw new CommonServiceException("httpClient的请求URL为空!");
		}

		// Only POST is accepted because the file travels in a multipart body; the file name and
		// path are passed on as given, and a blank path makes doPostHttpRequest send a plain form
		// instead.
		if (!"POST".equals(requestModel.getRequestMethod().toUpperCase())) {
			throw new CommonServiceException("文件上传httpClient的请求的method应该为POST,传入值为:"
					+ requestModel.getRequestMethod());
		} else {
			return doPostHttpRequest(requestModel, strParaFileName, strFilePath);
		}
	}

	/**
	 * 多线程HTTP请求，并返回String字符信息
	 * @param requestModel	该类指定请求类型：GET POST，以及请求编码charset，以及URL,以及请求参数集合NameValuePair
	 * @param strParaName 文件参数名
	 * @param strFilePath 文件路径
	 * @return
	 * @throws CommonServiceException
	 */
	private static HttpResponseModel doPostHttpRequest(HttpRequestModel requestModel, String strParaName,
			String strFilePath) throws CommonServiceException {
		// A new HttpClient per call gives each request its own cookie state, so cookies do not
		// carry between requests; only the connection pool is shared.
		HttpClient client = new HttpClient(connectionManager);
		PostMethod method = null;
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		// Timeout choice: a model value of 5000 gives 5000 ms, while 0 or -1 falls back to 8000 ms
		// for connect and 15000 ms for read.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
				(requestModel.getConnectionTimeOut() > 0 ? requestModel.getConnectionTimeOut()
						: defaultConnectionTimeout));
		client.getParams()
				.setSoTimeout((requestModel.getTimeOut() > 0 ? requestModel.getTimeOut() : defaultReadTimeout));
		client.getParams().setConnectionManagerTimeout(defaultHttpConnectionManagerTimeout);
		logger.debug("------HttpClientUtil发送Post请求:url=" + requestModel.getUrl() + ", timeOut="
				+ client.getParams().getSoTimeout() + ", charset="
				+ requestModel.getCharset() + ", 发送的字符串数据:  " + requestModel.getPostBody());
		int flag = -1;
		long cost = -1;
		long start = System.currentTimeMillis();
		try {
			// A blank file path selects a urlencoded form post with an optional raw body; any
			// other path builds a multipart upload.
			if (StringUtils.isBlank(strFilePath)) {
				method = new PostMethod(requestModel.getUrl());
				method.addParameters(requestModel.getParameters());
				method.addRequestHeader("Content-Type", "application/x-www-form-urlencoded; text/html; charset="
						+ requestModel.getCharset());
				// The body attached depends on the result type: STRING sends postBody as a
				// text/html entity in the request charset, and BYTES sends postBytes as they are.
				// A blank body or null bytes leaves just the form parameters.
				if (HttpRequestModel.HttpResultType.STRING.equals(requestModel.getResultType())
						&& StringUtils.isNotBlank(requestModel.getPostBody())) {
					RequestEntity entity = new StringRequestEntity(requestModel.getPostBody(), "text/html",
							requestModel.getCharset());
					method.setRequestEntity(entity);
				} else if (HttpRequestModel.HttpResultType.BYTES.equals(requestModel.getResultType())
						&& requestModel.getPostBytes() != null) {
					RequestEntity entity = new ByteArrayRequestEntity(requestModel.getPostBytes());
					method.setRequestEntity(entity);
				}
			} else {
				method = new PostMethod(requestModel.getUrl());
				List<Part> parts = new ArrayList<Part>();
				// Each name/value parameter becomes a text part in the request charset and the
				// file is appended last under strParaName; MultipartRequestEntity supplies the
				// multipart content type with its boundary.
				for (int i = 0; i < requestModel.getParameters().length; i++) {
					parts.add(new StringPart(requestModel.getParameters()[i].getName(), requestModel.getParameters()[i]
							.getValue(), requestModel.getCharset()));
				}

				parts.add(new FilePart(strParaName, new FilePartSource(new File(strFilePath))));
				method.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[] {}),
						new HttpMethodParams()));
			}

			// addRequestHeader appends rather than replaces, so a User-Agent among the caller's
			// headers is sent in addition to this one.
			method.addRequestHeader("User-Agent", "Mozilla/5.43.21 (X11; Windows x86_64)");//模拟windows的http请求。 
			//添加请求cookies
			if (requestModel.getCookies() != null) {
				// Caller cookies go into this client's own state, and the same state is read back
				// after the call, so the returned cookies hold those sent plus any the server set.
				client.getState().addCookies(requestModel.getCookies());
			}

			//添加其他请求相关的http header
			if (requestModel.getRequestHeaders() != null) {
				for (Header each : requestModel.getRequestHeaders()) {
					method.addRequestHeader(each);
				}
			}

			HttpResponseModel responseModel = new HttpResponseModel();
			responseModel.setResultType(requestModel.getResultType());
			responseModel.setMethod(requestModel.getRequestMethod());

			// Blocks until the response status and headers arrive; connect, read and pool-wait
			// timeouts surface as IOException and reach the catch below.
			flag = client.executeMethod(method);
			responseModel.setHttpStatus(flag);

			// Any status but 200, including 201, 204 or a redirect, counts as a failure: the model
			// built so far is not returned, and finally still releases the connection.
			if (flag != HttpStatus.SC_OK) {
				logger.error("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
				throw new CommonServiceException("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
			}

			if (HttpRequestModel.HttpResultType.STRING.equals(requestModel.getResultType())) {
				//处理返回的response乱码问题，保证数据接收的正确性。如果用户没指定，则以返回response中的指定方式为准。
				String responseCharset = null;
				// Charset precedence: fixResponseCharset comes first, otherwise the response's
				// declared charset, which HttpClient reports as ISO-8859-1 when Content-Type names
				// none. With the override flag, that ISO-8859-1 becomes the request charset, so a
				// bare text/html reply to a UTF-8 request is decoded as UTF-8.
				if (requestModel.getFixResponseCharset() != null) {
					responseCharset = requestModel.getFixResponseCharset();
				} else {
					if (requestModel.isOverrideDefaultISO88591()) {
						responseCharset = method.getResponseCharSet();
						if ("ISO-8859-1".equals(responseCharset.toUpperCase().trim())) {
							responseCharset = requestModel.getCharset();
						}
					} else {
						responseCharset = method.getResponseCharSet();
					}
				}

				// getResponseBody buffers the whole body in memory, and it has to run before
				// releaseConnection in finally hands the socket back to the pool.
				responseModel
						.setHttpResponseBody(new String(method.getResponseBody(), responseCharset));
				logger.debug("------HttpClientUtil接收的数据:  " + responseModel.getHttpResponseBody());
			}
			// A result type that is neither STRING nor BYTES yields a model with status, cookies
			// and headers but no body.
			if (HttpRequestModel.HttpResultType.BYTES.equals(requestModel.getResultType())) {
				responseModel.setHttpResponseBytes(method.getResponseBody());
			}
			// Cookies and headers are copied while the method still holds the response, before
			// finally releases it.
			responseModel.setCookies(client.getState().getCookies());
			responseModel.setResponseHeaders(method.getResponseHeaders());

			return responseModel;
		} catch (IOException e) {
			logger.error("调用接口异常，IO异常。详情：" + e.getMessage());
			e.printStackTrace();
			throw new CommonServiceException("调用接口异常，IO异常。详情：" + e.getMessage());
		} finally {
			// Runs on success, on non-200 and on IOException alike, so the borrowed connection
			// returns to the pool; without it the 30-per-host cap would fill and later calls would
			// fail after waiting 3000 ms.
			if (method != null) {
				method.releaseConnection();
			}
			cost = System.currentTimeMillis() - start;
			logger.debug("------HttpClientUtil耗时：" + cost + "毫秒");
			method = null;
			client = null;
		}
	}

	/**
	 * 多线程HTTP请求，并返回String字符信息
	 * @param requestModel	该类指定请求类型：GET POST，以及请求编码charset，以及URL,以及请求参数集合NameValuePair
	 * @return
	 */
	private static HttpResponseModel doGetHttpRequest(HttpRequestModel requestModel) throws CommonServiceException {
		// Follows the POST path for timeouts, cookies, headers, status and charset handling; only
		// how the request is built differs.
		HttpClient client = new HttpClient(connectionManager);
		GetMethod method = null;
		client.getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
				requestModel.getConnectionTimeOut() > 0 ? requestModel.getConnectionTimeOut()
						: defaultConnectionTimeout);
		client.getParams().setSoTimeout(requestModel.getTimeOut() > 0 ? //
				requestModel.getTimeOut() : defaultReadTimeout);

		client.getParams().setConnectionManagerTimeout(defaultHttpConnectionManagerTimeout);
		logger.debug("------HttpClientUtil发送Get请求:url=" + requestModel.getUrl() + ", timeOut="
				+ client.getParams().getSoTimeout() + ", charset="
				+ requestModel.getCharset() + ", 发送的字符串数据:  " + requestModel.getPostBody());
		int flag = -1;
		long cost = -1;
		long start = System.currentTimeMillis();
		try {
			method = new GetMethod(requestModel.getUrl());
			//设置认证凭据编码
			method.getParams().setCredentialCharset(requestModel.getCharset());

			//添加查询参数
			if (requestModel.getParameters() != null && requestModel.getParameters().length > 0) {
				// The parameters replace any query string already in the URL rather than append to
				// it, so a URL ending in ?a=1 loses that part when parameters are given; with no
				// parameters the URL's own query is kept.
				method.setQueryString(requestModel.getParameters());
			}
			method.addRequestHeader("User-Agent", "Mozilla/5.43.21 (X11; Windows x86_64)");//模拟windows的http请求。 

			//添加请求cookies
			if (requestModel.getCookies() != null) {
				client.getState().addCookies(requestModel.getCookies());
			}

			//添加其他请求相关的http header
			if (requestModel.getRequestHeaders() != null) {
				for (Header each : requestModel.getRequestHeaders()) {
					method.addRequestHeader(each);
				}
			}

			HttpResponseModel responseModel = new HttpResponseModel();
			responseModel.setResultType(requestModel.getResultType());
			responseModel.setMethod(requestModel.getRequestMethod());

			flag = client.executeMethod(method);
			responseModel.setHttpStatus(flag);

			if (flag != HttpStatus.SC_OK) {
				logger.error("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
				throw new CommonServiceException("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
			}

			if (HttpRequestModel.HttpResultType.STRING.equals(requestModel.getResultType())) {
				//处理返回的response乱码问题，保证数据接收的正确性。如果用户没指定，则以返回response中的指定方式为准。
				String responseCharset = null;
				if (requestModel.getFixResponseCharset() != null) {
					responseCharset = requestModel.getFixResponseCharset();
				} else {
					if (requestModel.isOverrideDefaultISO88591()) {
						responseCharset = method.getResponseCharSet();
						if ("ISO-8859-1".equals(responseCharset.toUpperCase().trim())) {
							responseCharset = requestModel.getCharset();
						}
					} else {
						responseCharset = method.getResponseCharSet();
					}
				}

				responseModel
						.setHttpResponseBody(new String(method.getResponseBody(), responseCharset));
				logger.debug("------HttpClientUtil接收的数据:  " + responseModel.getHttpResponseBody());
			}

			if (HttpRequestModel.HttpResultType.BYTES.equals(requestModel.getResultType())) {
				responseModel.setHttpResponseBytes(method.getResponseBody());
			}
			responseModel.setCookies(client.getState().getCookies());
			responseModel.setResponseHeaders(method.getResponseHeaders());

			return responseModel;
		} catch (IOException e) {
			logger.error("调用接口异常，IO异常。详情：" + e.getMessage());
			e.printStackTrace();
			throw new CommonServiceException("调用接口异常，IO异常。详情：" + e.getMessage());
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
			cost = System.currentTimeMillis() - start;
			logger.debug("------HttpClientUtil耗时：" + cost + "毫秒");
			method = null;
			client = null;
		}
	}

	/**
	 * 发送HTTP协议的Post请求，返回含http状态码的响应体
	 * <pre>
	 * 【注意】：此方法会使用公共方法连接连接池获取连接，该用法可能会使调用方HttpClient管理使用困难，
	 * 	   	   同时也会在某些情况下（比如多线程超时等）出现问题。
	 *                                推荐使用doHttpRequest(HttpRequestModel model)方法
	 * 【注意】：HttpClient使用的时候，GetMethod和PostMethod必须释放连接！
	 * @param url
	 * @param encoding
	 * @param postBody
	 * @param cookies
	 * @param timeOut
	 * @param pairs
	 * @return
	 * @throws CommonServiceException
	 */
	@Deprecated
	public static HttpResponseModel doPostHttpRequest(String url, String encoding, String postBody, Cookie[] cookies,
			int timeOut, NameValuePair... pairs) throws Exception {
		// The encoding is required because it sets the charset of the posted text. The connect
		// timeout here is fixed at 8000 ms, and timeOut goes straight to the read timeout, so 0
		// means no read limit.
		if (Util.isNullOrBlank(encoding)) {
			throw new CommonServiceException("未指定请求编码encoding参数!");
		}
		HttpClient client = new HttpClient(connectionManager);

		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, defaultConnectionTimeout);
		client.getParams().setSoTimeout(timeOut);
		client.getParams().setConnectionManagerTimeout(defaultHttpConnectionManagerTimeout);
		logger.debug("------HttpClientUtil发送Post请求:url=" + url + ", timeOut=" + timeOut + ", charset=" + encoding
				+ ", 发送的数据:  " + postBody);

		PostMethod method = null;
		int flag = -1;
		long cost = -1;
		long start = System.currentTimeMillis();
		HttpResponseModel model = new HttpResponseModel();
		try {
			method = new PostMethod(url);
			//添加formdata参数 
			method.addParameters(pairs);

			//添加传递的字符串数据（在参数之后设置，addParameters会清除已设置的请求体）
			RequestEntity entity = new StringRequestEntity(postBody, "text/html", encoding);
			method.setRequestEntity(entity);

			//添加请求cookies
			client.getState().addCookies(cookies);
			// Unlike the model-based path, this sets no User-Agent, cookie policy or extra
			// headers, and the reply is decoded only with the response's declared charset.
			flag = client.executeMethod(method);

			if (flag != HttpStatus.SC_OK) {
				logger.error("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
				throw new CommonServiceException("调用接口异常：网络层异常或远端服务异常。http状态码：" + flag);
			}

			String responseCharset = method.getResponseCharSet();
			model.setHttpResponseBody(new String(method.getResponseBody(), responseCharset));
			// The status is stored only after the 200 check passes, so any model this method
			// returns holds 200.
			model.setHttpStatus(flag);
			model.setCookies(client.getState().getCookies());

			logger.debug("------HttpClientUtil接收的数据:  " + model.getHttpResponseBody());

		} catch (IOException e) {
			logger.error("调用接口异常，IO异常。详情：" + e.getMessage());
			e.printStackTrace();
			throw new CommonServiceException("调用接口异常，IO异常。详情：" + e.getMessage());
		} finally {
			if (method != null) {
				method.releaseConnection();
			}
			cost = System.currentTimeMillis() - start;
			logger.debug("------HttpClientUtil耗时：" + cost + "毫秒");
			method = null;
			client = null;
		}

		return model;
	}

	/**
	 * 发送HTTP协议的Post请求，返回去除了http状态码的响应体。注意，只有状态码为200时才会返回响应体。
	 * <pre>
	 * 【注意】：此方法会使用公共方法连接连接池获取连接，该用法可能会使调用方HttpClient管理使用困难，
	 * 	   	   同时也会在某些情况下（比如多线程超时等）出现问题。
	 *                                推荐使用doHttpRequest(HttpRequestModel model)方法
	 * 【注意】：HttpClient使用的时候，GetMethod和PostMethod必须释放连接！
	 * @param url
	 * @param encoding
	 * @param postBody
	 * @param timeOut
	 * @param pairs
	 * @return
	 * @throws CommonServiceException
	 */
	@Deprecated
	public static String doPostHttpRequest(String url, String encoding, String postBody, int timeOut,
			NameValuePair... pairs) throws Exception {
		// Passes null cookies; a non-200 reply or an IO failure propagates as an exception, so a
		// body is returned only for status 200.
		HttpResponseModel model = doPostHttpRequest(url, encoding, postBody, null, timeOut, pairs);

		return model.getHttpResponseBody();
	}

	/**
	 * 发送HTTP协议的Get请求，返回含http状态码的响应体
	 * <pre>
	 * 【注意】：此方法会使用公共方法连接连接池获取连接，该用法可能会使调用方HttpClient管理使用困难，
	 * 	   	   同时也会在某些情况下（比如多线程超时等）出现问题。
	 * 					推荐使用doHttpRequest(HttpRequestModel model)方法
	 * 【注意】：HttpClient使用的时候，GetMethod和PostMethod必须释放连接！
	 * @param url
	 * @param encoding
	 * @param cookies
	 * @param timeOut
	 * @param query
	 * @return
	 * @throws CommonServiceException
	 */
	@Deprecated
	public static HttpResponseModel doGetHttpRequest(String url, String encoding, Cookie[] cookies, int timeOut,
			NameValuePair... query) throws Exception {
		if (Util.isNullOrBlank(encoding)) {
			throw new CommonServiceException("未指定请求编码encoding参数!");
		}

		HttpClient client = new HttpClient(connectionManager);

		// The single timeOut serves as both connect and read timeout, and no pool wait limit is
		// set here, so HttpClient's own default applies.
		client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeOut);
		client.getParams().setSoTimeout(timeOut);

		GetMethod method = null;
		InputStream in = null;

		int flag = -1;
		long cost = -1;
		HttpResponseModel model = new HttpResponseModel();
		long start = System.currentTimeMillis();
		try {
			method = new GetMethod(url);
			method.addRequestHeader("Content-type", "text/html; charset=" + encoding);

			//添加查询参数
			method.setQueryString(query);

			//添加请求cookies
			client.getState().addCookies(cookies);

			logger.debug("------HttpClientUtil发送Get请求:url=" + url + ", querys=" + query + ", timeOut=" + timeOut
					+ ", charset=" + encoding);
			flag = client.executeMethod(method);

			if (flag != HttpStatus.SC_OK) {
				method.releaseConnection();
				logger.error("调用HTTP接口异常：网络层异常或远端服务异常。返回异常http状态码：" + flag);
				throw new CommonServiceException("调用HTTP接口异常：网络层异常或远端服务异常。返回异常http状态码：" + flag);
			}

			in = method.getResponseBodyAsStream();

			// There is no charset override here, so a reply whose Content-Type names no charset is
			// read as ISO-8859-1 whatever encoding was passed in.
			String responseCharset = method.getResponseCharSet();
			model.setHttpResponseBody(new String(method.getResponseBody(), responseCharset));
			model.setHttpStatus(flag);
			model.setCookies(client.getState().getCookies());

			logger.debug("------HttpClientUtil接收的数据:  " + model.getHttpResponseBody());
			method.releaseConnection();
		} catch (IOException e) {
			logger.error("调用接口异常，IO异常。详情：" + e.getMessage());
			e.printStackTrace();
			throw new CommonServiceException("调用接口IO异常" + e.getMessage());
		} finally {
			if (in != null) {
				in.close();
			}

			if (method != null) {
				method.releaseConnection();
			}

			cost = System.currentTimeMillis() - start;
			logger.debug("------HttpClientUtil耗时：" + cost + "毫秒");

			method = null;
			in = null;
			client = null;
		}

		return model;
	}

	/**
	 * 发送HTTP协议的Get请求，返回去除了http状态码的响应体。注意，只有状态码为200时才会返回响应体。
	 * <pre>
	 * 【注意】：此方法会使用公共方法连接连接池获取连接，该用法可能会使调用方HttpClient管理使用困难，
	 * 	   	   同时也会在某些情况下（比如多线程超时等）出现问题。
	 * 					推荐使用doHttpRequest(HttpRequestModel model)方法
	 * 【注意】：HttpClient使用的时候，GetMethod和PostMethod必须释放连接！
	 * @param url
	 * @param encoding
	 * @param timeOut
	 * @param query
	 * @return
	 * @throws CommonServiceException
	 */
	@Deprecated
	public static String doGetHttpRequest(String url, String encoding, int timeOut, NameValuePair... query)
			throws Exception {
		// Thin wrapper with no cookies: only a 200 reply yields a body, and anything else throws.
		HttpResponseModel responseModel = doGetHttpRequest(url, encoding, null, timeOut, query);
		return responseModel.getHttpResponseBody();
	}

	/**
	 * 简单单元测试
	 * @param args
	 * @throws CommonServiceException 
	 */
	public static void main(String[] args) throws CommonServiceException {

		// Manual check: posts a fixed XML body as a STRING request and prints the decoded reply; a
		// non-200 status or an IO failure ends main with CommonServiceException.
		HttpRequestModel model = new HttpRequestModel(  "https://api.mch.weixin.qq.com/pay/unifiedorder", "POST",
				HttpRequestModel.HttpResultType.STRING);
		model.setPostBody("<xml> <appid>3APPID</appid> <mch_id>3MCHID</mch_id> <nonce_str>11111111111111111112</nonce_str> <sign>77ABFBD49B44F9A6D70E1E316D66CE07</sign> <body>p2p第一季</body> <detail>微信测试P2p项目的支付</detail> <out_trade_no>11111111111111111113</out_trade_no> <total_fee>3412</total_fee> <spbill_create_ip>192.168.3.73</spbill_create_ip> <notify_url>https://www.baidu.com:90/public/callback/wechat/3/160407173023434769</notify_url> <trade_type>NATIVE</trade_type> </xml>");
		HttpResponseModel resp = HttpClientUtil.doHttpRequest(model );
 		System.out.println(resp.getHttpResponseBody());
	}
}
