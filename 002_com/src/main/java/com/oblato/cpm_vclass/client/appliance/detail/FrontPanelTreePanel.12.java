package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.client.appliance.Appliance;
import com.welnofen.cpm.client.common.CFrame;
import com.welnofen.cpm.util.EZLogger;
import com.oblato.cpm_vclass.client.appliance.action.ClearBovpnErrorAction;
import com.oblato.cpm_vclass.client.appliance.action.ConnectToClusterMemberAction;
import com.oblato.cpm_vclass.client.appliance.action.ExternalDhcpIpAction;
import com.oblato.cpm_vclass.client.appliance.action.LogoffUserAction;
import com.oblato.cpm_vclass.client.appliance.action.RekeyBovpnTunnelAction;
import com.oblato.cpm_vclass.client.appliance.detail.lv.TaskDialog;
import com.oblato.cpm_vclass.client.plugin.VclassClientPlugin;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

class FrontPanelTreePanel extends JPanel
{
	private FrontPanel frontPanel;
	/**
	 * The two rekey actions are separate instances of the same class and appear as separate menu
	 * items.
	 */
	private RekeyBovpnTunnelAction rekeyAllTunnelsAction,rekeyTunnelAction;
	private ClearBovpnErrorAction clearBovpnErrorAction;
	private VpnDiagnosticsAction vpnDiagnosticsAction;
	private LogoffUserAction logoffUserAction;
	private ConnectToClusterMemberAction clusterMemberAction;
	/**
	 * Renew and release are separate instances of the same class and appear as adjacent menu
	 * items.
	 */
	private ExternalDhcpIpAction renewExternalDhcpIpAction, releaseExternalDhcpIpAction;



    /**
     * Both icons are loaded when the class is initialised, so the plugin instance must already be
     * available the first time this class is used.
     */
    private static final ImageIcon warningRootIcon2 = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/WarningRoot2.gif"));
    private static final ImageIcon errorIcon        = new ImageIcon(VclassClientPlugin.getInstance().getImage("FrontPanel/Error.gif"));
	
	/**
	 * RGB triples for message text: red for errors, orange for warnings and blue for info.
	 */
	private static final Color COLOR_BOVPN_ERROR = new Color(225,  74,  72);
	private static final Color COLOR_BOVPN_WARN  = new Color(235, 120,  20);
	private static final Color COLOR_BOVPN_INFO  = new Color( 58, 135, 173);
	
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
	
	class TreePopupMenu extends JPopupMenu {
		public TreePopupMenu( ) {
			super();
			// Throws ClassCastException unless the FrontPanel's parent frame is a
			// VclassApplianceDetailFrame.
			add(((VclassApplianceDetailFrame) frontPanel.getParentFrame()).getHideExpiredWarningsPopupItem());
			// The separators split the menu into groups: expired-warning visibility, BOVPN tunnel
			// actions, user logoff, cluster member, and external DHCP.
			addSeparator();
			// Each action field is read only once, when the menu is built, so every action must be
			// assigned before this constructor runs. Reassigning a field later does not change the
			// menu.
			add(rekeyTunnelAction);//rekey
			add(rekeyAllTunnelsAction);//rekey all
			add(clearBovpnErrorAction);
			add(vpnDiagnosticsAction);//vpn diagnostics task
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
	 * Opens a diagnostics TaskDialog for the gateway chosen last through setGateway. Its label
	 * comes from the resource key given to super.
	 */
	class VpnDiagnosticsAction extends AbstractAction{
		private Appliance appl;
		private CFrame parentFrame;
		private String gatewayName = null;
		public VpnDiagnosticsAction(Appliance appl, CFrame parentFrame){
			super(Resource.getString("FrontPanelTreePanel.vpnDiagnostics"));
			this.appl = appl;
			this.parentFrame = parentFrame;
		}
		/**
		 * A null argument here is accepted and only fails when the action fires.
		 */
		public void setGateway(String gatewayName) {
			this.gatewayName = gatewayName;
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// setGateway must be called before the action fires. The name is kept after use, so a
			// later invocation reuses the last gateway unless it is set again.
			if (gatewayName == null)
				throw new IllegalArgumentException("Gateway name cannot be null.");
			// A new dialog is created on every invocation, so repeated clicks open separate
			// dialogs.
			TaskDialog dte = new TaskDialog(parentFrame,false,appl,gatewayName);
			dte.setVisible(true);
		}
	}
}
