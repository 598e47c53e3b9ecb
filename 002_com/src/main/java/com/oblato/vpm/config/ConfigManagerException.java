package com.oblato.vpm.config;

import org.apache.log4j.Logger;

/**
 * This class is extended from the exception class.
 * Report any error happened in the Configer Manager
 * 
 *
 */
public class ConfigManagerException extends Exception {
    /**
     * Every constructor logs at error level when the exception is created, even if a caller later
     * catches and ignores it.
     */
    private static Logger logger = Logger.getLogger(ConfigManagerException.class);

    /**
     * Values for getExceptionType(). New instances start as EXCEPTION_TYPE_GENERAL_EXCEPTION
     * unless a wrapped cause supplies a type.
     */
    public static final int EXCEPTION_TYPE_GENERAL_EXCEPTION = 0;
    public static final int EXCEPTION_TYPE_VM_HOST_FILE_NOT_FOUND = 1;
    
    private int exceptionType = EXCEPTION_TYPE_GENERAL_EXCEPTION;
    private Object object;

	/**
	 * Constructor  
	 * @param message - The error message
	 */
	public ConfigManagerException(String message) {
		super(message);
		// The message is logged here, at construction time, not when the exception is thrown.
		logger.error(message);
	}
	
	
	/**
	 * Constructor
	 * @param cause
	 */
	public ConfigManagerException(Throwable cause) {
		super(cause);
		// When wrapping another ConfigManagerException, its type and attached object are copied,
		// so callers that check getExceptionType() still see the inner code. Any other cause
		// leaves the type general and the object null.
		if(cause instanceof ConfigManagerException){
		    this.exceptionType = ((ConfigManagerException)cause).exceptionType;
		    this.object = ((ConfigManagerException)cause).object;
		}
		// Logs the cause with its stack trace. Each wrapping layer logs the same cause again.
		logger.error(cause, cause);
	}

	/**
	 * @return Returns the exceptionType.
	 */
	public int getExceptionType() {
		return exceptionType;
	}
	/**
	 * @param exceptionType The exceptionType to set.
	 */
	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}
	/**
	 * @return Returns the object.
	 */
	public Object getObject() {
		return object;
	}
	/**
	 * @param object The object to set.
	 */
	public void setObject(Object object) {
		this.object = object;
	}
}
