/*
 * Builds a tabbed Swing pane that edits one Mobile VPN with IPSec group: its authentication
 * server, passphrase, Firebox addresses, timeouts, tunnel settings, allowed resources, virtual
 * address pool and line and DNS options. The constructor clones the passed group, builds the
 * widgets, fills them from the clone, and only then sets doneInit, so listeners ignore the events
 * that filling fires. Each later user change runs guiComponentsState to show, hide or enable
 * dependent controls, and then passes getContentState's verdict to fireContentStatus. ok() runs
 * validateValues, writes the widgets into the clone with syncValues, and copies the clone onto the
 * caller's object, which getUserObject returns. Texts are static, set once per class load from
 * built-in defaults and then overridden from a resource bundle.
 */
package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.DVCPclientObj;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj.AllowedResourceConfig;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddAddrAliasDialog;
import com.oblato.vpm.ui.util.AddAddrStrDialog;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.VpmProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * This is a dialog pane which contains a Mobile VPN group's configurations.
 */
public class MuvpnXauthGrpPropPane extends AbstractPropPane {

// CONSTANTS
static Logger logger = Logger.getLogger(MuvpnXauthGrpPropPane.class);

/**
 * Base name of the bundle that initLocalization reads its overrides from.
 */
final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
/**
 * Declared before the static block below, so this null initializer runs first and the bundle the
 * block loads is the value that remains.
 */
static ResourceBundle res = null;
static {
    // Defaults are assigned before the bundle is touched, so if getBundle or initLocalization
    // throws, the catch only logs and every text keeps its built-in default. The block runs at
    // class load, before any instance exists, so the instance field initializers further down,
    // which hand these statics to JLabel and JButton constructors, already see the final texts.
    try {
        resourceDefaults();
        res = WgResourceBundleLoader.getBundle(resourceFile);
        // Needs res to be set; a key the bundle lacks leaves that text at its default.
        initLocalization();
    }
    catch (Throwable e) {
        logger.error(e.getMessage(), e);
    }
}

// COMPONENTS
//**** localizable texts, defaults are set in resourceDefaults()
private static String addBtn;
/**
 * These static fields carry no initializer, so declaring them after the static block does not
 * reset the values resourceDefaults and initLocalization already stored in them.
 */
private static String removeBtn;
private static String secondsLbl;
private static String advancedBtn;
private static String allowedResourcesBorderTitle;
private static String pleaseEnterTheAllowedResourcesMsg;
private static String thePrimaryFireboxIPDoesNotMatchMsg;
private static String theBackupFireboxIPDoesNotMatchMsg;
/**
 * Preferred pane size in pixels, 420 by 500 by default, overridable through two integer keys in
 * the bundle.
 */
private static int rootPaneWidth;
private static int rootPaneHeight;
private static String usedToEncryptTheMobileVPNHTMLDescrLbl;
private static String mobileVPNWithIPSecClientsHTMLDescrLbl;
private static String sessionAndIdleTimeoutsAreConfiguredHTMLDescrLbl;
private static String youUseTheFireboxAsYourAuthenticationServerHTMLDescrLbl;
private static String groupNameLbl;
private static String passphraseLbl;
private static String confirmLbl;
private static String useThePassphraseOfTheEndUserRadioBtn;
private static String useACertificateBtn;
private static String timeoutLbl;
private static String caIPAddressLbl;
private static String forceAllTrafficThroughTunnelChkBox;
private static String encryptionLbl;
private static String authenticationLbl;
private static String pfsChkBox;
private static String primaryLbl;
private static String backupLbl;
private static String proposalBtn;
private static String sessionLbl;
private static String idleLbl;
private static String minutesLbl;
private static String generalTabLbl;
private static String authenticationServerBorderTitle;
private static String passphraseBorderTitle;
private static String fireboxIPAddressesBorderTitle;
private static String ipSecTunnelTabLbl;
private static String tunnelAuthenticationMethodBorderTitle;
private static String phase1SettingsBorderTitle;
private static String phase2SettingsBorderTitle;
private static String resourcesTabLbl;
private static String virtualIPAddressPoolBorderTitle;
private static String timeoutsBorderTitle;
private static String mustBeBetweenToolTipTxt;
private static String advancedTabLbl;
private static String lineManagementBorderTitle;
private static String lineManagementDescrLbl;
private static String lineConnModeLbl;
private static String lineInactivityTimeoutLbl;
private static String lineInactivityTimeoutUnitLbl;
private static String lineConnModeManualLbl;
private static String lineConnModeAutomaticLbl;
private static String lineConnModeVariableLbl;
private static String invalidStateErrorMsg;
private static String pleaseEnterTheValidFireboxIPMsg;
private static String pleaseEnterTheValidBackupFireboxIPMsg;
private static String primaryAndBackupFireboxIPMsg;
private static String idleTimeoutMsg;
private static String sessionTimeoutMsg;
private static String authServerisNotConfiguredMsg;
private static String passphraseMustBeBetweenMsg;
private static String passphraseAndConfirmMustBeIdenticalMsg;
private static String passphraseMustIncludeASCIIOnlyMsg;
private static String timeoutStatusMsg;
private static String pleaseEnterTheAddressPoolMsg;
private static String entriesOverlapsWithGroupMsg;
private static String a3DESFeatureKeyIsRequiredPhase1SettingsMsg;
private static String a3DESFeatureKeyIsRequiredPhase2SettingsMsg;
private static String entriesOverlapsWithMsg;
private static String lineInactivityTimeoutMsg;
private static String allowedResourcesChangedMsg;
private static String mustBeManagedClientMsg;
private static String fireboxAddrsNotMatchedMsg;
private static String poolOverlapFireClusterIPAddrMsg;

/**
 * Instance copies of static sizes and texts, taken as each pane is built; they hold whatever the
 * statics held at that moment.
 */
private final int ROOT_PANE_WIDTH = rootPaneWidth;
private final int ROOT_PANE_HEIGHT = rootPaneHeight;
private final String PASSPHRASE_DESCR = usedToEncryptTheMobileVPNHTMLDescrLbl;
private final String FIREBOX_IPS_DESCR = mobileVPNWithIPSecClientsHTMLDescrLbl;
private final String TIMEOUTS_DESCR = sessionAndIdleTimeoutsAreConfiguredHTMLDescrLbl;
private final String FIREBOX_TIMEOUTS_DESCR = youUseTheFireboxAsYourAuthenticationServerHTMLDescrLbl;
private final String LINE_MANAGEMENT_DESCR = lineManagementDescrLbl;

/**
 * Source of everything the pane looks up: auth servers, external interface IPs, DH groups, system
 * parameters and the license manager.
 */
private IPropertyManager propManager;
/**
 * Address pools of the other groups, used for overlap checks. The field holds the list object the
 * constructor received, so the removal initData makes on it is seen by whoever passed it in.
 */
private ArrayList<AddressPoolInfo> allGroupList;
/**
 * The caller's group object. Edits go to cloneObj and reach this object only through copyContentTo
 * in ok(), so leaving the pane without a successful ok() leaves it unchanged.
 */
private GroupMuvpnInfoObj muvpnGrpObj;
/**
 * Working copy that populateValues reads and syncValues, the Phase 1 dialog and the Phase 2 dialog
 * write.
 */
private GroupMuvpnInfoObj cloneObj;
private boolean newMode = true;
/**
 * Snapshot of the allowed resources at open time, each entry cloned, that ok() compares against to
 * decide whether to show the allowed-resources warning.
 */
private ArrayList<AllowedResourceConfig> origAllowedResourceList = new ArrayList<AllowedResourceConfig>();
/**
 * Set in initData; gates the DNS/WINS pane in layout, enablement, filling, syncing and validation,
 * and adds 70 pixels to the pane width.
 */
private boolean isOsCompat120Plus = false;
//**** initialization is done
private boolean doneInit = false;
//**** if passphrase has changed
private boolean passphraseChanged = false;
//**** if the CA passphrase has changed
private boolean caPassphraseChanged = false;
//*** temp store the combobox values
private Object[] items;

//*** tabs and Resources tab
private JTabbedPane tbpCont = new JTabbedPane();
private JPanel pnlResources = new JPanel();;
private JScrollPane scpIpAddrPool = new JScrollPane();
/**
 * Holds the virtual IP address pool; its WFSAddr entries are read back through getAllEntries for
 * syncing and overlap checks.
 */
private IconAddrJList lstIpAddrPool = new IconAddrJList();

//*** item2: general
private JPanel pnlGeneral = new JPanel();
private JButton btnIpAddrPoolRemove = new JButton(removeBtn);
private JButton btnIpAddrPoolAdd = new JButton(addBtn);

private JLabel lblGrpName = new JLabel( groupNameLbl);
private JTextField txtGrpName = new JTextField("");

private JLabel lblPassphrase = new JLabel(passphraseLbl);
private JLabel lblConfirm = new JLabel(confirmLbl);
/**
 * populateValues may fill both fields with a run of spaces to stand for a passphrase that already
 * exists.
 */
private JPasswordField pwdPassphrase = new PasswordFieldExtended();
private JPasswordField pwdConfirm = new PasswordFieldExtended();

/**
 * Built in initData rather than here because its items come from propManager, which field
 * initializers run too early to use.
 */
private JComboBox cbxAuthServer;

//*** item3 - IPSec Tunnel
private JPanel pnlIPsecTunnel = new JPanel();
private JRadioButton rdbUsePassphrase = new JRadioButton(useThePassphraseOfTheEndUserRadioBtn);
private JRadioButton rdbUseCert = new JRadioButton(useACertificateBtn);
private JLabel lblCaTimeout = new JLabel(timeoutLbl);

//*** CA IP
private IPTextField txtCaIpAddr = new IPTextField();
private JLabel lblCaIpAddr = new JLabel(caIPAddressLbl);

private JSpinner spnCaTimeout = new IntSpinner(25, 1, 600, 1);
private JLabel lblCaTimeoutComment = new JLabel(secondsLbl);

private JCheckBox ckbAllTrafficThruTunnel = new JCheckBox(forceAllTrafficThroughTunnelChkBox);
//*** item4 - Resources
private JList lstAllowedResources = new JList();
private JScrollPane scpAllowedResources = new JScrollPane();
private JButton btnAllowedResourcesAdd = new JButton(addBtn);
private JButton btnAllowedResourcesRemove = new JButton(removeBtn);

//*** Phase 1
private JComboBox cbxFireboxIP = new JComboBox();
private JComboBox cbxAuth = new JComboBox();
private JComboBox cbxEncryption = new JComboBox();

private JLabel lblEncryption = new JLabel(encryptionLbl);
private JLabel lblAuth = new JLabel(authenticationLbl);
private JButton btnPhase1Advanced = new JButton(advancedBtn);

//*** Phase II
private JCheckBox ckbEnablePFS = new JCheckBox(pfsChkBox);
/**
 * Filled from ConfigUtils.getSupportedDHGroup; guiComponentsState enables it only while the PFS
 * box is checked.
 */
private JComboBox cbxKeyGroup = new JComboBox();

private JLabel lblFireboxIP = new JLabel(primaryLbl);
private JLabel lblBackupFireboxIP = new JLabel(backupLbl);

private JComboBox cbxBackupFireboxIP = new JComboBox();
private JButton btnPhase2Proposal = new JButton(proposalBtn);

private JLabel lblPassphraseDescr = new JLabel(PASSPHRASE_DESCR);
//*** HTML format
private JLabel lblFireboxIPs = new JLabel(FIREBOX_IPS_DESCR);
private JLabel lblTimeoutDescr = new JLabel(TIMEOUTS_DESCR);

private JLabel lblSessionTimeout = new JLabel(sessionLbl);
/**
 * The three IntSpinner fields are built in jbInit, where their starting numbers come from a fresh
 * GroupMuvpnInfoObj.
 */
private IntSpinner spnSessionTimeout;
private JLabel lblSessionTimeoutUnit = new JLabel(minutesLbl);

private JLabel lblIdleTimeout = new JLabel(idleLbl);
private IntSpinner spnIdleTimeout;
private JLabel lblIdleTimeoutUnit = new JLabel(minutesLbl);

private JPanel pnlAdvanced = new JPanel();
private JLabel lblLineManagementDescr = new JLabel(LINE_MANAGEMENT_DESCR);
private JLabel lblLineConnMode = new JLabel(lineConnModeLbl);
/**
 * Its selected index, 0 to 2, is stored as the group's line connection mode, so the item order set
 * in initialize fixes what each number means.
 */
private JComboBox cbxLineConnMode = new JComboBox();

private JLabel lblLineInactivityTimeout = new JLabel(lineInactivityTimeoutLbl);
private IntSpinner spnLineInactivityTimeout;

private JLabel lblLineInactivityTimeoutUnit = new JLabel(lineInactivityTimeoutUnitLbl);
/**
 * Added to the Advanced tab and used only when isOsCompat120Plus is true.
 */
private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(true, true, true, true, false, true);

/*
 * Constructor for creating / editing Mobile VPN with XAuth Group.
 */
public MuvpnXauthGrpPropPane(IPropertyManager propManager, ArrayList allGroupList, GroupMuvpnInfoObj muvpnGrpObj,
                             boolean newMode) {
    // muvpnGrpObj is not asserted; a null there fails at clone in initData and lands in the catch
    // below.
    Assert.isTrue(propManager != null);
    Assert.isTrue(allGroupList != null);

    // The call order matters: initData creates cbxAuthServer and settles cloneObj's auth server,
    // which jbInit lays out; jbInit creates the spinners populateValues fills; initialize installs
    // the combo models that populateValues selects in; initializeState then sets dependent
    // controls from the filled values.
    try {
        this.propManager = propManager;
        this.allGroupList = allGroupList;
        this.muvpnGrpObj = muvpnGrpObj;
        this.newMode = newMode;

        // Kept false while values are filled, so the text that populateValues sets into fields
        // does not count as a user edit.
        doneInit = false;
        passphraseChanged = false;
        caPassphraseChanged = false;

        initData();
        jbInit();
        initialize();
        populateValues();
        initializeState();

        // The extra 70 pixels make room for the DNS/WINS pane; with the default sizes this gives
        // 490 by 500 instead of 420 by 500.
        if (isOsCompat120Plus)
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH + 70, ROOT_PANE_HEIGHT));
        else
            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

