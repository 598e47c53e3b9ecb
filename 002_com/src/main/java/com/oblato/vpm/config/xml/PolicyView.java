/*
 * Reads and writes the policy-view section of a JDOM configuration tree. Its own methods for view
 * mode, compat version, pm-use-only flag and signature-set type start from the document root, find
 * or create the policy-view child and, where needed, its ui-pm child. Parsers report missing
 * required tags through VPMConfigManager.addMissingTag. The remaining parse and xml methods take
 * the policy-view element itself and pass it straight to the matching metadata class. Every method
 * written out here catches any Throwable, logs it and returns whatever it had so far instead of
 * throwing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.util.ApplicationControl;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMConfigManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.config.xml.metadata.Alias;
import com.oblato.vpm.config.xml.metadata.BlockedPort;
import com.oblato.vpm.config.xml.metadata.BovpnTunnel;
import com.oblato.vpm.config.xml.metadata.CACertificate;
import com.oblato.vpm.config.xml.metadata.Certificate;
import com.oblato.vpm.config.xml.metadata.DnatRuleEntry;
import com.oblato.vpm.config.xml.metadata.FeatureDetails;
import com.oblato.vpm.config.xml.metadata.GlobalSettings;
import com.oblato.vpm.config.xml.metadata.GroupAuthFireboxInfo;
import com.oblato.vpm.config.xml.metadata.GroupMuvpnInfo;
import com.oblato.vpm.config.xml.metadata.OneToOneRuleEntry;
import com.oblato.vpm.config.xml.metadata.ProxyServerCertificate;
import com.oblato.vpm.config.xml.metadata.ServiceAdditionalInfo;
import com.oblato.vpm.config.xml.metadata.ServiceIcon;
import com.oblato.vpm.data.ViewModeObj;
import com.oblato.vpm.data.fromto.AliasObj;
import com.oblato.vpm.data.fromto.BlockedPortObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.CACertificateObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.DnatExceptionRuleEntryObj;
import com.oblato.vpm.data.fromto.DnatRuleEntryObj;
import com.oblato.vpm.data.fromto.GlobalSettingsObj;
import com.oblato.vpm.data.fromto.GroupAuthFireboxInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ProxyServerCertificateObj;
import com.oblato.vpm.data.fromto.ServiceAdditionalInfoObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.license.FeatureDetailsObj;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class represent a policy-view XML element.
 */

public class PolicyView
{
	static Logger logger = Logger.getLogger (PolicyView.class);
	public static final String POLICY_VIEW_XML = "policy-view";
	public static final String VIEW_XML = "view";
	public static final String UI_PM_XML = "ui-pm";
 	public static final String COMPAT_VESION_XML = "compat-version";
	public static final String PM_USE_ONLY_XML = "pm-use-only";
	public static final String GLOBAL_SETTINGS_XML = "global-settings";
	public static final String GROUP_AUTH_FIREBOX_INFO_XML = "group-auth-info";
	public static final String GROUP_MUVPN_INFO_XML = "group-muvpn-info";
	public static final String BOVPN_TUNNEL_XML = "bovpn-tunnel";
	public static final String SERVICE_ADDITIONAL_INFO_XML = "service-additional-info";
	public static final String WFS_ALIAS_XML = "alias";
	/**
	 * Holds the same tag text as WFS_ALIAS_XML, so either constant selects the same elements.
	 */
	public static final String ALIAS_XML = "alias";
	public static final String CERTIFICATE_XML = "cert";
	public static final String CACERTIFICATE_XML = "cacert";
	public static final String PROXY_SERVER_CERTIFICATE_XML = "proxy-server-cert";
	public static final String FEATURE_DETAILS_XML = "feature-details";
	public static final String DNAT_RULE_XML = "dnat-rule";
	public static final String ONE_TO_ONE_NAT_RULE_XML = "one-to-one-nat-rule";
	public static final String BLOCKD_PORT_XML = "blocked-port";
	public static final String SERVICE_ICON_XML = "service-icon";
	public static final String GROUP_PPTP_INFO_XML = "group-pptp-info";
	public static final String DNAT_EXC_RULE_XML = "dnat-exc-rule";
	public static final String FIREBOXV_APPCONTROL_SIGTYPE = "fireboxv-appcontrol-sigtype";

