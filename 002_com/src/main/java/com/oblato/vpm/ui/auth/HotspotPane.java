/*
 * Builds a Swing property pane for the hotspot settings held in an IPropertyManager: the enable
 * flag and interface, session and idle timeouts, connection mode and guest accounts, a custom
 * splash page, and, in is114Mode, an external authentication server. Construction first reads the
 * system parameters, the interfaces and a clone of the stored HotspotObj (initData). It then
 * builds the widgets (jbInit), wires the listeners (initialize), copies stored values into the
 * widgets (populateValues) and sets which controls are enabled. Edits stay in the widgets until
 * ok() validates them, copies them into the clone (syncValues), puts the clone and the timeouts
 * back, and creates or deletes the related policies and aliases. Label and message strings are
 * static: they are filled once per class load from English defaults and then overridden from a
 * resource bundle.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.ManageAdminUsersDialog;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.HotspotObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.data.intf.WirelessIfObj;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.PolicyHighlighterPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Provides configuration for hotspot properties.
 */
public class HotspotPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(HotspotPane.class);

    // Minimum length for shared secret key
    private static final int MIN_SHARED_SECRET_LEN = 1;

    // Maximum length of auth URL and failure URL
    private static final int MAX_URL_LENGTH = 2048;

    // Locale resources.
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Stays null if loading the bundle throws, because the static block catches the error and the
     * defaults from resourceDefaults stay in force.
     */
    static ResourceBundle res = null;

    // Pane dimensions.
    private static int rootPaneWidth;
    /**
     * Set to 580 by 690 in resourceDefaults, optionally overridden by the bundle, and applied as
     * the preferred size at the end of construction.
     */
    private static int rootPaneHeight;

    // Message strings.
    private static String hotspotLbl;
    /**
     * Filled by resourceDefaults and initLocalization in the static block before any instance
     * exists, so the component field initializers below can read them.
     */
    private static String enableHotspotOnInterfaceLbl;
    private static String enableHotspotLbl;
    private static String sessionTimeoutLbl;
    private static String idleTimeoutLbl;
    private static String timeoutNoteLbl;
    private static String selectType;
    private static String builtinHotspot;
    private static String externalAuthServer;
    private static String pageTitleLbl;
    private static String welcomeMessageLbl;
    private static String useCustomLogoLbl;
    private static String uploadLbl;
    private static String urlLbl;
    private static String urlDescrLbl;
    private static String eulaLbl;
    private static String fontLbl;
    private static String sizeLbl;
    private static String textColorLbl;
    private static String backgroundColorLbl;
    private static String previewSplashLbl;
    private static String uploadImageLogoTitle;
    private static String selectTextColorLbl;
    private static String selectBackgroundColorLbl;
    private static String sharedSecret;
    private static String confirmedSecret;
    private static String authUrl;
    private static String failureUrl;

    private static String strPreviewDialogTitle;

    private static String hotspotTipsMsg;
    private static String sharedSecretMsg;
    private static String sharedSecretAsciiMsg;
    private static String sharedSecretConfirmMsg;
    private static String enterAuthUrlMsg;
    private static String enterFailureMsg;
    private static String ipInUrlInvalidMsg;
    private static String urlExceedMaxLengthMsg;
    private static String sessionTimeoutErrMsg;
    private static String idleTimeoutErrMsg;
    private static String enterPageTitleMsg;
    private static String maxPageTitleLengthMsg;
    private static String enterWelcomeMsg;
    private static String maxWelcomeLengthMsg;
    private static String enterEULAMsg;
    private static String maxEULALengthMsg;
    private static String enterTextColorMsg;
    private static String invalidTextColorMsg;
    private static String enterBackgroundColorMsg;
    private static String invalidBackgroundColorMsg;
    private static String customLogoSizeConfirmYesNoMsg;
    private static String urlNotValidMsg;
    private static String urlNotValidMsg2;
    private static String authUrlNotValidMsg;
    private static String authUrlNotValidMsg2;
    private static String imageFileExtNotValidMsg;
    private static String errInterfaceNotSelected;

    private static String tblAuthenticationText;
    private static String tblCustomPageText;

    private static String allowAllUserConnect;
    private static String userLockedOut;
    private static String requireUserAuthenticate;
    private static String generateGuestAccountLbl;
    private static String requireUserAuthenticateDesc;
    private static String generateUsernamesAndPassphrases;
    private static String generatePassphrasesOnly;
    private static String maximumGuestAccountsLbl;
    private static String guestAdminManage;

    private static String userLockedOutErrMsg;
    private static String maximumGuestAccountsErrMsg;
    private static String changeConnectionMethodMsg;

    static {
        res = null;
        // Defaults are assigned first so that every label has text even when the bundle or one of
        // its keys is missing. initLocalization then overrides only the keys the bundle provides.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            // A failure is only logged, so class initialization still completes with whatever
            // strings were set before the throw.
            logger.error(e.getMessage(), e);
        }
        // Built after localization so the type combo shows the localized names. The card listener,
        // validateValues and syncValues compare the selected item against these same two strings,
        // so index 0 is the built-in page and index 1 the external server.
        types = new String[] { builtinHotspot, externalAuthServer };
    }

    // Hotspot seconds idle timeout.
    private int hotspotIdleTimeout;

    // Hotspot seconds session timeout.
    private int hotspotSessionTimeout;

    // Whether wireless access point version 11.9 is supported.
    private boolean supportAP11v9 = false;

    private Font boldFont;
    /**
     * Declared after the static block with no initializer, so the array assigned in that block
     * survives. Static initializers run in textual order, so giving this field an initializer
     * would overwrite that array.
     */
    private static String[] types;

    /**
     * Null when the pane is built through the one-argument constructor; btnGuestAdminManage then
     * does nothing, because its listener checks for null.
     */
    protected VpmFrame parent = null;

    // Property manager.
    private IPropertyManager propManager;

    // Cloned version of the current HotspotObj for manipulation.
    private HotspotObj clonedHotspotObj;

    // Device name to interface name map.
    // Key: if_dev_name Value: if_name
    private HashMap<String, String> ifDevName2IfNameMap;

    // Interface names, ordered by device name.
    private static String[] infNames;

    // Interface device names, in sorted order.
    private static String[] ifDevNames;

    // Flag for finished init().
    private boolean doneInit = false;
    
    // Flag for changed shared secret.
    private boolean sharedSecretChanged = false;

    // flag for wireless guest interface as an hotspot
    // default is disabled
    private boolean wirelessGuestIfEnabled =false;

    // Hotspot pane.
    private JPanel pnlHotspot = new JPanel();
    /**
     * guiComponentsState swaps its text between the on-interface label and the plain enable label,
     * depending on is114Mode. Its state gates every other control through setGUIEnabled, and when
     * it is unchecked validateValues skips all checks.
     */
    private JCheckBox chkEnableHotspot = new JCheckBox(enableHotspotOnInterfaceLbl);
    /**
     * initialize sets its model from infNames at the end. A selected index is used directly as an
     * index into ifDevNames; this works because both arrays come from one TreeMap in the same
     * order.
     */
    private JComboBox cbxInterfaces = new JComboBox();

    private JLabel lblSelectType = new JLabel(selectType);
    /**
     * Added to the layout only in is114Mode. Its selection picks the visible card and, in
     * syncValues, which of the two hotspot objects stays enabled.
     */
    private JComboBox cbxSelectType = new JComboBox(types);

    // Used to hold the built-in hotspot panel or external server
    private JPanel pnlCardLayout = new JPanel();

    // Holds the built-in hotspot page
    private JPanel pnlBuiltinHotspot = new JPanel();

    private JLabel lblSessionTimeout = new JLabel(sessionTimeoutLbl);
    /**
     * syncValues reads the session and idle timeouts back in seconds. jbInit caps each unit at one
     * year's worth: 31,536,000 s, 525,600 min, 8,760 h or 365 d.
     */
    private TimeInputPanel sessionTimeoutField;
    private JLabel lblSessionTimeoutNote = new JLabel(timeoutNoteLbl);

    private JLabel lblIdleTimeout = new JLabel(idleTimeoutLbl);
    private TimeInputPanel idleTimeoutField;
    private JLabel lblIdleTimeoutNote = new JLabel(timeoutNoteLbl);

    // ----------------Hotspot connections tab---------------------------

    private JRadioButton radAllowAllUserConnect = new JRadioButton(allowAllUserConnect);
    /**
     * Meaningful only while all users may connect. setGUIEnabled disables it otherwise, and
     * syncBuiltinHotspotValues stores a lock time of 0 unless both this box and
     * radAllowAllUserConnect are selected.
     */
    private JCheckBox chkUserLockedOut = new JCheckBox(userLockedOut);
    private TimeInputPanel userLockedOutField;
    private JRadioButton radRequireUserAuthenticate = new JRadioButton(requireUserAuthenticate);
    private JLabel txtRequireUserAuthenticateDesc = new JLabel(requireUserAuthenticateDesc);
    private JLabel txtGenerateGuestAccount = new JLabel(generateGuestAccountLbl);
    private JRadioButton radGenerateUsernamesAndPassphrases = new JRadioButton(generateUsernamesAndPassphrases);
    private JRadioButton radGeneratePassphrasesOnly = new JRadioButton(generatePassphrasesOnly);
    private JLabel lblMaximumGuestAccounts = new JLabel(maximumGuestAccountsLbl);
    /**
     * populateValues replaces the starting value with the stored limit, or with 2000 when none is
     * stored. validateBuiltinHotspot checks it only when authentication is required.
     */
    private IntSpinner spnMaximumGuestAccounts = new IntSpinner(2000, 1, Integer.MAX_VALUE, 1);
    private JButton btnGuestAdminManage = new JButton(guestAdminManage);

    // -----------Custom Page-----------------------------------
    private JLabel lblCustomPage = new JLabel(builtinHotspot);
    private JLabel lblPageTitle = new JLabel(pageTitleLbl);
    private JTextField txtPageTitle = new JTextField();
    private JCheckBox ckbWelcomeMsg = new JCheckBox(welcomeMessageLbl);
    private JScrollPane scpWelcomeMsg = new JScrollPane();
    private final JTextPane txtWelcomeMsg = new JTextPane();
    private JCheckBox ckbUseCustomLogo = new JCheckBox(useCustomLogoLbl);
    // Add upload function.
    private JButton btnUpload = new JButton(uploadLbl);
    private JLabel lblURLTitle = new JLabel(urlLbl);
    private JLabel lblURL = new JLabel(urlDescrLbl);
    private JTextField txtURL = new JTextField();
    private JLabel lblEULA = new JLabel(eulaLbl);
    private JScrollPane scpEULA = new JScrollPane();
    private final JTextPane txtEULA = new JTextPane();
    private JLabel lblFont = new JLabel(fontLbl);
    private JComboBox cbxFont = new JComboBox();

    private JLabel lblSize = new JLabel(sizeLbl);
    private JComboBox cbxSize = new JComboBox();
    private JLabel lblTextColor = new JLabel(textColorLbl);
    private JTextField txtTextColor = new JTextField();
    /**
     * The color swatch buttons mirror the hex text fields beside them; the listeners set up in
     * initialize keep the two in step in both directions.
     */
    private PolicyHighlighterPane.CColorButton btnTextColor = new PolicyHighlighterPane.CColorButton(20, 10);

    private JLabel lblBackgroundColor = new JLabel(backgroundColorLbl);
    private JTextField txtBackgroundColor = new JTextField();
    private PolicyHighlighterPane.CColorButton btnBackgroundColor = new PolicyHighlighterPane.CColorButton(20, 10);

    // Preview Button.
    private JButton btnPreview = new JButton(previewSplashLbl);

    // External Authentication Server.
    private JPanel pnlExternalAuthServer = new JPanel();
    private JLabel lblExternalAuthServer = new JLabel(externalAuthServer);

    private JLabel lblSharedSecret = new JLabel(sharedSecret, JLabel.TRAILING);
    private JLabel lblConfirmedSecret = new JLabel(confirmedSecret, JLabel.TRAILING);
    private JLabel lblAuthUrl = new JLabel(authUrl, JLabel.TRAILING);
    private JLabel lblFailureUrl = new JLabel(failureUrl, JLabel.TRAILING);

    /**
     * The 32 sets the field's width in columns and does not limit input. The rule of 1 to 32
     * characters is enforced in validateValues.
     */
    private JPasswordField pwdSharedSecret = new JPasswordField(32);
    private JPasswordField pwdConfirmedSecret = new JPasswordField(32);

    private JTextField txtAuthUrl = new JTextField();
    private JTextField txtFailureUrl = new JTextField();


    /**
     * Shown only in is114Mode, below the type selector, carrying hotspotTipsMsg.
     */
    private MessagePanel pnlTips = MessagePanel.InfoMessagePanel();

    /**
     * Placed on the connections tab under the guest account controls. Its text is set once in
     * createBuiltinHotspotPanelForGuestAdmin, and setGUIEnabled only enables or disables it
     * afterwards.
     */
    private MessagePanel pnlConnectionChangedWarningTips = MessagePanel.InfoMessagePanel();

    /**
     * Constructor without a parent frame.
     * 
     * @param manager Property manager.
     */
    public HotspotPane(IPropertyManager manager) {
        // Delegates with a null parent frame, which leaves btnGuestAdminManage without effect.
        this(null, manager);
    }

    /**
     * Constructor.
     * 
     * @param parent Parent frame.
     * @param manager Property manager.
     */
    public HotspotPane(VpmFrame parent, IPropertyManager manager) {
        super();

        // The order matters. initData fills infNames, the interface map and the cloned HotspotObj
        // that initialize and populateValues read, and jbInit must build the card panel before
        // populateValues switches cards. doneInit is set only after populateValues, so the
        // placeholder text it writes into the secret fields does not mark the secret as changed.
        // Any failure is logged and leaves a partly built pane with doneInit false.
        try {
            this.parent = parent;
            this.propManager = manager;
            initData();

            jbInit();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

            // Done initialization.
            doneInit = true;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Set state of GUI components.
     * 
     * @param b Flag.
     */
    public void setGUIEnabled(boolean b) {
        // Enables or disables the whole pane from one flag. When enabling, dependent controls are
        // further limited by their own selections, so the result follows the radio buttons and
        // check boxes rather than b alone.
        cbxInterfaces.setEnabled(b);
        lblSessionTimeout.setEnabled(b);
        sessionTimeoutField.getTimeField().setEnabled(b);
        sessionTimeoutField.getUnitField().setEnabled(b);
        lblSessionTimeoutNote.setEnabled(b);

        lblIdleTimeout.setEnabled(b);
        idleTimeoutField.getTimeField().setEnabled(b);
        idleTimeoutField.getUnitField().setEnabled(b);
        lblIdleTimeoutNote.setEnabled(b);

        // Mutually exclusive states.
        radAllowAllUserConnect.setEnabled(b);
        radRequireUserAuthenticate.setEnabled(b);
        // With b true, the two connection modes split the controls. Allow-all enables only the
        // lockout check box, and the lockout time fields only if that box is ticked;
        // require-authentication enables only the guest account controls. Example: allow-all
        // selected with the lockout box unticked leaves the lockout time field disabled.
        if (b) {
            boolean opt0 = radAllowAllUserConnect.isSelected();
            chkUserLockedOut.setEnabled(opt0);
            userLockedOutField.getTimeField().setEnabled(opt0 && chkUserLockedOut.isSelected());
            userLockedOutField.getUnitField().setEnabled(opt0 && chkUserLockedOut.isSelected());

            txtRequireUserAuthenticateDesc.setEnabled(!opt0);
            txtGenerateGuestAccount.setEnabled(!opt0);
            radGenerateUsernamesAndPassphrases.setEnabled(!opt0);
            radGeneratePassphrasesOnly.setEnabled(!opt0);

            lblMaximumGuestAccounts.setEnabled(!opt0);
            spnMaximumGuestAccounts.setEnabled(!opt0);
            spnMaximumGuestAccounts.setEnabled(!opt0);
            btnGuestAdminManage.setEnabled(!opt0);

        } else {
            // With b false, every dependent control is disabled whatever its selection, so a
            // disabled pane shows nothing editable.
            chkUserLockedOut.setEnabled(false);
            userLockedOutField.getTimeField().setEnabled(false);
            userLockedOutField.getUnitField().setEnabled(false);

            txtRequireUserAuthenticateDesc.setEnabled(false);
            txtGenerateGuestAccount.setEnabled(false);
            radGenerateUsernamesAndPassphrases.setEnabled(false);
            radGeneratePassphrasesOnly.setEnabled(false);

            lblMaximumGuestAccounts.setEnabled(false);
            spnMaximumGuestAccounts.setEnabled(false);
            spnMaximumGuestAccounts.setEnabled(false);
            btnGuestAdminManage.setEnabled(false);
        }
        pnlConnectionChangedWarningTips.setEnabled(b);


        lblPageTitle.setEnabled(b);
        txtPageTitle.setEnabled(b);
        ckbWelcomeMsg.setEnabled(b);
        txtWelcomeMsg.setEnabled(b);
        // Once the pane is enabled, the welcome text pane follows its check box; the upload button
        // follows the custom logo box below in the same way.
        if (b) {
            txtWelcomeMsg.setEnabled(ckbWelcomeMsg.isSelected());
        }

        ckbUseCustomLogo.setEnabled(b);
        btnUpload.setEnabled(b);
        if (b) {
            btnUpload.setEnabled(ckbUseCustomLogo.isSelected());
        }


        lblURLTitle.setEnabled(b);
        txtURL.setEnabled(b);
        lblURL.setEnabled(b);

        lblEULA.setEnabled(b);
        txtEULA.setEnabled(b);

        lblFont.setEnabled(b);
        cbxFont.setEnabled(b);

        lblSize.setEnabled(b);
        cbxSize.setEnabled(b);

        lblTextColor.setEnabled(b);
        txtTextColor.setEnabled(b);
        btnTextColor.setEnabled(b);

        lblBackgroundColor.setEnabled(b);
        txtBackgroundColor.setEnabled(b);
        btnBackgroundColor.setEnabled(b);

        btnPreview.setEnabled(b);

        // The type selector and the external server fields are in the layout only in is114Mode, so
        // they are toggled only then. The cast requires propManager to be a VPMPropertyManager and
        // throws ClassCastException otherwise.
        if (((VPMPropertyManager)propManager).is114Mode()) {
            lblSelectType.setEnabled(b);
            cbxSelectType.setEnabled(b);

            lblSharedSecret.setEnabled(b);
            pwdSharedSecret.setEnabled(b);
            lblConfirmedSecret.setEnabled(b);
            pwdConfirmedSecret.setEnabled(b);
            lblAuthUrl.setEnabled(b);
            txtAuthUrl.setEnabled(b);
            lblFailureUrl.setEnabled(b);
            txtFailureUrl.setEnabled(b);
        }
    }


    /**
     * Switches the enabled state between the allow-all controls and the guest account controls. It
     * ignores setGUIEnabled's master flag and whether the lockout box is ticked. True enables the
     * lockout box and its time fields and disables every guest account control; false does the
     * reverse.
     */
    public void setAuthModeToAllUser(boolean b) {
        chkUserLockedOut.setEnabled(b);
        userLockedOutField.getTimeField().setEnabled(b);
        userLockedOutField.getUnitField().setEnabled(b);

        txtRequireUserAuthenticateDesc.setEnabled(!b);
        txtGenerateGuestAccount.setEnabled(!b);
        radGenerateUsernamesAndPassphrases.setEnabled(!b);
        radGeneratePassphrasesOnly.setEnabled(!b);

        lblMaximumGuestAccounts.setEnabled(!b);
        spnMaximumGuestAccounts.setEnabled(!b);
        btnGuestAdminManage.setEnabled(!b);
    }

    /**
     * Initialize local data members.
     */
    private void initData() {
        // Hotspot session and idle timeouts are kept in the system parameters.
        SystemParamsObj sysProps = (SystemParamsObj) propManager.getProp("system-parameters", "");
        // These fields hold the timeouts in seconds, and ok writes them back to the same
        // SystemParamsObj. They are refreshed from the widgets only while the hotspot is enabled.
        this.hotspotIdleTimeout = sysProps.getHotspotUserIdleTimeout();
        this.hotspotSessionTimeout = sysProps.getHotspotUserSessionTimeout();

        // Decides below whether wireless interfaces are filtered by their interface property or by
        // interface number.
        supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propManager);

        // Initialize device name to interface name map.
        ifDevName2IfNameMap = new HashMap<String, String>() {};

        // Trusted, optional and custom interfaces.
        InterfaceObj[] intfs = (InterfaceObj[]) propManager.getPropList("interface");
        // Builds the device-to-interface map from every item of every interface, so a later item
        // with the same device name replaces an earlier one. Only items whose type string matches
        // one of the five literals below are considered.
        for (InterfaceObj intf : intfs) {
            for (InterfaceObj.Item item : intf.getItems()) {

                // Physical items qualify when they are enabled and their property is trusted,
                // optional or custom.
                if (item.getType() == "Physical") {
                    PhysicalIfObj intfObj = (PhysicalIfObj) item.getItemObj();
                    if (intfObj != null
                            && intfObj.getEnabled()
                            && (intfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
                                    || intfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || intfObj
                                    .getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))) {
                        ifDevName2IfNameMap.put(intfObj.getIfDevName(), intf.getName());
                    }

                } else if(item.getType() == "Wireless"){
                    WirelessIfObj intfObj = (WirelessIfObj) item.getItemObj();
                    // Filter by interface is enabled or not
                    if(intfObj != null && intfObj.isEnable()){
                        // With supportAP11v9, wireless items are filtered by property like
                        // physical ones. Otherwise every enabled wireless item except number 0
                        // qualifies, and the guest flag that populateValues reads is set along the
                        // way.
                        if (supportAP11v9) {
                            String ifpro = intfObj.getIfProp();
                            if (ifpro.equals(ConfigConst.IF_PROP_TRUSTED)
                                    || ifpro.equals(ConfigConst.IF_PROP_OPTIONAL)
                                    || ifpro.equals(ConfigConst.IF_PROP_CUSTOM)) {
                                ifDevName2IfNameMap.put(intfObj.getIfDevName(), intf.getName());
                            }
                        }else{
                            // Wireless guest interface is present
                            if(intfObj.getIfNum() == 6){
                                wirelessGuestIfEnabled = true;
                            }
                            // Skip interface number 0
                            if(0 != intfObj.getIfNum()){
                                ifDevName2IfNameMap.put(intfObj.getIfDevName(), intf.getName());
                            }
                        }
                    }
                } else if (item.getType() == "VLAN") {
                    // VLAN items are filtered by their VLAN property only, with no enabled check.
                    VLANIfObj intfObj = (VLANIfObj) item.getItemObj();
                    if (intfObj != null
                            && (intfObj.getVifProp().equals(ConfigConst.IF_PROP_TRUSTED)
                                    || intfObj.getVifProp().equals(ConfigConst.IF_PROP_OPTIONAL) || intfObj
                                    .getVifProp().equals(ConfigConst.IF_PROP_CUSTOM))) {
                        ifDevName2IfNameMap.put(intfObj.getIfDevName(), intf.getName());
                    }
                } else if (item.getType() == "Bridge") {
                    BridgeIfObj intfObj = (BridgeIfObj) item.getItemObj();
                    // Bridge items are added whenever the object is present, with no property or
                    // enabled check.
                    if (intfObj != null) {
                        ifDevName2IfNameMap.put(intfObj.getIfDevName(), intf.getName());
                    }

                } else if (item.getType() == "Link Aggregation") {

                    LAIfObj intfObj = (LAIfObj) item.getItemObj();

                    if (intfObj != null
                            && intfObj.getEnabled()
                            && (intfObj.getIfProp().equals(ConfigConst.IF_PROP_TRUSTED)
                                    || intfObj.getIfProp().equals(ConfigConst.IF_PROP_OPTIONAL) || intfObj
                                    .getIfProp().equals(ConfigConst.IF_PROP_CUSTOM))) {

                        // Unlike the other branches, the map value here is the item object's own
                        // name rather than the name of the owning interface.
                        ifDevName2IfNameMap.put(intfObj.getIfDevName(), intfObj.getName());
                    }
                }
            }
        }

        // Order interface names by sorting the device names.
        TreeMap<String, String> tmap = new TreeMap<String, String>(ifDevName2IfNameMap);
        // TreeMap orders by device name, so values() and keySet() iterate in the same sorted order
        // and infNames[i] is the interface for ifDevNames[i]. Example: eth2 to Guest and eth1 to
        // Trusted give ifDevNames [eth1, eth2] and infNames [Trusted, Guest]. Both arrays are
        // static, so building another pane replaces them for every instance.
        infNames = (String[]) tmap.values().toArray(new String[0]);
        ifDevNames = (String[]) tmap.keySet().toArray(new String[0]);

        // Widgets are synced into this clone, and ok puts it back into the property manager. When
        // no hotspot object is stored, a new one is created under the same type and name keys.
        HotspotObj hotspotObj = (HotspotObj) propManager.getProp("hotspot", "Hotspot");
        if (hotspotObj != null) {
            this.clonedHotspotObj = (HotspotObj) hotspotObj.clone();
        } else {
            this.clonedHotspotObj = new HotspotObj("hotspot", "Hotspot", false);
        }
    }

    // /////////////////////////// Component and initialization
    // ////////////////////////////
    void lstAD_valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events while a list selection is still being adjusted, so the
        // enabled states are recomputed once per settled selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }

    /**
     * GUI component initialization.
     */
    private void jbInit() throws Exception {
        // Setup time input panel fields.
        String[] timeUnits = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS };

        // Bold labels when used.
        boldFont = this.getFont().deriveFont(Font.BOLD);

        // Session timeout field.
        int maxSeconds = 31536000; // One year
        // All starting values are zero; populateValues later loads the stored timeouts. Each unit
        // gets its own bounds scaled from maxSeconds, and the same pattern repeats for the idle
        // and lockout fields.
        int sessionSeconds = 0;
        int sessionMinutes = sessionSeconds / 60;
        int sessionHours = sessionSeconds / 3600;
        int sessionDays = sessionSeconds / 86400;

        this.sessionTimeoutField = new TimeInputPanel("not used", timeUnits);
        sessionTimeoutField.setRange(sessionSeconds, 0, maxSeconds, 1, TimeInputPanel.SECONDS);
        sessionTimeoutField.setRange(sessionMinutes, 0, maxSeconds / 60, 1, TimeInputPanel.MINUTES);
        sessionTimeoutField.setRange(sessionHours, 0, maxSeconds / 3600, 1, TimeInputPanel.HOURS);
        sessionTimeoutField.setRange(sessionDays, 0, maxSeconds / 86400, 1, TimeInputPanel.DAYS);

        // Idle timeout field.
        int idleSeconds = 0;
        int idleMinutes = idleSeconds / 60;
        int idleHours = idleSeconds / 3600;
        int idleDays = idleSeconds / 86400;

        this.idleTimeoutField = new TimeInputPanel("not used", timeUnits);
        idleTimeoutField.setRange(idleSeconds, 0, maxSeconds, 1, TimeInputPanel.SECONDS);
        idleTimeoutField.setRange(idleMinutes, 0, maxSeconds / 60, 1, TimeInputPanel.MINUTES);
        idleTimeoutField.setRange(idleHours, 0, maxSeconds / 3600, 1, TimeInputPanel.HOURS);
        idleTimeoutField.setRange(idleDays, 0, maxSeconds / 86400, 1, TimeInputPanel.DAYS);

        // User lockout time field.
        int usrLckSc = 0;
        int usrLckMn = usrLckSc / 60;
        int usrLckHr = usrLckSc / 3600;
        int usrLckDa = usrLckSc / 86400;

        // The lockout field uses the same one-year bounds, matching the range stated in
        // userLockedOutErrMsg.
        this.userLockedOutField = new TimeInputPanel("not used", timeUnits);

        userLockedOutField.setRange(usrLckSc, 0, maxSeconds, 1, TimeInputPanel.SECONDS);
        userLockedOutField.setRange(usrLckMn, 0, maxSeconds / 60, 1, TimeInputPanel.MINUTES);
        userLockedOutField.setRange(usrLckHr, 0, maxSeconds / 3600, 1, TimeInputPanel.HOURS);
        userLockedOutField.setRange(usrLckDa, 0, maxSeconds / 86400, 1, TimeInputPanel.DAYS);

        // Hotspot panel.
        pnlHotspot.setLayout(new BoxLayout(pnlHotspot, BoxLayout.PAGE_AXIS));
        pnlHotspot.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(hotspotLbl),
                BorderFactory.createEmptyBorder(0, 5, 0, 5)));

        JPanel pInt = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pInt.add(chkEnableHotspot);
        pInt.add(cbxInterfaces);
        pnlHotspot.add(pInt);

        // Hotspot Timeouts
        JPanel pnlHotspotTimeouts = new JPanel();
        pnlHotspotTimeouts.setLayout(new BoxLayout(pnlHotspotTimeouts, BoxLayout.PAGE_AXIS));
        pnlHotspot.add(pnlHotspotTimeouts);
        // The 25-pixel left inset indents the timeout rows under the enable check box.
        pnlHotspotTimeouts.setBorder(new EmptyBorder(0, 25, 0, 0));

        JLabel[] lbls = { lblSessionTimeout, lblIdleTimeout };
        // Both timeout labels take the width of the wider one and are right-aligned, so their
        // fields start at the same x. Example: preferred widths 96 and 74 become 96 and 96. The
        // floor of 1 keeps the width positive if both labels are empty.
        int maxWidth = 1;
        for (JLabel lbl : lbls) {
            maxWidth = Math.max(maxWidth, lbl.getPreferredSize().width);
        }
        for (JLabel lbl : lbls) {
            lbl.setPreferredSize(new Dimension(maxWidth, lbl.getPreferredSize().height));
            lbl.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        // Fix the size of the following field
        Dimension d = sessionTimeoutField.getTimeField().getPreferredSize();
        // The same Dimension object is given to both time fields, so they share the 75-pixel width
        // and keep the session field's height.
        d.width = 75;
        sessionTimeoutField.getTimeField().setPreferredSize(d);
        idleTimeoutField.getTimeField().setPreferredSize(d);

        JPanel pTo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        pnlHotspotTimeouts.add(pTo);
        pTo.add(lblSessionTimeout);
        pTo.add(Box.createHorizontalStrut(11));
        pTo.add(sessionTimeoutField.getTimeField());
        pTo.add(Box.createHorizontalStrut(7));
        pTo.add(sessionTimeoutField.getUnitField());
        pTo.add(Box.createHorizontalStrut(11));
        pTo.add(lblSessionTimeoutNote);


        JPanel pInTo = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 2));
        pnlHotspotTimeouts.add(pInTo);
        pInTo.add(lblIdleTimeout);
        pInTo.add(Box.createHorizontalStrut(11));
        pInTo.add(idleTimeoutField.getTimeField());
        pInTo.add(Box.createHorizontalStrut(7));
        pInTo.add(idleTimeoutField.getUnitField());
        pInTo.add(Box.createHorizontalStrut(11));
        pInTo.add(lblIdleTimeoutNote);

        // Builtin hotspot page
        pnlBuiltinHotspot.setLayout(new BoxLayout(pnlBuiltinHotspot, BoxLayout.Y_AXIS));

        // Use the single page layout below version 11.9
        if (ConfigUtils.isBelowVersion119(propManager)) {
            // In the single-page case, the connection and guest account widgets are never added to
            // any panel. setGUIEnabled and populateValues still set them, and
            // syncBuiltinHotspotValues still stores their values.
            createBuiltinHotspotPanel(pnlBuiltinHotspot);
        } else {
            createBuiltinHotspotPanelForGuestAdmin();
        }

        // Layout for panel.
        pnlCardLayout.setLayout(new CardLayout());
        // Card names must match the strings passed to CardLayout.show in initialize and
        // populateValues; show with an unknown name leaves the current card in place.
        pnlCardLayout.add(pnlBuiltinHotspot, "pnlBuiltinHotspot");

        // Outside is114Mode, neither the type selector nor the external server card is added, so
        // the card panel holds only the built-in page.
        if (((VPMPropertyManager)propManager).is114Mode()) {
            // Set type to '114' mode.
            JPanel pnlSelectType = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            pnlSelectType.setBorder(new EmptyBorder(4,30,4,0));

            pnlHotspot.add(pnlSelectType);
            pnlHotspot.add(pnlCardLayout);
            pnlSelectType.add(lblSelectType);
            pnlSelectType.add(Box.createHorizontalStrut(11));
            pnlSelectType.add(cbxSelectType);
            Dimension dSt = lblSelectType.getPreferredSize();
            // The type label takes the session timeout label's width, which was widened above, so
            // the selector lines up with the timeout fields.
            dSt.width = lblSessionTimeout.getPreferredSize().width;
            lblSelectType.setPreferredSize(dSt);
            lblSelectType.setHorizontalAlignment(SwingConstants.TRAILING);

            // Create external server panel.
            createExternalAuthServerPanel();
            pnlCardLayout.add(pnlExternalAuthServer, "pnlExternalAuthServer");

            // Add tips for 11.4 mode.
            pnlTips.setMessage(hotspotTipsMsg);
            pnlHotspot.add(pnlTips);
        } else {
            pnlHotspot.add(pnlCardLayout);
        }

        // Panel for all components.
        this.setLayout(new BorderLayout());
        this.add(pnlHotspot, BorderLayout.CENTER);
    }

    // init version for guest admin
    private void createBuiltinHotspotPanelForGuestAdmin() {
        // Use tabbedlook
        EmptyBorder radiobtnSpace = new EmptyBorder(0, 30, 0, 0);
        // Connection settings go in a vertical box: first the allow-all choice with its lockout
        // row, then a grid holding the require-authentication choice and its guest account
        // options.
        JPanel pnlAuth = new JPanel();
        pnlAuth.setLayout(new BoxLayout(pnlAuth, BoxLayout.PAGE_AXIS));
        // Mutually exclusive states.
        ButtonGroup btnConnections_bGroup = new ButtonGroup();
        // Grouping makes the two connection modes exclusive. Each mode fires item events that
        // re-run guiComponentsState.
        btnConnections_bGroup.add(radAllowAllUserConnect);
        btnConnections_bGroup.add(radRequireUserAuthenticate);
        // radAllowAllUserConnects
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

        p1.add(radAllowAllUserConnect);
        pnlAuth.add(p1);

        // options
        JPanel pExpr = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The 30-pixel left border indents the lockout row under its radio button. The same border
        // object also indents the credential radio buttons and the guest limit row.
        pExpr.setBorder(radiobtnSpace);
        pExpr.add(chkUserLockedOut);
        pExpr.add(Box.createHorizontalStrut(11));
        pExpr.add(userLockedOutField.getTimeField());
        pExpr.add(Box.createHorizontalStrut(7));
        pExpr.add(userLockedOutField.getUnitField());
        pnlAuth.add(pExpr);

        // A separate group keeps the credential-style choice independent of the connection-mode
        // group.
        ButtonGroup grpGuestAcc = new ButtonGroup();
        grpGuestAcc.add(radGenerateUsernamesAndPassphrases);
        grpGuestAcc.add(radGeneratePassphrasesOnly);
        radGenerateUsernamesAndPassphrases.setBorder(radiobtnSpace);
        radGeneratePassphrasesOnly.setBorder(radiobtnSpace);
        JPanel pnlReqAuti = new JPanel();
        pnlAuth.add(pnlReqAuti);
        pnlReqAuti.setLayout(new GridBagLayout());

        // The grid stacks rows 0 to 7 in one column. Only the last row has vertical weight 1.0, so
        // extra height goes below the warning and the controls stay at the top.
        pnlReqAuti.add(radRequireUserAuthenticate,
                new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5,
                    0, 0), 0, 0));

        pnlReqAuti.add(txtRequireUserAuthenticateDesc,
                new GridBagConstraints(0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
                    +30, 3, 0), 0, 0));

        pnlReqAuti.add(txtGenerateGuestAccount, new GridBagConstraints(0, 2, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, +30, 3, 0), 0, 0));

        pnlReqAuti.add(radGenerateUsernamesAndPassphrases, new GridBagConstraints(0, 3, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlReqAuti.add(radGeneratePassphrasesOnly, new GridBagConstraints(0, 4, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Guest account limit spinner
        JPanel pnlGuestLimit = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlGuestLimit.setBorder(radiobtnSpace);
        pnlGuestLimit.add(lblMaximumGuestAccounts);
        pnlGuestLimit.add(Box.createHorizontalStrut(5));
        pnlGuestLimit.add(spnMaximumGuestAccounts);
        pnlReqAuti.add(pnlGuestLimit,
                new GridBagConstraints(0, 5, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2,
                    0, 0), 0, 0));

        JPanel pnlManage = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        pnlManage.setBorder(new EmptyBorder(10, 0, 0, 0));
        pnlManage.add(btnGuestAdminManage);
        pnlReqAuti.add(pnlManage, new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));

        pnlConnectionChangedWarningTips.setMessage(changeConnectionMethodMsg);
        pnlConnectionChangedWarningTips.setBorder(new EmptyBorder(10, 10, 0, 0));
        pnlReqAuti.add(pnlConnectionChangedWarningTips, new GridBagConstraints(0, 7, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));

        // ----TIMEOUT-PANEL

        Dimension dd = userLockedOutField.getTimeField().getPreferredSize();
        // Gives the lockout time field the same 75-pixel width as the timeout fields.
        dd.width = 75;
        userLockedOutField.getTimeField().setPreferredSize(dd);

        JPanel pnlCustomPage = new JPanel();
        pnlCustomPage.setLayout(new BoxLayout(pnlCustomPage, BoxLayout.Y_AXIS));
        // The custom page tab reuses createBuiltinHotspotPanel with a new panel, so the same
        // widget instances appear there instead of in pnlBuiltinHotspot.
        createBuiltinHotspotPanel(pnlCustomPage);

        // add tabbedlook ui
        JTabbedPane hclook = new JTabbedPane();
        hclook.add(pnlAuth, tblAuthenticationText);
        hclook.add(pnlCustomPage, tblCustomPageText);
        pnlBuiltinHotspot.add(hclook);

    }


    // Build-in hotspot page
    private void createBuiltinHotspotPanel(JPanel pnlRoot) {
        // Custom Page Label
        JPanel pCstP = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Adds the shared custom page widgets to pnlRoot from top to bottom. A Swing component has
        // only one parent, so this method must run only once per pane.
        pCstP.add(lblCustomPage);

        pnlRoot.add(pCstP);
        // jbInit derives boldFont at its start, before either caller reaches this point.
        lblCustomPage.setFont(boldFont);

        // Page title
        JPanel pnlfPgTitle = new JPanel(new BorderLayout(0, 1));
        pnlRoot.add(pnlfPgTitle);
        pnlfPgTitle.setBorder(new EmptyBorder(0, 20, 3, 0));
        pnlfPgTitle.add(lblPageTitle, BorderLayout.NORTH);
        pnlfPgTitle.add(txtPageTitle, BorderLayout.CENTER);

        // Welcome Message
        JPanel pCstWc = new JPanel();
        pCstWc.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pCstWc.add(ckbWelcomeMsg);
        pnlRoot.add(pCstWc);

        JPanel pnlfWelconmeMsg = new JPanel(new BorderLayout(0, 3));
        pnlRoot.add(pnlfWelconmeMsg);
        pnlfWelconmeMsg.setBorder(new EmptyBorder(0, 20, 3, 0));

        // The scroll pane's preferred size of 400 by 40, not the text pane's, sets the size of the
        // editing area; the terms pane below works the same way.
        scpWelcomeMsg.setPreferredSize(new Dimension(400, 40));
        scpWelcomeMsg.getViewport().add(txtWelcomeMsg, null);
        txtWelcomeMsg.setMargin(new Insets(0, 3, 3, 3));

        pnlfWelconmeMsg.add(scpWelcomeMsg, BorderLayout.CENTER);

        // custom logo
        JPanel pCstIg = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlRoot.add(pCstIg);
        pCstIg.setBorder(new EmptyBorder(5, 0, 5, 0));
        pCstIg.add(ckbUseCustomLogo);
        pCstIg.add(Box.createHorizontalStrut(20));
        pCstIg.add(btnUpload); // used for adding upload function.

        JPanel pnlEulaMsg = new JPanel(new BorderLayout(0, 3));
        pnlRoot.add(pnlEulaMsg);
        pnlEulaMsg.setBorder(new EmptyBorder(0, 20, 5, 0));

        pnlEulaMsg.add(lblEULA, BorderLayout.NORTH);
        scpEULA.setPreferredSize(new Dimension(400, 40));
        scpEULA.getViewport().add(txtEULA, null);
        txtEULA.setMargin(new Insets(0, 3, 3, 3));
        pnlEulaMsg.add(scpEULA, BorderLayout.CENTER);

        // Redirect URL
        JPanel pnlURL = new JPanel(new BorderLayout(0, 1));
        pnlRoot.add(pnlURL);
        pnlURL.setBorder(new EmptyBorder(10, 20, 5, 0));
        pnlURL.add(lblURLTitle, BorderLayout.NORTH);
        pnlURL.add(txtURL, BorderLayout.CENTER);
        pnlURL.add(lblURL, BorderLayout.SOUTH);

        // Font family and font size
        JPanel pnlFont = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlRoot.add(pnlFont);
        pnlFont.setBorder(new EmptyBorder(10, 20, 3, 0));
        pnlFont.add(lblFont);
        pnlFont.add(Box.createHorizontalStrut(11));
        pnlFont.add(cbxFont);
        pnlFont.add(Box.createHorizontalStrut(20));
        pnlFont.add(lblSize);
        pnlFont.add(Box.createHorizontalStrut(11));
        pnlFont.add(cbxSize);
        Dimension sd = cbxFont.getPreferredSize();
        // The font and size boxes keep the font box's natural height but get fixed widths of 150
        // and 120.
        cbxFont.setPreferredSize(new Dimension(150, sd.height));
        cbxSize.setPreferredSize(new Dimension(120, sd.height));

        // Text color and Background Color JLabel
        JPanel pnlColor = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlRoot.add(pnlColor);
        pnlColor.setBorder(new EmptyBorder(0, 20, 3, 0));
        pnlColor.add(lblTextColor);
        pnlColor.add(Box.createHorizontalStrut(11));
        JPanel pnlTextC = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor.add(pnlTextC);
        pnlTextC.add(txtTextColor);
        pnlTextC.add(Box.createHorizontalStrut(5));
        pnlTextC.add(btnTextColor);

        pnlColor.add(Box.createHorizontalStrut(20));
        pnlColor.add(lblBackgroundColor);
        pnlColor.add(Box.createHorizontalStrut(11));
        JPanel pnlBack = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlColor.add(pnlBack);
        pnlBack.add(txtBackgroundColor);
        pnlBack.add(Box.createHorizontalStrut(5));
        pnlBack.add(btnBackgroundColor);
        Dimension hd = txtTextColor.getPreferredSize();
        txtTextColor.setPreferredSize(new Dimension(85, hd.height));

        hd = btnTextColor.getPreferredSize();
        btnTextColor.setPreferredSize(new Dimension(26, 18));

        hd = txtBackgroundColor.getPreferredSize();
        txtBackgroundColor.setPreferredSize(new Dimension(85, hd.height));

        hd = btnBackgroundColor.getPreferredSize();
        btnBackgroundColor.setPreferredSize(new Dimension(26, 18));

        hd = lblFont.getPreferredSize();
        int height = hd.height;
        // The first-column labels (font, text color) share the wider of their two widths, and so
        // do the second-column labels (size, background color), so the two rows line up. Example:
        // widths 30 and 62 both become 62.
        int lblFontWidth = Math.max(hd.width, lblTextColor.getPreferredSize().width);
        lblFont.setPreferredSize(new Dimension(lblFontWidth, height));
        lblTextColor.setPreferredSize(new Dimension(lblFontWidth, height));
        lblFont.setHorizontalAlignment(SwingConstants.TRAILING);
        lblTextColor.setHorizontalAlignment(SwingConstants.TRAILING);

        int lblSizeWidth = Math.max(lblSize.getPreferredSize().width, lblBackgroundColor.getPreferredSize().width);
        lblSize.setPreferredSize(new Dimension(lblSizeWidth, height));
        lblBackgroundColor.setPreferredSize(new Dimension(lblSizeWidth, height));
        lblSize.setHorizontalAlignment(SwingConstants.TRAILING);
        lblBackgroundColor.setHorizontalAlignment(SwingConstants.TRAILING);

        Dimension d = pnlTextC.getPreferredSize();
        pnlTextC.setPreferredSize(new Dimension(150, d.height));

        // Preview Button
        JPanel pnlPreview = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        pnlRoot.add(pnlPreview);
        pnlPreview.setBorder(new EmptyBorder(10, 0, 0, 0));
        pnlPreview.add(btnPreview);

        // CommonUtils supplies the combo contents. These combos are not editable, so a stored
        // family or size that is not in the list leaves the selection unchanged when
        // populateValues selects it.
        cbxFont.setModel(new DefaultComboBoxModel(CommonUtils.getFontFamily()));
        cbxSize.setModel(new DefaultComboBoxModel(CommonUtils.getFontSizes()));
    }

    /**
     * Builds the external server card: a bold heading in grid row 0 and, in row 1, a label/field
     * table for the shared secret, its confirmation and the two URLs.
     */
    private void createExternalAuthServerPanel() {
        lblExternalAuthServer.setFont(boldFont);
        pnlExternalAuthServer.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 2, 0), 0, 0);

        pnlExternalAuthServer.add(lblExternalAuthServer, c);

        // use a 2 col x 4 row table layout for gui
        JPanel pnlGuiTable = new JPanel(new SpringLayout());
        // Components must be added as row-major label/field pairs, because makeCompactGrid reads
        // the children in order as 4 rows of 2.
        pnlGuiTable.add(lblSharedSecret);
        pnlGuiTable.add(pwdSharedSecret);
        pnlGuiTable.add(lblConfirmedSecret);
        pnlGuiTable.add(pwdConfirmedSecret);
        pnlGuiTable.add(lblAuthUrl);
        pnlGuiTable.add(txtAuthUrl);
        pnlGuiTable.add(lblFailureUrl);
        pnlGuiTable.add(txtFailureUrl);
        SpringUtilities.makeCompactGrid(pnlGuiTable, 4, 2, 0, 0, 6, 6);

        // A vertical weight of 1.0 on the table row pushes spare space below it and keeps the form
        // at the top of the card.
        c = new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5,
                2, 0), 0, 0);
        pnlExternalAuthServer.add(pnlGuiTable, c);
    }

    /**
     * Wires all listeners and fills the interface combo. This runs before populateValues, so item
     * listeners also fire while stored values load; that is harmless because they only recompute
     * enabled states.
     */
    private void initialize() {
        btnTextColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Color color = JColorChooser.showDialog(HotspotPane.this, selectTextColorLbl, btnTextColor.getColor());
                if (color == null) {
                    return;
                }
                btnTextColor.setColor(color);
                // Set the text
                String strHex = "#";
                // OR-ing with 0x100 forces a three-digit hex string, which substring(1) trims to
                // exactly two digits with a leading zero. Example: red 10 gives 0x10A, then "10a",
                // then "0A"; red 255 gives "1ff", then "FF".
                strHex += Integer.toHexString(0x100 | color.getRed()).substring(1).toUpperCase();
                strHex += Integer.toHexString(0x100 | color.getGreen()).substring(1).toUpperCase();
                strHex += Integer.toHexString(0x100 | color.getBlue()).substring(1).toUpperCase();

                txtTextColor.setText(strHex);
            }
        });

        btnBackgroundColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                Color color = JColorChooser.showDialog(HotspotPane.this, selectBackgroundColorLbl, btnBackgroundColor.getColor());
                if (color == null) {
                    return;
                }
                btnBackgroundColor.setColor(color);
                
                // Set the text
                String strHex = "#";
                // Uses the same two-digit padding as the text color but upper-cases the whole
                // string at once. The result always matches hexStrToColor's pattern.
                strHex += Integer.toHexString(0x100 | color.getRed()).substring(1);
                strHex += Integer.toHexString(0x100 | color.getGreen()).substring(1);
                strHex += Integer.toHexString(0x100 | color.getBlue()).substring(1);
                txtBackgroundColor.setText(strHex.toUpperCase());
            }
        });

        // Runs when Enter is pressed in the field. A blank value is ignored, an invalid one shows
        // an error and leaves the swatch as it was, and a valid #RRGGBB updates the swatch.
        txtTextColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                try {
                    String strHex = txtTextColor.getText();

                    if (strHex == null || strHex.trim().equals(""))
                        return;

                    Color color = hexStrToColor(strHex);
                    if (color == null) {
                        UtilDialog.error(getTopLevelAncestor(), invalidTextColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    btnTextColor.setColor(color);
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Mirrors the text color handler for the background swatch. Text typed without pressing
        // Enter does not update the swatch, but validation and sync read the text itself.
        txtBackgroundColor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                try {
                    String strHex = txtBackgroundColor.getText();

                    if (strHex == null || strHex.trim().equals(""))
                        return;

                    Color color = hexStrToColor(strHex);
                    if (color == null) {
                        UtilDialog.error(getTopLevelAncestor(), invalidBackgroundColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }
                    btnBackgroundColor.setColor(color);
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // Shows the card whose type string matches the selection; an item matching neither leaves
        // the card unchanged.
        cbxSelectType.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                CardLayout card = (CardLayout) pnlCardLayout.getLayout();
                String value = (String) cbxSelectType.getSelectedItem();
                if (value.equals(builtinHotspot)) {
                    card.show(pnlCardLayout, "pnlBuiltinHotspot");
                } else if (value.equals(externalAuthServer)) {
                    card.show(pnlCardLayout, "pnlExternalAuthServer");
                }
            }
        });

        // Both radio buttons get a listener because selecting one deselects the other, and either
        // event recomputes which dependent controls are enabled.
        radAllowAllUserConnect.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }

        });
        radRequireUserAuthenticate.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        chkUserLockedOut.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        // Passes the guest role constant to the parent frame's manageAdminUsers; without a parent,
        // nothing happens.
        btnGuestAdminManage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (parent != null) {
                    parent.manageAdminUsers(ManageAdminUsersDialog.AdminUserObj.GUEST_ROLES);
                }
            }
        });

        // Shared secret listener.
        DocumentListener secretL = new DocumentListener() {

            // Edits made while the constructor loads values are ignored. Any later insert or
            // removal in either secret field marks the secret as changed, which turns on the ASCII
            // and confirmation checks and makes syncExternalAuthWebObjValues encrypt and store the
            // typed value.
            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                sharedSecretChanged = true;
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                sharedSecretChanged = true;
                fireContentStatus(getContentState());
            }

            // Attribute changes do not alter the typed characters, so they are not counted as
            // edits.
            public void changedUpdate(DocumentEvent e) {
            }
        };

        pwdSharedSecret.getDocument().addDocumentListener(secretL);
        pwdConfirmedSecret.getDocument().addDocumentListener(secretL);

        // Ticking or clearing the master box re-runs guiComponentsState, which enables or disables
        // the whole pane.
        chkEnableHotspot.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        ckbWelcomeMsg.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        ckbUseCustomLogo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent event) {
                guiComponentsState();
            }
        });

        // Picks an image, checks its extension and size, then hands the path to a
        // ConnectApplianceDialog in upload-logo mode. Nothing is written into the hotspot object
        // here.
        btnUpload.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    JFileChooser fileChooser = null;
                    String path = null;
                    try {
                        // The chooser starts in the last used file's location, or else the saved
                        // configuration path. Lookup errors are swallowed, and a null or empty
                        // path opens the factory's default chooser.
                        path = VpmProperties.getInstance().getLastFile();
                    } catch (Exception ee) {
                    }

                    if (path == null) {
                        try {
                            path = VpmProperties.getInstance().getSaveConfigPath();
                        } catch (Exception ee) {
                        }
                    }

                    if (path != null && path.length() != 0) {
                        fileChooser = FileChooserFactory.instance(path);
                    } else {
                        fileChooser = FileChooserFactory.instance();
                    }

                    fileChooser.setMultiSelectionEnabled(false);
                    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    fileChooser.setAcceptAllFileFilterUsed(false);
                    // Each setFileFilter call replaces the active filter, so png, the last one
                    // set, is the active filter when the dialog opens.
                    WGFileFilter filter = new WGFileFilter(".*[.]gif", "gif");
                    // Only accept file names ended with ".gif".
                    fileChooser.setFileFilter(filter);
                    // Only accept file names ended with ".jpg".
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]jpg", "jpg"));
                    // Only accept file names ended with ".jpeg".
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]jpeg", "jpeg"));
                    // Only accept file names ended with ".png".
                    fileChooser.setFileFilter(new WGFileFilter(".*[.]png", "png"));

                    int n = fileChooser.showOpenDialog(HotspotPane.this.getTopLevelAncestor());
                    if (n != JFileChooser.APPROVE_OPTION) {
                        return;
                    }
                    // If the chosen name refers to a file that does not exist, the action ends
                    // without a message.
                    if (!fileChooser.getSelectedFile().exists()) {
                        return;
                    }
                    String fileName = fileChooser.getSelectedFile().getName().toLowerCase();

                    // The extension is checked again on the lower-cased name, because a typed file
                    // name is not bound by the chooser's filter. Example: LOGO.PNG passes as
                    // logo.png, while logo.bmp gets the error.
                    if (fileName.endsWith(".gif") || fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
                    } else {
                        UtilDialog.error(HotspotPane.this.getTopLevelAncestor(), imageFileExtNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return;
                    }

                    // Files over 50,000 bytes need confirmation, and the limit is formatted into
                    // the message. Any answer other than 0 cancels the upload.
                    if (fileChooser.getSelectedFile().length() > 50000L) {
                        Object[] args = { 50000 };
                        String dialogMsg = MessageFormat.format(customLogoSizeConfirmYesNoMsg, args);
                        int answer = UtilDialog.confirm_yes_no(HotspotPane.this.getTopLevelAncestor(), dialogMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        if (answer != 0) {
                            return;
                        }
                    }
                    ConnectApplianceDialog dlg = null;
                    Container cont = HotspotPane.this.getTopLevelAncestor();
                    // The dialog's owner must match the kind of top-level window holding this
                    // pane; anything that is not a Dialog is cast to Frame.
                    if (cont instanceof Dialog) {
                        dlg = new ConnectApplianceDialog((Dialog) cont, uploadImageLogoTitle, propManager,
                                ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO);
                    } else {
                        dlg = new ConnectApplianceDialog((Frame) cont, uploadImageLogoTitle, propManager,
                                ConnectApplianceDialog.MODE_UPLOAD_IMAGE_LOGO);
                    }

                    if (VpmFrame.getWsmServer() != null) {
                        dlg.setWSMServer(VpmFrame.getWsmServer(), false);
                    }

                    // The dialog receives the chosen file's absolute path. This pane itself stores
                    // only the use-custom-logo flag, in syncBuiltinHotspotValues.
                    dlg.setImageLogoFilePath(fileChooser.getSelectedFile().getAbsolutePath());
                    dlg.snapToCenter(cont);
                    dlg.setVisible(true);

                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }

        });

        btnPreview.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // The preview runs the same checks as OK, so it opens only for values that
                    // would be accepted. With the hotspot unchecked, validateValues returns true
                    // at once and nothing is checked.
                    if (!validateValues()) {
                        return;
                    }

                    // Preview the configured hotspot.
                    String pageTitle = txtPageTitle.getText().trim();
                    String EULA = txtEULA.getText().trim();
                    String welcomeMsg = "";
                    String textColor = txtTextColor.getText().trim();
                    String backgroundColor = txtBackgroundColor.getText().trim();
                    String fontSize = (String) cbxSize.getSelectedItem();

                    // An unticked welcome box previews an empty message, which matches what
                    // syncBuiltinHotspotValues stores.
                    if (ckbWelcomeMsg.isSelected()) {
                    	welcomeMsg = txtWelcomeMsg.getText();
                    }

                    PreviewHotspotSplashScreenDialog dlg = null;
                    Container cont = HotspotPane.this.getTopLevelAncestor();
                    if (cont instanceof Dialog) {
                        dlg = new PreviewHotspotSplashScreenDialog(
                        		(Dialog) cont, 
                        		pageTitle, welcomeMsg, 
                        		EULA, textColor, 
                        		backgroundColor, fontSize, 
                        		strPreviewDialogTitle, false);
                        dlg.setVisible(true);
                    } else {
                    	dlg = new PreviewHotspotSplashScreenDialog(
                        		(Frame) cont, 
                        		pageTitle, welcomeMsg, 
                        		EULA, textColor, 
                        		backgroundColor, fontSize, 
                        		strPreviewDialogTitle, false);
                    }
                    dlg.setVisible(true);
                    dlg.setLocationRelativeTo(cont);
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // initData must already have filled infNames; the combo then lists interface names in
        // device-name order, and DefaultComboBoxModel selects the first entry when there is one.
        cbxInterfaces.setModel(new DefaultComboBoxModel(infNames));
    }

    /**
     * Called once at the end of construction, before doneInit is set.
     */
    private void initializeState() {
        // Initial GUI state.
        guiComponentsState();
        // Initial indicators.
        fireContentStatus(getContentState());
    }

    /**
     * Recomputes every enabled state from the master check box; every item listener routes here.
     */
    private void guiComponentsState() {
        boolean b = chkEnableHotspot.isSelected();
        setGUIEnabled(b);
        try {
            // is114Mode decides whether the interface choice is shown at all. Outside it the combo
            // is hidden, but its current selection is still what validateValues requires and what
            // ok and the sync methods read.
            if (((VPMPropertyManager)propManager).is114Mode()) {
                chkEnableHotspot.setText(enableHotspotOnInterfaceLbl);
                cbxInterfaces.setVisible(true);
            } else {
                chkEnableHotspot.setText(enableHotspotLbl);
                cbxInterfaces.setVisible(false);
            }
        } catch (Exception ee) {
            cbxInterfaces.setEnabled(b);
            ee.printStackTrace();
        }

    }

    /**
     * Returns true unconditionally, so the status passed to fireContentStatus is always true.
     */
    public boolean getContentState() {
        return true;
    }

    /**
     * Populate values from hotspot object.
     */
    private void populateValues() {
        // Resets the change flag so the placeholder written into the secret fields below is not
        // treated as a new secret.
        sharedSecretChanged = false;
        idleTimeoutField.setTimeInLargestUnit(hotspotIdleTimeout, TimeInputPanel.SECONDS);
        sessionTimeoutField.setTimeInLargestUnit(hotspotSessionTimeout, TimeInputPanel.SECONDS);

        HotspotObj.CustomPageObj customPageObj = clonedHotspotObj.getCustomPageObj();
        HotspotObj.ExternalAuthObj exWebAuthObj = clonedHotspotObj.getExWebAuthObj();

        CardLayout card = (CardLayout) pnlCardLayout.getLayout();
        // The interface selection comes from the first device name stored for the custom page. A
        // blank name selects the wireless guest interface's entry when initData found one, and
        // otherwise the first entry.
        if (((VPMPropertyManager)propManager).is114Mode() && customPageObj != null && customPageObj.getIfDevNameList().size() > 0) {
            String ifDevName = (String) customPageObj.getIfDevNameList().get(0);

            // Empty value: use the wireless guest interface if present, else the first one
            if(ifDevName.trim().equals("")){
                if(wirelessGuestIfEnabled){
                    cbxInterfaces.setSelectedItem(ifDevName2IfNameMap.get(ConfigUtils.ifDevNameWirelessIf(6)));
                }else{
                    cbxInterfaces.setSelectedIndex(0);
                }
            }else {
                cbxInterfaces.setSelectedItem(ifDevName2IfNameMap.get(ifDevName));
            }
            
        }

        // An enabled external server configuration takes precedence: it ticks the master box,
        // re-selects the interface from its own list and shows the external card. Otherwise the
        // custom page's enabled flag decides, and the built-in card is shown.
        if (((VPMPropertyManager)propManager).is114Mode()) {
            if (exWebAuthObj != null && exWebAuthObj.isEnabled()) {
                chkEnableHotspot.setSelected(true);

                if (exWebAuthObj.getIfDevNameList().size() > 0) {
                    String ifDevName = (String) exWebAuthObj.getIfDevNameList().get(0);

                    // Applies the same blank-name rule as the custom page list above.
                    if(ifDevName.trim().equals("")){
                        if(wirelessGuestIfEnabled){
                            cbxInterfaces.setSelectedItem(ifDevName2IfNameMap.get(ConfigUtils.ifDevNameWirelessIf(6)));
                        }else{
                            cbxInterfaces.setSelectedIndex(0);
                        }
                    }else {
                        cbxInterfaces.setSelectedItem(ifDevName2IfNameMap.get(ifDevName));
                    }
                }

                cbxSelectType.setSelectedItem(externalAuthServer);
                card.show(pnlCardLayout, "pnlExternalAuthServer");
            } else if (customPageObj != null) {
                chkEnableHotspot.setSelected(customPageObj.isEnabled());
                cbxSelectType.setSelectedItem(builtinHotspot);
                card.show(pnlCardLayout, "pnlBuiltinHotspot");
            }
        } else {
            // Outside is114Mode only the custom page object is consulted, and it must be non-null
            // here and in the rest of this method.
            chkEnableHotspot.setSelected(customPageObj.isEnabled());
            card.show(pnlCardLayout, "pnlBuiltinHotspot");
        }

        // Hotspot connections auth
        Integer authMode = customPageObj.getAuthMode();
        // A missing mode counts as 0, which selects allow-all; any other value selects required
        // authentication. Selecting a radio button fires its item listener, so the enabled states
        // follow immediately.
        if (authMode == null) {
            authMode = new Integer(0);
        }
        if (authMode.intValue() == 0) {
            radAllowAllUserConnect.setSelected(true);
        } else {
            radRequireUserAuthenticate.setSelected(true);
        }


        // lockout time setting
        Integer lockTime = customPageObj.getLockTime();
        if (lockTime == null) {
            lockTime = new Integer(0);
        }
        // Lock time is stored in seconds. A value of 0, or a missing value, leaves the box
        // unticked and the field at its zero start value. Example: 7200 ticks the box and loads
        // 7200 seconds into the field.
        if (lockTime.intValue() == 0) {
            chkUserLockedOut.setSelected(false);
        } else {
            chkUserLockedOut.setSelected(true);
            userLockedOutField.setTimeInLargestUnit(lockTime, TimeInputPanel.SECONDS);
        }

        // "generate usernames and passphrases" or "generate passphrases only"
        // setting
        Integer iGuest = customPageObj.getPasscodeMode();
        if (iGuest == null) {
            iGuest = new Integer(0);
        }
        // 0, or a missing value, selects user names and passphrases; any other value selects
        // passphrases only.
        if (iGuest.intValue() == 0) {
            radGenerateUsernamesAndPassphrases.setSelected(true);
        } else {
            radGeneratePassphrasesOnly.setSelected(true);
        }


        // Maximum number config for guest accounts
        // If NULL then set this number to 2000 for first time
        Integer gMax = customPageObj.getMaxGuestNum();
        if (gMax == null) {
            gMax = new Integer(2000);
        }
        spnMaximumGuestAccounts.setValue(gMax);

        // Custom page.
        txtPageTitle.setText(customPageObj.getWebPageTitle());
        // Check welcome message is empty or not
        if (customPageObj.getWebPageMsg().length() == 0) {
            ckbWelcomeMsg.setSelected(false);
        } else {
            ckbWelcomeMsg.setSelected(true);
            txtWelcomeMsg.setText(customPageObj.getWebPageMsg());
        }

        ckbUseCustomLogo.setSelected(customPageObj.getUseWebPageCustomLogo());
        txtURL.setText(customPageObj.getRedirectURL());
        txtEULA.setText(customPageObj.getWebPageEULA());

        cbxFont.setSelectedItem(customPageObj.getWebPageFontFamily());
        cbxSize.setSelectedItem(customPageObj.getWebPageFontSize());
        txtTextColor.setText(customPageObj.getWebPageTextColor());
        // The swatches come from the stored hex strings through hexStrToColor, which returns null
        // for anything not in #RRGGBB form.
        btnTextColor.setColor(hexStrToColor(customPageObj.getWebPageTextColor()));
        txtBackgroundColor.setText(customPageObj.getWebPageBackgroundColor());
        btnBackgroundColor.setColor(hexStrToColor(customPageObj.getWebPageBackgroundColor()));

        // Website authentication.
        if (((VPMPropertyManager)propManager).is114Mode() && exWebAuthObj != null) {
            String secret = exWebAuthObj.getSharedSecret();
             if (secret == null || secret.equals("")) {
                pwdSharedSecret.setText("");
                pwdConfirmedSecret.setText("");
            } else {
                // A stored secret is never shown; the fields get a run of spaces instead. That
                // placeholder passes the 1-to-32 length check and, while sharedSecretChanged stays
                // false, is neither checked for ASCII or confirmation nor written back. Any edit
                // sets the flag, after which the typed text must pass every secret check.
                pwdSharedSecret.setText("                     ");
                pwdConfirmedSecret.setText("                     ");
            }
            txtAuthUrl.setText(exWebAuthObj.getAuthUrl());
            txtFailureUrl.setText(exWebAuthObj.getFailureUrl());
        }
    }

    /**
     * Copies the widgets into the clone. The master flag is first written to both hotspot objects;
     * then, in is114Mode, the type that is not selected is switched off, so at most one object
     * ends up enabled. Example: enabled with the external type gives the external object true and
     * the custom page false.
     */
    private void syncValues() {
        boolean b = chkEnableHotspot.isSelected();
        clonedHotspotObj.getCustomPageObj().setEnabled(b);
        if (((VPMPropertyManager)propManager).is114Mode()) {
            // An external object is created on demand, so the enable flag and the later fields
            // always have a target.
            if (clonedHotspotObj.getExWebAuthObj() == null) {
                clonedHotspotObj.setExWebAuthObj(new HotspotObj.ExternalAuthObj());
            }
            clonedHotspotObj.getExWebAuthObj().setEnabled(b);
        }

        if (b) {
            // Enabling ensures an auth group named Hotspot-Users exists and creates it if absent;
            // disabling removes it through UsrsGrpsUtils.
            String grpName = "Hotspot-Users";
            AuthGroupObj grpObj = (AuthGroupObj) propManager.getProp("auth-group", grpName);
            if (grpObj == null) {
                grpObj = AuthGroupObj.createGrpAuthGroupObj(grpName, grpName, "");
                propManager.putProp(grpObj);
            }

            // Hotspot session timeouts.
            hotspotIdleTimeout = idleTimeoutField.getTimeInSecond();
            // Read only while enabled. When the hotspot is disabled, the values loaded in initData
            // are kept, and ok writes them back unchanged.
            hotspotSessionTimeout = sessionTimeoutField.getTimeInSecond();

            if (((VPMPropertyManager)propManager).is114Mode()) {
                // The selection is compared with the localized type strings, so builtinHotspot and
                // externalAuthServer must stay as they were when the combo was built.
                if (cbxSelectType.getSelectedItem().toString().equals(builtinHotspot)) {
                    clonedHotspotObj.getExWebAuthObj().setEnabled(false);
                    syncBuiltinHotspotValues();
                } else if (cbxSelectType.getSelectedItem().toString().equals(externalAuthServer)) {
                    clonedHotspotObj.getCustomPageObj().setEnabled(false);
                    syncExternalAuthWebObjValues();
                }
            } else {
                // Outside is114Mode only the built-in page is synced, and the external object is
                // not touched.
                syncBuiltinHotspotValues();
            }
        } else {
            // Remove hotspot group
            UsrsGrpsUtils.removeVpnGrpFromDB(propManager, "Hotspot-Users");
        }
    }

    /**
     * Writes the connection, guest account and custom page settings into the custom page object.
     * Only one interface is stored, as a one-element list.
     */
    private void syncBuiltinHotspotValues() {
        // Selected if_dev_name string
        if (cbxInterfaces.getSelectedIndex() != -1) {
            ArrayList<String> selected_if_dev_name_array = new ArrayList<String>();
            // The combo index is valid for ifDevNames because both arrays share TreeMap order, and
            // the device name, not the displayed name, is stored. With no selection, the list
            // loaded from the store is kept.
            selected_if_dev_name_array.add(ifDevNames[cbxInterfaces.getSelectedIndex()]);
            clonedHotspotObj.getCustomPageObj().setIfDevNameList(selected_if_dev_name_array);
        }
        
        // Connections radio buttons.
        clonedHotspotObj.getCustomPageObj().setAuthMode(radAllowAllUserConnect.isSelected() ? 0 : 1);
        // Lockout time applies only when all users may connect
        if ((chkUserLockedOut.isSelected() && radAllowAllUserConnect.isSelected()) == true) {
             // populateValues reads a stored 0 back as an unticked lockout box, so the time typed
             // into the field is lost whenever this branch is not taken.
             clonedHotspotObj.getCustomPageObj().setLockTime(userLockedOutField.getTimeInSecond());
        } else {
            clonedHotspotObj.getCustomPageObj().setLockTime(0);
        }
        //Generate credentials radio buttons.
        clonedHotspotObj.getCustomPageObj().setPasscodeMode(radGenerateUsernamesAndPassphrases.isSelected() == true ? 0 : 1);
        // Validated guest account limit
        int nG = spnMaximumGuestAccounts.getLegalValue();
        // The limit is stored even when authentication is not required, so it persists across
        // changes of mode.
        clonedHotspotObj.getCustomPageObj().setMaxGuestNum(nG);

        // Customize Hotspot Page
        clonedHotspotObj.getCustomPageObj().setWebPageTitle(txtPageTitle.getText().trim());
        // Check "Use a welcome message" option
        if (ckbWelcomeMsg.isSelected()) {
            // The welcome message is stored untrimmed, while the title, URL, terms and colors are
            // trimmed. An unticked box stores an empty string.
            clonedHotspotObj.getCustomPageObj().setWebPageMsg((txtWelcomeMsg.getText()));
        } else {
            clonedHotspotObj.getCustomPageObj().setWebPageMsg("");
        }       
        clonedHotspotObj.getCustomPageObj().setUseWebPageCustomLogo(ckbUseCustomLogo.isSelected());       
        clonedHotspotObj.getCustomPageObj().setRedirectURL(txtURL.getText().trim());
        clonedHotspotObj.getCustomPageObj().setWebPageEULA(txtEULA.getText().trim());
        clonedHotspotObj.getCustomPageObj().setWebPageFontFamily((String) cbxFont.getSelectedItem());
        clonedHotspotObj.getCustomPageObj().setWebPageFontSize((String) cbxSize.getSelectedItem());
        clonedHotspotObj.getCustomPageObj().setWebPageTextColor(txtTextColor.getText().trim());
        clonedHotspotObj.getCustomPageObj().setWebPageBackgroundColor(txtBackgroundColor.getText().trim());
    }

    /**
     * Writes the interface, shared secret and URLs into the external object. The selected index is
     * used without a -1 check and relies on validateValues having required a selected interface.
     */
    private void syncExternalAuthWebObjValues() {
        // Interface name to interface device name mapping.
        ArrayList<String> selected_if_dev_name_array = new ArrayList<String>();
        selected_if_dev_name_array.add(ifDevNames[cbxInterfaces.getSelectedIndex()]);
        clonedHotspotObj.getExWebAuthObj().setIfDevNameList(selected_if_dev_name_array);
        
        // Only a changed secret is encrypted and stored. Otherwise the secret already in the clone
        // is kept, so the placeholder spaces are never saved.
        if (sharedSecretChanged) {
            // Shared secret key.
            String s = new String(pwdSharedSecret.getPassword());
            s = EncryptWrapper.encrypt(s);
            clonedHotspotObj.getExWebAuthObj().setSharedSecret(s);
        }
        // Authentication and failure URL.
        clonedHotspotObj.getExWebAuthObj().setAuthUrl(txtAuthUrl.getText().trim());

        clonedHotspotObj.getExWebAuthObj().setFailureUrl(txtFailureUrl.getText().trim());
    }

    /**
     * Returns the URI's explicit port, or the scheme default when none is given: 80 for http, 443
     * for https and -1 for any other scheme. Example: an https URI without a port gives 443, and
     * one with :8443 gives 8443.
     */
    private int getPortFromUri(URI uri) {
       int port = -1;
       String scheme = uri.getScheme().toLowerCase();
       port = uri.getPort();
       if (port == -1) {
          if (scheme.equals("http")) {
             port = 80;
          } else if (scheme.equals("https")) {
             port = 443;
          }
       }

       return port;
    }

    /**
     * Process OK action for this pane.
     * 
     * @return OK status. 0 = OK, 1 = Error.
     */
    public int ok() {
        // Validation runs before anything is changed, so a rejected form returns 1 and leaves the
        // clone and the store untouched.
        try {
            if (!validateValues()) {
                return 1;
            }

            // Sync values into cloned object.
            syncValues();

            // Update system parameters.
            SystemParamsObj sysProps = (SystemParamsObj) propManager.getProp("system-parameters", "");
            // The timeouts live in the system parameters object, not in the hotspot object, and
            // are written on every successful OK.
            sysProps.setHotspotUserIdleTimeout(hotspotIdleTimeout);
            sysProps.setHotspotUserSessionTimeout(hotspotSessionTimeout);

            // Put the cloned hotspot object.
            propManager.putProp(this.clonedHotspotObj);
            // Selected interface name.
            String ifDevName = (String) cbxInterfaces.getSelectedItem();

            // The string read from cbxInterfaces just above is an interface name from infNames,
            // not a device name, and it is what the policy helpers receive. Enabled states are
            // read back from the clone after syncValues, so they reflect the type choice.
            boolean is_builtInHotspot_enabled =
               (clonedHotspotObj.getCustomPageObj() != null && clonedHotspotObj.getCustomPageObj().isEnabled());
            boolean is_extHotspot_enabled =
               (clonedHotspotObj.getExWebAuthObj() != null && clonedHotspotObj.getExWebAuthObj().isEnabled());

            // Allow or remove allow all server policy.
            boolean bEnable_Hotspot_Service = (is_builtInHotspot_enabled || is_extHotspot_enabled);
            // Any enabled hotspot creates the allow-hotspot-users services for the interface, and
            // when both are disabled those services are deleted. The two conditions are
            // complements, so exactly one of the two calls runs.
            if (bEnable_Hotspot_Service) {
                PolicyUtils.createAllowHotspotUsersServices(propManager, ifDevName);
            }

            if (!is_builtInHotspot_enabled && !is_extHotspot_enabled) {
                PolicyUtils.deleteAllowHotspotUsersServices(propManager);
            }

            // Allow or remove allow external server policy.
            if (is_extHotspot_enabled) {
                // validateValues has already checked these URLs. If parsing still fails, the catch
                // returns 1, but the clone has already been put into the store at that point.
                URI url1 = new URI(clonedHotspotObj.getExWebAuthObj().getAuthUrl());
                URI url2 = new URI(clonedHotspotObj.getExWebAuthObj().getFailureUrl());
                ArrayList<Integer> portList = new ArrayList<Integer>();
                int authPt = getPortFromUri(url1);
                int failPt = getPortFromUri(url2);
                portList.add(authPt);
                // Duplicate ports and hosts are dropped. Example: both URLs on one host with
                // default https ports give ports [443] and one server; different hosts on ports
                // 443 and 8080 give two ports and two servers.
                if (authPt != failPt) {
                    portList.add(failPt);
                }
                ArrayList<String> serverList = new ArrayList<String>();
                serverList.add(url1.getHost());
                if (!url1.getHost().equals(url2.getHost())) {
                    serverList.add(url2.getHost());
                }
                
                PolicyUtils.createAllowExternalWebServerPolicy(propManager, ifDevName, portList, serverList);

                // Add allow hotspot-usrServer services to 'Hotspots' policy
                PolicyUtils.createAllowHotspotSessionMgmt(propManager, serverList);

            } else {
                // Delete allow external server policy
                PolicyUtils.deleteAllowExternalWebServerPolicy(propManager);

                // Delete 'Hotspots' policy
                PolicyUtils.deleteAllowHotspotSessionMgmt(propManager);
            }

            // Rebuilt alias, check & correct policy from, to address.
            ConfigUtils.rebuildBuiltInAliases(propManager);
            // Refresh UI display of aliases
            ConfigUtils.checkAndCorrectAliases(propManager);
            // Check and correct 'From Address' & 'To Address' for Policy Table
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            // Check dynamic NAT entries
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            // Check one-to-one NAT entries
            ConfigUtils.checkAndCorrectOneToOneNatEntries(propManager);

            // Notify policy change, then the policy pane receives the event and refreshes the UI
            propManager.notifyUIEvent(this, "cmd.reload.policies",  null);

        } catch (Throwable t) {
            // Any throwable, including one from the policy or alias helpers, is logged and
            // reported as status 1.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
        // A return of 0 means the clone, the timeouts, the policies and the aliases were all
        // updated and the reload event was sent.
        return 0;
    }


    /**
     * Validate the content of the OK action.
     * 
     * @return Flag indicating that the values are valid or not.
     */
    private boolean validateValues() {
        // With the hotspot disabled nothing is checked, so invalid values in the disabled controls
        // do not block saving.
        if (!chkEnableHotspot.isSelected()) {
            return true;
        }

        String interfaceName = (String) cbxInterfaces.getSelectedItem();
        // The item is null when the combo is empty, for example when no interface passed the
        // filters in initData.
        if (interfaceName == null || interfaceName.isEmpty()) {
            // Please select a interface first!
            UtilDialog.error(getTopLevelAncestor(), errInterfaceNotSelected, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // The built-in type runs the shared built-in checks. The external type checks the secret
        // and both URLs instead, leaving the timeouts and the custom page fields unchecked.
        if (((VPMPropertyManager)propManager).is114Mode()) {
            String selectedString = cbxSelectType.getSelectedItem().toString();
            if (selectedString.equals(builtinHotspot)) {

                if (!validateBuiltinHotspot()) {
                    return false;
                }
            } else if (selectedString.equals(externalAuthServer)) {

                // Shared secret key.
                String s = new String(pwdSharedSecret.getPassword());

                // The length check runs even when the secret is unchanged, so the placeholder
                // spaces must fit within 1 to 32 characters, and an empty field fails. The limits
                // are formatted into sharedSecretMsg as {0} and {1}.
                if (s.length() < MIN_SHARED_SECRET_LEN || s.length() > 32) {
                    Object[] args = { new Integer(MIN_SHARED_SECRET_LEN), new Integer(32) };
                    String dialogMsg = MessageFormat.format(sharedSecretMsg, args);
                    UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    pwdSharedSecret.requestFocusInWindow();
                    return false;
                }

                // Shared secret changed.
                if (sharedSecretChanged) {

                    // Shared secret should be ASCII characters only.
                    if (!ConfigUtils.isAscii(s)) {
                        UtilDialog.error(getTopLevelAncestor(), sharedSecretAsciiMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        pwdSharedSecret.requestFocusInWindow();
                        pwdSharedSecret.selectAll();
                        return false;
                    }
                    // The confirmation is compared only after an edit, on the raw text without
                    // trimming.
                    if (!s.equals(new String(pwdConfirmedSecret.getPassword()))) {
                        UtilDialog.error(getTopLevelAncestor(), sharedSecretConfirmMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        pwdConfirmedSecret.requestFocusInWindow();
                        return false;
                    }
                }

                // Authentication URL.
                String s1 = txtAuthUrl.getText();
                if (s1 == null || s1.trim().equals("")) {
                    UtilDialog.error(getTopLevelAncestor(), enterAuthUrlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtAuthUrl.requestFocusInWindow();
                    return false;
                }

                // Length is measured after trimming, against MAX_URL_LENGTH (2048 characters).
                s1 = s1.trim();
                if (s1.length() > MAX_URL_LENGTH) {
                    UtilDialog.error(getTopLevelAncestor(), urlExceedMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtAuthUrl.requestFocusInWindow();
                    return false;
                }

                try {
                    URI authUri = new URI(s1);
                    String authScheme = authUri.getScheme();
                    // A relative URI has a null scheme, but isAbsolute is false first, so the
                    // short-circuit never calls equalsIgnoreCase on null. Example: a value with no
                    // scheme fails on the first test, and one with an ftp scheme fails on the
                    // scheme test.
                    if (!(authUri.isAbsolute()) ||
                         !(authScheme.equalsIgnoreCase("http") || authScheme.equalsIgnoreCase("https"))) {
                        UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtAuthUrl.requestFocusInWindow();
                        return false;
                    }
                    // An absolute http URI can still have no parsed host. Example: the opaque form
                    // http:foo is absolute but has a null host, so it is rejected here.
                    if (!(authUri.isAbsolute()) || (authUri.getHost() == null)) {
                        UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtAuthUrl.requestFocusInWindow();
                        return false;
                    }
                    // The host must also pass IpHelper.isValidHost; a failure here is reported
                    // with ipInUrlInvalidMsg rather than the format message.
                    if (!IpHelper.isValidHost(authUri.getHost())) {
                       UtilDialog.error(getTopLevelAncestor(), ipInUrlInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                       txtAuthUrl.requestFocusInWindow();
                       return false;
                    }
                } catch (Throwable t) {
                    UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtAuthUrl.requestFocusInWindow();
                    return false;
                }

                // Failure URL.
                String s2 = txtFailureUrl.getText();
                // The failure URL goes through the same trim, length, scheme, host and
                // host-validity checks, using authUrlNotValidMsg2 in place of authUrlNotValidMsg.
                if (s2 == null || s2.trim().equals("")) {
                    UtilDialog.error(getTopLevelAncestor(), enterFailureMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtFailureUrl.requestFocusInWindow();
                    return false;
                }
                s2 = s2.trim();
                if (s2.length() > MAX_URL_LENGTH) {
                    UtilDialog.error(getTopLevelAncestor(), urlExceedMaxLengthMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtFailureUrl.requestFocusInWindow();
                    return false;
                }

                try {
                    URI failureUri = new URI(s2);
                    String failureScheme = failureUri.getScheme();
                    if (!(failureUri.isAbsolute()) ||
                         !(failureScheme.equalsIgnoreCase("http") || failureScheme.equalsIgnoreCase("https"))) {
                        UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtFailureUrl.requestFocusInWindow();
                        return false;
                    }
                    if (!(failureUri.isAbsolute()) || (failureUri.getHost() == null)) {
                        UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                        txtFailureUrl.requestFocusInWindow();
                        return false;
                    }
                    if (!IpHelper.isValidHost(failureUri.getHost())) {
                       UtilDialog.error(getTopLevelAncestor(), ipInUrlInvalidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                       txtFailureUrl.requestFocusInWindow();
                       return false;
                    }
                } catch (Throwable t) {
                   UtilDialog.error(getTopLevelAncestor(), authUrlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                   txtFailureUrl.requestFocusInWindow();
                   return false;
                }
            }
        } else {
            // Outside is114Mode only the built-in checks apply.
            if (!validateBuiltinHotspot()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Runs the built-in page checks in form order and stops at the first failure with a single
     * error dialog. It returns true only when every check passes.
     */
    private boolean validateBuiltinHotspot() {
        // Builtin hotspot content.
        String msg = sessionTimeoutField.validateTime();
        // validateTime returns null when the field is acceptable, and otherwise a message that is
        // formatted into sessionTimeoutErrMsg as {0}.
        if (msg != null) {
            Object[] args = { msg };
            String dialogMsg = MessageFormat.format(sessionTimeoutErrMsg, args);
            UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        msg = idleTimeoutField.validateTime();
        if (msg != null) {
            Object[] args = { msg };
            String dialogMsg = MessageFormat.format(idleTimeoutErrMsg, args);
            UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Lockout time.
        if (radAllowAllUserConnect.isSelected() == true && chkUserLockedOut.isSelected() == true) {

            // A lockout of 0 seconds is rejected along with out-of-range values: stored as a lock
            // time, 0 would read back in populateValues as an unticked box.
            msg = userLockedOutField.validateTime();
            if (userLockedOutField.getTimeInSecond() == 0 || msg != null) {
                String dialogMsg = userLockedOutErrMsg;
                UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        if (radRequireUserAuthenticate.isSelected() == true) {
            // The guest limit is checked only when authentication is required, which is also when
            // the spinner is enabled.
            msg = spnMaximumGuestAccounts.containValidValue();
            if (msg != null) {
                Object[] args = { msg };
                String dialogMsg = MessageFormat.format(maximumGuestAccountsErrMsg, args);
                UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }


        // Page title.
        String s = txtPageTitle.getText().trim();
        // The title is trimmed before its 1-to-255 character check, so whitespace alone counts as
        // empty.
        if (s.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterPageTitleMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (s.length() > 255) {
            Object[] args = { new Integer(255) };
            String dialogMsg = MessageFormat.format(maxPageTitleLengthMsg, args);
            UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // Check the welcome message is empty or not
        if (ckbWelcomeMsg.isSelected()) {
            // Welcome message.
            s = txtWelcomeMsg.getText();
            // The welcome message is not trimmed, so a message of only spaces passes. The limit is
            // 2048 characters.
            if (s.length() == 0) {
                UtilDialog.error(getTopLevelAncestor(), enterWelcomeMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            if (s.length() > 2048) {
                Object[] args = { new Integer(2048) };
                String dialogMsg = MessageFormat.format(maxWelcomeLengthMsg, args);
                UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        // EULA
        s = txtEULA.getText().trim();
        // The terms are trimmed and must be 1 to 20,000 characters long.
        if (s.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterEULAMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (s.length() > 20000) {
            Object[] args = { new Integer(20000) };
            String dialogMsg = MessageFormat.format(maxEULALengthMsg, args);
            UtilDialog.error(getTopLevelAncestor(), dialogMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Redirect URL - could be empty, but if not empty must validate
        String urlEntry = txtURL.getText().trim();
        // The redirect URL is optional. When present, it must be an absolute http or https URI
        // with a host, but unlike the external URLs its host is not passed to IpHelper.
        if (!urlEntry.equals("")) {
            try {
                URI customUri = new URI(urlEntry);
                String scheme = customUri.getScheme();
                if (!(customUri.isAbsolute()) || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                    UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtURL.requestFocusInWindow();
                    return false;
                }
                if (!(customUri.isAbsolute()) || (customUri.getHost() == null)) {
                    UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                    txtURL.requestFocusInWindow();
                    return false;
                }
            } catch (Throwable t) {
                UtilDialog.error(getTopLevelAncestor(), urlNotValidMsg2, ConfigConst.GENERIC_DIALOG_TITLE);
                txtURL.requestFocusInWindow();
                return false;
            }
        }

        // Text color.
        s = txtTextColor.getText().trim();
        // Both colors must be present and in #RRGGBB form; a color name or a three-digit form
        // fails hexStrToColor.
        if (s.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterTextColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (hexStrToColor(s) == null) {
            UtilDialog.error(getTopLevelAncestor(), invalidTextColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Background color.
        s = txtBackgroundColor.getText().trim();
        if (s.length() == 0) {
            UtilDialog.error(getTopLevelAncestor(), enterBackgroundColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (hexStrToColor(s) == null) {
            UtilDialog.error(getTopLevelAncestor(), invalidBackgroundColorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        return true;
    }

    /**
     * Parses exactly a '#' followed by six hex digits of either case into a Color. Anything else,
     * including null, leading spaces or a missing '#', returns null. Example: #1E90FF gives red
     * 30, green 144 and blue 255.
     */
    private Color hexStrToColor(String s) {
        if (s == null) {
            return null;
        }
        if (!s.matches("#[0-9A-Fa-f]{6}")) {
            return null;
        }

        // The pattern guarantees that each two-character slice is valid hex, so parseInt cannot
        // throw here.
        int r = Integer.parseInt(s.substring(1, 3), 16);
        int g = Integer.parseInt(s.substring(3, 5), 16);
        int b = Integer.parseInt(s.substring(5, 7), 16);

        return new Color(r, g, b);
    }

    /**
     * English defaults, used when the bundle is missing or lacks a key. Strings containing {0} or
     * {1} are MessageFormat patterns in which a doubled single quote prints one quote, so
     * ''Session Timeout'' {0} shows as 'Session Timeout' followed by the field's message.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 580;
        rootPaneHeight = 690;

        hotspotLbl = "Hotspot";
        enableHotspotOnInterfaceLbl = "Enable hotspot on an interface";
        enableHotspotLbl = "Enable hotspot";
        sessionTimeoutLbl = "Session timeout:";
        idleTimeoutLbl = "Idle timeout:";
        // The note is shared by both timeout rows, and 0 lies within each field's range.
        timeoutNoteLbl = "(0 means 'never time out')";
        selectType = "Hotspot Type";
        builtinHotspot = "Custom Page";
        externalAuthServer = "External Guest Authentication";
        pageTitleLbl = "Page title:";
        welcomeMessageLbl = "Welcome message:";
        useCustomLogoLbl = "Use a custom logo if available (.jpg, .gif or .png, 90x50):";
        uploadLbl = "Upload...";
        urlLbl = "Redirect URL:";
        urlDescrLbl = "Note: This will re-route guest users from any requested URL.";
        eulaLbl = "Terms and Conditions:";
        fontLbl = "Font:";
        sizeLbl = "Size:";
        textColorLbl = "Text color:";
        backgroundColorLbl = "Background color:";
        previewSplashLbl = "Preview...";
        uploadImageLogoTitle = "Upload Logo Image";
        selectTextColorLbl = "Select text color";
        selectBackgroundColorLbl = "Select background color";
        sharedSecret = "Shared Secret:";
        confirmedSecret = "Confirm:";
        authUrl = "Authentication URL:";
        failureUrl = "Authentication Failure URL:";

        hotspotTipsMsg = "If your XTM device runs Fireware XTM OS v11.7 or earlier, you can enable a hotspot on only the Wireless Guest interface.";
        sharedSecretMsg = "The shared secret must be between  {0} and {1} characters.";
        sharedSecretAsciiMsg = "The shared secret must include ASCII characters only";
        sharedSecretConfirmMsg = "The shared secret and confirm must be identical.";
        enterAuthUrlMsg = "Please enter authentication URL.";
        enterFailureMsg = "You must enter an authentication failure URL.";
        ipInUrlInvalidMsg = "The ip address in the Url is invalid.";
        urlExceedMaxLengthMsg = "The max length of the URL is 2048.";
        sessionTimeoutErrMsg = "''Session Timeout'' {0}";
        idleTimeoutErrMsg = "''Idle Timeout'' {0}";
        enterPageTitleMsg = "Please enter the page title.";
        maxPageTitleLengthMsg = "The maximum page title length cannot exceed {0} characters.";
        enterWelcomeMsg = "Please enter the welcome message.";
        maxWelcomeLengthMsg = "The maximum welcome message length cannot exceed {0} characters.";
        enterEULAMsg = "Please enter the terms and conditions for the Hotspot.";
        maxEULALengthMsg = "The terms and conditions cannot exceed {0} characters.";
        enterTextColorMsg = "Please enter the text color.";
        invalidTextColorMsg = "Invalid text color.";
        enterBackgroundColorMsg = "Please enter the background color.";
        invalidBackgroundColorMsg = "Invalid background color.";
        customLogoSizeConfirmYesNoMsg = "The file exceeds the recommended size of {0} bytes. \nDo you want to continue?";
        urlNotValidMsg = "The URL must start with http:// or https://";
        urlNotValidMsg2 = "Invalid URL";
        authUrlNotValidMsg = "The Authentication URL should begin with http:// or https:// and must have the correct format \nand the domain needs to be a valid IP address.";
        authUrlNotValidMsg2 = "The Authentication Failure URL should begin with http:// or https:// and must have the correct format \nand the domain needs to be a valid IP address.";
        imageFileExtNotValidMsg = "Invalid image file.\nImage file names must have extension .gif, .jpg, .jpeg, or .png.";
        errInterfaceNotSelected = "Please select a interface first.";
        // tabbed
        tblAuthenticationText = "Hotspot Connections";
        tblCustomPageText = "Customize Hotspot Page";
        // tabbed-auth page
        allowAllUserConnect = "Allow all users to connect without credentials";

        userLockedOut = "After a user session times out, lock out the user for";

        requireUserAuthenticate = "Require users to authenticate with generated credentials";
        requireUserAuthenticateDesc = "<html>To manage guest user accounts, connect to the Guest Administrator Portal at https://&lt;IP address of your device&gt;:8080/wirelessguest.</html>";
        generateGuestAccountLbl = "Generate guest user accounts with:";

        generateUsernamesAndPassphrases = "User names and passphrases";
        generatePassphrasesOnly = "Passphrases only";
        maximumGuestAccountsLbl = "Limit guest user accounts to";
        guestAdminManage = "Manage Guest Administrator Accounts";

        // Its range text matches the bounds jbInit gives the lockout field, with 1 second as the
        // smallest nonzero value validateBuiltinHotspot accepts.
        userLockedOutErrMsg = "You must specify a value between 1 second and 365 days.";

        maximumGuestAccountsErrMsg = "You must set the guest user account limit to a value 1 or higher.";
        changeConnectionMethodMsg = "When you change the hotspot connection method, all current guest user accounts are removed.";
        strPreviewDialogTitle = "Preview Hotspot";
    }

    /**
     * Overrides each default with the bundle value when the key is present, and keeps the default
     * when the lookup returns null. All lookups share one try, so a throw part way through leaves
     * the later strings at their defaults.
     */
    private static void initLocalization() {

        try {
            // The pane size keys are integers, and the rest are strings. Key names do not always
            // match field names: authenticationUrlLbl feeds authUrl and enterUrlMsg feeds
            // enterAuthUrlMsg, so renaming one does not rename the other.
            Integer i = LocalizeUtils.getResInt(res, "HotspotConfigurationPane.ui.rootPane.width");
            if (i != null) {
                rootPaneWidth = i.intValue();
            }
            i = LocalizeUtils.getResInt(res, "HotspotConfigurationPane.ui.rootPane.height");
            if (i != null) {
                rootPaneHeight = i.intValue();
            }

            String s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.hotspotLbl");
            if (s != null) {
                hotspotLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.enableHotspotOnInterfaceLbl");
            if (s != null) {
                enableHotspotOnInterfaceLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.enableHotspotLbl");
            if (s != null) {
                enableHotspotLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sessionTimeoutLbl");
            if (s != null) {
                sessionTimeoutLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.idleTimeoutLbl");
            if (s != null) {
                idleTimeoutLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.timeoutNoteLbl");
            if (s != null) {
                timeoutNoteLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.selectType");
            if (s != null) {
                selectType = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.builtinHotspot");
            if (s != null) {
                builtinHotspot = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.externalAuthServer");
            if (s != null) {
                externalAuthServer = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.pageTitleLbl");
            if (s != null) {
                pageTitleLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.welcomeMessageLbl");
            if (s != null) {
                welcomeMessageLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.useCustomLogoLbl");
            if (s != null) {
                useCustomLogoLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.uploadLbl");
            if (s != null) {
                uploadLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.urlLbl");
            if (s != null) {
                urlLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.urlDescrLbl");
            if (s != null) {
                urlDescrLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.eulaLbl");
            if (s != null) {
                eulaLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.fontLbl");
            if (s != null) {
                fontLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sizeLbl");
            if (s != null) {
                sizeLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.textColorLbl");
            if (s != null) {
                textColorLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.backgroundColorLbl");
            if (s != null) {
                backgroundColorLbl = s;
            }
            // This key carries a .1 suffix, unlike the others.
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.previewSplashLbl.1");
            if (s != null) {
                previewSplashLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.uploadImageLogoTitle");
            if (s != null) {
                uploadImageLogoTitle = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.selectTextColorLbl");
            if (s != null) {
                selectTextColorLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.selectBackgroundColorLbl");
            if (s != null) {
                selectBackgroundColorLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.sharedSecretLbl");
            if (s != null) {
                sharedSecret = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.lblConfirmText");
            if (s != null) {
                confirmedSecret = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.authenticationUrlLbl");
            if (s != null) {
                authUrl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.failureUrlLbl");
            if (s != null) {
                failureUrl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.hotspotTipsMsg");
            if (s != null) {
                hotspotTipsMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretMsg");
            if (s != null) {
                sharedSecretMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretAsciiMsg");
            if (s != null) {
                sharedSecretAsciiMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sharedSecretConfirmMsg");
            if (s != null) {
                sharedSecretConfirmMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterUrlMsg");
            if (s != null) {
                enterAuthUrlMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterFailureUrlMsg");
            if (s != null) {
                enterFailureMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.ipInUrlInvalid");
            if (s != null) {
                ipInUrlInvalidMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.urlExceedMaxLength");
            if (s != null) {
                urlExceedMaxLengthMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.sessionTimeoutErrMsg");
            if (s != null) {
                sessionTimeoutErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.idleTimeoutErrMsg");
            if (s != null) {
                idleTimeoutErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterPageTitleMsg");
            if (s != null) {
                enterPageTitleMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.maxPageTitleLengthMsg");
            if (s != null) {
                maxPageTitleLengthMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterWelcomeMsg");
            if (s != null) {
                enterWelcomeMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.maxWelcomeLengthMsg");
            if (s != null) {
                maxWelcomeLengthMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterEULAMsg");
            if (s != null) {
                enterEULAMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.maxEULALengthMsg");
            if (s != null) {
                maxEULALengthMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterTextColorMsg");
            if (s != null) {
                enterTextColorMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.invalidTextColorMsg");
            if (s != null) {
                invalidTextColorMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.enterBackgroundColorMsg");
            if (s != null) {
                enterBackgroundColorMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.invalidBackgroundColorMsg");
            if (s != null) {
                invalidBackgroundColorMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.customLogoSizeConfirmYesNoMsg");
            if (s != null) {
                customLogoSizeConfirmYesNoMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.urlNotValidMsg");
            if (s != null) {
                urlNotValidMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.urlNotValidMsg2");
            if (s != null) {
                urlNotValidMsg2 = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.authUrlNotValidMsg");
            if (s != null) {
                authUrlNotValidMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.authUrlNotValidMsg2");
            if (s != null) {
                authUrlNotValidMsg2 = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.imageFileExtNotValidMsg");
            if (s != null) {
                imageFileExtNotValidMsg = s;
            }

            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.errInterfaceNotSelected");
            if (s != null) {
                errInterfaceNotSelected = s;
            }
            // --localization
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.tblAuthenticationText");
            if (s != null) {
                tblAuthenticationText = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.tblCustomPageText");
            if (s != null) {
                tblCustomPageText = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.allowAllUserConnect");
            if (s != null) {
                allowAllUserConnect = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.userLockedOut");
            if (s != null) {
                userLockedOut = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.requireUserAuthenticate");
            if (s != null) {
                requireUserAuthenticate = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.requireUserAuthenticateDesc");
            if (s != null) {
                requireUserAuthenticateDesc = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.generateGuestAccountLbl");
            if (s != null) {
                generateGuestAccountLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.generateUsernamesAndPassphrases");
            if (s != null) {
                generateUsernamesAndPassphrases = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.generatePassphrasesOnly");
            if (s != null) {
                generatePassphrasesOnly = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.maximumGuestAccountsLbl");
            if (s != null) {
                maximumGuestAccountsLbl = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.ui.guestAdminManage");
            if (s != null) {
                guestAdminManage = s;
            }

            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.userLockedOutErrMsg");
            if (s != null) {
                userLockedOutErrMsg = s;
            }


            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.maximumGuestAccountsErrMsg");
            if (s != null) {
                maximumGuestAccountsErrMsg = s;
            }
            s = LocalizeUtils.getResStr(res, "HotspotConfigurationPane.msg.changeConnectionMethodMsg");
            if (s != null) {
                changeConnectionMethodMsg = s;
            }

            // The only key under the HotspotPane prefix; every other key uses
            // HotspotConfigurationPane.
            s = LocalizeUtils.getResStr(res, "HotspotPane.ui.previewDialogTitle");
            if (s != null) {
                strPreviewDialogTitle = s;
            }
        } catch (Throwable t) {
            // The error is only logged. The static block then builds the types array from whatever
            // strings are set.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
