/*
 * Builds a resizable dialog around an AddRogueAccessPointExceptionPane, where the user enters one
 * BSSID, and passes the pane the existing exception list so it can reject duplicates. At class
 * load the title first gets an English default. Then the shared gwc resource bundle is loaded and
 * a localized title replaces the default if one is found. Any failure in those steps is only
 * logged, so the default stays. The two constructors run identical steps and differ only in
 * whether the parent is a Frame or a Dialog.
 */
package com.oblato.vpm.ui.config.gwc;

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
 * add rogue access point exception dialog.
 */
 public class AddRogueAccessPointExceptionDialog extends CommonPropDialog {
     /*=================================================================*/
     /*  Static Data Members                                            */
     /*=================================================================*/
     static Logger logger = Logger.getLogger(AddRogueAccessPointExceptionDialog.class);
 
     static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
     static ResourceBundle res = null;    
     
     private static String dialogTitle;    
 
     static {         
         try{    
            // Defaults are set before the bundle load, so dialogTitle is non-null even if
            // getBundle throws.
            resourceDefaults();
             res = WgResourceBundleLoader.getBundle(resourceFile);
             initLocalization();
         } catch (Throwable t) { 
             // Errors are logged rather than rethrown, so the class still loads; res may stay null
             // and the default title is used.
             logger.error(t.getMessage(),t);
         }                 
     }    
     
     /*=================================================================*/
     /*  Non-Static Data Members                                        */
     /*=================================================================*/
     private AddRogueAccessPointExceptionPane panelMain = null;       
     private UtilButtonPanel panelButton = new UtilButtonPanel(3);
      
 
    //***************************** Constructors *************************
    public AddRogueAccessPointExceptionDialog(Frame parent, ArrayList<String> excList, boolean modal) {
        // The static block has already finished before any constructor runs, so dialogTitle holds
        // its localized or default text here.
        super(parent, dialogTitle, modal);
        // The list is passed unchanged; the pane uses it only to reject a BSSID that is already
        // present, and a null list skips that check.
        panelMain = new AddRogueAccessPointExceptionPane(excList);     
        // The pane must be created before this call, because initialize receives both the pane and
        // the button panel.
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);    
    }

    public AddRogueAccessPointExceptionDialog(Dialog parent, ArrayList<String> excList, boolean modal) {
        super(parent, dialogTitle, modal);
        panelMain = new AddRogueAccessPointExceptionPane(excList);     
        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);    
    }  
          
   /* inits dialog default texts */
     private static void resourceDefaults() {
                     
        dialogTitle = "Add Rogue Access Point Exception";
         
     }
   
     /* initialize localization */ 
     private static void initLocalization() {
         
         try {
                            
             // A null result means the key was not found, so the English default from
             // resourceDefaults is kept.
             String  tempStr = LocalizeUtils.getResStr(res, "AddRogueAccessPointExceptionDialog.ui.dialogTitle");
             
             if(tempStr != null) {
                 dialogTitle = tempStr;                
             }             
            
                      
         } catch (Throwable t) {
             t.printStackTrace();
             logger.error(t.getMessage(),t);
         }
     }
  
    
 }
