package com.oblato.cpm_vclass.client.appliance.detail;

import com.welnofen.cpm.rmi.DApplianceActiveFeature;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Panel that shows appliance status as a tree; the setters forward their data to StatusTreeModel,
 * which owns the nodes.
 */
class FrontPanelTreePanel extends JPanel
{
	private StatusTreeModel statusTreeModel;
	private JTree statusTree;
	/**
	 * Receives tunnel count resets when a BOVPN gateway's id is removed from expandedBovpnGws.
	 */
	private FrontPanel frontPanel;

	/**
	 * Ids of the bovpn gateways which have been expanded.
	 */
	private long[] expandedBovpnGws = new long[0];
	/**
	 * object used to synchronized warning tree updates
	 */
	private static final Object WARNING_LOCK = new WarningLock();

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

	}
}
