/*
 * Holds one secondary network as IP and netmask strings and formats it in slash notation through
 * IpHelper. It also builds one from a string and logs a list of them for debugging.
 */
package com.oblato.vpm.data.intf;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import org.apache.log4j.Logger;

/**
 * This is a secondary IP address object, it has IP and netmask
 */
public class SecIPObj implements Cloneable
{
	private String ip = "";
	private String netMask = "";
	
	public SecIPObj()
	{
	}
	
	public SecIPObj(String newIp, String newNetmask)
	{
	    super();
		this.ip = newIp;
		this.netMask = newNetmask;
	}
	
	public String getIP() { return this.ip; }
	public void setIP(String newIp) { this.ip = newIp; }
	
	public String getNetMask() { return this.netMask; }
	public void setNetMask(String newNetmask) { this.netMask = newNetmask; }
	
	public String getIPWithSlash() 
	{
	    return IpHelper.toSlashIP(this.ip, this.netMask); 	    
	}
	
	public Object clone()
	{
	    // The new object shares the immutable IP and mask strings.
	    return new SecIPObj(this.getIP(), this.getNetMask());
	}

	public String toString() {
	   return IpHelper.toSlashIP(this.ip, netMask);
	}
	
	public static SecIPObj ipToSecondaryObj(String ipaddress)
    {
        try {
            // The first element of the split result is taken as the network address and the second
            // as the mask. An IpHelperException makes this return null instead of throwing, so
            // callers must check for null.
            int[] nwThreeTuple = IpHelper.splitIp(ipaddress);
            String nwIpStr = IpHelper.toString(nwThreeTuple[0]);
            String netMaskStr = IpHelper.toString(nwThreeTuple[1]);

            return new SecIPObj(nwIpStr, netMaskStr);
        } catch (IpHelperException e) {
            return null;
        }        
    }
	
	public static void debugPrintSecIPs(SecIPObj secIPs[], Logger logger)
	{
		// A null or empty array logs a single line and returns; with a null logger, every line
		// goes to standard output instead.
		if ((secIPs == null) || (secIPs.length == 0))
		{
			if (logger == null)
				System.out.println("dumpSecIPs() - No secondary networks.");
			else
				logger.debug("dumpSecIPs() - No secondary networks.");
			return;
		}

		if (logger == null)
			System.out.println("dumpSecIPs() - " + secIPs.length + " secondary networks.");
		else
			logger.debug("dumpSecIPs() - " + secIPs.length + " secondary networks.");

		for (int a=0; a<secIPs.length; a++)
		{
			String ip = secIPs[a].getIP();
			String mask = secIPs[a].getNetMask();
        	if (logger == null)
				System.out.println("dumpSecIPs() - ip is " + ip + " mask is " + mask);
			else
        		logger.debug("dumpSecIPs() - ip is " + ip + " mask is " + mask);
		}
	}
}
