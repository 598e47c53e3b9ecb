package com.oblato.vpm.config;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;

import org.apache.log4j.Logger;

public class ConfigUtils {
static Logger logger = Logger.getLogger(ConfigUtils.class);	

/*
 * Return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE if not found
 */
public static TemplateRestrictionFeatures hasTemplateRestrictionFeature(IPropertyManager p_ConfigManager) {
	TemplateRestrictionFeatures trFeature = TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
	
	// Enum values are checked in declaration order, so when several restricted features are in
	// use, the one declared first wins and the rest are not queried.
	for (TemplateRestrictionFeatures trfeature : TemplateRestrictionFeatures.values()) {
		// There is no default branch, so enum values without a case here, such as
		// TEMPLATE_RESTRICTION_FEATURE_NONE, are never tested.
		switch (trfeature) {
        	case TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_MICROSOFT365_ALIAS;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TDR_DEPRECATED;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_AUTHPOINT_USER_GROUP;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ICMPV6_PROTOCOL;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_HOST_SENSOR_ENFORCEMENT;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_MULTI_RADIUS;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_USER_GROUP_OVERRIDE;
        		}
        		break;
        	case TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE:
        		if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE.isInUse(p_ConfigManager)) {
        			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBBLOCKER_PER_CATE_OVERRIDE;
        		}
        		break;
	        case TEMPLATE_RESTRICTION_FEATURE_TLS12:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS12.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS12;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_RADIUS_SHARED_SECRET_OVER_LONG_;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_SECURID_SHARED_SECRET_OVER_LONG;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_RADIUS_IPV6;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WARN_ACTION_WEBBLOCKERS;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_GEOLOCATION_USER_DEFINED_ACTION;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_WITH_DENY_IN_GAV_OR_VOD;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_POP3_PROXY_POLICY_WITH_TLS;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_SMTP_PROXY_POLICY_WITH_TLS;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS11_TLS12;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NAT_TO_FQDN;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ON_HOST_OUT;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_ON_PREM_WEBBLOCKER;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_DNSWATCH:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_DNSWATCH.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_DNSWATCH;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IMAPS_PROXY_POLICY;
	    		}
	        case TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_TLS_PROFILE;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_HTTPS_EXCEPTION_OVERRIDE;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_HTTP_CONTENT_ACT;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IMAP_PROXY;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN_LOG_SERVER;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_PROXY_POLICIES;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_QUARANTINE_SERVER_ADDR;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_APT_LOCAL_SERVER_ADDR;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_WEB_CACHE_SERVER_ADDR;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_HTTP_PROXY_SERVER;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6_IN_SPAMBLOCKER_SERVER;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_DEVICE_GROUP_SECURITY;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_MOBILE_SECURITY;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_EWP:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_EWP.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_EWP;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_FQDN:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_FQDN;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_WEBSENSE:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_WEBSENSE;
	    		}
	        	break;
	        case TEMPLATE_RESTRICTION_FEATURE_IPV6:
	        	if (TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6.isInUse(p_ConfigManager)) {
	    			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_IPV6;
	    		}
	        	break;
		}
	}
	// This is reached only when no listed feature reports isInUse, so the result is
	// TEMPLATE_RESTRICTION_FEATURE_NONE.
	return trFeature;
}

/**
 * The detection step must run before the version update, because the update compares its result
 * against the caller's previously recorded feature.
 */
public static void doTemplateRestrictionCheckAndUpdateVersion(Component parent, TemplateRestrictionFeatures tFeatureInputVersion, IPropertyManager p_ConfigManager) {
	TemplateRestrictionFeatures tFeatureInputVersionUserChoice = checkIfToWarnAboutTemplateRestrictionFeature(parent, tFeatureInputVersion, p_ConfigManager);
	updateTemplateForVersionIfTemplateRestrictionApplies(tFeatureInputVersion, tFeatureInputVersionUserChoice, p_ConfigManager);
}


/*
 * Return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE if not found
 */
