/*
 * Holds the settings of one SSID: VLAN tagging, broadcast and isolation flags, rate shaping, MAC
 * ACL mode, a security mode with four key slots, encryption and group key interval, a passphrase,
 * RADIUS authentication and accounting servers, and an optional time window. Each field has a
 * plain getter and setter with no checks. copyContentTo and clone copy the same full field list,
 * the first into an existing object and the second into a new one. All copied values are
 * primitives, strings or boxed values, so the two objects share no mutable state afterwards.
 */
package com.oblato.vpm.data.gwc;

import com.oblato.vpm.config.ConfigConst;

public class SsidObj implements Cloneable {
	private String ssidName="";           
	private boolean vlanTagging=false;
	private int vlanId = 1;
	private boolean ssidBcast = true;              
	/**
	 * Unlike the neighbouring flags this one starts null, so it has three states: true, false or
	 * unset. Callers that unbox it must check for null first.
	 */
	private Boolean ssidIsolate = null;				//default value is null
	/**
	 * The rate shaping fields are boxed, so they may be set to null and are then copied as null;
	 * base and ceiling both default to 10000 and burst defaults to 0.
	 */
	private Boolean enableRateShaping = false;
	private Integer rateBase = 10000;
	private Integer rateCeiling = 10000;
	private Integer rateBurst = 0;
	private int macAcl = 0;
	/**
	 * Security mode and encryption default to ConfigConst constants and are stored as strings with
	 * no check against any set of allowed values.
	 */
	private String securityMode=ConfigConst.SECURITY_MODE_DISABLED;
	private int authType=0;  
	/**
	 * Starts at 1, and the four slots are named key1 to key4; nothing here ties the index to a
	 * slot or keeps it in range.
	 */
	private int defaultKeyIndex=1;
	private String key1="";
	private String key2="";
	private String key3="";
	private String key4="";
	private int keyType=1;
	private int keyLength=0;
	private String encryption=ConfigConst.GWC_ENCRYPTION_TKIS_OR_AES;
	private int groupKeyUpdateInterval=3600;
	
	/**
	 * The passphrase and both RADIUS secrets start null, while the server strings start empty, so
	 * readers must handle null for these three.
	 */
	private String passphrass=null;
	private String radiusServer="";
	/**
	 * 1812 here and 1813 below are the standard RADIUS authentication and accounting ports, used
	 * as defaults for the two servers.
	 */
	private int radiusPort=1812;
	private String radiusSecret=null;
	/**
	 * Accounting is off by default; its server, port, secret and interval are still kept and
	 * copied whether or not it is enabled.
	 */
	private boolean radiusAccouting = false;
	private String radiusAcctServer = "";
	private int radiusAcctPort = 1813;
	private String radiusAcctSecret = null;
	private int radiusAcctInterval = 600;
	
	/**
	 * Null means no time policy choice has been made. The window defaults to 9:00 to 17:00, and
	 * nothing checks that the hours and minutes are in range or that the end follows the start.
	 */
	private Boolean 	 timeBased=null;          //Based time policy
	private int startHour   = 9;
	private int startMin    = 0;
	private int endHour     = 17;
	private int endMin      = 0;
	
