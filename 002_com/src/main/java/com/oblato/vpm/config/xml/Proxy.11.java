package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static helpers that turn proxy action objects into JDOM elements. Each writer appends one
 * proxy-action element to the given parent, and the order of its addContent calls sets the child
 * order of the generated XML.
 */
public class Proxy {
	
	static Logger logger = Logger.getLogger(Proxy.class);
	
	/**
     * Makes POP3 proxy child element from Pop3ProxyActionObj action object
     * @param proxyXml parent element
     * @param pop3ProxyObj action object
     * @param supportsPerModelAvLimit whether per-model scan limits are written (also forces POP3S settings)
     * @param vpmPropertyMgr property manager
     */
    private static void xmlPop3Proxy(Element proxyXml, Pop3ProxyActionObj pop3ProxyObj, boolean supportsPerModelAvLimit, VPMPropertyManager vpmPropertyMgr) {
        // Every exception inside this block is caught here, printed and logged, and never reaches
        // the caller. This includes a NullPointerException from a null sub-object and a
        // ClassCastException from a non-String model key. Because proxy-action is attached to
        // proxyXml before it is filled, a failure leaves a partly built element in the document
        // rather than none.
        try {
            Element pop3Proxy = new Element("proxy-action");
            // Attaching before filling does not change the result, because later addContent calls
            // on pop3Proxy still appear under proxyXml.
            proxyXml.addContent(pop3Proxy);

            xmlProxyCommon(pop3ProxyObj, pop3Proxy);

            Element pop3 = new Element("pop3");
            pop3Proxy.addContent(pop3);

            // IPS and APT go under pop3 before protocol, so they precede it in the output.
            xmlProxyIPS(pop3ProxyObj, pop3);

            xmlProxyAPT(pop3ProxyObj, pop3);

            Element protocol = new Element("protocol");
            pop3.addContent(protocol);

            Element timeout = new Element("timeout");
            timeout.setText(String.valueOf(pop3ProxyObj.getGenConnIdleTimeout()));
            protocol.addContent(timeout);

            Element maxRequestLen = new Element("maximum-request-length");
            maxRequestLen.setText(String.valueOf(pop3ProxyObj.getMaxReqLen()));
            protocol.addContent(maxRequestLen);

            Element maxResponseLen = new Element("maximum-response-length");
            maxResponseLen.setText(String.valueOf(pop3ProxyObj.getMaxRespLen()));
            protocol.addContent(maxResponseLen);

            Element proxyPass = new Element("password");
            protocol.addContent(proxyPass);
            ActionSettingXML.xmlActionSetting(proxyPass, pop3ProxyObj.getProtoPassword());

            Element apop = new Element("apop");
            protocol.addContent(apop);
            ActionSettingXML.xmlActionSetting(apop, pop3ProxyObj.getProtoAPop());

            Element capa = new Element("capa");
            protocol.addContent(capa);
            ActionSettingXML.xmlActionSetting(capa, pop3ProxyObj.getProtoCapa());

            Element masquerade = new Element("masquerade");
            protocol.addContent(masquerade);

            Element serverReply = new Element("server-replies");
            serverReply.setText(String.valueOf(pop3ProxyObj.getServerReplies()));
            masquerade.addContent(serverReply);

            Element proxyReadOnly = new Element("readonly");
            proxyReadOnly.setText(String.valueOf(pop3ProxyObj.getReadonly()));
            protocol.addContent(proxyReadOnly);

            Element proxyAuthFlag = new Element("auth-enabled");
            proxyAuthFlag.setText(String.valueOf(pop3ProxyObj.isAuthEnabled()));
            protocol.addContent(proxyAuthFlag);

            Element auth = new Element("auth");
            protocol.addContent(auth);
            xmlCategory(auth, pop3ProxyObj.getAuthenticationRules());

            Element message = new Element("message");
            pop3.addContent(message);

            Element maxLineLen = new Element("maximum-line-length");
            maxLineLen.setText(String.valueOf(pop3ProxyObj.getMsgMaxLineLen()));
            message.addContent(maxLineLen);

            Element spam = new Element("spam");
            message.addContent(spam);

            Element spamEnable = new Element("enabled");
            // getMailSpamSettings() is assumed non-null. A null here throws, and through the catch
            // below it leaves the spam element half built.
            spamEnable.setText(String.valueOf(pop3ProxyObj.getMailSpamSettings().isEnabled()));
            spam.addContent(spamEnable);

            Element spamHelper = new Element("helper");
            spamHelper.setText(pop3ProxyObj.getMailSpamSettings().getHelper());
            spam.addContent(spamHelper);

            Element spamYes = new Element("confirmed");
            spam.addContent(spamYes);
            ActionSettingXML.xmlActionSetting(spamYes, pop3ProxyObj.getMailSpamSettings().getSpam());

            Element spamBulk = new Element("bulk");
            spam.addContent(spamBulk);
            ActionSettingXML.xmlActionSetting(spamBulk, pop3ProxyObj.getMailSpamSettings().getBulk());

            Element spamSuspect = new Element("suspect");
            spam.addContent(spamSuspect);
            ActionSettingXML.xmlActionSetting(spamSuspect, pop3ProxyObj.getMailSpamSettings().getSuspect());

            Element spamNonSpam = new Element("clean");
            spam.addContent(spamNonSpam);
            ActionSettingXML.xmlActionSetting(spamNonSpam, pop3ProxyObj.getMailSpamSettings().getNonSpam());

            Element spamNotScored = new Element("not-scored");
            spam.addContent(spamNotScored);
            ActionSettingXML.xmlActionSetting(spamNotScored, pop3ProxyObj.getMailSpamSettings().getNotScored());

            // Outbreak action
            if (pop3ProxyObj.getMailSpamSettings().getOutbreak() != null) {
            	// Outbreak and contagion are optional and are left out entirely when null. By
            	// contrast, confirmed, bulk, suspect, clean and not-scored are always written.
            	Element spamOutbreak = new Element("outbreak");
            	spam.addContent(spamOutbreak);
            	ActionSettingXML.xmlActionSetting(spamOutbreak, pop3ProxyObj.getMailSpamSettings().getOutbreak());
            }
            
            // Contagion quarantine action
			if (pop3ProxyObj.getMailSpamSettings().getContagion() != null) {
				Element contagionAction = new Element("contagion");
				spam.addContent(contagionAction);
				ActionSettingXML.xmlActionSetting(contagionAction, pop3ProxyObj.getMailSpamSettings().getContagion());
			}
            
            Element spamLog = new Element("log-exception");
            spam.addContent(spamLog);
            ActionSettingXML.xmlActionSetting(spamLog, pop3ProxyObj.getMailSpamSettings().getExceptionLog());

            Element spamExceptions = new Element("exceptions");
            spam.addContent(spamExceptions);

            Element rule;
            // The rules array must be non-null. An empty array still writes an empty exceptions
            // element.
            SpamExceptionRule spamExceptionRule[] = pop3ProxyObj.getMailSpamSettings().getExceptionRules();
            for (int i = 0; i < spamExceptionRule.length; i++) {
                rule = new Element("rule");
                spamExceptions.addContent(rule);

                Element sender = new Element("sender");
                sender.setText(spamExceptionRule[i].getSender());
                rule.addContent(sender);

                // A null action becomes "" so the equals calls below cannot throw; it then falls
                // through to deny.
                String action = spamExceptionRule[i].getAction();
                if (action == null) {
                    action = "";
                }

                // Each rule gets exactly one action child. Only the four constants are recognised;
                // null, empty or any other string becomes deny. Only replace carries text (the tag
                // value); the others are empty marker elements.
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    Element allow = new Element("allow");
                    rule.addContent(allow);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    Element replace = new Element("replace");
                    replace.setText(spamExceptionRule[i].getTagVal());
                    rule.addContent(replace);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    Element quarantine = new Element("quarantine");
                    rule.addContent(quarantine);
                } else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    Element drop = new Element("drop");
                    rule.addContent(drop);
                } else { // default action
                    Element deny = new Element("deny");
                    rule.addContent(deny);
                }
            }

