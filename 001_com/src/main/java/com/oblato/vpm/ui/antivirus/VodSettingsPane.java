/*
 * Shows and edits the Virus Outbreak Detection settings of the "ctspam" proxy-helper record: an
 * on/off checkbox and a maximum scan file size entered in kilobytes. The constructor reads the
 * record into a working clone, builds the layout, fits the spinner range to the device model,
 * fills the controls and sets their enabled state, in that order. The UI writes back to the clone
 * only in syncValues, and ok() validates, syncs and hands the clone to the property manager. Sizes
 * are held in bytes and shown divided by 1000, so the unit conversion happens when values are
 * populated, restored and synced.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * @brief Virus Outbreak Detection settings page.
 *
 */

public class VodSettingsPane extends AbstractPropPane {
    // resources and localization
	static Logger logger = Logger.getLogger(VodSettingsPane.class);
    /**
     * Bundle name passed to WgResourceBundleLoader; keys missing from the bundle leave the English
     * defaults set in resourceDefaults.
     */
    final static String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    // The resource bundle object.
    static ResourceBundle res = null;

    /**
     * UI text fields filled by the static initializer, which runs before any instance exists, so
     * the instance field initializers below already see the localized strings.
     */
    private static String chkBoxEnable;
    private static String scanFilesizeLbl;
    private static String scanFilesizeUnitLbl;
    private static String restoreDefaultsBtn;
    private static String maxFileSizeOutOfRangeMsg;
    private static String maxFileSizeToScanMsg;
    /**
     * Title for validation error dialogs; it is assigned after the try block, so it gets a value
     * even when loading the bundle fails.
     */
    public static String ERROR_DIALOG_TITLE; // see the static initializer


    private IPropertyManager propManager;
    /**
     * False while the constructor runs, so the checkbox listener ignores the item events caused by
     * populateValues; it becomes true only when every setup step succeeded.
     */
    private boolean doneInit = false;

    /**
     * Record as read from the property manager, possibly null; only its clone is edited and saved.
     */
    CtSpamPHelperObj spamPHelperObj;
    CtSpamPHelperObj clonedSpamPHelperObj;


    // ui components
    JCheckBox ckbEnable = new JCheckBox(chkBoxEnable);

    JLabel lblScanFilesize = new JLabel(scanFilesizeLbl + " ");
    JLabel lblScanFilesizeUnit = new JLabel(scanFilesizeUnitLbl);
    /**
     * Holds kilobytes; these starting bounds are replaced in initialize() when the model is known.
     */
    IntSpinner spnScanFilesize = new IntSpinner(20, 1, 2000, 1);

    JButton btnRestoreDefaults = new JButton(restoreDefaultsBtn);


    /////////////////////////////////////////////////////////////////////////
    //
    //             Public Methods
    //
    /////////////////////////////////////////////////////////////////////////

