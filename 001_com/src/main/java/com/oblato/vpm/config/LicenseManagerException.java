/*
 * Checked exception for license manager operations, carrying a message, a cause or both to
 * Exception.
 */
package com.oblato.vpm.config;

public class LicenseManagerException extends Exception
{

    public LicenseManagerException(String msg)
    {
        super(msg);
    }

    public LicenseManagerException(Throwable cause)
    {
        super(cause);
    }

    public LicenseManagerException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
}
