/*
 * Mutable request description for an HTTP helper. The URL, method and result type are set at
 * construction. The body, parameters, cookies, headers, timeouts and charset settings are
 * optional. Nothing here validates the values; checks such as whether the method is GET or POST,
 * or whether the post field matching resultType is filled, are left to the code that sends the
 * request.
 */
package com.selsalio.common.model;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;

/**
 * HttpClientUtil的请求参数
 * 
 */
public class HttpRequestModel {

	/** 响应结果类型：字符串或字节 */
	public enum HttpResultType {
		STRING, BYTES
	}

	private String url;//请求地址
	private String requestMethod;//请求方式：GET或POST
	private HttpResultType resultType;//响应结果类型，同时决定POST发送postBody还是postBytes
	/**
	 * Charset is the only field with a default value; every other optional field starts as null,
	 * zero or false until its setter is called.
	 */
	private String charset = "UTF-8";//请求编码
	private String postBody;//POST发送的字符串数据
	private byte[] postBytes;//POST发送的字节数据
	private NameValuePair[] parameters;//查询参数或表单参数
	private Cookie[] cookies;//请求cookies
	private Header[] requestHeaders;//其他请求header
	private int connectionTimeOut;//连接超时时间，毫秒，0为默认值
	private int timeOut;//读取超时时间，毫秒，0为默认值
	private String fixResponseCharset;//指定响应的编码
	private boolean overrideDefaultISO88591;//响应未指定编码（ISO-8859-1）时是否以请求编码读取

	/**
	 * Only the three required values are set here, so the body, parameters, headers and timeouts
	 * must be set through the setters before the model is sent.
	 */
	public HttpRequestModel(String url, String requestMethod, HttpResultType resultType) {
		this.url = url;
		this.requestMethod = requestMethod;
		this.resultType = resultType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public HttpResultType getResultType() {
		return resultType;
	}

	public void setResultType(HttpResultType resultType) {
		this.resultType = resultType;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getPostBody() {
		return postBody;
	}

	public void setPostBody(String postBody) {
		this.postBody = postBody;
	}

	public byte[] getPostBytes() {
		return postBytes;
	}

	/**
	 * This setter and the other array setters keep the caller's array itself, and the getters
	 * return it unchanged. A caller that edits the array after setting it therefore changes this
	 * request.
	 */
	public void setPostBytes(byte[] postBytes) {
		this.postBytes = postBytes;
	}

	public NameValuePair[] getParameters() {
		return parameters;
	}

	public void setParameters(NameValuePair[] parameters) {
		this.parameters = parameters;
	}

	public Cookie[] getCookies() {
		return cookies;
	}

	public void setCookies(Cookie[] cookies) {
		this.cookies = cookies;
	}

	public Header[] getRequestHeaders() {
		return requestHeaders;
	}

	public void setRequestHeaders(Header[] requestHeaders) {
		this.requestHeaders = requestHeaders;
	}

	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}

	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public String getFixResponseCharset() {
		return fixResponseCharset;
	}

	public void setFixResponseCharset(String fixResponseCharset) {
		this.fixResponseCharset = fixResponseCharset;
	}

	/**
	 * Like any boolean field this starts false, so the ISO-8859-1 override stays off unless it is
	 * turned on.
	 */
	public boolean isOverrideDefaultISO88591() {
		return overrideDefaultISO88591;
	}

	public void setOverrideDefaultISO88591(boolean overrideDefaultISO88591) {
		this.overrideDefaultISO88591 = overrideDefaultISO88591;
	}
}