        // From here on, typing in the watched fields fires status updates, and typing in the
        // passphrase fields sets passphraseChanged.
        doneInit = true;
    }
    catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
    }
}

/**
 * (non-Javadoc)
 * 
 * @see com.oblato.vpm.ui.util.AbstractPropPane#setGUIEnabled(boolean)
 */
public void setGUIEnabled(boolean viewMode) {
    // Despite the parameter name, true enables every listed control and false disables them. A
    // later guiComponentsState call can override some of them: it always re-enables the
    // allowed-resources list and the DNS pane and recomputes the Add, Remove, key group and
    // timeout controls.
    cbxAuthServer.setEnabled(viewMode);
    pwdPassphrase.setEnabled(viewMode);
    pwdConfirm.setEnabled(viewMode);
    cbxFireboxIP.setEnabled(viewMode);
    cbxBackupFireboxIP.setEnabled(viewMode);
    spnSessionTimeout.setEnabled(viewMode);
    spnIdleTimeout.setEnabled(viewMode);
    rdbUsePassphrase.setEnabled(viewMode);
    rdbUseCert.setEnabled(viewMode);
    txtCaIpAddr.setEnabled(viewMode);
    spnCaTimeout.setEnabled(viewMode);
    cbxAuth.setEnabled(viewMode);
    cbxEncryption.setEnabled(viewMode);
    ckbEnablePFS.setEnabled(viewMode);
    cbxKeyGroup.setEnabled(viewMode);
    ckbAllTrafficThruTunnel.setEnabled(viewMode);
    lstAllowedResources.setEnabled(viewMode);
    btnAllowedResourcesAdd.setEnabled(viewMode);
    btnAllowedResourcesRemove.setEnabled(viewMode);
    lstIpAddrPool.setEnabled(viewMode);
    btnIpAddrPoolAdd.setEnabled(viewMode);
    btnIpAddrPoolRemove.setEnabled(viewMode);
    lblLineConnMode.setEnabled(viewMode);
    cbxLineConnMode.setEnabled(viewMode);
    lblLineInactivityTimeout.setEnabled(viewMode);
    spnLineInactivityTimeout.setEnabled(viewMode);
    lblLineInactivityTimeoutUnit.setEnabled(viewMode);

    if (isOsCompat120Plus) {
        pnlDnsWINS.setGUIEnabled(viewMode);
    }
}

/**
 * Initialize data.
 */
private void initData() {
    //*** check for OS compatibility 12.0
    isOsCompat120Plus = ConfigUtils.isOSCompat_12_0_plus(propManager);

    //*** clone a new instance of muvpngroupobj
    cloneObj = (GroupMuvpnInfoObj) muvpnGrpObj.clone();

    //*** this is required to prevent the checking of its own addrpool as its overlap with group.
    AddressPoolInfo removedInfo = null;
    // Matches on the exact group name; editing a group whose pool is also in allGroupList drops
    // that entry, so validateValues and the pool Add button never report the group's own pool as
    // overlapping itself.
    for (AddressPoolInfo info : allGroupList) {
        if (info.getGroupName().equals(cloneObj.getName())) {
            removedInfo = info;
            break;
        }
    }
    if (removedInfo != null)
        allGroupList.remove(removedInfo);

    //*** validate the auth server type
    ComboBoxItem selectedItem = null;
    String currentAuthServer = cloneObj.getAuthServer();

    items = ConfigUtils.getAllAuthServers(propManager, false, ConfigUtils.supportSAMLForAllFirebox(propManager));

    // If the stored auth server equals no item's value, including when it is null, the clone falls
    // back to the first item's value; the found branch writes back the same value it read.
    boolean found = false;
    if (items != null) {
        //set default value to the first item if the muvpnGrpObj does not contain auth server info
        //or the auth server info is invaild
        for (int i = 0; i < items.length; i++) {
            if (((ComboBoxItem) items[i]).getItemValue().equals(currentAuthServer)) {
                cloneObj.setAuthServer(currentAuthServer);
                found = true;
                break;
            }
        }
        if (!found) {
            cloneObj.setAuthServer(((ComboBoxItem) items[0]).getItemValue());
        }
    }
    // The items array stays in a field so populateValues can find the ComboBoxItem whose value
    // matches the clone's auth server.
    cbxAuthServer = new JComboBox(items);

    //*** make a backup for allowedResources, if the user did not choose to change allowedResources in the MuvpnIPSecPolicies
    //*** a notification is only need when this  allowedResources changed.
    AllowedResourceConfig[] allResource = cloneObj.getAllowedResources();
    // Each entry is cloned so that later edits to the objects in the clone do not also change this
    // snapshot.
    for (int i = 0; i < allResource.length; i++) {
        origAllowedResourceList.add((AllowedResourceConfig) allResource[i].clone());
    }

}

/**
 * Component initialization.
 * 
 * @throws Exception
 */
