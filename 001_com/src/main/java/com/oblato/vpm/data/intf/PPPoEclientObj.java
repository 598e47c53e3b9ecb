/*
 * Holds one set of connection settings as a plain mutable object: user name and password,
 * dial-on-demand with an idle timeout, retry counts and delays, an optional static IP with related
 * flags, service and AC names, authentication limits, a free-form pppdMisc string and an auto
 * restart schedule of day, hour and minute. The constructor fills every field with a default.
 * Callers then change values one at a time through the getters and setters. copyContentTo and
 * clone copy the whole field set, either into an existing instance or into a new one.
 */
package com.oblato.vpm.data.intf;

public class PPPoEclientObj {

    private String userName;

    private String password;

    private boolean dialOnDemand;

    private int idleTimeout;

    private int retryDelay;

    private int retry;

    private int retryItvl; 

    private boolean retryEnabled;

    private boolean staticIPEnabled; 

    private String staticIP;

    /**
     * noSendIP, enforceStaticIP and usePeerDNS are Boolean objects rather than primitives, so
     * their setters accept null and the getters, copyContentTo and clone pass that null along
     * unchanged; any code that unboxes them must allow for it.
     */
    private Boolean noSendIP; 

    private Boolean enforceStaticIP; 
 
    private Boolean usePeerDNS; 

    private String svcName; 

    private String acName; 

    /**
     * These four initializers hold the same values the constructor assigns again, so changing one
     * of these defaults means editing both places.
     */
    private int authTimeout = 20;

    private String pppdMisc = ""; 

    private int authRetry = 3;

    private boolean unique = false;

    private boolean autoRestartEnabled;
    private int autoRestartDay;
    private int autoRestartHour;
    private int autoRestartMinute;
    

    /**
     * Text fields start as empty strings rather than null, retrying starts enabled with retry 6
     * and retryItvl 10, peer DNS is on, and static IP, dial-on-demand and auto restart start off
     * with a zero schedule.
     */
    public PPPoEclientObj() {
	userName = "";
	password = "";
	dialOnDemand = false;
	idleTimeout = 20;
	retryDelay = 60;

	retry = 6;
	retryItvl = 10;
	retryEnabled = true;
	staticIPEnabled = false;
	staticIP = "";
	noSendIP = new Boolean(false);
	// enforceStaticIP is set through its setter here while the other fields are assigned directly;
	// the stored value is the same either way.
	setEnforceStaticIP(new Boolean(false));
	usePeerDNS = new Boolean(true);

	svcName = "";
	acName = "";
	authTimeout = 20;
	pppdMisc = "";
	authRetry = 3;
	unique = false;

	autoRestartEnabled = false;
	autoRestartDay = 0;
	autoRestartHour = 0;
	autoRestartMinute = 0;
    }

    public String getUserName() {
	return userName;
    }

    public void setUserName(String i) {
	userName = i;
    }

    public boolean getDialOnDemand() {
	return dialOnDemand;
    }

    public void setDialOnDemand(boolean i) {
	dialOnDemand = i;
    }

    public int getIdleTimeout() {
	return idleTimeout;
    }

    public void setIdleTimeout(int i) {
	idleTimeout = i;
    }

    public int getRetryDelay() {
	return retryDelay;
    }

    public void setRetryDelay(int i) {
	retryDelay = i;
    }

    public String getPassword() {
	return password;
    }

    public void setPassword(String i) {
	password = i;
    }

    public boolean getStaticIPEnabled() {
	return staticIPEnabled;
    }

    public void setStaticIPEnabled(boolean i) {
	staticIPEnabled = i;
    }

    public String getStaticIP() {
	return staticIP;
    }

    public void setStaticIP(String s) {
	staticIP = s;
    }

    public Boolean getNoSendIP() {
	return noSendIP;
    }

    public void setNoSendIP(Boolean b) {
	noSendIP = b;
    }

    public Boolean getEnforceStaticIP() {
	return enforceStaticIP;
    }

    public void setEnforceStaticIP(Boolean b) {
	enforceStaticIP = b;
    }

    public Boolean getUsePeerDNS() {
	return usePeerDNS;
    }

    public void setUsePeerDNS(Boolean b) {
	usePeerDNS = b;
    }

    public boolean getRetryEnabled() {
	return retryEnabled;
    }

    public void setRetryEnabled(boolean i) {
	retryEnabled = i;
    }

    public int getRetry() {
	return retry;
    }

    public void setRetry(int i) {
	retry = i;
    }

    public int getRetryItvl() {
	return retryItvl;
    }

    public void setRetryItvl(int i) {
	retryItvl = i;
    }

    public String getServiceName() {
	return svcName;
    }

    public void setServiceName(String s) {
	svcName = s;
    }

