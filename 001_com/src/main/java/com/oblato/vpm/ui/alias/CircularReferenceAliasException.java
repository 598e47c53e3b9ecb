package com.oblato.vpm.ui.alias;

/**
 * Thrown by AliasUtils.checkCircularReferenceAlias when an alias reaches itself through its
 * members.
 */
public class CircularReferenceAliasException extends Exception
{
    /**
	 * Constructor for an CircularReferenceAliasException. 
	 * @param s Reason
	 */
	public CircularReferenceAliasException(String s) 
	{
		super(s);
	}
	
	public CircularReferenceAliasException(Throwable cause) 
	{
		super(cause);
	}
}
