package com.oblato.vpm.convert;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;

import org.apache.log4j.Logger;

/**
 * Stamps a template's config header with the version it is for, using 12.0 as the floor.
 */
public class TemplateConvert12_0 {
	
	private static Logger logger = Logger.getLogger(TemplateConvert12_0.class);
	private static final String VERSION = "12.0";

	public static boolean convert(VPMPropertyManager pm, String currentVersion) {

		logger.info("Converting template to v12.0 config");
		ConfigHeaderObj configHeaderObn = (ConfigHeaderObj) pm.getProp(ConfigHeaderObj.TAG, "");

		try {
			// Set the for-version specifications based on the loaded version
			if (CatalogReader.compareVersion(currentVersion, VERSION) <= 0) {
				configHeaderObn.setForVersion(VERSION);
			}
			else {
				// Use a three-part version number
				if (currentVersion.split("\\.").length == 2) {
					currentVersion = currentVersion + ".0";
				}
				configHeaderObn.setForVersion(currentVersion);
			}
		}
		catch(Exception e) {
			// Any failure in the comparison or the split falls back to the 12.0 floor; the method
			// returns true either way.
			logger.error("An error occurred while updating the for-version: ", e);
			configHeaderObn.setForVersion(VERSION);
		}
		
		logger.info("Done converting template to v12.0");
	
		return true;
	}
}