            Element headers = new Element("headers");
            message.addContent(headers);

            xmlCategory(headers, pop3ProxyObj.getHeaderRules());

            Element contentChecking = new Element("content-checking");
            message.addContent(contentChecking);

            Element denyMessage = new Element("deny-message");
            denyMessage.setText(pop3ProxyObj.getDenyMsg());
            contentChecking.addContent(denyMessage);

            Element uuencode = new Element("uuencode");
            uuencode.setText(String.valueOf(pop3ProxyObj.isUUEncodeEnabled()));
            contentChecking.addContent(uuencode);

            Element binhex = new Element("binhex");
            binhex.setText(String.valueOf(pop3ProxyObj.getAllowBinHex()));
            contentChecking.addContent(binhex);

            Element autodetect = new Element("autodetect");
            autodetect.setText(String.valueOf(pop3ProxyObj.getContentTypeAutoDetection()));
            contentChecking.addContent(autodetect);

            Element contentTypes = new Element("content-types");
            contentChecking.addContent(contentTypes);
            xmlCategory(contentTypes, pop3ProxyObj.getContChkingContentTypeRules());

            Element filePatterns = new Element("file-patterns");
            contentChecking.addContent(filePatterns);
            xmlCategory(filePatterns, pop3ProxyObj.getContChkingFilePatternRules());

