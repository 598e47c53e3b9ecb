/*
 * Holds a hotspot entry's settings in two separate parts held by the outer object: a custom page
 * configuration and an external authentication configuration, each a nested cloneable bean. The
 * constructor creates both parts with their defaults, and callers read or replace them through the
 * getters and setters. clone builds a deep copy in which each part, including its interface name
 * list, is rebuilt, while copyContentTo hands the target references to this object's own parts, so
 * the two objects then share them.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;

public class HotspotObj extends DefaultProperty implements Cloneable {

	public static final String TAG = "hotspot";
	
	private CustomPageObj customPageObj;
	private ExternalAuthObj exWebAuthObj;
	
	public static class CustomPageObj implements Cloneable {
		/**
		 * Starting value of maxGuestNum for every new page object; setMaxGuestNum can replace it
		 * with any Integer, null included.
		 */
		public static final int DEFAULT_MAX_GUEST_NUM = 2000;

		private boolean enabled = false;
		/**
		 * Starts as an empty list; setIfDevNameList stores the caller's list as is, and
		 * getIfDevNameList returns the live list, so changes made through it alter this object.
		 */
		private ArrayList<String> ifDevNameList = new ArrayList<String>();
		private String webPageTitle = "";
		private String webPageMsg = "";
		private String webPageEULA = "";
		private boolean useWebPageCustomLogo = false;
		private String redirectURL = "";
		private String webPageFontFamily = "";
		private String webPageFontSize = "medium";
		private String webPageTextColor = "#000000";
		private String webPageBackgroundColor = "#FFFFFF";
		private Integer lockTime = 0;
		private Integer authMode = 0;
		private Integer passcodeMode = 0;
		private Integer maxGuestNum = DEFAULT_MAX_GUEST_NUM;
		
		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		public ArrayList<String> getIfDevNameList() {
			return ifDevNameList;
		}
		public void setIfDevNameList(ArrayList<String> ifDevNameList) {
			this.ifDevNameList = ifDevNameList;
		}
		public String getWebPageTitle() {
			return webPageTitle;
		}
		public void setWebPageTitle(String webPageTitle) {
			this.webPageTitle = webPageTitle;
		}
		public String getWebPageMsg() {
			return webPageMsg;
		}
		public void setWebPageMsg(String webPageMsg) {
			this.webPageMsg = webPageMsg;
		}
		public String getWebPageEULA() {
			return webPageEULA;
		}
		public void setWebPageEULA(String webPageEULA) {
			this.webPageEULA = webPageEULA;
		}
		public boolean getUseWebPageCustomLogo() {
			return useWebPageCustomLogo;
		}
		public void setUseWebPageCustomLogo(boolean useWebPageCustomLogo) {
			this.useWebPageCustomLogo = useWebPageCustomLogo;
		}
		public String getRedirectURL() {
			return redirectURL;
		}
		public void setRedirectURL(String redirectURL) {
			this.redirectURL = redirectURL;
		}
		public String getWebPageFontFamily() {
			return webPageFontFamily;
		}
		public void setWebPageFontFamily(String webPageFontFamily) {
			this.webPageFontFamily = webPageFontFamily;
		}
		public String getWebPageFontSize() {
			return webPageFontSize;
		}
		public void setWebPageFontSize(String webPageFontSize) {
			this.webPageFontSize = webPageFontSize;
		}
		public String getWebPageTextColor() {
			return webPageTextColor;
		}
		public void setWebPageTextColor(String webPageTextColor) {
			this.webPageTextColor = webPageTextColor;
		}
		public String getWebPageBackgroundColor() {
			return webPageBackgroundColor;
		}
		public void setWebPageBackgroundColor(String webPageBackgroundColor) {
			this.webPageBackgroundColor = webPageBackgroundColor;
		}
		public Integer getLockTime() {
			return lockTime;
		}
		public void setLockTime(Integer lockTime) {
			this.lockTime = lockTime;
		}
		public Integer getAuthMode() {
			return authMode;
		}
		public void setAuthMode(Integer authMode) {
			this.authMode = authMode;
		}
		public Integer getPasscodeMode() {
			return passcodeMode;
		}
		public void setPasscodeMode(Integer passcodeMode) {
			this.passcodeMode = passcodeMode;
		}
		public Integer getMaxGuestNum() {
			return maxGuestNum;
		}
		public void setMaxGuestNum(Integer maxGuestNum) {
			this.maxGuestNum = maxGuestNum;
		}

		/**
		 * Builds a new page object field by field; the interface list is rebuilt entry by entry so
		 * the copy owns its list, while the Strings and Integers are shared, which needs no copy
		 * because both types are immutable. If ifDevNameList was set to null, the loop throws
		 * NullPointerException.
		 */
		public Object clone() {
			CustomPageObj obj = new CustomPageObj();
			obj.setEnabled(this.isEnabled());
			ArrayList<String> ary = new ArrayList<String>();
			for (String str : this.getIfDevNameList()) {
				ary.add(new String(str));
			}
			obj.setIfDevNameList(ary);
			obj.setWebPageTitle(this.getWebPageTitle());
			obj.setWebPageMsg(this.getWebPageMsg());
			obj.setWebPageEULA(this.getWebPageEULA());
			obj.setUseWebPageCustomLogo(this.getUseWebPageCustomLogo());
			obj.setRedirectURL(this.getRedirectURL());
			obj.setWebPageFontFamily(this.getWebPageFontFamily());
			obj.setWebPageFontSize(this.getWebPageFontSize());
			obj.setWebPageTextColor(this.getWebPageTextColor());
			obj.setWebPageBackgroundColor(this.getWebPageBackgroundColor());
			obj.setLockTime(this.getLockTime());
			obj.setAuthMode(this.getAuthMode());
			obj.setPasscodeMode(this.getPasscodeMode());
			obj.setMaxGuestNum(this.getMaxGuestNum());
			return obj;
		}
	} // end of CustomPageObj
	
	
	/**
	 * Stores an on/off flag, an interface name list and three strings, all false or empty by
	 * default.
	 */
	public static class ExternalAuthObj implements Cloneable {
		private boolean enabled = false;
		private ArrayList<String> ifDevNameList = new ArrayList<String>();
        private String sharedSecret = "";
        private String authUrl = "";
        private String failureUrl = "";

		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		public ArrayList<String> getIfDevNameList() {
			return ifDevNameList;
		}
		public void setIfDevNameList(ArrayList<String> ifDevNameList) {
			this.ifDevNameList = ifDevNameList;
		}
		public String getSharedSecret() {
			return sharedSecret;
		}
		public void setSharedSecret(String sharedSecret) {
			this.sharedSecret = sharedSecret;
		}
		public String getAuthUrl() {
			return authUrl;
		}
		public void setAuthUrl(String authUrl) {
			this.authUrl = authUrl;
		}
		public String getFailureUrl() {
			return failureUrl;
		}
		public void setFailureUrl(String failureUrl) {
			this.failureUrl = failureUrl;
		}

		/**
		 * Same scheme as CustomPageObj.clone: a fresh list of copied entries, shared immutable
		 * Strings, and a NullPointerException if the list field was set to null.
		 */
		public Object clone() {
			ExternalAuthObj obj = new ExternalAuthObj();
			obj.setEnabled(this.isEnabled());
			ArrayList<String> ary = new ArrayList<String>();
			for (String str : this.getIfDevNameList()) {
				ary.add(new String(str));
			}
			obj.setIfDevNameList(ary);
			obj.setSharedSecret(this.getSharedSecret());
			obj.setAuthUrl(this.getAuthUrl());
			obj.setFailureUrl(this.getFailureUrl());
			return obj;
		}
	} // end of ExternalAuthObj
	
	
	// constructor
	public HotspotObj(String n, String descr, boolean predefined) {
		super(n, descr, predefined);
		
		// Both parts are created here, so a new object starts with no null part; only the setters
		// can put null in later.
		customPageObj = new CustomPageObj();
		exWebAuthObj = new ExternalAuthObj();
	}

	
	public CustomPageObj getCustomPageObj() {
		return customPageObj;
	}
	public void setCustomPageObj(CustomPageObj customPageObj) {
		this.customPageObj = customPageObj;
	}
	public ExternalAuthObj getExWebAuthObj() {
		return exWebAuthObj;
	}
	public void setExWebAuthObj(ExternalAuthObj exWebAuthObj) {
		this.exWebAuthObj = exWebAuthObj;
	}

	/**
	 * Copies the name and the two part references, not copies of the parts, so after the call both
	 * objects share one CustomPageObj and one ExternalAuthObj and an edit through either shows in
	 * both. The target's description and predefined flag are not set here.
	 */
	public void copyContentTo(HotspotObj obj) {
		obj.setName(this.getName());
		obj.setCustomPageObj(this.getCustomPageObj());
		obj.setExWebAuthObj(this.getExWebAuthObj());
	}
	
	/**
	 * The constructor gets the tag as name, a fixed description and predefined false instead of
	 * the source's values; only the name is then overwritten with this object's name.
	 */
	public Object clone() {
		HotspotObj obj = new HotspotObj(TAG, "Hotspot", false);
		
		obj.setName(this.getName());

		// A null part in the source is not carried over as null: the clone keeps the default part
		// its constructor created.
		if(this.getCustomPageObj() != null)
			obj.setCustomPageObj((CustomPageObj) this.getCustomPageObj().clone());
		
		if(this.getExWebAuthObj() != null)
			obj.setExWebAuthObj((ExternalAuthObj) this.getExWebAuthObj().clone());
				
		return obj;
	}
	
}
