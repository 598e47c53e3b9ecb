/*
 * Provides a Swing property pane that edits one WireGuard VPN interface record and its list of
 * peer tunnels, read from and written back to an IPropertyManager. The constructor loads the
 * stored interface or creates a default one, builds a settings panel and a tunnel table, fills
 * them, then sets which controls are enabled. The tunnel table keeps each peer object in a hidden
 * fourth model column, and the add, edit, remove, validate and save code all read peers from the
 * model rather than the view. ok() runs validateValues(), which shows the first error found and
 * stops, and only on success calls syncValues(). syncValues() stores the interface and peers,
 * deletes peers that were dropped, and runs the policy and alias correction helpers. Label and
 * message texts are static strings, set once when the class loads: English defaults first, then
 * any localized values from the resource bundle.
 */
package com.oblato.vpm.ui.wireguard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.WireguardVPNPeerTunnelObj;
import com.oblato.vpm.data.WireguardVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrException;
import com.oblato.vpm.data.fromto.WFSAddrHostIpStr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * Shared static texts are filled by the static block before any instance field initializer reads
 * them, so labels built at field declaration already carry localized text.
 */
public class WireguardVpnConfigPane extends AbstractPropPane 
{
    // Localization
    static Logger logger = Logger.getLogger(WireguardVpnConfigPane.class);
    /**
     * Base name handed to WgResourceBundleLoader.getBundle in the static block.
     */
    final static String resourceFile = "com.oblato.vpm.ui.wireguard.Resource";
    /**
     * Stays null if loading the bundle throws; in that case initLocalization is never reached and
     * every text keeps its default.
     */
    static ResourceBundle res = null;
    /**
     * Each static text below gets its English default in resourceDefaults and may be replaced in
     * initLocalization; all instances share them.
     */
    private static String strActivate;
    private static String strTunnelTitle;
    private static String strSettingsTitle;
    private static String listeningPortText;
    private static String interfaceNameText;
    private static String interfaceAddressText;
    private static String publicKeyText;
    private static String strColTunnelName;
    private static String strColIpAddressNPort;
    private static String strColTunnelInterfaceAddress;
    private static String strYes;
    private static String strNo;
    private static String strAdd;
    private static String strEdit;
    private static String strRemove;
    private static String strDisableTunnelEmpty;
    private static String strInvalidAddrMsg;
    private static String strReservedAddrMsg;
    private static String wireguardPortIsAReservedMsg;
    private static String wireguardPortConflictsWithServiceMsg;
    private static String strTunnelAddrConflictMsg;
    private static String strWireguardAliasConflictMsg;
    private static String strInterfaceNameConflictMsg;
    private static String strAny;
    
    static {
        // Defaults are set before the bundle is loaded so every text has a value even when
        // getBundle or initLocalization fails.
        try {
            resourceDefaults();
            // Create the Resource object
            res = WgResourceBundleLoader.getBundle(resourceFile);
            //Overwrite strings based on locale-specific resource strings
            initLocalization();                 
        } catch (Throwable exp) {
            // Throwable is caught so a resource problem cannot abort class initialization; the
            // pane then shows the default texts.
            logger.error(exp.getMessage(), exp);
        }
    }
    
    
    /** -----------------------------------------------------------------------------------
     * Constants
     */
    
    private boolean enableWireguard = true;
    
    /**
     * Header of the fourth model column; it is never displayed because createTunnelPane removes
     * that column from the view.
     */
    private final static String DATA_COLUMN = "data";//hidden column holding the item data object
    /**
     * Model index of the peer object in each row: 0 name, 1 endpoint text, 2 tunnel address, 3
     * object. It must match the position of DATA_COLUMN in columnNames and the row arrays built in
     * populateValues and action_addTunnel.
     */
    private final static int DATA_COLUMN_INDEX = 3;//hidden column holding the item data object
    //NAME, ENDPOINT, TUNNELINTERFACEADDRESS, DATA(hidden)

    /** -----------------------------------------------------------------------------------
     *  Private Data fields
     *  
     */
    
    private JLabel lblListeningPort = new JLabel(listeningPortText);
    /**
     * The starting value here is replaced by populateValues with the stored listening port.
     */
    private IntSpinner txtListeningPort = new IntSpinner(442, 1, 65535, 1);
    
    private JLabel lblInterfaceName = new JLabel(interfaceNameText);
    private NameField txtInterfaceName = new NameField();
    
    private JLabel lblInterfaceAddress = new JLabel(interfaceAddressText);
    private IPTextField txtInterfaceAddress = new IPTextField();
    
    private JLabel lblPublicKey = new JLabel(publicKeyText);
    /**
     * Shows the local public key; guiComponentsState makes it read-only, yet syncValues still
     * saves its text back.
     */
    private JTextField txtPublicKey = new JTextField();
    
