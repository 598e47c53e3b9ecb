/*
 * Holds one firewall policy's settings as a property object under the tag "policy", with a plain
 * getter and setter for each setting. A static block fills five display patterns with built-in
 * defaults and then lets a resource bundle replace them, and toString prints a short summary with
 * those patterns. copyContentTo and clone copy the same set of settings, the first into an
 * existing object and the second into a new one. Policies rank by their order number: compareTo
 * sorts ascending, while the Comparator method compare sorts descending.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.util.Assert;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PolicyObj extends DefaultProperty implements Cloneable, Comparable, Comparator, Serializable 
{
	static Logger logger = Logger.getLogger(PolicyObj.class);
	static final String resourceFile = "com.oblato.vpm.data.Resource";
	/**
	 * Stays null if loading the bundle throws; initLocalization is then skipped as well, because
	 * it follows in the same try.
	 */
	static ResourceBundle res = null;

    private static String descriptionMsg = "";
	private static String policyMsg = "";
	private static String serviceMsg = "";
	private static String srcAliasMsg = "";
	private static String destAliasMsg = "";
	
	/**
	 * Defaults are set before the bundle is loaded so toString still has usable patterns if
	 * getBundle throws. The catch logs the error and lets class initialization finish instead of
	 * failing it.
	 */
	static 
	{
		try 
		{
			resourceDefaults();
			res = com.oblato.uiutil.WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch(Throwable t) 
		{
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Each pattern has a single {0} slot that toString fills through MessageFormat.
	 */
	private static void resourceDefaults()
	{
		descriptionMsg = "  Description: {0} \n";
		policyMsg = "  Policy: {0} \n";
		serviceMsg = "  Service: {0} \n";
		srcAliasMsg = "  Src Alias: {0} \n";
		destAliasMsg = "  Dest Alias: {0}\n";
		
	}

	/**
	 * Each key is looked up on its own, and a non-null result replaces the matching default;
	 * otherwise the default stays. A Throwable stops the remaining lookups, so later patterns keep
	 * their defaults, and the error is both printed and logged.
	 */
	private static void initLocalization() 
	{
		try 
		{
			String s = com.oblato.uiutil.LocalizeUtils.getResStr(res, "PolicyObj.msg.descriptionMsg");
			if (s != null)
				descriptionMsg = s;
			
			String s1 = com.oblato.uiutil.LocalizeUtils.getResStr(res, "PolicyObj.msg.policyMsg");
			if (s1 != null)
				policyMsg = s1;

			String s2 = com.oblato.uiutil.LocalizeUtils.getResStr(res, "PolicyObj.msg.serviceMsg");
			if (s2 != null)
				serviceMsg = s2;
			
			String s3 = com.oblato.uiutil.LocalizeUtils.getResStr(res, "PolicyObj.msg.srcAliasMsg");
			if (s3 != null)
				srcAliasMsg = s3;

			String s4 = com.oblato.uiutil.LocalizeUtils.getResStr(res, "PolicyObj.msg.destAliasMsg");
			if (s4 != null)
				destAliasMsg = s4;
			
		}
		catch(Throwable t) 
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public static final String TAG = "policy";

	/**
	 * Stays -1 until setOrder is called; compare and compareTo rank policies by this value.
	 */
	private int order = -1;
	
    private String service = "";
    private String firewall = "";
    private String rejectAction = "TCP_RST";
    private String srcAlias = "Any";
    private String dstAlias = "Any";
    /**
     * Starts null rather than empty, and getSnat returns the stored list itself, so callers must
     * check for null, and any change they make to the list changes this policy.
     */
    private ArrayList snat = null;
    private String proxy = "";
    private String ipSecActionObjName = "";
    private boolean gwToGw = false;
    private boolean ipSecDirInbound = false;
    private String natLB = "";
    private final String qos = "";
    private String trafficMgmt = "";
    /**
     * Unlike trafficMgmt, which starts empty, the forward and reverse values and appAction start
     * null rather than empty.
     */
    private String forwardTrafficMgmt = null;
    private String reverseTrafficMgmt = null;
    private String schedule = "";
    private String appAction = null;
    private boolean logging = false;
    private boolean enable = true;
    private int idleTimeout = 0;
    private boolean ipsMonitorEnabled = false;
    private String alarmActionObj = "";
    private boolean sendTcpReset = true;
    private String policyRouting = "";
    private boolean tunnelSwitch = false;
    private ICMPErrorHandlingObj icmp = null;
    private boolean userFirewall = false;
    private TOSMarkingObj tosMarking = null;
    private MssAdjustmentObj mssAdjustment = null;
    private boolean globalOneNat = false;
    private boolean globalDnat = false;
    private boolean useGlobalStickyConnSettings = true;
    private int policyStickyTimer = 0;
    /**
     * The only object-valued setting created up front; tosMarking, mssAdjustment and icmp start
     * null.
     */
    private QoSMarkingObj qosMarkingObj = new QoSMarkingObj();
    private int connectionRate = 0;
    private String connectionRateAlarm = "";
	/**
	 * A Boolean rather than a boolean, so it has three states and starts null; unboxing the result
	 * of isQuotaEnabled without a null check throws NullPointerException.
	 */
	private Boolean quotaEnabled = null;
	
	public PolicyObj(String name) 
	{
	    this(name, "", false);
	}
	
	/**
	 * The name must be non-null and non-empty, which Assert.isTrue checks after the superclass
	 * constructor has run; the description and predefined flag pass straight to DefaultProperty.
	 */
	public PolicyObj(String name, String descr, boolean predefined) 
	{
		super(TAG, name, descr, predefined);

		Assert.isTrue((name != null) && (! name.equals("")));	    
	}
	
    public ArrayList getSnat() {
        return snat;
    }

    public void setSnat(ArrayList snat) {
        this.snat = snat;
    }
    
    public int getOrder()
    {
    	return order;	    	
    }
    
    public void setOrder(int order) 
    {
    	this.order = order;
    }
    
    public String getService() 
    {
        return service;    
    }

    public void setService(String service) 
    {
        this.service = service;    
    }

    public String getFirewall() 
    {
        return firewall;
    }

    public void setFirewall(String firewall) 
    {
        this.firewall = firewall;
    }

    public void setFirewallRejectAction(String rejectAction)
    {
        this.rejectAction = rejectAction;
    }
    
    public String getFirewallRejectAction()
    {
        return rejectAction;
    }

    public String getSrcAlias() 
    {
        return srcAlias;
    }

    public void setSrcAlias(String srcAlias) 
    {
        this.srcAlias = srcAlias;
    }

    public String getDstAlias() 
    {
        return dstAlias;
    }
    
    public void setDstAlias(String dstAlias) {
        this.dstAlias = dstAlias;
    }

    public String getProxy() 
    {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getIpSecActionObjName() 
    {
    	return ipSecActionObjName;
    }
    
    public void setIpSecActionObjName(String ipSecActionObjName) 
    {
    	this.ipSecActionObjName = ipSecActionObjName;
    }
    
    public boolean getGwToGw() 
    {
        return gwToGw;
    }

    public void setGwToGw(boolean gwToGw ) 
    {
        this.gwToGw = gwToGw;
    }

    public boolean getIpSecDirInbound() 
    {
        return ipSecDirInbound;
    }

    public void setIpSecDirInbound(boolean ipSecDirInbound ) 
    {
        this.ipSecDirInbound = ipSecDirInbound;
    }
    
    public String getNatLB() 
    {
        return natLB;
    }

    public void setNatLB(String natLB) 
    {
        this.natLB = natLB;
    }
    
    public String getTrafficMgmt() 
    {
        return trafficMgmt;
    }

    public void setTrafficMgmt(String trafficMgmt) 
    {
        this.trafficMgmt = trafficMgmt;
    }

    public String getForwardTrafficMgmt() 
    {
        return forwardTrafficMgmt;
    }

    public void setForwardTrafficMgmt(String forwardTrafficMgmt) 
    {
        this.forwardTrafficMgmt = forwardTrafficMgmt;
    }

    public String getReverseTrafficMgmt() 
    {
        return reverseTrafficMgmt;
    }

    public void setReverseTrafficMgmt(String reverseTrafficMgmt) 
    {
        this.reverseTrafficMgmt = reverseTrafficMgmt;
    }
    
    public void setQoSMarkingObj(QoSMarkingObj qosMarkingObj)
    {
    	this.qosMarkingObj = qosMarkingObj;
    }
    
    public QoSMarkingObj getQoSMarkingObj()
    {
    	return qosMarkingObj;
    }
    
    public String getSchedule() 
    {
        return schedule;
    }

    public void setSchedule(String schedule) 
    {
        this.schedule = schedule;
    }

    
    public void setAppAction(String action) 
    {
        this.appAction = action;
    }

    
    public String getAppAction() 
    {
        return appAction;
    }

    public boolean getLogging() 
    {
        return logging;
    }

    public void setLogging(boolean logging) 
    {
        this.logging = logging;
    }
    
    public boolean getEnable() 
    {
        return enable;
    }

    public void setEnable(boolean enable) 
    {
        this.enable = enable;
    }
    
    public int getIdleTimeout() 
    {
        return idleTimeout;
    }

    public void setIdleTimeout(int idleTimeout) 
    {
        this.idleTimeout = idleTimeout;
    }
    
    public boolean getUserFirewall() 
    {
        return userFirewall;
    }

    public void setUserFirewall(boolean userFirewall) 
    {
        this.userFirewall = userFirewall;
    }
    
    
    public boolean isIpsMonitorEnabled() 
    {
    	return ipsMonitorEnabled;
    }
    
    public void setIpsMonitorEnabled(boolean ipsMonitorEnabled) 
    {
    	this.ipsMonitorEnabled = ipsMonitorEnabled;    
    }
    
    public TOSMarkingObj getTosMarking() 
    {
    	return tosMarking;    
    }
    
    public void setTosMarking(TOSMarkingObj tosMarking) 
    {
    	this.tosMarking = tosMarking;    
    }
    
    public MssAdjustmentObj getMssAdjustment() 
    {
    	return mssAdjustment;    
    }
    
    public void setMssAdjustment(MssAdjustmentObj mssAdjustment) 
    {
    	this.mssAdjustment = mssAdjustment;    
    }
    
    public ICMPErrorHandlingObj getIcmp() 
    {
    	return icmp;    
    }
    
    public void setIcmp(ICMPErrorHandlingObj icmpErrorHandlingObj) 
    {
    	this.icmp = icmpErrorHandlingObj;    
    }
    
    /**
     * A null argument becomes an empty string and surrounding whitespace is trimmed, so
     * getAlarmActionObjName never returns null; for example " alarm1 " is stored as "alarm1".
     */
    public void setAlarmActionObjName(String alarmActionObjName) 
    {
        if (alarmActionObjName == null) alarmActionObjName = "";
        alarmActionObj = alarmActionObjName.trim();
    }
    
    public String getAlarmActionObjName() 
    {
        return alarmActionObj;
    }
    
    public boolean getSendTcpReset()
    {
    	return sendTcpReset;
    }

    public void setSendTcpReset(boolean sendTcpReset) 
    {
        this.sendTcpReset = sendTcpReset;
    }

    public String getPolicyRouting()
    {
        return policyRouting;
    }

    public void setPolicyRouting(String policyRouting)
    {
        this.policyRouting = policyRouting;
    }

    public boolean getTunnelSwitch()
    {
    	return tunnelSwitch;
    }

    public void setTunnelSwitch(boolean tunnelSwitch) 
    {
        this.tunnelSwitch = tunnelSwitch;
    }

    public boolean getGlobalOneNat()
    {
    	return globalOneNat;
    }
    
    public void setGlobalOneNat(boolean globalOneNat)
    {
    	this.globalOneNat = globalOneNat;
    }
    
    public boolean getGlobalDnat()
    {
    	return globalDnat;
    }
    
    public void setGlobalDnat(boolean globalDnat)
    {
    	this.globalDnat = globalDnat;
    }
    
    public boolean getUseGlobalStickyConnSettings()
    {
    	return useGlobalStickyConnSettings;
    }
    
    public void setUseGlobalStickyConnSettings(boolean useGlobalStickyConnSettings)
    {
    	this.useGlobalStickyConnSettings = useGlobalStickyConnSettings;
    }
    
    public int getPolicyStickyTimer()
    {
    	return policyStickyTimer;
    }
    
    public void setPolicyStickyTimer(int policyStickyTimer)
    {
    	this.policyStickyTimer = policyStickyTimer;
    }
    
    public int getConnectionRate()
    {
		return connectionRate;
	}
    
	public void setConnectionRate(int connectionRate)
	{
		this.connectionRate = connectionRate;
	}
	
	public String getConnectionRateAlarm()
	{
		return connectionRateAlarm;
	}
	
	public void setConnectionRateAlarm(String connectionRateAlarm)
	{
		this.connectionRateAlarm = connectionRateAlarm;
	}

	public Boolean isQuotaEnabled()
	{
		return quotaEnabled;
	}
	
	public void setQuotaEnabled(Boolean quotaEnabled)
	{
		this.quotaEnabled = quotaEnabled;
	}
	
    /**
     * Copies the name, description, predefined flag, property and policy settings into an existing
     * object through its setters. Those setters store references as given, so the target shares
     * the TOSMarkingObj, MssAdjustmentObj, ICMPErrorHandlingObj and QoSMarkingObj instances with
     * this policy, and a change made through either policy shows in both. A null target throws
     * NullPointerException on the first call.
     */
    public void copyContentTo(PolicyObj to) {
		to.setName(getName());
		to.setDescr(getDescr());
		to.setPredefined(isPredefined());
		to.setProperty(super.getProperty());

		to.setOrder(getOrder());
		to.setService(getService());
		to.setFirewall(getFirewall());
		to.setFirewallRejectAction(getFirewallRejectAction());
		to.setSrcAlias(getSrcAlias());
		to.setDstAlias(getDstAlias());
		to.setProxy(getProxy());
		to.setIpSecActionObjName(getIpSecActionObjName());
		to.setGwToGw(getGwToGw());
		to.setIpSecDirInbound(getIpSecDirInbound());
		to.setNatLB(getNatLB());
		to.setTrafficMgmt(getTrafficMgmt());
		to.setForwardTrafficMgmt(getForwardTrafficMgmt());
		to.setReverseTrafficMgmt(getReverseTrafficMgmt());
		to.setSchedule(getSchedule());
		to.setAppAction(getAppAction());
		to.setLogging(getLogging());
		to.setEnable(getEnable());
		to.setIdleTimeout(getIdleTimeout());
		to.setIpsMonitorEnabled(isIpsMonitorEnabled());
		// Passing through setAlarmActionObjName trims the value again; it is already trimmed, so
		// it arrives unchanged.
		to.setAlarmActionObjName(getAlarmActionObjName());
		to.setSendTcpReset(getSendTcpReset());
		to.setPolicyRouting(getPolicyRouting());
		to.setTunnelSwitch(getTunnelSwitch());
		to.setUserFirewall(getUserFirewall());
		to.setTosMarking(getTosMarking());
		to.setMssAdjustment(getMssAdjustment());
		to.setIcmp(getIcmp());
		to.setGlobalOneNat(getGlobalOneNat());
		to.setGlobalDnat(getGlobalDnat());
		to.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
		to.setPolicyStickyTimer(getPolicyStickyTimer());
		to.setQoSMarkingObj(getQoSMarkingObj());
		to.setConnectionRate(getConnectionRate());
		to.setConnectionRateAlarm(getConnectionRateAlarm());
		to.setQuotaEnabled(isQuotaEnabled());
    }
    
	/**
	 * Builds the copy through the three-argument constructor rather than Object.clone, so the name
	 * check runs again. The copy gets the same settings that copyContentTo sets, and object-valued
	 * settings are shared with this policy, not duplicated.
	 */
	public Object clone() 
	{
		PolicyObj policy = new PolicyObj(getName(), getDescr(), isPredefined());
		policy.setProperty(super.getProperty());

		policy.setOrder(getOrder());
		policy.setService(getService());
		policy.setFirewall(getFirewall());
		policy.setFirewallRejectAction(getFirewallRejectAction());
		policy.setSrcAlias(getSrcAlias());
		policy.setDstAlias(getDstAlias());
		policy.setProxy(getProxy());
		policy.setIpSecActionObjName(getIpSecActionObjName());
		policy.setGwToGw(getGwToGw());
		policy.setIpSecDirInbound(getIpSecDirInbound());
		policy.setNatLB(getNatLB());
		policy.setTrafficMgmt(getTrafficMgmt());
		policy.setForwardTrafficMgmt(getForwardTrafficMgmt());
		policy.setReverseTrafficMgmt(getReverseTrafficMgmt());
		policy.setSchedule(getSchedule());
		policy.setAppAction(getAppAction());
		policy.setLogging(getLogging());
		policy.setEnable(getEnable());
		policy.setIdleTimeout(getIdleTimeout());
		policy.setIpsMonitorEnabled(isIpsMonitorEnabled());
		policy.setAlarmActionObjName(getAlarmActionObjName());
		policy.setSendTcpReset(getSendTcpReset());
		policy.setPolicyRouting(getPolicyRouting());
		policy.setTunnelSwitch(getTunnelSwitch());
		policy.setUserFirewall(getUserFirewall());
		policy.setTosMarking(getTosMarking());
		policy.setMssAdjustment(getMssAdjustment());
		policy.setIcmp(getIcmp());
		policy.setGlobalOneNat(getGlobalOneNat());
		policy.setGlobalDnat(getGlobalDnat());
		policy.setUseGlobalStickyConnSettings(getUseGlobalStickyConnSettings());
		policy.setPolicyStickyTimer(getPolicyStickyTimer());
		policy.setQoSMarkingObj(getQoSMarkingObj());
		policy.setConnectionRate(getConnectionRate());
		policy.setConnectionRateAlarm(getConnectionRateAlarm());
		policy.setQuotaEnabled(isQuotaEnabled());
		return policy;
	}
	
	/**
	 * Casts both arguments, so anything that is not a PolicyObj throws ClassCastException. A
	 * higher order ranks first: an lhs order of 5 against an rhs order of 2 gives -1, 2 against 5
	 * gives 1, and equal orders give 0. Sorting with this method as the Comparator therefore puts
	 * the largest order at the front.
	 */
	public int compare(Object lhs, Object rhs)
	{
		PolicyObj lCol = (PolicyObj) lhs;
		PolicyObj rCol = (PolicyObj) rhs;
		int retCompVal = 0;
	
		if (lCol.order > rCol.order)
			retCompVal = -1;
		else if (lCol.order < rCol.order)
			retCompVal = 1;
		
		return retCompVal;
	}

	/**
	 * Passing the arguments to compare in swapped order reverses its direction. With this at order
	 * 5 and obj at order 2, compare(obj, this) sees 2 < 5 and returns 1, so this sorts after obj.
	 * Natural ordering is therefore ascending by order, the opposite of compare.
	 */
	public int compareTo(Object obj)
	{
		return compare(obj, this);
	}
	
	/**
	 * Returns null for a null array, and also returns null for the whole result if any element is
	 * not a PolicyObj, since the ClassCastException abandons the partly filled array. Null
	 * elements cast without error and stay null, and an empty input gives an empty array.
	 */
	public static PolicyObj[] toPolicies(Object[] objs)
	{
		if (objs == null) return null;

		PolicyObj[] policies = new PolicyObj[objs.length];

		try
		{
			for (int i = 0; i < policies.length; i++)
				policies[i] = (PolicyObj) objs[i];
		}
		catch(ClassCastException e)
		{
			return null;
		}

		return policies;
	}
	
	/**
	 * Puts the name on its own line first, then fills each pattern's {0} with one value:
	 * description, firewall, service, source alias and destination alias. With the default
	 * patterns, name "p1", description "d" and firewall "Allow" start as "p1\n  Description: d \n
	 * Policy: Allow \n". MessageFormat treats a single quote in a pattern as quoting, so a
	 * localized pattern must double an apostrophe to show one.
	 */
	public String toString()
	{
		String s = "";
		
		Object[] objs = new Object[1];
		objs[0] = getDescr();
		
		Object[] objs1 = new Object[1];
		objs1[0] = getFirewall();
		
		Object[] objs2 = new Object[1];
		objs2[0] = getService();
		
		Object[] objs3 = new Object[1];
		objs3[0] = getSrcAlias();
	
		Object[] objs4 = new Object[1];
		objs4[0] = getDstAlias();
	
		s += getName() + "\n";
		s +=  MessageFormat.format(descriptionMsg, objs);			
		s +=  MessageFormat.format(policyMsg, objs1);
		s += MessageFormat.format(serviceMsg, objs2);
		s += MessageFormat.format(srcAliasMsg, objs3);
		s += MessageFormat.format(destAliasMsg, objs4);
											
		return s;
	}
}
