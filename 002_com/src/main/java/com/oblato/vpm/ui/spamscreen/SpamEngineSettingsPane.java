/*
 * Builds a tabbed Swing settings pane that edits one proxy-helper object stored under "ctspam" in
 * a property manager. It works on a clone, so the stored object changes only when ok() succeeds.
 * The constructor reads OS-compatibility and template-mode flags, fetches or creates the helper,
 * builds the tabs, installs listeners, copies helper values into the controls and only then marks
 * itself initialized. guiComponentsState keeps dependent controls enabled or disabled as the user
 * edits. On OK, validateValues checks the controls in a fixed order, syncValues writes them into
 * the clone, and the clone is put back into the manager.
 */
package com.oblato.vpm.ui.spamscreen;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Version;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.proxyhelper.CtSpamPHelperObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.IPv6HostField;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * The pane has two modes chosen by the property manager. Template mode adds a license note and a
 * per-model sub-pane and never touches the file-size spinners. Category mode takes file-size
 * ranges from the device model's system parameters. Raw JComboBox, JList and DefaultListModel
 * types are used throughout, which is why unchecked warnings are suppressed.
 */
@SuppressWarnings("unchecked")
public class SpamEngineSettingsPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SpamEngineSettingsPane.class);

    /**
     * Base name of the bundle loaded once by the static initializer; every label and message below
     * is looked up in it by key.
     */
    final static String resourceFile = "com.oblato.vpm.ui.spamscreen.Resource";

    /**
     * Stays null if loading the bundle throws; initLocalization is then skipped and every text
     * keeps the value given by resourceDefaults.
     */
    static ResourceBundle res = null;

    // Make sure the text for this pane contains no single quote. Otherwise
    // MessageFormat.format() specially treats the quote. To add a single quote
    // when necessary,
    // add a single quote in front of it. For example, "It's"->"It''s".

    // To display "{" and "}" without a matching argument, also put
    // a single quote char before them. For example, "{in}"->"'{in}'".

    private static int descrWidth;

    /**
     * Together with descrWidth, gives the preferred size of the description labels at the top of
     * tabs; both are copied into the DESCR1_* constants once the class is initialized.
     */
    private static int descrHeight;

    /**
     * HTML text of the description label on the trusted-forwarders tab, copied into the instance
     * field DESCR1.
     */
    private static String paneDescription;

    private static String debugLevelLbl;

    private static String protectivePatternsLbl;

    private static String protectivePatternEnable;

    private static String addBtn;

    private static String removeBtn;

    private static String restoreDefaultBtn;

    private static String enableVODCheckbox;

    private static String scanSizeVODLbl;

    private static String scanSizeUnitVODLbl;

    private static String preDefinedSpamFilterLbl;

    private static String tabEmailServer;

    private static String tabVOD;

    private static String threadLbl;

    private static String filesizeLbl;

    private static String cacheLbl;

    private static String connStrLbl;

    private static String fileSizeUniltLbl;

    private static String cacheUnitLbl;

    private static String tabHttpProxyServer;

    private static String ckbAccessHttpProxyLbl;

    private static String ckbAccessHttpProxyServerLbl;

    private static String serverAddrTypeIP;

    private static String addrIPv6Note;

    private static String serverAddrTypeName;

    private static String ckbAccessHttpProxyPortLbl;

    private static String ckbAccessHttpProxyAuthLbl;

    private static String ckbAccessHttpProxyUserLbl;

    private static String ckbAccessHttpProxyDomainLbl;

    private static String ckbAccessHttpProxyPasswordLbl;

    private static String spamThresholdsText;

    private static String spamThresholdsDescrText;

    private static String versionRelatedNote2;

    private static String confirmedSpamThresholdLbl;

    private static String confirmedSpamThresholdNote;

    private static String suspectedSpamThresholdLbl;

    private static String suspectedSpamThresholdNote;

    private static String confirmedSpamThresholdMsg;

    private static String suspectedSpamThresholdMsg;

    private static String invalidThresholdValueMsg;

    private static String utlDialogMaxThreadMsg;

    private static String utlDialogMaxSizeMsg;

    private static String utlDialogVODMaxSizeMsg;

    private static String utlDialogMaxSpnThreadMsg;

    private static String utlDialogMaxSpnSizeMsg;

    private static String utlDialogSpnCacheSizeMsg;

    private static String utlDialogSpnCacheZeroMsg;

    private static String utlDialogSpnCacheLessthenHndrdMsg;

    private static String utlDialogConnASCIICharMsg;

    private static String utlDialogHostEmptyMsg;

    private static String utlDialogHostWithSpaceMsg;

    private static String utlDialogInvalidateServerAddMsg;

    private static String utlDialogServerPortMsg;

    private static String utlDialogServerAuthMsg;

    private static String utlDialogValidServerAuthMsg;

    private static String utlDialogValidUserNameMsg;

    private static String utlDialogUserNameASCIICharMsg;

    private static String utlDialogEmptyDomainMsg;

    private static String utlDialogHostInvalidMsg;

    private static String utlDialogDomainASCIICharMsg;

    private static String utlDialogPasswordEmptyMsg;

    private static String utlDialogPasswordASCIICharMsg;

    private static String utlDialogVODMaxSizeSpnMsg;

    private static String utlDialogHostDomainEmptyMsg;

    private static String utlDialogListModelDuplocateMsg;

    private static String tabGeneral;

    private static String perModelSettingsLbl;

    private static String perModelDescLbl;

    private static String tmpltLicenseInfoLbl;

    /**
     * Public and localized: it is only the display text of the "no authentication" choice. Load
     * and save translate it to and from AUTH_NOAUTH, so changing the bundle value never changes
     * what is stored in the helper.
     */
    public static String authNone;

    private static String advancedTxt;

    private static String advancedDescrTxt;

    private static String serverRegionLbl;

    /**
     * The four region labels go into the region combo in this order, and the position of each
     * label is the region code stored in the helper (0 to 3).
     */
    private static String serverRegionAny;

    private static String serverRegionAmerica;

    private static String serverRegionAsia;

    private static String serverRegionEurope;

    private static String generlSettingsCloudmarkVersionTxt;

    private static String trustedEmailSettingsCloudmarkVersionTxt;

    private static String serverRegionVersionTxt;

    private static String serverRegionCloudmarkVersionTxt;

    static {
        // Defaults are assigned before the bundle is read, so every static text has a value even
        // when a key is missing or loading fails; initLocalization then overrides only the keys it
        // finds.
        try {
            resourceDefaults(); // defaults
            res = WgResourceBundleLoader.getBundle(SpamEngineSettingsPane.resourceFile);
            initLocalization(); // load from resource bundle
        }
        catch (Throwable e) {
            // Any failure is logged and swallowed, so the class still initializes and the pane
            // shows whatever defaults and overrides were assigned before the failure.
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * These address-type fields have no initializer because the static block above already
     * assigned them. Static initializers run in text order, so adding "= ..." here would overwrite
     * the localized values. guiComponentsState compares the selected combo item against these same
     * strings.
     */
    public static String ADDRESS_TYPE_IP;

    public static String ADDRESS_TYPE_NAME;

    public static String ADDRESS_TYPE_IPV4;

    public static String ADDRESS_TYPE_IPV6;

    /**
     * NTLM and Basic are both the stored auth values and the visible combo items; only "no
     * authentication" has separate stored and displayed forms.
     */
    public static final String AUTH_NTLM = "NTLM";

    public static final String AUTH_BASIC = "Basic";

    /**
     * Stored form of "no authentication"; it never appears in the combo, where authNone is shown
     * instead.
     */
    public static final String AUTH_NOAUTH = "NoAuth";

    /**
     * Initialized after the static block in text order, so it receives the localized width: 300 by
     * default, or the bundle's integer when present.
     */
    private static final int DESCR1_WIDTH = descrWidth;

    private static final int DESCR1_HEIGHT = descrHeight;

    /**
     * Instance copy of the pane description; it is read in jbInit for the trusted-forwarders tab
     * label.
     */
    private final String DESCR1 = paneDescription;

    /**
     * The constructor casts to VPMPropertyManager, so passing any other IPropertyManager
     * implementation fails with a ClassCastException before any UI is built.
     */
    private VPMPropertyManager propManager;

    /**
     * The helper object held in the property manager; after initData it is only used as the source
     * of the clone.
     */
    private CtSpamPHelperObj ctspamHelper;

    /**
     * Working copy edited by populateValues, syncValues and, in template mode, by the per-model
     * sub-pane, which receives this same object. ok() puts it into the manager; until then the
     * stored helper is untouched.
     */
    private CtSpamPHelperObj clonedCtspamHelper;

    /**
     * Decided in initData before any UI is built. When true the address combo holds three entries
     * (IPv4, IPv6, host name) and a third card exists; when false it holds two (IP, host name).
     * The meaning of each combo index in populate, sync and validate follows from this flag.
     */
    private boolean supportIPv6InServerAddr = true;

    /**
     * False while the constructor runs, so the VOD and password listeners ignore the events fired
     * by populateValues; set true only after construction completes.
     */
    private boolean doneInit = false;

    /**
     * Set when the password document is edited after construction; validateValues checks the
     * password and syncValues re-encrypts it only while this is true.
     */
    private boolean passwordChanged = false;

    /**
     * Both OS flags default to true but are overwritten from ConfigUtils in initData before jbInit
     * reads them to decide which tabs and notes exist.
     */
    private boolean os12PlusMode = true;

    private boolean os12_6_PlusMode = true;

    JLabel lblLicenseInfo = new JLabel();

    JLabel lblFilesize = new JLabel();

    JLabel lblCache = new JLabel();

    /**
     * Shows kilobytes, while the helper stores bytes. In category mode initialize replaces the
     * constructor's range with one taken from the model info.
     */
    IntSpinner spnFilesize = new IntSpinner(20, 1, 2000, 1);

    /**
     * Cache size in entries; templateValsChanged treats 10000 as the unchanged default.
     */
    IntSpinner spnCache = new IntSpinner(10000, 0, 100000, 1);

    JLabel lblFilesizeUnit = new JLabel();

    JLabel lblCacheUnit = new JLabel();

    /**
     * Built during instance initialization from static text that class initialization has already
     * localized.
     */
    JLabel lblProactivePatterns = new JLabel(protectivePatternsLbl);

    JCheckBox ckbProactPatternsEnabled = new JCheckBox(protectivePatternEnable);

    JPanel pnlGeneral = new JPanel();

    JCheckBox ckbAccessHttpProxySrv = new JCheckBox();

    JLabel lblSrvAddr = new JLabel();

    JLabel lblPort = new JLabel();

    JLabel lblAuth = new JLabel();

    JLabel lblUsername = new JLabel();

    JLabel lblUserDomain = new JLabel();

    JLabel lblPassword = new JLabel();

    JComboBox cbxSrvAddrType = new JComboBox();

    IntSpinner spnPort = new IntSpinner(8080, 1, 65535, 1);

    JComboBox cbxAuth = new JComboBox();

    JTextField txtUsername = new JTextField();

    JTextField txtUserDomain = new JTextField();

    JPasswordField pwdPassword = new JPasswordField();

    JPanel pnlHttpProxyServer = new JPanel();

    /**
     * Replaced by a new CardLayout panel in createHttpUI, and that panel is what
     * guiComponentsState switches between cards.
     */
    JPanel pnlSrvAddrCardCont = new JPanel();

    JTextField txtSrvAddrName = new JTextField();

    JTextField txtSrvAddrIP = new IPTextField();

    IPv6HostField txtSrvAddrIPv6 = new IPv6HostField();

    JLabel lblAddressIPv6Note = new JLabel(addrIPv6Note);

    /**
     * Which tabs exist depends on the OS flags. validateValues therefore switches to tabs by
     * component, and for the General tab it first checks that the tab is present.
     */
    private JTabbedPane tbpCont = new JTabbedPane();

    /**
     * initialize installs a DefaultListModel, and populateValues and Restore Defaults replace it
     * with new ones. syncValues and addTrustedServer cast the model to DefaultListModel, so any
     * model set here must be of that type.
     */
    private JList lstTrustedServers = new JList();

    private JTextField txtTrustedServer = new JTextField();

    private JButton btnAddTrustedServer = new JButton(addBtn);

    private JButton btnRemoveTrustedServer = new JButton(removeBtn);

    JButton btnRestoreDefaults = new JButton(restoreDefaultBtn);

    private JPanel pnlVOD = new JPanel();

    private JCheckBox ckbEnableVOD = new JCheckBox(enableVODCheckbox);

    private JLabel lblScanFilesizeVOD = new JLabel(scanSizeVODLbl);

    private JLabel lblScanFilesizeUnitVOD = new JLabel(scanSizeUnitVODLbl);

    /**
     * VOD file size in kilobytes; its range is set together with spnFilesize from the same model
     * info.
     */
    private IntSpinner spnScanFilesizeVOD = new IntSpinner(20, 1, 2000, 1);

    // template-only
    private JLabel lblPerModelSettings = new JLabel(perModelSettingsLbl);

    /**
     * Gray HTML description placed above the per-model sub-pane in template mode only.
     */
    private JLabel lblPerModelDesc = new JLabel(perModelDescLbl);

    // template-only
    public PerModelSpamSettingsPane pnlPerModelSettings = null;

    private JPanel pnlSpamThresholds;

    /**
     * The two threshold spinners are filled from the helper or from the DEFAULT_* constants and
     * written back with getLegalValue on OK.
     */
    private IntSpinner spnConfirmed = new IntSpinner(90, 2, 99, 1);

    private IntSpinner spnSuspected = new IntSpinner(60, 1, 98, 1);

    private JPanel pnlAdvanced = new JPanel();

    private JLabel lblAdvanceDescr = new JLabel(advancedDescrTxt);

    /**
     * The selected index is the region code itself, 0 meaning any region, so the label order set
     * in createAdvancedTabUI must not change.
     */
    private JComboBox cbxServerRegion = new JComboBox();

    private JLabel lblServerRegion = new JLabel(serverRegionLbl);

    private JLabel lblServerRegionVersion = new JLabel(serverRegionVersionTxt);

    /**
     * Used when the helper has no threshold value and by Restore Defaults; templateValsChanged
     * compares against the literals 90 and 80, which match these values.
     */
    private static final int DEFAULT_CONFIRMED_SPAM_THRESHOLD = 90;

    private static final int DEFAULT_SUSPECTED_SPAM_THRESHOLD = 80;

    /**
     * Runs only the layout step. propManager and both helper references stay null, and any
     * exception is just printed.
     */
    private SpamEngineSettingsPane() {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters. initData must come first because jbInit reads the OS and IPv6 flags and the
     * template sub-pane needs the clone. initialize installs the combo and list models before
     * populateValues selects indexes in them, since JComboBox.setSelectedIndex throws for an index
     * outside an empty model. doneInit becomes true last.
     */
    public SpamEngineSettingsPane(IPropertyManager manager) {
        // A null manager fails here, before the cast and before any state is read.
        Assert.isTrue(manager != null);
        // Make sure the propMgr will be VPMPropertyManager
        this.propManager = (VPMPropertyManager)manager;
        try {
            doneInit = false;

            passwordChanged = false;
            // Loads flags and the helper clone that every later step depends on.
            initData();
            jbInit();
            this.initialize();
            this.populateValues();
            // Applies the dependent enable states and reports the OK-button state once the values
            // are in place.
            this.initializeState(); // fill out the initialized state

            doneInit = true;
        }
        catch (Exception e) {
            // On failure the pane may be only partly built, and doneInit stays false, so the VOD
            // and password listeners keep ignoring their events.
            e.printStackTrace();
        }

    }

    /**
     * Turns every editable control on or off without regard to the checkbox and auth dependencies.
     * For example, setGUIEnabled(true) enables the user-name field even with auth "None", until
     * guiComponentsState runs again. In template mode the call is forwarded to the per-model
     * sub-pane.
     */
    public void setGUIEnabled(boolean b) {
        // field (component) enabling
        spnFilesize.setEnabled(b);
        spnCache.setEnabled(b);
        ckbProactPatternsEnabled.setEnabled(b);
        ckbAccessHttpProxySrv.setEnabled(b);
        cbxSrvAddrType.setEnabled(b);
        spnPort.setEnabled(b);
        cbxAuth.setEnabled(b);
        txtSrvAddrIP.setEnabled(b);
        txtSrvAddrIPv6.setEnabled(b);
        lblAddressIPv6Note.setEnabled(b);
        txtSrvAddrName.setEnabled(b);
        txtUsername.setEnabled(b);
        txtUserDomain.setEnabled(b);
        pwdPassword.setEnabled(b);
        // label enabling
        lblSrvAddr.setEnabled(b);
        lblPort.setEnabled(b);
        lblAuth.setEnabled(b);
        lblUsername.setEnabled(b);
        lblUserDomain.setEnabled(b);
        lblPassword.setEnabled(b);
        lstTrustedServers.setEnabled(b);
        txtTrustedServer.setEnabled(b);
        btnAddTrustedServer.setEnabled(b);
        btnRemoveTrustedServer.setEnabled(b);

        ckbEnableVOD.setEnabled(b);
        lblScanFilesizeVOD.setEnabled(b);
        spnScanFilesizeVOD.setEnabled(b);
        lblScanFilesizeUnitVOD.setEnabled(b);

        btnRestoreDefaults.setEnabled(b);

        // template-only
        if (pnlPerModelSettings != null) {
            // The sub-pane exists only in template mode, where createGeneralTabTemplateUI creates
            // it; in category mode this field stays null.
            pnlPerModelSettings.setGUIEnabled(b);
        }

        spnConfirmed.setEnabled(b);
        spnSuspected.setEnabled(b);

        cbxServerRegion.setEnabled(b);
    }

    /**
     * Reads OS-compatibility flags and the IPv6 rule, then makes sure a ctspam helper exists and
     * clones it. No UI is touched here, which is why it can run before jbInit.
     */
    private void initData() {
        this.os12PlusMode = ConfigUtils.isOSCompat_12_0_plus(this.propManager);
        this.os12_6_PlusMode = ConfigUtils.isOSCompat_12_6_plus(this.propManager);

        // Starts permissive and is turned off by the two version rules below.
        supportIPv6InServerAddr = true;
        VPMPropertyManager mgr = this.propManager;
        // Category mode disables IPv6 when ConfigUtils reports the device below version 11.9.
        // Template mode disables it only for the v11_0 and v11_4 template modes, so any other
        // template mode keeps it on.
        if (!mgr.isTemplateMode()) {
            // category mode, support IPv6 in server address on OSv11.9+
            if (ConfigUtils.isBelowVersion119(mgr)) {
                supportIPv6InServerAddr = false;
            }
        } else {
            // template mode
            // no IPv6 in server address for v11.0 and v11.4 templates
            if ((mgr.getTemplateMode() == Version.TemplateMode.v11_0)
                    || (mgr.getTemplateMode() == Version.TemplateMode.v11_4)) {
                supportIPv6InServerAddr = false;
            }
        }

        String helperName = "ctspam";
        // Looks the helper up by type "proxy-helper" and name "ctspam"; a null result means none
        // is configured yet.
        ctspamHelper = (CtSpamPHelperObj)this.propManager.getProp("proxy-helper", helperName);

        if (ctspamHelper == null) {
            logger.info("Creating CtSpamPHelperObj object: " + helperName);

            String desc = preDefinedSpamFilterLbl;

            // default configuration
            ctspamHelper = new CtSpamPHelperObj(helperName, desc, true);
            ctspamHelper.setProperty(2);
            // The new default helper is stored right away, so it stays in the manager even if the
            // user never presses OK.
            this.propManager.putProp(ctspamHelper);
        }
        // All editing happens on this clone, so cancelling the dialog leaves the stored helper as
        // it was.
        this.clonedCtspamHelper = (CtSpamPHelperObj)this.ctspamHelper.clone();
    }

    /**
     * Assembles the whole pane: an optional license note at the top, the tab container in the
     * center and the Restore Defaults button at the bottom. The General tab is built by the
     * template or the category builder depending on the manager's mode.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 10));
        this.setBorder(BorderFactory.createEmptyBorder(0, 6, 5, 5));

        // Template mode shows a red note with the required feature name substituted for {0} in the
        // message.
        if (propManager.isTemplateMode()) {
            lblLicenseInfo.setText(MessageFormat.format(tmpltLicenseInfoLbl, new Object[] { Feature.FEATURE_S_SPAMBLOCKER }));
            lblLicenseInfo.setForeground(Color.RED);
            this.add(lblLicenseInfo, BorderLayout.NORTH);

            createGeneralTabTemplateUI();
        } else {
            createGeneralTabUI();
        }

        createHttpUI();

        // Content of the trusted-forwarders tab: description on top, the server list with its
        // entry field and buttons in the center, and an optional version note below.
        JPanel pnlDescription = new JPanel();
        pnlDescription.setLayout(new BorderLayout(0, 7));
        pnlDescription.setBorder(new EmptyBorder(5, 12, 11, 11));

        JLabel lblDescription1 = new JLabel(DESCR1);
        lblDescription1.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        pnlDescription.add(lblDescription1, BorderLayout.NORTH);

        JPanel pnlTrustedServer = new JPanel(new BorderLayout(0, 7));
        pnlDescription.add(pnlTrustedServer, BorderLayout.CENTER);

        JScrollPane jspServer = new JScrollPane();
        JViewport jspServerViewer = jspServer.getViewport();
        jspServerViewer.add(lstTrustedServers, null);
        lstTrustedServers.setVisibleRowCount(5);

        pnlTrustedServer.add(jspServer, BorderLayout.CENTER);

        // Selection changes only affect whether Remove is enabled. Intermediate events from a drag
        // selection are skipped, so the state is recomputed once the selection settles.
        lstTrustedServers.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent lse) {
                if (lse.getValueIsAdjusting()) {
                    return;
                }

                guiComponentsState();
            }
        });

        // Keeps the entry field's height but fixes its width at 185 so the Add and Remove buttons
        // sit at a stable position.
        Dimension fixedSize = this.txtTrustedServer.getPreferredSize();
        this.txtTrustedServer.setPreferredSize(new Dimension(185, fixedSize.height));
        JPanel pnlTxtBtns = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlTxtBtns.add(this.txtTrustedServer);
        pnlTxtBtns.add(Box.createHorizontalStrut(10));
        pnlTxtBtns.add(this.btnAddTrustedServer);
        pnlTxtBtns.add(Box.createHorizontalStrut(5));
        pnlTxtBtns.add(this.btnRemoveTrustedServer);

        // Gives Add the preferred size of Remove so the two buttons match, whichever label is
        // longer in the current locale.
        btnAddTrustedServer.setPreferredSize(btnRemoveTrustedServer.getPreferredSize());

        pnlTrustedServer.add(pnlTxtBtns, BorderLayout.SOUTH);

        // cloudmark OS note
        if (os12PlusMode) {
            // The note is added only on 12.0+ devices; it fills the SOUTH slot of the forwarders
            // panel.
            JPanel noteContainerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            noteContainerPnl.setBorder(new EmptyBorder(5, 0, 0, 0));
            JLabel cloudmarkVersionLbl = new JLabel(trustedEmailSettingsCloudmarkVersionTxt);
            JLabel lblNoteIc = new JLabel();
            lblNoteIc.setIcon(VpmUIManager.getIcon("info.icon"));
            lblNoteIc.setText("");
            noteContainerPnl.add(lblNoteIc);
            noteContainerPnl.add(Box.createHorizontalStrut(5));
            noteContainerPnl.add(cloudmarkVersionLbl);

            pnlDescription.add(noteContainerPnl, BorderLayout.SOUTH);
        }

        // Scroll layout keeps the tabs on one row even when localized titles are long.
        tbpCont.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

        // Tab sets by flag. Pre-12.0 (os12 false): only HTTP Proxy Server. 12.0 to 12.6 (os12
        // true, 12.6 false): General, HTTP Proxy Server, Trusted Email Forwarders, Advanced.
        // 12.6+: HTTP Proxy Server and Advanced. The General and forwarder panels are still built
        // in every case, and their controls are still read and written by populateValues and
        // syncValues.
        if ((os12PlusMode) && (!os12_6_PlusMode)) {
            tbpCont.add(pnlGeneral, tabGeneral);
        }
        tbpCont.add(pnlHttpProxyServer, tabHttpProxyServer);

        if ((os12PlusMode) && (!os12_6_PlusMode)) {
            tbpCont.add(pnlDescription, tabEmailServer);
        }

        // Advanced UI
        createAdvancedTabUI();
        // The Advanced panel is always built but becomes a tab only in 12.0+ mode; the region is
        // likewise read and written only under this flag.
        if (os12PlusMode) {
            tbpCont.add(pnlAdvanced, advancedTxt);
        }

        this.add(tbpCont, BorderLayout.CENTER);

        // Only Restore Defaults lives here; OK and Cancel belong to the surrounding dialog.
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        pnlBtn.setBorder(new EmptyBorder(0, 0, 0, 0));

        pnlBtn.add(btnRestoreDefaults);
        this.add(pnlBtn, BorderLayout.SOUTH);
    }

    /**
     * Builds the "General Settings" tab for category mode.
     */
    private void createGeneralTabUI() {
        // Lays out the VOD checkbox, the VOD size row, the file-size row, the cache row and the
        // proactive-patterns row top to bottom in an inner panel pinned to NORTH, so extra height
        // goes below them.
        pnlGeneral.setBorder(new EmptyBorder(6, 12, 11, 11));
        VerticalFlowLayout custom_vfl = new VerticalFlowLayout();
        custom_vfl.setAlignment(0);
        custom_vfl.setHgap(0);
        custom_vfl.setVgap(5);
        custom_vfl.setVerticalFill(false);

        pnlGeneral.setLayout(new BorderLayout());
        JPanel pnlInner = new JPanel();
        pnlGeneral.add(pnlInner, BorderLayout.NORTH);

        pnlInner.setLayout(custom_vfl);

        // give all of these text boxes the same size
        Dimension fixedSize = spnFilesize.getPreferredSize();
        // The three spinners share a width of 100 and the spinner's own preferred height.
        spnFilesize.setPreferredSize(new Dimension(100, fixedSize.height));
        spnCache.setPreferredSize(new Dimension(100, fixedSize.height));
        spnScanFilesizeVOD.setPreferredSize(new Dimension(100, fixedSize.height));

        lblFilesize.setText(filesizeLbl);
        lblCache.setText(cacheLbl);
        lblFilesizeUnit.setText(fileSizeUniltLbl);
        lblCacheUnit.setText(cacheUnitLbl);

        // best practices for locale: give labels sponsoring checkboxes the width
        // of the widest label attached to a checkbox, in the current locale
        double[] widths = { lblFilesize.getPreferredSize().getWidth(), lblCache.getPreferredSize().getWidth(),
                lblProactivePatterns.getPreferredSize().getWidth(), lblScanFilesizeVOD.getPreferredSize().getWidth() };
        // Sorting ascending puts the widest label last, and 5 pixels are added to it. Example:
        // widths 120, 95, 150 and 140 give newWidth 155. The file-size, cache and patterns labels
        // get 185, and the VOD label gets 155 because its row is already indented by the 35 and 15
        // pixel struts.
        Arrays.sort(widths);
        int newWidth = (int)(widths[widths.length - 1]) + 5;
        lblFilesize.setPreferredSize(new Dimension(newWidth + 30, fixedSize.height));
        lblCache.setPreferredSize(new Dimension(newWidth + 30, fixedSize.height));
        lblProactivePatterns.setPreferredSize(new Dimension(newWidth + 30, fixedSize.height));
        lblScanFilesizeVOD.setPreferredSize(new Dimension(newWidth, fixedSize.height));

        JPanel pnlFilesize = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlFilesize.add(lblFilesize);
        pnlFilesize.add(Box.createHorizontalStrut(5));
        pnlFilesize.add(spnFilesize);
        pnlFilesize.add(Box.createHorizontalStrut(3));
        pnlFilesize.add(lblFilesizeUnit);

        JPanel pnlCache = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlCache.add(lblCache);
        pnlCache.add(Box.createHorizontalStrut(5));
        pnlCache.add(spnCache);
        pnlCache.add(Box.createHorizontalStrut(3));
        pnlCache.add(lblCacheUnit);

        JPanel pnlProactivePatterns = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlProactivePatterns.add(lblProactivePatterns);
        pnlProactivePatterns.add(Box.createHorizontalStrut(2));
        pnlProactivePatterns.add(ckbProactPatternsEnabled);

        // virus outbreak protection
        JPanel pnlVOD1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlVOD1.add(ckbEnableVOD);

        JPanel pnlVOD2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlVOD2.add(Box.createHorizontalStrut(35));
        pnlVOD2.add(lblScanFilesizeVOD);
        pnlVOD2.add(Box.createHorizontalStrut(15));
        pnlVOD2.add(spnScanFilesizeVOD);
        pnlVOD2.add(Box.createHorizontalStrut(13));
        pnlVOD2.add(lblScanFilesizeUnitVOD);

        // VOD rows come first; the VOD size spinner's enable state follows the VOD checkbox in
        // guiComponentsState.
        pnlInner.add(pnlVOD1);
        pnlInner.add(pnlVOD2);

        pnlInner.add(pnlFilesize);
        pnlInner.add(pnlCache);

        pnlInner.add(pnlProactivePatterns);

        // cloudmark OS note
        if (os12PlusMode) {

            // The version note sits in the SOUTH slot of pnlGeneral, under the settings pinned to
            // NORTH.
            JPanel noteContainerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

            JLabel cloudmarkVersionLbl = new JLabel(generlSettingsCloudmarkVersionTxt);
            JLabel lblNoteIc = new JLabel();
            lblNoteIc.setIcon(VpmUIManager.getIcon("info.icon"));
            lblNoteIc.setText("");
            noteContainerPnl.add(lblNoteIc);
            noteContainerPnl.add(Box.createHorizontalStrut(5));
            noteContainerPnl.add(cloudmarkVersionLbl);

            pnlGeneral.add(noteContainerPnl, BorderLayout.SOUTH);
        }
    }

    /**
     * Builds the "General Settings" tab for template mode.
     */
    private void createGeneralTabTemplateUI() {
        // Template variant: there are no file-size spinners, because those settings come from the
        // per-model sub-pane, so only the cache and patterns labels are width-matched.
        pnlGeneral.setBorder(new EmptyBorder(6, 12, 11, 11));
        VerticalFlowLayout custom_vfl = new VerticalFlowLayout();
        custom_vfl.setAlignment(0);
        custom_vfl.setHgap(0);
        custom_vfl.setVgap(0);
        custom_vfl.setVerticalFill(false);

        pnlGeneral.setLayout(new BorderLayout());
        JPanel pnlInner = new JPanel();
        pnlGeneral.add(pnlInner, BorderLayout.NORTH);

        pnlInner.setLayout(custom_vfl);

        // give all of these text boxes the same size
        Dimension fixedSize = spnCache.getPreferredSize();
        spnCache.setPreferredSize(new Dimension(100, fixedSize.height));

        lblCache.setText(cacheLbl);
        lblCacheUnit.setText(cacheUnitLbl);

        // best practices for locale: give labels sponsoring checkboxes the width
        // of the widest label attached to a checkbox, in the current locale
        double[] widths = { lblCache.getPreferredSize().getWidth(), lblProactivePatterns.getPreferredSize().getWidth() };
        Arrays.sort(widths);
        // Example: cache label 80 wide and patterns label 130 wide give newWidth 135, and both
        // labels get 165.
        int newWidth = (int)(widths[widths.length - 1]) + 5;
        Dimension fixedSizeH = lblCache.getPreferredSize();
        lblCache.setPreferredSize(new Dimension(newWidth + 30, fixedSizeH.height));
        lblProactivePatterns.setPreferredSize(new Dimension(newWidth + 30, fixedSizeH.height));

        lblPerModelDesc.setForeground(Color.GRAY);

        JPanel pnlVOD1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlVOD1.add(ckbEnableVOD);

        JPanel pnlPerModel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlPerModel.add(this.lblPerModelSettings);

        // title with an indented container below it
        JPanel pnlPerModelTitleCont = new JPanel(custom_vfl);
        pnlPerModelTitleCont.add(pnlPerModel);

        JPanel pnlPerModelIndentCont = new JPanel(custom_vfl);
        pnlPerModelIndentCont.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 5));
        pnlPerModelIndentCont.add(this.lblPerModelDesc);

        pnlPerModelIndentCont.add(Box.createVerticalStrut(8));

        // Created here, after initData, so it receives the non-null clone; both panes write into
        // the same helper copy on OK.
        this.pnlPerModelSettings = new PerModelSpamSettingsPane(propManager, clonedCtspamHelper);

        pnlPerModelIndentCont.add(pnlPerModelSettings);
        pnlPerModelTitleCont.add(pnlPerModelIndentCont);
        pnlPerModelTitleCont.add(Box.createVerticalStrut(5));

        JPanel pnlCache = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlCache.add(lblCache);
        pnlCache.add(Box.createHorizontalStrut(5));
        pnlCache.add(spnCache);
        pnlCache.add(Box.createHorizontalStrut(3));
        pnlCache.add(lblCacheUnit);

        JPanel pnlProactivePatterns = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        pnlProactivePatterns.add(lblProactivePatterns);
        pnlProactivePatterns.add(Box.createHorizontalStrut(2));
        pnlProactivePatterns.add(ckbProactPatternsEnabled);

        // Vertical struts space the VOD checkbox, the per-model block, cache and patterns, because
        // this layout's vertical gap is 0.
        pnlInner.add(pnlVOD1);
        pnlInner.add(Box.createVerticalStrut(5));
        pnlInner.add(pnlPerModelTitleCont);
        pnlInner.add(Box.createVerticalStrut(10));
        pnlInner.add(pnlCache);
        pnlInner.add(Box.createVerticalStrut(5));
        pnlInner.add(pnlProactivePatterns);
        pnlInner.add(Box.createVerticalStrut(5));

        // cloudmark OS note
        if (os12PlusMode) {
            JPanel noteContainerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            noteContainerPnl.setBorder(new EmptyBorder(15, 0, 0, 0));
            JLabel cloudmarkVersionLbl = new JLabel(generlSettingsCloudmarkVersionTxt);
            JLabel lblNoteIc = new JLabel();
            lblNoteIc.setIcon(VpmUIManager.getIcon("info.icon"));
            lblNoteIc.setText("");
            noteContainerPnl.add(lblNoteIc);
            noteContainerPnl.add(Box.createHorizontalStrut(5));
            noteContainerPnl.add(cloudmarkVersionLbl);

            pnlGeneral.add(noteContainerPnl, BorderLayout.SOUTH);
        }
    }

    /**
     * Builds the proxy tab: the enable checkbox, then indented rows for address type and value,
     * port, auth, user, domain and password. Labels get a common width so the input column lines
     * up in every locale.
     */
    private void createHttpUI() {
        pnlHttpProxyServer.setBorder(new EmptyBorder(6, 12, 11, 11));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setAlignment(0);
        vfl.setHgap(0);
        vfl.setVgap(5);
        vfl.setVerticalFill(false);
        pnlHttpProxyServer.setLayout(vfl);

        VerticalFlowLayout vfl2 = new VerticalFlowLayout();
        JPanel pnlInner = new JPanel(vfl2);
        vfl2.setHgap(0);
        vfl2.setVgap(5);

        // Every input in the tab shares the port spinner's preferred height and a width of 120.
        Dimension fixedSize = spnPort.getPreferredSize();
        cbxSrvAddrType.setPreferredSize(new Dimension(120, fixedSize.height));
        spnPort.setPreferredSize(new Dimension(120, fixedSize.height));
        cbxAuth.setPreferredSize(new Dimension(120, fixedSize.height));

        txtSrvAddrIP.setPreferredSize(new Dimension(120, fixedSize.height));
        txtSrvAddrIPv6.setPreferredSize(new Dimension(120, fixedSize.height));
        txtSrvAddrName.setPreferredSize(new Dimension(120, fixedSize.height));
        txtUsername.setPreferredSize(new Dimension(120, fixedSize.height));
        txtUserDomain.setPreferredSize(new Dimension(120, fixedSize.height));
        pwdPassword.setPreferredSize(new Dimension(120, fixedSize.height));

        ckbAccessHttpProxySrv.setText(ckbAccessHttpProxyLbl);
        lblSrvAddr.setText(ckbAccessHttpProxyServerLbl);
        lblPort.setText(ckbAccessHttpProxyPortLbl);
        lblAuth.setText(ckbAccessHttpProxyAuthLbl);
        lblUsername.setText(ckbAccessHttpProxyUserLbl);
        lblUserDomain.setText(ckbAccessHttpProxyDomainLbl);
        lblPassword.setText(ckbAccessHttpProxyPasswordLbl);
        txtUsername.setText("");
        pwdPassword.setText("");
        txtSrvAddrName.setText("");
        txtSrvAddrIP.setText("");

        double[] widths = { lblSrvAddr.getPreferredSize().getWidth(), lblPort.getPreferredSize().getWidth(),
                lblAuth.getPreferredSize().getWidth(), lblUsername.getPreferredSize().getWidth(),
                lblUserDomain.getPreferredSize().getWidth(), lblPassword.getPreferredSize().getWidth() };
        Arrays.sort(widths);
        // Example: label widths 95, 80, 140, 100, 90 and 75 give 145 after sorting and adding 5,
        // and all six labels are set to 145.
        int newWidth = (int)(widths[widths.length - 1]) + 5;
        Dimension fixedSizeH = lblSrvAddr.getPreferredSize();
        lblSrvAddr.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));
        lblPort.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));
        lblAuth.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));
        lblUsername.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));
        lblUserDomain.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));
        lblPassword.setPreferredSize(new Dimension(newWidth, fixedSizeH.height));

        // Card names must match the strings guiComponentsState passes to CardLayout.show, or the
        // switch does nothing.
        pnlSrvAddrCardCont = new JPanel(new CardLayout());
        pnlSrvAddrCardCont.add(txtSrvAddrName, "txtSrvAddrName");
        pnlSrvAddrCardCont.add(txtSrvAddrIP, "txtSrvAddrIP");
        // The IPv6 card exists only when IPv6 is supported, so selecting it in any other mode is
        // impossible. The IPv6 field gets a 150-pixel minimum width because addresses are longer.
        if (supportIPv6InServerAddr) {
            pnlSrvAddrCardCont.add(txtSrvAddrIPv6, "txtSrvAddrIPv6");

            Dimension fixDim = txtSrvAddrIPv6.getPreferredSize();
            txtSrvAddrIPv6.setPreferredSize(new Dimension(150, fixDim.height));
            txtSrvAddrIPv6.setMinimumSize(new Dimension(150, fixDim.height));
        }

        pnlInner.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        JPanel pnlServerAddr = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlServerAddr.add(lblSrvAddr);
        pnlServerAddr.add(Box.createHorizontalStrut(10));
        pnlServerAddr.add(cbxSrvAddrType);
        pnlServerAddr.add(pnlSrvAddrCardCont);

        JPanel pnlPort = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlPort.add(lblPort);
        pnlPort.add(Box.createHorizontalStrut(10));
        pnlPort.add(spnPort);

        JPanel pnlAuth = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlAuth.add(lblAuth);
        pnlAuth.add(Box.createHorizontalStrut(10));
        pnlAuth.add(cbxAuth);

        JPanel pnlUsername = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlUsername.add(lblUsername);
        pnlUsername.add(Box.createHorizontalStrut(10));
        pnlUsername.add(txtUsername);

        JPanel pnlUserDomain = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlUserDomain.add(lblUserDomain);
        pnlUserDomain.add(Box.createHorizontalStrut(10));
        pnlUserDomain.add(txtUserDomain);

        JPanel pnlPassword = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlPassword.add(lblPassword);
        pnlPassword.add(Box.createHorizontalStrut(10));
        pnlPassword.add(pwdPassword);

        pnlInner.add(pnlServerAddr);
        pnlInner.add(pnlPort);
        pnlInner.add(pnlAuth);
        pnlInner.add(pnlUsername);
        pnlInner.add(pnlUserDomain);
        pnlInner.add(pnlPassword);

        JPanel chkboxpnl = new JPanel(new BorderLayout());
        // With IPv6 support, a note listing the accepted address forms is shown under the
        // checkbox, indented 22 pixels to line up with the checkbox text.
        if (supportIPv6InServerAddr) {
            JPanel chkboxnorthpnl = new JPanel(new BorderLayout());
            chkboxnorthpnl.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
            JPanel addrNotepnl = new JPanel(new BorderLayout());
            addrNotepnl.setBorder(new EmptyBorder(0, 22, 0, 0));
            addrNotepnl.add(lblAddressIPv6Note, BorderLayout.NORTH);
            chkboxnorthpnl.add(addrNotepnl, BorderLayout.WEST);
            pnlHttpProxyServer.add(chkboxnorthpnl, BorderLayout.NORTH);
        } else {
            chkboxpnl.add(ckbAccessHttpProxySrv, BorderLayout.NORTH);
        }
        pnlHttpProxyServer.add(chkboxpnl);
        pnlHttpProxyServer.add(pnlInner);
    }

    /**
     * Creates the spamBlocker Thresholds tab UI.
     *
     * @return JPanel the spam thresholds UI panel
     */
    private JPanel spamThresholdsUI() {
        // The panel holds the description on top, a grid of label, spinner, note and glue for the
        // two thresholds on the left, and a version note at the bottom. It works on the
        // spnConfirmed and spnSuspected fields.
        JPanel pnlThresholds = new JPanel();
        pnlThresholds.setBorder(new EmptyBorder(6, 12, 11, 11));
        pnlThresholds.setLayout(new BorderLayout());

        // this is the UI label for the pane
        JLabel thresholdDescr = new JLabel(spamThresholdsDescrText);
        thresholdDescr.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        pnlThresholds.add(thresholdDescr, BorderLayout.NORTH);

        // container panel
        JPanel contentPnl = new JPanel(new SpringLayout());
        pnlThresholds.add(contentPnl, BorderLayout.WEST);
        contentPnl.setBorder(new EmptyBorder(7, 0, 0, 0));

        JLabel confirmedLbl = new JLabel(confirmedSpamThresholdLbl);
        JLabel confirmedNoteLbl = new JLabel(confirmedSpamThresholdNote);
        JLabel suspectLbl = new JLabel(suspectedSpamThresholdLbl);
        JLabel suspectNoteLbl = new JLabel(suspectedSpamThresholdNote);

        contentPnl.add(confirmedLbl);
        contentPnl.add(spnConfirmed);
        contentPnl.add(confirmedNoteLbl);
        contentPnl.add(Box.createHorizontalGlue());
        contentPnl.add(suspectLbl);
        contentPnl.add(spnSuspected);
        contentPnl.add(suspectNoteLbl);
        contentPnl.add(Box.createHorizontalGlue());
        Dimension fixedSize = spnConfirmed.getPreferredSize();
        spnConfirmed.setPreferredSize(new Dimension(80, fixedSize.height));
        spnConfirmed.setMaximumSize(new Dimension(80, fixedSize.height));
        spnSuspected.setPreferredSize(new Dimension(80, fixedSize.height));
        spnSuspected.setMaximumSize(new Dimension(80, fixedSize.height));

        // The eight components added above form two rows of four cells each, one row per
        // threshold.
        SpringUtilities.makeCompactGrid(contentPnl, 2, 4, 0, 0, 11, 3);

        // version-related note at the bottom of panel
        MessagePanel noteMsgPnl2 = new MessagePanel(WGImageFactory.getInstance().getImage(
                "com/oblato/vpm/images/infoSmall.png"));
        noteMsgPnl2.setMessage(versionRelatedNote2);
        pnlThresholds.add(noteMsgPnl2, BorderLayout.SOUTH);

        return pnlThresholds;
    }

    /**
     * Puts the VOD checkbox and size spinner into pnlVOD. A Swing component has only one parent,
     * so adding them here removes them from whichever panel held them before.
     */
    private void createVodUI() {
        pnlVOD.setBorder(new EmptyBorder(6, 12, 11, 11));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setAlignment(0);
        vfl.setHgap(0);
        vfl.setVgap(5);
        vfl.setVerticalFill(false);
        pnlVOD.setLayout(vfl);

        // master check box
        JPanel pnlVodEnabled = new JPanel(new BorderLayout(10, 10));
        pnlVodEnabled.setBorder(new EmptyBorder(0, 0, 10, 0));
        pnlVOD.add(pnlVodEnabled);
        pnlVodEnabled.add(ckbEnableVOD, BorderLayout.NORTH);

        JPanel pnlScanFileSizeVOD = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        pnlScanFileSizeVOD.setBorder(BorderFactory.createEmptyBorder(0, 15, 10, 0));
        pnlVodEnabled.add(pnlScanFileSizeVOD, BorderLayout.CENTER);

        Dimension fixedSize = spnScanFilesizeVOD.getPreferredSize();
        spnScanFilesizeVOD.setPreferredSize(new Dimension(65, fixedSize.height));

        pnlScanFileSizeVOD.add(lblScanFilesizeVOD);
        pnlScanFileSizeVOD.add(spnScanFilesizeVOD);
        pnlScanFileSizeVOD.add(lblScanFilesizeUnitVOD);
    }

    /**
     * Sets model-based spinner ranges, installs combo and list models, and wires every listener.
     * It runs before populateValues so that value setting finds the models in place.
     */
    private void initialize() {

        // additional initializaton for spinners:
        // field ranges for the max file size and VOD max file size text fields,
        // if we're in category mode
        if (!propManager.isTemplateMode()) {
            // The device model's system parameters provide the file-size limits; when they are
            // missing, the constructor ranges stay and only an error is logged.
            SystemParamsObj sysParams = (SystemParamsObj)propManager.getProp("system-parameters", "");
            if (sysParams != null) {
                int[] maxFileSize = ModelInfo.getSpamMaxScanFileSizeInfo(sysParams.getForModel());
                // The model info holds bytes and the spinners show kilobytes, so each entry is
                // divided by 1000. The second value is raised to at least 1: a model value of 500
                // bytes divides to 0 and becomes 1. The four arguments follow the same order as
                // the IntSpinner constructor.
                spnFilesize.setNumberRanges(maxFileSize[0] / 1000, Math.max(1, maxFileSize[1] / 1000),
                        maxFileSize[2] / 1000, 1);
                spnScanFilesizeVOD.setNumberRanges(maxFileSize[0] / 1000, Math.max(1, maxFileSize[1] / 1000),
                        maxFileSize[2] / 1000, 1);
            } else {
                logger.error("Could not get the model information.");
            }
        }

        // listeners for the UI controls
        ckbAccessHttpProxySrv.addItemListener(new ItemListener() {

            // Runs on both select and deselect, since either one changes which proxy fields are
            // enabled.
            public void itemStateChanged(ItemEvent ie) {
                try {
                    guiComponentsState();
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }

        });

        // configuring the data model for cbxSrvAddrType combo box
        if (supportIPv6InServerAddr) {
            // Index meaning depends on the IPv6 flag. With IPv6: 0 IPv4, 1 IPv6, 2 host name.
            // Without: 0 IP, 1 host name. populateValues, syncValues and validateValues all rely
            // on these positions.
            String[] ary = { ADDRESS_TYPE_IPV4, ADDRESS_TYPE_IPV6, ADDRESS_TYPE_NAME };
            cbxSrvAddrType.setModel(new DefaultComboBoxModel(ary));
        } else {
            String[] ary = { ADDRESS_TYPE_IP, ADDRESS_TYPE_NAME };
            cbxSrvAddrType.setModel(new DefaultComboBoxModel(ary));
        }
        // A JComboBox fires DESELECTED for the old item and SELECTED for the new one, so only
        // SELECTED is handled to refresh once per change.
        cbxSrvAddrType.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ie) {
                try {
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // supported authentication methods
        String[] ary = { AUTH_NTLM, AUTH_BASIC, authNone };
        // Index 2 is the localized "None" entry; guiComponentsState disables the credential fields
        // when that index is selected.
        this.cbxAuth.setModel(new DefaultComboBoxModel(ary));

        cbxAuth.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ie) {
                try {
                    if (ie.getStateChange() == ItemEvent.SELECTED) {
                        guiComponentsState();
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // trusted servers list
        this.lstTrustedServers.setModel(new DefaultListModel());

        // Insert and remove events keep the Add button's state in step with the entry text.
        // Attribute-only changes do not alter the text, so changedUpdate ignores them.
        DocumentListener dl_trustedServer = new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void removeUpdate(DocumentEvent e) {
                guiComponentsState();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        };
        this.txtTrustedServer.getDocument().addDocumentListener(dl_trustedServer);

        // Pressing Enter in the entry field adds the server just like the Add button.
        this.txtTrustedServer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addTrustedServer();
            }
        });

        this.btnAddTrustedServer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addTrustedServer();
            }
        });

        this.btnRemoveTrustedServer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // Nothing happens with no selection, which guiComponentsState normally
                    // prevents by disabling the button.
                    Object[] obj = lstTrustedServers.getSelectedValuesList().toArray();
                    if (obj.length == 0) {
                        return;
                    }

                    // Removal is delegated to the shared helper; the button states are refreshed
                    // afterwards because the selection is gone.
                    CommonUtils.removeSelectedFromList(lstTrustedServers);

                    guiComponentsState();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        this.btnRestoreDefaults.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try {
                    // A freshly built helper supplies the default values; unlike populateValues,
                    // nothing is read from the clone.
                    CtSpamPHelperObj defaultHelper = new CtSpamPHelperObj("");

                    // restore controls found on all panels
                    ckbEnableVOD.setSelected(defaultHelper.getVodActivated());

                    int value;
                    if (propManager.isTemplateMode()) {
                        // Template mode hands the per-model defaults to the sub-pane together with
                        // the default VOD flag.
                        pnlPerModelSettings.restoreDefaults(defaultHelper.getVodActivated());
                    } else {
                        // Maximum file size to scan: tacitly reset (only logged, no dialog)
                        SystemParamsObj sysparams = (SystemParamsObj)propManager.getProp("system-parameters", "");
                        if (sysparams != null) {
                            String modelname = sysparams.getForModel();

                            // In category mode the first entry of each model array is taken as the
                            // default; that file-size value seeds both the normal and the VOD
                            // size.
                            defaultHelper.setMaxThreads(ModelInfo.getSpamThreadInfo(modelname)[0]);

                            int[] maxFileSize = ModelInfo.getSpamMaxScanFileSizeInfo(modelname);
                            defaultHelper.setMaxScanFileSize(maxFileSize[0]);
                            defaultHelper.setVodMaxScanFileSize(maxFileSize[0]);
                        }

                        value = defaultHelper.getMaxScanFileSize();
                        spnFilesize.setValue(new Integer(value / 1000));
                        // containValidValue returns null when the spinner value is in range,
                        // otherwise a message. Here an out-of-range default only logs a warning
                        // and falls back to the spinner's default, with no dialog.
                        String msg = spnFilesize.containValidValue();
                        if (msg != null) {

                            logger.warn(utlDialogMaxSizeMsg);

                            value = spnFilesize.getDefaultVal();
                            spnFilesize.setValue(new Integer(value));
                        }

                        value = defaultHelper.getVodMaxScanFileSize();
                        spnScanFilesizeVOD.setValue(new Integer(value / 1000));
                        msg = spnScanFilesizeVOD.containValidValue();
                        if (msg != null) {

                            logger.warn(utlDialogVODMaxSizeMsg);

                            value = spnScanFilesizeVOD.getDefaultVal();
                            spnScanFilesizeVOD.setValue(new Integer(value));
                        }
                    }

                    value = defaultHelper.getCacheSize();
                    spnCache.setValue(new Integer(value));

                    ckbProactPatternsEnabled.setSelected(defaultHelper.getProactivePatternsEnabled() > 0);

                    ckbAccessHttpProxySrv.setSelected(defaultHelper.getProxyAccess());

                    String srvAddr = defaultHelper.getProxyServerAddr();
                    if (srvAddr == null) {
                        srvAddr = "";
                    }
                    // Empty or valid-IP text goes to the IP field at index 0, and anything else
                    // goes to the host-name field at index 1.
                    if ((srvAddr.equals("")) || IpHelper.isValidIp(srvAddr)) {
                        // text field uses IP address

                        cbxSrvAddrType.setSelectedIndex(0);
                        txtSrvAddrIP.setText(srvAddr);
                    } else {
                        // text field uses host name

                        cbxSrvAddrType.setSelectedIndex(1);
                        txtSrvAddrName.setText(srvAddr);
                    }

                    value = defaultHelper.getProxyPort();
                    spnPort.setValue(new Integer(value));

                    String auth = defaultHelper.getProxyAuth();
                    // A stored "NoAuth" is shown as the localized None entry.
                    if (AUTH_NOAUTH.equals(auth)) {
                        auth = authNone;
                    }
                    cbxAuth.setSelectedItem(auth);

                    txtUsername.setText(defaultHelper.getProxyUserName());

                    txtUserDomain.setText(defaultHelper.getProxyUserDomain());

                    String pwd = defaultHelper.getProxyPassword();

                    // Only the fixed placeholder is shown when a default password exists; its text
                    // is never loaded into the field.
                    if (pwd != null && pwd.length() > 0) {
                        // fixed placeholder that tells the user a password is
                        // already set without showing it
                        pwdPassword.setText("                     ");

                    } else {
                        pwdPassword.setText("");
                    }

                    String strTList = defaultHelper.getTrustedMailServers();
                    if (strTList == null) {
                        strTList = "";
                    }

                    DefaultListModel model = new DefaultListModel();

                    // trusted servers are space-separated
                    String[] tListArr = strTList.split(" ");
                    for (String curStr : tListArr) {

                        if (curStr.equals("")) {
                            continue;
                        }

                        // don't add duplicates
                        if (!model.contains(curStr)) {
                            model.addElement(curStr);
                        }
                    }
                    lstTrustedServers.setModel(model);

                    // The thresholds reset to 90 and 80 no matter what the helper holds.
                    spnConfirmed.setValue(DEFAULT_CONFIRMED_SPAM_THRESHOLD);
                    spnSuspected.setValue(DEFAULT_SUSPECTED_SPAM_THRESHOLD);

                    // Index 0 is the "any region" entry.
                    cbxServerRegion.setSelectedIndex(0);

                    // Refreshes every dependent enable state after the bulk changes above.
                    guiComponentsState();
                } catch (Throwable t) {
                    t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
        });

        // "Enable Virus Outbreak Detection" checkbox, UI listener
        ckbEnableVOD.addItemListener(new ItemListener() {

            // During construction populateValues sets this checkbox; the doneInit guard keeps that
            // change from reaching the sub-pane or firing content status.
            public void itemStateChanged(ItemEvent ie) {
                // don't do anything right after creating the cloned object
                if (!doneInit) {
                    return;
                }

                try {
                    // per-model panel defines its own controls states
                    if (propManager.isTemplateMode()) {
                        // In template mode the per-model sub-pane decides its own VOD-related
                        // control states.
                        pnlPerModelSettings.setVODEnabled(ckbEnableVOD.isSelected());
                    }

                    guiComponentsState(); // GUI control enablement
                    // Reports the OK-button state; getContentState always returns true.
                    fireContentStatus(getContentState()); // OK button "state"
                }
                catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    /** Sets the initial control states once the panel is built. */
    private void initializeState() {
        // Computes enable states from the freshly loaded values and reports content status once.
        this.guiComponentsState();
        this.fireContentStatus(this.getContentState());
    }

    /**
     * This method updates state of the UI components on the panel depending on selected options.
     */
    private void guiComponentsState() {
        // The proxy checkbox is the master switch: every proxy label and field is first set to its
        // state.
        boolean uberConnEnable = ckbAccessHttpProxySrv.isSelected();
        lblAddressIPv6Note.setEnabled(uberConnEnable);
        lblSrvAddr.setEnabled(uberConnEnable);
        cbxSrvAddrType.setEnabled(uberConnEnable);
        txtSrvAddrIP.setEnabled(uberConnEnable);
        txtSrvAddrIPv6.setEnabled(uberConnEnable);
        txtSrvAddrName.setEnabled(uberConnEnable);
        lblPort.setEnabled(uberConnEnable);
        spnPort.setEnabled(uberConnEnable);
        lblAuth.setEnabled(uberConnEnable);
        cbxAuth.setEnabled(uberConnEnable);
        lblUsername.setEnabled(uberConnEnable);
        txtUsername.setEnabled(uberConnEnable);
        lblUserDomain.setEnabled(uberConnEnable);
        txtUserDomain.setEnabled(uberConnEnable);
        lblPassword.setEnabled(uberConnEnable);
        pwdPassword.setEnabled(uberConnEnable);

        if (uberConnEnable) {
            // With the proxy on, the credential fields also need an auth choice other than index 2
            // (None). Example: proxy on with Basic enables them; proxy on with None disables them;
            // proxy off disables them whatever the auth choice.
            boolean authTemp = (cbxAuth.getSelectedIndex() != 2);

            lblUsername.setEnabled(authTemp);
            txtUsername.setEnabled(authTemp);
            lblUserDomain.setEnabled(authTemp);
            txtUserDomain.setEnabled(authTemp);
            lblPassword.setEnabled(authTemp);
            pwdPassword.setEnabled(authTemp);
        }

        // Shows the input card that matches the selected address type. A null selection or any
        // item other than host name or IPv6 shows the IP card.
        CardLayout cl = (CardLayout)pnlSrvAddrCardCont.getLayout();
        if (supportIPv6InServerAddr) {
            String addrType = (String)cbxSrvAddrType.getSelectedItem();
            if ((addrType != null) && (addrType.equals(ADDRESS_TYPE_NAME))) {
                cl.show(pnlSrvAddrCardCont, "txtSrvAddrName");
            } else if ((addrType != null) && (addrType.equals(ADDRESS_TYPE_IPV6))) {
                cl.show(pnlSrvAddrCardCont, "txtSrvAddrIPv6");
            } else {
                cl.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
            }
        } else {
            String addrType = (String)cbxSrvAddrType.getSelectedItem();
            if ((addrType != null) && (addrType.equals(ADDRESS_TYPE_NAME))) {
                cl.show(pnlSrvAddrCardCont, "txtSrvAddrName");
            } else {
                cl.show(pnlSrvAddrCardCont, "txtSrvAddrIP");
            }
        }

        // Add is enabled only when the entry text has at least one non-whitespace character.
        String newEntry = txtTrustedServer.getText();
        if ((newEntry == null) || (newEntry.trim().equals(""))) {
            btnAddTrustedServer.setEnabled(false);
        } else {
            btnAddTrustedServer.setEnabled(true);
        }

        // if there is no selected value in the list, disable the remove button
        Object[] obj = null;
        // Remove is enabled only while at least one list row is selected.
        obj = lstTrustedServers.getSelectedValuesList().toArray();
        if (obj.length == 0) {
            btnRemoveTrustedServer.setEnabled(false);
        } else {
            btnRemoveTrustedServer.setEnabled(true);
        }

        // The VOD size row follows the VOD checkbox only; the proxy switch does not affect it.
        boolean vodEnabled = ckbEnableVOD.isSelected();
        lblScanFilesizeVOD.setEnabled(vodEnabled);
        spnScanFilesizeVOD.setEnabled(vodEnabled);
        lblScanFilesizeUnitVOD.setEnabled(vodEnabled);
    }

    /**
     * The content of this pane is always acceptable.
     *
     * @return boolean true;
     */
    public boolean getContentState() {
        // always enable the "OK" button
        return true;
    }

    /**
     * This method populates each value in the combo boxes from the clonedCtspamHelper object and restores the UI
     * controls according to the underlying operations.
     */
    private void populateValues() {
        // doneInit is still false here, so the VOD listener returns without acting on this change.
        this.ckbEnableVOD.setSelected(this.clonedCtspamHelper.getVodActivated());
        int value;

        if (!propManager.isTemplateMode()) {
            // display files error message when the value of MaxFileSize is out
            // of range

            value = clonedCtspamHelper.getMaxScanFileSize();
            // The helper stores bytes and the spinner shows kilobytes: 2,000,000 stored becomes
            // 2000. If the result is outside the spinner's range, a dialog tells the user and the
            // spinner's default is used.
            spnFilesize.setValue(new Integer(value / 1000));
            String msg = spnFilesize.containValidValue();
            if (msg != null) {
                UtilDialog.info(getTopLevelAncestor(), utlDialogMaxSizeMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                value = spnFilesize.getDefaultVal();
                spnFilesize.setValue(new Integer(value));
            }

            // using same logic for filesize VOD
            value = clonedCtspamHelper.getVodMaxScanFileSize();
            spnScanFilesizeVOD.setValue(new Integer(value / 1000));
            msg = spnScanFilesizeVOD.containValidValue();
            if (msg != null) {
                UtilDialog.info(getTopLevelAncestor(), utlDialogVODMaxSizeMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                value = spnScanFilesizeVOD.getDefaultVal();
                spnScanFilesizeVOD.setValue(new Integer(value));
            }

        }

        // spamBlocker settings, general tab
        value = clonedCtspamHelper.getCacheSize();
        // Cache size is copied as is, with no range check here; validateValues checks it on OK.
        spnCache.setValue(new Integer(value));

        // Any positive stored value checks the box; syncValues then writes back exactly 1 or 0.
        ckbProactPatternsEnabled.setSelected(clonedCtspamHelper.getProactivePatternsEnabled() > 0);

        // BEGIN spamblocker HTTP proxy settings

        ckbAccessHttpProxySrv.setSelected(clonedCtspamHelper.getProxyAccess());

        String srvAddr = clonedCtspamHelper.getProxyServerAddr();
        if (srvAddr == null) {
            srvAddr = "";
        }
        // Tests run in order. Empty text or text accepted by isValidIp goes to index 0. Otherwise
        // text accepted by isValidIPv6 goes to index 1. Anything else is treated as a host name at
        // index 2. Without IPv6 support the second test is skipped and host names go to index 1.
        if (supportIPv6InServerAddr) {
            if ((srvAddr.equals("")) || IpHelper.isValidIp(srvAddr)) {
                // textfield uses IPv4 address
                cbxSrvAddrType.setSelectedIndex(0);
                txtSrvAddrIP.setText(srvAddr);
            } else {
                if (IpHelper.isValidIPv6(srvAddr)) {
                    // textfield uses IPv6 address
                    cbxSrvAddrType.setSelectedIndex(1);
                    txtSrvAddrIPv6.setText(srvAddr);
                } else {
                    // textfield uses host name
                    cbxSrvAddrType.setSelectedIndex(2);
                    txtSrvAddrName.setText(srvAddr);
                }
            }
        } else {
            if ((srvAddr.equals("")) || IpHelper.isValidIp(srvAddr)) {
                cbxSrvAddrType.setSelectedIndex(0);
                txtSrvAddrIP.setText(srvAddr);
            } else {
                cbxSrvAddrType.setSelectedIndex(1);
                txtSrvAddrName.setText(srvAddr);
            }
        }

        value = clonedCtspamHelper.getProxyPort();
        spnPort.setValue(new Integer(value));

        String auth = clonedCtspamHelper.getProxyAuth();
        // An auth value that is not in the combo leaves the current selection unchanged, because a
        // non-editable JComboBox ignores setSelectedItem for unknown items.
        if (AUTH_NOAUTH.equals(auth)) {
            auth = authNone;
        }
        cbxAuth.setSelectedItem(auth);

        txtUsername.setText(clonedCtspamHelper.getProxyUserName());

        txtUserDomain.setText(clonedCtspamHelper.getProxyUserDomain());

        String pwd = clonedCtspamHelper.getProxyPassword();

        // The stored password is never shown; a fixed run of spaces only signals that one exists.
        if (pwd != null && pwd.length() > 0) {

            // fixed placeholder that tells the user a password is already set
            pwdPassword.setText("                     ");
        } else {
            pwdPassword.setText("");
        }

        // Registered after the placeholder is set, and guarded by doneInit, so loading never marks
        // the password as changed. After construction any text change, typed or set by code, sets
        // passwordChanged.
        pwdPassword.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                if (doneInit) {
                    passwordChanged = true;

                    fireContentStatus(getContentState());
                }
            }

            public void removeUpdate(DocumentEvent e) {
                if (doneInit) {
                    passwordChanged = true;

                    fireContentStatus(getContentState());
                }
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        // trusted servers list
        String strTList = clonedCtspamHelper.getTrustedMailServers();
        if (strTList == null) {
            strTList = "";
        }

        DefaultListModel model = new DefaultListModel();

        // trusted servers are space-separated
        String[] tListArr = strTList.split(" ");
        // Same parsing as Restore Defaults: empty tokens are dropped and duplicates kept once.
        for (String curStr : tListArr) {

            if (curStr.equals("")) {
                continue;
            }

            // don't add duplicates
            if (!model.contains(curStr)) {
                model.addElement(curStr);
            }
        }
        lstTrustedServers.setModel(model);

        // spamscreen threshold fields
        if (clonedCtspamHelper.getConfirmedSpamThreshold() != null) {
            // The thresholds are objects that may be null; null falls back to the DEFAULT_*
            // constants of 90 and 80.
            spnConfirmed.setValue(clonedCtspamHelper.getConfirmedSpamThreshold());
        } else {
            spnConfirmed.setValue(DEFAULT_CONFIRMED_SPAM_THRESHOLD);
        }

        if (clonedCtspamHelper.getSuspectedSpamThreshold() != null) {
            spnSuspected.setValue(clonedCtspamHelper.getSuspectedSpamThreshold());
        } else {
            spnSuspected.setValue(DEFAULT_SUSPECTED_SPAM_THRESHOLD);
        }

        if (os12PlusMode) {
            // advanced tab - server region
            int serverRegion = this.clonedCtspamHelper.getServerRegion();
            // A region outside 0 to 3 is shown as index 0: a stored 5 or -1 selects "any region",
            // while 2 selects the third entry.
            if (serverRegion < 0 || serverRegion > 3) {
                // parse issue or out of range
                cbxServerRegion.setSelectedIndex(0); // any region
            } else {
                // 0: any region, 1: Amerca, 2: Asia Pacific, 3: Europe
                cbxServerRegion.setSelectedIndex(serverRegion); // implicit
                                                                // associations
            }
        }
    } // END BLOCK in which the values are populated from the clonedCtspamHelper

    /**
     * This method transfer all the values from UI controls to clonedCtSpamhelper object.
     */
    private void syncValues() {

        // In template mode, if any shared setting differs from its default, the user is prompted
        // about related inheritance settings before anything is written.
        if (propManager.isTemplateMode() && templateValsChanged()) {
            InheritanceSettingsObj.promptOtherInheritanceSettingChange(getTopLevelAncestor(), propManager,
                    "spamblocker");
        }

        clonedCtspamHelper.setVodActivated(ckbEnableVOD.isSelected());

        if (propManager.isTemplateMode()) {
            // per model settings
            pnlPerModelSettings.syncValues();
        } else {
            // multiply by 1000 due to difference between
            // UI "kilobytes" and conf "bytes"
            clonedCtspamHelper.setMaxScanFileSize(1000 * spnFilesize.getLegalValue());

            // The VOD size is written only while VOD is enabled; otherwise the clone keeps its
            // earlier VOD size.
            if (this.ckbEnableVOD.isSelected()) {
                clonedCtspamHelper.setVodMaxScanFileSize(1000 * spnScanFilesizeVOD.getLegalValue());
            }
        }

        clonedCtspamHelper.setCacheSize(spnCache.getLegalValue());

        // The checkbox maps to exactly 1 or 0.
        if (ckbProactPatternsEnabled.isSelected()) {
            clonedCtspamHelper.setProactivePatternsEnabled(1);
        } else {
            clonedCtspamHelper.setProactivePatternsEnabled(0);
        }

        // spamBlocker settings

        clonedCtspamHelper.setProxyAccess(ckbAccessHttpProxySrv.isSelected());

        // The proxy address, port, auth and credentials are written only while proxy access is
        // selected; when it is off, the clone keeps its earlier values and only the access flag
        // changes.
        if (ckbAccessHttpProxySrv.isSelected()) {

            if (supportIPv6InServerAddr) {
                // Index 2 means host name, 1 means IPv6 and any other index means IPv4. The host
                // name and IPv4 text are trimmed, while the IPv6 text is stored exactly as the
                // field returns it.
                int index = cbxSrvAddrType.getSelectedIndex();
                if (index == 2) {
                    String srvAddr = txtSrvAddrName.getText();
                    if (srvAddr == null) {
                        srvAddr = "";
                    }
                    clonedCtspamHelper.setProxyServerAddr(srvAddr.trim());
                } else if (index == 1) {
                    clonedCtspamHelper.setProxyServerAddr(txtSrvAddrIPv6.getText());
                } else {
                    String srvAddr = txtSrvAddrIP.getText();
                    if (srvAddr == null) {
                        srvAddr = "";
                    }
                    clonedCtspamHelper.setProxyServerAddr(srvAddr.trim());
                }
            } else {
                if (cbxSrvAddrType.getSelectedIndex() == 1) {
                    String srvAddr = txtSrvAddrName.getText();
                    if (srvAddr == null) {
                        srvAddr = "";
                    }
                    clonedCtspamHelper.setProxyServerAddr(srvAddr.trim());
                } else {
                    String srvAddr = txtSrvAddrIP.getText();
                    if (srvAddr == null) {
                        srvAddr = "";
                    }
                    clonedCtspamHelper.setProxyServerAddr(srvAddr.trim());
                }
            }

            clonedCtspamHelper.setProxyPort(spnPort.getLegalValue());
            // The displayed None is translated back to the stored "NoAuth" before saving.
            String auth = (String)cbxAuth.getSelectedItem();
            if (auth == null) {
                auth = "";
            }
            auth = auth.trim();
            if (auth.equals(authNone)) {
                auth = AUTH_NOAUTH;
            }
            clonedCtspamHelper.setProxyAuth(auth);

            if (auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC)) {
                clonedCtspamHelper.setProxyUserName(txtUsername.getText().trim());
                clonedCtspamHelper.setProxyUserDomain(txtUserDomain.getText().trim());

                // The password is re-encrypted only after a real edit. Otherwise the clone keeps
                // its existing encrypted value, so the placeholder spaces are not saved.
                if (passwordChanged) {
                    String pwd = new String(pwdPassword.getPassword());
                    String encPwd = EncryptWrapper.encrypt(pwd);
                    clonedCtspamHelper.setProxyPassword(encPwd);
                }

            } else {
                // Without credential-based auth, user name, domain and password are cleared.
                clonedCtspamHelper.setProxyUserName("");
                clonedCtspamHelper.setProxyUserDomain("");
                clonedCtspamHelper.setProxyPassword("");
            }
        }

        // spamBlocker "Trusted Email Forwarders" tab

        DefaultListModel model = (DefaultListModel)lstTrustedServers.getModel();
        // Entries are joined with single spaces and the trailing space is trimmed: a.com and
        // .b.org become "a.com .b.org", and an empty list becomes "".
        StringBuffer sb = new StringBuffer();

        // trusted servers are space-separated
        Enumeration enu = model.elements();
        while (enu.hasMoreElements()) {
            // space delimited
            sb.append((String)enu.nextElement() + " ");
        }
        clonedCtspamHelper.setTrustedMailServers(sb.toString().trim());

        // spamBlocker thresholds

        clonedCtspamHelper.setConfirmedSpamThreshold(spnConfirmed.getLegalValue());

        // Both thresholds are written as the spinners' legal values.
        clonedCtspamHelper.setSuspectedSpamThreshold(spnSuspected.getLegalValue());

        // The region is saved only in 12.0+ mode, mirroring populateValues.
        if (os12PlusMode) {
            // the selected index is the region code
            clonedCtspamHelper.setServerRegion(cbxServerRegion.getSelectedIndex());
        }
    }

    /**
     * Called when the "OK" button is pressed.
     *
     * @return int returns 1 if an invalid value is found for any component; otherwise returns 0.
     */
    public int ok() {
        // Returns 1 when validation fails or anything throws, so the dialog stays open, and 0
        // after the clone has been put into the manager.
        try {
            if (!validateValues()) {
                return 1;
            }

            // disallow updating the configuration if it has invalid OSv12+
            // features
            ConfigUtils.TemplateRestrictionFeatures hasRestrictedFeatures = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
            // The restriction check runs against the manager before the clone is put back, so it
            // reflects the configuration as it was before this edit.
            if (propManager.isTemplateMode()) {
                hasRestrictedFeatures = ConfigUtils.hasTemplateRestrictionFeature(propManager);
            }

            // syncValues may show the inheritance prompt in template mode before the values are
            // copied.
            syncValues();

            // put values to proxy-helper:ctspam
            propManager.putProp(clonedCtspamHelper);

            // now we know we have a valid configuration
            if (propManager.isTemplateMode()) {
                // Runs only after the new helper is stored, which is why it is placed after
                // putProp.
                ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(getTopLevelAncestor(), hasRestrictedFeatures,
                        propManager);
            }
        }
        catch (Throwable t) {
            // An unexpected failure is logged and shown as an error dialog; returning 1 keeps the
            // dialog open.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);

            return 1;
        }

        return 0;
    }

    /**
     * This method validates the values from all the components.
     *
     * @return boolean False if inconsistent value found in the UI components.
     */
    private boolean validateValues() {
        String msg;

        // Checks run in order and the first failure shows an error, focuses the bad control and
        // returns false. Template mode lets the per-model sub-pane validate file sizes; category
        // mode checks both size spinners here.
        if (propManager.isTemplateMode()) {
            // model-specific panel on template
            if (!pnlPerModelSettings.validateValues()) {
                return false;
            }
        } else {
            msg = this.spnFilesize.containValidValue();
            if (msg != null) {
                msg = utlDialogMaxSpnSizeMsg + msg;
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

                spnFilesize.requestFocusInWindow();
                return false;
            }

            if (this.ckbEnableVOD.isSelected()) {
                // VOD maximum scan file size
                msg = this.spnScanFilesizeVOD.containValidValue();
                if (msg != null) {
                    msg = utlDialogVODMaxSizeSpnMsg + msg;
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

                    // the VOD controls live on the General tab
                    if (tbpCont.indexOfComponent(pnlGeneral) >= 0) {
                        // Switches to the General tab only when it is present in the current OS
                        // mode.
                        tbpCont.setSelectedComponent(pnlGeneral);
                    }
                    spnScanFilesizeVOD.requestFocusInWindow();
                    return false;
                }
            }
        }

        // An out-of-range cache size fails outright, before the zero and below-100 confirmations
        // below.
        msg = this.spnCache.containValidValue();
        if (msg != null) {
            msg = utlDialogSpnCacheSizeMsg + msg;
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

            spnCache.requestFocusInWindow();
            return false;
        }

        int cacheSize = this.spnCache.getLegalValue();
        // A cache size of 0 is allowed, but only after the user confirms; answering No returns
        // focus to the spinner.
        if (cacheSize == 0) {
            int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), utlDialogSpnCacheZeroMsg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            if (ans == JOptionPane.NO_OPTION) {
                spnCache.requestFocusInWindow();
                return false;
            }
        } else if (cacheSize < 100) {
            // For 1 to 99 the user must also confirm; the message has the chosen size and a
            // question mark appended. A size of 100 or more passes without a prompt.
            int ans = UtilDialog.confirm_yes_no(getTopLevelAncestor(), utlDialogSpnCacheLessthenHndrdMsg + cacheSize
                    + "?", ConfigConst.GENERIC_DIALOG_TITLE);
            if (ans == JOptionPane.NO_OPTION) {
                spnCache.requestFocusInWindow();
                return false;
            }
        }

        // HTTP proxy server settings
        if (ckbAccessHttpProxySrv.isSelected()) {

            // Address checks follow the selected type. With IPv6 support: index 2 host name, 1
            // IPv6, otherwise IPv4. Without it: index 1 host name, otherwise IP.
            if (supportIPv6InServerAddr) {
                String hostName;
                int srvAddrTypeSelectedIndex = cbxSrvAddrType.getSelectedIndex();
                if (srvAddrTypeSelectedIndex == 2) {
                    hostName = txtSrvAddrName.getText().trim();

                    // Server Address is required, display error message
                    if (hostName.equals("")) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogHostEmptyMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrName.requestFocusInWindow();
                        return false;
                    }

                    // display error message when the Host is invalid
                    String errMsg = IpHelper.isValidHostName(hostName);
                    // isValidHostName returns null for a valid name, otherwise the message shown
                    // to the user.
                    if (errMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrName.requestFocusInWindow();
                        return false;
                    }
                } else if (srvAddrTypeSelectedIndex == 1) {
                    String srvAddr = txtSrvAddrIPv6.getText();
                    // The IPv6 value must be non-empty and pass the field's own validateContent
                    // check, which returns null when valid.
                    if (srvAddr.equals("") || (txtSrvAddrIPv6.validateContent() != null)) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogInvalidateServerAddMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        txtSrvAddrIPv6.requestFocusInWindow();
                        return false;
                    }
                } else {
                    // display error msg when the HOST IP is invalid

                    String tempMsg = IpHelper.isUsableHostIP(txtSrvAddrIP.getText());
                    // A non-null result from isUsableHostIP rejects the address.
                    if (tempMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogInvalidateServerAddMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrIP.requestFocusInWindow();
                        return false;
                    }
                }
            } else {
                String hostName;
                if (cbxSrvAddrType.getSelectedIndex() == 1) {
                    hostName = txtSrvAddrName.getText().trim();
                    // Server Address is required, display error message
                    if (hostName.equals("")) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogHostEmptyMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrName.requestFocusInWindow();
                        return false;
                    }

                    // display error message when the Host is invalid
                    int index = hostName.indexOf(" ");
                    // Without IPv6 support a host name is only checked for being non-empty and
                    // free of spaces.
                    if (index != -1) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogHostWithSpaceMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrName.requestFocusInWindow();
                        return false;
                    }
                } else {
                    // display error msg when the HOST IP is invalid

                    String tempMsg = IpHelper.isUsableHostIP(txtSrvAddrIP.getText());
                    if (tempMsg != null) {
                        UtilDialog.error(getTopLevelAncestor(), utlDialogInvalidateServerAddMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtSrvAddrIP.requestFocusInWindow();
                        return false;
                    }
                }
            }

            // The port must be in the spinner's range; the range's message is appended to the
            // field name.
            msg = this.spnPort.containValidValue();
            if (msg != null) {
                msg = utlDialogServerPortMsg + msg;

                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

                tbpCont.setSelectedComponent(pnlHttpProxyServer);
                spnPort.requestFocusInWindow();
                return false;
            }

            // A null auth selection is reported separately from an unknown value.
            String auth = (String)cbxAuth.getSelectedItem();
            if (auth == null) {
                UtilDialog.error(getTopLevelAncestor(), utlDialogServerAuthMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                tbpCont.setSelectedComponent(pnlHttpProxyServer);
                cbxAuth.requestFocusInWindow();
                return false;
            }

            auth = auth.trim();
            // Only the two credential methods and the localized None are accepted.
            if (!(auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC) || auth.equals(authNone))) {
                UtilDialog.error(getTopLevelAncestor(), utlDialogValidServerAuthMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

                tbpCont.setSelectedComponent(pnlHttpProxyServer);
                cbxAuth.requestFocusInWindow();
                return false;
            }

            // NTLM and Basic both need a non-empty ASCII user name.
            if (auth.equals(AUTH_NTLM) || auth.equals(AUTH_BASIC)) {
                String userName = txtUsername.getText().trim();
                if (userName.equals("")) {
                    UtilDialog.error(this, utlDialogValidUserNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                    tbpCont.setSelectedComponent(pnlHttpProxyServer);
                    txtUsername.requestFocusInWindow();
                    return false;
                }

                if (!ConfigUtils.isAscii(userName)) {
                    UtilDialog.error(this, utlDialogUserNameASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                    tbpCont.setSelectedComponent(pnlHttpProxyServer);
                    txtUsername.requestFocusInWindow();
                    return false;
                }

                // Only NTLM also needs a non-empty ASCII domain.
                if (auth.equals(AUTH_NTLM)) {
                    String userDomain = txtUserDomain.getText().trim();
                    if (userDomain.equals("")) {
                        UtilDialog.error(this, utlDialogEmptyDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtUserDomain.requestFocusInWindow();
                        return false;
                    }

                    if (!ConfigUtils.isAscii(userDomain)) {
                        UtilDialog.error(this, utlDialogDomainASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        txtUserDomain.requestFocusInWindow();
                        return false;
                    }
                }

                // The password is checked only after an edit. Example: with an existing password
                // and no edit the check is skipped; clearing the field sets passwordChanged and
                // then fails as empty.
                if (passwordChanged) {
                    String pwd = new String(pwdPassword.getPassword());
                    if (pwd.equals("")) {
                        UtilDialog.error(this, utlDialogPasswordEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        pwdPassword.requestFocusInWindow();
                        return false;
                    }

                    if (!ConfigUtils.isAscii(pwd)) {
                        UtilDialog.error(this, utlDialogPasswordASCIICharMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        tbpCont.setSelectedComponent(pnlHttpProxyServer);
                        pwdPassword.requestFocusInWindow();
                        return false;
                    }
                }
            }

        }

        // Every applicable check passed; with the proxy off, only the size and cache checks ran.
        return true;
    }

    /**
     * A trusted server must be a host name, or a domain name with a leading period, and no spaces.
     *
     * @param server a string trusted server value to validate
     * @return true for valid format, otherwise false for any format problem
     */
    private boolean checkValidTrustedServer(String server) {
        // cannot contain a space character
        int index = server.indexOf(" ");
        // Only the space character is tested; addTrustedServer trims the input before calling this
        // method.
        if (index != -1) {
            return false;
        }

        // a host name, or a domain beginning with a period. A leading "." is dropped and the rest
        // must pass isValidDomainName, which returns null when valid. ".abc.com" passes via
        // "abc.com", and "." fails.
        return IpHelper.isValidDomainName(server.startsWith(".") ? server.substring(1) : server) == null;

    }

    /**
     * This method adds a trusted server to lstTrustedServers only if it's a valid domain.
     */
    private void addTrustedServer() {
        // The entry text is trimmed, then checked for length, format and duplicates in that order.
        // Each failure shows an error naming the input and leaves the text in the field for
        // correction.
        try {
            String newServer = txtTrustedServer.getText().trim();

            if (newServer != null) {
                // Accepted lengths are 1 to 255 after trimming: an empty entry or one of 256
                // characters is rejected.
                if (newServer.trim().length() == 0 || newServer.trim().length() > 255) {
                    // display error if input is empty or too long
                    Object args[] = { newServer };
                    String customMsg = MessageFormat.format(utlDialogHostDomainEmptyMsg, args);

                    UtilDialog.error(getTopLevelAncestor(), customMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return;
                }
            }

            if (!checkValidTrustedServer(newServer)) {
                // display error msg when the hostname is invalid
                Object args[] = { newServer };
                String msg = MessageFormat.format(utlDialogHostInvalidMsg, args);
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            DefaultListModel model = (DefaultListModel)lstTrustedServers.getModel();

            // DefaultListModel.contains uses equals, so the duplicate test is case-sensitive:
            // "A.com" and "a.com" are both accepted.
            if (model.contains(newServer)) {
                Object[] args = { newServer };
                String message = MessageFormat.format(utlDialogListModelDuplocateMsg, args);
                UtilDialog.error(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            // The field is cleared only on success, which also disables Add through the document
            // listener.
            model.addElement(newServer);
            txtTrustedServer.setText("");
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Creates the "Advanced" tab UI.
     */
    private void createAdvancedTabUI() {
        // The description sits on top and the region row below; the version note is added only for
        // 12.0+ devices below 12.6.
        pnlAdvanced.setBorder(new EmptyBorder(6, 12, 11, 11));
        pnlAdvanced.setLayout(new BorderLayout(5, 12));
        lblAdvanceDescr.setPreferredSize(new Dimension(DESCR1_WIDTH, DESCR1_HEIGHT));
        pnlAdvanced.add(lblAdvanceDescr, BorderLayout.NORTH);

        // The position of each label is the stored region code: 0 any, 1 America, 2 Asia Pacific,
        // 3 Europe.
        String[] ary = { serverRegionAny, serverRegionAmerica, serverRegionAsia, serverRegionEurope };
        cbxServerRegion.setModel(new DefaultComboBoxModel(ary));
        Dimension fixedSize = cbxServerRegion.getPreferredSize();
        cbxServerRegion.setPreferredSize(new Dimension(150, fixedSize.height));

        JPanel pnlServerRegion = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlServerRegion.add(lblServerRegion);
        pnlServerRegion.add(Box.createHorizontalStrut(10));
        pnlServerRegion.add(cbxServerRegion);

        pnlAdvanced.add(pnlServerRegion);

        // cloudmark OS note
        if ((os12PlusMode) && (!os12_6_PlusMode)) {

            JPanel noteContainerPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

            JLabel cloudmarkVersionLbl = new JLabel(serverRegionCloudmarkVersionTxt);
            JLabel lblNoteIc = new JLabel();
            lblNoteIc.setIcon(VpmUIManager.getIcon("info.icon"));
            lblNoteIc.setText("");
            noteContainerPnl.add(lblNoteIc);
            noteContainerPnl.add(Box.createHorizontalStrut(5));
            noteContainerPnl.add(cloudmarkVersionLbl);

            pnlAdvanced.add(noteContainerPnl, BorderLayout.SOUTH);
        }
    }

    /**
     * Tells whether any of the shared spamBlocker settings differ from their defaults.
     *
     * @return true if a setting differs from its default
     */
    private boolean templateValsChanged() {

        // Returns true at the first setting that differs from its fixed default. The defaults are
        // VOD off, unchanged per-model values, cache 10000, proactive patterns on, proxy off, no
        // trusted servers and thresholds of 90 and 80.
        if (this.ckbEnableVOD.isSelected()) {
            return true;
        }
        if (pnlPerModelSettings.templateValsChanged()) {
            return true;
        }
        // The cache value is compared as text, so the default counts only when the spinner holds
        // exactly 10000.
        if (!"10000".equals(spnCache.getValue().toString())) {
            return true;
        }
        if (!ckbProactPatternsEnabled.isSelected()) {
            return true;
        }
        if (ckbAccessHttpProxySrv.isSelected()) {
            return true;
        }
        if (this.lstTrustedServers.getModel().getSize() > 0) {
            return true;
        }
        if (this.spnConfirmed.getLegalValue() != 90) {
            return true;
        }
        if (this.spnSuspected.getLegalValue() != 80) {
            return true;
        }
        return false;

    }

    /**
     * This method sets the defaults of the resource
     */
    private static void resourceDefaults() {
        // Assigns an English default to every static text and both description sizes. It runs
        // before the bundle is read, so any key the bundle lacks keeps these values.
        descrWidth = 300;
        descrHeight = 50;

        // This text goes straight into a JLabel without MessageFormat, so its single quotes and
        // double quotes show exactly as written.
        paneDescription = "<html>Enter one or more host names or domain names for SMTP email servers or POP3 providers that you trust. This improves spamBlocker scoring accuracy. When you "
                + "enter a domain name, make sure you add a leading '.', for example, \".abc.com\".</html>";
        debugLevelLbl = "(for debug use only)";
        protectivePatternsLbl = "Proactive Patterns:";
        protectivePatternEnable = "Enable proactive patterns";
        addBtn = "Add";
        removeBtn = "Remove";
        restoreDefaultBtn = "Restore Defaults";

        enableVODCheckbox = "Enable Virus Outbreak Detection (VOD)";

        scanSizeVODLbl = "VOD maximum file size to scan:";

        scanSizeUnitVODLbl = "kilobytes";

        preDefinedSpamFilterLbl = "Pre-defined Spam Filter configuration";

        threadLbl = "Maximum number of connections:";

        filesizeLbl = "Maximum file size to scan:";

        cacheLbl = "Cache size:";

        connStrLbl = "Connection string override:";

        fileSizeUniltLbl = "kilobytes";

        cacheUnitLbl = "entries";

        tabHttpProxyServer = "HTTP Proxy Server";

        tabEmailServer = "Trusted Email Forwarders";

        tabVOD = "Virus Outbreak Detection";

        serverAddrTypeIP = "IP Address";

        addrIPv6Note = "<html>Specify an IPv4 or IPv6 address, or a host name.</html>";

        serverAddrTypeName = "Host Name";

        ckbAccessHttpProxyLbl = "Connect to the spamBlocker server with an HTTP proxy server";

        ckbAccessHttpProxyServerLbl = "Server Address:";

        ckbAccessHttpProxyPortLbl = "Server Port:";

        ckbAccessHttpProxyAuthLbl = "Server Authentication:";

        ckbAccessHttpProxyUserLbl = "User Name:";

        ckbAccessHttpProxyDomainLbl = "User Domain:";

        ckbAccessHttpProxyPasswordLbl = "Password:";

        utlDialogMaxThreadMsg = "The value of 'Maximum number of connections' is out of range. It will be reset to a default value.";

        utlDialogMaxSizeMsg = "The value of 'Maximum file size to scan' is out of range. It will be reset to a default value.";

        utlDialogVODMaxSizeMsg = "The value of 'VOD maximum file size to scan' is out of range. It will be reset to a default value.";

        utlDialogMaxSpnThreadMsg = "'Maximum number of connections'";

        utlDialogMaxSpnSizeMsg = "'Maximum file size to scan'";

        utlDialogSpnCacheSizeMsg = "'Cache size'";

        // The embedded newlines break the confirmation dialog text into lines.
        utlDialogSpnCacheZeroMsg = "If you set the cache size to a value of zero, spamBlocker \n"
                + "must query the external spamBlocker server for each message. \n"
                + "This will greatly reduce Firebox performance. \n\nAre sure you want to set the cache size to zero?";

        // validateValues appends the chosen size and a question mark to this text.
        utlDialogSpnCacheLessthenHndrdMsg = "If you set the cache size to a value less than 100, \n"
                + "you will reduce Firebox performance. \n\nAre you sure you want to change the cache size to";

        utlDialogConnASCIICharMsg = "'Connection String Override' must contain ASCII characters only.";

        utlDialogHostEmptyMsg = "Host Name cannot be empty.";

        utlDialogHostWithSpaceMsg = "Host Name cannot contain spaces.";

        utlDialogInvalidateServerAddMsg = "Invalid server address.";

        utlDialogServerPortMsg = "'Server port'";

        utlDialogServerAuthMsg = "Please specify the value of 'Server authentication'.";

        utlDialogValidServerAuthMsg = "Please specify a valid value of 'Server authentication'.";

        utlDialogValidUserNameMsg = "Please enter 'Username'.";

        utlDialogUserNameASCIICharMsg = "'Username' must contain ASCII characters only.";

        utlDialogEmptyDomainMsg = "Please enter 'User domain'.";

        utlDialogDomainASCIICharMsg = "'User domain' must contain ASCII characters only.";

        utlDialogPasswordEmptyMsg = "Please enter 'Password'.";

        utlDialogPasswordASCIICharMsg = "'Password' must contain ASCII characters only. ";

        utlDialogVODMaxSizeSpnMsg = "'VOD maximum file size to scan'";

        utlDialogHostDomainEmptyMsg = "Trusted email forwarder length must be between 0 and 256 characters.";

        // Formatted with the rejected entry as {0}: the entry "bad host" yields a message that
        // starts 'bad host' in single quotes.
        utlDialogHostInvalidMsg = "''{0}'' is not a valid hostname or domain for trusted email forwarders.";

        utlDialogListModelDuplocateMsg = "''{0}'' already exists.";

        tabGeneral = "General Settings";

        perModelSettingsLbl = "Model-specific Settings:";

        perModelDescLbl = "<html>"
                + "Configure the model-specific spam and VOD settings. Click on the model number in the list to configure related settings. "
                + "</html> ";

        // jbInit fills {0} with the feature constant before showing the text in red.
        tmpltLicenseInfoLbl = "{0} license will be required for activation of this feature on the device.";

        ADDRESS_TYPE_IP = "IP Address";

        ADDRESS_TYPE_NAME = "Host Name";

        ADDRESS_TYPE_IPV4 = "IPv4 Address";

        ADDRESS_TYPE_IPV6 = "IPv6 Address";

        spamThresholdsText = "Spam Thresholds";

        spamThresholdsDescrText = "<html>"
                + "Email messages are scored from 1 to 99. A low score indicates an email message is less likely to be "
                + "spam. A high score indicates an email message is more likely to be spam."
                + "</html>";

        confirmedSpamThresholdLbl = "Confirmed spam threshold:";

        confirmedSpamThresholdNote = "(Must be higher than the Suspected spam threshold. Maximum: 99)";

        suspectedSpamThresholdLbl = "Suspected spam threshold:";

        suspectedSpamThresholdNote = "(Must be lower than the Confirmed spam threshold. Minimum: 1)";

        versionRelatedNote2 = "Spam thresholds do not apply to some older versions of Fireware OS. See the Help for details.";

        confirmedSpamThresholdMsg = "'Confirmed spam threshold'";

        suspectedSpamThresholdMsg = "'Suspected spam threshold'";

        invalidThresholdValueMsg = "The suspected spam threashold must be less than the confirmed spam threshold.";

        // Default display text of the no-auth combo entry; the stored value stays "NoAuth"
        // whatever this says.
        authNone = "None";

        advancedTxt = "Advanced";

        advancedDescrTxt = "<html>"
                + "The Firebox sends spamBlocker requests to the nearest local server data center by default. You can select "
                + "from serveral options to choose to send spamBlocker requests to a different data center location.";

        serverRegionLbl = "Server Region:";

        serverRegionAny = "Any (Default)";

        serverRegionAmerica = "America";

        serverRegionAsia = "Asia Pacific";

        serverRegionEurope = "Europe";

        generlSettingsCloudmarkVersionTxt = "<html>"
                + "General Settings are supported in Fireware v12.1.3 and lower,<br>"
                + "and Fireware v12.2.x - v12.5.3."
                + "</html>";

        trustedEmailSettingsCloudmarkVersionTxt = "<html>"
                + "Trusted Email Forwarders are supported in Fireware v12.1.3 and lower,<br>"
                + "and Fireware v12.2.x - v12.5.3."
                + "</html>";

        serverRegionCloudmarkVersionTxt = "<html>"
                + "Server Region is not supported in Fireware v12.1.3 and lower,<br>"
                + "or v12.2.x - v12.5.3."
                + "</html>";

        serverRegionVersionTxt = "(Fireware OS v12.5.4 and higher)";

    }

    /**
     * This method initilizes localized values of the resource.
     */
    private static void initLocalization() {
        // Each lookup replaces a default only when LocalizeUtils returns a non-null value. This
        // runs inside class initialization, before any instance builds its combos and labels from
        // these fields.
        Integer resInt = null;
        String resString = null;

        // The two integer keys size the description labels; a missing key keeps 300 by 50.
        resInt = LocalizeUtils.getResInt(res, "SpamEngineSettingsPane.ui.descr.width");
        if (resInt != null) {
            descrWidth = resInt.intValue();
        }
        resInt = LocalizeUtils.getResInt(res, "SpamEngineSettingsPane.ui.descr.height");
        if (resInt != null) {
            descrHeight = resInt.intValue();
        }
        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.paneDesc.text");
        if (resString != null) {
            paneDescription = resString;
        }

        // The address-type labels must be final before initialize builds the combo model, because
        // guiComponentsState later compares the selection against these same strings.
        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.addressTypeIP");
        if (resString != null) {
            ADDRESS_TYPE_IP = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.addressTypeName");
        if (resString != null) {
            ADDRESS_TYPE_NAME = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ADDRESS_TYPE_IPV4");
        if (resString != null) {
            ADDRESS_TYPE_IPV4 = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ADDRESS_TYPE_IPV6");
        if (resString != null) {
            ADDRESS_TYPE_IPV6 = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.debugLevel.lbl");
        if (resString != null) {
            debugLevelLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.protectivePatternsLbl");
        if (resString != null) {
            protectivePatternsLbl = resString;
        }

        // Generic "ui.*" keys supply shared texts such as the enable, add, remove and restore
        // labels.
        resString = LocalizeUtils.getResStr(res, "ui.enable.lbl");
        if (resString != null) {
            protectivePatternEnable = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.add.lbl");
        if (resString != null) {
            addBtn = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.remove.lbl");
        if (resString != null) {
            removeBtn = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.restore");
        if (resString != null) {
            restoreDefaultBtn = resString;
        }

        // VOD fields

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.enableVODCheckbox");
        if (resString != null) {
            enableVODCheckbox = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.scanSizeVODLbl");
        if (resString != null) {
            scanSizeVODLbl = resString;
        }

        // This shared "kilobytes" key sets only the VOD unit label; the general file-size unit
        // uses its own key further down.
        resString = LocalizeUtils.getResStr(res, "ui.kilobytes");
        if (resString != null) {
            scanSizeUnitVODLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.preDefinedSpamFilter.lbl");
        if (resString != null) {
            preDefinedSpamFilterLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblThread.text");
        if (resString != null) {
            threadLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblFilesize.text");
        if (resString != null) {
            filesizeLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblCache.lbl");
        if (resString != null) {
            cacheLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblConnStr.lbl");
        if (resString != null) {
            connStrLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblCacheUnit.lbl");
        if (resString != null) {
            cacheUnitLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.serverAddrTypeIP");
        if (resString != null) {
            serverAddrTypeIP = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.addrIPv6Note");
        if (resString != null) {
            addrIPv6Note = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamscreenTopLevelConfigPane.ui.serverAddrTypeName");
        if (resString != null) {
            serverAddrTypeName = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyServer.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyServerLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyPort.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyPortLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxy.Auth.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyAuthLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyUser.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyUserLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyDomain.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyDomainLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxyPassword.lbl");
        if (resString != null) {
            ckbAccessHttpProxyPasswordLbl = resString;
        }

        // The message keys below replace the dialog texts used by populateValues, Restore
        // Defaults, validateValues and addTrustedServer.
        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxThread");
        if (resString != null) {
            utlDialogMaxThreadMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSize");
        if (resString != null) {
            utlDialogMaxSizeMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogVODMaxSize");
        if (resString != null) {
            utlDialogVODMaxSizeMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSpnThread");
        if (resString != null) {
            utlDialogMaxSpnThreadMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogMaxSpnSize");
        if (resString != null) {
            utlDialogMaxSpnSizeMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheSize");
        if (resString != null) {
            utlDialogSpnCacheSizeMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheZero");
        if (resString != null) {
            utlDialogSpnCacheZeroMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogSpnCacheLessthenHndrd");
        if (resString != null) {
            utlDialogSpnCacheLessthenHndrdMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogConnASCIIChar");
        if (resString != null) {
            utlDialogConnASCIICharMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostEmpty");
        if (resString != null) {
            utlDialogHostEmptyMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostInvalid");
        if (resString != null) {
            utlDialogHostInvalidMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostWithSpace");
        if (resString != null) {
            utlDialogHostWithSpaceMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogInvalidateServerAdd");
        if (resString != null) {
            utlDialogInvalidateServerAddMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogServerPort");
        if (resString != null) {
            utlDialogServerPortMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogServerAuth");
        if (resString != null) {
            utlDialogServerAuthMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogValidServerAuth");
        if (resString != null) {
            utlDialogValidServerAuthMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogValidUserName");
        if (resString != null) {
            utlDialogValidUserNameMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogUserNameASCIIChar");
        if (resString != null) {
            utlDialogUserNameASCIICharMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogEmptyDomain");
        if (resString != null) {
            utlDialogEmptyDomainMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogDomainASCIIChar");
        if (resString != null) {
            utlDialogDomainASCIICharMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogPasswordEmpty");
        if (resString != null) {
            utlDialogPasswordEmptyMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogPasswordASCIIChar");
        if (resString != null) {
            utlDialogPasswordASCIICharMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogVODMaxSizeSpn");
        if (resString != null) {
            utlDialogVODMaxSizeSpnMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogHostDomainEmpty");
        if (resString != null) {
            utlDialogHostDomainEmptyMsg = resString;
        }

        // The bundle key is spelled "Duplicate", while the field name keeps its own spelling.
        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.utlDialogListModelDuplicate");
        if (resString != null) {
            utlDialogListModelDuplocateMsg = resString;
        }

        // Unit label shown after the general file-size spinner.
        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.lblFilesizeUnit.lbl");
        if (resString != null) {
            fileSizeUniltLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.ckbAccessHttpProxy.lbl.1");
        if (resString != null) {
            ckbAccessHttpProxyLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabHttpProxyServer");
        if (resString != null) {
            tabHttpProxyServer = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabEmailServer");
        if (resString != null) {
            tabEmailServer = resString;
        }

        // common
        resString = LocalizeUtils.getResStr(res, "ui.virusDetection");
        if (resString != null) {
            tabVOD = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.tabGeneral");
        if (resString != null) {
            tabGeneral = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.perModelSettingsLbl");
        if (resString != null) {
            perModelSettingsLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.perModelDescLbl");
        if (resString != null) {
            perModelDescLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.tmpltLicenseInfoLbl");
        if (resString != null) {
            tmpltLicenseInfoLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.spamThresholdsText");
        if (resString != null) {
            spamThresholdsText = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.spamThresholdsDescrText");
        if (resString != null) {
            spamThresholdsDescrText = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.confirmedSpamThresholdLbl");
        if (resString != null) {
            confirmedSpamThresholdLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.confirmedSpamThresholdNote");
        if (resString != null) {
            confirmedSpamThresholdNote = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.suspectedSpamThresholdLbl");
        if (resString != null) {
            suspectedSpamThresholdLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.suspectedSpamThresholdNote");
        if (resString != null) {
            suspectedSpamThresholdNote = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.versionRelatedNote2");
        if (resString != null) {
            versionRelatedNote2 = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.confirmedSpamThresholdMsg");
        if (resString != null) {
            confirmedSpamThresholdMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.suspectedSpamThresholdMsg");
        if (resString != null) {
            suspectedSpamThresholdMsg = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.msg.invalidThresholdValueMsg");
        if (resString != null) {
            invalidThresholdValueMsg = resString;
        }

        // Overrides the displayed no-auth text; load and save map it to and from AUTH_NOAUTH.
        resString = LocalizeUtils.getResStr(res, "ui.authNone");
        if (resString != null) {
            authNone = resString;
        }

        resString = LocalizeUtils.getResStr(res, "SpamEngineSettingsPane.ui.generlSettingsCloudmarkVersionTxt.1");
        if (resString != null) {
            generlSettingsCloudmarkVersionTxt = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.trustedEmailSettingsCloudmarkVersionTxt.1");
        if (resString != null) {
            trustedEmailSettingsCloudmarkVersionTxt = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.serverRegionCloudmarkVersionTxt.1");
        if (resString != null) {
            serverRegionCloudmarkVersionTxt = resString;
        }

        // The region label and the four region names come from shared keys; their order in the
        // combo is fixed in createAdvancedTabUI.
        resString = LocalizeUtils.getResStr(res, "ui.serverRegionLbl");
        if (resString != null) {
            serverRegionLbl = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.serverRegionAny");
        if (resString != null) {
            serverRegionAny = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.serverRegionAmerica");
        if (resString != null) {
            serverRegionAmerica = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.serverRegionAsia");
        if (resString != null) {
            serverRegionAsia = resString;
        }

        resString = LocalizeUtils.getResStr(res, "ui.serverRegionEurope");
        if (resString != null) {
            serverRegionEurope = resString;
        }
    }
}
