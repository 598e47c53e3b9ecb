/*
 * Converts between the proxy-helper-list section of a JDOM configuration document and arrays of
 * ProxyHelperObj subclasses, in both directions. On read, parseProxyHelpers walks each
 * proxy-helper element and reads the shared header fields. It then hands the type-specific child
 * to a per-type parser, which builds and returns the concrete object, and copies the header values
 * onto that object. On write, xmlProxyHelpers emits the header and calls a per-type writer to fill
 * the detail element. Both directions need the document root. The useNewSpamFileModelFormat flag
 * must be the same on write and on the later read, so the spam limits are in the element shape the
 * reader looks for.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxyhelper.ClamPHelperObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.data.proxyhelper.QuarantinePHelperObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.data.proxyhelper.WebBlockerPHelperObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * ProxyHelper reads and writes the proxy-helper-list element.
 */
public class ProxyHelper {
	/**
	 * Shared by all static methods; the outer catch blocks print each caught Throwable to standard
	 * error and also log it here.
	 */
	static Logger logger = Logger.getLogger(ProxyHelper.class);

	/**
	 * Element names for the helper header. PROXY_HELPER_LIST_XML sits directly under the root and
	 * holds one PROXY_HELPER_XML element per helper. That element carries the name, description,
	 * type, referenced flag and optional diag-log-level beside its detail element.
	 */
	public static final String PROXY_HELPER_LIST_XML = "proxy-helper-list";
	public static final String PROXY_HELPER_XML = "proxy-helper";
	public static final String PROXY_NAME_XML = "proxy-name";
	public static final String PROXY_DESCR_XML = "proxy-description";
	public static final String PROXY_TYPE_XML = "proxy-type";
	public static final String PROXY_REFERENCED_XML = "proxy-referenced";
	public static final String DIAG_LOG_LEVEL_XML = "diag-log-level";
	/**
	 * Children of the clamav detail element, read by parseSAV and written by xmlSAV. The archives
	 * and depth strings equal ARCHIVES_XML and DEPTH_XML, which does not clash because each is
	 * looked up only under its own parent element.
	 */
	public static final String CLAM_AV_XML = "clamav";
	public static final String CLAM_AV_MAX_FILE_SIZE_XML = "max-file-size";
	public static final String CLAM_AV_CLEAN_XML = "clean";
	public static final String CLAM_AV_MS_OFFICE_XML = "office";
	public static final String CLAM_AV_ARCHV_XML = "archives";
	public static final String CLAM_AV_DEPTH_XML = "depth";

	/**
	 * Names used inside the webblocker detail element. ADDRESS_XML and PORT_XML are also used by
	 * the quarantine element, and CACHE_SIZE_XML by the ctspam element.
	 */
	public static final String WEBBLOCKER_XML = "webblocker";
	public static final String SERVER_LIST_XML = "server-list";
	public static final String SERVER_XML = "server";
	public static final String ADDRESS_XML = "address";
	public static final String ADDRESS_IPV6_XML = "address-ipv6";
	public static final String PORT_XML = "port";
	public static final String TRANSPORT_XML = "transport";
	public static final String USE_CLOUD_SERVICE_XML = "use-cloud-service";
	public static final String LOCAL_SERVER_XML = "local-server";
	public static final String SERVER_TIMEOUT_XML = "server-timeout";
	public static final String SERVER_TIMEOUT_ACTN_XML = "server-timeout-action";
	public static final String SERVER_BYPASS_XML = "server-bypass";
	public static final String SERVER_BYPASS_ACTN_XML = "server-bypass-action";
	public static final String LICENSE_BYPASS_XML = "license-bypass";
	public static final String CACHE_SIZE_XML = "cache-size";
	public static final String OVERRIDE_XML = "override";
	public static final String OVERRIDE_IDLE_TIMEOUT_XML = "idle-timeout";
	public static final String CATEGORY_LIST_XML = "categories";
	public static final String WB_USER_GROUP_LIST_XML = "wb-user-group-list";
	public static final String WB_USER_GROUP_XML = "wb-user-group";
	/**
	 * Child names of the old category-list element. parseWebBlocker walks these fourteen names
	 * only when a webblocker element has no categories child, and xmlWebBlocker never writes them.
	 */
	public static final String VIOLENCE_PROFANTITY_XML = "violence-profanity";
	public static final String NUDITY_PARTIAL_XML = "nudity-partial";
	public static final String NUDITY_FULL_XML = "nudity-full";
	public static final String SEX_GRAPHIC_XML = "sex-graphic";
	public static final String GROSS_XML = "gross";
	public static final String INTOLERANCE_XML = "intolerance";
	public static final String CULT_XML = "cult";
	public static final String DRUGS_XML = "drugs";
	public static final String MILITANT_EXTREMIST_XML = "militant-extremist";
	public static final String SEX_EDUCATION_XML = "sex-education";
	public static final String ILLEGAL_GAMBLING_XML = "illegal-gambling";
	public static final String ALCOHOL_TOBACCO_XML = "alcohol-tobacco";
	public static final String SPORTS_LEISURE_XML = "sports-leisure";
	public static final String SEARCH_ENGINES_XML = "search-engines";

	public static final String EXCEPTIONS_XML = "exceptions";
	public static final String MATCH_LENGTH_XML = "match-length";
	public static final String GLOBAL_EXCEPTION_XML = "global-exception";

	/**
	 * Children of the sigeng element. SIG_EXC_ID names each entry of the signature exception list;
	 * xmlSigEng writes the same name as the literal "sid".
	 */
	public static final String SIGENG_XML = "sigeng";
	public static final String ARCHIVES_XML = "archives";
	public static final String DEPTH_XML = "depth";
	public static final String AV_XML = "av";
	public static final String IPS_XML = "ips";
	public static final String APPS_XML = "apps";
	public static final String IPS_SIG_EXC_LIST_XML = "ips-signature-exception-list";
	public static final String SIG_EXC_ID = "sid";

	/**
	 * Names inside the ctspam element. SERVER_ADDRESS_XML through VOD_ENABLED_XML are nested
	 * inside connection-string, while the override and trusted-servers elements sit directly under
	 * ctspam.
	 */
	public static final String CTSPAM_XML = "ctspam";
	public static final String CONNECTION_STRING_XML = "connection-string";
	public static final String SERVER_ADDRESS_XML = "server-address";
	public static final String URI_XML = "URI";
	public static final String TEMP_DIR_XML = "temp-dir";
	public static final String VOD_ENABLED_XML = "vod-enabled";
	public static final String PROACTIVE_PATTERNS_ENABLED_XML = "proactive-patterns-enabled";
	public static final String CONNECTION_STRING_OVERRIDE_XML = "connection-string-override";
	public static final String TRUSTED_MAIL_SERVERS_XML = "trusted-servers";

	/**
	 * Each limit has a flat form and a -list form. The list form holds repeated entries with
	 * MODEL_XML and VALUE_XML children and is used only when useNewSpamFileModelFormat is true.
	 */
	public static final String MAX_THREADS_XML = "max-threads";
	public static final String MAX_THREADS_LIST_XML = "max-threads-list";
	public static final String MAX_SCAN_FILE_SIZE_XML = "max-scan-file-size";
	public static final String MAX_SCAN_FILE_SIZE_LIST_XML = "max-scan-file-size-list";
	public static final String VOD_ACTIVATED_XML = "vod-activated";
	public static final String VOD_MAX_SCAN_FILE_SIZE_XML = "vod-max-scan-file-size";
	public static final String VOD_MAX_SCAN_FILE_SIZE_LIST_XML = "vod-max-scan-file-size-list";
	public static final String MODEL_XML = "model";
	public static final String VALUE_XML = "value";
	public static final String SPAM_THRESHOLD_XML = "spam-threshold";
	public static final String VOD_THRESHOLD_XML = "vod-threshold";

	/**
	 * Proxy settings for ctspam. The parser accepts them both inside connection-string and
	 * directly under ctspam, while the writer puts them only inside connection-string.
	 */
	public static final String PROXY_ACCESS_XML = "proxy-access";
	public static final String PROXY_SERVER_ADDRESS_XML = "proxy-server-address";
	public static final String PROXY_PORT_XML = "proxy-port";
	public static final String PROXY_AUTH_XML = "proxy-auth";
	public static final String PROXY_USER_NAME_XML = "proxy-user-name";
	public static final String PROXY_USER_DOMAIN_XML = "proxy-user-domain";
	public static final String PROXY_PASSWORD_XML = "proxy-password";

	/**
	 * Optional ctspam values that xmlCtSpam writes only when the matching getter returns non-null.
	 */
	public static final String CONFIRMED_SPAM_THRESHOLD_XML = "confirmed-spam-threshold";
	public static final String SUSPECTED_SPAM_THRESHOLD_XML = "suspected-spam-threshold";
	public static final String DNSBL_MAX_DOMAINS_XML = "dnsbl-max-domains";
	public static final String ENABLE_DIRECT_DNS_XML = "enable-direct-dns";
	public static final String ENABLE_DNS_CACHE_XML = "enable-dns-cache";
	public static final String RBL_MAX_IPS_XML = "rbl-max-ips";

