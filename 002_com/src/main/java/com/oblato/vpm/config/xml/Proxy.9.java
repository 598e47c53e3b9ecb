package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy {
    static Logger logger = Logger.getLogger(Proxy.class);

    /**
     * Writes one FTP proxy action under root as proxy-action/ftp. With supportScanLimitPerModel it
     * writes a per-model scan-limit-list, otherwise a single scan-limit. propertyManager is only
     * passed on to the DLP block.
     */
    private static void xmlFtpProxy(Element root, FtpProxyActionObj ftpProxy, boolean supportScanLimitPerModel, VPMPropertyManager propertyManager) {
        // Any Throwable thrown while building is logged and swallowed, so the caller never sees a
        // failure.
        try {
            Element proxyAction = new Element("proxy-action");
            // proxy-action is attached to root before its children are built, so a failure partway
            // through leaves a partly filled element in root.
            root.addContent(proxyAction);

            // Common settings go into proxy-action ahead of the ftp element. JDOM keeps children
            // in the order they are added, so moving these blocks changes the document order.
            xmlProxyCommon(ftpProxy, proxyAction);

            Element ftpElement = new Element("ftp");
            proxyAction.addContent(ftpElement);

            // DLP
            xmlProxyDLP(ftpProxy, ftpElement, propertyManager);

            // IPS
            xmlProxyIPS(ftpProxy, ftpElement);

            // APT Blocker
            xmlProxyAPT(ftpProxy, ftpElement);

            Element requestElement = new Element("request");
            ftpElement.addContent(requestElement);

            // Request Setting -> Timeout
            Element timeoutElement = new Element("timeout");

            requestElement.addContent(timeoutElement);

            // The timeout number goes in value, and its action goes in a sibling action element.
            timeoutElement.addContent(
                    new Element("value").setText(String.valueOf(ftpProxy.getReqTimeout())));

            Element actionElement = new Element("action");
            timeoutElement.addContent(actionElement);

            // proxy action
            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getReqTimeoutActn());

            // Request Setting -> General Limits
            Element limitsElement = new Element("limits");
            requestElement.addContent(limitsElement);

            // Request Setting -> General Limits -> username
            Element userNameElement = new Element("username");
            limitsElement.addContent(userNameElement);

            // username - value
            userNameElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getUserNameLen())));

            // username - action
            actionElement = new Element("action");
            // actionElement is reassigned to a fresh Element for each limit. A JDOM element can
            // have only one parent, so reusing the old instance would fail.
            userNameElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getUserNameLenActn());

            // Request Setting -> General Limits -> password
            Element passwordElement = new Element("password");
            limitsElement.addContent(passwordElement);

            // password - value
            passwordElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy
                    .getGeneralLimitsCategoryObj()
                    .getPasswdLen())));

            // password - action
            actionElement = new Element("action");
            passwordElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getPasswdLenActn());

            // Request Setting -> General Limits -> filename
            Element filenameElement = new Element("filename");
            limitsElement.addContent(filenameElement);

            // filename - value
            filenameElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getFileNameLen())));

            // filename - action
            actionElement = new Element("action");
            filenameElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getFileNameLenActn());

            // Request Setting -> General Limits -> line
            Element lineElement = new Element("line");
            limitsElement.addContent(lineElement);

            // line - value
            lineElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy.getGeneralLimitsCategoryObj()
                    .getCommandLen())));

            // line - action
            actionElement = new Element("action");
            lineElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getCommandLenActn());

            // Request Setting -> General Limits -> logins
            Element loginsElement = new Element("logins");
            limitsElement.addContent(loginsElement);

            // logins - value
            loginsElement.addContent(new Element("value").setText(String
                    .valueOf(ftpProxy
                    .getGeneralLimitsCategoryObj()
                    .getLogins())));

            // logins - expires
            if (ftpProxy.getGeneralLimitsCategoryObj().getExpires() != null) {
                loginsElement.addContent(new Element("expires")
                        .setText(String.valueOf(ftpProxy
                        .getGeneralLimitsCategoryObj().
                        getExpires().intValue())));
            }

            // logins - action
            actionElement = new Element("action");
            loginsElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, ftpProxy.getGeneralLimitsCategoryObj().getLoginsActn());

            // Request Setting ->  Commands
            Element commandsElement = new Element("commands");

            requestElement.addContent(commandsElement);

            xmlCategory(commandsElement,
                    ftpProxy.getCommandsRules());

            // Request Setting -> Download
            Element downloadElement = new Element("download");

            requestElement.addContent(downloadElement);

            xmlCategory(downloadElement,
                    ftpProxy.getDownloadRules());

            // Request Setting -> Upload
            Element uploadElement = new Element("upload");

            requestElement.addContent(uploadElement);

            xmlCategory(uploadElement,
                    ftpProxy.getUploadRules());

            // Transaction Setting
            Element transactionElement = new Element("transaction");
            ftpElement.addContent(transactionElement);

            // Transaction settings are written straight onto the transaction element, with no
            // nested action element.
            ActionSettingXML.xmlActionSetting(transactionElement, ftpProxy.getTransaction());

            // AntiVirus Setting
            Element avSettingElement = new Element("anti-virus");
            ftpElement.addContent(avSettingElement);

            avSettingElement.addContent(new Element("enabled").setText(String
                    .valueOf(ftpProxy.getAvEnabledFlag())));

            // AntiVirus Setting -> Virus Found
            Element virusFoundElement = new Element("virus-found");

            avSettingElement.addContent(virusFoundElement);

            ActionSettingXML.xmlActionSetting(virusFoundElement, ftpProxy.getVirusFound());

            // AntiVirus Setting -> Error
            Element errorElement = new Element("error");

            avSettingElement.addContent(errorElement);

            ActionSettingXML.xmlActionSetting(errorElement, ftpProxy.getAvError());

            // too-large is emitted only when set. It still comes after virus-found and error.
            if (ftpProxy.getAvTooLarge() != null) {
                // FTP_PROXY_FTP/anti-virus/too-large
                Element tooLargeElement = new Element("too-large");

                avSettingElement.addContent(tooLargeElement);

                ActionSettingXML.xmlActionSetting(tooLargeElement, ftpProxy.getAvTooLarge());
            }

            // encrypted is emitted only when set. It comes after too-large when both are present.
            if (ftpProxy.getAvEncrypted() != null) {
                // FTP_PROXY_FTP/anti-virus/encrypted
                Element encryptedElement = new Element("encrypted");

                avSettingElement.addContent(encryptedElement);

                ActionSettingXML.xmlActionSetting(encryptedElement, ftpProxy.getAvEncrypted());
            }

            // Exactly one of scan-limit or scan-limit-list is written, never both.
            if (!supportScanLimitPerModel) {
                avSettingElement.addContent(new Element("scan-limit")
                        .setText(String.valueOf(ftpProxy.getAvFileScanLimit())));
            } else {
                Element scanLimitListTag = new Element("scan-limit-list");
                avSettingElement.addContent(scanLimitListTag);

                HashMap scanLimitMap = ftpProxy.getAvFileScanLimitPerModel();
                // HashMap iteration order is unspecified, so the order of the scan-limit entries
                // may vary between runs. Keys must be Strings, or the cast throws and the rest of
                // the anti-virus block is lost.
                for (Object model : scanLimitMap.keySet()) {
                    Element scanLimitElement = new Element("scan-limit");
                    scanLimitListTag.addContent(scanLimitElement);
                    scanLimitElement.addContent(new Element("model").setText((String) model));
                    // A missing map value becomes the text "null" through String.valueOf.
                    scanLimitElement.addContent(new Element("value").setText(String.valueOf(scanLimitMap.get(model))));
                }
            }

            // AntiVirus Setting -> Buffer Size
            avSettingElement.addContent(new Element("buffer-size")
                    .setText(String.valueOf(ftpProxy.getAvBufferSize())));

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes one DNS proxy action under root as proxy-action/dns. It has only the IPS block, with
     * no DLP or APT, followed by request, response, transaction and zones.
     */
    private static void xmlDnsProxy(Element root, DnsProxyActionObj dnsProxy) {
        try {
            Element proxyAction = new Element("proxy-action");
            root.addContent(proxyAction);

            xmlProxyCommon(dnsProxy, proxyAction);

            Element dnsElement = new Element("dns");
            proxyAction.addContent(dnsElement);

            // IPS
            xmlProxyIPS(dnsProxy, dnsElement);

            Element requestElement = new Element("request");
            dnsElement.addContent(requestElement);

            // Request Setting -> Timeout
            Element timeoutElement = new Element("timeout");
            requestElement.addContent(timeoutElement);

            timeoutElement.addContent(new Element("value").setText(String.valueOf(dnsProxy.getReqTimeout())));

            Element actionElement = new Element("action");
            timeoutElement.addContent(actionElement);

            ActionSettingXML.xmlActionSetting(actionElement, dnsProxy.getReqTimeoutActn());

            // Request Setting -> Errors
            Element errorsElement = new Element("errors");
            requestElement.addContent(errorsElement);
            // errors, non-inet-class and recursion hold their action settings directly, unlike
            // timeout, which nests a value and an action.
            ActionSettingXML.xmlActionSetting(errorsElement, dnsProxy.getErrorsActn());

            // Request Setting -> Non-INET Class
            Element nonInetClassElement = new Element("non-inet-class");
            requestElement.addContent(nonInetClassElement);
            ActionSettingXML.xmlActionSetting(nonInetClassElement, dnsProxy.getNonInetActn());

            // Request Setting -> Recursion
            Element recursionElement = new Element("recursion");
            requestElement.addContent(recursionElement);
            ActionSettingXML.xmlActionSetting(recursionElement, dnsProxy.getRecursionActn());

            // Request Setting ->  OpCodes
            Element opCodesElement = new Element("opcodes");
            requestElement.addContent(opCodesElement);
            xmlCategory(opCodesElement, dnsProxy.getOpCodesRules());

            // Request Setting ->  Query types
            Element qtypesElement = new Element("query-types");
            requestElement.addContent(qtypesElement);
            xmlCategory(qtypesElement, dnsProxy.getQueryTypeRules());

            // Request Setting ->  Query names
            Element qnamesElement = new Element("query-names");
            requestElement.addContent(qnamesElement);
            xmlCategory(qnamesElement, dnsProxy.getQueryNamesRules());

            // response is a sibling of request under dns, and it holds its own timeout value and
            // action.
            Element responseElement = new Element("response");
            dnsElement.addContent(responseElement);

            Element respTimeoutElement = new Element("timeout");
            responseElement.addContent(respTimeoutElement);

            respTimeoutElement.addContent(new Element("value").setText(String.valueOf(dnsProxy.getRespTimeout())));

            Element respActionElement = new Element("action");
            respTimeoutElement.addContent(respActionElement);

            ActionSettingXML.xmlActionSetting(respActionElement, dnsProxy.getRespTimeoutActn());

            // DNS PROXY -> TRANSACTION
            Element transactionElement = new Element("transaction");
            dnsElement.addContent(transactionElement);

            ActionSettingXML.xmlActionSetting(transactionElement, dnsProxy.getTransaction());

            // DNS PROXY -> ZONES
            Element zonesTag = dnsProxy.getZonesElement();
            // A zones element is always written; an empty one stands in when the object has none.
            if (zonesTag == null) {
                zonesTag = new Element("zones");
            } else {
                // The stored element is cloned before it is attached. JDOM refuses an element that
                // already has a parent, and cloning also leaves the object's own element
                // unattached for later calls.
                zonesTag = (Element) zonesTag.clone();
            }
            dnsElement.addContent(zonesTag);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
