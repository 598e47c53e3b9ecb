/*
 * Adapts the comm library's logging interface to a log4j Logger. Tagged messages become
 * "tag:message". Both print methods log at info, and stack traces are logged at error.
 */
package com.oblato.fcd.comm;

import com.oblato.util.comm.CommLogger;

import org.apache.log4j.Logger;

public class CommLogger4j implements CommLogger.Logger
{
    private Logger _realLogger;

    private static final CommLogger4j _instance = new CommLogger4j();

    public static CommLogger.Logger getLogger(Logger logger)
    {
        // There is a single shared adapter, so each call redirects every holder of it to the newly
        // given logger.
        _instance._realLogger = logger;
        return _instance;
    }

    @Override
    public void logPrintln(String tag, String str)
    {
        if (tag != null)
            _realLogger.info(tag+":"+str);
        else
            _realLogger.info(str);
    }

    @Override
    public void logPrint(String tag, String str)
    {
        if (tag != null)
            _realLogger.info(tag+":"+str);
        else
            _realLogger.info(str);
    }

    @Override
    public void logDebug(String tag, String msg)
    {
        if (tag != null)
            _realLogger.debug(tag+":"+msg);
        else
            _realLogger.debug(msg);
    }

    @Override
    public void logPrintStackTrace(Throwable t)
    {
        // The throwable is passed as both the message and the cause, so log4j prints its toString
        // and its stack trace.
        _realLogger.error(t, t);
    }

}
