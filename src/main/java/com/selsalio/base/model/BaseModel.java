/*
 * Serializable result holder that pairs a result string with a message, which may be plain text or
 * any payload object, set through either constructor or the setters.
 */
package com.selsalio.base.model;

import java.io.Serializable;

/**
 * 方法返回值实体对象基类：result为方法返回结果，msg为返回的备注消息或对象
 * 
 */
public class BaseModel implements Serializable {

	private static final long serialVersionUID = 6165263530374937467L;

	private String result;

	private Object msg;

	public BaseModel() {

	}

	/**
	 * Both constructors store the same fields; this one is chosen for a String message and the
	 * Object one for anything else.
	 */
	public BaseModel(String result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	public BaseModel(String result, Object msg) {
		this.result = result;
		this.msg = msg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Object getMsg() {
		return msg;
	}

	public void setMsg(Object msg) {
		this.msg = msg;
	}

}
