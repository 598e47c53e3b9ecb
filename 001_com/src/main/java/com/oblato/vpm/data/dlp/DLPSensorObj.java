/*
 * Models a DLP sensor as a DefaultProperty tagged "dlp-sensor". It holds a byte scan limit,
 * per-model scan limits, three sensor-level actions (error, unscannable, too large), content
 * rules, and source/destination filters that each carry their own action. The nested static
 * classes supply the filter, its endpoint type, the content rule and the action, and each nested
 * class's clone feeds the sensor's deep clone. copyContentTo instead hands the target the same
 * lists and action objects. Per-model limits are kept in bytes; while none are stored, the
 * defaults are rebuilt from ModelInfo on every read.
 */
package com.oblato.vpm.data.dlp;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.DLPContentControlLists;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class DLPSensorObj extends DefaultProperty implements Cloneable
{
	static Logger		logger			= Logger.getLogger(DLPSensorObj.class);
	public static final String TAG = "dlp-sensor";
	
	// Scan Limit
	private int scanlimit = 0; // by bytes
	
	// Scan Limit per model
	private HashMap scanPerModel = new HashMap();
	
	private DLPActionTypeObj errorAction;
	private DLPActionTypeObj unscannableAction;
	private DLPActionTypeObj tooLargeAction;
	
	private ArrayList <DLPContentRuleObj> contentRuleist = new ArrayList<DLPContentRuleObj> (); 
	private ArrayList <DLPFilterObj> filterList = new ArrayList<DLPFilterObj> ();


	public DLPSensorObj(String normalizedName, String descr, boolean predefined)
	{
		super(TAG, normalizedName, descr, predefined);
		
		// Every sensor starts at 1024 * 1024 = 1048576 bytes, which getScanLimitByKB reports as
		// 1024. Each action starts as a fresh DLPActionTypeObj with allow/allow, logging on and
		// alarm "0".
		this.scanlimit = 1024 * 1024;
		this.errorAction = new DLPActionTypeObj();
		this.unscannableAction = new DLPActionTypeObj();
		this.tooLargeAction = new DLPActionTypeObj();
		
	}

	public DLPSensorObj(String normalizedName)
	{
		this(normalizedName, "", false);
	}

	// scan limit by bytes
	public int getScanLimit()	{		return scanlimit;	}
	/**
	 * Integer division truncates: 1500 bytes reads back as 1 KB, so a KB round trip can lose up to
	 * 1023 bytes.
	 */
	public int getScanLimitByKB() { return scanlimit/1024; }
	
	public void setScanLimit(int scanlimit)	{	this.scanlimit = scanlimit;	}
	/**
	 * Inputs up to 2097151 KB fit in the int byte count; larger ones wrap around.
	 */
	public void setScanLimitByKB(int scanlimit)	{	this.scanlimit = scanlimit*1024;	}
	
	/**
	 * Each row of ModelInfo.getDLPFileScanLimitsInfo() is read as a model name at index 0 and a KB
	 * limit at index 1, then stored in bytes: a row with 512 becomes 524288. A new map is built on
	 * every call.
	 */
	public HashMap getDefaultScanLimitPerModel()
	{
		HashMap scanLimitPerModel = new HashMap ();
		Object[][] infos = ModelInfo.getDLPFileScanLimitsInfo();
		
		for (int i =0; i < infos.length; i++)
		{
			 scanLimitPerModel.put( (String)infos[i][0],  
					 	(  ((Integer)infos[i][1]).intValue() * 1024) );
		}
		
		return scanLimitPerModel;
	}
	
	public HashMap getScanLimitPerModel()
	{
		// An empty stored map is not filled in: a freshly built default map is returned and not
		// kept, so edits made to that returned map are lost.
		if(scanPerModel.isEmpty())
			return getDefaultScanLimitPerModel();
			
		return scanPerModel;
	}

	public void setScanPerModel(HashMap scanPerModel)
	{
		this.scanPerModel = scanPerModel;
	}

	/**
	 * gets file scan limit in KB for specific model.
	 * @param model
	 * @return
	 */
	public int geScanLimitForModel(String model)
	{
		// Values come back divided by 1024, so map entries are taken to be bytes: a stored 2097152
		// returns 2048. Reading through toString and Integer.valueOf accepts any entry whose text
		// is an integer.
		HashMap fileScanLimitsPool = this.getScanLimitPerModel();
		
		if (fileScanLimitsPool.containsKey(model) )
		{
			return  Integer.valueOf(fileScanLimitsPool.get(model).toString()).intValue()/1024;
		}
		
		// Models absent from the map fall back to the first element of ModelInfo's per-model
		// lookup, returned without the division by 1024.
		return ModelInfo.getDLPFileScanLimitsInfo(model)[0];
	}
	
	public void setScanLimitForModel(String model, int limit)
	{
		// Writes into the stored map, not the default one. After the first put the map is no
		// longer empty, so getScanLimitPerModel stops supplying the ModelInfo defaults and every
		// other model goes to the fallback in geScanLimitForModel. Pass bytes to match the
		// division there.
		scanPerModel.put(model, limit);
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

	public void setContentRuleList(ArrayList<DLPContentRuleObj> contentRuleist) {
		this.contentRuleist = contentRuleist;
	}

	public ArrayList<DLPFilterObj> getFilterList() {
		return filterList;
	}

	public void setFilterList(ArrayList<DLPFilterObj> filterList) {
		this.filterList = filterList;
	}
	
	 /**
	  * Check if a content rule refers to the given content control list
	  */
	 public boolean contains(DLPContentControlLists.PredefinedCCObj ccObj)
	 {
		 // A null ccObj or a null or empty rule list gives false before any name is compared.
		 if( ccObj == null || contentRuleist == null ||
						 contentRuleist.size() == 0)
			 return false; 
		 
		 for( DLPContentRuleObj contentRule : contentRuleist )
		 {
			 // custom rule entries have no ccl name
			 if( contentRule.getCcl_name() != null &&
					 contentRule.getCcl_name().equals(ccObj.getPccName()) )
				return true;
		 }
		 return false;
	 }

	 /**
	  * Check if there is a rule with the action 'quarantine'
	  */
	public boolean isQuarantineActionUsed() 
	{
		// Only the SMTP action string is compared, and only against the exact lowercase
		// "quarantine"; null filter entries are skipped. Filters are checked before the three
		// sensor-level actions, and the first match returns.
		for(DLPFilterObj filter : filterList)
		{
			if(filter != null && 
					"quarantine".equals(filter.getDlpAction().getSmtpAction()))
			{
				return true;
			}
		}
		
		if(errorAction != null && 
				"quarantine".equals(
						errorAction.getSmtpAction()))
			return true;
		
		if(unscannableAction != null && 
				"quarantine".equals(
						unscannableAction.getSmtpAction()))
			return true;
		
		if(tooLargeAction != null && 
				"quarantine".equals(
						tooLargeAction.getSmtpAction()))
			return true;
					
		return false;
	}
			
	public void copyContentTo(DLPSensorObj sensor)
	{
		// Each setter receives this sensor's object itself, so after the call both sensors share
		// the same lists and action objects.
		sensor.setName(this.getName());
		sensor.setDescr(this.getDescr());
		sensor.setPredefined(this.isPredefined());
		sensor.setProperty(super.getProperty());
		sensor.setScanLimit(this.getScanLimit());
		// The per-model map is shared too, unless it is empty; then the target gets a freshly
		// built default map, which makes its map non-empty.
		sensor.setScanPerModel(this.getScanLimitPerModel());
		sensor.setErrorAction(this.getErrorAction());
		sensor.setUnscannableAction(this.getUnscannableAction());
		sensor.setTooLargeAction(this.getTooLargeAction());
		sensor.setContentRuleList(this.getContentRuleList());
		sensor.setFilterList(this.getFilterList());
		
	}

	/**
	 * Content rules, filters, the per-model map and the three sensor-level action objects are
	 * copied. An empty per-model map is copied as the full default
	 * map.
	 */
	public DLPSensorObj clone()
	{
		// The constructor already gives the copy empty lists and default actions; the lines below
		// replace those actions and fill the lists.
		DLPSensorObj sensor = new DLPSensorObj(this.getName(),
				this.getDescr(), this.isPredefined());
		
		sensor.setProperty(super.getProperty());
		sensor.setScanLimit(this.getScanLimit());
		sensor.setScanPerModel(new HashMap(this.getScanLimitPerModel()));

		// Null actions stay null in the copy, and non-null ones are cloned, so changing the copy's
		// actions leaves this sensor alone.
		sensor.setErrorAction(this.getErrorAction() == null ? null : this.getErrorAction().clone());
		sensor.setUnscannableAction(this.getUnscannableAction() == null ? null : this.getUnscannableAction().clone());
		sensor.setTooLargeAction(this.getTooLargeAction() == null ? null : this.getTooLargeAction().clone());

		for(DLPContentRuleObj contentRule : this.getContentRuleList())
		{
			// DLPContentRuleObj.clone returns null for a rule with neither name set, and that null
			// is added to the copy's list as it is.
			sensor.getContentRuleList().add(contentRule.clone() );
		}

		for(DLPFilterObj filter : this.getFilterList())
		{
			sensor.getFilterList().add(filter.clone() );
		}
		
		return sensor;
	}
	
	/**
	 * returns the name of the sensor.
	 */
	 public String toString()
	 {
		return  this.getName();
	 }
	 
	 public String getSensorDetails()
	 {
		 // Parts are joined with leading ", " separators, so a null name makes the text start with
		 // a comma. The property is appended even when null, showing as "null", and the scan limit
		 // is printed in bytes.
		 StringBuffer msg = new StringBuffer();
			if(this.getName() != null)
			{
				msg.append("name : " +this.getName());
			}
			if(this.getDescr() != null)
			{
				msg.append(", description: " +this.getDescr());
			}
			msg.append(", property: " +this.getProperty());
			
			msg.append(", scanlimit : " + scanlimit);
			
			if(this.getErrorAction() != null)
			{
				msg.append(", erroraction: " +this.getErrorAction().getActionDetails());
			}
			if(this.getUnscannableAction() != null)
			{
				msg.append(", unscannable " +this.getUnscannableAction().getActionDetails());
			}
			if(this.getTooLargeAction() != null)
			{
				msg.append(", toolargeAction " +this.getTooLargeAction().getActionDetails());
			}
			if(this.getContentRuleList() != null)
			{
				for(DLPContentRuleObj rule : this.getContentRuleList())
					msg.append(", content Rule : " +rule.getContentDetails());
			}
			
			if(this.getFilterList() != null)
			{
				for(DLPFilterObj filter : this.getFilterList())
					msg.append(", filterlist : " +filter.getFilterDetails());
			}
			
		 return msg.toString();
	 }
	
	//===========================================================
	
	public static class DLPFilterObj
	{
		private Boolean enabled = null;
		private DLPFilterTypeObj source = null;
		private DLPFilterTypeObj destination = null;
		private DLPActionTypeObj dlpAction = null;
		
		/**
		 * A filter made this way is enabled, matches any source and destination (type ANY) and
		 * uses the default allow action.
		 */
		public DLPFilterObj()
		{
			this.enabled = true;
			this.source = new DLPFilterTypeObj();
			this.destination = new DLPFilterTypeObj();
			this.dlpAction = new DLPActionTypeObj();
		}
		
		public DLPFilterObj(Boolean enabled, DLPFilterTypeObj source,
				DLPFilterTypeObj destination, DLPActionTypeObj dlpAction) {
			super();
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
		
		public DLPFilterObj clone()
		{
			// Requires source, destination and dlpAction to be non-null, since each is cloned
			// directly; the Boolean enabled is immutable, so sharing it is enough.
			return new DLPFilterObj(enabled, source.clone(),
					destination.clone(), dlpAction.clone());
		}

		public String getFilterDetails()
		{
			 StringBuffer msg = new StringBuffer();
				
				// The enabled flag is always printed, as "null" when unset; the three parts use
				// their toString forms.
				msg.append("enabled: " +enabled);
				
				if(source != null)
				{
					msg.append(", source : " +source.toString());
				}
				if(destination != null)
				{
					msg.append(", destination : " +destination.toString());
				}
				if(dlpAction != null)
				{
					msg.append(", dlpAction : " +dlpAction.toString());
				}
				
			 return msg.toString();
		}

		public static class DLPFilterTypeObj
		{
			/**
			 * The type code selects which single field toString shows; the other address fields
			 * are kept but ignored.
			 */
			public static final int HOST_IP = 1;
			public static final int NETWORK_IP = 2;
			public static final int EMAIL_ADDRESS = 3;
			public static final int AUTHENTICATED_USER = 4;
			public static final int URL = 5;
			public static final int ANY = 6;
			
			private int type  = ANY ;
			private String hostIP = null;
			private String networkIP = null;
			private String networkMask = null;
			private String eMailAddr = null;
			private String authUser = null;
			private String url = null;
			
			public DLPFilterTypeObj()
			{
					this.type = ANY;
			}
			
			public DLPFilterTypeObj(int type, String hostIP, String networkIP,
					String networkMask, String eMailAddr, String authUser,
					String url) 
			{
				super();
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
			public void setEMailAddr(String addr) {
				eMailAddr = addr;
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

			public DLPFilterTypeObj clone()
			{
				// All fields are Strings or an int, so copying them gives an independent object.
				return new DLPFilterTypeObj(this.type,this.hostIP, this.networkIP,
					this.networkMask, this.eMailAddr, this.authUser,
					this.url);
			}
			
			 public String toString()
			 {
				 switch (this.type)
				 {
				 case HOST_IP:
					 return hostIP;
				 case NETWORK_IP:
					 return networkIP+" / "+networkMask;
				 case EMAIL_ADDRESS:
					 return eMailAddr;
				 case AUTHENTICATED_USER:
					 return authUser;
				 case URL:
					 return url;
				 }
				 return "*";
			 }
		}
	}// end filter
	
	//===========================================================
	
	public static class DLPContentRuleObj
	{
		/**
		 * A content rule names either a content control list (ccl_name) or a custom rule
		 * (custom_rule_name); contains matches only on ccl_name.
		 */
		private Boolean enabled = null;
		private String ccl_name = null;
		private String custom_rule_name = null;
		
		public DLPContentRuleObj()
		{
			
		}
		public DLPContentRuleObj(Boolean enabled, String ccl_name)
		{
			super();
			this.enabled = enabled;
			this.ccl_name = ccl_name;
		}
		/**
		 * Putting the String argument first selects this overload, which sets the custom rule name
		 * instead of ccl_name.
		 */
		public DLPContentRuleObj(String custom_rule_name, Boolean enabled)
		{
			super();
			this.enabled = enabled;
			this.custom_rule_name = custom_rule_name;
		}
		public Boolean getEnabled() {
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

		public DLPContentRuleObj clone()
		{
			DLPContentRuleObj contentRule = null;
			// ccl_name wins when both names are set, so the copy keeps only that one; with neither
			// set, the method returns null.
			if( this.ccl_name != null)
			{
				contentRule = new  DLPContentRuleObj(this.enabled,
						this.ccl_name);
			}
			else if(this.custom_rule_name != null)
			{
				contentRule = new  DLPContentRuleObj(this.custom_rule_name,
						this.enabled);
			}
			return contentRule;
		}
		
		public String getContentDetails()
		{
			 StringBuffer msg = new StringBuffer();
				
				msg.append("enabled: " +enabled);
				
				if(ccl_name != null)
				{
					msg.append(", ccl_name : " +ccl_name);
				}
				if( this.custom_rule_name != null)
				{
					msg.append(", custom_rule : " +custom_rule_name);
				}
				
			 return msg.toString();
		}
	}
	
	//===========================================================
	
	public static class DLPActionTypeObj
	{
		/**
		 * isQuarantineActionUsed inspects smtpAction. alarm holds a string flag:
		 * DLPGlobalObj.ALARM_OBJ_NAME ("DLP") for on and "0" for off.
		 */
		private String smtpAction = null;
		private String action = null;
		private Boolean log = null;
		private String alarm = null;
		
		public DLPActionTypeObj()
		{
			// An action made this way allows traffic, logs, and has the alarm off.
			this.smtpAction = "allow";
			this.action = "allow";
			this.log = true;
			this.alarm = "0";
		}
		
		/**
		 * This form leaves log and alarm null, so getAlarmBoolean returns null and
		 * getActionDetails omits both.
		 */
		public DLPActionTypeObj(String smtpAction, String action) {
			super();
			this.smtpAction = smtpAction;
			this.action = action;
		}

		public DLPActionTypeObj(String smtpAction, String action, Boolean log,
				String alarm) {
			super();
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
		
		public Boolean getAlarmBoolean() {
			// Three-way result: null when unset, true only for exactly "DLP", and false for "0" or
			// any other text.
			if(alarm != null)
				return alarm.equals(DLPGlobalObj.ALARM_OBJ_NAME) ? true
							: false;
			return null;
		}

		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		public void setAlarm(boolean alarm) {
			// Writes the same two strings that getAlarmBoolean reads, so setAlarm(true) followed
			// by getAlarmBoolean() gives true.
			if(alarm) this.alarm = DLPGlobalObj.ALARM_OBJ_NAME;
			else this.alarm = "0";
		}
		
		public String getActionDetails()
		{
			// The first part has no leading separator, so a null smtpAction makes the text start
			// with ", ".
			StringBuffer msg = new StringBuffer();
			
			if(smtpAction != null)
			{
				msg.append("smtp_action: " +smtpAction);
			}
			if(action != null)
			{
				msg.append(", action: " +action);
			}
			if(log != null)
			{
				msg.append(", log : " +log);
			}
			if(alarm != null)
			{
				msg.append(", alarm " +alarm);
			}
			return msg.toString();
		}
		
		public DLPActionTypeObj clone()
		{
			// Starting from the defaults and overwriting all four fields copies nulls as nulls.
			// getAlarm returns a String, so the alarm is copied through setAlarm(String), not the
			// boolean overload.
			DLPActionTypeObj actionType = new DLPActionTypeObj();
			actionType.setSmtpAction(this.getSmtpAction());
			actionType.setAction(this.getAction());
			actionType.setAlarm(this.getAlarm());
			actionType.setLog(this.getLog());
			
			return actionType;
		}
	}
	
}
