/*
 * General service exception built on BaseException. Its constructors pass the message, code and
 * cause to the parent, and the message-only form also sets the error message explicitly.
 */
package com.selsalio.common.exception;

import com.selsalio.common.base.exception.BaseException;

/**
 * 公共服务异常类
 * 
 */
public class CommonServiceException extends BaseException {

	private static final long serialVersionUID = 2699850979400925255L;

	public CommonServiceException() {
		super();
	}

	public CommonServiceException(String errorMessage) {
		super(errorMessage);
		this.setErrorMessage(errorMessage);
	}

	public CommonServiceException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

	/**
	 * The cause's own message becomes this exception's message.
	 */
	public CommonServiceException(Exception e) {
		super(e.getMessage(), e);
	}

    /**
     * 重载方法-异常传递
     * @param errorMessage /
     * @param e /
     */
    public CommonServiceException(String errorMessage, Exception e) {
        super(errorMessage,e);
    }

}
