/*
 * Swing panel for editing the antivirus scan settings of an HTTP proxy action. These are the
 * enable flag; the action, alarm and log choices for a detected virus, a scan error and, on 12.0+
 * devices, oversized and encrypted content; and a file scan size limit. The constructors run
 * initData, jbInit and initialize, then setArg copies an HttpProxyActionObj into the controls and
 * checks the antivirus license. syncValuesFromUI later writes the control values back into that
 * same object. Template mode replaces the single kilobyte spinner with a per-model limit table.
 * Combo box index i always maps to avScanActions[i]. Content-modified listeners are notified only
 * after construction finishes.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.ActionSetting;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.ui.util.ContentModifiedListener;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * Each combo box lists avScanOptions, and a selected index i stands for the action string
 * avScanActions[i]. That shared index is how setArg and syncValuesFromUI convert between model
 * strings and UI selections.
 */
public class CategoryPropPaneHttpAV extends JPanel implements ICategoryPropPane
{

    static Logger logger = Logger.getLogger(CategoryPropPaneHttpAV.class);

    /**
     * Base name of the resource bundle loaded once in the static initializer for localized labels.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    /**
     * Stays null until the static initializer loads the bundle.
     */
    static ResourceBundle res = null;

    /**
     * Label and message texts shared by every instance. resourceDefaults fills them with English
     * text, and then initLocalization replaces each one that the bundle provides.
     */
    private static String descriptionLbl, allowResponse, errLbl, strVB, strGAV, dropConnection, autoBlockSource, chkBoxAlarm, chkBoxLog,
        virusFoundLbl, licenseInfoLbl, actionBorderTitle, byteCountLimitMsg, fileScanBorderTitle, chkBoxFileScan, limitScanUnitLbl,
        lblKB, lblMB, tmpltLicenseInfoLbl, chkEnableGAV, chkBoxFileScanV12, fileScanCommentLbl, fileScanComment120Lbl,
        avTooLargeLbl, avEncryptedLbl;

    static {
        // Defaults must be set before the bundle lookups, so that any key the bundle lacks, or a
        // failed load, still leaves a usable text.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();

        }
        catch (Throwable e) {
            // A failure here is only logged, so the class still initializes with the default
            // texts.
            logger.error(e.getMessage(), e);
        }

        // init av scan actions (from PROXY cfg).
        avScanActions = new String[] { ConfigConst.PROXY_RULE_ACTION_ALLOW, ConfigConst.PROXY_RULE_ACTION_DROP,
                ConfigConst.PROXY_RULE_ACTION_BLOCK };

