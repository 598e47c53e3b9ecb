/*
 * Holds enforcement settings: an enable flag, a shared key, version strings for client operating
 * systems, connect and I/O timeouts, a port and a list of TdrAccountObj. clone copies the scalar
 * fields and passes the account array through setTdrAccountObjs, which clones each account, so the
 * copy's list and its accounts are separate from the source.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MobileVpnEnforcementObj implements Cloneable 
{
	static Logger logger = Logger.getLogger( MobileVpnEnforcementObj.class );
	
	public static int MAX_TDR_ACCOUNT_SIZE = 4;
	
	private boolean enabled;
	private String psk;
	private String tdrVersion;
	private String winOsVersion;
	private String winServerOsVersion;
	private String macOsVersion;
	private int connectTimeout;
	private int ioTimeout;
	private int port;
	private ArrayList<TdrAccountObj> tdrAccountList;
	
	/**
	 * These defaults are public, non-final statics read at construction time, so changing them
	 * affects only objects built afterwards.
	 */
	public static String DEF_WIN_OS_VER = "10.0";
	public static String DEF_MAC_OS_VER = "10.15";

	public MobileVpnEnforcementObj() 
	{
		enabled = false;
		psk = "";
		tdrVersion = "";
		winOsVersion = DEF_WIN_OS_VER;
		winServerOsVersion = "";
		macOsVersion = DEF_MAC_OS_VER;
		connectTimeout = 0;
		ioTimeout = 0;
		port = 0;
		tdrAccountList = new ArrayList<TdrAccountObj>();
	}
	
	@Override
	public MobileVpnEnforcementObj clone() {
		
		MobileVpnEnforcementObj retval = new MobileVpnEnforcementObj();
		
		retval.setEnabled (getEnabled() );
		retval.setPsk(getPsk());
		retval.setTdrVersion(getTdrVersion()) ;	
		retval.setWinOsVersion(getWinOsVersion());
		retval.setWinServerOsVersion(getWinServerOsVersion());
		retval.setMacOsVersion(getMacOsVersion());
		retval.setConnectTimeout(getConnectTimeout());
		retval.setIoTimeout(getIoTimeout());
		retval.setPort(getPort());
		
		retval.setTdrAccountObjs(getTdrAccountObjs());
		
		return retval;
	}

	public boolean getEnabled()
	{
		return enabled;
	}
	
	public void setEnabled ( boolean enabled )
	{
		this.enabled = enabled;
	}

	public String getPsk()
	{
		return psk;
	}
	
	public void setPsk (String psk)
	{
		this.psk = psk;
	}
	
	public String getTdrVersion()
	{
		return tdrVersion;
	}
	
	public void setTdrVersion (String tdrVersion)
	{
		this.tdrVersion = tdrVersion;
	}
	
	public String getWinOsVersion()
	{
		return winOsVersion;
	}
	
	public void setWinOsVersion (String winOsVersion)
	{
		this.winOsVersion = winOsVersion;
	}
	
	public String getWinServerOsVersion()
	{
		return winServerOsVersion;
	}
	
	public void setWinServerOsVersion (String winServerOsVersion)
	{
		this.winServerOsVersion = winServerOsVersion;
	}
	
	public String getMacOsVersion()
	{
		return macOsVersion;
	}
	
	public void setMacOsVersion (String MacOsVersion)
	{
		this.macOsVersion = MacOsVersion;
	}
	
	public int getConnectTimeout()
	{
		return connectTimeout;
	}
	
	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}
	
	public int getIoTimeout()
	{
		return ioTimeout;
	}
	
	public void setIoTimeout( int ioTimeout )
	{
		this.ioTimeout = ioTimeout;
	}

	public int getPort()
	{
		return port;
	}
	
	public void setPort( int port )
	{
		this.port = port;
	}
	
	/**
	 * Returns a new array holding the stored accounts themselves, not copies, or null if the list
	 * is null.
	 */
	public TdrAccountObj[] getTdrAccountObjs()
	{
        if(tdrAccountList == null)
        {
            return null;
        }

        return tdrAccountList.toArray(new TdrAccountObj[0]);
	}
	
	/**
	 * Replaces the contents by clearing the list and then adding a clone of each element; the
	 * array and every element must be non-null, since each one is iterated and cloned.
	 */
	public void setTdrAccountObjs( TdrAccountObj[] arrayList)
	{
		tdrAccountList.clear();

		for (TdrAccountObj account : arrayList)
		{
			TdrAccountObj obj = account.clone();
			tdrAccountList.add(obj);
		}
	}
	
	/**
	 * Appends a new account built from the two strings; the list is not checked for duplicates
	 * before adding.
	 */
	public void AddTdrAccount (String emailAddress, String cert){
		TdrAccountObj account = new TdrAccountObj( emailAddress, cert );
		tdrAccountList.add(account);
	}

}
