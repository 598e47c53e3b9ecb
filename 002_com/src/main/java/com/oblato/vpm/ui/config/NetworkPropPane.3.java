package com.oblato.vpm.ui.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.DHCPclientObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PPPoEclientObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Property pane for the network interface table, also acting as the helper for the DNS/WINS pane.
 */
public class NetworkPropPane extends AbstractPropPane implements com.oblato.vpm.ui.config.DnsWinsPane.DnsWinsHelper {

	//defines the class variables
	static Logger logger = Logger.getLogger(NetworkPropPane.class);

	
	/** Title of this edit pane. */
	private static String firewarePMTitle;

	/** The current system model of Firebox. */
	private String systemModel = "X550e";

	/** The number of interfaces */
	private int numInfs = 4;

	/** The number of licensed interfaces */
	private int licInfs = 4;

	/** The number of Wireless interfaces */
	private int numWirelessIntfs = 0;
	
	private boolean hasDualWifi = false;

	/** Interface mode. */
	private int interfaceMode = 2;

	/** Property manager. */
	private IPropertyManager propManager;

	/** A clone of the system parameters object to be edited. */
	private SystemParamsObj cloneSystParamObj;

	/** List of original interface objects. */
	private ArrayList<InterfaceObj> origInterfaceObjs;

	/** List of intrafirewall interface objects. */
	private ArrayList<InterfaceObj> cloneIntraInspectIfObjs;

	/** Reference to a system interface but not part of interfaceTable */
	private ArrayList<InterfaceTableEntry> sysInterfaceTableEntryList;

	/** List of interface table entries. */	
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

	/** Reference to the loopback interface object. */
	private InterfaceObj loopbackIntf = null;

	/** Reference to interfaces that are to be hidden */
	private ArrayList<InterfaceObj> notVisibleInterfaceList = new ArrayList<InterfaceObj>(); 

	private boolean supportAP11v9 = false;

	private boolean wirelessFirebox = false;

	/** Wireless configuration panel. */
	private Wireless2ConfigPane wireless2CfgPanel = null;
	
	/** Whether the configuration is for a version below 12.0. */
	private boolean isBelow12_0Mode = true ;

