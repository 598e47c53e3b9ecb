package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigUtils {

    static Logger logger = Logger.getLogger(ConfigUtils.class);

    //------------------------------------------------------------------------

    public static void checkAndCorrectWirelessIntfs(IPropertyManager manager) {
        // Fails fast on a null manager; every later step dereferences it.
        Assert.isTrue(manager != null);
        logger.info("checkAndCorrectWirelessIntfs() ...");

        // Any failure is logged and swallowed, so the caller always continues. Changes already
        // written by putProp before the failure remain.
        try {
            // If the config is from a model that does not support wireless,
            // remove all wireless interfaces.
            SystemParamsObj sysParams = (SystemParamsObj) manager.getProp("system-parameters", "");
            if (!ModelInfo.hasWireless(sysParams.getForModel())) {
                removeWirelessIntf(manager);
                return;
            }

            // If the wireless Access Point Version 11.9 is supported,
            // there is nothing to check here.
            if (isSupportWirelessAccessPointVersion11_9(manager)) {
                return;
            }

            // Otherwise, check the validity of the ath1 and ath2 wireless interface settings
            InterfaceObj[] ifL = (InterfaceObj[]) manager.getPropList("interface");
            for (InterfaceObj iface : ifL) {
                WirelessIfObj wif = iface.getWirelessIfObj();
                if (wif == null) {
                    continue;
                }
                // Only ath1 and ath2 are checked and corrected; other wireless interfaces are left
                // as they are.
                if (wif.getIfDevName().equals("ath1")
                    || wif.getIfDevName().equals("ath2")) {

                    String bif = wif.getBridgeToIf();
                    if (bif != null && !bif.equals("")) {
                        boolean corrupted = false;
                        InterfaceObj biface = (InterfaceObj) manager.getProp("interface", bif);
                        // A bridge-to name with no matching interface counts as corrupted.
                        if (biface == null) {
                            logger.warn("Could not find bridge-to-interface: " + bif);
                            corrupted = true;
                        }
                        else {
                            PhysicalIfObj pif = biface.getPhysicalIfObj();
                            if (pif != null) {
                                // A disabled physical target is corrupted even when its zone is
                                // valid. Bridge and LAG targets are judged by zone only.
                                if (!pif.getEnabled()) {
                                    corrupted = true;
                                }
                                // Only trusted, optional and custom are accepted here. External is
                                // not, unlike isApplicableZone.
                                if (!pif.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !pif.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !pif.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else if (biface.getBridgeIfObj() != null) {
                                BridgeIfObj bif1 = biface.getBridgeIfObj();
                                if (!bif1.getSecurityZone().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !bif1.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !bif1.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else if (biface.getLAIfObj() != null) {
                                LAIfObj lif1 = biface.getLAIfObj();
                                if (!lif1.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) &&
                                    !lif1.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) &&
                                    !lif1.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)) {
                                    corrupted = true;
                                }
                            }
                            else {
                                // unknown bridge-to-interface type
                                corrupted = true;
                            }
                        }
                        // Disable the wireless interface, or align its zone with the bridged interface
                        if (corrupted) {
                            logger.info("Resetting the bridge-to-interface disabling the wireless interface: " + iface.getName());
                            // Both the bridge target and the enabled flag are cleared, and the
                            // interface is written back through putProp.
                            wif.setBridgeToIf("");
                            wif.setEnabled(false);
                            manager.putProp(iface);
                        }
                        else {
                            // For a valid target, the wireless if-property is copied from a
                            // physical interface's if-property or from a bridge's security zone. A
                            // LAG target passes validation, but no value is copied from it.
                            if (biface.getPhysicalIfObj() != null) {
                                PhysicalIfObj biPif = biface.getPhysicalIfObj();
                                if (!wif.getIfProp().equals(biPif.getIfProp())) {
                                    logger.info("Fixing the if-property of the wireless interface: " + iface.getName());
                                    wif.setIfProp(biPif.getIfProp());
                                    manager.putProp(iface);
                                }
                            }
                            else if (biface.getBridgeIfObj() != null) {
                                BridgeIfObj bi = biface.getBridgeIfObj();
                                String secZone = bi.getSecurityZone();
                                if (!wif.getIfProp().equals(secZone)) {
                                    logger.info("Fixing the if-property of the wireless interface: " + iface.getName());
                                    wif.setIfProp(secZone);
                                    manager.putProp(iface);
                                }
                            }
                        }
                    }
                    // the "bridge-to-interface" is empty in wireless interface;
                    else if (wif.isEnable()) {
                        logger.info("No the bridge-to-interface, disabling the wireless interface: " + iface.getName());
                        wif.setBridgeToIf("");
                        wif.setEnabled(false);
                        manager.putProp(iface);
                    }
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Removes every Static ARP entry whose interface is not an enabled
     * interface in an applicable zone.
     */
    public static void checkAndCorrectStaticArpEntries(IPropertyManager mgr) {
        logger.info("checkAndCorrectStaticArpEntries() ...");
        SystemParamsObj sysParams = (SystemParamsObj) mgr.getProp("system-parameters", "");
        StaticArpObj[] staticArps = sysParams.getStaticArps();
        InterfaceObj[] wifs = InterfaceObj.getPhysicalWirelessIfList(mgr, ConfigUtils.isSupportWirelessAccessPointVersion11_9(mgr));
        Vector<String> v = new Vector<>();
        
        for (InterfaceObj wif : wifs) {
            IPhysicalWirelessInterface pwif = wif.getPhysicalWirelessInterfaceObj();
            if (pwif != null && pwif.getEnabled() && isApplicableZone(pwif.getIfProp())) {
                v.add(wif.getName());
            }
        }

        // in 1-1-14 mode, also check vlan, bridged and lagg interfaces
        if (((VPMPropertyManager) mgr).is114Mode()) {
            // - check vlan interfaces
            ArrayList<InterfaceObj> vlanifaces = getVLANInterfaces(mgr);
            if (vlanifaces != null && vlanifaces.size() > 0) {
                for (InterfaceObj o : vlanifaces) {
                    VLANIfObj vif = o.getVLANIfObj();
                    // VLAN, bridge and LAG interfaces are matched on zone alone; the enabled flag
                    // is checked only for physical and wireless interfaces.
                    if ((vif != null) && isApplicableZone(vif.getVifProp())) {
                        v.add(o.getName());
                    }
                }
            }
            
            // - check bridge interfaces
            ArrayList<InterfaceObj> bridgeifaces = getBridgeInterfaces(mgr);
            if (bridgeifaces != null && bridgeifaces.size() > 0) {
                for (InterfaceObj o : bridgeifaces) {
                    BridgeIfObj bif = o.getBridgeIfObj();
                    if ((bif != null) && isApplicableZone(bif.getIfProp())) {
                        v.add(o.getName());
                    }
                }
            }
            
            // - check lagg interfaces
            ArrayList<InterfaceObj> laifaces = getLAInterfaces(mgr);
            if (laifaces != null && laifaces.size() > 0) {
                for (InterfaceObj o : laifaces)  {
                    LAIfObj laif = o.getLAIfObj();
                    if ((laif != null) && isApplicableZone(laif.getIfProp())) {
                        v.add(o.getName());
                    }
                }
            }
        }

        // Walks backwards so that removing entry i only shifts entries already checked; a forward
        // loop would skip the entry that moves into slot i.
        for (int i = staticArps.length - 1; i >= 0; i--) {
            String ifname = staticArps[i].getIfName();
            boolean found = false;

            // An ARP entry is kept only if its interface name exactly matches one collected above.
            // Null names in the list never match.
            for (String name : v) {
                if (name != null && name.equals(ifname)) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                sysParams.removeStaticArp(i);
            }
        }
    }

    /**
     * Returns false for null, because each constant is the receiver of equals.
     */
    public static boolean isApplicableZone(String zone) {
        return ConfigConst.IF_PROP_EXTERNAL.equals(zone) || 
               ConfigConst.IF_PROP_TRUSTED.equals(zone)  || 
               ConfigConst.IF_PROP_OPTIONAL.equals(zone) || 
               ConfigConst.IF_PROP_CUSTOM.equals(zone);
    }

    //------------------------------------------------------------------------

    /**
     * Returns the number of Service Icons and proxy actions referenced by them
     * that use the given Proxy Action Object.  This method only looks at those
     * service icons which are enabled.
     */
    public static int proxyActionUsedByActivePolicyCount(IPropertyManager mgr, ProxyActionObj px) {
        // Entries are not de-duplicated. One outgoing action can add its name twice, once for a
        // direct reference and once through its HTTPS action's redirect, and each addition counts.
        ArrayList al = new ArrayList();
        ServiceIconObj[] serviceL = (ServiceIconObj[]) mgr.getPropList("service-icon");
        for (ServiceIconObj service : serviceL) {
            // Disabled service icons are never counted.
            if (!service.isEnabled()) {
                continue;
            }

            String proxyAction = service.getProxy();
            if (proxyAction != null) {
                // The reference is trimmed before comparison, so surrounding blanks still match; a
                // blank or null reference is ignored.
                proxyAction = proxyAction.trim();
                if (!proxyAction.equals("")) {
                    if (proxyAction.equals(px.getName())) {
                        al.add(service.getName());
                    }
                    else {
                        ProxyActionObj pxObj = (ProxyActionObj) mgr.getProp("proxy-action", proxyAction);
                        if (pxObj != null && pxObj instanceof OutgoingProxyActionObj) {
                            OutgoingProxyActionObj o = (OutgoingProxyActionObj) pxObj;
                            String pa = "";
                            if (px instanceof HttpProxyActionObj) {
                                // Element 0 of each pair is the referenced action name. For a px
                                // type not listed here, pa stays empty and only the HTTPS redirect
                                // check below can match.
                                pa = o.getHttpProxyAction()[0];        
                            }
                            else if (px instanceof HttpsProxyActionObj) {
                                pa = o.getHttpsProxyAction()[0];        
                            }
                            else if (px instanceof SipProxyActionObj) {
                                pa = o.getSipProxyAction()[0];        
                            }
                            else if (px instanceof FtpProxyActionObj) {
                                pa = o.getFtpProxyAction()[0];        
                            }

                            if (pa != null && !pa.equals("") && pa.equals(px.getName())) {
                                al.add(pxObj.getName());
                            }

                            // An HTTP action can also be reached indirectly, as the redirect
                            // target of the HTTPS action that this outgoing action references.
                            if (px instanceof HttpProxyActionObj) {
                                String httpsProxyAction = o.getHttpsProxyAction()[0];
                                if (httpsProxyAction != null && !httpsProxyAction.equals("")) {
                                    ProxyActionObj httpsObj = (ProxyActionObj) mgr.getProp("proxy-action", httpsProxyAction);
                                    String httpsRedirect = ((HttpsProxyActionObj) httpsObj).getRedirectProxyAction();
                                    if (httpsRedirect != null && !httpsRedirect.equals("") && httpsRedirect.equals(px.getName())) {
                                        al.add(pxObj.getName());
                                    }
                                }
                            }
                        }
                        else if (pxObj != null && pxObj instanceof HttpsProxyActionObj) {
                            HttpsProxyActionObj o = (HttpsProxyActionObj) pxObj;
                            String pa = "";
                            // An HTTPS action can reference only an HTTP action, through its
                            // redirect, so other px types never match here.
                            if (px instanceof HttpProxyActionObj) {
                                pa = o.getRedirectProxyAction();
                            }

                            if (pa != null && !pa.equals("") && pa.equals(px.getName())) {
                                al.add(pxObj.getName());
                            }
                        }
                    }
                }
            }
        }

        return al.size();
    }

    /**
     * Gets the default proxy action name for proxy type <i>proxy</i>
     */
    public static String getDefaultProxyActionName(IPropertyManager mgr, String proxy) {
        String rval = "";
        // A null proxy type returns an empty string without logging; an unknown type also returns
        // an empty string but logs an error.
        if (proxy == null) {
        }
        else if (proxy.equals("HTTP")) {
            rval = getDefaultHttpClientProxyName(mgr);
        }
        else if (proxy.equals("SMTP")) {
            rval = getDefaultSmtpIncomingProxyName(mgr);
        }
        else if (proxy.equals("FTP")) {
            rval = getDefaultFtpClientProxyName(mgr);
        }
        else if (proxy.equals("DNS")) {
            rval = getDefaultDnsOutgoingProxyName(mgr);
        }
        else if (proxy.equals("TCP-UDP")) {
            rval = getDefaultTcpUdpProxyName(mgr);
        }
        else if (proxy.equals("POP3")) {
            rval = getDefaultPop3ClientProxyName(mgr);
        }
        else if (proxy.equals("SIP")) {
            rval = getDefaultSipProxyName(mgr);
        }
        else if (proxy.equals("H323")) {
            rval = getDefaultH323ProxyName(mgr);
        }
        else if (proxy.equals("HTTPS")) {
            rval = getDefaultHttpsClientProxyName(mgr);
        }
        else {
            logger.error("Unknown proxy type '" + proxy + "' passed to ConfigUtils.getDefaultProxyActionName()");
        }
        return rval;
    }

    public static String getDefaultHttpClientProxyName(IPropertyManager mgr) {
        // Names are tried in order, so the ".Standard" variant wins over the plain name when both
        // exist and are predefined.
        return findDefaultProxyActionName(mgr, new String[] { "HTTP-Client.Standard", "HTTP-Client" });
    }

    public static String getDefaultHttpServerProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "HTTP-Server.Standard", "HTTP-Server" });
    }

    public static String getDefaultHttpsClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "HTTPS-Client.Standard", "HTTPS-Client" });
    }

    public static String getDefaultFtpClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "FTP-Client.Standard", "FTP-Client" });
    }

    public static String getDefaultSmtpIncomingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SMTP-Incoming.Standard", "SMTP-Incoming" });
    }

    public static String getDefaultSmtpOutgoingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SMTP-Outgoing.Standard", "SMTP-Outgoing" });
    }

    public static String getDefaultPop3ClientProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "POP3-Client.Standard", "POP3-Client" });
    }


    public static String getDefaultDnsOutgoingProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "DNS-Outgoing" });
    }

    public static String getDefaultTcpUdpProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "TCP-UDP-Proxy.Standard", "TCP-UDP-Proxy" });
    }

    public static String getDefaultSipProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "SIP-Client" });
    }

    public static String getDefaultH323ProxyName(IPropertyManager mgr) {
        return findDefaultProxyActionName(mgr, new String[] { "H.323-Client" });
    }

    /**
     * Returns the name of the first predefined proxy action among
     * <i>pxNames</i>, or an empty string if there is none.
     */
    private static String findDefaultProxyActionName(IPropertyManager mgr, String[] pxNames) {
        String rval = "";
        for (String pxName : pxNames) {
            ProxyActionObj pxObj = (ProxyActionObj) mgr.getProp("proxy-action", pxName);
            // Only predefined actions qualify, so a user action with a candidate name is skipped
            // and the next candidate is tried. Returns an empty string if none qualifies.
            if (pxObj != null && pxObj.isPredefined()) {
                rval = pxObj.getName();
                break;
            }
        }
        return rval;
    }

    //------------------------------------------------------------------------

    public static void renameProxyAction(ProxyActionObj px, String newName, IPropertyManager mgr) {
        String oldName = px.getName();

        // The entry is deleted while px still carries the old name and re-added after renaming, so
        // it is removed under the name it was stored with. Reordering these three calls would
        // leave an entry under the old name.
        mgr.delProp(px);
        px.setName(newName);
        mgr.putProp(px);

        // Since changing the name of the Proxy Action requires a change to all other 
        // proxy profiles that might use this one, we have to check every
        // non-predefined proxy profile and update its references to the old name.
        
        ProxyActionObj[] pxL = (ProxyActionObj[]) mgr.getPropList("proxy-action");
        // Only non-predefined profiles get their references updated; predefined profiles keep
        // whatever names they hold.
        for (ProxyActionObj pxTemp : pxL) {
            if (pxTemp instanceof HttpsProxyActionObj && !pxTemp.isPredefined()) {
                HttpsProxyActionObj httpsTemp = (HttpsProxyActionObj) pxTemp;
                String s = httpsTemp.getRedirectProxyAction();
                if (oldName.equals(s)) {
                    httpsTemp.setRedirectProxyAction(newName);
                }
            }
            else if (pxTemp instanceof OutgoingProxyActionObj && !pxTemp.isPredefined()) {
                OutgoingProxyActionObj outgoingTemp = (OutgoingProxyActionObj) pxTemp;
                String[] sarray = outgoingTemp.getFtpProxyAction();
                // Element 0 holds the referenced action name; element 1 is passed back unchanged.
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setFtpProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getHttpProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setHttpProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getHttpsProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setHttpsProxyAction(newName, sarray[1]);
                }
                sarray = outgoingTemp.getSipProxyAction();
                if (oldName.equals(sarray[0])) {
                    outgoingTemp.setSipProxyAction(newName, sarray[1]);
                }
            }
        }

        // Rename this profile in all service icons that use it

        ServiceIconObj[] serviceL = (ServiceIconObj[]) mgr.getPropList("service-icon");
        // Service icons and policies are updated whether or not they are predefined or enabled.
        for (ServiceIconObj service : serviceL) {
            if (oldName.equals(service.getProxy())) {
                service.setProxy(newName);
            }
        }

        // Rename in the policies as well
        PolicyObj[] policyL = (PolicyObj[]) mgr.getPropList("policy");
        for (PolicyObj policy : policyL) {
            if (oldName.equals(policy.getProxy())) {
                policy.setProxy(newName);
            }
        }
        
        // Rename the PX alarm object.
        String newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getAlarmObjName(), "-px");
        if (newAlarmName != null) {
            px.setAlarmObjName(newAlarmName);
        }

        // Rename the AV alarm object.
        newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getAvAlarmObjName(), "-av");
        if (newAlarmName != null) {
            px.setAvAlarmObjName(newAlarmName);
        }

        // Rename the IS alarm object.
        newAlarmName = renameProxyAlarm(mgr, oldName, newName, px.getIpsAlarmObjName(), "-is");
        if (newAlarmName != null) {
            px.setIpsAlarmObjName(newAlarmName);
        }
    }

    /**
     * Renames the alarm-action object tied to a proxy action and returns its new name, or null if
     * no such alarm exists, in which case the caller keeps the current alarm name. A null or "0"
     * current name means the default name is used, built from the old proxy name and suffix:
     * "HTTP-Client" with "-px" gives "HTTP-Client-px".
     */
    private static String renameProxyAlarm(IPropertyManager mgr, String oldProxyName, String newProxyName, String currAlarmName, String suffix) {
        String rval = null;
        if (currAlarmName == null || currAlarmName.equals("0")) {
            currAlarmName = oldProxyName + suffix;
        }
        AlarmActionObj alarm = (AlarmActionObj) mgr.getProp("alarm-action", currAlarmName);
        if (alarm != null) {
            // Every occurrence of the old proxy name is replaced: renaming "A" to "B" turns "A-px"
            // into "B-px", and would also change any other "A" within the alarm name.
            String newAlarmName = currAlarmName.replace(oldProxyName, newProxyName);
            // Same delete, rename, re-add order as for the proxy action itself.
            mgr.delProp(alarm);
            alarm.setName(newAlarmName);
            mgr.putProp(alarm);
            rval = newAlarmName;
        }
        return rval;
    }

    //------------------------------------------------------------------------

    public static void addDefaultSpamBlockerExceptions(MailSpamscreenSettingsObj spamObj) {
        String[][] rules = new String[][] {
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "security-news@mailer.example", "*" },
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "updates@mailer.example", "*" },
                { ConfigConst.PROXY_RULE_ACTION_ALLOW, "*@vendor.example", "*" },
        };

        // If the list already holds at least as many rules as there are defaults, nothing is
        // added, even when none of the defaults are present.
        if (spamObj.getExceptionRuleListSize() >= rules.length) {
            return;
        }
        for (int i = 0; i < rules.length; i++) {
            SpamExceptionRule sr = new SpamExceptionRule(rules[i][0], rules[i][1], rules[i][2]);
            // contains keeps a default rule from being added twice when part of the set already
            // exists.
            if (!spamObj.getExceptionRuleList().contains(sr)) {
                spamObj.addExceptionRule(sr);
            }
        }
    }

    //------------------------------------------------------------------------

    private static String usernameCannotBeMsg;
    private static String groupnameEmptyMsg;
    private static String profilenameEmptyMsg;
    private static String usernameSpaceMsg;
    private static String reservedName;
        private static String maxUsernameLength;
        private static String maxGroupnameLength;
        private static String maxProfilenameLength;


    /**
     * Returns null iff the username passed in is a valid username.
     * If it is not null, a string is returned which contains a
     * description of why the username is not valid.
     */
    public static String isValidUserName(String username, boolean spaceAllowedInUserName) {
        // The space check runs before the general character check, so a name with a space reports
        // the space message rather than an invalid-character one.
        if ((! spaceAllowedInUserName) && (username.indexOf(" ") != -1)) {
            return usernameSpaceMsg;
        }

        String invalidChars = invalidCharsInName(username, spaceAllowedInUserName);
        if (invalidChars != null) {
            return invalidChars;
        }

        else if (username.length() == 0) {
            return usernameCannotBeMsg;
        }
        else if (username.length() > 42) {
            return MessageFormat.format(maxUsernameLength, Integer.valueOf(42));
        }
        else if (isReservedName(username)) {
            return MessageFormat.format(reservedName, username);
        } else {
            return null;
        }
    }

    /**
     * Spaces are rejected by default.
     */
    public static String isValidUserName(String username) {
        return isValidUserName(username, false);
    }

    /**
     * Returns null iff the group name passed in is a valid group name.
     * If it is not null, a string is returned which contains a
     * descriptive error message as to why this group name is not allowed.
     */
    public static String isValidGrpName(String grpName) {
        // A null name throws NullPointerException in every validator rather than returning a
        // message.
        String invalidChars = invalidCharsInName(grpName);
        if (invalidChars != null) {
            return invalidChars;
        }
        else if (grpName.length() == 0) {
            return groupnameEmptyMsg;
        }
        else if (grpName.length() > 42) {
            return MessageFormat.format(maxGroupnameLength, Integer.valueOf(42));
        }
        else if (isReservedName(grpName)) {
            return MessageFormat.format(reservedName, grpName);
        }
        return null;
    }

    /**
     * Returns null iff the profile name passed in is a valid profile name.
     * If it is not null, a string is returned which contains a
     * description of why this profile name is not allowed.
     */
    public static String isValidProfileName(String profileName) {
        // Unlike the user and group checks, emptiness is tested before invalid characters, so an
        // empty profile name always reports the empty-name message.
        if (profileName.length() == 0) {
            return profilenameEmptyMsg;
        }
        String invalidChars = invalidCharsInName(profileName);
        if (invalidChars != null) {
            return invalidChars;
        }
        else if (profileName.length() > 42) {
            return MessageFormat.format(maxProfilenameLength, Integer.valueOf(42));
        }
        else if (isReservedName(profileName)) {
            return MessageFormat.format(reservedName, profileName);
        }
        return null;
    }

}
