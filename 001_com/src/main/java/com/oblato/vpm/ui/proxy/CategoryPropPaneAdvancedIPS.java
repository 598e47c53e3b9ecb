/*
 * Swing panel that edits one OutgoingIpsConfigObj: a checkbox that turns IPS on, a Client/Server
 * protection type combo, a spyware checkbox and an embedded ProxyIPSConfigPane. The constructor
 * builds the layout with jbInit, then initialize fills in texts and listeners, and
 * guiComponentsState sets which controls are enabled. setArg stores the object, checks the
 * license, copies the values into the widgets and hands the object to the embedded pane.
 * syncValuesFromUI writes the widget state back into that same stored object, so setArg must run
 * before it and before the log notification handler. The static strings start from built-in
 * defaults, and resource bundle entries may replace them.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.OutgoingIpsConfigObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.LogNotificationDialog;
import com.oblato.vpm.ui.ips.ProxyIPSConfigPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * Property pane panel for Intrusion Prevention and Spyware protection.
 */

public class CategoryPropPaneAdvancedIPS extends javax.swing.JPanel implements ICategoryPropPane {

    /**
     * Shared by the static initializer and the instance error handlers; every caught Throwable in
     * this class is logged here.
     */
    static Logger logger = Logger.getLogger(CategoryPropPaneAdvancedIPS.class);
    /**
     * Bundle base name passed to WgResourceBundleLoader in the static block.
     */
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    private static String ckBoxEnableIPS;
    private static String descLbl;
    private static String logNotificationBtn;
    private static String strIB;
    private static String strIPS;
    private static String protectionTypeLbl;
    private static String ckBoxEnableSpyware;
    private static String allowTransaction;
    private static String dropConnection;
    private static String licenseInfoLbl;
    private static String borderTitle;
    private static String actionBorderTitle;
    private static String tmpltLicenseInfoLbl;

    /**
     * These literals serve both as the combo items and as the values compared in setArg,
     * syncValuesFromUI and guiComponentsState, so changing one changes all of those paths.
     */
    final String PROTECTION_TYPE_CLIENT = "Client";
    final String PROTECTION_TYPE_SERVER = "Server";

    /**
     * Built from allowTransaction and dropConnection at the end of the static block, after any
     * localization has been applied.
     */
    private static String[] actionOptions;

    private IPropertyManager propManager = null;
    /**
     * Stays null until setArg runs; syncValuesFromUI and the log notification handler dereference
     * it.
     */
    private OutgoingIpsConfigObj ipsConfigObj = null;

    private final JLabel lblTitle = new JLabel(" ");
    private final JCheckBox ckbEnableIPS = new JCheckBox();
    private final JLabel lblLicenseInfo = new JLabel("");
    private final JPanel pnlProtectionType = new JPanel();
    /**
     * Static initialization finishes before any instance exists, so this label gets the localized
     * text when the bundle provides one.
     */
    private final JLabel lblProtectionType = new JLabel(protectionTypeLbl);
    private final JComboBox cbxProtectionType = new JComboBox(new DefaultComboBoxModel());
    private ProxyIPSConfigPane ipsConfigPane = null;
    private ImageIcon warningIcon = null;
    private JPanel pnlSpyware;
    private final JCheckBox ckbEnableSpyware = new JCheckBox(ckBoxEnableSpyware);

    /**
     * Fills the {0} placeholder in the enable checkbox text and in both license messages.
     */
    private String ipsService = strIPS;

    static {
        try {
            // Defaults are set first so every string still has a value if loading the bundle or
            // localizing throws.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);

            initLocalization();

        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }

        // This array depend on fields strings
        actionOptions = new String[]{allowTransaction, dropConnection};
    }

