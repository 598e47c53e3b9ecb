/*
 * Builds and runs a Swing property pane that turns BOVPN over TLS on or off and switches it
 * between client mode and server mode. The constructor copies the stored objects from the
 * IPropertyManager into clones and UI wrapper lists, builds the widgets, fills the two tables and
 * sets the first widget state. After that, the table buttons and the tunnel and advanced dialogs
 * change only the table models and the cloned SSL-VPN object. Nothing is written back until ok()
 * passes validateValues(). Then syncValues() compares the wasX flags taken at load with the
 * current checkbox and mode, and deletes, creates or re-puts interfaces, aliases, accounts,
 * address groups and tunnel objects.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.AddressGroupMembObj;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.BovpnTLSClientObj;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.BovpnTLSClientObjUI;
import com.oblato.vpm.ui.SamlReminderPane;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.remoteusers.SslVpnClientMembersDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * The host calls ok() to commit: it returns 1 and changes nothing when validation fails or the
 * user declines a confirmation, and returns 0 after writing the pane's state to the property
 * manager.
 */
public class BovpnTlsConfigPane extends AbstractPropPane
{
    static Logger logger = Logger.getLogger(BovpnTlsConfigPane.class);
    /**
     * Base name handed to WgResourceBundleLoader; keys looked up in it are all prefixed with
     * "BovpnTlsConfigPane.ui.".
     */
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if loading the bundle throws, because the static block then skips
     * initLocalization and the defaults stay in place.
     */
    static ResourceBundle res = null;

    /**
     * Preferred pane size, 615 by 520 from resourceDefaults unless the bundle supplies width and
     * height integers.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;

    /**
     * Every label and message string gets an English default in resourceDefaults() and may be
     * replaced key by key in initLocalization(). Several hold HTML, and some are MessageFormat
     * patterns with {0}, {1} or {2} arguments.
     */
    private static String strInfo;
    private static String strMgmtTunnelEnabled;
    private static String strClientMembers;
    private static String strActivate;
    private static String strModeTitle;
    private static String strModeLbl;
    private static String strClient;
    private static String strServer;
    private static String strModeInfo;
    private static String strModeClient;
    private static String strModeServer;
    private static String strDisableClientMode;
    private static String strDisableClientModeEmpty;
    private static String strClientTitle;
    private static String strClientDescr;
    private static String strColEnabled;
    private static String strColTunnelName;
    private static String strColPrimaryServer;
    private static String strColDescription;
    private static String strColTunnelId;
    private static String strYes;
    private static String strNo;
    private static String strAdd;
    private static String strEdit;
    private static String strRemove;
    private static String strEnable;
    private static String strDisable;
    private static String strServerTitle;
    private static String strServerAddrDescr;
    private static String strPrimaryServer;
    private static String strBackupServer;
    private static String strServerTunnelDescr;
    private static String strServerAdvancedDescr;
    private static String strAdvanced;
    private static String strDisableServerMode;
    private static String strMobileSslvpnBridgeMode;
    private static String strInvalidPrimaryAddrMsg;
    private static String strInvalidBackupAddrMsg;
    private static String strDuplicateAddrMsg;
    private static String strAddrNatConflictMsg;
    private static String strPolicyConflicyMsg;
    private static String strAddrNotMatchedMsg;
    private static String strVpnPortalPortMsg;
    private static String strDataChannelPortChangeMsg;
    private static String strDataChannelPortMsg;
    private static String strAccessPortalPortMsg;
    private static String strMobileSslvpnPortMsg;
    
