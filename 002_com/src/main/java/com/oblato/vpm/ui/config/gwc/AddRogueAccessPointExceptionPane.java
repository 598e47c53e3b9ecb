/*
 * Lays out a single row, a label plus a MAC auto-complete field, for entering the BSSID of a rogue
 * access point exception. The constructor keeps the caller's exception list and then runs a fixed
 * chain of setup hooks, of which only jbInit does any work. ok validates the field: if the MAC is
 * malformed or already in the list, it shows an error dialog and returns 1, otherwise it returns
 * 0. getUserObject hands back the entered MAC string. The label text and the duplicate message
 * start as English defaults and are replaced at class load by localized strings where the bundle
 * has them.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.MacAutoComplete;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class AddRogueAccessPointExceptionPane extends AbstractPropPane {
    /*=====================================================================*/
    /*  Static Data Members                                                */
    /*=====================================================================*/
    static Logger logger = Logger.getLogger(AddRogueAccessPointExceptionPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    static ResourceBundle res = null; 
    
    private static String bssidTxt;
    private static String alreadyExistMsg;
    
    static {         
        try{            
            // Defaults come first, so both strings are non-null even if loading the bundle fails.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) { 
            logger.error(t.getMessage(),t);
        }                 
    }
    
    
    /*=====================================================================*/
    /*  Non-Static Data Members                                            */
    /*=====================================================================*/

    private JLabel lblBSSID = new JLabel(bssidTxt);
    /**
     * Instance field initializers such as the label above run after the static block, so bssidTxt
     * already holds its final text.
     */
    private MacAutoComplete macAddress = new MacAutoComplete();
    
    /**
     * Kept by reference rather than copied; it is read only by validateValues, for the duplicate
     * check.
     */
    private ArrayList<String> excList;
    
    
    // ****************************** Constructors ***********************************

    public AddRogueAccessPointExceptionPane(ArrayList<String> excList) {
        // Any exception during setup is logged and swallowed, so a pane may be returned only
        // partly laid out.
        try {
            
            this.excList = excList;

            // Of the five hooks called here, only jbInit builds anything; the other four have
            // empty bodies.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }

    // ****************************** Initialization *********************************

    
    private void initData() {
        
    }
    
    private void jbInit() throws Exception {
        
        // Vertical gap of 5 between regions, plus a border of 10 pixels top and bottom and 20
        // pixels left and right.
        this.setLayout(new BorderLayout(0,5));
        this.setBorder(new EmptyBorder(10, 20, 10, 20));
        
        // A leading FlowLayout with zero gaps, so the only spacing between label and field is the
        // 11-pixel strut.
        JPanel panelCenter = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
                        
        this.add(panelCenter,BorderLayout.CENTER);
        
        panelCenter.add(lblBSSID);
        panelCenter.add(Box.createHorizontalStrut(11));
        panelCenter.add(macAddress);
        
    }

    private void initialize() {

    }

    private void initializeState() {
    }

    private void populateValues() {
        
    }

    private boolean syncValues() {
        
        // Always true, so the syncValues check in ok never fails.
        return true;
        
    }

    private void guiComponentsState() {
        
    }


    // ****************************** Functionality **********************************

    public boolean getContentState() {
        return true;
    }

    /**
     * Returns 1 when validation fails or anything throws, and 0 on success; validation runs before
     * syncValues.
     */
    public int ok() {
        try {
            
            if (validateValues() == false) {
                return 1;
            }

            if (syncValues() == false) {
                return 1;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }

        return 0;
    }
    
    public Object getUserObject() {
        // This is the field's current text; it has been checked for format and duplicates only
        // once ok has returned 0.
        return macAddress.getMacAddress();
    }

    // ****************************** Local Methods **********************************

    private boolean validateValues() {
        
        // A null result means the MAC is well formed; otherwise the returned string is the message
        // that is shown.
        String errMsg = macAddress.hasValidMacAddress();
        
        if (errMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        
        if(excList != null) {
            
            String macStr = macAddress.getMacAddress();
         
            // String.equals compares exactly, so an entry counts as a duplicate only when its text
            // matches getMacAddress character for character.
            for(String str : excList) {
                if(str.equals(macStr)) {
                    UtilDialog.error(getTopLevelAncestor(), alreadyExistMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
            
        }
        
        return true;
        
    }

  
    // ****************************** Static Methods *******************************


    /** inits default strings */
    private static void resourceDefaults() {
             
        bssidTxt = "BSSID (MAC Address)";
        alreadyExistMsg = "This BSSID is already in the exceptions list.";
    }

        
     /** initializes localized strings */
    private static void initLocalization() {
        
        try {

            // Each key is looked up on its own; a null result leaves that string at its default.
            String  tempStr = LocalizeUtils.getResStr(res, "AddRogueAccessPointExceptionPane.ui.bssidTxt");
            
            if(tempStr != null) {
                bssidTxt = tempStr;                
            }             
            
            String alreadyExistStr = LocalizeUtils.getResStr(res, "AddRogueAccessPointExceptionPane.msg.alreadyExistMsg");
            if(alreadyExistStr != null) {
                alreadyExistMsg =  alreadyExistStr;               
            } 
            
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
  
}