public static TemplateRestrictionFeatures checkIfToWarnAboutTemplateRestrictionFeature(Component parent, TemplateRestrictionFeatures tFeatureInputVerion, IPropertyManager p_ConfigManager) {
	// This result is what every path of this method returns, and callers pass it on as the new
	// recorded feature.
	TemplateRestrictionFeatures trFeature = hasTemplateRestrictionFeature(p_ConfigManager);

	// If the detected feature equals the caller's recorded feature, no warning is shown again.
	if (!trFeature.equals(tFeatureInputVerion)) {
		// Nothing restricted is in use, so there is nothing to warn about.
		if (trFeature.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)) {
			return TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
		}
		// This cast is outside the try block, so a manager that is not a VPMPropertyManager throws
		// ClassCastException to the caller.
		Version.TemplateMode tMode = ((VPMPropertyManager) p_ConfigManager).getTemplateMode();
		try {
			// The warning is shown only when compareVersion ranks the feature's base version above
			// the template mode's base version. A feature already supported by the template's
			// version changes nothing visible.
			if (CatalogReader.compareVersion(trFeature.getBaseVersion(), tMode.getBaseVersion()) > 0) {
				warnAboutTemplateRestrictionFeature(parent, trFeature);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		return trFeature;
	}
	return trFeature;
}

public static void warnAboutTemplateRestrictionFeature(Component parent, TemplateRestrictionFeatures tFeatureInputVerion) {
 	// The dialog text is looked up per feature in templateRestrictionFeatureWarnings.
 	UtilDialog.warn(parent, TemplateRestrictionFeatures.templateRestrictionFeatureWarnings.get(tFeatureInputVerion), ConfigConst.GENERIC_DIALOG_TITLE);
}

/*
 * Sets the config version from the detected feature, or back to the template base version
 */
public static void updateTemplateForVersionIfTemplateRestrictionApplies(TemplateRestrictionFeatures input, TemplateRestrictionFeatures tFeatureInputVersionUserChoice, IPropertyManager p_ConfigManager) {

	try {
		// When both values are NONE, or they are equal, neither branch writes, so repeated calls
		// with an unchanged config do not raise versionChanged.
		if (!tFeatureInputVersionUserChoice.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)) {
			if (!tFeatureInputVersionUserChoice.equals(input)) {
				ConfigHeaderObj cho = (ConfigHeaderObj) p_ConfigManager.getProp(ConfigHeaderObj.TAG, "");
				
				String trVersion = tFeatureInputVersionUserChoice.getBaseVersion();

				// For example, if compareVersion ranks a feature base of 12.5 above a template
				// base of 12.3, the config is set to 12.5. With a feature base of 12.1, it stays
				// at the template's 12.3, so the version is never lowered below the template.
				if (CatalogReader.compareVersion(trVersion, ((VPMPropertyManager) p_ConfigManager).getTemplateMode().getBaseVersion()) > 0) {
					cho.setForVersion(trVersion);
					// Listeners are told after every write so that UI showing the config version
					// refreshes.
					p_ConfigManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				}
				else {
					cho.setForVersion(((VPMPropertyManager) p_ConfigManager).getTemplateMode().getBaseVersion());
					p_ConfigManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
				}
			}
		}
		else if (!input.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE) && tFeatureInputVersionUserChoice.equals(TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE)) {
			ConfigHeaderObj cho = (ConfigHeaderObj) p_ConfigManager.getProp(ConfigHeaderObj.TAG, "");
			cho.setForVersion(((VPMPropertyManager) p_ConfigManager).getTemplateMode().getBaseVersion());
			p_ConfigManager.notifyUIEvent("ConfigUtils", "config.versionChanged", null);
		}
	}
	catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
}

/**
 * Returns true only if a LiveSecurity feature is present, current or expired, and at least one
 * Dimension Command feature is present. That may be the full or trial type, current or expired.
 */
public static boolean hasDimensionCommandFeature(IPropertyManager prop_manager) {
	boolean found = false;

	// The cast happens before the try block, so a license manager of another type throws to the
	// caller instead of yielding false.
	VPMLicenseManager l_licenseManager = (VPMLicenseManager) prop_manager.getLicenseManager();

	try {
		// Expired features count as well. A lapsed LiveSecurity or Dimension Command license still
		// enables the result.
		if (l_licenseManager.getFeatureByType(Feature.FEATURE_V_LIVESECURITY) != null 
				|| l_licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_LIVESECURITY) != null)
		{
			// The checks stop at the first match, and the order does not affect the result.
			if (l_licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				found = true;
			}
			else if (l_licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND) != null) {
				found = true;
			}
			else if (l_licenseManager.getFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) != null) {
				found = true;
			}
			else if (l_licenseManager.getExpiredFeatureByType(Feature.FEATURE_V_DIMENSION_COMMAND_TRIAL) != null) {
				found = true;
			}
		}
	}
	catch (Throwable t) {
		t.printStackTrace();
		logger.error(t.getMessage(), t);
	}
	return found;
}
}
