/*
 * Builds a small icon-only button for adding a new entry, set up the same way as the edit button
 * apart from its icon key and tooltip key. The tooltip starts as "New" and is replaced at class
 * load only when the resource bundle returns a non-null string.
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
 * Small icon button used to add a new entry.
 */
public class NewButton extends JButton {

    static Logger logger = Logger.getLogger(EditButton.class);

    //+++ localization
    static final String resourceFile = "com.oblato.vpm.ui.button.Resource"; //$NON-NLS-1$

    // default to null standard resource file and locale
    static ResourceBundle res = null;

    private static String tooltipText;

    static {
        // resourceDefaults runs first so tooltipText is never null even if the bundle cannot be
        // loaded; any Throwable is logged and the class still initializes.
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

    public NewButton() {
        init();
    }

    private void init() {
        this.setIcon(VpmUIManager.getIcon("button.new.icon")); //$NON-NLS-1$
        // 34 - 13 and 39 - 18 both give 21, so all three sizes pin the button at 21x21 pixels.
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
        tooltipText = "New";
    }

    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "newButton.ui.tooltipText");
            // Only a non-null result overrides the default, so a missing key leaves "New".
            if (str != null) tooltipText = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization

}
