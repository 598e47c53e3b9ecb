/*
 * Keeps, for each Type, a map from item name to an override flag (VALUE_ALLOW_OVERRIDE 0 or
 * VALUE_NO_OVERRIDE 1), along with per-Type lists of names to delete, two ordering lists and a
 * model restriction string. The constructor gives every Type an empty map and list, sets each
 * OTHER key to allow override, and marks the empty policy tag and the internal policy filter as no
 * override. Static helpers build and parse "name@server (suffix)" user/group strings. Other static
 * helpers switch one OTHER entry from allow to no override, either silently or after a yes/no
 * dialog. The static initializer sets English defaults and then loads localized dialog text and
 * labels before those helpers use them.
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
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Container for the "Inheritance Settings" property.
 */
public class InheritanceSettingsObj implements Cloneable, Tag {
	/**
	 * Key under which the property manager holds this object; the OTHER-switching helpers fetch it
	 * with pm.getProp(TAG, "").
	 */
	public static final String TAG = "inheritance-settings";
	/**
     * The static log file object
     */
    static Logger logger = Logger.getLogger(InheritanceSettingsObj.class);
	/**
	 * Each TYPE_OTHER_* string is a key in the OTHER map and in otherStringMap. If it has no
	 * label, it is also shown to the user as "[key]".
	 */
	public static final String TYPE_OTHER_SPAMBLOCKER = "spamblocker";
	public static final String TYPE_OTHER_GAV = "gav";
	public static final String TYPE_OTHER_IPS = "ips";
	public static final String TYPE_OTHER_SIG_EXC = "sig exceptions";
	public static final String TYPE_OTHER_SIG_UPDATE = "sig update";
	public static final String TYPE_OTHER_QS = "qs";
	public static final String TYPE_OTHER_RED = "red";
	public static final String TYPE_OTHER_WG_LOGSERVER = "wg logserver";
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

	/**
	 * The constructor gives every constant its own empty name-to-flag map and its own empty delete
	 * list.
	 */
	public enum Type {
        POLICY, SERVICE, ALIAS, ALIAS_HIDDEN, PROXY_ACTION, WEBBLOCKER, APPBLOCKER, APPCONTROL, SCHEDULE, OTHER, ADDRESS_GROUP,
        NAT, ALARM, ABS_POLICY, HIDDEN_ALIAS, AUTH_DOMAIN, AUTH_USER_GROUP, POLICY_TAGS, POLICY_FILTERS, DLP, TRAFFIC_MGMT, CA_AUTO_UPDATE,
        QUOTAS_RULE, QUOTAS_ACTION, FK_EXPIRED_NOTIFICATION };
    /**
     * Flag values stored in the inner maps. The prompt path acts only on entries that currently
     * hold 0.
     */
    public static final int VALUE_ALLOW_OVERRIDE = 0;
    public static final int VALUE_NO_OVERRIDE = 1;
    public static final int DEFAULT_VALUE_OBJECT = VALUE_NO_OVERRIDE;
    public static final int DEFAULT_VALUE_SETTING = VALUE_ALLOW_OVERRIDE;

    public static final String MODEL_RESTRICTION_WGWBSERVER = "wg_wb_server";

    /**
     * Outer key is the Type and inner key is the item name. Because the constructor fills every
     * Type, getSettings returns a map for any Type unless setSettings later stored null.
     */
    private HashMap<Type, HashMap<String, Integer>> settings = null;

    /**
     * Per-Type names; getDeleteActions returns the stored Vector, so callers add to it directly.
     */
    private HashMap<Type, Vector<String>> deleteActions = null;

    // is readonly, one can not change the inherit-value of it
    private static final HashMap<Type, HashMap<String, Integer>> readOnlySettings = new HashMap<Type, HashMap<String, Integer>>();
    static {
        // Lists five alias names as read-only. isReadOnlySetting checks only that a name is
        // present, so the stored value does not affect that check.
        HashMap<String, Integer> temp = new HashMap<String, Integer>();
        temp.put("WG-Wireless-Client", VALUE_ALLOW_OVERRIDE);
        temp.put("WG-Wireless-Access-Point1", VALUE_ALLOW_OVERRIDE);
        temp.put("WG-Wireless-Access-Point2", VALUE_ALLOW_OVERRIDE);
        temp.put("WG-Wireless-Access-Point3", VALUE_ALLOW_OVERRIDE);
        temp.put("WG-Wireless-Guest", VALUE_ALLOW_OVERRIDE);
        readOnlySettings.put(Type.ALIAS, temp);
    }

    /**
     * Ordering lists that clone copies element by element into the new object.
     */
    private Vector<String> absPolicyOrderList;
    private Vector<String> policyOrderList;

