package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import com.oblato.cpm_vclass.client.appliance.action.ClearBovpnErrorAction;
import com.oblato.cpm_vclass.client.appliance.action.ConnectToClusterMemberAction;
import com.oblato.cpm_vclass.client.appliance.action.ExternalDhcpIpAction;
import com.oblato.cpm_vclass.client.appliance.action.LogoffUserAction;
import com.oblato.cpm_vclass.client.appliance.action.RekeyBovpnTunnelAction;
import com.oblato.cpm_vclass.client.appliance.action.UnlockSimCardAction;
import com.oblato.cpm_vclass.client.appliance.detail.lv.TaskDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// Panel showing the appliance status tree and its right-click actions.
class FrontPanelTreePanel extends JPanel
{
  //
  // Inner Classes
  //

  // Right-click Popup Menu
  class TreePopupMenu extends JPopupMenu
  {
    /**
     * The add order below is the menu order. The first item comes from the parent frame, which
     * must be a VclassApplianceDetailFrame.
     */
    public TreePopupMenu()
    {
      add(((VclassApplianceDetailFrame)frontPanel.getParentFrame()).getHideExpiredWarningsPopupItem());
      addSeparator();
      add(rekeyTunnelAction);
      add(rekeyAllTunnelsAction);
      add(clearBovpnErrorAction);
      add(vpnDiagnosticsAction);
      addSeparator();
      add(logoffUserAction);
      addSeparator();
      add(clusterMemberAction);
      addSeparator();
      add(renewExternalDhcpIpAction);
      add(releaseExternalDhcpIpAction);
    }
  }

  /**
   * Opens a TaskDialog for one gateway. setGateway must be called before the action fires.
   */
  class VpnDiagnosticsAction extends AbstractAction
  {
    private Appliance appl;
    private CFrame parentFrame;
    private String gatewayName = null;
    
    //
    // Public Methods
    //

    public VpnDiagnosticsAction(Appliance appl,
                                CFrame parentFrame)
    {
        super(Resource.getString("FrontPanelTreePanel.vpnDiagnostics"));
        this.appl = appl;
        this.parentFrame = parentFrame;
    }

    public void setGateway(String name)
    {
        gatewayName = name;
    }

    public void actionPerformed(ActionEvent e)
    { 
      // The gateway is set only when a type 401 node is chosen and the appliance supports the
      // diagnostics report. Otherwise this action stays disabled.
      if (gatewayName == null) {
          throw new IllegalArgumentException("Gateway name cannot be null.");
      }
      new TaskDialog(parentFrame, false, appl, gatewayName).setVisible(true);
    }
  }

  //
  // Member Variables
  //
  private StatusTreeModel statusTreeModel;
  private JTree statusTree;
  //private class variable added so we have access to FrontPanel methods and members
  private FrontPanel frontPanel;
  private TreePopupMenu popupMenu;
  private RekeyBovpnTunnelAction rekeyAllTunnelsAction;
  private RekeyBovpnTunnelAction rekeyTunnelAction;
  private ClearBovpnErrorAction clearBovpnErrorAction;
  private VpnDiagnosticsAction vpnDiagnosticsAction;
  private LogoffUserAction logoffUserAction;
  private ConnectToClusterMemberAction clusterMemberAction;
  private UnlockSimCardAction unlockSimCardAction;
  private ExternalDhcpIpAction renewExternalDhcpIpAction;
  private ExternalDhcpIpAction releaseExternalDhcpIpAction;
  private JMenuItem unlockSimMenu;
  private JPopupMenu.Separator unlockSimSeparator;
  private boolean isConnected = false;
  /**
   * Starts empty and is replaced, never resized, on each expansion.
   */
  private long[] expandedBovpnGws = new long[0];
  
  //
  // Static Constants
  //
  private final static Color TREE_BACKGROUND_COLOR = Color.white;
  
  // date format for certificate warnings
  private SimpleDateFormat certDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

