/*
 * Stamps a template's config header with a for-version no lower than 12.5.12, then converts its
 * application control IDs to TDTS values.
 */
package com.oblato.vpm.convert;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ConfigHeaderObj;

import org.apache.log4j.Logger;

public class TemplateConvert12_6 {
	
	private static Logger logger = Logger.getLogger(TemplateConvert12_6.class);
	private static final String VERSION = "12.5.12";

	public static boolean convert(VPMPropertyManager pm, String currentVersion) {

		logger.info("Converting template to v12.5.12 config");
		ConfigHeaderObj configHeaderObn = (ConfigHeaderObj) pm.getProp(ConfigHeaderObj.TAG, "");

		try {
			// For example, 12.5 becomes 12.5.12 and 12.7 becomes 12.7.0, because a two-part
			// version is padded with .0.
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
			logger.error("An error occurred while updating the for-version: ", e);
			configHeaderObn.setForVersion(VERSION);
		}
		
		logger.info("Converting application control IDs to TDTS values");
		// Runs after the header update whether or not the version step failed, since the catch
		// only resets the version.
		AppControlConverter.convertToTDTS(pm);
		
		logger.info("Done converting template to v12.5.12");
	
		return true;
	}
}