        // init av scan options (localized)
        avScanOptions = new String[] { allowResponse, dropConnection, autoBlockSource };

    }


    /**
     * Builds the pane without loading any proxy data. Because doneInit stays false, changes to the
     * enable check box never fire content-modified events from a pane built only this way.
     */
    public CategoryPropPaneHttpAV(IPropertyManager propManager)
    {
        super();

        // Any Throwable during construction is logged and not rethrown, so the caller still gets
        // an instance holding whatever was built before the failure.
        try {
            // check if the VPM editor is initializing the GUI. (Used to prevent
            // the firing of the event contentModified.)
            this.doneInit = false;

            // propManager must be set first because initData, jbInit, initialize and
            // guiComponentsState all ask it for template mode or device version.
            this.propManager = propManager;

            // The order matters. initData supplies scanInfo and avPerModelEntries, jbInit builds
            // the file scan panel and avTable from them, initialize sets spinner ranges from
            // scanInfo, and guiComponentsState needs avTable in template mode.
            initData();
            jbInit();
            initialize();

            guiComponentsState();
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    } // end Constructor


    /**
     * Builds the pane, sets its title and loads arg. arg must satisfy validateArg, because setArg
     * asserts it.
     */
    public CategoryPropPaneHttpAV(IPropertyManager propManager, String title, Object arg)
    {
        this(propManager);
        setTitle(title);
        setArg(arg);

        /**
         * Note: setArg() changes the check box states and we dont wish to
         * fire the content changed event at this point. Therefore, we
         * postpone the firing of the first CheckBoxChanged event until here.
         */
        this.doneInit = true;

    } // end Constructor


    /**
     * Passes flag straight to setEnabled on every action control and on the table or spinner; flag
     * false disables them. The enable check box is included too.
     */
    @Override
    public void setUIViewOnly(boolean flag)
    {
        ckbEnableGAV.setEnabled(flag);
        ckbVirusFoundAlarm.setEnabled(flag);
        ckbVirusFoundLog.setEnabled(flag);
        cbxVirusFoundAction.setEnabled(flag);
        ckbErrorAlarm.setEnabled(flag);
        ckbErrorLog.setEnabled(flag);
        cbxErrorAction.setEnabled(flag);

        cbxTooLargeAction.setEnabled(flag);
        ckbTooLargeAlarm.setEnabled(flag);
        ckbTooLargeLog.setEnabled(flag);
        cbxEncryptedAction.setEnabled(flag);
        ckbEncryptedAlarm.setEnabled(flag);
        ckbEncryptedLog.setEnabled(flag);

        if (this.propManager.isTemplateMode()) {
            scpAVTable.setEnabled(flag);
            avTable.setEnabled(flag);
        }
        else {
            spnLimitScan.setEnabled(flag);
        }

    } // end setUIViewOnly


    /**
     * Accepts only a non-null HttpProxyActionObj. Any other type, or null, gives false.
     */
    @Override
    public boolean validateArg(Object arg)
    {
        if (arg == null) {
            return false;
        }

        if (arg instanceof HttpProxyActionObj) {
            return true;
        }
        return false;
    }


    /**
     * Loads the action object into the controls. It stores the object for syncValuesFromUI,
     * decides the license message, and selects each combo box by matching its action string. It
     * then sets the scan limit and finishes with guiComponentsState. After that final call, the
     * dependent controls follow the enable check box, and only that check box keeps the
     * license-based enabled state.
     */
    @Override
    public void setArg(Object arg)
    {
        Assert.isTrue(validateArg(arg));
        httpProxyActionObj = (HttpProxyActionObj) arg;

        boolean hasLicense = false;

        // Without a license manager, hasLicense stays false and the pane shows the no-license
        // message.
        ILicenseManager licenseManager = this.propManager.getLicenseManager();
        if (licenseManager == null) {
            logger.error("The license manager is not available");
        }
        else {
            try {
                int status = licenseManager.getFeatureStatus(Feature.FEATURE_V_AV);
                // Any status of zero or above counts as licensed, for example 0 or 5; a negative
                // status, or an exception from the lookup, leaves hasLicense false.
                if (status >= 0) {
                    hasLicense = true;
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
        if (hasLicense) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        }
        else {
            // Template mode shows the "license will be required" text rather than "No license".
            // {0} is filled with avService, which initialize sets to the Gateway AntiVirus name.
            if (this.propManager.isTemplateMode()) {
                lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, this.avService));
                lblLicenseInfo.setVisible(true);
            }
            else {
                lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, this.avService));
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }

        ckbEnableGAV.setSelected(httpProxyActionObj.getAvEnabledFlag());

        ActionSetting vf = this.httpProxyActionObj.getVirusFound();
        ckbVirusFoundAlarm.setSelected(vf.isAlarm());
        ckbVirusFoundLog.setSelected(vf.isLog());
        String action = vf.getAction();
        // Starts at index 1, which is avScanActions[1], the drop action. A null or unknown
        // virus-found action therefore shows as drop, while the blocks below start at 0 and show
        // allow.
        int index = 1;
        if (null != action) {
            // Linear search for the action string. For example, the block action string matches at
            // i = 2 and selects the third option.
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    index = i;
                    break;
                }
            } // end for
        } // end if
        cbxVirusFoundAction.setSelectedIndex(index);

        ActionSetting err = this.httpProxyActionObj.getAvError();
        ckbErrorAlarm.setSelected(err.isAlarm());
        ckbErrorLog.setSelected(err.isLog());
        action = err.getAction();
        // Scan errors with a null or unmatched action fall back to index 0, the allow action.
        index = 0;
        if (null != action) {
            for (int i = 0; i < avScanActions.length; i++) {
                if (action.equals(avScanActions[i])) {
                    index = i;
                    break;
                }
            } // end for
        } // end if
        cbxErrorAction.setSelectedIndex(index);

        // The oversized and encrypted rows exist in the layout only on 12.0+ devices, so they are
        // filled only then.
        if (ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            ActionSetting tmp = this.httpProxyActionObj.getAvTooLarge();
            // use a default setting when none is present.
            if (tmp == null) {
                tmp = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }
            ckbTooLargeAlarm.setSelected(tmp.isAlarm());
            ckbTooLargeLog.setSelected(tmp.isLog());
            action = tmp.getAction();
            index = 0;
            if (null != action) {
                for (int i = 0; i < avScanActions.length; i++) {
                    if (action.equals(avScanActions[i])) {
                        index = i;
                        break;
                    }
                } // end for
            } // end if
            cbxTooLargeAction.setSelectedIndex(index);

            tmp = this.httpProxyActionObj.getAvEncrypted();
            // use a default setting when none is present.
            if (tmp == null) {
                tmp = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);
            }
            ckbEncryptedAlarm.setSelected(tmp.isAlarm());
            ckbEncryptedLog.setSelected(tmp.isLog());
            action = tmp.getAction();
            index = 0;
            if (null != action) {
                for (int i = 0; i < avScanActions.length; i++) {
                    if (action.equals(avScanActions[i])) {
                        index = i;
                        break;
                    }
                } // end for
            } // end if
            cbxEncryptedAction.setSelectedIndex(index);
        }

        if (!this.propManager.isTemplateMode()) {
            // Resets the spinner to this model's [default, min, max] from scanInfo before setting
            // a value.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
            int tmp = 0;
            int limitScan = httpProxyActionObj.getAvFileScanLimit();
            // The object stores bytes and the spinner shows kilobytes. For example, 2,097,152
            // bytes becomes 2048, and any stored value under 1024 bytes becomes 0.
            tmp = limitScan / 1024;
            // A result of 0, whether from an unset limit or one under 1 KB, shows the model
            // default rather than the minimum.
            if (tmp == 0) {
                // set to the default (scanInfo[0] is the default value).
                spnLimitScan.setValue(new Integer(scanInfo[0]));
            }
            else if (tmp > scanInfo[2]) {
                // set to the max (scanInfo[2] is the max value).
                spnLimitScan.setValue(new Integer(scanInfo[2]));
            }
            else if (tmp < scanInfo[1]) {
                // Values below the model minimum are raised to it; values above the maximum were
                // lowered to it in the branch above.
                spnLimitScan.setValue(new Integer(scanInfo[1]));
            }
            else {
                spnLimitScan.setValue(tmp);
            }

        }
        else {
            // Template mode edits a limit per device model in the table, and does not use a single
            // spinner value.
            avTable.setCurrentPerModelValues(httpProxyActionObj.getAvFileScanLimitPerModel());
        }

        // Outside template mode, every antivirus control is enabled only when the license check
        // passed; template mode leaves enabling to guiComponentsState alone.
        if (!this.propManager.isTemplateMode()) {
            ckbEnableGAV.setEnabled(hasLicense);
            cbxVirusFoundAction.setEnabled(hasLicense);
            ckbVirusFoundAlarm.setEnabled(hasLicense);
            ckbVirusFoundLog.setEnabled(hasLicense);
            cbxErrorAction.setEnabled(hasLicense);
            ckbErrorAlarm.setEnabled(hasLicense);
            ckbErrorLog.setEnabled(hasLicense);
            spnLimitScan.setEnabled(hasLicense);

            cbxTooLargeAction.setEnabled(hasLicense);
            ckbTooLargeAlarm.setEnabled(hasLicense);
            ckbTooLargeLog.setEnabled(hasLicense);
            cbxEncryptedAction.setEnabled(hasLicense);
            ckbEncryptedAlarm.setEnabled(hasLicense);
            ckbEncryptedLog.setEnabled(hasLicense);

        }

        guiComponentsState();
    } // end setArg


    /**
     * A null title is ignored, so the label keeps its earlier text (initially a single space).
     */
    @Override
    public void setTitle(String s)
    {
        if (s == null) {
            return;
        }

        lblTitle.setText(s);
    }


    /**
     * Writes control values back into the object given to setArg, which must have been called
     * first. It returns false when the scan limit cannot be saved. Because the enable flag and all
     * action settings are written before that check, a false result still leaves them changed on
     * the object.
     */
    @Override
    public boolean syncValuesFromUI()
    {
        httpProxyActionObj.setAvEnabledFlag(ckbEnableGAV.isSelected());
        ActionSetting as = this.httpProxyActionObj.getVirusFound();
        // The existing virus-found setting is changed in place. If the object has none, the UI
        // values for that row are not saved.
        if (as != null) {
            as.setAlarm(ckbVirusFoundAlarm.isSelected());
            as.setLog(ckbVirusFoundLog.isSelected());
            String action = null;
            try {
                // default if invalid index.
                int index = cbxVirusFoundAction.getSelectedIndex();
                // getSelectedIndex returns -1 when nothing is selected. That throws
                // ArrayIndexOutOfBoundsException and selects the drop action as the fallback.
                action = avScanActions[index];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                action = ConfigConst.PROXY_RULE_ACTION_DROP;
            }
            as.setAction(action);
        }

        as = this.httpProxyActionObj.getAvError();
        if (as != null) {
            as.setAlarm(ckbErrorAlarm.isSelected());
            as.setLog(ckbErrorLog.isSelected());
            String action = null;
            try {
                int index = cbxErrorAction.getSelectedIndex();
                action = avScanActions[index];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                // default. (for scan error its allow)
                action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            as.setAction(action);
        }

        // Before 12.0 these rows are not shown, so both settings are cleared to null on the
        // object.
        if (!ConfigUtils.isOSCompat_12_0_plus(propManager)) {
            this.httpProxyActionObj.setAvTooLarge(null);
            this.httpProxyActionObj.setAvEncrypted(null);
        }
        else {
            as = new ActionSetting();
            as.setAlarm(ckbTooLargeAlarm.isSelected());
            as.setLog(ckbTooLargeLog.isSelected());
            String action = null;
            try {
                int index = cbxTooLargeAction.getSelectedIndex();
                action = avScanActions[index];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            as.setAction(action);
            this.httpProxyActionObj.setAvTooLarge(as);

            as = new ActionSetting();
            as.setAlarm(ckbEncryptedAlarm.isSelected());
            as.setLog(ckbEncryptedLog.isSelected());
            action = null;
            try {
                int index = cbxEncryptedAction.getSelectedIndex();
                action = avScanActions[index];
            }
            catch (ArrayIndexOutOfBoundsException e) {
                action = ConfigConst.PROXY_RULE_ACTION_ALLOW;
            }
            as.setAction(action);
            this.httpProxyActionObj.setAvEncrypted(as);
        }

        if (!this.propManager.isTemplateMode()) {
            // test if a valid numeric value is present in the spinbox.
            String s = spnLimitScan.containValidValue();
            // A non-null string marks a value the spinner could not accept. It is placed into the
            // error message next to the kilobyte unit name.
            if (s != null) {
                // construct error message.
                String msg = MessageFormat.format(byteCountLimitMsg, this.lblKB, s);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnLimitScan.requestFocusInWindow();
                // Returning false tells the caller the pane's values were not fully saved, and
                // focus goes to the spinner.
                return false;
            }

            int limitScan = spnLimitScan.getLegalValue();
            // Converts kilobytes back to bytes. For example, 2048 becomes 2,097,152.
            httpProxyActionObj.setAvFileScanLimit(limitScan * 1024);
        }
        else {
            // When the table cannot save its values, the per-model limits on the object are left
            // unchanged and false is returned.
            if (!avTable.saveValues()) {
                return false;
            }
            httpProxyActionObj.setAvFileScanPerModel(avTable.getCurrentPerModelValues());
        }
        return true;
    }


    @Override
    public void setDescription(String description)
    {
    }


    /**
     * Builds the layout: title on top, then license text, description and enable check box, the
     * actions panel, and a file scan panel. The file scan panel is a table in template mode and a
     * spinner otherwise. The oversized and encrypted rows are added only for 12.0+ devices.
     */
    private void jbInit() throws Exception
    {

        // On 12.0+ devices the file scan explanation describes a maximum file size; otherwise it
        // describes bytes scanned at the start of each file.
        lblAVDescr = new JLabel(ConfigUtils.isOSCompat_12_0_plus(this.propManager) ? fileScanComment120Lbl : fileScanCommentLbl);
        lblLicenseInfo.setForeground(java.awt.Color.red);
        lblLicenseInfo.setHorizontalAlignment(JLabel.LEADING);

        this.setLayout(new BorderLayout(0, 2));
        this.add(lblTitle, BorderLayout.NORTH);

        JPanel mainPanel = new JPanel();
        this.add(mainPanel, BorderLayout.CENTER);
        VerticalFlowLayout verticalFlowLayout = new VerticalFlowLayout();
        verticalFlowLayout.setHgap(0);
        verticalFlowLayout.setVgap(5);
        mainPanel.setLayout(verticalFlowLayout);
        mainPanel.setBorder(new EmptyBorder(3, 0, 0, 0));
        mainPanel.add(lblLicenseInfo);
        mainPanel.add(this.lblDescription);
        mainPanel.add(ckbEnableGAV);

        JPanel actionPanel = new JPanel();
        mainPanel.add(actionPanel);
        // determine the max width of both comboboxes.
        Dimension d = this.cbxVirusFoundAction.getPreferredSize();
        Dimension d1 = this.cbxErrorAction.getPreferredSize();
        // All four action combo boxes get the wider of the virus-found and error preferred widths
        // plus 10 pixels, so the check boxes after them line up in a column.
        int w = Math.max(d.width, d1.width) + 10;
        this.cbxVirusFoundAction.setPreferredSize(new Dimension(w, d.height));
        this.cbxErrorAction.setPreferredSize(new Dimension(w, d1.height));
        this.cbxTooLargeAction.setPreferredSize(new Dimension(w, d.height));
        this.cbxEncryptedAction.setPreferredSize(new Dimension(w, d.height));

        CompoundBorder actionPanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), actionBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        VerticalFlowLayout infoPanelLayout = new VerticalFlowLayout();
        infoPanelLayout.setHgap(0);
        infoPanelLayout.setVgap(2);
        actionPanel.setLayout(infoPanelLayout);
        actionPanel.setBorder(actionPanelBorder);

        actionPanel.add(lblVirusFound);
        // Each action row is a combo box followed by Alarm and Log check boxes on one
        // leading-aligned line without gaps, spaced by fixed struts.
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(temp);
        temp.add(cbxVirusFoundAction);
        temp.add(Box.createHorizontalStrut(11));
        temp.add(this.ckbVirusFoundAlarm);
        temp.add(Box.createHorizontalStrut(7));
        temp.add(this.ckbVirusFoundLog);
        actionPanel.add(Box.createVerticalStrut(5));
        actionPanel.add(lblError);
        temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        actionPanel.add(temp);
        temp.add(cbxErrorAction);
        temp.add(Box.createHorizontalStrut(11));
        temp.add(this.ckbErrorAlarm);
        temp.add(Box.createHorizontalStrut(7));
        temp.add(this.ckbErrorLog);

        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            actionPanel.add(Box.createVerticalStrut(5));
            actionPanel.add(lblTooLarge);
            temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            actionPanel.add(temp);
            temp.add(cbxTooLargeAction);
            temp.add(Box.createHorizontalStrut(11));
            temp.add(this.ckbTooLargeAlarm);
            temp.add(Box.createHorizontalStrut(7));
            temp.add(this.ckbTooLargeLog);

            actionPanel.add(Box.createVerticalStrut(5));
            actionPanel.add(lblEncrypted);
            temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            actionPanel.add(temp);
            temp.add(cbxEncryptedAction);
            temp.add(Box.createHorizontalStrut(11));
            temp.add(this.ckbEncryptedAlarm);
            temp.add(Box.createHorizontalStrut(7));
            temp.add(this.ckbEncryptedLog);
        }

        // create file scan panel.
        if (this.propManager.isTemplateMode()) {
            mainPanel.add(createFileScanPerModelPanel());
        }
        else {
            mainPanel.add(createFileScanPanel());
        }

        // Any change to the enable check box re-applies the enabled state of the dependent
        // controls. It notifies listeners only after doneInit is true, so changes made while the
        // constructor runs setArg stay silent.
        ckbEnableGAV.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                guiComponentsState();
                if (CategoryPropPaneHttpAV.this.doneInit) {
                    CategoryPropPaneHttpAV.this.fireContentModifiedEvent(CategoryPropPaneHttpAV.this);
                }
            }
        });

    } // end jbInit


    /**
     * Non-template file scan panel: the explanation label, then "limit" text, the kilobyte spinner
     * and its unit label in one row.
     */
    private JPanel createFileScanPanel()
    {
        JPanel filePanel = new JPanel(new BorderLayout(0, 9));
        CompoundBorder filePanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), this.fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        filePanel.setBorder(filePanelBorder);
        filePanel.add(this.lblAVDescr, BorderLayout.NORTH);
        JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        filePanel.add(temp, BorderLayout.CENTER);
        temp.add(lblFileScan);
        temp.add(Box.createHorizontalStrut(11));
        temp.add(spnLimitScan);
        temp.add(Box.createHorizontalStrut(11));
        temp.add(lblLimitScanUnit);
        // keep the same size.
        Dimension d = spnLimitScan.getPreferredSize();
        // A fixed 70-pixel width keeps the spinner the same size whatever value it holds; only its
        // height is taken from its preferred size.
        int w = 70;
        spnLimitScan.setPreferredSize(new Dimension(w, d.height));

        return filePanel;
    } // end createFileScanPanel


    /**
     * Template-mode file scan panel that holds a per-model limit table built from
     * avPerModelEntries in a scroll pane of fixed preferred size. It assigns avTable and
     * scpAVTable, which other methods use in template mode.
     */
    private JPanel createFileScanPerModelPanel()
    {

        JPanel filePanel = new JPanel(new BorderLayout(0, 9));
        CompoundBorder filePanelBorder = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), this.fileScanBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        filePanel.setBorder(filePanelBorder);
        filePanel.add(this.lblAVDescr, BorderLayout.NORTH);
        JPanel temp = new JPanel(new BorderLayout());
        filePanel.add(temp, BorderLayout.CENTER);
        avTable = new AVScanLimitTable(avPerModelEntries);
        scpAVTable = new JScrollPane(avTable);
        temp.add(scpAVTable, BorderLayout.CENTER);
        scpAVTable.setPreferredSize(new Dimension(220, 180));
        return filePanel;
    }


    /**
     * Bolds the title, fills the description with the antivirus service name and the scan action
     * constant, and outside template mode applies the model's scan limit range to the spinner.
     */
    private void initialize()
    {

        // change the title label's font weight.
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        // init the description lbl with the default license name.
        this.avService = this.strGAV;
        lblDescription.setText(MessageFormat.format(descriptionLbl, this.avService, ConfigConst.PROXY_RULE_ACTION_SCAN));
        // determine the default range of the file scan limits.
        if (!this.propManager.isTemplateMode()) {
            // scanInfo comes from initData; if the system parameters were missing it is still null
            // here.
            spnLimitScan.setNumberRanges(scanInfo[0], scanInfo[1], scanInfo[2], 1);
        }
        if (ConfigUtils.isOSCompat_12_0_plus(this.propManager)) {
            // 12.0+ devices use the "Scan size limit" wording in place of "Limit scanning to
            // first".
            this.lblFileScan.setText(this.chkBoxFileScanV12);
        }
    } // end initialize


    /**
     * Get some data related to model-dependent settings.
     */
    private void initData()
    {
        // Outside template mode the pane edits one device, so the limits come from that device's
        // model. In template mode, limits for all models are loaded for the table.
        if (!this.propManager.isTemplateMode()) {
            SystemParamsObj sysObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
            if (sysObj != null) {
                // scanInfo holds [default, min, max] in kilobytes for this model, used by the
                // spinner range and the clamping in setArg.
                scanInfo = ModelInfo.getAVFileScanLimitsInfo(sysObj.getForModel());
            }
            else {
                logger.error("Could not get the model information.");
            }
        }
        else {
            this.warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");
            this.avPerModelEntries = ModelInfo.getAVFileScanLimitsInfo();
        }

    } // end initData

    /**
     * Enable/disable gui components according to the state of the
     * <b>enable GAV </b> check box.
     */


    protected void guiComponentsState()
    {
        // The enable check box drives every other antivirus control. Only the table or spinner
        // that exists in the current mode is touched, because the other one is never created.
        boolean flag = this.ckbEnableGAV.isSelected();

        ckbVirusFoundAlarm.setEnabled(flag);
        ckbVirusFoundLog.setEnabled(flag);
        cbxVirusFoundAction.setEnabled(flag);

        ckbErrorAlarm.setEnabled(flag);
        ckbErrorLog.setEnabled(flag);
        cbxErrorAction.setEnabled(flag);

        cbxTooLargeAction.setEnabled(flag);
        ckbTooLargeAlarm.setEnabled(flag);
        ckbTooLargeLog.setEnabled(flag);
        cbxEncryptedAction.setEnabled(flag);
        ckbEncryptedAlarm.setEnabled(flag);
        ckbEncryptedLog.setEnabled(flag);

        if (this.propManager.isTemplateMode()) {
            scpAVTable.setEnabled(flag);
            avTable.setEnabled(flag);
        }
        else {
            spnLimitScan.setEnabled(flag);
        }
    } // end guiComponentsState


    /**
     * Convenience method to find if the <b>enable GAV </b> check box is
     * selected.
     * 
     * @return boolean
     */
    public boolean isCkbEnableGAVSelected()
    {
        return this.ckbEnableGAV.isSelected();
    }


    public void addContentModifiedListener(ContentModifiedListener listener)
    {
        // Listeners are stored under the ContentModifiedListener class key so
        // fireContentModifiedEvent can pick them out.
        listenerList.add(ContentModifiedListener.class, listener);
    }


    public void removeContentModifiedListener(ContentModifiedListener listener)
    {
        listenerList.remove(ContentModifiedListener.class, listener);
    }


    /**
     * EventListenerList keeps a flat array of [class, listener] pairs. Starting at length - 2 and
     * stepping by 2 visits each pair's class slot from last to first, so listeners are called in
     * the reverse of the order they were added.
     */
    protected void fireContentModifiedEvent(Object src)
    {
        Object[] list = listenerList.getListenerList();
        // Reverse order

        for (int i = list.length - 2; i >= 0; i -= 2) {
            if (list[i] == ContentModifiedListener.class) {
                ((ContentModifiedListener) list[i + 1]).notifyContentModified(src);
            }
        }
    } // end fireContentModifiedEvent


    /**
     * Default strings, used when a localized string is missing from the
     * resource bundle.
     */
    private static void resourceDefaults()
    {
        // {0} is the antivirus service name and {1} the scan action; both are filled in by
        // initialize.
        descriptionLbl = "<html>{0} settings are applied only when {1}" + " is selected in the Action drop-down "
                + "lists on the URL Paths, Content Types and Body Content" + " Types rulesets.</html>";
        allowResponse = "<html><b>Allow:</b> allow the response to pass through";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        autoBlockSource = "<html><b>Block:</b> drop the connection and" + " auto-block the source";
        chkBoxAlarm = "Alarm";
        chkBoxLog = "Log";
        virusFoundLbl = "When a virus is detected";

        errLbl = "When a scan error occurs:";
        // {0} receives avService in setArg.
        licenseInfoLbl = "No {0} license";
        actionBorderTitle = "Actions";

        fileScanCommentLbl = "<html>Set the maximum number of bytes" + " to scan at the start of each file.<br><br>"
                + "This scan size limit also limits the maximum size of " + "files analyzed by APT Blocker. If you set the "
                + "Gateway AntiVirus scan limit to higher than 10 MB, " + "APT Blocker analyzes files only up to 10 MB in size.</html>";
        chkBoxFileScan = "Limit scanning to first";
        chkBoxFileScanV12 = "Scan size limit";
        limitScanUnitLbl = "kilobyte(s)";
        // {0} is the unit name and {1} the rejected spinner value, as filled in syncValuesFromUI.
        byteCountLimitMsg = "File scan limits (in {0}) : {1}";
        fileScanBorderTitle = "File Scan";
        strVB = "VirusBlocker";
        strGAV = "Gateway AntiVirus";
        lblKB = "kilobytes";
        lblMB = "megabytes";
        tmpltLicenseInfoLbl = "{0} license will be required for activation" + " of this feature on the device.";
        chkEnableGAV = "Enable Gateway AntiVirus";
        avTooLargeLbl = "When content exceeds scan size limit:";
        avEncryptedLbl = "When content is encrypted:";

        fileScanComment120Lbl = "<html>Set the maximum file size to scan" + " for Gateway AntiVirus and IntelligentAV.<br><br>"
                + "This scan size limit also limits the maximum size of " + "files analyzed by APT Blocker. If you set the "
                + "Gateway AntiVirus scan limit to higher than 10 MB, " + "APT Blocker analyzes files only up to 10 MB in size.</html>";

    }


    /**
     * Load the localized strings from the resource bundle.
     */
    private static void initLocalization()
    {
        // Each key replaces its default only when the lookup returns non-null, so missing keys
        // keep the English text. An exception stops the remaining lookups, but texts already
        // replaced stay replaced.
        try {
            String s = LocalizeUtils.getResStr(res, "ui.virusFoundLbl");
            if (s != null) {
                virusFoundLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.strVB");
            if (s != null) {
                strVB = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.strGAV");
            if (s != null) {
                strGAV = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.lblKB");
            if (s != null) {
                lblKB = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.lblMB");
            if (s != null) {
                lblMB = s;
            }

            s = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpAV.ui.descriptionLbl");
            if (s != null) {
                descriptionLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.chkBoxFileScan");
            if (s != null) {
                chkBoxFileScan = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.chkBoxFileScanV12");
            if (s != null) {
                chkBoxFileScanV12 = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.limitScanUnitLbl");
            if (s != null) {
                limitScanUnitLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "msg.byteCountLimit");
            if (s != null) {
                byteCountLimitMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.fileScanBorderTitle");
            if (s != null) {
                fileScanBorderTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (s != null) {
                licenseInfoLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ui.errLbl");
            if (s != null) {
                errLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.chkBoxAlarm");
            if (s != null) {
                chkBoxAlarm = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
            if (s != null) {
                chkBoxLog = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.allowResponse");
            if (s != null) {
                allowResponse = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.dropConnection");
            if (s != null) {
                dropConnection = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.autoBlockSource");
            if (s != null) {
                autoBlockSource = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
            if (s != null) {
                actionBorderTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (s != null) {
                tmpltLicenseInfoLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.chkEnableGAV");
            if (s != null) {
                chkEnableGAV = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.avTooLargeLbl");
            if (s != null) {
                avTooLargeLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.avEncryptedLbl");
            if (s != null) {
                avEncryptedLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "ui.fileScanCommentLbl");
            if (s != null) {
                fileScanCommentLbl = s;
            }

            s = LocalizeUtils.getResStr(res, "ui.fileScanComment120Lbl.1");
            if (s != null) {
                fileScanComment120Lbl = s;
            }
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Assigned in the static initializer, which runs before this declaration is reached. Because
     * the declaration has no initializer, that value is kept. Index order allow, drop, block must
     * match avScanOptions.
     */
    private static String[] avScanActions;

    /**
     * Localized combo box labels in the same order as avScanActions, built after localization so
     * the combo boxes show translated text.
     */
    private static String[] avScanOptions;

    private String[] avScanUnits = { lblMB, lblKB };

    /**
     * Source of template mode, device version, license manager and system parameters; set once in
     * the constructor.
     */
    private IPropertyManager propManager;

    /**
     * The object last loaded by setArg and written by syncValuesFromUI.
     */
    private HttpProxyActionObj httpProxyActionObj;

    /**
     * False while the constructors build and load the pane; set true only at the end of the
     * three-argument constructor.
     */
    private boolean doneInit = false;

    private EventListenerList listenerList = new EventListenerList();

    /**
     * file scanning info : [default, min, max]
     */
    private int[] scanInfo = null;

    // UI declarations~

    private JLabel lblTitle = new JLabel(" ");

    /**
     * Instance fields read the static texts, which the static initializer has already filled
     * before any instance exists.
     */
    private JLabel lblVirusFound = new JLabel(virusFoundLbl);

    private JCheckBox ckbVirusFoundAlarm = new JCheckBox(chkBoxAlarm);

    private JCheckBox ckbVirusFoundLog = new JCheckBox(chkBoxLog);

    private JComboBox cbxVirusFoundAction = new JComboBox(avScanOptions);

    private JLabel lblLicenseInfo = new JLabel("");

    private JCheckBox ckbEnableGAV = new JCheckBox(chkEnableGAV);

    private JLabel lblDescription = new JLabel();

    // file scanning limit
    private JLabel lblFileScan = new JLabel(chkBoxFileScan);

    private JLabel lblLimitScanUnit = new JLabel(lblKB);

    /**
     * These starting numbers are replaced by scanInfo in initialize and setArg outside template
     * mode.
     */
    private IntSpinner spnLimitScan = new IntSpinner(1024, 10, 20480, 1);

    private JLabel lblAVDescr;

    /**
     * Per-model rows for the template table; null outside template mode.
     */
    private Object[][] avPerModelEntries = null;

    /**
     * Created only in template mode by createFileScanPerModelPanel.
     */
    private AVScanLimitTable avTable;

    private JScrollPane scpAVTable = null;

    private ImageIcon warningIcon = null;

    private JLabel lblError = new JLabel(errLbl);

    private JCheckBox ckbErrorAlarm = new JCheckBox(chkBoxAlarm);

    private JCheckBox ckbErrorLog = new JCheckBox(chkBoxLog);

    private JComboBox cbxErrorAction = new JComboBox(avScanOptions);

    // V12 additions.
    private JLabel lblTooLarge = new JLabel(avTooLargeLbl);

    private JComboBox cbxTooLargeAction = new JComboBox(avScanOptions);

    private JCheckBox ckbTooLargeAlarm = new JCheckBox(chkBoxAlarm);

    private JCheckBox ckbTooLargeLog = new JCheckBox(chkBoxLog);

    private JLabel lblEncrypted = new JLabel(avEncryptedLbl);

    private JComboBox cbxEncryptedAction = new JComboBox(avScanOptions);

    private JCheckBox ckbEncryptedAlarm = new JCheckBox(chkBoxAlarm);

    private JCheckBox ckbEncryptedLog = new JCheckBox(chkBoxLog);

    /**
     * Replaced by the same strGAV value in initialize. Used as {0} in the description and license
     * messages.
     */
    private String avService = strGAV;

}
