package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.FilterConfigObj;
import com.oblato.vpm.data.proxy.SSLFilterObj.SSL_ECDHE_VAL;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Proxy
{
    static Logger logger = Logger.getLogger(Proxy.class);
    
    public static void xmlProxies(Element root, ProxyActionObj[] proxyActionObjArr, VPMPropertyManager vpmPropertyManager)
    {
        // PFS is off here, so SSL filters get the single ecdhe value.
        xmlProxies(root, proxyActionObjArr, false, vpmPropertyManager);
    }
    
    public static void xmlProxies(Element root, ProxyActionObj[] proxyActionObjArr)
    {
        // With a null property manager DLP sensors are never skipped.
        xmlProxies(root, proxyActionObjArr, false, null);
    }
    
    /**
     * Writes one entry per recognised proxy action under proxy-action-list. With isPFSSupported
     * the SSL filters of HTTPS and SMTP actions carry per-model ecdhe values instead of the single
     * one.
     */
    public static void xmlProxies(Element root,
            ProxyActionObj[] proxyActionObjArr, boolean isPFSSupported, VPMPropertyManager vpmPropertyManager)
    {
        // A non-root element leaves the document unchanged.
        if(!root.isRootElement()) {
            logger.warn("xmlProxies(), top node is not root node");
            return;
        }
        
        // An existing list is reused rather than replaced.
        Element proxyActnList = root.getChild("proxy-action-list");
        if(proxyActnList == null) {
            proxyActnList = new Element("proxy-action-list");
            root.addContent(proxyActnList);
        }
        
        // The list is created before this check, so a null array still leaves an empty
        // proxy-action-list under the root.
        if(proxyActionObjArr == null) {
            return;
        }
        
        // The first matching instanceof branch wins, so a class that extends more than one of
        // these types takes the earliest branch. Null entries and types not listed here are
        // skipped without a log.
        for(int i=0; i<proxyActionObjArr.length;i++) {
            if(proxyActionObjArr[i] instanceof FtpProxyActionObj) {
                xmlFtpProxy(proxyActnList, (FtpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof DnsProxyActionObj) {
                xmlDnsProxy(proxyActnList, (DnsProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof SmtpProxyActionObj) {
                xmlSmtpProxy(proxyActnList, (SmtpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof HttpProxyActionObj) {
                xmlHttpProxy(proxyActnList, (HttpProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof OutgoingProxyActionObj) {
                xmlOutgoingProxy(proxyActnList, (OutgoingProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof IpsProxyActionObj) {
                xmlIpsProxy(proxyActnList, (IpsProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof Pop3ProxyActionObj) {
                xmlPop3Proxy(proxyActnList, (Pop3ProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof HttpsProxyActionObj) {
                xmlHttpsProxy(proxyActnList, (HttpsProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
            else if(proxyActionObjArr[i] instanceof TftpProxyActionObj) {
                xmlTftpProxy(proxyActnList, (TftpProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof SipProxyActionObj) {
                xmlSipProxy(proxyActnList, (SipProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof H323ProxyActionObj) {
                xmlH323Proxy(proxyActnList, (H323ProxyActionObj)proxyActionObjArr[i]);
            }
            else if(proxyActionObjArr[i] instanceof ImapProxyActionObj) {
                xmlImapProxy(proxyActnList, (ImapProxyActionObj)proxyActionObjArr[i], isPFSSupported, vpmPropertyManager);
            }
        }
    
    }
    
    //
    // xml to the SSL filter section of the proxy definitions
    // with PFS support the ecdhe values are written per model.
    // 
    private static void xmlSSLFilter(HttpsProxyActionObj pxyObj, Element rule, boolean isPFSSupported)
    {
        if (isPFSSupported) 
        {
            // Only when both per-model maps have entries are a missing filter, client and server
            // object created, and they are created on the proxy object itself, so the caller's
            // object is changed and the check below finds a filter to write. Both getters must
            // return non-null maps here.
            if (pxyObj != null 
                    && pxyObj.getPfsEcdheClientPerModel().size() > 0 
                    && pxyObj.getPfsEcdheServerPerModel().size() > 0){
                // make sure the filter has the client and server objs
                if (pxyObj.getSSLFilter() == null ){
                    pxyObj.setSSLFilter(new SSLFilterObj());
                }
                if (pxyObj.getSSLFilter().getClient() == null ){
                    pxyObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
                }
                if (pxyObj.getSSLFilter().getServer() == null ){
                    pxyObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
                }            
            }
        }
        
        // A proxy that still has no filter at this point writes no sslfilter element.
        if (pxyObj != null && pxyObj.getSSLFilter() != null)
        {
            SSLFilterObj sslFilter = pxyObj.getSSLFilter();
            // The type attribute is used as the direction, which decides whether resign is
            // written.
            String direction = pxyObj.getTypeAttribute();
            if (!isPFSSupported) {
                xmlSSLFilter(sslFilter, direction, rule);

            } else {
                // With PFS the maps are passed even when empty, which takes the per-model path; an
                // empty map then writes no ecdhe for that side, not even the single value.
                xmlSSLFilter(sslFilter, direction, rule, pxyObj.getPfsEcdheClientPerModel(), pxyObj.getPfsEcdheServerPerModel());
            }
        }
    }

    /**
     * Same steps as the HTTPS overload, for SMTP proxy actions.
     */
    private static void xmlSSLFilter(SmtpProxyActionObj pxyObj, Element rule, boolean isPFSSupported)
    {
        if (isPFSSupported) 
        {
            if (pxyObj != null 
                    && pxyObj.getPfsEcdheClientPerModel().size() > 0 
                    && pxyObj.getPfsEcdheServerPerModel().size() > 0){
                // make sure the filter has the client and server objs
                if (pxyObj.getSSLFilter() == null ){
                    pxyObj.setSSLFilter(new SSLFilterObj());
                }
                if (pxyObj.getSSLFilter().getClient() == null ){
                    pxyObj.getSSLFilter().setClient(new SSLFilterObj.FilterConfigObj());
                }
                if (pxyObj.getSSLFilter().getServer() == null ){
                    pxyObj.getSSLFilter().setServer(new SSLFilterObj.FilterConfigObj());
                }            
            }
        }
        
        if (pxyObj != null && pxyObj.getSSLFilter() != null)
        {
            SSLFilterObj sslFilter = pxyObj.getSSLFilter();
            String direction = pxyObj.getTypeAttribute();
            if (!isPFSSupported) {
                xmlSSLFilter(sslFilter, direction, rule);
            } else {
                xmlSSLFilter(sslFilter, direction, rule, pxyObj.getPfsEcdheClientPerModel(), pxyObj.getPfsEcdheServerPerModel());
            }
        }
        
    }

    private static void xmlSSLFilter(SSLFilterObj sslf, String direction, Element rule) {
        xmlSSLFilter( sslf,  direction,  rule,  null,  null);
    }
    
    /**
     * Children are appended in a fixed order: active, resign, file settings, then client and
     * server, each with type, auth, dh, comp, reuse, ecdhe, cert, key and ciphers. Reordering
     * these blocks changes the document order. Null maps mean the single ecdhe value per side.
     */
    private static void xmlSSLFilter(SSLFilterObj sslf, String direction, Element rule, 
            Map<String, SSL_ECDHE_VAL> ecdheEncryptMapClient, Map<String, SSL_ECDHE_VAL> ecdheEncryptMapServer)
    {
        Element sslfilter = new Element("sslfilter");
        // sslfilter is attached to the rule before any of its children are added.
        rule.addContent(sslfilter); // add this in to the document proxy-action

        // there is always an entry for active
        sslfilter.addContent(new Element("active").setText(MappingUtils.fromSSLFilterActiveValue(sslf.getActive()))); // xml the active element
        //
        // resign is written only for the "server" or "incoming" direction and is always "no"
        if (("server".equalsIgnoreCase(direction) || "incoming".equalsIgnoreCase(direction)) && sslf.getResign() != null)
        {
            sslfilter.addContent(new Element("resign").setText("SSL_RESIGN_NO")); // xml the resign value
        }

        // next up is the optional ca file
        if (sslf.getCaFile() != null)
        { // cafile
            sslfilter.addContent(new Element("caFile").setText(sslf.getCaFile()));
        }

        // next up is the optional ca path
        if (sslf.getCaPath() != null)
        { // capath
            sslfilter.addContent(new Element("caPath").setText(sslf.getCaPath()));
        }

        // next up is the OPTIONAL dh file
        if (sslf.getDhFile() != null)
        { // dhfile
            sslfilter.addContent(new Element("dhFile").setText(sslf.getDhFile()));
        }

        // next up is the OPTIONAL resign cert file
        if (sslf.getResignCertFile() != null)
        { // resigncertfile
            sslfilter.addContent(new Element("resignCertFile").setText(sslf.getResignCertFile()));
        }

        // next up is the OPTIONAL resign key file
        if (sslf.getResignKeyFile() != null)
        { // resignkeyfile
            sslfilter.addContent(new Element("resignKeyFile").setText(sslf.getResignKeyFile()));
        }

        // all this and we are ready to do the client element.
        if (sslf.getClient() != null
                && (!sslf.getClient().isEmpty() || ecdheEncryptMapClient != null))
        {
            Element client = new Element("client");
            sslfilter.addContent(client);

            FilterConfigObj fc = sslf.getClient();

            // next up is the optional type
            if (fc.getType() != null)
            { // type
                client.addContent(new Element("type").setText(fc.getType()));
            }

            // next up is the optional auth
            if (fc.getAuth() != null)
            { // auth
                client.addContent(new Element("auth").setText(fc.getAuth()));
            }

            // next up is the optional dh
            if (fc.getDh() != null)
            { // dh
                client.addContent(new Element("dh").setText(fc.getDh()));
            }

            // next up is the optional comp
            if (fc.getComp() != null)
            { // comp
                client.addContent(new Element("comp").setText(fc.getComp()));
            }

            // next up is the optional reuse
            if (fc.getReuse() != null)
            { // reuse
                client.addContent(new Element("reuse").setText(fc.getReuse()));
            }
            // next up is the optional ecdhe
            // without a per-model map the single ecdhe value is written
            if (ecdheEncryptMapClient == null) {
                if (fc.getEcdhe() != null)
                { // ecdhe
                    client.addContent(new Element("ecdhe").setText(fc.getEcdhe().toString()));
                }
            } else { // per-model values
                // Each map entry becomes one ecdhe element holding model and value; a map with two
                // entries gives one ecdhe-list with two ecdhe children, in the map's own iteration
                // order. Values must be non-null, since toString is called on them.
                if (ecdheEncryptMapClient.size() > 0){
                    Element ecdhelist = new Element("ecdhe-list");

                    client.addContent(ecdhelist);
                    for(Iterator<Map.Entry<String, SSL_ECDHE_VAL>> iterMap = ecdheEncryptMapClient.entrySet().iterator();iterMap.hasNext();){
                        Map.Entry<String, SSL_ECDHE_VAL> mapEntry = iterMap.next();
                        String dbModelName = (String)mapEntry.getKey();
                        Element className = new Element("ecdhe");
                        ecdhelist.addContent(className);
                        className.addContent(new Element("model").setText(dbModelName)); // xml the model name
                        className.addContent(new Element("value").setText(mapEntry.getValue().toString())); 
                    }
                }
            }         

            // next up is the optional cert
            if (fc.getCert() != null)
            { // cert
                client.addContent(new Element("cert").setText(fc.getCert()));
            }

            // next up is the optional key
            if (fc.getKey() != null)
            { // key
                client.addContent(new Element("key").setText(fc.getKey()));
            }

            // next up is the optional ciphers
            if (fc.getCiphers() != null)
            { // ciphers
                client.addContent(new Element("ciphers").setText(fc.getCiphers()));
            }
        }

        // all this and we are ready to do the server element.
        if (sslf.getServer() != null
                && (!sslf.getServer().isEmpty() || ecdheEncryptMapServer != null))
        {
            Element server = new Element("server");
            sslfilter.addContent(server);

            FilterConfigObj fc = sslf.getServer();

            // next up is the optional type
            if (fc.getType() != null)
            { // type
                server.addContent(new Element("type").setText(fc.getType()));
            }

            // next up is the optional auth
            if (fc.getAuth() != null)
            { // auth
                server.addContent(new Element("auth").setText(fc.getAuth()));
            }

            // next up is the optional dh
            if (fc.getDh() != null)
            { // dh
                server.addContent(new Element("dh").setText(fc.getDh()));
            }

            // next up is the optional comp
            if (fc.getComp() != null)
            { // comp
                server.addContent(new Element("comp").setText(fc.getComp()));
            }

            // next up is the optional reuse
            if (fc.getReuse() != null)
            { // reuse
                server.addContent(new Element("reuse").setText(fc.getReuse()));
            }

            // next up is the optional ecdhe
            // without a per-model map the single ecdhe value is written
            if (ecdheEncryptMapClient == null) {
                if (fc.getEcdhe() != null)
                { // ecdhe
                    server.addContent(new Element("ecdhe").setText(fc.getEcdhe().toString()));
                }
            } else { // per-model values
                if (ecdheEncryptMapServer.size() > 0){
                    Element ecdhelist = new Element("ecdhe-list");

                    server.addContent(ecdhelist);
                    for(Iterator<Map.Entry<String, SSL_ECDHE_VAL>> iterMap = ecdheEncryptMapServer.entrySet().iterator();iterMap.hasNext();){
                        Map.Entry<String, SSL_ECDHE_VAL> mapEntry = iterMap.next();
                        String dbModelName = (String)mapEntry.getKey();
                        Element className = new Element("ecdhe");
                        ecdhelist.addContent(className);
                        className.addContent(new Element("model").setText(dbModelName)); // xml the model name
                        className.addContent(new Element("value").setText(mapEntry.getValue().toString())); 
                    }
                }
            }         
        
        
            // next up is the optional cert
            if (fc.getCert() != null)
            { // cert
                server.addContent(new Element("cert").setText(fc.getCert()));
            }

            // next up is the optional key
            if (fc.getKey() != null)
            { // key
                server.addContent(new Element("key").setText(fc.getKey()));
            }

            // next up is the optional ciphers
            if (fc.getCiphers() != null)
            { // ciphers
                server.addContent(new Element("ciphers").setText(fc.getCiphers()));
            }
        }
    }


    //
    // Following are elements that are common among proxy action objects
    //
    private static void xmlProxyCommon(ProxyActionObj acn, Element rule)
    {
        rule.addContent(new Element("proxy-name").setText(acn.getName())); // xml the name
        rule.addContent(new Element("proxy-description").setText(acn.getDescr())); // xml the description
        rule.addContent(new Element("property").setText(String.valueOf(acn.getProperty())));
        rule.addContent(new Element("proxy-type").setText(MappingUtils
                .fromProxyType(acn.getType()))); // xml the type
        rule.addContent(new Element("proxy-type-attr").setText(acn.getTypeAttribute())); // xml the attribute for the type
        // proxy-referenced is written only when false and proxy-auto-gen only when true.
        if(!acn.isReferenced()) {
            rule.addContent(new Element("proxy-referenced").setText(String.valueOf(acn.isReferenced())));
        }
        if(acn.isAutoGenerated()) {
            rule.addContent(new Element("proxy-auto-gen").setText(String.valueOf(acn.isAutoGenerated())));
        }
        // diag-log-level is left out when unset.
        if(acn.getDiagLogLevel() != null) {
            rule.addContent(new Element("diag-log-level").setText(String.valueOf(acn.getDiagLogLevel())));
        }
    }

    private static void xmlProxyDLP(ProxyActionObj acn, Element rule, VPMPropertyManager vpmPropertyManager)
    {
        // skip DLP when the property manager says it must not be written
        if((vpmPropertyManager != null) && !vpmPropertyManager.getWriteDlpFlag()) {
            return;
        }

        // DLP: Sensors
        if (acn.getDlpSensorList().size() > 0)
        {
            // <dlp-sensor-list>
            Element dlpSensorList = new Element("dlp-sensor-list");
            rule.addContent(dlpSensorList);

            for (String sensor : acn.getDlpSensorList())
            {
                // <dlp-sensor>
                dlpSensorList.addContent(new Element("dlp-sensor").setText(sensor));
                // </dlp-sensor>
            }
            // </dlp-sensor-list>
        }
    }

    private static void xmlProxyAPT(ProxyActionObj acn, Element rule)
    {
        // apt-enabled is written for both true and false; only a null flag leaves it out.
        if (acn.getAptEnabledFlag() != null)
        {
            Element apt = new Element("apt-enabled");
            apt.setText(String.valueOf(acn.getAptEnabledFlag()));
            rule.addContent(apt);
        }

        // Only SMTP proxies get apt-allow-pending-file, after apt-enabled.
        if (acn instanceof SmtpProxyActionObj)
        {
            Boolean apfObj = ((SmtpProxyActionObj)acn).getAptAllowPendingFile();
            if (apfObj != null)
            {
                Element apf = new Element("apt-allow-pending-file");
                apf.setText(String.valueOf(apfObj));
                rule.addContent(apf);
            }
        }
    }

    private static void xmlProxyIPS(ProxyActionObj acn, Element rule)
    {
        // <ips>
        Element ips = new Element("ips");
        rule.addContent(ips);

        ips.addContent(new Element("enabled").setText(String.valueOf(acn.isIPSEnabled())));
        
        Element protectionTypeElement;
        // Any protection type other than SERVER, null included, is written as client.
        if(acn.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER) {
            protectionTypeElement = new Element("protection-type").setText("server");
        }
        else {
            protectionTypeElement = new Element("protection-type").setText("client");
        }
        ips.addContent(protectionTypeElement);
        
        // The config object must be non-null. The actions block depends on it being enabled, while
        // enabled, protection-type and error are always written.
        IpsConfigObj ipsConfigObj = acn.getIpsConfigObj();

        if(ipsConfigObj.isIpsEnabled()) {
            // body-scan appears only when the config asks for it to be shown.
            if (ipsConfigObj.getShowBodyScan()) {
                Element bodyScan = new Element("body-scan");
                bodyScan.setText(String.valueOf(ipsConfigObj.getBodyScan()));
                ips.addContent(bodyScan);
            }

            // <actions>
            Element actions = new Element("actions");
            // The log, drop and block blocks share one shape: enabled, threat-level, then an
            // action element filled by ActionSettingXML. The element variables are reused for each
            // block.
            ips.addContent(actions);

            // <log-action>
            Element logAction = new Element("log-action");
            actions.addContent(logAction);

            Element enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getLogEnabled()));
            logAction.addContent(enabled);

            Element threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getLogThreatLevel()));
            logAction.addContent(threatLevel);

            Element action = new Element("action");
            logAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getLogAction());

            // <drop-action>
            Element dropAction = new Element("drop-action");
            actions.addContent(dropAction);

            enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getDropEnabled()));
            dropAction.addContent(enabled);

            threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getDropThreatLevel()));
            dropAction.addContent(threatLevel);

            action = new Element("action");
            dropAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getDropAction());

            // <block-action>
            Element blockAction = new Element("block-action");
            actions.addContent(blockAction);

            enabled = new Element("enabled");
            enabled.setText(String.valueOf(ipsConfigObj.getBlockEnabled()));
            blockAction.addContent(enabled);

            threatLevel = new Element("threat-level");
            threatLevel.setText(String.valueOf(ipsConfigObj.getBlockThreatLevel()));
            blockAction.addContent(threatLevel);

            action = new Element("action");
            blockAction.addContent(action);

            // action
            ActionSettingXML.xmlActionSetting(action, ipsConfigObj.getBlockAction());
        }
        
        // The error action is written whether or not IPS is enabled, always as the last child of
        // ips.
        Element error = new Element("error");
        ips.addContent(error);
        
        // action on error
        ActionSettingXML.xmlActionSetting(error, acn.getIpsErrorActn());
    }

    private static void xmlHttpProxyIPS(HttpProxyActionObj acn, Element rule)
    {
        xmlProxyIPS(acn, rule);
        // getChild returns the first ips child, so the spyware flag lands in the element just
        // added only when the rule held no ips element before.
        Element ips = rule.getChild("ips");
        if(ips == null) {
            logger.error("There is no IntrusionBlocker node for proxy: "+ acn);
            return;
        }

        ips.addContent(new Element("spyware").setText(String.valueOf(acn.getIpsReqSpyware())));        
    }
                                
    /**
     * The list must hold SignatureCategoryObj items, each with AlertActionRule items; other types
     * fail the cast. Category and rule names must be non-null.
     */
    private static void xmlSignatureCategories(Element root, ArrayList signatureCategories) {
        for (int i = 0; i<signatureCategories.size(); i++){
            Element sigCatList = new Element("signature-category"); 
            root.addContent(sigCatList);
            SignatureCategoryObj sco = (SignatureCategoryObj) signatureCategories.get(i);

            sigCatList.addContent(new Element("name").setText(sco.getName())); 
            sigCatList.addContent(new Element("enabled").setText(String.valueOf(sco.isEnabled()))); 
            Element alertActionList = new Element("alert-action-list");
            sigCatList.addContent( alertActionList );
            ArrayList acts = sco.getAlertActionRules();
            for (int j = 0; j<acts.size(); j++){
                AlertActionRule aca = (AlertActionRule) acts.get(j);
                Element tmpElm = null;
                // A rule named exactly "fallthrough", case-sensitive, becomes a fallthrough
                // element without name or value; any other name becomes a rule element. Children
                // come in the order name, action, value, log, alarm.
                if (aca.getName().equals("fallthrough") ) { 
                    tmpElm = new Element ( "fallthrough" );
                } else {
                    tmpElm = new Element ( "rule" );
                }
                alertActionList.addContent(tmpElm);
                if (!aca.getName().equals("fallthrough") ) { 
                    tmpElm.addContent(new Element("name").setText(aca.getName())); 
                }
                xmlAlertActionTxt(tmpElm, aca.getAction());
                if (!aca.getName().equals("fallthrough") ) { 
                    tmpElm.addContent(new Element("value").setText(String.valueOf(aca.getValue()))); 
                }
                // log is written only when true.
                if (aca.getLog()){
                    tmpElm.addContent(new Element("log").setText(String.valueOf(aca.getLog()))); 
                }
                String alarmAct = aca.getAlarmActionObj();
                // alarm is written only when set and not "0".
                if ( alarmAct != null){
                    if (!alarmAct.equals("0")) {
                        tmpElm.addContent(new Element("alarm").setText(alarmAct)); 
                    }
                }
            }
        }
    }

    /**
     * Matching ignores case and the first matching constant wins. A null action adds nothing; an
     * unknown one is logged and adds nothing, while the enclosing rule is still written.
     */
    private static void xmlAlertActionTxt(Element root, String actionToTranslate) {
        if (actionToTranslate == null)
        {
            return;
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW))
        {
            root.addContent(new Element("allow"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY))
        {
            root.addContent(new Element("deny"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DROP))
        {
            root.addContent(new Element("drop"));
        }
        else if (actionToTranslate.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK))
        {
            root.addContent(new Element("block"));
        }
        else
        {
            logger.error("Not recognize alert action: " + actionToTranslate);
        }
    
    }
   
}
