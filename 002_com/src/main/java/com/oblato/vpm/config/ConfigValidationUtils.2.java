package com.oblato.vpm.config;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.RASUserGroupObj;
import com.oblato.vpm.data.RouteParamObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.WFSAddrFactory;
import com.oblato.vpm.data.gwc.GatewayWirelessControllerObj;
import com.oblato.vpm.data.intf.AdvertPrefixObj;
import com.oblato.vpm.data.intf.External6IfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.IPv6IfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.data.intf.StaticAddr6Obj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.UtilDialog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ConfigValidationUtils
{

    static Logger logger = Logger.getLogger(ConfigValidationUtils.class);

    private static String resGWCPolicyNotExistWarning;

    /**
     * Only IPsec actions whose IKE policy name ends in "_bo" are checked. A policy group that
     * cannot be found is logged, and the action is left unchanged.
     */
    private static void syncIPsecActionWithIkePolicy(IPropertyManager prop)
    {

        IPSecActionObj ipsecActionArr[] = (IPSecActionObj[]) prop
                .getPropList("ipsec-action");

        for (int i = 0; i < ipsecActionArr.length; i++)
        {

            if (ipsecActionArr[i].getIkePolicy().endsWith("_bo"))
            {
                String ikePolicyName = ipsecActionArr[i].getIkePolicy();
                if (ikePolicyName != null && !ikePolicyName.equals(""))
                {
                    Object ikeOb = IKEPolicyGroup.getIKEPolicyGroupByName(
                            prop, ikePolicyName);
                    if (ikeOb == null)
                    {
                        logger.warn("Cannot locate IKEPolicy: " + ikePolicyName);
                    }
                }
            }
        }
    }

    /**
     * Copies one DNS and one WINS address into every RAS user group. DNS takes the first entry
     * that passes isValidIp, while WINS takes the first entry unchecked. When none is found, each
     * group gets an empty string, replacing any earlier value.
     */
    private static void populateDnsWinsForRemoteUsers(IPropertyManager prop)
    {
        SystemParamsObj sysParamOb = (SystemParamsObj) prop.getProp(
                "system-parameters", "");
        if (sysParamOb == null)
        {
            logger.error("Cannot locate SystemParamsObj; abandone populating DNS and WINS for Remote Users");
            return;
        }

        String dnsIp = "";
        String winsIp = "";

        if (sysParamOb.getDNSParam() != null)
        {
            String[] dnsArr = sysParamOb.getDNSParam().getDNSServers();
            for (int i = 0; i < dnsArr.length; i++)
            {
                if (IpHelper.isValidIp(dnsArr[i]))
                {
                    dnsIp = dnsArr[i];
                    break;
                }
            }
        }

        String[] winsArr = sysParamOb.getWinsServers();
        if (winsArr != null && winsArr.length > 0)
        {
            winsIp = winsArr[0];
        }

        RASUserGroupObj rasUserGroups[] = (RASUserGroupObj[]) prop
                .getPropList("ras-user-group");
        for (int i = 0; i < rasUserGroups.length; i++)
        {
            rasUserGroups[i].setDnsIP(dnsIp);
            rasUserGroups[i].setWinsIP(winsIp);
        }

    }

    /**
     * A proxy action counts as referenced when at least one policy uses it directly or through a
     * chain of other proxy actions. Both maps are built once and shared by all proxies.
     */
    private static void updateRefFlagOfProxyActions(IPropertyManager prop)
    {

        HashMap proxiesDirectlyUsedByPolicyMap = Utils
                .proxyDirectlyUsedByPolicyMap(prop, false);

        HashMap proxiesDeepDependencyMap = Utils
                .proxiesDeepReferencedByProxyMap(prop);

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
              "proxy-action");
        for (ProxyActionObj proxy: proxies) 
        {
            proxy.setReferenced( Utils.getPoliciesDeepReferenceProxy(prop ,proxiesDirectlyUsedByPolicyMap ,
                    proxiesDeepDependencyMap ,proxy.getName()).size() > 0 );
            
        }

    }

    /**
     * Reads the referenced flags of the proxy actions, so updateRefFlagOfProxyActions must have
     * run first for these results to be current.
     */
    private static void updateRefFlagOfProxyHelpers(IPropertyManager prop)
    {

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
                "proxy-action");
        ProxyHelperObj proxyhelper;

        // CTC spam helper. check if any of the referencing proxies(smtp/pop3/imap) has enabled
        // spam
        String spamHelperName = "ctspam";
        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", spamHelperName);
                
        // The spam helper is referenced only when a referenced SMTP, POP3 or IMAP proxy has spam
        // settings enabled.
        if (proxyhelper != null){
            boolean validFlag = false;
            for (ProxyActionObj proxy : proxies)
            {
                if (proxy.isReferenced())
                {
                    // Because && binds tighter than ||, each instanceof test guards only its own
                    // cast, so a proxy of another type never reaches getMailSpamSettings().
                    if ((proxy instanceof SmtpProxyActionObj)
                    && ((SmtpProxyActionObj)proxy).getMailSpamSettings().isEnabled()
                    || (proxy instanceof Pop3ProxyActionObj)
                    && ((Pop3ProxyActionObj)proxy).getMailSpamSettings().isEnabled() 
                    || (proxy instanceof ImapProxyActionObj)
                    && ((ImapProxyActionObj)proxy).getMailSpamSettings().isEnabled()) { 
                        validFlag = true; 
                        break;
                    }
                }
            }
            proxyhelper.setReferenced(validFlag);
        }else{
            logger.warn("Could not locate proxy helper: " + spamHelperName);
        }

        //Quarantine helper
        String quarantineName = "QuarantineHelper";
        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", quarantineName);
        if (proxyhelper == null){
            logger.warn("Could not locate proxy helper: " + quarantineName);
        }
        else {
        	// The quarantine helper's flag follows its own configuration, not proxy use. The cast
        	// assumes this helper is a QuarantinePHelperObj.
        	QuarantinePHelperObj quarantineObj = (QuarantinePHelperObj)proxyhelper;
    		proxyhelper.setReferenced(quarantineObj.isConfigured());
        }
        
        
        String sigengName = "sigeng";

        proxyhelper = (ProxyHelperObj) prop.getProp("proxy-helper", sigengName);
        if (proxyhelper == null){
            logger.warn("Could not locate proxy helper: " + sigengName);
        }
        else {
        	// The sigeng helper is marked referenced whenever it exists.
        	proxyhelper.setReferenced(true);
        }
        
        //web blocker helper
        ArrayList filterHelperList = new ArrayList(); //filter helper names referenced by proxies   
        for (ProxyActionObj proxy : proxies)
        {
            if (proxy.isReferenced())
            {
                if (proxy instanceof HttpProxyActionObj){
                    String filterHelperName = ((HttpProxyActionObj)proxy).getFilterHelperName();
                    if (filterHelperName != null && !filterHelperName.equals("")){
                        filterHelperList.add(filterHelperName);
                    }
                }
                else if (proxy instanceof HttpsProxyActionObj){
                    String filterHelperName =((HttpsProxyActionObj)proxy).getFilterHelperName();
                    if (filterHelperName != null && !filterHelperName.equals("")){
                        filterHelperList.add(filterHelperName);
                    }
                }
            }
        }
        ProxyHelperObj[] proxyhelpers = (ProxyHelperObj[])prop.getPropList(
                "proxy-helper");
        // Every WebBlocker helper is reset on each run, so one no longer named by a referenced
        // proxy loses its flag. Other helper types keep theirs.
        for (ProxyHelperObj wbObj : proxyhelpers)
        {
            if (wbObj instanceof WebBlockerPHelperObj){
                if (filterHelperList.indexOf(wbObj.getName()) == -1){
                    wbObj.setReferenced(false);
                }
                else{
                    wbObj.setReferenced(true);
                }
            }
        }
    }

    /**
     * Each GAV-capable proxy's av flag is set from its GAV setting, and the sigeng helper gets the
     * OR over all proxies. Outgoing proxies count only toward IPS, and a proxy matching none of
     * these types counts toward neither. Both totals start from false, so disabling the last proxy
     * clears them.
     */
    private static void updateAvIpsFlags(IPropertyManager prop)
    {

        ProxyActionObj[] proxies = (ProxyActionObj[]) prop.getPropList(
                "proxy-action");

        boolean avEnabled = false;
        boolean ipsEnabled = false;
        for (int i = 0; i < proxies.length; i++)
        {
            ProxyActionObj proxy = proxies[i];
            if (proxy instanceof FtpProxyActionObj)
            {            	
                boolean gavEnabled = ((FtpProxyActionObj)proxy).isGavEnabled();
                ((FtpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof HttpProxyActionObj)
            {
                boolean gavEnabled = ((HttpProxyActionObj)proxy).isGavEnabled();
                ((HttpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof Pop3ProxyActionObj)
            {
                boolean gavEnabled = ((Pop3ProxyActionObj)proxy).isGavEnabled();
                ((Pop3ProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof SmtpProxyActionObj)
            {
                boolean gavEnabled = ((SmtpProxyActionObj)proxy).isGavEnabled();
                ((SmtpProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof OutgoingProxyActionObj)
            {
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
            else if (proxy instanceof ImapProxyActionObj)
            {
                boolean gavEnabled = ((ImapProxyActionObj)proxy).isGavEnabled();
                ((ImapProxyActionObj)proxy).setAvEnabledFlag(gavEnabled);
                if (gavEnabled)
                {
                    avEnabled = true;
                }
                if (proxy.isIPSEnabled())
                {
                    ipsEnabled = true;
                }
            }
        }
        
        String sigengName = "sigeng";
        ProxyHelperObj prpb = (ProxyHelperObj) prop.getProp("proxy-helper", sigengName);
        if (prpb == null){
            logger.warn("Could not locate proxy helper: " + sigengName);
        }
        else {
            ((SigEngPHelperObj)prpb).setAvFlag(avEnabled);
            ((SigEngPHelperObj)prpb).setIpsFlag(ipsEnabled);
        }
    }

    private static void sslVpnFillFireboxDefaultRoutes(IPropertyManager propmanager)
    {
        // Any Throwable below is logged and swallowed, so a failure after clearLocalRoutes leaves
        // the route list only partly rebuilt.
        try
        {
            SslVpnObj sslvpnSettings = (SslVpnObj)propmanager.getProp("sslvpn", "SSL-VPN");
            if(sslvpnSettings == null || !sslvpnSettings.isMobileSslVpnEnabled()) return;
            
            boolean dropInMode = ConfigUtils.isDropInMode(propmanager);
            // Bridge mode only empties the list. The other modes rebuild it only when clients are
            // not redirected through the gateway and getUseFireboxRoutes() is set; otherwise the
            // existing routes are kept.
            if(ConfigUtils.isBridgeMode(propmanager))
                sslvpnSettings.clearLocalRoutes();
            else if(!sslvpnSettings.getRedirectGateway() && sslvpnSettings.getUseFireboxRoutes())
            {
                logger.info("Filling in Firebox's default routes for SSL VPN.");
                sslvpnSettings.clearLocalRoutes();

                ArrayList allLicInterfaces = ConfigUtils.getLicensedNonHAInterfaces(propmanager);

                if(!dropInMode)
                {
                    // add the networks of the non-external VLAN, bridge, LA and wireless interfaces
                    String ip = null, netmask = null, routeip;
                    InterfaceObj iface;
                    for(Iterator it = allLicInterfaces.iterator(); it.hasNext();)
                    {
                        iface = (InterfaceObj)it.next();

                        if (iface.getVLANIfObj() != null
                                && !iface.getVLANIfObj().getVifProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            // non-external VLAN
                            ip = iface.getVLANIfObj().getIP();
                            netmask = iface.getVLANIfObj().getNetmask();
                        }
                        else if (iface.getBridgeIfObj() != null)
                        {
                            // bridge
                            ip = iface.getBridgeIfObj().getIP();
                            netmask = iface.getBridgeIfObj().getNetmask();
                        }
                        else if (iface.getLAIfObj() != null
                                && !iface.getLAIfObj().getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            // LA
                            ip = iface.getLAIfObj().getIP();
                            netmask = iface.getLAIfObj().getNetmask();
                        }
                        else if (iface.getPhysicalWirelessInterfaceObj() != null)
                        {
                            // WIRELESS
                            IPhysicalWirelessInterface wiface = iface
                                    .getPhysicalWirelessInterfaceObj();
                            if (!wiface.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                            {
                                ip = wiface.getIP();
                                netmask = wiface.getNetmask();
                            }
                            else continue;
                        }
                        
                        if (ip != null && netmask != null && !ip.equals("0.0.0.0") && !netmask.equals("0.0.0.0"))
                        {
                            // A bad address only loses this one route, because the error is caught
                            // here and the loop goes on.
                            try
                            {
                                routeip = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(ip),IpHelper.toInt(netmask)));
                                sslvpnSettings.addLocalRoute(WFSAddrFactory
                                            .createWFSAddrIpStr(IpHelper.toSlashIP(routeip, netmask)));
                            }
                            catch(Throwable t1)
                            {
                                t1.printStackTrace();
                                logger.error(t1.getMessage(),t1);
                            }
                        }
                    }
                }

                // in drop in mode the true trusted is private network. so we
                // should add system ip and mask as the route
                String dropInSystemIp = null;
                // The system network is added only when the system IP is not already one of the
                // gateway addresses. dropInSystemIp is kept even without a mask, so the
                // static-route loop can still skip that destination.
                if (dropInMode)
                {
                    // get system ip and mask
                    SystemParamsObj systemparam = (SystemParamsObj) propmanager
                            .getProp("system-parameters", "");
                    String addr = systemparam.getTransModeSystIP();
                    dropInSystemIp = addr;
                    String mask = systemparam.getTransModeSystMask();
                    if (addr != null && mask != null)
                    {
                        String gateways[] = sslvpnSettings.getGatewayIpDomainAddrs();
                        boolean routeExistingFlag = false;
                        for (String gateway : gateways)
                        {
                            if (addr.equals(gateway))
                            {
                                routeExistingFlag = true;
                                break;
                            }
                        }

                        if (!routeExistingFlag)
                        {
                            try
                            {
                                String routeAddr = IpHelper.toString(IpHelper.getNetwork(
                                            IpHelper.toInt(addr), IpHelper.toInt(mask)));
                                sslvpnSettings.addLocalRoute(WFSAddrFactory
                                        .createWFSAddrIpStr(IpHelper.toSlashIP(routeAddr, mask)));
                            }
                            catch (Throwable t1)
                            {

                                logger.error(t1.getMessage(), t1);
                            }
                        }                        
                    }
                }
                
                // now add the secondary addresses of the remaining interfaces
                for(Iterator it = allLicInterfaces.iterator(); it.hasNext();)
                {
                    InterfaceObj iface = (InterfaceObj)it.next();

                    // This loop runs in every mode, including drop-in. Bridge and LA interfaces
                    // are skipped, and so are external wireless ones. Other interfaces add their
                    // secondary addresses whatever their property: VLAN interfaces through
                    // getSecVLANIPs(), the rest through getSecPhysicalIPs().
                    if( (iface.getBridgeIfObj() == null) && 
                        (iface.getLAIfObj() == null) 
                      ) // don't care about these
                    {
                        IPhysicalWirelessInterface wiface = iface
                            .getPhysicalWirelessInterfaceObj();
                        if (wiface != null && wiface.getIfProp().equals(ConfigConst.IF_PROP_EXTERNAL))
                        {
                            continue;
                        }

                        SecIPObj[] secIPs;
                        if( iface.getVLANIfObj() != null )
                        {
                            // we want to add all the secondary ips in vlan
                            secIPs = iface.getSecVLANIPs();
                        }
                        else
                        {
                            secIPs = iface.getSecPhysicalIPs();
                        }

                        if (secIPs != null)
                        {
                            String wifaceIP, wifaceNetmask;
                            for (SecIPObj secip : secIPs)
                            {
                                wifaceIP = secip.getIP();
                                wifaceNetmask = secip.getNetMask();
                                if (wifaceIP != null && wifaceNetmask != null && !wifaceIP.equals("0.0.0.0") && !wifaceNetmask.equals("0.0.0.0"))
                                {
                                    try
                                    {
                                        String route = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(wifaceIP), IpHelper
                                                .toInt(wifaceNetmask)));
                                        sslvpnSettings.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(route, wifaceNetmask)));
                                    }
                                    catch(Throwable t1)
                                    {
                                        t1.printStackTrace();
                                        logger.error(t1.getMessage(),t1);
                                    }
                                }
                            }
                        }
                    }
                }
               	
                // add static routes
                SystemParamsObj systemparam = (SystemParamsObj) propmanager.getProp(
                        "system-parameters", "");
                RouteParamObj routes[] = systemparam.getRouteParams();
                String routeaddr, routemask, route;
                for(int i = 0; i < routes.length; i++)
                {
                    routeaddr = routes[i].getDestAddr();
                    routemask = routes[i].getMask();
                    
                    if (routeaddr == null || routemask == null || routeaddr.isEmpty() || routemask.isEmpty() 
                            || routeaddr.equals("0.0.0.0") || routemask.equals("0.0.0.0"))
                        continue;

                    try
                    {
                        // in drop in mode the true trusted is private network, so dont add the route
                        if (dropInMode && routeaddr != null && dropInSystemIp != null && routeaddr.equals(dropInSystemIp))
                            continue;

                        route = IpHelper.toString(IpHelper.getNetwork(IpHelper.toInt(routeaddr), IpHelper.toInt(routemask)));
                        sslvpnSettings.addLocalRoute(WFSAddrFactory.createWFSAddrIpStr(IpHelper.toSlashIP(route, routemask)));
                    }
                    catch(Throwable t1)
                    {
                        t1.printStackTrace();
                        logger.error(t1.getMessage(),t1);
                    }
                }
            }
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /* When the gateway wireless controller is enabled but there is no GWC policy or
     * no GWC service, warn the admin that both are required.
     */
    private static void checkGWCPolicy(IPropertyManager propmanager, final GatewayWirelessControllerObj gwcObj)
    {
        // This only warns and changes nothing. A disabled controller is not checked.
        if (!gwcObj.getGlobalSettingsObj().isGwcEnabled())
            return;

        if (!PolicyUtils.hasGWCPolicy(propmanager) || !PolicyUtils.hasGWCService(propmanager))
        {
            UtilDialog.warn(null, resGWCPolicyNotExistWarning, ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * check to see if multicast was enabled/disabled
     * @param prop
     * @return boolean
     */
   private static boolean checkForMulticastEnabled(IPropertyManager prop)
    {
        SystemParamsObj p = (SystemParamsObj)prop.getProp("system-parameters","");
        // A missing multicast object counts as disabled.
        if(p.getMulticastObject() == null)
            return false;
        return p.getMulticastObject().isEnabled(); 
    
    }

   /**
    * Returns whether a USB modem is enabled
    */
   private static boolean checkIfModemIsEnabled(IPropertyManager propman) {
        return ConfigUtils.isModemEnabled(propman);
   }

   /**
    * check if anything uses a wildcard
    */
   private static boolean checkForWildcardUse(IPropertyManager propman) {
       return ConfigUtils.checkForWildcardUse(propman);
   }

   private static String checkIfUseModemForFailoverValid(IPropertyManager propman) {
       return ConfigUtils.isUseModemForFailoverValid(propman);
   }

  /**
    * check if the domain restriction settings are valid
    */
   private static boolean checkForDomainRestriction(IPropertyManager propman) {
       return ConfigUtils.isDomainRestrictionValid(propman);
   }

   /**
    * Checks the GWC settings before saving. Below v11.9, the GWC object and
    * the GWC policy are removed in Bridge or Drop-in mode.
    * 
    * @param propmanager
    */
    private static void validateGWCSettingsBeforeSave(IPropertyManager propmanager)
    {
        ConfigDB configdb = ((VPMConfigManager) propmanager.getConfigManager()).getConfigDB();
        GatewayWirelessControllerObj gwcObj = configdb.getGwcObj();
        // Without a controller object there is nothing to check or remove.
        if (gwcObj == null)
            return;
        
        boolean belowVersion119 = ConfigUtils.isBelowVersion119(propmanager);
        if (!belowVersion119)
        {
            // check if GWC policy exists
            checkGWCPolicy(propmanager, gwcObj);
        }
        else
        {
            // remove the GWC objects together with the GWC service and policy objects
            if (ConfigUtils.isBridgeMode(propmanager) || ConfigUtils.isDropInMode(propmanager))
            {
                // The controller object is dropped before its policy is deleted. checkGWCPolicy is
                // not called in this branch, so no warning is shown.
                configdb.setGwcObj(null);
                PolicyUtils.deleteGWCPolicy(propmanager);
            }
            else
            {
                // check if GWC policy exists
                checkGWCPolicy(propmanager, gwcObj);
            }

        }
    }

    private static void validateIPv6PrefixAdvertisement(InterfaceObj[] interfaceObjs)
    {
        ArrayList<AdvertPrefixObj> invalidPrefixes = null;
        // Advertised prefixes should not start with a special prefix addr
        for (InterfaceObj interfaceObj : interfaceObjs)
        {
            IPv6IfObj ipv6Obj = interfaceObj.getIpv6IfObj();
            if (ipv6Obj == null || ipv6Obj.getAdvertConf() == null) continue;
            ArrayList<AdvertPrefixObj>  advertPrefixs = ipv6Obj.getAdvertConf().getAdvertPrefixList();
            // A fresh list is made per interface, so removals apply only to that interface's
            // prefixes.
            invalidPrefixes = new ArrayList<AdvertPrefixObj>();
            for (AdvertPrefixObj prefix : advertPrefixs)
            {
                String[] prefixTab = prefix.getIP6NetworkAddr().split("/");
                // Only entries of the form address/length with exactly one slash are tested, and
                // anything else is kept. A non-null result marks the prefix as starting with a
                // special prefix.
                if (prefixTab.length == 2 && IpHelper.isStartsWithSpecialPrefixIpv6Addr(prefixTab[0]) != null)
                {
                    invalidPrefixes.add(prefix);
                }
            }
            // Removal waits until the scan ends, because removing inside the for-each would throw
            // ConcurrentModificationException.
            advertPrefixs.removeAll(invalidPrefixes);
        }
    }

    private static void validateIPv6Address(InterfaceObj[] interfaceObjs)
    {
        ArrayList<StaticAddr6Obj> invalidAddrs = null;
        for (InterfaceObj interfaceObj : interfaceObjs)
        {
            IPv6IfObj ipv6Obj = interfaceObj.getIpv6IfObj();
            if (ipv6Obj == null) continue;
            ArrayList<StaticAddr6Obj> staticAddrs = ipv6Obj.getStaticAddr6List();
            invalidAddrs = new ArrayList<StaticAddr6Obj>();
            for (StaticAddr6Obj staticAddr : staticAddrs)
            {
                String[] addrTab = staticAddr.getIP6Addr().split("/");
                // Unlike the prefix check, any entry with at least one slash is tested. An address
                // with no slash is kept.
                if (addrTab.length > 1 && IpHelper.isStartsWithSpecialPrefixIpv6Addr(addrTab[0]) != null)
                {
                    invalidAddrs.add(staticAddr);
                }
            }
            // Both branches leave only the valid addresses. When every address is invalid, the
            // list is simply cleared.
            if (staticAddrs.size() > 0 && staticAddrs.size() == invalidAddrs.size())
            {
                staticAddrs.clear();
            }
            else if (invalidAddrs.size() > 0)
            {
                staticAddrs.removeAll(invalidAddrs);
            }

            // with no static address and no autoconfiguration, clear the default gateway
            // and the DHCPv6 client when only one of them is set
            if (staticAddrs.size() == 0)
            {
                String defaultGateway = ipv6Obj.getDefaultGateway();
                boolean dhcpV6Client =  false;
                boolean autoConf = false;
                External6IfObj extIf = ipv6Obj.getExternalIf();
                if (extIf != null)
                {
                    autoConf = extIf.getAutoConf();
                    if (extIf.getDHCPv6Client() != null)
                    {
                        dhcpV6Client = extIf.getDHCPv6Client().isEnabled();
                    }
                }
                // The != acts as an exclusive or: a reset happens only when exactly one of
                // "gateway set" and "DHCPv6 client on" holds. A gateway with DHCPv6 off, or DHCPv6
                // on with no gateway, gets the gateway set to "" and DHCPv6 disabled. Both set or
                // both unset is left alone. With autoconfiguration on nothing changes, and with no
                // external interface any non-empty gateway is cleared.
                if (!autoConf 
                        && ((defaultGateway != null && !defaultGateway.isEmpty()) != dhcpV6Client))
                {
                    // remove IPv6 default gateway (use the empty string for it)
                    ipv6Obj.setDefaultGateway("");
                    if (extIf != null && extIf.getDHCPv6Client() != null) {
                        extIf.getDHCPv6Client().setEnabled(false);
                    }
                }
            }
        }
    }

}
