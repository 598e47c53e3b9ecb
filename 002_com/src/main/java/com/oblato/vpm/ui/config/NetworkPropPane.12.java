package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ConfigValidationUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger = Logger.getLogger(NetworkPropPane.class);

    private static String vlanIdMsg;
    private static String relatedHostNotInSameSubnetMsg;
    private static String errInVerifyingHostIPMsg;
	private static String relatedHostCantBeSameAsSystemIPMsg;
    private static String oneExtIntInDropInModeMsg;
	private static String oneIntMustBeEnabledInDropInModeMsg;
    private static String multiWANMsg;
    private static String doYouWantMsg;
	private static String systemIPSecondaryMsg;
	private static String sslvpnFireboxAddrsNotMatchedMsg;
	private static String muvpnFireboxAddrsNotMatchedMsg;
	private static String configureDNSForFQDNMsg;
	private static String enabledSwapIfWithNoPort;
	private static String enabledSwapIfsWithNoPort;
	private static String intfWithInvalidLinkspeed;
	private static String intfsWithInvalidLinkspeed;
	private static String bovpnTlsFireboxAddrsNotMatchedMsg;
    private String systemModel = "X550e";
    private int numInfs  = 4;
    private int licInfs  = 4;
    private int interfaceMode    = 2;

    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;

    private DHCPConfigPane dhcpPane;

    private final JCheckBox ckbBridgeVlanID = new JCheckBox(NetworkPropPane.ckbBrigeVlanIdText);
    private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    JPanel pnlDNSWINS = new JPanel();
    private LoopbackPane pnlLoopback;
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;
    private LinkAggrListPane pnlLA;
    private PPPoEListPane pnlPPPoE = null;
    JTabbedPane tbpCont = new JTabbedPane();
    JPanel pnlDynamicDNS = new JPanel();
    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();
    JPanel pnlMultiWAN = new JPanel();
    MultiWanPanel pnlMultiWANCont;

    private DnsWinsPane m_dnsWinPanel;
    private LinkMonitorPanel m_linkMonitorPanel;

    @Override
    public int cancel() {
        pnlLoopback.doCancel();
        return 0;
    }

    /**
     * Only informs the user and never blocks a save: mode 0 returns at once, and any exception is
     * logged and swallowed.
     */
    private void postWarningRemoteUsersInterfaces()
    {
    	try
    	{
    		if(interfaceMode == 0)
			return;
    		ArrayList curr_gateways = ConfigUtils.getAllExternalInterfacesIPs(propManager);
    		SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
    		boolean bError = false;
    		boolean bEnabledBovpn = false;
    		// Only the first SSL-VPN gateway that is a valid host and matches no external address
    		// is checked. Mobile SSL-VPN and BOVPN-over-TLS are then flagged from that same
    		// gateway.
    		if(sslvpn != null && sslvpn.isEnabled())
    		{
    			String[] gateways = sslvpn.getGatewayIpDomainAddrs();
    			for(int i=0; i < gateways.length; i++) {
    				if(!IpHelper.isValidHost(gateways[i])) continue;
    				if(!curr_gateways.contains(gateways[i])) {
    					if(sslvpn.isMobileSslVpnEnabled()) bError = true;
    					if(sslvpn.isBovpnTLSServerModeEnabled()) bEnabledBovpn = true;
    					break;
    				}
    			}
    		}
			GroupMuvpnInfoObj[] muvpnGroups = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
			ArrayList<String> obsoleteGroups = new ArrayList<String>();
			for(int i = 0; i < muvpnGroups.length; i++)
			{
				// The backup address is only checked when the primary is not a valid host or
				// matches an external address, so each group is reported at most once for either
				// address.
				if( IpHelper.isValidHost(muvpnGroups[i].getFireboxIP()) || IpHelper.isValidHost(muvpnGroups[i].getBackupFireboxIP())) {
					if( IpHelper.isValidHost(muvpnGroups[i].getFireboxIP()) && !curr_gateways.contains(muvpnGroups[i].getFireboxIP())) {
						if(!obsoleteGroups.contains(muvpnGroups[i].getName()))
							obsoleteGroups.add(muvpnGroups[i].getName());
					}
					else if( IpHelper.isValidHost(muvpnGroups[i].getBackupFireboxIP()) && !curr_gateways.contains(muvpnGroups[i].getBackupFireboxIP())) {
						if(!obsoleteGroups.contains(muvpnGroups[i].getName()))
							obsoleteGroups.add(muvpnGroups[i].getName());
					}
				}
			}
			if(bError || bEnabledBovpn || obsoleteGroups.size() > 0)
			{
				StringBuffer errMsg = new StringBuffer();
				if(bEnabledBovpn) {
					errMsg.append(bovpnTlsFireboxAddrsNotMatchedMsg);
					errMsg.append("\n\n");
				}
				if(bError) {
					errMsg.append(sslvpnFireboxAddrsNotMatchedMsg);
					errMsg.append("\n\n");
				}
				if(obsoleteGroups.size() > 0) {
					errMsg.append(muvpnFireboxAddrsNotMatchedMsg);
					int count = 0;
					int total = obsoleteGroups.size();
					Iterator iter = obsoleteGroups.iterator();
					while(iter.hasNext()) {
						String group = (String) iter.next();
						// Starts a new indented line before the 1st, 8th, 15th name and so on, so
						// 9 groups give one line of 7 names and one of 2.
						if(count == 0 || (count % 7) == 0) {
							errMsg.append("\n     ");
						}
						errMsg.append(group);
						if((++count) < total) {
							errMsg.append(", ");
						}
					}
					errMsg.append("\n\n");
				}
				UtilDialog.info(getTopLevelAncestor(), errMsg.toString(), ConfigConst.GENERIC_DIALOG_TITLE);
			}
    	}
    	catch(Throwable e)
    	{
            e.printStackTrace();
            logger.error(e.getMessage(), e);
    	}
    }

    /**
     * Returns true in mode 2 and when there are no related hosts. Otherwise it stops at the first
     * host that fails, after showing an error.
     */
    private boolean checkRelatedHosts() {
		if(interfaceMode == 2)
			return true;

       	RelatedHostObj[] hosts = getCloneSystParamObj().getRelatedHosts();
       	if(hosts.length <= 0) return true;

		String t = getCloneSystParamObj().getIpNodeType();
		boolean bIpv6 = "IP4_6".equals(t)?true:false;
       	for(int i = 0; i < hosts.length; i++) {
        	// Hosts with an interface number outside 0..numInfs-1 are logged and skipped, not
        	// rejected.
        	if(hosts[i].getIfNo() < 0 || hosts[i].getIfNo() >= numInfs) {
        		logger.warn("checkRelatedHosts(), Invalid interface number: " + hosts[i].getIfNo());
        		continue;
        	}
			
        	String ip = hosts[i].getIP();

        	boolean bIsv4 = IpHelper.getIpType(ip) == 0?true:false;
        	try {
    			// Only IPv4 hosts must lie in the system subnet. An address listed in the MAC/IP
    			// bindings is allowed outside it.
    			if(bIsv4 && !IpHelper.isRangeInSubnet(ip, getSystemIP(), getSystemMask())  && !isIpInMacIpBinds(ip)) {
    				UtilDialog.error(getTopLevelAncestor(), 
    								MessageFormat.format(relatedHostNotInSameSubnetMsg, new Object[] {ip}),
    								ConfigConst.GENERIC_DIALOG_TITLE);
    				return false;
    			}
        	}
        	catch(IpHelperException e) {
				UtilDialog.error(getTopLevelAncestor(), 
								errInVerifyingHostIPMsg + e.getMessage(),
								ConfigConst.GENERIC_DIALOG_TITLE);
				return false;        		
        	}
        	// This check applies to every address type, including ones skipped by the subnet
        	// check.
        	if(ip.equals(getSystemIP())) {
				UtilDialog.error(getTopLevelAncestor(), 
								MessageFormat.format(relatedHostCantBeSameAsSystemIPMsg, new Object[] {ip}),
								ConfigConst.GENERIC_DIALOG_TITLE);
				return false;     
        	}
       	}
       	return true;
    }

	/**
	 * In every mode other than 2, rejects more than one external interface and having no interface
	 * enabled. Each error is shown before returning false.
	 */
	private boolean validTransparentValues() {
		if(interfaceMode == 2)
			return true;

		if(getExternalInterfaceCount() > 1) {
			UtilDialog.error(getTopLevelAncestor(), 
							oneExtIntInDropInModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		if(allInterfaceDisabled()) {
			UtilDialog.error(getTopLevelAncestor(), 
							oneIntMustBeEnabledInDropInModeMsg,
							ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if(interfaceMode == 0) {
			// Validate the bridge VLAN ID.
			if(((VPMPropertyManager)propManager).is114Mode() && ckbBridgeVlanID.isSelected()) {
				String invalidId = spnBridgeVlanID.containValidValue();
				if(invalidId != null) {
					String msg = MessageFormat.format(vlanIdMsg, new Object[]{invalidId});
					UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
					return false;
				}
		}
			
		} else if(interfaceMode == 1) {
			//Set DHCP parameters
			dhcpPane.setPrimaryIP(getSystemIP(), getSystemMask());
            // setPrimaryIP must come first so the DHCP settings are validated against the current
            // system IP and mask.
            String err = dhcpPane.validateValues(true);
            if(err != null) {
                UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

			String ip  = getSystemIP();
			for(int i = 0; i < interfaceTableEntryList.size(); i++) {
				InterfaceObj obj = interfaceTableEntryList.get(i).getObj();

				IPhysicalWirelessInterface wObj = obj.getPhysicalWirelessInterfaceObj();
				// Skips interfaces with no wireless object, disabled ones, and those numbered at
				// or above the licensed count.
				if(wObj == null || !wObj.getEnabled() || wObj.getIfNum() >= licInfs)
					continue;
				String type = wObj.getIfProp();

				if(!type.equals(ConfigConst.IF_PROP_TRUSTED) && !type.equals(ConfigConst.IF_PROP_OPTIONAL) && !type.equals(ConfigConst.IF_PROP_CUSTOM) && !type.equals(ConfigConst.IF_PROP_EXTERNAL))
					continue;

				SecIPObj[] secObjs = obj.getSecPhysicalIPs();
				if(secObjs == null) continue;

				String mask;
				for(int j = 0; j < secObjs.length; j++) {
					String ip1 = secObjs[j].getIP();
					mask = secObjs[j].getNetMask();
					// No secondary address on a trusted, optional, custom or external interface
					// may equal the system IP.
					if(ip1.equals(ip)) {
						UtilDialog.error(getTopLevelAncestor(), 
										MessageFormat.format(systemIPSecondaryMsg, new Object[]{ip, obj.getName()}),
										ConfigConst.GENERIC_DIALOG_TITLE);
						return false;
					}
				}
			}
		}
		return true;
	}
    
    /**
     * Runs the checks in order and stops at the first failure. Panel failures also select the tab
     * holding the bad value.
     */
    private boolean validateValues() {

		// Must pass before any other check runs.
		if(!getContentState(true))
			return false;

    	if(!validTransparentValues()) return false;

		if(interfaceMode == 2) {
        	if(!pnlLoopback.validateValues()) return false;
			String error = pnlLA.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			error = pnlVLAN.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
			error = pnlBridge.hasValidValues();
			if(error != null) {
				UtilDialog.error(getTopLevelAncestor(),
             			     error,
             			     ConfigConst.GENERIC_DIALOG_TITLE);
				return false;
			}
		} else if (interfaceMode == 1 ||
                           cloneSystParamObj.isTransModeUsingStaticIP()) {

                        String errMsg = IpHelper.isValidHostIP(cloneSystParamObj.getTransModeSystIP());
                        if (errMsg != null) {
                            UtilDialog.error(getTopLevelAncestor(), 
                                             errMsg, 
                                             ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }

                    }
		
        if(!m_dnsWinPanel.validateValues()) {
        	tbpCont.setSelectedComponent(pnlDNSWINS);
	       return false;
		}
        if(!pnlPPPoE.validateValues()) {
        	tbpCont.setSelectedComponent(pnlPPPoE);
	       return false;
		}

        if(!m_linkMonitorPanel.validateValues()) {
            tbpCont.setSelectedComponent(m_linkMonitorPanel);
            return false;
        }

		if(!checkExternalIntfGateways())
	    	return false;
	    	
	    if(interfaceMode != 2 && !checkRelatedHosts())
            return false;

        if (existIntfIPsOnSameNetwork())
           return false;

        if(existIntfIPConflict())
            return false;

		// Sync the dynamic DNS data before the PPTP conflict check and its own validation.
		pnlDynamicDNSCont.syncValues();
        
        if(existPPTPRUConflict())
           return false;
		if(!pnlDynamicDNSCont.validateValues())
		{
        	tbpCont.setSelectedComponent(pnlDynamicDNS);
			return false;
		}
		// Multi-WAN settings are validated only in mode 2 with more than one external interface.
		// Every other case falls to the policy-routing check below.
		if(interfaceMode == 2 && moreThanOneExternalIntf())
		{
			if(!pnlMultiWANCont.validateValues())
			{
        		tbpCont.setSelectedComponent(pnlMultiWAN);
				return false;
			}
		}
		if(interfaceMode != 2 || !moreThanOneExternalIntf())
		{
			ServiceIconObj[] serviceIcons = (ServiceIconObj[])propManager.getPropList("service-icon");
			ArrayList<String> serviceIconsWithPBR = new ArrayList<String>();
			for(int i = 0; i < serviceIcons.length; i++) {
				String policyRouting = serviceIcons[i].getPolicyRouting();
				if(policyRouting != null && !policyRouting.equals(""))
					serviceIconsWithPBR.add(serviceIcons[i].getName());
			}
			ArrayList vifIntfs = ConfigUtils.getAllBovpnVifInterfaceObjs(propManager);
			// Policy-based routing is kept without a prompt when a BOVPN virtual interface or a
			// secondary PPPoE interface exists.
			if(serviceIconsWithPBR.size() > 0 && vifIntfs.size() <= 0)
			{
				if(pnlPPPoE.getCurrentSecPPPoEIfObjList().length == 0)
				{
					StringBuffer message = new StringBuffer();
					message.append(multiWANMsg);
					String[] names = (String[])serviceIconsWithPBR.toArray(new String[0]);
					for(int i = 0; i < names.length; i++) {
						message.append(names[i]);
						if(i < (names.length - 1))
						{
							message.append(", ");
							// Lists at most six names. With seven or more, the sixth is followed
							// by ", .." and the rest are dropped.
							if(i >= 5)
							{
								message.append("..");
								break;
							}
						}
					}
					message.append(doYouWantMsg);
					int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(), 
										message.toString(),
										ConfigConst.GENERIC_DIALOG_TITLE);
					// Any answer other than 0 (yes) cancels the save with policy routing kept.
					if(response != 0)
						return false;
        			// Clear policy routing from the service icons and delete the policy routing objects.
        			PolicyRoutingObj[]policyObjs = (PolicyRoutingObj[])propManager.getPropList("policy-routing");
        			CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, policyObjs);
					// The deletion takes effect here, so it stays in place even if a later check
					// fails.
					propManager.delPropList(policyObjs);
				}
			}
		}

        if(!validateLinkMonitor()) 
            return false;
        /*
          If the firebox has PPPoE/DHCP configured, then there is no checking that
          is necessary, as DNS can be obtained with that.
        */
        if(!checkPPPoEandDHCP()) {
            /* If the firebox has DNS configured, then there is no checking
               that is necessary, as we already know the DNS servers.
            */
            if(!checkDNSconfigured()) {
                /* If all the external interfaces are obtaining IP addreses
                   Dynamically, then the chances are that the DNS servers are
                   being sent automatically.
                */
                if(!hasAllDynamicExternalIntfs()) {
                    /* Otherwise, check if the FW is using FQDNS. */
                    if(WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) {
                        int response = UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                            configureDNSForFQDNMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE);

                        /* Change the selected component to the DNS/WINS tab,
                           and return failed validation.
                        */
                        if(response == 0) {
                            tbpCont.setSelectedComponent(pnlDNSWINS);
                           return false;
                        }
                    }
                }
            }
        }

		// intfObjs collects only interfaces with a physical object. The link-speed checks below
		// use it.
		ArrayList<InterfaceObj> physObjs = getInterfaceObjs();
		ArrayList<InterfaceObj> intfObjs = new ArrayList<InterfaceObj>();
		ArrayList<String> disabledIntfList = new ArrayList<String>();

		for(InterfaceObj obj: physObjs) {
			PhysicalIfObj pObj = obj.getPhysicalIfObj();
			if(pObj == null) continue;
			intfObjs.add(obj);
			// eth0 and eth1 are exempt. Any other enabled swap interface with no hardware port is
			// an error.
			if(!pObj.getIfDevName().equals("eth0") && !pObj.getIfDevName().equals("eth1") && pObj.isSwapIf() && !pObj.hasHardwarePort() && pObj.getEnabled()) {
				String intfName = obj.getName() + " (" + pObj.getIfNum() + ")";
	 			// If the label lookup fails, the plain "name (number)" form is kept.
	 			try {
	 				if(ModelInfo.isInfsLabelsConfigured(systemModel)) {
						intfName = obj.getName() + " (" + ModelInfo.getInterfaceDispName(systemModel, pObj.getIfNum()) + "/" + pObj.getIfNum() + ")";
					}
	 			}
	 			catch(Throwable e) {
					e.printStackTrace();
        			logger.error(e.getMessage(), e);
				}
				disabledIntfList.add(intfName);
			}
		}
		// One offender uses the singular message. Two or more use the plural one.
		if(disabledIntfList.size() == 1) {
			String message = MessageFormat.format(enabledSwapIfWithNoPort, new Object[] {ConfigValidationUtils.formatIntfNames(disabledIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else if(disabledIntfList.size() > 1) {
			String message = MessageFormat.format(enabledSwapIfsWithNoPort, new Object[] {ConfigValidationUtils.formatIntfNames(disabledIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		// Correct and then validate the link speeds of each interface.
		ConfigValidationUtils.validateAndCorrectLinkSpeedOfPhysIntfs(propManager, systemModel, intfObjs);
		ArrayList<String> invalidIntfList = new ArrayList<String>();
		for(InterfaceObj obj: intfObjs) {
			if(!ConfigValidationUtils.validPhysIntfLinkSpeed(systemModel, obj, obj.getPhysicalIfObj().getAutoNego(), obj.getPhysicalIfObj().getLinkSpeed(), obj.getPhysicalIfObj().getFullDuplex())) {
				String intfName = obj.getName() + " (" + obj.getPhysicalIfObj().getIfNum() + ")";
	 			try {
	 				if(ModelInfo.isInfsLabelsConfigured(systemModel)) {
						intfName = obj.getName() + " (" + ModelInfo.getInterfaceDispName(systemModel, obj.getPhysicalIfObj().getIfNum()) + "/" + obj.getPhysicalIfObj().getIfNum() + ")";
					}
	 			}
	 			catch(Throwable e) {
					e.printStackTrace();
        			logger.error(e.getMessage(), e);
				}
				invalidIntfList.add(intfName);
			}
		}
		for(LAIfObj obj: getCurrentLAList()) {
			// A temporary InterfaceObj holding a single "Link Aggregation" item lets getLAIfObj
			// return this aggregate for the speed check. It is not added to the configuration.
			InterfaceObj temp = new InterfaceObj(obj.getName(), obj.getDescription(), false);
			InterfaceObj.Item listItem = new InterfaceObj.Item();
			listItem.setType("Link Aggregation");
			listItem.setItemObj(obj);
			temp.addItem(listItem);
			if(!ConfigValidationUtils.validLinkAggrIntfLinkSpeed(systemModel, temp, intfObjs, temp.getLAIfObj().getAutoNego(),temp.getLAIfObj().getLinkSpeed(), temp.getLAIfObj().getFullDuplex())) {
				// Aggregates are listed by name only, with no interface number.
				invalidIntfList.add(obj.getName());
			}
		}
		if(invalidIntfList.size() == 1) {
			String message = MessageFormat.format(intfWithInvalidLinkspeed, new Object[] {ConfigValidationUtils.formatIntfNames(invalidIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		} else if(invalidIntfList.size() > 1) {
			String message = MessageFormat.format(intfsWithInvalidLinkspeed, new Object[] {ConfigValidationUtils.formatIntfNames(invalidIntfList)});
			UtilDialog.error(getTopLevelAncestor(), message,
			  ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
        return true;
    }

}
