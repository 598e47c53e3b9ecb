package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.QoSMarkingObj;

/**
 * 
 * <p>
 * This class is for GUI to carry a secondary PPPoE interface.
 * 
 */
public class SecPppoeIfObj implements Cloneable {
	/**
	 * Text fields start empty and asscInterfaceName starts at "None" in every constructor.
	 */
	private String name;
	private String description;

	// "None" when no interface is associated
	private String asscInterfaceName;

	// keeps the real associated interface dev name, such as eth0.100 (vlan support)
	private String asscIntfDevName = null;

	private int mtu;
	private int ifNum = -1; // -1 by default
	/**
	 * ifDevName is derived from ifNum only in the (name, ifNum) constructor. Other constructors
	 * leave it empty and ifNum at -1.
	 */
	private String ifDevName = "";
	private QoSMarkingObj qosMarkingObj;
	private PPPoEclientObj pppoeClientObj;

	// indicates whether this is the primary PPPoE interface
	private boolean isPrimary = false;

	public SecPppoeIfObj() {
		name = "";
		description = "";
		asscInterfaceName = "None";

		// Every constructor except the display one starts with an MTU of 1500 and new QoS marking
		// and PPPoE client objects.
		mtu = 1500;
		qosMarkingObj = new QoSMarkingObj();
		pppoeClientObj = new PPPoEclientObj();
	}

	public SecPppoeIfObj(String name) {
		this.name = name;
		description = "";
		asscInterfaceName = "None";

		mtu = 1500;
		qosMarkingObj = new QoSMarkingObj();
		pppoeClientObj = new PPPoEclientObj();
	}

	/*
	 * This constructor is for showing displayed content
	 */
	public SecPppoeIfObj(String name, boolean isPrimary, PPPoEclientObj pppoeClientObj) {
		// A display object keeps mtu at 0 and qosMarkingObj at null, so getQosMarkingObj returns
		// null for it.
		this.name = name;
		description = "Display object for primary PPPoE";
		asscInterfaceName = "None";

		this.isPrimary = isPrimary;
		// The caller's client object is shared, not copied. toString needs it to be non-null.
		this.pppoeClientObj = pppoeClientObj;

	}

	/**
	 * Creates the object for the given interface number and derives its dev name from it.
	 * 
	 * @param name
	 * @param ifNum
	 */
	public SecPppoeIfObj(String name, int ifNum) {
		this.name = name;
		description = "";
		asscInterfaceName = "None";

		mtu = 1500;
		qosMarkingObj = new QoSMarkingObj();
		pppoeClientObj = new PPPoEclientObj();

		this.ifNum = ifNum;
		// ifNum and ifDevName agree only while neither is changed alone through its setter.
		ifDevName = ConfigUtils.ifDevNameSecPppoeIf(ifNum);
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return Returns the asscInterface.
	 */
	public String getAsscInterface() {
		return asscInterfaceName;
	}

	/**
	 * @param asscInterfaceName
	 *            The asscInterface name to set.
	 */
	public void setAsscInterface(String asscInterfaceName) {
		this.asscInterfaceName = asscInterfaceName;
	}

	/**
	 * @return Returns the mtu.
	 */
	public int getMtu() {
		return mtu;
	}

	/**
	 * @param mtu
	 *            The mtu to set.
	 */
	public void setMtu(int mtu) {
		this.mtu = mtu;
	}

	/**
	 * @return Returns the qoSMarkingObj.
	 */
	public QoSMarkingObj getQosMarkingObj() {
		return qosMarkingObj;
	}

	/**
	 * @param qosMarkingObj
	 *            The qoSMarkingObj to set.
	 */
	public void setQosMarkingObj(QoSMarkingObj qosMarkingObj) {
		this.qosMarkingObj = qosMarkingObj;
	}

	/**
	 * @return Returns the pppoeClientObj.
	 */
	public PPPoEclientObj getPppoeClientObj() {
		return pppoeClientObj;
	}

	/**
	 * @param pppoeClientObj
	 *            The pppoeClientObj to set.
	 */
	public void setPppoeClientObj(PPPoEclientObj pppoeClientObj) {
		this.pppoeClientObj = pppoeClientObj;
	}

	/**
	 * @return Returns the ifNum.
	 */
	public int getIfNum() {
		return ifNum;
	}

	/**
	 * @param ifNum
	 *            The ifNum to set.
	 */
	public void setIfNum(int ifNum) {
		// This does not recompute ifDevName, so call setIfDevName as well to keep the two fields
		// in step.
		this.ifNum = ifNum;
	}

	/**
	 * @return Returns the ifDevName.
	 */
	public String getIfDevName() {
		return ifDevName;
	}

	/**
	 * @param ifDevName
	 *            The ifDevName to set.
	 */
	public void setIfDevName(String ifDevName) {
		this.ifDevName = ifDevName;
	}

	/**
	 * @return whether is primary
	 */
	public boolean isPrimary() {
		return isPrimary;
	}

	/**
	 * @param isPrimary
	 *            whether it is primary
	 */
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public String getAsscIntfDevName() {
		return asscIntfDevName;
	}

	public void setAsscIntfDevName(String asscIntfDevName) {
		this.asscIntfDevName = asscIntfDevName;
	}

	@Override
	public SecPppoeIfObj clone() {
		// This starts from the default constructor, so any field not copied below keeps that
		// constructor's value.
		SecPppoeIfObj theClone = new SecPppoeIfObj();
		theClone.setName(getName());
		theClone.setDescription(description);
		theClone.setAsscInterface(asscInterfaceName);
		theClone.setAsscIntfDevName(asscIntfDevName);
		theClone.setMtu(mtu);
		// The PPPoE client and QoS marking objects are shared with the clone, not copied. Changes
		// made through either object show in both.
		theClone.setPppoeClientObj(pppoeClientObj);
		theClone.setQosMarkingObj(qosMarkingObj);
		theClone.setIfNum(ifNum);
		theClone.setIfDevName(ifDevName);
		theClone.setPrimary(isPrimary);
		return theClone;
	}

	public String toString() {
		// This throws NullPointerException when pppoeClientObj is null. A null qosMarkingObj
		// prints as "null".
		return "SecPPPoE Object :" + "\nName : " + getName() + "\nDescription: " + description + "\nAsscInterface: "
				+ asscInterfaceName
				+ "\nMtu: "
				+ mtu
				+ "\nPppoeClient userName: "
				+ pppoeClientObj.getUserName()
				+ "\nPppoeClient password: "
				+ "********"
				+ "\nPppoeClient dial on demand: "
				+ pppoeClientObj.getDialOnDemand()
				+ "\nPppoeClient idle time out: "
				+ pppoeClientObj.getIdleTimeout()
				+ "\nPppoeClient static ip enabled: "
				+ pppoeClientObj.getStaticIPEnabled()
				+ "\nPppoeClient static ip : "
				+ pppoeClientObj.getStaticIP()
				+ "\nQosMarkingObj: "
				+ qosMarkingObj
				+ "\nIfNum: "
				+ ifNum
				+ "\nIfDevName: "
				+ ifDevName
				+ "\nPrimary: "
				+ isPrimary;
	}
}