	public String getSsidName() {
		return ssidName;
	}
	public void setSsidName(String ssidName) {
		this.ssidName = ssidName;
	}
	public boolean isVlanTagging() {
		return vlanTagging;
	}
	public void setVlanTagging(boolean vlanTagging) {
		this.vlanTagging = vlanTagging;
	}
	public int getVlanId() {
		return vlanId;
	}
	public void setVlanId(int vlanId) {
		this.vlanId = vlanId;
	}
	public boolean isSsidBcast() {
		return ssidBcast;
	}
	public void setSsidBcast(boolean ssidBcast) {
		this.ssidBcast = ssidBcast;
	}
	public Boolean getSsidIsolate() {
		return ssidIsolate;
	}
	public void setSsidIsolate(Boolean ssidIsolate) {
		this.ssidIsolate = ssidIsolate;
	}
	public Boolean getEnableRateShaping() {
		return enableRateShaping;
	}
	public void setEnableRateShaping(Boolean enableRateShaping) {
		this.enableRateShaping = enableRateShaping;
	}
	public Integer getRateBase() {
		return rateBase;
	}
	public void setRateBase(Integer rateBase) {
		this.rateBase = rateBase;
	}
	public Integer getRateCeiling() {
		return rateCeiling;
	}
	public void setRateCeiling(Integer rateCeiling) {
		this.rateCeiling = rateCeiling;
	}
	public Integer getRateBurst() {
		return rateBurst;
	}
	public void setRateBurst(Integer rateBurst) {
		this.rateBurst = rateBurst;
	}
	public int getMacAcl() {
		return macAcl;
	}
	public void setMacAcl(int macAcl) {
		this.macAcl = macAcl;
	}
	public String getSecurityMode() {
		return securityMode;
	}
	public void setSecurityMode(String securityMode) {
		this.securityMode = securityMode;
	}
	public int getAuthType() {
		return authType;
	}
	public void setAuthType(int authType) {
		this.authType = authType;
	}
	public int getDefaultKeyIndex() {
		return defaultKeyIndex;
	}
	public void setDefaultKeyIndex(int defaultKeyIndex) {
		this.defaultKeyIndex = defaultKeyIndex;
	}
	public String getKey1() {
		return key1;
	}
	public void setKey1(String key1) {
		this.key1 = key1;
	}
	public String getKey2() {
		return key2;
	}
	public void setKey2(String key2) {
		this.key2 = key2;
	}
	public String getKey3() {
		return key3;
	}
	public void setKey3(String key3) {
		this.key3 = key3;
	}
	public String getKey4() {
		return key4;
	}
	public void setKey4(String key4) {
		this.key4 = key4;
	}
	public int getKeyType() {
		return keyType;
	}
	public void setKeyType(int keyType) {
		this.keyType = keyType;
	}
	public int getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	public String getEncryption() {
		return encryption;
	}
	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}
	public int getGroupKeyUpdateInterval() {
		return groupKeyUpdateInterval;
	}
	public void setGroupKeyUpdateInterval(int groupKeyUpdateInterval) {
		this.groupKeyUpdateInterval = groupKeyUpdateInterval;
	}
	public String getPassphrass() {
		return passphrass;
	}
	public void setPassphrass(String passphrass) {
		this.passphrass = passphrass;
	}
	public String getRadiusServer() {
		return radiusServer;
	}
	public void setRadiusServer(String radiusServer) {
		this.radiusServer = radiusServer;
	}
	public int getRadiusPort() {
		return radiusPort;
	}
	public void setRadiusPort(int radiusPort) {
		this.radiusPort = radiusPort;
	}
	public String getRadiusSecret() {
		return radiusSecret;
	}
	public void setRadiusSecret(String radiusSecret) {
		this.radiusSecret = radiusSecret;
	}
	public boolean getRadiusAccouting() {
		return radiusAccouting;
	}
	public void setRadiusAccouting(boolean radiusAccouting) {
		this.radiusAccouting= radiusAccouting;
	}
	public String getRadiusAcctServer() {
		return radiusAcctServer;
	}
	public void setRadiusAcctServer(String radiusAcctServer) {
		this.radiusAcctServer = radiusAcctServer;
	}
	public int getRadiusAcctPort() {
		return radiusAcctPort;
	}
	public void setRadiusAcctPort(int radiusAcctPort) {
		this.radiusAcctPort = radiusAcctPort;
	}
	public String getRadiusAcctSecret() {
		return radiusAcctSecret;
	}
	public void setRadiusAcctSecret(String radiusAcctSecret) {
		this.radiusAcctSecret = radiusAcctSecret;
	}
	public int getRadiusAcctInterval() {
		return radiusAcctInterval;
	}
	public void setRadiusAcctInterval(int radiusAcctInterval) {
		this.radiusAcctInterval = radiusAcctInterval;
	}
	
	
	/**
	 * May return null, as may getSsidIsolate and the rate shaping getters; unboxing the result
	 * without a check throws NullPointerException.
	 */
	public Boolean getTimeBased() {
		return timeBased;
	}
	public void setTimeBased(Boolean timeBased) {
		this.timeBased = timeBased;
	}
	public int getStartHour() {
		return startHour;
	}
	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}
	public int getStartMin() {
		return startMin;
	}
	public void setStartMin(int startMin) {
		this.startMin = startMin;
	}
	public int getEndHour() {
		return endHour;
	}
	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}
	public int getEndMin() {
		return endMin;
	}
	public void setEndMin(int endMin) {
		this.endMin = endMin;
	}
	
	/**
	 * Overwrites every field of the given object, which must not be null, and keeps its identity
	 * so references held elsewhere see the new values. For example, copying a source with vlanId
	 * 20 into a target with vlanId 1 leaves the target at 20 and the source unchanged.
	 */
	public void copyContentTo(SsidObj ssidObj) {
		ssidObj.setSsidName(this.getSsidName());	           
		ssidObj.setVlanTagging(this.isVlanTagging());				
		ssidObj.setVlanId(this.getVlanId());							
		ssidObj.setSsidBcast(this.isSsidBcast());              
		ssidObj.setSsidIsolate(this.getSsidIsolate());	
		ssidObj.setEnableRateShaping(this.getEnableRateShaping());
		ssidObj.setRateBase(this.getRateBase());
		ssidObj.setRateCeiling(this.getRateCeiling());
		ssidObj.setRateBurst(this.getRateBurst());
		ssidObj.setMacAcl(this.getMacAcl());
		ssidObj.setSecurityMode(this.getSecurityMode());
		ssidObj.setAuthType(this.getAuthType());  
		ssidObj.setDefaultKeyIndex(this.getDefaultKeyIndex());
		ssidObj.setKey1(this.getKey1());
		ssidObj.setKey2(this.getKey2());
		ssidObj.setKey3(this.getKey3());
		ssidObj.setKey4(this.getKey4());
		ssidObj.setKeyType(this.getKeyType());
		ssidObj.setKeyLength(this.getKeyLength());
		ssidObj.setEncryption(this.getEncryption());
		ssidObj.setGroupKeyUpdateInterval(this.getGroupKeyUpdateInterval());
		
		// The passphrase and RADIUS settings are copied as references, but as strings and
		// primitives they let later edits to either object never affect the other.
		ssidObj.setPassphrass(this.getPassphrass());
		ssidObj.setRadiusServer(this.getRadiusServer());
		ssidObj.setRadiusPort(this.getRadiusPort());
		ssidObj.setRadiusSecret(this.getRadiusSecret());
		ssidObj.setRadiusAccouting(this.getRadiusAccouting());
		ssidObj.setRadiusAcctServer(this.getRadiusAcctServer());
		ssidObj.setRadiusAcctPort(this.getRadiusAcctPort());
		ssidObj.setRadiusAcctSecret(this.getRadiusAcctSecret());
		ssidObj.setRadiusAcctInterval(this.getRadiusAcctInterval());
		
		// A null timeBased is passed through as null rather than turned into false.
		ssidObj.setTimeBased(this.getTimeBased());
		ssidObj.setStartHour(this.getStartHour());
		ssidObj.setStartMin(this.getStartMin());
		ssidObj.setEndHour(this.getEndHour());
		ssidObj.setEndMin(this.getEndMin());
	}
	
	/**
	 * Fills a new SsidObj with the same fields, in the same order, as copyContentTo. A field added
	 * to the class has to be added to both methods, or copies will silently keep its default.
	 */
	public Object clone() {
		SsidObj ssidObj = new SsidObj();
		
		ssidObj.setSsidName(this.getSsidName());	           
		ssidObj.setVlanTagging(this.isVlanTagging());				
		ssidObj.setVlanId(this.getVlanId());							
		ssidObj.setSsidBcast(this.isSsidBcast());              
		// The isolation flag is copied as is, so an unset source gives an unset copy.
		ssidObj.setSsidIsolate(this.getSsidIsolate());
		ssidObj.setEnableRateShaping(this.getEnableRateShaping());
		ssidObj.setRateBase(this.getRateBase());
		ssidObj.setRateCeiling(this.getRateCeiling());
		ssidObj.setRateBurst(this.getRateBurst());

		
		ssidObj.setMacAcl(this.getMacAcl());
		ssidObj.setSecurityMode(this.getSecurityMode());
		ssidObj.setAuthType(this.getAuthType());  
		ssidObj.setDefaultKeyIndex(this.getDefaultKeyIndex());
		ssidObj.setKey1(this.getKey1());
		ssidObj.setKey2(this.getKey2());
		ssidObj.setKey3(this.getKey3());
		ssidObj.setKey4(this.getKey4());
		ssidObj.setKeyType(this.getKeyType());
		ssidObj.setKeyLength(this.getKeyLength());
		ssidObj.setEncryption(this.getEncryption());
		ssidObj.setGroupKeyUpdateInterval(this.getGroupKeyUpdateInterval());
		
		ssidObj.setPassphrass(this.getPassphrass());
		ssidObj.setRadiusServer(this.getRadiusServer());
		ssidObj.setRadiusPort(this.getRadiusPort());
		ssidObj.setRadiusSecret(this.getRadiusSecret());
		ssidObj.setRadiusAccouting(this.getRadiusAccouting());
		ssidObj.setRadiusAcctServer(this.getRadiusAcctServer());
		ssidObj.setRadiusAcctPort(this.getRadiusAcctPort());
		ssidObj.setRadiusAcctSecret(this.getRadiusAcctSecret());
		ssidObj.setRadiusAcctInterval(this.getRadiusAcctInterval());
		
		ssidObj.setTimeBased(this.getTimeBased());
		ssidObj.setStartHour(this.getStartHour());
		ssidObj.setStartMin(this.getStartMin());
		ssidObj.setEndHour(this.getEndHour());
		ssidObj.setEndMin(this.getEndMin());
		
		return ssidObj;
	}
}
