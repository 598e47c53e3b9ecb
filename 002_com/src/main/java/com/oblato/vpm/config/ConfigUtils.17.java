package com.oblato.vpm.config;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.WirelessRadioSettingsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.MailSpamscreenSettingsObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.util.Assert;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Static helpers that check and repair configuration held by an IPropertyManager, look up default
 * proxy action names, rename proxy actions with their references, and validate names.
 */
public class ConfigUtils
{
    /**
     * Only "ath1" and "ath2" are repaired, and only on wireless models whose configuration is not
     * the 11.9 access point version. A wireless interface is disabled and unbound when its
     * bridge-to-interface is empty, missing, of an unknown type, a disabled physical interface, or
     * outside the trusted, optional and custom zones. Otherwise it takes the zone of its target.
     */
    public static void checkAndCorrectWirelessIntfs(IPropertyManager mgr)
    { // ensure either there is no wireless interfaces or the wireless interfaces are correctly created
        Assert.isTrue(mgr != null);
        logger.info("checkAndCorrectWirelessIntfs() ...");
        try {
            SystemParamsObj sysObj = (SystemParamsObj) mgr.getProp("system-parameters", "");
            // On a model without wireless, any leftover wireless interfaces are removed and
            // nothing else is checked.
            if (!ModelInfo.hasWireless(sysObj.getForModel())) {
                // device without wireless, if wireless interfaces remain, remove it.
                removeWirelessIntf(mgr);
                return;
            }
            if (isSupportWirelessAccessPointVersion11_9(mgr)) { // Rel_11_9 device; do nothing even wireless-interface still uses bridge-to-interface originally
                return;
            }
                        
            InterfaceObj[] interfaces = (InterfaceObj[]) mgr.getPropList("interface");
            for (InterfaceObj intfObj : interfaces) {
                WirelessIfObj wifObj = intfObj.getWirelessIfObj();
                if (wifObj == null) continue;
                if (!(wifObj.getIfDevName().equals("ath1") || wifObj.getIfDevName().equals("ath2"))) { // try to fix ath1 and ath2 only
                    continue;
                }
                
                String bridgeToInf = wifObj.getBridgeToIf();
                if (bridgeToInf == null || bridgeToInf.equals("")) {
                    // An already-disabled interface is not written back.
                    if (wifObj.isEnable()) {
                        logger.info("No the bridge-to-interface, disabling the wireless interface: " + intfObj.getName());
                        wifObj.setBridgeToIf("");
                        wifObj.setEnabled(false);
                        mgr.putProp(intfObj);
                    }
                    continue;
                }
                
                // bridgeToInf is not empty
                boolean disableIt = false;
                InterfaceObj bridgeToIntf = (InterfaceObj) mgr.getProp("interface", bridgeToInf);               
                if (bridgeToIntf == null) {
                    disableIt = true;
                    logger.warn("Could not find bridge-to-interface: " + bridgeToInf);
                }
                else { // bridge-to-interface is found
                    PhysicalIfObj phyIfObj = bridgeToIntf.getPhysicalIfObj();
                    if (phyIfObj != null) {
                        // Only physical targets are checked for being enabled; bridge and link
                        // aggregation targets are judged on their zone alone.
                        if (!phyIfObj.getEnabled()) disableIt = true;
                        if (!(phyIfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || 
                              phyIfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
                              phyIfObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)))
                        {
                            disableIt = true;
                        }
                    }
                    else {
                        BridgeIfObj bIfObj = bridgeToIntf.getBridgeIfObj();
                        if (bIfObj != null) {
                            if (!(bIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_TRUSTED) || 
                                  bIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_OPTIONAL) || 
                                  bIfObj.getSecurityZone().equals(ConfigConst.IF_PROP_CUSTOM)))
                            {
                                disableIt = true;
                            }
                        }
                        else {
                            LAIfObj laObj = bridgeToIntf.getLAIfObj();
                            if (laObj != null) {
                                if (!(laObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED) || 
                                      laObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || 
                                      laObj.getIfProp().equals(ConfigConst.IF_PROP_CUSTOM)))
                                {
                                    disableIt = true;
                                }
                            }
                            else {
                                disableIt = true;   // unknown interface type for bridge-to-interface
                            }
                        }
                    }
                }
                if (disableIt) {    // bridge-to-interface is not found or is not an eligible interface
                    logger.info("Resetting the bridge-to-interface disabling the wireless interface: " + intfObj.getName());
                    wifObj.setBridgeToIf("");
                    wifObj.setEnabled(false);
                    mgr.putProp(intfObj);
                }
                else { // bridge-to-interface exists and is eligible
                    // Link aggregation targets are eligible but their zone is not copied, so the
                    // wireless interface keeps its current if-property.
                    if (bridgeToIntf.getPhysicalIfObj() != null) {
                        PhysicalIfObj phyIfObj = bridgeToIntf.getPhysicalIfObj();
                        if (!wifObj.getIfProp().equals(phyIfObj.getIfProp())) {
                            logger.info("Fixing the if-property of the wireless interface: " + intfObj.getName());
                            wifObj.setIfProp(phyIfObj.getIfProp());
                            mgr.putProp(intfObj);
                        }
                    }
                    else if (bridgeToIntf.getBridgeIfObj() != null) {
                        BridgeIfObj bridgeToBIfObj = bridgeToIntf.getBridgeIfObj();
                        String bridgeToZone = bridgeToBIfObj.getSecurityZone();
                        if (!wifObj.getIfProp().equals(bridgeToZone)) {
                            logger.info("Fixing the if-property of the wireless interface: " + intfObj.getName());
                            wifObj.setIfProp(bridgeToZone);
                            mgr.putProp(intfObj);
                        }
                    }
                    
                }
            }
        } 
        catch(Throwable ex) { // won't throw exception
        	ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

	/**
	 * If the compared models' Wi-Fi specs are different, reset wireless-interface and bridge-interface, and also set new 
	 * wireless settings.
	 */
	public static void checkAndCorrectDifferentWiFiModeIntfs(IPropertyManager conf, String oldModel, String newModel)
	{
	    // Acts only when both models have wireless and they differ in dual Wi-Fi support.
	    if (!ModelInfo.hasWireless(oldModel) || !ModelInfo.hasWireless(newModel)) 
	        return;
	    if (ModelInfo.hasDualWiFi(oldModel) != ModelInfo.hasDualWiFi(newModel)) {
            InterfaceObj[] interfaces = (InterfaceObj[])conf.getPropList("interface");

            for(InterfaceObj interfaceObj: interfaces) {
                BridgeIfObj bridgeInterface = null;

                // Moving to a single Wi-Fi model deletes the AP-internal bridge interfaces and
                // leaves every other bridge interface as it is. Moving to dual Wi-Fi lets bridge
                // interfaces fall through to the wireless check below.
                if (!ModelInfo.hasDualWiFi(newModel) && (bridgeInterface = interfaceObj.getBridgeIfObj()) != null) {
                    if (bridgeInterface.getApInternal()) {
                        conf.delProp(interfaceObj);
                    }
                    continue;
                }

                WirelessIfObj wirelessInterface = interfaceObj.getWirelessIfObj();
                if (wirelessInterface != null) {
                    // Every wireless interface is unbound and disabled. Those on a dual Wi-Fi 5
                    // GHz device are deleted when the new model has no dual Wi-Fi.
                    wirelessInterface.setBridgeToIf("");
                    wirelessInterface.setEnabled(false);
                    if (!ModelInfo.hasDualWiFi(newModel) 
                            && ConfigUtils.isDualWiFi5GInterface(wirelessInterface.getIfDevName())) {
                        conf.delProp(interfaceObj);
                    } else {
                        conf.putProp(interfaceObj);
                    }
                }
            }
            
            SystemParamsObj sysObj = (SystemParamsObj)conf.getProp("system-parameters", "");
            if (ModelInfo.hasDualWiFi(newModel)) {
                sysObj.setRadioSettingsObj(WirelessRadioSettingsObj.defaultDualWifi2gWireless());
                // Wi-Fi 6 models get the 5 GHz defaults built with ht5GOnly set.
                boolean ht5GOnly = ModelInfo.supportsWiFi6(newModel);
                sysObj.setDualWifi5gRadioSettingsObj(WirelessRadioSettingsObj.defaultDualWifi5gWireless(ht5GOnly));
            } else {
                sysObj.setRadioSettingsObj(WirelessRadioSettingsObj.defaultForXTM2seriesWireless());
                // A single Wi-Fi model keeps no 5 GHz radio settings.
                sysObj.setDualWifi5gRadioSettingsObj(null);
            }
	    }
	}
	
	public static boolean isDualWiFi5GInterface(String ifName) {
	    // Matches exact device names; a null name throws NullPointerException.
	    if (ifName.equals("ath4") 
	     || ifName.equals("ath5")
	     || ifName.equals("ath6")
	     || ifName.equals("ath7")
	     || ifName.equals("uap1")
	     || ifName.equals("uap2"))
	    {
	        return true;
	    }
	    return false;
	}
	
    /**
     * Removes the static ARP entries whose interface is not one of the valid interfaces
     * in an external, trusted, optional or custom zone.
     */
    public static void checkAndCorrectStaticArpEntries(IPropertyManager mgr)
    {
        logger.info("checkAndCorrectStaticArpEntries() ...");
        SystemParamsObj obj = (SystemParamsObj) mgr.getProp("system-parameters", "");
        StaticArpObj[] staticArps = obj.getStaticArps();
        // Enabled physical and wireless interfaces in an applicable zone are always kept valid.
        InterfaceObj[] wirelessIfs = InterfaceObj.getPhysicalWirelessIfList(mgr, isSupportWirelessAccessPointVersion11_9(mgr));
        Vector<String> validIntfs = new Vector<String>();
        for (InterfaceObj infObj : wirelessIfs) {
            IPhysicalWirelessInterface wObj = infObj.getPhysicalWirelessInterfaceObj();
            if (wObj != null && wObj.getEnabled() && isApplicableZone(wObj.getIfProp())) {
                validIntfs.add(infObj.getName());
            }
        }
        // The manager must be a VPMPropertyManager, otherwise this cast throws ClassCastException.
        if(((VPMPropertyManager)mgr).is114Mode()) { //get VLAN, bridge and link aggregation interfaces in v114 mode
            ArrayList vlans = getVLANInterfaces(mgr);
            if (vlans != null && vlans.size() > 0) {
                for (Iterator<InterfaceObj> it = vlans.iterator(); it.hasNext();) {
                    InterfaceObj infObj = it.next();
                    VLANIfObj vif = infObj.getVLANIfObj();
                    // VLAN, bridge and link aggregation interfaces count on their zone alone;
                    // their enabled state is not checked.
                    if (vif != null && isApplicableZone(vif.getVifProp())) {
                        validIntfs.add(infObj.getName());
                    }
                }
            }

            ArrayList bridgeInterfaces = getBridgeInterfaces(mgr);
            if (bridgeInterfaces != null && bridgeInterfaces.size() > 0) {
                for (Iterator<InterfaceObj> it = bridgeInterfaces.iterator(); it.hasNext(); ) {
                    InterfaceObj infObj = it.next();
                    BridgeIfObj bIfObj = infObj.getBridgeIfObj();
                    if (bIfObj != null && isApplicableZone(bIfObj.getIfProp())) {
                        validIntfs.add(infObj.getName());
                    }
                }
            }
            
            ArrayList<InterfaceObj> laList = getLAInterfaces(mgr);
            if (laList != null && laList.size() > 0) {
                for (Iterator<InterfaceObj> it = laList.iterator(); it.hasNext(); ) {
                    InterfaceObj infObj = it.next();
                    LAIfObj laObj = infObj.getLAIfObj();
                    if (laObj != null && isApplicableZone(laObj.getIfProp())) {
                        validIntfs.add(infObj.getName());
                    }
                }
            }
        }
        // Walk backwards because removeStaticArp(i) shifts the later entries down. With [a, b, c,
        // d], removing index 1 moves c and d, but both have already been checked.
        for (int i=staticArps.length-1; i>=0; i--) {
            String ifn = staticArps[i].getIfName();
            boolean found = false;
            for (String vi : validIntfs) {
                // Exact, case-sensitive match. An entry with a null interface name matches nothing
                // and is removed.
                if (vi != null && vi.equals(ifn)) {
                    found = true;
                    break;
                }
            }
            if (!found) {   // remove the static ARP
                obj.removeStaticArp(i);
            }
        }
    }

    public static boolean isApplicableZone(String ifProp) {
        // A null zone returns false because equals is called on the constants.
        if (ConfigConst.IF_PROP_EXTERNAL.equals(ifProp) ||
            ConfigConst.IF_PROP_TRUSTED.equals(ifProp)  ||
            ConfigConst.IF_PROP_OPTIONAL.equals(ifProp) ||
            ConfigConst.IF_PROP_CUSTOM.equals(ifProp)) {
            return true;
        }
        return false;
    }

    public static String getDefaultProxyActionName(IPropertyManager mgr, String proxyType) {

        // Null and unknown types both yield "".
        if(proxyType == null)
            return "";

        if(proxyType.equals("HTTP")) {
            return getDefaultHttpClientProxyName(mgr);
        }
        else if(proxyType.equals("Explicit")) {
            return getDefaultExplicitProxyName();
        }
        else if(proxyType.equals("SMTP")) {
            return getDefaultSmtpIncomingProxyName(mgr);
        }
        else if(proxyType.equals("FTP")) {
            return getDefaultFtpClientProxyName(mgr);
        }
        else if(proxyType.equals("DNS")) {
            return getDefaultDnsOutgoingProxyName(mgr);
        }
        else if(proxyType.equals("TCP-UDP")) {
            return getDefaultTcpUdpProxyName(mgr);
        }
        else if(proxyType.equals("POP3")) {
            return getDefaultPop3ClientProxyName(mgr);
        }
        else if(proxyType.equals("SIP")) {
            return getDefaultSipProxyName(mgr);
        }
        else if(proxyType.equals("H323")) {
            return getDefaultH323ProxyName(mgr);
        }
        else if(proxyType.equals("HTTPS")) {
            return getDefaultHttpsClientProxyName(mgr);
        }
        else if(proxyType.equals("IMAP")) {
            // Returned without a lookup, unlike getDefaultImapClientProxyName, which yields "" if
            // this action is not predefined.
            return "IMAP-Client.Standard";
        }
        else {
            logger.error("Unknown proxy type '" + proxyType + "' passed to ConfigUtils.getDefaultProxyActionName()");
        }

		return "";
    }

    public static String getDefaultHttpClientProxyName(IPropertyManager mgr) {
        String[] names = { "HTTP-Client.Standard", "HTTP-Client" }; 
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultExplicitProxyName() {
        return "Explicit-Web.Standard";
    }

    public static String getDefaultHttpServerProxyName(IPropertyManager mgr) {
        String[] names = { "HTTP-Server.Standard", "HTTP-Server" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultHttpsClientProxyName(IPropertyManager mgr) {
        String[] names = { "HTTPS-Client.Standard", "HTTPS-Client" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultFtpClientProxyName(IPropertyManager mgr) {
        String[] names = { "FTP-Client.Standard", "FTP-Client" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultSmtpIncomingProxyName(IPropertyManager mgr) {
        String[] names = { "SMTP-Incoming.Standard", "SMTP-Incoming" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultSmtpOutgoingProxyName(IPropertyManager mgr) {
        String[] names = { "SMTP-Outgoing.Standard", "SMTP-Outgoing" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultPop3ClientProxyName(IPropertyManager mgr) {
        String[] names = { "POP3-Client.Standard", "POP3-Client" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultDnsOutgoingProxyName(IPropertyManager mgr) {
        String[] names = { "DNS-Outgoing" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultTcpUdpProxyName(IPropertyManager mgr) {
        String[] names = { "TCP-UDP-Proxy.Standard", "TCP-UDP-Proxy" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultSipProxyName(IPropertyManager mgr) {
        String[] names = { "SIP-Client" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultH323ProxyName(IPropertyManager mgr) {
        String[] names = { "H.323-Client" };
        return findDefaultProxyActionName(mgr, names);
    }

    public static String getDefaultImapClientProxyName(IPropertyManager mgr) {
        String[] names = { "IMAP-Client.Standard" };
        return findDefaultProxyActionName(mgr, names);
    }

    private static String findDefaultProxyActionName(IPropertyManager mgr, String[] names) {
        String defaultName = "";
        ProxyActionObj padefobj = null;
        // Order matters: the first name that exists and is predefined wins, so ".Standard" is
        // preferred. A user-defined action with the same name is skipped, and "" is returned when
        // none match.
        for (String name : names) {
            padefobj = (ProxyActionObj) mgr.getProp("proxy-action", name);
            if (padefobj != null && padefobj.isPredefined()) {
                defaultName = padefobj.getName();
                break;
            }
        }
        return defaultName;
    }

    public static void renameProxyAction(ProxyActionObj obj, String newName, IPropertyManager mgr) {

        String oldName = obj.getName();

        // Delete while the object still carries its old name, then store it again under the new
        // one. Calling setName first would leave the delete looking up the new name.
        mgr.delProp(obj);
        obj.setName(newName);
        mgr.putProp(obj);

        for (ProxyActionObj proxyObj : (ProxyActionObj[]) mgr.getPropList("proxy-action")) {
            // Predefined actions are never rewritten, even if they refer to the renamed action.
            if (proxyObj instanceof HttpsProxyActionObj && !proxyObj.isPredefined()) {
                HttpsProxyActionObj httpsObj = (HttpsProxyActionObj) proxyObj;

                if(oldName.equals(httpsObj.getRedirectProxyAction()))
                    httpsObj.setRedirectProxyAction(newName);

                ContentRulesCategoryObj domainList = ((HttpsProxyActionObj) proxyObj).getDomainNameRules();
                if(domainList != null) {
                    String defAction = domainList.getDefActionSetting().getActionVal();
                    if (defAction != null && !defAction.isEmpty()) { // has proxy action
	                    if(oldName.equals(defAction))
	                        domainList.getDefActionSetting().setActionVal(newName);
	                }
                    
                    ArrayList list = domainList.getRulesList();
                    IRule rule;
                    for(Iterator it = list.iterator(); it.hasNext();) {
                       rule = (IRule) it.next();
                       defAction = rule.getActionVal();
                       if (defAction != null && !defAction.isEmpty()) { // has proxy action
	                       if(oldName.equals(defAction))
	                           rule.setActionVal(newName);
	                   }
                    }
                }
            }
            else if (proxyObj instanceof OutgoingProxyActionObj && !proxyObj.isPredefined()) {
                OutgoingProxyActionObj outgoingObj = (OutgoingProxyActionObj) proxyObj;
                // Element 0 of each pair is the proxy action name and element 1 is passed back
                // unchanged. These four pairs are used without a null check; the IMAP, POP3 and
                // SMTP pairs are read only on 12.0+ and may be null.
                String[] pair = outgoingObj.getFtpProxyAction();
                if(oldName.equals(pair[0]))
                    outgoingObj.setFtpProxyAction(newName, pair[1]);
                pair = outgoingObj.getHttpProxyAction();
                if(oldName.equals(pair[0]))
                    outgoingObj.setHttpProxyAction(newName, pair[1]);
                pair = outgoingObj.getHttpsProxyAction();
                if(oldName.equals(pair[0]))
                    outgoingObj.setHttpsProxyAction(newName, pair[1]);
                pair = outgoingObj.getSipProxyAction();
                if(oldName.equals(pair[0]))
                    outgoingObj.setSipProxyAction(newName, pair[1]);
                if (isOSCompat_12_0_plus(mgr)) {
                    pair = outgoingObj.getIMAPProxyAction();
                    if (pair != null && oldName.equals(pair[0]))
                        outgoingObj.setIMAPProxyAction(newName, pair[1]);
                    pair = outgoingObj.getPOP3ProxyAction();
                    if (pair != null && oldName.equals(pair[0]))
                        outgoingObj.setPOP3ProxyAction(newName, pair[1]);
                    pair = outgoingObj.getSMTPProxyAction();
                    if (pair != null && oldName.equals(pair[0]))
                        outgoingObj.setSMTPProxyAction(newName, pair[1]);
                }
            }
        }

        for (ServiceIconObj serviceIconObj : (ServiceIconObj[]) mgr.getPropList("service-icon")) {
            if(oldName.equals(serviceIconObj.getProxy()))
                serviceIconObj.setProxy(newName);
        }

        for (PolicyObj policyObj : (PolicyObj[]) mgr.getPropList("policy")) {
            if(oldName.equals(policyObj.getProxy()))
                policyObj.setProxy(newName);
        }

        String newAlarmName;
        String oldAlarmName = obj.getAlarmObjName();
        if((newAlarmName = renameProxyAlarm(mgr, oldName, newName, oldAlarmName, "-px")) != null)
            obj.setAlarmObjName(newAlarmName);
        oldAlarmName = obj.getAvAlarmObjName();
        if((newAlarmName = renameProxyAlarm(mgr, oldName, newName, oldAlarmName, "-av")) != null)
            obj.setAvAlarmObjName(newAlarmName);
        oldAlarmName = obj.getIpsAlarmObjName();
        if((newAlarmName = renameProxyAlarm(mgr, oldName, newName, oldAlarmName, "-is")) != null)
            obj.setIpsAlarmObjName(newAlarmName);
    }

    private static String renameProxyAlarm(IPropertyManager mgr, String oldPxyName, String newPxyName, String oldAlarmName, String alarmType) {
        // A null or "0" alarm name means none was set explicitly. The default is then the proxy
        // name plus the suffix, e.g. "HTTP-Client" + "-px" gives "HTTP-Client-px".
        if(oldAlarmName == null || oldAlarmName.equals("0")) {
            oldAlarmName = oldPxyName + alarmType;
        }

        AlarmActionObj alarmObj = (AlarmActionObj) mgr.getProp("alarm-action", oldAlarmName);

        if(alarmObj != null) {
            // Every occurrence of the old proxy name inside the alarm name is replaced. Old name
            // "Web" with alarm "Web-px" gives "New-px", but a name that contains "Web" twice
            // changes in both places.
            String newAlarmName = oldAlarmName.replace(oldPxyName, newPxyName);
            mgr.delProp(alarmObj);
            alarmObj.setName(newAlarmName);
            mgr.putProp(alarmObj);
            return newAlarmName;
        }

        // Null tells the caller to leave its alarm field unchanged when no such alarm action
        // exists.
        return null;
    }

    /*
     * Adds the default SpamBlocker exception rules unless they were added before.
     */
    public static void addDefaultSpamBlockerExceptions(MailSpamscreenSettingsObj spamObj) {
    	// Adding Spam Exception Rule
    	String[][] sExcRule = new String[][] {
    		{ConfigConst.PROXY_RULE_ACTION_ALLOW, "Newsletter_Service@newsletters.example", "*"},
    		{ConfigConst.PROXY_RULE_ACTION_ALLOW, "newsletter@newsletters.example", "*"},
    		{ConfigConst.PROXY_RULE_ACTION_ALLOW, "*@vendor.example", "*"}
    	};
    	
    	int objListSize = spamObj.getExceptionRuleListSize();
    	int ruleListSize = sExcRule.length;
            	
    	// added before
    	if (objListSize >= ruleListSize) 
    		return;
    	
    	for (int i=0; i<sExcRule.length; i++) {
    		SpamExceptionRule sRule = new SpamExceptionRule(
    		                              sExcRule[i][0],
    		                              sExcRule[i][1],
    		                              sExcRule[i][2]);
    		// 	Check to see if the Rule is existed
    		if (!spamObj.getExceptionRuleList().contains(sRule)) {
    			spamObj.addExceptionRule(sRule);
    		}
    	}
    }
	
    /**
     * @return null if valid. error message if invalid.
     */
    public static String isValidUserName(String username, boolean allowSpaceInName) {

        // With allowSpaceInName false a null username throws here. Spaces are rejected before the
        // character check runs.
        if(!allowSpaceInName && username.indexOf(" ") != -1) // reject space character
            return usernameSpaceMsg;

        String invalidCharsMsg = invalidCharsInName(username, allowSpaceInName);
        if (invalidCharsMsg != null)
            return invalidCharsMsg;

        // Runs after the character check, so an empty name first goes through invalidCharsInName.
        if(username.length() == 0)
            return usernameCannotBeMsg;

        // 42 characters is still accepted; 43 is rejected with 42 filled into the message.
        if(username.length() > 42) {
            String msg = MessageFormat.format(maxUsernameLength, 
                new Object[] {Integer.valueOf(42)});
            return msg;
        }

        if(isReservedName(username)) {
            String msg = MessageFormat.format(reservedName, 
                new Object[] {username});
            return msg;
        }

        return null;
    }

    /**
     * @return null if valid. error message if invalid.
     */
    public static String isValidUserName(String username) {
        return isValidUserName(username, false);
    }

    public static boolean isValidDomainSuffix(String domainSuffix){
        // Null and blank input are rejected before the pattern is applied.
        if (domainSuffix==null || domainSuffix.trim().equals("") ){
            return false;
        }
    
        String regexValid = "\\..+$";  // .com .com. .com.tw
        
        Pattern validPattern = Pattern.compile(regexValid);
        Matcher result1 = validPattern.matcher(domainSuffix.trim());
               
        // find() is not anchored at the start of the trimmed text. "com" fails, "com." fails
        // (nothing after the dot), while ".com", ".com.tw" and also "example.com" pass.
        if (result1.find( )) {
             return true;
        } else { return false;
    
        }
    
    }
    
    
    public static boolean isValidUnicodeDomainNameStr(String domainName){
        if (domainName==null || domainName.trim().equals("") ){
            return false;
        }
           
        // Dot, hyphen, underscore and '*' are not in this set and so are accepted.
        String regexInvalid =  "[~`!@#$%^&()+={}|:;'<>,?/ \\\\\\[\\]?\"]"; // characters that are not allowed
        
        Pattern pattern = Pattern.compile(regexInvalid);
    
        // Only the emptiness test trims. Matching runs on the raw string, so a leading or trailing
        // space makes the name invalid.
        Matcher result1 = pattern.matcher(domainName);
               
        if (result1.find( )) {
             return false;
        } else { return true;
    
        }
    }
    
    public static boolean isValidUnicodeLDAPDomainNameStr(String domainName){
        if (domainName==null || domainName.trim().equals("") ){
            return false;
        }
           
        // Same set as the non-LDAP check plus the underscore.
        String regexInvalid =  "[~`!@#$%^&()+={}|:;'<>,?/_ \\\\\\[\\]?\"]"; // characters that are not allowed
        
        Pattern pattern = Pattern.compile(regexInvalid);
    
        Matcher result1 = pattern.matcher(domainName);
               
        if (result1.find( )) {
             return false;
        } else { return true;
    
        }
    }

    public static boolean invalidCharsInUnicodeAdminUserName(String name){

        boolean found = false;
        // Unlike the domain checks, '+' is allowed here and a space is not.
        String regexInvalid =  "[~`!@#$%^&()={}|:;'<>, ?/\\\\\\[\\]?\"]"; // characters that are not allowed
        
        Pattern pattern = Pattern.compile(regexInvalid);
    
        Matcher result1 = pattern.matcher(name);
               
        if (result1.find( )) {
            found = true;
        } 
        
        return found;
    }
    
    public static boolean invalidCharsInUnicodeUserGroupName(String name){

        boolean found = false;
        // Same as the admin name check except that a space is allowed.
        String regexInvalid =  "[~`!@#$%^&()={}|:;'<>,?/\\\\\\[\\]?\"]"; // characters that are not allowed
        
        Pattern pattern = Pattern.compile(regexInvalid);
    
        Matcher result1 = pattern.matcher(name);
               
        if (result1.find( )) {
            found = true;
        } 
        
        return found;
    }
    
    static Logger logger = Logger.getLogger(ConfigUtils.class);

    static private String usernameCannotBeMsg;
    static private String usernameSpaceMsg;
    static private String reservedName;
    static private String maxUsernameLength;
}
