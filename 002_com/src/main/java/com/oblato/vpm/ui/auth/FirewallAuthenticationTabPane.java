/*
 * Builds a Swing settings pane for firewall authentication: user session and idle timeouts,
 * concurrent login limits, redirect options, the default authentication server, management session
 * timeouts and two brute-force protection dialogs. The constructor loads the system-parameters
 * object and the auth-domain list from the property manager, builds the widgets, fills them from a
 * cloned copy and then sets which controls are enabled. ok() runs validateValues and calls
 * syncValues only when validation passes. syncValues writes widget values into the working copy,
 * copies this pane's fields onto the stored system parameters, and commits the auth-domain order
 * and the management domain choice. Static strings and sizes start from built-in defaults and are
 * overridden from a resource bundle when the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.BruteForceLoginProtectionObj;
import com.oblato.vpm.data.BruteForceProtectionObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.config.NetworkPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * The pane is filled once, at construction: initData snapshots the auth-domain list and the
 * default names, and later commits compare the user's choices against that snapshot. Content
 * status is reported through fireContentStatus, which is inherited from AbstractPropPane.
 */
public class FirewallAuthenticationTabPane extends AbstractPropPane {
    // logging
    static Logger logger = Logger.getLogger(FirewallAuthenticationTabPane.class);

