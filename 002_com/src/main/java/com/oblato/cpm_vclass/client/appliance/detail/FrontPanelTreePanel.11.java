package com.oblato.cpm_vclass.client.appliance.detail;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.snmp.SnmpUtils;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This panel shows the appliance front-panel status as a tree. Its renderer turns each node's
 * numeric type code into the label text and icon for that row.
 */
class FrontPanelTreePanel extends JPanel
{
    /**
     * The renderer reads the appliance and interface type strings from this field. Several cases
     * cast getAppliance() to VclassAppliance, so it must be set before any row is painted.
     */
    private FrontPanel frontPanel;
    /**
     * All icons are loaded once, when the class is initialised. VclassClientPlugin.getInstance()
     * must therefore already work by the time the class is first used.
     */
    private static final ImageIcon fbRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/FBRoot.gif"));
    private static final ImageIcon clusterFbRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/ClusterFBRoot.gif"));
    private static final ImageIcon haRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/HaRoot.gif"));
    private static final ImageIcon infRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/InfRoot.gif"));
    private static final ImageIcon dropInRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/DropInRoot.gif"));
    private static final ImageIcon secondaryNetRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/SecondaryNetsRoot.gif"));
    private static final ImageIcon vlanMemberRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/VlanMemberRoot.gif"));
    private static final ImageIcon certRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/CertRoot.gif"));
    private static final ImageIcon tunnelRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/TunnelRoot.gif"));
    private static final ImageIcon muvpnRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/MuvpnRoot.gif"));
    /**
     * The SSL VPN and L2TP roots reuse the MuvpnRoot image, so replacing that file changes all
     * three root icons.
     */
    private static final ImageIcon sslvpnRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/MuvpnRoot.gif"));
    private static final ImageIcon pptpRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/PptpRoot.gif"));
    private static final ImageIcon l2tpRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/MuvpnRoot.gif"));
    private static final ImageIcon certIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Certificate.gif"));
    private static final ImageIcon peerIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Peer.gif"));
    private static final ImageIcon peerDisabledIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/PeerDisabled.gif"));
    private static final ImageIcon peerErrorIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/PeerError.gif"));
    private static final ImageIcon sendIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Send.gif"));
    private static final ImageIcon sendInactiveIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/SendInactive.gif"));
    private static final ImageIcon receiveIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Receive.gif"));
    private static final ImageIcon receiveInactiveIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/ReceiveInactive.gif"));
    private static final ImageIcon dotIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Dot.gif"));
    private static final ImageIcon warningRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/WarningRoot.gif"));
    private static final ImageIcon warningRootIcon2 = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/WarningRoot2.gif"));
    private static final ImageIcon warningIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/Warning.gif"));
    private static final ImageIcon securityRootIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/SecurityRoot.gif"));
    private static final ImageIcon licInfoIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/LicInfo.png"));
    private static final ImageIcon licWarnIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/LicWarn.png"));
    private static final ImageIcon licExpiredIcon = new ImageIcon(VclassClientPlugin.getInstance()
            .getImage("FrontPanel/LicExpired.png"));

