/*
 * Checked exception that carries an optional error code and an error message beside the standard
 * message and cause. Each constructor copies its message into errorMessage, so getErrorMessage and
 * getMessage agree unless a setter changes one. Only the two-string constructor sets errorCode.
 */
package com.selsalio.apibase.exception;

/**
 * API交互异常基类，带错误码与错误信息
 * 
 */
public class ApiValidationException extends Exception {

	private static final long serialVersionUID = -4517468127623456127L;

	private String errorCode;

	private String errorMessage;

	public ApiValidationException() {
		super();
	}

	public ApiValidationException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public ApiValidationException(String errorCode, String errorMessage) {
		super(errorMessage);
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	/**
	 * The message is read from the wrapped exception, so e must not be null, and errorMessage is
	 * null when e has no message.
	 */
	public ApiValidationException(Exception e) {
		super(e.getMessage(), e);
		this.errorMessage = e.getMessage();
	}

	public ApiValidationException(String errorMessage, Exception e) {
		super(errorMessage, e);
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
}
