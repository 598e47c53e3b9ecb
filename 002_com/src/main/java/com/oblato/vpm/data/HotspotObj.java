package com.oblato.vpm.data;

import java.util.ArrayList;

/**
 * Holds hotspot settings for one of two types: a custom web page or external authentication. Only
 * the page object for the current type is expected to be non-null, and the enabled state lives in
 * that object.
 */
public class HotspotObj extends DefaultProperty implements Cloneable {
	public static final String TAG = "hotspot";
	
	/**
	 * Settings for the custom web page hotspot type. The constructor fills every field with a
	 * default, so a new instance can be used without further setup.
	 */
	public static class CustomPageObj implements Cloneable {
		/**
		 * Upper bound for maxGuestNum; setMaxGuestNum does not check values against it.
		 */
		public static final int MAX_GUEST_NUM = 6000;
		public static final int DEFAULT_MAX_GUEST_NUM = 2000;
		
		private boolean enabled = false;
		private ArrayList<String> ifDevNameList;
		private String webPageTitle;
		private String webPageMsg;
		private String webPageEULA;
		private boolean useWebPageCustomLogo;
		private String webPageLogoName;
		private String redirectURL;
		private String webPageFontFamily;
		private String webPageFontSize;
		private String webPageTextColor;
		private String webPageBackgroundColor;
		private Integer lockTime;
		private Integer authMode;
		private Integer passcodeMode;
		private Integer maxGuestNum;
		private ArrayList<ExceptionIPObj> exceptionList;
		
		public CustomPageObj() {
			enabled = false; 
			ifDevNameList = new ArrayList<String>();
			webPageTitle =  "";
			webPageMsg =  "";
			webPageEULA =  "";
			useWebPageCustomLogo = false;
			// The logo name starts as null rather than empty, unlike the other text fields, and
			// clone copies it unchanged.
			webPageLogoName = null;
			redirectURL =  "";
			webPageFontFamily = "";
			webPageFontSize = "medium";
			webPageTextColor = "#000000";
			webPageBackgroundColor = "#FFFFFF";
			lockTime = 0;
			authMode = 0;
			passcodeMode = 0;
			maxGuestNum = DEFAULT_MAX_GUEST_NUM;
			exceptionList = new ArrayList<ExceptionIPObj>();
		}

		/**
		 * @return the enabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * @param enabled the enabled to set
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * @return the ifDevNameList
		 */
		public ArrayList<String> getIfDevNameList() {
			return ifDevNameList;
		}

		/**
		 * @param ifDevNameList the ifDevNameList to set
		 */
		public void setIfDevNameList(ArrayList<String> ifDevNameList) {
			this.ifDevNameList = ifDevNameList;
		}

		/**
		 * @return the webPageTitle
		 */
		public String getWebPageTitle() {
			return webPageTitle;
		}

		/**
		 * @param webPageTitle the webPageTitle to set
		 */
		public void setWebPageTitle(String webPageTitle) {
			this.webPageTitle = webPageTitle;
		}

		/**
		 * @return the webPageMsg
		 */
		public String getWebPageMsg() {
			return webPageMsg;
		}

		/**
		 * @param webPageMsg the webPageMsg to set
		 */
		public void setWebPageMsg(String webPageMsg) {
			this.webPageMsg = webPageMsg;
		}

		/**
		 * @return the webPageEULA
		 */
		public String getWebPageEULA() {
			return webPageEULA;
		}

		/**
		 * @param webPageEULA the webPageEULA to set
		 */
		public void setWebPageEULA(String webPageEULA) {
			this.webPageEULA = webPageEULA;
		}

		/**
		 * @return the useWebPageCustomLogo
		 */
		public boolean getUseWebPageCustomLogo() {
			return useWebPageCustomLogo;
		}

		/**
		 * @param useWebPageCustomLogo the useWebPageCustomLogo to set
		 */
		public void setUseWebPageCustomLogo(boolean useWebPageCustomLogo) {
			this.useWebPageCustomLogo = useWebPageCustomLogo;
		}

		/**
		 * @return the redirectURL
		 */
		public String getRedirectURL() {
			return redirectURL;
		}

		/**
		 * @param redirectURL the redirectURL to set
		 */
		public void setRedirectURL(String redirectURL) {
			this.redirectURL = redirectURL;
		}

		/**
		 * @return the webPageFontFamily
		 */
		public String getWebPageFontFamily() {
			return webPageFontFamily;
		}

