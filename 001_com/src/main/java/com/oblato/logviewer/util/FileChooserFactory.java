package com.oblato.logviewer.util;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 * Creates JFileChooser instances. Construction is retried up to 10 times, with a 50 ms pause after
 * each NullPointerException. If every try fails the result is null, so callers must check for
 * null.
 */
public class FileChooserFactory {
    static Logger logger = Logger.getLogger(FileChooserFactory.class);
    private static final int MAX_TRIES = 10;
    private static final int SLEEP_TIME = 50;    

    public static JFileChooser instance() {
        JFileChooser fc = null;

        int cntr = 0;
        // cntr is incremented in the test, so the logged try number starts at 1.
        while (cntr++ < MAX_TRIES) {
            try {
                fc = new JFileChooser();
                if (fc == null) {
                    continue;
                }
                
                break;
            } catch (NullPointerException npe) {
                logger.info("FileChooserFactory.instance() try number: " + cntr);
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception e) {}
            }
        }
        
        return fc;
    }
    
    public static JFileChooser instance(String initialDir) {
        JFileChooser fc = instance();
        if (fc != null) {
        	// The directory is set only when a chooser was actually created.
        	fc.setCurrentDirectory(new File(initialDir));
        }

        return fc;
    }
    
}
