/*
 * Holds the global APT settings: an enabled flag, an optional server description, and one action
 * setting each for the levels named high, medium and low. Each level starts as Drop with logging
 * on and no alarm, and the server stays null until it is set. clone builds a new object and copies
 * every nested object through its own clone, so the copy shares no level or server instance with
 * the source. isQuarantineActionUsed combines the enabled flag with the three level actions.
 */
package com.oblato.vpm.data;

import org.apache.log4j.Logger;

/**
 * <H3> Definition for the APT Global object </H3>
 */
public class APTGlobalObj implements Cloneable
{
	static Logger logger = Logger.getLogger(APTGlobalObj.class);

	// APT action values
	public final static String APT_ACTION_ALLOW		= "Allow";
	public final static String APT_ACTION_DROP		= "Drop";
	public final static String APT_ACTION_BLOCK		= "Block";
	public final static String APT_ACTION_QUARANTINE 	= "Quarantine";

	// used for the alarm parameter
	public final static String NO_ALARM = "";
	public final static String ALARM_OBJ_NAME = "APT";

	/**
	 * This field is boxed. isQuarantineActionUsed unboxes it, so it throws NullPointerException if
	 * a null is ever stored through setAptEnabledFlag.
	 */
	private Boolean				aptEnabledFlag	= false;
	/**
	 * A null server means none is configured, and clone then leaves the copy's server null as
	 * well.
	 */
	private APTServerObj		aptServer		= null;
	private APTActionTypeObj	high			= new APTActionTypeObj();
	private APTActionTypeObj	medium			= new APTActionTypeObj();
	private APTActionTypeObj	low				= new APTActionTypeObj();
	
	public APTGlobalObj() {
		super();
	}

	public APTServerObj getAPTServer() {
		return aptServer;
	}
	
	public void setAPTServer(APTServerObj aptServer) {
		this.aptServer = aptServer;
	}
	
	/**
	 * @return the aptEnabledFlag
	 */
	public Boolean getAptEnabledFlag() {
		return aptEnabledFlag;
	}

	/**
	 * @param enableFlag the aptEnabledFlag to set
	 */
	public void setAptEnabledFlag(Boolean enableFlag) {
		this.aptEnabledFlag = enableFlag;
	}

	public APTActionTypeObj getHigh() {
		return high;
	}

	public void setHigh(APTActionTypeObj high) {
		this.high = high;
	}

	public APTActionTypeObj getMedium() {
		return medium;
	}

	public void setMedium(APTActionTypeObj medium) {
		this.medium = medium;
	}

	public APTActionTypeObj getLow() {
		return low;
	}

	public void setLow(APTActionTypeObj low) {
		this.low = low;
	}

	/**
	 * The copy is built through the constructor and setters rather than Object.clone. Each level
	 * is cloned unconditionally, so a level set to null would make this method throw
	 * NullPointerException, unlike the server, which is null-checked.
	 */
	public APTGlobalObj clone()
	{
		APTGlobalObj clone_obj = new APTGlobalObj();
		clone_obj.setAptEnabledFlag(this.getAptEnabledFlag());
		if(getAPTServer() != null)
			clone_obj.setAPTServer((APTServerObj) this.getAPTServer().clone());
		clone_obj.setHigh((APTActionTypeObj) this.getHigh().clone());
		clone_obj.setMedium((APTActionTypeObj) this.getMedium().clone());
		clone_obj.setLow((APTActionTypeObj) this.getLow().clone());
		return clone_obj;
	}
	
	/**
	 * Returns true only when APT is enabled and at least one level's action equals "Quarantine",
	 * compared case-sensitively. For example, enabled with medium set to Quarantine gives true,
	 * while disabled with all three set to Quarantine gives false. Putting the constant first lets
	 * a null action count as no match.
	 */
	public boolean isQuarantineActionUsed() {
		Boolean retVal = false;
		
		if( aptEnabledFlag ) {
			if( APT_ACTION_QUARANTINE.equals(getHigh().getAction()) ||
				APT_ACTION_QUARANTINE.equals(getMedium().getAction()) ||
				APT_ACTION_QUARANTINE.equals(getLow().getAction()) ) {
					retVal = true;
			}
		}

		return retVal;
	}

	/**
	 * Per-level action setting whose constructor defaults are Drop, logging on and NO_ALARM. Its
	 * clone creates a fresh instance through that constructor and then overwrites all three
	 * fields, so it works without implementing Cloneable.
	 */
	public static class APTActionTypeObj
	{
		private String 	action	= null;
		private Boolean	log		= null;
		private String	alarm	= null;

		/**
		 * Constructor for APTActionTypeObj Definition
		 */
		public APTActionTypeObj()
		{
			action	= APT_ACTION_DROP;
			log		= true;
			alarm	= NO_ALARM;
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

		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}

		/**
		 * Both null and NO_ALARM (the empty string) count as off; any other string turns the alarm
		 * on.
		 */
		public boolean isAlarmOn() {
			boolean	retVal = false;

			if( alarm != null && !alarm.equals("") ) {
				retVal = true;
			}

			return retVal;
		}

		public Object clone()
		{
			APTActionTypeObj clone_obj = new APTActionTypeObj();
			clone_obj.setAction(this.getAction());
			clone_obj.setAlarm(this.getAlarm());
			clone_obj.setLog(this.getLog());
			return clone_obj;
		}

	}

	/**
	 * <H3> Definition for the APT Server object </H3>
	 */
	public static class APTServerObj implements Cloneable
	{
		/**
		 * A new server starts disabled, with every string field empty rather than null.
		 */
		private Boolean		enabled		= false;
		private String		address		= "";
		private String		licenseKey	= "";
		private String		apiToken	= "";
		private String		username	= "";

		/**
		 * Constructor for APTServerObj Definition
		 */
		public APTServerObj()
		{
		}

		public Boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(Boolean enabled) {
			this.enabled = enabled;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLicenseKey() {
			return licenseKey;
		}

		public void setLicenseKey(String licenseKey) {
			this.licenseKey = licenseKey;
		}

		public String getAPIToken() {
			return apiToken;
		}

		public void setAPIToken(String apiToken) {
			this.apiToken = apiToken;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		/**
		 * Copies all five fields into a new instance; the String values are shared, which is
		 * harmless because strings are immutable.
		 */
		public Object clone()
		{
			APTServerObj clone_obj = new APTServerObj();
			clone_obj.setEnabled(this.isEnabled());
			clone_obj.setAddress(this.getAddress());
			clone_obj.setLicenseKey(this.getLicenseKey());
			clone_obj.setAPIToken(this.getAPIToken());
			clone_obj.setUsername(this.getUsername());
			return clone_obj;
		}
	}


}