	/**
	 * Returns null when rootElem is not the document root or has no policy-view child; the second
	 * case is also recorded as a missing tag. A missing view child is recorded too, but the method
	 * still returns the new ViewModeObj with its view mode left unset. A null rootElem throws
	 * inside the try, so the caller gets that unset object rather than null.
	 */
	public static ViewModeObj parseViewMode (Element rootElem)
	{
		ViewModeObj viewMode = new ViewModeObj ();

		try {
			if (!rootElem.isRootElement ()) {
				logger.error ("parseViewMode(), rootElem is not root node");
				return null;
			}

			Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
			if (policyViewElem == null) {
				VPMConfigManager.addMissingTag (POLICY_VIEW_XML);
				return null;
			} else {
				Element viewElem = policyViewElem.getChild (VIEW_XML);
				if (viewElem != null) {
					// The text is trimmed, so surrounding whitespace in the XML never reaches the
					// view mode.
					viewMode.setViewMode (viewElem.getTextTrim ());
				} else {
					VPMConfigManager.addMissingTag (VIEW_XML);
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return viewMode;
	} 


	/**
	 * Returns null in three cases: rootElem is not the root, policy-view is missing (recorded as a
	 * missing tag), or compat-version is missing (not recorded). Otherwise it returns the trimmed
	 * element text.
	 */
	public static String parseCompatVersion (Element rootElem)
	{
		String compatVersion = null;

		try {
			if (!rootElem.isRootElement ()) {
				logger.error ("parseCompatVersion(), rootElem is not root node");
				return null;
			}

			Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
			if (policyViewElem == null) {
				VPMConfigManager.addMissingTag (POLICY_VIEW_XML);
				return null;
			} else {
				Element compatVersionElem = policyViewElem.getChild (COMPAT_VESION_XML);
				if (compatVersionElem == null) {
					// a missing compat-version element is not an error, just return null.
					return null;
				}

				// Trimming comes before the mapping below, so text such as " 12.6 " also becomes
				// "12.5.12".
				compatVersion = compatVersionElem.getTextTrim ();

				// 12.6 is always mapped to 12.5.12.
				if ("12.6".equals (compatVersion)) {
					compatVersion = "12.5.12";
				}
			}
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return compatVersion;
	} 

	
	/**
	 * Walks root, then policy-view, then ui-pm, then fireboxv-appcontrol-sigtype, returning null
	 * at the first missing step. Only a missing policy-view or ui-pm is recorded as a missing tag.
	 * An absent signature element is a normal case.
	 */
	public static ApplicationControl.SignatureSetType parseFireboxVSigType (Element rootElem)
  {
		ApplicationControl.SignatureSetType sigType = null;

    try {
      if (!rootElem.isRootElement ()) {
        logger.error ("parseFireboxVSigType(), rootElem is not root node");
        return null;
      }

      Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
      if (policyViewElem == null) {
        VPMConfigManager.addMissingTag (POLICY_VIEW_XML);
        return null;
      }

      Element uiPmElem = policyViewElem.getChild (UI_PM_XML);
      if (uiPmElem == null) {
        VPMConfigManager.addMissingTag (UI_PM_XML);
        return null;
      }

      Element typeElem = uiPmElem.getChild (FIREBOXV_APPCONTROL_SIGTYPE);
      if (typeElem == null) {
        //Element doesn't exist
        return null;
      }

      // What unknown text turns into is up to SignatureSetType.fromString. If it throws, the
      // exception is caught and sigType stays null. Values written by xmlFireboxVSigType reach
      // this call in lower case.
      sigType = ApplicationControl.SignatureSetType.fromString (typeElem.getTextTrim ());
    }
    catch (Throwable t) {
      t.printStackTrace ();
      logger.error (t.getMessage (), t);
    }

    return sigType;
  }

	/**
	 * Unlike the methods above, this and the following parse methods expect the policy-view
	 * element, not the document root, and return the metadata class result unchanged.
	 */
	public static GlobalSettingsObj parseGlobalSettings (Element policyViewElem)
	{
		return GlobalSettings.parseGlobalSettings (policyViewElem);
	}

	public static ServiceAdditionalInfoObj[] parseServiceAdditionalInfo (Element policyViewElem)
	{
		return ServiceAdditionalInfo.parseServiceAdditionalInfo (policyViewElem);
	}

	public static AliasObj[] parseAliases (Element policyViewElem)
	{
		return Alias.parseAliases (policyViewElem);
	}

	public static FeatureDetailsObj[] parseFeatureDetails (Element policyViewElem)
	{
		return FeatureDetails.parseFeatures (policyViewElem);
	}

	/**
	 * This is the only parser here that also takes a property manager, which it passes through
	 * unchanged.
	 */
	public static DnatRuleEntryObj[] parseDnatRuleEntries (IPropertyManager ipm, Element policyViewElem)
	{
		return DnatRuleEntry.parseDnatRuleEntries (ipm, policyViewElem);
	}

	public static DnatExceptionRuleEntryObj[] parseDnatExcRuleEntries (Element policyViewElem)
	{
		// dnat exception rules are not parsed, the result is always empty
		ArrayList vRules = new ArrayList ();
		// Passing a zero-length typed array returns a DnatExceptionRuleEntryObj[] of length 0,
		// never null, so callers can loop over it without a null check.
		return (DnatExceptionRuleEntryObj[])vRules.toArray (new DnatExceptionRuleEntryObj [0]);
	}

	public static OneToOneRuleEntryObj[] parseOneToOneNatRuleEntries (Element policyViewElem)
	{
		return OneToOneRuleEntry.parseOneToOneNatRuleEntries (policyViewElem);
	}

	public static BlockedPortObj[] parseBlockedPorts (Element policyViewElem)
	{
		return BlockedPort.parseBlockedPorts (policyViewElem);
	}

	public static GroupAuthFireboxInfoObj[] parseGroupAuthFireboxInfo (Element policyViewElem)
	{
		return GroupAuthFireboxInfo.parseGroupAuthFireboxInfo (policyViewElem);
	}

	public static GroupMuvpnInfoObj[] parseGroupMuvpnInfo (Element policyViewElem)
	{
		return GroupMuvpnInfo.parseGroupMuvpnInfo (policyViewElem);
	}


	public static BovpnTunnelObj[] parseBovpnTunnels (Element policyViewElem)
	{
		return BovpnTunnel.parseBovpnTunnels (policyViewElem);
	}

	public static CertificateObj[] parseCertificates (Element policyViewElem)
	{
		return Certificate.parseCertificates (policyViewElem);
	}

	public static CACertificateObj[] parseCACertificates (Element policyViewElem)
	{
		return CACertificate.parseCACertificates (policyViewElem);
	}

	public static ProxyServerCertificateObj[] parseProxyServerCertificates (Element policyViewElem)
	{
		return ProxyServerCertificate.parseProxyServerCertificates (policyViewElem);
	}

	public static ServiceIconObj[] parseServiceIcons (Element policyViewElem)
	{
		return ServiceIcon.parseServiceIcons (policyViewElem);
	}


	/**
	 * Adds policy-view under the root if absent, then appends a new view element. Calling it twice
	 * leaves two view children. If viewModeObj is null, the exception comes after policy-view has
	 * been added, so an empty policy-view can remain in the tree.
	 */
	public static void xmlViewMode (Element rootElem, ViewModeObj viewModeObj)
	{
		try {
			if (! rootElem.isRootElement ()) {
				logger.error ("xmlViewMode(), top node is not root node");
				return;
			}

			Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
			if (policyViewElem == null) {
				policyViewElem = new Element (POLICY_VIEW_XML);
				rootElem.addContent (policyViewElem);
			}

			policyViewElem.addContent ((new Element (VIEW_XML)).setText (viewModeObj.getViewMode ()));
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return;
	}


	/**
	 * A null version returns before the tree is touched, so no empty policy-view is created. The
	 * value is written exactly as given; the 12.6 mapping happens only when parsing.
	 */
	public static void xmlCompatVersion (Element rootElem, String compatVersion)
	{
		try {
			if (! rootElem.isRootElement ()) {
				logger.error ("xmlCompatVersion(), top node is not root node");
				return;
			}

			if (compatVersion == null)
				return;

			Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
			if (policyViewElem == null) {
				policyViewElem = new Element (POLICY_VIEW_XML);
				rootElem.addContent (policyViewElem);
			}

			policyViewElem.addContent ((new Element (COMPAT_VESION_XML)).setText (compatVersion));
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return;
	}


	/**
	 * Creates policy-view and ui-pm even when flag is false. pm-use-only is written, with text
	 * "true", only when flag is true, so false is represented by the element's absence.
	 */
	public static void xmlSaveAsFileFlag (Element rootElem, boolean flag)
	{
		try {
			if (! rootElem.isRootElement ()) {
				logger.error ("xmlSaveAsFileFlag(), top node is not root node");
				return;
			}

			Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
			if (policyViewElem == null) {
				policyViewElem = new Element (POLICY_VIEW_XML);
				rootElem.addContent (policyViewElem);
			}

			Element uiPmElem = policyViewElem.getChild (UI_PM_XML);
			if (uiPmElem == null) {
				uiPmElem = new Element (UI_PM_XML);
				policyViewElem.addContent (uiPmElem);
			}

			if (flag)
				uiPmElem.addContent ((new Element (PM_USE_ONLY_XML)).setText ("true"));
		}
		catch (Throwable t) {
			t.printStackTrace ();
			logger.error (t.getMessage (), t);
		}

		return;
	}
	
	/**
	 * A null sigType returns before any element is created. Otherwise the value is stored
	 * lower-cased under ui-pm, creating policy-view and ui-pm when absent, where
	 * parseFireboxVSigType reads it back.
	 */
	public static void xmlFireboxVSigType (Element rootElem, ApplicationControl.SignatureSetType sigType)
  {
    try {
      if (! rootElem.isRootElement ()) {
        logger.error ("xmlFireboxVSigType(), top node is not root node");
        return;
      }

      if (sigType == null)
        return;

      Element policyViewElem = rootElem.getChild (POLICY_VIEW_XML);
      if (policyViewElem == null) {
        policyViewElem = new Element (POLICY_VIEW_XML);
        rootElem.addContent (policyViewElem);
      }

      Element uiPmElem = policyViewElem.getChild (UI_PM_XML);
      if (uiPmElem == null) {
        uiPmElem = new Element (UI_PM_XML);
        policyViewElem.addContent (uiPmElem);
      }

			uiPmElem.addContent ((new Element (FIREBOXV_APPCONTROL_SIGTYPE)).setText (sigType.toString ().toLowerCase ()));
    }
    catch (Throwable t) {
      t.printStackTrace ();
      logger.error (t.getMessage (), t);
    }

    return;
  }


	/**
	 * Like their parse counterparts, these writers receive the policy-view element directly and
	 * leave every detail of the output to the metadata class.
	 */
	public static void xmlGlobalSettings (Element policyViewElem, GlobalSettingsObj globalSettings)
	{
		GlobalSettings.xmlGlobalSettings (policyViewElem, globalSettings);
	}

	public static void xmlServiceAdditionalInfo (Element policyViewElem, ServiceAdditionalInfoObj[] sas)
	{
		ServiceAdditionalInfo.xmlServiceAdditionalInfo (policyViewElem, sas);
	}

	public static void xmlAliases (Element policyViewElem, AliasObj[] aliases)
	{
		Alias.xmlAliases (policyViewElem, aliases);
	}

	public static void xmlFeatureDetails (Element policyViewElem, FeatureDetailsObj[] featureDetails)
	{
		FeatureDetails.xmlFeatureDetails (policyViewElem, featureDetails);
	}

	public static void xmlDnatRuleEntries (Element policyViewElem, DnatRuleEntryObj[] dnatRuleEntries)
	{
		DnatRuleEntry.xmlDnatRuleEntries (policyViewElem, dnatRuleEntries);
	}

	public static void xmlDnatExcRuleEntries (Element policyViewElem, DnatExceptionRuleEntryObj[] dnatRuleEntries)
	{
		// dnat exception rules are not written
	}

	public static void xmlOneToOneNatRuleEntries (Element policyViewElem, OneToOneRuleEntryObj[] oneToOneRuleEntries)
	{
		OneToOneRuleEntry.xmlOneToOneNatRuleEntries (policyViewElem, oneToOneRuleEntries);
	}

	public static void xmlBlockedPorts (Element policyViewElem, BlockedPortObj[] ports)
	{
		BlockedPort.xmlBlockedPorts (policyViewElem, ports);
	}

	public static void xmlGroupAuthFireboxInfo (Element policyViewElem, GroupAuthFireboxInfoObj[] groups)
	{
		GroupAuthFireboxInfo.xmlGroupAuthFireboxInfo (policyViewElem, groups);
	}

	public static void xmlGroupMuvpnInfo (Element policyViewElem, GroupMuvpnInfoObj[] groups)
	{
		GroupMuvpnInfo.xmlGroupMuvpnInfo (policyViewElem, groups);
	}

	public static void xmlBovpnTunnels (Element policyViewElem, BovpnTunnelObj[] tunnels)
	{
		BovpnTunnel.xmlBovpnTunnels (policyViewElem, tunnels);
	}

	public static void xmlCertificates (Element policyViewElem, CertificateObj[] certs)
	{
		Certificate.xmlCertificates (policyViewElem, certs);
	}

	public static void xmlCACertificates (Element policyViewElem, CACertificateObj[] certs)
	{
		CACertificate.xmlCACertificates (policyViewElem, certs);
	}

	public static void xmlProxyServerCertificates (Element policyViewElem, ProxyServerCertificateObj[] certs)
	{
		ProxyServerCertificate.xmlProxyServerCertificates (policyViewElem, certs);
	}
	
	/**
	 * This is the only writer that also takes a save-as-device flag and a property manager, both
	 * handed to ServiceIcon unchanged.
	 */
	public static void xmlServiceIcons (Element policyViewElem, ServiceIconObj[] si, boolean isSaveAsDev, VPMPropertyManager ppm)
	{
		ServiceIcon.xmlServiceIcons (policyViewElem, si, isSaveAsDev, ppm);
	}

}