            Element limits = new Element("limits");
            message.addContent(limits);
            ActionSettingXML.xmlActionSetting(limits, pop3ProxyObj.getLimits());

            // format is optional and is omitted when null instead of being written empty.
            if (pop3ProxyObj.getFormat() != null) {
                Element format = new Element("format");
                message.addContent(format);
                ActionSettingXML.xmlActionSetting(format, pop3ProxyObj.getFormat());
            }
            
            // pop3s is written only when three things hold: the TLS profile is non-null and not
            // "", a TLS action is set, and either supportsPerModelAvLimit or the property flag is
            // true. With both of those false, a configured profile is left out. The null check
            // must stay ahead of equals("") so a null profile short-circuits.
            if ((supportsPerModelAvLimit || vpmPropertyMgr.getWritePop3SmtpTlsFlag()) && pop3ProxyObj.getTLSProfile() != null && !pop3ProxyObj.getTLSProfile().equals("") && pop3ProxyObj.getTLSAction() != null) {
                Element pop3s = new Element("pop3s");
                message.addContent(pop3s);
                Element tlsProfile = new Element("tls-profile");
                tlsProfile.setText(pop3ProxyObj.getTLSProfile());
                pop3s.addContent(tlsProfile);
                Element tlsAction = new Element("action");
                pop3s.addContent(tlsAction);
                ActionSettingXML.xmlActionSetting(tlsAction, pop3ProxyObj.getTLSAction());
            }

            Element antiVirus = new Element("anti-virus");
            pop3.addContent(antiVirus);

            Element avEnable = new Element("enabled");
            avEnable.setText(String.valueOf(pop3ProxyObj.getAvEnabledFlag()));
            antiVirus.addContent(avEnable);

            Element virusFound = new Element("virus-found");
            antiVirus.addContent(virusFound);            
            ActionSettingXML.xmlActionSetting(virusFound, pop3ProxyObj.getVirusFound());

            Element avError= new Element("error");
            antiVirus.addContent(avError);            
            ActionSettingXML.xmlActionSetting(avError, pop3ProxyObj.getAvError());

            // too-large and encrypted are omitted when null, while virus-found and error are
            // always written.
            if (pop3ProxyObj.getAvTooLarge() != null) {
            	Element avTooLarge = new Element("too-large");
            	antiVirus.addContent(avTooLarge);            
            	ActionSettingXML.xmlActionSetting(avTooLarge, pop3ProxyObj.getAvTooLarge());
            }

            if (pop3ProxyObj.getAvEncrypted() != null) {
            	Element avEncrypted = new Element("encrypted");
            	antiVirus.addContent(avEncrypted);            
            	ActionSettingXML.xmlActionSetting(avEncrypted, pop3ProxyObj.getAvEncrypted());
            }

            // Exactly one of scan-limit or scan-limit-list is written, chosen by
            // supportsPerModelAvLimit. In per-model mode the single getAvFileScanLimit value is
            // ignored; otherwise the per-model map is ignored.
            if (!supportsPerModelAvLimit) {
                Element fileLimit = new Element("scan-limit");
                fileLimit.setText(String.valueOf(pop3ProxyObj.getAvFileScanLimit()));
                antiVirus.addContent(fileLimit);
            } else {
            	// scan-limit-list
            	Element scanLimitListCfgElement = new Element("scan-limit-list");
            	antiVirus.addContent(scanLimitListCfgElement);
            	// The map must be non-null and keyed by String. An empty map still writes an empty
            	// scan-limit-list. HashMap iteration order is unspecified, so the same data can
            	// produce scan-limit entries in a different order between runs.
            	HashMap smapScanLimits = pop3ProxyObj.getAvFileScanLimitPerModel();
                
            	for (Object model : smapScanLimits.keySet()) {
            		Element avFileLimit = new Element("scan-limit");
            		scanLimitListCfgElement.addContent(avFileLimit);
            		
            		Element modelElement = new Element("model");
            		modelElement.setText((String) model);
            		avFileLimit.addContent(modelElement);
            		
            		Element limitValElement = new Element("value");
            		// A model mapped to 2048 writes value 2048. A null map value is written as the
            		// text "null" by String.valueOf.
            		limitValElement.setText(String.valueOf(smapScanLimits.get(model)));
            		avFileLimit.addContent(limitValElement);
            	}
            }

            Element bufferSize = new Element("buffer-size");
            bufferSize.setText(String.valueOf(pop3ProxyObj.getAvBufferSize()));
            antiVirus.addContent(bufferSize);