	/**
	 * Builds the edit state: default entries for each model port, wireless and modem entries,
	 * stored interfaces, license limits, the system entry, management ordering and swap-port
	 * hiding. Stored interfaces are edited as clones.
	 */
	private void initData()
	{	
		isBelow12_0Mode = ConfigUtils.isBelowVersion120(propManager) ;
			
		// Gets the system model
		boolean isXEdge = false;
		SystemParamsObj systParamObj = (SystemParamsObj)propManager.getProp(
			"system-parameters", "");
		if (null != systParamObj) {
			systemModel = systParamObj.getForModel();
		}
		
		isXEdge = ModelInfo.isXEdgeFirebox(systemModel);
		
		// Get the number of interfaces
		numInfs = 4;
		licInfs = 4;
		int mgmtIntfs[] = null;
		int mgmtValidNum = 0;
		boolean supportSwapIf = false;
		try {
				// If these model lookups throw, the values stay at their defaults: 4 ports, no
				// management ports and no swap support. Only the lookup that threw and those after
				// it are affected.
				numInfs = ModelInfo.getNumInterfaces(systemModel); 
				licInfs = numInfs; 	
				mgmtIntfs = ModelInfo.getMgmtIntfs(systemModel);
				supportSwapIf = ModelInfo.supportSwapIntfs(systemModel);
				
		}catch (Throwable th){
			UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
		} 
	
		// A null system parameters object leaves systemModel at its default above and stops here,
		// before the clone is taken.
		Assert.isTrue(systParamObj != null);
		cloneSystParamObj = (SystemParamsObj) systParamObj.clone();
			
		// interfaceTableEntryList init
		interfaceTableEntryList = new ArrayList<InterfaceTableEntry>(numInfs);

		// Loop for the number of configured interfaces
		for (int i = 0; i < numInfs; i++) {
			// Each port first gets a default entry. The loop over stored interfaces below replaces
			// it when that port is configured.
			InterfaceObj newInterfaceObj = new InterfaceObj("");
			String defaultName = "External";
			String info = "";
			String ifProp = ConfigConst.IF_PROP_EXTERNAL;
			String ifIP = getDefaultIP(i);
			String netmask = getDefaultMask();
			
			switch (i) {
			case 0:
				if (isXEdge) {
					info = "This is the interface with label WAN1 on the back of the Edge";
				}
				break;
						
			case 1:
				if (isXEdge) {
					ifIP = "192.168.111.1";
					info = "This is the group of interfaces labeled LAN0, LAN1, and LAN2 on the back of the Edge. All three interfaces are bridged as one.";
				}
				defaultName = "Trusted";
				ifProp = ConfigConst.IF_PROP_TRUSTED;
				break;
						
			case 2:
				if (isXEdge) {
					ifIP = "192.168.112.1";
					info = "This is the interface with label OPT on the back of the Edge";
				}
				defaultName = "Optional" + "-1";
				ifProp = ConfigConst.IF_PROP_OPTIONAL;
				break;
						
			case 3:
				if (isXEdge) {
					defaultName = "External" + "-2";
					ifProp = ConfigConst.IF_PROP_EXTERNAL;
					info = "This is the interface with label WAN2 on the back of the Edge";
				}
				else {
					defaultName = "Optional" + "-2";
					ifProp = ConfigConst.IF_PROP_OPTIONAL;
				}
				break;
						
			default:
				if (i < 255) {
					// Optional numbering continues from the cases above. For example, i = 4 gives
					// Optional-3 and i = 5 gives Optional-4. From 255 upward the entry keeps the
					// External name and property.
					defaultName = "Optional" +"-"+ (i-1);
					ifProp = ConfigConst.IF_PROP_OPTIONAL;
				}
				break;
						
			}
					
			if (null != mgmtIntfs) {
				boolean isMgmt = false;
				for (int idx = 0; idx < mgmtIntfs.length; idx++) {
					if (i == mgmtIntfs[idx]) {
						isMgmt = true;
						break;
					}
				}
						
				if (isMgmt) {
					// The first management port is named Mgmt and later ones Mgmt-2, Mgmt-3 and so
					// on. Making the port Trusted also makes it receive a DHCP server setup below
					// on non-Edge models.
					if (++mgmtValidNum == 1) {
						defaultName = "Mgmt";
					} else {
						defaultName = "Mgmt" + "-" + mgmtValidNum;
					}
					ifProp = ConfigConst.IF_PROP_TRUSTED;
				}
			}
					
			newInterfaceObj.setName(defaultName);
			newInterfaceObj.setDescr(info);
					
			PhysicalIfObj physicalIfObj = new PhysicalIfObj();
			ExternalIfObj externalIfObj = new ExternalIfObj();
			PPPoEclientObj pppoEClientObj = new PPPoEclientObj();
			DHCPserverObj dhcpserverObj = new DHCPserverObj();
			externalIfObj.setPppoeClientObj(pppoEClientObj);
			physicalIfObj.setIfNum(i);
			physicalIfObj.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
			physicalIfObj.setIfProp(ifProp);
			physicalIfObj.setIP(ifIP);
			physicalIfObj.setNetmask(netmask);
			try {
				if(supportSwapIf && ModelInfo.isSwapIntf(systemModel, i)) {
					physicalIfObj.setEnabled(false);
					physicalIfObj.setHasHardwarePort(false);
				}							
			}catch (Throwable th){
				th.printStackTrace();
				logger.error(th.getMessage(), th);
			}
					
			
			String tableDispStr = "";
			try{
				tableDispStr = ModelInfo.getInterfaceDispName(systemModel, i);
			}catch (Throwable th){
				// A failed display-name lookup shows an error and leaves the name empty, and the
				// loop goes on to the next port.
				UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
			}
			physicalIfObj.setIfNumDispName(tableDispStr);
					
			//set external interface to DHCP as default
			if (i == 0)
			{
				// On Edge models, ports 0 and 3 both default to DHCP. Port 3 is disabled by
				// default.
				externalIfObj.setType("DHCP");
				externalIfObj.setDhcpClientObj(new DHCPclientObj());
			}
					
			if (isXEdge) {
				if (i == 0 || i == 3) {
					externalIfObj.setType("DHCP");
					externalIfObj.setDhcpClientObj(new DHCPclientObj());
							
					if (i == 3) {
						physicalIfObj.setEnabled(false);
					}
				}
						
				if (i == 1) {
					dhcpserverObj.setServerType("Local");
					// set up an address pool and insert it into the address pool list
					ArrayList<DHCPserverObj.AddressPoolObj> addrPoolList = new ArrayList<DHCPserverObj.AddressPoolObj>();
					DHCPserverObj.AddressPoolObj addrPoolObj = new DHCPserverObj.AddressPoolObj();
					addrPoolObj.setStartIP("192.168.111.2");
					addrPoolObj.setEndIP("192.168.111.254");
					addrPoolList.add(addrPoolObj);
					dhcpserverObj.setAddressPoolList(addrPoolList);
				}
			}
			else {
				// make DHCP server object valid for the default Trusted interface
				if (ConfigConst.IF_PROP_TRUSTED.equals(ifProp)) {
					initDHCPServer(dhcpserverObj, i);
				}
			}

			
			if (ConfigConst.IF_PROP_EXTERNAL.equals(ifProp)) {
				// Auto host mapping applies only to External ports and is turned off when
				// interfaceMode is 1.
				physicalIfObj.setAutoHostMapping(interfaceMode != 1);
			}
			
			physicalIfObj.setExternalIfObj(externalIfObj);
			physicalIfObj.setDHCPserverObj(dhcpserverObj);
			
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("Physical");
			item.setItemObj(physicalIfObj);
			newInterfaceObj.addItem(item);
			
			interfaceTableEntryList.add(new InterfaceTableEntry(newInterfaceObj));
		}
			
		///////////////////////////////////////////////////////////////////////
		// Get the wireless interfaces.
		///////////////////////////////////////////////////////////////////////
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager) ;
		wirelessFirebox = ModelInfo.hasWireless(systemModel);
		InterfaceObj wirelessClientIntfObj = null;
		InterfaceObj wirelessAccessPointIntfObj1 = null;
		InterfaceObj wirelessAccessPointIntfObj2 = null;
		InterfaceObj wirelessAccessPointIntfObj3 = null;
				    
