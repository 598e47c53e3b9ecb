/*
 * Gathers the antivirus settings that the SMTP, POP3 and IMAP proxy actions share into one object
 * the UI can edit. It holds action settings for a found virus, a scan error, oversized content and
 * encrypted content, plus a scan limit, per-model file scan limits and two rule categories. The
 * static getSettingsObj overloads fill a new instance from a proxy action, and the setSettingsObj
 * overloads write one back. equals, copyContentTo and clone work on content rather than identity.
 * enableGAV, disableGAV and isGavEnabled read or rewrite the scan and allow actions held in the
 * two rule categories.
 */
package com.oblato.vpm.ui.antivirus;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Mail Gateway Antivirus settings data model
 */
public class MailGavSettingsObj implements Cloneable {

	static Logger logger = Logger.getLogger (MailGavSettingsObj.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
	/**
	 * Stays null if loading the bundle throws, because the static block's catch skips
	 * initLocalization in that case.
	 */
	static ResourceBundle res = null;
	private static String contentTypesTitle;
	private static String fileNamesTitle;
	static {      
		try {
		// Defaults are assigned before the bundle is loaded, so a failure in getBundle still
		// leaves usable category titles.
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle (resourceFile);
		initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * These instance fields copy the static titles once, when each object is built. Field
	 * initializers run before the constructor body, so the rule categories created there get the
	 * titles that were current at that moment.
	 */
	public final String CATE_CONTENT_TYPES = contentTypesTitle;
	public final String CATE_ATTACHMENT_FILENAMES = fileNamesTitle;
	
	private boolean gavEnabledFlag = false;
	private ActionSetting virusFound;
	private ActionSetting avError;
	private ActionSetting avTooLarge; 	  // can be null
	private ActionSetting avEncrypted; 	  // can be null	
	private int scanLimit = 0;
	/**
	 * Raw map keyed by model name. setAvFileScanLimitForModel stores its values in bytes, and
	 * getAvFileScanLimitForModel converts them back to KB.
	 */
	private HashMap avFileScanPerModel = new HashMap(); 
	private boolean contentTypeAutoDetection = false;
	
	private RulesCategoryObj contentTypesRuleset;
	private RulesCategoryObj filenamesRuleset;
	
	static private void resourceDefaults () {
		contentTypesTitle = "Content Types";
		fileNamesTitle = "Filenames";
	}
	
	/**
	 * A title is replaced only when its lookup returns a non-null string. Any throwable is logged
	 * and the titles keep their defaults.
	 */
	static private void initLocalization () {
		try {
		String s;
		s = LocalizeUtils.getResStr (res, "ui.contentTypesTitle");
		if (s != null)
			contentTypesTitle = s;
		s = LocalizeUtils.getResStr (res, "ui.fileNamesTitle");
		if (s != null)
			fileNamesTitle = s;
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public MailGavSettingsObj() {
		// A new object starts with a strip action for found viruses and a lock action for scan
		// errors. copyContentTo depends on these objects already existing in the destination.
		virusFound = new ActionSetting (ConfigConst.PROXY_RULE_ACTION_STRIP, false, true);
		avError = new ActionSetting (ConfigConst.PROXY_RULE_ACTION_LOCK, false, true);
		// Both start null. equals, copyContentTo and clone each handle a null too-large or
		// encrypted setting.
		avTooLarge = null;
		avEncrypted = null;
		contentTypesRuleset  = new RulesCategoryObj (CATE_CONTENT_TYPES);
		filenamesRuleset = new RulesCategoryObj (CATE_ATTACHMENT_FILENAMES);
	}
	
	public boolean getGAVEnabledFlag() {
		return gavEnabledFlag;
	}

	public void setGAVEnabledFlag(boolean gavEnabledFlag) {
		this.gavEnabledFlag = gavEnabledFlag;
	}
	
	public ActionSetting getVirusFound() {
		return virusFound;
	}

	public void setVirusFound(ActionSetting virusFound) {
		this.virusFound = virusFound;
	}

	public ActionSetting getAvError() {
		return avError;
	}

	public void setAvError(ActionSetting avError) {
		this.avError = avError;
	}

	public ActionSetting getAvTooLarge() {
		return avTooLarge;
	}

	public void setAvTooLarge(ActionSetting avTooLarge) {
		this.avTooLarge = avTooLarge;
	}

	public ActionSetting getAvEncrypted() {
		return avEncrypted;
	}

	public void setAvEncrypted(ActionSetting avEncrypted) {
		this.avEncrypted = avEncrypted;
	}

	public int getScanLimit() {
		return scanLimit;
	}

	public void setScanLimit(int scanLimit) {
		this.scanLimit = scanLimit;
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller show up in this object.
	 */
	public HashMap getAvFileScanLimitPerModel() {
		return avFileScanPerModel;
	}
	
	public void setAvFileScanPerModel(HashMap perModel) {
		avFileScanPerModel = perModel;
	}
	
	/**
	 * A stored value goes through its string form, is parsed as an int and divided by 1024. A
	 * stored 2097152 gives 2048 KB, and a stored 1500 truncates to 1. A model with no entry falls
	 * back to the first element of the ModelInfo limits array. A value whose string is not an
	 * integer throws NumberFormatException.
	 */
	public int getAvFileScanLimitForModel(String model) {
		if (avFileScanPerModel.containsKey(model)) {
			return Integer.valueOf("" + avFileScanPerModel.get(model)).intValue() / 1024;
		}
		else
			return ModelInfo.getAVFileScanLimitsInfo(model)[0];
	}
	
	public void setAvFileScanLimitForModel(String model, int numKByte) {
		// Stored in bytes. The int product stays exact only up to 2097151 KB and wraps around for
		// larger inputs.
		avFileScanPerModel.put(model, new Integer(numKByte * 1024));
	}
	
	public boolean getContentTypeAutoDetection () {
		return contentTypeAutoDetection;
	}
	
	public void setContentTypeAutoDetection (boolean enabled) {
		contentTypeAutoDetection = enabled;
	}
	
	public RulesCategoryObj getContentTypesRuleset () {
		return contentTypesRuleset;
	}
	
	public void setContentTypesRuleset (RulesCategoryObj cto) {
		contentTypesRuleset = cto;
	}
	
	public RulesCategoryObj getFilenamesRuleset () {
		return filenamesRuleset;
	}
	
	public void setFilenamesRuleset (RulesCategoryObj fnto) {
		filenamesRuleset = fnto;
	}

	/**
	 * Compares content field by field and returns false at the first difference. Any object that
	 * is not a MailGavSettingsObj, including null, is unequal. The localized category titles are
	 * not compared.
	 */
	public boolean equals(Object obj) {
		if(!(obj instanceof MailGavSettingsObj))
			return false;
		MailGavSettingsObj other = (MailGavSettingsObj) obj;
		
		if (getContentTypeAutoDetection() != other.getContentTypeAutoDetection ())
			return false;
		
		if (gavEnabledFlag != other.gavEnabledFlag)
			return false;
		
		if (!ActionSetting.sameContent(virusFound, other.virusFound))
			return false;
		
		if (!ActionSetting.sameContent(avError, other.avError))
			return false;

		if (!ActionSetting.sameContent(avTooLarge, other.avTooLarge))
			return false;
		
		if (!ActionSetting.sameContent(avEncrypted, other.avEncrypted))
			return false;
		
		if (!RulesCategoryObj.sameContent(contentTypesRuleset, other.contentTypesRuleset))
			return false;
		
		if (!RulesCategoryObj.sameContent(filenamesRuleset, other.filenamesRuleset))
			return false;
		
		if (scanLimit != other.scanLimit)
			return false;
		
		if (!sameAvFileScanPerModelContent(avFileScanPerModel, other.avFileScanPerModel))
			return false;
		
		return true;
	}
	
	/**
	 * Two null maps are equal, and one null map is unequal to any map. Otherwise the sizes must
	 * match and each key of one is looked up in two with Objects.equals. For example, {A=1024} and
	 * {A=1024} match, but {A=1024} and {A=2048} do not.
	 */
	private boolean sameAvFileScanPerModelContent(HashMap one, HashMap two) {
		if ((one == null && two != null) || (one != null && two == null))
			return false;
		
		if (one == null && two == null)
			return true;
		
		if (one.size() != two.size())
			return false;
		
		Iterator oneIt = one.keySet().iterator();
		while (oneIt.hasNext()) {
			Object tmp = oneIt.next();
			if (!Objects.equals(one.get(tmp), two.get(tmp)))
				return false;
		}
		
		return true;
	}
		
	/**
	 * A null destination is ignored. Virus-found and error settings are copied into the
	 * destination's existing ActionSetting objects, so those must be non-null there.
	 */
	public void copyContentTo (MailGavSettingsObj dest) {
		if (dest == null)
			return;
		dest.setGAVEnabledFlag(getGAVEnabledFlag());
		
		virusFound.copyContentTo(dest.getVirusFound());
		
		avError.copyContentTo(dest.getAvError());
		
		// A null source clears the destination's setting. Otherwise a fresh ActionSetting is
		// created in the destination when it has none, and the content is then copied into it.
		if (avTooLarge == null)
			dest.setAvTooLarge(null);
		else {
			if (dest.getAvTooLarge() == null)
				dest.setAvTooLarge(new ActionSetting());
			avTooLarge.copyContentTo(dest.getAvTooLarge());
		}
		
		if (avEncrypted == null)
			dest.setAvEncrypted(null);
		else {
			if (dest.getAvEncrypted() == null)
				dest.setAvEncrypted(new ActionSetting());
			avEncrypted.copyContentTo(dest.getAvEncrypted());
		}
		
		dest.setScanLimit(scanLimit);
		// The map is handed over by reference, so afterwards both objects share one per-model map.
		// clone, by contrast, gives the copy a new map.
		dest.setAvFileScanPerModel(getAvFileScanLimitPerModel());
		
		dest.setContentTypeAutoDetection(getContentTypeAutoDetection());
		
		// Writes into the destination's rule categories directly through its fields, so both must
		// be non-null.
		contentTypesRuleset.copyContentTo(dest.contentTypesRuleset);
		filenamesRuleset.copyContentTo(dest.filenamesRuleset);
	}
	
	/**
	 * Builds a fresh object through the constructor rather than super.clone, then replaces each
	 * setting with a cloned one. The per-model map becomes a new HashMap holding the same entries.
	 */
	public Object clone() {
		
		MailGavSettingsObj obj = new MailGavSettingsObj();
		
		obj.setGAVEnabledFlag(getGAVEnabledFlag());
		obj.virusFound = (ActionSetting) virusFound.clone();
		obj.avError = (ActionSetting) avError.clone();
		if (avTooLarge == null)
			obj.setAvTooLarge(null);
		else
			obj.setAvTooLarge((ActionSetting) avTooLarge.clone());
		
		if (avEncrypted == null)
			obj.setAvEncrypted(null);
		else
			obj.setAvEncrypted((ActionSetting) avEncrypted.clone());
		
		obj.setScanLimit(scanLimit);
		obj.setAvFileScanPerModel(new HashMap(getAvFileScanLimitPerModel()));
		obj.setContentTypeAutoDetection(getContentTypeAutoDetection());
		
		obj.contentTypesRuleset = (RulesCategoryObj) contentTypesRuleset.clone();
		obj.filenamesRuleset = (RulesCategoryObj) filenamesRuleset.clone();
		
		return obj;
	}
	
	/**
	 * A null proxy gives null. The proxy's getter results are passed to this object's setters
	 * without being cloned here. The SMTP filename rules come from
	 * getContChkingAtchmtFilenamesRules.
	 */
	public static MailGavSettingsObj getSettingsObj (SmtpProxyActionObj smtpProxyObj) {
		if (smtpProxyObj == null)
			return null;
		MailGavSettingsObj gavObj = new MailGavSettingsObj ();
		
		gavObj.setGAVEnabledFlag(smtpProxyObj.getAvEnabledFlag());
		gavObj.setVirusFound(smtpProxyObj.getVirusFound());
		gavObj.setAvError(smtpProxyObj.getAvError());
		gavObj.setAvTooLarge(smtpProxyObj.getAvTooLarge());
		gavObj.setAvEncrypted(smtpProxyObj.getAvEncrypted());
		gavObj.setScanLimit(smtpProxyObj.getAvFileScanLimit());
		gavObj.setAvFileScanPerModel(smtpProxyObj.getAvFileScanLimitPerModel());
		gavObj.setContentTypeAutoDetection(smtpProxyObj.getContentTypeAutoDetection());

		gavObj.setContentTypesRuleset(smtpProxyObj.getContChkingContentTypeRules());
		gavObj.setFilenamesRuleset(smtpProxyObj.getContChkingAtchmtFilenamesRules());
		return gavObj;
	}
	
	/**
	 * Same mapping as the SMTP overload, except that the filename category comes from the POP3
	 * file pattern rules.
	 */
	public static MailGavSettingsObj getSettingsObj (Pop3ProxyActionObj pop3ProxyObj) {
		if (pop3ProxyObj == null)
			return null;
		MailGavSettingsObj gavObj = new MailGavSettingsObj ();
		
		gavObj.setGAVEnabledFlag(pop3ProxyObj.getAvEnabledFlag());
		gavObj.setVirusFound(pop3ProxyObj.getVirusFound());
		gavObj.setAvError(pop3ProxyObj.getAvError());
		gavObj.setAvTooLarge(pop3ProxyObj.getAvTooLarge());
		gavObj.setAvEncrypted(pop3ProxyObj.getAvEncrypted());
		gavObj.setScanLimit(pop3ProxyObj.getAvFileScanLimit());
		gavObj.setAvFileScanPerModel(pop3ProxyObj.getAvFileScanLimitPerModel());
		gavObj.setContentTypeAutoDetection(pop3ProxyObj.getContentTypeAutoDetection());

		gavObj.setContentTypesRuleset (pop3ProxyObj.getContChkingContentTypeRules());
		gavObj.setFilenamesRuleset (pop3ProxyObj.getContChkingFilePatternRules());

		return gavObj;		
	}
	
	/**
	 * Same mapping as the POP3 overload, using the IMAP proxy's getters.
	 */
	public static MailGavSettingsObj getSettingsObj (ImapProxyActionObj imapProxyObj) {
		if (imapProxyObj == null)
			return null;
		MailGavSettingsObj gavObj = new MailGavSettingsObj ();
		
		gavObj.setGAVEnabledFlag(imapProxyObj.getAvEnabledFlag());
		gavObj.setVirusFound(imapProxyObj.getVirusFound());
		gavObj.setAvError(imapProxyObj.getAvError());
		gavObj.setAvTooLarge(imapProxyObj.getAvTooLarge());
		gavObj.setAvEncrypted(imapProxyObj.getAvEncrypted());
		gavObj.setScanLimit(imapProxyObj.getAvFileScanLimit());
		gavObj.setAvFileScanPerModel(imapProxyObj.getAvFileScanLimitPerModel());
		gavObj.setContentTypeAutoDetection(imapProxyObj.getContentTypeAutoDetection());
		
		gavObj.setContentTypesRuleset (imapProxyObj.getContChkingContentTypeRules());
		gavObj.setFilenamesRuleset (imapProxyObj.getContChkingFilePatternRules());

		return gavObj;		
	}
	
	/**
	 * Does nothing if either argument is null. Otherwise it passes this object's references into
	 * the proxy's setters without cloning them, and the filename category goes to the SMTP
	 * attachment filename rules.
	 */
	public static void setSettingsObj (MailGavSettingsObj gavObj, SmtpProxyActionObj smtpProxyObj) {
		if (gavObj == null || smtpProxyObj == null)
			return;
		
		smtpProxyObj.setAvEnabledFlag(gavObj.getGAVEnabledFlag());
		smtpProxyObj.setVirusFound(gavObj.getVirusFound());
		smtpProxyObj.setAvError(gavObj.getAvError());
		smtpProxyObj.setAvTooLarge(gavObj.getAvTooLarge());
		smtpProxyObj.setAvEncrypted(gavObj.getAvEncrypted());
		smtpProxyObj.setAvFileScanLimit(gavObj.getScanLimit());
		smtpProxyObj.setAvFileScanPerModel(gavObj.getAvFileScanLimitPerModel());
		smtpProxyObj.setContentTypeAutoDetection(gavObj.getContentTypeAutoDetection());

		smtpProxyObj.setContChkingContentTypeRules (gavObj.getContentTypesRuleset());
		smtpProxyObj.setContChkingAtchmFilenamesRules (gavObj.getFilenamesRuleset());
	}
	
	/**
	 * Same write-back as the SMTP overload, but the filename category goes to the POP3 file
	 * pattern rules.
	 */
	public static void setSettingsObj (MailGavSettingsObj gavObj, Pop3ProxyActionObj pop3ProxyObj) {
		if (gavObj == null || pop3ProxyObj == null)
			return;
		
		pop3ProxyObj.setAvEnabledFlag(gavObj.getGAVEnabledFlag());
		pop3ProxyObj.setVirusFound(gavObj.getVirusFound());
		pop3ProxyObj.setAvError(gavObj.getAvError());
		pop3ProxyObj.setAvTooLarge(gavObj.getAvTooLarge());
		pop3ProxyObj.setAvEncrypted(gavObj.getAvEncrypted());
		pop3ProxyObj.setAvFileScanLimit(gavObj.getScanLimit());
		pop3ProxyObj.setAvFileScanPerModel(gavObj.getAvFileScanLimitPerModel());
		pop3ProxyObj.setContentTypeAutoDetection(gavObj.getContentTypeAutoDetection());

		pop3ProxyObj.setContChkingContentTypeRules (gavObj.getContentTypesRuleset());
		pop3ProxyObj.setContChkingFilePatternRules (gavObj.getFilenamesRuleset());
		
		return;
	}
	
	/**
	 * Same write-back as the POP3 overload, applied to the IMAP proxy.
	 */
	public static void setSettingsObj (MailGavSettingsObj gavObj, ImapProxyActionObj imapProxyObj) {
		if (gavObj == null || imapProxyObj == null)
			return;
		
		imapProxyObj.setAvEnabledFlag(gavObj.getGAVEnabledFlag());
		imapProxyObj.setVirusFound(gavObj.getVirusFound());
		imapProxyObj.setAvError(gavObj.getAvError());
		imapProxyObj.setAvTooLarge(gavObj.getAvTooLarge());
		imapProxyObj.setAvEncrypted(gavObj.getAvEncrypted());
		imapProxyObj.setAvFileScanLimit(gavObj.getScanLimit());
		imapProxyObj.setAvFileScanPerModel(gavObj.getAvFileScanLimitPerModel());
		imapProxyObj.setContentTypeAutoDetection(gavObj.getContentTypeAutoDetection());

		imapProxyObj.setContChkingContentTypeRules (gavObj.getContentTypesRuleset());
		imapProxyObj.setContChkingFilePatternRules (gavObj.getFilenamesRuleset());
		return;
	}
	
	/**
	 * In each non-null category, every enabled rule whose action is allow is switched to scan.
	 * Disabled rules are left as they are. gavEnabledFlag is not touched.
	 */
	public void enableGAV() {
		RulesCategoryObj[] ruleCategorys = {
				contentTypesRuleset,
				filenamesRuleset
		};
		
		for (int i = 0; i < ruleCategorys.length; i++) {
			RulesCategoryObj ruleCate = ruleCategorys[i];
			if (ruleCate == null)
				continue;
			
			// getRules, getDefActionSetting and their actions are dereferenced without checks, so
			// a null at any of them throws NullPointerException.
			IRule[] rules = ruleCate.getRules();
			
			for (int j = 0; j < rules.length; j++) {
				if (!rules[j].isEnabled())
					continue; // we don't care about disabled rules
				if (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
				}
			}
			
			/* a default action of "allow" becomes "scan" as well */
			ActionSetting defActionSetting = ruleCate.getDefActionSetting();
			if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
				defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
			}
		} 
	}
	
	/**
	 * Mirror of enableGAV: enabled rules and category defaults with a scan action become allow.
	 * Disabled rules and gavEnabledFlag are left unchanged.
	 */
	public void disableGAV() {
		RulesCategoryObj[] ruleCategorys = {
				contentTypesRuleset,
				filenamesRuleset
		};
		
		for (int i = 0; i < ruleCategorys.length; i++) {
			RulesCategoryObj ruleCate = ruleCategorys[i];
			if (ruleCate == null)
				continue;
			
			IRule[] rules = ruleCate.getRules();
			
			for (int j = 0; j < rules.length; j++) {
				if (!rules[j].isEnabled())
					continue; // we don't care about disabled rules
				if (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
					rules[j].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
				}
			}
			
			/* a default action of "scan" becomes "allow" as well */
			ActionSetting defActionSetting = ruleCate.getDefActionSetting();
			if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
				defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
			}
		}
	}
	
	/**
	 * Derived from the rule categories, not from gavEnabledFlag. Returns true at the first enabled
	 * rule or category default whose action is scan. For example, with a content-types category
	 * holding only a disabled scan rule and an allow default, and a filenames default of scan, the
	 * result is true through the second category's default.
	 */
	public boolean isGavEnabled() {
		RulesCategoryObj[] ruleCategorys = {
				contentTypesRuleset,
				filenamesRuleset
		};
		
		for (int i = 0; i < ruleCategorys.length; i++) {
			RulesCategoryObj ruleCate = ruleCategorys[i];
			if (ruleCate == null)
				continue;
			
			IRule[] rules = ruleCate.getRules();
			
			for (int j = 0; j < rules.length; j++) {
				if (!rules[j].isEnabled())
					continue; // we don't care about disabled rules
				if (rules[j].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
					return true;
				}
			}
			
			if (ruleCate.getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN)) {
				return true;
			}
		}
		
		// Reached when no enabled rule and no default in either non-null category is scan,
		// including when both categories are null or have no rules.
		return false;
	}
}
