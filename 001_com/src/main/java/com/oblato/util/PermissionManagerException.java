package com.oblato.util;

import org.apache.log4j.Logger;

/**
 * This exception is thrown when an error occurs in the PermissionMgr.
 */

public class PermissionManagerException extends Exception {

  private static Logger logger = Logger.getLogger(PermissionManagerException.class);

  /**
   * Creates the exception with the given message and logs it.
   * @param msg
   */
  public PermissionManagerException(String msg) {
    // Every construction logs at error level, even when the exception is later caught.
    super(msg);

    logger.error(msg);
  }

  public PermissionManagerException(Throwable msg) {
    super(msg);

    // The Throwable serves as both the message and the cause, so its stack trace is logged too.
    logger.error(msg, msg);
  }
} /* class PermissionManagerException */
