/*
 * Holds the text and switches of a logon banner element, named by TAG, and copies them field by
 * field in clone.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;

/**
 * logon-banner element.
 */
public class LogonBannerObj implements Cloneable,Tag {
   	
	/**
	 * Element name constant for this object.
	 */
	public final static String TAG="logon-banner";

	public String getPageTitle() {
		return page_title;
	}

	public void setPageTitle(String page_title) {
		this.page_title = page_title;
	}

	public String getIsmsMessage() {
		return isms_message;
	}

	public void setIsmsMessage(String isms_message) {
		this.isms_message = isms_message;
	}

	public boolean isEnableDisclaimer() {
		return enable_disclaimer;
	}

	public void setEnableDisclaimer(boolean enable_disclaimer) {
		this.enable_disclaimer = enable_disclaimer;
	}

	public boolean isEnableCustomLogo() {
		return enable_custom_logo;
	}

	public void setEnableCustomLogo(boolean enable_custom_logo) {
		this.enable_custom_logo = enable_custom_logo;
	}

	/**
	 * The strings start empty rather than null, so a fresh banner or its clone yields no null
	 * until a setter stores one.
	 */
	private String page_title = "";
	private String isms_message = "";
	private boolean enable_disclaimer = false;
	private boolean enable_custom_logo = false;

	 /**
	  * Builds a fresh banner and copies all four fields, holding this object's monitor while
	  * reading them.
	  */
	 @Override
	    public synchronized Object clone()
	    {
	    	LogonBannerObj cloneObj = new LogonBannerObj();  
	    	
	        cloneObj.setPageTitle(this.getPageTitle());
	        cloneObj.setIsmsMessage(this.getIsmsMessage());
	        cloneObj.setEnableCustomLogo(this.isEnableCustomLogo());
	        cloneObj.setEnableDisclaimer(this.isEnableDisclaimer());
	      
	        return cloneObj;
			
	    }

}
