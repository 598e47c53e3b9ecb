package com.oblato.vpm.ui.config;

import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.LoopbackObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.pppoe.PPPoEListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Display and allow user to modify (system's) interface settings.
 */
public class NetworkPropPane extends AbstractPropPane
    implements DnsWinsPane.DnsWinsHelper
{
    static Logger logger            = Logger.getLogger(NetworkPropPane.class);
    private static String identicalIPAddressMsg            = null;
    private static String defGatewayIsNetworkAddressMsg      = null;
    private static String defGatewayIPExtSubnetMsg         = null;
    private static String errNoVLANDefinedMsg              = null;
    private static String errNoBridgeDefinedMsg            = null;
    private static String errNoLADefinedMsg                = null;
    private static String intWithIPOnSameSubnetMsg         = null;
    private static String isClusterMemberIP                = null;

    // 0 and 1 are the drop-in style modes, 2 is the routed mode
    private int interfaceMode = 2;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;
    private LinkAggrListPane pnlLA;
    private PPPoEListPane pnlPPPoE = null;
    /**
     * Filled by moreThanOneExternalIntf.
     */
    private String multiWanOrderStr = "";

    /**
     * True when no table entry, VLAN or LA has the external property; the flag starts true and is
     * cleared on the first external found. A null VLAN or LA list is skipped.
     */
    private boolean noExternalIntf() {
        boolean gotExternal = true;
        for (int j = 0; j < interfaceTableEntryList.size(); j++) {
             String prop = interfaceTableEntryList.get(j).getProperty();
             if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                 gotExternal = false;
                 break;
             }
        }

        ArrayList<VLANIfObj> vlList = getCurrentVLANList();
        if (vlList != null) {
            for (VLANIfObj vlan : vlList) {
                String prop = vlan.getVifProp();
                if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    gotExternal = false;
                    break;
                }
            }
        }

        ArrayList<LAIfObj> laList = getCurrentLAList();
        if (laList != null) {
            for (LAIfObj la: laList) {
                String prop = la.getIfProp();
                if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                    gotExternal = false;
                    break;
                }
            }
        }

        return gotExternal;
    }

    /**
     * An empty table counts as all disabled.
     */
    private boolean allInterfaceDisabled()
    {
        boolean allDisabled = true;

        for( int j = 0; j < interfaceTableEntryList.size(); j++ )
        {
            if( !interfaceTableEntryList.get(j).getProperty().equals(ConfigConst.IF_PROP_DISABLED) )
            {
                allDisabled = false;
                break;
            }
        }
        return allDisabled;
    }

    /**
     * Counts table rows whose property is anything but disabled; VLANs and LAs are not counted.
     */
    public int numberOfEnabledInterfaces()
    {
        int cnt_ = 0;

        for( int j = 0; j < interfaceTableEntryList.size(); j++ )
        {
            if( !interfaceTableEntryList.get(j).getProperty().equals(ConfigConst.IF_PROP_DISABLED) )
            {
                cnt_++;
            }
        }
        return cnt_;
    }

    /**
     * idx_ is a physical interface index, mapped to a table row first. True only for a found row
     * that is neither disabled nor HA.
     */
    public boolean isInfSptAutoMapping(int idx_)
    {
        boolean sptAutoMapping = false;

        int ref_ = indexOfInterfaceTablePhysicalEntry(interfaceTableEntryList, idx_);
        if( ref_ != -1 )
        {
            InterfaceTableEntry tblEntry_ = interfaceTableEntryList.get(ref_);
            if( tblEntry_ != null )
            {
                String prop = tblEntry_.getProperty();
                if( !prop.equals(ConfigConst.IF_PROP_DISABLED) &&
                    !prop.equals(ConfigConst.IF_PROP_HA) )
                {
                    sptAutoMapping = true;
                }
            }
        }
        return sptAutoMapping;
    }

    /**
     * True when physical, modem, VLAN, LA and secondary PPPoE externals add up to at least two.
     * Also refreshes multiWanOrderStr as a side effect.
     */
    private boolean moreThanOneExternalIntf() {
        int cnt = 0;
        for (int j = 0; j < interfaceTableEntryList.size(); j++) {
             InterfaceTableEntry tblEntry_ = interfaceTableEntryList.get(j);
             if( tblEntry_.getObj().getPhysicalIfObj() != null || tblEntry_.getObj().getModemIfObj() != null )
             {
                 String prop = tblEntry_.getProperty();
                 if (prop.equals(ConfigConst.IF_PROP_EXTERNAL)) {
                     if (cnt != 0) {
                         // Builds the failover order shown to the user as interface numbers joined
                         // by arrows, e.g. external interfaces 0, 2 and 3 give "0→2→3". Only
                         // physical and modem entries appear in it; VLAN, LA and secondary PPPoE
                         // externals are counted but not listed.
                         multiWanOrderStr += "\u2192" + tblEntry_.getObj().getPhysicalWirelessInterfaceObj().getIfNum();
                     } else {
                         // The string is reset only when the first external entry is met, so if no
                         // table entry is external it keeps its value from an earlier call.
                         multiWanOrderStr = "" + tblEntry_.getObj().getPhysicalWirelessInterfaceObj().getIfNum();
                     }
                     cnt++;
                 }
             }
        }

        // Check VIF
        ArrayList<VLANIfObj> vlList = getCurrentVLANList();
        if (vlList != null) {
            for (VLANIfObj vlan : vlList) {
                String prop = vlan.getVifProp();
                if (ConfigConst.IF_PROP_EXTERNAL.equals(prop)) {
                    cnt++;
                }
            }
        }

        // Check LA
        ArrayList<LAIfObj> laList = getCurrentLAList();
        if( laList != null )
        {
            for( LAIfObj la: laList )
            {
                String prop = la.getIfProp();
                if( ConfigConst.IF_PROP_EXTERNAL.equals(prop) )
                {
                    cnt++;
                }
            }
        }

        // Secondary PPPoE interfaces count as external as well
        cnt += pnlPPPoE.getCurrentSecPPPoEIfObjList().length;

        return cnt > 1;
    }

    /**
     * Validates ip, mask and gateway in drop-in mode and shows an error
     * dialog on failure.
     */
    private boolean isValidDropInModeInterface(String ip, String mask, String nextHop)
    {
        return isValidDropInModeInterface(ip, mask, nextHop, true);
    }

    /**
     * Routed mode (2) skips this check, and so does a blank ip, mask or gateway, since there is
     * nothing to compare. Checks run in order and only the first failure is reported;
     * should_show_error false makes this a silent test.
     */
    private boolean isValidDropInModeInterface(String ip, String mask, String nextHop, boolean should_show_error) {
        if(interfaceMode == 2) {
            return true;
        }

        if((ip == null) || (ip.length() == 0) || (mask == null)
               || (mask.length() == 0) || (nextHop == null)
               || (nextHop.length() == 0)) {
            return true;
        }

        // check ip and gateway's subnet
        String msg;
        try {
            // check ip and gateway
            if (ip.equals(nextHop)) {
                if(should_show_error)
                    UtilDialog.error(getTopLevelAncestor(), identicalIPAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            int network = 0;
            int subnet  = 0;

            // check gateway address
            if (IpHelper.isNetwork(IpHelper.toSlashIP(nextHop, mask))) {
                if(should_show_error)
                    UtilDialog.error(getTopLevelAncestor(), defGatewayIsNetworkAddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                return false;
            }

            subnet  = IpHelper.toInt(mask);
            network = IpHelper.getNetwork(IpHelper.toInt(ip), subnet);

            if (IpHelper.getNetwork(IpHelper.toInt(nextHop), subnet) == network) {
                return true;
            }

            if(should_show_error)
                UtilDialog.error(getTopLevelAncestor(), defGatewayIPExtSubnetMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        } catch(IpHelperException e) {
            // A malformed address ends up here and counts as invalid.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            msg = "Caught exception while verifying interface IP address and default gateway.\n" +
                  e.getMessage();
            if(should_show_error)
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        }
        return false;
    }

    private boolean checkExternalIntfGateways() {
        // Only drop-in modes with a static system IP have a gateway to check; routed mode and DHCP
        // pass.
        if ( (( interfaceMode == 1 ) ||
              ( interfaceMode == 0 ))  &&
              (cloneSystParamObj.isTransModeUsingStaticIP()) ) {
            return isValidDropInModeInterface(cloneSystParamObj.getTransModeSystIP(),
                                              cloneSystParamObj.getTransModeSystMask(),
                                              cloneSystParamObj.getSystemGateway());
        }
        return true;
    }


    /**
     * Returns true when the configuration must not be accepted: a VLAN, bridge or LA member with
     * no matching group, two interfaces on one subnet, or a cluster management IP clash. Each case
     * shows its own dialog and stops at the first one. Only routed mode is checked.
     */
    private boolean existIntfIPsOnSameNetwork()
    {
        if( interfaceMode != 2 )
        {
            return false;
        }
        VLANIfObj[] vlans    = this.pnlVLAN.getVLANs();
        BridgeIfObj[] bridges = this.pnlBridge.getBridges();
        LAIfObj[] las = this.pnlLA.getLAs();

        // Obtain a list of enabled interface objects to check
        ArrayList<InterfaceObj> infObjList = new ArrayList<InterfaceObj>();
        for( int i = 0; i < interfaceTableEntryList.size(); i++ )
        {
            InterfaceObj infObj = (interfaceTableEntryList.get(i)).getObj();
            IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
            if( (physIf != null) && physIf.getEnabled() )
            {
                String prop = physIf.getIfProp();
                // external interface has no static ip address assigned when it is in dhcp or
                // ppp mode; therefore exclude those interfaces in checking and otherwise
                // all external interfaces will be at same subnet.
                if( !ConfigConst.IF_PROP_EXTERNAL.equals(prop) ||
                    ("Static".equals(physIf.getExternalIfType())) )
                {
                    // Members of a VLAN, bridge or LA must belong to a defined one of that kind;
                    // an orphan is reported here by device name.
                    if( prop.equals(ConfigConst.IF_PROP_VLAN) )
                    {
                        if( infObj.isMemberOfVLAN(vlans) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoVLANDefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    else
                    if( prop.equals(ConfigConst.IF_PROP_BRIDGE) )
                    {
                        if( infObj.isMemberOfBridge(bridges) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoBridgeDefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    else
                    if( prop.equals(ConfigConst.IF_PROP_LA) )
                    {
                        if( infObj.isMemberOfLA(las) == null )
                        {
                            Object params[] = { physIf.getIfDevName() };
                            String msg = MessageFormat.format(errNoLADefinedMsg, params);
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                    }
                    // Group members are still added but keep network 0 below and are skipped in
                    // the comparison.
                    infObjList.add(infObj);
                }
            }
        }

        int sz_ = infObjList.size();
        if( sz_ <= 1 )
        {
            return false;
        }

        int[] networks_ = new int[sz_];

        // calculate network address
        for( int i = 0; i < sz_;  i++)
        {
            try
            {
                // An entry whose network cannot be worked out keeps 0; the error is only logged.
                networks_[i] = 0;
                InterfaceObj infObj = infObjList.get(i);
                IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
                String prop = physIf.getIfProp();

                String ip = physIf.getIP();
                String nm = physIf.getNetmask();

                if( !prop.equals(ConfigConst.IF_PROP_VLAN) &&
                    !prop.equals(ConfigConst.IF_PROP_BRIDGE) &&
                    !prop.equals(ConfigConst.IF_PROP_LA))
                {
                    // HA interfaces take address and mask from the cluster member settings instead
                    // of the interface, matched by HA1 or HA2 device name. With several members
                    // the last member's values are the ones kept.
                    if ( prop.equals(ConfigConst.IF_PROP_HA) )
                    {
                        physIf.getIfNum();
                        FireClusterObj clusterObj = cloneSystParamObj.getFireClusterObj();
                        FireClusterObj.Member[] members = clusterObj.getMembers();
                        for ( FireClusterObj.Member m : members )
                        {
                            if ( clusterObj.getHA1IfDevName().equals(physIf.getIfDevName()) )
                            {
                                nm = m.getHa1Mask();
                                ip = m.getHa1IP();
                                networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                            } else if ( clusterObj.getHA2IfDevName().equals(physIf.getIfDevName()) )
                            {
                                nm = m.getHa2Mask();
                                ip = m.getHa2IP();
                                networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                            }
                        }
                    }
                    else
                    {
                        networks_[i] = IpHelper.getNetwork(IpHelper.toInt(ip), IpHelper.toInt(nm));
                    }
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }

        for( int i = 0; i < sz_;  i++)
        {
            InterfaceObj infObj = infObjList.get(i);
            IPhysicalWirelessInterface physIf = infObj.getPhysicalWirelessInterfaceObj();
            String prop  = physIf.getIfProp();
            if( physIf.getEnabled() &&
               !prop.equals(ConfigConst.IF_PROP_VLAN) &&
               !prop.equals(ConfigConst.IF_PROP_LA) &&
               !prop.equals(ConfigConst.IF_PROP_BRIDGE))
            {
                int refNet = networks_[i];

                // Each pair is compared once, so the dialog names the lower-indexed interface
                // first.
                for( int j = i + 1; j < sz_; j++)
                {
                    if( refNet == networks_[j] )
                    {
                        InterfaceObj infObj2 = infObjList.get(j);
                        IPhysicalWirelessInterface physIf2 = infObj2.getPhysicalWirelessInterfaceObj();
                        String prop2 = physIf2.getIfProp();

                        if( (physIf2.getEnabled()) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_VLAN))) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_LA))) &&
                            (!(prop2.equals(ConfigConst.IF_PROP_BRIDGE))) )
                        {
                            // Two external interfaces on one subnet are allowed; any other enabled
                            // pair sharing a network is a conflict.
                            if(!(prop.equals(ConfigConst.IF_PROP_EXTERNAL) &&
                                prop2.equals(ConfigConst.IF_PROP_EXTERNAL)))
                            {
                                Object msgArgs[] = { physIf.getIfNum(), physIf2.getIfNum() };
                                String msg = MessageFormat.format(intWithIPOnSameSubnetMsg, msgArgs);
                                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        try
        {
            // Cluster settings are read from the property manager, not from cloneSystParamObj.
            SystemParamsObj sysOps = (SystemParamsObj) propManager.getProp(
                "system-parameters", "");

            FireClusterObj clusterObj = sysOps.getFireClusterObj();
            if (clusterObj != null && clusterObj.getEnabled()) {
                String mgmtIfDevName = clusterObj.getManagementIfDevName();

                for (VLANIfObj v : vlans) {
                    String vifDevName = v.getIfDevName();
                    String prop = v.getIfProp();
                    // The management interface itself is exempt; every other VLAN is checked
                    // against each member's management IP.
                    if (!vifDevName.equals(mgmtIfDevName)) {
                         // Validate Cluster Managment IP against interface properties
                        FireClusterObj.Member[] members
                            = clusterObj.getMembers();

                        for (FireClusterObj.Member m : members) {
                            String msg = ConfigUtils.validateClusterMgmtIp(prop,
                                                   m.getManIP(),
                                                   v.getExternalIfObj(), v,
                                                   v.getName());
                            if (msg != null) {
                                UtilDialog.error(getTopLevelAncestor(), msg,
                                                 ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }

                for (BridgeIfObj br : bridges) {
                    String brifDevName = br.getIfDevName();
                    String prop = br.getIfProp();
                    if (!brifDevName.equals(mgmtIfDevName)) {
                        // Validate Cluster Managment IP against interface properties
                        FireClusterObj.Member[] members = clusterObj.getMembers();
                        for (FireClusterObj.Member m : members) {
                            String msg = ConfigUtils.validateClusterMgmtIp(prop, m.getManIP(), null, br, br.getName());
                            if (msg != null) {
                                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                return true;
                            }
                        }
                    }
                }

                for ( LAIfObj la : las ) {
                    String ladevName = la.getIfDevName();
                    String prop = la.getIfProp();
                    if (!ladevName.equals(mgmtIfDevName)) {
                        // Only LAs with trusted, optional, custom or external property are
                        // checked; VLANs and bridges are checked whatever their property.
                        if (prop.equals(ConfigConst.IF_PROP_TRUSTED) || prop.equals(ConfigConst.IF_PROP_OPTIONAL) ||
                            prop.equals(ConfigConst.IF_PROP_CUSTOM) || (prop.equals(ConfigConst.IF_PROP_EXTERNAL)))
                        {
                            // Validate Cluster Managment IP against interface
                            // properties
                            FireClusterObj.Member[] members = clusterObj.getMembers();
                            for ( FireClusterObj.Member m : members ) {
                                String msg = ConfigUtils.validateClusterMgmtIp(prop, m.getManIP(), la.getExternalIfObj(), la, la.getName());
                                if (msg != null) {
                                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                    return true;
                                }
                            }
                        }
                    }
                }

                InterfaceObj loopback = getCurrentLoopbackIntf();
                // An enabled loopback must not clash with any member's management IP.
                if((loopback != null) && (loopback.getLoopbackObj() != null) && loopback.getLoopbackObj().getEnabled())
                {
                    LoopbackObj loopObj = loopback.getLoopbackObj();
                    FireClusterObj.Member[] members = clusterObj.getMembers();
                    for (FireClusterObj.Member m : members) {
                        String msg = ConfigUtils.validateClusterMgmtIPwithLoopback(loopObj, m.getManIP());
                        if (msg != null) {
                            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return true;
                        }
                      }
                    return false;
                }
            }

            return false;
        } catch (Throwable t) {
            // Any failure in the cluster checks is logged and treated as no conflict.
            logger.error(t.getMessage(), t);
        }

        return false;
    }

    /**
     * Returns a message naming the first cluster member whose management IP equals ipAddress, or
     * null when none does or the cluster is off. ipAddress must not be null.
     */
    private String validateAgainstCluster(String ipAddress, IPropertyManager mgr) {
       String msg = null;

       SystemParamsObj sysOps = (SystemParamsObj)
                                mgr.getProp("system-parameters",
                                "");
       FireClusterObj clusterObj = sysOps.getFireClusterObj();
       if (clusterObj != null && clusterObj.getEnabled()) {
           for (FireClusterObj.Member m : clusterObj.getMemberList()) {
               if (ipAddress.equals(m.getManIP())) {
                   Object params[] =
                   {m.getManIP(), m.getName() };
                   msg = MessageFormat.format(isClusterMemberIP, params);
                   return msg;
               }
           }
       }
       return msg;

    }

    /**
     * Checks each LA, bridge or VLAN address, chosen by prop, against the cluster management IPs
     * and returns the first clash. Any other prop returns null. The chosen list must not be null,
     * unlike in noExternalIntf.
     */
    private String checkForIPConflict(String prop, IPropertyManager mgr) {
       String msg = null;

       if (prop.equals(ConfigConst.IF_PROP_LA)) {
              ArrayList laList = getCurrentLAList();
              for (Iterator iterator = laList.iterator();
                   iterator.hasNext();) {
                  LAIfObj laNode = (LAIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(laNode.getIP(), mgr)) !=
                       null) return msg;

              }

       } else if (prop.equals(ConfigConst.IF_PROP_BRIDGE)) {
              ArrayList brList = getCurrentBridgeList();
              for (Iterator iterator = brList.iterator();
                   iterator.hasNext();) {
                  BridgeIfObj bridgeNode = (BridgeIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(bridgeNode.getIP(), mgr)) !=
                       null) return msg;

              }

       } else if (prop.equals(ConfigConst.IF_PROP_VLAN)) {
              ArrayList vlanList = getCurrentVLANList();
              for (Iterator iterator = vlanList.iterator();
                   iterator.hasNext();) {
                  VLANIfObj vlanNode = (VLANIfObj) iterator.next();
                  if ((msg = validateAgainstCluster(vlanNode.getIP(), mgr)) !=
                       null) return msg;

              }
       }

       return msg;
    }


}
