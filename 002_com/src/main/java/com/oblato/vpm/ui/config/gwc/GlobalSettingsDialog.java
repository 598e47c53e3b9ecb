/*
 * Presents the global gwc settings dialog, built on DefaultGwcDialog, with a GlobalSettingsPane
 * that receives the property manager, the settings and the alarm settings. At class load the title
 * starts as a default, and a localized value from the shared resource bundle replaces it if
 * present. Each constructor passes that title to the superclass and then calls initComponents.
 * initComponents creates the pane, initializes the dialog with it, and checks permissions against
 * props.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.gwc.GwcGlobalSettingsObj;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class GlobalSettingsDialog extends DefaultGwcDialog {
    // ******************************  Static Variables ********************************
    private static Logger logger = Logger.getLogger(GlobalSettingsDialog.class);
    private static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    private static ResourceBundle res = null; 
    
    static {
        try {            
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // Failures here are only logged, so the title falls back to its default.
            initLocalization();
        } catch (Throwable t) { 
            logger.error(t.getMessage(),t);
        }                 
    }

    /**
     * The field has no initializer, so the value set in the static block above is not overwritten,
     * even though the block appears earlier in the file.
     */
    private static String title;
    
    
    // ****************************** Constructors ***********************************
    /** creates new dialog */
    public GlobalSettingsDialog(Frame parent, IPropertyManager props, GwcGlobalSettingsObj settings, AlarmActionObj alarmSettings, boolean modal) {
        super(parent, title, modal);
        initComponents(props, settings, alarmSettings);
    }
    
    public GlobalSettingsDialog(Dialog parent, IPropertyManager props, GwcGlobalSettingsObj settings, AlarmActionObj alarmSettings, boolean modal) {
        super(parent, title, modal);
        initComponents(props, settings, alarmSettings);
    }
    
    private void initComponents(IPropertyManager props, GwcGlobalSettingsObj settings, AlarmActionObj alarmSettings) {
        
        // props is required to be non-null; settings and alarmSettings are passed on without a
        // check.
        Assert.isTrue(props != null);
        
        // panelMain must be assigned before initialize, which receives it.
        panelMain = new GlobalSettingsPane(props, settings, alarmSettings);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);       
        // Called last, once the pane has been built and installed, with the same property manager
        // the pane received.
        checkPermissions(props);
    }

//  ****************************** Static Methods ********************************
    /** inits default texts */
    private static void resourceDefaults() {
        title = "Settings";
    }
    /** initializes localized strings */
    private static void initLocalization() {
        try {
          // A null result means the key is missing, so the default title set in resourceDefaults
          // stays.
          String tempStr = LocalizeUtils.getResStr(res, "GlobalSettingsDialog.ui.title");
          
          if(tempStr != null) {
              title = tempStr;                
          }
          
      } catch (Throwable t) {
          logger.error(t.getMessage(),t);
      }
    }

}
