/*
 * Checked exception that carries a message for the user and, through the second constructor, the
 * lower-level failure that caused it.
 */
package com.oblato.vpm.config;

/**
 * Checked exception declared by IApplianceManager operations: a device could not be reached,
 * refused a request or sent back an unusable answer. The message is shown to the user.
 */
public class ApplianceManagerException extends Exception
{

    /**
     * Message only; no cause is recorded.
     */
    public ApplianceManagerException(String msg)
    {
        super(msg);
    }

    /**
     * Keeps the underlying failure as the cause.
     */
    public ApplianceManagerException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
