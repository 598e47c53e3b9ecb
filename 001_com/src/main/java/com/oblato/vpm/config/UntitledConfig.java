/*
 * Copies the untitled.xml template from the classpath to the given path, overwriting any file
 * already there. It throws if the template cannot be found.
 */
package com.oblato.vpm.config;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;

public class UntitledConfig {
    static Logger logger = Logger.getLogger(UntitledConfig.class);
    private static String templatefile = "/com/oblato/vpm/template/untitled.xml";

    public static void install(String configPath) throws Exception {
        logger.info("Installing untitled.xml ...");
        // The leading slash makes getResource resolve from the classpath root, not from this
        // class's package.
        URL url = UntitledConfig.class.getResource(templatefile);
        if (url == null)
            throw new Exception("Cannot locate " + templatefile);
        InputStream is = url.openStream();
        FileOutputStream fo = new FileOutputStream(configPath);
        byte[] buff = new byte[2048];
        int n = 0;
        // read returns -1 at end of stream and may fill less than the buffer, so only n bytes are
        // written each time.
        while ((n = is.read(buff)) != -1) {
            fo.write(buff, 0, n);
        }
        is.close();
        fo.close();
    }
}
