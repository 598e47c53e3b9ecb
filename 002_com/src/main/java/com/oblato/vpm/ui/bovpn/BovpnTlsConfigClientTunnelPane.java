/*
 * Builds and drives a Swing property pane that edits one BOVPN over TLS client tunnel stored in an
 * SslClientObj. The pane covers the name, description, enable flag, a primary and one backup
 * server, tunnel ID, pre-shared key, the allow-all flag and an optional imported configuration
 * file. A static initializer sets every label and message string, first from built-in defaults and
 * then from a resource bundle, before any instance is built. The constructor lays out the fields,
 * copies the object's values into them and locks the name in edit mode. When the host calls ok(),
 * validateValues checks the fields in a fixed order, and only if every check passes does
 * syncValues write them back into the same SslClientObj.
 */
package com.oblato.vpm.ui.bovpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslClientObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.text.NameField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Extends AbstractPropPane, so the host dialog drives it through ok() and setGUIEnabled(). Its
 * contents are reported through the inherited fireContentStatus.
 */
public class BovpnTlsConfigClientTunnelPane extends AbstractPropPane {

    /**
     * Shared logger for the static initializer, the constructor and initLocalization, which log
     * failures here instead of rethrowing them.
     */
    static Logger logger = Logger.getLogger(BovpnTlsConfigClientTunnelPane.class);

    // Resource bundle info
    static final String resourceFile = "com.oblato.vpm.ui.bovpn.Resource";
    /**
     * Stays null if loading the bundle throws; initLocalization is then never reached and the
     * defaults from resourceDefaults remain in use.
     */
    static ResourceBundle res = null;

    // ---------------------- Resources -------------------------

    // Labels
    private static String strBorderTitle;
    /**
     * Each string starts with the English default from resourceDefaults and is replaced only if
     * the bundle supplies a non-null value for its key. Some are MessageFormat patterns with {0}
     * and {1} placeholders.
     */
    private static String strGeneralDesc;
    private static String strTunnelName;
    private static String strDescr;
    private static String strOptional;
    private static String strEnable;
    private static String strAddrDesc;
    private static String strPrimaryServer;
    private static String strBackupServer;
    private static String strIdDesc;
    private static String strTunnelId;
    private static String strPsk;
    private static String strPskTooltip;
    private static String strAdvanced;
    private static String strAllowAll;
    private static String strEdit;

    // Messages
    private static String strTunnelNameLengthMsg;
    private static String strInvalidNameMsg; 
    private static String strTunnelNameAliasUsedMsg;
    private static String strTunnelNameUsedMsg;
    private static String strInvalidDescrMsg;
    private static String strInvalidPrimaryAddrMsg;
    private static String strInvalidBackupAddrMsg;
    private static String strDuplicateAddrMsg;
    private static String strTunnelIdLengthMsg;
    private static String strInvalidIdMsg;
    private static String strInvalidPskMsg;
    private static String strOvpnFileDesc;
    private static String strOvpnFileRemovedDesc;
    private static String strRemove;
    private static String strUndo;
    private static String strIncompleteConfigMsg;

    // ----------------------------------------------------------

    private IPropertyManager propManager;
    /**
     * The object being edited, shared with the caller and with the advanced dialog. It is read by
     * populateValues and written only by syncValues, after validation succeeds.
     */
    private SslClientObj sslClientObj;
    /**
     * Names already taken by other tunnels. It is consulted only in new mode to reject a duplicate
     * name.
     */
    private Vector<String> tunnelNameList;
    /**
     * True when creating a tunnel. This value keeps the name editable, runs the alias and
     * duplicate-name checks, and always forces the key length check.
     */
    private boolean newMode;
    /**
     * Set by the key field's document listener on any insert or remove. It decides whether the key
     * is length-checked in edit mode and whether syncValues stores a new key.
     */
    private boolean pskChanged = false;

    private NameField txtTunnelName;
    private JTextField txtTunnelDescr;
    private JCheckBox ckbEnable;
    private JTextField txtPrimaryServer;
    private JTextField txtBackupServer;
    private JTextField txtTunnelId;
    private JPasswordField txtPsk;
    private JCheckBox ckbAllowAll;
    /**
     * Shown only when the object carries imported configuration content. Which of its two buttons
     * is visible records whether the user has marked that file for removal.
     */
    private JPanel pnlOvpn;
    private JLabel lblOvpnFile;
    /**
     * Exactly one of these two buttons is visible at a time: Remove showing means the file is
     * kept, Undo showing means it will be cleared on save.
     */
    private JButton btnRemoveOvpn;
    private JButton btnUndoOvpn;

