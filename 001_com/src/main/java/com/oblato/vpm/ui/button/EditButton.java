/*
 * Builds a small icon-only button for viewing or editing an entry. On class load its tooltip text
 * is set to a built-in default, then replaced by the localized value if the resource bundle
 * supplies one. Each instance then takes the shared icon, a fixed 21x21 size and that tooltip.
 */
package com.oblato.vpm.ui.button;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;

import org.apache.log4j.Logger;

/* 
 * Small icon button used to view or edit an entry.
 */
public class EditButton extends JButton {
    
    static Logger logger = Logger.getLogger(EditButton.class);
    
    //+++ localization
    static final String resourceFile = "com.oblato.vpm.ui.button.Resource"; //$NON-NLS-1$
    
    // default to null standard resource file and locale
    static ResourceBundle res = null;
    
    private static String tooltipText;
    
    static {
        // Defaults are set before the bundle is loaded, so the tooltip still has a value if
        // loading or lookup fails; catching Throwable lets class loading finish in that case.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization
    
    public EditButton() {
        init();
    }
    
    private void init() {
        this.setIcon(VpmUIManager.getIcon("button.edit.icon")); //$NON-NLS-1$
        // Width 34 - 13 = 21 and height 39 - 18 = 21, so setting max, min and preferred to the
        // same 21x21 keeps the button square and non-resizing in layouts.
        this.setMaximumSize(new Dimension(34 - 13, 39 - 18));
        this.setMinimumSize(new Dimension(34 - 13, 39 - 18));
        this.setToolTipText(tooltipText);
        this.setPreferredSize(new Dimension(34 - 13, 39 - 18));
        this.setActionCommand(""); //$NON-NLS-1$
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setText(""); //$NON-NLS-1$
    }
    
    
    //+++ localization
    private static void resourceDefaults() {
        tooltipText = "View/Edit";
    }
    
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "editButton.ui.tooltipText");
            // A null lookup keeps the "View/Edit" default rather than blanking the tooltip.
            if (str != null) tooltipText = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization
    
}