    static {
    	// Defaults are set before the bundle is touched, so every string field is non-null even
    	// when getBundle or a lookup throws; the Throwable is only logged.
    	try {
    		resourceDefaults();
    		res  = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
    	}
    	catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Card names for pnlCards: jbInit registers one panel under each name and guiComponentsState
     * picks which one is shown.
     */
    private static final String MODE_DISABLED = "disabled";
    private static final String MODE_CLIENT = "client";
    private static final String MODE_SERVER = "server";

    /**
     * Header of the last model column, which holds the SslClientObj or BovpnTLSClientObjUI behind
     * each row; that column is removed from the view but kept in the model.
     */
    private static final String DATA_COLUMN = "data";
    /**
     * Model column indexes. Client table: Enabled 0, Tunnel Name 1, Primary Server 2, Description
     * 3, data 4. Server table: Enabled 0, Tunnel ID 1, Description 2, data 3. They must stay in
     * step with the column arrays in createClientPane and createServerPane.
     */
    private static final int ENABLED_COLUMN_INDEX = 0;
    private static final int NAME_COLUMN_INDEX_CLIENT = 1;
    private static final int SERVER_COLUMN_INDEX_CLIENT = 2;
    private static final int DESCRIPTION_COLUMN_INDEX_CLIENT = 3;
    private static final int DATA_COLUMN_INDEX_CLIENT = 4;
    private static final int ID_COLUMN_INDEX_SERVER = 1;
    private static final int DESCRIPTION_COLUMN_INDEX_SERVER = 2;
    private static final int DATA_COLUMN_INDEX_SERVER = 3;

    private JCheckBox ckbActivate;
    
    /**
     * Shown only in server mode on a management-tunnel hub; holds the explanatory label and the
     * Client Members button.
     */
    private JPanel pnlMgmtTunnelNote;

    private JComboBox<String> cbxMode;
    private JLabel lblModeDescr;
    private JPanel pnlCards;

    private JTable tblClientMode;
    private JButton btnClientModeAdd;
    private JButton btnClientModeEdit;
    private JButton btnClientModeRemove;
    private JButton btnClientModeEnable;
    private JButton btnClientModeDisable;

    private JComboBox<String> cbxPrimaryServer;
    private JComboBox<String> cbxBackupServer;
    private JTable tblServerMode;
    private JButton btnServerModeAdd;
    private JButton btnServerModeEdit;
    private JButton btnServerModeRemove;
    private JButton btnServerModeEnable;
    private JButton btnServerModeDisable;
    private JLabel lblServerModeAdvanced;
    private JButton btnServerAdvanced;

    /**
     * Set once in initData from the stored configuration. syncValues uses them to decide what to
     * tear down, so they describe the state before this pane was opened, not the current widget
     * state.
     */
    private boolean wasEnabled = false;
    private boolean wasClientMode = false;
    /**
     * Whether the stored SSL-VPN object was enabled at load. syncValues creates the SSL-VPN
     * interface only when this is false.
     */
    private boolean wasSslVpnEnabled = false;
    private boolean wasServerMode = false;
    /**
     * True when the stored SSL-VPN object has mobile SSL VPN enabled and network mode 2.
     * action_cbxMode then refuses a switch to server mode.
     */
    private boolean isMobileSslVpnBridged = false;
    /**
     * When true, the server-address combos are disabled, the hub note is shown in server mode, and
     * the flag is passed on to the advanced dialog.
     */
    private boolean isMgmtTunnelHub = false;
    /**
     * Portal port as stored before initData forces the clone to 443. Compared with 443 to decide
     * which port-change notices and SAML reminder to show.
     */
    private int orgVpnPortalPort = 443;

    /**
     * Working copies of the stored BOVPN_TUNNEL ssl-client objects. They are used only to fill the
     * client table; later edits go through the table rows.
     */
    private Vector<SslClientObj> sslClientObjList = new Vector<SslClientObj>();
    /**
     * Working SSL-VPN object. Mode switches and the advanced dialog change it in place, and
     * syncValues is the only place that puts it back.
     */
    private SslVpnObj clonedSslVpnObj;
    /**
     * Working portal object, always set to port 443, and put back only when server mode is saved.
     */
    private VpnPortalObj clonedVpnPortalObj;
    /**
     * Stored server tunnels paired with their account password; a tunnel without a matching
     * account is left out.
     */
    private Vector<BovpnTLSClientObjUI> tlsClientUIObjList = new Vector<BovpnTLSClientObjUI>();

    /**
     * Source and sink of every configuration object this pane reads or writes, keyed by a type
     * string and a name.
     */
    private IPropertyManager propManager;

    /**
     * The order matters: initData fills the flags and clones that populateValues reads, jbInit
     * must create the widgets before populateValues fills them, and initializeState runs last so
     * the shown state matches the loaded data.
     */
    public BovpnTlsConfigPane(IPropertyManager propManager)
    {
        try {
            this.propManager = propManager;

            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Uses the static size read at class load, which the bundle may have overridden.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable e) {
            // Any failure is only printed and logged, so the caller still gets a pane, possibly
            // with some widgets missing.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Enables or disables the main controls together; the Edit buttons and Advanced button are not
     * touched here. Row and combo buttons are set again from the current selection whenever
     * guiComponentsState runs.
     */
    public void setGUIEnabled(boolean b)
    {
        ckbActivate.setEnabled(b);
        cbxMode.setEnabled(b);
        
        btnClientModeAdd.setEnabled(b);
        btnClientModeRemove.setEnabled(b);
        btnClientModeEnable.setEnabled(b);
        btnClientModeDisable.setEnabled(b);
        
        cbxPrimaryServer.setEnabled(b);
        cbxBackupServer.setEnabled(b);
        btnServerModeAdd.setEnabled(b);
        btnServerModeRemove.setEnabled(b);
        btnServerModeEnable.setEnabled(b);
        btnServerModeDisable.setEnabled(b);
    }

    /**
     * Loads everything from the property manager into fields before any widget exists, and derives
     * the wasX flags that decide later which stored objects syncValues removes.
     */
    private void initData()
    {
        // populate the client mode list
        SslClientObj[] sslClientObjs = (SslClientObj[])propManager.getPropList("ssl-client");
        // Only ssl-client objects of type BOVPN_TUNNEL belong to this pane; other ssl-client types
        // are skipped. A null or empty list leaves wasClientMode false.
        if (sslClientObjs != null && sslClientObjs.length > 0) {
            for (SslClientObj sslClientObj : sslClientObjs) {
                if (sslClientObj.getType() == SslClientObj.Type.BOVPN_TUNNEL)
                    sslClientObjList.add((SslClientObj)sslClientObj.clone());
            }
        }
        if (!sslClientObjList.isEmpty())
            wasClientMode = true;

        // get the cloned SslVpnObj to be updated
        SslVpnObj sslVpnObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
        // Three cases. With no stored SSL-VPN object, a fresh one gets the BOVPN over TLS
        // defaults. A stored but disabled one is cloned and reset to those defaults. An enabled
        // one is cloned unchanged, so settings shared with other features are kept.
        if (sslVpnObj == null)
            clonedSslVpnObj = newSslVpnObj();
        else if (!sslVpnObj.isEnabled())
            clonedSslVpnObj = newSslVpnObj(sslVpnObj);
        else
            clonedSslVpnObj = (SslVpnObj)sslVpnObj.clone();

        // get the cloned  VpnPortalObj to be updated
        VpnPortalObj vpnPortalObj = (VpnPortalObj)propManager.getProp("vpn-portal", "");
        // A missing portal object is replaced by a new one so later code never has to check for
        // null.
        if (vpnPortalObj == null)
            clonedVpnPortalObj = new VpnPortalObj();
        else
            clonedVpnPortalObj = (VpnPortalObj)vpnPortalObj.clone();
        // The original port must be read before the clone is forced to 443, or the port notices
        // and SAML reminder could never detect a change.
        orgVpnPortalPort = clonedVpnPortalObj.getPort();
        clonedVpnPortalObj.setPort(443); // BOVPN over TLS uses port 443

        // populate the server mode list
        BovpnTLSClientObj[] bovpnTlsClientObjs = (BovpnTLSClientObj[])propManager.getPropList("bovpntls-client");
        // Each server tunnel needs the account named by its tunnel ID, because the UI wrapper
        // carries that account's password. When the account is missing the tunnel is left out of
        // the list and the table, and only an error is logged.
        if (bovpnTlsClientObjs != null && bovpnTlsClientObjs.length > 0) {
            for (BovpnTLSClientObj bovpnTlsClientObj : bovpnTlsClientObjs) {
                AccountObj accountObj = (AccountObj)propManager.getProp("account", bovpnTlsClientObj.getTunnelID());
                if (accountObj != null)
                    tlsClientUIObjList.add(new BovpnTLSClientObjUI((BovpnTLSClientObj)bovpnTlsClientObj.clone(), accountObj.getPassword()));
                else
                    logger.error("Missing account object for bovpn-tls-client object: " + bovpnTlsClientObj.getTunnelID());
            }
        }

        // determine the branch office VPN over TLS mode state
        if (sslVpnObj != null) {
            // These flags stay false when no SSL-VPN object is stored, so a new configuration
            // counts as neither enabled nor in server mode.
            wasSslVpnEnabled = sslVpnObj.isEnabled();
            wasServerMode = sslVpnObj.isBovpnTLSServerModeEnabled();
            // Bridged here means mobile SSL VPN enabled together with network mode 2; both must
            // hold.
            isMobileSslVpnBridged = sslVpnObj.isMobileSslVpnEnabled() && sslVpnObj.getNetworkMode() == 2;
            isMgmtTunnelHub = sslVpnObj.isMgmtTunnelSslHubEnabled();
        }
        // wasEnabled is the OR of the two modes, and syncValues uses it to run the policy clean-up
        // even when everything is being turned off.
        if (wasClientMode || wasServerMode)
            wasEnabled = true;
    }

    private void jbInit()
    {
        // definitions
        ckbActivate = new JCheckBox(strActivate);
        // Ticking or clearing the checkbox only refreshes the view; nothing is saved until ok().
        ckbActivate.addActionListener((e) -> guiComponentsState());

        // The note panel and the mode panel are built before the cards, but all visibility is
        // settled later by guiComponentsState.
        pnlMgmtTunnelNote = createMgmtTunnelNotePane();
        JPanel pnlMode = createModePane();
        
        // A CardLayout lets the disabled, client and server panels share one area; the names must
        // match the MODE_ constants that guiComponentsState shows.
        pnlCards = new JPanel(new CardLayout());
        pnlCards.add(createEmptyPane(), MODE_DISABLED);
        pnlCards.add(createClientPane(), MODE_CLIENT);
        pnlCards.add(createServerPane(), MODE_SERVER);

        // layout
        setLayout(new GridBagLayout());
        // Vertical stack in rows 0 to 4. Only pnlCards has a non-zero weighty, so extra height
        // goes to the table area while the rows above keep their preferred height.
        this.add(new JLabel(strInfo),
                    new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(ckbActivate,
                    new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        this.add(pnlMgmtTunnelNote,
                    new GridBagConstraints(0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(pnlMode,
                    new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Its gridwidth of 0 is GridBagConstraints.REMAINDER, the same as the rows above, and fill
        // BOTH lets the chosen card stretch.
        this.add(pnlCards,
                    new GridBagConstraints(0, 4, 0, GridBagConstraints.REMAINDER, 0.0, 1.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
    }
    
    /**
     * The button opens SslVpnClientMembersDialog owned by whichever top-level Dialog or Frame
     * holds this pane, centred over it, with the shared property manager.
     */
    private JPanel createMgmtTunnelNotePane()
    {
    	JButton btnClientMembers = new JButton(strClientMembers);
        btnClientMembers.setMargin(new Insets(0, 8, 0, 8));
        btnClientMembers.addActionListener((e) -> {
            Container container = getTopLevelAncestor();
            SslVpnClientMembersDialog dialog = null;
            // The owner must be resolved on each click, because the pane may be placed in a dialog
            // or a frame only after construction.
            if (container instanceof Dialog)
                dialog = new SslVpnClientMembersDialog((Dialog)container, propManager, true);
            else if (container instanceof Frame)
                dialog = new SslVpnClientMembersDialog((Frame)container, propManager, true);
            dialog.snapToCenter(container);
            dialog.setVisible(true);
        });
        // Label above button, both spanning the row. The button uses fill NONE so it keeps its
        // natural width.
        JPanel pnlMgmtTunnelNote = new JPanel(new GridBagLayout());
        pnlMgmtTunnelNote.add(new JLabel(strMgmtTunnelEnabled), new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlMgmtTunnelNote.add(btnClientMembers, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        return pnlMgmtTunnelNote;
    }

    /**
     * Builds the titled Mode box: an info label, the mode combo with glue to its right, and
     * lblModeDescr below it. guiComponentsState switches that label between the client and server
     * texts.
     */
    private JPanel createModePane()
    {
        lblModeDescr = new JLabel(strModeClient);

        JPanel pnlMode = new JPanel(new GridBagLayout());
        pnlMode.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                                                 strModeTitle),
                                BorderFactory.createEmptyBorder(3, 5, 5, 5)));

        // The combo holds the localized display strings, so mode checks elsewhere compare against
        // strClient and strServer, not the MODE_ constants.
        cbxMode = new JComboBox<String>(new String[] {strClient, strServer});
        // Every selection change, including ones made by code in populateValues or action_cbxMode,
        // goes through action_cbxMode.
        cbxMode.addActionListener((e) -> action_cbxMode());

        pnlMode.add(new JLabel(strModeInfo),
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 5, 0), 0, 0));
        pnlMode.add(new JLabel(strModeLbl),
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                                           new Insets(0, 0, 0, 5), 0, 0));
        pnlMode.add(cbxMode,
                    new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        pnlMode.add(Box.createHorizontalGlue(),
                    new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(0, 0, 0, 0), 0, 0));
        pnlMode.add(lblModeDescr,
                    new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
                                           GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                           new Insets(5, 15, 0, 0), 0, 0));

        return pnlMode;
    }

    /**
     * Shown when BOVPN over TLS is deactivated, so the card area stays blank instead of showing
     * stale settings.
     */
    private JPanel createEmptyPane()
    {
        JPanel pnlEmpty = new JPanel();
        return pnlEmpty;
    }

    /**
     * Builds the client card: a read-only sortable table of tunnels with a button column beside
     * it. Add, Edit, Remove, Enable and Disable change only the table model, and a double click
     * opens the editor the same way Edit does.
     */
    private JPanel createClientPane()
    {
        String[] columns = new String[] {strColEnabled, strColTunnelName, strColPrimaryServer, strColDescription, DATA_COLUMN};
        // Four widths for five columns; the loop below hides every column past the last width,
        // which is only the data column at index 4.
        int[]    width   = new int[]    {10,            80,               60,                  100};

        // Cells are never editable, so all changes go through the buttons and dialogs. Boolean
        // cells are returned as the localized Yes or No text, so the Enabled column shows words
        // while the model keeps the Boolean.
        DefaultTableModel model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column) {
                Object value = super.getValueAt(row, column);
                if (value instanceof Boolean)
                    value = ((Boolean)value) ? strYes : strNo;
                return value;
            }
        };
        tblClientMode = new JTable(model);
        for (int i = 0; i < width.length; ++i)
            tblClientMode.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
        // Removing the column changes only the view's column model; the model keeps five columns,
        // so DATA_COLUMN_INDEX_CLIENT still reaches the object.
        for (int i = width.length; i < tblClientMode.getColumnCount(); ++i)
            tblClientMode.removeColumn(tblClientMode.getColumnModel().getColumn(i));
        // With a row sorter the view order can differ from the model order, so every handler
        // converts selected view rows with convertRowIndexToModel.
        tblClientMode.setAutoCreateRowSorter(true);
        // Selection changes re-run guiComponentsState, which enables Edit only for exactly one row
        // and the other row buttons for one or more.
        tblClientMode.getSelectionModel().addListSelectionListener((e) -> guiComponentsState());
        // A double click on any row calls the same handler as Edit, which works on the currently
        // selected row.
        tblClientMode.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2)
                    action_editClientModeTunnel();
            }
        });
        
        btnClientModeAdd = new JButton(strAdd);
        btnClientModeAdd.addActionListener((e) -> action_addClientModeTunnel());
        btnClientModeEdit = new JButton(strEdit);
        btnClientModeEdit.addActionListener((e) -> action_editClientModeTunnel());
        btnClientModeRemove = new JButton(strRemove);
        btnClientModeRemove.addActionListener((e) -> action_removeClientModeTunnel());
        btnClientModeEnable = new JButton(strEnable);
        btnClientModeEnable.addActionListener((e) -> action_enableClientModeTunnel());
        btnClientModeDisable = new JButton(strDisable);
        btnClientModeDisable.addActionListener((e) -> action_disableClientModeTunnel());

