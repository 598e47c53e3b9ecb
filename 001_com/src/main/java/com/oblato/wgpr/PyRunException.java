/*
 * An unchecked exception that carries the type, the message and the traceback reported by a Python
 * error in PyRun.
 */
package com.oblato.wgpr;

/**
 * Thrown when a PyRun object raises an exception.
 */
public class PyRunException extends RuntimeException {

  private String type       = null;
  private String exception  = null;
  private String traceback  = null;


  public PyRunException(String type, String exception, String tb) {
    // getMessage returns only the type. toString adds the exception text.
    super(type);
    this.type       = type;
    this.exception  = exception;
    this.traceback  = tb;  
  }

  public String getType()       { return type;      }
  public String getException()  { return exception; }
  public String getTraceback()  { return traceback; }
  
  
  
  public String toString() {
    return type + ": " + exception;
  }

}
