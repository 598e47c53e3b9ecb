/*
 * Edits the archive-decompression part of the signature-engine proxy-helper settings: a checkbox
 * turns decompression on, and a spinner sets how many levels to scan. The constructor reads the
 * "proxy-helper"/"sigeng" object from the property manager, builds the widgets, fills them from a
 * copy of that object, and then sets which widgets are enabled. Toggling the checkbox, through its
 * item adapter, enables or disables the level label and spinner. ok() validates the spinner,
 * copies the widget values into the copy and stores it with putProp, returning 0 on success and 1
 * otherwise.
 */
package com.oblato.vpm.ui.antivirus;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.proxyhelper.SigEngPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class GavEngineSettingsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(GavEngineSettingsPane.class);


    /* ------- rsc ------- */
    static final String resourceFile = "com.oblato.vpm.ui.antivirus.Resource";
    static ResourceBundle res = null;
    static {
        // Defaults are assigned before the bundle is read, so each string keeps its English text
        // if loading fails or a key is missing; initLocalization replaces only the keys it finds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
    /* ------- end rsc ------- */

    private static String uncompressChkBox;
    /**
     * These static strings have no initializers, so the values set by the static block above are
     * kept; an initializer here would run after that block and overwrite them.
     */
    private static String levelLbl;
    private static String restoreDefaultsBtn;
    private static String scanLevelMsg;
    private static String strVB;
    private static String strGAV;
    public static String ERROR_DIALOG_TITLE;

    private IPropertyManager propManager;
    private SigEngPHelperObj sigEngPHelperObj;
    private SigEngPHelperObj clonedSigEngPHelperObj;

        private IntSpinner spnLevel = new IntSpinner(3, 1, 5, 1);
        /**
         * Instance initializers run after class initialization, so these widgets get the localized
         * texts set by the static block.
         */
        private JCheckBox ckbUncompressArch = new JCheckBox(uncompressChkBox);
        private JLabel lblLevel = new JLabel(levelLbl);
        private JButton btnRestoreDefaults=new JButton(restoreDefaultsBtn);

    /**
     * GavEngineSettingsPane constructor
     */
    public GavEngineSettingsPane(IPropertyManager propManager)  {
        Assert.isTrue(propManager != null);
        this.propManager = propManager;
        try {
            // Order matters: initData creates the copy that populateValues reads, and jbInit
            // registers the checkbox listener before populateValues sets the checkbox. setSelected
            // fires that listener only when the state changes, so initializeState runs last to
            // apply enablement in every case. Any exception is logged and swallowed, which can
            // leave a partly built pane.
            initData();
            jbInit();
            initialize();

            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }


    /**
     * Switches the checkbox, spinner and Restore Defaults button together, for read-only display;
     * the level label is not changed here.
     */
    public void setGUIEnabled(boolean b) {
        ckbUncompressArch.setEnabled(b);
        spnLevel.setEnabled(b);
        btnRestoreDefaults.setEnabled(b);
    }

    private void initData() {
        // If no object is stored, a new one named "sigeng" is edited instead, so the pane still
        // has values to show and ok() will store that new object.
        sigEngPHelperObj = (SigEngPHelperObj) propManager.getProp("proxy-helper", "sigeng");
        if (sigEngPHelperObj == null) {
            clonedSigEngPHelperObj = new SigEngPHelperObj("sigeng");
        }
        else {
            clonedSigEngPHelperObj = (SigEngPHelperObj) sigEngPHelperObj.clone();
        }
    }

    private void jbInit() throws Exception {
        // A fresh object built with an empty name supplies the default archive level that seeds
        // this spinner, which replaces the one made by the field initializer.
        SigEngPHelperObj object=new SigEngPHelperObj("");
        spnLevel=new IntSpinner(object.getArchLvl(),1,5,1);
        VerticalFlowLayout vertFlowLayout;
        vertFlowLayout=new VerticalFlowLayout();
        vertFlowLayout.setAlignment(0);
        vertFlowLayout.setHgap(0);
        vertFlowLayout.setVgap(5);
        vertFlowLayout.setVerticalFill(false);
        this.setLayout(vertFlowLayout);

        JPanel centerPanel=new JPanel();
        add(centerPanel);
        centerPanel.setLayout(new BorderLayout(0,7));
        centerPanel.setBorder(new EmptyBorder(0,0,10,120));
        centerPanel.add(ckbUncompressArch,BorderLayout.NORTH);
        JPanel levelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
        centerPanel.add(levelPanel,BorderLayout.WEST);
        levelPanel.add(Box.createHorizontalStrut(37));

        levelPanel.add(lblLevel);
        levelPanel.add(Box.createHorizontalStrut(7));
        levelPanel.add(spnLevel);
        Dimension dim = spnLevel.getPreferredSize();
        spnLevel.setPreferredSize(new Dimension(48,dim.height));
        JPanel rstPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        rstPanel.add(btnRestoreDefaults);
        add(rstPanel);


        ckbUncompressArch.addItemListener(new GavEngineSettingsPane_ckbUncompressArch_itemAdapter(this));
    }

    private void initialize() {

        this.btnRestoreDefaults.addActionListener(
             new ActionListener(){
                public void actionPerformed(ActionEvent ae){
                    try {
                        // Both values come from a fresh SigEngPHelperObj, and only the widgets
                        // change; nothing is stored until ok(). Changing the checkbox here also
                        // fires the item listener, which updates the spinner's enablement.
                        SigEngPHelperObj objRst = new SigEngPHelperObj("");
                        ckbUncompressArch.setSelected(objRst.getScanArchv());
                        spnLevel.setValue(new Integer(objRst.getArchLvl()));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        );
    }


    private void initializeState() {
        guiComponentsState();

        // content of this panel is allowed to be unchanged
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
        // The label and spinner are enabled exactly when decompression is selected.
        boolean bval = false;

        if (ckbUncompressArch.isSelected()) {
            bval = true;
        }
        lblLevel.setEnabled(bval);
        spnLevel.setEnabled(bval);
    }

    /**
     * Always true, so every fireContentStatus call from this pane reports the content as
     * acceptable.
     */
    public boolean getContentState() {
        return true;
    }

    private void populateValues() {
        ckbUncompressArch.setSelected(clonedSigEngPHelperObj.getScanArchv());
        spnLevel.setValue(new Integer(clonedSigEngPHelperObj.getArchLvl()));
    }

    private void syncValues() {
        boolean originVal = false;

        boolean valsChanged = false;
        // In template mode, a selected decompression checkbox counts as a change and triggers the
        // inheritance prompt for the "gav" settings before the values are copied.
        if (propManager.isTemplateMode()) {
            valsChanged = templateValsChanged();
            if (valsChanged)
                InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), propManager, "gav");
        }

        clonedSigEngPHelperObj.setScanArchv(ckbUncompressArch.isSelected());
        clonedSigEngPHelperObj.setArchLvl(spnLevel.getLegalValue());
    }

    public int ok() {
        // Validation runs before syncValues, so an invalid level never reaches the copy. The
        // method returns 1 on a failed check or on any exception (after logging and an error
        // dialog), and 0 after putProp.
        try {
            if (!validateValues())
                return 1;

            syncValues();
            propManager.putProp (clonedSigEngPHelperObj);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
            return 1;
        }

        return 0;
    }

    private boolean validateValues() {
        if (ckbUncompressArch.isSelected()) {       // only check if uncompress-archive-file is selected
            String strErr;

            // containValidValue gives null for a valid entry and otherwise an error text, which is
            // placed into scanLevelMsg. With the default pattern, the doubled quotes format as
            // single quotes, so an error text E yields 'Levels to scan' E. Focus returns to the
            // spinner before the dialog opens.
            strErr = spnLevel.containValidValue();
            if (strErr != null) {
                spnLevel.requestFocusInWindow();

                Object[] args = {strErr};
                String strMsg = MessageFormat.format(scanLevelMsg, args);
                UtilDialog.error(this.getTopLevelAncestor(), strMsg, ERROR_DIALOG_TITLE);
                return false;
            }
        }
        return true;
    }

    private boolean templateValsChanged() {
        // Reports a change whenever the checkbox is selected; it does not compare against the
        // stored value.
        return(ckbUncompressArch.isSelected());
    }

    void ckbUncompressArch_itemStateChanged(ItemEvent ie) {
        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    void ckbMaxFileSize_itemStateChanged(ItemEvent ie) {
        try {
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private static void resourceDefaults() {
        uncompressChkBox = "Enable Decompression";
        levelLbl = "Levels to scan";
        restoreDefaultsBtn = "Restore Defaults";
        scanLevelMsg = "''Levels to scan'' {0}";
    }

    private static void initLocalization() {
        try {
            String resStr = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.ui.uncompressChkBox");
            if (resStr != null)
                uncompressChkBox = resStr;

            resStr = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.ui.levelLbl");
            if (resStr != null)
                levelLbl = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.restoreDefaultsBtn");
            if (resStr != null)
                restoreDefaultsBtn = resStr;

            resStr = LocalizeUtils.getResStr(res, "GavEngineSettingsPane.msg.scanLevel");
            if (resStr != null)
                scanLevelMsg = resStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    static{
        // Static blocks run in textual order, so this one runs after the resource block and sets
        // the error-dialog title that validateValues uses.
        ERROR_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }

}
