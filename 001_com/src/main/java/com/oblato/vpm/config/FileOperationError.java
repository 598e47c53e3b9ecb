/*
 * Pairs a file name with the Throwable raised while working on it, for reporting as "name:
 * message".
 */
package com.oblato.vpm.config;

public class FileOperationError {
  private String fileName = null;
  private Throwable exception = null;

  public FileOperationError(String fileName, Throwable exception) {
    this.fileName = fileName;
    this.exception = exception;
  }

  public String getFileName() {
    return (this.fileName);
  }

  public Throwable getException() {
    return (this.exception);
  }

  public String toString() {
    // Needs a non-null exception; a null message prints as "null".
    return (this.fileName + ": " + this.exception.getMessage());
  }
}