    public VodSettingsPane(IPropertyManager propManager) {
        Assert.isTrue(propManager != null);

        this.propManager = propManager;
        try {
            doneInit = false;
            // must init all the data before building the GUI.
            initData();
            // An exception from any step is caught below and the remaining steps are skipped,
            // which leaves doneInit false and the checkbox listener inert for this pane.
            jbInit();
            initialize();
            populateValues();
            initializeState();
            doneInit = true;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    static {
        try {
            // Defaults are assigned first so every string has a value even if the bundle cannot be
            // loaded or lacks a key.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
        ERROR_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }


    /////////////////////////////////////////////////////////////////////////
    //
    //             Private Methods
    //
    /////////////////////////////////////////////////////////////////////////

    private void initData() {
        // Null when no such record exists yet, which is handled below.
        spamPHelperObj = (CtSpamPHelperObj)propManager.getProp("proxy-helper", "ctspam");
        if (spamPHelperObj == null) {
            // With no stored record, a newly constructed one named "ctspam" supplies the values
            // shown.
            clonedSpamPHelperObj = new CtSpamPHelperObj("ctspam");
        } else {
            // Working on a clone keeps the stored record unchanged until ok() puts the edited copy
            // back.
            clonedSpamPHelperObj = (CtSpamPHelperObj) spamPHelperObj.clone();
        }
    }


    private void jbInit() throws Exception {
        VerticalFlowLayout mainLayout = new VerticalFlowLayout();
        mainLayout.setAlignment(VerticalFlowLayout.TOP);
        mainLayout.setHgap(0);
        mainLayout.setVgap(5);
        mainLayout.setVerticalFill(false);
        setLayout(mainLayout);

        // 1. top panel
        JPanel tmpPnl = new JPanel(new XYLayout());
        tmpPnl.setBorder(new EmptyBorder(0, 0, 10, 20));
        add(tmpPnl);

        tmpPnl.add(ckbEnable, new XYConstraints(0, 0, -1, -1));

        JPanel scanSizePnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        // The size row is indented 20 pixels and placed 30 pixels below the checkbox within the XY
        // layout.
        tmpPnl.add(scanSizePnl, new XYConstraints(20, 30, -1, -1));
        Dimension dim = spnScanFilesize.getPreferredSize();
        // Fixes the spinner width at 65 pixels while keeping its natural height.
        spnScanFilesize.setPreferredSize(new Dimension(65, dim.height));
        scanSizePnl.add(lblScanFilesize);
        scanSizePnl.add(spnScanFilesize);
        scanSizePnl.add(lblScanFilesizeUnit);

        // 2. bottom panel- button
        add(Box.createVerticalStrut(5));
        // Trailing alignment keeps the Restore Defaults button at the end of its row.
        JPanel btnPnl = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        btnPnl.add(btnRestoreDefaults);
        add(btnPnl);
    }


    private void initialize() {
        // get info related to the model.
        SystemParamsObj sysparamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
        if (sysparamsObj != null)
        {
            String model = sysparamsObj.getForModel();
            // The three spec values are divided by 1000 to match the kilobyte spinner, and the
            // second is floored at 1, so 500 gives 0 and becomes 1; the first value is also what
            // Restore Defaults applies.
            int[] specs = ModelInfo.getSpamMaxScanFileSizeInfo(model);
            // note that units are in k bytes
            spnScanFilesize.setNumberRanges(specs[0]/1000, Math.max(1, specs[1]/1000), specs[2]/1000, 1);
        } else
        {
            // Without system parameters the constructor's range of 1 to 2000 stays in effect.
            logger.error("Could not get the model information.");
        }

        // Restore Defaults
        btnRestoreDefaults.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A new record with an empty name supplies the factory VOD flag and, when the
                    // model is unknown, the factory size.
                    CtSpamPHelperObj spamHelperObj = new CtSpamPHelperObj("");
                    ckbEnable.setSelected(spamHelperObj.getVodActivated());

                    int vodMaxScanSize = spamHelperObj.getVodMaxScanFileSize();
                    SystemParamsObj sysparamsObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
                    if (sysparamsObj != null) {
                        String model = sysparamsObj.getForModel();
                        ModelInfo.getSpamThreadInfo(model);
                        // When the model is known, the first entry of its size spec replaces the
                        // record's default size; for example 1000000 bytes shows as 1000.
                        vodMaxScanSize = ModelInfo.getSpamMaxScanFileSizeInfo(model)[0];
                    }
                    // note that units are in k bytes
                    spnScanFilesize.setValue(new Integer(vodMaxScanSize/1000));
                    // containValidValue returns null for an acceptable value and an error text
                    // otherwise; here an out-of-range value falls back to the spinner's own
                    // default with only a log entry, no dialog.
                    if (spnScanFilesize.containValidValue() != null) {
                        logger.warn("The value of 'Maximum file size to scan' is out of range. " +
                            "It will be reset to a default value.");
                        int value = spnScanFilesize.getDefaultVal();
                        spnScanFilesize.setValue(new Integer(value));
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

        // add listeners
        ckbEnable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Skips the events raised by programmatic setSelected during construction;
                // initializeState applies that state once afterwards.
                if (doneInit == false) { return; }
                try {
                   // Toggling the checkbox enables or greys out the size row and reports the
                   // content status to this pane's listeners.
                   guiComponentsState();
                   fireContentStatus(getContentState());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }
        });

    }


    private void initializeState() {
        // update the component states and report the content state
        guiComponentsState();
        // getContentState always yields true, so the reported status never blocks saving.
        fireContentStatus(getContentState());
    }


    private void guiComponentsState() {
        // The size row follows the checkbox, so with VOD off the size stays visible but cannot be
        // edited.
        boolean vodOn = ckbEnable.isSelected();
        lblScanFilesize.setEnabled(vodOn);
        spnScanFilesize.setEnabled(vodOn);
        lblScanFilesizeUnit.setEnabled(vodOn);
    }

    public boolean getContentState() {
        return true;
    }



    private void populateValues() {
        // populate the components with the configuration data.
        ckbEnable.setSelected(clonedSpamPHelperObj.getVodActivated());

        // Bytes to kilobytes by integer division, so 1500999 shows as 1500 and, if saved unchanged
        // while enabled, is written back as 1500000.
        int maxScanSize = clonedSpamPHelperObj.getVodMaxScanFileSize();
        // we must convert the unit with the aid of the spinner.
        spnScanFilesize.setValue(new Integer(maxScanSize/1000));

        // if the retrived info from Data Source is out of range, we alert
        // and reset the value to the default.
        if (spnScanFilesize.containValidValue() != null) {
            // Unlike Restore Defaults, an out-of-range stored value here shows an information
            // dialog before falling back to the spinner's default.
            String errMsg = maxFileSizeOutOfRangeMsg;
            UtilDialog.info(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            int value = spnScanFilesize.getDefaultVal();
            spnScanFilesize.setValue(new Integer(value));
        }

    }


    // This method modifies this.clonedSpamPHelperObj per the UI.
    private void syncValues() {
    	// The checkbox state is always copied, the size only while enabled, so with VOD off the
    	// loaded size is kept.
    	clonedSpamPHelperObj.setVodActivated(ckbEnable.isSelected());
        if (ckbEnable.isSelected()) {
            // we must convert the unit.
        	clonedSpamPHelperObj.setVodMaxScanFileSize(spnScanFilesize.getLegalValue() * 1000);
        }
    }


    /** This is called upon users click the [OK] button to save settings. */
    public int ok() {
        // Returns 0 after saving and 1 when validation fails or any exception occurs; an exception
        // also shows an error dialog.
        try {
            // Validate the component values.
            if (validateValues() == false) {
                return 1;
            }

            // Now it's safe to sync up and synchronize.
            syncValues();
            // syncValues has only touched the clone; this hands that clone to the property
            // manager.
            propManager.putProp(clonedSpamPHelperObj);
            return 0;
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
            return 1;
        }
    }



    /**
     * This validates the values in the ui components.
     * @return true - no validation errors.
     */
    private boolean validateValues() {
        // 1. validate the Max file size to scan number.
        if (ckbEnable.isSelected()) {
            // The range is checked only while VOD is enabled, because a disabled size is not
            // saved.
            String errMsg = spnScanFilesize.containValidValue();
            if (errMsg != null) {
                // error message.
                spnScanFilesize.requestFocusInWindow();
                Object[] args = {errMsg};
                // The doubled single quotes in the pattern are MessageFormat's escape for a
                // literal quote, and {0} receives the spinner's error text.
                errMsg = MessageFormat.format(maxFileSizeToScanMsg, args);
                UtilDialog.error(getTopLevelAncestor(), errMsg, ERROR_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }



    /**
     * Built-in English strings used whenever the bundle is missing or lacks a key.
     */
    private static void resourceDefaults() {
        chkBoxEnable = "Enable Virus Outbreak Detection (VOD)";
        scanFilesizeLbl = "Maximum file size to scan:";
        scanFilesizeUnitLbl = "kilobytes";
        restoreDefaultsBtn = "Restore Defaults";
        maxFileSizeOutOfRangeMsg = "The value of 'Maximum file size to scan' is out of range. It will be reset to a default value.";
        maxFileSizeToScanMsg = "''Maximum file size to scan'' {0}";
    }

    private static void initLocalization() {
        // A failure inside the try stops the remaining lookups, leaving those strings at their
        // defaults.
        try {
            // chkBoxEnable
            String key = "VodSettingsPane.ui.chkBoxEnable";
            String value = LocalizeUtils.getResStr(res, key);
            // A null lookup keeps the default set by resourceDefaults; the same rule applies to
            // each key below.
            if (value != null) {
                chkBoxEnable = value;
            }

            // scanFilesizeLbl
            key = "VodSettingsPane.ui.scanFilesizeLbl";
            value = LocalizeUtils.getResStr(res, key);
            if (value != null) {
                scanFilesizeLbl = value;
            }

            // scanFilesizeUnitLbl
            key = "VodSettingsPane.ui.scanFilesizeUnitLbl";
            value = LocalizeUtils.getResStr(res, key);
            if (value != null) {
                scanFilesizeUnitLbl = value;
            }

            // restoreDefaultsBtn
            key = "ui.restoreDefaultsBtn";
            // This key has no VodSettingsPane prefix, unlike the other keys here.
            value = LocalizeUtils.getResStr(res, key);
            if (value != null) {
                restoreDefaultsBtn = value;
            }

            // msg.maxFileSizeOutOfRange
            key = "VodSettingsPane.msg.maxFileSizeOutOfRange";
            value = LocalizeUtils.getResStr(res, key);
            if (value != null) {
                maxFileSizeOutOfRangeMsg = value;
            }

            // msg.maxFileSizeToScan
            key = "VodSettingsPane.msg.maxFileSizeToScan";
            value = LocalizeUtils.getResStr(res, key);
            if (value != null) {
                maxFileSizeToScanMsg = value;
            }


        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


}
