/*
 * Swing pane that edits an IpsConfigObj. It holds an enable checkbox, a Client/Server protection
 * type combo and an embedded ProxyIPSConfigPane. Construction builds the components, fills the
 * combo and ties the checkbox to guiComponentsState, which enables the combo and config pane only
 * while the box is checked. setArg loads an object, uses the license manager and template mode to
 * decide whether the checkbox may be used, and fills the subpane. syncValuesFromUI writes the UI
 * back into that same object, so setArg must run first. Label text comes from static strings set
 * once per class load: English defaults first, then overrides from a resource bundle.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.IpsConfigObj;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 *  POP3 proxy action IPS settings pane.
 */
public class CategoryPropPanePop3IPS extends JPanel implements ICategoryPropPane
{
    static Logger logger = Logger.getLogger(CategoryPropPanePop3IPS.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";

    static ResourceBundle res = null;

    static {
        // Defaults are assigned before the bundle is loaded, so any key the bundle lacks keeps its
        // English text. If loading throws, initLocalization is skipped and every string stays at
        // its default. The block runs before any instance exists, so instance field initializers
        // such as lblProtectionType and ipsService already see the final text.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex) {logger.error(ex.getMessage(), ex);}
    }

    /**
     * Fixed, unlocalized combo items. setArg and syncValuesFromUI match the selection against
     * these same strings, so the combo model must hold exactly these values.
     */
    final String PROTECTION_TYPE_CLIENT = "Client";
    final String PROTECTION_TYPE_SERVER = "Server";
    /**
     * These static strings are declared after the static block but have no initializers, so the
     * values that block assigns survive. Adding an initializer here would overwrite them, because
     * static initializers run in textual order.
     */
    private static String ckBoxEnableIPS;
    private static String descLbl;
    private static String logNotificationBtn;
    private static String protectionTypeLbl;
    private static String licenseInfoLbl;
    private static String actionBorderTitle;
    private static String denyTraffic;
    private static String allowTrafficToPass;
    private static String tmpltLicenseInfoLbl;
    private static String strIB;
    private static String strIPS;

    private final String [] actionOptions = {allowTrafficToPass, denyTraffic};

    private IPropertyManager propManager;
    private ProxyActionObj proxyActionObj;
    private IpsConfigObj ipsConfigObj;
    private final JLabel lblTitle       = new JLabel("");
    private final JCheckBox ckbEnableIPS = new JCheckBox();
    private final JLabel lblLicenseInfo = new JLabel("");
    private final JPanel pnlProtectionType = new JPanel();
    private final JLabel lblProtectionType = new JLabel(protectionTypeLbl);
    private final JComboBox cbxProtectionType = new JComboBox(new DefaultComboBoxModel());
    /**
     * Service name substituted for {0} in the checkbox text and the license messages; initialize
     * assigns it again from strIPS.
     */
    private String ipsService = strIPS;
    private ProxyIPSConfigPane ipsConfigPane;

    //-------------------------------------------------------------------------------
    public CategoryPropPanePop3IPS(IPropertyManager propManager, ProxyActionObj proxyActionObj) {
        // The order of these calls matters. jbInit creates ipsConfigPane, which guiComponentsState
        // needs, and initialize installs the combo model and the checkbox listener. Any failure is
        // only logged, which leaves a partly built pane.
        try {
            this.propManager = propManager;
            this.proxyActionObj = proxyActionObj;
            jbInit();
            initialize();
            guiComponentsState();
        } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}
    }

    /**
     *  @param title    title shown on the pane.
     *  @param arg  an instance of IpsConfigObj.
     */
    public CategoryPropPanePop3IPS(IPropertyManager propManager, String title, ProxyActionObj proxyActionObj, Object arg) {
        this(propManager, proxyActionObj);
        setTitle(title);
        setArg(arg);
    }

    public void setUIViewOnly(boolean viewOnly) {
        ckbEnableIPS.setEnabled(viewOnly);
        cbxProtectionType.setEnabled(viewOnly);
        ipsConfigPane.setViewOnly(!viewOnly);
    }

    /**
     * Returns true only for an IpsConfigObj, and false for null. While IPS is checked, a
     * validation message from the config pane is shown to the user, and the result is false.
     */
    public boolean validateArg(Object arg) {
        if ( arg == null )
            return false;
        // This check reads the current UI, not arg. When setArg calls it before loading the new
        // object, a checked box validates the values already shown and can raise an error dialog.
        if (ckbEnableIPS.isSelected()) {
            String err = ipsConfigPane.validateValues();
            if (err != null) {
                UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        if ( arg instanceof IpsConfigObj )   return true;
        else                    return false;
    }

    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));

        ipsConfigObj = (IpsConfigObj)arg;
        boolean validLicense = false;

