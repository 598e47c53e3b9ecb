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
	
}