    public CategoryPropPaneAdvancedIPS(IPropertyManager aPropManager) {
        // Any Throwable here is only logged, so a failed setup can leave a partly built panel
        // instead of reaching the caller.
        try {
            this.propManager = aPropManager;
            jbInit();
            this.initialize();
            guiComponentsState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

    }

    public CategoryPropPaneAdvancedIPS(IPropertyManager aPropManager, String sTitle, Object aArg) {
        // setArg runs after the panel is fully built. Its assertion requires aArg to be an
        // OutgoingIpsConfigObj.
        this(aPropManager);
        this.setTitle(sTitle);
        this.setArg(aArg);
    }

    // ICategoryPropPane methods

    public void setUIViewOnly(boolean viewOnly) {
        this.ckbEnableIPS.setEnabled(viewOnly);
        this.cbxProtectionType.setEnabled(viewOnly);
        this.ckbEnableSpyware.setEnabled(viewOnly);
        this.ipsConfigPane.setGUIEnabled(viewOnly);
    }

    /**
     * Returns false for null without showing anything, and false after showing an error message
     * from the IPS pane. Otherwise the result depends only on the type.
     */
    public boolean validateArg(Object aArg) {
        String errMsg = null;
        if (aArg == null) {
            return false;
        }

        // Data validation
        if (ckbEnableIPS.isSelected()) {
            errMsg = ipsConfigPane.validateValues();
            if (errMsg != null) {
                // The dialog is shown on the top-level window that contains this panel.
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        if (aArg instanceof OutgoingIpsConfigObj) {
            return true;
        } else
            return false;
    }

    public void setArg(Object aArg) {
        // validateArg can show an error dialog here when IPS is currently selected and the
        // embedded pane rejects its values.
        Assert.isTrue(validateArg(aArg));
        ipsConfigObj = (OutgoingIpsConfigObj) aArg;
        boolean isValid = false;
        ILicenseManager lm = propManager.getLicenseManager();
        if (lm == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                // A status of 0 or more counts as licensed. For a negative status, the feature
                // still counts as licensed if its expired entry has the key type "subscription".
                int iLicenseValidity = lm.getFeatureStatus(Feature.FEATURE_V_IPS);
                if (iLicenseValidity >= 0) {
                    isValid = true;
                } else {
                    Feature expiredFeature = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_IPS);
                    if (expiredFeature != null && expiredFeature.keyType.equals("subscription")) {
                        isValid = true;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }

        // There are three outcomes. A valid license clears the message and shows the stored enable
        // flag. Template mode shows the template message and leaves the checkbox editable.
        // Otherwise the message is shown and IPS is forced off and locked.
        if (isValid) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setIcon(null);
            ckbEnableIPS.setSelected(ipsConfigObj.isIpsEnabled());
            ckbEnableIPS.setEnabled(true);
        } else if (propManager.isTemplateMode()) {
            // With the default texts, this produces "Intrusion Prevention license will be required
            // for activation of this feature on the device."
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, this.ipsService));
            ckbEnableIPS.setSelected(ipsConfigObj.isIpsEnabled());
            ckbEnableIPS.setEnabled(true);
        } else {
            lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, this.ipsService));
            lblLicenseInfo.setIcon(null);
            ckbEnableIPS.setSelected(false);
            ckbEnableIPS.setEnabled(false);
        }

        // set protection type
        if (ipsConfigObj.getProtectionType().equals(ProxyActionObj.ProtectionType.SERVER))
            this.cbxProtectionType.setSelectedItem(PROTECTION_TYPE_SERVER);
        else
            this.cbxProtectionType.setSelectedItem(PROTECTION_TYPE_CLIENT);

        // set spyware protection
        this.ckbEnableSpyware.setSelected(ipsConfigObj.isEnableSpywareProtection());

