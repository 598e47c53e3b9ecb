/*
 * Holds a data-loss-prevention sensor's settings: a global scan size limit in bytes, an optional
 * per-model limit map that falls back to defaults from ModelInfo, three actions for the error,
 * unscannable and too-large cases, and lists of content rules and filters. Nested types model an
 * action (SMTP action, general action, log flag, alarm string), a filter with source and
 * destination matchers plus its own action, and a content rule naming either a content-control
 * list or a custom rule. clone builds a deep copy by calling clone on each nested object, while
 * copyContentTo hands the target the same list, map and action instances. contains and
 * isQuarantineActionUsed scan the rules, filters and actions, and getSensorDetails joins the
 * nested detail methods into one text summary.
 */
package com.oblato.vpm.data.dlp;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class DLPSensorObj extends DefaultProperty implements Cloneable {

	static Logger logger = Logger.getLogger(DLPSensorObj.class);
	public static final String TAG = "dlp-sensor";
	
	/**
	 * Held in bytes; the KB accessors convert by a factor of 1024, and the constructors replace
	 * the zero initializer with 1048576.
	 */
	private int scanlimit = 0; // Value is in bytes
	/**
	 * Raw map from model name to limit. While it is empty, getScanLimitPerModel substitutes the
	 * defaults built from ModelInfo, so an empty map means "use defaults" rather than "no limits".
	 */
	private HashMap scanPerModel = new HashMap();
	private DLPActionTypeObj errorAction;
	private DLPActionTypeObj unscannableAction;
	private DLPActionTypeObj tooLargeAction;
	private ArrayList<DLPContentRuleObj> contentRuleist = new ArrayList<DLPContentRuleObj>();
	private ArrayList<DLPFilterObj> filterList = new ArrayList<DLPFilterObj>();
	
	/**
	 * Each of the three actions starts as a new DLPActionTypeObj (allow for both SMTP and general
	 * traffic, logging on, alarm "0"), so callers can read them right after construction without
	 * null checks.
	 */
	public DLPSensorObj (String name, String descr, boolean property) { 
		super(TAG, name, descr, property);
		this.scanlimit = 1024*1024; // Default value is 1MB
		errorAction = new DLPActionTypeObj();
		unscannableAction = new DLPActionTypeObj();
		tooLargeAction = new DLPActionTypeObj();
	}

	/**
	 * Shorthand with an empty description and false as the property flag.
	 */
	public DLPSensorObj (String name) {
		this(name, "", false);
	}
	
	public int getScanLimit() {
		return scanlimit;
	}
	
	/**
	 * Integer division truncates: the default 1048576 gives 1024, while 1536 bytes gives 1.
	 */
	public int getScanLimitByKB() {
		return this.scanlimit / 1024;
	}

	public void setScanLimit(int scanlimit) {
		this.scanlimit = scanlimit;
	}
	
	/**
	 * Stores the value times 1024, so 2 becomes 2048 bytes; inputs above 2097151 exceed the int
	 * range and wrap.
	 */
	public void setScanLimitByKB(int scanLimit) {
		this.scanlimit = 1024 * scanLimit;
	}
	
	/**
	 * Builds a fresh map on every call from the rows ModelInfo returns, taking column 0 as the
	 * model name and multiplying column 1 by 1024, so a row whose second element is 10 stores
	 * 10240. Because the map is new each time, edits to it are lost unless passed to
	 * setScanPerModel.
	 */
	public HashMap getDefaultScanLimitPerModel() {
		HashMap scanPerModel = new HashMap();
		Object[][] per_model_default_dlp_scan_limit_info = ModelInfo.getDLPFileScanLimitsInfo(); 
		for (int i=0; i<per_model_default_dlp_scan_limit_info.length; i++) {
			scanPerModel.put(
				(String)per_model_default_dlp_scan_limit_info[i][0],
				(Integer)per_model_default_dlp_scan_limit_info[i][1] * 1024);
		}
		return scanPerModel;
	}
	
	/**
	 * Once the stored map has any entry, it is returned itself, so changes to the result write
	 * through; otherwise the caller gets the throwaway default map.
	 */
	public HashMap getScanLimitPerModel () {
		if (scanPerModel.isEmpty()) { 
			return getDefaultScanLimitPerModel(); 
		} else {
			return scanPerModel; 
		}
	}
	
	public void setScanPerModel (HashMap scanPerModel) {
		this.scanPerModel = scanPerModel;
	}

	/**
	 * Looks the model up in the effective map, parses the value's string form and divides by 1024,
	 * so a stored 10240 returns 10. When the model is absent, the first element of ModelInfo's
	 * per-model array is returned instead. Once any entry has been stored, defaults no longer fill
	 * the map, so every other model reaches this fallback.
	 */
	public int geScanLimitForModel (String model) {
		HashMap scanPerModel  = getScanLimitPerModel();
		if (scanPerModel.containsKey(model)) {
			return Integer.valueOf(scanPerModel.get(model).toString()).intValue() / 1024;
		} else {
			return ModelInfo.getDLPFileScanLimitsInfo(model)[0];
		}
	}
	
	/**
	 * Writes straight into the stored map, never into the default map, so the first call switches
	 * getScanLimitPerModel from defaults to this map. The value is stored as given, with no
	 * scaling.
	 */
	public void setScanLimitForModel (String model, int scanlimit) {
		scanPerModel.put(model, scanlimit);
	}
	
	public DLPActionTypeObj getErrorAction() {
		return errorAction;
	}

	public void setErrorAction(DLPActionTypeObj errorAction) {
		this.errorAction = errorAction;
	}

	public DLPActionTypeObj getUnscannableAction() {
		return unscannableAction;
	}

	public void setUnscannableAction(DLPActionTypeObj unscannableAction) {
		this.unscannableAction = unscannableAction;
	}

	public DLPActionTypeObj getTooLargeAction() {
		return tooLargeAction;
	}

	public void setTooLargeAction(DLPActionTypeObj tooLargeAction) {
		this.tooLargeAction = tooLargeAction;
	}

	public ArrayList<DLPContentRuleObj> getContentRuleList() {
		return contentRuleist;
	}
	
	public void setContentRuleList (ArrayList<DLPContentRuleObj> contentRuleist) {
		this.contentRuleist = contentRuleist;
	}
	
	public ArrayList<DLPFilterObj> getFilterList() {
		return filterList;
	}
	
	public void setFilterList (ArrayList<DLPFilterObj> filterList) {
		this.filterList = filterList;
	}
	
	/**
	 * Only rules that carry a content-control-list name take part. A null argument or a null or
	 * empty rule list gives false; the first rule whose name equals the predefined list's name
	 * gives true.
	 */
	public boolean contains(DLPContentControlLists.PredefinedCCObj content) {
		if (content == null || contentRuleist == null || contentRuleist.size() == 0) {
			return false;
		} else {
			for (DLPContentRuleObj contentRule : contentRuleist) {
				// custom rules have no ccl name
				if (contentRule.getCcl_name() != null && contentRule.getCcl_name().equals(content.getPccName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true as soon as any non-null filter's action, or any of the three sensor-level
	 * actions, has the SMTP action "quarantine"; null filter entries and null sensor-level actions
	 * are skipped.
	 */
	public boolean isQuarantineActionUsed() {
		for (DLPFilterObj filter : filterList) {
			if (filter == null) {
				continue;
			}
			if (DLPActionTypeObj.QUARANTINE.equals(filter.getDlpAction().getSmtpAction())) {
				return true;
			}
		}
		if (errorAction != null  && DLPActionTypeObj.QUARANTINE.equals(errorAction.getSmtpAction())) {
			return true;
		}
		if (unscannableAction != null && DLPActionTypeObj.QUARANTINE.equals(unscannableAction.getSmtpAction())) { 
			return true;
		}
		if (tooLargeAction != null && DLPActionTypeObj.QUARANTINE.equals(tooLargeAction.getSmtpAction())) { 
			return true;
		}
		return false;
	}
	
	/**
	 * Copies by reference: the target afterwards shares this sensor's rule list, filter list and
	 * action objects, so later edits on either side show in both. The per-model map handed over is
	 * the stored map when it has entries, or a fresh default map otherwise.
	 */
	public void copyContentTo(DLPSensorObj target) {
		target.setName(this.getName());
		target.setDescr(this.getDescr());
		target.setPredefined(this.isPredefined());
		target.setProperty(super.getProperty());
		
		target.setScanLimit(this.getScanLimit());
		target.setScanPerModel (this.getScanLimitPerModel ());
		target.setErrorAction (this.getErrorAction());
		target.setUnscannableAction (this.getUnscannableAction());
		target.setTooLargeAction(this.getTooLargeAction());
		target.setContentRuleList(this.getContentRuleList ());
		target.setFilterList (this.getFilterList ());
	}
	
	/**
	 * Rules, filters, the per-model map and the three action objects are copied.
	 */
	public DLPSensorObj clone () {
		// Copying the result of getScanLimitPerModel means a sensor still on defaults gets those
		// defaults written into its clone's own map, so the clone's stored map is non-empty even
		// when this one is empty.
		DLPSensorObj newObj = new DLPSensorObj (this.getName (), this.getDescr(), this.isPredefined());
		newObj.setProperty (super.getProperty());
		
		newObj.setScanLimit (this.getScanLimit ());
		newObj.setScanPerModel (new HashMap(this.getScanLimitPerModel ()));
		newObj.setErrorAction (this.getErrorAction () == null ? null : this.getErrorAction ().clone()); // Errors
		newObj.setUnscannableAction (this.getUnscannableAction () == null ? null : this.getUnscannableAction ().clone()); //Unscannable 
		newObj.setTooLargeAction (this.getTooLargeAction() == null ? null : this.getTooLargeAction().clone()); // Too Large
		
		// The new sensor starts with empty lists from its field initializers, so these loops
		// append clones rather than replacing the lists.
		for (DLPContentRuleObj contentRule : this.getContentRuleList()) {
			newObj.getContentRuleList().add(contentRule.clone());
		}
		
		for (DLPFilterObj filterObj : this.getFilterList()) {
			newObj.getFilterList().add(filterObj.clone());
		}
		
		return newObj;
	}
	
	public String toString() {
		return this.getName();
	}

	/**
	 * Pieces are joined with leading ", " separators, so when the name is null the text starts
	 * with the separator before the description. Null actions and null lists are left out.
	 */
	public String getSensorDetails() {
		StringBuffer sensorDetails = new StringBuffer();
		if (this.getName() != null) {
			sensorDetails.append("name : " + this.getName());
		}
		if (this.getDescr() != null) {
			sensorDetails.append(", description: " + this.getDescr());
		}
		sensorDetails.append(", property: " + this.getProperty());
		sensorDetails.append(", scanlimit : " + scanlimit);
		if (this.getErrorAction() != null) {
			sensorDetails.append(", erroraction: " + this.getErrorAction().getActionDetails());
		}
		if (this.getUnscannableAction() != null) {
			sensorDetails.append(", unscannable " + this.getUnscannableAction().getActionDetails());
		}
		if (this.getTooLargeAction() != null) {
			sensorDetails.append(", toolargeAction " + this.getTooLargeAction().getActionDetails());
		}
		if (this.getContentRuleList() != null) {
			for (Iterator it = this.getContentRuleList().iterator(); it.hasNext();) {
				DLPContentRuleObj contentRuleListObj = (DLPContentRuleObj)it.next();
				sensorDetails.append(", content Rule : " + contentRuleListObj.getContentDetails());
			}
		}
		
		if (this.getFilterList() != null) {
			for (Iterator it = this.getFilterList().iterator(); it.hasNext();) {
				DLPFilterObj filterList = (DLPFilterObj)it.next();
				sensorDetails.append(", filterlist : " + filterList.getFilterDetails());
			}
		}
		
		return sensorDetails.toString();
	}
	
	/**
	 * Describes what happens to matched traffic: an SMTP action, a general action, a log flag and
	 * an alarm string that is either "DLP" or another value such as "0".
	 */
	static public class DLPActionTypeObj {
		private String smtpAction = null;
		private String action = null;
		private Boolean log = null;
		private String alarm = null;
		
		static public final String ALLOW = "allow";
		static public final String QUARANTINE = "quarantine";
		
		static public final String DLP_ALRM_TYPE = "DLP";
		
		public DLPActionTypeObj () {
			this.smtpAction = ALLOW;
			this.action = ALLOW;
			this.log = true;
			this.alarm = "0";
		}

		/**
		 * Leaves log and alarm null, which getAlarmBoolean reports as null and getActionDetails
		 * omits.
		 */
		public DLPActionTypeObj (String smtpAction, String action) {
			this.smtpAction = smtpAction;
			this.action = action;
		}
		
		public DLPActionTypeObj (String smtpAction, String action, Boolean log, String alarm) {
			this.smtpAction = smtpAction;
			this.action = action;
			this.log = log;
			this.alarm = alarm;
		}
		
		public String getSmtpAction() {
			return smtpAction;
		}

		public void setSmtpAction(String smtpAction) {
			this.smtpAction = smtpAction;
		}
		
		public String getAction() {
			return action;
		}
		
		public void setAction(String action) {
			this.action = action;
		}
		
		public Boolean getLog() {
			return log;
		}
		
		public void setLog(Boolean log) {
			this.log = log;
		}
		
		public String getAlarm() {
			return alarm;
		}
		
		/**
		 * Three-valued view of the alarm string: "DLP" gives true, any other non-null value such
		 * as "0" gives false, and null stays null.
		 */
		public Boolean getAlarmBoolean () {
			if (alarm != null) {
				return alarm.equals(DLP_ALRM_TYPE);
			} else {
				return null;
			}
		}
		
		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		
		/**
		 * Inverse of getAlarmBoolean for its two non-null results.
		 */
		public void setAlarm(boolean dlpAlarm) {
			if (dlpAlarm) {
				this.alarm = DLP_ALRM_TYPE;
			} else {
				this.alarm = "0";
			}
		}

		public String getActionDetails() {
			StringBuffer dlpActionTypeObjDetails = new StringBuffer();
			if (this.smtpAction != null)
				dlpActionTypeObjDetails.append("smtp_action: " + this.smtpAction);
			if (this.action != null)
				dlpActionTypeObjDetails.append(", action: " + this.action);
			if (this.log != null)
				dlpActionTypeObjDetails.append(", log : " + this.log);
			if (this.alarm != null)
				dlpActionTypeObjDetails.append(", alarm " + this.alarm);
			return dlpActionTypeObjDetails.toString();
		}
		
		/**
		 * Starts from the default constructor but then overwrites all four fields, so null fields
		 * in this object stay null in the copy instead of taking the defaults.
		 */
		public DLPActionTypeObj clone() {
			DLPActionTypeObj newObj = new DLPActionTypeObj();
			newObj.setSmtpAction(this.getSmtpAction());
			newObj.setAction(this.getAction());
			newObj.setAlarm(this.getAlarm());
			newObj.setLog(this.getLog());
			return newObj;
		}

	}
	
	/**
	 * Pairs a source and a destination matcher with its own action. The no-argument constructor
	 * gives an enabled filter that matches any on both sides with the default allow action.
	 */
	static public class DLPFilterObj {
		private Boolean enabled = null;
		private DLPFilterTypeObj source = null;
		private DLPFilterTypeObj destination = null;
		private DLPActionTypeObj dlpAction = null;
		
		public DLPFilterObj () {
			this.enabled = true;
			this.source = new DLPFilterTypeObj();
			this.destination = new DLPFilterTypeObj();
			this.dlpAction = new DLPActionTypeObj();
		}
		
		public DLPFilterObj (Boolean enabled, 
				DLPFilterTypeObj source,
				DLPFilterTypeObj destination,
				DLPActionTypeObj dlpAction) {
			this.enabled = enabled;
			this.source = source;
			this.destination = destination;
			this.dlpAction = dlpAction;
			
		}
		
		public Boolean getEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

		public DLPFilterTypeObj getSource() {
			return source;
		}

		public void setSource(DLPFilterTypeObj source) {
			this.source = source;
		}

		public DLPFilterTypeObj getDestination() {
			return destination;
		}

		public void setDestination(DLPFilterTypeObj destination) {
			this.destination = destination;
		}

		public DLPActionTypeObj getDlpAction() {
			return dlpAction;
		}

		public void setDlpAction(DLPActionTypeObj dlpAction) {
			this.dlpAction = dlpAction;
		}

		/**
		 * Calls clone on source, destination and action directly, so all three must be non-null
		 * here; the Boolean flag is shared, which is harmless because Boolean is immutable.
		 */
		public DLPFilterObj clone() {
			DLPFilterObj newObj = new DLPFilterObj(this.enabled, this.source.clone(), this.destination.clone(), this.dlpAction.clone());
			return newObj;
		}
		
		public String getFilterDetails() {
			StringBuffer dlpFilterObjDetails = new StringBuffer();
			dlpFilterObjDetails.append("enabled: " + this.enabled);
			if (this.source != null) {
				dlpFilterObjDetails.append(", source : " + this.source.toString());
			}
			if (this.destination != null) {
				dlpFilterObjDetails.append(", destination : " + this.destination.toString());
			}
			if (this.dlpAction != null) {
				dlpFilterObjDetails.append(", dlpAction : " + this.dlpAction.toString());
			}
			
			return dlpFilterObjDetails.toString();
		}
		
		/**
		 * Matcher whose type code picks which one of its string fields is meaningful; fields
		 * belonging to other types are kept and copied but ignored by toString.
		 */
		static public class DLPFilterTypeObj {
			public static final int	HOST_IP				= 1;
			public static final int	NETWORK_IP			= 2;
			public static final int	EMAIL_ADDRESS		= 3;
			public static final int	AUTHENTICATED_USER	= 4;
			public static final int	URL					= 5;
			public static final int	ANY					= 6;
			
			private int type = ANY;
			private String hostIP;
			private String networkIP;
			private String networkMask;
			private String eMailAddr;
			private String authUser;
			private String url;
			
			public DLPFilterTypeObj () {
				this.type = ANY;
			}
			
			public DLPFilterTypeObj (int type,
					String hostIP,
					String networkIP, String networkMask,
					String eMailAddr,
					String authUser,
					String url) {
					this.type = type;
					this.hostIP = hostIP;
					this.networkIP = networkIP;
					this.networkMask = networkMask;
					this.eMailAddr = eMailAddr;
					this.authUser = authUser;
					this.url = url;
			}
			
			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getHostIP() {
				return hostIP;
			}

			public void setHostIP(String hostIP) {
				this.hostIP = hostIP;
			}

			public String getNetworkIP() {
				return networkIP;
			}

			public void setNetworkIP(String networkIP) {
				this.networkIP = networkIP;
			}

			public String getNetworkMask() {
				return networkMask;
			}

			public void setNetworkMask(String networkMask) {
				this.networkMask = networkMask;
			}

			public String getEMailAddr() {
				return eMailAddr;
			}

			public void setEMailAddr(String mailAddr) {
				eMailAddr = mailAddr;
			}

			public String getAuthUser() {
				return authUser;
			}

			public void setAuthUser(String authUser) {
				this.authUser = authUser;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public DLPFilterTypeObj clone() {
				DLPFilterTypeObj newObj = new DLPFilterTypeObj(this.type, this.hostIP, this.networkIP, this.networkMask, this.eMailAddr, this.authUser, this.url);
				return newObj;
			}
			
			public String toString() {
				switch (type) {
					case HOST_IP:
						return hostIP;
	
					case NETWORK_IP:
						return networkIP + " / " + networkMask;
	
					case EMAIL_ADDRESS:
						return eMailAddr;
	
					case AUTHENTICATED_USER:
						return authUser;
	
					case URL:
						return url;
	
					default:
						return "*";
				}
			}
		}
	}
	
	/**
	 * A rule names either a predefined content-control list through ccl_name or a custom rule
	 * through custom_rule_name; the two constructors differ only in argument order.
	 */
	static public class DLPContentRuleObj {
		private Boolean enabled = null;
		private String ccl_name = null;
		private String custom_rule_name = null;
		
		public DLPContentRuleObj() {
			
		}
		
		public DLPContentRuleObj(Boolean enabled, String ccl_name) {
			this.enabled = enabled;
			this.ccl_name = ccl_name;
		}
		
		public DLPContentRuleObj(String custom_rule_name, Boolean enabled) {
			this.enabled = enabled;
			this.custom_rule_name = custom_rule_name;
		}
		
		public Boolean getEnabled () {
			return enabled;
		}
		
		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}
		
		public String getCcl_name() {
			return ccl_name;
		}
		
		public void setCcl_name(String ccl_name) {
			this.ccl_name = ccl_name;
		}
		
		public String getCustom_rule() {
			return this.custom_rule_name;
		}
		
		public void setCustom_rule(String custom_rule) {
			this.custom_rule_name = custom_rule;
		}
		
		/**
		 * Prefers ccl_name, so a rule with both names set keeps only the list name in the copy,
		 * and a rule with neither name returns null, which DLPSensorObj.clone then adds to the new
		 * list as a null entry.
		 */
		public DLPContentRuleObj clone() {
			DLPContentRuleObj contentRuleObj = null;
			if (this.ccl_name != null) {
				contentRuleObj = new DLPContentRuleObj(enabled, ccl_name);
			} else if (this.custom_rule_name != null) {
				contentRuleObj = new DLPContentRuleObj(this.custom_rule_name, enabled);
			}
			return contentRuleObj;
		}
		
		/**
		 * Unlike clone, this appends both names when both are set.
		 */
		public String getContentDetails() {
			StringBuffer contentDetails = new StringBuffer();
			contentDetails.append("enabled: " + enabled);
			if (this.ccl_name != null) {
				contentDetails.append(", ccl_name : " + this.ccl_name);
			} if (this.custom_rule_name != null) {
				contentDetails.append(", custom_rule : " + this.custom_rule_name);
			}
			return contentDetails.toString();
		}
	}
}