		/**
		 * @param webPageFontFamily the webPageFontFamily to set
		 */
		public void setWebPageFontFamily(String webPageFontFamily) {
			this.webPageFontFamily = webPageFontFamily;
		}

		/**
		 * @return the webPageFontSize
		 */
		public String getWebPageFontSize() {
			return webPageFontSize;
		}

		/**
		 * @param webPageFontSize the webPageFontSize to set
		 */
		public void setWebPageFontSize(String webPageFontSize) {
			this.webPageFontSize = webPageFontSize;
		}

		/**
		 * @return the webPageTextColor
		 */
		public String getWebPageTextColor() {
			return webPageTextColor;
		}

		/**
		 * @param webPageTextColor the webPageTextColor to set
		 */
		public void setWebPageTextColor(String webPageTextColor) {
			this.webPageTextColor = webPageTextColor;
		}

		/**
		 * @return the webPageBackgroundColor
		 */
		public String getWebPageBackgroundColor() {
			return webPageBackgroundColor;
		}

		/**
		 * @param webPageBackgroundColor the webPageBackgroundColor to set
		 */
		public void setWebPageBackgroundColor(String webPageBackgroundColor) {
			this.webPageBackgroundColor = webPageBackgroundColor;
		}

		/**
		 * @return the lockTime
		 */
		public Integer getLockTime() {
			return lockTime;
		}

		/**
		 * @param lockTime the lockTime to set
		 */
		public void setLockTime(Integer lockTime) {
			this.lockTime = lockTime;
		}

		/**
		 * @return the authMode
		 */
		public Integer getAuthMode() {
			return authMode;
		}

		/**
		 * @param authMode the authMode to set
		 */
		public void setAuthMode(Integer authMode) {
			this.authMode = authMode;
		}

		/**
		 * @return the passcodeMode
		 */
		public Integer getPasscodeMode() {
			return passcodeMode;
		}

		/**
		 * @param passcodeMode the passcodeMode to set
		 */
		public void setPasscodeMode(Integer passcodeMode) {
			this.passcodeMode = passcodeMode;
		}

		/**
		 * @return the maxGuestNum
		 */
		public Integer getMaxGuestNum() {
			return maxGuestNum;
		}

		/**
		 * @param maxGuestNum the maxGuestNum to set
		 */
		public void setMaxGuestNum(Integer maxGuestNum) {
			this.maxGuestNum = maxGuestNum;
		}
		
		/**
		 * @return the webPageLogoName
		 */
		public String getWebPageLogoName() {
			return webPageLogoName;
		}

		/**
		 * @param webPageLogoName the webPageLogoName to set
		 */
		public void setWebPageLogoName(String webPageLogoName) {
			this.webPageLogoName = webPageLogoName;
		}
		
		/**
		 * @return the exceptionList
		 */
		public ArrayList<ExceptionIPObj> getExceptionList() {
			return exceptionList;
		}

		/**
		 * @param exceptionList the exceptionList to set
		 */
		public void setExceptionList(ArrayList<ExceptionIPObj> exceptionList) {
			this.exceptionList = exceptionList;
		}

		/**
		 * Replaces the exception list with a new empty list.
		 */
		public void resetExceptionList(){
			// A new list is assigned instead of clearing the old one, so lists already returned by
			// getExceptionList or shared with a clone keep their entries.
			exceptionList = new ArrayList<ExceptionIPObj>();
		}
		
		/**
		 * Interface names are copied into a new list, so the clone's list can be edited on its
		 * own. The exception list is copied with ArrayList.clone, so both objects share the same
		 * ExceptionIPObj elements. The other fields are strings, booleans or Integers and are
		 * copied by reference.
		 */
		@SuppressWarnings("unchecked")
		public Object clone()
		{
			CustomPageObj ret = new CustomPageObj();
			
			ret.setEnabled(this.isEnabled());
			
			ArrayList<String> ifDevNameList = new ArrayList<String>();
			// ifDevNameList must be non-null here because, unlike exceptionList, it is not
			// null-checked.
			for(String ifDevName:this.getIfDevNameList()){
				ifDevNameList.add(new String(ifDevName));
			}
			ret.setIfDevNameList(ifDevNameList);
			
			ret.setWebPageTitle(this.getWebPageTitle());
			ret.setWebPageMsg(this.getWebPageMsg());
			ret.setWebPageEULA(this.getWebPageEULA());
			ret.setUseWebPageCustomLogo(this.getUseWebPageCustomLogo());	
			ret.setRedirectURL(this.getRedirectURL());
			
			ret.setWebPageFontFamily(this.getWebPageFontFamily());
			ret.setWebPageFontSize(this.getWebPageFontSize());
			ret.setWebPageTextColor(this.getWebPageTextColor());
			ret.setWebPageBackgroundColor(this.getWebPageBackgroundColor());			
			
			ret.setLockTime(this.getLockTime());
			ret.setAuthMode(this.getAuthMode());
			ret.setPasscodeMode(this.getPasscodeMode());
			ret.setMaxGuestNum(this.getMaxGuestNum());
			
			ret.setWebPageLogoName(this.getWebPageLogoName());
			
			// A null exception list leaves the clone with the empty list made by its constructor,
			// not null.
			if (this.getExceptionList() != null) 
				ret.setExceptionList((ArrayList<ExceptionIPObj>)this.getExceptionList().clone());
			
			return ret;
		}
	}
	
