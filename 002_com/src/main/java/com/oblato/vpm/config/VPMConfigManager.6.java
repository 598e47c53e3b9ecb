package com.oblato.vpm.config;
import com.oblato.vpm.config.xml.Account;
import com.oblato.vpm.config.xml.AddrGroup;
import com.oblato.vpm.config.xml.AlarmAction;
import com.oblato.vpm.config.xml.AliasTriplet;
import com.oblato.vpm.config.xml.AppAction;
import com.oblato.vpm.config.xml.AppBlockerProfile;
import com.oblato.vpm.config.xml.AuthDomain;
import com.oblato.vpm.config.xml.AuthGroup;
import com.oblato.vpm.config.xml.Autotask;
import com.oblato.vpm.config.xml.ConnectWise;
import com.oblato.vpm.config.xml.DLPCustomRules;
import com.oblato.vpm.config.xml.DLPSensors;
import com.oblato.vpm.config.xml.Device;
import com.oblato.vpm.config.xml.DeviceGroup;
import com.oblato.vpm.config.xml.EndPointSecurity;
import com.oblato.vpm.config.xml.FireboxGroup;
import com.oblato.vpm.config.xml.GEOBlocking;
import com.oblato.vpm.config.xml.GlobalWBExceptions;
import com.oblato.vpm.config.xml.InheritanceSettings;
import com.oblato.vpm.config.xml.NatLB;
import com.oblato.vpm.config.xml.Policy;
import com.oblato.vpm.config.xml.PolicyFilter;
import com.oblato.vpm.config.xml.PolicyTag;
import com.oblato.vpm.config.xml.PolicyView;
import com.oblato.vpm.config.xml.Proxy;
import com.oblato.vpm.config.xml.ProxyHelper;
import com.oblato.vpm.config.xml.Quota;
import com.oblato.vpm.config.xml.Schedule;
import com.oblato.vpm.config.xml.SdWanAction;
import com.oblato.vpm.config.xml.Service;
import com.oblato.vpm.config.xml.SignatureUpdate;
import com.oblato.vpm.config.xml.SystemParam;
import com.oblato.vpm.config.xml.TLSProfile;
import com.oblato.vpm.config.xml.ThreatCorrelation;
import com.oblato.vpm.config.xml.Tigerpaw;
import com.oblato.vpm.config.xml.TrafficMgmt;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.AppBlockerProfileObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.NTPParamObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.SNMPParamObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SdWanActionObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SignatureUpdateObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.WebBlockerGlobalSettingsObj;
import com.oblato.vpm.data.WebBlockerProxyServerObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPGlobalObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaConfObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Builds the XML template document from the configuration database, filling in defaults for
 * inherited system settings before they are written.
 */
public class VPMConfigManager extends DefaultConfigManager {
	static Logger logger = Logger.getLogger(VPMConfigManager.class);
	
	private  static String savingFireboxUsersMsg;
	private  static String savingSystemParametersMsg;
	private  static String savingAddressGroupsMsg;
	private  static String savingServicesMsg;
	private  static String savingTrafficManagementMsg;
	private  static String savingNATMsg;
	private  static String savingSchedulesMsg;
	private  static String savingFirewallRulesMsg;
	private  static String savingProxiesMsg;
	private  static String savingAuthenticationGroupsMsg;
	private  static String savingAuthenticationServersMsg;
	private  static String savingLoggingNotificationsMsg;
	private  static String savingAppBlockersMsg;
	private  static String savingAliasesMsg;
	private  static String savingAppActionsMsg;
	private  static String savingDLPSensorsMsg;
	private  static String savingDLPCustomRulesMsg;
	
	private static String savingPolicyTagsMsg;
	private static String savingPolicyFiltersMsg;
	private static String savingQuotaRulesMsg;
	private static String savingQuotaActionsMsg;
	private static String savingInheritanceSettingsMsg;
	
