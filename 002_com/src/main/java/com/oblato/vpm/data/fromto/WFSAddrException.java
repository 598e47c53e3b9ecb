/*
 * Checked exception carrying only a message, raised when an address cannot be built.
 */
package com.oblato.vpm.data.fromto;

/**
 * Thrown when text or values cannot make a valid address.
 */
public class WFSAddrException extends Exception
{
    public WFSAddrException(String message)
    {
        super(message);
    }
}