	/**
	 * Settings for the external authentication hotspot type. The shared secret and URLs start as
	 * empty strings.
	 */
	public static class ExternalAuthObj implements Cloneable {
		private boolean enabled = false;
		private ArrayList<String> ifDevNameList;
		private String sharedSecret;
		private String authUrl;
		private String failureUrl;
		private ArrayList<ExceptionIPObj> exceptionList;
		
		public ExternalAuthObj() {
			enabled = false;
			ifDevNameList = new ArrayList<String>();
			sharedSecret = "";
			authUrl = "";
			failureUrl = "";
			exceptionList = new ArrayList<ExceptionIPObj>(); 
		}

		/**
		 * @return the enabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * @param enabled the enabled to set
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/**
		 * @return the ifDevNameList
		 */
		public ArrayList<String> getIfDevNameList() {
			return ifDevNameList;
		}

		/**
		 * @param ifDevNameList the ifDevNameList to set
		 */
		public void setIfDevNameList(ArrayList<String> ifDevNameList) {
			this.ifDevNameList = ifDevNameList;
		}

		/**
		 * @return the sharedSecret
		 */
		public String getSharedSecret() {
			return sharedSecret;
		}

		/**
		 * @param sharedSecret the sharedSecret to set
		 */
		public void setSharedSecret(String sharedSecret) {
			this.sharedSecret = sharedSecret;
		}

		/**
		 * @return the authUrl
		 */
		public String getAuthUrl() {
			return authUrl;
		}

		/**
		 * @param authUrl the authUrl to set
		 */
		public void setAuthUrl(String authUrl) {
			this.authUrl = authUrl;
		}

		/**
		 * @return the failureUrl
		 */
		public String getFailureUrl() {
			return failureUrl;
		}

		/**
		 * @param failureUrl the failureUrl to set
		 */
		public void setFailureUrl(String failureUrl) {
			this.failureUrl = failureUrl;
		}

		/**
		 * @return the exceptionList
		 */
		public ArrayList<ExceptionIPObj> getExceptionList() {
			return exceptionList;
		}

		/**
		 * @param exceptionList the exceptionList to set
		 */
		public void setExceptionList(ArrayList<ExceptionIPObj> exceptionList) {
			this.exceptionList = exceptionList;
		}

		/**
		 * Replaces the exception list with a new empty list.
		 */
		public void resetExceptionList(){
			// Assigns a new list, so references already handed out keep the old entries.
			exceptionList = new ArrayList<ExceptionIPObj>();
		}
		
		/**
		 * Same copy rules as CustomPageObj.clone: interface names get a new list, exception list
		 * elements are shared, and a null exception list becomes an empty one.
		 */
		@SuppressWarnings("unchecked")
		public Object clone()
		{
			ExternalAuthObj ret = new ExternalAuthObj();
			ret.setEnabled(this.isEnabled());
			
			ArrayList<String> ifDevNameList = new ArrayList<String>();
			for(String ifDevName:this.getIfDevNameList()){
				ifDevNameList.add(new String(ifDevName));
			}
			ret.setIfDevNameList(ifDevNameList);
			
			ret.setSharedSecret(this.getSharedSecret());
			ret.setAuthUrl(this.getAuthUrl());
			ret.setFailureUrl(this.getFailureUrl());
			
			if (this.getExceptionList() != null) {
				ret.setExceptionList((ArrayList<ExceptionIPObj>)this.getExceptionList().clone());
			}
			
			return ret;
		}
	}
	
