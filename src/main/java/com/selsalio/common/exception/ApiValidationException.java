/*
 * Exposes the base API validation exception in this package, and each constructor passes its
 * arguments unchanged to the matching parent constructor, so the parent handles the message, code
 * and cause.
 */
package com.selsalio.common.exception;

/**
 * API交互异常
 * 
 */
public class ApiValidationException extends com.selsalio.apibase.exception.ApiValidationException {

    public ApiValidationException(){
        super();
    }

    
    public ApiValidationException(String errorMessage) {
        super(errorMessage);
    }

    
    public ApiValidationException(String errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    
    public ApiValidationException(Exception e) {
        super(e);
    }

    public ApiValidationException(String errorMessage, Exception e) {
        super(errorMessage, e);
    }
}