  /**
    Constructor.
   */
  public
  FrontPanelTreePanel(final FrontPanel frontPanel, 
                      final JPopupMenu pMenu)
  {
    this.frontPanel = frontPanel;
    // Offset 0 means certificate times are formatted in GMT whatever the local zone is, and the z
    // field prints GMT.
    certDateFormat.setTimeZone(new SimpleTimeZone(0, "GMT"));
    
    // Set-up the panel.
    setBorder(BorderFactory.createEtchedBorder());
    setPreferredSize(new Dimension(490, 460));
    setLayout(new BorderLayout());

    // Init the Tree.
    statusTreeModel = new StatusTreeModel();
    statusTree = new JTree(statusTreeModel);
    statusTree.setBackground(TREE_BACKGROUND_COLOR);
    statusTree.setCellRenderer(new StatusTreeCellRenderer());
    statusTree.setRootVisible(true);
    statusTree.setShowsRootHandles(true);
    statusTree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeCollapsed(TreeExpansionEvent e)
      {
        // Type 401 nodes carry a FrontPanel.BovpnGwInfo user object, which the casts below rely
        // on.
        StatusTreeNode treeNode = (StatusTreeNode)e.getPath().getLastPathComponent();

        // When a gateway node is collapsed, replace its tunnel child nodes
        // with a placeholder node.
        if (treeNode.type == 401)
        {
          // Remove from expanded BOVPN gateway list
          long gwId = ((FrontPanel.BovpnGwInfo)treeNode.getUserObject()).id;
          removeExpandedBovpnGwNode(gwId);
          
          // Remove all children nodes
          treeNode.removeAllChildren();
          // A gateway node left with no children would render as a leaf with no expand handle.
          // This placeholder keeps it expandable, so the next expansion runs treeExpanded again
          // and fetches fresh tunnel data.
          treeNode.insert(new StatusTreeNode(Resource.getString
                                         ("FrontPanelTreePanel.gettingTunnelInfo"),
                                         20001), 0);
          // The children were replaced, not edited, so the whole subtree must be re-announced.
          // Without this the JTree keeps showing the old tunnel rows.
          statusTreeModel.nodeStructureChanged(treeNode);
        }
      }

      public void treeExpanded(TreeExpansionEvent e)
      {
        StatusTreeNode treeNode =
          (StatusTreeNode)e.getPath().getLastPathComponent();

        // Only run if a gateway tunnel node is expanded.
        if (treeNode.type == 401)
        {
          // Add the gateway's ID to the list of expanded gateways
          synchronized(expandedBovpnGws) {
            long id = ((FrontPanel.BovpnGwInfo)treeNode.getUserObject()).id;
            // Grow by one and swap in the new array rather than editing in place. For example, [7]
            // becomes [7, 9] when gateway 9 expands. Each expansion appends one id.
            long[] tempExpandedBovpnGws = new long[expandedBovpnGws.length + 1];
            System.arraycopy(expandedBovpnGws, 0, tempExpandedBovpnGws, 0, expandedBovpnGws.length);
            tempExpandedBovpnGws[expandedBovpnGws.length] = id;
            expandedBovpnGws = tempExpandedBovpnGws;
          }
          
          // The data refresh must run before the UI refresh that builds from it. The finally block
          // restores the cursor even if either call throws.
          try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            frontPanel.refreshTunnelListData((FrontPanel.BovpnGwInfo)treeNode.getUserObject());
            frontPanel.refreshTunnelListUI((FrontPanel.BovpnGwInfo)treeNode.getUserObject());
            statusTreeModel.nodeChanged(treeNode);
          } finally {
            setCursor(Cursor.getDefaultCursor());
          }
        }
        
        // Runs for every expanded node, not only gateway nodes.
        statusTreeModel.expandWarnings(e);
      }
    }
    );
    
    JScrollPane scrollPane = new JScrollPane(statusTree);
    add(scrollPane, BorderLayout.CENTER);

    // Next set-up the menu items and right-click popup.
    ClearBovpnErrorAction.SuccessListener successListener;
    successListener = new ClearBovpnErrorAction.SuccessListener() {
        public void success() {
            //
            // Collapse the navigation tree node for the
            // BOVPN gateway that had its errors cleared.
            //
            TreePath selectedTreePath = statusTree.getSelectionPath();
            
            // Nothing may be selected by the time the clear succeeds, so there is no gateway to
            // collapse.
            if (selectedTreePath == null) {
                EZLogger.println("No tree nodes selected after clearing the BOVPN errors.");
                return;
            }
            
            StatusTreeNode gwNode = null;
            TreePath gwNodePath = null;
            
            TreePath treePath = selectedTreePath;
            // Walk up from the selected node, itself included, to the nearest type 401 node. For
            // example, selecting an error node under a tunnel under a gateway resolves to that
            // gateway.
            while (treePath != null) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) treePath.getLastPathComponent();
                if (treeNode instanceof StatusTreeNode) {
                    if (((StatusTreeNode) treeNode).getType() == 401) {
                        gwNode = (StatusTreeNode) treeNode;
                        gwNodePath = treePath;
                        break;
                    }
                }

                treePath = treePath.getParentPath();
            }
            
            if (gwNodePath != null) {
                FrontPanel.BovpnGwInfo bovpnGwInfo = (FrontPanel.BovpnGwInfo) gwNode.getUserObject();
                bovpnGwInfo.errMsgList = null; // drop the cleared errors from the gateway info
                // Collapsing fires treeCollapsed, which drops the gateway's tunnel nodes for the
                // placeholder. A later expansion then reloads them without the cleared errors.
                statusTree.collapsePath(gwNodePath);
            } else {
                EZLogger.println("Unable to find parent BOVPN gateway node to collapse after clearing errors.");
            }
        }
    };
    // The two rekey actions differ only in this flag. Rekey-all is offered for any node while
    // connected; the single one only for the types below.
    rekeyAllTunnelsAction = new RekeyBovpnTunnelAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame(),
                                true);
    rekeyTunnelAction = new RekeyBovpnTunnelAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame(),
                                false);
    clearBovpnErrorAction = new ClearBovpnErrorAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame(),
                                successListener);

    vpnDiagnosticsAction = 
      new VpnDiagnosticsAction
          (frontPanel.getAppliance(),
           frontPanel.getParentFrame());

    logoffUserAction = new LogoffUserAction(frontPanel.getAppliance(),
                                       frontPanel.getParentFrame());

    clusterMemberAction = new ConnectToClusterMemberAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame());

    unlockSimCardAction = new UnlockSimCardAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame());
             
    renewExternalDhcpIpAction = new ExternalDhcpIpAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame(),
                                true);
             
    releaseExternalDhcpIpAction = new ExternalDhcpIpAction
                               (frontPanel.getAppliance(),
                                frontPanel.getParentFrame(),
                                false);

    // add the separator, which may be hidden later
    unlockSimSeparator = new JPopupMenu.Separator();

    // The TreePopupMenu constructor reads the action fields, so every action must be created above
    // this line. It also casts the parent frame to VclassApplianceDetailFrame.
    popupMenu = new TreePopupMenu();
    
    // The SIM separator and item are appended last so they end the menu. Each popup hides them
    // unless a SIM status node is selected.
    popupMenu.add(unlockSimSeparator);

    // include the unlock sim menu item, which may be hidden later
    unlockSimMenu = popupMenu.add(unlockSimCardAction);
             
    statusTree.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        // Both press and release are checked because platforms differ in which of the two reports
        // isPopupTrigger.
        maybeShowPopup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        maybeShowPopup(e);
      }

      // No menu appears at all unless the appliance allows forced rekey. When nothing is selected,
      // or the node is not a StatusTreeNode, the menu still shows with only rekey-all possibly
      // enabled.
      public void maybeShowPopup(MouseEvent mouseEvent)
      {
        // Show the popup only on the popup trigger event (right-click)
        if (mouseEvent.isPopupTrigger()
          && ((VclassAppliance)frontPanel.getAppliance()).canForceRekey())
        {
          DefaultMutableTreeNode node = 
            (DefaultMutableTreeNode)statusTree.getLastSelectedPathComponent();
          
          FrontPanel.InterfaceInfo interfaceInfo          = null;
          FrontPanel.VlanBridgeLaInfo vlanBridgeLaInfo    = null;

          // Reset every action before each popup. The action objects are reused, so state from the
          // previously clicked node must not carry over. Only rekey-all depends on the connection
          // alone.
          rekeyAllTunnelsAction.setEnabled(isConnected);
          clusterMemberAction.setEnabled(false);
          rekeyTunnelAction.setEnabled(false);
          clearBovpnErrorAction.setEnabled(false);
          logoffUserAction.setEnabled(false);
          vpnDiagnosticsAction.setEnabled(false);
          unlockSimSeparator.setVisible(false);
          unlockSimMenu.setVisible(false);
          unlockSimCardAction.setEnabled(false);
          renewExternalDhcpIpAction.setEnabled(false);
          releaseExternalDhcpIpAction.setEnabled(false);

          if (isConnected && node != null && node instanceof StatusTreeNode)
          {
            // Get the node info.
            Object nodeInfo = node.getUserObject();
            
            if (node.getUserObject() instanceof FrontPanel.InterfaceInfo) {
              interfaceInfo = (FrontPanel.InterfaceInfo)node.getUserObject();
            }
            else if (node.getUserObject() instanceof FrontPanel.VlanBridgeLaInfo) {
              vlanBridgeLaInfo = (FrontPanel.VlanBridgeLaInfo)node.getUserObject();
            }
              
            
            int type = ((StatusTreeNode)node).getType();
            
            // Gateway rekey action, only for XML-RPC appliances
            if ( type == 401
                 && ((VclassAppliance)frontPanel.getAppliance()).usesXmlRpc())
            {
              // Reset the tunnel id and set the gateway name. An id left from an earlier tunnel
              // selection would otherwise still be on the shared action.
              rekeyTunnelAction.setTunnelId(0);
              rekeyTunnelAction
                 .setGateway(((FrontPanel.BovpnGwInfo)nodeInfo).gwName);
              rekeyTunnelAction
                 .setEnabled(((FrontPanel.BovpnGwInfo)nodeInfo).enabled);
              
              // clear BOVPN errors action, only if the appliance supports it
              if (((VclassAppliance)frontPanel.getAppliance()).supportsBovpnErrors()) {
                             clearBovpnErrorAction.setGateway(((FrontPanel.BovpnGwInfo)nodeInfo).gwName);
                             clearBovpnErrorAction.setEnabled(
                                ((FrontPanel.BovpnGwInfo)nodeInfo).enabled);
                         }
                         
              // BOVPN diagnostics report action, only if the appliance supports it
              if (((VclassAppliance)frontPanel.getAppliance()).supportsVpnDiagReport()) {
                             vpnDiagnosticsAction.setGateway(((FrontPanel.BovpnGwInfo)nodeInfo).gwName);
                             vpnDiagnosticsAction.setEnabled(true);
                         }
            }
            // Tunnel rekey action.
            else if (type == 412)
            {
              FrontPanel.TunnelInfo tunnelInfo = (FrontPanel.TunnelInfo)nodeInfo;
              // Inactive tunnels leave the rekey and clear actions disabled.
              if (tunnelInfo.active)
              {
                if (((VclassAppliance)frontPanel.getAppliance()).usesXmlRpc())
                {
                  rekeyTunnelAction.setTunnelId(0);
                  rekeyTunnelAction.setTunnelInfo(tunnelInfo.ipsecName,
                                                  tunnelInfo.spiIn,
                                                  tunnelInfo.spiOut);
                  
                  // clear BOVPN errors action, only if the appliance supports it
                  if (((VclassAppliance)frontPanel.getAppliance()).supportsBovpnErrors()) {
                      clearBovpnErrorAction.setTunnel(tunnelInfo.ipsecName);
                      clearBovpnErrorAction.setEnabled(true);
                  }
                }
                else
                  rekeyTunnelAction.setTunnelId(tunnelInfo.id);

                // Clear any gateway name left from an earlier gateway selection, so only the
                // tunnel details set above apply.
                rekeyTunnelAction.setGateway(null);
                rekeyTunnelAction.setEnabled(true);
              }
            }
            // Branch Office VPN Rekey Nodes
            else if (type == 402)
            {
              // A null tunnelInfos means no tunnel details are loaded. Then only clearing errors
              // applies, and only when the pair is active or has at least one error.
              FrontPanel.LRPairInfo lrPairInfo = (FrontPanel.LRPairInfo)nodeInfo;
              
              // Without tunnel info only the clear errors action applies.
              if (lrPairInfo.tunnelInfos == null)
              {
                // clear BOVPN errors action, only if the appliance supports it
                  if (((VclassAppliance)frontPanel.getAppliance()).supportsBovpnErrors() && (lrPairInfo.active || (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0))) {
                      clearBovpnErrorAction.setTunnel(lrPairInfo.name);
                      clearBovpnErrorAction.setEnabled(true);
                  }
              }
              else
               // One way BOVPN allows for rekeying.
              if (lrPairInfo.tunnelInfos.length == 1 && lrPairInfo.active)
              {
                if (((VclassAppliance)frontPanel.getAppliance()).usesXmlRpc())
                {
                  rekeyTunnelAction.setTunnelId(0);
                  rekeyTunnelAction.setTunnelInfo(lrPairInfo.tunnelInfos[0].ipsecName,
                                                  lrPairInfo.tunnelInfos[0].spiIn,
                                                  lrPairInfo.tunnelInfos[0].spiOut);
                }
                else
                  rekeyTunnelAction.setTunnelId(lrPairInfo.tunnelInfos[0].id);

                rekeyTunnelAction.setGateway(null);
                rekeyTunnelAction.setEnabled(true);
              }
            }
            // Error message nodes
            else if (type == 424 || 
                            type == 425 ||
                            type == 426 || 
                            type == 427) {
                // All four error node types carry an ErrorMessageInfo with the gateway, tunnel, id
                // and raw message.
                FrontPanel.ErrorMessageInfo info = (FrontPanel.ErrorMessageInfo)nodeInfo;
                
                clearBovpnErrorAction.setMessageInfo(info.gwName, info.tunnelName, info.idStr, info.rawMsgStr);
                clearBovpnErrorAction.setEnabled(true);
            }
            // User nodes that can be logged off
            else if (type == 501)
            {
              logoffUserAction.setUserObj(nodeInfo);
              logoffUserAction.setEnabled(true);
            }
            else if (type == 701)
            {
              logoffUserAction.setUserObj(nodeInfo);
              logoffUserAction.setEnabled(true);
            }
            else if (type == 601)
            {
              logoffUserAction.setUserObj(nodeInfo);
              logoffUserAction.setEnabled(true);
            }
            else if (type == 1301) 
            {
              logoffUserAction.setUserObj(nodeInfo);
              logoffUserAction.setEnabled(true);
            }
            // Cluster member node
            else if (type == 1101)
            {
              clusterMemberAction.setUserObj(nodeInfo);
              clusterMemberAction.setEnabled(true);
            }
            // SIM / modem status nodes
            else if (type == 1601
                  || type == 1602
                  || type == 1603
                  || type == 1604
                  || type == 1605
                  || type == 1606
                  || type == 1607
                  || type == 1608)
            {
              unlockSimSeparator.setVisible(true);
              unlockSimMenu.setVisible(true);
              unlockSimCardAction.setEnabled(true);
            }
            // Interface with a DHCP-assigned address
            else if (type == 201 &&
                     interfaceInfo != null &&
                     interfaceInfo.assignType == frontPanel.getIfAssignTypeFromStr("DHCP"))
            {
              // Only interfaces whose assign type matches the DHCP type from FrontPanel get renew
              // and release. Both actions are given the same name and address.
              renewExternalDhcpIpAction.setEnabled(true);
              releaseExternalDhcpIpAction.setEnabled(true);
              renewExternalDhcpIpAction.setInterfaceName(interfaceInfo.name);
              releaseExternalDhcpIpAction.setInterfaceName(interfaceInfo.name);
              renewExternalDhcpIpAction.setSelectedDhcpIp(interfaceInfo.ip);
              releaseExternalDhcpIpAction.setSelectedDhcpIp(interfaceInfo.ip);
            }
            // VLAN / bridge / link aggregation with a DHCP-assigned address
            else if (type == 221 &&
                     vlanBridgeLaInfo != null &&
                     vlanBridgeLaInfo.assignType == frontPanel.getIfAssignTypeFromStr("DHCP"))
            {
              // Same as the interface case, using the VLAN, bridge or link aggregation name and
              // address.
              renewExternalDhcpIpAction.setEnabled(true);
              releaseExternalDhcpIpAction.setEnabled(true);
              renewExternalDhcpIpAction.setInterfaceName(vlanBridgeLaInfo.name);
              releaseExternalDhcpIpAction.setInterfaceName(vlanBridgeLaInfo.name);
              renewExternalDhcpIpAction.setSelectedDhcpIp(vlanBridgeLaInfo.ip);
              releaseExternalDhcpIpAction.setSelectedDhcpIp(vlanBridgeLaInfo.ip);
            }
            
            // In zoom-in view, disable the rekey, logoff and SIM unlock actions
            if(((VclassAppliance)frontPanel.getAppliance()).isZoomInView()){
              // This runs after the per-type checks and overrides them. Clear errors, diagnostics,
              // cluster member and DHCP actions keep whatever state was set above.
              rekeyTunnelAction.setEnabled(false);
              rekeyAllTunnelsAction.setEnabled(false);
              logoffUserAction.setEnabled(false);
              unlockSimCardAction.setEnabled(false);
            }
          }

          // Display popup menu.
          popupMenu.show(statusTree, mouseEvent.getPoint().x, mouseEvent.getPoint().y);

        }
      }
    }
    );
    
    // With single selection, getSelectionPath and getLastSelectedPathComponent always refer to the
    // one node the popup acts on.
    statusTree.getSelectionModel().setSelectionMode
                                 (TreeSelectionModel.SINGLE_TREE_SELECTION);
  }

  /**
   * Read each time the popup opens. Actions already enabled in a shown menu are not updated if
   * this changes.
   */
  public void setConnected(boolean connected)
  {
    isConnected = connected;
  }

  /**
   * Callers get their own array, so changes they make never reach the expanded-gateway list.
   */
  public long[] getExpandedBovpnGws() {
      synchronized(expandedBovpnGws) { // return a copy, never a reference to the class member
          long[] tempExpandedGws = new long[expandedBovpnGws.length];
          System.arraycopy(expandedBovpnGws, 0, tempExpandedGws, 0, expandedBovpnGws.length);
          return tempExpandedGws;
      }
  }
}
