package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
    static Logger logger = Logger.getLogger(Proxy.class);
    /**
     * Convert SmtpProxyActionObj to XML config
     * @param parent element the proxy-action element is added to
     * @param obj SMTP proxy action to write
     * @param isMSS whether per-model settings and the TLS settings are written
     * @param config property manager consulted for the TLS settings
     */
    private static void xmlSmtpProxy(Element parent, SmtpProxyActionObj obj, boolean isMSS, VPMPropertyManager config) {
        try {
            Element actionElement = new Element("proxy-action");
            // The proxy-action element is attached to the parent before it is filled in. If a
            // later step throws, the catch below swallows the error and the parent keeps a partly
            // written proxy-action.
            parent.addContent(actionElement);
            // Common proxy settings go in before the smtp child, so they come first under
            // proxy-action.
            xmlProxyCommon(obj, actionElement);

            Element smtpElement = new Element("smtp");
            actionElement.addContent(smtpElement);
            smtpElement.addContent(new Element("debug").setText(String.valueOf(obj.getDebugFlag())));
            smtpElement.addContent(new Element("timeout").setText(String.valueOf(obj.getGenConnIdleTimeout())));

            // DLP, IPS and APT settings are placed under smtp right after debug and timeout. Only
            // DLP uses the property manager.
            xmlProxyDLP(obj, smtpElement, config);
            xmlProxyIPS(obj, smtpElement);
            xmlProxyAPT(obj, smtpElement);

            //    <masquerading> <message-id/> <server-replies/> <helo-name/> <banner-name/> </masquerading>
            Element masqElement = new Element("masquerading");
            smtpElement.addContent(masqElement);
            // String.valueOf turns a null object into the text "null", so these masquerading
            // elements are always written and never omitted.
            masqElement.addContent(new Element("message-id").setText(String.valueOf(obj.getMessageID())));
            masqElement.addContent(new Element("server-replies").setText(String.valueOf(obj.getServerReplies())));
            masqElement.addContent(new Element("helo-name").setText(String.valueOf(obj.getHeloName())));
            masqElement.addContent(new Element("banner-name").setText(String.valueOf(obj.getBannerName())));

            //    <envelope> <pad><action/></pad> <log-deny/> <greeting/> <esmtp-options> <enabled/> <auth/> <chunking/> <binarymime/> <etrn/> <eightbitmime/> <unknown-options><log/></unknown-options> </esmtp-options>
            //               <addresses><from/> <to/> <maximum-to/> <maximum-length/></addresses>
            Element envelopeElement = new Element("envelope");
            smtpElement.addContent(envelopeElement);
            Element padElement = new Element("pad");
            envelopeElement.addContent(padElement);
            Element actionElement2 = new Element("action");
            padElement.addContent(actionElement2);
            ActionSettingXML.xmlActionSetting(actionElement2, obj.getPadAction());
            // log-deny is optional and is left out when the flag is null.
            if (obj.getLogCmdEnable() != null)
                envelopeElement.addContent(new Element("log-deny").setText(String.valueOf(obj.getLogCmdEnable())));

            Element greetingEle = new Element("greeting");
            envelopeElement.addContent(greetingEle);
            xmlCategory(greetingEle, obj.getGreetingRules());

            Element esmtpEle = new Element("esmtp-options");
            envelopeElement.addContent(esmtpEle);
            esmtpEle.addContent(new Element("enabled").setText(String.valueOf(obj.isEsmtpEnabled())));
            Element authEle = new Element("auth");
            esmtpEle.addContent(authEle);
            xmlCategory(authEle, obj.getAuthenticationRules());

            esmtpEle.addContent(new Element("chunking").setText(String.valueOf(obj.getEsmtpAllowBDAT())));
            esmtpEle.addContent(new Element("binarymime").setText(String.valueOf(obj.getEsmtpAllowBinMIME())));
            esmtpEle.addContent(new Element("etrn").setText(String.valueOf(obj.getEsmtpAllowETRN())));
            esmtpEle.addContent(new Element("eightbitmime").setText(String.valueOf(obj.getEsmtpAllow8BitMIME())));

            Element unknownOptEle = new Element("unknown-options");
            esmtpEle.addContent(unknownOptEle);
            // Unknown ESMTP options always get the strip action from ConfigConst, whatever the
            // action object holds. Only the log flag comes from the object.
            ActionSettingXML.xmlActionTxt(unknownOptEle, ConfigConst.PROXY_RULE_ACTION_STRIP, null);
            unknownOptEle.addContent(new Element("log").setText(String.valueOf(obj.getLogUnknownESMTP())));

            Element addressesEle = new Element("addresses");
            envelopeElement.addContent(addressesEle);
            Element mailFromElement = new Element("from");
            addressesEle.addContent(mailFromElement);
            xmlCategory(mailFromElement, obj.getAddrPatnMailFromRules());
            Element mailToElement = new Element("to");
            addressesEle.addContent(mailToElement);
            xmlCategory(mailToElement, obj.getAddrPatnMailToRules());
            addressesEle.addContent(new Element("maximum-to").setText(String.valueOf(obj.getGenMaxRecipients())));
            addressesEle.addContent(new Element("maximum-length").setText(String.valueOf(obj.getGenMaxAddressLen())));

            //    <message> <add-xwgrd-headers/> <headers/> <content-checking><messages><deny/><actions>...</actions><reasons>...</reasons></messages><uuencode/><binhex/><autodetect/><content-types/><file-patterns/></content-checking>
            //              <maximum-size/> <maximum-line-length/> <maximum-header-size/> <limits/> <format/> <spam>...</spam>
            Element msgElement = new Element("message");
            smtpElement.addContent(msgElement);

            // add-xwgrd-headers is likewise left out when the flag is null.
            if(obj.isAddXwgrdHeaders() != null)
                msgElement.addContent(new Element("add-xwgrd-headers").setText(String.valueOf(obj.isAddXwgrdHeaders())));
            Element hdrEle = new Element("headers");
            msgElement.addContent(hdrEle);
            xmlCategory(hdrEle, obj.getHeaderRules());

            Element contentCheckingElement = new Element("content-checking");
            msgElement.addContent(contentCheckingElement);

            Element msgsEle = new Element("messages");
            contentCheckingElement.addContent(msgsEle);
            msgsEle.addContent(new Element("deny").setText(obj.getDenyMsg()));

            // The actions element appears only when at least one of deny, lock or strip is set,
            // and each child appears only for a non-null value.
            if ( (obj.getActionsDeny() != null) || (obj.getActionsLock() != null) || (obj.getActionsStrip() != null) ) {
                Element actionsEle = new Element("actions");
                msgsEle.addContent(actionsEle);
                String strVal = obj.getActionsDeny();
                if (strVal != null)
                    actionsEle.addContent(new Element("deny").setText(strVal));
                strVal = obj.getActionsLock();
                if (strVal != null)
                    actionsEle.addContent(new Element("lock").setText(strVal));
                strVal = obj.getActionsStrip();
                if (strVal != null)
                    actionsEle.addContent(new Element("strip").setText(strVal));
            }

            // The reasons element follows the same pattern as actions. It is written if any of the
            // seven reason strings is non-null, and only non-null ones become children.
            if ((obj.getReasonsContent() != null) || (obj.getReasonsFilename() != null)
                    || (obj.getReasonsFormat() != null) || (obj.getReasonsGavUnable() != null)
                    || (obj.getReasonsGavNoscan() != null) || (obj.getReasonsGavNovirus() != null)
                    || (obj.getReasonsGavVirus() != null))
            {   Element reasonsEle = new Element("reasons");
                msgsEle.addContent(reasonsEle);
                String strVal = obj.getReasonsContent();
                if (strVal != null)
                    reasonsEle.addContent(new Element("content").setText(strVal));
                strVal = obj.getReasonsFilename();
                if (strVal != null)
                    reasonsEle.addContent(new Element("filename").setText(strVal));
                strVal = obj.getReasonsFormat();
                if (strVal != null)
                    reasonsEle.addContent(new Element("format").setText(strVal));
                strVal = obj.getReasonsGavUnable();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_unable").setText(strVal));
                strVal = obj.getReasonsGavNoscan();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_noscan").setText(strVal));
                strVal = obj.getReasonsGavNovirus();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_novirus").setText(strVal));
                strVal = obj.getReasonsGavVirus();
                if (strVal != null)
                    reasonsEle.addContent(new Element("gav_virus").setText(strVal));
            }

            contentCheckingElement.addContent(new Element("uuencode").setText(String.valueOf(obj.isUUEncodeEnabled())));
            contentCheckingElement.addContent(new Element("binhex").setText(String.valueOf(obj.getAllowBinHex())));
            contentCheckingElement.addContent(new Element("autodetect").setText(String.valueOf(obj.getContentTypeAutoDetection())));

            Element contentTypeEle = new Element("content-types");
            contentCheckingElement.addContent(contentTypeEle);
            xmlCategory(contentTypeEle, obj.getContChkingContentTypeRules());

            Element filepatternEle = new Element("file-patterns");
            contentCheckingElement.addContent(filepatternEle);
            xmlCategory(filepatternEle, obj.getContChkingAtchmtFilenamesRules());

            msgElement.addContent(new Element("maximum-size").setText(String.valueOf(obj.getGenMaxMsgSize())));
            msgElement.addContent(new Element("maximum-line-length").setText(String.valueOf(obj.getGenMaxLineLen())));
            // maximum-header-size is written only when set. maximum-size and maximum-line-length
            // above are always written.
            if (obj.getGenMaxHeaderSize() != null) {
                msgElement.addContent(new Element("maximum-header-size").setText(String.valueOf(obj.getGenMaxHeaderSize())));
            }

            Element limitEle = new Element("limits");
            msgElement.addContent(limitEle);
            ActionSettingXML.xmlActionSetting(limitEle, obj.getLimits());

            // format is optional, while limits above is always written, even when empty.
            if (obj.getFormat() != null) {
                Element formatEle = new Element("format");
                msgElement.addContent(formatEle);
                ActionSettingXML.xmlActionSetting(formatEle, obj.getFormat());
            }

            Element spamEle = new Element("spam");
            msgElement.addContent(spamEle);
            spamEle.addContent(new Element("enabled").setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));
            spamEle.addContent(new Element("helper").setText(obj.getMailSpamSettings().getHelper()));
            Element scoreEle = new Element("confirmed");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getSpam());
            scoreEle = new Element("bulk");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getBulk());
            scoreEle = new Element("suspect");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getSuspect());
            scoreEle = new Element("clean");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getNonSpam());
            scoreEle = new Element("not-scored");
            spamEle.addContent(scoreEle);
            ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getNotScored());

            // outbreak and contagion are optional spam categories. The five categories above are
            // always written.
            if (obj.getMailSpamSettings().getOutbreak() != null) {
                scoreEle = new Element("outbreak");
                spamEle.addContent(scoreEle);
                ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getOutbreak());
            }
            if (obj.getMailSpamSettings().getContagion() != null) {
                scoreEle = new Element("contagion");
                spamEle.addContent(scoreEle);
                ActionSettingXML.xmlActionSetting(scoreEle, obj.getMailSpamSettings().getContagion());
            }

            Element exceptionLogEle = new Element("log-exception");
            spamEle.addContent(exceptionLogEle);
            ActionSettingXML.xmlActionSetting(exceptionLogEle, obj.getMailSpamSettings().getExceptionLog());
            Element exceptionsEle = new Element("exceptions");
            spamEle.addContent(exceptionsEle);
            SpamExceptionRule[] rules = obj.getMailSpamSettings().getExceptionRules();
            // Every exception rule gets sender and recipient children plus exactly one action
            // child. With no rules, exceptions is written empty.
            for (int i = 0; i < rules.length; i++) {
                Element ruleEle = new Element("rule");
                exceptionsEle.addContent(ruleEle);
                ruleEle.addContent(new Element("sender").setText(rules[i].getSender()));
                ruleEle.addContent(new Element("recipient").setText(rules[i].getRecipient()));
                String action = rules[i].getAction();
                // A null action is mapped to "" so the equals calls below cannot throw. Both null
                // and any unrecognised action fall through to deny.
                if (action == null)
                    action = "";
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    ruleEle.addContent(new Element("allow"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    // Only the replace action carries text, which is the rule's tag value. The
                    // other actions are written as empty marker elements.
                    ruleEle.addContent(new Element("replace").setText(rules[i].getTagVal()));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    ruleEle.addContent(new Element("quarantine"));
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    ruleEle.addContent(new Element("drop"));
                } else { // default to Deny
                    ruleEle.addContent(new Element("deny"));
                }
            }

            //    <anti-virus> <enabled/><virus-found><action/></virus-found> <error>...</error> <too-large>...</too-large> <encrypted>...</encrypted> <scan-limit/> <buffer-size/></anti-virus>
            //    <transaction><action/></transaction>
            Element avEle = new Element("anti-virus");
            smtpElement.addContent(avEle);
            avEle.addContent(new Element("enabled").setText(String.valueOf(obj.getAvEnabledFlag())));
            Element avActionEle = new Element("virus-found");
            avEle.addContent(avActionEle);
            ActionSettingXML.xmlActionSetting(avActionEle, obj.getVirusFound());
            avActionEle = new Element("error");
            avEle.addContent(avActionEle);
            ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvError());
            // too-large and encrypted are optional anti-virus actions. virus-found and error are
            // always written.
            if (obj.getAvTooLarge() != null) {
                avActionEle = new Element("too-large");
                avEle.addContent(avActionEle);
                ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvTooLarge());
            }
            if (obj.getAvEncrypted() != null) {
                avActionEle = new Element("encrypted");
                avEle.addContent(avActionEle);
                ActionSettingXML.xmlActionSetting(avActionEle, obj.getAvEncrypted());
            }

            // A non-MSS action writes a single scan-limit value. An MSS action writes a
            // scan-limit-list with one scan-limit entry per model key, each holding a model and a
            // value child.
            if (isMSS == false)
            {    avEle.addContent(new Element("scan-limit").setText(String.valueOf(obj.getAvFileScanLimit())));
            }
            else
            {    Element scanLimitEle = new Element("scan-limit-list");
                 avEle.addContent(scanLimitEle);
                 HashMap limitMap = obj.getAvFileScanLimitPerModel();
                 // HashMap iteration order is unspecified, so the order of scan-limit entries can
                 // differ from run to run. An empty map gives an empty scan-limit-list.
                 Iterator keys = limitMap.keySet().iterator();
                 while (keys.hasNext()) {
                     String key = (String)keys.next();
                     Element limitElement = new Element("scan-limit");
                     scanLimitEle.addContent(limitElement);
                     limitElement.addContent(new Element("model").setText(key));
                     limitElement.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));
                 }
            }
            // isMSS end

            avEle.addContent(new Element("buffer-size").setText(String.valueOf(obj.getAvBufferSize())));
            smtpElement.addContent(new Element("transaction"));
            // The "transaction" element is looked up again as the last element child of smtp,
            // which only holds because addContent appends at the end and nothing is added to smtp
            // between these two lines. Any element inserted in between would receive the
            // transaction action instead.
            Element tranEle = (Element)smtpElement.getChildren().get(smtpElement.getChildren().size()-1);
            ActionSettingXML.xmlActionSetting(tranEle, obj.getTransaction());

            // The SSL filter follows transaction and comes before the TLS profile elements. It
            // also depends on isMSS.
            xmlSSLFilter(obj, smtpElement, isMSS);

            // The STARTTLS profile is written only for MSS or when the property manager's
            // POP3/SMTP TLS flag is set. Even then it is skipped when the profile name is null or
            // empty.
            if (isMSS || config.getWritePop3SmtpTlsFlag()) {
                // Write the STARTTLS profile under the smtp node.
                String tlsProfileName = obj.getSTARTTLSProfile();
                if (null != tlsProfileName && (!"".equals(tlsProfileName)))
                    smtpElement.addContent(new Element("tls-profile").setText(obj.getSTARTTLSProfile()));
           } //isMSS || writePop3SmtpTlsFlag

           // The smtps node needs both a non-empty TLS profile and a non-null TLS action. A
           // profile with no action writes nothing, not even an empty smtps node.
           if (isMSS || config.getWritePop3SmtpTlsFlag()) {
               // Write SMTPS tls-profile for SMTPS under smtp/smtps node.
               String tlsProfileName = obj.getTLSProfile();
               if ((null != tlsProfileName) && (!"".equals(tlsProfileName))) {
                  if (null != obj.getTLSAction()) {
                      Element smtpsElement = new Element("smtps");
                      smtpElement.addContent(smtpsElement);
                      smtpsElement.addContent(new Element("tls-profile").setText(obj.getTLSProfile()));
                      Element smtpsTlsAction = new Element("action");
                      smtpsElement.addContent(smtpsTlsAction);
                      ActionSettingXML.xmlActionSetting(smtpsTlsAction, obj.getTLSAction());
                  }
               }
           } //isMSS || writePop3SmtpTlsFlag

            // Write OCSP and encryption settings if present.
            SmtpProxyActionObj.EncryptionSettingsObj encryptionSettings = obj.getEncryptionSettings();
            // OCSP is gated on the encryption settings being present, even though its two values
            // come from the action object itself. Without encryption settings, neither ocsp nor
            // encryption is written.
            if (null != encryptionSettings) {
                // ocsp & unknown
                Element ocspEle = new Element("ocsp");
                ocspEle.addContent(new Element("active").setText(MappingUtils.fromOCSPActiveValue(obj.getUseOcsp())));
                ocspEle.addContent(new Element("unknown_handling").setText(MappingUtils.fromOCSPUnknownHandlingValue(obj.getOcspUnknown())));
                // OCSP directly under smtp node
                smtpElement.addContent(ocspEle);

                //transport is under 'encryption' node
                Element transEle = new Element("transport");
                // transport-rule
                for (SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule : encryptionSettings.getTLSRules().getRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("enabled").setText(String.valueOf(rule.getEnabled())));
                    ruleEle.addContent(new Element("client-option").setText(MappingUtils.fromSmtpClientOption(rule.getClientEncryption())));
                    ruleEle.addContent(new Element("from-domain").setText(rule.getFromDomain()));
                    ruleEle.addContent(new Element("server-option").setText(MappingUtils.fromSmtpServerOption(rule.getServerEncryption())));
                    ruleEle.addContent(new Element("to-domain").setText(rule.getToDomain()));
                    transEle.addContent(ruleEle);
                } //for
                //client-fallthrough-option
                Element cftOpt = new Element("client-fallthrough-option");
                // The fallthrough options follow all transport rules. They are always written when
                // encryption settings exist, including when there are no rules.
                cftOpt.setText(MappingUtils.fromSmtpClientOption(encryptionSettings.getTLSRules().getDefaultClientOption()));
                transEle.addContent(cftOpt);
                //server-fallthrough-option
                Element sftOpt = new Element("server-fallthrough-option");
                sftOpt.setText(MappingUtils.fromSmtpServerOption(encryptionSettings.getTLSRules().getDefaultServerOption()));
                transEle.addContent(sftOpt);

                // body-rules
                Element bodyEle = new Element("body");
                // body rule
                for (SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule rule : encryptionSettings.getBodyEncryptRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("enabled").setText(String.valueOf(rule.getEnabled())));
                    ruleEle.addContent(new Element("from-address").setText(rule.getFromAddress()));
                    ruleEle.addContent(new Element("to-address").setText(rule.getToAddress()));
                    ruleEle.addContent(new Element("action").setText(MappingUtils.fromSmtpBodyEncrAction(rule.getAction())));
                    bodyEle.addContent(ruleEle);
                } //for

                // auth-protect-rules
                Element authEle = new Element("auth");
                for (SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule rule : encryptionSettings.getAuthProtectRules()) {
                    Element ruleEle = new Element("rule");
                    ruleEle.addContent(new Element("email").setText(rule.getAddress()));
                    authEle.addContent(ruleEle);
                } //for

                // merge into 'encryption'
                Element ere = new Element("encryption");
                ere.addContent(transEle);
                ere.addContent(bodyEle);
                ere.addContent(authEle);

                // add to smtp node
                smtpElement.addContent(ere);
            } //if
        } catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * This overload delegates with isMSS fixed to false.
     */
    private static void xmlPop3Proxy(Element parent, Pop3ProxyActionObj obj, VPMPropertyManager config) {
        xmlPop3Proxy(parent, obj, false, config);
    }
}
