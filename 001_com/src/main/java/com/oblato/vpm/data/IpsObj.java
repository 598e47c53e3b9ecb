/*
 * Holds an IPS configuration: an enabled flag, an optional full-scan Boolean, five threat-level
 * records (critical, high, medium, low, info), each with action, log flag and alarm string, and a
 * list of per-ID exceptions. The constructor sets the four upper levels to Drop with logging on
 * and info to Allow with logging off. copyContentTo copies references, so both objects share the
 * same level records and exception list. clone builds independent copies of each level and each
 * exception, using the nested types' own clone methods.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class IpsObj implements Cloneable {
    /**
     * The static log file object
     */
    static Logger logger = Logger.getLogger(IpsObj.class);

    // The action can be Allow, Drop, Block
    public static final String ACTION_ALLOW = "Allow";
    public static final String ACTION_DROP = "Drop";
    public static final String ACTION_BLOCK = "Block";

    public static final String ALARM_OBJ_NAME = "IPS";

	private boolean enabled = false;
	/**
	 * A Boolean, so it can be null; the constructor leaves it null and both copy paths pass it on
	 * as is.
	 */
	private Boolean fullScan = null;
    private IpsThreatLevel critical;
    private IpsThreatLevel high;
    private IpsThreatLevel medium;
    private IpsThreatLevel low;
    private IpsThreatLevel info;

    /**
     * Set here rather than in the constructor, so clone can add copies to the new object's empty
     * list.
     */
    private ArrayList<IpsException> exceptionList = new ArrayList<IpsException>();

	/**
	 * Constructor
	 */
	public IpsObj() {
		this.enabled = false;
		this.critical = new IpsThreatLevel(IpsObj.ACTION_DROP, true);
		this.high = new IpsThreatLevel(IpsObj.ACTION_DROP, true);
		this.medium = new IpsThreatLevel(IpsObj.ACTION_DROP, true);
		this.low = new IpsThreatLevel(IpsObj.ACTION_DROP, true);
		this.info = new IpsThreatLevel(IpsObj.ACTION_ALLOW, false);
	}

	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getFullScan() {
		return fullScan;
	}
	public void setFullScan(Boolean val) {
		this.fullScan = val;
	}

	public IpsThreatLevel getCritical() {
		return critical;
	}
	public void setCritical(IpsThreatLevel val) {
		this.critical = val;
	}

	public IpsThreatLevel getHigh() {
		return high;
	}
	public void setHigh(IpsThreatLevel val) {
		this.high = val;
	}

	public IpsThreatLevel getMedium() {
		return medium;
	}
	public void setMedium(IpsThreatLevel val) {
		this.medium = val;
	}

	public IpsThreatLevel getLow() {
		return low;
	}
	public void setLow(IpsThreatLevel val) {
		this.low = val;
	}

	public IpsThreatLevel getInfo() {
		return info;
	}
	public void setInfo(IpsThreatLevel val) {
		this.info = val;
	}

	public ArrayList<IpsException> getExceptionList() {
		return exceptionList;
	}
	public void setExceptionList(ArrayList<IpsException> val) {
		this.exceptionList = val;
	}

	/**
	 * Shallow copy: newObj receives the same IpsThreatLevel objects and the same ArrayList, so
	 * later edits through either object are visible in both.
	 */
	public void copyContentTo(IpsObj newObj) {
        newObj.setEnabled(this.isEnabled());
        newObj.setFullScan(this.getFullScan());
        newObj.setCritical(this.getCritical());
        newObj.setHigh(this.getHigh());
        newObj.setMedium(this.getMedium());
        newObj.setLow(this.getLow());
        newObj.setInfo(this.getInfo());
        newObj.setExceptionList(this.getExceptionList());
    }

    @Override
	public Object clone() {
	    // The constructor's default levels are replaced below, so the clone keeps none of them.
	    IpsObj newIpsObj = new IpsObj();

        newIpsObj.setEnabled(this.isEnabled());
        newIpsObj.setFullScan(this.getFullScan());
        newIpsObj.setCritical(copyLevel(this.getCritical()));
        newIpsObj.setHigh(copyLevel(this.getHigh()));
        newIpsObj.setMedium(copyLevel(this.getMedium()));
        newIpsObj.setLow(copyLevel(this.getLow()));
        newIpsObj.setInfo(copyLevel(this.getInfo()));

		// Each exception is cloned into the new object's own list, so adding or editing exceptions
		// on the clone leaves this object alone.
		for (IpsException ipsException : this.getExceptionList()) {
		    newIpsObj.getExceptionList().add((IpsException)ipsException.clone());
		}
		return newIpsObj;
	}

	/**
	 * Keeps null as null instead of calling clone on it.
	 */
	private static IpsThreatLevel copyLevel(IpsThreatLevel level) {
		return level == null ? null : (IpsThreatLevel) level.clone();
	}

	/**
	 * A new exception has an empty id, action Allow, logging on and alarm "0".
	 */
	public static class IpsException {
		private String id = "";
		private String action = ACTION_ALLOW;
		private boolean log = true;
		private String alarm = "0";

		public IpsException() {

		}

		public IpsException(String action) {
			this.action = action;
		}

		public String getID() { return id; }
		public void setID(String id) { this.id = id; }

        public String getAction() {
            return action;
        }
        public void setAction(String action) {
            this.action = action;
        }

        public boolean getLog() {
            return log;
        }
        public void setLog(boolean log) {
            this.log = log;
        }

		public String getAlarm() { return alarm; }
		public void setAlarm(String alarm) { this.alarm = alarm; }

        /**
         * Copies all four fields into a new object; the strings are immutable, so sharing them is
         * harmless.
         */
        public Object clone() {
            IpsException newE = new IpsException();
            newE.setID(this.getID());
            newE.setAction(this.getAction());
            newE.setLog(this.getLog());
            newE.setAlarm(this.getAlarm());
            return newE;
        }
	}

	/**
	 * The default constructor gives Allow with logging on and alarm "0". The two-argument form
	 * sets only action and log.
	 */
	public static class IpsThreatLevel {
		private String action = ACTION_ALLOW;
		private boolean log = true;
		private String alarm = "0";

		public IpsThreatLevel() {

		}

		public IpsThreatLevel(String action, boolean log) {
			this.action = action;
			this.log = log;
		}

		public String getAction() {
			return action;
		}
		public void setAction(String action) {
			this.action = action;
		}

		public boolean getLog() {
			return log;
		}
		public void setLog(boolean log) {
			this.log = log;
		}

		public String getAlarm() {
			return alarm;
		}
		public void setAlarm(String alarm) {
			this.alarm = alarm;
		}
		/**
		 * Null or "0" means off; any other string, such as "1", means on.
		 */
		public boolean isAlarmOn() {
		    if (alarm == null || alarm.equals("0")) {
		        return false;
		    } else {
		        return true;
		    }
		}

		public Object clone() {
		    IpsThreatLevel newTL = new IpsThreatLevel();
		    newTL.setAction(this.getAction());
		    newTL.setLog(this.getLog());
		    newTL.setAlarm(this.getAlarm());
		    return newTL;
		}
	}
}
