package com.oblato.vpm.config.xml;
import com.oblato.vpm.config.ConfigManagerException;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.AlertActionRule;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.IpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SSLFilterObj;
import com.oblato.vpm.data.proxy.SignatureCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Static parsers that turn a JDOM proxy-action-list into ProxyActionObj instances; the only shared
 * state is the logger.
 */
public class Proxy {

	static Logger logger = Logger.getLogger(Proxy.class);


	public static final String PROXY_AUTO_GEN_XML      = "proxy-auto-gen";
	public static final String PROXY_REFERENCED_XML    = "proxy-referenced";
	public static final String DIAG_LOG_LEVEL_XML			= "diag-log-level";
	public static final String SPAM_XML	   			= "spam";
		public static final String HELPER_XML	   			= "helper";
	public static final String CONFIRMED_XML	   		= "confirmed";
	public static final String BULK_XML	   			= "bulk";
	public static final String SUSPECT_XML	   		= "suspect";
	public static final String CLEAN_XML	   			= "clean";
	public static final String NOT_SCORED_XML	   		= "not-scored";
	public static final String OUTBREAK_XML	   		= "outbreak";
	public static final String CONTAGION_XML	   		= "contagion";
	public static final String LOG_EXCEPTION_XML	   	= "log-exception";
	public static final String EXCEPTIONS_XML			= "exceptions";
		public static final String RULE_XML	   			= "rule";
			public static final String SENDER_XML	   			= "sender";
			public static final String RECIPIENT_XML	   		= "recipient";
			public static final String RANGE_XML	   			= "range";
	public static final String PROXY_YOUTUBE_FOR_SCHOOL_XML = "youtube-for-school";
	public static final String PROXY_HEADER_VALUE_XML       = "header-value";
	
	public static final String REPUTATION_AUTHORITY_XML		= "reputation-authority";
	
	public static final String BYPASS_XML	   			= "bypass";
	public static final String BLOCK_XML	   			= "block";
	public static final String ENABLE_XML	   			= "enable";
	public static final String THRESHOLD_XML			= "threshold";

	public static final String ENCRYPTION_XML	   		= "encryption";
	public static final String TRANSPORT_XML	   		= "transport";    
		public static final String TRANSPORT_CLIENT_XML	   	= "client-option";
		public static final String TRANSPORT_FROM_XML	  	= "from-domain";	    
		public static final String TRANSPORT_SERVER_XML	   	= "server-option";
		public static final String TRANSPORT_CLIENT_FALLTHROUGH_XML	   	= "client-fallthrough-option";
		public static final String TRANSPORT_SERVER_FALLTHROUGH_XML	   	= "server-fallthrough-option";
		public static final String TRANSPORT_TO_XML	   		= "to-domain";
	public static final String BODY_XML	   			= "body";
		public static final String BODY_FROM_XML   			= "from-address";	    
		public static final String BODY_TO_XML	   			= "to-address";

		public static final String AUTH_XML	   				= "auth";
		public static final String AUTH_EMAIL_XML   		= "email";
	
	public static final String REG_TIMEOUT_XML   		= "regTimeout";
	public static final String APT_ENABLED_XML   		= "apt-enabled";
	public static final String PROX_ACTN_SMTP_MAX_HEADER_SIZE_XML  = "maximum-header-size";
	
	
	public static final String WB_INSPECT_XML	= "wb-inspect";
	public static final String WEBSENSE_XML		= "websense";
	public static final String INSP_UNCAT_XML	= "inspect-uncategorized";
	public static final String CAT_LIST_XML		= "cat-list";
	public static final String INTEGER_XML		= "integer";
	
	
	
