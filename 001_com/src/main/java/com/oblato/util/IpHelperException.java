package com.oblato.util;

/**
 * E.g. getting a ipv6 address
 *
 */
public class IpHelperException extends Exception {

  /**
   * This is a checked exception, so callers must catch or declare it.
   */
  public IpHelperException() {
    super();
  }

  public IpHelperException(String message) {
    super(message);
  }
}