    static {
        // A failure here is only logged, so the class still loads and falls back to whatever
        // strings were already assigned.
        try {
            // Defaults must be assigned first, so that any key missing from the bundle still has
            // text.
            BovpnTlsConfigClientTunnelPane.resourceDefaults();

            res = WgResourceBundleLoader.getBundle(resourceFile);

            // Runs after the bundle is loaded, because every lookup reads res.
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The five steps must run in this order: widgets must exist before populateValues fills them,
     * and filled widgets are needed before initializeState reports content state. Any exception is
     * printed and logged, and the pane is left partly built.
     */
    public BovpnTlsConfigClientTunnelPane(IPropertyManager propManager, SslClientObj sslClientObj, Vector<String> tunnelNameList, boolean newMode) {
        try {
            this.propManager = propManager;
            this.sslClientObj = sslClientObj;
            this.tunnelNameList = tunnelNameList;
            this.newMode = newMode;

            // Calls an empty method.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Cleared here because populateValues calls setText on the key field, which fires the
            // document listener and sets the flag even though the user typed nothing. Without this
            // reset, an untouched existing key would be length-checked and re-saved.
            pskChanged = false;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Enables or disables every editable field together. In edit mode the name field is forced
     * back to disabled, so a rename is never possible. The Edit, Remove and Undo buttons are not
     * touched.
     */
    @Override
    public void setGUIEnabled(boolean flag) {
        txtTunnelName.setEnabled(flag);
        txtTunnelDescr.setEnabled(flag);
        ckbEnable.setEnabled(flag);
        txtPrimaryServer.setEnabled(flag);
        txtBackupServer.setEnabled(flag);
        txtTunnelId.setEnabled(flag);
        txtPsk.setEnabled(flag);
        ckbAllowAll.setEnabled(flag);
        if (newMode == false) {
            txtTunnelName.setEnabled(false);
        }
    }

    private void initData() {
    }

    /**
     * Creates the widgets, wires their listeners and places them in a GridBagLayout. The variable
     * y is the current row, and it advances only after the last component of a row is added.
     */
    private void jbInit() {
        txtTunnelName = new NameField();
        txtTunnelDescr = new JTextField(30);
        ckbEnable = new JCheckBox(strEnable);
        txtPrimaryServer = new JTextField();
        txtBackupServer = new JTextField();
        txtTunnelId = new JTextField();
        txtPsk = new JPasswordField();
        // The Edit button is kept as a local variable, so nothing else in the pane refers to it
        // after layout.
        JButton btnEdit = new JButton(strEdit);
        btnEdit.addActionListener(e -> {
            doAdvancedOptions();
        });
        ckbAllowAll = new JCheckBox(strAllowAll);
        // changedUpdate is left empty because it reports only attribute changes, which a password
        // field's text edits do not produce. Inserts and removals count as a change to the key.
        DocumentListener pskChangeListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent event) {}
            public void insertUpdate(DocumentEvent event) { pskChanged = true; }
            public void removeUpdate(DocumentEvent event) { pskChanged = true; }
        };
        txtPsk.getDocument().addDocumentListener(pskChangeListener);
        // With the default pattern this yields "Must be between 8 and 32 characters.", using the
        // same 8 and 32 bounds that validateValues enforces.
        String strPskTooltipMsg = MessageFormat.format(strPskTooltip, 8, 32);
        txtPsk.setToolTipText(strPskTooltipMsg);

        // The label starts with the "file in use" text. The two buttons below swap this text and
        // their own visibility, and they change nothing in sslClientObj until syncValues runs.
        lblOvpnFile = new JLabel(strOvpnFileDesc);
        btnRemoveOvpn = new JButton(strRemove);
        // Marks the imported file for removal by showing Undo in place of Remove. syncValues later
        // reads that visibility to clear the content.
        btnRemoveOvpn.addActionListener(e -> {
            lblOvpnFile.setText(strOvpnFileRemovedDesc);
            btnRemoveOvpn.setVisible(false);
            btnUndoOvpn.setVisible(true);
        });
        btnUndoOvpn = new JButton(strUndo);
        // Reverses the Remove action, restoring the original label and putting back the Remove
        // button.
        btnUndoOvpn.addActionListener(e -> {
            lblOvpnFile.setText(strOvpnFileDesc);
            btnRemoveOvpn.setVisible(true);
            btnUndoOvpn.setVisible(false);
        });
        pnlOvpn = new JPanel();
        pnlOvpn.add(lblOvpnFile);
        pnlOvpn.add(btnRemoveOvpn);
        pnlOvpn.add(btnUndoOvpn);
        // Starts in the "file kept" state. Whether the whole panel appears is decided later in
        // populateValues.
        btnUndoOvpn.setVisible(false);
        
        // The border is a titled etched border with a small empty inset inside it.
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createCompoundBorder(
            new TitledBorder(
                BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                strBorderTitle),
            BorderFactory.createEmptyBorder(3, 5, 5, 5)));
        int y = 0;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so this description label spans every
        // column to the right. Its weightx of 1.0 lets it absorb extra width.
        this.add(new JLabel(strGeneralDesc),
            new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        this.add(new JLabel(strTunnelName),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtTunnelName,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(new JLabel(strDescr),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtTunnelDescr,
            new GridBagConstraints(1, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        // Column 2 holds the "(Optional)" hint beside the description. The y++ here closes the row
        // that began with the description label.
        this.add(new JLabel(strOptional),
            new GridBagConstraints(2, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        this.add(ckbEnable,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 0), 0, 0));
        this.add(new JLabel(strAddrDesc),
            new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 0), 0, 0));
        this.add(new JLabel(strPrimaryServer),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtPrimaryServer,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(new JLabel(strBackupServer),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtBackupServer,
            new GridBagConstraints(1, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        this.add(new JLabel(strOptional),
            new GridBagConstraints(2, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));
        this.add(new JLabel(strIdDesc),
            new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 0, 5, 0), 0, 0));
        this.add(new JLabel(strTunnelId),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtTunnelId,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        this.add(new JLabel(strPsk),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(txtPsk,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0));

        // A 15-pixel spacer row separates the authentication fields from the advanced options row.
        this.add(Box.createVerticalStrut(15),
            new GridBagConstraints(0, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));

        this.add(new JLabel(strAdvanced),
            new GridBagConstraints(0, y, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
        this.add(btnEdit,
            new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

        // The checkbox spans from column 1 to the end of the row.
        this.add(ckbAllowAll,
            new GridBagConstraints(1, y++, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(15, 2, 0, 0), 0, 0));

        // The imported file panel spans the full width. It is hidden by populateValues when there
        // is no imported content.
        this.add(pnlOvpn,
            new GridBagConstraints(0, y++, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

        // The last row gets weighty 1.0, so it takes all spare vertical space and keeps the rows
        // above pinned to the top.
        this.add(Box.createVerticalStrut(1),
            new GridBagConstraints(0, y++, 1, 1, 0.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));
    }

    /**
     * Calls an empty method.
     */
    private void initialize() {
    }

    /**
     * Copies the SslClientObj values into the widgets. Only the first backup server in the list is
     * shown, which matches syncValues storing at most one.
     */
    private void populateValues() {
        txtTunnelName.setText(sslClientObj.getName());
        txtTunnelDescr.setText(sslClientObj.getDescr());
        ckbEnable.setSelected(sslClientObj.getEnabled());
        txtPrimaryServer.setText(sslClientObj.getServerAddr());
        ArrayList serverList = sslClientObj.getBackupServerList();
        if ((serverList != null) && (serverList.size() > 0)) {
            SslClientObj.ServerObj serverObj = (SslClientObj.ServerObj) serverList.get(0);
            txtBackupServer.setText(serverObj.value);
        }
        // The stored user name goes through BovpnTlsConfigDialog.convertNameForUI here, and
        // syncValues applies convertNameForFB on the way back.
        txtTunnelId.setText(BovpnTlsConfigDialog.convertNameForUI(sslClientObj.getUserName()));
        ckbAllowAll.setSelected(sslClientObj.getAllowAllTraffic());
        // An existing tunnel with a stored key shows a run of spaces rather than the key itself.
        // Unless the user edits the field, pskChanged stays false and the stored key is kept as
        // is.
        if ((newMode == false) && (sslClientObj.getPassword() != null) && (sslClientObj.getPassword().isEmpty() == false)) {
            // placeholder text for an existing key
            txtPsk.setText("                     ");
        }
        else {
            txtPsk.setText("");
        }
        // The panel is shown only for non-null, non-empty content, so a tunnel without an imported
        // file never offers Remove or Undo.
        boolean hasOvpnFile = ((sslClientObj.getOvpnContent() != null) && (sslClientObj.getOvpnContent().isEmpty() == false)) ? true : false;
        pnlOvpn.setVisible(hasOvpnFile);
    }

    /**
     * Sets the enabled state of the widgets, then passes getContentState() to the inherited
     * fireContentStatus.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    /**
     * Only the name field depends on mode: it is editable for a new tunnel and read-only when
     * editing.
     */
    private void guiComponentsState() {
        txtTunnelName.setEnabled(newMode);
    }

    // Validates and stores the values
    // 0: success
    // 1: fail, stay in the same panel

    @Override
    public int ok() {
        // On failure validateValues has already shown an error and focused the field, and nothing
        // is written to sslClientObj.
        if (validateValues() == false) {
            return 1;
        }
        syncValues();
        return 0;
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, showing that error and
     * selecting the field concerned. Returns true when every check passes or when the imported
     * file shortcut applies.
     */
    private boolean validateValues() {
        String strValidators;
        // The name is trimmed first, so "  a  " counts as length 1 and passes the 1 to 31 check. A
        // name of only spaces becomes empty and fails.
        String strTunName = txtTunnelName.getText().trim();

        if ((strTunName.length() < 1) || (strTunName.length() > 31)) {
            UtilDialog.error(getTopLevelAncestor(), 
                MessageFormat.format(strTunnelNameLengthMsg, 1, 31),
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelName.requestFocusInWindow();
            txtTunnelName.selectAll();
            return false;
        }

        // invalidCharsInName returns null when it finds no bad characters, so a non-null return
        // means the name is rejected.
        strValidators = ConfigUtils.invalidCharsInName(strTunName, true);
        if (strValidators != null) {
            UtilDialog.error(getTopLevelAncestor(), strInvalidNameMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelName.requestFocusInWindow();
            txtTunnelName.selectAll();
            return false;
        }

        if (ConfigUtils.isReservedName(strTunName)) {
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(ConfigUtils.getReservedNameMsg(),strTunName), ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelName.requestFocusInWindow();
            txtTunnelName.selectAll();
            return false;
        }

        // These checks run only in new mode, because in edit mode the name cannot be changed. A
        // name held by an alias is rejected unless that alias is itself a BOVPN over TLS client
        // entry.
        if (newMode) {
            // check if name is used by an alias that is not a BOVPN over TLS client
            if (propManager.getProp("alias", strTunName) != null && propManager.getProp("bovpntls-client", strTunName) == null) {
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strTunnelNameAliasUsedMsg, strTunName), ConfigConst.GENERIC_DIALOG_TITLE);
                txtTunnelName.requestFocusInWindow();
                txtTunnelName.selectAll();
                return false;
            }

            // check if name is used by other tunnel
            if (tunnelNameList.contains(strTunName)) {
                // Matching is exact and case-sensitive, through Vector.contains on the trimmed
                // name.
                UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(strTunnelNameUsedMsg, strTunName), ConfigConst.GENERIC_DIALOG_TITLE);
                txtTunnelName.requestFocusInWindow();
                txtTunnelName.selectAll();
                return false;
            }
        }

        // The description is not trimmed, so leading and trailing spaces count toward the 127
        // limit: 127 characters pass and 128 fail.
        String strTunDescr = txtTunnelDescr.getText();
        if (strTunDescr.length() > 127) {
            UtilDialog.error(getTopLevelAncestor(), 
                MessageFormat.format(ConfigUtils.getMaxNameLengthMsg(), 127),
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelDescr.requestFocusInWindow();
            txtTunnelDescr.selectAll();
            return false;
        }
        // A non-null result names the invalid characters found, and it is placed into the {0} slot
        // of the message.
        strValidators = ConfigUtils.invalidCharsInField(strTunDescr);
        if (strValidators != null) {
            String strMsg = MessageFormat.format(strInvalidDescrMsg, strValidators);
            UtilDialog.error(getTopLevelAncestor(), strMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelDescr.requestFocusInWindow();
            txtTunnelDescr.selectAll();
            return false;
        }

        String strPrimaryServer = txtPrimaryServer.getText().trim();    
        String strBackupServer  = txtBackupServer.getText().trim();    
        String strTunId = txtTunnelId.getText().trim();    
        // The key is not trimmed. In edit mode the placeholder spaces make it non-empty until the
        // user clears the field.
        String strPsk = new String(txtPsk.getPassword());    
        // Applies only while an imported file is present and not marked for removal. If the
        // primary server, backup server, tunnel ID and key are all empty, the method returns true
        // and skips every check below.
        if (pnlOvpn.isVisible() && btnRemoveOvpn.isVisible()) {
            // using ovpn file as server configuration
            if (strPrimaryServer.isEmpty() && strBackupServer.isEmpty() && strTunId.isEmpty() && strPsk.isEmpty()) {
                return true;
            }
            else {
                // A partly filled form is rejected, but the backup server is not needed here. For
                // example, a filled primary and tunnel ID with an empty key fails, while the same
                // form with a key falls through to the full checks.
                if (strPrimaryServer.isEmpty() || strTunId.isEmpty() || strPsk.isEmpty()) {
                    UtilDialog.error(getTopLevelAncestor(), strIncompleteConfigMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }

        // check all server configuration values
        if (strPrimaryServer.isEmpty() || // required
            !(IpHelper.isValidIp(strPrimaryServer) || (IpHelper.isValidDomainName(strPrimaryServer) == null))) {
            // isValidDomainName is treated as passing when it returns null, so an address passes
            // if it is either a valid IP or such a name.
            UtilDialog.error(getTopLevelAncestor(), strInvalidPrimaryAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtPrimaryServer.requestFocusInWindow();
            txtPrimaryServer.selectAll();
            return false;
        }

        // check backup server address if needed
        if ((strBackupServer.isEmpty() == false) && !(IpHelper.isValidIp(strBackupServer) || (IpHelper.isValidDomainName(strBackupServer) == null))) {
            // An empty backup skips this check, because the backup server is optional.
            UtilDialog.error(getTopLevelAncestor(), strInvalidBackupAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtBackupServer.requestFocusInWindow();
            txtBackupServer.selectAll();
            return false;
        }

        // compare primary and backup address
        if (strPrimaryServer.equals(strBackupServer)) {
            UtilDialog.error(getTopLevelAncestor(), strDuplicateAddrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtBackupServer.requestFocusInWindow();
            txtBackupServer.selectAll();
            return false;
        }    

        // check tunnel ID length
        if ((strTunId.length() < 1) || (strTunId.length() > 31)) {
            // The tunnel ID follows the same trimmed 1 to 31 length rule as the name.
            UtilDialog.error(getTopLevelAncestor(), 
                MessageFormat.format(strTunnelIdLengthMsg, 1, 31),
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelId.requestFocusInWindow();
            txtTunnelId.selectAll();
            return false;
        }    

        // check tunnel ID invalid char
        strValidators = ConfigUtils.invalidCharsInName(strTunId, true);
        if (strValidators != null) {
            UtilDialog.error(getTopLevelAncestor(), strInvalidIdMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelId.requestFocusInWindow();
            txtTunnelId.selectAll();
            return false;
        }

        // check tunnel ID is not a reserved name
        if (ConfigUtils.isReservedName(strTunId)) {
            UtilDialog.error(getTopLevelAncestor(), MessageFormat.format(ConfigUtils.getReservedNameMsg(),strTunId), ConfigConst.GENERIC_DIALOG_TITLE);
            txtTunnelId.requestFocusInWindow();
            txtTunnelId.selectAll();
            return false;
        }    

        // check PSK length
        if (((newMode == true) || (pskChanged == true)) && ((strPsk.length() < 8) || (strPsk.length() > 32))) {
            // In edit mode an untouched key skips this check, so the placeholder spaces are never
            // measured. A new or edited key of 7 characters fails, 8 passes, 32 passes and 33
            // fails.
            UtilDialog.error(getTopLevelAncestor(), 
                MessageFormat.format(strInvalidPskMsg, 8, 32),
                ConfigConst.GENERIC_DIALOG_TITLE);
            txtPsk.requestFocusInWindow();
            txtPsk.selectAll();
            return false;
        }   

        return true;
    }

    /**
     * Runs only after validateValues returns true. It overwrites fields of the shared sslClientObj
     * in place.
     */
    private void syncValues() {
        sslClientObj.setName(txtTunnelName.getText().trim());
        sslClientObj.setDescr(txtTunnelDescr.getText());
        sslClientObj.setEnabled(ckbEnable.isSelected());
        sslClientObj.setServerAddr(txtPrimaryServer.getText().trim());
        // The backup list is replaced with an empty one, so at most one backup entry exists
        // afterwards. Its address type comes from getAddrType.
        sslClientObj.setBackupServerList(new ArrayList());
        String strBackupServer  = txtBackupServer.getText().trim();    
        if (strBackupServer.isEmpty() == false) {
            sslClientObj.addBackupServer(getAddrType(strBackupServer), strBackupServer);
        }
        String strTunId = txtTunnelId.getText().trim();    
        sslClientObj.setUserName(BovpnTlsConfigDialog.convertNameForFB(strTunId));
        // The key is written only after an edit, passed through EncryptWrapper.encrypt. Otherwise
        // the stored password is left unchanged.
        if (pskChanged) {
            sslClientObj.setPassword(EncryptWrapper.encrypt(new String(txtPsk.getPassword())));
        }
        sslClientObj.setAllowAllTraffic(ckbAllowAll.isSelected());
        // The Undo button showing means the user chose Remove, so the imported content is dropped
        // on save.
        if (pnlOvpn.isVisible() && btnUndoOvpn.isVisible()) {
            sslClientObj.setOvpnContent(null);
        }
        // ovpn file kept and no tunnel ID given: clear the user name
        if (pnlOvpn.isVisible() && btnRemoveOvpn.isVisible() && strTunId.isEmpty()) {
            // This undoes the convertNameForFB result above when the imported file supplies the
            // settings and the tunnel ID field was left blank.
            sslClientObj.setUserName("");
        }
    }

    private SslClientObj.AddrType getAddrType(String address) {
        return (IpHelper.isValidIp(address)) ? SslClientObj.AddrType.IP : SslClientObj.AddrType.HOST;
    }

    /**
     * Opens BovpnTlsConfigAdvancedDialog for the same sslClientObj and propManager. The dialog's
     * owner is this pane's top-level window.
     */
    private void doAdvancedOptions() {
        Container parent = getTopLevelAncestor();
        BovpnTlsConfigAdvancedDialog dlg;
        // The dialog constructor takes a Dialog or a Frame owner, so the ancestor's type decides
        // which overload is used.
        if (parent instanceof Dialog) {
            dlg = new BovpnTlsConfigAdvancedDialog((Dialog) parent, propManager, sslClientObj, true);
        }
        else {
            dlg = new BovpnTlsConfigAdvancedDialog((Frame) parent, propManager, sslClientObj, true);
        }
        // The dialog is centred on the owner window before it is shown.
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    /**
     * Assigns the English defaults. It runs before the bundle is read, so every string has a value
     * even when a key or the whole bundle is missing.
     */
    private static void resourceDefaults() {
        // -------------------------------------------------------------------
        // Labels
        //--------------------------------------------------------------------
        strBorderTitle                 = "Server Settings";
        strGeneralDesc                 = "<html>Specify the connection settings for a BOVPN over TLS server that can create a tunnel with this BOVPN over TLS client.</html>";
        strTunnelName                  = "Tunnel Name:";
        strDescr                       = "Description:";
        strOptional                    = "(Optional)";
        strEnable                      = "Enable";
        strAddrDesc                    = "<html>Specify the Firebox IP addresses or domain names for client connections.</html>";
        strPrimaryServer               = "Primary Server:";
        strBackupServer                = "Backup Server:";
        strIdDesc                      = "<html>For authentication, specify a Tunnel ID to identify this Firebox and a pre-shared key.</html>";
        strTunnelId                    = "Tunnel ID:";
        strPsk                         = "Pre-Shared Key:";
        // {0} and {1} are filled with 8 and 32 where the tooltip is built in jbInit.
        strPskTooltip                  = "Must be between {0} and {1} characters.";
        strAdvanced                    = "Advanced Options:";
        strAllowAll                    = "Add this tunnel to the BOVPN-Allow policies";
        strEdit                        = "Edit...";

        // -------------------------------------------------------------------
        // Error Dialog messages
        //--------------------------------------------------------------------
        strTunnelNameLengthMsg         = "The tunnel name must be between {0} and {1} characters.";
        strInvalidNameMsg              = "Valid characters for the tunnel name are (A-Z, a-z), (0-9), or (-, space, _, +, ., *).";
        strTunnelNameAliasUsedMsg      = "The tunnel name, {0}, is already used by another alias or interface.";
        strTunnelNameUsedMsg           = "The tunnel name, {0}, is already used by another tunnel.";
        strInvalidDescrMsg             = "Description contains one or more invalid characters.\n{0}";
        strInvalidPrimaryAddrMsg       = "The primary server address must be a valid IPv4 address or host name.";
        strInvalidBackupAddrMsg        = "The backup server address must be a valid IPv4 address or host name.";
        strDuplicateAddrMsg            = "The primary and backup server addresses cannot be the same.";
        strTunnelIdLengthMsg           = "The tunnel id must be between {0} and {1} characters.";
        strInvalidIdMsg                = "Valid characters for the tunnel id are (A-Z, a-z), (0-9), or (-, space, _, +, ., *).";
        strInvalidPskMsg               = "The pre-shared key must be between {0} and {1} characters.";
        strOvpnFileDesc                = "<html>This tunnel is using an imported configuration file.</html>";
        strOvpnFileRemovedDesc         = "<html>The imported configuration file for this tunnel has been removed.</html>";
        strRemove                      = "Remove";
        strUndo                        = "Undo";
        strIncompleteConfigMsg         = "When using an imported configuration file, the primary server address,\ntunnel ID and pre-shared key must all be empty or all be valid values.";
    }

    /**
     * Looks up each string under the key "BovpnTlsConfigClientTunnelPane.ui." plus the field name,
     * and replaces the default only when the lookup is non-null.
     */
    private static void initLocalization() {
        try {
            // -------------------------------------------------------------------
            // Labels
            //--------------------------------------------------------------------
            String str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strBorderTitle");
            // A null result leaves the default in place. The same pattern repeats for every key
            // below.
            if (str != null) {
                strBorderTitle = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strGeneralDesc");
            if (str != null) {
                strGeneralDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelName");
            if (str != null) {
                strTunnelName = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strDescr");
            if (str != null) {
                strDescr = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strOptional");
            if (str != null) {
                strOptional = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strEnable");
            if (str != null) {
                strEnable = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strAddrDesc");
            if (str != null) {
                strAddrDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strPrimaryServer");
            if (str != null) {
                strPrimaryServer = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strBackupServer");
            if (str != null) {
                strBackupServer = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strIdDesc");
            if (str != null) {
                strIdDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelId");
            if (str != null) {
                strTunnelId = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strPsk");
            if (str != null) {
                strPsk = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strPskTooltip");
            if (str != null) {
                strPskTooltip = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strAdvanced");
            if (str != null) {
                strAdvanced = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strAllowAll");
            if (str != null) {
                strAllowAll = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strEdit");
            if (str != null) {
                strEdit = str;
            }
            // -------------------------------------------------------------------
            // Error Dialog messages
            //--------------------------------------------------------------------
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelNameLengthMsg");
            if (str != null) {
                strTunnelNameLengthMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidNameMsg");
            if (str != null) {
                strInvalidNameMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelNameAliasUsedMsg");
            if (str != null) {
                strTunnelNameAliasUsedMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelNameUsedMsg");
            if (str != null) {
                strTunnelNameUsedMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidDescrMsg");
            if (str != null) {
                strInvalidDescrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidPrimaryAddrMsg");
            if (str != null) {
                strInvalidPrimaryAddrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidBackupAddrMsg");
            if (str != null) {
                strInvalidBackupAddrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strDuplicateAddrMsg");
            if (str != null) {
                strDuplicateAddrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strTunnelIdLengthMsg");
            if (str != null) {
                strTunnelIdLengthMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidIdMsg");
            if (str != null) {
                strInvalidIdMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strInvalidPskMsg");
            if (str != null) {
                strInvalidPskMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strOvpnFileDesc");
            if (str != null) {
                strOvpnFileDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strOvpnFileRemovedDesc");
            if (str != null) {
                strOvpnFileRemovedDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strRemove");
            if (str != null) {
                strRemove = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strUndo");
            if (str != null) {
                strUndo = str;
            }
            str = LocalizeUtils.getResStr(res, "BovpnTlsConfigClientTunnelPane.ui.strIncompleteConfigMsg");
            if (str != null) {
                strIncompleteConfigMsg = str;
            }
        }
        catch (Throwable t) {
            // An exception partway through stops the remaining lookups, so strings already
            // replaced stay localized and the rest keep their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
