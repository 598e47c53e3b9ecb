/*
 * Builds the settings pane for a DLP sensor: three action editors (content too large, scan error,
 * password protected) stacked vertically, then a scan-limit section whose form depends on template
 * mode. The constructor order matters: initData loads the limits first, either one model's
 * scanInfo or the per-model entries for templates, because jbInit builds widgets from them, and
 * populateValues then fills those widgets from the sensor. Callers use validateValues before
 * syncValues, which writes the editors, plus either the spinner's kilobyte value or the per-model
 * table, back into the same sensorObj passed in. UI strings are static: they get English defaults,
 * and any resource bundle entries override them when the class loads.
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

/*
 * This is the pane where the action to use is selected and the scan limit is set
 */

/**
 * The <code>DLPSettingsPane</code> class
 */
public class DLPSettingsPane extends AbstractPropPane {
    
    static Logger logger = Logger.getLogger(DLPMainPane.class);

    /** resource bundle */
    static final String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
    /**
     * Stays null if loading the bundle throws; the static block catches any Throwable and logs it,
     * so the defaults from resourceDefaults remain in use.
     */
    static ResourceBundle res = null;
    /** ui text */
    private static String scanError, unscannableAction, tooLargeAction,
        scanLimit, byteCountLimitMsg, lblKB, fileScanBorderTitle;
    /**
     * Pixel size given to the per-model table's scroll pane; bundle entries for these are parsed
     * as integers.
     */
    private static int fileScanPanelWidth, fileScanPanelHeight;