            // transaction is the last child of pop3, after anti-virus.
            Element trans = new Element("transaction");
            pop3.addContent(trans);
            ActionSettingXML.xmlActionSetting(trans, pop3ProxyObj.getTransaction());

        } catch (Throwable t) {
            // The stack trace goes to standard error as well as to the log, and the method then
            // returns normally.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Makes HTTP proxy child element from HttpProxyActionObj action object
     * @param proxyXml parent element
     * @param httpProxyObj HttpProxyActionObj to configure
     * @param supportsPerModelAvLimit whether per-model scan limits are written
     * @param vpmPropertyMgr property manager
     */
    private static void xmlHttpProxy(Element proxyXml, HttpProxyActionObj httpProxyObj, boolean supportsPerModelAvLimit, VPMPropertyManager vpmPropertyMgr) {

        // As in the POP3 writer, any exception stops output at that point and is logged and
        // swallowed. The proxy-action already attached to proxyXml stays in the document, partly
        // filled.
        try {
            Element httpProxy = new Element("proxy-action");
            proxyXml.addContent(httpProxy);

            xmlProxyCommon(httpProxyObj, httpProxy);

            Element http = new Element("http");
            httpProxy.addContent(http);
            /*
             * Application Blocker data.
             */

            // Application Blocker profile
            Element appBlockerProf = new Element("apps-block-profile");
            appBlockerProf.setText(httpProxyObj.getAppBlockProfile());
            http.addContent(appBlockerProf);
            
            // DLP
            xmlProxyDLP(httpProxyObj, http, vpmPropertyMgr);

            // IPS
            xmlHttpProxyIPS(httpProxyObj, http);

            // APT
            xmlProxyAPT(httpProxyObj, http);

            Element denyMessage = new Element("deny-message");
            denyMessage.setText(httpProxyObj.getDenyMsg());
            http.addContent(denyMessage);
            
            //Warn message
            if (vpmPropertyMgr.getWriteHttpWarnMsgFlag() && httpProxyObj.getWarnMsg() != null) {
	            Element warnMessage = new Element("warn-message");
	            warnMessage.setText(httpProxyObj.getWarnMsg());
	            http.addContent(warnMessage);
            }

            Element trustedHosts = new Element("trusted-hosts");
            http.addContent(trustedHosts);
            xmlCategory(trustedHosts, httpProxyObj.getHttpProxyExceptions());

            // content-rules is omitted when the settings are null rather than written as an empty
            // element.
            if (httpProxyObj.getContentActionSettings() != null) {
            	Element contentActionSettings = new Element("content-rules");
            	http.addContent(contentActionSettings);
            	xmlCategory(contentActionSettings, httpProxyObj.getContentActionSettings());
            }

            // websocket depends only on the property flag. When the flag is on, enabled is written
            // whatever value the object holds.
            if (vpmPropertyMgr.getWriteWebSocketFlag()) {
                Element websocketTagE = new Element("websocket");
                http.addContent(websocketTagE);

                Element websocketEnabledE = new Element("enabled");
                websocketEnabledE.setText(String.valueOf(httpProxyObj.getWebSocketEnabled()));
                websocketTagE.addContent(websocketEnabledE);
            }

            Element request = new Element("request");
            http.addContent(request);

            Element reqConnTimeout = new Element("timeout");
            request.addContent(reqConnTimeout);
            Element reqConnTimeoutValue = new Element("value");
            reqConnTimeout.addContent(reqConnTimeoutValue);
            reqConnTimeoutValue.setText(String.valueOf(httpProxyObj.getReqConnTimeout()));
            Element reqConnTimeoutAction = new Element("action");
            reqConnTimeout.addContent(reqConnTimeoutAction);
            ActionSettingXML.xmlActionSetting(reqConnTimeoutAction, httpProxyObj.getReqConnTimeoutActn());

            // safe-search is written only when the value is non-null, so an unset value produces
            // no element at all.
            if (httpProxyObj.getSafeSearchEnabled() != null) {
            	Element safeSearch = new Element("safe-search");
            	safeSearch.setText(String.valueOf(httpProxyObj.getSafeSearchEnabled()));
            	request.addContent(safeSearch);
            }
            
            // SafeSearch enforcement level
            if (httpProxyObj.getSafeSearchLevel() != null && !httpProxyObj.getSafeSearchLevel().equals("")) {
              	 Element safeSearchEnforcemntLevel = new Element("safe-search-level");
              	 safeSearchEnforcemntLevel.setText(httpProxyObj.getSafeSearchLevel());
              	 request.addContent(safeSearchEnforcemntLevel);
            }
            
            // youtube-for-school is written only when both the enabled value and the header value
            // are non-null. If either is null, the whole block is dropped, including the other
            // value.
            if (httpProxyObj.getYoutubeForSchoolsEnabled() != null && httpProxyObj.getHeaderValue() != null){
            	Element youtubeForSchool = new Element("youtube-for-school");
            	request.addContent(youtubeForSchool);
            	
            	Element enabled = new Element("enabled");
            	enabled.setText(String.valueOf(httpProxyObj.getYoutubeForSchoolsEnabled()));
            	youtubeForSchool.addContent(enabled);
            	
            	Element headerValue = new Element("header-value");
            	headerValue.setText(httpProxyObj.getHeaderValue());
            	youtubeForSchool.addContent(headerValue);            	
            }
         
            Element logReqConn = new Element("log");
            request.addContent(logReqConn);
            Element logReqConnEnable = new Element("enable");
            logReqConnEnable.setText(String.valueOf(httpProxyObj.getReqLogConn()));
            logReqConn.addContent(logReqConnEnable);
            Element logReqConnUri = new Element("uri");
            logReqConn.addContent(logReqConnUri);
            Element logReqConnUriMaxLen = new Element("max-length");
            logReqConnUriMaxLen.setText(String.valueOf(httpProxyObj.getReqMaxLogUrlLen()));
            logReqConnUri.addContent(logReqConnUriMaxLen);

            Element range = new Element("range");
            request.addContent(range);
            Element rangeEnabled = new Element("enabled");
            rangeEnabled.setText(String.valueOf(httpProxyObj.getRangeEnabled()));
            range.addContent(rangeEnabled);
            Element rangeLog = new Element("log");
            rangeLog.setText(String.valueOf(httpProxyObj.getRangeLog()));
            range.addContent(rangeLog);

            Element requestProtocol = new Element("protocol");
            request.addContent(requestProtocol);

            Element version = new Element("version");
            requestProtocol.addContent(version);

            Element versionRules = new Element("rules");
            version.addContent(versionRules);
            xmlCategory(versionRules, httpProxyObj.getProtocolVersionsRules());

            Element pipelining = new Element("pipelining");
            requestProtocol.addContent(pipelining);

            Element backlog = new Element("backlog");
            pipelining.addContent(backlog);
            Element backlogValue = new Element("value");
            backlog.addContent(backlogValue);
            backlogValue.setText(String.valueOf(httpProxyObj.getBacklog()));
            Element backlogAction = new Element("action");
            backlog.addContent(backlogAction);
            ActionSettingXML.xmlActionSetting(backlogAction, httpProxyObj.getBacklogActn());

            Element method = new Element("method");
            request.addContent(method);

            Element webDav = new Element("webdav-mech");
            webDav.setText(String.valueOf(httpProxyObj.getWebDAVMech()));
            method.addContent(webDav);

            Element methodRules = new Element("rules");
            method.addContent(methodRules);
            xmlCategory(methodRules, httpProxyObj.getReqMethodsRules());

            Element uri = new Element("uri");
            request.addContent(uri);

            Element maxLen = new Element("max-length");
            uri.addContent(maxLen);
            Element maxLenVal = new Element("value");
            maxLen.addContent(maxLenVal);
            maxLenVal.setText(String.valueOf(httpProxyObj.getReqMaxUrlLen()));
            Element maxLenAction = new Element("action");
            maxLen.addContent(maxLenAction);
            ActionSettingXML.xmlActionSetting(maxLenAction, httpProxyObj.getReqMaxUrlLenActn());

            Element path = new Element("path");
            uri.addContent(path);

            Element pathRules = new Element("rules");
            path.addContent(pathRules);
            xmlCategory(pathRules, httpProxyObj.getReqUrlPathsRules());

            Element filters = new Element("filter");
            uri.addContent(filters);

            Element helperName = new Element("helper-name");
            helperName.setText(httpProxyObj.getFilterHelperName());
            filters.addContent(helperName);

            Element bypass = new Element("bypass");
            bypass.setText(httpProxyObj.getBypass());
            filters.addContent(bypass);

            Element reqHeader = new Element("header");
            request.addContent(reqHeader);

            Element reqHeaderMaxTotLen = new Element("max-total-length");
            reqHeader.addContent(reqHeaderMaxTotLen);
            Element reqHeaderMaxTotLenVal = new Element("value");
            reqHeaderMaxTotLen.addContent(reqHeaderMaxTotLenVal);
            reqHeaderMaxTotLenVal.setText(String.valueOf(httpProxyObj.getReqHdMaxTotLen()));
            Element reqHeaderMaxTotLenAction = new Element("action");
            reqHeaderMaxTotLen.addContent(reqHeaderMaxTotLenAction);
            ActionSettingXML.xmlActionSetting(reqHeaderMaxTotLenAction, httpProxyObj.getReqHdMaxTotLenActn());

            Element reqHeaderMaxLineLen = new Element("max-line-length");
            reqHeader.addContent(reqHeaderMaxLineLen);
            Element reqHeaderMaxLineLenVal = new Element("value");
            reqHeaderMaxLineLen.addContent(reqHeaderMaxLineLenVal);
            reqHeaderMaxLineLenVal.setText(String.valueOf(httpProxyObj.getReqHdMaxLineLen()));
            Element reqHeaderMaxLineLenAction = new Element("action");
            reqHeaderMaxLineLen.addContent(reqHeaderMaxLineLenAction);
            ActionSettingXML.xmlActionSetting(reqHeaderMaxLineLenAction, httpProxyObj.getReqHdMaxLineLenActn());

            Element reqHeaderAnonymize = new Element("anonymize");
            reqHeader.addContent(reqHeaderAnonymize);

            Element reqHeaderAnonymizeRules = new Element("rules");
            reqHeaderAnonymize.addContent(reqHeaderAnonymizeRules);
            xmlCategory(reqHeaderAnonymizeRules, httpProxyObj.getReqHdHeaderFieldsRules());

            Element authorization = new Element("authorization");
            reqHeader.addContent(authorization);

            Element authorizationRules = new Element("rules");
            authorization.addContent(authorizationRules);
            xmlCategory(authorizationRules, httpProxyObj.getReqHdAuthorizationRules());

            Element response = new Element("response");
            http.addContent(response);

            Element respConnTimeout = new Element("timeout");
            response.addContent(respConnTimeout);
            Element respConnTimeoutValue = new Element("value");
            respConnTimeout.addContent(respConnTimeoutValue);
            respConnTimeoutValue.setText(String.valueOf(httpProxyObj.getRespConnIdleTimeout()));
            Element respConnTimeoutAction = new Element("action");
            respConnTimeout.addContent(respConnTimeoutAction);
            ActionSettingXML.xmlActionSetting(respConnTimeoutAction, httpProxyObj.getRespConnIdleTimeoutActn());

            Element respHeader = new Element("header");
            response.addContent(respHeader);

            Element respHeaderMaxTotLen = new Element("max-total-length");
            respHeader.addContent(respHeaderMaxTotLen);
            Element respHeaderMaxTotLenVal = new Element("value");
            respHeaderMaxTotLen.addContent(respHeaderMaxTotLenVal);
            respHeaderMaxTotLenVal.setText(String.valueOf(httpProxyObj.getRespHdMaxTotLen()));
            Element respHeaderMaxTotLenAction = new Element("action");
            respHeaderMaxTotLen.addContent(respHeaderMaxTotLenAction);
            ActionSettingXML.xmlActionSetting(respHeaderMaxTotLenAction, httpProxyObj.getRespHdMaxTotLenActn());

            Element respHeaderMaxLineLen = new Element("max-line-length");
            respHeader.addContent(respHeaderMaxLineLen);
            Element respHeaderMaxLineLenVal = new Element("value");
            respHeaderMaxLineLen.addContent(respHeaderMaxLineLenVal);
            respHeaderMaxLineLenVal.setText(String.valueOf(httpProxyObj.getRespHdMaxLineLen()));
            Element respHeaderMaxLineLenAction = new Element("action");
            respHeaderMaxLineLen.addContent(respHeaderMaxLineLenAction);
            ActionSettingXML.xmlActionSetting(respHeaderMaxLineLenAction, httpProxyObj.getRespHdMaxLineLenActn());

            Element respHeaderKnown = new Element("known");
            respHeader.addContent(respHeaderKnown);

            Element respHeaderKnownRules = new Element("rules");
            respHeaderKnown.addContent(respHeaderKnownRules);
            xmlCategory(respHeaderKnownRules, httpProxyObj.getRespHdHeaderFieldsRules());

            Element transEncode = new Element("transfer-encoding");
            respHeader.addContent(transEncode);

            Element transEncodeRules = new Element("rules");
            transEncode.addContent(transEncodeRules);
            xmlCategory(transEncodeRules, httpProxyObj.getRespHdTransfEncRules());

            Element contentType = new Element("content-type");
            respHeader.addContent(contentType);

            Element respContentTypeRules = new Element("rules");
            contentType.addContent(respContentTypeRules);
            xmlCategory(respContentTypeRules, httpProxyObj.getRespHdContentTypeRules());

            Element cookies = new Element("cookies");
            respHeader.addContent(cookies);

            Element cookiesDomain = new Element("domains");
            cookies.addContent(cookiesDomain);

            Element cookiesDomainRules = new Element("rules");
            cookiesDomain.addContent(cookiesDomainRules);
            xmlCategory(cookiesDomainRules, httpProxyObj.getRespHdCookiesRules());

            Element body = new Element("body");
            response.addContent(body);

            Element bodyContentType = new Element("content-type");
            body.addContent(bodyContentType);

            Element bodyContentTypeRules = new Element("rules");
            bodyContentType.addContent(bodyContentTypeRules);
            xmlCategory(bodyContentTypeRules, httpProxyObj.getRespGenBodyContentTypeRules());
            
            Element antiVirus = new Element("anti-virus");
            http.addContent(antiVirus);

            Element avEnable = new Element("enabled");
            avEnable.setText(String.valueOf(httpProxyObj.getAvEnabledFlag()));
            antiVirus.addContent(avEnable);

            Element virusFound = new Element("virus-found");
            antiVirus.addContent(virusFound);
            ActionSettingXML.xmlActionSetting(virusFound, httpProxyObj.getVirusFound());
            
            Element avError= new Element("error");
            antiVirus.addContent(avError);            
            ActionSettingXML.xmlActionSetting(avError, httpProxyObj.getAvError());

            if (httpProxyObj.getAvTooLarge() != null) {
            	Element avTooLarge = new Element("too-large");
            	antiVirus.addContent(avTooLarge);            
            	ActionSettingXML.xmlActionSetting(avTooLarge, httpProxyObj.getAvTooLarge());
            }

            if (httpProxyObj.getAvEncrypted() != null) {
            	Element avEncrypted = new Element("encrypted");
            	antiVirus.addContent(avEncrypted);            
            	ActionSettingXML.xmlActionSetting(avEncrypted, httpProxyObj.getAvEncrypted());
            }
            
            if (!supportsPerModelAvLimit) {
                Element fileLimit = new Element("scan-limit");
                fileLimit.setText(String.valueOf(httpProxyObj.getAvFileScanLimit()));
                antiVirus.addContent(fileLimit);
            } else {
            	// scan-limit-list
            	Element scanLimitListCfgElement = new Element("scan-limit-list");
            	antiVirus.addContent(scanLimitListCfgElement);
            	HashMap smapScanLimits = httpProxyObj.getAvFileScanLimitPerModel();
                
            	for (Object model : smapScanLimits.keySet()) {
            		Element avFileLimit = new Element("scan-limit");
            		scanLimitListCfgElement.addContent(avFileLimit);
            		
            		Element modelElement = new Element("model");
            		modelElement.setText((String) model);
            		avFileLimit.addContent(modelElement);
            		
            		Element limitValElement = new Element("value");
            		limitValElement.setText(String.valueOf(smapScanLimits.get(model)));
            		avFileLimit.addContent(limitValElement);
            	}
            }
        	
            Element bufferSize = new Element("buffer-size");
            bufferSize.setText(String.valueOf(httpProxyObj.getAvBufferSize()));
            antiVirus.addContent(bufferSize);
            
            // For http client type proxy
            if ("client".equalsIgnoreCase(httpProxyObj.getTypeAttribute())) {
                // For redirect config
                Element redirectCfgElement = new Element("redirect");
                // This block runs only when the type attribute is "client", matched ignoring case.
                // A null type attribute fails the check because the literal is the receiver of
                // equalsIgnoreCase.
                http.addContent(redirectCfgElement);
                Element enabledElement = new Element("enabled");
                enabledElement.setText(String.valueOf(httpProxyObj.getRedirectEnabledFlag()));
                redirectCfgElement.addContent(enabledElement);
                
                String redSvrAddr = httpProxyObj.getRedirectServerAddress();
                // A null or whitespace-only address falls back to DEFAULT_SERVER. Any other value
                // is written untrimmed, so a value with surrounding spaces keeps them.
                if (redSvrAddr == null || redSvrAddr.trim().length() == 0) { // empty
                    redSvrAddr = HttpProxyActionObj.DEFAULT_SERVER;
                }
                		
                // Only a string that IpHelper accepts as IPv6 goes to address-ipv6. Everything
                // else, including host names and malformed strings, is written as address.
                if (IpHelper.isValidIPv6(redSvrAddr)) { // ipv6 redirect
                	Element addressElement = new Element("address-ipv6");
                    addressElement.setText(redSvrAddr);
                    redirectCfgElement.addContent(addressElement);
                } else { // ipv4 redirect
                	Element addressElement = new Element("address");
                    addressElement.setText(redSvrAddr);
                    redirectCfgElement.addContent(addressElement);
                } 
                
                Element portElement = new Element("port");
                portElement.setText(String.valueOf(httpProxyObj.getRedirectServerPort()));
                redirectCfgElement.addContent(portElement);
            }

            // reputation-authority is left out when there is no reputation object. Each alarm
            // child is written only when its action string is non-null.
            if(httpProxyObj.getReputationObj() != null){
                Element reputationElement = new Element("reputation-authority");
                http.addContent(reputationElement);

	            Element bypassElement = new Element("bypass");
	            reputationElement.addContent(bypassElement);
	
	            Element enableElement = new Element("enable");
	            enableElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassEnable()));
	            bypassElement.addContent(enableElement);
	
	            Element thresholdElement = new Element("threshold");
	            thresholdElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassThreshold()));
	            bypassElement.addContent(thresholdElement);
	
	            Element logElement = new Element("log");
	            logElement.setText(String.valueOf(httpProxyObj.getReputationObj().getBypassLog()));
	            bypassElement.addContent(logElement);
	
	            String action = httpProxyObj.getReputationObj().getBypassAlarmActionObj();
	            if(action != null){
	            	Element alarm = new Element("alarm");
		            alarm.setText(action);
		            bypassElement.addContent(alarm);
	            }
	
	            Element blockElement = new Element("block");
	            reputationElement.addContent(blockElement);
	
	            Element enable = new Element("enable");
	            enable.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockEnable()));
	            blockElement.addContent(enable);
	
	            Element threshold2Element = new Element("threshold");
	            threshold2Element.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockThreshold()));
	            blockElement.addContent(threshold2Element);
	
	            Element log2Element = new Element("log");
	            log2Element.setText(String.valueOf(httpProxyObj.getReputationObj().getBlockLog()));
	            blockElement.addContent(log2Element);
	
	            String action2 = httpProxyObj.getReputationObj().getBlockAlarmActionObj();
	            if(action2 != null){
	            	Element alarm2 = new Element("alarm");
	                alarm2.setText(action2);
	                blockElement.addContent(alarm2);
	            }
            }
            
            // Explicit
            if (httpProxyObj.getExplicitSettngObj() != null) {
            	HttpProxyActionObj.ExplicitSettingObj explSettingObj = httpProxyObj.getExplicitSettngObj();
            	
                Element explicitElement = new Element("explicit");
                http.addContent(explicitElement);
                
                Element enabledElement = new Element("enabled");
                enabledElement.setText(String.valueOf(explSettingObj.isEnabled()));
                explicitElement.addContent(enabledElement);

                // Http Rules
                Element httpRulesElement = new Element("httpRules");
                explicitElement.addContent(httpRulesElement);
                
                // Via
                Element viaElement = new Element("via");
                httpRulesElement.addContent(viaElement);
                
                Element useAliasElement = new Element("use-alias");
                useAliasElement.setText(String.valueOf(explSettingObj.getUseAlias()));
                viaElement.addContent(useAliasElement);
                
                Element aliasElement = new Element("alias");
                aliasElement.setText(explSettingObj.getAlias());
                viaElement.addContent(aliasElement);
                
                // The comment must be non-null. An empty string leaves the comment element out,
                // while a null comment throws and ends output at this point.
                if(!explSettingObj.getComment().equals("")) {
                	Element hotLogCmntElement = new Element("comment");
                	hotLogCmntElement.setText(explSettingObj.getComment());
                	viaElement.addContent(hotLogCmntElement);
                }
                
                // End of Via Tag
                
                // Connect
                Element connectElement = new Element("connect");
                // connect is added to explicit, not to httpRules, so it is a sibling of httpRules.
                // httpRules holds only via.
                explicitElement.addContent(connectElement);
                
                // Ports
                Element portsElement = new Element("ports");
                connectElement.addContent(portsElement);
                xmlCategory(portsElement, explSettingObj.getConnPortsRules());
                
                // End of Connect
                
                // End of Http Rules
                
                // Ftp
                Element ftpElement = new Element("ftp");
                explicitElement.addContent(ftpElement);

                Element ftpEnabledElement = new Element("enabled");
                ftpEnabledElement.setText(String.valueOf(explSettingObj.getFtpEnabled()));
                ftpElement.addContent(ftpEnabledElement);
                
                Element ftpUsrnameElement = new Element("username");
                ftpUsrnameElement.setText(explSettingObj.getFtpUsername());
                ftpElement.addContent(ftpUsrnameElement);
                
                Element ftpPswdElement = new Element("password");
                ftpPswdElement.setText(explSettingObj.getFtpPassword());
                ftpElement.addContent(ftpPswdElement);               
                                
                // The same rule applies as for the via comment: redirect-to is omitted for "", and
                // getFtpRedirectTo() must not return null.
                if(!explSettingObj.getFtpRedirectTo().equals("")) {
                	Element ftpRedirectToElement = new Element("redirect-to");
                	ftpRedirectToElement.setText(explSettingObj.getFtpRedirectTo());
                	ftpElement.addContent(ftpRedirectToElement);
                }
                // End of Ftp
                
                // Authentication Tag
                Element authElement = new Element("authentication");
                explicitElement.addContent(authElement);
                
                Element authEnable = new Element("enabled");
                authEnable.setText(String.valueOf(explSettingObj.getAuthEnabled()));
                authElement.addContent(authEnable);
              
                // End of Authentication
                
            }
            // End of Explicit
            
        } catch (Throwable t) {
            // The exception is printed and logged, and the caller gets no signal that the HTTP
            // section is incomplete.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
