package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.TrustedAPSettingsObj;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.util.Assert;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Dialog for trusted accesspoint details.
 */
public class AccessPointInfoPropDialog extends CommonPropDialog
{
    static Logger logger = Logger.getLogger(AccessPointInfoPropDialog.class);

    //+++ localization
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource"; //$NON-NLS-1$

    // default to null standard resource file and locale
    static ResourceBundle res = null;

    // AccessPointInfoPropDialog
    private static String titleTextNew;
    private static String titleTextEdit;

    static {
        try {
            // Defaults come first, so both titles are non-null even if the bundle cannot be
            // loaded.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization

    private static String TITLE_NEW  = titleTextNew;
    /**
     * These copies must stay below the static block. Static initializers run in textual order, so
     * here they pick up the localized titles; placed above it they would be null.
     */
    private static String TITLE_EDIT = titleTextEdit;

    //The main panel
    private AccessPointInfoPropPane panelMain= null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(11);

    /**
     * Constructor for new trusted ap dialog, with modal option;
     *
     * @param propManager       property manager to process properties.
     * @param isModal           true indicates modal dialog; otherwise, false
     */
    public AccessPointInfoPropDialog(final Frame frame, final IPropertyManager propManager, final boolean isModal)
    {
        super(frame, TITLE_NEW, isModal);

        // Java requires the superclass call first, so this check runs only after the base dialog
        // exists.
        Assert.isTrue(propManager != null);
        // A null entry is what separates this add dialog from the edit constructors, which pass
        // objTAP.
        panelMain = new AccessPointInfoPropPane(propManager, null);

        // Frame-owned constructors pass true as the last argument; the Dialog-owned ones below
        // pass false.
        super.initialize(panelMain,
                         panelButton,
                         true);
        setResizable(true);
    }


    /**
     * Constructor for edit an existing trusted ap entry dialog, with modal option;
     *
     * @param propManager       property manager to process properties.
     * @param objTAP            the object which will be edited
     * @param isModal           true indicates modal dialog; otherwise, false
     */
    public AccessPointInfoPropDialog(final Frame frame, final IPropertyManager propManager, final TrustedAPSettingsObj.TrustedAPObj objTAP,
                      final boolean isModal)
    {
        super(frame, TITLE_EDIT, isModal);

        Assert.isTrue(propManager != null);
        panelMain = new AccessPointInfoPropPane(propManager, objTAP);

        super.initialize(panelMain,
                         panelButton,
                         true);
        setResizable(true);
    }


    /**
     * Constructor for new trusted ap entry dialog, with modal option;
     *
     * @param propManager       property manager to process properties.
     * @param isModal           true indicates modal dialog; otherwise, false
     */
    public AccessPointInfoPropDialog(final Dialog dialog, final IPropertyManager propManager, final boolean isModal)
    {
        super(dialog, TITLE_NEW, isModal);

        Assert.isTrue(propManager != null);
        panelMain = new AccessPointInfoPropPane(propManager, null);

        super.initialize(panelMain,
                         panelButton,
                         false);
        setResizable(true);
    }


    /**
     * Constructor for edit an existing trusted ap entry dialog, with modal option;
     *
     * @param propManager       property manager to process properties.
     * @param objTAP            the object which will be edited
     * @param isModal           true indicates modal dialog; otherwise, false
     */
    public AccessPointInfoPropDialog(final Dialog dialog, final IPropertyManager propManager, final TrustedAPSettingsObj.TrustedAPObj objTAP,
                      final boolean isModal)
    {
        super(dialog, TITLE_EDIT, isModal);

        Assert.isTrue(propManager != null);
        panelMain = new AccessPointInfoPropPane(propManager, objTAP);

        super.initialize(panelMain,
                         panelButton,
                         false);
        setResizable(true);
    }


    /**
     * For testing only.
     *
     * @param argv Command line arguments.
     */
    public static void main(String []argv) {
        try {
            UIUtils.fixDisplayJDK1_4();
            VPMPropertyManager propManager = new VPMPropertyManager();

            // The cast picks the Frame constructor; a bare null would be ambiguous between the
            // Frame and Dialog overloads.
            AccessPointInfoPropDialog selDialog = new AccessPointInfoPropDialog((Frame)null, propManager, true);
            selDialog.setVisible(true);

            // setVisible blocks until the modal dialog closes, so the printed return code is the
            // final one.
            System.out.println("==> ret code: " + selDialog.getReturnCode());
            // The explicit exit is needed because the Swing event thread keeps the JVM alive after
            // the dialog closes.
            System.exit(0);
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }


    //+++ localization
    private static void resourceDefaults() {
        // AccessPointInfoPropDialog
        titleTextNew  = "Add Trusted access point";
        titleTextEdit = "Edit Trusted access point";
    }

    private static void initLocalization() {
        try {
            // AccessPointInfoPropDialog
            String str = LocalizeUtils.getResStr(res, "AccessPointInfoPropDialog.ui.titleTextNew");
            // Each title is overwritten only when its key yields a non-null string.
            if (str != null) titleTextNew = str;

            str = LocalizeUtils.getResStr(res, "AccessPointInfoPropDialog.ui.titleTextEdit");
            if (str != null) titleTextEdit = str;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //--- localization
}
