/*
 * Models one named traffic-management entry. It holds a bandwidth value, a connection rate, an
 * alarm string, an optional BWConf and an array of per-interface MinBwObj limits. Localized labels
 * for the three BWConf types are loaded once, when the class initializes, and getTypeDesc uses
 * them to turn a type code into display text. useNewStyleTMAction compares the property manager's
 * compatibility version with a fixed threshold. copyContentTo and clone move the entry's values
 * into another instance, and both share the BWConf reference rather than copying it.
 */
package com.oblato.vpm.data;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class TrafficMgmtObj extends DefaultProperty implements Cloneable {
	static Logger logger = Logger.getLogger(ServiceSettingObj.class);
    static final String resourceFile = "com.oblato.vpm.data.Resource";
    static ResourceBundle res = null;

	/**
	 * The three label strings are shared by every instance and filled only by the static
	 * initializer below.
	 */
	private static String sharedText = "";
	private static String exclusiveText = "";
	private static String clientText = "";

    static {
        // resourceDefaults runs before the bundle is loaded, so the English labels stay in place
        // if loading or lookup throws. Any Throwable is logged and swallowed, which means class
        // initialization itself never fails here.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
		sharedText = "All Policies";
		exclusiveText = "Per Policy";
		clientText = "Per IP Address";
    }
    /**
     * Each label is replaced only when the lookup returns non-null. A missing key therefore keeps
     * the default from resourceDefaults.
     */
    private static void initLocalization() {
        try {
            String text = null;
			text = LocalizeUtils.getResStr(res, "TrafficMgmtObj.ui.shared");
			if (text != null) sharedText = text;

			text = LocalizeUtils.getResStr(res, "TrafficMgmtObj.ui.exclusive");
			if (text != null) exclusiveText = text;

			text = LocalizeUtils.getResStr(res, "TrafficMgmtObj.ui.client");
			if (text != null) clientText = text;
        } catch (Throwable e) {
        	e.printStackTrace();
        	logger.error(e.getMessage(), e);
        }
    }

    public static final String TAG = "traffic-mgmt";
	public static final int TYPE_ALL_POLICY = 1;
	public static final int TYPE_PER_POLICY = 2;
	public static final int TYPE_PER_IP = 3;

	/**
	 * Holds a bandwidth type code, a minimum and maximum bandwidth, and a maximum instance count.
	 * The type defaults to 0, which matches none of the TYPE_ constants, so getTypeDesc returns ""
	 * for it. The constructor without a count leaves maxInstance at 0.
	 */
	public static class BWConf {
		private int type = 0;
		private int minBW = 0;
		private int maxBW = 0;
		private int maxInstance = 0;
		
		public BWConf() {}
		public BWConf(int t, int minbw, int maxbw) {
			type = t;
			minBW = minbw;
			maxBW = maxbw;
		}
		public BWConf(int t, int minbw, int maxbw, int max) {
			type = t;
			minBW = minbw;
			maxBW = maxbw;
			maxInstance = max;
		}
		
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getMinBW() {
			return minBW;
		}
		public void setMinBW(int minBW) {
			this.minBW = minBW;
		}
		public int getMaxBW() {
			return maxBW;
		}
		public void setMaxBW(int maxBW) {
			this.maxBW = maxBW;
		}
		public int getMaxInstance() {
			return maxInstance;
		}
		public void setMaxInstance(int maxInstance) {
			this.maxInstance = maxInstance;
		}
	}
    public static class MinBwObj {
        /**
         * ifNum starts at -1 and the other numeric fields start at 0. The two-argument constructor
         * explicitly sets maxBw to 0.
         */
        private int ifNum = -1;
        private String ifDevName = "";
        private int minBw = 0;
        private int maxBw = 0;

        public MinBwObj() {
        }

        public MinBwObj(int ifNum, int minBw) {
            setIfNum(ifNum);
            setMinBw(minBw);
			setMaxBw(0);
        }

        public MinBwObj(int ifNum, int minBw, int maxBw) {
            setIfNum(ifNum);
            setMinBw(minBw);
			setMaxBw(maxBw);
        }

        public int getIfNum() {
            return ifNum;
        }

        public void setIfNum(int ifNum) {
            this.ifNum = ifNum;
        }

        public int getMinBw() {
            return minBw;
        }

        public void setMinBw(int minBw) {
            this.minBw = minBw;
        }

        public int getMaxBw() {
            return maxBw;
        }

        public void setMaxBw(int maxBw) {
            this.maxBw = maxBw;
        }

        public String getIfDevName() {
            return ifDevName;
        }

        public void setIfDevName(String ifDevName) {
            this.ifDevName = ifDevName;
        }
        
        /**
         * Builds a new MinBwObj from the three numbers and then copies the device name. The copy
         * is independent because all four fields are primitives or Strings.
         */
        public Object clone() {
        	MinBwObj mbo = new MinBwObj(ifNum, minBw, maxBw);
        	mbo.setIfDevName(getIfDevName());
        	return mbo;
        }
    }

	/**
	 * Starts as an empty array rather than null, so callers can read the length of
	 * getMinBandwidthList() without checking for null.
	 */
	private MinBwObj[] minBwList = new MinBwObj[0];
	/**
	 * Null until setBwConf is called. getTypeDesc() checks for this case and returns "".
	 */
	private BWConf bwConf = null;
	
	private int bandwidth = 256;
	private int connectionRate = 0;
	private String alarm = "";

    public TrafficMgmtObj(String name, String descr, boolean predefined) {
        super(TAG, name, descr, predefined);
    }

    public TrafficMgmtObj(String name) {
        this(name, "", false);
    }

    private static final String THRESHOLD_VERSION = "11.9";

	/**
	 * Whether the compat version is at least THRESHOLD_VERSION.
	 * @param pm property manager holding the compat version
	 * @return null if no compat version is set
	 */
    public static Boolean useNewStyleTMAction(IPropertyManager pm) {
    	// The cast throws ClassCastException if pm is not a VPMPropertyManager, and it throws
    	// NullPointerException on the next line if pm is null.
    	VPMPropertyManager VPM = (VPMPropertyManager) pm;
    	String strVer = VPM.getCompatVersion();
    	if (strVer == null || strVer.length() == 0) return null;

        // If compareVersion throws, ret stays 0 and the method returns TRUE, the same result as an
        // exact version match. Only a positive result, where the threshold compares above strVer,
        // gives FALSE.
        int ret = 0;
		try {
			ret = CatalogReader.compareVersion(THRESHOLD_VERSION, strVer);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (ret > 0) return Boolean.FALSE;
        
        return Boolean.TRUE;
    }

	public String getTypeDesc() {
		if (bwConf != null)
			return getTypeDesc(bwConf.getType());
		return "";
	}
	
	/**
	 * Example: type 2 (TYPE_PER_POLICY) returns exclusiveText, which is "Per Policy" unless the
	 * resource bundle overrides it. Any code other than 1, 2 or 3 returns "".
	 */
	public static String getTypeDesc(int t) {
		switch (t) {
		case TYPE_ALL_POLICY: return sharedText;
		case TYPE_PER_POLICY: return exclusiveText;
		case TYPE_PER_IP: return clientText;
		default:
			break;
		}
		return "";
	}
	
	public MinBwObj[] getMinBandwidthList() {
		return minBwList;
	}

	public void setMinBandwidthList(MinBwObj[] minBwList) {
		this.minBwList = minBwList;
	}

	public BWConf getBwConf() {
		return bwConf;
	}

	public void setBwConf(BWConf bwConf) {
		this.bwConf = bwConf;
	}

	public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(int connectionRate) {
        this.connectionRate = connectionRate;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    /**
     * Writes the name, description, predefined flag, property, bandwidth, connection rate, alarm
     * and BWConf into an existing object. The target then refers to the same BWConf instance as
     * this one. The target's minimum-bandwidth array is not touched.
     */
    public void copyContentTo(TrafficMgmtObj TMO) {
		TMO.setName(this.getName());
		TMO.setDescr(this.getDescr());
		TMO.setPredefined(this.isPredefined());
		TMO.setProperty(super.getProperty());
		TMO.setBandwidth(this.getBandwidth());
		TMO.setConnectionRate(this.getConnectionRate());
		TMO.setAlarm(this.getAlarm());
		TMO.setBwConf(this.getBwConf());
    }

    public Object clone() {
		TrafficMgmtObj TMO = new TrafficMgmtObj(this.getName(), this.getDescr(), this.isPredefined());
		TMO.setProperty(super.getProperty());
		TMO.setBandwidth(this.getBandwidth());
		TMO.setConnectionRate(this.getConnectionRate());
		TMO.setAlarm(this.getAlarm());

		// System.arraycopy gives the clone its own array, but the MinBwObj elements in it are the
		// same objects as in this entry. A change to an element therefore shows up in both
		// entries, while adding or removing elements does not.
		int size = this.getMinBandwidthList().length;
		MinBwObj[] minBwList = new MinBwObj[size];
		System.arraycopy(this.getMinBandwidthList(), 0, minBwList, 0, size);
		TMO.setMinBandwidthList(minBwList);
		
		// Passes the same BWConf reference to the clone, so changes made through either object's
		// getBwConf() are seen by both.
		TMO.setBwConf(bwConf);

        return TMO;
    }
}
