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
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.actionitems.QoSesListDialog;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Static helpers that check interface, cluster and bandwidth settings held in an IPropertyManager.
 */
public class ConfigUtils {
    static Logger logger = Logger.getLogger(
            ConfigUtils.class);

    /**
     * These hold MessageFormat patterns and must be set before the checks run, since MessageFormat
     * rejects a null pattern.
     */
    private static String minBandwidthError1;
    private static String minBandwidthError2;

    private static String fclusterMgmtIpPrimary;
    private static String fclusterMgmtIpSecondary;
    private static String fclusterMgmtIpOverlapLoopbackMsg;
    private static String fclusterMgmtIpOverlapSecondaryMsg;

    /**
     * True when at least one interface could act as external. That means an enabled external
     * physical interface that is DHCP, PPPoE, or Static with a valid host IP, or any VLAN or LA
     * interface of external type, whether enabled or not. An empty list gives false.
     */
    public static boolean checkExternalInterfaceForPPTP(ArrayList<InterfaceObj> iflist) {
        // Each entry is judged by its first present part, so a physical part hides any VLAN or LA
        // part.
        for (InterfaceObj iobj : iflist) {
            if (iobj.getPhysicalIfObj() != null) {
                PhysicalIfObj pIfObj = iobj.getPhysicalIfObj();
                if (pIfObj.getEnabled() && pIfObj.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    ExternalIfObj extif = pIfObj.getExternalIfObj();
                    if (extif == null) {
                        continue;
                    }
                    // Other external types fall through and the scan continues.
                    if (extif.getType().equals("Static")) {
                        String ipAddr = pIfObj.getIP();
                        if (ipAddr != null && IpHelper.isValidHost(ipAddr)) {
                            return true;
                        }
                    } else if (extif.getType().equals("DHCP")) {
                        return true;
                    } else if (extif.getType().equals("PPPoE")) {
                        return true;
                    }
                }
            } else if (iobj.getVLANIfObj() != null) {
                String vprop = iobj.getVLANIfObj().getVifProp();
                if (vprop != null && vprop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    return true;
                }
            } else if (iobj.getLAIfObj() != null) {
                String prop = iobj.getLAIfObj().getIfProp();
                if (prop != null && prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check for BW oversubscription against the given maximum bandwidth.
     *	returns error msg if oversubsribed
     */
    public static String isOversubscribed(int ifnum, int max_bw, IPropertyManager db) {
        // Counts only traffic managements in use, with no pending edit.
        return isOversubscribed(ifnum, null, 0, null, null, max_bw, db);
    }

    /**
     * Check for BW oversubscription
     * Usage: this is handly when you are editing a traffic management and you need
     * to check oversubscription against the edited values (that aren't saved yet to the db)
     * returns error msg if oversubsribed
     */
    public static String isOversubscribed(int ifnum, String tm_name, int min_bw, IPropertyManager db) {
        // -1 makes the check use the interface's configured maximum.
        return isOversubscribed(ifnum, tm_name, min_bw, null, null, -1, db);
    }

    /**
     * check for BW oversubscription
     * @param ifnum interface number
     * @param tm_name updated traffic management name
     * @param min_bw updated min bandwidth for this tm
     * @param new_tm_name new traffic managment name
     * @param old_tm_name the old traffic management name for the new tm. Set this to '' if this is a create
     * @param max_bw max bandwidth for this interface, or -1 to use the interface's configured maximum
     * @param db property manager
     * @return error msg if oversubscribed. null if not oversubscribed
     */
    public static String isOversubscribed(int ifnum, String tm_name, int min_bw, 
            String new_tm_name, String old_tm_name, int max_bw, IPropertyManager db) {
        // Stays empty when ifnum matches no physical interface, and the messages are then
        // formatted with it.
        String if_name = "";

        InterfaceObj[] ifObjs = (InterfaceObj[]) db.getPropList("interface");
        int i = 0;
        for (i = 0; i < ifObjs.length; i++) {
            PhysicalIfObj pIfObj = ifObjs[i].getPhysicalIfObj();
            if (pIfObj != null && ifnum == pIfObj.getIfNum()) {
                // An explicit non-negative max_bw takes precedence over the configured value.
                if (max_bw < 0) {
                    max_bw = pIfObj.getMaxOutBw();
                }
                if_name = ifObjs[i].getName();
                break;
            }
        }

        // A negative max_bw with no matching physical interface stays negative. This happens, as
        // does a configured maximum that is not positive, and the check is then skipped and
        // reports no oversubscription.
        if (max_bw <= 0) {
            logger.warn("isOversubscribed(): No maximum bandwidth found for ifNum=" + ifnum);
            return null;
        }

        // get total min bw
        TrafficMgmtObj[] tm = (TrafficMgmtObj[]) db.getPropList("traffic-mgmt");
        int min_total = 0; 	// total min bandwidth
        for (int j = 0; j < tm.length; j++) {
            // A stored entry counts when it is the pending new or renamed one, or when
            // QoSesListDialog reports it in use. When new_tm_name is given and matches a stored
            // name, old_tm_name must be non-null.
            if ((new_tm_name != null && new_tm_name.equals(tm[j].getName())
                    && !old_tm_name.equals(tm[j].getName())) 
                    || QoSesListDialog.isUsedByOthers(db, tm[j].getName())) {
                // The entry being edited adds the unsaved min_bw in place of its stored list.
                // min_bw is taken to apply to ifnum.
                if (tm_name != null && tm[j].getName().equals(tm_name)) {
                    min_total += min_bw;
                } else {
                    TrafficMgmtObj.MinBwObj[] minbwList = tm[j].getMinBandwidthList();
                    // Every entry for this interface adds up, including repeats.
                    for (int k = 0; k < minbwList.length; k++) {
                        if (minbwList[k].getIfNum() == ifnum) {
                            min_total += minbwList[k].getMinBw();
                        }
                    }
                }
            }
        }

        // err1 is returned once the total reaches the maximum; err2 is returned once it passes the
        // warning threshold.
        String err1 = MessageFormat.format(minBandwidthError1, new Object[]{if_name});
        String err2 = MessageFormat.format(minBandwidthError2, new Object[]{if_name});

        // the warning threshold shrinks as the maximum bandwidth grows
        if (max_bw < 5000) {
            // Examples: max 4000 warns from 3600 and fails from 4000. Max 10000 warns from 7500.
            // Max 20000 warns from 10000. A max of exactly 5000 falls in the 75% band, and exactly
            // 15000 falls in the 50% band.
            if (min_total >= max_bw) {
                return err1;
            } else if (min_total >= (max_bw * 0.9)) {
                return err2;
            }
        } else if (max_bw < 15000) {
            if (min_total >= max_bw) {
                return err1;
            } else if (min_total >= (max_bw * 0.75)) {
                return err2;
            }
        } else {
            if (min_total >= max_bw) {
                return err1;
            } else if (min_total >= (max_bw * 0.50)) {
                return err2;
            }
        }
        return null;
    }

    /**
     * validate Ha Mode(enabled) against interfaces.
     * Drops monitored interfaces that no longer exist, disables HA when no
     * enabled HA interface is present, and otherwise turns HA interfaces into
     * disabled optional ones.
     */
    public static void validateHaAgainstInterfaces(IPropertyManager db) {
        Assert.isTrue(db != null);
        // Holds every physical interface, not only HA ones; the HA filtering happens in each
        // branch below.
        ArrayList<InterfaceObj> phHAList = new ArrayList<InterfaceObj>();
        InterfaceObj[] ifArr = (InterfaceObj[]) db.getPropList("interface");
        for (int i = 0; i < ifArr.length; i++) {
            if (ifArr[i].getPhysicalIfObj() != null) {
                phHAList.add(ifArr[i]);
            }
        }

        // Device names that may stay monitored are those of enabled non-HA physical interfaces and
        // of every LA interface, whatever its state.
        HashMap<String, InterfaceObj> intfNamesMap = new HashMap<String, InterfaceObj>();
        for (int i = 0; i < ifArr.length; i++) {
            if (ifArr[i].getPhysicalIfObj() != null) {
                PhysicalIfObj pInterface = ifArr[i].getPhysicalIfObj();
                if (!pInterface.getEnabled() || pInterface.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    continue;
                }
                intfNamesMap.put(ifArr[i].getPhysicalIfObj().getIfDevName(), ifArr[i]);
            } else if (ifArr[i].getLAIfObj() != null) {
                intfNamesMap.put(ifArr[i].getLAIfObj().getIfDevName(), ifArr[i]);
            }
        }

        // Returning here skips reading and saving system parameters, so the monitor list is left
        // as it was.
        if (phHAList.size() == 0) {
            // no physical interface: no need to proceed
            return;
        }

        int haNum = 0;
        SystemParamsObj sys = (SystemParamsObj) db.getProp("system-parameters", "");
        Assert.isTrue(sys != null);
        FireClusterObj fco = sys.getFireClusterObj();

        // Names with no eligible interface are dropped, and the survivors keep their order.
        String[] monDevNames = fco.getMonitorIntfDevNames();
        ArrayList<String> selMonDevNames = new ArrayList<String>();
        for (String devName : monDevNames) {
            if (intfNamesMap.get(devName) == null) {
                logger.info("removing monitor interface: " + devName);
            } else {
                selMonDevNames.add(devName);
            }
        }

        // Names and ports are both rebuilt from the same filtered list.
        fco.clearMonitorIntfDevNames();
        for (String devName : selMonDevNames) {
            fco.addMonitorIntfDevName(devName);
        }

        fco.clearMonitorIntfs();
        for (String devName : selMonDevNames) {
            // A name that yields no port (-1) stays in the name list but adds no port, so the two
            // lists can differ in length.
            int port = extractIfNumFromIfDevName(devName, null);
            if (port != -1) {
                fco.addMonitorIntfPort(port);
            }
        }
        // An enabled cluster stays enabled only if some physical interface is both HA and enabled.
        if (fco.getEnabled()) {
            boolean found = false;
            for (InterfaceObj ifObj : phHAList) {
                PhysicalIfObj pIfObj = ifObj.getPhysicalIfObj();
                if (pIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA)
                        && pIfObj.getEnabled()) {
                    // ok, HA interface is enabled as we expect
                    found = true;
                    break;
                }
            }
            if (!found) {
                logger.info("Disable HA because there is no corresponding HA interface.");
                fco.setEnabled(false);
            }
        } else {
            // With HA disabled, any remaining HA interface becomes a disabled optional interface
            // with default DHCP server settings.
            ArrayList<InterfaceObj> lst = new ArrayList<InterfaceObj>();
            for (InterfaceObj ifObj : phHAList) {
                PhysicalIfObj pIfObj = ifObj.getPhysicalIfObj();
                if (pIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                    logger.info("Disable and change type to optional for interface: " + ifObj.getName());
                    pIfObj.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
                    DHCPserverObj dhcp = new DHCPserverObj(); // create default settings
                    pIfObj.setDHCPserverObj(dhcp);
                    if (pIfObj.getEnabled()) {
                        pIfObj.setEnabled(false);
                    }
                    lst.add(ifObj);
                }
            }

            if (lst.size() > 0) {
                // Only converted interfaces are written back. The write comes before the alias
                // rebuild so the rebuild sees the new types.
                db.putPropList(lst.toArray(new InterfaceObj[0]));
            }

            if (lst.size() > 0) {
                logger.info("Rebuilding aliases inside validateHaAgainstInterfaces()");
                ConfigUtils.rebuildBuiltInAliases(db);
            }
        }
        // Reached on every path past the early return. It saves the filtered monitor list and any
        // change to the enabled flag.
        db.putProp(sys);

    }

    /**
     * Checks the cluster management IP against the addresses of the other interfaces.
     * @param ifArr interfaces to check against
     * @param mgmtIpwithmask management IP in slash notation
     * @param excludedDevName device name of the interface to skip
     * @return error message on overlap, otherwise null
     */
    public static String validateClusterMgmtIp(InterfaceObj[] ifArr,
            String mgmtIpwithmask, String excludedDevName) {
        // With no interfaces or no management IP there is nothing to compare.
        if (ifArr == null
                || mgmtIpwithmask == null || mgmtIpwithmask.isEmpty()) {
            return null;
        }

        String err = null;

        try {
            for (InterfaceObj ifobj : ifArr) {
                if (ifobj.getPhysicalIfObj() != null) {
                    PhysicalIfObj ifphobj = ifobj.getPhysicalIfObj();

                    String prop = ifphobj.getIfProp();
                    // A null excludedDevName excludes nothing, because equals(null) is false.
                    if (ifphobj.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    // Physical interfaces must be enabled to be checked; LA and VLAN interfaces
                    // are checked whatever their state. Only trusted, optional, custom and
                    // external types count.
                    if (ifphobj.getEnabled()
                            && (prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL))) {
                        err = validateClusterMgmtIp(prop, mgmtIpwithmask, ifphobj.getExternalIfObj(), ifphobj, ifobj.getName());
                        if (err != null) {
                            return err;
                        }
                    }
                } else if (ifobj.getLAIfObj() != null) {
                    LAIfObj ifphobj = ifobj.getLAIfObj();
                    String prop = ifphobj.getIfProp();

                    if (ifphobj.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    if (prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        err = validateClusterMgmtIp(prop, mgmtIpwithmask, ifphobj.getExternalIfObj(), ifphobj, ifobj.getName());
                        if (err != null) {
                            return err;
                        }
                    }
                } else if (ifobj.getVLANIfObj() != null) {
                    VLANIfObj vlan = ifobj.getVLANIfObj();
                    String prop = vlan.getVifProp();

                    if (vlan.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    if (prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        err = validateClusterMgmtIp(prop, mgmtIpwithmask, vlan.getExternalIfObj(), vlan, ifobj.getName());
                        if (err != null) {
                            return err;
                        }
                    }
                } else if (ifobj.getBridgeIfObj() != null) {
                    BridgeIfObj bridge = ifobj.getBridgeIfObj();
                    String prop = bridge.getIfProp();

                    if (bridge.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    // Bridges are checked whatever their type. They pass no external settings, so
                    // a bridge of external type would fail the precondition above.
                    err = validateClusterMgmtIp(prop, mgmtIpwithmask, null, bridge, ifobj.getName());
                    if (err != null) {
                        return err;
                    }
                } else if (ifobj.getLoopbackObj() != null) {
                    // The loopback check skips a disabled loopback and returns null for it.
                    err = validateClusterMgmtIPwithLoopback(ifobj.getLoopbackObj(), mgmtIpwithmask);
                    if (err != null) {
                        return err;
                    }
                }
            }
        } catch (IpHelperException ex) {
            logger.error("Error checking management IP against other interfaces: ", ex);
        }
        return err;
    }

    /**
     * Checks the cluster management IP against one interface's addresses.
     * @param ifType interface type
     * @param mgmtIpwithmask management IP in slash notation
     * @param externalIfObj external settings of the interface
     * @param ipnetObj the interface whose addresses are checked
     * @param intName interface name used in the message
     * @return error message on overlap, otherwise null
     * @throws com.oblato.util.IpHelperException
     */
    public static String validateClusterMgmtIp(String ifType,
            String mgmtIpwithmask,
            ExternalIfObj externalIfObj,
            INetworkInterface ipnetObj,
            String intName) throws IpHelperException {
        // externalIfObj must be non-null whenever ifType is external. For PPPoE without a static
        // IP, the method returns at once, so primary and secondary addresses are never compared.
        if (ifType.equals(ConfigConst.IF_PROP_EXTERNAL)
                && externalIfObj.getType().equals("PPPoE")) {
            if (!externalIfObj.getPppoeClientObj().getStaticIPEnabled()) {
                return null;
            }
            String extPppoeip = externalIfObj.getPppoeClientObj().getStaticIP();
            // Only the address part of the management IP is compared with the PPPoE static IP, and
            // only on an exact match. With no match, the primary and secondary checks still run.
            int[] ipNMask = IpHelper.splitIp(mgmtIpwithmask);
            if (IpHelper.isValidIp(extPppoeip)
                    && IpHelper.compareAddr(extPppoeip, IpHelper.toString(ipNMask[0])) == 0) {
                return MessageFormat.format(fclusterMgmtIpPrimary, new Object[]{mgmtIpwithmask, intName});
            }
        }

        String ip = ipnetObj.getIP();
        String subnet = ipnetObj.getNetmask();
        // primary
        if (IpHelper.isValidIp(ip) && IpHelper.isValidIp(subnet)
                && !ip.equals("0.0.0.0") && IpHelper.netOverlaps(IpHelper.toSlashIP(ip, subnet), mgmtIpwithmask)) {
            return MessageFormat.format(fclusterMgmtIpPrimary, new Object[]{mgmtIpwithmask, intName});
        }
        // 2ndary
        SecIPObj[] secipobjs = ipnetObj.getSecIPs();
        // Secondary addresses are compared without a validity check; the first overlap is
        // reported.
        if (secipobjs != null) {
            for (SecIPObj sip : secipobjs) {
                String secip = sip.getIPWithSlash();
                if (IpHelper.netOverlaps(secip, mgmtIpwithmask)) {
                    return MessageFormat.format(fclusterMgmtIpSecondary, new Object[]{
                                mgmtIpwithmask, secip, intName
                            });
                }
            }
        }
        return null;
    }

    /**
     * Checks the cluster management IP against the loopback's primary and secondary networks;
     * returns the message on overlap, otherwise null.
     */
    public static String validateClusterMgmtIPwithLoopback(LoopbackObj lbEntry, String clusterMgmtIP) {
        String overlapError = null;
        if (lbEntry == null || !lbEntry.getEnabled()) {
            return null;
        }
        String lbIP = IpHelper.toSlashIP(lbEntry.getIp(), lbEntry.getNetmask());
        // Any failure, including a missing secondary list, is logged and reported as no overlap.
        try {
            if (IpHelper.netOverlaps(clusterMgmtIP, lbIP)) {
                // The fixed name "WG-Loopback" stands in for the interface name in the message.
                overlapError = MessageFormat.format(fclusterMgmtIpOverlapLoopbackMsg, new Object[]{clusterMgmtIP, "WG-Loopback"});
            } else {
                // check secondary IP
                for (SecIPObj sip : lbEntry.getSecIPs()) {
                    if (IpHelper.netOverlaps(sip.getIPWithSlash(), clusterMgmtIP)) {
                        overlapError = MessageFormat.format(fclusterMgmtIpOverlapSecondaryMsg,
                                new Object[]{clusterMgmtIP, sip.getIPWithSlash(), "WG-Loopback"});
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
        return overlapError;
    }

    /**
     * Same scan as the IPv4 check, but only static IPv6 addresses are compared. Physical
     * interfaces are not filtered on their enabled flag, and an overlap reuses the primary-address
     * message.
     */
    public static String validateClusterMgmtIPv6(InterfaceObj[] ifArr,
            String mgmtIPv6, String excludedDevName) {
        if (ifArr == null
                || mgmtIPv6 == null || mgmtIPv6.isEmpty()) {
            return null;
        }

        String err = null;

        try {
            for (InterfaceObj ifobj : ifArr) {
                if (ifobj.getPhysicalIfObj() != null) {
                    PhysicalIfObj ifphobj = ifobj.getPhysicalIfObj();

                    String prop = ifphobj.getIfProp();
                    if (ifphobj.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    // Interfaces with no IPv6 settings have nothing to compare.
                    if (ifphobj.getIPv6If() == null) {
                        continue;
                    }

                    if (prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {

                        ArrayList staticAddr6List = ifphobj.getIPv6If().getStaticAddr6List();
                        if (staticAddr6List != null && staticAddr6List.size() > 0) {
                            for (Object o : staticAddr6List) {
                                StaticAddr6Obj info = (StaticAddr6Obj) o;
                                if (IpHelper.netOverlapsIPv6(info.getIP6Addr(), mgmtIPv6)) {
                                    err = MessageFormat.format(fclusterMgmtIpPrimary, new Object[]{mgmtIPv6, ifobj.getName()});
                                    break;
                                }
                            }
                            if (err != null) {
                                return err;
                            }
                        }
                    }
                } else {
                    // Any interface that is not physical is reached through its virtual network
                    // interface, and one without it is skipped.
                    INetworkInterface vlan = ifobj.getVirtualNetworkInterface();
                    if (vlan == null) {
                        continue;
                    }
                    String prop = vlan.getIfProp();

                    if (vlan.getIfDevName().equals(excludedDevName)) {
                        continue;
                    }

                    if (vlan.getIpv6IfObj() == null) {
                        continue;
                    }

                    if (prop.equals(ConfigConst.IF_PROP_TRUSTED)
                            || prop.equals(ConfigConst.IF_PROP_OPTIONAL)
                            || prop.equals(ConfigConst.IF_PROP_CUSTOM)
                            || prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                        ArrayList staticAddr6List = vlan.getIpv6IfObj().getStaticAddr6List();
                        if (staticAddr6List != null && staticAddr6List.size() > 0) {
                            for (Object o : staticAddr6List) {
                                StaticAddr6Obj info = (StaticAddr6Obj) o;
                                if (IpHelper.netOverlapsIPv6(info.getIP6Addr(), mgmtIPv6)) {
                                    err = MessageFormat.format(fclusterMgmtIpPrimary, new Object[]{mgmtIPv6, ifobj.getName()});
                                    break;
                                }
                            }
                            if (err != null) {
                                return err;
                            }
                        }
                    }
                }
            }
        } catch (IpHelperException ex) {
            logger.error("Error checking management IPv6 against other interfaces: ", ex);
        }
        return err;
    }

    public static void disableHA(IPropertyManager db) {
        Assert.isTrue(db != null);
        logger.info("disableHA() ...");
        // System parameters are saved with the cluster disabled before any interface is touched.
        // The disable is stored even when there are no physical interfaces.
        SystemParamsObj sys = (SystemParamsObj) db.getProp("system-parameters", "");
        Assert.isTrue(sys != null);
        sys.getFireClusterObj().setEnabled(false);
        db.putProp(sys);

        ArrayList<InterfaceObj> phHAList = new ArrayList<InterfaceObj>();
        InterfaceObj[] ifArr = (InterfaceObj[]) db.getPropList("interface");
        for (int i = 0; i < ifArr.length; i++) {
            if (ifArr[i].getPhysicalIfObj() != null) {
                phHAList.add(ifArr[i]);
            }
        }
        if (phHAList.size() == 0) {
            // no physical interface: no need to proceed
            return;
        }

        // Same conversion as in validateHaAgainstInterfaces: HA becomes disabled optional with
        // default DHCP settings.
        ArrayList<InterfaceObj> lst = new ArrayList<InterfaceObj>();
        for (InterfaceObj ifObj : phHAList) {
            PhysicalIfObj pIfObj = ifObj.getPhysicalIfObj();
            if (pIfObj.getIfProp().equals(ConfigConst.IF_PROP_HA)) {
                logger.info("Disable and change type to optional for interface: " + ifObj.getName());
                pIfObj.setIfProp(ConfigConst.IF_PROP_OPTIONAL);
                DHCPserverObj dhcp = new DHCPserverObj(); // create default settings
                pIfObj.setDHCPserverObj(dhcp);
                if (pIfObj.getEnabled()) {
                    pIfObj.setEnabled(false);
                }
                lst.add(ifObj);
            }
        }

        if (lst.size() > 0) {
            db.putPropList(lst.toArray(new InterfaceObj[0]));
        }

        if (lst.size() > 0) {
            logger.info("Rebuilding aliases inside disableHA()");
            ConfigUtils.rebuildBuiltInAliases(db);
        }
    }

    /**
     * enable interface monitoring for "enabled" physical interfaces excluding HA
     * and LA interface types, and for link aggregation interfaces.
     * Make it only if AA cluster mode present.
     */
    public static void enableLinkMonitoringForAACluster(IPropertyManager db) {
        SystemParamsObj sys = (SystemParamsObj) db.getProp("system-parameters", "");
        FireClusterObj fco = sys.getFireClusterObj();
        // Only when getMode() is true is the monitor list rebuilt. This method changes the fetched
        // object but never calls putProp itself.
        if (fco.getMode()) {
            clusterEnableLinkMonitoring(db, fco);
        }
    }

    /**
     * A null cluster object is a no-op. Otherwise the name list is rebuilt from scratch, and ports
     * are then derived from it.
     */
    public static void clusterEnableLinkMonitoring(IPropertyManager db, FireClusterObj fco) {
        if (fco == null) {
            return;
        }

        // reset interfaces
        fco.clearMonitorIntfDevNames();

        InterfaceObj[] ifObjs = (InterfaceObj[]) db.getPropList("interface");
        for (int i = 0; i < ifObjs.length; i++) {
            if (ifObjs[i].getPhysicalIfObj() != null) {
                if (ifObjs[i].getPhysicalIfObj().getEnabled()) {
                    String ifType = ifObjs[i].getPhysicalIfObj().getIfProp();
                    // skip HA interfaces and members of an LA group
                    if (ifType.equals(ConfigConst.IF_PROP_HA)
                            || ifType.equals(ConfigConst.IF_PROP_LA)) {
                        continue;
                    }
                    fco.addMonitorIntfDevName(ifObjs[i].getPhysicalIfObj().getIfDevName());
                }
            } else if (ifObjs[i].getLAIfObj() != null) {
                // monitor the link aggregation interface itself
                fco.addMonitorIntfDevName(ifObjs[i].getLAIfObj().getIfDevName());
            }
        }

        // Names that yield no port (-1) stay in the name list only.
        String[] devNames = fco.getMonitorIntfDevNames();
        fco.clearMonitorIntfs();
        for (String devName : devNames) {
            int port = extractIfNumFromIfDevName(devName, null);
            if (port != -1) {
                fco.addMonitorIntfPort(port);
            }
        }

    }

}
