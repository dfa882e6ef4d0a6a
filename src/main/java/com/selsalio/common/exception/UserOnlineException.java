/*
 * BaseException subclass with an empty constructor and a message constructor that also records the
 * message through setErrorMessage.
 */
package com.selsalio.common.exception;

import com.selsalio.common.base.exception.BaseException;

public class UserOnlineException extends BaseException{
	
	public UserOnlineException(){
        super();
    }

    public UserOnlineException(String errorMessage) {
        super(errorMessage);
        this.setErrorMessage(errorMessage);
    }
}
