/*
 * Edits one tunnel in a three-tab Swing pane: the name, the gateway choice and a table of
 * local/remote address pairs with a GRE helper route pane, then phase 2 settings, then multicast
 * settings. initData clones the tunnel and its IPSec action, and jbInit hands those clones to the
 * sub-panes, so all editing happens on copies. The tunnel and its IPSec action are put to the
 * property manager only in ok(). ok() runs validateValues, copies widget state back with
 * syncValues, writes the IPSec action and default policy in updateRelatedObjects, and stores the
 * tunnel with addUpdateEntry. Table handlers keep localRemotePairsList, the table rows and the
 * action's common addresses in step after every add, edit or remove.
 */
package com.oblato.vpm.ui.bovpn;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.GRETunnelObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEActionObj.IKETransform;
import com.oblato.vpm.data.IKEPolicyGroup;
import com.oblato.vpm.data.IPSecActionObj;
import com.oblato.vpm.data.IPSecProposalObj;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.LocalRemotePairObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.bovpn.LocalRemotePairTable.TableEntry;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.UnicodeNameField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Property pane for one tunnel; the caller reads the edited clone through getUserObject after ok()
 * returns 0. The mode constants decide how the name field and the stored IPSec action are treated.
 */
public class TunnelConfigPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(TunnelConfigPropPane.class);
    /**
     * Mode values passed to the constructor: NEW_MODE always starts a fresh IPSec action,
     * CLONE_MODE copies the stored action but blanks its name, and EDIT_MODE freezes the tunnel
     * name and frees the stored action's pairs on save.
     */
    static final int NEW_MODE = 0;
    static final int CLONE_MODE = 1;
    static final int EDIT_MODE = 2;
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Loaded in the static block after resourceDefaults. If loading throws, this stays null and
     * initLocalization is not reached, so the English defaults remain.
     */
    static ResourceBundle res = null;
    private static String lblTunnelName1;
    private static String lblGateway1;
    private static String lblNewGateway;
    private static String lblViewEditGateway;
    private static String lblAddresses1;
    private static String lblConfigure;
    private static String btnRemove1;
    private static String btnEdit1;
    private static String btnAdd1;
    private static String ckbBOVPN;
    private static String ckbBOVPNAllow;
    private static String lblAddresses2;
    private static String lblTunnelAddresses1;
    private static String lblPhase2Settings;
    private static String lblPhase2IPSECSettings;
    private static String errorPolicyManagerDVCPCreated;
    private static String errorPolicyManagerModification;
    private static String errorEnterOneTunnelRoute;
    private static String errorMsg;
    private static String errorInterface;
    private static String errorMobileVPN;
    private static String error3DESFeature;
    private static String strNATTraversal;
    private static String errorConfigured;
    private static String lblInvalidState;
    private static String strEntryDuplicates;
    private static String errorReplace;
    private static String errorConfirmRemove;
    private static String lblDNATIPAddr;
    private static String strAhAndEspProposal;
    private static String noGREMsg;
    private static String duplicateOneNatAddressWithDiffLocal;
    private static String errorNoGatewayFound;
    private static String errorDVCPGatewaySelected;
    private static String msgSelectPFS;
    private static String errorDimensionManagedGatewaySelected;
    private static String errorVPNIpv4RoutesNotMatchIpv6GatewayAddressFamily;
    private static String errorVPNIpv6RoutesNotMatchIpv4GatewayAddressFamily;
    private static String errorTunnelDirectionNotBidirectional;
    private static String errorTunnelBroadcastCannotBeEnabled;
    private static String errorTunnelNatCannotBeEnabled;
    /**
     * Static sizes filled by resourceDefaults and possibly replaced from the bundle. The instance
     * finals below copy whatever they hold when each pane is built, 350 by 535 by default.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private final int ROOT_PANE_WIDTH = rootPaneWidth;
    private final int ROOT_PANE_HEIGHT = rootPaneHeight;
    private static String lblMulticastSettings;
    /**
     * Source of every property list and lookup used here. It receives the IPSec action on save,
     * and also the tunnel itself when existingList is null.
     */
    private IPropertyManager propManager = null;
    /**
     * When non-null, the caller's working list of tunnels: addUpdateEntry replaces or appends into
     * it and entryExist searches it, instead of going to propManager.
     */
    private ArrayList<BovpnTunnelObj> existingList = null;
    /**
     * The object passed in; it is read only by initData to make clonedTunnelObj, which every other
     * method edits and getUserObject returns.
     */
    private BovpnTunnelObj tunnelObj = null;
    private BovpnTunnelObj clonedTunnelObj = null;
    /**
     * Used only to build MulticastRoutePane in jbInit.
     */
    private boolean useVif = true; // use VIFTunnel or not
    /**
     * Interface device name handed to multicastPane.populateValues.
     */
    private String ifDevName = null;
    /**
     * The stored action named by the tunnel, looked up in initData outside NEW_MODE and kept so
     * EDIT_MODE can free its old pairs. clonedIPSecAction is the copy that phase2Pane edits and
     * ok() stores.
     */
    private IPSecActionObj ipsecAction = null;
    private IPSecActionObj clonedIPSecAction = null;
    private Phase2AdvancedPropPane phase2Pane = null;
    private int mode = NEW_MODE;
    /**
     * True only when built in NEW_MODE; populateValues uses it to skip adding an empty gateway
     * entry for a gateway it cannot find.
     */
    private boolean newMode = false; // record the origianl mode with new.
    /**
     * The visible, non-GRE pairs, kept sorted after each change. Table row i is built from element
     * i, so row indexes map straight to this list while every pair converts to a table entry.
     */
    private ArrayList<LocalRemotePairObj> localRemotePairsList = new ArrayList<LocalRemotePairObj>();
    /**
     * Table entries rebuilt from localRemotePairsList by setTableEntries on each change.
     */
    private ArrayList<TableEntry> cacheTableEntriesList = new ArrayList<TableEntry>();
    private final JTabbedPane panelMain = new JTabbedPane();
    private final JPanel pnlAddresses = new JPanel(new BorderLayout(5, 7));
    private final JLabel lblTunnelName = new JLabel();
    private final JTextField txtTunnelName = new UnicodeNameField();
    private final JComboBox cbxGateway = new JComboBoxColorCoded();
    private final JLabel lblGateway = new JLabel();
    private final JButton btnGatewayNew = new JButton();
    private final JButton btnGatewayEdit = new JButton();
    private JLabel txtPane;
    private final JScrollPane scpAddresses = new JScrollPane();
    private final LocalRemotePairTable tblAddresses = new LocalRemotePairTable();
    private final JButton btnRem = new JButton();
    private final JButton btnEdit = new JButton();
    private final JButton btnAdd = new JButton();
    private final JCheckBox ckbAllowAll = new JCheckBox();
    private MulticastRoutePane multicastPane = null;
    private GRERoutePane greRoutePane = null;
    /**
     * Set once in initData. When true, phase 2 PFS is forced on for gateways whose phase 1 matches
     * isGostUsedInPhase1.
     */
    private boolean supportGOST = false;

    static {
        // Defaults are set first so every label has text even if the bundle fails to load or lacks
        // keys; any failure here is only logged.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }


    public GRERoutePane getGreRoutePane()
    {
        return greRoutePane;
    }


    public Phase2AdvancedPropPane getPhase2Pane()
    {
        return phase2Pane;
    }


    public MulticastRoutePane getMulticastPane()
    {
        return multicastPane;
    }




    public IPSecActionObj getClonedIPSecAction()
    {
        return clonedIPSecAction;
    }




    /**
     * Copies into the existing clone instead of replacing the reference, because phase2Pane was
     * given that same object in jbInit; ipsecActionUpdated then lets the phase 2 tab refresh from
     * it.
     */
    public void setClonedIPSecAction(IPSecActionObj obj)
    {
        obj.copyContentTo(clonedIPSecAction);
        phase2Pane.ipsecActionUpdated();
    }




    /**
     * The call order matters: initData makes the clones that jbInit hands to the sub-panes,
     * populateValues needs the built widgets and sub-panes, and initializeState reads the filled
     * combo box. Any exception is printed and logged, which leaves a partly built pane rather than
     * failing construction.
     */
    public TunnelConfigPropPane(IPropertyManager propManager, ArrayList<BovpnTunnelObj> existingList,
      BovpnTunnelObj tunnelObj, boolean useVif, String ifDevName, int mode)
    {
        super();
        try {
            this.propManager = propManager;
            this.existingList = existingList;
            this.tunnelObj = tunnelObj;
            this.useVif = useVif;
            this.ifDevName = ifDevName;
            this.mode = mode;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }




    /**
     * Toggles every editing control except the tunnel name field; the GRE and multicast panes take
     * the inverse flag as view-only.
     */
    public void setGUIEnabled(boolean enabled)
    {
        cbxGateway.setEnabled(enabled);
        btnGatewayNew.setEnabled(enabled);
        btnGatewayEdit.setEnabled(enabled);
        tblAddresses.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
        btnRem.setEnabled(enabled);
        ckbAllowAll.setEnabled(enabled);
        phase2Pane.setGUIEnabled(enabled);
        greRoutePane.setViewOnly(!enabled);
        multicastPane.setViewOnly(!enabled);
    }




    private void initData()
    {
        // All edits go to this clone; tunnelObj is not used after this line.
        clonedTunnelObj = (BovpnTunnelObj)tunnelObj.clone();
        supportGOST = CommonUtils.checkSupportGOST(propManager);
        ipsecAction = null;
        clonedIPSecAction = null;
        String ipSecActionObjName = clonedTunnelObj.getIPSecActionObjName();
        newMode = (mode == NEW_MODE);
        // New tunnels never reuse a stored action, even when the copied tunnel names one; a null
        // or empty name also skips the lookup.
        if (!newMode && ipSecActionObjName != null && !ipSecActionObjName.equals("")) {
            ipsecAction = (IPSecActionObj)propManager.getProp("ipsec-action", ipSecActionObjName);
            if (ipsecAction != null) {
                clonedIPSecAction = (IPSecActionObj)ipsecAction.clone();
                // A clone must not keep the source action's name; updateRelatedObjects later names
                // the action after the tunnel.
                if (mode == CLONE_MODE) {
                    clonedIPSecAction.setName("");
                }
            } else {
                // A name that finds no stored action falls through to the fresh action below
                // instead of failing.
                logger.warn("The ipsec action: " + ipSecActionObjName + " does not exist, create one...");
            }
        }
        // Reached in NEW_MODE, when there is no action name, or when the lookup found nothing. The
        // fresh action takes its addresses from the local/remote pairs, allows any service, is
        // shared across policies, uses DH group 2 with PFS off, and keeps an empty name until
        // updateRelatedObjects.
        if (clonedIPSecAction == null) {
            // create a new one
            clonedIPSecAction = new IPSecActionObj("", "Created by Policy Manager", false);
            clonedIPSecAction.setUseAnyForService(true);
            clonedIPSecAction.setUseAnyForAddress(false);
            clonedIPSecAction.setSharingAcrossPolicy(true);
            clonedIPSecAction.setUseLRPairsAddr(true);
            clonedIPSecAction.setDhGroup(2);
            clonedIPSecAction.setPfs(false);
        }
    }




    /**
     * Returns the clone, not the tunnel passed in; it holds the widget values only after ok() has
     * run syncValues.
     */
    public Object getUserObject()
    {
        return clonedTunnelObj;
    }




    /**
     * Builds the widgets: a two-row name and gateway grid on top and a tab pane below. The GRE,
     * phase 2 and multicast panes are created here from the clones made by initData, so this must
     * run after it; the button listeners only forward to the *_actionPerformed methods.
     */
    private void jbInit()
      throws Exception
    {
        btnGatewayEdit.setIcon(VpmUIManager.getIcon("button.edit.icon"));
        btnGatewayNew.setIcon(VpmUIManager.getIcon("button.new.icon"));
        lblGateway.setText(lblGateway1);
        lblTunnelName.setText(lblTunnelName1);
        txtPane = new JLabel(lblConfigure);
        btnGatewayNew.setText("");
        btnAdd.setText(btnAdd1);
        btnEdit.setText(btnEdit1);
        btnRem.setText(btnRemove1);
        ckbAllowAll.setText(ckbBOVPN);
        ckbAllowAll.setToolTipText(ckbBOVPNAllow);
        btnGatewayNew.setToolTipText(lblNewGateway);
        btnGatewayEdit.setToolTipText(lblViewEditGateway);
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnEdit);
        UIUtils.smallButton(btnRem);
        // Fixed at 21 by 21 pixels so the icon-only gateway buttons stay square beside the combo
        // box.
        btnGatewayNew.setMaximumSize(new Dimension(21, 21));
        btnGatewayNew.setMinimumSize(new Dimension(21, 21));
        btnGatewayNew.setPreferredSize(new Dimension(21, 21));
        btnGatewayEdit.setMaximumSize(new Dimension(21, 21));
        btnGatewayEdit.setMinimumSize(new Dimension(21, 21));
        btnGatewayEdit.setPreferredSize(new Dimension(21, 21));
        setLayout(new BorderLayout(0, 7));
        JPanel pnleast = new JPanel(new SpringLayout());
        add(pnleast, BorderLayout.NORTH);
        pnleast.add(lblTunnelName);
        pnleast.add(txtTunnelName);
        pnleast.add(lblGateway);
        JPanel pnlAlign = new JPanel(new BorderLayout(7, 0));
        pnleast.add(pnlAlign);
        pnlAlign.add(cbxGateway, BorderLayout.CENTER);
        JPanel pnlGateway = new JPanel(new BorderLayout(5, 0));
        pnlAlign.add(pnlGateway, BorderLayout.EAST);
        pnlGateway.add(btnGatewayEdit, BorderLayout.WEST);
        pnlGateway.add(btnGatewayNew, BorderLayout.CENTER);
        lblTunnelName.setHorizontalAlignment(SwingConstants.TRAILING);
        lblGateway.setHorizontalAlignment(SwingConstants.TRAILING);
        // Lays pnleast out as 2 rows by 2 columns, the name label and field and then the gateway
        // label and the combo-plus-buttons panel, with an 11 pixel column gap and a 5 pixel row
        // gap.
        SpringUtilities.makeCompactGrid(pnleast, 2, 2, 0, 0, 11, 5);
        pnlAddresses.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145,
          140)), lblAddresses1), BorderFactory.createEmptyBorder(0, 5, 5, 5)));
        scpAddresses.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scpAddresses.getViewport().setBackground(Color.white);
        scpAddresses.setPreferredSize(new Dimension(250, 290));
        scpAddresses.getViewport().add(tblAddresses, null);
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        JPanel pnlRemoteRightButtons = new JPanel(vfl);
        pnlRemoteRightButtons.add(btnAdd);
        pnlRemoteRightButtons.add(btnEdit);
        pnlRemoteRightButtons.add(btnRem);
        // The GRE pane sits under the table in the same centre panel, so helper endpoints are
        // edited beside the routes they serve.
        greRoutePane = new GRERoutePane(propManager, clonedTunnelObj);
        JPanel pnlAddressCenter = new JPanel(new BorderLayout(5, 5));
        pnlAddressCenter.add(scpAddresses, BorderLayout.CENTER);
        pnlAddressCenter.add(greRoutePane, BorderLayout.SOUTH);
        pnlAddresses.add(txtPane, BorderLayout.NORTH);
        pnlAddresses.add(pnlAddressCenter, BorderLayout.CENTER);
        pnlAddresses.add(pnlRemoteRightButtons, BorderLayout.EAST);
        pnlAddresses.add(ckbAllowAll, BorderLayout.SOUTH);
        phase2Pane = new Phase2AdvancedPropPane(propManager, clonedIPSecAction, supportGOST);
        add(panelMain, BorderLayout.CENTER);
        // Tab order fixes the indexes: 0 addresses, 1 phase 2, 2 multicast. validateValues later
        // switches tabs by component rather than by index.
        panelMain.addTab(lblAddresses2, null, pnlAddresses, lblTunnelAddresses1);
        panelMain.addTab(lblPhase2Settings, null, phase2Pane, lblPhase2IPSECSettings);
        // The multicast pane is also given this pane, besides the clone and useVif.
        multicastPane = new MulticastRoutePane(propManager, clonedTunnelObj, this, useVif);
        panelMain.addTab(lblMulticastSettings, multicastPane);
        // Only the first two tabs are given the pane's background colour.
        panelMain.setBackgroundAt(0, this.getBackground());
        panelMain.setBackgroundAt(1, this.getBackground());
        btnGatewayNew.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnGatewayNew_actionPerformed(e);
            }
        });
        btnGatewayEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnGatewayEdit_actionPerformed(e);
            }
        });
        cbxGateway.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e)
            {
                cbxGateway_itemStateChanged(e);
            }
        });
        btnRem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnRem_actionPerformed(e);
            }
        });
        btnEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnEdit_actionPerformed(e);
            }
        });
        btnAdd.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                btnAdd_actionPerformed(e);
            }
        });
        // Preferred size comes from the localized root pane sizes, 350 by 535 by default.
        this.setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
    }


    /**
     * Wires the table and name-field listeners; it runs right after jbInit, once the table exists.
     */
    private void initialize()
    {
        // Pixel widths for the table's three columns, the middle one narrow.
        int[] widths = {153, 40, 153};
        tblAddresses.setColumnsWidth(widths);
        tblAddresses.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e)
            {
                try {
                    // A double click opens the selected pair for editing; any other click only
                    // refreshes the button states for the new selection.
                    if (e.getClickCount() == 2) {
                        handleEditLocalRemotePair();
                    } else {
                        guiComponentsState();
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }




            // Also refreshes on release, so a selection changed by dragging enables or disables
            // Edit and Remove.
            public void mouseReleased(MouseEvent e)
            {
                guiComponentsState();
            }
        });
        tblAddresses.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e)
            {
                try {
                    // Delete goes through the same confirm-and-remove path as the Remove button;
                    // the null event is not read there.
                    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                        btnRem_actionPerformed(null);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    logger.error(ex.getMessage(), ex);
                }
            }




            // Keys can move the selected row, so button states and content status are recomputed
            // on each release.
            public void keyReleased(KeyEvent e)
            {
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        });
        // Every text insert or removal in the tunnel name re-runs getContentState, so the label
        // colour and the reported status follow typing. changedUpdate covers attribute changes,
        // which do not alter the name's text.
        DocumentListener listener = new DocumentListener() {

            public void changedUpdate(DocumentEvent e)
            {
            }




            public void insertUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }




            public void removeUpdate(DocumentEvent e)
            {
                fireContentStatus(getContentState());
            }
        };
        txtTunnelName.getDocument().addDocumentListener(listener);
    }


    /**
     * Runs last in construction, once the combo box and table are filled.
     */
    private void initializeState()
    {
        // The tunnel name also becomes its IPSec action's name in updateRelatedObjects, and
        // EDIT_MODE keeps it fixed; other modes preselect the text so it can be replaced at once.
        if (mode == EDIT_MODE) {
            txtTunnelName.setEditable(false); // freeze the name
        } else {
            txtTunnelName.selectAll();
        }
        // Enables the gateway edit button according to the combo's current selection.
        UIUtils.setEnabledEditButton(cbxGateway, btnGatewayEdit);
        // At open time PFS is turned on quietly when the selected gateway needs it; validateValues
        // repeats this with an information dialog.
        if (supportGOST) {
            enablePhase2PfsSetting(false);
        }
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    /**
     * Only ever switches PFS on. Nothing happens when PFS is already selected or when the
     * gateway's phase 1 transforms do not match isGostUsedInPhase1; a null selection matches
     * nothing, so no message is built for a missing gateway.
     */
    private void enablePhase2PfsSetting(boolean showDialog)
    {
        IKEPolicyGroup obj = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        if (!phase2Pane.isPFSSelected() && isGostUsedInPhase1(obj)) {
            if (showDialog == true) {
                UtilDialog.info(getTopLevelAncestor(), MessageFormat.format(msgSelectPFS, new Object[] {obj.getName()}),
                  ConfigConst.GENERIC_DIALOG_TITLE);
            }
            phase2Pane.setPFSCheckBox(true);
        }
    }


    /**
     * Scans the gateway's IKE transforms and returns true at the first one whose DH group prints
     * as 30 or whose authentication or encryption algorithm is in the ConfigConst GOST lists. A
     * null gateway, a null IKE action or no matching transform gives false.
     */
    private boolean isGostUsedInPhase1(IKEPolicyGroup ikepolicygroup)
    {
        boolean gostUsed = false;
        if (ikepolicygroup != null) {
            IKEActionObj ikeActionObj = ikepolicygroup.getIKEAction();
            if (ikeActionObj != null) {
                ArrayList<IKETransform> list = new ArrayList<IKETransform>(Arrays.asList(ikeActionObj.getIKETransforms()));
                for (IKETransform ikeTransform : list) {
                    if ("30".equals("" + ikeTransform.getDhGroup())
                      || ConfigConst.AUTH_GOST_LIST.contains(ikeTransform.getAuthAlgm())
                      || ConfigConst.ENCRYPTION_GOST_LIST.contains(ikeTransform.getEncrypAlgm())) {
                        return true;
                    }
                }
            }
        }
        return gostUsed;
    }


    /**
     * Fills the widgets and sub-panes from clonedTunnelObj. It also takes the GRE helper pair out
     * of the table list, the reverse of the pair that syncValues appends.
     */
    private void populateValues()
    {
        txtTunnelName.setText(clonedTunnelObj.getName());
        String name = clonedTunnelObj.getIkePolicyObjName();
        boolean ok = false;
        // ok records whether the tunnel's saved gateway name is among the gateways that
        // ikePolicies offers.
        IKEPolicyGroup[] items = ikePolicies();
        for (int i = 0; i < items.length; i++) {
            if (items[i].getName().equals(name)) {
                ok = true;
                break;
            }
        }
        UIUtils.setComboBoxEntries(cbxGateway, items, name);
        // Outside NEW_MODE, a saved gateway that is not offered shows as an empty (null) entry, so
        // getContentState turns the gateway label red until a valid gateway is picked. In NEW_MODE
        // the selection is whatever setComboBoxEntries chose.
        if (!ok && !newMode) {
            IKEPolicyGroup item = null;
            cbxGateway.addItem(item);
            cbxGateway.setSelectedItem(item);
        }
        UIUtils.setComboBoxForeground(cbxGateway);
        // greRoutePane returns the tunnel's GRE entry, or null when there is none; the entry's
        // entry and exit IPs identify the helper pair below.
        GRETunnelObj.EntryObj greEntryObj = greRoutePane.populateValues(clonedTunnelObj);
        multicastPane.populateValues(clonedTunnelObj, ifDevName);
        LocalRemotePairObj[] lrpairs = clonedTunnelObj.getLocalRemotePairs();
        localRemotePairsList = new ArrayList<LocalRemotePairObj>();
        boolean greEntrySet = false;
        for (LocalRemotePairObj lrpair : lrpairs) {
            if (greEntryObj != null && !greEntrySet && lrpair.getGREDeviceID() == null
              && lrpair.getDir().equals("bi-directional") && !lrpair.isDnatEnabled()
              && !lrpair.isOneToOneNatEnabled()) {
                //treat as gre entries. uses same local-remote entry IP addresses
                try {
                    String locala = lrpair.getLocalAddr().toString();
                    String remotea = lrpair.getRemoteAddr().toString();
                    if (locala.equals(greEntryObj.getEntryIP()) && remotea.equals(greEntryObj.getExitIP())) {
                        lrpair.setGREDeviceID(greEntryObj.getDeviceID());
                        greEntrySet = true;
                    }
                } catch (Throwable e) {
                    logger.error(
                      "Local-remote address pair error for tunnel, " + clonedTunnelObj.getName() + e.getMessage());
                    logger.debug(e.getMessage(), e);
                }
            }
            if (lrpair.getGREDeviceID() == null) {
                localRemotePairsList.add(lrpair);
            }
        }
        // The table and the common addresses come from the filtered list, so the GRE pair never
        // counts toward them.
        setTableEntries(localRemotePairsList);
        ckbAllowAll.setSelected(clonedTunnelObj.getAllowAllTraffic());
        setCommonLRPairValues();
    }




    /**
     * Copies the gateway choice to the clone. The tunnel's enabled flag follows the gateway, and a
     * null gateway or name stores an empty name while leaving the enabled flag as it was.
     */
    void syncIKEPolicyGroupName()
    {
        IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        String name = "";
        if (pg != null) {
            name = pg.getName();
            if (name == null) {
                name = "";
            }
            clonedTunnelObj.setEnabled(pg.isEnabled());
        }
        clonedTunnelObj.setIkePolicyObjName(name);
    }




    /**
     * Gives a tunnel with a negative order the next slot: with three stored tunnels the order
     * becomes 3. A tunnel that already has a non-negative order keeps it.
     */
    void setOrder()
    {
        // assign an order
        if (clonedTunnelObj.getOrder() < 0) {
            Object[] props = propManager.getPropList("bovpn-tunnel");
            int order = props.length;
            clonedTunnelObj.setOrder(order);
        }
    }




    /**
     * Copies every widget back into the clones. phase2Pane goes first so clonedIPSecAction is
     * current, and the tunnel's pairs are rebuilt from the table list, so any earlier GRE pair is
     * dropped before it is added again at the end.
     */
    private void syncValues()
    {
        phase2Pane.syncValues();
        clonedTunnelObj.setName(txtTunnelName.getText().trim());
        syncIKEPolicyGroupName();
        clonedTunnelObj.clearLocalRemotePairs();
        LocalRemotePairObj lrpair = null;
        for (int j = 0; j < localRemotePairsList.size(); j++) {
            lrpair = localRemotePairsList.get(j);
            // NAT fields are cleared to match their flags: for a pair with DNAT on and 1-to-1 NAT
            // off, the NAT action and DNAT source IP are kept and only the 1-to-1 value is
            // blanked; with both off, all three are blanked.
            if (!lrpair.isDnatEnabled() && !lrpair.isOneToOneNatEnabled()) {
                lrpair.setNatAction("");
            }
            if (!lrpair.isOneToOneNatEnabled()) {
                lrpair.setOneToOneNatVal("");
            }
            if (!lrpair.isDnatEnabled()) {
                lrpair.setDnatSrcIP("");
            }
            clonedTunnelObj.addLocalRemotePair(lrpair);
        }
        clonedTunnelObj.setAllowAllTraffic(ckbAllowAll.isSelected());
        setOrder();
        // The GRE pane is told whether multicast or broadcast is in use. When it returns an entry,
        // a bi-directional pair from its entry IP to its exit IP, with NAT, DNAT and broadcast off
        // and the device ID set, is appended so the helper route is stored with the tunnel's
        // pairs; populateValues hides it again on the next open.
        GRETunnelObj.EntryObj greEntryObj =
          greRoutePane.syncValues(clonedTunnelObj, multicastPane.isMulticastEnabled() || isBroadcastEnabled());
        if (greEntryObj != null) {
            LocalRemotePairObj gre_lr = new LocalRemotePairObj();
            gre_lr.setGREDeviceID(greEntryObj.getDeviceID());
            gre_lr.setLocalAddr(greEntryObj.getEntryIP());
            gre_lr.setRemoteAddr(greEntryObj.getExitIP());
            gre_lr.setDir("bi-directional");
            gre_lr.setEnableBroadcast(false);
            gre_lr.setOneToOneNatEnabled(false);
            gre_lr.setOneToOneNatVal("");
            gre_lr.setDnatEnabled(false);
            clonedTunnelObj.addLocalRemotePair(gre_lr);
        }
        // Multicast settings are written last, after the pair list is complete.
        multicastPane.syncValues(clonedTunnelObj, false, null);
    }




    /**
     * Recomputes which controls are live. Edit and Remove need a selected row that maps into
     * localRemotePairsList, Add needs a gateway because new pairs take its address family, and the
     * GRE pane is live only while multicast or a broadcast pair needs helper endpoints.
     */
    public void guiComponentsState()
    {
        int size = -1;
        boolean b = false;
        // size holds the selected row index here, -1 when nothing is selected.
        if ((size = tblAddresses.getSelectedRow()) >= 0 && size < localRemotePairsList.size()) {
            b = true;
        }
        btnEdit.setEnabled(b);
        btnRem.setEnabled(b);
        btnAdd.setEnabled(cbxGateway.getSelectedItem() != null);
        if (multicastPane.isMulticastEnabled() || isBroadcastEnabled()) {
            greRoutePane.setEnabled(true);
        } else {
            greRoutePane.setEnabled(false);
        }
    }




    /**
     * Reports whether the pane can be saved and colours the name and gateway labels red when
     * either is missing. Predefined, isDvcpObj and isManagedVpnObj tunnels always report false. As
     * a side effect, the address family value 2, which validateAddrFamily treats as IPv6, puts the
     * multicast tab in view-only mode and clears its selection.
     */
    public boolean getContentState()
    {
        if (clonedTunnelObj.isPredefined() || clonedTunnelObj.isDvcpObj() || clonedTunnelObj.isManagedVpnObj()) {
            return false;
        }
        Color color = UIManager.getColor("Label.foreground");
        String tunnelName = txtTunnelName.getText();
        if (tunnelName == null || tunnelName.trim().equals("")) {
            lblTunnelName.setForeground(Color.red);
            return false;
        }
        lblTunnelName.setForeground(color);
        IKEPolicyGroup ikePolicy = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        if (ikePolicy == null) {
            lblGateway.setForeground(Color.red);
            return false;
        }
        lblGateway.setForeground(color);
        setMultiCastViewOnly(ikePolicy.getAddrFamily() == 2);
        return true;
    }




    /**
     * Returns 0 when the tunnel was saved and 1 when validation failed or something threw.
     * Validation comes first, so syncValues runs only once every check has passed; an exception is
     * logged and shown in an error dialog.
     */
    public int ok()
    {
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();
            IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
            boolean allowAll = ckbAllowAll.isSelected();
            // updateRelatedObjects runs before addUpdateEntry because it sets the IPSec action
            // name on the clone that is stored next.
            updateRelatedObjects(allowAll, pg);
            addUpdateEntry(clonedTunnelObj);
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
            return 1;
        }
    }




    /**
     * Stores the tunnel. With no existingList it goes to propManager and the putProp result is
     * returned. Otherwise an equal tunnel, as decided by equals, is replaced at its position or
     * the tunnel is appended, and 0 is returned.
     */
    int addUpdateEntry(BovpnTunnelObj obj)
    {
        int index = 0;
        if (existingList == null) {
            index = propManager.putProp(obj);
        } else {
            int pos = existingList.indexOf(obj);
            if (pos >= 0) {
                existingList.remove(pos);
                existingList.add(pos, obj);
            } else {
                existingList.add(obj);
            }
        }
        return index;
    }




    /**
     * Writes the IPSec action that carries the tunnel. The action takes the tunnel's name, enabled
     * flag and gateway, and its order is the count of group-muvpn-info objects plus the tunnel's
     * order, so 2 groups and tunnel order 5 give 7. Pairs are generated from the tunnel's pairs,
     * including the GRE pair; the action is then stored, the default policy updated with the
     * allow-all flag, and a policy.modify.done UI event sent.
     */
    void updateRelatedObjects(boolean allowAll, IKEPolicyGroup ikePolicyGroup)
      throws Exception
    {
        String name = clonedTunnelObj.getName();
        clonedIPSecAction.setName(name);
        // The tunnel and its action share one name, and the tunnel records it as its action name.
        clonedTunnelObj.setIPSecActionObjName(name);
        clonedIPSecAction.setEnabled(clonedTunnelObj.isEnabled());
        clonedIPSecAction.setKeyMode("Automatic (IKE)");
        Object[] muVPNObjs = propManager.getPropList("group-muvpn-info");
        int order = muVPNObjs.length;
        clonedIPSecAction.setOrder(order + clonedTunnelObj.getOrder());
        if (ikePolicyGroup == null) {
            clonedIPSecAction.setIkePolicy("");
        } else {
            clonedIPSecAction.setAddrType("Address Group");
            clonedIPSecAction.setIkePolicy(ikePolicyGroup.getName());
            clonedIPSecAction.setIkeVersion(ikePolicyGroup.getIkeVersion());
        }
        // Only EDIT_MODE with a stored action frees that action's earlier pairs; in CLONE_MODE the
        // source tunnel's action is left alone, and NEW_MODE has none.
        if (mode == EDIT_MODE && ipsecAction != null) {
            ConfigUtils.freeIPSecActionLocalRemotePairs(propManager, ipsecAction);
        }
        ConfigUtils.genIPSecLocalRemotePairs(propManager, clonedIPSecAction, name, clonedTunnelObj.getLocalRemotePairs());
        propManager.putProp(clonedIPSecAction);
        ConfigUtils.updateDefaultBovpnPolicy(propManager, clonedIPSecAction.getName(), allowAll);
        propManager.notifyUIEvent(this, "policy.modify.done", null);
    }


    /**
     * True when any visible pair enables broadcast; the hidden GRE pair is not in this list and
     * never counts. A null list or null entries give false.
     */
    private boolean isBroadcastEnabled()
    {
        if (localRemotePairsList == null) {
            return false;
        }
        for (LocalRemotePairObj lrObj : localRemotePairsList) {
            if (lrObj != null && lrObj.broadcastEnabled()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Refuses isDvcpObj tunnels first, then predefined tunnels or predefined actions, each with
     * its own error dialog.
     */
    boolean validateIsDvcpObjOrIsPredefined()
    {
        if (clonedTunnelObj.isDvcpObj()) {
            UtilDialog.error(getTopLevelAncestor(), errorPolicyManagerDVCPCreated, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (clonedTunnelObj.isPredefined() || clonedIPSecAction.isPredefined()) {
            UtilDialog.error(getTopLevelAncestor(), errorPolicyManagerModification, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }


    /**
     * Checks the tunnel routes against the address family of the gateway.
     *
     * @return the error message for the first unsuitable route, or null
     */
    private String validateAddrFamily(IKEPolicyGroup ikePolicyGroup)
    {
        // Returns the error for the first failing pair in list order; an empty list passes. For a
        // family 2 gateway each pair is tested for an IPv4 address on either side, then a
        // direction other than bi-directional, then NAT or DNAT, then broadcast, in that order.
        // For any other family only an IPv6 address on either side fails.
        for (LocalRemotePairObj obj : localRemotePairsList) {

            WFSAddr localaddr = obj.getLocalAddr();

            WFSAddr remoteaddr = obj.getRemoteAddr();

            String errorMsg = null;
            if (ikePolicyGroup.getAddrFamily() == 2) {
                if (localaddr.isIPv4() == Boolean.TRUE || remoteaddr.isIPv4() == Boolean.TRUE) {
                    errorMsg = errorVPNIpv4RoutesNotMatchIpv6GatewayAddressFamily;
                } else if (!obj.getDir().equals("bi-directional")) {
                    errorMsg = errorTunnelDirectionNotBidirectional;
                } else if (obj.isOneToOneNatEnabled() || obj.isDnatEnabled()) {
                    errorMsg = errorTunnelNatCannotBeEnabled;
                } else if (obj.broadcastEnabled()) {
                    errorMsg = errorTunnelBroadcastCannotBeEnabled;
                }
            } else {
                if (localaddr.isIPv4() == Boolean.FALSE || remoteaddr.isIPv4() == Boolean.FALSE) {
                    errorMsg = errorVPNIpv6RoutesNotMatchIpv4GatewayAddressFamily;
                }
            }
            if (errorMsg != null) {
                return errorMsg;
            }
        }
        return null;
    }


    /**
     * A null selection passes here. For ordinary tunnels a gateway that isDvcpObj or
     * isManagedVpnObj is refused, and the combo is switched to a null entry so the refused gateway
     * is no longer chosen. The pairs are then checked against the gateway's address family.
     */
    private boolean validGatewaySelection()
    {
        IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        if (pg == null) {
            return true;
        }
        if (!clonedTunnelObj.isDvcpObj() && !clonedTunnelObj.isManagedVpnObj()) {
            // Message arguments: {0} is the clone's name and {1} the gateway object as
            // MessageFormat renders it.
            Object[] args = {clonedTunnelObj.getName(), pg};
            if (pg.isDvcpObj()) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorDVCPGatewaySelected, args),
                  ConfigConst.GENERIC_DIALOG_TITLE);
                IKEPolicyGroup item = null;
                cbxGateway.addItem(item);
                cbxGateway.setSelectedItem(item);
                UIUtils.setEnabledEditButton(cbxGateway, btnGatewayEdit);
                fireContentStatus(getContentState());
                return false;
            }
            if (pg.isManagedVpnObj()) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(errorDimensionManagedGatewaySelected, args),
                  ConfigConst.GENERIC_DIALOG_TITLE);
                IKEPolicyGroup item = null;
                cbxGateway.addItem(item);
                cbxGateway.setSelectedItem(item);
                UIUtils.setEnabledEditButton(cbxGateway, btnGatewayEdit);
                fireContentStatus(getContentState());
                return false;
            }
        }
        String errorMsg = validateAddrFamily(pg);
        if (errorMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }




    /**
     * This method added to test if the name is used by interface, mvpn groups.
     * 
     * @param mesg
     * @param name
     * @return
     */
    String validateName(String mesg, String name)
    {
        // Returns mesg unchanged unless the name matches, ignoring case, an interface or a
        // group-muvpn-info group name. A later match overwrites an earlier one, so a group clash
        // wins over an interface clash and both replace an incoming duplicate-tunnel message.
        // Example: the name trusted against an interface named Trusted yields errorInterface.
        InterfaceObj[] iobjs = (InterfaceObj[])propManager.getPropList("interface");
        for (InterfaceObj iobj : iobjs) {
            Object[] args = {name};
            if (name.equalsIgnoreCase(iobj.getName())) {
                mesg = MessageFormat.format(errorInterface, args);
            }
        }
        // test against mobile vpn with ipsec
        GroupMuvpnInfoObj[] mobileGroupObjs =
          (GroupMuvpnInfoObj[])propManager.getPropList("group-muvpn-info");
        for (GroupMuvpnInfoObj obj : mobileGroupObjs) {
            Object[] args = {name};
            if (name.equalsIgnoreCase(obj.getName())) {
                mesg = MessageFormat.format(errorMobileVPN, args);
            }
        }
        return mesg;
    }


    /**
     * Matters only when the gateway's IKE action has NAT traversal on: then any phase 2 proposal
     * with at least one AH transform is refused, the message saying NAT traversal cannot carry AH.
     * Unknown proposal names are skipped, and a null action passes.
     */
    boolean validateGatewayValues(IKEActionObj ikeActionObj)
    {
        if (ikeActionObj != null && ikeActionObj.isNatTEnabled()) {
            // retrieve the ipsec actions
            phase2Pane.syncValues();
            // phase2Pane.syncValues has just copied the tab's proposals into clonedIPSecAction, so
            // the list read here is the one being edited.
            boolean found = false;
            String[] items = clonedIPSecAction.getIPSecProposals();
            for (String item : items) {
                IPSecProposalObj pObj =
                  (IPSecProposalObj)propManager.getProp("ipsec-proposal", item);
                if (pObj == null) {
                    continue;
                }
                IPSecProposalObj.AHTransformObj[] tran = pObj.getAHTransforms();
                if (tran != null && tran.length > 0) {
                    found = true;
                    break;
                }
            }
            if (found) {
                String err = strNATTraversal + "\n" + errorConfigured;
                UtilDialog.error(getTopLevelAncestor(), err, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }




    /**
     * Fails only when AH and ESP transforms both occur across the selected proposals, whether in
     * one proposal or split over two: P1 with only AH and P2 with only ESP are refused together,
     * though either alone passes. Unknown proposal names are skipped.
     */
    boolean validateIpsecProposal()
    {
        boolean ah = false;
        boolean esp = false;
        // retrieve the ipsec actions
        phase2Pane.syncValues();
        String[] items = clonedIPSecAction.getIPSecProposals();
        for (String item : items) {
            IPSecProposalObj pObj = (IPSecProposalObj)propManager.getProp("ipsec-proposal", item);
            if (pObj == null) {
                continue;
            }
            IPSecProposalObj.AHTransformObj[] tran = pObj.getAHTransforms();
            if (tran != null && tran.length > 0) {
                ah = true;
            }
            IPSecProposalObj.ESPTransformObj[] espTran = pObj.getESPTransforms();
            if (espTran != null && espTran.length > 0) {
                esp = true;
            }
        }
        if (ah == true && esp == true) { // cannot support both AH and ESP
            String errorMsg = strAhAndEspProposal;
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        } else {
            return true;
        }
    }




    /**
     * Ends with the phase 2 tab's own checks through phase2Pane.validateValues.
     */
    boolean validate3DesLicense()
    {
        boolean validate3DES = true;
        if (!validate3DES) { // only verify when there is no 3DES feature key
            IKEPolicyGroup ikeGroup = (IKEPolicyGroup)cbxGateway.getSelectedItem();
            String ikeActionName = ikeGroup.getIKEAction().getName();
            if (ikeActionName == null || ikeActionName.trim().equals("")) {
            } else {
                IKEActionObj ikeAction = (IKEActionObj)propManager.getProp("ike-action", ikeActionName.trim());
                if (ikeAction != null) {
                    ikeAction.getIKETransforms();
                    IKETransform[] iketr = ikeAction.getIKETransforms();
                    for (int i = 0; i < iketr.length; i++) {
                        String algm = iketr[i].getEncrypAlgm();
                        if ("3DES".equals(algm)) {
                            UtilDialog.error(getTopLevelAncestor(), error3DESFeature, ConfigConst.GENERIC_DIALOG_TITLE);
                            return false;
                        }
                    }
                }
            }
        }
        if (!phase2Pane.validateValues(validate3DES)) {
            return false;
        }
        return true;
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure with an error dialog: object
     * kind, gateway choice, name syntax, at least one route, duplicate name, name clashes, route
     * conflicts, phase 2, NAT traversal, AH with ESP, 1-to-1 NAT reuse, content state, then GRE
     * and multicast. Only when all pass is PFS forced on for qualifying gateways.
     */
    private boolean validateValues()
    {
        if (!validateIsDvcpObjOrIsPredefined()) {
            return false;
        }
        if (!validGatewaySelection()) {
            return false;
        }
        String name = null;
        String errorMsg = null;
        name = txtTunnelName.getText().trim();
        if ((errorMsg = ConfigUtils.validateObjectName(name, false)) != null) {
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            // Focus and selection go back to the name so it can be retyped at once.
            txtTunnelName.requestFocusInWindow();
            txtTunnelName.selectAll();
            return false;
        }
        // validate tunnel routes.
        final int size = localRemotePairsList.size();
        // An empty table is refused; the hidden GRE pair does not count as a route.
        if (size == 0) {
            UtilDialog.error(this, errorEnterOneTunnelRoute, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        errorMsg = null;
        // Only new and cloned tunnels are checked for a taken name; EDIT_MODE, where the name is
        // frozen, skips it.
        if (mode == NEW_MODE || mode == CLONE_MODE) {
            if (entryExist(name)) {
                Object[] args = {name};
                // The default pattern doubles the quotes around {0}, so the name T1 gives 'T1'
                // already exists.
                errorMsg = MessageFormat.format(TunnelConfigPropPane.errorMsg, args);
            }
        }
        // validateName can keep or replace the duplicate message, so only one message, the last
        // one found, is shown.
        if ((errorMsg = validateName(errorMsg, name)) != null) {
            // inform the user
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelName.requestFocus();
            txtTunnelName.selectAll();
            return false;
        }
        BovpnTunnelObj existingObjs[] =
          (BovpnTunnelObj[])propManager.getPropList("bovpn-tunnel");
        IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        String ikepolicy = "";
        if (pg != null) {
            ikepolicy = pg.getName();
            if (ikepolicy == null) {
                ikepolicy = "";
            }
        }
        // Checks the table pairs against the other stored tunnels, given this tunnel's name and
        // the selected gateway's name, empty when there is none.
        errorMsg =
          ConfigUtils.validateConflictedBovpnTunnelRoute(existingObjs, clonedTunnelObj.getName(), ikepolicy,
            localRemotePairsList);
        if (errorMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        if (!validate3DesLicense()) {
            return false;
        }
        if (!validateGatewayValues(pg.getIKEAction())) {
            return false;
        }
        if (!validateIpsecProposal()) {
            return false;
        }
        // test for one to one nat addresses, they cannot repeat otherwise the
        // block would be confused when encountered the same
        // selection entry from a local/remote pair.
        LocalRemotePairObj[] lrPairs = localRemotePairsList.toArray(new LocalRemotePairObj[0]);
        for (int i = 0; i < lrPairs.length; i++) {
            if (!lrPairs[i].isOneToOneNatEnabled()) {
                continue;
            }
            if (lrPairs[i].getOneToOneNatVal() == null) {
                continue;
            }
            // find the value
            String cur = lrPairs[i].getOneToOneNatVal().toString();
            if (cur == null) {
                continue;
            }
            String curLocal = lrPairs[i].getLocalAddr().toString();
            for (int j = i + 1; j < lrPairs.length; j++) {
                if (!lrPairs[j].isOneToOneNatEnabled()) {
                    continue;
                }
                if (lrPairs[j].getOneToOneNatVal() == null) {
                    continue;
                }
                String checked = lrPairs[j].getOneToOneNatVal().toString();
                if (checked == null) {
                    continue;
                }
                String checkLocal = lrPairs[j].getLocalAddr().toString();
                // do our compare of the two, if the same flag it.
                if (cur.equals(checked) && !curLocal.equals(checkLocal)) {
                    Object[] args = {cur};
                    String errMesg = MessageFormat.format(duplicateOneNatAddressWithDiffLocal, args);
                    UtilDialog.error(getTopLevelAncestor(), errMesg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        // Repeats the name and gateway check, and also refuses isManagedVpnObj tunnels, which the
        // earlier object check does not cover.
        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), lblInvalidState, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // Multicast or broadcast needs GRE helper endpoints. Without a defined GRE route, or with
        // invalid GRE or multicast values, the tab holding the bad field is brought forward before
        // the error is shown.
        boolean gremode = greRoutePane.isGRERouteDefined();
        if (multicastPane.isMulticastEnabled() || isBroadcastEnabled()) {
            if (!gremode) {
                panelMain.setSelectedComponent(pnlAddresses);
                UtilDialog.error(getTopLevelAncestor(), noGREMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            errorMsg = greRoutePane.validateValues(localRemotePairsList);
            if (errorMsg != null) {
                panelMain.setSelectedComponent(pnlAddresses);
                greRoutePane.setFocusToField();
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            errorMsg = multicastPane.validateValues();
            if (errorMsg != null) {
                panelMain.setSelectedComponent(multicastPane);
                UtilDialog.error(getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        // PFS is forced, with an information dialog, only after every check passed and before ok()
        // runs syncValues, which begins with phase2Pane.syncValues.
        if (supportGOST) {
            enablePhase2PfsSetting(true);
        }
        return true;
    }




    /**
     * Rebuilds the table cache from the given list in its order; a pair that converts to null is
     * left out.
     */
    public void setTableEntries(ArrayList<LocalRemotePairObj> routes)
    {
        LocalRemotePairObj[] items = routes.toArray(new LocalRemotePairObj[0]);
        cacheTableEntriesList = new ArrayList<TableEntry>();
        for (int i = 0; i < items.length; i++) {
            TableEntry tableEntry = LocalRemotePairTable.convertToTableEntry(items[i]);
            if (tableEntry != null) {
                cacheTableEntriesList.add(tableEntry);
            }
        }
        tblAddresses.setEntriesList(cacheTableEntriesList);
    }




    /**
     * With no existingList, checks the property manager by name. Otherwise checks whether any
     * tunnel in the list has that name.
     */
    boolean entryExist(String name)
    {
        BovpnTunnelObj obj = null;
        boolean exist = false;
        // In the list branch the name match is exact and case-sensitive, unlike validateName; the
        // propManager branch depends on its keyed lookup.
        if (existingList == null) {
            obj = (BovpnTunnelObj)propManager.getProp("bovpn-tunnel", name);
            if (obj != null) {
                exist = true;
            }
        } else {
            for (BovpnTunnelObj item : existingList) {
                if (item != null && name.equals(item.getName())) {
                    exist = true;
                    break;
                }
            }
        }
        return exist;
    }




    /**
     * Opens the gateway dialog in new, stand-alone mode, owned by the enclosing Dialog or
     * otherwise treated as a Frame. On return code 0 the combo is reloaded from ikePolicies with
     * the new gateway's name selected, and the gateway's address family sets the multicast tab's
     * view-only state.
     */
    void btnGatewayNew_actionPerformed(ActionEvent e)
    {
        try {
            boolean newMode = true;
            boolean standAlone = true;
            Container owner = getTopLevelAncestor();
            GatewayConfigPropDialog dlg = null;
            if (owner instanceof Dialog) {
                dlg = new GatewayConfigPropDialog((Dialog)owner, propManager, null, null, newMode, standAlone);
            } else {
                dlg = new GatewayConfigPropDialog((Frame)owner, propManager, null, null, newMode, standAlone);
            }
            dlg.snapToCenter(owner);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                String name = "";
                IKEPolicyGroup obj = (IKEPolicyGroup)dlg.getUserObject();
                if (obj != null) {
                    name = obj.getName();
                }
                UIUtils.setComboBoxEntries(cbxGateway, ikePolicies(), name);
                UIUtils.setEnabledEditButton(cbxGateway, btnGatewayEdit);
                UIUtils.setComboBoxForeground(cbxGateway);
                setMultiCastViewOnly(obj.getAddrFamily() == 2);
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }




    /**
     * Edits the selected gateway in a dialog and, on return code 0, reloads the combo so a renamed
     * or changed gateway shows, selecting it by its returned name. Nothing happens without a
     * selection.
     */
    void btnGatewayEdit_actionPerformed(ActionEvent e)
    {
        try {
            boolean newMode = false;
            boolean standAlone = true;
            IKEPolicyGroup item = null;
            Container owner = getTopLevelAncestor();
            IKEPolicyGroup obj = (IKEPolicyGroup)cbxGateway.getSelectedItem();
            if (obj == null) {
                return;
            }
            GatewayConfigPropDialog dlg = null;
            if (owner instanceof Dialog) {
                dlg = new GatewayConfigPropDialog((Dialog)owner, propManager, null, obj, newMode, standAlone);
            } else {
                dlg = new GatewayConfigPropDialog((Frame)owner, propManager, null, obj, newMode, standAlone);
            }
            dlg.snapToCenter(this);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                String name = "";
                obj = (IKEPolicyGroup)dlg.getUserObject();
                if (obj != null) {
                    name = obj.getName();
                }
                UIUtils.setComboBoxEntries(cbxGateway, ikePolicies(), name);
                UIUtils.setEnabledEditButton(cbxGateway, btnGatewayEdit);
                UIUtils.setComboBoxForeground(cbxGateway);
                fireContentStatus(getContentState());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }




    /**
     * Passing true makes the multicast tab view-only, unticks multicast and, unless a broadcast
     * pair still needs it, disables the GRE pane. Passing false only lifts view-only; nothing is
     * selected again.
     */
    public void setMultiCastViewOnly(boolean viewOnly)
    {
        // update the multicast view
        multicastPane.setViewOnly(viewOnly);
        if (viewOnly) {
            multicastPane.setMulticastSelected(false);
            if (!isBroadcastEnabled()) {
                greRoutePane.setEnabled(false);
            }
        }
    }




    void lstLocal_valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }




    void lstRemote_valueChanged(ListSelectionEvent e)
    {
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }




    /**
     * Reacts only to SELECTED events. When the current pairs do not suit the new gateway's address
     * family, the error is shown through invokeLater after the event finishes and the selection is
     * kept; only when they suit are the edit button, the colour and the content status refreshed.
     */
    void cbxGateway_itemStateChanged(ItemEvent e)
    {
        try {
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }
            // warn when the tunnel routes do not suit the address family of the selected gateway
            IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
            String errorMessage = validateAddrFamily(pg);
            if (errorMessage != null) {
                Runnable r = new Runnable() {
                    public void run()
                    {
                        UtilDialog.error(getTopLevelAncestor(), errorMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                    }
                };
                SwingUtilities.invokeLater(r);
            } else {
                JComboBox cb = (JComboBox)e.getSource();
                UIUtils.setEnabledEditButton(cb, btnGatewayEdit);
                UIUtils.setComboBoxForeground(cb);
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }




    /**
     * Needs a gateway, since the pair dialog is given its address family. After OK the new pair is
     * compared with the list by equals; a duplicate asks to replace it, and a return of 1 from the
     * confirm abandons the add. The list is then sorted, so the insert position does not decide
     * the row, and the table, common addresses, buttons and content status are rebuilt.
     */
    void btnAdd_actionPerformed(ActionEvent e)
    {
        try {
            IKEPolicyGroup item = null;
            LocalRemotePairObj obj = null;
            int insertIndex = -1;
            boolean newMode = true;
            Container owner = getTopLevelAncestor();
            obj = new LocalRemotePairObj();
            IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
            if (pg == null) {
                return;
            }
            CommonPropDialog dlg = null;
            if (owner instanceof Dialog) {
                dlg = new BovpnLocalRemoteAddrPairDialog((Dialog)owner, propManager, obj, pg.getAddrFamily(), newMode);
            } else {
                dlg = new BovpnLocalRemoteAddrPairDialog((Frame)owner, propManager, obj, pg.getAddrFamily(), newMode);
            }
            dlg.snapToCenter(owner);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                insertIndex = localRemotePairsList.indexOf(obj);
                if (insertIndex >= 0) {
                    String errMesg = strEntryDuplicates + "\n" + errorReplace;
                    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), errMesg,
                      ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                        return;
                    }
                    localRemotePairsList.remove(insertIndex);
                }
                TableEntry entry = LocalRemotePairTable.convertToTableEntry(obj);
                if (insertIndex >= 0) {
                    localRemotePairsList.add(insertIndex, obj);
                } else {
                    localRemotePairsList.add(obj);
                }
                Collections.sort(localRemotePairsList);
                setTableEntries(localRemotePairsList);
                tblAddresses.repaint();
                tblAddresses.revalidate();
                setCommonLRPairValues();
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }




    void btnEdit_actionPerformed(ActionEvent e)
    {
        try {
            handleEditLocalRemotePair();
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }


    /**
     * The dialog edits the selected pair object in place, so after OK only a re-sort and the same
     * refresh as an add are needed. No selection, or a row outside the list, does nothing.
     */
    private void handleEditLocalRemotePair()
    {
        int index = -1;
        if ((index = tblAddresses.getSelectedRow()) == -1) {
            return;
        }
        if (index >= localRemotePairsList.size()) {
            return;
        }
        LocalRemotePairObj obj = localRemotePairsList.get(index);
        IKEPolicyGroup pg = (IKEPolicyGroup)cbxGateway.getSelectedItem();
        IKEPolicyGroup item = null;
        boolean newMode = true;
        Container owner = getTopLevelAncestor();
        CommonPropDialog dlg = null;
        if (owner instanceof Dialog) {
            dlg = new BovpnLocalRemoteAddrPairDialog((Dialog)owner, propManager, obj, pg.getAddrFamily(), newMode);
        } else {
            dlg = new BovpnLocalRemoteAddrPairDialog((Frame)owner, propManager, obj, pg.getAddrFamily(), newMode);
        }
        dlg.snapToCenter(owner);
        dlg.setVisible(true);
        if (dlg.getReturnCode() == 0) {
            Collections.sort(localRemotePairsList);
            setTableEntries(localRemotePairsList);
            tblAddresses.repaint();
            tblAddresses.revalidate();
            setCommonLRPairValues();
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    }




    /**
     * Removes the selected pair after confirmation, where a return of 1 declines, then refreshes
     * the same way as an add.
     */
    void btnRem_actionPerformed(ActionEvent e)
    {
        try {
            int index = -1;
            if ((index = tblAddresses.getSelectedRow()) == -1) {
                return;
            }
            if (index >= localRemotePairsList.size()) {
                return;
            }
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), errorConfirmRemove,
              ConfigConst.GENERIC_DIALOG_TITLE) == 1) {
                return;
            }
            localRemotePairsList.remove(index);
            Collections.sort(localRemotePairsList);
            setTableEntries(localRemotePairsList);
            tblAddresses.repaint();
            tblAddresses.revalidate();
            setCommonLRPairValues();
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
        }
    }


    private void setCommonLRPairValues()
    {
        HashSet<String> lSet = new HashSet<String>();
        HashSet<String> rSet = new HashSet<String>();
        for (int i = 0; i < localRemotePairsList.size(); i++) {
            LocalRemotePairObj lrPair = localRemotePairsList.get(i);
            String lAddrStr = lrPair.getLocalAddr().toString();
            String rAddrStr = lrPair.getRemoteAddr().toString();
            String natStr = lrPair.getOneToOneNatVal().toString();
            if (natStr != null && natStr.length() > 0) {
                lSet.add(natStr);
            } else if (lrPair.isDnatEnabled()) {
                lSet.add(lblDNATIPAddr);
            } else {
                lSet.add(lAddrStr);
            }
            rSet.add(rAddrStr);
        }
        if (lSet.size() == 1) {
            clonedIPSecAction.setCommonLocalAddr(((String)lSet.iterator().next()).toString());
        } else {
            clonedIPSecAction.setCommonLocalAddr(null);
            clonedIPSecAction.setUseAnyForLocalAddress(true);
        }
        if (rSet.size() == 1) {
            clonedIPSecAction.setCommonRemoteAddr(((String)rSet.iterator().next()).toString());
        } else {
            clonedIPSecAction.setCommonRemoteAddr(null);
            clonedIPSecAction.setUseAnyForRemoteAddress(true);
        }
    }


    /**
     * Starts from the groups returned by getNonVifBOVPNIKEPolicyGroups. An ordinary tunnel is
     * offered only gateways that are neither isDvcpObj nor isManagedVpnObj, while tunnels of those
     * two kinds see the full list.
     */
    private IKEPolicyGroup[] ikePolicies()
    {
        ArrayList<IKEPolicyGroup> ikePolicyGroups = IKEPolicyGroup.getNonVifBOVPNIKEPolicyGroups(propManager);
        if (!clonedTunnelObj.isDvcpObj() && !clonedTunnelObj.isManagedVpnObj()) {
            ArrayList<IKEPolicyGroup> newList = new ArrayList<IKEPolicyGroup>();
            for (IKEPolicyGroup item : ikePolicyGroups) {
                if (!item.isDvcpObj() && !item.isManagedVpnObj()) {
                    newList.add(item);
                }
            }
            return (IKEPolicyGroup[])newList.toArray(IKEPolicyGroup.EMPTY_OBJECT_LIST);
        } else { // means that it is a DVCP/dimension mgr object, we need to show all of the vpn gateways here.
            return (IKEPolicyGroup[])ikePolicyGroups.toArray(IKEPolicyGroup.EMPTY_OBJECT_LIST);
        }
    }


    /**
     * English fallbacks used when the bundle lacks a key or fails to load. The patterns go through
     * MessageFormat, where {0} and {1} take arguments and a doubled single quote prints one quote.
     */
    private static void resourceDefaults()
    {
        rootPaneWidth = 350;
        rootPaneHeight = 535;
        lblTunnelName1 = "Tunnel Name:";
        lblGateway1 = "Gateway:";
        lblNewGateway = "New Gateway";
        lblViewEditGateway = "View/Edit Gateway";
        lblAddresses1 = " Addresses ";
        lblConfigure = "<html>Configure tunnel routes for the tunnel.</html>";
        btnRemove1 = "Remove";
        btnEdit1 = "Edit...";
        btnAdd1 = "Add...";
        ckbBOVPN = "Add this tunnel to the BOVPN-Allow policies";
        ckbBOVPNAllow =
          "The BOVPN-Allow policies allow traffic matching all tunnel routes to pass through the Firebox.";
        lblAddresses2 = "Addresses";
        lblTunnelAddresses1 = "Tunnel Addresses";
        lblPhase2Settings = "Phase 2 Settings";
        lblPhase2IPSECSettings = "Phase 2 IPSec Settings";
        errorPolicyManagerDVCPCreated = "Policy Manager does not allow modifications to a DVCP-created object.";
        errorPolicyManagerModification = "Policy Manager does not allow modifications to a predefined object.";
        errorEnterOneTunnelRoute = "Please enter at least one tunnel route.";
        errorMsg = "''{0}'' already exists.";
        errorInterface = "The name, {0} , is used by an interface.";
        errorMobileVPN = "The name, {0} , is used by a Mobile VPN with IPSec group.";
        error3DESFeature = "A 3DES feature key is required to use 3DES encryption in the Phase 1 settings.";
        strNATTraversal = "NAT Traversal configured in the gateway cannot support the AH encapsulation.";
        errorConfigured = "configured in the phase 2 proposal(s).";
        lblInvalidState = "Invalid state.";
        strEntryDuplicates = "The new entry duplicates with one of the existing entries.";
        errorReplace = "Do you want to replace with the new one?";
        errorConfirmRemove = "Are you sure you want to remove?";
        lblDNATIPAddr = "DNAT IP address";
        noGREMsg =
          "When multicast/broadcast is enabled for this tunnel, you must configure the helper address endpoints.";
        strAhAndEspProposal = "IPSec proposals with both AH and ESP types are not supported at the same time.";
        duplicateOneNatAddressWithDiffLocal =
          "1-to-1 NAT address {0} must not be used more than once by different local addresses.";
        lblMulticastSettings = "Multicast Settings";
        errorNoGatewayFound =
          "Tunnel {0} is referring to a non-existent gateway {1}. Select a valid gateway or create a new one.";
        errorDVCPGatewaySelected = "Manual BOVPN Tunnel {0} cannot use a DVCP created gateway {1}.";
        msgSelectPFS =
          "As the Phase 1 settings of gateway {0} use GOST authentication or encryption, "
            + "Perfect Forward Secrecy (PFS) is required in the "
            + " Phase 2 settings and will be enabled automatically.";
        errorDimensionManagedGatewaySelected =
          "Manual BOVPN Tunnel {0} cannot use a Dimension managed gateway {1}.";
        errorVPNIpv4RoutesNotMatchIpv6GatewayAddressFamily =
          "The tunnel routes are IPv4 addresses, but the gateway address family is IPv6. You must remove the tunnel routes or change the gateway address family to IPv4.";
        errorVPNIpv6RoutesNotMatchIpv4GatewayAddressFamily =
          "The tunnel routes are IPv6 addresses, but the gateway address family is IPv4. You must remove the tunnel routes or change the gateway address family to IPv4.";
        errorTunnelDirectionNotBidirectional =
          "The gateway address family is IPv6. You must set the tunnel route direction to be bi-directional.";
        errorTunnelNatCannotBeEnabled =
          "The gateway address family is IPv6. You must disable the NAT setting.";
        errorTunnelBroadcastCannotBeEnabled =
          "The gateway address family is IPv6. You must disable the broadcasting routing setting.";
    }


    /**
     * Each key replaces its default only when the bundle returns a non-null value. The
     * TunnelConfigPropPane.ui.lblAddresses key feeds both lblAddresses1 and lblAddresses2, and the
     * ui.* keys use shared names. An exception part way through leaves earlier overrides in place
     * and the rest at their defaults.
     */
    private static void initLocalization()
    {
        try {
            Integer iRes = null;
            String sRes = null;
            if ((iRes = LocalizeUtils.getResInt(res, "TunnelConfigPropPane.ui.rootPane.width")) != null) {
                rootPaneWidth = iRes;
            }
            if ((iRes = LocalizeUtils.getResInt(res, "TunnelConfigPropPane.ui.rootPane.height")) != null) {
                rootPaneHeight = iRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblTunnelName")) != null) {
                lblTunnelName1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblGateway")) != null) {
                lblGateway1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblNewGateway")) != null) {
                lblNewGateway = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblViewEditGateway")) != null) {
                lblViewEditGateway = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblAddresses")) != null) {
                lblAddresses1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblConfigure")) != null) {
                lblConfigure = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "ui.btnRemove")) != null) {
                btnRemove1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "ui.btnEdit")) != null) {
                btnEdit1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "ui.btnAdd")) != null) {
                btnAdd1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPN")) != null) {
                ckbBOVPN = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.ckbBOVPNAllow")) != null) {
                ckbBOVPNAllow = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblAddresses")) != null) {
                lblAddresses2 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblTunnelAddresses")) != null) {
                lblTunnelAddresses1 = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2Settings.1")) != null) {
                lblPhase2Settings = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblPhase2IPSECSettings.1")) != null) {
                lblPhase2IPSECSettings = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorPolicyManagerDVCPCreated")) != null) {
                errorPolicyManagerDVCPCreated = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorPolicyManagerModification")) != null) {
                errorPolicyManagerModification = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorEnterOneTunnelRoute")) != null) {
                errorEnterOneTunnelRoute = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errormsg")) != null) {
                errorMsg = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorInterface")) != null) {
                errorInterface = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorMobileVPN")) != null) {
                errorMobileVPN = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.error3DESFeature.1")) != null) {
                error3DESFeature = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.NATTraversal")) != null) {
                strNATTraversal = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorConfigured.1")) != null) {
                errorConfigured = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "msg.InvalidState")) != null) {
                lblInvalidState = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.EntryDuplicates")) != null) {
                strEntryDuplicates = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "ui.errorConfirmRemove")) != null) {
                errorConfirmRemove = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblDNATIPAddr")) != null) {
                lblDNATIPAddr = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.strAhAndEspProposal")) != null) {
                strAhAndEspProposal = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.noGREMsg.1")) != null) {
                noGREMsg = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.duplicateOneNatAddressWithDiffLocal")) != null) {
                duplicateOneNatAddressWithDiffLocal = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.ui.lblMulticastSettings")) != null) {
                lblMulticastSettings = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorNoGatewayFound")) != null) {
                errorNoGatewayFound = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorDVCPGatewaySelected")) != null) {
                errorDVCPGatewaySelected = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.msgSelectPFS.1")) != null) {
                msgSelectPFS = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "msg.errorDimensionManagedGatewaySelected")) != null) {
                errorDimensionManagedGatewaySelected = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res,
              "TunnelConfigPropPane.msg.errorVPNIpv4RoutesNotMatchIpv6GatewayAddressFamily")) != null) {
                errorVPNIpv4RoutesNotMatchIpv6GatewayAddressFamily = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res,
              "TunnelConfigPropPane.msg.errorVPNIpv6RoutesNotMatchIpv4GatewayAddressFamily")) != null) {
                errorVPNIpv6RoutesNotMatchIpv4GatewayAddressFamily = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorTunnelDirectionNotBidirectional")) != null) {
                errorTunnelDirectionNotBidirectional = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorTunnelNatCannotBeEnabled")) != null) {
                errorTunnelNatCannotBeEnabled = sRes;
            }
            if ((sRes = LocalizeUtils.getResStr(res, "TunnelConfigPropPane.msg.errorTunnelBroadcastCannotBeEnabled")) != null) {
                errorTunnelBroadcastCannotBeEnabled = sRes;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
