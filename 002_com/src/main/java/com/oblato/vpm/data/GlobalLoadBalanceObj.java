package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Iterator;

public class GlobalLoadBalanceObj extends DefaultProperty implements Cloneable {

    // The tag used for keeping object into Firebox
	public static final String TAG="load-balance";

	/**
	 * The object name for multiple WAN.
	 */
	public static final String MULTIWAN_OBJECT_NAME="LBIG";


	/**
	 * Possible algorithm values.
	 */
	public static final int ALGORITHM_ROUND_ROBIN=1;
	/**
	 * The values skip 3. setAlgorithm stores any int without checking it against these constants.
	 */
	public static final int ALGORITHM_FAILOVER=2;
	public static final int ALGORITHM_INTERFACE_BANDWIDTH=4;
	public static final int ALGORITHM_ROUTING_TABLE= 5;


	/**
	 * Default - failover
	 */
	private int algorithm=ALGORITHM_FAILOVER;


	/**
	 * Whether the interface type is matched for the failover algorithm.
	 */
	private boolean intfTypeMatched=true;


	/**
	 * The gateway list that is used to build up the load balance.
	 */
	private ArrayList gatewayList=new ArrayList();




	public GlobalLoadBalanceObj(String aName, String aDescr, boolean aPredefined) {
		super(TAG, aName, aDescr, aPredefined);
	}

	public GlobalLoadBalanceObj(String aName) {
		this(aName, "", false);
	}


	/**
	 * Get the default algorithm
	 *
	 * @return The algorithm, failover by default
	 * @see ALGORITHM_ROUND_ROBIN
	 * @see ALGORITHM_INTERFACE_BANDWIDTH
	 * @see ALGORITHM_ROUTING_TABLE
	 */
	public int getAlgorithm() {
		return algorithm;
	}

	/**
	 * Set the algorithm.
	 *
	 * @param anAlgorithm The algorithm. It must be one of allowed values
	 * @see ALGORITHM_ROUND_ROBIN
	 * @see ALGORITHM_INTERFACE_BANDWIDTH
	 * @see ALGORITHM_ROUTING_TABLE
	 */
	public void setAlgorithm(int anAlgorithm) {
		algorithm = anAlgorithm;
	}

	/**
	 * Get whether the interface type is matched.
	 * It is for the failover algorithm only.
	 *
	 * @return True for matched, false if not matched
	 */
	public boolean isIntfTypeMatched() {
		return intfTypeMatched;
	}

	/**
	 * Set whether the interface type is matched.
	 * It is only for the failover algorithm.
	 *
	 * @param aFlag True for matched, false if not matched
	 */
	public void setIntfTypeMatched(boolean aFlag) {
		intfTypeMatched = aFlag;
	}

	/**
	 * Remove the gateway list
	 */
	public void clearGatewayInfos() {
		gatewayList=new ArrayList();
	}

	/**
	 * Get the gateway list
	 *
	 * @return A list of gateways
	 */
	public GatewayInfo[] getGatewayInfos() {
		synchronized(gatewayList) {
			return (GatewayInfo[])gatewayList.toArray(new GatewayInfo[0]);
		}
	}


	/**
	 * Add a gateway to the list
	 *
	 * @param aGateway A gateway info object
	 * @return True for success, false for failure
	 */
	public boolean addGatewayInfo(GatewayInfo aGateway) {
		if ( aGateway==null )
			return false;

		synchronized(gatewayList) {
			return gatewayList.add(aGateway);
		}
	}

	/**
	 * Add an gateway to the list
	 *
	 * @param aName Interface name
	 * @param anIP Gateway IP
	 * @param aWeight Gateway's weight
	 * @return True for success, false for failure
	 */
	public boolean addGatewayInfo(String aName, String anIP, int aWeight) {
		GatewayInfo info=new GatewayInfo();
		info.setIntfName(aName);
		info.setIP(anIP);
		// A gateway added this way has its bandwidth left null.
		info.setWeight(new Integer(aWeight));

		return addGatewayInfo(info);
	}


    /**
     * Copy the content of this object to the target object.
     * The gateway list is copied, its entries are shared.
     *
     * @param anObj The target load balance object
     */
	public void copyContentTo(GlobalLoadBalanceObj anObj) {
		anObj.setName(getName());
		anObj.setDescr(getDescr());
		anObj.setPredefined(isPredefined());
		anObj.setProperty(super.getProperty());

		anObj.setAlgorithm(getAlgorithm());
		anObj.setIntfTypeMatched(isIntfTypeMatched());

		// The list is copied, but the GatewayInfo entries are shared. setWeight on an entry is
		// visible from both objects.
		anObj.gatewayList=(ArrayList)gatewayList.clone();
	}


	/**
	 * Clone this object.
	 *
	 * Each gateway entry is cloned as well.
	 */
	public Object clone() {
		GlobalLoadBalanceObj anObj = new GlobalLoadBalanceObj(getName(), getDescr(), isPredefined());
		// Name, description and predefined go through the constructor; the property must be copied
		// separately.
		anObj.setProperty(super.getProperty());

		anObj.setAlgorithm(getAlgorithm());
		anObj.setIntfTypeMatched(isIntfTypeMatched());

		anObj.gatewayList=new ArrayList();
		// Each gateway is cloned, so entries can be edited on the copy alone.
		for (Iterator ix=gatewayList.iterator(); ix.hasNext();) {
			GatewayInfo gateway=(GatewayInfo)ix.next();
			anObj.gatewayList.add((GatewayInfo)gateway.clone());
		}

		return anObj;
	}


	/**
	 * Individual interface gateway info.
	 *
	 */
	public static class GatewayInfo implements Cloneable {
		/**
		 * Interface name
		 */
		private String intfName="";

		/**
		 * Gateway IP
		 */
		private String ip="";

		/**
		 * Weight.
		 */
		private Integer weight=null;

		/**
		 * Bandwidth.
		 */
		private Integer bandwidth=null;


		/**
		 * Weight and bandwidth stay null until set. Callers must check for null before unboxing
		 * them.
		 */
		public GatewayInfo() {}


		public String getIntfName() {
			return intfName;
		}

		public void setIntfName(String aName) {
			intfName = aName;
		}

		public String getIP() {
			return ip;
		}

		public void setIP(String anIP) {
			ip = anIP;
		}

		public Integer getWeight() {
			return weight;
		}

		public void setWeight(Integer aWeight) {
			weight = aWeight;
		}

		public Integer getBandwidth() {
			return bandwidth;
		}

		public void setBandwidth(Integer aBwd) {
			bandwidth = aBwd;
		}

		/**
		 * Strings and Integers are immutable, so copying the references gives an independent
		 * entry.
		 */
		public Object clone() {
			GatewayInfo info=new GatewayInfo();
			info.setIntfName(getIntfName());
			info.setIP(getIP());
			info.setWeight(getWeight());
			info.setBandwidth(getBandwidth());
			return info;
		}
	}	// class GatewayInfo
}