    /**
     * Master switch; guiComponentsState and syncValues both read its selection.
     */
    private JCheckBox ckbActivate;
    
    private JPanel pnlTunnel;
    /**
     * The model has four columns and the view three; sorting is on, so view and model row numbers
     * can differ.
     */
    private JTable tblTunnel;
    private JButton btnTunnelAdd;
    private JButton btnTunnelEdit;
    private JButton btnTunnelRemove;
    
    /**
     * Both the source of the stored configuration and the place syncValues writes it back to.
     */
    private IPropertyManager propManager;
    /**
     * Working interface object filled by initData, shown by populateValues and updated and stored
     * by syncValues.
     */
    private WireguardVpnObj wireguardVpnObj;
    
    /**
     * The order matters: initData must supply wireguardVpnObj and jbInit must create the table
     * before populateValues fills them, and initializeState runs last so button state reflects the
     * loaded rows. Any exception is printed and logged, leaving a partly built pane rather than
     * failing the caller.
     */
    public WireguardVpnConfigPane(IPropertyManager propManager) {
        try {
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }        
    }
    
    /**
     * Sets only the checkbox and the Add and Remove buttons; the next guiComponentsState call,
     * from a checkbox click or selection change, sets the buttons again from the checkbox and
     * selection.
     */
    @Override
    public void setGUIEnabled(boolean aFlag) {
        ckbActivate.setEnabled(aFlag);
        btnTunnelAdd.setEnabled(aFlag);
        btnTunnelRemove.setEnabled(aFlag);
    }

    /**
     * Looks up the interface by type key and the fixed name; when none is stored a new object is
     * used. Otherwise the method works on the result of clone() and attaches the separately stored
     * peer list.
     */
    private void initData() {
        wireguardVpnObj = (WireguardVpnObj)propManager.getProp("wireguard-interface", "WireGuard VPN");
        WireguardVPNPeerTunnelObj[] wgPeerListOptions = 
                (WireguardVPNPeerTunnelObj[]) propManager.getPropList("wireguard-peer");
        if (wireguardVpnObj == null) {
            wireguardVpnObj = new WireguardVpnObj("WireGuard VPN");
            // With no stored interface, any stored peers are not attached, so the table starts
            // empty.
            wireguardVpnObj.setPeerTunnelObjList(Collections.emptyList());
        }
        else {
            // Later edits go to the object returned by clone(), which syncValues hands to putProp.
            wireguardVpnObj = wireguardVpnObj.clone();
            // A null peer array becomes an empty list; Stream.toList() returns an unmodifiable
            // list, which is only iterated here.
            wireguardVpnObj.setPeerTunnelObjList(wgPeerListOptions == null
                    ? Collections.emptyList() : Arrays.stream(wgPeerListOptions).toList());
        }
        
    }

