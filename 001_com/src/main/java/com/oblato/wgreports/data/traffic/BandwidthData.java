/*
 * Holds in and out byte totals for one interface, with the interface kind kept as one of the int
 * constants below.
 */
package com.oblato.wgreports.data.traffic;

import com.oblato.wgreports.data.BaseData;

public class BandwidthData extends BaseData
{
	public static final int UNKNOWN = -1;
	public static final int VPN_TUNNEL = 0;
	public static final int EXTERNAL = 1;
	public static final int TRUSTED = 2;
	public static final int OPTIONAL = 3;

	private int type = UNKNOWN;
	private String ifName = null;
	private double inBytes = 0;
	private double outBytes = 0;

	public BandwidthData()
	{
	}

	/**
	 * Only "wan" and "tunnel" are mapped, to EXTERNAL and VPN_TUNNEL; null resets to UNKNOWN, and
	 * any other string leaves the current type as it was, so TRUSTED and OPTIONAL are never set
	 * here.
	 */
	public void setType(String t)
	{
		if(t == null)
			type = UNKNOWN;
		else if(t.equals("wan"))
			type = EXTERNAL;
		else if(t.equals("tunnel"))
			type = VPN_TUNNEL;
	}
	public int getType(){return type;}

	public void     setInBytes(String b) {inBytes = Double.valueOf(b);}
	public void     setInBytes(double b) {inBytes = b;}
	public Double   getInBytes() {return inBytes;}
	/**
	 * Divides by 1024 twice, so 1048576 bytes gives 1.0.
	 */
	public Double   getInMBytes() {return (inBytes/1024/1024);}
	public String   getInByteStr() {return getByteString(inBytes);}

	public void     setOutBytes(String b) {outBytes = Double.valueOf(b);}
	public void     setOutBytes(double b) {outBytes = b;}
	public Double   getOutBytes() {return outBytes;}
	public Double   getOutMBytes() {return (outBytes/1024/1024);}
	public String   getOutByteStr() {return getByteString(outBytes);}

	public void     setIfName(String s){ifName = s;}
	public String   getIfName(){return ifName;}
}
