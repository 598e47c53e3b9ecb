/*
 * Creates the FlatLaf SystemFileChooser, retrying when its construction throws
 * NullPointerException, and can point it at a starting directory.
 */
package com.oblato.util.csm;

import com.formdev.flatlaf.util.SystemFileChooser;

import java.io.File;

import org.apache.log4j.Logger;

public class FileChooserFactory {
    
    private static final Logger logger = Logger.getLogger(FileChooserFactory.class);
    private final static int MAX_TRIES = 10;
    private final static int SLEEP_TIME = 50; // 0.05 secs
    
    private FileChooserFactory() {
    }
    
    public static SystemFileChooser instance() {
        int count = 0;
        SystemFileChooser instance = null;
        // Makes up to MAX_TRIES attempts and sleeps SLEEP_TIME ms after each NullPointerException;
        // if every attempt fails, null is returned.
        while (count++ < MAX_TRIES) {
            try {
                instance = new SystemFileChooser();
                if( instance == null ) {
                    continue;
                }
                break;
            } catch (NullPointerException e) {
                logger.info("FileChooserFactory.instance() try number: " + count);
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception ex) {
                    // Suppress
                }
            }
        }
        return instance;
    }
    public static SystemFileChooser instance(String initialDirectory) {
        SystemFileChooser instance = instance();
        // The directory is set only when a chooser was created and a path was given; a null result
        // from instance() is passed through.
        if (instance != null && initialDirectory != null) {
            instance.setCurrentDirectory(new File(initialDirectory));
        }
        return instance;
        
    }
}
