package com.oblato.vpm.config;
import com.oblato.util.ApplicationControl;
import com.oblato.util.ModelInfo;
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
import com.oblato.vpm.config.xml.metadata.DxcpClient;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.AuthPortalObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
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
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RevisionHistoryObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.SecurityZoneObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.VpnRouteObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.VpmProperties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 * Fills a JDOM document from a ConfigDB, one section per writer call. Feature flags on the
 * VPMPropertyManager decide which optional sections are written and which entries are filtered
 * out.
 */
public class VPMConfigManager extends com.oblato.vpm.config.DefaultConfigManager {

	static Logger logger = Logger.getLogger(VPMConfigManager.class);

	private static String savingFireboxUsersMsg;
	private static String savingSSLClientsMsg;
	private static String savingSystemParametersMsg;
	private static String savingAddressGroupsMsg;
	private static String savingServicesMsg;
	private static String savingTrafficManagementMsg;
	private static String savingNATMsg;
	private static String savingIPSecTunnelsMsg;
	private static String savingIPSecProposalMsg;
	private static String savingIKEGatewaysMsg;
	private static String savingIKEProposalMsg;
	private static String savingMultiWANIKEProposalMsg;
	private static String savingSchedulesMsg;
	private static String savingFirewallRulesMsg;
	private static String savingMobileVPNwithIPSecGroupsMsg;
	private static String savingProxiesMsg;
	private static String savingAuthenticationGroupsMsg;
	private static String savingAuthenticationServersMsg;
	private static String savingInterfacesMsg;
	private static String savingLoggingNotificationsMsg;
	private static String savingGlobalPolicySettingsMsg;
	private static String savingAppBlockersMsg;
	private static String savingAliasesMsg;
	private static String savingAppActionsMsg;
	private static String savingDLPSensorsMsg;
	private static String savingDLPCustomRulesMsg;
	private static String savingDNATrulesMsg;
	private static String savingFeatureDetailsMsg;
	private static String saving1to1NATrulesMsg;
	private static String savingBOVPNtunnelsMsg;
	private static String savingIPSecCertificatesMsg;
	private static String savingPolicyTagsMsg;
	private static String savingPolicyFiltersMsg;
	private static String savingGatewayWirelessControllerMsg;
	private static String savingHotspotMsg;
	private static String savingQuotaRulesMsg;
	private static String savingQuotaActionsMsg;
    private static String savingMobileVPNwithSSLMsg;
    private static String savingL2TPMsg;
    private static String savingVpnRouteMsg;
    private static String savingAuthPortalMsg;
    private static String savingLogonBannerMsg;
    private static String savingManagedClientMsg;
    private static String savingMobileSecurityMsg;
    private static String savingDeviceGroupMsg;
    private static String savingDeviceMsg;
    private static String savingGEOBlockingMsg;
    private static String savingThreatCorrelationMsg;
    private static String savingConnectWiseMsg;
    private static String savingAutotaskMsg;
    private static String savingTigerpawMsg;
    private static String savingBovpnTLSClientsMsg;
    private static String savingTLSProfileMsg;
    private static String savingHTTPSExceptionOverrideMsg;
    private static String savingAccessPortalMsg;
    private static String savingGlobalWBExceptionsMsg;
    private static String savingSdWanMsg;
	
	/**
	 * Writes the document in template form when the property manager is in
	 * template mode, otherwise writes the full document.
	 */
	void populateDocument(Document xmldoc, ConfigDB configDB, boolean isBuiltin, boolean forSave) {
		if ( propMgr.isTemplateMode() ) {
			populateDocumentTemplate( xmldoc, configDB, isBuiltin, forSave );
		} else {
			populateDocumentFull( xmldoc, configDB, isBuiltin, forSave );
		}
	}
	


