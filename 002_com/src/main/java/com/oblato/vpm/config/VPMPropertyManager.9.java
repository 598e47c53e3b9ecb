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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Removes config objects by runtime type. The first matching instanceof branch wins, so the
 * generic DefaultProperty branch near the end only handles types with no dedicated branch above
 * it.
 */
public class VPMPropertyManager extends DefaultPropertyManager implements UIEventListener {
    static Logger logger = Logger.getLogger(VPMPropertyManager.class);

    // ***************************
    // removes an object from the config database and fires the matching delete event
    // ***************************
    public synchronized int delProp(Object o, boolean allowSystem) {
        // A null argument is refused with -1 before anything is flagged as changed.
        if (o == null) {
            return -1;
        }
        // properties 8 and 128 are protected; 8 only unless allowSystem is set
        if ((o instanceof DefaultProperty)
                && ((!allowSystem && (((DefaultProperty) o).getProperty() == 8)) || (((DefaultProperty) o).getProperty() == 128))) {
            // A refused delete returns here, before the config-changed flag is touched, so the
            // configuration state is left as it was.
            return -1;
        }
        Object obj = o;
        // The protection check above reads the object as passed in. The type dispatch below works
        // on the object a RawProperty wraps.
        if (obj instanceof RawProperty) {
            obj = ((RawProperty) o).getProp();
        }

        // The config is marked changed before dispatch, so every call that gets this far sets the
        // flag. This includes types that are never deleted and types that fall through to the
        // error log.
        if (!cfgMgr.getIgnoreConfigChangedEvent()) {
            cfgMgr.setConfigChanged(true, false);
        }
        ConfigDB configDB = ((VPMConfigManager) cfgMgr).getConfigDB();

        // The header, system parameters, view mode and global settings branches are intentionally
        // empty. They stop these objects from reaching the generic DefaultProperty branch.
        if (obj instanceof ConfigHeaderObj) {
            // the config header is never deleted
        } else if (obj instanceof AccountObj) {
            String accountName = ((AccountObj) obj).getName();
            configDB.getAccountDB().removeEntry(accountName);
            fireDeletedPropertyEvent("account", accountName);
        } else if (obj instanceof SslClientObj) {
            String sslClientName = ((SslClientObj) obj).getName();
            configDB.getSslClientDB().removeEntry(sslClientName);
            fireDeletedPropertyEvent("ssl-client", sslClientName);
        } else if (obj instanceof SystemParamsObj) {
            // system parameters are never deleted
        } else if (obj instanceof AddressGroupObj) {
            String agoName = ((AddressGroupObj) obj).getName();
            configDB.getAddressGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("address-group", agoName);
        } else if (obj instanceof ServiceObj) {
            String serviceName = ((ServiceObj) obj).getName();
            configDB.getServiceDB().removeEntry(serviceName);
            fireDeletedPropertyEvent("service", serviceName);
        } else if (obj instanceof QoSObj) {
            String qosName = ((QoSObj) obj).getName();
            configDB.getQosDB().removeEntry(qosName);
            fireDeletedPropertyEvent("qos", qosName);
        } else if (obj instanceof TrafficMgmtObj) {
            String tmoName = ((TrafficMgmtObj) obj).getName();
            configDB.getTrafficMgmtDB().removeEntry(tmoName);
            fireDeletedPropertyEvent("traffic-mgmt", tmoName);
        } else if (obj instanceof NATLoadBalObj) {
            String nloName = ((NATLoadBalObj) obj).getName();
            configDB.getNatLoadBalDB().removeEntry(nloName);
            fireDeletedPropertyEvent("nat", nloName);
        } else if (obj instanceof IPSecProposalObj) {
            String ipsecName = ((IPSecProposalObj) obj).getName();
            configDB.getIPSecProposalDB().removeEntry(ipsecName);
            fireDeletedPropertyEvent("ipsec-proposal", ipsecName);
        } else if (obj instanceof IPSecActionObj) {
            String ipsecName = ((IPSecActionObj) obj).getName();
            configDB.getIPSecActionDB().removeEntry(ipsecName);
            fireDeletedPropertyEvent("ipsec-action", ipsecName);
        } else if (obj instanceof ScheduleObj) {
            String schedName = ((ScheduleObj) obj).getName();
            configDB.getScheduleDB().removeEntry(schedName);
            fireDeletedPropertyEvent("schedule", schedName);
        } else if (obj instanceof AppActionObj) {
            String actName = ((AppActionObj) obj).getName();
            configDB.getAppActionDB().removeEntry(actName);
            fireDeletedPropertyEvent("app-action", actName);
        } else if (obj instanceof DLPSensorObj) {
            String s = ((DLPSensorObj) obj).getName();
            configDB.getDLPSensorsDB().removeEntry(s);
            fireDeletedPropertyEvent("dlp-sensor", s);
        } else if (obj instanceof DLPCustomRuleObj) {
            String s = ((DLPCustomRuleObj) obj).getName();
            configDB.getDLPCustomRulesDB().removeEntry(s);
            fireDeletedPropertyEvent("dlp-custom-rule", s);
        } else if (obj instanceof ThreatCorrelationObj) {
            // Single-instance settings are cleared by setting them to null, and no delete event is
            // fired for them.
            configDB.setThreatCorrelationObj(null);

        } else if (obj instanceof ConnectWiseObj) {

            configDB.setConnectWiseObj(null);

        } else if (obj instanceof AutotaskObj) {
            configDB.setAutotaskObj(null);
        } else if (obj instanceof TigerpawObj) {
            configDB.setTigerpawObj(null);
        } else if (obj instanceof IKEActionObj) {

            String iObjName = ((IKEActionObj) obj).getName();
            configDB.getIKEActionDB().removeEntry(iObjName);
            fireDeletedPropertyEvent("ike-action", iObjName);

        } else if (obj instanceof VpnRouteObj) {
            String vpnRouteName = ((VpnRouteObj) obj).getName();

            configDB.getVpnRouteDB().removeEntry(vpnRouteName);

            fireDeletedPropertyEvent("vpn-route-entry", vpnRouteName);

        } else if (obj instanceof IKEPolicyObj) {

            String iObjName = ((IKEPolicyObj) obj).getName();
            // The policy is removed before the reference scan below, so it does not count as a
            // remaining user of its own IKE action.
            configDB.getIKEPolicyDB().removeEntry(iObjName);
            fireDeletedPropertyEvent("ike-policy", iObjName);

            // drop the IKE action too once no remaining policy refers to it
            boolean found = false;
            String ikeAction = ((IKEPolicyObj) obj).getIKEAction();
            // A null or blank action name skips the cleanup entirely.
            if ((null != ikeAction) && (!ikeAction.trim().equals(""))) {
                // The shared IKEv2 action is never removed here, however many policies still use
                // it.
                if (!"ike2_shared_action".equals(ikeAction)) {
                    IKEPolicyObj v[] = (IKEPolicyObj[]) configDB.getIKEPolicyDB().getAllEntries(new IKEPolicyObj[0]);
                    if (v != null) {
                        for (IKEPolicyObj element : v) {
                            String foundIKEAction = element.getIKEAction();
                            // One remaining policy with the same action name is enough to keep the
                            // action.
                            if ((foundIKEAction != null) && (foundIKEAction.equals(ikeAction))) {
                                found = true;
                                break;
                            }

                        }

                    }

                    // For example, if policies A and B both use action X, deleting A keeps X.
                    // Deleting B afterwards removes X and fires its "ike-action" delete event.
                    if (found == false) {
                        configDB.getIKEActionDB().removeEntry(ikeAction);
                        fireDeletedPropertyEvent("ike-action", ikeAction);
                    }
                }
            }

        } else if (obj instanceof IKEPolicyGroup) {

            String iGrpObjName = ((IKEPolicyGroup) obj).getName();
            configDB.getIKEPolicyGroupDB().removeEntry(iGrpObjName);
            fireDeletedPropertyEvent("ike-policy-group", iGrpObjName);

            // Each group member is deleted through this method with the same allowSystem flag.
            // Each member deletion can therefore also drop that member's IKE action once it is
            // unused.
            IKEPolicyObj v[] = ((IKEPolicyGroup) obj).getMembers();

            for (int i = 0; i < v.length; ++i) {
                String tempGrpElement = v[i].getName();
                // Members without a usable name are skipped rather than deleted.
                if ((tempGrpElement == null) || (tempGrpElement.trim().length() <= 0)) {
                    continue;
                }
                IKEPolicyObj tempObj = v[i];
                // The result of the nested delete is ignored. A refused member does not stop the
                // group deletion, which has already happened. The recursive call re-enters this
                // synchronized method on the same monitor, which Java allows.
                delProp(tempObj, allowSystem);
            }

        } else if (obj instanceof PolicyObj) {
            String polName = ((PolicyObj) obj).getName();
            configDB.getPolicyDB().remove(polName);
            fireDeletedPropertyEvent("policy", polName);
        } else if (obj instanceof RASUserGroupObj) {
            String agoName = ((RASUserGroupObj) obj).getName();
            configDB.getRASUserGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("ras-user-group", agoName);
        } else if (obj instanceof AlarmActionObj) {
            String agoName = ((AlarmActionObj) obj).getName();
            configDB.getAlarmActDB().removeEntry(agoName);
            fireDeletedPropertyEvent("alarm-action", agoName);
        } else if (obj instanceof AuthGroupObj) {
            String agoName = ((AuthGroupObj) obj).getName();
            configDB.getAuthGroupDB().removeEntry(agoName);
            fireDeletedPropertyEvent("auth-group", agoName);
        } else if (obj instanceof AuthDomainObj) {
            String agoName = ((AuthDomainObj) obj).getName();
            configDB.getAuthDomainDB().removeEntry(agoName);
            fireDeletedPropertyEvent("auth-domain", agoName);
        } else if (obj instanceof ProxyActionObj) {
            String agoName = ((ProxyActionObj) obj).getName();
            configDB.getProxyActionDB().removeEntry(agoName);
            fireDeletedPropertyEvent("proxy-action", agoName);
        } else if (obj instanceof InterfaceObj) { // delete the alias
            // interface first
            String intfName = ((InterfaceObj) obj).getName();
            // The wfs-alias with the interface's name is deleted first, so its delete event is
            // fired before the interface's own event.
            AliasObj aobj = (AliasObj) getProp("wfs-alias", intfName);
            if (aobj != null) {
                delProp(aobj);
            }
            configDB.getInterfaceDB().removeEntry(intfName);
            fireDeletedPropertyEvent("interface", intfName);
        } else if (obj instanceof SecurityZoneObj) {
            String szName = ((SecurityZoneObj) obj).getName();
            configDB.getSecurityZoneDB().removeEntry(szName);
            fireDeletedPropertyEvent("security-zone", szName);
        } else if (obj instanceof SignatureUpdateObj) {
            String suName = ((SignatureUpdateObj) obj).getName();
            configDB.getSignatureUpdDB().removeEntry(suName);
            fireDeletedPropertyEvent("signature-update", suName);
        } else if (obj instanceof AliasTripletObj) {
            String aObjName = ((AliasTripletObj) obj).getName();
            configDB.getAliasDB().removeEntry(aObjName);
            fireDeletedPropertyEvent("alias", aObjName);
        } else if (obj instanceof AliasObj) { // delete the alias interface
            String aObjName = ((AliasObj) obj).getName();
            configDB.getWfsAliasesDB().removeEntry(aObjName);
            fireDeletedPropertyEvent("wfs-alias", aObjName);
        } else if (obj instanceof FeatureDetailsObj) {

            String fdObjName = ((FeatureDetailsObj) obj).getName();
            configDB.getFeatureDetailsDB().removeEntry(fdObjName);
            fireDeletedPropertyEvent("feature-details", fdObjName);

        } else if (obj instanceof DnatRuleEntryObj) {
            String dnatName = ((DnatRuleEntryObj) obj).getName();
            configDB.getDnatRulesDB().remove(dnatName);
            fireDeletedPropertyEvent("dnat-rule", dnatName);
        } else if (obj instanceof OneToOneRuleEntryObj) {
            String oneName = ((OneToOneRuleEntryObj) obj).getName();
            configDB.getOneToOneNatRulesDB().remove(oneName);
            fireDeletedPropertyEvent("one-to-one-nat-rule", oneName);
        } else if (obj instanceof BlockedPortObj) {
            String blockedName = ((BlockedPortObj) obj).getName();
            configDB.getBlockedPortsDB().remove(blockedName);
            fireDeletedPropertyEvent("blocked-port", blockedName);
        } else if (obj instanceof GlobalLoadBalanceObj) {
            String name = ((GlobalLoadBalanceObj) obj).getName();
            configDB.getLoadBalanceDB().removeEntry(name);
            fireDeletedPropertyEvent("load-balance", name);
        } else if (obj instanceof PolicyRoutingObj) {
            String name = ((PolicyRoutingObj) obj).getName();
            configDB.getPolicyRoutingDB().removeEntry(name);
            fireDeletedPropertyEvent("policy-routing", name);
        } else if (obj instanceof FireboxGroupObj) { // delete the firebox
            // group
            String fbGroupName = ((FireboxGroupObj) obj).getName();
            configDB.getFbGroupDB().removeEntry(fbGroupName);
            // Firebox group deletions are announced under the "user-group" tag, not a tag named
            // after the class.
            fireDeletedPropertyEvent("user-group", fbGroupName);
        } else if (obj instanceof SslVpnObj) {
            String sslvpnName = ((SslVpnObj) obj).getName();
            configDB.getSslVpnDB().removeEntry(sslvpnName);
            fireDeletedPropertyEvent("sslvpn", sslvpnName);
        } else if (obj instanceof BovpnTLSClientObj) {
            String obvpnClientName = ((BovpnTLSClientObj) obj).getName();
            configDB.getBovpnTLSClientDB().removeEntry(obvpnClientName);
            fireDeletedPropertyEvent("bovpntls-client", obvpnClientName);
        } else if (obj instanceof L2TPObj) {

            String l2tpname = ((L2TPObj) obj).getName();
            configDB.getL2TPDB().removeEntry(l2tpname);
            fireDeletedPropertyEvent("l2tp", l2tpname);

        } else if ((obj instanceof ViewModeObj) || (obj instanceof GlobalSettingsObj)) {
            // view mode and global settings are never deleted
        } else if (obj instanceof GroupAuthFireboxInfoObj) {
            GroupAuthFireboxInfoObj grpAuthInfoObj = (GroupAuthFireboxInfoObj) obj;
            String grpAuthName = grpAuthInfoObj.getName();
            configDB.getGroupAuthFireboxInfoDB().removeEntry(grpAuthName);
            fireDeletedPropertyEvent("group-auth-info", grpAuthName);
        } else if (obj instanceof GroupMuvpnInfoObj) {
            GroupMuvpnInfoObj grpMuvpnInfoObj = (GroupMuvpnInfoObj) obj;
            String grpMuvpnName = grpMuvpnInfoObj.getName();
            configDB.getGroupMuvpnInfoDB().removeEntry(grpMuvpnName);
            fireDeletedPropertyEvent("group-muvpn-info", grpMuvpnName);
        } else if (obj instanceof CertificateObj) {
            CertificateObj certObj = (CertificateObj) obj;
            String certName = certObj.getName();
            configDB.getCertificateDB().removeEntry(certName);
            fireDeletedPropertyEvent("cert", certName);
        } else if (obj instanceof CACertificateObj) {
            CACertificateObj caCertObj = (CACertificateObj) obj;
            String caCertName = caCertObj.getName();
            configDB.getCACertificateDB().removeEntry(caCertName);
            fireDeletedPropertyEvent("cacert", caCertName);
        } else if (obj instanceof ProxyServerCertificateObj) {
            ProxyServerCertificateObj certObj = (ProxyServerCertificateObj) obj;
            String certName = certObj.getName();
            configDB.getProxyServerCertificateDB().removeEntry(certName);
            fireDeletedPropertyEvent("proxy-server-cert", certName);
        } else if (obj instanceof BovpnTunnelObj) {
            BovpnTunnelObj bovpnObj = (BovpnTunnelObj) obj;
            String bovpnName = bovpnObj.getName();
            configDB.getBovpnTunnelDB().removeEntry(bovpnName);
            fireDeletedPropertyEvent("bovpn-tunnel", bovpnName);
            // Deleting a tunnel also deletes the IPSec action it names. A null or empty name skips
            // this step.
            String ipsecActionName = ((BovpnTunnelObj) obj).getIPSecActionObjName();
            if ((ipsecActionName != null) && (!ipsecActionName.equals(""))) {
                // get the IPSecActionObj first
                IPSecActionObj o2 = (IPSecActionObj) getProp("ipsec-action", ipsecActionName);
                if (o2 != null) {
                    // free the local-addr/remote-addr pairs stored in the IPSec action
                    ConfigUtils.freeIPSecActionLocalRemotePairs(this, o2);
                    configDB.getIPSecActionDB().removeEntry(ipsecActionName);
                    fireDeletedPropertyEvent("ipsec-action", ipsecActionName);
                }
            }
        } else if (obj instanceof ServiceAdditionalInfoObj) {

            String cObjName = ((ServiceAdditionalInfoObj) obj).getName();
            configDB.getServiceAdditionalInfoDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("service-additional-info", cObjName);

        } else if (obj instanceof ServiceIconObj) {

            // Needs to reorder service-icon entries once delete of service
            // icon is done

            String sName = ((ServiceIconObj) obj).getName();
            configDB.getServiceIconDB().removeEntry(sName);
            // Policies tied to the icon are removed after the icon entry and before the icon's
            // delete event is fired.
            this.deletePolicies((ServiceIconObj) obj, allowSystem);
            fireDeletedPropertyEvent("service-icon", sName);

            // The remaining icons are sorted by their natural ordering and then renumbered 0..n-1
            // with no gaps.
            ServiceIconObj siObj[] = (ServiceIconObj[]) getPropList("service-icon");

            Arrays.sort(siObj);

            List<RawProperty> changeSet = new ArrayList<>();

            for (int i = 0; i < siObj.length; i++) {
                // Only icons whose order actually moves are collected. For example, with orders 0,
                // 1, 3 left after deleting order 2, only the last icon changes, from 3 to 2.
                if (siObj[i].getOrder() != i) {
                    siObj[i].setOrder(i);
                    // Changed icons are wrapped in RawProperty before being written back through
                    // putPropList.
                    changeSet.add(new RawProperty(siObj[i]));
                }
            }
            // If no order moved, nothing is written back.
            if (!changeSet.isEmpty()) {
                putPropList(changeSet.toArray());
            }
        } else if (obj instanceof ProxyHelperObj) {
            String phName = ((ProxyHelperObj) obj).getName();
            configDB.getProxyHelperDB().removeEntry(phName);
            fireDeletedPropertyEvent("proxy-helper", phName);
        } else if (obj instanceof AppBlockerProfileObj) {
            String appBlockerName = ((AppBlockerProfileObj) obj).getName();
            configDB.getAppBlockerDB().removeEntry(appBlockerName);
            fireDeletedPropertyEvent("apps-block-profile", appBlockerName);
        } else if (obj instanceof PolicyTagObj) {
            String polTagName = ((PolicyTagObj) obj).getName();
            configDB.getPolicyTagDB().removeEntry(polTagName);
            fireDeletedPropertyEvent("policy-tag", polTagName);
        } else if (obj instanceof PolicyFilterObj) {
            String polFltName = ((PolicyFilterObj) obj).getName();
            configDB.getPolicyFilterDB().removeEntry(polFltName);
            fireDeletedPropertyEvent("policy-filter", polFltName);
        } else if (obj instanceof HotspotObj) {
            String hotspotName = ((HotspotObj) obj).getName();
            configDB.getHotspotDB().removeEntry(hotspotName);
            fireDeletedPropertyEvent("hotspot", hotspotName);
        } else if (obj instanceof QuotaRuleObj) {

            String quotaRuleName = ((QuotaRuleObj) obj).getName();
            configDB.getQuotaRulesDB().removeEntry(quotaRuleName);
            fireDeletedPropertyEvent("quota-rule", quotaRuleName);

        } else if (obj instanceof QuotaActionObj) {

            String quotaActionName = ((QuotaActionObj) obj).getName();
            configDB.getQuotaActionsDB().removeEntry(quotaActionName);
            fireDeletedPropertyEvent("quota-action", quotaActionName);

        } else if (obj instanceof GatewayWirelessControllerObj) {
            configDB.setGwcObj(null);

        } else if (obj instanceof AuthPortalObj) {

            String cObjName = ((AuthPortalObj) obj).getName();
            configDB.getAuthPortalDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("auth-portal", cObjName);

        } else if (obj instanceof LogonBannerObj) {

            configDB.setLogonBannerObj(null);

        }
        // Mobile Security
        else if (obj instanceof EndPointSecurityObj) {

            configDB.setEndPointSecurityObj(null);

        } else if (obj instanceof DeviceGroupObj) {

            String cObjName = ((DeviceGroupObj) obj).getName();
            configDB.getDeviceGroupDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("device-group", cObjName);

        } else if (obj instanceof DeviceObj) {

            String cObjName = ((DeviceObj) obj).getName();
            configDB.getDeviceDB().removeEntry(cObjName);
            fireDeletedPropertyEvent("device", cObjName);

        } else if (obj instanceof SdWanActionObj) {

            String actName = ((SdWanActionObj) obj).getName();
            configDB.getSdWanActionsDB().removeEntry(actName);
            fireDeletedPropertyEvent("sdwan-action", actName);

        } else if (obj instanceof GEOBlockingObj) {

            configDB.setGEOBlockingObj(null);

        } else if (obj instanceof TLSProfileObj) {

            String name = ((TLSProfileObj) obj).getName();
            configDB.getTLSProfilesDB().removeEntry(name);
            fireDeletedPropertyEvent("tls-profile", name);

        } else if (obj instanceof HttpsExceptionOverrideObj) {
            String name = ((HttpsExceptionOverrideObj) obj).getName();
            configDB.getHTTPSExceptionOverrideDB().removeEntry(name);
            fireDeletedPropertyEvent("https-exception-override", name);
        } else if (obj instanceof GlobalWBExceptionsObj) {
            String webblockerName = ((GlobalWBExceptionsObj) obj).getName();
            configDB.getGlobalWBExceptionsDB().removeEntry(webblockerName);
            fireDeletedPropertyEvent("webblocker-global-exception", webblockerName);
        } else if (obj instanceof ClientlessVpnObj) {
            configDB.setClientlessVpnObj(null);
            // The clientless VPN and VPN portal are single objects, so their delete events carry a
            // null name.
            fireDeletedPropertyEvent("clientless-vpn", null);

        } else if (obj instanceof VpnPortalObj) {
            configDB.setVpnPortalObj(null);
            fireDeletedPropertyEvent("vpn-portal", null);
        }
        else if (obj instanceof DefaultProperty) {
            // get the tag from the object and remove the object from the
            // database of its DB type (1 table, 0 object, 2 linked hash, 3 tree)
            DefaultProperty dp_obj = (DefaultProperty) obj;
            // Generic objects are removed from the store that matches their DB type. Code 1 is a
            // table lookup keyed by tag and then name. Code 0 is the object store keyed by the
            // object itself. Code 2 is a linked hash map per tag. Code 3 is a tree map per tag.
            // Any other code removes nothing and fires no event.
            if (dp_obj.getDBType() == 1) {
                // A tag with no table registered is ignored, and no event is fired.
                if (configDB.tableDB().containsKey(dp_obj.getTag())) {
                    // Existence is checked before removal so that the delete event fires only when
                    // an entry was really there.
                    boolean prev_entry_exists = ((TableLookupDB) configDB.tableDB().get(dp_obj.getTag())).exist(dp_obj.getName());
                    ((TableLookupDB) configDB.tableDB().get(dp_obj.getTag())).removeEntry(dp_obj.getName());
                    if (prev_entry_exists) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            } else if (dp_obj.getDBType() == 0) {
                // An event fires only if the store held a non-null value for the object. The event
                // name is always null for this store.
                if (configDB.objectDB().remove(obj) != null) {
                    String evt_name = null;
                    fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                }
            } else if (dp_obj.getDBType() == 2) {
                if (configDB.linkedHashDB().containsKey(dp_obj.getTag())) {
                    // The per-tag map is keyed by the object itself. A missing key or a null
                    // stored value means no event is fired.
                    if (((LinkedHashMap) configDB.linkedHashDB().get(dp_obj.getTag())).remove(obj) != null) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            } else if (dp_obj.getDBType() == 3) {
                if (configDB.treeDB().containsKey(dp_obj.getTag())) {
                    // The same rule applies to the tree map, which also locates the key through
                    // its own ordering.
                    if (((TreeMap) configDB.treeDB().get(dp_obj.getTag())).remove(obj) != null) {
                        String evt_name = dp_obj.getName();
                        fireDeletedPropertyEvent(dp_obj.getTag(), evt_name);
                    }
                }
            }
        }
        else {
            // Unsupported types are only logged. The config has already been flagged as changed,
            // and 0 is still returned.
            logger.error("delProp() has no support for: " + obj);
        }
        // The result is 0 for every input that is non-null and not protected, whether or not
        // anything was actually removed. It is -1 only for null or protected input.
        return 0;
    }

}
