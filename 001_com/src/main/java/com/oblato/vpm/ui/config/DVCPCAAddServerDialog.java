/*
 * Builds the dialog that hosts DVCPCAAddCRLIPPane for adding a Management Server address. The
 * title comes from the resource bundle when the class loads, and both constructors pass the
 * existing address list to the pane. The dialog can be resized.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The dialog to add a Management Server IP address to a list
 */
class DVCPCAAddServerDialog extends CommonPropDialog{
    /** Logger */
    static Logger logger = Logger.getLogger(DVCPCAAddServerDialog.class);

    /** Resource Bundle */
    final static String resourceFile="com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    private static String managementServerTitle;
    private static String TITLE;
    static {
        try{
            // Here the bundle is loaded before resourceDefaults, and resourceDefaults sets
            // nothing, so the title has only the localized value.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            resourceDefaults();
            initLocalization();
        }catch(Throwable e) {
            logger.error(e.getMessage(), e);
        }
        // TITLE is copied once after loading, and every instance uses it as its title.
        TITLE = managementServerTitle;
    }

    private static void resourceDefaults(){
        // nothing to do here!
    }
    private static void initLocalization(){
        try{
            String str = null;
            str = LocalizeUtils.getResStr(res, "DVCPCAAddServerDialog.ui.managementServerTitle");
            if(str!=null) managementServerTitle = str;
        }catch(java.lang.Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /** Main Panel */
    private DVCPCAAddCRLIPPane panelMain = null;
    /** Button Panel */
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * The Frame and Dialog constructors differ only in the owner passed to the superclass.
     */
    public DVCPCAAddServerDialog(Frame frame, ArrayList<String> sCRLDistriIPList, 
            boolean modal){
        super(frame, TITLE, modal);

        // The pane receives the caller's list and reads it during its ok() check for duplicate
        // addresses.
        panelMain = new DVCPCAAddCRLIPPane(sCRLDistriIPList);
        super.initialize(panelMain, panelButton, false);
        // Set after initialize so that the dialog can be resized.
        setResizable(true);
    }
    
    public DVCPCAAddServerDialog(Dialog dialog, ArrayList<String> sCRLDistriIPList,
            boolean modal){
        super(dialog, TITLE, modal);

        panelMain = new DVCPCAAddCRLIPPane(sCRLDistriIPList);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
     }   
}
