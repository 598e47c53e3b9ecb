package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn JDOM policy elements into proxy action objects. Each field is set only
 * when its element is found, so object defaults fill the gaps.
 */
public class Proxy {
    static Logger logger = Logger.getLogger(Proxy.class);

    /**
     * Builds an SMTP proxy action from a policy root element. The common part comes from the root,
     * everything else from its smtp child. A child that is absent leaves the object's current
     * value in place. Returns null if the common parse fails, if there is no smtp node, or if
     * anything throws. fileScanLimitList chooses between the single and the per-model anti-virus
     * scan limit.
     */
    public static SmtpProxyActionObj parseSmtpProxy(Element rootElem, boolean fileScanLimitList) {
        SmtpProxyActionObj actionObj = null;

        try {
            // The object is filled in place. Every early return below discards it, so callers see
            // either a complete result or null.
            actionObj = new SmtpProxyActionObj("", "", true);

            try {
                // This must run first: its failure returns null before any smtp-specific field is
                // read.
                parseProxyCommon(actionObj, rootElem);
            } catch (ConfigManagerException ex) {
                logger.warn("parseSmtpProxy - " + ex.getMessage());
                return null;
            }

            Element smtp = rootElem.getChild("smtp");
            if(smtp == null) {
                logger.warn("parseSmtpProxy(), no smtp node");
                return null;
            }

            // DLP, IPS and APT settings are read from the smtp child, not from the root passed to
            // parseProxyCommon.
            parseProxyDLP(actionObj, smtp);
            parseProxyIPS(actionObj, smtp);
            parseProxyAPT(actionObj, smtp);

            Element debug = smtp.getChild("debug");
            if(debug != null)
                actionObj.setDebugFlag(MappingUtils.booleanValue(debug.getTextTrim()));

            Element timeout = smtp.getChild("timeout");
            if(timeout != null)
                actionObj.setGenConnIdleTimeout(MappingUtils.intValue("timeout", timeout.getTextTrim()));

            Element masquerading = smtp.getChild("masquerading");
            if(masquerading != null) {
                Element messageID = masquerading.getChild("message-id");
                if(messageID != null)
                    actionObj.setMessageID(MappingUtils.booleanValue(messageID.getTextTrim()));

                Element serverReplies = masquerading.getChild("server-replies");
                if(serverReplies != null)
                    actionObj.setServerReplies(MappingUtils.booleanValue(serverReplies.getTextTrim()));

                Element heloName = masquerading.getChild("helo-name");
                if(heloName != null) {
                    actionObj.setHeloName(heloName.getTextTrim());
                }

                Element bannerName = masquerading.getChild("banner-name");
                if(bannerName != null) {
                    actionObj.setBannerName(bannerName.getTextTrim());
                }
            }

            Element envelope = smtp.getChild("envelope");
            if(envelope != null) {
                Element pad = envelope.getChild("pad");
                if(pad != null) {
                    // Only the action child of pad is parsed. A pad node without one passes null
                    // to the parser.
                    ActionSetting padAction = ActionSettingXML.parseActionSetting(pad.getChild("action"));
                    if(padAction != null)
                        actionObj.setPadAction(padAction);
                }

                Element logDeny = envelope.getChild("log-deny");
                if(logDeny != null)
                    actionObj.setLogCmdEnable(MappingUtils.booleanValue(logDeny.getTextTrim()));

                Element greeting = envelope.getChild("greeting");
                // The greeting element may be null here. It goes to parseCategory as is, with a
                // fresh empty GeneralRule.
                parseCategory(greeting, actionObj.getGreetingRules(), new GeneralRule(""));

                Element esmtpOptions = envelope.getChild("esmtp-options");
                if(esmtpOptions != null) {
                    Element enabled = esmtpOptions.getChild("enabled");
                    if(enabled != null)
                        actionObj.setEsmtpEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element chunking = esmtpOptions.getChild("chunking");
                    if(chunking != null)
                        actionObj.setEsmtpAllowBDAT(MappingUtils.booleanValue(chunking.getTextTrim()));

                    Element binarymime = esmtpOptions.getChild("binarymime");
                    if(binarymime != null)
                        actionObj.setEsmtpAllowBinMIME(MappingUtils.booleanValue(binarymime.getTextTrim()));

                    Element etrn = esmtpOptions.getChild("etrn");
                    if(etrn != null)
                        actionObj.setEsmtpAllowETRN(MappingUtils.booleanValue(etrn.getTextTrim()));

                    Element eightBitMime = esmtpOptions.getChild("eightbitmime");
                    if(eightBitMime != null)
                        actionObj.setEsmtpAllow8BitMIME(MappingUtils.booleanValue(eightBitMime.getTextTrim()));

                    Element unknownOptions = esmtpOptions.getChild("unknown-options");
                    if(unknownOptions != null) {
                        Element log = unknownOptions.getChild("log");
                        if(log != null)
                            actionObj.setLogUnknownESMTP(MappingUtils.booleanValue(log.getTextTrim()));
                    }

                    Element auth = esmtpOptions.getChild("auth");
                    // Authentication rules are read only under esmtp-options, so auth elsewhere in
                    // the envelope is ignored.
                    parseCategory(auth, actionObj.getAuthenticationRules(), new GeneralRule(""));
                }

                Element addresses = envelope.getChild("addresses");
                if(addresses != null) {
                    Element maximumTo = addresses.getChild("maximum-to");
                    if(maximumTo != null)
                        actionObj.setGenMaxRecipients(MappingUtils.intValue("maximum-to", maximumTo.getTextTrim()));

                    Element maximumLength = addresses.getChild("maximum-length");
                    if(maximumLength != null)
                        actionObj.setGenMaxAddressLen(MappingUtils.intValue("maximum-length", maximumLength.getTextTrim()));

                    Element from = addresses.getChild("from");
                    parseCategory(from, actionObj.getAddrPatnMailFromRules(), new GeneralRule(""));

                    Element to = addresses.getChild("to");
                    parseCategory(to, actionObj.getAddrPatnMailToRules(), new GeneralRule(""));
                }
            }

            Element message = smtp.getChild("message");
            if(message != null) {
                Element addXwgrdHeaders = message.getChild("add-xwgrd-headers");
                if(addXwgrdHeaders != null)
                    actionObj.setAddXwgrdHeaders(MappingUtils.booleanValue(addXwgrdHeaders.getTextTrim()));

                Element headers = message.getChild("headers");
                parseCategory(headers, actionObj.getHeaderRules(), new GeneralRule(""));

                Element contentChecking = message.getChild("content-checking");
                if(contentChecking != null) {

                    // The messages node takes precedence. The older single deny-message child is
                    // read only when messages is absent, so a document carrying both keeps the
                    // messages/deny text.
                    Element messages = contentChecking.getChild("messages");

                    if (messages == null) {
                        Element denyMessage = contentChecking.getChild("deny-message");
                        if (denyMessage != null) {
                            actionObj.setDenyMsg(denyMessage.getTextTrim());
                        }
                    }
                    else {
                        Element deny = messages.getChild("deny");
                        if (deny != null) {
                            actionObj.setDenyMsg(deny.getTextTrim());
                        }

                        Element actions = messages.getChild("actions");
                        if (actions != null) {
                            Element actionsDeny = actions.getChild("deny");
                            if(actionsDeny != null) {
                                actionObj.setActionsDeny(actionsDeny.getTextTrim());
                            }

                            Element actionsLock = actions.getChild("lock");
                            if(actionsLock != null) {
                                actionObj.setActionsLock(actionsLock.getTextTrim());
                            }

                            Element actionsStrip = actions.getChild("strip");
                            if(actionsStrip != null) {
                                actionObj.setActionsStrip(actionsStrip.getTextTrim());
                            }
                        }

                        Element reasons = messages.getChild("reasons");
                        if (reasons != null) {

                            Element content = reasons.getChild("content");
                            if(content != null) {
                                actionObj.setReasonsContent(content.getTextTrim());
                            }

                            Element filename = reasons.getChild("filename");
                            if(filename != null) {
                                actionObj.setReasonsFilename(filename.getTextTrim());
                            }

                            Element format = reasons.getChild("format");
                            if(format != null) {
                                actionObj.setReasonsFormat(format.getTextTrim());
                            }

                            Element gavUnable = reasons.getChild("gav_unable");
                            if(gavUnable != null) {
                                actionObj.setReasonsGavUnable(gavUnable.getTextTrim());
                            }

                            Element gavNoscan = reasons.getChild("gav_noscan");
                            if(gavNoscan != null) {
                                actionObj.setReasonsGavNoscan(gavNoscan.getTextTrim());
                            }

                            Element gavNovirus = reasons.getChild("gav_novirus");
                            if(gavNovirus != null) {
                                actionObj.setReasonsGavNovirus(gavNovirus.getTextTrim());
                            }

                            Element gavVirus = reasons.getChild("gav_virus");
                            if(gavVirus != null) {
                                actionObj.setReasonsGavVirus(gavVirus.getTextTrim());
                            }
                        }
                    }

                    // A missing uuencode node gets a default from the type attribute: "incoming"
                    // in any letter case gives false, anything else gives true. This default
                    // applies only when content-checking exists. If getTypeAttribute() returns
                    // null, the call throws and the outer catch turns the whole result into null.
                    Element uuencode = contentChecking.getChild("uuencode");
                    if(uuencode != null)
                        actionObj.setUUEncodeEnabled(MappingUtils.booleanValue(uuencode.getTextTrim()));
                    else if(actionObj.getTypeAttribute().equalsIgnoreCase("incoming"))
                        actionObj.setUUEncodeEnabled(false);
                    else
                        actionObj.setUUEncodeEnabled(true);

                    Element binhex = contentChecking.getChild("binhex");
                    if(binhex != null)
                        actionObj.setAllowBinHex(MappingUtils.booleanValue(binhex.getTextTrim()));

                    Element autoDetect = contentChecking.getChild("autodetect");
                    if(autoDetect != null)
                        actionObj.setContentTypeAutoDetection(MappingUtils.booleanValue(autoDetect.getTextTrim()));

                    Element contentTypes = contentChecking.getChild("content-types");
                    parseCategory(contentTypes, actionObj.getContChkingContentTypeRules(), new GeneralRule(""));

                    Element filePaths = contentChecking.getChild("file-patterns");
                    parseCategory(filePaths, actionObj.getContChkingAtchmtFilenamesRules(), new GeneralRule(""));
                }

                Element antiVirus = message.getChild("anti-virus");
                if(antiVirus != null) {
                    Element virusFound = antiVirus.getChild("virus-found");
                    // No null check is made on virus-found before the call. A null ActionSetting
                    // back means the earlier value stays.
                    ActionSetting virusFoundAction = ActionSettingXML.parseActionSetting(virusFound);
                    if(virusFoundAction != null)
                        actionObj.setVirusFound(virusFoundAction);

                    Element error = antiVirus.getChild("error");
                    ActionSetting errorAction = ActionSettingXML.parseActionSetting(error);
                    if(errorAction != null)
                        actionObj.setAvError(errorAction);

                    Element tooLarge = antiVirus.getChild("too-large");
                    ActionSetting tooLargeAction = ActionSettingXML.parseActionSetting(tooLarge);
                    if(tooLargeAction != null)
                        actionObj.setAvTooLarge(tooLargeAction);

                    Element encrypted = antiVirus.getChild("encrypted");
                    ActionSetting encryptedAction = ActionSettingXML.parseActionSetting(encrypted);
                    if(encryptedAction != null)
                        actionObj.setAvEncrypted(encryptedAction);
                }

                Element maximumSize = message.getChild("maximum-size");
                if(maximumSize != null)
                    actionObj.setGenMaxMsgSize(MappingUtils.intValue("maximum-size", maximumSize.getTextTrim()));

                Element maximumLineLength = message.getChild("maximum-line-length");
                if(maximumLineLength != null)
                    actionObj.setGenMaxLineLen(MappingUtils.intValue("maximum-line-length", maximumLineLength.getTextTrim()));

                Element maximumHeaderSize = message.getChild("maximum-header-size");
                if(maximumHeaderSize != null)
                    actionObj.setGenMaxHeaderSize(MappingUtils.intValue("maximum-header-size", maximumHeaderSize.getTextTrim()));

                Element limits = message.getChild("limits");
                if(limits != null) {
                    // Unlike anti-virus, limits, format and transaction pass the node itself to
                    // parseActionSetting, not an action child.
                    ActionSetting limitsAction = ActionSettingXML.parseActionSetting(limits);
                    if(limitsAction != null)
                        actionObj.setLimits(limitsAction);
                }

                Element format = message.getChild("format");
                if(format != null) {
                    ActionSetting formatAction = ActionSettingXML.parseActionSetting(format);
                    if(formatAction != null)
                        actionObj.setFormat(formatAction);
                }

                Element transaction = message.getChild("transaction");
                if(transaction != null) {
                    ActionSetting transactionAction = ActionSettingXML.parseActionSetting(transaction);
                    if(transactionAction != null)
                        actionObj.setTransaction(transactionAction);
                }

                // The spam settings object is taken from actionObj and changed in place; no new
                // settings object is created.
                Element spam = message.getChild("spam");
                if(spam != null) {
                    Element enabled = spam.getChild("enabled");
                    if(enabled != null)
                        actionObj.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element helper = spam.getChild("helper");
                    if(helper != null)
                        actionObj.getMailSpamSettings().setHelper(helper.getTextTrim());

                    Element confirmed = spam.getChild("confirmed");
                    if(confirmed != null) {
                        ActionSetting confirmAction = ActionSettingXML.parseActionSetting(confirmed);
                        if(confirmAction != null)
                            actionObj.getMailSpamSettings().setSpam(confirmAction);
                    }

                    Element bulk = spam.getChild("bulk");
                    if(bulk != null) {
                        ActionSetting bulkAction = ActionSettingXML.parseActionSetting(bulk);
                        if(bulkAction != null)
                            actionObj.getMailSpamSettings().setBulk(bulkAction);
                    }

                    Element suspect = spam.getChild("suspect");
                    if(suspect != null) {
                        ActionSetting suspectAction = ActionSettingXML.parseActionSetting(suspect);
                        if(suspectAction != null)
                            actionObj.getMailSpamSettings().setSuspect(suspectAction);
                    }

                    Element clean = spam.getChild("clean");
                    if(clean != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(clean);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setNonSpam(cleanAction);
                    }

                    Element notScored = spam.getChild("not-scored");
                    if(notScored != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(notScored);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setNotScored(cleanAction);
                    }

                    Element outbreak = spam.getChild("outbreak");
                    if(outbreak != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(outbreak);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setOutbreak(cleanAction);
                    }

                    Element contagion = spam.getChild("contagion");
                    if(contagion != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(contagion);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setContagion(cleanAction);
                    }

                    Element logException = spam.getChild("log-exception");
                    if(logException != null) {
                        ActionSetting cleanAction = ActionSettingXML.parseActionSetting(logException);
                        if(cleanAction != null)
                            actionObj.getMailSpamSettings().setExceptionLog(cleanAction);
                    }

                    Element exceptions = spam.getChild("exceptions");
                    if(exceptions != null) {
                        // Exception rules are appended in document order onto whatever list the
                        // spam settings already hold.
                        List ruleChildlist = exceptions.getChildren("rule");
                        if(ruleChildlist != null) {
                            for(Iterator itr=ruleChildlist.iterator();itr.hasNext();) {
                                // These are the defaults for a rule element that has no action,
                                // sender or recipient child. The action is DENY, the tag value is
                                // empty, and "*" is used for both addresses.
                                String action = ConfigConst.PROXY_RULE_ACTION_DENY;
                                String actionVal = "";
                                String sender = "*";
                                String recipient = "*";

                                Element ruleElem = (Element) itr.next();
                                // The action is chosen by the first child found in this order:
                                // allow, replace, quarantine, drop. With none of them the rule is
                                // DENY. Only replace supplies a tag value.
                                Element allow = ruleElem.getChild("allow");
                                if(allow != null) {
                                    action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
                                }
                                else {
                                    Element replace = ruleElem.getChild("replace");
                                    if(replace != null) {
                                        action = ConfigConst.PROXY_RULE_ACTION_REPLACE;
                                        actionVal = replace.getTextTrim();
                                    }
                                    else {
                                        Element quarantine = ruleElem.getChild("quarantine");
                                        if(quarantine != null) {
                                            action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
                                        }
                                        else {
                                            Element drop = ruleElem.getChild("drop");
                                            if(drop != null) {
                                                action = ConfigConst.PROXY_RULE_ACTION_DROP;
                                            }
                                            else {
                                                action = ConfigConst.PROXY_RULE_ACTION_DENY;
                                            }
                                        }
                                    }
                                }

                                Element senderElem = ruleElem.getChild("sender");
                                if(senderElem != null) {
                                    sender = senderElem.getTextTrim();
                                }
                                
                                Element recipElem = ruleElem.getChild("recipient");
                                if(recipElem != null) {
                                    recipient = recipElem.getTextTrim();
                                }
                                
                                // The sender and recipient are stored trimmed. An empty element
                                // gives an empty string, not the "*" default.
                                SpamExceptionRule exceptRule = new SpamExceptionRule(action, sender, recipient);
                                // The tag value is set on every rule, so non-replace rules carry
                                // an empty string.
                                exceptRule.setTagVal(actionVal);
                                actionObj.getMailSpamSettings().addExceptionRule(exceptRule);
                            }
                        }
                    }
                }
            }

            // These are the same fields as message/anti-virus above, except for the enabled flag,
            // scan limits and buffer size. This block runs later, so where both nodes set a value
            // the smtp-level one is kept. Moving it above the message block would flip that
            // precedence.
            Element antiVirus = smtp.getChild("anti-virus");
            if(antiVirus != null) {
                Element enabled = antiVirus.getChild("enabled");
                if(enabled != null)
                    actionObj.setAvEnabledFlag(MappingUtils.booleanValue(enabled.getTextTrim()));

                Element virusFound = antiVirus.getChild("virus-found");
                ActionSetting virusFoundAction = ActionSettingXML.parseActionSetting(virusFound);
                if(virusFoundAction != null)
                    actionObj.setVirusFound(virusFoundAction);

                Element error = antiVirus.getChild("error");
                ActionSetting errorAction = ActionSettingXML.parseActionSetting(error);
                if(errorAction != null)
                    actionObj.setAvError(errorAction);

                Element tooLarge = antiVirus.getChild("too-large");
                ActionSetting tooLargeAction = ActionSettingXML.parseActionSetting(tooLarge);
                if(tooLargeAction != null)
                    actionObj.setAvTooLarge(tooLargeAction);

                Element encrypted = antiVirus.getChild("encrypted");
                ActionSetting encryptedAction = ActionSettingXML.parseActionSetting(encrypted);
                if(encryptedAction != null)
                    actionObj.setAvEncrypted(encryptedAction);

                // The flag picks exactly one scan-limit form. False reads a single scan-limit
                // value. True reads only scan-limit-list and ignores any plain scan-limit child.
                // The same flag is passed on to parseSSLFilter.
                if (!fileScanLimitList) {
                    Element scanLimit = antiVirus.getChild("scan-limit");
                    if (scanLimit != null)
                        actionObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", scanLimit.getTextTrim()));
                } else {
                    Element scanLimitList = antiVirus.getChild("scan-limit-list");
                    if (scanLimitList != null) {
                        List scanLimitChildList = scanLimitList.getChildren("scan-limit");
                        if (scanLimitChildList != null) {
                            for (Iterator itr = scanLimitChildList.iterator(); itr.hasNext();) {
                                Element scanLimitElem = (Element) itr.next();
                                Element model = scanLimitElem.getChild("model");
                                Element value = scanLimitElem.getChild("value");
                                // List entries lacking either model or value are skipped silently.
                                // A model that appears twice is set twice, so the later entry's
                                // value is the one left, unless the setter keeps both.
                                if ((model != null) && (value != null))
                                    actionObj.setAvFileScanLimitForModel(model.getTextTrim(), MappingUtils.intValue("value", value.getTextTrim()));
                            }
                        }
                    }
                }

                Element buffer = antiVirus.getChild("buffer-size");
                if(buffer != null)
                    actionObj.setAvBufferSize(MappingUtils.intValue("buffer-size", buffer.getTextTrim()));
            }

            // This is the same setter as the message-level transaction above. It runs later, so
            // when both nodes exist this one wins.
            Element transaction = smtp.getChild("transaction");
            if(transaction != null) {
                ActionSetting transactionAction = ActionSettingXML.parseActionSetting(transaction);
                if(transactionAction != null)
                {
                    // The action read from the XML is discarded and ALLOW is always stored. Only
                    // the target, log and other parsed fields of the smtp-level transaction
                    // survive.
                    transactionAction.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
                    actionObj.setTransaction(transactionAction);
                }
            }

            parseSSLFilter(actionObj, smtp, fileScanLimitList);

            Element ocsp = smtp.getChild("ocsp");
            if(ocsp != null) {
                Element active = ocsp.getChild("active");
                // OCSP values go through dedicated mappings rather than booleanValue, so the
                // stored value is whatever those mappings return.
                if(active != null)
                    actionObj.setUseOcsp(MappingUtils.toOCSPActiveValue(active.getTextTrim()));

                Element unknown = ocsp.getChild("unknown_handling");
                if(unknown != null)
                    actionObj.setOcspUnknown(MappingUtils.toOCSPUnknownHandlingValue(unknown.getTextTrim()));
            }

            // The tls-profile directly under smtp is stored as the STARTTLS profile. The one under
            // smtps is stored separately as the TLS profile.
            Element starttlsTlsProfile = smtp.getChild("tls-profile");
            if(starttlsTlsProfile != null)
                actionObj.setSTARTTLSProfile(starttlsTlsProfile.getTextTrim());

            Element smtps = smtp.getChild("smtps");
            if(smtps != null) {
                Element smtpsTlsProfile = smtps.getChild("tls-profile");
                if(smtpsTlsProfile != null)
                    actionObj.setTLSProfile(smtpsTlsProfile.getTextTrim());

                Element smtpsTlsAction = smtps.getChild("action");
                if(smtpsTlsAction != null) {
                    ActionSetting smtpsTlsActionSetting = ActionSettingXML.parseActionSetting(smtpsTlsAction);
                    if(smtpsTlsActionSetting != null)
                        actionObj.setTLSAction(smtpsTlsActionSetting);
                }
            }

            // Encryption is parsed last. An exception inside it still reaches the outer catch and
            // nulls the whole result.
            parseSmtpEncrObj(actionObj, smtp) ;


        } catch(Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            return null;
        }

        return actionObj;
    }

