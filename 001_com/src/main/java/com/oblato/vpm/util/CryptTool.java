/*
 * Hashes text with Unix crypt through one lazily created shared instance, returning an empty
 * string for null or empty input.
 */
package com.oblato.vpm.util;

import org.apache.commons.codec.digest.UnixCrypt;

import org.apache.log4j.Logger;

public class CryptTool
{
    static Logger logger = Logger.getLogger(CryptTool.class);

    private static CryptTool theInstance = null;

    private CryptTool()       
    {
    }

    public static CryptTool instance()
    {       
        if (theInstance == null) {
            theInstance = new CryptTool();
        }

        return theInstance;
    }



    public String encrypt(String clearText)
    {
        // Null and empty text return an empty string rather than a hash.
        if(clearText == null || clearText.length() == 0){
            return "";
	}

        // No salt is passed, so a random one is picked and equal inputs can hash differently.
        return UnixCrypt.crypt(clearText);
    }
}