	/**
	 * Same as the two-argument form with export set to false.
	 */
	public static ProxyActionObj[] parseProxies(Element rootElem) {
		return parseProxies(rootElem, false);
	}
    /**
     * The export flag is forwarded only to the SMTP, FTP, HTTP and POP3 parsers.
     */
    public static ProxyActionObj[] parseProxies(Element rootElem, boolean export)
    {
    	
    	ArrayList proxies = new ArrayList();
    	
    	try{
    	    // A non-root element yields null, while a missing proxy-action-list yields an empty
    	    // array, so callers must handle both.
    	    if (rootElem.isRootElement() == false) {
    	    	logger.warn("parseProxies(), rootElem is not root node");
    	    	return null;
    	    }
    	    
    	    //parse proxy actions from proxy action list
    	    Element proxyActionGroup = rootElem.getChild("proxy-action-list");
    	    if (proxyActionGroup == null)
    	    	return new ProxyActionObj[]{};
    	    List proxyMainGroup = proxyActionGroup.getChildren("proxy-action");	    
    	    Iterator proxyActionIter = proxyMainGroup.iterator();
    	    // Each proxy-action is parsed in turn. An unknown or missing proxy-type only logs and
    	    // skips that entry, but a Throwable from any parser ends the loop.
    	    while (proxyActionIter.hasNext()) {
    	    	
    	    	Element proxyElem = (Element)proxyActionIter.next();
    	    	
    	    	// With no proxy-type element, type stays "" and falls through to the invalid-type
    	    	// warning.
    	    	String type = "";
    	    	Element typeElem = proxyElem.getChild("proxy-type");
    	    	if (typeElem != null) {
    	    	    type = MappingUtils.toProxyType( typeElem.getTextTrim() );
    	    	}
    	    	
    	    	ProxyActionObj proxyObj = null;
    	    	if (type.equals("SMTP")) {
    	    	    proxyObj = parseSmtpProxy(proxyElem, export);
    	    	} else if (type.equals("FTP")) {
    	    	    proxyObj = parseFtpProxy(proxyElem, export);
    	    	} else if (type.equals("DNS")) {
    	    	    proxyObj = parseDnsProxy(proxyElem);
    	    	} else if (type.equals("HTTP")) {
    	    	    proxyObj = parseHttpProxy(proxyElem, export);
    	    	} else if (type.equals("TCP-UDP")) {
    	    	    proxyObj = parseOutgoingProxy(proxyElem);
    	    	} else if (type.equals("IPS")) {
    	    	    proxyObj = parseIpsProxy(proxyElem);
    	    	} else if (type.equals("POP3")) {
    	    	    proxyObj = parsePop3Proxy(proxyElem, export);
    	    	} else if (type.equals("HTTPS")) {
    	    	    proxyObj = parseHttpsProxy(proxyElem);
    	    	} else if (type.equals("TFTP")) {
    	    	    proxyObj = parseTftpProxy(proxyElem);
    	    	} else if (type.equals("SIP")) {
    	    	    proxyObj = parseSipProxy(proxyElem);
    	    	} else if (type.equals("H323")) {
    	    	    proxyObj = parseH323Proxy(proxyElem);
    	    	} else {
    	    		logger.warn("Proxy action with invalid type: " + type);
    	    	}
    	    	
    	    	if (proxyObj != null) {
    	    	    proxies.add(proxyObj);
    	    	}
    	    }
    	   	    
    	}catch (Throwable tr){
    	    tr.printStackTrace();
    	    logger.error(tr.getMessage(), tr);
    	}
    	
    	return (ProxyActionObj[])proxies.toArray(new ProxyActionObj[]{});
    }

    
    //parse out common proxy settings
    private static void parseProxyCommon(ProxyActionObj obj, Element rootElem) throws ConfigManagerException {
	
	    //parse common proxy elements
    	String name = null;
	    Element proxyName = rootElem.getChild("proxy-name");
	    if (proxyName != null){
	    	name = proxyName.getTextTrim();
	    }
	    // getTextTrim gives an empty string, not null, for empty content, so this only covers a
	    // missing proxy-name element.
	    name = (name != null) ? name : "";
	    
	    String desc = "";
	    Element proxyDesc = rootElem.getChild("proxy-description");
	    if (proxyDesc != null){
	    	desc = proxyDesc.getTextTrim();
	    }

	    int property = 0;
	    Element proxyProperty = rootElem.getChild("property");
	    if (proxyProperty != null){
		// Non-numeric text throws NumberFormatException. It is unchecked, so it leaves this method
		// despite the throws clause and reaches the caller.
		property = Integer.parseInt(proxyProperty.getTextTrim());
	    }
	    
	    // Any of bits 2, 4 or 8 marks the action predefined. For example, property 6 (bits 2 and
	    // 4) gives true, property 1 or 16 gives false, and a missing element leaves 0, which is
	    // false.
	    boolean predefined = (property & 2) > 0 || 
							 (property & 4) > 0 || 
							 (property & 8) > 0;
	    
	    String typeAttribute = "";
	    Element proxyTypeAttribute = rootElem.getChild("proxy-type-attr");
	    if (proxyTypeAttribute != null){
	    	typeAttribute = proxyTypeAttribute.getTextTrim();
	    }
	    obj.setName(name);
	    obj.setDescr(desc);
	    obj.setPredefined(predefined);
	    
	    obj.setProperty(property);
	    obj.setTypeAttribute(typeAttribute);

	    //proxy auto gen tag
	    Element autoGen = rootElem.getChild(PROXY_AUTO_GEN_XML);
	    if (autoGen != null) {
		obj.setAutoGenerated(MappingUtils.booleanValue(autoGen.getTextTrim()));
	    }
	    
	    //proxy referenced tag
	    Element referenced = rootElem.getChild(PROXY_REFERENCED_XML);
	    if (referenced != null) {
		obj.setReferenced(MappingUtils.booleanValue(referenced.getTextTrim()));
	    }  
	
	    Element diagLogLevel = rootElem.getChild(DIAG_LOG_LEVEL_XML);
	    if (diagLogLevel != null) {
	    // Like property, non-numeric text throws out of this method.
	    obj.setDiagLogLevel(Integer.parseInt(diagLogLevel.getTextTrim()));
	    } 
}

