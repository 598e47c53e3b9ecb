/*
 * Keeps a template's inheritance rules: for every Type, a map from item name to 0 (allow override)
 * or 1 (no override), plus per-type delete-action lists, two policy order lists and a model
 * restriction string. The constructor seeds these maps with defaults, and clone copies them into a
 * fresh instance. Static helpers build and parse "name@domain (type)" user/group strings and map
 * "Authorized User"/"Authorized Membership" to and from "User"/"Group". Other helpers switch one
 * OTHER setting from 0 to 1 inside the object held by a property manager, sometimes after a yes/no
 * dialog. Static initialisers fill a fixed read-only alias set and load dialog text and OTHER
 * labels, keeping English defaults when a key is missing.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.Tag;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class InheritanceSettingsObj implements Cloneable, Tag{
    /**
     * Key passed to IPropertyManager.getProp to fetch the shared instance of this object.
     */
    public static final String TAG = "inheritance-settings";
    static Logger logger = Logger.getLogger(InheritanceSettingsObj.class);

    // ---------------------------------------------------
    // PUBLIC / PRIVATE DATA MEMBERS
    // ---------------------------------------------------

   public static final String TYPE_OTHER_SPAMBLOCKER = "spamblocker";
   /**
    * Like the spamblocker constant above, these strings are keys in the OTHER settings map and in
    * otherStringMap; changing a value changes the key under which that setting and its label are
    * found.
    */
   public static final String TYPE_OTHER_GAV = "gav";
   public static final String TYPE_OTHER_IPS = "ips";
   public static final String TYPE_OTHER_SIG_EXC = "sig exceptions";
   public static final String TYPE_OTHER_SIG_UPDATE = "sig update";
   public static final String TYPE_OTHER_QS = "qs";
   public static final String TYPE_OTHER_RED = "red";
   public static final String TYPE_OTHER_BOTNET = "botnet";
   public static final String TYPE_OTHER_GEO = "geolocation";
   public static final String TYPE_OTHER_WG_LOGSERVER = "wg logserver";
   public static final String TYPE_OTHER_FIREBOX_INTERNAL_STORAGE = "firebox internal storage";
   public static final String TYPE_OTHER_SYSLOG_SERVER = "syslog server";
   public static final String TYPE_OTHER_DIAGNOSTIC_LOG_LEVEL = "diaganostic log level";
   public static final String TYPE_OTHER_CONFIG_CHANGE_LOG = "config change log";
   public static final String TYPE_OTHER_FW_AUTH = "fw auth";
   public static final String TYPE_OTHER_SSO = "sso";
   public static final String TYPE_OTHER_TS = "terminal services";
   public static final String TYPE_OTHER_KEY_AUTOSYNC = "Automatic feature key synchronization";
   public static final String TYPE_OTHER_SEND_FEEDBACK = "Device Feedback setting";
   public static final String TYPE_OTHER_DLP = "dlp";
   public static final String TYPE_OTHER_TRAFFIC_MGMT = "traffic mgmt";
   public static final String TYPE_OTHER_APT = "apt";
   public static final String TYPE_OTHER_FAULT_REPORT = "Fault Report setting";
   public static final String TYPE_OTHER_CA_AUTO_UPDATE = "Enable automatic update of trusted CA certificates";
   public static final String TYPE_OTHER_QUOTAS = "Quotas settings";
   public static final String TYPE_OTHER_MULTIPLE_RW = "Device Administrator Connections setting";
   public static final String TYPE_OTHER_FK_EXPIRED_NOTIFICATION = "Enable feature keys expired notification";
   public static final String TYPE_OTHER_MOBILE_SECURITY = "Mobile Security";
   public static final String TYPE_OTHER_NTP = "ntp";
   public static final String TYPE_OTHER_SNMP = "snmp";
   public static final String TYPE_OTHER_WB_SETTINGS = "webblocker settings";
   public static final String TYPE_OTHER_TCR = "tcr";
   public static final String TYPE_OTHER_CONNECTWISE = "connectwise";
   public static final String TYPE_OTHER_FIREBOX_DB_ACCOUNT_SETTING = "Firebox-DB account setting";
   public static final String TYPE_OTHER_AUTOTASK = "autotask";
   public static final String TYPE_OTHER_TIGERPAW = "tigerpaw";
   public static final String TYPE_OTHER_DNSWATCH = "DNSWatch";
   public static final String TYPE_OTHER_HOST_OUT = "HostOut";
   public static final String TYPE_OTHER_FILE_EXCEPTIONS = "File Exceptions";
   public static final String TYPE_OTHER_DNS_WINS = "DNS/WINS";
   public static final String TYPE_OTHER_HOST_SENSOR_ENFORCEMENT = "Host Sensor Enforcement";
   public static final String TYPE_OTHER_DEFAULT_PACKET_HANDLING = "Default Packet Handling";
   public static final String TYPE_OTHER_SDWAN_ACTIONS = "SD-WAN Actions";

    /**
     * The two values stored in every settings map: 0 lets the target change the item, 1 forces the
     * template's value.
     */
    public static final int		VALUE_ALLOW_OVERRIDE = 0;
    public static final int		VALUE_NO_OVERRIDE	 = 1;
    /**
     * The constructor follows these defaults: OTHER entries start at DEFAULT_VALUE_SETTING (0),
     * while the empty policy tag and the internal filter start at DEFAULT_VALUE_OBJECT (1).
     */
    public static final int        DEFAULT_VALUE_OBJECT =  VALUE_NO_OVERRIDE;
    public static final int        DEFAULT_VALUE_SETTING = VALUE_ALLOW_OVERRIDE;
    public static final String MODEL_RESTRICTION_WGWBSERVER = "wg_wb_server";
    public static final String TYPE_OTHER_SEND_THREAT_TELEMETRY = "Threat Telemetry Setting";

    /**
     * Per Type, item name mapped to VALUE_ALLOW_OVERRIDE or VALUE_NO_OVERRIDE; the constructor
     * gives every Type its own map.
     */
    private HashMap<Type, HashMap<String, Integer>>     settings;
    /**
     * Per Type list of names; this class only creates, hands out and copies these lists, and other
     * code fills them.
     */
    private HashMap<Type, Vector<String>>               deleteActions;
    /**
     * Shared by all instances and filled once by the static block below; isReadOnlySetting checks
     * only whether a key is present, so the stored values play no part.
     */
    private static final HashMap<Type, HashMap<String, Integer>> readOnlySettings = new HashMap<>();
    /**
     * Both order lists start empty and are filled only through the getters, which return the live
     * Vectors.
     */
    private Vector<String> absPolicyOrderList;
    private Vector<String> policyOrderList;
    /**
     * Null until setModelRestriction is called; clone copies it as is.
     */
    private String modelRestriction = null;

    /**
     * Only the ALIAS type gets read-only names, so isReadOnlySetting is false for every other
     * Type.
     */
    static
    {
        HashMap settings = new HashMap();
        settings.put("WG-Wireless-Client", VALUE_ALLOW_OVERRIDE);
        settings.put("WG-Wireless-Access-Point1", VALUE_ALLOW_OVERRIDE);
        settings.put("WG-Wireless-Access-Point2", VALUE_ALLOW_OVERRIDE);
        settings.put("WG-Wireless-Access-Point3", VALUE_ALLOW_OVERRIDE);
        settings.put("WG-Wireless-Guest", VALUE_ALLOW_OVERRIDE);
        readOnlySettings.put(Type.ALIAS, settings );
    }
    // ---------------------------------------------------
    // CONSTRUCTORS
    // ---------------------------------------------------
    
	public InheritanceSettingsObj()
	{
		// One empty map per Type, so getSettings never returns null for a fresh object; a new enum
		// constant gets its map here with no other change.
		settings = new HashMap<Type, HashMap<String, Integer>>();
		Type[] allTypes = Type.values();
		for (Type type:allTypes)
		{
			HashMap tmpSettings = new HashMap<String, Integer>();
			settings.put(type, tmpSettings);
		}
		
		// Same for delete actions: each Type gets an empty Vector, which lets clone call addAll on
		// the copy without a null check.
		deleteActions = new HashMap<Type, Vector<String>>();
		for (Type type:allTypes)
		{
			Vector tmpActions = new Vector();
			deleteActions.put(type, tmpActions);
		}
		
		
		// Every OTHER key starts at 0, so a new template lets targets override these settings
		// until setOtherInheritanceSettingNoAllow or a caller sets a key to 1.
		HashMap otherSettings = getSettings(Type.OTHER);
		otherSettings.put(TYPE_OTHER_SPAMBLOCKER, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_GAV, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_IPS, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_SIG_EXC, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_SIG_UPDATE, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_QS, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_RED, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_BOTNET, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_GEO, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_WG_LOGSERVER, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_FIREBOX_INTERNAL_STORAGE, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_DIAGNOSTIC_LOG_LEVEL, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_CONFIG_CHANGE_LOG, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_FW_AUTH, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_SSO, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_TS, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_KEY_AUTOSYNC, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_SEND_FEEDBACK, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_DLP, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_TRAFFIC_MGMT, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_APT, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_FAULT_REPORT, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_CA_AUTO_UPDATE, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_QUOTAS, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_MULTIPLE_RW, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_FK_EXPIRED_NOTIFICATION, new Integer(VALUE_ALLOW_OVERRIDE));
		otherSettings.put(TYPE_OTHER_MOBILE_SECURITY, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_SYSLOG_SERVER, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_NTP, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_SNMP, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_WB_SETTINGS, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_TCR, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_CONNECTWISE, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_FIREBOX_DB_ACCOUNT_SETTING, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_AUTOTASK, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_TIGERPAW, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_DNSWATCH, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_HOST_OUT, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_FILE_EXCEPTIONS, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_DNS_WINS, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_HOST_SENSOR_ENFORCEMENT, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_DEFAULT_PACKET_HANDLING, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_SDWAN_ACTIONS, new Integer(VALUE_ALLOW_OVERRIDE));
        otherSettings.put(TYPE_OTHER_SEND_THREAT_TELEMETRY, new Integer(VALUE_ALLOW_OVERRIDE));

        // Built before the later seeding steps; clone relies on these lists existing in the fresh
        // copy.
        absPolicyOrderList = new Vector<String>();
        policyOrderList = new Vector<String>();
        //Add the empty policy tag
        HashMap tagSettings = getSettings(Type.POLICY_TAGS);
        // Unlike OTHER, this entry starts at 1, so the empty tag is forced from the template by
        // default.
        tagSettings.put(PolicyTagObj.EMPTY_TAG.getName(), new Integer(VALUE_NO_OVERRIDE));


        // The internal filter also starts at 1 (no override).
        HashMap filtSettings = getSettings(Type.POLICY_FILTERS);
        filtSettings.put(PolicyFilterObj.INTERNAL_FILTER.getName(), new Integer(VALUE_NO_OVERRIDE));

    }
    
    // ---------------------------------------------------
    // PUBLIC METHODS
    // ---------------------------------------------------
    
    public  HashMap<String, Integer> getSettings(Type type)
    {
		// Returns the stored map itself, so a put by the caller changes this object directly.
		return settings.get(type);
    }
        
    public  void setSettings(Type type, HashMap<String, Integer> types)
    {
	    // Stores the caller's map as is, so later changes the caller makes to it show up here;
	    // passing null leaves that Type without a map.
	    settings.put(type, types);
    }

    public void setSettings(Type type, int value)
    {
        // Only rewrites keys already present and never adds new ones; for example, on a fresh
        // object setSettings(Type.POLICY_TAGS, 0) turns the empty-tag entry from 1 to 0, while a
        // Type with an empty map stays empty.
        HashMap tmpSettings = settings.get(type);
        Set keys = tmpSettings.keySet();
        Iterator it = keys.iterator();
        while(it.hasNext())
        {
            String key = (String) it.next();
            tmpSettings.put(key, new Integer(value));
        }
    }

    public Vector<String> getAbsPolicyOrder()
    {
        // Live list: callers add and reorder in place, and nothing in this class changes it after
        // construction.
        return absPolicyOrderList;
    }

    public Vector<String> getPolicyOrder()
    {
        return policyOrderList;
    }


        
    public Vector<String> getDeleteActions(Type type)
    {
	    // Live list for the given Type, shared with the caller.
	    return deleteActions.get(type);
    }

    public String getModelRestriction()
    {
	    return modelRestriction;
    }

    public void setModelRestriction(String mR)
    {
        modelRestriction = mR;
    }

    public static String buildUserGroupName(AccountObj account)
    {
        //user@Firebox-DB (User)
        String userName = account.getName();
        // Accounts always use the fixed domain and type, for example an account named "admin"
        // gives "admin@Firebox-DB (User)".
        String domainName = "Firebox-DB";
        String groupType = "User";
        return userName + "@" + domainName + 
        		" (" + groupType + ")";
    }

    public static String buildUserGroupName(AuthGroupObjUI authGroup)
    {
        //user@domain (type)
        String userName = authGroup.getName();
        String domainName = authGroup.getAuthServer();
        String groupType = authGroup.getTypeStr();
        // Passes the group's server and type text to the three-argument builder, which puts "Any"
        // in place of a null or empty server.
        return buildUserGroupName(userName, domainName, groupType);
    }

    public static String buildUserGroupName(String userName, String domainName,
                                            String groupTypeStr)
    {
        // For example ("sales", null, "Group") gives "sales@Any (Group)"; getUserGroupData on that
        // string returns "Any" as the domain, not null.
        if ((domainName == null) || (domainName.equals("")))
        {
            domainName = "Any";
        }
        return userName + "@" + domainName +
        	   " (" + groupTypeStr + ")";
    }

    //userName,domain,type
    public static String[] getUserGroupData(String userGroup)
    {
        String[] userGroupData = null;
        try
        {
            // The input must end with ")" and have " (" after the last '@'. For "sales@corp
            // (Group)", length 18 with '(' at 11 and '@' at 5, the type is substring(12, 17) =
            // "Group".
            userGroupData = new String[3];
            String type = userGroup.substring(userGroup.lastIndexOf('(') + 1,
                                       userGroup.length() - 1);
            userGroupData[2] = type;

            // The last '@' is the split point, so a user name containing '@' stays whole, as
            // "a@b@corp (User)" gives the name "a@b".
            int postfixSep = userGroup.lastIndexOf('@');

            // The -1 drops the space before '('. For "sales@corp (Group)" this is substring(6, 10)
            // = "corp", and the name below is substring(0, 5) = "sales".
            userGroupData[1] = userGroup.substring(postfixSep + 1,
                                          userGroup.lastIndexOf('(') - 1);

            userGroupData[0] = userGroup.substring(0, postfixSep);

        }
        catch(Exception e)
        {
            // Any exception, such as a null input or a string without '(' that makes substring
            // throw, is logged and the caller gets null rather than a half-filled array.
            logger.error("Error parsing auth user/group string '" + userGroup + "': " + e.getMessage());
            logger.error(e);
            userGroupData = null;
        }
        return userGroupData;
    }

    public static String fromAuthorizedType(String authorized)
    {
        // Inverse of toAuthorizedType; any other string, including a plain "User", is returned
        // unchanged.
        String realType = authorized;
        if (authorized.equals("Authorized User"))
        {
            realType = "User";
        }
        else if (authorized.equals("Authorized Membership"))
        {
            realType = "Group";
        }
        return realType;
    }

    public static String toAuthorizedType(String authorized)
    {
        // Maps "User" to "Authorized User" and "Group" to "Authorized Membership"; any other value
        // passes through.
        String type = authorized;
        if (authorized.equals("User"))
        {
            type = "Authorized User";
        }
        else if (authorized.equals("Group"))
        {
            type = "Authorized Membership";
        }
        return type;
    }

    /** Return a copy of this object
    */
    public Object clone()
    {
		// The copy gets its own settings maps, delete actions, policy order lists and the model
		// restriction.
		InheritanceSettingsObj clonedObj = new InheritanceSettingsObj();
		
		// The fresh object already holds constructor defaults; each Type's map is replaced by a
		// copy of this one, so a Type whose map here is null keeps those defaults in the copy. The
		// Integer values are shared, which is harmless as they cannot change.
		Type[] allTypes = Type.values();
		for (Type type:allTypes)
		{
			HashMap<String, Integer> tmpSettings = settings.get(type);
			if (tmpSettings != null)
				clonedObj.setSettings(type, new HashMap<String, Integer>(tmpSettings));
			Vector<String> tmpActions = deleteActions.get(type);
			if (tmpActions != null)
				clonedObj.getDeleteActions(type).addAll(tmpActions);
		}
		// Appended to the copy's empty lists, so order is kept and the two objects no longer share
		// list instances.
		clonedObj.absPolicyOrderList.addAll(absPolicyOrderList);
		clonedObj.policyOrderList.addAll(policyOrderList);
		clonedObj.modelRestriction = modelRestriction;
			
		return clonedObj;
    }

       

    public static HashMap<Type, HashMap<String, Integer>> getReadOnlySettings()
    {
        // Returns the static map itself, so any change through it affects every caller and
        // isReadOnlySetting.
        return readOnlySettings;
    }

    public static boolean isReadOnlySetting(Type settingType, String name)
    {
        // For example (ALIAS, "WG-Wireless-Guest") gives true, while (POLICY, "WG-Wireless-Guest")
        // gives false because POLICY has no read-only map.
        HashMap settings = readOnlySettings.get(settingType);
        if ((settings != null) && (settings.get(name) != null))
            return true;

        return false;
    }

    public static void setOtherInheritanceSettingNoAllow(IPropertyManager propMgr, String tag)
    {
        // Sets the tag to 1 straight away with no dialog, so no parent component is needed.
        setOtherInheritanceSettingNoAllow(null, propMgr, tag, true);
    }

    public static void promptOtherInheritanceSettingChange(Component parent, IPropertyManager propMgr, String tag)
    {
        // Asks the user first and changes the tag only on a "yes" answer.
        setOtherInheritanceSettingNoAllow(parent, propMgr, tag, false);
    }

    private static void setOtherInheritanceSettingNoAllow(Component parent, IPropertyManager propMgr, String tag, boolean nopromptNoallow)
    {
        // Works on the instance held by the property manager, so a change made here is seen by
        // every holder of that object and nothing needs to be stored back.
        InheritanceSettingsObj inhSettings = (InheritanceSettingsObj)propMgr.getProp(InheritanceSettingsObj.TAG, "");
        if (inhSettings == null)
        {
            logger.info("InheritanceSettings are null in InheritanceSettingsObj.promptOtherInheritanceSettingChange()");
            return;
        }

        HashMap inhOtherSettings = (HashMap)inhSettings.getSettings(InheritanceSettingsObj.Type.OTHER);
        // A tag missing from OTHER is logged and left alone; no entry is added.
        Integer value = (Integer)inhOtherSettings.get(tag);
        if (value == null)
        {
            logger.info("Inheritance setting for type "
                + tag
                + " is null. No changes made by InheritanceSettingsObj.promptOtherInheritanceSettingChange()");
                return;
        }
        // Only a value of 0 (allow override) is acted on; a setting already at 1 needs no change
        // and gets no dialog.
        if (value.intValue() == 0)
        {
            // Labels come from the localized map; a tag with no label, such as "ntp" which
            // initLocalization never looks up, shows as "[ntp]" unless overrideOtherStringMap has
            // added one.
            String tagName = (String)otherStringMap.get(tag);
            if (tagName == null)
                tagName = "["+tag+"]";
            if (nopromptNoallow)
            {
                // Writes 1 (VALUE_NO_OVERRIDE) into the live OTHER map.
                inhOtherSettings.put(tag, new Integer(1));
            }
            else
            {
                // The label fills the {0} placeholder of the update message.
                String msg = MessageFormat.format(inheritanceSettingsUpdateMsg, tagName);

                int result = UtilDialog.confirm_yes_no(parent, msg, inheritanceSettingsTitle);
                // 0 is the "yes" answer
                if (result == 0)
                {
                    inhOtherSettings.put(tag, new Integer(1));
                } //end if
            } //end else
        } //end if inheritance==0

        return;
    }

    /**
     * Adds or replaces the label used in the dialog for one OTHER tag.
     */
    public static void overrideOtherStringMap(String tag, String tagName)
    {
        otherStringMap.put(tag, tagName);
    }

    /**
     * Set first by resourceDefaults and then replaced by localized text when a key is found.
     */
    private static String inheritanceSettingsTitle;
    private static String inheritanceSettingsUpdateMsg;
    /**
     * Created inside initLocalization and filled only with the labels that resolve to non-null
     * text.
     */
    private static HashMap<String, String> otherStringMap;

    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static final String resourceFileUI = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res = null;
    static ResourceBundle resUI = null;
    /**
     * resourceDefaults runs before the bundles load, so the title and message keep their English
     * text even if loading the bundles throws.
     */
    static
    {
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            resUI = WgResourceBundleLoader.getBundle(resourceFileUI);
            initLocalization();

        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults()
    {
        // Fallback dialog title when the bundle has no "InheritanceSettingsObj.title" entry.
        inheritanceSettingsTitle = "Inheritance Settings";
        // The doubled quote is MessageFormat escaping: format prints it as a single apostrophe,
        // while a lone quote would start a quoted section and hide {0}.
        inheritanceSettingsUpdateMsg =
            "Would you like to update this template''s inheritance settings to force the {0}\n" +
            "from the template to be applied to the target device?";

    }

    private static void initLocalization()
    {
        try
        {
            String tmpStr;

            // A null result keeps the default set by resourceDefaults.
            tmpStr = LocalizeUtils.getResStr(res, "InheritanceSettingsObj.title");
            if (tmpStr != null)
                inheritanceSettingsTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "InheritanceSettingsObj.inheritanceSettingsUpdateMsg");
            if (tmpStr != null)
                inheritanceSettingsUpdateMsg = tmpStr;

            // A fresh map each time this runs, so labels put in by overrideOtherStringMap before
            // it runs are dropped.
            otherStringMap = new HashMap<String, String>();
            // Each lookup adds a label only when the UI bundle has text for it; with no text the
            // dialog falls back to the bracketed tag.
            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSpamblockerLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SPAMBLOCKER, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherGavLbl.1");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_GAV, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherIpsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_IPS, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSigExcLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SIG_EXC, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSigUpdateLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SIG_UPDATE, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherQsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_QS, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherRedLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_RED, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherBotnetLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_BOTNET, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherGEOName");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_GEO, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherWgLogserverLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_WG_LOGSERVER, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFBInternalStorage");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_FIREBOX_INTERNAL_STORAGE, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherDiaganosticLogLevel");
            if (tmpStr != null)
            otherStringMap.put(TYPE_OTHER_DIAGNOSTIC_LOG_LEVEL, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFwAuthLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_FW_AUTH, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSsoLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SSO, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherTsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_TS, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherKeyAutoSyncLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_KEY_AUTOSYNC, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSendFeedbackLbl.3");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SEND_FEEDBACK, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherDLPGlobalSettingsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_DLP, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherTrafficMgmtGlobalSettingsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_TRAFFIC_MGMT, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherAPTGlobalSettingsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_APT, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFaultReportLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_FAULT_REPORT, tmpStr);
            
            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherConfigChangLogLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_CONFIG_CHANGE_LOG, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherTrustedCALbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_CA_AUTO_UPDATE, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherQuotasSettingsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_QUOTAS, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherMultipleRWSettingsLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_MULTIPLE_RW, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFeatureKeyExpiredNotificationLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_FK_EXPIRED_NOTIFICATION, tmpStr);

            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherMobileSecurityLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_MOBILE_SECURITY, tmpStr);
            
            tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSysLogServerLbl");
            if (tmpStr != null)
                otherStringMap.put(TYPE_OTHER_SYSLOG_SERVER, tmpStr);

    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherWbSettingsLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_WB_SETTINGS, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherTcrLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_TCR, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherCWLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_CONNECTWISE, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFireboxDBSettingLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_FIREBOX_DB_ACCOUNT_SETTING, tmpStr);
    				    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherATLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_AUTOTASK, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherTPLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_TIGERPAW, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherDNSWatchLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_DNSWATCH, tmpStr);
    		
    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherFileExceptionsLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_FILE_EXCEPTIONS, tmpStr);

    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherDnsWinsLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_DNS_WINS, tmpStr);

    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherHostSensorEnforcementLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_HOST_SENSOR_ENFORCEMENT, tmpStr);

    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSdWanActionsLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_SDWAN_ACTIONS, tmpStr);

    		tmpStr = LocalizeUtils.getResStr(resUI, "InheritanceSettingsPane.ui.otherSendThreatTelemetryLbl");
    		if (tmpStr != null)
    			otherStringMap.put(TYPE_OTHER_SEND_THREAT_TELEMETRY, tmpStr);

        }
        catch(Throwable t)
        {
            // A failure partway through keeps the labels and text already set, and the class still
            // loads.
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }



    /**
     * Keys of the settings and deleteActions maps; values() order sets the order in which the
     * constructor and clone visit them.
     */
    public static enum Type
    {
        POLICY,
        SERVICE,
        ALIAS,
        ALIAS_HIDDEN,
    	PROXY_ACTION,
    	CONTENT_ACTION,
    	WEBBLOCKER,
    	APPBLOCKER,
    	APPCONTROL,
        GEOCONTROL,
    	SCHEDULE,
    	OTHER,
        ADDRESS_GROUP,
        NAT,
        ALARM,
        PROXY_ALARM,
        ABS_POLICY,
        HIDDEN_ALIAS,
        AUTH_DOMAIN,
        AUTH_USER_GROUP,
        POLICY_TAGS,
        POLICY_FILTERS,
        DLP,
        TRAFFIC_MGMT,
        CA_AUTO_UPDATE,
        QUOTAS_RULE,
        QUOTAS_ACTION,
        FK_EXPIRED_NOTIFICATION,
        TLS_PROFILE,
        HTTPS_EXCEPTION_OVERRIDE,
        HOST_OUT
    }
	
}
