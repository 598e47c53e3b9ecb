/*
 * Lets callers read a filter's extension pattern, as LogFileFilter does.
 */
package com.oblato.logviewer.ui;

public interface LogFilter
{
   public String getFileExt();
}
