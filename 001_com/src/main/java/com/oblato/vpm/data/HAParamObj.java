/*
 * Holds high-availability settings: an enable flag and type, a VRID, two HA links with their IPs
 * and masks, the interface numbers for those links, a list of monitored interface ports, a
 * progressive VMAC flag and a shared secret. The fields start from the public DEFAULT_ values,
 * which are read each time an instance is created, so changing a default affects only objects
 * built afterwards. Default HA port numbers come from ModelInfo for a given model string. Both
 * copyContentTo and clone give the copy its own port list and copy the other fields by value or
 * reference.
 */
package com.oblato.vpm.data;

import com.oblato.util.ModelInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class HAParamObj implements Cloneable {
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
	 * -1 marks an unassigned interface; isHASet needs both ha1IfNum and ha2IfNum to differ from
	 * -1.
	 */
	private int ha1IfNum = -1;

	private int ha2IfNum = -1;

	private ArrayList monitorIntfPortsList;

	/**
	 * Starts as null rather than false, so callers that unbox it must allow for null.
	 */
	private Boolean progressiveVmac;

	private String sharedSecret;

	public HAParamObj() {
		ha1IfNum = -1;
		monitorIntfPortsList = new ArrayList();

		progressiveVmac = null;
		sharedSecret = "";
	}

	public int getVRID() {
		return vrid;
	}

	public void setVRID(int vrid) {
		this.vrid = vrid;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean val) {
		enabled = val;
	}

	public String getHAType() {
		return haType;
	}

	public void setHAType(String str) {
		haType = str;
	}

	public boolean getHA2Enabled() {
		return ha2Enabled;
	}

	public void setHA2Enabled(boolean val) {
		ha2Enabled = val;
	}

	public String getMHA1IP() {
		return mha1IP;
	}

	public void setMHA1IP(String str) {
		mha1IP = str;
	}

	public String getBHA1IP() {
		return bha1IP;
	}

	public void setBHA1IP(String str) {
		bha1IP = str;
	}

	public String getHA1Mask() {
		return ha1Mask;
	}

	public void setHA1Mask(String str) {
		ha1Mask = str;
	}

	public String getMHA2IP() {
		return mha2IP;
	}

	public void setMHA2IP(String str) {
		mha2IP = str;
	}

	public String getMHA2Mask() {
		return mha2Mask;
	}

	public void setMHA2Mask(String str) {
		mha2Mask = str;
	}

	public String getBHA2IP() {
		return bha2IP;
	}

	public void setBHA2IP(String str) {
		bha2IP = str;
	}

	public String getBHA2Mask() {
		return bha2Mask;
	}

	public void setBHA2Mask(String str) {
		bha2Mask = str;
	}

	public Boolean getProgressiveVmac() {
		return progressiveVmac;
	}

	public void setProgressiveVmac(Boolean val) {
		progressiveVmac = val;
	}

	public String getSharedSecret() {
		return sharedSecret;
	}

	public void setSharedSecret(String str) {
		sharedSecret = str;
	}

	public void clearMonitorIntfs() {
		monitorIntfPortsList = new ArrayList();
	}

	public Integer[] getMonitorIntfPorts() {
		Integer[] intfArray = null;
		synchronized (monitorIntfPortsList) {
			// Returns a new Integer[] of the stored ports in the order they were added; an empty
			// list gives a zero-length array.
			intfArray = (Integer[]) monitorIntfPortsList
					.toArray(new Integer[0]);
		}
		return intfArray;
	}

	public boolean addMonitorIntfPort(Integer port) {
		// Duplicates are not filtered, so adding the same port twice lists it twice.
		if (port == null) {
			return false;
		}
		boolean ok = false;
		synchronized (monitorIntfPortsList) {
			ok = monitorIntfPortsList.add(port);
		}
		return ok;
	}

	public int getHA1() {
		return ha1IfNum;
	}

	public void setHA1(int ha1) {
		ha1IfNum = ha1;
	}

	public int getHA2() {
		return ha2IfNum;
	}

	public void setHA2(int ha2) {
		ha2IfNum = ha2;
	}

	public boolean isHASet() {
		// For example, ha1IfNum 2 with ha2IfNum -1 gives false; both ports must be assigned.
		if ((ha1IfNum != -1) && ((ha2IfNum != -1))) {
			return true;
		}
		return false;
	}

	public int getHA1Default(final String model)
			throws ModelInfo.InvalidFireboxModel {
		// Reads the default from ModelInfo and leaves ha1IfNum unchanged; a
		// ModelInfo.InvalidFireboxModel from that lookup passes up to the caller.
		return ModelInfo.firstHaPort(model);
	}

	public int getHA2Default(final String model) throws ModelInfo.InvalidFireboxModel {
		return ModelInfo.secondHaPort(model);
	}

	public void copyContentTo(HAParamObj copy) {
		copy.setVRID(getVRID());

		copy.setEnabled(getEnabled());

		copy.setHAType(getHAType());

		copy.setHA2Enabled(getHA2Enabled());

		copy.setMHA1IP(getMHA1IP());

		copy.setBHA1IP(getBHA1IP());

		copy.setHA1Mask(getHA1Mask());

		copy.setMHA2IP(getMHA2IP());

		copy.setMHA2Mask(getMHA2Mask());

		copy.setBHA2IP(getBHA2IP());

		copy.setBHA2Mask(getBHA2Mask());

		copy.setProgressiveVmac(getProgressiveVmac());
	
		copy.setSharedSecret(getSharedSecret());

		// The interface numbers are copied straight from the fields, giving the same values getHA1
		// and getHA2 return.
		copy.setHA1(ha1IfNum);

		copy.setHA2(ha2IfNum);

		// The copy gets a new list holding the same Integer values, so adding ports to either
		// object does not affect the other.
		copy.monitorIntfPortsList = new ArrayList(monitorIntfPortsList);

	}

	@Override
	public Object clone() {
		// The constructor sets every field first, and each one is then overwritten from this
		// object, so none of the constructor's defaults survive in the copy.
		HAParamObj copy = new HAParamObj();

		copy.setVRID(getVRID());

		copy.setEnabled(getEnabled());

		copy.setHAType(getHAType());

		copy.setHA2Enabled(getHA2Enabled());

		copy.setMHA1IP(getMHA1IP());

		copy.setBHA1IP(getBHA1IP());

		copy.setHA1Mask(getHA1Mask());

		copy.setMHA2IP(getMHA2IP());

		copy.setMHA2Mask(getMHA2Mask());

		copy.setBHA2IP(getBHA2IP());

		copy.setBHA2Mask(getBHA2Mask());

		copy.setProgressiveVmac(getProgressiveVmac());

		copy.setSharedSecret(getSharedSecret());

		copy.setHA1(ha1IfNum);

		copy.setHA2(ha2IfNum);

		// Builds the new port list one element at a time; the result matches what copyContentTo
		// gets from the ArrayList copy constructor.
		copy.monitorIntfPortsList = new ArrayList();
		Iterator itr = monitorIntfPortsList.iterator();
		while (itr.hasNext()) {
			Integer port = (Integer) itr.next();
			copy.monitorIntfPortsList.add(port);
		}

		return copy;
	}
}