		if(supportAP11v9 && wirelessFirebox){
			wireless2CfgPanel = new Wireless2ConfigPane(propManager);
			InterfaceObj[] interfaceObjs = (InterfaceObj[]) propManager.getPropList("interface");
	            	
			wirelessClientIntfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath0");
			
			// The ath4 client replaces ath0 only when it exists and is enabled.
			if(hasDualWifi){
				InterfaceObj dualWifiClientIntfObj = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath4");
				if(dualWifiClientIntfObj != null && dualWifiClientIntfObj.getWirelessIfObj().isEnable())
					wirelessClientIntfObj = dualWifiClientIntfObj;
			}
			wirelessAccessPointIntfObj1 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath1");
			wirelessAccessPointIntfObj2 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath2");
			wirelessAccessPointIntfObj3 = ConfigUtils.locateWirelessIfObjfromIfDevName(interfaceObjs,"ath3");
	            	
			// If any of the three access points is enabled, access point mode wins and the client
			// interface is not added.
			if (wirelessAccessPointIntfObj1.getWirelessIfObj().isEnable() 
					||	wirelessAccessPointIntfObj2.getWirelessIfObj().isEnable()
					||	wirelessAccessPointIntfObj3.getWirelessIfObj().isEnable()){
	
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj1 = (InterfaceObj)wirelessAccessPointIntfObj1.clone();
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj2 = (InterfaceObj)wirelessAccessPointIntfObj2.clone();
	            InterfaceObj wirelessAccessPointClonedVectorIntfObj3 = (InterfaceObj)wirelessAccessPointIntfObj3.clone();
	            
	            wireless2CfgPanel.setClonedWirelessAccPt1IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj1);
	            wireless2CfgPanel.setClonedWirelessAccPt2IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj2);
	            wireless2CfgPanel.setClonedWirelessAccPt3IntfObj((InterfaceObj) wirelessAccessPointClonedVectorIntfObj3);
	
