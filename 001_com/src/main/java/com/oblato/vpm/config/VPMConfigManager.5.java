package com.oblato.vpm.config;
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
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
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
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.util.VpmProperties;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Document;

/**
 * Config manager that writes the in-memory policy configuration into a JDOM document, one XML
 * section at a time, in a fixed order.
 */
public class VPMConfigManager extends DefaultConfigManager {
	static Logger logger = Logger.getLogger(VPMConfigManager.class);
	
	/**
	 * Status texts sent with "file.save.status" as each section starts.
	 */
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
	
	
	/**
	 *  Stores in-memory pm objects into <code>document</code> instance of JDOM Document.
	 *  MVC Model -> document(View) transformation is restricted by synchronization on 
	 *  root-element.
	 */
	void populateDocumentFull(
			Document document,
			ConfigDB conf,
			boolean forBackup,
			boolean superBackup) 
	{
		logger.debug("in populateDocument()");
		// The whole Model-to-document transformation holds the root element's monitor, so other
		// code that synchronizes on the same root element waits until every section below has been
		// written.
		synchronized(document.getRootElement()) {
			try  {
				// The header is the first element written under the root.
				Header.xmlHeader(document.getRootElement(),conf.getConfigHeader());
				
				AccountObj[] accountObjs = (AccountObj[]) conf.getAccountDB().getAllEntries(new AccountObj[0]);
				ArrayList accountList = new ArrayList();			
				// A backup leaves out the accounts named "admin" and "status", compared
				// case-insensitively. A normal save writes every account.
				if(!forBackup) {
					accountList = new ArrayList(Arrays.asList(accountObjs));
				}
				else {
					for(int i = 0; i < accountObjs.length; i++) {
						if(!accountObjs[i].getName().equalsIgnoreCase("admin") && !accountObjs[i].getName().equalsIgnoreCase("status")) {
							accountList.add(accountObjs[i]);
						}
					}
				}
				
				// Every section follows the same pattern: post its status text, then a progress
				// event with no value, then write its XML.
				propMgr.notifyUIEvent(this, "file.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// superBackup is passed through to the account writer unchanged.
				Account.xmlAccounts(document.getRootElement(),(AccountObj[]) accountList.toArray(new AccountObj[0]),superBackup);
	
				propMgr.notifyUIEvent(this,"file.save.status",savingSSLClientsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				SslClient.xmlSslClients(document.getRootElement(),
									    (SslClientObj[]) conf.getSslClientDB().getAllEntries(new SslClientObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				SystemParam.xmlSystemParam(document.getRootElement(),conf.getSystemParams(), (VPMPropertyManager)getPropertyManager());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AddrGroup.xmlAddrGroups(document.getRootElement(),(AddressGroupObj[]) conf.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingServicesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Service.xmlServices(document.getRootElement(),(ServiceObj[])conf.getServiceDB().getAllEntries(new ServiceObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingTrafficManagementMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				TrafficMgmt.xmlTrafficMgmts(document.getRootElement(),(TrafficMgmtObj[]) conf.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]), (VPMPropertyManager)getPropertyManager());
	
				propMgr.notifyUIEvent(this,"file.save.status",savingNATMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				NatLB.xmlNatLBs(document.getRootElement(),(NATLoadBalObj[])conf.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingL2TPMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				L2TP.xmlL2TPs(document.getRootElement(),(L2TPObj[]) conf.getL2TPDB().getAllEntries(new L2TPObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingVpnRouteMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				VpnRoute.xmlVpnRoutes(document.getRootElement(), (VpnRouteObj[]) conf.getVpnRouteDB().getAllEntries(new VpnRouteObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				IPSecProposal.xmlIPSecProposals(document.getRootElement(), (IPSecProposalObj[]) conf.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecTunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);				
				
				IPSecActionObj.order(new ArrayList(Arrays.asList((IPSecActionObj[]) conf.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]))));
				 
				IPSecAction.xmlIPSecActions(document.getRootElement(), (IPSecActionObj[]) conf.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]), propMgr);
				
				propMgr.notifyUIEvent(this,"file.save.status",savingIKEGatewaysMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				IkeAction.xmlIKEActions(document.getRootElement(),(IKEActionObj[]) conf.getIKEActionDB().getAllEntries(new IKEActionObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				
				IKEPolicyObj[] ikePolicyObjs = (IKEPolicyObj[]) conf.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
				// IKE policies are sorted in place before writing, so the file follows
				// PolicySorter's order rather than the DB order.
				PolicySorter ikePolicySorter = new PolicySorter((VPMPropertyManager) propMgr);
				ikePolicySorter.sort(ikePolicyObjs);
									
				IkePolicy.xmlIKEPolicies(document.getRootElement(), ikePolicyObjs, (VPMPropertyManager) getPropertyManager());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingMultiWANIKEProposalMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				IkePolicy.xmlIKEPolicyGroups(document.getRootElement(), (IKEPolicyGroup[]) conf.getIKEPolicyGroupDB().getAllEntries(IKEPolicyGroup.EMPTY_OBJECT_LIST), (VPMPropertyManager) getPropertyManager());
	
				propMgr.notifyUIEvent(this,"file.save.status",savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Schedule.xmlSchedules(document.getRootElement(),(ScheduleObj[]) conf.getScheduleDB().getAllEntries(new ScheduleObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);

				// The policy DB is read as map values, then sorted by PolicyObj's natural
				// ordering, so the written order does not depend on the map's iteration order.
				PolicyObj[] pols = (PolicyObj[])conf.getPolicyDB().values().toArray(new PolicyObj[0]);
				Arrays.sort(pols);
				Policy.xmlPolicies(document.getRootElement(),pols);

				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The RADIUS, RAS user, RAS domain and RAS server group elements come straight
				// from the config as stored elements, after the RAS user groups.
				RasUsrGrp.xmlRASUserGroups(document.getRootElement(),(RASUserGroupObj[]) conf.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]));
				
				RadiusConf.xmlRadiusConfs(document.getRootElement(), conf.getRadiusConfElm());
				RasUser.xmlRASUsers(document.getRootElement(), conf.getRasUserElm());
				RasDomain.xmlRASDomains(document.getRootElement(), conf.getRasDomainElm());
				RasServerGrp.xmlRasServerGrps(document.getRootElement(), conf.getRasServerGroupElm());
				

				propMgr.notifyUIEvent(this,"file.save.status",savingProxiesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				Proxy.xmlProxies(document.getRootElement(),(ProxyActionObj[]) conf.getProxyActionDB().getAllEntries(new ProxyActionObj[0]),(VPMPropertyManager) propMgr);
				ProxyHelper.xmlProxyHelpers(document.getRootElement(),(ProxyHelperObj[]) conf.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAppBlockersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AppBlockerProfile.xmlAppBlockerProfiles(document.getRootElement(),(AppBlockerProfileObj[]) conf.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAliasesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AliasTriplet.xmlAliases(document.getRootElement(),(AliasTripletObj[]) conf.getAliasDB().getAllEntries(new AliasTripletObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingAppActionsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AppAction.xmlAppActions(document.getRootElement(),(AppActionObj[]) conf.getAppActionDB().getAllEntries(new AppActionObj[0]));
	
				// DLP sensors and custom rules are written only when the property manager's DLP
				// flag is set.
				if (((VPMPropertyManager) propMgr).getWriteDlpFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DLPSensors.xmlWriteDLPSensors(document.getRootElement(), (DLPSensorObj[]) conf.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]),(VPMPropertyManager)propMgr);
	
					propMgr.notifyUIEvent(this,"file.save.status",savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DLPCustomRules.xmlWriteDLPCustomRules(document.getRootElement(), 
									                      (DLPCustomRuleObj[]) conf.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]),
									                      (VPMPropertyManager) propMgr);
				}
				
				// The authentication portal section is written only when its flag is set.
				if (((VPMPropertyManager) propMgr).getWriteAuthPortalFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingAuthPortalMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					AuthPortal.xmlAuthPortals(document.getRootElement(),(AuthPortalObj[]) conf.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]));						
				}
				
				propMgr.notifyUIEvent(this,"file.save.status",savingLogonBannerMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The logon banner status is posted even when the flag keeps the banner out of the
				// document.
				if (((VPMPropertyManager) propMgr).getWriteLogonBannerFlag()) {												
					LogonBanner.xmlLogonBanner(document.getRootElement(), conf.getLogonBannerObj());					
				}
				
				propMgr.notifyUIEvent(this,"file.save.status",savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AuthGroup.xmlAuthGroups(document.getRootElement(),(AuthGroupObj[]) conf.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AuthDomain.xmlAuthDomains(document.getRootElement(),(AuthDomainObj[]) conf.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]));
	
				propMgr.notifyUIEvent(this,"file.save.status",savingInterfacesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				
				// hotspots go to the interfaces only when the hotspot list is not written on its own
				HotspotObj[] hotspots = null;
				// The same flag is checked again before the standalone hotspot list near the end.
				// Together they write the hotspots in exactly one place per save, provided the
				// flag does not change in between.
				if(!((VPMPropertyManager) propMgr).getWriteHotspotListFlag()) {
					hotspots = (HotspotObj[]) conf.getHotspotDB().getAllEntries(new HotspotObj[0]);
				}
				
				// The same SSL VPN entries passed here are written on their own later by
				// SslVPN.xmlSslVPNs.
				Interface.xmlInterfaces(document.getRootElement(),(InterfaceObj[])conf.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
											hotspots,(SslVpnObj[]) conf.getSslVpnDB().getAllEntries(new SslVpnObj[0]), (VPMPropertyManager)getPropertyManager());
				// Remove duplicate dynamic IPsec tunnel entries against the interfaces
				BovpnTunnelObj[] bovpns = ConfigUtils.removeDupDvcpIpsecInf(
					(InterfaceObj[])conf.getInterfaceDB().getAllEntries(new InterfaceObj[0]),
					(BovpnTunnelObj[]) conf.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]));
				// This writes the tunnel list with the dynamic IPsec duplicates removed. The full,
				// unreduced tunnel list is written again further down by
				// PolicyView.xmlBovpnTunnels.
				Interface.xmlInterfaces(document.getRootElement(),bovpns, (VPMPropertyManager)getPropertyManager());
				// Group MUVPN info is written here through Interface and again below through
				// PolicyView.xmlGroupMuvpnInfo.
				Interface.xmlInterfaces(document.getRootElement(),(GroupMuvpnInfoObj[]) conf.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]), (VPMPropertyManager)getPropertyManager());
				SecurityZone.xmlSecurityZones(document.getRootElement(),(SecurityZoneObj[]) conf.getSecurityZoneDB().getAllEntries(new SecurityZoneObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				AlarmActionObj[] objs = (AlarmActionObj[]) conf.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
				// With DLP writing off, alarm actions of type "DLP" are dropped, so none is
				// written without the DLP sensor and custom rule sections above. A null type
				// throws and stops the save at this point.
				if (!((VPMPropertyManager) propMgr).getWriteDlpFlag()) {
					ArrayList tmp = new ArrayList();
					for (AlarmActionObj obj : objs) {
						if (!obj.getType().equals("DLP")) {
							tmp.add(obj);
						}
					}
					objs = (AlarmActionObj[]) tmp.toArray(new AlarmActionObj[tmp.size()]);
				}
				AlarmAction.xmlAlarmActions(document.getRootElement(),objs);
	
				SignatureUpdate.xmlSignatureUpdates(document.getRootElement(),(SignatureUpdateObj[]) conf.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[0]),(VPMPropertyManager) propMgr);

				// Probes are written from a stored element rather than from a DB of objects.
				Probe.xmlProbes(document.getRootElement(), conf.getProbeElm());

				GlobalLoadBalance.xmlGlobalLoadBalanceObjs(document.getRootElement(),(GlobalLoadBalanceObj[]) conf.getLoadBalanceDB().getAllEntries(new GlobalLoadBalanceObj[0]));
				PolicyRouting.xmlPolicyRoutingObjs(document.getRootElement(),(PolicyRoutingObj[]) conf.getPolicyRoutingDB().getAllEntries(new PolicyRoutingObj[0]));
				FireboxGroup.xmlFireboxGroups(document.getRootElement(),(FireboxGroupObj[]) conf.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithSSLMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				SslVPN.xmlSslVPNs(document.getRootElement(), (SslVpnObj[]) conf.getSslVpnDB().getAllEntries(new SslVpnObj[0]));
				
				// Policy View API
				propMgr.notifyUIEvent(this,"file.save.status",saving1to1NATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlOneToOneNatRuleEntries(document.getRootElement(), (OneToOneRuleEntryObj[]) conf.getOneToOneNatRulesDB().values().toArray(new OneToOneRuleEntryObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingDNATrulesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlDnatRuleEntries(document.getRootElement(), (DnatRuleEntryObj[]) conf.getDnatRulesDB().values().toArray(new DnatRuleEntryObj[0]));

				// Service icons are written in their natural ordering.
				ServiceIconObj[] icons = (ServiceIconObj[])conf.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				Arrays.sort(icons);
				PolicyView.xmlServiceIcons(document.getRootElement(), icons);
				
				// This reuses the MUVPN group status text for the PolicyView copy of the group
				// info.
				propMgr.notifyUIEvent(this,"file.save.status",savingMobileVPNwithIPSecGroupsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlGroupMuvpnInfo(document.getRootElement(), (GroupMuvpnInfoObj[]) conf.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingBOVPNtunnelsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// The tunnels are copied into a modifiable list so BovpnTunnelObj.order can
				// reorder it before the array is written.
				ArrayList l = new ArrayList(Arrays.asList((BovpnTunnelObj[])conf.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0])));
				BovpnTunnelObj.order(l);
				PolicyView.xmlBovpnTunnels(document.getRootElement(), (BovpnTunnelObj[])l.toArray(new BovpnTunnelObj[0]));
				
				PolicyView.xmlViewMode(document.getRootElement(), conf.getViewMode());
				// The compat version comes from the property manager, not from conf.
				PolicyView.xmlCompatVersion(document.getRootElement(), ((VPMPropertyManager)propMgr).getCompatVersion());
				// End Policy View API
				
				propMgr.notifyUIEvent(this,"file.save.status",savingGlobalPolicySettingsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlGlobalSettings(document.getRootElement(), conf.getGlobalSettingsObj());
				
				propMgr.notifyUIEvent(this,"file.save.status",savingFeatureDetailsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlFeatureDetails(document.getRootElement(),(FeatureDetailsObj[]) conf.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingIPSecCertificatesMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyView.xmlCertificates(document.getRootElement(), (CertificateObj[]) conf.getCertificateDB().getAllEntries(new CertificateObj[0]));
				PolicyView.xmlCACertificates(document.getRootElement(), (CACertificateObj[]) conf.getCACertificateDB().getAllEntries(new CACertificateObj[0]));
				
				propMgr.notifyUIEvent(this,"file.save.status",savingPolicyTagsMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyTag.xmlPolicyTags(document.getRootElement(), (PolicyTagObj[])conf.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]));

				propMgr.notifyUIEvent(this,"file.save.status",savingPolicyFiltersMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				PolicyFilter.xmlPolicyFilters(document.getRootElement(), (PolicyFilterObj[])conf.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]));
				// The current firewall and MUVPN filter names come from static state on
				// PolicyFilterObj, not from conf.
				PolicyFilter.xmlCurrentFilters(document.getRootElement(), PolicyFilterObj.getCurrFwFilterName(), PolicyFilterObj.getCurrMuvpnFilterName());
				// The gateway wireless controller section needs both 11.4 mode and a model that
				// ModelInfo reports as supporting it.
				if (((VPMPropertyManager) propMgr).is114Mode() && ModelInfo.supportsGWC(conf.getSystemParams().getForModel())) {
					propMgr.notifyUIEvent(this,"file.save.status",savingGatewayWirelessControllerMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					GatewayWirelessController.xmlGatewayWirelessController(document.getRootElement(), conf.getGwcObj(),(VPMPropertyManager)getPropertyManager());
				}
				
				/*
				 * write the hotspot list on its own only when the flag asks for it
				 */
				if(((VPMPropertyManager) propMgr).getWriteHotspotListFlag()) {
					propMgr.notifyUIEvent(this,"file.save.status",savingHotspotMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					Hotspot.xmlHotspots(document.getRootElement(), (HotspotObj[])conf.getHotspotDB().getAllEntries(new HotspotObj[0]));
				}
				
				
				if(((VPMPropertyManager)propMgr).getWriteQuotasFlag()){
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
					Quota.xmlQuotaRules(document.getRootElement(),
										(QuotaRuleObj[])conf.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));
					
					propMgr.notifyUIEvent(this, "file.open.progress", null);
					propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
					Quota.xmlQuotaActions(document.getRootElement(),
										   (QuotaActionObj[])conf.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));
				}
				// The managed-client section is written only when both the system parameters and
				// their DXCP client are present.
				if (conf.getSystemParams() != null && conf.getSystemParams().getDXCPclient() != null) {
					
					propMgr.notifyUIEvent(this, "file.save.status", savingManagedClientMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					DxcpClient.xmlDxcpClient(document.getRootElement(),
										  conf.getSystemParams().getDXCPclient());
				}
				// The revision history has its own catch, so a failure here is logged here instead
				// of by the outer catch.
				try {
					// The time is stored in whole seconds, e.g. 12345678 ms becomes 12345 s.
					final RevisionHistoryObj last = new RevisionHistoryObj("Policy Manager", System.currentTimeMillis() / 1000, "Generated by Policy Manager");
					// A new entry is added on every call, backups included, before trimming. The
					// trim can therefore push out an older entry in its place.
					conf.getRevisionHistoryDB().addEntry(last);
					RevisionHistoryObj[] objects = (RevisionHistoryObj[])conf.getRevisionHistoryDB().getAllEntries(new RevisionHistoryObj[0]);
					// Newest first, so the trim below keeps the most recent entries. Arrays.sort
					// on objects is stable, so entries with equal times keep their relative order.
					Arrays.sort(objects, new Comparator<RevisionHistoryObj>() {
						public int compare(RevisionHistoryObj obj1, RevisionHistoryObj obj2) {
							return -new Long (obj1.getTime()).compareTo (new Long(obj2.getTime()));
						}
					});
					// Number of revision entries to keep. It stays 10 when the property is missing
					// or not a number, because the parse failure is swallowed.
					int size = 10;
					try {
						size = Integer.parseInt(VpmProperties.getInstance().getProperty ("revision.history.size"));
					} catch(Throwable t) {}
					ArrayList toKeep = new ArrayList(Arrays.asList(objects));
					ArrayList toRemove = new ArrayList();
					try {
						// Example: 13 entries and size 10 move indexes 10, 11 and 12 (the three
						// oldest) to toRemove and keep the 10 newest. With size 0 even the entry
						// added above is dropped. A negative size throws on the first remove, is
						// logged, and leaves every entry kept.
						while (toKeep.size() > size) {
							// Removing at index size shifts the tail down, so each pass takes the
							// next oldest entry.
							toRemove.add(toKeep.remove(size));
						}
					} catch(Throwable e) {
						e.printStackTrace();
						logger.error (e.getMessage(), e);
					}
					if (toRemove.size() > 0) {
						Iterator iter = toRemove.iterator();
						while (iter.hasNext()) {
							RevisionHistoryObj obj = (RevisionHistoryObj) iter.next();
							// Trimmed entries are deleted from the revision DB by name, so saving
							// also shrinks the in-memory history, not just the written list.
							conf.getRevisionHistoryDB().removeEntry(obj.getName());
						}
					}
					RevisionHistory.xmlRevisionHistories(document.getRootElement() , (RevisionHistoryObj[])toKeep.toArray(new RevisionHistoryObj[0]));
				} catch(Throwable e) {
					e.printStackTrace();
					logger.error (e.getMessage(), e);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				logger.error (t.getMessage(), t);
			}
		}
	}
}