    static {
        try {
            // Defaults are assigned before anything can fail, so every string and size has a value
            // even if bundle loading or a later lookup throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /** Instance Variable */
    private IPropertyManager propManager;
    private DLPSensorObj sensorObj;
    private DLPActionEditPaneInner pnlTooLarge,
                                   pnlScanError, pnlUnscannable;
    /**
     * Instance initializers run after the static block, so these labels get the localized text.
     */
    private JLabel lblScanLimit = new JLabel(scanLimit);
    /**
     * These starting bounds apply until populateValues calls setNumberRanges with the model's
     * scanInfo; that call is skipped when scanInfo is null.
     */
    private IntSpinner spnByteSize = new IntSpinner(1024, 1, 2097151, 1);
    private JLabel lblKiloByte = new JLabel(lblKB);
    /**
     * Set only in template mode and handed to the AVScanLimitTable.
     */
    private Object[][] dlpPerModelEntries = null;
    private AVScanLimitTable dlpTable;
    private JScrollPane scpDLPTable = null;
    /**
     * Set only outside template mode and only when system parameters were found; populateValues
     * uses index 1 as the lower clamp and index 2 as the upper clamp.
     */
    private int [] scanInfo = null;
    
    public DLPSettingsPane(IPropertyManager pm, DLPSensorObj obj) {
        // sensorObj is dereferenced throughout the pane, so it must be non-null; propManager is
        // not checked.
        Assert.isTrue(obj != null);
        propManager = pm;
        sensorObj = obj;
        initData();
        jbInit();
        initialize();
        populateValues();
    }

    private void initialize() {
        /** This is a hack and the component will be shrunk to the minimum size.
         *  Obviously, this is a wrong way to do when using a layout manager.
         */
        this.setPreferredSize(new Dimension(1, 2));
    }
    private void populateValues() {
        // Outside template mode only the spinner exists; in template mode only dlpTable does, so
        // each branch touches just the widget that jbInit created.
        if(propManager.isTemplateMode() == false) {
            if (scanInfo != null)
                spnByteSize.setNumberRanges(scanInfo[0],scanInfo[1],scanInfo[2], 1);
            
            // a scan limit of 0 keeps the spinner's default value
            if (sensorObj.getScanLimit() != 0) {
                // Stored limits outside the model's range are clamped for display: with bounds 1
                // and 5120, a stored 8000 KB shows as 5120 and a stored 0.5 rounded to 0 is caught
                // by the zero check above.
                int n = sensorObj.getScanLimitByKB();
                if (scanInfo != null && n > scanInfo[2])
                    spnByteSize.setValue(new Integer(scanInfo[2]));
                else if (scanInfo != null && n < scanInfo[1])
                    spnByteSize.setValue(new Integer(scanInfo[1]));
                else
                    spnByteSize.setValue(n);
            }
        } else {
            // dlpTable was created by createFileScanPerModelPanel during jbInit, which runs before
            // this method.
            dlpTable.setCurrentPerModelValues(sensorObj.getScanLimitPerModel());
        }
    }

    private void initData() {
        if(propManager.isTemplateMode() == false) {
            // If the lookup returns null, only an error is logged and scanInfo stays null, so the
            // spinner keeps its constructor range.
            SystemParamsObj sys = (SystemParamsObj)propManager.getProp("system-parameters","");
            if(sys != null) {
                scanInfo = com.oblato.util.ModelInfo.getDLPFileScanLimitsInfo(sys.getForModel());
            } else {
                logger.error("Could not get the model information.");
            }
        } else {
            // The no-argument overload supplies entries for every model rather than for one.
            dlpPerModelEntries = com.oblato.util.ModelInfo.getDLPFileScanLimitsInfo();
        }
    }

    private void jbInit() {
        this.setBorder(new EmptyBorder(10,10,11,10));
        this.setLayout(new BorderLayout());
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.PAGE_AXIS));
		// Placing the stack in NORTH keeps each section at its preferred height instead of
		// stretching to fill the pane.
		this.add(p, BorderLayout.NORTH);

        // Each editor starts from the sensor's own action object; syncValues later asks each
        // editor to write its state back.
        pnlTooLarge = createActionPanel(tooLargeAction, sensorObj.getTooLargeAction());
        p.add(pnlTooLarge);
        p.add(Box.createVerticalStrut(5));
        pnlScanError = createActionPanel(scanError, sensorObj.getErrorAction());
        p.add(pnlScanError);
        p.add(Box.createVerticalStrut(5));
        pnlUnscannable = createActionPanel(unscannableAction, sensorObj.getUnscannableAction());
        p.add(pnlUnscannable);
        p.add(Box.createVerticalStrut(5));

        // Same template-mode test as initData and populateValues, which decides whether the
        // spinner or the table is the scan-limit widget.
        if(propManager.isTemplateMode() == false) {
            p.add(createFileScanPanel());
        } else {
            p.add(createFileScanPerModelPanel());
        }
    }

