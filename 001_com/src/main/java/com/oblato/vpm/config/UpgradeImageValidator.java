package com.oblato.vpm.config;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.util.Assert;

public class UpgradeImageValidator{
	//the first object in the array[] is an instance o the String
	//the second is an object which hold the major, minor, and patch ver.
	private final static Object requiredVersions[][] = {
		{"Tacoma4", new int[] {8,3,0} }, 
		{"Tacoma8Core", new int[] {8,3,0} }, 
		{"Tacoma8Peak", new int[] {8,3,0} }, 
		{"TacomaFiber", new int[] {8,3,0} }
	}; 
	
	private UpgradeImageValidator(){
		// To block the creation of object of this class
	}
	
	/**
	 * Device types not in the table are always allowed, and the image name is not parsed for them.
	 * For listed types, an unparsable name throws IllegalArgumentException.
	 */
	public static boolean isUpgradeAllowed(String sSysSN, String sImageFileName) 
		throws IllegalArgumentException{
		String sDevTypeID = ModelInfo.getProductInfoBySN(sSysSN).getDeviceTypeId();
		int rawversion[] = null;
		
		for (int i = 0; i < requiredVersions.length; i++){
			Object devVer[] = requiredVersions[i];
			if (devVer[0].equals(sDevTypeID)){
				rawversion = (int[])devVer[1];
				break;
			}
		}
		if (null == rawversion){
			//Device not found
			return true;
		}
		UpgradeImageInfo imageInfo = new UpgradeImageInfo(sImageFileName);
		return compareVersions(imageInfo, rawversion);
	}
	
	/**
	 * @param imageinfo
	 * @param requiredVersion: [major, minor, patch]
	 * @return true if image version >= required version (major.minor.patch)
	 */
	private static boolean compareVersions(UpgradeImageInfo imageinfo, int[] requiredVersion){
		//requireVersion : int[3]
		int major = imageinfo.getMajorversion();
		// The major version decides first, then the minor, then the patch. Against 8.3.0, an image
		// of 9.0.0 passes, 8.3.0 passes and 8.2.9 fails.
		if (major > requiredVersion[0]){
			return true;
		}
		if (major < requiredVersion[0]){
			return false;
		}
		Assert.isTrue(major == requiredVersion[0]);
		
		int minor = imageinfo.getMinorversion();
		if (minor > requiredVersion[1]){
			return true;
		}
		if (minor < requiredVersion[1]){
			return false;
		}
		Assert.isTrue(minor == requiredVersion[1]);
		
		if (imageinfo.getPatch() >= requiredVersion[2] ){
			return true;
		}
		return false;
	}
}