    public String getACName() {
	return acName;
    }

    public void setACName(String s) {
	acName = s;
    }

    public int getAuthTimeout() {
	return authTimeout;
    }

    public void setAuthTimeout(int i) {
	authTimeout = i;
    }

    public String getPppdMisc() {
	return pppdMisc;
    }

    public void setPppdMisc(String s) {
	pppdMisc = s;
    }

    public int getAuthRetry() {
	return authRetry;
    }

    public void setAuthRetry(int i) {
	authRetry = i;
    }

    public boolean getUnique() {
	return unique;
    }

    public void setUnique(boolean i) {
	unique = i;
    }
    
    public boolean isAutoRestartEnabled() {
	return autoRestartEnabled;
    } 
    
    public void setAutoRestartEnabled(boolean b) {
	autoRestartEnabled = b;
    } 

    
    public int getAutoRestartDay() {
	return autoRestartDay;
    } 
   
    /**
     * The auto restart setters store whatever they are given, with no range check, so for example
     * setAutoRestartHour(99) keeps 99 as the hour.
     */
    public void setAutoRestartDay(int i) {
	autoRestartDay = i;
    }
    
    
    public int getAutoRestartHour() {
	return autoRestartHour;
    } 
   
    public void setAutoRestartHour(int i) {
	autoRestartHour = i;
    }
    
    
    public int getAutoRestartMinute() {
	return autoRestartMinute;
    } 
   
    public void setAutoRestartMinute(int i) {
	autoRestartMinute = i;
    }
    
    /**
     * Overwrites every field of the target through its setters, so the target keeps its identity
     * for anyone already holding it. Strings and Booleans end up shared by reference, which does
     * no harm since both types are immutable. A null target throws NullPointerException at the
     * first call. A new field has to be added both here and in clone, because each method repeats
     * the same list.
     */
    public void copyContentTo(PPPoEclientObj obj) {
	obj.setUserName(getUserName());
	obj.setDialOnDemand(getDialOnDemand());
	obj.setIdleTimeout(getIdleTimeout());
	obj.setRetryDelay(getRetryDelay());
	obj.setPassword(getPassword());
	obj.setStaticIPEnabled(getStaticIPEnabled());
	obj.setStaticIP(getStaticIP());
	obj.setNoSendIP(getNoSendIP());
	obj.setUsePeerDNS(getUsePeerDNS());
	obj.setRetryEnabled(getRetryEnabled());
	obj.setRetry(getRetry());
	obj.setRetryItvl(getRetryItvl());
	obj.setServiceName(getServiceName());
	obj.setACName(getACName());
	obj.setAuthTimeout(getAuthTimeout());
	obj.setPppdMisc(getPppdMisc());
	obj.setAuthRetry(getAuthRetry());
	obj.setUnique(getUnique());
	obj.setAutoRestartEnabled(isAutoRestartEnabled());
	obj.setAutoRestartDay(getAutoRestartDay());
	obj.setAutoRestartHour(getAutoRestartHour());
	obj.setAutoRestartMinute(getAutoRestartMinute());	
	obj.setEnforceStaticIP(getEnforceStaticIP());
    }
    
    /**
     * Builds the copy through the constructor instead of super.clone, so
     * CloneNotSupportedException cannot arise. Every constructor default is then replaced with
     * this object's value. The result is typed Object, so callers must cast it to PPPoEclientObj.
     */
    public Object clone() {
	PPPoEclientObj obj = new PPPoEclientObj();
	obj.setUserName(getUserName());
	obj.setDialOnDemand(getDialOnDemand());
	obj.setIdleTimeout(getIdleTimeout());
	obj.setRetryDelay(getRetryDelay());
	obj.setPassword(getPassword());
	obj.setStaticIPEnabled(getStaticIPEnabled());
	obj.setStaticIP(getStaticIP());
	obj.setNoSendIP(getNoSendIP());
	obj.setUsePeerDNS(getUsePeerDNS());
	obj.setRetryEnabled(getRetryEnabled());
	obj.setRetry(getRetry());
	obj.setRetryItvl(getRetryItvl());
	obj.setServiceName(getServiceName());
	obj.setACName(getACName());
	obj.setAuthTimeout(getAuthTimeout());
	obj.setPppdMisc(getPppdMisc());
	obj.setAuthRetry(getAuthRetry());
	obj.setUnique(getUnique());
	obj.setAutoRestartEnabled(isAutoRestartEnabled());
	obj.setAutoRestartDay(getAutoRestartDay());
	obj.setAutoRestartHour(getAutoRestartHour());
	obj.setAutoRestartMinute(getAutoRestartMinute());	
	obj.setEnforceStaticIP(getEnforceStaticIP());
	
	return obj;
    }

}
