/*
 * Holds the settings of one WebBlocker proxy helper: the filter servers, what to do when they time
 * out or are bypassed, the cache size, the override password, the exception rules, and which URL
 * categories are denied. Denial is kept in two forms. One is a table keyed by category display
 * name. The other is a map keyed by numeric WebSense category ID, and the WebSenseSurfControl
 * mapping tables convert between the two. The get*Rules methods turn either form into a
 * RulesCategoryObj, with one rule per category plus a fall-through default. The matching set*Rules
 * methods read such an object back and also reset the shared log, alarm and alarm-name fields.
 * Alarm naming ties the helper to an AlarmActionObj called "<name>-ph" in the property manager.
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.log4j.Logger;

public class WebBlockerPHelperObj extends ProxyHelperObj {
    /**
     * Assigned in the static block before localization runs, because initLocalization logs through
     * it.
     */
    static Logger logger;

    /**
     * Shared Boolean values written into the category table for denied (TRUE_VALUE) and allowed
     * (FALSE_VALUE) entries.
     */
    static final Boolean TRUE_VALUE;
    static final Boolean FALSE_VALUE;

    /**
     * Error message texts: English defaults from resourceDefaults, replaced by bundle strings when
     * they exist. categoryNotExitsMsg is a MessageFormat pattern whose {0} is the category name.
     */
    private static String categoryNtAvailMsg;
    private static String categoryNotExitsMsg;
    static final String resourceFile = "com.oblato.vpm.data.proxyhelper.Resource";
    static ResourceBundle res;

    /**
     * Pairs of {old category name, new category name}, used by changeCategoryNames_10 to rename
     * rules read from older configurations.
     */
    static String[][] mappings;

    public static final String TYPE = "WebBlocker";

    /**
     * Raw list whose entries are ServerInfo objects; getWebBlockerServers and clone cast them to
     * ServerInfo.
     */
    private ArrayList webBlockerServers;

    private int timeTobyPassIfNotResp;

    private ActionSetting serverTimeoutActn;

    private boolean byPassWebBlkIfNotResp;

    private ActionSetting serverBypassActn;

    private boolean licenseBypass = false;

    private int cacheSize;

    /**
     * Looks up category IDs, XML names, display names and old names, and translates between them.
     */
    private WebBlockerCategories categoryTable;

    /**
     * Category display name mapped to a Boolean, where TRUE means denied; every name from
     * WebBlockerCategories.getDisplayCategories is filled in by the constructor.
     */
    private Hashtable categories;

    private HttpRulesCategoryObj exceptionsRules;

    private static final String CATEGORY_EXCEPTIONS = "WebBlocker Exceptions";

    private static final String WEBBLOCKER_CATEGORIES = "WebBlocker Categories";

    /**
     * Rebuilt by convertWebSenseCatToSurfControlCat and read through getDeniedSurfControlCats.
     */
    private ArrayList<Integer> deniedSurfControlCategories =  new ArrayList<Integer>();

    /**
     * Empty string means no category alarm object; setCateAlarmName turns null and "0" into "".
     */
    private String cateAlarmName = "";

    private boolean categoriesLog = false;

    private boolean categoriesAlarm = false;

    private Boolean overrideEnabled = Boolean.valueOf(false);

    private String overridePwd = "";

    private int overrideIdleTimeout = 5;

    /**
     * Stays null until setDiagLogLevel is called, and is copied to clones as is.
     */
    private Integer diagLogLevel = null;

    private Boolean enableWbCloud = new Boolean(true);

    /**
     * Action for traffic that matches no category rule: 1 denies it and 0 allows it. The set*Rules
     * methods write 0 only for the allow action and 1 for anything else.
     */
    private int fallThrough = 1;

    /**
     * WebSense category ID mapped to denied (true) or allowed (false). Every ID in
     * WebSenseSurfControl.getWebSenseCatList starts out false.
     */
    private HashMap<Integer,Boolean> webSenseCategoriesMap = new HashMap<Integer, Boolean>();

    /**
     * Per-ID states read from a configuration's explicit rules by setWBCategoryRules. Only that
     * method writes to this map, and it merges these states into webSenseCategoriesMap.
     */
    private HashMap<Integer,Boolean> webSenseCategoriesInConfigMap = new HashMap<Integer, Boolean>();

    private WebSenseSurfControl webSenseSurfControl;
    /**
     * Sets English message texts so that the messages have a value even if the resource bundle
     * fails to load.
     */
    private static void resourceDefaults() {
        categoryNtAvailMsg = "Categories are not available.";

        categoryNotExitsMsg = "Category,  {0} , does not exist.";
    }

    /**
     * Replaces each default message with the localized string when the bundle has one. Any failure
     * is logged and the defaults are kept.
     */
    private static void initLocalization() {
        try {
            String test = LocalizeUtils.getResStr(res, "WebBlockerPHelperObj.msg.categoryNtAvailMsg");

            if (test != null) {
                categoryNtAvailMsg = test;
            }

            test = LocalizeUtils.getResStr(res, "WebBlockerPHelperObj.msg.categoryNotExitsMsg");

            if (test != null) {
                categoryNotExitsMsg = test;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Builds a helper with defaults: no servers, a value of 5 for timeTobyPassIfNotResp, a cache
     * size of 100, every category allowed, and exceptions, timeout and bypass actions all set to
     * allow.
     */
    public WebBlockerPHelperObj(String name, String descr, boolean predefined) {
        super(name, descr, predefined);

        this.webBlockerServers = new ArrayList();

        this.timeTobyPassIfNotResp = 5;

        this.licenseBypass = false;

        this.cacheSize = 100;

        this.categoryTable = null;

        this.categories = null;

        this.categoryTable = new WebBlockerCategories();

        this.categories = new Hashtable();

        WebBlockerCategories wbCategories = this.categoryTable;

        // Seeds the name-keyed table with every display category set to allowed. A null list
        // leaves the table empty, so later lookups report missing categories.
        String[] categoryList = WebBlockerCategories.getDisplayCategories(false);

        if (categoryList != null) {
            for (int i = 0; i < categoryList.length; ++i) {
                this.categories.put(categoryList[i], FALSE_VALUE);
            }

        }

        // Exception rules start empty, with a default action of allow.
        this.exceptionsRules = new HttpRulesCategoryObj(CATEGORY_EXCEPTIONS);

        this.exceptionsRules.setDefActionSetting(new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, false));

        this.serverTimeoutActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);

        this.serverBypassActn = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);

        // Takes the shared WebSenseSurfControl instance; its category list and both mapping tables
        // are used for the conversions below.
        this.webSenseSurfControl = WebSenseSurfControl.instance();

        for (WebSenseSurfControl.CategoryInfo ci : this.webSenseSurfControl.getWebSenseCatList()) {
            this.webSenseCategoriesMap.put(Integer.valueOf(ci.getCatID()), Boolean.valueOf(false));
        }

    }

    /**
     * Builds the ID-keyed WebSense map from the name-keyed table. Each category's denied flag is
     * copied to every WebSense ID that its ID maps to, and the special ID -1 sets the fall-through
     * option instead. WebSense IDs that receive no mapped value take the fall-through state.
     * Example: a denied category with ID 5 that maps to [10, 11] sets 10 and 11 to true; with
     * fallThrough 1, every unmapped ID also becomes true.
     */
    public void convertSurfControlCatToWebSenseCat() {
        HashMap<Integer,ArrayList<Integer>> scToWbMap = this.webSenseSurfControl.getSurfControlToWebSenseMap();

        HashMap<Integer,Boolean> wbCatWithEvalStatus = new HashMap<Integer,Boolean>();

        // Works from a snapshot array of [display name, Boolean], in Hashtable iteration order.
        Object[][] cats = getCategories();

        WebBlockerCategories categoryTable = getCategoryTable();

        if (cats != null) {

            for (int i = 0; i < cats.length; i++) {
                String cateName = ((String)cats[i][0]).toString();
                boolean isCheck = ((Boolean)cats[i][1]).booleanValue();

                // If the name lookup throws, id stays 0 and the category is then handled as ID 0.
                int id = 0;
                try {
                    id = Integer.parseInt(categoryTable.getIDByName(cateName));
                } catch (WebBlockerPHelperException e) {
                    e.printStackTrace();
                }

                // ID -1 is the fall-through category: checked gives 1 (deny) and unchecked gives 0
                // (allow). Because this can change the option, it is read only after the loop.
                if(id == -1)
                {
                    setFallThroughOption(isCheck ? 1 : 0);
                }
                else if(scToWbMap.containsKey(id))
                {
                    // When several categories map to the same WebSense ID, the one iterated last
                    // decides its value.
                    ArrayList<Integer> wbCatIds = scToWbMap.get(id);

                    for(int j=0; j<wbCatIds.size(); j++)
                    {
                        wbCatWithEvalStatus.put(wbCatIds.get(j), isCheck);
                    }
                }
            }

            boolean fallThrough = getFallThroughOption() != 0;

            HashMap<Integer,Boolean> wbCatMap = getWBCategoriesMap();

            // Only existing keys are overwritten, so putting values during the entry-set iteration
            // does not change the map's structure.
            for(Map.Entry<Integer,Boolean> wbCatItem : wbCatMap.entrySet())
            {
                Integer key = wbCatItem.getKey();

                if(wbCatWithEvalStatus.containsKey(key))
                {
                    wbCatMap.put(Integer.valueOf(key), wbCatWithEvalStatus.get(key));
                }
                else
                {
                    wbCatMap.put(Integer.valueOf(key), fallThrough);
                }
            }


        }
    }

    /**
     * Goes the other way: collects the WebSense IDs marked denied and expands each through the
     * WebSense-to-SurfControl map into deniedSurfControlCategories. IDs with no mapping add
     * nothing. A SurfControl ID reached from two denied WebSense IDs appears twice in the list.
     */
    public void convertWebSenseCatToSurfControlCat() {
        // Clears every denied flag in the name-keyed table first; this method then records denial
        // only in the new list, not in that table.
        setAllCategoryDeniedStatus(false);

        ArrayList<Integer> wbCatWIthDenied = new ArrayList<Integer>();

        HashMap<Integer,Boolean> wbCatMap = getWBCategoriesMap();

        for(Map.Entry<Integer,Boolean> wbCatItem : wbCatMap.entrySet())
        {
            if(wbCatItem.getValue())
            {
                wbCatWIthDenied.add(wbCatItem.getKey());
            }
        }

        WebSenseSurfControl wbSurfControl = getWebSenseSurfConrolInstance();

        getFallThroughOption();

        HashMap<Integer,ArrayList<Integer>> wbToScMap = wbSurfControl.getWebSenseToSurfControlMap();

        // A new list is assigned, so a list returned earlier by getDeniedSurfControlCats keeps its
        // old contents.
        deniedSurfControlCategories = new ArrayList<Integer>();

        for(int i=0; i<wbCatWIthDenied.size(); i++)
        {
            Integer item = wbCatWIthDenied.get(i);

            if(wbToScMap.containsKey(item))
            {
                ArrayList<Integer> scCat = wbToScMap.get(item);

                for(int j=0; j<scCat.size(); j++)
                {
                    Integer cat = scCat.get(j);
                    deniedSurfControlCategories.add(cat);
                }
            }
        }

    }


    /**
     * Returns the live list built by convertWebSenseCatToSurfControlCat; it is empty until that
     * method runs.
     */
    public ArrayList<Integer> getDeniedSurfControlCats()
    {
        return deniedSurfControlCategories;
    }

    public WebSenseSurfControl getWebSenseSurfConrolInstance()
    {
        return webSenseSurfControl;
    }

    public String getType() {
        return TYPE;
    }

    /**
     * A null argument is ignored and the current list is kept; any other list replaces the current
     * one by reference, not by copying.
     */
    public void setWebBlockerServers(ArrayList wbServers) {
        if (wbServers == null) {
            return;
        }

        this.webBlockerServers = wbServers;
    }

    /**
     * Replaces the list with a new empty one instead of clearing it, so a list shared through
     * copyContentTo is left unchanged.
     */
    public void clearWebBlockerServers() {
        this.webBlockerServers = new ArrayList();
    }

    /**
     * Copies the entries into a new array while holding the lock of the current list object, so
     * callers cannot change the list through the result.
     */
    public ServerInfo[] getWebBlockerServers() {
        synchronized (this.webBlockerServers) {
            return (ServerInfo[])(ServerInfo[])this.webBlockerServers.toArray(new ServerInfo[0]);
        }
    }

    /**
     * Rejects null and returns false; otherwise appends under the same list lock that
     * getWebBlockerServers uses. Duplicates are not checked.
     */
    public boolean addWebBlockerServer(ServerInfo serverInfo) {
        if (serverInfo == null) {
            return false;
        }

        synchronized (this.webBlockerServers) {
            return this.webBlockerServers.add(serverInfo);
        }
    }

    public Integer getDiagLogLevel() {
        return this.diagLogLevel;
    }

    public void setDiagLogLevel(Integer l) {
        this.diagLogLevel = l;
    }

    public int getCacheSize() {
        return this.cacheSize;
    }

    public void setCacheSize(int s) {
        this.cacheSize = s;
    }

    public boolean getLicenseBypass() {
        return this.licenseBypass;
    }

    public void setLicenseBypass(boolean l) {
        this.licenseBypass = l;
    }

    public boolean isOverrideEnabled() {
        return this.overrideEnabled.booleanValue();
    }

    public void setOverrideEnabled(boolean overrideEnabled) {
        this.overrideEnabled = Boolean.valueOf(overrideEnabled);
    }

    public Boolean isWbCloudEnabled() {
        return this.enableWbCloud;
    }

    public void setWbCloudEnabled(Boolean enableWbCloud) {
        this.enableWbCloud = enableWbCloud;
    }

    public int getFallThroughOption() {
        return this.fallThrough;
    }

    public void setFallThroughOption(int fallThrough) {
        this.fallThrough = fallThrough;
    }

    public String getOverridePwd() {
        return this.overridePwd;
    }

    public void setOverridePwd(String overridePwd) {
        this.overridePwd = overridePwd;
    }

    public int getOverrideIdleTimeout() {
        return this.overrideIdleTimeout;
    }

    public void setOverrideIdleTimeout(int overrideIdleTimeout) {
        this.overrideIdleTimeout = overrideIdleTimeout;
    }

    public boolean getByPassWebBlkIfNotResp() {
        return this.byPassWebBlkIfNotResp;
    }

    public void setByPassWebBlkIfNotResp(boolean byPassWebBlkIfNotResp) {
        this.byPassWebBlkIfNotResp = byPassWebBlkIfNotResp;
    }

    public int getTimeTobyPassIfNotResp() {
        return this.timeTobyPassIfNotResp;
    }

    public void setTimeTobyPassIfNotResp(int timeTobyPassIfNotResp) {
        this.timeTobyPassIfNotResp = timeTobyPassIfNotResp;
    }

    public ActionSetting getServerTimeoutActn() {
        return this.serverTimeoutActn;
    }

    public void setServerTimeoutActn(ActionSetting serverTimeoutActn) {
        this.serverTimeoutActn = serverTimeoutActn;
    }

    public ActionSetting getServerBypassActn() {
        return this.serverBypassActn;
    }

    public void setServerBypassActn(ActionSetting serverBypassActn) {
        this.serverBypassActn = serverBypassActn;
    }

    /**
     * Adds an ID/name pair to the lookup table used by the name and ID conversions; nothing
     * happens when the table is null.
     */
    public void setCategoryNameAndID(String id, String name) {
        if (this.categoryTable != null) {
            this.categoryTable.addIDNamePair(id, name);
        }

    }

    /**
     * Sets every known category to the same denied flag. Putting to existing keys while iterating
     * does not change the Hashtable's structure, so the iteration stays valid.
     */
    public void setAllCategoryDeniedStatus(boolean set) {
        if (this.categories == null) {
            return;
        }

        Set cents = this.categories.entrySet();
        if (cents == null) {
            return;
        }

        Boolean b = (!set) ? FALSE_VALUE : TRUE_VALUE;

        Iterator itor = cents.iterator();
        while (itor.hasNext()) {
            Map.Entry cent = (Map.Entry)itor.next();

            this.categories.put(cent.getKey(), b);
        }
    }

    /**
     * Applies a check state given under an old category name to every current category that the
     * old name maps to. An unknown old name does nothing. Without forceOverwritten, a category
     * that is already denied is left as is, so a denial cannot be undone this way. A name whose
     * display name cannot be found is logged and skipped.
     */
    public void setCategoryDeniedStatusByOldName(String cateName, boolean isChecked, boolean forceOverwritten) throws WebBlockerPHelperException
    {
        if (this.categories == null) {
            throw new WebBlockerPHelperException(categoryNtAvailMsg);
        }

        ArrayList names = this.categoryTable.getNameByOldName(cateName);

        if ((names == null) || (names.isEmpty())) {
            return;
        }

        Boolean b = (!isChecked) ? FALSE_VALUE : TRUE_VALUE;

        logger.debug("==> " + cateName + " = " + isChecked);

        Iterator itor = names.iterator();
        while (itor.hasNext()) {
            String cname = (String)itor.next();
            if (!forceOverwritten)
            {
                Boolean cur = (Boolean)this.categories.get(cname);
                if ((cur != null) && (cur.booleanValue())) {
                    continue;
                }
            }
            try
            {
                // The flag is stored under the display name, because the table is keyed by display
                // names.
                String display = this.categoryTable.getDisplayByXMLName(cname);

                this.categories.put(display, b);

                logger.debug("       " + cname + " = " + b);
            } catch (WebBlockerPHelperException e) {
                logger.error(e);
            }
        }
    }

    /**
     * Stores the flag under the given name even if that name is new, which adds a key to the
     * table; only a null table throws.
     */
    public void setCategoryDeniedStatusByName(String cateName, boolean isChecked) throws WebBlockerPHelperException
    {
        if (this.categories == null) {
            throw new WebBlockerPHelperException(categoryNtAvailMsg);
        }

        this.categories.put(cateName, new Boolean(isChecked));
    }

    /**
     * Throws for a null table and, using the formatted message, for a name the table does not
     * contain; it never guesses a default.
     */
    public boolean getCategoryDeniedStatusByName(String cateName)
            throws WebBlockerPHelperException
    {
        if (this.categories == null) {
            throw new WebBlockerPHelperException(categoryNtAvailMsg);
        }

        Boolean b = (Boolean)(Boolean)this.categories.get(cateName);

        if (b == null) {
            Object[] arguments = { cateName };
            String ret = MessageFormat.format(categoryNotExitsMsg, arguments);
            throw new WebBlockerPHelperException(ret);
        }

        return b.booleanValue();
    }

    /**
     * Returns a new [name, Boolean] pair for each category, in Hashtable order. Returns null only
     * when the table is null.
     */
    public Object[][] getCategories()
    {
        if (this.categories == null) {
            return ((Object[][])null);
        }
        Set cents = this.categories.entrySet();
        if (cents == null) {
            return ((Object[][])null);
        }

        Object[][] ret = new Object[cents.size()][2];

        int i = 0;

        Iterator itor = cents.iterator();
        while (itor.hasNext()) {
            Map.Entry cent = (Map.Entry)itor.next();
            ret[i][0] = cent.getKey();
            ret[i][1] = cent.getValue();

            ++i;
        }

        return ret;
    }

    public WebBlockerCategories getCategoryTable()
    {
        return this.categoryTable;
    }

    /**
     * Returns the static group table of WebBlockerCategories.
     */
    public String[][] getCategoryGroups() {
        WebBlockerCategories tmp = this.categoryTable;

        return WebBlockerCategories.CAT_GROUPS;
    }

    /**
     * Writes straight into the live WebSense map; the ID is not checked against the known category
     * list.
     */
    public void setWBCategoriesMap(Integer key, Boolean value)
    {
        this.webSenseCategoriesMap.put(key, value);
    }


    /**
     * Returns the live map, not a copy: convertSurfControlCatToWebSenseCat and other callers
     * change it in place.
     */
    public HashMap<Integer, Boolean> getWBCategoriesMap()
    {
        return this.webSenseCategoriesMap;
    }

    public HashMap<Integer, Boolean> getWBCategoriesFromConfigMap()
    {
        return this.webSenseCategoriesInConfigMap;
    }



    /**
     * Builds one rule per WebSense ID, with the ID string as both the rule name and the match
     * value. Denied IDs get the deny action, plus the category alarm when an alarm name is set and
     * alarms are on. The "-1" rule is never added; it only works out the fall-through action, log
     * and alarm, which are then copied into the category's default action setting. Example:
     * fallThrough 1 with alarms on and cateAlarmName "WB-ph" gives a default of deny that alarms
     * to "WB-ph".
     */
    public RulesCategoryObj getWBCategoryRules()
    {

        RulesCategoryObj newCate = new RulesCategoryObj();

        for (Map.Entry entry : this.webSenseCategoriesMap.entrySet()) {
            GeneralRule rule = new GeneralRule(String.valueOf(entry.getKey()));
            rule.setAlarm(false);
            rule.setAlarmActionObjName("0");
            rule.setEnabled(true);
            rule.setLog(this.categoriesLog);
            if (((Boolean)entry.getValue()).booleanValue())// == denied
            {
                rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                if ((!this.cateAlarmName.equals("")) && (this.categoriesAlarm)) {
                    rule.setAlarm(true);
                    rule.setAlarmActionObjName(this.cateAlarmName);
                }
            }
            else
            {
                rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
            rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);

            // setWBCategoryRules reads back only rules whose match value equals their name, and
            // this line keeps that true.
            rule.setMatchVal(String.valueOf(entry.getKey()));
            newCate.addRule(rule);
        }



        GeneralRule rule = new GeneralRule("-1");
        rule.setAlarm(false);
        rule.setAlarmActionObjName("0");
        rule.setEnabled(true);
        rule.setLog(this.categoriesLog);
        if (getFallThroughOption() == 1) {
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
            if ((!this.cateAlarmName.equals("")) && (this.categoriesAlarm)) {
                rule.setAlarm(true);
                rule.setAlarmActionObjName(this.cateAlarmName);
            }
        } else {
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        }

        newCate.getDefActionSetting().setAction(rule.getAction());
        newCate.getDefActionSetting().setLog(rule.isLog());
        newCate.getDefActionSetting().setAlarm(rule.isAlarm());
        newCate.getDefActionSetting().setAlarmActionObjName(rule.getAlarmActionObjName());
        return newCate;
    }




    /**
     * Builds one rule per name-keyed category. The rule name is the XML name found from the
     * display name, falling back to a lookup by ID, and then to the key itself if both lookups
     * fail. The match value is the category ID. If that ID cannot be found, the match type is set
     * to empty and the rule is still added. An "Uncategorized" rule matching ID 0 is then appended
     * with the fall-through action, and the default action setting copies it.
     */
    public RulesCategoryObj getCategoryRules()
    {
        RulesCategoryObj newCate = new RulesCategoryObj();

        Iterator itor = this.categories.entrySet().iterator();
        while (itor.hasNext()) {
            Map.Entry cent = (Map.Entry)itor.next();
            String name = (String)cent.getKey();
            try {
                name = this.categoryTable.getNameByDisplayName((String)cent.getKey());
            }
            catch (WebBlockerPHelperException e) {
                logger.error(e);
                try {
                    name = this.categoryTable.getNameByID((String)cent.getKey());
                }
                catch (WebBlockerPHelperException e1) {
                    e1.printStackTrace();
                }
            }
            GeneralRule rule = new GeneralRule(name);
            rule.setAlarm(false);
            rule.setAlarmActionObjName("0");
            rule.setEnabled(true);
            rule.setLog(this.categoriesLog);
            // A stored TRUE means denied; it gets the deny action and, when configured, the
            // category alarm.
            if (((Boolean)(Boolean)cent.getValue()).booleanValue())
            {
                rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
                if ((!this.cateAlarmName.equals("")) && (this.categoriesAlarm)) {
                    rule.setAlarm(true);
                    rule.setAlarmActionObjName(this.cateAlarmName);
                }
            }
            else {
                rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
            }
            try
            {
                rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);
                rule.setMatchVal(this.categoryTable.getIDByXmlName(rule.getName()));
            }
            catch (WebBlockerPHelperException e) {
                logger.error(e);
                rule.setMatchType("");
            }

            newCate.addRule(rule);
        }

        // The final rule covers uncategorized traffic: match value "0" with the fall-through
        // action, deny for 1 and allow for 0.
        GeneralRule rule = new GeneralRule("Uncategorized");
        rule.setAlarm(false);
        rule.setAlarmActionObjName("0");
        rule.setEnabled(true);
        rule.setMatchType(ConfigConst.PROXY_RULE_MATCH_VALUE);
        rule.setMatchVal("0");
        rule.setLog(this.categoriesLog);
        if (getFallThroughOption() == 1) {
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_DENY);
            if ((!this.cateAlarmName.equals("")) && (this.categoriesAlarm)) {
                rule.setAlarm(true);
                rule.setAlarmActionObjName(this.cateAlarmName);
            }
        } else {
            rule.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
        }
        newCate.addRule(rule);


        newCate.getDefActionSetting().setAction(rule.getAction());
        newCate.getDefActionSetting().setLog(rule.isLog());
        newCate.getDefActionSetting().setAlarm(rule.isAlarm());
        newCate.getDefActionSetting().setAlarmActionObjName(rule.getAlarmActionObjName());

        return newCate;
    }

    /**
     * Loads the ID-keyed WebSense state from a rule category and resets the alarm name, log and
     * alarm flags before reading them again. The default action of the input is the fall-through
     * action. Explicit per-ID rules fill webSenseCategoriesInConfigMap. Every known ID then takes
     * its configured value, or the fall-through value when it has none. Example: one rule "12" set
     * to deny with a default of allow gives 12=true, every other ID false, and fallThrough 0. A
     * null input only resets the fields.
     */
    public void setWBCategoryRules(RulesCategoryObj in)
    {
        cateAlarmName = "";
        categoriesLog = false;
        categoriesAlarm = false;

        String fallthrough = (in != null) ? in.getDefActionSetting().getAction() : null;

        if (in != null) {
            IRule[] rules = in.getRules();

            if ((rules != null) && (rules.length != 0)) {
                for (int i = 0; i < rules.length; i++) {
                    GeneralRule rule = (GeneralRule)rules[i];
                    // Skips rules whose match value is empty or differs from their name, so only
                    // rules written in the getWBCategoryRules form are read; the others would not
                    // parse as an ID.
                    if ((rule.getMatchVal().equals("")) || (!rule.getMatchVal().equals(rule.getName()))) {
                        continue;
                    }
                    int id = Integer.parseInt(rule.getMatchVal());

                    boolean isChecked = rule.getAction() == ConfigConst.PROXY_RULE_ACTION_DENY;

                    this.webSenseCategoriesInConfigMap.put(id, isChecked);
                }

            }
            else
            {
                // With no rules at all, every known ID is recorded with the fall-through state.
                Iterator itor = this.webSenseCategoriesMap.entrySet().iterator();

                while (itor.hasNext()) {
                    Map.Entry cent = (Map.Entry)itor.next();
                    boolean isChecked = fallthrough == ConfigConst.PROXY_RULE_ACTION_DENY;
                    this.webSenseCategoriesInConfigMap.put((Integer)cent.getKey(), isChecked);
                }
            }

            // Another fill from the fall-through state, for the case where no rule passed the
            // filter above.
            if(webSenseCategoriesInConfigMap.size() == 0)
            {
                boolean isChecked = fallthrough == ConfigConst.PROXY_RULE_ACTION_DENY;

                for (Map.Entry cent : this.webSenseCategoriesMap.entrySet())
                {
                    this.webSenseCategoriesInConfigMap.put((Integer)cent.getKey(), isChecked);
                }

            }

            Set cents = this.webSenseCategoriesMap.entrySet();
            boolean isChecked = fallthrough == ConfigConst.PROXY_RULE_ACTION_DENY;

            Iterator itor = cents.iterator();
            while (itor.hasNext()) {
                Map.Entry cent = (Map.Entry)itor.next();
                if(webSenseCategoriesInConfigMap.containsKey((Integer)cent.getKey()))
                {
                    webSenseCategoriesMap.put((Integer)cent.getKey(), webSenseCategoriesInConfigMap.get((Integer)cent.getKey()));
                }
                else
                {
                    webSenseCategoriesMap.put((Integer)cent.getKey(), isChecked);
                }
            }

            boolean log = false;
            boolean notify = false;

            // Log and alarm are turned on when any rule, or the default action setting, has them
            // turned on.
            for (IRule r : rules) {
                GeneralRule rule = (GeneralRule)r;
                if ((!log) && (rule.isLog())) {
                    log = true;
                }

                if ((!notify) && (rule.isAlarm())) {
                    notify = true;
                }
            }


            this.fallThrough = (fallthrough == ConfigConst.PROXY_RULE_ACTION_ALLOW ? 0 : 1);

            if ((!log) && (in.getDefActionSetting().isLog())) {
                log = true;
            }
            if ((!notify) && (in.getDefActionSetting().isAlarm())) {
                notify = true;
            }
            this.categoriesLog = log;
            this.categoriesAlarm = notify;

            // Adopts the category's alarm object name unless it is missing or "0".
            if (in != null) {
                String tmp = getAlarmObjNameOfRules(in);
                if (!tmp.equals("0"))
                {
                    this.cateAlarmName = tmp;
                }
            }
        }
    }

    /**
     * Loads the name-keyed table from a rule category that uses category names. Old names are
     * first renamed to current ones. With a null input every category becomes allowed. Otherwise
     * every category is first set from the default action, allowed only when it is the allow
     * action, and each named rule then overrides its category. Rules for names not in the table
     * are logged and ignored.
     */
    public void setSurfControlCategoryRules(RulesCategoryObj in)
    {
        if (this.categories == null) {
            return;
        }

        cateAlarmName = "";
        categoriesLog = false;
        categoriesAlarm = false;

        changeCategoryNames_10(in);

        if (in == null) {
            Enumeration enu = this.categories.keys();
            while (enu.hasMoreElements()) {
                String key = (String)(String)enu.nextElement();
                // If the XML-to-display lookup fails, the key is written back under its own name.
                String mapping = key;
                try {
                    mapping = this.categoryTable.getDisplayByXMLName(key);
                } catch (WebBlockerPHelperException e) {
                    logger.error(e);
                }

                this.categories.put(mapping, FALSE_VALUE);
            }
        } else {
            String fallthrough = in.getDefActionSetting().getAction();

            Set cents = this.categories.entrySet();

            IRule[] rules = in.getRules();

            Enumeration enu = this.categories.keys();
            while (enu.hasMoreElements()) {
                String key = (String)(String)enu.nextElement();
                String mapping = key;
                try {
                    mapping = this.categoryTable.getDisplayByXMLName(key);
                } catch (WebBlockerPHelperException e) {
                    logger.error(e);
                }

                if (fallthrough == ConfigConst.PROXY_RULE_ACTION_ALLOW)
                    this.categories.put(mapping, FALSE_VALUE);
                else {
                    this.categories.put(mapping, TRUE_VALUE);
                }
            }

            // Rules come second, so an explicit rule always wins over the fall-through value set
            // just above.
            for (int i = 0; i < rules.length; i++) {
                String ruleKey = ((GeneralRule)rules[i]).getName();

                if (ruleKey == null) {
                    logger.error("Found a category rule that has no name.");
                    continue;
                }

                String mappingTo = ruleKey;
                try {
                    mappingTo = this.categoryTable.getDisplayByXMLName(ruleKey);
                } catch (WebBlockerPHelperException e) {
                    logger.error(e);
                }

                String ruleStatus = rules[i].getAction();

                Boolean onOff = (Boolean)this.categories.get(mappingTo);
                if (onOff != null)
                {
                    if (ruleStatus == ConfigConst.PROXY_RULE_ACTION_ALLOW)
                        this.categories.put(mappingTo, FALSE_VALUE);
                    else
                        this.categories.put(mappingTo, TRUE_VALUE);
                }
                else {
                    logger.warn("Category: " + mappingTo + " is not found in the existing category list.");
                }

            }

            boolean log = false;
            boolean notify = false;
            for (IRule r : rules) {
                GeneralRule rule = (GeneralRule)r;
                if ((!log) && (rule.isLog())) {
                    log = true;
                }

                if ((!notify) && (rule.isAlarm())) {
                    notify = true;
                }

            }

            // Stores 0 only when the default action is allow; any other action gives 1, deny.
            this.fallThrough = (fallthrough == ConfigConst.PROXY_RULE_ACTION_ALLOW ? 0 : 1);

            if ((!log) && (in.getDefActionSetting().isLog())) {
                log = true;
            }
            if ((!notify) && (in.getDefActionSetting().isAlarm())) {
                notify = true;
            }
            this.categoriesLog = log;
            this.categoriesAlarm = notify;
        }

        if (in != null) {
            String tmp = getAlarmObjNameOfRules(in);
            if (!tmp.equals("0"))
                this.cateAlarmName = tmp;
        }
    }

    /**
     * Same as setSurfControlCategoryRules, except that categories are not first set from the
     * fall-through action: only categories named by a rule are changed. "Other" rules are ignored,
     * and an "Uncategorized" rule supplies the fall-through action. With a null input, every
     * category except "Other" and "Uncategorized" is set to allowed.
     */
    public void setCategoryRules(RulesCategoryObj in)
    {
        if (this.categories == null) {
            return;
        }

        this.cateAlarmName = "";
        this.categoriesLog = false;
        this.categoriesAlarm = false;

        changeCategoryNames_10(in);

        String fallthrough = null;
        if (in == null) {
            Enumeration enu = this.categories.keys();
            while (enu.hasMoreElements()) {
                String key = (String)(String)enu.nextElement();
                String mapping = key;
                try {
                    // The continue statements inside the try skip the put below, so these two keys
                    // keep their current state.
                    if (key.equals("Other")) {
                        continue;
                    }

                    if (key.equals("Uncategorized")) {
                        continue;
                    }

                    mapping = this.categoryTable.getDisplayByXMLName(key);
                } catch (WebBlockerPHelperException e) {
                    logger.error(e);
                }

                this.categories.put(mapping, FALSE_VALUE);
            }
        }
        else {
            Set cents = this.categories.entrySet();

            IRule[] rules = in.getRules();

            for (int i = 0; i < rules.length; i++) {
                String ruleKey = ((GeneralRule)rules[i]).getName();

                if (ruleKey == null) {
                    logger.error("Found a category rule that has no name.");
                }
                else
                {
                    String mappingTo = ruleKey;
                    try {
                        if (ruleKey.equals("Other")) {
                            continue;
                        }

                        // The uncategorized rule sets the fall-through action and does not change
                        // any category entry.
                        if (ruleKey.equals("Uncategorized")) {
                            fallthrough = rules[i].getAction();

                            continue;
                        }

                        mappingTo = this.categoryTable.getDisplayByXMLName(ruleKey);
                    } catch (WebBlockerPHelperException e) {
                        logger.error(e);
                    }

                    String ruleStatus = rules[i].getAction();

                    Boolean onOff = (Boolean)this.categories.get(mappingTo);
                    if (onOff != null) {
                        if (ruleStatus == ConfigConst.PROXY_RULE_ACTION_ALLOW)
                            this.categories.put(mappingTo, FALSE_VALUE);
                        else {
                            this.categories.put(mappingTo, TRUE_VALUE);
                        }
                    }
                    else {
                        logger.warn("Category: " + mappingTo + " is not found in the existing category list.");
                    }

                }

            }

            boolean log = false;
            boolean notify = false;
            for (IRule r : rules) {
                GeneralRule rule = (GeneralRule)r;

                if ((!log) && (rule.isLog())) {
                    log = true;
                }

                if ((!notify) && (rule.isAlarm())) {
                    notify = true;
                }

            }

            // Fallback order when no "Uncategorized" rule was found: the default action of the
            // input, and deny when there is none.
            if (fallthrough == null)
            {
                if (in.getDefActionSetting() != null) {
                    fallthrough = in.getDefActionSetting().getAction();
                    logger.info("Webblocker missing 'Uncategorized' rule, using fallthrough action=" + fallthrough);
                } else {
                    fallthrough = ConfigConst.PROXY_RULE_ACTION_DENY;
                    logger.error("Webblocker missing 'Uncategorized' rule and fallthrough rule; using action=" + fallthrough);
                }
            }

            this.fallThrough = (fallthrough == ConfigConst.PROXY_RULE_ACTION_ALLOW ? 0 : 1);

            if ((!log) && (in.getDefActionSetting().isLog())) {
                log = true;
            }
            if ((!notify) && (in.getDefActionSetting().isAlarm())) {
                notify = true;
            }
            this.categoriesLog = log;
            this.categoriesAlarm = notify;
        }

        if (in != null) {
            String tmp = getAlarmObjNameOfRules(in);
            if (!tmp.equals("0"))
                this.cateAlarmName = tmp;
        }
    }

    /**
     * Renames rules from older configurations in place. A rule named by its ID (name equal to
     * match value) is first given its name from that ID. A name matching the first column of
     * mappings, ignoring case, is then replaced by the second column. Example: "Remote Proxies"
     * becomes "Proxies & Translators". A failed ID lookup is printed and the name is left
     * unchanged.
     */
    private void changeCategoryNames_10(RulesCategoryObj in)
    {
        if (in == null) {
            return;
        }

        IRule[] rules = in.getRules();
        for (IRule r : rules) {
            int index = -1;
            for (int i = 0; i < mappings.length; i++) {
                if (r.getName().equals(((GeneralRule)r).getMatchVal())) {
                    try {
                        r.setName(this.categoryTable.getNameByID(r.getName())); } catch (WebBlockerPHelperException e) {
                        e.printStackTrace();
                    }
                }
                if (r.getName().equalsIgnoreCase(mappings[i][0])) {
                    index = i;
                    break;
                }
            }
            if (index >= 0)
                r.setName(mappings[index][1]);
        }
    }

    public HttpRulesCategoryObj getExceptionsRules()
    {
        return this.exceptionsRules;
    }

    public void setExceptionsRules(HttpRulesCategoryObj exceptionsRules) {
        this.exceptionsRules = exceptionsRules;
    }

    public String getCateAlarmName() {
        return this.cateAlarmName;
    }

    /**
     * Stores null and "0" as "", so an empty string is the only value meaning no alarm, which the
     * rule builders test for.
     */
    public void setCateAlarmName(String cateAlarmName) {
        if (cateAlarmName == null) {
            cateAlarmName = "";
        }
        if (cateAlarmName.equals("0")) {
            cateAlarmName = "";
        }
        this.cateAlarmName = cateAlarmName;
    }

    public boolean getCategoriesLog() {
        return this.categoriesLog;
    }

    public void setCategoriesLog(boolean categoriesLog) {
        this.categoriesLog = categoriesLog;
    }

    public boolean getCategoriesAlarm() {
        return this.categoriesAlarm;
    }

    public void setCategoriesAlarm(boolean categoriesAlarm) {
        this.categoriesAlarm = categoriesAlarm;
    }

    /**
     * Copies settings into an existing helper. The server list is shared by reference, not copied.
     * The timeout, bypass and exception rule objects are copied into the target's own instances.
     * The name-keyed category table and the two WebSense maps are not transferred by this method.
     */
    public void copyContentTo(WebBlockerPHelperObj target) {
        if (target == null) {
            return;
        }

        super.copyContentTo(target);

        target.setDiagLogLevel(getDiagLogLevel());

        target.webBlockerServers = this.webBlockerServers;

        target.setByPassWebBlkIfNotResp(getByPassWebBlkIfNotResp());

        target.setTimeTobyPassIfNotResp(getTimeTobyPassIfNotResp());

        target.setCacheSize(getCacheSize());

        // Uses the target's own ActionSetting instances, so the target must come from the
        // constructor, which creates them.
        this.serverTimeoutActn.copyContentTo(target.serverTimeoutActn);

        this.serverBypassActn.copyContentTo(target.serverBypassActn);

        target.setLicenseBypass(getLicenseBypass());

        this.exceptionsRules.copyContentTo(target.exceptionsRules);

        target.setCateAlarmName(getCateAlarmName());

        target.setCategoriesLog(getCategoriesLog());

        target.setCategoriesAlarm(this.categoriesAlarm);

        target.setOverrideEnabled(isOverrideEnabled());

        target.setOverridePwd(getOverridePwd());

        target.setOverrideIdleTimeout(getOverrideIdleTimeout());

        target.setWbCloudEnabled(isWbCloudEnabled());

        target.setFallThroughOption(getFallThroughOption());
    }

    /**
     * Builds a separate copy. It starts from a new helper and overwrites its fields, clones each
     * server, and clones the category table and both WebSense maps; sharing their immutable
     * Boolean values is enough. categoryTable is a fresh WebBlockerCategories, so ID/name pairs
     * added through setCategoryNameAndID are not carried over.
     */
    public Object clone() {
        WebBlockerPHelperObj newObj = new WebBlockerPHelperObj(getName(), 

                getDescr(), isPredefined());

        newObj.setProperty(getProperty());

        newObj.setDiagLogLevel(getDiagLogLevel());

        newObj.clearWebBlockerServers();
        // Each ServerInfo is cloned, so changing a server in the copy does not affect this helper.
        for (ServerInfo si : (ArrayList<ServerInfo>)this.webBlockerServers) {
            newObj.webBlockerServers.add(si.clone());
        }

        newObj.setByPassWebBlkIfNotResp(getByPassWebBlkIfNotResp());

        newObj.setTimeTobyPassIfNotResp(getTimeTobyPassIfNotResp());

        newObj.setCacheSize(getCacheSize());

        newObj.serverTimeoutActn = ((ActionSetting)this.serverTimeoutActn.clone());

        newObj.serverBypassActn = ((ActionSetting)this.serverBypassActn.clone());

        newObj.setLicenseBypass(getLicenseBypass());

        if (this.categories == null)
            newObj.categories = null;
        else {
            newObj.categories = ((Hashtable)(Hashtable)this.categories.clone());
        }

        if (this.categoryTable == null)
            newObj.categoryTable = null;
        else {
            newObj.categoryTable = new WebBlockerCategories();
        }
        newObj.webSenseCategoriesMap = ((HashMap)(HashMap)this.webSenseCategoriesMap.clone());

        newObj.webSenseCategoriesInConfigMap = ((HashMap)(HashMap)this.webSenseCategoriesInConfigMap.clone());

        newObj.setWbCloudEnabled(isWbCloudEnabled());

        newObj.setFallThroughOption(getFallThroughOption());

        newObj.exceptionsRules = ((HttpRulesCategoryObj)this.exceptionsRules.clone());

        newObj.setCateAlarmName(getCateAlarmName());

        newObj.setCategoriesLog(getCategoriesLog());

        newObj.setCategoriesAlarm(this.categoriesAlarm);

        newObj.setOverrideEnabled(isOverrideEnabled());

        newObj.setOverridePwd(getOverridePwd());

        newObj.setOverrideIdleTimeout(getOverrideIdleTimeout());

        return newObj;
    }

    /**
     * Picks the first alarm object name that is set, in this order: the category alarm name; the
     * exception rules' name, unless it is null, empty or "0"; then the timeout and bypass actions,
     * only if their alarm is on and their trimmed name is not empty or "0". Returns "0" when none
     * is set.
     */
    public String getAlarmObjName()
    {
        String ret = "0";
        if (!this.cateAlarmName.equals("")) {
            return this.cateAlarmName;
        }
        HttpRulesCategoryObj[] httpRules = { this.exceptionsRules };

        for (int i = 0; i < httpRules.length; i++) {
            if (httpRules[i] == null) {
                continue;
            }

            String aName = httpRules[i].getAlarmObjName();
            if ((aName == null) || (aName.equals("")) || (aName.equals("0")))
            {
                continue;
            }

            return aName;
        }

        ActionSetting[] asets = { this.serverTimeoutActn, this.serverBypassActn };

        for (int i = 0; i < asets.length; i++) {
            if (asets[i] == null) {
                continue;
            }

            ActionSetting aset = asets[i];
            if (!aset.isAlarm())
            {
                continue;
            }

            String objName = aset.getAlarmActionObjName();

            if (objName != null) {
                objName = objName.trim();
            }

            if ((objName == null) || (objName.equals("")) || (objName.equals("0")))
            {
                continue;
            }

            return objName;
        }

        return ret;
    }

    /**
     * Returns the category's alarm object name, or "0" when the category is null or the name is
     * null, empty or "0".
     */
    public String getAlarmObjNameOfRules(RulesCategoryObj hObj)
    {

        if (hObj == null) {
            return "0";
        }

        String ret = "0";

        String aName = hObj.getAlarmObjName();
        if ((aName != null) && (!aName.equals("")) && (!aName.equals("0")))
        {
            ret = aName;
        }

        return ret;
    }

    /**
     * Applies a trimmed name to the exception rules. It also applies the name to the timeout and
     * bypass actions whose alarm is on, and resets the others to "0". The category alarm name is
     * left as it is; setCateAlarmName sets it. A null name does nothing.
     */
    public void setAlarmObjName(String alarmObjName) {
        if (alarmObjName == null) {
            return;
        }

        alarmObjName = alarmObjName.trim();

        HttpRulesCategoryObj[] httpRules = { this.exceptionsRules };

        for (int i = 0; i < httpRules.length; i++) {
            if (httpRules[i] == null) {
                continue;
            }

            httpRules[i].setAlarmObjName(alarmObjName);
        }

        ActionSetting[] asets = { this.serverTimeoutActn, this.serverBypassActn };

        for (int i = 0; i < asets.length; i++) {
            if (asets[i] == null) {
                continue;
            }

            ActionSetting aset = asets[i];
            if (aset.isAlarm())
                aset.setAlarmActionObjName(alarmObjName);
            else
                aset.setAlarmActionObjName("0");
        }
    }

    /**
     * Creates a PROXY alarm action named "<helper name>-ph" from the notification settings, for
     * example "WB1-ph". It sets that name as both the category alarm and the other alarm names,
     * then stores the object in the property manager.
     */
    public static void updateAlarmInfo(IPropertyManager manager, WebBlockerPHelperObj pObj, LogNotificationObj logObj)
    {
        String weName = pObj.getName() + "-ph";
        AlarmActionObj aObj = new AlarmActionObj(weName, "");

        aObj.setType("PROXY");
        logObj.populateToAlarmActionObj(aObj);

        pObj.setCateAlarmName(weName);

        pObj.setAlarmObjName(weName);

        manager.putProp(aObj);
    }

    /**
     * Fills the notification settings from the helper's alarm object. If getAlarmObjName finds no
     * name, the default "<name>-ph" object is used and a missing one is ignored without a message.
     * If a name was found but has no object, a warning is logged.
     */
    public static void extractAlarmInfo(IPropertyManager manager, WebBlockerPHelperObj pObj, LogNotificationObj logObj)
    {
        String weName = pObj.getAlarmObjName();
        if ((weName == null) || (weName.equals("0"))) {
            weName = pObj.getName() + "-ph";
            AlarmActionObj aObj = (AlarmActionObj)manager.getProp("alarm-action", weName);

            if (aObj != null)
                logObj.syncFromAlarmActionObj(aObj);
        }
        else {
            AlarmActionObj aObj = (AlarmActionObj)manager.getProp("alarm-action", weName);

            if (aObj != null)
                logObj.syncFromAlarmActionObj(aObj);
            else
                logger.warn("Could not find alarm: " + weName);
        }
    }

    /**
     * The logger is created first because the localization steps below log through it. The
     * defaults are set before the bundle loads, so the English messages remain if loading fails.
     */
    static
    {
        logger = Logger.getLogger(WebBlockerPHelperObj.class);

        TRUE_VALUE = new Boolean(true);
        FALSE_VALUE = new Boolean(false);

        res = null;
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.data.proxyhelper.Resource");

            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        String[][] tmp = { { "Criminal Skills", "Criminal Activity" }, 

      { "Drugs, Alcohol & Tobacco", 
      "Alcohol & Tobacco" }, 

      { "Hate Speech", "Intolerance & Hate" }, 

      { "Arts & Entertainment", "Entertainment" }, 

      { "Glamour & Intimate Apparel", 
      "Intimate Apparel & Swimwear" }, 

      { "Government & Politics", "Government" }, 

      { "Lifestyle & Culture", "Society & Culture" }, 

      { "Remote Proxies", "Proxies & Translators" }, 

      { "Usenet News", "Blogs & Forums" }, 

      { "Kid's Sites", "Kids Sites" }, 

      { "Web-based E-mail", "Web-based Email" } };

        mappings = tmp;
    }

    /**
     * One WebBlocker server address. The defaults are port 5003 and UDP, and toString gives only
     * the IP, for display.
     */
    public static class ServerInfo
            implements Cloneable
    {
        private String ip = "";

        private int port = 5003;

        private String transport = "UDP";

        public ServerInfo()
        {
        }

        public ServerInfo(String ip, int port) {
            this.ip = ip;
            this.port = port;
        }

        public String toString() {
            return this.ip;
        }

        public String getIP() {
            return this.ip;
        }

        public void setIP(String ip) {
            this.ip = ip;
        }

        public int getPort() {
            return this.port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getTransport() {
            return this.transport;
        }

        public void setTransport(String transport) {
            this.transport = transport;
        }

        /**
         * Two servers are equal when their IPs match; port and transport are not compared. A null
         * or non-ServerInfo argument, or a null IP in the argument, gives false.
         */
        public boolean equals(Object otherObj)
        {
            if (otherObj == null) {
                return false;
            }

            if (!(otherObj instanceof ServerInfo)) {
                return false;
            }

            String otherIP = ((ServerInfo)otherObj).getIP();

            if (otherIP == null) {
                return false;
            }

            return getIP().equals(otherIP);
        }

        /**
         * Copies IP, port and transport into an existing instance, which must not be null.
         */
        public void copyContentTo(ServerInfo target) {
            target.setIP(getIP());

            target.setPort(getPort());

            target.setTransport(getTransport());
        }

        /**
         * Copies the IP and port through the constructor and the transport through its setter.
         */
        public Object clone() {
            ServerInfo newObj = new ServerInfo(this.ip, this.port);

            newObj.setTransport(getTransport());

            return newObj;
        }
    }
}
