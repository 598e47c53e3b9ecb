/*
 * Wraps SelectSSIDsAutoDeployPane in a CommonPropDialog with a button panel, titled from the
 * resource bundle or a built-in default. The two constructors differ only in the owner window
 * type, a Frame or a Dialog. Each builds the pane from the given SSID list, then hands pane and
 * buttons to the base initialize and allows resizing.
 */
package com.oblato.vpm.ui.config.gwc;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.gwc.SsidObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class SelectSSIDsAutoDeployDialog extends CommonPropDialog {
    static Logger logger  = Logger.getLogger(SelectSSIDsAutoDeployDialog.class);

    static final String resourceFile = "com.oblato.vpm.ui.config.gwc.Resource";
    static ResourceBundle res     = null;


    //
    // Field declaration
    //
    private static String dialogTitle;

    static {
        try {
            resourceDefaults();
            // resourceDefaults runs first so dialogTitle is set even if the bundle fails to load.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    private SelectSSIDsAutoDeployPane panelMain = null;
    private UtilButtonPanel       panelButton =
                                    new UtilButtonPanel(3);

    public SelectSSIDsAutoDeployDialog(Frame frame, IPropertyManager ipm, ArrayList<SsidObj> ssidList, boolean isRunningAlone) {
        // dialogTitle is static and already filled by the static block when this runs.
        super(frame, dialogTitle, isRunningAlone);


        // The pane must exist before super.initialize receives it; the pane edits the SsidObj
        // entries of ssidList in place.
        panelMain = new SelectSSIDsAutoDeployPane(ipm, ssidList);


        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }

    public SelectSSIDsAutoDeployDialog(Dialog dialog, IPropertyManager ipm, ArrayList<SsidObj> ssidList, boolean isRunningAlone) {
        super(dialog, dialogTitle, isRunningAlone);

        panelMain = new SelectSSIDsAutoDeployPane(ipm, ssidList);


        super.initialize(panelMain, panelButton, false);
        super.setResizable(true);
    }
    private static void resourceDefaults() {

        dialogTitle = "Auto Deployment SSIDs";
    }

    /**
     * The title is replaced only when the key is found; otherwise the default stays.
     */
    private static void initLocalization() {
        try {
            String val = LocalizeUtils.getResStr(res, "SelectSSIDsAutoDeployDialog.ui.dialogTitle");
            if (null != val) {
                dialogTitle = val;
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
