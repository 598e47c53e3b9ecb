/*
 * Edits the RADIUS authentication settings in a Swing form and keeps them in step with the admin
 * XML client reached through the mediator. populateValues reads the authentication directories and
 * the auth config, fills every widget and records the loaded values in snapshot fields.
 * _hasRadiusPaneModified compares the widgets against those snapshots to find unsaved edits. apply
 * only validates. storeData deletes the named RADIUS directory, adds it again when enabled, sets
 * the RADIUS flag in the auth config and reloads through populateValues. The enable checkbox
 * drives updateUI, and the session timeout is kept in seconds but shown as hours or days.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * A panel that prompts user for RADIUS settings.
 */
public class RadiusTabPane extends JPanel {

    // Object members
    private final AdminUIMediator mediator;

    /**
     * Primary server widgets: jbInit places them, updateUI toggles their enabled state, and
     * populateValues and storeData move values between them and the XML client.
     */
    private final JCheckBox ckbEnable;
    private final JLabel lblPrimary;
    private final JLabel lblAddrPrimary;
    private final JTextField txtAddrPrimary;
    private final JLabel lblPortPrimary;
    private final JTextField txtPortPrimary;
    private final JLabel lblSecretPrimary;
    private final JPasswordField pwdSecretPrimary;

    private final JLabel lblSecondary;
    private final JLabel lblAddrSecondary;
    private final JTextField txtAddrSecondary;
    private final JLabel lblPortSecondary;
    private final JTextField txtPortSecondary;
    private final JLabel lblSecretSecondary;
    private final JPasswordField pwdSecretSecondary;

    private final JLabel lblSessTimeout;
    private final JTextField txtSessTimeout;
    private final JComboBox<String> cbxSessTimeout;

    private final JLabel lblGroupAttr;
    private final JTextField txtGroupAttr;

    /**
     * Set only through setDataChanged, which hasRadiusPaneModified calls with its fresh result;
     * within this class only isDataChanged reads it.
     */
    private boolean dataChanged;
    /**
     * Snapshot of the values last loaded by populateValues or written by setDefaults;
     * _hasRadiusPaneModified compares the widgets against these fields to decide whether anything
     * changed.
     */
    private boolean radiusEnabled;
    private String serverAddrPrimary;
    private int serverPortPrimary;
    private String serverSecretPrimary;
    private String serverAddrSecondary;
    /**
     * -1 means the loaded secondary server had no port, and the port field is then shown empty;
     * the comparison in _hasRadiusPaneModified maps -1 back to "" for the same reason.
     */
    private int serverPortSecondary;
    private String serverSecretSecondary;
    private int groupAttr = DEF_GROUP_ATTR;
    private int sessTimeout = DEF_SESS_TIMEOUT;

    /**
     * These cannot be edited on this panel: populateValues copies them from the loaded config and
     * storeData writes them back unchanged, so their loaded values are kept on save.
     */
    private int retries = DEF_RETRIES;
    private int deadtime = DEF_DEADTIME;
    private int timeout = DEF_TIMEOUT;

    // Class members
    private static final int DEF_SERVER_PORT = 1812;
    /**
     * In seconds: 28800 / 60 / 60 = 8, so setDefaults shows 8 with the hours unit selected.
     */
    private static final int DEF_SESS_TIMEOUT = 28800;
    private static final int DEF_GROUP_ATTR = 11;

    private static final int DEF_RETRIES = 3;
    private static final int DEF_DEADTIME = 300;
    private static final int DEF_TIMEOUT = 10;

    // XML server identifies RADIUS by the name
    private static final String RADIUS_AUTHDIR_NAME = "WSC-RadiusServer";