    // Resources file
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Stays null when loading the bundle throws; initLocalization is in the same try block, so it
     * runs only after a successful load and the defaults from resourceDefaults remain in force
     * otherwise.
     */
    static ResourceBundle res = null;
    static {
        // Defaults are assigned before the bundle is loaded so every label has text even if
        // loading or localization fails. Instance field initializers below read these statics, and
        // class initialization finishes this block before any instance exists. Catching Throwable
        // keeps a failure here from aborting class initialization.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    // Localization defaults
    private static String s_sessionTimeoutPanelName;
    private static String s_idleTimeoutPanelName;
    /**
     * Pixel sizes that each instance copies into the final fields below; resourceDefaults sets all
     * five, and initLocalization can override only the pad, the width and the height.
     */
    private static int RootPaneHeightPad;
    private static int RootPaneWidth;
    private static int RootPaneHeight;
    private static int RootPaneHeightDefMgtServerPad;
    private static int RootPaneHeightLoginLockoutPad;

    private static String timeoutSettingsApplyToUsers_DescrLbl;
    private static String loginLimitsLbl;
    private static String typeURLToUseForTheRedirect_DescrLbl;
    private static String mgmtSessionLbl;

    private static String multipleFirewallAuthenticationChkBox;
    private static String sendARedirectToTheBrowserChkBox;
    private static String autoRedirectToAuthPageChkBox;
    private static String defaultAuthServerLbl;
    private static String firewallAuthenticationBorderTitle;
    private static String redirectHostnameChkBox;
    private static String redirectHostnameNoteLbl;
    private static String defaultMgmtAuthDomainLbl;

    private static String bruteForceProtectionBtn;
    private static char bruteForceProtectionBtnMne;

    private static String allowUnlimitedLoginsRadio;
    private static String allowLimitedLoginsRadio;
    private static String whenLimitIsReachedLbl;
    private static String rejectSubsequentLoginLbl;
    private static String logOffFirstSessionLbl;

    /**
     * Texts that validateValues shows through UtilDialog when a check fails or needs confirmation.
     */
    private static String pleaseEnterTheURLMsg;
    private static String urlCannotContainAnySpaceMsg;
    private static String urlNotValidMsg;
    private static String urlNotValidMsg2;
    private static String enterHostNameMsg;
    private static String enterValidHostnameMsg;
    private static String hostnameTooLongMsg;
    private static String configureDNSMsg;
    private static String configureDNSTemplateMsg;
    private static String bruteForceLoginProtectionBtn;

    // Components for Automatic/Manual Log-in Options: Allow multiple concurrent firewall logins from the same account
    private String[] comboDataNew = { rejectSubsequentLoginLbl, logOffFirstSessionLbl };
    /**
     * Item order matters: index 0 is the reject option and index 1 the log-off option.
     * populateValues maps stored login option 0 to index 1 and anything else to index 0, and
     * syncValues applies the inverse mapping.
     */
    private JComboBox comboMultiLoginNew = new JComboBox(comboDataNew);
    private ButtonGroup buttonGroupNew = new ButtonGroup();
    private JLabel lblLoginLimits = new JLabel(loginLimitsLbl);

    private JRadioButton rdbAllowUnlimitedNew = new JRadioButton(allowUnlimitedLoginsRadio);
    private JRadioButton rdbAllowLimitedNew = new JRadioButton(allowLimitedLoginsRadio);
    /**
     * Read only when the limited radio is selected; for an unlimited choice the stored limit is 0
     * and populateValues parks the spinner at 1.
     */
    private IntSpinner spnSessionsNew = new IntSpinner(1, 1, 1000000, 1);
    private JLabel lblWhenLimitIsReachedNew = new JLabel(whenLimitIsReachedLbl);

    /**
     * These finals take the static sizes when the instance is built, after localization may have
     * replaced the width, height and height pad; the two extra pads have no bundle keys and keep
     * their built-in values.
     */
    private final int HEIGHT_PAD = RootPaneHeightPad;
    private final int PANE_WIDTH = RootPaneWidth;

    private final int PANE_HEIGHT = RootPaneHeight;
    // add extra height when Default Management Auth Server is supported
    private final int PANE_HEIGHT_MGMTSERVER_PAD = RootPaneHeightDefMgtServerPad;
    private final int PANE_HEIGHT_LOGIN_LOCKOUT_PAD = RootPaneHeightLoginLockoutPad;

    private final String DESCR = timeoutSettingsApplyToUsers_DescrLbl;
    private final String DESCR2 = typeURLToUseForTheRedirect_DescrLbl;

    private IPropertyManager propManager;
    /**
     * Working copy of system-parameters, taken in initData; populateValues reads it, and
     * syncValues writes every field this pane controls into it before copying those fields to the
     * stored object.
     */
    private SystemParamsObj cloneObj;

    /**
     * Name of the first stored auth domain, or null when the list is empty or missing;
     * populateValues tries to preselect it.
     */
    private String defaultAuthServerName = null;
    /**
     * Auth-domain list as loaded. Element 0 counts as the default auth server, and
     * commitDefaultAuthServer deletes exactly this array before saving the reordered one.
     */
    private AuthDomainObj[] origAuthDomains;
    private String defaultMgmtAuthDomainName = null;
    /**
     * Snapshot that commitDefaultMgmtAuthDomain compares against, so nothing is saved when the
     * selection is unchanged.
     */
    private String origDefaultMgmtAuthDomainName = null;

    // DESCR panel:
    private JLabel lblDescr = new JLabel(DESCR);

    // Timeout panel
    private TimeInputPanel idleTimeoutField;
    private TimeInputPanel sessionTimeoutField;

    // Redirect panel:
    private JCheckBox ckbRedirectURL = new JCheckBox(sendARedirectToTheBrowserChkBox);
    /**
     * Its state gates the host name check box and field in guiComponentsState, and the stored
     * value decides whether populateValues loads the saved host name at all.
     */
    private JCheckBox ckbAutoRedirectToAuthPage = new JCheckBox(autoRedirectToAuthPageChkBox);
    private JLabel lblDefaultAuthServer = new JLabel(defaultAuthServerLbl);
    /**
     * Starts with an empty model; initialize replaces it with the eligible domain names.
     */
    private JComboBox cbxDefaultAuthServer = new JComboBox(new DefaultComboBoxModel());

    // Default Management Auth Domain
    private JLabel lblDefaultMgmtAuthDomain = new JLabel(defaultMgmtAuthDomainLbl);
    private JComboBox cbxDefaultMgmtAuthDomain = new JComboBox(new DefaultComboBoxModel());

    // Redirect Host Name panel:
    private JCheckBox ckbRedirectHostname = new JCheckBox(redirectHostnameChkBox);
    private JTextField txtRedirectHostname = new JTextField();
    private JLabel lblRedirectToHostnameNote = new JLabel(redirectHostnameNoteLbl);

    private JPanel pnlDescr;
    private JLabel lblRedirectDescr = new JLabel(DESCR2);
    private JTextField txtRedirect = new JTextField();

    // User session timeout:
    private TimeInputPanel mgmtIdleTimeoutField;
    private TimeInputPanel mgmtSessionTimeoutField;

    // Brute Force Protection
    private JButton btnBruteForceProtection = new JButton(bruteForceProtectionBtn);
    /**
     * Each button gets its handler and is added to the layout only in uiInit, and only when its
     * version test passes; otherwise it is created but never shown.
     */
    private JButton btnBruteForceLoginProtection = new JButton(bruteForceLoginProtectionBtn);

    private BruteForceProtectionObj bruteForceProtection;
    /**
     * Editable copies handed to the protection dialogs; syncValues clones them again before
     * storing them, so the stored object and the one the dialogs edit are separate clones.
     */
    protected BruteForceProtectionObj clonedbruteForceProtection;
    private BruteForceLoginProtectionObj bruteForceLoginProtection;
    protected BruteForceLoginProtectionObj clonedbruteForceLoginProtection;

    /**
     * The call order is required: initData supplies cloneObj and the domain list, uiInit creates
     * the time panels, initialize installs the combo models that populateValues selects from, and
     * initializeState sets enable states from the populated values. Any exception is printed and
     * logged, which leaves a partly built pane.
     */
    public FirewallAuthenticationTabPane(IPropertyManager propManager, BruteForceProtectionObj bruteForceProtection,
            BruteForceLoginProtectionObj bruteForceLoginProtection) {
        try {
            this.propManager = propManager;
            this.bruteForceProtection = bruteForceProtection;
            this.bruteForceLoginProtection = bruteForceLoginProtection;
            initData();
            uiInit();
            initialize();
            populateValues();
            initializeState();

            // With the built-in sizes the pane is 540 wide and 500 + 115 + 40 + 25 = 680 high when
            // the management domain combo is shown, otherwise 500 + 115 = 615 high.
            if (ConfigUtils.supportsDefaultMgmtAuthServer()) {
                // extra display area for the default management auth server combo box
                setPreferredSize(new Dimension(PANE_WIDTH, (PANE_HEIGHT + HEIGHT_PAD + PANE_HEIGHT_MGMTSERVER_PAD + PANE_HEIGHT_LOGIN_LOCKOUT_PAD)));
            } else {
                setPreferredSize(new Dimension(PANE_WIDTH, (PANE_HEIGHT + HEIGHT_PAD)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Applies one flag to every input without consulting guiComponentsState, so enabling makes
     * dependent fields such as the spinner or the host name field editable even when their
     * controlling radio or check box is off. The two brute-force buttons are not touched.
     */
    public void setGUIEnabled(boolean enabled) {
        sessionTimeoutField.setEnabled(enabled);
        idleTimeoutField.setEnabled(enabled);

        // Login limit
        comboMultiLoginNew.setEnabled(enabled);
        rdbAllowUnlimitedNew.setEnabled(enabled);
        rdbAllowLimitedNew.setEnabled(enabled);
        spnSessionsNew.setEnabled(enabled);
        lblWhenLimitIsReachedNew.setEnabled(enabled);

        // Automatic redirect after successful authentication
        lblRedirectDescr.setEnabled(enabled);
        if (pnlDescr != null) {
            pnlDescr.setEnabled(enabled);
        }
        ckbRedirectURL.setEnabled(enabled);
        txtRedirect.setEnabled(enabled);

        // Redirect to authentication page
        ckbAutoRedirectToAuthPage.setEnabled(enabled);

        // Redirect Host Name
        ckbRedirectHostname.setEnabled(enabled);
        txtRedirectHostname.setEnabled(enabled);

        // default auth server
        lblDefaultAuthServer.setEnabled(enabled);
        cbxDefaultAuthServer.setEnabled(enabled);

        // Default management auth domain
        lblDefaultMgmtAuthDomain.setEnabled(enabled);
        cbxDefaultMgmtAuthDomain.setEnabled(enabled);

        // User session timeout:
        mgmtSessionTimeoutField.setEnabled(enabled);
        mgmtIdleTimeoutField.setEnabled(enabled);

    }

    // initData - loads the system parameters and the auth domain list
    private void initData() {
        // retrieve auth service objects
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

        // Checked here because every later step dereferences the clone made from this object.
        Assert.isTrue(prop != null);
        cloneObj = (SystemParamsObj) prop.clone();

        // A missing management default falls back to a fixed domain name, so
        // origDefaultMgmtAuthDomainName always holds a value once this method returns.
        defaultMgmtAuthDomainName = prop.getMgmtDefaultAuthDomain();
        if (defaultMgmtAuthDomainName == null) {
            defaultMgmtAuthDomainName = "Firebox-DB";
        }
        origDefaultMgmtAuthDomainName = defaultMgmtAuthDomainName;

        // Reset to null so an empty or missing auth-domain list leaves no default server to
        // preselect.
        defaultAuthServerName = null;
        origAuthDomains = (AuthDomainObj[]) propManager.getPropList("auth-domain");
        if (origAuthDomains != null && origAuthDomains.length > 0) {
            defaultAuthServerName = origAuthDomains[0].getName();
        }
    }

    /**
     * Builds the component tree only; values arrive later from populateValues. The single
     * VerticalFlowLayout instance vfl lays out rootPane, mainPanel and pnlContentRedirect, so
     * changing its settings changes all three containers.
     */
    private void uiInit() {
        // this is the root pane, placed inside a scroll pane
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setAlignment(0);
        vfl.setHgap(0);
        vfl.setVgap(0);
        vfl.setVerticalFill(true);

        JPanel rootPane = new JPanel();

        JScrollPane scrollPane = new JScrollPane();
        rootPane.setLayout(vfl);
        // rootPane is the scroll pane's view, so content taller than the pane's preferred size
        // scrolls instead of being clipped.
        scrollPane.getViewport().add(rootPane, null);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        // Main panel
        JPanel mainPanel = new JPanel(vfl);

        mainPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(
                Color.WHITE, new Color(148, 145, 140)), firewallAuthenticationBorderTitle),
                BorderFactory.createEmptyBorder(0, 6, 5, 5)));

        rootPane.add(mainPanel);


        // ...........................................
        // DESCR panel
        JPanel p0 = new JPanel(new BorderLayout());
        p0.add(lblDescr, BorderLayout.CENTER);
        mainPanel.add(p0);

        // strut:
        mainPanel.add(Box.createVerticalStrut(5));

        // [start] Session timeout
        String[] timeUnitStrings = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS,
                TimeInputPanel.DAYS };

        // The same unit list is reused for all four time panels, firewall and management alike.
        sessionTimeoutField = new TimeInputPanel(s_sessionTimeoutPanelName, timeUnitStrings);

        // set the various ranges based on the current unit
        sessionTimeoutField.setRange(0, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
        sessionTimeoutField.setRange(0, 0, 35791394, 1, TimeInputPanel.MINUTES);
        sessionTimeoutField.setRange(0, 0, 596523, 1, TimeInputPanel.HOURS);
        sessionTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);

        idleTimeoutField = new TimeInputPanel(s_idleTimeoutPanelName, timeUnitStrings);

        // set the various ranges based on the current unit
        idleTimeoutField.setRange(7200, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
        idleTimeoutField.setRange(120, 0, 35791394, 1, TimeInputPanel.MINUTES);
        idleTimeoutField.setRange(2, 0, 596523, 1, TimeInputPanel.HOURS);
        idleTimeoutField.setRange(1, 0, 24855, 1, TimeInputPanel.DAYS);

        // give the time text fields a fixed width
        Dimension timeout = sessionTimeoutField.getTimeField().getPreferredSize();
        sessionTimeoutField.getTimeField().setPreferredSize(new Dimension(125, timeout.height));

        timeout = idleTimeoutField.getTimeField().getPreferredSize();
        idleTimeoutField.getTimeField().setPreferredSize(new Dimension(125, timeout.height));

        JPanel timeoutPanel = new JPanel(new BorderLayout());
        mainPanel.add(timeoutPanel);

        JPanel p1 = new JPanel(new SpringLayout());
        p1.setBorder(new EmptyBorder(0, 15, 0, 0));
        timeoutPanel.add(p1, BorderLayout.WEST);

        p1.add(sessionTimeoutField.getLabel());
        p1.add(Box.createHorizontalStrut(11));
        p1.add(sessionTimeoutField.getTimeField());
        p1.add(Box.createHorizontalStrut(11));
        p1.add(sessionTimeoutField.getUnitField());

        p1.add(idleTimeoutField.getLabel());
        p1.add(Box.createHorizontalStrut(11));
        p1.add(idleTimeoutField.getTimeField());
        p1.add(Box.createHorizontalStrut(11));
        p1.add(idleTimeoutField.getUnitField());

        // makeCompactGrid needs exactly rows times columns children: each of the two rows adds
        // label, strut, field, strut and unit, ten cells in all, so adding or removing a cell
        // means changing these counts.
        SpringUtilities.makeCompactGrid(p1, 2, 5, // rows, cols
                0, 0, // x, y
                0, 5); // xPad, yPad

        // [end] Session timeout

        // ............................................. [start] Automatic/Manual Log-in Options:
        // Allow multiple concurrent firewall logins from the same account:
        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(lblLoginLimits);

        // Grouping the radios makes them mutually exclusive, and each one's action listener below
        // reruns guiComponentsState so the spinner, the combo and its label follow the choice.
        buttonGroupNew.add(rdbAllowUnlimitedNew);
        buttonGroupNew.add(rdbAllowLimitedNew);
        Dimension spBoxSize = spnSessionsNew.getPreferredSize();
        spnSessionsNew.setPreferredSize(new Dimension(75, spBoxSize.height));

        mainPanel.add(Box.createVerticalStrut(5));

        mainPanel.add(rdbAllowUnlimitedNew);
        JPanel pnlAllowLimit = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlAllowLimit.add(rdbAllowLimitedNew);
        pnlAllowLimit.add(Box.createHorizontalStrut(5));
        pnlAllowLimit.add(spnSessionsNew);
        // widen the combo box a little
        Dimension loSize = comboMultiLoginNew.getPreferredSize();
        comboMultiLoginNew.setPreferredSize(new Dimension(loSize.width + 10, loSize.height));
        mainPanel.add(pnlAllowLimit);

        JPanel pnlAllowMultiIndent = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlAllowMultiIndent.add(Box.createHorizontalStrut(20));
        pnlAllowMultiIndent.add(lblWhenLimitIsReachedNew);
        pnlAllowMultiIndent.add(Box.createHorizontalStrut(7));
        pnlAllowMultiIndent.add(comboMultiLoginNew);
        mainPanel.add(Box.createVerticalStrut(2));
        mainPanel.add(pnlAllowMultiIndent);


        rdbAllowUnlimitedNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });

        rdbAllowLimitedNew.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });
        // ............................................. [end]