private void jbInit() throws Exception {
    //*** temp variable to make the JSpinner be consistant with GroupMuvpnInfoObj
    GroupMuvpnInfoObj tmpObj = new GroupMuvpnInfoObj("");
    // A throwaway group object supplies the spinners' starting numbers, so they match that class's
    // defaults until populateValues sets the group's own values.
    spnIdleTimeout = new IntSpinner(tmpObj.getIdleTimeout(), 1, 43200, 1);
    spnSessionTimeout = new IntSpinner(tmpObj.getSessionTimeout(), 1, 43200, 1);
    spnLineInactivityTimeout = new IntSpinner(tmpObj.getLineInactivityTimeout(), 0, 65535, 1);

    // The group name is shown read-only, yet getContentState still requires it to be nonblank, so
    // a group with a blank name can never pass.
    txtGrpName.setEditable(false);
    //**** normalize label width for x-axis alignment
    JLabel[] labelList = { lblPassphrase, lblConfirm, lblFireboxIP, lblBackupFireboxIP, lblSessionTimeout,
                          lblIdleTimeout, };
    cbxFireboxIP.setEditable(true);
    cbxBackupFireboxIP.setEditable(true);

    // Starting from 1, mw ends as the widest preferred width; with widths 58, 64 and 49 all labels
    // become 64 wide and right-aligned, so the fields of the passphrase, Firebox and timeout grids
    // start at the same x even though they sit in separate panels.
    int mw = 1;
    for (JLabel l : labelList) {
        mw = Math.max(mw, l.getPreferredSize().width);
    }
    for (JLabel l : labelList) {
        l.setPreferredSize(new Dimension(mw, l.getPreferredSize().height));
        l.setHorizontalAlignment(SwingConstants.TRAILING);
    }
    //*** done alignment.

    setLayout(new BorderLayout(0, 11));
    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    this.add(p1, BorderLayout.NORTH);
    p1.add(lblGrpName);
    p1.add(Box.createHorizontalStrut(11));
    p1.add(txtGrpName);

    // Only the width is forced to 245; the height the text field computes for itself is kept.
    Dimension dim = txtGrpName.getPreferredSize();
    txtGrpName.setPreferredSize(new Dimension(245, dim.height));

    //*** tabs
    this.add(tbpCont, BorderLayout.CENTER);

    //*** Item1: General tab
    tbpCont.add(pnlGeneral, generalTabLbl);

    // The General tab stacks its titled sections top to bottom, 2 pixels apart, stretching each to
    // the full width while keeping preferred heights.
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    vfl.setAlignment(0);
    vfl.setHgap(0);
    vfl.setVgap(2);
    vfl.setHorizontalFill(true);
    vfl.setVerticalFill(false);
    pnlGeneral.setLayout(vfl);
    pnlGeneral.setBorder(new EmptyBorder(3, 6, 5, 5));

    //*** Authentication Server
    JPanel p11 = new JPanel();
    pnlGeneral.add(p11);
    // Each section uses the same compound border: an etched titled frame outside and an empty
    // inner margin of 0, 6, 5 and 5 pixels.
    p11.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), authenticationServerBorderTitle), BorderFactory.createEmptyBorder(0, 6,
                    5, 5)));
    p11.setLayout(new BorderLayout());
    p11.add(cbxAuthServer, BorderLayout.WEST);

    //*** Passphrase
    JPanel p21 = new JPanel(new BorderLayout(0, 7));
    pnlGeneral.add(p21);
    p21.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), passphraseBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));

    p21.add(lblPassphraseDescr, BorderLayout.NORTH);
    // This SpringLayout grid must hold exactly six children for the two rows of three columns
    // given to makeCompactGrid below; the trailing glue fills each third column. Adding or
    // removing a child without changing those counts breaks the grid.
    JPanel p22 = new JPanel(new SpringLayout());
    p21.add(p22, BorderLayout.WEST);
    p22.add(lblPassphrase);
    p22.add(pwdPassphrase);
    p22.add(Box.createHorizontalGlue());

    p22.add(lblConfirm);
    p22.add(pwdConfirm);
    p22.add(Box.createHorizontalGlue());

    //*** fix Jpasswordfield alignment issue
    dim = pwdPassphrase.getPreferredSize();
    // Both password fields get width 180 so their grid column is as wide as the Firebox address
    // column in the next section.
    pwdPassphrase.setPreferredSize(new Dimension(180, dim.height));
    dim = pwdConfirm.getPreferredSize();
    pwdConfirm.setPreferredSize(new Dimension(180, dim.height));

    SpringUtilities.makeCompactGrid(p22, 2, 3, 0, 0, 11, 5);

    //*** Firebox IP Addresses
    JPanel p31 = new JPanel(new BorderLayout(0, 7));
    pnlGeneral.add(p31);
    p31.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), fireboxIPAddressesBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5,
                    5)));
    p31.add(lblFireboxIPs, BorderLayout.NORTH);
    // Same two-by-three arrangement as the passphrase grid: label, combo box, glue on each row.
    JPanel p32 = new JPanel(new SpringLayout());
    p31.add(p32, BorderLayout.WEST);

    p32.add(lblFireboxIP);
    p32.add(cbxFireboxIP);
    p32.add(Box.createHorizontalGlue());

    p32.add(lblBackupFireboxIP);
    p32.add(cbxBackupFireboxIP);
    p32.add(Box.createHorizontalGlue());

    dim = cbxFireboxIP.getPreferredSize();
    cbxFireboxIP.setPreferredSize(new Dimension( 180, dim.height));
    dim = cbxBackupFireboxIP.getPreferredSize();
    cbxBackupFireboxIP.setPreferredSize(new Dimension( 180, dim.height));

    SpringUtilities.makeCompactGrid(p32, 2, 3, 0, 0, 11, 5);

    //*** Timeouts
    addTimeoutSection();

    //*** Item2: IPsec Tunnel tab
    tbpCont.add(pnlIPsecTunnel, ipSecTunnelTabLbl);

    vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(2);
    pnlIPsecTunnel.setLayout(vfl);
    pnlIPsecTunnel.setBorder(new EmptyBorder(3, 6, 5, 5));

    //*** Tunnel Authentication Method
    vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(1);
    JPanel p12 = new JPanel(vfl);
    pnlIPsecTunnel.add(p12);

    p12.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), tunnelAuthenticationMethodBorderTitle), BorderFactory.createEmptyBorder(
                    0, 6, 5, 5)));
    p12.add(rdbUsePassphrase);
    p12.add(rdbUseCert);
    // The ButtonGroup keeps the two radio buttons exclusive, and initialize and populateValues
    // always select one, so exactly one is selected.
    ButtonGroup g = new ButtonGroup();
    g.add(rdbUsePassphrase);
    g.add(rdbUseCert);

    //*** fix item3 alignment issue
    int mw3 = Math.max(lblCaIpAddr.getPreferredSize().width, lblCaTimeout.getPreferredSize().width);
    lblCaIpAddr.setPreferredSize(new Dimension(mw3, lblCaIpAddr.getPreferredSize().height));
    lblCaTimeout.setPreferredSize(new Dimension(mw3, lblCaIpAddr.getPreferredSize().height));
    lblCaIpAddr.setHorizontalAlignment(SwingConstants.TRAILING);
    lblCaTimeout.setHorizontalAlignment(SwingConstants.TRAILING);

    //*** CA IP address
    dim = txtCaIpAddr.getPreferredSize();
    txtCaIpAddr.setPreferredSize(new Dimension( 145, dim.height));
    dim = spnCaTimeout.getPreferredSize();
    spnCaTimeout.setPreferredSize(new Dimension( 59, dim.height));

    // The CA address and CA timeout rows are indented 20 pixels under the certificate radio
    // button; guiComponentsState shows them only while that button is selected.
    JPanel p20 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    p12.add(p20);
    p20.setBorder(new EmptyBorder(1, 20, 1, 0));
    p20.add(lblCaIpAddr);
    p20.add(Box.createHorizontalStrut(11));
    p20.add(txtCaIpAddr);

    //*** CA Timeout
    JPanel p24 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
    p12.add(p24);
    p24.setBorder(new EmptyBorder(1, 20, 1, 0));
    p24.add(lblCaTimeout);
    p24.add(Box.createHorizontalStrut(11));
    p24.add(spnCaTimeout);
    p24.add(Box.createHorizontalStrut(11));
    p24.add(lblCaTimeoutComment);

    //*** Phase 1 settings
    JPanel p13 = new JPanel(new BorderLayout(15, 0));
    pnlIPsecTunnel.add(p13);
    p13.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), phase1SettingsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    JPanel p30 = new JPanel(new SpringLayout());
    p13.add(p30, BorderLayout.WEST);
    p30.add(lblAuth);
    p30.add(cbxAuth);
    p30.add(Box.createHorizontalGlue());
    p30.add(lblEncryption);
    p30.add(cbxEncryption);
    p30.add(Box.createHorizontalGlue());

    dim = cbxAuth.getPreferredSize();
    cbxAuth.setPreferredSize(new Dimension(105, dim.height));
    dim = cbxEncryption.getPreferredSize();
    cbxEncryption.setPreferredSize(new Dimension( 105, dim.height));

    SpringUtilities.makeCompactGrid(p30, 2, 3, 0, 0, 11, 5);
    JPanel ph1 = new JPanel(new BorderLayout());
    p13.add(ph1, BorderLayout.EAST);
    ph1.add(btnPhase1Advanced, BorderLayout.SOUTH);
    UIUtils.smallButton(btnPhase1Advanced);

    //*** Phase II settings
    JPanel p14 = new JPanel( new FlowLayout( FlowLayout.LEADING, 0, 0));
    pnlIPsecTunnel.add(p14);
    p14.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), phase2SettingsBorderTitle), BorderFactory.createEmptyBorder(5, 6, 8, 5)));
    p14.add(btnPhase2Proposal);
    p14.add(Box.createHorizontalStrut(35));
    p14.add(ckbEnablePFS);
    p14.add(Box.createHorizontalStrut(11));
    p14.add(cbxKeyGroup);
    UIUtils.smallButton(btnPhase2Proposal);
    cbxKeyGroup.setPreferredSize(new Dimension (162, cbxKeyGroup.getPreferredSize().height));

    //*** item3 - Resources tab
    tbpCont.add(pnlResources, resourcesTabLbl);
    vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(2);
    pnlResources.setLayout(vfl);
    pnlResources.setBorder(new EmptyBorder(3, 6, 5, 5));
    JPanel p23 = new JPanel(new BorderLayout(5, 5));
    pnlResources.add(p23);
    p23.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), allowedResourcesBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    p23.add(ckbAllTrafficThruTunnel, BorderLayout.NORTH);
    scpAllowedResources.getViewport().add(lstAllowedResources, null);
    p23.add(scpAllowedResources, BorderLayout.CENTER);
    // Both list heights are fixed, 105 and 145 pixels; the widths stay as the scroll panes compute
    // them.
    scpAllowedResources.setPreferredSize(new Dimension( scpAllowedResources.getPreferredSize().width, 105));
    vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(3);
    JPanel p15 = new JPanel(vfl);
    p23.add(p15, BorderLayout.EAST);
    p15.add(btnAllowedResourcesAdd);
    p15.add(btnAllowedResourcesRemove);
    UIUtils.smallButton(btnAllowedResourcesAdd);
    UIUtils.smallButton(btnAllowedResourcesRemove);

    //*** address pool
    JPanel p16 = new JPanel(new BorderLayout(5, 0));
    pnlResources.add(p16);
    p16.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), virtualIPAddressPoolBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5,
                    5)));
    scpIpAddrPool.getViewport().add(lstIpAddrPool, null);
    p16.add(scpIpAddrPool, BorderLayout.CENTER);
    scpIpAddrPool.setPreferredSize(new Dimension( 
            scpIpAddrPool.getPreferredSize().width, 145));
    vfl = new VerticalFlowLayout();
    vfl.setHgap(0);
    vfl.setVgap(3);
    JPanel p17 = new JPanel(vfl);
    p16.add(p17, BorderLayout.EAST);
    p17.add(btnIpAddrPoolAdd);
    p17.add(btnIpAddrPoolRemove);
    UIUtils.smallButton(btnIpAddrPoolAdd);
    UIUtils.smallButton(btnIpAddrPoolRemove);

    //*** Item4 - Advanced tab
    tbpCont.add(pnlAdvanced, advancedTabLbl);

    vfl = new VerticalFlowLayout();
    vfl.setAlignment(0);
    vfl.setHgap(0);
    vfl.setVgap(2);
    vfl.setHorizontalFill(true);
    vfl.setVerticalFill(false);
    pnlAdvanced.setLayout(vfl);
    pnlAdvanced.setBorder(new EmptyBorder(3, 6, 5, 5));

    //*** Line Management
    JPanel p41 = new JPanel(new BorderLayout(0, 9));
    pnlAdvanced.add(p41, null);
    // The DNS pane is added only for 12.0-compatible systems, matching the same test in
    // setGUIEnabled, guiComponentsState, populateValues, syncValues and validateValues.
    if (isOsCompat120Plus)
        pnlAdvanced.add(pnlDnsWINS, null);

    p41.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), lineManagementBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    p41.add(lblLineManagementDescr, BorderLayout.NORTH);
    // Two rows of four children: label, combo box, a 1-pixel strut and glue, then label, spinner,
    // unit and glue; makeCompactGrid below is told two rows and four columns to match.
    JPanel p3 = new JPanel(new SpringLayout());
    p41.add(p3, BorderLayout.WEST);
    p3.add(lblLineConnMode);
    p3.add(cbxLineConnMode);
    p3.add(Box.createHorizontalStrut(1));
    p3.add(Box.createHorizontalGlue());

    p3.add(lblLineInactivityTimeout);
    p3.add(spnLineInactivityTimeout);
    p3.add(lblLineInactivityTimeoutUnit);
    p3.add(Box.createHorizontalGlue());

    //*** fix line management alignment problem
    dim = cbxLineConnMode.getPreferredSize();
    cbxLineConnMode.setPreferredSize(new Dimension( 120, dim.height));
    dim = spnLineInactivityTimeout.getPreferredSize();
    spnLineInactivityTimeout.setPreferredSize(new Dimension( 120, dim.height));

    SpringUtilities.makeCompactGrid(p3, 2, 4, 0, 0, 11, 5);

    //*** Listeners
    btnIpAddrPoolRemove.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnIpAddrPoolRemove_actionPerformed(e);
        }
    });
    btnIpAddrPoolAdd.addActionListener(new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnIpAddrPoolAdd_actionPerformed(e);
        }
    });

    rdbUsePassphrase.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            rdbUsePassphrase_itemStateChanged(e);
        }
    });
    rdbUseCert.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            rdbUseCert_itemStateChanged(e);
        }
    });
    // This handler acts on both checking and unchecking, and it has no doneInit guard.
    ckbAllTrafficThruTunnel.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            ckbAllTrafficThruTunnel_itemStateChanged(e);
        }
    });

    // Both list selection listeners refresh the Remove buttons, which depend on the current
    // selection.
    lstAllowedResources.addListSelectionListener(new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            lstAllowedResources_valueChanged(e);
        }
    });

    btnAllowedResourcesAdd.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnAllowedResourcesAdd_actionPerformed(e);
        }
    });
    btnAllowedResourcesRemove.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnAllowedResourcesRemove_actionPerformed(e);
        }
    });

    lstIpAddrPool.addListSelectionListener(new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            lstIpAddrPool_valueChanged(e);
        }
    });

    //*** Phase1
    cbxFireboxIP.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            cbxFireboxIP_itemStateChanged(e);
        }
    });

    btnPhase1Advanced.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnPhase1Advanced_actionPerformed(e);
        }
    });

    //*** Phase2
    ckbEnablePFS.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            ckbEnablePFS_itemStateChanged(e);
        }
    });
    cbxBackupFireboxIP.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            cbxBackupFireboxIP_itemStateChanged(e);
        }
    });
    cbxKeyGroup.addItemListener(new java.awt.event.ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            cbxKeyGroup_itemStateChanged(e);
        }
    });

    btnPhase2Proposal.addActionListener(new java.awt.event.ActionListener() {

        public void actionPerformed(ActionEvent e) {
            btnPhase2Proposal_actionPerformed(e);
        }
    });
}

/**
 * Add GUI object to Timeout section
 */
private void addTimeoutSection() {
    // Timeout grid of two rows by four columns: label, spinner, unit and glue per row, matching
    // the makeCompactGrid call at the end.
    JPanel tmpPanel = new JPanel(new BorderLayout(0, 7));
    pnlGeneral.add( tmpPanel, null);
    tmpPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                    new Color(148, 145, 140)), timeoutsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5)));
    lblTimeoutDescr.setBorder(new EmptyBorder(0, 2, 0, 0));
    tmpPanel.add(lblTimeoutDescr, BorderLayout.NORTH);

    JPanel tmpTimeoutPanel = new JPanel(new SpringLayout());
    tmpPanel.add(tmpTimeoutPanel, BorderLayout.WEST);
    tmpTimeoutPanel.add(lblSessionTimeout);
    tmpTimeoutPanel.add(spnSessionTimeout);
    tmpTimeoutPanel.add(lblSessionTimeoutUnit);
    tmpTimeoutPanel.add(Box.createHorizontalGlue());

    tmpTimeoutPanel.add(lblIdleTimeout);
    tmpTimeoutPanel.add(spnIdleTimeout);
    tmpTimeoutPanel.add(lblIdleTimeoutUnit);
    tmpTimeoutPanel.add(Box.createHorizontalGlue());

    //*** fix timeout spinner alignment
    Dimension dim = spnSessionTimeout.getPreferredSize();
    // Both timeout spinners are forced to 100 pixels wide so the unit labels line up.
    spnSessionTimeout.setPreferredSize(new Dimension( 100, dim.height));
    dim = spnIdleTimeout.getPreferredSize();
    spnIdleTimeout.setPreferredSize(new Dimension( 100, dim.height));
    SpringUtilities.makeCompactGrid(tmpTimeoutPanel, 2, 4, 0, 0, 11, 5);
}

/**
 * Initialize GUI object.
 */