    /**
     * Constructs the UI panel for RADIUS settings.
     *
     * @param mediator admin UI mediator
     */
    public RadiusTabPane(AdminUIMediator mediator) {
        this.mediator = mediator;

        // The components are created here, before jbInit, because the fields are final and jbInit
        // only lays them out and wires the listener.
        ckbEnable = new JCheckBox(Resource.getString("radius.settings.enable"));
        lblPrimary = new JLabel(Resource.getString("radius.settings.primary"));
        lblAddrPrimary = new JLabel(Resource.getString("radius.settings.server_addr"));
        txtAddrPrimary = new JTextField(30);
        lblPortPrimary = new JLabel(Resource.getString("radius.settings.server_port"));
        txtPortPrimary = new JTextField(5);
        lblSecretPrimary = new JLabel(Resource.getString("radius.settings.server.secret"));
        pwdSecretPrimary = new JPasswordField();

        lblSecondary = new JLabel(Resource.getString("radius.settings.server.secondary"));
        lblAddrSecondary = new JLabel(Resource.getString("radius.settings.server_addr"));
        txtAddrSecondary = new JTextField(30);
        lblPortSecondary = new JLabel(Resource.getString("radius.settings.server_port"));
        txtPortSecondary = new JTextField(5);
        lblSecretSecondary = new JLabel(Resource.getString("radius.settings.server.secret"));
        pwdSecretSecondary = new JPasswordField();

        lblSessTimeout = new JLabel(Resource.getString("radius.settings.session_timeout"));
        txtSessTimeout = new JTextField(7);
        cbxSessTimeout = new JComboBox<>(new String[]{
                Resource.getString("radius.settings.hours"),
                Resource.getString("radius.settings.days")
        });

        lblGroupAttr = new JLabel(Resource.getString("radius.settings.group_attr"));
        txtGroupAttr = new JTextField(7);

        // A failure during layout is reported through ServerUtils.errorMessage and does not stop
        // construction, so the panel can come back partly laid out.
        try {
            jbInit();
        } catch (Exception e) {
            ServerUtils.errorMessage(e.getMessage());
        }
    }

