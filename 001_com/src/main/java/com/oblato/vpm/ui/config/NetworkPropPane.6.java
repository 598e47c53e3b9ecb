package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Validates the interface table on the network properties pane. Each check shows its own error
 * dialog and returns true on the first problem found.
 */
public class NetworkPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(NetworkPropPane.class);

	private static String errNoVLANDefinedMsg;
	private static String errNoBridgeDefinedMsg;
	private static String errNoLADefinedMsg;
	/**
	 * Pattern arguments: {0} and {1} are interface numbers.
	 */
	private static String intWithIPOnSameSubnetMsg;
	private static String samePrimaryIPOfIntMsg;
	private static String intSecondaryNetworkSystemIPMsg;
	private static String intSecondaryNetworkSystemSameIPMsg;
	private static String intDHCPStartIPSameMsg;
	private static String intDHCPStartIPCantBelongToDropInMsg;
	private static String intDHCPEndIPSameMsg;
	private static String intDHCPEndIPCantBelongToDropInMsg;
	
	/**
	 * Number of licensed interfaces. Interfaces numbered at or above this are not validated.
	 */
	private int licInfs = 4;
	private int interfaceMode = 2;
	private IPropertyManager propManager;
	
	private SystemParamsObj cloneSystParamObj;
	
	/**
	 * Entry 0 holds the system IP and mask used outside mode 2.
	 */
	private ArrayList sysInterfaceTableEntryList;
	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
	
	private VLANListPane pnlVLAN;
	private BridgeListPane pnlBridge;
	private LinkAggrListPane pnlLA;
	
	/**
	 * Check if interfaces have IP address on the same network.
	 * 
	 * @return true if interfaces have IP on the same network.
	 */
	private boolean existIntfIPsOnSameNetwork() {
		// The subnet and cluster checks only apply in mode 2. All other modes report no conflict.
		if (interfaceMode != 2)
			return false;
		
		VLANIfObj[] vlans = pnlVLAN.getVLANs();
		BridgeIfObj[] bridges = pnlBridge.getBridges();
		LAIfObj[] las = pnlLA.getLAs();
		
		ArrayList objsOnLAN = new ArrayList();
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceObj intfObj = ((InterfaceTableEntry) interfaceTableEntryList.get(i)).getObj();
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			if (interfaceScreen != null && interfaceScreen.getEnabled()) {
				String intfProp = interfaceScreen.getIfProp();
				// A non-static external interface has no fixed address to compare, so it is left
				// out.
				if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && !interfaceScreen.getExternalIfType().equals("Static")) {
					continue;
				}
				// A returned true can also mean a VLAN, bridge or LA interface that belongs to no
				// defined group. The error dialog has already been shown in that case.
				if (intfProp.equals(ConfigConst.IF_PROP_VLAN)) {
					if (intfObj.isMemberOfVLAN(vlans) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoVLANDefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}
				
				if (intfProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
					if (intfObj.isMemberOfBridge(bridges) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoBridgeDefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}
				
				if (intfProp.equals(ConfigConst.IF_PROP_LA)) {
					if (intfObj.isMemberOfLA(las) == null) {
						String[] args = new String[1];
						args[0] = interfaceScreen.getIfDevName();
						String msg = MessageFormat.format(errNoLADefinedMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;	
					}
				}				

				// VLAN, bridge and LA interfaces are collected here too, but the subnet pass below
				// skips them.
				objsOnLAN.add(intfObj);
			}
		}//end of for.
		
		int totalOnLAN = objsOnLAN.size();
		// There is at most one interface with IP address assigned on LAN. exit.
		if (totalOnLAN <= 1) {
			return false;
		}
		int[] intfIPSubnet = new int[totalOnLAN];
		for (int i = 0; i < totalOnLAN; i++) {
		    try {
    			// Stays 0 unless a network is computed below. A parse failure is logged and also
    			// leaves 0.
    			intfIPSubnet[i] = 0;
    			InterfaceObj intfObj = (InterfaceObj)objsOnLAN.get(i);
    			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
    			String intfProp = interfaceScreen.getIfProp();
    			String ip = interfaceScreen.getIP();
    			String netmask = interfaceScreen.getNetmask();
    			if (!intfProp.equals(ConfigConst.IF_PROP_VLAN) && !intfProp.equals(ConfigConst.IF_PROP_BRIDGE) && !intfProp.equals(ConfigConst.IF_PROP_LA)) {
    				// Get the IP network of this interface.
    				if (intfProp.equals(ConfigConst.IF_PROP_HA)) {
    					interfaceScreen.getIfNum();
    					FireClusterObj fcj = cloneSystParamObj.getFireClusterObj();
    					FireClusterObj.Member[] members = fcj.getMembers();

    					FireClusterObj.Member mem;
    					// Every cluster member is visited, so the stored network is the one from
    					// the last member whose HA device matches.
    					for (int j = 0; j < members.length; j++) {
    						mem = members[j];
    						if (fcj.getHA1IfDevName().equals(interfaceScreen.getIfDevName())) {
    							ip = mem.getHa1IP();
    							netmask = mem.getHa1Mask();
    							intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    						} else if (fcj.getHA2IfDevName().equals(interfaceScreen.getIfDevName())) {
    							ip = mem.getHa2IP();
    							netmask = mem.getHa2Mask();
    							intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    						}
    					}
    				} else {
    					intfIPSubnet[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(netmask));
    				}
    			}
		    } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
		}
		
		// Each pair is compared once, j > i, and the first conflict ends the check.
		for (int i = 0; i < totalOnLAN; i++) {
			InterfaceObj intfObj = (InterfaceObj)objsOnLAN.get(i);
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			String intfProp = interfaceScreen.getIfProp();
			if (!interfaceScreen.getEnabled() ||
				intfProp.equals(ConfigConst.IF_PROP_VLAN) || 
				intfProp.equals(ConfigConst.IF_PROP_LA) ||
				intfProp.equals(ConfigConst.IF_PROP_BRIDGE)) {
				continue;
			}

			for (int j = i + 1; j < totalOnLAN; j++) {
				if (intfIPSubnet[i] == intfIPSubnet[j]) {
					IPhysicalWirelessInterface interfaceScreen2 = ((InterfaceObj) objsOnLAN.get(j)).getPhysicalWirelessInterfaceObj();
					String intfProp2 = interfaceScreen2.getIfProp();
					if (interfaceScreen2.getEnabled() &&
						!intfProp2.equals(ConfigConst.IF_PROP_VLAN) &&
						!intfProp2.equals(ConfigConst.IF_PROP_LA) &&
						!intfProp2.equals(ConfigConst.IF_PROP_BRIDGE)) {
						// Two external interfaces may share a subnet. Every other pair on the same
						// network is an error.
						if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && intfProp2.equals(ConfigConst.IF_PROP_EXTERNAL)) {
							continue;
						}
						Object[] args = new Object[2];
						// The message gets interface numbers, not names.
						args[0] = interfaceScreen.getIfNum();
						args[1] = interfaceScreen2.getIfNum();
						String msg = MessageFormat.format(intWithIPOnSameSubnetMsg, args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			}
		}//end of for (int i = 0; i < totalOnLAN; i++) {...}.
		
		// This reads the stored system parameters from the property manager, not
		// cloneSystParamObj. Any failure is logged and treated as no conflict.
		try {
			SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
			FireClusterObj clusterObj = sysParams.getFireClusterObj();
			if (clusterObj != null && clusterObj.getEnabled()) {
				String mgmtIfDevName = clusterObj.getManagementIfDevName();
				int length = vlans.length;
				for(int i = 0; i < length; i++) {
					VLANIfObj vlanObj = vlans[i];
					String intfProp = vlanObj.getIfProp();
					// The interface used as the cluster management interface is exempt from the
					// management IP check.
					if (vlanObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						// Every member's management IP is checked against every VLAN. A non-null
						// result is the error text to show.
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), vlanObj.getExternalIfObj(), vlanObj, vlanObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
				length = bridges.length;
				for(int i = 0; i < length; i++) {
					BridgeIfObj bridgeObj = bridges[i];
					String intfProp = bridgeObj.getIfProp();
					if (bridgeObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						// Bridges pass no external interface object.
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), null, bridgeObj, bridgeObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
				length = las.length;
				for(int i = 0; i < length; i++) {
					LAIfObj laObj = las[i];
					String intfProp = laObj.getIfProp();
					
					if (laObj.getIfDevName().equals(mgmtIfDevName)) {
						continue;
					}
					// LAs are only checked for trusted, optional, custom or external, while VLANs
					// and bridges are checked whatever their property.
					if (!(intfProp.equals(ConfigConst.IF_PROP_TRUSTED) || intfProp.equals(ConfigConst.IF_PROP_OPTIONAL) || intfProp.equals(ConfigConst.IF_PROP_CUSTOM) || intfProp.equals(ConfigConst.IF_PROP_EXTERNAL))) {
						continue;
					}
					
					FireClusterObj.Member []members = clusterObj.getMembers();
					for (int j = 0; j < members.length; j++) {
						String msg = ConfigUtils.validateClusterMgmtIp(intfProp, members[j].getManIP(), laObj.getExternalIfObj(), laObj, laObj.getName());
						if (msg != null) {
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}							
					}
				}
				
			}
			
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
		
		return false;
	}
	
	/**
	 * Check if the primary IP, secondary IPs or DHCP pool addresses of an interface
	 * conflict with the system IP or with other interfaces.
	 * 
	 * @return true if a conflict was found.
	 */					
	private boolean existIntfIPConflict() {
		String systIP = null;
		int systNet = -1;
		// Outside mode 2 the system IP comes from the first system table entry, which must exist.
		// systNet keeps -1 if the address or mask cannot be parsed.
		if(interfaceMode != 2) {
			InterfaceObj sysTableEntryObj = ((InterfaceTableEntry) sysInterfaceTableEntryList.get(0)).getObj();
			systIP = sysTableEntryObj.getPhysicalIfObj().getIP();
			String systMask = sysTableEntryObj.getPhysicalIfObj().getNetmask();
			try {
				systNet = IpHelper.getNetwork(IpHelper.toInt(systIP), IpHelper.toInt(systMask));
			} catch (IpHelperException e) {
			}
		}
		ArrayList intfObjs = getInterfaceObjs();
		for (int idx = 0; idx < interfaceTableEntryList.size(); idx++) {
			InterfaceObj intfObj = ((InterfaceTableEntry) interfaceTableEntryList.get(idx)).getObj();
			IPhysicalWirelessInterface interfaceScreen = intfObj.getPhysicalWirelessInterfaceObj();
			if (interfaceScreen == null || !interfaceScreen.getEnabled()) {
				continue;
			}
			// Only interface numbers below the licensed count are checked. With the default of 4,
			// that means interfaces 0 to 3.
			if (interfaceScreen.getIfNum() >= licInfs) {
				continue;
			}
			String intfProp = interfaceScreen.getIfProp();
			if (intfProp.equals(ConfigConst.IF_PROP_LA) || intfProp.equals(ConfigConst.IF_PROP_BRIDGE) || intfProp.equals(ConfigConst.IF_PROP_VLAN)) {
				continue;
			}
			
			int interfaceNumberConflictWith = -1;
			// Primary IP duplicates are only checked in mode 2.
			if(interfaceMode == 2){
				String intfIP = null;
				if (interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
					interfaceScreen.getIfNum();
					FireClusterObj fcj = cloneSystParamObj.getFireClusterObj();
					FireClusterObj.Member mem;
					for (int j = 0; j < fcj.getMembers().length; j++) {
						mem = fcj.getMembers()[j];
						if (fcj.getHA1IfDevName().equals(interfaceScreen.getIfDevName())) {
							intfIP = mem.getHa1IP();
						} else {
							if(fcj.getHA2IfDevName().equals(interfaceScreen.getIfDevName())) {
								intfIP = mem.getHa2IP();
							}
						}
						// ipConflictsWith returns an index into intfObjs, or -1 for no conflict.
						// That index is passed straight to intfObjs.get, so both must use the same
						// ordering.
						if(intfIP != null)
							interfaceNumberConflictWith = ipConflictsWith(intfIP, interfaceScreen.getIfNum());
						else
							interfaceNumberConflictWith = -1;
							
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = intfIP;
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(samePrimaryIPOfIntMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
					}
				} else {
					// A non-static external interface leaves intfIP null and skips the primary IP
					// check.
					if (interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
						if (interfaceScreen.getExternalIfType().equals("Static")) {
							intfIP = interfaceScreen.getIP();
						} 
					} else {
						intfIP = interfaceScreen.getIP();
					}
					if(intfIP != null)
						interfaceNumberConflictWith = ipConflictsWith(intfIP, interfaceScreen.getIfNum());
					else
						interfaceNumberConflictWith = -1;
					if (-1 != interfaceNumberConflictWith) {
						InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
						String[] args = new String[3];
						args[0] = intfObj.getName();
						args[1] = intfIP;
						args[2] = tmpObj.getName();
						String msg = MessageFormat.format(samePrimaryIPOfIntMsg, (Object[]) args);
						UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			}

			// check secondary IP's
			SecIPObj[] intfSecIPs = intfObj.getSecIPs();
			
			// HA interface can't config secondary IP's
			if(!interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_HA) && intfSecIPs != null) {
				int idx1 = interfaceScreen.getIfNum();
				for (int index = 0; index < intfSecIPs.length; index++) {
					String secIP = intfSecIPs[index].getIP();
					String secNetmask = intfSecIPs[index].getNetMask();
	
					// The Secondary IP address cannot be the same as the system parameter IP address.
					if(interfaceMode != 0 && systIP != null) {
						if(secIP.equals(systIP)) {
							String[] args = new String[2];
							args[0] = intfObj.getName();
							args[1] = secIP;
							String msg = MessageFormat.format(intSecondaryNetworkSystemIPMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						// External interfaces may have a secondary address in the system network.
						// Only the exact system IP is refused for them.
						if(!interfaceScreen.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
							try {
								// systNet stays -1 when the system IP or mask failed to parse, so
								// this network comparison then matches no real network.
								if(IpHelper.getNetwork(IpHelper.toInt(secIP), IpHelper.toInt(secNetmask)) == systNet) {
									String[] args = new String[2];
									args[0] = intfObj.getName();
									args[1] = secIP;
									String msg = MessageFormat.format(intSecondaryNetworkSystemSameIPMsg, (Object[]) args);
									UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
									return true;
								}
							} catch (IpHelperException e1) {
							}
						}
					}
					
					// Check if this secondary IP address should be allowed.
					String errMsg = validateSecondaryIP(secIP, secNetmask, idx1, interfaceMode != 2, intfObjs);
					if (errMsg != null) {
						UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
						return true;
					}
				}
			} //end of if (intfSecIPs != null) {...}.
	
			// There is no DHCP for external interface. So it does not need following 
			// DHCP validation.
			String intfProp2 = interfaceScreen.getIfProp();
			// Only trusted, optional and custom interfaces go through the DHCP checks.
			if ((!intfProp2.equals(ConfigConst.IF_PROP_TRUSTED)) && (!intfProp2.equals(ConfigConst.IF_PROP_OPTIONAL) && (!intfProp2.equals(ConfigConst.IF_PROP_CUSTOM)))) {
				continue;
			}
	
			// DHCP server settings of this interface.
			DHCPserverObj dhcSrvObj = interfaceScreen.getDHCPserverObj();
			if(dhcSrvObj == null)
				continue;
			
			boolean dhcPoolRangeValidation = true;
			// Pool ranges are not checked in mode 0, nor in mode 1 without secondary IPs.
			if(interfaceMode == 0) {
				dhcPoolRangeValidation = false;
			} else if(interfaceMode == 1) {
				SecIPObj[] secondIPs = intfObj.getSecIPs();
				if(secondIPs == null || secondIPs.length == 0)
					dhcPoolRangeValidation = false;
			}
			
			// Only a local DHCP server's pools are checked, and only when the mode allows it as
			// set above.
			if(dhcPoolRangeValidation && dhcSrvObj.getServerType().equals("Local")) {
				ArrayList pools = dhcSrvObj.getAddressPoolList();
				DHCPserverObj.AddressPoolObj apObj;
				for (int idx1 = 0; idx1 < pools.size(); idx1++) {
					apObj = (DHCPserverObj.AddressPoolObj) pools.get(idx1);
					// A null or empty start or end address is skipped, so a pool may have just one
					// end set.
					if(apObj.getStartIP() != null && !apObj.getStartIP().equals("")) {
						interfaceNumberConflictWith = ipConflictsWith(apObj
								.getStartIP(), interfaceScreen.getIfNum(), interfaceMode != 2);
						// In mode 2 only clashes with other interfaces are checked. Outside mode 2
						// the system network is also checked below.
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = apObj.getStartIP();
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(intDHCPStartIPSameMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						if(interfaceMode != 2) {
							try {
								String intfIP = getSystemIP();
								String intfMask = getSystemMask();
								
								logger.info("**************************systemIP: " + intfIP);
								logger.info("**************************systemMask: " + intfMask);
								logger.info("**************************apObj.getStartIP: " + apObj.getStartIP());
								
								if(intfIP != null && intfMask != null && IpHelper.isValidIp(intfIP) && IpHelper.isNetmask(intfMask)) {
									if(IpHelper.getNetwork(IpHelper.toInt(apObj.getStartIP()), IpHelper.toInt(intfMask)) == IpHelper.getNetwork(IpHelper.toInt(intfIP), IpHelper.toInt(intfMask))) {
										String[] args = new String[2];
										args[0] = intfObj.getName();
										args[1] = apObj.getStartIP();
										String msg = MessageFormat.format(intDHCPStartIPCantBelongToDropInMsg, (Object[]) args);
										UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
										return true;
									}									
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								logger.error(e2.getMessage(), e2);
							}
						}
					}
					if(apObj.getEndIP() != null && !apObj.getEndIP().equals("")) {
						interfaceNumberConflictWith = ipConflictsWith(apObj
								.getEndIP(), interfaceScreen.getIfNum(), interfaceMode != 2);
						if (-1 != interfaceNumberConflictWith) {
							InterfaceObj tmpObj = (InterfaceObj)intfObjs.get(interfaceNumberConflictWith);
							String[] args = new String[3];
							args[0] = intfObj.getName();
							args[1] = apObj.getEndIP();
							args[2] = tmpObj.getName();
							String msg = MessageFormat.format(intDHCPEndIPSameMsg, (Object[]) args);
							UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
							return true;
						}
						if(interfaceMode != 2) {
							try {
								String intfIP = getSystemIP();
								String intfMask = getSystemMask();
								if(intfIP != null && intfMask != null && IpHelper.isValidIp(intfIP) && IpHelper.isNetmask(intfMask)) {
									if(IpHelper.getNetwork(IpHelper.toInt(apObj.getEndIP()), IpHelper.toInt(intfMask)) == IpHelper.getNetwork(IpHelper.toInt(intfIP), IpHelper.toInt(intfMask))) {
										String[] args = new String[2];
										args[0] = intfObj.getName();
										args[1] = apObj.getEndIP();
										String msg = MessageFormat.format(intDHCPEndIPCantBelongToDropInMsg, (Object[]) args);
										UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
										return true;
									}								
								}
							} catch (Exception e2) {
								e2.printStackTrace();
								logger.error(e2.getMessage(), e2);
							}
						}
					}
				} //end of: for (int idx1 = 0; idx1 < pools.size(); idx1++) {..}.
			} //end of local DHCP pool check.
		} //end of: for 
		return false;
	}

	/**
	 * Returns false when no dynamic routing parameters exist.
	 */
	private boolean isDynamicRoutesEnabled(){
		DynamicRoutingParamObj obj = cloneSystParamObj.getDynRoutingParam();
		if ((obj != null) && (obj.isEnabled()))
			return true;
		return false;
	}
	
}