        // The license counts as valid when the feature status is zero or more. It also counts as
        // valid when an expired license for the feature has key type "subscription". A missing
        // manager or a thrown exception leaves it invalid.
        ILicenseManager lic = propManager.getLicenseManager();
        if (lic == null)
            logger.error("The license manager is not available");
        else try {
            if (lic.getFeatureStatus(Feature.FEATURE_V_IPS) >= 0)
                validLicense = true;
            else {// looking for expired feature license.
                Feature fea = propManager.getLicenseManager().getExpiredFeatureByType(Feature.FEATURE_V_IPS);
                if (fea != null
                        && fea.keyType.equals("subscription"))
                    validLicense = true;
            }
        } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}

        // There are three cases. With a valid license, the stored enabled flag is shown and can be
        // edited. In template mode it can also be edited, but a note says a license is needed on
        // the device. Otherwise the box is forced off and disabled, so a later syncValuesFromUI
        // stores false even if the object had IPS enabled.
        if (validLicense) {
            lblLicenseInfo.setText("");
            ckbEnableIPS.setSelected(ipsConfigObj.isIpsEnabled());
            ckbEnableIPS.setEnabled(true);
        }
        else if (propManager.isTemplateMode()) {
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, ipsService));
            ckbEnableIPS.setSelected(ipsConfigObj.isIpsEnabled());
            ckbEnableIPS.setEnabled(true);
        }
        else {
            lblLicenseInfo.setText(MessageFormat.format(licenseInfoLbl, ipsService));
            ckbEnableIPS.setSelected(false);
            ckbEnableIPS.setEnabled(false);
        }

        // Only SERVER selects the Server item; any other type selects Client. A null protection
        // type throws here.
        if (ipsConfigObj.getProtectionType().equals(ProxyActionObj.ProtectionType.SERVER))
            cbxProtectionType.setSelectedItem(PROTECTION_TYPE_SERVER);
        else
            cbxProtectionType.setSelectedItem(PROTECTION_TYPE_CLIENT);

        ipsConfigPane.populateValues(ipsConfigObj);

        // setSelected fires the item listener only when the state actually changes, so the enabled
        // state of the combo and config pane is refreshed explicitly here.
        guiComponentsState();
    }

    public void setTitle(String s) {
        // A null title is ignored and the previous text is kept.
        if ( s == null ) return;
        lblTitle.setText(s);
    }

    public boolean syncValuesFromUI() {
        // ipsConfigObj is the object given to setArg. Before setArg has run it is null, and this
        // line throws.
        ipsConfigObj.setIpsEnabled(ckbEnableIPS.isSelected());
        String protectionType = (String)cbxProtectionType.getSelectedItem();
        // A null selection stores CLIENT, the same as the Client item. The method always returns
        // true; value checks live in validateArg.
        if (protectionType != null && protectionType.equals(PROTECTION_TYPE_SERVER))
            ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.SERVER);
        else
            ipsConfigObj.setProtectionType(ProxyActionObj.ProtectionType.CLIENT);

        ipsConfigPane.syncValues(ipsConfigObj);

        return true;
    }

    public void setDescription(String desc) {}

    //-------------------------------------------------------------------------------
    private void jbInit()
    throws Exception
    {
        JPanel tmpPanel;
        VerticalFlowLayout vfl;

        // Layout: the title sits at the top. Below it is a vertical column holding the license
        // note and checkbox, then the indented protection type row, then the config pane.
        this.setLayout(new BorderLayout(2, 0));

        tmpPanel = new JPanel(new BorderLayout());
        this.add(tmpPanel, BorderLayout.NORTH);
        tmpPanel.setBorder(new EmptyBorder(0, 0, 2, 0));
        tmpPanel.add(lblTitle,  BorderLayout.WEST);

        JPanel pnlCenter = new JPanel();
        pnlCenter.setLayout(new BorderLayout());
        this.add(pnlCenter, BorderLayout.CENTER);

        JPanel pnlEnableIPS = new JPanel();
        pnlCenter.add(pnlEnableIPS, BorderLayout.CENTER);
        // The same VerticalFlowLayout instance serves both pnlEnableIPS and the inner tmpPanel, so
        // any gap or fill change applies to both.
        vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(1);
        vfl.setHorizontalFill(true);
        pnlEnableIPS.setLayout(vfl);
        tmpPanel = new JPanel(vfl);
        pnlEnableIPS.add(tmpPanel);
        tmpPanel.setBorder(new EmptyBorder(5, 0, 2, 0));
        tmpPanel.add(lblLicenseInfo);
        tmpPanel.add(Box.createVerticalStrut(3));
        tmpPanel.add(ckbEnableIPS);
        ckbEnableIPS.setMargin(new Insets(2, 0, 2, 2));
        ckbEnableIPS.setSelected(false);
        lblLicenseInfo.setForeground(Color.red);
        lblLicenseInfo.setPreferredSize(new Dimension(3, 15));

        pnlEnableIPS.add(pnlProtectionType);
        pnlProtectionType.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlProtectionType.setBorder(new EmptyBorder(5, 20, 0, 0));
        pnlProtectionType.add(lblProtectionType);
        pnlProtectionType.add(Box.createHorizontalStrut(10));
        // Keeps the combo's natural height but fixes its width at 125 pixels.
        Dimension d = cbxProtectionType.getPreferredSize();
        cbxProtectionType.setPreferredSize(new Dimension(125, d.height));
        pnlProtectionType.add(cbxProtectionType);

        // ipsConfigObj is still null during construction. The real object reaches the subpane
        // later, through populateValues in setArg and syncValues in syncValuesFromUI.
        ipsConfigPane = new ProxyIPSConfigPane(propManager, proxyActionObj, ipsConfigObj);
        ipsConfigPane.setBorder(BorderFactory.createEmptyBorder(5, 16, 0, 0));
        pnlEnableIPS.add(ipsConfigPane);
    }

    //-------------------------------------------------------------------------------
    private void initialize() {
        ipsService = strIPS;
        // With the default strings, "Enable {0}" and "Intrusion Prevention" give "Enable Intrusion
        // Prevention".
        ckbEnableIPS.setText(MessageFormat.format(ckBoxEnableIPS, ipsService));
        Font f = lblTitle.getFont();
        lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

        String [] modelData = new String[] {PROTECTION_TYPE_CLIENT, PROTECTION_TYPE_SERVER};
        cbxProtectionType.setModel(new DefaultComboBoxModel(modelData));

        // This listener keeps the combo and config pane enabled only while the box is checked.
        ckbEnableIPS.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    try {
                        guiComponentsState();
                    } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}
                }
            }
        );
    }

    //-------------------------------------------------------------------------------
    protected void guiComponentsState() {
        // Runs after construction, after every setArg and on each checkbox change. It needs the
        // ipsConfigPane created by jbInit.
        boolean b = ckbEnableIPS.isSelected();
        cbxProtectionType.setEnabled(b);
        ipsConfigPane.setEnabled(b);
    }

    //-------------------------------------------------------------------------------
    void ckbEnableIPS_itemStateChanged(ItemEvent e) {
        try {
            guiComponentsState();
        } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}
    }

    //-------------------------------------------------------------------------------
    void btnLogNotification_actionPerformed(ActionEvent e) {
        try {
            // Does nothing unless IPS is checked.
            if (!ckbEnableIPS.isSelected()) return;
            Container parent = getTopLevelAncestor();
            final boolean isProxy = true;
            ArrayList data = new ArrayList();
            // The dialog receives a one-element list holding the object's log and notification
            // settings.
            data.add(ipsConfigObj.getIpsLogNotif());

            CommonPropDialog dialog;
            // Any top-level ancestor that is not a Dialog is cast to Frame. Any other window type
            // throws, and the exception is only logged.
            if (parent instanceof Dialog)
                dialog = new LogNotificationDialog((Dialog)parent, propManager, data, isProxy);
            else
                dialog = new LogNotificationDialog((Frame)parent, propManager, data, isProxy);
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
        } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}
    }

    private static void resourceDefaults() {
        // English defaults. MessageFormat fills each {0} with ipsService.
        ckBoxEnableIPS = "Enable {0}";
        descLbl = "Select an action when an {0} match found";
        logNotificationBtn = "Logging and Notification...";
        protectionTypeLbl = "Protection type:";
        licenseInfoLbl = "No {0} license";
        actionBorderTitle = "Actions";
        allowTrafficToPass = "<html><b>Allow:</b> allow the traffic to pass through </html>";
        denyTraffic = "<html><b>Deny:</b> deny the traffic and send a deny message </html>";
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";
        strIB = "IntrusionBlocker";
        strIPS = "Intrusion Prevention";
    }

    private static void initLocalization() {
        // Each key replaces its default only when the bundle yields a non-null string. The two
        // action strings use keys prefixed with this class name; the rest use shared ui. keys.
        try {
            String tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.ckBoxEnableIPS");
            if ( tmpStr != null )   ckBoxEnableIPS = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.strIB");
            if (tmpStr != null)     strIB = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.strIPS");
            if (tmpStr != null)     strIPS = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.descLbl");
            if ( tmpStr != null )   descLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
            if (tmpStr != null)     tmpltLicenseInfoLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.logNotificationBtn");
            if ( tmpStr != null )   logNotificationBtn = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.protectionTypeLbl");
            if (tmpStr != null)     protectionTypeLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.licenseInfoLbl");
            if (tmpStr != null)     licenseInfoLbl = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "ui.actionBorderTitle");
            if (tmpStr != null)     actionBorderTitle = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPanePop3IPS.ui.allowTrafficToPass");
            if ( tmpStr != null )   allowTrafficToPass = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPanePop3IPS.ui.denyTraffic");
            if ( tmpStr != null )   denyTraffic = tmpStr;

        } catch (Throwable ex) {ex.printStackTrace(); logger.error(ex.getMessage(), ex);}
    }
}