private void initialize() {
    //*** default tunnel authentication method
    rdbUsePassphrase.setSelected(true);

    //*** Firebox IPs and Phase 1
    ArrayList allExternalInterfacesIPs = ConfigUtils.getAllExternalInterfacesIPs(propManager);
    // The blank first entry lets the combos show nothing. It is inserted into the list ConfigUtils
    // returned, and each combo gets its own model built from an array copy of it.
    allExternalInterfacesIPs.add(0, "");
    cbxFireboxIP.setModel(new DefaultComboBoxModel(allExternalInterfacesIPs.toArray()));
    cbxBackupFireboxIP.setModel(new DefaultComboBoxModel(allExternalInterfacesIPs.toArray()));
    // Each remove drops the first matching name if present; a name not in the list leaves it
    // unchanged.
    Vector authList = CommonUtils.calcAuthTypeList(propManager, false);
    authList.remove("None");
    authList.remove("GOST89-MAC");
    cbxAuth.setModel(new DefaultComboBoxModel(authList));

    //*** Encryption ('None' won't be supported in MuvpnXAuth)
    String[] encryptionList = { "DES", "3DES", "AES (128-bit)", "AES (192-bit)", "AES (256-bit)" };
    // The texts in this list must equal what getPhase1EncrypAlgmText returns, or populateValues
    // cannot select the group's cipher; syncValues writes the chosen text back through
    // setPhase1EncrypAlgm.
    cbxEncryption.setModel(new DefaultComboBoxModel(encryptionList));
    cbxKeyGroup.setModel(new DefaultComboBoxModel(ConfigUtils.getSupportedDHGroup(propManager)));
    lstAllowedResources.setModel(new DefaultListModel());

    //*** Textfield tootltip
    Object[] params = { new Integer(8), new Integer(32) };
    String toolTipTxt = MessageFormat.format(mustBeBetweenToolTipTxt, params);

    pwdPassphrase.setToolTipText( toolTipTxt);
    pwdConfirm.setToolTipText( toolTipTxt);    

    // Index 0 is Manual, 1 is Automatic and 2 is Variable; syncValues stores the index.
    String connModeList[] = { lineConnModeManualLbl, lineConnModeAutomaticLbl, lineConnModeVariableLbl };
    cbxLineConnMode.setModel(new DefaultComboBoxModel(connModeList));

    //*** document text
    DocumentListener docListener = new DocumentListener() {

        // Left empty: for plain text documents this event reports attribute changes, not typing.
        public void changedUpdate(DocumentEvent ev) {

        }

        public void insertUpdate(DocumentEvent ev) {
            // Ignored until the constructor finishes, so values set by populateValues do not fire
            // status updates.
            if (!doneInit)
                return;
            fireContentStatus(getContentState());
        }

        public void removeUpdate(DocumentEvent ev) {
            if (!doneInit)
                return;
            fireContentStatus(getContentState());
        }
    };

    // Watches the name, the CA address and the text editors inside the two editable Firebox
    // combos; the casts rely on the combo editor's component being a JTextField, as it is for the
    // default Swing editor.
    txtGrpName.getDocument().addDocumentListener(docListener);
    txtCaIpAddr.getDocument().addDocumentListener(docListener);
    ((JTextField) cbxFireboxIP.getEditor().getEditorComponent()).getDocument().addDocumentListener(docListener);
    ((JTextField) cbxBackupFireboxIP.getEditor().getEditorComponent()).getDocument().addDocumentListener(docListener);

    //*** DocumentListener to monitor the password change of the Passphrase and Confirm fields
    DocumentListener passphraseChangeListener = new DocumentListener() {

        public void changedUpdate(DocumentEvent ev) {

        }

        // Any insert or removal after construction sets the flag, even when the same text is
        // retyped, and it never resets. Once set, validateValues checks length, match and ASCII,
        // and syncValues encrypts and stores the typed passphrase.
        public void insertUpdate(DocumentEvent ev) {
            if (!doneInit)
                return;
            passphraseChanged = true;
            fireContentStatus(getContentState());
        }

        public void removeUpdate(DocumentEvent ev) {
            if (!doneInit)
                return;
            passphraseChanged = true;
            fireContentStatus(getContentState());
        }
    };


    pwdPassphrase.getDocument().addDocumentListener(passphraseChangeListener);
    pwdConfirm.getDocument().addDocumentListener(passphraseChangeListener);

    //*** DocumentListener for a CA passphrase change; not attached to any field
    DocumentListener caPassphraseChangeListener = new DocumentListener() {

        public void changedUpdate(DocumentEvent ev) {

        }

        public void insertUpdate(DocumentEvent ev) {
            if (!doneInit)
                return;
            caPassphraseChanged = true;
            fireContentStatus(getContentState());
        }

        public void removeUpdate(DocumentEvent ev) {
            if (!doneInit)
                return;
            caPassphraseChanged = true;
            fireContentStatus(getContentState());
        }
    };

    // focus listener for the password text fields
    FocusListener fl = new FocusListener() {

        // Selecting all on focus makes typing replace the placeholder spaces rather than add to
        // them.
        public void focusGained(FocusEvent evt) {
            Object ep = evt.getSource();

            if (ep instanceof JPasswordField)
                ((JPasswordField) ep).selectAll();
        }

        public void focusLost(FocusEvent evt) {
            //no action needed;
        }
    };

    pwdPassphrase.addFocusListener( fl);
    pwdConfirm.addFocusListener( fl);

    // Changing a combo box fires a DESELECTED event for the old item and a SELECTED event for the
    // new one; acting only on SELECTED updates once per change.
    cbxAuthServer.addItemListener(new ItemListener() {

        public void itemStateChanged(ItemEvent e) {
            try {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
            catch (Throwable ex) {
                ex.printStackTrace();
                logger.error(ex.getMessage(), ex);

            }
        }
    });

}

/**
 * Set GUI components state.
 */
private void initializeState() {
    // Runs after populateValues, so the dependent controls and the first status report reflect the
    // group's stored values. fireContentStatus is called directly, since doneInit only gates the
    // document listeners.
    guiComponentsState();
    fireContentStatus(getContentState());
}

/**
 * Populate GUI components content.
 */
private void populateValues() {
    //*** General
    txtGrpName.setText(cloneObj.getName());
    ComboBoxItem selectedItem = null;
    String currentAuthServer = cloneObj.getAuthServer();
    //*** set the current auth server type
    for (int i = 0; i < items.length; i++) {
        ComboBoxItem item = (ComboBoxItem) items[i];
        if (item.getItemValue().equals(currentAuthServer)) {
            selectedItem = item;
            break;
        }
    }
    cbxAuthServer.setSelectedItem(selectedItem);

    //***Passphrase, show a placeholder when a passphrase already exists
    String passphrase = cloneObj.getPassphrase();
    // The 21-space placeholder is long enough to pass getContentState's 8-character minimum.
    // Because doneInit is still false, it does not set passphraseChanged, so syncValues keeps the
    // stored encrypted passphrase unless the user edits either field. With no stored passphrase
    // the fields stay empty and the pane reports invalid until one is typed.
    if (passphrase != null && passphrase.length() > 0) {
        pwdPassphrase.setText( "                     ");
        pwdConfirm.setText( "                     ");
    }

    //*** note: the radio button group has only 2 options ('Use the passphrase of the end user profile' and 'Use certificate')
    //*** so the setting here does not possible have the mismatch of set with an invalid auth_method
    if (cloneObj.getTunnelAuthMethod().equals("pre-shared-key"))
        rdbUsePassphrase.setSelected(true);
    else
        rdbUseCert.setSelected(true);

    //*** Firebox IPs
    ((JTextField) cbxFireboxIP.getEditor().getEditorComponent()).setText( cloneObj.getFireboxIP());
    ((JTextField) cbxBackupFireboxIP.getEditor().getEditorComponent()).setText( cloneObj.getBackupFireboxIP());

    //*** CA IP
    txtCaIpAddr.setText(cloneObj.getCaIP());
    spnCaTimeout.setValue(new Integer(cloneObj.getCaTimeout()));

    //*** Timeout Section
    spnIdleTimeout.setValue(new Integer(cloneObj.getIdleTimeout()));
    spnSessionTimeout.setValue(new Integer(cloneObj.getSessionTimeout()));

    //*** Ph1 - selected auth
    cbxAuth.setSelectedItem(cloneObj.getPhase1AuthAlgm());
    cbxEncryption.setSelectedItem(cloneObj.getPhase1EncrypAlgmText());

    //*** Ph2 - selected DH
    ckbEnablePFS.setSelected( cloneObj.getPhase2PFS());
    int dh = cloneObj.getPhase2DhGroup();
    // The stored DH group number is turned into display text; syncValues reverses this with
    // fromKeyGroup and parseInt.
    cbxKeyGroup.setSelectedItem(MappingUtils.toKeyGroup("" + dh));

    //*** Item3: Resources tab
    ckbAllTrafficThruTunnel.setSelected(cloneObj.isAllTrafficThruTunnel());

    //*** Allowed Resources
    DefaultListModel tmpModel = new DefaultListModel();
    AllowedResourceConfig[] allowRsrc = cloneObj.getAllowedResources();
    for (int i = 0; i < allowRsrc.length; i++) {
        tmpModel.addElement( allowRsrc[i]);
    }
    lstAllowedResources.setModel( tmpModel);
    WFSAddr[] addrPool = cloneObj.getAddressPool();
    lstIpAddrPool.populate(addrPool);

    // A stored mode outside 0 to 2, such as -1 or 3, is shown as index 0, Manual.
    int connMode = cloneObj.getLineConnectionMode();
    if (connMode < 0)
        connMode = 0;
    if (connMode > 2)
        connMode = 0;
    cbxLineConnMode.setSelectedIndex(connMode);
    spnLineInactivityTimeout.setValue(new Integer(cloneObj.getLineInactivityTimeout()));

    if (isOsCompat120Plus) {
        // A dnsMgmt of 1 shows SYSTEM. Any other value shows NONE unless domain, DNS or WINS
        // settings are stored, in which case it shows SPECIFY; so dnsMgmt 2 with one DNS address
        // shows SPECIFY, and with nothing stored shows NONE.
        DnsSettingsPane.Options option =
                        cloneObj.getDnsMgmt() == 1 ? DnsSettingsPane.Options.SYSTEM : DnsSettingsPane.Options.NONE;
        if (option == DnsSettingsPane.Options.NONE && !cloneObj.isDnsMgmtSettingsEmpty())
            option = DnsSettingsPane.Options.SPECIFY;
        pnlDnsWINS.populateValues(option, cloneObj.getDomainName(),
                        cloneObj.getDnsIpList().toArray(new String[] {}),
                        cloneObj.getWinsIpList().toArray(new String[] {}));
    }
}

/**
 * Synchronize values between GUI components and GroupMuvpnInfoObj.
 */
private void syncValues() {
    //*** General
    cloneObj.setName(txtGrpName.getText().trim());
    //*** Firebox auth server
    String authSvr = "";
    // A missing selection or one that is not a ComboBoxItem stores an empty server name.
    Object obj = cbxAuthServer.getSelectedItem();
    if (obj instanceof ComboBoxItem) {
        ComboBoxItem cbx = (ComboBoxItem) obj;
        authSvr = cbx.getItemValue();
    }
    cloneObj.setAuthServer(authSvr);

    //*** encrypt the MVPN Passphrase
    if( passphraseChanged )
    {
    	String passphrase = EncryptWrapper.encrypt(new String(pwdPassphrase.getPassword()));
    	cloneObj.setPassphrase( passphrase);
    }
    
    //*** tunnel authentication method
    if (rdbUsePassphrase.isSelected())
        cloneObj.setTunnelAuthMethod("pre-shared-key");
    else
        cloneObj.setTunnelAuthMethod("certificate");

    // The editor text is used rather than the selected item, so typed values that are not in the
    // list are saved.
    String primaryFireboxIP = ((JTextField) cbxFireboxIP.getEditor().getEditorComponent()).getText();
    if (primaryFireboxIP == null)
        primaryFireboxIP = "";
    cloneObj.setFireboxIP( primaryFireboxIP);
    String backupFireboxIP = ((JTextField) cbxBackupFireboxIP.getEditor().getEditorComponent()).getText();
    if (backupFireboxIP == null)
        backupFireboxIP = "";
    cloneObj.setBackupFireboxIP(backupFireboxIP);

    //*** CA IP-Tunnel settings
    if (rdbUseCert.isSelected()) {
        cloneObj.setCaIP(txtCaIpAddr.getText());

        if( caPassphraseChanged )
        	new String(pwdPassphrase.getPassword());
    }

    // The casts expect each spinner to hold an Integer.
    cloneObj.setIdleTimeout( ((Integer) spnIdleTimeout.getValue()).intValue());

    cloneObj.setSessionTimeout( ((Integer) spnSessionTimeout.getValue()).intValue());
    cloneObj.setCaTimeout( ((Integer) spnCaTimeout.getValue()).intValue());
    cloneObj.setPhase1AuthAlgm( (String) cbxAuth.getSelectedItem());
    cloneObj.setPhase1EncrypAlgm((String) cbxEncryption.getSelectedItem());
    cloneObj.setPhase2PFS( ckbEnablePFS.isSelected());
    String keyGroup = (String) cbxKeyGroup.getSelectedItem();
    // Reverses the mapping populateValues used. If fromKeyGroup returns non-numeric text, parseInt
    // throws, and ok() catches it and returns 1 before anything is copied to the caller's object.
    cloneObj.setPhase2DhGroup(Integer.parseInt(MappingUtils.fromKeyGroup(keyGroup)));
    cloneObj.setAllTrafficThruTunnel( ckbAllTrafficThruTunnel.isSelected());

    //*** Allowed resources
    cloneObj.clearAllowedResources();
    DefaultListModel rsrcModel = (DefaultListModel) lstAllowedResources.getModel();
    Enumeration enu = rsrcModel.elements();
    while (enu.hasMoreElements()) {
        AllowedResourceConfig entry = (AllowedResourceConfig) enu.nextElement();
        cloneObj.addAllowedResource(entry);
    }
    cloneObj.clearAddressPool();
    WFSAddr[] allAddr = lstIpAddrPool.getAllEntries();
    for (int i = 0; i < allAddr.length; i++)
        cloneObj.addAddressPool(allAddr[i]);
    // getSelectedIndex gives -1 when nothing is selected, which the clamp turns into 0, as does
    // any index above 2.
    int connMode = cbxLineConnMode.getSelectedIndex();
    if (connMode < 0)
        connMode = 0;
    if (connMode > 2)
        connMode = 0;
    cloneObj.setLineConnectionMode(connMode);
    cloneObj.setLineInactivityTimeout( ((Integer) spnLineInactivityTimeout.getValue()).intValue());
    //*** DNS management: 1 = system settings, 2 = specified settings
    cloneObj.setDnsMgmt(1);
    cloneObj.setDnsIpList(new ArrayList<String>());
    cloneObj.setWinsIpList(new ArrayList<String>());

    if (isOsCompat120Plus) {
        // Both NONE and SPECIFY are stored as 2; populateValues tells them apart again by whether
        // the stored settings are empty.
        if (pnlDnsWINS.getSelectedOption() == DnsSettingsPane.Options.SYSTEM)
            cloneObj.setDnsMgmt(1);
        else
            cloneObj.setDnsMgmt(2);
        cloneObj.setDomainName(pnlDnsWINS.getDomainName());
        cloneObj.setDnsIpList(pnlDnsWINS.getDnsIpList());
        cloneObj.setWinsIpList(pnlDnsWINS.getWinsIpList());
    }
}

/**
 * Go through all linked components, and update enablement state.
 */
private void guiComponentsState() {
    boolean beEnabled = false;

    // The CA controls are shown or hidden rather than disabled, so the passphrase method shows no
    // CA fields at all.
    if (rdbUseCert.isSelected())
        beEnabled = true;
    //*** Item3: CA
    lblCaIpAddr.setVisible(beEnabled);
    txtCaIpAddr.setVisible(beEnabled);
    lblCaTimeout.setVisible(beEnabled);
    spnCaTimeout.setVisible(beEnabled);
    lblCaTimeoutComment.setVisible(beEnabled);

    cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected());

    // With Force checked, the list is fixed to the two entries addAnyExternalAliasToAllowedList
    // put there, so Add is disabled.
    beEnabled = !ckbAllTrafficThruTunnel.isSelected();
    btnAllowedResourcesAdd.setEnabled(beEnabled);

    lstAllowedResources.setEnabled(true);

    Object[] selectedObjs = lstAllowedResources.getSelectedValuesList().toArray();
    if (selectedObjs == null || selectedObjs.length == 0)
        btnAllowedResourcesRemove.setEnabled(false);
    else {
        btnAllowedResourcesRemove.setEnabled(true);
        for (int i = 0; i < selectedObjs.length; i++) {
            String colStrRepresent = "" + selectedObjs[i];
            if (colStrRepresent.equals("Any-External")) {
                btnAllowedResourcesRemove.setEnabled(false);
                break;
            }
            else if (ckbAllTrafficThruTunnel.isSelected() && "0.0.0.0/0".equals(colStrRepresent)) {
                btnAllowedResourcesRemove.setEnabled(false);
                break;
            }

        }
    }

    // The pool Remove button simply follows whether anything is selected.
    selectedObjs = lstIpAddrPool.getSelectedValuesList().toArray();
    if (selectedObjs == null || selectedObjs.length == 0)
        btnIpAddrPoolRemove.setEnabled(false);
    else
        btnIpAddrPoolRemove.setEnabled(true);

    String selectedAuthServer = "";
    Object obj = cbxAuthServer.getSelectedItem();
    if (obj instanceof ComboBoxItem) {
        ComboBoxItem cbx = (ComboBoxItem) obj;
        selectedAuthServer = cbx.getItemValue();
    }

    //*** if Auth server is Firebox-DB, the timeouts are not configurable
    if (selectedAuthServer != null && selectedAuthServer.equals("Firebox-DB")) {
        lblTimeoutDescr.setText(FIREBOX_TIMEOUTS_DESCR);
        lblSessionTimeout.setEnabled(false);
        spnSessionTimeout.setEnabled(false);
        lblSessionTimeoutUnit.setEnabled(false);

        lblIdleTimeout.setEnabled(false);
        spnIdleTimeout.setEnabled(false);
        lblIdleTimeoutUnit.setEnabled(false);
    }
    else {
        lblTimeoutDescr.setText(TIMEOUTS_DESCR);
        lblSessionTimeout.setEnabled(true);
        spnSessionTimeout.setEnabled(true);
        lblSessionTimeoutUnit.setEnabled(true);

        lblIdleTimeout.setEnabled(true);
        spnIdleTimeout.setEnabled(true);
        lblIdleTimeoutUnit.setEnabled(true);
    }

    //*** DNS settings.
    if (isOsCompat120Plus)
        pnlDnsWINS.setGUIEnabled(true);
}

