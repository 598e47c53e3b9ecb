package com.oblato.vpm.config;

import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.AuthPortal;
import com.oblato.vpm.config.xml.Autotask;
import com.oblato.vpm.config.xml.BovpnTLSClient;
import com.oblato.vpm.config.xml.ClientlessVpn;
import com.oblato.vpm.config.xml.ConnectWise;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.Device;
import com.oblato.vpm.config.xml.DeviceGroup;
import com.oblato.vpm.config.xml.EndPointSecurity;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GEOBlocking;
import com.oblato.vpm.config.xml.GatewayWirelessController;
import com.oblato.vpm.config.xml.GlobalLoadBalance;
import com.oblato.vpm.config.xml.GlobalWBExceptions;
import com.oblato.vpm.config.xml.Header;
import com.oblato.vpm.config.xml.Hotspot;
import com.oblato.vpm.config.xml.IPSecAction;
import com.oblato.vpm.config.xml.IPSecProposal;
import com.oblato.vpm.config.xml.IkeAction;
import com.oblato.vpm.config.xml.IkePolicy;
import com.oblato.vpm.config.xml.Interface;
import com.oblato.vpm.config.xml.L2TP;
import com.oblato.vpm.config.xml.LogonBanner;
import com.oblato.vpm.config.xml.NatLB;
import com.oblato.vpm.config.xml.Policy;
import com.oblato.vpm.config.xml.PolicyFilter;
import com.oblato.vpm.config.xml.PolicyRouting;
import com.oblato.vpm.config.xml.PolicyTag;
import com.oblato.vpm.config.xml.PolicyView;
import com.oblato.vpm.config.xml.Probe;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.config.xml.QoS;
import com.oblato.vpm.config.xml.Quota;
import com.oblato.vpm.config.xml.RadiusConf;
import com.oblato.vpm.config.xml.RasDomain;
import com.oblato.vpm.config.xml.RasServerGrp;
import com.oblato.vpm.config.xml.RasUser;
import com.oblato.vpm.config.xml.RasUsrGrp;
import com.oblato.vpm.config.xml.RevisionHistory;
import com.oblato.vpm.config.xml.Schedule;
import com.oblato.vpm.config.xml.SdWanAction;
import com.oblato.vpm.config.xml.SecurityZone;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SslClient;
import com.oblato.vpm.config.xml.SslVPN;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.config.xml.ThreatCorrelation;
import com.oblato.vpm.config.xml.Tigerpaw;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.config.xml.VpnPortal;
import com.oblato.vpm.config.xml.VpnRoute;
import com.oblato.vpm.config.xml.metadata.BovpnTunnel;
import com.oblato.vpm.config.xml.metadata.DxcpClient;
import com.oblato.vpm.config.xml.metadata.GroupMuvpnInfo;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.AutotaskObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.ConnectWiseObj;
import com.oblato.vpm.data.DynamicDnsServiceObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LogonBannerObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RevisionHistoryObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SecurityZoneObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;
import com.oblato.vpm.data.TigerpawObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.geo.GEOBlockingObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.mobilesecurity.EndPointSecurityObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;

public class VPMConfigManager extends DefaultConfigManager
{
    static Logger logger = Logger.getLogger(com.oblato.vpm.config.VPMConfigManager.class);

    private static String warnDialogTitle;
    private static String invalidConfigFileMsg;
    private static String loadingFireboxUsersMsg;
    private static String loadingSSLClientsMsg;
    private static String loadingSystemParametersMsg;
    private static String loadingAddressGroupsMsg;
    private static String loadingServicesMsg;
    private static String loadingQualityOfServiceMsg;
    private static String loadingTrafficManagementMsg;
    private static String loadingNATMsg;
    private static String loadingIPSecTunnelsMsg;
    private static String loadingIPSecProposalMsg;
    private static String loadingIKEGatewaysMsg;
    private static String loadingIKEProposalMsg;
    private static String loadingMultiWANIKEProposalMsg;
    private static String loadingSchedulesMsg;
    private static String loadingFirewallRulesMsg;
    private static String loadingMobileVPNwithIPSecGroupsMsg;
    private static String loadingProxiesMsg;
    private static String loadingAuthenticationGroupsMsg;
    private static String loadingAuthenticationServersMsg;
    private static String loadingInterfacesMsg;
    private static String loadingLoggingNotificationsMsg;
    private static String loadingGlobalPolicySettingsMsg;
    private static String loadingAppBlockersMsg;
    private static String loadingAliasesMsg;
    private static String loadingAppActionMsg;
    private static String loadingDLPSensorsMsg;
    private static String loadingDLPCustomRulesMsg;
    private static String loadingDNATrulesMsg;
    private static String loadingFeatureDetailsMsg;
    private static String loading1to1NATrulesMsg;
    private static String loadingBlockedPortsMsg;
    private static String loadingBOVPNtunnelsMsg;
    private static String loadingIPSecCertificatesMsg;
    private static String loadingPoliciesMsg;
    private static String loadingPolicyTagsMsg;
    private static String loadingPolicyFiltersMsg;
    private static String loadingRevisionHistoryMsg;
    private static String loadingMobileVPNwithSSLMsg;
    private static String loadingL2TPMsg;
    private static String loadingVpnRouteMsg;
    private static String loadingGatewayWirelessControllerMsg;
    private static String loadingHotspotMsg;
    private static String loadingQuotaRulesMsg;
    private static String loadingQuotaActionsMsg;
    private static String loadingAuthPortalMsg;
    private static String loadingLogonBannerMsg;
    private static String updatingManagedClientMsg;
    private static String loadingMobileSecurityMsg;
    private static String loadingDeviceGroupMsg;
    private static String loadingDeviceMsg;
    private static String loadingGEOBlockingMsg;
    private static String loadingThreatCorrelationMsg;
    private static String loadingConnectWiseMsg;
    private static String loadingAutotaskMsg;
    private static String loadingTigerpawMsg;
    private static String loadingBovpnTLSClientsMsg;
    private static String loadingTLSProfilesMsg;
	private static String loadingHTTPSExceptionOverrideMsg ;
	private static String loadingAccessPortalMsg;
    private static String loadingGlobalWBExceptionsMsg;
    private static String finishingUpMsg;
    private static String loadingSdWanMsg;

