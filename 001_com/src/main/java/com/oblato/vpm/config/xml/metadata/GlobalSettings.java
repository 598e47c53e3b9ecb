/*
 * Reads and writes the global-settings block nested at policy-view/ui-pm/global-settings under a
 * document's root element, mapping it to a GlobalSettingsObj. Reading walks down that path and
 * copies each known child it finds into the object through its setter, leaving absent ones
 * untouched. Writing builds whatever part of the path is missing and appends an empty
 * global-settings element.
 */
package com.oblato.vpm.config.xml.metadata;

import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class GlobalSettings 
{
	static Logger logger = Logger.getLogger(GlobalSettings.class);
		
	/**
	 * These are the names of child elements under global-settings; those the parser reads are
	 * looked up by exact name.
	 */
	public static final String GLOBAL_SETTINGS_XML= "global-settings";
	
	public static final String ONE_TO_ONE_NAT_ENABLED_XML= "one-to-one-nat-enabled";
		
	public static final String BLOCKED_PORTS_AUTO_BLOCKED_ENABLED_XML= "blocked-ports-auto-blocked-enabled";
	public static final String AUTO_BLOCKED_DURATION_XML= "auto-blocked-duration";
	public static final String BLOCKED_PORTS_POLICY_NAME_XML= "blocked-ports-policy-name";
	public static final String BLOCKED_PORTS_SERVICE_NAME_XML= "blocked-ports-service-name";
	public static final String BLOCKED_PORTS_ALARM_NAME_XML= "blocked-ports-alarm-name";
	
	public static final String BLOCK_SPOOF_ENABLED_XML= "block-spoof-enabled";

	public static final String AUTO_BLOCK_SRC_NOT_HANDLED_XML= "auto-block-src-not-handled";

	public static final String SEND_ERROR_WHEN_BLOCKED_XML= "send-error-when-blocked";
	
	public static final String MULTI_WAN_XML= "multi-wan";
	public static final String TABLE_AUTO_ORDER_ENABLED_XML= "auto-order-enabled";
	
	// MUVPN
	public static final String MUVPN_SECURITY_READONLY_XML= "muvpn-security-readonly";
	public static final String MUVPN_VIRTUAL_ADAPTER_SETTINGS_XML= "muvpn-virtual-adapter-settings";
	
	public static final String MANAGEMENT_SERVER_IP = "management-server-ip";

	// --------------------------------------------------------
	public static GlobalSettingsObj parseGlobalSettings(Element rootElem)
	{
		// Always returns a non-null object: every early exit and the catch hand back the same
		// instance, holding whatever was set before a failure. rootElem must be the document root,
		// or nothing is read and an error is logged. A missing policy-view, ui-pm or
		// global-settings element returns the object untouched, without logging.
		GlobalSettingsObj globalSettings= new GlobalSettingsObj();
		
		try
		{
			if (!rootElem.isRootElement())
			{
				logger.error("parseGlobalSettings(), rootElem is not root node");
				return globalSettings;
			}
			
			Element policyViewElem= rootElem.getChild("policy-view");
			if (policyViewElem == null)
				return globalSettings;
			
			
			Element uiPmElem= policyViewElem.getChild("ui-pm");
			if (uiPmElem == null)
				return globalSettings;
			
			
			Element globalSettingsElem= uiPmElem.getChild(GLOBAL_SETTINGS_XML);
			if (globalSettingsElem == null)
				return globalSettings;
			
			
			{ // blocked-ports-auto-blocked-enabled
				// Each block reads one optional child; when the child is absent the setter is not
				// called and the object keeps its own default. getChild takes the first match, so
				// a duplicated setting uses its first occurrence.
				Element xxxElem= globalSettingsElem.getChild(BLOCKED_PORTS_AUTO_BLOCKED_ENABLED_XML);
				if (xxxElem != null)
					globalSettings.setBlockedPortAutoBlockSiteEnabled(MappingUtils.booleanValue(xxxElem.getTextTrim()));
			}
			
			{ // auto-blocked-duration
				Element xxxElem= globalSettingsElem.getChild(AUTO_BLOCKED_DURATION_XML);
				// Numeric settings go through MappingUtils.intValue with the element name. If it
				// throws, the catch ends parsing and every later setting keeps its default.
				if (xxxElem != null)
					globalSettings.setAutoBlockedDuration(MappingUtils.intValue(AUTO_BLOCKED_DURATION_XML, xxxElem.getTextTrim()));				
			}
			
			{ // blocked-ports-policy-name
				Element xxxElem= globalSettingsElem.getChild(BLOCKED_PORTS_POLICY_NAME_XML);
				if (xxxElem != null)
					globalSettings.setBlockedPortsPolicyName(xxxElem.getTextTrim());
			}

			{ // blocked-ports-service-name
				Element xxxElem= globalSettingsElem.getChild(BLOCKED_PORTS_SERVICE_NAME_XML);
				if (xxxElem != null)
					globalSettings.setBlockedPortsServiceName(xxxElem.getTextTrim());
			}

			{ // blocked-ports-alarm-name
				Element xxxElem= globalSettingsElem.getChild(BLOCKED_PORTS_ALARM_NAME_XML);
				if (xxxElem != null)
					globalSettings.setBlockedPortsAlarmName(xxxElem.getTextTrim());
			}
			
			{ // block-spoof-enabled
				Element xxxElem= globalSettingsElem.getChild(BLOCK_SPOOF_ENABLED_XML);
				if (xxxElem != null)
					globalSettings.setBlockSpoofEnabled(MappingUtils.booleanValue(xxxElem.getTextTrim()));				
			}
			
			{ // multi-wan
				Element xxxElem= globalSettingsElem.getChild(MULTI_WAN_XML);
				if (xxxElem != null)
					globalSettings.setMultiWan(MappingUtils.intValue(MULTI_WAN_XML, xxxElem.getTextTrim()));				
			}
			
			{ // TABLE_AUTO_ORDER_ENABLED_XML
				Element xxxElem= globalSettingsElem.getChild(TABLE_AUTO_ORDER_ENABLED_XML);
				if (xxxElem != null)
					globalSettings.setAutoOrderEnabled(MappingUtils.booleanValue(xxxElem.getTextTrim()));				
			}
			
			{ // MUVPN_SECURITY_READONLY_XML
				Element xxxElem= globalSettingsElem.getChild(MUVPN_SECURITY_READONLY_XML);
				if (xxxElem != null)
					globalSettings.setMuvpnSecurityReadonly(MappingUtils.booleanValue(xxxElem.getTextTrim()));				
			}
			
			{ // MUVPN_VIRTUAL_ADAPTER_SETTINGS_XML
				Element xxxElem= globalSettingsElem.getChild(MUVPN_VIRTUAL_ADAPTER_SETTINGS_XML);
				if (xxxElem != null)
					globalSettings.setMuvpnVirtualAdapterSettings(xxxElem.getTextTrim());
			}
			
			{ // MANAGEMENT_SERVER_IP
				Element xxxElem= globalSettingsElem.getChild(MANAGEMENT_SERVER_IP);
				if (xxxElem != null)
					globalSettings.setManagementServerIP(xxxElem.getTextTrim());
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		
		return globalSettings;
	}
	
	// ---------------------------------------------------------------------------------------
	public static void xmlGlobalSettings(Element rootElem, GlobalSettingsObj globalSettings)
	{
		try
		{
			// rootElem must be the document root; otherwise an error is logged and nothing is
			// written.
			if (!rootElem.isRootElement())
			{
				logger.error("xmlGlobalSettings(), top node is not root node");
				return;
			}
			
			Element policyViewElem= rootElem.getChild("policy-view");
			if (policyViewElem == null)
			{
				// Missing levels of the path are created and attached so the block lands where
				// parseGlobalSettings looks for it; existing levels are reused, not duplicated.
				policyViewElem= new Element("policy-view");
				rootElem.addContent(policyViewElem);
			}
			
			// Calling this twice on one tree appends a second global-settings element, and
			// parseGlobalSettings reads only the first. Parsing the written tree back calls no
			// setter.
			Element uiPmElem= policyViewElem.getChild("ui-pm");
			if (uiPmElem == null)
			{
				uiPmElem= new Element("ui-pm");
				policyViewElem.addContent(uiPmElem);
			}
			
			// only an empty global-settings element is written
			uiPmElem.addContent(new Element(GLOBAL_SETTINGS_XML));

		}
		catch (Throwable t)
		{
			// Failures are only logged, so the caller gets no signal, and any levels created
			// before the failure stay in the tree.
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