				// With dual WiFi the access point clones go to the wireless panel only.
				// numWirelessIntfs stays 0, so they are neither shown in the table nor added to
				// origInterfaceObjs.
				if(!hasDualWifi){
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj1));
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj2));
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessAccessPointClonedVectorIntfObj3));
		
					numWirelessIntfs = 3;
				}
	
			}else{
	
				if (wirelessClientIntfObj.getWirelessIfObj().isEnable()) {
					InterfaceObj wirelessClientClonedVectorIntfObj = (InterfaceObj)wirelessClientIntfObj.clone();
					wireless2CfgPanel.setClonedWirelessClientIntfObj((InterfaceObj) wirelessClientClonedVectorIntfObj);
					interfaceTableEntryList.add(new InterfaceTableEntry(wirelessClientClonedVectorIntfObj));
					
					numWirelessIntfs = 1;
				}
			}
		}
		
		//////////////////////////////////////////////
		// Add Modem Interface
		///////////////////////////////////////////////
		if(!isBelow12_0Mode)
		{
			ModemObj modemObj = systParamObj.getModemObj();
			if (null!= modemObj && modemObj.isEnabled()) {
				InterfaceObj modemIntfObj = (InterfaceObj)this.propManager.getProp("interface", "Modem");
				// The Modem interface and its alias are created and stored only when missing. The
				// table gets at most one entry named Modem.
				if (null == modemIntfObj) {
					modemIntfObj = InterfaceObj.newModemInterfaceObj("Modem", true, true);
					propManager.putProp(modemIntfObj);
				}
				boolean addModem = true; 
				for(InterfaceTableEntry interfEntry : interfaceTableEntryList) {
					String name = interfEntry.getName();
					if("Modem".equals(name))
					{
						addModem = false;
						break ;
					}
				}
				if(true == addModem) {
					interfaceTableEntryList.add(new InterfaceTableEntry(modemIntfObj));
				}
				AliasTripletObj aliasObj = (AliasTripletObj)this.propManager.getProp(
					"alias", "Modem");
				if (null == aliasObj) {
					aliasObj = new AliasTripletObj(
						"alias",
						"Modem",
						"Built-in alias",
						true);
					aliasObj.setProperty(2);
					AliasTripletMember aliasMember = new AliasTripletMember(
						"Any",
						"Any",
						"Modem");
					aliasObj.addMember(aliasMember);
					propManager.putProp(aliasObj);
				}
			}
		}
		/** Add wireless interfaces to original interfaces */
		int totalIntfs = numInfs+numWirelessIntfs;
		origInterfaceObjs = new ArrayList<InterfaceObj>(totalIntfs);
		
		for (int i = 0; i < numInfs; i++){
			// Fill the first numInfs slots with null so that set(i_ifNum, ...) below has an index
			// to replace. Ports with no stored interface object stay null, and wireless originals
			// start at index numInfs.
			origInterfaceObjs.add(i, null); 
		}
		
		if(numWirelessIntfs == 1){
			origInterfaceObjs.add(wirelessClientIntfObj);
		}
		else if(numWirelessIntfs == 3){
			origInterfaceObjs.add(wirelessAccessPointIntfObj1);
			origInterfaceObjs.add(wirelessAccessPointIntfObj2);
			origInterfaceObjs.add(wirelessAccessPointIntfObj3);
		}

		///////////////////////////////////////////////
		// Get the interface objects from the property manager.
		///////////////////////////////////////////////
		InterfaceObj sysIntfObj = null;

		InterfaceObj[] interfaceObjs = (InterfaceObj[]) propManager.getPropList("interface");
		cloneIntraInspectIfObjs = new ArrayList<InterfaceObj>(interfaceObjs.length);
		int numPhyInterfaceObjs = 0;
		// Process all the interface objects.
		for (int i = 0; i < interfaceObjs.length; i++) {
			// Clone all the interface objects that correspond to an LA (link aggregation) or a physical interface.
			if ((interfaceObjs[i].getLAIfObj() != null) || (interfaceObjs[i].getPhysicalIfObj() != null)) {
				cloneIntraInspectIfObjs.add((InterfaceObj)interfaceObjs[i].clone());
			}
			
			// Save the loopback interface object
			if (loopbackIntf == null) {
				Iterator<InterfaceObj.Item> iterator = interfaceObjs[i].getItems().iterator();
				while (iterator.hasNext()) {
					InterfaceObj.Item item = iterator.next();
					if ("Loopback".equals(item.getType())) {
						loopbackIntf = interfaceObjs[i];
					}
				}
			}
				
			PhysicalIfObj pIfObj = interfaceObjs[i].getPhysicalIfObj();
			// Process each physical interface objects.
			if (null != pIfObj) {
				++numPhyInterfaceObjs;
				int i_ifNum = pIfObj.getIfNum();
				// Stored physical interfaces with ifNum at or above the model's port count are
				// counted but not shown in the table.
				if (i_ifNum < numInfs) {
					// get the display name and set it  
					String tableDispStr = "";
					try{
						tableDispStr = ModelInfo.getInterfaceDispName(systemModel, i_ifNum);
					}catch (Throwable th){
						UtilDialog.error(getTopLevelAncestor(), th.getMessage(),firewarePMTitle);
					}
					pIfObj.setIfNumDispName(tableDispStr);

					
					// Put the interface object into the original interface objects list at
					// the index given by the device number.
					origInterfaceObjs.set(i_ifNum, interfaceObjs[i]);
					
					// Missing external or DHCP server sub-objects are added only to the clone used
					// by the table. The stored object in origInterfaceObjs keeps its nulls.
					InterfaceObj clonedInterfaceObj = (InterfaceObj)interfaceObjs[i].clone();
					if (null == pIfObj.getExternalIfObj()) {
						ExternalIfObj externalIfObj = new ExternalIfObj();
						externalIfObj.setPppoeClientObj(new PPPoEclientObj());
						clonedInterfaceObj.getPhysicalIfObj().setExternalIfObj(externalIfObj);					
					}
					
					if (null == pIfObj.getDHCPserverObj()) {
						DHCPserverObj newDhcpServerObj = new DHCPserverObj();
						clonedInterfaceObj.getPhysicalIfObj().setDHCPserverObj(newDhcpServerObj);
					}
					
					// This remove-and-insert by ifNum only hits the default entry for that port
					// because the first numInfs table entries are still in ifNum order here.
					// Wireless and modem entries come after them, and the management reordering
					// runs later. Moving that reordering above this loop would replace the wrong
					// rows.
					interfaceTableEntryList.remove(i_ifNum);
					interfaceTableEntryList.add(i_ifNum, new InterfaceTableEntry(clonedInterfaceObj));
				}
			}	
		}
		
		// Get the license information
		try {
			licInfs = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_INTERFACE);
		}
		catch (LicenseManagerException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			licInfs = -1;
		}
		// Both a license exception and a -1 status end up here, so the licensed count falls back
		// to the model's port count.
		if (-1 == licInfs) {
			licInfs = numInfs;
		}
		
		for(int k=0; k<interfaceTableEntryList.size(); k++)
		{
			InterfaceObj entry = (interfaceTableEntryList.get(k)).getObj();		
			PhysicalIfObj obj= (PhysicalIfObj)entry.getPhysicalIfObj();
			if(null != obj)
			{
				int ifNum = obj.getIfNum();
				// Ports at or beyond the licensed count are forced off. For example, with licInfs
				// = 6, ifNum 6 and 7 are disabled even if the stored config had them enabled.
				if(ifNum >= licInfs && obj.getEnabled())
				{
					obj.setEnabled(false);
				}			
			}
		}
		
		// SystParamTableEntriesList init
		String systemIP = cloneSystParamObj.getTransModeSystIP();
		String systemMask = cloneSystParamObj.getTransModeSystMask();
		String systemGateway = cloneSystParamObj.getSystemGateway();
		
		if (null == systemIP || systemIP.equals("") || systemIP.equals("0.0.0.0")) {
			systemIP = "";
			systemMask = "";
			systemGateway = "";
		}
			
		// sysIntfObj is still null here, so a fresh eth0 object is always built for the system
		// entry.
		if (null == sysIntfObj) {
			sysIntfObj = new InterfaceObj("");
			PhysicalIfObj physicalIfObj = new PhysicalIfObj();
			physicalIfObj.setIfNum(0);
			physicalIfObj.setIfDevName("eth0");
			physicalIfObj.setIfProp("");
						
			InterfaceObj.Item item = new InterfaceObj.Item();
			item.setType("Physical");
			item.setItemObj(physicalIfObj);
			sysIntfObj.addItem(item);
		}
		sysIntfObj.getPhysicalIfObj().setIP(systemIP);
		sysIntfObj.getPhysicalIfObj().setNetmask(systemMask);
		sysIntfObj.getPhysicalIfObj().setGateway(systemGateway);
			
		sysInterfaceTableEntryList = new ArrayList<InterfaceTableEntry>(1);
		sysInterfaceTableEntryList.add(0, new InterfaceTableEntry(sysIntfObj));

		// Move the management interfaces to the top of the table
		int mgmtIdx = 0;
		// Management ports move to the top in the order of mgmtIntfs. For example, mgmtIntfs {5,
		// 6} puts port 5 first and port 6 second. A -1 index means that port has no entry and is
		// skipped.
		for (int idx = 0; null != mgmtIntfs && idx < mgmtIntfs.length; idx++) {
			int l = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, mgmtIntfs[idx]);
			if (-1 != l) {
				InterfaceTableEntry entry = interfaceTableEntryList.get(l);
				interfaceTableEntryList.remove(l);
				interfaceTableEntryList.add(mgmtIdx++, entry);
			}
		}
					
		try{
			ConfigValidationUtils.setSwapIfFlag(propManager, getCurrentInterfaceList());
			
			if (supportSwapIf) {
				boolean emptySwapIf = false ;
				// No stored physical interface means a fresh configuration. Swap ports then get no
				// hardware port, and only ifNum 0 and 1 stay enabled.
				if (0 == numPhyInterfaceObjs) {
					emptySwapIf = true;
				}
		
				if (emptySwapIf) {
					for (int i = 0; i < interfaceTableEntryList.size(); i++) {
						if (null != interfaceTableEntryList.get(i).getObj().getPhysicalIfObj()) {
							PhysicalIfObj objIf = interfaceTableEntryList.get(i).getObj().getPhysicalIfObj();
							if (objIf.isSwapIf()) {
								objIf.setHasHardwarePort(false);
								
								if (objIf.getIfNum() == 0 || objIf.getIfNum() == 1) {
									objIf.setEnabled(true);
								}
								else {
									objIf.setEnabled(false);
								}
							}
						}
					}
				}
				
				for (InterfaceTableEntry entry : interfaceTableEntryList) {
					PhysicalIfObj objIf =  entry.getObj().getPhysicalIfObj();
					// Only disabled swap ports without a hardware port are hidden from the table.
					// They are kept in notVisibleInterfaceList.
					if(null != objIf && !objIf.getEnabled() && objIf.isSwapIf() && !objIf.hasHardwarePort()){
						notVisibleInterfaceList.add(entry.getObj());
									
					}
				}
				
				// Hidden entries are collected first and removed in this separate pass, because
				// removing inside the for-each above would break that iteration.
				for (InterfaceObj intfObj : notVisibleInterfaceList){
					int iNum = ((intfObj).getPhysicalIfObj()).getIfNum();
					int l = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, iNum);
					if (-1 != l) {
						interfaceTableEntryList.remove(l);
					}
				}
			}
			
			// This makes sure bridge protocol objects exist on the cloned system parameters and on
			// every bridge and VLAN interface. A missing one is replaced by a new empty one.
			BridgeProtocolsObj bridgeProtocolsObj = cloneSystParamObj.getBridgeProtocolsObj();
			if (null == bridgeProtocolsObj) {
				bridgeProtocolsObj = new BridgeProtocolsObj();
				cloneSystParamObj.setBridgeProtocolsObj(bridgeProtocolsObj);
			}
			
			ArrayList bridgeIfObjs = ConfigUtils.getBridgeInterfaces(propManager);
			if (null != bridgeIfObjs) {
				Iterator<InterfaceObj> iterInterfaceObj = bridgeIfObjs.iterator();
				while (iterInterfaceObj.hasNext()) {
					InterfaceObj intfObj =  iterInterfaceObj.next();
					BridgeIfObj bridgeIfObj = intfObj.getBridgeIfObj();
					if (null != bridgeIfObj) {
						bridgeProtocolsObj = bridgeIfObj.getBridgeProtocolsObj();
						if (null == bridgeProtocolsObj) {
							bridgeProtocolsObj = new BridgeProtocolsObj();
							bridgeIfObj.setBridgeProtocolsObj(bridgeProtocolsObj);
						}	
					}
				}
			}
	
			ArrayList vlanIfObjs = ConfigUtils.getVLANInterfaces(propManager);
			if (null != vlanIfObjs) {
				Iterator iterVLANIfObj = vlanIfObjs.iterator();
				while (iterVLANIfObj.hasNext()) {
					Object obj =  iterVLANIfObj.next();
					if (obj instanceof VLANIfObj) {
						VLANIfObj vlanIfObj = (VLANIfObj)obj;
						bridgeProtocolsObj = vlanIfObj.getBridgeProtocolsObj();
						if (null == bridgeProtocolsObj) {
							bridgeProtocolsObj = new BridgeProtocolsObj();
							vlanIfObj.setBridgeProtocolsObj(bridgeProtocolsObj);
						}	
					}
				}
			}		
		}catch (Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(), th);
		}
	}
	
	
				
} // End of NetworkPropPane
