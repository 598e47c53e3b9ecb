/*
 * Describes a virtual interface by number and type. Depending on the type, it carries either a
 * single VLAN ID or a start and end VLAN range, plus an IP string that starts empty. clone copies
 * all six fields through the setters into a new object.
 */
package com.oblato.vpm.data.intf;

public class VirtualIfObj implements Cloneable {
	private int ifNum;
	private String vifType;		//could be vlan,...
	private int vlanID;			//if vifType is vlan
	private String ip = "";
	private int vlanStartID;		//if vifType is per-external vlan
	private int vlanEndID;		
	
	public int getIfNum() {
		return ifNum;
	}
	public void setIfNum(int ifNum) {
		this.ifNum = ifNum;
	}
	public String getVifType() {
		return vifType;
	}
	public void setVifType(String vifType) {
		this.vifType = vifType;
	}
	public int getVlanID() {
		return vlanID;
	}
	public void setVlanID(int vlanID) {
		this.vlanID = vlanID;
	}
	public String getIP() {
		return ip;
	}
	public void setIP(String ip) {
		this.ip = ip;
	}
	public int getVlanStartID() {
		return vlanStartID;
	}
	public void setVlanStartID(int vlanStartID) {
		this.vlanStartID = vlanStartID;
	}
	public int getVlanEndID() {
		return vlanEndID;
	}
	public void setVlanEndID(int vlanEndID) {
		this.vlanEndID = vlanEndID;
	}
	
	//Clone
	public Object clone () { 
		// Every field is an int or a String, so copying the values gives a clone that shares
		// nothing the two objects could change through each other.
		VirtualIfObj obj = new VirtualIfObj();
		obj.setIfNum(getIfNum());
		obj.setVifType(getVifType());
		obj.setVlanID(getVlanID());
		obj.setIP(getIP());
		obj.setVlanStartID(getVlanStartID());
		obj.setVlanEndID(getVlanEndID());
		return obj;
	} 

}
