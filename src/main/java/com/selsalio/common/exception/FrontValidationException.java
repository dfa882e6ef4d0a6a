/*
 * Exception for failed front-end parameter checks, built on BaseException. Its constructors pass
 * the message or cause to the parent, then record the message and code through setters.
 */
package com.selsalio.common.exception;

import com.selsalio.common.base.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 前台参数验证异常
 * 
 */
public class FrontValidationException extends BaseException {
	private static final long serialVersionUID = -125073506113127808L;

	protected final Logger log = LoggerFactory.getLogger(FrontValidationException.class);

	public FrontValidationException(){
        super();
    }

    public FrontValidationException(String errorMessage) {
        super(errorMessage);
        this.setErrorMessage(errorMessage);
    }

    public FrontValidationException(Exception e) {
        super(e.getMessage(),e);
    }

    /**
     * The parent receives only the message, and the code and message are then set through their
     * setters.
     */
    public FrontValidationException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.setErrorCode(errorCode);
        this.setErrorMessage(errorMessage);
    }
}
