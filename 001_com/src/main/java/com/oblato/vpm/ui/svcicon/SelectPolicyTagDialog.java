/*
 * Puts SelectPolicyTagPane and a button panel into a fixed-size dialog and returns the pane's
 * chosen tags. The title is a class-level string set once when the class loads: first an English
 * default, then replaced by the resource bundle's value if one is found. Both constructors pass
 * their parent window on to the pane, which keeps it for opening the tag manager.
 */
package com.oblato.vpm.ui.svcicon;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyTagObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SelectPolicyTagDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(SelectPolicyTagDialog.class);

    private static String strTitle = "";

    private SelectPolicyTagPane panelMain = null;
    private UtilButtonPanel panelButton;
    
    static final String resourceFile = "com.oblato.vpm.ui.svcicon.Resource";
    static ResourceBundle res = null;

    static {
        // The default is set before the bundle loads, so the title still has text if loading or
        // lookup throws. The Throwable is logged, not rethrown, so the class still initializes.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private static void resourceDefaults() {
        strTitle = "Select Policy Tags";
    }
    private static void initLocalization() {
        try {
            String sTemp = null;

            sTemp = LocalizeUtils.getResStr(res,
                    "SelectPolicyTagDialog.ui.title");
            if (sTemp != null) {
                strTitle = sTemp;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public SelectPolicyTagDialog(Frame parentFrame, IPropertyManager propManager, Vector<String> usedTagNameList) {
        super(parentFrame, strTitle, true);
        
        panelMain = new SelectPolicyTagPane(parentFrame, propManager, usedTagNameList);
        
        panelButton = new UtilButtonPanel(11);
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(false);
    }

    public SelectPolicyTagDialog(Dialog parentDialog, IPropertyManager propManager, Vector<String> usedTagNameList) {
        super(parentDialog, strTitle, true);
        
        panelMain = new SelectPolicyTagPane(parentDialog, propManager, usedTagNameList);
        
        panelButton = new UtilButtonPanel(11);
        super.initialize(panelMain, panelButton, false);
        
        super.setResizable(false);
    }

    /**
     * Delegates to the pane. Before the pane's ok() has run, this resolves the original tag names
     * again; after that, it returns the snapshot that ok() took.
     */
    public PolicyTagObj[] getTagList() {
        return panelMain.getSelTagList();
    }
}