	private CustomPageObj customPageObj;
	private ExternalAuthObj exWebAuthObj;
	
	private boolean externalType;

	public HotspotObj(String tagName, String hotspotName, boolean enabled) {
		super(tagName, hotspotName, enabled);
		
		// The type comes only from an exact, case-sensitive match of the name "External-Auth". Any
		// other name, including null, selects the custom page type. Only the matching page object
		// is created, and the other stays null.
		this.externalType = "External-Auth".equals(hotspotName)? true: false;		
		if (this.externalType) {
			exWebAuthObj = new ExternalAuthObj();
		} else {
			customPageObj = new CustomPageObj();		
		}
	}

	/**
	 * @return the customPageObj
	 */
	public CustomPageObj getCustomPageObj() {
		return customPageObj;
	}

	/**
	 * @param customPageObj the customPageObj to set
	 */
	public void setCustomPageObj(CustomPageObj customPageObj) {
		this.customPageObj = customPageObj;
	}

	/**
	 * @return the exWebAuthObj
	 */
	public ExternalAuthObj getExWebAuthObj() {
		return exWebAuthObj;
	}

	/**
	 * @param exWebAuthObj the exWebAuthObj to set
	 */
	public void setExWebAuthObj(ExternalAuthObj exWebAuthObj) {
		this.exWebAuthObj = exWebAuthObj;
	}
	
	/**
	 * @return the externalType
	 */
	public boolean isExternalType() {
		return externalType;
	}

	/**
	 * @param externalType the externalType to set
	 */
	public void setExternalType(boolean externalType) {
		// The object for the type not selected is dropped, and a default one is created only when
		// the selected type has none. Switching from custom page to external and back therefore
		// resets the custom page settings to their defaults.
		this.externalType = externalType;
		
		if (this.externalType) {
			this.customPageObj = null;
			if (this.exWebAuthObj == null) this.exWebAuthObj = new ExternalAuthObj();
		} else {
			this.exWebAuthObj = null;
			if (this.customPageObj == null) this.customPageObj = new CustomPageObj();
		}
	}
	
	/**
	 * Copies name, page objects (by reference) and type into the given object.
	 */
	public void copyContentTo(HotspotObj dstHotspotObj){
		dstHotspotObj.setName(this.getName());
		// The destination shares these page objects with this one, so later edits through either
		// HotspotObj show in both.
		dstHotspotObj.setCustomPageObj(this.getCustomPageObj());
		dstHotspotObj.setExWebAuthObj(this.getExWebAuthObj());
		// This call must stay last because it nulls the page object that does not match the type.
		// Called earlier, the setters above could leave an object for the inactive type in place.
		dstHotspotObj.setExternalType(this.isExternalType());
	}	

    public Object clone() {    	
    	// The constructor derives the clone's type from the name and creates a default page object
    	// for it. The enabled flag passed here is not used by isEnabled, which reads the page
    	// object.
    	HotspotObj ret = new HotspotObj(HotspotObj.TAG, this.getName(), false);
    	
    	ret.setName(this.getName());
    	
    	// Each page object replaces the default the constructor created: a clone of this one's, or
    	// null where this one has none. So the clone shares no page object with this one.
    	ret.setCustomPageObj(this.getCustomPageObj() == null ? null : (CustomPageObj)this.getCustomPageObj().clone());
    	ret.setExWebAuthObj(this.getExWebAuthObj() == null ? null : (ExternalAuthObj)this.getExWebAuthObj().clone());
    	
    	// Takes this object's type as it is. The page objects stay as they are, since a loaded
    	// hotspot can hold both.
    	ret.externalType = this.externalType;
        	
        return ret;
    }     
    
	public ArrayList<String> getIfDevNameList(){
		// Expects the page object for the current type to be non-null; otherwise this throws
		// NullPointerException. The same applies to isEnabled and setEnabled.
		return this.externalType? this.getExWebAuthObj().getIfDevNameList():this.getCustomPageObj().getIfDevNameList();
	}

	public boolean isEnabled(){
		return this.externalType? this.getExWebAuthObj().isEnabled():this.getCustomPageObj().isEnabled();
	}
	
	/**
	 * @param enabled the enabled state to set on the active page object
	 */
	public void setEnabled(boolean enabled){
		if (this.externalType) {
			this.getExWebAuthObj().setEnabled(enabled);
		} else {
			this.getCustomPageObj().setEnabled(enabled);
		}
	}
}
