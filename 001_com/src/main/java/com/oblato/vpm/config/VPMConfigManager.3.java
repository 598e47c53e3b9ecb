package com.oblato.vpm.config;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.AuthPortal;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GatewayWirelessController;
import com.oblato.vpm.config.xml.GlobalLoadBalance;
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
import com.oblato.vpm.config.xml.SecurityZone;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SslClient;
import com.oblato.vpm.config.xml.SslVPN;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TrafficMgmt;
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
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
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
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.VpnRouteObj;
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
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.util.UtilDialog;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Loads a parsed configuration document into a fresh ConfigDB section by section, reporting
 * progress to the UI. Along the way it links IKE policies into IKE policy groups, moves BOVPN
 * tunnel pairs from Any-External to Any, and warns about missing tags.
 */
public class VPMConfigManager extends DefaultConfigManager {
	static Logger logger = Logger.getLogger(VPMConfigManager.class);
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
	private static String finishingUpMsg;
	private static String invalidConfigFileMsg;
	private static String warnDialogTitle;
    /**
     * Static, so it is shared by every instance; genConfigDB clears it at the start of each load.
     */
    static Vector missingTags;

	/**
	 * Replaced by a new, empty ConfigDB on every load of a non-null document.
	 */
	private ConfigDB configDB;