    private String modelRestriction = null;

    /**
     * The static initializer first sets these to English text, then replaces them with bundle
     * strings that are found.
     */
    private static String inheritanceSettingsTitle = null;
	private static String inheritanceSettingsUpdateMsg = null;

    /**
     * Filled only by initLocalization, and only with keys whose bundle lookup returned non-null.
     */
    private static HashMap<String,String> otherStringMap; //HashMap<key,translated string>

    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static final String resourceFileUI = "com.oblato.vpm.ui.Resource";
    static ResourceBundle res;
    static ResourceBundle resUI;

	public InheritanceSettingsObj(){
        settings = new HashMap<Type, HashMap<String,Integer>>();
        for (Type type : Type.values()) {
        	HashMap<String,Integer> hash = new HashMap<String, Integer>();
        	settings.put(type, hash);
        }
        deleteActions = new HashMap<Type, Vector<String>>();
        for (Type type : Type.values()) {
            Vector<String> hash = new Vector<String>();
            deleteActions.put(type, hash);
        }

        // Every OTHER key starts at allow override. clone relies on replacing this whole map
        // rather than merging into it.
        HashMap<String, Integer> other = getSettings(InheritanceSettingsObj.Type.OTHER);
        // Set the default inherited to AllowOverride(0)
        other.put(TYPE_OTHER_SPAMBLOCKER, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_GAV, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_IPS, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_SIG_EXC, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_SIG_UPDATE, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_QS, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_RED, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_WG_LOGSERVER, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_CONFIG_CHANGE_LOG, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_FW_AUTH, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_SSO, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_TS, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_KEY_AUTOSYNC, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_SEND_FEEDBACK, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_DLP, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_TRAFFIC_MGMT, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_APT, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_FAULT_REPORT, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_CA_AUTO_UPDATE, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_QUOTAS, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_MULTIPLE_RW, VALUE_ALLOW_OVERRIDE);
        other.put(TYPE_OTHER_FK_EXPIRED_NOTIFICATION, VALUE_ALLOW_OVERRIDE);

        absPolicyOrderList = new Vector<String>();
        policyOrderList = new Vector<String>();

        // The empty policy tag and the internal filter start at no override; these are the only
        // non-OTHER entries set by default.
        HashMap<String, Integer> policyTags = getSettings(InheritanceSettingsObj.Type.POLICY_TAGS);
        policyTags.put(PolicyTagObj.EMPTY_TAG.getName(), InheritanceSettingsObj.VALUE_NO_OVERRIDE);

        HashMap<String, Integer> policyFilters = getSettings(InheritanceSettingsObj.Type.POLICY_FILTERS);
        policyFilters.put(PolicyFilterObj.INTERNAL_FILTER.getName(), InheritanceSettingsObj.VALUE_NO_OVERRIDE);
    }

    /**
     * Returns the stored map itself, so puts by the caller change this object.
     */
    public HashMap<String, Integer> getSettings(Type type) {
        return settings.get(type);
    }

    /**
     * Stores the given map reference, so later changes the caller makes to that map also show
     * here.
     */
    public void setSettings(Type type, HashMap<String, Integer> allowOverrideHash) {
        settings.put(type, allowOverrideHash);
    }

    /**
     * Overwrites the value of every existing key of the Type and adds no keys; an empty map is
     * left unchanged. Replacing values of existing keys is not a structural change, so updating
     * while iterating keySet does not throw ConcurrentModificationException.
     */
    public void setSettings(Type type, int value) {
        HashMap<String, Integer> allowOverrideHash = settings.get(type);
        for ( String key : allowOverrideHash.keySet() ) {
            allowOverrideHash.put(key, value);
        }
    }

    /**
     * Returns the live list; the same holds for getPolicyOrder and getDeleteActions.
     */
    public Vector<String> getAbsPolicyOrder() {
        return absPolicyOrderList;
    }

    public Vector<String> getPolicyOrder() {
        return policyOrderList;
    }

    public Vector<String> getDeleteActions(Type type) {
        return deleteActions.get(type);
    }

    public String getModelRestriction() {
        return modelRestriction;
    }

    public void setModelRestriction(String modelRestriction) {
        this.modelRestriction = modelRestriction;
    }

		/**
		 * For an account named "admin", the result is "admin@Firebox-DB (User)".
		 */
		public static String buildUserGroupName(AccountObj accObj){
    		String userGroup = accObj.getName()+"@"
    							+ "Firebox-DB"
    							+ " ("
    							+ "User"
    							+ ")";
    		return userGroup;
    	}

