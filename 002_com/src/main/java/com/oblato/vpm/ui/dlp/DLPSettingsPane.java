/*
 * Builds the settings pane for a DLP sensor object. It has three action sub-panes (content too
 * large, scan error, password protected) and a file scan limit control. In non-template mode the
 * limit is a single kilobyte spinner whose range comes from the current model's system parameters;
 * in template mode it is a per-model table. The constructor runs initData, jbInit and
 * populateValues in that order. Callers then use validateValues before syncValues, which writes
 * the edited values back into the same sensor object that getUserObject returns.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.proxy.AVScanLimitTable;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class DLPSettingsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(DLPMainPane.class);

    /**
     * Bundle name used by the static initializer; initLocalization reads its DLPSettingsPane.ui.*
     * keys over the hard-coded defaults.
     */
    final static String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
    static ResourceBundle res = null;

    private static String scanError;
    private static String unscannableAction;
    private static String tooLargeAction;
    private static String scanLimit;
    private static String byteCountLimitMsg;
    private static String lblKB;
    private static String fileScanBorderTitle;
    private static int fileScanPanelWidth;
    private static int fileScanPanelHeight;

    private IPropertyManager propManager;
    private DLPSensorObj sensorObj;

    private DLPActionEditPaneInner pnlTooLarge;
    private DLPActionEditPaneInner pnlScanError;
    private DLPActionEditPaneInner pnlUnscannable;

    /**
     * These labels read static strings, so they get localized text because the static block has
     * already run before any instance field is initialized.
     */
    private JLabel lblScanLimit = new JLabel(scanLimit);
    /**
     * The constructor arguments appear in the same order that populateValues later passes to
     * setNumberRanges. These values stay in force when no model range is found.
     */
    private IntSpinner spnByteSize = new IntSpinner(1024, 1, 2097151, 1);
    private JLabel lblKiloByte = new JLabel(lblKB);

    // Email scan limit settings, per supported model, per object.
    private Object[][] dlpPerModelEntries = null;
    /**
     * Created only in template mode by createFileScanPerModelPanel, so it stays null otherwise and
     * is used only behind isTemplateMode checks.
     */
    private AVScanLimitTable dlpTable;
    private JScrollPane scpDLPTable = null;

    /**
     * Per-model spinner range from ModelInfo: populateValues uses index 1 as the lower bound and
     * index 2 as the upper bound. It stays null in template mode or when system parameters are
     * missing.
     */
    private int[] scanInfo = null;

    static {
        // Defaults are assigned before the bundle is loaded, so any failure caught below still
        // leaves every label and size with a usable value.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable th) {
            logger.error(th.getMessage(), th);
        }
    }

    public DLPSettingsPane(IPropertyManager mgr, DLPSensorObj obj) {
        Assert.isTrue(obj != null);
        propManager = mgr;
        sensorObj = obj;

        // initData must run before jbInit, because jbInit builds the template table from
        // dlpPerModelEntries. populateValues must come after jbInit, because it fills dlpTable and
        // the spinner.
        initData();

        jbInit();

        initialize();
        populateValues();

    }

    // /////
    // private methods
    // /////
    private void initialize() {
        setPreferredSize(new Dimension(1, 2));
    }

    private void populateValues() {

        // If not in template mode, then init spin button with value
        // obtained from system-parameter object.
        if (!propManager.isTemplateMode()) {
            // Without scanInfo the spinner keeps the range given in its field initializer.
            if (scanInfo != null)
                spnByteSize.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
            // A zero limit leaves the spinner at its initial value rather than showing zero.
            if (sensorObj.getScanLimit() != 0) {
                int sizeKB = sensorObj.getScanLimitByKB();
                // A stored size is clamped into the model's range. For example, with bounds 100
                // and 5000, a stored 8000 KB shows as 5000 and a stored 50 KB shows as 100.
                if (scanInfo != null && sizeKB > scanInfo[2])
                    spnByteSize.setValue(new Integer(scanInfo[2]));
                else if (scanInfo != null && sizeKB < scanInfo[1])
                    spnByteSize.setValue(new Integer(scanInfo[1]));
                else
                    spnByteSize.setValue(sizeKB);
            }
        }
        else {
            // If in template mode, then init table model with per model
            // values obtained from dlp-sensor-object.
            dlpTable.setCurrentPerModelValues(this.sensorObj.getScanLimitPerModel());

        }
    }

    private void initData() {
        // Initializing the spin button, if not in template mode.
        if (!propManager.isTemplateMode()) {
            // The system-parameters object supplies the model whose file scan range is looked up;
            // if it is absent, scanInfo stays null and only an error is logged.
            SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");

            if (sysObj != null) {
                scanInfo = ModelInfo.getDLPFileScanLimitsInfo(sysObj.getForModel());
            }
            else
                logger.error("Could not get the model information.");

        }
        // Initializing the table model with per model values, if in Template
        // Mode.
        else
            dlpPerModelEntries = ModelInfo.getDLPFileScanLimitsInfo();

    }

    private void jbInit() {

        this.setBorder(new EmptyBorder(10, 10, 11, 10));
        this.setLayout(new BorderLayout());

        JPanel pnlData = new JPanel();
        pnlData.setLayout(new BoxLayout(pnlData, BoxLayout.PAGE_AXIS));
        // BorderLayout.NORTH gives the stacked panel its preferred height, so the sections stay at
        // the top instead of stretching to fill the pane.
        this.add(pnlData, BorderLayout.NORTH);

        // Each sub-pane edits one action object taken from the sensor; syncValues later asks each
        // one to write its edits back.
        pnlTooLarge = createActionPanel(tooLargeAction, sensorObj.getTooLargeAction());
        pnlData.add(pnlTooLarge);
        pnlData.add(Box.createVerticalStrut(5));

        pnlScanError = createActionPanel(scanError, sensorObj.getErrorAction());
        pnlData.add(pnlScanError);
        pnlData.add(Box.createVerticalStrut(5));

        pnlUnscannable = createActionPanel(unscannableAction, sensorObj.getUnscannableAction());
        pnlData.add(pnlUnscannable);
        pnlData.add(Box.createVerticalStrut(5));

        // If in non-template mode, then add File Scan Panel to
        // display single EditSpin for all the supported models.
        if (!propManager.isTemplateMode())
            pnlData.add(createFileScanPanel());
        // If in template mode, then do add File Scan Per Model Panel to
        // display table for, each of the supported model.
        else
            pnlData.add(createFileScanPerModelPanel());
    }

    private JPanel createFileScanPanel() {
        JPanel pnlScan = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        pnlScan.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5,
                5)));

        pnlScan.add(lblScanLimit);
        pnlScan.add(Box.createHorizontalStrut(5));
        pnlScan.add(spnByteSize);
        pnlScan.add(Box.createHorizontalStrut(5));
        pnlScan.add(lblKiloByte);

        return pnlScan;

    }

    /**
     * this method would create the file scan panel for per model table in case of template mode.
     */
    private JPanel createFileScanPerModelPanel() {

        JPanel pnlFileScan = new JPanel(new BorderLayout(0, 9));

        pnlFileScan.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5,
                5)));

        JPanel pnlTableContainer = new JPanel(new BorderLayout());

        pnlFileScan.add(pnlTableContainer, BorderLayout.CENTER);

        // The table is built from the per-model entries loaded in initData, so this runs only in
        // template mode after initData.
        dlpTable = new AVScanLimitTable(dlpPerModelEntries);
        scpDLPTable = new JScrollPane(dlpTable);
        pnlTableContainer.add(scpDLPTable, BorderLayout.CENTER);

        // The preferred size is set on the scroll pane, so the table scrolls inside a fixed area,
        // from defaults or localized width and height.
        scpDLPTable.setPreferredSize(new Dimension(fileScanPanelWidth, fileScanPanelHeight));

        return pnlFileScan;
    }

    private DLPActionEditPaneInner createActionPanel(String title, DLPSensorObj.DLPActionTypeObj obj) {

        // The property manager is passed through so the sub-pane can reach other configuration
        // from its own code.
        DLPActionEditPaneInner pnlAction = new DLPActionEditPaneInner(obj, propManager);

        pnlAction.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(156, 156, 158)), title), BorderFactory.createEmptyBorder(0, 6, 5, 10)));

        return pnlAction;

    }

    public boolean validateValues() {
        // If any of the three actions uses quarantine, a quarantine server must be configured
        // first; if DLPUtil reports failure, validation stops before the spinner is checked.
        if (pnlTooLarge.isQuarantineActionUsed() || pnlScanError.isQuarantineActionUsed()
                || pnlUnscannable.isQuarantineActionUsed()) {
            if (!DLPUtil.configureQuarantineServer(propManager, this)) {
                return false;
            }
        }
        return validSpinValue();
    }

    /**
     * This method validates the user input in the Spin button in case it is in Non Template Mode. If valid, it would return true, else it would throw an error dialog :)
     */
    public boolean validSpinValue() {
        // If non Template Mode
        if (!propManager.isTemplateMode()) {
            // Check if the value in the box is valid or not
            String errStr = spnByteSize.containValidValue();
            // A non-null string from the spinner is treated as its validation error text.
            if (errStr != null) {
                // Placeholder {0} gets the unit label and {1} gets the spinner's error. With the
                // defaults this gives "Email scan limits (in kilobytes) : " followed by that text.
                errStr = MessageFormat.format(byteCountLimitMsg, new Object[] { lblKB, errStr });
                UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        // Template mode has no spinner check here and always passes.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
     */
    @Override
    public void setGUIEnabled(boolean bool) {
    }

    public void syncValues() {

        // spinBox value to be set in the Sensor Object
        pnlTooLarge.syncValues();
        pnlScanError.syncValues();
        pnlUnscannable.syncValues();

        // In Non-template mode, set the dlp-sensor-object,
        // with the value obtained from spin button
        if (!propManager.isTemplateMode())
            sensorObj.setScanLimitByKB(spnByteSize.getLegalValue());
        else if (dlpTable.saveValues())
        // In template mode, set the dlp-sensor-object,
        // with the per model value obtained from its table.
            sensorObj.setScanPerModel(dlpTable.getCurrentPerModelValues());
    }

    /*
     * (non-Javadoc)
     * @see com.oblato.vpm.ui.util.AbstractPropPane#getUserObject()
     */
    @Override
    public DLPSensorObj getUserObject() {
        // This returns the same instance given to the constructor, and syncValues has changed it
        // in place.
        return sensorObj;
    }

    private static void resourceDefaults() {
        scanLimit = "Limit scanning to first";
        scanError = "When a scan error occurs:";
        unscannableAction = "When password protected:";
        tooLargeAction = "When content exceeds scan limit:";
        byteCountLimitMsg = "Email scan limits (in {0}) : {1}";
        lblKB = "kilobytes";
        fileScanBorderTitle = "File Scan";
        fileScanPanelWidth = 210;
        fileScanPanelHeight = 100;
    }

    /**
     * Each key replaces its default only when the lookup returns non-null, so missing keys keep
     * the values from resourceDefaults.
     */
    private static void initLocalization() {
        String param = "DLPSettingsPane.ui.scanLimit";
        String value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            scanLimit = value;
        param = "DLPSettingsPane.ui.scanError";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            scanError = value;
        param = "DLPSettingsPane.ui.unscannableAction";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            unscannableAction = value;
        param = "DLPSettingsPane.ui.tooLargeAction";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            tooLargeAction = value;
        param = "DLPSettingsPane.ui.byteCountLimitMsg";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            byteCountLimitMsg = value;
        param = "DLPSettingsPane.ui.lblKB";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            lblKB = value;
        param = "DLPSettingsPane.ui.fileScanBorderTitle";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            fileScanBorderTitle = value;
        param = "DLPSettingsPane.ui.fileScanPanelWidth";
        value = LocalizeUtils.getResStr(res, param);
        // A non-numeric width throws NumberFormatException to the static block's catch. The height
        // lookup is then skipped, so the height keeps its default.
        if (value != null)
            fileScanPanelWidth = Integer.parseInt(value);
        param = "DLPSettingsPane.ui.fileScanPanelHeight";
        value = LocalizeUtils.getResStr(res, param);
        if (value != null)
            fileScanPanelHeight = Integer.parseInt(value);
    }
}