        // Must run after the widgets are set. guiComponentsState then reapplies the enabled states
        // from the final checkbox and combo values.
        ipsConfigPane.populateValues(ipsConfigObj);
        guiComponentsState();
    }

    public void setTitle(String sTitle) {
        // A null title is ignored, so the previous text stays.
        if (sTitle == null) return;
        this.lblTitle.setText(sTitle);
    }

    public boolean syncValuesFromUI() {
        // set enable ips
        ipsConfigObj.setIpsEnabled(this.ckbEnableIPS.isSelected());

        // set protection type
        String selProtectionType = (String) cbxProtectionType.getSelectedItem();
        // A null selection is stored as CLIENT.
        if (selProtectionType != null && selProtectionType.equals(PROTECTION_TYPE_SERVER)) {
            ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
        } else
            ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);

        // Spyware protection is always off when protection type is Server
        if (selProtectionType != null && selProtectionType.equals(PROTECTION_TYPE_SERVER))
            ipsConfigObj.setEnableSpywareProtection(false);
        else
            ipsConfigObj.setEnableSpywareProtection(this.ckbEnableSpyware.isSelected());

        // The embedded pane writes its own fields into the same object.
        ipsConfigPane.syncValues(ipsConfigObj);

        return true;
    }

    public void setDescription(String sDesc) {
        // description is ignored by this pane
    }


    //Start of UI Code

    private void jbInit() throws Exception {
        // A horizontal gap of 2 and no vertical gap: the title goes NORTH and all content goes
        // CENTER.
        this.setLayout(new BorderLayout(2, 0));

        JPanel nPanel = new JPanel(new BorderLayout());
        this.add(nPanel, BorderLayout.NORTH);
        nPanel.setBorder(new EmptyBorder(0, 0, 2, 0));
        nPanel.add(lblTitle, BorderLayout.WEST);


        JPanel cPanel = new JPanel();
        cPanel.setLayout(new BorderLayout());
        this.add(cPanel, BorderLayout.CENTER);

        JPanel ipsSpywareEnablePanel = new JPanel();
        cPanel.add(ipsSpywareEnablePanel, BorderLayout.CENTER);

        // Stacks rows top to bottom and stretches each to the panel width. The same layout
        // instance also serves the license panel below.
        VerticalFlowLayout flowLayout2 = new VerticalFlowLayout();
        flowLayout2.setHgap(0);
        flowLayout2.setVgap(1);
        flowLayout2.setHorizontalFill(true);
        ipsSpywareEnablePanel.setLayout(flowLayout2);

        JPanel lic = new JPanel(flowLayout2);
        ipsSpywareEnablePanel.add(lic);
        lic.setBorder(new EmptyBorder(5, 0, 2, 0));
        lic.add(lblLicenseInfo);
        lic.add(Box.createVerticalStrut(3));
        lic.add(ckbEnableIPS);
        this.ckbEnableIPS.setMargin(new Insets(2, 0, 2, 2));
        this.ckbEnableIPS.setSelected(false);

        lblLicenseInfo.setForeground(Color.red);
        // A fixed preferred height of 15 keeps the license row's space even while its text is
        // empty.
        lblLicenseInfo.setPreferredSize(new Dimension(3, 15));

        // protection type
        ipsSpywareEnablePanel.add(pnlProtectionType);
        pnlProtectionType.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlProtectionType.setBorder(new EmptyBorder(5, 20, 0, 0));
        pnlProtectionType.add(lblProtectionType);
        pnlProtectionType.add(Box.createHorizontalStrut(10));
        // jbInit runs before initialize fills the combo, so only the height comes from the empty
        // combo's natural size, and the width is fixed at 125.
        Dimension prefSize = cbxProtectionType.getPreferredSize();
        cbxProtectionType.setPreferredSize(new Dimension(125, prefSize.height));
        pnlProtectionType.add(cbxProtectionType);

        // Built with the current ipsConfigObj, which is still null during construction. The real
        // object reaches this pane later through populateValues in setArg.
        ipsConfigPane = new ProxyIPSConfigPane(this.propManager, this.ipsConfigObj);
        ipsConfigPane.setBorder(BorderFactory.createEmptyBorder(5, 16, 0, 0));

        // GUI For spyware protection enable, and scanning options
        pnlSpyware = new JPanel(new GridLayout(1, 2, 5, 5));
        pnlSpyware.setBorder(BorderFactory.createEmptyBorder(5, 16, 0, 0));
        pnlSpyware.add(ckbEnableSpyware);
        pnlSpyware.add(ipsConfigPane.getBodyScan());
        // Added before the pane itself, so the spyware row appears above the IPS settings.
        ipsSpywareEnablePanel.add(pnlSpyware);
        ipsSpywareEnablePanel.add(ipsConfigPane);
    }

    private void initialize() {
        // set the service name, default to Intrusion Prevention
        this.ipsService = strIPS;

        // With the defaults, "Enable {0}" becomes "Enable Intrusion Prevention".
        ckbEnableIPS.setText(MessageFormat.format(ckBoxEnableIPS, ipsService));
        // Set Font for JLabel as bold.
        Font lblFont = lblTitle.getFont();
        lblTitle.setFont(new Font(lblFont.getName(), Font.BOLD, lblFont.getSize()));

        // The icon is loaded only in template mode.
        if (propManager.isTemplateMode())
            warningIcon = WGImageFactory.getInstance().getImage("com/oblato/vpm/images/warning.png");

        // Protection type combo box
        String[] protectionTypes = {PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER};
        // Replaces the empty model set at field creation. The first item, Client, becomes the
        // initial selection.
        cbxProtectionType.setModel(new DefaultComboBoxModel(protectionTypes));
        cbxProtectionType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // A change of selection fires DESELECTED for the old item and SELECTED for the
                    // new one, so filtering here refreshes the states only once per change.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                } catch (Throwable exc) {
                    exc.printStackTrace();
                    logger.error(exc.getMessage(), exc);
                }
            }
        });

        ItemListener ckbIPSListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                try {
                    // Runs on both select and deselect, because either one changes which controls
                    // are enabled.
                    guiComponentsState();
                } catch (Throwable exc) {
                    exc.printStackTrace();
                    logger.error(exc.getMessage(), exc);
                }
            }
        };
        ckbEnableIPS.addItemListener(ckbIPSListener);
    }

    protected void guiComponentsState() {
        // Every control follows the IPS checkbox. When IPS is on and Server is selected, only the
        // spyware box stays disabled. For example, IPS on with Client enables all controls, while
        // IPS off disables all of them whatever the combo shows.
        boolean b = this.ckbEnableIPS.isSelected();
        this.cbxProtectionType.setEnabled(b);
        this.ckbEnableSpyware.setEnabled(b);
        this.ipsConfigPane.setGUIEnabled(b);
        if (b) {
            String protectionType = (String) this.cbxProtectionType.getSelectedItem();
            if (protectionType!=null && protectionType.equals(PROTECTION_TYPE_SERVER)) {
                this.ckbEnableSpyware.setEnabled(false);
            }else {
                this.ckbEnableSpyware.setEnabled(true);
            }
        }
    }

    void btnLogNotification_actionPerformed(ActionEvent e) {
        try {
            // Does nothing while IPS is off.
            if (!this.ckbEnableIPS.isSelected()) {
                return;
            }
            Container parent = getTopLevelAncestor();
            boolean alertsEnabled = true;

            // The dialog receives a list holding only the IPS logging object taken from the stored
            // config.
            ArrayList loggingConfigObjs = new ArrayList();
            loggingConfigObjs.add(ipsConfigObj.getIpsLogNotif());

            CommonPropDialog dlg;
            // Picks the Dialog or Frame constructor to match the top-level ancestor. Any other
            // ancestor type fails the Frame cast and ends up in the catch below.
            if (parent instanceof Dialog) {
                dlg = new LogNotificationDialog((Dialog) parent, this.propManager, loggingConfigObjs, alertsEnabled);
            } else {
                dlg = new LogNotificationDialog((Frame) parent, this.propManager, loggingConfigObjs, alertsEnabled);
            }
            dlg.snapToCenter(parent);
            dlg.setVisible(true);
        } catch (Throwable exc) {
            exc.printStackTrace();
            logger.error(exc.getMessage(), exc);
        }
    }

    //Resource default values

    private static void resourceDefaults() {

        // {0} placeholders are filled through MessageFormat with ipsService.
        ckBoxEnableIPS = "Enable {0}";
        descLbl = "Select an action when an {0} match found";
        logNotificationBtn = "Logging and Notification...";
        protectionTypeLbl = "Protection type:";
        ckBoxEnableSpyware = "Enable Spyware protection";
        allowTransaction = "<html><b>Allow:</b> allow the transaction to pass through";
        dropConnection = "<html><b>Drop:</b> drop the connection immediately";
        licenseInfoLbl = "No {0} license";
        borderTitle = "Spyware Protection";
        actionBorderTitle = "Actions";

        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";

    }

    /**
     * Each key replaces its default only when the lookup returns non-null. A Throwable partway
     * through keeps the keys applied so far and defaults for the rest.
     */
    private static void initLocalization() {
        try {
            String l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.ckBoxEnableIPS");
            if (l10nStr != null) ckBoxEnableIPS = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.strIB");
            if (l10nStr != null) strIB = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (l10nStr != null) strIPS = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (l10nStr != null) tmpltLicenseInfoLbl = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.descLbl");
            if (l10nStr != null) descLbl = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.logNotificationBtn");
            if (l10nStr != null) logNotificationBtn = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.protectionTypeLbl");
            if (l10nStr != null) protectionTypeLbl = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.ckBoxEnableSpyware");
            if (l10nStr != null) ckBoxEnableSpyware = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.allowTransaction");
            if (l10nStr != null) allowTransaction = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.dropConnection");
            if (l10nStr != null) dropConnection = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (l10nStr != null) licenseInfoLbl = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.borderTitle");
            if (l10nStr != null) borderTitle = l10nStr;
            l10nStr = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
            if (l10nStr != null) actionBorderTitle = l10nStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
