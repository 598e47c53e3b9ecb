/*
 * Holds one policy-routing entry under the "policy-routing" tag through DefaultProperty. The entry
 * has a selection algorithm, two setting values and an ordered list of GatewayInfo gateways.
 * Gateways come in through either addGatewayInfo overload and go out as an array snapshot from
 * getGatewayInfos, with list access locked on the list object itself. copyContentTo and clone both
 * copy every field, but only clone gives the copy its own GatewayInfo objects.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class PolicyRoutingObj extends DefaultProperty implements Cloneable {
	public static final String TAG="policy-routing";
	
	/**
	 * Values for algorithm; setAlgorithm stores any int without checking it against these.
	 */
	public static final int ALGORITHM_ROUND_ROBIN=1;
	public static final int ALGORITHM_FAILOVER=2;
	
	private int algorithm=ALGORITHM_ROUND_ROBIN;		// by default
	private boolean intfTypeMatched=true;			// by default
	private int gatewayDownAction=1;
	/**
	 * getGatewayInfos and clone cast each element to GatewayInfo, so only GatewayInfo objects may
	 * go in.
	 */
	private ArrayList gatewayList=new ArrayList();
	
	public PolicyRoutingObj(String name, String descr, boolean predefined) {
		super(TAG, name, descr, predefined);
	}
	
	public PolicyRoutingObj(String name) {
		this(name, "", false);
	}
	
	public int getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(int algorithm) {
		this.algorithm = algorithm;
	}

	public boolean isIntfTypeMatched() {
		return intfTypeMatched;
	}

	public void setIntfTypeMatched(boolean intfTypeMatched) {
		this.intfTypeMatched = intfTypeMatched;
	}
	
	public int getGatewayDownAction() {
		return this.gatewayDownAction;
	}
	
	public void setGatewayDownAction(int v) {
		this.gatewayDownAction=v;
	}
	
    public void clearGatewayInfos()
    {
    	this.gatewayList=new ArrayList();
    }

    public GatewayInfo[] getGatewayInfos()
    {
        synchronized(this.gatewayList)
        {
            // Copies into a fresh array, so callers can reorder or drop entries in it without
            // touching the list, though the GatewayInfo elements themselves are shared.
            GatewayInfo gatewayinfo[] = (GatewayInfo[])this.gatewayList.toArray(new GatewayInfo[0]);
            return gatewayinfo;
        }    	
    } // done getGatewayInfos()
	
    public boolean addGatewayInfo(GatewayInfo gatewayInfo)
    {
        if(gatewayInfo == null)
            return false;
        
        synchronized(this.gatewayList) {
            // Duplicates are kept: adding the same gateway twice gives two entries.
            return this.gatewayList.add(gatewayInfo);
        } 
    } // done addGatewayInfo(GatewayInfo)
    
    public boolean addGatewayInfo(int intfNum, String intfIP, int intfWeight)
    {
        // Builds a gateway from the three values; intfName and ifDevName stay at their empty
        // defaults.
        GatewayInfo gatewayInfo = new GatewayInfo();
        gatewayInfo.setIntfNum(intfNum);
        gatewayInfo.setIP(intfIP);
        gatewayInfo.setWeight(intfWeight);
        return this.addGatewayInfo(gatewayInfo);
    }
	
	public static class GatewayInfo implements Cloneable {
		private int  intfNum = -1;
	    private String intfName = "";
	    private String ifDevName = "";
	    private String ip = "";
	    private int    weight = 0;
	    
	    public int getIntfNum() {
			return intfNum;
		}

	    public void setIntfNum(int intfNum) {
			this.intfNum = intfNum;
		}

		public String getIntfName() {
			return intfName;
		}

		public void setIntfName(String v) {
			this.intfName = v;
		}
		
		public String getIfDevName() {
			return ifDevName;
		}

		public void setIfDevName(String v) {
			this.ifDevName = v;
		}
		
		public String getIP() {
			return ip;
		}

		public void setIP(String v) {
			this.ip = v;
		}
		
		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}
		
		public Object clone() {
			// Builds the copy through the setters instead of super.clone; every field is an int or
			// String, so copying the values is enough.
			GatewayInfo gatewayInfo = new GatewayInfo();
			gatewayInfo.setIntfNum(this.getIntfNum());
			gatewayInfo.setIntfName(this.getIntfName());
			gatewayInfo.setIfDevName(this.getIfDevName());
			gatewayInfo.setIP(this.getIP());
			gatewayInfo.setWeight(this.getWeight());
			return gatewayInfo;
		}
	}
	
	public void copyContentTo(PolicyRoutingObj routingObj) { 
		routingObj.setName(this.getName());
		routingObj.setDescr(this.getDescr());
		routingObj.setPredefined(this.isPredefined());
		routingObj.setProperty(super.getProperty());
		routingObj.setAlgorithm(this.getAlgorithm());
		routingObj.setIntfTypeMatched(this.isIntfTypeMatched());
		routingObj.setGatewayDownAction(this.getGatewayDownAction());
		// ArrayList.clone gives the target its own list but the same GatewayInfo objects, so a
		// later setIP on a gateway through either object is seen by both.
		routingObj.gatewayList=(ArrayList)this.gatewayList.clone();
	}
	
	public Object clone() {
		PolicyRoutingObj aRoutingObj = new PolicyRoutingObj(this.getName(), this.getDescr(), this.isPredefined());
		aRoutingObj.setProperty(super.getProperty());
		aRoutingObj.setAlgorithm(this.getAlgorithm());
		aRoutingObj.setIntfTypeMatched(this.isIntfTypeMatched());
		aRoutingObj.setGatewayDownAction(this.getGatewayDownAction());
		// Each gateway is cloned, so edits to the copy's gateways leave this object's gateways
		// unchanged.
		aRoutingObj.gatewayList=new ArrayList();
		ArrayList myList=this.gatewayList;
		for (int i=0; i<myList.size(); i++) {
			aRoutingObj.gatewayList.add(((GatewayInfo)myList.get(i)).clone());
		}
		return aRoutingObj;
	}
}