	/**
	 * Store the Config objects in the document in xml order.
	 */
	void populateDocumentFull(Document xmldoc, ConfigDB configDB, boolean isBuiltin, boolean forSave) {

		logger.debug( "in populateDocument()" );

		// All writes happen while holding the root element's lock, so another thread that also
		// synchronizes on this root cannot interleave elements. Elements are appended in call
		// order, so moving a section changes where it appears in the output.
		synchronized(xmldoc.getRootElement()) {

			try {
				/**
				 * Write the config header.
				 */
				Header.xmlHeader(xmldoc.getRootElement(), configDB.getConfigHeader());

				/**
				 * Write the accounts; the admin and status accounts are left
				 * out when isBuiltin is set.
				 */

				AccountObj[] allAccounts = 
					(AccountObj[])configDB.getAccountDB().getAllEntries(new AccountObj[0]);

				ArrayList accountList = new ArrayList();	

				// Without isBuiltin every account is written. With it, accounts named "admin" or
				// "status" in any letter case are left out. An account whose name is null throws
				// here.
				if ( !isBuiltin ) {
					accountList = new ArrayList(Arrays.asList(allAccounts));
				} else {
					for ( int i=0; i<allAccounts.length; i++ ) {
						if ( allAccounts[i].getName().equalsIgnoreCase( "admin" ) 
								|| allAccounts[i].getName().equalsIgnoreCase( "status" ) ) {
							/**
							 *	Ignore admin and status accounts.
							 */
						} else {
							accountList.add( allAccounts[i] );
						}
					}
				}

				// Each section first posts its status message, then a progress event with a null
				// argument, so the UI can advance once per section.
				propMgr.notifyUIEvent(this, "file.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				Account.xmlAccounts(
					xmldoc.getRootElement(), (AccountObj[])accountList.toArray(new AccountObj[0]), forSave);

				propMgr.notifyUIEvent(this, "file.save.status", savingSSLClientsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// propMgr is cast to VPMPropertyManager throughout this method. A property manager
				// of any other type throws ClassCastException, which the outer catch swallows, so
				// nothing after the header and accounts is written.
				SslClient.xmlSslClients(xmldoc.getRootElement(), 
						(SslClientObj[])configDB.getSslClientDB().getAllEntries(
							new SslClientObj[0]), ((VPMPropertyManager)propMgr).getWriteBovpnTlsClientFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				SystemParam.xmlSystemParam(xmldoc.getRootElement(), 
										configDB.getSystemParams(), 
										(VPMPropertyManager) this.getPropertyManager(),
				        ((VPMPropertyManager)propMgr).getWriteAptCredentialFieldFlag(),
				        ((VPMPropertyManager)propMgr).getWritePptpFieldFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AddrGroup.xmlAddrGroups(xmldoc.getRootElement(), 
					(AddressGroupObj[])configDB.getAddressGroupDB().getAllEntries(
						new AddressGroupObj[0]), ((VPMPropertyManager)propMgr).getWritePptpFieldFlag(),
					(VPMPropertyManager) propMgr);

				// Build the value sets.
		        HashMap explicitProxyServiceNames = new HashMap();
		        HashMap imapProxyServiceNames = new HashMap();
				
				// The name sets are built from every service before any filtering, because the
				// service, policy and service icon filters below all look names up in them. Each
				// map is used as a set: key and value are the same name, and a null lookup means
				// the name is absent.
				ServiceObj[] services = (ServiceObj[])configDB.getServiceDB().getAllEntries(new ServiceObj[0]);
				for (ServiceObj service : services) {
				    // Explicit is tested before IMAP, so a service that passed both tests is
				    // recorded only as explicit.
				    if (ConfigUtils.isExplicitService(service)) {
				        explicitProxyServiceNames.put(service.getName(), service.getName() );
				    } else if (ConfigUtils.isImapProxyService(service)) {
				        imapProxyServiceNames.put(service.getName(), service.getName());
				    }
				}
				
				ArrayList<ServiceObj> serviceList = new ArrayList<ServiceObj>();
				for (ServiceObj service : services) {
                    // A service passes the first test when the explicit-proxy flag is set, or when
                    // its name is neither an explicit proxy service nor "WG-PAC-File-Download". It
                    // must then pass the IMAP test: the IMAP flag is set, or its name is not an
                    // IMAP proxy service. With both flags off, explicit proxy services, IMAP proxy
                    // services and "WG-PAC-File-Download" are all left out.
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(service.getName()) == null &&
                         !"WG-PAC-File-Download".equals(service.getName()))) {
                        if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                            imapProxyServiceNames.get(service.getName()) == null) {
                            serviceList.add(service);
                            services = serviceList.toArray(new ServiceObj[serviceList.size()]);
                        }
                    }
                }
				
                propMgr.notifyUIEvent(this, "file.save.status", savingServicesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				Service.xmlServices(
					xmldoc.getRootElement(), services, false, 
					(VPMPropertyManager) propMgr );

				propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				TrafficMgmt.xmlTrafficMgmts(xmldoc.getRootElement(), 
					(TrafficMgmtObj[])configDB.getTrafficMgmtDB().getAllEntries(
							new TrafficMgmtObj[0]), (VPMPropertyManager) this.getPropertyManager());

				propMgr.notifyUIEvent(this, "file.save.status", savingNATMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				NatLB.xmlNatLBs(xmldoc.getRootElement(), 
						(NATLoadBalObj[])configDB.getNatLoadBalDB().getAllEntries(
							new NATLoadBalObj[0]));

                propMgr.notifyUIEvent(this, "file.save.status", savingL2TPMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                L2TP.xmlL2TPs(xmldoc.getRootElement(), 
                        (L2TPObj[]) configDB.getL2TPDB().getAllEntries(
                        new L2TPObj[0]), ((VPMPropertyManager)propMgr).getWriteMuvpnDnsSettingsFlag());

                propMgr.notifyUIEvent(this, "file.save.status", savingVpnRouteMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                VpnRoute.xmlVpnRoutes((VPMPropertyManager) propMgr, xmldoc.getRootElement(), 
                        (VpnRouteObj[]) configDB.getVpnRouteDB().getAllEntries(
                                new VpnRouteObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				IPSecProposal.xmlIPSecProposals(
						xmldoc.getRootElement(), (IPSecProposalObj[])configDB.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]), 
				    ((VPMPropertyManager)propMgr).getWriteSkipIpsecProposalList(),
				    ((VPMPropertyManager)propMgr).getWriteGCMFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecTunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Order the IPSec actions.
				ArrayList orderedRange = new ArrayList(
						Arrays.asList(
								(IPSecActionObj[])configDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0])));
				IPSecActionObj.order(orderedRange);
	
				IPSecAction.xmlIPSecActions(
						xmldoc.getRootElement(), (IPSecActionObj[])configDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]), propMgr);
	
				propMgr.notifyUIEvent(this, "file.save.status", savingIKEGatewaysMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				IkeAction.xmlIKEActions(
						xmldoc.getRootElement(), (IKEActionObj[])configDB.getIKEActionDB().getAllEntries(new IKEActionObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				/** Get all IKE policies and sort them. */
				IKEPolicyObj[] open = (IKEPolicyObj[])
						configDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
				// The array passed to the sorter is the one handed to the writer, so any
				// reordering the sorter makes carries into the output.
				new PolicySorter((VPMPropertyManager) propMgr).sort( open );
				
				IkePolicy.xmlIKEPolicies(xmldoc.getRootElement(), open, (VPMPropertyManager) this.getPropertyManager());

				propMgr.notifyUIEvent(this, "file.save.status", savingMultiWANIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				IkePolicy.xmlIKEPolicyGroups(xmldoc.getRootElement(), 
						(IKEPolicyGroup[])configDB.getIKEPolicyGroupDB().getAllEntries(
								IKEPolicyGroup.EMPTY_OBJECT_LIST), (VPMPropertyManager) getPropertyManager() );

				propMgr.notifyUIEvent(this, "file.save.status", savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				Schedule.xmlSchedules(
					xmldoc.getRootElement(), 
					(ScheduleObj[])configDB.getScheduleDB().getAllEntries(
								new ScheduleObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyObj[] firewallPolicyArray =
						(PolicyObj[])configDB.getPolicyDB().values().toArray(new PolicyObj[0]);
				// Arrays.sort uses the natural ordering of PolicyObj, so policies are written in
				// that order rather than in map iteration order. Every element must be mutually
				// Comparable, or the sort throws ClassCastException.
				java.util.Arrays.sort(firewallPolicyArray);
				
				ArrayList firewallPolicyList = new ArrayList();
				
                // Policies go through the same explicit-proxy, "WG-PAC-File-Download" and IMAP
                // tests as services, keyed by the policy's service name. They also face an HTTP
                // content test: with that flag off, policies that Utils reports as HTTP content
                // action policies are left out.
                for (PolicyObj polObj : firewallPolicyArray) {
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(polObj.getService()) == null &&
                         !"WG-PAC-File-Download".equals(polObj.getService()))) {
                        if (((VPMPropertyManager)propMgr).getWriteHttpContentActFlag() ||
                            !com.oblato.vpm.ui.proxy.Utils.isHttpContentActionPolicy(propMgr,polObj)) {
                            if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                                imapProxyServiceNames.get(polObj.getService()) == null) {
                                firewallPolicyList.add(polObj);
                            }
                        }
                    }
				}
				
				PolicyObj filterArray[] = (PolicyObj[])(firewallPolicyList.toArray(new PolicyObj[firewallPolicyList.size()]));

				Policy.xmlPolicies(
					xmldoc.getRootElement(), 
					filterArray, false, (VPMPropertyManager)propMgr);		

				propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				RasUsrGrp.xmlRASUserGroups(xmldoc.getRootElement(), 
					(RASUserGroupObj[])configDB.getRASUserGroupDB().getAllEntries(
						new RASUserGroupObj[0]), ((VPMPropertyManager)propMgr).getWritePptpFieldFlag(),
					((VPMPropertyManager)propMgr).getWriteMuVpnIkev2Flag(),
					((VPMPropertyManager)propMgr).getWriteMuvpnDnsSettingsFlag());

				RadiusConf.xmlRadiusConfs(xmldoc.getRootElement(), configDB.getRadiusConfElm());

				RasUser.xmlRASUsers(xmldoc.getRootElement(), configDB.getRasUserElm());

				RasDomain.xmlRASDomains(xmldoc.getRootElement(), configDB.getRasDomainElm());

				RasServerGrp.xmlRasServerGrps(xmldoc.getRootElement(), configDB.getRasServerGroupElm());

				/**
				 *	Hash maps for explicit alarm actions/proxy actions.
				 */
				HashMap explicitProxyActions = new HashMap();
				HashMap explicitProxyAlarmActions = new HashMap();
		        HashMap httpContentAlarmActions = new HashMap();
		        HashMap imapProxyActions = new HashMap();
				HashMap imapProxyAlarmActions = new HashMap();
				
				ArrayList<ProxyActionObj> proxyActList = new ArrayList<ProxyActionObj>();
				
				ProxyActionObj[] proxyActions = (ProxyActionObj[])configDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
				
				// Each proxy action takes only the first matching branch: explicit proxy, then
				// HTTP content action, then IMAP. An action no branch claims is kept. A claimed
				// action is dropped and records three derived alarm action names, its name plus
				// "-av", "-is" and "-px"; an action named "X" yields "X-av", "X-is" and "X-px".
				// The alarm action passes further down remove alarm actions with those names.
				for (ProxyActionObj proxAct : proxyActions) {
				    if (!((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() &&
				        ConfigUtils.isExplicitProxyAcion(proxAct)) {
				        explicitProxyActions.put(proxAct.getName(), proxAct.getName());

	                    String avProxy = proxAct.getName() + "-av";
	                    explicitProxyAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        explicitProxyAlarmActions.put(isProxy, isProxy);
	                    
                        String pxProxy = proxAct.getName() + "-px";
                        explicitProxyAlarmActions.put(pxProxy, pxProxy);
	                } else if (!((VPMPropertyManager) propMgr)
                            .getWriteHttpContentActFlag() && ConfigUtils.isHttpContentAction(proxAct) ) {

                        String avProxy = proxAct.getName() + "-av";
                        httpContentAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        httpContentAlarmActions.put(isProxy, isProxy);

                        String pxProxy = proxAct.getName() + "-px";
                        httpContentAlarmActions.put(pxProxy, pxProxy);
                    } else if (!((VPMPropertyManager)propMgr).getWriteImapProxyFlag() && (proxAct instanceof ImapProxyActionObj)) {
                        imapProxyActions.put(proxAct.getName(), proxAct.getName());
                        
                        String avProxy = proxAct.getName() + "-av";
                        imapProxyAlarmActions.put(avProxy, avProxy);

                        String isProxy = proxAct.getName() + "-is";
                        imapProxyAlarmActions.put(isProxy, isProxy);

                        String pxProxy = proxAct.getName() + "-px";
                        imapProxyAlarmActions.put(pxProxy, pxProxy);
	                } else {
                        proxyActList.add(proxAct);
	                }
				}
				proxyActions = proxyActList.toArray(new ProxyActionObj[proxyActList.size()]);

				propMgr.notifyUIEvent(this, "file.save.status", savingProxiesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				Proxy.xmlProxies(
					xmldoc.getRootElement(), 
					proxyActions, (VPMPropertyManager) propMgr);
			
				ProxyHelper.xmlProxyHelpers(
					xmldoc.getRootElement(), 
					(ProxyHelperObj[])configDB.getProxyHelperDB().getAllEntries(
						new ProxyHelperObj[0]), false, (VPMPropertyManager) propMgr);

				propMgr.notifyUIEvent(this, "file.save.status", savingAppBlockersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AppBlockerProfile.xmlAppBlockerProfiles(
					xmldoc.getRootElement(), 
					(AppBlockerProfileObj[])configDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingAliasesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AliasTriplet.xmlAliases(
					xmldoc.getRootElement(), 
					(AliasTripletObj[])configDB.getAliasDB().getAllEntries(
						new AliasTripletObj[0]), (VPMPropertyManager) propMgr);

				propMgr.notifyUIEvent(this, "file.save.status", savingAppActionsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AppAction.xmlAppActions(
					xmldoc.getRootElement(), 
					(AppActionObj[])configDB.getAppActionDB().getAllEntries(
						new AppActionObj[0]));

				// DLP sensors and custom rules are written only with the DLP flag. The same flag,
				// when off, later strips DLP-type alarm actions.
				if ( ((VPMPropertyManager)propMgr).getWriteDlpFlag() ) {
					propMgr.notifyUIEvent(this, "file.save.status", savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
	
					DLPSensors.xmlWriteDLPSensors(
						xmldoc.getRootElement(), 
						(DLPSensorObj[])configDB.getDLPSensorsDB().getAllEntries(
							new DLPSensorObj[0]), (VPMPropertyManager) propMgr);
	
					propMgr.notifyUIEvent(this, "file.save.status", savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
	
					DLPCustomRules.xmlWriteDLPCustomRules(
						xmldoc.getRootElement(), 
						(DLPCustomRuleObj[])configDB.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]), 
						(VPMPropertyManager) propMgr);
				}

				if ( ((VPMPropertyManager)propMgr).getWriteAuthPortalFlag() ) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingAuthPortalMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
   
                    AuthPortal.xmlAuthPortals(
                            xmldoc.getRootElement(), 
                            (AuthPortalObj[])configDB.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]));
                }                
				
                // The logon banner status is posted even when the banner itself is not written.
                propMgr.notifyUIEvent(this, "file.save.status", savingLogonBannerMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                if (((VPMPropertyManager) propMgr).getWriteLogonBannerFlag()) {
                    LogonBanner.xmlLogonBanner(
                            xmldoc.getRootElement(), configDB.getLogonBannerObj());
                }
                
                // Mobile security needs both the flag and a model, taken from the system
                // parameters, that supports it. The status message is posted only when both hold.
                if (((VPMPropertyManager) propMgr).getWriteMobileSecurityFlag() &&
                        ModelInfo.supportsMS(
                                configDB.getSystemParams().getForModel())) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingMobileSecurityMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    EndPointSecurity.xmlEndPointSecurity(
                            xmldoc.getRootElement(), configDB.getEndPointSecurityObj());
                    
                }
                
                if (((VPMPropertyManager) propMgr).getWriteDeviceGroupFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingDeviceGroupMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    DeviceGroup.xmlDeviceGroups(xmldoc.getRootElement(),
                            (DeviceGroupObj[])configDB.getDeviceGroupDB().
                            getAllEntries(new DeviceGroupObj[0]));
                }

                if (((VPMPropertyManager) propMgr).getWriteDeviceFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingDeviceMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    Device.xmlDevice(xmldoc.getRootElement(),
                            (DeviceObj[])configDB.getDeviceDB().
                            getAllEntries(new DeviceObj[0]));
                }
				
                propMgr.notifyUIEvent(this, "file.save.status", savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AuthGroup.xmlAuthGroups(
					xmldoc.getRootElement(), 
					(AuthGroupObj[])configDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]),
				        ((VPMPropertyManager)propMgr).getWritePptpFieldFlag());

				propMgr.notifyUIEvent(this, "file.save.status", savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AuthDomain.xmlAuthDomains(
					xmldoc.getRootElement(), 
					(AuthDomainObj[])configDB.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]),
				        (VPMPropertyManager) propMgr );

				propMgr.notifyUIEvent(this, "file.save.status", savingInterfacesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

         	// With the hotspot list flag set, null goes to the interface writer and hotspots are
         	// written later as their own section. Otherwise the hotspots are passed in with the
         	// interfaces.
         	HotspotObj[] hotspotList = null;
                if(!((VPMPropertyManager)propMgr).getWriteHotspotListFlag())
                    hotspotList = (HotspotObj[])configDB.getHotspotDB().getAllEntries(new HotspotObj[0]);

				Interface.xmlInterfaces(
					xmldoc.getRootElement(), 
					(InterfaceObj[])configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
				hotspotList,
				(SslVpnObj[])configDB.getSslVpnDB().getAllEntries(new SslVpnObj[0]),
				(VPMPropertyManager) this.getPropertyManager());

				// Tunnels are checked against the interfaces for duplicates before being written
				// as interface entries.
				BovpnTunnelObj[] validTunnels = ConfigUtils.removeDupDvcpIpsecInf(
						(InterfaceObj[])configDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
						(BovpnTunnelObj[])configDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]) );

				// Tunnel entries come after the plain interfaces and before the group Mobile VPN
				// entries, each through its own overload of xmlInterfaces.
				Interface.xmlInterfaces(xmldoc.getRootElement(), validTunnels, (VPMPropertyManager)this.getPropertyManager());

				Interface.xmlInterfaces(xmldoc.getRootElement(), 
					(GroupMuvpnInfoObj[])configDB.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]),
					(VPMPropertyManager) this.getPropertyManager());

				SecurityZone.xmlSecurityZones(xmldoc.getRootElement(), 
						(SecurityZoneObj[])configDB.getSecurityZoneDB().getAllEntries(
								new SecurityZoneObj[0])
				);

				propMgr.notifyUIEvent(this, "file.save.status", savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				AlarmActionObj[] alarmActions = (AlarmActionObj[])configDB.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
				
				// Alarm actions are narrowed in up to four passes, each rebuilding the array from
				// the previous result. DLP-type actions go when DLP is not written. Then, for each
				// of the explicit proxy, HTTP content and IMAP flags that is off, the derived
				// names recorded for that kind go. These passes must stay after the proxy action
				// loop, which fills the name maps they read.
				if (!((VPMPropertyManager)propMgr).getWriteDlpFlag()) {
					ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
					for ( AlarmActionObj act : alarmActions) {
						if ( ! act.getType().equals("DLP") ) {
							actList.add(act);
						}
					}

					alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
				}
      
				if (!((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag()) {
					ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
						for ( AlarmActionObj act : alarmActions) {
							if ( explicitProxyAlarmActions.get( act.getName() ) == null ) {
								actList.add(act);
							}
						}
						alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
				}
				if (!((VPMPropertyManager)propMgr).getWriteHttpContentActFlag()) {
                    ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
                    for (AlarmActionObj act : alarmActions) {
                        if (httpContentAlarmActions.get(act.getName()) == null) {
                            actList.add(act);
                        }
                    }
                    alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
                }
                if (!((VPMPropertyManager)propMgr).getWriteImapProxyFlag()) {
                    ArrayList<AlarmActionObj> actList = new ArrayList<AlarmActionObj>();
                    for (AlarmActionObj act : alarmActions) {
                        if (imapProxyAlarmActions.get(act.getName()) == null) {
                            actList.add(act);
                        }
                    }
                    alarmActions = actList.toArray(new AlarmActionObj[actList.size()]);
                }

				AlarmAction.xmlAlarmActions(
					xmldoc.getRootElement(), alarmActions);

				SignatureUpdate.xmlSignatureUpdates(
					xmldoc.getRootElement(), 
					(SignatureUpdateObj[])configDB.getSignatureUpdDB().
						getAllEntries(new SignatureUpdateObj[0]), 
						(VPMPropertyManager) propMgr );

				Probe.xmlProbes(xmldoc.getRootElement(), configDB.getProbeElm());

				GlobalLoadBalance.xmlGlobalLoadBalanceObjs(
					xmldoc.getRootElement(), 
					(GlobalLoadBalanceObj[])configDB.getLoadBalanceDB().getAllEntries(
						new GlobalLoadBalanceObj[0]));

				PolicyRouting.xmlPolicyRoutingObjs(
					xmldoc.getRootElement(), 
					(PolicyRoutingObj[])configDB.getPolicyRoutingDB().getAllEntries(
						new PolicyRoutingObj[0]));

				FireboxGroup.xmlFireboxGroups(
					xmldoc.getRootElement(), 
					(FireboxGroupObj[])configDB.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]),
					((VPMPropertyManager) propMgr).getWritePptpFieldFlag() );
            
		        propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithSSLMsg);
		        propMgr.notifyUIEvent(this, "file.save.progress", null);

		        SslVPN.xmlSslVPNs(xmldoc.getRootElement(), 
		                (SslVpnObj[]) configDB.getSslVpnDB().getAllEntries(
	                    new SslVpnObj[0]), ((VPMPropertyManager)propMgr).getWriteSslServerModeFlag(),
	                    ((VPMPropertyManager) propMgr).getWriteMuvpnDnsSettingsFlag());
		        
                // The SSL server mode flag is also passed to the SSL VPN writer above, and here it
                // gates the BOVPN TLS client section.
                if (((VPMPropertyManager)propMgr).getWriteSslServerModeFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingBovpnTLSClientsMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);

                    BovpnTLSClient.xmlBovpnTLSClients((VPMPropertyManager)propMgr, xmldoc.getRootElement(), 
                            (BovpnTLSClientObj[]) configDB.getBovpnTLSClientDB().getAllEntries(
                                    new BovpnTLSClientObj[0]));
                }                

				propMgr.notifyUIEvent(this, "file.save.status", saving1to1NATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlOneToOneNatRuleEntries(
					xmldoc.getRootElement(), 
					(OneToOneRuleEntryObj[])configDB.getOneToOneNatRulesDB().values().toArray(
						new OneToOneRuleEntryObj[0]));
				
				propMgr.notifyUIEvent(this, "file.save.status", savingDNATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlDnatRuleEntries(
					xmldoc.getRootElement(), 
					(DnatRuleEntryObj[])configDB.getDnatRulesDB().values().toArray(
						new DnatRuleEntryObj[0]));

				// Write out the service icons.
				ServiceIconObj[] serviceIconList =
						(ServiceIconObj[])configDB.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				// Icons are first sorted by the natural ordering of ServiceIconObj, so the
				// filtered list keeps that order.
				java.util.Arrays.sort( serviceIconList );

                ArrayList serviceIconArrayList = new ArrayList();

                // Service icons are filtered with the same tests as policies, keyed by the icon's
                // service name. The HTTP content test uses isHttpContentActionAbsPolicy on the
                // icon itself.
                for (ServiceIconObj servImgObj : serviceIconList) {
                    if (((VPMPropertyManager)propMgr).getWriteExplicitProxyFlag() ||
                        (explicitProxyServiceNames.get(servImgObj.getService()) == null &&
                         !"WG-PAC-File-Download".equals(servImgObj.getService()))) {
                        if (((VPMPropertyManager)propMgr).getWriteHttpContentActFlag() ||
                            !com.oblato.vpm.ui.proxy.Utils.
                            isHttpContentActionAbsPolicy(propMgr, servImgObj)) {
                            if (((VPMPropertyManager)propMgr).getWriteImapProxyFlag() ||
                                imapProxyServiceNames.get(servImgObj.getService()) == null) {
                                serviceIconArrayList.add(servImgObj);
                            }
                        }
                    }
                }
                serviceIconList = (ServiceIconObj[]) (serviceIconArrayList.toArray(
                    new ServiceIconObj[serviceIconArrayList.size()]));
                
                PolicyView.xmlServiceIcons( xmldoc.getRootElement(),serviceIconList,
                        false, (VPMPropertyManager) propMgr );

                // The IPSec groups status message is reused for the group Mobile VPN info section.
                propMgr.notifyUIEvent(this, "file.save.status", savingMobileVPNwithIPSecGroupsMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);

                PolicyView.xmlGroupMuvpnInfo(
                    xmldoc.getRootElement(), 
                    (GroupMuvpnInfoObj[])configDB.getGroupMuvpnInfoDB()
                        .getAllEntries(new GroupMuvpnInfoObj[0]));
                
				propMgr.notifyUIEvent(this, "file.save.status", savingBOVPNtunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// Order the BOVPN tunnels.
				ArrayList activeRange =
						new ArrayList(
								Arrays.asList(
										(BovpnTunnelObj[])configDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0])));
				// The ordered list is turned back into an array for the writer, so the order set
				// here is the order written.
				BovpnTunnelObj.order(activeRange);

				PolicyView.xmlBovpnTunnels(
					xmldoc.getRootElement(), 
					(BovpnTunnelObj[])activeRange.toArray(new BovpnTunnelObj[0]));

				PolicyView.xmlViewMode( xmldoc.getRootElement(), configDB.getViewMode() );

				PolicyView.xmlCompatVersion( xmldoc.getRootElement(), ((VPMPropertyManager)propMgr).getCompatVersion() );
				
        		// The FireboxV signature set type is written only for OS compatibility 12.6 or
        		// later and a model name starting with "FireboxV". The prefix test is
        		// case-sensitive.
        		if ( ConfigUtils.isOSCompat_12_6_plus(propMgr) && 
        		    configDB.getSystemParams().getForModel().startsWith("FireboxV") ) {
        		    
        		    PolicyView.xmlFireboxVSigType(xmldoc.getRootElement(), 
        		            ApplicationControl.instance().getFireboxVSigSetType() );
                }
        		
                // forSave is recorded in the document itself, as well as being passed to the
                // account writer.
                PolicyView.xmlSaveAsFileFlag(
                        xmldoc.getRootElement(), forSave );

                propMgr.notifyUIEvent(this, "file.save.status", savingGlobalPolicySettingsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlGlobalSettings( xmldoc.getRootElement(), 
						configDB.getGlobalSettingsObj() );

				propMgr.notifyUIEvent(this, "file.save.status", savingFeatureDetailsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlFeatureDetails(
					xmldoc.getRootElement(), 
					(FeatureDetailsObj[])configDB.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingIPSecCertificatesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyView.xmlCertificates(xmldoc.getRootElement(), 
					(CertificateObj[])configDB.getCertificateDB().getAllEntries(new CertificateObj[0]));

				PolicyView.xmlCACertificates(xmldoc.getRootElement(), 
					(CACertificateObj[])configDB.getCACertificateDB().getAllEntries(new CACertificateObj[0]));

				PolicyView.xmlProxyServerCertificates(xmldoc.getRootElement(), 
				        (ProxyServerCertificateObj[])configDB.getProxyServerCertificateDB().getAllEntries(new ProxyServerCertificateObj[0]));
						
				propMgr.notifyUIEvent(this, "file.save.status", savingPolicyTagsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyTag.xmlPolicyTags( xmldoc.getRootElement(), 
						(PolicyTagObj[])configDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]) );
				
				propMgr.notifyUIEvent(this, "file.save.status", savingPolicyFiltersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				PolicyFilter.xmlPolicyFilters( xmldoc.getRootElement(), 
						(PolicyFilterObj[])configDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]) );

				// The current firewall and Mobile VPN filter names come from static getters on
				// PolicyFilterObj, not from configDB.
				PolicyFilter.xmlCurrentFilters( xmldoc.getRootElement(), 
						PolicyFilterObj.getCurrFwFilterName(),
						PolicyFilterObj.getCurrMuvpnFilterName() );

				// The gateway wireless controller needs is114Mode to be true and a model that
				// supports it.
				if ( ((VPMPropertyManager) propMgr).is114Mode() ) {
					if (ModelInfo.supportsGWC(
							configDB.getSystemParams().getForModel())) {
						propMgr.notifyUIEvent(this, "file.save.status", savingGatewayWirelessControllerMsg);
						propMgr.notifyUIEvent(this, "file.save.progress", null);
						GatewayWirelessController.xmlGatewayWirelessController( xmldoc.getRootElement(), 
								configDB.getGwcObj(),
	    	    			(VPMPropertyManager) this.getPropertyManager() );
					}
				}

                
				// This is the other half of the hotspot choice made before the interfaces: the
				// section is written only when the interface writer received null.
				if( ((VPMPropertyManager) propMgr).getWriteHotspotListFlag() )
                {
                    propMgr.notifyUIEvent(this, "file.save.status", savingHotspotMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    Hotspot.xmlHotspots( xmldoc.getRootElement(), 
                            (HotspotObj[])configDB.getHotspotDB().getAllEntries(new HotspotObj[0]));
                    
                }
                
	    	    if ( ((VPMPropertyManager) propMgr).getWriteQuotasFlag() ) {
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
					Quota.xmlQuotaRules( xmldoc.getRootElement(), 
							(QuotaRuleObj[])configDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));
					
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
					Quota.xmlQuotaActions( xmldoc.getRootElement(), 
							(QuotaActionObj[])configDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));					
				}
	    	    
	    	    if (((VPMPropertyManager) propMgr).getWriteGEOBlockingFlag()) {
	    	        propMgr.notifyUIEvent(this, "file.save.status", savingGEOBlockingMsg);
	    	        propMgr.notifyUIEvent(this, "file.save.progress", null);
	    	        
	    	        GEOBlocking.xmlGEOBlocking(
	    	                xmldoc.getRootElement(), configDB.getGEOBlockingObj(), (VPMPropertyManager) propMgr);
	    	    }
	    	    
	    	    // The managed client section is written only when the system parameters and their
	    	    // DXCP client are both present.
	    	    if (configDB.getSystemParams() != null && configDB.getSystemParams().getDXCPclient() != null) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingManagedClientMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    DxcpClient.xmlDxcpClient(
                            xmldoc.getRootElement(), configDB.getSystemParams().getDXCPclient());
	    	    }
	    	    
	    	    if (((VPMPropertyManager) propMgr).getWriteTCFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingThreatCorrelationMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
	    	        ThreatCorrelation.xmlThreatCorrelation(xmldoc.getRootElement(), 
	    	                configDB.getThreatCorrelationObj(), (VPMPropertyManager) propMgr);
	    	    }
	    	    
	    	    if (((VPMPropertyManager) propMgr).getWriteConnectWiseFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingConnectWiseMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);	    	        
	    	        ConnectWise.xmlConnectWise(xmldoc.getRootElement(), configDB.getConnectWiseObj());
	    	    }
	    	    
                if (((VPMPropertyManager) propMgr).getWriteAutotaskFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingAutotaskMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);                         
                    Autotask.xmlAutotask(xmldoc.getRootElement(), configDB.getAutotaskObj());
                }
                
                // Tigerpaw is written with no flag check, unlike the integrations around it.
                propMgr.notifyUIEvent(this, "file.save.status", savingTigerpawMsg);
                propMgr.notifyUIEvent(this, "file.save.progress", null);                        
                Tigerpaw.xmlTigerpaw(xmldoc.getRootElement(), configDB.getTigerpawObj());
	    	    
                if (((VPMPropertyManager) propMgr).getWriteTLSProfilesFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingTLSProfileMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    TLSProfile.xmlTLSProfiles(xmldoc.getRootElement(),
                            (TLSProfileObj[])configDB.getTLSProfilesDB().getAllEntries(new TLSProfileObj[0]),
                            ((VPMPropertyManager) propMgr).getWriteCaIssuerFlag());
                }
                if (((VPMPropertyManager) propMgr).getWriteHTTPSExceptionListFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingHTTPSExceptionOverrideMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    Proxy.xmlHTTPSExceptionOverrides(xmldoc.getRootElement(),
                            (HttpsExceptionOverrideObj[])configDB.getHTTPSExceptionOverrideDB().getAllEntries(new HttpsExceptionOverrideObj[0]));
                }

                if (((VPMPropertyManager) propMgr).getWriteGlobalWBExceptionsFlag()) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingGlobalWBExceptionsMsg);
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    GlobalWBExceptions.xmlGlobalWBExceptions(xmldoc.getRootElement(),
                            (GlobalWBExceptionsObj[])configDB.getGlobalWBExceptionsDB().getAllEntries(new GlobalWBExceptionsObj[0]));
                }
                
                // The clientless VPN and the VPN portal are written together under one flag.
                if ( ((VPMPropertyManager)propMgr).getWriteClientlessVpnFlag()) {

                    propMgr.notifyUIEvent(this, "file.save.status", savingAccessPortalMsg );
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    ClientlessVpn.xmlClientlessVpn( xmldoc.getRootElement(), configDB.getClientlessVpnObj() );
                    VpnPortal.xmlVpnPortal(  xmldoc.getRootElement(), configDB.getVpnPortalObj() );
                    
                } 
	    	    
                if ( ((VPMPropertyManager)propMgr).getWriteSdWanActionsFlag() ) {
                    propMgr.notifyUIEvent(this, "file.save.status", savingSdWanMsg );
                    propMgr.notifyUIEvent(this, "file.save.progress", null);
                    
                    SdWanAction.xmlSdWanActions((VPMPropertyManager) propMgr, xmldoc.getRootElement(), 
                            (SdWanActionObj[]) configDB.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]) );
                    
                }
                
                // Add a policy manager entry to the revision histories.
                try {
	                // Time is stored in whole seconds, and integer division truncates, so 5,999 ms
	                // becomes 5.
	                RevisionHistoryObj obj = new RevisionHistoryObj("Policy Manager", (System.currentTimeMillis()/1000L), "Generated by Policy Manager");
	                // The new entry is added before pruning, so it counts toward the history limit
	                // and is written with the rest.
	                configDB.getRevisionHistoryDB().addEntry(obj);
	                
	                // Prune the history to the configured size, newest first.
	    			RevisionHistoryObj[] revisions = (RevisionHistoryObj[])configDB.getRevisionHistoryDB().
	    							getAllEntries(new RevisionHistoryObj[0]);
	    			
	    			// The natural Long comparison is negated so the newest time comes first; times
	    			// 30, 10 and 20 sort as 30, 20, 10. Pruning below relies on this order to keep
	    			// the newest entries.
	    			java.util.Arrays.sort(revisions, new Comparator<RevisionHistoryObj>() {			
	    				public int compare( RevisionHistoryObj r1, RevisionHistoryObj r2 ) {
	    					return -( new Long( r1.getTime() ).compareTo( new Long( r2.getTime() ) ) );
	    				}
	    			});
	    			
	    			int historySize = 10;
	    			try {
	    				// A missing property hands null to parseInt, which throws
	    				// NumberFormatException. That and any non-numeric value leave the default
	    				// of 10.
	    				historySize = Integer.parseInt( 
	    						VpmProperties.getInstance().getProperty( "revision.history.size" ) );							
	    			} catch ( Throwable thr ) {
	    				/** Use default if property missing. */
	    			}
	    			
	    			ArrayList list = new ArrayList( Arrays.asList( revisions ) );
	    			ArrayList delRevs = new ArrayList();
	    			try {
		    			// Repeatedly removing index historySize drops everything after the first
		    			// historySize entries, which are the oldest. With 12 revisions and a size
		    			// of 10, the two oldest move into delRevs. A size of 0 removes every
		    			// entry, including the one just added. A negative size makes remove throw
		    			// at once; the catch below swallows it and nothing is pruned.
		    			while( list.size() > historySize ) {				
		    				delRevs.add( list.remove( historySize ) );
		    			}
	    			} catch ( Throwable thr ) {
	    				thr.printStackTrace();
	                    logger.error( thr.getMessage(), thr );
	    			}
	    			
	    			if ( delRevs.size() > 0 ) {
	    				/** Remove the pruned entries from the database. */
	    				for( Iterator it = delRevs.iterator(); it.hasNext(); ) {
	    					// Pruned entries are removed from the database by name, so the
	    					// database and the written list hold the same revisions afterwards.
	    					configDB.getRevisionHistoryDB().removeEntry( ((RevisionHistoryObj)it.next()).getName() );
	    				}
	    			}
	    			
	                RevisionHistory.xmlRevisionHistories(
	    					xmldoc.getRootElement(), (RevisionHistoryObj[])list.toArray(new RevisionHistoryObj[0]));
	    			
                } catch ( Throwable thr ) {
                	thr.printStackTrace();
                    logger.error( thr.getMessage(), thr );	    				                	
                }

			} catch ( Throwable thr ) {
				thr.printStackTrace();
                logger.error( thr.getMessage(), thr );
			}
			
		}
	}

}