    private JPanel createFileScanPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        p.setBorder(BorderFactory.createCompoundBorder(
                    new TitledBorder(BorderFactory.createEtchedBorder(
                      Color.white,new Color(148,145,140)),fileScanBorderTitle),
                    BorderFactory.createEmptyBorder(0,6,5,5)));
        p.add(lblScanLimit);
        p.add(Box.createHorizontalStrut(5));
        p.add(spnByteSize);
        p.add(Box.createHorizontalStrut(5));
        p.add(lblKiloByte);
        return p;
    }
  
    private JPanel createFileScanPerModelPanel() {
        JPanel p = new JPanel(new BorderLayout(0,9));
        p.setBorder(BorderFactory.createCompoundBorder(
                    new TitledBorder(BorderFactory.createEtchedBorder(
                      Color.white,new Color(148,145,140)),fileScanBorderTitle),
                    BorderFactory.createEmptyBorder(0,6,5,5)));
        
        // table
        JPanel pnlTable = new JPanel(new BorderLayout());
        p.add(pnlTable, BorderLayout.CENTER);

        // Depends on initData having already filled dlpPerModelEntries.
        dlpTable = new AVScanLimitTable(dlpPerModelEntries);
        scpDLPTable = new JScrollPane(dlpTable);
        pnlTable.add(scpDLPTable, BorderLayout.CENTER);

        // lock the size of the table panel
        scpDLPTable.setPreferredSize(new Dimension(
                fileScanPanelWidth, fileScanPanelHeight));
        return p;
    }

    /**
     * Wraps the editor in a titled etched border with the given caption, plus inner padding.
     */
    private DLPActionEditPaneInner createActionPanel(String str, DLPSensorObj.DLPActionTypeObj action) {
        DLPActionEditPaneInner p = new DLPActionEditPaneInner(action, propManager);
        p.setBorder(BorderFactory.createCompoundBorder(
                    new TitledBorder(BorderFactory.createEtchedBorder(
                      Color.white,new Color(156,156,158)),str),
                    BorderFactory.createEmptyBorder(0,6,5,10)));
        return p;
    }

    public boolean validateValues() {
        /* System should not be partially updated when there is configuration error */
        if(pnlTooLarge.isQuarantineActionUsed() || pnlScanError.isQuarantineActionUsed() ||
                pnlUnscannable.isQuarantineActionUsed()) {
            // Runs only when at least one editor selects quarantine; a false result stops
            // validation before the spinner check, so nothing is saved.
            if(DLPUtil.configureQuarantineServer(propManager, this) == false) {
                return false;
            }
        }

        return validSpinValue();
    }
    
    public boolean validSpinValue() {
        if(propManager.isTemplateMode() == false) {
            // A null result means the value is acceptable. Any other string becomes argument {1},
            // with lblKB as {0}; with the default strings the message reads "Email scan limits (in
            // kilobytes) : " followed by that string.
            String low = spnByteSize.containValidValue();
            if(low != null) {
                String message = MessageFormat.format(byteCountLimitMsg, lblKB, low);
                UtilDialog.error(this.getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        // Template mode has no spinner to check here.
        return true;
    }
 
    /**
     * Left empty, so enabling or disabling has no effect on this pane.
     */
    @Override
    public void setGUIEnabled(boolean b) {
    }

    public void syncValues() {
        pnlTooLarge.syncValues();
        pnlScanError.syncValues();
        pnlUnscannable.syncValues();
        if(propManager.isTemplateMode() == false) {
            sensorObj.setScanLimitByKB(spnByteSize.getLegalValue());
        } else {
            // If saveValues returns false, the sensor's per-model limits stay unchanged even
            // though the three action editors have already been synced.
            if(dlpTable.saveValues()) {
                sensorObj.setScanPerModel(dlpTable.getCurrentPerModelValues());
            }
        }
    }

    @Override
    public DLPSensorObj getUserObject() {
        // The same instance passed to the constructor, updated in place by syncValues.
        return sensorObj;
    }

    /** re-initialize the static UI strings */
    private static void resourceDefaults() {
        scanLimit           = "Limit scanning to first";
        scanError           = "When a scan error occurs:";
        unscannableAction   = "When password protected:";
        tooLargeAction      = "When content exceeds scan limit:";
        byteCountLimitMsg   = "Email scan limits (in {0}) : {1}";
        lblKB               = "kilobytes";
        fileScanBorderTitle = "File Scan";
        fileScanPanelWidth  = 210;
        fileScanPanelHeight = 100;
    }

    private static void initLocalization() {
        // Each key overrides its default only when the lookup returns non-null.
        String s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.scanLimit");
        if (s != null) scanLimit = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.scanError");
        if (s != null) scanError = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.unscannableAction");
        if (s != null) unscannableAction = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.tooLargeAction");
        if (s != null) tooLargeAction = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.byteCountLimitMsg");
        if (s != null) byteCountLimitMsg = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.lblKB");
        if (s != null) lblKB = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.fileScanBorderTitle");
        if (s != null) fileScanBorderTitle = s;

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.fileScanPanelWidth");
        // A non-numeric entry makes parseInt throw; the static block catches it, so the height
        // below keeps its default.
        if (s != null) fileScanPanelWidth = Integer.parseInt(s);

        s = LocalizeUtils.getResStr(res, "DLPSettingsPane.ui.fileScanPanelHeight");
        if (s != null) fileScanPanelHeight = Integer.parseInt(s);

    }
}