    /**
     * The renderer picks label text, icon and, for inactive VPN rows, a grey foreground from each
     * StatusTreeNode's type code. The class of the user object is fixed per code, and a mismatch
     * throws ClassCastException.
     */
    class StatusTreeCellRenderer extends DefaultTreeCellRenderer {
        /**
         * JTree calls this for every visible row on each repaint.
         */
        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {
            // Every node in the tree must be a StatusTreeNode; any other value fails this cast.
            StatusTreeNode node = (StatusTreeNode)value;
            // The superclass call returns this same renderer for every row. On each call it resets
            // the text, the default leaf or folder icon, and the foreground for the selection
            // state. So a grey foreground set for one inactive tunnel row never carries into the
            // next row. It also means any case that sets no icon shows the default tree icon.
            JLabel renderer = (JLabel)
                super.getTreeCellRendererComponent(tree, value, sel,
                                                   expanded, leaf, row,
                                                   hasFocus);
            // This is the baseline text for every row. Cases that only choose an icon keep it: the
            // root folders, warnings, LTE details and 20001. So do rows whose feature check fails,
            // as in cases 420, 505, 506, 605 and 1305.
            renderer.setText(node.toString());
            switch (node.type) {
                case 1:
                    if (node.getUserObject() != null && node.getUserObject() instanceof FrontPanel.BasicInfo){
                        Object obj = node.getUserObject();
                        // A null clusterName selects the standalone root icon. Any non-null name,
                        // even an empty one, selects the cluster root icon.
                        renderer.setIcon(((FrontPanel.BasicInfo)obj).clusterName == null ? fbRootIcon: clusterFbRootIcon);
                    } else {
                        // Any other user object, including null, falls back to the standalone root
                        // icon.
                        renderer.setIcon(fbRootIcon);
                    }//end of if
                    break;
                case 2:
                    renderer.setIcon(warningRootIcon);
                    break;
                case 3: {
                    FrontPanel.HaInfo haInfo =
                        (FrontPanel.HaInfo)node.getUserObject();
                    // A disabled HA setup shows the disabled label; isPrimary is read only when HA
                    // is enabled.
                    if (haInfo.isEnabled) {
                        if (haInfo.isPrimary) {
                            renderer.setText
                                (Resource.getString("FrontPanelTreePanel.haPrimary"));
                        } else {
                            renderer.setText
                                (Resource.getString("FrontPanelTreePanel.haSecondary"));
                        }
                    } else {
                        renderer.setText
                            (Resource.getString("FrontPanelTreePanel.haDisabled"));
                    }
                    renderer.setIcon(haRootIcon);
                    break;
                }
                case 4: {
                    Object obj = node.getUserObject();
                    String mode = "";
                    // Without an Integer user object the label carries no mode suffix. The Integer
                    // must be a valid index into SYSTEM_MODE_STR.
                    if (obj!=null && obj instanceof Integer) {
                        mode = " ("+SYSTEM_MODE_STR[((Integer)obj).intValue()] + ")";
                    }//end of if
                    // This setText acts on the renderer itself, the same label the superclass
                    // returned.
                    setText(Resource.getString ("FrontPanelTreePanel.interfaces")+mode);

                    renderer.setIcon(infRootIcon);
                    break;
                }
                case 5:
                    renderer.setIcon(certRootIcon);
                    break;
                case 6:
                    renderer.setIcon(tunnelRootIcon);
                    break;
                case 7:
                    renderer.setIcon(muvpnRootIcon);
                    break;
                case 8:
                    renderer.setIcon(sslvpnRootIcon);
                    break;
                case 9:
                    renderer.setIcon(pptpRootIcon);
                    break;
                case 10:
                    renderer.setIcon(l2tpRootIcon);
                    break;
                case 11:
                   renderer.setIcon(securityRootIcon);
                   break;
                case 12: {
                   FrontPanel.ClusterInfo clusterInfo =
                       (FrontPanel.ClusterInfo)node.getUserObject();
                   // mode must be a valid index into CLUSTER_MODE_STR. The disabled text is a
                   // literal, not a resource string.
                   if (clusterInfo.enabled)
                      renderer.setText
                          (Resource.getString("FrontPanelTreePanel.cluster") + " (" +
                           CLUSTER_MODE_STR[clusterInfo.mode]+")");
                   else
                      renderer.setText("Cluster Disabled");
                   renderer.setIcon(haRootIcon);
                   break;
                }
                // ===================================================================================
                // Management SSLVPN Server
                case 13: {
                    FrontPanel.MgmtSslVpnServerInfo mgmtSslVpnServerInfo =
                            (FrontPanel.MgmtSslVpnServerInfo) node.getUserObject();
                    String activeTunnelsStr = "";
                    List<FrontPanel.MgmtSslVpnTunnelInfo> activeTunnelInfoList = new ArrayList<>();
                    // Only active tunnels are counted; tunnelInfoList must be non-null.
                    for (FrontPanel.MgmtSslVpnTunnelInfo tunnel : mgmtSslVpnServerInfo.tunnelInfoList) {
                        if (tunnel.active)
                            activeTunnelInfoList.add(tunnel);
                    }//end of for

                    // With no active tunnel there is no suffix. Three tunnels with two active give
                    // ":  - 2" followed by the plural resource. Exactly one active tunnel uses the
                    // singular resource.
                    if (activeTunnelInfoList.size() > 0) {
                        activeTunnelsStr = ":  - " + activeTunnelInfoList.size();
                        if (activeTunnelInfoList.size() == 1)
                            activeTunnelsStr += " " + Resource.getString("FrontPanelTreePanel.activeTunnel");
                        else
                            activeTunnelsStr += " " + Resource.getString("FrontPanelTreePanel.activeTunnels");
                    }
                    renderer.setText(Resource.getString("FrontPanelTreePanel.sslMgmtVpnServer") + activeTunnelsStr);
                    renderer.setIcon(tunnelRootIcon);
                }
                break;
                // ===================================================================================
                // Management SSL VPN Client
                case 14: {
                    renderer.setText(Resource.getString("FrontPanelTreePanel.sslMgmtVpnClient"));
                    renderer.setIcon(tunnelRootIcon);
                }
                break;
                // ===================================================================================
                case 15:
                    renderer.setIcon(muvpnRootIcon);
                    break;

               case 27:
                  renderer.setText(Resource.getString ("FrontPanelTreePanel.secondaryNets"));
                  renderer.setIcon(secondaryNetRootIcon);
                  break;
                case 28:
                    renderer.setIcon(dotIcon);
                    break;
                case 101: {
                    FrontPanel.HaInfo haInfo =
                        (FrontPanel.HaInfo)node.getUserObject();
                    // Both fields must be non-null. The status is lowercased, and the reason
                    // appears in brackets only when non-empty. A status of "UP" with reason
                    // "timeout" gives "Peer status is up [timeout]".
                    renderer.setText("Peer status is "+haInfo.peerConStatus.toLowerCase()+
                                     (haInfo.peerFailReason.length() > 0 ?
                                      " ["+haInfo.peerFailReason+"]" : ""));
                    break;
                }
                case 102: {
                    FrontPanel.HaInfo haInfo =
                        (FrontPanel.HaInfo)node.getUserObject();
                    // a timestamp of 1000 ms marks an unknown configuration time
                    if(haInfo.primaryDbTs.getTime() == 1000L)
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.haPrimaryConfig")+": "+
                                         Resource.getString ("FrontPanelTreePanel.unknown"));
                    }//end of if
                    else
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.haPrimaryConfig")+": "+
                                     dateFormat.format(haInfo.primaryDbTs));
                    }//end of else
                    break;
                }
                case 103: {
                    FrontPanel.HaInfo haInfo =
                        (FrontPanel.HaInfo)node.getUserObject();
                    // The secondary timestamp uses the same 1000 ms marker for an unknown
                    // configuration time.
                    if(haInfo.secondaryDbTs.getTime() == 1000L)
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.haSecConfig")+": "+
                                          Resource.getString ("FrontPanelTreePanel.unknown"));
                    }//end of if
                    else
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.haSecConfig")+": "+
                                         dateFormat.format(haInfo.secondaryDbTs));
                    }//end of else
                    break;
                }
                case 104: {
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.defaultGw")+": "+
                                     node.getUserObject().toString());
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Interface Label (interfaceLbl = eth#)
                // ===================================================================================
                case 201: {
                    // Wireless ids carry an offset. Subtracting WIRELESS_ID_OFFSET gives the radio
                    // number, so id WIRELESS_ID_OFFSET + 1 shows as ath1 or uap1, followed by ": "
                    // and the name.
                    FrontPanel.InterfaceInfo ifInfo =
                            (FrontPanel.InterfaceInfo) node.getUserObject();
                    String name;
                    if (ifInfo instanceof FrontPanel.WirelessInterfaceInfo)
                    {
                        // Only the prefix depends on the chipset; the number is computed the same
                        // way for both.
                        if (((VclassAppliance) frontPanel.getAppliance()).isWifiNXPChipset()) {
                            name = "uap"+(ifInfo.id -
                                    FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET) +
                                    ": "+ifInfo.name;
                        }
                        else {
                            name = "ath" + (ifInfo.id -
                                    FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET) +
                                    ": " + ifInfo.name;
                        }
                    }
                    else
                    {
                        if(ifInfo.isModem) {
                            // Modem labels subtract 99 from the id, so id 100 shows as modem1 and
                            // id 101 as modem2.
                            name = "modem" + (ifInfo.id - 99) +
                                    ": " + ifInfo.name;
                        }//end of if
                        else
                        {
                            // All other interfaces take their label from the appliance by id.
                            name = ((VclassAppliance)frontPanel.getAppliance()).
                                      getInterfaceLbl(ifInfo.id) +
                                   ": " + ifInfo.name;
                        }//end of else
                    }

                    String assignType = "";
                    String wanStatus = "";
                    // Only LINK_UP and LINK_DOWN add a WAN status suffix. Any other value leaves
                    // the interface type alone inside the brackets.
                    if(ifInfo.wanStatus == FrontPanel.InterfaceInfo.LINK_UP)
                       wanStatus = ":"+Resource.getString ("FrontPanelTreePanel.available");
                    else if(ifInfo.wanStatus == FrontPanel.InterfaceInfo.LINK_DOWN)
                       wanStatus=":"+Resource.getString ("FrontPanelTreePanel.failed");
                    // The assignment suffix appears only for external interfaces. assignType must
                    // be a valid index into INTERFACE_ASSIGN_TYPE_STR.
                    if(ifInfo.type == FrontPanel.InterfaceInfo.TYPE_EXTERNAL){
                       assignType = " (" + INTERFACE_ASSIGN_TYPE_STR[ifInfo.assignType] + ")";
                    }

                    // Licensed and enabled is the only state that shows full details. Unlicensed
                    // is tested next, so an unlicensed interface reads unavailable whether it is
                    // enabled or not.
                    if (ifInfo.licensed && ifInfo.enabled) {
                        String ipStr = "";
                        if(!assignType.isEmpty() || !ifInfo.ip.isEmpty())
                        {
                            ipStr = ifInfo.mode != 0 && ifInfo.type != FrontPanel.InterfaceInfo.TYPE_HA ? ""
                                    : " - " + ifInfo.ip + assignType;
                        }


                        renderer.setText(name + " [" + FrontPanelTreePanel.this.frontPanel.getInfTypeStr(ifInfo.type)+
                                         wanStatus+ "]" + ipStr);
                        // Icon precedence is faulty, then down, then the iconState entry in
                        // interfaceIcons, which must be in range.
                        if(ifInfo.status==FrontPanel.InterfaceInfo.LINK_FAULTY)
                            renderer.setIcon(interfaceFaultyIconEnabled);
                        else if(ifInfo.status==FrontPanel.InterfaceInfo.LINK_DOWN)
                            renderer.setIcon(interfaceDownIcon);
                        else
                            renderer.setIcon(interfaceIcons[ifInfo.iconState]);
                    } else if (!ifInfo.licensed) {
                        renderer.setText(name + " [" +
                                         Resource.getString
                                         ("FrontPanelTreePanel.unavailable")
                                         + "]");
                        renderer.setIcon(interfaceDisabledIcon);
                    } //end of if
                    else {
                        //interface disabled; show it as faulty if the link state is faulty
                        if (ifInfo.status==FrontPanel.InterfaceInfo.LINK_FAULTY) {
                            renderer.setText(name + " [" +
                                             Resource.getString
                                             ("FrontPanelTreePanel.faulty")
                                             + "]");
                            renderer.setIcon(interfaceFaultyIcon);
                        } //end of if
                        else {
                            renderer.setText(name + " [" +
                                             Resource.getString
                                             ("FrontPanelTreePanel.disabled")
                                             + "]");
                            renderer.setIcon(interfaceDisabledIcon);
                        } //end of else
                    } //end of else
                    break;
                }
                // ===================================================================================
                // Interface Subnet Mask
                // ===================================================================================
                case 202: {
                    FrontPanel.InterfaceInfo ifInfo =
                        (FrontPanel.InterfaceInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.netmask")
                                     + ": " + ifInfo.netmask);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Interface Gateway
                // ===================================================================================
                case 203: {
                    FrontPanel.InterfaceInfo ifInfo =
                        (FrontPanel.InterfaceInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.gateway")
                                     + ": " + ifInfo.gateway);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Interface MAC
                // ===================================================================================
                case 204: {
                    FrontPanel.InterfaceInfo ifInfo =
                            (FrontPanel.InterfaceInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.mac")
                                     + ": " + ifInfo.macAddr);
                    renderer.setIcon(dotIcon);

                    break;
                }
                // ===================================================================================
                // Interface Sent Bytes
                // ===================================================================================
                case 205: {
                    FrontPanel.InterfaceInfo ifInfo =
                        (FrontPanel.InterfaceInfo)node.getUserObject();
                    // Both byte and packet counts go through ApplianceDetailFrame.getLongFormat.
                    // The same layout repeats for the other sent and received rows that show
                    // packets.
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(ifInfo.sentBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(ifInfo.sentPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(sendIcon);
                    break;
                }
                // ===================================================================================
                // Interface Received Bytes
                // ===================================================================================
                case 206: {
                    FrontPanel.InterfaceInfo ifInfo =
                        (FrontPanel.InterfaceInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(ifInfo.recvBytes)+ " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(ifInfo.recvPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(receiveIcon);
                    break;
                }
                // ===================================================================================
                // Interface IPv6 Address Label
                // ===================================================================================
                case 207: {
                    renderer.setText(Resource.getString("FrontPanelTreePanel.ipv6"));
                    renderer.setIcon(dotIcon);
                    break;
                   }
                // ===================================================================================
                // Interface IPv6 Address Assignment
                // ===================================================================================
                case 208: {
                    FrontPanel.InterfaceInfo ifInfo =
                            (FrontPanel.InterfaceInfo)node.getUserObject();
                    // The IPv6 assignment type is printed as stored, without a resource lookup.
                    // Case 574 does the same for VLANs.
                    renderer.setText(Resource.getString("FrontPanelTreePanel.assignment")+": "+ ifInfo.ipv6AssignType);
                    renderer.setIcon(dotIcon);
                   }
                   break;
                // ===================================================================================
                // Interface IPv6 Addresses
                // ===================================================================================
                case 209: {
                    FrontPanel.InterfaceInfo.IPv6Address ipv6Addr =
                            (FrontPanel.InterfaceInfo.IPv6Address) node.getUserObject();
                    // The address is followed by its scope in parentheses. Case 584 uses the same
                    // layout for VLAN addresses.
                    renderer.setText(ipv6Addr.ipAddr + " (" + ipv6Addr.scope + ")");
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Interface IPv6 Prefix
                // ===================================================================================
                case 210: {
                    FrontPanel.InterfaceInfo ifInfo =
                            (FrontPanel.InterfaceInfo)node.getUserObject();
                    // ipv6Prefix must be non-null. An empty prefix shows the FrontPanel.none
                    // resource instead of a blank.
                    renderer.setText(
                            Resource.getString(
                                "FrontPanelTreePanel.ipv6Prefix") + ": " +
                            ( ifInfo.ipv6Prefix.length() == 0 ?
                              Resource.getString("FrontPanel.none") :
                              ifInfo.ipv6Prefix));
                    renderer.setIcon(dotIcon);
                    break;
                   }

                // ===================================================================================
                // Vlan/bridge/link aggregate interface label
                // ===================================================================================
                case 221: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo) node.getUserObject();
                    String assignType = "";
                    String wanStatus="";
                    // The WAN status is compared against InterfaceInfo's link constants. The
                    // external test below uses VlanBridgeLaInfo's own TYPE_EXTERNAL.
                    if(vlanInfo.wanStatus == FrontPanel.InterfaceInfo.LINK_UP)
                        wanStatus=":"+Resource.getString ("FrontPanelTreePanel.available");
                    else if(vlanInfo.wanStatus == FrontPanel.InterfaceInfo.LINK_DOWN)
                        wanStatus=":"+Resource.getString ("FrontPanelTreePanel.failed");
                    if(vlanInfo.type == FrontPanel.VlanBridgeLaInfo.TYPE_EXTERNAL){
                       assignType = " (" + INTERFACE_ASSIGN_TYPE_STR[vlanInfo.assignType] + ")";
                    }
                    // Unlike physical interfaces, the " - " and address are always shown, even
                    // when ip is empty. The assignment suffix follows the address directly.
                    renderer.setText(vlanInfo.ifName + ": " + vlanInfo.name +
                                     " [" + FrontPanelTreePanel.this.frontPanel.getInfTypeStr(vlanInfo.type) + wanStatus + "]" + " - " + vlanInfo.ip+assignType);
                    // iconState must be a valid index into vlanIcons.
                    renderer.setIcon(vlanIcons[vlanInfo.iconState]);
                    break;
                }
                // ===================================================================================
                // Vlan/bridge/link aggregate interface Mask
                // ===================================================================================
                case 222: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(Resource.getString("FrontPanelTreePanel.netmask")+": "+vlanInfo.netmask);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Vlan/bridge interface sent
                // ===================================================================================
                case 223: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(vlanInfo.sentBytes)+ " " +
                                     Resource.getString("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(vlanInfo.sentPackets)+ " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(sendIcon);
                    break;
                }
                // ===================================================================================
                // Vlan/bridge interface received
                // ===================================================================================
                case 224: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(vlanInfo.recvBytes)+ " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(vlanInfo.recvPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(receiveIcon);
                    break;
                }
                // ===================================================================================
                // Vlan/bridge/LA members 
                // ===================================================================================
                case 225: {
                   FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                   // Only bridges get the bridge members heading. VLANs and link aggregates share
                   // the physical interface members heading.
                   if(FrontPanel.VlanBridgeLaType.BRIDGE.equals(vlanInfo.getIfType()))
                      renderer.setText(Resource.getString ("FrontPanelTreePanel.bridgeMembers"));
                   else
                      renderer.setText(Resource.getString ("FrontPanelTreePanel.physInfMembers"));
                   renderer.setIcon(vlanMemberRootIcon);
                   break;
                }
                // ===================================================================================
                // Vlan/bridge/LA member 
                // ===================================================================================
                case 226: {
                    FrontPanel.VlanBridgeLaInfo.Member vlanMemberInfo =
                         (FrontPanel.VlanBridgeLaInfo.Member)node.getUserObject();
                    String taggedStr = "";
                    // The tagged or untagged suffix applies only to plain VLAN members. Bridge and
                    // link aggregate members show just the interface name.
                    if(!vlanMemberInfo.bridge && !vlanMemberInfo.la)
                        taggedStr=" ("+(vlanMemberInfo.tagged?
                                   Resource.getString ("FrontPanelTreePanel.tagged"):
                                   Resource.getString ("FrontPanelTreePanel.untagged"))+")";

                    renderer.setText(vlanMemberInfo.ifName+taggedStr);
                    renderer.setIcon(dotIcon);
                    break;
                }

                // ===================================================================================
                // Vlan/bridge/la interface Gateway
                // ===================================================================================
                case 227: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.gateway")+": "+vlanInfo.gateway);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Vlan/bridge/la IPv6 address label
                // ===================================================================================
                case 228:{
                      renderer.setText(Resource.getString("FrontPanelTreePanel.ipv6"));
                      renderer.setIcon(dotIcon);
                      break;
                   }
                // ===================================================================================
                // Vlan/bridge/la IPv6 assignment
                // ===================================================================================
                case 229: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(Resource.getString("FrontPanelTreePanel.assignment")+": "+ vlanInfo.ipv6AssignType);
                    renderer.setIcon(dotIcon);
                      break;
                   }
                // ===================================================================================
                // Vlan/bridge IPv6 address
                // ===================================================================================
                case 230: {
                    FrontPanel.InterfaceInfo.IPv6Address ipv6Addr =
                            (FrontPanel.InterfaceInfo.IPv6Address)node.getUserObject();
                    renderer.setText(ipv6Addr.ipAddr+ " (" + ipv6Addr.scope + ")");
                    renderer.setIcon(dotIcon);
                    break;
                   }
                // ===================================================================================
                // Vlan/bridge/la IPv6 prefix
                // ===================================================================================
                case 231: {
                    FrontPanel.VlanBridgeLaInfo vlanInfo =
                            (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
                    renderer.setText(
                            Resource.getString(
                                "FrontPanelTreePanel.ipv6Prefix") + ": " +
                            ( vlanInfo.ipv6Prefix.length() == 0 ?
                              Resource.getString("FrontPanel.none") :
                              vlanInfo.ipv6Prefix));
                    renderer.setIcon(dotIcon);
                    break;
                   }

                // ===================================================================================
                // Secondary PPPoE interface
                // ===================================================================================
                case 251: {
                    FrontPanel.SecPPPoEInfo secPPPoEInfo =
                            (FrontPanel.SecPPPoEInfo)node.getUserObject();
                    String assignType = "";
                    // The assignment suffix appears only for external PPPoE entries. assignType
                    // must be a valid index into INTERFACE_ASSIGN_TYPE_STR.
                    if(secPPPoEInfo.type == FrontPanel.SecPPPoEInfo.TYPE_EXTERNAL){
                       assignType = " (" + INTERFACE_ASSIGN_TYPE_STR[secPPPoEInfo.assignType] + ")";
                    }
                    renderer.setText(secPPPoEInfo.ifName + ": " + secPPPoEInfo.name +
                                     " [" + FrontPanelTreePanel.this.frontPanel.getInfTypeStr(secPPPoEInfo.type) + "]" + " - " + secPPPoEInfo.ip+assignType);
                    // Only LINK_DOWN overrides the state icon here; this row has no faulty icon.
                    // Otherwise iconState picks the entry in interfaceIcons.
                    if(secPPPoEInfo.status == FrontPanel.InterfaceInfo.LINK_DOWN){
                        renderer.setIcon(interfaceDownIcon);
                    }else{
                        renderer.setIcon(interfaceIcons[secPPPoEInfo.iconState]);
                    }
                    break;
                }

                case 252:{
                   FrontPanel.SecPPPoEInfo secPPPoEInfo =
                       (FrontPanel.SecPPPoEInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.netmask")+": "+
                                    secPPPoEInfo.netmask);
                   renderer.setIcon(dotIcon);
                   break;
               }

                case 253:{
                   FrontPanel.SecPPPoEInfo secPPPoEInfo =
                       (FrontPanel.SecPPPoEInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sent")+": "+
                                    ApplianceDetailFrame.getLongFormat(secPPPoEInfo.sentBytes) + " " +
                                    Resource.getString ("FrontPanelTreePanel.bytes")+" ("+
                                    ApplianceDetailFrame.getLongFormat(secPPPoEInfo.sentPackets) + " " +
                                    Resource.getString ("FrontPanelTreePanel.packets")+")");
                   renderer.setIcon(sendIcon);
                   break;
               }

                case 254:{
                   FrontPanel.SecPPPoEInfo secPPPoEInfo =
                       (FrontPanel.SecPPPoEInfo) node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                    ApplianceDetailFrame.getLongFormat(secPPPoEInfo.recvBytes) + " " +
                                    Resource.getString
                                    ("FrontPanelTreePanel.bytes")+" ("+
                                    ApplianceDetailFrame.getLongFormat(secPPPoEInfo.recvPackets) + " " +
                                    Resource.getString
                                    ("FrontPanelTreePanel.packets")+")");
                   renderer.setIcon(receiveIcon);
                   break;
               }

                case 255: {
                   FrontPanel.SecPPPoEInfo secPPPoEInfo =
                       (FrontPanel.SecPPPoEInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.gateway")+": "+
                                    secPPPoEInfo.gateway);
                   renderer.setIcon(dotIcon);
                   break;
               }

                case 256: {
                   FrontPanel.SecPPPoEInfo secPPPoEInfo =
                       (FrontPanel.SecPPPoEInfo)node.getUserObject();
                   renderer.setText(
                      Resource.getString ("FrontPanelTreePanel.secPppoeAssociatedInterface")+
                      ": " + secPPPoEInfo.associatedIntfName);
                   renderer.setIcon(dotIcon);
                   break;
               }


                // ===================================================================================
                // Certificate Label
                // ===================================================================================
                case 301: {
                    FrontPanel.CertInfo certInfo =
                        (FrontPanel.CertInfo)node.getUserObject();
                    //------------------------------------------------------------
                    // Check to see if the certificate is still pending
                    //------------------------------------------------------------
                    if(certInfo.pending)
                    {
                        renderer.setText
                        ( certInfo.name + ": "+
                          Resource.getString
                            ("FrontPanelTreePanel.pending") );
                    }//end of if
                    else
                    {
                        // The status text is computed by certInfo against the sysTime it carries,
                        // not against the local clock.
                        renderer.setText
                          ( certInfo.name + ": "+
                            certInfo.getCertStatus(certInfo.sysTime) );
                    }//end of else
                    renderer.setIcon(certIcon);
                    break;
                }
                // ===================================================================================
                // Certificate Valid Period
                // ===================================================================================
                case 302: {
                    FrontPanel.CertInfo certInfo =
                        (FrontPanel.CertInfo)node.getUserObject();
                    // A null bound shows the unknown resource. Both bounds are passed as arguments
                    // to the certValidPeriod resource, which decides where they appear.
                    String validFrom = Resource.getString ("FrontPanelTreePanel.unknown");
                    if(certInfo.validFrom != null)
                    {
                        validFrom =
                          certDateFormat.format(certInfo.validFrom);
                    }
                    String validTo = Resource.getString ("FrontPanelTreePanel.unknown");
                    if(certInfo.validTo != null)
                    {
                        validTo =
                            certDateFormat.format(certInfo.validTo);
                    }
                    renderer.setText
                        ( Resource.getString
                          ("FrontPanelTreePanel.certValidPeriod",
                           validFrom,
                           validTo) );
                    renderer.setIcon(dotIcon);
                    break;
                   }
                // ===================================================================================
                // Certificate Fingerprint
                // ===================================================================================
                case 303: {
                    FrontPanel.CertInfo certInfo =
                        (FrontPanel.CertInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.fingerprint")+": "+
                                     certInfo.fingerprint);
                    renderer.setIcon(dotIcon);
                    break;
                   }
                // ===================================================================================
                // Bovpn Gateway
                // ===================================================================================
                case 401: {
                   FrontPanel.BovpnGwInfo bovpnGwInfo =
                       (FrontPanel.BovpnGwInfo)node.getUserObject();
                   // A null version omits the IKE tag. Otherwise the version is bracketed with a
                   // space on each side, so "v2" gives " [v2] ".
                   String ikeVersionStr = bovpnGwInfo.version == null ? "" : " [" + bovpnGwInfo.version + "] ";
                   if(!bovpnGwInfo.vifEnabled) {
                     String activeTunnelsStr = "";
                     // The tunnel count appears only for enabled gateways with a count of zero or
                     // more. A count of 1 uses the singular resource; 0 and counts above 1 use the
                     // plural.
                     if (bovpnGwInfo.numActiveTunnels >=0 && bovpnGwInfo.enabled) {
                         activeTunnelsStr = " - "+bovpnGwInfo.numActiveTunnels+
                           (bovpnGwInfo.numActiveTunnels == 1 ?
                            " "+Resource.getString ("FrontPanelTreePanel.activeTunnel") :
                            " "+Resource.getString ("FrontPanelTreePanel.activeTunnels"));

                     }//end of if
                     renderer.setText(Resource.getString
                         ("FrontPanelTreePanel.gateway") + ": " +
                       bovpnGwInfo.gwName + ikeVersionStr + activeTunnelsStr);
                   } //end of if
                   else {
                     // A null or empty interface name drops the parenthesised name but keeps the
                     // VPN interface label.
                     if(bovpnGwInfo.vifName != null && !bovpnGwInfo.vifName.equals(""))
                     {
                        renderer.setText(Resource.getString
                                         ("FrontPanelTreePanel.vpnInterface")+
                                         " ("+bovpnGwInfo.vifName+"): " +
                                         bovpnGwInfo.gwName +  ikeVersionStr);
                     }//end of if
                     else
                     {
                        renderer.setText(Resource.getString
                                         ("FrontPanelTreePanel.vpnInterface")+": " +
                                         bovpnGwInfo.gwName +  ikeVersionStr);
                     }//end of else
                    } //end of else
                    // Disabled takes precedence over errors, so a disabled gateway with error
                    // messages still gets the disabled icon. The disabled suffix is appended to
                    // whichever text was chosen above.
                    if(!bovpnGwInfo.enabled) {
                     renderer.setText(renderer.getText() + " [" +
                                      Resource.getString
                                      ("FrontPanelTreePanel.disabled") + "]");
                     renderer.setIcon(peerDisabledIcon);
                    } //end of if
                   else if(bovpnGwInfo.errMsgList != null && bovpnGwInfo.errMsgList.length > 0)
                   {
                       //------------------------------------------------------------
                       // Gateway may be enabled but if there are error messages, show
                       // the error icon
                       //------------------------------------------------------------
                        renderer.setIcon(peerErrorIcon);
                   }//end of else if

                    else {
                      renderer.setIcon(peerIcon);
                    } //end of else
                    break;
                }
                // ===================================================================================
                // Bovpn Proxy IDs
                // ===================================================================================
                case 402: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                        // Both selectors start as the bare addresses. If any conversion below
                        // throws, the catch only logs. The row then renders with whatever each
                        // selector held at that point, so the local side may already be converted
                        // while the remote side stays bare.
                        String srcSelector =  lrPairInfo.localIp;
                        String dstSelector = lrPairInfo.remoteIp;
                    try
                    {
                        if(lrPairInfo.localMask.equals("0.0.0.0"))
                                srcSelector = lrPairInfo.localIp;
                            else if(IpHelper.isNetmask(lrPairInfo.localMask))
                        {
                                    srcSelector = lrPairInfo.localIp + "/" +
                                    IpHelper.netmaskToSlash(IpHelper.toInt(lrPairInfo.localMask));
                            }//end of else if
                            else if(strIsInt(lrPairInfo.localMask))//prefix size
                        {
                                    srcSelector = lrPairInfo.localIp + "/" + lrPairInfo.localMask;
                            }//end of else if
                            else//IP range
                        {
                                    srcSelector = lrPairInfo.localIp + "-" + lrPairInfo.localMask;
                            }//end of else

                            //------------------------------------------------------------
                            // Now set up dest
                            //------------------------------------------------------------
                            if(lrPairInfo.remoteMask.equals("0.0.0.0"))
                                dstSelector = lrPairInfo.remoteIp;
                            else if(IpHelper.isNetmask(lrPairInfo.remoteMask))
                        {
                                    dstSelector = lrPairInfo.remoteIp + "/" +
                                    IpHelper.netmaskToSlash(IpHelper.toInt(lrPairInfo.remoteMask));
                            }//end of else if
                            else if(strIsInt(lrPairInfo.remoteMask))//prefix size
                        {
                                    dstSelector = lrPairInfo.remoteIp + "/" + lrPairInfo.remoteMask;
                            }//end of else if
                            else//IP range
                        {
                                    dstSelector = lrPairInfo.remoteIp + "-" + lrPairInfo.remoteMask;
                            }//end of else

                    }//end of try
                        catch(Exception e) {
                        // All four raw values are logged so a malformed mask can be traced.
                        // Rendering continues after the catch with the selectors as they stand.
                        EZLogger.println("Error converting tunnel selectors (localIp="+lrPairInfo.localIp + ", localMask=" + lrPairInfo.localMask + ", remoteIp="+lrPairInfo.remoteIp+", remoteMask="+lrPairInfo.remoteMask+")");
                        EZLogger.printStackTrace(e);
                        }//end of try/catch

                    // An inactive pair with no error messages is greyed, gets the inactive tunnel
                    // icon and an inactive suffix. An inactive pair that has errors keeps the
                    // normal colour, gets the error icon and an error suffix. Both null and empty
                    // error lists count as no errors.
                    if(!lrPairInfo.active) {
                            String text = Resource.getString ("FrontPanelTreePanel.local")+": "+
                                      srcSelector + " "+
                                        Resource.getString ("FrontPanelTreePanel.remote")+": "+
                                      dstSelector;
                        //---------------------------------------------------------
                        // If any tunnel has an error, use error icon for the
                        // proxy ID
                        //---------------------------------------------------------
                        if(lrPairInfo.errMsgList == null ||
                           lrPairInfo.errMsgList.length == 0)
                        {
                            renderer.setForeground(COLOR_DISABLED_TUNNEL);

                            renderer.setIcon(tunnelIconInactive);

                            renderer.setText(text+" ["+
                                         Resource.getString
                                         ("FrontPanelTreePanel.inactive")+"]");
                        }//end of if
                        else
                        {
                            renderer.setIcon(tunnelIconError);
                            renderer.setText(text+" ["+
                                         Resource.getString
                                         ("FrontPanelTreePanel.error")+"]");
                        }//end of else
                    } //end of if
                    else {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.local")+": "+
                                         srcSelector + " "+
                                         Resource.getString ("FrontPanelTreePanel.remote")+": "+ dstSelector);
                            // iconState must be a valid index into tunnelIcons.
                            renderer.setIcon(tunnelIcons[lrPairInfo.iconState]);
                        } //end of else
                    break;
                }
                // ===================================================================================
                // Bovpn Proxy Sent Bytes
                // ===================================================================================
                case 403: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(lrPairInfo.totalSentBytes)+ " " +
                                     Resource.getString ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(lrPairInfo.totalSentPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    if(!lrPairInfo.active) {
                    // An inactive pair's counters are greyed and use the inactive send icon.
                    renderer.setForeground(COLOR_DISABLED_TUNNEL);

                    renderer.setIcon(sendInactiveIcon);
                } //end of if
                else {
                        renderer.setIcon(sendIcon);
                    } //end of else
                    break;
                }
                // ===================================================================================
                // Bovpn Proxy Received Bytes
                // ===================================================================================
                case 404: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(lrPairInfo.totalRecvBytes)+ " " +
                                     Resource.getString ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(lrPairInfo.totalRecvPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    if(!lrPairInfo.active) {
                    renderer.setForeground(COLOR_DISABLED_TUNNEL);

                    renderer.setIcon(receiveInactiveIcon);
                } //end of if
                else {
                        renderer.setIcon(receiveIcon);
                    } //end of else
                    break;
                }
                // ===================================================================================
                // Bovpn Proxy Created
                // ===================================================================================
                case 405: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    // Proxy detail rows show tunnel data only when the pair has exactly one
                    // tunnel. Zero tunnels and several tunnels both show the unknown resource,
                    // lowercased, in angle brackets. tunnelInfos must be non-null. Cases 406, 407,
                    // 410 and 411 follow the same rule.
                    if(lrPairInfo.tunnelInfos.length == 1)
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.created")+": "+
                            lrPairInfo.tunnelInfos[0].createTimeStr);
                    }//end of if
                    else
                    {
                         renderer.setText
                             (Resource.getString("FrontPanelTreePanel.created")+": <"+
                              Resource.getString
                              ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                    }//end of else
                    renderer.setIcon(dotIcon);
                    // Every detail row of an inactive pair is greyed, matching its parent row.
                    if(!lrPairInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    } //end of if
                    break;
                   }
                // ===================================================================================
                // Bovpn Proxy Expires
                // ===================================================================================
                case 406: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    if(lrPairInfo.tunnelInfos.length == 1)
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.expiresIn")+": "+
                                         lrPairInfo.tunnelInfos[0].expiration);
                    }//end of if
                    else
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.expiresIn")+": <"+
                                          Resource.getString ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                    }//end of else
                    renderer.setIcon(dotIcon);
                    if(!lrPairInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    } //end of if
                    break;
                   }
                // ===================================================================================
                // Bovpn Proxy Security
                // ===================================================================================
                case 407: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    if(lrPairInfo.tunnelInfos.length == 1)
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.security")+": "+
                                         lrPairInfo.tunnelInfos[0].security);
                    }//end of if
                    else
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.security")+": <"+
                                                          Resource.getString ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                    }//end of else
                    renderer.setIcon(dotIcon);
                    if(!lrPairInfo.active) {
                    renderer.setForeground(COLOR_DISABLED_TUNNEL);
                } //end of if
                break;
            }
                // ===================================================================================
                // Bovpn Proxy Tunnel Name
                // ===================================================================================
                case 408: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.tunnelName")+": "+lrPairInfo.name);
                    renderer.setIcon(dotIcon);
                    if(!lrPairInfo.active) {
                    renderer.setForeground(COLOR_DISABLED_TUNNEL);
                } //end of if
                break;
            }

                case 409: {
                    FrontPanel.LRPairInfo lrPairInfo =
                        (FrontPanel.LRPairInfo)node.getUserObject();
                    // With showId false only the rekey count is shown. It is read from the first
                    // tunnel entry directly, so tunnelInfos must hold at least one entry in that
                    // case.
                    if(lrPairInfo.showId)
                    {

                        if(lrPairInfo.tunnelInfos.length == 1)
                        {
                            renderer.setText(Resource.getString ("FrontPanelTreePanel.tunnelId")+": "+
                                                lrPairInfo.tunnelInfos[0].id+" ("+
                                                ApplianceDetailFrame.getLongFormat(lrPairInfo.tunnelInfos[0].numRekey)+" " +
                                                Resource.getString ("FrontPanelTreePanel.rekeys")+")");
                        }//end of if
                        else
                        {
                            renderer.setText(Resource.getString ("FrontPanelTreePanel.tunnelId")+": <"+
                                                          Resource.getString ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                        }//end of else
                    }//end of if
                    else
                    {
                        // The rekey count uses the numrekeys label, not the tunnel ID label.
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.numrekeys")+": "+
                                      ApplianceDetailFrame.getLongFormat(lrPairInfo.tunnelInfos[0].numRekey));
                    }//end of else
                    renderer.setIcon(dotIcon);
                    if(!lrPairInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    } //end of if
                    break;
                }
                case 410: {
                    FrontPanel.LRPairInfo lrPairInfo =
                            (FrontPanel.LRPairInfo)node.getUserObject();
                    if(lrPairInfo.tunnelInfos.length == 1)
                    {
                        renderer.setText(
                          Resource.getString ("FrontPanelTreePanel.localGateway")+": "+
                          lrPairInfo.tunnelInfos[0].localGwAddr);

                    }//end of if
                    else
                    {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.localGateway")+": <"+
                                         Resource.getString ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                    }//end of else
                    renderer.setIcon(dotIcon);
                    if(!lrPairInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    } //end of if
                    break;
                }
                case 411: {
                   FrontPanel.LRPairInfo lrPairInfo =
                       (FrontPanel.LRPairInfo)node.getUserObject();
                   if(lrPairInfo.tunnelInfos.length == 1)
                   {
                       String domainNameStr = "";
                       // The domain name is added only when it is known and differs from the
                       // address, so a gateway configured by address is not shown twice.
                       if (lrPairInfo.tunnelInfos[0].remoteGwDomainName != null &&
                          !lrPairInfo.tunnelInfos[0].remoteGwDomainName.equals(
                               lrPairInfo.tunnelInfos[0].remoteGwAddr)) {
                         domainNameStr = " ("+lrPairInfo.tunnelInfos[0].remoteGwDomainName+")";
                       }//end of if

                       renderer.setText(
                          Resource.getString ("FrontPanelTreePanel.remoteGateway")+": "+
                          lrPairInfo.tunnelInfos[0].remoteGwAddr+domainNameStr);
                   }//end of if
                   else
                   {
                       renderer.setText(Resource.getString ("FrontPanelTreePanel.remoteGateway")+": <"+
                                         Resource.getString ("FrontPanelTreePanel.unknown").toLowerCase ()+">");
                   }//end of else
                   renderer.setIcon(dotIcon);
                   if(!lrPairInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                   } //end of if
                   break;
               }

                // ===================================================================================
                // Bovpn Tunnel
                // ===================================================================================
                case 412: {
                    FrontPanel.TunnelInfo tunnelInfo =
                        (FrontPanel.TunnelInfo)node.getUserObject();
                    String domainNameStr = "";
                    if(tunnelInfo.remoteGwDomainName != null &&
                       !tunnelInfo.remoteGwDomainName.equals(tunnelInfo.remoteGwAddr))
                    {
                        domainNameStr = " ("+ tunnelInfo.remoteGwDomainName+")";
                    }//end of if

                    // The creation time is always shown in parentheses after the gateways.
                    String createStr = " ("+tunnelInfo.createTimeStr+")";
                    String activeStr = "";
                    // An inactive tunnel is labelled expired, greyed and given the inactive tunnel
                    // icon. Active tunnels get the active icon.
                    if(!tunnelInfo.active){
                        renderer.setIcon(tunnelIconInactive);
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                        activeStr=" [" + Resource.getString
                                  ("FrontPanelTreePanel.expired") + "]";
                    }else{
                        renderer.setIcon(tunnelIconActive);
                    }
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.tunnel")+
                                     ": "+
                                     tunnelInfo.localGwAddr+" - "+
                                     tunnelInfo.remoteGwAddr+domainNameStr+createStr+activeStr);
                    break;
                   }
                // ===================================================================================
                // Bovpn Tunnel Sent Bytes
                // ===================================================================================
                case 413: {
                    FrontPanel.TunnelInfo tunnelInfo =
                            (FrontPanel.TunnelInfo)node.getUserObject();
                    renderer.setText(Resource.getString("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(tunnelInfo.totalSentBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(tunnelInfo.totalSentPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    if(!tunnelInfo.active){
                        // An inactive tunnel's counters are greyed and use the inactive send icon.
                        // Case 414 does the same with the inactive receive icon.
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                        renderer.setIcon(sendInactiveIcon);
                    }else{
                        renderer.setIcon(sendIcon);
                    }
                    break;
                   }
                // ===================================================================================
                // Bovpn Tunnel Received Bytes
                // ===================================================================================
                case 414: {
                    FrontPanel.TunnelInfo tunnelInfo =
                      (FrontPanel.TunnelInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(tunnelInfo.totalRecvBytes)+ " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(tunnelInfo.totalRecvPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    if(!tunnelInfo.active) {
                    renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    renderer.setIcon(receiveInactiveIcon);
                } //end of if
                else {
                        renderer.setIcon(receiveIcon);
                    } //end of else
                    break;
                }
                // ===================================================================================
                // Bovpn Tunnel Expires
                // ===================================================================================
                case 415: {
                    FrontPanel.TunnelInfo tunnelInfo =
                            (FrontPanel.TunnelInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.expiresIn")+": "+
                                     tunnelInfo.expiration);
                    renderer.setIcon(dotIcon);
                    if(!tunnelInfo.active){
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    }
                    break;
                }
                case 416: {
                    FrontPanel.TunnelInfo tunnelInfo =
                            (FrontPanel.TunnelInfo)node.getUserObject();

                    renderer.setText(Resource.getString ("FrontPanelTreePanel.security")+": "+
                              tunnelInfo.security);
                    renderer.setIcon(dotIcon);
                    if(!tunnelInfo.active){
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    }
                    break;
                }
                case 417: {
                    FrontPanel.TunnelInfo tunnelInfo =
                        (FrontPanel.TunnelInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.tunnelId")+": "+
                                     tunnelInfo.id+" ("+
                                     ApplianceDetailFrame.getLongFormat(tunnelInfo.numRekey)+ " " +
                                     Resource.getString ("FrontPanelTreePanel.rekeys")+")");
                    renderer.setIcon(dotIcon);
                    if(!tunnelInfo.active) {
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                    } //end of if
                    break;
                   }


                case 418: {
                    FrontPanel.LRPairInfo lrPairInfo =
                            (FrontPanel.LRPairInfo)node.getUserObject();
                    String domainNameStr = "";
                    // Cases 418 to 420 read the first tunnel entry directly, so tunnelInfos must
                    // not be empty for these types.
                    if(lrPairInfo.tunnelInfos[0].remoteGwDomainName != null &&
                            !lrPairInfo.tunnelInfos[0].remoteGwDomainName.equals(
                                    lrPairInfo.tunnelInfos[0].remoteGwAddr)) {
                        domainNameStr = " ("+lrPairInfo.tunnelInfos[0].remoteGwDomainName+")";
                    }//end of if
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.gateways")+": "+
                            lrPairInfo.tunnelInfos[0].localGwAddr+" - "+
                            lrPairInfo.tunnelInfos[0].remoteGwAddr+domainNameStr);
                    renderer.setIcon(dotIcon);
                    break;
                }
                case 419: {
                    FrontPanel.LRPairInfo lrPairInfo =
                            (FrontPanel.LRPairInfo)node.getUserObject();

                    renderer.setText(Resource.getString ("FrontPanelTreePanel.numrekeys")+": "+
                                     ApplianceDetailFrame.getLongFormat(lrPairInfo.tunnelInfos[0].numRekey));
                    renderer.setIcon(dotIcon);
                    break;
                }
                case 420: {
                    FrontPanel.LRPairInfo lrPairInfo =
                      (FrontPanel.LRPairInfo)node.getUserObject();
                    // When hardware acceleration is unsupported, the row keeps the node's own text
                    // and the default icon.
                    if(lrPairInfo.tunnelInfos[0].isHwAccelerationSupported){
                       renderer.setText(Resource.getString ("FrontPanelTreePanel.hwAcceleration")+": "+
                                        lrPairInfo.tunnelInfos[0].hwAcceleration);
                       renderer.setIcon(dotIcon);
                    }//end of if
                    break;
                   }
                case 421: {
                   //--------------------------------------------------------------
                   // The route-to icon shows whether any routes exist
                   //--------------------------------------------------------------
                   renderer.setText(Resource.getString("FrontPanelTreePanel.routeto"));
                   FrontPanel.BovpnGwInfo bovpnGwInfo =
                       (FrontPanel.BovpnGwInfo) node.getUserObject();
                   // VifRoutesInfo must be non-null. An empty array shows the inactive tunnel
                   // icon; any routes show the active one.
                   if(bovpnGwInfo.VifRoutesInfo.length==0)
                       renderer.setIcon(tunnelIconInactive);
                   else
                       renderer.setIcon(tunnelIconActive);
                   break;
               }
                case 422: {
                   FrontPanel.RouteTableInfo routeTableInfo =
                       (FrontPanel.RouteTableInfo)node.getUserObject();
                   renderer.setText(routeTableInfo.getName());
                   renderer.setIcon(dotIcon);
                   break;
               }
                case 423: {
                   FrontPanel.ErrorMessageInfo errorMsgInfo =
                       (FrontPanel.ErrorMessageInfo) node.getUserObject();
                   // Cases 423 to 427 render an ErrorMessageInfo the same way. Icon and colour
                   // come from getBovpnWarnErrorIcon and getBovpnErrorColor, and the text from its
                   // toString. The order of the setters makes no difference.
                   renderer.setIcon(getBovpnWarnErrorIcon(errorMsgInfo));
                   renderer.setForeground(getBovpnErrorColor(errorMsgInfo));
                   renderer.setText(errorMsgInfo.toString());
                   break;
               }

                case 424:
                case 426:
                case 427:{
                   FrontPanel.ErrorMessageInfo errorMsgInfo =
                       (FrontPanel.ErrorMessageInfo) node.getUserObject();
                   renderer.setIcon(getBovpnWarnErrorIcon(errorMsgInfo));
                   renderer.setForeground(getBovpnErrorColor(errorMsgInfo));
                   renderer.setText(errorMsgInfo.toString());
                   break;
               }

                case 425: {
                      FrontPanel.ErrorMessageInfo errorMsgInfo =
                          (FrontPanel.ErrorMessageInfo) node.getUserObject();
                      renderer.setForeground(getBovpnErrorColor(errorMsgInfo));
                      renderer.setIcon(getBovpnWarnErrorIcon(errorMsgInfo));
                      renderer.setText(errorMsgInfo.toString());
                      break;
                }

                case 428: {
                      FrontPanel.BovpnGwInfo bovpnGwInfo =
                        (FrontPanel.BovpnGwInfo) node.getUserObject();
                      // vifProto must be a valid index into VIF_PROTO_STR.
                      renderer.setText(
                        Resource.getString("FrontPanelTreePanel.vifProto") +": " +
                        VIF_PROTO_STR[bovpnGwInfo.vifProto]);
                      renderer.setIcon(dotIcon);
                      break;
                }

                // ===================================================================================
                // VPN Tunnel Interface
                // ===================================================================================
                case 451: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel") +
                                   " (" + bovpnTlsInfo.mode +"): " + bovpnTlsInfo.name);
                   renderer.setIcon(peerIcon);
                   // Disabled is tested before activity, so a disabled tunnel never shows
                   // inactive. Both states use the disabled peer icon; an enabled, active tunnel
                   // keeps the peer icon.
                   if(!bovpnTlsInfo.enabled) {
                     renderer.setText(renderer.getText() + " [" +
                                      Resource.getString
                                      ("FrontPanelTreePanel.disabled") + "]");
                     renderer.setIcon(peerDisabledIcon);
                    } //end of if
                   else if(!bovpnTlsInfo.isActive()) {
                     renderer.setText(renderer.getText() + " [" +
                                      Resource.getString
                                      ("FrontPanelTreePanel.inactive") + "]");
                     renderer.setIcon(peerDisabledIcon);
                    } //end of if
                   break;
                }
                case 452: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   String str = Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.servers") +
                                ": " + bovpnTlsInfo.server;
                   // Client mode shows a single server label with protocol and port, so "udp" and
                   // 1194 add " (udp:1194)". Other modes use the plural servers label without
                   // protocol and port. A backup server is appended after ", " in either mode.
                   if(bovpnTlsInfo.isClientMode()) {
                       str = Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.server")+": "+bovpnTlsInfo.server + " (" + bovpnTlsInfo.proto + ":" + bovpnTlsInfo.port +")";
                   }

                   if(bovpnTlsInfo.backupServer != null) {
                       str = str + ", "+bovpnTlsInfo.backupServer;
                   }

                   renderer.setText(str);

                   renderer.setIcon(dotIcon);
                   break;
                }
                case 453: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   // auth is joined to the cipher with a hyphen only when it is non-empty.
                   // Otherwise the cipher is shown alone.
                   if(bovpnTlsInfo.auth != null && !bovpnTlsInfo.auth.isEmpty())
                        renderer.setText(Resource.getString("FrontPanelTreePanel.security")+": "+bovpnTlsInfo.auth+"-"+bovpnTlsInfo.cipher);
                   else {
                        renderer.setText(Resource.getString("FrontPanelTreePanel.security")+": "+bovpnTlsInfo.cipher);
                   }
                   renderer.setIcon(dotIcon);
                   break;
                }

                case 454: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo =
                       (FrontPanel.BovpnTlsInfo)node.getUserObject();
                   // The mode is matched against the literal "Client Mode" and must be non-null.
                   // Case 452 uses isClientMode instead.
                   if(bovpnTlsInfo.mode.equals("Client Mode")) {
                       renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.virtualIp") +": "+bovpnTlsInfo.virtualIp);
                   }
                   else {
                       renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.clientVirtualIp") +": "+bovpnTlsInfo.virtualIp);
                   }
                   renderer.setIcon(dotIcon);
                   break;
               }

                case 455: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo =
                       (FrontPanel.BovpnTlsInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.received") +
                                    ": " + ApplianceDetailFrame.getLongFormat(bovpnTlsInfo.recvBytes) +
                                    " " + Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(receiveIcon);
                   break;
               }
                case 456: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo =
                       (FrontPanel.BovpnTlsInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.sent") +
                                    ": " + ApplianceDetailFrame.getLongFormat(bovpnTlsInfo.sentBytes) + " " +
                                    Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(sendIcon);
                   break;
               }
                case 457: {
                 FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                 renderer.setText(Resource.getString ("FrontPanelTreePanel.created")+": "+bovpnTlsInfo.createTimeStr);
                 renderer.setIcon(dotIcon);
                 break;
                }
                case 458: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo =
                       (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   // The same literal "Client Mode" match picks the route-to heading; any other
                   // mode shows the server routes heading. This heading always uses the active
                   // tunnel icon.
                   if(bovpnTlsInfo.mode.equals("Client Mode")){
                       renderer.setText(Resource.getString("FrontPanelTreePanel.routeto"));
                   }
                   else {
                       renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.serverRoutes") );
                   }
                   renderer.setIcon(tunnelIconActive);
                   break;
               }

                case 459: {
                   FrontPanel.RouteInfo remRouteInfo =
                       (FrontPanel.RouteInfo) node.getUserObject();
                   String hostAddr = remRouteInfo.mask.equalsIgnoreCase("255.255.255.255")?
                                      remRouteInfo.ip: IpHelper.toSlashIP(remRouteInfo.ip, remRouteInfo.mask);
                   String metricStr = Resource.getString("FrontPanelTreePanel.metric");
                   // Appliances that support route distance label the number as distance instead
                   // of metric. The value printed is the same metric field either way.
                   if (((VclassAppliance) frontPanel.getAppliance()).supportsNetworkRouteDistance()){
                       metricStr = Resource.getString("FrontPanelTreePanel.distance");
                   }
                   String strRem = hostAddr+
                           " "+metricStr+" " + remRouteInfo.metric ;
                   renderer.setText ( strRem );
                   renderer.setIcon(dotIcon);
                   break;
               }

                case 461: {
                   FrontPanel.RouteInfo routeInfo =
                       (FrontPanel.RouteInfo) node.getUserObject();
                   String hostAddr = routeInfo.mask.equalsIgnoreCase("255.255.255.255")?
                                      routeInfo.ip:
                                      IpHelper.toSlashIP(routeInfo.ip, routeInfo.mask);
                   String metricStr = Resource.getString("FrontPanelTreePanel.metric");
                   if (((VclassAppliance) frontPanel.getAppliance()).supportsNetworkRouteDistance()){
                       metricStr = Resource.getString("FrontPanelTreePanel.distance");
                   }
                   String strLoc = hostAddr +
                           " "+metricStr+" "+routeInfo.metric ;
                   renderer.setText(strLoc);
                   renderer.setIcon(dotIcon);
                   break;
               }

                case 460: {
                   renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.clientRoutes"));
                   renderer.setIcon(tunnelIconActive);
                   break;
               }

                case 462: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.protocol")+": "+bovpnTlsInfo.proto+":"+bovpnTlsInfo.port);
                   renderer.setIcon(dotIcon);
                   break;
                }

                case 463: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.tunnelId")+": "+bovpnTlsInfo.tunnelId);
                   renderer.setIcon(dotIcon);
                   break;
                }

                case 464: {
                   FrontPanel.BovpnTlsInfo bovpnTlsInfo = (FrontPanel.BovpnTlsInfo) node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.bovpnTlsTunnel.clientRealIp")+": "+bovpnTlsInfo.realIp);
                   renderer.setIcon(dotIcon);
                   break;
                }

                // ===================================================================================
                // Remote Access VPN User
                // ===================================================================================
                case 501: {
                    FrontPanel.RasVpnUserInfo rasUserInfo =
                        (FrontPanel.RasVpnUserInfo)node.getUserObject();
                    renderer.setText(rasUserInfo.name+" - "+
                                     rasUserInfo.assignedIp);
                    // iconState must be a valid index into userIcons. The same holds for SSL, PPTP
                    // and L2TP user rows.
                    renderer.setIcon(userIcons[rasUserInfo.iconState]);
                    break;
                }
                // ===================================================================================
                // Remote Access VPN User Login From
                // ===================================================================================
                case 502: {
                    FrontPanel.RasVpnUserInfo rasUserInfo =
                        (FrontPanel.RasVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.loginFrom")+
                                     ": "+rasUserInfo.fromIp);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // Remote Access VPN User Sent
                // ===================================================================================
                case 503: {
                    FrontPanel.RasVpnUserInfo rasUserInfo =
                        (FrontPanel.RasVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(rasUserInfo.sentBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(rasUserInfo.sentPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(sendIcon);
                    break;
                }
                // ===================================================================================
                // Remote Access VPN User Received
                // ===================================================================================
                case 504: {
                    FrontPanel.RasVpnUserInfo rasUserInfo =
                        (FrontPanel.RasVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(rasUserInfo.recvBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(rasUserInfo.recvPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(receiveIcon);
                    break;
                   }
                // ===================================================================================
                // Remote Access VPN User Login To
                // ===================================================================================
                case 505: {
                   FrontPanel.RasVpnUserInfo rasUserInfo =
                       (FrontPanel.RasVpnUserInfo)
                       node.getUserObject();
                   // Without server IP support the row keeps the node's own text and the default
                   // icon. serverIfName must be non-null; an empty one adds no interface suffix.
                   if(rasUserInfo.isServerIpSupported){
                      String toRasStr =
                          Resource.getString("FrontPanelTreePanel.loginTo") +
                          ": " + rasUserInfo.serverIp;
                      if(!rasUserInfo.serverIfName.isEmpty()){
                         toRasStr = toRasStr + " ("+rasUserInfo.serverIfName+")";
                      }
                      renderer.setText(toRasStr);
                      renderer.setIcon(dotIcon);
                   }
                   break;
               }
                // ===================================================================================
                // Remote Access VPN Hardware Acceleration
                // ===================================================================================
                case 506: {
                   FrontPanel.RasVpnUserInfo rasUserInfo =
                       (FrontPanel.RasVpnUserInfo)
                       node.getUserObject();
                   if(rasUserInfo.isHwAccelerationSupported){
                      renderer.setText(Resource.getString ("FrontPanelTreePanel.hwAcceleration")+": "+rasUserInfo.hwAcceleration);
                      renderer.setIcon(dotIcon);
                   }//end of if
                   break;
               }
                // ===================================================================================
                // SSLVPN User
                // ===================================================================================
                case 601: {
                   FrontPanel.SslVpnUserInfo sslUserInfo =
                       (FrontPanel.SslVpnUserInfo)node.getUserObject();
                   renderer.setText(sslUserInfo.name+" - "+
                                    sslUserInfo.assignedIp);
                   renderer.setIcon(userIcons[sslUserInfo.iconState]);
                   break;
               }
                // ===================================================================================
                // SSLVPN User Login From
                // ===================================================================================
                case 602: {
                   FrontPanel.SslVpnUserInfo sslUserInfo =
                       (FrontPanel.SslVpnUserInfo)node.getUserObject();
                   String fromStr = Resource.getString("FrontPanelTreePanel.loginFrom")+": "+sslUserInfo.fromIp;
                   if(sslUserInfo.fromPort > 0){
                      fromStr = fromStr + ":" + sslUserInfo.fromPort;
                   }
                   renderer.setText(fromStr);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // SSLVPN User Sent
                // ===================================================================================
                case 603: {
                   FrontPanel.SslVpnUserInfo sslUserInfo =
                       (FrontPanel.SslVpnUserInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.sent")+": "+
                                    ApplianceDetailFrame.getLongFormat(sslUserInfo.sentBytes) + " " +
                                    Resource.getString
                                    ("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(sendIcon);
                   break;
               }
                // ===================================================================================
                // SSLVPN User Received
                // ===================================================================================
                case 604: {
                   FrontPanel.SslVpnUserInfo sslUserInfo =
                       (FrontPanel.SslVpnUserInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.received")+": "+
                                    ApplianceDetailFrame.getLongFormat(sslUserInfo.recvBytes) + " " +
                                    Resource.getString
                                    ("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(receiveIcon);
                   break;
               }
                // ===================================================================================
                // SSLVPN User Login To
                // ===================================================================================
                case 605: {
                   FrontPanel.SslVpnUserInfo sslUserInfo =
                       (FrontPanel.SslVpnUserInfo)node.getUserObject();
                   if(sslUserInfo.isServerIpSupported){
                      String toStr =
                          Resource.getString("FrontPanelTreePanel.loginTo") +
                          ": " + sslUserInfo.serverIp;
                      // serverIfName must be non-null; an empty one adds no interface suffix.
                      if(!sslUserInfo.serverIfName.isEmpty()){
                         toStr = toStr + " ("+sslUserInfo.serverIfName+")";
                      }
                      renderer.setText(toStr);
                      renderer.setIcon(dotIcon);
                   }//end of if
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Network List
                // ===================================================================================
                case 1404:{
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnNetworkList"));
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Network
                // ===================================================================================
                case 1405:{
                   FrontPanel.MgmtSslVpnNetworkInfo mgmtSslVpnNetworkInfo =
                       (FrontPanel.MgmtSslVpnNetworkInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnNetwork")+": "+
                                    IpHelper.toSlashIP(mgmtSslVpnNetworkInfo.ip,
                                                        mgmtSslVpnNetworkInfo.mask));
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Tunnel
                // ===================================================================================
                case 1406:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   // Active tunnels show their virtual IP and the state icon from tunnelIcons.
                   // Inactive ones show only the name, greyed, with the inactive icon.
                   if(mgmtSslVpnTunnelInfo.active)
                   {
                      renderer.setText(Resource.getString("FrontPanelTreePanel.sslMgmtVpnServerTunnel")+": "+
                                       mgmtSslVpnTunnelInfo.getName()+" ("+mgmtSslVpnTunnelInfo.virtualIp+")");
                      renderer.setIcon(tunnelIcons[mgmtSslVpnTunnelInfo.iconState]);
                   }//end of if
                   else
                   {
                      renderer.setText(Resource.getString("FrontPanelTreePanel.sslMgmtVpnServerTunnel")+": "+
                                       mgmtSslVpnTunnelInfo.getName());
                      renderer.setForeground(COLOR_DISABLED_TUNNEL);
                      renderer.setIcon(tunnelIconInactive);
                   }//end of else
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Tunnel Sent
                // ===================================================================================
                case 1407:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.sent")+": "+
                                         ApplianceDetailFrame.getLongFormat(mgmtSslVpnTunnelInfo.totalSentBytes)+ " " +
                                         Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(sendIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Tunnel Received
                // ===================================================================================
                case 1408:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.received")+": "+
                                         ApplianceDetailFrame.getLongFormat(mgmtSslVpnTunnelInfo.totalRecvBytes)+ " " +
                                         Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(receiveIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Tunnel Created
                // ===================================================================================
                case 1409:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.created")+": "+
                                                mgmtSslVpnTunnelInfo.createTimeStr);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Tunnel Client IP
                // ===================================================================================
                case 1410:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnClientIP")+": "+
                                                mgmtSslVpnTunnelInfo.realIp);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Tunnel
                // ===================================================================================
                case 1411:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.sslMgmtVpnClientTunnel")+": "+
                                                mgmtSslVpnTunnelInfo.getName()+"("+mgmtSslVpnTunnelInfo.virtualIp+")");
                   // Client tunnels always show the virtual IP, with no space before the
                   // parenthesis. iconState must index tunnelIcons.
                   renderer.setIcon(tunnelIcons[mgmtSslVpnTunnelInfo.iconState]);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Tunnel Sent
                // ===================================================================================
                case 1412:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.sent")+": "+
                                         ApplianceDetailFrame.getLongFormat(mgmtSslVpnTunnelInfo.totalSentBytes)+ " " +
                                         Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(sendIcon);
                   break;
               }

                // ===================================================================================
                // Management SSLVPN VPN Client Tunnel Received
                // ===================================================================================
                case 1413:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.received")+": "+
                                         ApplianceDetailFrame.getLongFormat(mgmtSslVpnTunnelInfo.totalRecvBytes)+ " " +
                                         Resource.getString("FrontPanelTreePanel.bytes"));
                   renderer.setIcon(receiveIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Tunnel Created
                // ===================================================================================
                case 1414:{
                   FrontPanel.MgmtSslVpnTunnelInfo mgmtSslVpnTunnelInfo =
                       (FrontPanel.MgmtSslVpnTunnelInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.created")+": "+
                                                mgmtSslVpnTunnelInfo.createTimeStr);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server Security
                // ===================================================================================
                case 1403:{
                   FrontPanel.MgmtSslVpnServerInfo mgmtSslVpnServerInfo =
                       (FrontPanel.MgmtSslVpnServerInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.security")+": "+
                                    mgmtSslVpnServerInfo.security);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Server IP
                // ===================================================================================
                case 1402: {
                   FrontPanel.MgmtSslVpnServerInfo mgmtSslVpnServerInfo =
                       (FrontPanel.MgmtSslVpnServerInfo) node.getUserObject();
                   String serverIP = mgmtSslVpnServerInfo.primaryServer;
                   if (mgmtSslVpnServerInfo.backupServer != null) {
                       serverIP += ", " + mgmtSslVpnServerInfo.backupServer;
                   }
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnServerIP") + ": " + serverIP);
                   renderer.setIcon(dotIcon);
                   break;
                }
                // ===================================================================================
                // Management SSLVPN VPN Client
                // ===================================================================================
                case 1415:{
                   FrontPanel.MgmtSslVpnClientInfo mgmtSslVpnClientInfo =
                       (FrontPanel.MgmtSslVpnClientInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.security")+": "+
                                                mgmtSslVpnClientInfo.security);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Server IP
                // ===================================================================================
                case 1416:{
                   FrontPanel.MgmtSslVpnClientInfo mgmtSslVpnClientInfo =
                       (FrontPanel.MgmtSslVpnClientInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnServerIP")+": "+
                                                mgmtSslVpnClientInfo.serverIP);
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Network List
                // ===================================================================================
                case 1417:{
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnNetworkList"));
                   renderer.setIcon(dotIcon);
                   break;
               }
                // ===================================================================================
                // Management SSLVPN VPN Client Network
                // ===================================================================================
                case 1418:{
                   FrontPanel.MgmtSslVpnNetworkInfo mgmtSslVpnNetworkInfo =
                       (FrontPanel.MgmtSslVpnNetworkInfo)node.getUserObject();
                   renderer.setText(Resource.getString ("FrontPanelTreePanel.sslMgmtVpnNetwork")+": "+
                                                IpHelper.toSlashIP(mgmtSslVpnNetworkInfo.ip,
                                                                        mgmtSslVpnNetworkInfo.mask));
                   renderer.setIcon(dotIcon);
                   break;
               }

                // ===================================================================================
                // PPTP User
                // ===================================================================================
                case 701: {
                   FrontPanel.PPTPVpnUserInfo pptpUserInfo =
                            (FrontPanel.PPTPVpnUserInfo)node.getUserObject();
                    renderer.setText (pptpUserInfo.getName ()+" - "+
                                      pptpUserInfo.assignedIp);
                    renderer.setIcon (userIcons[pptpUserInfo.iconState]);
                    break;
                }
                // ===================================================================================
                // PPTP User Login From
                // ===================================================================================
                case 702: {
                   FrontPanel.PPTPVpnUserInfo pptpUserInfo =
                            (FrontPanel.PPTPVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.loginFrom")+
                                     ": "+pptpUserInfo.fromIp);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // PPTP User Sent
                // ===================================================================================
                case 703: {
                   FrontPanel.PPTPVpnUserInfo pptpUserInfo =
                            (FrontPanel.PPTPVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(pptpUserInfo.sentBytes) + " " +
                                     Resource.getString ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(pptpUserInfo.sentPackets) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(sendIcon);
                    break;
                }
                // ===================================================================================
                // PPTP User Received
                // ===================================================================================
                case 704: {
                   FrontPanel.PPTPVpnUserInfo pptpUserInfo =
                            (FrontPanel.PPTPVpnUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(pptpUserInfo.recvBytes) + " " +
                                     Resource.getString ("FrontPanelTreePanel.bytes")+" ("+
                                     ApplianceDetailFrame.getLongFormat(pptpUserInfo.recvPackets) + " " +
                                     Resource.getString ("FrontPanelTreePanel.packets")+")");
                    renderer.setIcon(receiveIcon);
                    break;
                }
                // ===================================================================================
                // L2TP User
                // ===================================================================================
                case 1301: {
                   FrontPanel.L2TPUserInfo l2tpUserInfo =
                            (FrontPanel.L2TPUserInfo)node.getUserObject();
                    renderer.setText
                        (l2tpUserInfo.getName ()+" - "+
                         l2tpUserInfo.assignedIp);
                    renderer.setIcon(userIcons[l2tpUserInfo.iconState]);
                    break;
                   }
                // ===================================================================================
                // L2TP User Login From
                // ===================================================================================
                case 1302: {
                   FrontPanel.L2TPUserInfo l2tpUserInfo =
                            (FrontPanel.L2TPUserInfo)node.getUserObject ();
                    renderer.setText(Resource.getString
                                     ("FrontPanelTreePanel.loginFrom")+
                                     ": "+l2tpUserInfo.fromIp);
                    renderer.setIcon(dotIcon);
                    break;
                }
                // ===================================================================================
                // L2TP User Sent
                // ===================================================================================
                case 1303: {
                   FrontPanel.L2TPUserInfo l2tpUserInfo =
                            (FrontPanel.L2TPUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.sent")+": "+
                                     ApplianceDetailFrame.getLongFormat(l2tpUserInfo.sentBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes"));
                    renderer.setIcon(sendIcon);
                    break;
                }
                // ===================================================================================
                // L2TP User Received
                // ===================================================================================
                case 1304: {
                   FrontPanel.L2TPUserInfo l2tpUserInfo =
                            (FrontPanel.L2TPUserInfo)node.getUserObject();
                    renderer.setText(Resource.getString ("FrontPanelTreePanel.received")+": "+
                                     ApplianceDetailFrame.getLongFormat(l2tpUserInfo.recvBytes) + " " +
                                     Resource.getString
                                     ("FrontPanelTreePanel.bytes"));
                    renderer.setIcon(receiveIcon);
                   break;
               }
                // ===================================================================================
                // L2TP User Login To
                // ===================================================================================
                case 1305: {
                   FrontPanel.L2TPUserInfo l2tpUserInfo =
                       (FrontPanel.L2TPUserInfo)
                       node.getUserObject();
                   if(l2tpUserInfo.isServerIpSupported){
                      String tol2tpStr =
                          Resource.getString("FrontPanelTreePanel.loginTo") +
                          ": " + l2tpUserInfo.serverIp;
                      // serverIfName must be non-null; an empty one adds no interface suffix.
                      if(!l2tpUserInfo.serverIfName.isEmpty()){
                         tol2tpStr =
                             tol2tpStr + " ("+l2tpUserInfo.serverIfName+")";
                      }
                      renderer.setText(tol2tpStr);
                      renderer.setIcon(dotIcon);
                   }
                   break;
               }
               // ===================================================================================
               // DNS Servers
               // ===================================================================================
               case 1501:
                  renderer.setText(Resource.getString
                                   ("FrontPanelTreePanel.dnsServers"));
                  renderer.setIcon(dnsServerIcon);
                  break;
               case 1502:
                  // The user object must be a String for this type.
                  renderer.setText((String)node.getUserObject());
                  renderer.setIcon(dotIcon);
                  break;
               // ===================================================================================
               // LTE
               // ===================================================================================
               case 1601:
                   renderer.setText(Resource.getString("FrontPanelTreePanel.lte.root"));
                   renderer.setIcon(dotIcon);
                   break;
               // LTE detail rows keep the node's own text and only get the dot icon.
               case 1602:
               case 1603:
               case 1604:
               case 1605:
               case 1606:
               case 1607:
               case 1608:
                   renderer.setIcon(dotIcon);
                   break;
                // ===================================================================================
                // Plain text items
                // ===================================================================================
                case 801:
                case 802:
                case 803:
                case 804:
                case 805:
                case 806:
                case 807:
                case 808:
                case 809:
                case 810:
                case 811:
                    // The user object must be non-null for these plain text types; its toString
                    // becomes the label.
                    renderer.setText(node.getUserObject().toString());
                    renderer.setIcon(dotIcon);
                    break;
                // ===================================================================================
                // Warnings
                // ===================================================================================
                case 901:
                case 902:
                case 903:
                case 904:
                case 911:
                case 913:
                    // Warning rows keep the node's own text and vary only the icon.
                    renderer.setIcon(warningRootIcon2);
                    break;
                case 905:
                    renderer.setIcon(licExpiredIcon);
                    break;
                case 906:
                {
                    WarningData warningData = (WarningData)node.getUserObject();
                    // userData must be a non-null Boolean, because unboxing a null throws here.
                    // False selects the licence warning icon and true the licence info icon.
                    boolean isConnectionNotActivated = (Boolean)warningData.userData;
                    if (!isConnectionNotActivated) {
                        renderer.setIcon(licWarnIcon);
                    }
                    else {
                        renderer.setIcon(licInfoIcon);
                    }
                    break;
                }
                case 907:
                case 908:
                case 909:
                case 915:
                case 918:
                case 919:
                case 920:
                    renderer.setIcon(warningIcon);
                    break;
               case 910:
                   renderer.setIcon(warningRootIcon2);
                   break;
               case 912:
                   renderer.setIcon(warningRootIcon2);
                   break;
               case 914:
                   renderer.setIcon(warningRootIcon2);
                   break;
               case 916:
               case 917:
                   renderer.setIcon(warningRootIcon2);
                   break;
                //-----------------------------------------------------------------------
                // Begin System Mode UI
                //-----------------------------------------------------------------------
               case 1001: {
                 FrontPanel.SystemMode systemMode = (FrontPanel.SystemMode)
                    node.getUserObject();
                 // externalType must be a valid index into INTERFACE_ASSIGN_TYPE_STR. The suffix
                 // is always added, whatever the type.
                 String externalTypeStr =  " ("+INTERFACE_ASSIGN_TYPE_STR[systemMode.externalType]+")";
                 renderer.setText(Resource.getString("FrontPanelTreePanel.system") +" - " +
                                  systemMode.systemIp+externalTypeStr);
                 renderer.setIcon(dropInRootIcon);
                 break;
               }
               case 1002:
                  {
                     FrontPanel.SystemMode systemMode = (FrontPanel.SystemMode)
                        node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.ipAddr")+": "+
                                      systemMode.systemIp);
                     renderer.setIcon(dotIcon);
                     break;
                  }

               case 1003:
                  {
                     FrontPanel.SystemMode systemMode = (FrontPanel.SystemMode)
                        node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.netmask")+": "+
                                      systemMode.systemNetmask);
                     renderer.setIcon(dotIcon);
                     break;
                  }

               case 1004:
                  {
                     FrontPanel.SystemMode systemMode = (FrontPanel.SystemMode)
                        node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.gateway")+": "+
                                      systemMode.gateway);
                     renderer.setIcon(dotIcon);
                     break;
                  }
                //-----------------------------------------------------------------------
                // Cluster members
                //-----------------------------------------------------------------------
               case 1101:
               {
                 FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                    node.getUserObject();
                 // Standby takes precedence over status. Only status 6 shows the member's role,
                 // found by indexing CLUSTER_MEMBER_ROLE_STR with role, which must be in range.
                 // Every other status uses the fixed entry at index 7 of
                 // CLUSTER_MEMBER_STATUS_STR.
                 if (clusterMemberInfo.isStandby)
                    renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.member") +": "+
                                     clusterMemberInfo.name +" (" + Resource.getString("FrontPanelTreePanel.cluster.standby") + ")");
                 else if (clusterMemberInfo.status == 6)
                    renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.member") +": "+
                                     clusterMemberInfo.name +" (" + CLUSTER_MEMBER_ROLE_STR[clusterMemberInfo.role] + ")");
                 else
                    renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.member") +": "+
                                     clusterMemberInfo.name +" (" + CLUSTER_MEMBER_STATUS_STR[7] + ")");
                 // Cluster members reuse the standalone appliance root icon.
                 renderer.setIcon(fbRootIcon);
                 break;
               } 
               
               case 1102:
               {
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  // Cases 1102 to 1105 and 1107 to 1112 set no icon, so they show the default tree
                  // icon chosen by the superclass.
                  renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.id") + ": " +
                                   clusterMemberInfo.serialNumber);
                 break;
               } 

               case 1103:
               {
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.mgmtIp") + ": " +
                                   clusterMemberInfo.getMgmtIpStr());
                 break;
               } 

               case 1104:
               {
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.model") + ": " +
                                   clusterMemberInfo.model);
                 break;
               } 

               case 1105:
               {
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  renderer.setText(Resource.getString("FrontPanelTreePanel.cluster.version") + ": " +
                                   clusterMemberInfo.version);
                 break;
               } 

               case 1106:
               {
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  String mgmtIPStr = clusterMemberInfo.getMgmtIpStr();
                  // This uses the same three-way precedence as case 1101. Serial number,
                  // management IP and the chosen state fill the three arguments of the memberInfo
                  // resource.
                  if (clusterMemberInfo.isStandby)
                      renderer.setText (Resource.getString("FrontPanelTreePanel.cluster.memberInfo",
                              clusterMemberInfo.serialNumber, mgmtIPStr, Resource.getString("FrontPanelTreePanel.cluster.standby")));
                  else if (clusterMemberInfo.status == 6)
                    renderer.setText (Resource.getString("FrontPanelTreePanel.cluster.memberInfo",
                              clusterMemberInfo.serialNumber, mgmtIPStr, CLUSTER_MEMBER_ROLE_STR[clusterMemberInfo.role]));
                  else
                    renderer.setText (Resource.getString("FrontPanelTreePanel.cluster.memberInfo",
                              clusterMemberInfo.serialNumber, mgmtIPStr, CLUSTER_MEMBER_STATUS_STR[7]));
               
                 break;
               } 

               case 1107:{
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  // An uptime of -1 marks an unknown value. Other values are passed to
                  // SnmpUtils.timeTicksToString. SNMP TimeTicks count hundredths of a second, so
                  // 360000 is one hour.
                  if (clusterMemberInfo.upTime == -1){
                     renderer.setText(Resource.getString ("FrontPanelGraphicPanel.upTime")+" "+
                                      Resource.getString ("FrontPanelTreePanel.unknown"));
                  }//end of if
                  else {
                     renderer.setText(Resource.getString ("FrontPanelGraphicPanel.upTime")+" "+
                                      SnmpUtils.timeTicksToString(clusterMemberInfo.upTime));
                  }//end of else
                  break;
               }

               case 1108:{
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  String logHostStr = "";
                  // A null or empty primary log server shows the none resource. In that case
                  // logServer2 is not looked at, even if it is set.
                  if (clusterMemberInfo.logServer != null && clusterMemberInfo.logServer.length() > 0){
                     String logStatus1 = FrontPanel.LOG_STATUS_MAP.get(clusterMemberInfo.logStatus);
                     if(logStatus1 != null){
                        if(clusterMemberInfo.logStatus == 3 && clusterMemberInfo.logDisconnectReason != null)
                           logHostStr = clusterMemberInfo.logDisconnectReason;
                        else
                           logHostStr = logStatus1;
                     }
                     else {
                        logHostStr = clusterMemberInfo.logServer;
                        if(clusterMemberInfo.logHostname != null && !clusterMemberInfo.logHostname.isEmpty())
                           logHostStr += " (" + clusterMemberInfo.logHostname + ")";
                     }

                     if (clusterMemberInfo.logServer2 != null && clusterMemberInfo.logServer2.length() > 0) {
                        logHostStr += ", ";
                        String logStatus2 = FrontPanel.LOG_STATUS_MAP.get(clusterMemberInfo.logStatus2);
                        if(logStatus2 != null){
                           if(clusterMemberInfo.logStatus2 == 3 && clusterMemberInfo.logDisconnectReason2 != null)
                              logHostStr += clusterMemberInfo.logDisconnectReason2;
                           else
                              logHostStr += logStatus2;
                        }
                        else{
                           logHostStr += clusterMemberInfo.logServer2;
                           if(clusterMemberInfo.logHostname2 != null && !clusterMemberInfo.logHostname2.isEmpty())
                              logHostStr += " (" + clusterMemberInfo.logHostname2 + ")";
                        }
                     }
                  }//end of if
                  else {
                     logHostStr=Resource.getString ("FrontPanelGraphicPanel.none");
                  }//end of else
                  renderer.setText(Resource.getString ("FrontPanelGraphicPanel.logServer")+" "+logHostStr);
                  break;
               }

               case 1109:{
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                      node.getUserObject();
                  String dimServer = "";
                  // Only statuses 1, 2 and 3 produce text; any other value leaves the label
                  // followed by a single space. Status 2 always adds the disconnect reason in
                  // parentheses. Status 3 shows "name (address)" when a name is known and the bare
                  // address otherwise.
                  if (clusterMemberInfo.dimStatus == 1){
                     dimServer = Resource.getString ("FrontPanelGraphicPanel.disabled");
                  }//end of if
                  else if (clusterMemberInfo.dimStatus == 2){
                   dimServer = Resource.getString ("FrontPanelGraphicPanel.notConnected")+" ("+ clusterMemberInfo.dimServerDisconnectReason+")";
                  }//end of else if
                  else if (clusterMemberInfo.dimStatus == 3){
                     if(clusterMemberInfo.dimServerName != null && clusterMemberInfo.dimServerName.length() >0){
                        dimServer=clusterMemberInfo.dimServerName+" ("+clusterMemberInfo.dimServerAddr+")";
                     }//end of if
                     else{
                        dimServer=clusterMemberInfo.dimServerAddr;
                     }//end of else
                 }//end of else if
                  renderer.setText(Resource.getString ("FrontPanelGraphicPanel.dimServer")+" "+dimServer);
                  break;
               }

               case 1110:{
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                     node.getUserObject();
                  String showTdrStr ="";
                  // Status strings are compared exactly and are case-sensitive. Null or an
                  // unrecognised value leaves only the label. A disconnected status prefers the
                  // reason reported by the appliance and falls back to the not-connected resource
                  // when the reason is null or empty.
                  if(clusterMemberInfo.tdrStatus == null)
                  {
                     showTdrStr ="";
                  }
                  else if(clusterMemberInfo.tdrStatus.equals("Connected"))
                  {
                     showTdrStr =Resource.getString ("FrontPanelGraphicPanel.connected");
                  }
                  else if(clusterMemberInfo.tdrStatus.equals("Disabled"))
                  {
                     showTdrStr =Resource.getString ("FrontPanelGraphicPanel.disabled");
                  }
                  else if(clusterMemberInfo.tdrStatus.equals("Disconnected"))
                  {
                     if(clusterMemberInfo.tdrDisconnectReason != null && !clusterMemberInfo.tdrDisconnectReason.isEmpty())
                     {
                        showTdrStr = clusterMemberInfo.tdrDisconnectReason;
                     }
                     else
                     {
                          showTdrStr =Resource.getString ("FrontPanelGraphicPanel.notConnected");
                     }
                  }
                  else if(clusterMemberInfo.tdrStatus.equals("Connecting"))
                  {
                     showTdrStr =Resource.getString ("FrontPanelGraphicPanel.connecting");
                  }
                  renderer.setText(Resource.getString ("FrontPanelGraphicPanel.lblTdr")+" "+ showTdrStr);
                  break;
               }

               case 1111:{
                   FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                       node.getUserObject();
                   String showWgcStr ="";
                   if(clusterMemberInfo.wgcStatus == null)
                   {
                       showWgcStr ="";
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Connected"))
                   {
                       // A connected status lists both feature states joined by ", ", with
                       // management first and visibility second. Only the value 1 counts as
                       // enabled; any other value, including 0, shows disabled.
                       ArrayList<String> wgcFeatures = new ArrayList<>();

                       // Only a management status of 1 counts as enabled.
                       if(clusterMemberInfo.wgcManagementStatus == 1) {
                           wgcFeatures.add (Resource.getString("FrontPanelGraphicPanel.wgc.managementEnabled"));
                       }
                       else {
                           wgcFeatures.add(Resource.getString("FrontPanelGraphicPanel.wgc.managementDisabled"));
                       }
                       // Only a logging status of 1 counts as enabled, and it is shown under the
                       // visibility wording.
                       if(clusterMemberInfo.wgcLoggingStatus == 1) {
                           wgcFeatures.add (Resource.getString("FrontPanelGraphicPanel.wgc.visibilityEnabled"));
                       }
                       else {
                           wgcFeatures.add(Resource.getString("FrontPanelGraphicPanel.wgc.visibilityDisabled"));
                       }

                       showWgcStr = String.join(", ", wgcFeatures);
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Disabled"))
                   {
                       showWgcStr =Resource.getString ("FrontPanelGraphicPanel.disabled");
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Disconnected"))
                   {
                       if(clusterMemberInfo.wgcDisconnectReason != null && !clusterMemberInfo.wgcDisconnectReason.isEmpty())
                       {
                           showWgcStr = clusterMemberInfo.wgcDisconnectReason;
                       }
                       else
                       {
                           showWgcStr =Resource.getString ("FrontPanelGraphicPanel.notConnected");
                       }
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Not Registered"))
                   {
                       showWgcStr =Resource.getString("FrontPanelGraphicPanel.notRegistered");
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Pending Registration"))
                   {
                       showWgcStr =Resource.getString("FrontPanelGraphicPanel.pendingRegistration");
                   }
                   else if(clusterMemberInfo.wgcStatus.equals("Failed Registration"))
                   {
                       showWgcStr =Resource.getString("FrontPanelGraphicPanel.failedRegistration");
                   }
                   renderer.setText(Resource.getString ("FrontPanelGraphicPanel.lblWgc.full")+" "+ showWgcStr);
                   break;
               }

               case 1112:{
                  FrontPanel.ClusterInfo.MemberInfo clusterMemberInfo = (FrontPanel.ClusterInfo.MemberInfo)
                     node.getUserObject();
                  String showDNSWatchStr ="";
                  // Matches are exact and case-sensitive, except "Disabled", which ignores case.
                  // An unrecognised status is shown exactly as received. Null shows nothing after
                  // the label.
                  if(clusterMemberInfo.dnswatchStatus == null)
                  {
                     showDNSWatchStr ="";
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equals("operational"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.operational");
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equals("pending"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.registrationPending");
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equals("retrieving addresses"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.retrievingAddresses");
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equals("error"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.error");
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equals("registration failed"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.registrationFailed");
                  }
                  else if(clusterMemberInfo.dnswatchStatus.equalsIgnoreCase("Disabled"))
                  {
                     showDNSWatchStr =Resource.getString ("FrontPanelGraphicPanel.disabled");
                  }
                  else
                  {
                     showDNSWatchStr = clusterMemberInfo.dnswatchStatus;
                  }
                  renderer.setText(Resource.getString ("FrontPanelGraphicPanel.lblDNSWatch")+" "+ showDNSWatchStr);
                  break;
               }
                //-----------------------------------------------------------------------
                // Wireless Radio Node
                //-----------------------------------------------------------------------
               case 1201:
               {
                  FrontPanel.WirelessRadioInfo wirelessRadioInfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                  // The enabled radio icon is set first and replaced only when a radio is
                  // disabled.
                  renderer.setIcon (wirelessRadioIcon);
                  // On dual-radio appliances the band must be exactly "2.4" or "5". Any other
                  // band, including null, leaves the node's own text while the radio icon stays
                  // set.
                  if (((VclassAppliance) frontPanel.getAppliance()).hasDualWifi()) {
                     if (wirelessRadioInfo.band != null && wirelessRadioInfo.band.equals("2.4")) {
                        // Disabled is tested before configured. An enabled radio without its own
                        // configuration shows the default label.
                        if (!wirelessRadioInfo.enabled) {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.24g.wireless.disabled"));
                           renderer.setIcon (wirelessRadioDisabledIcon);
                        } else if (!wirelessRadioInfo.isConfig) {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.24g.wireless.default"));
                        } else {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.24g.wireless"));
                        }
                     } else if (wirelessRadioInfo.band != null && wirelessRadioInfo.band.equals("5")) {
                        if (!wirelessRadioInfo.enabled) {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.5g.wireless.disabled"));
                           renderer.setIcon (wirelessRadioDisabledIcon);
                        } else if (!wirelessRadioInfo.isConfig) {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.5g.wireless.default"));
                        } else {
                           renderer.setText(Resource.getString ("FrontPanelTreePanel.5g.wireless"));
                        }
                     }
                  } else {
                     if (!wirelessRadioInfo.enabled) {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.wireless.disabled"));
                        renderer.setIcon (wirelessRadioDisabledIcon);
                     } else if (!wirelessRadioInfo.isConfig) {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.wireless.default"));
                     } else {
                        renderer.setText(Resource.getString ("FrontPanelTreePanel.wireless"));
                     }
                  }
               }
               break;
               case 1202:
               {
                   FrontPanel.WirelessRadioInfo wirelessRadioInfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                   renderer.setText(Resource.getString("FrontPanelTreePanel.wireless.country") + ": " + wirelessRadioInfo.country);
                   renderer.setIcon (dotIcon);
               }
               break;
               case 1203:
               {
                   FrontPanel.WirelessRadioInfo wirelessRadioInfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                   String[] wirelessRadioModeStr = WIRELESS_RADIO_MODE_STR;
                   VclassAppliance appliance = (VclassAppliance) frontPanel.getAppliance();
                   // WiFi 7 is tested after WiFi 6, so an appliance that supports both uses the
                   // WiFi 7 table. Appliances with neither keep the base table.
                   if(appliance.supportsWiFi6()){
                      wirelessRadioModeStr = WIRELESS_RADIO_MODE_WIFI6_STR;
                   }
                   if(appliance.supportsWiFi7()){
                      wirelessRadioModeStr = WIRELESS_RADIO_MODE_WIFI7_STR;
                   }
                   // Index 0 and anything at or past the end of the chosen table count as unknown.
                   // Such a mode shows the unknown resource with the raw number instead of the
                   // mode label; mode 0 gives "(0)" after it.
                   if (wirelessRadioInfo.mode > 0 && wirelessRadioInfo.mode < wirelessRadioModeStr.length) {
                      renderer.setText (Resource.getString ("FrontPanelTreePanel.wireless.mode") + ": " + wirelessRadioModeStr[wirelessRadioInfo.mode]);
                   } else {
                       renderer.setText (Resource.getString ("FrontPanelTreePanel.unknown") + " ("+wirelessRadioInfo.mode+")");
                   }
                   renderer.setIcon (dotIcon);
               }
               break;
               case 1204:
               {
                   FrontPanel.WirelessRadioInfo wirelessRadioInfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                   // The band is printed raw with " GHz", so "2.4" gives "2.4 GHz". A null band
                   // prints as "null GHz".
                   renderer.setText (Resource.getString ("FrontPanelTreePanel.wireless.band") + ": " + wirelessRadioInfo.band + " GHz");
                   renderer.setIcon (dotIcon);
               }
               break;
               case 1205:
               {
                   FrontPanel.WirelessRadioInfo wirelessRadioInfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                   // The constant is on the left, so a null channel compares false instead of
                   // throwing.
                   if (FrontPanel.WirelessRadioInfo.CHANNEL_AUTO.equals (wirelessRadioInfo.channel)) {
                       renderer.setText (Resource.getString ("FrontPanelTreePanel.wireless.channel") + ": " + Resource.getString ("FrontPanelTreePanel.wireless.auto"));
                   } else {
                       renderer.setText (Resource.getString ("FrontPanelTreePanel.wireless.channel") + ": " + wirelessRadioInfo.channel);
                   }
                   renderer.setIcon (dotIcon);
               }
               break;
                //----------------------------------------------------------------------
                // WireGuard begin
                //----------------------------------------------------------------------
               case 1701:
                  {
                     FrontPanel.BovpnWireguardInfo bovpnWireguardInfo = (FrontPanel.BovpnWireguardInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardVpnInterface") +
                                      " (" + bovpnWireguardInfo.interfaceName+"): " + bovpnWireguardInfo.interfaceObjName);
                     renderer.setIcon(tunnelRootIcon);
                     // A disabled interface is greyed and marked disabled but keeps the tunnel
                     // root icon.
                     if(!bovpnWireguardInfo.enabled){
                        renderer.setText(renderer.getText() + " [" + Resource.getString("FrontPanelTreePanel.disabled") + "]");
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                     }
                     break;
                  }

               case 1702:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer") +
                                      " " + (wireguardPeerInfo.peerName == null ? "" : wireguardPeerInfo.peerName));
                     renderer.setIcon(peerIcon);
                     // A disabled peer gets the disabled peer icon, a disabled suffix and grey
                     // text.
                     if(!wireguardPeerInfo.enabled){
                        renderer.setText(renderer.getText() + " [" + Resource.getString("FrontPanelTreePanel.disabled") + "]");
                        renderer.setIcon(peerDisabledIcon);
                        renderer.setForeground(COLOR_DISABLED_TUNNEL);
                     }
                     break;
                  }
               case 1703:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.Sent")+ ": "
                             + ApplianceDetailFrame.getLongFormat(wireguardPeerInfo.sentBytes) + " " + Resource.getString("FrontPanelTreePanel.bytes"));
                     renderer.setIcon(sendIcon);
                     break;
                  }
               case 1704:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.Received")+ ": "
                             + ApplianceDetailFrame.getLongFormat(wireguardPeerInfo.receivedBytes) + " " + Resource.getString("FrontPanelTreePanel.bytes"));
                     renderer.setIcon(sendIcon);
                     break;
                  }
               case 1705:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     // A null peer IP becomes empty but the port is always appended, so null with
                     // 51820 gives ":51820" after the label.
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.peerIp") + " " + (wireguardPeerInfo.peerIp == null ? "" : wireguardPeerInfo.peerIp)+":"+wireguardPeerInfo.peerPort);
                     renderer.setIcon(dotIcon);
                     break;
                  }
               case 1706:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     // A null or empty tunnel address shows the literal "Not Available", not a
                     // resource string.
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.tunnelAddress")+" "
                            + ((wireguardPeerInfo.tunnelAddress == null || wireguardPeerInfo.tunnelAddress.isEmpty())
                             ?"Not Available" :wireguardPeerInfo.tunnelAddress));
                     renderer.setIcon(dotIcon);
                     break;
                  }
               case 1707:
                  {
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.routeTo"));
                     renderer.setIcon(tunnelIconActive);
                     break;
                  }
               case 1708:
                  {
                     FrontPanel.AllowedResources wgRouteInfo =
                           (FrontPanel.AllowedResources) node.getUserObject();

                     // This route row always uses the distance label, with no appliance capability
                     // check, unlike cases 459 and 461.
                     String stWgLoc = wgRouteInfo.ip + " "+
                             Resource.getString("FrontPanelTreePanel.distance") +
                             " " + wgRouteInfo.distance;

                     renderer.setText(stWgLoc);
                     renderer.setIcon(dotIcon);
                     break;
                  }
               case 1709:
                  {
                     FrontPanel.WireguardPeerInfo wireguardPeerInfo = (FrontPanel.WireguardPeerInfo) node.getUserObject();
                     // A null handshake time shows the not-established message in place of a time.
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardPeer.lastHandShakeTime")+" "+
                           (wireguardPeerInfo.lastHandShakeTime != null? wireguardPeerInfo.lastHandShakeTime :
                           Resource.getString("FrontPanelTreePanel.wireguardPeer.notEstablised.msg")));
                     renderer.setIcon(dotIcon);
                     break;
                  }
               case 1710:
                  {
                     FrontPanel.BovpnWireguardInfo bovpnWireguardInfo = (FrontPanel.BovpnWireguardInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardVpnInterface.address") +" "+ bovpnWireguardInfo.interfaceAddress);
                     renderer.setIcon(dotIcon);
                     break;
                  }
               case 1711:
                  {
                     FrontPanel.BovpnWireguardInfo bovpnWireguardInfo = (FrontPanel.BovpnWireguardInfo) node.getUserObject();
                     renderer.setText(Resource.getString("FrontPanelTreePanel.wireguardVpnInterface.port.1") +" "+ bovpnWireguardInfo.port);
                     renderer.setIcon(dotIcon);
                     break;
                  }
               //----------------------------------------------------------------------
               //  WireGuard : end
               //----------------------------------------------------------------------
               case 20001:
                  // Type 20001 keeps the node's own text and only gets the dot icon.
                  renderer.setIcon(dotIcon);
                  break;
                //------------------------------------------------------------
                // Unknown
                //------------------------------------------------------------
            default:
                // Every node type placed in the tree needs a case here. An unlisted type throws
                // while the row is being painted, instead of showing a blank row.
                throw new RuntimeException
                    ("Unknown node type ("+node.type+") in status tree");
            }
            // Returns the configured renderer. JTree paints it for this row and passes the same
            // object back for the next one.
            return renderer;
        } //end of getTreeCellRendererComponent
    } //end of inner class StatusTreeCellRenderer
} //end of class FrontPanelTreePanel
