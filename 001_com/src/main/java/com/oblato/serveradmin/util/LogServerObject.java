/*
 * Holds a log server's address and password. Equality and hashing go by the address alone, while
 * clone and copyContentTo copy both fields.
 */
package com.oblato.serveradmin.util;

public class LogServerObject
{
	private String ipAddress = "";

	private String serverPassword = "";

	public LogServerObject()
	{
	}

	/**
	 * obj is cast without a check, so it must be a LogServerObject. Two objects with the same
	 * address are equal whatever their passwords, and identity comparison is used when either
	 * address is null.
	 */
	public boolean equals( Object obj )
	{
		if( getIpAddress() == null || ((LogServerObject)obj).getIpAddress() == null ) {
			return super.equals( obj );
		} else {
			return getIpAddress().equals( ((LogServerObject)obj).getIpAddress() );
		}
	}

	public int hashCode()
	{
		// Consistent with equals: by address when it is non-null.
		return getIpAddress() == null ? super.hashCode() : getIpAddress().hashCode();
	}

	public void copyContentTo( LogServerObject lso )
	{
		lso.setIpAddress( getIpAddress() );
		lso.setserverPassword( getserverPassword() );
	}

	public Object clone()
	{
		LogServerObject lso = new LogServerObject();
		lso.setIpAddress( getIpAddress() );
		lso.setserverPassword( getserverPassword() );
		return lso;
	}

	public void setserverPassword( String serverPassword )
	{
		this.serverPassword = serverPassword;
	}

	public String getserverPassword()
	{
		return serverPassword;
	}

	public void setIpAddress( String ipAddress )
	{
		this.ipAddress = ipAddress;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}
}
