package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.GeneralRulesCategoryObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Serializes proxy action objects into JDOM elements. Each writer appends one proxy-action element
 * to its parent and then adds a protocol-specific child below it.
 */
public class Proxy {

    static Logger logger = Logger.getLogger(Proxy.class);

    /**
     * Writes an outgoing proxy action under parent. When full is true, every redirect tag that is
     * set and every protocol rule is written. When full is false, the redirect tags and the imap,
     * pop3 and smtp protocol rules are written only if pm enables them for the target device.
     */
    private static void xmlOutgoingProxy(Element parent, OutgoingProxyActionObj obj, boolean full, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");
            // The proxy-action element is attached to parent before it is filled in. If a later
            // step throws, the partly built element stays in the tree.
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element outgoingElem = new Element("outgoing");
            elem.addContent(outgoingElem);

            // others:
            outgoingElem
                    .addContent(new Element("apps-block-profile")
                            .setText(obj.getAppBlockProfile()));


            Element tmpElem = new Element("protocols");
            // The protocols element is attached here, before any redirect tag, so in the output it
            // comes before redirect-imaps, redirect-pop3s and redirect-smtps even though its rules
            // are filled in later.
            outgoingElem.addContent(tmpElem);

            // In full mode the redirect tags depend only on being non-null, and the protocol
            // category is written as it is.
            if (full) {
                //Outgoing Proxy Enhancements: serialize redirect-imaps, redirect-pop3s and redirect-smtps
                if (obj.getRedirectIMAPS() != null) {
                    outgoingElem.addContent(new Element("redirect-imaps")
                            .setText(String.valueOf(obj.getRedirectIMAPS())));
                }
                if (obj.getRedirectPOP3S() != null) {
                    outgoingElem.addContent(new Element("redirect-pop3s")
                            .setText(String.valueOf(obj.getRedirectPOP3S())));
                }
                if (obj.getRedirectSMTPS() != null) {
                    outgoingElem.addContent(new Element("redirect-smtps")
                            .setText(String.valueOf(obj.getRedirectSMTPS())));
                }
                xmlCategory(tmpElem, obj.getProtocols());
            } else {
                // redirect-imaps needs the TLS profiles flag. redirect-pop3s and redirect-smtps
                // share the separate POP3/SMTP TLS flag.
                if(pm.getWriteTLSProfilesFlag() && obj.getRedirectIMAPS() != null) {
                    outgoingElem.addContent(new Element("redirect-imaps")
                            .setText(String.valueOf(obj.getRedirectIMAPS())));
                }
                if(pm.getWritePop3SmtpTlsFlag()) {
                    if (obj.getRedirectPOP3S() != null) {
                        outgoingElem.addContent(new Element("redirect-pop3s")
                                .setText(String.valueOf(obj.getRedirectPOP3S())));
                    }
                    if (obj.getRedirectSMTPS() != null) {
                        outgoingElem.addContent(new Element("redirect-smtps")
                                .setText(String.valueOf(obj.getRedirectSMTPS())));
                    }
                }
                //Write a copy of the protocol rules without the ones the target device does not support
                GeneralRulesCategoryObj gRuleObj = new GeneralRulesCategoryObj();
                // Build a separate copy of the protocol rules so that filtering for the target
                // device never alters the rules held by obj. The category and a clone of the
                // default action setting carry over unchanged.
                gRuleObj.setRuleCategory(obj.getProtocols().getRuleCategory());
                gRuleObj.setDefActionSetting((ActionSetting) obj.getProtocols().getDefActionSetting().clone());
                // Only GeneralRule entries are copied into the filtered category. An entry of any
                // other type is left out of the written protocols.
                for (Object o : obj.getProtocols().getRulesList()) {
                    Object clone;
                    if (o instanceof GeneralRule) {
                        GeneralRule currRule = (GeneralRule) o;

                        /*check if rule is one of :imap ,pop3 or smtp, drop the rule if the matching flag is false
                         */
                        boolean isImapRule = false;
                        boolean isPop3Rule = false;
                        boolean isSmtpRule = false;

                        // Only pattern-match rules are checked, and the match value is compared
                        // ignoring case, so "IMAP" and "imap" are both dropped when the flag is
                        // off. Rules of any other match type are always copied.
                        if (currRule.getMatchType().equals(ConfigConst.PROXY_RULE_MATCH_PATTERN)) {
                            if ("imap".equalsIgnoreCase(currRule.getMatchVal()))
                                isImapRule = true;
                            else if ("pop3".equalsIgnoreCase(currRule.getMatchVal()))
                                isPop3Rule = true;
                            else if ("smtp".equalsIgnoreCase(currRule.getMatchVal()))
                                isSmtpRule = true;
                        }

                        // An IMAP rule depends on the TLS profiles flag. POP3 and SMTP rules both
                        // depend on the single POP3/SMTP TLS flag. These are the same flags that
                        // gate the redirect-imaps, redirect-pop3s and redirect-smtps tags in this
                        // branch, so a rule and its redirect tag are written or dropped together.
                        if ((isImapRule && !pm.getWriteTLSProfilesFlag()) ||
                                (isPop3Rule && !pm.getWritePop3SmtpTlsFlag()) ||
                                (isSmtpRule && !pm.getWritePop3SmtpTlsFlag())) {
                            // A rule whose protocol is disabled for the target is skipped and
                            // never cloned.
                            continue;

                        } else {
                            clone = currRule.clone();
                            gRuleObj.addRule((GeneralRule) clone);
                        }
                    }
                }
                // The filtered copy is written in place of obj's own protocol category.
                xmlCategory(tmpElem, gRuleObj);
            }

            // timeout:
            if (obj.getTCPTimeout() != null || obj.getUDPTimeout() != null) {
                Element timeoutElem = new Element("timeout");
                outgoingElem.addContent(timeoutElem);

                if (obj.getTCPTimeout() != null) {
                    timeoutElem.addContent(new Element("tcp")
                            .setText(String.valueOf(obj.getTCPTimeout())));
                }
                if (obj.getUDPTimeout() != null) {
                    timeoutElem.addContent(new Element("udp")
                            .setText(String.valueOf(obj.getUDPTimeout())));
                }
            }

            // log:
            outgoingElem.addContent(new Element("log")
                    .setText(String.valueOf(obj.getLogReq())));

            // xmlProxyIPS has to run before the lookup below, because the spyware setting is
            // appended inside the ips child that it adds. getChild returns only the first direct
            // child named "ips".
            xmlProxyIPS(obj, outgoingElem);

            Element ipsElem = outgoingElem.getChild("ips");
            // If there is no ips child, the spyware setting is not written and only an error is
            // logged. The method still returns normally.
            if (ipsElem == null) {
                logger.error("There is no IntrusionBlocker node for proxy: " + obj);
            } else {
                ipsElem.addContent(new Element("spyware")
                        .setText(String.valueOf(obj.getIpsSpyware())));
            }

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes an IPS proxy action, which has only the common fields and the IPS settings, directly
     * under proxy-action.
     */
    private static void xmlIpsProxy(Element parent, IpsProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            xmlProxyIPS(obj, elem);

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes an H.323 proxy action: the common proxy fields, then the h323 settings, timeout,
     * denied codecs, ACL and transaction, in that order.
     */
    private static void xmlH323Proxy(Element parent, H323ProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element h323Elem = new Element("h323");
            elem.addContent(h323Elem);

            // normalization, harvesting, max-sessions, user agent
            h323Elem.addContent(new Element("enable-normalization")
                    .setText(String.valueOf(obj.getHeaderNormalization())));
            h323Elem.addContent(new Element("enable-dirharvesting")
                    .setText(String.valueOf(obj.getDirHarvesting())));
            h323Elem.addContent(new Element("max-sessions")
                    .setText(String.valueOf(obj.getMaxConnections())));
            h323Elem.addContent(new Element("user-agent")
                    .setText(obj.getUserAgent()));


            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            h323Elem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeoutValue())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // TAG_denied_codecs
            Element deniedCodecsElem = new Element("denied-codecs");
            h323Elem.addContent(deniedCodecsElem);
            xmlCategory(deniedCodecsElem, obj.getDeniedCodecs());

            // TAG_ACL
            Element aclElem = new Element("acl");
            h323Elem.addContent(aclElem);
            aclElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAclEnabledFlag())));
            // TAG_from
            Element fromElem = new Element("from");
            aclElem.addContent(fromElem);
            xmlCategory(fromElem, obj.getFromAclAddresses());
            // TAG_to
            Element toElem = new Element("to");
            aclElem.addContent(toElem);
            xmlCategory(toElem, obj.getToAclAddresses());

            // Transaction
            Element transactionElem = new Element("transaction");
            h323Elem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes a SIP proxy action. It has the same layout as H.323, plus topology hiding and an
     * optional registration timeout.
     */
    private static void xmlSipProxy(Element parent, SipProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element sipElem = new Element("sip");
            elem.addContent(sipElem);

            // normalization, topology hiding, harvesting, max-sessions, user agent
            sipElem.addContent(new Element("enable-normalization")
                    .setText(String.valueOf(obj.getHeaderNormalization())));
            sipElem.addContent(new Element("enable-topology-hiding")
                    .setText(String.valueOf(obj.getEnableTopologyHiding())));
            sipElem.addContent(new Element("enable-dirharvesting")
                    .setText(String.valueOf(obj.getDirHarvesting())));
            sipElem.addContent(new Element("max-sessions")
                    .setText(String.valueOf(obj.getMaxConnections())));
            sipElem.addContent(new Element("user-agent")
                    .setText(obj.getUserAgent()));


            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            sipElem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeoutValue())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // regTimeout is written only when both the value and its action are set. If either one
            // is missing, the whole element is left out.
            if ((obj.getForceRegistrationExpValue() != null) && (obj.getForceRegistrationExpActn() != null)) {
                Element regTimeoutElem = new Element("regTimeout");
                sipElem.addContent(regTimeoutElem);
                regTimeoutElem.addContent(new Element("value")
                        .setText(String.valueOf(obj.getForceRegistrationExpValue())));
                Element regActionElem = new Element("action");
                regTimeoutElem.addContent(regActionElem);
                ActionSettingXML.xmlActionSetting(regActionElem, obj.getForceRegistrationExpActn());
            }

            // TAG_denied_codecs
            Element deniedCodecsElem = new Element("denied-codecs");
            sipElem.addContent(deniedCodecsElem);
            xmlCategory(deniedCodecsElem, obj.getDeniedCodecs());

            // TAG_ACL
            Element aclElem = new Element("acl");
            sipElem.addContent(aclElem);
            aclElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAclEnabledFlag())));
            // TAG_from
            Element fromElem = new Element("from");
            aclElem.addContent(fromElem);
            xmlCategory(fromElem, obj.getFromAclAddresses());
            // TAG_to
            Element toElem = new Element("to");
            aclElem.addContent(toElem);
            xmlCategory(toElem, obj.getToAclAddresses());

            // Transaction
            Element transactionElem = new Element("transaction");
            sipElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlHttpsProxy(Element parent, HttpsProxyActionObj obj, boolean axisXTM, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");

            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element httpsElem = new Element("https");
            elem.addContent(httpsElem);

            // tmp is reused for each mapped OCSP value.
            String tmp = null;

            // OCSP:
            if (obj.getOCSPActive() != null || obj.getOCSPUnknownHandling() != null) {
                Element ocspElem = new Element("ocsp");
                httpsElem.addContent(ocspElem);

                if (obj.getOCSPActive() != null) {
                    tmp = MappingUtils.fromOCSPActiveValue(obj.getOCSPActive());
                    ocspElem.addContent(new Element("active").setText(tmp));
                }

                if (obj.getOCSPUnknownHandling() != null) {
                    tmp = MappingUtils.fromOCSPUnknownHandlingValue(obj
                            .getOCSPUnknownHandling());
                    ocspElem.addContent(new Element(
                            "unknown_handling")
                            .setText(tmp));
                }
            }

            httpsElem.addContent(new Element(
                    "redirect-to").setText(obj
                    .getRedirectProxyAction()));

            // tls-profile is written for axisXTM targets, or when pm enables HTTPS TLS. Even then
            // it is written only if a non-empty profile is set.
            if (axisXTM || pm.getWriteHttpsTlsFlag()) {

                /// Https Enhancements: Add tls-profile tag.
                String tlsProfile = obj.getTLSProfile();
                if (tlsProfile != null && !tlsProfile.isEmpty())
                    httpsElem.addContent(new Element("tls-profile").setText(tlsProfile));
            }

            // axisXTM is passed through, so the SSL filter output can also depend on the target.
            xmlSSLFilter(obj, httpsElem,axisXTM);

            // bypass-list
            if (obj.getBypassList() != null && obj.getBypassList().size() > 0) {
                Element bypassListElem = new Element(
                        "bypass-list");
                httpsElem.addContent(bypassListElem);

                ArrayList bypassList = obj.getBypassList();

                for (int i = 0; i < bypassList.size(); i++) {
                    bypassListElem.addContent(new Element(
                            "bypass").setText(String
                            .valueOf(bypassList.get(i))));
                }
            }

            //Proxy Enhancements: Google Apps Domains
            HttpsProxyActionObj.GoogAppsDomains gadObj = obj.getGoogAppsDomains();
            // When the Google Apps domains object is present, enabled is always written. The
            // domains element is added only if the domain list has entries.
            if (gadObj != null) {
                Element gadElem = new Element("google-apps-domains");
                httpsElem.addContent(gadElem);
                gadElem.addContent(new Element("enabled").setText(String.valueOf(gadObj.isEnabled())));

                if (gadObj.getDomainList().size() > 0) {
                    Element domainListElem = new Element("domains");
                    gadElem.addContent(domainListElem);

                    Iterator<String> domIter = gadObj.getDomainList().iterator();
                    while (domIter.hasNext()) {
                        String domain = domIter.next();
                        domainListElem
                                .addContent(new Element("domain").setText(domain));
                    }
                }
            }

            // Timeout:
            httpsElem.addContent(new Element("timeout")
                    .setText(String.valueOf(obj.getIdleTimeout())));

            // Non-SSL Switch
            if (obj.getAllowSSLCompliantTraffic() != null) {
                // The written value is the inverse of the getter. For example,
                // getAllowSSLCompliantTraffic() == true is written as allow-non-ssl "false", and
                // false is written as "true". The tag is omitted when the getter returns null.
                httpsElem.addContent(new Element("allow-non-ssl")
                        .setText(String.valueOf(!obj.getAllowSSLCompliantTraffic())));
            }

            // Filter configuration:
            Element filterElem = new Element("filter");
            httpsElem.addContent(filterElem);

            filterElem.addContent(new Element(
                    "helper-name").setText(obj
                    .getFilterHelperName()));
            filterElem.addContent(new Element(
                    "bypass").setText(obj
                    .getBypass()));

            // Domain Name rules:
            Element domainNameElem = new Element(
                    "domain-name");
            httpsElem.addContent(domainNameElem);

            Element rulesElem = new Element("rules");
            domainNameElem.addContent(rulesElem);

            xmlCategory(rulesElem, obj.getDomainNameRules());

            //Proxy Enhancements: DPI exception tags
            if (obj.getDpiExceptionEnabled() != null || obj.getDpiExceptionOverride() != null) { //one of these tags should be set
                Element dpiExceptionElem = new Element("dpi-exception");
                httpsElem.addContent(dpiExceptionElem);
                if (obj.getDpiExceptionEnabled() != null) {
                    dpiExceptionElem.addContent(new Element("enabled")
                            .setText(String.valueOf(obj.getDpiExceptionEnabled())));
                }
                if (obj.getDpiExceptionOverride() != null) {
                    dpiExceptionElem.addContent(new Element("override")
                            .setText(obj.getDpiExceptionOverride()));
                }
            }

            // Transaction
            Element transactionElem = new Element("transaction");
            httpsElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem,
                    obj.getTransaction());

            //WebBlocker-basedDPI tags
            if(obj.getWbDPI() != null && !obj.getFilterHelperName().equals("") && obj.isDPIEnabled()) {
                Element WBDPIElem = new Element("wb-inspect");
                httpsElem.addContent(WBDPIElem);
                xmlWbInspect(WBDPIElem, obj.getWbDPI());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Appends the WebBlocker DPI settings directly into the given element, which is the wb-inspect
     * element when called from xmlHttpsProxy. No wrapper element is added here.
     */
    public static void xmlWbInspect(Element httpsElem, HttpsProxyActionObj.WebBlockerBasedDPI obj) {
        try {

            httpsElem.addContent(new Element("websense").setText(String.valueOf(obj.isWebsense())));
            httpsElem.addContent(new Element("log").setText(String.valueOf(obj.getLog())));
            httpsElem.addContent(new Element("inspect-uncategorized")
                    .setText(String.valueOf(obj.getUncategorized())));

            // cat-list is omitted when the category list is null or empty. Otherwise each entry
            // becomes one integer element, written in list order.
            if (obj.getCatList() != null && obj.getCatList().size() > 0) {
                Element categoryListElem = new Element("cat-list");
                httpsElem.addContent(categoryListElem);

                for (int i = 0; i < obj.getCatList().size(); i++) {


                    categoryListElem.addContent(new Element("integer").setText(String
                            .valueOf(obj.getCatList().get(i))));
                }
            }
        }catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes a TFTP proxy action: timeout with its action, download rules, upload rules, then
     * transaction.
     */
    private static void xmlTftpProxy(Element parent, TftpProxyActionObj obj) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element tftpElem = new Element("tftp");
            elem.addContent(tftpElem);

            // Connections Timeout Settings
            Element timeoutElem = new Element("timeout");
            tftpElem.addContent(timeoutElem);
            timeoutElem.addContent(new Element("value")
                    .setText(String.valueOf(obj.getTimeout())));
            // TAG_Action
            Element actionElem = new Element("action");
            timeoutElem.addContent(actionElem);
            ActionSettingXML.xmlActionSetting(actionElem, obj.getTimeoutActn());

            // TAG_Download
            Element downloadElem = new Element("download");
            tftpElem.addContent(downloadElem);

            xmlCategory(downloadElem, obj.getDownloadRules());

            // TAG_Upload
            Element uploadElem = new Element("upload");
            tftpElem.addContent(uploadElem);

            xmlCategory(uploadElem, obj.getUploadRules());

            // TAG_TRANSACTION
            Element transactionElem = new Element("transaction");
            tftpElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Equivalent to the full overload with is12dot5 set to false.
     */
    private static void xmlImapProxy(Element parent, ImapProxyActionObj obj,VPMPropertyManager pm) {
        xmlImapProxy(parent, obj, false, pm);
    }

    /**
     * Writes an IMAP proxy action. is12dot5 forces the starttls and imaps sections to be written
     * regardless of the pm flags. It also selects the per-model scan limit list instead of a
     * single scan limit.
     */
    private static void xmlImapProxy(Element parent, ImapProxyActionObj obj, boolean is12dot5, VPMPropertyManager pm) {
        try {
            Element elem = new Element("proxy-action");
            parent.addContent(elem);

            xmlProxyCommon(obj, elem);

            Element imapElem = new Element("imap");
            elem.addContent(imapElem);

            // protocol:
            Element protocolElem = new Element("protocol");
            imapElem.addContent(protocolElem);

            protocolElem.addContent(new Element("timeout").setText(String
                    .valueOf(obj.getGenConnIdleTimeout())));

            // starttls:
            if ((is12dot5 || pm.getWriteImapStarttlsSettingsFlag()) && obj.getSTARTTLSProfile() != null && !obj.getSTARTTLSProfile().equals("")) {
                Element starttlsElem = new Element(
                        "starttls");
                protocolElem.addContent(starttlsElem);

                starttlsElem.addContent(new Element(
                        "enabled").setText(String
                        .valueOf(obj.getSTARTTLSEnabled())));
                starttlsElem.addContent(new Element(
                        "tls-profile").setText(obj.getSTARTTLSProfile()));

            }


            // message:
            Element messageElem = new Element("message");
            imapElem.addContent(messageElem);

            // headers:
            Element headerElem = new Element("headers");
            messageElem.addContent(headerElem);

            xmlCategory(headerElem, obj.getHeaderRules());

            // content-checking:
            Element contentCheckingElem = new Element(
                    "content-checking");
            messageElem.addContent(contentCheckingElem);

            contentCheckingElem.addContent(new Element(
                    "deny-message").setText(obj.getDenyMsg()));

            contentCheckingElem.addContent(new Element(
                    "autodetect").setText(String.valueOf(obj
                    .getContentTypeAutoDetection())));

            Element cElem = new Element("content-types");
            contentCheckingElem.addContent(cElem);

            xmlCategory(cElem, obj.getContChkingContentTypeRules());

            cElem = new Element("file-patterns");
            contentCheckingElem.addContent(cElem);

            xmlCategory(cElem, obj.getContChkingFilePatternRules());

            // spam:
            Element spamElem = new Element("spam");
            messageElem.addContent(spamElem);

            // enabled
            spamElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));

            // helper
            spamElem.addContent(new Element("helper")
                            .setText(obj.getMailSpamSettings().getHelper())
            );

            Element eeElem = new Element("confirmed");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getSpam());

            eeElem = new Element("bulk");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getBulk());

            eeElem = new Element("suspect");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getSuspect());

            eeElem = new Element("clean");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getNonSpam());

            eeElem = new Element("not-scored");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getNotScored());

            eeElem = new Element("log-exception");
            spamElem.addContent(eeElem);
            ActionSettingXML.xmlActionSetting(eeElem, obj.getMailSpamSettings().getExceptionLog());

            eeElem = new Element("exceptions");
            spamElem.addContent(eeElem);

            SpamExceptionRule[] exceptionRules = obj.getMailSpamSettings().getExceptionRules();
            // Each exception rule becomes one rule element holding the sender and exactly one
            // action child.
            for (int i = 0; i < exceptionRules.length; i++) {
                Element ee = new Element("rule");
                eeElem.addContent(ee);

                // sender address
                ee.addContent(new Element("sender")
                        .setText(exceptionRules[i].getSender())
                );

                // A null action is treated as empty text. Like any action that is not allow,
                // replace, quarantine or drop, it is written as deny.
                String action = exceptionRules[i].getAction();
                if (action == null) {
                    action = "";
                }
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    // allow
                    ee.addContent(new Element("allow"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // replace token
                    ee.addContent(new Element("replace")
                            .setText(exceptionRules[i].getTagVal())
                    );
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    // quarantine
                    ee.addContent(new Element("quarantine"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    // drop
                    ee.addContent(new Element("drop"));
                } else {
                    // deny
                    ee.addContent(new Element("deny"));
                }
            }

            // max-line-length:
            messageElem.addContent(new Element("maximum-line-length")
                    .setText(String.valueOf(obj.getMsgMaxLineLen())));

            // limits:
            Element limitsElem = new Element("limits");
            messageElem.addContent(limitsElem);
            ActionSettingXML.xmlActionSetting(limitsElem, obj.getLimits());

            // format:
            if (obj.getFormat() != null) {
                Element format = new Element("format");
                messageElem.addContent(format);
                ActionSettingXML.xmlActionSetting(format, obj.getFormat());
            }

            // encoding:
            if (obj.getEncoding() != null) {
                Element encoding = new Element("encoding");
                messageElem.addContent(encoding);
                ActionSettingXML.xmlActionSetting(encoding, obj.getEncoding());
            }

            //imaps
            if ((is12dot5 || pm.getWriteTLSProfilesFlag()) && obj.getTLSProfile() != null && !obj.getTLSProfile().equals("") && obj.getTLSAction() != null) {
                Element tlsElem = new Element("imaps");
                messageElem.addContent(tlsElem);

                tlsElem.addContent(new Element("tls-profile").setText(obj.getTLSProfile()));

                Element tlsAction = new Element("action");
                tlsElem.addContent((tlsAction));
                ActionSettingXML.xmlActionSetting(tlsAction, obj.getTLSAction());
            }

            // TAG_Transaction
            Element transactionElem = new Element("transaction");
            imapElem.addContent(transactionElem);
            ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());

            // The APT settings go between transaction and anti-virus, because children of imapElem
            // appear in call order.
            xmlProxyAPT(obj, imapElem);

            // anti-virus:
            Element avElem = new Element("anti-virus");
            imapElem.addContent(avElem);

            avElem.addContent(new Element("enabled")
                    .setText(String.valueOf(obj.getAvEnabledFlag())));

            Element veElem = new Element("virus-found");
            avElem.addContent(veElem);
            ActionSettingXML.xmlActionSetting(veElem, obj.getVirusFound());

            veElem = new Element("error");
            avElem.addContent(veElem);
            ActionSettingXML.xmlActionSetting(veElem, obj.getAvError());

            // too-large and encrypted are optional. virus-found and error are always written.
            if (obj.getAvTooLarge() != null) {
                veElem = new Element("too-large");
                avElem.addContent(veElem);
                ActionSettingXML.xmlActionSetting(veElem, obj.getAvTooLarge());
            }

            if (obj.getAvEncrypted() != null) {
                veElem = new Element("encrypted");
                avElem.addContent(veElem);
                ActionSettingXML.xmlActionSetting(veElem, obj.getAvEncrypted());
            }

            // A single scan-limit is written when is12dot5 is false. When it is true, one
            // model/value pair is written per map entry.
            if (!is12dot5) {
                avElem.addContent(new Element("scan-limit")
                        .setText(String.valueOf(obj.getAvFileScanLimit())));
            } else {
                Element scanLimitListElem = new Element("scan-limit-list");
                avElem.addContent(scanLimitListElem);

                HashMap avFileScanLimitPerModel = obj.getAvFileScanLimitPerModel();

                // HashMap iteration order is unspecified, so the order of scan-limit entries in
                // the output can differ between runs.
                Iterator iterator = avFileScanLimitPerModel.keySet().iterator();
                while (iterator.hasNext()) {
                    String model = (String) iterator.next();

                    Element scanLimitElem = new Element("scan-limit");
                    scanLimitListElem.addContent(scanLimitElem);

                    scanLimitElem.addContent(new Element("model").setText(model));
                    // The limit is written through String.valueOf, so a null value for a model is
                    // written as "null".
                    scanLimitElem.addContent(new Element("value").setText(String.valueOf(avFileScanLimitPerModel.get(model))));
                }
            }

            avElem.addContent(new Element("buffer-size")
                    .setText(String.valueOf(obj.getAvBufferSize())));

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

}
