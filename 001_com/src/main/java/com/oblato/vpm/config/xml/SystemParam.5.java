package com.oblato.vpm.config.xml;

import java.util.Iterator;

import com.oblato.util.IpHelper;
import com.oblato.vpm.data.BlockedPortListObj;
import com.oblato.vpm.data.BlockedSiteExceptionObj;
import com.oblato.vpm.data.BlockedSiteObj;
import com.oblato.vpm.data.CommonLogParamObj;
import com.oblato.vpm.data.IpsObj;
import com.oblato.vpm.data.LogParamObj;
import com.oblato.vpm.data.SSOExceptionObj;
import com.oblato.vpm.data.SingleSignOnObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TsCitrixAgentObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Writes a SystemParamsObj out as the "system-parameters" part of a JDOM configuration document.
 */
public class SystemParam {

    static Logger logger = Logger.getLogger(SystemParam.class);


    /**
     * Appends one "system-parameters" element under root and fills it from systemParamObj in a
     * fixed section order. If root is not the document root, nothing is added.
     */
    public static void xmlSystemParamTemplate(Element root, SystemParamsObj systemParamObj) {

        try {
            if (!root.isRootElement()) {
                logger.error("xmlSystemParam(), top node is not root node");
                return;
            }
            Element systemParamsElement = new Element("system-parameters");
            // The section is attached to root before it is filled, so a failure later in this
            // method leaves a partly filled section in the document.
            root.addContent(systemParamsElement);

            // logging
            LogParamObj logParamObj = systemParamObj.getLogParam();
            if (logParamObj != null) {
                xmlLogParamObjTemplate(logParamObj, systemParamsElement);
            }

            // Common logging is left out entirely when its object is null.
            CommonLogParamObj commonLogParamObj = systemParamObj.getCommonLogParamObj();
            if (commonLogParamObj != null) {
                Element commonLoggingElement = new Element("common-logging");
                systemParamsElement.addContent(commonLoggingElement);

                // The written flag is forced to off when there is no primary server or its host is
                // null or blank. Only this local copy changes; the model object keeps its own
                // value.
                boolean enabled = commonLogParamObj.getEnabled();
                if (enabled) {
                    CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
                    if (null == primlogServer) {
                        enabled = false;
                    } else {
                        String host = primlogServer.getHost();
                        if (null == host || host.trim().equals("")) {
                            enabled = false;
                        }
                    }
                }


                commonLoggingElement.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(enabled)));
                commonLoggingElement.addContent(new Element("encryption").setText(MappingUtils.fromLogEncrypt(commonLogParamObj.getEncryption())));

                // The primary server block depends only on the server being non-null, not on the
                // enabled flag. A server with a blank host is still written out, next to an "off"
                // flag.
                CommonLogParamObj.Server primlogServer = commonLogParamObj.getPrimlogServer();
                if (primlogServer != null) {
                    Element logServerElement = new Element("log-server");
                    commonLoggingElement.addContent(logServerElement);

                    logServerElement.addContent(new Element("host").setText(primlogServer.getHost()));
                    logServerElement.addContent(new Element("port").setText(String.valueOf(primlogServer.getPort())));
                    logServerElement.addContent(new Element("password").setText(primlogServer.getPassword()));
                }

                // getBackupServers() must not return null. The backup list element is always
                // written, even when it has no entries, unlike the secondary backup list below.
                CommonLogParamObj.Server[] backupServers = commonLogParamObj.getBackupServers();
                Element backupLogServerList = new Element("backup-log-server-list");
                commonLoggingElement.addContent(backupLogServerList);
                for (int i = 0; i < backupServers.length; i++) {
                    Element backupLogServer = new Element("backup-log-server");
                    backupLogServerList.addContent(backupLogServer);

                    backupLogServer.addContent(new Element("host").setText(backupServers[i].getHost()));
                    backupLogServer.addContent(new Element("port").setText(String.valueOf(backupServers[i].getPort())));
                    backupLogServer.addContent(new Element("password").setText(backupServers[i].getPassword()));
                }
                {
                    CommonLogParamObj.Server secondarylogServer = commonLogParamObj.getSecondarylogServer();
                    if (secondarylogServer != null) {
                        Element secondaryLogServerElement = new Element("secondary-log-server");
                        commonLoggingElement.addContent(secondaryLogServerElement);

                        secondaryLogServerElement.addContent(new Element("host").setText(secondarylogServer.getHost()));
                        secondaryLogServerElement.addContent(new Element("port").setText(String.valueOf(secondarylogServer.getPort())));
                        secondaryLogServerElement.addContent(new Element("password").setText(secondarylogServer.getPassword()));

                        {
                            // The secondary backup list appears only when a secondary server
                            // exists and the array has at least one entry. The array itself must
                            // not be null.
                            CommonLogParamObj.Server[] secBackupServers = commonLogParamObj.getSecBackupServers();
                            // No secondary-backup-log-server-list element is written when there
                            // are no secondary backup servers.
                            if (secBackupServers.length > 0) {
                                Element secondaryBackupLogServerList = new Element("secondary-backup-log-server-list");
                                commonLoggingElement.addContent(secondaryBackupLogServerList);
                                for (int i = 0; i < secBackupServers.length; i++) {
                                    Element secondaryBackupLogServer = new Element("secondary-backup-log-server");
                                    secondaryBackupLogServerList.addContent(secondaryBackupLogServer);

                                    secondaryBackupLogServer.addContent(new Element("host").setText(secBackupServers[i].getHost()));
                                    secondaryBackupLogServer.addContent(new Element("port").setText(String.valueOf(secBackupServers[i].getPort())));
                                    secondaryBackupLogServer.addContent(new Element("password").setText(secBackupServers[i].getPassword()));
                                }
                            }
                        }
                    }
                }
            }


