package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.oblato.cpm_vclass.client.appliance.action.ClearBovpnErrorAction;
import com.oblato.cpm_vclass.client.appliance.action.ConnectToClusterMemberAction;
import com.oblato.cpm_vclass.client.appliance.action.ExternalDhcpIpAction;
import com.oblato.cpm_vclass.client.appliance.action.LogoffUserAction;
import com.oblato.cpm_vclass.client.appliance.action.RekeyBovpnTunnelAction;
import com.oblato.cpm_vclass.client.appliance.action.UnlockSimCardAction;
import com.oblato.cpm_vclass.client.appliance.detail.lv.TaskDialog;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.VclassAppliance;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.SimpleTimeZone;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import com.welnofen.cpm.rmi.DApplianceActiveFeature;
import java.util.Vector;
import javax.swing.tree.DefaultTreeModel;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.IntStream;
import java.util.List;
import com.welnofen.cpm.util.Utils;
import javax.swing.tree.TreeNode;
import com.welnofen.cpm.client.appliance.detail.ApplianceDetailFrame;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.snmp.SnmpUtils;
import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.tree.DefaultTreeCellRenderer;

class FrontPanelTreePanel extends JPanel{

	/**
	 * Popup menu for the Tree.
	 */
	class TreePopupMenu extends JPopupMenu {
		/**
		 * Constuctor for the popup menu of the tree.
		 * Assemble all actions in the menu.
		 */
		public TreePopupMenu() {
            // The parent frame must be a VclassApplianceDetailFrame, or this cast throws
            // ClassCastException. frontPanel and every action field must already be assigned when
            // the menu is built. The menu keeps the action objects it was given, so assigning new
            // ones to the fields later does not change the menu.
            add(((VclassApplianceDetailFrame) frontPanel.
                    getParentFrame()).getHideExpiredWarningsPopupItem());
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
	 * Action class that opens the VPN diagnostics dialog for one gateway.
	 */
	class VpnDiagnosticsAction extends AbstractAction {
		private Appliance appl;
		private CFrame parentFrame;
		private String gatewayName = null;

		/**
		 * Constructor for VpnDiagnosticsAction. It takes the appliance and
		 * the parent frame of the dialog.
		 */
		public VpnDiagnosticsAction(Appliance appl, CFrame parentFrame) {
			// The action's label comes from the resource bundle key, not from the gateway.
			super(Resource.getString("FrontPanelTreePanel.vpnDiagnostics"));
			this.appl = appl;
			this.parentFrame = parentFrame;
		}
		
		/**
		 * Set the gateway name.
		 * @param gwName the name of the gateway
		 */
		public void setGateway(String gwName) {
			// A null name is accepted here, but the next actionPerformed call will then throw.
			gatewayName = gwName;
		}

		/**
		 * The event handler.
		 */
		public void actionPerformed(ActionEvent e) {
			// setGateway must be called with a non-null name before this action fires, or it
			// throws IllegalArgumentException. The name stays set across invocations until it is
			// replaced.
			if (gatewayName != null)
				new TaskDialog(parentFrame, false, appl, gatewayName).setVisible(true);
			else
				throw new IllegalArgumentException("Gateway name cannot be null.");
		}
	}

	private StatusTreeModel statusTreeModel;
	private JTree statusTree;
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

	/**
	 * The panel starts as disconnected until a connection state is set.
	 */
	private boolean isConnected = false;
	// keep expand status of Bovpn Gateways
	private long expandedBovpnGws[] = new long[0];

	// resources
	private final static ImageIcon fbRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/FBRoot.gif"));
	/**
	 * Every static icon is loaded when this class initializes, through
	 * VclassClientPlugin.getInstance(). The plugin must be available before the class is first
	 * used.
	 */
	private final static ImageIcon clusterFbRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/ClusterFBRoot.gif"));
	private final static ImageIcon statusRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/StatusRoot.gif"));
	private final static ImageIcon haRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/HaRoot.gif"));
	private final static ImageIcon infRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InfRoot.gif"));
	private final static ImageIcon dropInRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/DropInRoot.gif"));
	private final static ImageIcon secondaryNetRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/SecondaryNetsRoot.gif"));
	private final static ImageIcon vlanMemberRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/VlanMemberRoot.gif"));
	private final static ImageIcon certRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/CertRoot.gif"));
	private final static ImageIcon tunnelRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelRoot.gif"));
	private final static ImageIcon muvpnRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/MuvpnRoot.gif"));
	/**
	 * The SSL VPN root shares its image file with the Mobile VPN root, so changing that file
	 * changes both icons.
	 */
	private final static ImageIcon sslvpnRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/MuvpnRoot.gif"));
	private final static ImageIcon pptpRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/PptpRoot.gif"));
	/**
	 * The L2TP root uses the same image file as the Mobile VPN and SSL VPN roots.
	 */
	private final static ImageIcon l2tpRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/MuvpnRoot.gif"));
	private final static ImageIcon certIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Certificate.gif"));
	private final static ImageIcon peerIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Peer.gif"));
	private final static ImageIcon peerDisabledIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/PeerDisabled.gif"));
	private final static ImageIcon peerErrorIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/PeerError.gif"));
	private final static ImageIcon sendIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Send.gif"));
	private final static ImageIcon sendInactiveIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/SendInactive.gif"));
	private final static ImageIcon receiveIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Receive.gif"));
	private final static ImageIcon receiveInactiveIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/ReceiveInactive.gif"));
	private final static ImageIcon blankIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Blank.gif"));
	private final static ImageIcon lineIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WinLine.gif"));
	private final static ImageIcon dotIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Dot.gif"));
	private final static ImageIcon warningRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WarningRoot.gif"));
	private final static ImageIcon warningRootIcon2 = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WarningRoot2.gif"));
	private final static ImageIcon warningIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Warning.gif"));
	private final static ImageIcon securityRootIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/SecurityRoot.gif"));
	private final static ImageIcon licInfoIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/LicInfo.png"));
	private final static ImageIcon licWarnIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/LicWarn.png"));
	private final static ImageIcon licExpiredIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/LicExpired.png"));
	
	private final static ImageIcon errorIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Error.gif"));
	/**
	 * The four interface detail icons are indexed 0 to 3. An index outside that range throws
	 * ArrayIndexOutOfBoundsException. The same rule holds for the VLAN, tunnel and user icon
	 * arrays.
	 */
	private final static ImageIcon[] interfaceIcons = new ImageIcon[] {
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDetail0.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDetail1.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDetail2.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDetail3.gif")),
	};
	private final static ImageIcon interfaceDownIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDown.gif"));
	private final static ImageIcon interfaceDisabledIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceDisabled.gif"));
	private final static ImageIcon interfaceFaultyIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceFaulty.gif"));
	private final static ImageIcon interfaceFaultyIconEnabled = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/InterfaceFaultyEnabled.gif"));
	private final static ImageIcon[] vlanIcons = new ImageIcon[] {
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/VlanInterfaceDetail0.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/VlanInterfaceDetail1.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/VlanInterfaceDetail2.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/VlanInterfaceDetail3.gif")),			
	};
	private final static ImageIcon[] tunnelIcons = new ImageIcon[] {
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelDetail0.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelDetail1.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelDetail2.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelDetail3.gif")),			
	};
	private final static ImageIcon tunnelIconActive= new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelActive.gif"));
	private final static ImageIcon tunnelIconInactive= new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelInactive.gif"));
	private final static ImageIcon tunnelIconError= new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/TunnelError.gif"));
	private final static ImageIcon[] userIcons = new ImageIcon[] {
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/UserDetail0.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/UserDetail1.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/UserDetail2.gif")),
			new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/UserDetail3.gif")),			
	};
	private final static ImageIcon wirelessRadioIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WirelessRoot.gif"));
	private final static ImageIcon wirelessRadioDisabledIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WirelessRootDisabled.gif"));
	private final static ImageIcon dnsServerIcon = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/DNSServer.gif"));

	private static final Color TREE_BACKGROUND_COLOR = Color.white;
	private static final Color COLOR_DISABLED_TUNNEL = Color.LIGHT_GRAY;
	/**
	 * The three BOVPN colors separate error (red), warning (orange) and info (blue) severities.
	 */
	private static final Color COLOR_BOVPN_ERROR		= new Color(225, 74, 72);
	private static final Color COLOR_BOVPN_WARN		= new Color(235, 120, 20);
	private static final Color COLOR_BOVPN_INFO		= new Color(  58, 135, 173);
	
	/**
	 * This array is indexed by system mode 0 to 2: routed, drop-in, bridge. Keep that order.
	 */
	private final static String[] SYSTEM_MODE_STR = new String[] {
		Resource.getString("FrontPanelTreePanel.routedMode"),
		Resource.getString("FrontPanelTreePanel.dropInMode"),
		Resource.getString("FrontPanelTreePanel.bridgeMode")
	};
	
	/**
	 * Index 0 is deliberately an empty label. Indices 1, 2 and 3 are static, DHCP and PPPoE. Only
	 * "static" is localized, and the protocol names are literal.
	 */
	private final static String[] INTERFACE_ASSIGN_TYPE_STR = new String[] {
		"",
		Resource.getString("FrontPanelTreePanel.static"),
		"DHCP",
		"PPPoE"			
	};
	
    /**
     * Cluster mode 0 maps to the "as" label and mode 1 to the "aa" label.
     */
    private final static String[] CLUSTER_MODE_STR = new String[] {
		Resource.getString("FrontPanelTreePanel.cluster.as"),
		Resource.getString("FrontPanelTreePanel.cluster.aa")
	};

    /**
     * Position N must hold the key ending in ".N", so valid statuses are 0 to 8. Reordering or
     * removing entries shifts the label shown for every later status.
     */
    private final static String[] CLUSTER_MEMBER_STATUS_STR = new String[] {		
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.0"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.1"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.2"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.3"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.4"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.5"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.6"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.7"),
    		Resource.getString("FrontPanelTreePanel.cluster.member.status.8"),		
    };

    /**
     * Roles are indexed 0 to 4, and each position matches the suffix of its key.
     */
    private final static String[] CLUSTER_MEMBER_ROLE_STR = new String[] {
		Resource.getString("FrontPanelTreePanel.cluster.member.role.0"),
		Resource.getString("FrontPanelTreePanel.cluster.member.role.1"),
		Resource.getString("FrontPanelTreePanel.cluster.member.role.2"),
		Resource.getString("FrontPanelTreePanel.cluster.member.role.3"),
		Resource.getString("FrontPanelTreePanel.cluster.member.role.4"),
    };

    
    /**
     * This array is indexed by radio mode from 0 to 10. Index 0 is an empty label, and indices 1
     * to 8 use the keys "mode.N.1". Indices 9 and 10 both show the "mode.9" label.
     */
    private final static String[] WIRELESS_RADIO_MODE_STR = new String[] {
    	"",
		Resource.getString("FrontPanelTreePanel.wireless.mode.1.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.2.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.3.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.4.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.5.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.6.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.7.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.8.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.9"),
        Resource.getString("FrontPanelTreePanel.wireless.mode.9")
    };
    
    /**
     * This array has the same length and layout as WIRELESS_RADIO_MODE_STR. Only indices 4 and 8
     * differ, where they use the WiFi6 keys.
     */
    private final static String[] WIRELESS_RADIO_MODE_WIFI6_STR = new String[] {
      	"",
  		Resource.getString("FrontPanelTreePanel.wireless.mode.1.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.2.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.3.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.4.1.WiFi6"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.5.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.6.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.7.1"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.8.1.WiFi6"),
  		Resource.getString("FrontPanelTreePanel.wireless.mode.9"),
        Resource.getString("FrontPanelTreePanel.wireless.mode.9")
      };
    
    /**
     * This array extends the WiFi6 layout to 13 entries, indices 0 to 12. Indices 11 and 12 both
     * show the "mode.11" label.
     */
    private final static String[] WIRELESS_RADIO_MODE_WIFI7_STR = new String[] {
    	"",
		Resource.getString("FrontPanelTreePanel.wireless.mode.1.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.2.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.3.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.4.1.WiFi6"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.5.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.6.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.7.1"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.8.1.WiFi6"),
		Resource.getString("FrontPanelTreePanel.wireless.mode.9"),
        Resource.getString("FrontPanelTreePanel.wireless.mode.9"),
        Resource.getString("FrontPanelTreePanel.wireless.mode.11"),
        Resource.getString("FrontPanelTreePanel.wireless.mode.11")
    };
	 
	
	/**
	 * Index 0 is an empty label, followed by GRE, WireGuard and WireGuard VTI6 at indices 1 to 3.
	 */
	private final static String[] VIF_PROTO_STR = new String[] {
			"",
			Resource.getString("FrontPanelTreePanel.vifproto.gre"),
			Resource.getString("FrontPanelTreePanel.vifproto.wg"),
			Resource.getString("FrontPanelTreePanel.vifproto.wgvti6")
		};
	
	/**
	 * Lock object for warning handling.
	 */
	private static final Object WARNING_LOCK = new WarningLock();

	/**
	 * The lock is a private static object, so all panels share one monitor and no outside code can
	 * synchronize on it.
	 */
	private static class WarningLock {}

	/**
	 * SimpleDateFormat is not thread-safe, so each panel keeps its own instance. Use it only from
	 * one thread. The pattern puts the zone straight after the minutes, with no space between
	 * them.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mmz MM/dd/yy");
	/**
	 * This pattern follows the layout of java.util.Date.toString(), such as "Mon Jan 05 14:30:00
	 * PST" followed by a year.
	 */
	private SimpleDateFormat certDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

	/**
	 * Signal strength runs from 0 (no signal) to 5 (very strong). Values outside 0 to 5 have no
	 * label.
	 */
	private final static String[] LTE_SIGNAL_STRENGTH_STR = new String[] {
		Resource.getString("FrontPanelTreePanel.lte.signalNoSignal"),
		Resource.getString("FrontPanelTreePanel.lte.signalVeryWeak"),
		Resource.getString("FrontPanelTreePanel.lte.signalWeak"),
		Resource.getString("FrontPanelTreePanel.lte.signalGood"),
		Resource.getString("FrontPanelTreePanel.lte.signalStrong"),
		Resource.getString("FrontPanelTreePanel.lte.signalVeryStrong")
	};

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

	/**
	 * Remove a bovpn gw's id from expandedBovpnGws and reset its number of tunnels on the front panel.
	 * @param id Id of bovpn gw to remove.
	 */
	private void removeExpandedBovpnGwNode(long id)
	{
		// Scans for the id first; an id that is not in the array leaves both the array and the
		// front panel unchanged.
		synchronized(expandedBovpnGws)
		{
			boolean found = false;
			for (int i=0; i<expandedBovpnGws.length; i++)
			{
				if (expandedBovpnGws[i]==id)
				{
					found=true;
					// The tunnel count is reset with -1 only when the id is present, before the id
					// is dropped from the array.
					frontPanel.setBovpnGwNumTunnels(id, -1);
					break;
				}
			}
			if (found)
			{
				// The new array is exactly one shorter, so expandedBovpnGws must hold each id at
				// most once; a second copy of the id would not fit.
				long[] newExpandedGws = new long[expandedBovpnGws.length-1];
				int j=0;
				for (int i=0; i<expandedBovpnGws.length; i++)
				{
					if (expandedBovpnGws[i]!=id)
						newExpandedGws[j++]=expandedBovpnGws[i];
				}
				// The array is replaced rather than edited in place, e.g. removing 9 from {7, 9,
				// 12} yields a new {7, 12}, keeping the order of the rest.
				expandedBovpnGws=newExpandedGws;
			}
		}
	}

	/**
	 * Set the front panel's refresh error message.
	 * @param errMsg Error message to display
	 */
	public void setRefreshError(String errMsg)
	{
		// statusTreeModel is a field, not an argument; this and the other setters fail fast with
		// an exception instead of reaching the model while it is unset.
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setRefreshError(errMsg);
	}

	/**
	 * Set basic info from gateway into Basic Information folder.
	 */
	public void setBasicInfo(FrontPanel.BasicInfo basicInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setBasicInfo(basicInfo);
	}

	/**
	 * Set cluster info from gateway into the status tree.
	 */
	public void setClusterInfo(FrontPanel.ClusterInfo clusterInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setClusterInfo(clusterInfo);
	}

	/**
	 * Set HA info from gateway into the status tree.
	 */
	public void setHaInfo(FrontPanel.HaInfo haInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setHaInfo(haInfo);
	}

	/**
	 * Sets the gateway field in the basic info panel.
	 * @param gateway New name of gateway.
	 */
	public void setGateway(String gateway)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setGateway(gateway);
	}

