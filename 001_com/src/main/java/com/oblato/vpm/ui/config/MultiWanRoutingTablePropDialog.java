/*
 * Wraps MultiWanRoutingTablePropPane in a resizable CommonPropDialog with a button panel, titled
 * with a localized string. Two constructors accept either a Frame or a Dialog as owner and
 * otherwise do the same work. Each checks that the property manager and row list are non-null,
 * builds the pane over that list and hands both panels to the base initialize.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class MultiWanRoutingTablePropDialog extends CommonPropDialog{
    static Logger logger = Logger.getLogger(MultiWanRoutingTablePropDialog.class);
    
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    private static String titleText;
    /**
     * Assigned after the static block in textual order, so the title reflects any localized value.
     * The title is fixed once the class has loaded.
     */
    private static final String TITLE = titleText;
    private MultiWanRoutingTablePropPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    public MultiWanRoutingTablePropDialog(Frame frame, IPropertyManager ppm, ArrayList rowEntries, boolean isModal) {
        // The Assert checks run after super, so the base dialog already exists when a null
        // argument is rejected.
        super(frame, TITLE, isModal);
        Assert.isTrue(ppm != null);
        Assert.isTrue(rowEntries != null);
        this.panelMain = new MultiWanRoutingTablePropPane(ppm, rowEntries);
        super.initialize(panelMain, this.panelButton, false);
        super.setResizable(true);
    }
    
    public MultiWanRoutingTablePropDialog(Dialog dialog, IPropertyManager ppm, ArrayList rowEntries, boolean isModal) {
        super(dialog, TITLE, isModal);
        Assert.isTrue(ppm != null);
        Assert.isTrue(rowEntries != null);
        this.panelMain = new MultiWanRoutingTablePropPane(ppm, rowEntries);
        super.initialize(panelMain, this.panelButton, false);
        super.setResizable(true);
    }
    
    private static void resourceDefaults() {
        titleText = "Multi-WAN Routing Table Configuration";
    }
    
    /**
     * A missing key, or a lookup that throws, leaves the English default from resourceDefaults in
     * place.
     */
    private static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "MultiWanRoutingTablePropDialog.ui.titleText");
            if (str != null) {
                titleText = str;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }    
}
