/*
 * Edits the L2TP mobile VPN configuration in a three-tab Swing pane (networking, authentication,
 * IPSec) and writes it back through an IPropertyManager. The constructor loads the stored objects,
 * or builds defaults, into working clones: the L2TP object, the IPSec action, IKE policy and IKE
 * action, the interface and alias objects and the address pool list. It then lays out the widgets,
 * wires them, fills them from those clones and sets their enabled state. User actions change the
 * widgets and two working lists, the Phase 1 transform list and the proposal list model, and leave
 * the clones alone until ok(). ok() runs syncValues to copy widgets into the clones, then
 * validateValues, then processL2TPObjects, which stores or deletes the related objects according
 * to the enable flags captured at open time and the new ones.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.xml.MappingUtils;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.data.LocalRemotePairAddrGroupsObj;
import com.oblato.vpm.data.fromto.CertificateObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.bovpn.IPSecProposalPropDialog;
import com.oblato.vpm.ui.bovpn.Phase1AdvancedPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;
import com.oblato.vpm.util.NameGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

public class L2TPConfigPane extends AbstractPropPane
{
    private static Logger logger = Logger.getLogger(L2TPConfigPane.class);

    private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Bundle used for localized overrides. It stays null if loading throws; initLocalization is
     * then never reached and the English defaults set by resourceDefaults remain in use.
     */
    private static ResourceBundle res = null;
    /**
     * Defaults of 530 by 620 come from resourceDefaults and are replaced by the bundle's width and
     * height keys when present; each instance copies them once into ROOT_PANE_WIDTH and
     * ROOT_PANE_HEIGHT.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    /**
     * Every static string below gets its English default in resourceDefaults and may be overridden
     * by initLocalization. The component fields built from them capture the value at construction,
     * and the static initializer guarantees both steps have run before the first instance exists.
     */
    private static String descriptionStr;
    private static String activateL2tpStr;
    private static String networkingTabStr;
    private static String authenticationTabStr;
    private static String ipsecTabStr;
    private static String disableWillDisassociateMsg;
    private static String addStr;
    private static String removeStr;
    private static String editStr;
    private static String upStr;
    private static String downStr;
    private static String networkSettingsBorderTitle;
    private static String keepAliveStr;
    private static String retransTimeoutStr;
    private static String maxRetriesStr;
    private static String mtuStr;
    private static String mruStr;
    private static String secondsStr;
    private static String bytesStr;
    private static String enterAtLeastTwoAddressesMsg;
    private static String tooManyAddressesMsg;
    private static String licenseExceededMsg;
    private static String selAtLeastOneAuthServerMsg;
    private static String enableIpsecStr;
    private static String phase1SettingsStr;
    private static String phase2SettingsStr;
    private static String credentialMethodBorderTitle;
    private static String transformBorderTitle;
    private static String ipsecTransformDescrStr;
    private static String ipsecTransformStr;
    private static String ipsecKeyGroupStr;
    private static String ipsecTransformInfoStr;
    private static String errorIKEPhase1TransformStr;
    private static String confirmRemoveTransformStr;
    private static String advancedStr;
    private static String errorPskLenStr;
    private static String errorNoCertificateStr;
    private static String errorCertificateStr;
    private static String errorASCIIStr;
    private static String errorPhase1TransformStr;
    private static String pfsBorderBorderTitleStr;
    private static String ipsecProposalsBorderTitleStr;
    private static String pfsStr;
    private static String proposalDescrStr;
    private static String errorIPSECProposalStr;
    private static String errorDuplicateProposalStr;
    private static String confirmRemoveProposalStr;
    private static String errorPhase2ProposalStr;
    private static String errorPskEmptyStr;
    private static String keepAliveErrorMessage;
    private static String retransmissionErrorMsg;
    private static String retriesErrorMsg;
    private static String maxTransmissionUnitErrorMsg;
    private static String maxReceiveUnitErrorMsg;

    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;

    /**
     * Column titles for the transform table. TransformTableModel.getValueAt chooses cell content
     * by comparing a column's title with these two fields, so the array below must hold the same
     * strings as these fields.
     */
    private String TRANSFORM_COLUMN_TRANSFORM = ipsecTransformStr;
    private String TRANSFORM_COLUMN_KEYGROUP = ipsecKeyGroupStr;
    private String transformColumnNames[] = { TRANSFORM_COLUMN_TRANSFORM, TRANSFORM_COLUMN_KEYGROUP };
    /**
     * Preferred pixel widths applied by TransformTable, one per column; the array is walked by
     * index against the column model, so it must not be longer than transformColumnNames.
     */
    private int transformColumnWidths[] = { 115, 145 };

    private JCheckBox ckbActivate = new JCheckBox(activateL2tpStr);
    private JTabbedPane tbpCont = new JTabbedPane();
    private JPanel pnlNetworking = new JPanel();
    private L2TPAuthenticationPanel pnlAuthentication;
    private JPanel pnlIpsec = new JPanel();

    private JTabbedPane tbpIpsec = new JTabbedPane();
    private JPanel pnlIpsecPhase1Settings = new JPanel();
    private JPanel pnlIpsecPhase2Settings = new JPanel();

    /**
     * Pool editor that receives l2tpAddressPool in populateValues and its callback helper in
     * initData; its enabled state follows the activate checkbox through that callback.
     */
    private VirtualIPPoolPanel pnlIpPool = new VirtualIPPoolPanel();
    private JLabel lblKeepAlive = new JLabel(keepAliveStr);
    /**
     * The starting values given to each spinner here are replaced in populateValues by the values
     * stored on the L2TP object, and read back in syncValues as Integer.
     */
    private IntSpinner spnKeepAlive = new IntSpinner(60, 0, 300, 1);
    private JLabel lblKeepAliveSecs = new JLabel(secondsStr);
    private JLabel lblRetransTimeout = new JLabel(retransTimeoutStr);
    private IntSpinner spnRetransTimeout = new IntSpinner(5, 0, 300, 1);
    private JLabel lblRetransTimeoutSecs = new JLabel(secondsStr);
    private JLabel lblMaxRetries = new JLabel(maxRetriesStr);
    private IntSpinner spnMaxRetries = new IntSpinner(5, 3, 30, 1);
    private JLabel lblMtu = new JLabel(mtuStr);
    private IntSpinner spnMtu = new IntSpinner(1400, 500, 1500, 1);
    private JLabel lblMtuBytes = new JLabel(bytesStr);

    private JLabel lblMru = new JLabel(mruStr);
    private IntSpinner spnMru = new IntSpinner(1400, 500, 1500, 1);
    private JLabel lblMruBytes = new JLabel(bytesStr);
    /**
     * Added to the Networking tab only when isOsCompat120Plus is true; otherwise a vertical strut
     * fills its grid cell and the DNS fields are neither populated nor read.
     */
    private DnsSettingsPane pnlDnsWINS = new DnsSettingsPane(false, true, false, true, false, true);

    private JCheckBox chkIpsecEnable = new JCheckBox(enableIpsecStr);
    private CredentialMethodPanel pnlCredentialMethod = new CredentialMethodPanel();
    /**
     * Created in uiComponents over a TransformTableModel that reads clonedTransformEntriesList
     * directly, so the table shows whatever that list holds after a revalidate and repaint.
     */
    private L2TPConfigPane.TransformTable tblTransform;
    private JLabel lblIpsecTransformDescr = new JLabel(ipsecTransformDescrStr);

    private JButton btnAddTransform = new JButton(addStr);
    private JButton btnEditTransform = new JButton(editStr);
    private JButton btnRemoveTransform = new JButton(removeStr);
    private JButton btnUpTransform = new JButton(upStr);
    private JButton btnDownTransform = new JButton(downStr);
    private JLabel lblTransformInfo = new JLabel(ipsecTransformInfoStr);
    private JButton btnIpsecP1Advanced = new JButton(advancedStr);

    private JCheckBox ckbEnablePFS = new JCheckBox(pfsStr);
    /**
     * The model is set in initialize from ConfigUtils.getSupportedDHGroup; the selection is read
     * back in syncValues and turned into a number with MappingUtils.fromKeyGroup.
     */
    private JComboBox cbxKeyGroup = new JComboBox();

    private JLabel lblProposalDescr = new JLabel(proposalDescrStr);
    private JList lstIpsecProposals = new JList();
    /**
     * Working list of IPSecProposalObj entries for Phase 2. It is filled in populateValues,
     * changed by the proposal buttons, capped at 8 by btnAddProposal, and copied by name and in
     * list order into clonedIpsecActionObj in syncValues.
     */
    private DefaultListModel ipsecProposalListModel = new DefaultListModel();
    private JButton btnAddProposal = new JButton(addStr);
    private JButton btnEditProposal = new JButton(editStr);
    private JButton btnRemoveProposal = new JButton(removeStr);
    private JButton btnUpProposal = new JButton(upStr);
    private JButton btnDownProposal = new JButton(downStr);
    private JLabel lblProposalInfo = new JLabel(ipsecTransformInfoStr);

    private IPropertyManager propManager;
    /**
     * Working copy of the stored L2TP object, or a new object named L2TP when none is stored;
     * nothing is written to the property manager until ok().
     */
    private L2TPObj clonedObj;
    /**
     * Enable state captured in initData before any edit. ckbActivate_actionPerformed and
     * processL2TPObjects compare it with the new state to tell first enabling, disabling and
     * editing apart.
     */
    private boolean wasL2tpEnabled = false;
    /**
     * True only when L2TP was enabled and already named an IPSec action. It decides whether
     * turning IPSec on needs the canEnableL2TPIpsec check, whether a null key may skip validation,
     * and whether IPSec objects are deleted on save.
     */
    private boolean wasIpsecEnabled = false;
    /**
     * Set at the end of the constructor. Until then ckbActivate_itemStateChanged returns at once,
     * so the call made from populateValues neither refreshes widget state nor fires content status
     * half way through construction.
     */
    private boolean doneInit = false;

    /**
     * Virtual pool addresses. Loaded from the stored address group or seeded with one free /24 in
     * initData, handed to pnlIpPool, counted in validateValues and written as the members of a
     * freshly created address group in processL2TPObjects.
     */
    private ArrayList<WFSAddr> l2tpAddressPool = new ArrayList<>();

    /**
     * Replaced from pnlAuthentication in syncValues; when that comes back empty, one selected
     * default group entry is added. processL2TPObjects turns the selected entries into auth-group
     * items and local user-group members.
     */
    private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry>();
    /**
     * Built by prepareAuthServersData with previously chosen domains first and selected, then the
     * other enabled domains unselected; shown by pnlAuthentication and replaced with that panel's
     * entries in syncValues.
     */
    private ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries = new ArrayList<AuthServersPanel.AuthServerEntry>();

    /**
     * Host count of the pool when the pane opened; validateValues skips the license prompt when
     * the new count equals this one.
     */
    private long oldAddressPoolCount = 0;
    /**
     * Licensed L2TP user count from the license manager; it stays -1 if that lookup throws, and a
     * value of 0 makes validateValues skip the license prompt.
     */
    private int l2tpLicensedUsers = -1;
    private boolean isOsCompat120Plus;

    // IPSec
    private IPSecActionObj clonedIpsecActionObj;
    /**
     * Working clones of the IPSec action, IKE policy and IKE action, each taken from the property
     * manager or created with defaults in initData, and linked by name from action to policy to
     * IKE action.
     */
    private IKEPolicyObj clonedIkePolicyObj;
    private IKEActionObj clonedIkeActionObj;
    /**
     * Certificates offered for the certificate credential method, EC ones excluded in initData;
     * the index returned by pnlCredentialMethod.getSelectedCertIndex is used against this list in
     * syncValues.
     */
    private ArrayList<CertificateObj> certTableEntries = new ArrayList<>();
    /**
     * Editable copies of the IKE transforms, filled in populateValues and copied back into
     * clonedIkeActionObj only in syncValues; capped at 8 by btnAddTransform.
     */
    private ArrayList<IKEActionObj.IKETransform> clonedTransformEntriesList = new ArrayList<>();

    /**
     * Interface and alias objects for plain L2TP and for L2TP over IPSec. initData leaves each
     * interface with exactly one item naming the L2TP object or the IPSec action;
     * processL2TPObjects stores or removes them.
     */
    private InterfaceObj l2tpInterfaceObj;
    private InterfaceObj l2tpIpsecInterfaceObj;
    private AliasTripletObj l2tpAliasObj;
    private AliasTripletObj l2tpIpsecAliasObj;

    static
    {
        // Runs once for the class: English defaults first, so every string has a value even if the
        // bundle is missing or initLocalization stops part way, then the bundle's overrides.
        // Errors are only logged.
        res = null;
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable ex)
        {
            logger.error(ex.getMessage(), ex);
        }
    }

    //
    // ctor
    //
    public L2TPConfigPane(IPropertyManager propManager)
    {
        // The order matters: initData builds the clones the later steps read, uiComponents creates
        // tblTransform and pnlAuthentication before initialize attaches listeners to them, and
        // populateValues fills widgets whose listeners already exist. Any exception is logged and
        // the pane is left partly built.
        try
        {
            this.propManager = propManager;
            initData();
            uiComponents();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
            // Set only after everything above, so state refreshes triggered while populating are
            // skipped; initializeState has already done the first full refresh.
            doneInit = true;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    //
    // init data
    //
    private void initData()
    {
        // Read later by uiComponents, populateValues and syncValues to decide whether the DNS/WINS
        // panel is shown, filled and read.
        isOsCompat120Plus = ConfigUtils.isOSCompat_12_0_plus(propManager);

        {  // callback for address pool
            // Callback used by the pool panel: its widgets follow the activate checkbox, an
            // overlap reported by ConfigUtils shows an error dialog and returns true, and a single
            // address is wrapped in a one-element list for the pool overlap validator.
            VirtualIPPoolPanel.VirtualIPPoolCB cb = new VirtualIPPoolPanel.VirtualIPPoolCB() {
                public boolean getComponentsState()
                {
                    return ckbActivate.isSelected();
                }

                public boolean checkIpPoolOverlaps(WFSAddr addr)
                {
                    String err = ConfigUtils.checkIpPoolOverlaps(propManager, addr, l2tpAddressPool, ConfigUtils.IpPoolOverlapsOmit.L2TP);

                    if(err != null)
                    {
                        UtilDialog.error(L2TPConfigPane.this.getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                        return true;
                    }

                    return false;
                }

                public boolean validateAddressPoolOverlap(WFSAddr addr)
                {
                    // create a list with a single address
                    return ConfigUtils.validateVirtualIpAddrPoolOverlap(L2TPConfigPane.this, propManager, Arrays.asList(new WFSAddr[] { addr }));
                }
            };

            pnlIpPool.setCBHelper(cb);
        }

        // callback for credential methods
        {
            // The IPSec credential widgets are enabled only while both the activate checkbox and
            // the IPSec checkbox are selected.
            CredentialMethodPanel.CredentialMethodCB cb = new CredentialMethodPanel.CredentialMethodCB()
            {
                public boolean getComponentsState()
                {
                    return (chkIpsecEnable.isSelected() && ckbActivate.isSelected());
                }
            };
            pnlCredentialMethod.setCBHelper(cb);
        }
        pnlCredentialMethod.setCertTableEntries(certTableEntries);

        L2TPObj l2TPObj = L2TPObj.getL2TPObj(propManager);

        // With no stored L2TP object the clone starts as a new object named L2TP, which is
        // disabled when the checks below run.
        if (l2TPObj == null)
            clonedObj = new L2TPObj("L2TP");
        else
            clonedObj = (L2TPObj) l2TPObj.clone();

        wasL2tpEnabled = clonedObj.isEnabled();
        wasIpsecEnabled = wasL2tpEnabled && (clonedObj.getIpsecAction() != null);

        // An enabled configuration reads its pool from the address group whose name the L2TP
        // object stores. A missing group is logged and treated as an empty pool, which
        // validateValues later rejects because it holds fewer than two addresses.
        if (clonedObj.isEnabled())
        {
            String s = clonedObj.getVirtualIpPool();
            AddressGroupObj ag = (AddressGroupObj) propManager.getProp("address-group", s);

            if (ag == null)
            {
                logger.error("L2TP IP pool address group '" + s + "' does not exist; using empty list");
                l2tpAddressPool = new ArrayList<>();

            }
            else
            {
                l2tpAddressPool = ag.getAddrStrMembers();
            }
        }
        else
        {
            // new l2tp configuration
            l2tpAddressPool = new ArrayList<>();

            // A disabled or new configuration gets one suggested /24 from findFreePoolAddr; when
            // every candidate overlaps, the pool starts empty.
            WFSAddr addr = findFreePoolAddr();
            if (addr != null)
            {
                l2tpAddressPool.add(addr);
            }
        }

        oldAddressPoolCount = WFSAddrUtils.numHostsInAddressesIpv4(l2tpAddressPool);

        // check license
        l2tpLicensedUsers = -1;
        try
        {
            // A failure here is logged and leaves the count at -1.
            l2tpLicensedUsers = propManager.getLicenseManager().getFeatureStatus(Feature.FEATURE_V_L2TP_USER);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }

        // PPP Auth Servers
        ArrayList<String> pppAuthList = new ArrayList<>(clonedObj.getPPPAuthDomainList());
        // Auth server entries are built from a copy of the stored domain list, so the L2TP
        // object's own list is untouched until syncValues rebuilds it.
        prepareAuthServersData(pppAuthList);

        // IPSec
        String ipsecActionName = clonedObj.getIpsecAction();

        // Without an IPSec action name the default name is used only to look for an existing
        // action; whether IPSec counts as enabled is decided from the original name in
        // populateValues.
        if (ipsecActionName == null)
            ipsecActionName = L2TPObj.getDefaultIPsecName(); // this just gets the default name; it does not mean the IPSec action is created
        IPSecActionObj ipsecActionObj = (IPSecActionObj) propManager.getProp("ipsec-action", ipsecActionName);

        // A new action is a transport-mode action with PFS off, one Any-to-Any local/remote pair
        // and every Any flag set; its IKE policy name is the action name with _l2 appended.
        if (ipsecActionObj == null)
        {
            clonedIpsecActionObj = new IPSecActionObj(ipsecActionName, "Created by Policy Manager", false);
            clonedIpsecActionObj.setPfs(false);
            clonedIpsecActionObj.setIkePolicy(ipsecActionName + "_l2");

            LocalRemotePairAddrGroupsObj pair = new LocalRemotePairAddrGroupsObj("Any", "Any");
            clonedIpsecActionObj.addLocalRemotePair(pair);

            clonedIpsecActionObj.setMode("Transport");

            clonedIpsecActionObj.setUseAnyForAddress(true);
            clonedIpsecActionObj.setUseAnyForService(true);
            clonedIpsecActionObj.setUseAnyForLocalAddress(true);
            clonedIpsecActionObj.setUseAnyForRemoteAddress(true);
        }
        else
        {
            clonedIpsecActionObj = (IPSecActionObj) ipsecActionObj.clone();
        }

        // IPSecProposals

        String[] ipsecProposals = clonedIpsecActionObj.getIPSecProposals();

        // An empty or missing proposal list is filled with the default Phase 2 proposals;
        // supportsVpnDefaults120 selects which default set is used.
        if (ipsecProposals == null || ipsecProposals.length == 0)
        {
            for (IPSecProposalObj p : L2TPObj.getDefaultPhase2Proposals(propManager, ConfigUtils.supportsVpnDefaults120(propManager)))
            {
                clonedIpsecActionObj.addIPSecProposals(p.getName());
            }
        }

        // IKE
        String ikePolicyName = clonedIpsecActionObj.getIkePolicy();

        if (ikePolicyName == null)
            ikePolicyName = L2TPObj.getDefaultIkeName();
        IKEPolicyObj ikePolicyObj = (IKEPolicyObj) propManager.getProp("ike-policy", ikePolicyName);

        // A new IKE policy gets Any as peer and address group, Any-External as local interface
        // group, no local ID type and auto-start off; the numeric mask and type are set as
        // written.
        if (ikePolicyObj == null)
        {
            clonedIkePolicyObj = new IKEPolicyObj(ikePolicyName, "Created by Policy Manager", false);

            clonedIkePolicyObj.setPeerAddr("Any");
            clonedIkePolicyObj.setPeerAuthMask(1);
            clonedIkePolicyObj.setAddressGrp("Any");
            clonedIkePolicyObj.setLocalIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
            clonedIkePolicyObj.setLocalIfGroupName("Any-External");
            clonedIkePolicyObj.setType(3);
            clonedIkePolicyObj.setAutoStart(false);
        }
        else
        {
            clonedIkePolicyObj = (IKEPolicyObj) ikePolicyObj.clone();
        }
        clonedIpsecActionObj.setIkePolicy(clonedIkePolicyObj.getName());

        String ikeActionName = clonedIkePolicyObj.getIKEAction();

        // With no IKE action named, the policy's own name is used, so a newly created policy and
        // IKE action share one name.
        if ((ikeActionName == null) || ikeActionName.isEmpty())
            ikeActionName = clonedIkePolicyObj.getName();
        IKEActionObj ikeActionObj = (IKEActionObj) propManager.getProp("ike-action", ikeActionName);

        // A new IKE action uses main mode falling back to aggressive, with PFS off.
        if (ikeActionObj == null)
        {
            clonedIkeActionObj = new IKEActionObj(ikeActionName, "Created by Policy Manager", false);
            clonedIkeActionObj.setMode("Main fallback to Aggressive");
            clonedIkeActionObj.setPfs(false);
        }
        else
        {
            clonedIkeActionObj = (IKEActionObj) ikeActionObj.clone();
        }

        clonedIkePolicyObj.setIKEAction(clonedIkeActionObj.getName());

        // add IKE transforms
        if (clonedIkeActionObj.getIKETransforms().length == 0)
        {
            // An IKE action without transforms gets defaults: when supportsVpnDefaults120 is
            // false, one 3DES transform with DH group 2; otherwise three AES-256 transforms with
            // DH groups 2, 20, and 14 with SHA2-256. These become the first rows of the transform
            // table.
            if (!ConfigUtils.supportsVpnDefaults120(propManager))
            {
                // 3DES, DH group 2
                IKEActionObj.IKETransform tx = new IKEActionObj.IKETransform();
                tx.setEncrypAlgm("3DES");
                tx.setDhGroup(2);

                clonedIkeActionObj.addIKETransform(tx);
            }
            else
            {
                // AES256, DH group 2
                IKEActionObj.IKETransform tx = new IKEActionObj.IKETransform();
                tx.setEncrypAlgm("AES (256-bit)");
                tx.setDhGroup(2);

                clonedIkeActionObj.addIKETransform(tx);

                // AES256, DH group 20
                tx = new IKEActionObj.IKETransform();
                tx.setEncrypAlgm("AES (256-bit)");
                tx.setDhGroup(20);

                clonedIkeActionObj.addIKETransform(tx);

                // AES256-SHA256, DH group 14
                tx = new IKEActionObj.IKETransform();
                tx.setEncrypAlgm("AES (256-bit)");
                tx.setAuthAlgm("SHA2-256");
                tx.setDhGroup(14);

                clonedIkeActionObj.addIKETransform(tx);
            }
        }

        {   // certificates, excluding EC ones

            // Every certificate whose algorithm is not EC is offered; a null certificate list
            // leaves the table empty.
            CertificateObj[] certs = ((CertificateObj[]) propManager.getPropList("cert"));
            if (certs != null)
            {
                certTableEntries.addAll(Arrays.stream(certs).filter(certificateObj -> !certificateObj.getAlgorithm().equals("EC")).collect(Collectors.toList()));
            }
        }

        // The built-in L2TP interface is reused if stored, otherwise created; its items are then
        // reset to exactly one L2TP item naming clonedObj.
        l2tpInterfaceObj = (InterfaceObj) propManager.getProp("interface", "L2TP");

        if (l2tpInterfaceObj == null)
        {
            l2tpInterfaceObj = new InterfaceObj("L2TP", "L2TP", true);
            l2tpInterfaceObj.setProperty(2);
        }

        // populate L2TP interface object
        l2tpInterfaceObj.clearAllItems();
        InterfaceObj.Item item = new InterfaceObj.Item();
        item.setType("L2TP");
        item.setItemObj(clonedObj.getName());
        l2tpInterfaceObj.addItem(item);

        // A missing L2TP alias is created with one Any/Any member that refers to the L2TP
        // interface name.
        l2tpAliasObj = (AliasTripletObj) propManager.getProp("alias", "L2TP");
        if (l2tpAliasObj == null)
        {
            l2tpAliasObj = new AliasTripletObj("alias", "L2TP", "Built-in alias", true);
            l2tpAliasObj.setProperty(2);

            AliasTripletMember aliasMember = new AliasTripletMember("Any", "Any", "L2TP");
            l2tpAliasObj.addMember(aliasMember);
        }

        // Same pattern for the L2TP-IPSec interface, whose single IPSec item names the IPSec
        // action clone.
        l2tpIpsecInterfaceObj = (InterfaceObj) propManager.getProp("interface", "L2TP-IPSec");

        if (l2tpIpsecInterfaceObj == null)
        {
            l2tpIpsecInterfaceObj = new InterfaceObj("L2TP-IPSec", "L2TP IPSec", true);
            l2tpIpsecInterfaceObj.setProperty(2);
        }

        // populate L2TP-IPSec interface object
        l2tpIpsecInterfaceObj.clearAllItems();
        InterfaceObj.Item ipsecItem = new InterfaceObj.Item();
        ipsecItem.setType("IPSec");
        ipsecItem.setItemObj(clonedIpsecActionObj.getName());
        l2tpIpsecInterfaceObj.addItem(ipsecItem);

        // A missing L2TP-IPSec alias is created with one Any/Any member referring to that
        // interface name; nothing here is stored yet.
        l2tpIpsecAliasObj = (AliasTripletObj) propManager.getProp("alias", "L2TP-IPSec");
        if (l2tpIpsecAliasObj == null)
        {
            l2tpIpsecAliasObj = new AliasTripletObj("alias", "L2TP-IPSec", "Built-in alias", true);
            l2tpIpsecAliasObj.setProperty(2);

            AliasTripletMember aliasMember = new AliasTripletMember("Any", "Any", "L2TP-IPSec");
            l2tpIpsecAliasObj.addMember(aliasMember);
        }
    }

    //
    // gui components
    //
    private void uiComponents() throws Exception
    {
        // Description and activate checkbox sit on top, the three tabs fill the centre, and the
        // IPSec tab holds its own Phase 1 and Phase 2 tabs.
        this.setLayout(new BorderLayout(0, 5));

        JPanel topPanel = new JPanel(new BorderLayout(0, 5));
        this.add(topPanel, BorderLayout.NORTH);

        JLabel lblDescription = new JLabel(descriptionStr);
        lblDescription.setBorder(new EmptyBorder(2, 2, 0, 0));
        topPanel.add(lblDescription, BorderLayout.NORTH);

        JPanel pnlActivate = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        topPanel.add(pnlActivate, BorderLayout.CENTER);

        pnlActivate.add(ckbActivate);

        // Created here and not as a field initializer because it needs propManager, which is only
        // assigned in the constructor after field initializers have run.
        pnlAuthentication = new L2TPAuthenticationPanel(propManager);
        tbpCont.add(pnlNetworking, networkingTabStr);
        tbpCont.add(pnlAuthentication, authenticationTabStr);
        tbpCont.add(pnlIpsec, ipsecTabStr);

        this.add(tbpCont, BorderLayout.CENTER);

        // tab1
        pnlNetworking.setLayout(new GridBagLayout());
        pnlNetworking.setBorder(new EmptyBorder(7, 7, 7, 7));

        // Builds the pool panel's own widgets before it is placed in grid row 0 of the Networking
        // tab.
        pnlIpPool.uiComponents();

        JPanel pnlNetworkSettings = new JPanel(new GridBagLayout());
        pnlNetworkSettings.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), networkSettingsBorderTitle),
            BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        // Labels sit in column 0, spinners in column 2 and unit labels in column 4, with 3-pixel
        // struts in columns 1 and 3; column 5 takes spare width and row 6 spare height so the rows
        // stay packed at the top left.
        pnlNetworkSettings.add(lblKeepAlive, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(spnKeepAlive, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblKeepAliveSecs, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblRetransTimeout, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(spnRetransTimeout, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblRetransTimeoutSecs, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblMaxRetries, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(spnMaxRetries, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblMtu, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(spnMtu, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblMtuBytes, new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblMru, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(spnMru, new GridBagConstraints(2, 5, 5, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(lblMruBytes, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 3, 0), 0, 0));
        pnlNetworkSettings.add(Box.createHorizontalStrut(3),
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlNetworkSettings.add(Box.createHorizontalStrut(3),
            new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlNetworkSettings.add(Box.createHorizontalStrut(1),
            new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlNetworkSettings.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, 6, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        pnlNetworking.add(pnlIpPool, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 7, 0), 0, 0));
        pnlNetworking.add(pnlNetworkSettings, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        if(isOsCompat120Plus)
        {
            pnlNetworking.add(pnlDnsWINS, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(7, 0, 0, 0), 0, 0));
        }
        else
        {
            pnlNetworking.add(Box.createVerticalStrut(3), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    new Insets(0, 0, 7, 0), 0, 0));
        }

        // tab3
        pnlIpsec.setLayout(new BorderLayout(0, 3));
        pnlIpsec.setBorder(new EmptyBorder(7, 7, 7, 7));

        pnlIpsecPhase1Settings.setLayout(new GridBagLayout());
        pnlIpsecPhase1Settings.setBorder(new EmptyBorder(7, 7, 7, 7));

        pnlCredentialMethod.uiComponents();
        pnlCredentialMethod.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), credentialMethodBorderTitle),
            BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        JPanel pnlIpsecTransformSettings = new JPanel(new GridBagLayout());
        pnlIpsecTransformSettings.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), transformBorderTitle),
            BorderFactory.createEmptyBorder(5, 7, 5, 7)));
        // The model reads the pane's transform list, so table and list stay in step without
        // copying.
        TransformTableModel transformModel = new L2TPConfigPane.TransformTableModel();
        tblTransform = new L2TPConfigPane.TransformTable(transformModel);

        tblTransform.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane spTransform = new JScrollPane(tblTransform);
        spTransform.getViewport().setBackground(Color.white);
        spTransform.setAutoscrolls(true);

        lblTransformInfo.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
        lblTransformInfo.setIconTextGap(10);

        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the description label here and
        // the info label in row 7 span the whole row above and below the table and buttons.
        pnlIpsecTransformSettings.add(lblIpsecTransformDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        // The table spans rows 1 to 6 beside the five buttons in column 1, with a stretching strut
        // in row 6 taking the spare height.
        pnlIpsecTransformSettings.add(spTransform,
            new GridBagConstraints(0, 1, 1, 6, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        pnlIpsecTransformSettings.add(btnAddTransform, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecTransformSettings.add(btnEditTransform, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecTransformSettings.add(btnRemoveTransform, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecTransformSettings.add(btnUpTransform, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecTransformSettings.add(btnDownTransform, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpsecTransformSettings.add(Box.createVerticalStrut(1),
            new GridBagConstraints(1, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpsecTransformSettings.add(lblTransformInfo, new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        // Phase 1 tab: credential method on top taking spare space, transform settings below,
        // Advanced button aligned to the right.
        pnlIpsecPhase1Settings.add(pnlCredentialMethod,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 7, 0), 0, 0));
        pnlIpsecPhase1Settings.add(pnlIpsecTransformSettings,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));
        pnlIpsecPhase1Settings.add(btnIpsecP1Advanced,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        pnlIpsecPhase2Settings.setLayout(new GridBagLayout());
        pnlIpsecPhase2Settings.setBorder(new EmptyBorder(7, 7, 7, 7));

        JPanel pnlPfsSettings = new JPanel(new GridBagLayout());
        pnlPfsSettings.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), pfsBorderBorderTitleStr),
            BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        // PFS checkbox and key group list share one row; guiComponentsState enables the list only
        // while PFS is checked.
        pnlPfsSettings.add(ckbEnablePFS,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        pnlPfsSettings.add(cbxKeyGroup,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlPfsSettings.add(Box.createHorizontalGlue(),
            new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        JPanel pnlIpsecProposalSettings = new JPanel(new GridBagLayout());
        pnlIpsecProposalSettings.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), ipsecProposalsBorderTitleStr),
            BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        JScrollPane spProposal = new JScrollPane(lstIpsecProposals);
        lstIpsecProposals.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lblProposalInfo.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
        lblProposalInfo.setIconTextGap(10);

        pnlIpsecProposalSettings.add(lblProposalDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlIpsecProposalSettings.add(spProposal,
            new GridBagConstraints(0, 1, 1, 6, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
        pnlIpsecProposalSettings.add(btnAddProposal, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecProposalSettings.add(btnEditProposal, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecProposalSettings.add(btnRemoveProposal, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecProposalSettings.add(btnUpProposal, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        pnlIpsecProposalSettings.add(btnDownProposal, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpsecProposalSettings.add(Box.createVerticalStrut(1),
            new GridBagConstraints(1, 6, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpsecProposalSettings.add(lblProposalInfo, new GridBagConstraints(0, 7, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
            GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));

        pnlIpsecPhase2Settings.add(pnlPfsSettings,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));
        pnlIpsecPhase2Settings.add(pnlIpsecProposalSettings,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        pnlIpsecPhase2Settings.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        tbpIpsec.add(pnlIpsecPhase1Settings, phase1SettingsStr);
        tbpIpsec.add(pnlIpsecPhase2Settings, phase2SettingsStr);

        pnlIpsec.add(chkIpsecEnable, BorderLayout.NORTH);
        pnlIpsec.add(tbpIpsec, BorderLayout.CENTER);

    }

    /**
     * Wires the listeners; it must run after uiComponents because tblTransform only exists from
     * then. Most handlers end in guiComponentsState so the buttons track the current selection.
     */
    private void initialize()
    {
        ckbActivate.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ckbActivate_actionPerformed(e);
            }
        });

        pnlIpPool.initialize();

        chkIpsecEnable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                chkIpsecEnable_actionPerformed(e);
            }
        });
        pnlCredentialMethod.initialize();

        // Clicks on the table refresh the Edit, Remove, Up and Down buttons for the newly selected
        // row.
        tblTransform.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                guiComponentsState();
            }
        });
        btnAddTransform.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
               btnAddTransform_actionPerformed(e);
           }
        });
        btnEditTransform.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEditTransform_actionPerformed(e);
            }
        });
        btnRemoveTransform.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemoveTransform_actionPerformed(e);
            }
        });
        btnUpTransform.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnUpTransform_actionPerformed(e);
            }
        });
        btnDownTransform.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDownTransform_actionPerformed(e);
            }
        });
        btnIpsecP1Advanced.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnIpsecP1Advanced_actionPerformed(e);
            }
        });
        // The key group list comes from the DH groups the configuration supports; populateValues
        // then selects the stored group by its display string.
        cbxKeyGroup.setModel(new DefaultComboBoxModel(ConfigUtils.getSupportedDHGroup(propManager)));
        lstIpsecProposals.setModel(ipsecProposalListModel);
        // The Delete key in the proposal list goes through the same confirmation as the Remove
        // button, passing a null event.
        lstIpsecProposals.addKeyListener(new KeyAdapter()
                                         {
                                             public void keyPressed(KeyEvent e)
                                             {
                                                 try
                                                 {
                                                     switch (e.getKeyCode())
                                                     {
                                                         case KeyEvent.VK_DELETE:
                                                             btnRemoveProposal_actionPerformed(null);
                                                             break;
                                                         default:
                                                             break;
                                                     }
                                                 }
                                                 catch (Throwable ex)
                                                 {
                                                     ex.printStackTrace();
                                                     logger.error(ex.getMessage(), ex);
                                                 }
                                             }
                                         }
        );

        lstIpsecProposals.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // Only the final event of a selection change refreshes the buttons.
                if (!e.getValueIsAdjusting())
                    guiComponentsState();
            }
        });

        lstIpsecProposals.addMouseListener(new MouseAdapter()
        {
           public void mouseClicked(MouseEvent e)
           {
               guiComponentsState();
           }
        });
        btnAddProposal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnAddProposal_actionPerformed(e);
            }
        });
        btnEditProposal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEditProposal_actionPerformed(e);
            }
        });
        btnRemoveProposal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemoveProposal_actionPerformed(e);
            }
        });
        btnUpProposal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnUpProposal_actionPerformed(e);
            }
        });
        btnDownProposal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDownProposal_actionPerformed(e);
            }
        });
        ckbEnablePFS.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                ckbEnablePFS_itemStateChanged(e);
            }
        });
    }

    /**
     * Handles the activate checkbox for both directions and always ends by updating the
     * authentication tab and refreshing dependent widgets.
     */
    private void ckbActivate_actionPerformed(ActionEvent e)
    {
        try
        {
            // Turning L2TP on when it was off at open time runs three steps: a general check that
            // can refuse and clear the box, an IPSec check, and a guarantee that some auth server
            // is selected.
            if(!wasL2tpEnabled)
            {
                if(ckbActivate.isSelected())
                {
                    String errMsg = ConfigUtils.canEnableL2TP(propManager);
                    if(errMsg != null)
                    {
                        UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        ckbActivate.setSelected(false);
                        return;
                    }

                    // make sure that IPSec sa and proposal can be ADDED
                    chkIpsecEnable.setSelected(true);
                    // IPSec is preselected before the check. If the check returns a message,
                    // answer 1 backs out of enabling L2TP entirely; any other answer keeps L2TP on
                    // but clears IPSec.
                    errMsg = ConfigUtils.canEnableL2TPIpsec(propManager, true);
                    if(errMsg != null)
                    {
                        int retCode = UtilDialog.confirm_yes_no(this, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);

                        if (retCode == 1)
                        {
                            ckbActivate.setSelected(false);
                            return;
                        }
                        else
                        {
                            chkIpsecEnable.setSelected(false);
                        }
                    }

                    // When no entry is selected, the one whose name equals the default domain that
                    // syncValues also falls back to is selected; if no such entry exists, nothing
                    // is selected here and syncValues still adds that name on save.
                    boolean anySelected = false;

                    for (AuthServersPanel.AuthServerEntry e1 : authServerEntries)
                    {
                        if (e1.isSel())
                        {
                            anySelected = true;
                            break;
                        }
                    }

                    if (!anySelected)
                    {
                        for (AuthServersPanel.AuthServerEntry e1 : authServerEntries)
                        {
                            if (e1.getAuthServer().equals("Firebox-DB"))
                            {
                                e1.setSel(true);
                                break;
                            }
                        }
                    }
                }
            }
            else
            {
                // Turning off a configuration that was enabled when the pane opened asks for
                // confirmation; any answer other than 0 puts the checkbox back.
                if(!ckbActivate.isSelected() && (UtilDialog.confirm_yes_no(getTopLevelAncestor(), disableWillDisassociateMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0))
                {
                    ckbActivate.setSelected(true);
                }
            }

            pnlAuthentication.setGUIEnabled(ckbActivate.isSelected());

            // Reuses the item handler to refresh enablement and fire content status; before
            // doneInit it does nothing.
            ckbActivate_itemStateChanged(null);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private void ckbActivate_itemStateChanged(ItemEvent itemEvent)
    {
        if (!doneInit)
            return;

        try
        {
            guiComponentsState();
            // getContentState always returns true, so listeners are told the content is valid
            // after each change.
            fireContentStatus(getContentState());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * The canEnableL2TPIpsec check runs only when IPSec is turned on for a configuration that did
     * not have it at open time; a refusal shows the message and clears the box again.
     */
    private void chkIpsecEnable_actionPerformed(ActionEvent e)
    {
        if(chkIpsecEnable.isSelected() && !wasIpsecEnabled)
        {
            String errMsg = ConfigUtils.canEnableL2TPIpsec(propManager, false);
            if(errMsg != null)
            {
                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                chkIpsecEnable.setSelected(false);
                return;
            }
        }

        guiComponentsState();
    }

    /**
     * Rejects a ninth transform: with 8 entries the message is formatted with 8 and no dialog
     * opens. Otherwise the dialog gets the whole list, no entry and index -1, and on a zero return
     * code its user object is appended.
     */
    private void btnAddTransform_actionPerformed(ActionEvent e)
    {
        try
        {
            if(clonedTransformEntriesList.size() == 8)
            {
                Object[] args = { 8 };
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorIKEPhase1TransformStr, args) , ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            Phase1AdvancedPropDialog dlgTransform = null;
            Container parent = this.getTopLevelAncestor();

            // The dialog needs an owner of the matching type: the top-level ancestor is cast to
            // Dialog when it is one and to Frame otherwise.
            if (parent instanceof Dialog)
            {
                dlgTransform = new Phase1AdvancedPropDialog((Dialog) parent, propManager, clonedTransformEntriesList, null, -1, true, false);
            }
            else
            {
                dlgTransform = new Phase1AdvancedPropDialog((Frame) parent, propManager, clonedTransformEntriesList, null, -1, true, false);
            }

            dlgTransform.snapToCenter(parent);
            dlgTransform.setVisible(true);

            // A nonzero return code means the dialog was not accepted, and the list is left as it
            // was.
            if (dlgTransform.getReturnCode() != 0)
                return;

            IKEActionObj.IKETransform tx = (IKEActionObj.IKETransform) dlgTransform.getUserObject();
            clonedTransformEntriesList.add(tx);

            tblTransform.revalidate();
            tblTransform.repaint();

            guiComponentsState();
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    private void btnEditTransform_actionPerformed(ActionEvent e)
    {
        try
        {
            // Only a selected row is edited; row -1 returns at once.
            int row = tblTransform.getSelectedRow();

            if (row < 0)
                return;

            handleEditTransform(row);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * The dialog receives the list, the entry and its row. On OK the pane only repaints and does
     * not replace the entry, so the list changes only through what the dialog does with the
     * objects it was given. Rows past the list end or null entries return early.
     */
    private void handleEditTransform(int row)
    {
        if (row >= clonedTransformEntriesList.size())
            return;
        IKEActionObj.IKETransform tx = clonedTransformEntriesList.get(row);

        if (tx == null)
            return;

        Phase1AdvancedPropDialog dlgTransform = null;
        Container parent = this.getTopLevelAncestor();

        if (parent instanceof Dialog)
        {
            dlgTransform = new Phase1AdvancedPropDialog((Dialog) parent, propManager, clonedTransformEntriesList, tx, row, true, false);
        }
        else
        {
            dlgTransform = new Phase1AdvancedPropDialog((Frame) parent, propManager, clonedTransformEntriesList, tx, row, true, false);
        }

        dlgTransform.snapToCenter(parent);
        dlgTransform.setVisible(true);

        if (dlgTransform.getReturnCode() != 0)
            return;

        tblTransform.revalidate();
        tblTransform.repaint();
    }

    /**
     * Confirmation answer 1 cancels. Otherwise the selected row is removed and the table, buttons
     * and content status are refreshed; a row past the list end returns.
     */
    private void btnRemoveTransform_actionPerformed(ActionEvent e)
    {
        try
        {
            int row = tblTransform.getSelectedRow();

            if (row < 0)
                return;

            if (row >= clonedTransformEntriesList.size())
                return;

            int retCode = UtilDialog.confirm_yes_no(this, confirmRemoveTransformStr, removeStr);

            if (retCode == 1)
                return;

            clonedTransformEntriesList.remove(row);

            tblTransform.revalidate();
            tblTransform.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Moves the selected transform one row up by removing and reinserting it, then selects its new
     * row so repeated clicks keep moving it. Example: row 2 of 3 becomes row 1. Row 0 or no
     * selection returns.
     */
    private void btnUpTransform_actionPerformed(ActionEvent e)
    {
        try
        {
            int row = tblTransform.getSelectedRow();

            if (row <= 0)
                return;
            int row2 = row - 1;
            IKEActionObj.IKETransform tx = clonedTransformEntriesList.get(row);

            clonedTransformEntriesList.remove(row);
            clonedTransformEntriesList.add(row2, tx);

            tblTransform.setRowSelectionInterval(row2, row2);

            tblTransform.revalidate();
            tblTransform.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Mirror of Up: the last row or no selection returns. Example: row 0 of 3 becomes row 1 and
     * stays selected.
     */
    private void btnDownTransform_actionPerformed(ActionEvent e)
    {
        try
        {
            int row = tblTransform.getSelectedRow();
            if (row < 0)
                return;
            if (row >= clonedTransformEntriesList.size() - 1)
                return;
            int row2 = row + 1;
            IKEActionObj.IKETransform tx = clonedTransformEntriesList.get(row);

            clonedTransformEntriesList.remove(row);
            clonedTransformEntriesList.add(row2, tx);

            tblTransform.setRowSelectionInterval(row2, row2);

            tblTransform.revalidate();
            tblTransform.repaint();

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Edits throwaway clones of the IKE policy and action in the Phase 1 dialog with its transform
     * settings hidden, as transforms live in this pane's table. On OK only the keep-alive, DPD and
     * NAT-T fields are copied back; cancel discards everything.
     */
    private void btnIpsecP1Advanced_actionPerformed(ActionEvent e)
    {
        try
        {
            boolean forMobileVpn = true;
            Container parent = this.getTopLevelAncestor();

            CommonPropDialog dlgPhase1 = null;

            IKEPolicyObj ikePolicyAdvanced = (IKEPolicyObj) clonedIkePolicyObj.clone();
            IKEActionObj ikeActionAdvanced = (IKEActionObj) clonedIkeActionObj.clone();

            if (parent instanceof Dialog)
            {
                dlgPhase1 = new MuvpnIPSecPhase1PropDialog((Dialog) parent, propManager, ikePolicyAdvanced, ikeActionAdvanced, forMobileVpn);
            }
            else
            {
                dlgPhase1 = new MuvpnIPSecPhase1PropDialog((Frame) parent, propManager, ikePolicyAdvanced, ikeActionAdvanced, forMobileVpn);
            }

            ((MuvpnIPSecPhase1PropDialog) dlgPhase1).hideXformSettings();
            dlgPhase1.snapToOffCenter(parent);
            dlgPhase1.setVisible(true);

            // Only return code 0 copies values back; every other field the dialog may have changed
            // on the clones is dropped.
            if (dlgPhase1.getReturnCode() == 0)
            {
                clonedIkePolicyObj.setKeepAliveItvl(ikePolicyAdvanced.getKeepAliveItvl());
                clonedIkePolicyObj.setKeepAliveMax(ikePolicyAdvanced.getKeepAliveMax());
                clonedIkePolicyObj.setDpdEnabled(ikePolicyAdvanced.isDpdEnabled());
                clonedIkePolicyObj.setDpdTimeout(ikePolicyAdvanced.getDpdTimeout());
                clonedIkePolicyObj.setDpdMaxRetries(ikePolicyAdvanced.getDpdMaxRetries());
                clonedIkeActionObj.setNatTEnabled(ikeActionAdvanced.isNatTEnabled());
                clonedIkeActionObj.setNatTKeepAlive(ikeActionAdvanced.getNatTKeepAlive());
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Rejects a ninth proposal before opening the dialog. The dialog opens for a new proposal with
     * transport mode enabled; on OK a returned proposal already in the list is reported by name
     * and not added. Any throwable is logged and shown.
     */
    private void btnAddProposal_actionPerformed(ActionEvent e)
    {
        try
        {
            if(ipsecProposalListModel.getSize() == 8)
            {
                Object[] args = { 8 };
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorIPSECProposalStr, args) , ConfigConst.GENERIC_DIALOG_TITLE);
                return;
            }

            ArrayList caption = null;
            boolean isNew = true;
            boolean forMobileVpn = true;
            CommonPropDialog dlgPropProposal = null;
            Container parent = this.getTopLevelAncestor();

            if (parent instanceof Dialog)
            {
                dlgPropProposal = new IPSecProposalPropDialog((Dialog) parent, propManager, caption, null, isNew, forMobileVpn, false, false);
            }
            else
            {
                dlgPropProposal = new IPSecProposalPropDialog((Frame) parent, propManager, caption, null, isNew, forMobileVpn, false, false);
            }

            if (dlgPropProposal != null)
            {
                ((IPSecProposalPropDialog) dlgPropProposal).enableTransportMode();
                dlgPropProposal.snapToOffCenter(parent);
                dlgPropProposal.setVisible(true);

                if (dlgPropProposal.getReturnCode() == 0)
                {
                    IPSecProposalObj ipsecProposalObj = (IPSecProposalObj) dlgPropProposal.getUserObject();

                    if(ipsecProposalObj != null)
                    {
                        // DefaultListModel.contains compares with equals, so the duplicate test
                        // depends on how IPSecProposalObj defines equality.
                        if (ipsecProposalListModel.contains(ipsecProposalObj))
                        {
                            Object[] args = { ipsecProposalObj.getName() };
                            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorDuplicateProposalStr, args), ConfigConst.GENERIC_DIALOG_TITLE);
                        }
                        else
                        {
                            ipsecProposalListModel.addElement(ipsecProposalObj);
                        }
                    }
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }

    private void btnEditProposal_actionPerformed(ActionEvent e)
    {
        try
        {
            int idx = lstIpsecProposals.getSelectedIndex();

            if (idx < 0)
                return;

            handleEditProposal(idx);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Entries whose name is null or empty are not edited. On OK the returned object replaces the
     * entry at the same index, so the list order is kept; a null result leaves the entry as it
     * was.
     */
    private void handleEditProposal(int idx)
    {
        try
        {
            IPSecProposalObj ipsecProposalObj = (IPSecProposalObj) ipsecProposalListModel.getElementAt(idx);
            String name = ipsecProposalObj.getName();

            if (name == null || name.equals(""))
                return;

            ArrayList caption = null;
            boolean isNew = false;
            boolean forMobileVpn = true;
            CommonPropDialog dlgPropProposal = null;
            Container parent = this.getTopLevelAncestor();

            if (parent instanceof Dialog)
            {
                dlgPropProposal = new IPSecProposalPropDialog((Dialog) parent, propManager, caption, ipsecProposalObj, isNew, forMobileVpn, false, false);
            }
            else
            {
                dlgPropProposal = new IPSecProposalPropDialog((Frame) parent, propManager, caption, ipsecProposalObj, isNew, forMobileVpn, false, false);
            }

            if (dlgPropProposal != null)
            {
                dlgPropProposal.snapToOffCenter(parent);
                dlgPropProposal.setVisible(true);

                if (dlgPropProposal.getReturnCode() == 0)
                {
                    ipsecProposalObj = (IPSecProposalObj) dlgPropProposal.getUserObject();

                    if(ipsecProposalObj != null)
                    {
                        ipsecProposalListModel.removeElementAt(idx);
                        ipsecProposalListModel.add(idx, ipsecProposalObj);
                    }
                    guiComponentsState();
                    fireContentStatus(getContentState());
                }
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }

    /**
     * Answer 1 to the confirmation cancels; this method is also reached from the Delete key with a
     * null event.
     */
    private void btnRemoveProposal_actionPerformed(ActionEvent e)
    {
        try
        {
            int idx = lstIpsecProposals.getSelectedIndex();

            if (idx < 0)
                return;

            int retCode = UtilDialog.confirm_yes_no(this, confirmRemoveProposalStr, removeStr);

            if (retCode == 1) // cancel
                return;

            ipsecProposalListModel.removeElementAt(idx);

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Moves the selected proposal one place up and reselects it; index 0 or no selection returns.
     * Example: index 1 becomes index 0.
     */
    private void btnUpProposal_actionPerformed(ActionEvent e)
    {
        try
        {
            int idx = lstIpsecProposals.getSelectedIndex();

            if (idx <= 0)
                return;

            Object obj = ipsecProposalListModel.remove(idx);
            ipsecProposalListModel.add(idx - 1, obj);
            lstIpsecProposals.setSelectedIndex(idx - 1);

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Moves the selected proposal down one place and reselects it; the last index or no selection
     * returns. Example: index 0 of 2 becomes index 1.
     */
    private void btnDownProposal_actionPerformed(ActionEvent e)
    {
        try
        {
            int idx = lstIpsecProposals.getSelectedIndex();

            if (idx < 0)
                return;

            if (idx >= ipsecProposalListModel.size() - 1)
                return;

            Object obj = ipsecProposalListModel.remove(idx);
            ipsecProposalListModel.add(idx + 1, obj);

            lstIpsecProposals.setSelectedIndex(idx + 1);

            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Toggling PFS refreshes enablement so the key group list follows the checkbox.
     */
    private void ckbEnablePFS_itemStateChanged(ItemEvent e)
    {
        try
        {
            guiComponentsState();
            fireContentStatus(getContentState());
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Copies the clones into the widgets. Transforms are cloned one by one into the working list,
     * so table edits leave clonedIkeActionObj untouched until syncValues rebuilds its transforms.
     */
    private void populateValues()
    {
        ckbActivate.setSelected(clonedObj.isEnabled());

        pnlIpPool.populateValues(l2tpAddressPool);

        spnKeepAlive.setValue(clonedObj.getHelloInterval());
        spnRetransTimeout.setValue(clonedObj.getRetransTimeout());
        spnMaxRetries.setValue(clonedObj.getMaxRetries());

        spnMtu.setValue(clonedObj.getPPPMtu());
        spnMru.setValue(clonedObj.getPPPMru());

        if(isOsCompat120Plus)
        {
            // Management mode 1 shows the System option; any other mode shows None unless DNS
            // settings are stored, then Specify. Example: mode 2 with one stored server gives
            // Specify.
            DnsSettingsPane.Options option = clonedObj.getDnsMgmt() == 1 ? DnsSettingsPane.Options.SYSTEM : DnsSettingsPane.Options.NONE;

            if(option == DnsSettingsPane.Options.NONE && !clonedObj.isDnsMgmtSettingsEmpty())
                option = DnsSettingsPane.Options.SPECIFY;

            pnlDnsWINS.populateValues(option, null, clonedObj.getDnsList(), null);
        }

        // IPSec
        chkIpsecEnable.setSelected(clonedObj.getIpsecAction() != null);
        // IPSec shows as enabled only when the L2TP object names an IPSec action, even though
        // initData may have built default IPSec objects.
        pnlCredentialMethod.populateValues(clonedIkePolicyObj);

        IKEActionObj.IKETransform ikeXForms[] = clonedIkeActionObj.getIKETransforms();

        for (int cnt = 0; cnt < ikeXForms.length; cnt++)
        {
            clonedTransformEntriesList.add((IKEActionObj.IKETransform) ikeXForms[cnt].clone());
        }

        ckbEnablePFS.setSelected(clonedIpsecActionObj.getPfs());

        int iKeyGroup = clonedIpsecActionObj.getDhGroup();
        // The numeric DH group is mapped to the display string the combo box holds.
        cbxKeyGroup.setSelectedItem(MappingUtils.toKeyGroup(Integer.toString(iKeyGroup)));

        // add proposal
        String proposalNames[] = clonedIpsecActionObj.getIPSecProposals();

        if (proposalNames != null)
        {
            for (int cnt = 0; cnt < proposalNames.length; cnt++)
            {
                // Proposal names are resolved through the property manager and added in stored
                // order, which keeps the stored preference order in the list.
                IPSecProposalObj tx = (IPSecProposalObj) propManager.getProp("ipsec-proposal", proposalNames[cnt]);
                ipsecProposalListModel.addElement(tx);
            }
        }

        pnlAuthentication.populateValues(authServerEntries);
        // Does nothing here because doneInit is still false; initializeState performs the first
        // refresh.
        ckbActivate_itemStateChanged(null);
    }

    private WFSAddr findFreePoolAddr()
    {
        try
        {
            for (int i = 115; i < 254; i++)
            {
                String ipStr = "192.168." + i + ".0/24";
                WFSAddr addr = new WFSAddrNetIpStr(ipStr);

                String err = ConfigUtils.checkIpPoolOverlaps(propManager, addr, l2tpAddressPool, ConfigUtils.IpPoolOverlapsOmit.L2TP);

                if(err == null)
                    return addr;
            }
        }
        catch (Exception ex)
        {
            logger.error(ex);
        }
        return null;
    }

    /**
     * Builds authServerEntries in two passes over the domains from ConfigUtils. First, stored
     * names in stored order become selected entries if they match an enabled domain, skipping
     * blanks and duplicates; then every other enabled domain is appended unselected. Example:
     * stored [B, X, B] with enabled A and B gives [B selected, A unselected].
     */
    private void prepareAuthServersData(ArrayList<String> pppAuthList)
    {
        authServerEntries.clear();

        ArrayList<AuthDomainObj> authDomains = ConfigUtils.getFireboxDBAndRadiusDomains(propManager, true, false, true);

        if(pppAuthList != null)
        {
            for(String s : pppAuthList)
            {
                if (s == null || s.equals(""))
                    continue;

                // A name that matches no enabled domain, like X in the example above, produces no
                // entry.
                for (AuthDomainObj authDomainObj : authDomains)
                {
                    if (s.equals(authDomainObj.getName()) && authDomainObj.getEnabled())
                    {
                        boolean found = false;

                        for (AuthServersPanel.AuthServerEntry e : authServerEntries)
                        {
                            if (s.equals(e.getAuthServer()))
                            {
                                found = true;
                                break;
                            }
                        }

                        if (!found)
                        {
                            authServerEntries.add(new AuthServersPanel.AuthServerEntry(true, s));
                        }
                        // A name matches at most one domain, so the search stops at the first
                        // match whether or not an entry was added.
                        break;
                    }
                }
            }
        }

        // Disabled domains never appear in the list, selected or not.
        for (AuthDomainObj authDomainObj : authDomains)
        {
            if (!authDomainObj.getEnabled())
                continue;

            boolean found = false;

            for (AuthServersPanel.AuthServerEntry e : authServerEntries)
            {
                if (authDomainObj.getName().equals(e.getAuthServer()))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                authServerEntries.add(new AuthServersPanel.AuthServerEntry(false, authDomainObj.getName()));
            }
        }
    }

    /**
     * First enablement pass after construction, followed by one content-status notification.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    //
    // enable/disable the gui components of the tab panel
    //
    public void setGUIEnabled(boolean state)
    {
        // Sets every widget to the same flag, ignoring the activate, IPSec and PFS checkboxes that
        // guiComponentsState takes into account.
        ckbActivate.setEnabled(state);

        pnlIpPool.setGUIEnabled(state);
        pnlDnsWINS.setGUIEnabled(state);

        lblKeepAlive.setEnabled(state);
        spnKeepAlive.setEnabled(state);
        lblKeepAliveSecs.setEnabled(state);
        lblRetransTimeout.setEnabled(state);
        spnRetransTimeout.setEnabled(state);
        lblRetransTimeoutSecs.setEnabled(state);
        lblMaxRetries.setEnabled(state);
        spnMaxRetries.setEnabled(state);
        lblMtu.setEnabled(state);
        spnMtu.setEnabled(state);
        lblMtuBytes.setEnabled(state);
        lblMru.setEnabled(state);
        spnMru.setEnabled(state);
        lblMruBytes.setEnabled(state);

        pnlAuthentication.setGUIEnabled(state);

        // IPSec
        chkIpsecEnable.setEnabled(state);
        tbpIpsec.setEnabled(state);
        pnlCredentialMethod.setGUIEnabled(state);
        tblTransform.setEnabled((state));
        lblIpsecTransformDescr.setEnabled(state);
        btnAddTransform.setEnabled(state);
        btnEditTransform.setEnabled(state);
        btnRemoveTransform.setEnabled(state);
        btnUpTransform.setEnabled(state);
        btnDownTransform.setEnabled(state);
        lblTransformInfo.setEnabled(state);
        btnIpsecP1Advanced.setEnabled(state);

        ckbEnablePFS.setEnabled(state);
        cbxKeyGroup.setEnabled(state);
        lblProposalDescr.setEnabled(state);
        lstIpsecProposals.setEnabled(state);
        btnAddProposal.setEnabled(state);
        btnEditProposal.setEnabled(state);
        btnRemoveProposal.setEnabled(state);
        btnUpProposal.setEnabled(state);
        btnDownProposal.setEnabled(state);
        lblProposalInfo.setEnabled(state);
    }

    /**
     * Enables the configuration widgets under the activate checkbox and the IPSec widgets only
     * when IPSec is also checked; the key group list additionally needs PFS.
     */
    private void guiComponentsState()
    {
        boolean activate = ckbActivate.isSelected();
        tbpCont.setEnabled(activate);

        pnlIpPool.guiComponentsState(activate);
        pnlDnsWINS.setGUIEnabled(activate);

        lblKeepAlive.setEnabled(activate);
        spnKeepAlive.setEnabled(activate);
        lblKeepAliveSecs.setEnabled(activate);
        lblRetransTimeout.setEnabled(activate);
        spnRetransTimeout.setEnabled(activate);
        lblRetransTimeoutSecs.setEnabled(activate);
        lblMaxRetries.setEnabled(activate);
        spnMaxRetries.setEnabled(activate);
        lblMtu.setEnabled(activate);
        spnMtu.setEnabled(activate);
        lblMtuBytes.setEnabled(activate);
        lblMru.setEnabled(activate);
        spnMru.setEnabled(activate);
        lblMruBytes.setEnabled(activate);

        pnlAuthentication.guiComponentsState();

        // IPSec
        chkIpsecEnable.setEnabled(activate);
        // IPSec widgets follow both checkboxes, so unchecking activate greys out the IPSec tab
        // even when IPSec stays checked.
        boolean ipsecActivate = chkIpsecEnable.isSelected() && activate;
        tbpIpsec.setEnabled(ipsecActivate);
        pnlCredentialMethod.guiComponentsState(ipsecActivate);

        tblTransform.setEnabled((ipsecActivate));
        lblIpsecTransformDescr.setEnabled(ipsecActivate);
        btnAddTransform.setEnabled(ipsecActivate);
        btnEditTransform.setEnabled(ipsecActivate);
        btnRemoveTransform.setEnabled(ipsecActivate);
        btnUpTransform.setEnabled(ipsecActivate);
        btnDownTransform.setEnabled(ipsecActivate);
        lblTransformInfo.setEnabled(ipsecActivate);
        btnIpsecP1Advanced.setEnabled(ipsecActivate);

        ckbEnablePFS.setEnabled(ipsecActivate);
        cbxKeyGroup.setEnabled(ipsecActivate && ckbEnablePFS.isSelected());
        lblProposalDescr.setEnabled(ipsecActivate);
        lstIpsecProposals.setEnabled(ipsecActivate);
        btnAddProposal.setEnabled(ipsecActivate);
        btnEditProposal.setEnabled(ipsecActivate);
        btnRemoveProposal.setEnabled(ipsecActivate);
        btnUpProposal.setEnabled(ipsecActivate);
        btnDownProposal.setEnabled(ipsecActivate);
        lblProposalInfo.setEnabled(ipsecActivate);

        // With IPSec usable, buttons are narrowed by selection. Example with three transform rows:
        // row 0 disables Up, row 2 disables Down, row 1 leaves both; a single row disables both.
        // With no row selected, Edit and Remove turn off while Up and Down stay enabled and their
        // handlers return for row -1.
        if(activate && ipsecActivate)
        {
            int row = tblTransform.getSelectedRow();

            btnEditTransform.setEnabled(row >= 0);
            btnRemoveTransform.setEnabled(row >= 0);

            int rowCount = tblTransform.getRowCount();

            if(rowCount == 1)
            {
                btnUpTransform.setEnabled(false);
                btnDownTransform.setEnabled(false);
            }
            else if(row == 0)
            {
                btnUpTransform.setEnabled(false);
            }
            else if(row == (rowCount - 1))
            {
                btnDownTransform.setEnabled(false);
            }


            cbxKeyGroup.setEnabled(ckbEnablePFS.isSelected());

            row = lstIpsecProposals.getSelectedIndex();

            // The proposal list follows the same rules; no selection disables Up, Down, Remove and
            // Edit.
            if (row < 0)
            {
                // disable up,down, remove and edit
                btnUpProposal.setEnabled(false);
                btnDownProposal.setEnabled(false);
                btnRemoveProposal.setEnabled(false);
                btnEditProposal.setEnabled(false);
            }
            else
            {
                // handle Up and Down
                int count = 0;
                ListModel model = lstIpsecProposals.getModel();

                // The count is read only from a DefaultListModel; any other model leaves it at 0.
                if (model instanceof DefaultListModel)
                    count = ((DefaultListModel) model).getSize();

                if (count == 1)
                {
                    btnUpProposal.setEnabled(false);
                    btnDownProposal.setEnabled(false);
                }
                else if (row == 0)
                {
                    btnUpProposal.setEnabled(false);
                }
                else if (row == count - 1)
                {
                    btnDownProposal.setEnabled(false);
                }
            }

            // predefined proposals cannot be edited
            Object obj = lstIpsecProposals.getSelectedValue();

            // This runs last and overrides the earlier Edit setting: Edit is on only for a
            // selected proposal that is not predefined.
            if (obj == null || !(obj instanceof IPSecProposalObj) || ((IPSecProposalObj) obj).isPredefined() == true)
            {
                btnEditProposal.setEnabled(false);
            }
            else
            {
                btnEditProposal.setEnabled(true);
            }
        }
    }

    //
    // get changed state
    //
    public boolean getContentState()
    {
        // Always reports valid content; the real checks happen in validateValues during ok().
        return true;
    }

    // validate if user entered values are ok
    private boolean validateValues()
    {
        // With L2TP off nothing is checked. Otherwise the order is spinners, DNS, pool size,
        // license prompt, auth servers, then IPSec credential, transforms and proposals; the first
        // failure shows its message, usually switches to its tab, and returns false.
        if(!ckbActivate.isSelected())
            return true;

        // containValidValue returns null when the value is acceptable, or a text describing the
        // problem, which is appended to the field's label string.
        String invalidStr = spnKeepAlive.containValidValue();

        if(invalidStr != null)
        {
            String errMsg = keepAliveErrorMessage + " " + invalidStr;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnKeepAlive.requestFocusInWindow();
            return false;
        }

        invalidStr = spnRetransTimeout.containValidValue();
        if(invalidStr != null)
        {
            String errMsg = retransmissionErrorMsg + " " + invalidStr;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnRetransTimeout.requestFocusInWindow();
            return false;
        }

        invalidStr = spnMaxRetries.containValidValue();
        if(invalidStr != null)
        {
            String errMsg = retriesErrorMsg + " " + invalidStr;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnMaxRetries.requestFocusInWindow();
            return false;
        }

        invalidStr = spnMtu.containValidValue();
        if(invalidStr != null)
        {
            String errMsg = maxTransmissionUnitErrorMsg + " " + invalidStr;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnMtu.requestFocusInWindow();
            return false;
        }

        invalidStr = spnMru.containValidValue();
        if(invalidStr != null)
        {
            String errMsg = maxReceiveUnitErrorMsg + " " + invalidStr;
            UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            spnMru.requestFocusInWindow();
            return false;
        }

        // network
        invalidStr = pnlDnsWINS.validateValues();

        if(invalidStr != null)
        {
            tbpCont.setSelectedComponent(pnlNetworking);
            UtilDialog.error(this.getTopLevelAncestor(), invalidStr, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // Fewer than two pool addresses fails, including the empty pool left by a missing address
        // group.
        if(ConfigUtils.noAddressesIPv4(l2tpAddressPool) < 2)
        {
            UtilDialog.error(this.getTopLevelAncestor(), enterAtLeastTwoAddressesMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlNetworking);
            return false;
        }

        // Host count of the current pool, compared with MAX_ADDRESS_POOL_SIZE and with the
        // licensed user count.
        long newAddressPoolCount = WFSAddrUtils.numHostsInAddressesIpv4(l2tpAddressPool);

        if(newAddressPoolCount > L2TPObj.MAX_ADDRESS_POOL_SIZE)
        {
            // The limit is passed as a double, so MessageFormat renders it with number formatting.
            String errorMsg = MessageFormat.format(tooManyAddressesMsg, (double) L2TPObj.MAX_ADDRESS_POOL_SIZE);
            UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlNetworking);
            return false;
        }

        // A license count of 0 or an unchanged host count skips the prompt. Example: old count
        // 100, new count 200, licensed 50 asks whether to continue; any answer other than 0
        // returns to the Networking tab.
        if(l2tpLicensedUsers != 0 && newAddressPoolCount != oldAddressPoolCount && newAddressPoolCount > l2tpLicensedUsers)
        {
            String errorMsg = MessageFormat.format(licenseExceededMsg, newAddressPoolCount, l2tpLicensedUsers);

            if(UtilDialog.confirm_yes_no(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
            {
                    tbpCont.setSelectedComponent(pnlNetworking);
                    return false;
            }
        }

        // Only an empty entry list fails; a list with nothing selected passes, and syncValues then
        // falls back to the default domain.
        if(authServerEntries.isEmpty())
        {
            UtilDialog.error(this.getTopLevelAncestor(), selAtLeastOneAuthServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            tbpCont.setSelectedComponent(pnlAuthentication);
            return false;
        }

        if (chkIpsecEnable.isSelected())
        {
            if (pnlCredentialMethod.usePresharedKey())
            {
                char psk[] = pnlCredentialMethod.getPresharedKey();

                // When IPSec was not on at open time, a missing key counts as empty so a new setup
                // must enter one. When it was on, a null key skips the key checks, and syncValues
                // then leaves the stored key untouched.
                if (!wasIpsecEnabled && psk == null)
                    psk = new char[0];

                if (psk != null)
                {
                    String pskStr = new String(psk);

                    if (pskStr.length() < 1)
                    {
                        UtilDialog.error(this.getTopLevelAncestor(), errorPskEmptyStr, ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlIpsec);
                        tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                        return false;
                    }
                    else if (pskStr.length() > 79)
                    {
                        Object args[] = { 79 };
                        String errMsg = MessageFormat.format(errorPskLenStr, args);

                        UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                        tbpCont.setSelectedComponent(pnlIpsec);
                        tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                        return false;
                    }
                    else if (!validatePsk(pskStr))
                    {
                        // validatePsk has already shown its error; the key is then cleared in the
                        // panel.
                        pnlCredentialMethod.setPresharedKey("");
                        tbpCont.setSelectedComponent(pnlIpsec);
                        tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                        return false;
                    }
                }
            }
            else
            {
                // validate key cert

                // is there certs?
                if (!pnlCredentialMethod.hasCerts())
                {
                    // Certificate mode needs at least one certificate in the panel and a
                    // selection, which syncValues relies on to index certTableEntries.
                    UtilDialog.error(this.getTopLevelAncestor(), errorNoCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlIpsec);
                    tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                    return false;
                }

                // is a cert selected?
                if (!pnlCredentialMethod.isCertSelected())
                {
                    UtilDialog.error(this.getTopLevelAncestor(), errorCertificateStr, ConfigConst.GENERIC_DIALOG_TITLE);
                    tbpCont.setSelectedComponent(pnlIpsec);
                    tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                    return false;
                }
            }

            // transform
            if (clonedTransformEntriesList.size() <= 0)
            {
                // At least one Phase 1 transform is required; focus moves to the Add button.
                UtilDialog.error(this.getTopLevelAncestor(), errorPhase1TransformStr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlIpsec);
                tbpIpsec.setSelectedComponent(pnlIpsecPhase1Settings);
                btnAddTransform.requestFocus();
                return false;
            }

            // phase 2 proposal is compulsory
            if(ipsecProposalListModel.isEmpty())
            {
                UtilDialog.error(this.getTopLevelAncestor(), errorPhase2ProposalStr, ConfigConst.GENERIC_DIALOG_TITLE);
                tbpCont.setSelectedComponent(pnlIpsec);
                tbpIpsec.setSelectedComponent(pnlIpsecPhase2Settings);
                return false;
            }

            // Every proposal is checked, and the first one with any AH transform stops validation
            // with the message from ConfigUtils.
            for(int idx = 0; idx < ipsecProposalListModel.size(); idx++)
            {
                IPSecProposalObj propObj = (IPSecProposalObj) ipsecProposalListModel.get(idx);

                if(propObj.getAHTransforms().length != 0)
                {
                    UtilDialog.error(this.getTopLevelAncestor(), ConfigUtils.getL2TPPhase2UseAHTypeErrorMsg(), ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        return true;
    }

    private boolean validatePsk(String psk)
    {
        // Any char above 127 fails with one error dialog; an empty string passes, though the
        // caller has already rejected that case.
        String tempStr = new String(psk);

        for (int idx = 0; idx < tempStr.length(); idx++)
        {
            char ch = tempStr.charAt(idx);

            if (ch > 127)
            {
                UtilDialog.error(this.getTopLevelAncestor(), errorASCIIStr, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }

        return true;
    }

    // sync gui values into the cloned objects
    private void syncValues()
    {
        // Runs before validateValues, so after a failed validation the clones already hold the
        // edited values. With L2TP unchecked it deletes the stored IPSec action, its
        // non-predefined proposals and the IKE action stored under the action's IKE policy name,
        // clears the action name, and returns without copying any other field.
        clonedObj.setEnabled(ckbActivate.isSelected());

        if (!ckbActivate.isSelected())
        {
            // remove the ipsec action, its proposals and its ike action
            String ipsecActionName = clonedObj.getIpsecAction();

            if (ipsecActionName != null)
            {
                IPSecActionObj ipsecActionObj = (IPSecActionObj) propManager.getProp("ipsec-action", ipsecActionName);

                if (ipsecActionObj != null)
                {
                    // get the ipsec action's proposal and ike policy
                    String[] ipsecProposals = ipsecActionObj.getIPSecProposals();

                    if (ipsecProposals != null)
                    {
                        for (String s : ipsecProposals)
                        {
                            // Predefined proposals are kept; only proposals this configuration
                            // owns are deleted.
                            IPSecProposalObj ipsecProposalObj = (IPSecProposalObj) propManager.getProp("ipsec-proposal", s);

                            if ((ipsecProposalObj != null) && !ipsecProposalObj.isPredefined())
                                propManager.delProp(ipsecProposalObj);
                        }
                    }

                    String ikePolicy = ipsecActionObj.getIkePolicy();
                    IKEActionObj ikeActionObj = (IKEActionObj) propManager.getProp("ike-action", ikePolicy);

                    if (ikeActionObj != null)
                        propManager.delProp(ikeActionObj);

                    propManager.delProp(ipsecActionObj);
                }
                clonedObj.setIpsecAction(null);
            }
            return;
        }

        // Spinner values come back as Integer and are unboxed into the L2TP object.
        clonedObj.setHelloInterval((Integer) spnKeepAlive.getValue());
        clonedObj.setRetransTimeout((Integer) spnRetransTimeout.getValue());
        clonedObj.setMaxRetries((Integer) spnMaxRetries.getValue());

        clonedObj.setPPPMtu((Integer) spnMtu.getValue());
        clonedObj.setPPPMru((Integer) spnMru.getValue());

        // DNS mode starts at 1; when isOsCompat120Plus is true any option other than System
        // switches it to 2. Each DNS field is added whenever its text is non-null.
        clonedObj.setDnsMgmt(1);
        clonedObj.clearDnsList();

        if(isOsCompat120Plus)
        {
            if(pnlDnsWINS.getSelectedOption() != DnsSettingsPane.Options.SYSTEM)
                clonedObj.setDnsMgmt(2);

            String dns1 = pnlDnsWINS.getDns1().getText();
            if(dns1 != null)
                clonedObj.addDns(dns1);

            String dns2 = pnlDnsWINS.getDns2().getText();
            if(dns2 != null)
                clonedObj.addDns(dns2);
        }

        // Auth choices are taken back from the authentication panel before the stored domain list
        // is rebuilt from the selected entries.
        authServerEntries = pnlAuthentication.getAuthServerEntries();
        authUsersGroups = pnlAuthentication.getAuthUsersGroups();
        clonedObj.clearPPPAuthDomainList();

        for (AuthServersPanel.AuthServerEntry entry : authServerEntries)
        {
            if (entry.isSel())
                clonedObj.addPPPAuthDomain(entry.getAuthServer());
        }

        // With nothing selected, the default domain name is added so the stored list is never
        // empty.
        if( clonedObj.getPPPAuthDomainList().size() == 0 )
            clonedObj.addPPPAuthDomain("Firebox-DB");

        // An empty group list gets one selected default group entry of type 2, which
        // processL2TPObjects turns into an Authorized Membership item.
        if(authUsersGroups.size() == 0)
            authUsersGroups.add(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry(true, L2TPObj.getDefaultGroupName(), 2, "Any"));

        if(chkIpsecEnable.isSelected())
        {
            // With IPSec checked the L2TP object is linked to the action clone by name, even when
            // that action was newly built in initData.
            clonedObj.setIpsecAction(clonedIpsecActionObj.getName());

            // Pre-shared key mode sets both certificate ids to -1 and stores the key encrypted; a
            // null key leaves the stored key as it was.
            if (pnlCredentialMethod.usePresharedKey())
            {
                clonedIkePolicyObj.setRsaId(-1);
                clonedIkePolicyObj.setDsaId(-1);

                char psk[] = pnlCredentialMethod.getPresharedKey();

                if (psk != null)
                {
                    String pskStr = new String(psk);
                    pskStr = EncryptWrapper.encrypt(pskStr);
                    clonedIkePolicyObj.setPresharedKey(pskStr);
                }
            }
            else
            {
                int certIndex = pnlCredentialMethod.getSelectedCertIndex();
                // Without a valid certificate selection nothing more is copied; validateValues reports it.
                if (certIndex < 0 || certIndex >= certTableEntries.size())
                    return;

                CertificateObj certObj = certTableEntries.get(certIndex);
                clonedIkePolicyObj.setPresharedKey("");

                // A DSA certificate fills the DSA fields and resets the RSA ones; any other
                // algorithm fills the RSA fields and resets the DSA ones. The key is cleared in
                // both cases.
                if (certObj.getAlgorithm().equalsIgnoreCase("DSA"))
                {
                    clonedIkePolicyObj.setDsaCert(certObj.getCertName());
                    clonedIkePolicyObj.setDsaId(certObj.getCertId());
                    clonedIkePolicyObj.setDsaIdType(MappingUtils.toCertLocalIDType("" + certObj.getIdType()));
                    clonedIkePolicyObj.setRsaCert("");
                    clonedIkePolicyObj.setRsaId(-1);
                    clonedIkePolicyObj.setRsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
                }
                else
                {
                    clonedIkePolicyObj.setRsaCert(certObj.getCertName());
                    clonedIkePolicyObj.setRsaId(certObj.getCertId());
                    clonedIkePolicyObj.setRsaIdType(MappingUtils.toCertLocalIDType("" + certObj.getIdType()));
                    clonedIkePolicyObj.setDsaCert("");
                    clonedIkePolicyObj.setDsaId(-1);
                    clonedIkePolicyObj.setDsaIdType(ConfigConst.CERT_LOCAL_ID_TYPE_NONE);
                }
            }

            // copy transforms
            clonedIkeActionObj.clearIKETransforms();

            // Transforms are rebuilt in table order, each stamped with the auth method for the
            // chosen credential; in certificate mode the index was range-checked above, so the
            // lookup stays in range.
            int txCnt = clonedTransformEntriesList.size();
            for (int i = 0; i < txCnt; i++)
            {
                IKEActionObj.IKETransform tx = clonedTransformEntriesList.get(i);
                if (pnlCredentialMethod.usePresharedKey())
                    tx.setAuthMethod("Pre-shared Key");
                else
                {
                    if (certTableEntries.get(pnlCredentialMethod.getSelectedCertIndex()).getAlgorithm().equalsIgnoreCase("DSA"))
                        tx.setAuthMethod("DSA Signature");
                    else
                        tx.setAuthMethod("RSA Signature");
                }

                clonedIkeActionObj.addIKETransform(tx);
            }

            clonedIpsecActionObj.setPfs(ckbEnablePFS.isSelected());
            String keyGroup = (String) cbxKeyGroup.getSelectedItem();
            // The displayed key group is mapped back to its number, and the group is stored even
            // when PFS is off.
            clonedIpsecActionObj.setDhGroup(Integer.parseInt(MappingUtils.fromKeyGroup(keyGroup)));

            // Proposals are stored by name in list order.
            clonedIpsecActionObj.clearIPSecProposals();

            for (int i = 0; i < ipsecProposalListModel.size(); i++)
            {
                IPSecProposalObj propObj = (IPSecProposalObj) ipsecProposalListModel.get(i);
                clonedIpsecActionObj.addIPSecProposals(propObj.getName());
            }
        }
        else
        {
            // With IPSec unchecked only the name link is cleared here; processL2TPObjects deletes
            // the IPSec objects if IPSec was on at open time.
            clonedObj.setIpsecAction(null);
        }
    }

    /**
     * Returns 0 on success and 1 when validation fails or storing throws; the reload-policies
     * event in the finally block is sent in every case, including a failed validation.
     */
    public int ok()
    {
        syncValues();

        try
        {
            if(!validateValues())
                return 1;

            // the order of storing the l2tp object depends on whether l2tp is enabled
            if (clonedObj.isEnabled())
            {
                // When disabled, processL2TPObjects runs first and clears the pool name, the auth
                // group, the auth domains and, if IPSec was on, the IPSec action name on clonedObj
                // before it is stored.
                propManager.putProp(clonedObj);
                processL2TPObjects();
            }
            else
            {
                processL2TPObjects();
                propManager.putProp(clonedObj);
            }

            // whether l2tp is enabled or not, we need to do this
            ConfigUtils.checkAndCorrectAliases(propManager);
            // These run after either path so aliases, policy addresses and dynamic NAT entries are
            // rechecked against what has just been stored.
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), ex);
            return 1;
        }
        finally
        {
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }

        return 0;
    }

    /**
     * Applies the save to the related objects using the flags captured at open time and the new
     * ones; exceptions are logged and not passed on, so ok() still returns 0.
     */
    private void processL2TPObjects()
    {
        try
        {
            boolean enableL2TP = clonedObj.isEnabled();
            boolean enableIPSEC = clonedObj.getIpsecAction() != null;

            // The old pool group is always deleted first and, when L2TP stays on, recreated with
            // the current pool as members, under the same name or under a unique name generated
            // from L2TP-Users_pool when none was set.
            String currentVirtualPool = clonedObj.getVirtualIpPool();

            // prev virtual l2tp address pool
            if (currentVirtualPool != null)
            {
                Object prevL2tpAddrGrp = propManager.getProp("address-group", currentVirtualPool);

                if (prevL2tpAddrGrp != null)
                    propManager.delProp(prevL2tpAddrGrp);
            }

            // l2tp address pool
            if (enableL2TP)
            {
                String groupName = (currentVirtualPool != null) ? currentVirtualPool : null;

                if (groupName == null)
                    groupName = NameGenerator.getSizedUniqueName("address-group", "L2TP-Users_pool", "", 47, propManager);

                AddressGroupObj newL2tpAddrGrp = new AddressGroupObj(groupName, "Created by Policy Manager", false);

                newL2tpAddrGrp.setMembers(l2tpAddressPool);
                propManager.putProp(newL2tpAddrGrp);

                clonedObj.setVirtualIpPool(groupName);

                logger.info("Created vitual IP pool address group for L2TP settings: " + groupName);
            }
            else
            {
                clonedObj.setVirtualIpPool(null);
            }

            // Disabling an enabled configuration removes the default L2TP group from the user
            // database and the local user group of the same name, then clears the auth group and
            // auth domains on clonedObj.
            if(!enableL2TP && wasL2tpEnabled) // disable l2tp
            {
                // remove l2tp group from earlier user groups
                UsrsGrpsUtils.removeVpnGrpFromDB(propManager, L2TPObj.getDefaultGroupName());

                // remove fbxdb user group
                FireboxGroupObj fbxUsrGrp = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());
                if (fbxUsrGrp != null)
                    propManager.delProp(fbxUsrGrp);

                clonedObj.setAuthGroup(null);
                clonedObj.clearPPPAuthDomainList();
            }
            else if(enableL2TP) // enable or edit l2tp
            {
                // Enabling or editing rebuilds the auth group named by L2TPObj.getDefaultGroupName
                // from scratch: each selected entry becomes an Authorized Membership item for type
                // 2 or an Authorized User item for type 1; unselected entries and other types are
                // skipped.
                AuthGroupObj existingAuthGrp = (AuthGroupObj) propManager.getProp("auth-group", L2TPObj.getDefaultGroupName());
                AuthGroupObj authGroupObj;

                if(existingAuthGrp != null)
                    authGroupObj = (AuthGroupObj) existingAuthGrp.clone();
                else
                    authGroupObj = new AuthGroupObj(L2TPObj.getDefaultGroupName());

                authGroupObj.clearAllItems();

                // add auth users groups
                for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry e : authUsersGroups)
                {
                    if (!e.isSelected() || !e.isSelected())
                        continue;

                    if (e.getType() == 2)
                    {
                        AuthGroupObj.Item item = new AuthGroupObj.Item();
                        item.setType("Authorized Membership");
                        item.setName(e.getName());
                        item.setAuthDomain(e.getAuthServer());
                        authGroupObj.addItem(item);
                    }
                    else if (e.getType() == 1)
                    {
                        AuthGroupObj.Item item = new AuthGroupObj.Item();
                        item.setType("Authorized User");
                        item.setName(e.getName());
                        item.setAuthDomain(e.getAuthServer());
                        authGroupObj.addItem(item);
                    }
                }

                propManager.putProp(authGroupObj);

                clonedObj.setAuthGroup(authGroupObj.getName());

                // Mobile client enforcement is updated from the same entries used to build the
                // auth group.
                AuthUsersGroupsPanel.updateMobileClientEnforcement(propManager, authUsersGroups.toArray(new AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry[0]));

                // fbxdb group
                boolean usingFbxDB = false;

                // If the default domain appears among the auth server entries, selected or not,
                // the local user group is rebuilt from the selected type-1 entries of that domain;
                // otherwise it is deleted. Example: selected user u1 (type 1) and group g1 (type
                // 2) there give a user group holding only u1.
                for (AuthServersPanel.AuthServerEntry e : authServerEntries)
                {
                    if (e.getAuthServer().equals("Firebox-DB"))
                    {
                        usingFbxDB = true;
                        break;
                    }
                }

                if (usingFbxDB)
                {
                    FireboxGroupObj fbxUsrsGrp = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());

                    if (fbxUsrsGrp == null)
                        fbxUsrsGrp = new FireboxGroupObj(L2TPObj.getDefaultGroupName());

                    fbxUsrsGrp.clearUsers();

                    for (AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry e : authUsersGroups)
                    {
                        if (!e.isSelected())
                            continue;

                        if ("Firebox-DB".equals(e.getAuthServer()) && (e.getType() == 1))
                        {
                            fbxUsrsGrp.addUser(e.getName());
                        }
                    }

                    propManager.putProp(fbxUsrsGrp);
                }
                else
                {
                    // remove the firebox_user_group if it exists
                    FireboxGroupObj fbxUsrsGrp = (FireboxGroupObj) propManager.getProp("user-group", L2TPObj.getDefaultGroupName());

                    if (fbxUsrsGrp != null)
                        propManager.delProp(fbxUsrsGrp);
                }
            }

            // handle the interfaces and aliases
            if(enableL2TP && !wasL2tpEnabled)
            {
                // Interface and alias objects are stored only when L2TP turns on and removed only
                // when it turns off; plain edits leave them alone.
                propManager.putProp(l2tpInterfaceObj);
                propManager.putProp(l2tpAliasObj);
            }
            else if (!enableL2TP && wasL2tpEnabled)
            {
                propManager.delProp(l2tpInterfaceObj);
                propManager.delProp(l2tpAliasObj);
            }

            // IPSec objects are stored when both L2TP and IPSec are on. If IPSec was on at open
            // time and either flag is now off, the objects and the L2TP-IPSec interface and alias
            // are removed. If it was off and still is, nothing changes. Example: IPSec previously
            // on, L2TP still on, IPSec now off takes the deletion branch.
            if((enableL2TP && enableIPSEC) || !wasIpsecEnabled)
            {
                // IPSec Actions, proposals, IKE Actions, IKE Policies
                if (enableL2TP && enableIPSEC) // add or edit
                {
                    propManager.putProp(clonedIpsecActionObj);
                    propManager.putProp(clonedIkePolicyObj);
                    propManager.putProp(clonedIkeActionObj);

                    propManager.putProp(l2tpIpsecAliasObj);
                    propManager.putProp(l2tpIpsecInterfaceObj);
                }
            }
            else
            {
                // delete ipsec action, ike policy and ike action
                propManager.delProp(clonedIpsecActionObj);
                propManager.delProp(clonedIkePolicyObj);
                propManager.delProp(clonedIkeActionObj);

                ConfigUtils.removeL2TPIpsecInterface(propManager, l2tpIpsecAliasObj, l2tpIpsecInterfaceObj);

                clonedObj.setIpsecAction(null);
            }

           // send ui events

            // l2tp disabled but was earlier enabled
            if (wasL2tpEnabled && !enableL2TP)
            {
                // Only the first matching event is sent, in the order delete, create, IPSec off,
                // IPSec on; an edit with no enable change sends none here.
                propManager.notifyUIEvent(this, "policy.l2tp.delete", null);
            }
            // l2tp enabled but was earlier disabled
            else if (enableL2TP && !wasL2tpEnabled) // l2tp has been enabled
            {
                propManager.notifyUIEvent(this, "policy.l2tp.create", null);
            }
            // ipsec disabled but was earlier enabled
            else if (wasIpsecEnabled && !enableIPSEC) // ipsec disabled
            {
                propManager.notifyUIEvent(this, "policy.l2tp.update", null);
            }
            // ipsec enabled but was earlier disabled
            else if (enableIPSEC && !wasIpsecEnabled)
            {
                propManager.notifyUIEvent(this, "policy.l2tp.update", null);
            }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    //
    // default resource
    //
    private static void resourceDefaults()
    {
        // English defaults used when the bundle lacks a key; the {0} and {1} placeholders are
        // filled with MessageFormat where the strings are used.
        rootPaneWidth = 530;
        rootPaneHeight = 620;

        descriptionStr = "<html>When you activate mobile VPN with L2TP, the \"L2TP-Users\" group and the \"OblaTo L2TP\" policy are created to " +
          "allow Mobile VPN with L2TP connections from the Internet to the external interface.</html>";
        activateL2tpStr = "Activate Mobile VPN with L2TP";

        networkingTabStr = "Networking";
        authenticationTabStr = "Authentication";
        ipsecTabStr = "IPSec";

        disableWillDisassociateMsg = "Disabling Mobile VPN with L2TP will disassociate the L2TP users, groups and aliases from policies.\nDo you want to deactivate Mobile VPN with L2TP?";

        addStr = "Add";
        removeStr = "Remove";
        editStr = "Edit...";
        upStr = "Up";
        downStr = "Down";

        networkSettingsBorderTitle = "Network Settings";
        keepAliveStr = "Keep Alive Timeout:";
        retransTimeoutStr = "Retransmission Timeout:";
        maxRetriesStr = "Maximum Retries:";
        mtuStr = "Maximum Transmission Unit (MTU):";
        mruStr = "Maximum Receive Unit (MRU):";

        secondsStr = "seconds";
        bytesStr = "bytes";

        enterAtLeastTwoAddressesMsg = "Please enter at least two IP addresses for the virtual IP address pool.";
        tooManyAddressesMsg = "L2TP supports at most {0} hosts in virtual IP address pool.";
        licenseExceededMsg = "There are {0} address configured in the virtual address pool, but only {1} users are licensed for L2TP.\n" +
          "Therefore, not all of the addresses in the pool will be used. Do you want to continue?";
        selAtLeastOneAuthServerMsg = "You must select at least one authentication server.";

        enableIpsecStr = "Enable IPSec";
        phase1SettingsStr = "Phase 1 Settings";
        phase2SettingsStr = "Phase 2 Settings";
        credentialMethodBorderTitle = "Credential Method";

        errorPskLenStr = "The pre-shared key must be between 1 and {0} characters.";
        errorNoCertificateStr = "No IPSec certificates are available for L2TP. Please select the Pre-shared key option.";
        errorCertificateStr = "Please select an IPSec certificate for L2TP.";
        errorASCIIStr = "Please enter only ASCII characters for the Pre-Shared Key.";
        errorPhase1TransformStr = "Please enter at least one Phase 1 Transform for the L2TP tunnel.";

        transformBorderTitle = "Transform Settings";
        ipsecTransformDescrStr = "To change the precedence of a Phase 1 Transform, select the transform and click Up or Down.";
        ipsecTransformStr = "Phase 1 Transform";
        ipsecKeyGroupStr = "Key Group";
        ipsecTransformInfoStr = "The order of precedence is top to bottom.";
        errorIKEPhase1TransformStr = "Cannot add IKE Phase 1 Transform. At most {0} transforms are allowed.";
        confirmRemoveTransformStr = "Are you sure you want to remove the transform?";
        advancedStr = "Advanced...";

        pfsBorderBorderTitleStr = "Perfect Forward Secrecy";
        ipsecProposalsBorderTitleStr = "IPSec Proposals";
        pfsStr = "PFS";
        proposalDescrStr = "<html>To add a new Phase 2 Proposal to the list, click Add. To change the order preference of a Phase 2 Proposal, " +
          "select the proposal and click Up or Down.</html>";
        errorIPSECProposalStr = "Cannot add proposal as IPSec Proposal list has already reached its maximum capacity of {0} proposals.";
        errorDuplicateProposalStr = "Proposal \" {0} \" has already been added to this configuration.";
        confirmRemoveProposalStr = "Are you sure you want to remove the proposal?";
        errorPhase2ProposalStr = "Please enter at least one Phase 2 Proposal for the L2TP tunnel.";
        errorPskEmptyStr = "You must specify a pre-shared key.";

        keepAliveErrorMessage = "Keep Alive Timeout ";
        retransmissionErrorMsg = "Retransmission Timeout ";
        retriesErrorMsg = "Maximum Retries ";
        maxTransmissionUnitErrorMsg = "Maximum Transmission Unit (MTU) ";
        maxReceiveUnitErrorMsg = "Maximum Receive Unit (MRU) ";
    }

    //
    // localize resource
    //
    private static void initLocalization()
    {
        // Each key overrides its default only when LocalizeUtils returns non-null; a throw stops
        // the remaining overrides and leaves their defaults in place.
        try
        {
            Integer resInt;
            String resStr;

            resInt = LocalizeUtils.getResInt(res, "L2TPConfigPane.ui.rootPane.width");
            if (resInt != null)
                rootPaneWidth = resInt.intValue();

            resInt = LocalizeUtils.getResInt(res, "L2TPConfigPane.ui.rootPane.height");
            if (resInt != null)
                rootPaneHeight = resInt.intValue();

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.descriptionStr");
            if (resStr != null)
                descriptionStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.descriptionStr");
            if (resStr != null)
                descriptionStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.activateL2tpStr");
            if (resStr != null)
                activateL2tpStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.networkingTabStr");
            if (resStr != null)
                networkingTabStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.authenticationTabStr");
            if (resStr != null)
                authenticationTabStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecTabStr");
            if (resStr != null)
                ipsecTabStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (resStr != null)
                addStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (resStr != null)
                removeStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.editStr");
            if (resStr != null)
                editStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.upStr");
            if (resStr != null)
                upStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.downStr");
            if (resStr != null)
                downStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.networkSettingsBorderTitle");
            if (resStr != null)
                networkSettingsBorderTitle = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.keepAliveStr");
            if (resStr != null)
                keepAliveStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.retransTimeoutStr");
            if (resStr != null)
                retransTimeoutStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.maxRetriesStr");
            if (resStr != null)
                maxRetriesStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.mtuStr");
            if (resStr != null)
                mtuStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.mruStr");
            if (resStr != null)
                mruStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.secondsLbl");
            if (resStr != null)
                secondsStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.bytesStr");
            if (resStr != null)
                bytesStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.enterAtLeastTwoAddressesMsg");
            if (resStr != null)
                enterAtLeastTwoAddressesMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.tooManyAddressesMsg");
            if (resStr != null)
                tooManyAddressesMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.licenseExceededMsg");
            if (resStr != null)
                licenseExceededMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.selAtLeastOneAuthServerMsg");
            if (resStr != null)
                selAtLeastOneAuthServerMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.enableIpsecStr");
            if (resStr != null)
                enableIpsecStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.phase1SettingsStr.1");
            if (resStr != null)
                phase1SettingsStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.phase2SettingsStr.1");
            if (resStr != null)
                phase2SettingsStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.credentialMethodBorderTitle");
            if (resStr != null)
                credentialMethodBorderTitle = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorPskLenStr.1");
            if (resStr != null)
                errorPskLenStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorNoCertificateStr");
            if (resStr != null)
                errorNoCertificateStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorCertificateStr");
            if (resStr != null)
                errorCertificateStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorASCIIStr");
            if (resStr != null)
                errorASCIIStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorPhase1TransformStr.1");
            if (resStr != null)
                errorPhase1TransformStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.transformBorderTitle");
            if (resStr != null)
                transformBorderTitle = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecTransformDescrStr.1");
            if (resStr != null)
                ipsecTransformDescrStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecTransformStr.1");
            if (resStr != null)
                ipsecTransformStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecKeyGroupStr");
            if (resStr != null)
                ipsecKeyGroupStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecTransformInfoStr");
            if (resStr != null)
                ipsecTransformInfoStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorIKEPhase1TransformStr.1");
            if (resStr != null)
                errorIKEPhase1TransformStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.confirmRemoveTransformStr");
            if (resStr != null)
                confirmRemoveTransformStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.advancedBtn");
            if (resStr != null)
                advancedStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.pfsBorderBorderTitleStr");
            if (resStr != null)
                pfsBorderBorderTitleStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.ipsecProposalsBorderTitleStr");
            if (resStr != null)
                ipsecProposalsBorderTitleStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.pfsStr");
            if (resStr != null)
                pfsStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.proposalDescrStr.1");
            if (resStr != null)
                proposalDescrStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorIPSECProposalStr");
            if (resStr != null)
                errorIPSECProposalStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorDuplicateProposalStr");
            if (resStr != null)
                errorDuplicateProposalStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.confirmRemoveProposalStr");
            if (resStr != null)
                confirmRemoveProposalStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorPhase2ProposalStr.1");
            if (resStr != null)
                errorPhase2ProposalStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.disableWillDisassociateMsg");
            if (resStr != null)
                disableWillDisassociateMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.errorPskEmptyStr");
            if (resStr != null)
                errorPskEmptyStr = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.keepAliveErrorMessage");
            if (resStr != null)
                keepAliveErrorMessage = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.retransmissionErrorMsg");
            if (resStr != null)
                retransmissionErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.retriesErrorMsg");
            if (resStr != null)
                retriesErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.maxTransmissionUnitErrorMsg");
            if (resStr != null)
                maxTransmissionUnitErrorMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "L2TPConfigPane.ui.maxReceiveUnitErrorMsg");
            if (resStr != null)
                maxReceiveUnitErrorMsg = resStr;

        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * JTable for Phase 1 transforms with single selection, no grid, a header 5 pixels taller and
     * rows 2 pixels taller than the default row height, and one NoFocusCellRenderer per column
     * sized from transformColumnWidths.
     */
    private class TransformTable extends JTable
    {
        public TransformTable(AbstractTableModel model)
        {
            super(model);
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            setShowGrid(false);
            ((JLabel) getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, getRowHeight() + 5));
            // The header height is taken from the row height before this increase, so the header
            // ends up 3 pixels taller than a row.
            setRowHeight(getRowHeight() + 2);

            for (int i = 0; i < transformColumnWidths.length; i++)
            {
                getColumnModel().getColumn(i).setPreferredWidth(transformColumnWidths[i]);
                NoFocusCellRenderer centerRenderer = new NoFocusCellRenderer();
                getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
            }
        }
    }

    /**
     * Read-only model over clonedTransformEntriesList; the row count follows the list and cells
     * are computed on demand.
     */
    class TransformTableModel extends AbstractTableModel
    {
        public String getColumnName(int column)
        {
            return transformColumnNames[column];
        }

        public int getRowCount()
        {
            return clonedTransformEntriesList.size();
        }

        public int getColumnCount()
        {
            return transformColumnNames.length;
        }

        /**
         * Content is chosen by column title: the transform column joins the auth algorithm and
         * encryption text with a dash, and the key group column maps the DH group number to its
         * display string. Rows past the list end return null.
         */
        public synchronized Object getValueAt(int row, int col)
        {
            if (row >= clonedTransformEntriesList.size())
                return null;

            IKEActionObj.IKETransform tx = clonedTransformEntriesList.get(row);

            if (transformColumnNames[col].equals(TRANSFORM_COLUMN_TRANSFORM))
            {
                return tx.getAuthAlgm() + "-" + tx.getEncryptionText();
            }
            else if (transformColumnNames[col].equals(TRANSFORM_COLUMN_KEYGROUP))
            {
                return MappingUtils.toKeyGroup("" + tx.getDhGroup());
            }

            return null;
        }

        /**
         * The class is taken from the value in row 0 of the column.
         */
        public Class getColumnClass(int col)
        {
            return getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    }
}