        // ............................................. [start]
        mainPanel.add(Box.createVerticalStrut(7));
        mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL));
        // ............................................. [end]

        // ............................................. [start] Redirect panel
        JPanel pnlRedirect = new JPanel(new BorderLayout(0, 5));
        pnlRedirect.setBorder(new EmptyBorder(10, 0, 0, 0));
        mainPanel.add(pnlRedirect);
        mainPanel.add(Box.createVerticalStrut(5));

        // Reuses vfl, so this column stacks the default server row, the redirect check boxes and
        // the URL block vertically.
        JPanel pnlContentRedirect = new JPanel(vfl);
        pnlRedirect.add(pnlContentRedirect, BorderLayout.CENTER);

        // ............................................. [start] Default authentication server:
        JPanel pnlDefaultAuthServer = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlDefaultAuthServer.setBorder(new EmptyBorder(0, 5, 5, 0));
        pnlContentRedirect.add(pnlDefaultAuthServer);

        pnlDefaultAuthServer.add(lblDefaultAuthServer);
        pnlDefaultAuthServer.add(Box.createHorizontalStrut(11));
        pnlDefaultAuthServer.add(cbxDefaultAuthServer);

        Dimension cbDefAuthSize = cbxDefaultAuthServer.getPreferredSize();
        // The fixed 170-pixel preferred width keeps the FlowLayout row from sizing the combo to
        // its longest domain name.
        cbxDefaultAuthServer.setPreferredSize(new Dimension(170, cbDefAuthSize.height));


        // ............................................. [end] Default authentication server:

        // ............................................. [start] Redirect to authentication page
        pnlContentRedirect.add(ckbAutoRedirectToAuthPage);
        // ............................................. [end]

        if (((VPMPropertyManager) propManager).is114Mode()) {
            // ............................................. [start] Redirect host name

            JPanel pnlhostName = new JPanel(new BorderLayout(0, 3));
            // Reached only when is114Mode is true; otherwise the host name check box, field and
            // note are never added to the tree, although syncValues and validateValues still read
            // the check box and field.
            pnlhostName.setBorder(new EmptyBorder(0, 18, 0, 0));

            pnlContentRedirect.add(pnlhostName);

            JPanel pnlHostName = new JPanel(new BorderLayout(0, 0));
            pnlhostName.add(pnlHostName, BorderLayout.NORTH);

            pnlHostName.add(ckbRedirectHostname, BorderLayout.NORTH);

            JPanel pnlHostNameMain = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlHostName.add(pnlHostNameMain, BorderLayout.WEST);
            pnlHostNameMain.add(Box.createHorizontalStrut(15));
            pnlHostNameMain.add(txtRedirectHostname);

            JPanel pnlHostNameNote = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlHostNameNote.setBorder(new EmptyBorder(7, 0, 0, 0));
            pnlHostName.add(pnlHostNameNote, BorderLayout.SOUTH);
            pnlHostNameNote.add(Box.createHorizontalStrut(15));
            pnlHostNameNote.add(lblRedirectToHostnameNote);

            Dimension txRUSize = txtRedirectHostname.getPreferredSize();
            txtRedirectHostname.setPreferredSize(new Dimension(400, txRUSize.height));
        }
        // ............................................. [end] Redirect host name

        // ............................................. [start]
        pnlContentRedirect.add(Box.createVerticalStrut(7));

        pnlContentRedirect.add(ckbRedirectURL);
        pnlContentRedirect.add(Box.createVerticalStrut(2));

        // ............................................. [start] Send a redirect to the browser after successful authentication
        // extra indent so this is indented under the redirect checkbox
        JPanel pnlRedirectUrl = new JPanel(new BorderLayout(0, 3));
        pnlRedirectUrl.setBorder(new EmptyBorder(0, 22, 0, 0));
        pnlContentRedirect.add(pnlRedirectUrl);
        pnlRedirectUrl.add(lblRedirectDescr, BorderLayout.NORTH);

        pnlRedirectUrl.add(txtRedirect, BorderLayout.WEST);


        Dimension txRURedirectSize = txtRedirect.getPreferredSize();
        txtRedirect.setPreferredSize(new Dimension(405, txRURedirectSize.height));
        // ............................................. [end] Send a redirect to the browser after successful authentication

        // ............................................. [start] Block failed logins
        if (ConfigUtils.isOSCompat_12_6_plus(propManager)) {
            // The block-failed-logins button is added only when isOSCompat_12_6_plus accepts the
            // property manager; its handler opens the login protection dialog on the cloned login
            // protection object.
            mainPanel.add(Box.createVerticalStrut(7));
            JPanel pnlActionLogin = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlActionLogin.add(btnBruteForceLoginProtection, null);
            btnBruteForceLoginProtection.setText(bruteForceLoginProtectionBtn);
            btnBruteForceLoginProtection.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleBruteForceLoginProtection();
                }
            });
            mainPanel.add(pnlActionLogin, null);

        }

        // ..........................................
        mainPanel.add(Box.createVerticalStrut(7));
        mainPanel.add(new JSeparator(SwingConstants.HORIZONTAL));

        // ..........................................
        mainPanel.add(Box.createVerticalStrut(7));
        mainPanel.add(new JLabel(mgmtSessionLbl));

        mainPanel.add(Box.createVerticalStrut(7));
        // ..........................................

        // User session timeout:
        mgmtSessionTimeoutField = new TimeInputPanel(s_sessionTimeoutPanelName, timeUnitStrings);

        // set the ranges based on the current unit
        mgmtSessionTimeoutField.setRange(36000, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
        mgmtSessionTimeoutField.setRange(600, 0, 35791394, 1, TimeInputPanel.MINUTES);
        mgmtSessionTimeoutField.setRange(10, 0, 596523, 1, TimeInputPanel.HOURS);
        mgmtSessionTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);

        mgmtIdleTimeoutField = new TimeInputPanel(s_idleTimeoutPanelName, timeUnitStrings);

        // set the ranges based on the current unit
        mgmtIdleTimeoutField.setRange(900, 0, Integer.MAX_VALUE, 1, TimeInputPanel.SECONDS);
        mgmtIdleTimeoutField.setRange(15, 0, 35791394, 1, TimeInputPanel.MINUTES);
        mgmtIdleTimeoutField.setRange(0, 0, 596523, 1, TimeInputPanel.HOURS);
        mgmtIdleTimeoutField.setRange(0, 0, 24855, 1, TimeInputPanel.DAYS);

        // give the time text fields a fixed width
        timeout = mgmtSessionTimeoutField.getTimeField().getPreferredSize();
        mgmtSessionTimeoutField.getTimeField().setPreferredSize(new Dimension(125, timeout.height));

        timeout = mgmtIdleTimeoutField.getTimeField().getPreferredSize();
        mgmtIdleTimeoutField.getTimeField().setPreferredSize(new Dimension(125, timeout.height));

        JPanel mgmtTimeoutPanel = new JPanel(new BorderLayout());
        mainPanel.add(mgmtTimeoutPanel);


        JPanel p5 = new JPanel(new SpringLayout());
        p5.setBorder(new EmptyBorder(0, 15, 0, 0));
        mgmtTimeoutPanel.add(p5, BorderLayout.WEST);

        p5.add(mgmtSessionTimeoutField.getLabel());
        p5.add(Box.createHorizontalStrut(11));
        p5.add(mgmtSessionTimeoutField.getTimeField());
        p5.add(Box.createHorizontalStrut(11));
        p5.add(mgmtSessionTimeoutField.getUnitField());

        p5.add(mgmtIdleTimeoutField.getLabel());
        p5.add(Box.createHorizontalStrut(11));
        p5.add(mgmtIdleTimeoutField.getTimeField());
        p5.add(Box.createHorizontalStrut(11));
        p5.add(mgmtIdleTimeoutField.getUnitField());

        // only add the default management authentication domain if supported
        if (ConfigUtils.supportsDefaultMgmtAuthServer()) {
            // Shown only under the same supportsDefaultMgmtAuthServer test the constructor uses to
            // add the 40-pixel height pad; the 40-pixel vertical strut makes this FlowLayout row
            // at least that tall.
            JPanel mgmtPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            mgmtPanel.add(Box.createVerticalStrut(40));
            mgmtPanel.add(lblDefaultMgmtAuthDomain);
            mgmtPanel.add(Box.createHorizontalStrut(11));
            mgmtPanel.add(cbxDefaultMgmtAuthDomain);

            Dimension pSize = cbxDefaultMgmtAuthDomain.getPreferredSize();
            cbxDefaultMgmtAuthDomain.setPreferredSize(new Dimension(170, pSize.height));

            mainPanel.add(mgmtPanel);
        }

        // the account lockout button is shown for version 11.9.4 and later
        boolean showBFConfigUI = false;
        // In template mode the decision compares the template's base version with a fixed template
        // version through CatalogReader.compareVersion, and an exception there leaves the button
        // hidden; outside template mode it depends on isBelowVersion119.
        if (propManager.isTemplateMode()) {
            Version.TemplateMode mode = ((VPMPropertyManager) propManager).getTemplateMode();
            try {
                showBFConfigUI = (CatalogReader.compareVersion(mode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString()) >= 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showBFConfigUI = !ConfigUtils.isBelowVersion119(propManager);
        }
        // Brute force
        if (showBFConfigUI) {
            JPanel pnlAction = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlAction.add(btnBruteForceProtection, null);

            btnBruteForceProtection.setMnemonic(bruteForceProtectionBtnMne);
            btnBruteForceProtection.setText(bruteForceProtectionBtn);

            btnBruteForceProtection.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    handleBruteForceProtection();
                }
            });

            mainPanel.add(pnlAction, null);
        }

        // Runs after the optional rows were added to mainPanel but concerns p5 alone, which again
        // holds exactly ten cells for its two by five grid.
        SpringUtilities.makeCompactGrid(p5, 2, 5, // rows, cols
                0, 0, // x, y
                0, 5); // xPad, yPad

        // terminate the main panel with a bottom-expanding glue component
        mainPanel.add(Box.createVerticalGlue());
    }

    // Initialize listener
    private void initialize() {
        // Both combos offer only enabled domains whose type is not SAML, in their stored order. A
        // null list gives empty combos; commitDefaultAuthServer and commitDefaultMgmtAuthDomain
        // then see no selection and return without saving.
        Vector domains = new Vector();

        for (AuthDomainObj o : origAuthDomains != null ? origAuthDomains : new AuthDomainObj[0]) {
            if (o.getEnabled() && !"SAML".equals(o.getType())) {
                domains.add(o.getName());
            }
        }
        // Each combo gets its own model built from the same names, and DefaultComboBoxModel
        // preselects the first name. A non-editable JComboBox ignores setSelectedItem for a name
        // not in its list, so when populateValues asks for such a name the first entry stays
        // selected.
        cbxDefaultAuthServer.setModel(new DefaultComboBoxModel(domains));
        cbxDefaultMgmtAuthDomain.setModel(new DefaultComboBoxModel(domains));

        // Each check box reruns guiComponentsState on every state change, including the
        // setSelected calls that populateValues makes after these listeners are installed.
        ckbRedirectURL.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        ckbAutoRedirectToAuthPage.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        ckbRedirectHostname.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }
        };


    }

    // initializeState - enables/disables gui elements and fires the content status.
    private void initializeState() {
        // Enable states depend on the values populateValues set, so this must run after it;
        // getContentState always returns true, so the fired status is always true.
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    // populateValues - sets the actual values in gui elements, based on data objects.
    private void populateValues() {
        // populate values in UI based on cloneObj:
        sessionTimeoutField.setTimeInLargestUnit(cloneObj.getSessionTimeout(), TimeInputPanel.SECONDS);
        idleTimeoutField.setTimeInLargestUnit(cloneObj.getIdleTimeout(), TimeInputPanel.SECONDS);

        // Login limit
        if (cloneObj.getLoginLimit() != null) {
            if (cloneObj.getLoginLimit().intValue() == 0) {
                rdbAllowUnlimitedNew.setSelected(true);
                spnSessionsNew.setValue(1);
            } else {
                rdbAllowLimitedNew.setSelected(true);
                spnSessionsNew.setValue(cloneObj.getLoginLimit());
            }
        } else {
            rdbAllowUnlimitedNew.setSelected(true);
            spnSessionsNew.setValue(1);
        }


        // Stored option 0 selects index 1, the log-off choice; 1, any other value, or null selects
        // index 0, the reject choice.
        if (cloneObj.getLoginOption() != null) {
            if (cloneObj.getLoginOption().intValue() == 0) {
                comboMultiLoginNew.setSelectedIndex(1);
            } else {
                comboMultiLoginNew.setSelectedIndex(0);
            }
        } else {
            comboMultiLoginNew.setSelectedIndex(0);
        }

        // Redirect to authentication page
        ckbAutoRedirectToAuthPage.setSelected(cloneObj.getAutoRedirectToAuthPage());

        // Redirect Host Name:
        String redirectHostName = "";
        // The stored host name is loaded only when auto redirect is on; otherwise the host name
        // box starts unchecked and empty, and a later syncValues saves an empty host name.
        if (cloneObj.getAutoRedirectToAuthPage()) {
            redirectHostName = cloneObj.getRedirectHostname();
        }

        if (redirectHostName == null || redirectHostName.equals("")) {
            ckbRedirectHostname.setSelected(false);
            txtRedirectHostname.setText("");
        } else {
            ckbRedirectHostname.setSelected(true);
            txtRedirectHostname.setText(redirectHostName);
        }

        // set the default auth server to its original settings
        if (defaultAuthServerName != null) {
            // defaultAuthServerName is the first stored domain; if initialize left it out of the
            // combo, the combo keeps its first eligible entry.
            cbxDefaultAuthServer.setSelectedItem(defaultAuthServerName);
        }

        // set the default management auth domain to its original settings
        if (defaultMgmtAuthDomainName != null) {
            cbxDefaultMgmtAuthDomain.setSelectedItem(defaultMgmtAuthDomainName);
        } else {
            cbxDefaultMgmtAuthDomain.setSelectedItem("Firebox-DB");
        }

        // Automatic redirect after successful authentication
        String redirect_url = cloneObj.getRedirectUrl();

        if (redirect_url == null || redirect_url.trim().equals("")) {
            ckbRedirectURL.setSelected(false);
            txtRedirect.setText("");
        } else {
            ckbRedirectURL.setSelected(true);
            txtRedirect.setText(redirect_url.trim());
        }

        // User session timeout:
        mgmtSessionTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserSessionTimeout(), TimeInputPanel.SECONDS);
        mgmtIdleTimeoutField.setTimeInLargestUnit(cloneObj.getMgmtUserIdleTimeout(), TimeInputPanel.SECONDS);

        // Brute Force
        if (bruteForceProtection != null) {
            // The dialogs edit these clones; the objects passed to the constructor are replaced
            // only when syncValues runs.
            clonedbruteForceProtection = (BruteForceProtectionObj) bruteForceProtection.clone();
        }

        // Brute Force Login
        if (bruteForceLoginProtection != null) {
            clonedbruteForceLoginProtection = (BruteForceLoginProtectionObj) bruteForceLoginProtection.clone();
        }
    }

    // syncValues
    // It has to save in data objects, the actual values found in gui elements
    public void syncValues() {
        int ruleId = 0;
        // In template mode, any value that differs from the built-in defaults triggers the
        // inheritance prompt before anything is written.
        if (propManager.isTemplateMode() && templateValsChanged()) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager,
                    "fw auth");
        }

        // sync values in cloneObj from UI:
        cloneObj.setSessionTimeout(sessionTimeoutField.getTimeInSecond());
        cloneObj.setIdleTimeout(idleTimeoutField.getTimeInSecond());

        // process login limits
        if (rdbAllowUnlimitedNew.isSelected()) {
            cloneObj.setLoginLimit(Integer.valueOf(0));
        } else {
            cloneObj.setLoginLimit(spnSessionsNew.getLegalValue());

            if (comboMultiLoginNew.getSelectedIndex() == 0) {
                cloneObj.setLoginOption(Integer.valueOf(1));
            } else if (comboMultiLoginNew.getSelectedIndex() == 1) {
                cloneObj.setLoginOption(Integer.valueOf(0));
            }
        }

        // set autoRedirectToAuthPage
        // if autoRedirectToAuthPage is selected then set redirect host name
        boolean isSelected = ckbAutoRedirectToAuthPage.isSelected();
        cloneObj.setAutoRedirectToAuthPage(isSelected);

        // Process redirect host name
        if (ckbAutoRedirectToAuthPage.isSelected() && ckbRedirectHostname.isSelected()) {
            cloneObj.setRedirectHostname(txtRedirectHostname.getText().trim());
        } else {
            cloneObj.setRedirectHostname("");
        }

        // Automatic redirect after successful authentication
        if (!ckbRedirectURL.isSelected()) {
            cloneObj.setRedirectUrl("");
        } else {
            cloneObj.setRedirectUrl(txtRedirect.getText().trim());
        }

        // User session timeout:
        cloneObj.setMgmtUserSessionTimeout(mgmtSessionTimeoutField.getTimeInSecond());
        cloneObj.setMgmtUserIdleTimeout(mgmtIdleTimeoutField.getTimeInSecond());

        // Brute force
        if (clonedbruteForceProtection != null) {
            this.bruteForceProtection = (BruteForceProtectionObj) clonedbruteForceProtection.clone();
            cloneObj.setBruteForceProtection(this.bruteForceProtection);
        }

        // Brute force login
        if (clonedbruteForceLoginProtection != null) {
            this.bruteForceLoginProtection = (BruteForceLoginProtectionObj) clonedbruteForceLoginProtection.clone();
            cloneObj.setBruteForceLoginProtection(this.bruteForceLoginProtection);
        }

        // sync cloneObj back in propManager, updating only the values used on this panel:
        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

        prop.setSessionTimeout(cloneObj.getSessionTimeout());
        prop.setIdleTimeout(cloneObj.getIdleTimeout());
        prop.setLoginLimit(cloneObj.getLoginLimit());
        prop.setLoginOption(cloneObj.getLoginOption());
        prop.setAutoRedirectToAuthPage(cloneObj.getAutoRedirectToAuthPage());
        prop.setRedirectHostname(cloneObj.getRedirectHostname());
        prop.setRedirectUrl(cloneObj.getRedirectUrl());
        prop.setMgmtUserSessionTimeout(cloneObj.getMgmtUserSessionTimeout());
        prop.setMgmtUserIdleTimeout(cloneObj.getMgmtUserIdleTimeout());

        // Brute force
        prop.setBruteForceProtection(cloneObj.getBruteForceProtection());

        // Brute force login
        prop.setBruteForceLoginProtection(cloneObj.getBruteForceLoginProtection());

        // The updated system parameters are put back first; the auth-domain order and the
        // management domain are then written as separate steps.
        propManager.putProp(prop);

        // commit the default auth server (order of the auth-domain list)
        // and the default management auth domain
        commitDefaultAuthServer();
        commitDefaultMgmtAuthDomain();
    }

    /**
     * Derives enable states from the current selections: a limited login enables the spinner, the
     * combo and its label; auto redirect enables the host name box, and the host name field only
     * when that box is also checked; the URL field follows the redirect URL box. The radios, the
     * auto redirect box and the URL box themselves are never disabled here.
     */
    private void guiComponentsState() {
        // Automatic/Manual Log-in Options: Allow multiple concurrent firewall logins from the same account: [start]
        if (rdbAllowUnlimitedNew.isSelected()) {
            lblWhenLimitIsReachedNew.setEnabled(false);
            comboMultiLoginNew.setEnabled(false);
            spnSessionsNew.setEnabled(false);
        } else {
            lblWhenLimitIsReachedNew.setEnabled(true);
            comboMultiLoginNew.setEnabled(true);
            spnSessionsNew.setEnabled(true);
        }

        if (ckbAutoRedirectToAuthPage.isSelected()) {
            ckbRedirectHostname.setEnabled(true);
            txtRedirectHostname.setEnabled(ckbRedirectHostname.isSelected());
        } else {
            ckbRedirectHostname.setEnabled(false);
            txtRedirectHostname.setEnabled(false);
        }

        if (ckbRedirectURL.isSelected()) {
            txtRedirect.setEnabled(true);
        } else {
            txtRedirect.setEnabled(false);
        }
    }

    /**
     * Always reports true; this is the status initializeState fires at construction.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Returns 0 when the inputs validate and are saved, and 1 when validation fails or anything
     * throws. An exception thrown partway through syncValues can leave some values already
     * written.
     */
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            return 1;
        }
    }

    /**
     * Changing the default auth server means changing the ORDER of the items in the auth-domain property list:
     * the selected server is moved to the front and the others follow in their original order. The existing
     * auth-domains are deleted and the reordered list is saved.
     */
    private void commitDefaultAuthServer() {
        // The combo holds only enabled non-SAML names; null means it is empty.
        defaultAuthServerName = (String) cbxDefaultAuthServer.getSelectedItem();

        if (defaultAuthServerName == null) {
            return;
        }

        // Nothing is rewritten when the chosen name is already first. Otherwise, for stored
        // domains [A, B, C] with C chosen, the first loop adds C and the second adds A and B,
        // giving [C, A, B].
        if (origAuthDomains.length > 0 && defaultAuthServerName.equals(origAuthDomains[0].getName())) {
            return; // no change
        }

        logger.info("Updating default auth server: " + defaultAuthServerName);

        // build an empty list
        ArrayList list = new ArrayList();

        // append the new default
        for (AuthDomainObj obj : origAuthDomains) {
            // Stops at the first match, so the chosen domain is added only once at the front.
            if (obj.getName().equals(defaultAuthServerName)) {
                list.add(obj);
                break;
            }
        }

        // append the rest
        for (AuthDomainObj obj : origAuthDomains) {
            if (!obj.getName().equals(defaultAuthServerName)) {
                list.add(obj);
            }
        }

        // The original entries are removed before the reordered array is put, so the saved list is
        // the reordered list.
        propManager.delPropList(origAuthDomains);
        AuthDomainObj[] objs = (AuthDomainObj[]) list.toArray(new AuthDomainObj[0]);
        propManager.putPropList(objs);
    }

    // saves the selected Default Management Authentication Server
    private void commitDefaultMgmtAuthDomain() {
        // Null when the combo is empty. origDefaultMgmtAuthDomainName always holds a value after
        // initData, so the null test on it does not trigger for a pane built through the
        // constructor.
        defaultMgmtAuthDomainName = (String) cbxDefaultMgmtAuthDomain.getSelectedItem();

        // do nothing if values were not changed
        if (defaultMgmtAuthDomainName == null || origDefaultMgmtAuthDomainName == null
                || origDefaultMgmtAuthDomainName.equals(defaultMgmtAuthDomainName)) {
            return;
        }

        SystemParamsObj prop = (SystemParamsObj) propManager.getProp("system-parameters", "");

        // Only the default management domain is changed on this freshly fetched object before it
        // is put back.
        prop.setMgmtDefaultAuthDomain(defaultMgmtAuthDomainName);
        propManager.putProp(prop);

        logger.info("Updating default auth server: " + defaultMgmtAuthDomainName);
    }

    // validateValues
    public boolean validateValues() {
        // Host name rules apply only when both boxes are checked, the same condition under which
        // syncValues saves the host name. The checks then run in this order: empty name, syntax,
        // length, DNS. The first failure shows its message and returns false, so ok() skips
        // syncValues.
        if (ckbAutoRedirectToAuthPage.isSelected() && ckbRedirectHostname.isSelected()) {
            String hostName = txtRedirectHostname.getText().trim();

            if (hostName.equals("")) {
                UtilDialog.warn(getTopLevelAncestor(), enterHostNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

            if (!IpHelper.isValidDomainNameSyntax(hostName)) {
                UtilDialog.error(getTopLevelAncestor(), enterValidHostnameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRedirectHostname.requestFocusInWindow();
                return false;
            }

            // Length is tested after syntax, so a name that fails both reports the syntax message.
            if (hostName.length() > 255) {
                UtilDialog.error(getTopLevelAncestor(), hostnameTooLongMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRedirectHostname.requestFocusInWindow();
                return false;
            }

            // In template mode DNS is not checked; a warning is shown and validation continues.
            // Otherwise a missing DNS setup asks whether to configure it now: any answer other
            // than 0 fails validation, and so does DNS still missing after the network dialog
            // closes.
            if (propManager.isTemplateMode()) {
                UtilDialog.warn(getTopLevelAncestor(), configureDNSTemplateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            } else if (!ConfigUtils.checkDNS(propManager)) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), configureDNSMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                    return false;
                }

                Container parentDlg = getTopLevelAncestor();
                NetworkPropDialog dlg = null;

                // The dialog's parent must be a Frame or a Dialog; any other top-level ancestor
                // makes the cast throw, and ok() catches that and returns 1.
                if (parentDlg instanceof Frame) {
                    dlg = new NetworkPropDialog((Frame) parentDlg, propManager, true);
                } else {
                    dlg = new NetworkPropDialog((Dialog) parentDlg, propManager, true);
                }

                dlg.turnToDnsTab();
                dlg.snapToCenter(parentDlg);
                dlg.setVisible(true);

                if (!ConfigUtils.checkDNS(propManager)) {
                    return false;
                }
            }
        }

        if (ckbRedirectURL.isSelected()) {
            String urlStr = txtRedirect.getText().trim();

            if (urlStr.equals("")) {
                String msg = pleaseEnterTheURLMsg;

                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRedirect.requestFocusInWindow();
                return false;
            }

            // Spaces are rejected before parsing, so the user sees this message instead of the
            // generic invalid URL message the URI constructor's syntax error would lead to.
            if (urlStr.indexOf(" ") != -1) {
                String msg = urlCannotContainAnySpaceMsg;

                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRedirect.requestFocusInWindow();
                return false;
            }

            try {
                URI aURI = new URI(urlStr);
                String protocol = aURI.getScheme();

                if (!aURI.isAbsolute()
                        || (!protocol.equalsIgnoreCase("http") && !protocol
                        .equalsIgnoreCase("https"))) {
                    String msg = urlNotValidMsg;

                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtRedirect.requestFocusInWindow();
                    return false;
                } else {
                    // Reached only for absolute http or https URLs; the host is null for inputs
                    // such as "http:/page", which have a scheme but name no server.
                    if (!aURI.isAbsolute() || (aURI.getHost() == null)) {
                        String msg = urlNotValidMsg2;

                        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtRedirect.requestFocusInWindow();
                        return false;
                    }
                }
            } catch (Throwable e) {
                String msg = urlNotValidMsg2;

                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtRedirect.requestFocusInWindow();
                return false;
            }
        }

        // The spinner is checked only for a limited choice; a non-null message from
        // containValidValue is prefixed with the radio's label in quotes.
        if (rdbAllowLimitedNew.isSelected()) {
            String errorMsg = spnSessionsNew.containValidValue();

            if (errorMsg != null) {
                errorMsg = "'" + allowLimitedLoginsRadio + "' " + errorMsg;
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnSessionsNew.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    // Return TRUE if any of the following values differ from their defaults
    private boolean templateValsChanged() {
        // Compares against the defaults: 0 and 7200 seconds for the firewall session and idle
        // timeouts, 36000 and 900 for the management timeouts, unlimited logins, both redirect
        // boxes off and account lockout disabled. An idle timeout entered as 2 hours gives 7200
        // seconds and counts as unchanged.
        if (sessionTimeoutField.getTimeInSecond() != 0) {
            return true;
        }
        if (idleTimeoutField.getTimeInSecond() != 7200)
            return true;
        // Allow multiple concurrent firewall logins
        if (!rdbAllowUnlimitedNew.isSelected())
            return true;
        // Redirect to authentication page
        if (ckbAutoRedirectToAuthPage.isSelected())
            return true;
        // Automatic redirect after successful authentication
        if (ckbRedirectURL.isSelected())
            return true;
        // User Session timeout
        if (mgmtSessionTimeoutField.getTimeInSecond() != 36000)
            return true;
        if (mgmtIdleTimeoutField.getTimeInSecond() != 900)
            return true;
        // Brute Force - check just on enabled
        if (clonedbruteForceProtection != null && clonedbruteForceProtection.getEnabled()) {
            return true;
        }

        return false;
    }

    // Function to handle Brute Force protection details
    private void handleBruteForceProtection() {
        // The account lockout dialog works on the working clone. The cast of the top-level
        // ancestor to Dialog needs the pane to be hosted in a dialog; any other ancestor makes the
        // cast throw, and the catch below logs it.
        try {
            BruteForceProtectionDialog dlg = new BruteForceProtectionDialog(propManager, (Dialog) getTopLevelAncestor(),
                    clonedbruteForceProtection, true, 1);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            int ret = dlg.getReturnCode();

            // A return code of 0 means the dialog was accepted; any other code skips the copy
            // below.
            if (ret == 0) {
                // get the new values
                Object obj = dlg.getUserObject();

                if (obj instanceof BruteForceProtectionObj) {
                    // Fields are copied onto the existing clone rather than replacing it, so the
                    // reference this pane holds is still the one syncValues later stores.
                    this.clonedbruteForceProtection.setEnabled(((BruteForceProtectionObj) obj).getEnabled());
                    this.clonedbruteForceProtection.setFailures(((BruteForceProtectionObj) obj).getFailures());
                    this.clonedbruteForceProtection.setLockouts(((BruteForceProtectionObj) obj).getLockouts());
                    this.clonedbruteForceProtection.setDuration(((BruteForceProtectionObj) obj).getDuration());
                    guiComponentsState();
                }
                // Just update everything
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // Function to handle Brute Force login protection details
    private void handleBruteForceLoginProtection() {
        try {
            // Same flow as handleBruteForceProtection, but for the block-failed-logins settings:
            // on return code 0 the enabled flag, failures, period and duration are copied from the
            // dialog's result into clonedbruteForceLoginProtection.
            BruteForceLoginProtectionDialog dlg = new BruteForceLoginProtectionDialog(propManager,
                    (Dialog) getTopLevelAncestor(), clonedbruteForceLoginProtection, true, 1);
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            int ret = dlg.getReturnCode();

            if (ret == 0) {
                // get the new values
                Object obj = dlg.getUserObject();

                if (obj instanceof BruteForceLoginProtectionObj) {
                    this.clonedbruteForceLoginProtection.setEnabled(((BruteForceLoginProtectionObj) obj).getEnabled());
                    this.clonedbruteForceLoginProtection.setFailures(((BruteForceLoginProtectionObj) obj).getFailures());
                    this.clonedbruteForceLoginProtection.setPeriod(((BruteForceLoginProtectionObj) obj).getPeriod());
                    this.clonedbruteForceLoginProtection.setDuration(((BruteForceLoginProtectionObj) obj).getDuration());
                    guiComponentsState();
                }
                // Just update everything
                guiComponentsState();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    // Resources
    private static void resourceDefaults() {
        // Built-in English texts and pixel sizes, assigned before the bundle is read;
        // initLocalization replaces only the values that have a bundle entry.
        s_sessionTimeoutPanelName = "Session Timeout:";
        s_idleTimeoutPanelName = "Idle Timeout:";
        // Sizes are in pixels; the bundle can override the width, the height and the height pad,
        // but not the two extra pads.
        RootPaneHeightPad = 115;
        RootPaneWidth = 540;
        RootPaneHeight = 500;
        RootPaneHeightDefMgtServerPad = 40;
        RootPaneHeightLoginLockoutPad = 25;
        timeoutSettingsApplyToUsers_DescrLbl = "<html>"
                + "Timeout settings apply to users who authenticate to external, third-party "
                + "authentication servers that do not already have a timeout configured. If you "
                + "select a value of zero, a timeout does not occur.</html>";
        typeURLToUseForTheRedirect_DescrLbl = "<html>Type the URL to use for the redirect. After successful authentication, the user's browser"
                + " <br>automatically goes to this URL. (For example, http://company.com)</html>";
        mgmtSessionLbl = "Management Session";
        multipleFirewallAuthenticationChkBox = "Allow multiple concurrent firewall authentication logins from the same account";
        sendARedirectToTheBrowserChkBox = "Send a redirect to the browser after successful authentication";
        autoRedirectToAuthPageChkBox = "Automatically redirect users to the authentication page";
        defaultAuthServerLbl = "Default authentication server on the authentication page";
        firewallAuthenticationBorderTitle = "Firewall Authentication";
        defaultMgmtAuthDomainLbl = "Default authentication server used to log in to Fireware Web UI";

        redirectHostnameChkBox = "Redirect traffic sent to the IP address of the device to this host name";
        redirectHostnameNoteLbl = "<html>The host name must match the Common Name (CN) from the web server certificate. Make sure"
                + "<br>that this host name"
                + "is specified in the DNS settings for your organization, and that the value of"
                + "<br>the host name is the IP address of the device.</html>";


        loginLimitsLbl = "Login limits apply to all users. If you specify a different login limit in the user or group settings, <br> that limit takes precedence over this global setting.";
        allowUnlimitedLoginsRadio = "Allow unlimited concurrent firewall authentication logins from the same account";
        allowLimitedLoginsRadio = "Limit concurrent user sessions to";
        whenLimitIsReachedLbl = "When the limit is reached:";
        rejectSubsequentLoginLbl = "Reject subsequent login attempts";
        logOffFirstSessionLbl = "Allow subsequent login attempts and log off the first session";

        pleaseEnterTheURLMsg = "Please enter the URL.";
        urlCannotContainAnySpaceMsg = "A URL cannot contain any space.";
        urlNotValidMsg = "The URL must start with http:// or https://";
        urlNotValidMsg2 = "Invalid URL";
        enterHostNameMsg = "You must enter a host name.";
        enterValidHostnameMsg = "Your must enter a valid host name.";
        hostnameTooLongMsg = "The maximum length of the host name is 255.";
        configureDNSMsg = "Redirecting traffic to the host name requires DNS to be configured.\nDo you want to configure DNS now?";
        configureDNSTemplateMsg = "Redirecting traffic to the host name requires DNS to be configured.\nIf DNS is not configured, this feature will not work.";
        bruteForceProtectionBtn = "Account Lockout";
        bruteForceLoginProtectionBtn = "Block Failed Logins";

    }

    /**
     * Each key replaces its default only when the lookup returns non-null. One try block surrounds
     * all lookups, so an exception stops the remaining overrides, and those values keep their
     * built-in text.
     */
    private static void initLocalization() {
        try {
            Integer intTemp = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.heightPad");
            if (intTemp != null)
                RootPaneHeightPad = intTemp;

            intTemp = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.width");
            if (intTemp != null)
                RootPaneWidth = intTemp;

            intTemp = LocalizeUtils.getResInt(res, "AuthenticationSettingsPane.ui.rootPane.height");
            if (intTemp != null)
                RootPaneHeight = intTemp;


            String str = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName");
            if (str != null)
                s_sessionTimeoutPanelName = str;

            str = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName");
            if (str != null)
                s_idleTimeoutPanelName = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.timeoutSettingsApplyToUsersDescrLbl.1");
            if (str != null)
                timeoutSettingsApplyToUsers_DescrLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.loginLimitsLbl");
            if (str != null)
                loginLimitsLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.typeURLToUseForTheRedirectDescrLbl");
            if (str != null)
                typeURLToUseForTheRedirect_DescrLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.multipleFirewallAuthenticationChkBox");
            if (str != null)
                multipleFirewallAuthenticationChkBox = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.sendARedirectToTheBrowserChkBox");
            if (str != null)
                sendARedirectToTheBrowserChkBox = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.autoRedirectToAuthPageChkBox.1");
            if (str != null)
                autoRedirectToAuthPageChkBox = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.redirectHostnameChkBox.1");
            if (str != null)
                redirectHostnameChkBox = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.redirectHostnameNoteLbl.1");
            if (str != null)
                redirectHostnameNoteLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.defaultAuthServerLbl");
            if (str != null)
                defaultAuthServerLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.mgmtSessionLbl");
            if (str != null)
                mgmtSessionLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.firewallAuthenticationBorderTitle");
            if (str != null)
                firewallAuthenticationBorderTitle = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.allowUnlimitedLoginsRadio");
            if (str != null)
                allowUnlimitedLoginsRadio = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.allowLimitedLoginsRadio");
            if (str != null)
                allowLimitedLoginsRadio = str;

            str = LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
            if (str != null)
                whenLimitIsReachedLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
            if (str != null)
                rejectSubsequentLoginLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
            if (str != null)
                logOffFirstSessionLbl = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.pleaseEnterTheURLMsg");
            if (str != null)
                pleaseEnterTheURLMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlCannotContainAnySpaceMsg");
            if (str != null)
                urlCannotContainAnySpaceMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg");
            if (str != null)
                urlNotValidMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.urlNotValidMsg2");
            if (str != null)
                urlNotValidMsg2 = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterHostNameMsg");
            if (str != null)
                enterHostNameMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.enterValidHostnameMsg");
            if (str != null)
                enterValidHostnameMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.hostnameTooLongMsg");
            if (str != null)
                hostnameTooLongMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.configureDNSMsg");
            if (str != null)
                configureDNSMsg = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.msg.configureDNSTemplateMsg");
            if (str != null)
                configureDNSTemplateMsg = str;

            str = LocalizeUtils.getResStr(res, "ui.bruteForceProtectionBtn");
            if (str != null)
                bruteForceProtectionBtn = str;

            str = LocalizeUtils.getResStr(res, "AuthenticationSettingsPane.ui.defaultMgmtAuthDomainLbl");
            if (str != null)
                defaultMgmtAuthDomainLbl = str;

            str = LocalizeUtils.getResStr(res, "ui.bruteForceLoginProtectionBtn");
            if (str != null)
                bruteForceLoginProtectionBtn = str;

        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
