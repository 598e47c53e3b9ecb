package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.util.Assert;

/**
 * Class to check if specific devices can be upgraded to specific version range
 */
public class UpgradeImageValidator {
	/**
	 * minimum image version required per device type
	 */
	private static final Object [][] requiredVersions = {
		{"Tacoma4",     new int [] {8,3,0}}, 
		{"Tacoma8Core", new int [] {8,3,0}}, 
		{"Tacoma8Peak", new int [] {8,3,0}},
		{"TacomaFiber", new int [] {8,3,0}}
	};
	
	//hide constructor
	private UpgradeImageValidator() {        
    }
	
	/**
	 * Decides whether is allowed to upgrade device with specific image
	 * @return true if upgrade allowed, false otherwise
	 */
	public static boolean isUpgradeAllowed(String serialNumber, String imageName) throws IllegalArgumentException{
		String deviceTypeId = ModelInfo.getProductInfoBySN(serialNumber).getDeviceTypeId();
		int[] minVersion = null; 
		// Only the first entry matching the device type is used.
		for (int i=0; i<requiredVersions.length; i++) {
			Object [] entry = requiredVersions[i];
			if (!entry[0].equals(deviceTypeId)) continue;
 			minVersion = (int [])entry[1]; 
			break;
		}
		// Device types missing from the table have no minimum, so any image is allowed.
		if (null == minVersion) return true;
		return compareVersions(new UpgradeImageInfo(imageName),  minVersion);
	}
	
	
    /**
     * Major, then minor, then patch are compared; the first differing part decides, and an exact
     * match passes. Against 8.3.0, 8.2.9 fails while 8.3.0 and 9.0.0 pass.
     */
    private static boolean compareVersions(UpgradeImageInfo info, int[] requiredVersion){
    	int majorversion = info.getMajorversion(); 
        if (majorversion > requiredVersion[0])
            return true;
        if(majorversion < requiredVersion[0]) 
        	return false;
        Assert.isTrue(majorversion == requiredVersion[0]);
        int minorversion = info.getMinorversion(); 
        if (minorversion > requiredVersion[1])
            return true;
        if(minorversion < requiredVersion[1]) 
        	return false;
        Assert.isTrue(minorversion == requiredVersion[1]);
        return info.getPatch() >= requiredVersion[2];
    }
}
