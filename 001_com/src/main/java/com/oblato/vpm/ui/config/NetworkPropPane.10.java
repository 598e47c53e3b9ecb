package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.LinkMonitorObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.dhcp.DHCPConfigPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Property pane for network settings. interfaceMode picks the validation path: mode 2 checks the
 * link aggregation, VLAN and bridge panes and the multi-WAN tab, while modes 0 and 1 (drop-in)
 * check related hosts, the external interface count, and either the bridge VLAN ID (mode 0) or
 * DHCP and secondary IPs (mode 1).
 */
public class NetworkPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(NetworkPropPane.class);

    private static String vlanIdMsg;
    private static String invalidWINSServerIP;
    private static String relatedHostNotInSameSubnetMsg;
    private static String errInVerifyingHostIPMsg;
    private static String relatedHostCantBeSameAsSystemIPMsg;
    private static String oneExtIntInDropInModeMsg;
    private static String oneIntMustBeEnabledInDropInModeMsg;
    private static String multiWANMsg;
    private static String doYouWantMsg;
    private static String linkMonitorIPCantBeSameAsPrimaryIP;
    private static String monitorInterfaceLinkMsg;
    private static String pingText;
    private static String tcpText;
    private static String systemIPSecondaryMsg;
    private static String sslvpnFireboxAddrsNotMatchedMsg;
    private static String muvpnFireboxAddrsNotMatchedMsg;
    private static String configureDNSForFQDNMsg;

    /**
     * Interface numbers at or beyond licInfs are ignored by the checks. Related-host interface
     * numbers must be in the range 0 to numInfs - 1.
     */
    private int numInfs = 4, licInfs = 4, interfaceMode=2;

    private IPropertyManager propManager;
    private DHCPConfigPane dhcpPane;

    private final JCheckBox ckbBridgeVlanID = new JCheckBox(ckbBrigeVlanIdText);
    private final IntSpinner spnBridgeVlanID = new IntSpinner(1, 1, 4094, 1);

    private final InterfaceTable tblInterfaces = new InterfaceTable(false);
    private ArrayList sysInterfaceTableEntryList;
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;

    JPanel pnlDNSWINS = new JPanel();

    private VLANListPane pnlVLAN;

    private BridgeListPane pnlBridge;

    private LinkAggrListPane pnlLA;

    private PPPoEListPane pnlPPPoE = null;

    private final JTextField txtDomain = new JTextField();
    private final IPTextField txtWinsServer1 = new IPTextField(),txtWinsServer2 = new IPTextField();

    JTabbedPane tbpCont = new JTabbedPane();

    JPanel pnlDynamicDNS=new JPanel();
    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();

    JPanel pnlMultiWAN=new JPanel();
    MultiWanPanel pnlMultiWANCont = new MultiWanPanel();

    /**
     * Informational only. It lists SSL VPN gateways and Mobile VPN groups whose valid host
     * addresses match none of the primary external IPs. Any Throwable is logged and swallowed, so
     * this never stops the caller.
     */
    private void postWarningRemoteUsersInterfaces() {
        try {
            if (interfaceMode == 0) {
                // Not checked in interface mode 0
                return;
            }

            ArrayList allPrimaryExternalInterfaceIPs = ConfigUtils.getAllExternalInterfacesIPs(propManager);
            boolean displaySSL = false;

            // Check SSL VPN
            SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
            if (sslvpn != null && sslvpn.isEnabled()) {
                for (String gatewayDomainName : sslvpn.getGatewayIpDomainAddrs()) {
                    if (IpHelper.isValidHost(gatewayDomainName) && !allPrimaryExternalInterfaceIPs.contains(gatewayDomainName)) {
                        displaySSL = true;
                        break;
                    }
                }
            }

            // Check MUVPN
            ArrayList<String> muvpns = new ArrayList<String>();
            // The backup address is checked only when the primary address matches or is not a
            // valid host. A group name is listed once, even if both of its addresses mismatch.
            GroupMuvpnInfoObj[] muvpnObj = (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
            for (GroupMuvpnInfoObj obj : muvpnObj) {
                if (IpHelper.isValidHost(obj.getFireboxIP()) && !allPrimaryExternalInterfaceIPs.contains(obj.getFireboxIP())) {
                    if (!muvpns.contains(obj.getName())) {
                        muvpns.add(obj.getName());
                    }
                }
                else if ((IpHelper.isValidHost(obj.getBackupFireboxIP()) && !allPrimaryExternalInterfaceIPs.contains(obj.getBackupFireboxIP()))) {
                    if (!muvpns.contains(obj.getName())) {
                        muvpns.add(obj.getName());
                    }
                }
            }

            if (!displaySSL && muvpns.size() == 0) {
                return;
            }

            StringBuffer warning = new StringBuffer();
            if (displaySSL) {
                warning.append(sslvpnFireboxAddrsNotMatchedMsg);
                warning.append("\n\n");
            }

            if (muvpns.size() > 0) {
                warning.append(muvpnFireboxAddrsNotMatchedMsg);

                int listCount = 0;
                int listSize = muvpns.size();
                for (String s : muvpns) {
                    // Starts a new indented line before names 1, 8, 15 and so on. For example,
                    // nine names print as one line of seven and one line of two.
                    if (listCount == 0 || (listCount % 7) == 0) {
                        warning.append("\n     ");
                    }

                    warning.append(s);

                    ++listCount;
                    // A comma follows every name except the last, including a name that ends a
                    // wrapped line.
                    if (listCount < listSize) {
                        warning.append(", ");
                    }
                }

                warning.append("\n\n");
            }

            UtilDialog.info(this.getTopLevelAncestor(), warning.toString(),ConfigConst.GENERIC_DIALOG_TITLE);

        } catch (Throwable t) {
	        t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * In modes 0 and 1, each related host must lie in the system subnet or appear in the MAC-IP
     * binds, and must differ from the system IP. A host with an out-of-range interface number is
     * logged and skipped, not rejected.
     */
    private boolean checkRelatedHosts() {
        if (interfaceMode == 2) {
            // Not needed
            return true;
        }


        RelatedHostObj[] relatedHosts = getCloneSystParamObj().getRelatedHosts();
        if (relatedHosts.length <= 0) {
            return true;
        }

        for (int i = 0; i < relatedHosts.length; ++i) {
            if (relatedHosts[i].getIfNo() < 0 || relatedHosts[i].getIfNo() >= this.numInfs) {
                logger.warn("checkRelatedHosts(), Invalid interface number: " +
                       relatedHosts[i].getIfNo());
                continue;
            }

            String ip = relatedHosts[i].getIP();
            try {
              if (!IpHelper.isRangeInSubnet(ip, getSystemIP(), getSystemMask())) {
                //try to check if the IP is in the mac-ip binds
                if(!isIpInMacIpBinds(ip)){
                  Object[] args = {ip};
                  UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(relatedHostNotInSameSubnetMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                  return false;
                }
              }
            }
            catch (IpHelperException e) {
              // Any helper failure counts as invalid and stops the loop.
              UtilDialog.error(this.getTopLevelAncestor(),errInVerifyingHostIPMsg + e.getMessage(),ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }

            // The system IP itself passes the subnet test, so it is caught by this separate check.
            if (ip.equals(getSystemIP())) {
                Object[] args = {ip};
                UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(relatedHostCantBeSameAsSystemIPMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }

    /**
     * Applies only outside mode 2. Mode 2 always passes.
     */
    private boolean validTransparentValues() {
       if (interfaceMode != 2) {
          // Only one external interface allowed in drop-in mode
          if (getExternalInterfaceCount() > 1) {
             UtilDialog.error(this.getTopLevelAncestor(),oneExtIntInDropInModeMsg,ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
          }

          // Only have at least one interface enabled in drop-in mode
          if (allInterfaceDisabled()) {
             UtilDialog.error(this.getTopLevelAncestor(),oneIntMustBeEnabledInDropInModeMsg,ConfigConst.GENERIC_DIALOG_TITLE);
             return false;
          }

          if (interfaceMode == 0) {
             // The VLAN ID is validated only in 114 mode with the checkbox selected. The spinner
             // allows 1 to 4094.
             if ((((VPMPropertyManager)propManager).is114Mode()) && ckbBridgeVlanID.isSelected()) {
                String invalid = spnBridgeVlanID.containValidValue();
                if (invalid != null) {
                    Object[] args = {invalid};
                    String message = MessageFormat.format(vlanIdMsg, args);
                    UtilDialog.error(this.getTopLevelAncestor(),message,ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
             }
          }
          else if (interfaceMode == 1) {
            // The primary IP and mask are passed to the DHCP pane first so that its validation
            // uses the current system address.
            dhcpPane.setPrimaryIP(getSystemIP(), getSystemMask());
            String msg = dhcpPane.validateValues(true/*validate this DHCP*/);
            if (msg != null) {
              UtilDialog.error(this.getTopLevelAncestor(),msg,ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }

            //check the secondary IP
            final String sysIP = getSystemIP();
            for (int rowIdx=0; rowIdx < interfaceTableEntryList.size(); ++rowIdx) {
                InterfaceObj intObj = interfaceTableEntryList.get(rowIdx).getObj();
                IPhysicalWirelessInterface physicalWirelessInterfaceObj =intObj.getPhysicalWirelessInterfaceObj();
                // Skips entries without a physical or wireless object, disabled entries, and
                // interface numbers at or beyond the licensed count.
                if ((physicalWirelessInterfaceObj == null) || !physicalWirelessInterfaceObj.getEnabled() ||
                    (physicalWirelessInterfaceObj.getIfNum() >= licInfs)) {
                    continue;
                }

                String intfProp = physicalWirelessInterfaceObj.getIfProp();
                if (!intfProp.equals(ConfigConst.IF_PROP_TRUSTED) && !intfProp.equals(ConfigConst.IF_PROP_OPTIONAL) &&
                    !intfProp.equals(ConfigConst.IF_PROP_CUSTOM) && !intfProp.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    continue;
                }

                SecIPObj[] secIPs = intObj.getSecIPs();
                if (secIPs == null) {
                    continue;
                }

                for (int i=0; i < secIPs.length; ++i) {
                    String secIP = secIPs[i].getIP();
                    secIPs[i].getNetMask();
                    // A secondary IP equal to the system IP is rejected on any trusted, optional,
                    // custom or external interface.
                    if (secIP.equals(sysIP)) {
                      Object[] args = {sysIP, intObj.getName()};
                      UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(systemIPSecondaryMsg, args),ConfigConst.GENERIC_DIALOG_TITLE);
                      return false;
                   }
                }
            }
         }
       }

       return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which has already shown its
     * dialog and often switched to the relevant tab. A "yes" to the policy-routing prompt deletes
     * objects at that point, and a later failed check does not undo that.
     */
    private boolean validateValues() {
        if (!getContentState(true)) {
            return false;
        }

        if (!validTransparentValues()) {
            return false;
        }

        if (interfaceMode == 2) {
            String errMsg = pnlLA.hasValidValues();
                if(errMsg != null){
                    UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

            errMsg = pnlVLAN.hasValidValues();
            if(errMsg != null){
                UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            errMsg = pnlBridge.hasValidValues();
            if(errMsg != null){
                UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        else {
            // Outside mode 2, the first system interface entry holds the system IP, so the list
            // must not be empty.
            PhysicalIfObj physInt = ((InterfaceTableEntry)sysInterfaceTableEntryList.get(0)).getObj().getPhysicalIfObj();
            String host_ip = physInt.getIP();
            String invalid = IpHelper.isValidHostIP(host_ip);
            if (invalid != null) {
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        String localDomain = txtDomain.getText().trim();
        String invalid;
        invalid = IpHelper.isValidDomainName(localDomain);

        if (invalid != null) {
            UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDNSWINS);
            return false;
        }

        if (!txtWinsServer1.isEmpty()) {
            invalid = IpHelper.isUsableHostIP(txtWinsServer1.getText());
            if (invalid != null) {
                // The generic WINS message replaces the helper's text only when the field returns
                // null.
                if (txtWinsServer1.getText() == null) {
                    invalid = invalidWINSServerIP;
                }
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlDNSWINS);
                return false;
            }
        }

        if (!txtWinsServer2.isEmpty()) {
            invalid = IpHelper.isUsableHostIP(txtWinsServer2.getText());
            if (invalid != null) {
                if (txtWinsServer2.getText() == null) {
                    invalid = invalidWINSServerIP;
                }
                UtilDialog.error(this.getTopLevelAncestor(),invalid,ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlDNSWINS);
                return false;
            }
        }

        // pnlPPPoE starts as null and must be created before validation runs.
        if (!pnlPPPoE.validateValues()) {
          tbpCont.setSelectedComponent(pnlPPPoE);
          return false;
        }

        if (!checkExternalIntfGateways()) {
            return false;
        }
        if (interfaceMode != 2) {
            if (!checkRelatedHosts()) {
                return false;
            }
        }
        //1.Check the validity of the IPs
       if (existIntfIPsOnSameNetwork())
         return false;
       //2.Check that the interfaces don't have conflicting IPs
       if (existIntfIPConflict())
         return false;
       //3.Check HA interface conflict
       if (existHAConflict())
         return false;
       //4.Validation into the Dynamic DNS tab for External interfaces
       pnlDynamicDNSCont.syncValues();
       if (existPPTPRUConflict()) {
         return false;
       }

       if (!pnlDynamicDNSCont.validateValues()) {
            tbpCont.setSelectedComponent(pnlDynamicDNS);
            return false;
       }

       // Multi-WAN settings are validated only in mode 2 with more than one external interface.
       if (interfaceMode == 2) {
          if (moreThanOneExternalIntf()) {
             if (!pnlMultiWANCont.validateValues()) {
                  tbpCont.setSelectedComponent(pnlMultiWAN);
                  return false;
             }
          }
       }

       // This is the complement of the multi-WAN branch above. With a single external interface,
       // no BOVPN virtual interfaces and no secondary PPPoE interfaces, services that still carry
       // policy routing make the user choose between cancelling and removing it.
       if (interfaceMode != 2 || !moreThanOneExternalIntf()) {
                ServiceIconObj[] serviceIconList = (ServiceIconObj[])propManager.getPropList("service-icon");
                ArrayList policyRoutingServiceNames = new ArrayList();
                for (int idx=0; idx<serviceIconList.length; ++idx) {
                    String policyRouting = serviceIconList[idx].getPolicyRouting();
                    if (policyRouting != null && !policyRouting.equals("")) {
                        policyRoutingServiceNames.add(serviceIconList[idx].getName());
                    }
                }
                ArrayList allBovpnVifInterfaceObjs = ConfigUtils.getAllBovpnVifInterfaceObjs(propManager);
                if (policyRoutingServiceNames.size() > 0 && allBovpnVifInterfaceObjs.size() <= 0 && pnlPPPoE.getCurrentSecPPPoEIfObjList().length == 0) {
                    StringBuffer errMsg = new StringBuffer();
                    errMsg.append(multiWANMsg);
                    String[] arrServiceNames = (String[])policyRoutingServiceNames.toArray(new String[0]);
                    // At most six names are shown, then "..". For example, ten names give the
                    // first six separated by commas, then ", ..". With exactly six names there is
                    // no "..".
                    for (int idx=0; idx<arrServiceNames.length; ++idx) {
                        errMsg.append(arrServiceNames[idx]);
                        if (idx < arrServiceNames.length-1) {
                            errMsg.append(", ");
                            if (idx >= 5) {
                                errMsg.append("..");
                                break;
                            }
                        }
                    }
                    errMsg.append(doYouWantMsg);
                    int retChoise = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),errMsg.toString(), ConfigConst.GENERIC_DIALOG_TITLE );
                    if (retChoise != JOptionPane.YES_OPTION ) {
                        return false;
                    }
                    else {  // YES_OPTION
                        // The service icons are updated from the policy-routing list before the
                        // list is deleted, because the update reads the list.
                        PolicyRoutingObj[] policyRoutingList = (PolicyRoutingObj[])propManager.getPropList("policy-routing");
                        CommonUtils.updatePolicyRoutingInServiceIconObjs(propManager, policyRoutingList);
                        propManager.delPropList(policyRoutingList);
                    }
                }
       }

       if (!validateLinkMonitor()) {
           return false;
       }


       // if there's no DNS configured, not all external interfaces are dynamic and there are fqdn aliases, throw an error saying we can't be doing that
       if ((!checkDNSconfigured()) && (!hasAllDynamicExternalIntfs()) && (WFSFQDNObj.checkIfFQDNsAreInUse(propManager)) ) {
            UtilDialog.error(this.getTopLevelAncestor(),configureDNSForFQDNMsg,ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlDNSWINS);
            return false;
       }

       return true;
    }


    /**
     * Returns 0 when SSL VPN is missing or disabled.
     */
    private int getMobileVpnMode() {
        SslVpnObj sslvpn = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
        if (sslvpn != null && sslvpn.isEnabled()) {
            return sslvpn.getNetworkMode();
        }
        return 0;
    }

    /**
     * Checks only table entries. An external entry is expected to carry a physical or wireless
     * object, since that object is dereferenced without a null check. The type is compared
     * case-sensitively with "Static".
     */
    private boolean hasStaticExternal() {
        for (InterfaceTableEntry entry : interfaceTableEntryList) {
            if (entry.getProperty().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                IPhysicalWirelessInterface wIntObj = entry.getObj().getPhysicalWirelessInterfaceObj();
                ExternalIfObj externalObj = wIntObj.getExternalIfObj();
                if (externalObj != null && externalObj.getType() != null &&
                                        externalObj.getType().equals("Static"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when no physical, VLAN or link aggregation external interface is static.
     * Null list entries are skipped.
     */
    private boolean hasAllDynamicExternalIntfs() {
        if (hasStaticExternal() )
            return false;
        ArrayList externalVLANList = getCurrentVLANList();
        ArrayList externalLAList = getCurrentLAList();
        for (int i=0; i<externalVLANList.size(); i++) {
            VLANIfObj obj = (VLANIfObj) externalVLANList.get(i);
            if (obj==null)
                continue;
            if (obj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
              ExternalIfObj externalObj = obj.getExternalIfObj();
              if (externalObj != null &&
                  externalObj.getType().equals("Static"))
                return false;
            }
        }

        for (int i=0; i<externalLAList.size(); i++) {
            LAIfObj obj = (LAIfObj) externalLAList.get(i);
            if (obj==null)
                continue;
            if (obj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
              ExternalIfObj externalObj = obj.getExternalIfObj();
              if (externalObj != null &&
                  externalObj.getType().equals("Static"))
                return false;
            }
        }
        return true;
    }

    /**
     * The monitor IP must not equal the primary IP of any enabled, licensed physical interface
     * that is trusted, optional, custom, HA or static external. Dynamic external interfaces are
     * not compared. Returns false at the first match after showing the error and selecting the
     * multi-WAN tab.
     */
    private boolean validateLinkMonitorIP(String ip, String addrType, ArrayList intObjs) {
        // Check against all interfaces to ensure IP doesn't match
        for (int i=0; i<intObjs.size(); i++) {
            InterfaceObj obj = (InterfaceObj)intObjs.get(i);
            PhysicalIfObj phyIntObj = obj.getPhysicalIfObj();
            if (phyIntObj == null || phyIntObj.getIfNum() >= licInfs || !phyIntObj.getEnabled()) {
                continue;
            }
            String intProp = phyIntObj.getIfProp();
            String externalType = phyIntObj.getExternalIfType();
            if (!intProp.equals(ConfigConst.IF_PROP_TRUSTED) &&
                !intProp.equals(ConfigConst.IF_PROP_OPTIONAL) &&
                !intProp.equals(ConfigConst.IF_PROP_CUSTOM) &&
                !intProp.equals(ConfigConst.IF_PROP_HA) &&
                !(intProp.equals(ConfigConst.IF_PROP_EXTERNAL) && externalType.equals("Static"))) {
                continue;
            }

            String phyIp = phyIntObj.getIP();
            if (ip.equals(phyIp)) {
                Object[] args = {addrType, ip, obj.getName()};
                UtilDialog.error(this.getTopLevelAncestor(),MessageFormat.format(linkMonitorIPCantBeSameAsPrimaryIP, args),ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlMultiWAN);
                return false;
            }
        }
        return true;
    }

    private boolean validateLinkMonitor() {

        // With no DNS and a static external interface, any enabled ping or TCP target that is not
        // a literal IP is rejected.
        if ( ( !checkDNSconfigured() ) && hasStaticExternal() ) {
            for (LinkMonitorObj obj : pnlMultiWANCont.multiWanSetting.getAllLinkMonitorObjs() ) {
                // && binds tighter than ||, so each target is tested only when its own ping or TCP
                // check is enabled.
                if (obj.isPingEnabled() && !IpHelper.isValidIp(obj.getPingAddr())
                    || obj.isTcpEnabled() && !IpHelper.isValidIp(obj.getTcpAddr())) {
                    {
                        String errMsg = monitorInterfaceLinkMsg;
                        UtilDialog.error(this.getTopLevelAncestor(),errMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlDNSWINS);
                        return false;
                    }
                }
            }
        }

        ArrayList intObjs = getInterfaceObjs();

        for (LinkMonitorObj obj : pnlMultiWANCont.multiWanSetting.getAllLinkMonitorObjs()) {
            // Only literal IP targets are compared with interface addresses. Hostnames are not
            // checked here.
            if (obj.isPingEnabled() && IpHelper.isValidIp(obj.getPingAddr())) {
                if (!validateLinkMonitorIP(obj.getPingAddr(), pingText, intObjs)) {
                    return false;
                }
            }
            if (obj.isTcpEnabled() && IpHelper.isValidIp(obj.getTcpAddr())) {
                if (!validateLinkMonitorIP(obj.getTcpAddr(), tcpText, intObjs)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The selected row is read before setModel, which resets the table, and is restored only if it
     * is still within the entry list.
     */
    void resetInterfacesTableModel() {

        int newSelectedRow = tblInterfaces.getSelectedRow();
        tblInterfaces.setModel();          // forced to reset the table...
        if (newSelectedRow >= 0 && newSelectedRow < interfaceTableEntryList.size()) {
            tblInterfaces.setRowSelectionInterval(newSelectedRow, newSelectedRow);
        }
    }
}
