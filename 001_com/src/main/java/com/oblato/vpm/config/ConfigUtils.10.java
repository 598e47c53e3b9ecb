package com.oblato.vpm.config;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.ExternalIfObj;
import com.oblato.vpm.data.intf.INetworkInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Utility class.
 */
public class ConfigUtils {
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    /**
     * MessageFormat pattern for an oversubscription error; {0} receives the interface name.
     */
    private static String minBandwidthError1;
    /**
     * MessageFormat pattern for an oversubscription warning; {0} receives the interface name.
     */
    private static String minBandwidthError2;
    /**
     * MessageFormat pattern with {0} as the management address and {1} as the interface name. It
     * is also used for IPv6 static address conflicts.
     */
    private static String fclusterMgmtIpPrimary;
    /**
     * MessageFormat pattern with {0} as the management address, {1} as the conflicting secondary
     * address in slash form and {2} as the interface name.
     */
    private static String fclusterMgmtIpSecondary;

    /**
     * This method validates interfaces against the device model. It will need to add in missing
     * interfaces and remove interfaces with invalid interface number.
     */
    public static void validateIntfsAgainstModel(IPropertyManager pm, String model) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) list.add(intfs[i]);

        // With no physical interfaces at all, nothing is removed or added, not even default
        // interfaces.
        if (list.size() == 0) return;

        boolean updated = false;
        int numIntfs = numberIntfsForModel(model);
        // remove invalid interfaces
        ArrayList toBeRemoved = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            InterfaceObj intf = (InterfaceObj) it.next();
            int ifNum = intf.getPhysicalIfObj().getIfNum();
            // Valid interface numbers are 0 to numIntfs-1. For example, a model with 6 interfaces
            // keeps numbers 0 to 5.
            if (ifNum >= numIntfs) {
                logger.info("Removing the interface number: " + ifNum);
                toBeRemoved.add(intf);
            }
        }

        if (toBeRemoved.size() > 0) {
            updated = true;
            pm.delPropList((InterfaceObj[]) toBeRemoved.toArray(new InterfaceObj[0]));
        }

        // add missing default interfaces
        ArrayList numList = new ArrayList();

        // Re-read after the deletion so numList lists only interfaces that survived removal.
        // Otherwise numbers could be matched against removed objects.
        intfs = (InterfaceObj[]) pm.getPropList("interface");

        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) numList.add(intfs[i]);

        ArrayList toBeAdded = new ArrayList();
        for (int i = 0; i < numIntfs; i++) {
            InterfaceObj ifObj = findInterfaceObj(numList, i);
            if (ifObj == null) {
                InterfaceObj intfObj = ConfigUtils.defaultPhysicalIntfObj(i);
                // A number with no default object is left missing and is not reported.
                if (intfObj != null) {
                    logger.debug("Adding the interface number: " + i);
                    toBeAdded.add(intfObj);
                }
            }
        }

        if (toBeAdded.size() > 0) {
            updated = true;
            pm.putPropList((InterfaceObj[]) toBeAdded.toArray(new InterfaceObj[0]));
        }

        // Aliases are rebuilt once, after both removals and additions, so they see the final
        // interface set.
        if ((toBeRemoved.size() > 0) || (toBeAdded.size() > 0)) {
            updated = true;
            logger.info("Rebuilding aliases from changing model ...");
            rebuildBuiltInAliases(pm);
        }

    }

    public static InterfaceObj findInterfaceObj(ArrayList list, int intfNum) {
        if (list == null)
            return null;

        InterfaceObj ifObj = null;
        for (Iterator it = list.iterator(); it.hasNext();) {
            ifObj = (InterfaceObj) it.next();
            PhysicalIfObj physicalIf = ifObj.getPhysicalIfObj();
            if ((physicalIf != null) && (physicalIf.getIfNum() == intfNum)) {
                break;
            }
            // Reset on every miss so a list without a match returns null and not the last element.
            ifObj = null;
        }
        return ifObj;
    }

    /**
     * This method disables interfaces based on license.
     */
    public static void validateIntfsAgainstLicenses(IPropertyManager pm) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) if (intfs[i].getPhysicalIfObj() != null) list.add(intfs[i]);

        if (list.size() == 0) return;

        boolean updated = false;

        int licensed = -1;
        ILicenseManager lm = pm.getLicenseManager();
        if (lm == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                licensed = lm.getFeatureStatus(Feature.FEATURE_V_INTERFACE);
            } catch (Throwable th) {
                th.printStackTrace();
                logger.error(th.getMessage(), th);
            }
        }

        // Whether the license manager is missing, the lookup throws, or the count is zero or
        // below, every interface is left untouched.
        if (licensed <= 0) {

            logger.error("Invalid value of licensed interface: " + licensed);
            return;
        }

        ArrayList disabled = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            InterfaceObj intf = (InterfaceObj) it.next();
            PhysicalIfObj ifObj = intf.getPhysicalIfObj();
            // Interface numbers at or above the licensed count are disabled. For example, a
            // licensed count of 4 keeps 0 to 3 enabled.
            if (ifObj.getIfNum() >= licensed) {
                // Interfaces that are already disabled are not collected, so they never cause a
                // write or an alias rebuild.
                if (ifObj.getEnabled()) {
                    logger.info("Disable interface: " + intf.getName() + " due to the lack of license.");
                    ifObj.setEnabled(false);
                    disabled.add(intf);
                }
            }
        }

        if (disabled.size() > 0)
            updated = true;

        if (disabled.size() > 0) {
            pm.putPropList((InterfaceObj[]) disabled.toArray(new InterfaceObj[0]));
        }

        // will create aliases
        if ((disabled.size() > 0)) {
            updated = true;
            logger.info("Rebuilding aliases from changing licenses ...");
            rebuildBuiltInAliases(pm);
        }

    }

    public static boolean hasStaticExternalInterface(IPropertyManager pm) {
        // Returns true for DHCP and PPPoE external interfaces as well as static ones.
        ArrayList<InterfaceObj> intfList = ConfigUtils.getLicensedNonHAInterfaces(pm);
        return checkExternalInterfaceForPPTP(intfList);
    }

    public static boolean checkExternalInterfaceForPPTP(ArrayList<InterfaceObj> intfList) {
        for (InterfaceObj interfaceObj : intfList) {
            if (interfaceObj.getPhysicalIfObj() != null) {
                PhysicalIfObj physicalIf = interfaceObj.getPhysicalIfObj();
                if (physicalIf.getEnabled() == true && physicalIf.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    ExternalIfObj externalIfObj = physicalIf.getExternalIfObj();

                    if (externalIfObj == null)
                        continue;

                    // A static external interface counts only with a valid host address. Otherwise
                    // the scan moves on to the next interface.
                    if (externalIfObj.getType().equals("Static")) {
                        String p = physicalIf.getIP();
                        if ((p != null) && IpHelper.isValidHost(p))
                            return true;
                        else
                            continue;
                    } else if (externalIfObj.getType().equals("DHCP"))
                        return true;
                    else if (externalIfObj.getType().equals("PPPoE"))
                        return true;
                }
            } else if (interfaceObj.getVLANIfObj() != null) {
                VLANIfObj vif = interfaceObj.getVLANIfObj();
                String vifProp = vif.getVifProp();
                // VLAN and link aggregation interfaces qualify on the external property alone;
                // their enabled state is not checked.
                if (vifProp != null && vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                    return true;
            } else if (interfaceObj.getLAIfObj() != null) {
                LAIfObj laif = interfaceObj.getLAIfObj();
                String laif_prop = laif.getIfProp();
                if (laif_prop != null && laif_prop.equals(ConfigConst.IF_PROP_EXTERNAL))
                    return true;
            }
        }
        return false;
    }

    public static String isOversubscribed(int ifNum, int maxBw, IPropertyManager pm) {
        // No session is substituted here, so only stored session values are summed against the
        // given maxBw.
        return isOversubscribed(ifNum, null, 0, null, null, maxBw, pm);
    }

    public static String isOversubscribed(int ifNum, String sessionName, int minBw, IPropertyManager pm) {
        // -1 makes the interface's own maximum outbound bandwidth the limit.
        return isOversubscribed(ifNum, sessionName, minBw, null, null, -1, pm);
    }

    /**
     * Checks whether the minimum bandwidth reserved on an interface oversubscribes its maximum bandwidth.
     *
     * @param ifNum
     *            the interface number to check against
     * @param sessionName
     *            name of the session being edited
     * @param minBw
     *            min bandwidth of the current Bandwidth Group being edited
     * @param oldName
     *            old name of the session being renamed, or null
     * @param newName
     *            new name of the session being renamed
     * @param maxBw
     *            max bandwidth of the interface, or a negative value to take it from the interface
     * @param pm
     *            our property manager
     * @return an error message, a warning message, or null if the interface is not oversubscribed
     */
    public static String isOversubscribed(int ifNum, String sessionName, int minBw, String oldName, String newName, int maxBw,
            IPropertyManager pm) {
        String errMsg = null;
        String ifName = "";

        InterfaceObj[] interfaceObjArray =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < interfaceObjArray.length; i++) {
            PhysicalIfObj physicalIfObj = interfaceObjArray[i].getPhysicalIfObj();
            if (physicalIfObj == null) {
                continue;
            }
            if (ifNum == physicalIfObj.getIfNum()) {
                // Found the interface, so get the max bandwidth
                if (maxBw < 0) {
                    maxBw = physicalIfObj.getMaxOutBw();
                }
                ifName = interfaceObjArray[i].getName();
                break;
            }
        }

        // This also covers an ifNum that matches no physical interface. In that case ifName stays
        // empty and no message is produced.
        if (maxBw <= 0) {
            logger.warn("isOversubscribed(): No maximum bandwidth found for ifNum=" + ifNum);
            return null;
        }

        TrafficMgmtObj[] tmos =
                (TrafficMgmtObj[]) pm.getPropList("traffic-mgmt");
        int total = 0;
        // loop thru all Bandwidth Sessions, accumulating min bandwidth
        // for the session(s) that we are interested
        for (int i = 0; i < tmos.length; i++) {

            // A session is counted only if it is being renamed away from oldName or is in use
            // elsewhere. When oldName matches a session, newName must be non-null.
            if ((oldName != null && oldName.equals(tmos[i].getName()) && !newName.equals(tmos[i].getName())) ||
                    QoSesListDialog.isUsedByOthers(pm, tmos[i].getName())) {
                // if session name matches, then total += bw-param
                if ((sessionName != null && tmos[i].getName().equals(sessionName))) {
                    // The session being edited contributes the proposed minBw instead of its
                    // stored values, so the check reflects the unsaved edit.
                    total += minBw;
                } else {
                    // otherwise, total += session.bw
                    TrafficMgmtObj.MinBwObj[] minBws = tmos[i].getMinBandwidthList();
                    for (int x = 0; x < minBws.length; x++) {
                        if (minBws[x].getIfNum() == ifNum)
                            total += minBws[x].getMinBw();
                    }
                }
            }
        }

        errMsg = MessageFormat.format(minBandwidthError1, ifName);
        String warnMsg = MessageFormat.format(minBandwidthError2, ifName);

        // Error and warning levels scale with the link size. At 4000 the warning starts at 3600
        // (90%), at 10000 at 7500 (75%) and at 20000 at 10000 (50%). A total of maxBw or more is
        // always an error.
        if (maxBw < 5000) {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.9) {
                return warnMsg;
            }
        } else if (maxBw < 15000) {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.75) {
                return warnMsg;
            }
        } else {
            if (total >= maxBw) {
                return errMsg;
            } else if (total >= maxBw * 0.5) {
                return warnMsg;
            }
        }

        return null;
    }

    /**
     * This method validates the HA settings against the interfaces.
     */
    public static void validateHaAgainstInterfaces(IPropertyManager pm) {
        Assert.isTrue(pm != null);
        ArrayList list = new ArrayList();
        InterfaceObj[] intfs =
                (InterfaceObj[]) pm.getPropList("interface");
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].getPhysicalIfObj() != null) {
                list.add(intfs[i]);
            }
        }

        // hold the ifDevNames of enabled non-HA physical interfaces and of link aggregation interfaces
        HashMap dict = new HashMap();
        for (int i = 0; i < intfs.length; i++) {
            if (intfs[i].getPhysicalIfObj() != null) {
                PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                // Link aggregation interfaces enter the map regardless of enabled state. Physical
                // ones must be enabled and not HA.
                if (physicalIf.getEnabled() && !physicalIf.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    dict.put(intfs[i].getPhysicalIfObj().getIfDevName(), intfs[i]);
                }
            } else if (intfs[i].getLAIfObj() != null) {
                dict.put(intfs[i].getLAIfObj().getIfDevName(), intfs[i]);
            }
        }

        // The map is built before this return, but the cluster settings are untouched when there
        // are no physical interfaces.
        if (list.size() == 0)
            return;

        boolean updated = false;

        // remove invalid interfaces from monitor interfaces list
        // rebuild the monitor interfaces list which contains all valid ifDevNames
        SystemParamsObj sysParamsObj =
                (SystemParamsObj) pm.getProp("system-parameters", "");
        Assert.isTrue(sysParamsObj != null);
        FireClusterObj fcobj = sysParamsObj.getFireClusterObj();
        String[] monitorIfDevNames = fcobj.getMonitorIntfDevNames();
        ArrayList list2 = new ArrayList();
        for (String intf : monitorIfDevNames) {
            if (dict.get(intf) != null) {
                list2.add(intf);
            } else {
                logger.info("removing monitor interface: " + intf);
            }
        }
        // The name list is rebuilt first, and the port list is then derived from the same filtered
        // names, so the two stay consistent.
        fcobj.clearMonitorIntfDevNames();
        for (String intf : (ArrayList<String>) list2) {
            fcobj.addMonitorIntfDevName(intf);
        }

        // rebuild monitor interfaces
        fcobj.clearMonitorIntfs();
        for (String ifDevName : (ArrayList<String>) list2) {
            int portNum = extractIfNumFromIfDevName(ifDevName, null);
            // A name with no extractable number stays in the name list but gets no port entry.
            if (portNum != -1) {
                fcobj.addMonitorIntfPort(portNum);
            }
        }

        // If HA is enabled, check to see if there is a corresponding HA interface enabled.
        // If not, then disable HA.
        if (fcobj.getEnabled()) {
            boolean ok = false;
            for (Iterator it = list.iterator(); it.hasNext();) {

                PhysicalIfObj pi = ((InterfaceObj) it.next()).getPhysicalIfObj();
                // HA stays enabled only if at least one enabled physical interface has the HA
                // property.
                if (pi.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    if (pi.getEnabled()) {
                        ok = true;
                        break;
                    }
                }
            }
            if (!ok) {
                updated = true;
                logger.info("Disable HA because there is no corresponding HA interface.");
                fcobj.setEnabled(false);
            }
        } else {
            // go through intfs, if the interface property is HA, then change Interface Property to Optional
            ArrayList disabled = new ArrayList();
            for (Iterator it = list.iterator(); it.hasNext();) {
                InterfaceObj intf = (InterfaceObj) it.next();
                PhysicalIfObj ifObj = intf.getPhysicalIfObj();
                // With HA off, every HA interface becomes optional and disabled, and its DHCP
                // server settings are replaced with a fresh object.
                if (ifObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    logger.info("Disable and change type to optional for interface: " + intf.getName());
                    ifObj.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
                    // clear the DHCP server object
                    ifObj.setDHCPserverObj(new DHCPserverObj());
                    if (ifObj.getEnabled()) {
                        ifObj.setEnabled(false);
                    }
                    disabled.add(intf);
                }
            }

            if (disabled.size() > 0)
                updated = true;

            if (disabled.size() > 0) {
                pm.putPropList((InterfaceObj[]) disabled.toArray(new InterfaceObj[0]));
            }

            if (disabled.size() > 0) {
                updated = true;
                logger.info("Rebuilding aliases inside validateHaAgainstInterfaces()");
                rebuildBuiltInAliases(pm);
            }
        }
        // Written back unconditionally because the monitor lists were rebuilt in place on every
        // call.
        pm.putProp(sysParamsObj);
    }

    // Checks that the cluster management address doesn't duplicate the address of a trusted, optional,
    // custom or external interface. Return null if no overlap
    public static String validateClusterMgmtIp(InterfaceObj[] intfs, String mgmtIP, String hafi) {
        if (intfs == null)
            return null;

        String rtn = null;
        // An empty or null management address means there is nothing to compare and no conflict.
        if ((mgmtIP == null) || mgmtIP.isEmpty()) {
            return rtn;
        }

        try {
            for (int i = 0; i < intfs.length; i++) {
                if (intfs[i].getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                    String prop = physicalIf.getIfProp();

                    // don't check against the HA interface
                    if (physicalIf.getIfDevName().equals(hafi)) {
                        continue;
                    }

                    // Only physical interfaces must be enabled. Link aggregation, VLAN and bridge
                    // interfaces are compared whatever their enabled state.
                    if (!physicalIf.getEnabled() || !(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(prop, mgmtIP, physicalIf.getExternalIfObj(), physicalIf, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getLAIfObj() != null) {
                    LAIfObj laIf = intfs[i].getLAIfObj();
                    String prop = laIf.getIfProp();
                    // don't check against the HA interface
                    if (laIf.getIfDevName().equals(hafi)) {
                        continue;
                    }
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(prop, mgmtIP, laIf.getExternalIfObj(), laIf, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getVLANIfObj() != null) {
                    VLANIfObj vif = intfs[i].getVLANIfObj();
                    String vifProp = vif.getVifProp();
                    if (vif.getIfDevName().equals(hafi)) { continue; }
                    if (!(vifProp.equals(ConfigConst.IF_PROP_TRUSTED)
                            || vifProp.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || vifProp.equals(ConfigConst.IF_PROP_CUSTOM)
                            || vifProp.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    rtn = validateClusterMgmtIp(vifProp, mgmtIP, vif.getExternalIfObj(), vif, intfs[i].getName());
                    if (rtn != null)
                        return rtn;
                } else if (intfs[i].getBridgeIfObj() != null) {
                    // bridge interfaces are checked whatever their interface property
                    BridgeIfObj bridgeIf = intfs[i].getBridgeIfObj();
                    String bridgeIfProp = bridgeIf.getIfProp();
                    if (bridgeIf.getIfDevName().equals(hafi)) { continue; }
                    rtn = validateClusterMgmtIp(bridgeIfProp, mgmtIP, null, bridgeIf, intfs[i].getName());
                    if (rtn != null) return rtn;
                }
            }

        } catch (IpHelperException e) {
            logger.error("Error checking management IP against other interfaces: ", e);
        }

        return rtn;
    }

    /**
     * Checks IP of external interface to make sure it does not overlap with sent management iP. Return null if no
     * overlap
     */
    public static String validateClusterMgmtIp(String intfProp, String mgmtIP, ExternalIfObj ei, INetworkInterface intf, String intfName)
            throws IpHelperException {
        // Special check for primary IP for PPPoE interface
        if (intfProp.equals(ConfigConst.IF_PROP_EXTERNAL) && ei.getType().equals("PPPoE")) {
            // A PPPoE interface without a static address has no known address and is not checked
            // further, including its secondaries.
            if (!ei.getPppoeClientObj().getStaticIPEnabled())
                return null;
            String primary = ei.getPppoeClientObj().getStaticIP();
            int intMgmtIP[] = IpHelper.splitIp(mgmtIP);
            if (IpHelper.isValidIp(primary)) {
                // Only an exact match against the first element from IpHelper.splitIp is checked
                // here, not a subnet overlap.
                if (IpHelper.compareAddr(primary, IpHelper.toString(intMgmtIP[0])) == 0) {
                    return MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfName);
                }
            }
        }

        // If not PPPoE or non-overlapping primary IP, continue normal check on in-line and other secondaries
        String ip = intf.getIP();
        String netmask = intf.getNetmask();
        if (IpHelper.isValidIp(ip)
                && IpHelper.isValidIp(netmask)
                && !ip.equals("0.0.0.0")) {
            String prim = IpHelper.toSlashIP(ip, netmask);
            if (IpHelper.netOverlaps(prim, mgmtIP)) {
                return MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfName);
            }
        }

        SecIPObj[] secIPs = intf.getSecIPs();
        if (secIPs != null) {
            for (SecIPObj secIP : secIPs) {
                String secstr = secIP.getIPWithSlash();
                // The first overlapping secondary address is reported together with that address.
                if (IpHelper.netOverlaps(secstr, mgmtIP)) {
                    return MessageFormat.format(fclusterMgmtIpSecondary, mgmtIP, secstr, intfName);
                }
            }
        }
        return null;
    }

    public static String validateClusterMgmtIPv6(InterfaceObj[] intfs, String mgmtIP, String hafi) {
        if (intfs == null)
            return null;

        String rtn = null;
        if ((mgmtIP == null) || mgmtIP.isEmpty()) {
            return rtn;
        }

        try {
            for (int i = 0; i < intfs.length; i++) {
                ArrayList staticAddrList = null;
                if (intfs[i].getPhysicalIfObj() != null) {
                    PhysicalIfObj physicalIf = intfs[i].getPhysicalIfObj();
                    String prop = physicalIf.getIfProp();
                    // don't check against the HA interface
                    if (physicalIf.getIfDevName().equals(hafi) || physicalIf.getIPv6If() == null)
                        continue;
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    staticAddrList = physicalIf.getIPv6If().getStaticAddr6List();
                } else {
                    // interfaces without a PhysicalIfObj
                    INetworkInterface intf = intfs[i].getVirtualNetworkInterface();
                    if (intf == null)
                        continue;
                    String prop = intf.getIfProp();
                    // don't check against the HA interface
                    if (intf.getIfDevName().equals(hafi) || intf.getIpv6IfObj() == null)
                        continue;
                    if (!(prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        continue;
                    }
                    staticAddrList = intf.getIpv6IfObj().getStaticAddr6List();
                }

                // Only static IPv6 addresses are compared. The first overlap ends the scan for
                // that interface and is returned at once.
                if ((staticAddrList != null) && (staticAddrList.size() > 0)) {
                    for (Iterator it = staticAddrList.iterator(); it.hasNext();) {
                        StaticAddr6Obj obj = (StaticAddr6Obj) it.next();
                        if (IpHelper.netOverlapsIPv6(obj.getIP6Addr(), mgmtIP)) {
                            rtn = MessageFormat.format(fclusterMgmtIpPrimary, mgmtIP, intfs[i].getName());
                            break;
                        }
                    }
                    if (rtn != null)
                        return rtn;
                }
            }

        } catch (IpHelperException e) {
            logger.error("Error checking management IPv6 against other interfaces: ", e);
        }

        return rtn;
    }

}