	static Vector missingTags;

    private ConfigDB configDB;

    /**
     * Builds configDB from a parsed configuration document, section by section. Each section sends
     * a "file.open.progress" event followed by a "file.open.status" message naming the section.
     */
    public void genConfigDB(final Document doc)
    {
        logger.debug("in genConfigDB()");

        if (doc == null) return;

        // Each non-null document replaces configDB with a fresh one. A null document returns early
        // and leaves the previous configDB in place.
        configDB = new ConfigDB();
        
        propMgr.notifyUIEvent(this, "file.open.progress", null);

		java.lang.System.gc();

        // The whole load holds the root element's monitor, so other code that synchronizes on the
        // same root element waits until every section below is in configDB.
        synchronized (doc.getRootElement())
        {
			// missingTags is static and shared. Clearing it here limits the final warning to tags
			// recorded during this load.
			missingTags.clear();

			ConfigHeaderObj configHeader = Header.parseHeader(doc.getRootElement());
			if (configHeader != null) 
			{
				configDB.setConfigHeader(configHeader);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFireboxUsersMsg);

			AccountObj[] accountObjs = Account.parseAccounts(doc.getRootElement());
			for (int i=0; i<accountObjs.length; i++)
			{
				configDB.getAccountDB().addEntry(accountObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSSLClientsMsg);

			for (SslClientObj sslClientObj : SslClient.parseSSLClients(doc.getRootElement()))
			{
				configDB.getSslClientDB().addEntry(sslClientObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSystemParametersMsg);

			SystemParamsObj systemParams = SystemParam.parseSystemParam(doc.getRootElement());
			if (systemParams != null) {
				configDB.setSystemParams(systemParams);
			}

			// When system params carry no model (null or ""), the header's model is copied in,
			// provided the header has a non-empty one.
			if ((systemParams.getForModel() == null || systemParams.getForModel().equals("")) &&
				configHeader.getForModel() != null && !configHeader.getForModel().equals("") )
			{
				systemParams.setForModel(configHeader.getForModel());
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAddressGroupsMsg);

			AddressGroupObj[] addressGroupObjs = AddrGroup.parseAddrGroups(doc.getRootElement());
			for (int i=0; i<addressGroupObjs.length; i++) 
			{
				configDB.getAddressGroupDB().addEntry(addressGroupObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingServicesMsg);

			ServiceObj[] serviceObjs = Service.parseServices(doc.getRootElement());
			for (int i=0; i<serviceObjs.length; i++) 
			{
				configDB.getServiceDB().addEntry(serviceObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQualityOfServiceMsg);

			QoSObj[] qosObjs = QoS.parseQoSes(doc.getRootElement());
			for (int i=0; i<qosObjs.length; i++) 
			{
				configDB.getQosDB().addEntry(qosObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTrafficManagementMsg);

			TrafficMgmtObj[] trafficMgmtObjs = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
			for (int i=0; i<trafficMgmtObjs.length; i++) 
			{
				configDB.getTrafficMgmtDB().addEntry(trafficMgmtObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingNATMsg);

			NATLoadBalObj[] natLoadBalObjs = NatLB.parseNatLBs(doc.getRootElement());
			for (int i=0; i<natLoadBalObjs.length; i++)
			{
				configDB.getNatLoadBalDB().addEntry(natLoadBalObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingL2TPMsg);

			for (L2TPObj l2tp : L2TP.parseL2TPs(doc.getRootElement()))
			{
				configDB.getL2TPDB().addEntry(l2tp);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingVpnRouteMsg);

			VpnRouteObj[] vpnRouteObjs = VpnRoute.parseVpnRoutes(doc.getRootElement());
			for (int i=0; i<vpnRouteObjs.length; i++)
			{
				configDB.getVpnRouteDB().addEntry(vpnRouteObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecTunnelsMsg);

			IPSecActionObj[] ipsecActionObjs = IPSecAction.parseIPSecActions(doc.getRootElement());
			for (int i=0; i<ipsecActionObjs.length; i++) 
			{
				configDB.getIPSecActionDB().addEntry(ipsecActionObjs[i]);
			}
			logger.debug("Found " + ipsecActionObjs.length + " IPSecActionObj objects in file.");

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecProposalMsg);

			IPSecProposalObj[] ipsecProposalObjs = IPSecProposal.parseIPSecProposals(doc.getRootElement());
			for (int i=0; i<ipsecProposalObjs.length; i++) 
			{
				configDB.getIPSecProposalDB().addEntry(ipsecProposalObjs[i]);
			}

			// IKE actions are indexed by name so that groups can turn an action name into the
			// action object. A later entry with the same name replaces an earlier one in this
			// table.
			Hashtable ikeActions = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIKEGatewaysMsg);

			IKEActionObj[] ikeActionObjs = IkeAction.parseIKEActions(doc.getRootElement());
			for (int i=0; i<ikeActionObjs.length; i++) 
			{
				IKEActionObj ikeActionObj = ikeActionObjs[i];
				configDB.getIKEActionDB().addEntry(ikeActionObj);
				ikeActions.put(ikeActionObj.getName(), ikeActionObj);
			}

			logger.debug("Found " + ikeActionObjs.length + " IKEActionObj objects in file.");

			// IKE policies are indexed by name so that group member names and IPSec action
			// references can be resolved.
			Hashtable ikePolicies = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIKEProposalMsg);

			IKEPolicyObj ikePolicyObjs[] = IkePolicy.parseIKEPolicies(doc.getRootElement());
			for (int i=0; i<ikePolicyObjs.length; i++) 
			{
				IKEPolicyObj ikePolicyObj = ikePolicyObjs[i];
				configDB.getIKEPolicyDB().addEntry(ikePolicyObj);
				ikePolicies.put(ikePolicyObj.getName(), ikePolicyObj);
			}
			logger.debug("Found " + ikePolicyObjs.length + " IKEPolicyObj objects in file.");

			// Only groups parsed from the file go into this table. Groups created further down for
			// lone gateway policies are added to the DB but not to this table, so the IPSec action
			// pass can't find them here.
			Hashtable ikePolicyGroups = new Hashtable();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMultiWANIKEProposalMsg);

			IKEPolicyGroup ikePolicyGroupObjs[] = IkePolicy.parseIKEPolicyGroups(doc.getRootElement());
			for (int i=0; i<ikePolicyGroupObjs.length; i++) 
			{
				IKEPolicyGroup ikePolicyGroupObj = ikePolicyGroupObjs[i];
				configDB.getIKEPolicyGroupDB().addEntry(ikePolicyGroupObj);
				String ikePolicyGroupName = ikePolicyGroupObj.getName();
				String[] memberNames = ikePolicyGroupObj.getMemberNames();
				for (int j=0; j<memberNames.length; j++) 
				{
					IKEPolicyObj ikePolicy = (IKEPolicyObj)ikePolicies.get(memberNames[j]);
					if (ikePolicy != null) 
					{
						// The by-name member is replaced with the parsed policy object. The policy
						// is also tagged with the group name, and the lone-policy pass below
						// checks that name to skip the policy.
						ikePolicyGroupObj.replaceMember(ikePolicy);
						ikePolicy.setGroupName(ikePolicyGroupName);
						// copy the credential info from the first member policy to the policy group.
						if (j == 0) 
						{
							ikePolicyGroupObj.copyCredentialInfoFrom(ikePolicy);
							ikePolicyGroupObj.copyBovpnVifInfoFrom(ikePolicy);
							ikePolicyGroupObj.setIKEAction((IKEActionObj)ikeActions.get(ikePolicy.getIKEAction()));
						}
					} 
					else 
					{
						logger.debug("**** Can not find IKEPolicyObj, " + memberNames[j] + ", referenced in IKEPolicyGroup, " + ikePolicyGroupObj.getName());
					}
				}
				ikePolicyGroups.put(ikePolicyGroupObj.getName(), ikePolicyGroupObj);
			}
			logger.debug("Found " + ikePolicyGroupObjs.length + " IKEPolicyGroup objects in file.");

			// Create a policy group, named after the policy, for each gateway-type IKEPolicyObj that has no group.
			for (int i=0; i<ikePolicyObjs.length; i++) 
			{
				String ikePolicyObjName = ikePolicyObjs[i].getName();
				String ikePolicyGroupID = ikePolicyObjs[i].getGroupName();
				// A policy gets its own group only when it has no group name yet and no parsed
				// group already uses its name. Among those, only type 1 policies other than "WG
				// Default IKEv2 Gateway" are wrapped.
				if ((ikePolicyGroupID == null || ikePolicyGroupID.length() == 0) && ikePolicyGroups.get(ikePolicyObjName) == null) 
				{
					IKEPolicyObj ikePolicyObj = (IKEPolicyObj)ikePolicies.get(ikePolicyObjName);
					if (ikePolicyObj != null && ikePolicyObj.getType() == 1 &&
						!"WG Default IKEv2 Gateway".equals(ikePolicyObj.getName()))
					{
						// The new group copies the policy's name, description and predefined flag,
						// so IPSec actions that name the policy resolve to the group by the same
						// name.
						IKEPolicyGroup pg = new IKEPolicyGroup(ikePolicyObj.getName(), ikePolicyObj.getDescr(), ikePolicyObj.isPredefined());
						pg.addMember(ikePolicyObj);
						pg.copyCredentialInfoFrom(ikePolicyObj);
						pg.setProperty(ikePolicyObj.getProperty());
						ikePolicyObj.setGroupName(pg.getName());
						configDB.getIKEPolicyGroupDB().addEntry(pg);
						logger.debug("**** Creates a IKEPolicyGroup for IKEPolicyObj, " + ikePolicyObjName);
					}
				}
			}

			// Need to convert the reference to IKEPolicy in IPSecActionObj to IKEPolicyGroup.
			logger.debug("Convert the reference to IKEPolicyObj in IPSecActionObj to IKEPolicyGroup...");
			// For each IPSec action whose IKE policy name is not a parsed group, a type 1 policy
			// is wrapped in a group that also takes its IKE action. Other types are left as they
			// are, and unknown names are only logged.
			for (int i=0; i<ipsecActionObjs.length; i++) 
			{
				String ikePolicyObjName = ipsecActionObjs[i].getIkePolicy();
				IKEPolicyGroup ikePolicyGroup = (IKEPolicyGroup)ikePolicyGroups.get(ikePolicyObjName);
		
				if (ikePolicyGroup == null) 
				{
					IKEPolicyObj ikePolicy = (IKEPolicyObj)ikePolicies.get(ikePolicyObjName);
					if (ikePolicy == null) {
						logger.debug("**** Can not find IKEPolicyObj, " + ikePolicyObjName + ", referenced by IPSecActionObj, " + ipsecActionObjs[i].getName());
					} 
					else if (ikePolicy.getType() == 1)
					{
						//if this IKEPolicyObj is of type gateway, then create an IKE Policy Group for it...
						IKEPolicyGroup pg = new IKEPolicyGroup(ikePolicy.getName(), ikePolicy.getDescr(), ikePolicy.isPredefined());
						pg.addMember(ikePolicy);
						pg.setIKEAction((IKEActionObj)ikeActions.get(ikePolicy.getIKEAction()));
						pg.copyCredentialInfoFrom(ikePolicy);
						pg.setProperty(ikePolicy.getProperty());
						ikePolicy.setGroupName(pg.getName());
						configDB.getIKEPolicyGroupDB().addEntry(pg);
						logger.debug("**** Convert IKEPolicyObj in IPSecActionObj to IKEPolicyGroup " + pg.getName());
					}
				}
			}
		
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSchedulesMsg);

			ScheduleObj[] scheduleObjs = Schedule.parseSchedules(doc.getRootElement());
			for (int i=0; i<scheduleObjs.length; i++) 
			{
				configDB.getScheduleDB().addEntry(scheduleObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFirewallRulesMsg);

			PolicyObj[] policyObjs = Policy.parsePolicies(doc.getRootElement());
			for (int i=0; i<policyObjs.length; i++)
			{
				// Firewall policies are stored keyed by name rather than added as entries. The
				// 1-to-1 NAT, DNAT and blocked port sections below do the same.
				configDB.getPolicyDB().put(policyObjs[i].getName(), policyObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithIPSecGroupsMsg);

			RASUserGroupObj[] rasUserGroupObjs = RasUsrGrp.parseRASUserGroups(doc.getRootElement());
			for (int i=0; i<rasUserGroupObjs.length; i++) 
			{
				configDB.getRASUserGroupDB().addEntry(rasUserGroupObjs[i]);
			}

			// These four sections are kept as raw XML elements rather than objects.
			// Whitespace-only text is stripped first, and a null element passes through unchanged.
			Element radiusConfElm = RadiusConf.parseRadiusConfs(doc.getRootElement());
			removeWhitespaceText(radiusConfElm);
			configDB.setRadiusConfElm(radiusConfElm);

			Element rasUserElm = RasUser.parseRASUsers(doc.getRootElement());
			removeWhitespaceText(rasUserElm);
			configDB.setRasUserElm(rasUserElm);

			Element rasDomainElm = RasDomain.parseRASDomains(doc.getRootElement());
			removeWhitespaceText(rasDomainElm);
			configDB.setRasDomainElm(rasDomainElm);

			Element rasServerGroupElm = RasServerGrp.parseRasServerGrps(doc.getRootElement());
			removeWhitespaceText(rasServerGroupElm);
			configDB.setRasServerGroupElm(rasServerGroupElm);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingProxiesMsg);

			ProxyActionObj[] proxyActionObjs = Proxy.parseProxies(doc.getRootElement());
			for (int i=0; i<proxyActionObjs.length; i++)
			{
				configDB.getProxyActionDB().addEntry(proxyActionObjs[i]);
			}

			ProxyHelperObj[] proxyHelperObjs = ProxyHelper.parseProxyHelpers(doc.getRootElement());
			for (int i=0; i<proxyHelperObjs.length; i++)
			{
				configDB.getProxyHelperDB().addEntry(proxyHelperObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAppBlockersMsg);

			AppBlockerProfileObj[] abProfileObjs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc.getRootElement());

			for (int i=0; i<abProfileObjs.length; i++)
			{
				configDB.getAppBlockerDB().addEntry(abProfileObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAliasesMsg);

			AliasTripletObj[] aliasObjs = AliasTriplet.parseAliases(doc.getRootElement());
			for (int i=0; i<aliasObjs.length; i++)
			{
				configDB.getAliasDB().addEntry(aliasObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAppActionMsg);			

			AppActionObj[] appActionObjs = AppAction.parseAppActions(doc.getRootElement());
			for (int i=0; i<appActionObjs.length; i++)
			{
				configDB.getAppActionDB().addEntry(appActionObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPSensorsMsg);

			DLPSensorObj[] dlpSensorsDBObjs = DLPSensors.xmlParseDLPSensors(doc.getRootElement());

			for (int i=0; i<dlpSensorsDBObjs.length; i++)
			{
				configDB.getDLPSensorsDB().addEntry(dlpSensorsDBObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);	

			DLPCustomRuleObj[] dlpCustomRulesDBObjs = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
			for (int i=0; i<dlpCustomRulesDBObjs.length; i++)
			{
				configDB.getDLPCustomRulesDB().addEntry(dlpCustomRulesDBObjs[i]);
				// Each custom rule's content control data is also added to the shared
				// DLPContentControlLists instance. This loop only adds to it and never clears it.
				DLPContentControlLists.getInstance().addCustomRuleData(dlpCustomRulesDBObjs[i].getCCObj());
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationGroupsMsg);

			AuthGroupObj[] authGroupObjs = AuthGroup.parseAuthGroups(doc.getRootElement());
			for (int i=0; i<authGroupObjs.length; i++)
			{
				configDB.getAuthGroupDB().addEntry(authGroupObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationServersMsg);

			AuthDomainObj[] authDomainObjs = AuthDomain.parseAuthDomains(doc.getRootElement());
			for (int i=0; i<authDomainObjs.length; i++)
			{
				configDB.getAuthDomainDB().addEntry(authDomainObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingInterfacesMsg);		

			InterfaceObj[] interfaceObjs = Interface.parseInterfaces(doc.getRootElement());
			for (int i=0; i<interfaceObjs.length; i++)
			{
				configDB.getInterfaceDB().addEntry(interfaceObjs[i]);
				// A wireless interface that carries a hotspot also contributes that hotspot to the
				// hotspot DB. Standalone hotspots are added later from their own section.
				if(interfaceObjs[i].getWirelessIfObj() != null &&
				   interfaceObjs[i].getWirelessIfObj().getHotspotObj() != null){
				    HotspotObj hotspot = interfaceObjs[i].getWirelessIfObj().getHotspotObj();
				    ArrayList ifDevNames = new ArrayList<>();
				    String ifDevName = interfaceObjs[i].getWirelessIfObj().getIfDevName();
                    // An empty device name is derived from the wireless interface number, so the
                    // one-element list given to the custom page and external web auth always holds
                    // a name.
                    if(ifDevName.isEmpty()){
                        ifDevName = ConfigUtils.ifDevNameWirelessIf(interfaceObjs[i].getWirelessIfObj().getIfNum());
                    }
                    ifDevNames.add(ifDevName);

                    if(hotspot.getCustomPageObj()!=null){
                        hotspot.getCustomPageObj().setIfDevNameList(ifDevNames);
                    }
                    if(hotspot.getExWebAuthObj()!=null){
                        hotspot.getExWebAuthObj().setIfDevNameList(ifDevNames);
                    }

                    configDB.getHotspotDB().addEntry(hotspot);
                }
			}
			// This step needs both system params (parsed earlier) and the interfaces just added.
			// Any dynamic DNS service bound to "Modem" turns on dynamic DNS for the modem's
			// external interface.
			Object modemInterface = configDB.getInterfaceDB().getEntry("Modem");
			if(modemInterface != null){
                for(DynamicDnsServiceObj obj : (ArrayList<DynamicDnsServiceObj>) configDB.getSystemParams().getDynamicDnsServiceObjsList()){
                    if("Modem".equals(obj.getInterfaceName())){
                        ((InterfaceObj)modemInterface).getModemIfObj().getExternalIfObj().setDynamicDnsEnabled(true);
                    }
                }
            }

			SecurityZoneObj[] securityZoneObjs = SecurityZone.parseSecurityZones(doc.getRootElement());
			for (int i=0; i<securityZoneObjs.length; i++) 
			{
				configDB.getSecurityZoneDB().addEntry(securityZoneObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingLoggingNotificationsMsg);

			AlarmActionObj[] alarmActionObjs = AlarmAction.parseAlarmActions(doc.getRootElement());
			for (int i=0; i<alarmActionObjs.length; i++)
			{
				configDB.getAlarmActDB().addEntry(alarmActionObjs[i]);
			}

			SignatureUpdateObj[] signatureUpdateObjs = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
			for (int i=0; i<signatureUpdateObjs.length; i++) 
			{
				configDB.getSignatureUpdDB().addEntry(signatureUpdateObjs[i]);
			}

			Element probeElm = Probe.parseProbes(doc.getRootElement());
			removeWhitespaceText(probeElm);
			configDB.setProbeElm(probeElm);

			GlobalLoadBalanceObj[] globalLoadBalanceObjs = GlobalLoadBalance.parseGlobalLoadBalanceObj(doc.getRootElement());
			for (int i=0; i<globalLoadBalanceObjs.length; i++) 
			{
				configDB.getLoadBalanceDB().addEntry(globalLoadBalanceObjs[i]);
			}

			PolicyRoutingObj[] policyRoutingObjs = PolicyRouting.parsePolicyRoutings(doc.getRootElement());
			for (int i=0; i<policyRoutingObjs.length; i++) {
				configDB.getPolicyRoutingDB().addEntry(policyRoutingObjs[i]);
			}

			FireboxGroupObj[] fireboxGroupObjs = FireboxGroup.parseFireboxGroups(doc.getRootElement());
			for (int i=0; i<fireboxGroupObjs.length; i++) 
			{
				configDB.getFbGroupDB().addEntry(fireboxGroupObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loading1to1NATrulesMsg);			
			
			OneToOneRuleEntryObj[] oneToOneRuleEntryObjs = PolicyView.parseOneToOneNatRuleEntries(doc.getRootElement());
			if(oneToOneRuleEntryObjs != null)
			{
				for (int i=0; i<oneToOneRuleEntryObjs.length; i++)
				{
					configDB.getOneToOneNatRulesDB().put(oneToOneRuleEntryObjs[i].getName(), oneToOneRuleEntryObjs[i]);	
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithSSLMsg);

			for (SslVpnObj sslVpnObj : SslVPN.parseSslVPNs(doc.getRootElement()))
			{
				configDB.getSslVpnDB().addEntry(sslVpnObj);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBovpnTLSClientsMsg);

			for (BovpnTLSClientObj tlsClientObj : BovpnTLSClient.parseBovpnTLSClients(doc.getRootElement()))
			{
				configDB.getBovpnTLSClientDB().addEntry(tlsClientObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAuthPortalMsg);

			for (AuthPortalObj portalObj : AuthPortal.parseAuthPortalObjs(doc.getRootElement()))
			{
				configDB.getAuthPortalDB().addEntry(portalObj);
			}

			ViewModeObj viewModeObj = PolicyView.parseViewMode(doc.getRootElement());
			if (viewModeObj != null)
			{
				configDB.setViewMode(viewModeObj);
			}

			// A missing compat version is stored as "". It must be set before the 12.6-plus check
			// below, because that check reads it from the property manager.
			String compatVersion = PolicyView.parseCompatVersion(doc.getRootElement());
			if (compatVersion == null)
			{
				compatVersion = "";
			}
			((VPMPropertyManager)propMgr).setCompatVersion(compatVersion);
			// The FireboxV signature set type is reset on every load, so a value from a previously
			// opened file never carries over. It is set again only for 12.6-plus FireboxV models.
			ApplicationControl.instance().setFireboxVSigSetType(null);
			if (ConfigUtils.isOSCompat_12_6_plus(propMgr) && systemParams.getForModel().startsWith("FireboxV")) {
				ApplicationControl.instance().setFireboxVSigSetType(PolicyView.parseFireboxVSigType(doc.getRootElement()));
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalPolicySettingsMsg);

			GlobalSettingsObj globalSettingsObj = PolicyView.parseGlobalSettings(doc.getRootElement());
			if (globalSettingsObj != null)
			{
				configDB.setGlobalSettingsObj(globalSettingsObj);
			}

			ServiceAdditionalInfoObj[] serviceAdditionalInfoObjs = PolicyView.parseServiceAdditionalInfo(doc.getRootElement());
			if(serviceAdditionalInfoObjs!=null)
			{
				for (int i=0; i<serviceAdditionalInfoObjs.length; i++)
					configDB.getServiceAdditionalInfoDB().addEntry(serviceAdditionalInfoObjs[i]);	
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingFeatureDetailsMsg);

			FeatureDetailsObj[] featureDetailsObjs = PolicyView.parseFeatureDetails(doc.getRootElement());
			if(featureDetailsObjs != null)
			{
				for (int i=0; i<featureDetailsObjs.length; i++)
				{
					configDB.getFeatureDetailsDB().addEntry(featureDetailsObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDNATrulesMsg);

			DnatRuleEntryObj[] dnatRuleEntryObjs = PolicyView.parseDnatRuleEntries(propMgr, doc.getRootElement());
			if(dnatRuleEntryObjs != null){
				for (int i=0; i<dnatRuleEntryObjs.length; i++)
				{
					configDB.getDnatRulesDB().put(dnatRuleEntryObjs[i].getName(),dnatRuleEntryObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBlockedPortsMsg);			

			BlockedPortObj[] blockedPortObjs = PolicyView.parseBlockedPorts(doc.getRootElement());
			if(blockedPortObjs != null)
			{
				for (int i=0; i<blockedPortObjs.length; i++)
				{
					configDB.getBlockedPortsDB().put(blockedPortObjs[i].getName(),blockedPortObjs[i]);
				}
			}

			// The abs form is tried first, and PolicyView is used only when that yields null or an
			// empty array. Tunnels and service icons below follow the same order.
			GroupMuvpnInfoObj[] groupMuvpnInfoObjs = GroupMuvpnInfo.parseAbsGroupMuvpnInfo(doc.getRootElement());
			if(groupMuvpnInfoObjs == null || groupMuvpnInfoObjs.length == 0) {
				groupMuvpnInfoObjs = PolicyView.parseGroupMuvpnInfo(doc.getRootElement());
			}
			if(groupMuvpnInfoObjs != null)
			{
				for (int i=0; i<groupMuvpnInfoObjs.length; i++)
				{
					configDB.getGroupMuvpnInfoDB().addEntry(groupMuvpnInfoObjs[i]);	
				}
			}

            // Save the external BOVPN Tunnels for later...
            ArrayList extrernalTunnels = new ArrayList<>();

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingBOVPNtunnelsMsg);

			BovpnTunnelObj[] bovpnTunnelDBObjs = BovpnTunnel.parseAbsIPSecActions(doc.getRootElement());
			if(bovpnTunnelDBObjs == null || bovpnTunnelDBObjs.length == 0) {
				bovpnTunnelDBObjs = PolicyView.parseBovpnTunnels(doc.getRootElement());
			}
			if(bovpnTunnelDBObjs != null)
			{
				// A tunnel is collected for the external rewrite if any one of its pairs has the
				// local address "Any-External". It is still added to the tunnel DB unchanged here.
				for(int i=0; i<bovpnTunnelDBObjs.length; i++) {
                    boolean foundExternal = false;
                    LocalRemotePairObj[] pairs = bovpnTunnelDBObjs[i].getLocalRemotePairs();
                    for (int j=0; j<pairs.length; j++) {
                        if (pairs[j].getLocalAddr().toString().equals("Any-External")) {
                            foundExternal = true;
                            break;
                        }
                    }
                    if (foundExternal) {
                        extrernalTunnels.add(bovpnTunnelDBObjs[i]);
                    }

					configDB.getBovpnTunnelDB().addEntry(bovpnTunnelDBObjs[i]);
					// The IPSec action is looked up by name through the property manager and takes
					// the tunnel's order. When no action of that name is found, no order is set.
					IPSecActionObj ipsecActionObj = (IPSecActionObj)propMgr.getProp("ipsec-action", bovpnTunnelDBObjs[i].getIPSecActionObjName());
					if(ipsecActionObj != null)
					{
						ipsecActionObj.setOrder(bovpnTunnelDBObjs[i].getOrder());
					}
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecCertificatesMsg);			

			// Certificates are parsed from the file only when the prop manager holds none of that kind.

			CertificateObj[] certificateObjs = (CertificateObj[])propMgr.getPropList("cert");
			if(certificateObjs == null || certificateObjs.length == 0) 
			{
				certificateObjs = PolicyView.parseCertificates(doc.getRootElement());
				if(certificateObjs != null)
				{
					for (int i=0; i<certificateObjs.length; i++)
					{
						configDB.getCertificateDB().addEntry(certificateObjs[i]);
					}
				}
			}

			CACertificateObj[] caCertificateObjs = (CACertificateObj[])propMgr.getPropList("cacert");
			if(caCertificateObjs == null || caCertificateObjs.length == 0) 
			{
				caCertificateObjs = PolicyView.parseCACertificates(doc.getRootElement());
				if(caCertificateObjs != null)
				{
					for (int i=0; i<caCertificateObjs.length; i++)
					{
						configDB.getCACertificateDB().addEntry(caCertificateObjs[i]);
					}
				}
			}

			ProxyServerCertificateObj[] proxyServerCertificateObjs = (ProxyServerCertificateObj[])propMgr.getPropList("proxy-server-cert");
			if(proxyServerCertificateObjs == null || proxyServerCertificateObjs.length == 0) 
			{
				proxyServerCertificateObjs = PolicyView.parseProxyServerCertificates(doc.getRootElement());
				if (proxyServerCertificateObjs != null)
				{
					for (int i=0; i<proxyServerCertificateObjs.length; i++)
					{
						configDB.getProxyServerCertificateDB().addEntry(proxyServerCertificateObjs[i]);
					}
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPoliciesMsg);		

			// Now, handle the tunnel to service reference...
			ServiceIconObj[] serviceIconDBObjs = ServiceIcon.parseAbsPolicies(doc.getRootElement());
			if(serviceIconDBObjs == null || serviceIconDBObjs.length == 0) {
				serviceIconDBObjs = PolicyView.parseServiceIcons(doc.getRootElement());
			}
			// A special case in which we have to bind both the ipsec_action and firewall policy.
			ArrayList bovpnActions = new ArrayList();
			if(serviceIconDBObjs != null)
			{
				for(int i=0; i<serviceIconDBObjs.length; i++)
				{
					// Icons of any type other than "BOVPN" are stored unchanged and skip the pair
					// handling.
					if(!serviceIconDBObjs[i].getType().equals("BOVPN")) {
						configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
						continue;
					}
					// If there are no pairs then get them from PropManager, add the pair data then add it to the DB
					if(0==serviceIconDBObjs[i].getLocalRemotePairs().length) {
						serviceIconDBObjs[i].clearLocalRemotePairs();
						String ipsecActionID = serviceIconDBObjs[i].getBovpnTunnelName();
						BovpnTunnelObj bovpnTunnel = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel",ipsecActionID);
						if(null == bovpnTunnel) {
							configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
							continue;
						}
						
						if(!bovpnActions.contains(bovpnTunnel)) {
							bovpnActions.add(bovpnTunnel);
						}

						LocalRemotePairObj[] pairs =  bovpnTunnel.getLocalRemotePairs();
						for(int j=0;j <pairs.length; j++) {
							serviceIconDBObjs[i].addLocalRemotePair(pairs[j]);
						}
					}
					configDB.getServiceIconDB().addEntry(serviceIconDBObjs[i]);
				}
			}
			

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			
			LocalRemotePairObj[] pairs;
			
			// Handle external bovpn tunnels here. Pairs whose local address is not Any-External are kept.
			// Each Any-External pair is replaced by an Any pair unless an equal Any pair already exists.

			for(int i=0; i<extrernalTunnels.size(); i++) {
			    ArrayList externalExist = new ArrayList();
			    ArrayList anyExist = new ArrayList();

                // The pairs are read into a local array before the tunnel's list is cleared, so
                // the loop below walks the original set while the tunnel is rebuilt.
                pairs = ((BovpnTunnelObj)extrernalTunnels.get(i)).getLocalRemotePairs();
                ((BovpnTunnelObj)extrernalTunnels.get(i)).clearLocalRemotePairs();
                for (int j=0; j< pairs.length; j++) {
                    String val = pairs[j].getLocalAddr().toString();
                    if (val.equals("Any-External")) {
                        externalExist.add(pairs[j]);
                    } else {
                        //leave the other pairs alone
                        ((BovpnTunnelObj)extrernalTunnels.get(i)).addLocalRemotePair(pairs[j]);
                        if ( val.equals("Any")) {
                            anyExist.add(pairs[j]);
                        }
                    }
                }
                for (int j=0; j< externalExist.size(); j++) {
                    // The pair is cloned before its local address changes, so the parsed
                    // Any-External pair object itself is never modified.
                    LocalRemotePairObj newPair = (LocalRemotePairObj)((LocalRemotePairObj) externalExist.get(j)).clone();
                    newPair.setLocalAddr("Any");
                    boolean add = true;
                    for (int k=0; k< anyExist.size(); k++) {
                        if (newPair.equals( anyExist.get(k))) {
                            add = false;
                            break;
                        }
                    }
                    if (add) {
                        ((BovpnTunnelObj)extrernalTunnels.get(i)).addLocalRemotePair(newPair);
                    }
                }
                // This pass runs after the service icon loop, so icons filled from a tunnel at 910
                // received that tunnel's pairs as parsed, before this rewrite. The rewritten
                // tunnel is then stored back through the property manager.
                propMgr.putProp((BovpnTunnelObj)extrernalTunnels.get(i));
            }


			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyTagsMsg);			

			PolicyTagObj[] policyTagObjs = PolicyTag.parsePolicyTags(doc.getRootElement());
			if(policyTagObjs != null)
			{
				for (int i=0; i<policyTagObjs.length; i++)
				{
					configDB.getPolicyTagDB().addEntry(policyTagObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyFiltersMsg);			

			PolicyFilterObj[] policyFilterObjs = PolicyFilter.parsePolicyFilters(doc.getRootElement());
			if(policyFilterObjs != null)
			{
				for (int i=0; i<policyFilterObjs.length; i++)
				{
					configDB.getPolicyFilterDB().addEntry(policyFilterObjs[i]);
				}
			}

			// The last firewall and MUVPN filter names are set through static setters on
			// PolicyFilterObj, not stored in configDB.
			String lastFwFilterName = PolicyFilter.parseLastFwFilter(doc.getRootElement());
			PolicyFilterObj.setCurrFwFilterName(lastFwFilterName);
			String lastMuvpnFilterName = PolicyFilter.parseLastMuvpnFilter(doc.getRootElement());
			PolicyFilterObj.setCurrMuvpnFilterName(lastMuvpnFilterName);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGatewayWirelessControllerMsg);	

			GatewayWirelessControllerObj gwcObj = GatewayWirelessController.parseGatewayWirelessController(doc.getRootElement());
			if(gwcObj != null)
			{
				configDB.setGwcObj(gwcObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingLogonBannerMsg);

			LogonBannerObj logonBannerObj = LogonBanner.parseLogonBannerObj(doc.getRootElement());
			// Set even when the parser returns null, unlike the header, view mode and global
			// settings, which are set only when present. The same holds for endpoint security, GEO
			// blocking, ConnectWise, Autotask and Tigerpaw.
			configDB.setLogonBannerObj(logonBannerObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingMobileSecurityMsg);

			EndPointSecurityObj epsObj = EndPointSecurity.parseEndPointSecurity(doc.getRootElement());
			configDB.setEndPointSecurityObj(epsObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceGroupMsg);		

			DeviceGroupObj[] deviceGroupObjs = DeviceGroup.parseDeviceGroups(doc.getRootElement());
			for (int i=0; i<deviceGroupObjs.length; i++)
			{
				configDB.getDeviceGroupDB().addEntry(deviceGroupObjs[i]);
			}

            propMgr.notifyUIEvent(this, "file.open.progress", null);
            propMgr.notifyUIEvent(this, "file.open.status", loadingDeviceMsg);

			DeviceObj[] deviceObjs = Device.parseDevice(doc.getRootElement());
			for (int i=0; i<deviceObjs.length; i++)
			{
				configDB.getDeviceDB().addEntry(deviceObjs[i]);
			}
			
			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHotspotMsg);		

			HotspotObj[] hotspotObjs = Hotspot.parseHotspots(doc.getRootElement());
			for (int i=0; i<hotspotObjs.length; i++)
			{
				configDB.getHotspotDB().addEntry(hotspotObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);		

			QuotaRuleObj[] quotaRuleObjs = Quota.parseQuotaRules(doc.getRootElement());
			for (int i=0; i<quotaRuleObjs.length; i++)
			{
				configDB.getQuotaRulesDB().addEntry(quotaRuleObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);

			QuotaActionObj[] quotaActionObjs = Quota.parseQuotaActions(doc.getRootElement());
			for (int i=0; i<quotaActionObjs.length; i++)
			{
				configDB.getQuotaActionsDB().addEntry(quotaActionObjs[i]);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingGEOBlockingMsg);

			GEOBlockingObj geoObj = GEOBlocking.parseGEOBlocking(doc.getRootElement());
			configDB.setGEOBlockingObj(geoObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingConnectWiseMsg);

			ConnectWiseObj connectWiseObj = ConnectWise.parseConnectWise(doc.getRootElement());
			configDB.setConnectWiseObj(connectWiseObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAutotaskMsg);

			AutotaskObj autotaskObj = Autotask.parseAutotask(doc.getRootElement());
			configDB.setAutotaskObj(autotaskObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTigerpawMsg);

			TigerpawObj tigerpawObj = Tigerpaw.parseTigerpaw(doc.getRootElement());
			configDB.setTigerpawObj(tigerpawObj);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", updatingManagedClientMsg);

			// The DXCP client section is read only when system params hold an enabled DXCP client.
			// It is parsed into that existing client object.
			if (systemParams != null && systemParams.getDXCPclient() != null && systemParams.getDXCPclient().getEnabled()) {
				DxcpClient.parseDxcpClient(doc.getRootElement(), systemParams.getDXCPclient());
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingThreatCorrelationMsg);

			ThreatCorrelationObj threatObj = ThreatCorrelation.parseThreatCorrelation(doc.getRootElement(), (VPMPropertyManager)propMgr);
			if (threatObj != null) {
				configDB.setThreatCorrelationObj(threatObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingTLSProfilesMsg);
						
			for(TLSProfileObj tlsProfileObj : TLSProfile.parseTLSProfiles(doc.getRootElement()))
			{
				configDB.getTLSProfilesDB().addEntry(tlsProfileObj);
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingHTTPSExceptionOverrideMsg);
			
			for(HttpsExceptionOverrideObj httpsExceptionObj : Proxy.parseHTTPSExceptionOverrides(doc.getRootElement()))
			{
				configDB.getHTTPSExceptionOverrideDB().addEntry(httpsExceptionObj);
			}

            propMgr.notifyUIEvent(this, "file.open.progress", null);
            propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalWBExceptionsMsg);

            for( GlobalWBExceptionsObj globalWBExceptionsObj : GlobalWBExceptions.parseGlobalWBExceptions(doc.getRootElement()))
            {
                configDB.getGlobalWBExceptionsDB().addEntry(globalWBExceptionsObj);
            }

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingSdWanMsg);

			SdWanAction.parseSdWanActions(doc.getRootElement()).forEach(item -> configDB.getSdWanActionsDB().addEntry(item));

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingRevisionHistoryMsg);

			RevisionHistoryObj[] revisionHistoryObjs = RevisionHistory.parseRevisionHistories(doc.getRootElement());
			if (revisionHistoryObjs != null)
			{
				for (int i=0; i<revisionHistoryObjs.length; i++)
				{
					configDB.getRevisionHistoryDB().addEntry(revisionHistoryObjs[i]);
				}
			}

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", loadingAccessPortalMsg);	

			ClientlessVpnObj clientlessVpnObj = ClientlessVpn.parseClientlessVpn(doc.getRootElement());
			if(clientlessVpnObj != null) {
				configDB.setClientlessVpnObj(clientlessVpnObj);
			}

			VpnPortalObj vpnPortalObj = VpnPortal.parseVpnPortal(doc.getRootElement());
			if(vpnPortalObj != null) {
				configDB.setVpnPortalObj(vpnPortalObj);
			}

			// Remove template properties from the propMgr.
			ConfigUtils.removeTemplateProp(propMgr);

			propMgr.notifyUIEvent(this, "file.open.progress", null);
			propMgr.notifyUIEvent(this, "file.open.status", finishingUpMsg);		

			// check for missing tags
			if(missingTags.size() > 0)
			{
				// Builds an English list from the recorded tags. ["A","B","C"] gives "A, B and C
				// tags." and ["A"] gives "A tag."
				String tagList = "";
				//now construct the list
				for(int i = 0; i < missingTags.size(); i++)
				{
					if(0 == i)
					{
						tagList = (String)missingTags.get(i);
					}
					else if(i+1 == missingTags.size())
					{
						tagList = tagList + " and " + (String)missingTags.get(i);
					}
					else
					{
						tagList = tagList + ", " + (String)missingTags.get(i);
					}
				}
				if (missingTags.size() > 1)
				{
					tagList = tagList + " tags.";
				}
				else 
				{
					tagList = tagList + " tag.";
				}
				// The joined tag list is passed as the first argument to the invalid-file message
				// format.
				UtilDialog.warn(null, MessageFormat.format(invalidConfigFileMsg, tagList), warnDialogTitle);
			}
        }

		System.gc();

		return;
    }

	// Given an XML Element, recursively iterate through the children and remove any 'whitespace-only' Text nodes.
    public void removeWhitespaceText(Element elm) 
    {
		if (elm == null) return;

        // Walks the element's live content list from the end, so removing a node never shifts the
        // indices still to be visited.
        List children = elm.getContent();

        for (int i=children.size()-1; i > -1; i--) 
        {
            Object node = children.get(i);

            if (node instanceof Text) 
            {
                Text text = (Text)node;

				// Text whose trimmed value is empty is removed, including empty text. In JDOM,
				// CDATA is a kind of Text, so whitespace-only CDATA goes too.
				if ("".equals(text.getTextTrim())) {
					children.remove(node);
				}
            } 
			else if (node instanceof Element) 
            {
                // Child elements are cleaned recursively, so whitespace is stripped from the whole
                // subtree.
                removeWhitespaceText((Element) node);
            }
        }
    }
	
    /**
     * Parses the string with a non-validating SAXBuilder. A parse error propagates before
     * genTemplateDB runs, and the two follow-up calls run only after it returns.
     */
    public void genTemplateDBFromString(String tmpStr) throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false);

        Document d = builder.build(new StringReader(tmpStr));
        genTemplateDB(d);
	determine114Mode();
	determineCompatVersion();
    }
}
