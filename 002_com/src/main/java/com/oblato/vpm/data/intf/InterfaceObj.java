/*
 * Models one named network interface as an ordered list of typed items. Each item holds a
 * physical, wireless, VLAN, bridge, link-aggregation, virtual, loopback, modem or secondary PPPoE
 * object, or the name of another interface that it groups. Factory methods build single-item
 * interfaces, and most getters scan the list in insertion order and return the first object of the
 * wanted class. The set…Type methods change the role of the first physical or wireless item when
 * it joins or leaves a bridge, VLAN or aggregation, checking membership with the isMemberOf…
 * lookups against the lists passed in. Static helpers read every interface from an
 * IPropertyManager to list physical ports and pick external WAN ports, and group items are
 * resolved by name through the same manager.
 */
package com.oblato.vpm.data.intf;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DefaultUnicodeProperty;
import com.oblato.vpm.data.MulticastIfObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class InterfaceObj extends DefaultUnicodeProperty implements Cloneable
{
	public static final String TAG = "interface";

	private Boolean dnsForwardEnable = true;
	/**
	 * Stays null until set; clone and copyContentTo pass a null through unchanged.
	 */
	private Integer dnsWatchVal = null;
	private MulticastIfObj multicastIfObj = null;
	/**
	 * Holds one of DISABLED, INGRESS, EGRESS or INGRESS_AND_EGRESS (0 to 3); the static constants
	 * are initialised before any instance, so this starts at 0.
	 */
	private Integer enableNetflow = DISABLED;
	private Boolean garpEnabled = true;
	/**
	 * The constructor always sets this to an empty list, so the lookups never scan null; getItems,
	 * addItem and delItem lock on this list object itself.
	 */
	private ArrayList<Item> items = null;

	//~ Netflow enabled values
	public static int DISABLED = 0;
	public static int INGRESS = 1;
	public static int EGRESS = 2;
	public static int INGRESS_AND_EGRESS = 3;


	public InterfaceObj(String name, String descr, boolean isPredefined)
	{
		super(TAG, name, descr, isPredefined);
		// Each new interface gets its own default multicast object, so getMulticastIfObj returns
		// non-null unless a caller sets null.
		multicastIfObj = new MulticastIfObj();

		items = new ArrayList<Item>();
	}

	public InterfaceObj(String name)
	{
		// Shorthand for a user-defined interface with an empty description.
		this(name, "", false);
	}

	public Integer getNetflowEnabled() {
		return enableNetflow;
	}

	public void setEnableNetflow(Integer enableNetflow) {
		this.enableNetflow = enableNetflow;
	}

	public MulticastIfObj getMulticastIfObj()
	{
		return multicastIfObj;
	}

	public void setMulticastIfObj(MulticastIfObj multicastIfObj)
	{
		this.multicastIfObj = multicastIfObj;
	}

	public void clearAllItems()
	{
		// Replaces the list instead of emptying it, so arrays already returned by getItems keep
		// their contents.
		items = new ArrayList<>();
	}

	public int getIfItemCount()
	{
		// Counts items of every kind; getPhysicalIfList treats a count of exactly one as a plain
		// port interface.
		return items.size();
	}

	public Boolean isDnsForwardEnabled() {
		return dnsForwardEnable;
	}

	public void setEnableDnsForward(Boolean enable) {
		dnsForwardEnable = enable;
	}

	public Integer getDNSWatchVal() {
		return dnsWatchVal;
	}

	public void setDNSWatchVal(Integer dnsWatchVal) {
		this.dnsWatchVal = dnsWatchVal;
	}

	public Boolean isGarpEnabled() {
		return garpEnabled;
	}

	public void setEnableGarp(Boolean enable) {
		garpEnabled = enable;
	}

	/**
	 * True when at least one physical, VLAN, bridge, wireless or LA item is present; interfaces
	 * holding only modem, loopback, virtual, PPPoE or group items are not eligible. Each getter is
	 * a separate scan of the list.
	 */
	public boolean isGarpEligible() {
		boolean eligible = false;
		if (getPhysicalIfObj() != null ||
			getVLANIfObj() != null ||
			getBridgeIfObj() != null ||
			getWirelessIfObj() != null ||
			getLAIfObj() != null) {
			eligible = true;
		}
		return eligible;
	}

	/**
	 * Same as newPhysicalTypeInterfaceObj with the trusted property; newOptionalInterface below
	 * differs only in the property it passes.
	 */
	static public InterfaceObj newTrustedInterface(String name, String ip, String netmask, int ifNum)
	{
		return newPhysicalTypeInterfaceObj(name, ConfigConst.IF_PROP_TRUSTED, ip, netmask, ifNum);
	}

	static public InterfaceObj newOptionalInterface(String name, String ip, String netmask, int ifNum)
	{
		return newPhysicalTypeInterfaceObj(name, ConfigConst.IF_PROP_OPTIONAL, ip, netmask, ifNum);
	}

	static public InterfaceObj newExternalInterface(String name, String ip, String netmask, int ifNum)
	{
		InterfaceObj ifObj = newPhysicalTypeInterfaceObj(name, ConfigConst.IF_PROP_EXTERNAL, ip, netmask, ifNum);
		// getPhysicalIfObj cannot be null here because the factory has just added a physical item;
		// external interfaces additionally carry a default ExternalIfObj.
		ifObj.getPhysicalIfObj().setExternalIfObj(new ExternalIfObj());
		return ifObj;
	}

	/**
	 * Builds an interface whose only item is a physical object with the given address, port number
	 * and property, and a device name derived from the port number by
	 * ConfigUtils.ifDevNamePhysicalIf.
	 */
	static public InterfaceObj newPhysicalTypeInterfaceObj(String name, String ifProp, String ip, String netmask, int ifNum)
	{
		InterfaceObj ifObj = new InterfaceObj(name);
		PhysicalIfObj ifItemObj = new PhysicalIfObj();
		ifItemObj.setIP(ip);
		ifItemObj.setNetmask(netmask);
		ifItemObj.setIfNum(ifNum);
		ifItemObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNum));
		ifItemObj.setIfProp(ifProp);

		Item item = new Item();
		item.setType(Item.PHYSICAL);
		item.setItemObj(ifItemObj);
		ifObj.addItem(item);

		return ifObj;
	}

	/**
	 * Wireless counterpart of newPhysicalTypeInterfaceObj; its device name is derived with the
	 * same physical-port helper.
	 */
	static public InterfaceObj newWirelessTypeInterfaceObj(String name, String ifProp, String ip, String netmask, int ifNum)
	{
		InterfaceObj ifObj = new InterfaceObj(name);
		WirelessIfObj ifItemObj = new WirelessIfObj();
		ifItemObj.setIP(ip);
		ifItemObj.setNetmask(netmask);
		ifItemObj.setIfNum(ifNum);
		ifItemObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(ifNum));
		ifItemObj.setIfProp(ifProp);

		Item item = new Item();
		item.setType(Item.WIRELESS);
		item.setItemObj(ifItemObj);
		ifObj.addItem(item);

		return ifObj;
	}

	/**
	 * Matches by the object's class, not by the item's type string, and returns the first match or
	 * null. The other get…IfObj lookups below use the same first-match scan.
	 */
	public PhysicalIfObj getPhysicalIfObj()
	{
		PhysicalIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();

			if(item.getItemObj() instanceof PhysicalIfObj)
			{
				obj = (PhysicalIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	/**
	 * Default form includes wireless items, so it finds the same object as
	 * getPhysicalWirelessInterfaceObj.
	 */
	public IPhysicalWirelessInterface getIPhysicalWirelessInterfaceObject()
	{
		IPhysicalWirelessInterface obj = null;
		return getIPhysicalWirelessInterfaceObject(false);
	}

	/**
	 * With ignoreWireless true, any wireless item makes the result null even when a physical item
	 * is also present.
	 */
	public IPhysicalWirelessInterface getIPhysicalWirelessInterfaceObject(boolean ignoreWireless)
	{
		IPhysicalWirelessInterface obj = null;
		if (ignoreWireless && getWirelessIfObj() != null) {
			return obj;
		}
		for(Item item : items) {
			if (item.getItemObj() instanceof IPhysicalWirelessInterface) {
				obj = (IPhysicalWirelessInterface)item.getItemObj();
				break;
			}
		}
		return obj;
	}

	public SecPppoeIfObj getSecPppoeIfObj()
	{
		SecPppoeIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();

			if(item.getItemObj() instanceof SecPppoeIfObj)
			{
				obj = (SecPppoeIfObj)item.getItemObj();
				break;
			}
		}
		return obj;
	}
	
	public LoopbackObj getLoopbackObj() {
		LoopbackObj obj = null;
		
		Iterator<Item> iter = items.iterator();
		while (iter.hasNext()) {
			Item item = (Item)iter.next();
			if (item.getItemObj() instanceof LoopbackObj) {
				obj = (LoopbackObj)item.getItemObj();
				break;
			}
		}
		return obj;
	}

	/**
	 * Returns "" instead of null both when there is no physical item and when its property is
	 * unset, so callers can call equals directly.
	 */
	public String getPhysicalIntfType()
	{
		String result = "";
		PhysicalIfObj physicalObj = getPhysicalIfObj();
		if(physicalObj == null) {
			return result;
		}
		result = physicalObj.getIfProp();
		if(result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * This and the three lookups below return null, not an empty array, when that kind of item is
	 * absent.
	 */
	public SecIPObj[] getSecPhysicalIPs()
	{
		if(getPhysicalIfObj() != null)
			return getPhysicalIfObj().getSecIPs();

		return null;
	}

	public SecIPObj[] getSecVLANIPs()
	{
		if(getVLANIfObj() != null)
			return getVLANIfObj().getSecIPs();

		return null;
	}

	public SecIPObj[] getSecBridgeIPs()
	{
		if(getBridgeIfObj() != null)
			return getBridgeIfObj().getSecIPs();

		return null;
	}

	public SecIPObj[] getSecLAIPs()
	{
		if(getLAIfObj() != null)
			return getLAIfObj().getSecIPs();

		return null;
	}

	/**
	 * Concatenates secondary IPs in a fixed order: physical, VLAN, bridge, LA. For example, two
	 * physical and one VLAN address give an array of three with the physical ones first. The
	 * result is an empty array, never null, when none are found.
	 */
	public SecIPObj[] getAllSecIPs()
	{
		SecIPObj[] secPhyIPs = getSecPhysicalIPs();
		SecIPObj[] secVLANIPs = getSecVLANIPs();
		SecIPObj[] secBridgeIPs = getSecBridgeIPs();
		SecIPObj[] secLAIPs = getSecLAIPs();

		ArrayList<SecIPObj> allSecIPsList = new ArrayList<SecIPObj>();

		if(secPhyIPs != null)
			allSecIPsList.addAll(Arrays.asList(secPhyIPs));

		if(secVLANIPs != null)
			allSecIPsList.addAll(Arrays.asList(secVLANIPs));

		if(secBridgeIPs != null)
			allSecIPsList.addAll(Arrays.asList(secBridgeIPs));

		if(secLAIPs != null)
			allSecIPsList.addAll(Arrays.asList(secLAIPs));

		SecIPObj[] ret = allSecIPsList.toArray(new SecIPObj[0]);
		return ret;
	}

	/**
	 * Secondary IPs are only ever added to the physical item; false for a null argument or when no
	 * physical item exists, otherwise whatever PhysicalIfObj.addSecIP reports.
	 */
	public boolean addSecIP(SecIPObj secIPObj)
	{
		if(secIPObj == null)
			return false;

		PhysicalIfObj physicalObj = getPhysicalIfObj();
		if(physicalObj == null)
			return false;

		return physicalObj.addSecIP(secIPObj);
	}

	/**
	 * Each addSecIP result is discarded, so entries that cannot be added are skipped silently.
	 */
	public void addSecIPs(SecIPObj[] secIPObjs)
	{
		for(int i = 0;i < secIPObjs.length;i++)
			addSecIP(secIPObjs[i]);
	}

	/**
	 * Only the physical item's list is cleared; VLAN, bridge and LA secondary IPs, which
	 * getAllSecIPs also returns, remain.
	 */
	public void clearSecIPList()
	{
		PhysicalIfObj physicalObj = getPhysicalIfObj();
		if(physicalObj == null)
			return ;

		physicalObj.clearSecIPList();
	}

	/**
	 * A non-null newBridge marks the first physical or wireless item as a bridge member. A null
	 * newBridge resets that item to disabled, with the null IP and netmask and the enabled flag
	 * off, but only while it is still marked as a bridge and its device name appears in none of
	 * bridgeIfObjs. Without a physical or wireless item nothing changes.
	 */
	public void setBridgeType(BridgeIfObj newBridge, ArrayList<BridgeIfObj> bridgeIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();
		if( physicalWirelessObj == null )
		{
			return ;
		}
		
		if(newBridge != null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_BRIDGE);
		}
		else if(physicalWirelessObj.getIfProp().equals(ConfigConst.IF_PROP_BRIDGE) && isMemberOfBridge(bridgeIfObjs) == null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
			physicalWirelessObj.setIP(ConfigUtils.getNullIP());
			physicalWirelessObj.setNetmask(ConfigUtils.getNullNetmask());
			physicalWirelessObj.setEnabled(false);
		}
	}

	/**
	 * Same pattern as setBridgeType, applied to VLAN membership.
	 */
	public void setVLANType(VLANIfObj newVLAN, ArrayList vlanIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if( physicalWirelessObj == null )
		{
			return ;
		}
		
		if(newVLAN != null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_VLAN);
		}
		else if(physicalWirelessObj.getIfProp().equals(ConfigConst.IF_PROP_VLAN) && isMemberOfVLAN(vlanIfObjs) == null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
			// Physical items get the ConfigUtils null address and mask, while any other kind gets
			// empty strings; the choice follows getIfType compared with Item.PHYSICAL.
			if(physicalWirelessObj.getIfType().equals(Item.PHYSICAL))
			{
				physicalWirelessObj.setIP(ConfigUtils.getNullIP());
				physicalWirelessObj.setNetmask(ConfigUtils.getNullNetmask());
			}
			else
			{
				physicalWirelessObj.setIP("");
				physicalWirelessObj.setNetmask("");
			}

			physicalWirelessObj.setEnabled(false);
		}
	}

	/**
	 * Same pattern as setBridgeType, applied to link aggregation; the reset always uses the null
	 * address and mask.
	 */
	public void setLAType(LAIfObj newLA, ArrayList<LAIfObj> laIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();
		if( physicalWirelessObj == null )
		{
			return ;
		}
		
		if(newLA != null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_LA);
		}
		else if(physicalWirelessObj.getIfProp().equals(ConfigConst.IF_PROP_LA) && isMemberOfLA(laIfObjs) == null)
		{
			physicalWirelessObj.setIfProp(ConfigConst.IF_PROP_DISABLED);
			physicalWirelessObj.setIP(ConfigUtils.getNullIP());
			physicalWirelessObj.setNetmask(ConfigUtils.getNullNetmask());
			physicalWirelessObj.setEnabled(false);
		}
	}

	public VirtualIfObj getVirtualIfObj()
	{
		VirtualIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
			if(item.getItemObj() instanceof VirtualIfObj)
			{
				obj = (VirtualIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	public VLANIfObj getVLANIfObj()
	{
		VLANIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
			if(item.getItemObj() instanceof VLANIfObj)
			{
				obj = (VLANIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	/**
	 * Returns the first VLAN in the list whose members include this interface's physical or
	 * wireless device name. It returns null when that item is missing, the list is null or nothing
	 * matches. The list is raw, and each element is cast to VLANIfObj.
	 */
	public VLANIfObj isMemberOfVLAN(ArrayList iVLANIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if(physicalWirelessObj == null || iVLANIfObjs == null)
			return null;

		Iterator iVLANIfObjsIter = iVLANIfObjs.iterator();
		while(iVLANIfObjsIter.hasNext())
		{
			VLANIfObj vlan = (VLANIfObj)iVLANIfObjsIter.next();
			String ifDevName = physicalWirelessObj.getIfDevName();
			if(vlan.hasInterfaceByIfDevName(ifDevName))
				return vlan;
		}
		return null;
	}

	/**
	 * Array overload with the same matching and null rules.
	 */
	public VLANIfObj isMemberOfVLAN(VLANIfObj[] iVLANIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if(physicalWirelessObj == null || iVLANIfObjs == null)
			return null;

		for(int i = 0;i < iVLANIfObjs.length;i++)
		{
			VLANIfObj vlan = iVLANIfObjs[i];
			String ifDevName = physicalWirelessObj.getIfDevName();
			if(vlan.hasInterfaceByIfDevName(ifDevName))
				return vlan;
		}
		return null;
	}

	public BridgeIfObj getBridgeIfObj()
	{
		BridgeIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
			if(item.getItemObj() instanceof BridgeIfObj)
			{
				obj = (BridgeIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	/**
	 * Returns the first bridge containing this interface's physical or wireless device name, or
	 * null when that item is missing, the list is null or nothing matches.
	 */
	public BridgeIfObj isMemberOfBridge(ArrayList<BridgeIfObj> iBridgeIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if(physicalWirelessObj == null || iBridgeIfObjs == null)
			return null;

		Iterator<BridgeIfObj> iBridgeIfObjsIter = iBridgeIfObjs.iterator();
		while(iBridgeIfObjsIter.hasNext())
		{
			BridgeIfObj bridge = iBridgeIfObjsIter.next();
			String ifDevName = physicalWirelessObj.getIfDevName();
			if(bridge.hasInterfaceByIfDevName(ifDevName))
				return bridge;
		}
		return null;
	}

	/**
	 * Array overload of the bridge lookup with identical rules.
	 */
	public BridgeIfObj isMemberOfBridge(BridgeIfObj[] iBridgeIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();
		if(physicalWirelessObj == null || iBridgeIfObjs == null)
			return null;

		for(BridgeIfObj bridge : iBridgeIfObjs)
		{
			String ifDevName = physicalWirelessObj.getIfDevName();
			if(bridge.hasInterfaceByIfDevName(ifDevName))
				return bridge;
		}
		return null;
	}

	public LAIfObj getLAIfObj()
	{
		LAIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
			if(item.getItemObj() instanceof LAIfObj)
			{
				obj = (LAIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	/**
	 * Returns the first aggregation containing the device name, which is read once before the
	 * loop; otherwise null, as with the other membership lookups.
	 */
	public LAIfObj isMemberOfLA(ArrayList<LAIfObj> iLAIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if(physicalWirelessObj == null || iLAIfObjs == null)
			return null;

		String ifDevName = physicalWirelessObj.getIfDevName();
		for(LAIfObj iLAIfObj : iLAIfObjs)
		{
			if(iLAIfObj.hasInterfaceByIfDevName(ifDevName))
				return iLAIfObj;
		}
		return null;
	}

	/**
	 * Array overload of the aggregation lookup with identical rules.
	 */
	public LAIfObj isMemberOfLA(LAIfObj[] iLAIfObjs)
	{
		IPhysicalWirelessInterface physicalWirelessObj = getPhysicalWirelessInterfaceObj();

		if(physicalWirelessObj == null || iLAIfObjs == null)
			return null;

		for(LAIfObj iLAIfObj : iLAIfObjs)
		{
			if(iLAIfObj.hasInterfaceByIfDevName(physicalWirelessObj.getIfDevName()))
				return iLAIfObj;
		}
		return null;
	}

	public WirelessIfObj getWirelessIfObj()
	{
		WirelessIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
						if (item.getItemObj() instanceof WirelessIfObj)
			{
				obj = (WirelessIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	public ModemIfObj getModemIfObj()
	{
		ModemIfObj obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();

			if(item.getItemObj() instanceof ModemIfObj)
			{
				obj = (ModemIfObj)item.getItemObj();
				break;
			}
		}

		return obj;
	}

	/**
	 * Group items store the other interface's name as a String (see Item(InterfaceObj)), so the
	 * first String item is taken as the group name; null when there is none.
	 */
	public String getIfGrpName()
	{
		String obj = null;
		Iterator<Item> iter = items.iterator();

		while(iter.hasNext())
		{
			Item item = (Item)iter.next();
			if(item.getItemObj() instanceof String)
			{
				obj = (String)item.getItemObj();
				break;
			}
		}
		return obj;
	}

	/**
	 * Takes a snapshot under the list lock: changing the array leaves the interface alone, but the
	 * Item objects are shared.
	 */
	public Item[] getItems()
	{
		Item[] intfs;

		synchronized(items)
		{
			intfs = items.toArray(new Item[0]);
		}

		return intfs;
	}

	/**
	 * Refuses null and accepts duplicates; since ArrayList.add returns true, false means only a
	 * null argument.
	 */
	public boolean addItem(Item item)
	{
		if(item == null)
			return false;

		boolean retval;
		synchronized(items)
		{
			retval = items.add(item);
		}

		return retval;
	}

	/**
	 * Item does not override equals, so this removes the first entry that is the same object as
	 * the argument.
	 */
	public boolean delItem(Item item)
	{
		if(item == null)
			return false;

		boolean retval;
		synchronized(items)
		{
			retval = items.remove(item);
		}

		return retval;
	}

	/**
	 * Copies the name, description, predefined flag, property and scalar settings, and gives obj a
	 * new list holding the same Item objects. An item edited through either interface therefore
	 * changes in both. The multicast object of obj is left as it was.
	 */
	public void copyContentTo(InterfaceObj obj)
	{
		obj.setName(getName());
		obj.setDescr(getDescr());
		obj.setPredefined(isPredefined());
		obj.setProperty(super.getProperty());
		obj.setDNSWatchVal(getDNSWatchVal());
		obj.setEnableNetflow(getNetflowEnabled());
		obj.setEnableDnsForward(isDnsForwardEnabled());
		obj.setEnableGarp(isGarpEnabled());

		obj.items = (ArrayList<Item>)items.clone();
	}

	/**
	 * Deep copy: each item is copied with Item.clone, and the multicast object is cloned or
	 * replaced by a fresh default when null.
	 */
	public Object clone()
	{
		InterfaceObj retval = new InterfaceObj(getName(), getDescr(), isPredefined());
		retval.setProperty(super.getProperty());
		retval.setMulticastIfObj(getMulticastIfObj() == null ? new MulticastIfObj(): (MulticastIfObj)getMulticastIfObj().clone());

		retval.items = new ArrayList<Item>();
		for(Item item : items) {
			retval.items.add((Item)item.clone());
		}

		retval.setEnableDnsForward(isDnsForwardEnabled());
		retval.setDNSWatchVal(getDNSWatchVal());
		retval.setEnableNetflow(getNetflowEnabled());
		retval.setEnableGarp(isGarpEnabled());

		return retval;
	}

	/**
	 * The names "Any" and "Any-External" count as containing an external port without looking at
	 * items; otherwise it needs at least one port from getWanPorts.
	 */
	public boolean containsExt(IPropertyManager ipm)
	{
		if(this.getName().equals("Any") ||
			this.getName().equals("Any-External"))
			return true;

		return getWanPorts(ipm).size() > 0;
	}

	/**
	 * When getWanPortsThrough reaches an "Any" name, directly or through a group, the collected
	 * list is dropped and up to four external ports of the whole configuration are returned
	 * instead. Otherwise the result is the external physical ports gathered from this interface
	 * and its groups.
	 */
	public ArrayList<PhysicalIfObj> getWanPorts(IPropertyManager ipm)
	{
		ArrayList<PhysicalIfObj> allPortsList = new ArrayList<PhysicalIfObj>();
		if(getWanPortsThrough(allPortsList, ipm))
			return getAllowedWanPorts(ipm);
		return allPortsList;
	}

	/**
	 * Writes a summary of the first physical item and every physical item to standard output.
	 */
	public void debugPrint()
	{
		PhysicalIfObj physicalObj = getPhysicalIfObj();

		System.out.println("InterfaceObj -");
		System.out.println("    Name: " + getName());
		System.out.println("    Description: " + getDescr());

		if(physicalObj != null)
		{
			System.out.println("    Type: " + physicalObj.getIfProp());
			System.out.println("    Port: " + physicalObj.getIfNum());
			System.out.println("    IP: " + physicalObj.getIP());
			System.out.println("    Netmask: " + physicalObj.getNetmask());
		}

		System.out.println("==== PhysicalIfObjs =============");

		Iterator iter = items.iterator();
		while(iter.hasNext())
		{
			Item item = (Item)iter.next();

			if(item.getItemObj() instanceof PhysicalIfObj)
				System.out.println("    " + (PhysicalIfObj)item.getItemObj());
		}
	}

	/**
	 * Walks the items in order. External physical items are added once per port number, and group
	 * items are looked up by name in ipm and walked recursively into the same list. It returns
	 * true as soon as this interface or any nested group is named "Any" or "Any-External", leaving
	 * the later items unvisited.
	 */
	private boolean getWanPortsThrough(ArrayList<PhysicalIfObj> portArray, IPropertyManager ipm)
	{
		if(this.getName().equals("Any") ||
			this.getName().equals("Any-External"))
			return true;

		for(int i = 0;i < items.size();i++)
		{
			Item item = items.get(i);
			// Dispatch follows the type string, so a physical item must hold a PhysicalIfObj and a
			// group item the group's name, or the casts fail.
			if(Item.PHYSICAL.equals(item.getType()))
			{
				PhysicalIfObj phyIf = (PhysicalIfObj)item.getItemObj();
				if(phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
					addToPhyArrayList(portArray, phyIf);
			}
			else if(Item.GROUP.equals(item.getType()))
			{
				InterfaceObj group = (InterfaceObj)ipm.getProp(InterfaceObj.TAG, item.getItemObj().toString());
				if(group.getWanPortsThrough(portArray, ipm))
					return true;
			}
		}

		return false;
	}

	/**
	 * Keeps the first port seen for each port number, using a linear scan of the list.
	 */
	private void addToPhyArrayList(ArrayList<PhysicalIfObj> array, PhysicalIfObj obj)
	{
		for(int i = 0;i < array.size();i++)
		{
			if(array.get(i).getIfNum() == obj.getIfNum())
				return ;
		}

		array.add(obj);
		return ;
	}

	/**
	 * Pairs a type string with its object; the type defaults to physical until set.
	 */
	static public class Item implements Cloneable
	{
		public final static String MODEM = "Modem";
		public final static String WIRELESS = "Wireless";
		public final static String VLAN = "VLAN";
		public final static String VIRTUAL = "Virtual";
		public final static String PHYSICAL = "Physical";
		public final static String LOOPBACK = "Loopback";
		public final static String GROUP = "Interface Group";
		public final static String BRIDGE = "Bridge";
		public static final String SECPPPOE = "Secondary PPPoE";
		public final static String LA = "Link Aggregation";

		private String type = PHYSICAL;
		private Object itemObj = null;

		public Item()
		{
		}

		/**
		 * Stores only the group's name, so lookups resolve the group by name at use time.
		 */
		public Item(InterfaceObj groupObj)
		{
			setType(GROUP);
			setItemObj(groupObj.getName());
		}

		public String getType()
		{
			return type;
		}

		public void setType(String value)
		{
			type = value;
		}

		public Object getItemObj()
		{
			return itemObj;
		}

		public void setItemObj(Object value)
		{
			itemObj = value;
		}

		public void copyContentTo(Item obj)
		{
			obj.setType(getType());
			obj.setItemObj(getItemObj());
		}

		private void clone(Item retval)
		{
			setType(this.getType());

			Object obj = getItemObj();
			if(obj != null)
			{
				if(getType().equals(PHYSICAL))
					obj = ((PhysicalIfObj)obj).clone();
				else if(getType().equals(VIRTUAL))
					obj = ((VirtualIfObj)obj).clone();
				else if(getType().equals(VLAN))
					obj = ((VLANIfObj)obj).clone();
				else if(getType().equals(GROUP))
					obj = (String)obj;
				else if(getType().equals(BRIDGE))
					obj = ((BridgeIfObj)obj).clone();
				else if(getType().equals(WIRELESS))
					obj = ((WirelessIfObj)obj).clone();
				else if(getType().equals(SECPPPOE))
                    obj = ((SecPppoeIfObj)obj).clone();
				else if(getType().equals(LA))
					obj = ((LAIfObj)obj).clone();
				else
					obj = null;
			}

			setItemObj(obj);
			return ;
		}
        /**
         * Copies the item by cloning its object according to the type string. Group names are
         * shared because strings are immutable, and any type not listed leaves the copy's object
         * null. A type string that does not match the object's class raises ClassCastException.
         */
        public Object clone()
        {
            Item retval = new Item();
            retval.setType(this.getType());

            Object obj = getItemObj();
            if(obj != null)
            {
                if(getType().equals(PHYSICAL))
                    obj = ((PhysicalIfObj)obj).clone();
                else if(getType().equals(VIRTUAL))
                    obj = ((VirtualIfObj)obj).clone();
                else if(getType().equals(VLAN))
                    obj = ((VLANIfObj)obj).clone();
                else if(getType().equals(GROUP))
                    obj = (String)obj;
                else if(getType().equals(BRIDGE))
                    obj = ((BridgeIfObj)obj).clone();
                else if(getType().equals(WIRELESS))
                    obj = ((WirelessIfObj)obj).clone();
                else if(getType().equals(SECPPPOE))
                    obj = ((SecPppoeIfObj)obj).clone();
                else if(getType().equals(LOOPBACK))
                    obj = ((LoopbackObj)obj).clone();
                else if(getType().equals(MODEM))
                    obj = ((ModemIfObj)obj).clone();
                else if(getType().equals(LA))
                    obj = ((LAIfObj)obj).clone();
                else
                    obj = null;
            }
            retval.setItemObj(obj);
            return retval;
        }
	}

	/**
	 * Builds a wireless-only interface with just the enabled flag and mode; no address or device
	 * name is set.
	 */
	static public InterfaceObj newWirelessInterfaceObj(String interface_group, boolean enabled, int mode) {
		InterfaceObj ifObj = new InterfaceObj(interface_group);
		WirelessIfObj ifItemObj = new WirelessIfObj();
		ifItemObj.setEnabled(enabled);
		ifItemObj.setMode(mode);

		Item item = new Item();
		item.setType(Item.WIRELESS);
		item.setItemObj(ifItemObj);
		ifObj.addItem(item);

		return ifObj;
	}

	/**
	 * Builds a modem-only interface whose external settings are typed "DHCP/PPP" and whose
	 * description is fixed to "Modem Interface".
	 */
	static public InterfaceObj newModemInterfaceObj(String interface_group, boolean enabled, boolean is_predefined) {
			InterfaceObj ifObj = new InterfaceObj(interface_group, "Modem Interface", is_predefined);
			ModemIfObj ifItemObj = new ModemIfObj();
			ifItemObj.getExternalIfObj().setType("DHCP/PPP");
			ifItemObj.setEnabled(enabled);

			Item item = new Item();
			item.setType(Item.MODEM);
			item.setItemObj(ifItemObj);
			ifObj.addItem(item);

			return ifObj;
	}

	/**
	 * Casts each element to InterfaceObj. Only the first element's class is tested, giving null
	 * when it is not an InterfaceObj, and a later element of another class raises
	 * ClassCastException.
	 */
	static public InterfaceObj[] toClassArray(Object[] interface_array)
	{
		InterfaceObj[] ret_array = new InterfaceObj[interface_array.length];
		if(interface_array != null && !(interface_array[0] instanceof InterfaceObj))
			return null;
		else
			for(int i = 0; i < interface_array.length; i++)
			{
				ret_array[i] = (InterfaceObj)interface_array[i];
			}
		return ret_array;
	}

	/**
     * Returns a list of all physical interface objects in the configuration.
     */
	static public InterfaceObj[] getPhysicalIfList(IPropertyManager ipm)
	{
        ArrayList<Object> ifaceList = new ArrayList<Object>();

        Object[] interface_array = ipm.getPropList(InterfaceObj.TAG);
        int last_if_num = 0;
        int i;

        // Iterate thru list and get one object for each physical interface
        for(i = 0; i < interface_array.length; i++)
        {
                // Every property stored under TAG is cast to InterfaceObj.
                InterfaceObj iface = (InterfaceObj)interface_array[i];

                // Only single-item interfaces whose item is physical count as ports, which
                // excludes groups and multi-item interfaces. The first interface per port number,
                // in property-manager order, wins: two such interfaces both on port 1 yield only
                // the first.
                if(iface.getIfItemCount() == 1)
                {
                        PhysicalIfObj pi = iface.getPhysicalIfObj();
                        boolean dupe_iface = false;
                        if(pi != null)
                        {
                                Iterator iter = ifaceList.iterator();
                                while(iter.hasNext() && dupe_iface == false)
                                {
                                        PhysicalIfObj enum_pi = ((InterfaceObj)iter.next()).getPhysicalIfObj();

                                        if(enum_pi.getIfNum() == pi.getIfNum())
                                                dupe_iface = true;
                                }
                                if(!dupe_iface)
                                        ifaceList.add(interface_array[i]);
                        }
                }
        }

        // The result is an empty array, not null, when no port is found.
        if(!ifaceList.isEmpty())
        {
                InterfaceObj[] temp_iface_array = toClassArray(ifaceList.toArray());
                return temp_iface_array;
        }
        else
                return new InterfaceObj[0];
	}

	/**
	 * Wireless interfaces are appended after the physical ones without any duplicate check.
	 */
	static public InterfaceObj[] getPhysicalWirelessIfList(IPropertyManager ipm, boolean supportWireless)
	{
		if(supportWireless)
		{
			ArrayList<InterfaceObj> poolList = new ArrayList<InterfaceObj>();
			poolList.addAll(Arrays.asList(InterfaceObj.getPhysicalIfList(ipm)));
			poolList.addAll(ConfigUtils.getWirelessInterfaceList(ipm));
			return poolList.toArray(new InterfaceObj[0]);
		}
		else
		{
			return getPhysicalIfList(ipm);
		}
	}

	/**
	 * Places each physical port in an array indexed by its port number, then returns up to four
	 * external ports in ascending port order. The array length is the larger of the port count and
	 * the highest port number plus one: ports 0, 1 and 5 give length 6, and the empty slots 2 to 4
	 * are skipped.
	 */
	static public ArrayList<PhysicalIfObj> getAllowedWanPorts(IPropertyManager ipm)
	{
		ArrayList<PhysicalIfObj> list = new ArrayList<PhysicalIfObj>();

		InterfaceObj[] allPorts = getPhysicalIfList(ipm);

		if(allPorts == null)
			return new ArrayList<PhysicalIfObj>();

		int maxIfNum = allPorts.length - 1;
		for(int i = 0;i < allPorts.length;i++)
		{
			PhysicalIfObj port = allPorts[i].getPhysicalIfObj();
			if(port != null && port.getIfNum() > maxIfNum)
				maxIfNum = port.getIfNum();
		}
		PhysicalIfObj[] portArray = new PhysicalIfObj[maxIfNum + 1];
		for(int i = 0;i < allPorts.length;i++)
		{
			PhysicalIfObj port = allPorts[i].getPhysicalIfObj();
			if(port != null)
				portArray[ port.getIfNum() ] = port;
		}

		// at most four external ports are returned
		for(int i = 0, num_preds = 0;i < portArray.length && num_preds < 4;i++)
		{
			if(portArray[i] != null && portArray[i].getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
			{
				list.add(portArray[i]);
				num_preds++;
			}
		}

		return list;
	}

	/**
	 * Picks the first VLAN, LA or bridge item by its type string and casts its object to
	 * INetworkInterface; null when there is none.
	 */
	public INetworkInterface getVirtualNetworkInterface() {
		INetworkInterface networkInterface = null;
		for(Item item : items)
		{
			if(item.getType().equals(Item.VLAN) || item.getType().equals(Item.LA) || item.getType().equals(Item.BRIDGE))
			{
				networkInterface = (INetworkInterface)item.getItemObj();
				break;
			}
		}
		return networkInterface;
	}

	/**
	 * Checks the physical item, not a wireless one, and then the first VLAN, LA or bridge item.
	 */
	public boolean hasIPv6Address()
	{
		PhysicalIfObj physicalObj = getPhysicalIfObj();
		if(physicalObj != null && physicalObj.getIPv6If() != null)
			return true;

		INetworkInterface networkInterface = getVirtualNetworkInterface();
		if(networkInterface != null && networkInterface.getIpv6IfObj() != null)
			return true;

		return false;
	}

	/**
	 * Prefers the physical or wireless item's IPv6 object, and falls back to the first VLAN, LA or
	 * bridge item whenever that gives null, whether the item is missing or simply has no IPv6
	 * object.
	 */
	public IPv6IfObj getIpv6IfObj()
	{
		IPv6IfObj ret = null;
		INetworkInterface networkInterface = getPhysicalWirelessInterfaceObj();
		if(networkInterface != null)
		{
			ret = networkInterface.getIpv6IfObj();
		}
		if(ret == null)
		{
			networkInterface = getVirtualNetworkInterface();
			if(networkInterface != null)
				ret = networkInterface.getIpv6IfObj();
		}
		return ret;
	}

	/**
	 * Unlike getIpv6IfObj, the fallback is used only when no physical or wireless item exists; ""
	 * when neither kind is present.
	 */
	public String getIfDevName()
	{
		String ifDevName = "";
		INetworkInterface networkInterface = getPhysicalWirelessInterfaceObj();
		if(networkInterface != null)
		{
			ifDevName = networkInterface.getIfDevName();
		}
		else
		{
			networkInterface = getVirtualNetworkInterface();
			if(networkInterface != null)
				ifDevName = networkInterface.getIfDevName();
		}
		return ifDevName;
	}

	/**
	 * The first item implementing IPhysicalWirelessInterface; the set…Type methods and the
	 * isMemberOf… lookups all act on this object.
	 */
	public IPhysicalWirelessInterface getPhysicalWirelessInterfaceObj()
	{
		IPhysicalWirelessInterface ret = null;
		for(Item item : items)
		{
			if(item.getItemObj() instanceof IPhysicalWirelessInterface)
			{
				ret = (IPhysicalWirelessInterface)item.getItemObj();
				break;
			}
		}
		return ret;
	}

	/**
	 * Like getPhysicalIntfType but reads the first physical or wireless item, returning "" when
	 * there is none or its property is unset.
	 */
	public String getPhysicalWirelessIntfType()
	{
		String result = "";
		IPhysicalWirelessInterface ipwi = getPhysicalWirelessInterfaceObj();
		if(ipwi == null) {
			return result;
		}
		result = ipwi.getIfProp();
		if(result == null) {
			result = "";
		}
		return result;
	}
}