	/**
	 * Takes the name, the auth server and the type string from the wrapper, then formats them like
	 * the three-argument form.
	 */
	public static String buildUserGroupName(AuthGroupObjUI agObjUI){
		String name = agObjUI.getName();
		String suffix = agObjUI.getTypeStr();
		return buildUserGroupName(name, agObjUI.getAuthServer(),suffix);
	}

	/**
	 * A null or empty server becomes "Any", so ("sales", null, "Group") gives "sales@Any (Group)".
	 */
	public static String buildUserGroupName(String userName, String authServer, String suffix){
		if( authServer == null || authServer.equals("")){
			authServer = "Any";
		}
	    String userGroup = userName+"@"
				+ authServer
				+ " ("
				+ suffix
				+ ")";
		return userGroup;
	}

        /**
         * Reverses buildUserGroupName into {name, server, suffix}. For "sales@Any (Group)": the
         * last '(' gives suffix "Group", assuming the string ends with ')'. The text between the
         * last '@' and open-1 gives "Any", which drops the space. The text before '@' gives
         * "sales". Because lastIndexOf is used, "a@b@Any (User)" gives {"a@b","Any","User"}. If
         * the string lacks '@' or '(', or is null, substring or lastIndexOf throws; the error is
         * logged and null is returned.
         */
        public static String[] getUserGroupData(String userGroup) {
		try {
			String[] strs = new String[3];
			int open = userGroup.lastIndexOf('(');
			strs[2] = userGroup.substring(open+1, userGroup.length()-1);
			int at = userGroup.lastIndexOf('@');
			strs[1] = userGroup.substring(at+1, open-1);
			strs[0] = userGroup.substring(0,at);
			return strs;
		} catch (Exception e) {
			logger.error("Error parsing auth user/group string '"+userGroup+"': "+e.getMessage());
		    logger.error(e);
		}
		return null;
	}

	/**
	 * Maps "Authorized User" to "User" and "Authorized Membership" to "Group", and returns any
	 * other value unchanged. A null type throws NullPointerException.
	 */
	public static String fromAuthorizedType(String type){
		if( type.equals("Authorized User")){
			return "User";
		}else if( type.equals("Authorized Membership")){
			return "Group";
		}else{
			return type;
		}
	}

        /**
         * Inverse of fromAuthorizedType. Unknown values pass through unchanged.
         */
        public static String toAuthorizedType(String type){
		if( type.equals("User")){
			return "Authorized User";
		}else if( type.equals("Group")){
			return "Authorized Membership";
		}else{
			return type;
		}
	}

    /**
     * Starts from a freshly constructed object, then replaces each Type's map with a copy of this
     * one, so the copy holds this object's values and not the constructor defaults. Delete and
     * order entries are appended to the new empty lists. Maps and lists are new, so edits to the
     * clone do not reach this object.
     */
    public Object clone() {
        InheritanceSettingsObj isObj  = new InheritanceSettingsObj();
        for (Type type : Type.values()) {
        	HashMap<String,Integer> hash = settings.get(type);
        	if( hash != null ){
        		isObj.setSettings(type,new HashMap<String,Integer>(hash));
        	}
        	Vector<String> actions = deleteActions.get(type);
        	if( actions != null ){
        		isObj.getDeleteActions(type).addAll(actions);
        	}
        }
        isObj.absPolicyOrderList.addAll(absPolicyOrderList);
        isObj.policyOrderList.addAll(policyOrderList);
        isObj.modelRestriction = modelRestriction;
        return isObj;
    }

    /**
     * Returns the shared static map itself, not a copy.
     */
    public static HashMap<Type, HashMap<String, Integer>> getReadOnlySettings() {
        return readOnlySettings;
    }

