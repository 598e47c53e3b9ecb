package com.oblato.vpm.ui.config;

import com.oblato.uiutil.DualIPv4IPv6HostField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.ui.config.intf.InterfaceConfigDialog;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(NetworkPropPane.class);
	
	private int numInfs = 4;

	private int numWirelessIntfs = 0;

	private int interfaceMode = 2;

	private IPropertyManager propManager;

	private SystemParamsObj cloneSystParamObj;

	private ArrayList origInterfaceObjs;
	private static String dnsServerFormatMsg;
	private static String invalidIPv4FormatMsg;

	private MultiWanSettingUI cacheMultiWanSetting;
	
	private final InterfaceTable tblSysInterface = new InterfaceTable(true);

	private final InterfaceTable tblInterfaces = new InterfaceTable(false);

	private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

	private void editInterface(InterfaceObj intfBase) {
		final ArrayList<String> requiredIps = new ArrayList<String>();

		IPhysicalWirelessInterface phyIf = intfBase.getPhysicalWirelessInterfaceObj();
		if (null != phyIf.getDHCPserverObj())
			phyIf.getDHCPserverObj().getRelayServerIPList();

		// whether the interface was originally enabled and not an HA interface
		boolean internalDownStatus = true;
		if (phyIf != null
				&& (phyIf.getEnabled() == false
				|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_HA))) {
			internalDownStatus = false;
		}
		
		try {
			CommonPropDialog intfDialog = null;
			boolean isNew = true;

			Container parent = getTopLevelAncestor();

			boolean isInterfaceEnabled = false;
			
			if ("Physical".equals(phyIf.getIfType())) {
				// regular ethernet interface 
				if (parent instanceof Dialog) {
					intfDialog = new InterfaceConfigDialog((Dialog) parent, propManager, this,
						interfaceMode, isInterfaceEnabled, intfBase, isNew);
				} else {
					intfDialog = new InterfaceConfigDialog((Frame) parent, propManager, this,
						interfaceMode, isInterfaceEnabled, intfBase, isNew);
				} 
				
			} else if ("Wireless".equals(phyIf.getIfType())) {
				
				WirelessIfObj wlessIfObj = intfBase.getWirelessIfObj();
				if (wlessIfObj != null) {
					// Interface number 0 is the wireless client. Any other number opens the access
					// point dialog with the current interface lists and the selected mode index.
					if (wlessIfObj.getIfNum() == 0) {
						// Client wireless interface
						intfDialog = wireless2CfgPanel.
							createClientInterfaceConfigDlg(parent, intfBase); 

					} else {
						// wireless interface: createDialog
						
						ArrayList allInterfaces = new ArrayList(
							Arrays.asList(getCurrentInterfaceList()));
						
						intfDialog = wireless2CfgPanel.
							createAPInterfaceConfigDlg(parent, intfBase, 
								wlessIfObj.getIfNum(), allInterfaces, 
								getCurrentVLANList(), getCurrentBridgeList(),
								getCurrentLAList(), modeSelector.getSelectedIndex());
					}
						
				}
			}
			
			// don't change the interface configure info on the UI
			intfDialog.setViewOnly(this.isViewOnly());
			intfDialog.setTitle(intfDialog.getTitle());
			intfDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			intfDialog.snapToOffCenter(parent);
			intfDialog.setVisible(true);
			
			// The interface, VLAN, bridge, LA and cluster updates below run only for return code
			// 0.
			if (intfDialog.getReturnCode() == 0) {
				IPhysicalWirelessInterface newPhyIf = 
						intfBase.getPhysicalWirelessInterfaceObj();
				// An access point dialog may have edited the VLAN, bridge or LA lists. Only the
				// list matching the interface's new property is copied back.
				if (intfDialog instanceof WirelessAccessPointDialog) {
					WirelessAccessPointDialog apDialog = (WirelessAccessPointDialog) intfDialog;					
					String tmpStr = newPhyIf.getIfProp();
				
					if (ConfigConst.IF_PROP_VLAN.equals(tmpStr)) {
						setVLANList(apDialog.getVlanList());
						
					} else if (ConfigConst.IF_PROP_BRIDGE.equals(tmpStr)) {
						setBridgeList(apDialog.getBridgeList());
						
					} else if (ConfigConst.IF_PROP_LA.equals(tmpStr)) {
						setLAList(apDialog.getLaList());
					}
				}
				
				// The VLAN and LA lists copied above must be in place before the multi-WAN and
				// dynamic DNS refreshes, which read them.
				tblInterfaces.repaint();
				initializeState();
				refreshMutliWan();
				refreshDdns();

				/**
				 * If a cluster is enabled and this interface belongs to a newly added LA interface,
				 * link monitoring is enabled for that LA interface.
				 */
				FireClusterObj origFireClusterObj = cloneSystParamObj.getFireClusterObj();
				if (origFireClusterObj != null && origFireClusterObj.getEnabled()) {
					ArrayList currentLAIfs = getCurrentLAList();
					for (Iterator it = currentLAIfs.iterator(); it.hasNext(); ) {
						LAIfObj laIfObj = (LAIfObj) it.next();
						// An LA not in origLAIntfs counts as newly added. Monitoring is enabled
						// only for the new LA this interface is a member of.
						if (!origLAIntfs.contains(laIfObj.getIfDevName())) {
							// New LA interface, see if it needs to be monitored
							LAIfObj intfAssocWithLa = intfBase.isMemberOfLA(currentLAIfs);
							if (intfAssocWithLa != null && intfAssocWithLa.getIfDevName().equals(laIfObj.getIfDevName())) {
								FireClusterObj.enableLinkMonitoring(origFireClusterObj, intfAssocWithLa.getIfDevName());
							}
						}
					}

					// initially physical interface gets monitored if it was enabled and not if it was disabled
					if(internalDownStatus==false)
					{
						if(newPhyIf!=null && newPhyIf.getEnabled())
						{
							//turn on the new monitoring because it was disabled.
							FireClusterObj.enableLinkMonitoring(origFireClusterObj, newPhyIf.getIfDevName());
						}
					}
				}
				
				// Outside interface mode 2, the related hosts follow the interface changes.
				
				if (interfaceMode != 2)
					updateDropInProperties(intfBase);
				
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	public void refreshMutliWan() {
		// Does nothing until a multi-WAN setting is cached. The list passed holds the table
		// interfaces first, then the secondary PPPoE interfaces.
		if (cacheMultiWanSetting!=null) {
			ArrayList interfaceList = new ArrayList();
			// add physical interfaces 
			for (Iterator it = interfaceTableEntryList.iterator(); it.hasNext(); ) {
				InterfaceTableEntry entry = (InterfaceTableEntry) it.next();
				interfaceList.add(entry.getObj());
			}
			// add secondary pppoe interfaces 
			InterfaceObj[] secPPPoEObjs = pnlPPPoE.getCurrentSecPPPoEIfObjList();
			for (int i = 0; i < secPPPoEObjs.length; i++)
				interfaceList.add(secPPPoEObjs[i]);
			InterfaceObj[] intfObjs = (InterfaceObj[]) interfaceList.toArray(new InterfaceObj[0]);
			
			cacheMultiWanSetting.updateIntf(intfObjs, getCurrentVLANList(), getCurrentLAList());
		}
	}
	
	/**
	 * Returns true if any current secondary PPPoE interface is associated with ifName.
	 */
	public boolean isExtIfInUseBySecPppoe(String ifName) {
		ArrayList pppoeIfList = 
				new ArrayList(Arrays.asList(pnlPPPoE.getCurrentSecPPPoEIfObjList()));
		
		for (Iterator it = pppoeIfList.iterator(); it.hasNext(); ) {
			InterfaceObj obj = (InterfaceObj) it.next();
			if (obj.getSecPppoeIfObj().getAsscInterface().equals(ifName))
				return true;
		}
		return false;
	}
	
	public void refreshDdns() {
		// The first argument tells the DDNS panel whether interfaceMode is 2.
		pnlDynamicDNSCont.refreshData(interfaceMode == 2, 
			getCurrentVLANList(), getCurrentLAList());
	}
	
	public void repaintNetworkPropPane() {
		tblSysInterface.repaint();
		tblInterfaces.repaint();
		// repaint ping configuration panel too
		pnlPingConfig.refreshPingTable(interfaceTableEntryList);
	}

	/**
	 * The returned list is in the same order as the interface table.
	 */
	public ArrayList<InterfaceObj> getInterfaceObjs() {
		ArrayList<InterfaceObj> objs = 
				new ArrayList<InterfaceObj>(interfaceTableEntryList.size());
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry) interfaceTableEntryList.get(i);
			objs.add(entry.getObj());
		}
		return objs;
	}
	
	/**
	 * Replaces objects by position, so interfaceObjs must be in table order and no longer than the
	 * table.
	 */
	public void setInterfaceObjs(ArrayList<InterfaceObj> interfaceObjs) {
		for (int i = 0; i < interfaceObjs.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry)
			interfaceTableEntryList.get(i);
			entry.setObj(interfaceObjs.get(i));
		}
	}

	/**
	 * Matches the table entry by interface number compared as a string. If no entry matches, obj
	 * is ignored.
	 */
	private void setInterfaceObj(InterfaceObj obj) {
		String numStr = String.valueOf(obj.getPhysicalWirelessInterfaceObj().getIfNum());
		InterfaceTableEntry intfEntry = null;
		for (Iterator iter = interfaceTableEntryList.iterator(); iter.hasNext();) {
			InterfaceTableEntry item = (InterfaceTableEntry) iter.next();
			if (item.getNum().equals(numStr)) {
				intfEntry = item;
				break;
			}
		}
		if (intfEntry != null)
			intfEntry.setObj(obj);
	}
	
	/**
	 * Fills column 0 from the original interfaces and column 1 from the current table. A slot
	 * stays null when that interface is disabled or HA, so renames are reported only for enabled
	 * non-HA interfaces. Both arrays need at least numInfs + numWirelessIntfs rows and as many
	 * rows as there are table entries.
	 */
	private void getIntfOldNewNamesTypes(String[][] namesArray, String[][] typesArray) {
		int numAll = numInfs + numWirelessIntfs;
		for (int i = 0; i < numAll; i++) {
			InterfaceObj intfBase = (InterfaceObj) origInterfaceObjs.get(i);
			if (intfBase != null) {
				IPhysicalWirelessInterface pIntf = intfBase.getPhysicalWirelessInterfaceObj();

				if (pIntf != null
					&& pIntf.getEnabled() == true
					&& !pIntf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {

					namesArray[i][0] = intfBase.getName();
					typesArray[i][0] = intfBase.getPhysicalIntfType();
				}
			}
		}
		
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			InterfaceTableEntry entry = (InterfaceTableEntry) 
			interfaceTableEntryList.get(i);
			
			InterfaceObj obj = entry.getObj();
			if (obj != null) {
				IPhysicalWirelessInterface pIntf =
						(IPhysicalWirelessInterface) obj.getPhysicalWirelessInterfaceObj();

				if (pIntf != null
					&& pIntf.getEnabled() == true
					&& !obj.getPhysicalWirelessInterfaceObj().getIfProp().equals(ConfigConst.IF_PROP_HA)) {
					namesArray[i][1] = obj.getName();
					typesArray[i][1] = obj.getPhysicalIntfType();
				}
			}
		}
	}

	private void requiredChangesFromInterfaceChanges(VLANIfObj[] vlanIfObjs, 
		BridgeIfObj[] bridgeIfObjs, LAIfObj[] laIfObjs) {
		
		int numVlans = vlanIfObjs == null ? 0 : vlanIfObjs.length;
		int numBridges = bridgeIfObjs == null ? 0 : bridgeIfObjs.length;
		int numLas = laIfObjs == null ? 0 : laIfObjs.length;
		
		int numAll = numInfs + numWirelessIntfs;
		// Row layout: the numAll physical and wireless rows first, then VLAN, bridge and LA rows.
		// Column 0 holds the old name and column 1 the new one. For example, with 4 interfaces, 0
		// wireless, 2 VLANs, 1 bridge and 1 LA, rows 0-3 are interfaces, 4-5 VLANs, 6 the bridge
		// and 7 the LA. Only the interface rows carry types.
		String[][] names = new String[numAll + numVlans + numBridges + numLas][];
		for (int i = 0; i < names.length; i++) {
			names[i] = new String[2];
		}
		String[][] types = new String[numAll][];
		for (int i = 0; i < types.length; i++)
			types[i] = new String[2];
		getIntfOldNewNamesTypes(names, types);
		
		if (vlanIfObjs != null) {
			for (int i = 0; i < vlanIfObjs.length; i++) {
				names[i + numAll][0] = vlanIfObjs[i].old_name;
				names[i + numAll][1] = vlanIfObjs[i].getName();
			}
		}
		if (bridgeIfObjs != null) {
			for (int i = 0; i < bridgeIfObjs.length; i++) {
				names[i + numAll + numVlans][0] = bridgeIfObjs[i].old_name; 
				names[i + numAll + numVlans][1] = bridgeIfObjs[i].getName();
			}
		}
		if (laIfObjs != null) {
			for (int i = 0; i < laIfObjs.length; i++) {
				names[i + numAll + numVlans + numBridges][0] = laIfObjs[i].old_name;
				names[i + numAll + numVlans + numBridges][1] = laIfObjs[i].getName();
			}
		}
		// Special behavior: We need to make sure we are only keeping valid slots
		TrafficMgmtObj[] tmObjs = (TrafficMgmtObj[]) propManager.getPropList("traffic-mgmt");
		ArrayList validIntfs = ConfigUtils.getLicensedNonHAPhysicalInterfaces(propManager);
		for (TrafficMgmtObj tmObj : tmObjs) {
			ArrayList minBwList = new ArrayList();
			for (TrafficMgmtObj.MinBwObj minBwObj : tmObj.getMinBandwidthList()) {
				int ifNum = minBwObj.getIfNum();
				for (Iterator validIntf = validIntfs.iterator(); validIntf.hasNext(); ) {
					InterfaceObj obj = (InterfaceObj) validIntf.next();
					int validIfNum = obj.getPhysicalIfObj().getIfNum(); 
					if (validIfNum == ifNum) {
						minBwList.add(minBwObj);
					}
				}
			}
			tmObj.setMinBandwidthList((TrafficMgmtObj.MinBwObj[]) minBwList.toArray(new TrafficMgmtObj.MinBwObj[0]));
		}
		
		ConfigUtils.changeInterfaceNamesTypes(propManager, names, types);
	}
	
	private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);

	JPanel pnlDNSWINS = new JPanel();

	private PPPoEListPane pnlPPPoE = null;

	private JList lstDNSServers = new JList(new DefaultListModel());

	private final DualIPv4IPv6HostField txtDNSServer = new DualIPv4IPv6HostField();

	JTabbedPane tbpCont = new JTabbedPane();

	DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

	WanPingConfigPanel pnlPingConfig;
	

	public void turnToDnsTab() {
		tbpCont.setSelectedComponent(pnlDNSWINS);
	}

	public void turnToPPPoETab() {
		tbpCont.setSelectedComponent(pnlPPPoE);
	}
	
	// HELP FUNCTIONS
	private void updateTrafficType(IPropertyManager propManager) {
		// Traffic types are recalculated only when policy highlighting is enabled. Errors are
		// logged as warnings and otherwise ignored.
		try {
			// Determine whether policy highlighting is turned on.
			if (VpmProperties.getInstance().isPolicyHighlightEnabled())
			{
				ServiceIconObj[] iconObjs = (ServiceIconObj[]) propManager.getPropList("service-icon");
				for (int i = 0; i < iconObjs.length; i++) {
					iconObjs[i].setTrafficType(
							ServiceIconObj.calculatePolicyTrafficType(propManager, iconObjs[i]));
				}
			}
		} catch (Exception e) {
			logger.warn("Error calculating traffic type:" + e);
		}
	}
	
	/**
	 * Updates the related hosts and the auto host mapping flag of the given interface
	 * after its settings changed.
	 * 
	 * @param intfBase
	 */
	private void updateDropInProperties(InterfaceObj intfBase) {
		try {
			int ifNo = -1;
			String ifPropMatch = "";
			
			IPhysicalWirelessInterface phyIf = intfBase.getPhysicalWirelessInterfaceObj();
			if (phyIf != null) {
				ifNo = phyIf.getIfNum();
				if (phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) ||
				phyIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
					// only External, Trusted, Optional and Custom interfaces keep related hosts
					ifPropMatch = phyIf.getIfProp();
				}
			}
			
			// ifPropMatch stays empty unless the interface is External, Trusted, Optional or
			// Custom. If phyIf is null, ifNo stays -1.
			if (ifPropMatch.equals("")) {
				// this interface is no longer a trusted, external, optional or custom one, then
				// delete all related hosts associated with it and enable auto host mapping.
				clearAllRelatedHosts(getCloneSystParamObj(), ifNo);
				
				if (phyIf != null) phyIf.setAutoHostMapping(true);
				
			} else {
				
				// this is one of External, Trusted, Optional or Custom interface
				// delete the related hosts of this interface outside the system subnet
				clearMacIpBindingRelatedHosts(getCloneSystParamObj(), ifNo, 
					getSystemIP(), getSystemMask());
				
				// then add a related host for each MAC-IP binding not yet present
				for (PhysicalIfObj.MacIpBind macIpBind : phyIf.getMacIpBinds()) {
					// The duplicate check compares IP strings against related hosts of every
					// interface, not only this one. A duplicate is logged and skipped.
					boolean duplicate = false;
					RelatedHostObj[] relatedHosts = getCloneSystParamObj().getRelatedHosts();
					for( RelatedHostObj host  : relatedHosts) {
						if (host.getIP().equals(macIpBind.getIP())) {
							duplicate = true;
							break;
						}
					}
					if (!duplicate) {
						RelatedHostObj host = new RelatedHostObj(macIpBind.getIP(), ifNo);
						getCloneSystParamObj().addRelatedHost(host);
					} else {
						logger.warn("Cannot add related host entry for the host: "+ macIpBind.getIP() + ", reason: the IP already exists.");
					}
				}
				
				// turn on import related host flag
				if (!phyIf.getAutoHostMapping()) {
				    boolean isImportRelated = false;
					RelatedHostObj relatedHosts[] = getCloneSystParamObj().getRelatedHosts();
					for (RelatedHostObj host : relatedHosts) {
					    if (host.getIfNo() == ifNo) {
						isImportRelated = true;
						break;
					    }
					}
					// only enable the import if no related hosts exist for this interface
					if (!isImportRelated) phyIf.setAutoHostMapping(true);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.debug(e.getMessage(), e);
		}
	}

	/**
	 * All related host objects connected with the interface of ifNo must be deleted. 
	 * 
	 * @param systemParamsObj
	 * @param ifNo
	 */
	private void clearAllRelatedHosts(SystemParamsObj systemParamsObj, int ifNo) 
	{
		RelatedHostObj relatedHosts[];
		
		boolean found = false;

		// Each pass re-reads the related host list and removes only the first match, because
		// removing an entry shifts the indices of those after it. The loop ends after a full pass
		// finds no host on ifNo, so n matches take n+1 passes.
		do {
			int i = 0;
			found = false;
			relatedHosts = systemParamsObj.getRelatedHosts();
			for (RelatedHostObj host : relatedHosts) {
			    if (host.getIfNo() == ifNo) {
				found = true;
				break;
			    }
			    i++;
			}
			if (found) {
				getCloneSystParamObj().removeRelatedHost(i);
			}
			
		} while (found);
	}
	
	/**
	 * Related host objects connected with the interface of ifNo that are not in the
	 * given subnet must be deleted. 
	 * 
	 * @param systemParamsObj
	 * @param ifNo
	 * @param interfaceSrcIP
	 * @param interfaceSrcMask
	 */
	private void clearMacIpBindingRelatedHosts(SystemParamsObj systemParamsObj, int ifNo, String interfaceSrcIP, String interfaceSrcMask) {
		try {
			RelatedHostObj relatedHosts[];
			boolean found = false;
			// Same one-at-a-time removal as clearAllRelatedHosts, but a host on ifNo is removed
			// only when its IP lies outside the given subnet. Any failure is logged, and the hosts
			// removed before it stay removed.
			do {
				int i = 0;
				found = false;
				relatedHosts = systemParamsObj.getRelatedHosts();
				for (RelatedHostObj host : relatedHosts) {
				    if ((host.getIfNo() == ifNo) && !IpHelper.isRangeInSubnet(host.getIP(), interfaceSrcIP, interfaceSrcMask)) {
					found = true;
					break;
				    }   
				    i++;
				}
				if (found) {
					getCloneSystParamObj().removeRelatedHost(i);
				}
			} while (found);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
		
	/**
	 *  Checks whether the IP address is bound in the MAC-IP binding table of an interface. 
	 * 
	 * @param macIpBindTableElemIp
	 * @return true if the IP address is in MAC-IP Table as the IP address of a host  
	 */
	private boolean isIpInMacIpBinds(String macIpBindTableElemIp) {
		// A null argument is compared as an empty string. Only enabled External, Trusted, Optional
		// or Custom interfaces are searched.
		String ip = macIpBindTableElemIp != null ? 
			macIpBindTableElemIp : "";
		
		InterfaceTableEntry intfEntry;
		PhysicalIfObj phyIf;
		
		for (int i = 0; i < interfaceTableEntryList.size(); i++) {
			intfEntry = (InterfaceTableEntry) 
				interfaceTableEntryList.get(i);
			
			phyIf = intfEntry.getObj().getPhysicalIfObj();
			// check enabled External, Trusted, Optional or Custom interfaces
			if (phyIf != null
				&& phyIf.getEnabled()
				&& (phyIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL)
					|| phyIf.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))) {
				
				PhysicalIfObj.MacIpBind [] nicAddrs = phyIf.getMacIpBinds();
				
				for (int j = 0; j < nicAddrs.length; j++) {
					if (nicAddrs[j].getIP().equals(ip)) {
						return true;
					}
				}
			} 
		}
		return false;
	}
	
	private void addDNSServer() {
		try {
			if (txtDNSServer.isEmpty()) {
				return;
			}

			// At three servers further input is ignored without a message, and the field is not
			// cleared.
			if (lstDNSServers.getModel().getSize() >= 3) {
				// Only 3 DNS Servers allowed!
				return;
			}
			// In 114 mode an IPv4 or IPv6 host is accepted. Otherwise the text must pass
			// IpHelper.isUsableHostIP, where a non-null result means rejection.
			if (((VPMPropertyManager) propManager).is114Mode()) {
				String errorMsg = txtDNSServer.validateIPv4IPv6Host();
				if (errorMsg != null) {
					Object[] args = { errorMsg };
					UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(dnsServerFormatMsg, args), 
						ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				} 
				
			} else {
				if (IpHelper.isUsableHostIP(txtDNSServer.getText()) != null) {
					Object[] args = { invalidIPv4FormatMsg };
					UtilDialog.error(getTopLevelAncestor(), 
						MessageFormat.format(dnsServerFormatMsg, args), 
						ConfigConst.GENERIC_DIALOG_TITLE);
					return;
				}
			}
			
			String newAddr = txtDNSServer.getText();

			DefaultListModel model = (DefaultListModel) lstDNSServers.getModel();
			boolean alreadyInUse = false;
			// An address counts as already listed when it equals an entry exactly or when
			// IpHelper.isSameIPv6Addr matches it. Either way the input field is cleared.
			for (Enumeration e = model.elements(); e.hasMoreElements();) {
				String item = (String) e.nextElement();
				if (newAddr.equals(item) 
					|| IpHelper.isSameIPv6Addr(newAddr, item)) {
					alreadyInUse = true;
					break;
				}
			}
			if (!alreadyInUse) {
				model.addElement(newAddr);
			}
			
			txtDNSServer.setText("");
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private Wireless2ConfigPane wireless2CfgPanel = null;
	
    /**
     * Device names of the LA interfaces present at load. Names absent from this set are treated as
     * newly added when cluster link monitoring is set up.
     */
    private Set<String> origLAIntfs = new HashSet<String>();
	public void removeLAIfFromOrigSet(String ifDevName) {
		origLAIntfs.remove(ifDevName);
	}
	
}
