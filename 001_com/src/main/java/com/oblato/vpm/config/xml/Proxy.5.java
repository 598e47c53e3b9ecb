package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn a proxy action XML element into the matching action object. Each one
 * returns null instead of throwing, so callers must check the result before using it.
 */
public class Proxy {

    static Logger logger = Logger.getLogger(Proxy.class);

    /**
     * Each value below is set only when its element is present, so any absent element leaves the
     * constructor default in place. includeScanLimitPatches picks which anti-virus scan limit
     * layout is read.
     */
    public static HttpProxyActionObj parseHttpProxy(Element eProxyNode, boolean includeScanLimitPatches) {
        HttpProxyActionObj proxyActionObj = null;
        try {
            proxyActionObj = new HttpProxyActionObj("", "", true);

            // Common proxy fields are parsed first. If they fail, the method returns null at once
            // and the http child is never read. This failure is logged as a warning, not as an
            // error.
            try {
                parseProxyCommon(proxyActionObj, eProxyNode);
            } catch (ConfigManagerException ex) {
                logger.warn("parseHttpProxy - " + ex.getMessage());
                return null;
            }

            Element eHttpNode = eProxyNode.getChild("http");

            // Without an http child there is nothing to configure, so the method returns null
            // rather than an object holding only the common fields.
            if (eHttpNode == null) {
                logger.warn("parseHttpProxy(), no http node");
                return null;
            }

            Element appsBlockProfileNode = eHttpNode.getChild("apps-block-profile");
            if (appsBlockProfileNode != null) {
                proxyActionObj.setAppBlockProfile(appsBlockProfileNode.getTextTrim());
            }

            parseProxyDLP(proxyActionObj, eHttpNode);
            parseHttpProxyIPS(proxyActionObj, eHttpNode);
            parseProxyAPT(proxyActionObj, eHttpNode);

            Element denyNode = eHttpNode.getChild("deny-message");
            if (denyNode != null) {
                String rawText = denyNode.getTextTrim();
                proxyActionObj.setDenyMsg(rawText);
            }
            Element trustedHostsNode = eHttpNode.getChild("trusted-hosts");
            if (trustedHostsNode != null) {
                // Trusted hosts are stored in the HTTP proxy exception list.
                Proxy.parseCategory(trustedHostsNode, proxyActionObj.getHttpProxyExceptions(), new GeneralRule(""));
            }

            // A missing request section is not an error: the request defaults from the constructor
            // stay, and parsing goes on with the response section.
            Element requestNode = eHttpNode.getChild("request");
            if (requestNode == null) {
                logger.warn("parseHttpProxy(), no request node, use defaults");
            } else {
                Element timeout = requestNode.getChild("timeout");
                if (timeout != null) {
                    Element value = timeout.getChild("value");
                    if (value != null) {
                        proxyActionObj.setReqConnTimeout(MappingUtils.intValue("", value.getTextTrim()));
                    }
                    Element action = timeout.getChild("action");
                    if (action != null) {
                        // Across this method, an action setting replaces the default only when the
                        // parser returns a non-null result.
                        ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                        if (setting != null)
                            proxyActionObj.setReqConnTimeoutActn(setting);
                    }
                }

                Element safeSearchElem = requestNode.getChild("safe-search");
                if (safeSearchElem != null) {
                    proxyActionObj.setSafeSearchEnabled(MappingUtils.booleanValue(safeSearchElem.getTextTrim()));
                }

                Element youtubeElem = requestNode.getChild("youtube-for-school");
                if (youtubeElem != null) {
                    Element enabled = youtubeElem.getChild("enabled");
                    if (enabled != null)
                        proxyActionObj.setYoutubeForSchoolsEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element headerValue = youtubeElem.getChild("header-value");
                    if (headerValue != null)
                        proxyActionObj.setHeaderValue(headerValue.getTextTrim());
                }

                Element log2 = requestNode.getChild("log");
                if (log2 != null) {
                    Element enable = log2.getChild("enable");
                    if (enable != null)
                        proxyActionObj.setReqLogConn(MappingUtils.booleanValue(enable.getTextTrim()));
                    Element uri = log2.getChild("uri");
                    if (uri != null) {
                        Element maxLen = uri.getChild("max-length");
                        if (maxLen != null)
                            proxyActionObj.setReqMaxLogUrlLen(MappingUtils.intValue("", maxLen.getTextTrim()));
                    }
                }
                Element range = requestNode.getChild("range");
                if (range != null) {
                    Element enabled = range.getChild("enabled");
                    if (enabled != null)
                        proxyActionObj.setRangeEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));
                    Element rangeLog = range.getChild("log");
                    if (rangeLog != null)
                        proxyActionObj.setRangeLog(MappingUtils.booleanValue(rangeLog.getTextTrim()));
                }
                Element protocol = requestNode.getChild("protocol");
                if (protocol != null) {
                    Element version = protocol.getChild("version");
                    if (version != null) {
                        Element rules = version.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getProtocolVersionsRules(), new GeneralRule(""));
                    }
                    Element pipelining = protocol.getChild("pipelining");
                    if (pipelining != null) {
                        Element backlog = pipelining.getChild("backlog");
                        if (backlog != null) {
                            Element value = backlog.getChild("value");
                            if (value != null)
                                proxyActionObj.setBacklog(MappingUtils.intValue("", value.getTextTrim()));
                            Element action = backlog.getChild("action");
                            if (action != null) {
                                ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                                if (setting != null)
                                    proxyActionObj.setBacklogActn(setting);
                            }
                        }
                    }
                }
                Element method = requestNode.getChild("method");
                if (method != null) {
                    Element webdavElem = method.getChild("webdav-mech");
                    if (webdavElem != null)
                        proxyActionObj.setWebDAVMech(MappingUtils.intValue("webdav-mech", webdavElem.getTextTrim()));
                    Element rules = method.getChild("rules");
                    if (rules != null)
                        Proxy.parseCategory(rules, proxyActionObj.getReqMethodsRules(), new GeneralRule(""));
                }
                Element uri = requestNode.getChild("uri");
                if (uri != null) {
                    Element max_len = uri.getChild("max-length");
                    if (max_len != null) {
                        Element value = max_len.getChild("value");
                        if (value != null)
                            proxyActionObj.setReqMaxUrlLen(MappingUtils.intValue("", value.getTextTrim()));

                        Element action = max_len.getChild("action");
                        if (action != null) {
                            ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                            if (setting != null)
                                proxyActionObj.setReqMaxUrlLenActn(setting);
                        }
                    }
                    Element path = uri.getChild("path");
                    if (path != null) {
                        Element rules = path.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getReqUrlPathsRules(), new GeneralRule(""));
                    }

