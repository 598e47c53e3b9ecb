/*
 * Checked exception for licence text that cannot be read; the two-argument form keeps the
 * underlying cause for the stack trace.
 */
package com.oblato.vpm.data.license;

/**
 * Thrown when feature key text cannot be read as a licence.
 */
public class LicenseFormatException extends Exception
{
    public LicenseFormatException(String message)
    {
        super(message);
    }

    public LicenseFormatException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
