/*
 * Describes a global load-balance setting: a named property tagged load-balance that stores the
 * chosen algorithm, whether interface types must match, and an ordered list of gateways. Each
 * gateway holds an interface name, IP, weight and bandwidth. Gateways are added one at a time and
 * read back as an array snapshot, with list access synchronized on the list object. clone makes
 * new GatewayInfo objects, while copyContentTo copies the list but shares its entries.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class GlobalLoadBalanceObj extends DefaultProperty implements Cloneable {
	public static final String TAG = "load-balance";
	public static final String MULTIWAN_OBJECT_NAME = "LBIG";

	public static final int ALGORITHM_ROUND_ROBIN = 1;
	public static final int ALGORITHM_FAILOVER = 2;
	public static final int ALGORITHM_INTERFACE_BANDWIDTH = 4;
	public static final int ALGORITHM_ROUTING_TABLE = 5;

	/**
	 * Meant to hold one of the ALGORITHM_ constants; setAlgorithm stores any int without checking
	 * it.
	 */
	private int algorithm = ALGORITHM_ROUND_ROBIN;
	private boolean intfTypeMatched = true;
	
	private ArrayList gatewayList = new ArrayList();

	public GlobalLoadBalanceObj(String name, String descr, boolean isPredefined) {
		super(TAG, name, descr, isPredefined);
	}

	public GlobalLoadBalanceObj(String name) {
		this(name, "", false);
	}

	public int getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(int algo) {
		algorithm = algo;
	}

	public boolean isIntfTypeMatched() {
		return intfTypeMatched;
	}

	public void setIntfTypeMatched(boolean match) {
		intfTypeMatched = match;
	}

	public void clearGatewayInfos() {
		gatewayList = new ArrayList();
	}

	public GatewayInfo[] getGatewayInfos() {
		GatewayInfo[] infos = null;
		synchronized (gatewayList) {
			// Passing a zero-length typed array makes toArray return a GatewayInfo[] of the exact
			// size; an empty list gives an empty array, never null. The array is new, but its
			// elements are the stored objects.
			infos = (GatewayInfo[]) gatewayList.toArray(new GatewayInfo[0]);
		}

		return infos;
	}

	public boolean addGatewayInfo(GatewayInfo info) {
		if (info == null) {
			return false;
		}
		boolean ok = false;
		synchronized (gatewayList) {
			// ArrayList.add always returns true, so this method returns false only for a null
			// argument.
			ok = gatewayList.add(info);
		}

		return ok;
	}

	public boolean addGatewayInfo(String intfName, String ipAddr, int weight) {
		GatewayInfo info = new GatewayInfo();
		info.setIntfName(intfName);
		info.setIP(ipAddr);
		// Gateways built here keep a null bandwidth.
		info.setWeight(new Integer(weight));

		return addGatewayInfo(info);
	}

	public void copyContentTo(GlobalLoadBalanceObj copy) {
		copy.setName(getName());
		copy.setDescr(getDescr());
		copy.setPredefined(isPredefined());

		copy.setProperty(super.getProperty());

		copy.setAlgorithm(getAlgorithm());
		copy.setIntfTypeMatched(isIntfTypeMatched());

		// A shallow list copy: the target gets its own list holding the same GatewayInfo objects,
		// whereas clone copies each one.
		copy.gatewayList = (ArrayList) gatewayList.clone();
	}

	@Override
	public Object clone() {
		GlobalLoadBalanceObj copy = new GlobalLoadBalanceObj(getName(),
				getDescr(), isPredefined());

		copy.setProperty(super.getProperty());

		copy.setAlgorithm(getAlgorithm());
		copy.setIntfTypeMatched(isIntfTypeMatched());

		copy.gatewayList = new ArrayList();
		Iterator itr = gatewayList.iterator();
		while (itr.hasNext()) {
			GatewayInfo info = (GatewayInfo) itr.next();
			copy.gatewayList.add(info.clone());
		}

		return copy;
	}

	/** This is the object to contain the information of the gateway */
	public static class GatewayInfo implements Cloneable {
		private String intfName = "";

		private String ip = "";

		private Integer weight = null;

		private Integer bandwidth = null;

		public GatewayInfo() {
		}

		public String getIntfName() {
			return this.intfName;
		}

		public void setIntfName(String name) {
			this.intfName = name;
		}

		public String getIP() {
			return this.ip;
		}

		public void setIP(String ip) {
			this.ip = ip;
		}

		public Integer getWeight() {
			return this.weight;
		}

		public void setWeight(Integer val) {
			this.weight = val;
		}

		public Integer getBandwidth() {
			return this.bandwidth;
		}

		public void setBandwidth(Integer val) {
			this.bandwidth = val;
		}

		@Override
		public Object clone() {
			GatewayInfo copy = new GatewayInfo();
			copy.setIntfName(getIntfName());
			copy.setIP(getIP());
			copy.setWeight(getWeight());
			copy.setBandwidth(getBandwidth());
		
			return copy;
		}
	}
}