                    // A helper name can come from this direct child or from filter/helper-name
                    // below. This one is applied first.
                    Element fHelper = uri.getChild("filter-helper-name");
                    if (fHelper != null)
                        proxyActionObj.setFilterHelperName(fHelper.getTextTrim());

                    Element filter = uri.getChild("filter");
                    if (filter != null) {
                        Element hName = filter.getChild("helper-name");
                        // Runs after filter-helper-name, so when both elements are present the
                        // nested filter/helper-name value is the one kept.
                        if (hName != null)
                            proxyActionObj.setFilterHelperName(hName.getTextTrim());
                        Element bypass = filter.getChild("bypass");
                        if (bypass != null)
                            proxyActionObj.setBypass(bypass.getTextTrim());
                    }
                }
                Element header = requestNode.getChild("header");
                if (header != null) {
                    Element maxtotlen = header.getChild("max-total-length");
                    if (maxtotlen != null) {
                        Element value = maxtotlen.getChild("value");
                        if (value != null)
                            proxyActionObj.setReqHdMaxTotLen(MappingUtils.intValue("", value.getTextTrim()));

                        Element action = maxtotlen.getChild("action");
                        if (action != null) {
                            ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                            if (setting != null)
                                proxyActionObj.setReqHdMaxTotLenActn(setting);
                        }
                    }
                    Element maxlinelen = header.getChild("max-line-length");
                    if (maxlinelen != null) {
                        Element value = maxlinelen.getChild("value");
                        if (value != null)
                            proxyActionObj.setReqHdMaxLineLen(MappingUtils.intValue("", value.getTextTrim()));

                        Element action = maxlinelen.getChild("action");
                        if (action != null) {
                            ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                            if (setting != null)
                                proxyActionObj.setReqHdMaxLineLenActn(setting);
                        }
                    }
                    Element anonymize = header.getChild("anonymize");
                    if (anonymize != null) {
                        Element rules = anonymize.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getReqHdHeaderFieldsRules(), new GeneralRule(""));
                    }

                    Element auth = header.getChild("authorization");
                    if (auth != null) {
                        Element rules = auth.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getReqHdAuthorizationRules(), new GeneralRule(""));
                    }
                }
            }
            // Unlike the request section, a missing response section is not logged. The response
            // defaults are simply kept.
            Element responseNode = eHttpNode.getChild("response");
            if (responseNode != null) {
                Element timeout = responseNode.getChild("timeout");
                if (timeout != null) {
                    Element value = timeout.getChild("value");
                    if (value != null)
                        proxyActionObj.setRespConnIdleTimeout(MappingUtils.intValue("", value.getTextTrim()));

                    Element action = timeout.getChild("action");
                    if (action != null) {
                        ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                        if (setting != null)
                            proxyActionObj.setRespConnIdleTimeoutActn(setting);
                    }
                }
                Element header = responseNode.getChild("header");
                if (header != null) {
                    Element maxtot = header.getChild("max-total-length");
                    if (maxtot != null) {
                        Element value = maxtot.getChild("value");
                        if (value != null)
                            proxyActionObj.setRespHdMaxTotLen(MappingUtils.intValue("", value.getTextTrim()));

                        Element action = maxtot.getChild("action");
                        if (action != null) {
                            ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                            if (setting != null)
                                proxyActionObj.setRespHdMaxTotLenActn(setting);
                        }
                    }
                    Element maxline = header.getChild("max-line-length");
                    if (maxline != null) {
                        Element value = maxline.getChild("value");
                        if (value != null)
                            proxyActionObj.setRespHdMaxLineLen(MappingUtils.intValue("", value.getTextTrim()));
                        Element action = maxline.getChild("action");
                        if (action != null) {
                            ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                            if (setting != null)
                                proxyActionObj.setRespHdMaxLineLenActn(setting);
                        }
                    }
                    Element known = header.getChild("known");
                    if (known != null) {
                        Element rules = known.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getRespHdHeaderFieldsRules(), new GeneralRule(""));
                    }
                    Element transfer = header.getChild("transfer-encoding");
                    if (transfer != null) {
                        Element rules = transfer.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getRespHdTransfEncRules(), new GeneralRule(""));
                    }
                    Element content_type = header.getChild("content-type");
                    if (content_type != null) {
                        Element rules = content_type.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getRespHdContentTypeRules(), new GeneralRule(""));
                    }
                    Element cookies = header.getChild("cookies");
                    if (cookies != null) {
                        Element domains = cookies.getChild("domains");
                        if (domains != null) {
                            Element rules = domains.getChild("rules");
                            if (rules != null)
                                Proxy.parseCategory(rules, proxyActionObj.getRespHdCookiesRules(), new GeneralRule(""));
                        }
                    }
                }
                Element body = responseNode.getChild("body");
                if (body != null) {
                    Element content_type = body.getChild("content-type");
                    if (content_type != null) {
                        Element rules = content_type.getChild("rules");
                        if (rules != null)
                            Proxy.parseCategory(rules, proxyActionObj.getRespGenBodyContentTypeRules(), new GeneralRule(""));
                    }
                }
            }
            // Each anti-virus value is optional. A section that has only some children changes
            // only those values.
            Element anti_virus = eHttpNode.getChild("anti-virus");
            if (anti_virus != null) {
                Element enabled = anti_virus.getChild("enabled");
                if (enabled != null)
                    proxyActionObj.setAvEnabledFlag(MappingUtils.booleanValue(enabled.getTextTrim()));
                // Unlike the other action settings, this child is not checked for presence first.
                // The default is replaced only when the parse result is non-null.
                ActionSetting setting = ActionSettingXML.parseActionSetting(anti_virus.getChild("virus-found"));
                if (setting != null)
                    proxyActionObj.setVirusFound(setting);
                // The setting variable is reused. The error action is applied only when its own
                // parse result is non-null.
                setting = ActionSettingXML.parseActionSetting(anti_virus.getChild("error"));
                if (setting != null)
                    proxyActionObj.setAvError(setting);
                // The flag chooses between two layouts and never reads both. Without it, one
                // scan-limit value is read. With it, only the per-model scan-limit-list is read,
                // and any single scan-limit element is ignored.
                if (!includeScanLimitPatches) {
                    Element scan_limit = anti_virus.getChild("scan-limit");
                    if (scan_limit != null)
                        proxyActionObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", scan_limit.getTextTrim()));
                } else {
                    Element scan_limitlist = anti_virus.getChild("scan-limit-list");
                    if (scan_limitlist != null) {
                        List scan_limitElems = scan_limitlist.getChildren("scan-limit");
                        if (scan_limitElems != null) {
                            Iterator scanIter = scan_limitElems.iterator();
                            while (scanIter.hasNext()) {
                                Element limitItem = (Element) scanIter.next();
                                Element modelElem = limitItem.getChild("model");
                                Element valueElem = limitItem.getChild("value");
                                // An entry is skipped unless it has both a model and a value.
                                // Entries are applied in document order, so if a model appears
                                // twice, the last entry's value is the one set last.
                                if (modelElem != null && valueElem != null) {
                                    proxyActionObj.setAvFileScanLimitForModel(modelElem.getTextTrim(), MappingUtils.intValue("value", valueElem.getTextTrim()));
                                }
                            }
                        }
                    }
                }
                Element buffer_size = anti_virus.getChild("buffer-size");
                if (buffer_size != null)
                    proxyActionObj.setAvBufferSize(MappingUtils.intValue("buffer-size", buffer_size.getTextTrim()));
            }
            // Each redirect value is optional and is applied on its own. For example, a port with
            // no address changes only the port.
            Element redirectElem = eHttpNode.getChild("redirect");
            if (redirectElem != null) {
                Element enabledElem = redirectElem.getChild("enabled");
                if (enabledElem != null) {
                    proxyActionObj.setRedirectEnabledFlag(MappingUtils.booleanValue(enabledElem.getTextTrim()));
                }
                Element addressElem = redirectElem.getChild("address");
                if (addressElem != null)
                    proxyActionObj.setRedirectServerAddress(addressElem.getTextTrim());

                Element portElem = redirectElem.getChild("port");
                if (portElem != null)
                    proxyActionObj.setRedirectServerPort(MappingUtils.intValue("port", portElem.getTextTrim()));
            }
            Element repAuthorityElem = eHttpNode.getChild("reputation-authority");
            if (repAuthorityElem != null) {
                HttpProxyActionObj.ProxyReputationAuthObj repObj = new HttpProxyActionObj.ProxyReputationAuthObj();
                // The reputation object is attached as soon as the reputation-authority element
                // exists, even when it has neither a bypass nor a block child.
                proxyActionObj.setReputationObj(repObj);


                Element bypassElem = repAuthorityElem.getChild("bypass");
                if (bypassElem != null) {
                    Element valueElem = bypassElem.getChild("enable");
                    if (valueElem != null)
                        repObj.setBypassEnable(MappingUtils.booleanValue(valueElem.getTextTrim()));

                    valueElem = bypassElem.getChild("threshold");
                    if (valueElem != null)
                        repObj.setBypassThreshold(MappingUtils.intValue("threshold", valueElem.getTextTrim()));

                    valueElem = bypassElem.getChild("log");
                    if (valueElem != null)
                        repObj.setBypassLog(MappingUtils.booleanValue(valueElem.getTextTrim()));

                    // Defaults to "0" so that a bypass section with no alarm child stores "0" and
                    // leaves the alarm off.
                    String alarmAction = "0";
                    valueElem = bypassElem.getChild("alarm");
                    if (valueElem != null)
                        alarmAction = valueElem.getTextTrim();
                    repObj.setBypassAlarmActionObj(alarmAction);
                    // The stored action text and the boolean flag come from the same value. Only
                    // the exact text "0", or a missing alarm element, turns the alarm off. For
                    // example, "0" gives false, "1" gives true, and an empty alarm element (text
                    // "") also gives true.
                    if (alarmAction != null && !alarmAction.equals("0")) {
                        repObj.setBypassAlarm(true);
                    } else {
                        repObj.setBypassAlarm(false);
                    }


                }
                Element blockElem = repAuthorityElem.getChild("block");
                if (blockElem != null) {
                    Element valueElem = blockElem.getChild("enable");
                    if (valueElem != null)
                        repObj.setBlockEnable(MappingUtils.booleanValue(valueElem.getTextTrim()));

                    valueElem = blockElem.getChild("threshold");
                    if (valueElem != null)
                        repObj.setBlockThreshold(MappingUtils.intValue("threshold", valueElem.getTextTrim()));

                    valueElem = blockElem.getChild("log");
                    if (valueElem != null)
                        repObj.setBlockLog(MappingUtils.booleanValue(valueElem.getTextTrim()));

                    // Defaults to "0" so that a block section with no alarm child stores "0" and
                    // leaves the alarm off.
                    String alarmAction = "0";
                    valueElem = blockElem.getChild("alarm");
                    if (valueElem != null)
                        alarmAction = valueElem.getTextTrim();
                    repObj.setBlockAlarmActionObj(alarmAction);
                    // Same rule as for bypass: only the exact text "0", or a missing alarm
                    // element, clears the block alarm flag. An empty element or any other text
                    // sets it.
                    if (alarmAction != null && !alarmAction.equals("0")) {
                        repObj.setBlockAlarm(true);
                    } else {
                        repObj.setBlockAlarm(false);
                    }
                }
            }


        } catch (Throwable ex) {
            // The trace goes to standard error as well as to the log.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            // Resetting to null here is what makes the method return null after an unexpected
            // error.
            proxyActionObj = null;
        }
        return proxyActionObj;
    }

    /**
     * Same contract as parseHttpProxy: null on a common-field failure, on a missing outgoing
     * child, or on any unexpected error.
     */
    public static OutgoingProxyActionObj parseOutgoingProxy(Element eProxyNode) {
        OutgoingProxyActionObj proxyActionObj = null;
        try {
            proxyActionObj = new OutgoingProxyActionObj("", "", true);

            try {
                parseProxyCommon(proxyActionObj, eProxyNode);
            } catch (ConfigManagerException ex) {
                logger.warn("parseOutgoingProxy() - " + ex.getMessage());
                return null;
            }

            Element eOutgoingNode = eProxyNode.getChild("outgoing");

            if (eOutgoingNode == null) {
                logger.warn("parseOutgoingProxy(), no node: outgoing");
                return null;
            }

            Element appsBlockProfileNode = eOutgoingNode.getChild("apps-block-profile");
            if (appsBlockProfileNode != null) {
                proxyActionObj.setAppBlockProfile(appsBlockProfileNode.getTextTrim());
            }

            // Unlike the other children, protocols is passed to parseCategory without a presence
            // check.
            Element protocols = eOutgoingNode.getChild("protocols");
            Proxy.parseCategory(protocols, proxyActionObj.getProtocols(), new GeneralRule(""));

            Element httpProxyAction = eOutgoingNode.getChild("http-proxy-action");
            if (httpProxyAction != null) {
                proxyActionObj.setHttpProxyAction(httpProxyAction.getTextTrim());
            }
            Element log = eOutgoingNode.getChild("log");
            if (log != null) {
                proxyActionObj.setLogReq(MappingUtils.booleanValue(log.getTextTrim()));
            }
            // The shared IPS settings are read from the outgoing element. The spyware flag below
            // is then read separately from that element's own ips child.
            parseProxyIPS(proxyActionObj, eOutgoingNode);

            // The spyware flag is set only when both the ips element and its spyware child are
            // present.
            Element elemIPSNode = eOutgoingNode.getChild("ips");
            if (elemIPSNode != null) {
                Element ips = elemIPSNode.getChild("spyware");
                if (ips != null)
                    proxyActionObj.setIpsSpyware(MappingUtils.booleanValue(ips.getTextTrim()));
            }

        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
            proxyActionObj = null;
        }
        return proxyActionObj;
    }

    /**
     * IPS settings are read straight from the proxy element. No nested protocol child is required,
     * so the only null results come from a common-field failure or an unexpected error.
     */
    public static IpsProxyActionObj parseIpsProxy(Element eProxyNode) {
        IpsProxyActionObj proxyActionObj = null;
        try {
            proxyActionObj = new IpsProxyActionObj("", "", true);

            try {
                parseProxyCommon(proxyActionObj, eProxyNode);
            } catch (ConfigManagerException ex) {
                logger.warn("parseIpsProxy() - " + ex.getMessage());
                return null;
            }

            parseProxyIPS(proxyActionObj, eProxyNode);
        } catch (Throwable ex) {
            logger.error(ex.getMessage(), ex);
            proxyActionObj = null;
        }
        return proxyActionObj;
    }

    /**
     * Same contract as the other parsers: null on a common-field failure, on a missing h323 child,
     * or on any unexpected error. Every h323 setting is optional.
     */
    public static H323ProxyActionObj parseH323Proxy(Element eProxyNode) {
        H323ProxyActionObj proxyActionObj = null;
        try {
            proxyActionObj = new H323ProxyActionObj("", "", true);

            try {
                parseProxyCommon(proxyActionObj, eProxyNode);
            } catch (ConfigManagerException ex) {
                logger.warn("parseH323Proxy - " + ex.getMessage());
                return null;
            }

            Element eH323Node = eProxyNode.getChild("h323");

            if (eH323Node == null) {
                logger.warn("parseH323Proxy(), no h323 node");
                return null;
            }

            Element normalize = eH323Node.getChild("enable-normalization");
            if (normalize != null) {
                proxyActionObj.setHeaderNormalization(MappingUtils.booleanValue(normalize.getTextTrim()));
            }

            Element dirharvesting = eH323Node.getChild("enable-dirharvesting");
            if (dirharvesting != null) {
                proxyActionObj.setDirHarvesting(MappingUtils.booleanValue(dirharvesting.getTextTrim()));
            }

            Element topology = eH323Node.getChild("enable-topology-hiding");
            if (topology != null) {
                proxyActionObj.setEnableTopologyHiding(MappingUtils.booleanValue(topology.getTextTrim()));
            }

            Element maxSessions = eH323Node.getChild("max-sessions");
            if (maxSessions != null) {
                proxyActionObj.setMaxConnections(MappingUtils.intValue("max-sessions", maxSessions.getTextTrim()));
            }

            Element userAgent = eH323Node.getChild("user-agent");
            if (userAgent != null) {
                proxyActionObj.setUserAgent(userAgent.getTextTrim());
            }

            Element timeout = eH323Node.getChild("timeout");
            if (timeout != null) {
                Element value = timeout.getChild("value");
                if (value != null) {
                    proxyActionObj.setTimeoutValue(MappingUtils.intValue("value", value.getTextTrim()));
                }
                Element action = timeout.getChild("action");
                if (action != null) {
                    ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                    if (setting != null) {
                        proxyActionObj.setTimeoutActn(setting);
                    }
                }
            }

            // The acls variable is reused: first for denied-codecs, then for the acl section.
            Element acls = eH323Node.getChild("denied-codecs");
            if (acls != null)
                Proxy.parseCategory(acls, proxyActionObj.getDeniedCodecs(), new GeneralRule(""));

            acls = eH323Node.getChild("acl");
            if (acls != null) {
                Element pEnabledFlag = acls.getChild("enabled");
                if (pEnabledFlag != null) {
                    proxyActionObj.setAclEnabledFlag(MappingUtils.booleanValue(pEnabledFlag.getTextTrim()));
                }

                // The addresses, from and to lists are filled independently. Any of them may be
                // absent without affecting the others.
                Element aclAddresses = acls.getChild("addresses");
                if (aclAddresses != null) {
                    Proxy.parseCategory(aclAddresses, proxyActionObj.getAclAddresses(), new GeneralRule(""));
                }

                aclAddresses = acls.getChild("from");
                if (aclAddresses != null) {
                    Proxy.parseCategory(aclAddresses, proxyActionObj.getFromAclAddresses(), new GeneralRule(""));
                }

                aclAddresses = acls.getChild("to");
                if (aclAddresses != null) {
                    Proxy.parseCategory(aclAddresses, proxyActionObj.getToAclAddresses(), new GeneralRule(""));
                }
            }

            Element transaction = eH323Node.getChild("transaction");
            if (transaction != null) {
                // The whole transaction element is parsed as one action setting. The default is
                // replaced only when the result is non-null.
                ActionSetting setting = ActionSettingXML.parseActionSetting(transaction);
                if (setting != null) {
                    proxyActionObj.setTransaction(setting);
                }
            }
        } catch (Throwable ex) {
            // As in parseHttpProxy, the trace goes to standard error as well as to the log before
            // the object is discarded.
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            proxyActionObj = null;
        }
        return proxyActionObj;
    }
}
