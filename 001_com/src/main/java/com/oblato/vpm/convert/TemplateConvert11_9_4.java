/*
 * Upgrades a template to 11.9.4 by converting the bypass lists of HTTPS proxy actions and then
 * stamping the config header's for-version. The stamped version is whichever is later: the file's
 * own version or 11.9.4.
 */
package com.oblato.vpm.convert;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;

import org.apache.log4j.Logger;

public class TemplateConvert11_9_4 {

	private static Logger logger = Logger.getLogger(TemplateConvert11_9_4.class);
	private static final String VERSION = "11.9.4";
	
	
	/**
	 * Convert a template to v11.9.4
	 * @param aPrpMgr  A VPMproperty manager holding the template
	 * @param fileVersion the external version of the file
	 * @return always true
	 */
	public static boolean convert(VPMPropertyManager aPrpMgr, String fileVersion) {
		logger.info("Converting template to v" + VERSION + " config");
		ConfigUtils.convertBypassListOfHTTPSProxyActions(aPrpMgr);
		ConfigHeaderObj confHdr = (ConfigHeaderObj) aPrpMgr.getProp(ConfigHeaderObj.TAG, "");
		try {
			// If the file version is not newer than 11.9.4, the header gets 11.9.4. A newer
			// two-part version gains a third part, so "12.1" is stamped "12.1.0", while "12.1.3"
			// is kept unchanged.
			if(CatalogReader.compareVersion(fileVersion, VERSION) <= 0)
				confHdr.setForVersion(VERSION);
			else {
				if(fileVersion.split("\\.").length == 2)
					fileVersion = fileVersion+".0";
				confHdr.setForVersion(fileVersion);	
			}
		} catch (Exception e) {
			logger.error("An error occurred while updating the for-version: ", e);
			confHdr.setForVersion(VERSION);
		}
		logger.info("Done converting template to v" + VERSION);
		return true;
	}	
}