            //  Blocked sites
            BlockedSiteObj[] blockedSites = systemParamObj.getBlockedSites();
            Element blockedIpListEle = new Element("blocked-ip-list");
            systemParamsElement.addContent(blockedIpListEle);

            // Each blocked-ip element is attached before its address is parsed. When a `continue`
            // below skips an entry, an empty blocked-ip element stays in the list with no ip-type
            // and no description.
            for (int i = 0; i < blockedSites.length; i++) {
                Element blockedIpEle = new Element("blocked-ip");
                blockedIpListEle.addContent(blockedIpEle);
                // An address that is none of the three handled types produces a blocked-ip element
                // with no ip-type, holding at most a description.
                WFSAddr addr = blockedSites[i].getWFSAddr();

                // if it is host ip address
                if (addr instanceof WFSAddrHostIpStr) {
                    if (((WFSAddrHostIpStr) addr).isIPv4()) {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        // IPv4 and IPv6 host addresses both pass through outIPString.
                        blockedIpEle.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        blockedIpEle.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(ip)));
                    }
                } else if (addr instanceof WFSAddrNetIpStr) {
                    if (((WFSAddrNetIpStr) addr).isIPv4()) {
                        // A null result from fromSlashIP skips the rest of this entry. When it is
                        // not null, s[0] is written as the network and s[1] as the mask.
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
                        blockedIpEle.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        blockedIpEle.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
                        // The IPv6 network value is written as stored, without outIPString, unlike
                        // the IPv4 branch.
                        blockedIpEle.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr) addr).getValue()));
                    }
                } else if (addr instanceof WFSAddrRangeIpStr) {
                    if (((WFSAddrRangeIpStr) addr).isIPv4()) {
                        // A null result from fromRangeIPs skips the rest of this entry. When it is
                        // not null, s[0] is the start address and s[1] the end address.
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
                        blockedIpEle.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        blockedIpEle.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        // The IPv6 range is split with String.split, which drops trailing empty
                        // strings. "2001:db8::1-2001:db8::ff" gives two parts and is written. "a-"
                        // gives one part and "a-b-c" gives three, and both are skipped.
                        String[] s = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
                        if (s.length != 2) {
                            continue;
                        }
                        blockedIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
                        blockedIpEle.addContent(new Element("start-ip6-addr").setText(s[0]));
                        blockedIpEle.addContent(new Element("end-ip6-addr").setText(s[1]));
                    }
                }

                // A description is added only when the reason is non-null and non-empty. A reason
                // of only spaces is still written.
                String reason = blockedSites[i].getReason();
                if (null != reason && reason.length() > 0) {
                    Element ipElementdesc = new Element("description");
                    ipElementdesc.setText(reason);
                    blockedIpEle.addContent(ipElementdesc);
                }
            }

            // Blocked site exception
            BlockedSiteExceptionObj[] blockedSitesExc = systemParamObj.getBlockedSitesExc();
            // The exception list follows the same rules as the blocked list above. An entry that
            // cannot be parsed still leaves an empty exception-ip element.
            Element blockedIpExceptionListEle = new Element("blocked-ip-exception-list");
            systemParamsElement.addContent(blockedIpExceptionListEle);

            for (int i = 0; i < blockedSitesExc.length; i++) {
                Element exceptionIpEle = new Element("exception-ip");
                blockedIpExceptionListEle.addContent(exceptionIpEle);

                WFSAddr addr = blockedSitesExc[i].getWFSAddr();
                // if it is host ip address
                if (addr instanceof WFSAddrHostIpStr) {
                    if (((WFSAddrHostIpStr) addr).isIPv4()) {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        exceptionIpEle.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("Host IPv6 Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        exceptionIpEle.addContent(new Element("host-ip6-addr").setText(MappingUtils.outIPString(ip)));
                    }
                } else if (addr instanceof WFSAddrNetIpStr) {
                    if (((WFSAddrNetIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Network Address")));
                        exceptionIpEle.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        exceptionIpEle.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Network Address")));
                        exceptionIpEle.addContent(new Element("ip6-network-addr").setText(((WFSAddrNetIpStr) addr).getValue()));
                    }
                } else if (addr instanceof WFSAddrRangeIpStr) {
                    if (((WFSAddrRangeIpStr) addr).isIPv4()) {
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IP Address Range")));
                        exceptionIpEle.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        exceptionIpEle.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    } else {
                        String[] s = ((WFSAddrRangeIpStr) addr).getValue().split("[-]");
                        if (s.length != 2) {
                            continue;
                        }
                        exceptionIpEle.addContent(new Element("ip-type").setText(MappingUtils.fromBlockedSiteAddrType("IPv6 Address Range")));
                        exceptionIpEle.addContent(new Element("start-ip6-addr").setText(s[0]));
                        exceptionIpEle.addContent(new Element("end-ip6-addr").setText(s[1]));
                    }
                }

                String reason = blockedSitesExc[i].getReason();
                if (null != reason && reason.length() > 0) {
                    Element excdesc = new Element("description");
                    excdesc.setText(reason);
                    exceptionIpEle.addContent(excdesc);
                }
            }

            // single sign-on
            SingleSignOnObj sigleSignOnObj = systemParamObj.getSigleSignOnObj();

            // The single sign-on object is used without a null check. A null here throws into the
            // outer catch, and no later section is written.
            Element singleSignOnEle = new Element("single-sign-on");
            systemParamsElement.addContent(singleSignOnEle);
            singleSignOnEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(sigleSignOnObj.isEnabled())));
            singleSignOnEle.addContent(new Element("sso-agent-ip").setText(sigleSignOnObj.getSsoAgentIP()));
            singleSignOnEle.addContent(new Element("user-ip-cache-timeout").setText(String.valueOf(sigleSignOnObj.getUsrIpCacheTimeout())));
            SSOExceptionObj[] ssoExc = sigleSignOnObj.getSSOExc();
            // The structured sso-exception array takes precedence. The plain string exclude-ip
            // list is written only when that array is null or empty, so the output never holds
            // both lists.
            if (ssoExc == null || ssoExc.length == 0) {
                if (sigleSignOnObj.getExceptionList() != null && !sigleSignOnObj.getExceptionList().isEmpty()) {
                    Element excludeIpEle = new Element("exclude-ip-list");
                    singleSignOnEle.addContent(excludeIpEle);
                    for (Iterator<String> i = sigleSignOnObj.getExceptionList().iterator(); i.hasNext(); ) {
                        Object nextobj = i.next();
                        // Every entry in the exception list is cast to String.
                        excludeIpEle.addContent(new Element("exclude-ip").setText((String) nextobj));
                    }
                }
            } else {
                Element ssoExcEle = new Element("sso-exception-list");
                singleSignOnEle.addContent(ssoExcEle);
                for (int i = 0; i < ssoExc.length; i++) {
                    Element excdesc = new Element("sso-exception");
                    ssoExcEle.addContent(excdesc);

                    WFSAddr addr = ssoExc[i].getWFSAddr();
                    // SSO exceptions have no IPv4/IPv6 split. Their type strings come from
                    // fromAddressMapType instead of fromBlockedSiteAddrType.
                    if (addr instanceof WFSAddrHostIpStr) {
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("Host IP Address")));
                        String ip = ((WFSAddrHostIpStr) addr).getValue();
                        excdesc.addContent(new Element("host-ip-addr").setText(MappingUtils.outIPString(ip)));
                    } else if (addr instanceof WFSAddrNetIpStr) {
                        String[] s = IpHelper.fromSlashIP(((WFSAddrNetIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("IP Network Address")));
                        excdesc.addContent(new Element("ip-network-addr").setText(MappingUtils.outIPString(s[0])));
                        excdesc.addContent(new Element("ip-mask").setText(MappingUtils.outIPString(s[1])));
                    } else if (addr instanceof WFSAddrRangeIpStr) {
                        String[] s = IpHelper.fromRangeIPs(((WFSAddrRangeIpStr) addr).getValue());
                        if (s == null) {
                            continue;
                        }
                        excdesc.addContent(new Element("ip-type").setText(MappingUtils.fromAddressMapType("IP Address Range")));
                        excdesc.addContent(new Element("start-ip-addr").setText(MappingUtils.outIPString(s[0])));
                        excdesc.addContent(new Element("end-ip-addr").setText(MappingUtils.outIPString(s[1])));
                    }

                    String reason = ssoExc[i].getReason();
                    if (null != reason && reason.length() > 0) {
                        Element ssoexcdesc = new Element("description");
                        ssoexcdesc.setText(reason);
                        excdesc.addContent(ssoexcdesc);
                    }
                }
            }

            // The through-BOVPN setting is a nullable flag. When it is null, the element is left
            // out entirely rather than written as off.
            if (sigleSignOnObj.getEnabledThroughBovpn() != null) {
                singleSignOnEle.addContent(new Element("sso-through-bovpn").setText(MappingUtils
                        .fromOnOffFlag(sigleSignOnObj.isEnabledThroughBovpn())));
            }

            // Terminal Service / Citrix
            TsCitrixAgentObj tsCitrixAgentObj = systemParamObj.getTsCitrixAgentObj();
            if (tsCitrixAgentObj != null) {
                Element tsCitrixEle = new Element("terminal-service");
                systemParamsElement.addContent(tsCitrixEle);
                tsCitrixEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(tsCitrixAgentObj.isEnabled())));

                // session-idle-timeout is always present. It is left empty when the timeout is 0
                // or negative.
                Element e = new Element("session-idle-timeout");
                if (tsCitrixAgentObj.getUsrIpCacheTimeout() > 0) {
                    e.setText(String.valueOf(tsCitrixAgentObj.getUsrIpCacheTimeout()));
                }
                tsCitrixEle.addContent(e);

                if (tsCitrixAgentObj.getAgentIpList() != null && !tsCitrixAgentObj.getAgentIpList().isEmpty()) {
                    Element agentIpEle = new Element("agent-ip-list");
                    tsCitrixEle.addContent(agentIpEle);
                    Object nextobj;
                    for (Iterator<String> i = tsCitrixAgentObj.getAgentIpList().iterator(); i.hasNext(); ) {
                        nextobj = i.next();
                        // Every agent IP entry is cast to String.
                        agentIpEle.addContent(new Element("agent-ip").setText((String) nextobj));
                    }
                }
            }

            // Global authentication settings
            {
                Element authGlobalSettingEle = new Element("auth-global-setting");
                systemParamsElement.addContent(authGlobalSettingEle);

                authGlobalSettingEle.addContent(new Element("auth-user-timeout").setText(Integer.toString(systemParamObj.getIdleTimeout())));
                Element au = new Element("auth-user-session-timeout");
                au.setText(Integer.toString(systemParamObj.getSessionTimeout()));
                authGlobalSettingEle.addContent(au);
                authGlobalSettingEle.addContent(new Element("mgmt-user-idle-timeout").setText(Integer.toString(systemParamObj.getMgmtUserIdleTimeout())));
                Element au2 = new Element("mgmt-user-session-timeout");
                au2.setText(Integer.toString(systemParamObj.getMgmtUserSessionTimeout()));
                authGlobalSettingEle.addContent(au2);

                // mgmt-multi-rw-session is left out when its flag is null.
                if (systemParamObj.getMgmtUserAllowMultipleRW() != null) {
                    Element au3 = new Element("mgmt-multi-rw-session");
                    au3.setText(MappingUtils.fromOnOffFlag(systemParamObj.getMgmtUserAllowMultipleRW()));
                    authGlobalSettingEle.addContent(au3);
                }

                // login-setting is written only when both the limit and the option are set.
                // Otherwise same-user-multi-login below falls back to 0.
                if (systemParamObj.getLoginLimit() != null && systemParamObj.getLoginOption() != null) {
                    Element loginSettingElement = new Element("login-setting");
                    authGlobalSettingEle.addContent(loginSettingElement);

                    loginSettingElement.addContent(new Element("login-limit").setText(String.valueOf(systemParamObj.getLoginLimit())));
                    loginSettingElement.addContent(new Element("login-option").setText(String.valueOf(systemParamObj.getLoginOption())));
                }
                {
                    // same-user-multi-login is derived from the two login values, and the limit
                    // check wins over the option check. Both null gives 0. A limit of 0 gives 1,
                    // whatever the option. A non-zero limit with option 0 gives 0. Any other pair
                    // gives 2, so limit 3 with option 1 writes "2" and limit 0 with option 5
                    // writes "1".
                    int i = 0;
                    if (systemParamObj.getLoginLimit() != null && systemParamObj.getLoginOption() != null) {
                        if (systemParamObj.getLoginLimit().intValue() == 0) {
                            i = 1;
                        } else if (systemParamObj.getLoginOption().intValue() == 0) {
                            i = 0;
                        } else {
                            i = 2;
                        }
                    }
                    authGlobalSettingEle.addContent(new Element("same-user-multi-login").setText(String.valueOf(i)));
                }

                // redirect-url is checked only for null, so an empty string is still written.
                // redirect-hostname below also skips the empty string.
                if (systemParamObj.getRedirectUrl() != null) {
                    authGlobalSettingEle.addContent(new Element("redirect-url").setText(systemParamObj.getRedirectUrl()));
                }
                {
                    Element autoRedirectElement = new Element("auto-redirect");
                    authGlobalSettingEle.addContent(autoRedirectElement);
                    autoRedirectElement.setText(MappingUtils.fromOnOffFlag(systemParamObj.getAutoRedirectToAuthPage()));
                }
                if (systemParamObj.getRedirectHostname() != null && !systemParamObj.getRedirectHostname().equals("")) {
                    authGlobalSettingEle.addContent(new Element("redirect-hostname").setText(systemParamObj.getRedirectHostname()));
                }
                // Case sensitivity is a nullable flag. It is written only when set.
                if (systemParamObj.getUserCaseSensitivity() != null) {
                    authGlobalSettingEle.addContent(new Element("firebox-user-case-sensitivity").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getUserCaseSensitivity().booleanValue())));
                }
            }

            // Misc Global Settings

            Element miscGlobalSettingEle = new Element("misc-global-setting");
            systemParamsElement.addContent(miscGlobalSettingEle);
            miscGlobalSettingEle.addContent(new Element("syn-checking-enable").setText(MappingUtils.fromOnOffFlag(systemParamObj.getSynCheckingEnable())));
            miscGlobalSettingEle.addContent(new Element("vlan-forward").setText(MappingUtils.fromOnOffFlag(systemParamObj.getVlanForward())));
            miscGlobalSettingEle.addContent(new Element("log-in-out-broadcast").setText(Integer.toString(systemParamObj.getBroadcastLogging())));
            miscGlobalSettingEle.addContent(new Element("auto-blocked-duration").setText(String.valueOf(systemParamObj.getAutoBlockedDuration())));
            miscGlobalSettingEle.addContent(new Element("block-spoof-enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                    .isBlockSpoofEnabled())));
            miscGlobalSettingEle.addContent(new Element("auto-order-enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                    .isAutoOrderEnabled())));
            miscGlobalSettingEle.addContent(new Element("qos-enable").setText(MappingUtils.fromOnOffFlag(systemParamObj.getQoSEnable())));

            // Auto Reboot

            Element autoRebootEle = new Element("auto-reboot");
            // auto-reboot sits inside misc-global-setting, not directly under system-parameters.
            miscGlobalSettingEle.addContent(autoRebootEle);
            autoRebootEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj.getDeviceRebootEnable())));
            // A negative day leaves out the day element. Hour and minute are always written.
            if (systemParamObj.getDeviceRebootDay() >= 0) {
                autoRebootEle.addContent(new Element("day").setText(Integer.toString(systemParamObj.getDeviceRebootDay())));
            }
            autoRebootEle.addContent(new Element("hour").setText(Integer.toString(systemParamObj.getDeviceRebootHour())));
            autoRebootEle.addContent(new Element("minute").setText(Integer.toString(systemParamObj.getDeviceRebootMin())));

            // Blocked Ports

            BlockedPortListObj blockedPortListObj = systemParamObj.getBlockedPortListObj();
            if (blockedPortListObj != null) {
                Element blockedPortsEle = new Element("blocked-ports");
                systemParamsElement.addContent(blockedPortsEle);
                Element blockedPortListEle = new Element("blocked-port-list");
                blockedPortsEle.addContent(blockedPortListEle);
                // Each port in the port list is written with toString().
                for (Iterator<Integer> j = blockedPortListObj.getPortList().iterator(); j.hasNext(); ) {
                    Object o = j.next();
                    blockedPortListEle.addContent(new Element("blocked-port").setText(o.toString()));
                }
                blockedPortsEle.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isLog())));
                blockedPortsEle.addContent(new Element("auto-blocked-enabled").setText(MappingUtils.fromOnOffFlag(blockedPortListObj.isBlockedPortAutoBlockSiteEnabled())));
                // The alarm text is written as returned, with no null check.
                blockedPortsEle.addContent(new Element("alarm").setText(blockedPortListObj.getAlarmObjName()));
            }

            // Reputation Authority
            if (systemParamObj.getReputationObj() != null) {
                Element reputationAuthorityEle = new Element("reputation-authority");
                systemParamsElement.addContent(reputationAuthorityEle);
                reputationAuthorityEle.addContent(new Element("feedback").setText(String
                        .valueOf(systemParamObj.getReputationObj().getFeedback())));
                if (systemParamObj.getReputationObj().getURL() != null) {
                    reputationAuthorityEle.addContent(new Element("url").setText(systemParamObj.getReputationObj().getURL()));
                }
            }

            // IPS
            if (systemParamObj.getIpsObj() != null) {
                Element ips = new Element("ips");
                systemParamsElement.addContent(ips);
                ips.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj.getIpsObj().isEnabled())));
                // full-scan-mode is left out when its flag is null.
                if (systemParamObj.getIpsObj().getFullScan() != null) {
                    ips.addContent(new Element("full-scan-mode").setText(MappingUtils.fromOnOffFlag(systemParamObj.getIpsObj().getFullScan().booleanValue())));
                }
                Element threatLevelEl = new Element("threat-level");
                ips.addContent(threatLevelEl);

                Element critical = new Element("critical");
                threatLevelEl.addContent(critical);
                // The five threat-level children are always written, in the fixed order critical,
                // high, medium, low, info.
                xmlThreatLevel(critical, systemParamObj.getIpsObj().getCritical());
                Element high = new Element("high");
                threatLevelEl.addContent(high);
                xmlThreatLevel(high, systemParamObj.getIpsObj().getHigh());
                Element medium = new Element("medium");
                threatLevelEl.addContent(medium);
                xmlThreatLevel(medium, systemParamObj.getIpsObj().getMedium());
                Element low = new Element("low");
                threatLevelEl.addContent(low);
                xmlThreatLevel(low, systemParamObj.getIpsObj().getLow());
                Element info = new Element("info");
                threatLevelEl.addContent(info);
                xmlThreatLevel(info, systemParamObj.getIpsObj().getInfo());

                Element exceptions = new Element("exceptions");
                ips.addContent(exceptions);

                // getExceptionList() must not return null, or the loop throws into the outer
                // catch.
                for (IpsObj.IpsException ex : systemParamObj.getIpsObj().getExceptionList()) {
                    Element sig = new Element("sig");
                    exceptions.addContent(sig);
                    sig.addContent(new Element("id").setText(ex.getID()));
                    sig.addContent(new Element("action").setText(ex.getAction()));
                    sig.addContent(new Element("alarm").setText(ex.getAlarm()));
                    sig.addContent(new Element("log").setText(MappingUtils.fromOnOffFlag(ex.getLog())));
                }
            }

            //DLP
            xmlDlpGlobalSettings(systemParamsElement, systemParamObj.getDlpObj(), null);

            //APT
            if (systemParamObj.getAptGlobalObj() != null) {
                xmlAPTGlobalSettings(systemParamsElement, systemParamObj.getAptGlobalObj(), systemParamObj.getForModel());
            }

            // LSD
            if (systemParamObj.getLsdObj().getFeatureKeyAutoSync() != null) {
                Element lsdEle = new Element("lsd");
                lsdEle.addContent(new Element("feature-key-auto-sync").setText(String.valueOf(systemParamObj
                        .getLsdObj().getFeatureKeyAutoSync())));
                systemParamsElement.addContent(lsdEle);
            }

            //WGSYNC
            if (systemParamObj.getPhoneHomeEnabled() != null || systemParamObj.getFaultReportEnabled() != null) {
                Element wgsyncEle = new Element("wgsync");
                systemParamsElement.addContent(wgsyncEle);
                if (systemParamObj.getPhoneHomeEnabled() != null) {
                    wgsyncEle.addContent(new Element("enable").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getPhoneHomeEnabled().booleanValue())));
                }
                if (systemParamObj.getFaultReportEnabled() != null) {
                    wgsyncEle.addContent(new Element("fault_upload").setText(MappingUtils.fromOnOffFlag(systemParamObj
                            .getFaultReportEnabled().booleanValue())));
                }
            }

            // CERTIFICATE
            if (systemParamObj.getCaAutoUpdateEnabled() != null) {
                Element certEle = new Element("certificate");
                systemParamsElement.addContent(certEle);
                Element autoUpdateEle = new Element("ca-auto-update");
                certEle.addContent(autoUpdateEle);
                autoUpdateEle.addContent(new Element("enabled").setText(MappingUtils.fromOnOffFlag(systemParamObj
                        .getCaAutoUpdateEnabled().booleanValue())));
            }

            // QUOTA
            if (systemParamObj.getQuotaConf() != null) {
                // Quota settings are written by Quota into the same system-parameters element,
                // after all sections above.
                Quota.xmlQuotaConf(systemParamsElement, systemParamObj.getQuotaConf());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
