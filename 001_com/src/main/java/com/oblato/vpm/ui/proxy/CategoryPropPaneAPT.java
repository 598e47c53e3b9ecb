/*
 * Shows and edits whether one HTTP, FTP or SMTP proxy action uses APT Blocker, through a single
 * checkbox. The constructor builds the layout, styles the labels, reads the user's permission and
 * the global APT flag, then disables the checkbox if editing is not allowed. setArg binds the
 * proxy action, checks the license, fills the label texts from the shared static strings and sets
 * the checkbox state. syncValuesFromUI copies the checkbox back into the bound object. The static
 * strings get English defaults when the class loads and are then overridden from the resource
 * bundle.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.PermissionManagerException;
import com.oblato.vpm.config.DefaultPropertyManager;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPermissionManager;
import com.oblato.vpm.data.APTGlobalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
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

    /**
     * Loaded once by the static initializer and read by initLocalization; stays null if loading
     * the bundle throws.
     */
    static ResourceBundle res = null;

    /**
     * These three flags are set by checkPermission and read by guiComponents, which can only
     * disable the checkbox.
     */
    private boolean isViewOnly = false;
    private boolean isPermissionDenied = false;
    private boolean isAPTEnabled = false;

    private final IPropertyManager propertyManager;

    /**
     * Set only by setArg; syncValuesFromUI dereferences it whenever the checkbox is enabled, so
     * setArg must come first.
     */
    private ProxyActionObj proxyActionObj;

    private JLabel lblTitle = new JLabel();
    private JLabel lblAPTDesr = new JLabel();
    private JLabel lblLicenseInfo = new JLabel();

    private JCheckBox ckbEnableAPT = new JCheckBox();

    /**
     * Shared by every instance. resourceDefaults sets them and initLocalization may replace them,
     * both during class loading.
     */
    private static String strEnabledAPT;
    private static String strDesr;
    private static String strTmpLicenseInfo;
    private static String strAPT;
    private static String strLicenseInfo;

    /**
     * The order matters: checkPermission must set the flags before guiComponents reads them. Any
     * Throwable is logged and swallowed, so the panel may be left partly built.
     */
    public CategoryPropPaneAPT(IPropertyManager propertyManager) {
        this.propertyManager = propertyManager;

        try {
            jbinit();
            initialize();
            checkPermission();
            guiComponents();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    public CategoryPropPaneAPT(final IPropertyManager propertyManager,
            final String title, final Object arg) {
        // setArg runs after the full constructor, so the permission and global-APT flags are
        // already known when it re-applies them.
        this(propertyManager);

        setTitle(title);
        setArg(arg);
    }

    private void jbinit() {

        this.setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        final JPanel mainPane = new JPanel(new BorderLayout(0, 3));
        mainPane.setBorder(BorderFactory.createEmptyBorder(10, 15, 0, 0));
        add(mainPane);

        final JPanel description = new JPanel();
        mainPane.add(description, BorderLayout.CENTER);

        final VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(0);
        description.setBorder(new EmptyBorder(2, 0, 0, 0));
        description.setLayout(layout);

        final JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        subPanel.add(ckbEnableAPT);

        // The description column stacks, top to bottom: the license label, a 4px gap, the checkbox
        // row, another 4px gap, then the grey description.
        description.add(lblLicenseInfo, BorderLayout.NORTH);
        description.add(Box.createVerticalStrut(4));
        description.add(subPanel);
        description.add(Box.createVerticalStrut(4));
        description.add(lblAPTDesr);

    }

    private void initialize() {

        Font descrFont = lblTitle.getFont();
        descrFont = new Font(descrFont.getName(), Font.BOLD, descrFont.getSize());
        lblTitle.setFont(descrFont);

        lblAPTDesr.setForeground(Color.GRAY);
        lblLicenseInfo.setForeground(Color.RED);
    }

    private void checkPermission() {

        try {
            // The cast to DefaultPropertyManager throws ClassCastException for any other
            // implementation; only the constructor's catch handles that.
            VPMPermissionManager permMgr = (VPMPermissionManager) ((DefaultPropertyManager) propertyManager)
                    .getPermissionManager();
            int permission = permMgr
                    .getPermission(222);
            // 1: read only, 0: no access
            if (1 == permission) {
                isViewOnly = true;
            } else if (0 == permission) {
                isPermissionDenied = true;
            }

            SystemParamsObj sysParam = (SystemParamsObj) propertyManager
                    .getProp("system-parameters", "");
            APTGlobalObj aptGlbObj = sysParam.getAptGlobalObj();
            // APT counts as enabled only if the global object exists and its flag is set. If
            // getPermission throws, this line is skipped and isAPTEnabled stays false.
            isAPTEnabled = aptGlbObj != null && aptGlbObj.getAptEnabledFlag();
        } catch (PermissionManagerException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void guiComponents() {

        // Disables the checkbox but never enables it. Callers that want it enabled must enable it
        // first, as setArg does.
        if (isPermissionDenied || !isAPTEnabled || isViewOnly) {
            setUIViewOnly(false);
        }
    }

    /**
     * validate arg
     */
    @Override
    public boolean validateArg(final Object arg) {

        if (arg == null) {
            return false;
        }
        // Example: a ProxyActionObj that is none of the three subclasses passes the first test but
        // still returns false.
        if (arg instanceof ProxyActionObj) {
            if (arg instanceof HttpProxyActionObj || arg instanceof SmtpProxyActionObj
                    || arg instanceof FtpProxyActionObj) {
                return true;
            }
        }
        return false;
    }

    // -----------------------------------------------------------------------------------------------------
    /**
     * template mode:
     * - The UI is editable for Http/Ftp/Smtp proxy.
     * - If there is no APT license, a label tells that the license is required for activation on the device.
     * normal mode:
     * - "Enable APT Blocker" is disabled if a) there is no APT license, or b) APT is not enabled globally,
     * or c) the user may not edit the configuration
     */
    @Override
    public void setArg(final Object arg) {
        Assert.isTrue(validateArg(arg));

        proxyActionObj = (ProxyActionObj) arg;

        // check license status
        boolean isLicenceAvailable = true;
        // The license counts as missing only when a status is negative. A null manager or a thrown
        // exception leaves isLicenceAvailable true.
        final ILicenseManager licenseManager = propertyManager.getLicenseManager();
        if (licenseManager == null) {
            logger.error("The license manager is not available");
        } else {
            try {
                int license = licenseManager.getFeatureStatus(Feature.FEATURE_V_APT);
                // The trial status is asked for only when the full license status is negative.
                if (license < 0) {
                    // Check if there is a trial license
                    license = licenseManager.getFeatureStatus(Feature.FEATURE_V_APT_TRIAL);
                }
                if (license < 0) {
                    isLicenceAvailable = false;
                }
            } catch (final Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }
        }
        // set license info label
        if (isLicenceAvailable) {
            lblLicenseInfo.setText("");
            lblLicenseInfo.setVisible(false);
        } else {
            if (propertyManager.isTemplateMode()) {
                // With the default strings this reads "APT Blocker license will be required for
                // activation of this feature on the device."; outside template mode it reads "No
                // APT Blocker license."
                lblLicenseInfo.setText(MessageFormat.format(strTmpLicenseInfo, strAPT));
                lblLicenseInfo.setVisible(true);
            } else {
                lblLicenseInfo.setText(MessageFormat.format(strLicenseInfo, strAPT));
                lblLicenseInfo.setIcon(null);
                lblLicenseInfo.setVisible(true);
            }
        }
        ckbEnableAPT.setText(strEnabledAPT);
        // Fills {0} with the protocol name. For an FtpProxyActionObj the default text becomes "The
        // FTP proxy uses APT Blocker when Gateway AntiVirus is enabled."
        if (proxyActionObj instanceof HttpProxyActionObj) {
            String text = MessageFormat.format(strDesr, "HTTP");
            lblAPTDesr.setText(text);
        } else if (proxyActionObj instanceof FtpProxyActionObj) {
            String text = MessageFormat.format(strDesr, "FTP");
            lblAPTDesr.setText(text);
        } else if (proxyActionObj instanceof SmtpProxyActionObj) {
            String text = MessageFormat.format(strDesr, "SMTP");
            lblAPTDesr.setText(text);
        }
        // set checkbox status
        if (proxyActionObj.getAptEnabledFlag() != null && proxyActionObj.getAptEnabledFlag()) {
            ckbEnableAPT.setSelected(true);
        } else {
            ckbEnableAPT.setSelected(false);
        }
        // set checkbox enabled state
        final boolean enable = isLicenceAvailable || propertyManager.isTemplateMode();
        setUIViewOnly(enable);

        guiComponents();
    }

    /**
     * set title
     */
    @Override
    public void setTitle(String title) {
        // A null title is shown as empty text.
        if (title == null) {
            title = "";
        }
        lblTitle.setText(title);
    }

    /**
     * sync values
     */
    @Override
    public boolean syncValuesFromUI() {
        // A disabled checkbox leaves the object's flag untouched. The method always reports
        // success.
        if (ckbEnableAPT.isEnabled()) {
            proxyActionObj.setAptEnabledFlag(ckbEnableAPT.isSelected());
        }
        return true;
    }

    @Override
    public void setDescription(final String desc) {
    }

    /**
     * Passing true makes the checkbox editable; passing false makes it read-only.
     */
    @Override
    public void setUIViewOnly(final boolean enableComponent) {
        ckbEnableAPT.setEnabled(enableComponent);
    }

    /**
     * English fallbacks used for any key the bundle does not supply.
     */
    public static void resourceDefaults() {
        strEnabledAPT = "Enable APT Blocker";
        strDesr = "<html>The {0} proxy uses APT Blocker when Gateway AntiVirus is enabled.</html>";
        strAPT = "APT Blocker";
        strTmpLicenseInfo = "{0} license will be required for activation of this feature on the device.";
        strLicenseInfo = "No {0} license.";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null. A Throwable stops the
     * remaining lookups, so those keys keep their defaults.
     */
    public static void initLocalization() {
        try {
            String str = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strEnabledAPT");
            if (str != null) {
                strEnabledAPT = str;
            }
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strDesr");
            if (str != null) {
                strDesr = str;
            }
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strAPT");
            if (str != null) {
                strAPT = str;
            }
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strTmpLicenseInfo");
            if (str != null) {
                strTmpLicenseInfo = str;
            }
            str = LocalizeUtils.getResStr(res, "CategoryPropPaneAPT.ui.strLicenseInfo");
            if (str != null) {
                strLicenseInfo = str;
            }
        } catch (final Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    static {
        try {
            // Defaults are set first so that the strings are never null, even if loading the
            // bundle or localizing fails.
            resourceDefaults();

            res = WgResourceBundleLoader
                    .getBundle("com.oblato.vpm.ui.proxy.Resource");

            // override above strings with localized values
            initLocalization();
        } catch (final Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }
}
