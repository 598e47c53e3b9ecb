/*
 * Holds one static route entry under the "route-entry" tag. The entry has an IPv4 destination,
 * mask and gateway, their IPv6 counterparts, a metric, a port type, a card ID, and an interface
 * number and device name. Six of the seven string setters turn null into "", so those fields never
 * become null through a setter. equals and hashCode work on the same eleven fields, so entries
 * with equal values also hash alike, and clone and copyContentTo copy those same fields.
 */
package com.oblato.vpm.data;

import java.util.Objects;

public class RouteParamObj implements Cloneable {
	public static final String TAG="route-entry";

	private String destAddr="";			// dest addr or name of IP host or address group object
	private String mask="";				// network mask of dest addr
	private String gatewayIP="";			// addr of gateway or name of IP host object
	private int    portType=-1;
	private int    metric=1;
	private int    cardID=0;	
    private String  destHost6=""; 	
    private String  destNet6=""; 	
    private String  gatewayIP6=""; 	
    private int ifNum=-1;
    private String 	ifDevName="";		 
	
	public RouteParamObj() {
	}

	public String getDestAddr() {
		return destAddr;
	}

	public void setDestAddr(String destAddr) {
		this.destAddr = (((destAddr==null)?"":destAddr));
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = (((mask==null)?"":mask));
	}

	public String getGatewayIP() {
		return gatewayIP;
	}

	public void setGatewayIP(String gatewayIP) {
		this.gatewayIP = (((gatewayIP==null)?"":gatewayIP));
	}

	public int getPortType() {
		return portType;
	}

	public void setPortType(int portType) {
		this.portType = portType;
	}

	public int getMetric() {
		return metric;
	}

	public void setMetric(int metric) {
		this.metric = metric;
	}

	public int getCardID() {
		return cardID;
	}

	public void setCardID(int cardID) {
		this.cardID = cardID;
	}
	
	public String getDestHost6() {
		return this.destHost6;
	}

	public void setDestHost6(String v) {
		this.destHost6=((v==null)?"" : v);
	}

	public String getDestNet6() {
		return this.destNet6;
	}

	public void setDestNet6(String v) {
		this.destNet6=((v==null)?"" : v);
	}

	public String getGatewayIP6() {
		return this.gatewayIP6;
	}

	public void setGatewayIP6(String v) {
		this.gatewayIP6=((v==null)?"" : v);
	}

    public int getIfNum() {
		return ifNum;
	}

	public void setIfNum(int ifNum) {
		this.ifNum = ifNum;
	}
	
	public String getIfDevName() {
		return ifDevName;
	}

	public void setIfDevName(String ifDevName) {
		// Unlike the other string setters, this one stores null as given; equals and hashCode
		// still handle it because Objects.equals and Objects.hash accept null.
		this.ifDevName = ifDevName;
	}

	public void copyContentTo(RouteParamObj nwObj) {
		// Writes all eleven fields into nwObj through its setters, so the target keeps its
		// identity while taking this entry's values; afterwards nwObj.equals(this) holds when
		// nwObj is a plain RouteParamObj.
		nwObj.setDestAddr(this.getDestAddr());
		nwObj.setMask(this.getMask());
		nwObj.setGatewayIP(this.getGatewayIP());
		nwObj.setPortType(this.getPortType());
		nwObj.setMetric(this.getMetric());
		nwObj.setCardID(this.getCardID());
		nwObj.setDestHost6(this.getDestHost6());
		nwObj.setDestNet6(this.getDestNet6());
		nwObj.setGatewayIP6(this.getGatewayIP6());
		nwObj.setIfNum(this.getIfNum());
		nwObj.setIfDevName(this.getIfDevName());
	}
	
	public Object clone() {
		RouteParamObj nwObj=new RouteParamObj();
		nwObj.setDestAddr(this.getDestAddr());
		nwObj.setMask(this.getMask());
		nwObj.setGatewayIP(this.getGatewayIP());
		nwObj.setPortType(this.getPortType());
		nwObj.setMetric(this.getMetric());
		nwObj.setCardID(this.getCardID());
		nwObj.setDestHost6(this.getDestHost6());
		nwObj.setDestNet6(this.getDestNet6());
		nwObj.setGatewayIP6(this.getGatewayIP6());
		nwObj.setIfNum(this.getIfNum());
		nwObj.setIfDevName(this.getIfDevName());
		return nwObj;
	}
	
	@Override
	public int hashCode() {
		// Hashes exactly the fields that equals compares, so equal entries always get equal hash
		// codes.
		return Objects.hash(destAddr, mask, gatewayIP, portType, metric, cardID,
							destHost6, destNet6, gatewayIP6, ifNum, ifDevName
							);
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal=false;
		if (this==obj) {
			equal=true;
		}
		else if (obj!=null && this.getClass()==obj.getClass()) {
			RouteParamObj tObj=(RouteParamObj)obj;
			// Objects.equals boxes the int fields and compares the boxed values, which gives the
			// same result as == on them.
			equal=(
					Objects.equals(this.destAddr, tObj.destAddr)
					&& Objects.equals(this.mask, tObj.mask)
					&& Objects.equals(this.gatewayIP, tObj.gatewayIP)
					&& Objects.equals(this.portType, tObj.portType)
					&& Objects.equals(this.metric, tObj.metric)
					&& Objects.equals(this.cardID, tObj.cardID)
					&& Objects.equals(this.destHost6, tObj.destHost6)
					&& Objects.equals(this.destNet6, tObj.destNet6)
					&& Objects.equals(this.gatewayIP6, tObj.gatewayIP6)
					&& Objects.equals(this.ifNum, tObj.ifNum)
					&& Objects.equals(this.ifDevName, tObj.ifDevName)
					);
		}
		
		return equal;
	}
 
}