    /**
     * True only when the Type has a read-only map that contains the name; a Type with no map gives
     * false.
     */
    public static boolean isReadOnlySetting(InheritanceSettingsObj.Type type, String name) {
        HashMap<String, Integer> hash = readOnlySettings.get(type);
        if (hash != null) {
            if (hash.get(name) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Silent variant: no dialog, and the Component is not needed.
     */
    public static void setOtherInheritanceSettingNoAllow(IPropertyManager pm,String type){
    	setOtherInheritanceSettingNoAllow(null,pm,type,true);
    }

    /**
     * Dialog variant: the entry changes only if the user confirms.
     */
    public static void promptOtherInheritanceSettingChange(Component cmp,IPropertyManager pm,String type){
    	setOtherInheritanceSettingNoAllow(cmp,pm,type,false);
    }

    /**
     * Changes only an OTHER entry that currently allows override. A missing property, a missing
     * key or an entry already set to no override leaves everything as it was. The write goes into
     * the map returned by getSettings on the stored object, so that object changes directly.
     */
    private static void setOtherInheritanceSettingNoAllow(Component cmp, IPropertyManager pm, String type,
                                                          boolean silent) {
        InheritanceSettingsObj isObj = (InheritanceSettingsObj)pm.getProp(TAG, "");
        if( isObj == null )
            logger.info("InheritanceSettings are null in InheritanceSettingsObj.promptOtherInheritanceSettingChange()");
        else
        {
            HashMap<String,Integer> hash = isObj.getSettings(Type.OTHER);
            Integer val = hash.get(type);
            if( val == null )
            {
                logger.info("Inheritance setting for type "+type+" is null. No changes made by InheritanceSettingsObj.promptOtherInheritanceSettingChange()");
                return;
            }
            // val is an Integer compared with an int, so it is unboxed before the comparison.
            if( val == InheritanceSettingsObj.VALUE_ALLOW_OVERRIDE ){
    			// Without a localized label, the raw key is shown in brackets, e.g. "[gav]".
    			String tstr = otherStringMap.get(type);
    			if(tstr == null ){
    				tstr = "["+type+"]";
    			}
    			if( !silent ) {
    				// MessageFormat inserts the label at {0}.
    				int test = UtilDialog.confirm_yes_no(cmp, MessageFormat.format(inheritanceSettingsUpdateMsg, tstr),
                                inheritanceSettingsTitle);
				// Only a dialog result of 0 applies the change; any other result leaves the entry
				// at allow override.
				if (test == 0)
                    hash.put(type, InheritanceSettingsObj.VALUE_NO_OVERRIDE);
			    } else
                    hash.put(type, InheritanceSettingsObj.VALUE_NO_OVERRIDE);
            }
        }
    }

    /**
     * Fallback text used when no bundle string is found. In MessageFormat, the doubled apostrophe
     * prints as a single quote.
     */
    private static void resourceDefaults(){
	inheritanceSettingsTitle = "Inheritance Settings";
	inheritanceSettingsUpdateMsg = "Would you like to update this template''s inheritance settings to force the {0}\nfrom the template to be applied to the target device?";
    }

    /**
     * Each bundle string replaces a default or adds a label only when the lookup returns non-null.
     * A Throwable partway through is logged, and the entries already set are kept.
     */
    private static void initLocalization(){
    	try{
		String tmp = LocalizeUtils.getResStr(res,"InheritanceSettingsObj.title");
		if(tmp != null){
			inheritanceSettingsTitle = tmp;
		}
		tmp = LocalizeUtils.getResStr(res,"InheritanceSettingsObj.inheritanceSettingsUpdateMsg");
		if(tmp != null){
			inheritanceSettingsUpdateMsg = tmp;
		}

		// Created anew here, so a repeated call would discard earlier labels.
		otherStringMap = new HashMap<String,String>();
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherSpamblockerLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_SPAMBLOCKER,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherGavLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_GAV,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherIpsLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_IPS,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherSigExcLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_SIG_EXC,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherSigUpdateLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_SIG_UPDATE,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherQsLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_QS,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherRedLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_RED,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherWgLogserverLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_WG_LOGSERVER,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherFwAuthLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_FW_AUTH,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherSsoLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_SSO,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherTsLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_TS,tmp);
		}
        tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherKeyAutoSyncLbl");
		if(tmp != null){
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_KEY_AUTOSYNC,tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherSendFeedbackLbl");
		if( tmp != null ) {
            otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_SEND_FEEDBACK, tmp);
        }
        tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherDLPGlobalSettingsLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_DLP, tmp);
		}
        tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherTrafficMgmtGlobalSettingsLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_TRAFFIC_MGMT, tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherAPTGlobalSettingsLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_APT, tmp);
		}
        tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherFaultReportLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_FAULT_REPORT, tmp);
		}
        tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherConfigChangLogLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_CONFIG_CHANGE_LOG, tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherTrustedCALbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_CA_AUTO_UPDATE, tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherQuotasSettingsLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_QUOTAS, tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherMultipleRWSettingsLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_MULTIPLE_RW, tmp);
		}
		tmp = LocalizeUtils.getResStr(resUI,"InheritanceSettingsPane.ui.otherFeatureKeyExpiredNotificationLbl");
		if( tmp != null ) {
			otherStringMap.put(InheritanceSettingsObj.TYPE_OTHER_FK_EXPIRED_NOTIFICATION, tmp);
		}

	}catch(Throwable t){
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
    }

    static{
        // Defaults are set before the bundles load, so the dialog text exists even if loading
        // fails. initLocalization runs last because it reads res and resUI.
        res = null;
        resUI = null;
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            resUI = WgResourceBundleLoader.getBundle(resourceFileUI);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
}