    /**
     * Initialization.
     */
    private void jbInit() {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(15, 10, 15, 10),
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(Resource.getString("radius.settings.title")),
                        BorderFactory.createEmptyBorder(10, 10, 15, 10))));

        // Add enable checkbox
        ckbEnable.addItemListener((ItemEvent e) -> {
            // Any change to the checkbox, including setSelected calls from populateValues and
            // setDefaults, recomputes which fields are enabled.
            guiComponentsState();
        });
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the checkbox, the section labels
        // and the nested timeout panel span every remaining column of their row.
        add(ckbEnable, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));

        // Add primary server group
        add(Box.createHorizontalStrut(21), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // The 21-pixel strut placed just above occupies column 0, so everything laid out in
        // columns 1 to 4 sits indented under the checkbox.
        add(lblPrimary, new GridBagConstraints(1, 1, 0, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

        // Address and port fields keep their preferred widths (fill NONE); only the secret fields
        // stretch horizontally, to the width of the address column.
        add(lblAddrPrimary, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 2, 5), 0, 0));
        add(txtAddrPrimary, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 20), 0, 0));
        add(lblPortPrimary, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
        add(txtPortPrimary, new GridBagConstraints(4, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));

        add(lblSecretPrimary, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 10, 5), 0, 0));
        add(pwdSecretPrimary, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 20), 0, 0));

        // Add secondary server group
        add(lblSecondary, new GridBagConstraints(1, 4, 0, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));

        add(lblAddrSecondary, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 2, 5), 0, 0));
        add(txtAddrSecondary, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 20), 0, 0));
        add(lblPortSecondary, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
        add(txtPortSecondary, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));

        add(lblSecretSecondary, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 5), 0, 0));
        add(pwdSecretSecondary, new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 20), 0, 0));

        // Session timeout and group attribute sit in their own nested grid, so their columns are
        // sized independently of the server columns above.
        JPanel pnlSessTimeout = new JPanel(new GridBagLayout());
        pnlSessTimeout.add(lblSessTimeout, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
        pnlSessTimeout.add(txtSessTimeout, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 5), 0, 0));
        pnlSessTimeout.add(cbxSessTimeout, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));

        pnlSessTimeout.add(lblGroupAttr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        pnlSessTimeout.add(txtGroupAttr, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // This strut in column 3 has weightx 1.0 and takes all spare width, which keeps the
        // timeout and attribute fields packed to the left.
        pnlSessTimeout.add(Box.createHorizontalStrut(1), new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(pnlSessTimeout, new GridBagConstraints(1, 7, 0, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(25, 0, 0, 0), 0, 0));

        // Fill in extra space at end
        add(Box.createVerticalStrut(1), new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Validates the user's input on this panel.
     *
     * @return 0 if successful; -1 if error.
     */
    public int apply() {
        // Nothing is stored here; when -1 is returned, the first failed check has already shown
        // its own error dialog.
        return validateValues() ? 0 : -1;
    }

    /**
     * Stores the RADIUS setting changes.
     */
    public void storeData() {
        // Remove existing even if RADIUS is disabled.
        HashMap delReq = new HashMap();
        // storeData does no validation of its own, so the values sent are only checked if apply
        // returned 0 first. Deleting before adding means the add never meets an existing entry
        // under this name, and unchecking RADIUS leaves no entry at all.
        delReq.put("name", RADIUS_AUTHDIR_NAME);
        mediator.getAdminXMLClient().deleteAuthDir(delReq);

        // When RADIUS turns on, add it into authentication list
        if (ckbEnable.isSelected()) {
            HashMap authDir = new HashMap();
            authDir.put("name", RADIUS_AUTHDIR_NAME);
            authDir.put("type", "RADIUS");

            HashMap config = new HashMap();
            HashMap primaryServer = getPrimaryServerConfig();
            HashMap secondaryServer = getSecondaryServerConfig();
            // The secondary entry is included only when its address field is not blank; otherwise
            // the list holds just the primary server.
            Object[] servers = secondaryServer != null
                    ? new Object[]{primaryServer, secondaryServer}
                    : new Object[]{primaryServer};

            config.put("servers", servers);
            // getSessTimeout converts the shown amount to seconds, e.g. 2 with days selected
            // becomes 172800.
            config.put("session_timeout", getSessTimeout());
            config.put("group_attribute", getInt(txtGroupAttr.getText()));
            // Passed through as populateValues loaded them, or as the class defaults if they were
            // never loaded.
            config.put("timeout", timeout);
            config.put("retries", retries);
            config.put("deadtime", deadtime);

            authDir.put("config", config);
            mediator.getAdminXMLClient().addAuthDir(authDir);
        }

        // Auth Config - always retrieve AD setting, then explicity add/remove RADIUS
        boolean useADAuth = false;
        // The AD flag is read back and sent unchanged, so this call changes only the RADIUS flag;
        // when getAuthconfig returns null, AD is sent as false.
        HashMap authConfig = mediator.getAdminXMLClient().getAuthconfig();
        if (authConfig != null) {
            useADAuth = (Boolean) authConfig.getOrDefault("ad", false);
        }
        mediator.getAdminXMLClient().setAuthConfig(useADAuth, ckbEnable.isSelected());

        // Refresh UI form
        populateValues();
    }

    /**
     * Checks if RADIUS settings have modified.
     *
     * @return true if changes need saved.
     */
    public boolean hasRadiusPaneModified() {
        // Each call overwrites dataChanged with the new result, so isDataChanged reflects the last
        // check rather than a running total of edits.
        boolean modified = _hasRadiusPaneModified();
        setDataChanged(modified);
        return modified;
    }

    /**
     * Checks if RADIUS settings have modified.
     *
     * @return true if changes need saved.
     */
    public boolean _hasRadiusPaneModified() {
        // The enable flag is checked first. If RADIUS was off and still is, edits in the disabled
        // fields do not count. Otherwise each text is compared with its snapshot as a string, so
        // port text "01812" differs from "1812" and counts as a change. Secrets are compared
        // untrimmed.
        if (radiusEnabled != ckbEnable.isSelected()) {
            return true;

        } else if (!radiusEnabled) {
            return false;

        } else if (!txtAddrPrimary.getText().equals(serverAddrPrimary)
                || !txtPortPrimary.getText().equals(String.valueOf(serverPortPrimary))
                || !new String(pwdSecretPrimary.getPassword()).equals(serverSecretPrimary)) {
            return true;

        } else if (!txtAddrSecondary.getText().equals(serverAddrSecondary)
                || !txtPortSecondary.getText().equals(String.valueOf(serverPortSecondary == -1 ? "" : serverPortSecondary))
                || !new String(pwdSecretSecondary.getPassword()).equals(serverSecretSecondary)) {
            return true;

        } else if (cbxSessTimeout.getSelectedIndex() == 0
                ? !txtSessTimeout.getText().equals(String.valueOf(sessTimeout / 60 / 60))
                : !txtSessTimeout.getText().equals(String.valueOf(sessTimeout / 60 / 60 / 24))) {
            // The snapshot is converted into the unit currently selected, so changing the unit
            // alone counts as a change: with 28800 seconds loaded, text 8 and days selected, "8"
            // is compared with 28800 / 86400 = 0.
            return true;

        } else if (!txtGroupAttr.getText().equals(String.valueOf(groupAttr))) {
            return true;

        } else {
            return false;
        }
    }

    /**
     * Updates RADIUS UI states.
     */
    public void updateUI(boolean hasPermission) {
        // The checkbox follows permission alone; every other widget is enabled only when
        // permission is granted and RADIUS is checked.
        boolean isSelected = ckbEnable.isSelected();
        ckbEnable.setEnabled(hasPermission);
        lblPrimary.setEnabled(hasPermission && isSelected);
        lblAddrPrimary.setEnabled(hasPermission && isSelected);
        txtAddrPrimary.setEnabled(hasPermission && isSelected);
        lblPortPrimary.setEnabled(hasPermission && isSelected);
        txtPortPrimary.setEnabled(hasPermission && isSelected);
        lblSecretPrimary.setEnabled(hasPermission && isSelected);
        pwdSecretPrimary.setEnabled(hasPermission && isSelected);

        lblSecondary.setEnabled(hasPermission && isSelected);
        lblAddrSecondary.setEnabled(hasPermission && isSelected);
        txtAddrSecondary.setEnabled(hasPermission && isSelected);
        lblPortSecondary.setEnabled(hasPermission && isSelected);
        txtPortSecondary.setEnabled(hasPermission && isSelected);
        lblSecretSecondary.setEnabled(hasPermission && isSelected);
        pwdSecretSecondary.setEnabled(hasPermission && isSelected);

        lblSessTimeout.setEnabled(hasPermission && isSelected);
        txtSessTimeout.setEnabled(hasPermission && isSelected);
        cbxSessTimeout.setEnabled(hasPermission && isSelected);

        lblGroupAttr.setEnabled(hasPermission && isSelected);
        txtGroupAttr.setEnabled(hasPermission && isSelected);
    }

    /**
     * Validates user inputs.
     *
     * @return true if value required valid.
     */
    private boolean validateValues() {
        // Nothing is checked when RADIUS is off or the checkbox is disabled, which updateUI does
        // when permission is missing, so such a panel always passes.
        if (!ckbEnable.isSelected() || !ckbEnable.isEnabled()) {
            return true;
        }

        // Falls back to a literal title when the resource lookup returns null.
        String mesgTitle = Resource.getString("loggingpanel.error");
        if (mesgTitle == null) {
            mesgTitle = "Error";
        }

        // Validate primary server settings
        String address = txtAddrPrimary.getText().trim();
        // Values are trimmed before checking, but storeData sends host and secret untrimmed; only
        // the numeric fields pass through getInt, which also trims.
        String port = txtPortPrimary.getText().trim();
        String secret = new String(pwdSecretPrimary.getPassword()).trim();

        // The checks run in a fixed order and stop at the first failure, each showing one dialog:
        // missing address, port or secret, then address characters, port range and secret length.
        if (address.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_addr_missing"), mesgTitle);
            return false;
        } else if (port.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_port_missing"), mesgTitle);
            return false;
        } else if (secret.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_secret_missing"), mesgTitle);
            return false;
        }

        // Only ASCII letters and digits, dot, hyphen and underscore are allowed, 1 to 255
        // characters, so "radius-1.example" passes while an address with a space or a colon fails.
        if (!address.matches("^[\\p{Alnum}.\\-_]{1,255}$")) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_addr_chars"), mesgTitle);
            return false;
        }

        try {
            // A non-numeric port and an out-of-range port share one message; 0 and 65536 are both
            // rejected, while 1 and 65535 pass.
            int portNum = Integer.parseInt(port);
            if (portNum < 1 || portNum > 65535) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_port"), mesgTitle);
                return false;
            }
        } catch (NumberFormatException nfe) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_port"), mesgTitle);
            return false;
        }

        // Emptiness was already rejected above, so after trimming the primary secret must be 1 to
        // 255 characters long.
        if (secret.length() > 255) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.primary_secret"), mesgTitle);
            return false;
        }

        // Validate secondary server settings if not empty
        address = txtAddrSecondary.getText().trim();
        port = txtPortSecondary.getText().trim();
        secret = new String(pwdSecretSecondary.getPassword()).trim();

        // The secondary server is optional and is judged by its address alone. With a blank
        // address, its port and secret are ignored, just as storeData drops them. With an address,
        // a valid port and a secret become required, and an empty port fails parsing.
        if (!address.isEmpty()) {
            if (!address.matches("^[\\p{Alnum}.\\-_]{1,255}$")) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.secondary_addr_chars"), mesgTitle);
                return false;
            }

            try {
                int portNum = Integer.parseInt(port);
                if (portNum < 1 || portNum > 65535) {
                    UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.secondary_port"), mesgTitle);
                    return false;
                }
            } catch (NumberFormatException nfe) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.secondary_port"), mesgTitle);
                return false;
            }

            if (secret.isEmpty() || secret.length() > 255) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.secondary_secret"), mesgTitle);
                return false;
            }
        }

        // Validate session timeout value: 1..365
        try {
            // The same 1 to 365 range applies whether hours or days are selected, so the largest
            // accepted value is 365 days, or 31536000 seconds.
            int sessTimeout = Integer.parseInt(txtSessTimeout.getText().trim());
            if (sessTimeout < 1 || sessTimeout > 365) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.sess_timeout"), mesgTitle);
                return false;
            }
        } catch (NumberFormatException nfe) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.sess_timeout"), mesgTitle);
            return false;
        }

        // Validate group attribute value: 0..255
        try {
            // Accepts 0 through 255; the default of 11 lies inside this range.
            int attr = Integer.parseInt(txtGroupAttr.getText().trim());
            if (attr < 0 || attr > 255) {
                UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.group_attr"), mesgTitle);
                return false;
            }
        } catch (NumberFormatException nfe) {
            UtilDialog.error(getTopLevelAncestor(), Resource.getString("radius.settings.err.group_attr"), mesgTitle);
            return false;
        }

        return true;
    }

    /**
     * Updates RADIUS components if "Enable" is selected/disabled.
     */
    private void guiComponentsState() {
        // The checkbox's own enabled state carries the permission here, so toggling RADIUS keeps
        // the permission that updateUI last applied.
        updateUI(ckbEnable.isEnabled());
    }

    /**
     * Updates RADIUS settings on GUI.
     */
    public void populateValues() {
        // Check RADIUS server current settings
        HashMap authdir;
        HashMap config;
        HashMap primaryServer;
        HashMap secondaryServer;

        // The widgets and snapshot fields set below become the baseline that
        // _hasRadiusPaneModified compares against.
        Vector authDirs = mediator.getAdminXMLClient().getAuthDir();
        // With an empty list, everything is reset to defaults and the auth config is not read, so
        // the checkbox stays unchecked.
        if (authDirs.size() > 0) {
            boolean radiusFound = false;
            // Only the first entry of type RADIUS is used, whatever its name; the loop breaks
            // after it.
            for (Object authDir : authDirs) {
                authdir = (HashMap) authDir;

                // Only handling RADIUS
                if (!"RADIUS".equals(authdir.get("type"))) {
                    continue;
                }

                // Authentication servers
                config = (HashMap) authdir.get("config");
                Object[] servers = (Object[]) config.get("servers");
                if (servers == null || servers.length <= 0) {
                    // Both server groups are reset, and the timeout, attribute and retry values
                    // below are still read from this entry's config.
                    setDefaults(true, true, false);
                } else {
                    // Primary settings
                    primaryServer = (HashMap) servers[0];
                    serverAddrPrimary = (String) primaryServer.getOrDefault("host", "");
                    txtAddrPrimary.setText(serverAddrPrimary);
                    // A missing port falls back to 1812 for the primary server but to -1, shown as
                    // an empty field, for the secondary.
                    serverPortPrimary = (int) primaryServer.getOrDefault("port", DEF_SERVER_PORT);
                    txtPortPrimary.setText(String.valueOf(serverPortPrimary));
                    serverSecretPrimary = (String) primaryServer.getOrDefault("secret", "");
                    pwdSecretPrimary.setText(serverSecretPrimary);

                    // Secondary settings
                    if (servers.length > 1) {
                        secondaryServer = (HashMap) servers[1];
                        serverAddrSecondary = (String) secondaryServer.getOrDefault("host", "");
                        txtAddrSecondary.setText(serverAddrSecondary);
                        serverPortSecondary = (int) secondaryServer.getOrDefault("port", -1);
                        txtPortSecondary.setText(serverPortSecondary == -1 ? "" : String.valueOf(serverPortSecondary));
                        serverSecretSecondary = (String) secondaryServer.getOrDefault("secret", "");
                        pwdSecretSecondary.setText(serverSecretSecondary);
                    } else {
                        // Only one server was stored, so the secondary fields are cleared; like
                        // every setDefaults call, this also unchecks RADIUS until the auth config
                        // is read below.
                        setDefaults(false, true, false);
                    }
                }

                // All other configurations
                groupAttr = (int) config.getOrDefault("group_attribute", DEF_GROUP_ATTR);
                txtGroupAttr.setText(String.valueOf(groupAttr));
                sessTimeout = (int) config.getOrDefault("session_timeout", DEF_SESS_TIMEOUT);
                // Whole days are shown in days, everything else in hours: 172800 % 86400 = 0 shows
                // 2 with days selected, while 28800 shows 8 with hours selected.
                if ((sessTimeout % (60 * 60 * 24)) == 0) {
                    txtSessTimeout.setText(String.valueOf(sessTimeout / 60 / 60 / 24));
                    cbxSessTimeout.setSelectedIndex(1);
                } else {
                    txtSessTimeout.setText(String.valueOf(sessTimeout / 60 / 60));
                    cbxSessTimeout.setSelectedIndex(0);
                }

                retries = (int) config.getOrDefault("retries", DEF_RETRIES);
                deadtime = (int) config.getOrDefault("deadtime", DEF_DEADTIME);
                timeout = (int) config.getOrDefault("timeout", DEF_TIMEOUT);

                radiusFound = true;
                break;
            }

            // The list has entries but none of type RADIUS: all fields get defaults, but the auth
            // config read below can still check the box.
            if (!radiusFound) {
                setDefaults(true, true, true);
            }

            HashMap authConfig = mediator.getAdminXMLClient().getAuthconfig();
            if (authConfig != null) {
                // The checkbox and radiusEnabled take the server's flag together, so the enable
                // state shown and its baseline agree after a load.
                radiusEnabled = (boolean) authConfig.get("radius");
                ckbEnable.setSelected(radiusEnabled);
            }
        } else {
            setDefaults(true, true, true);
        }

        // Runs last so the enabled state of the fields matches the final checkbox value.
        guiComponentsState();
    }

    /**
     * Checks if any data in current panel has changed.
     *
     * @return true if something in current panel has changed.
     */
    public boolean isDataChanged() {
        return dataChanged;
    }

    /**
     * Sets flag to indicate data changed.
     *
     * @param changed indicator
     */
    public void setDataChanged(boolean changed) {
        dataChanged = changed;
    }

    /**
     * Sets defaults of RADIUS values.
     */
    private void setDefaults(boolean primary, boolean secondary, boolean others) {
        // Every call, whatever its flags, unchecks RADIUS and clears radiusEnabled; a caller that
        // needs the server's flag must set it afterwards, as populateValues does.
        radiusEnabled = false;
        ckbEnable.setSelected(radiusEnabled);

        if (primary) {
            serverAddrPrimary = "";
            txtAddrPrimary.setText(serverAddrPrimary);
            serverPortPrimary = DEF_SERVER_PORT;
            txtPortPrimary.setText(String.valueOf(serverPortPrimary));
            serverSecretPrimary = "";
            pwdSecretPrimary.setText(serverSecretPrimary);
        }

        if (secondary) {
            serverAddrSecondary = "";
            txtAddrSecondary.setText(serverAddrSecondary);
            // -1 marks a missing secondary port and is shown as an empty field, matching how
            // populateValues loads a secondary server without a port.
            serverPortSecondary = -1;
            txtPortSecondary.setText("");
            serverSecretSecondary = "";
            pwdSecretSecondary.setText(serverSecretSecondary);
        }

        if (others) {
            sessTimeout = DEF_SESS_TIMEOUT;
            // 28800 / 60 / 60 = 8, shown with index 0, which is hours.
            txtSessTimeout.setText(String.valueOf(sessTimeout / 60 / 60));
            cbxSessTimeout.setSelectedIndex(0);

            groupAttr = DEF_GROUP_ATTR;
            txtGroupAttr.setText(String.valueOf(DEF_GROUP_ATTR));
        }
    }

    /**
     * Gets primary server config settings.
     */
    private HashMap<String, Object> getPrimaryServerConfig() {
        // The host and secret go in as raw widget text; the port goes through getInt, so an
        // unparsable port becomes -1.
        HashMap primaryServer = new HashMap();
        primaryServer.put("host", txtAddrPrimary.getText());
        primaryServer.put("secret", new String(pwdSecretPrimary.getPassword()));
        primaryServer.put("port", getInt(txtPortPrimary.getText()));
        return primaryServer;
    }

    /**
     * Gets secondary server config settings.
     */
    private HashMap<String, Object> getSecondaryServerConfig() {
        // An address of only whitespace counts as blank, so no secondary server is built and
        // storeData sends the primary alone.
        if (txtAddrSecondary.getText().trim().isEmpty()) {
            return null;
        }

        HashMap secondaryServer = new HashMap();
        secondaryServer.put("host", txtAddrSecondary.getText());
        secondaryServer.put("secret", new String(pwdSecretSecondary.getPassword()));
        secondaryServer.put("port", getInt(txtPortSecondary.getText()));
        return secondaryServer;
    }

    /**
     * Gets session timeout in seconds value.
     */
    private int getSessTimeout() {
        // Index 0 is hours and index 1 is days, in the order the combo box was built: 8 hours
        // gives 28800 seconds, 2 days gives 172800.
        if (cbxSessTimeout.getSelectedIndex() == 0) {
            return getInt(txtSessTimeout.getText()) * 60 * 60;
        } else {
            return getInt(txtSessTimeout.getText()) * 60 * 60 * 24;
        }
    }

    /**
     * Converts string to int. When convertion fails, return -1.
     */
    private int getInt(String input) {
        // -1 is returned for empty or non-numeric text. The text is trimmed here, as in
        // validateValues.
        int ret = -1;
        try {
            ret = Integer.parseInt(input.trim());
        } catch (NumberFormatException nfe) {
            // ignore
        }
        return ret;
    }
}
