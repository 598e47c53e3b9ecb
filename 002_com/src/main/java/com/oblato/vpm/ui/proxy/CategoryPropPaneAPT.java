/*
 * Edits the APT Blocker settings of an HTTP, SMTP, FTP, IMAP or POP3 proxy action inside a
 * property pane. The constructor builds the layout and reads the user's permission and the global
 * APT switch from the property manager. setArg then loads a proxy action object, checks the APT
 * licence, and fills in the texts and checkbox states. guiComponents has the final say on which
 * controls are enabled; it reruns whenever the enable checkbox, the per-proxy antivirus flag or
 * the argument changes. syncValuesFromUI copies the checkbox states back into the same proxy
 * action object, which is held by reference.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneAPT extends JPanel implements ICategoryPropPane {
    static Logger logger = Logger.getLogger(CategoryPropPaneAPT.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Set by checkPermission. Either flag forces the controls to be disabled in guiComponents.
     */
    private boolean isViewOnly = false;
    private boolean isPermissionDenied = false;

    private boolean isAPTEnabled = false;
    /**
     * Starts false, so every control stays disabled until setPerProxyGAVEnabled(true) is called.
     */
    private boolean perProxyGAVenabled = false;

    private JLabel lblTitle = new JLabel();
    private JLabel lblAPTDesr = new JLabel();
    private JLabel lblLicenseInfo = new JLabel();
    private JCheckBox ckbEnableAPT = new JCheckBox();

    private JPanel pnlAPTAllowFile;
    /**
     * The static block has already run before any instance is created, so these field initializers
     * see the localized texts.
     */
    private JCheckBox ckbAPTAllowFile = new JCheckBox(aptAllowPendingFileCkb);
    private JLabel lblAPTAllowFile = new JLabel(aptAllowPendingFileDescr);

    /**
     * Set by setArg. syncValuesFromUI writes into this same object, so setArg must be called
     * first.
     */
    private ProxyActionObj proxyActionObj;
    private final IPropertyManager propertyManager;

    /**
     * Constructor.
     */
    public CategoryPropPaneAPT(IPropertyManager propertyManager) {
        super();
        this.propertyManager = propertyManager;

        // The order matters: the components must exist before initialize styles them, and the
        // permission and global APT flags must be read before guiComponents decides what is
        // enabled. Any failure is logged and leaves the panel only partly set up.
        try {
            jbinit();
            initialize();
            checkPermission();
            guiComponents();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    public CategoryPropPaneAPT(IPropertyManager propertyManager, String title, Object arg) {
        // The title is set after construction, then setArg loads the argument, so the argument
        // must pass validateArg or the assertion fails.
        this(propertyManager);
        setTitle(title);
        setArg(arg);
    }

    /**
     * Component initialization.
     */
    private void jbinit() {
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        // The 15-pixel left inset indents everything below the title.
        JPanel outsidePanel = new JPanel(new BorderLayout(0, 3));
        outsidePanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
        add(outsidePanel);

        JPanel labelsPanel = new JPanel();
        outsidePanel.add(labelsPanel, BorderLayout.CENTER);

        VerticalFlowLayout mainPanelLayout = new VerticalFlowLayout();
        mainPanelLayout.setHgap(0);
        mainPanelLayout.setVgap(0);
        labelsPanel.setBorder(new EmptyBorder(2, 0, 0, 0));
        labelsPanel.setLayout(mainPanelLayout);

        // Vertical order: licence message, a 4-pixel gap, description, enable checkbox, then the
        // allow-pending panel indented a further 20 pixels.
        JPanel enablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        enablePanel.add(ckbEnableAPT);
        labelsPanel.add(lblLicenseInfo, BorderLayout.NORTH);
        labelsPanel.add(Box.createVerticalStrut(4));
        labelsPanel.add(lblAPTDesr);
        labelsPanel.add(enablePanel);

        pnlAPTAllowFile = new JPanel(new BorderLayout(0, 0));
        pnlAPTAllowFile.setBorder(new EmptyBorder(0, 20, 0, 0));
        labelsPanel.add(pnlAPTAllowFile);
        pnlAPTAllowFile.add(ckbAPTAllowFile, BorderLayout.NORTH);
        pnlAPTAllowFile.add(lblAPTAllowFile, BorderLayout.WEST);
    }

    /**
     * Component initialization.
     */
    private void initialize() {
        // set title label
        Font ft = lblTitle.getFont();
        // Keeps the current font family and size and only switches to bold.
        lblTitle.setFont(new Font(ft.getName(), Font.BOLD, ft.getSize()));

        // APT
        lblAPTDesr.setForeground(Color.GRAY);
        lblLicenseInfo.setForeground(Color.RED);
        // Rerunning guiComponents on each toggle keeps the allow-pending checkbox and label
        // enabled only while the enable checkbox is ticked.
        ckbEnableAPT.addActionListener(actionEvent -> {
            guiComponents();
        });
    }

    private void checkPermission() {
        try {
            // Assumes the property manager is a DefaultPropertyManager whose permission manager is
            // a VPMPermissionManager.
            VPMPermissionManager pm = ((VPMPermissionManager) ((DefaultPropertyManager) propertyManager).getPermissionManager());
            int permission = pm.getPermission(222);
            // A result of 1 makes the pane view-only and 0 denies access; any other value leaves
            // both flags false.
            if (1 == permission) {
                isViewOnly = true;
            } else if (0 == permission) {
                isPermissionDenied = true;
            }
            SystemParamsObj sysParams = (SystemParamsObj) propertyManager.getProp("system-parameters", "");
            final APTGlobalObj aptGlobalObj = sysParams.getAptGlobalObj();
            // A missing global APT object counts as APT being disabled.
            isAPTEnabled = aptGlobalObj != null && aptGlobalObj.getAptEnabledFlag();
        } catch (PermissionManagerException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Recomputes the enabled state at once, because this flag is one of the four conditions
     * checked in guiComponents.
     */
    public void setPerProxyGAVEnabled(boolean perProxyGAVEnabled) {
        this.perProxyGAVenabled = perProxyGAVEnabled;
        guiComponents();
    }

    private void guiComponents() {
        // Any one of these disables both checkboxes and the label: denied permission, APT off
        // globally, view-only access, or antivirus off for this proxy. Otherwise the enable
        // checkbox is usable and the allow-pending controls follow its selection.
        if (isPermissionDenied || (!isAPTEnabled) || isViewOnly || !perProxyGAVenabled) {
            setUIViewOnly(false);
            lblAPTAllowFile.setEnabled(false);
        } else {
            ckbEnableAPT.setEnabled(true);
            ckbAPTAllowFile.setEnabled(ckbEnableAPT.isSelected());
            lblAPTAllowFile.setEnabled(ckbEnableAPT.isSelected());
        }
    }

    /**
     * Checks is specified object is compatible with category property pane UI component.
     *
     * @param arg VPM object
     * @return true if specified object can be assigned to this panel.
     */
    public boolean validateArg(Object arg) {
        // Null, and any type outside the five proxy action classes, is rejected.
        if (arg == null) {
        } else if (arg instanceof ProxyActionObj) {
            if (arg instanceof HttpProxyActionObj || arg instanceof SmtpProxyActionObj
                    || arg instanceof FtpProxyActionObj || arg instanceof ImapProxyActionObj
                    || arg instanceof Pop3ProxyActionObj) {
                return true;
            }
        }

        return false;
    }

    /**
     * Assigns specified argument (VPM object) to this panel.
     *
     * @param arg proxy action object
     */
    public void setArg(Object arg) {
        Assert.isTrue(validateArg(arg));
        proxyActionObj = (ProxyActionObj) arg;



        // Stays true when the licence manager is missing or throws, so only a clear negative
        // status counts as unlicensed.
        boolean hasLicense = true;
        ILicenseManager licenseManager = propertyManager.getLicenseManager();
        if (licenseManager == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                // If the full feature's status is negative, the trial feature is checked next;
                // there is no licence only when both are negative.
                int status = licenseManager.getFeatureStatus(Feature.FEATURE_V_APT);
                if (status < 0) {
                    status = licenseManager.getFeatureStatus(Feature.FEATURE_V_APT_TRIAL);
                }
                if (status < 0) {
                    hasLicense = false;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                logger.error(t.getMessage(), t);
            }
        }

        // When licensed, the red label is hidden. In template mode the message says a licence will
        // be needed on the device. Otherwise it reads, for example, "No APT Blocker license." with
        // the default texts.
        if (hasLicense) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        } else if (propertyManager.isTemplateMode()) {
            lblLicenseInfo.setText(MessageFormat.format(strTmpLicenseInfo, new Object[]{strAPT}));
            lblLicenseInfo.setVisible(true);
        } else {
            lblLicenseInfo.setText(MessageFormat.format(strLicenseInfo, new Object[]{strAPT}));
            lblLicenseInfo.setIcon(null);
            lblLicenseInfo.setVisible(true);
        }

        ckbEnableAPT.setText(strEnabledAPT);
        // The description names the protocol. HTTP actions supply their own type, and the others
        // use a fixed name, e.g. "The FTP proxy uses APT Blocker when Gateway AntiVirus is
        // enabled."
        if (proxyActionObj instanceof HttpProxyActionObj) {
            lblAPTDesr.setText(MessageFormat.format(strDesr, new Object[]{((HttpProxyActionObj) proxyActionObj).getType()}));
        } else if (proxyActionObj instanceof FtpProxyActionObj) {
            lblAPTDesr.setText(MessageFormat.format(strDesr, new Object[]{"FTP"}));
        } else if (proxyActionObj instanceof SmtpProxyActionObj) {
            lblAPTDesr.setText(MessageFormat.format(strDesr, new Object[]{"SMTP"}));
        } else if (proxyActionObj instanceof Pop3ProxyActionObj) {
            lblAPTDesr.setText(MessageFormat.format(strDesr, new Object[]{"POP3"}));
        } else if (proxyActionObj instanceof ImapProxyActionObj) {
            lblAPTDesr.setText(MessageFormat.format(strDesr, new Object[]{"IMAP"}));
        }
        // A null flag is shown as unticked.
        if (proxyActionObj.getAptEnabledFlag() != null && proxyActionObj.getAptEnabledFlag()) {
            ckbEnableAPT.setSelected(true);
        } else {
            ckbEnableAPT.setSelected(false);
        }

        // The allow-pending option applies only to SMTP actions on devices that pass the
        // 12.0-or-later check. A null stored value is shown as ticked.
        if (ConfigUtils.isOSCompat_12_0_plus(propertyManager) && proxyActionObj instanceof SmtpProxyActionObj) {
            pnlAPTAllowFile.setVisible(true);
            final Boolean allowPending = ((SmtpProxyActionObj)proxyActionObj).getAptAllowPendingFile();
            ckbAPTAllowFile.setSelected(allowPending == null || allowPending);
        } else {
            pnlAPTAllowFile.setVisible(false);
        }

        // This sets a preliminary enabled state. guiComponents runs right after, and its result is
        // what remains on screen.
        setUIViewOnly(hasLicense || propertyManager.isTemplateMode());

        // correct components status
        guiComponents();
    }

    /**
     * Sets the property pane category title.
     *
     * @param title the property pane category title
     */
    public void setTitle(String title) {
        // Null becomes an empty string, which clears the label.
        if (title == null) {
            title = "";
        }
        lblTitle.setText(title);
    }

    /**
     * Transfers values from UI components to internal properties object of this panel.
     *
     * @return true - if values successfully transferred.
     */
    public boolean syncValuesFromUI() {
        // The enable flag is written only when its checkbox is enabled, so a restricted pane
        // leaves the stored value untouched.
        if (ckbEnableAPT.isEnabled()) {
            proxyActionObj.setAptEnabledFlag(ckbEnableAPT.isSelected());
        }
        // The allow-pending flag is written under the same SMTP and version test as in setArg,
        // whether or not its checkbox is enabled.
        if (ConfigUtils.isOSCompat_12_0_plus(propertyManager) && proxyActionObj instanceof SmtpProxyActionObj) {
            ((SmtpProxyActionObj) proxyActionObj).setAptAllowPendingFile(ckbAPTAllowFile.isSelected());
        }
        // Always returns true; nothing is validated.
        return true;
    }

    /**
     * Sets the component description.
     *
     * @param descr component description
     */
    public void setDescription(String descr) {
    }

    /**
     * True enables both checkboxes and false disables them; guiComponents handles the
     * allow-pending label separately.
     */
    public void setUIViewOnly(boolean enabled) {
        ckbEnableAPT.setEnabled(enabled);
        ckbAPTAllowFile.setEnabled(enabled);
    }


    private static String strEnabledAPT;
    private static String strDesr;
    private static String strTmpLicenseInfo;
    private static String strAPT;
    private static String strLicenseInfo;

    private static String aptAllowPendingFileCkb;
    private static String aptAllowPendingFileDescr;

    public static void resourceDefaults() {
        strEnabledAPT = "Enable APT Blocker";
        // MessageFormat fills {0} with the protocol name in setArg.
        strDesr = "<html>The {0} proxy uses APT Blocker when Gateway AntiVirus is enabled.</html>";
        strAPT = "APT Blocker";
        // {0} is filled with strAPT in setArg, as is the {0} in strLicenseInfo.
        strTmpLicenseInfo = "{0} license will be required for activation of this feature on the device.";
        strLicenseInfo = "No {0} license.";
        aptAllowPendingFileCkb = "Release messages immediately when attachments are submitted for APT Blocker analysis";
        aptAllowPendingFileDescr = "<html>Select this option to enable the SMTP proxy to immediately release messages with attachments<br>that are submitted for APT Blocker analysis</html>";
    }

    /**
     * Each lookup replaces its default only when it returns non-null text.
     */
    public static void initLocalization() {
        try {
            String l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strEnabledAPT");
            if (l != null) strEnabledAPT = l;
            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strDesr");
            if (l != null) strDesr = l;
            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strAPT");
            if (l != null) strAPT = l;
            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strTmpLicenseInfo");
            if (l != null) strTmpLicenseInfo = l;
            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strLicenseInfo");
            if (l != null) strLicenseInfo = l;

            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.aptAllowPendingFileCkb");
            if (l != null) aptAllowPendingFileCkb = l;
            l = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.aptAllowPendingFileDescr");
            if (l != null) aptAllowPendingFileDescr = l;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
