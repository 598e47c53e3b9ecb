package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.ModemObj;
import com.oblato.vpm.data.PPTPobj;
import com.oblato.vpm.data.RelatedHostObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(NetworkPropPane.class);

    /**
     * Interfaces numbered at or above this value are treated as unlicensed and skipped by the
     * validation checks.
     */
    private int licInfs = 4;
    private IPropertyManager propManager;

    private static String haStaticIPMsg;
    private static String remoteUserPPTPMsg;
    private static String replaceHostEntryMsg;
    private static String infoText;
    private static String defGatewayAddedToHostListMsg;
    private SystemParamsObj cloneSystParamObj;

    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private VLANListPane pnlVLAN;
    private LinkAggrListPane pnlLA;

    private static String secondaryPrimaryIPSameForInterfaceMsg, secondaryIPHasSameSubnetMsg, secondaryIPSameMsg, secondaryIPFromSameSubnetMsg;

    /**
     * Helper method to determine whether or not there is a static route
     * configured or dynamic routing enabled
     * 
     * @return true if a static route is configured or dynamic routing is
     *         enabled, false otherwise
     */
    private boolean isStaticDynamicRoutesEnabled() {
        RouteParamObj[] routeParams = cloneSystParamObj.getRouteParams();
        for (int i = 0; i < routeParams.length; i++) {
            String destAddr = routeParams[i].getDestAddr();
            String mask = routeParams[i].getMask();
            if (destAddr != null && mask != null) {
                String trimmedDest = IpHelper.trimSpaces(destAddr);
                String trimmedMask = IpHelper.trimSpaces(mask);
                if (trimmedDest.equals("0.0.0.0") && trimmedMask.equals("0.0.0.0")) {
                    continue;
                }
                else {
                    return true;
                }
            }
        }
        
        // Dynamic routing counts only when its parameter object exists and is enabled; a null
        // object means disabled.
        DynamicRoutingParamObj dynRoutingParam = cloneSystParamObj.getDynRoutingParam();
        if (dynRoutingParam != null) {
            if (dynRoutingParam.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether the modem is being used
     * 
     * @return true if the modem is enabled, false otherwise
     */
    private boolean isModemEnabled() {
        ModemObj modemObj = cloneSystParamObj.getModemObj();
        if (modemObj != null) {
            if (modemObj.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether or not dynamic NAT is enabled and
     * any 1-1 NAT rules are configured
     * 
     * @return true if 1-1 NAT rules are configured, false otherwise
     */
    private boolean isStaticDynamicNATEnabled() {
        // Both conditions are needed: dynamic NAT must be enabled and at least one 1-to-1 rule
        // must exist. A null rule list counts as no rules.
        GlobalSettingsObj prop = (GlobalSettingsObj) propManager.getProp("global-settings", "");
        if (prop != null && prop.isDnatEnabled()) {
            OneToOneRuleEntryObj[] propList = (OneToOneRuleEntryObj[]) (OneToOneRuleEntryObj[]) propManager.getPropList("one-to-one-nat-rule");
            if (propList != null && propList.length > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether or not FireCluster is enabled
     * 
     * @return true if FireCluster is enabled, false otherwise
     */
    private boolean isFireClusterEnabled() {
        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) {
            return false;
        }
        return fireClusterObj.getEnabled();
    }


    /**
     * Helper method to determine whether or not FireCluster is configured
     * in Active/Active mode
     * 
     * @return true if FireCluster is configured in Active/Active mode,
     *         false otherwise
     */
    private boolean isFireClusterAAMode() {
        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
        if (fireClusterObj == null) {
            return false;
        }
        return fireClusterObj.getMode();
    }

    /**
     * Helper method to determine whether interface 1 (eth1) is set up for use as
     * an HA interface
     * 
     * @return true if interface "1" is of type HA, false otherwise
     */
    private boolean isHAEnabledForInterfaceOne() {
        // Unlike isFireClusterEnabled, this requires getFireClusterObj() to be non-null. The first
        // physical interface numbered 1 decides the result; later entries are not examined.
        if (!cloneSystParamObj.getFireClusterObj().getEnabled())
            return false;
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            if (physicalIfObj != null) {
                if (physicalIfObj.getIfNum() == 1) {
                    String internalIFType = physicalIfObj.getIfProp();
                    return internalIFType.equals(ConfigConst.IF_PROP_HA);
                }
            }
        }
        return false;
    }
    
    /**
     * Helper method to determine whether an enabled external interface uses
     * DHCP while FireCluster is enabled; shows an error if so
     * 
     * @return true if such an interface exists, false otherwise
     */
    private boolean existHAConflict() {
        // Requires a non-null FireCluster object. Only enabled interfaces numbered below licInfs
        // are checked, and the error dialog names the first offending interface only.
        if (!cloneSystParamObj.getFireClusterObj().getEnabled())
            return false;
        
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            if (physicalIfObj != null) {
                if (physicalIfObj.getEnabled() && physicalIfObj.getIfNum() < licInfs) {
                    String internalIFType = physicalIfObj.getIfProp();
                    if (internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL) &&  
                        physicalIfObj.getExternalIfType().equals("DHCP")) {
                        Object[] os = { obj.getName() };
                        UtilDialog.error(getTopLevelAncestor(),
                                MessageFormat.format(haStaticIPMsg, os),
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when there is a conflict, the inverse of validState. The check only runs while
     * PPTP is enabled, and an error dialog is shown before returning true.
     */
    private boolean existPPTPRUConflict() {
        PPTPobj pptPobj = cloneSystParamObj.getPPTPobj();
        boolean validState = true;
        if (null != pptPobj && pptPobj.getEnabled()) {
            ArrayList<InterfaceObj> interfaceObjList = new ArrayList<InterfaceObj>();
            for(int i = 0; i < interfaceTableEntryList.size(); i++) {
                interfaceObjList.add(interfaceTableEntryList.get(i).getObj());
            }
            // VLAN and link aggregation interfaces are not in the interface table, so each is
            // wrapped in a throwaway InterfaceObj. This lets
            // ConfigUtils.checkExternalInterfaceForPPTP see every interface in one list; the
            // wrappers are not kept after this method.
            for(VLANIfObj vLANIfObj: pnlVLAN.getVLANs()) {
                InterfaceObj interfaceObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("VLAN");
                item.setItemObj(vLANIfObj);
                interfaceObj.addItem(item);
                interfaceObjList.add(interfaceObj);
            }
            for(LAIfObj lAIfObj: pnlLA.getLAs()) {
                InterfaceObj interfaceObj = new InterfaceObj("Temp: not used", "", false);
                InterfaceObj.Item item = new InterfaceObj.Item();
                item.setType("Link Aggregation");
                item.setItemObj(lAIfObj);
                interfaceObj.addItem(item);
                interfaceObjList.add(interfaceObj);
            }
            boolean pptpValidation = ConfigUtils.checkExternalInterfaceForPPTP(interfaceObjList);
            if (!pptpValidation) {
                UtilDialog.error(getTopLevelAncestor(), remoteUserPPTPMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                validState = false;
            }
        }

        return !validState;
    }

    /**
     * Helper method to determine whether there is an External interface set up
     * to use DHCP/PPPoE
     * 
     * @return true if a DHCP/PPPoE external interface is configured, false
     *         otherwise
     */
    private boolean existDhcpPppoeExternal() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                if (ConfigConst.IF_PROP_EXTERNAL.equals(internalIFType) && physicalWirelessInterfaceObj.getExternalIfType() != "Static") {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Helper method to determine whether there is an interface set up to relay
     * DHCP requests
     * 
     * @return true if an interface is set up for DHCP Relay
     */
    private boolean existDhcpRelay() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();

                if (internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)) {

                    DHCPserverObj dhcPserverObj = physicalWirelessInterfaceObj.getDHCPserverObj();
                    if (dhcPserverObj != null) {
                        Object serverType = dhcPserverObj.getServerType();
                        if (serverType == "Relay")
                            return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean existBridgeInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();

                if (internalIFType.equals(ConfigConst.IF_PROP_BRIDGE)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean existVLANInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (physicalWirelessInterfaceObj != null) {
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                if (internalIFType.equals(ConfigConst.IF_PROP_VLAN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Link aggregation is recognised by the physical interface type, not by the interface property
     * used in the neighbouring checks.
     */
    private boolean existLAInterface() {
        for (int i = 0; i < interfaceTableEntryList.size(); i++) {
            InterfaceObj obj = interfaceTableEntryList.get(i).getObj();
            String type = obj.getPhysicalIntfType();
            if (type.equals(ConfigConst.IF_PROP_LA)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Helper method for adding a default gateway to the Related Host list
     * 
     * @param oldGateway the previous gateway, replaced in the list if present
     * @param gateway the new gateway
     */
    public void addGatewayToRelatedHosts(String oldGateway, String gateway) {
        addGatewayToRelatedHosts(oldGateway, gateway, cloneSystParamObj);
    }
    
    /**
     * Helper method for adding a default gateway to the Related Host list
     * 
     * @param oldGateway the previous gateway, replaced in the list if present
     * @param gateway the new gateway
     * @param sysParams the system parameters holding the Related Host list
     */
    public void addGatewayToRelatedHosts(String oldGateway, String gateway,
                                         SystemParamsObj sysParams) {

        if (gateway == null || gateway.equals("")) {
            return;
        }
        boolean entryExist = false;

        // The array is read once, before any removal, and both loops below walk this copy.
        RelatedHostObj[] relatedHosts = sysParams.getRelatedHosts();
        // The old gateway is replaced only when it is non-empty and actually differs; each
        // matching entry triggers its own info dialog before removal.
        if (oldGateway != null && !oldGateway.equals("")
            && !oldGateway.equals(gateway)) {
            for (int j = 0; j < relatedHosts.length; j++) {
                if (relatedHosts[j].getIP().equals(oldGateway)) {
                    entryExist = true;
                    Object[] msgArgs = { oldGateway, gateway };
                    UtilDialog.info(getTopLevelAncestor(),
                                MessageFormat.format(replaceHostEntryMsg, msgArgs),
                                infoText);
                    sysParams.removeRelatedHost(j);
                }
            }
        }
        // If the new gateway is already listed, nothing is added and no "added" message is shown.
        for (int j = 0; j < relatedHosts.length; j++) {
            if (relatedHosts[j].getIP().equals(gateway)) {
                return;
            }
        }
        // When an entry was replaced, the replace message already told the user, so the "added"
        // message is shown only for a fresh addition.
        if (!entryExist) {
            Object[] msgArgs = { gateway };
            UtilDialog.info(getTopLevelAncestor(),
                        MessageFormat.format(defGatewayAddedToHostListMsg, msgArgs),
                        infoText);
        }
        RelatedHostObj relatedHost = new RelatedHostObj(gateway, 0);
        // The new host is bound to the first external interface; if that search returns 0 or less,
        // it falls back to the first interface that is neither disabled nor HA.
        int i = getFirstExternalIfNum();
        if (i > 0) {
            relatedHost.setIfNo(i);
            relatedHost.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(i));
        }
        else {
            int firstEnabledNonHAIfNum = getFirstEnabledNonHAIfNum();
            relatedHost.setIfNo(firstEnabledNonHAIfNum);
            relatedHost.setIfDevName(ConfigUtils.ifDevNamePhysicalIf(firstEnabledNonHAIfNum));
        }
        sysParams.addRelatedHost(relatedHost);
    }

    /**
     * Helper method to add the gateway to the related host list if it is
     * not in the list yet
     * @param gateway The gateway to add
     * @param sysParams the system parameters holding the Related Host list
     */
    public void updateGatewayAndRelatedHosts(String gateway, SystemParamsObj sysParams) {
        RelatedHostObj relatedHost = null;
        RelatedHostObj[] relatedHosts = sysParams.getRelatedHosts();
        for (int i = 0; i < relatedHosts.length; i++) {
            if (relatedHosts[i].getIP().equals(gateway)) {
                relatedHost = relatedHosts[i];
                break;
            }
        }
        // Unlike addGatewayToRelatedHosts, this adds silently with a log line instead of dialogs
        // and sets only the interface number, not the device name.
        if (relatedHost == null) {
            relatedHost = new RelatedHostObj(gateway, 0);
            sysParams.addRelatedHost(relatedHost);
            logger.info("Default gateway " + gateway + " is added to Related Host list.");
            int i = getFirstExternalIfNum();
            if (i > 0) {
                relatedHost.setIfNo(i);
            }
            else {
                relatedHost.setIfNo(getFirstEnabledNonHAIfNum());
            }
        }
    }

    /**
     * Helper method to get the first external interface's index
     * 
     * @return First external interface index
     */
    private int getFirstExternalIfNum() {
        // Returns a position in interfaceTableEntryList, not an interface number read from the
        // object, or -1 when no entry has the External property.
        for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
            String property = interfaceTableEntryList.get(i).getProperty();
            if (property.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Helper method to get the first enabled non-HA interface's index
     * 
     * @return First non-HA interface index
     */
    private int getFirstEnabledNonHAIfNum() {
        // Returns -1 when every entry is disabled or HA.
        for (int i = 0; i < interfaceTableEntryList.size(); ++i) {
            String property = interfaceTableEntryList.get(i).getProperty();
            if (property.equals(ConfigConst.IF_PROP_DISABLED)
                || property.equals(ConfigConst.IF_PROP_HA)) {
                continue;
            }
            return i;
        }
        return -1;
    }

    private String getDefaultMask() {
        return "255.255.255.0";
    }

    private String getDefaultIP(int index) {
        if(index >= 0 && index < 255)
           return "10.0." + index + ".1";
        else
            return "10.0.0.1";
    }

    /**
     * Returns null when newIP is free to use, otherwise the formatted message for the first
     * conflict found. interfaceObjList.get(ifnum) is used to name the edited interface, so the
     * list position of each interface must equal its interface number. A null list is replaced by
     * getInterfaceObjs().
     */
    private String validateSecondaryIP(String newIP, String newMask, int ifnum, boolean ignoreMatches, ArrayList<InterfaceObj> interfaceObjList) {
        if (null == interfaceObjList) {
            interfaceObjList = getInterfaceObjs();
        }
        for (int j = 0; j < interfaceObjList.size(); ++j) {
            InterfaceObj obj = interfaceObjList.get(j);
            PhysicalIfObj physicalIfObj = obj.getPhysicalIfObj();
            // When ignoreMatches is true, the interface numbered ifnum is skipped, and the
            // primary-IP and subnet comparisons below are switched off. Only the comparison
            // against other interfaces' secondary IPs still runs.
            if (physicalIfObj == null || (physicalIfObj.getIfNum() == ifnum && ignoreMatches)
                || physicalIfObj.getIfNum() >= licInfs || !physicalIfObj.getEnabled()) {
                // skip the interface being modified, unlicensed and disabled interfaces
                continue;
            }
            String internalIFType = physicalIfObj.getIfProp();
            
            // Only needs to check Trusted, Optional, Custom, HA or External
            if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                || internalIFType.equals(ConfigConst.IF_PROP_HA)
                || internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL)) {

                String extIFType = physicalIfObj.getExternalIfType();
                String oldIP = null, oldMask = null;

                if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                    || internalIFType.equals(ConfigConst.IF_PROP_HA)
                    || (internalIFType
                            .equals(ConfigConst.IF_PROP_EXTERNAL) && extIFType
                            .equals("Static"))) {
                    // Check primary IP address (External only with static IP type)
                    oldIP = physicalIfObj.getIP();
                    oldMask = physicalIfObj.getNetmask();
                    // Empty strings become null, so an interface with no mask is left out of the
                    // subnet check below instead of being compared against "".
                    if (oldMask.isEmpty()) {
                        oldMask = null;
                    }

                    if (oldIP.isEmpty()) {
                        oldIP = null;
                    }
                    
                    if (!ignoreMatches && oldIP != null && oldIP.equals(newIP)) {
                        Object[] msgArgs = { newIP,
                                             interfaceObjList.get(ifnum).getName(),
                                             obj.getName() };
                        return MessageFormat.format(secondaryPrimaryIPSameForInterfaceMsg, msgArgs);
                    }
                }

                if (!ignoreMatches && physicalIfObj.getIfNum() != ifnum) {
                    try
                    {
                        // The subnet check runs only when both masks are identical. A secondary IP
                        // whose mask differs from a neighbour's primary mask is never reported as
                        // overlapping.
                        if (oldMask != null && newMask.equals(oldMask)) {
                            if (IpHelper.isRangeInSubnet(newIP, oldIP, oldMask)) {
                                Object[] msgArgs = { newIP, interfaceObjList.get(ifnum).getName(), obj.getName() };
                                return MessageFormat.format(secondaryIPHasSameSubnetMsg, msgArgs);
                            }
                        }
                    }
                    catch (IpHelperException ex)
                    {
                    	// Do nothing for invalid ip/netmasks
                    }
                }
                SecIPObj[] secIPs = obj.getSecIPs();
                // Secondary IPs of HA interfaces are never compared, and a null array means the
                // interface has none.
                if (internalIFType.equals(ConfigConst.IF_PROP_HA) || secIPs == null) {
                    continue;
                }
                // The edited interface's own secondary IPs are not compared against newIP.
                if (physicalIfObj.getIfNum() != ifnum) {
                    for (int k = 0; k < secIPs.length; ++k) {
                        String sec_ip = secIPs[k].getIP();
                        String sec_netmask = secIPs[k].getNetMask();
                        if (sec_ip.equals(newIP)) {
                            Object[] msgArgs = { newIP,
                                                 interfaceObjList.get(ifnum)
                                                                 .getName(),
                                                 obj.getName() };
                            return MessageFormat.format(secondaryIPSameMsg,
                                                        msgArgs);
                        }
                        try
                        {
                        	// As with the primary check, overlap is reported only when the masks
                        	// are identical.
                        	if (newMask.equals(sec_netmask) && 
                        		IpHelper.isRangeInSubnet(newIP, sec_ip, sec_netmask)) {
                        		Object[] msgArgs = { newIP,
                        				interfaceObjList.get(ifnum).getName(), obj.getName() };
                        		return MessageFormat.format(secondaryIPFromSameSubnetMsg,
                        									msgArgs);
                        	}
                        }
                        catch (IpHelperException ex)
                        {
                        	// Do nothing for invalid ip/netmasks
                        }
                    }
                }
            }
        }

        return null;
    }

    private boolean getItfObjState(InterfaceObj obj) {
        return getItfObjState(obj, false);
    }
   
    /**
     * Returns the list position of the first interface whose address equals ip, or -1 when there
     * is none. The interface numbered ifnum and disabled interfaces are skipped. With
     * ignoreMatches true, primary addresses are not compared, but secondary IPs still are.
     */
    int ipConflictsWith(String ip, int ifnum, boolean ignoreMatches) {
        int ifNumWithSameIP = -1;
        ArrayList interfaceObjs = getInterfaceObjs();
        for (int j=0; j < interfaceObjs.size(); j++) {
            InterfaceObj obj = (InterfaceObj) interfaceObjs.get(j);
            IPhysicalWirelessInterface physicalWirelessInterfaceObj = obj.getPhysicalWirelessInterfaceObj();
            if (!(physicalWirelessInterfaceObj.getIfNum() == ifnum
                || ("Physical".equals(physicalWirelessInterfaceObj) && physicalWirelessInterfaceObj.getIfNum() >= licInfs)
                || !physicalWirelessInterfaceObj.getEnabled())) {

                // interface being modified should be skipped.
                String internalIFType = physicalWirelessInterfaceObj.getIfProp();
                String externalIFType = physicalWirelessInterfaceObj.getExternalIfType();
                //Only needs to check Trusted, Optional, Custom and HA/External with static IP type
                if (internalIFType.equals(ConfigConst.IF_PROP_TRUSTED)
                    || internalIFType.equals(ConfigConst.IF_PROP_OPTIONAL)
                    || internalIFType.equals(ConfigConst.IF_PROP_CUSTOM)
                    || internalIFType.equals(ConfigConst.IF_PROP_HA)
                    || (internalIFType.equals(ConfigConst.IF_PROP_EXTERNAL) && externalIFType.equals("Static"))) {
                    //Check primary IP address (and secondary IPs for non-HA interfaces)
                    String host_ip = physicalWirelessInterfaceObj.getIP();
                    // An HA interface is matched by device name against the FireCluster HA1 or HA2
                    // device, and each member's HA1/HA2 address is compared instead of the
                    // interface's own IP. A missing address counts as "", which matches only an
                    // empty ip.
                    if (internalIFType.equals(ConfigConst.IF_PROP_HA) ) {
                        FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
                        for(FireClusterObj.Member m: fireClusterObj.getMembers()) {
                            if (fireClusterObj.getHA1IfDevName().equals(physicalWirelessInterfaceObj.getIfDevName())) {
                                host_ip = m.getHa1IP();
                            }
                            else if (fireClusterObj.getHA2IfDevName().equals(physicalWirelessInterfaceObj.getIfDevName())) {
                                host_ip = m.getHa2IP();
                            }
                            if (host_ip == null) {
                                host_ip = "";
                            }
                            if (ignoreMatches || !host_ip.equals(ip)) {
                                continue;
                            }
                            ifNumWithSameIP = j;
                            break;
                        }
                    }
                    else {
                        if (host_ip == null) {
                            host_ip = "";
                        }
                        if (!ignoreMatches && host_ip.equals(ip)) {
                            return j;
                        }
                    }
                    // Reached for both branches; HA interfaces leave here, so only non-HA
                    // interfaces have their secondary IPs compared.
                    SecIPObj[] secIPs = obj.getSecIPs();
                    if (internalIFType.equals(ConfigConst.IF_PROP_HA) || secIPs == null) {
                        continue;
                    }
                    for(int k = 0; k < secIPs.length; ++k) {
                        String sec_ip = secIPs[k].getIP();
                        String sec_netmask = secIPs[k].getNetMask();
                        if (!ip.equals(sec_ip)){
                            continue;
                        }
                        ifNumWithSameIP = j;
                        break;
                    }
                    // Stops scanning further interfaces as soon as a secondary IP matched.
                    if (-1 != ifNumWithSameIP) {
                        break;
                    }
                }
            }
        }
        return ifNumWithSameIP;
    }

    int ipConflictsWith(String ip, int ifnum) {
        return ipConflictsWith(ip, ifnum, false);
    }
}
