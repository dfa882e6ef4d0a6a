/*
 * Checked exception with an error code, an error message and an isSuper flag, all of which can be
 * changed after construction.
 */
package com.selsalio.common.base.exception;

/**
 * 异常基类，带错误码、错误信息以及isSuper标识
 * 
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = -3461520431858367812L;

	private String errorCode;

	private String errorMessage;

	private boolean isSuper;

	public BaseException() {
		super();
	}

	/**
	 * This constructor and the message-with-cause one set only the standard message, so
	 * getErrorMessage stays null for them; only the code-and-message constructor fills errorCode
	 * and errorMessage.
	 */
	public BaseException(String message) {
		super(message);
	}

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isSuper() {
		return isSuper;
	}

	public void setSuper(boolean isSuper) {
		this.isSuper = isSuper;
	}
}
