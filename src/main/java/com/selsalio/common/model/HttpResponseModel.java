/*
 * Result holder filled in after an HTTP call. It records the status, the response as text or as
 * bytes, the cookies after the call and the response headers, tagged with the result type and the
 * request method.
 */
package com.selsalio.common.model;

import com.selsalio.common.model.HttpRequestModel.HttpResultType;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.Header;

/**
 * HttpClientUtil的响应结果
 * 
 */
public class HttpResponseModel {

	/**
	 * Uses the same enum as the request, so a reader can check it before choosing between
	 * httpResponseBody and httpResponseBytes.
	 */
	private HttpResultType resultType;//响应结果类型
	private String method;//请求方式
	/**
	 * Zero until it is set, since the class has only the default constructor.
	 */
	private int httpStatus;//http状态码
	private String httpResponseBody;//字符串响应体
	private byte[] httpResponseBytes;//字节响应体
	private Cookie[] cookies;//响应后的cookies
	private Header[] responseHeaders;//响应header

	public HttpResultType getResultType() {
		return resultType;
	}

	public void setResultType(HttpResultType resultType) {
		this.resultType = resultType;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public void setHttpStatus(int httpStatus) {
		this.httpStatus = httpStatus;
	}

	public String getHttpResponseBody() {
		return httpResponseBody;
	}

	public void setHttpResponseBody(String httpResponseBody) {
		this.httpResponseBody = httpResponseBody;
	}

	public byte[] getHttpResponseBytes() {
		return httpResponseBytes;
	}

	/**
	 * The byte array is stored and returned as given, not copied.
	 */
	public void setHttpResponseBytes(byte[] httpResponseBytes) {
		this.httpResponseBytes = httpResponseBytes;
	}

	public Cookie[] getCookies() {
		return cookies;
	}

	public void setCookies(Cookie[] cookies) {
		this.cookies = cookies;
	}

	public Header[] getResponseHeaders() {
		return responseHeaders;
	}

	public void setResponseHeaders(Header[] responseHeaders) {
		this.responseHeaders = responseHeaders;
	}
}