	/**
	 * Sections are loaded in a fixed order because later steps read earlier results. The IKE step
	 * uses the IPSec tunnels, the IKE actions and the IKE policies. The Any-External step uses the
	 * BOVPN tunnels. Each section sends one "file.open.progress" event, and most also send a
	 * "file.open.status" message.
	 */
	public void genConfigDB(Document doc) {
		logger.debug("in genConfigDB()");

		// A null document returns at once, so the previous configDB stays in place.
		if (doc == null)
			return;

		// Every load starts from an empty ConfigDB; nothing from an earlier load is carried into
		// it.
		configDB = new ConfigDB();
		
		propMgr.notifyUIEvent(this, "file.open.progress", null);
		
                System.gc();

		// The lock on the root element is held for the whole parse, including the final warning
		// dialog.
		synchronized (doc.getRootElement()) {

                    // Clearing here means the warning at the end lists only tags added during this
                    // load.
                    missingTags.clear();

                    ConfigHeaderObj configHeader = Header.parseHeader(doc.getRootElement());
                    if (configHeader != null)
                        configDB.setConfigHeader(configHeader);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingFireboxUsersMsg);
                    AccountObj[] accounts = Account.parseAccounts(doc.getRootElement());
                    for (int i = 0; i < accounts.length; i++) {
                            configDB.getAccountDB().addEntry(accounts[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingSSLClientsMsg);
                    for (SslClientObj sslClientObj : SslClient.parseSSLClients(doc.getRootElement())) {
                            configDB.getSslClientDB().addEntry(sslClientObj);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingSystemParametersMsg);
                    SystemParamsObj system_params = SystemParam.parseSystemParam(doc.getRootElement());
                    if (system_params != null)
                        configDB.setSystemParams(system_params);

                    // When the system parameters have no model (null or empty) and the header has
                    // one, the header's model is used. Example: parameters "" and header "M1" give
                    // "M1". A model already in the parameters is kept.
                    if ((system_params.getForModel() == null || system_params.getForModel().equals("")) &&
                            (configHeader.getForModel() != null && !configHeader.getForModel().equals("")))
                                system_params.setForModel(configHeader.getForModel());

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingAddressGroupsMsg);
                    AddressGroupObj[] addrGroups = AddrGroup.parseAddrGroups(doc.getRootElement());
                    for (int i = 0; i < addrGroups.length; i++) {
                            configDB.getAddressGroupDB().addEntry(addrGroups[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingServicesMsg);
                    ServiceObj[] services = Service.parseServices(doc.getRootElement());
                    for (int i = 0; i < services.length; i++) {
                            configDB.getServiceDB().addEntry(services[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingQualityOfServiceMsg);
                    QoSObj[] qoses = QoS.parseQoSes(doc.getRootElement());
                    for (int i = 0; i < qoses.length; i++) {
                            configDB.getQosDB().addEntry(qoses[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingTrafficManagementMsg);
                    TrafficMgmtObj[] trafficmgmts = TrafficMgmt.parseTrafficMgmts(doc.getRootElement());
                    for (int i = 0; i < trafficmgmts.length; i++) {
                            configDB.getTrafficMgmtDB().addEntry(trafficmgmts[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingNATMsg);
                    NATLoadBalObj[] natlbs = NatLB.parseNatLBs(doc.getRootElement());
                    for (int i = 0; i < natlbs.length; i++) {
                            configDB.getNatLoadBalDB().addEntry(natlbs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status",loadingL2TPMsg);
                    for (L2TPObj l2TPObj : L2TP.parseL2TPs(doc.getRootElement())) {
                            configDB.getL2TPDB().addEntry(l2TPObj);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingVpnRouteMsg);
                    VpnRouteObj[] vpnRoutes = VpnRoute.parseVpnRoutes(doc.getRootElement());
                    for (int i = 0; i < vpnRoutes.length; i++) {
                            configDB.getVpnRouteDB().addEntry(vpnRoutes[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecTunnelsMsg);
                    // Kept for the IKE step further down, which rewrites how these tunnels' IKE
                    // policy names map to groups.
                    IPSecActionObj[] tunnels = IPSecAction.parseIPSecActions(doc.getRootElement());
                    for (int i = 0; i < tunnels.length; i++) {
                            configDB.getIPSecActionDB().addEntry(tunnels[i]);
                    }
                    logger.debug("Found " + tunnels.length + " IPSecActionObj objects in file.");

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecProposalMsg);
                    IPSecProposalObj[] proposals = IPSecProposal.parseIPSecProposals(doc.getRootElement());
                    for (int i = 0; i < proposals.length; i++) {
                            configDB.getIPSecProposalDB().addEntry(proposals[i]);
                    }

                    // Maps IKE action names to actions so a group can take the action named by its
                    // first member. Hashtable.put replaces on a duplicate name, so the last action
                    // read wins here; the database still gets every action.
                    Hashtable ikeActionTable = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIKEGatewaysMsg);
                    IKEActionObj[] ike_actions = IkeAction.parseIKEActions(doc.getRootElement());
                    for (int i = 0; i < ike_actions.length; i++) {
                            IKEActionObj ikeAction_ = ike_actions[i];
                            configDB.getIKEActionDB().addEntry(ikeAction_);
                            ikeActionTable.put(ikeAction_.getName(), ikeAction_);
                    }
                    logger.debug("Found " + ike_actions.length + " IKEActionObj objects in file.");

                    // Maps IKE policy names to policies, used to resolve group member names and
                    // tunnel references. On a duplicate name the last policy read wins here, while
                    // the database gets every policy.
                    Hashtable tempIkeTable = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIKEProposalMsg);
                    IKEPolicyObj[] ikePolicies = IkePolicy.parseIKEPolicies(doc.getRootElement());
                    for (int i=0; i < ikePolicies.length; i++) {
                        IKEPolicyObj ikePolicy = ikePolicies[i];
                        configDB.getIKEPolicyDB().addEntry(ikePolicy);
                        tempIkeTable.put(ikePolicy.getName(), ikePolicy);
                    }
                    logger.debug("Found " + ikePolicies.length + " IKEPolicyObj objects in file.");

                    // Holds only the groups read from the file. Groups created by the two wrapping
                    // loops below go into the database but not into this table.
                    Hashtable ikePolicyGroups = new Hashtable();
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMultiWANIKEProposalMsg);
                    IKEPolicyGroup[] groupPolicies = IkePolicy.parseIKEPolicyGroups(doc.getRootElement());
                    for (int i = 0; i < groupPolicies.length; i++) {
                        IKEPolicyGroup group = groupPolicies[i];
                        configDB.getIKEPolicyGroupDB().addEntry(group);
                        String group_name = group.getName();
                        String[] member_names = group.getMemberNames();
                        // Member names are resolved through tempIkeTable, and each found policy
                        // replaces the group's existing member of that name. Unresolved names are
                        // only logged.
                        for (int j = 0; j < member_names.length; j++) {
                            IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(member_names[j]);
                            if (ikePolicy == null)
                                logger.debug("**** Can not find IKEPolicyObj, " + member_names[j] + ", referenced in IKEPolicyGroup, " + group.getName());
                            else {
                                     //replace all existing ikePolicy with the ikePolicy that's in tempIkeTable
                                     group.replaceMember(ikePolicy);
                                     // Once marked with a group name, the policy is skipped by the
                                     // wrapping loop that follows.
                                     ikePolicy.setGroupName(group_name);
                                     //copy credential info from first IKEPolicy to IKEPolicyGroup
                                     if (j == 0) {
                                         // Only the member at index 0 supplies credentials, BOVPN
                                         // VIF info and the IKE action. If that first name is not
                                         // found, the later members do not supply them.
                                         group.copyCredentialInfoFrom(ikePolicy);
                                         group.copyBovpnVifInfoFrom(ikePolicy);
                                         // A name missing from ikeActionTable gives the group a
                                         // null IKE action.
                                         group.setIKEAction((IKEActionObj)ikeActionTable.get(ikePolicy.getIKEAction()));
                                     }
                            }
                        }
                        ikePolicyGroups.put(group.getName(), group);
                    }   //for i
                    logger.debug("Found " + groupPolicies.length + " IKEPolicyGroup objects in file.");

                    // Each type 1 IKE policy that is in no group, and whose name no parsed group
                    // uses, gets a one-member group. The group copies the policy's name,
                    // description, predefined flag, credentials and property. Policies of other
                    // types stay ungrouped. No IKE action is set on these groups.
                    for (int i = 0; i < ikePolicies.length; i++) {
                            String name = ikePolicies[i].getName();
                            String group_name = ikePolicies[i].getGroupName();

                            if ((group_name == null || group_name.length() == 0) &&
                                 ikePolicyGroups.get(name) == null) {
                                 //create an IKEPolicyGroup for existing IKE Policy
                                 IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(name);
                                 if (ikePolicy != null && ikePolicy.getType() == 1) {
                                     IKEPolicyGroup group = new IKEPolicyGroup(ikePolicy.getName(),
                                             ikePolicy.getDescr(), ikePolicy.isPredefined());
                                     group.addMember(ikePolicy);
                                     group.copyCredentialInfoFrom(ikePolicy);
                                     group.setProperty(ikePolicy.getProperty());
                                     ikePolicy.setGroupName(group.getName());
                                     configDB.getIKEPolicyGroupDB().addEntry(group);
                                     logger.debug("**** Creates a IKEPolicyGroup for IKEPolicyObj, " + name);
                                 }
                           }
                    }   // for i

                    // Convert existing IKEPolicyObj in IPSecActionObj to IKEPolicyGroup
                    logger.debug("Convert the reference to IKEPolicyObj in IPSecActionObj to IKEPolicyGroup...");
                    // A tunnel's IKE policy name that matches a parsed group needs no change.
                    // Otherwise a type 1 policy of that name is wrapped in a new group of the same
                    // name, which also takes the IKE action found through ikeActionTable. Names
                    // that match neither are only logged. The tunnels themselves are never
                    // modified here.
                    for (int i = 0; i < tunnels.length; i++) {
                        String ike_policy_name = tunnels[i].getIkePolicy();
                        IKEPolicyGroup policy = (IKEPolicyGroup)ikePolicyGroups.get(ike_policy_name);
                        if (policy == null) {
                            IKEPolicyObj ikePolicy = (IKEPolicyObj)tempIkeTable.get(ike_policy_name);
                            if (ikePolicy == null) {
                                logger.debug("**** Can not find IKEPolicyObj, " + ike_policy_name + ", referenced by IPSecActionObj, " + tunnels[i].getName());
                                continue;
                            }
                            else {
                                if (ikePolicy.getType() == 1) {
                                    IKEPolicyGroup group = new IKEPolicyGroup(ikePolicy.getName(),
                                            ikePolicy.getDescr(), ikePolicy.isPredefined());
                                    group.addMember(ikePolicy);
                                    group.setIKEAction((IKEActionObj)ikeActionTable.get(ikePolicy.getIKEAction()));
                                    group.copyCredentialInfoFrom(ikePolicy);
                                    group.setProperty(ikePolicy.getProperty());
                                    ikePolicy.setGroupName(group.getName());
                                    configDB.getIKEPolicyGroupDB().addEntry(group);
                                    logger.debug("**** Convert IKEPolicyObj in IPSecActionObj to IKEPolicyGroup " + group.getName());
                                }
                            }
                        }
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingSchedulesMsg);
                    ScheduleObj[] schedules = Schedule.parseSchedules(doc.getRootElement());
                    for (int i = 0; i < schedules.length; i++) {
                            configDB.getScheduleDB().addEntry(schedules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingFirewallRulesMsg);
                    PolicyObj[] firewallRules = Policy.parsePolicies(doc.getRootElement());
                    for (int i = 0; i < firewallRules.length; i++) {
                            // Firewall rules are stored with put under their own name, not with
                            // addEntry. One-to-one NAT rules, DNAT rules and blocked ports below
                            // are stored the same way.
                            configDB.getPolicyDB().put(firewallRules[i].getName(), firewallRules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithIPSecGroupsMsg);
                    RASUserGroupObj[] rasUserGrps = RasUsrGrp.parseRASUserGroups(doc.getRootElement());
                    for (int i = 0; i < rasUserGrps.length; i++) {
                            configDB.getRASUserGroupDB().addEntry(rasUserGrps[i]);
                    }
                    // RADIUS settings, RAS users, RAS domains and RAS server groups are kept in
                    // configDB as raw Elements, not converted to objects.
                    Element e_radius_conf = RadiusConf.parseRadiusConfs(doc.getRootElement());
                    configDB.setRadiusConfElm(e_radius_conf);
                    Element e_rasUsers = RasUser.parseRASUsers(doc.getRootElement());
                    configDB.setRasUserElm(e_rasUsers);
                    Element e_rasDomains = RasDomain.parseRASDomains(doc.getRootElement());
                    configDB.setRasDomainElm(e_rasDomains);
                    Element e_rasServerGrps = RasServerGrp.parseRasServerGrps(doc.getRootElement());
                    configDB.setRasServerGroupElm(e_rasServerGrps);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingProxiesMsg);
                    ProxyActionObj[] proxyActs = Proxy.parseProxies(doc.getRootElement());
                    for (int i = 0; i < proxyActs.length; i++) {
                            configDB.getProxyActionDB().addEntry(proxyActs[i]);
                    }
                    ProxyHelperObj[] proxyHelpers = ProxyHelper.parseProxyHelpers(doc.getRootElement());
                    for (int i = 0; i < proxyHelpers.length; i++) {
                            configDB.getProxyHelperDB().addEntry(proxyHelpers[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAppBlockersMsg);
                    AppBlockerProfileObj[] appProfs = AppBlockerProfile.parseAppBlockerProfiles(propMgr, doc
                                    .getRootElement());
                    for (int i = 0; i < appProfs.length; i++) {
                            configDB.getAppBlockerDB().addEntry(appProfs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAliasesMsg);
                    AliasTripletObj[] aliases = AliasTriplet.parseAliases(doc.getRootElement());
                    for (int i = 0; i < aliases.length; i++) {
                            configDB.getAliasDB().addEntry(aliases[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAppActionMsg);
                    AppActionObj[] appActs = AppAction.parseAppActions(doc.getRootElement());
                    for (int i = 0; i < appActs.length; i++) {
                            configDB.getAppActionDB().addEntry(appActs[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingDLPSensorsMsg);
                    DLPSensorObj[] dlpSensors = DLPSensors.xmlParseDLPSensors(doc.getRootElement());
                    for (int i = 0; i < dlpSensors.length; i++) {
                        configDB.getDLPSensorsDB().addEntry(dlpSensors[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingDLPCustomRulesMsg);
                    DLPCustomRuleObj[] dlpCustomRules = DLPCustomRules.xmlParseDLPCumtomRules(doc.getRootElement());
                    for (int i = 0; i < dlpCustomRules.length; i++) {
                        configDB.getDLPCustomRulesDB().addEntry(dlpCustomRules[i]);
                        // Each custom rule's content-control data is also added to the
                        // process-wide DLPContentControlLists instance. That instance lives
                        // outside configDB, so creating a new configDB on the next load does not
                        // reset it.
                        DLPContentControlLists dlpLists = DLPContentControlLists.getInstance();
                        dlpLists.addCustomRuleData(dlpCustomRules[i].getCCObj());
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationGroupsMsg);
                    AuthGroupObj[] authGrps = AuthGroup.parseAuthGroups(doc.getRootElement());
                    for (int i = 0; i < authGrps.length; i++) {
                            configDB.getAuthGroupDB().addEntry(authGrps[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthenticationServersMsg);
                    AuthDomainObj[] authDomains = AuthDomain.parseAuthDomains(doc.getRootElement());
                    for (int i = 0; i < authDomains.length; i++) {
                            configDB.getAuthDomainDB().addEntry(authDomains[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingInterfacesMsg);
                    InterfaceObj[] interfaces = Interface.parseInterfaces(doc.getRootElement());
                    for (int i = 0; i < interfaces.length; i++) {
                            configDB.getInterfaceDB().addEntry(interfaces[i]);
                            
                            // Register the wireless interface's hotspot in the hotspot database, bound to the interface's device name.
                            if (interfaces[i].getWirelessIfObj() != null && interfaces[i].getWirelessIfObj().getHotspotObj() != null) {
                            	HotspotObj hotspot = interfaces[i].getWirelessIfObj().getHotspotObj();
                            	// The same list object goes to both the custom page and the
                            	// external web auth, so both see one device name.
                            	ArrayList<String> ifDevNameList = new ArrayList<String>();
                            	String ifDevName = interfaces[i].getWirelessIfObj().getIfDevName();
                            	// An empty device name is replaced by the name ConfigUtils derives
                            	// from the interface number.
                            	if (ifDevName.isEmpty())
                            		ifDevName = ConfigUtils.ifDevNameWirelessIf(interfaces[i].getWirelessIfObj().getIfNum());
                            	ifDevNameList.add(ifDevName);
                            	
                            	if (hotspot.getCustomPageObj() != null) 
                            		hotspot.getCustomPageObj().setIfDevNameList(ifDevNameList);
                            	
                            	if (hotspot.getExWebAuthObj() != null)
                            		hotspot.getExWebAuthObj().setIfDevNameList(ifDevNameList);
                            	configDB.getHotspotDB().addEntry(hotspot);
                            }
                    }
                    
                    SecurityZoneObj[] securityZones = SecurityZone.parseSecurityZones(doc.getRootElement());
                    for (int i = 0; i < securityZones.length; i++) {
                            configDB.getSecurityZoneDB().addEntry(securityZones[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingLoggingNotificationsMsg);
                    AlarmActionObj[] alarmActions = AlarmAction.parseAlarmActions(doc.getRootElement());
                    for (int i = 0; i < alarmActions.length; i++) {
                            configDB.getAlarmActDB().addEntry(alarmActions[i]);
                    }
                    SignatureUpdateObj[] sigUpdates = SignatureUpdate.parseSignatureUpdates(doc.getRootElement());
                    for (int i = 0; i < sigUpdates.length; i++) {
                            configDB.getSignatureUpdDB().addEntry(sigUpdates[i]);
                    }
                    Element e_probe = Probe.parseProbes(doc.getRootElement());
                    configDB.setProbeElm(e_probe);

                    GlobalLoadBalanceObj[] globalLoadBalances = GlobalLoadBalance.parseGlobalLoadBalanceObj(doc
                                    .getRootElement());
                    for (int i = 0; i < globalLoadBalances.length; i++) {
                            configDB.getLoadBalanceDB().addEntry(globalLoadBalances[i]);
                    }

                    PolicyRoutingObj[] policyRoutings = PolicyRouting.parsePolicyRoutings(doc.getRootElement());
                    for (int i = 0; i < policyRoutings.length; i++) {
                            configDB.getPolicyRoutingDB().addEntry(policyRoutings[i]);
                    }
                    
                    FireboxGroupObj[] fwGroups = FireboxGroup.parseFireboxGroups(doc.getRootElement());
                    for (int i = 0; i < fwGroups.length; i++) {
                            configDB.getFbGroupDB().addEntry(fwGroups[i]);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loading1to1NATrulesMsg);
                    OneToOneRuleEntryObj[] oto_natRules = PolicyView.parseOneToOneNatRuleEntries(doc.getRootElement());
                    // A null result from these PolicyView parsers means there are no entries to
                    // add.
                    if (oto_natRules != null) {
                        for (int i = 0; i < oto_natRules.length; i++) {
                            configDB.getOneToOneNatRulesDB().put(oto_natRules[i].getName(), oto_natRules[i]);
                        }
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingMobileVPNwithSSLMsg);
                    for (SslVpnObj sslVpnObj : SslVPN.parseSslVPNs(doc.getRootElement())) {
                            configDB.getSslVpnDB().addEntry(sslVpnObj);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingAuthPortalMsg);
                    for (AuthPortalObj authPortalObj : AuthPortal.parseAuthPortalObjs(doc.getRootElement())) {
                            configDB.getAuthPortalDB().addEntry(authPortalObj);
                    }

                    ViewModeObj viewModeObj = PolicyView.parseViewMode(doc.getRootElement());
                    if (viewModeObj != null)
                            configDB.setViewMode(viewModeObj);

                    String compatVersion = PolicyView.parseCompatVersion(doc.getRootElement());
                    // A missing compatibility version is stored as "", so the property manager
                    // never receives null.
                    if (compatVersion == null)
                            compatVersion = "";
                    // compatibility version is kept in PropertyManager
                    ((VPMPropertyManager)propMgr).setCompatVersion(compatVersion);

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingGlobalPolicySettingsMsg);
                    GlobalSettingsObj globalSettingsObj = PolicyView.parseGlobalSettings(doc.getRootElement());
                    if (globalSettingsObj != null)
                            configDB.setGlobalSettingsObj(globalSettingsObj);
                    
                    ServiceAdditionalInfoObj[] serviceAdditionalInfo = PolicyView.parseServiceAdditionalInfo(doc.getRootElement());
                    if (serviceAdditionalInfo != null) {
                        for (int i = 0; i < serviceAdditionalInfo.length; i++) {
                            configDB.getServiceAdditionalInfoDB().addEntry(serviceAdditionalInfo[i]);
                        }
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingFeatureDetailsMsg);
                    FeatureDetailsObj[] featureDetails = PolicyView.parseFeatureDetails(doc.getRootElement());
                    if (featureDetails != null) {
                        for (int i = 0; i < featureDetails.length; i++) {
                            this.configDB.getFeatureDetailsDB().addEntry(featureDetails[i]);
                        }
                    }
                    
            		propMgr.notifyUIEvent(this, "file.open.progress", null);
            		propMgr.notifyUIEvent(this, "file.open.status", loadingDNATrulesMsg);
            		DnatRuleEntryObj[] dnat_Rules = PolicyView.parseDnatRuleEntries(propMgr, doc.getRootElement());
            		if (dnat_Rules != null) {
            			for (int i = 0; i < dnat_Rules.length; i++) {
            				configDB.getDnatRulesDB().put(dnat_Rules[i].getName(), dnat_Rules[i]);
            			}
            		}
            		
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingBlockedPortsMsg);
                    BlockedPortObj[] blockedPorts = PolicyView.parseBlockedPorts(doc.getRootElement());
                    if (blockedPorts != null) {
                    	for (int i = 0; i < blockedPorts.length; i++) {
                    		configDB.getBlockedPortsDB().put(blockedPorts[i].getName(), blockedPorts[i]);
                    	}
                    }
                    
                    // The metadata section takes precedence. PolicyView is read only when the
                    // metadata gives null or no entries, and the two sources are never combined.
                    GroupMuvpnInfoObj[] absGroupMuvpnInfo = GroupMuvpnInfo.parseAbsGroupMuvpnInfo(doc.getRootElement());
                    if (absGroupMuvpnInfo == null || absGroupMuvpnInfo.length == 0)
                        absGroupMuvpnInfo = PolicyView.parseGroupMuvpnInfo(doc.getRootElement());
                    
                    if (absGroupMuvpnInfo != null) {
                    	for (int i = 0; i < absGroupMuvpnInfo.length; i++) {
                    		configDB.getGroupMuvpnInfoDB().addEntry(absGroupMuvpnInfo[i]);
                    	}
                    }
                            
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingBOVPNtunnelsMsg);

                    ArrayList<BovpnTunnelObj> anyExBovpns = new ArrayList<BovpnTunnelObj>();
                    // Same precedence as the group info above: metadata tunnels first, PolicyView
                    // tunnels only when none are found.
                    BovpnTunnelObj[] absBovpnTunnels = BovpnTunnel.parseAbsIPSecActions(doc.getRootElement());
                    if (absBovpnTunnels == null || absBovpnTunnels.length == 0)
                        absBovpnTunnels = PolicyView.parseBovpnTunnels(doc.getRootElement());
                    if (absBovpnTunnels != null) {
                    	
                    	for (int i = 0; i < absBovpnTunnels.length; i++) {
                    		
                            //a tunnel with any Any-External local address is collected to have it transferred to Any later
                            LocalRemotePairObj[] localRemotePairs = absBovpnTunnels[i].getLocalRemotePairs();
                            for (int j = 0; j < localRemotePairs.length; j++) {
                                if (localRemotePairs[j].getLocalAddr().toString().equals("Any-External")) {
                                    anyExBovpns.add(absBovpnTunnels[i]);
                                    break;
                                }
                            }
                            
                    		configDB.getBovpnTunnelDB().addEntry(absBovpnTunnels[i]);
                    		
                    		//add some field which only exist in absBovpnTunnels into persist IPSecActionObj
                    		IPSecActionObj ipsecObj = (IPSecActionObj)propMgr.getProp("ipsec-action", absBovpnTunnels[i].getIPSecActionObjName());
                    		if (ipsecObj != null)
                    		    ipsecObj.setOrder(absBovpnTunnels[i].getOrder());
                    	}
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingIPSecCertificatesMsg);
                    // Certificates in the file are read only when propMgr returns no "cert"
                    // entries. If any exist, the file's certificates are ignored entirely.
                    CertificateObj[] oldcerts = (CertificateObj[])propMgr.getPropList("cert");
                    if (oldcerts == null || oldcerts.length == 0)
                    {
                    	 CertificateObj[] certificates = PolicyView.parseCertificates(doc.getRootElement());
                    	 if (certificates != null) {
                    		 for (int i = 0; i < certificates.length; i++) {
                    			 configDB.getCertificateDB().addEntry(certificates[i]);
                    		 }
                    	 }
                    }
                    
                    // Same rule for CA certificates, checked separately from the certificates
                    // above. One list can come from the file while the other does not.
                    CACertificateObj[] oldcacerts = (CACertificateObj[])propMgr.getPropList("cacert");
                    if (oldcacerts == null || oldcacerts.length == 0)
                    {
                    	CACertificateObj[] cacertificates = PolicyView.parseCACertificates(doc.getRootElement());
                    	if (cacertificates != null) {
                    		for (int i = 0; i < cacertificates.length; i++) {
                    			configDB.getCACertificateDB().addEntry(cacertificates[i]);
                    		}
                    	}
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPoliciesMsg);

                    // Metadata icons take precedence; PolicyView icons are read only when the
                    // metadata gives null or none.
                    ServiceIconObj[] serviceIcons = ServiceIcon.parseAbsPolicies(doc.getRootElement());
                    if (serviceIcons == null || serviceIcons.length == 0)
                        serviceIcons = PolicyView.parseServiceIcons(doc.getRootElement());
                    ArrayList<BovpnTunnelObj> modifiedBvpns = new ArrayList<BovpnTunnelObj>();
                    if (serviceIcons != null) {
                    	//a BOVPN ServiceIcon without local/remote pairs takes them from its BoVPN tunnel object
                        for (int i = 0; i < serviceIcons.length; ++i) {
                    		// Icons other than BOVPN, and BOVPN icons that already have pairs, are
                    		// added as they are.
                    		if (!serviceIcons[i].getType().equals("BOVPN")){
                    			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                    			continue;
                    		}
                    		
                    		// A BOVPN icon with no pairs takes every pair of the bovpn-tunnel it
                    		// names, in the tunnel's order.
                    		if (0 == serviceIcons[i].getLocalRemotePairs().length) {
                    			serviceIcons[i].clearLocalRemotePairs();
                    			
                    			//specify to bovpn tunnel object
                        		String from = serviceIcons[i].getBovpnTunnelName();
                        		BovpnTunnelObj bvpnTunObj = (BovpnTunnelObj)propMgr.getProp("bovpn-tunnel", from);
                        		// When the named tunnel is not found, the icon is added with an
                        		// empty pair list.
                        		if (null == bvpnTunObj) {
                        			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                        			continue;
                        		}
                        			
                    			if (!modifiedBvpns.contains(bvpnTunObj))
                    				modifiedBvpns.add(bvpnTunObj);
                    			
                    			//get the old local remote pair arr of bvpn tunnel 
                    			LocalRemotePairObj[] bvpnOldPairs = bvpnTunObj.getLocalRemotePairs();
                    			
                    			for (int j=0; j< bvpnOldPairs.length; j++) 
                    				serviceIcons[i].addLocalRemotePair(bvpnOldPairs[j]);
                    			
                    		} 
                			configDB.getServiceIconDB().addEntry(serviceIcons[i]);
                    	}
                    }

                    // The service icons above read these tunnels' pairs before the rewrite below.
                    // Moving this block earlier would change which pairs those icons receive.
                    propMgr.notifyUIEvent(this, "file.open.progress", null);

                    for (int i = 0; i < anyExBovpns.size(); i++)
                    {   //transfer all the tunnels from List
                        ArrayList<LocalRemotePairObj> anyExfound = new ArrayList<LocalRemotePairObj>();
                        ArrayList<LocalRemotePairObj> anyfound = new ArrayList<LocalRemotePairObj>();
                        
                        // The pairs are read before the tunnel's list is cleared; this array is
                        // the only source used to rebuild it.
                        LocalRemotePairObj[] localRemotePairs = anyExBovpns.get(i).getLocalRemotePairs();
                        anyExBovpns.get(i).clearLocalRemotePairs();
                        for (int j = 0; j < localRemotePairs.length; j++) {
                            String localAddr = localRemotePairs[j].getLocalAddr().toString();
                            if (localAddr.equals("Any-External"))
                                anyExfound.add(localRemotePairs[j]);
                            else {
                                anyExBovpns.get(i).addLocalRemotePair(localRemotePairs[j]);
                                if (localAddr.equals("Any"))
                                    anyfound.add(localRemotePairs[j]);
                            }
                        }

                            for (int j = 0; j < anyExfound.size(); j++) {
                                // The local address is changed on the clone, not on the pair read
                                // from the tunnel.
                                LocalRemotePairObj pair = (LocalRemotePairObj)anyExfound.get(j).clone();
                                pair.setLocalAddr("Any");
                                
                                // A converted pair is dropped when it equals a pair that was
                                // already Any in the original list. It is not compared with other
                                // converted pairs, so two equal Any-External pairs both end up as
                                // Any.
                                boolean shouldAdd = true;
                                for (int k = 0; k < anyfound.size(); k++) {
                                    if (pair.equals(anyfound.get(k))) {
                                        shouldAdd = false;
                                        break;
                                    }
                                }
                                
                                if (shouldAdd == true)
                                    anyExBovpns.get(i).addLocalRemotePair(pair);
                            }
                            
                            //resave this to config db
                            propMgr.putProp(anyExBovpns.get(i));
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyTagsMsg);
                    PolicyTagObj[] policyTags = PolicyTag.parsePolicyTags(doc.getRootElement());
                    if (policyTags != null) {
                    	for (int i = 0; i < policyTags.length; i++) {
                    		configDB.getPolicyTagDB().addEntry(policyTags[i]);
                    	}
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingPolicyFiltersMsg);
                    PolicyFilterObj[] policyFilters = PolicyFilter.parsePolicyFilters(doc.getRootElement());
                    if (policyFilters != null) {
                            for (int i = 0; i < policyFilters.length; i++) {
                                    configDB.getPolicyFilterDB().addEntry(policyFilters[i]);
                            }
                    }
                    // These setters are static, so the last firewall and MUVPN filter names read
                    // apply to every PolicyFilterObj user, not just this configDB.
                    PolicyFilterObj.setCurrFwFilterName(PolicyFilter.parseLastFwFilter(doc.getRootElement()));
                    PolicyFilterObj.setCurrMuvpnFilterName(PolicyFilter.parseLastMuvpnFilter(doc.getRootElement()));
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingGatewayWirelessControllerMsg);
                    GatewayWirelessControllerObj gwcObj = GatewayWirelessController.parseGatewayWirelessController(doc.getRootElement());
                    if (gwcObj != null)
                            configDB.setGwcObj(gwcObj);
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", loadingLogonBannerMsg);
                    LogonBannerObj logonBanner = LogonBanner.parseLogonBannerObj(doc.getRootElement());
                    configDB.setLogonBannerObj(logonBanner);
                    
            		propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingHotspotMsg);
                    // Hotspots from their own elements go into the same database as those taken
                    // from wireless interfaces above.
                    HotspotObj[] hotspots = Hotspot.parseHotspots(doc.getRootElement());
                    for (int i = 0; i < hotspots.length; i++) {
                        configDB.getHotspotDB().addEntry(hotspots[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaRulesMsg);
                    QuotaRuleObj[] qoutaRules = Quota.parseQuotaRules(doc.getRootElement());
                    for (int i = 0; i < qoutaRules.length; i++) {
                        configDB.getQuotaRulesDB().addEntry(qoutaRules[i]);
                    }

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingQuotaActionsMsg);
                    QuotaActionObj[] qoutaActions = Quota.parseQuotaActions(doc.getRootElement());
                    for (int i = 0; i < qoutaActions.length; i++) {
                        configDB.getQuotaActionsDB().addEntry(qoutaActions[i]);
                    }
                    
                    propMgr.notifyUIEvent(this, "file.open.progress", null);
                    propMgr.notifyUIEvent(this, "file.open.status", updatingManagedClientMsg);
                    // DXCP client details are parsed only when the system parameters have an
                    // enabled DXCP client, and they go into that existing object.
                    if (system_params != null && 
                        system_params.getDXCPclient() != null &&
                        system_params.getDXCPclient().getEnabled())
                        DxcpClient.parseDxcpClient(doc.getRootElement(), system_params.getDXCPclient());

                    propMgr.notifyUIEvent(this, "file.open.progress", null);                
                    propMgr.notifyUIEvent(this, "file.open.status", loadingRevisionHistoryMsg);
                    RevisionHistoryObj[] revHistories = RevisionHistory.parseRevisionHistories(doc.getRootElement());
                    if (revHistories != null) {
                        for (int i = 0; i < revHistories.length; i++) {
                            configDB.getRevisionHistoryDB().addEntry(revHistories[i]);
                        }
                    }
            		// remove template properties
            		ConfigUtils.removeTemplateProp(propMgr); 

            		propMgr.notifyUIEvent(this, "file.open.progress", null);
            		propMgr.notifyUIEvent(this, "file.open.status", finishingUpMsg);

                    // Joins the tags gathered during this load into one phrase. [A] gives "A
                    // tag.", [A, B] gives "A and B tags.", and [A, B, C] gives "A, B and C tags."
                    if (missingTags.size() > 0) {
                        String missingList = "";
                        for (int i = 0; i < missingTags.size(); i++) {
                            if (0 == i)
                                missingList = (String)missingTags.get(i);
                            else if ((i + 1) == missingTags.size())
                                missingList += " and " + (String)missingTags.get(i);
                            else
                                missingList += ", " + (String)missingTags.get(i);
                        }
                        
                        if (missingTags.size() > 1)
                            missingList += " tags.";
                        else
                            missingList += " tag.";
                        
                        // The warning comes only after every section has loaded; the load is not
                        // undone, and the new configDB stays in place.
                        UtilDialog.warn(null, MessageFormat.format(invalidConfigFileMsg, missingList), warnDialogTitle);
                    }
		}
                System.gc();
	}

}