	/**
	 * Sets the System Mode field in the basic info panel.
	 * @param systemMode System Mode information.
	 */
	public void setSystemMode(FrontPanel.SystemMode systemMode)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setSystemMode(systemMode);
	}

	/**
	 * Sets the interface list in the status tree, leaving out interfaces whose link status is N/A.
	 * @param ifInfos Interface information, must not be null.
	 * @param vlanBrLaInfos VLAN, bridge and link aggregation information.
	 */
	public void setInterfaceList(FrontPanel.InterfaceInfo[] ifInfos, FrontPanel.VlanBridgeLaInfo[] vlanBrLaInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		// ifInfos is rejected when null, but vlanBrLaInfos goes to the model unchecked, null
		// included.
		if(ifInfos==null) throw new IllegalArgumentException("ifInfos cannot be null");

		//If any of the entries has the link status of N/A
		//remove it before further processing
		FrontPanel.InterfaceInfo[] newIfInfos = null;
		// Counts N/A entries first so the filtered array can be sized exactly.
		int naNum = 0;
		for(int i=0; i<ifInfos.length; i++)
		{
			if(ifInfos[i].status==FrontPanel.InterfaceInfo.LINK_NA)
				naNum++;
		}

		//Remove the entries with link status as N/A
		if(naNum>0)
		{
			// For example, 5 entries with 2 marked LINK_NA give an array of 3 holding the others
			// in their original order.
			newIfInfos = new FrontPanel.InterfaceInfo[ifInfos.length-naNum];
			int idx = 0;
			for(int i=0; i<ifInfos.length; i++)
			{
				if(ifInfos[i].status!=FrontPanel.InterfaceInfo.LINK_NA)
				{
					newIfInfos[idx] = ifInfos[i];
					idx++;
				}
			}
			// Only the local reference changes; the caller's array keeps its N/A entries. When no
			// entry is N/A the original array goes to the model as it is, without a copy.
			ifInfos = newIfInfos;
		}

		statusTreeModel.setInterfaceList(ifInfos, vlanBrLaInfos);
	}

	/**
	 * Sets the wireless radio information for the status tree
	 * @param wirelessRadioInfo - Wireless Radio information object.
	 */
	public void setWirelessRadioInfo(FrontPanel.WirelessRadioInfo wirelessRadioInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setWirelessRadioInfo(wirelessRadioInfo);
	}

	/**
	 * Sets the wireless dual radio information for the status tree
	 * @param wireless24gRadioInfo - Wireless 2.4-GHz Radio information object.
	 * @param wireless5gRadioInfo - Wireless 5-GHz Radio information object.
	 */
	public void setWirelessDualRadioInfo(
			FrontPanel.WirelessRadioInfo wireless24gRadioInfo,
			FrontPanel.WirelessRadioInfo wireless5gRadioInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setWirelessDualRadioInfo(wireless24gRadioInfo, wireless5gRadioInfo);
	}

	/**
	 * Sets the DNS Server folder. Takes a Vector of Strings, where each String is the IP addr or canonical hostname of a DNS server, one host per string.
	 */
	public void setDNSServer(Vector<String> dnsServers)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setDNSServer(dnsServers);
	}

	/**
	 * Sets the list of Certs in the status tree.
	 * @param certInfos Certificate information.
	 */
	public void setCertList(FrontPanel.CertInfo[] certInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setCertList(certInfos);
	}

	/**
	 * Sets the list of BOVPN gateways in the BOVPN tree.
	 * @param globalError Error that applies to all BOVPN gateways.
	 * @param bovpnGwInfos BOVPN gateway information.
	 */
	public void setBovpnGwList(FrontPanel.ErrorMessageInfo globalError, FrontPanel.BovpnGwInfo[] bovpnGwInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setBovpnGwList(globalError, bovpnGwInfos);
	}

	/**
	 * Sets the list of tunnels in an IPSec gateway's tree.
	 * @param lrPairInfos Local/remote pair information of the tunnels.
	 * @param bovpnGwId Id of the IPSec gateway whose tree is set.
	 */
	public void setTunnelList(FrontPanel.LRPairInfo[] lrPairInfos, long bovpnGwId)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setTunnelList(lrPairInfos, bovpnGwId);
	}

	/**
	 * Sets the list of Tls tunnels in the BOVPN TLS folder.
	 * @param bovpnTlsInfos BOVPN TLS tunnel information.
	 */
	public void setBovpnTlsList(FrontPanel.BovpnTlsInfo[] bovpnTlsInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setBovpnTlsList(bovpnTlsInfos);
	}

	/**
	 * Sets the list of RAS tunnels in the RAS VPN folder.
	 * @param rasInfos RAS VPN user information.
	 */
	public void setRasUserList(FrontPanel.RasVpnUserInfo[] rasInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setRasUserList(rasInfos);
	}

	/**
	 * Sets the list of Ssl VPN users in SSL VPN folder.
	 * @param sslInfos SSL VPN user information.
	 */
	public void setSslUserList(FrontPanel.SslVpnUserInfo[] sslInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setSslUserList(sslInfos);
	}

	/**
	 * Sets the list of PPTP VPN users in PPTP VPN folder.
	 * @param pptpInfos PPTP VPN user information.
	 */
	public void setPptpUserList(FrontPanel.PPTPVpnUserInfo[] pptpInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setPptpUserList(pptpInfos);
	}

	/**
	 * Sets the list of L2TP VPN users in L2TP VPN folder.
	 * @param l2tpInfos L2TP user information.
	 */
	public void setL2tpUserList(FrontPanel.L2TPUserInfo[] l2tpInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setL2tpUserList(l2tpInfos);
	}

	/**
	 * Sets the version information for anti-virus.
	 * @param avVersion version information
	 */
	public void setAVInfo(String avVersion)
	{
		if(avVersion==null) throw new IllegalArgumentException("avInfo cannot be null");
		statusTreeModel.setAVInfo(avVersion);
	}

	/**
	 * Sets the version information for iAV.
	 * @param iavVersion version information
	 */
	public void setIAVInfo(String iavVersion)
	{
		statusTreeModel.setIAVInfo(iavVersion);
	}

	/**
	 * Sets the version information for ips.
	 * @param ipsVersion version information
	 */
	public void setIPSInfo(String ipsVersion)
	{
		if(ipsVersion==null) throw new IllegalArgumentException("ipsInfo cannot be null");
		statusTreeModel.setIPSInfo(ipsVersion);
	}

	/**
	 * Sets the version information for spamblocker.
	 * @param spamVersion version information
	 */
	public void setSpamInfo(String spamVersion)
	{
		if(spamVersion==null) throw new IllegalArgumentException("spamInfo cannot be null");
		statusTreeModel.setSpamInfo(spamVersion);
	}

	/**
	 * Sets the version information for webblocker.
	 * @param wbVersion version information
	 */
	public void setWbInfo(String wbVersion)
	{
		if(wbVersion==null) throw new IllegalArgumentException("wbInfo cannot be null");
		statusTreeModel.setWbInfo(wbVersion);
	}

	/**
	 * Sets the version information for reputation enabled defense.
	 * @param raVersion version information
	 */
	public void setRaInfo(String raVersion)
	{
		if(raVersion==null) throw new IllegalArgumentException("raInfo cannot be null");
		statusTreeModel.setRaInfo(raVersion);
	}

	/**
	 * Sets the version information for geolocation data base.
	 * @param geoVersion version information
	 */
	public void setGeoInfo(String geoVersion)
	{
		if(geoVersion==null) throw new IllegalArgumentException("geoInfo cannot be null");
		statusTreeModel.setGeoInfo(geoVersion);
	}

	/**
	 * Sets the version information for dlp.
	 * @param dlpVersion version information
	 */
	public void setDlpInfo(String dlpVersion)
	{
		if(dlpVersion==null) throw new IllegalArgumentException("dlpInfo cannot be null");
		statusTreeModel.setDlpInfo(dlpVersion);
	}

	/**
	 * Sets the version information for Advanced Persistent Threat.
	 * @param aptVersion version information
	 */
	public void setAptInfo(String aptVersion)
	{
		if(aptVersion==null) throw new IllegalArgumentException("aptInfo cannot be null");
		statusTreeModel.setAptInfo(aptVersion);
	}

	/**
	 * Sets the version information for Application Control.
	 * @param appControlVersion version information
	 */
	public void setAppControlInfo(String appControlVersion)
	{
		if(appControlVersion==null) throw new IllegalArgumentException("appControlInfo cannot be null");
		statusTreeModel.setAppControlInfo(appControlVersion);
	}

	public void setBotnetInfo(String botnetVersion)
	{
		if(botnetVersion==null) throw new IllegalArgumentException("botnetInfo cannot be null");
		statusTreeModel.setBotnetInfo(botnetVersion);
	}

	/**
	 * Sets the Management SSL VPN server information in the Management SSL VPN Server folder.
	 * @param serverInfo Management SSL VPN server information.
	 */
	protected void setMgmtSslVpnServer(FrontPanel.MgmtSslVpnServerInfo serverInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setMgmtSslVpnServer(serverInfo);
	}

	/**
	 * Sets the Management SSL VPN client information in the Management SSL VPN Client folder.
	 * @param clientInfo Management SSL VPN client information.
	 */
	protected void setMgmtSslVpnClient(FrontPanel.MgmtSslVpnClientInfo clientInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setMgmtSslVpnClient(clientInfo);
	}

	/**
	 * Refresh expired service warnings
	 * @param hideWarnings true - hide warnings; false - show warnings
	 */
	public void refreshExpiredServiceWarnings(boolean hideWarnings)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		// WARNING_LOCK is static, so refreshing and setting warnings are serialized across every
		// FrontPanelTreePanel, not just this one.
		synchronized(WARNING_LOCK)
		{
			statusTreeModel.refreshExpiredServiceWarnings(hideWarnings);
		}
	}

	/**
	 * Sets warnings in appropriate folder.
	 * @param warnings warnings to display
	 * @param warningType type of warning
	 */
	public void setWarnings(Vector warnings, int warningType)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		// Holds the same lock as refreshExpiredServiceWarnings so a warning list and the hide flag
		// are never applied to the model at the same time.
		synchronized(WARNING_LOCK)
		{
			statusTreeModel.setWarnings(warnings, warningType);
		}
	}

	/**
	 * clear traffic speed
	 * set all traffic speed to zero
	 */
	public void clearTraffic(FrontPanel.InterfaceInfo[] ifInfos, FrontPanel.VlanBridgeLaInfo[] vlanBrLaInfos,
			FrontPanel.ErrorMessageInfo globalBovpnError, FrontPanel.BovpnGwInfo[] bovpnGwInfos, FrontPanel.RasVpnUserInfo[] rasInfos)
	{
		// No value is zeroed here: the given infos are shown as they are, so callers must pass
		// zero speeds for the traffic to read as cleared.
		setInterfaceList(ifInfos, vlanBrLaInfos);
		setBovpnGwList(globalBovpnError, bovpnGwInfos);
		setRasUserList(rasInfos);

		//set all bovpn gateways created tunnels' traffic speed zero
		for (int i=0; i<bovpnGwInfos.length; i++)
		{
			//only gateways that have tunnel information
			if (bovpnGwInfos[i].lrPairInfos != null)
			{
				// Tunnel lists are set after setBovpnGwList has replaced the gateway list, each
				// keyed by the gateway's id.
				setTunnelList(bovpnGwInfos[i].lrPairInfos, bovpnGwInfos[i].id);
			}
		}
	}

	public void setLteModemInfo(FrontPanel.LteModemInfo lteModemInfo)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setLteModemInfo(lteModemInfo);
	}

	public void setBovpnWireguardList(FrontPanel.BovpnWireguardInfo[] bovpnWireguardInfos)
	{
		if(statusTreeModel==null) throw new IllegalArgumentException("statusTreeModel cannot be null");
		statusTreeModel.setBovpnWireGuardList(bovpnWireguardInfos);
	}

	/** Specialized Tree Model for the front panel.
	 */
	class StatusTreeModel extends DefaultTreeModel
	{
		/**
		 * Same node as getRoot(), kept typed as StatusTreeNode to avoid casting on each use.
		 */
		private StatusTreeNode fbRoot;
		private StatusTreeNode nWarnings;
		private StatusTreeNode nInterfaces;
		private StatusTreeNode nCerts;
		private StatusTreeNode nBoVpn;
		private StatusTreeNode nMuvpn;
		private StatusTreeNode nMuvpnIkev2;
		private StatusTreeNode nSslvpn;
		private StatusTreeNode nPptp;
		private StatusTreeNode nL2tp;
		private StatusTreeNode nSecRpt;
		private StatusTreeNode nMgmtSslVpnServer;
		private StatusTreeNode nMgmtSslVpnClient;

		/** Flag for hiding the expired warnings or not */
		private boolean hideExpiredServiceWarnings = false;

		/** Cache the expired feature warning list */
		private Vector expiredFeatureWarningList = new Vector();

		/** cache the service feature related the expired warning */
		String[] serviceFeatureList = new String[]
		{
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_AV),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_AV_UPDATE),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_AV_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_IPS),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_IPS_UPDATE),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_IPS_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_WEBBLOCKER),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_WEBBLOCKER_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_SPAMBLOCKER),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_SPAMBLOCKER_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_RED),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_RED_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_APP_CONTROL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_APP_CONTROL_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_LIVESECURITY),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DLP),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DLP_UPDATE),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DLP_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_APT_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_APT),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DIMENSION_COMMAND),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.Feature_N_DIMENSION_COMMAND_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DIMENSION_BASIC),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DIMENSION_BASIC_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DNSWATCH),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_DNSWATCH_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_ACCESS_PORTAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_ACCESS_PORTAL_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_CLOUD_VISIBILITY),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_CLOUD_VISIBILITY_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_INTELLIGENT_AV),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_INTELLIGENT_AV_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_NETWORK_DISCOVERY),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_NETWORK_DISCOVERY_TRIAL),

		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_TDR),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_TDR_TRIAL),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_CLOUD_CONNECT),
		    DApplianceActiveFeature.getStringByType(DApplianceActiveFeature.FEATURE_N_SUPPORT)
		};

		protected StatusTreeModel()
		{
			// A new model has a root showing the never-contacted text until setRefreshError or
			// other data replaces it.
			super(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.neverContacted"), 1)); //$NON-NLS-1$
			// The cast holds because the constructor always passes a StatusTreeNode as root.
			fbRoot = (StatusTreeNode) getRoot();
		}

		/**
		 * Call from a tree expansion listener; expanding any node other than the warnings folder
		 * does nothing.
		 */
		protected void expandWarnings(TreeExpansionEvent e)
		{
			TreePath path = e.getPath();
			// Compares by identity, so only the exact nWarnings node instance triggers this.
			if (path.getLastPathComponent() == nWarnings)
			{
				// Expands every direct child of the warnings folder, so all warning groups open
				// together with it.
				for (int i=0; i<nWarnings.getChildCount(); i++)
					statusTree.expandPath(path.pathByAddingChild(nWarnings.getChildAt(i)));
			}
		}

		/**
		 * Set the root's refresh error message.
		 * @param errMsg Error message to display
		 */
		protected void setRefreshError(String errMsg)
		{
			// The refresh error replaces the root's text rather than adding a child node.
			fbRoot.setUserObject(errMsg);
			// Changing the user object does not notify the tree by itself; nodeChanged makes views
			// repaint the root.
			nodeChanged(fbRoot);
		}

	protected void setBasicInfo(FrontPanel.BasicInfo basicInfo) {
	    if (basicInfo == null)
			throw new IllegalArgumentException("basicInfo cannot be null");
	        
	    // The support flags are read once per call, and both branches use the same values.
	    boolean supportsL2TP = ((VclassAppliance)frontPanel.getAppliance()).supportsL2TP();
	    boolean supportsPPTP = ((VclassAppliance)frontPanel.getAppliance()).supportsPPTP();
	    boolean supportsMuvpnIkev2 = ((VclassAppliance)frontPanel.getAppliance()).supportsMobileIkev2();
	    
	    fbRoot.setUserObject(basicInfo);
	    
	    // new basic type
	    if (fbRoot.getChildCount() == 0 || fbRoot.getChildCount() == 1) {
	        // create all nodes   
	        nInterfaces = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.interfaces"), 4);	// Interfaces
	        nCerts = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.certs"), 5);	// Certificates
	        nBoVpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.bovpn"), 6);	// BranchOffice VPN
	        nMuvpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.muvpn"), 7);	// Mobile User VPN
	        if (supportsMuvpnIkev2) {
	        	nMuvpnIkev2 = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.muvpn_ikev2"), 15);	// IKEv2 VPN
	        }
		if(((VclassAppliance)frontPanel.getAppliance()).hasSslVpn()) {
	        	nSslvpn = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.sslvpn"), 8);	// SSL VPN
	        	nMgmtSslVpnServer = new StatusTreeNode(null, 13);
	        	nMgmtSslVpnClient = new StatusTreeNode(null, 14);
	        }
		// Clearing nPptp keeps it null when PPTP is unsupported. The update branch relies on that
		// null to decide whether to insert PPTP later.
		nPptp = null;
		if(supportsPPTP) {
	        	nPptp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.pptp"), 9);	// PPTP VPN
		}
		if (supportsL2TP) {
	        	nL2tp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.l2tp"), 10);	// L2TP VPN
		}
	        nSecRpt = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.securityServices"), 11);	// Security Reports
	
		// The offset is the current child count, 0 or 1 here, so the new nodes go after any single
		// child already present. For example, with offset 1 the Interfaces node goes to index 1
		// and Mobile User VPN to index 4.
		int offset = fbRoot.getChildCount();
	        // add nodes to tree
	        fbRoot.insert(nInterfaces, 0 + offset);
	        fbRoot.insert(nCerts, 1 + offset);	// Certificates
	        fbRoot.insert(nBoVpn, 2 + offset);	// BranchOffice VPN
	        fbRoot.insert(nMuvpn, 3 + offset);	// Mobile User VPN
	        if (supportsMuvpnIkev2) {
	        	// Each optional node goes at 4 + offset, and offset grows after each insert, so
	        	// optional nodes follow each other with no gaps. For example, with offset 1 and
	        	// both IKEv2 and SSL VPN present, IKEv2 goes to 5, SSL VPN to 6 and Security
	        	// Reports to 7.
	        	fbRoot.insert(nMuvpnIkev2, 4 + offset);	// IKEv2 VPN
	        	offset++;
	        }
		if(((VclassAppliance)frontPanel.getAppliance()).hasSslVpn()) {
	        	fbRoot.insert(nSslvpn, 4 + offset);	// SSL VPN
	        	offset++;
	        }
		if (supportsPPTP) {
			fbRoot.insert(nPptp, 4 + offset);	// PPTP VPN
			offset++;
		}
		if(supportsL2TP) {
			fbRoot.insert(nL2tp, 4 + offset);	// L2TP VPN
			offset++;
		}
	        fbRoot.insert(nSecRpt, 4 + offset);	// Security Reports
	        
	        // All children were inserted directly, so a single structure-changed event notifies
	        // the view.
	        nodeStructureChanged(fbRoot);
	    }
	    // existing basic type
	    else  {
	        // if PPTP is supported but missing then insert it after SSL VPN
	        if (supportsPPTP && nPptp == null)  {
		    int prevIndex = fbRoot.getIndex(nSslvpn);
	    	    nPptp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.pptp"), 9);	// PPTP VPN
		    // Nodes are inserted on the node itself, which fires no model event. That is why
		    // nodeStructureChanged follows.
		    fbRoot.insert(nPptp, prevIndex + 1);
	        nodeStructureChanged(fbRoot);	                
	        }
	        // if PPTP is no longer supported then remove its node
	        else if (!supportsPPTP && nPptp != null)  {
	    	    // A direct remove bypasses model events, so the whole root structure is refreshed
	    	    // afterwards.
	    	    fbRoot.remove(nPptp);
	    	    nPptp = null;
	    	    nodeStructureChanged(fbRoot);
	        }
	        if (supportsL2TP && nL2tp == null)  {
			    int prevIndex;
			    
			    // if PPTP enabled then insert L2TP after PPTP
			    if (nPptp != null)
				prevIndex = fbRoot.getIndex(nPptp);
			    // if PPTP does not exist insert L2TP after SSLVPN
			    else
				prevIndex = fbRoot.getIndex(nSslvpn);
		    	    
		    	    nL2tp = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.l2tp"), 10);	// L2TP VPN
		    	    // insert L2TP after prevNode
		    	    fbRoot.insert(nL2tp, prevIndex + 1);
		    	    
		    	    nodeStructureChanged(fbRoot);
		}
		// This repaints the root for the user object set above.
		nodeChanged(fbRoot);
	    }
	}

	protected void setClusterInfo(FrontPanel.ClusterInfo clusterInfo)  {
	    StatusTreeNode clusterNode = (StatusTreeNode)findNode(fbRoot, -1, 12);
	    
	    // no cluster node
	    // adding cluster node
	    if (clusterInfo.enabled && clusterNode == null)  {
		clusterNode = new StatusTreeNode(clusterInfo, 12);
		if(((VclassAppliance)frontPanel.getAppliance()).isZoomOutView()) {
			// The nodeIndex is incremented before every insert, so children stay contiguous
			// whichever optional types are added. Type 1107 is always the last child.
			for(int i=0; i<clusterInfo.memberInfo.size(); i++) {
				int nodeIndex = 0;
				StatusTreeNode memberNode = new StatusTreeNode(clusterInfo.memberInfo.get(i), 1101);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1102), nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1103), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1104), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1105), ++nodeIndex);
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1108), ++nodeIndex);
				if(((VclassAppliance)frontPanel.getAppliance()).supportsDimensionCommand()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1109), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsTDR()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1110), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsDNSWatch()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1112), ++nodeIndex);
				}
				if(((VclassAppliance)frontPanel.getAppliance()).supportsWGCloud()) {
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1111), ++nodeIndex);
				}
				memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1107), ++nodeIndex);
				// The member subtree is built before clusterNode is attached, so no events fire
				// here. insertClusterNode reports the whole subtree with one insert event.
				clusterNode.insert(memberNode, i);
			}
		}
		else {
			for(int i=0; i<clusterInfo.memberInfo.size(); i++) {
				clusterNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1106), i);
			}
		}
		insertClusterNode(clusterNode);
	    }
	    // removing cluster node 
	    else if (!clusterInfo.enabled && clusterNode != null) {
		removeClusterNode(clusterNode);
		// Setting the node to null skips the update block below for the removed cluster.
		clusterNode = null;
	    }
	    
	    // update the cluster node only if it exists
	    if (clusterNode != null) {
		clusterNode.setUserObject(clusterInfo);

		// removing surplus member nodes
		if (clusterNode.getChildCount() > clusterInfo.memberInfo.size()) {
		    // Members are removed from the end and the index is taken as i - 1, so the remaining
		    // indexes stay valid. For example, with 5 children and 3 members, index 4 is removed
		    // and then index 3.
		    for (int i = clusterNode.getChildCount(); i > clusterInfo.memberInfo.size(); i--)
				removeNodeFromParent((DefaultMutableTreeNode)clusterNode.getChildAt(i - 1));
		}
		// adding missing member nodes
		else if (clusterNode.getChildCount() < clusterInfo.memberInfo.size()) {
			if(((VclassAppliance)frontPanel.getAppliance()).isZoomOutView()) {
				// New members are appended starting at the current child count. Existing member
				// nodes keep their children; only new ones get the current optional set.
				for (int i = clusterNode.getChildCount(); i < clusterInfo.memberInfo.size(); i++) {
					int nodeIndex = 0;
					StatusTreeNode memberNode = new StatusTreeNode(clusterInfo.memberInfo.get(i), 1101);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1102), nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1103), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1104), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1105), ++nodeIndex);
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1108), ++nodeIndex);
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDimensionCommand()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1109), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsTDR()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1110), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDNSWatch()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1112), ++nodeIndex);
					}
					if(((VclassAppliance)frontPanel.getAppliance()).supportsWGCloud()) {
						memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1111), ++nodeIndex);
					}
					memberNode.insert(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1107), ++nodeIndex);
					// At this point clusterNode is already in the tree, so insertNodeInto is used
					// to fire the insert event for each new member.
					insertNodeInto(memberNode, clusterNode, i);
				}
			}
			else {
				for (int i = clusterNode.getChildCount(); i < clusterInfo.memberInfo.size(); i++) {
					insertNodeInto(new StatusTreeNode(clusterInfo.memberInfo.get(i), 1106), clusterNode, i);
				}
			}
		}

		// After the resize the child count equals memberInfo.size(), so get(i) stays in range.
		// Every child of a member gets that same member's info.
		for (int i = 0; i < clusterNode.getChildCount(); i++) {
		    StatusTreeNode memberNode = (StatusTreeNode)clusterNode.getChildAt(i);
	            memberNode.setUserObject(clusterInfo.memberInfo.get(i));
		    for (int j = 0; j < memberNode.getChildCount(); j++) {
			StatusTreeNode childNode = (StatusTreeNode)memberNode.getChildAt(j);
			childNode.setUserObject(clusterInfo.memberInfo.get(i));
			nodeChanged(childNode);
		    }
		    nodeChanged(memberNode);
		}

		nodeChanged(clusterNode);
	    }
	}

	
	protected int insertClusterNode(StatusTreeNode node) {
	    int i;
			    
	    for (i = 0; i < fbRoot.getChildCount(); i++) {
		StatusTreeNode n = (StatusTreeNode)fbRoot.getChildAt(i);
		// Insertion skips the leading type 2 children and goes before the first other child. If
		// every child is type 2, the node is appended at the end.
		if (n.type != 2) break;
	    }
	    fbRoot.insert(node, i);
	    nodesWereInserted(fbRoot, new int[] {i});

	    return i;
	}

	
	protected void removeClusterNode(StatusTreeNode clusterNode) {
	    removeNodeFromParent(clusterNode);
	}

	protected void setHaInfo(FrontPanel.HaInfo haInfo) {
	    StatusTreeNode haNode = (StatusTreeNode)findNode(fbRoot, -1, 3);

	    // adding HA node
	    if (haInfo.isEnabled && haNode == null) {
		haNode = new StatusTreeNode(haInfo, 3);
		// The three children are built before the HA node is attached, so one insert event covers
		// them.
		haNode.insert(new StatusTreeNode(haInfo, 101), 0);
		haNode.insert(new StatusTreeNode(haInfo, 102), 1);
		haNode.insert(new StatusTreeNode(haInfo, 103), 2);
		
		insertHaNode(haNode);
	    }
	    // removing HA node
	    else if (!haInfo.isEnabled && haNode != null) {
		removeHaNode(haNode);
	    }
	    
	    // update the HA node only if it exists
	    if (haNode != null) {
		haNode.setUserObject(haInfo);

		for (Enumeration e = haNode.children(); e.hasMoreElements(); ) {
		    StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
		    childNode.setUserObject(haInfo);
		    nodeChanged(childNode);
		}
		nodeChanged(haNode);
	    }
	}

	protected void setLteModemInfo(FrontPanel.LteModemInfo lteModemInfo) {
		StatusTreeNode modemInterfaceNode = null;
		// Only direct children of the Interfaces node are searched, and the first one flagged
		// isModem is used. If there is none, the method does nothing, even when lteModemInfo is
		// null.
		for (final Enumeration<?> e = nInterfaces.children(); e.hasMoreElements(); ) {
			StatusTreeNode node = (StatusTreeNode)e.nextElement();
			Object userObj = node.getUserObject();
			if(userObj instanceof FrontPanel.InterfaceInfo && ((FrontPanel.InterfaceInfo)userObj).isModem) {
				modemInterfaceNode = node;
				break;
			}
		}
		
		if(modemInterfaceNode != null) {
			// set LTE modem info
			StatusTreeNode lteModemNode = (StatusTreeNode)findNode(modemInterfaceNode, -1, 1601);
			// remove LTE node
			if (lteModemInfo == null) { 
				if(lteModemNode != null) {
					// The index is read before removal because nodesWereRemoved needs the child's
					// old position.
					final int lteModemNodeIndex = modemInterfaceNode.getIndex(lteModemNode);
					modemInterfaceNode.remove(lteModemNode);
					nodesWereRemoved(modemInterfaceNode, new int[] {lteModemNodeIndex}, new Object[] {lteModemNode});
				}
				return;	
			}
			// add new LTE node
			else if(lteModemNode == null){
				lteModemNode = new StatusTreeNode(lteModemInfo, 1601);
				modemInterfaceNode.add(lteModemNode);
				nodeStructureChanged(modemInterfaceNode);
			}
			
			// The rows are rebuilt on every call. The nodeStructureChanged call below reports both
			// the removal and the new rows.
			lteModemNode.removeAllChildren();
			
			final String lteConfigStatus = lteModemInfo.enabled ? Resource.getString("FrontPanelTreePanel.lte.enabled") : Resource.getString("FrontPanelTreePanel.lte.disabled");
			String lteSimCardStatus;
			// Status -1 takes precedence over the connection state, and connection 1 takes
			// precedence over status 1.
			if(lteModemInfo.status == -1)
				lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.locked");
			else
				if(lteModemInfo.connection == 1)
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.connected");
				else if (lteModemInfo.status == 1)
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.ready");
				else
					lteSimCardStatus = Resource.getString("FrontPanelTreePanel.lte.notReady");
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.status", lteConfigStatus, lteSimCardStatus), 1602), 0);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.signalType", lteModemInfo.signalType), 1603), 1);
			// The signalStrength value is used as an array index, so it must be within
			// LTE_SIGNAL_STRENGTH_STR.
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.signalStrength", LTE_SIGNAL_STRENGTH_STR[lteModemInfo.signalStrength]), 1604), 2);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.provider", lteModemInfo.provider), 1605), 3);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.apn", lteModemInfo.apn), 1606), 4);
			lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.firmware", lteModemInfo.firmwareVer), 1607), 5);
			// The IMEI row is added only when the value is non-null, so the LTE node has 6 or 7
			// children.
			if(lteModemInfo.imeiNumber != null)
				lteModemNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.lte.imei", lteModemInfo.imeiNumber), 1608), 6);
			nodeStructureChanged(lteModemNode);
		}
	}

	
	protected int insertHaNode(StatusTreeNode node) {
	    int i;
			    
	    for (i = 0; i < fbRoot.getChildCount(); i++) {
		StatusTreeNode n = (StatusTreeNode)fbRoot.getChildAt(i);
		if (n.type != 2) break;
	    }
	    fbRoot.insert(node, i);
	    nodesWereInserted(fbRoot, new int[] {i});

	    return i;
	}

	
	protected void removeHaNode(StatusTreeNode haNode) {
	    removeNodeFromParent(haNode);
	}

	protected void setGateway(String gateway) {
	    StatusTreeNode oldNode = (StatusTreeNode)findNode(nInterfaces, -1, 104);

	    // When there is no node and the gateway is null, nothing happens. The update branch runs
	    // only when both are non-null.
	    if (oldNode == null && gateway != null) { // add new gateway
		StatusTreeNode newNode = new StatusTreeNode(gateway, 104);
		insertGatewayNode(newNode);
	    } else if (oldNode != null && gateway == null) { // remove gateway
		removeNodeFromParent(oldNode);
	    } else if (oldNode != null) { // update gateway
		oldNode.setUserObject(gateway);
		nodeChanged(oldNode);
        }
	}

	protected int insertGatewayNode(StatusTreeNode node) {
	    int i = 0;	// insert at the top, after a leading type 1201 node

	    // The count must be above 1 for the index to move. With children [1201, X] the insert goes
	    // at 1; with [1201] alone it goes at 0, ahead of that node.
	    if (nInterfaces.getChildCount() > 1) {
	    	StatusTreeNode firstChild = (StatusTreeNode)nInterfaces.getChildAt(0);
	    	if(firstChild.type == 1201) {
	    		i = 1;
	    	}
	    }
	    nInterfaces.insert(node, i);
	    nodesWereInserted(nInterfaces, new int[] {i});

	    return i;
	}

	
	protected void setSystemMode(FrontPanel.SystemMode systemMode) {
	    StatusTreeNode oldNode = (StatusTreeNode)findNode(nInterfaces, -1, 1001);

	    // A mode of 0 means no system mode node is shown.
	    if (oldNode == null && systemMode.mode != 0) { // add new system mode
	        StatusTreeNode newNode = new StatusTreeNode(systemMode, 1001);
	        newNode.insert(new StatusTreeNode(systemMode, 1003), 0);
	        newNode.insert(new StatusTreeNode(systemMode, 1004), 1);
	        // The system mode node uses the gateway placement, so a leading 1201 node stays first.
	        insertGatewayNode(newNode);
	    } else if (oldNode != null && systemMode.mode == 0) { // remove system mode
		removeNodeFromParent(oldNode);
	    } else if (oldNode != null) { // update system mode
		oldNode.setUserObject(systemMode);
		for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
		    StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
		    childNode.setUserObject(systemMode);
		    nodeChanged(childNode);
		}
		nodeChanged(oldNode);
        }
	}

	
	protected int insertSystemModeNode(StatusTreeNode node) {
	    int i = 0;	// insert system mode node to the top

	    nInterfaces.insert(node, i);
	    nodesWereInserted(nInterfaces, new int[] {i});

	    return i;
	}

	protected void setInterfaceList(FrontPanel.InterfaceInfo[] ifInfos, FrontPanel.VlanBridgeLaInfo[] vlanBrLaInfos) {
	    if (ifInfos == null)
		throw new IllegalArgumentException("ifInfos cannot be null");
	        
	    // Stale nodes of types 201, 221 and 251 are pruned before the per-entry updates.
	    removeMissingNodes(nInterfaces, ifInfos, 201);
	    removeMissingNodes(nInterfaces, vlanBrLaInfos, 221);
	    removeMissingNodes(nInterfaces, vlanBrLaInfos, 251);
	    
	    for (int i = 0; i < ifInfos.length; i++) {
		setInterface(ifInfos[i]);
	    }
	    
	    // Unlike ifInfos, vlanBrLaInfos is not checked, but its length is read, so it must be
	    // non-null.
	    for (int i = 0; i < vlanBrLaInfos.length; i++) {
		// The cast picks the SecPPPoEInfo overload of setInterface. Overloads are chosen from the
		// static type, so without the cast the general overload would run.
		if (vlanBrLaInfos[i] instanceof FrontPanel.SecPPPoEInfo) setInterface((FrontPanel.SecPPPoEInfo)vlanBrLaInfos[i]);
		else setInterface(vlanBrLaInfos[i]);
	    }
	
	    // show the mode of the first interface on the interfaces node
	    if (ifInfos.length > 0) {
	        // An empty ifInfos leaves the Interfaces node's user object unchanged.
	        nInterfaces.setUserObject(ifInfos[0].mode);
            nodeChanged(nInterfaces);
	    }
	}

    /**
     * Adds the interface under nInterfaces, or updates its existing subtree in place. It sets
     * ifInfo.iconState and fires model events for each change.
     */
    protected void setInterface(FrontPanel.InterfaceInfo ifInfo) {
      FrontPanel.InterfaceInfo oldIfNode;
      StatusTreeNode    childNode;

      StatusTreeNode newNode;
      StatusTreeNode ipv6Node;
      StatusTreeNode secondaryNetNode;
      StatusTreeNode oldSecondaryNetNode;
      StatusTreeNode oldIpv6Node;
      int               i;
      boolean           isExpanded;
      int               ipv6Card;

      // See if this interface is already in the model
      StatusTreeNode oldNode = findNode(nInterfaces, ifInfo.id, 201);

      if (oldNode == null) { // no, totally new interface
        ifInfo.iconState = 0;
        newNode = new StatusTreeNode(ifInfo, 201);

        i = 0;
        if (ifInfo.licensed && ifInfo.enabled) {
          // The type-203 node appears only for type 2 in mode 0 and is always the first child.
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            newNode.insert(new StatusTreeNode(ifInfo, 203), i++);
          // The 202 node appears only in mode 0, and never for VLAN, bridge or LA types.
          if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
            newNode.insert(new StatusTreeNode(ifInfo, 202), i++);
          newNode.insert(new StatusTreeNode(ifInfo, 204),    i++);
          if ((ifInfo.ipv6Addr != null && !ifInfo.ipv6Addr.isEmpty()) || ifInfo.ipv6AssignType != null) { //check if ipv6 info is available
            ipv6Node = new StatusTreeNode(ifInfo, 207);
            newNode.insert(ipv6Node,   i++);
            ipv6Node.add(new StatusTreeNode(ifInfo, 208));
            if (ifInfo.ipv6Prefix != null) { //show prefix only if it exists
              ipv6Node.add(new StatusTreeNode(ifInfo, 210));
            }
            if (ifInfo.ipv6Addr != null){ //show address only if it exists
              for (Iterator iter = ifInfo.ipv6Addr.iterator(); iter.hasNext();) {
                ipv6Node.add(new StatusTreeNode(iter.next(), 209));
              }
            }
          }
          newNode.insert(new StatusTreeNode(ifInfo, 205),    i++);
          newNode.insert(new StatusTreeNode(ifInfo, 206),     i++);
          if (ifInfo.secondaryNets != null) {
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = ifInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            newNode.insert(secondaryNetNode, i++);
          }
        }
        insertInterfaceNode(newNode, ifInfo);
      }
      else { // yes, just update the info
        ifInfo.iconState = 0;
        oldIfNode = (FrontPanel.InterfaceInfo)oldNode.getUserObject();
        // iconState uses bit 0 for a change in sent bytes and bit 1 for a change in received
        // bytes. If both changed it is 3; if only received bytes changed it is 2.
        if (oldIfNode.sentBytes != ifInfo.sentBytes) {
          ifInfo.iconState++;
        }
        if (oldIfNode.recvBytes != ifInfo.recvBytes) {
          ifInfo.iconState += 2;
        }

        // If no children were added (not licensed or disabled at creation) but now is licensed and enabled, insert them
        if ((oldNode.getChildCount() == 0) && ifInfo.licensed && ifInfo.enabled) {
          i = 0;
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            oldNode.insert(new StatusTreeNode(ifInfo, 203), i++);
          if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
                oldNode.insert(new StatusTreeNode(ifInfo, 202), i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 204), i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 205),  i++);
          oldNode.insert(new StatusTreeNode(ifInfo, 206), i++);
          // These index lists must match the number of nodes inserted above: 5, 4 or 3 children
          // depending on the same type and mode tests. The IPv6 and secondary network nodes are
          // not added here; the blocks below add them.
          if ((ifInfo.type == 2) && (ifInfo.mode == 0))
            nodesWereInserted(oldNode, new int[] { 0, 1, 2, 3, 4 });
          else if ((ifInfo.mode == 0) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_VLAN) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_BRIDGE) && (ifInfo.type != FrontPanel.InterfaceInfo.TYPE_LA))
            nodesWereInserted(oldNode, new int[] { 0, 1, 2, 3 });
          else
            nodesWereInserted(oldNode, new int[] { 0, 1, 2 });
        }
        // If the interface is no longer licensed or enabled, blow away the children
        else if ((oldNode.getChildCount() > 0) && (!ifInfo.licensed || !ifInfo.enabled)) {
          // Removing index 0 until nothing is left fires one removal event per child.
          while (oldNode.getChildCount() > 0)
              removeNodeFromParent((DefaultMutableTreeNode) oldNode.getChildAt(0));
        }

        // Sometimes an IPv6 setting appears or disappears on the appliance.  Handle that here
        ipv6Card = 0;
        oldIpv6Node = findNode(oldNode, -1, 207);
        if (ifInfo.enabled && ((ifInfo.ipv6Addr != null && !ifInfo.ipv6Addr.isEmpty()) || ifInfo.ipv6AssignType != null)) {
          isExpanded = false;
          // The IPv6 node sits just before the type-205 node, matching the order used at creation.
          // That node must be present, since getIndex rejects a null argument.
          i = oldNode.getIndex(findNode(oldNode, -1, 205));
          if (oldIpv6Node != null) {
            // Read the expansion state before the children change, because nodeStructureChanged
            // collapses that subtree in the JTree. It is restored after the refresh.
            isExpanded = statusTree.isExpanded(new TreePath(oldIpv6Node.getPath()));
            // Children are dropped without events; the single nodeStructureChanged call below
            // tells the tree about the whole rebuilt subtree.
            oldIpv6Node.removeAllChildren();
          } else {
            oldIpv6Node = new StatusTreeNode(ifInfo, 207);
            oldNode.insert(oldIpv6Node, i);
            nodesWereInserted(oldNode, new int[] { i });
          }
          oldIpv6Node.add(new StatusTreeNode(ifInfo, 208));
          if (ifInfo.ipv6Prefix != null) {
            oldIpv6Node.add(new StatusTreeNode(ifInfo, 210));
          }
          if (ifInfo.ipv6Addr != null){
            for (Iterator iter = ifInfo.ipv6Addr.iterator(); iter.hasNext();) {
              oldIpv6Node.add(new StatusTreeNode(iter.next(), 209));
            }
          }
          nodeStructureChanged(oldIpv6Node);
          if (isExpanded)
              statusTree.expandPath(new TreePath(oldIpv6Node.getPath()));
          ipv6Card = 1;
        }
        // Else if there were IPv6 elements and now they are gone remove them
        else if (oldIpv6Node != null) {
          removeNodeFromParent(oldIpv6Node);
        }

        // Add or drop the leading node when the interface type changes
        oldSecondaryNetNode = findNode(oldNode, -1, 27);
        // These counts assume the mode-0 layout: 203, 202, 204, optional 207, 205, 206, then the
        // optional 27 node. A type-2 interface showing all of these has 5+ipv6Card children, or
        // 6+ipv6Card with secondary networks. If exactly one is missing, only the leading 203 node
        // needs to be added. For example, 4 children with no 27 node and no IPv6 means 203 is
        // missing.
        if ((ifInfo.type == 2) &&
            ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
             (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
          oldNode.insert(new StatusTreeNode(ifInfo, 203), 0);
          nodesWereInserted(oldNode, new int[] { 0 });
        }
        else if ((ifInfo.type != 2) &&
                 ((oldNode.getChildCount() == (5+ipv6Card)) && (oldSecondaryNetNode == null) ||
                  (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (6+ipv6Card)))) {
          removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
        }

        // Drop the leading nodes when the mode is not 0
        if (ifInfo.mode != 0) {
          if ((ifInfo.type == 2) &&
              ((oldNode.getChildCount() == (5+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (6+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type == 2) &&
                   ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
                    (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type != 2) &&
              ((oldNode.getChildCount() == (4+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (5+ipv6Card)))) {
            removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
        }

        // Else restore the leading nodes that mode 0 shows
        else {
          // Back in mode 0, a type-2 interface left with only 3+ipv6Card children (4 with
          // secondary networks) gets 203 and 202 back at indexes 0 and 1.
          if ((ifInfo.type == 2) &&
              ((oldNode.getChildCount() == (3+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (4+ipv6Card)))) {
            oldNode.insert(new StatusTreeNode(ifInfo, 203), 0);
            oldNode.insert(new StatusTreeNode(ifInfo, 202),  1);
            nodesWereInserted(oldNode, new int[] { 0, 1 });
          }
          else if ((ifInfo.type == FrontPanel.InterfaceInfo.TYPE_VLAN) || (ifInfo.type == FrontPanel.InterfaceInfo.TYPE_BRIDGE) || (ifInfo.type == FrontPanel.InterfaceInfo.TYPE_LA)) {
            // VLAN, bridge and LA types never show the 202 node, so a surplus leading child is
            // removed here. This count does not allow for the 27 node.
            if (oldNode.getChildCount() == (4+ipv6Card))
              removeNodeFromParent((DefaultMutableTreeNode)oldNode.getChildAt(0));
          }
          else if ((ifInfo.type != 2) &&
              ((oldNode.getChildCount() == (3+ipv6Card)) && (oldSecondaryNetNode == null) ||
               (oldSecondaryNetNode != null) && (oldNode.getChildCount() == (4+ipv6Card)))) {
            oldNode.insert(new StatusTreeNode(ifInfo, 202),  0);
            nodesWereInserted(oldNode, new int[] { 0 });
          }
        }

        // Handle secondary networks
        if ((oldSecondaryNetNode != null) && (ifInfo.secondaryNets != null) && ifInfo.licensed && ifInfo.enabled &&
            (oldSecondaryNetNode.getChildCount() == ifInfo.secondaryNets.size()))  {
          for (i = 0; i < oldSecondaryNetNode.getChildCount(); i++) {
            childNode = (StatusTreeNode)oldSecondaryNetNode.getChildAt(i);
            childNode.setUserObject(ifInfo.secondaryNets.elementAt(i));
            nodeChanged(childNode);
          }
        }
        else {
          if (oldSecondaryNetNode != null)
            removeNodeFromParent(oldSecondaryNetNode);

          if (ifInfo.secondaryNets != null && ifInfo.licensed && ifInfo.enabled) {
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = ifInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            // Secondary networks always go last. After the insert, the new index is
            // getChildCount() - 1.
            oldNode.insert(secondaryNetNode, oldNode.getChildCount());
            nodesWereInserted(oldNode, new int[] { oldNode.getChildCount() - 1 });
          }
        }

        // Every child except type-1601 nodes is pointed at the new info object so it renders
        // current values.
        oldNode.setUserObject(ifInfo);
        for (Enumeration children = oldNode.children(); children.hasMoreElements(); ) {
          childNode = (StatusTreeNode)children.nextElement();
          if (childNode.type == 1601) continue;
          childNode.setUserObject(ifInfo);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    /**
     * Same as the interface version for VLAN, bridge and LA entries. The optional 227 node is
     * always the first child.
     */
    protected void setInterface(FrontPanel.VlanBridgeLaInfo vlanInfo) {
      final int MEMBER_ROOT_NODE_INDEX = 3;
      StatusTreeNode gwNode;
      StatusTreeNode newNode;
      StatusTreeNode oldIpv6Node;
      StatusTreeNode ipv6Node;
      StatusTreeNode memberNode;
      StatusTreeNode oldMemberNode;
      FrontPanel.VlanBridgeLaInfo oldIfNode;
      boolean        isExpanded;
      int            i;

      // See if this interface is already in the model
      StatusTreeNode oldNode = findNode(nInterfaces, vlanInfo.id, 221);

      if (oldNode == null) { // no, totally new vlan
        vlanInfo.iconState = 0;
        newNode = new StatusTreeNode(vlanInfo, 221);

        i = 0;
        if (vlanInfo.type == 2)
          newNode.insert(new StatusTreeNode(vlanInfo, 227), i++);

        // LA entries of VLAN or bridge type get no IPv4 node
        if (!((vlanInfo.getIfType()).equals(FrontPanel.VlanBridgeLaType.LA) &&
            ((vlanInfo.type == FrontPanel.InterfaceInfo.TYPE_VLAN) || (vlanInfo.type == FrontPanel.InterfaceInfo.TYPE_BRIDGE))))
          newNode.insert(new StatusTreeNode(vlanInfo, 222), i++);

        if ((vlanInfo.ipv6Addr != null && !vlanInfo.ipv6Addr.isEmpty()) || vlanInfo.ipv6AssignType != null) { //check if ipv6 info is available
          ipv6Node = new StatusTreeNode(vlanInfo, 228);
          newNode.insert(ipv6Node,   i++);
          ipv6Node.add(new StatusTreeNode(vlanInfo, 229));
          if (vlanInfo.ipv6Prefix != null) { //show prefix only if it exists
            ipv6Node.add(new StatusTreeNode(vlanInfo, 231));
          }
          if (vlanInfo.ipv6Addr != null){ //show address only if it exists
            for (Iterator iter = vlanInfo.ipv6Addr.iterator(); iter.hasNext();) {
              ipv6Node.add(new StatusTreeNode(iter.next(), 230));
            }
          }
        }
        newNode.insert(new StatusTreeNode(vlanInfo, 223),     i++);
        newNode.insert(new StatusTreeNode(vlanInfo, 224),  i++);
        if (vlanInfo.members != null) {
          memberNode = new StatusTreeNode(vlanInfo, 225);
          int j = 0;
          for (FrontPanel.VlanBridgeLaInfo.Member member : vlanInfo.members) {
            memberNode.insert(new StatusTreeNode(member, 226), j++);
          }
          newNode.insert(memberNode, i++);
        }
        if (vlanInfo.secondaryNets != null) {
          StatusTreeNode secondaryNetNode;
          secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
          int j = 0;
          for (Enumeration nets = vlanInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
            String net = (String)nets.nextElement();
            secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
          }
          newNode.insert(secondaryNetNode, i++);
        }
        insertInterfaceNode(newNode, vlanInfo);
      }
      else { // yes, just update the info
        vlanInfo.iconState = 0;
        oldIfNode = (FrontPanel.VlanBridgeLaInfo)oldNode.getUserObject();
        if (oldIfNode.sentBytes != vlanInfo.sentBytes) {
          vlanInfo.iconState++;
        }
        if (oldIfNode.recvBytes != vlanInfo.recvBytes) {
          vlanInfo.iconState += 2;
        }

        gwNode = null;
        if (oldNode.getChildCount() > 0) {
          gwNode = (StatusTreeNode)oldNode.getChildAt(0);
          // A first child counts as the 227 node only if its type says so; otherwise there is
          // nothing to remove.
          if (gwNode.getType() != 227)
            gwNode = null;
        }

        if (vlanInfo.type == 2) {
          if (gwNode == null) {
            oldNode.insert(new StatusTreeNode(vlanInfo, 227), 0);
            nodesWereInserted(oldNode, new int[] { 0 });
          }
        }
        else if ((vlanInfo.type != 2) && (gwNode != null)) {
          removeNodeFromParent(gwNode);
        }

        // Handle IPv6
        oldIpv6Node = findNode(oldNode, -1, 228);
        if ((vlanInfo.ipv6Addr != null && !vlanInfo.ipv6Addr.isEmpty()) || vlanInfo.ipv6AssignType != null) {
            isExpanded = false;
            // The IPv6 node goes just before the type-223 node, so that node must exist.
            i = oldNode.getIndex(findNode(oldNode, -1, 223));
            if (oldIpv6Node != null) {
              isExpanded = statusTree.isExpanded(new TreePath(oldIpv6Node.getPath()));
              oldIpv6Node.removeAllChildren();
            } else {
              oldIpv6Node = new StatusTreeNode(vlanInfo, 228);
              oldNode.insert(oldIpv6Node, i);
              nodesWereInserted(oldNode, new int[] { i });
            }
            oldIpv6Node.add(new StatusTreeNode(vlanInfo, 229));
            if (vlanInfo.ipv6Prefix != null) {
              oldIpv6Node.add(new StatusTreeNode(vlanInfo, 231));
            }
            if (vlanInfo.ipv6Addr != null){
              for (Iterator iter = vlanInfo.ipv6Addr.iterator(); iter.hasNext();) {
                oldIpv6Node.add(new StatusTreeNode(iter.next(), 230));
              }
            }
            nodeStructureChanged(oldIpv6Node);
            if (isExpanded)
                statusTree.expandPath(new TreePath(oldIpv6Node.getPath()));
        } else if (oldIpv6Node != null) {
            removeNodeFromParent(oldIpv6Node);
        }

        oldMemberNode = findNode(oldNode, -1, 225);
        // Member nodes are reused only when the member count matches, keeping their expansion
        // state.
        if ((oldMemberNode != null) && (vlanInfo.members != null) && (oldMemberNode.getChildCount() == vlanInfo.members.length)) {
          oldMemberNode.setUserObject(vlanInfo);
          for (i = 0; i < oldMemberNode.getChildCount(); i++) {
            memberNode = (StatusTreeNode)oldMemberNode.getChildAt(i);
            memberNode.setUserObject(vlanInfo.members[i]);
            nodeChanged(memberNode);
          }
        }
        else {
          if (oldMemberNode != null) {
            removeNodeFromParent(oldMemberNode);
          }
          if (vlanInfo.members != null) {
            memberNode     = new StatusTreeNode(vlanInfo, 225);
            int j = 0;
            for (FrontPanel.VlanBridgeLaInfo.Member member : vlanInfo.members) {
              memberNode.insert(new StatusTreeNode(member, 226), j++);
            }
            // Members go back at fixed index 3, not at a position computed from the current
            // children. insert needs at least three children to be present.
            oldNode.insert(memberNode, MEMBER_ROOT_NODE_INDEX);
            nodesWereInserted(oldNode, new int[] { MEMBER_ROOT_NODE_INDEX });
          }
        }

        // Handle secondary networks
        StatusTreeNode oldSecondaryNetNode = findNode(oldNode, -1, 27);
        if ((oldSecondaryNetNode != null) && (vlanInfo.secondaryNets != null) &&
            (oldSecondaryNetNode.getChildCount() == vlanInfo.secondaryNets.size()))  {
          for (i = 0; i < oldSecondaryNetNode.getChildCount(); i++) {
            StatusTreeNode childNode = (StatusTreeNode)oldSecondaryNetNode.getChildAt(i);
            childNode.setUserObject(vlanInfo.secondaryNets.elementAt(i));
            nodeChanged(childNode);
          }
        }
        else {
          if (oldSecondaryNetNode != null)
            removeNodeFromParent(oldSecondaryNetNode);

          if (vlanInfo.secondaryNets != null) {
            StatusTreeNode secondaryNetNode;
            secondaryNetNode     = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.secondaryNets"), 27);
            int j = 0;
            for (Enumeration nets = vlanInfo.secondaryNets.elements(); nets.hasMoreElements(); ) {
              String net = (String)nets.nextElement();
              secondaryNetNode.insert(new StatusTreeNode(net, 28), j++);
            }
            // Secondary networks are appended last, after the members.
            oldNode.insert(secondaryNetNode, oldNode.getChildCount());
            nodesWereInserted(oldNode, new int[] { oldNode.getChildCount() - 1 });
          }
        }

        oldNode.setUserObject(vlanInfo);
        for (Enumeration children = oldNode.children(); children.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)children.nextElement();
          childNode.setUserObject(vlanInfo);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

			
			/**
			 * iconState has bit 0 set when sentBytes changed since the stored info and bit 1 when
			 * recvBytes changed, so it runs 0 to 3; both changed gives 3. A new node has nothing
			 * to compare against and starts at 0.
			 */
			protected void setInterface(FrontPanel.SecPPPoEInfo secPPPoEInfo) {
				StatusTreeNode oldNode = findNode(nInterfaces, secPPPoEInfo.id, 251);
				if (oldNode == null) {
					secPPPoEInfo.iconState = 0;
					// Children are 256, then 255 only when type is 2, then 222, 253 and 254. That
					// gives 4 children normally and 5 for type 2, and the count checks below rely
					// on these sizes.
					StatusTreeNode newNode = new StatusTreeNode(secPPPoEInfo, 251);
					int i = 0;
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 256), i++);
					if (secPPPoEInfo.type == 2)
						newNode.insert(new StatusTreeNode(secPPPoEInfo, 255), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 222), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 253), i++);
					newNode.insert(new StatusTreeNode(secPPPoEInfo, 254), i++);

					insertInterfaceNode(newNode, secPPPoEInfo);
				} else {
					secPPPoEInfo.iconState = 0;
					if (((FrontPanel.SecPPPoEInfo) oldNode.getUserObject()).sentBytes != secPPPoEInfo.sentBytes)
						secPPPoEInfo.iconState++;
					if (((FrontPanel.SecPPPoEInfo) oldNode.getUserObject()).recvBytes != secPPPoEInfo.recvBytes)
						secPPPoEInfo.iconState += 2;

					// DHCP server received a config connected to Secondary PPPOE interface -->  Expand the node to add a DHCP server node
					if (secPPPoEInfo.type == 2 && oldNode.getChildCount() == 4) {                          
						oldNode.insert(new StatusTreeNode(secPPPoEInfo, 255), 0);                          
						nodesWereInserted(oldNode, new int[] {0});
					} else if (secPPPoEInfo.type != 2 && oldNode.getChildCount() == 5) {
						removeNodeFromParent( (DefaultMutableTreeNode) oldNode.getChildAt(0));
					}

					oldNode.setUserObject(secPPPoEInfo);	// Update icons
					// Children share the parent's info object, so each is repointed and reported
					// too.
					Enumeration e = oldNode.children();
					while (e.hasMoreElements()) {
						StatusTreeNode childNode = (StatusTreeNode) e.nextElement();
						childNode.setUserObject(secPPPoEInfo);	// Update icons
						nodeChanged(childNode);
					}
					nodeChanged(oldNode);
				}
			}

		
			/**
			 * Interfaces sort by id, with wireless ids first lowered by WIRELESS_ID_OFFSET + 10;
			 * with an offset of 100, wireless id 115 compares as 5. The new node goes before the
			 * first type-201 node with a larger id or the first type-221 node, whichever comes
			 * first, else at the end. Children whose user object is not an InterfaceInfo are
			 * passed over.
			 */
			protected int insertInterfaceNode(StatusTreeNode node, FrontPanel.InterfaceInfo ifInfo) {         
				long ifId = ifInfo.id;
				
				if (ifInfo instanceof FrontPanel.WirelessInterfaceInfo) { // wireless interfaces have offset node IDs
					ifId -= (long) (FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET + 10);
				}
				
				int i;
				for (i = 0; i < nInterfaces.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nInterfaces.getChildAt(i);
					if (n.getUserObject() instanceof FrontPanel.InterfaceInfo) {
			            long nId = ((FrontPanel.InterfaceInfo) n.getUserObject()).id;
			            if (((FrontPanel.InterfaceInfo) n.getUserObject()) instanceof FrontPanel.WirelessInterfaceInfo)
			            	nId -= (long) (FrontPanel.WirelessInterfaceInfo.WIRELESS_ID_OFFSET + 10);
			       	 	if ((n.type == 201 && ifId < nId) || n.type == 221) { break; }
					}
				}
				nInterfaces.insert(node, i);
				nodesWereInserted(nInterfaces, new int[] {i} );
				return i;
			}

		
            /**
             * Inserts before the first type-221 or type-251 node with a larger id, else at the
             * end. Those nodes must hold a VlanBridgeLaInfo for the cast to succeed.
             */
            protected int insertInterfaceNode(StatusTreeNode node, FrontPanel.VlanBridgeLaInfo vlanInfo) {                
            	int i;                		
            	for (i=0; i < nInterfaces.getChildCount(); i++) {
            		StatusTreeNode n = (StatusTreeNode) nInterfaces.getChildAt(i);
            		if ((n.type == 221 || n.type == 251) && vlanInfo.id < ((FrontPanel.VlanBridgeLaInfo) n.getUserObject()).id)
            			break;
            	}
            	nInterfaces.insert(node, i);
            	nodesWereInserted(nInterfaces, new int[] {i} );

            	return i;
            }

 

		    /**
		     * Single-radio case, where the type-1201 node is looked for only at index 0. Null
		     * removes it, disabled keeps it without children, and enabled gives it the four
		     * children 1202 to 1205.
		     */
		    protected void setWirelessRadioInfo(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = (StatusTreeNode) nInterfaces.getChildAt(0);
		        if (wirelessRadioInfo == null) {
		            if (node != null && node.type == 1201) {
		                nInterfaces.remove(0);
		                nodesWereRemoved(nInterfaces, new int[] {0}, new Object[] {node});
		            }
		        }
		        else if (wirelessRadioInfo.enabled == false) {
		        	// Radio disabled: keep the radio node but drop its detail children
		        	if (node != null && node.type == 1201) {
		                // Removing index 0 one at a time keeps each event's index valid when it
		                // fires.
		                while (node.getChildCount() > 0) {
		                    Object child = node.getChildAt(0);
		                    node.remove(0);
		                    nodesWereRemoved(node, new int[] {0}, new Object[] {child});
		                }
		                node.setUserObject(wirelessRadioInfo);	// Update icons and mode info	
		        		nodeChanged(node);
		        	} else {
		        		StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
		        		nInterfaces.insert(newNode, 0);
		        		nodesWereInserted(nInterfaces, new int[] {0});
		        	}		        	
		        }
		        else {
		        	if (node != null && node.type == 1201) {
		        		node.setUserObject(wirelessRadioInfo);	// Update icons and mode info		        	
		        		if (node.getChildCount() > 0) {
		        			for (int i = 0; i < node.getChildCount(); ++i) {
		        				StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
		        				childNode.setUserObject(wirelessRadioInfo);	// Update icons and mode info
		        				nodeChanged(childNode);
		        			}
		        		} else {
		                	// No children means the radio was disabled before, so the four detail
		                	// children are rebuilt.
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
		                	node.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
		        			nodesWereInserted(node, new int[] {0, 1, 2, 3});
		        		}
		        		nodeChanged(node);		        		
		        	} else {		        		
		        		StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
		            	newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
		            	nInterfaces.insert(newNode, 0);
		        		nodesWereInserted(nInterfaces, new int[] {0});	   	        	
		        	}
		        	
		        }
		    }

		    
		    /**
		     * Band "5" is handled before "2.4", and both insert new nodes at index 0, so when both
		     * are created in one call the "2.4" node ends up first. The band strings must equal
		     * WirelessRadioInfo.band exactly.
		     */
		    protected void setWirelessDualRadioInfo(FrontPanel.WirelessRadioInfo wireless24gRadioInfo,
		            FrontPanel.WirelessRadioInfo wireless5gRadioInfo) {

		    	if (wireless5gRadioInfo == null) {			    
		    		removeWirelessRadioInfoNodeFromInterfaceRootNode("5");
		        }
		        else if (wireless5gRadioInfo.enabled == false) {
		        	disableWirelessRadioInfoNodeFromInterfaceRootNode(wireless5gRadioInfo);			        	
		        }
		        else {
		        	updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wireless5gRadioInfo);
		        }

		    	if (wireless24gRadioInfo == null) {			    
		    		removeWirelessRadioInfoNodeFromInterfaceRootNode("2.4");
		        }
		        else if (wireless24gRadioInfo.enabled == false) {
		        	disableWirelessRadioInfoNodeFromInterfaceRootNode(wireless24gRadioInfo);			        	
		        }
		        else {
		        	updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wireless24gRadioInfo);
		        }		        
		    }

			    
		    
		    private void disableWirelessRadioInfoNodeFromInterfaceRootNode(
		            FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = null;
		        for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
		        	StatusTreeNode nd = (StatusTreeNode) nInterfaces.getChildAt(i);
		        	if (nd != null && nd.type == 1201) {
		        	    FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)nd.getUserObject();
		        	    if (winfo.band.equals(wirelessRadioInfo.band)) {
		        	        node = nd;
                            break;
		        	    }
		        	}
		        }
		        if (node != null) {
                    while (node.getChildCount() > 0) {
                        Object child = node.getChildAt(0);
                        node.remove(0);
                        nodesWereRemoved(node, new int[] {0}, new Object[] {child});
                    }
                    node.setUserObject(wirelessRadioInfo);  // Update icons and mode info
                    nodeChanged(node);
		        } else {
		            StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
                    nInterfaces.insert(newNode, 0);
                    nodesWereInserted(nInterfaces, new int[] {0});                      
		        }
		    }

		    
		    /**
		     * Only the first matching node is removed; returning at once avoids using i after the
		     * children shifted.
		     */
		    private void removeWirelessRadioInfoNodeFromInterfaceRootNode(String band) {
		        for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
                    StatusTreeNode node = (StatusTreeNode) nInterfaces.getChildAt(i);
                    if (node != null && node.type == 1201) {
                        FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)node.getUserObject();
                        if (winfo.band.equals(band)) {
                            nInterfaces.remove(i);
                            nodesWereRemoved(nInterfaces, new int[] {i}, new Object[] {node});
                            return;
                        }
                    }
                }		        
		    }

		    
		    private void insertWirelessRadioInfoNodeInFrontOfInterfaceRootNode(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
                StatusTreeNode newNode = new StatusTreeNode(wirelessRadioInfo, 1201);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
                newNode.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
                nInterfaces.insert(newNode, 0);
                nodesWereInserted(nInterfaces, new int[] {0});		        
		    }

		    
		    private void updateWirelessRadioInfoNodeInFrontOfInterfaceRootNode(FrontPanel.WirelessRadioInfo wirelessRadioInfo) {
		        StatusTreeNode node = null;
                for (int i = 0; i < nInterfaces.getChildCount(); ++i) {
                    StatusTreeNode nd = (StatusTreeNode) nInterfaces.getChildAt(i);
                    if (nd != null && nd.type == 1201) {
                        FrontPanel.WirelessRadioInfo winfo = (FrontPanel.WirelessRadioInfo)nd.getUserObject();
                        if (winfo.band.equals(wirelessRadioInfo.band)) {
                            node = nd;	        	            
                            break;
                        }
                    }
                }
                if (node != null) {
                    node.setUserObject(wirelessRadioInfo);  // Update icons and mode info                 
                    if (node.getChildCount() > 0) {
                        for (int i = 0; i < node.getChildCount(); ++i) {
                            StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
                            childNode.setUserObject(wirelessRadioInfo); // Update icons and mode info
                            nodeChanged(childNode);
                        }
                    } else {
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1202), 0);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1203), 1);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1204), 2);
                        node.insert(new StatusTreeNode(wirelessRadioInfo, 1205), 3);
                        nodesWereInserted(node, new int[] {0, 1, 2, 3});
                    }
                    nodeChanged(node);                      
                } else {                        
                    insertWirelessRadioInfoNodeInFrontOfInterfaceRootNode(wirelessRadioInfo);	                	
                }		        
		    }

		    
			/**
			 * A null or empty list removes the node, or creates none. Otherwise the children are
			 * resized to the list: trimmed from the end, rewritten in place, then appended. With 3
			 * children and 2 servers, child 2 is removed and children 0 and 1 get the new
			 * addresses.
			 */
			protected void setDNSServer(Vector<String> dnsServers) {
				StatusTreeNode node = findNode(nInterfaces, -1L, 1501);
				if (node == null) {
					if (dnsServers != null && dnsServers.size() > 0) {
						StatusTreeNode newNode = new StatusTreeNode(dnsServers, 1501);
						for (int i = 0; i < dnsServers.size(); ++i) {
							newNode.insert(new StatusTreeNode(dnsServers.get(i), 1502), i);
						}
						insertDNSServerNode(newNode);
					}
				}
				else {
					if (dnsServers != null && dnsServers.size() != 0) {
						if (node.getChildCount() > dnsServers.size()) {
							// Walking down from the last index keeps each removal index valid.
							for (int i = node.getChildCount()-1; i >= dnsServers.size(); --i) {
								StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
								node.remove(i);
								nodesWereRemoved(node, new int[] {i}, new Object[] {childNode});										
							}
						}
						for (int i = 0; i < dnsServers.size(); ++i) {
							String ip = dnsServers.get(i);
							if (i < node.getChildCount()) {
								StatusTreeNode childNode = (StatusTreeNode) node.getChildAt(i);
								childNode.setUserObject(ip);
								nodeChanged(childNode);
							} else {
								node.insert(new StatusTreeNode(ip, 1502), i);
								nodesWereInserted(node, new int[] {i});
							}
						}
						nodeChanged(node);
					}
					else {
						removeNodeFromParent(node);
					}
				}				
			}

			/**
			 * The node goes after a leading 1201 or 1001 node: [1201, 1001, ...] gives 2 and
			 * [1001, other] gives 1. With fewer than two children it goes at 0.
			 */
			protected int insertDNSServerNode(StatusTreeNode node) {
				int index = 0;
				if (nInterfaces.getChildCount() > 1) {
					StatusTreeNode firstChild = (StatusTreeNode)nInterfaces.getChildAt(0);
					if (firstChild.type == 1201 || firstChild.type == 1001) {
						index = 1;
					}
					StatusTreeNode secondChild = (StatusTreeNode)nInterfaces.getChildAt(1);
					if (secondChild.type == 1001) {
						index = 2;
					}
				}
				nInterfaces.insert(node, index);
				nodesWereInserted(nInterfaces, new int[] {index});
				return index;
			}

			
			/**
			 * A null array is rejected; an empty one adds no certificate nodes.
			 */
			protected void setCertList(FrontPanel.CertInfo[] certInfos) {
				if (certInfos == null)
					throw new IllegalArgumentException("certInfos cannot be null");
				removeMissingNodes(nCerts, certInfos, 301);
				for (int i = 0; i < certInfos.length; i++)
					setCert(certInfos[i]);
			}

			
			/**
			 * Children 302 and 303 exist only once the certificate is no longer pending. A node
			 * created while pending gets them on the first later update where pending is false.
			 */
			protected void setCert(FrontPanel.CertInfo certInfo) {
				StatusTreeNode oldNode = findNode(nCerts, certInfo.id, 301, true);	// nCerts
				if (oldNode == null) {
					StatusTreeNode newNode = new StatusTreeNode(certInfo, 301);
					if (certInfo.pending == false) {
						newNode.insert(new StatusTreeNode(certInfo, 302), 0);
						newNode.insert(new StatusTreeNode(certInfo, 303), 1);
					}
					insertCertNode(newNode, certInfo);
				} else {
					oldNode.setUserObject(certInfo);
					if (certInfo.pending == false && oldNode.getChildCount() == 0) {
						oldNode.insert(new StatusTreeNode(certInfo, 302), 0);
						oldNode.insert(new StatusTreeNode(certInfo, 303), 1);
					}
					Enumeration e = oldNode.children();
					while (e.hasMoreElements()) {
						StatusTreeNode childNode = (StatusTreeNode) e.nextElement();
						childNode.setUserObject(certInfo);
						nodeChanged(childNode);
					}
					nodeChanged(oldNode);
				}
			}

			
			/**
			 * Sorted by name ignoring case, with an equal name going before the existing one.
			 * Every child of nCerts must hold a CertInfo.
			 */
			protected int insertCertNode(StatusTreeNode node, FrontPanel.CertInfo certInfo) {
				int i;
				for (i = 0; i < nCerts.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nCerts.getChildAt(i);
					if (certInfo.name.compareToIgnoreCase(((FrontPanel.CertInfo) n.getUserObject()).name) <= 0)
						break;
				}
				nCerts.insert(node, i);
				nodesWereInserted(nCerts, new int[] {i});
				return i;
			}

			
			protected void setBovpnGwList(FrontPanel.ErrorMessageInfo globalError, FrontPanel.BovpnGwInfo[] bovpnGwInfos) {
				if (bovpnGwInfos == null)
					throw new IllegalArgumentException("bovpnGwInfos cannot be null");
				removeMissingNodes(nBoVpn, bovpnGwInfos, 401);
				for (int i = 0; i < bovpnGwInfos.length; i++)
					setBovpnGw(bovpnGwInfos[i]);
				
				// The error node is inserted after the gateway updates, so it sits at index 0.
				if (globalError != null) {
					StatusTreeNode newNode = new StatusTreeNode(globalError, 423);
					nBoVpn.insert(newNode, 0);
					nodesWereInserted(nBoVpn, new int [] {0});
				} else if (nBoVpn.getChildCount() > 0 && ((StatusTreeNode) nBoVpn.getChildAt(0)).getType() == 423) {
					StatusTreeNode oldNode = (StatusTreeNode) nBoVpn.getChildAt(0);
					nBoVpn.remove(oldNode);
					nodesWereRemoved(nBoVpn, new int [] {0}, new Object [] {oldNode});
				}
			}

			
			/**
			 * Tunnel total is numActiveTunnels plus numConfTunnels, counting the latter only when
			 * positive: active 2, conf 3 gives 5; active 0, conf -1 gives 0. A gateway whose total
			 * crosses zero is rebuilt rather than patched.
			 */
			protected void setBovpnGw(FrontPanel.BovpnGwInfo bovpnGwInfo) {
				StatusTreeNode oldNode = findNode(nBoVpn, bovpnGwInfo.id, 401, true);	// nBoVpn
				if (oldNode == null) {
					StatusTreeNode newNode = new StatusTreeNode(bovpnGwInfo, 401);
					if (bovpnGwInfo.enabled && bovpnGwInfo.numActiveTunnels != 0)
						newNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
					insertBovpnGwNode(newNode, bovpnGwInfo);
				} else {
					FrontPanel.BovpnGwInfo oldGwInfo = (FrontPanel.BovpnGwInfo)oldNode.getUserObject();
					int oldNumTuns = oldGwInfo.numActiveTunnels 
					                + ((oldGwInfo.numConfTunnels > 0) ? oldGwInfo.numConfTunnels : 0);
					int newNumTuns = bovpnGwInfo.numActiveTunnels
									+ ((bovpnGwInfo.numConfTunnels > 0) ? bovpnGwInfo.numConfTunnels : 0);
					
					// if this bovpn gw switches between having no tunnels and having some,
					// replace old node with a new node
					if ((oldNumTuns <= 0 && newNumTuns > 0) ||
					    (oldNumTuns > 0 && newNumTuns <= 0)) {
					    // The index must be read before removal, since nodesWereRemoved needs the
					    // old position.
					    int index = nBoVpn.getIndex( oldNode );
					    nBoVpn.remove(oldNode);
					    nodesWereRemoved(nBoVpn, new int [] {index}, new Object [] {oldNode});
					    
					    // Remove the stored id from expanded nodes table
	                    removeExpandedBovpnGwNode(bovpnGwInfo.id);
	                    
	                    StatusTreeNode newNode = new StatusTreeNode(bovpnGwInfo, 401);
	                    // An active count of -1 also gets the placeholder child, so it counts as
	                    // having tunnels here.
	                    if (bovpnGwInfo.numActiveTunnels > 0 ||
	                        bovpnGwInfo.numActiveTunnels == -1) {
	                        newNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
	                    }
	                    insertBovpnGwNode(newNode, bovpnGwInfo);
					} 
					else if (bovpnGwInfo.numActiveTunnels == 0 && oldNode.getChildCount() == 1) {
						StatusTreeNode node = (StatusTreeNode) oldNode.getChildAt(0);
						if (node.getType() == 20001) {
							node.setUserObject(bovpnGwInfo.numConfTunnels == 0
							                    && bovpnGwInfo.vifEnabled == false ?
                                                Resource.getString("FrontPanelTreePanel.noConfTunnels") :
                                                Resource.getString("FrontPanelTreePanel.noActiveTunnels"));
							nodeChanged(node);
						}
						oldNode.setUserObject(bovpnGwInfo);
						nodeChanged(oldNode);
					}
					else {
						oldNode.setUserObject(bovpnGwInfo);
						nodeChanged(oldNode);
					}
					if (oldNode.getChildCount() == 0 && bovpnGwInfo.enabled) {
						oldNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 0);
						nodesWereInserted(oldNode, new int[] {0});
					}
					// Runs last, so a disabled gateway always ends with no children, even if a
					// placeholder was just added above.
					if (bovpnGwInfo.enabled == false) {
						while (oldNode.getChildCount() > 0) {
							Object child = oldNode.getChildAt(0);
							oldNode.remove(0);
							nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});									
						}
					}
				}
			}

			
			/**
			 * Order under nBoVpn: gateways without vifEnabled first, then vif-enabled ones, each
			 * group by gwName ignoring case, all before the first BovpnTlsInfo node. Inserting
			 * non-vif "b" into [non-vif "a", vif "c"] gives index 1.
			 */
			protected int insertBovpnGwNode(StatusTreeNode node, FrontPanel.BovpnGwInfo bovpnGwInfo) {
				int i;
				for (i = 0; i < nBoVpn.getChildCount(); i++) {
					StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
					Object userObj = n.getUserObject();
					if (userObj instanceof FrontPanel.BovpnTlsInfo ) break;
					if (userObj instanceof FrontPanel.BovpnGwInfo ) {
					    FrontPanel.BovpnGwInfo tmpGwInfo = (FrontPanel.BovpnGwInfo)userObj;
						// Skipping non-vif gateways keeps a vif-enabled one from ever landing
						// among them.
						if (bovpnGwInfo.vifEnabled && tmpGwInfo.vifEnabled == false ) continue;
						if (bovpnGwInfo.vifEnabled == false && tmpGwInfo.vifEnabled ) break;
					    if ( bovpnGwInfo.gwName.compareToIgnoreCase(tmpGwInfo.gwName) <= 0 ) break;
					}
				}
				nBoVpn.insert(node, i);
				nodesWereInserted(nBoVpn, new int[] {i});
				return i;
			}

        protected void setTunnelList(FrontPanel.LRPairInfo[] lrPairInfos, long bovpnGwId) {
            // A null list is rejected; an empty one is a valid update with no pairs.
            if (lrPairInfos == null)
                throw new IllegalArgumentException("lrPairInfos cannot be null");

            StatusTreeNode bovpnGwNode = findNode(nBoVpn, bovpnGwId, 401, true);
            // An unknown gateway is only logged; the tree is left unchanged.
            if (bovpnGwNode == null) {
                EZLogger.println("Error: While updating l/r pair list, unable to find bovpn gw (id="+
                        bovpnGwId+"); update aborted");
                return;
            }
            FrontPanel.BovpnGwInfo bovpnGwInfo = (FrontPanel.BovpnGwInfo)bovpnGwNode.getUserObject();

            removeMissingNodes(bovpnGwNode, lrPairInfos, 402);

            if (lrPairInfos.length == 0) {
                // With no pairs, a sole child becomes a status message when it is already the
                // placeholder or the gateway has no errors. The message is "no configured tunnels"
                // only when none are configured and VIF is off, otherwise "no active tunnels".
                if (bovpnGwNode.getChildCount() == 1) {
                    StatusTreeNode node = (StatusTreeNode)bovpnGwNode.getChildAt(0);
                    if (node.getType() == 20001 ||
                            bovpnGwInfo.errMsgList == null ||
                            bovpnGwInfo.errMsgList.length == 0) {
                        node.setType(20001);
                        node.setUserObject(((bovpnGwInfo.numConfTunnels == 0) && (!bovpnGwInfo.vifEnabled)) ?
                                Resource.getString("FrontPanelTreePanel.noConfTunnels") :
                                Resource.getString("FrontPanelTreePanel.noActiveTunnels"));
                        nodeChanged(node);
                    }
                }
            } else {
                for (int i=0; i<lrPairInfos.length; i++) {
                    if (!bovpnGwInfo.vifEnabled) {
                        setTunnel(lrPairInfos[i], bovpnGwNode);
                     } else {
                        setVifTunnel(lrPairInfos[i], bovpnGwNode); 
                     }
                }
            }

            // This runs last so gateway errors are applied to whatever children the pair updates
            // left. VIF gateways use type 426, others 424.
            updateBovpnErrors(bovpnGwInfo.errMsgList, bovpnGwNode, (bovpnGwInfo.vifEnabled ? 426 : 424));
        }

        protected void setTunnel(FrontPanel.LRPairInfo lrPairInfo, StatusTreeNode bovpnGwNode) {
            boolean removeLastNode = false;

            if (bovpnGwNode.getChildCount() == 1 && ((StatusTreeNode)bovpnGwNode.getChildAt(0)).type == 20001)
                removeLastNode = true;

            StatusTreeNode oldNode = findNode(bovpnGwNode, lrPairInfo.id, 402, true);
            if (oldNode != null) {
                FrontPanel.LRPairInfo oldLrPairInfo = (FrontPanel.LRPairInfo)oldNode.getUserObject();
                // The node is rebuilt rather than refreshed when activity flips or the tunnel
                // count changes, because its child layout depends on both.
                if ( (lrPairInfo.active != oldLrPairInfo.active) ||
                     ( (lrPairInfo.tunnelIds == null) && (oldLrPairInfo.tunnelIds != null) ) ||
                     ( (lrPairInfo.tunnelIds != null) && (oldLrPairInfo.tunnelIds == null) ) ||
                     ( (lrPairInfo.tunnelIds != null) && (oldLrPairInfo.tunnelIds != null) && (lrPairInfo.tunnelIds.length != oldLrPairInfo.tunnelIds.length) )
                   )
                {
                    // The pair node is the gateway's only child. A placeholder is added first so
                    // the gateway keeps a child between the remove and the reinsert, and it is
                    // flagged so it goes again below.
                    if (bovpnGwNode.getChildCount() == 1) {
                        bovpnGwNode.insert(new StatusTreeNode(Resource.getString("FrontPanelTreePanel.gettingTunnelInfo"), 20001), 1);
                        nodesWereInserted(bovpnGwNode, new int[] { 1 });
                        removeLastNode = true;
                    }

                    bovpnGwNode.remove(oldNode);
                    nodesWereRemoved(bovpnGwNode, new int[]{0}, new Object[]{oldNode});
                    oldNode = null;
                }
            }

            if (oldNode == null) {
                StatusTreeNode newNode = new StatusTreeNode(lrPairInfo,  402);
                if (lrPairInfo.active) {
                    newNode.insert(new StatusTreeNode(lrPairInfo, 403), 0);
                    newNode.insert(new StatusTreeNode(lrPairInfo, 404), 1);

                    // A single tunnel shows its details flat under the pair. Several tunnels get a
                    // summary node 408, then one 412 node per tunnel from index 3, newest first.
                    if (lrPairInfo.tunnelInfos.length == 1) {
                        newNode.insert(new StatusTreeNode(lrPairInfo, 405), 2);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 406), 3);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 407), 4);
                        newNode.insert(new StatusTreeNode(lrPairInfo, 408), 5);

                        // XML-RPC appliances show 418/419 (and 420 when the tunnel supports
                        // hardware acceleration) in place of 409-411.
                        if (((VclassAppliance)frontPanel.getAppliance()).usesXmlRpc()) {
                            newNode.insert(new StatusTreeNode(lrPairInfo, 418), 6);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 419), 7);
                            if (lrPairInfo.tunnelInfos[0].isHwAccelerationSupported) {
                                newNode.insert(new StatusTreeNode(lrPairInfo, 420), 8);
                            }
                        } else {
                            newNode.insert(new StatusTreeNode(lrPairInfo, 409), 6);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 410), 7);
                            newNode.insert(new StatusTreeNode(lrPairInfo, 411), 8);
                        }
                    } else {
                        newNode.insert(new StatusTreeNode(lrPairInfo, 408), 2);

                        FrontPanel.TunnelInfo[] tunnelList = getSortedTunnelList(lrPairInfo);

                        for (int i=0; i<tunnelList.length; i++) {
                            StatusTreeNode tNode = new StatusTreeNode(tunnelList[i], 412);

                            tNode.insert(new StatusTreeNode(tunnelList[i], 413), 0);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 414), 1);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 415), 2);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 416), 3);
                            tNode.insert(new StatusTreeNode(tunnelList[i], 417), 4);
                            if (tunnelList[i].isHwAccelerationSupported) {
                                tNode.insert(new StatusTreeNode(tunnelList[i], 420), 5);
                            }

                            newNode.insert(tNode,  3 + i);
                        }
                    }

                } else {
                    // An inactive pair's children are only its error messages, in list order.
                    if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                        for (int i=0; i<lrPairInfo.errMsgList.length; i++) {
                            newNode.insert(new StatusTreeNode(lrPairInfo.errMsgList[i],  425), i);
                        }
                    }
                }

                insertTunnelNode(bovpnGwNode, newNode, lrPairInfo);

                // insertTunnelNode walks past non-402 children, so the placeholder stays at index
                // 0 ahead of the new node and is removed from there.
                if (removeLastNode) {
                    StatusTreeNode n = (StatusTreeNode)bovpnGwNode.getChildAt(0);
                    bovpnGwNode.remove(n);
                    nodesWereRemoved(bovpnGwNode, new int[]{0}, new Object[]{n});
                }
            } else {
                // icon state: 1 = sent bytes changed, 2 = received bytes changed
                lrPairInfo.iconState = 0;
                // The bits combine: a change in both counters gives 3, no change gives 0.
                if ( ((FrontPanel.LRPairInfo)oldNode.getUserObject()).totalSentBytes != lrPairInfo.totalSentBytes ) {
                    lrPairInfo.iconState += 1;
                }
                if ( ((FrontPanel.LRPairInfo)oldNode.getUserObject()).totalRecvBytes != lrPairInfo.totalRecvBytes ) {
                    lrPairInfo.iconState += 2;
                }

                oldNode.setUserObject(lrPairInfo);

                if (lrPairInfo.active) {
                    FrontPanel.TunnelInfo[] tunnelList = getSortedTunnelList(lrPairInfo);

                    int i=0;
                    // Children of type 412 are matched to tunnels by position, so they must keep
                    // the newest-first order they were built in. All other children show the pair
                    // itself.
                    for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
                        StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
                        if (childNode.type == 412) {
                            for (Enumeration ee = childNode.children(); ee.hasMoreElements(); ) {
                                StatusTreeNode childChildNode = (StatusTreeNode)ee.nextElement();
                                childChildNode.setUserObject(tunnelList[i]);
                                nodeChanged(childChildNode);
                            }
                            childNode.setUserObject(tunnelList[i]);
                            nodeChanged(childNode);
                            i++;
                        } else {
                            childNode.setUserObject(lrPairInfo);
                            nodeChanged(childNode);
                        }
                    }
                } else {
                    updateBovpnErrors(lrPairInfo.errMsgList, oldNode,  425);
                }
                nodeChanged(oldNode);
            }
        }

        protected void setVifTunnel(FrontPanel.LRPairInfo lrPairInfo, StatusTreeNode bovpnGwNode){
            boolean removeLastNode = false;
            boolean hasHwAccel = false;
            StatusTreeNode routesNode = null;
            StatusTreeNode oldNode = null;
            int nodenum = 7;
            FrontPanel.BovpnGwInfo bovpnGwInfo = (FrontPanel.BovpnGwInfo)bovpnGwNode.getUserObject();

            if (bovpnGwNode.getChildCount() == 1 && ((StatusTreeNode)bovpnGwNode.getChildAt(0)).type == 20001) {
                removeLastNode = true;
            }

            // In VIF mode the pair's detail nodes sit directly under the gateway, so the pair is
            // located by its 403 node instead of a 402 node.
            oldNode = findNode(bovpnGwNode, lrPairInfo.id, 403, true);
            if (oldNode == null) {
                if (lrPairInfo.active) {
                    int i = 0; 
                    if (bovpnGwInfo.vifProto > 0) {
                        bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo, 428), i++);
                    }
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 403), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 404), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 405), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 406), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 407), i++);
                    
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 418), i++);
                    bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 419), i++);
                    if (lrPairInfo.tunnelInfos.length > 0 && lrPairInfo.tunnelInfos[0].isHwAccelerationSupported) {
                        hasHwAccel = true;
                        bovpnGwNode.insert(new StatusTreeNode(lrPairInfo, 420), i++);
                    }
                    routesNode = new StatusTreeNode(bovpnGwInfo, 421);
                    bovpnGwNode.insert(routesNode, i);
                    // Here i is the routes node's index and was not incremented after it, so
                    // rangeClosed reports every inserted child, e.g. 0..7 for eight nodes without
                    // protocol or acceleration nodes.
                    int[] numbers = IntStream.rangeClosed(0, i).toArray();
                    nodesWereInserted(bovpnGwNode, numbers); 
                } else {
                        
                    // Gateway errors are placed first, then pair errors are inserted from index 0,
                    // so the 427 nodes end up ahead of the 426 nodes.
                    if (bovpnGwInfo.errMsgList != null && bovpnGwInfo.errMsgList.length > 0) {
                        for (int i=0; i<bovpnGwInfo.errMsgList.length; i++) {
                            bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo.errMsgList[i],  426), i);
                        }
                    }

                    if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                        for (int i=0; i<lrPairInfo.errMsgList.length; i++) {
                            bovpnGwNode.insert(new StatusTreeNode(lrPairInfo.errMsgList[i],  427), i);
                        }
                    }
                }

            } else {
                boolean hasError = false; 

                if (bovpnGwInfo.errMsgList != null && bovpnGwInfo.errMsgList.length > 0) {
                    updateBovpnErrors(bovpnGwInfo.errMsgList, bovpnGwNode, 426); 
                    hasError = true;
                }
                if (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0) {
                    updateBovpnErrors(lrPairInfo.errMsgList, bovpnGwNode, 427); 
                    hasError = true;
                }

                if (hasError == false) {
                    for (int i = 0; i < bovpnGwNode.getChildCount(); i++) {
                        StatusTreeNode node = (StatusTreeNode)bovpnGwNode.getChildAt(i);
                        if (node.getType() == 426 || 
                            node.getType() == 427) {
                            bovpnGwNode.remove(i);
                            nodesWereRemoved(bovpnGwNode, new int[]{i}, new Object[]{node});
                            // Steps back after a removal so the child that moved into slot i is
                            // not skipped.
                            i--;
                        }
                    }
                }
                for (Enumeration e = bovpnGwNode.children(); e.hasMoreElements(); ) {
                    oldNode = (StatusTreeNode)e.nextElement();
                    if (oldNode.getType() != 426 &&
                        oldNode.getType() != 427) {
                        // The routes and protocol nodes show gateway data; every other non-error
                        // child shows the pair.
                        if (oldNode.type == 421||
                            oldNode.type == 428) {
                            oldNode.setUserObject(bovpnGwInfo);
                        } else {
                            oldNode.setUserObject(lrPairInfo);
                        }
                        nodeChanged(oldNode);
                    }
                }
            }
            int nextRouteNodeIndex = 0;
            boolean hadVifProto = false;
            // This finds where the protocol node 428 is or should go. Error nodes (426/427) are
            // expected ahead of it, so when no 428 exists the index ends up as the count of error
            // nodes, and a new 428 goes right after them.
            for (int i = 0; i < bovpnGwNode.getChildCount(); i++) {
                oldNode = (StatusTreeNode)bovpnGwNode.getChildAt(i);
                if (oldNode.getType() == 426 || 
                            oldNode.getType() == 427) {
                    nextRouteNodeIndex++;
                } else if (oldNode.getType() == 428) {
                    hadVifProto = true;
                    nextRouteNodeIndex = i;
                    break;
                }
            }
            boolean hasVifProto = bovpnGwInfo.vifProto > 0;
            if (hadVifProto && !hasVifProto) {
                StatusTreeNode removedNode = (StatusTreeNode)bovpnGwNode.getChildAt(nextRouteNodeIndex);
                bovpnGwNode.remove(nextRouteNodeIndex);
                nodesWereRemoved(bovpnGwNode, new int[]{nextRouteNodeIndex}, new Object[]{removedNode});
            } else if (!hadVifProto && hasVifProto) {
                bovpnGwNode.insert(new StatusTreeNode(bovpnGwInfo, 428),nextRouteNodeIndex); 
                nodesWereInserted(bovpnGwNode, new int[]{nextRouteNodeIndex});
            }
            if (hasVifProto) {
                nodenum++;
            }
            if (hasHwAccel) {
                nodenum++;
            }
           
            // The routes node (421) is found by index, not by search. Seven fixed nodes come first
            // (403-407, 418 and 419), plus one for the protocol node 428 and one for the
            // acceleration node 420, so with both it sits at 9. It is refreshed only when that
            // child really has type 421.
            if (bovpnGwNode != null && bovpnGwNode.getChildCount() > nodenum) {
                routesNode = (StatusTreeNode)bovpnGwNode.getChildAt(nodenum);
                if (routesNode != null && routesNode.type == 421) {
                    if (routesNode.getChildCount() != bovpnGwInfo.VifRoutesInfo.length) {
                        routesNode.removeAllChildren();
                        for (int i=0; i<bovpnGwInfo.VifRoutesInfo.length; i++) {
                            routesNode.insert(new StatusTreeNode(bovpnGwInfo.VifRoutesInfo[i], 422), i);
                        }
                        nodeStructureChanged(routesNode);
                    } else {
                        for (int i=0; i<bovpnGwInfo.VifRoutesInfo.length; i++) {
                            StatusTreeNode  routeNode = (StatusTreeNode)routesNode.getChildAt(i);
                            routeNode.setUserObject(bovpnGwInfo.VifRoutesInfo[i]);
                            nodeChanged(routeNode);
                        }

                    }
                }
            }
            // New detail nodes were inserted at the front, which pushed the placeholder to the
            // last position, so it is removed from the end rather than from index 0.
            if (removeLastNode && bovpnGwNode.getChildCount() > 0) {
                int index = bovpnGwNode.getChildCount() - 1;
                StatusTreeNode n = (StatusTreeNode)bovpnGwNode.getChildAt(index);
                bovpnGwNode.remove(n);
                nodesWereRemoved(bovpnGwNode, new int[]{index}, new Object[]{n});
            }
        }

                    
                    
        /**
         * Returns the index the node was inserted at.
         */
        protected int insertTunnelNode(StatusTreeNode peerNode, StatusTreeNode node, FrontPanel.LRPairInfo lrPairInfo) {
            int i = 0;
            for (i=0; i<peerNode.getChildCount(); i++) {
                StatusTreeNode n = (StatusTreeNode)peerNode.getChildAt(i);
                if (n.type == 402) {
                    FrontPanel.LRPairInfo tmpLrpInfo = (FrontPanel.LRPairInfo)n.getUserObject();

                    String cmpStr1;
                    String state1;
                    boolean hasErr1 = (lrPairInfo.errMsgList != null && lrPairInfo.errMsgList.length > 0);
                    if (hasErr1)
                        state1 = "a";
                    else if (lrPairInfo.active)
                        state1 = "b";
                    else
                        state1 = "c";

                    String cmpStr2;
                    String state2;
                    boolean hasErr2 = (tmpLrpInfo.errMsgList != null && tmpLrpInfo.errMsgList.length > 0);
                    if (hasErr2)
                        state2 = "a";
                    else if (tmpLrpInfo.active)
                        state2 = "b";
                    else
                        state2 = "c";

                    // Both keys must use the same field order, since that order sets the display
                    // order.
                    cmpStr1 = state1+" "+
                              lrPairInfo.localIp + " " + lrPairInfo.remoteIp + " " +
                              lrPairInfo.protocol + " " + lrPairInfo.remotePort + " " + lrPairInfo.localPort;

                    cmpStr2 = state2+" "+
                              tmpLrpInfo.localIp + " " + tmpLrpInfo.remoteIp + " " +
                              tmpLrpInfo.protocol + " " + tmpLrpInfo.remotePort + " " + tmpLrpInfo.localPort;

                    if (cmpStr1.compareToIgnoreCase(cmpStr2) <= 0) {
                        break;
                    }
                }
            }
            peerNode.insert(node, i);
            nodesWereInserted(peerNode, new int[]{i});
            return i;
        }

        private FrontPanel.TunnelInfo[] getSortedTunnelList(FrontPanel.LRPairInfo lrPairInfo) {
            FrontPanel.TunnelInfo[] tunnelList = new FrontPanel.TunnelInfo[lrPairInfo.tunnelInfos.length];
            System.arraycopy(lrPairInfo.tunnelInfos, 0, tunnelList, 0, lrPairInfo.tunnelInfos.length);

            // Sorts a copy so the pair's own tunnelInfos keep the order they arrived in. Newest
            // createTime comes first. Comparing instead of subtracting avoids overflow, and
            // Arrays.sort on objects is stable, so equal times keep their incoming order.
            Arrays.sort(tunnelList, new Comparator<FrontPanel.TunnelInfo>() {
                public int compare(FrontPanel.TunnelInfo t1, FrontPanel.TunnelInfo t2) {
                    if(t1.createTime > t2.createTime)
                        return -1;
                    else if(t1.createTime < t2.createTime)
                        return 1;
                    return 0;
                }
                public boolean equals(FrontPanel.TunnelInfo t1, FrontPanel.TunnelInfo t2) {
                    return t1.createTime == t2.createTime;
                }

            });
            return tunnelList;
        }

        private void updateBovpnErrors(FrontPanel.ErrorMessageInfo[] errorList, StatusTreeNode rootNode, int errorNodeType) {
            if (errorList == null || errorList.length == 0) {
                // Walks backwards so removing a child does not shift the ones still to visit.
                for (int i=rootNode.getChildCount()-1; i>=0; i--) {
                    StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(i);
                    if (node.getType() == errorNodeType) {
                        rootNode.remove(i);
                        nodesWereRemoved(rootNode, new int[]{i}, new Object[]{node});
                    }
                }
                return;
            }

            int numErrors = errorList.length;

            // Counts only the leading run of placeholder or same-type error nodes, which are
            // reused in place. Error nodes after the first other child are not counted.
            int numFreeNodes = 0;
            while (numFreeNodes < rootNode.getChildCount()) {
                StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(numFreeNodes);
                if (node.getType() == 20001 || node.getType() == errorNodeType)
                    numFreeNodes++;
                else
                    break;
            }

            // Grows or shrinks the leading run at index 0 to exactly numErrors. For example, one
            // placeholder and three errors inserts two nodes, then the loop below turns all three
            // into error nodes, the placeholder included.
            if (numFreeNodes > numErrors) {
                for (int i=0; i<numFreeNodes - numErrors; i++) {
                    StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(0);
                    rootNode.remove(0);
                    nodesWereRemoved(rootNode, new int[]{0}, new Object[]{node});
                }
            } else if (numFreeNodes < numErrors) {
                for (int i=0; i<numErrors - numFreeNodes; i++) {
                    rootNode.insert(new StatusTreeNode(errorList[i], errorNodeType), 0);
                    nodesWereInserted(rootNode, new int[]{0});
                }
            }

            for (int i=0; i<numErrors; i++) {
                StatusTreeNode node = (StatusTreeNode)rootNode.getChildAt(i);
                node.setType(errorNodeType);
                node.setUserObject(errorList[i]);
                nodeChanged(node);
            }
        }

        protected void setBovpnTlsList(FrontPanel.BovpnTlsInfo[] bovpnTlsInfos) {
            if (bovpnTlsInfos == null) {
                throw new IllegalArgumentException("bovpnTlsInfos cannot be null");
            }
            removeMissingNodes(nBoVpn, bovpnTlsInfos, 451);

            for (int i=0; i<bovpnTlsInfos.length; i++) {
                setBovpnTls(bovpnTlsInfos[i]);
            }
        }

        protected void setBovpnTls(FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
            StatusTreeNode oldNode = findNode(nBoVpn, bovpnTlsInfo.id, 451, true);
            if (oldNode == null) {
                setNewBovpnTlsNode(bovpnTlsInfo);
            } else {
                FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo)oldNode.getUserObject();

                updateBovpnTlsNode(oldNode, bovpnTlsInfo);
            }
        }

        private void setNewBovpnTlsNode(FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
            StatusTreeNode newNode = new StatusTreeNode(bovpnTlsInfo, 451);
            // Detail child nodes are built only for an enabled, active connection; otherwise the
            // node stands alone.
            if (bovpnTlsInfo.enabled && bovpnTlsInfo.isActive()) {
               setNewBovpnTlsChildNodes(newNode, bovpnTlsInfo);
            }
            insertBovpnTlsNode(newNode, bovpnTlsInfo);
        }

	
	    private void setNewBovpnTlsChildNodes(StatusTreeNode newNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
	    	// copy Tls info
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) newNode.getUserObject();
			oldBovpnTlsInfo.copy(bovpnTlsInfo);
			// create the detail child nodes
			int index = 0;
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 456), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 455), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 457), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 453), index++);
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 452), index++);
			if (bovpnTlsInfo.mode.equals("Server Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 462), index++);
			}
			if (bovpnTlsInfo.mode.equals("Server Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 464), index++);
			}
			newNode.insert(new StatusTreeNode(bovpnTlsInfo, 454), index++);
			if (bovpnTlsInfo.mode.equals("Client Mode")) {
				newNode.insert(new StatusTreeNode(bovpnTlsInfo, 463), index++);
			}
			// add all local routes
			if (bovpnTlsInfo.localRouteList != null && bovpnTlsInfo.localRouteList.length > 0) {
				StatusTreeNode localRouteNode = new StatusTreeNode(bovpnTlsInfo, 460);
				for (int j = 0; j < bovpnTlsInfo.localRouteList.length; j++) {
					localRouteNode.insert(new StatusTreeNode(
							bovpnTlsInfo.localRouteList[j], 461), j);
				}
				newNode.insert(localRouteNode, index++);
			}
			// add all remote routes
			if (bovpnTlsInfo.remRouteList != null && bovpnTlsInfo.remRouteList.length > 0) {
				StatusTreeNode remRouteNode = new StatusTreeNode(bovpnTlsInfo, 458);
				for (int j = 0; j < bovpnTlsInfo.remRouteList.length; j++) {
					remRouteNode.insert(new StatusTreeNode(
							bovpnTlsInfo.remRouteList[j], 459), j);
				}
				newNode.insert(remRouteNode, index++);
			}

			// The detail and route children were inserted without per-node events; reload reports
			// the whole rebuilt subtree at once.
			nodeChanged(newNode);
			reload(newNode);
		}

	    
	    /**
		 * this method find the insert place, insert the StatusTreeNode and return the index.
		 */
	    private int insertBovpnTlsNode(StatusTreeNode node, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			int i = 0;
			// Only TLS tunnel children (type 451) are compared; other children are skipped, so
			// with no TLS name at or after the new one the node goes to the end. Ties insert
			// before the existing node: with "alpha" and "gamma" present, "Beta" lands just before
			// "gamma".
			for (i = 0; i < nBoVpn.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
				// compare only against other TLS tunnel nodes
				if (n.getType() == 451) {
					if ( bovpnTlsInfo.name.compareToIgnoreCase(((FrontPanel.BovpnTlsInfo) n.getUserObject()).name) <= 0) {
						break;
					}
				}
			}
			nBoVpn.insert(node, i);
			// The index passed here must be the one actually used for insert, or listeners map the
			// event to the wrong row.
			nodesWereInserted(nBoVpn, new int[] {i});
			return i;
		}

	    
	    /**
		 * updates an existing TLS node:
		 * if node was enabled:
		 *   if bovpnTlsInfo is disabled: copy the info and, if node was active, remove its children
		 *   else if node was active:
		 *     if bovpnTlsInfo is active: update the existing node
		 *     else: copy the info and remove the children
		 *   else if bovpnTlsInfo is active: create the child nodes
		 * else if bovpnTlsInfo is enabled:
		 *   mark node enabled, then take over the status or, if active, create the child nodes
		 */
		private void updateBovpnTlsNode(StatusTreeNode oldNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) oldNode.getUserObject();
			
			if(oldBovpnTlsInfo.isEnabled() == false) {
				
				if(bovpnTlsInfo.isEnabled() == false){
					//do nothing
				}
				else{// TLS is enabled now
					// Only the flag is set here; while the tunnel stays inactive, only the status
					// is taken over and the other stored fields are left as they were.
					oldBovpnTlsInfo.enabled = true;
					
					if(bovpnTlsInfo.isActive() == false) {
						oldBovpnTlsInfo.status = bovpnTlsInfo.status;
					}
					else{// TLS is UP
						setNewBovpnTlsChildNodes(oldNode, bovpnTlsInfo);
					}
				}				
			}
			//TLS is enable before
			else{
				if(bovpnTlsInfo.isEnabled() == false) {
					if( oldBovpnTlsInfo.isActive() == false ) {//TLS is not active
						oldBovpnTlsInfo.copy(bovpnTlsInfo);
					}
					else{//TLS is Up before
						oldBovpnTlsInfo.copy(bovpnTlsInfo);
						// Remove from index 0 until empty, firing one nodesWereRemoved per child
						// with its old index 0 and the removed object, so listeners see each step
						// in a valid state. The child is read before removal because the event
						// must carry it.
						while (oldNode.getChildCount() > 0) {
							Object child = oldNode.getChildAt(0);
							oldNode.remove(0);
							nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
						}
					}
				}
				else{// TLS is still enabled
					
					// If the tunnel stays inactive, nothing is copied and the node is left
					// unchanged.
					if( oldBovpnTlsInfo.isActive() == false ) {//TLS is not active
						if(bovpnTlsInfo.isActive()){// TLS is UP now
							setNewBovpnTlsChildNodes(oldNode, bovpnTlsInfo);
						}
					}
					else{//TLS is Up before
						if(bovpnTlsInfo.isActive() == false) {
							oldBovpnTlsInfo.copy(bovpnTlsInfo);
							while (oldNode.getChildCount() > 0) {
								Object child = oldNode.getChildAt(0);
								oldNode.remove(0);
								nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
							}
						}
						else{// update the existing content
							updateContentOfExistingBovpnTlsNode(oldNode, bovpnTlsInfo);
						}
					}
					
				}
			}
		}

	
		/**
		 * Refreshes an active tunnel that stays active without rebuilding its detail children.
		 */
		private void updateContentOfExistingBovpnTlsNode(StatusTreeNode oldNode, FrontPanel.BovpnTlsInfo bovpnTlsInfo) {
			FrontPanel.BovpnTlsInfo oldBovpnTlsInfo = (FrontPanel.BovpnTlsInfo) oldNode.getUserObject();
			oldBovpnTlsInfo.copy(bovpnTlsInfo);
			nodeChanged(oldNode);
			StatusTreeNode remRouteNode = null, locRouteNode = null ;
			for (int i = 0; i < oldNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) oldNode.getChildAt(i);
				// refresh the child's data and remember the route list nodes
				n.setUserObject(bovpnTlsInfo);
				if (n.getType() == 458) {
					remRouteNode = n;
				}
				if (n.getType() == 460) {
					locRouteNode = n;
				}
					
			}
			
			// remove all remote routes that are not in new list
			if (remRouteNode != null) {
				// Stale routes go first, then each listed route is updated in place by id or
				// inserted at its sorted position.
				removeMissingNodes(remRouteNode, bovpnTlsInfo.remRouteList, 459);
				// add or update all remote routes
				if (bovpnTlsInfo.remRouteList != null && bovpnTlsInfo.remRouteList.length > 0) {
					for (int i = 0; i < bovpnTlsInfo.remRouteList.length; i++) {
						setRoute(remRouteNode, bovpnTlsInfo.remRouteList[i]);
					}
				}
			}
			
			// remove all local routes that are not in new list
			if (locRouteNode != null) {
				removeMissingNodes(locRouteNode, bovpnTlsInfo.localRouteList, 461);
				// add or update all local routes
				if (bovpnTlsInfo.localRouteList != null && bovpnTlsInfo.localRouteList.length > 0) {
					for (int i = 0; i < bovpnTlsInfo.localRouteList.length; i++) {
						setRoute(locRouteNode, bovpnTlsInfo.localRouteList[i]);
					}
				}
			}
			nodeChanged(oldNode);
			reload(oldNode);
		}

		
		private void setRoute(StatusTreeNode rootRouteNode, FrontPanel.RouteInfo routeInfo) {

			int routeNodeDataType = 459;
			// The leaf type follows from its parent: 460 parents hold 461 leaves; any other parent
			// holds 459 leaves.
			if(rootRouteNode.getType() == 460) {
				routeNodeDataType = 461;
			}
				
			StatusTreeNode oldNode = findNode(rootRouteNode, routeInfo.id, routeNodeDataType, true);
			if (oldNode == null) {
				StatusTreeNode newNode = new StatusTreeNode(routeInfo, routeNodeDataType);
				this.insetRouteNode(rootRouteNode, newNode, routeInfo);
			} else {
				oldNode.setUserObject(routeInfo);
				nodeChanged(oldNode);
			}
		}

		
		private int insetRouteNode(StatusTreeNode rootRouteNode, StatusTreeNode node, FrontPanel.RouteInfo routeInfo) {
			int i = 0;
			for (i = 0; i < rootRouteNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) rootRouteNode.getChildAt(i);
				if (routeInfo.ip.compareToIgnoreCase(((FrontPanel.RouteInfo) n.getUserObject()).ip) <= 0) {
					break;
				}
			}
			rootRouteNode.insert(node, i);
			nodesWereInserted(rootRouteNode, new int[] {i});
			return i;
		}

		protected void setBovpnWireGuardList(FrontPanel.BovpnWireguardInfo[] wireguardBovpnInfos) {
			// A null array is rejected, but null elements inside it are skipped.
			if(wireguardBovpnInfos == null) {
				throw new IllegalArgumentException("wireguardBovpnInfos cannot be null");
			}
			
			// Stale WireGuard nodes are removed before the remaining entries are updated or added.
			removeMissingNodes(nBoVpn, wireguardBovpnInfos, 1701);
			
			for(int i = 0; i < wireguardBovpnInfos.length; i++) {
				if(wireguardBovpnInfos[i] != null) {
					setBovpnWireGuard(wireguardBovpnInfos[i]);
				}
			}
		}

		protected void setBovpnWireGuard(FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			StatusTreeNode oldNode = findNode(nBoVpn, bovpnWgInfo.id, 1701, true);
			if(oldNode == null) {//create WG Bovpn interface
				createNewWgInterface(bovpnWgInfo);
			}
			else{//update Bovpn WG
				FrontPanel.BovpnWireguardInfo oldBovpnWgInfo = (FrontPanel.BovpnWireguardInfo) oldNode.getUserObject();
			    updateBovpnWireguardNode(oldNode, bovpnWgInfo);
			}
		}

		private void createNewWgInterface(FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			StatusTreeNode newNode = new StatusTreeNode(bovpnWgInfo, 1701);
			// The interface node is put into the tree, with its insert event, before any child is
			// built.
			this.insertBovpnWireGuardNode(newNode, bovpnWgInfo);
			if(bovpnWgInfo.enabled) {
				createWgPeers(bovpnWgInfo, newNode);
				
				// These two are inserted at 0 and 1 after the peers, so they end up ahead of every
				// peer node.
				newNode.insert(new StatusTreeNode(bovpnWgInfo, 1711), 0);
				newNode.insert(new StatusTreeNode(bovpnWgInfo, 1710), 1);
			}
		}

		
		private void createWgPeers(FrontPanel.BovpnWireguardInfo bovpnWgInfo, StatusTreeNode newNode) {
			if (bovpnWgInfo.peerInfos != null && bovpnWgInfo.peerInfos.length > 0) {
				for (int j = 0; j < bovpnWgInfo.peerInfos.length; j++) {
					FrontPanel.WireguardPeerInfo peerInfo = bovpnWgInfo.peerInfos[j];
					if(peerInfo != null) {
						StatusTreeNode peerNode = new StatusTreeNode(peerInfo, 1702);
						createWgPeerChilds(peerInfo, peerNode);
						newNode.insert(peerNode, j);
					}
				}
			}
			nodeChanged(newNode);
			reload(newNode);
		}

		
		private void createWgPeerChilds(FrontPanel.WireguardPeerInfo peerInfo, StatusTreeNode peerNode) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) peerNode.getUserObject();
			oldWgPeerInfo.copy(peerInfo);
			
			int index = 0;
			// A disabled peer keeps its node but gets no detail children.
			if(peerInfo.enabled) {// only an enabled peer gets child nodes
				// create the detail child nodes
				peerNode.insert(new StatusTreeNode(peerInfo, 1703), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1704), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1705), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1706), index++);
				peerNode.insert(new StatusTreeNode(peerInfo, 1709), index++);
				
				// A route parent is added only for a non-empty list; null entries are skipped.
				if (peerInfo.routeList != null && peerInfo.routeList.length > 0) {
					StatusTreeNode routeNode = new StatusTreeNode(peerInfo, 1707);
					for (int k = 0; k < peerInfo.routeList.length; k++) {
						if(peerInfo.routeList[k] != null) {
							routeNode.insert(new StatusTreeNode(peerInfo.routeList[k], 1708), k);
						}
					}
					peerNode.insert(routeNode, index++);
				}
			}
		}

	
		/**
		 * Enabled to disabled drops all children; enabled to enabled refreshes the peers against
		 * the new list.
		 */
		private void updateBovpnWireguardNode(StatusTreeNode oldNode, FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			FrontPanel.BovpnWireguardInfo oldBovpnWgInfo = (FrontPanel.BovpnWireguardInfo) oldNode.getUserObject();
			if(oldBovpnWgInfo.enabled) {
				if(bovpnWgInfo.enabled == false) {
					oldBovpnWgInfo.copy(bovpnWgInfo);
					while (oldNode.getChildCount() > 0) {
						Object child = oldNode.getChildAt(0);
						oldNode.remove(0);
						nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
					}
				}
				else {
					oldBovpnWgInfo.copy(bovpnWgInfo);
					nodeChanged(oldNode);
					// remove old peers that are not in new list
					removeMissingNodes(oldNode, bovpnWgInfo.peerInfos, 1702);
					// add or update all peers
					if (bovpnWgInfo.peerInfos != null && bovpnWgInfo.peerInfos.length > 0) {
						for (int i = 0; i < bovpnWgInfo.peerInfos.length; i++) {
							if (bovpnWgInfo.peerInfos[i] != null) {
								updateWireGuardTunnel(oldNode, bovpnWgInfo.peerInfos[i]);
							}
						}
					}
				}
			}
			else{//oldBovpnWgInfo is disabled
				if(bovpnWgInfo.enabled) {// create WG Bovpn interface
					createNewWgInterface(bovpnWgInfo);
				}
				else{
					//do nothing
				}
			}
		}

		private void updateWireGuardTunnel(StatusTreeNode rootNode, FrontPanel.WireguardPeerInfo peerInfo) {
			StatusTreeNode oldNode = findNode(rootNode, peerInfo.id, 1702, true);
			if (oldNode == null) {// create Wg peer
				StatusTreeNode newNode = new StatusTreeNode(peerInfo, 1702);
				createWgPeerChilds(peerInfo, newNode);
				// New peers are appended at the end, not placed in sorted order.
				int childCount = rootNode.getChildCount();
				rootNode.insert(newNode, childCount);
				nodesWereInserted(rootNode, new int[] {childCount});
			} else {
			    updateExistingWgTunnelNode(oldNode, peerInfo);
			}
		}

		/**
		 * Enabled to disabled removes the detail children; staying enabled refreshes them in
		 * place.
		 */
		private void updateExistingWgTunnelNode(StatusTreeNode oldNode, FrontPanel.WireguardPeerInfo wgPeerInfo) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) oldNode.getUserObject();
			if(oldWgPeerInfo.enabled) {
				if(wgPeerInfo.enabled == false) {
					oldWgPeerInfo.copy(wgPeerInfo);
					while (oldNode.getChildCount() > 0) {
						Object child = oldNode.getChildAt(0);
						oldNode.remove(0);
						nodesWereRemoved(oldNode, new int[] {0}, new Object[] {child});
					}
				}
				else {
					updateContentOfExistingWgPeerNode(oldNode, wgPeerInfo);
				}
			}
			else{//oldWgPeerInfo is disabled
				if(wgPeerInfo.enabled) {// enable peer and create its child nodes
					oldWgPeerInfo.enabled = true;
					createWgPeerChilds(wgPeerInfo, oldNode);
				}
				else{
					//do nothing
				}
			}
		}

		private void updateContentOfExistingWgPeerNode(StatusTreeNode oldNode, FrontPanel.WireguardPeerInfo wireguardPeerInfo) {
			FrontPanel.WireguardPeerInfo oldWgPeerInfo = (FrontPanel.WireguardPeerInfo) oldNode.getUserObject();
			oldWgPeerInfo.copy(wireguardPeerInfo);
			
			nodeChanged(oldNode);
			StatusTreeNode routeNode = null ;
			for (int i = 0; i < oldNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) oldNode.getChildAt(i);
				// refresh the child's data and remember the route list node
				n.setUserObject(wireguardPeerInfo);
				if (n.getType() == 1707) {
					routeNode = n;
				}
			}
			
			if(routeNode != null) {
				// A null route list leaves the existing route children untouched; an empty list
				// lets removeMissingNodes act on them.
				if(wireguardPeerInfo.routeList != null) {
					removeMissingNodes(routeNode, wireguardPeerInfo.routeList, 1708);
					if (wireguardPeerInfo.routeList != null && wireguardPeerInfo.routeList.length > 0) {
						for (int i = 0; i < wireguardPeerInfo.routeList.length; i++) {
							if(wireguardPeerInfo.routeList[i] != null) {
								setAllowedResource(routeNode, wireguardPeerInfo.routeList[i]);								
							}
						}
					}
				}
			}
		}

		
		private void setAllowedResource(StatusTreeNode rootRouteNode, FrontPanel.AllowedResources routeInfo) {
			int routeNodeDataType = 1708;
			if(rootRouteNode.getType() == 1707) {
				routeNodeDataType = 1708;
			}
				
			StatusTreeNode oldNode = findNode(rootRouteNode, routeInfo.id, routeNodeDataType, true);
			if (oldNode == null) {
				StatusTreeNode newNode = new StatusTreeNode(routeInfo, routeNodeDataType);
				this.insertAllowedResourceNode(rootRouteNode, newNode, routeInfo);
			} else {
				oldNode.setUserObject(routeInfo);
				nodeChanged(oldNode);
			}
		}

		
		/**
		 * this method find the insert place and insert the WireGuard Bovpn node.
		 */
		protected void insertBovpnWireGuardNode(StatusTreeNode node, FrontPanel.BovpnWireguardInfo bovpnWgInfo) {
			int i = 0;
			for (i = 0; i < nBoVpn.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) nBoVpn.getChildAt(i);
				Object userObj = n.getUserObject();
				// Only WireGuard interface nodes are compared, by interface name
				// case-insensitively; other children are skipped and ties insert before.
				if(userObj instanceof FrontPanel.BovpnWireguardInfo) {
					FrontPanel.BovpnWireguardInfo tmpWgInfo = (FrontPanel.BovpnWireguardInfo)userObj;
					if ( bovpnWgInfo.interfaceName.compareToIgnoreCase(tmpWgInfo.interfaceName) <= 0) {
						break;
					}
				}
			}
			nBoVpn.insert(node, i);
			nodesWereInserted(nBoVpn, new int[] {i});
		}

		
		/**
		 * this method find the insert place, insert the AllowedResources node and return the index.
		 */
		private int insertAllowedResourceNode(StatusTreeNode rootAllowedResourceNode, StatusTreeNode node, FrontPanel.AllowedResources allowedResource) {
			int i = 0;
			for (i = 0; i < rootAllowedResourceNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode) rootAllowedResourceNode.getChildAt(i);
				// Every child of this parent is cast to AllowedResources, so only resource nodes
				// may be placed under it. Ordering is by ip string, case-insensitive.
				if (allowedResource.ip.compareToIgnoreCase(((FrontPanel.AllowedResources) n.getUserObject()).ip) <= 0) {
					break;
				}
			}
			rootAllowedResourceNode.insert(node, i);
			nodesWereInserted(rootAllowedResourceNode, new int[] {i});
			return i;
		}

    /**
     * A null serverInfo detaches the server node and leaves its user object null. Otherwise the
     * node is attached if needed and its fixed, tunnel, network and tunnel-detail children are
     * brought in line with serverInfo.
     */
    protected void setMgmtSslVpnServer (final FrontPanel.MgmtSslVpnServerInfo serverInfo) {
      // The previous info must be read before the next line replaces it, since it is the only
      // source for the byte-count comparison below.
      FrontPanel.MgmtSslVpnServerInfo oldServerInfo = (FrontPanel.MgmtSslVpnServerInfo)nMgmtSslVpnServer.getUserObject();

      nMgmtSslVpnServer.setUserObject(serverInfo);
      if (serverInfo == null) {
        // The parent check makes a repeated null update do nothing.
        if (nMgmtSslVpnServer.getParent() != null) {
          StatusTreeNode parentNode = (StatusTreeNode)nMgmtSslVpnServer.getParent();
          int index = parentNode.getIndex(nMgmtSslVpnServer);
          parentNode.remove(index);
          nodesWereRemoved(parentNode, new int[] {index}, new Object[] {nMgmtSslVpnServer});
        }

        return;
      }
      if (nMgmtSslVpnServer.getParent() == null) {
        synchronized (fbRoot) {
          // Server and client nodes both go directly after nBoVpn, so whichever is inserted later
          // sits nearer to it. If nBoVpn is not a child, getIndex gives -1 and the node goes
          // first.
          int insertIndex = fbRoot.getIndex(nBoVpn) + 1;
          fbRoot.insert(nMgmtSslVpnServer, insertIndex);
          nodesWereInserted(fbRoot, new int[] {insertIndex});
        }
      }

      if (oldServerInfo != null) {
        for (int i = 0; i < serverInfo.tunnelInfoList.size(); i++) {
          FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)serverInfo.tunnelInfoList.get(i);
          // Old and new tunnels are paired with indexOf, so pairing follows the equals of
          // MgmtSslVpnTunnelInfo.
          int index = oldServerInfo.tunnelInfoList.indexOf(tunnelInfo);
          // iconState is 0 when no byte count moved, 1 for sent only, 2 for received only and 3
          // for both. Tunnels with no match in the old list keep 0.
          tunnelInfo.iconState = 0;
          if (index != -1) {
            FrontPanel.MgmtSslVpnTunnelInfo oldTunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)oldServerInfo.tunnelInfoList.get(index);
            if (oldTunnelInfo.totalSentBytes != tunnelInfo.totalSentBytes)
              tunnelInfo.iconState++;
            if (oldTunnelInfo.totalRecvBytes != tunnelInfo.totalRecvBytes)
              tunnelInfo.iconState += 2;
          }
        }
      }

      // Children 0 to 2 are the 1402, 1403 and 1404 nodes, and tunnels start at index 3. Child 2
      // also holds the network list.
      int fixNodeNum = 3;    // number of fixed child nodes before the tunnel nodes

      // update fixed nodes
      if (nMgmtSslVpnServer.getChildCount() == 0) {
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1402));
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1403));
        nMgmtSslVpnServer.add(new StatusTreeNode(serverInfo, 1404));
        nodesWereInserted(nMgmtSslVpnServer, new int[] {0, 1, 2});
      } else {
        for (int i = 0; i < fixNodeNum; i++)
          ((StatusTreeNode)nMgmtSslVpnServer.getChildAt(i)).setUserObject(serverInfo);
        nodesChanged(nMgmtSslVpnServer, new int[] {0, 1, 2});
      }

      // add tunnelInfo
      updateChildNodesByUserObjectList(nMgmtSslVpnServer, fixNodeNum, 1406, serverInfo.tunnelInfoList);

      // update the network list under server
      StatusTreeNode nNetworkList = (StatusTreeNode)nMgmtSslVpnServer.getChildAt(2);
      // The network entries go under child 2, with no fixed children before them.
      updateChildNodesByUserObjectList(nNetworkList, 0, 1418, serverInfo.networkInfoList);

      // update the child nodes of each tunnel
      for (int i = fixNodeNum; i < nMgmtSslVpnServer.getChildCount(); i++) {
        StatusTreeNode nTunnel = (StatusTreeNode)nMgmtSslVpnServer.getChildAt(i);
        FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = (FrontPanel.MgmtSslVpnTunnelInfo)nTunnel.getUserObject();

        // Only active tunnels have detail children. A tunnel that goes inactive loses them, and
        // one that becomes active again gets four new ones.
        if (nTunnel.getChildCount() == 0 && tunnelInfo.active) {
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1407));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1408));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1409));
          nTunnel.add(new StatusTreeNode(tunnelInfo, 1410));

          nodesWereInserted(nTunnel, new int[] {0, 1, 2, 3});
        } else if (tunnelInfo.active) {
          for (int j = 0; j < nTunnel.getChildCount(); j++) {
            StatusTreeNode node = (StatusTreeNode)nTunnel.getChildAt(j);
            node.setUserObject(tunnelInfo);
            nodeChanged(node);
          }
        } else {
          nTunnel.removeAllChildren();
          nodeStructureChanged(nTunnel);
        }
      }
    }

    protected void setMgmtSslVpnClient (final FrontPanel.MgmtSslVpnClientInfo clientInfo) {
      if (clientInfo == null) {
        if (nMgmtSslVpnClient.getParent() != null) {
          StatusTreeNode parentNode = (StatusTreeNode)nMgmtSslVpnClient.getParent();
          int index = parentNode.getIndex(nMgmtSslVpnClient);
          parentNode.remove(index);
          nodesWereRemoved(parentNode, new int[] {index}, new Object[] {nMgmtSslVpnClient});
        }

        return;
      }
      if (nMgmtSslVpnClient.getParent() == null) {
        synchronized (fbRoot) {
          int insertIndex = fbRoot.getIndex(nBoVpn) + 1;
          fbRoot.insert(nMgmtSslVpnClient, insertIndex);
          nodesWereInserted(fbRoot, new int[] {insertIndex});
        }
      }

      // This must run before the user object is replaced below. Unlike the server path, iconState
      // is not set to 0 here first.
      FrontPanel.MgmtSslVpnClientInfo oldClientInfo = (FrontPanel.MgmtSslVpnClientInfo)nMgmtSslVpnClient.getUserObject();
      if (oldClientInfo != null) {
        if (oldClientInfo.tunnelInfo.totalSentBytes != clientInfo.tunnelInfo.totalSentBytes)
          clientInfo.tunnelInfo.iconState++;
        if (oldClientInfo.tunnelInfo.totalRecvBytes != clientInfo.tunnelInfo.totalRecvBytes)
          clientInfo.tunnelInfo.iconState += 2;
      }
      nMgmtSslVpnClient.setUserObject(clientInfo);

      FrontPanel.MgmtSslVpnTunnelInfo tunnelInfo = clientInfo.tunnelInfo;
      // fix nodes
      StatusTreeNode nNetworkList = null;
      // The client node always has seven fixed children: 0 to 3 carry tunnelInfo, 4 to 6 carry
      // clientInfo, and the last one is the network list parent. The else branch depends on that
      // exact layout.
      if (nMgmtSslVpnClient.getChildCount() == 0) {
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1411));    // nMgmtSslVpnClient->getChildAt(0)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1412));    // nMgmtSslVpnClient->getChildAt(1)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1413));    // nMgmtSslVpnClient->getChildAt(2)
        nMgmtSslVpnClient.add(new StatusTreeNode(tunnelInfo, 1414));    // nMgmtSslVpnClient->getChildAt(3)

        nMgmtSslVpnClient.add(new StatusTreeNode(clientInfo, 1415));    // nMgmtSslVpnClient->getChildAt(4)
        nMgmtSslVpnClient.add(new StatusTreeNode(clientInfo, 1416));    // nMgmtSslVpnClient->getChildAt(5)
        nNetworkList = new StatusTreeNode(clientInfo, 1417);            // nMgmtSslVpnClient->getChildAt(6)
        nMgmtSslVpnClient.add(nNetworkList);
      } else {
        // fix nodes
        for (int i = 0; i < 4; i++) {
          StatusTreeNode node = (StatusTreeNode)nMgmtSslVpnClient.getChildAt(i);
          node.setUserObject(tunnelInfo);
        }
        for (int i = 4; i < 7; i++) {
          StatusTreeNode node = (StatusTreeNode)nMgmtSslVpnClient.getChildAt(i);
          node.setUserObject(clientInfo);
        }
        nodesChanged(nMgmtSslVpnClient, new int[] {0, 1, 2, 3, 4, 5, 6});
        nNetworkList = (StatusTreeNode)nMgmtSslVpnClient.getLastChild();
      }

      // add network list
      updateChildNodesByUserObjectList(nNetworkList, 0, 1418, clientInfo.networkInfoList);
    }

    /**
     * This method will update userObject of child nodes of parent node. If the userObjList's size is great than the child node's count (-offset),
     * this method will create new node for the extral userObjects. If it is less than child node count, this method will delete the extral child nodes.
     *
     * @param parentNode the parent node
     * @param offset the fix child node number of the parent node.
     * @param childNodeType the type of child node
     * @param userObjList the user objects of the child nodes
     */
    protected void updateChildNodesByUserObjectList (StatusTreeNode parentNode, int offset, int childNodeType, List userObjList) {
      // Positive nodeNum means nodes must be added and negative means surplus nodes must go.
      // Example: offset 3 and 5 children give 2 old nodes; a list of 4 gives nodeNum 2, reuses 2
      // and appends at child indices 5 and 6.
      int nodeNum = userObjList.size() - (parentNode.getChildCount() - offset);
      int oldChildNodeCount = parentNode.getChildCount() - offset;
      int newChildNodeCount = userObjList.size();
      int reUseNodeCount = (oldChildNodeCount > newChildNodeCount) ? newChildNodeCount : oldChildNodeCount;
      // will reuse some unused node in the old tree. So changed it first
      for (int i = 0; i < reUseNodeCount; i++) {
        // Reused nodes keep their node type, and only their user object is replaced.
        StatusTreeNode node = (StatusTreeNode)parentNode.getChildAt(i + offset);
        node.setUserObject(userObjList.get(i));
        nodeChanged(node);
      }

      if (nodeNum > 0) {
        // startIndex counts in the list, not in the children, so list item oldChildNodeCount is
        // the first one without a node.
        int startIndex = oldChildNodeCount;
        int[] insertedIndex = new int[userObjList.size() - oldChildNodeCount];
        for (int i = 0; i < insertedIndex.length; i++) {
          // The index is read before add, so it is the absolute position the new child takes,
          // offset included.
          insertedIndex[i] = parentNode.getChildCount();
          parentNode.add(new StatusTreeNode(userObjList.get(i + startIndex), childNodeType));
        }
        nodesWereInserted(parentNode, insertedIndex);
      } else if (nodeNum < 0) {
        int startIndex = userObjList.size() + offset;
        int[] deletedIndex = new int[parentNode.getChildCount() - startIndex];
        Object[] deletedObj = new Object[deletedIndex.length];
        for (int i = 0; i < deletedIndex.length; i++) {
          // Every pass removes at the same startIndex because later children shift down, yet the
          // recorded indices rise (startIndex, startIndex+1, ...) so they match the positions
          // before removal. Example: offset 0, 5 children, list of 2 removes old indices 2, 3 and
          // 4.
          deletedIndex[i] = startIndex + i;
          deletedObj[i] = parentNode.getChildAt(startIndex);
          parentNode.remove(startIndex);
        }
        nodesWereRemoved(parentNode, deletedIndex, deletedObj);
      }
    }

    /**
     * A null array is rejected, and an empty one reaches removeMissingNodes with no users. Both
     * roots are handled with type 501 before any user is set, because IKEv2 users may live under
     * either root.
     */
    protected void setRasUserList (final FrontPanel.RasVpnUserInfo[] rasInfos) {
      if (rasInfos == null) {
        throw new IllegalArgumentException("rasInfos cannot be null");
      }

      removeMissingNodes(nMuvpn, rasInfos, 501);

      if (nMuvpnIkev2 != null) {
        removeMissingNodes(nMuvpnIkev2, rasInfos, 501);
      }
      for (int i = 0; i < rasInfos.length; i++)
        setRasUser(rasInfos[i]);
    }

    protected void setRasUser (final FrontPanel.RasVpnUserInfo rasInfo) {
      // IKEv2 users go under their own root only when that root exists. Otherwise every RAS user
      // shares nMuvpn.
      if (rasInfo.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2 && nMuvpnIkev2 != null)
        setRasUser(rasInfo, nMuvpnIkev2);
      else
        setRasUser(rasInfo, nMuvpn);
    }

    protected void setRasUser (final FrontPanel.RasVpnUserInfo rasInfos, StatusTreeNode rootNode) {
      StatusTreeNode oldNode = findNode(rootNode, rasInfos.id, 501);

      if (oldNode == null) {
        StatusTreeNode newNode = null;
        if (rasInfos.isServerIpSupported)
          newNode = addRasUserWithServerIp(rasInfos);
        else
          newNode = addRasUserWithoutServerIp(rasInfos);

        insertRasUserNode(rootNode, newNode, rasInfos);
      } else {
        // A 505 child marks a node built with the server IP. When support for it changes, the
        // whole user node is rebuilt and reinserted in sorted order, because the child layout
        // differs.
        StatusTreeNode toNode = findNode(oldNode, -1L, 505);
        if (rasInfos.isServerIpSupported && toNode == null) {
          // add server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addRasUserWithServerIp(rasInfos);
          insertRasUserNode(rootNode, updatedNode, rasInfos);
          oldNode = updatedNode;
        } else if (!rasInfos.isServerIpSupported && toNode != null) {
          // remove server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addRasUserWithoutServerIp(rasInfos);
          insertRasUserNode(rootNode, updatedNode, rasInfos);
          oldNode = updatedNode;
        }

        // After a rebuild above, oldNode is the new node whose user object is rasInfos itself, so
        // both byte comparisons are equal and iconState stays 0 for that round.
        rasInfos.iconState = 0;
        if (((FrontPanel.RasVpnUserInfo)oldNode.getUserObject()).sentBytes != rasInfos.sentBytes)
          rasInfos.iconState++;
        if (((FrontPanel.RasVpnUserInfo)oldNode.getUserObject()).recvBytes != rasInfos.recvBytes)
          rasInfos.iconState += 2;
        oldNode.setUserObject(rasInfos);  // the iconState bit will be set within rasInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(rasInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    /**
     * Users are kept sorted by "name - assignedIp", ignoring case. A new node goes before the
     * first entry that compares equal or greater, so it precedes its duplicates. Every child must
     * hold a RasVpnUserInfo.
     */
    protected int insertRasUserNode (StatusTreeNode rootNode, StatusTreeNode node, FrontPanel.RasVpnUserInfo rasUserInfo) {
      String displayName = rasUserInfo.name + " - " + rasUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < rootNode.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)rootNode.getChildAt(i);
        String stg = ((FrontPanel.RasVpnUserInfo)n.getUserObject()).name + " - " + ((FrontPanel.RasVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      rootNode.insert(node, i);
      nodesWereInserted(rootNode, new int[]{i});
      return i;
    }

    /**
     * The child order is 502, 505, 503, 504. A 506 node is added last only for IKEv2 users with
     * hardware acceleration.
     */
    private StatusTreeNode addRasUserWithServerIp (FrontPanel.RasVpnUserInfo rasInfos) {
      StatusTreeNode node = new StatusTreeNode(rasInfos, 501);
      node.insert(new StatusTreeNode(rasInfos, 502), 0);
      node.insert(new StatusTreeNode(rasInfos, 505), 1);
      node.insert(new StatusTreeNode(rasInfos, 503), 2);
      node.insert(new StatusTreeNode(rasInfos, 504), 3);
      if (rasInfos.isHwAccelerationSupported && rasInfos.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2)
        node.insert(new StatusTreeNode(rasInfos, 506), 4);
      return node;
    }

    /**
     * This is the same layout without the 505 node, so 503 and 504 move up one place.
     */
    private StatusTreeNode addRasUserWithoutServerIp (FrontPanel.RasVpnUserInfo rasInfos) {
      StatusTreeNode node = new StatusTreeNode(rasInfos, 501);
      node.insert(new StatusTreeNode(rasInfos, 502), 0);
      node.insert(new StatusTreeNode(rasInfos, 503), 1);
      node.insert(new StatusTreeNode(rasInfos, 504), 2);
      if (rasInfos.isHwAccelerationSupported && rasInfos.type == FrontPanel.RasVpnUserInfo.TYPE_IKEV2)
        node.insert(new StatusTreeNode(rasInfos, 506), 3);
      return node;
    }

    /**
     * Unlike PPTP and L2TP, nSslvpn is used without a null check, so it must exist before this is
     * called.
     */
    protected void setSslUserList (final FrontPanel.SslVpnUserInfo[] sslInfos) {
      if (sslInfos == null) {
        throw new IllegalArgumentException("sslInfos cannot be null");
      }

      removeMissingNodes(nSslvpn, sslInfos, 601);
      for (int i = 0; i < sslInfos.length; i++)
        setSslUser(sslInfos[i]);
    }

    protected void setSslUser (final FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode oldNode = findNode(nSslvpn, sslInfos.id, 601);

      if (oldNode == null) {
        StatusTreeNode newNode = null;
        if (sslInfos.isServerIpSupported)
          newNode = addSslUserWithServerIp(sslInfos);
        else
          newNode = addSslUserWithoutServerIp(sslInfos);

        insertSslUserNode(newNode, sslInfos);
      } else {
        StatusTreeNode toNode = findNode(oldNode, -1L, 605);
        if (sslInfos.isServerIpSupported && toNode == null) {
          // add server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addSslUserWithServerIp(sslInfos);
          insertSslUserNode(updatedNode, sslInfos);
          oldNode = updatedNode;
        } else if (!sslInfos.isServerIpSupported && toNode != null) {
          // remove server ip node
          removeNodeFromParent(oldNode);
          StatusTreeNode updatedNode = addSslUserWithoutServerIp(sslInfos);
          insertSslUserNode(updatedNode, sslInfos);
          oldNode = updatedNode;
        }

        // The old node's user object is read before it is replaced on the next lines. That order
        // is what lets iconState reflect byte changes.
        sslInfos.iconState = 0;
        if (((FrontPanel.SslVpnUserInfo)oldNode.getUserObject()).sentBytes != sslInfos.sentBytes)
          sslInfos.iconState++;
        if (((FrontPanel.SslVpnUserInfo)oldNode.getUserObject()).recvBytes != sslInfos.recvBytes)
          sslInfos.iconState += 2;
        oldNode.setUserObject(sslInfos);  // the iconState bit will be set within sslInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(sslInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    protected int insertSslUserNode (StatusTreeNode node, FrontPanel.SslVpnUserInfo sslUserInfo) {
      String displayName = sslUserInfo.name + " - " + sslUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < nSslvpn.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)nSslvpn.getChildAt(i);
        String stg = ((FrontPanel.SslVpnUserInfo)n.getUserObject()).name + " - " + ((FrontPanel.SslVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      nSslvpn.insert(node, i);
      nodesWereInserted(nSslvpn, new int[]{i});
      return i;
    }

    private StatusTreeNode addSslUserWithServerIp (FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode node = new StatusTreeNode(sslInfos, 601);
      node.insert(new StatusTreeNode(sslInfos, 602), 0);
      node.insert(new StatusTreeNode(sslInfos, 605), 1);
      node.insert(new StatusTreeNode(sslInfos, 603), 2);
      node.insert(new StatusTreeNode(sslInfos, 604), 3);
      return node;
    }

    private StatusTreeNode addSslUserWithoutServerIp (FrontPanel.SslVpnUserInfo sslInfos) {
      StatusTreeNode node = new StatusTreeNode(sslInfos, 601);
      node.insert(new StatusTreeNode(sslInfos, 602), 0);
      node.insert(new StatusTreeNode(sslInfos, 603), 1);
      node.insert(new StatusTreeNode(sslInfos, 604), 2);
      return node;
    }

    /**
     * A null array is an error, but a missing PPTP root quietly skips the update.
     */
    protected void setPptpUserList (final FrontPanel.PPTPVpnUserInfo[] pptpInfos) {
      if (pptpInfos == null) {
        throw new IllegalArgumentException("pptpInfos cannot be null");
      }
      if (nPptp == null) {
        return;
      }
      removeMissingNodes(nPptp, pptpInfos, 701);
      for (int i = 0; i < pptpInfos.length; i++)
        setPptpUser(pptpInfos[i]);
    }

    /**
     * PPTP users always get the same three children, 702 to 704, with no server IP variant.
     */
    protected void setPptpUser (final FrontPanel.PPTPVpnUserInfo pptpInfos) {
      StatusTreeNode oldNode = findNode(nPptp, pptpInfos.getId(), 701);

      if (oldNode == null) {
        StatusTreeNode newNode = new StatusTreeNode(pptpInfos, 701);
        newNode.insert(new StatusTreeNode(pptpInfos, 702), 0);
        newNode.insert(new StatusTreeNode(pptpInfos, 703), 1);
        newNode.insert(new StatusTreeNode(pptpInfos, 704), 2);

        insertPptpUserNode(newNode, pptpInfos);
      } else {
        pptpInfos.iconState = 0;
        if (((FrontPanel.PPTPVpnUserInfo)oldNode.getUserObject()).sentBytes != pptpInfos.sentBytes)
          pptpInfos.iconState++;
        if (((FrontPanel.PPTPVpnUserInfo)oldNode.getUserObject()).recvBytes != pptpInfos.recvBytes)
          pptpInfos.iconState += 2;
        oldNode.setUserObject(pptpInfos);  // the iconState bit will be set within pptpInfos
        for (Enumeration e = oldNode.children(); e.hasMoreElements(); ) {
          StatusTreeNode childNode = (StatusTreeNode)e.nextElement();
          childNode.setUserObject(pptpInfos);
          nodeChanged(childNode);
        }
        nodeChanged(oldNode);
      }
    }

    protected int insertPptpUserNode (StatusTreeNode node, FrontPanel.PPTPVpnUserInfo pptpUserInfo) {
      String displayName = pptpUserInfo.getName() + " - " + pptpUserInfo.assignedIp;
      int i = 0;
      for (i = 0; i < nPptp.getChildCount(); i++) {
        StatusTreeNode n = (StatusTreeNode)nPptp.getChildAt(i);
        String stg = ((FrontPanel.PPTPVpnUserInfo)n.getUserObject()).getName() + " - " + ((FrontPanel.PPTPVpnUserInfo)n.getUserObject()).assignedIp;
        if (displayName.compareToIgnoreCase(stg) <= 0)
          break;
      }

      nPptp.insert(node, i);
      nodesWereInserted(nPptp, new int[]{i});
      return i;
    }

    /**
     * A null array is an error, but a missing L2TP root quietly skips the update.
     */
    protected void setL2tpUserList (final FrontPanel.L2TPUserInfo[] l2tpInfos) {
      if (l2tpInfos == null) {
        throw new IllegalArgumentException("l2tpInfos cannot be null");
      }
      if (nL2tp == null) {
        return;
      }
      removeMissingNodes(nL2tp, l2tpInfos, 1301);
      for (int i = 0; i < l2tpInfos.length; i++)
        setL2tpUser(l2tpInfos[i]);
    }

		protected void setL2tpUser(FrontPanel.L2TPUserInfo l2tpInfos) {

			StatusTreeNode oldNode = findNode(nL2tp, l2tpInfos.getId(), 1301);
			if(oldNode == null) {
				// insert the new node
				StatusTreeNode newNode = null;
				if(l2tpInfos.isServerIpSupported) {	// with server ip
					newNode = addL2tpUserWithServerIp(l2tpInfos);
				} else {							// without server ip
					newNode = addL2tpUserWithoutServerIp(l2tpInfos);
				}
				insertL2tpUserNode(newNode, l2tpInfos);
			} else {
				// see if we have to change the structure of the node
				StatusTreeNode toNode = findNode(oldNode, -1, 1305);
				// A 1305 child exists only in the with-server-ip layout, so its presence tells
				// which layout the node has. On a mismatch the node is rebuilt and reinserted at
				// its sorted position.
				if(l2tpInfos.isServerIpSupported == true && toNode == null) {
					// with server ip, but node is without server ip format
					removeNodeFromParent(oldNode);
					StatusTreeNode updatedNode = addL2tpUserWithServerIp(l2tpInfos);
					insertL2tpUserNode(updatedNode, l2tpInfos);
					oldNode = updatedNode;
				} else if(l2tpInfos.isServerIpSupported == false && toNode != null) {
					// without server ip, but node is with server ip format
					removeNodeFromParent(oldNode);
					StatusTreeNode updatedNode = addL2tpUserWithoutServerIp(l2tpInfos);
					insertL2tpUserNode(updatedNode, l2tpInfos);
					oldNode = updatedNode;
				}

				// update the node; the icon state reflects which byte counters changed
				l2tpInfos.iconState = 0;
				// iconState ends as 0 when neither counter changed, 1 for sent only, 2 for
				// received only and 3 for both. After a rebuild above, the node already holds
				// l2tpInfos, so both checks compare it with itself and the state stays 0.
				if(((FrontPanel.L2TPUserInfo)oldNode.getUserObject()).sentBytes != l2tpInfos.sentBytes) {
					l2tpInfos.iconState++;
				}
				if(((FrontPanel.L2TPUserInfo)oldNode.getUserObject()).recvBytes != l2tpInfos.recvBytes) {
					l2tpInfos.iconState += 2;
				}
				oldNode.setUserObject(l2tpInfos);
				// Each child holds the same info object as its parent, so every child is repointed
				// and repainted as well.
				for(Enumeration e = oldNode.children(); e.hasMoreElements();) {
					StatusTreeNode node = (StatusTreeNode)e.nextElement();
					node.setUserObject(l2tpInfos);
					nodeChanged(node);
				}
				nodeChanged(oldNode);
			}
		}

		// returns insert location
		protected int insertL2tpUserNode(StatusTreeNode node, FrontPanel.L2TPUserInfo l2tpUserInfo) {
			// insert alphabetically
			String displayName = l2tpUserInfo.getName() + " - " + l2tpUserInfo.assignedIp;
			int i;
			for(i = 0; i < nL2tp.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)nL2tp.getChildAt(i);
				String stg = (((FrontPanel.L2TPUserInfo)n.getUserObject()).getName()) + " - " + ((FrontPanel.L2TPUserInfo)n.getUserObject()).assignedIp;
				if(displayName.compareToIgnoreCase(stg) <= 0) {
					break;
				}
			}
			nL2tp.insert(node, i);
			nodesWereInserted(nL2tp, new int[] {i});

			return i;
		}

		private StatusTreeNode addL2tpUserWithServerIp(FrontPanel.L2TPUserInfo l2tpInfos) {
			StatusTreeNode node = new StatusTreeNode(l2tpInfos, 1301);
			node.insert(new StatusTreeNode(l2tpInfos, 1302), 0);
			// The 1305 child is what setL2tpUser looks for to recognise this layout.
			node.insert(new StatusTreeNode(l2tpInfos, 1305), 1);
			node.insert(new StatusTreeNode(l2tpInfos, 1303), 2);
			node.insert(new StatusTreeNode(l2tpInfos, 1304), 3);
			return node;
		}

		private StatusTreeNode addL2tpUserWithoutServerIp(FrontPanel.L2TPUserInfo l2tpInfos) {
			StatusTreeNode node = new StatusTreeNode(l2tpInfos, 1301);
			node.insert(new StatusTreeNode(l2tpInfos, 1302), 0);
			node.insert(new StatusTreeNode(l2tpInfos, 1303), 1);
			node.insert(new StatusTreeNode(l2tpInfos, 1304), 2);
			return node;
		}

		protected void setAVInfo(String avInfo) {
			if(avInfo == null)
				throw new IllegalArgumentException("avInfo cannot be null");

			// Each report type has at most one node under nSecRpt. Id -1 matches the node of that
			// type whatever its id. A new node is appended, so its index is the last one.
			StatusTreeNode avNode = findNode(nSecRpt, -1, 801);
			if(avNode == null) {
				avNode = new StatusTreeNode(avInfo, 801);
				nSecRpt.add(avNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				avNode.setUserObject(avInfo);
			}

			nodeChanged(avNode);
		}

		protected void setIAVInfo(String iavInfo) {
			// Unlike the sibling setters, null or empty input is ignored instead of rejected, and
			// any existing node is left as it is.
			if(iavInfo == null || iavInfo.isEmpty()) {
				return;
			}

			StatusTreeNode iavNode = findNode(nSecRpt, -1, 810);
			if(iavNode == null) {
				iavNode = new StatusTreeNode(iavInfo, 810);
				nSecRpt.add(iavNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				iavNode.setUserObject(iavInfo);
			}

			nodeChanged(iavNode);
		}

		protected void setIPSInfo(String ipsInfo) {
			if(ipsInfo == null)
				throw new IllegalArgumentException("ipsInfo cannot be null");

			StatusTreeNode ipsNode = findNode(nSecRpt, -1, 802);
			if(ipsNode == null) {
				ipsNode = new StatusTreeNode(ipsInfo, 802);
				nSecRpt.add(ipsNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				ipsNode.setUserObject(ipsInfo);
			}

			nodeChanged(ipsNode);
		}

		protected void setSpamInfo(String spamInfo) {
			if(spamInfo == null)
				throw new IllegalArgumentException("spamInfo cannot be null");

			StatusTreeNode spamNode = findNode(nSecRpt, -1, 803);
			if(spamNode == null) {
				spamNode = new StatusTreeNode(spamInfo, 803);
				nSecRpt.add(spamNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				spamNode.setUserObject(spamInfo);
			}

			nodeChanged(spamNode);
		}

		protected void setWbInfo(String wbInfo) {
			if(wbInfo == null)
				throw new IllegalArgumentException("wbInfo cannot be null");

			StatusTreeNode wbNode = findNode(nSecRpt, -1, 804);
			if(wbNode == null) {
				wbNode = new StatusTreeNode(wbInfo, 804);
				nSecRpt.add(wbNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				wbNode.setUserObject(wbInfo);
			}

			nodeChanged(wbNode);
		}

		protected void setRaInfo(String raInfo) {
			if(raInfo == null)
				throw new IllegalArgumentException("raInfo cannot be null");

			StatusTreeNode raNode = findNode(nSecRpt, -1, 805);
			if(raNode == null) {
				raNode = new StatusTreeNode(raInfo, 805);
				nSecRpt.add(raNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				raNode.setUserObject(raInfo);
			}

			nodeChanged(raNode);
		}

		protected void setGeoInfo(String geoInfo) {
			if(geoInfo == null)
				throw new IllegalArgumentException("geoInfo cannot be null");

			StatusTreeNode geoNode = findNode(nSecRpt, -1, 809);
			if(geoNode == null) {
				geoNode = new StatusTreeNode(geoInfo, 809);
				nSecRpt.add(geoNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				geoNode.setUserObject(geoInfo);
			}

			nodeChanged(geoNode);
		}

		protected void setDlpInfo(String dlpInfo) {
			if(dlpInfo == null)
				throw new IllegalArgumentException("dlpInfo cannot be null");

			StatusTreeNode dlpNode = findNode(nSecRpt, -1, 806);
			if(dlpNode == null) {
				dlpNode = new StatusTreeNode(dlpInfo, 806);
				nSecRpt.add(dlpNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				dlpNode.setUserObject(dlpInfo);
			}

			nodeChanged(dlpNode);
		}

		protected void setAptInfo(String aptInfo) {
			if(aptInfo == null)
				throw new IllegalArgumentException("aptInfo cannot be null");

			StatusTreeNode aptNode = findNode(nSecRpt, -1, 807);
			if(aptNode == null) {
				aptNode = new StatusTreeNode(aptInfo, 807);
				nSecRpt.add(aptNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				aptNode.setUserObject(aptInfo);
			}
			nodeChanged(aptNode);
		}

		protected void setAppControlInfo(String appControlInfo) {
			if(appControlInfo == null)
				throw new IllegalArgumentException("appControlInfo cannot be null");

			StatusTreeNode appControlNode = findNode(nSecRpt, -1, 808);
			if(appControlNode == null) {
				appControlNode = new StatusTreeNode(appControlInfo, 808);
				nSecRpt.add(appControlNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				appControlNode.setUserObject(appControlInfo);
			}
			nodeChanged(appControlNode);
		}

		protected void setBotnetInfo(String botnetInfo) {
			if(botnetInfo == null) {
				throw new IllegalArgumentException("botnetInfo cannot be null");
			}

			StatusTreeNode botnetNode = findNode(nSecRpt, -1, 811);
			if(botnetNode == null) {
				botnetNode = new StatusTreeNode(botnetInfo, 811);
				nSecRpt.add(botnetNode);
				nodesWereInserted(nSecRpt, new int[] {nSecRpt.getChildCount() - 1});
			} else {
				botnetNode.setUserObject(botnetInfo);
			}
			nodeChanged(botnetNode);
		}

		protected void refreshExpiredServiceWarnings(boolean hideWarnings) {
			hideExpiredServiceWarnings = hideWarnings;
			// reapply the stored expired-feature warnings with the new setting
			setWarnings(expiredFeatureWarningList, 2);
		}

		protected void setWarnings(Vector warnings, int warningType) {
			// store expired-feature warnings for a later refresh and remove service messages if requested
			if(warningType == 2) {
				// A copy is stored before filtering, so a later refresh with hiding turned off
				// brings back the removed entries. The filtering below removes from the caller's
				// vector itself.
				expiredFeatureWarningList = new Vector(warnings);
				if(hideExpiredServiceWarnings) {
					for(int i = 0; i < warnings.size(); i++) {
						String text = ((WarningData)warnings.get(i)).displayText;
						for(String feature : serviceFeatureList) {
							if(text.indexOf(feature) >= 0) {
								// Decrementing i rechecks the index that the next element has
								// shifted into.
								warnings.remove(i--);
								break;
							}
						}
					}
				}

				VclassApplianceDetailFrame frame = (VclassApplianceDetailFrame)frontPanel.getParentFrame();
				// If hidding expiring service warnings and the license is not about to expire, hide renewal button
				// If not hidding expiring service warnings and the license is expired or about to expire, show renewal button
				if (hideExpiredServiceWarnings && !frame.isRenewLicenseAlmostExpired()){
					frame.showRenewLicenseButton(false);
				}else if (!hideExpiredServiceWarnings && (frame.isRenewLicenseExpired() || frame.isRenewLicenseAlmostExpired())){
					frame.showRenewLicenseButton(true);
				}
			}

			// add or update the warnings root
			int numWarnings = 0;
			if(warnings != null)
				numWarnings = warnings.size();
			boolean insertRoot = false;
			TreePath warningPath = null;
			boolean expanded = false;
			if(nWarnings == null) {
				nWarnings = new StatusTreeNode(Resource.getString("FrontPanelTreePanel.warnings") + " (" + numWarnings + ")", 2);
				insertRoot = true;
			} else {
				// Expansion is recorded before the children change so it can be restored
				// afterwards.
				warningPath = new TreePath(nWarnings.getPath());
				if(statusTree.isExpanded(warningPath))
					expanded = true;
			}

			String dataStr = "";
			// Types 4, 5, 6, 11, 14, 15 and 16 share category 904 at index 3, each with its own
			// child type, so updating one leaves the others' children in place. Types passing -1
			// (1, 7, 9, 10, 12, 13) put each warning directly under the warnings root, typed as
			// the root type.
			switch(warningType) {
				case 1:
					setWarnings(warnings, 901, "", 0, -1);
					break;
				case 2:
					setWarnings(warnings, 902, Resource.getString("FrontPanelTreePanel.warnings.expiredService"), 1, 905);
					break;
				case 3:
					setWarnings(warnings, 903, Resource.getString("FrontPanelTreePanel.warnings.almostExpiredService"), 2, 906);
					break;
				case 4:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 907);
					break;
				case 5:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 908);
					break;
				case 6:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 909);
					break;
				case 7:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 910, dataStr, 4, -1);
					break;
				case 8:
					setWarnings(warnings, 911, Resource.getString("FrontPanelTreePanel.warnings.dynroute"), 5, 912);
					break;
				case 9:
					setWarnings(warnings, 913, "", 0, -1);
					break;
				case 10:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 914, dataStr, 6, -1);
					break;
				case 11:
					// Without DLP support this type changes nothing here, but the root and count
					// below are still refreshed.
					if(((VclassAppliance)frontPanel.getAppliance()).supportsDlp())
						setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 915);
					break;
				case 12:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 916, dataStr, 0, -1);
					break;
				case 13:
					if(warnings.size() > 0)
						dataStr = ((WarningData)warnings.get(0)).displayText;
					setWarnings(warnings, 917, dataStr, 0, -1);
					break;
				case 14:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 918);
					break;

				case 15:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 919);
					break;

				case 16:
					setWarnings(warnings, 904, Resource.getString("FrontPanelTreePanel.warnings.outOfDateService"), 3, 920);
					break;

				default:
					EZLogger.println("Error - Unknown warning type: " + warningType);
					return;
			}

			// remove warnings node if necessary
			if(nWarnings.getChildCount() == 0) {
				// A root created in this call was never inserted, so there is nothing to remove or
				// report.
				if(!insertRoot) {
					fbRoot.remove(nWarnings);
					nodesWereRemoved(fbRoot, new int[] {0 /*make sure warning is at root level*/}, new Object[] {nWarnings});
				}
				nWarnings = null;
			} else if(insertRoot) {
				// The warnings root is kept as the first child of fbRoot, which is why its removal
				// above reports index 0.
				fbRoot.insert(nWarnings, 0 /*make sure warning is at root level*/);
				nodesWereInserted(fbRoot, new int[] {0 /*make sure warning is at root level*/});
			}

			// update warnings node
			if(nWarnings != null) {
				int num = 0;
				for(int i = 0; i < nWarnings.getChildCount(); i++) {
					TreeNode n = nWarnings.getChildAt(i);
					// Flat warnings count one each, and category nodes count their children.
					// Example: one 901 warning plus a 904 category with three children gives
					// "(4)".
					if(((StatusTreeNode)n).getType() == 901
									|| ((StatusTreeNode)n).getType() == 913
									|| ((StatusTreeNode)n).getType() == 910
									|| ((StatusTreeNode)n).getType() == 914
									|| ((StatusTreeNode)n).getType() == 916
									|| ((StatusTreeNode)n).getType() == 917)
						num++;
					else
						num += n.getChildCount();
				}
				nWarnings.setUserObject(Resource.getString("FrontPanelTreePanel.warnings") + " (" + num + ")");
				nodeChanged(nWarnings);
				if(expanded)
					statusTree.expandPath(warningPath);
			}
		}

		protected void setWarnings(Vector warnings, int rootNodeType, String rootName, int rootIndex, int warningNodeType) {
			// add or update the warning category root
			StatusTreeNode rootNode = findNode(nWarnings, -1, rootNodeType, false);
			int numWarnings = 0;
			if(warnings != null)
				numWarnings = warnings.size();
			boolean insertRoot = false;
			TreePath warningPath = null;
			boolean expanded = false;
			if(rootNode == null) {
				rootNode = new StatusTreeNode(rootName, rootNodeType);
				insertRoot = true;
			} else {
				warningPath = new TreePath(rootNode.getPath());
				if(statusTree.isExpanded(warningPath))
					expanded = true;
			}

			// remove all existing warning nodes of this type
			if(warningNodeType == -1) {
				// An empty list removes every child of the type, so the type's warnings are fully
				// replaced by the ones inserted below.
				removeMissingNodes(nWarnings, new Utils.HasIdName[0], rootNodeType);
			} else {
				removeMissingNodes(rootNode, new Utils.HasIdName[0], warningNodeType);
			}

			// insert the warning nodes
			for(int i = 0; i < numWarnings; i++) {
				WarningData wData = (WarningData)warnings.elementAt(i);
				if(warningNodeType == -1) {
					StatusTreeNode node = new StatusTreeNode(wData, rootNodeType);
					insertWarningNode(nWarnings, node, wData);
				} else {
					StatusTreeNode node = new StatusTreeNode(wData, warningNodeType);
					insertWarningNode(rootNode, node, wData);
				}
			}

			// remove category root node if necessary
			if(rootNode.getChildCount() == 0 && warningNodeType != -1) {
				if(!insertRoot) {
					// The actual position is used, since the fixed index differs when earlier
					// categories are absent.
					rootIndex = nWarnings.getIndex(rootNode);
					nWarnings.remove(rootNode);
					nodesWereRemoved(nWarnings, new int[] {rootIndex}, new Object[] {rootNode});
				}
				rootNode = null;
			} else if(insertRoot && warningNodeType != -1) {
				// The fixed index may exceed the child count when earlier categories are absent,
				// so it is clamped to append. Example: index 3 with two children becomes 2.
				if(rootIndex > nWarnings.getChildCount())
					rootIndex = nWarnings.getChildCount();
				nWarnings.insert(rootNode, rootIndex);
				nodesWereInserted(nWarnings, new int[] {rootIndex});
			}

			// update category root node
			if(!insertRoot && rootNode != null) {
				rootNode.setUserObject(rootName);
				nodeChanged(rootNode);
				if(expanded)
					statusTree.expandPath(warningPath);
			}
		}

		protected int insertWarningNode(StatusTreeNode rootNode, StatusTreeNode node, WarningData wData) {
			// insert warning type ordered
			int i;
			for(i = 0; i < rootNode.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)rootNode.getChildAt(i);
				// Children are kept in ascending WarningData.type, and an equal type goes after
				// existing ones, so arrival order is kept. The scan also stops at the first child
				// not holding WarningData. Under the warnings root this places flat warnings ahead
				// of the category nodes, whose user objects are strings.
				if(!(n.getUserObject() instanceof WarningData) || wData.type < ((WarningData)n.getUserObject()).type)
					break;
			}
			rootNode.insert(node, i);
			nodesWereInserted(rootNode, new int[] {i});

			return i;
		}

		protected StatusTreeNode findNode(StatusTreeNode root, long id, int type) {
			return findNode(root, id, type, false);
		}

		protected StatusTreeNode findNode(StatusTreeNode root, long id, int type, boolean checkNegativeIds) {
			// The user object is cast to Utils.HasIdName only when the id must be compared. With a
			// negative id and checkNegativeIds false, nodes holding plain strings, such as warning
			// categories, can be searched without a cast failure.
			for(Enumeration e = root.children(); e.hasMoreElements();) {
				StatusTreeNode node = (StatusTreeNode)e.nextElement();
				// a negative id matches any node of the type unless negative ids are checked
				if(node.type == type && ((!checkNegativeIds && id < 0) || ((Utils.HasIdName)node.getUserObject()).getId() == id))
					return node;
			}
			return null;
		}

		/**
		 * Removes the children of the given type from the parent node whose id is not found in the given list.
		 */
		private void removeMissingNodes(StatusTreeNode root, Utils.HasIdName[] nodes, int type) {
			Vector removedIndecies = new Vector();
			Vector removedNodes = new Vector();
			for(int i = 0; i < root.getChildCount(); i++) {
				StatusTreeNode n = (StatusTreeNode)root.getChildAt(i);
				if(n.type != type)
					continue;
				int j;
				for(j = 0; j < nodes.length; j++) {
					if(nodes[j].getId() == ((Utils.HasIdName)n.getUserObject()).getId())
						break;
				}
				// A node is removed when its id is not in the list. An empty list removes every
				// child of the given type.
				if(j == nodes.length) {	// complete run through without matching is indicator that the node can be removed
					removedIndecies.add(new Integer(i));
					removedNodes.add(n);
				}
			}
			// Indices were collected in ascending order before anything was removed. They are the
			// pre-removal positions that nodesWereRemoved expects.
			if(removedIndecies.size() > 0) {
				int[] indecies = new int[removedIndecies.size()];
				for(int i = 0; i < indecies.length; i++) {
					indecies[i] = ((Integer)removedIndecies.elementAt(i)).intValue();
					StatusTreeNode node = (StatusTreeNode)removedNodes.elementAt(i);
					root.remove(node);
					if(node.type == 401) {
						long id = ((FrontPanel.BovpnGwInfo)node.getUserObject()).id;
						removeExpandedBovpnGwNode(id);
					}
				}
				nodesWereRemoved(root, indecies, removedNodes.toArray());
			}
		}
	}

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

	
	//Set the color of the error message based on the message severity
    private static Color getBovpnErrorColor(FrontPanel.ErrorMessageInfo errorMsgInfo) {
		// A null severity throws NullPointerException at this switch before the default is
		// reached, so callers must always set one. Any severity outside ERROR, WARNING and INFO is
		// logged and shown in the error color.
		switch (errorMsgInfo.severity) {
		case ERROR  : return FrontPanelTreePanel.COLOR_BOVPN_ERROR;
		case WARNING: return FrontPanelTreePanel.COLOR_BOVPN_WARN;
		case INFO   : return FrontPanelTreePanel.COLOR_BOVPN_INFO;
		
		default:
					EZLogger.println("Unknown BOVPN error message severity type in FrontPanelTreePanel.getBovpnErrorColor(): " 
									 + errorMsgInfo.severity);
					return FrontPanelTreePanel.COLOR_BOVPN_ERROR;
		}
	}

	//Choose which icon to display based on the error severity
	private static ImageIcon getBovpnWarnErrorIcon(FrontPanel.ErrorMessageInfo errorMsgInfo) {
		// Only ERROR gets the error icon. WARNING, INFO and any unknown severity all get the
		// warning icon, so icon and text color can disagree: an unknown severity has red text
		// beside a warning icon.
		switch (errorMsgInfo.severity) {
		case ERROR  : return FrontPanelTreePanel.errorIcon;
		
		default     : return FrontPanelTreePanel.warningRootIcon2;
		}
	}

	//Return whether the string parses as an int
	private boolean strIsInt(String str) {
		// Catching Exception makes null, "", whitespace and values outside the int range all
		// return false instead of throwing. A leading sign is accepted, so "-5" and "+5" both
		// return true, and only base-10 digits count.
		try {
			Integer.parseInt(str);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	//***********************************************************************
	//**************************StatusTreeNode*******************************
	//************************************************************************
	class StatusTreeNode extends DefaultMutableTreeNode
	{
		/**
		 * One int identifies the kind of node, so every TYPE_ constant must stay unique across the
		 * whole set. The type can change after construction through setType.
		 */
		private int type;
		//internal nodes
		public static final int TYPE_NULL = -1;
		/**
		 * Internal, expandable nodes use codes 1 to 16. The leaf codes are grouped in blocks of a
		 * hundred per feature, for example 2xx for interfaces and 4xx for BOVPN.
		 */
		public static final int TYPE_ROOT = 1;
		public static final int TYPE_WARNINGS_ROOT = 2;
		public static final int TYPE_HA_ROOT = 3;
		public static final int TYPE_INTERFACE_ROOT = 4;
		public static final int TYPE_CERTIFICATE_ROOT = 5;
		public static final int TYPE_BOVPN_ROOT = 6;
		public static final int TYPE_MUVPN_ROOT = 7;
		public static final int TYPE_SSLVPN_ROOT = 8;
		public static final int TYPE_PPTP_ROOT = 9;
		public static final int TYPE_L2TP_ROOT = 10;
		public static final int TYPE_SECRPT_ROOT = 11;
		public static final int TYPE_CLUSTER_ROOT = 12;
		public static final int TYPE_MGMT_SERVER_ROOT = 13;
		public static final int TYPE_MGMT_CLIENT_ROOT = 14;
		public static final int TYPE_MUVPN_IKEV2_ROOT = 15;
		public static final int TYPE_BOVPN_WIREGUARD_ROOT = 16;
		
		
		//end internal nodes
		//leaf
		public static final int TYPE_HA_PEER_STATUS = 101;
		public static final int TYPE_HA_TIMESTAMP_PRIMARY = 102;
		public static final int TYPE_HA_TIMESTAMP_SECONDARY = 103;
		public static final int TYPE_GATEWAY=104;
		
		public static final int TYPE_INTERFACE= 201;
		public static final int TYPE_INTERFACE_NETMASK = 202;
		public static final int TYPE_INTERFACE_GATEWAY = 203;
		public static final int TYPE_INTERFACE_MAC = 204;
		public static final int TYPE_INTERFACE_SEND = 205;
		public static final int TYPE_INTERFACE_RECV = 206;
		public static final int TYPE_INTERFACE_V6_ROOT = 207;
		public static final int TYPE_INTERFACE_V6_ASSIGNTYPE = 208;
		public static final int TYPE_INTERFACE_V6_ADDR = 209;
		public static final int TYPE_INTERFACE_V6_PREFIX = 210;

		public static final int TYPE_VLAN_INTERFACE=221;
		public static final int TYPE_VLAN_INTERFACE_NETMASK = 222;
		public static final int TYPE_VLAN_INTERFACE_SEND = 223;
		public static final int TYPE_VLAN_INTERFACE_RECV = 224;
		public static final int TYPE_VLAN_INTERFACE_MEMBER_ROOT = 225;
		public static final int TYPE_VLAN_INTERFACE_MEMBER = 226;
		public static final int TYPE_VLAN_INTERFACE_GATEWAY = 227;
		public static final int TYPE_VLAN_INTERFACE_V6_ROOT = 228;
		public static final int TYPE_VLAN_INTERFACE_V6_ASSIGNTYPE = 229;
		public static final int TYPE_VLAN_INTERFACE_V6_ADDR = 230;
		public static final int TYPE_VLAN_INTERFACE_V6_PREFIX = 231;

		public static final int TYPE_SEC_PPPOE_INTERFACE=251;
		public static final int TYPE_SEC_PPPOE_INTERFACE_NETMASK = 252;
		public static final int TYPE_SEC_PPPOE_INTERFACE_SEND = 253;
		public static final int TYPE_SEC_PPPOE_INTERFACE_RECV = 254;
		public static final int TYPE_SEC_PPPOE_INTERFACE_GATEWAY = 255;
		public static final int TYPE_SEC_PPPOE_ASSOCIATED_INTERFACE = 256;
		
		/**
		 * These two sit in the low range next to the root codes rather than in the 2xx interface
		 * block. New root codes must not take the values 27 or 28.
		 */
		public static final int TYPE_SECONDARY_NETWORK_ROOT =  27;
		public static final int TYPE_SECONDARY_NETWORK_DATA  =  28;
		
		public static final int TYPE_CERT = 301;
		public static final int TYPE_CERT_VALID = 302;
		public static final int TYPE_CERT_FINGERPRINT = 303;

		public static final int TYPE_BOVPN_GW = 401;
		public static final int TYPE_BOVPN_LRPAIR= 402;
		public static final int TYPE_BOVPN_LRPAIR_SEND= 403;
		public static final int TYPE_BOVPN_LRPAIR_RECV = 404;
		public static final int TYPE_BOVPN_LRPAIR_CREATE_TIME = 405;
		public static final int TYPE_BOVPN_LRPAIR_EXPIRE = 406;
		public static final int TYPE_BOVPN_LRPAIR_SECURITY = 407;
		public static final int TYPE_BOVPN_LRPAIR_NAME = 408;
		public static final int TYPE_BOVPN_LRPAIR_ID= 409;
		public static final int TYPE_BOVPN_LRPAIR_LOCAL_GW = 410;
		public static final int TYPE_BOVPN_LRPAIR_REMOTE_GW = 411;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL = 412;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL_SEND = 413;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL_RECV = 414;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL_EXPIRE = 415;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL_SECURITY = 416;
		public static final int TYPE_BOVPN_LRPAIR_TUNNEL_ID= 417;
		public static final int TYPE_BOVPN_LRPAIR_GATEWAYS= 418;
		public static final int TYPE_BOVPN_LRPAIR_REKEYS= 419;
		public static final int TYPE_BOVPN_LRPAIR_HW_ACCL = 420;
		public static final int TYPE_BOVPN_LRPAIR_ROUTES = 421;
		public static final int TYPE_BOVPN_LRPAIR_ROUTES_MEMBER = 422;
		
		/**
		 * The error nodes share the 4xx BOVPN block with the tunnel details, so new BOVPN detail
		 * codes must skip 423 to 428.
		 */
		public static final int TYPE_BOVPN_GW_GLOBAL_ERROR = 423;
		public static final int TYPE_BOVPN_GW_ERROR       = 424;
		public static final int TYPE_BOVPN_LRPAIR_ERROR   = 425;
		public static final int TYPE_BOVPN_VIF_GW_ERROR = 426;
		public static final int TYPE_BOVPN_VIF_TUNNEL_ERROR = 427;
		public static final int TYPE_BOVPN_VIF_PROTO = 428;
		
		/**
		 * TLS tunnel codes start at 451 to leave room after the 42x BOVPN error codes.
		 */
		public static final int TYPE_BOVPN_TLS_TUNNEL       = 451;
		public static final int TYPE_BOVPN_TLS_TUNNEL_SERVERS = 452;
		public static final int TYPE_BOVPN_TLS_TUNNEL_SERCURITY = 453;
		public static final int TYPE_BOVPN_TLS_TUNNEL_VIRTUAL_IP = 454;
		public static final int TYPE_BOVPN_TLS_TUNNEL_RECEIVED_BYTES = 455;
		public static final int TYPE_BOVPN_TLS_TUNNEL_SENT_BYTES = 456;
		public static final int TYPE_BOVPN_TLS_TUNNEL_LOGON_TIME = 457;
		public static final int TYPE_BOVPN_TLS_TUNNEL_REM_ROUTE_ROOT = 458;
		public static final int TYPE_BOVPN_TLS_TUNNEL_REM_ROUTE_DATA = 459;
		public static final int TYPE_BOVPN_TLS_TUNNEL_LOCAL_ROUTE_ROOT = 460;
		public static final int TYPE_BOVPN_TLS_TUNNEL_LOCAL_ROUTE_DATA = 461;
		public static final int TYPE_BOVPN_TLS_TUNNEL_PROTOCOL = 462;
		public static final int TYPE_BOVPN_TLS_TUNNEL_ID = 463;
		public static final int TYPE_BOVPN_TLS_TUNNEL_REAL_IP = 464;
		
		public static final int TYPE_MUVPN_USER = 501;
		public static final int TYPE_MUVPN_USER_LOGIN_FROM =502;
		public static final int TYPE_MUVPN_USER_SENT=503;
		public static final int TYPE_MUVPN_USER_RECV=504;
		public static final int TYPE_MUVPN_USER_LOGIN_TO=505;
		public static final int TYPE_MUVPN_USER_HW_ACCL = 506;

		public static final int TYPE_SSLVPN_USER = 601;
		public static final int TYPE_SSLVPN_USER_FROM = 602;
		public static final int TYPE_SSLVPN_USER_SENT    = 603;
		public static final int TYPE_SSLVPN_USER_RECV    = 604;
		public static final int TYPE_SSLVPN_USER_TO      = 605;

		public static final int TYPE_PPTP_USER = 701;
		public static final int TYPE_PPTP_LOGIN_FROM = 702;
		public static final int TYPE_PPTP_USER_SENT = 703;
		public static final int TYPE_PPTP_USER_RECV = 704;

		public static final int TYPE_SECRPT_AV=801;
		public static final int TYPE_SECRPT_IPS=802;
		public static final int TYPE_SECRPT_SPAM=803;
		public static final int TYPE_SECRPT_WEBBLOCKER=804;
		public static final int TYPE_SECRPT_RA = 805;
		public static final int TYPE_SECRPT_DLP = 806;
		public static final int TYPE_SECRPT_APT = 807;
		public static final int TYPE_SECRPT_APP_CONTROL = 808;
		public static final int TYPE_SECRPT_GEO = 809;
		public static final int TYPE_SECRPT_IAV = 810;
		public static final int TYPE_SECRPT_BOTNET = 811;

		public static final int TYPE_WARNINGS_ROOT_LICENSE_MISSING = 901;
		public static final int TYPE_WARNINGS_ROOT_FEATURE_EXPIRED = 902;
		public static final int TYPE_WARNINGS_ROOT_FEATURE_EXPIRED_ALMOST = 903;
		public static final int TYPE_WARNINGS_ROOT_SIGNATURE = 904;
		public static final int TYPE_WARNINGS_FEATURE_EXPIRED = 905;
		public static final int TYPE_WARNINGS_FEATURE_EXPIRED_ALMOST = 906;
		public static final int TYPE_WARNINGS_AV = 907;
		public static final int TYPE_WARNINGS_AV_ENGINE = 908;
		public static final int TYPE_WARNINGS_IPS = 909;
		public static final int TYPE_WARNINGS_WIRELESS_RADIO = 910;
		public static final int TYPE_WARNINGS_ROOT_DYNROUTE = 911;
		public static final int TYPE_WARNINGS_DYNROUTE = 912;
		public static final int TYPE_WARNINGS_ROOT_LICENSE_EXPIRED_ALMOST = 913;
		public static final int TYPE_WARNINGS_CLUSTER_VERSION = 914;
		public static final int TYPE_WARNINGS_DLP = 915;
		public static final int TYPE_WARNINGS_BOVPN_TUNNEL_MAX = 916;
		public static final int TYPE_WARNINGS_MUVPN_TUNNEL_MAX = 917;
		public static final int TYPE_WARNINGS_MICROSOFT365_UPDATE = 918;
		public static final int TYPE_WARNINGS_GEO_UPDATE = 919;
		public static final int TYPE_WARNINGS_BOTNET_UPDATE = 920;

		public static final int TYPE_SYSTEM_MODE = 1001;
		public static final int TYPE_SYSTEM_MODE_IP = 1002;
		public static final int TYPE_SYSTEM_MODE_NETMASK = 1003;
		public static final int TYPE_SYSTEM_MODE_GATEWAY = 1004;

		public static final int TYPE_CLUSTER_MEMBER= 1101;
		public static final int TYPE_CLUSTER_MEMBER_ID=1102;
		public static final int TYPE_CLUSTER_MEMBER_MGMT_IP=1103;
		public static final int TYPE_CLUSTER_MEMBER_MODEL=1104;
		public static final int TYPE_CLUSTER_MEMBER_VERSION = 1105;
		public static final int TYPE_CLUSTER_MEMBER_INFO = 1106;
		public static final int TYPE_CLUSTER_MEMBER_UPTIME = 1107;
		public static final int TYPE_CLUSTER_MEMBER_LOGSERVER = 1108;
		public static final int TYPE_CLUSTER_MEMBER_DIMSERVER = 1109;
		public static final int TYPE_CLUSTER_MEMBER_TDR = 1110;
		public static final int TYPE_CLUSTER_MEMBER_WGC = 1111;
		public static final int TYPE_CLUSTER_MEMBER_DNSWATCH = 1112;

		public static final int TYPE_ROOT_WIRELESS_RADIO = 1201;
		public static final int TYPE_WIRELESS_RADIO_COUNTRY = 1202;
		public static final int TYPE_WIRELESS_RADIO_MODE= 1203;
		public static final int TYPE_WIRELESS_RADIO_BAND = 1204;
		public static final int TYPE_WIRELESS_RADIO_CHANNEL = 1205;

		public static final int TYPE_L2TP_USER = 1301;
		public static final int TYPE_L2TP_LOGIN_FROM = 1302;
		public static final int TYPE_L2TP_USER_SENT = 1303;
		public static final int TYPE_L2TP_USER_RECV = 1304;
		public static final int TYPE_L2TP_LOGIN_TO= 1305;

		public static final int TYPE_MGMT_SSLVPN_SERVER_SERVER_IP= 1402;
		public static final int TYPE_MGMT_SSLVPN_SERVER_SECURITY= 1403;
		public static final int TYPE_MGMT_SSLVPN_SERVER_NETWORK_LIST= 1404;
		public static final int TYPE_MGMT_SSLVPN_SERVER_NETWORK= 1405;
		
		public static final int TYPE_MGMT_SSLVPN_SERVER_TUNNEL= 1406;
		public static final int TYPE_MGMT_SSLVPN_SERVER_TUNNEL_SEND= 1407;
		public static final int TYPE_MGMT_SSLVPN_SERVER_TUNNEL_RECEIVE= 1408;
		public static final int TYPE_MGMT_SSLVPN_SERVER_TUNNEL_CREATE_TIME= 1409;
		public static final int TYPE_MGMT_SSLVPN_SERVER_TUNNEL_CLIENT_IP= 1410;
		
		public static final int TYPE_MGMT_SSLVPN_CLIENT_TUNNEL= 1411;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_TUNNEL_SEND= 1412;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_TUNNEL_RECEIVE= 1413;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_TUNNEL_CREATE_TIME= 1414;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_SECURITY= 1415;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_SERVER_IP= 1416;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_NETWORK_LIST= 1417;
		public static final int TYPE_MGMT_SSLVPN_CLIENT_NETWORK= 1418;

		public static final int TYPE_ROOT_DNS_SERVER= 1501;
		public static final int TYPE_DNS_SERVER_SERVER_IP= 1502;

		public static final int TYPE_LTE_MODEM_ROOT= 1601;
		public static final int TYPE_LTE_MODEM_STATUS= 1602;
		public static final int TYPE_LTE_MODEM_SIGNAL_TYPE= 1603;
		public static final int TYPE_LTE_MODEM_SIGNAL_STRENGTH = 1604;
		public static final int TYPE_LTE_MODEM_PROVIDER = 1605;
		public static final int TYPE_LTE_MODEM_APN = 1606;
		public static final int TYPE_LTE_MODEM_FIRMWARE = 1607;
		public static final int TYPE_LTE_MODEM_IMEI = 1608;

		public static final int TYPE_BOVPN_WIREGUARD= 1701;
		public static final int TYPE_BOVPN_WIREGUARD_PEER= 1702;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_SENT_BYTES= 1703;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_RECEIVED_BYTES= 1704;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_ENDPOINT_IP= 1705;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_TUNNEL_ADDRESS= 1706;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_ROUTE_ROOT= 1707;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_ROUTE_DATA= 1708;
		public static final int TYPE_BOVPN_WIREGUARD_PEER_LAST_HANDSHAKE_TIME= 1709;
		public static final int TYPE_BOVPN_WIREGUARD_INTERFACE_ADDRESS= 1710;
		public static final int TYPE_BOVPN_WIREGUARD_PORT= 1711;
		//leaf nodes	
		public static final int TYPE_OTHER = 20001;
		
		/**
		 * The implicit super() creates an empty node that allows children. The user object is set
		 * here, so leaf and internal nodes differ only by their type code.
		 */
		public StatusTreeNode(Object userObj,int t) 
		{
			setUserObject(userObj);
			type = t;
		}
		
		public int getType()
		{
			return type;
		}
		public void setType(int t)
		{
			type = t;
		}
	}
}
