/*
 * Holds one static ARP entry as three strings (IP, MAC and interface name), each empty until set;
 * copyContentTo and clone both copy all three field by field, so a copy shares the same String
 * objects.
 */
package com.oblato.vpm.data;

public class StaticArpObj implements Cloneable
{
	private String ip = "";
	private String mac = "";
	private String ifName = "";

	public StaticArpObj()
	{}

	/**
	 * Stores the arguments as given, including null.
	 */
	public StaticArpObj(String ip, String mac, String ifName)
	{
		this.ip = ip;
		this.mac = mac;
		this.ifName = ifName;
	}

	public String getIP()
	{
		return ip;
	}

	public void setIP(String ip)
	{
		this.ip = ip;
	}

	public String getMac()
	{
		return mac;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public String getIfName()
	{
		return ifName;
	}

	public void setIfName(String name)
	{
		ifName = name;
	}

	public void copyContentTo(StaticArpObj obj)
	{
		obj.setIfName(getIfName());
		obj.setIP(getIP());
		obj.setMac(getMac());
	}

	/* implement clone interface */
	public Object clone()
	{
		StaticArpObj obj = new StaticArpObj();

		obj.setIP(getIP());
		obj.setMac(getMac());
		obj.setIfName(getIfName());
		return obj;
	}
}
