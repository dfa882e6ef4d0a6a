/*
 * Exception for failed back-end parameter checks, built on BaseException. Most constructors give
 * the message to the parent and then also set the error message, and the error code where one is
 * given, through setters.
 */
package com.selsalio.common.exception;

import com.selsalio.common.base.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 后台上层参数验证异常
 * 
 */
public class BackValidationException extends BaseException {
	private static final long serialVersionUID = -8801013952848542741L;

	protected final Logger log = LoggerFactory.getLogger(BackValidationException.class);

    public BackValidationException(){
        super();
    }

    public BackValidationException(String errorMessage) {
        super(errorMessage);
        this.setErrorMessage(errorMessage);
    }

    public BackValidationException(Exception e) {
    	super(e.getMessage(),e);
    }

    /**
     * The parent receives only the message, and the code is recorded afterwards through
     * setErrorCode.
     */
    public BackValidationException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.setErrorCode(errorCode);
        this.setErrorMessage(errorMessage);
    }

	/**
	 * The isSuper flag is stored through setSuper after the parent has taken the message.
	 */
	public BackValidationException(String errorMessage, boolean isSuper) {
		super(errorMessage);
		this.setSuper(isSuper);
	}

    /**
     * 重载方法-异常传递
     * @param msg /
     * @param e /
     */
    public BackValidationException(String msg, Throwable e) {
        super(msg,e);
    }
}