  //parse out SSL filter settings
    private static void parseSSLFilter(HttpsProxyActionObj obj, Element rootElem) 
    {
    	// A null owner or element makes this a no-op.
    	if ( (obj == null) || (rootElem == null) )
    		return;
    	
    	Element sslFilterElem = rootElem.getChild("sslfilter");
    	if (sslFilterElem != null)
    	{
    		SSLFilterObj sslFilterObj = new SSLFilterObj();
    		// The filter object is attached before its fields are parsed, so once sslfilter exists
    		// the owner always holds it, even if some fields stay unset.
    		obj.setSSLFilter(sslFilterObj);
    		parseSSLFilter(sslFilterObj, sslFilterElem);
    	}    	

    }

    private static void parseSSLFilter(SmtpProxyActionObj obj, Element rootElem) 
    {
    	if ( (obj == null) || (rootElem == null) )
    		return;
    	
    	Element sslFilterElem = rootElem.getChild("sslfilter");
    	if (sslFilterElem != null)
    	{
    		SSLFilterObj sslFilterObj = new SSLFilterObj();
    		// Same order as the HTTPS variant: the filter is attached first, then filled.
    		obj.setSSLFilter(sslFilterObj);
    		parseSSLFilter(sslFilterObj, sslFilterElem);
    	}    	

    }

    
    private static void parseSSLFilter(SSLFilterObj obj, Element rootElem) 
    {
    	if ( rootElem == null)
    		return;
    	
    	SSLFilterObj.FilterConfigObj cfgObj = null;
    	Element elem = null;
    	
    	// Each field is set only when its element is present; absent ones keep whatever
    	// SSLFilterObj already holds.
    	if ((elem = rootElem.getChild("active")) != null)
    		obj.setActive(MappingUtils.toSSLFilterActiveValue(elem.getTextTrim()));

    	if ((elem = rootElem.getChild("resign")) != null)
    		obj.setResign(MappingUtils.toSSLFilterResignValue(elem.getTextTrim()));

    	if ((elem = rootElem.getChild("caFile")) != null)
    		obj.setCaFile(elem.getTextTrim());
    	
    	if ((elem = rootElem.getChild("caPath")) != null)
    		obj.setCaPath(elem.getTextTrim());
    	
    	if ((elem = rootElem.getChild("dhFile")) != null)
    		obj.setDhFile(elem.getTextTrim());
    	
    	if ((elem = rootElem.getChild("resignCertFile")) != null)
    		obj.setResignCertFile(elem.getTextTrim());
    	
    	if ((elem = rootElem.getChild("resignKeyFile")) != null)
    		obj.setResignKeyFile(elem.getTextTrim());
    	
    	
    	// Client and server read the same child tags into separate config objects. A missing block
    	// means that side is never assigned.
    	if ((elem = rootElem.getChild("client")) != null)
    	{
    		cfgObj = new SSLFilterObj.FilterConfigObj();
    		obj.setClient(cfgObj);
    		
    		Element cfgElem = null;
    		if ((cfgElem = elem.getChild("type")) != null)
    			cfgObj.setType(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("auth")) != null)
    			cfgObj.setAuth(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("dh")) != null)
    			cfgObj.setDh(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("comp")) != null)
    			cfgObj.setComp(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("reuse")) != null)
    			cfgObj.setReuse(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("ecdhe")) != null)
    			cfgObj.setEcdhe(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("cert")) != null)
    			cfgObj.setCert(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("key")) != null)
    			cfgObj.setKey(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("ciphers")) != null)
    			cfgObj.setCiphers(cfgElem.getTextTrim());
    		
    	}    	

    	if ((elem = rootElem.getChild("server")) != null)
    	{
    		cfgObj = new SSLFilterObj.FilterConfigObj();
    		obj.setServer(cfgObj);
    		
    		Element cfgElem = null;
    		if ((cfgElem = elem.getChild("type")) != null)
    			cfgObj.setType(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("auth")) != null)
    			cfgObj.setAuth(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("dh")) != null)
    			cfgObj.setDh(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("comp")) != null)
    			cfgObj.setComp(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("reuse")) != null)
    			cfgObj.setReuse(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("ecdhe")) != null)
    			cfgObj.setEcdhe(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("cert")) != null)
    			cfgObj.setCert(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("key")) != null)
    			cfgObj.setKey(cfgElem.getTextTrim());
    		
    		if ((cfgElem = elem.getChild("ciphers")) != null)
    			cfgObj.setCiphers(cfgElem.getTextTrim());
    		
    	}    	

}
    
    
    private static void parseProxyDLP(ProxyActionObj obj, Element rootElem) {
	
    	try{
    	    //get DLP Settings
    	    Element dlpGroup = rootElem.getChild("dlp-sensor-list");
    	    if (dlpGroup != null) {
    		List dlpChildren = dlpGroup.getChildren("dlp-sensor");
    		if (dlpChildren != null) {
    		    Iterator dlpIter = dlpChildren.iterator();
    		    while (dlpIter.hasNext()) {
    			Element dlpChild = (Element)dlpIter.next();
    			String sensorName = dlpChild.getTextTrim();
    			// Sensor names are added in document order, and empty text adds an empty name.
    			obj.addDLPSensor(sensorName);
    		    }
    		}
    	    }
    	    
    	}catch (Throwable tr){
    	    // A failure keeps the sensors added before it and is only logged at info.
    	    logger.info("parseProxyDLP() - " + tr.getMessage(), tr);
    	}
    }
    
    
    private static void parseProxyAPT(ProxyActionObj obj, Element rootElem) {
	
    	try{
    	    //get APT enabled flag
    	    Element aptEnabled = rootElem.getChild(APT_ENABLED_XML);
    	    // The APT flag is left unchanged when the element is absent.
    	    if (aptEnabled != null) {
    	    	obj.setAptEnabledFlag(MappingUtils.booleanValue(aptEnabled.getTextTrim()));
    	    }
    	    
    	}catch (Throwable tr){
    	    logger.info("parseProxyAPT() - " + tr.getMessage(), tr);
    	}
    }
    
    
    private static void parseProxyIPS(ProxyActionObj obj, Element rootElem) {
	
    	try{
    	    
    		//get IPS
    	    Element proxIPSGroup = rootElem.getChild("ips");
    	    // Without an ips element nothing is set, not even the CLIENT protection type below.
    	    if (proxIPSGroup == null)
    	    	return;
    	    	
    		//ips enabled
    	    Element ipsEnabledElem = proxIPSGroup.getChild("enabled");
    	    if (ipsEnabledElem != null) {
    	    	obj.setIPSEnabled( MappingUtils.booleanValue(ipsEnabledElem.getTextTrim()) );
    	    }
    		
    	    //get signature category List
    		Element sigCatListElem = proxIPSGroup.getChild("signature-category-list");
    		if (sigCatListElem != null) {
    		    ArrayList sigCatObjs = parseSignatureCategories(sigCatListElem);
    		    // An empty category list leaves the object's existing categories untouched.
    		    if ((sigCatObjs != null) && (sigCatObjs.size() > 0))
    		    	obj.setSignatureCategoryObjs(sigCatObjs);
    		}
    		
    		//ips protection
    		ProxyActionObj.ProtectionType pType = ProxyActionObj.ProtectionType.CLIENT;

    	    Element protectionElem = proxIPSGroup.getChild("protection-type");
    	    if ((protectionElem != null)) {
    	    	if (protectionElem.getTextTrim().equalsIgnoreCase("server"))
    	    		pType = ProxyActionObj.ProtectionType.SERVER; 
    	    }
    	    obj.setIpsProtectionType(pType);
    	    
    	    //Intrusion Actions
    	    Element intrusnEl = proxIPSGroup.getChild("intrusion-found");
    	    if (intrusnEl != null) {
    	    	// A null parsed action leaves the previous setting in place.
    	    	ActionSetting action = ActionSettingXML.parseActionSetting(intrusnEl);
    	    	if (action != null)
    	    		obj.setIpsFoundActn(action);
    	    }
    	    
    	    //Error Actions
    	    Element errorEl = proxIPSGroup.getChild("error");
    	    if (errorEl != null) {
    	    	ActionSetting action = ActionSettingXML.parseActionSetting(errorEl);
    	    	if (action != null)
    	    		obj.setIpsErrorActn(action);
    	    }
    	    
    	    //get IPS configuration
    	    IpsConfigObj ipsCfgObj = obj.getIpsConfigObj();
    	    
    	    //body scan
    	    Element bodyScanElem = proxIPSGroup.getChild("body-scan");
    	    if (bodyScanElem != null) {
    	    	ipsCfgObj.setBodyScan( MappingUtils.booleanValue( bodyScanElem.getTextTrim() ) );
    	    }    	    
    	    
    	    //get IPS Actions
    	    Element actionElem = proxIPSGroup.getChild("actions");
    	    if (actionElem != null) {
    	    	//Log Action
	    	    Element logElem = actionElem.getChild("log-action");
	    	    if (logElem != null) {
	    	    	//log enabled
	    	    	Element enable = logElem.getChild("enabled");
	    	    	if (enable != null)
	    	    		ipsCfgObj.setLogEnabled(MappingUtils.booleanValue(enable.getTextTrim()));
	    	    		    	    	
	    	    	Element threatLevel = logElem.getChild("threat-level");
	    	    	if (threatLevel != null)
	    	    		ipsCfgObj.setLogThreatLevel(MappingUtils.intValue("threat-level", threatLevel.getTextTrim()));
	    	    		    	    	
	    	    	Element logAction = logElem.getChild("action");
	    	    	if (logAction != null) {
        	    		ActionSetting action = ActionSettingXML.parseActionSetting(logAction);
        	    		if (action != null)
        	    			ipsCfgObj.setLogAction(action);
	    	    	}
	    	    }    	    	    
	    	    
    	    	//Drop Action
	    	    Element dropElem = actionElem.getChild("drop-action");
	    	    if (dropElem != null) {
	    	    	//drop enabled
	    	    	Element enable = dropElem.getChild("enabled");
	    	    	if (enable != null)
	    	    		ipsCfgObj.setDropEnabled(MappingUtils.booleanValue(enable.getTextTrim()));
	    	    		    	    	
	    	    	Element threatLevel = dropElem.getChild("threat-level");
	    	    	if (threatLevel != null)
	    	    		ipsCfgObj.setDropThreatLevel(MappingUtils.intValue("threat-level", threatLevel.getTextTrim()));
	    	    		    	    	
	    	    	Element dropAction = dropElem.getChild("action");
	    	    	if (dropAction != null) {
        	    		ActionSetting action = ActionSettingXML.parseActionSetting(dropAction);
        	    		if (action != null)
        	    			ipsCfgObj.setDropAction(action);
	    	    	}
	    	    }    	    	    
	    	    
    	    	//Block Action
	    	    Element blockElem = actionElem.getChild("block-action");
	    	    if (blockElem != null) {
	    	    	//block enabled
	    	    	Element enable = blockElem.getChild("enabled");
	    	    	if (enable != null)
	    	    		ipsCfgObj.setBlockEnabled(MappingUtils.booleanValue(enable.getTextTrim()));
	    	    	
	    	    		    	    	
	    	    	Element threatLevel = blockElem.getChild("threat-level");
	    	    	if (threatLevel != null)
	    	    		ipsCfgObj.setBlockThreatLevel(MappingUtils.intValue("threat-level", threatLevel.getTextTrim()));
	    	    		    	    	
	    	    	Element blockAction = blockElem.getChild("action");
	    	    	if (blockAction != null) {
        	    		ActionSetting action = ActionSettingXML.parseActionSetting(blockAction);
        	    		if (action != null)
        	    			ipsCfgObj.setBlockAction(action);
	    	    	}
	    	    }    	    	    
    	    }
    	    
    	}catch (Throwable tr){
    	    // Failures are logged at info and swallowed, so settings parsed before the failure
    	    // stay set and later ones keep their prior values.
    	    logger.info("parseProxyIPS() - " + tr.getMessage(), tr);
    	}
    }


    private static void parseHttpProxyIPS(HttpProxyActionObj obj, Element rootElem) {
	
    	try{
    	    // parse common IPS first
    	    parseProxyIPS(obj, rootElem);

    		//get IPS
    	    Element proxIPSGroup = rootElem.getChild("ips");
    	    if (proxIPSGroup != null)
    	    {
        		//ips spyware
        	    Element proxIPSSpyware = proxIPSGroup.getChild("spyware");
        	    if (proxIPSSpyware != null) {
        	    	obj.setIpsReqSpyware(MappingUtils.booleanValue(proxIPSSpyware.getTextTrim()));
        	    }
        	    
        	    //get IPS Request	descendants
        	    Element proxRequestGroup = proxIPSGroup.getChild("request");
        	    if (proxRequestGroup != null) {
        	    
        	    	//signature category list object
        		    Element sigCatList = proxRequestGroup.getChild("signature-category-list");
        		    if (sigCatList != null) {
        		    	ArrayList sigCatObjs = parseSignatureCategories(sigCatList);
        		    	if ((sigCatObjs != null) && (sigCatObjs.size() > 0))
        		    		obj.setReqSignatureCategoryObjs(sigCatObjs);
        		    }
        	    }
        	    
        	    //get IPS Response	descendants
        	    Element proxResponseGroup = proxIPSGroup.getChild("response");
        	    if (proxResponseGroup != null) {
        	    
        	    	//signature category list object
        		    Element sigCatList = proxResponseGroup.getChild("signature-category-list");
        		    if (sigCatList != null) {
        		    	ArrayList sigCatObjs = parseSignatureCategories(sigCatList);
        		    	if ((sigCatObjs != null) && (sigCatObjs.size() > 0))
        		    		obj.setRespSignatureCategoryObjs(sigCatObjs);
        		    }
        	    }
        	    
        	    // Assign the Alert Action Rule for Anti-Virus Signature Category 
        	    SignatureCategoryObj avObj = new SignatureCategoryObj("av");	    
        	    // indexOf compares with equals, so this finds the first response category equal to
        	    // a fresh object named "av". A null response list would throw here, and the catch
        	    // below would then skip both the AV step and the averror lookup.
        	    int index = obj.getRespSignatureCategoryObjs().indexOf(avObj);
        	    if (index != -1) {
        	    	avObj = (SignatureCategoryObj)obj.getRespSignatureCategoryObjs().get(index);
        	    	// Check if AV category has a fallthrough AlertActionRule
        	    	AlertActionRule actRule = avObj.searchAlertActionRule("fallthrough");
        	    	if( null != actRule) {
        	    		// Copy the Fall Through *Action* setting to Virus Found
        	    		obj.getVirusFound().setAction(actRule.getAction()); 
        	    		// Copy the Fall Through *Alarm* setting to Virus Found
        	    		obj.getVirusFound().setAlarm(actRule.getAlarm()); 
        	    		// Copy the Fall Through *Alarm Action* setting to Virus Found
        	    		obj.getVirusFound().setAlarmActionObjName(actRule.getAlarmActionObj()); 
        	    		// Copy the Fall Through *Log* setting to Virus Found
        	    		obj.getVirusFound().setLog(actRule.getLog()); 
        	    	}
        	    	// Once FT processed, discard the AV signature category 'avObj' 
        	    	obj.getRespSignatureCategoryObjs().remove(index);
        	    }
        	    
        	    // averror is read only after the AV category step, so an exception in that step
        	    // means it is never read.
        	    if (proxResponseGroup != null) {
        		    // Get AVError actions
        			Element avError = proxResponseGroup.getChild("averror");
        			if( null != avError )  {
        		    	ActionSetting action = ActionSettingXML.parseActionSetting(avError);
        		    	if (action != null)
        		    		obj.setAvError(action);
        			}
        	    }
    	    }
    	    
    	}catch (Throwable tr){
    	    logger.info("parseHttpProxyIPS() - " + tr.getMessage(), tr);
    	}
    }
   


    
    /**
     * Returns a possibly partial list, never null; errors are logged, not thrown.
     */
    private static ArrayList parseSignatureCategories(Element sigCatList) {
    	
    	ArrayList entries = new ArrayList();
    	
	    Iterator it = null;
	    Element catElem = null;	    
	    Element categoryListElem = null;


    	try {
    	 	for(it = sigCatList.getChildren("signature-category").iterator(); it.hasNext(); ) {
    	 		catElem = (Element)it.next();
	    	 	// Retrieve the Signature Category Name
    		    Element categoryNameElem = catElem.getChild("name");
    	 		// A category with no name element is skipped rather than given an empty name.
    	 		if(null == categoryNameElem ) {
    	 			continue;
    	 		}
    	 		String current_categoryName = categoryNameElem.getTextTrim();
    	 		// Create the signature category object
				SignatureCategoryObj sigCategoryObj = new SignatureCategoryObj(current_categoryName);

	 			// get the value of the 'enabled' attribute setting for the current category
	 			Element enabled_elem = catElem.getChild("enabled");
	 			if(null != enabled_elem ) {
	 				// If the enabled attribute exist then set it to the signature category object 
	 				sigCategoryObj.setEnabled(MappingUtils.booleanValue(enabled_elem.getTextTrim()));
	 			}
	    		// A category without an alert-action-list makes the loop below throw. The catch
	    		// then ends the whole scan, so this category and all later ones are lost, while
	    		// earlier ones are still returned.
	    		categoryListElem = catElem.getChild("alert-action-list");
    			ArrayList alertActionRuleObjs = new ArrayList();
				AlertActionRule rule;
    		    // Check for regular rules
	    	 	for(Iterator ruleIteraror = categoryListElem.getChildren(RULE_XML).iterator(); ruleIteraror.hasNext(); ) {
	    	 		// get the rule
		            rule = parseAlertActionRule( (Element)ruleIteraror.next(), false/*Not Fallthrough*/);
	    			if ( null != rule ) {
	    				// If the rule parsed succesfuly then insert into the list object
	    				alertActionRuleObjs.add(rule);
	        		}
    			}
	    		// Check for fallthrough rules
	    	 	for(Iterator ruleIteraror = categoryListElem.getChildren("fallthrough").iterator(); ruleIteraror.hasNext(); ) {
	    	 		// get the fallthrough
		            rule = parseAlertActionRule( (Element)ruleIteraror.next(), true /*Fallthrough*/);
	    			if ( null != rule ) {
	    				// If the rule parsed succesfuly then insert into the list object
	    				alertActionRuleObjs.add(rule);
	        		}	 		 
    			}

	    	 	// Categories with no parsed rules are dropped even when enabled, so callers never
	    	 	// see a rule-less category.
	    	 	if (alertActionRuleObjs.size() > 0) {
	    	 		sigCategoryObj.setAlertActionRules(alertActionRuleObjs);
	    	 		entries.add(sigCategoryObj);
	    	 	}
    		}
    	} catch (Throwable tr){
    		logger.error("parseSignatureCategories() - " + tr.getMessage(), tr);
    	}

    	return entries;
    }


}
