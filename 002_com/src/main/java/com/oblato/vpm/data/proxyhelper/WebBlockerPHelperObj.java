/*
 * Holds the settings of one category-filtering proxy helper and turns them to and from
 * RulesCategoryObj rule sets. Two category stores are kept side by side. One is categories, keyed
 * by display name and handled by getCategoryRules, setCategoryRules and
 * setSurfControlCategoryRules. The other is webSenseCategoriesMap, keyed by integer ID and handled
 * by getWBCategoryRules and setWBCategoryRules; convertSurfControlCatToWebSenseCat copies actions
 * from the first store into the second. The fallthrough fields and cateAlarmName are shared by
 * both paths, so the setter that ran last decides the default rule and alarm naming that both
 * getters produce. Static helpers move alarm settings between this object, a LogNotificationObj
 * and an IPropertyManager.
 */
package com.oblato.vpm.data.proxyhelper;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.WebSenseSurfControl;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.ProxyHelperObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.HttpRulesCategoryObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.RulesCategoryObj;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class WebBlockerPHelperObj extends ProxyHelperObj {
	static Logger logger = Logger.getLogger(WebBlockerPHelperObj.class);

	static final Boolean TRUE_VALUE = new Boolean(true);
	static final Boolean FALSE_VALUE = new Boolean(false);
	/**
	 * Both messages start as the English texts from resourceDefaults and are replaced by bundle
	 * entries in initLocalization when those entries are found.
	 */
	private static String categoryNtAvailMsg = "";
	private static String categoryNotExitsMsg = "";

	// -- Localization
	static final String resourceFile = "com.oblato.vpm.data.proxyhelper.Resource";
	/**
	 * Stays null if bundle loading throws in the static block, because the catch there only logs.
	 */
	static ResourceBundle res = null;

	public static final String TYPE = "WebBlocker";

	/**
	 * Name given to the exceptionsRules object built in the constructor.
	 */
	private static final String CATEGORY_EXCEPTIONS = "WebBlocker Exceptions";
	private static final String WEBBLOCKER_CATEGORIES = "WebBlocker Categories";

	/**
	 * Raw list that must hold only ServerInfo elements: getWebBlockerServers copies it into a
	 * ServerInfo array, and any other element type makes toArray throw ArrayStoreException.
	 */
	private ArrayList webBlockerServers = new ArrayList();

	private int timeTobyPassIfNotResp = 15;

	private ActionSetting serverTimeoutActn;
	private boolean byPassWebBlkIfNotResp = true;
	private ActionSetting serverBypassActn;

	private boolean licenseBypass = false;
	private int cacheSize = 100;

	/**
	 * Lookup table that converts between category IDs, XML names, display names and old names for
	 * the name-keyed path.
	 */
	private WebBlockerCategories categoryTable = null;

	/**
	 * Keyed by display name. The rule builders resolve each key to an XML name and a match ID
	 * through categoryTable.
	 */
	private Hashtable<String, CatSettingsEntry> categories = null;

	private HttpRulesCategoryObj exceptionsRules;
	private ArrayList<Integer> deniedSurfControlCategories = new ArrayList<Integer>();

	/**
	 * An empty string means no alarm object. Rule builders attach an alarm only when this is
	 * non-empty, and the set*CategoryRules methods reset it before reading the incoming rules'
	 * alarm name.
	 */
	private String cateAlarmName = "";

	// -- Override properties
	private Boolean overrideEnabled = Boolean.valueOf(false);
	private String overridePwd = "";
	private int overrideIdleTimeout = 5;
	private Boolean overrideLog = null;
	private Boolean overrideAlarm = null;
	private String overrideAlarmActionObj = "0"; // "0" means no alarm object set
	private int overrideType = 1;
	private ArrayList<String> overrideUserGroupList = new ArrayList<String>();
	
	private Integer diagLogLevel = null; 

	/**
	 * Has three states. The count methods treat null like false with no local server and read the
	 * name-keyed categories; only true, or false with a local server set, selects the ID-keyed
	 * map.
	 */
	private Boolean enableWbCloud = new Boolean(true);

	/** Location of local WB server */
	private String localServer = null;

	/**
	 * 0 means allow, 1 deny and 2 warn, as read by both rule builders; any other value is built as
	 * allow.
	 */
	private int fallThrough = 0; // default fallthrough is allow

	private boolean fallThroughAlarm = false;
	private boolean fallThroughLog = true;
	/**
	 * Copied as the flag of the fallthrough rule and of the default action setting.
	 */
	private Integer fallThroughOverride = null;

	/** Map of Web Sense categories */
	private HashMap<Integer, CatSettingsEntry> webSenseCategoriesMap = new HashMap<Integer, CatSettingsEntry>();

	// these are the categories found in the config file.
	private HashMap<Integer, CatSettingsEntry> webSenseCategoriesInConfigMap = new HashMap<Integer, CatSettingsEntry>();

	/** Web Sense Surf Control class to handle cat translation */
	private WebSenseSurfControl webSenseSurfControl;

	/** Object name to hold WB exceptions */
	private String globalWBExceptionsObj = "";

	/**
	 * Rows of old category name to current name. changeCategoryNames compares the first column
	 * ignoring case and writes the second.
	 */
	static String[][] mappings;

	static {
		// resourceDefaults runs before the bundle is loaded, so the messages hold English text
		// even if loading throws. The catch lets class initialization finish, and mappings is
		// assigned after the try in either case.
		try {
			WebBlockerPHelperObj.resourceDefaults();
			res = WgResourceBundleLoader
					.getBundle(resourceFile);
			WebBlockerPHelperObj.initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		// Initialize the mappings
		mappings = new String[][] {
				{ "Criminal Skills", "Criminal Activity" },
				{ "Drugs, Alcohol & Tobacco", "Alcohol & Tobacco" },
				{ "Hate Speech", "Intolerance & Hate" },
				{ "Arts & Entertainment", "Entertainment" },
				{ "Glamour & Intimate Apparel", "Intimate Apparel & Swimwear" },
				{ "Government & Politics", "Government" },
				{ "Lifestyle & Culture", "Society & Culture" },
				{ "Remote Proxies", "Proxies & Translators" },
				{ "Usenet News", "Blogs & Forums" },
				{ "Kid's Sites", "Kids Sites" },
				{ "Web-based E-mail", "Web-based Email" } };
	}

	private static void resourceDefaults() {
		categoryNtAvailMsg = "Categories are not available.";
		categoryNotExitsMsg = "Category,  {0} , does not exist.";
	}

	/**
	 * Each message is replaced only when the lookup returns non-null, so a missing key keeps its
	 * default text.
	 */
	private static void initLocalization() {
		String resStr;
		try {
			resStr = LocalizeUtils.getResStr(res,
					"WebBlockerPHelperObj.msg.categoryNtAvailMsg");
			if (resStr != null) {
				categoryNtAvailMsg = resStr;
			}

			resStr = LocalizeUtils.getResStr(res,
					"WebBlockerPHelperObj.msg.categoryNotExitsMsg");
			if (resStr != null) {
				categoryNotExitsMsg = resStr;
			}

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Seeds both category stores with allow, alarm off and log on. The categories map gets one
	 * entry per display name, and stays empty if getDisplayCategories returns null.
	 * webSenseCategoriesMap gets one entry per ID from the shared WebSenseSurfControl instance.
	 * The exceptions default, timeout and bypass actions all start as allow.
	 */
	public WebBlockerPHelperObj(String newName,
			String newDescr, boolean newIsPredefined) {
		super(newName,
				newDescr, newIsPredefined);

		categoryTable = new WebBlockerCategories();
		categories = new Hashtable<String, CatSettingsEntry>();
		String displayCategories[] = WebBlockerCategories.getDisplayCategories(false);
		if (displayCategories != null) {
			for (int i = 0; i < displayCategories.length; i++) {
				categories.put(
						displayCategories[i],
						new CatSettingsEntry(
								ConfigConst.PROXY_RULE_ACTION_ALLOW, // Deny
																// or
																// Allow
								false, // Alarm
								true, // Log
								null));
			}
		}

		exceptionsRules = new HttpRulesCategoryObj(CATEGORY_EXCEPTIONS);
		exceptionsRules
				.setDefActionSetting(new ActionSetting(
						ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false));

		this.serverTimeoutActn = new ActionSetting(
				ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false);
		this.serverBypassActn = new ActionSetting(
				ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);

		webSenseSurfControl = WebSenseSurfControl.instance();

		for (WebSenseSurfControl.CategoryInfo catInfo : webSenseSurfControl.getWebSenseCatList()) {
			webSenseCategoriesMap.put(catInfo.getCatID(),
					new CatSettingsEntry(ConfigConst.PROXY_RULE_ACTION_ALLOW, // Deny
																// or Allow
							false, // Alarm
							true, // Log
							null));
		}
	}

	/**
	 * Rebuilds every entry of webSenseCategoriesMap from the name-keyed categories. Each name is
	 * resolved to its numeric ID. ID -1 sets the fallthrough option from that category's action,
	 * and any other ID found in the conversion map passes its action to every ID it lists. IDs not
	 * reached take the fallthrough action, and all entries get alarm off, log on and no override.
	 * Example: a deny category mapping to [40, 41] makes 40 and 41 deny, while unlisted 42 takes
	 * allow when the option is 0.
	 */
	public void convertSurfControlCatToWebSenseCat() {
		HashMap srfNetCatToQryCat = webSenseSurfControl
				.getSurfControlToWebSenseMap();
		HashMap catNameAction = new HashMap();

		Object[][] categories = getCategories();
		WebBlockerCategories catTbl = getCategoryTable();

		if (categories != null) {
			for (int i = 0; i < categories.length; i++) {
				String catName = categories[i][0].toString();
				String action = ((CatSettingsEntry) categories[i][1])
						.getAction();
				// If getIDByName throws, catNum stays 0, so the category can only reach the
				// conversion-map branch.
				String catID = "0";
				int catNum = 0;

				try {
					catID = catTbl.getIDByName(catName);
					catNum = Integer.parseInt(catID);
				} catch (WebBlockerPHelperException e) {
					e.printStackTrace();
				}

				if (catNum == -1) {
					// 0 = allow, 1 = block, 2 = warn
					int fallThroughOpt = 0;

					if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(action)) {
						fallThroughOpt = 1;
					} else if (ConfigConst.PROXY_RULE_ACTION_WARN
							.equals(action)) {
						fallThroughOpt = 2;
					}

					setFallThroughOption(fallThroughOpt);

				} else if (srfNetCatToQryCat.containsKey(catNum)) {
					// Surf Control category, map to Web Sense categories.
					ArrayList list = (ArrayList) srfNetCatToQryCat.get(catNum);
					for (int j = 0; j < list.size(); j++) {
						catNameAction.put((Integer) list.get(j), action);
					}
				}
			}

			// Read back from the option, which a category with ID -1 may just have changed in the
			// loop above.
			String fallThroughAction = ConfigConst.PROXY_RULE_ACTION_ALLOW;

			if (getFallThroughOption() == 1) {
				fallThroughAction = ConfigConst.PROXY_RULE_ACTION_DENY;
			} else if (getFallThroughOption() == 2) {
				fallThroughAction = ConfigConst.PROXY_RULE_ACTION_WARN;
			}

			HashMap wbCatMap = getWBCategoriesMap();
			Set wbCatMapSet = wbCatMap.entrySet();

			// Replacing the values of existing keys during entrySet iteration is not a structural
			// change, so the iterator stays valid.
			for (Iterator it = wbCatMapSet.iterator(); it.hasNext();) {
				Entry entry = (Entry) it.next();
				Integer id = (Integer) entry.getKey();

				if (catNameAction.containsKey(id)) {
					wbCatMap.put(id, new CatSettingsEntry(
							(String) catNameAction.get(id), false, true, null));
				} else {
					wbCatMap.put(id, new CatSettingsEntry(fallThroughAction,
							false, true, null));
				}
			}

		}
	}

	public ArrayList<Integer> getDeniedSurfControlCats() {
		return this.deniedSurfControlCategories;
	}

	public WebSenseSurfControl getWebSenseSurfConrolInstance() {
		return this.webSenseSurfControl;
	}

	public String getType() {
		return TYPE;
	}

	/**
	 * A null list is ignored. Any other list is stored by reference, not copied.
	 */
	public void setWebBlockerServers(ArrayList list) {
		if (list == null)
			return;
		webBlockerServers = list;
	}

	public void clearWebBlockerServers() {
		webBlockerServers = new ArrayList();
	}

	/**
	 * Locks whichever list is held at the time of the call; the setter and clearWebBlockerServers
	 * swap the reference without taking that lock.
	 */
	public ServerInfo[] getWebBlockerServers() {
		synchronized (webBlockerServers) {
			return (ServerInfo[]) webBlockerServers.toArray(new ServerInfo[0]);
		}
	}

	/**
	 * Returns false for null; otherwise returns the result of ArrayList.add, which is true.
	 */
	public boolean addWebBlockerServer(ServerInfo s) {
		if (s == null)
			return false;
		synchronized (webBlockerServers) {
			return webBlockerServers.add(s);
		}
	}

	public Integer getDiagLogLevel() {
		return diagLogLevel;
	}

	public void setDiagLogLevel(Integer newDiagLogLevel) {
		diagLogLevel = newDiagLogLevel;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int s // in int
	) {
		cacheSize = s;
	}

	public boolean getLicenseBypass() {
		return licenseBypass;
	}

	public void setLicenseBypass(boolean lBypass // in boolean
	) {
		licenseBypass = lBypass;
	}

	public boolean isOverrideEnabled() {
		return overrideEnabled.booleanValue();
	}

	public void setOverrideEnabled(boolean enabled // in boolean
	) {
		overrideEnabled = Boolean.valueOf(enabled);
	}

	public Boolean isWbCloudEnabled() {
		return enableWbCloud;
	}

	public void setWbCloudEnabled(Boolean enabled) {
		enableWbCloud = enabled;
	}

	public String getLocalServer() {
		return localServer;
	}

	public void setLocalServer(String server) {
		this.localServer = server;
	}

	public int getFallThroughOption() {
		return this.fallThrough;
	}

	public void setFallThroughOption(int fallThrough) {
		this.fallThrough = fallThrough;
	}

	public boolean getFallThroughAlarm() {
		return this.fallThroughAlarm;
	}

	public void setFallThroughAlarm(boolean fallThroughAlarm) {
		this.fallThroughAlarm = fallThroughAlarm;
	}

	public boolean getFallThroughLog() {
		return this.fallThroughLog;
	}

	public void setFallThroughLog(boolean fallThroughLog) {
		this.fallThroughLog = fallThroughLog;
	}

	public Integer getFallThroughOverride() {
		return fallThroughOverride;
	}

	public void setFallThroughOverride(Integer newfallThroughOverride) {
		this.fallThroughOverride = newfallThroughOverride;
	}

	public String getOverridePwd() {
		return overridePwd;
	}

	public void setOverridePwd(String p // in String
	) {
		overridePwd = p;
	}

	public int getOverrideIdleTimeout() {
		return overrideIdleTimeout;
	}

	public void setOverrideIdleTimeout(int t // in int
	) {
		overrideIdleTimeout = t;
	}

	public Boolean getOverrideLog() {
		return overrideLog;
	}

	public void setOverrideLog(Boolean log // in Boolean
	) {
		overrideLog = log;
	}

	public Boolean getOverrideAlarm() {
		return overrideAlarm;
	}

	public void setOverrideAlarm(Boolean alarm // in Boolean
	) {
		overrideAlarm = alarm;
	}

	public String getOverrideAlarmActionObj() {
		return overrideAlarmActionObj;
	}

	public void setOverrideAlarmActionObj(String name // in String
	) {
		overrideAlarmActionObj = name;
	}

	public int getOverrideType() {
		return overrideType;
	}

	public void setOverrideType(int t) {
		overrideType = t;
	}

	public ArrayList<String> getOverrideUserGroupList() {
		return overrideUserGroupList;
	}

	public void setOverrideUserGroupList(ArrayList<String> l) {
		overrideUserGroupList = l;
	}

	public boolean getByPassWebBlkIfNotResp() {
		return byPassWebBlkIfNotResp;
	}

	public void setByPassWebBlkIfNotResp(boolean b // in boolean
	) {
		byPassWebBlkIfNotResp = b;
	}

	public int getTimeTobyPassIfNotResp() {
		return timeTobyPassIfNotResp;
	}

	public void setTimeTobyPassIfNotResp(int tick // in int
	) {
		timeTobyPassIfNotResp = tick;
	}

	public ActionSetting getServerTimeoutActn() {
		return serverTimeoutActn;
	}

	public void setServerTimeoutActn(ActionSetting a // in ActionSetting
	) {
		serverTimeoutActn = a;
	}

	public ActionSetting getServerBypassActn() {
		return serverBypassActn;
	}

	public void setServerBypassActn(ActionSetting a) {
		serverBypassActn = a;
	}

	/**
	 * Does nothing when categoryTable is null.
	 */
	public void setCategoryNameAndID(String id, String name // in String
	) {
		if (categoryTable != null) {
			categoryTable.addIDNamePair(id, name);
		}
	}

	/**
	 * Replaces every category entry, resetting alarm, log and override to false, true and null, so
	 * earlier per-category settings are lost.
	 */
	public void setAllCategoryDeniedStatus(boolean denied) {
		if (categories == null)
			return;

		Set categoriesSet = categories.entrySet();
		if (categoriesSet == null)
			return;

		String action = (denied == true) ? ConfigConst.PROXY_RULE_ACTION_DENY
				: ConfigConst.PROXY_RULE_ACTION_ALLOW;
		for (Iterator i = categoriesSet.iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			String key = (String) entry.getKey();
			categories.put(key, new CatSettingsEntry(action, // Deny or Allow
					false, // Alarm
					true, // Log
					null));
		}
	}
	
	public String getGlobalWBExceptionsObj() {
		return globalWBExceptionsObj;
	}

	public void setGlobalWBExceptionsObj(String name) {
		globalWBExceptionsObj = name;
	}

	/**
	 * Counts alarm-enabled rules, plus one when the default setting alarms. getCategoryRules both
	 * lists its Uncategorized rule and copies it into the default setting, so an alarming
	 * fallthrough counts twice there. getWBCategoryRules keeps the fallthrough only in the default
	 * setting.
	 */
	public int getAlarmCatsCount() {
		RulesCategoryObj rules = null;
		// The null test must come first: comparing a null Boolean with false would unbox it and
		// throw NullPointerException.
		if (this.isWbCloudEnabled() == null) {
			rules = getCategoryRules();
		} else if (this.isWbCloudEnabled() == false
				&& (getLocalServer() == null || getLocalServer().isEmpty())) {
			rules = getCategoryRules();
		} else {
			rules = getWBCategoryRules();
		}

		if (rules == null)
			return 0;

		int count = 0;

		if (rules.getDefActionSetting().isAlarm()) {
			count++;
		}

		IRule[] iRules = rules.getRules();
		for (IRule iRule : iRules) {
			if (iRule.isAlarm()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Uses the same source choice and counting as getAlarmCatsCount, applied to the log flag.
	 * Example: with category rules, log on for 3 categories and for the fallthrough gives 3 + 1
	 * listed Uncategorized rule + 1 default = 5.
	 */
	public int getLogCatsCount() {
		RulesCategoryObj rules = null;
		if (this.isWbCloudEnabled() == null) {
			rules = getCategoryRules();
		} else if (this.isWbCloudEnabled() == false
				&& (getLocalServer() == null || getLocalServer().isEmpty())) {
			rules = getCategoryRules();
		} else {
			rules = getWBCategoryRules();
		}

		int count = 0;
		if (rules == null)
			return count;

		if (rules.getDefActionSetting().isLog()) {
			count++;
		}

		IRule[] iRules = rules.getRules();
		for (IRule iRule : iRules) {
			if (iRule.isLog()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * One old name can expand to several XML names through getNameByOldName; an unknown old name
	 * returns with no change. Unless overwriteDeniedCat is true, a target already denied is
	 * skipped, so an earlier deny survives a later allow. The entry is looked up by XML name but
	 * written under the display name. It keeps the alarm, log and override it found, or uses
	 * false, true and null when none exists.
	 */
	public void setCategoryDeniedStatusByOldName(String catName, boolean denied,
			boolean overwriteDeniedCat // Set to true if overwrite a Deny Entry
			) throws WebBlockerPHelperException {
		if (categories == null)
			throw new WebBlockerPHelperException(categoryNtAvailMsg);

		ArrayList displayNames = categoryTable.getNameByOldName(catName);
		if (displayNames == null || displayNames.isEmpty())
			return;

		String action = (denied == true) ? ConfigConst.PROXY_RULE_ACTION_DENY
				: ConfigConst.PROXY_RULE_ACTION_ALLOW;
		logger.debug("==> " + catName + " = " + denied);
		for (Iterator i = displayNames.iterator(); i.hasNext();) {
			String xmlName = (String) i.next();
			CatSettingsEntry existingEntry = (CatSettingsEntry) categories
					.get(xmlName);

			if (overwriteDeniedCat == false && existingEntry != null) {
				String exAction = existingEntry.getAction();
				if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(exAction)) {
					continue;
				}
			}

			try {
				String displayName = categoryTable.getDisplayByXMLName(xmlName);
				boolean alarm = false;
				boolean log = true;
				Integer override = null;

				if (existingEntry != null) {
					alarm = existingEntry.getAlarm();
					log = existingEntry.getLog();
					override = existingEntry.getOverride();
				}

				categories.put(displayName, new CatSettingsEntry(action, alarm,
						log, override));
				logger.debug("       " + xmlName + " = " + action);
			} catch (WebBlockerPHelperException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Adds or overwrites the entry under the given key without checking that the name is a known
	 * category.
	 */
	public void setCategoryDeniedStatusByName(String displayName, // displayName
																	// is the
																	// key
																	String action, boolean alarm, boolean log, Integer override)
			throws WebBlockerPHelperException {
		if (categories == null)
			throw new WebBlockerPHelperException(categoryNtAvailMsg);

		categories.put(displayName, new CatSettingsEntry(action, alarm, log,
				override));
	}

	/**
	 * Returns true only for a deny action; warn, allow and unknown names all give false.
	 */
	public boolean getCategoryDeniedStatusByName(String name) // name is the
																// key
			throws WebBlockerPHelperException {
		if (categories == null)
			throw new WebBlockerPHelperException(categoryNtAvailMsg);

		CatSettingsEntry entry = (CatSettingsEntry) categories.get(name);
		if (entry != null) {
			String action = entry.getAction();
			if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(action)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rows are {display name, CatSettingsEntry} in Hashtable iteration order, not sorted. The
	 * entry objects are the ones held by the map, so changing them changes this helper.
	 */
	public Object[][] getCategories() // returns null if no categories are
										// available
	{
		if (categories == null)
			return null;
		Set eSet = categories.entrySet();
		if (eSet == null)
			return null;

		Object[][] retVal = new Object[eSet.size()][2];
		Iterator ei = eSet.iterator();
		int i = 0;
		while (ei.hasNext()) {
			Entry e = (Entry) ei.next();
			retVal[i][0] = e.getKey();
			retVal[i++][1] = e.getValue();
		}
		return retVal;
	}

	public WebBlockerCategories getCategoryTable() {
		return (categoryTable);
	}

	public String[][] getCategoryGroups() {
		return (WebBlockerCategories.CAT_GROUPS);
	}

	/**
	 * Adds or replaces one entry. A new ID becomes a rule the next time getWBCategoryRules runs.
	 */
	public void setWBCategoriesMap(Integer catId,
			CatSettingsEntry catSettingEntry) {
		webSenseCategoriesMap.put(catId, catSettingEntry);
	}

	public HashMap<Integer, CatSettingsEntry> getWBCategoriesMap() {
		return webSenseCategoriesMap;
	}

	public HashMap<Integer, CatSettingsEntry> getWBCategoriesFromConfigMap() {
		return webSenseCategoriesInConfigMap;
	}

	/**
	 * Builds one rule per ID, named and matched by the ID as text, which is the shape
	 * setWBCategoryRules reads back. An alarm is attached only for deny or warn with a non-empty
	 * cateAlarmName and the entry's alarm on. The override is copied whatever overrideEnabled
	 * holds. The fallthrough rule -1 is never added to the list; it only fills the default
	 * setting. Example: option 2, fallThroughAlarm true and cateAlarmName X give a warn default
	 * with alarm object X.
	 */
	public RulesCategoryObj getWBCategoryRules() {
		RulesCategoryObj newRules = new RulesCategoryObj();
		Iterator it = webSenseCategoriesMap.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entrySet = (Entry) it.next();
			GeneralRule rule = new GeneralRule(String.valueOf(entrySet.getKey()));

			rule.setAlarm(false);
			rule.setAlarmActionObjName("0");
			rule.setEnabled(true);

			CatSettingsEntry settingEntry = (CatSettingsEntry) entrySet
					.getValue();

			rule.setLog(settingEntry.getLog());
			rule.setAction(settingEntry.getAction());
			rule.setFlag(settingEntry.getOverride());

			if ((ConfigConst.PROXY_RULE_ACTION_DENY.equals(settingEntry
					.getAction()) || ConfigConst.PROXY_RULE_ACTION_WARN
					.equals(settingEntry.getAction()))
					&& (!cateAlarmName.equals("") && settingEntry.getAlarm())) {
				rule.setAlarm(true);
				rule.setAlarmActionObjName(cateAlarmName);
			}

			rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);
			rule.setMatchVal(String.valueOf(entrySet.getKey()));
			newRules.addRule(rule);
		}

		GeneralRule fRule = new GeneralRule("-1");
		fRule.setAlarm(false);
		fRule.setAlarmActionObjName("0");
		fRule.setEnabled(true);
		fRule.setLog(fallThroughLog);
		fRule.setFlag(fallThroughOverride);
		int fallThroughOption = getFallThroughOption();

		if (fallThroughOption == 1) {
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			if ((!cateAlarmName.equals("") && fallThroughAlarm)) {
				fRule.setAlarm(true);
				fRule.setAlarmActionObjName(cateAlarmName);
			}
		} else if (fallThroughOption == 2) {
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_WARN);
			if ((!cateAlarmName.equals("") && fallThroughAlarm)) {
				fRule.setAlarm(true);
				fRule.setAlarmActionObjName(cateAlarmName);
			}
		} else {// Allow
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}
		newRules.getDefActionSetting().setAction(fRule.getAction());
		newRules.getDefActionSetting().setLog(fRule.isLog());
		newRules.getDefActionSetting().setAlarm(fRule.isAlarm());
		newRules.getDefActionSetting()
				.setAlarmActionObjName(fRule.getAlarmActionObjName());
		newRules.getDefActionSetting().setFlag(fRule.getFlag());

		return newRules;
	}

	/**
	 * Builds one rule per display-name entry. The rule is named by getNameByDisplayName, else by
	 * getNameByID of the key, else by the key itself, and matched by getIDByXmlName; if that
	 * lookup fails the match type is left empty. Alarms attach only to deny entries with a
	 * non-empty cateAlarmName. With overrideEnabled, deny rules carry the entry's override and
	 * others 0; otherwise the flag is null.
	 */
	public RulesCategoryObj getCategoryRules() {
		RulesCategoryObj newRules = new RulesCategoryObj();
		// Link category rules
		for (Iterator i = categories.entrySet().iterator(); i.hasNext();) {
			Entry e = (Entry) i.next();
			String catName = (String) e.getKey();

			try {
				catName = categoryTable.getNameByDisplayName((String) e
						.getKey());
			} catch (WebBlockerPHelperException e1) {
				logger.error(e1);
				try {
					catName = categoryTable.getNameByID((String) e.getKey());
				} catch (WebBlockerPHelperException e2) {
					e2.printStackTrace();
				}
			}

			GeneralRule rule = new GeneralRule(catName);

			rule.setAlarm(false);
			rule.setAlarmActionObjName("0");
			rule.setEnabled(true);

			CatSettingsEntry settingEntry = (CatSettingsEntry) e.getValue();

			rule.setLog(settingEntry.getLog());
			rule.setAction(settingEntry.getAction());

			if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(settingEntry
					.getAction())
					&& !cateAlarmName.equals("")
					&& settingEntry.getAlarm()) {
				rule.setAlarm(true);
				rule.setAlarmActionObjName(cateAlarmName);
			}

			rule.setFlag(null);
			if (overrideEnabled) {
				if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(settingEntry
						.getAction()))
					rule.setFlag(settingEntry.getOverride());
				else
					rule.setFlag(0);
			}
			
			try {
				rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);
				// Uses the name already resolved above, so the ID comes from the XML name rather
				// than the display key.
				rule.setMatchVal(categoryTable.getIDByXmlName(rule.getName()));
			} catch (WebBlockerPHelperException e1) {
				logger.error(e1);
				rule.setMatchType("");

			}

			newRules.addRule(rule);
		}

		// The Uncategorized rule matches value 0 and is both added to the list and copied into the
		// default setting. A warn fallthrough gets no alarm here, unlike in getWBCategoryRules.
		GeneralRule fRule = new GeneralRule("Uncategorized");
		fRule.setAlarm(false);
		fRule.setAlarmActionObjName("0");
		fRule.setEnabled(true);
		fRule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);
		fRule.setMatchVal("0");
		fRule.setLog(fallThroughLog);

		int fallThroughOption = getFallThroughOption();

		if (fallThroughOption == 1) {
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
			if ((!cateAlarmName.equals("") && fallThroughAlarm)) {
				fRule.setAlarm(true);
				fRule.setAlarmActionObjName(cateAlarmName);
			}
		} else if (fallThroughOption == 2) {
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_WARN);
		} else {// Allow
			fRule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}

		fRule.setFlag(null);
		if (overrideEnabled) {
			if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(fRule.getAction()))
				fRule.setFlag(fallThroughOverride);
			else
				fRule.setFlag(0);

		}

		newRules.addRule(fRule);

		newRules.getDefActionSetting().setAction(fRule.getAction());

		newRules.getDefActionSetting().setLog(fRule.isLog());
		newRules.getDefActionSetting().setAlarm(fRule.isAlarm());
		newRules.getDefActionSetting().setAlarmActionObjName(
				fRule.getAlarmActionObjName());
		newRules.getDefActionSetting().setFlag(fRule.getFlag());

		return (newRules);
	}

	/**
	 * Loads the ID-keyed rule set. The default action sets the fallthrough fields: deny gives 1,
	 * warn 2 and anything else 0. Only rules whose match value is non-empty and equals the name
	 * are read into webSenseCategoriesInConfigMap, which is added to and never cleared here. Each
	 * ID already in webSenseCategoriesMap then takes its config entry, or else the fallthrough
	 * settings. Example: default deny plus rule 12/12 allow makes ID 12 allow and every other ID
	 * deny.
	 */
	public void setWBCategoryRules(RulesCategoryObj newRules) {
		cateAlarmName = "";
		String fallThroughAction = newRules.getDefActionSetting().getAction();
		boolean fallThroughAlarm = newRules.getDefActionSetting().isAlarm();
		boolean fallThroughLog = newRules.getDefActionSetting().isLog();
		Integer fallThroughOverride = newRules.getDefActionSetting().getFlag();
		fallThrough = 0;

		if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(fallThroughAction)) {
			fallThrough = 1;

		} else if (ConfigConst.PROXY_RULE_ACTION_WARN
				.equals(fallThroughAction)) {
			fallThrough = 2;

		}

		this.fallThroughAlarm = fallThroughAlarm;
		this.fallThroughLog = fallThroughLog;
		this.fallThroughOverride = fallThroughOverride;

		if (newRules != null) {
			IRule[] currentRules = newRules.getRules();

			if (currentRules != null && currentRules.length != 0) {
				for (int i = 0; i < currentRules.length; i++) {
					GeneralRule genRule = (GeneralRule) currentRules[i];
					if (genRule.getMatchVal().equals("")
							|| !genRule.getMatchVal().equals(genRule.getName())) {
						continue;
					}

					// A name that equals its match value but is not numeric makes parseInt throw
					// NumberFormatException, which is not caught here.
					int categoryId = Integer.parseInt(genRule.getMatchVal());
					String catAction = genRule.getAction();
					webSenseCategoriesInConfigMap.put(categoryId,
							new CatSettingsEntry(catAction, genRule.isAlarm(),
									genRule.isLog(), genRule.getFlag()));
				}
			} else {

				Iterator it = webSenseCategoriesMap.entrySet().iterator();
				while (it.hasNext()) {
					Entry e = (Entry) it.next();

					webSenseCategoriesInConfigMap.put((Integer) e.getKey(),
							new CatSettingsEntry(fallThroughAction,
									fallThroughAlarm, fallThroughLog,
									fallThroughOverride));
				}
			}
			// Reached with an empty map when rules existed but none passed the name and match test
			// and no earlier call filled the map. Every known ID then takes the fallthrough
			// settings.
			if (webSenseCategoriesInConfigMap.size() == 0) {
				Iterator it = webSenseCategoriesMap.entrySet().iterator();
				while (it.hasNext()) {
					Entry e = (Entry) it.next();
					webSenseCategoriesInConfigMap.put((Integer) e.getKey(),
							new CatSettingsEntry(fallThroughAction,
									fallThroughAlarm, fallThroughLog,
									fallThroughOverride));
				}
			}

			Iterator it = webSenseCategoriesMap.entrySet().iterator();
			while (it.hasNext()) {
				// IDs present only in the config map are not added. Replacing the values of
				// existing keys does not disturb this iterator.
				Entry e2 = (Entry) it.next();

				if (webSenseCategoriesInConfigMap.containsKey((Integer) e2
						.getKey())) {
					webSenseCategoriesMap.put((Integer) e2.getKey(),
							webSenseCategoriesInConfigMap
									.get((Integer) e2.getKey()));

				} else {
					webSenseCategoriesMap.put(
											(Integer) e2.getKey(),
											new CatSettingsEntry(fallThroughAction,
																fallThroughAlarm,
																fallThroughLog,
																fallThroughOverride)
											);

				}
			}

			// getAlarmObjNameOfRules turns null, empty and "0" into "0", so cateAlarmName stays
			// empty in those cases.
			if (newRules != null) {
				String cdrsAlarmName = getAlarmObjNameOfRules(newRules);
				if (!cdrsAlarmName.equals("0"))
					cateAlarmName = cdrsAlarmName;
			}
		}
	}

	/**
	 * Loads a name-keyed rule set after changeCategoryNames renames rules in place. A null set
	 * resets every category to allow, alarm off and log on. Otherwise every category first takes
	 * the default setting's action, alarm, log and flag; deny sets option 1 and warn sets 2. Each
	 * named rule then overrides its entry, but only when its display name is already a key;
	 * unknown names are only logged.
	 */
	public void setSurfControlCategoryRules(RulesCategoryObj newRules) {
		if (categories == null)
			return;

		cateAlarmName = "";
		changeCategoryNames(newRules);
		String fallThroughAction = null;

		if (newRules == null) {
			for (Enumeration ei = categories.keys(); ei.hasMoreElements();) {
				String catName = (String) ei.nextElement();
				try {
					catName = categoryTable.getDisplayByXMLName(catName);
				} catch (WebBlockerPHelperException e1) {
					logger.error(e1);
				}
				categories
						.put(catName, new CatSettingsEntry(
								ConfigConst.PROXY_RULE_ACTION_ALLOW, false,
								true, null));
			}
		} else {
			fallThroughAction = newRules.getDefActionSetting().getAction();
			boolean fallThroughAlarm = newRules.getDefActionSetting()
					.isAlarm();
			boolean fallThroughLog = newRules.getDefActionSetting().isLog();
			Integer fallThroughOverride = newRules.getDefActionSetting()
					.getFlag();
			fallThrough = 0;

			if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(fallThroughAction)) {
				fallThrough = 1;
			} else if (ConfigConst.PROXY_RULE_ACTION_WARN
					.equals(fallThroughAction)) {
				fallThrough = 2;
			}

			this.fallThroughAlarm = fallThroughAlarm;
			this.fallThroughLog = fallThroughLog;
			this.fallThroughOverride = fallThroughOverride;

			Set entrySet = categories.entrySet();
			// Clear entry to fall through
			for (Enumeration ei = categories.keys(); ei.hasMoreElements();) {
				String catName = (String) ei.nextElement();
				// Each key is passed through getDisplayByXMLName. The key is kept when that
				// throws, and a different returned name is stored as an extra key.
				try {
					catName = categoryTable.getDisplayByXMLName(catName);
				} catch (WebBlockerPHelperException e1) {
					logger.error(e1);
				}
				categories.put(catName, new CatSettingsEntry(fallThroughAction,
						fallThroughAlarm, fallThroughLog, fallThroughOverride));
			}

			IRule[] currentRules = newRules.getRules();
			for (int i = 0; i < currentRules.length; i++) {
				GeneralRule genRule = (GeneralRule) currentRules[i];

				String catName = genRule.getName();
				if (catName == null) {
					logger.error("Found a category rule that has no name.");
					continue;
				}

				String displayName = catName; // Default to display name

				try {
					displayName = categoryTable.getDisplayByXMLName(catName); // Found
																				// name,
																				// overwrite
																				// the
																				// default
				} catch (WebBlockerPHelperException e) {
					logger.error(e);
				}

				String catAction = currentRules[i].getAction();
				if (categories.containsKey(displayName)) {
					categories.put(displayName, new CatSettingsEntry(catAction,
							genRule.isAlarm(), genRule.isLog(), genRule
									.getFlag()));
				} else {
					logger.warn("Category: " + displayName
							+ " is not found in the existing category list.");
				}

			}
		}

		if (newRules != null) {
			String cdrsAlarmName = getAlarmObjNameOfRules(newRules);
			if (!cdrsAlarmName.equals("0"))
				cateAlarmName = cdrsAlarmName;
		}

	}

	/**
	 * Loads a name-keyed rule set such as getCategoryRules builds. The second pass skips Other and
	 * Uncategorized. Like setSurfControlCategoryRules, it updates only categories already keyed.
	 * Categories without a rule keep their earlier entry rather than being reset to the
	 * fallthrough.
	 */
	public void setCategoryRules(RulesCategoryObj newRules) {
		if (categories == null)
			return;
		cateAlarmName = "";
		changeCategoryNames(newRules);
		String fallThroughAction = null;

		if (newRules != null) {

			Set entrySet = categories.entrySet();
			fallThroughAction = null;
			IRule[] currentRules = newRules.getRules();
			for (int i = 0; i < currentRules.length; i++) {
				GeneralRule genRule = (GeneralRule) currentRules[i];
				String catName = genRule.getName();
				if (catName == null) {
					logger.error("Found a category rule that has no name.");
					continue;
				}
				if (catName.equals("Uncategorized")) {
					fallThroughAction = currentRules[i].getAction();
					this.fallThroughAlarm = currentRules[i].isAlarm();
					this.fallThroughLog = currentRules[i].isLog();
					this.fallThroughOverride = currentRules[i].getFlag();
					break;
				}
			}
			// The fallthrough comes from the first Uncategorized rule, else from the default
			// setting, else it becomes deny. In that last case the other fallthrough fields keep
			// their earlier values.
			if (fallThroughAction == null) {
				if (newRules.getDefActionSetting() != null) {
					fallThroughAction = newRules.getDefActionSetting()
							.getAction();
					this.fallThroughAlarm = newRules.getDefActionSetting()
							.isAlarm();
					this.fallThroughLog = newRules.getDefActionSetting()
							.isLog();
					this.fallThroughOverride = newRules.getDefActionSetting()
							.getFlag();
					logger.info("Webblocker missing 'Uncategorized' rule, using fallthrough action="
							+ fallThroughAction);
				} else {
					fallThroughAction = ConfigConst.PROXY_RULE_ACTION_DENY;
					logger.error("Webblocker missing 'Uncategorized' rule and fallthrough rule; using action="
							+ fallThroughAction);
				}
			}

			// Any action other than allow, warn included, sets option 1 here.
			this.fallThrough = ConfigConst.PROXY_RULE_ACTION_ALLOW.equals(fallThroughAction) ? 0
					: 1;

			for (int i = 0; i < currentRules.length; i++) {
				GeneralRule genRule = (GeneralRule) currentRules[i];

				String catName = genRule.getName();
				if (catName == null) {
					logger.error("Found a category rule that has no name.");
					continue;
				}

				// Use name as display, 1st priority
				String displayName = catName;
				try {
					// Other and Uncategorized are skipped before the lookup, so this loop never
					// turns them into category entries; Uncategorized was already read as the
					// fallthrough.
					if (displayName.equals("Other")
							|| displayName.equals("Uncategorized")) {
						continue;
					}
					displayName = categoryTable.getDisplayByXMLName(catName);
				} catch (WebBlockerPHelperException e1) {
					logger.error(e1);
				}

				String catAction = currentRules[i].getAction();
				if (categories.containsKey(displayName)) {
					categories.put(displayName, new CatSettingsEntry(catAction,
							genRule.isAlarm(), genRule.isLog(), genRule
									.getFlag()));
				} else {
					logger.warn("Category: " + displayName
							+ " is not found in the existing category list.");
				}
			}
		} else {
			// A null rule set resets every key except Other and Uncategorized to allow, alarm off
			// and log on.
			for (Enumeration ei = categories.keys(); ei.hasMoreElements();) {
				String catName = (String) ei.nextElement();

				String displayName = catName;

				try {
					if (displayName.equals("Other")
							|| displayName.equals("Uncategorized")) {
						continue;
					}
					displayName = categoryTable.getDisplayByXMLName(catName);
				} catch (WebBlockerPHelperException e) {
					logger.error(e);
				}
				categories
						.put(displayName, new CatSettingsEntry(
								ConfigConst.PROXY_RULE_ACTION_ALLOW, false,
								true, null));
			}

		}

		if (newRules != null) {
			String cdrsAlarmName = getAlarmObjNameOfRules(newRules);
			if (!cdrsAlarmName.equals("0"))
				cateAlarmName = cdrsAlarmName;

		}

	}

	/**
	 * Renames rules in place before they are applied, and every rule must be a GeneralRule because
	 * of the cast. A rule whose name equals its match value is treated as an ID and renamed
	 * through getNameByID; that test repeats on each pass of the mapping loop. Next, the first
	 * mappings row whose first column matches the name, ignoring case, replaces it with the second
	 * column. Example: a rule named usenet news becomes Blogs & Forums.
	 */
	private void changeCategoryNames(RulesCategoryObj newRules) {
		if (newRules == null)
			return;

		IRule[] currentRules = newRules.getRules();
		for (IRule rule : currentRules) {
			int arrayIndecies = -1;

			for (int i = 0; i < mappings.length; i++) {
				// Check for a cat match
				if (rule.getName().equals(((GeneralRule) rule).getMatchVal())) {
					try {
						String newLocation = categoryTable.getNameByID(rule
								.getName());
						rule.setName(newLocation);
					} catch (WebBlockerPHelperException e) {
						e.printStackTrace();
					}
				}

				if (rule.getName().equalsIgnoreCase(mappings[i][0])) {
					arrayIndecies = i;
					break;
				}
			}

			if (arrayIndecies >= 0) {
				rule.setName(mappings[arrayIndecies][1]);
			}
		}
	}

	public HttpRulesCategoryObj getExceptionsRules() {
		return (exceptionsRules);
	}

	public void setExceptionsRules(HttpRulesCategoryObj newRules // In
																	// HTTPRules
	) {
		exceptionsRules = newRules;
	}

	public String getCateAlarmName() {
		return cateAlarmName;
	}

	/**
	 * Both null and "0" are stored as an empty string, which the rule builders read as no alarm
	 * object.
	 */
	public void setCateAlarmName(String alarmName) {
		if (alarmName == null) {
			alarmName = "";
		}

		if (alarmName.equals("0")) {
			alarmName = "";
		}

		this.cateAlarmName = alarmName;
	}

	/**
	 * Counts deny rules plus one when the default action is deny. Example: with category rules, 2
	 * denied categories and a deny fallthrough give 2 + 1 listed Uncategorized rule + 1 default =
	 * 4.
	 */
	public int getCategoriesBlockedSize() {
		RulesCategoryObj rules = null;
		if (this.isWbCloudEnabled() == null) {
			rules = getCategoryRules();
		} else if (this.isWbCloudEnabled() == false
				&& (getLocalServer() == null || getLocalServer().isEmpty())) {
			rules = getCategoryRules();
		} else {
			rules = getWBCategoryRules();
		}

		if (rules == null)
			return 0;

		int count = 0;

		String defaultAction = rules.getDefActionSetting().getAction();
		if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(defaultAction)) {
			count++;
		}

		IRule[] iRules = rules.getRules();
		for (IRule iRule : iRules) {
			if (ConfigConst.PROXY_RULE_ACTION_DENY.equals(iRule.getAction())) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Copies settings into an existing object. The server list is assigned by reference, so both
	 * objects then share one list. Timeout, bypass and exception settings are copied into the
	 * target's own objects. The category maps are not touched, and the override user list is
	 * handed over as the same list.
	 */
	public void copyContentTo(WebBlockerPHelperObj toObj // out
	) {
		if (toObj == null)
			return;

		super.copyContentTo(toObj);
		toObj.setDiagLogLevel(this.getDiagLogLevel());
		toObj.webBlockerServers = this.webBlockerServers;
		toObj.setByPassWebBlkIfNotResp(getByPassWebBlkIfNotResp());
		toObj.setTimeTobyPassIfNotResp(getTimeTobyPassIfNotResp());
		toObj.setCacheSize(getCacheSize());
		this.serverTimeoutActn.copyContentTo(toObj.serverTimeoutActn);
		this.serverBypassActn.copyContentTo(toObj.serverBypassActn);
		toObj.setLicenseBypass(getLicenseBypass());
		this.exceptionsRules.copyContentTo(toObj.exceptionsRules);

		toObj.setCateAlarmName(getCateAlarmName());

		// -- Copy override properties

		toObj.setOverrideEnabled(isOverrideEnabled());
		toObj.setOverridePwd(getOverridePwd());
		toObj.setOverrideIdleTimeout(getOverrideIdleTimeout());
		toObj.setOverrideLog(getOverrideLog());
		toObj.setOverrideAlarm(getOverrideAlarm());
		toObj.setOverrideAlarmActionObj(getOverrideAlarmActionObj());
		toObj.setOverrideType(getOverrideType());
		toObj.setOverrideUserGroupList(getOverrideUserGroupList());

		toObj.setWbCloudEnabled(isWbCloudEnabled());
		toObj.setLocalServer(getLocalServer());
		toObj.setFallThroughOption(getFallThroughOption());
		toObj.setFallThroughAlarm(getFallThroughAlarm());
		toObj.setFallThroughLog(getFallThroughLog());
		toObj.setFallThroughOverride(getFallThroughOverride());
		toObj.setGlobalWBExceptionsObj(getGlobalWBExceptionsObj());
	}

	/**
	 * Builds a new object through the constructor, then copies the fields. Servers, action
	 * settings, exception rules and the override user list are cloned. The category maps are new
	 * maps that hold the same CatSettingsEntry objects, so setters on an entry affect both copies.
	 * categoryTable is freshly constructed rather than copied from this one.
	 */
	public Object clone() {
		WebBlockerPHelperObj newO = new WebBlockerPHelperObj(getName(),
				getDescr(), isPredefined());
		newO.setProperty(getProperty());
		newO.setDiagLogLevel(this.getDiagLogLevel());
		newO.clearWebBlockerServers();
		// Unchecked cast: a non-ServerInfo element here throws ClassCastException.
		for (ServerInfo sInfo : (ArrayList<ServerInfo>) this.webBlockerServers) {
			newO.webBlockerServers.add(sInfo.clone());
		}
		newO.setByPassWebBlkIfNotResp(getByPassWebBlkIfNotResp());
		newO.setTimeTobyPassIfNotResp(getTimeTobyPassIfNotResp());
		newO.setCacheSize(getCacheSize());
		newO.serverTimeoutActn = (ActionSetting) this.serverTimeoutActn.clone();
		newO.serverBypassActn = (ActionSetting) this.serverBypassActn.clone();
		newO.setLicenseBypass(getLicenseBypass());

		if (this.categories == null) {
			newO.categories = null;
		} else
			newO.categories = (Hashtable<String, CatSettingsEntry>) this.categories
					.clone(); // Surface copy here

		if (this.categoryTable == null) {
			newO.categoryTable = null;
		} else {
			newO.categoryTable = new WebBlockerCategories();
		}

		newO.webSenseCategoriesMap = (HashMap<Integer, CatSettingsEntry>) webSenseCategoriesMap.clone();
		newO.webSenseCategoriesInConfigMap = (HashMap<Integer, CatSettingsEntry>) webSenseCategoriesInConfigMap
				.clone();

		newO.setWbCloudEnabled(isWbCloudEnabled());
		newO.setLocalServer(getLocalServer());
		newO.setFallThroughOption(getFallThroughOption());
		newO.setFallThroughAlarm(getFallThroughAlarm());
		newO.setFallThroughLog(getFallThroughLog());
		newO.setFallThroughOverride(getFallThroughOverride());
		newO.exceptionsRules = (HttpRulesCategoryObj) this.exceptionsRules
				.clone();
		newO.setCateAlarmName(getCateAlarmName());

		// -- Clone override properties

		newO.setOverrideEnabled(isOverrideEnabled());
		newO.setOverridePwd(getOverridePwd());
		newO.setOverrideIdleTimeout(getOverrideIdleTimeout());
		newO.setOverrideLog(getOverrideLog());
		newO.setOverrideAlarm(getOverrideAlarm());
		newO.setOverrideAlarmActionObj(getOverrideAlarmActionObj());
		newO.setOverrideType(getOverrideType());
		newO.setOverrideUserGroupList((ArrayList<String>) getOverrideUserGroupList()
				.clone());
		newO.setGlobalWBExceptionsObj(getGlobalWBExceptionsObj());

		return newO;
	}

	/**
	 * Returns the first usable name, checking cateAlarmName, then the exceptions rules, then the
	 * timeout and bypass actions (only while their alarm is on, name trimmed), then the override
	 * alarm object. Empty and "0" count as none. "0" is returned when nothing is found, and
	 * extractAlarmInfo reads that as no name.
	 */
	public String getAlarmObjName() {
		String defaultName = "0";

		if (!cateAlarmName.equals("")) {
			return cateAlarmName;
		}

		HttpRulesCategoryObj[] httpRules = { exceptionsRules };
		for (int i = 0; i < httpRules.length; i++) {
			if (httpRules[i] != null) {
				String name = httpRules[i].getAlarmObjName();
				if (name != null && !name.equals("") && !name.equals("0"))
					return name;
			}
		}

		ActionSetting[] actions = { serverTimeoutActn, serverBypassActn };
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] != null) {
				ActionSetting as = actions[i];
				if (as.isAlarm()) {
					String name = as.getAlarmActionObjName();
					if (name != null)
						name = name.trim();

					if (name != null && !name.equals("") && !name.equals("0"))
						return name;
				}
			}
		}
		
		String name = getOverrideAlarmActionObj();
		if (name != null && !name.equals("") && !name.equals("0")) {
			return name;
		}

		return defaultName;
	}
	
	/**
	 * Turns null rules and a null, empty or "0" name into "0".
	 */
	public String getAlarmObjNameOfRules(RulesCategoryObj rules) {
		
		if(rules==null)
			return "0";
		
		String name = rules.getAlarmObjName(); 
		if (name != null && !name.equals("") && !name.equals("0"))
			return name;
		
		return "0";
	}

	/**
	 * Writes the trimmed name to the exceptions rules in every case. It writes to the timeout,
	 * bypass and override settings only where their alarm is on, and "0" elsewhere. Null is
	 * ignored, and cateAlarmName is not changed here.
	 */
	public void setAlarmObjName(String name) {
		if (name == null)
			return;
		name = name.trim();
		HttpRulesCategoryObj[] httpRules = { exceptionsRules };
		for (int i = 0; i < httpRules.length; i++) {
			if (httpRules[i] != null) {
				httpRules[i].setAlarmObjName(name);
			}
		}

		ActionSetting[] actions = { serverTimeoutActn, serverBypassActn };
		for (int i = 0; i < actions.length; i++) {
			if (actions[i] != null) {
				ActionSetting actSetting = actions[i];
				if (actSetting.isAlarm())
					actSetting.setAlarmActionObjName(name);
				else
					actSetting.setAlarmActionObjName("0");
			}
		}
		
		// A null overrideAlarm counts as off.
		if (getOverrideAlarm() != null && getOverrideAlarm().booleanValue()) {
			setOverrideAlarmActionObj(name);
		} else {
			setOverrideAlarmActionObj("0");
		}
	}

	/**
	 * Builds a PROXY alarm action named after the helper plus "-ph", fills it from info, points
	 * cateAlarmName and the other alarm settings at it, then stores it with putProp. Example: a
	 * helper named web-1 yields alarm object web-1-ph.
	 */
	public static void updateAlarmInfo(IPropertyManager manager, // in
			WebBlockerPHelperObj obj, // in WebBlockerPHelperObj
			LogNotificationObj info // in LogNotificationObj
	) {
		String alarmObjName = obj.getName() + "-ph";
		AlarmActionObj alarmAction = new AlarmActionObj(alarmObjName, "");
		alarmAction.setType("PROXY");
		info.populateToAlarmActionObj(alarmAction);
		obj.setCateAlarmName(alarmObjName);
		obj.setAlarmObjName(alarmObjName);

		manager.putProp(alarmAction);
	}

	/**
	 * Copies the alarm action behind this helper into info. When getAlarmObjName gives "0", the
	 * default helper-name-plus-"-ph" action from updateAlarmInfo is tried and a miss is silent; a
	 * missing named alarm is only logged. info is unchanged when nothing is found.
	 */
	public static void extractAlarmInfo(IPropertyManager manager, // in
			WebBlockerPHelperObj obj, // in WebBlockerPHelperObj
			LogNotificationObj info // out
	) {
		String name = obj.getAlarmObjName();
		AlarmActionObj aoj;

		if (name == null || name.equals("0")) {
			aoj = (AlarmActionObj) manager.getProp("alarm-action", obj.getName()
					+ "-ph");
			if (aoj != null)
				info.syncFromAlarmActionObj(aoj);
		} else {
			aoj = (AlarmActionObj) manager.getProp("alarm-action", name);
			if (aoj != null) {
				info.syncFromAlarmActionObj(aoj);
			} else {
				logger.warn("Could not find alarm: " + name);
			}
		}
	}

	/**
	 * One filter server entry. It defaults to an empty IP, port 5003 and UDP transport.
	 */
	public static class ServerInfo implements Cloneable {
		private String ip = "";
		private int port = 5003;
		private String transport = "UDP";

		public ServerInfo() {
		}

		public ServerInfo(String newIp, // In String
				int newPort // In int
		) {
			ip = newIp;
			port = newPort;
		}

		public String toString() {
			return ip;
		}

		public String getIP() {
			return ip;
		}

		public void setIP(String newIp // In String
		) {
			ip = newIp;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int newPort // In int
		) {
			port = newPort;
		}

		public String getTransport() {
			return (transport);
		}

		public void setTransport(String newTransport // In String
		) {
			transport = newTransport;
		}

		/**
		 * Compares only the IP; port and transport are ignored, so entries for one IP on different
		 * ports are equal. A null IP on the other object gives false.
		 */
		public boolean equals(Object o) {
			if (o == null)
				return false;
			if (!(o instanceof ServerInfo))
				return false;
			String newIp = ((ServerInfo) o).getIP();
			if (newIp == null)
				return false;
			return getIP().equals(newIp);
		}

		/**
		 * The target must be non-null; all three fields are overwritten.
		 */
		public void copyContentTo(ServerInfo obj // Out
		) {
			obj.setIP(this.getIP());
			obj.setPort(this.getPort());
			obj.setTransport(this.getTransport());
		}

		public Object clone() {
			ServerInfo newObj = new ServerInfo(ip, port);
			newObj.setTransport(this.getTransport());
			return (Object) newObj;
		}
	}

	/**
	 * Per-category settings: an action, alarm and log flags, and an override value that the rule
	 * builders copy into rule flags.
	 */
	public static class CatSettingsEntry implements Cloneable {
		private String action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
		private Boolean alarm = Boolean.FALSE;
		private Boolean log = Boolean.FALSE;
		private Integer override = null;

		public CatSettingsEntry(String action, Boolean alarm, Boolean log, Integer override) {
			this.action = action;
			this.alarm = alarm;
			this.log = log;
			this.override = override;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public Boolean getAlarm() {
			return alarm;
		}

		public void setAlarm(Boolean alarm) {
			this.alarm = alarm;
		}

		public Boolean getLog() {
			return log;
		}

		public void setLog(Boolean log) {
			this.log = log;
		}

		public Integer getOverride() {
			return override;
		}

		public void setOverride(Integer override) {
			this.override = override;
		}

		/**
		 * Boolean and Integer are immutable, so copying the references gives an independent entry.
		 */
		public Object clone() {
			return new CatSettingsEntry(action, alarm, log, override);
		}
	}
}