    /**
     * Creates the checkbox, the settings panel and the tunnel panel and stacks them in three
     * GridBagLayout rows.
     */
    private void jbInit() {
        ckbActivate = new JCheckBox(strActivate);
        // Each click on the checkbox recomputes which fields and buttons are enabled.
        ckbActivate.addActionListener((ae) -> guiComponentsState());

        JPanel pnlTop = createTopPanel();

        pnlTunnel = new JPanel(new BorderLayout());
        pnlTunnel.add(createTunnelPane());
        
        setLayout(new GridBagLayout());
        
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each of the three rows spans the
        // full width.
        add(ckbActivate, new GridBagConstraints(0, 0, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(pnlTop, new GridBagConstraints(0, 1, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
        // Only this row has weighty 1, so all extra vertical space goes to the tunnel table.
        add(pnlTunnel, new GridBagConstraints(0, 2, 0, 0, 0, 1, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        
    }
    
    /**
     * Builds a two-column label and field grid inside a titled border.
     */
    private JPanel createTopPanel() {
        

        JPanel pnlTop = new JPanel(new GridBagLayout());

        pnlTop.add(lblListeningPort, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The 260-pixel right inset keeps the first three fields narrow; the public key field
        // below uses 4 and stretches nearly the full width.
        pnlTop.add(txtListeningPort, new GridBagConstraints(1, 0, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 260), 0, 0));
        
        pnlTop.add(lblInterfaceName, new GridBagConstraints(0, 1, 1, 1, 0, 1, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 0));
        pnlTop.add(txtInterfaceName, new GridBagConstraints(1, 1, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 260), 0, 0));
        
        pnlTop.add(lblInterfaceAddress, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
        pnlTop.add(txtInterfaceAddress, new GridBagConstraints(1, 2, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 5, 0, 260), 0, 0));

        pnlTop.add(lblPublicKey, new GridBagConstraints(0, 3, 1, 1, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        pnlTop.add(txtPublicKey, new GridBagConstraints(1, 3, 0, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 4), 0, 0));

        // Titled border
        pnlTop.setBorder(
                BorderFactory.createCompoundBorder(
                    new TitledBorder(
                        BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                            strSettingsTitle),
                            BorderFactory.createEmptyBorder(3,5,5,5)));
        return pnlTop;
    }
    
    /**
     * Builds the tunnel table and the Add, Edit and Remove button column beside it.
     */
    private JPanel createTunnelPane() {
        

        String[] columnNames = {
                strColTunnelName,
                strColIpAddressNPort,
                strColTunnelInterfaceAddress,
                DATA_COLUMN 
                };
        // Only the three visible columns have widths; the length of this array decides how many
        // leading columns stay visible.
        int[] columnsWidth = {
                10, 80, 60, 
                //Hidden column
        };
                
        // Every cell is read-only, so rows change only through the dialogs and the remove action.
        DefaultTableModel tblDataModel = new DefaultTableModel(columnNames, 0) {
            @Override public boolean isCellEditable(int row, int column) {
                return false; //Disallow the editing of any cell
            }            
            // Any Boolean cell value is turned into the localized Yes or No text for display.
            @Override public Object getValueAt(int row, int column) {
                Object value = super.getValueAt(row, column);
                if (value instanceof Boolean) {
                    value = ((Boolean)value) ? strYes : strNo; 
                }
                return value;
            }
        };
        
        tblTunnel = new JTable(tblDataModel);
        //Update column width
        for (int i = 0; i < columnsWidth.length; i++) {
            tblTunnel.getColumnModel().getColumn(i).setPreferredWidth(columnsWidth[i]);
        }
        //Don't show the trailing columns designed for holding row data
        for (int i = columnsWidth.length; i < tblTunnel.getColumnCount(); i++) {
            tblTunnel.removeColumn(tblTunnel.getColumnModel().getColumn(i));
        }
        
        // Because the view can be sorted, edit and remove map selected view rows to model rows
        // with convertRowIndexToModel.
        tblTunnel.setAutoCreateRowSorter(true);//allow sorting
       
        // A selection change updates whether Edit and Remove are enabled.
        tblTunnel.getSelectionModel().addListSelectionListener(e->guiComponentsState());
        tblTunnel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                // A double-click calls the edit action directly, which returns early when no row
                // is selected.
                if (me.getClickCount() == 2)
                    action_editTunnel();
            }
        });

        
        // Buttons
        btnTunnelAdd = new JButton(strAdd);
        // Each button runs the matching action method, which reads and changes the table model.
        btnTunnelAdd.addActionListener((ae) -> action_addTunnel());
        btnTunnelEdit = new JButton(strEdit);
        btnTunnelEdit.addActionListener((ae) -> action_editTunnel());
        btnTunnelRemove = new JButton(strRemove);
        btnTunnelRemove.addActionListener((ae) -> action_removeTunnel());
        
        // Pane
        JPanel pnlButtons = new JPanel(new GridBagLayout());

        pnlButtons.add(btnTunnelAdd, new GridBagConstraints(0, 0, 1, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnTunnelEdit, new GridBagConstraints(0, 1, 1, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pnlButtons.add(btnTunnelRemove, new GridBagConstraints(0, 2, 1, 1, 1, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // This local panel is separate from the field of the same name; jbInit places it inside
        // that field.
        JPanel pnlTunnel = new JPanel(new GridBagLayout());
        pnlTunnel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder(
                    BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), 
                        strTunnelTitle),
                        BorderFactory.createEmptyBorder(3,5,5,5)));
        
        // The scrolled table takes all extra width and height; the button column sits to its right
        // at weight 0.
        pnlTunnel.add(new JScrollPane(tblTunnel), new GridBagConstraints(0, 0, 1, 0, 1, 1, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        pnlTunnel.add(pnlButtons, new GridBagConstraints(1, 0, 1, 0, 0, 0, 
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        
        return pnlTunnel;
    }
    
    private void initialize() {
    }
    
    /**
     * Copies the working interface object into the fields and adds one table row per peer.
     */
    private void populateValues() {
        ckbActivate.setSelected(wireguardVpnObj.isEnabled());

        txtListeningPort.setValue(wireguardVpnObj.getListeningPort());
        txtInterfaceName.setText(wireguardVpnObj.getInterfaceName());
        // A null interface address is shown as an empty field, which validateValues will later
        // reject.
        txtInterfaceAddress.setText(wireguardVpnObj.getInterfaceAddress() == null ? "" : wireguardVpnObj.getInterfaceAddress().toString());

        // When the object has no public key, the key is looked up in the property manager's local
        // key map by interface name. The cast needs a VPMPropertyManager; any other implementation
        // throws, and the constructor catches and logs it.
        String localPublicKey = wireguardVpnObj.getPublicKey();
        if (localPublicKey == null) {
            var localPublicKeys = ((VPMPropertyManager)propManager).getWireguardLocalPublicKeys();
            if (localPublicKeys != null) {
                localPublicKey = (String) localPublicKeys.get(wireguardVpnObj.getInterfaceName());
            }
        }        
        txtPublicKey.setText(localPublicKey != null ? localPublicKey : "");

        // Each row holds name, formatted endpoint, tunnel address and the peer object itself in
        // the hidden column.
        DefaultTableModel model = (DefaultTableModel) tblTunnel.getModel();
        for (WireguardVPNPeerTunnelObj obj : wireguardVpnObj.getPeerTunnelObjList()) {
            model.addRow(new Object[] {obj.getName(), formatPeerEndpoint(obj), obj.getTunnelAddress(), obj});
        }
        
    }
    
    /**
     * Sets the enabled state, then passes the inherited getContentState() result to
     * fireContentStatus.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    /**
     * Enable or disable components based on content
     */
    
    private void guiComponentsState() {
        // The public key is never editable, whichever branch runs.
        txtPublicKey.setEditable(false);
        if (ckbActivate.isSelected()) {
            btnTunnelAdd.setEnabled(true);
            txtListeningPort.setEnabled(true);
            txtInterfaceAddress.setEnabled(true);

            // Edit needs exactly one selected row; Remove accepts one or more.
            int[] rows = tblTunnel.getSelectedRows();
            btnTunnelEdit.setEnabled(rows.length == 1);
            btnTunnelRemove.setEnabled(rows.length > 0);
        }
        else {
            // Unchecking disables every input and tunnel button. The checked branch does not touch
            // txtInterfaceName, so it stays disabled once disabled here.
            btnTunnelAdd.setEnabled(false);
            btnTunnelEdit.setEnabled(false);
            btnTunnelRemove.setEnabled(false);
            
            txtListeningPort.setEnabled(false);
            txtInterfaceName.setEnabled(false);
            txtInterfaceAddress.setEnabled(false);
        }
    }
    
    /**
     * Returns 1 and stores nothing when validation fails, and 0 after syncValues has saved.
     * Validation runs even when the checkbox is off.
     */
    @Override
    public int ok() {
        
        if (!validateValues()) 
            return 1;
        
        syncValues();
        
        return 0;
    }
    
    
    /** -----------------------------------------------------------------------------------
     * Validates the field values.
     * 
     * @return true if validation is successful, otherwise false
     */
    
    private boolean validateValues() {
        
        // Interface address
        String addrStr = txtInterfaceAddress.getText();

        // Checks run in a fixed order, and the first failure shows a dialog and returns false. An
        // empty address, or one that IpHelper.isValidHost rejects, fails here first.
        if (addrStr == null || addrStr.isEmpty() || !IpHelper.isValidHost(addrStr)) {
            UtilDialog.error(getTopLevelAncestor(), strInvalidAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtInterfaceAddress.requestFocusInWindow();
            return false;
        }

        // MessageFormat puts the entered address into {0} of the reserved-address message.
        if (ConfigUtils.isUnusableWireguardTunnelIfAddr(addrStr)) {
            UtilDialog.error(getTopLevelAncestor(), java.text.MessageFormat.format(strReservedAddrMsg, addrStr), ConfigConst.GENERIC_DIALOG_TITLE);
            txtInterfaceAddress.requestFocusInWindow();
            return false;
        }

        // The port is tested as UDP against the reserved ports the property manager knows.
        if (ConfigUtils.isSslVpnReservedPort(propManager, "UDP", txtListeningPort.getLegalValue())) {
            
            String errMsg = MessageFormat.format(wireguardPortIsAReservedMsg, "UDP:" + txtListeningPort.getLegalValue());
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtListeningPort.requestFocusInWindow();
            return false;
        }

        //check whether the port is used by other services
        String conflictServiceName = ConfigUtils.getConflictingServiceName(propManager, "UDP", txtListeningPort.getLegalValue());
        // A non-null name means another service already uses this UDP port.
        if (conflictServiceName != null) {

            // For port 51820 and service Foo this reads "The Listening Port UDP:51820 ... used by
            // service 'Foo'."; MessageFormat turns each doubled quote into one quote.
            String errMsg = MessageFormat.format(wireguardPortConflictsWithServiceMsg, 
                    "UDP:" + txtListeningPort.getLegalValue(), conflictServiceName);
            UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtListeningPort.requestFocusInWindow();
            return false;
        }

        //also need to check if it conflict with the our known interfaces like Trusted, Optional... etc.

        String interfaceConflictErr = ConfigUtils.checkInterfaceConflict(propManager, getWfsAddr(txtInterfaceAddress.getText()));
        // The address already passed isValidHost, so getWfsAddr yields a host address object here;
        // a non-null result is the error text to show.
        if (interfaceConflictErr != null) {
            UtilDialog.error(getTopLevelAncestor(), interfaceConflictErr, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        String vpoolConflictErr = ConfigUtils.checkVirtualPoolConflict(propManager, getWfsAddr(txtInterfaceAddress.getText()));
        // Same pattern as above, against the virtual address pools; a non-null result is the error
        // text to show.
        if (vpoolConflictErr != null) {
            UtilDialog.error(getTopLevelAncestor(), vpoolConflictErr, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // An empty table asks for confirmation; any result other than 0 keeps the pane open. If
        // the user goes on, syncValues stores the interface as disabled because the row count is
        // 0.
        if (getTunnelNames().isEmpty()) {
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), strDisableTunnelEmpty, ConfigConst.GENERIC_DIALOG_TITLE) != 0)
                return false;
        }

        // Each peer's tunnel address must differ from the interface address.
        Vector<WireguardVPNPeerTunnelObj> currentPeerTunnelList = getPeerTunnelList();
        // Validate peer tunnel interface address
        if (!currentPeerTunnelList.isEmpty()) {
            for (WireguardVPNPeerTunnelObj peerObj : currentPeerTunnelList) {
                try {
                    String tunnelIpaddr = peerObj.getTunnelAddress().toString();
                    if (IpHelper.compareAddr(tunnelIpaddr, addrStr) == 0) {
                        UtilDialog.error(
                                getTopLevelAncestor(),
                                MessageFormat.format(strTunnelAddrConflictMsg, tunnelIpaddr, addrStr, peerObj.getName()),
                                ConfigConst.GENERIC_DIALOG_TITLE);   
                        return false;
                    }
                }
                catch (IpHelperException ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }
        }
        
        // An existing interface with the WireGuard name does not block saving: it warns, sets
        // enableWireguard to false so syncValues stores the interface disabled, and skips the
        // alias check below.
        if (ConfigUtils.isWireguardInterfaceExist(propManager)) {
            UtilDialog.warn(getTopLevelAncestor(), strInterfaceNameConflictMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            enableWireguard = false;
            return true;
        }
        
        // A user-defined alias named "WireGuard VPN" likewise warns and forces a disabled save; a
        // predefined alias of that name is accepted.
        var aliasObj = (AliasTripletObj) propManager.getProp("alias", "WireGuard VPN");
        if (aliasObj != null && !aliasObj.isPredefined()) {

            UtilDialog.warn(getTopLevelAncestor(), strWireguardAliasConflictMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            enableWireguard = false;
            
        }
     
        return true;
    }
    
    private void syncValues() {

        // Enabled requires the checkbox, at least one tunnel row and no name conflict found during
        // validation; e.g. checked with zero rows is stored as disabled.
        wireguardVpnObj.setEnabled(ckbActivate.isSelected() && tblTunnel.getRowCount() >= 1 && enableWireguard);
        wireguardVpnObj.setListeningPort(txtListeningPort.getLegalValue());
        wireguardVpnObj.setInterfaceAddress(getWfsAddr(txtInterfaceAddress.getText()));
        wireguardVpnObj.setPublicKey(txtPublicKey.getText());
        wireguardVpnObj.setVpnType(1);
        
        List<WireguardVPNPeerTunnelObj> wgPeerTunnelList = new ArrayList<>();
        
        DefaultTableModel model = (DefaultTableModel) tblTunnel.getModel();
        // Reads the model's data vector, so peers keep insertion order, not the sorted view order.
        for (Vector row : model.getDataVector()) {
            WireguardVPNPeerTunnelObj peerTunnelObj = (WireguardVPNPeerTunnelObj)row.get(DATA_COLUMN_INDEX);
            wgPeerTunnelList.add(peerTunnelObj);
        }

        // This runs before putPropList, so its getPropList call reads the peer list that was
        // stored before this save.
        removeDeletedPeers(wgPeerTunnelList);
        
        wireguardVpnObj.setPeerTunnelObjList(wgPeerTunnelList);

        // The interface and the peer list are stored as separate properties, matching how initData
        // reads them.
        propManager.putProp(wireguardVpnObj);
        propManager.putPropList(wgPeerTunnelList.toArray());

        // Both policy helpers get the final enabled flag, so a forced-disabled save also reaches
        // the service and tunnel policies.
        PolicyUtils.handleWireGuardVpnService(propManager, wireguardVpnObj.isEnabled());
        PolicyUtils.handleWireGuardVpnTunnelPolicy(propManager, wgPeerTunnelList, wireguardVpnObj.isEnabled());
        // The correction passes run after the new interface and peers are stored.
        ConfigUtils.checkAndCorrectAliases(propManager);
        ConfigUtils.checkAndCorrectPolicyFromToAddresses(propManager);
        ConfigUtils.checkAndCorrectDynamicNatEntries(propManager);
        
        // Asks listeners to reload policies after the stored configuration changed.
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }
    
    /**
     * Opens the peer dialog on a new peer with an empty name, passing the current peers and the
     * interface address. A row is added only when the dialog's return code is 0 after setVisible
     * returns; the cast needs the pane to sit inside a Dialog.
     */
    private void action_addTunnel() {

        Container ancestor = getTopLevelAncestor();
        Vector<WireguardVPNPeerTunnelObj> peerTunnelList = getPeerTunnelList();
        WireguardVPNPeerTunnelObj peerTunnelObj = new WireguardVPNPeerTunnelObj("", wireguardVpnObj.getName());
        WireguardPeerTunnelDialog ppd = new WireguardPeerTunnelDialog((Dialog)ancestor, propManager,
                peerTunnelObj, peerTunnelList, true, true, getWfsAddr(txtInterfaceAddress.getText()));
        
        ppd.snapToCenter(ancestor);
        ppd.setVisible(true);
        
        if (ppd.getReturnCode() == 0) {
            DefaultTableModel model = (DefaultTableModel) tblTunnel.getModel();
            model.addRow(new Object[] {peerTunnelObj.getName(), formatPeerEndpoint(peerTunnelObj), peerTunnelObj.getTunnelAddress(), peerTunnelObj});
        }
    }

    /**
     * Edits the single selected peer through the same dialog, then rewrites all four cells of its
     * model row when the return code is 0.
     */
    private void action_editTunnel() {
        
        DefaultTableModel model = (DefaultTableModel) tblTunnel.getModel();
        int row = tblTunnel.getSelectedRow();
        if (row < 0) return; // nothing selected
        // The selected index is a view index and must become a model index before any model
        // access, since the view may be sorted.
        row = tblTunnel.convertRowIndexToModel(row);
        
        WireguardVPNPeerTunnelObj peerTunnelObj = (WireguardVPNPeerTunnelObj) model.getValueAt(row, DATA_COLUMN_INDEX);
        
        Dialog dialog = (Dialog) getTopLevelAncestor();
        WireguardPeerTunnelDialog ppd = new WireguardPeerTunnelDialog(dialog, propManager, 
                peerTunnelObj, getPeerTunnelList(), false, true, getWfsAddr(txtInterfaceAddress.getText()));
        
        ppd.snapToCenter(dialog);
        ppd.setVisible(true);
        
        if (ppd.getReturnCode() == 0) {
            model.setValueAt(peerTunnelObj.getName(), row, 0);
            model.setValueAt(formatPeerEndpoint(peerTunnelObj), row, 1);
            model.setValueAt(peerTunnelObj.getTunnelAddress(), row, 2);
            model.setValueAt(peerTunnelObj, row, DATA_COLUMN_INDEX);
        }

    }

    /**
     * Maps each selected view row to its model row, sorts them, and deletes from the highest index
     * down so earlier deletions don't shift rows still to be removed. E.g. model rows 1 and 3:
     * removing 3 then 1 is correct, while removing 1 first would move old row 3 to index 2.
     */
    private void action_removeTunnel()  {
        
        DefaultTableModel model = (DefaultTableModel) tblTunnel.getModel();
                
        int rows[] = tblTunnel.getSelectedRows();
        
        int rows_[] = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            rows_[i] = tblTunnel.convertRowIndexToModel(rows[i]);
        }
        Arrays.sort(rows_);
        
        for (int i = rows_.length - 1; i >= 0; i--) {
            model.getDataVector().removeElementAt(rows_[i]);
        }
        // Rows were removed from the data vector directly, which sends no model events, so this
        // refreshes the view and sorter.
        model.fireTableDataChanged();
        
    }
    
    /**
     * Helper methods 
     */


    private static WFSAddr getWfsAddr(String addrStr) {
        WFSAddr wfsAddr = null;
        try {
            if (IpHelper.isValidHost(addrStr)) {
                wfsAddr = new WFSAddrHostIpStr(addrStr);
            } else if (addrStr != null && IpHelper.isValidIPWithSlash(addrStr)) {
                wfsAddr = new WFSAddrNetIpStr(addrStr);
            } else if (IpHelper.isValidDomain(addrStr)) {
                wfsAddr = new WFSFQDNObj(addrStr);
            }

        } catch (WFSAddrException e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }

        return wfsAddr;
    }

    /**
     * Deletes every stored peer whose name is not among the given rows. Matching is by name only,
     * so renaming a peer deletes the stored record under its old name.
     */
    private void removeDeletedPeers(List<WireguardVPNPeerTunnelObj> wgPeerTunnelList) {
        WireguardVPNPeerTunnelObj[] wgPeerListOptions = 
                (WireguardVPNPeerTunnelObj[]) propManager.getPropList("wireguard-peer");
        
        // With no stored peers there is nothing to delete.
        if (wgPeerListOptions == null) return;
        
        Set<String> currentPeerTunnelSet = new HashSet<>();
        for (var obj : wgPeerTunnelList) {
            currentPeerTunnelSet.add(obj.getName());
        }
        
        for (var obj : wgPeerListOptions) {
            if (!currentPeerTunnelSet.contains(obj.getName())) {
                propManager.delProp(obj);
            }
        }
    }

    /**
     * Builds a new Vector from the hidden column on each call, in model order.
     */
    private Vector<WireguardVPNPeerTunnelObj> getPeerTunnelList() {
        Vector<WireguardVPNPeerTunnelObj> peerTunnelList = new Vector<>();
        
        DefaultTableModel dm = (DefaultTableModel) tblTunnel.getModel();
        for (Vector rowVector : dm.getDataVector()) {
            peerTunnelList.add((WireguardVPNPeerTunnelObj) rowVector.get(DATA_COLUMN_INDEX));
        }
        return peerTunnelList;
    }
    
    /**
     * Collects peer names from the hidden column in model order; validateValues only checks
     * whether the result is empty.
     */
    private Vector<String> getTunnelNames() {
        Vector<String> tunnelNames = new Vector<>();
        
        DefaultTableModel dm = (DefaultTableModel) tblTunnel.getModel();
        for (Vector rowVector : dm.getDataVector()) {
            WireguardVPNPeerTunnelObj obj = (WireguardVPNPeerTunnelObj)rowVector.get(DATA_COLUMN_INDEX);
            tunnelNames.add(obj.getName());
        }
        
        return tunnelNames;
    }

    private static String formatPeerEndpoint(WireguardVPNPeerTunnelObj peerObj) {
        if (peerObj == null) return "";
        
        String ipaddr = "";
        if (peerObj.getAddress() != null && peerObj.getAddress().toString() != null) {
            ipaddr = peerObj.getAddress().toString();
        }
        boolean isIpAddress_aAny = ipaddr.isEmpty();
        Integer udpPort = peerObj.getUdpPort();
        boolean isPort_aAny = (udpPort == null || udpPort == 0);
        return (isIpAddress_aAny ? strAny : ipaddr) + ":" + (isPort_aAny ? strAny : String.valueOf(udpPort));
    }

    /**
     * English defaults for every static text; the static block calls this before the bundle is
     * read.
     */
    private static void resourceDefaults() {
        interfaceNameText = "Interface Name:";
        listeningPortText = "Listening Port:";
        interfaceAddressText = "Interface Address:";
        publicKeyText = "Local Public Key:";
        strActivate = "Enable WireGuard (Fireware OS v2026.4 and higher)";
        strTunnelTitle = "Tunnels";
        strSettingsTitle = "Settings";
        
        strColTunnelName = "Name";
        strColIpAddressNPort = "Endpoint";
        strColTunnelInterfaceAddress = "Interface Address";
        
        strYes = "Yes";
        strNo = "No";
        strAdd = "Add...";
        strEdit = "Edit...";
        strRemove = "Remove";
        strDisableTunnelEmpty = "<html>BOVPN Over WireGuard will be disabled if there are no tunnel configurations defined."
                + "<br>Do you want to continue?</html>";
        
        strInvalidAddrMsg = "<html>Enter a valid interface address.</html>";
        
        strReservedAddrMsg = "The Interface Address {0} is a reserved or unusable IPv4 address.";
        wireguardPortIsAReservedMsg =  "The Listening Port {0} configured for the WireGuard VPN is a reserved port.";
        wireguardPortConflictsWithServiceMsg = "The Listening Port {0} configured for WireGuard VPN conflicts with the port used by service ''{1}''.";
        
        strTunnelAddrConflictMsg ="Interface address {0} conflicts with the address {1} of tunnel {2}.";
        
        strWireguardAliasConflictMsg ="To enable WireGuard VPN, you must first rename the current alias named 'WireGuard VPN'.";
        strInterfaceNameConflictMsg ="To enable WireGuard VPN, you must first rename the current interface named 'WireGuard VPN'.";
        
        strAny = "Any";
}

    /**
     * Each key is looked up, and a null result keeps the default. One try covers all lookups, so
     * an exception stops at that key and every later text keeps its default.
     */
    private static void initLocalization() {
        try {
            //nlsl WireguardVpnConfigPane.ui.strYes=Yes
            String lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strYes");
            strYes = (lsrc == null) ? strYes : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strNo=No
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strNo");
            strNo = (lsrc == null) ? strNo : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strAdd=Add...
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strAdd");
            strAdd = (lsrc == null) ? strAdd : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strEdit=Edit...
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strEdit");
            strEdit = (lsrc == null) ? strEdit : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strRemove=Remove
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strRemove");
            strRemove = (lsrc == null) ? strRemove : lsrc;


            //nlsl WireguardVpnConfigPane.ui.strActivate=Enable WireGuard (Fireware OS v2026.4 and higher)
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strActivate");
            strActivate = (lsrc == null) ? strActivate : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strTunnelTitle=Tunnels
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strTunnelTitle");
            strTunnelTitle = (lsrc == null) ? strTunnelTitle : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strSettingsTitle=Settings
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strSettingsTitle");
            strSettingsTitle = (lsrc == null) ? strSettingsTitle : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.listeningPortText=Listening Port:
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.listeningPortText");
            listeningPortText = (lsrc == null) ? listeningPortText : lsrc;
            //nlsl WireguardVpnConfigPane.ui.interfaceNameText=Interface Name:
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.interfaceNameText");
            interfaceNameText = (lsrc == null) ? interfaceNameText : lsrc;
            //nlsl WireguardVpnConfigPane.ui.interfaceAddressText=Interface Address:
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.interfaceAddressText");
            interfaceAddressText = (lsrc == null) ? interfaceAddressText : lsrc;
            //nlsl WireguardVpnConfigPane.ui.publicKeyText=Local Public Key:
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.publicKeyText");
            publicKeyText = (lsrc == null) ? publicKeyText : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strColTunnelName=Name
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strColTunnelName");
            strColTunnelName = (lsrc == null) ? strColTunnelName : lsrc;
            //nlsl WireguardVpnConfigPane.ui.strColIpAddressNPort=Endpoint
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strColIpAddressNPort");
            strColIpAddressNPort = (lsrc == null) ? strColIpAddressNPort : lsrc;
            //nlsl WireguardVpnConfigPane.ui.strColTunnelInterfaceAddress=Interface Address
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strColTunnelInterfaceAddress");
            strColTunnelInterfaceAddress = (lsrc == null) ? strColTunnelInterfaceAddress : lsrc;

            //nlsl WireguardVpnConfigPane.ui.strDisableTunnelEmpty=<html>BOVPN Over WireGuard will be disabled if there are no tunnel configurations defined.<br>Do you want to continue?</html>
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strDisableTunnelEmpty");
            strDisableTunnelEmpty = (lsrc == null) ? strDisableTunnelEmpty : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strInvalidAddrMsg=<html>Enter a valid interface address.</html>
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strInvalidAddrMsg");
            strInvalidAddrMsg = (lsrc == null) ? strInvalidAddrMsg : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.strReservedAddrMsg=The Interface Address {0} is a reserved or unusable IPv4 address.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strReservedAddrMsg");
            strReservedAddrMsg = (lsrc == null) ? strReservedAddrMsg : lsrc;

            //nlsl WireguardVpnConfigPane.ui.wireguardPortIsAReservedMsg=The Listening Port {0} configured for the WireGuard VPN is a reserved port.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.wireguardPortIsAReservedMsg");
            wireguardPortIsAReservedMsg = (lsrc == null) ? wireguardPortIsAReservedMsg : lsrc;
            
            //nlsl WireguardVpnConfigPane.ui.wireguardPortConflictsWithServiceMsg=The Listening Port {0} configured for WireGuard VPN conflicts with the port used by service ''{1}''.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.wireguardPortConflictsWithServiceMsg");
            wireguardPortConflictsWithServiceMsg = (lsrc == null) ? wireguardPortConflictsWithServiceMsg : lsrc;

            //nlsl WireguardVpnConfigPane.ui.strTunnelAddrConflictMsg=Interface address {0} conflicts with the address {1} of tunnel {2}.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strTunnelAddrConflictMsg");
            strTunnelAddrConflictMsg = (lsrc == null) ? strTunnelAddrConflictMsg : lsrc;

            //nlsl WireguardVpnConfigPane.ui.strWireguardAliasConflictMsg=To enable WireGuard VPN, you must first rename the current alias named 'WireGuard VPN'.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strWireguardAliasConflictMsg");
            strWireguardAliasConflictMsg = (lsrc == null) ? strWireguardAliasConflictMsg : lsrc;
            //nlsl WireguardVpnConfigPane.ui.strInterfaceNameConflictMsg=To enable WireGuard VPN, you must first rename the current interface named 'WireGuard VPN'.
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strInterfaceNameConflictMsg");
            strInterfaceNameConflictMsg = (lsrc == null) ? strInterfaceNameConflictMsg : lsrc;

            //nlsl WireguardVpnConfigPane.ui.strAny=Any
            lsrc = LocalizeUtils.getResStr(res, "WireguardVpnConfigPane.ui.strAny");
            strAny = (lsrc == null) ? strAny : lsrc;

        } catch (Throwable exp) {
            // The failure is printed and logged, not rethrown, so class loading still succeeds.
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }
}
