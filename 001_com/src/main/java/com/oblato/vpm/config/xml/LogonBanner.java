package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.LogonBannerObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Reads and writes the logon-banner element of a network config node.
 */
public class LogonBanner {

	static Logger logger = Logger.getLogger(LogonBanner.class);
	
	public static final String LOGON_BANNER_XML = "logon-banner";
	public static final String PAGE_TITL_XML = "title";
	public static final String ISMS_MESSAGE_XML = "message";
	public static final String DISCLAIMER_ENABLE_XML = "enable";
	public static final String CUSTOM_LOGO_ENABLE_XML = "custom-logo";

	
	/**
	 * Data sample:
	 * <code>
     <logon-banner>
        <title>Authentication Portal Log On</title>
        <message>This computer system, including all related equipment, networks and network devices (including Internet access), is provided only for authorized use.</message>
        <enable>yes</enable>
        <custom-logo>yes</custom-logo>
    </logon-banner>
       
    * </code>
    * 
	 * @param netConfigNode
	 * @return the parsed banner, or null if there is no logon-banner node
	 */
	public static LogonBannerObj parseLogonBannerObj(Element netConfigNode){

		// Created before the checks, so an exception after the logon-banner node is found returns
		// this object with only the fields set so far. Missing child elements leave its defaults
		// in place.
		LogonBannerObj bannerObj = new LogonBannerObj();

		try{
			if(netConfigNode==null)
				return null;

			Element logonBannerNode = netConfigNode.getChild(LOGON_BANNER_XML);
			if(logonBannerNode==null){
				logger.info("parseLogonBannerObj(), no logon-banner node");
				return null;
			}

			String userName = null;
			Element pageTitleNode = logonBannerNode.getChild(PAGE_TITL_XML);
			if(pageTitleNode!=null)
				bannerObj.setPageTitle(pageTitleNode.getTextTrim()); 

			Element ismsMsgNode = logonBannerNode.getChild(ISMS_MESSAGE_XML);
			if(ismsMsgNode!=null)
				bannerObj.setIsmsMessage(ismsMsgNode.getTextTrim()); 
			
			Element disclaimNode = logonBannerNode.getChild(DISCLAIMER_ENABLE_XML);
			if(disclaimNode!=null)
				bannerObj.setEnableDisclaimer(MappingUtils.toOnOffFlag(disclaimNode.getTextTrim())); 

			Element customLogoNode = logonBannerNode.getChild(CUSTOM_LOGO_ENABLE_XML);
			if(customLogoNode!=null)
				bannerObj.setEnableCustomLogo(MappingUtils.toOnOffFlag(customLogoNode.getTextTrim())); 
			
		} 
		catch(Throwable t){
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return bannerObj;
	}

	/**
	 * Data sample:
	 * <code>
   <logon-banner>
      <title>The title of Logon page</title>
      <message>This system is for authorized users only</message>
      <enable>yes</enable>
      <custom-logo>no</custom-logo>
    </logon-banner>
    </code>
	 * 
	 * @param netConfigNode
	 * @param bannerObj
	 */
	public static void xmlLogonBanner(Element netConfigNode, LogonBannerObj bannerObj){

		try{
			if(netConfigNode==null || bannerObj==null)
				return;

			// Appends a new logon-banner without looking for an existing one, so a second call
			// leaves two in the document.
			Element logonBannerNode = new Element(LOGON_BANNER_XML);
			netConfigNode.addContent(logonBannerNode);

			// All four children are written even when their text is empty. A null banner or parent
			// node writes nothing.
			Element pageTitleNode = new Element(PAGE_TITL_XML);
			logonBannerNode.addContent(pageTitleNode);
			pageTitleNode.setText(bannerObj.getPageTitle());

			Element ismsMsgNode = new Element(ISMS_MESSAGE_XML);
			logonBannerNode.addContent(ismsMsgNode);
			ismsMsgNode.setText(bannerObj.getIsmsMessage());
			
			Element disclaimNode = new Element(DISCLAIMER_ENABLE_XML);
			logonBannerNode.addContent(disclaimNode);
			disclaimNode.setText(MappingUtils.fromOnOffFlag(bannerObj.isEnableDisclaimer()));
			
			Element customLogoNode = new Element(CUSTOM_LOGO_ENABLE_XML);
			customLogoNode.setText(MappingUtils.fromOnOffFlag(bannerObj.isEnableCustomLogo()));
			logonBannerNode.addContent(customLogoNode);

		}catch(Throwable t){
			logger.error(t.getMessage(),t);
		}
	}



}
