/*
 * Holds high-availability settings: a VRID, two enable flags, an HA type string, and addresses and
 * masks for two HA links that start from the static defaults. It also holds interface numbers for
 * the two links, a list of monitored interface ports, a progressive VMAC flag and a shared secret.
 * Each field is read and written through its own getter and setter. Default HA ports for a model
 * come from ModelInfo. copyContentTo and clone copy every field, and each gives the target its own
 * monitor port list holding the same Integer elements.
 */
package com.oblato.vpm.data;

import com.oblato.util.ModelInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class HAParamObj implements Cloneable {
	/**
	 * These defaults are static and not final, and field initializers read them at construction,
	 * so reassigning one only changes objects created after that.
	 */
	public static String DEFAULT_MHA1_IP = "1.0.0.3";
	public static String DEFAULT_BHA1_IP = "1.0.0.1";
	public static String DEFAULT_HA1_NETMASK = "255.255.255.0";
	
	public static String DEFAULT_MHA2_IP = "2.0.0.3";
	public static String DEFAULT_MHA2_NETMASK = "255.255.255.0";
	
	public static String DEFAULT_BHA2_IP = "2.0.0.1";
	public static String DEFAULT_BHA2_NETMASK = "255.255.255.0";
 
	private int vrid = 3;
	private boolean enabled = false;
	private String haType = "Active/Standby";
	
	private boolean ha2Enabled = false;

	private String mha1IP = DEFAULT_MHA1_IP;
	private String bha1IP = DEFAULT_BHA1_IP;
	private String ha1Mask = DEFAULT_HA1_NETMASK;

    private String mha2IP = DEFAULT_MHA2_IP;
	private String mha2Mask = DEFAULT_MHA2_NETMASK;
    private String bha2IP = DEFAULT_BHA2_IP;
	private String bha2Mask = DEFAULT_BHA2_NETMASK;
    
	/**
	 * -1 marks a link with no interface chosen; isHASet treats either link at -1 as unset.
	 */
	private int ha1IfNum = -1;
    private int ha2IfNum = -1;
    
	private ArrayList monitorIntfPortsList = new ArrayList();
	
	/**
	 * null leaves the progressive VMAC choice unset, which differs from true or false;
	 * copyContentTo and clone pass the same reference along.
	 */
	private Boolean progressiveVmac = null ;
	private String sharedSecret = "";

	public int getVRID() {
		return vrid;
	}
	
	public void setVRID(int vrid) {
		this.vrid = vrid;
	}
	
	public boolean getEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
		
	public String getHAType() {
		return haType;
	}
	
	public void setHAType(String haType) {
		this.haType = haType;
	}

	public boolean getHA2Enabled() {
		return ha2Enabled ;
	}

	public void setHA2Enabled(boolean ha2Enabled)  {
		this.ha2Enabled = ha2Enabled ;
	}
	
	public String getMHA1IP() {
		return mha1IP;
	}
	
	public void setMHA1IP(String mha1IP) {
		this.mha1IP = mha1IP;
	}

	public String getBHA1IP() {
		return bha1IP;
	}
	
	public void setBHA1IP(String bha1IP) {
		this.bha1IP = bha1IP;
	}

	public String getHA1Mask() {
		return ha1Mask;
	}
	
	public void setHA1Mask(String ha1Mask) {
		this.ha1Mask = ha1Mask;
	}

	public String getMHA2IP() {
		return mha2IP ;
	}

	public void setMHA2IP(String mha2IP) {
		this.mha2IP = mha2IP ;
	}
    
	public String getMHA2Mask() {
		return mha2Mask ;
	}

	public void setMHA2Mask(String mha2Mask) {
		this.mha2Mask = mha2Mask ;
	}

	public String getBHA2IP() {
		return bha2IP ;
	}

	public void setBHA2IP(String bha2IP) {
		this.bha2IP = bha2IP ;
	}

	public String getBHA2Mask() {
		return bha2Mask;
	}
	
	public void setBHA2Mask(String bha2Mask) {
		this.bha2Mask = bha2Mask ;
	}

	public Boolean getProgressiveVmac()  {
		return progressiveVmac;
	}
	
	public void setProgressiveVmac(Boolean progressiveVmac)  {
		this.progressiveVmac = progressiveVmac ;
	}
	
	public String getSharedSecret()  {
		return sharedSecret;
	}
	
	public void setSharedSecret(String sharedSecret)  {
		this.sharedSecret = sharedSecret ;
	}	
	
	public void clearMonitorIntfs() {
		monitorIntfPortsList = new ArrayList();
	}
	
	/**
	 * Returns a snapshot array, so changing it does not touch the stored list. clearMonitorIntfs
	 * swaps in a new list rather than emptying this one, so the lock is on whichever list is
	 * current when this method runs.
	 */
	public Integer[] getMonitorIntfPorts() {
		synchronized(monitorIntfPortsList) {
			return (Integer[])monitorIntfPortsList.toArray(new Integer[0]);
		}
	}
	
	public boolean addMonitorIntfPort(Integer port) {
		// A null port is refused with false. Duplicates are kept, because ArrayList.add always
		// returns true.
		if( port == null )
			return false;

		synchronized(monitorIntfPortsList) {
			return monitorIntfPortsList.add(port);
		}
	}
	
	public int getHA1() {
		return ha1IfNum;
	}
	
	public void setHA1(int interfaceNum) {
		ha1IfNum=interfaceNum;
	}
    public int getHA2() {
        return ha2IfNum;
    }
    public void setHA2(int interfaceNum) {
        ha2IfNum=interfaceNum;
    }

    public boolean isHASet()
    {
        // Both links need a number. For example, HA1 at 5 and HA2 at -1 gives false.
        return !(ha1IfNum == -1 || ha2IfNum == -1);
    }

	public int getHA1Default(String aModel) throws ModelInfo.InvalidFireboxModel
	{
		// An unknown model surfaces as ModelInfo.InvalidFireboxModel. The stored ha1IfNum is
		// neither read nor changed here.
		int portNum = ModelInfo.firstHaPort(aModel);
		return portNum;
	}

	public int getHA2Default(String aModel) throws ModelInfo.InvalidFireboxModel
	{
		int portNum = ModelInfo.secondHaPort(aModel);
		return portNum;
	}

	// copy
	public void copyContentTo(HAParamObj obj) {
		obj.setVRID(getVRID());
		obj.setEnabled(getEnabled());
		obj.setHAType(getHAType());

		obj.setHA2Enabled(getHA2Enabled());

		obj.setMHA1IP(getMHA1IP());
		obj.setBHA1IP(getBHA1IP());
		obj.setHA1Mask(getHA1Mask());

		obj.setMHA2IP(getMHA2IP());
		obj.setMHA2Mask(getMHA2Mask());
		obj.setBHA2IP(getBHA2IP());
		obj.setBHA2Mask(getBHA2Mask());

		obj.setProgressiveVmac(getProgressiveVmac()) ;
		obj.setSharedSecret(getSharedSecret()) ;

		// Reads the fields directly, which gives the same values as getHA1 and getHA2.
		obj.setHA1(ha1IfNum);
		obj.setHA2(ha2IfNum);

		// The target gets its own copy of the list.
		obj.monitorIntfPortsList = new ArrayList(monitorIntfPortsList);
	}
    
	// clone
	public Object clone() {
		HAParamObj obj = new HAParamObj() ;
		
		obj.setVRID(getVRID());
		obj.setEnabled(getEnabled());
		obj.setHAType(getHAType());

		obj.setHA2Enabled(getHA2Enabled());
		
		obj.setMHA1IP(getMHA1IP());
		obj.setBHA1IP(getBHA1IP());
		obj.setHA1Mask(getHA1Mask());
		
		obj.setMHA2IP(getMHA2IP());
		obj.setMHA2Mask(getMHA2Mask());
		obj.setBHA2IP(getBHA2IP());
		obj.setBHA2Mask(getBHA2Mask());

		obj.setProgressiveVmac(getProgressiveVmac()) ;
		obj.setSharedSecret(getSharedSecret()) ;
		
		obj.setHA1(ha1IfNum);
		obj.setHA2(ha2IfNum);

		// Integer values are immutable, so copying the references still yields a list the clone
		// can change without affecting this object.
		obj.monitorIntfPortsList = new ArrayList();
		for (Iterator ix=monitorIntfPortsList.iterator(); ix.hasNext();) {
			Integer intInteger=(Integer)ix.next();
			obj.monitorIntfPortsList.add(intInteger);
		}

		return obj;
	}
}
