/*
 * Reads and writes the threat-correlation element, which holds an enabled flag and an account id,
 * directly under the config root. Writing always appends a new element. When parsing, if the
 * property manager reports the TDR deprecated flag and both threat correlation and mobile VPN
 * enforcement are enabled, the account id and the enforcement PSK are moved into the enforcement
 * object, the PSK is cleared, and null is returned.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.MobileVpnEnforcementObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.ThreatCorrelationObj;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ThreatCorrelation {
	static Logger logger = Logger.getLogger(ThreatCorrelation.class);

	public static final String THREAT_CORRELATION_XML = "threat-correlation";
	public static final String ENABLED_XML = "enabled";
	public static final String ACCOUNT_ID_XML = "account-id";

	public static void xmlThreatCorrelation( Element rootElem,
	                                         ThreatCorrelationObj obj,
	                                         VPMPropertyManager vpm) {
		try {
			// Unlike the parse path, a non-root element is only logged, and writing continues.
			if (!rootElem.isRootElement()) {
				logger.error("xmlThreatCorrelation(), top node is not root node");
			}

			if (obj==null) return;

			Element correlationElem = new Element(THREAT_CORRELATION_XML);
			// Always appends a new element; an existing threat-correlation child is not reused, so
			// repeated calls produce duplicates.
			rootElem.addContent(correlationElem);

			correlationElem.addContent(new Element(ENABLED_XML).
			     setText(MappingUtils.fromOnOffFlag(obj.getEnabled())));
			// write config object to xml
			correlationElem.addContent(new Element(ACCOUNT_ID_XML).
			    setText(obj.getAccountUUID()));
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}

	// parses threat correlation settings
	public static ThreatCorrelationObj parseThreatCorrelation( Element rootElem,
	                                                           VPMPropertyManager vpm) {
		ThreatCorrelationObj threatCorrObj = new ThreatCorrelationObj();

		try {
			if (!rootElem.isRootElement()) {
		    	logger.error("parseThreatCorrelation(), rootElem is not root node");
		    	return null;
			}

			Element elem = null;

		    // A missing node gives null, the same result as a non-root element.
		    if ((elem = rootElem.getChild(THREAT_CORRELATION_XML)) == null) {
		    	logger.info("parseThreatCorrelation(), no threat correlation node");
		    	return null;
		    }

			// get "enabled"
			if ((elem = elem.getChild(ENABLED_XML))!=null)
				threatCorrObj.setEnabled(MappingUtils.toOnOffFlag(elem.getTextTrim()));

			// get "account-id"
			if ((elem = rootElem.getChild(THREAT_CORRELATION_XML).getChild(ACCOUNT_ID_XML))!=null)
				threatCorrObj.setAccountUUID(elem.getTextTrim());

			// A null vpm skips the migration, and the parsed object is returned as is.
			if (vpm != null && vpm.getTdrDeprecatedFlag()) {
				if (threatCorrObj.getEnabled()) {
					// If getProp does not return a SystemParamsObj, the cast throws, the catch
					// logs it, and the object is returned without migration.
					MobileVpnEnforcementObj enObj = ((SystemParamsObj)vpm.getProp("system-parameters", "")).
					    getMobileVpnEnforcementObj();
					if (enObj != null && enObj.getEnabled()) {
						enObj.AddTdrAccount(threatCorrObj.getAccountUUID(), enObj.getPsk());
						enObj.setPsk("");
						// Once the account has moved to the enforcement object, the caller
						// receives null.
						threatCorrObj = null; // don't add TDR account (threat correlation service)
					}
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}

		return threatCorrObj;
	}
}
