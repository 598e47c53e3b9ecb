/*
 * instance() makes up to 10 construction attempts, pausing 50 ms after each failed one, and
 * returns null if every attempt throws. instance(String) builds through instance() and sets the
 * given directory only when a chooser was created.
 */
package com.oblato.vpm.ui.util;

import java.io.File;

import javax.swing.JFileChooser;

import org.apache.log4j.Logger;

/**
 *
 * Creates a JFileChooser, retrying when construction fails
 * with a NullPointerException.
 */
public class FileChooserFactory {
    static Logger logger = Logger.getLogger(FileChooserFactory.class);
    private static final int MAX_TRIES = 10;
    private static final int SLEEP_TIME = 50;
    public static JFileChooser instance() {
        JFileChooser fc = null;
        int tries = 0;
        // tries is incremented inside the test, so the logged try number is 1 on the first
        // failure.
        while (tries++ < MAX_TRIES) {
            try {
                fc = new JFileChooser();
                if (fc != null) {
                    break;
                }
            } catch (NullPointerException e) {
                logger.info("FileChooserFactory.instance() try number: " + tries);
                // try again on a null pointer
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception e1) {
                    // doesn't matter
                }
            }
        }
        return fc;
    }
    public static JFileChooser instance(String directory) {
        JFileChooser fc = instance();
        if(fc != null)
            fc.setCurrentDirectory(new File(directory));
        return fc;
    }
}
