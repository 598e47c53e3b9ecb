/*
 * Converts proxy-action configuration between a JDOM XML tree and ProxyActionObj models, in both
 * directions. parseProxies reads each <proxy-action> under <proxy-action-list> and picks a
 * per-protocol parser from the mapped <proxy-type>. Each parser fills a new action object through
 * shared helpers for common fields, IPS, DLP, APT, the SSL filter and rule categories. xmlProxies
 * checks each object's runtime type and calls a writer that appends one <proxy-action> subtree
 * using the matching write helpers. A boolean flag switches anti-virus scan limits between one
 * <scan-limit> and a per-model <scan-limit-list>. Failures are logged and become null results or
 * partial trees rather than exceptions.
 */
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
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.OpCodesRule;
import com.oblato.vpm.data.proxy.QueryTypeRule;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.SpamExceptionRule;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.IpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.DefaultRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.config.VPMPropertyManager;
import java.util.HashMap;

/**
 * All members are static and nothing is kept between calls, so each parse or write depends only on
 * its arguments and on the helpers it calls (MappingUtils for text conversions, ActionSettingXML
 * for action blocks). Parsers look children up by name with getChild, so the order of sibling
 * elements in the input does not matter. Writers append children in a fixed order.
 */
public class Proxy {

	/**
	 * Shared by every method here. Most methods catch Throwable, log it at error, warn or info
	 * level, and then either return null or leave the object or tree partly filled.
	 */
	static Logger logger = Logger.getLogger(Proxy.class);


	/**
	 * Tag names for the XML handled below. The parse and write code mostly spells these same names
	 * as string literals and uses only a few of the constants directly, so changing a value here
	 * leaves the literal paths unchanged. The extra indentation of some lines follows the XML
	 * nesting.
	 */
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
	/**
	 * Spam exception rules: <exceptions> holds <rule> elements, each with <sender> and
	 * <recipient>. The SMTP parser and writer below use this layout with literal names.
	 */
	public static final String EXCEPTIONS_XML			= "exceptions";
		public static final String RULE_XML	   			= "rule";
			public static final String SENDER_XML	   			= "sender";
			public static final String RECIPIENT_XML	   		= "recipient";
			public static final String RANGE_XML	   			= "range";
	public static final String PROXY_YOUTUBE_FOR_SCHOOL_XML = "youtube-for-school";
	public static final String PROXY_HEADER_VALUE_XML       = "header-value";
	
	/**
	 * Root of the HTTP reputation block. Its <bypass> and <block> children each carry <enable>,
	 * <threshold>, <log> and an optional <alarm>, as read by parseHttpProxy and written by
	 * xmlHttpProxy.
	 */
	public static final String REPUTATION_AUTHORITY_XML		= "reputation-authority";
	
	public static final String BYPASS_XML	   			= "bypass";
	public static final String BLOCK_XML	   			= "block";
	public static final String ENABLE_XML	   			= "enable";
	public static final String THRESHOLD_XML			= "threshold";

	/**
	 * Tags of the SMTP <encryption> block. <transport> holds TLS rules plus the client and server
	 * fallthrough options, <body> holds from/to address rules, and <auth> holds email rules.
	 * parseSmtpEncrObj and the encryption part of xmlSmtpProxy use the same names.
	 */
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
	
	/**
	 * SIP registration-timeout block. When it is absent, parseSipProxy copies the general timeout
	 * value and uses a drop action instead.
	 */
	public static final String REG_TIMEOUT_XML   		= "regTimeout";
	public static final String APT_ENABLED_XML   		= "apt-enabled";
	public static final String PROX_ACTN_SMTP_MAX_HEADER_SIZE_XML  = "maximum-header-size";
	
	
	/**
	 * Tags of the HTTPS WebBlocker inspection block, read by parseWbInspect and written by
	 * xmlWbInspect. <cat-list> holds one <integer> per category number.
	 */
	public static final String WB_INSPECT_XML	= "wb-inspect";
	public static final String WEBSENSE_XML		= "websense";
	public static final String INSP_UNCAT_XML	= "inspect-uncategorized";
	public static final String CAT_LIST_XML		= "cat-list";
	public static final String INTEGER_XML		= "integer";
	
	
	
