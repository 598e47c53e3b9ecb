/*
 * Converts the VPN portal settings held in a VpnPortalObj, with its optional SamlObj, to and from
 * a JDOM vpn-portal element under a configuration root. xmlVpnPortal appends one child per
 * setting, a domain-name list and, when complete, a saml-sso block. parseVpnPortal reads the same
 * child names back and skips any that are absent, so the object keeps its defaults for them. Both
 * methods catch every Throwable and log it instead of passing it on.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.clientless.SamlObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class VpnPortal
{
	static Logger logger = Logger.getLogger(VpnPortal.class);

	/**
	 * Element names shared by the writer and the parser; renaming one changes the XML both sides
	 * use, so documents written under the old name are no longer read for that setting.
	 */
	public static final String VPN_PORTAL_XML = "vpn-portal";
	
	public static final String SESSION_TIMEOUT_XML = "session-timeout";
	
	public static final String IDLE_TIMEOUT_XML = "idle-timeout";
	
	public static final String PAGE_TITLE = "page-title";
	
	public static final String CUSTOM_LOGO_XML = "custom-logo";
	
	public static final String CUSTOM_HEADER_LOGO_XML = "custom-header-logo";

	public static final String CUSTOM_BACKGROUND_IMAGE_XML = "custom-background-image";

	public static final String CUSTOM_CSS_XML = "custom-css";
	
	public static final String AUTH_DOMAIN_NAME_LIST_XML = "auth-domain-name-list";

	public static final String AUTH_DOMAIN_NAME_XML = "name";
	
	public static final String PORT_XML = "port";
	
	public static final String SAML_SSO_XML = "saml-sso";
		
	public static final String SAML_NAME_XML = "saml-name";
	
	public static final String METADATA_URL_XML = "metadata-url";
	
	public static final String HOSTNAME_XML = "hostname";
		

	/**
	 * Appends a new vpn-portal element to rootElem and does nothing when either argument is null.
	 * It does not look for an existing vpn-portal child, so calling it twice on the same root
	 * yields two such elements.
	 */
	public static void xmlVpnPortal(Element rootElem, VpnPortalObj vpnPortalObj)
	{
		if (null == rootElem || null == vpnPortalObj)
		{
			return;
		}

		Element ieRoot;
		try
		{
			ieRoot = new Element(VPN_PORTAL_XML);
			// The portal element is attached before its children are built, so if a getter throws
			// part-way the root keeps a partly filled vpn-portal element and the error is only
			// logged.
			rootElem.addContent(ieRoot);
			
			ieRoot.addContent((new Element(SESSION_TIMEOUT_XML)).setText(String.valueOf(vpnPortalObj.getSessionTimeout())));
			ieRoot.addContent((new Element(IDLE_TIMEOUT_XML)).setText(String.valueOf(vpnPortalObj.getIdleTimeout())));
			ieRoot.addContent((new Element(PAGE_TITLE)).setText(String.valueOf(vpnPortalObj.getPageTitle())));
			ieRoot.addContent((new Element(CUSTOM_LOGO_XML)).setText(MappingUtils.fromOnOffFlag(vpnPortalObj.isCustomLogoEnabled())));
			ieRoot.addContent((new Element(CUSTOM_HEADER_LOGO_XML)).setText(MappingUtils.fromOnOffFlag(vpnPortalObj.isCustomHeaderLogoEnabled())));
			ieRoot.addContent((new Element(CUSTOM_BACKGROUND_IMAGE_XML)).setText(MappingUtils.fromOnOffFlag(vpnPortalObj.isCustomBackgroundImageEnabled())));
			ieRoot.addContent((new Element(CUSTOM_CSS_XML)).setText(MappingUtils.fromOnOffFlag(vpnPortalObj.isCustomCssEnabled())));
			ieRoot.addContent((new Element(PORT_XML)).setText(String.valueOf(vpnPortalObj.getPort())));
			
			// The list element is written even when the domain list is empty, giving an empty
			// auth-domain-name-list; each domain becomes a name child in list order.
			Element domainListElem = new Element(AUTH_DOMAIN_NAME_LIST_XML);
			ieRoot.addContent(domainListElem);
			List<String> lstDomain = vpnPortalObj.getDomainList();
			for (String domainName : lstDomain)
			{
				domainListElem.addContent((new Element(AUTH_DOMAIN_NAME_XML)).setText(domainName));
			}
			
			SamlObj samlObj = vpnPortalObj.getSamlObj();
			if (samlObj != null)
			{
				Element samlSSOElem = new Element(SAML_SSO_XML);
				samlSSOElem.addContent((new Element("enabled")).setText(MappingUtils.fromOnOffFlag(samlObj.isEnabled())));
				
				boolean nameAdded = false;
				boolean hostnameAdded = false;
				
				if (samlObj.getName() != null && !samlObj.getName().isEmpty())
				{
					nameAdded = true;
					samlSSOElem.addContent((new Element(SAML_NAME_XML)).setText(String.valueOf(samlObj.getName())));
				}
				
				
				if (samlObj.getHostName() != null && !samlObj.getHostName().isEmpty())
				{
					hostnameAdded = true;
					samlSSOElem.addContent((new Element(HOSTNAME_XML)).setText(String.valueOf(samlObj.getHostName())));
				}
				
				// The saml-sso block reaches the tree only when both name and hostname are
				// non-empty. For example, a SamlObj with a name but an empty hostname is dropped
				// entirely, enabled flag included. Metadata-url is added below, to the same
				// element object, so it still appears when the block was attached.
				if (nameAdded && hostnameAdded)
				{
					ieRoot.addContent(samlSSOElem);
				}
				
				if (samlObj.getMetadataUrl() != null && !samlObj.getMetadataUrl().isEmpty())
				{
					samlSSOElem.addContent((new Element(METADATA_URL_XML)).setText(String.valueOf(samlObj.getMetadataUrl())));
				}
			}
			
		} catch (Throwable ex)
		{
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Returns null when rootElem is not the document root or has no vpn-portal child; otherwise it
	 * returns a new VpnPortalObj filled from whichever children exist.
	 */
	public static VpnPortalObj parseVpnPortal(Element rootElem)
	{
		VpnPortalObj vpnPortalObj = new VpnPortalObj();
		
		try
		{
			if (!rootElem.isRootElement())
			{
				logger.error("parseVpnPortal(), top node is not root node");
				return null;
			}

			Element vpnPortalElem = rootElem.getChild(VPN_PORTAL_XML);
			if (vpnPortalElem == null)
			{
				return null;
			}
			
			Element sessionTimeoutElem = vpnPortalElem.getChild(SESSION_TIMEOUT_XML);
			if (sessionTimeoutElem != null)
			{
				// A non-numeric value makes parseInt throw, and the catch below then returns the
				// object with only the fields read before that point. For example, a
				// session-timeout of abc leaves every field at its default.
				vpnPortalObj.setSessionTimeout(Integer.parseInt(sessionTimeoutElem.getTextTrim()));
			}
			
			Element idleTimeoutElem = vpnPortalElem.getChild(IDLE_TIMEOUT_XML);
			if (idleTimeoutElem != null)
			{
				vpnPortalObj.setIdleTimeout(Integer.parseInt(idleTimeoutElem.getTextTrim()));
			}
			
			Element pageTitleElem = vpnPortalElem.getChild(PAGE_TITLE);
			if (pageTitleElem != null)
			{
				vpnPortalObj.setPageTitle(pageTitleElem.getTextTrim());
			}
			
			Element customLogoElem = vpnPortalElem.getChild(CUSTOM_LOGO_XML);
			if (customLogoElem != null)
			{
				vpnPortalObj.setCustomLogoEnabled(MappingUtils.booleanValue(customLogoElem.getTextTrim()));
			}
			
			Element customHeaderLogoElem = vpnPortalElem.getChild(CUSTOM_HEADER_LOGO_XML);
			if (customHeaderLogoElem != null)
			{
				vpnPortalObj.setCustomHeaderLogoEnabled(MappingUtils.booleanValue(customHeaderLogoElem.getTextTrim()));
			}
			
			Element customBackgroundImageElem = vpnPortalElem.getChild(CUSTOM_BACKGROUND_IMAGE_XML);
			if (customBackgroundImageElem != null)
			{
				vpnPortalObj.setCustomBackgroundImageEnabled(MappingUtils.booleanValue(customBackgroundImageElem.getTextTrim()));
			}
			
			Element customCssElem = vpnPortalElem.getChild(CUSTOM_CSS_XML);
			if (customCssElem != null)
			{
				vpnPortalObj.setCustomCssEnabled(MappingUtils.booleanValue(customCssElem.getTextTrim()));
			}
			
			Element portElm = vpnPortalElem.getChild(PORT_XML);
			if(portElm != null)
			{
				vpnPortalObj.setPort(Integer.parseInt(portElm.getTextTrim()));
			}
			
			Element domainListElem = vpnPortalElem.getChild(AUTH_DOMAIN_NAME_LIST_XML);
			if (domainListElem != null)
			{
				List<Element> nameElems = domainListElem.getChildren(AUTH_DOMAIN_NAME_XML);
				for (Element elm : nameElems)
				{
					vpnPortalObj.addDomainName(elm.getTextTrim());
				}
			}
			
			Element samlSSOElem = vpnPortalElem.getChild(SAML_SSO_XML);
			if (samlSSOElem != null)
			{
				// A SamlObj is set whenever saml-sso exists, even with none of the expected
				// children, so an empty block still yields a non-null SamlObj holding defaults.
				SamlObj samlObj = new SamlObj();
				
				Element samlNameElem = samlSSOElem.getChild(SAML_NAME_XML);
				if (samlNameElem != null)
				{
					samlObj.setName(samlNameElem.getTextTrim());
				}
				
				Element samlEnabledElem = samlSSOElem.getChild("enabled");
				if (samlEnabledElem != null)
				{
					samlObj.setEnabled(MappingUtils.toOnOffFlag(samlEnabledElem.getTextTrim()));
				}
				
				Element samlHostNameElem = samlSSOElem.getChild(HOSTNAME_XML);
				if (samlHostNameElem != null)
				{
					samlObj.setHostName(samlHostNameElem.getTextTrim());	
				}
				
				Element samlMetaDataUrlElem = samlSSOElem.getChild(METADATA_URL_XML);
				if (samlMetaDataUrlElem != null)
				{
					samlObj.setMetadataUrl(samlMetaDataUrlElem.getTextTrim());
				}
				
				vpnPortalObj.setSamlObj(samlObj);
			}
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}

		return vpnPortalObj;
	}
}