        JPanel pnlButtons = new JPanel(new GridBagLayout());
        pnlButtons.add(btnClientModeAdd, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnClientModeEdit, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnClientModeRemove, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnClientModeEnable, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 0, 0));
        pnlButtons.add(btnClientModeDisable, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Description label on top, then the scrolling table with weight 1.0 in both directions
        // beside the fixed-size button column.
        JPanel pnlClient = new JPanel(new GridBagLayout());
        pnlClient.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                                                 strClientTitle),
                                BorderFactory.createEmptyBorder(3, 5, 5, 5)));
        pnlClient.add(new JLabel(strClientDescr),
                      new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlClient.add(new JScrollPane(tblClientMode),
                      new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlClient.add(pnlButtons,
                      new GridBagConstraints(1, 1, 1, 0, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        return pnlClient;
    }

    /**
     * Builds the server card: two editable address combos pre-filled with external addresses, a
     * read-only sortable tunnel table with the same button set as the client card, and a label
     * summarising the advanced settings with a button that opens them.
     */
    private JPanel createServerPane()
    {
        // The same external-address list seeds both combos. An empty string at index 0 lets either
        // combo start blank, and also makes an empty backup count as a list entry in
        // validateValuesServerMode.
        ArrayList<String> gatewayList = ConfigUtils.getExternalAddrList(propManager);
        gatewayList.add(0, "");

        // Separate DefaultComboBoxModel instances are needed, since one shared model would tie the
        // two selections together. validateValuesServerMode casts to this model type for
        // getIndexOf.
        cbxPrimaryServer = new JComboBox<String>(new DefaultComboBoxModel<String>(gatewayList.toArray(new String[0])));
        cbxBackupServer = new JComboBox<String>(new DefaultComboBoxModel<String>(gatewayList.toArray(new String[0])));

        // Editable so a domain name or an address not in the list can be typed; values are read
        // through getEditor().getItem(), not from the selection.
        cbxPrimaryServer.setEditable(true);
        cbxBackupServer.setEditable(true);

        // Three widths for four columns, so the loop below hides only the data column at index 3
        // from the view.
        String[] columns = new String[] {strColEnabled, strColTunnelId, strColDescription, DATA_COLUMN};
        int[]    width   = new int[] {10,           100,               160};

        // Same read-only, Boolean-to-Yes/No behaviour as the client table model.
        DefaultTableModel model = new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column) {
                Object value = super.getValueAt(row, column);
                if (value instanceof Boolean)
                    value = ((Boolean)value) ? strYes : strNo;
                return value;
            }
        };
        tblServerMode = new JTable(model);
        for (int i = 0; i < width.length; ++i)
            tblServerMode.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
        for (int i = width.length; i < tblServerMode.getColumnCount(); ++i)
            tblServerMode.removeColumn(tblServerMode.getColumnModel().getColumn(i));
        // Sorting is enabled here too, so the server handlers also convert view rows to model
        // rows.
        tblServerMode.setAutoCreateRowSorter(true);
        tblServerMode.getSelectionModel().addListSelectionListener((e) -> guiComponentsState());
        // A double click opens the server tunnel editor for the selected row, as the Edit button
        // does.
        tblServerMode.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                if (event.getClickCount() == 2)
                    action_editServerModeTunnel();
            }
        });
        
        btnServerModeAdd = new JButton(strAdd);
        btnServerModeAdd.addActionListener((e) -> action_addServerModeTunnel());
        btnServerModeEdit = new JButton(strEdit);
        btnServerModeEdit.addActionListener((e) -> action_editServerModeTunnel());
        btnServerModeRemove = new JButton(strRemove);
        btnServerModeRemove.addActionListener((e) -> action_removeServerModeTunnel());
        btnServerModeEnable = new JButton(strEnable);
        btnServerModeEnable.addActionListener((e) -> action_enableServerModeTunnel());
        btnServerModeDisable = new JButton(strDisable);
        btnServerModeDisable.addActionListener((e) -> action_disableServerModeTunnel());

        // Its text is replaced by getAdvancedStr() each time guiComponentsState shows the server
        // card, so the raw pattern with its {0} to {2} placeholders is never displayed.
        lblServerModeAdvanced = new JLabel(strServerAdvancedDescr);
        btnServerAdvanced = new JButton(strAdvanced);
        btnServerAdvanced.addActionListener((e) -> action_advancedServerMode());

        // One row of label, primary combo, 20-pixel strut, label and backup combo; both combos
        // take weightx 1.0 and share the extra width.
        JPanel pnlIpAddr = new JPanel(new GridBagLayout());
        pnlIpAddr.add(new JLabel(strServerAddrDescr), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlIpAddr.add(new JLabel(strPrimaryServer), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 0, 5), 0, 0));
        pnlIpAddr.add(cbxPrimaryServer, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpAddr.add(Box.createHorizontalStrut(20), new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pnlIpAddr.add(new JLabel(strBackupServer), new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        pnlIpAddr.add(cbxBackupServer, new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        JPanel pnlButtons = new JPanel(new GridBagLayout());
        pnlButtons.add(btnServerModeAdd, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnServerModeEdit, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnServerModeRemove, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnServerModeEnable, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 0, 0));
        pnlButtons.add(btnServerModeDisable, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Stacks, top to bottom: the address row, the tunnel description, table plus buttons (the
        // only row that grows vertically), and the advanced summary with its button.
        JPanel pnlServer = new JPanel(new GridBagLayout());
        pnlServer.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                                                 strServerTitle),
                                BorderFactory.createEmptyBorder(3, 5, 5, 5)));
        pnlServer.add(pnlIpAddr,
                      new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        pnlServer.add(new JLabel(strServerTunnelDescr),
                      new GridBagConstraints(0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 5, 0), 0, 0));
        pnlServer.add(new JScrollPane(tblServerMode),
                      new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlServer.add(pnlButtons,
                      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        pnlServer.add(lblServerModeAdvanced,
                      new GridBagConstraints(0, 3, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                                             GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 0), 0, 0));
        pnlServer.add(btnServerAdvanced,
                      new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        return pnlServer;
    }

    /**
     * Empty, kept in the constructor sequence between building the widgets and filling them.
     */
    private void initialize() { }

    /**
     * Copies the loaded data into the widgets. Client mode is checked first, so if both kinds of
     * tunnel were stored, only the client table is filled and client mode is selected.
     */
    private void populateValues()
    {
        // Selecting a mode here fires action_cbxMode. Choosing the client entry skips all of its
        // server checks.
        if (wasClientMode) { // BOVPN over TLS client tunnels already exist
            ckbActivate.setSelected(true);
            cbxMode.setSelectedItem(strClient);

            DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
            for (SslClientObj sslClientObj : sslClientObjList) {
                model.addRow(new Object[] {sslClientObj.getEnabled(),
                                           sslClientObj.getName(),
                                           sslClientObj.getServerAddr(),
                                           sslClientObj.getDescr(),
                                           sslClientObj});
            }
        }
        else if (wasServerMode) {
            // Selecting the server entry here runs action_cbxMode's server branch. With
            // wasServerMode true only the bridged-mode check can still trigger.
            ckbActivate.setSelected(true);
            cbxMode.setSelectedItem(strServer);

            DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
            for (BovpnTLSClientObjUI tlsClientUIObj : tlsClientUIObjList) {
                // The Tunnel ID column shows the tunnel ID passed through
                // BovpnTlsConfigDialog.convertNameForUI, not the raw ID.
                model.addRow(new Object[] {tlsClientUIObj.getEnabled(),
                                           BovpnTlsConfigDialog.convertNameForUI(tlsClientUIObj.getTunnelID()),
                                           tlsClientUIObj.getDescr(),
                                           tlsClientUIObj});
            }
        }
        else {
            ckbActivate.setSelected(false);
        }
        // If pre-existed IP addresses specified
        String[] addrs = clonedSslVpnObj.getGatewayIpDomainAddrs();
        // The first two gateway entries fill the primary and backup editors; for example
        // {"vpn.example.com"} fills only the primary and leaves the backup blank. The text goes
        // into the editors, so it need not match a list item.
        if (addrs != null) {
            if (addrs.length > 0)
                cbxPrimaryServer.getEditor().setItem((String)addrs[0]);
            if (addrs.length > 1)
                cbxBackupServer.getEditor().setItem((String)addrs[1]);
        }
    }

    /**
     * Brings the widgets in line with the loaded data, then passes getContentState() to
     * fireContentStatus, both inherited from AbstractPropPane.
     */
    private void initializeState()
    {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Recomputes all visibility and enablement from the checkbox, the mode combo and the table
     * selections. It is called after every relevant change and after the advanced dialog closes.
     */
    private void guiComponentsState()
    {
        CardLayout layout = (CardLayout)pnlCards.getLayout();
        // When active, the mode combo is enabled and the card for the chosen mode is shown;
        // otherwise the blank card is shown and the mode combo and hub note are disabled and
        // hidden.
        if (ckbActivate.isSelected()) {
            cbxMode.setEnabled(true);

            // The client branch always hides the hub note, because the note applies only to server
            // mode.
            if (strClient.equals(cbxMode.getSelectedItem())) {
                pnlMgmtTunnelNote.setVisible(false);
                layout.show(pnlCards, MODE_CLIENT);
                lblModeDescr.setText(strModeClient);

                // Button rules from the selection: with two rows selected, Edit is disabled
                // because the edit handler works on one row, while Remove, Enable and Disable stay
                // enabled.
                int[] rows = tblClientMode.getSelectedRows();
                btnClientModeEdit.setEnabled(rows.length == 1);
                btnClientModeRemove.setEnabled(rows.length > 0);
                btnClientModeEnable.setEnabled(rows.length > 0);
                btnClientModeDisable.setEnabled(rows.length > 0);
            }
            else {
                // On a management-tunnel hub the note is shown and the address combos are locked,
                // so the stored gateway addresses are saved unchanged.
                pnlMgmtTunnelNote.setVisible(isMgmtTunnelHub);
                layout.show(pnlCards, MODE_SERVER);
                lblModeDescr.setText(strModeServer);

                cbxPrimaryServer.setEnabled(!isMgmtTunnelHub);
                cbxBackupServer.setEnabled(!isMgmtTunnelHub);

                int[] rows = tblServerMode.getSelectedRows();
                btnServerModeEdit.setEnabled(rows.length == 1);
                btnServerModeRemove.setEnabled(rows.length > 0);
                btnServerModeEnable.setEnabled(rows.length > 0);
                btnServerModeDisable.setEnabled(rows.length > 0);

                // Refreshed on every pass, so changes to the cloned SSL-VPN object made by the
                // advanced dialog or by action_cbxMode appear in the summary.
                lblServerModeAdvanced.setText(getAdvancedStr());
            }
        }
        else {
            pnlMgmtTunnelNote.setVisible(false);
            cbxMode.setEnabled(false);
            layout.show(pnlCards, MODE_DISABLED);
        }
    }

    /**
     * Runs on every mode selection. Choosing server mode may be refused, may queue notices about
     * port changes, and may move the cloned SSL-VPN data port to 443; the view is refreshed at the
     * end.
     */
    private void action_cbxMode()
    {
        if (strServer.equals(cbxMode.getSelectedItem())) {
            // Mobile VPN with SSL in bridged mode
            if (isMobileSslVpnBridged) {
                // The error is queued with invokeLater, so the combo is put back to client and the
                // handler returns before the dialog appears.
                SwingUtilities.invokeLater(() -> {
                    UtilDialog.error(getTopLevelAncestor(), strMobileSslvpnBridgeMode, ConfigConst.GENERIC_DIALOG_TITLE);
                });
                // Resetting the selection here means server mode can never stay selected while
                // isMobileSslVpnBridged is true.
                cbxMode.setSelectedItem(strClient);
                return;
            }
            // require port 443 if Mobile VPN with SSL or Clientless VPN is presented with other port settings
            if (!wasServerMode && clonedSslVpnObj.isEnabled()) {
                // Port notices apply only when server mode was not already saved and the working
                // SSL-VPN object is enabled. The parts are joined into one message string.
                String message = "";
                // The portal-port notice depends on which portal users exist. For example, an
                // original port of 8443 with only the clientless portal enabled adds
                // strAccessPortalPortMsg, and with both enabled it adds strVpnPortalPortMsg.
                if (orgVpnPortalPort != 443) {
                    boolean clientlessEnabled = ConfigUtils.isClientlessVPNEnabled(propManager);
                    boolean mobileSslVpnEnabled = clonedSslVpnObj.isMobileSslVpnEnabled();
                    if (clientlessEnabled && mobileSslVpnEnabled)
                        message += strVpnPortalPortMsg;
                    else if (clientlessEnabled)
                        message += strAccessPortalPortMsg;
                    else if (mobileSslVpnEnabled)
                        message += strMobileSslvpnPortMsg;
                }
                // For TCP the data port is moved to 443, so a port of 1194 adds the change notice.
                // For UDP the port is kept and the notice quotes it, for example "UDP port 1194".
                if (clonedSslVpnObj.getProtocol() == SslVpnObj.Protocol.TCP &&
                    clonedSslVpnObj.getPort() != 443) {
                    message += strDataChannelPortChangeMsg;
                }
                else if (clonedSslVpnObj.getProtocol() == SslVpnObj.Protocol.UDP) {
                    message += MessageFormat.format(strDataChannelPortMsg, clonedSslVpnObj.getPort());
                }
                // No dialog is shown when nothing was appended. finalMessage exists because the
                // lambda needs an effectively final copy of the built string.
                if (!message.isEmpty()) {
                    String finalMessage = message;
                    SwingUtilities.invokeLater(() -> {
                        UtilDialog.info(getTopLevelAncestor(), finalMessage, ConfigConst.GENERIC_DIALOG_TITLE);
                    });
                }
                // The same TCP test is repeated after the notice is queued. The change touches
                // only the working clone and is saved only if ok() reaches syncValues.
                if (clonedSslVpnObj.getProtocol() == SslVpnObj.Protocol.TCP &&
                    clonedSslVpnObj.getPort() != 443) {
                    clonedSslVpnObj.setPort(443);
                }
            }
        }
        guiComponentsState();
    }

    /**
     * Validation may show blocking confirmation dialogs; only when every check passes are the
     * values written out.
     */
    public int ok()
    {
        if (validateValues())
            syncValues();
        else
            return 1;

        return 0;
    }

    /**
     * Checks the pane state and asks for confirmation where data would be lost. Returns false on
     * any refusal, so ok() writes nothing.
     */
    private boolean validateValues()
    {
        if (ckbActivate.isSelected()) { // checked
            // An empty client list is allowed only after the user confirms; syncValues then treats
            // client mode as off and removes any stored client tunnels.
            if (strClient.equals(cbxMode.getSelectedItem())) {
                // send a confirm dialog if the empty client list
                if (getClientTunnelNames().isEmpty() &&
                    UtilDialog.confirm_yes_no(getTopLevelAncestor(), strDisableClientModeEmpty, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
            else {
                // Server mode has its own checks of addresses, ports, policies and the SAML
                // reminder.
                if (!validateValuesServerMode())
                    return false;
            }
        }
        else { // un-checked
            // send confirm dialog for disabling BOVPN over TLS
            if (wasClientMode) {
                // Turning the feature off asks for confirmation only when a mode was stored at
                // load. The client question takes precedence, in the same order populateValues
                // used.
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strDisableClientMode, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
            else if (wasServerMode) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strDisableServerMode, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
        }

        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure or refusal returns false: primary syntax,
     * backup syntax, primary equals backup, NAT conflicts, listening-port policy conflicts, exact
     * match with the external address lists, and the SAML reminder.
     */
    private boolean validateValuesServerMode()
    {
        // verify primary address using host IP or domain name syntax
        String primaryStr = cbxPrimaryServer.getEditor().getItem().toString();
        if (primaryStr == null)
            primaryStr = "";
        primaryStr = primaryStr.trim();
        // The primary must be non-empty and pass either IpHelper test. An empty or malformed
        // primary goes straight to the error in the else branch at the end.
        if (!primaryStr.isEmpty() && (IpHelper.isValidHost(primaryStr) || IpHelper.isValidDomainNameSyntax(primaryStr))) {
            // verify backup address using host IP or domain name syntax
            String backupStr = cbxBackupServer.getEditor().getItem().toString();
            if (backupStr == null)
                backupStr = "";
            backupStr = backupStr.trim();
            // The backup is optional. It is checked only when non-empty, and then must pass one of
            // the two IpHelper tests and differ from the primary.
            if (!backupStr.isEmpty()) {
                if (!IpHelper.isValidHost(backupStr) && !IpHelper.isValidDomainNameSyntax(backupStr)) {
                    UtilDialog.error(getTopLevelAncestor(), strInvalidBackupAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    cbxBackupServer.requestFocusInWindow();
                    return false;
                }
                // verify no same value of primary and backup address
                if (primaryStr.equals(backupStr)) {
                    UtilDialog.error(getTopLevelAncestor(), strDuplicateAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    cbxBackupServer.requestFocusInWindow();
                    return false;
                }
            }
            // verify the NAT-from address in SNAT or SLB for the same listening port
            String saddrMgmt = primaryStr;
            // Only literal host addresses go to the NAT check. A domain name becomes an empty
            // string, so a primary of "vpn.example.com" is passed as "".
            if (!IpHelper.isValidHost(saddrMgmt))
                saddrMgmt = ""; // a domain name is not checked
            String saddrMgmt1 = backupStr;
            if (!IpHelper.isValidHost(saddrMgmt1))
                saddrMgmt1 = ""; // a domain name is not checked
            // The protocol string follows the working SSL-VPN object: TCP stays "TCP" and any
            // other protocol is sent as "UDP".
            String protocol = "TCP";
            if (clonedSslVpnObj.getProtocol() != SslVpnObj.Protocol.TCP)
                protocol = "UDP";
            int port = clonedSslVpnObj.getPort();
            // A non-null result names the conflicting rule. It is a hard error that the user
            // cannot override.
            String conflictRule = ConfigUtils.validateSslVpnIpAddrs(propManager, protocol, port, saddrMgmt, saddrMgmt1);
            if (conflictRule != null) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strAddrNatConflictMsg, conflictRule), ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            // verify the listening port against existing policies
            conflictRule = ConfigUtils.validateSslVpnListeningPort(propManager, protocol, port);
            // A listening-port conflict with an existing policy can be accepted; declining the
            // confirmation aborts the save.
            if (conflictRule != null) {
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(),
                                              MessageFormat.format(strPolicyConflicyMsg, conflictRule), ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
            // verify primary and backup addresses are externals using exact-match
            DefaultComboBoxModel<String> primaryModel = (DefaultComboBoxModel<String>)cbxPrimaryServer.getModel();
            DefaultComboBoxModel<String> backupModel = (DefaultComboBoxModel<String>)cbxBackupServer.getModel();
            // The trimmed texts are looked up in the combo lists. An empty backup is found at
            // index 0, but an address typed by hand and missing from the external list asks for
            // confirmation.
            if (primaryModel.getIndexOf(primaryStr) == -1 || backupModel.getIndexOf(backupStr) == -1) { // not exact-match
                if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strAddrNotMatchedMsg, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION)
                    return false;
            }
            // remind about the SAML setting when the portal port changes to 443
            if (orgVpnPortalPort != 443) {
                boolean clientlessEnabled = ConfigUtils.isClientlessVPNEnabled(propManager);
                boolean mobileSslVpnEnabled = clonedSslVpnObj.isMobileSslVpnEnabled();
                // The SAML reminder applies only when the original portal port was not 443 and the
                // clientless portal or mobile SSL VPN is enabled, because only then does the
                // portal move to 443.
                if (clientlessEnabled || mobileSslVpnEnabled) {
                    AuthDomainObj authDomainObj = null;
                    // Only the first auth-domain of type "SAML" is considered; later SAML domains
                    // are ignored.
                    AuthDomainObj[] authDomainObjs = (AuthDomainObj[])propManager.getPropList("auth-domain");
                    for (int i = 0; i < authDomainObjs.length; ++i) {
                        if (authDomainObjs[i].getType().equals("SAML")) { // found
                            authDomainObj = authDomainObjs[i];
                            break;
                        }
                    }
                    boolean foundSamlDomain = false;
                    // The reminder needs that domain to have SAML enabled and to be named in the
                    // working portal's domain list; otherwise foundSamlDomain stays false and
                    // validation passes.
                    if (authDomainObj != null && authDomainObj.getSamlSetting().getEnabled()) {
                        for (Object memberName : clonedVpnPortalObj.getDomainList()) {
                            if (((String)memberName).equals(authDomainObj.getName())) {
                                foundSamlDomain = true;
                                break;
                            }
                        }
                    }
                    // The reminder panel reports the new 443 port and the IdP host name, and
                    // anything other than Yes aborts the save.
                    if (foundSamlDomain) {
                        SamlReminderPane pnl = new SamlReminderPane();
                        pnl.setSamlPort(SamlReminderPane.SAML_PORT_443);
                        pnl.setSamlIdpHostName(authDomainObj.getSamlSetting().getHostname());
                        pnl.setSamlEnabled(true);
                        int returnValue = JOptionPane.showConfirmDialog(this, pnl, ConfigConst.GENERIC_DIALOG_TITLE,
                                                                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                                                                        null);
                        if (returnValue != JOptionPane.YES_OPTION)
                            return false;
                    }
                }
            }
        }
        else {
            // Reached when the primary is empty or fails both syntax tests; focus moves to the
            // primary combo so it can be corrected.
            UtilDialog.error(getTopLevelAncestor(), strInvalidPrimaryAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            cbxPrimaryServer.requestFocusInWindow();
            return false;
        }
        return true;
    }

    /**
     * Writes the pane state to the property manager. Teardown of modes that were stored but are
     * now off runs first, then the active mode is set up, then consistency passes run over
     * aliases, policies and NAT.
     */
    private void syncValues()
    {
        // Three cases drive the rest: unchecked means both modes off; client with at least one row
        // means client on; server means server on whatever the table holds.
        boolean activateSslVpnMobileEnabled = ckbActivate.isSelected();
        boolean clientModeEnabled = false;
        boolean serverModeEnabled = false;
        
        if (activateSslVpnMobileEnabled) {
            if (strClient.equals(cbxMode.getSelectedItem())) {
                // client mode stays enabled only if at least one tunnel is configured
                clientModeEnabled = tblClientMode.getRowCount() > 0;
            }
            else {
                // Server mode counts as enabled even with an empty tunnel table, so the SSL-VPN
                // settings and gateway addresses are still saved.
                serverModeEnabled = true;
            }
        }

        // handle disabling server mode
        if (wasServerMode && !serverModeEnabled) {
            // Clears server-mode bit 2 on the working object and saves it before its tunnels are
            // deleted. isEnabled() is then read from that updated object.
            clonedSslVpnObj.clearServerModeBit(2);
            propManager.putProp(clonedSslVpnObj);
            // With an empty retained map, every stored bovpntls-client is removed together with
            // its alias, address group and account.
            deleteServerModeTunnels();
            // delete the alias and interface when no supports enabled
            if (!clonedSslVpnObj.isEnabled()) {
                // When no SSL-VPN use remains, the policy delete is sent first, then the shared
                // "SSL-VPN" alias and interface are removed if present.
                propManager.notifyUIEvent(this, "policy.sslvpn.delete", null);
                AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", "SSL-VPN");
                if (aliasObj != null)
                    propManager.delProp(aliasObj);
                InterfaceObj interfaceObj = (InterfaceObj)propManager.getProp("interface", "SSL-VPN");
                if (interfaceObj != null)
                    propManager.delProp(interfaceObj);
            }
        }

        // handle disabling client mode
        if (wasClientMode && !clientModeEnabled) {
            // Removes every stored BOVPN_TUNNEL client. This also runs when the user switched from
            // client to server mode.
            deleteClientModeTunnels();
        }

        // Rows are keyed by tunnel name, so if two rows share a name only the last one is kept.
        if (clientModeEnabled) { // set up client mode
            // get the current client list
        HashMap<String, SslClientObj> clientMap = new HashMap<>();
            DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
        for (Vector<Object> row : model.getDataVector()) {
            SslClientObj sslClientObj = (SslClientObj)row.get(DATA_COLUMN_INDEX_CLIENT);
                clientMap.put(sslClientObj.getName(), sslClientObj);
            }
            // Stored client tunnels whose names are no longer in the table are deleted, which also
            // covers renamed rows: the old name is dropped and the new name is added below.
            deleteClientModeTunnels(clientMap);

            // Every remaining tunnel is written again through addClientModeTunnel, which reuses an
            // existing interface and alias and creates them only for new names.
            SslClientObj[] sslClientObjs = clientMap.values().toArray(new SslClientObj[0]);
            for (SslClientObj sslClientObj : sslClientObjs) {
                addClientModeTunnel(sslClientObj);
        }
            // Runs over the same array after saving, filling in interface device names only where
            // they are empty.
            setIfDevNames(sslClientObjs);
        }
        else if (serverModeEnabled) { // set up server mode
            // Sets server-mode bit 2, then replaces the gateway list with exactly two entries, the
            // primary and backup editor texts; an empty backup is stored as an empty string.
            clonedSslVpnObj.setServerModeBit(2);
        clonedSslVpnObj.clearGatewayIpDomainAddrs();
            clonedSslVpnObj.addGatewayIpDomainAddr(cbxPrimaryServer.getEditor().getItem().toString());
            clonedSslVpnObj.addGatewayIpDomainAddr(cbxBackupServer.getEditor().getItem().toString());
        propManager.putProp(clonedSslVpnObj);
            propManager.putProp(clonedVpnPortalObj);
            // The SSL-VPN interface is created only when SSL-VPN was not enabled at load;
            // otherwise the existing interface is left alone.
            if (!wasSslVpnEnabled) {
                createSslVpnIntf();
            }
            // PolicyUtils.createAccessPortalServices is called on every server-mode save, after
            // the portal object with port 443 has been put.
            PolicyUtils.createAccessPortalServices(propManager);

            // get the current server list
        HashMap<String, BovpnTLSClientObjUI> serverMap = new HashMap<>();
            DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        // Server rows are keyed by getName(), so stored tunnels whose name is missing from the
        // table are deleted before the rest are added again.
        for (Vector<Object> row : model.getDataVector()) {
            BovpnTLSClientObjUI bovpnTlsClientObjUI = (BovpnTLSClientObjUI)row.get(DATA_COLUMN_INDEX_SERVER);
                serverMap.put(bovpnTlsClientObjUI.getName(), bovpnTlsClientObjUI);
            }
            deleteServerModeTunnels(serverMap);

            // addServerModeTunnel builds a new account, address group and alias for each kept
            // tunnel on every save, so edits to routes or passwords reach the stored objects.
            BovpnTLSClientObjUI[] bovpnTlsClientObjUIs = serverMap.values().toArray(new BovpnTLSClientObjUI[0]);
            for (BovpnTLSClientObjUI bovpnTlsClientObjUI : bovpnTlsClientObjUIs) {
                addServerModeTunnel(bovpnTlsClientObjUI);
        }
        }
        // reset the service-icon order when auto-order is enabled
        if (activateSslVpnMobileEnabled && serverModeEnabled && wasServerMode) {
            // The service-icon order is reset to -1 only when server mode was saved before and
            // stays on, and only if auto-order is enabled.
            if (ConfigUtils.isAutoOrderEnabled(propManager)) {
                ServiceIconObj obj = (ServiceIconObj)propManager.getProp("service-icon", "OblaTo SSLVPN");
                if (obj != null) {
                    obj.setOrder(-1);
                    propManager.putProp(obj);
                }
            }
        }

        // The alias, policy and dynamic NAT corrections and the policy reload run whenever the
        // feature was or is active, so removals made above are reflected as well.
        if (wasEnabled || activateSslVpnMobileEnabled) {
            ConfigUtils.checkAndCorrectAliases(propManager);
            ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
            ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
            propManager.notifyUIEvent(this, "cmd.reload.policies", null);
        }
    }

    /**
     * Convenience form with an empty retained map, which deletes every stored BOVPN_TUNNEL client.
     */
    private void deleteClientModeTunnels() {
        deleteClientModeTunnels(new HashMap<>());
    }

    /**
     * Deletes each stored BOVPN_TUNNEL client whose name is not a key of retainedClients, removing
     * its interface and alias, turning off its default policies and finally deleting the object.
     */
    private void deleteClientModeTunnels(HashMap<String, SslClientObj> retainedClients)
    {
        SslClientObj[] sslClientObjs = (SslClientObj[])propManager.getPropList("ssl-client");
        if (sslClientObjs != null && sslClientObjs.length > 0) {
            for (SslClientObj sslClientObj : sslClientObjs) {
                // Both conditions are needed: ssl-client objects of other types are never touched,
                // and retained names are kept.
                if (sslClientObj.getType() == SslClientObj.Type.BOVPN_TUNNEL && !retainedClients.containsKey(sslClientObj.getName())) {
                    // remove the tunnel interface if it exists
                    InterfaceObj interfaceObj = (InterfaceObj)propManager.getProp("interface", sslClientObj.getName());
                    // The interface and alias share the tunnel's name and are removed only if they
                    // exist, so a partly created tunnel can still be cleaned up.
                    if (interfaceObj != null)
                        propManager.delProp(interfaceObj);

                    // remove the tunnel alias if it exists
                    AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", sslClientObj.getName());
                    if (aliasObj != null)
                        propManager.delProp(aliasObj);

                    // remove the default BOVPN policies
                    ConfigUtils.updateDefaultBovpnPolicy(propManager, sslClientObj.getName(), false);

                    // finally remove the ssl-client object
                    propManager.delProp(sslClientObj);
                }
            }
        }
    }

    /**
     * Ensures the interface and alias named after the tunnel exist, sets the default policies from
     * the tunnel's allow-all flag, then saves the ssl-client object itself.
     */
    private void addClientModeTunnel(SslClientObj sslClientObj)
    {
        String clientName = sslClientObj.getName();

        // create the tunnel interface if it doesn't exist
        InterfaceObj interfaceObj = (InterfaceObj)propManager.getProp("interface", clientName);
        // A new interface gets one item of type "BOVPN over TLS Client" pointing at the tunnel
        // name. An existing interface is put back unchanged.
        if (interfaceObj == null) {
            interfaceObj = new InterfaceObj(clientName);
            InterfaceObj.Item interfaceItem = new InterfaceObj.Item();
            interfaceItem.setType("BOVPN over TLS Client");
            interfaceItem.setItemObj(clientName);
            interfaceObj.addItem(interfaceItem);
        }
        propManager.putProp(interfaceObj);

        // create the tunnel alias if it doesn't exist
        AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", clientName);
        if (aliasObj == null) {
            // A new alias holds a single member ("Any", "Any", tunnel name) with property 2. An
            // existing alias is kept as it is.
            aliasObj = new AliasTripletObj("alias", clientName, "Built-in alias", true);
            aliasObj.setProperty(2);
            aliasObj.addMember(new AliasTripletMember("Any", "Any", clientName));
        }
        propManager.putProp(aliasObj);

        // enable or disable the default BOVPN policies
        ConfigUtils.updateDefaultBovpnPolicy(propManager, clientName, sslClientObj.getAllowAllTraffic());

        // save the ssl-client object
        propManager.putProp(sslClientObj);
    }

    /**
     * Gives each tunnel with a null or empty device name the first "tlsbvpn" + i name not used in
     * the array; existing names are left unchanged.
     */
    private void setIfDevNames(SslClientObj[] sslClientObjs)
    {
        // i is never reset, so later picks only go upward. For device names {null, "tlsbvpn1",
        // ""}, entry 0 skips the taken tlsbvpn1 and gets tlsbvpn2, and entry 2 then skips tlsbvpn2
        // and gets tlsbvpn3.
        for (int i = 1, j = 0; j < sslClientObjs.length; ++j) {
            if (sslClientObjs[j].getIfDevName() == null ||
                sslClientObjs[j].getIfDevName().isEmpty()) {
                String ifDevName = null;
                while (true) {
                    // The inner loop counts up until the name matches no entry. Since entries are
                    // filled as the loop goes, a name given to an earlier entry is also avoided.
                    ifDevName = "tlsbvpn" + i;
                    int k = 0;
                    for (; k < sslClientObjs.length; ++k) {
                        if (ifDevName.equals(sslClientObjs[k].getIfDevName())) {
                            ++i;
                            break;
                        }
                    }
                    // k reaching the array length means no entry uses this name, so it is free.
                    if (k == sslClientObjs.length)
                        break;
                }
                sslClientObjs[j].setIfDevName(ifDevName);
            }
        }
    }

    /**
     * Opens the client tunnel dialog in add mode on a new default object and the current names; a
     * row is added only if the dialog returns OK, built from the object the dialog edited.
     */
    private void action_addClientModeTunnel()
    {
        SslClientObj newclientObj = newSslClientObj();
        // The current table names go to the dialog for its checks; nothing is stored before
        // syncValues.
        Vector<String> clientNames = getClientTunnelNames();
        BovpnTlsConfigClientTunnelDialog dlg = null;
        Container container = getTopLevelAncestor();
        // Any owner that is not a Dialog is cast to Frame.
        if (container instanceof Dialog)
            dlg = new BovpnTlsConfigClientTunnelDialog((Dialog)container, propManager, newclientObj, clientNames, true, true);
        else
            dlg = new BovpnTlsConfigClientTunnelDialog((Frame)container, propManager, newclientObj, clientNames, true, true);
        dlg.snapToCenter(container);
        dlg.setVisible(true);
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
            model.addRow(new Object[] {newclientObj.getEnabled(),
                                       newclientObj.getName(),
                                       newclientObj.getServerAddr(),
                                       newclientObj.getDescr(),
                                       newclientObj});
        }
    }

    /**
     * Opens the client tunnel dialog in edit mode on the selected row's object, and after OK
     * copies its enabled flag, name, server and description back into the row.
     */
    private void action_editClientModeTunnel()
    {
        Vector<String> clientNames = getClientTunnelNames();
        DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
        // The selected view row is converted to a model row, because sorting can reorder rows in
        // the view.
        int rowIndex = tblClientMode.getSelectedRow();
        int modelIndex = tblClientMode.convertRowIndexToModel(rowIndex);
        SslClientObj clientObj = (SslClientObj)model.getValueAt(modelIndex, DATA_COLUMN_INDEX_CLIENT);
        BovpnTlsConfigClientTunnelDialog dlg = null;
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog)
            dlg = new BovpnTlsConfigClientTunnelDialog((Dialog)container, propManager, clientObj, clientNames, false, true);
        else
            dlg = new BovpnTlsConfigClientTunnelDialog((Frame)container, propManager, clientObj, clientNames, false, true);
        dlg.snapToCenter(container);
        dlg.setVisible(true);
        // On cancel the row is left alone. On OK every visible cell is refreshed, because the
        // dialog may have changed any of those fields on the shared object.
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            model.setValueAt(clientObj.getEnabled(), modelIndex, ENABLED_COLUMN_INDEX);
            model.setValueAt(clientObj.getName(), modelIndex, NAME_COLUMN_INDEX_CLIENT);
            model.setValueAt(clientObj.getServerAddr(), modelIndex, SERVER_COLUMN_INDEX_CLIENT);
            model.setValueAt(clientObj.getDescr(), modelIndex, DESCRIPTION_COLUMN_INDEX_CLIENT);
            model.setValueAt(clientObj, modelIndex, DATA_COLUMN_INDEX_CLIENT);
        }
    }

    /**
     * Deletes the selected rows from the model only; the stored tunnels are deleted later by
     * syncValues when their names are missing.
     */
    private void action_removeClientModeTunnel()
        {
        DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
        int[] rows = tblClientMode.getSelectedRows();
        int[] modelIndexes = new int[rows.length];
        for (int i = 0; i < rows.length; ++i)
            modelIndexes[i] = tblClientMode.convertRowIndexToModel(rows[i]);
        // Sorted model indexes are removed from the highest down, so each removal leaves the
        // smaller indexes valid; for rows {3, 1}, row 3 is removed before row 1.
        Arrays.sort(modelIndexes);
        for (int i = modelIndexes.length - 1; i >= 0; --i)
            model.getDataVector().removeElementAt(modelIndexes[i]);
        // Rows were removed directly from the data vector, so the model must be told to refresh
        // the view and the sorter.
        model.fireTableDataChanged();
    }

    private void action_enableClientModeTunnel()
    {
        toggleEnableClientModeTunnel(true);
    }

    private void action_disableClientModeTunnel()
    {
        toggleEnableClientModeTunnel(false);
    }

    /**
     * Sets the enabled flag on every selected row's object and its Enabled cell, so the saved
     * value and the displayed Yes or No agree.
     */
    private void toggleEnableClientModeTunnel(boolean enabled)
    {
        DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
        for (int rowIndex : tblClientMode.getSelectedRows()) {
            int modelIndex = tblClientMode.convertRowIndexToModel(rowIndex);
            SslClientObj clientObj = (SslClientObj)model.getValueAt(modelIndex, DATA_COLUMN_INDEX_CLIENT);
            clientObj.setEnabled(enabled);
            model.setValueAt(enabled, modelIndex, ENABLED_COLUMN_INDEX);
            model.setValueAt(clientObj, modelIndex, DATA_COLUMN_INDEX_CLIENT);
        }
    }

    /**
     * Creates the object an add dialog starts from: a BOVPN_TUNNEL client, enabled and allowing
     * all traffic, with SHA256, AES-256-CBC, TCP port 443, keep-alive 10 and 60, and renegotiation
     * 28800.
     */
    private SslClientObj newSslClientObj()
    {
        // The "BovpnTLS"-based name is made unique against names in the property manager under
        // "alias" and against the current table names.
        String clientName = NameGenerator.getUniqueName("alias", "BovpnTLS", "",
                                                        propManager, getClientTunnelNames());
        SslClientObj newclientObj = new SslClientObj(clientName, "");
        newclientObj.setType(SslClientObj.Type.BOVPN_TUNNEL);
        newclientObj.setAllowAllTraffic(true);
        newclientObj.setEnabled(true);
        newclientObj.setHash(SslClientObj.Hash.SHA256);
        newclientObj.setCipher(SslClientObj.Cipher.AES_256_CBC);
        newclientObj.setProtocol(SslClientObj.Protocol.TCP);
        newclientObj.setPort(443);
        newclientObj.setKeepAliveItvl(10);
        newclientObj.setKeepAliveTimeout(60);
        newclientObj.setRenegDataChannelItvl(28800);
        return newclientObj;
    }

    /**
     * Reads names straight from the model's data vector, so every row is included in model order,
     * whatever the view sorting.
     */
    private Vector<String> getClientTunnelNames()
    {
        Vector<String> vec = new Vector<>();
        DefaultTableModel model = (DefaultTableModel)tblClientMode.getModel();
        for (Vector<Object> row : model.getDataVector()) {
            SslClientObj sslClientObj = (SslClientObj)row.get(DATA_COLUMN_INDEX_CLIENT);
            vec.add(sslClientObj.getName());
        }
        return vec;
    }

    private void deleteServerModeTunnels() {
        deleteServerModeTunnels(new HashMap<>());
    }

    /**
     * Deletes each stored bovpntls-client whose name is not a key of the retained map: its default
     * policies, alias, address group, account and finally the tunnel object itself. Missing pieces
     * are only logged.
     */
    private void deleteServerModeTunnels(HashMap<String, BovpnTLSClientObjUI> retainedServerTunnelMap)
    {
        BovpnTLSClientObj[] bovpnTlsClientObjs = (BovpnTLSClientObj[])propManager.getPropList("bovpntls-client");
        if (bovpnTlsClientObjs != null && bovpnTlsClientObjs.length > 0) {
            for (BovpnTLSClientObj bovpnTlsClientObj : bovpnTlsClientObjs) {
                // The alias is looked up by tunnel name, while the address group and account are
                // looked up by tunnel ID, matching how addServerModeTunnel names them.
                if (!retainedServerTunnelMap.containsKey(bovpnTlsClientObj.getName())) {
                    String tunnelName = bovpnTlsClientObj.getName();
                    String tunnelID = bovpnTlsClientObj.getTunnelID();
                    // remove the default BOVPN over TLS policies
                    ConfigUtils.updateDefaultBovpnPolicy(propManager, tunnelName, false, true);
                    // remove the tunnel alias if it exists
                    AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", tunnelName);
                    if (aliasObj != null)
                        propManager.delProp(aliasObj);
                    else
                        logger.info("Missing alias object for BOVPN over TLS tunnel: " + tunnelName);
                    // remove the tunnel address group if it exists
                    AddressGroupObj addrObj = (AddressGroupObj)propManager.getProp("address-group", tunnelID);
                    if (addrObj != null)
                        propManager.delProp(addrObj);
                    else
                        logger.info("Missing address object for BOVPN over TLS tunnel: " + tunnelName);
                    // remove the Firebox account of the tunnel if it exists
                    AccountObj accountObj = (AccountObj)propManager.getProp("account", tunnelID);
                    // The account is removed through UsrsGrpsUtils.removeFireboxUsers with a
                    // one-item list, not with a plain delProp.
                    if (accountObj != null) {
                        ArrayList<AccountObj> accountObjsRemove = new ArrayList<>();
                        accountObjsRemove.add(accountObj);
                        UsrsGrpsUtils.removeFireboxUsers(propManager, accountObjsRemove);
                    }
                    else
                        logger.info("Missing account object for BOVPN over TLS tunnel: " + tunnelID);
                    // finally remove the bovpn-tls-client object
                    propManager.delProp(bovpnTlsClientObj);
                }
            }
        }
    }

    /**
     * Creates, for one server tunnel, the account, the address group of remote routes and the
     * alias that refers to both, then sets the default policies and saves the tunnel object. It
     * runs for every kept tunnel on each server-mode save.
     */
    private void addServerModeTunnel(BovpnTLSClientObjUI bovpnTlsClientObjUI)
    {
        String tunnelName = bovpnTlsClientObjUI.getName();
        String tunnelID = bovpnTlsClientObjUI.getTunnelID();

        // create the Firebox account for the tunnel
        AccountObj accountObj = new AccountObj(tunnelID, "Created for BOVPN-TLS");
        // The account is named by the tunnel ID and uses the password carried by the UI wrapper.
        // Both timeouts are 0 and an end-user role is added before it is saved.
        accountObj.setProperty(32);
        accountObj.setPassword(bovpnTlsClientObjUI.getPassword());
        accountObj.setIdleTimeout(0);
        accountObj.setSessionTimeout(0);
        accountObj.addEndUserRole();
        ArrayList<AccountObj> recipeList = new ArrayList<AccountObj>();
        recipeList.add(accountObj);
        // The auth group is looked up only after the account has been added through UsrsGrpsUtils;
        // when it cannot be found the name is "" and only an error is logged.
        UsrsGrpsUtils.addUpdFireboxUsers(propManager, recipeList, new HashMap<>());
        // get the auth-group object for the tunnel account
        String authGroupName = findAuthGroupName(tunnelID, "Firebox-DB");
        AuthGroupObj authGroupObj = (AuthGroupObj)propManager.getProp("auth-group", authGroupName);
        if (authGroupObj != null)
            authGroupObj.setProperty(32);
        else // Something went wrong
            logger.error("Missing auth-group for account: " + authGroupName); 

        // create the address group with the remote routes of the tunnel
        AddressGroupObj addrObj = new AddressGroupObj(tunnelID, "", false);
        // The address group is named by the tunnel ID and gets one "IP Network Address" member per
        // remote route, taking the route's ip and netmask.
        addrObj.setProperty(16);
        for (SslClientObj.RouteObj route : bovpnTlsClientObjUI.getRemoteRouteList()) {
            AddressGroupMembObj memberObj = new AddressGroupMembObj();
            memberObj.setType("IP Network Address");
            memberObj.setNetworkIP(route.ip);
            memberObj.setNetworkMask(route.netmask);
            addrObj.addAddressGroupMembObj(memberObj);
        }
        propManager.putProp(addrObj);

        // create the alias for the tunnel
        AliasTripletObj aliasObj = new AliasTripletObj("alias", tunnelName, "", true);
        // The alias named by the tunnel combines two members on "SSL-VPN": the tunnel's auth group
        // and the address group. If the group lookup failed, the first member carries an empty
        // group name.
        aliasObj.setProperty(2);
        aliasObj.addMember(new AliasTripletMember(authGroupName, "Any", "SSL-VPN"));
        aliasObj.addMember(new AliasTripletMember("Any", addrObj.getName(), "SSL-VPN"));
        propManager.putProp(aliasObj);

        // enable or disable the default BOVPN policies
        ConfigUtils.updateDefaultBovpnPolicy(propManager, tunnelName, bovpnTlsClientObjUI.getAllowAllTraffic(), true);
        
        // save the BOVPN over TLS server tunnel object
        propManager.putProp(bovpnTlsClientObjUI.getBovpnTLSClientObj());
    }

    /**
     * Returns the name of the first auth group that has exactly one item and whose user ID and
     * auth server both match, or "" after logging an error when none matches.
     */
    private String findAuthGroupName(String userID, String authServer) {
        String authGroupName = "";
        AuthGroupObj[] authGroupObjs = (AuthGroupObj[])propManager.getPropList("auth-group");
        if (authGroupObjs != null) {
            for (AuthGroupObj authGroupObj : authGroupObjs) {
                AuthGroupObj.Item[] itemList = authGroupObj.getItems();
                // just one item
                if (itemList != null && itemList.length == 1) {
                    // Groups with no item or with several items are skipped, even if their user ID
                    // matches.
                    if (userID.equals(authGroupObj.getUsrID()) && authServer.equals(authGroupObj.getAuthServer())) {
                        authGroupName = authGroupObj.getName();
                        break;
        }
    }
            }
        }
        if ("".equals(authGroupName)) { // Something went wrong
            logger.error("Unable to find auth-group object for user " + userID + " ( " + authServer + ")");
        }
        return authGroupName;
    }

    /**
     * Ensures an interface named "SSL-VPN" exists and ends up with exactly one "SSL-VPN" item,
     * whatever items it had before.
     */
    private void createSslVpnIntf()
    {
        InterfaceObj interfaceObj = (InterfaceObj)propManager.getProp("interface", "SSL-VPN");
        // A new interface is created with property 2. An existing one keeps its own attributes and
        // only its items are replaced.
        if (interfaceObj == null) {
            interfaceObj = new InterfaceObj("SSL-VPN", "SSL VPN", true);
            interfaceObj.setProperty(2);
        }
        interfaceObj.clearAllItems();
        InterfaceObj.Item interfaceItem = new InterfaceObj.Item();
        interfaceItem.setType("SSL-VPN");
        interfaceItem.setItemObj("SSL-VPN");
        interfaceObj.addItem(interfaceItem);
        propManager.putProp(interfaceObj);
    }

    /**
     * A brand-new SSL-VPN object gets the same defaults as a disabled stored one.
     */
    private SslVpnObj newSslVpnObj() {
        return newSslVpnObj(new SslVpnObj("SSL-VPN"));
    }

    /**
     * Returns a clone of the argument with the BOVPN over TLS defaults applied: server-mode bit 2,
     * network mode 1, a single free address pool if one is found, SHA256, AES-256-CBC, and TCP
     * with data and config ports 443.
     */
    private SslVpnObj newSslVpnObj(SslVpnObj sslVpnObj) {
        // Works on a clone, and all the setters below change only the clone.
        SslVpnObj newSslVpnObj = (SslVpnObj)sslVpnObj.clone();

        newSslVpnObj.setServerModeBit(2);
        newSslVpnObj.setNetworkMode(1);

        newSslVpnObj.clearPools();
        // Any existing pools are dropped first. When findFreePoolAddr finds no free /24, the
        // object is left with no pool at all.
        WFSAddr poolAddr = findFreePoolAddr();
        if (poolAddr != null)
            newSslVpnObj.addPool(poolAddr);

        // BOVPN over TLS settings
        newSslVpnObj.setHash(SslVpnObj.Hash.SHA256);
        newSslVpnObj.setCipher(SslVpnObj.Cipher.AES_256_CBC);
        newSslVpnObj.setProtocol(SslVpnObj.Protocol.TCP);
        newSslVpnObj.setPort(443);
        newSslVpnObj.setConfigPort(443);
        newSslVpnObj.setKeepAliveItvl(10);
        newSslVpnObj.setKeepAliveTimeout(60);
        newSslVpnObj.setRenegDataChannelItvl(28800);

        return newSslVpnObj;
    }

    /**
     * Opens the server tunnel dialog in add mode on a new tunnel with an empty password, passing
     * the current tunnel list; a row is added only on OK.
     */
    private void action_addServerModeTunnel()
    {
        BovpnTLSClientObjUI newBovpnTlsClientObjUI = newBovpnTlsClientObjUI();
        Vector<BovpnTLSClientObjUI> bovpnTlsClientObjUIs = getServerTunnelList();
        BovpnTlsConfigServerTunnelDialog dlg = null;
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog)
            dlg = new BovpnTlsConfigServerTunnelDialog((Dialog)container, propManager, newBovpnTlsClientObjUI, bovpnTlsClientObjUIs, true, true);
        else
            dlg = new BovpnTlsConfigServerTunnelDialog((Frame)container, propManager, newBovpnTlsClientObjUI, bovpnTlsClientObjUIs, true, true);
        dlg.snapToCenter(container);
        dlg.setVisible(true);
        // The new row's Tunnel ID cell holds getName(); rows loaded in populateValues show the
        // converted tunnel ID instead.
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
            model.addRow(new Object[] {newBovpnTlsClientObjUI.getEnabled(),
                                       newBovpnTlsClientObjUI.getName(),
                                       newBovpnTlsClientObjUI.getDescr(),
                                       newBovpnTlsClientObjUI});
        }
    }

    /**
     * Opens the server tunnel dialog in edit mode on the selected row's object, and after OK
     * copies its enabled flag, name and description back into the row.
     */
    private void action_editServerModeTunnel()
    {
        Vector<BovpnTLSClientObjUI> bovpnTlsClientObjUIs = getServerTunnelList();
        DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        int rowIndex = tblServerMode.getSelectedRow();
        // The view row is converted to a model row, because sorting can reorder the rows.
        int modelIndex = tblServerMode.convertRowIndexToModel(rowIndex);
        BovpnTLSClientObjUI bovpnTlsClientObjUI = (BovpnTLSClientObjUI)model.getValueAt(modelIndex, DATA_COLUMN_INDEX_SERVER);
        BovpnTlsConfigServerTunnelDialog dlg = null;
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog)
            dlg = new BovpnTlsConfigServerTunnelDialog((Dialog)container, propManager, bovpnTlsClientObjUI, bovpnTlsClientObjUIs, false, true);
        else
            dlg = new BovpnTlsConfigServerTunnelDialog((Frame)container, propManager, bovpnTlsClientObjUI, bovpnTlsClientObjUIs, false, true);
        dlg.snapToCenter(container);
        dlg.setVisible(true);
        if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
            model.setValueAt(bovpnTlsClientObjUI.getEnabled(), modelIndex, ENABLED_COLUMN_INDEX);
            model.setValueAt(bovpnTlsClientObjUI.getName(), modelIndex, ID_COLUMN_INDEX_SERVER);
            model.setValueAt(bovpnTlsClientObjUI.getDescr(), modelIndex, DESCRIPTION_COLUMN_INDEX_SERVER);
            model.setValueAt(bovpnTlsClientObjUI, modelIndex, DATA_COLUMN_INDEX_SERVER);
        }
    }

    /**
     * Same removal scheme as the client table: model indexes are sorted and removed from the
     * highest down, then the view is refreshed. Stored tunnels are deleted later by syncValues.
     */
    private void action_removeServerModeTunnel()
    {
        DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        int[] rows = tblServerMode.getSelectedRows();
        int[] modelIndexes = new int[rows.length];
        for (int i = 0; i < rows.length; ++i)
            modelIndexes[i] = tblServerMode.convertRowIndexToModel(rows[i]);
        Arrays.sort(modelIndexes);
        for (int i = modelIndexes.length - 1; i >= 0; --i)
            model.getDataVector().removeElementAt(modelIndexes[i]);
        model.fireTableDataChanged();
    }

    private void action_enableServerModeTunnel()
    {
        toggleEnableServerModeTunnel(true);
    }

    private void action_disableServerModeTunnel()
    {
        toggleEnableServerModeTunnel(false);
    }

    /**
     * Keeps the selected tunnels' enabled flags and their Enabled cells in step; nothing is saved
     * until ok().
     */
    private void toggleEnableServerModeTunnel(boolean enabled)
    {
        DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        for (int rowIndex : tblServerMode.getSelectedRows()) {
            int modelIndex = tblServerMode.convertRowIndexToModel(rowIndex);
            BovpnTLSClientObjUI bovpnTlsClientObjUI = (BovpnTLSClientObjUI)model.getValueAt(modelIndex, DATA_COLUMN_INDEX_SERVER);
            bovpnTlsClientObjUI.setEnabled(enabled);
            model.setValueAt(enabled, modelIndex, ENABLED_COLUMN_INDEX);
            model.setValueAt(bovpnTlsClientObjUI, modelIndex, DATA_COLUMN_INDEX_SERVER);
        }
    }

    /**
     * The advanced dialog edits the working SSL-VPN clone in place. The view is refreshed
     * afterwards whatever the dialog returned, so the summary shows any new protocol, port or
     * pool.
     */
    private void action_advancedServerMode()
    {
        BovpnTlsConfigAdvancedDialog dlg = null;
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog)
            dlg = new BovpnTlsConfigAdvancedDialog((Dialog)container, propManager, clonedSslVpnObj, isMgmtTunnelHub, true);
        else
            dlg = new BovpnTlsConfigAdvancedDialog((Frame)container, propManager, clonedSslVpnObj, isMgmtTunnelHub, true);
        dlg.snapToCenter(container);
        dlg.setVisible(true);
        guiComponentsState();
    }

    /**
     * Lists the tunnel objects of every model row in model order; the add and edit dialogs receive
     * this list.
     */
    private Vector<BovpnTLSClientObjUI> getServerTunnelList()
    {
        Vector<BovpnTLSClientObjUI> vec = new Vector<BovpnTLSClientObjUI>();
        DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        for (Vector<Object> row : model.getDataVector()) {
            BovpnTLSClientObjUI bovpnTlsClientObjUI = (BovpnTLSClientObjUI)row.get(DATA_COLUMN_INDEX_SERVER);
            vec.add(bovpnTlsClientObjUI);
        }
        return vec;
    }

    /**
     * Collects the names of all model rows; newBovpnTlsClientObjUI uses them to avoid repeating a
     * tunnel name.
     */
    private Vector<String> getServerTunnelNames()
    {
        Vector<String> vec = new Vector<String>();
        DefaultTableModel model = (DefaultTableModel)tblServerMode.getModel();
        for (Vector<Object> row : model.getDataVector()) {
            BovpnTLSClientObjUI bovpnTlsClientObjUI = (BovpnTLSClientObjUI)row.get(DATA_COLUMN_INDEX_SERVER);
            vec.add(bovpnTlsClientObjUI.getName());
        }
        return vec;
    }

    /**
     * Starts a new server tunnel with a "BovpnTLS"-based name not yet in the table, an empty
     * description and an empty password.
     */
    private BovpnTLSClientObjUI newBovpnTlsClientObjUI()
    {
        String tunnelName = NameGenerator.getUniqueName("BovpnTLS", getServerTunnelNames());
        BovpnTLSClientObj bovpnTlsClientObj = new BovpnTLSClientObj(tunnelName, "");
        return new BovpnTLSClientObjUI(bovpnTlsClientObj, "");
    }

    /**
     * Tries candidate /24 networks and returns the first one that ConfigUtils.checkIpPoolOverlaps
     * reports as free, returning null when none is free or an exception is thrown.
     */
    private WFSAddr findFreePoolAddr()
    {
        try {
        ArrayList<WFSAddr> retrievedAddrs = new ArrayList<WFSAddr>();
        for (int i = 0x71; i < 0xFE; ++i) {
                WFSAddrNetIpStr addr = new WFSAddrNetIpStr("192.168." + i + ".0/24");

                // A null result means no overlap. The overlap check skips SSL-VPN's own pools and
                // is given an empty list of extra addresses.
                if (ConfigUtils.checkIpPoolOverlaps(propManager,
                        addr,
                        retrievedAddrs,
                        ConfigUtils.IpPoolOverlapsOmit.SSLVPN) == null) {
                    return addr;
            }
        }
        }
        catch (Exception ex) {
            // Any failure, such as a bad address string, is logged and the method falls through to
            // return null.
            logger.error(ex);
        }
        return null;
    }

    private String getAdvancedStr()
    {
        String protocolStr = "TCP";
        if (clonedSslVpnObj.getProtocol() != SslVpnObj.Protocol.TCP)
            protocolStr = "UDP";

        int port = clonedSslVpnObj.getPort();

        String poolStr = "";
        WFSAddr[] pools = clonedSslVpnObj.getPools();
        // A missing or empty pool list leaves {2} empty instead of failing.
        if (pools != null && pools.length > 0)
            poolStr = pools[0].toString();

        return MessageFormat.format(strServerAdvancedDescr, protocolStr, port, poolStr);
    }

	/**
	 * Sets the English defaults for the size and every string field. The static block runs it
	 * before any bundle lookup, so initLocalization overrides only the keys the bundle defines.
	 */
	private static void resourceDefaults() {
		rootPaneWidth = 615;
		rootPaneHeight = 520;
		strInfo = "<html>Enable Branch Office VPN over TLS to configure a hub-and-spoke VPN when IKE/IPSec traffic is not allowed.</html>";
		strMgmtTunnelEnabled = "<html>(This Firebox is the Hub device for a Management Tunnel over SSL. You cannot modify some Mobile VPN with SSL settings.)</html>";
		strClientMembers = "Client Members";
		strActivate = "Activate BOVPN over TLS";
		strModeTitle = "Mode";
		strModeLbl = "Firebox Mode:";
		strClient = "Client";
		strServer = "Server";
		strModeInfo = "<html>Specify the BOVPN over TLS mode. The Firebox can operate as a BOVPN over TLS client or a BOVPN over TLS server, but not both at the same time.</html>";
		strModeClient = "<html>In client mode, the Firebox can connect to one or more BOVPN over TLS servers.</html>";
		strModeServer = "<html>In server mode, the Firebox can accept connections from one or more BOVPN over TLS clients.</html>";
		strDisableClientMode = "<html>Disabling BOVPN over TLS will remove all client mode configuration.<br>Do you want to continue?</html>";
		strDisableClientModeEmpty = "<html>BOVPN over TLS in client mode will be disabled if there are no server configurations defined.<br>Do you want to continue?</html>";
		strClientTitle = "Client Settings";
		strClientDescr = "BOVPN over TLS Servers";
		strColEnabled = "Enabled";
		strColTunnelName = "Tunnel Name";
		strColPrimaryServer = "Primary Server";
		strColDescription = "Description";
		strColTunnelId = "Tunnel ID";
		strServerAddrDescr = "<html>Specify the Firebox IP addresses or domain names for clients to connect to.</html>";
		strPrimaryServer = "Primary Server:";
		strBackupServer = "Backup Server:";
		strServerTunnelDescr = "<html>Aliases for the BOVPN over TLS clients in this list are automatically created for use in firewall policies.</html>";
		strServerAdvancedDescr = "<html>The BOVPN over TLS server is configured to use <b>{0}</b> port <b>{1}</b> and assign IP addresses to clients from <b>{2}</b>.</html>";
		strAdvanced = "Advanced";
		strYes = "Yes";
		strNo = "No";
		strAdd = "Add...";
		strEdit = "Edit...";
		strRemove = "Remove";
		strEnable = "Enable";
		strDisable = "Disable";
		strServerTitle = "Server Settings";
		strDisableServerMode = "<html>Disabling BOVPN over TLS will remove all server mode configuration.<br>Do you want to continue?</html>";
		strMobileSslvpnBridgeMode = "<html>BOVPN over TLS in Server mode cannot be used while Mobile VPN with SSL is configured to use bridged mode.</html>";
		strInvalidPrimaryAddrMsg = "<html>Please enter a valid primary server address.</html>";
		strInvalidBackupAddrMsg = "<html>Please enter a valid backup server address.</html>";
		strDuplicateAddrMsg = "<html>The primary and backup server addresses cannot be the same value.</html>";
		strAddrNatConflictMsg = "The primary and backup IP addresses of BOVPN over TLS cannot be used as the NAT-from IP\nin SNAT and Server Load Balancing policies with the same listening port of BOVPN over TLS.\n\n{0}";
		strPolicyConflicyMsg = "{0} \n\n If you do this, make sure you review your configuration to make the order of your policies meets your business needs.\n For example, it is a good idea to set the SSL VPN policy at lower precedence than policies you have configured\n with static NAT that may use this same port.\n\n Do you want to proceed with the save?";
		strAddrNotMatchedMsg = "The primary or backup server address does not match an external IP address or name in the network configuration.\nDo you want to continue?";
		strVpnPortalPortMsg = "<html>Enabling BOVPN over TLS server mode will set the Mobile VPN with SSL Configuration Channel Port to 443 and set the Access Portal Port to 443.&nbsp;";
		strDataChannelPortChangeMsg = "<html>Enabling BOVPN over TLS server mode will change the Data Channel Port to 443.<br>The Data Channel Port is also used by Mobile VPN with SSL.</html>";
		strDataChannelPortMsg = "<html>The current Data Channel Port is configured for UDP port {0} by Mobile VPN with SSL.<br>Ensure the BOVPN over TLS clients are configured to use this Data Channel Port.</html>";
		strAccessPortalPortMsg = "<html>Enabling BOVPN over TLS server mode will set the Access Portal Port to 443.&nbsp;";
		strMobileSslvpnPortMsg = "<html>Enabling BOVPN over TLS server mode will set the Mobile VPN with SSL Configuration Channel Port to 443.&nbsp;";
	}

	/**
	 * Overrides each default only when its key yields a non-null value, so a bundle missing some
	 * keys still leaves every field set.
	 */
	private static void initLocalization() {
		try {
			// The width and height come from integer keys, and a missing key leaves the 615 or 520
			// default.
			Integer width  = LocalizeUtils.getResInt(res, "BovpnTlsConfigPane.ui.rootPane.width");
			if (width != null)
				rootPaneWidth = width;
			Integer height  = LocalizeUtils.getResInt(res, "BovpnTlsConfigPane.ui.rootPane.height");
			if (height != null)
				rootPaneHeight = height;
			
			// One temporary variable is reused for every lookup; each key is read and tested in
			// turn.
			String strRes = null;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strInfo");
			if (strRes != null)
				strInfo = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strMgmtTunnelEnabled.1");
			if (strRes != null)
				strMgmtTunnelEnabled = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strClientMembers");
			if (strRes != null)
				strClientMembers = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strActivate");
			if (strRes != null)
				strActivate = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strModeTitle");
			if (strRes != null)
				strModeTitle = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strModeLbl");
			if (strRes != null)
				strModeLbl = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strClient");
			if (strRes != null)
				strClient = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strServer");
			if (strRes != null)
				strServer = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strModeInfo");
			if (strRes != null)
				strModeInfo = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strModeClient");
			if (strRes != null)
				strModeClient = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strModeServer");
			if (strRes != null)
				strModeServer = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDisableClientMode");
			if (strRes != null)
				strDisableClientMode = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDisableClientModeEmpty");
			if (strRes != null)
				strDisableClientModeEmpty = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strClientTitle");
			if (strRes != null)
				strClientTitle = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strClientDescr");
			if (strRes != null)
				strClientDescr = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strColEnabled");
			if (strRes != null)
				strColEnabled = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strColTunnelName");
			if (strRes != null)
				strColTunnelName = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strColPrimaryServer");
			if (strRes != null)
				strColPrimaryServer = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strColDescription");
			if (strRes != null)
				strColDescription = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strColTunnelId");
			if (strRes != null)
				strColTunnelId = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strServerAddrDescr");
			if (strRes != null)
				strServerAddrDescr = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strPrimaryServer");
			if (strRes != null)
				strPrimaryServer = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strBackupServer");
			if (strRes != null)
				strBackupServer = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strServerTunnelDescr");
			if (strRes != null)
				strServerTunnelDescr = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strServerAdvancedDescr");
			if (strRes != null)
				strServerAdvancedDescr = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strAdvanced");
			if (strRes != null)
				strAdvanced = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strYes");
			if (strRes != null)
				strYes = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strNo");
			if (strRes != null)
				strNo = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strAdd");
			if (strRes != null)
				strAdd = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strEdit");
			if (strRes != null)
				strEdit = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strRemove");
			if (strRes != null)
				strRemove = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strEnable");
			if (strRes != null)
				strEnable = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDisable");
			if (strRes != null)
				strDisable = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strServerTitle");
			if (strRes != null)
				strServerTitle = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDisableServerMode");
			if (strRes != null)
				strDisableServerMode = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strMobileSslvpnBridgeMode");
			if (strRes != null)
				strMobileSslvpnBridgeMode = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strInvalidPrimaryAddrMsg");
			if (strRes != null)
				strInvalidPrimaryAddrMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strInvalidBackupAddrMsg");
			if (strRes != null)
				strInvalidBackupAddrMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDuplicateAddrMsg");
			if (strRes != null)
				strDuplicateAddrMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strAddrNatConflictMsg");
			if (strRes != null)
				strAddrNatConflictMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strPolicyConflicyMsg");
			if (strRes != null)
				strPolicyConflicyMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strAddrNotMatchedMsg");
			if (strRes != null)
				strAddrNotMatchedMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strVpnPortalPortMsg.1");
			if (strRes != null)
				strVpnPortalPortMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDataChannelPortChangeMsg");
			if (strRes != null)
				strDataChannelPortChangeMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strDataChannelPortMsg");
			if (strRes != null)
				strDataChannelPortMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strAccessPortalPortMsg");
			if (strRes != null)
				strAccessPortalPortMsg = strRes;
			strRes = LocalizeUtils.getResStr(res, "BovpnTlsConfigPane.ui.strMobileSslvpnPortMsg");
			if (strRes != null)
				strMobileSslvpnPortMsg = strRes;
		}
		catch (Throwable e) {
			// A Throwable here stops the remaining lookups. Strings already replaced keep their
			// localized text, and the rest keep their defaults.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
        }
    }
}
