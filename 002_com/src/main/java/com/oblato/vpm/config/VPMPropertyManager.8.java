package com.oblato.vpm.config;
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
import com.oblato.vpm.data.DefaultProperty;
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
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SdWanActionObj;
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
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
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
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.TableLookupDB;
import com.oblato.vpm.util.TableLookupEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Routes each configuration object to its store in the ConfigDB and tells listeners whether an
 * entry was new or modified.
 */
public class VPMPropertyManager extends DefaultPropertyManager   implements UIEventListener{

	static Logger logger = Logger.getLogger(VPMPropertyManager.class);

	// addEntry() results: 0 = existing entry changed, 1 = new entry added
	public synchronized int putProp(Object prop)
	{
		// A null argument returns -1. Every other argument returns 0, even a type this method does
		// not support.
		if(prop==null) return -1;
		// The config is marked changed before dispatch, so a type that only ends up in the error
		// log still sets the flag. The flag is not set while change events are being ignored.
		if(!cfgMgr.getIgnoreConfigChangedEvent())
			cfgMgr.setConfigChanged(true,false);

		ConfigDB db = ((VPMConfigManager)cfgMgr).getConfigDB();
		boolean is_raw = false;
		// A RawProperty wrapper is never stored itself; only its inner object is. is_raw is kept
		// because the ServiceIconObj branch treats raw input differently.
		if(prop instanceof RawProperty) {
			is_raw = true;
			prop = ((RawProperty)prop).getProp();
		}
		// First match wins in this chain. A subclass must be tested before any class it extends,
		// or it will be filed under the parent's store and tag.
		if(prop instanceof ConfigHeaderObj) {
			db.setConfigHeader((ConfigHeaderObj)prop);
			fireModifiedPropertyEvent(ConfigHeaderObj.TAG,null);
		}
		else if(prop instanceof AccountObj) {
			AccountObj acc_obj = (AccountObj)prop;
			int rc = db.getAccountDB().addEntry(acc_obj);
			// Any addEntry result other than 0 or 1 fires no event. The same holds in every
			// addEntry branch below.
			if(rc == 0)
				fireModifiedPropertyEvent("account",acc_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("account",acc_obj.getName());
		}
		else if(prop instanceof SslClientObj) {
			SslClientObj c_obj = (SslClientObj)prop;
			int rc = db.getSslClientDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ssl-client",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ssl-client",c_obj.getName());
		}
		else if(prop instanceof SystemParamsObj) {
			// Single-instance settings are replaced whole. They are always reported as modified,
			// with a null name and never as new.
			db.setSystemParams((SystemParamsObj)prop);
			fireModifiedPropertyEvent("system-parameters",null);
		}
		else if(prop instanceof AddressGroupObj) {
			AddressGroupObj c_obj = (AddressGroupObj)prop;
			int rc = db.getAddressGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("address-group",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("address-group",c_obj.getName());
		}
		else if(prop instanceof ServiceObj) {
			ServiceObj c_obj = (ServiceObj)prop;
			int rc = db.getServiceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("service",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("service",c_obj.getName());
		}
		else if(prop instanceof QoSObj) {
			QoSObj c_obj = (QoSObj)prop;
			int rc = db.getQosDB().addEntry((QoSObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("qos", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("qos", c_obj.getName());
		}
		else if(prop instanceof TrafficMgmtObj) {
			TrafficMgmtObj c_obj = (TrafficMgmtObj)prop;
			int rc = db.getTrafficMgmtDB().addEntry((TrafficMgmtObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("traffic-mgmt", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("traffic-mgmt", c_obj.getName());
		}
		else if(prop instanceof NATLoadBalObj) {
			NATLoadBalObj c_obj = (NATLoadBalObj)prop;
			int rc = db.getNatLoadBalDB().addEntry((NATLoadBalObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("nat", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("nat", c_obj.getName());
		}
		else if(prop instanceof IPSecProposalObj) {
			IPSecProposalObj c_obj = (IPSecProposalObj)prop;
			int rc = db.getIPSecProposalDB().addEntry((IPSecProposalObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("ipsec-proposal", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ipsec-proposal", c_obj.getName());
		}
		else if(prop instanceof IPSecActionObj) {
			IPSecActionObj c_obj = (IPSecActionObj)prop;
			int rc = db.getIPSecActionDB().addEntry((IPSecActionObj)prop);
			if(rc == 0)
				fireModifiedPropertyEvent("ipsec-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ipsec-action", c_obj.getName());
		}
		else if(prop instanceof ScheduleObj) {
			ScheduleObj c_obj = (ScheduleObj)prop;
			int rc = db.getScheduleDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("schedule",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("schedule",c_obj.getName());
		}
		else if(prop instanceof AppActionObj) {
			AppActionObj c_obj = (AppActionObj)prop;
			int rc = db.getAppActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("app-action",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("app-action",c_obj.getName());
		}
		else if(prop instanceof DLPSensorObj) {
			DLPSensorObj c_obj = (DLPSensorObj)prop;
			int rc = db.getDLPSensorsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("dlp-sensor",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("dlp-sensor",c_obj.getName());
		}
		else if(prop instanceof DLPCustomRuleObj) {
			DLPCustomRuleObj c_obj = (DLPCustomRuleObj)prop;
			int rc = db.getDLPCustomRulesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("dlp-custom-rule",c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("dlp-custom-rule",c_obj.getName());
		}
		else if(prop instanceof ThreatCorrelationObj) {
			db.setThreatCorrelationObj((ThreatCorrelationObj)prop);
			fireModifiedPropertyEvent("threat-correlation",null);
		}
		else if(prop instanceof ConnectWiseObj) {
			db.setConnectWiseObj((ConnectWiseObj)prop);
			fireModifiedPropertyEvent("connectwise",null);
		}
		else if(prop instanceof AutotaskObj) {
			db.setAutotaskObj((AutotaskObj)prop);
			fireModifiedPropertyEvent("autotask",null);
		}
		else if(prop instanceof TigerpawObj) {
			db.setTigerpawObj((TigerpawObj)prop);
			fireModifiedPropertyEvent("tigerpaw",null);
		}
		else if(prop instanceof IKEActionObj) {
			IKEActionObj c_obj = (IKEActionObj)prop;
			int rc = db.getIKEActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ike-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-action", c_obj.getName());
		}
		else if(prop instanceof VpnRouteObj) {
			VpnRouteObj c_obj = (VpnRouteObj)prop;
			int rc = db.getVpnRouteDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("vpn-route-entry", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("vpn-route-entry", c_obj.getName());
		}
		else if(prop instanceof IKEPolicyObj) {
			IKEPolicyObj c_obj = (IKEPolicyObj)prop;
			int rc = db.getIKEPolicyDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ike-policy", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-policy", c_obj.getName());
		}
		else if(prop instanceof IKEPolicyGroup) {
			IKEPolicyGroup c_obj = (IKEPolicyGroup)prop;
			int rc = db.getIKEPolicyGroupDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("ike-policy-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ike-policy-group", c_obj.getName());
			
			// Each non-null member is also stored in the IKE policy DB on its own; null slots are
			// skipped. The events fired for members carry the group's name, not the member's.
			IKEPolicyObj groupMembers[] = ((IKEPolicyGroup)prop).getMembers();
			for(int i=0; i < groupMembers.length;i++){
				if(groupMembers[i] != null)	{
					rc = db.getIKEPolicyDB().addEntry(groupMembers[i]);

					if(rc == 0)
						fireModifiedPropertyEvent("ike-policy",  c_obj.getName());
					else if(rc == 1)		
						fireNewPropertyEvent("ike-policy",  c_obj.getName());
				}
			}

		}
		else if(prop instanceof PolicyObj) {
			String p_name = ((PolicyObj)prop).getName();

			PolicyObj c_obj = (PolicyObj)prop;
			ArrayList modifiedPolicies = new ArrayList();

			//a negative order means none was given, so just append
			if(c_obj.getOrder() < 0)
				c_obj.setOrder(db.getPolicyDB().size());

			//only compute policy order if there is an actual change
			if(c_obj.getOrder()!=db.getPolicyDB().size()){
				// Example: policies A(0), B(1), C(2) and a new D with order 1. The list A,B,C
				// becomes A,D,B,C. B is renumbered to 2 and C to 3, and both are collected. D
				// already holds 1, so it is not collected.
				PolicyObj[] policies = (PolicyObj[])getPropList("policy");
				Arrays.sort(policies);
			
				ArrayList plist = new ArrayList(Arrays.asList(policies));
			
				// Taking c_obj out first (by equals) stops a policy that is being moved from
				// appearing twice after the insert.
				plist.remove(c_obj);
				int pos = c_obj.getOrder();

				// An order past the end is clamped. Example: order 7 with 3 other policies inserts
				// at 3, and the loop below rewrites its order to 3.
				if(pos > plist.size())
					pos = plist.size();

				plist.add(pos,c_obj);

				// Orders are rewritten as 0..n-1 with no gaps. Only policies whose number actually
				// changed are collected.
				for(int i=0; i<plist.size();i++){
					if(((PolicyObj)plist.get(i)).getOrder() != i){
						((PolicyObj)plist.get(i)).setOrder(i);
						modifiedPolicies.add(plist.get(i));
					}
				}
			}
			
			// The previous value from put tells a new policy from a replaced one.
			if(db.getPolicyDB().put(p_name, prop)==null)
        		fireNewPropertyEvent("policy",((PolicyObj)prop).getName());
			else
        		fireModifiedPropertyEvent("policy",((PolicyObj)prop).getName());
			// Renumbered policies are stored again after c_obj. One modified event with a null
			// name covers all of them.
			if(!modifiedPolicies.isEmpty()){
				for(PolicyObj pol: (ArrayList<PolicyObj>)modifiedPolicies)
					db.getPolicyDB().put(pol.getName(),pol);
				
				fireModifiedPropertyEvent("policy",null);
			}


		}
		else if(prop instanceof RASUserGroupObj) {
			RASUserGroupObj c_obj = (RASUserGroupObj)prop;
			int rc = db.getRASUserGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("ras-user-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("ras-user-group", c_obj.getName());
		}
		else if(prop instanceof AlarmActionObj) {
			AlarmActionObj c_obj = (AlarmActionObj)prop;
			int rc = db.getAlarmActDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("alarm-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("alarm-action", c_obj.getName());
		}
		else if(prop instanceof AuthGroupObj) {
			AuthGroupObj c_obj = (AuthGroupObj)prop;
			int rc = db.getAuthGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-group", c_obj.getName());
		}
		else if(prop instanceof AuthDomainObj) {
			AuthDomainObj c_obj = (AuthDomainObj)prop;
			int rc = db.getAuthDomainDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-domain", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-domain", c_obj.getName());
		}
		else if(prop instanceof ProxyActionObj) {
			ProxyActionObj c_obj = (ProxyActionObj)prop;
			int rc = db.getProxyActionDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-action", c_obj.getName());
		}
		else if(prop instanceof InterfaceObj) {
			InterfaceObj c_obj = (InterfaceObj)prop;
			int rc = db.getInterfaceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("interface", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("interface", c_obj.getName());
		}
		else if(prop instanceof SecurityZoneObj) {
			SecurityZoneObj c_obj = (SecurityZoneObj)prop;
			int rc = db.getSecurityZoneDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("security-zone", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("security-zone", c_obj.getName());
		}
		else if(prop instanceof SignatureUpdateObj) {
			SignatureUpdateObj c_obj = (SignatureUpdateObj)prop;
			int rc = db.getSignatureUpdDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("signature-update", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("signature-update", c_obj.getName());
		}
		else if(prop instanceof GlobalLoadBalanceObj) {
			GlobalLoadBalanceObj c_obj = (GlobalLoadBalanceObj)prop;
			int rc = db.getLoadBalanceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("load-balance", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("load-balance", c_obj.getName());
		}
		else if(prop instanceof PolicyRoutingObj) {
			PolicyRoutingObj c_obj = (PolicyRoutingObj)prop;
			int rc = db.getPolicyRoutingDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-routing", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-routing", c_obj.getName());
		}
		else if(prop instanceof FireboxGroupObj) {
			FireboxGroupObj c_obj = (FireboxGroupObj)prop;
			int rc = db.getFbGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("user-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("user-group", c_obj.getName());
		}
		else if(prop instanceof SslVpnObj) {
			SslVpnObj c_obj = (SslVpnObj)prop;
			int rc = db.getSslVpnDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("sslvpn", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("sslvpn", c_obj.getName());
		}
		else if(prop instanceof BovpnTLSClientObj) {
			BovpnTLSClientObj c_obj = (BovpnTLSClientObj)prop;
			int rc = db.getBovpnTLSClientDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("bovpntls-client", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("bovpntls-client", c_obj.getName());
		}
		else if(prop instanceof L2TPObj) {
			L2TPObj c_obj = (L2TPObj)prop;
			int rc = db.getL2TPDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("l2tp", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("l2tp", c_obj.getName());
		}
		else if(prop instanceof ViewModeObj) {
			// The view mode is stored without firing any event.
			db.setViewMode((ViewModeObj)prop);
		}
		else if(prop instanceof GlobalSettingsObj) {
			db.setGlobalSettingsObj((GlobalSettingsObj)prop);
			// Unlike the other single-instance settings, this event carries a fixed name instead
			// of null.
			fireModifiedPropertyEvent("global-settings","GlobalSettingsObj");
		}
		else if(prop instanceof ServiceAdditionalInfoObj) {
			ServiceAdditionalInfoObj c_obj = (ServiceAdditionalInfoObj)prop;
			int rc = db.getServiceAdditionalInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("service-additional-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("service-additional-info", c_obj.getName());
		}
		else if(prop instanceof ServiceIconObj) {
			ServiceIconObj c_obj = (ServiceIconObj)prop;
			// The score is computed before storing, on both the raw and the non-raw path.
			c_obj.calculateScore(this);

			// Raw input goes straight into the icon DB. Other input goes through insert() instead.
			if (is_raw) {
				int rc = db.getServiceIconDB().addEntry(c_obj);
				if(rc == 0)
					fireModifiedPropertyEvent("service-icon", c_obj.getName());
				else if(rc == 1)		
					fireNewPropertyEvent("service-icon", c_obj.getName());
			} else 
				insert(c_obj);
		}
		else if(prop instanceof AliasTripletObj) {
			AliasTripletObj c_obj = (AliasTripletObj)prop;

			int rc = db.getAliasDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("alias", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("alias", c_obj.getName());
		}
		else if(prop instanceof AliasObj) {
			AliasObj c_obj = (AliasObj)prop;
			int rc = db.getWfsAliasesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("wfs-alias", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("wfs-alias", c_obj.getName());
		}
		else if(prop instanceof FeatureDetailsObj) {
			FeatureDetailsObj c_obj = (FeatureDetailsObj)prop;
			int rc = db.getFeatureDetailsDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("feature-details", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("feature-details", c_obj.getName());
		}
		else if(prop instanceof DnatRuleEntryObj){
			DnatRuleEntryObj dnat_obj = (DnatRuleEntryObj)prop;

	    	if(db.getDnatRulesDB().put(dnat_obj.getName(), prop)==null)
				fireNewPropertyEvent("dnat-rule",dnat_obj.getName());
			else
				fireModifiedPropertyEvent("dnat-rule",dnat_obj.getName());

		}
		else if(prop instanceof OneToOneRuleEntryObj){
			OneToOneRuleEntryObj one2_obj = (OneToOneRuleEntryObj)prop;

			if(db.getOneToOneNatRulesDB().put(one2_obj.getName(), prop)==null)
				fireNewPropertyEvent("one-to-one-nat-rule",one2_obj.getName());
			else
				fireModifiedPropertyEvent("one-to-one-nat-rule", one2_obj.getName());
		}
		else if(prop instanceof BlockedPortObj){
			BlockedPortObj wfx_obj = (BlockedPortObj)prop;

			// The test is the reverse of the branches above, but the meaning is the same: a
			// non-null previous value means modified.
			if(db.getBlockedPortsDB().put(wfx_obj.getName(), prop)!=null)
				fireModifiedPropertyEvent("blocked-port",wfx_obj.getName());
			else
				fireNewPropertyEvent("blocked-port", wfx_obj.getName());
		}
		else if(prop instanceof CertificateObj) {
			CertificateObj c_obj = (CertificateObj)prop;
			int rc = db.getCertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("cert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("cert", c_obj.getName());
		}
		else if(prop instanceof CACertificateObj) {
			CACertificateObj c_obj = (CACertificateObj)prop;
			int rc = db.getCACertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("cacert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("cacert", c_obj.getName());
		}
		else if(prop instanceof ProxyServerCertificateObj) {
			ProxyServerCertificateObj c_obj = (ProxyServerCertificateObj)prop;
			int rc = db.getProxyServerCertificateDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-server-cert", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-server-cert", c_obj.getName());
		}
		else if(prop instanceof GroupAuthFireboxInfoObj) {
			GroupAuthFireboxInfoObj c_obj = (GroupAuthFireboxInfoObj)prop;
			int rc = db.getGroupAuthFireboxInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("group-auth-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("group-auth-info", c_obj.getName());
		}
		else if(prop instanceof GroupMuvpnInfoObj) {
			GroupMuvpnInfoObj c_obj = (GroupMuvpnInfoObj)prop;
			int rc = db.getGroupMuvpnInfoDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("group-muvpn-info", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("group-muvpn-info", c_obj.getName());
		} else if(prop instanceof BovpnTunnelObj) {
			BovpnTunnelObj t_obj = (BovpnTunnelObj)prop;
			int rc = db.getBovpnTunnelDB().addEntry(t_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("bovpn-tunnel", t_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("bovpn-tunnel", t_obj.getName());
		} else if(prop instanceof ProxyHelperObj) {
			ProxyHelperObj c_obj = (ProxyHelperObj)prop;
			int rc = db.getProxyHelperDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("proxy-helper", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("proxy-helper", c_obj.getName());
		} else if(prop instanceof AppBlockerProfileObj) {
			AppBlockerProfileObj c_obj = (AppBlockerProfileObj)prop;
			int rc = db.getAppBlockerDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("apps-block-profile", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("apps-block-profile", c_obj.getName());
		} else if(prop instanceof PolicyTagObj) {
			PolicyTagObj c_obj = (PolicyTagObj)prop;
			int rc = db.getPolicyTagDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-tag", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-tag", c_obj.getName());
		} else if(prop instanceof PolicyFilterObj) {
			PolicyFilterObj c_obj = (PolicyFilterObj)prop;
			int rc = db.getPolicyFilterDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("policy-filter", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("policy-filter", c_obj.getName());
		} else if(prop instanceof GatewayWirelessControllerObj) {
			GatewayWirelessControllerObj c_obj = (GatewayWirelessControllerObj)prop;
			db.setGwcObj(c_obj);
			fireModifiedPropertyEvent("gateway-wireless-controller", null);
		} else if(prop instanceof HotspotObj) {
			HotspotObj c_obj = (HotspotObj)prop;
			int rc = db.getHotspotDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("hotspot", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("hotspot", c_obj.getName());
		} else if(prop instanceof QuotaRuleObj) {
			QuotaRuleObj c_obj = (QuotaRuleObj)prop;
			int rc = db.getQuotaRulesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("quota-rule", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("quota-rule", c_obj.getName());
		} else if(prop instanceof QuotaActionObj) {
			QuotaActionObj c_obj = (QuotaActionObj)prop;
			int rc = db.getQuotaActionsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("quota-action", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("quota-action", c_obj.getName());
		} else if(prop instanceof AuthPortalObj) {
			AuthPortalObj c_obj = (AuthPortalObj)prop;
			int rc = db.getAuthPortalDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("auth-portal", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("auth-portal", c_obj.getName());
		} else if(prop instanceof LogonBannerObj) {
			LogonBannerObj c_obj = (LogonBannerObj)prop;
			db.setLogonBannerObj(c_obj);
			fireModifiedPropertyEvent("logon-banner", null);			
		} else if(prop instanceof EndPointSecurityObj) {
			EndPointSecurityObj c_obj = (EndPointSecurityObj)prop;
			db.setEndPointSecurityObj(c_obj);
			fireModifiedPropertyEvent("endpoint-security", null);			
		} else if(prop instanceof DeviceGroupObj) {
			DeviceGroupObj c_obj = (DeviceGroupObj)prop;
			int rc = db.getDeviceGroupDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("device-group", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("device-group", c_obj.getName());
		} else if(prop instanceof DeviceObj) {
			DeviceObj c_obj = (DeviceObj)prop;
			int rc = db.getDeviceDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("device", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("device", c_obj.getName());
		} else if(prop instanceof TLSProfileObj) {
			TLSProfileObj c_obj = (TLSProfileObj)prop;
			int rc = db.getTLSProfilesDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("tls-profile", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("tls-profile", c_obj.getName());
		} else if(prop instanceof GEOBlockingObj) {
			GEOBlockingObj c_obj = (GEOBlockingObj)prop;
			db.setGEOBlockingObj(c_obj);
			fireModifiedPropertyEvent("geolocation-blocking", null);
		}
		else if(prop instanceof HttpsExceptionOverrideObj) {
			HttpsExceptionOverrideObj c_obj = (HttpsExceptionOverrideObj)prop;
			int rc = db.getHTTPSExceptionOverrideDB().addEntry(c_obj);
			
			if(rc == 0)
				fireModifiedPropertyEvent("https-exception-override", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("https-exception-override", c_obj.getName());
		} else if(prop instanceof GlobalWBExceptionsObj) {
			GlobalWBExceptionsObj c_obj = (GlobalWBExceptionsObj)prop;
			int rc = db.getGlobalWBExceptionsDB().addEntry(c_obj);
			if(rc == 0)
				fireModifiedPropertyEvent("webblocker-global-exception", c_obj.getName());
			else if(rc == 1)		
				fireNewPropertyEvent("webblocker-global-exception", c_obj.getName());
		}
		else if( prop instanceof ClientlessVpnObj){
			ClientlessVpnObj c_obj = (ClientlessVpnObj)prop;
			db.setClientlessVpnObj(c_obj);
			fireModifiedPropertyEvent("clientless-vpn", null);			
		}			
		else if(prop instanceof SdWanActionObj) {
			SdWanActionObj action_obj = (SdWanActionObj)prop;
			// The addEntry result is ignored. A modified event with a null name fires whether the
			// action was new or replaced.
			db.getSdWanActionsDB().addEntry(action_obj);
			fireModifiedPropertyEvent("sdwan-action", null);
		}
		else if( prop instanceof VpnPortalObj){
			VpnPortalObj c_obj = (VpnPortalObj)prop;
			db.setVpnPortalObj(c_obj);
			fireModifiedPropertyEvent("vpn-portal", null);			
		}
		else if(prop instanceof DefaultProperty) {
			DefaultProperty aProp = (DefaultProperty)prop;
			// DB type: 1 = table lookup, 0 = single object, 2 = linked hash map, 3 = tree map
			if(aProp.getDBType()==1){
				// The store for each tag is created the first time that tag is seen.
				if(!db.tableDB().containsKey(aProp.getTag()))
					db.tableDB().put(aProp.getTag(), new TableLookupDB());

				// For DB type 1 the object must also be a TableLookupEntry, or this cast throws.
				int rc = ((TableLookupDB)db.tableDB().get(aProp.getTag())).addEntry((TableLookupEntry)prop);
				if(rc == 0)
					fireModifiedPropertyEvent(aProp.getTag(), aProp.getName());
				else if(rc == 1)		
					fireNewPropertyEvent(aProp.getTag(), aProp.getName());
			}
			else if(aProp.getDBType()==0){
				// DB type 0 holds one object per tag. A second put replaces it and is still
				// reported as modified.
				db.objectDB().put(aProp.getTag(), prop);
				fireModifiedPropertyEvent(aProp.getTag(),null);
			}
			else if(aProp.getDBType()==2){
				if(!db.linkedHashDB().containsKey(aProp.getTag()))
					db.linkedHashDB().put(aProp.getTag(), new LinkedHashMap());
				
				
				// Putting an existing name again replaces the value in place. The LinkedHashMap
				// keeps the first insertion position.
				if(((LinkedHashMap)db.linkedHashDB().get(aProp.getTag())).put(aProp.getName(),prop)==null)
	        		fireNewPropertyEvent(aProp.getTag(),aProp.getName());
				else
	        		fireModifiedPropertyEvent(aProp.getTag(),aProp.getName());
			}
			else if(aProp.getDBType()==3){
				if(!db.treeDB().containsKey(aProp.getTag()))
					db.treeDB().put(aProp.getTag(), new TreeMap());
				
				
				// A TreeMap keeps entries sorted by name. A null name makes put throw when the
				// keys use natural ordering.
				if(((TreeMap)db.treeDB().get(aProp.getTag())).put(aProp.getName(),prop)==null)
	        		fireNewPropertyEvent(aProp.getTag(),aProp.getName());
				else
	        		fireModifiedPropertyEvent(aProp.getTag(),aProp.getName());
			}

		}
		else 
			logger.error("putProp() has no support for: "+prop);
		// Supported and unsupported types alike return 0 here. The caller cannot tell them apart
		// by the return value.
		return 0;
	}

	public synchronized int putPropList(Object[] obj_list)
	{
		if(obj_list==null) return -1;
		int rc = 0;
		// eventRef counts nested batch calls. firePropertyEvents runs only once the outermost call
		// has finished its loop.
		eventRef++;
		for(int i=0; i<obj_list.length; i++) {
			// putProp returns 0 for every non-null element, so rc counts non-null entries.
			// Example: [a, null, b] gives 2.
			if(putProp(obj_list[i])>=0) rc++;
		}
		eventRef--;
		if(eventRef==0) firePropertyEvents();
		return rc;
	}

	public synchronized int delProp(Object prop)
	{
		return delProp(prop,false);
	}

}