	private static 	String savingMobileSecurityMsg;
	private static 	String savingDeviceGroupMsg;
	private static 	String savingDeviceMsg;
	
	private static 	String savingGEOBlockingMsg;
	private static 	String savingThreatCorrelationMsg;
	private static 	String savingConnectWiseMsg;
	private static 	String savingAutotaskMsg;
	private static 	String savingTigerpawMsg;

	private static 	String savingTLSProfileMsg;
	private static 	String savingHTTPSExceptionOverrideMsg;
	private static 	String savingGlobalWBExceptionsMsg;
	private static 	String savingSdWanMsg;

	/*
	 * Fills the template document with every kind of saved object,
	 * reporting progress to the UI along the way.
	 */
	void populateDocumentTemplate(Document doc, ConfigDB db, boolean includeUsers, boolean includeCertInfo){

		logger.debug("in populateDocumentTemplate()");
		// Every section below is added to this root, so locking it keeps any other code that
		// synchronizes on the same root from reading or changing it while the template is half
		// built.
		synchronized(doc.getRootElement()) {
			boolean is114;

			try {
				// This is read once and gates the app action, DLP and traffic management sections
				// below.
				is114 = ((VPMPropertyManager)this.propMgr).is114Mode();

				Element ver = new Element("version");
				ConfigHeaderObj header = (ConfigHeaderObj) propMgr.getProp(ConfigHeaderObj.TAG, ""/*key*/);
				if(header != null){
					ver.setText(header.getForVersion());
				}
				else{	//	default to the base version of the template mode
					// With no config header, the version falls back to the base version of the
					// current template mode.
					ver.setText(((VPMPropertyManager)this.propMgr).getTemplateMode().getBaseVersion());
				}

				//with current version
				doc.getRootElement().addContent(ver);

				AccountObj[] allAccounts = (AccountObj[]) db.getAccountDB().getAllEntries(new AccountObj[0]);
				ArrayList<AccountObj> accounts = new ArrayList<AccountObj>();
				if(includeUsers == false){
				    	accounts = new ArrayList<AccountObj>(Arrays.asList(allAccounts));
				}
				else{
					// Names are compared ignoring case, so "Admin" or "STATUS" are also left out.
					// A null name throws and ends the save in the catch below.
					for (int i = 0; i < allAccounts.length; i++) {
  					   //			Do not save 'admin' and 'status' accounts
  					   if(allAccounts[i].getName().equalsIgnoreCase("admin") ||
  							   allAccounts[i].getName().equalsIgnoreCase("status")) {
  						   continue;
  					   }
  					   accounts.add(allAccounts[i]); 
					}

				}

				// Each section sends a status message and then a progress tick with no payload,
				// before it writes its content.
				propMgr.notifyUIEvent(this, "template.save.status", savingFireboxUsersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// The certificate flag is passed through unchanged, and the account list is
				// written as built above.
				Account.xmlAccounts(doc.getRootElement(), (AccountObj[]) accounts.toArray(new AccountObj[]{}), includeCertInfo);


				propMgr.notifyUIEvent(this, "template.save.status", savingSystemParametersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Each value is cast to Integer and unboxed, so a key missing from this map gives
				// a NullPointerException that ends the whole save in the catch below. A nonzero
				// value is treated as inherited and triggers the defaulting steps that follow.
				HashMap inhSettings = db.getInheritanceSettings().getSettings(InheritanceSettingsObj.Type.OTHER);
				SystemParamsObj sysParams = db.getSystemParams();
				// Defaults are only created when the object is null, so an existing DLP
				// configuration is never replaced.
				if(((Integer) inhSettings.get("dlp")).intValue() != 0 && sysParams.getDlpObj() == null){
					//Need to add default DLP object to system params for inheritance record.
					sysParams.setDlpObj(new DLPGlobalObj());
				}
				if(((Integer) inhSettings.get("apt")).intValue() != 0 && sysParams.getAptGlobalObj() == null){
				    //Need to add default APT object to system params for inheritance record.
				    sysParams.setAptGlobalObj(new APTGlobalObj());
				}
				if(((Integer) inhSettings.get("Quotas settings")).intValue() != 0 && sysParams.getQuotaConf() == null){
				    //Need to add default quota conf object to system params for inheritance record.
				    sysParams.setQuotaConf(new QuotaConfObj());
				}
				if(((Integer) inhSettings.get("ntp")).intValue() != 0 && sysParams.getNTPParam() == null){
				    //Need to add default NTP to system params for inheritance record.
				    sysParams.setNTPParam(new NTPParamObj());
				}
				if(((Integer) inhSettings.get("snmp")).intValue() != 0 && sysParams.getSNMPParam() == null){
				    //Need to add default SNMP to system params for inheritance record.
				    sysParams.setSNMPParam(new SNMPParamObj());
				}
				// The two Web Blocker objects are checked separately, so only the missing one gets
				// a default.
				if(((Integer) inhSettings.get("webblocker settings")).intValue() != 0){
				    //Need to add default Web Blocker objects to system params for inheritance record.
				    if(sysParams.getWebBlockerProxyServerObj() == null){
				        sysParams.setWebBlockerProxyServerObj(new WebBlockerProxyServerObj());
				    }
				    if(sysParams.getWebBlockerGlobalSettingsObj() == null){
				        sysParams.setWebBlockerGlobalSettingsObj(new WebBlockerGlobalSettingsObj());
				    }
				}
				// The enforcement value is set only when the enabled flag was null. An existing
				// enforcement value is left alone whenever DNSWatch already has a flag.
				if(((Integer) inhSettings.get("DNSWatch")).intValue() != 0 && sysParams.getDNSWatchEnabled() == null){
				    //Need to add default DNSWatch to system params for inheritance record.
				    sysParams.setDNSWatchEnabled(false);
				    sysParams.setDNSWatchEnforcement(2);
				}
				// The default is false, so inheritance is recorded without turning the feature on.
				if(((Integer) inhSettings.get("HostOut")).intValue() != 0 && sysParams.getControlHostoutTraffic() == null){
				    //Need to add default Control Hostout to system params for inheritance record.
				    sysParams.setControlHostoutTraffic(false);
				}
				
				// This must stay after the defaulting steps above so that any default objects
				// placed on sysParams are already there when the system parameters are written.
				SystemParam.xmlSystemParamTemplate(doc.getRootElement(), db.getSystemParams(), (VPMPropertyManager) this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingAddressGroupsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Address groups and authentication groups take the same PPTP field flag from the
				// property manager, so both follow one setting.
				AddrGroup.xmlAddrGroups(doc.getRootElement(),
							(AddressGroupObj[]) db.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag(),
							(VPMPropertyManager)this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingServicesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				Service.xmlServices(doc.getRootElement(),
							(ServiceObj[]) db.getServiceDB().getAllEntries(new ServiceObj[0]),
							true, (VPMPropertyManager)this.propMgr);

				propMgr.notifyUIEvent(this, "template.save.status", savingNATMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				//Filter NAT Load balancing objects, only keeping those created by users
				NATLoadBalObj[] nats = (NATLoadBalObj[]) db.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]);
				// Only user-created NAT load balancing objects are kept. With none, an empty array
				// is written.
				ArrayList<NATLoadBalObj> userNats = new ArrayList<NATLoadBalObj>();
				for (int i = 0; i < nats.length; i++) {
					if(nats[i].isUserCreatedObj()){
						userNats.add(nats[i]);
					}
				}
				NatLB.xmlNatLBs(doc.getRootElement(), (NATLoadBalObj[]) userNats.toArray(new NATLoadBalObj[0]));

				propMgr.notifyUIEvent(this, "template.save.status", savingSchedulesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				Schedule.xmlSchedules(doc.getRootElement(),
							(ScheduleObj[]) db.getScheduleDB().getAllEntries(new ScheduleObj[0]));


				propMgr.notifyUIEvent(this, "template.save.status", savingFirewallRulesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				// Policies come from the map's values in no fixed order, and sorting gives a
				// stable output order. Arrays.sort needs PolicyObj to be Comparable, otherwise it
				// throws ClassCastException.
				PolicyObj[] policies = (PolicyObj[]) db.getPolicyDB().values().toArray(new PolicyObj[0]);
				Arrays.sort(policies);
				Policy.xmlPolicies(doc.getRootElement(), policies, true, (VPMPropertyManager)this.propMgr);


				propMgr.notifyUIEvent(this, "template.save.status", savingProxiesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);

				Proxy.xmlProxies(doc.getRootElement(), 
								(ProxyActionObj[]) db.getProxyActionDB().getAllEntries(new ProxyActionObj[0]), 
								true, (VPMPropertyManager)this.propMgr);
				ProxyHelper.xmlProxyHelpers(doc.getRootElement(), 
							(ProxyHelperObj[]) db.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]), 
							true, (VPMPropertyManager)this.propMgr); 

			    propMgr.notifyUIEvent(this, "template.save.status", savingAppBlockersMsg);
			    propMgr.notifyUIEvent(this, "template.save.progress", null);
			    AppBlockerProfile.xmlAppBlockerProfiles(doc.getRootElement(), 
			                (AppBlockerProfileObj[]) db.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]));
			    
				propMgr.notifyUIEvent(this, "template.save.status", savingAliasesMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AliasTriplet.xmlAliases(doc.getRootElement(), 
							(AliasTripletObj[]) db.getAliasDB().getAllEntries(new AliasTripletObj[0]),
							(VPMPropertyManager)this.propMgr);
				
				// App actions are written only in 114 mode.
				if (is114) {
				    propMgr.notifyUIEvent(this, "template.save.status", savingAppActionsMsg);
				    propMgr.notifyUIEvent(this, "template.save.progress", null);
				    AppAction.xmlAppActions(doc.getRootElement(), 
				            (AppActionObj[]) db.getAppActionDB().getAllEntries(new AppActionObj[0]));				
				   
				}
				
				// DLP sensors and custom rules are written only in 114 mode, with the sensors
				// written first.
				if (is114){
					propMgr.notifyUIEvent(this, "template.save.status", savingDLPSensorsMsg);
					propMgr.notifyUIEvent(this, "template.save.progress", null);															
					DLPSensors.xmlWriteDLPSensors(doc.getRootElement(), 
																(DLPSensorObj[]) db.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]),
																(VPMPropertyManager)this.propMgr, true);
					propMgr.notifyUIEvent(this, "template.save.status", savingDLPCustomRulesMsg);
					propMgr.notifyUIEvent(this, "template.save.progress", null);													
					DLPCustomRules.xmlWriteDLPCustomRules(doc.getRootElement(),
																(DLPCustomRuleObj[]) db.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]),
																(VPMPropertyManager)this.propMgr, true);
				}
				
				
		        // Traffic management is written only in 114 mode.
		        if(is114){
		        	propMgr.notifyUIEvent(this, "file.save.status", savingTrafficManagementMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
		            TrafficMgmt.xmlTrafficMgmts(doc.getRootElement(),
		                    (TrafficMgmtObj[]) db.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]),
		                    (VPMPropertyManager)this.getPropertyManager());
		        }

				propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationGroupsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AuthGroup.xmlAuthGroups(doc.getRootElement(), 
							(AuthGroupObj[]) db.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag());			

				propMgr.notifyUIEvent(this, "template.save.status", savingAuthenticationServersMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AuthDomain.xmlAuthDomains(doc.getRootElement(), 
							(AuthDomainObj[]) db.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]),
							(VPMPropertyManager)this.propMgr);		

				propMgr.notifyUIEvent(this, "template.save.status", savingLoggingNotificationsMsg);
				propMgr.notifyUIEvent(this, "template.save.progress", null);
				AlarmAction.xmlAlarmActions(doc.getRootElement(), 
							(AlarmActionObj[]) db.getAlarmActDB().getAllEntries(new AlarmActionObj[0]));	
				
				// Signature updates have no status message of their own and appear under the
				// logging notifications status.
				SignatureUpdate.xmlSignatureUpdates(doc.getRootElement(), 
										(SignatureUpdateObj[]) db.getSignatureUpdDB()
										.getAllEntries(new SignatureUpdateObj[0]),
										(VPMPropertyManager)this.propMgr);	
				
				// Firebox groups also use the PPTP field flag. They are written without a status
				// message of their own, under the logging notifications status.
				FireboxGroup.xmlFireboxGroups(doc.getRootElement(), 
							(FireboxGroupObj[]) db.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]),
							((VPMPropertyManager)this.propMgr).getWritePptpFieldFlag());					

		        //Export custom service icons
				ServiceIconObj [] serviceIcons = (ServiceIconObj[]) db.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
				// The sorted array is used twice, once for the icon export and again for sorting
				// the inheritance settings policies near the end. Keep the sort before both uses.
				Arrays.sort(serviceIcons);
		        PolicyView.xmlServiceIcons(doc.getRootElement(), serviceIcons,
		                true, (VPMPropertyManager)this.propMgr);		        
		        
		        propMgr.notifyUIEvent(this, "template.save.status", savingPolicyTagsMsg);
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        PolicyTag.xmlPolicyTags(doc.getRootElement(), 
		                (PolicyTagObj[]) db.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]));
		        
		        propMgr.notifyUIEvent(this, "template.save.status", savingPolicyFiltersMsg);
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        PolicyFilter.xmlPolicyFilters(doc.getRootElement(), 
		                (PolicyFilterObj[]) db.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]));
		        
		        // The current firewall and mobile VPN filter names come from static getters on
		        // PolicyFilterObj, not from the database.
		        PolicyFilter.xmlCurrentFilters(doc.getRootElement(), 
		                PolicyFilterObj.getCurrFwFilterName(), 
		                PolicyFilterObj.getCurrMuvpnFilterName());

				// Endpoint security is a single object, not an array of entries, and is passed as
				// returned by the database.
				propMgr.notifyUIEvent(this, "file.save.status", savingMobileSecurityMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        EndPointSecurity.xmlEndPointSecurity(doc.getRootElement(), db.getEndPointSecurityObj());				
				
				propMgr.notifyUIEvent(this, "file.save.status", savingDeviceGroupMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        // Devices are written after device groups, following the order shown in the UI
		        // status messages.
		        DeviceGroup.xmlDeviceGroups(doc.getRootElement(), (DeviceGroupObj[]) db.getDeviceGroupDB().getAllEntries(new DeviceGroupObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingDeviceMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        Device.xmlDevice(doc.getRootElement(), (DeviceObj[]) db.getDeviceDB().getAllEntries(new DeviceObj[0]));				

				propMgr.notifyUIEvent(this, "file.open.progress", null);
				propMgr.notifyUIEvent(this, "file.open.status", savingQuotaRulesMsg);
				// Quota rules are written before quota actions.
				Quota.xmlQuotaRules(doc.getRootElement(), (QuotaRuleObj[]) db.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]));

				propMgr.notifyUIEvent(this, "file.open.progress", null);
				propMgr.notifyUIEvent(this, "file.open.status", savingQuotaActionsMsg);
				Quota.xmlQuotaActions(doc.getRootElement(), (QuotaActionObj[]) db.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]));

				propMgr.notifyUIEvent(this, "file.save.status", savingGEOBlockingMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
		        // GEO blocking, ConnectWise, Autotask, Tigerpaw and threat correlation are each a
		        // single object from the database rather than a list.
		        GEOBlocking.xmlGEOBlocking(doc.getRootElement(), db.getGEOBlockingObj(), (VPMPropertyManager)this.propMgr);				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingConnectWiseMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        ConnectWise.xmlConnectWise(doc.getRootElement(), db.getConnectWiseObj());				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingAutotaskMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        Autotask.xmlAutotask(doc.getRootElement(), db.getAutotaskObj());				
		        
		        propMgr.notifyUIEvent(this, "file.save.status", savingTigerpawMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        Tigerpaw.xmlTigerpaw(doc.getRootElement(), db.getTigerpawObj());	

		        propMgr.notifyUIEvent(this, "file.save.status", savingThreatCorrelationMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);		        
		        ThreatCorrelation.xmlThreatCorrelation(doc.getRootElement(), db.getThreatCorrelationObj(), (VPMPropertyManager)this.propMgr);				

			    propMgr.notifyUIEvent(this, "file.save.status", savingTLSProfileMsg);
			    propMgr.notifyUIEvent(this, "file.save.progress", null);
			    // Whether the CA issuer is written is decided by a property manager flag, not by
			    // this method.
			    TLSProfile.xmlTLSProfiles(doc.getRootElement(),
										  (TLSProfileObj[]) db.getTLSProfilesDB().
										  getAllEntries(new TLSProfileObj[0]),
										  ((VPMPropertyManager)this.propMgr).getWriteCaIssuerFlag());

			    propMgr.notifyUIEvent(this, "file.save.status", savingHTTPSExceptionOverrideMsg);
				propMgr.notifyUIEvent(this, "file.save.progress", null);
				// HTTPS exception overrides are written through Proxy, separately from the proxy
				// actions written earlier.
				Proxy.xmlHTTPSExceptionOverrides(doc.getRootElement(), 
							(HttpsExceptionOverrideObj[]) db.getHTTPSExceptionOverrideDB().	
							getAllEntries(new HttpsExceptionOverrideObj[0]));		
				
			    // Global Web Blocker exceptions are written only when the property manager flag is
			    // set. Otherwise no section and no status message is sent.
			    if(((VPMPropertyManager)this.propMgr).getWriteGlobalWBExceptionsFlag()){
				    propMgr.notifyUIEvent(this, "file.save.status", savingGlobalWBExceptionsMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
		        	GlobalWBExceptions.xmlGlobalWBExceptions(doc.getRootElement(), 
					    	(GlobalWBExceptionsObj []) db.getGlobalWBExceptionsDB().
					    	getAllEntries(new GlobalWBExceptionsObj []{}));
			    }
			    // SD-WAN actions are likewise skipped entirely unless the property manager flag is
			    // set.
			    if(((VPMPropertyManager)this.propMgr).getWriteSdWanActionsFlag()){
				    propMgr.notifyUIEvent(this, "file.save.status", savingSdWanMsg);
					propMgr.notifyUIEvent(this, "file.save.progress", null);
					SdWanAction.xmlSdWanActions((VPMPropertyManager) this.propMgr, doc.getRootElement(), (SdWanActionObj[]) db.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]));
			    }
		        
		        //Sort the inheritance settings policies using the sorted service icons
		        ConfigUtils.sortInheritanceSettingsPolicies(db.getInheritanceSettings(), serviceIcons);
		        
		        // Save inheritance settings
		        propMgr.notifyUIEvent(this, "template.save.status", savingInheritanceSettingsMsg);
		        propMgr.notifyUIEvent(this, "template.save.progress", null);
		        // Inheritance settings are written last, after their policies have been sorted
		        // against the service icons. Moving this earlier would write them in unsorted
		        // order.
		        InheritanceSettings.xmlInheritanceSettings(doc.getRootElement(), db.getInheritanceSettings(), this.propMgr);
		        		        
			} catch (Throwable e) {
				// Any failure, including a missing inheritance key or a null account name, ends
				// the save here. The document keeps only the sections added before the failure,
				// and the method returns normally after logging.
				e.printStackTrace();
				logger.error (e.getMessage (), e);
			}
		}
	}
	

}
