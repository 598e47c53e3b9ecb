package com.oblato.vpm;

import com.oblato.util.ModelInfo;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class Version {

    static Logger logger = Logger.getLogger(Version.class);

    private static final String PM_VERSION =             "11.7";
    private static final String PM_VERSION_FOR_HARDWARE = "11.0";
    private static final String DISPLAY_VERSION =        "11.4";
    private static final String VERSION_BASE_3PART =     "11.4";

    public static String getPmVersion() {
        return PM_VERSION;
    }

    public static String getPmVersion(String platform) {
        // Only the FBNG model type reports PM_VERSION. Every other result from ModelInfo gets the
        // hardware version.
        if ("FBNG".equals(ModelInfo.getModelType(platform))) {
            return PM_VERSION;
        }
        return PM_VERSION_FOR_HARDWARE;
    }

    public static String getDisplayVersion() {
        return DISPLAY_VERSION;
    }

    public static String get3PartVersionBase() { return VERSION_BASE_3PART; }

    /**
     * @param _version The PM Version requested.
     * @return 0 if specified PM version is the same as current pm version (or is 11 or beyond),
     *     1 if current PM version is later than specified pm version,
     *     -1 if specified PM version is later than current pm version.
     */
    public static int compareVersion(String _version) throws Exception {
        if (Version.getPmVersion().equals(_version)) {
            return 0;
        }

        StringTokenizer pmToken = new StringTokenizer(Version.getPmVersion(), ".");
        StringTokenizer versionToken = new StringTokenizer(_version, ".");

        while (pmToken.hasMoreTokens()) {
            if (!versionToken.hasMoreTokens()) {
                // specified version is earlier than pm version
                return 1;
            } else {
                // Any specified part of 11 or more returns 0 at once, before it is compared.
                // "12.5" gives 0 against "11.7", while "10.2" gives 1 because 11 > 10. Non-numeric
                // parts throw NumberFormatException.
                Integer v1 = new Integer(versionToken.nextToken());
                if (v1.intValue() >= 11) {
                    // special case. version is 11 or beyond so versions are the same
                    return 0;
                }
                Integer v2 = new Integer(pmToken.nextToken());
                int result = v2.compareTo(v1);
                if (result == 0) {
                    continue;
                }
                if (result > 0) {
                    // pm version is greater than the specified version
                    return 1;
                } else {
                    // pm version is less than the specified version
                    return -1;
                }
            }

        }

        // PM version has less tokens than specified version so consider this pm version is less
        return -1;

    }

    /**
     * @param version1
     * @param version2
     * @return 0 if the versions are equal or share an equal part of 11 or beyond,
     *     1 if version1 is later, -1 otherwise
     */
    public static int compareVersions(String version1, String version2) throws Exception {
        if (version1.equals(version2)) {
            return 0;
        }
        StringTokenizer v1Iter = new StringTokenizer(version1, ".");
        StringTokenizer v2Iter = new StringTokenizer(version2, ".");

        while (v1Iter.hasMoreTokens()) {
            if (!v2Iter.hasMoreTokens())
                return 1;
            Integer v2 = new Integer(v2Iter.nextToken());
            Integer v1 = new Integer(v1Iter.nextToken());
            int result = v1.compareTo(v2);
            if (result == 0) {
                // The 11-or-beyond shortcut applies only after parts match. "11.2" vs "11.9" gives
                // 0, but "12.1" vs "11.0" gives 1.
                if (v2.intValue() >= 11)
                    return 0;
                continue;
            }
            if (result > 0)
                return 1;
            return -1;
        }
        // Reached when every part of version1 matched and version2 has more parts, e.g. "10.1" vs
        // "10.1.2".
        return -1;
    }

    /**
     * Trying to get the version by a wgu file
     */
    public static String getVersionFromWguFile(String firmware) {

        String model = "";
        if (firmware == null) {
            return model;
        }

        firmware = firmware.trim();

        try {

            // Find the firmware version
            int posB = firmware.indexOf("B");
            if (posB < 5) {
                return model;
            }

            // Digits run from index 2 up to the first "B", and a posB of at least 5 keeps at least
            // three of them. "1140" gives 11.4, and the six digits "120312" give 12.3.12.
            String modelNo = firmware.substring(2, posB);

            int versionLen = modelNo.length();
            if (versionLen < 3) {
                return model;
            }
            // Model No has to be all number
            try {
                Integer.parseInt(modelNo);
            } catch (NumberFormatException e1) {
                return model;
            }

            int majorVer, minorVer, patchVer;
            if (versionLen == 6) {
                majorVer = Integer.parseInt(modelNo.substring(0, 2));
                minorVer = Integer.parseInt(modelNo.substring(2, 4));
                patchVer = Integer.parseInt(modelNo.substring(4, 6));
            } else {
                majorVer = Integer.parseInt(modelNo.substring(0, versionLen - 2));
                minorVer = Integer.parseInt(modelNo.substring(versionLen - 2, versionLen - 1));
                patchVer = Integer.parseInt(modelNo.substring(versionLen - 1, versionLen));
            }

            StringBuffer sb = new StringBuffer();
            sb.append(majorVer);
            sb.append(".");
            sb.append(minorVer);
            // A zero patch is dropped, so the result reads "11.4", not "11.4.0".
            if (patchVer > 0) {
                sb.append(".");
                sb.append(patchVer);
            }

            return sb.toString();

        } catch (Throwable th) {
            th.printStackTrace();
            logger.error(th.getMessage(), th);
            // Any failure yields an empty string rather than null.
            return model;
        }

    }
    
    public static enum TemplateMode {
    	/**
    	 * v12_6 carries base version "12.5.12", and toString returns the base version. So
    	 * valueOf(mode.toString()) does not give the mode back; valueOf needs the constant name.
    	 */
    	v11_0("11.3"), v11_4("11.4"), v11_9_4("11.9.4"), v12_0("12.0"), v12_6("12.5.12");

        private String baseVersion;

        TemplateMode(String baseVersion) {
            this.baseVersion = baseVersion;
        }
        
        public String getBaseVersion() {
        	return baseVersion;
        }

        @Override
        public String toString() {
            return getBaseVersion();
        }
    }

}