/**
 * (non-Javadoc)
 * 
 * @see com.oblato.vpm.ui.util.AbstractPropPane#getContentState()
 */
public boolean getContentState() {
    // The checks run in order and stop at the first failure, which turns that field's label red;
    // labels of later fields keep the color from the previous call.
    Color labelForegroundColor = UIManager.getColor("Label.foreground");
    String name = txtGrpName.getText().trim();
    if (name == null || name.trim().equals("")) {
        lblGrpName.setForeground(Color.red);
        return false;
    }
    else {
        lblGrpName.setForeground(labelForegroundColor);
    }
    // Only a minimum of 8 characters is checked here; the upper bound, the match with Confirm and
    // the ASCII test run in validateValues, and only when the passphrase was edited. The
    // placeholder spaces pass.
    char[] password = pwdPassphrase.getPassword();
    String pass = new String(password);
    if (pass == null || pass.length() < 8) {
        lblPassphrase.setForeground(Color.red);
        return false;
    }
    else {
        lblPassphrase.setForeground(labelForegroundColor);
    }

    password = pwdConfirm.getPassword();
    String confirm = new String(password);
    if (confirm == null || confirm.length() < 8) {
        lblConfirm.setForeground(Color.red);
        return false;
    } else {
        lblConfirm.setForeground(labelForegroundColor);
    }

    String primaryIp = ((JTextField) cbxFireboxIP.getEditor().getEditorComponent()).getText();
    if (primaryIp == null)
        primaryIp = "";
    primaryIp = primaryIp.trim();
    // The primary address must be nonblank after trimming and must pass IpHelper's host test or
    // its domain name syntax test.
    if ((primaryIp == null || primaryIp.equals("")) || (!IpHelper.isValidHost(primaryIp) && !IpHelper.isValidDomainNameSyntax(primaryIp))) {
        lblFireboxIP.setForeground(Color.red);
        return false;
    } else {
        lblFireboxIP.setForeground(labelForegroundColor);
    }
    //*** check backup ip address
    String backupIp = ((JTextField) cbxBackupFireboxIP.getEditor().getEditorComponent()).getText();
    if (backupIp == null)
        backupIp = "";
    backupIp = backupIp.trim();
    // A blank backup address is allowed; a nonblank one must pass the same host or domain test as
    // the primary.
    if (!backupIp.equals("") && (!IpHelper.isValidHost(backupIp) && !IpHelper.isValidDomainNameSyntax(backupIp))) {
        lblBackupFireboxIP.setForeground(Color.red);
        return false;
    } else {
        lblBackupFireboxIP.setForeground(labelForegroundColor);
    }
    // In certificate mode the CA address only has to be nonblank here; it gets no format check.
    if (rdbUseCert.isSelected()) {
        //** validate Ca Ip

        String caIpString = txtCaIpAddr.getText();
        if (caIpString == null || caIpString.trim().length() == 0) {
            lblCaIpAddr.setForeground(Color.red);
            return false;
        }

        lblCaIpAddr.setForeground(labelForegroundColor);
    }

    return true;
}

/***
 * User pressed 'OK'.
 * 
 * @return 0 on success, 1 otherwise
 */
public int ok() {
    // Returns JOptionPane.OK_OPTION, which is 0, on success, and 1 when validation fails or
    // anything throws.
    try {
        if (!validateValues())
            return 1;

        //*** Make sure everything is sync.
        syncValues();

        //*** test to see whether the allowedResource are changed by the user in the MuvpnIPSecPolicies dialogpane.
        boolean allowResourceChanged = false;
        // The flag ends true only when the lengths match and every entry equals the snapshot entry
        // at the same index; otherwise the warning shows. A snapshot of [A, B] against [A, B, C]
        // or against [B, A] both show it.
        AllowedResourceConfig[] newRsrcList = cloneObj.getAllowedResources();
        if (newRsrcList.length == origAllowedResourceList.size()) {
            allowResourceChanged = true;
            for (int i = 0; i < newRsrcList.length; i++) {
                if (!newRsrcList[i].equals((AllowedResourceConfig) origAllowedResourceList.get(i))) {
                    allowResourceChanged = false;
                    break;
                }
            }
        }

        if (!allowResourceChanged) {
            UtilDialog
                            .warn(getTopLevelAncestor(), allowedResourcesChangedMsg,
                                            ConfigConst.GENERIC_DIALOG_TITLE);
        }

        // The clone's content is copied onto the caller's object, which getUserObject then
        // returns.
        if (cloneObj != muvpnGrpObj) {
            cloneObj.copyContentTo(muvpnGrpObj);
        }

        return JOptionPane.OK_OPTION;
    }
    catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
    }

    return 1;
}

/**
 * Ensure all fields have valied values.
 * 
 * @return
 */
