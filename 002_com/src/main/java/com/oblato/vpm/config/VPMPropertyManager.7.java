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
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.GlobalWBExceptionsObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.NATLoadBalObj;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.PolicyRoutingObj;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.QoSObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.SdWanActionObj;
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
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;
import com.oblato.vpm.data.mobilesecurity.DeviceGroupObj;
import com.oblato.vpm.data.mobilesecurity.DeviceObj;
import com.oblato.vpm.data.proxy.HttpsExceptionOverrideObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.TLSProfileObj;
import com.oblato.vpm.data.quota.QuotaActionObj;
import com.oblato.vpm.data.quota.QuotaRuleObj;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.util.TableLookupDB;
import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Maps property names to arrays of configuration objects from the ConfigDB of its
 * VPMConfigManager, and hands names it does not recognise to sysMgr. getPropList holds this
 * instance's monitor for the whole lookup, so concurrent calls run one at a time. Code that
 * changes cfgDB without taking that monitor is not held off.
 */
public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener
{
    /**
     * Returns the configuration objects stored under the given property name,
     * falling back to the system manager when the name is not handled here.
     */
    @Override
    public synchronized Object[] getPropList(String name)
    {
        // A null or empty name returns null here and is never passed on to sysMgr.
        if (name == null || name.length() == 0)
            return null;

        // cfgMgr must be a VPMConfigManager. The cast runs before any name is tested, so any other
        // type throws ClassCastException for every non-empty name, including names sysMgr would
        // have handled.
        ConfigDB cfgDB = ((VPMConfigManager) cfgMgr).getConfigDB();
        // Names are matched exactly and case-sensitively, in the order written, and the first
        // match wins.
        if (name.equals("config-header"))
        {
            ConfigHeaderObj header = cfgDB.getConfigHeader();
            // If getConfigHeader returns null, the caller still gets a one-element array holding
            // null, not null and not an empty array. The same holds for system-parameters, view,
            // global-settings and inheritance-settings.
            ConfigHeaderObj[] res = new ConfigHeaderObj[1];
            res[0] = header;
            return res;
        }
        else if (name.equals("account"))
        {
            // The empty array passed to getAllEntries carries the element type. The cast to
            // AccountObj[] relies on the result having that runtime type, and each getAllEntries
            // branch below depends on the same.
            return (AccountObj[]) cfgDB.getAccountDB().getAllEntries(new AccountObj[0]);
        }
        else if (name.equals("ssl-client"))
        {
            return (SslClientObj[]) cfgDB.getSslClientDB().getAllEntries(new SslClientObj[0]);
        }
        else if (name.equals("system-parameters"))
        {
            SystemParamsObj params = cfgDB.getSystemParams();
            SystemParamsObj[] res = new SystemParamsObj[1];
            res[0] = params;
            return res;
        }
        else if (name.equals("address-group"))
        {
            return (AddressGroupObj[]) cfgDB.getAddressGroupDB().getAllEntries(new AddressGroupObj[0]);
        }
        else if (name.equals("service"))
        {
            return (ServiceObj[]) cfgDB.getServiceDB().getAllEntries(new ServiceObj[0]);
        }
        else if (name.equals("qos"))
        {
            return (QoSObj[]) cfgDB.getQosDB().getAllEntries(new QoSObj[0]);
        }
        else if (name.equals("traffic-mgmt"))
        {
            return (TrafficMgmtObj[]) cfgDB.getTrafficMgmtDB().getAllEntries(new TrafficMgmtObj[0]);
        }
        else if (name.equals("nat"))
        {
            return (NATLoadBalObj[]) cfgDB.getNatLoadBalDB().getAllEntries(new NATLoadBalObj[0]);
        }
        else if (name.equals("ipsec-proposal"))
        {
            return (IPSecProposalObj[]) cfgDB.getIPSecProposalDB().getAllEntries(new IPSecProposalObj[0]);
        }
        else if (name.equals("ipsec-action"))
        {
            return (IPSecActionObj[]) cfgDB.getIPSecActionDB().getAllEntries(new IPSecActionObj[0]);
        }
        else if (name.equals("schedule"))
        {
            return (ScheduleObj[]) cfgDB.getScheduleDB().getAllEntries(new ScheduleObj[0]);
        }
        else if (name.equals("app-action"))
        {
            return (AppActionObj[]) cfgDB.getAppActionDB().getAllEntries(new AppActionObj[0]);
        }
        else if (name.equals("dlp-sensor"))
        {
            return (DLPSensorObj[]) cfgDB.getDLPSensorsDB().getAllEntries(new DLPSensorObj[0]);
        }
        else if (name.equals("dlp-custom-rule"))
        {
            return (DLPCustomRuleObj[]) cfgDB.getDLPCustomRulesDB().getAllEntries(new DLPCustomRuleObj[0]);
        }
        else if (name.equals("ike-action"))
        {
            return cfgDB.getIKEActionDB().getAllEntries(new IKEActionObj[0]);
        }
        else if (name.equals("vpn-route-entry"))
        {
            return cfgDB.getVpnRouteDB().getAllEntries(new VpnRouteObj[0]);
        }
        else if (name.equals("ike-policy"))
        {
            return cfgDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
        }
        else if (name.equals("ike-policy-group"))
        {
            return cfgDB.getIKEPolicyGroupDB().getAllEntries(IKEPolicyGroup.EMPTY_OBJECT_LIST);
        }
        else if (name.equals("policy"))
        {
            // toArray with a typed empty array returns a PolicyObj[], which is what lets the cast
            // succeed. dnat-rule, one-to-one-nat-rule and blocked-port use the same pattern.
            return (PolicyObj[]) cfgDB.getPolicyDB().values().toArray(new PolicyObj[0]);
        }
        else if (name.equals("ras-user-group"))
        {
            return (RASUserGroupObj[]) cfgDB.getRASUserGroupDB().getAllEntries(new RASUserGroupObj[0]);
        }
        else if (name.equals("alarm-action"))
        {
            return (AlarmActionObj[]) cfgDB.getAlarmActDB().getAllEntries(new AlarmActionObj[0]);
        }
        else if (name.equals("auth-group"))
        {
            return (AuthGroupObj[]) cfgDB.getAuthGroupDB().getAllEntries(new AuthGroupObj[0]);
        }
        else if (name.equals("auth-domain"))
        {
            return (AuthDomainObj[]) cfgDB.getAuthDomainDB().getAllEntries(new AuthDomainObj[0]);
        }
        else if (name.equals("proxy-action"))
        {
            return (ProxyActionObj[]) cfgDB.getProxyActionDB().getAllEntries(new ProxyActionObj[0]);
        }
        else if (name.equals("interface"))
        {
            return (InterfaceObj[]) cfgDB.getInterfaceDB().getAllEntries(new InterfaceObj[0]);
        }
        else if (name.equals("load-balance"))
        {
            return (GlobalLoadBalanceObj[]) cfgDB.getLoadBalanceDB().getAllEntries(new GlobalLoadBalanceObj[0]);
        }
        else if (name.equals("policy-routing"))
        {
            return (PolicyRoutingObj[]) cfgDB.getPolicyRoutingDB().getAllEntries(new PolicyRoutingObj[0]);
        }
        else if (name.equals("user-group"))
        {
            return (FireboxGroupObj[]) cfgDB.getFbGroupDB().getAllEntries(new FireboxGroupObj[0]);
        }
        else if (name.equals("sslvpn"))
        {
            return (SslVpnObj[]) cfgDB.getSslVpnDB().getAllEntries(new SslVpnObj[0]);
        }
        else if (name.equals("bovpntls-client"))
        {
            return (BovpnTLSClientObj[]) cfgDB.getBovpnTLSClientDB().getAllEntries(new BovpnTLSClientObj[0]);
        }
        else if (name.equals("l2tp"))
        {
            return (L2TPObj[]) cfgDB.getL2TPDB().getAllEntries(new L2TPObj[0]);
        }
        else if (name.equals("security-zone"))
        {
            return (SecurityZoneObj[]) cfgDB.getSecurityZoneDB().getAllEntries(new SecurityZoneObj[0]);
        }
        else if(name.equals("signature-update"))
        {
            return (SignatureUpdateObj[]) cfgDB.getSignatureUpdDB().getAllEntries(new SignatureUpdateObj[0]);
        }
        else if (name.equals("view"))
        {
            ViewModeObj view = cfgDB.getViewMode();
            ViewModeObj[] res = new ViewModeObj[1];
            res[0] = view;
            return res;
        }

        else if (name.equals("global-settings"))
        {
            GlobalSettingsObj gs = cfgDB.getGlobalSettingsObj();
            GlobalSettingsObj[] res = new GlobalSettingsObj[1];
            res[0] = gs;

            return res;
        }

        else if (name.equals("service-additional-info"))
        {
            return (ServiceAdditionalInfoObj[]) cfgDB.getServiceAdditionalInfoDB().getAllEntries(new ServiceAdditionalInfoObj[0]);
        }

        else if (name.equals("service-icon"))
        {
            return (ServiceIconObj[]) cfgDB.getServiceIconDB().getAllEntries(new ServiceIconObj[0]);
        }

        else if (name.equals("alias"))
        {
            return (AliasTripletObj[]) cfgDB.getAliasDB().getAllEntries(new AliasTripletObj[0]);
        }

        else if (name.equals("wfs-alias")) 
        {
            return (AliasObj[]) cfgDB.getWfsAliasesDB().getAllEntries(new AliasObj[0]);
        }
        
        else if (name.equals("feature-details"))
        {
            return (FeatureDetailsObj[]) cfgDB.getFeatureDetailsDB().getAllEntries(new FeatureDetailsObj[0]);
        }

        else if (name.equals("dnat-rule")) 
        {
            return (DnatRuleEntryObj[]) cfgDB.getDnatRulesDB().values().toArray(new DnatRuleEntryObj[0]);
        }
        else if (name.equals("one-to-one-nat-rule"))
        {
            return (OneToOneRuleEntryObj[]) cfgDB.getOneToOneNatRulesDB().values().toArray(new OneToOneRuleEntryObj[0]);
        }

        else if (name.equals("blocked-port")) 
        {
            return (BlockedPortObj[]) cfgDB.getBlockedPortsDB().values().toArray(new BlockedPortObj[0]);
        }

        else if (name.equals("group-auth-info"))
        {
            return (GroupAuthFireboxInfoObj[]) cfgDB.getGroupAuthFireboxInfoDB().getAllEntries(new GroupAuthFireboxInfoObj[0]);
        }

        else if (name.equals("group-muvpn-info"))
        {
            return (GroupMuvpnInfoObj[]) cfgDB.getGroupMuvpnInfoDB().getAllEntries(new GroupMuvpnInfoObj[0]);
        }
        else if (name.equals("bovpn-tunnel"))
        {
            return (BovpnTunnelObj[]) cfgDB.getBovpnTunnelDB().getAllEntries(new BovpnTunnelObj[0]);
        }
        else if (name.equals("cert"))
        {
            return (CertificateObj[]) cfgDB.getCertificateDB().getAllEntries(new CertificateObj[0]);
        }
        else if (name.equals("cacert"))
        {
            return (CACertificateObj[]) cfgDB.getCACertificateDB().getAllEntries(new CACertificateObj[0]);
        }
        else if (name.equals("proxy-server-cert"))
        {
            return (ProxyServerCertificateObj[]) cfgDB.getProxyServerCertificateDB().getAllEntries(new ProxyServerCertificateObj[0]);
        }
        else if (name.equals("route-entry"))
        {
            // Route entries are held by the system parameters object rather than by a table of
            // their own, so this returns whatever getRouteParams holds.
            return cfgDB.getSystemParams().getRouteParams();
        }
        else if (name.equals("proxy-helper"))
        {
            return (ProxyHelperObj[]) cfgDB.getProxyHelperDB().getAllEntries(new ProxyHelperObj[0]);
        }
        else if (name.equals("apps-block-profile"))
        {
            return (AppBlockerProfileObj[]) cfgDB.getAppBlockerDB().getAllEntries(new AppBlockerProfileObj[0]);
        }
        else if (name.equals("policy-tag"))
        {
            return (PolicyTagObj[]) cfgDB.getPolicyTagDB().getAllEntries(new PolicyTagObj[0]);
        }
        else if (name.equals("policy-filter"))
        {
            return (PolicyFilterObj[]) cfgDB.getPolicyFilterDB().getAllEntries(new PolicyFilterObj[0]);
        }
        else if (name.equals("hotspot"))
        {
            return (HotspotObj[]) cfgDB.getHotspotDB().getAllEntries(new HotspotObj[0]);
        }
        else if (name.equals("quota-rule"))
        {
            return (QuotaRuleObj[]) cfgDB.getQuotaRulesDB().getAllEntries(new QuotaRuleObj[0]);
        }
        else if (name.equals("quota-action"))
        {
            return (QuotaActionObj[]) cfgDB.getQuotaActionsDB().getAllEntries(new QuotaActionObj[0]);
        }
        else if (name.equals("auth-portal"))
        {
            return (AuthPortalObj[]) cfgDB.getAuthPortalDB().getAllEntries(new AuthPortalObj[0]);
        }
        else if (name.equals("inheritance-settings"))
        {
            InheritanceSettingsObj is = cfgDB.getInheritanceSettings();
            InheritanceSettingsObj[] res = new InheritanceSettingsObj[1];
            res[0] = is;

            return res;
        }
        else if (name.equals("device-group"))
        {
            return (DeviceGroupObj[]) cfgDB.getDeviceGroupDB().getAllEntries(new DeviceGroupObj[0]);
        }
        else if (name.equals("device"))
        {
            return (DeviceObj[]) cfgDB.getDeviceDB().getAllEntries(new DeviceObj[0]);
        }
        else if (cfgDB.tableDB().containsKey(name))
        {
            // Whatever is stored under this name must be a TableLookupDB or this cast throws
            // ClassCastException.
            TableLookupDB db = (TableLookupDB) cfgDB.tableDB().get(name);

            return db.getAllEntries();
        }
        else if (cfgDB.linkedHashDB().containsKey(name))
        {
            LinkedHashMap db = (LinkedHashMap) cfgDB.linkedHashDB().get(name);

            // Values come back in the map's insertion order as a plain Object[], so callers cannot
            // cast the result to a typed array.
            return db.values().toArray();
        }
        else if(cfgDB.treeDB().containsKey(name))
        {
            TreeMap db = (TreeMap)cfgDB.treeDB().get(name);
            // TreeMap yields values in ascending key order. As in the branch above, the result is
            // an Object[] rather than a typed array.
            return db.values().toArray();
        }
        else if (name.equals("tls-profile"))
        {
            return (TLSProfileObj[]) cfgDB.getTLSProfilesDB().getAllEntries(new TLSProfileObj[0]);
        }
        else if (name.equals("https-exception-override"))
        {
            return (HttpsExceptionOverrideObj[]) cfgDB.getHTTPSExceptionOverrideDB().getAllEntries(new HttpsExceptionOverrideObj[0]);
        }
        else if(name.equals("sdwan-action"))
        {
            return cfgDB.getSdWanActionsDB().getAllEntries(new SdWanActionObj[0]);
        }
        else if (name.equals("webblocker-global-exception"))
        {
            return (GlobalWBExceptionsObj[]) cfgDB.getGlobalWBExceptionsDB().getAllEntries(new GlobalWBExceptionsObj[0]);
        }

        // Only names that match no branch and no generic map reach sysMgr, and its result is
        // returned unchanged.
        return sysMgr.getPropList(name);
    }

}