	/**
	 * Same as calling the two-argument form with export false. HTTP, SMTP, FTP and POP3 actions
	 * then read a single <scan-limit> instead of a per-model list.
	 */
	public static ProxyActionObj[] parseProxies(Element rootElem) {
		return parseProxies(rootElem, false);
	}
    /**
     * export is passed on to the SMTP, FTP, HTTP and POP3 parsers as their per-model scan-limit
     * flag; the other protocol parsers do not take it. Three outcomes are possible. The result is
     * null when rootElem is not the document root, an empty array when there is no
     * <proxy-action-list>, and otherwise one entry for each action that has a known type and whose
     * parser did not return null.
     */
    public static ProxyActionObj[] parseProxies(Element rootElem, boolean export)
    {
    	
    	// Collects the parsed objects in document order. Because the catch below falls through to
    	// the final toArray, actions parsed before a failure are still returned.
    	ArrayList proxies = new ArrayList();
    	
    	try{
    	    // Only the document root is accepted. Any nested element gives null, which callers can
    	    // tell apart from the empty array returned when the list element itself is absent. A
    	    // null rootElem throws inside the try and ends with an empty array.
    	    if (rootElem.isRootElement() == false) {
    	    	logger.warn("parseProxies(), rootElem is not root node");
    	    	return null;
    	    }
    	    
    	    //parse proxy actions from proxy action list
    	    Element proxyActionGroup = rootElem.getChild("proxy-action-list");
    	    // Returning an empty array here, rather than null, lets callers loop over the result
    	    // without a null check when the document simply has no proxy actions.
    	    if (proxyActionGroup == null)
    	    	return new ProxyActionObj[]{};
    	    // Only direct <proxy-action> children are read. Other children of the list are
    	    // ignored.
    	    List proxyMainGroup = proxyActionGroup.getChildren("proxy-action");	    
    	    Iterator proxyActionIter = proxyMainGroup.iterator();
    	    while (proxyActionIter.hasNext()) {
    	    	
    	    	Element proxyElem = (Element)proxyActionIter.next();
    	    	
    	    	// An action without <proxy-type> keeps the empty string. That matches no branch
    	    	// below, so the action is logged as invalid and skipped.
    	    	String type = "";
    	    	Element typeElem = proxyElem.getChild("proxy-type");
    	    	if (typeElem != null) {
    	    	    // MappingUtils converts the stored type text into the labels compared below,
    	    	    // such as "SMTP" or "TCP-UDP". The comparisons use equals and are
    	    	    // case-sensitive.
    	    	    type = MappingUtils.toProxyType( typeElem.getTextTrim() );
    	    	}
    	    	
    	    	// Each branch builds a different ProxyActionObj subclass. A type string that maps
    	    	// to none of the eleven labels leaves proxyObj null, so nothing is added.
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
    	    	
    	    	// Parsers return null when common fields fail, when their protocol node is absent,
    	    	// or on an internal error. Such actions are left out of the result, and only their
    	    	// own log line records it.
    	    	if (proxyObj != null) {
    	    	    proxies.add(proxyObj);
    	    	}
    	    }
    	   	    
    	}catch (Throwable tr){
    	    tr.printStackTrace();
    	    logger.error(tr.getMessage(), tr);
    	}
    	
    	// The typed empty array gives toArray the runtime element type, so the result can be cast
    	// to ProxyActionObj[] without a ClassCastException.
    	return (ProxyActionObj[])proxies.toArray(new ProxyActionObj[]{});
    }

    
    //parse out common proxy settings
    private static void parseProxyCommon(ProxyActionObj obj, Element rootElem) throws ConfigManagerException {
	
	    //parse common proxy elements
    	String name = null;
	    // Reads the fields that every proxy type shares: name, description, property bits and type
	    // attribute, plus the optional auto-gen, referenced and diag-log-level tags. Every
	    // per-protocol parser calls this first. The later code depends on that order: the SMTP and
	    // POP3 uuencode defaults read the type attribute set here.
	    Element proxyName = rootElem.getChild("proxy-name");
	    if (proxyName != null){
	    	name = proxyName.getTextTrim();
	    }
	    // Normalises a missing <proxy-name> to the empty string, so setName never receives null. A
	    // missing description is handled the same way by its initial value.
	    name = (name != null) ? name : "";
	    
	    String desc = "";
	    Element proxyDesc = rootElem.getChild("proxy-description");
	    if (proxyDesc != null){
	    	desc = proxyDesc.getTextTrim();
	    }

	    // A missing <property> counts as 0, which sets none of the predefined bits tested below.
	    int property = 0;
	    Element proxyProperty = rootElem.getChild("property");
	    if (proxyProperty != null){
		// Integer.parseInt throws NumberFormatException on non-numeric text such as "abc" or an
		// empty element. That exception is not a ConfigManagerException, so it skips the callers'
		// inner catch and reaches their outer catch, and the whole action parses to null.
		property = Integer.parseInt(proxyProperty.getTextTrim());
	    }
	    
	    // An action counts as predefined when any of the bits 2, 4 or 8 is set. For example,
	    // property 6 gives 6 & 2 = 2 > 0, so predefined is true. Property 1 or 16 gives zero for
	    // all three masks, so predefined is false. The raw value is stored as well, so the writer
	    // reproduces it exactly.
	    boolean predefined = (property & 2) > 0 || 
							 (property & 4) > 0 || 
							 (property & 8) > 0;
	    
	    // Defaults to the empty string when <proxy-type-attr> is absent. The equalsIgnoreCase
	    // checks in the SMTP, POP3, HTTP and SSL-filter code then treat the action as none of
	    // "incoming", "client" or "server".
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
	    // Parsed with Integer.parseInt, like <property>, so non-numeric text fails the whole
	    // action through the caller's outer catch. The writer emits the tag only when
	    // getDiagLogLevel returns non-null.
	    obj.setDiagLogLevel(Integer.parseInt(diagLogLevel.getTextTrim()));
	    } 
}

  //parse out SSL filter settings
    private static void parseSSLFilter(HttpsProxyActionObj obj, Element rootElem) 
    {
    	// Returns quietly for a null action or element. An SSLFilterObj is created and attached
    	// only when <sslfilter> exists, so after parsing the action has a filter object exactly
    	// when the element was present. xmlSSLFilter relies on this and writes nothing for a null
    	// filter.
    	if ( (obj == null) || (rootElem == null) )
    		return;
    	
    	Element sslFilterElem = rootElem.getChild("sslfilter");
    	if (sslFilterElem != null)
    	{
    		SSLFilterObj sslFilterObj = new SSLFilterObj();
    		obj.setSSLFilter(sslFilterObj);
    		parseSSLFilter(sslFilterObj, sslFilterElem);
    	}    	

    }

    /**
     * SMTP counterpart of the HTTPS overload above, with the same rule: a filter object is
     * attached only when <sslfilter> is present. The shared overload below then fills it.
     */
    private static void parseSSLFilter(SmtpProxyActionObj obj, Element rootElem) 
    {
    	if ( (obj == null) || (rootElem == null) )
    		return;
    	
    	Element sslFilterElem = rootElem.getChild("sslfilter");
    	if (sslFilterElem != null)
    	{
    		SSLFilterObj sslFilterObj = new SSLFilterObj();
    		obj.setSSLFilter(sslFilterObj);
    		parseSSLFilter(sslFilterObj, sslFilterElem);
    	}    	

    }

    
    /**
     * Copies each recognised child of <sslfilter> into the filter. Absent children leave the
     * object's fields as they are. <active> and <resign> go through MappingUtils conversions, and
     * the five file paths are stored as trimmed text. The writer leaves out every path or option
     * that is null, so fields round-trip one by one.
     */
    private static void parseSSLFilter(SSLFilterObj obj, Element rootElem) 
    {
    	if ( rootElem == null)
    		return;
    	
    	SSLFilterObj.FilterConfigObj cfgObj = null;
    	Element elem = null;
    	
    	// Assigning inside the condition reuses one variable for each lookup. Every if tests only
    	// the child it just fetched, so one absent child does not affect the others.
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
    	
    	
    	// <client> and <server> hold the same nine optional text fields (type, auth, dh, comp,
    	// reuse, ecdhe, cert, key, ciphers). Each side gets its own FilterConfigObj, attached
    	// before filling. An absent block leaves that side unset, and xmlSSLFilter then omits it.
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

    	// Server side, parsed exactly like the client block above into a separate FilterConfigObj.
    	// Changing one block's field list without the other would make the two sides, and their
    	// writer blocks, disagree.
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
    
    
    /**
     * Adds the text of each <dlp-sensor> under <dlp-sensor-list> in document order, passing
     * duplicates to addDLPSensor as they appear. Failures are logged at info level only, and
     * sensors added before the failure stay on the action.
     */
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
    			obj.addDLPSensor(sensorName);
    		    }
    		}
    	    }
    	    
    	}catch (Throwable tr){
    	    logger.info("parseProxyDLP() - " + tr.getMessage(), tr);
    	}
    }
    
    
    /**
     * Sets the APT flag only when <apt-enabled> is present. xmlProxyAPT writes the tag only when
     * the flag is non-null, so an absent tag round-trips unchanged.
     */
    private static void parseProxyAPT(ProxyActionObj obj, Element rootElem) {
	
    	try{
    	    //get APT enabled flag
    	    Element aptEnabled = rootElem.getChild(APT_ENABLED_XML);
    	    if (aptEnabled != null) {
    	    	obj.setAptEnabledFlag(MappingUtils.booleanValue(aptEnabled.getTextTrim()));
    	    }
    	    
    	}catch (Throwable tr){
    	    logger.info("parseProxyAPT() - " + tr.getMessage(), tr);
    	}
    }
    
    
    /**
     * Reads the <ips> block used by most proxy types; without <ips> nothing changes. Once <ips>
     * exists, the protection type is always set, defaulting to CLIENT. Signature categories are
     * replaced only when at least one category with rules was parsed. Action settings replace
     * existing ones only when ActionSettingXML returns non-null. Failures are logged at info
     * level, so the action keeps whatever was filled before the failure.
     */
    private static void parseProxyIPS(ProxyActionObj obj, Element rootElem) {
	
    	try{
    	    
    		//get IPS
    	    Element proxIPSGroup = rootElem.getChild("ips");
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
    		    // parseSignatureCategories drops categories without rules. An empty result
    		    // therefore leaves the action's current list in place instead of clearing it.
    		    ArrayList sigCatObjs = parseSignatureCategories(sigCatListElem);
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
    	    	// <intrusion-found> and <error> are full action blocks parsed by ActionSettingXML.
    	    	// A null result leaves the action's current setting unchanged.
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
    	    // <actions> holds three blocks of the same shape (log, drop, block). Each has an
    	    // optional <enabled> flag, a numeric <threat-level> and a nested <action> block,
    	    // stored in the matching fields of the IPS configuration.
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
    	    // Logged at info level: an IPS parse failure does not fail the whole proxy. The caller
    	    // continues with a partly filled IPS configuration.
    	    logger.info("parseProxyIPS() - " + tr.getMessage(), tr);
    	}
    }


    /**
     * Runs the common IPS parse first, then reads the HTTP-only parts of the same <ips> element:
     * the spyware flag and separate request and response signature-category lists. It then folds
     * the response-side anti-virus category into the virus-found setting. Errors from the
     * HTTP-only part are logged at info level, and parsing of the rest of the proxy continues.
     */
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
        	    // List.indexOf compares with equals against a new probe category named "av". When
        	    // found, the entry's fallthrough rule, if it has one, supplies the action, alarm,
        	    // alarm-action name and log for virus-found. The entry is then removed whether or
        	    // not a fallthrough existed, so after parsing the "av" category never stays in the
        	    // response list. This runs even when there is no <response> element.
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
        	    
        	    // <averror> under <response> replaces the anti-virus error action. It changes a
        	    // different setting from the virus-found copy above, so their order does not
        	    // matter.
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
    	    // As in parseProxyIPS, failures here are logged at info level and do not make
    	    // parseHttpProxy return null.
    	    logger.info("parseHttpProxyIPS() - " + tr.getMessage(), tr);
    	}
    }
   


    
    /**
     * Builds one SignatureCategoryObj per <signature-category> that has a <name>. Its <rule>
     * entries are collected first and its <fallthrough> entries after them, so fallthrough rules
     * always come last in each category's list. A category is kept only if at least one rule
     * parsed. If a category has no <alert-action-list>, getChildren is called on null. The
     * exception is caught and the categories gathered up to that point are returned.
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
    	 		// A category without <name> is skipped silently, together with all its rules.
    	 		if(null == categoryNameElem ) {
    	 			continue;
    	 		}
    	 		String current_categoryName = categoryNameElem.getTextTrim();
    	 		// Create the signature category object
				SignatureCategoryObj sigCategoryObj = new SignatureCategoryObj(current_categoryName);

	 			// get the value of the 'enabled' attribute setting for the current category
	 			Element enabled_elem = catElem.getChild("enabled");
	 			// <enabled> is optional. Without it the category keeps the value from its
	 			// constructor.
	 			if(null != enabled_elem ) {
	 				// If the enabled attribute exist then set it to the signature category object 
	 				sigCategoryObj.setEnabled(MappingUtils.booleanValue(enabled_elem.getTextTrim()));
	 			}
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

	    	 	// An empty <alert-action-list> drops the category. This is why
	    	 	// xmlSignatureCategories can write an empty list that does not come back on
	    	 	// re-reading.
	    	 	if (alertActionRuleObjs.size() > 0) {
	    	 		sigCategoryObj.setAlertActionRules(alertActionRuleObjs);
	    	 		entries.add(sigCategoryObj);
	    	 	}
    		}
    	} catch (Throwable tr){
    		// Logged at error level. The categories already added to entries are still returned to
    		// the caller.
    		logger.error("parseSignatureCategories() - " + tr.getMessage(), tr);
    	}

    	return entries;
    }

	/**
	 * Parses the given XML into an AlertActionRule. This is called internally by other
	 * methods in this class.
	 * 
	 * @param elem
	 *            JDOM element
	 * @param fallthrough
	 *            if true, the rule is named "fallthrough" and no name or value
	 *            element is required
	 * @return AlertActionRule configured with XML values, or null if required data is missing
	 */
	private static AlertActionRule parseAlertActionRule(Element elem, boolean fallthrough) {
		// Defaults for the optional parts: the name stays empty only on paths that return null,
		// log is false unless <log> says otherwise, and the alarm is off.
		String name = "";
		String uri = "";
		// Fallthrough rules keep the value 1 because they are read without a <value> child.
		// Regular rules must supply one.
		int value = 1;
		boolean log = false;
		boolean alarm = false;
		// The alarm name "0" means no alarm. It is also the default when <alarm> is absent, and
		// xmlSignatureCategories leaves out <alarm> whenever it sees "0".
		String alarmName = "0";

		Element elemName = elem.getChild("name");
		// A fallthrough rule is always named "fallthrough" and any <name> child is ignored. The
		// writer relies on that name to tell fallthrough entries from regular ones.
		if (!fallthrough) {
			if (elemName == null) {
				return null;
			} else {
				name = elemName.getTextTrim();
			}
		} else {
			name = "fallthrough";
		}

		// The action comes from the first of <allow>, <deny>, <drop> or <block> that is present. A
		// rule with none of them is rejected, even when it is a fallthrough.
		uri = Proxy.parseAlertActionTxt(elem);
		if (uri == null) {
			return null;
		}

		Element elemValue = elem.getChild("value");
		if (!fallthrough) {
			if (elemValue == null) {
				return null;
			} else {
				// MappingUtils.intValue converts the trimmed <value> text. Any failure it raises
				// escapes this method and reaches the catch in parseSignatureCategories.
				value = MappingUtils.intValue("value", elemValue.getTextTrim());
			}
		}

		Element elemLog = elem.getChild("log");
		if (elemLog != null) {
			log = MappingUtils.booleanValue(elemLog.getTextTrim());
		}

		Element elemAlarm = elem.getChild("alarm");
		if (elemAlarm != null) {
			alarmName = elemAlarm.getTextTrim();
		}

		// For example, <alarm>0</alarm> or no <alarm> at all gives alarm false. Any other text,
		// including an empty element, gives alarm true and is kept as the alarm-action name.
		if (alarmName != null && !alarmName.equals("0")) {
			alarm = true;
		}

		AlertActionRule rule = new AlertActionRule(name, uri, value, log, alarm);
		// The raw alarm name is stored even when it is "0", so the writer can compare it and leave
		// out the tag.
		rule.setAlarmActionObj(alarmName);
		return rule;
	}

	/**
	 * Same as the two-argument form with modelScanLimits false, so a single <scan-limit> is read.
	 */
	public static FtpProxyActionObj parseFtpProxy(Element proxyElem) {
		return parseFtpProxy(proxyElem, false);
	}

	/**
	 * Fills a new FTP action from <ftp>. Returns null when the common fields fail, when <ftp> is
	 * missing, or on any other exception. DLP, IPS and APT are read before <request>. If <request>
	 * is absent the action is returned right away with defaults, so <transaction> and <anti-virus>
	 * are not read in that case. modelScanLimits selects the per-model <scan-limit-list> instead
	 * of <scan-limit>.
	 */
	public static FtpProxyActionObj parseFtpProxy(Element proxyElem, boolean modelScanLimits) {
		FtpProxyActionObj actionObj = null;
		try {
			actionObj = new FtpProxyActionObj("", "", true);

			try {
				// The common fields must be filled first; a ConfigManagerException there makes the
				// whole FTP action null.
				Proxy.parseProxyCommon(actionObj, proxyElem);
			} catch (ConfigManagerException e) {
				logger.warn("parseFtpProxy() - " + e.getMessage());
				return null;
			}

			Element elemFtp = proxyElem.getChild("ftp");
			if (elemFtp == null) {
				logger.warn("parseFtpProxy(), no ftp node");
				return null;
			}

			Proxy.parseProxyDLP(actionObj, elemFtp);
			Proxy.parseProxyIPS(actionObj, elemFtp);
			Proxy.parseProxyAPT(actionObj, elemFtp);

			Element elemRequest = elemFtp.getChild("request");
			// Early return: everything after this point, including transaction and anti-virus
			// settings, needs a <request> element to be read.
			if (elemRequest == null) {
				logger.warn("parseFtpProxy(), no request node, use defaults");
				return actionObj;
			}

			// <timeout> holds a numeric <value> and an <action> block. Each part is applied only
			// if present, so one can be set without the other.
			Element elemTimeout = elemRequest.getChild("timeout");
			if (elemTimeout != null) {
				Element elemValue = elemTimeout.getChild("value");
				if (elemValue != null) {
					actionObj.setReqTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
				}

				Element elemAction = elemTimeout.getChild("action");
				if (elemAction != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
					if (actionSet != null) {
						actionObj.setReqTimeoutActn(actionSet);
					}
				}
			}

			// Each limit (username, password, filename, line, logins) is a <value>/<action> pair
			// stored on the general limits category object. Absent parts leave that object's
			// current values. <logins> also has an optional <expires> number, which the writer
			// emits only when it is non-null.
			Element elemLimits = elemRequest.getChild("limits");
			if (elemLimits != null) {
				Element elemUsername = elemLimits.getChild("username");
				if (elemUsername != null) {
					Element elemValue = elemUsername.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setUserNameLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemUsername.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setUserNameLenActn(actionSet);
						}
					}
				}

				Element elemPassword = elemLimits.getChild("password");
				if (elemPassword != null) {
					Element elemValue = elemPassword.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setPasswdLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemPassword.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setPasswdLenActn(actionSet);
						}
					}
				}

				Element elemFilename = elemLimits.getChild("filename");
				if (elemFilename != null) {
					Element elemValue = elemFilename.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setFileNameLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemFilename.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setFileNameLenActn(actionSet);
						}
					}
				}

				Element elemLineLen = elemLimits.getChild("line");
				if (elemLineLen != null) {
					Element elemValue = elemLineLen.getChild("value");
					if (elemValue != null) {
						actionObj.getGeneralLimitsCategoryObj().setCommandLen(
								MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemLineLen.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setCommandLenActn(actionSet);
						}
					}
				}


				Element elemLogins = elemLimits.getChild("logins");
				if (elemLogins != null) {
					Element elemCount = elemLogins.getChild("value");
					if (elemCount != null) {
						actionObj.getGeneralLimitsCategoryObj().setLogins(
								MappingUtils.intValue("value", elemCount.getTextTrim()));
					}

					Element elemAction = elemLogins.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.getGeneralLimitsCategoryObj().setLoginsActn(actionSet);
						}
					}

					Element elemExpires = elemLogins.getChild("expires");
					if (elemExpires != null) {
						actionObj.getGeneralLimitsCategoryObj().setExpires(
								MappingUtils.intValue("expires", elemExpires.getTextTrim()));
					}
				}
			}

			Element elemCommands = elemRequest.getChild("commands");
			// parseCategory accepts a null element, so a missing <commands>, <download> or
			// <upload> leaves that rule list as constructed. The GeneralRule argument only selects
			// which rule parser is used.
			Proxy.parseCategory(elemCommands, actionObj.getCommandsRules(), new GeneralRule(""));
			Element elemDownload = elemRequest.getChild("download");
			Proxy.parseCategory(elemDownload, actionObj.getDownloadRules(), new GeneralRule(""));
			Element elemUpload = elemRequest.getChild("upload");
			Proxy.parseCategory(elemUpload, actionObj.getUploadRules(), new GeneralRule(""));

			// <transaction> sits directly under <ftp>, not under <request>, but it is still
			// reached only when <request> exists because of the early return above.
			Element elemTransaction = elemFtp.getChild("transaction");
			if (elemTransaction != null) {
				ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemTransaction);
				if (actionSet != null) {
					actionObj.setTransaction(actionSet);
				}
			}

			Element elemAV = elemFtp.getChild("anti-virus");
			if (elemAV != null) {

				Element elemEnabled = elemAV.getChild("enabled");
				if (elemEnabled != null) {
					actionObj.setAvEnabledFlag(MappingUtils.booleanValue(elemEnabled.getTextTrim()));
				}

				// parseActionSetting receives getChild's result directly, which is null when
				// <virus-found> is absent. Only a non-null result replaces the current setting.
				Element elemVFound = elemAV.getChild("virus-found");
				ActionSetting vFoundSet = ActionSettingXML.parseActionSetting(elemVFound);
				if (vFoundSet != null) {
					actionObj.setVirusFound(vFoundSet);
				}

				Element elemErr = elemAV.getChild("error");
				ActionSetting errSet = ActionSettingXML.parseActionSetting(elemErr);
				if (errSet != null) {
					actionObj.setAvError(errSet);
				}

				// With modelScanLimits true, each <scan-limit> in <scan-limit-list> that has both
				// <model> and <value> becomes one per-model entry. For example, model text M with
				// value 50 calls setAvFileScanLimitForModel("M", 50). Entries missing either child
				// are skipped, and the single <scan-limit> element is ignored in this mode.
				if (!modelScanLimits) {
					Element elemScanLim = elemAV.getChild("scan-limit");
					if (elemScanLim != null) {
						actionObj.setAvFileScanLimit(MappingUtils.intValue("scan-limit", elemScanLim.getTextTrim()));
					}
				} else {
					// one scan limit per device model
					Element elemScanLimList = elemAV.getChild("scan-limit-list");

					if (elemScanLimList != null) {
						@SuppressWarnings("unchecked")
						List<Element> scanLimitDefs = elemScanLimList.getChildren("scan-limit");

						if (scanLimitDefs != null) {
							for (Element elem : scanLimitDefs) {
								Element elemModel = elem.getChild("model");
								Element elemValue = elem.getChild("value");

								if (elemModel != null && elemValue != null) {
									actionObj.setAvFileScanLimitForModel(elemModel.getTextTrim(),
											MappingUtils.intValue("value", elemValue.getTextTrim()));
								}
							}
						}
					}
				}

				Element elemBufSiz = elemAV.getChild("buffer-size");
				if (elemBufSiz != null) {
					actionObj.setAvBufferSize(MappingUtils.intValue("buffer-size", elemBufSiz.getTextTrim()));
				}
			}

			return actionObj;

		} catch (Throwable ex) {
			// Any other failure, such as a bad number inside MappingUtils, is logged at error
			// level, and the method falls through to return null.
			logger.error(ex.getMessage(), ex);
		}

		return null;
	}

	/**
	 * Fills a new DNS action from <dns>. Returns null when the common fields fail, when <dns> is
	 * absent, or on an exception. Unlike FTP, a missing <request> or <response> only logs a
	 * warning and parsing continues, so <transaction> and <zones> are still read. Only the common
	 * IPS block is read; there is no DLP or APT here.
	 */
	public static DnsProxyActionObj parseDnsProxy(Element proxyElem) {
		DnsProxyActionObj actionObj = null;
		try {
			actionObj = new DnsProxyActionObj("", "", true);

			try {
				Proxy.parseProxyCommon(actionObj, proxyElem);
			} catch (ConfigManagerException e) {
				logger.warn("parseDnsProxy - " + e.getMessage());
				return null;
			}

			Element elemDns = proxyElem.getChild("dns");
			if (elemDns == null) {
				logger.warn("parseDnsProxy(), no dns node");
				return null;
			}

			Proxy.parseProxyIPS(actionObj, elemDns);

			Element elemRequest = elemDns.getChild("request");
			if (elemRequest == null) {
				logger.warn("parseDnsProxy(), no request node, use defaults");
			} else {
				Element elemTimeout = elemRequest.getChild("timeout");
				if (elemTimeout != null) {
					Element elemValue = elemTimeout.getChild("value");
					if (elemValue != null) {
						actionObj.setReqTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemTimeout.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.setReqTimeoutActn(actionSet);
						}
					}
				}

				// <errors>, <non-inet-class> and <recursion> are plain action blocks. Each
				// replaces its setting only when ActionSettingXML returns non-null.
				Element elemErrAct = elemRequest.getChild("errors");
				if (elemErrAct != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemErrAct);
					if (actionSet != null) {
						actionObj.setErrorsActn(actionSet);
					}
				}

				Element elemClass = elemRequest.getChild("non-inet-class");
				if (elemClass != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemClass);
					if (actionSet != null) {
						actionObj.setNonInetActn(actionSet);
					}
				}

				Element elemRecursion = elemRequest.getChild("recursion");
				if (elemRecursion != null) {
					ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemRecursion);
					if (actionSet != null) {
						actionObj.setRecursionActn(actionSet);
					}
				}

				Element elemOpCodes = elemRequest.getChild("opcodes");
				// The rule argument picks the rule parser in parseCategory: OpCodesRule and
				// QueryTypeRule read a numeric <value>, while GeneralRule reads a pattern, regexp
				// or string match. Passing the wrong kind would parse these rules with the wrong
				// layout.
				Proxy.parseCategory(elemOpCodes, actionObj.getOpCodesRules(), new OpCodesRule(""));
				Element elemQType = elemRequest.getChild("query-types");
				Proxy.parseCategory(elemQType, actionObj.getQueryTypeRules(), new QueryTypeRule(""));
				Element elemQName = elemRequest.getChild("query-names");
				Proxy.parseCategory(elemQName, actionObj.getQueryNamesRules(), new GeneralRule(""));
			}

			Element elemResponse = elemDns.getChild("response");
			if (elemResponse == null) {
				logger.warn("parseDnsProxy(), no response node, use defaults");
			} else {
				// The response timeout has the same value/action shape as the request timeout but
				// is stored in separate fields.
				Element elemTimeout = elemResponse.getChild("timeout");
				if (elemTimeout != null) {
					Element elemValue = elemTimeout.getChild("value");
					if (elemValue != null) {
						actionObj.setRespTimeout(MappingUtils.intValue("value", elemValue.getTextTrim()));
					}

					Element elemAction = elemTimeout.getChild("action");
					if (elemAction != null) {
						ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemAction);
						if (actionSet != null) {
							actionObj.setRespTimeoutActn(actionSet);
						}
					}
				}
			}

			Element elemTransaction = elemDns.getChild("transaction");
			if (elemTransaction != null) {
				ActionSetting actionSet = ActionSettingXML.parseActionSetting(elemTransaction);
				if (actionSet != null) {
					actionObj.setTransaction(actionSet);
				}
			}

			// The zones element is stored as the live JDOM node, still attached to the input
			// document. xmlDnsProxy clones it before adding it to an output tree.
			Element elemZones = elemDns.getChild("zones");
			if (elemZones != null) {
				actionObj.setZonesElement(elemZones);
			}

			return actionObj;

		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}

		return null;
	}

	/**
	 * Same as the two-argument form with is_xtm false, so a single <scan-limit> is read.
	 */
	public static SmtpProxyActionObj parseSmtpProxy(Element proxyElem) {

		return parseSmtpProxy(proxyElem, false);
	}

	
	/**
	 * Parse the content of the XML file and return the parsed SMTP proxy 
	 * configuration. 
	 *
	 * @param	proxy_element the proxy element to parse
	 * @param	is_xtm whether scan limits are given per model
	 * @return	the parsed SMTP proxy action, or null on failure
	 */
	public static SmtpProxyActionObj parseSmtpProxy(Element proxy_element, boolean is_xtm)
	{
		// Fills a new SMTP action from <smtp>. Reading order matters in three places: the common
		// fields come first because the uuencode default needs the type attribute, a root-level
		// <anti-virus> is read after the message-level one and overrides it, and a root-level
		// <transaction> is read after the message-level one, overrides it and is forced to allow.
		// Any exception turns the result into null.
		SmtpProxyActionObj proxy = null;
		try
		{
			proxy = new SmtpProxyActionObj("","", true);
			try
			{
				parseProxyCommon(proxy, proxy_element);
			} 
			catch (ConfigManagerException e1)
			{
				logger.warn("parseSmtpProxy - " + e1.getMessage());
				return null;
			}
			
			Element root_element = proxy_element.getChild("smtp");
			
			if (null==root_element)
			{
				logger.warn("parseSmtpProxy(), no smtp node");
				return null;
			}
			
			Element e;
			
			// DLP, IPS and APT all read their blocks from inside <smtp>, the same parent the
			// writer uses.
			parseProxyDLP(proxy, root_element);
			
			parseProxyIPS(proxy, root_element);
			
			parseProxyAPT(proxy, root_element);
			
			e = root_element.getChild("debug");
			if (e!=null)
				proxy.setDebugFlag(MappingUtils.booleanValue(e.getTextTrim()));

			// <timeout> is a bare number here and sets the connection idle timeout. It is not the
			// value/action pair used by other protocols.
			e = root_element.getChild("timeout");
			if (e!=null)
				proxy.setGenConnIdleTimeout(MappingUtils.intValue("timeout", e.getTextTrim()));

			
			// Masquerading flags and names are applied only when present; absent children keep the
			// constructor's values.
			e = root_element.getChild("masquerading");
			if (e!=null)
			{
				Element e1 = e.getChild("message-id");
				if (e1!=null)
					proxy.setMessageID(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("server-replies");
				if (e1!=null)
					proxy.setServerReplies(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("helo-name");
				if (null != e1)
					proxy.setHeloName(e1.getTextTrim());

				e1 = e.getChild("banner-name");
				if (null != e1)
					proxy.setBannerName(e1.getTextTrim());
			}
			
			e = root_element.getChild("envelope");
			if (e!=null)
			{
				Element e1 = e.getChild("pad");
				if (e1!=null)
				{
					// The pad action lives in <pad><action>. When <action> is absent,
					// parseActionSetting receives null, and a null result leaves the current pad
					// action unchanged.
					Element e2 = e1.getChild("action");

					ActionSetting as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setPadAction(as);
				}
				
				e1 = e.getChild("log-deny");
				if (e1!=null)
					proxy.setLogCmdEnable(MappingUtils.booleanValue(e1.getTextTrim()));

				e1 = e.getChild("greeting");
				// parseCategory accepts a null element, so a missing <greeting> leaves the
				// greeting rules as constructed.
				parseCategory(e1, proxy.getGreetingRules(), new GeneralRule(""));
				
				
				// Each ESMTP option flag is applied only when present. From <unknown-options> only
				// the <log> child is read; the writer always adds a fixed strip action there,
				// which is not read back.
				e1 = e.getChild("esmtp-options");
				if (null != e1)
				{
					Element e2 = e1.getChild("enabled");
					if (null != e2)
						proxy.setEsmtpEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("chunking");
					if (null != e2)
						proxy.setEsmtpAllowBDAT(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("binarymime");
					if (null != e2)
						proxy.setEsmtpAllowBinMIME(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("etrn");
					if (null != e2)
						proxy.setEsmtpAllowETRN(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("eightbitmime");
					if (null != e2)
						proxy.setEsmtpAllow8BitMIME(MappingUtils.booleanValue(e2.getTextTrim()));

					e2 = e1.getChild("unknown-options");
					if (null != e2)
					{
						// e2 is reassigned to the <log> child here. The later lookups start again
						// from e1, so this reuse does not affect them.
						e2 = e2.getChild("log");
						if (null != e2)
							proxy.setLogUnknownESMTP(MappingUtils.booleanValue(e2.getTextTrim()));
					}

					e2 = e1.getChild("auth");
					parseCategory(e2, proxy.getAuthenticationRules(), new GeneralRule(""));
				}
				
				e1 = e.getChild("addresses");
				if (e1!=null)
				{
					// Recipient count and address length limits are bare numbers. The from/to
					// pattern categories follow and use the null-tolerant parseCategory.
					Element e2 = e1.getChild("maximum-to");
					if (e2!=null)
						proxy.setGenMaxRecipients(MappingUtils.intValue("maximum-to", e2.getTextTrim()));
					 
					e2 = e1.getChild("maximum-length");
					if (e2!=null)
						proxy.setGenMaxAddressLen(MappingUtils.intValue("maximum-length", e2.getTextTrim()));
					 
					e2 = e1.getChild("from");
					parseCategory(e2, proxy.getAddrPatnMailFromRules(), new GeneralRule(""));

					e2 = e1.getChild("to");
					parseCategory(e2, proxy.getAddrPatnMailToRules(), new GeneralRule(""));
				}
			}
			
			e = root_element.getChild("message");
			if (e!=null)
			{
				Element e1 = e.getChild("headers");
				parseCategory(e1, proxy.getHeaderRules(), new GeneralRule(""));

				e1 = e.getChild("content-checking");
				// Two layouts for the deny text are accepted. One is a <messages> block with
				// <deny>, optional <actions> and optional <reasons>. When <messages> is absent, a
				// single <deny-message> is used instead. Both end in setDenyMsg.
				if (e1!=null)
				{
					Element e2 = e1.getChild("messages");
					if (e2!=null)
					{
						Element e3 = e2.getChild("deny");
						if (e3!=null)
							proxy.setDenyMsg(e3.getTextTrim());
						
						e3 = e2.getChild("actions");
						if (e3!=null)
						{
							Element e4 = e3.getChild("deny");
							if (e4!=null)
								proxy.setActionsDeny(e4.getTextTrim());

							e4 = e3.getChild("lock");
							if (e4!=null)
								proxy.setActionsLock(e4.getTextTrim());
							
							e4 = e3.getChild("strip");
							if (e4!=null)
								proxy.setActionsStrip(e4.getTextTrim());
						}
						
						e3 = e2.getChild("reasons");
						if (e3!=null)
						{
							Element e4 = e3.getChild("content");
							if (e4!=null)
								proxy.setReasonsContent(e4.getTextTrim());

							e4 = e3.getChild("filename");
							if (e4!=null)
								proxy.setReasonsFilename(e4.getTextTrim());
							
							e4 = e3.getChild("format");
							if (e4!=null)
								proxy.setReasonsFormat(e4.getTextTrim());
							
							e4 = e3.getChild("gav_unable");
							if (e4!=null)
								proxy.setReasonsGavUnable(e4.getTextTrim());

							e4 = e3.getChild("gav_noscan");
							if (e4!=null)
								proxy.setReasonsGavNoscan(e4.getTextTrim());
							
							e4 = e3.getChild("gav_novirus");
							if (e4!=null)
								proxy.setReasonsGavNovirus(e4.getTextTrim());
							
							e4 = e3.getChild("gav_virus");
							if (e4!=null)
								proxy.setReasonsGavVirus(e4.getTextTrim());
						}
					}
					else
					{
						e2 = e1.getChild("deny-message");
						if (e2!=null)
							proxy.setDenyMsg(e2.getTextTrim());
					}

					// Without <uuencode>, the default depends on the type attribute set by
					// parseProxyCommon. "incoming", in any letter case, gives false; anything
					// else, including an empty attribute, gives true. The writer always emits
					// <uuencode>, so the default applies only to input that lacks it.
					e2 = e1.getChild("uuencode");
					if (e2!=null)
						proxy.setUUEncodeEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					else
					{
					    if (proxy.getTypeAttribute().equalsIgnoreCase("incoming"))
					        proxy.setUUEncodeEnabled(false);
					    else
					        proxy.setUUEncodeEnabled(true);
					}

					e2 = e1.getChild("binhex");
					if (e2!=null)
					    proxy.setAllowBinHex(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("autodetect");
					if (e2!=null)
						proxy.setContentTypeAutoDetection(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("content-types");
					parseCategory(e2, proxy.getContChkingContentTypeRules(), new GeneralRule(""));

					e2 = e1.getChild("file-patterns");
					parseCategory(e2, proxy.getContChkingAtchmtFilenamesRules(), new GeneralRule(""));
				}
				
				// Message-level anti-virus actions. If <smtp> also has its own <anti-virus>, that
				// block is read later and its non-null results replace these.
				e1 = e.getChild("anti-virus");
				if (e1!=null)
				{
					Element e2 = e1.getChild("virus-found");
					ActionSetting as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setVirusFound(as);

					e2 = e1.getChild("error");
					as = ActionSettingXML.parseActionSetting(e2);
					if (as != null)
						proxy.setAvError(as);
				}
				
				// The message size, line length and header size limits are bare numbers. The
				// writer emits the header size only when it is non-null.
				e1 = e.getChild("maximum-size");
				if (e1!=null)
					proxy.setGenMaxMsgSize(MappingUtils.intValue("maximum-size", e1.getTextTrim()));

				e1 = e.getChild("maximum-line-length");
				if (e1!=null)
					proxy.setGenMaxLineLen(MappingUtils.intValue("maximum-line-length", e1.getTextTrim()));

				e1 = e.getChild("maximum-header-size");
				if (e1!=null)
					proxy.setGenMaxHeaderSize(MappingUtils.intValue("maximum-header-size", e1.getTextTrim()));

				e1 = e.getChild("limits");
				if (e1!=null)
				{
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setLimits(as);
				}
		
				e1 = e.getChild("format");
				if (e1!=null)
				{
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setFormat(as);
				}
		
		
				e1 = e.getChild("transaction");
				if (e1!=null)
				{
					ActionSetting as = ActionSettingXML.parseActionSetting(e1);
					if (as != null)
						proxy.setTransaction(as);
				}
				
				// Spam settings are written into the action's own mail spam settings object in
				// place. Each classification (confirmed, bulk, suspect, clean, not-scored,
				// outbreak, contagion, log-exception) is an action block applied only when it
				// parses to non-null.
				e1 = e.getChild("spam");
				if (e1!=null)
				{
					Element e2 = e1.getChild("enabled");
					if (e2!=null)
						proxy.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(e2.getTextTrim()));
					
					e2 = e1.getChild("helper");
					if (e2!=null)
						proxy.getMailSpamSettings().setHelper(e2.getTextTrim());
					
					e2 = e1.getChild("confirmed");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setSpam(as);
					}


					e2 = e1.getChild("bulk");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setBulk(as);
					}
				
					e2 = e1.getChild("suspect");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setSuspect(as);
					}
			
					
					e2 = e1.getChild("clean");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setNonSpam(as);
					}
					
					e2 = e1.getChild("not-scored");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setNotScored(as);
					}

					// Outbreak action
					e2 = e1.getChild("outbreak");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setOutbreak(as);
					}

					// Contagion action
					e2 = e1.getChild("contagion");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setContagion(as);
					}

					e2 = e1.getChild("log-exception");
					if (e2!=null)
					{
						ActionSetting as = ActionSettingXML.parseActionSetting(e2);
						if (as != null)
							proxy.getMailSpamSettings().setExceptionLog(as);
					}
					
					e2 = e1.getChild("exceptions");
					if (null != e2)
					{
						// The iterator is taken before the loop. Reassigning e2 inside the loop
						// therefore does not disturb the walk over the exception rules.
						List rules = e2.getChildren("rule");
						Iterator iter = rules.iterator();
						while (iter.hasNext())
						{
							Element rule = (Element)iter.next();
							String action = ConfigConst.PROXY_RULE_ACTION_DENY;
							String action_data = "";
							String sender = "*";
							String recipient = "*";
							
							e2 = rule.getChild("allow");
							if (null != e2)
								action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
							else
							{
								e2 = rule.getChild("replace");
								if (null != e2)
								{
									action = ConfigConst.PROXY_RULE_ACTION_REPLACE;
									action_data = e2.getTextTrim();
								}
								else
								{
									e2 = rule.getChild("quarantine");
									if (null != e2)
										action = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
									else
									{
										e2 = rule.getChild("drop");
										if (null != e2)
											action = ConfigConst.PROXY_RULE_ACTION_DROP;
									}
								}
							}

							e2 = rule.getChild("sender");
							if (null != e2)
							{
								sender = e2.getTextTrim();
							}
							
							e2 = rule.getChild("recipient");
							if (null != e2)
								recipient = e2.getTextTrim();
							
							// Rules are added in document order. The writer emits them back in the
							// order getExceptionRules returns them.
							SpamExceptionRule spam_exception = new SpamExceptionRule(action, sender, recipient);
							spam_exception.setTagVal(action_data);
							proxy.getMailSpamSettings().addExceptionRule(spam_exception);
						}
					}
				}

			}
			
			// Root-level anti-virus under <smtp>. It is read after the message-level block, so its
			// virus-found and error settings win when both are present. It also holds the enabled
			// flag, the scan limit and the buffer size.
			e = root_element.getChild("anti-virus");
			if (e!=null)
			{
				Element e1 = e.getChild("enabled");
				if (e1!=null)
					proxy.setAvEnabledFlag(MappingUtils.booleanValue(e1.getTextTrim()));
				
				Element e2 = e.getChild("virus-found");
				ActionSetting as = ActionSettingXML.parseActionSetting(e2);
				if (as != null)
					proxy.setVirusFound(as);

				e2 = e.getChild("error");
				as = ActionSettingXML.parseActionSetting(e2);
				if (as != null)
					proxy.setAvError(as);

				// is_xtm selects per-model limits. Each <scan-limit> entry in <scan-limit-list>
				// needs both <model> and <value>, and the single <scan-limit> element is ignored
				// in that mode.
				if (!is_xtm)
				{
					e2 = e.getChild("scan-limit");
					if (e2!=null)
						proxy.setAvFileScanLimit(MappingUtils.intValue("scan-limit", e2.getTextTrim()));
				}
				else
				{
					e2 = e.getChild("scan-limit-list");
					if (null != e2)
					{
						List scan_limits = e2.getChildren("scan-limit");
						if (null != scan_limits)
						{
							Iterator iter = scan_limits.iterator();
							while (iter.hasNext())
							{
								Element scan_limit = (Element)iter.next();
								
								Element e3 = scan_limit.getChild("model");
								Element e4 = scan_limit.getChild("value");
								
								if ((null != e3) && (null != e4))
									proxy.setAvFileScanLimitForModel(e3.getTextTrim(), 
											MappingUtils.intValue("value", e4.getTextTrim()));
							}
						}						
					}
				}
				
				e2 = e.getChild("buffer-size");
				if (e2!=null)
					proxy.setAvBufferSize(MappingUtils.intValue("buffer-size", e2.getTextTrim()));
			}

			// Whatever action the XML gives, the stored transaction action is forced to allow.
			// This is read after the message-level <transaction>, so when both exist this one
			// wins.
			e = root_element.getChild("transaction");
			if (e!=null)
			{
				ActionSetting as = ActionSettingXML.parseActionSetting(e);
				if (as != null)
				{
					as.setAction( ConfigConst.PROXY_RULE_ACTION_ALLOW );
		
					proxy.setTransaction(as);
				}
			}
			
			// Reads <sslfilter> from <smtp>. The filter object is attached only when that element
			// is present.
			parseSSLFilter(proxy, root_element);
			
			// OCSP settings are read from <smtp><ocsp>, independently of <encryption>. The writer
			// emits <ocsp> only when encryption settings exist.
			e = root_element.getChild("ocsp");
			if (e!=null)
			{
				Element e1 = e.getChild("active");
				if (e1!=null)
					proxy.setUseOcsp(MappingUtils.toOCSPActiveValue(e1.getTextTrim()));

				e1 = e.getChild("unknown_handling");
				if (e1!=null) {
					proxy.setOcspUnknown(MappingUtils.toOCSPUnknownHandlingValue(e1.getTextTrim()));
                }
			}
			
			// parse smtp encryption object.
			parseSmtpEncrObj( proxy, root_element );
		}
		catch( Throwable t)
		{
			// The stack trace goes to standard error and the logger gets the same throwable. The
			// null return discards everything parsed so far.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			return null;
		}

		return proxy;
	}

	
	
	/**
	 * Builds encryption settings only when <encryption> exists. The settings object is attached
	 * before it is filled, so even an empty <encryption> leaves non-null settings. xmlSmtpProxy
	 * then writes the encryption and OCSP blocks.
	 */
	private static void parseSmtpEncrObj( SmtpProxyActionObj proxy, 
				Element root_element )
	{
		Element encr_element = (Element) root_element.getChild("encryption");
		if(encr_element == null)
		{
			return;
		}
		
		SmtpProxyActionObj.EncryptionSettingsObj encr_setting_obj = 
				new SmtpProxyActionObj.EncryptionSettingsObj();
		proxy.setEncryptionSettings(encr_setting_obj);
		
		Element transport_element = encr_element.getChild("transport");

		if(transport_element != null)
		{
			List rule_list = transport_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					
					// A rule without <enabled> counts as enabled. The writer always emits the
					// flag.
					boolean enabled = true;
					Element enable_elmt = null;
					enable_elmt = (Element)rule_element.getChild("enabled");
					if(enable_elmt != null)
					{
						enabled = MappingUtils.booleanValue(enable_elmt.getTextTrim());
					}
					
					// JDOM's getChildText returns null for a missing child. The MappingUtils
					// converters receive that null as it is, and the from and to domains can be
					// stored as null.
					int client_option = 
						MappingUtils.toSmtpClientOption(
							rule_element.getChildText("client-option"));
					String from_domain = rule_element.getChildText("from-domain");
					 
					int server_option=
						MappingUtils.toSmtpServerOption(
							rule_element.getChildText("server-option"));
					String to_domain = rule_element.getChildText("to-domain");
					
					encr_setting_obj.getTLSRules().addRule(enabled,
													client_option,
													from_domain,
													server_option,
													to_domain);
					
				}
			}

			// The fallthrough options are read whether or not any rules exist, and go through the
			// same converters as the per-rule options.
			int client_default_option = 
				MappingUtils.toSmtpClientOption(
					 transport_element.getChildText("client-fallthrough-option"));
			encr_setting_obj.getTLSRules().setDefaultClientOption(client_default_option);
			
			int server_default_option=
				MappingUtils.toSmtpServerOption(
					transport_element.getChildText("server-fallthrough-option"));
			encr_setting_obj.getTLSRules().setDefaultServerOption(server_default_option);
		}

		// Body rules use the same enabled default as transport rules. Each rule is added with its
		// from address, to address and the action converted by MappingUtils.
		Element body_element = encr_element.getChild("body");
		if(body_element != null)
		{
			List rule_list = body_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					
					boolean enabled = true;
					Element enable_elmt = null;
					enable_elmt = (Element)rule_element.getChild("enabled");
					if(enable_elmt != null)
					{
						enabled = MappingUtils.booleanValue(enable_elmt.getTextTrim());
					}
					
					String from_addr = rule_element.getChildText("from-address");
					String to_addr = rule_element.getChildText("to-address");
					int body_encr_action =
						MappingUtils.toSmtpBodyEncrAction(
							rule_element.getChildText("action"));
					
					
					encr_setting_obj.addBodyEncryptRule(enabled, from_addr, to_addr, body_encr_action);
					
				}
			}
		}

		// Each auth rule contributes only its <email> text, which may be null when the child is
		// absent.
		Element auth_element = encr_element.getChild("auth");
		if(auth_element != null)
		{
			List rule_list = auth_element.getChildren("rule");
			if(rule_list != null)
			{
				Iterator iter = rule_list.iterator();
				while(iter.hasNext())
				{
					Element rule_element = (Element) iter.next();
					String email = rule_element.getChildText("email");
					
					encr_setting_obj.addAuthProtectRule(email);
					
				}
			}
		}
	}

	
	/**
	 * Parse the content of the XML file and return the parsed POP3 proxy 
	 * configuration. 
	 *
	 * @param	proxy_element the proxy element to parse
	 * @return	the parsed POP3 proxy action
	 */
	public static Pop3ProxyActionObj parsePop3Proxy(Element proxy_element)
	{
		// Same as the two-argument form with perModel false, so a single <scan-limit> is read.
		return parsePop3Proxy(proxy_element, false);
	}

	/** parse pop3 proxy node
	 *	XML Structure:
	 *	<action ...>
	 *		<pop3>
	 *			<protocol>
	 *				<timeout />
	 *				<maximum-request-length />
	 *				<maximum-response-length />
	 *				<password />
	 *				<apop />
	 *				<capa />
	 *				<masquerade><server-replies /></masquerade>
	 *				<readonly/>
	 *				<auth-enabled>true</auth-enabled>
	 *				<auth>
	 *					...
	 *				</auth>
	 *			</protocol>
	 *			<message>
	 *				<maximum-line-length />
	 *				<spam>
	 *					<enabled>true|false</enabled>
	 *					<helper />
	 *					<confirmed /> <bulk /> <suspect /> <clean /> <not-scored />
	 *					<outbreak /> <contagion /> <log-exception />
	 *					<exceptions>
	 *						<rule>
	 *							<allow/> | <replace>tag</replace> | <quarantine/> | <drop/> (deny otherwise)
	 *							<sender>*</sender>
	 *						</rule>
	 *						...
	 *					</exceptions>
	 *				</spam>
	 *				<headers>
	 *					...
	 *				</headers>
	 *				<content-checking>
	 *					<deny-message />
	 *					<uuencode />
	 *					<binhex />
	 *					<autodetect />
	 *					<content-types>
	 *						...
	 *					</content-types>
	 *					<file-patterns>
	 *						...
	 *					</file-patterns>
	 *				</content-checking>
	 *				<limits />
	 *				<format />
	 *				<transaction />
	 *			</message>
	 *			<anti-virus>
	 *				<enabled>true|false</enabled>
	 *				<virus-found />
	 *				<error />
	 *				<scan-limit>50</scan-limit> (when not perModel)
	 *				<scan-limit-list><scan-limit><model/><value/></scan-limit>...</scan-limit-list> (perModel only)
	 *				<buffer-size />
	 *			</anti-virus>
	 *			<transaction />
	 *		</pop3>
	 */
	public static Pop3ProxyActionObj parsePop3Proxy(Element node, boolean perModel)
	{
		// Fills a new POP3 action from <pop3>. Returns null when the common fields fail, when
		// <pop3> is absent, or on any exception. Only the common IPS block is read; there is no
		// DLP or APT here. A pop3-level <transaction> is read after the message-level one,
		// overrides it and is forced to allow.
		Pop3ProxyActionObj action = null;
		try
		{
			action = new Pop3ProxyActionObj( "", "", true );
		
			try
			{
				parseProxyCommon( action, node );
			}
			catch( ConfigManagerException ex )
			{

logger.warn( "parsePop3Proxy - " + ex.getMessage());

				return null;
			}

			Element pop3 = node.getChild("pop3");
			if (pop3 == null)
			{

logger.warn( "parsePop3Proxy(), no pop3 node");

				return null;
			}

			parseProxyIPS( action, pop3 );

			Element protocol = pop3.getChild("protocol");

			if (protocol != null)
			{
				// Protocol limits are bare numbers. The password, apop and capa commands are
				// action blocks, each applied only when it parses to non-null.
				Element timeout = protocol.getChild("timeout");
				if (timeout != null)
					action.setGenConnIdleTimeout(MappingUtils.intValue("timeout", timeout.getTextTrim()));

				Element maxRequestLength = protocol.getChild("maximum-request-length");
				if (maxRequestLength != null)
					action.setMaxReqLen(MappingUtils.intValue("maximum-request-length", maxRequestLength.getTextTrim()));
                
				Element maxResponseLength = protocol.getChild("maximum-response-length");
				if (maxResponseLength != null)
					action.setMaxRespLen(MappingUtils.intValue("maximum-response-length", maxResponseLength.getTextTrim()));

				Element password = protocol.getChild("password");
				if (password != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(password);
					if (mcObj != null)
						action.setProtoPassword(mcObj);
				}
				
				Element apop = protocol.getChild("apop");
				if (apop != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(apop);
					if (mcObj != null)
						action.setProtoAPop(mcObj);
				}
				
				Element capa = protocol.getChild("capa");
				if (capa != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(capa);
					if (mcObj != null)
						action.setProtoCapa(mcObj);
				}

				Element masquerade = protocol.getChild("masquerade");
				if (masquerade != null)
				{
					Element server_replies = masquerade.getChild("server-replies");
					if (server_replies != null)
						action.setServerReplies(MappingUtils.booleanValue(server_replies.getTextTrim()));
				}

				Element readonly = protocol.getChild("readonly");
				if (readonly != null)
					action.setReadonly(MappingUtils.booleanValue(readonly.getTextTrim()));

				Element authEnabled = protocol.getChild("auth-enabled");
				if (authEnabled != null)
					action.setAuthEnabled(MappingUtils.booleanValue(authEnabled.getTextTrim()));

				Element authRules = protocol.getChild("auth");
				// parseCategory accepts a null element, so authentication rules stay as
				// constructed when <auth> is absent.
				parseCategory(authRules, action.getAuthenticationRules(), new GeneralRule( "" ));
			}

			Element message = pop3.getChild("message");
			// message is not mandatory
			if (message != null)
			{
				Element maxLineLength = message.getChild("maximum-line-length");
				if (maxLineLength != null)
					action.setMsgMaxLineLen( MappingUtils.intValue( "maximum-line-length", maxLineLength.getTextTrim()));

				Element spamSettingsElem = message.getChild("spam");
				if (spamSettingsElem != null)
				{
					Element spamEnabledElem = spamSettingsElem.getChild("enabled");
					if (spamEnabledElem != null)
						action.getMailSpamSettings().setEnabled(MappingUtils.booleanValue(spamEnabledElem.getTextTrim()));

					Element helperElem = spamSettingsElem.getChild("helper");
					if (helperElem != null)
						action.getMailSpamSettings().setHelper(helperElem.getTextTrim());

					Element confirmedSetting = spamSettingsElem.getChild("confirmed");
					if (confirmedSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(confirmedSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setSpam(mcObj);
					}
					Element bulkSetting = spamSettingsElem.getChild("bulk");
					if (bulkSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(bulkSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setBulk(mcObj);
					}
					
					Element suspectSetting = spamSettingsElem.getChild("suspect");
					if (suspectSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(suspectSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setSuspect(mcObj);
					}
					
					Element nonSpamSetting = spamSettingsElem.getChild("clean");
					if (nonSpamSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(nonSpamSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setNonSpam(mcObj);
					}

					Element notScoredSetting = spamSettingsElem.getChild("not-scored");
					if (notScoredSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(notScoredSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setNotScored(mcObj);
					}

					Element outbreakSetting = spamSettingsElem.getChild("outbreak");
					if (outbreakSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(outbreakSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setOutbreak(mcObj);
					}

					Element contagionSetting = spamSettingsElem.getChild("contagion");
					if (contagionSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(contagionSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setContagion(mcObj);
					}

					Element exceptionLogSetting = spamSettingsElem.getChild("log-exception");
					if (exceptionLogSetting != null)
					{
						ActionSetting mcObj = ActionSettingXML.parseActionSetting(exceptionLogSetting);
						if (mcObj != null)
							action.getMailSpamSettings().setExceptionLog(mcObj);
					}

					Element exceptions = spamSettingsElem.getChild("exceptions");
					if (exceptions != null)
					{
						// Built like the SMTP exception rules, starting from deny with sender "*".
						// The difference is that the recipient is always the empty string,
						// matching the POP3 writer, which emits only <sender>.
						List ruleNodes = exceptions.getChildren("rule");
						Iterator it = ruleNodes.iterator();
						String action_str, tagVal, senders;
						while (it.hasNext())
						{
							Element rule = (Element) it.next();
							action_str = ConfigConst.PROXY_RULE_ACTION_DENY;
							tagVal = "";
							senders = "*";
							Element allowTag = rule.getChild( "allow");
							if ( allowTag != null )
							{
								action_str = ConfigConst.PROXY_RULE_ACTION_ALLOW;
							}
							else
							{
								Element replaceTag = rule.getChild( "replace");
								if ( replaceTag != null )
								{
									action_str = ConfigConst.PROXY_RULE_ACTION_REPLACE;
									tagVal = replaceTag.getTextTrim();
								}
								else
								{
									Element quarantineTag = rule.getChild( "quarantine");
									if ( quarantineTag != null )
									{
										action_str = ConfigConst.PROXY_RULE_ACTION_QUARANTINE;
									}
									else
									{
										Element dropTag = rule.getChild( "drop");
										if ( dropTag != null )
											action_str = ConfigConst.PROXY_RULE_ACTION_DROP;
									}
								}
							}
							Element senderBlock = rule.getChild("sender");
							if (senderBlock != null)
								senders = senderBlock.getTextTrim();
							SpamExceptionRule er = new SpamExceptionRule( action_str, senders, "");
							er.setTagVal(tagVal);
							action.getMailSpamSettings().addExceptionRule(er);
						}
					}
				}

				Element headers = message.getChild("headers");
				parseCategory( headers, action.getHeaderRules(), new GeneralRule( "" ));
		
				Element content = message.getChild("content-checking");
				if (content != null)
				{
					Element denymsg_elem = content.getChild("deny-message");
					if (denymsg_elem != null)
						action.setDenyMsg( denymsg_elem.getTextTrim() );

					Element uuencode_elem = content.getChild("uuencode");
					if (uuencode_elem != null)
					{
						action.setUUEncodeEnabled(MappingUtils.booleanValue(uuencode_elem.getTextTrim()));
					}
					else
					{
						// Without <uuencode>, a type attribute of "client", in any letter case,
						// gives false and anything else gives true. The SMTP parser keys the same
						// default on "incoming" instead.
						if (action.getTypeAttribute().equalsIgnoreCase("client") )
						{
							action.setUUEncodeEnabled(false);
						}
						else
						{
							action.setUUEncodeEnabled(true);
						}
					}

					Element binhex_elem = content.getChild("binhex");
					if (binhex_elem != null)
						action.setAllowBinHex(MappingUtils.booleanValue(binhex_elem.getTextTrim()));

					Element autodetect = content.getChild("autodetect");
					if (autodetect != null)
						action.setContentTypeAutoDetection(MappingUtils.booleanValue(autodetect.getTextTrim()));
					parseCategory(content.getChild("content-types"), action.getContChkingContentTypeRules(), new GeneralRule( "" ));
					parseCategory(content.getChild("file-patterns"), action.getContChkingFilePatternRules(), new GeneralRule( "" ));
				}

				Element limits = message.getChild("limits");
				if (limits != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(limits);
					if (mcObj != null)
						action.setLimits(mcObj);
				}

				Element format = message.getChild("format");
				if (format != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(format);
					if (mcObj != null)
						action.setFormat(mcObj);
				}
				
				Element transaction = message.getChild("transaction");
				if (transaction != null)
				{
					ActionSetting mcObj = ActionSettingXML.parseActionSetting(transaction);
					if (mcObj != null)
						action.setTransaction(mcObj);
				}
			}

			Element antivirus = pop3.getChild("anti-virus");
			if (antivirus != null)
			{
				Element enabledFlag = antivirus.getChild("enabled");
				if (enabledFlag != null)
					action.setAvEnabledFlag(MappingUtils.booleanValue(enabledFlag.getTextTrim()));
				
				ActionSetting virusSetting = ActionSettingXML.parseActionSetting(antivirus.getChild("virus-found"));
				if (virusSetting != null)
				{
					action.setVirusFound(virusSetting);
				}
				
				ActionSetting errorSetting = ActionSettingXML.parseActionSetting(antivirus.getChild("error"));
				if (errorSetting != null)
				{
					action.setAvError(errorSetting);
				}
				
				// perModel false reads one <scan-limit>. perModel true reads only complete
				// <model>/<value> pairs from <scan-limit-list> and ignores <scan-limit>.
				if ( perModel == false )
				{
					Element sizeLimitElem = antivirus.getChild("scan-limit");
					if ( sizeLimitElem != null )
						action.setAvFileScanLimit( MappingUtils.intValue( "scan-limit", sizeLimitElem.getTextTrim() ));
				}
				else
				{
					// per-model
					Element sizeMap = antivirus.getChild( "scan-limit-list" );
					if ( sizeMap != null )
					{
						List lst = sizeMap.getChildren( "scan-limit");
						Iterator it;
						if ( lst != null )
						{
							for ( it = lst.iterator(); it.hasNext(); )
							{
								Element e = (Element) it.next();
								Element model = e.getChild("model" );
								Element value = e.getChild("value" );
								if ( model != null && value != null )
									action.setAvFileScanLimitForModel( model.getTextTrim(), MappingUtils.intValue( "value", value.getTextTrim() ));
							}
						}
					}
				}

				Element bufSize = antivirus.getChild("buffer-size");
				if ( bufSize != null )
					action.setAvBufferSize( MappingUtils.intValue( "buffer-size", bufSize.getTextTrim() ));
			}

			// Read after the message-level transaction, so it replaces that setting. Its action is
			// forced to allow before it is stored.
			Element trans = pop3.getChild("transaction");
			if ( trans != null )
			{
				ActionSetting mcObj = ActionSettingXML.parseActionSetting(trans);
				if (mcObj != null)
				{
					mcObj.setAction( ConfigConst.PROXY_RULE_ACTION_ALLOW );
					action.setTransaction(mcObj);
				}
			}


		}
		catch (Throwable t)
		{
			t.printStackTrace();

			logger.error( t.getMessage(), t );
			
			return null;
		}

		return action;
	}

	/**
	 * Parses HTTP proxy from xml, without per-model settings
	 * 
	 * @param node - XML element to parse 
	 * @return HttpProxyActionObj or null
	 */
	public static HttpProxyActionObj parseHttpProxy( Element node)
	{
		// Same as the two-argument form with includeScanLimitPatches false, so a single
		// <scan-limit> is read.
		return parseHttpProxy( node, false );
	}

    /**
     * Fills a new HTTP action from <http>. Returns null when the common fields fail, when <http>
     * is absent, or on any exception, because the catch sets the result to null. A missing
     * <request> only logs a warning, and response, anti-virus, redirect and reputation settings
     * are still read. includeScanLimitPatches selects the per-model scan limits.
     */
    public static HttpProxyActionObj parseHttpProxy(Element eProxyNode, boolean includeScanLimitPatches) {
        HttpProxyActionObj proxyActionObj = null;
        try {
            proxyActionObj = new HttpProxyActionObj("", "", true);

            try {
                parseProxyCommon(proxyActionObj, eProxyNode);
            } catch (ConfigManagerException ex) {
                logger.warn("parseHttpProxy - " + ex.getMessage());
                return null;
            }

            Element eHttpNode = eProxyNode.getChild("http");

            if (eHttpNode == null) {
                logger.warn("parseHttpProxy(), no http node");
                return null;
            }

            Element appsBlockProfileNode = eHttpNode.getChild("apps-block-profile");
            if (appsBlockProfileNode != null) {
                proxyActionObj.setAppBlockProfile(appsBlockProfileNode.getTextTrim());
            }

            parseProxyDLP(proxyActionObj, eHttpNode);
            // Covers both the common IPS block and the HTTP-only request and response categories.
            // Its failures are logged without failing the proxy.
            parseHttpProxyIPS(proxyActionObj, eHttpNode);
            parseProxyAPT(proxyActionObj, eHttpNode);

            Element denyNode = eHttpNode.getChild("deny-message");
            if (denyNode != null) {
                String rawText = denyNode.getTextTrim();
                proxyActionObj.setDenyMsg(rawText);
            }
            Element trustedHostsNode = eHttpNode.getChild("trusted-hosts");
            if (trustedHostsNode != null) {
                // Trusted hosts are a normal rule category. The writer always emits
                // <trusted-hosts>, even when it holds no rules.
                Proxy.parseCategory(trustedHostsNode, proxyActionObj.getHttpProxyExceptions(), new GeneralRule(""));
            }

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
                        ActionSetting setting = ActionSettingXML.parseActionSetting(action);
                        if (setting != null)
                            proxyActionObj.setReqConnTimeoutActn(setting);
                    }
                }

                Element safeSearchElem = requestNode.getChild("safe-search");
                if (safeSearchElem != null) {
                    proxyActionObj.setSafeSearchEnabled(MappingUtils.booleanValue(safeSearchElem.getTextTrim()));
                }

                // YouTube-for-schools has an enabled flag and a header value. The writer emits the
                // block only when both are non-null.
                Element youtubeElem = requestNode.getChild("youtube-for-school");
                if (youtubeElem != null) {
                    Element enabled = youtubeElem.getChild("enabled");
                    if (enabled != null)
                        proxyActionObj.setYoutubeForSchoolsEnabled(MappingUtils.booleanValue(enabled.getTextTrim()));

                    Element headerValue = youtubeElem.getChild("header-value");
                    if (headerValue != null)
                        proxyActionObj.setHeaderValue(headerValue.getTextTrim());
                }

                // Request logging reads <log><enable> and <log><uri><max-length>, where max-length
                // is a bare number. The request URI limit further down instead wraps the number in
                // <value>.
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

                    // Both <uri><filter-helper-name> and <uri><filter><helper-name> set the same
                    // field. The second is read later, so it wins when both exist. The writer
                    // emits only the nested form.
                    Element fHelper = uri.getChild("filter-helper-name");
                    if (fHelper != null)
                        proxyActionObj.setFilterHelperName(fHelper.getTextTrim());

                    Element filter = uri.getChild("filter");
                    if (filter != null) {
                        Element hName = filter.getChild("helper-name");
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
            // Response settings mirror the request side: an idle timeout value/action pair, header
            // length limits with actions, and four header rule categories plus a body content-type
            // category. Each rule category sits under a <rules> child that must exist for it to be
            // read.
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
            Element anti_virus = eHttpNode.getChild("anti-virus");
            if (anti_virus != null) {
                Element enabled = anti_virus.getChild("enabled");
                if (enabled != null)
                    proxyActionObj.setAvEnabledFlag(MappingUtils.booleanValue(enabled.getTextTrim()));
                ActionSetting setting = ActionSettingXML.parseActionSetting(anti_virus.getChild("virus-found"));
                if (setting != null)
                    proxyActionObj.setVirusFound(setting);
                setting = ActionSettingXML.parseActionSetting(anti_virus.getChild("error"));
                if (setting != null)
                    proxyActionObj.setAvError(setting);
                // includeScanLimitPatches false reads one <scan-limit>. True reads complete
                // <model>/<value> pairs from <scan-limit-list> and ignores <scan-limit>.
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
            // The redirect flag, address and port are applied only when present. The writer emits
            // this block only for actions whose type attribute is "client".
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
            // A reputation object is created and attached as soon as the element exists, even when
            // it is empty. The writer emits the block only when this object is non-null. <bypass>
            // and <block> are parsed the same way into separate fields.
            Element repAuthorityElem = eHttpNode.getChild("reputation-authority");
            if (repAuthorityElem != null) {
                HttpProxyActionObj.ProxyReputationAuthObj repObj = new HttpProxyActionObj.ProxyReputationAuthObj();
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

                    // For example, no <alarm> or <alarm>0</alarm> stores "0" with the alarm off,
                    // while any other text is stored as the alarm-action name with the alarm on.
                    // This matches the rule in parseAlertActionRule.
                    String alarmAction = "0";
                    valueElem = bypassElem.getChild("alarm");
                    if (valueElem != null)
                        alarmAction = valueElem.getTextTrim();
                    repObj.setBypassAlarmActionObj(alarmAction);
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

                    String alarmAction = "0";
                    valueElem = blockElem.getChild("alarm");
                    if (valueElem != null)
                        alarmAction = valueElem.getTextTrim();
                    repObj.setBlockAlarmActionObj(alarmAction);
                    if (alarmAction != null && !alarmAction.equals("0")) {
                        repObj.setBlockAlarm(true);
                    } else {
                        repObj.setBlockAlarm(false);
                    }
                }
            }


        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            // Clearing the reference makes any exception after construction return null, like the
            // early returns above.
            proxyActionObj = null;
        }
        return proxyActionObj;
    }

    /**
     * Fills an outgoing (TCP-UDP) action from <outgoing>: application block profile, protocol
     * rules, HTTP proxy action name, request logging and IPS. Returns null when the common fields
     * fail, when <outgoing> is absent, or on any exception.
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
            parseProxyIPS(proxyActionObj, eOutgoingNode);

            // The spyware flag is read from the same <ips> element after the common IPS parse. It
            // matches the writer, which appends <spyware> to the <ips> it has just created.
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
     * The IPS-only action has no protocol sub-node. parseProxyIPS reads <ips> directly under
     * <proxy-action>, matching xmlIpsProxy, which writes it there.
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
     * Fills an H.323 action from <h323>: normalization, directory harvesting, topology hiding,
     * session cap, user agent, timeout, denied codecs, ACLs and transaction. Returns null when the
     * common fields fail, when <h323> is absent, or on any exception.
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

            Element acls = eH323Node.getChild("denied-codecs");
            if (acls != null)
                Proxy.parseCategory(acls, proxyActionObj.getDeniedCodecs(), new GeneralRule(""));

            // The ACL block reads its enabled flag and up to three address categories (addresses,
            // from, to). Each category is parsed only when its element exists.
            acls = eH323Node.getChild("acl");
            if (acls != null) {
                Element pEnabledFlag = acls.getChild("enabled");
                if (pEnabledFlag != null) {
                    proxyActionObj.setAclEnabledFlag(MappingUtils.booleanValue(pEnabledFlag.getTextTrim()));
                }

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
                ActionSetting setting = ActionSettingXML.parseActionSetting(transaction);
                if (setting != null) {
                    proxyActionObj.setTransaction(setting);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            proxyActionObj = null;
        }
        return proxyActionObj;
    }

	/**
	 * Fills a SIP action from <sip> with the same layout as H.323, plus a registration timeout.
	 * Returns null when the common fields fail, when <sip> is absent, or on any exception. The
	 * general <timeout> must be read before <regTimeout>, because the fallback below copies its
	 * value.
	 */
	public static SipProxyActionObj parseSipProxy(Element sipProxyNode) {
		SipProxyActionObj sipProxyActionObj = null;
		try {
			sipProxyActionObj = new SipProxyActionObj("","",true);

			try {
				parseProxyCommon(sipProxyActionObj, sipProxyNode);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseSipProxy - " + e.getMessage());
				return null;
			}

			Element sipElement = sipProxyNode.getChild("sip");

			if (sipElement == null) {
				logger.warn("parseSipProxy(), no sip node");
				return null;
			}

			Element e = sipElement.getChild("enable-normalization");
			if (e != null) {
				sipProxyActionObj.setHeaderNormalization(MappingUtils.booleanValue(e.getTextTrim()));
			}
			
			e = sipElement.getChild("enable-dirharvesting");
			if (e != null) {
				sipProxyActionObj.setDirHarvesting(MappingUtils.booleanValue(e.getTextTrim()));
			}
			
			e = sipElement.getChild("enable-topology-hiding");
			if (e != null) {
				sipProxyActionObj.setEnableTopologyHiding(MappingUtils.booleanValue(e.getTextTrim()));
			}

			e = sipElement.getChild("max-sessions");
			if (e != null) {
				sipProxyActionObj.setMaxConnections(MappingUtils.intValue("max-sessions", e.getTextTrim()));
			}

			e = sipElement.getChild("user-agent");
			if (e != null) {
				sipProxyActionObj.setUserAgent(e.getTextTrim());
			}

			e = sipElement.getChild("timeout");
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					sipProxyActionObj.setTimeoutValue(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						sipProxyActionObj.setTimeoutActn(actnSetting);
					}
				}

			}

			//
			// some xml files have no registration timeout section:
			// use the timeout value and drop when it expires
			//
			e = sipElement.getChild("regTimeout");
			// Without <regTimeout>, the registration expiry copies the general timeout value just
			// parsed and gets a drop action. For example, <timeout><value>180</value> and no
			// <regTimeout> gives an expiry of 180 with drop. Without either element, it copies
			// whatever timeout value the object already held.
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					sipProxyActionObj.setForceRegistrationExpValue(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						sipProxyActionObj.setForceRegistrationExpActn(actnSetting);
					}
				}
			}
			else {
				sipProxyActionObj.setForceRegistrationExpValue(sipProxyActionObj.getTimeoutValue());
				sipProxyActionObj.setForceRegistrationExpActn(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true));
			}
					
			e = sipElement.getChild("denied-codecs");
			if (e != null) {
				parseCategory(e, sipProxyActionObj.getDeniedCodecs(), new GeneralRule(""));
			}


			e = sipElement.getChild("acl");
			if (e != null) {
				Element valElement = e.getChild("enabled");
				if (valElement != null) {
					sipProxyActionObj.setAclEnabledFlag(MappingUtils.booleanValue(valElement.getTextTrim()));
				}

				Element addElement = e.getChild("addresses");
				if (addElement != null) {
					parseCategory(addElement, sipProxyActionObj.getAclAddresses(), new GeneralRule(""));
				}
				
				Element fromElement = e.getChild("from");
				if (fromElement != null) {
					parseCategory(fromElement, sipProxyActionObj.getFromAclAddresses(), new GeneralRule(""));
				}
				
				Element toElement = e.getChild("to");
				if (toElement != null) {
					parseCategory(toElement, sipProxyActionObj.getToAclAddresses(), new GeneralRule(""));
				}
			}

			Element transElement = sipElement.getChild("transaction");
			if (transElement != null) {
				ActionSetting transactionSetting = ActionSettingXML.parseActionSetting(transElement);
				if (transactionSetting != null) {
					sipProxyActionObj.setTransaction(transactionSetting);
				}
			}
			return sipProxyActionObj;

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	} // parseSipProxy

	/**
	 * Fills an HTTPS action from <https>: OCSP, redirect target, SSL filter, bypass list, idle
	 * timeout, non-SSL handling, filter helper, domain-name rules, transaction and WebBlocker
	 * inspection. Returns null when the common fields fail, when <https> is absent, or on any
	 * exception.
	 */
	public static HttpsProxyActionObj parseHttpsProxy(Element proxyElement) {
		HttpsProxyActionObj httpsProxyActionObj = null;
		try {
			httpsProxyActionObj = new HttpsProxyActionObj("","",true);

			try {
				parseProxyCommon(httpsProxyActionObj, proxyElement);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseHttpsProxy - " + e.getMessage());
				return null;
			}

			Element httpsElement = proxyElement.getChild("https");

			if (httpsElement == null) {
				logger.warn("parseHttpsProxy(), no https node");
				return null;
			}

			Element ocspElement = httpsElement.getChild("ocsp");
			if (ocspElement != null) {

				Element activeEl = ocspElement.getChild("active");
				if (activeEl != null) {
					httpsProxyActionObj.setOCSPActive(MappingUtils.toOCSPActiveValue(activeEl.getTextTrim()));
				}

				Element unksnHndlngEl = ocspElement.getChild("unknown_handling");
				if (unksnHndlngEl != null) {
					httpsProxyActionObj.setOCSPUnknownHandling(MappingUtils.toOCSPUnknownHandlingValue(unksnHndlngEl.getTextTrim()));
				}

			}

			Element e = httpsElement.getChild("redirect-to");
			if (e != null) {
				httpsProxyActionObj.setRedirectProxyAction(e.getTextTrim());
			}

			// handle SSL inspection
			parseSSLFilter(httpsProxyActionObj, httpsElement);

			// An empty <bypass-list> still replaces the action's list with an empty one. When the
			// element is absent, the existing list is kept.
			e = httpsElement.getChild("bypass-list");
			if (e != null) {
				ArrayList bypassLst = new ArrayList();
				List nodeLst = e.getChildren("bypass");
				if (nodeLst != null && nodeLst.size() >0) {
					for(Iterator iter=nodeLst.iterator(); iter.hasNext(); ){
						Element cNode = (Element) iter.next();
						bypassLst.add(cNode.getTextTrim());
					}
				}
				httpsProxyActionObj.setBypassList(bypassLst);
			}

			e = httpsElement.getChild("timeout");
			if (e != null) {
				httpsProxyActionObj.setIdleTimeout(MappingUtils.intValue("timeout", e.getTextTrim()));
			}

			// The stored flag is the inverse of the XML value. For example,
			// <allow-non-ssl>true</allow-non-ssl> stores false, and the writer negates it again,
			// writing true. Any change to one side must keep the other side's negation.
			e = httpsElement.getChild("allow-non-ssl");
			if (e != null) {                               
				boolean inspectTraffic = MappingUtils.booleanValue(e.getTextTrim());
				httpsProxyActionObj.setAllowSSLCompliantTraffic(!inspectTraffic);
			}

			e = httpsElement.getChild("filter");
			if (e != null) {
				Element valElement = e.getChild("helper-name");
				if (valElement != null) {
					httpsProxyActionObj.setFilterHelperName(valElement.getTextTrim());
				}

				valElement = e.getChild("bypass");
				if (valElement != null) {
					httpsProxyActionObj.setBypass(valElement.getTextTrim());
				}

			}

			e = httpsElement.getChild("domain-name");
			if (e != null) {
				Element valElement = e.getChild("rules");
				if (valElement != null) {
					parseCategory(valElement, httpsProxyActionObj.getDomainNameRules(), new GeneralRule(""));
				}
				
			}

			e = httpsElement.getChild("transaction");
			if (e != null) {
				ActionSetting actnSetting = ActionSettingXML.parseActionSetting(e);
				if (actnSetting != null) {
					httpsProxyActionObj.setTransaction(actnSetting);
				}
			}
			
			// <wb-inspect>: WebBlocker based DPI settings
			e = httpsElement.getChild("wb-inspect");
			if (e != null) {
				httpsProxyActionObj.setWbDPI(parseWbInspect(e));
			}

			return httpsProxyActionObj;

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	}	// parseHttpsProxy

	
	
	
    /**
     * Requires <websense>, <log> and <inspect-uncategorized>, and returns null when any of them is
     * absent, even if the others parsed. <cat-list> is optional. Each <integer> child becomes one
     * boxed Integer in document order, and an empty <cat-list> still sets an empty list.
     * Exceptions are logged and also give null.
     */
    public static HttpsProxyActionObj.WebBlockerBasedDPI parseWbInspect(Element wbInspectNode){
    	HttpsProxyActionObj.WebBlockerBasedDPI wbDPI = null;
    	try{
    		wbDPI = new HttpsProxyActionObj.WebBlockerBasedDPI();
    		Element webSenseEl = wbInspectNode.getChild("websense");
    		if (webSenseEl != null){
    			wbDPI.setWebsense(MappingUtils.booleanValue(webSenseEl.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element logEl = wbInspectNode.getChild("log");
    		if (logEl != null){
    			wbDPI.setLog(MappingUtils.booleanValue(logEl.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element incnc = wbInspectNode.getChild("inspect-uncategorized");
    		if (incnc != null){
    			wbDPI.setUncategorized(MappingUtils.booleanValue(incnc.getTextTrim()));
    		}else{
    			return null;
    		}
    		
    		Element valElement = wbInspectNode.getChild("cat-list");
			if (valElement != null) {
				ArrayList intLst = new ArrayList();
				List nodeLst = valElement.getChildren("integer");
				if (nodeLst != null && nodeLst.size() >0) {
					for(Iterator iter=nodeLst.iterator(); iter.hasNext(); ){
						Element cNode = (Element) iter.next();
						// Integer.valueOf boxes each number so it fits the raw ArrayList.
						// xmlWbInspect writes the entries back with String.valueOf.
						intLst.add(Integer.valueOf(MappingUtils.intValue("integer", cNode.getTextTrim())));
					}
				}
				wbDPI.setCatList(intLst);
    		}
			
    	}catch(Throwable t){
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    		return null;
    	}
    	return wbDPI;
    }	// parseWBInspect

    
    
    
	/**
	 * Fills a TFTP action from <tftp>: a timeout value/action pair, download and upload rule
	 * categories, and a transaction. Returns null when the common fields fail, when <tftp> is
	 * absent, or on any exception.
	 */
	public static TftpProxyActionObj parseTftpProxy(Element proxyElement) {
		TftpProxyActionObj tftpActionObj = null;
		try {
			tftpActionObj = new TftpProxyActionObj("","",true);

			try {
				parseProxyCommon(tftpActionObj, proxyElement);
			}
			catch (ConfigManagerException e) {
				logger.warn("parseTftpProxy - " + e.getMessage());
				return null;
			}

			Element tftpElement = proxyElement.getChild("tftp");

			if (tftpElement == null) {
				logger.warn("parseTftpProxy(), no tftp node");
				return null;
			}

			Element e = tftpElement.getChild("timeout");
			if (e != null) {
				Element valElement = e.getChild("value");
				if (valElement != null) {
					tftpActionObj.setTimeout(MappingUtils.intValue("value", valElement.getTextTrim()));
				}

				
				Element actnElement = e.getChild("action");
				if (actnElement != null) {
					ActionSetting actnSetting = ActionSettingXML.parseActionSetting(actnElement);
					if (actnSetting != null) {
						tftpActionObj.setTimeoutActn(actnSetting);
					}
				}

			}

			e = tftpElement.getChild("download");
			if (e != null) {
				parseCategory(e, tftpActionObj.getDownloadRules(), new GeneralRule(""));
			}

			e = tftpElement.getChild("upload");
			if (e != null) {
				parseCategory(e, tftpActionObj.getUploadRules(), new GeneralRule(""));
			}
			
			e= tftpElement.getChild("transaction");
			if (e != null){
				ActionSetting transactionSetting =ActionSettingXML.parseActionSetting(e);
				if (transactionSetting != null){
					tftpActionObj.setTransaction(transactionSetting);
				}
			}

			return tftpActionObj;

		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null; 
		}
	}	// parseTftpProxy

	
	/**
	 * Short-form category reader for WebBlocker rules. Only a GeneralRule prototype produces
	 * rules; with any other kind, the rules are skipped and only the fallthrough and match length
	 * are read. parseFallThrough decides whether <fallthrough> replaces the default action.
	 * Exceptions are logged and leave any rules added so far.
	 */
	public static void parseWBSurfControlCategorySmall(Element catNode,
		                                     RulesCategoryObj catObj, IRule iRule, boolean parseFallThrough) {
		try {
			if (catNode == null)
			{	return;
			}

			List ruleNodes = catNode.getChildren("rule");
			for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
				Element rNode = (Element) iter.next();
				GeneralRule dRule = null;
				if (iRule instanceof GeneralRule) {
					dRule = parseWBSurfControlGeneralRuleSmall(rNode);
				}
				if (dRule != null)
				{	catObj.addRule(dRule);
				}
			}

			if (parseFallThrough == true) {
				Element fallThroughElement =
					                          catNode.getChild("fallthrough");
				if (fallThroughElement != null) {
					ActionSetting actionSetting =
						                              ActionSettingXML.parseActionSetting(fallThroughElement);
					if (actionSetting != null)
					{	catObj.setDefActionSetting(actionSetting);
					}
				}
			}

			// <match-length> applies only to HTTP rule categories. For other category types it is
			// ignored.
			if (catObj instanceof HttpRulesCategoryObj) {
				HttpRulesCategoryObj httpRuleCatObj =
					                                    (HttpRulesCategoryObj)catObj;
				Element nMatchLenNode =
					                      catNode.getChild("match-length");
				if (nMatchLenNode != null)
				{	httpRuleCatObj.setMatchLen(MappingUtils.intValue("match-length",
							                                             nMatchLenNode.getTextTrim()));
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseWBSurfControlCategorySmall

	
	
	/**
	 * Short-form category reader. General rules go through parseGeneralRuleSmall, which also
	 * accepts a bare <value>. Op-code and query-type rules use the same parsers as the full form.
	 * The fallthrough is read only when parseFallThrough is true, while match-length is always
	 * read for HTTP categories.
	 */
	public static void parseCategorySmall(Element catNode,
			RulesCategoryObj catObj, IRule iRule, boolean parseFallThrough){
		try{
			if (catNode != null){
				List ruleNodes = catNode.getChildren("rule");
				for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
					Element rNode = (Element) iter.next();
					DefaultRule dRule = null;
					if (iRule instanceof GeneralRule){
						dRule = parseGeneralRuleSmall(rNode);
					}else if (iRule instanceof OpCodesRule){
						dRule = parseOpCodesRule(rNode);
					}else if (iRule instanceof QueryTypeRule){
						dRule = parseQueryTypeRule(rNode);
					}

					if (dRule != null){
						catObj.addRule(dRule);
					}
				}

				if (parseFallThrough == true){
					Element fallThroughElement =
						catNode.getChild("fallthrough");
					if (fallThroughElement != null){
						ActionSetting actionSetting = 
							ActionSettingXML.parseActionSetting(fallThroughElement);
						if (actionSetting != null){
							catObj.setDefActionSetting(actionSetting);
						}
					}
				}

				if (catObj instanceof HttpRulesCategoryObj){
					HttpRulesCategoryObj httpRuleCatObj = 
						(HttpRulesCategoryObj)catObj;
					Element nMatchLenNode = 
						catNode.getChild("match-length");
					if (nMatchLenNode != null){
						httpRuleCatObj.setMatchLen(MappingUtils.intValue("match-length", 
								nMatchLenNode.getTextTrim()));
					}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseCategorySmall

	/**
	 * Full-form category reader used by all the protocol parsers above. A null catNode does
	 * nothing, which is why callers pass getChild results without checking them. Rules whose
	 * parser returns null are skipped. The fallthrough and match length are always read
	 * afterwards.
	 */
	public static void parseCategory(Element catNode, 
			RulesCategoryObj catObj, IRule iRule) {
		try{
			if (catNode != null){
				List ruleNodes = catNode.getChildren("rule");
				for(Iterator iter=ruleNodes.iterator(); iter.hasNext(); ){
					Element rNode = (Element) iter.next();
					DefaultRule dRule = null;
					if (iRule instanceof GeneralRule){
						dRule = parseGeneralRule(rNode);
					}else if (iRule instanceof OpCodesRule){
						dRule = parseOpCodesRule(rNode);
					}else if (iRule instanceof QueryTypeRule){
						dRule = parseQueryTypeRule(rNode);
					}

					if (dRule != null){
						catObj.addRule(dRule);
					}
				}

				parseFallThroughAndMatchLen(catNode, catObj);
			}
		}catch(Throwable e){
			e.printStackTrace();	
			logger.error(e.getMessage(), e);
		}
	} // parseCategory

	/**
	 * Sets the category's default action from <fallthrough> when it parses to non-null. For HTTP
	 * rule categories it also reads the numeric <match-length>. Other category types ignore that
	 * element.
	 */
	public static void parseFallThroughAndMatchLen(Element catNode, 
			RulesCategoryObj catObj) {
		try{
			if (catNode == null) return;

			Element fallElem = catNode.getChild("fallthrough");
			if (fallElem != null){
				ActionSetting fallSetting = 
					ActionSettingXML.parseActionSetting(fallElem);
				if (fallSetting != null){
					catObj.setDefActionSetting(fallSetting);
				}
			}

			if (catObj instanceof HttpRulesCategoryObj){
				HttpRulesCategoryObj hrcObj = 
					(HttpRulesCategoryObj)catObj;
				Element nMatchLenNode = 
					catNode.getChild("match-length");
				if (nMatchLenNode != null){
					hrcObj.setMatchLen(MappingUtils.intValue("match-length", 
							nMatchLenNode.getTextTrim()));
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	} // parseFallThroughAndMatchLen

	/**
	 * Short-form WebBlocker rule. It accepts either a pattern/regexp/string match or a bare
	 * <value>. A missing <name> becomes the empty string, and for value-form rules it is then
	 * replaced by the value. Action settings come from ActionSettingXML's short-form parser. Any
	 * exception, including a value-form rule without <value>, is logged and returns null.
	 */
	private static GeneralRule parseWBSurfControlGeneralRuleSmall(Element ruleNode) {
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				// assign empty string
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			
			String mType = parseMatchTypeTxt(ruleNode);
			
			if (mType == null){           	// no <pattern>, <regexp> or <string> element exists
				//
				// the rule holds a single value field and no matching information,
				// it looks like this :
				/*
				 * 	<value>something</value>
				 * 	<action>Accept</action>
				 * 	<log>yes</log>
				 */
				genInstance.setMatchType("");
				
				// Value-form rule. getChild returns null when <value> is absent, the following
				// call throws, and the catch turns that into a null rule, which the category
				// reader skips.
				String val = ruleNode.getChild("value").getTextTrim();
				genInstance.setMatchVal(val);

				// An unnamed value-form rule takes its value as its name. For example,
				// <value>Gambling</value> with no <name> gives a rule named "Gambling".
				if ("".equals(rName)) {
					genInstance.setName(val);
				}
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);

				if (mType == null){
					logger.warn("parseWBSurfControlGeneralRuleSmall(), General rule contains invalid " +
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			// When no action parses, the rule keeps the action setting from its constructor and is
			// still returned.
			ActionSetting actionSetting = ActionSettingXML.parseActionSettingSmall(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseWBSurfControlGeneralRuleSmall(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseWBSurfControlGeneralRuleSmall

	/**
	 * Same logic as the WebBlocker variant above, used by parseCategorySmall. A rule without a
	 * match child is read from <value>, an unnamed one is named after that value, and failures
	 * return null.
	 */
	private static GeneralRule parseGeneralRuleSmall(Element ruleNode){
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				// assign empty string
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			String mType = parseMatchTypeTxt(ruleNode); 
			
			if (mType == null){           	// no <pattern>, <regexp> or <string> element exists
				//
				// the rule holds a single value field and no matching information,
				// it looks like this :
				/*
				 * 	<value>something</value>
				 * 
				 * 	<action>Accept</action>
				 * 	<log>yes</log>
				 */
				genInstance.setMatchType("");
				
				String val = ruleNode.getChild("value").getTextTrim();
				genInstance.setMatchVal(val);

				if ("".equals(rName)) {
					genInstance.setName(val);
				}
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);

				if (mType == null){
					logger.warn("parseGeneralRule(), General rule contains invalid " + 
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSettingSmall(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseGeneralRuleSmall

	/**
	 * Full-form general rule. It must have a <pattern>, <regexp> or <string> child; otherwise it
	 * returns null and the category reader drops it. The action comes from the full-form
	 * ActionSettingXML parser. When no action parses, the rule keeps its default action and is
	 * still returned.
	 */
	private static GeneralRule parseGeneralRule(Element ruleNode){
		GeneralRule genInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			genInstance = new GeneralRule(rName);
			String mType = parseMatchTypeTxt(ruleNode); 
			if (mType == null){ 
				logger.warn("parseGeneralRule(), General rule contains invalid " + 
						"match type");
				return null;
			}else{
				String mVal = parseMatchValueTxt(ruleNode, mType);
				if (mType == null){
					logger.warn("parseGeneralRule(), General rule contains invalid " + 
							"match value");
					return null;
				}else{
					genInstance.setMatchType(mType);
					genInstance.setMatchVal(mVal);
				}
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseGeneralRule(), no action setting, use defaults");
			}else{
				genInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return genInstance;
	} // parseGeneralRule

	/**
	 * An op-code rule always comes back non-null unless an exception occurs. A missing <value> or
	 * action only logs a warning and keeps the defaults from the constructor.
	 */
	private static OpCodesRule parseOpCodesRule(Element ruleNode){
		OpCodesRule opCodesInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			opCodesInstance = new OpCodesRule(rName);

			Element valEl = ruleNode.getChild("value");
			if (valEl == null){
				logger.warn("parseOpCodesRule(), no value, use default");
			}else{
				opCodesInstance.setOpCodes(MappingUtils.intValue("value", 
						valEl.getTextTrim()));
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null) {
				logger.warn("parseOpCodesRule(), no action setting, use defaults");
			}else{
				opCodesInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return opCodesInstance;
	}

	/**
	 * Same shape as parseOpCodesRule, with the number stored as the query-type value.
	 */
	private static QueryTypeRule parseQueryTypeRule(Element ruleNode){
		QueryTypeRule queryTypeInstance = null;
		try{
			String rName = null;

			Element nameEl = ruleNode.getChild("name");
			if (nameEl != null){
				rName = nameEl.getTextTrim();
			}

			if (rName == null){
				rName = "";
			}

			queryTypeInstance = new QueryTypeRule(rName);

			Element valEl = ruleNode.getChild("value");
			if (valEl == null){
				logger.warn("parseQueryTypeRule(), no value, use default");
			}else{
				queryTypeInstance.setQueryTypeValue(MappingUtils.intValue("value", 
						valEl.getTextTrim()));
			}

			ActionSetting actionSetting = 
				ActionSettingXML.parseActionSetting(ruleNode);
			if (actionSetting == null){
				logger.warn("parseQueryTypeRule(), no action setting, use defaults");
			}else{
				queryTypeInstance.setActionSetting(actionSetting);
			}


		}catch(Throwable e){
			logger.error(e.getMessage(), e);
			return null;
		}
		return queryTypeInstance;
	} // parseQueryTypeRule

	//
	// returns the match type for the rule's <pattern>, <regexp> or <string> child
	public static String parseMatchTypeTxt(Element wbGenElement){

		// The precedence is pattern, then regexp, then string. A rule carrying two of them is
		// classed by the first in that order. parseMatchValueTxt uses the same order, so the type
		// and the value always come from the same child.
		if (wbGenElement.getChild("pattern") != null)
			return ConfigConst.PROXY_RULE_MATCH_PATTERN;
		else if (wbGenElement.getChild("regexp") != null)
			return ConfigConst.PROXY_RULE_MATCH_REGEXP;
		else if (wbGenElement.getChild("string") != null)
			return ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT;
		else
			return null;
	}

	
	// returns the text of the first <pattern>, <regexp> or <string> child
	
	public static String parseMatchValueTxt(Element element, String value)
	{
		// Checks the children in the same order as parseMatchTypeTxt. Returns null only when none
		// of the three exists.
		Element str = null;
		if (null != (str = element.getChild("pattern")))
			return str.getTextTrim();

		else if (null != (str = element.getChild("regexp")))
			return str.getTextTrim();
		else if (null != (str = element.getChild("string")))
			return str.getTextTrim();
		else
			return null;
	}

	
	
	/**
	 * No per-model scan limits. DLP writing is governed by the given property manager.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData, VPMPropertyManager vpmMgr)
	{
		xmlProxies(root, proxiesData, false, vpmMgr);
	}

	
	/**
	 * No per-model scan limits and no property manager, so DLP sensors are always written.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData)
	{
		xmlProxies(root, proxiesData, false, null);
	}

	
	/**
	 * Appends one <proxy-action> per object to <proxy-action-list>, creating the list element when
	 * the root lacks one. isWFC switches the FTP, SMTP, HTTP and POP3 writers to per-model scan
	 * limits. vpmMgr is used only for the DLP decision. Nothing is written unless root is the
	 * document root.
	 */
	public static void xmlProxies(Element root, ProxyActionObj[] proxiesData, boolean isWFC, VPMPropertyManager vpmMgr)
	{
		if(!root.isRootElement())
		{
			logger.warn("xmlProxies(), top node is not root node");
			return;
		}
		Element proxies = root.getChild("proxy-action-list");
		if(proxies == null)
			root.addContent(proxies = new Element("proxy-action-list"));
		if(proxiesData == null)
			return;
		// The first matching instanceof branch wins, so the branch order matters only if one of
		// these types extends another. Objects matching no branch are skipped without a log entry.
		// Each writer catches its own exceptions, so one failing object does not stop the loop.
		for(int i=0; i < proxiesData.length ; i ++)
		{
			if(proxiesData[i] instanceof FtpProxyActionObj)
				xmlFtpProxy(proxies, (FtpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof DnsProxyActionObj)
				xmlDnsProxy(proxies, (DnsProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof SmtpProxyActionObj)
				xmlSmtpProxy(proxies, (SmtpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof HttpProxyActionObj)
				xmlHttpProxy(proxies, (HttpProxyActionObj)proxiesData[i], isWFC, vpmMgr);
			else if(proxiesData[i] instanceof OutgoingProxyActionObj)
				xmlOutgoingProxy(proxies, (OutgoingProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof IpsProxyActionObj)
				xmlIpsProxy(proxies, (IpsProxyActionObj)proxiesData[i]);
			else if(proxiesData[i] instanceof Pop3ProxyActionObj)
				xmlPop3Proxy(proxies, (Pop3ProxyActionObj)proxiesData[i], isWFC);
			else if(proxiesData[i] instanceof HttpsProxyActionObj)
				xmlHttpsProxy(proxies, (HttpsProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof TftpProxyActionObj)
				xmlTftpProxy(proxies, (TftpProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof SipProxyActionObj)
				xmlSipProxy(proxies, (SipProxyActionObj)proxiesData[i]);
			else if (proxiesData[i] instanceof H323ProxyActionObj)
				xmlH323Proxy(proxies, (H323ProxyActionObj)proxiesData[i]);
		}
	}

	/**
	 * Writes nothing when the HTTPS action has no filter. Otherwise it passes the action's type
	 * attribute along, because the shared writer uses it to decide on <resign>.
	 */
	private static void xmlSSLFilter(HttpsProxyActionObj httpsProxy, Element httpsProxyElem)
	{
		if (httpsProxy == null || httpsProxy.getSSLFilter() == null)
		{
			return;
		}
		xmlSSLFilter(httpsProxy.getSSLFilter(), httpsProxy.getTypeAttribute(), httpsProxyElem);
	}

	
	/**
	 * SMTP counterpart of the HTTPS overload, with the same null check and type attribute.
	 */
	private static void xmlSSLFilter(SmtpProxyActionObj smtpProxy, Element smtpProxyElem)
	{	
		if(smtpProxy == null || smtpProxy.getSSLFilter() == null)
		{
			return;
		}
		xmlSSLFilter(smtpProxy.getSSLFilter(), smtpProxy.getTypeAttribute(), smtpProxyElem);
	}

	
	/**
	 * Writes <sslfilter> under the given parent. <active> is always written. Every file path and
	 * every client or server option is written only when non-null, so fields absent on input stay
	 * absent on output.
	 */
	private static void xmlSSLFilter(SSLFilterObj sslFilter, String typeAttr, Element sslFilterParent)
	{
		Element elem_sslFilter = new Element("sslfilter");
		sslFilterParent.addContent(elem_sslFilter);

		elem_sslFilter.addContent(new Element("active").setText(MappingUtils.fromSSLFilterActiveValue(sslFilter.getActive())));

		// <resign> is always written for type "server" (any letter case). For "incoming" it is
		// written only when the filter has a resign value, and for any other type it is never
		// written. For example, "SERVER" writes it, while "incoming" with a null resign value or
		// "client" leaves it out.
		if("server".equalsIgnoreCase(typeAttr) ||
		  ("incoming".equalsIgnoreCase(typeAttr) && sslFilter.getResign() != null)) { // Only optional for typeAttr incoming
			elem_sslFilter.addContent(new Element("resign").setText("SSL_RESIGN_NO"));
		}
		if (sslFilter.getCaFile() != null) {
			elem_sslFilter.addContent(new Element("caFile").setText(sslFilter.getCaFile()));
		}
		if (sslFilter.getCaPath() != null) {
			elem_sslFilter.addContent(new Element("caPath").setText(sslFilter.getCaPath()));
		}
		if (sslFilter.getDhFile() != null) {
			elem_sslFilter.addContent(new Element("dhFile").setText(sslFilter.getDhFile()));
		}
		if (sslFilter.getResignCertFile() != null) {
			elem_sslFilter.addContent(new Element("resignCertFile").setText(sslFilter.getResignCertFile()));
		}
		if (sslFilter.getResignKeyFile() != null) {
			elem_sslFilter.addContent(new Element("resignKeyFile").setText(sslFilter.getResignKeyFile()));
		}
		// The client and server blocks are written with the same nine optional fields, in the same
		// order as parseSSLFilter reads them. A null side is left out.
		if (sslFilter.getClient() != null) {
			Element elem_client = new Element("client");
			elem_sslFilter.addContent(elem_client);
			SSLFilterObj.FilterConfigObj client = sslFilter.getClient();
			if (client.getType() != null) {
				elem_client.addContent(new Element("type").setText(client.getType()));
			}
			if (client.getAuth() != null) {
				elem_client.addContent(new Element("auth").setText(client.getAuth()));
			}
			if (client.getDh() != null) {
				elem_client.addContent(new Element("dh").setText(client.getDh()));
			}
			if (client.getComp() != null) {
				elem_client.addContent(new Element("comp").setText(client.getComp()));
			}
			if (client.getReuse() != null) {
				elem_client.addContent(new Element("reuse").setText(client.getReuse()));
			}
			if (client.getEcdhe() != null) {
				elem_client.addContent(new Element("ecdhe").setText(client.getEcdhe()));
			}
			if (client.getCert() != null) {
				elem_client.addContent(new Element("cert").setText(client.getCert()));
			}
			if (client.getKey() != null) {
				elem_client.addContent(new Element("key").setText(client.getKey()));
			}
			if (client.getCiphers() != null) {
				elem_client.addContent(new Element("ciphers").setText(client.getCiphers()));
			}
		}

		if (sslFilter.getServer() != null) {
			Element elem_server = new Element("server");
			elem_sslFilter.addContent(elem_server);
			SSLFilterObj.FilterConfigObj server = sslFilter.getServer();
			if (server.getType() != null) {
				elem_server.addContent(new Element("type").setText(server.getType()));
			}
			if (server.getAuth() != null) {
				elem_server.addContent(new Element("auth").setText(server.getAuth()));
			}
			if (server.getDh() != null) {
				elem_server.addContent(new Element("dh").setText(server.getDh()));
			}
			if (server.getComp() != null) {
				elem_server.addContent(new Element("comp").setText(server.getComp()));
			}
			if (server.getReuse() != null) {
				elem_server.addContent(new Element("reuse").setText(server.getReuse()));
			}
			if (server.getEcdhe() != null) {
				elem_server.addContent(new Element("ecdhe").setText(server.getEcdhe()));
			}
			if (server.getCert() != null) {
				elem_server.addContent(new Element("cert").setText(server.getCert()));
			}
			if (server.getKey() != null) {
				elem_server.addContent(new Element("key").setText(server.getKey()));
			}
			if (server.getCiphers() != null) {
				elem_server.addContent(new Element("ciphers").setText(server.getCiphers()));
			}
		}
	}

	
	private static void xmlProxyCommon(ProxyActionObj proxyData, Element proxyAction)
	{
		// Writes the shared fields in a fixed order. The proxy type goes through
		// MappingUtils.fromProxyType, so parseProxies can map it back with toProxyType. The
		// property value is written as is, so the predefined bits survive a round trip.
		proxyAction.addContent(new Element("proxy-name").setText(proxyData.getName()));
		proxyAction.addContent(new Element("proxy-description").setText(proxyData.getDescr()));
		proxyAction.addContent(new Element("property").setText(String.valueOf(proxyData.getProperty())));	
		proxyAction.addContent(new Element("proxy-type").setText(MappingUtils.fromProxyType(proxyData.getType())));
		proxyAction.addContent(new Element("proxy-type-attr").setText(proxyData.getTypeAttribute()));
		
		// Only write <proxy-referenced> when "false"
		if (!proxyData.isReferenced())
		{
			// Only written when the action is not referenced. Together with the auto-gen and
			// diag-log-level checks below, absent tags on input stay absent on output.
			proxyAction.addContent(new Element("proxy-referenced").setText(String.valueOf(proxyData.isReferenced())));
		}
		if (proxyData.isAutoGenerated())
		{
			proxyAction.addContent(new Element("proxy-auto-gen").setText(String.valueOf(proxyData.isAutoGenerated())));
		}
		if(proxyData.getDiagLogLevel() != null) {
			proxyAction.addContent(new Element("diag-log-level").setText(String.valueOf(proxyData.getDiagLogLevel())));
		}
	}

	
	private static void xmlProxyDLP(ProxyActionObj proxyData, Element root, VPMPropertyManager vpmMgr)
	{
		// DLP sensors are skipped only when a property manager exists and reports false. With no
		// manager, they are written.
		if (vpmMgr != null && vpmMgr.getWriteDlpFlag()==false)
		{
			//not writing DLP feature
			return;
		}
		// An empty sensor list writes no <dlp-sensor-list>. Each entry is written with toString in
		// list order.
		if ( proxyData.getDlpSensorList().size() > 0 ) {
			Element elem_dlpsl = new Element("dlp-sensor-list");
			root.addContent(elem_dlpsl);
			Object dlpName;
			for ( Iterator it = proxyData.getDlpSensorList().iterator(); it.hasNext(); ) {
				dlpName = it.next();
				elem_dlpsl.addContent(new Element("dlp-sensor").setText(dlpName.toString()));
			}
		}
	}

	private static void xmlProxyAPT(ProxyActionObj proxyData, Element root)
	{
		// Written only when the flag is non-null. A flag that was never set therefore stays absent
		// on output.
		if (proxyData.getAptEnabledFlag() != null) {
			Element elem_apt = new Element("apt-enabled");
			elem_apt.setText(String.valueOf(proxyData.getAptEnabledFlag()));
			root.addContent(elem_apt);
		}
	}

	private static void xmlProxyIPS(ProxyActionObj proxyData, Element root)
	{
		// Always writes <ips> with <enabled> and <protection-type>, plus an <error> action at the
		// end. <body-scan> and the three <actions> blocks are written only when the IPS
		// configuration reports itself enabled. Body-scan additionally needs its show flag.
		Element parent = new Element("ips");
		root.addContent(parent);
		parent.addContent(new Element("enabled").setText(String.valueOf(proxyData.isIPSEnabled())));
		Element protectionTypeElem = null;
		// Any value other than SERVER, including null, is written as "client". This matches the
		// parser's default.
		if (proxyData.getIpsProtectionType() == ProxyActionObj.ProtectionType.SERVER) {
			protectionTypeElem = new Element("protection-type").setText("server");
		} else {
			protectionTypeElem = new Element("protection-type").setText("client");
		}
		parent.addContent(protectionTypeElem);

		IpsConfigObj ipsConfigObj = proxyData.getIpsConfigObj();
		
		if ( ipsConfigObj.isIpsEnabled() )
		{
			if( ipsConfigObj.getShowBodyScan() ) {
				Element bodyScanElem = new Element("body-scan");
				bodyScanElem.setText(String.valueOf(ipsConfigObj.getBodyScan()));
				parent.addContent(bodyScanElem);
			}
			
			// The log, drop and block blocks share one layout: <enabled>, numeric <threat-level>,
			// then an <action> filled by ActionSettingXML. parseProxyIPS reads the same names.
			Element actions = new Element("actions");
			parent.addContent(actions);

			// Log action
			Element logAction = new Element("log-action");
			actions.addContent(logAction);
			Element elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getLogEnabled()));
			logAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getLogThreatLevel()));
			logAction.addContent(elem);
			
			elem = new Element("action");
			logAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getLogAction());

			// Drop action
			Element dropAction = new Element("drop-action");
			actions.addContent(dropAction);
			elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getDropEnabled()));
			dropAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getDropThreatLevel()));
			dropAction.addContent(elem);
			
			elem = new Element("action");
			dropAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getDropAction());

			// Block action
			Element blockAction = new Element("block-action");
			actions.addContent(blockAction);
			elem = new Element("enabled");
			elem.setText(String.valueOf(ipsConfigObj.getBlockEnabled()));
			blockAction.addContent(elem);
			
			elem = new Element("threat-level");
			elem.setText(String.valueOf(ipsConfigObj.getBlockThreatLevel()));
			blockAction.addContent(elem);
			
			elem = new Element("action");
			blockAction.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, ipsConfigObj.getBlockAction());
		}
		
		Element ips_error = new Element("error");
		parent.addContent(ips_error);
		ActionSettingXML.xmlActionSetting(ips_error, proxyData.getIpsErrorActn());
	}

	
	private static void xmlHttpProxyIPS(HttpProxyActionObj proxyData, Element root)
	{
		// The common writer runs first. The HTTP-only spyware flag is then appended to the <ips>
		// child it created.
		xmlProxyIPS(proxyData, root);
		
		// getChild returns the first <ips> child. At this point <http> holds only the app-block
		// profile and DLP list besides it, so this finds the element just written.
		Element intrusionBlockerElem = root.getChild("ips");
		
		if ( intrusionBlockerElem == null )
		{
			logger.error("There is no IntrusionBlocker node for proxy: " + proxyData);
			return;
		}
		
		intrusionBlockerElem.addContent(new Element("spyware").setText(String.valueOf(proxyData.getIpsReqSpyware())));
	}

	
	/**
	 * Writes each category with <name>, <enabled> and an <alert-action-list>. Rules are written in
	 * list order. A rule named "fallthrough" becomes a <fallthrough> element without <name> or
	 * <value>. parseAlertActionRule reads both forms back, with fallthrough rules recognised by
	 * element name.
	 */
	private static void xmlSignatureCategories(Element root, ArrayList categories)
	{
		for(int i=0; i < categories.size(); i++)
		{
			Element signatureCategory = new Element("signature-category");
			root.addContent(signatureCategory);
			
			SignatureCategoryObj category = (SignatureCategoryObj)categories.get(i);
			signatureCategory.addContent(new Element("name").setText(category.getName()));
			signatureCategory.addContent(new Element("enabled").setText(String.valueOf(category.isEnabled())));
	
			Element alertActionList = new Element("alert-action-list");
			signatureCategory.addContent(alertActionList);

			ArrayList rules = category.getAlertActionRules();
			for(int j=0; j < rules.size(); j ++)
			{
				Element actionGroup = null;
				AlertActionRule rule = (AlertActionRule)rules.get(j);
				if (rule.getName().equals("fallthrough"))
					actionGroup = new Element("fallthrough");
				else
					actionGroup = new Element("rule");
				
				alertActionList.addContent(actionGroup);

				if (!rule.getName().equals("fallthrough"))
					actionGroup.addContent(new Element("name").setText(rule.getName()));
				
				Element actionType = null;

				Proxy.xmlAlertActionTxt(actionGroup, rule.getAction());
				if (!rule.getName().equals("fallthrough"))
					actionGroup.addContent(new Element("value").setText(String.valueOf(rule.getValue())));
				
				// <log> is written only when true and <alarm> only when not "0". On re-reading,
				// both absent cases give the parser's defaults, false and "0".
				if(rule.getLog())
					actionGroup.addContent(new Element("log").setText(String.valueOf(rule.getLog())));
	
				String alarmAction = rule.getAlarmActionObj();
				if(alarmAction != null && alarmAction.equals("0") == false)
					actionGroup.addContent(new Element("alarm").setText(alarmAction));
				
			}
		}
	}

	
	/**
	 * Returns the action constant for the first of allow, deny, drop or block that is present.
	 * Returns null when none is, and parseAlertActionRule then drops the rule.
	 */
	private static String parseAlertActionTxt(Element action)
	{
		if(action.getChild("allow") != null)
			return ConfigConst.PROXY_RULE_ACTION_ALLOW;
		else if(action.getChild("deny") != null)
			return ConfigConst.PROXY_RULE_ACTION_DENY;
		else if(action.getChild("drop") != null)
			return ConfigConst.PROXY_RULE_ACTION_DROP;
		else if(action.getChild("block") != null)
			return ConfigConst.PROXY_RULE_ACTION_BLOCK;
		else
			return null;
	}

	/**
	 * Compares ignoring case and writes an empty <allow>, <deny>, <drop> or <block>. An
	 * unrecognised action is logged and nothing is added, so the rule would be dropped when the
	 * tree is parsed again. A null action writes nothing.
	 */
	private static void xmlAlertActionTxt(Element elemParent, String action)
	{ 
		if (action == null)
		{
			return;
		}
		Element elemChild = null;
		if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_ALLOW))
		{
			elemChild = new Element("allow");
			elemParent.addContent(elemChild);
		}
		else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DENY))
		{
			elemChild = new Element("deny");
			elemParent.addContent(elemChild);
		}
		else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_DROP))
		{
			elemChild = new Element("drop");
			elemParent.addContent(elemChild);
		} else if (action.equalsIgnoreCase(ConfigConst.PROXY_RULE_ACTION_BLOCK)) {
			elemChild = new Element("block");
			elemParent.addContent(elemChild);
		} else
		{
			logger.error("Not recognize alert action: " + action);
		}
	}

	/**
	 * Writes the full FTP subtree whatever the field values are: DLP, IPS and APT, then <request>
	 * with timeout, five limits and three rule categories, then <transaction> and <anti-virus>.
	 * isWFC selects per-model scan limits. Exceptions are logged and leave the partial subtree
	 * attached to root.
	 */
	private static void xmlFtpProxy(Element root, FtpProxyActionObj proxyData, boolean isWFC, VPMPropertyManager vpmMgr)
	{
		try
		{
			Element action = new Element("proxy-action");
			root.addContent(action);
			
			// Common
			xmlProxyCommon(proxyData, action);
	
			// FTP Type =====================
			Element ftp = new Element("ftp");
			action.addContent(ftp);
			
			//DLP
			xmlProxyDLP(proxyData, ftp, vpmMgr);
			
			// IPS
			xmlProxyIPS(proxyData, ftp);
			
			// APT
			xmlProxyAPT(proxyData, ftp);
			
			// + Request
			// ---------------------
			Element request = new Element("request");
			ftp.addContent(request);
				// + timeout
				// ---------------------
				Element elem = new Element("timeout");
				request.addContent(elem);
					elem.addContent(new Element("value").setText(String.valueOf(proxyData.getReqTimeout())));
					Element actElem = new Element("action");
					elem.addContent(actElem);
						ActionSettingXML.xmlActionSetting(actElem, proxyData.getReqTimeoutActn());
				// + limits
				// ---------------------
				elem = new Element("limits");
				request.addContent(elem); // << elem
					// + userlen
					// ------------------
					Element userLen = new Element("username");
					elem.addContent(userLen);
						userLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getUserNameLen())));
						actElem = new Element("action");
						userLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getUserNameLenActn());
					// + passwdlen
					// ------------------
					Element pwdLen = new Element("password");
					elem.addContent(pwdLen);
						pwdLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getPasswdLen())));
						actElem = new Element("action");
						pwdLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getPasswdLenActn());
					// + filenameLen
					// ------------------
					Element filenameLen = new Element("filename");
					elem.addContent(filenameLen);
						filenameLen.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getFileNameLen())));
						actElem = new Element("action");
						filenameLen.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getFileNameLenActn());

					// + line, max command len
					// -----------------------
					Element line = new Element("line");
					elem.addContent(line);
						line.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getCommandLen())));
						actElem = new Element("action");
						line.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getCommandLenActn());
					// + logins
					// ------------------
					Element logins = new Element("logins");
					elem.addContent(logins);
						logins.addContent(new Element("value").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getLogins())));
						// <expires> is written only when non-null, and its intValue call would
						// throw on null, which is why it is checked first.
						if (proxyData.getGeneralLimitsCategoryObj().getExpires() != null)
						{
							logins.addContent(new Element("expires").setText(String.valueOf(proxyData.getGeneralLimitsCategoryObj().getExpires().intValue())));
						}
						actElem = new Element("action");
						logins.addContent(actElem);
							ActionSettingXML.xmlActionSetting(actElem, proxyData.getGeneralLimitsCategoryObj().getLoginsActn());
				// + commands
				// ---------------------
				elem = new Element("commands");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getCommandsRules());
				// + download
				// ---------------------
				elem = new Element("download");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getDownloadRules());
				// + upload
				// ---------------------
				elem = new Element("upload");
				request.addContent(elem);
					xmlCategory(elem, proxyData.getUploadRules());
			// + transaction
			// ---------------------
			elem = new Element("transaction");
			ftp.addContent(elem);
				ActionSettingXML.xmlActionSetting(elem, proxyData.getTransaction());
			// + anti-virus
			// ---------------------
			elem = new Element("anti-virus");
			ftp.addContent(elem);
			
			elem.addContent(new Element("enabled").setText(String.valueOf(proxyData.getAvEnabledFlag())));
			
			Element av_found = new Element("virus-found");
			elem.addContent(av_found);
				ActionSettingXML.xmlActionSetting(av_found, proxyData.getVirusFound());
			
			Element av_error = new Element("error");
			elem.addContent(av_error);
				ActionSettingXML.xmlActionSetting(av_error, proxyData.getAvError());
			
			// The HashMap gives no fixed iteration order, so per-model entries may come out in any
			// order. The parser reads them without depending on order.
			if( isWFC == false ){
				elem.addContent(new Element("scan-limit").setText(String.valueOf(proxyData.getAvFileScanLimit())));
			}else
			{
				Element scanLimitList = new Element("scan-limit-list");
				elem.addContent(scanLimitList);
				HashMap avFileScanLimitPerModel = proxyData.getAvFileScanLimitPerModel();
				Iterator iterator = avFileScanLimitPerModel.keySet().iterator();
				while(iterator.hasNext())
				{
					Element scanLimit = new Element("scan-limit");
					scanLimitList.addContent(scanLimit);
						Object model = iterator.next();
						scanLimit.addContent(new Element("model").setText((String)model));
						scanLimit.addContent(new Element("value").setText(String.valueOf(avFileScanLimitPerModel.get(model))));
				}
			}

			elem.addContent(new Element("buffer-size").setText(String.valueOf(proxyData.getAvBufferSize())));
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

  

  /**
   * Writes the DNS subtree in the order the parser expects to find it: IPS, request settings and
   * rule categories, response timeout, transaction, then zones. Every part is written, including
   * empty categories. Exceptions are logged and leave a partial subtree.
   */
  private static void xmlDnsProxy( Element elem, DnsProxyActionObj obj ) {
    try{
      Element actionElem = new Element("proxy-action");
      elem.addContent(actionElem);
      
      xmlProxyCommon( obj, actionElem );
      
      // DNS settings 
      Element dnsElem = new Element("dns");
      actionElem.addContent(dnsElem);    

      // IPS
      xmlProxyIPS( obj, dnsElem );

      // Request 
      Element requestElem = new Element("request");
      dnsElem.addContent(requestElem);   
      
      // -- Timeout 
      Element reqTimeoutElem = new Element("timeout");
      requestElem.addContent(reqTimeoutElem);   
      reqTimeoutElem.addContent(new Element("value").setText(String.valueOf(obj.getReqTimeout())));
      
      Element timeoutActionElem = new Element("action");
      reqTimeoutElem.addContent(timeoutActionElem);
      ActionSettingXML.xmlActionSetting(timeoutActionElem, obj.getReqTimeoutActn());

      // -- Errors         
      Element reqErrorsElem = new Element("errors");
      requestElem.addContent(reqErrorsElem);    
      ActionSettingXML.xmlActionSetting(reqErrorsElem, obj.getErrorsActn());
            
      // -- non inet class 
      Element nonInetClassElem = new Element("non-inet-class");
      requestElem.addContent(nonInetClassElem);    
      ActionSettingXML.xmlActionSetting(nonInetClassElem, obj.getNonInetActn());
            
      // -- recursion 
      Element recursionElem = new Element("recursion");
      requestElem.addContent(recursionElem);    
      ActionSettingXML.xmlActionSetting(recursionElem, obj.getRecursionActn());
            
      // __ op code  
      Element opcodeElem = new Element("opcodes");
      requestElem.addContent(opcodeElem);
      xmlCategory(opcodeElem, obj.getOpCodesRules());
            
      // __ Query Types 
      Element queryTypesElem = new Element("query-types");
      requestElem.addContent(queryTypesElem);    
      xmlCategory(queryTypesElem, obj.getQueryTypeRules());
            
      // __ Query Names 
      Element queryNamesElem = new Element("query-names");
      requestElem.addContent(queryNamesElem);    
      xmlCategory(queryNamesElem, obj.getQueryNamesRules());
            
      // Response 
      Element responseElem = new Element("response");
      dnsElem.addContent(responseElem);   
      
      // -- Timeout
      Element respTimeoutElem = new Element("timeout");
      responseElem.addContent(respTimeoutElem);   
      respTimeoutElem.addContent(new Element("value").setText(String.valueOf(obj.getRespTimeout())));
      
      Element respTimeoutAction = new Element("action");
      respTimeoutElem.addContent(respTimeoutAction);
      ActionSettingXML.xmlActionSetting( respTimeoutAction, obj.getRespTimeoutActn() );
              
      // Transaction 
      Element transactionElem = new Element("transaction");
      dnsElem.addContent(transactionElem);   
      ActionSettingXML.xmlActionSetting(transactionElem, obj.getTransaction());
      
      // Zones 
      Element zonesClonedElem = null;
     
      // The stored zones element is still attached to the document it was parsed from. JDOM
      // refuses to add an element that already has a parent, so a clone is added instead. With no
      // stored element, an empty <zones> is written.
      Element zonesElem = obj.getZonesElement();              
      if( zonesElem == null ) {
        zonesClonedElem = new Element("zones");
      }
      else {
        zonesClonedElem = (Element)zonesElem.clone();
      }
      dnsElem.addContent(zonesClonedElem);
    } catch (Throwable th){
      th.printStackTrace();
      logger.error( th.getMessage(), th );
    }
  }

  private static void xmlSmtpProxy( Element element, 
                                    SmtpProxyActionObj obj,
                                    boolean perModelScanLimit,
                                    VPMPropertyManager vpmPropertyManager ) {
    // Writes the SMTP subtree: debug and timeout, DLP, IPS, APT, masquerading, envelope, message
    // (headers, content checking, limits, spam), anti-virus, transaction, SSL filter, and
    // optionally OCSP and encryption. perModelScanLimit selects per-model scan limits. The
    // message-level anti-virus block that the parser also accepts is not written. Exceptions are
    // logged and leave a partial subtree.
    try{
      // Obj is the SMTP Proxy Action object 
      
      // Proxy Action settings 
      Element actionElem = new Element("proxy-action");
      element.addContent(actionElem);
      
      xmlProxyCommon( obj, actionElem );
      
      // SMTP settings 
      Element smtpElem = new Element("smtp");
      actionElem.addContent(smtpElem);
      
      // __ debug settings 
      smtpElem.addContent(new Element("debug").setText(String.valueOf(obj.getDebugFlag())));
      
      // __ idle timeout 
      smtpElem.addContent(new Element("timeout").setText(String.valueOf(obj.getGenConnIdleTimeout())));
      
      
      // DLP settings 
      xmlProxyDLP( obj, smtpElem, vpmPropertyManager );

      // IPS 
      xmlProxyIPS( obj, smtpElem );

      // APT 
      xmlProxyAPT( obj, smtpElem );

      // __ Masquerading 
      Element masqueradeElem = new Element("masquerading");
      smtpElem.addContent(masqueradeElem); 
      masqueradeElem.addContent(new Element("message-id").setText(String.valueOf(obj.getMessageID())));
      masqueradeElem.addContent(new Element("server-replies").setText(String.valueOf(obj.getServerReplies())));
      // String.valueOf turns a null HELO or banner name into the text "null". The parser would
      // read that text back as a name.
      masqueradeElem.addContent(new Element("helo-name").setText(String.valueOf(obj.getHeloName())));
      masqueradeElem.addContent(new Element("banner-name").setText(String.valueOf(obj.getBannerName())));
      
      // Envelope 
      Element envelopeElem = new Element("envelope");
      smtpElem.addContent(envelopeElem);    
      
      // -- Pad 
      Element padElem = new Element("pad");
      envelopeElem.addContent(padElem);
      Element padActionElem = new Element("action");
      padElem.addContent(padActionElem);
      ActionSettingXML.xmlActionSetting( padActionElem, obj.getPadAction() );
      
      // Log commands flag 
      if( obj.getLogCmdEnable() != null )
         envelopeElem.addContent(new Element("log-deny").setText(String.valueOf(obj.getLogCmdEnable())));
      
      // -- Greeting
      Element greetingElem = new Element("greeting");
      envelopeElem.addContent(greetingElem);
      xmlCategory( greetingElem, obj.getGreetingRules() );
      
      // -- ESMTP Options 
      Element esmtpElem = new Element("esmtp-options");
      envelopeElem.addContent(esmtpElem); 
      esmtpElem.addContent(new Element("enabled").setText(String.valueOf(obj.isEsmtpEnabled())));
      Element esmtpOptionAuth = new Element("auth");
      esmtpElem.addContent(esmtpOptionAuth);
      xmlCategory( esmtpOptionAuth, obj.getAuthenticationRules() );
      esmtpElem.addContent(new Element("chunking").setText(String.valueOf(obj.getEsmtpAllowBDAT())));
      esmtpElem.addContent(new Element("binarymime").setText(String.valueOf(obj.getEsmtpAllowBinMIME())));
      esmtpElem.addContent(new Element("etrn").setText(String.valueOf(obj.getEsmtpAllowETRN())));
      esmtpElem.addContent(new Element("eightbitmime").setText(String.valueOf(obj.getEsmtpAllow8BitMIME())));
      
      // -- Unknown Options 
      Element unknownElem = new Element("unknown-options");
      esmtpElem.addContent(unknownElem);
      // <unknown-options> always gets a strip action through ActionSettingXML.xmlActionTxt,
      // independent of the action object. The parser reads only <log> from this element.
      ActionSettingXML.xmlActionTxt( unknownElem, ConfigConst.PROXY_RULE_ACTION_STRIP, null );
      unknownElem.addContent(new Element("log").setText(String.valueOf(obj.getLogUnknownESMTP())));
      
      // -- Addresses
      Element addressesElem = new Element("addresses");
      envelopeElem.addContent(addressesElem);   

      // -- Mail From
      Element senderElem = new Element("from");
      addressesElem.addContent(senderElem);       
      xmlCategory( senderElem, obj.getAddrPatnMailFromRules() );
      
      // -- Mail To
      Element mailToElem = new Element("to");
      addressesElem.addContent(mailToElem);       
      xmlCategory( mailToElem, obj.getAddrPatnMailToRules() );
 
      
      // -- Max recipients 
      addressesElem.addContent( new Element("maximum-to").setText(String.valueOf(obj.getGenMaxRecipients()))); 
      addressesElem.addContent( new Element("maximum-length").setText(String.valueOf(obj.getGenMaxAddressLen()))); 
      
      // Message 
      Element messageElem = new Element("message");
      smtpElem.addContent(messageElem);
      
      // -- Headers
      Element headersElem = new Element("headers");
      messageElem.addContent(headersElem);        
      xmlCategory( headersElem, obj.getHeaderRules() );
      
      // -- Content Checking 
      Element ccrElem = new Element("content-checking");
      messageElem.addContent(ccrElem);  
      
      // --- Messages 
      Element msgsSettingElem = new Element("messages");
      ccrElem.addContent(msgsSettingElem);  
      // The deny text is always written inside <messages>, so the parser takes its <messages>
      // branch and never the <deny-message> fallback for output from here.
      msgsSettingElem.addContent(new Element("deny").setText( obj.getDenyMsg() ));
       
      // <actions> is written only when at least one of its three texts is non-null, and each child
      // only when its own text is. <reasons> below follows the same rule with seven texts.
      if(obj.getActionsDeny() !=null 
              || obj.getActionsLock()!=null
              || obj.getActionsStrip()!=null){
        Element msgsActionsElem = new Element("actions");
        msgsSettingElem.addContent(msgsActionsElem);  
        
        String actionsDeny = obj.getActionsDeny();
        if( actionsDeny != null ){
          msgsActionsElem.addContent( new Element("deny").setText(actionsDeny) );
        }

        String actionsLock = obj.getActionsLock();
        if( actionsLock != null ){
          msgsActionsElem.addContent( new Element("lock").setText(actionsLock) );
        }

        String actionsStrip = obj.getActionsStrip();
        if( actionsStrip != null ){
          msgsActionsElem.addContent( new Element("strip").setText(actionsStrip) );
        }
      }    
      
      if(obj.getReasonsContent() !=null 
              || obj.getReasonsFilename()!=null 
              || obj.getReasonsFormat()!=null
              || obj.getReasonsGavUnable()!=null
              || obj.getReasonsGavNoscan()!=null
              || obj.getReasonsGavNovirus()!=null
              || obj.getReasonsGavVirus()!=null){
        Element msgsReasonElem = new Element("reasons");
        msgsSettingElem.addContent(msgsReasonElem);  
        
        String reasonsContent = obj.getReasonsContent();
        if( reasonsContent != null ) {
          msgsReasonElem.addContent( new Element("content").setText(reasonsContent) );
        }

        String reasonsFilename = obj.getReasonsFilename();
        if( reasonsFilename != null ) {
          msgsReasonElem.addContent( new Element("filename").setText(reasonsFilename) );
        }

        String reasonsFormat = obj.getReasonsFormat();
        if( reasonsFormat != null ) {
          msgsReasonElem.addContent( new Element("format").setText(reasonsFormat) );
        }

        String reasonsGavUnable = obj.getReasonsGavUnable();
        if( reasonsGavUnable != null) {
          msgsReasonElem.addContent( new Element("gav_unable").setText( reasonsGavUnable ));
        }

        String reasonsGavNoscan = obj.getReasonsGavNoscan();
        if( reasonsGavNoscan != null) {
          msgsReasonElem.addContent( new Element("gav_noscan").setText( reasonsGavNoscan ));
        }

        String reasonsGavNovirus = obj.getReasonsGavNovirus();
        if( reasonsGavNovirus != null) {
          msgsReasonElem.addContent( new Element("gav_novirus").setText( reasonsGavNovirus ));
        }

        String reasonsGavVirus = obj.getReasonsGavVirus();
        if( reasonsGavVirus != null) {
          msgsReasonElem.addContent( new Element("gav_virus").setText( reasonsGavVirus ));
        }
      }  
         

      // __ Content type
      ccrElem.addContent(new Element("uuencode").setText(String.valueOf(obj.isUUEncodeEnabled())));
      ccrElem.addContent(new Element("binhex").setText(String.valueOf(obj.getAllowBinHex())));
      ccrElem.addContent(new Element("autodetect").setText(String.valueOf(obj.getContentTypeAutoDetection())));

      // __ Content Type list 
      Element chkingTypesElem = new Element("content-types");
      ccrElem.addContent(chkingTypesElem);  

      xmlCategory( chkingTypesElem, obj.getContChkingContentTypeRules() );
      
      
      // __ File Patterns content type
      Element fileTypesElem = new Element("file-patterns");
      ccrElem.addContent(fileTypesElem);  
      
      xmlCategory( fileTypesElem, obj.getContChkingAtchmtFilenamesRules() );
      
      
      // __ Maximum message size 
      messageElem.addContent(new Element("maximum-size").setText(String.valueOf(obj.getGenMaxMsgSize()))); 
      messageElem.addContent(new Element("maximum-line-length").setText(String.valueOf(obj.getGenMaxLineLen())));

      // <maximum-header-size> is written only when non-null. Size and line length are always
      // written.
      if( obj.getGenMaxHeaderSize() != null ) {
        messageElem.addContent(new Element("maximum-header-size").setText(String.valueOf(obj.getGenMaxHeaderSize()))); 
      }
      
      Element msgLimitsElem = new Element("limits");
      messageElem.addContent( msgLimitsElem );  
      ActionSettingXML.xmlActionSetting( msgLimitsElem, obj.getLimits() );      

      // __ Format      
      if( obj.getFormat() != null ){
        Element formatElem = new Element("format");
        messageElem.addContent(formatElem);
        ActionSettingXML.xmlActionSetting( formatElem, obj.getFormat() );      
      }
            
      // __ Spam Settings 
      Element spamElem = new Element("spam");
      messageElem.addContent(spamElem);
      spamElem.addContent(new Element("enabled").setText(String.valueOf(obj.getMailSpamSettings().isEnabled())));
      spamElem.addContent(new Element("helper").setText(obj.getMailSpamSettings().getHelper()));
      
      Element spamConfElem = new Element("confirmed");
      spamElem.addContent(spamConfElem);      
      ActionSettingXML.xmlActionSetting( spamConfElem, obj.getMailSpamSettings().getSpam() );
      
      Element bulkElem = new Element("bulk");
      spamElem.addContent(bulkElem);      
      ActionSettingXML.xmlActionSetting(bulkElem, obj.getMailSpamSettings().getBulk());
      
      Element suspectElem = new Element("suspect");
      spamElem.addContent(suspectElem);      
      ActionSettingXML.xmlActionSetting(suspectElem, obj.getMailSpamSettings().getSuspect());
      
      Element followElem = new Element("clean");
      spamElem.addContent(followElem);      
      ActionSettingXML.xmlActionSetting(followElem, obj.getMailSpamSettings().getNonSpam());

      Element scoreElem = new Element("not-scored");
      spamElem.addContent(scoreElem);      
      ActionSettingXML.xmlActionSetting(scoreElem, obj.getMailSpamSettings().getNotScored());

      // <outbreak> and <contagion> are written only when set. The other spam classifications are
      // always written, even when their settings are null.
      if( obj.getMailSpamSettings().getOutbreak() != null ) {
        Element outbreakElem = new Element("outbreak");
        spamElem.addContent(outbreakElem);
        ActionSettingXML.xmlActionSetting( outbreakElem, obj.getMailSpamSettings().getOutbreak() );      
      }

      if( obj.getMailSpamSettings().getContagion() != null ) {
        Element contagionElem = new Element("contagion");
        spamElem.addContent(contagionElem);
        ActionSettingXML.xmlActionSetting( contagionElem, obj.getMailSpamSettings().getContagion() );      
      }
      
      
      // Spam Log Settings      
      Element spamLogSettingElem = new Element("log-exception");
      spamElem.addContent(spamLogSettingElem);
      ActionSettingXML.xmlActionSetting( spamLogSettingElem, obj.getMailSpamSettings().getExceptionLog() ); 
            
      // Spam Exception Rules 
      Element spamExpRulesElem = new Element("exceptions");
      spamElem.addContent(spamExpRulesElem);

      // Each exception rule writes sender and recipient, then one action element. A null or
      // unrecognised action is written as <deny>. The parser does not look for <deny> and falls
      // back to deny anyway, so both forms read back the same.
      String action;
      SpamExceptionRule[] spamExceptionRules = obj.getMailSpamSettings().getExceptionRules();      
      for( int i=0; i<spamExceptionRules.length; i++ ){
        Element rElem = new Element("rule");
        spamExpRulesElem.addContent(rElem);
        rElem.addContent(new Element("sender").setText(spamExceptionRules[i].getSender()));
        rElem.addContent(new Element("recipient").setText(spamExceptionRules[i].getRecipient()));
        
        action = spamExceptionRules[i].getAction();
        if( action == null ) action = "";
        
        if( action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW) ){
          Element allowElem = new Element("allow");
          rElem.addContent(allowElem);
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE) ){
          Element replaceElem = new Element("replace");
          rElem.addContent(replaceElem);
          replaceElem.setText(spamExceptionRules[i].getTagVal());
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE) ){
          Element quarantineElem = new Element("quarantine");
          rElem.addContent(quarantineElem);
        }
        else if( action.equals(ConfigConst.PROXY_RULE_ACTION_DROP) ){        
          Element dropElem = new Element("drop");
          rElem.addContent(dropElem);
        }
        else{
          Element denyElem = new Element("deny");
          rElem.addContent(denyElem);
        }
      }
      
      // Anti-Virus Settings 
      Element avElem = new Element("anti-virus");
      smtpElem.addContent(avElem);
      avElem.addContent(new Element("enabled").setText(String.valueOf(obj.getAvEnabledFlag())));

      Element virusElem = new Element("virus-found");
      avElem.addContent(virusElem);
      ActionSettingXML.xmlActionSetting( virusElem, obj.getVirusFound() ); 

      Element avErrElem = new Element("error");
      avElem.addContent(avErrElem);
      ActionSettingXML.xmlActionSetting( avErrElem, obj.getAvError() );

      if( !perModelScanLimit ) 
        avElem.addContent(new Element("scan-limit").setText(String.valueOf(obj.getAvFileScanLimit())));
      else {
        Element limitListElem = new Element("scan-limit-list");
        avElem.addContent(limitListElem);

        HashMap limitList = obj.getAvFileScanLimitPerModel();
        Iterator keySetIter = limitList.keySet().iterator();
        while( keySetIter.hasNext() ) {
          Element limitElem = new Element("scan-limit");
          limitListElem.addContent( limitElem );

          String key = (String)keySetIter.next();
          limitElem.addContent(new Element("model").setText(key));
          limitElem.addContent(new Element("value").setText(String.valueOf(limitList.get(key))));
        }
      }
      
      avElem.addContent(new Element("buffer-size").setText(String.valueOf(obj.getAvBufferSize())));

      // __ Transaction         
      Element transElem = new Element("transaction");
      smtpElem.addContent(transElem);      
      ActionSettingXML.xmlActionSetting( transElem, obj.getTransaction() );      
      
      // Written after <transaction>. Only the element name matters to the parser, not its
      // position.
      xmlSSLFilter( obj, smtpElem );

      // Encryption settings 
      SmtpProxyActionObj.EncryptionSettingsObj encryptObj = obj.getEncryptionSettings();
      // OCSP and encryption are written only when encryption settings exist. <ocsp> goes directly
      // under <smtp>, where parseSmtpProxy reads it, not inside <encryption>.
      if( encryptObj != null ) {
        Element encryptionElem = new Element("encryption");

        // OCSP Section
        Element ocspElem = new Element("ocsp");
        ocspElem.addContent( new Element("active")
                                .setText( MappingUtils.fromOCSPActiveValue(obj.getUseOcsp()) ));
        ocspElem.addContent( new Element("unknown_handling")
                                .setText( MappingUtils.fromOCSPUnknownHandlingValue(obj.getOcspUnknown()) ));
        smtpElem.addContent( ocspElem );

        Element transportElem = new Element("transport");

        // Transport TLS rules
        Iterator ruleIter = encryptObj.getTLSRules().getRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");
          SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule rule = 
                                        (SmtpProxyActionObj.EncryptionSettingsObj.TLSRules.Rule)ruleIter.next();
          ruleElem.addContent( new Element("enabled")
                                    .setText( String.valueOf(rule.getEnabled()) ));
          ruleElem.addContent( new Element("client-option")
                                    .setText( MappingUtils.fromSmtpClientOption(rule.getClientEncryption())));
          ruleElem.addContent( new Element("from-domain")
                                    .setText( rule.getFromDomain() ));
          ruleElem.addContent( new Element("server-option")
                                    .setText( MappingUtils.fromSmtpServerOption(rule.getServerEncryption())));
          ruleElem.addContent( new Element("to-domain")
                                    .setText( rule.getToDomain() ));
          transportElem.addContent( ruleElem );
        }

        Element clientOption = new Element("client-fallthrough-option");
        clientOption.setText( MappingUtils.fromSmtpClientOption(encryptObj.getTLSRules().getDefaultClientOption()));
        transportElem.addContent( clientOption );

        Element serverOption = new Element("server-fallthrough-option");
        serverOption.setText( MappingUtils.fromSmtpServerOption(encryptObj.getTLSRules().getDefaultServerOption()));
        transportElem.addContent( serverOption );

        // Body settings
        Element bodyElem = new Element("body");
        ruleIter = encryptObj.getBodyEncryptRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");

          SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule rule =
                                                (SmtpProxyActionObj.EncryptionSettingsObj.BodyEncryptRule)ruleIter.next();
          ruleElem.addContent( new Element("enabled")
                                   .setText( String.valueOf(rule.getEnabled()) ));
          ruleElem.addContent( new Element("from-address")
                                   .setText( rule.getFromAddress() ));
          ruleElem.addContent( new Element("to-address")
                                   .setText( rule.getToAddress() ));
          ruleElem.addContent( new Element("action")
                                   .setText( MappingUtils.fromSmtpBodyEncrAction(rule.getAction()) ));

          bodyElem.addContent( ruleElem );
        }

        // Auth section
        Element authElem = new Element("auth");
        ruleIter = encryptObj.getAuthProtectRules().iterator();
        while( ruleIter.hasNext() ) {
          Element ruleElem = new Element("rule");

          SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule rule = 
                                         (SmtpProxyActionObj.EncryptionSettingsObj.AuthProtectRule)ruleIter.next();
          ruleElem.addContent( new Element("email")
                                   .setText( rule.getAddress() ));
          authElem.addContent( ruleElem );
        }

        // <transport>, <body> and <auth> are always added, even when empty. The parser then
        // creates empty rule sets and reads the fallthrough options as null text.
        encryptionElem.addContent( transportElem );
        encryptionElem.addContent( bodyElem );
        encryptionElem.addContent( authElem );

        smtpElem.addContent( encryptionElem );
      }       
    } catch (Throwable th){
      th.printStackTrace();
      logger.error( th.getMessage(), th );
    }
  }

  
  private static void xmlPop3Proxy( Element element, Pop3ProxyActionObj obj ) {
      // Writes a single <scan-limit> rather than the per-model list.
      xmlPop3Proxy( element, obj, false );
  }

 
    /**
     * Writes the POP3 subtree: IPS, <protocol> settings and auth rules, <message> with spam,
     * headers, content checking, limits and format, then <anti-virus> and the pop3-level
     * <transaction>. No DLP or APT is written, matching the parser. isFromModelConverter selects
     * per-model scan limits. Exceptions are logged and leave a partial subtree.
     */
    private static void xmlPop3Proxy(Element e, Pop3ProxyActionObj proxyAction, boolean isFromModelConverter)
    {
        Element element = null;
        Element child = null;

        try
		{
            element = new Element("proxy-action");
            e.addContent(element);

            xmlProxyCommon(proxyAction, element);

            child = new Element("pop3");
            element.addContent(child);
            
            xmlProxyIPS(proxyAction, child);

            Element childProto = new Element("protocol");
            child.addContent(childProto);

            // General Settings
            Element childGenProto = new Element("timeout");
            childGenProto.setText(String.valueOf(proxyAction.getGenConnIdleTimeout()));
            childProto.addContent(childGenProto);
            
            Element childMaxReqLen = new Element("maximum-request-length");
            childMaxReqLen.setText(String.valueOf(proxyAction.getMaxReqLen()));
            childProto.addContent(childMaxReqLen);

            Element childMaxRespLen = new Element("maximum-response-length");
            childMaxRespLen.setText(String.valueOf(proxyAction.getMaxRespLen()));
            childProto.addContent(childMaxRespLen);

            // PASSWORD Command
            Element childPass = new Element("password");
            childProto.addContent(childPass);
            ActionSettingXML.xmlActionSetting(childPass, proxyAction.getProtoPassword());
            
            // APOP Auth mech
            Element childA = new Element("apop");
            childProto.addContent(childA);
            ActionSettingXML.xmlActionSetting(childA, proxyAction.getProtoAPop());

            // CAPA Command
            Element childC = new Element("capa");
            childProto.addContent(childC);
            ActionSettingXML.xmlActionSetting(childC, proxyAction.getProtoCapa());

            // Masquerade Section
            Element childMSections = new Element("masquerade");
            childProto.addContent(childMSections);
            Element childMSection = null;

            childMSection = new Element("server-replies");
            childMSections.addContent(childMSection);
            childMSection.setText(String.valueOf(proxyAction.getServerReplies()));

            Element childReadOnly = new Element("readonly");
            childReadOnly.setText(String.valueOf(proxyAction.getReadonly()));
            childProto.addContent(childReadOnly);
            
            // AUTH
            
            Element childEnableAuthentication = new Element("auth-enabled");
            childEnableAuthentication.setText(String.valueOf(proxyAction.isAuthEnabled()));
            childProto.addContent(childEnableAuthentication);
            
            childA = new Element("auth");
            childProto.addContent(childA);
                
            // auth command categories
            xmlCategory(childA, proxyAction.getAuthenticationRules());

            // Message section
            Element childMessage = new Element("message");
            child.addContent(childMessage);
            
            childMessage.addContent(new Element("maximum-line-length").setText(String.valueOf(proxyAction.getMsgMaxLineLen())));

            Element childMailSpam = new Element("spam");

            childMessage.addContent(childMailSpam);
            
            childMailSpam.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getMailSpamSettings().isEnabled())));
            
            childMailSpam.addContent(new Element("helper").setText(proxyAction.getMailSpamSettings().getHelper()));

            Element childMailSpamLevel = new Element("confirmed");
            childMailSpam.addContent(childMailSpamLevel);
            
            ActionSettingXML.xmlActionSetting(childMailSpamLevel, proxyAction.getMailSpamSettings().getSpam());                
            
            Element childBulk = new Element("bulk");
            childMailSpam.addContent(childBulk);
            
            ActionSettingXML.xmlActionSetting(childBulk, proxyAction.getMailSpamSettings().getBulk());                
            
            Element childSuspect = new Element("suspect");
            childMailSpam.addContent(childSuspect);
            
            ActionSettingXML.xmlActionSetting(childSuspect, proxyAction.getMailSpamSettings().getSuspect());                
            
            Element childNonSpam = new Element("clean");
            childMailSpam.addContent(childNonSpam);
            
            ActionSettingXML.xmlActionSetting(childNonSpam, proxyAction.getMailSpamSettings().getNonSpam());                
            
            Element childNotScored = new Element("not-scored");
            childMailSpam.addContent(childNotScored);
            
            ActionSettingXML.xmlActionSetting(childNotScored, proxyAction.getMailSpamSettings().getNotScored());
            
            if (proxyAction.getMailSpamSettings().getOutbreak() != null) {
                Element childOutbreak = new Element("outbreak");
                childMailSpam.addContent(childOutbreak);
                
                ActionSettingXML.xmlActionSetting(childOutbreak, proxyAction.getMailSpamSettings().getOutbreak());                
            }
            
            if (proxyAction.getMailSpamSettings().getContagion() != null) {
                Element childContagion = new Element("contagion");
                childMailSpam.addContent(childContagion);
                
                ActionSettingXML.xmlActionSetting(childContagion, proxyAction.getMailSpamSettings().getContagion());                
            }
            
            Element childExceptionLog= new Element("log-exception");
            childMailSpam.addContent(childExceptionLog);
            
            ActionSettingXML.xmlActionSetting(childExceptionLog, proxyAction.getMailSpamSettings().getExceptionLog());                
            
            Element childExceptionRules = new Element("exceptions");
            childMailSpam.addContent(childExceptionRules);

            SpamExceptionRule[] spamRules = proxyAction.getMailSpamSettings().getExceptionRules();
            
            for (int i = 0; i < spamRules.length; i++) {
                Element childRule = new Element("rule");
                childExceptionRules.addContent(childRule);

                // Only <sender> is written for POP3 exception rules. The parser sets the recipient
                // to the empty string, so recipients do not round-trip.
                childRule.addContent(new Element("sender").setText(spamRules[i].getSender()));
                
                // A null action becomes "", which falls through to <deny>, the same as the
                // parser's default.
                String action = spamRules[i].getAction();
                
                if (action == null)
                    action = "";
                
                if (action.equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
                    childRule.addContent(new Element("allow"));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_REPLACE)) {
                    childRule.addContent(new Element("replace").setText(spamRules[i].getTagVal()));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_QUARANTINE)) {
                    childRule.addContent(new Element("quarantine"));
                }else if (action.equals(ConfigConst.PROXY_RULE_ACTION_DROP)) {
                    childRule.addContent(new Element("drop"));
                }else 
                    childRule.addContent(new Element("deny"));
            }
 
            Element childHeaders = new Element("headers");
            childMessage.addContent(childHeaders);
            
            xmlCategory(childHeaders, proxyAction.getHeaderRules());
            
            Element childContentChecking = new Element("content-checking");
            childMessage.addContent(childContentChecking);

            
            childContentChecking.addContent(new Element("deny-message").setText(proxyAction.getDenyMsg()));
            
            childContentChecking.addContent(new Element("uuencode").setText(String.valueOf(proxyAction.isUUEncodeEnabled())));
            
            childContentChecking.addContent(new Element("binhex").setText(String.valueOf(proxyAction.getAllowBinHex())));
            
            childContentChecking.addContent(new Element("autodetect").setText(String.valueOf(proxyAction.getContentTypeAutoDetection())));
               
            Element childContentTypes = new Element("content-types");
            childContentChecking.addContent(childContentTypes);
    
            xmlCategory(childContentTypes, proxyAction.getContChkingContentTypeRules());
            
            Element childFilePatterns = new Element("file-patterns");
            childContentChecking.addContent(childFilePatterns);

            xmlCategory(childFilePatterns, proxyAction.getContChkingFilePatternRules());
            
            Element childLimits = new Element("limits");
            childMessage.addContent(childLimits);

            ActionSettingXML.xmlActionSetting(childLimits, proxyAction.getLimits());
            
            // <format> is written only when non-null. Unlike the parser's input, no message-level
            // <transaction> is written; the transaction goes under <pop3>.
            if (proxyAction.getFormat() != null) {
                Element childFormat = new Element("format");
                childMessage.addContent(childFormat);
    
                ActionSettingXML.xmlActionSetting(childFormat, proxyAction.getFormat());
            }

            // antivirus section
            Element childAVSection = new Element("anti-virus");
            child.addContent(childAVSection);
            
            childAVSection.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getAvEnabledFlag())));
            
            Element childVirusFound = new Element("virus-found");
            childAVSection.addContent(childVirusFound);
            
            ActionSettingXML.xmlActionSetting(childVirusFound, proxyAction.getVirusFound());
            
            Element childErr = new Element("error");
            childAVSection.addContent(childErr);
            
            ActionSettingXML.xmlActionSetting(childErr, proxyAction.getAvError());
            
            if(!isFromModelConverter){

                childAVSection.addContent(new Element("scan-limit").setText(String.valueOf(proxyAction.getAvFileScanLimit())));
                
            }else{
                
                // one scan limit per model
                Element listChild = new Element("scan-limit-list");
                childAVSection.addContent(listChild);

                HashMap limitMap = proxyAction.getAvFileScanLimitPerModel();
                
    			// Keys are cast to String for the <model> text. The HashMap gives the entries no
    			// fixed order.
    			Iterator<String> temp = limitMap.keySet().iterator();
    			
    			while (temp.hasNext()) {
		    		  Object key = temp.next();
		    		  Element chid = new Element("scan-limit"); 
		    		  listChild.addContent(chid);
		    		  chid.addContent(new Element("model").setText((String)key));
		    		  chid.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));		    			  
		    	}
            }
            
            childAVSection.addContent(new Element("buffer-size").setText(String.valueOf(proxyAction.getAvBufferSize())));
            // transactionSection
            Element childT = new Element("transaction");
            child.addContent(childT);
            // The pop3-level transaction is written as stored. When it is parsed back, its action
            // is forced to allow.
            ActionSettingXML.xmlActionSetting(childT, proxyAction.getTransaction());

            
        } catch (java.lang.Throwable _e)
        {
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes the HTTP subtree: app-block profile, DLP, HTTP IPS, APT, deny message, trusted hosts,
     * the full request and response trees, anti-virus, redirect for client actions, and reputation
     * when set. isFromModelConverter selects per-model scan limits and pmgr governs DLP.
     * Exceptions are logged and leave a partial subtree.
     */
    private static void xmlHttpProxy(Element e, HttpProxyActionObj proxyAction, boolean isFromModelConverter , VPMPropertyManager pmgr)
    {
        Element element = null;
        Element child = null;
        Element childT = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);
            
            xmlProxyCommon(proxyAction, element);
            
            child = new Element("http");
            element.addContent(child);

            child.addContent(new Element("apps-block-profile").setText(proxyAction.getAppBlockProfile()));

            //for DLP
            xmlProxyDLP(proxyAction, child, pmgr);

            xmlHttpProxyIPS(proxyAction, child);
            
            xmlProxyAPT(proxyAction, child);
           
            child.addContent(new Element("deny-message").setText(proxyAction.getDenyMsg()));
            
            
            Element childExceptions = new Element("trusted-hosts");
            child.addContent(childExceptions);
            
            xmlCategory(childExceptions, proxyAction.getHttpProxyExceptions());
               
            Element childRequests = new Element("request");
            child.addContent(childRequests);
            {
                Element childTimeout = new Element("timeout");
                childRequests.addContent(childTimeout);
                {
                    childTimeout.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqConnTimeout())));
                    
                    Element action = new Element("action");
                    childTimeout.addContent(action);
                    
                    ActionSettingXML.xmlActionSetting(action, proxyAction.getReqConnTimeoutActn());
                }
                // Safe-search is written only when non-null.
                if (proxyAction.getSafeSearchEnabled() != null)
                	childRequests.addContent(new Element("safe-search").setText(String.valueOf(proxyAction.getSafeSearchEnabled())));
                
                // The YouTube block needs both the flag and the header value; if either is null,
                // the whole block is left out.
                if (proxyAction.getYoutubeForSchoolsEnabled() != null && proxyAction.getHeaderValue() != null )
                {
                    Element youtubeForSchool = new Element("youtube-for-school");
                    childRequests.addContent(youtubeForSchool);
                    
                    youtubeForSchool.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getYoutubeForSchoolsEnabled())));
                    
                    youtubeForSchool.addContent(new Element("header-value").setText(proxyAction.getHeaderValue()));
                }
                
                Element childLog = new Element("log");
                childRequests.addContent(childLog);
                {
                    childLog.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReqLogConn())));
                    Element childUri = new Element("uri");
                    childLog.addContent(childUri);
                    {
                        // <max-length> under <log><uri> is a bare number, while the request URI
                        // limit further down wraps its number in <value> with an <action>. The
                        // parser reads each shape where it is written.
                        childUri.addContent(new Element("max-length").setText(String.valueOf(proxyAction.getReqMaxLogUrlLen())));
                    }
                }
                Element childRangeDownload = new Element("range");
                childRequests.addContent(childRangeDownload);
                {
                    childRangeDownload.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getRangeEnabled())));
                    childRangeDownload.addContent(new Element("log").setText(String.valueOf(proxyAction.getRangeLog())));
                }
                Element protocol = new Element("protocol"); 
                childRequests.addContent(protocol);
                {
                    Element childProtoVersion = new Element("version");
                    protocol.addContent(childProtoVersion);
                    {
                        Element childTimeout = new Element("rules");
                        childProtoVersion.addContent(childTimeout);
                        {
                            xmlCategory(childTimeout, proxyAction.getProtocolVersionsRules());
                        }
                    }
                    
                    Element pipelining = new Element("pipelining"); 
                    protocol.addContent(pipelining);
                    {
                        Element backlog = new Element("backlog");
                        pipelining.addContent(backlog);
                        {
                            backlog.addContent(new Element("value").setText(String.valueOf(proxyAction.getBacklog())));

                            Element action = new Element("action");
                            backlog.addContent(action);
                            ActionSettingXML.xmlActionSetting(action, proxyAction.getBacklogActn());
                        }
                    }
                }

                Element method = new Element("method");
                childRequests.addContent(method);
                {
                    method.addContent(new Element("webdav-mech").setText(String.valueOf(proxyAction.getWebDAVMech())));

                    Element methodRules = new Element("rules");
                    method.addContent(methodRules);
                    {
                        xmlCategory(methodRules, proxyAction.getReqMethodsRules());
                    }
                }
                Element childUri = new Element("uri");
                childRequests.addContent(childUri);
                {
                    Element maxLength = new Element("max-length");
                    childUri.addContent(maxLength);
                    {
                        maxLength.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqMaxUrlLen())));
                        
                        Element action = new Element("action");
                        maxLength.addContent(action);
                        
                        ActionSettingXML.xmlActionSetting(action, proxyAction.getReqMaxUrlLenActn());
                    }
                    Element childPaths = new Element("path");
                    childUri.addContent(childPaths);
                    {
                        Element childRules = new Element("rules");
                        childPaths.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqUrlPathsRules());
                        }
                    }
                    // Only the nested <filter><helper-name> form is written. It is the form the
                    // parser reads last, so it decides the field on re-reading.
                    Element childFilter = new Element("filter");
                    childUri.addContent(childFilter);
                    {
                        childFilter.addContent(new Element("helper-name").setText(proxyAction.getFilterHelperName()));

                        childFilter.addContent(new Element("bypass").setText(proxyAction.getBypass()));
                    }
                }

                Element childHR = new Element("header");
                childRequests.addContent(childHR);
                {
                    Element childHdLen = new Element("max-total-length");
                    childHR.addContent(childHdLen);
                    {
                        childHdLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqHdMaxTotLen())));

                        Element childAC = new Element("action");
                        childHdLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getReqHdMaxTotLenActn());
                    }

                    Element childHdLineLen = new Element("max-line-length");
                    childHR.addContent(childHdLineLen);
                    {
                        childHdLineLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getReqHdMaxLineLen())));
                        
                        Element childAC = new Element("action");
                        childHdLineLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getReqHdMaxLineLenActn());
                    }
                    Element childHdAnonym = new Element("anonymize");
                    childHR.addContent(childHdAnonym);
                    {
                        Element childRules = new Element("rules");
                        childHdAnonym.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqHdHeaderFieldsRules());
                        }
                    }
                     
                    Element childHdAuthorization = new Element("authorization");
                    childHR.addContent(childHdAuthorization);
                    {
                        Element childRules = new Element("rules");
                        childHdAuthorization.addContent(childRules);
                        {
                            xmlCategory(childRules, proxyAction.getReqHdAuthorizationRules());
                        }
                    }
                }
            }
            Element childResponses = new Element("response"); 
            child.addContent(childResponses);
            {
                Element childTimeout = new Element("timeout"); 
                childResponses.addContent(childTimeout);
                {
                    childTimeout.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespConnIdleTimeout()))); 
                    Element action = new Element("action"); 
                    childTimeout.addContent(action);
                    ActionSettingXML.xmlActionSetting(action, proxyAction.getRespConnIdleTimeoutActn());
                }
                Element childHR = new Element("header"); 
                childResponses.addContent(childHR);
                {
                    Element childHdLen = new Element("max-total-length");
                    childHR.addContent(childHdLen);
                    {
                        childHdLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespHdMaxTotLen())));

                        Element childAC = new Element("action"); 
                        childHdLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getRespHdMaxTotLenActn());
                    }
                    Element childHdLineLen = new Element("max-line-length");
                    childHR.addContent(childHdLineLen);
                    {
                        childHdLineLen.addContent(new Element("value").setText(String.valueOf(proxyAction.getRespHdMaxLineLen()))); 
                        Element childAC = new Element("action");
                        childHdLineLen.addContent(childAC);
                        ActionSettingXML.xmlActionSetting(childAC, proxyAction.getRespHdMaxLineLenActn());
                    }
                    Element childHdKnown = new Element("known");
                    childHR.addContent(childHdKnown);
                    {
                        Element childRules = new Element("rules"); 
                        childHdKnown.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdHeaderFieldsRules());
                    }

                    Element childHTE = new Element("transfer-encoding"); 
                    childHR.addContent(childHTE);
                    {
                        Element childRules = new Element("rules"); 
                        childHTE.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdTransfEncRules());
                    }

                    Element childHCT = new Element("content-type"); 
                    childHR.addContent(childHCT);
                    {
                        Element childRules = new Element("rules");
                        childHCT.addContent(childRules);
                        xmlCategory(childRules, proxyAction.getRespHdContentTypeRules());
                    }

                    Element childHTEDomains = new Element("cookies");
                    childHR.addContent(childHTEDomains);
                    {
                        Element childDomains = new Element("domains"); 
                        childHTEDomains.addContent(childDomains);
                        {
                            Element childRules = new Element("rules"); 
                            childDomains.addContent(childRules);
                            {
                                xmlCategory(childRules, proxyAction.getRespHdCookiesRules());
                            }
                        }
                    }
                }

                Element childRB = new Element("body"); 
                childResponses.addContent(childRB);
                {
                    Element childRespBodyCT = new Element("content-type"); 
                    childRB.addContent(childRespBodyCT);
                    {
                       Element childRules = new Element("rules");
                       childRespBodyCT.addContent(childRules);
                       {
                          xmlCategory(childRules, proxyAction.getRespGenBodyContentTypeRules()); 
                       }
                    }   
                }
            }

            Element childAVSection = new Element("anti-virus");
            child.addContent(childAVSection);

            childAVSection.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getAvEnabledFlag())));

            Element childVF = new Element("virus-found");
            childAVSection.addContent(childVF);
            
            ActionSettingXML.xmlActionSetting(childVF,proxyAction.getVirusFound());

            Element childErr = new Element("error");
            childAVSection.addContent(childErr);
            ActionSettingXML.xmlActionSetting(childErr,proxyAction.getAvError());

            if(!isFromModelConverter){

                childAVSection.addContent(new Element("scan-limit").setText(String.valueOf(proxyAction.getAvFileScanLimit())));
                
            }else{


                // one scan limit per model
                Element listChild = new Element("scan-limit-list");
                childAVSection.addContent(listChild);

                HashMap limitMap = proxyAction.getAvFileScanLimitPerModel();

                Iterator<String> temp = limitMap.keySet().iterator();


                while (temp.hasNext()) {
                    Object key = temp.next();
                    Element chid = new Element("scan-limit"); 
                    listChild.addContent(chid);
                    chid.addContent(new Element("model").setText((String)key));
                    chid.addContent(new Element("value").setText(String.valueOf(limitMap.get(key))));
              }
            }
            childAVSection.addContent(new Element("buffer-size").setText(String.valueOf(proxyAction.getAvBufferSize())));          

            // redirect section, client actions only
            if ("client".equalsIgnoreCase(proxyAction.getTypeAttribute())) {
	            childT = new Element("redirect");
	            child.addContent(childT);
	            childT.addContent(new Element("enabled").setText(String.valueOf(proxyAction.getRedirectEnabledFlag())));

	            String serveraddress = proxyAction.getRedirectServerAddress();
	            // A null or blank address is replaced by HttpProxyActionObj.DEFAULT_SERVER. For
	            // example, an address of "   " is written as that default, never as empty text.
	            if (serveraddress == null || serveraddress.trim().length()==0){
	            	serveraddress = HttpProxyActionObj.DEFAULT_SERVER;
	            }
	            childT.addContent(new Element("address").setText(serveraddress));
	            childT.addContent(new Element("port").setText(String.valueOf(proxyAction.getRedirectServerPort())));
            }
            // Written only when a reputation object exists, which the parser creates whenever
            // <reputation-authority> is present.
            if (proxyAction.getReputationObj() != null)
            {
                Element childRBauthority = new Element("reputation-authority"); 
                child.addContent(childRBauthority);
                {
                    Element bypass = new Element("bypass");
                    childRBauthority.addContent(bypass);
                    {
                        bypass.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReputationObj().getBypassEnable())));

                        bypass.addContent(new Element("threshold").setText(String.valueOf(proxyAction.getReputationObj().getBypassThreshold())));

                        bypass.addContent(new Element("log").setText(String.valueOf(proxyAction.getReputationObj().getBypassLog())));

                        // The alarm name is written whenever it is non-null, including "0". The
                        // parser maps "0" back to the alarm being off.
                        String bypassAlarm = proxyAction.getReputationObj().getBypassAlarmActionObj();
                        if (bypassAlarm != null)
                        {
                            bypass.addContent(new Element("alarm").setText(bypassAlarm));
                        }
                    }
                    Element block = new Element("block");
                    childRBauthority.addContent(block);
                    {
                        block.addContent(new Element("enable").setText(String.valueOf(proxyAction.getReputationObj().getBlockEnable())));

                        block.addContent(new Element("threshold").setText(String.valueOf(proxyAction.getReputationObj().getBlockThreshold())));

                        block.addContent(new Element("log").setText(String.valueOf(proxyAction.getReputationObj().getBlockLog())));
                        
                        String blockAlarm = proxyAction.getReputationObj().getBlockAlarmActionObj();
                        if (blockAlarm != null)
                        {
                            block.addContent(new Element("alarm").setText(blockAlarm));
                        }
                    }
                }   
            }
        } catch (java.lang.Throwable _e)
        {
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes the outgoing subtree: app-block profile, protocol rules, log flag and IPS, with
     * spyware appended inside <ips>. The HTTP proxy action name the parser reads is not written
     * here. Exceptions are logged.
     */
    private static void xmlOutgoingProxy(Element e, OutgoingProxyActionObj proxyAction)
    {
        Element element = null;
        Element child = null;
        Element childT = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);
            
            xmlProxyCommon(proxyAction, element);

            child = new Element("outgoing");
            element.addContent(child);


            child.addContent(new Element("apps-block-profile").setText(proxyAction.getAppBlockProfile()));

            childT = new Element("protocols");
            child.addContent(childT);
            xmlCategory(childT, proxyAction.getProtocols());

            child.addContent(new Element("log").setText(String.valueOf(proxyAction.getLogReq())));

            xmlProxyIPS(proxyAction, child);

            // getChild returns the first <ips> child, and the one xmlProxyIPS just added is the
            // only one. If it could not be found, the method logs and returns without the spyware
            // flag.
            childT = child.getChild("ips");
            if (childT == null)
            {
                logger.error("There is no IntrusionBlocker node for proxy: " + proxyAction);
                return;
            }
            childT.addContent(new Element("spyware").setText(String.valueOf(proxyAction.getIpsSpyware())));
           
        } catch (java.lang.Throwable _e)
        {
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * The IPS-only action puts <ips> directly under <proxy-action>, matching parseIpsProxy, which
     * reads it from there.
     */
    private static void xmlIpsProxy(Element e, IpsProxyActionObj proxyAction)
    {
        Element element = null;

        try
        {
            element = new Element("proxy-action");
            e.addContent(element);

            xmlProxyCommon(proxyAction, element);   
                        
            xmlProxyIPS(proxyAction, element);
 
        } catch (java.lang.Throwable _e)
        {
            _e.printStackTrace();
            logger.error(_e.getMessage(), _e);
        }
    }

    /**
     * Writes the H.323 subtree: normalization, harvesting, session cap, user agent, timeout,
     * denied codecs, an ACL with from/to categories, and transaction. Fields the parser also
     * accepts, such as topology hiding and the <addresses> ACL category, are not written.
     * Exceptions are logged.
     */
    private static void xmlH323Proxy(Element root, H323ProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element h323 = new Element("h323");
            proxy.addContent(h323);

            h323.addContent(new Element("enable-normalization").setText(String.valueOf(obj.getHeaderNormalization())));
            h323.addContent(new Element("enable-dirharvesting").setText(String.valueOf(obj.getDirHarvesting())));
            h323.addContent(new Element("max-sessions").setText(String.valueOf(obj.getMaxConnections())));
            h323.addContent(new Element("user-agent").setText(obj.getUserAgent()));

            Element timeout = new Element("timeout");
            h323.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeoutValue())));

            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // denied-codecs
            Element denied_codecs = new Element("denied-codecs");
            h323.addContent(denied_codecs);
            xmlCategory(denied_codecs, obj.getDeniedCodecs());

            // acl
            Element acl = new Element("acl");
            h323.addContent(acl);
            acl.addContent(new Element("enabled").setText(String.valueOf(obj.getAclEnabledFlag())));

            // from
            Element from = new Element("from");
            acl.addContent(from);
            xmlCategory(from, obj.getFromAclAddresses());

            // to
            Element to = new Element("to");
            acl.addContent(to);
            xmlCategory(to, obj.getToAclAddresses());

            // transaction
            Element transaction = new Element("transaction");
            h323.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes the SIP subtree with the same layout as H.323, plus topology hiding and an optional
     * <regTimeout>. Exceptions are logged.
     */
    private static void xmlSipProxy(Element root, SipProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element sip = new Element("sip");
            proxy.addContent(sip);

            sip.addContent(new Element("enable-normalization").setText(String.valueOf(obj.getHeaderNormalization())));
            sip.addContent(new Element("enable-topology-hiding").setText(String.valueOf(obj
                    .getEnableTopologyHiding())));
            sip.addContent(new Element("enable-dirharvesting").setText(String.valueOf(obj.getDirHarvesting())));
            sip.addContent(new Element("max-sessions").setText(String.valueOf(obj.getMaxConnections())));
            sip.addContent(new Element("user-agent").setText(obj.getUserAgent()));

            Element timeout = new Element("timeout");
            sip.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeoutValue())));
            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // <regTimeout> is written only when both its value and action are non-null. If it is
            // left out, the parser rebuilds it from the general timeout with a drop action.
            if (obj.getForceRegistrationExpValue() != null && obj.getForceRegistrationExpActn() != null)
            {
                Element regTimeout = new Element("regTimeout");
                sip.addContent(regTimeout);
                regTimeout.addContent(new Element("value").setText(String
                        .valueOf(obj.getForceRegistrationExpValue())));
                Element regTimeoutAction = new Element("action");
                regTimeout.addContent(regTimeoutAction);
                ActionSettingXML.xmlActionSetting(regTimeoutAction, obj.getForceRegistrationExpActn());
            }

            // denied-codecs
            Element denied_codecs = new Element("denied-codecs");
            sip.addContent(denied_codecs);
            xmlCategory(denied_codecs, obj.getDeniedCodecs());

            // acl
            Element acl = new Element("acl");
            sip.addContent(acl);
            acl.addContent(new Element("enabled").setText(String.valueOf(obj.getAclEnabledFlag())));

            // from
            Element from = new Element("from");
            acl.addContent(from);
            xmlCategory(from, obj.getFromAclAddresses());

            // to
            Element to = new Element("to");
            acl.addContent(to);
            xmlCategory(to, obj.getToAclAddresses());

            // transaction
            Element transaction = new Element("transaction");
            sip.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes the HTTPS subtree: OCSP, redirect target, SSL filter, bypass list, idle timeout,
     * allow-non-ssl, filter helper and bypass, domain-name rules, transaction and, under
     * conditions, WebBlocker inspection. Exceptions are logged.
     */
    private static void xmlHttpsProxy(Element root, HttpsProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy);
            Element https = new Element("https");
            proxy.addContent(https);

            Element ocsp = new Element("ocsp");
            https.addContent(ocsp);
            ocsp.addContent(new Element("active").setText(MappingUtils.fromOCSPActiveValue(obj.getOCSPActive())));
            ocsp.addContent(new Element("unknown_handling").setText(MappingUtils.fromOCSPUnknownHandlingValue(obj
                    .getOCSPUnknownHandling())));
            
            https.addContent(new Element("redirect-to").setText(obj.getRedirectProxyAction()));

            // ssl filter
            xmlSSLFilter(obj, https);

            // bypass-list
            if ((obj.getBypassList() != null) && (obj.getBypassList().size() > 0))
            {
                Element bypass_list = new Element("bypass-list");
                https.addContent(bypass_list);
                ArrayList bypass = obj.getBypassList();
                for (int i = 0; i < bypass.size(); i++)
                    bypass_list.addContent(new Element("bypass").setText(String.valueOf(bypass.get(i))));
            }

            https.addContent(new Element("timeout").setText(String.valueOf(obj.getIdleTimeout())));
            // Written only when the stored flag is non-null, and inverted: a stored false is
            // written as true. This mirrors the negation in parseHttpsProxy.
            if (obj.getAllowSSLCompliantTraffic() != null)
                https.addContent(new Element("allow-non-ssl").setText(String.valueOf(!obj.getAllowSSLCompliantTraffic()
                        .booleanValue())));

            // filter
            Element filter = new Element("filter");
            https.addContent(filter);
            filter.addContent(new Element("helper-name").setText(obj.getFilterHelperName()));
            filter.addContent(new Element("bypass").setText(obj.getBypass()));

            // domain-name
            Element domain_name = new Element("domain-name");
            https.addContent(domain_name);

            Element rules = new Element("rules");
            domain_name.addContent(rules);
            xmlCategory(rules, obj.getDomainNameRules());

            // transaction
            Element transaction = new Element("transaction");
            https.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());

            // WebBlocker-based inspection, only with a filter helper and an active SSL filter
            if (obj.getWbDPI() != null &&
                    !(obj.getFilterHelperName().equals("")) &&
                    obj.getSSLFilter() != null &&
                    obj.getSSLFilter().getActive())
            {
                Element wb_inspect = new Element("wb-inspect");
                https.addContent(wb_inspect);
                xmlWbInspect(wb_inspect, obj.getWbDPI());
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes the WebBlocker-based inspection settings.
     * 
     * @param wbInspectElem
     *            Parent element
     * @param wbdpi
     *            Object containing settings
     */
    public static void xmlWbInspect(Element wbInspectElem,
            HttpsProxyActionObj.WebBlockerBasedDPI wbdpi)
    {
        try
        {
            wbInspectElem.addContent(new Element("websense").setText(String.valueOf(wbdpi.isWebsense())));
            wbInspectElem.addContent(new Element("log").setText(String.valueOf(wbdpi.getLog())));
            wbInspectElem.addContent(new Element("inspect-uncategorized").setText(String.valueOf(wbdpi
                    .getUncategorized())));
            if (wbdpi.getCatList() != null && wbdpi.getCatList().size() > 0)
            {
                Element cat_list = new Element("cat-list");
                wbInspectElem.addContent(cat_list);
                for (int i = 0; i < wbdpi.getCatList().size(); i++)
                    cat_list.addContent(new Element("integer").setText(String
                            .valueOf(wbdpi.getCatList().get(i))));
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Writes the TFTP subtree: a timeout value/action pair, download and upload rule categories,
     * and a transaction, matching parseTftpProxy. Exceptions are logged.
     */
    private static void xmlTftpProxy(Element root, TftpProxyActionObj obj)
    {
        try
        {
            Element proxy = new Element("proxy-action");
            root.addContent(proxy);
            xmlProxyCommon(obj, proxy); // common
            Element tftp = new Element("tftp");
            proxy.addContent(tftp);

            Element timeout = new Element("timeout");
            tftp.addContent(timeout);
            timeout.addContent(new Element("value").setText(String.valueOf(obj.getTimeout())));

            Element action = new Element("action");
            timeout.addContent(action);
            ActionSettingXML.xmlActionSetting(action, obj.getTimeoutActn());

            // download
            Element download = new Element("download");
            tftp.addContent(download);
            xmlCategory(download, obj.getDownloadRules());

            // upload
            Element upload = new Element("upload");
            tftp.addContent(upload);
            xmlCategory(upload, obj.getUploadRules());

            // transaction
            Element transaction = new Element("transaction");
            tftp.addContent(transaction);
            ActionSettingXML.xmlActionSetting(transaction, obj.getTransaction());
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Writes the rules of a RulesCategoryObj in the short form,
     * skipping the "Uncategorized" rule.
     */
    public static void xmlSurfControlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        // Rules named exactly "Uncategorized" (case-sensitive) are skipped. Every other rule goes
        // through the short-form rule writer, followed by the fallthrough and, for HTTP
        // categories, the match length.
        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {
            if (!rules[i].getName().equals("Uncategorized"))
            {
                xmlRuleSmall(parentEle, rules[i]);
            }
        }

        // defaults
        Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    /**
     * Writes the rules of a RulesCategoryObj in the short form.
     */
    public static void xmlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        // Every rule is written in short form, then the fallthrough through the short-form action
        // writer, then the match length for HTTP categories. parseCategorySmall reads the
        // fallthrough back only when its flag is true.
        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {

            xmlRuleSmall(parentEle, rules[i]);

        }

        // defaults
        final Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    /**
     * Writes the WebBlocker rules of a RulesCategoryObj in the short form,
     * only those whose action differs from the default action.
     */
    public static void xmlWbSurfControlCategorySmall(Element parentEle, RulesCategoryObj c)
    {

        if (c == null)
        {
            return;
        }

        IRule[] rules = c.getRules();
        // Only rules whose action differs from the default are written. For example, with default
        // action X and three rules whose actions are X, Y and X, only the Y rule is written. The
        // fallthrough then restores X for the others. A null default action makes equals throw
        // here.
        final String defActionSetting = c.getDefActionSetting().getAction();
        for (int i = 0; i < rules.length; i++)
        {

            if (!rules[i].getAction().equals(defActionSetting))
            {
                xmlWbSurfControlRuleSmall(parentEle, rules[i]);
            }

        }

        // defaults
        final Element fall_thru = new Element("fallthrough");
        parentEle.addContent(fall_thru);
        ActionSettingXML.xmlActionSettingSmall(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            final HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            final Element match_length_e = new Element("match-length");
            match_length_e.setText(String.valueOf(h.getMatchLen()));
            parentEle.addContent(match_length_e);
        }
    }

    private static void xmlWbSurfControlRuleSmall(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        // Only general rules are written in this form. Other rule kinds are skipped without a log
        // entry.
        if (r instanceof GeneralRule)
            xmlWbSurfControlGeneralRuleSmall(parent, (GeneralRule) r);
    }

    /**
     * Writes the rules, fallthrough action and match length of a RulesCategoryObj.
     */
    public static void xmlCategory(Element parent, RulesCategoryObj c)
    {
        if (c == null)
            return;

        // Full-form category writer used by all the protocol writers. Rules are written in the
        // order getRules returns them. A <fallthrough> is always appended, even when there are no
        // rules, and <match-length> is added only for HTTP categories. A null category writes
        // nothing.
        IRule[] rules = c.getRules();
        for (int i = 0; i < rules.length; i++)
        {
            xmlRule(parent, rules[i]);
        }

        // defaults
        Element fall_thru = new Element("fallthrough");
        parent.addContent(fall_thru);
        ActionSettingXML.xmlActionSetting(fall_thru, c.getDefActionSetting());

        // match-length
        if (c instanceof HttpRulesCategoryObj)
        {
            HttpRulesCategoryObj h = (HttpRulesCategoryObj) c;
            parent.addContent(new Element("match-length").setText(String.valueOf(h.getMatchLen())));
        }

    }

    private static void xmlRuleSmall(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        // Short-form dispatch. Only general rules differ from the full form; op-code and
        // query-type rules share their full-form writers.
        if (r instanceof GeneralRule)
            xmlGeneralRuleSmall(parent, (GeneralRule) r);
        else if (r instanceof OpCodesRule)
            xmlOpCodesRule(parent, (OpCodesRule) r);
        else if (r instanceof QueryTypeRule)
            xmlQueryTypeRule(parent, (QueryTypeRule) r);
    }

    private static void xmlRule(Element parent, IRule r)
    {
        if (r == null)
        {
            return;
        }

        // Full-form dispatch by runtime type. A rule of any other kind is skipped silently.
        if (r instanceof GeneralRule)
            xmlGeneralRule(parent, (GeneralRule) r);
        else if (r instanceof OpCodesRule)
            xmlOpCodesRule(parent, (OpCodesRule) r);
        else if (r instanceof QueryTypeRule)
            xmlQueryTypeRule(parent, (QueryTypeRule) r);
    }

    
    /**
     * Creates xml representation for SurfControl rules for WebBlocker.
     * Denied rules carry their alarm unless it is "0".
     */
    private static void xmlWbSurfControlGeneralRuleSmall(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            // Enabled rules carry no <enabled> element, so only disabled rules write one, with the
            // text "false".
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            // The alarm is written only for rules whose action is exactly "deny" (case-sensitive)
            // and whose alarm name is not "0". No <name> is written in this form, so the parser
            // gives such rules an empty name, or their value for value-form rules.
            if (r.getAction().equals("deny") &&
                !r.getAlarmActionObjName().equals("0"))
            {
                rule.addContent(new Element("alarm").setText(r.getAlarmActionObjName()));
            }
            xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates xml representation of a configured rule
     * in the short form.
     */
    private static void xmlGeneralRuleSmall(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            // Unlike the WebBlocker form, the name is written. The match uses
            // xmlMatchTypeTxtValue, so value-type matches come out as <value>, which
            // parseGeneralRuleSmall accepts.
            rule.addContent(new Element("name").setText(r.getName()));
            xmlMatchTypeTxtValue(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSettingSmall(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Creates xml representation of configured rules.
     */
    private static void xmlGeneralRule(Element parent, GeneralRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // The full form writes only pattern, regexp or string matches. A rule with any other
            // match type gets no match element, and parseGeneralRule would then reject it.
            xmlMatchTypeTxt(rule, r.getMatchType(), r.getMatchVal());
            ActionSettingXML.xmlActionSetting(rule, aSetting);

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlOpCodesRule(Element parent, OpCodesRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // The op-code number is written as <value>, where parseOpCodesRule reads it. The
            // full-form action writer follows.
            rule.addContent(new Element("value").setText(String.valueOf(r.getOpCodes())));
            ActionSettingXML.xmlActionSetting(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void xmlQueryTypeRule(Element parent, QueryTypeRule r)
    {
        try
        {
            Element rule = new Element("rule");
            parent.addContent(rule);
            ActionSetting aSetting = r.getActionSetting();
            if (!aSetting.isEnabled())
            {
                rule.addContent(new Element("enabled").setText(String.valueOf(aSetting.isEnabled())));
            }
            rule.addContent(new Element("name").setText(r.getName()));
            // The query-type number is written as <value>, matching parseQueryTypeRule.
            rule.addContent(new Element("value").setText(String.valueOf(r.getQueryTypeValue())));
            ActionSettingXML.xmlActionSetting(rule, r.getActionSetting());

        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Adds the match value under an element named after the match type;
     * unlike xmlMatchTypeTxt, also handles the plain value match type.
     */

    public static void xmlMatchTypeTxtValue(Element parent, String matchTypeStr, String value)
    {
        // Writes one element named after the match type: <pattern>, <regexp>, <string>, or <value>
        // for the value match type. A null type or any other type writes nothing. The element
        // names match those read by parseMatchTypeTxt and the value-form rule parsers.
        if (matchTypeStr == null)
        {
            return;
        }

        if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
        {
            parent.addContent(new Element("pattern").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
        {
            parent.addContent(new Element("regexp").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
        {
            parent.addContent(new Element("string").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_VALUE))
        {
            parent.addContent(new Element("value").setText(value));
        }

    }

    /**
     * Adds the match value under an element named after the match type
     * (pattern, regexp or exact string).
     */
    public static void xmlMatchTypeTxt(Element parent, String matchTypeStr, String value)
    {
        // Like xmlMatchTypeTxtValue but without the <value> case, so only the three match forms
        // accepted by parseGeneralRule are written.
        if (matchTypeStr == null)
        {
            return;
        }

        if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PATTERN))
        {
            parent.addContent(new Element("pattern").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_REGEXP))
        {
            parent.addContent(new Element("regexp").setText(value));

        }
        else if (matchTypeStr.equals(ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT))
        {
            parent.addContent(new Element("string").setText(value));

        }

    }
}
