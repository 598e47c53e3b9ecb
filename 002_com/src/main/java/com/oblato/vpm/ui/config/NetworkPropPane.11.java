package com.oblato.vpm.ui.config;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.DynamicRoutingParamObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.DHCPserverObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.ui.config.bridge.BridgeListPane;
import com.oblato.vpm.ui.config.la.LinkAggrListPane;
import com.oblato.vpm.ui.config.vlan.VLANListPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public class NetworkPropPane extends AbstractPropPane implements DnsWinsPane.DnsWinsHelper
{

    // Multi-WAN sub panel
    MultiWanPanel pnlMultiWANCont;
    private DnsWinsPane m_dnsWinPanel;

    @Override
    public int ok()
    {
        try
        {
            // An open cell editor holds text not yet in the table model, so it is stopped before
            // validateValues runs. If the editor refuses to stop, the commit is abandoned.
            if(tblSysInterface.getEditingRow() > -1 && tblSysInterface.getEditingColumn() > -1)
            {
                if(!tblSysInterface.getColumn(tblSysInterface.getColumnName(tblSysInterface.getEditingColumn())).getCellEditor().stopCellEditing())
                    return 1;
            }
            if(tblInterfaces.getEditingRow() > -1 && tblInterfaces.getEditingColumn() > -1)
            {
                if(!tblInterfaces.getColumn(tblInterfaces.getColumnName(tblInterfaces.getEditingColumn())).getCellEditor().stopCellEditing())
                    return 1;
            }
            if(!validateValues())
                return 1;
            String laMsg = pnlLA.emptyLAs();
            if(laMsg != null)
            {
                Object args[] = {
                    laMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(laIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
                String removeMsg = pnlLA.okToRemoveEmtpyLAs();
                if(removeMsg != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), removeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }
            ArrayList emptyLAList = pnlLA.getEmptyLAList();
            ArrayList vlanList = pnlVLAN.getVLANList();
            ArrayList bridgeList = pnlBridge.getBridgeList();
            // Empty LA interfaces are taken out of the VLAN or bridge lists, according to their
            // own type, before the empty VLAN and bridge checks run. That way a VLAN or bridge
            // emptied by this removal is still reported below.
            for(LAIfObj obj : (ArrayList<LAIfObj>)emptyLAList)
            {
                String ifDevName = obj.getIfDevName();
                if(ifDevName == null || ifDevName.isEmpty())
                    continue;
                String ifProp = obj.getIfProp();
                if(vlanList != null && ConfigConst.IF_PROP_VLAN.equals(ifProp))
                {
                    for(VLANIfObj obj1 : (ArrayList<VLANIfObj>)vlanList)
                        obj1.removeMemberByIfDevName(ifDevName);

                    continue;
                }
                if(bridgeList != null && ConfigConst.IF_PROP_BRIDGE.equals(ifProp))
                {
                    for(BridgeIfObj obj1 : (ArrayList<BridgeIfObj>)bridgeList)
                        obj1.removeMemberByIfDevName(ifDevName);

                }
            }
            String vlanMsg = pnlVLAN.emptyVLANs();
            if(vlanMsg != null)
            {
                Object args[] = {
                    vlanMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(vlanIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
                vlanMsg = pnlVLAN.okToRemoveEmtpyVLANS();
                if(vlanMsg != null)
                {
                    UtilDialog.error(getTopLevelAncestor(), vlanMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }
            // Empty bridges need only the user's consent; no removal check follows as it does for
            // LA and VLAN.
            String bridgeMsg = pnlBridge.emptyBridges();
            if(bridgeMsg != null)
            {
                Object args[] = {
                    bridgeMsg
                };
                if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(bridgeIntHasNoMember, args), ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                    return 1;
            }
            // In mode 1 every cluster member must have an IPv4 management address. IPv6 management
            // addresses are blanked and dynamic routing is turned off, each only after the user
            // confirms. Declining returns before anything is written.
            if(interfaceMode == 1)
            {
                boolean mgmtIpv6Found = false;
                Vector memberList = cloneSystParamObj.getFireClusterObj().getMemberList();
                for(FireClusterObj.Member member : (Vector<FireClusterObj.Member>)memberList)
                {
                    if(member.getManIP() == null || member.getManIP().isEmpty())
                    {
                        Object args[] = {
                            laMsg
                        };
                        UtilDialog.error(getTopLevelAncestor(), fireClusterNeedMgmtIPv4Msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return 1;
                    }
                    mgmtIpv6Found = mgmtIpv6Found || member.getManIP6() != null && !member.getManIP6().isEmpty();
                }

                if(mgmtIpv6Found)
                {
                    Object args[] = {
                        modeSelector.getSelectedItem()
                    };
                    if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireClusterRemoveMgmtIPv6Msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                        return 1;
                    for(FireClusterObj.Member member : (Vector<FireClusterObj.Member>)memberList)
                        member.setManIP6("");

                }
                DynamicRoutingParamObj dynRoutingParam = cloneSystParamObj.getDynRoutingParam();
                if(dynRoutingParam.isEnabled())
                {
                    if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), disableDynamicRoutingMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                        return 1;
                    dynRoutingParam.setEnabled(false);
                }
            }
            // Sub-panel syncs run in this order, and only the link monitor can abort. When it
            // does, the pane, dynamic DNS and multi-WAN values it follows are already synced.
            syncValues();
            refreshDdns();
            pnlDynamicDNSCont.syncValues();
            refreshMutliWan();
            pnlMultiWANCont.syncValues();
            if(!m_linkMonitorPanel.syncValues())
                return 1;
            m_sdWanPanel.syncValues();
            // Multi-WAN settings are committed as edited only in mode 2 and only when load balance
            // or WAN failover has a non-negative feature status. Otherwise they are disabled, then
            // committed.
            boolean bWanLbFeature = true;
            if(propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE) < 0 && propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER) < 0)
                bWanLbFeature = false;
            if(interfaceMode == 2 && bWanLbFeature)
                cacheMultiWanSetting.commit();
            else
                cacheMultiWanSetting.disableThenCommit();
            // Each row is {old, new}, one per interface table entry, and is filled by
            // getIntfOldNewNamesTypes.
            int size = interfaceTableEntryList.size();
            String oldNewNames[][] = new String[size][];
            for(int i = 0; i < oldNewNames.length; i++)
                oldNewNames[i] = new String[2];

            String oldNewTypes[][] = new String[size][];
            for(int i = 0; i < oldNewTypes.length; i++)
                oldNewTypes[i] = new String[2];

            getIntfOldNewNamesTypes(oldNewNames, oldNewTypes);
            ArrayList changedNewNames = new ArrayList();
            ArrayList changedOldNames = new ArrayList();
            // Collects interfaces changing from external to any other type. Null types become ""
            // so the comparisons cannot throw.
            for(int i = 0; i < oldNewTypes.length; i++)
            {
                String oldType = oldNewTypes[i][0];
                String newType = oldNewTypes[i][1];
                if(null == oldType)
                    oldType = "";
                if(null == newType)
                    newType = "";
                if(oldType.equals(ConfigConst.IF_PROP_EXTERNAL) && !newType.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    changedNewNames.add(oldNewNames[i][1]);
                    changedOldNames.add(oldNewNames[i][0]);
                }
            }

            // found becomes true when any service icon or BOVPN tunnel local address matches, by
            // toString, the old name of any interface in the table, not only a changed one.
            // WFSAddrAliasName addresses are skipped. Both scans stop at the first match, and the
            // tunnel scan does nothing if the service icons already matched.
            boolean found = false;
            ServiceIconObj serviceIconObj[] = (ServiceIconObj[])propManager.getPropList("service-icon");
            for(int i = 0; i < serviceIconObj.length && !found; i++)
            {
                LocalRemotePairObj localRemotePairObj[] = serviceIconObj[i].getLocalRemotePairs();
                for(int j = 0; j < localRemotePairObj.length && !found; j++)
                    if(!(localRemotePairObj[j].getLocalAddr() instanceof WFSAddrAliasName))
                    {
                        String nameStr = localRemotePairObj[j].getLocalAddr().toString();
                        int k = 0;
                        while(k < oldNewNames.length && !found) 
                        {
                            if(nameStr.equals(oldNewNames[k][0]))
                                found = true;
                            k++;
                        }
                    }

            }

            BovpnTunnelObj bovpnLocalAddr[] = (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
            for(int i = 0; i < bovpnLocalAddr.length && !found; i++)
            {
                LocalRemotePairObj localRemotePairObj[] = bovpnLocalAddr[i].getLocalRemotePairs();
                for(int j = 0; j < localRemotePairObj.length && !found; j++)
                    if(!(localRemotePairObj[j].getLocalAddr() instanceof WFSAddrAliasName))
                    {
                        String nameStr = localRemotePairObj[j].getLocalAddr().toString();
                        int k = 0;
                        while(k < oldNewNames.length && !found) 
                        {
                            if(nameStr.equals(oldNewNames[k][0]))
                                found = true;
                            k++;
                        }
                    }

            }

            // The warning appears only when an external interface changes type and some local
            // address matched above. Names are comma-joined: two names A and B give "A,B". More
            // than one name appends sText and swaps hasText for haveText.
            if(changedNewNames.size() > 0 && found)
            {
                String newNameStr = (String)changedNewNames.get(0);
                for(int i = 1; i < changedNewNames.size(); i++)
                    newNameStr = newNameStr + "," + (String)changedNewNames.get(i);

                String msg = interfaceMsg;
                String has = hasText;
                if(changedNewNames.size() > 1)
                {
                    msg = msg + sText;
                    has = haveText;
                }
                Object args[] = {
                    msg, newNameStr, has
                };
                if(UtilDialog.confirm_yes_no(this, MessageFormat.format(changedExtToNonExtMsg, args), warnText) != 0)
                    return 1;
            }
            if(interfaceMode == 0 && !cloneSystParamObj.isTransModeUsingStaticIP())
                cloneSystParamObj.clearRouteParams();
            else
            if(interfaceMode == 2 && !noExternalIntf())
            {
                if(interfaceMode == 2 && !noExternalIntf())
                {
                    RouteParamObj routeParamObj[] = cloneSystParamObj.getRouteParams();
                    for(int i = 0; i < routeParamObj.length; i++)
                    {
                        String addrStr = routeParamObj[i].getDestAddr();
                        if(addrStr.equals("0.0.0.0"))
                            cloneSystParamObj.removeRouteParam(routeParamObj[i]);
                    }

                }
            } else
            {
                // Destination and mask are trimmed before comparing, so padded text still counts
                // as the default route. If several routes match, the last one wins.
                RouteParamObj defaultRoute = null;
                RouteParamObj routeParamObj[] = cloneSystParamObj.getRouteParams();
                for(int i = 0; i < routeParamObj.length; i++)
                    if(-1 != routeParamObj[i].getPortType())
                        cloneSystParamObj.removeRouteParam(routeParamObj[i]);
                    else
                    {
                        String destStr = routeParamObj[i].getDestAddr();
                        String maskStr = routeParamObj[i].getMask();
                        if(destStr != null && maskStr != null)
                        {
                            destStr = IpHelper.trimSpaces(destStr);
                            maskStr = IpHelper.trimSpaces(maskStr);
                            if(destStr.equals("0.0.0.0") && maskStr.equals("0.0.0.0"))
                                defaultRoute = routeParamObj[i];
                        }
                    }

                if(!allInterfaceDisabled())
                {
                    if(defaultRoute == null)
                    {
                        // A default route is created only when none exists and at least one
                        // interface is enabled. It gets metric 5 and port type -1, so it survives
                        // the filter above on the next commit.
                        defaultRoute = new RouteParamObj();
                        defaultRoute.setDestAddr("0.0.0.0");
                        defaultRoute.setMask("0.0.0.0");
                        defaultRoute.setPortType(-1);
                        defaultRoute.setMetric(5);
                        cloneSystParamObj.addRouteParam(defaultRoute);
                    }
                    // In mode 2, which reaches here only without an external interface, the
                    // gateway comes from the text field. Other modes use the system gateway.
                    if(interfaceMode != 2)
                        defaultRoute.setGatewayIP(cloneSystParamObj.getSystemGateway());
                    else
                        defaultRoute.setGatewayIP(txtDefaultGateway.getIpStr());
                }
            }
            // Mode 2 clears related hosts, and every other mode clears the static ARP list.
            if(interfaceMode == 2)
                cloneSystParamObj.clearRelatedHosts();
            else
                cloneSystParamObj.clearStaticArpList();
            // With an enabled cluster and at least one LA, LA member devices stop being monitored.
            // The monitor list is then rebuilt as port numbers, and any device name that yields -1
            // is dropped.
            FireClusterObj fireClusterObj = cloneSystParamObj.getFireClusterObj();
            if(fireClusterObj != null && fireClusterObj.getEnabled())
            {
                LAIfObj las[] = pnlLA.getLAs();
                if(las.length > 0)
                {
                    for(LAIfObj lo : las)
                    {
                        for(String laMember : lo.getMembers())
                        {
                            if(fireClusterObj.isMonitorIntfDevName(laMember))
                                fireClusterObj.delMonitorIntfDevNames(laMember);
                        }

                    }

                    String monitorIntfDevNames[] = fireClusterObj.getMonitorIntfDevNames();
                    fireClusterObj.clearMonitorIntfs();
                    for(String item : monitorIntfDevNames)
                    {
                        int ifNum = ConfigUtils.extractIfNumFromIfDevName(item, null);
                        if(ifNum != -1)
                            fireClusterObj.addMonitorIntfPort(ifNum);
                    }

                    cloneSystParamObj.setFireClusterObj(fireClusterObj);
                }
            }
            // System parameters are written before any interface is touched, so a failure here
            // leaves the interfaces unchanged.
            if(propManager.putProp(cloneSystParamObj) != 0)
            {
                UtilDialog.error(getTopLevelAncestor(), failToUpdateDBForSysParamsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            // Original interface objects are deleted before the edited ones are put back. The
            // interface group is rebuilt from the original name to the table entry's name first.
            // An original with no table row of the same device name is neither rebuilt nor
            // deleted.
            for(InterfaceObj interfaceObj : origInterfaceObjs)
            {
                if(null == interfaceObj)
                    continue;
                IPhysicalWirelessInterface interfaceOldNw = interfaceObj.getPhysicalWirelessInterfaceObj();
                int index = indexOfInterfaceTableEntry(interfaceTableEntryList, interfaceOldNw.getIfDevName());
                if(index == -1)
                    continue;
                InterfaceObj origIntf = interfaceTableEntryList.get(index).getObj();
                if(origIntf != null)
                    ConfigUtils.rebuildInterfaceGroup(propManager, interfaceObj.getName(), origIntf.getName());
                if(0 != propManager.delProp(interfaceObj))
                {
                    Object args[] = {
                        interfaceObj.getPhysicalWirelessInterfaceObj().getIfNum()
                    };
                    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(failToUpdateDBForIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }

            // Before each interface is written, external interfaces whose external type is not
            // "Static" lose their gateway and IP. Outside mode 2, trusted, optional and custom
            // interfaces with a Local or Relay DHCP server get DHCP set to "Disable". The one
            // exception is mode 1 when the interface has secondary physical IPs. In this branch
            // ifProp is overwritten with the DHCP server type, but that only happens when the mode
            // is not 2, so the type checks below never see it.
            for(int i = 0; i < interfaceTableEntryList.size(); i++)
            {
                InterfaceObj interfaceObj = interfaceTableEntryList.get(i).getObj();
                IPhysicalWirelessInterface physicalWirelessInterfaceObj = interfaceObj.getPhysicalWirelessInterfaceObj();
                String ifProp = physicalWirelessInterfaceObj.getIfProp();
                if(ifProp.equals(ConfigConst.IF_PROP_EXTERNAL))
                {
                    if(!"Static".equals(physicalWirelessInterfaceObj.getExternalIfType()))
                    {
                        physicalWirelessInterfaceObj.setGateway("");
                        physicalWirelessInterfaceObj.setIP("");
                    }
                } else
                if(interfaceMode != 2 && (ifProp.equals(ConfigConst.IF_PROP_TRUSTED) || ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) || ifProp.equals(ConfigConst.IF_PROP_CUSTOM)))
                {
                    DHCPserverObj dhcpServerSys = physicalWirelessInterfaceObj.getDHCPserverObj();
                    ifProp = dhcpServerSys.getServerType();
                    if(ifProp.equals("Local") || ifProp.equals("Relay"))
                    {
                        SecIPObj secPhysicalIPs[] = interfaceMode == 1 ? interfaceObj.getSecPhysicalIPs() : null;
                        if(secPhysicalIPs == null || secPhysicalIPs.length == 0)
                            dhcpServerSys.setServerType("Disable");
                    }
                }
                // IPv6 survives only in mode 2 on enabled external, trusted, optional or custom
                // interfaces. Their node type becomes IP4_6 when an IPv6 object exists, else
                // IP4_ONLY. All other interfaces get both values cleared to null.
                if(interfaceMode != 2)
                {
                    physicalWirelessInterfaceObj.setIpNodeType(null);
                    physicalWirelessInterfaceObj.setIpv6IfObj(null);
                } else
                if(!physicalWirelessInterfaceObj.getEnabled() || !ifProp.equals(ConfigConst.IF_PROP_EXTERNAL) && !ifProp.equals(ConfigConst.IF_PROP_TRUSTED) && !ifProp.equals(ConfigConst.IF_PROP_OPTIONAL) && !ifProp.equals(ConfigConst.IF_PROP_CUSTOM))
                {
                    physicalWirelessInterfaceObj.setIpNodeType(null);
                    physicalWirelessInterfaceObj.setIpv6IfObj(null);
                } else
                if(physicalWirelessInterfaceObj.getIpv6IfObj() != null)
                    physicalWirelessInterfaceObj.setIpNodeType("IP4_6");
                else
                    physicalWirelessInterfaceObj.setIpNodeType("IP4_ONLY");
                if(propManager.putProp(interfaceObj) != 0)
                {
                    Object args[] = {
                        interfaceObj.getName()
                    };
                    UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(failToUpdateDBForIntMsg, args), ConfigConst.GENERIC_DIALOG_TITLE);
                    return 1;
                }
            }

            // Hidden interfaces are written back without a result check, so a failure here does
            // not stop the commit.
            for(InterfaceObj interfaceObj : notVisibleInterfaceList)
                propManager.putProp(interfaceObj);

            if(interfaceMode != 2)
                pnlDynamicDNSCont.disableDynamicDnsServices();
            else
                pnlDynamicDNSCont.commitDynamicDnsServices();
            // VLAN, bridge and LA interfaces are written only after the physical interfaces they
            // refer to.
            VLANIfObj vlans[] = pnlVLAN.getVLANs();
            ConfigUtils.setVLANInterfaces(propManager, vlans);
            BridgeIfObj bridges[] = pnlBridge.getBridges();
            ConfigUtils.setBridgeInterfaces(propManager, bridges);
            LAIfObj las[] = pnlLA.getLAs();
            ConfigUtils.setLAInterfaces(propManager, las);
            requiredChangesFromInterfaceChanges(vlans, bridges, las);
            // SSL-VPN is switched off in bridge mode. The disabled object is stored before its
            // cleanup runs.
            SslVpnObj sslVpnObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
            if(sslVpnObj != null && sslVpnObj.isEnabled() && ConfigUtils.isBridgeMode(propManager))
            {
                sslVpnObj.setEnabled(false);
                propManager.putProp(sslVpnObj);
                ConfigUtils.sslVpnDisabledCleanup(propManager, sslVpnObj);
            }
            // These corrections run after every interface write so they see the final interface
            // set. The policies they correct are reported below.
            ConfigUtils.rebuildBuiltInAliases(propManager);
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.validateIntfsAgainstModel(propManager, systemModel);
            ConfigUtils.validateHaAgainstInterfaces(propManager);
            ConfigUtils.checkAndCorrectWirelessIntfs(propManager);
            ConfigUtils.resetIntraInspection(propManager, cloneIntraInspectIfObjs);
            ArrayList correctedPolicies = ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);
            ConfigUtils.checkAndCorrectStaticArpEntries(propManager);
            ConfigUtils.validateMultiWan(propManager);
            ((VPMPropertyManager)propManager).updateFireboxIps();
            updateTrafficType(propManager);
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
            ArrayList changedPolicyNames = new ArrayList();
            boolean isDnsForwardEnabled = false;
            // Policies left with an empty From or To list are collected for the change report.
            for(PolicyObjUI policy : PolicyObjUI.getAllFirewallPolicies(propManager))
            {
                if(policy.getPolicyObj().getFromAliases().size() == 0 || policy.getPolicyObj().getToAliases().size() == 0)
                    changedPolicyNames.add(policy.getPolicyObj().getName());
            }

            m_dnsWinPanel.syncValues();
            CommonUtils.postChangedPoliciesInfo(correctedPolicies, changedPolicyNames, getTopLevelAncestor());
            postWarningRemoteUsersInterfaces();
            // The OblaTo DNS policy is created only if system DNS forwarding is on and at
            // least one licensed non-HA interface forwards DNS. Otherwise it is deleted.
            for(InterfaceObj interfaceObj : (ArrayList<InterfaceObj>)ConfigUtils.getLicensedNonHAInterfaces(propManager))
            {
                if(interfaceObj.isDnsForwardEnabled())
                {
                    isDnsForwardEnabled = true;
                    break;
                }
            }

            if(cloneSystParamObj.getDnsForwarding().isDnsEnabled() && isDnsForwardEnabled)
                propManager.notifyUIEvent(this, "policy.wg.dns.create", null);
            else
                propManager.notifyUIEvent(this, "policy.wg.dns.delete", null);
            // Policies are reloaded a second time so the DNS policy change above is shown.
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
        return 0;
    }

    static Logger logger = Logger.getLogger(NetworkPropPane.class);
    private static String vlanIntHasNoMember;
    private static String bridgeIntHasNoMember;
    private static String laIntHasNoMember;
    private static String interfaceMsg;
    private static String hasText;
    private static String sText;
    private static String haveText;
    private static String changedExtToNonExtMsg;
    private static String warnText;
    private static String failToUpdateDBForSysParamsMsg;
    private static String failToUpdateDBForIntMsg;
    private static String fireClusterRemoveMgmtIPv6Msg;
    private static String fireClusterNeedMgmtIPv4Msg;
    private static String disableDynamicRoutingMsg;
    private String systemModel = "X550e";
    private int interfaceMode = 2;
    private IPropertyManager propManager;
    private SystemParamsObj cloneSystParamObj;
    private ArrayList<InterfaceObj> origInterfaceObjs;
    private ArrayList<InterfaceObj> cloneIntraInspectIfObjs;
    private MultiWanSettingUI cacheMultiWanSetting;
    private final IPTextField txtDefaultGateway = new IPTextField();
    private final InterfaceTable tblSysInterface = new InterfaceTable(true);
    private final InterfaceTable tblInterfaces = new InterfaceTable(false);
    private ArrayList<InterfaceTableEntry> interfaceTableEntryList;
    private ArrayList<InterfaceObj> notVisibleInterfaceList = new ArrayList<>();
    private final JComboBox modeSelector = new JComboBox(modeSelectorModel4);
    private VLANListPane pnlVLAN;
    private BridgeListPane pnlBridge;
    private LinkAggrListPane pnlLA;
    DynamicDnsTabPanel pnlDynamicDNSCont = new DynamicDnsTabPanel();
    private LinkMonitorPanel m_linkMonitorPanel;
    private SdWanPanel m_sdWanPanel;

}