	/**
	 * Read whenever present, but written by xmlCtSpam only when the configuration's server-region
	 * write flag is set.
	 */
	public static final String SERVER_REGION_XML = "server-region";

	public static final String QUARANTINE_XML = "quarantine";

	/**
	 * Reads spam limits in the flat format; see the two-argument overload.
	 */
	public static ProxyHelperObj[] parseProxyHelpers(Element node) {
		return parseProxyHelpers(node, false);
	}

	/**
	 * parse proxy-helper-list from an Element.
	 * 
	 * @param node
	 *            The root element which contains proxy-helper-list.
	 * @param useNewSpamFileModelFormat
	 *            whether spam limits are read as per-model lists
	 * @return ProxyHelperObj[], empty list if no proxy-helper-list, null if
	 *         node is not the root element
	 */
	public static ProxyHelperObj[] parseProxyHelpers(Element node, boolean useNewSpamFileModelFormat) {
		// Collects parsed helpers. If a Throwable escapes into the catch below, the helpers added
		// so far are still returned as an array.
		ArrayList vecProxyHelper = new ArrayList();

		try {
			// The list is expected directly under the document root. Any other element yields null
			// rather than an empty array, so callers can tell the two cases apart.
			if (node.isRootElement() == false) {
				logger.error("parseProxyHelpers(), top node is not root node");
				return null;
			}

			// proxy-helper-list may be missing
			Element elemProxyHelperList = node.getChild(PROXY_HELPER_LIST_XML);
			// A root without the list is not an error: an empty array is returned.
			if (elemProxyHelperList == null)
				return new ProxyHelperObj[0];

			// Each entry is handled on its own; an entry skipped by continue does not stop the
			// ones after it.
			List listHelpers = elemProxyHelperList.getChildren(PROXY_HELPER_XML);
			Iterator itHelpers = listHelpers.iterator();

			while (itHelpers.hasNext()) {
				Element elemHelper = (Element) itHelpers.next();

				String name = null;
				Element elemName = elemHelper.getChild(PROXY_NAME_XML);
				if (null != elemName)
					name = elemName.getTextTrim();

				// A missing or blank name drops this entry with a warning.
				if (null == name || name.equals("")) {
					logger.warn("parseProxyHelpers, contains no proxy-name");
					continue;
				}

				String descr = "";
				Element elemDescr = elemHelper.getChild(PROXY_DESCR_XML);
				if (elemDescr != null)
					descr = elemDescr.getTextTrim();

				String type = null;
				Element elemType = elemHelper.getChild(PROXY_TYPE_XML);
				if (null != elemType)
					type = MappingUtils.toProxyHelperType(elemType.getTextTrim());

				// The raw type text is mapped by MappingUtils.toProxyHelperType. A null or empty
				// result drops the entry. A mapped value other than the five handled below leaves
				// proxyHelper null, so that entry is dropped too.
				if (null == type || type.equals("")) {
					logger.error("parseProxyHelpers(), contains no proxy-type");
					continue;
				}

				// property is a bit mask. Integer.parseInt throws on non-numeric text; the throw
				// lands in the outer catch and ends the whole loop.
				int nProperty = 0;
				Element elemProperty = elemHelper.getChild("property");
				if (elemProperty != null)
					nProperty = Integer.parseInt(elemProperty.getTextTrim());

				// Any of bits 2, 4 or 8 marks the helper as predefined. Example: property 6 gives
				// 6 & 2 = 2 > 0, so true; property 1 or 16 sets none of those bits, so false.
				boolean bPredefined = ((nProperty & 2) > 0) || ((nProperty & 4) > 0);
				bPredefined = bPredefined || ((nProperty & 8) > 0);

				String typeAttr = "";
				Element elemTypeAttr = elemHelper.getChild("proxy-type-attr");
				if (elemTypeAttr != null)
					typeAttr = elemTypeAttr.getTextTrim();

				Element elemReferenced = elemHelper.getChild(PROXY_REFERENCED_XML);

				// An absent proxy-referenced element means referenced. xmlProxyHelpers writes the
				// element only for false, so this default keeps a read-write round trip stable.
				boolean bReferenced = true;

				if (elemReferenced != null)
					bReferenced = MappingUtils.booleanValue(elemReferenced.getTextTrim());

				ProxyHelperObj proxyHelper = null;
				// AV needs a clamav child, and the entry is skipped without it. The ClamPHelperObj
				// gets the name and description here, and they are set again below along with the
				// other header fields.
				if (type.equals("AV")) {
					Element elemProxyHelper = elemHelper.getChild(CLAM_AV_XML);
					if (null == elemProxyHelper) {
						logger.warn("parseProxyHelpers, contains no clamav");
						continue;
					}
					proxyHelper = new ClamPHelperObj(name, descr, false);
					// fill in data
					parseSAV(elemProxyHelper, (ClamPHelperObj) proxyHelper);
				} else if (type.equals("WebBlocker")) {
					proxyHelper = parseWebBlocker(elemHelper);
					
					// diag-log-level sits on proxy-helper, beside webblocker, and is applied only
					// when parseWebBlocker built an object. Non-numeric text throws into the outer
					// catch.
					Element elemProxyHelper = elemHelper.getChild(DIAG_LOG_LEVEL_XML);
					if (null != elemProxyHelper && null != proxyHelper) {
						((WebBlockerPHelperObj) proxyHelper).setDiagLogLevel(Integer.parseInt(elemProxyHelper.getTextTrim()));
					}
				} else if (type.equals("SigEng")) {
					proxyHelper = parseSigEng(elemHelper);
				} else if (type.equals("Spam")) {
					// The format flag reaches only the spam parser, where it chooses between flat
					// and per-model limits.
					proxyHelper = parseCtSpam(elemHelper, useNewSpamFileModelFormat);
				} else if (type.equals("Quarantine")) {
					proxyHelper = parseQuarantine(elemHelper);
				}

				// The type parsers build objects with an empty name and description, so the header
				// values read above are applied here. The object is added only if its parser
				// returned one.
				if (null != proxyHelper) {
					proxyHelper.setName(name);
					proxyHelper.setDescr(descr);
					proxyHelper.setPredefined(bPredefined);
					proxyHelper.setProperty(nProperty);
					proxyHelper.setTypeAttribute(typeAttr);
					proxyHelper.setReferenced(bReferenced);
					vecProxyHelper.add(proxyHelper);
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}

		// The zero-length array only supplies the runtime element type to toArray, which allocates
		// a result of the right size.
		ProxyHelperObj[] proxyHelpers = new ProxyHelperObj[0];
		return (ProxyHelperObj[]) vecProxyHelper.toArray(proxyHelpers);
	}

	/**
	 * Copies each clamav child that is present onto the object; an absent child leaves the
	 * object's existing value. Integer fields go through MappingUtils.intValue, which receives the
	 * element name together with the text.
	 */
	private static void parseSAV(Element elemProxyHelper, ClamPHelperObj proxyHelper) {
		Element elemMaxFileSize = elemProxyHelper.getChild(CLAM_AV_MAX_FILE_SIZE_XML);
		if (null != elemMaxFileSize)
			proxyHelper.setMaxFileSize(MappingUtils.intValue(CLAM_AV_MAX_FILE_SIZE_XML, elemMaxFileSize.getTextTrim()));

		Element elemClean = elemProxyHelper.getChild(CLAM_AV_CLEAN_XML);
		if (null != elemClean)
			proxyHelper.setCleanVirus(MappingUtils.booleanValue(elemClean.getTextTrim()));

		Element elemOffice = elemProxyHelper.getChild(CLAM_AV_MS_OFFICE_XML);
		if (null != elemOffice)
			proxyHelper.setScanMSOffice(MappingUtils.booleanValue(elemOffice.getTextTrim()));

		Element elemArchives = elemProxyHelper.getChild(CLAM_AV_ARCHV_XML);
		if (null != elemArchives)
			proxyHelper.setScanArchv(MappingUtils.booleanValue(elemArchives.getTextTrim()));

		Element elemDepth = elemProxyHelper.getChild(CLAM_AV_DEPTH_XML);
		if (null != elemDepth)
			proxyHelper.setArchLvl(MappingUtils.intValue(CLAM_AV_DEPTH_XML, elemDepth.getTextTrim()));
	}

	/**
	 * Builds a WebBlockerPHelperObj from the webblocker child of a proxy-helper. Any Throwable is
	 * logged and yields null, which parseProxyHelpers treats as a dropped entry.
	 */
	private static WebBlockerPHelperObj parseWebBlocker(Element elemHelper) {
		WebBlockerPHelperObj proxyHelper = null;
		try {

			Element elemProxyHelper = elemHelper.getChild(WEBBLOCKER_XML);
			if (elemProxyHelper == null) {
				logger.warn("WebBlockerPHelperObj(), no webblocker node");
				return null;
			}

			// Name and description stay empty here; parseProxyHelpers sets them after this
			// returns.
			proxyHelper = new WebBlockerPHelperObj("", "", true);

			Element elemServerList = elemProxyHelper.getChild(SERVER_LIST_XML);

			if (elemServerList != null) {

				// Each server element becomes one ServerInfo, added in document order.
				List listServers = elemServerList.getChildren(SERVER_XML);
				Iterator itServers = listServers.iterator();
				while (itServers.hasNext()) {
					Element elemServer = (Element) itServers.next();
					String address = "";
					int port = 0;
					// address takes precedence, and address-ipv6 is consulted only when address is
					// absent. With neither present, the server is kept with an empty address. A
					// missing port leaves 0.
					Element elemAddress = elemServer.getChild(ADDRESS_XML);
					if (elemAddress != null)
						address = elemAddress.getTextTrim();
					else {
						elemAddress = elemServer.getChild(ADDRESS_IPV6_XML);
						if (elemAddress != null)
							address = elemAddress.getTextTrim();
					}

					Element elemPort = elemServer.getChild(PORT_XML);
					if (elemPort != null)
						port = MappingUtils.intValue(PORT_XML, elemPort.getTextTrim());

					WebBlockerPHelperObj.ServerInfo svr = new WebBlockerPHelperObj.ServerInfo(address, port);
					
					
					// Transport is optional and is set only when present; otherwise ServerInfo
					// keeps its own value.
					Element elemTransport = elemServer.getChild(TRANSPORT_XML);
					if (elemTransport != null) {
						svr.setTransport(elemTransport.getTextTrim());
					}

					proxyHelper.addWebBlockerServer(svr);
				}
			}

			Element elemWBInfo = elemProxyHelper.getChild(SERVER_TIMEOUT_XML);
			if (elemWBInfo != null) {
				proxyHelper.setTimeTobyPassIfNotResp(MappingUtils.intValue("timeout", elemWBInfo.getTextTrim()));
			}

			elemWBInfo = elemProxyHelper.getChild(SERVER_TIMEOUT_ACTN_XML);
			if (elemWBInfo != null) {
				// A null ActionSetting from the parser keeps the object's existing timeout action;
				// the bypass action below follows the same rule.
				ActionSetting tmpActn = ActionSettingXML.parseActionSetting(elemWBInfo);
				if (null != tmpActn)
					proxyHelper.setServerTimeoutActn(tmpActn);
			}

			elemWBInfo = elemProxyHelper.getChild(SERVER_BYPASS_XML);
			if (elemWBInfo != null) {
				proxyHelper.setByPassWebBlkIfNotResp(MappingUtils.booleanValue(elemWBInfo.getTextTrim()));
			}

			elemWBInfo = elemProxyHelper.getChild(SERVER_BYPASS_ACTN_XML);
			if (elemWBInfo != null) {
				ActionSetting tmpActn = ActionSettingXML.parseActionSetting(elemWBInfo);
				if (null != tmpActn)
					proxyHelper.setServerBypassActn(tmpActn);
			}

			elemWBInfo = elemProxyHelper.getChild(LICENSE_BYPASS_XML);
			if (elemWBInfo != null) {
				proxyHelper.setLicenseBypass(MappingUtils.booleanValue(elemWBInfo.getTextTrim()));
			}

			elemWBInfo = elemProxyHelper.getChild(CACHE_SIZE_XML);
			if (elemWBInfo != null) {
				proxyHelper.setCacheSize(MappingUtils.intValue(CACHE_SIZE_XML, elemWBInfo.getTextTrim()));
			}

			// use-cloud-service is tri-state. Absent stores null, which selects the plain category
			// format here and in xmlWebBlocker. Present stores TRUE or FALSE.
			elemWBInfo = elemProxyHelper.getChild(USE_CLOUD_SERVICE_XML);
			if (elemWBInfo != null) {
				proxyHelper.setWbCloudEnabled(new Boolean(MappingUtils.booleanValue(elemWBInfo.getTextTrim())));
			} else {
				proxyHelper.setWbCloudEnabled(null);
			}
			
			// local-server must be read before the categories, because the category branch below
			// tests it.
			elemWBInfo = elemProxyHelper.getChild(LOCAL_SERVER_XML);
			if (elemWBInfo != null) {
				proxyHelper.setLocalServer(elemWBInfo.getTextTrim());
			}
						
			//parse categories
			Element elemCategoryList = null;
			
			// One GeneralRule is shared by the category and exception parses below; this method
			// does not store it on the helper.
			GeneralRule overrideRulesInfo = new GeneralRule("");
			Element elemCategories = elemProxyHelper.getChild(CATEGORY_LIST_XML);
			if (null != elemCategories) {
				RulesCategoryObj categoryRules = new RulesCategoryObj();
				// With a cloud flag, the small SurfControl parser fills categoryRules. Cloud false
				// with no local server stores them as SurfControl rules. Cloud true, or any
				// non-empty local server, stores them as WB category rules. Without a cloud flag,
				// the generic small parser fills the plain category rules.
				if (proxyHelper.isWbCloudEnabled() != null) {
					Proxy.parseWBSurfControlCategorySmall(elemCategories, categoryRules, overrideRulesInfo, true);
					if (proxyHelper.isWbCloudEnabled() == false && (proxyHelper.getLocalServer() == null || proxyHelper.getLocalServer().isEmpty())) {
						proxyHelper.setSurfControlCategoryRules(categoryRules);
					} else {
						proxyHelper.setWBCategoryRules(categoryRules);
					}
				} else {
					Proxy.parseCategorySmall(elemCategories, categoryRules, overrideRulesInfo, true);
					proxyHelper.setCategoryRules(categoryRules);
				}
				
			} else {

				// Backwards compatibility parsing old category format.
				logger.warn("Reading old style WebBlocker configurations.");
				// Old format: each named child present under category-list sets that category's
				// denied status through setCategoryDeniedStatusByOldName. Categories whose child
				// is absent are left as they were.
				elemCategoryList = elemProxyHelper.getChild("category-list");
				
				String[] categoryNamesXML = new String[] {
						VIOLENCE_PROFANTITY_XML,
						NUDITY_PARTIAL_XML,
						NUDITY_FULL_XML,
						SEX_GRAPHIC_XML,
						GROSS_XML,
						INTOLERANCE_XML,
						CULT_XML,
						DRUGS_XML,
						MILITANT_EXTREMIST_XML,
						SEX_EDUCATION_XML,
						ILLEGAL_GAMBLING_XML,
						ALCOHOL_TOBACCO_XML,
						SPORTS_LEISURE_XML,
						SEARCH_ENGINES_XML
				};
				
				// Populate category status for each category
				for (int i = 0; i < categoryNamesXML.length; i++) {
					
					Element elemChild = elemCategoryList.getChild(categoryNamesXML[i]);
					
					if (null != elemChild) {
						ActionSetting actionSetting = ActionSettingXML.parseActionSetting(elemChild);
						
						// Only an explicit allow action clears the denied status. A null
						// ActionSetting or any other action marks the category denied. Example: an
						// action equal to PROXY_RULE_ACTION_ALLOW calls
						// setCategoryDeniedStatusByOldName(name, false, false).
						if (null != actionSetting && actionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
							
							proxyHelper.setCategoryDeniedStatusByOldName(categoryNamesXML[i], false, false);
						} else {
							
							proxyHelper.setCategoryDeniedStatusByOldName(categoryNamesXML[i], true, false);
						}
					}
				}
			}
			
			
			// parse exceptions
			Element elemExceptions = elemProxyHelper.getChild(EXCEPTIONS_XML);
			// Exceptions are parsed in place into the rules object returned by getExceptionsRules,
			// with the same small category parser and shared GeneralRule.
			if (null != elemExceptions) {
				Proxy.parseCategorySmall(elemExceptions, proxyHelper.getExceptionsRules(), overrideRulesInfo, true);
			}

			// parse global exception
			Element elemWBExceptionsObj = elemProxyHelper.getChild(GLOBAL_EXCEPTION_XML);
			if (null != elemWBExceptionsObj) {
				proxyHelper.setGlobalWBExceptionsObj(elemWBExceptionsObj.getTextTrim());
			}

			// parse Override
			Element elemOverride = elemProxyHelper.getChild(OVERRIDE_XML);
			// Override settings are each optional; enabled, type, password and idle-timeout are
			// set only when their element is present.
			if (null != elemOverride) {
				Element elemOverrideEnabled = elemOverride.getChild("enabled");
				if (null != elemOverrideEnabled)
					proxyHelper.setOverrideEnabled(MappingUtils.booleanValue(elemOverrideEnabled.getTextTrim()));

				Element elemOverrideType = elemOverride.getChild("type");
				if (null != elemOverrideType)
					proxyHelper.setOverrideType(MappingUtils.intValue("type", elemOverrideType.getTextTrim()));

				Element elemOverridePwd = elemOverride.getChild("password");
				if (null != elemOverridePwd)
					proxyHelper.setOverridePwd(elemOverridePwd.getTextTrim());

				Element elemOverrideUserGroupList = elemOverride.getChild(WB_USER_GROUP_LIST_XML);
				if (null != elemOverrideUserGroupList) {
					List userGroupList = elemOverrideUserGroupList.getChildren(WB_USER_GROUP_XML);
					Iterator userGroupIt = userGroupList.iterator();

					// Each wb-user-group text is appended to the list returned by
					// getOverrideUserGroupList, with no duplicate check.
					while (userGroupIt.hasNext()) {
						Element elemUserGroup = (Element) userGroupIt.next();
						String gname = elemUserGroup.getTextTrim();
						proxyHelper.getOverrideUserGroupList().add(gname);
					}
				}

				Element elemOverrideIdleTimeout = elemOverride.getChild(OVERRIDE_IDLE_TIMEOUT_XML);
				if (null != elemOverrideIdleTimeout)
					proxyHelper.setOverrideIdleTimeout(MappingUtils.intValue(OVERRIDE_IDLE_TIMEOUT_XML, elemOverrideIdleTimeout.getTextTrim()));

				Element elemOverrideLog = elemOverride.getChild("log");
				if (null != elemOverrideLog) {
					proxyHelper.setOverrideLog(MappingUtils.booleanValue(elemOverrideLog.getTextTrim()));
				}

				Element elemOverrideAlarm = elemOverride.getChild("alarm");

				if (null != elemOverrideAlarm) {

					// The alarm text is stored as-is and also turned into a flag: empty or "0"
					// means off, anything else means on. Example: "0" gives false, "3" gives true.
					String alarm = elemOverrideAlarm.getTextTrim();

					proxyHelper.setOverrideAlarmActionObj(alarm);

					proxyHelper.setOverrideAlarm(!alarm.isEmpty() && !alarm.equals("0"));
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null;
		}
		return proxyHelper;
	}

	/**
	 * Builds a SigEngPHelperObj from the sigeng child. Returns null when that child is missing or
	 * when any Throwable is caught.
	 */
	private static ProxyHelperObj parseSigEng(Element elemHelper) {
		ProxyHelperObj proxyHelper = null;
		try {
			Element elemProxyHelper = elemHelper.getChild(SIGENG_XML);
			if (elemProxyHelper == null) {
				logger.warn("parseSigEng(), no sigeng node");
				return null;
			}

			proxyHelper = new SigEngPHelperObj("", "", true);
			SigEngPHelperObj sigengHelper = (SigEngPHelperObj) proxyHelper;

			// Scan and engine flags are optional; each absent element leaves the object's default.
			Element elemArchives = elemProxyHelper.getChild(ARCHIVES_XML);
			if (elemArchives != null)
				sigengHelper.setScanArchv(MappingUtils.booleanValue(elemArchives.getTextTrim()));

			Element elemDepth = elemProxyHelper.getChild(DEPTH_XML);
			if (elemDepth != null)
				sigengHelper.setArchLvl(MappingUtils.intValue(DEPTH_XML, elemDepth.getTextTrim()));

			Element elemAv = elemProxyHelper.getChild(AV_XML);
			if (elemAv != null)
				sigengHelper.setAvFlag(MappingUtils.booleanValue(elemAv.getTextTrim()));

			Element elemIps = elemProxyHelper.getChild(IPS_XML);
			if (elemIps != null)
				sigengHelper.setIpsFlag(MappingUtils.booleanValue(elemIps.getTextTrim()));

			Element elemApps = elemProxyHelper.getChild(APPS_XML);
			if (elemApps != null)
				sigengHelper.setAppsFlag(MappingUtils.booleanValue(elemApps.getTextTrim()));

			Element elemWBSigExcList = elemProxyHelper.getChild(IPS_SIG_EXC_LIST_XML);
			if (elemWBSigExcList != null) {
				// Signature exception ids are normalised first, then added once each; ids that end
				// up empty are dropped.
				List listSigExceptions = elemWBSigExcList.getChildren(SIG_EXC_ID);
				Iterator itSigExceptions = listSigExceptions.iterator();
				while (itSigExceptions.hasNext()) {
					Element elemSigEx = (Element) itSigExceptions.next();
					String sigId = elemSigEx.getTextTrim();

					// a plain numeric id is mapped to a prefixed signature id; other text is kept as is
					try {
						// Numeric ids map by range. Below 5000 they become empty and are dropped.
						// From 5000 to 9998 they become WG- plus the offset from 5000; the rest
						// become BE- plus the offset from 10000. Example: 5123 gives WG-123 and
						// 10042 gives BE-42. Text that does not parse as an integer, such as
						// WG-123 or empty text, throws here and is kept unchanged.
						Integer intTestSid = new Integer(sigId);
						if (intTestSid.intValue() < 5000) 
							sigId = "";
						else if (intTestSid.intValue() < 9999) 
							sigId = "WG-" + (intTestSid.intValue() - 5000);
						else sigId = "BE-" + (intTestSid.intValue() - 10000);
					} catch (Throwable t1) {
					}


					if (sigId == null || sigId.equals("")) {
						continue;
					}

					// The contains check keeps a repeated id from being added twice. This covers a
					// numeric id and its prefixed form, because 5123 and WG-123 both end up as
					// WG-123.
					if (!sigengHelper.getSignatureExceptionList().contains(sigId)) {
						sigengHelper.addSignatureException(sigId);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null;
		}

		return proxyHelper;
	}

	/**
	 * Reads spam limits in the flat format.
	 */
	private static CtSpamPHelperObj parseCtSpam(Element elemHelper) {
		return parseCtSpam(elemHelper, false);
	}
	
	/**
	 * Builds a CtSpamPHelperObj from the ctspam child. Returns null when that child is missing or
	 * when any Throwable is caught. The flag chooses between single max-threads and scan-size
	 * values and their per-model list forms.
	 */
	private static CtSpamPHelperObj parseCtSpam(Element elemHelper, boolean useNewSpamFileModelFormat) {
		CtSpamPHelperObj proxyHelper = null;

		try {
			Element elemProxyHelper = elemHelper.getChild(CTSPAM_XML);

			if (elemProxyHelper == null) {
				logger.warn("no ctspam node");
				return null;
			}

			proxyHelper = new CtSpamPHelperObj("", "", true);

			// connection-string groups the server address, URI, temp dir, feature flags and a
			// first copy of the proxy settings; each child is optional.
			Element elemConnectionStr = elemProxyHelper.getChild(CONNECTION_STRING_XML);
			if (null != elemConnectionStr) {
				Element elemAttr;

				elemAttr = elemConnectionStr.getChild(SERVER_ADDRESS_XML);
				if (null != elemAttr)
					proxyHelper.setServerAddress(elemAttr.getTextTrim());

				elemAttr = elemConnectionStr.getChild(URI_XML);
				if (null != elemAttr)
					proxyHelper.setURI(elemAttr.getTextTrim());

				elemAttr = elemConnectionStr.getChild(TEMP_DIR_XML);
				if (null != elemAttr)
					proxyHelper.setTempDir(elemAttr.getTextTrim());

				elemAttr = elemConnectionStr.getChild(VOD_ENABLED_XML);
				if (null != elemAttr) {
					proxyHelper.setVodEnabled(MappingUtils.intValue(VOD_ENABLED_XML, elemAttr
							.getTextTrim()));
				}

				elemAttr = elemConnectionStr.getChild(PROACTIVE_PATTERNS_ENABLED_XML);
				if (null != elemAttr) {
					proxyHelper.setProactivePatternsEnabled(MappingUtils.intValue(PROACTIVE_PATTERNS_ENABLED_XML, elemAttr.getTextTrim()));
				}
				
				// proxy settings
				elemAttr = elemConnectionStr.getChild(PROXY_ACCESS_XML);
				// proxy-access goes through MappingUtils.toOnOffFlag rather than booleanValue; the
				// writer uses fromOnOffFlag for the opposite direction.
				if (null != elemAttr) {
					proxyHelper.setProxyAccess(MappingUtils.toOnOffFlag(elemAttr.getTextTrim()));
				}

				elemAttr = elemConnectionStr.getChild(PROXY_SERVER_ADDRESS_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyServerAddr(elemAttr.getTextTrim());
				}

				elemAttr = elemConnectionStr.getChild(PROXY_PORT_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyPort(MappingUtils.intValue(PROXY_PORT_XML, elemAttr
							.getTextTrim()));
				}

				elemAttr = elemConnectionStr.getChild(PROXY_AUTH_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyAuth(elemAttr.getTextTrim());
				}

				elemAttr = elemConnectionStr.getChild(PROXY_USER_NAME_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyUserName(elemAttr.getTextTrim());
				}

				elemAttr = elemConnectionStr.getChild(PROXY_USER_DOMAIN_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyUserDomain(elemAttr.getTextTrim());
				}

				elemAttr = elemConnectionStr.getChild(PROXY_PASSWORD_XML);
				if (null != elemAttr) {
					proxyHelper.setProxyPassword(elemAttr.getTextTrim());
				}
			}

			// connection-string-override and trusted-servers sit directly under ctspam, next to
			// connection-string.
			Element elemAttr = elemProxyHelper.getChild(CONNECTION_STRING_OVERRIDE_XML);
			if (null != elemAttr)
				proxyHelper.setConnectionStringOverride(elemAttr.getTextTrim());

			elemAttr = elemProxyHelper.getChild(TRUSTED_MAIL_SERVERS_XML);
			if (null != elemAttr) {
				proxyHelper.setTrustedMailServers(elemAttr.getTextTrim());
			}

			// Flat form: one value each for threads, scan size and VOD scan size.
			if (!useNewSpamFileModelFormat) {
				elemAttr = elemProxyHelper.getChild(MAX_THREADS_XML);
				if (null != elemAttr) {
					proxyHelper.setMaxThreads(MappingUtils.intValue(MAX_THREADS_XML, elemAttr
							.getTextTrim()));
				}
			
				elemAttr = elemProxyHelper.getChild(MAX_SCAN_FILE_SIZE_XML);
				if (null != elemAttr) {
					proxyHelper.setMaxScanFileSize(MappingUtils.intValue(MAX_SCAN_FILE_SIZE_XML,
						elemAttr.getTextTrim()));
				}

				elemAttr = elemProxyHelper.getChild(VOD_MAX_SCAN_FILE_SIZE_XML);
				if (null != elemAttr)
					proxyHelper.setVodMaxScanFileSize(MappingUtils.intValue(
							VOD_MAX_SCAN_FILE_SIZE_XML, elemAttr.getTextTrim()));
			} else {
				// List form: each entry needs both model and value, and an entry missing either is
				// skipped. Example: an entry with model M and value 4 calls
				// setMaxThreadsForModel(M, 4). elemAttr is reused as the loop element, and each
				// later lookup reassigns it from getChild.
				elemAttr = elemProxyHelper.getChild(MAX_THREADS_LIST_XML);
				if (null != elemAttr) {
					List listMaxThreads = elemAttr.getChildren(MAX_THREADS_XML);
					if (listMaxThreads != null) {
						Iterator maxThreadsIt = listMaxThreads.iterator();
						while (maxThreadsIt.hasNext()) {
							elemAttr = (Element) maxThreadsIt.next();
							Element elemModelAttr = elemAttr.getChild(MODEL_XML);
							Element elemValueatr = elemAttr.getChild(VALUE_XML);
							if (null != elemModelAttr && null != elemValueatr) {
								proxyHelper.setMaxThreadsForModel(elemModelAttr.getTextTrim(), MappingUtils.intValue(VALUE_XML, elemValueatr.getTextTrim()));
							}
						}
					}
				}
				
				// Scan-size and VOD scan-size lists use the same per-model entry shape and skip
				// rule.
				elemAttr = elemProxyHelper.getChild(MAX_SCAN_FILE_SIZE_LIST_XML);
				if (null != elemAttr) {
					List listMaxScanFileSize = elemAttr.getChildren(MAX_SCAN_FILE_SIZE_XML);
					if (listMaxScanFileSize != null) {
						Iterator maxScanFileSizeIt = listMaxScanFileSize.iterator();
						while (maxScanFileSizeIt.hasNext()) {
							elemAttr = (Element) maxScanFileSizeIt.next();
							Element elemModelAttr = elemAttr.getChild(MODEL_XML);
							Element elemValueatr = elemAttr.getChild(VALUE_XML);
							if (null != elemModelAttr && null != elemValueatr) {
								proxyHelper.setMaxScanFileForModel(elemModelAttr.getTextTrim(), MappingUtils.intValue(VALUE_XML, elemValueatr.getTextTrim()));
							}
						}
					}
				}

				elemAttr = elemProxyHelper.getChild(VOD_MAX_SCAN_FILE_SIZE_LIST_XML);
				if (null != elemAttr) {
					List listVodMaxScanFileSize = elemAttr.getChildren(VOD_MAX_SCAN_FILE_SIZE_XML);
					if (listVodMaxScanFileSize != null) {
						Iterator vodMaxScanFileSizeIt = listVodMaxScanFileSize.iterator();
						while (vodMaxScanFileSizeIt.hasNext()) {
							elemAttr = (Element) vodMaxScanFileSizeIt.next();
							Element elemModelAttr = elemAttr.getChild(MODEL_XML);
							Element elemValueatr = elemAttr.getChild(VALUE_XML);
							if (null != elemModelAttr && null != elemValueatr) {
								proxyHelper.setVodMaxScanFileForModel(elemModelAttr.getTextTrim(), MappingUtils.intValue(VALUE_XML, elemValueatr.getTextTrim()));
							}
						}
					}
				}
			}
			

			// The remaining values are read the same way in both formats.
			elemAttr = elemProxyHelper.getChild(VOD_ACTIVATED_XML);
			if (null != elemAttr) {
				proxyHelper.setVodActivated(MappingUtils.toOnOffFlag(elemAttr.getTextTrim()));
			}

			elemAttr = elemProxyHelper.getChild(CACHE_SIZE_XML);
			if (null != elemAttr)
				proxyHelper.setCacheSize(MappingUtils.intValue(CACHE_SIZE_XML, elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(SPAM_THRESHOLD_XML);
			if (null != elemAttr)
				proxyHelper.setSpamThreshold(MappingUtils.intValue(SPAM_THRESHOLD_XML, elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(VOD_THRESHOLD_XML);
			if (null != elemAttr)
				proxyHelper.setVodThreshold(MappingUtils.intValue(VOD_THRESHOLD_XML, elemAttr.getTextTrim()));

			// The proxy settings are read again directly under ctspam. Because this happens after
			// the connection-string reads, a value found here replaces one read there.
			elemAttr = elemProxyHelper.getChild(PROXY_ACCESS_XML);
			if (null != elemAttr)
				proxyHelper.setProxyAccess(MappingUtils.toOnOffFlag(elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(PROXY_SERVER_ADDRESS_XML);
			if (null != elemAttr)
				proxyHelper.setProxyServerAddr(elemAttr.getTextTrim());

			elemAttr = elemProxyHelper.getChild(PROXY_PORT_XML);
			if (null != elemAttr)
				proxyHelper.setProxyPort(MappingUtils
						.intValue(PROXY_PORT_XML, elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(PROXY_AUTH_XML);
			if (null != elemAttr)
				proxyHelper.setProxyAuth(elemAttr.getTextTrim());

			elemAttr = elemProxyHelper.getChild(PROXY_USER_NAME_XML);
			if (null != elemAttr)
				proxyHelper.setProxyUserName(elemAttr.getTextTrim());

			elemAttr = elemProxyHelper.getChild(PROXY_USER_DOMAIN_XML);
			if (null != elemAttr)
				proxyHelper.setProxyUserDomain(elemAttr.getTextTrim());

			elemAttr = elemProxyHelper.getChild(PROXY_PASSWORD_XML);
			if (null != elemAttr)
				proxyHelper.setProxyPassword(elemAttr.getTextTrim());

			
			// Thresholds, DNS options and region are optional here; xmlCtSpam writes most of them
			// only when they are non-null.
			elemAttr = elemProxyHelper.getChild(CONFIRMED_SPAM_THRESHOLD_XML);
			if (null != elemAttr)
				proxyHelper.setConfirmedSpamThreshold(MappingUtils.intValue(CONFIRMED_SPAM_THRESHOLD_XML, elemAttr.getTextTrim()));
			
			elemAttr = elemProxyHelper.getChild(SUSPECTED_SPAM_THRESHOLD_XML);
			if (null != elemAttr)
				proxyHelper.setSuspectedSpamThreshold(MappingUtils.intValue(SUSPECTED_SPAM_THRESHOLD_XML, elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(DNSBL_MAX_DOMAINS_XML);
			if (null != elemAttr)
				proxyHelper.setDnsblMaxDomains(MappingUtils.intValue(DNSBL_MAX_DOMAINS_XML, elemAttr.getTextTrim()));

			elemAttr = elemProxyHelper.getChild(ENABLE_DIRECT_DNS_XML);
			if (null != elemAttr)
				proxyHelper.setEnabledDirectDns(MappingUtils.booleanValue(elemAttr.getTextTrim()));
			
			elemAttr = elemProxyHelper.getChild(ENABLE_DNS_CACHE_XML);
			if (null != elemAttr)
				proxyHelper.setEnabledDnsCache(MappingUtils.booleanValue(elemAttr.getTextTrim()));
			
			elemAttr = elemProxyHelper.getChild(RBL_MAX_IPS_XML);
			if (null != elemAttr)
				proxyHelper.setRblMaxIPS(MappingUtils.intValue(RBL_MAX_IPS_XML, elemAttr.getTextTrim()));
			
			elemAttr = elemProxyHelper.getChild(SERVER_REGION_XML);
			if (null != elemAttr)
				proxyHelper.setServerRegion(MappingUtils.intValue(SERVER_REGION_XML, elemAttr.getTextTrim()));
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null;
		}

		return proxyHelper;
	}

	/**
	 * Builds a QuarantinePHelperObj from the quarantine child's address and port. Returns null
	 * when that child is missing or when any Throwable is caught.
	 */
	private static QuarantinePHelperObj parseQuarantine(Element elemHelper) {
		QuarantinePHelperObj proxyHelper = null;

		try {
			Element elemProxyHelper = elemHelper.getChild(QUARANTINE_XML);

			if (elemProxyHelper == null) {
				logger.warn("no quarantine node");
				return null;
			}

			proxyHelper = new QuarantinePHelperObj("", "", true);

			Element elemAttr = elemProxyHelper.getChild(ADDRESS_XML);
			if (null != elemAttr) {
				proxyHelper.setIpAddress(elemAttr.getTextTrim());
			}
			elemAttr = elemProxyHelper.getChild(PORT_XML);
			if (null != elemAttr) {
				proxyHelper.setPort(MappingUtils.intValue(PORT_XML, elemAttr.getTextTrim()));
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return null;
		}

		return proxyHelper;
	}

	/**
	 * Appends one proxy-helper element per non-AV helper under proxy-helper-list, creating the
	 * list under the root when it is missing. An existing list is reused, and new entries follow
	 * its current children. config controls the global exception and server region output. A
	 * non-root element makes this a no-op.
	 */
	public static void xmlProxyHelpers(Element root, ProxyHelperObj[] phelpers, boolean useNewSpamFileModelFormat, VPMPropertyManager config) {
		try {
			if (root.isRootElement() == false) {
				logger.error("xmlProxyHelpers(), top node is not root node");
				return;
			}
			Element elemProxyHelperList = root.getChild(PROXY_HELPER_LIST_XML);

			if (elemProxyHelperList == null) {
				elemProxyHelperList = new Element(PROXY_HELPER_LIST_XML);
				root.addContent(elemProxyHelperList);
			}

			// AV proxy helpers are not written out
			for (int i = 0; i < phelpers.length; i++) {
				// parseProxyHelpers still reads clamav entries, so an AV helper that is read in is
				// absent after the next write.
				if (phelpers[i].getType().equals("AV")) {
					continue;
				}

				// The proxy-helper element is attached before its children are added. If a later
				// step fails, the partly filled element stays in the document.
				Element elemProxyHelper = new Element(PROXY_HELPER_XML);
				elemProxyHelperList.addContent(elemProxyHelper);

				// Header order is name, description, property, type. The parser finds each child
				// by name and does not depend on this order.
				elemProxyHelper.addContent((new Element(PROXY_NAME_XML)).setText(phelpers[i].getName()));
				elemProxyHelper.addContent((new Element(PROXY_DESCR_XML)).setText(phelpers[i].getDescr()));
				elemProxyHelper.addContent((new Element("property")).setText(String.valueOf(phelpers[i].getProperty())));
				// The internal type is turned back into XML text with fromProxyHelperType, the
				// counterpart of toProxyHelperType in the parser.
				elemProxyHelper.addContent((new Element(PROXY_TYPE_XML)).setText(MappingUtils.fromProxyHelperType(phelpers[i].getType())));

				String typeAttr = phelpers[i].getTypeAttribute();
				// The type attribute is trimmed and written only when non-blank; the parser
				// defaults it to empty.
				if (typeAttr != null && typeAttr.trim().length() != 0) {
					elemProxyHelper.addContent((new Element("proxy-type-attr")).setText(typeAttr.trim()));
				}

				// proxy-referenced is written only for false, matching the parser's default of
				// true.
				if (!phelpers[i].isReferenced())
					elemProxyHelper.addContent((new Element(PROXY_REFERENCED_XML)).setText(String
							.valueOf(phelpers[i].isReferenced())));

				if (phelpers[i].getType().equals("AV")) {
					if ((phelpers[i] instanceof ClamPHelperObj)) {
						Element elemProxyHelperDetail = new Element(CLAM_AV_XML);
						elemProxyHelper.addContent(elemProxyHelperDetail);
						xmlSAV(elemProxyHelperDetail, (ClamPHelperObj) phelpers[i]);
					} else {
						logger
								.error("xmlProxyHelpers(), ProxyHelperObj is of type "
										+ phelpers[i].getType()
										+ "but is not instance of ClamPHelperObj");
						return;
					}
				} else if (phelpers[i].getType().equals("WebBlocker")) {
					// A WebBlocker-typed helper that is not a WebBlockerPHelperObj logs an error
					// and returns from the whole method, so no later helper in the array is
					// written.
					if ((phelpers[i] instanceof WebBlockerPHelperObj)) {
						WebBlockerPHelperObj webBlkHelper = (WebBlockerPHelperObj) phelpers[i];
						// diag-log-level goes on proxy-helper, beside webblocker, and only when it
						// is non-null.
						if (null != webBlkHelper.getDiagLogLevel())
							elemProxyHelper.addContent((new Element(DIAG_LOG_LEVEL_XML)).setText(String
									.valueOf(webBlkHelper.getDiagLogLevel())));
						
						Element elemProxyHelperDetail = new Element(WEBBLOCKER_XML);
						elemProxyHelper.addContent(elemProxyHelperDetail);
						xmlWebBlocker(elemProxyHelperDetail, (WebBlockerPHelperObj) phelpers[i],
								useNewSpamFileModelFormat, config);
					} else {
						logger
								.error("xmlProxyHelpers(), ProxyHelperObj is of type "
										+ phelpers[i].getType()
										+ "but is not instance of WebBlockerPHelperObj");
						return;
					}
				} else if (phelpers[i].getType().equals("SigEng")) {
					// xmlSigEng leaves the sigeng element empty if the helper is not a
					// SigEngPHelperObj.
					Element elemProxyHelperDetail = new Element(SIGENG_XML);
					elemProxyHelper.addContent(elemProxyHelperDetail);
					xmlSigEng(elemProxyHelperDetail, phelpers[i]);
				} else if ((phelpers[i].getType().equals("Spam"))) {
					// Spam and Quarantine helpers are cast without a type check. A mismatch throws
					// into the catch below, which logs it and stops writing further helpers.
					Element elemProxyHelperDetail = new Element(CTSPAM_XML);
					elemProxyHelper.addContent(elemProxyHelperDetail);
					xmlCtSpam(config, elemProxyHelperDetail, (CtSpamPHelperObj) phelpers[i], useNewSpamFileModelFormat);
				} else if ((phelpers[i].getType().equals("Quarantine"))) {
					Element elemProxyHelperDetail = new Element(QUARANTINE_XML);
					elemProxyHelper.addContent(elemProxyHelperDetail);
					xmlQuarantine(elemProxyHelperDetail, (QuarantinePHelperObj) phelpers[i]);
				}
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);

		}

	}

	/**
	 * Writes all five clamav values unconditionally, under the element names parseSAV reads.
	 */
	private static void xmlSAV(Element elemHelperDetail, ClamPHelperObj proxyHelper) {
		Element elemAttr;
		elemAttr = new Element(CLAM_AV_MAX_FILE_SIZE_XML).setText(String.valueOf(proxyHelper.getMaxFileSize()));
		elemHelperDetail.addContent(elemAttr);

		elemAttr = new Element(CLAM_AV_CLEAN_XML).setText(String.valueOf(proxyHelper.getCleanVirus()));
		elemHelperDetail.addContent(elemAttr);

		elemAttr = new Element(CLAM_AV_MS_OFFICE_XML).setText(String.valueOf(proxyHelper.getScanMSOffice()));
		elemHelperDetail.addContent(elemAttr);

		elemAttr = new Element(CLAM_AV_ARCHV_XML).setText(String.valueOf(proxyHelper.getScanArchv()));
		elemHelperDetail.addContent(elemAttr);

		elemAttr = new Element(CLAM_AV_DEPTH_XML).setText(String.valueOf(proxyHelper.getArchLvl()));
		elemHelperDetail.addContent(elemAttr);
	}

	/**
	 * Fills a webblocker element. The server-list element is attached first and filled later, so
	 * it comes before use-cloud-service and local-server in the output. Any Throwable is logged
	 * and leaves the element partly written.
	 */
	private static void xmlWebBlocker(Element elemHelperDetail, WebBlockerPHelperObj proxyHelper, boolean useNewSpamFileModelFormat, VPMPropertyManager config) {
		try {

			// add webblocker server list
			Element elemServerList = new Element(SERVER_LIST_XML);
			elemHelperDetail.addContent(elemServerList);
			WebBlockerPHelperObj.ServerInfo[] svrObjs = proxyHelper.getWebBlockerServers();

			// use-cloud-service is omitted when the flag is null, which the parser reads back as
			// null.
			if (proxyHelper.isWbCloudEnabled() != null) 
				elemHelperDetail.addContent((new Element(USE_CLOUD_SERVICE_XML)).setText(String.valueOf(proxyHelper.isWbCloudEnabled())));
			
			// local-server is written only when non-empty.
			if (proxyHelper.getLocalServer() != null && !proxyHelper.getLocalServer().isEmpty()) 
				elemHelperDetail.addContent((new Element(LOCAL_SERVER_XML)).setText(proxyHelper.getLocalServer()));
				
			
			for (int i = 0; i < svrObjs.length; i++) {
				Element elemServer = new Element(SERVER_XML);
				elemServerList.addContent(elemServer);

				// A value that IpHelper accepts as IPv6 goes into address-ipv6 unchanged. Anything
				// else goes into address through MappingUtils.outIPString. The parser checks
				// address first and falls back to address-ipv6.
				if (IpHelper.isValidIPv6(svrObjs[i].getIP()))
					elemServer.addContent((new Element(ADDRESS_IPV6_XML)).setText(svrObjs[i].getIP()));
				else
					elemServer.addContent((new Element(ADDRESS_XML)).setText(MappingUtils
						.outIPString(svrObjs[i].getIP())));

				elemServer.addContent((new Element(PORT_XML)).setText(String
						.valueOf(svrObjs[i].getPort())));
				
				// transport is written for every server, beside address and port.
				elemServer.addContent((new Element(TRANSPORT_XML)).setText(svrObjs[i].getTransport()));
			}

			// add webblkr info
			elemHelperDetail.addContent((new Element(SERVER_TIMEOUT_XML))
					.setText(String.valueOf(proxyHelper.getTimeTobyPassIfNotResp())));

			// Each action element is attached before ActionSettingXML fills it.
			Element elemWBInfo = new Element(SERVER_TIMEOUT_ACTN_XML);
			elemHelperDetail.addContent(elemWBInfo);
			ActionSettingXML.xmlActionSetting(elemWBInfo, proxyHelper.getServerTimeoutActn());

			elemHelperDetail.addContent((new Element(SERVER_BYPASS_XML)).setText(String
					.valueOf(proxyHelper.getByPassWebBlkIfNotResp())));

			elemWBInfo = new Element(SERVER_BYPASS_ACTN_XML);
			elemHelperDetail.addContent(elemWBInfo);
			ActionSettingXML.xmlActionSetting(elemWBInfo, proxyHelper.getServerBypassActn());

			elemHelperDetail.addContent((new Element(LICENSE_BYPASS_XML))
					.setText(String.valueOf(proxyHelper.getLicenseBypass())));

			elemHelperDetail.addContent((new Element(CACHE_SIZE_XML)).setText(String
					.valueOf(proxyHelper.getCacheSize())));

			Element elemCategories = new Element(CATEGORY_LIST_XML);
			elemHelperDetail.addContent(elemCategories);
			
			// The same cloud-flag and local-server test as in parseWebBlocker picks the category
			// writer; a null flag uses the plain small category format.
			if (proxyHelper.isWbCloudEnabled() != null) {
				if (proxyHelper.isWbCloudEnabled() == false && (proxyHelper.getLocalServer() == null || proxyHelper.getLocalServer().isEmpty())) {
					Proxy.xmlSurfControlCategorySmall(elemCategories, proxyHelper.getCategoryRules());
				} else {
					Proxy.xmlWbSurfControlCategorySmall(elemCategories, proxyHelper.getWBCategoryRules());
				}
				
			} else {
				Proxy.xmlCategorySmall(elemCategories, proxyHelper.getCategoryRules());
			}
			
			
			// add exceptions
			Element elemExceptions = new Element("exceptions");
			elemHelperDetail.addContent(elemExceptions);

			// Exceptions always use the plain small category format, which is the format the
			// parser reads them in.
			Proxy.xmlCategorySmall(elemExceptions, proxyHelper.getExceptionsRules());

			// global exceptions are written with the new format or when the config flag is set
			if (useNewSpamFileModelFormat || config.getWriteGlobalWBExceptionsFlag()) {
				// Even when writing is allowed, a null or empty value writes nothing.
				String globalWBExceptions = proxyHelper.getGlobalWBExceptionsObj();

				if (null != globalWBExceptions && !globalWBExceptions.isEmpty()) {
					elemHelperDetail.addContent((new Element(GLOBAL_EXCEPTION_XML)).setText(globalWBExceptions));
				}
			}

			// add Override
			Element elemOverride = new Element(OVERRIDE_XML);
			elemHelperDetail.addContent(elemOverride);

			// enabled is always written. type is omitted when override is disabled or its type is
			// 1, so the parser keeps its default. User groups are written only for type 2 with at
			// least one group. Example: enabled, type 2, groups a and b writes type 2 and two
			// wb-user-group elements.
			elemOverride.addContent((new Element("enabled")).setText(String.valueOf(proxyHelper.isOverrideEnabled())));
			if (proxyHelper.isOverrideEnabled() && proxyHelper.getOverrideType() != 1) {
				elemOverride.addContent((new Element("type")).setText(String.valueOf(proxyHelper.getOverrideType())));
			}

			if (proxyHelper.isOverrideEnabled() && proxyHelper.getOverrideType() == 2) {
				
				if (proxyHelper.getOverrideUserGroupList().size() > 0) {
					Element elemUGroupList = new Element(WB_USER_GROUP_LIST_XML);
					elemOverride.addContent(elemUGroupList);
					Iterator itUGroups = proxyHelper.getOverrideUserGroupList().iterator();
					while (itUGroups.hasNext()) {
						elemUGroupList.addContent((new Element(WB_USER_GROUP_XML)).setText((String)itUGroups.next()));
					}
				}
			}
			
			// password and idle-timeout are written whether or not override is enabled.
			elemOverride.addContent((new Element("password")).setText(proxyHelper.getOverridePwd()));
			elemOverride.addContent((new Element(OVERRIDE_IDLE_TIMEOUT_XML))
					.setText(String.valueOf(proxyHelper.getOverrideIdleTimeout())));

			// log and alarm are nullable and omitted when null. The alarm element carries the
			// stored action text, from which the parser derives the alarm flag again.
			if (proxyHelper.getOverrideLog() != null)
				elemOverride.addContent((new Element("log")).setText(String.valueOf(proxyHelper.getOverrideLog())));

			if (proxyHelper.getOverrideAlarm() != null)
				elemOverride.addContent((new Element("alarm")).setText(proxyHelper.getOverrideAlarmActionObj()));
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes sigeng values. A helper of another class returns silently, leaving the sigeng element
	 * empty.
	 */
	private static void xmlSigEng(Element elemHelperDetail, ProxyHelperObj helper) {
		if (!(helper instanceof SigEngPHelperObj))
			return;
		SigEngPHelperObj sigEngHelper = (SigEngPHelperObj) helper;
		try {
			Element elemAttr = new Element(ARCHIVES_XML).setText(String.valueOf(sigEngHelper.getScanArchv()));
			elemHelperDetail.addContent(elemAttr);

			elemAttr = new Element(DEPTH_XML).setText(String.valueOf(sigEngHelper.getArchLvl()));
			elemHelperDetail.addContent(elemAttr);

			elemAttr = new Element(AV_XML).setText(String.valueOf(sigEngHelper.getAvFlag()));
			elemHelperDetail.addContent(elemAttr);

			elemAttr = new Element(IPS_XML).setText(String.valueOf(sigEngHelper.getIpsFlag()));
			elemHelperDetail.addContent(elemAttr);

			elemAttr = new Element(APPS_XML).setText(String.valueOf(sigEngHelper.getAppsFlag()));
			elemHelperDetail.addContent(elemAttr);

			// The exception list element appears only when there is at least one id. Ids are
			// written as stored; prefixed forms such as WG-123 read back unchanged because they do
			// not parse as integers.
			String[] wbSigExc = sigEngHelper.getSignatureExceptions();
			if (wbSigExc.length > 0) {
				Element elemWBSigExcList = new Element(IPS_SIG_EXC_LIST_XML);
				elemHelperDetail.addContent(elemWBSigExcList);
				for (int i = 0; i < wbSigExc.length; i++) {
					elemAttr = new Element("sid").setText(wbSigExc[i]);
					elemWBSigExcList.addContent(elemAttr);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes spam limits in the flat format.
	 */
	private static void xmlCtSpam(VPMPropertyManager config, Element elemHelperDetail, CtSpamPHelperObj proxyHelper) {
		xmlCtSpam(config, elemHelperDetail, proxyHelper, false);
	}
	
	/**
	 * Fills a ctspam element in this order: connection-string with all proxy settings, then
	 * connection-string-override and trusted-servers, then the limits in flat or list form, then
	 * thresholds and optional values. Any Throwable is logged, leaving partial output.
	 */
	private static void xmlCtSpam(VPMPropertyManager config, Element elemHelperDetail, CtSpamPHelperObj proxyHelper, boolean useNewSpamFileModelFormat) {
		try {
			Element elemSpamArg;

			Element elemConnStr = new Element(CONNECTION_STRING_XML);
			elemHelperDetail.addContent(elemConnStr);
			elemSpamArg = (new Element(SERVER_ADDRESS_XML)).setText(proxyHelper.getServerAddress());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(URI_XML)).setText(proxyHelper.getURI());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(TEMP_DIR_XML)).setText(proxyHelper.getTempDir());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(VOD_ENABLED_XML)).setText(String.valueOf(proxyHelper.getVodEnabled()));
			elemConnStr.addContent(elemSpamArg);
			
			elemSpamArg = (new Element(PROACTIVE_PATTERNS_ENABLED_XML)).setText(String.valueOf(proxyHelper.getProactivePatternsEnabled()));
			elemConnStr.addContent(elemSpamArg);
			
			elemSpamArg = (new Element(PROXY_ACCESS_XML)).setText(MappingUtils.fromOnOffFlag(proxyHelper
					.getProxyAccess()));
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_SERVER_ADDRESS_XML))
					.setText(proxyHelper.getProxyServerAddr());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_PORT_XML)).setText(String.valueOf(proxyHelper
					.getProxyPort()));
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_AUTH_XML)).setText(proxyHelper.getProxyAuth());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_USER_NAME_XML))
					.setText(proxyHelper.getProxyUserName());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_USER_DOMAIN_XML)).setText(proxyHelper
					.getProxyUserDomain());
			elemConnStr.addContent(elemSpamArg);
			elemSpamArg = (new Element(PROXY_PASSWORD_XML)).setText(proxyHelper
					.getProxyPassword());
			elemConnStr.addContent(elemSpamArg);

			elemSpamArg = (new Element(CONNECTION_STRING_OVERRIDE_XML))
					.setText(proxyHelper.getConnectionStringOverride());
			elemHelperDetail.addContent(elemSpamArg);

			String trustedMailServers = proxyHelper.getTrustedMailServers();
			// trusted-servers is skipped when null or empty.
			if (trustedMailServers != null && !trustedMailServers.equals("")) {
				elemSpamArg = new Element(TRUSTED_MAIL_SERVERS_XML).setText(trustedMailServers);
				elemHelperDetail.addContent(elemSpamArg);
			}

			// The flat form writes single max-threads and max-scan-file-size values; the VOD scan
			// size is written after vod-activated.
			if (!useNewSpamFileModelFormat) {
				elemSpamArg = (new Element(MAX_THREADS_XML))
						.setText(String.valueOf(proxyHelper.getMaxThreads()));
				elemHelperDetail.addContent(elemSpamArg);

				elemSpamArg = (new Element(MAX_SCAN_FILE_SIZE_XML)).setText(String
						.valueOf(proxyHelper.getMaxScanFileSize()));
				elemHelperDetail.addContent(elemSpamArg);
			} else {
				Element elemMaxThreadsList = new Element(MAX_THREADS_LIST_XML);
				elemHelperDetail.addContent(elemMaxThreadsList);

				// Each map entry becomes one max-threads element with model and value children,
				// and keys are cast to String. HashMap iteration order is unspecified, so entry
				// order can differ between writes; the parser does not depend on it.
				HashMap modelMaxThreadsMap = proxyHelper.getMaxThreadsPerModel();
				for (Object key : modelMaxThreadsMap.keySet()) {
					elemSpamArg = new Element(MAX_THREADS_XML);
					elemMaxThreadsList.addContent(elemSpamArg);

					Element elemModel = (new Element(MODEL_XML)).setText((String)key);

					elemSpamArg.addContent(elemModel);

					Element elemValue = (new Element(VALUE_XML))
							.setText(String.valueOf(modelMaxThreadsMap.get(key)));

					elemSpamArg.addContent(elemValue);
				}
				
				// Scan-size entries use the same model and value shape.
				Element elemMaxFileSizeList = new Element(MAX_SCAN_FILE_SIZE_LIST_XML);
				elemHelperDetail.addContent(elemMaxFileSizeList);

				HashMap modelMaxFileSizeMap = proxyHelper.getMaxScanFilePerModel();
				for (Object key : modelMaxFileSizeMap.keySet()) {
					elemSpamArg = new Element(MAX_SCAN_FILE_SIZE_XML);
					elemMaxFileSizeList.addContent(elemSpamArg);

					Element elemModel = (new Element(MODEL_XML)).setText((String)key);

					elemSpamArg.addContent(elemModel);

					Element elemValue = (new Element(VALUE_XML))
							.setText(String.valueOf(modelMaxFileSizeMap.get(key)));

					elemSpamArg.addContent(elemValue);
				}
			}

			// vod-activated is written between the size limits and the VOD scan size in both
			// formats.
			elemSpamArg = (new Element(VOD_ACTIVATED_XML)).setText(MappingUtils
					.fromOnOffFlag(proxyHelper.getVodActivated()));
			elemHelperDetail.addContent(elemSpamArg);

			// The VOD scan size uses the same flat or per-model form as the other limits.
			if (!useNewSpamFileModelFormat) {
				elemSpamArg = (new Element(VOD_MAX_SCAN_FILE_SIZE_XML)).setText(String
						.valueOf(proxyHelper.getVodMaxScanFileSize()));
				elemHelperDetail.addContent(elemSpamArg);
			} else {
				Element elemVodMaxFileSizeList = new Element(VOD_MAX_SCAN_FILE_SIZE_LIST_XML);
				elemHelperDetail.addContent(elemVodMaxFileSizeList);

				HashMap modelVodMaxFileSizeMap = proxyHelper.getVodMaxScanFilePerModel();
				for (Object key : modelVodMaxFileSizeMap.keySet()) {
					elemSpamArg = new Element(VOD_MAX_SCAN_FILE_SIZE_XML);
					elemVodMaxFileSizeList.addContent(elemSpamArg);

					Element elemModel = (new Element(MODEL_XML)).setText((String)key);

					elemSpamArg.addContent(elemModel);

					Element elemValue = (new Element(VALUE_XML))
							.setText(String.valueOf(modelVodMaxFileSizeMap.get(key)));

					elemSpamArg.addContent(elemValue);
				}
			}

			elemSpamArg = (new Element(CACHE_SIZE_XML)).setText(String.valueOf(proxyHelper
					.getCacheSize()));
			elemHelperDetail.addContent(elemSpamArg);

			elemSpamArg = (new Element(SPAM_THRESHOLD_XML)).setText(String.valueOf(proxyHelper
					.getSpamThreshold()));
			elemHelperDetail.addContent(elemSpamArg);

			elemSpamArg = (new Element(VOD_THRESHOLD_XML)).setText(String.valueOf(proxyHelper
					.getVodThreshold()));
			elemHelperDetail.addContent(elemSpamArg);

			// These values are objects; each is written only when non-null, and the parser keeps
			// the object's default when the element is absent.
			if (null != proxyHelper.getConfirmedSpamThreshold()) {
				elemSpamArg = (new Element(CONFIRMED_SPAM_THRESHOLD_XML)).setText(String.valueOf(proxyHelper.getConfirmedSpamThreshold()));
				elemHelperDetail.addContent(elemSpamArg);
			}
				
			if (null != proxyHelper.getSuspectedSpamThreshold()) { 
				elemSpamArg = (new Element(SUSPECTED_SPAM_THRESHOLD_XML)).setText(String.valueOf(proxyHelper.getSuspectedSpamThreshold()));
				elemHelperDetail.addContent(elemSpamArg);
				
			}
			
			if (null != proxyHelper.getDnsblMaxDomains()) {
				elemSpamArg = (new Element(DNSBL_MAX_DOMAINS_XML)).setText(String.valueOf(proxyHelper.getDnsblMaxDomains()));
				elemHelperDetail.addContent(elemSpamArg);
			}
			
			if (null != proxyHelper.getEnabledDirectDns()) { 
				elemSpamArg = (new Element(ENABLE_DIRECT_DNS_XML)).setText(String.valueOf(proxyHelper.getEnabledDirectDns()));
				elemHelperDetail.addContent(elemSpamArg);
			}
			
			if (null != proxyHelper.getEnabledDnsCache()) { 
				elemSpamArg = (new Element(ENABLE_DNS_CACHE_XML)).setText(String.valueOf(proxyHelper.getEnabledDnsCache()));
				elemHelperDetail.addContent(elemSpamArg);
			}
			
			if (null != proxyHelper.getRblMaxIPS()) { 
				elemSpamArg = (new Element(RBL_MAX_IPS_XML)).setText(String.valueOf(proxyHelper.getRblMaxIPS()));
				elemHelperDetail.addContent(elemSpamArg);
			}
			
			// Whether server-region is written depends on the configuration flag, not on the
			// helper.
			if (config.getWriteServerRegionCloudmarkFlag()) {	
				elemSpamArg = (new Element(SERVER_REGION_XML)).setText(String.valueOf(proxyHelper.getServerRegion()));
				elemHelperDetail.addContent(elemSpamArg);
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes the quarantine address and port unconditionally; any Throwable is logged.
	 */
	private static void xmlQuarantine(Element elemHelperDetail, QuarantinePHelperObj proxyHelper) {
		try {
			Element elemAttr = new Element(ADDRESS_XML).setText(proxyHelper.getIpAddress());
			elemHelperDetail.addContent(elemAttr);

			elemAttr = new Element(PORT_XML).setText(String.valueOf(proxyHelper.getPort()));
			elemHelperDetail.addContent(elemAttr);
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