    /**
     * Parses the encryption child of the smtp node. When encryption is absent, the object's
     * existing settings are left untouched. When it is present, a fresh settings object replaces
     * them before any rule is read, so rules from earlier settings are never merged in.
     */
    private static void parseSmtpEncrObj(SmtpProxyActionObj smtpObj, Element smtpElem) {
        Element encrtElem = smtpElem.getChild("encryption");
        if(encrtElem == null)
            return;

        SmtpProxyActionObj.EncryptionSettingsObj encrObj
            = new SmtpProxyActionObj.EncryptionSettingsObj();
        smtpObj.setEncryptionSettings(encrObj);

        Element transportElem = encrtElem.getChild("transport");
        if(transportElem != null) {
            List rulesElemList = transportElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    // A rule without an enabled child counts as enabled.
                    boolean ruleEnabled = true;
                    Element enabledElem = ruleElem.getChild("enabled");
                    if(enabledElem != null)
                        ruleEnabled = MappingUtils.booleanValue(enabledElem.getTextTrim());
                    // getChildText gives null for a missing child. That null is handed straight to
                    // the option mapping and stored domain, so rules may hold null domains or
                    // whatever the mapping returns for null.
                    int clt_option = MappingUtils.toSmtpClientOption(ruleElem.getChildText("client-option"));
                    String from_domain = ruleElem.getChildText("from-domain");
                    int svr_option = MappingUtils.toSmtpServerOption(ruleElem.getChildText("server-option"));
                    String to_domain = ruleElem.getChildText("to-domain");
                    encrObj.getTLSRules().addRule(ruleEnabled, clt_option, from_domain, svr_option, to_domain);
                }
            }
            // The fallthrough options are read whenever transport exists, even with no rule
            // children. A missing child passes null to the mapping.
            int def_client_option = MappingUtils.toSmtpClientOption(transportElem.getChildText("client-fallthrough-option"));
            encrObj.getTLSRules().setDefaultClientOption(def_client_option);
            int def_server_option = MappingUtils.toSmtpServerOption(transportElem.getChildText("server-fallthrough-option"));
            encrObj.getTLSRules().setDefaultServerOption(def_server_option);
        }

        Element bodyElem = encrtElem.getChild("body");
        if(bodyElem != null) {
            List rulesElemList = bodyElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    boolean ruleEnabled = true;
                    Element enabledElem = ruleElem.getChild("enabled");
                    if(enabledElem != null)
                        ruleEnabled = MappingUtils.booleanValue(enabledElem.getTextTrim());
                    String from_addr = ruleElem.getChildText("from-address");
                    String to_addr = ruleElem.getChildText("to-address");
                    int mailAction = MappingUtils.toSmtpBodyEncrAction(ruleElem.getChildText("action"));
                    encrObj.addBodyEncryptRule(ruleEnabled, from_addr, to_addr, mailAction);
                }
            }
        }

        Element authElem = encrtElem.getChild("auth");
        if(authElem != null) {
            List rulesElemList = authElem.getChildren("rule");
            if(rulesElemList != null) {
                Iterator rules_it = rulesElemList.iterator();
                while(rules_it.hasNext()) {
                    Element ruleElem = (Element) rules_it.next();
                    // An auth rule without an email child adds a null address.
                    String email = ruleElem.getChildText("email");
                    encrObj.addAuthProtectRule(email);
                }
            }
        }
    }//private static void parseSmtpEncrObj(SmtpProxyActionObj smtpObj, Element smtpElem)

    //
    // POP3
    //
    public static Pop3ProxyActionObj parsePop3Proxy(Element rootElem) {
        // This overload always passes false as the flag.
        return parsePop3Proxy(rootElem, false);
    }

}