private boolean validateValues() {
    //*** ensure everything is satisfied, otherwise, panel will not be dismissed
    //*** validate firebox ip
    if (!getContentState()) {
        // Any getContentState failure gives one generic message and does not switch tabs or focus
        // a field.
        UtilDialog.error(getTopLevelAncestor(), invalidStateErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
    }
    String primaryIP = ((JTextField) cbxFireboxIP.getEditor().getEditorComponent()).getText();
    if (primaryIP == null)
        primaryIP = "";
    primaryIP = primaryIP.trim();
    if ((primaryIP == null || primaryIP.equals("")) || !IpHelper.isValidHost(primaryIP) && (!IpHelper.isValidDomainNameSyntax(primaryIP))) {
        String msg = pleaseEnterTheValidFireboxIPMsg;

        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        tbpCont.setSelectedComponent(pnlGeneral);
        cbxFireboxIP.requestFocusInWindow();
        return false;
    }

    //*** check backup ip address
    String backupIP = ((JTextField) cbxBackupFireboxIP.getEditor().getEditorComponent()).getText();
    if (backupIP == null)
        backupIP = "";
    backupIP = backupIP.trim();
    // A nonblank backup must be a valid host or domain and must not equal the primary; the
    // equality test is on trimmed, case-sensitive strings, so the same name written in different
    // case counts as different.
    if (!backupIP.trim().equals("")) {
        if (!IpHelper.isValidHost(backupIP) && (!IpHelper.isValidDomainNameSyntax(backupIP))) {
            String msg = pleaseEnterTheValidBackupFireboxIPMsg;

            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            cbxBackupFireboxIP.requestFocusInWindow();
            return false;
        }
        else if (primaryIP.equals(backupIP)) {
            String msg = primaryAndBackupFireboxIPMsg;

            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlGeneral);
            cbxBackupFireboxIP.requestFocusInWindow();
            return false;
        }
    }

    //*** ask for confirmation if a host address is not one of the external interface IPs
    if (IpHelper.isValidHost(primaryIP) || IpHelper.isValidHost(backupIP)) {
        ArrayList extIpList = ConfigUtils.getAllExternalInterfacesIPs(propManager);
        boolean notincInterface = false;
        if (IpHelper.isValidHost(primaryIP) && !extIpList.contains(primaryIP))
            notincInterface = true;
        if (IpHelper.isValidHost(backupIP) && !extIpList.contains(backupIP))
            notincInterface = true;

        if (notincInterface) {
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), fireboxAddrsNotMatchedMsg,
                            ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                return false;
        }
    }

    //*** check idleTimeout
    String msgStr = spnIdleTimeout.containValidValue();
    if (msgStr != null) {
        Object[] params = { msgStr };
        String msg = MessageFormat.format(idleTimeoutMsg, params);

        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        tbpCont.setSelectedComponent(pnlGeneral);
        spnIdleTimeout.requestFocusInWindow();
        return false;
    }
    //*** check sessionTimeout
    msgStr = spnSessionTimeout.containValidValue();
    if (msgStr != null) {
        Object[] params = { msgStr };
        String msg = MessageFormat.format(sessionTimeoutMsg, params);

        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        tbpCont.setSelectedComponent(pnlGeneral);
        spnSessionTimeout.requestFocusInWindow();
        return false;
    }
    //*** validate Auth select
    String authSvr = "";
    Object obj = cbxAuthServer.getSelectedItem();
    if (obj instanceof ComboBoxItem) {
        ComboBoxItem cbx = (ComboBoxItem) obj;
        authSvr = cbx.getItemValue();
    }

    //*** offer to configure the selected auth server if it is not configured yet
    if (!ConfigUtils.isAuthServerConfigured(propManager, authSvr)) {
        Object[] params = { authSvr };
        String msg = MessageFormat.format(authServerisNotConfiguredMsg, params);

        if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION)
            return false;

        //*** display auth server config for user
        Container topLevelAncestor = getTopLevelAncestor();
        AuthenticationServersDialog ases = null;
        if (topLevelAncestor instanceof Frame)
            ases = new AuthenticationServersDialog((Frame) topLevelAncestor, propManager, true);
        else
            ases = new AuthenticationServersDialog((Dialog) topLevelAncestor, propManager, true);

        ases.snapToCenter(topLevelAncestor);

        if (authSvr.equals("RADIUS"))
            ases.toRadiusPane();
        else if (authSvr.equals("SecurID"))
            ases.toSecureIdPane();
        else if (authSvr.equals("LDAP"))
            ases.toLdapPane();
        if (authSvr.equals("Active Directory"))
            ases.toActiveDirPane();

        ases.setVisible(true);
        if (!ConfigUtils.isAuthServerConfigured(propManager, authSvr)) {
            tbpCont.setSelectedComponent(pnlGeneral);
            return false;
        }

    }

    // Runs only after the passphrase was edited: 8 to 32 characters, so 7 or 33 fails, then equal
    // to Confirm, then ASCII only.
    if( passphraseChanged )
    {
    	//*** validate passphrase	
    	String newpass1 = new String(pwdPassphrase.getPassword());
    	if (newpass1.length() < 8 || newpass1.length() > 32) {
    		Object[] params = { new Integer(8), new Integer(32) };
    		String msg = MessageFormat.format(passphraseMustBeBetweenMsg, params);

    		UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
    		pwdPassphrase.requestFocusInWindow();
    		return false;
    	}
    	else if (!newpass1.equals(new String(pwdConfirm.getPassword()))) {
    		String msg = passphraseAndConfirmMustBeIdenticalMsg;

    		UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

    		tbpCont.setSelectedComponent(pnlGeneral);
    		pwdConfirm.requestFocusInWindow();
    		return false;
    	}
    	else if( !ConfigUtils.isAscii( newpass1 )   )
    	{
    		UtilDialog.error(getTopLevelAncestor(), passphraseMustIncludeASCIIOnlyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		pwdPassphrase.requestFocusInWindow();
    		return false;
    	}
    }
    
    
    //*** validate ca timeout
    msgStr = ((IntSpinner) spnCaTimeout).containValidValue();
    if (msgStr != null) {
        Object[] params = { msgStr };
        String msg = MessageFormat.format(timeoutStatusMsg, msgStr);
        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);

        tbpCont.setSelectedComponent(pnlIPsecTunnel);
        spnCaTimeout.requestFocusInWindow();

        return false;
    }

    //*** check allowed resources
    DefaultListModel rsrcModel = (DefaultListModel) lstAllowedResources.getModel();
    if (rsrcModel.getSize() == 0) {
        UtilDialog.error(getTopLevelAncestor(), pleaseEnterTheAllowedResourcesMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
        tbpCont.setSelectedComponent(pnlResources);
        return false;
    }
    //*** check pool
    if (lstIpAddrPool.getModel().getSize() == 0) {
        UtilDialog.error(getTopLevelAncestor(), pleaseEnterTheAddressPoolMsg, ConfigConst.GENERIC_DIALOG_TITLE);

        tbpCont.setSelectedComponent(pnlResources);
        return false;

    }

    // Compares each pair once, j starting after i; with three entries that is (0,1), (0,2) and
    // (1,2). The first overlap shows a warning and cancels OK.
    WFSAddr[] tmpAddr = lstIpAddrPool.getAllEntries();
    for (int i = 0; i < tmpAddr.length; i++) {
        for (int j = i + 1; j < tmpAddr.length; j++) {
            if (ConfigUtils.addrOverlap(tmpAddr[i], tmpAddr[j])) {
                Object[] params = { tmpAddr[i].toString(), tmpAddr[j].toString() };
                String msg = MessageFormat.format(entriesOverlapsWithMsg, params);

                UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlResources);
                return false;
            }
        }
    }

    //*** check against other group IP pools
    for (WFSAddr addr : tmpAddr) {
        for (AddressPoolInfo info : allGroupList) {
            ArrayList<WFSAddr> pool = info.getAddrsPool();

            for (WFSAddr gAddr : pool) {
                if (ConfigUtils.addrOverlap( addr, gAddr)) {
                    Object[] params = { addr.toString(), gAddr.toString(), info.getGroupName() };
                    String msg = MessageFormat.format(entriesOverlapsWithGroupMsg, params);

                    UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlResources);
                    return false;
                }
            }
        }
    }

    //*** check against FireClusterObj
    SystemParamsObj paramsObj = (SystemParamsObj) propManager.getProp("system-parameters", "");
    if (paramsObj != null) {
        FireClusterObj clusterObj = paramsObj.getFireClusterObj();
        if (clusterObj != null && clusterObj.getEnabled()) {
            ArrayList<WFSAddr> addrList = new ArrayList<WFSAddr>(Arrays.asList(tmpAddr));
            if (clusterObj.conflictWithAddrPool(addrList)) {
                UtilDialog.error(getTopLevelAncestor(), poolOverlapFireClusterIPAddrMsg,
                                ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }

        }
    }

    //*** the 3DES feature is always treated as available
    int fid = 1;
    //check D3DES feature
    if (fid == 0 && "3DES".equals((String) cbxEncryption.getSelectedItem())) {
        //3-DES feature is not available
        tbpCont.setSelectedIndex(1);

        UtilDialog.error(getTopLevelAncestor(), a3DESFeatureKeyIsRequiredPhase1SettingsMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
        return false;
    }
    else if (fid == 0 && "3DES".equals(cloneObj.getTunnelProtectionEncrytpion())) {
        //3-DES feature is not available
        tbpCont.setSelectedIndex(1);

        UtilDialog.error(getTopLevelAncestor(), a3DESFeatureKeyIsRequiredPhase2SettingsMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);

        return false;
    }

    //*** validate line inactivity timeout
    msgStr = spnLineInactivityTimeout.containValidValue();
    if (msgStr != null) {
        Object[] params = { msgStr };
        String msg = MessageFormat.format(lineInactivityTimeoutMsg, params);

        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        tbpCont.setSelectedComponent(pnlAdvanced);
        spnLineInactivityTimeout.requestFocusInWindow();
        return false;
    }

    //*** Validate DNS settings.
    if (isOsCompat120Plus) {
        String errMsg = pnlDnsWINS.validateValues();

        if (errMsg != null) {
            tbpCont.setSelectedComponent(pnlAdvanced);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
    }

    //*** certificate authentication requires a managed client
    if (rdbUseCert.isSelected()) {
        DVCPclientObj dvcPclient = ((SystemParamsObj) propManager.getProp("system-parameters", ""))
                        .getDVCPclient();
        if (dvcPclient == null || !dvcPclient.getEnabled()) {
            tbpCont.setSelectedComponent(pnlIPsecTunnel);
            UtilDialog.error(getTopLevelAncestor(), mustBeManagedClientMsg, ConfigConst.GENERIC_DIALOG_TITLE);


            return false;
        }
    }
    return true;
}

/**
 * Add IP Address pool.
 * 
 * @param e
 */
void btnIpAddrPoolAdd_actionPerformed(ActionEvent e) {
    try {
        boolean allowRange = true;
        AddAddrStrDialog dlg = null;
        Container topLevelAncestor = getTopLevelAncestor();
        int addrsType = 5;

        if (topLevelAncestor instanceof Dialog)
            dlg = new AddAddrStrDialog((Dialog) topLevelAncestor, addrsType, allowRange);
        else
            dlg = new AddAddrStrDialog((Frame) topLevelAncestor, addrsType, allowRange);

        dlg.snapToCenter(topLevelAncestor);
        dlg.setVisible(true);

        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            Object userObj = dlg.getUserObject();
            if (userObj instanceof ArrayList) {
                ArrayList newAddrsList = (ArrayList) userObj;
                // The whole new batch goes through ConfigUtils' pool overlap check before each
                // address is checked one by one below.
                ConfigUtils.validateVirtualIpAddrPoolOverlap(this, propManager, newAddrsList);

                // validate range
                for (WFSAddr addr : (ArrayList<WFSAddr>) newAddrsList) {
                    WFSAddr[] existAddrs = lstIpAddrPool.getAllEntries();
                    for (WFSAddr existAddr : existAddrs) {
                        if (existAddr.toString().equals(addr.toString())) {
                            continue;
                        }
                    }

                    // existAddrs is read again for each new address, so it is also checked against
                    // addresses added earlier in the same batch. The first overlap shows a warning
                    // and returns, leaving addresses added before it in the list; with a batch [X,
                    // Y] where Y overlaps X, X stays and Y is refused.
                    for (WFSAddr existAddr : existAddrs) {
                        if( ConfigUtils.addrOverlap(addr, existAddr))
                        {
                            Object[] params = { addr, existAddr.toString() };
                            String msg = MessageFormat.format(entriesOverlapsWithMsg, params);

                            UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return;
                        }
                    }

                    // Each new address is also checked against the other groups' pools, naming the
                    // group in the warning.
                    for (AddressPoolInfo info : allGroupList) {
                        for (WFSAddr gAddr : (ArrayList<WFSAddr>) info.getAddrsPool()) {
                            if( ConfigUtils.addrOverlap(addr, gAddr))
                            {
                                Object[] params = { addr.toString(), gAddr.toString(), info.getGroupName() };
                                String msg = MessageFormat.format(entriesOverlapsWithGroupMsg, params);

                                UtilDialog.warn(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                                return;
                            }
                        }
                    }


                    //*** check licensed users,
                    if (exceedMuvpnLicensedUsers(addr))
                        return;

                    lstIpAddrPool.addEntry(addr);
                }

                guiComponentsState();
                fireContentStatus(getContentState());
            }
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

/**
 * Remove IP Address pool.
 * 
 * @param e
 */
void btnIpAddrPoolRemove_actionPerformed(ActionEvent e) {
    try {
        // Get selected objects and make sure they're not null
        Object[] deletelist = lstIpAddrPool.getSelectedValuesList().toArray();
        if (deletelist == null || deletelist.length == 0) {
            // Just in case button is remain enabled inspite of empty selection
            return;
        }

        // Loop through selected elements and delete from model
        for (int i = 0; i < deletelist.length; i++) {
            // Each selected value is an IconAddrJList.ListEntry, removed through the list's own
            // removeEntry.
            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) deletelist[i];
            lstIpAddrPool.removeEntry(entry);
        }

        // Update status
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    catch (Exception ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

/**
 * Add Allowed Resources.
 * 
 * @param e
 */
void btnAllowedResourcesAdd_actionPerformed(ActionEvent e) {
    try {
        Container topLevelAncestor = getTopLevelAncestor();
        AddAddrAliasDialog dlg = null;
        // 3 is the normal address type; the debug property below switches it to 15.
        int addrsType = 3;

        //*** a debug property allows IP ranges as well
        String prop = VpmProperties.getInstance().getProperty("debug.muvpn.ranges");
        // String.matches needs the whole value to match and is case-sensitive: "yes", "on", "1"
        // and "enabled" switch the type, "Yes" or "TRUE" do not.
        if (prop != null && prop.matches("y|yes|yep|1|true|on|enable[d]?"))
            addrsType = 15;

        if (topLevelAncestor instanceof Dialog)
            dlg = new AddAddrAliasDialog((Dialog) topLevelAncestor, addrsType, null, true);
        else
            dlg = new AddAddrAliasDialog((Frame) topLevelAncestor, addrsType, null, true);

        dlg.snapToCenter(topLevelAncestor);
        dlg.setVisible(true);

        //*** add the newly entered entries that are not yet in the resources
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            DefaultListModel rsrcModel = (DefaultListModel) lstAllowedResources.getModel();
            Object obj = dlg.getUserObject();
            if (obj instanceof ArrayList) {
                ArrayList dlgList = (ArrayList) obj;
                // Each WFSAddr becomes an AllowedResourceConfig; contains compares by equals, so
                // an entry equal to one already listed is skipped.
                for (int i = 0; dlgList != null && i < dlgList.size(); i++) {
                    WFSAddr addr = (WFSAddr) dlgList.get(i);
                    //*** convert to GroupMuvpObj.AllowedResource
                    AllowedResourceConfig newObj = AllowedResourceConfig.createResourceEntry(addr);
                    if (!rsrcModel.contains(newObj))
                        rsrcModel.addElement(newObj);
                }
            }

            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

/**
 * Remove Allowed Resources.
 * 
 * @param e
 */
void btnAllowedResourcesRemove_actionPerformed(ActionEvent e) {
    try {
        // Make sure we have something selected
        Object[] deletedlist = lstAllowedResources.getSelectedValuesList().toArray();
        if (deletedlist == null || deletedlist.length == 0) {
            return;
        }

        // removeElement drops the first entry equal to each selected value.
        for (int i = 0; i < deletedlist.length; i++) {
            ((DefaultListModel) lstAllowedResources.getModel()).removeElement(deletedlist[i]);
        }

        guiComponentsState();
        fireContentStatus(getContentState());
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

/**
 * Enable/Disable 'UsePassphrase' related Tunnel authentication components.
 * 
 * @param e
 */
void rdbUsePassphrase_itemStateChanged(ItemEvent e) {
    // Switching radio buttons fires SELECTED on one and DESELECTED on the other; each handler acts
    // only on its own SELECTED event, so one switch refreshes once.
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

/**
 * Enable/Disable 'UseCert' related Tunnel authentication components.
 * 
 * @param e
 */
void rdbUseCert_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

/**
 * Return Muvpn Group Object of this panel on call.
 * 
 * @return GroupMuvpnInfoObj
 */
public Object getUserObject() {
    // Returns the caller's object, which holds the edits only after ok() succeeds.
    return muvpnGrpObj;
}

/**
 * Prevent multiple event at one time.
 * 
 * @param e
 */
void lstIpAddrPool_valueChanged(ListSelectionEvent e) {
    // Events fired while a selection is still being dragged are skipped, so the buttons refresh
    // once when it settles.
    if (!e.getValueIsAdjusting())
        guiComponentsState();
}

void rdbKeyExpireKB_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

void rdbKeyExpireHour_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

/**
 * Prevent multiple event at one time.
 * 
 * @param e
 */
void lstAllowedResources_valueChanged(ListSelectionEvent e) {
    if (!e.getValueIsAdjusting())
        guiComponentsState();
}

/**
 * Enable/Disable 'AllTrafficThruTunnel' related components.
 * 
 * @param e
 */
void ckbAllTrafficThruTunnel_itemStateChanged(ItemEvent e) {
    // Checking the box replaces every entry with the two fixed ones, so entries the user added are
    // discarded; unchecking removes only those two.
    if (ckbAllTrafficThruTunnel.isSelected()) {
        addAnyExternalAliasToAllowedList();
    }
    else {
        //*** 'Any-External' will not be added into allowed destination unless the checkbox is selected
        removeAnyExternalAliasFromAllowedList();
    }

    guiComponentsState();
    fireContentStatus(getContentState());
}

void btnPhase1Advanced_actionPerformed(ActionEvent e) {
    try {
        // Builds a temporary IKE policy and action holding one transform, filled from the clone's
        // Phase 1, NAT-T, keep-alive and DPD values, for the Phase 1 dialog to edit.
        boolean addNewPolicyMode = true;
        Container topLevelAncestor = getTopLevelAncestor();
        IKEPolicyObj ikeObj = new IKEPolicyObj("", "", false);
        IKEActionObj ikeAct = new IKEActionObj("", "", false);
        IKEActionObj.IKETransform ikeTran = new IKEActionObj.IKETransform();
        ikeAct.addIKETransform(ikeTran);

        ikeAct.setNatTEnabled(cloneObj.isNatTEnabled());
        ikeAct.setNatTKeepAlive(cloneObj.getNatTKeepAlive());

        //***note that the keep-alive and DPD settings are kept in the IKE policy object
        ikeTran.setAuthAlgm(cloneObj.getPhase1AuthAlgm());
        ikeTran.setEncrypAlgm(cloneObj.getPhase1EncrypAlgm());
        ikeTran.setDhGroup(cloneObj.getPhase1DhGroup());
        ikeTran.setTimeUnit(cloneObj.getPhase1TimeUnit());
        ikeTran.setLifeTime(cloneObj.getPhase1LifeTime());

        ikeObj.setKeepAliveItvl(cloneObj.getKeepAliveItvl());
        ikeObj.setKeepAliveMax(cloneObj.getKeepAliveMax());

        ikeObj.setDpdEnabled(cloneObj.isDpdEnabled());
        ikeObj.setDpdTimeout(cloneObj.getDpdTimeout());
        ikeObj.setDpdMaxRetries(cloneObj.getDpdMaxRetries());

        CommonPropDialog dlg = null;

        if (topLevelAncestor instanceof Dialog)
            dlg = new MuvpnIPSecPhase1PropDialog((Dialog) topLevelAncestor, propManager, ikeObj, ikeAct,
                            addNewPolicyMode);
        else
            dlg = new MuvpnIPSecPhase1PropDialog((Frame) topLevelAncestor, propManager, ikeObj, ikeAct,
                            addNewPolicyMode);

        dlg.snapToOffCenter(topLevelAncestor);
        dlg.setVisible(true);

        // Values are copied back only when the dialog returns OK; the transform fields are copied
        // only if the action still holds at least one transform.
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            cloneObj.setKeepAliveItvl(ikeObj.getKeepAliveItvl());
            cloneObj.setKeepAliveMax(ikeObj.getKeepAliveMax());
            cloneObj.setDpdEnabled(ikeObj.isDpdEnabled());
            cloneObj.setDpdTimeout(ikeObj.getDpdTimeout());
            cloneObj.setDpdMaxRetries(ikeObj.getDpdMaxRetries());
            cloneObj.setNatTEnabled(ikeAct.isNatTEnabled());
            cloneObj.setNatTKeepAlive(ikeAct.getNatTKeepAlive());
            IKEActionObj.IKETransform trans[] = ikeAct.getIKETransforms();
            if (trans != null && trans.length > 0) {
                cloneObj.setPhase1AuthAlgm(ikeTran.getAuthAlgm());
                cloneObj.setPhase1EncrypAlgm(ikeTran.getEncrypAlgm());
                cloneObj.setPhase1DhGroup(ikeTran.getDhGroup());
                cloneObj.setPhase1TimeUnit(ikeTran.getTimeUnit());
                cloneObj.setPhase1LifeTime(ikeTran.getLifeTime());
            }
        }
    }
    catch (Exception ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

private IPSecProposalObj[] phase2Proposals() {
    return (IPSecProposalObj[]) propManager.getPropList("ipsec-proposal");
}

/**
 * Runs on checking and unchecking alike, so the key group combo follows the PFS box both ways.
 */
void ckbEnablePFS_itemStateChanged(ItemEvent e) {
    try {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

void cbxKeyGroup_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);

    }
}

/**
 * Picking from the list is handled here; typing in the combo's editor is handled by the document
 * listener attached in initialize.
 */
void cbxFireboxIP_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

void cbxBackupFireboxIP_itemStateChanged(ItemEvent e) {
    try {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

/**
 * Edit the Phase 2 proposal of this group.
 * 
 * @param e
 */
void btnPhase2Proposal_actionPerformed(ActionEvent e) {
    try {
        boolean addNewProposalMode = true;
        Container topLevelAncestor = getTopLevelAncestor();
        // Builds a temporary proposal with one ESP transform filled from the clone's Phase 2
        // values for the proposal dialog to edit.
        IPSecProposalObj proposalObj = new IPSecProposalObj("", "", false);
        IPSecProposalObj.ESPTransformObj espTran = new IPSecProposalObj.ESPTransformObj();
        proposalObj.addESPTranformItem(espTran);

        espTran.setAuthAlgm(cloneObj.getTunnelProtectionAuth());
        espTran.setEncrypAlgm(cloneObj.getTunnelProtectionEncrytpion());
        espTran.setLifeTime(cloneObj.getKeyExpireTime());
        espTran.setTimeUnit(cloneObj.getKeyExpireTimeUnit());
        espTran.setLifeLength(cloneObj.getKeyExpireBytes());

        CommonPropDialog dlg = null;

        if (topLevelAncestor instanceof Dialog)
            dlg = new MuvpnIPSecProposalPropDialog((Dialog) topLevelAncestor, propManager, proposalObj,
                            addNewProposalMode);
        else
            dlg = new MuvpnIPSecProposalPropDialog((Frame) topLevelAncestor, propManager, proposalObj,
                            addNewProposalMode);

        dlg.snapToOffCenter(topLevelAncestor);
        dlg.setVisible(true);

        // On OK the first ESP transform's values go back into the clone; the cipher is stored as
        // text through getEncryptionText.
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            IPSecProposalObj.ESPTransformObj[] espTrans = proposalObj.getESPTransforms();
            IPSecProposalObj.ESPTransformObj newTran = null;
            if (espTrans != null && espTrans.length > 0)
                newTran = espTrans[0];
            if (newTran != null) {
                cloneObj.setTunnelProtectionAuth(newTran.getAuthAlgm());
                cloneObj.setTunnelProtectionEncrytpion(newTran.getEncryptionText());
                cloneObj.setKeyExpireTime(newTran.getLifeTime());
                cloneObj.setKeyExpireTimeUnit(newTran.getTimeUnit());
                cloneObj.setKeyExpireBytes(newTran.getLifeLength());
            }
        }
    }
    catch (Throwable ex) {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
    }
}

/**
 * Add 'Any-External' alias into Allowed Destination list
 * .
 */
private void addAnyExternalAliasToAllowedList() {
    DefaultListModel model = (DefaultListModel) lstAllowedResources.getModel();
    //*** clear all entries & add Any External
    model.clear();

    //** Alias = any-external
    AllowedResourceConfig newObj = new AllowedResourceConfig();

    newObj.setAccessType("Alias");
    newObj.setValue("Any-External");

    model.addElement(newObj);

    //**** 0.0.0.0/0
    newObj = new AllowedResourceConfig();

    newObj.setAccessType("Network IP");
    newObj.setValue("0.0.0.0/0");
    model.addElement(newObj);
}

/**
 * Remove 'Any-External' alias from Allowed Destination list.
 */
private void removeAnyExternalAliasFromAllowedList() {
    DefaultListModel model = (DefaultListModel) lstAllowedResources.getModel();

    // Matches on both access type and value, so a user-added alias or network with a different
    // value stays in the list.
    for (int i = model.getSize() - 1; i >= 0; i--) {
        AllowedResourceConfig addr = (AllowedResourceConfig) model.get(i);
        if ("Alias".equals(addr.getAccessType())
                        && "Any-External".equals(addr.getValue()))
            model.removeElement(addr);
        else if ("Network IP".equals(addr.getAccessType())
                        && "0.0.0.0/0".equals(addr.getValue()))
            model.removeElement(addr);
    }
}

/**
 * Check if muvpn licensed users exceed. The license is only queried; the check always passes.
 * 
 * @param addr
 * @return false
 */
private boolean exceedMuvpnLicensedUsers(WFSAddr addr) {
    try {
        propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_MUVPN_USER);
    }
    catch (Throwable e) {
        e.printStackTrace();
        logger.error(e.getMessage(), e);
    }
    return false;
}

/**
 * Set the default texts of the localizable resources.
 */
private static void resourceDefaults() {
    // Built-in English texts, used when the bundle fails to load or lacks a key. In the
    // MessageFormat patterns below, doubled single quotes print as one, so "''Idle Timeout'' {0}"
    // prints 'Idle Timeout' followed by the spinner's message.
    addBtn = "Add...";
    removeBtn = "Remove";
    secondsLbl = "seconds";
    advancedBtn = "Advanced...";
    allowedResourcesBorderTitle = "Allowed Resources";
    pleaseEnterTheAllowedResourcesMsg = "Please enter the allowed resources.";
    thePrimaryFireboxIPDoesNotMatchMsg = "The primary Firebox IP does not match any configured external IP addresses.";
    theBackupFireboxIPDoesNotMatchMsg = "The backup Firebox IP does not match any configured external IP addresses.";
    // Default preferred pane size; the constructor adds 70 to the width on 12.0-compatible
    // systems.
    rootPaneWidth = 420;
    rootPaneHeight = 500;
    usedToEncryptTheMobileVPNHTMLDescrLbl = "<html>Used to encrypt the Mobile VPN with IPSec end-user profile for this group.</html>";
    mobileVPNWithIPSecClientsHTMLDescrLbl = "<html>Mobile VPN with IPSec clients will connect to one of these External IP addresses or domains.</html>";
    sessionAndIdleTimeoutsAreConfiguredHTMLDescrLbl = "<html>If the session and idle timeouts are configured on your authentication server, they will take precedence over these settings.</html>";
    youUseTheFireboxAsYourAuthenticationServerHTMLDescrLbl = "<html>When you use the Firebox as your authentication server, you set the timeout in each Firebox User account.</html>";
    groupNameLbl = "Group Name:";
    passphraseLbl = "Passphrase";
    confirmLbl = "Confirm:";
    useThePassphraseOfTheEndUserRadioBtn = "Use the passphrase of the end-user profile as the pre-shared key";
    useACertificateBtn = "Use a certificate";
    timeoutLbl = "Timeout:";
    caIPAddressLbl = "CA IP Address:";
    forceAllTrafficThroughTunnelChkBox = "Force All Traffic Through Tunnel";
    encryptionLbl = "Encryption:";
    authenticationLbl = "Authentication:";
    pfsChkBox = "PFS";
    primaryLbl = "Primary:";
    backupLbl = "Backup:";
    proposalBtn = "Proposal...";
    sessionLbl = "Session:";
    idleLbl = "Idle:";
    minutesLbl = "minutes";
    generalTabLbl = "General";
    authenticationServerBorderTitle = "Authentication Server";
    passphraseBorderTitle = "Passphrase";
    fireboxIPAddressesBorderTitle = "Firebox IP Addresses";
    ipSecTunnelTabLbl = "IPsec Tunnel";
    tunnelAuthenticationMethodBorderTitle = "Tunnel Authentication Method";
    phase1SettingsBorderTitle = "Phase 1 Settings";
    phase2SettingsBorderTitle = "Phase 2 Settings";
    resourcesTabLbl = "Resources";
    virtualIPAddressPoolBorderTitle = "Virtual IP Address Pool";
    timeoutsBorderTitle = "Timeouts";
    mustBeBetweenToolTipTxt = "Must be between {0} and {1} characters.";
    advancedTabLbl = "Advanced";
    lineManagementBorderTitle = "Line Management";
    lineManagementDescrLbl = "<html>For use with Mobile VPN with IPSec v10 client software or later.</html>";
    lineConnModeLbl = "Connection mode:";
    lineInactivityTimeoutLbl = "Inactivity timeout:";
    lineInactivityTimeoutUnitLbl = "seconds";
    lineConnModeManualLbl = "Manual";
    lineConnModeAutomaticLbl = "Automatic";
    lineConnModeVariableLbl = "Variable";
    invalidStateErrorMsg = "Invalid state.";
    pleaseEnterTheValidFireboxIPMsg = "Please enter the valid Firebox IP address or domain.";
    pleaseEnterTheValidBackupFireboxIPMsg = "Please enter the valid backup Firebox IP address or domain.";
    primaryAndBackupFireboxIPMsg = "Primary and backup Firebox IP addresses/domains used by Mobile VPN with IPSec clients cannot be the same.";
    idleTimeoutMsg = "''Idle Timeout'' {0}";
    sessionTimeoutMsg = "''Session Timeout'' {0}";
    // The {0} receives the auth server name, and the \n splits the question onto a second line of
    // the dialog.
    authServerisNotConfiguredMsg = "The {0} is not configured.\nDo you want to configure it?";
    passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
    passphraseAndConfirmMustBeIdenticalMsg = "Passphrase and confirm must be identical.";
    passphraseMustIncludeASCIIOnlyMsg = "Passphrase must include ASCII characters only.";
    timeoutStatusMsg = "''Timeout'' {0}";
    pleaseEnterTheAddressPoolMsg = "Please enter the address pool.";
    entriesOverlapsWithGroupMsg = "{0} overlaps with {1} of group: {2}";
    a3DESFeatureKeyIsRequiredPhase1SettingsMsg = "A 3DES feature key is required to use 3DES encryption in the Phase 1 settings.";
    a3DESFeatureKeyIsRequiredPhase2SettingsMsg = "A 3DES feature key is required to use 3DES encryption in the Phase 2 settings.";
    entriesOverlapsWithMsg = "{0} overlaps with {1}";
    lineInactivityTimeoutMsg = "''Inactivity Timeout'' {0}";
    allowedResourcesChangedMsg = "The Allowed Resources for this group are not automatically updated in"
                                   + " the Mobile VPN with IPSec policies for this group.\n"
                                   + "Verify the allowed resources in the Mobile VPN with IPSec policies and update if necessary.";
    mustBeManagedClientMsg = "The Firebox must be a Managed Client in order to use certificate as authentication method.";
    fireboxAddrsNotMatchedMsg = "The primary or backup IP address does not match an external IP address in the network configuration.\nDo you want to continue?";
    poolOverlapFireClusterIPAddrMsg = "The address pool must not overlap with the FireCluster primary or backup cluster IP address.";
}

/**
 * Each lookup that returns a non-null value replaces the default; a null result keeps it. Keys
 * with a plain "ui." or "msg." prefix are shared names, the others carry this class's prefix.
 */
private static void initLocalization() {
    try {
        String rStr = null;
        Integer rInt = null;
        if ((rStr = LocalizeUtils.getResStr(res, "ui.addBtn")) != null)
            addBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.removeBtn")) != null)
            removeBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.secondsLbl")) != null)
            secondsLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.advancedBtn")) != null)
            advancedBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.allowedResourcesBorderTitle")) != null)
            allowedResourcesBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "msg.pleaseEnterTheAllowedResourcesMsg")) != null)
            pleaseEnterTheAllowedResourcesMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "msg.thePrimaryFireboxIPDoesNotMatchMsg")) != null)
            thePrimaryFireboxIPDoesNotMatchMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "msg.theBackupFireboxIPDoesNotMatchMsg")) != null)
            theBackupFireboxIPDoesNotMatchMsg = rStr;
        // Integer lookups for the pane size, kept as ints for the instance size fields.
        if ( (rInt = LocalizeUtils.getResInt(res, "MuvpnXauthGrpPropPane.ui.rootPane.width")) != null)
            rootPaneWidth = rInt.intValue();
        if ( (rInt = LocalizeUtils.getResInt(res, "MuvpnXauthGrpPropPane.ui.rootPane.height")) != null)
            rootPaneHeight = rInt.intValue();
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.usedToEncryptTheMobileVPNHTMLDescrLbl")) != null)
            usedToEncryptTheMobileVPNHTMLDescrLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.mobileVPNWithIPSecClientsHTMLDescrLbl")) != null)
            mobileVPNWithIPSecClientsHTMLDescrLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.sessionAndIdleTimeoutsAreConfiguredHTMLDescrLbl")) != null)
            sessionAndIdleTimeoutsAreConfiguredHTMLDescrLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.youUseTheFireboxAsYourAuthenticationServerHTMLDescrLbl")) != null)
            youUseTheFireboxAsYourAuthenticationServerHTMLDescrLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.groupNameLbl")) != null)
            groupNameLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.passphraseLbl")) != null)
            passphraseLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.confirmLbl")) != null)
            confirmLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.useThePassphraseOfTheEndUserRadioBtn")) != null)
            useThePassphraseOfTheEndUserRadioBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.useACertificateBtn")) != null)
            useACertificateBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.timeoutLbl")) != null)
            timeoutLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.caIPAddressLbl")) != null)
            caIPAddressLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.forceAllTrafficThroughTunnelChkBox")) != null)
            forceAllTrafficThroughTunnelChkBox = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.encryptionLbl")) != null)
            encryptionLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.authenticationLbl")) != null)
            authenticationLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.pfsChkBox")) != null)
            pfsChkBox = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.primaryLbl")) != null)
            primaryLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.backupLbl")) != null)
            backupLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.proposalBtn")) != null)
            proposalBtn = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.sessionLbl")) != null)
            sessionLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.idleLbl")) != null)
            idleLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.minutesLbl")) != null)
            minutesLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.generalTabLbl")) != null)
            generalTabLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.authenticationServerBorderTitle")) != null)
            authenticationServerBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.passphraseBorderTitle")) != null)
            passphraseBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.fireboxIPAddressesBorderTitle")) != null)
            fireboxIPAddressesBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.ipSecTunnelTabLbl")) != null)
            ipSecTunnelTabLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.tunnelAuthenticationMethodBorderTitle")) != null)
            tunnelAuthenticationMethodBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.phase1SettingsBorderTitle.1")) != null)
            phase1SettingsBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.phase2SettingsBorderTitle.1")) != null)
            phase2SettingsBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.resourcesTabLbl")) != null)
            resourcesTabLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.virtualIPAddressPoolBorderTitle")) != null)
            virtualIPAddressPoolBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.timeoutsBorderTitle")) != null)
            timeoutsBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.mustBeBetweenToolTipTxt.tooltip")) != null)
            mustBeBetweenToolTipTxt = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "ui.advancedTabLbl")) != null)
            advancedTabLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineManagementBorderTitle")) != null)
            lineManagementBorderTitle = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineManagementDescrLbl")) != null)
            lineManagementDescrLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineConnModeLbl")) != null)
            lineConnModeLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineInactivityTimeoutLbl")) != null)
            lineInactivityTimeoutLbl = rStr;
        // The line inactivity unit reads the class-prefixed seconds key, while the CA timeout unit
        // reads the shared "ui.secondsLbl" key, so the two labels can be translated separately.
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.secondsLbl")) != null)
            lineInactivityTimeoutUnitLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineConnModeManualLbl")) != null)
            lineConnModeManualLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineConnModeAutomaticLbl")) != null)
            lineConnModeAutomaticLbl = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.ui.lineConnModeVariableLbl")) != null)
            lineConnModeVariableLbl = rStr;

        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.invalidStateErrorMsg")) != null)
            invalidStateErrorMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.pleaseEnterTheValidFireboxIPMsg")) != null)
            pleaseEnterTheValidFireboxIPMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.pleaseEnterTheValidBackupFireboxIPMsg")) != null)
            pleaseEnterTheValidBackupFireboxIPMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.primaryAndBackupFireboxIPMsg")) != null)
            primaryAndBackupFireboxIPMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.idleTimeoutMsg")) != null)
            idleTimeoutMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.sessionTimeoutMsg")) != null)
            sessionTimeoutMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "msg.authServerisNotConfiguredMsg")) != null)
            authServerisNotConfiguredMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.passphraseMustBeBetweenMsg")) != null)
            passphraseMustBeBetweenMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.passphraseAndConfirmMustBeIdenticalMsg")) != null)
            passphraseAndConfirmMustBeIdenticalMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.passphraseMustIncludeASCIIOnlyMsg")) != null)
            passphraseMustIncludeASCIIOnlyMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.timeoutStatusMsg")) != null)
            timeoutStatusMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.pleaseEnterTheAddressPoolMsg")) != null)
            pleaseEnterTheAddressPoolMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.entriesOverlapsWithGroupMsg")) != null)
            entriesOverlapsWithGroupMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.a3DESFeatureKeyIsRequiredPhase1SettingsMsg.1")) != null)
            a3DESFeatureKeyIsRequiredPhase1SettingsMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.a3DESFeatureKeyIsRequiredPhase2SettingsMsg.1")) != null)
            a3DESFeatureKeyIsRequiredPhase2SettingsMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.entriesOverlapsWithMsg")) != null)
            entriesOverlapsWithMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.lineInactivityTimeoutMsg")) != null)
            lineInactivityTimeoutMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.allowedResourcesChangedMsg")) != null)
            allowedResourcesChangedMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "MuvpnXauthGrpPropPane.msg.mustBeManagedClientMsg")) != null)
            mustBeManagedClientMsg = rStr;
        if ((rStr = LocalizeUtils.getResStr(res, "msg.fireboxAddrsNotMatchedMsg")) != null)
            fireboxAddrsNotMatchedMsg = rStr;
        if ( (rStr = LocalizeUtils.getResStr(res, "msg.poolOverlapFireClusterIPAddrMsg")) != null)
            poolOverlapFireClusterIPAddrMsg = rStr;

    }
    catch ( Throwable t) {
        t.printStackTrace();
        logger.error(t.getMessage(), t);
    }

}
}
