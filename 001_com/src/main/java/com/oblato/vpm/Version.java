package com.oblato.vpm;

import com.oblato.util.ModelInfo;

import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Policy Manager version information and version comparison helpers.
 */
public class Version
{

    static Logger logger = Logger.getLogger(Version.class);

    // IMPORTANT: The version format must always be "XX.YY" (major and minor
    //            version numbers only)
    private static final String PM_VERSION            = "11.7";
    /**
     * Returned by getPmVersion(modelType) for every model type other than "FBNG".
     */
    private static final String PM_VERSION_FOR_HARDWARE = "11.0";
    /**
     * These are kept apart from PM_VERSION, so compareVersion and getDisplayVersion work from
     * different values (11.7 and 11.4).
     */
    private static final String DISPLAY_VERSION       = "11.4";
    private static final String VERSION_BASE_3PART    = "11.4";


    public static String getPmVersion()
    {
        return PM_VERSION;
    }
    
    public static String getPmVersion(String modelType)
    {
    	// A null result from getModelType selects the hardware version.
    	if ("FBNG".equals(ModelInfo.getModelType(modelType))) {
    		return PM_VERSION;
    	}
    	
    	//For all other model types, return v11.0
    	else{
    		return PM_VERSION_FOR_HARDWARE;
    	}
    }
    
    public static String getDisplayVersion()
    {
        return DISPLAY_VERSION;
    }

    public static String get3PartVersionBase() {
        return VERSION_BASE_3PART;
    }

    /**
     * This method is used to compare the Policy Manager version to the given version.
     *
     * @param version   2 part version, i.e. x.y
     * @return int    return int value 0, 1 or -1
     *            1 means the Policy Manager version is LATER than the given version
     *            0 means the Policy Manager version is the SAME version as the given version
     *            -1 means the Policy Manager version is EARLIER than the given version
     * @throws Exception Any error with input string format
     */
    public static int compareVersion(String version) throws Exception
    {
        // With PM_VERSION 11.7, any version whose first part is 11 returns 0 at that part, e.g.
        // "11.3" and "11.9". "12.0" gives -1 and "10.5" gives 1.
        if (getPmVersion().equals(version) == true)
        {
            return 0;
        }
        int ret;
        StringTokenizer token1 = new StringTokenizer(getPmVersion(), ".");
        StringTokenizer token2 = new StringTokenizer(version, ".");
        while (token1.hasMoreTokens())
        {
            if (token2.hasMoreTokens())
            {
                // new Integer throws NumberFormatException for a non-numeric part. A part after an
                // equal first part of 11 or more is never parsed, so "11.x" returns 0.
                Integer appfileId = new Integer(token2.nextToken());
                Integer deviceId = new Integer(token1.nextToken());
                ret = deviceId.compareTo(appfileId);
                if (ret == 0)
                {
                    // Equal parts of 11 or more count as the same version.
                    if (appfileId.intValue() >= 11)
                    {
                        return 0;
                    }
                    continue;
                }
                if (ret > 0)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                return 1;
            }
        }
        return -1;
    }

    /**
     * This method is used to compare the given version with another given version.
     * similar to compareVersion except it accepts two versions as input
     *
     * @param version1   1st version, i.e. x.y
     * @param version2   2nd version, i.e. x.y
     * @return int    return int value 0, 1 or -1
     *            1 means version1 is LATER than version2
     *            0 means version1 is SAME version as version2
     *            -1 means version1 is EARLIER than version2
     * @throws Exception Any error with input string format
     */
    public static int compareVersions(String version1, String version2) throws Exception
    {
        if (version1.equals(version2) == true)
        {
            return 0;
        }
        int ret;
        StringTokenizer token1 = new StringTokenizer(version1, ".");
        StringTokenizer token2 = new StringTokenizer(version2, ".");
        // Parts are compared numerically, so "9.1" is earlier than "10.0". When version1 runs out
        // of parts first, or all parts match, the result is -1. "10" vs "10.2" and "10.2" vs
        // "10.02" both give -1. When only version2 runs out, the result is 1, as in "10.2" vs
        // "10".
        while (token1.hasMoreTokens())
        {
            if (token2.hasMoreTokens())
            {
                Integer appfileId = new Integer(token2.nextToken());
                Integer deviceId = new Integer(token1.nextToken());
                ret = deviceId.compareTo(appfileId);
                if (ret == 0)
                {
                    // Equal parts of 11 or more count as the same version.
                    if (appfileId.intValue() >= 11)
                    {
                        return 0;
                    }
                    continue;
                }
                if (ret > 0)
                {
                    return 1;
                }
                else
                {
                    return -1;
                }
            }
            else
            {
                return 1;
            }
        }
        return -1;
    }

    /**
     * This method is used to get the Version from the WGU File for compare.
     *
     * @param   filePath
     * @return  FW version, i.e. X.Y or X.Y.Z
     */
    public static String getVersionFromWguFile(String filePath)
    {
        if (filePath == null)
        {
            return "";
        }

        filePath = filePath.trim();
        String version = "";

        try
        {
            // Digits start at index 2 and end before the first upper-case B. Requiring the B at
            // index 5 or later leaves at least three digits.
            int index = filePath.indexOf("B");

            String strhex = "";

            if (index < 5)
            {
                return "";
            }

            strhex = filePath.substring(2, index);

            int length = strhex.length();

            if (length < 3)
            {
                return "";
            }

            try
            {
                // Also rejects a digit run too large for an int, which then yields "".
                Integer.parseInt(strhex);
            }
            catch (NumberFormatException ex)
            {
                return "";
            }

            // XXYYZZ
            if (length == 6)
            {
                // Example: "xx110401B" gives 11.4.1. A zero last pair is dropped, so "xx110400B"
                // gives 11.4.
                int int1 = Integer.parseInt(strhex.substring(0, 2));
                int int2 = Integer.parseInt(strhex.substring(2, 4));
                int int3 = Integer.parseInt(strhex.substring(4, 6));
                StringBuffer sb = new StringBuffer();
                sb.append(int1);
                sb.append(".");
                sb.append(int2);
                if (int3 > 0)
                {
                    sb.append(".");
                    sb.append(int3);
                }
                version = sb.toString();
            }
            // X Y Z, the last two digits being Y and Z
            else
            {
                // Examples: "940" gives 9.4, "1143" gives 11.4.3, and a five-digit "11401" gives
                // 114.0.1.
                int int1 = Integer.parseInt(strhex.substring(0, length - 2));
                int int2 = Integer.parseInt(strhex.substring(length - 2, length - 1));
                int int3 = Integer.parseInt(strhex.substring(length - 1, length));
                StringBuffer sb = new StringBuffer();
                sb.append(int1);
                sb.append(".");
                sb.append(int2);
                if (int3 > 0)
                {
                    sb.append(".");
                    sb.append(int3);
                }
                version = sb.toString();
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        return version;

    }

    /**
     * The constant name and its base version differ: v11_0 carries "11.3". toString returns the
     * base version, while valueOf still takes the constant name.
     */
    public static enum TemplateMode
    {
    	v11_0 ("11.3"),
    	v11_4 ("11.4"),
    	v11_9_4 ("11.9.4");

		private String baseVersion;

		TemplateMode(String baseVersion)
		{
			this.baseVersion = baseVersion;
		}

		public String getBaseVersion()
		{
			return baseVersion;
		}

        @Override
        public String toString()
        {
            return getBaseVersion();
        }
	}
}
