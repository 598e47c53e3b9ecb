package com.oblato.vpm.ui.remoteusers;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrNetIpStr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class SslVpnConfigMainPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(SslVpnConfigMainPane.class);

    private static String fireboxDBSharedByServerMsg;

    private IPropertyManager propManager;
    /**
     * populateValues reads from this object and syncValues writes back into it.
     */
    private SslVpnObj clonedObj;
    private WFSAddr sslvpnAddressPool = null;
    private ArrayList<TableEntry> usersGroups = new ArrayList<>();
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();

    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
    private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);
    private JComboBox cbxPrimary = new JComboBox();
    private JComboBox cbxBackup = new JComboBox();
    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();
    private JComboBox cbxAuth;
    private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));
    /**
     * Port spinners are limited to the valid TCP/UDP range 1 to 65535.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);
    private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
    private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);
    private JTextField txtDomainName = new JTextField();
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();
    /**
     * The upper bound is in minutes: 35791394 * 60 = 2147483640, just under Integer.MAX_VALUE, so
     * converting back to seconds in syncValues cannot overflow an int.
     */
    private IntSpinner spnRenegDataChannelItvl = new IntSpinner(61, 60, 35791394, 1);
    private JComboBox cbxNetwMode = new JComboBox();
    private JComboBox cbxBridgeIntfs = new JComboBox();
    private IPTextField txtStartAddress = new IPTextField();
    private IPTextField txtEndAddress = new IPTextField();

    private JScrollPane scpAuthServersTable = new JScrollPane();
    private JTable tblAuthServers = new JTable();

    private class AuthServerEntry {
        private Boolean sel = false;
        private String authServer = "";

        public AuthServerEntry(boolean selected, String authServer) {
            super();
            this.sel = selected;
            this.authServer = authServer;
        }

        /**
         * @return the sel
         */
        public Boolean isSel() {
            return sel;
        }

        /**
         * @param sel
         *            the sel to set
         */
        public void setSel(Boolean sel) {
            this.sel = sel;
        }

        /**
         * @return the authServer
         */
        public String getAuthServer() {
            return authServer;
        }

        /**
         * @param authServer
         *            the authServer to set
         */
        public void setAuthServer(String authServer) {
            // The setter maps null to an empty string. The constructor stores its argument as
            // given.
            if (authServer == null) {
                authServer = "";
            }
            this.authServer = authServer;
        }
    }

    private class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            // hasFocus is passed as false so the focused cell is drawn without the focus border.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            return c;
        }
    }

    private void setUpAuthServersTable() {
        scpAuthServersTable.getViewport().setBackground(Color.white);
        tblAuthServers.setRowSelectionAllowed(true);
        tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        tblAuthServers.setShowGrid(false);
        tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

        MyAuthServersTableModel model = new MyAuthServersTableModel();
        tblAuthServers.setModel(model);

        for (int i = 0; i < model.getColumnCount(); i++) {
            tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
            if (i == 0) {
                // Caps the checkbox column at its preferred width so it does not widen when the
                // table resizes.
                tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(model.getColumnWidth(i));
            }
        }

        TableColumnModel tcm = tblAuthServers.getColumnModel();
        tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());
        TableColumn column = tcm.getColumn(1);
        column.setCellRenderer(new MyAuthServersTableCellRenderer());
        column.setHeaderRenderer(createAuthServersHeaderRenderer());

        tblAuthServers.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                JTable jt = (JTable) e.getSource();
                int r = jt.rowAtPoint(e.getPoint());
                int c = jt.columnAtPoint(e.getPoint());
                Object valueAt = jt.getValueAt(r, c);
                // Only Boolean cells, i.e. the checkbox column, react to a press.
                if (valueAt != null && valueAt instanceof Boolean) {
                    boolean fbdbSelected = ((Boolean) valueAt).booleanValue();
                    if (isConfiguredByServer()) {
                        // The clicked row is used directly as the list index, so table rows must
                        // stay in the same order as authServerEntries.
                        AuthServerEntry entry = authServerEntries.get(r);
                        // fbdbSelected is the state before the click. Only a click that would
                        // clear Firebox-DB is refused; selecting it is still allowed.
                        if (entry != null && fbdbSelected && "Firebox-DB".equals(entry.getAuthServer())) {
                            UtilDialog.error(SslVpnConfigMainPane.this, fireboxDBSharedByServerMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                            return;
                        }
                    }

                    jt.setValueAt(new Boolean(!fbdbSelected), r, c);
                    tblAuthServers.repaint();
                    tblAuthServers.revalidate();
                    // The combo box is rebuilt after every toggle so it matches the new selection.
                    refreshAuthServerComboBox();
                }
            }
        });

        // mouseClicked fires after mousePressed, so the toggle above is already applied when the
        // component state is recomputed. Throwable is caught so a failure stays out of the event
        // thread.
        tblAuthServers.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                try {
                    guiComponentsState();
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }
        });

    }

    /**
     * License info is applied before computing component state, and the content status is reported
     * last so it reflects that state.
     */
    private void initializeState() {
        setLicenseInfo();
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        ckbActivate.setSelected(clonedObj.isEnabled());
        
        // A missing auto-reconnect value defaults to checked.
        Boolean autoReconnect = clonedObj.getAutoReconnect();
        if (autoReconnect != null) {
            ckbAllowReconnect.setSelected((autoReconnect).booleanValue());
        }else {
            ckbAllowReconnect.setSelected(true);
        }

        ckbForceAuthWhenLostConn.setSelected(clonedObj.getForceAuthWhenLostConn());
        // A missing value leaves the checkbox in its current state.
        if (clonedObj.getAllowSSLClientRememberConn() != null) {
            ckbAllowSSLClientRememberConn.setSelected((clonedObj.getAllowSSLClientRememberConn()).booleanValue());
        }
        String[] gatewayIpDomainAddrs = clonedObj.getGatewayIpDomainAddrs();
        // Only one or two addresses are shown. Any other length leaves both editors unchanged.
        if (gatewayIpDomainAddrs.length == 1) {
            ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[0]);

        } else if (gatewayIpDomainAddrs.length == 2) {

            ((JTextField) cbxPrimary.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[0]);
            ((JTextField) cbxBackup.getEditor().getEditorComponent()).setText(gatewayIpDomainAddrs[1]);
        }

        ckbForceAllTraffic.setSelected(clonedObj.getRedirectGateway());

        if (clonedObj.getUseFireboxRoutes()) {
            rdbFireboxDefaultRoutes.setSelected(true);
        } else {
            rdbSpecifyResources.setSelected(true);
        }

        // Routes are loaded only when neither full tunnelling nor Firebox routes is set. Otherwise
        // the list keeps its current model.
        if (!clonedObj.getRedirectGateway() && !clonedObj.getUseFireboxRoutes()) {
            WFSAddr[] localRoutes = clonedObj.getLocalRoutes();
            if (localRoutes != null) {
                DefaultListModel model = new DefaultListModel();
                for (WFSAddr addr : localRoutes) {
                    model.addElement(addr);
                }
                lstResources.setModel(model);
            }
        }

        // Combo index 1 maps to network mode 2 (bridged) and index 0 to mode 1. Bridged mode is
        // only applied when the combo offers a second entry.
        if (cbxNetwMode.getModel().getSize() > 1 && (clonedObj.getNetworkMode() == 2)) {
            cbxNetwMode.setSelectedIndex(1);
            InterfaceObj bridgeToInterface = new InterfaceObj(clonedObj.getBridgeToIntf());
            cbxBridgeIntfs.setSelectedItem(bridgeToInterface);

            boolean found = false;
            // setSelectedItem on a non-editable JComboBox ignores items not in its model. The
            // range fields are filled only when the saved interface is actually listed.
            for (int j = 0; j < cbxBridgeIntfs.getModel().getSize(); j++) {
                Object obj = cbxBridgeIntfs.getModel().getElementAt(j);
                if (bridgeToInterface.equals(obj)) {
                    found = true;
                    break;
                }
            }

            txtStartAddress.setText("");
            txtEndAddress.setText("");

            if (found) {
                if (sslvpnAddressPool != null && sslvpnAddressPool instanceof WFSAddrRangeIpStr) {

                    String[] addresses = sslvpnAddressPool.toString().split("-", 2);

                    txtStartAddress.setText(addresses[0]);
                    txtEndAddress.setText(addresses[1]);
                }
            }

        } else {

            cbxNetwMode.setSelectedIndex(0);
            try {
                if (sslvpnAddressPool == null) {
                    // Default routed pool when none is set. If construction throws, the pool stays
                    // null and the text field is left untouched.
                    sslvpnAddressPool = new WFSAddrNetIpStr("192.168.113.0/24");
                }

            } catch (Throwable e) {
            }
            if (sslvpnAddressPool != null && sslvpnAddressPool instanceof WFSAddrNetIpStr) {
                txtAddressPool.setText(sslvpnAddressPool.toString());
            }

        }

        int index = authToIndex(clonedObj.getHash());
        cbxAuth.setSelectedIndex(index);
        index = encryptToIndex(clonedObj.getCipher());
        cbxEncryt.setSelectedIndex(index);
        index = protocolToIndex(clonedObj.getProtocol());
        cbxProto.setSelectedIndex(index);
        spnPort.setValue(new Integer(clonedObj.getPort()));
        spnConfigPort.setValue(new Integer(clonedObj.getConfigPort()));
        spnKeepAliveItvl.setValue(new Integer(clonedObj.getKeepAliveItvl()));
        spnKeepAliveTimeout.setValue(new Integer(clonedObj.getKeepAliveTimeout()));

        // The object holds seconds and the spinner shows minutes, so integer division truncates:
        // 3600 shows as 60, and 3659 also shows as 60.
        spnRenegDataChannelItvl.setValue(new Integer(clonedObj.getRenegDataChannelItvl() / 60));

        txtDomainName.setText(clonedObj.getDnsDomain());
        // Fields are cleared first so values from an earlier load do not survive a shorter list.
        // Lists longer than two leave both fields empty.
        txtDns1.setText("");
        txtDns2.setText("");

        String[] dnsList = clonedObj.getDnsList();
        if (dnsList.length == 1) {
            txtDns1.setText(dnsList[0]);
        }

        if (dnsList.length == 2) {
            txtDns1.setText(dnsList[0]);
            txtDns2.setText(dnsList[1]);
        }
        txtWins1.setText("");
        txtWins2.setText("");
        String[] winsList = clonedObj.getWinsList();
        if (winsList.length == 1) {
            txtWins1.setText(winsList[0]);
        }

        if (winsList.length == 2) {
            txtWins1.setText(winsList[0]);
            txtWins2.setText(winsList[1]);
        }

    }

    private void prepareAuthServersData(ArrayList<String> currentAuthList) {

        authServerEntries.clear();

        AuthDomainObj[] authDomainList = (AuthDomainObj[]) propManager.getPropList("auth-domain");

        // First pass keeps the order of currentAuthList and marks entries selected. Blank names,
        // disabled domains, unknown names and repeated names are skipped. Example: current [B, A,
        // B] with enabled domains [A, B, C] gives B(sel), A(sel), then C(unsel) from the second
        // pass.
        for (String expectedAuthServer : currentAuthList) {

            if (expectedAuthServer == null || expectedAuthServer.equals("")) {
                continue;
            }

            for (AuthDomainObj authDomainObj : authDomainList) {
                if (expectedAuthServer.equals(authDomainObj.getName())) {

                    if (!authDomainObj.getEnabled()) {
                        continue;
                    }

                    boolean alreadyAdded = false;
                    for (AuthServerEntry entry : authServerEntries) {
                        if (expectedAuthServer.equals(entry.getAuthServer())) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if (alreadyAdded) {
                        break;
                    }
                    AuthServerEntry entry = new AuthServerEntry(true, expectedAuthServer);
                    authServerEntries.add(entry);
                    break;
                }
            }
        }

        // Second pass appends every remaining enabled domain as unselected, so each enabled domain
        // appears exactly once.
        for (AuthDomainObj authDomainObj : authDomainList) {
            if (!authDomainObj.getEnabled()) {
                continue;
            }

            boolean alreadyAdded = false;
            for (AuthServerEntry entry : authServerEntries) {
                if (authDomainObj.getName().equals(entry.getAuthServer())) {
                    alreadyAdded = true;
                    break;
                }
            }

            if (alreadyAdded) {
                continue;
            }

            AuthServerEntry entry = new AuthServerEntry(false, authDomainObj.getName());
            authServerEntries.add(entry);
        }

    }

    private void syncValues() {

        clonedObj.setEnabled(ckbActivate.isSelected());

        clonedObj.clearAuthDomainList();
        for (AuthServerEntry entry : authServerEntries) {
            if (entry.isSel()) {
                clonedObj.addAuthDomain(entry.getAuthServer());
            }
        }

        // An empty selection falls back to Firebox-DB, so the saved auth domain list is never
        // empty.
        if (clonedObj.getAuthDomainList().size() == 0) {
            clonedObj.addAuthDomain("Firebox-DB");
        }

        // When disabled, only the enabled flag and auth domains are written and the network mode
        // is reset to routed. Every other setting on the object is left as it was.
        if (!ckbActivate.isSelected()) {
            clonedObj.setNetworkMode(1);
            clonedObj.setBridgeToIntf("");
            return;
        }

        clonedObj.setAutoReconnect(ckbAllowReconnect.isSelected());

        clonedObj.setForceAuthWhenLostConn(ckbForceAuthWhenLostConn.isSelected());
        clonedObj.setAllowSSLClientRememberConn(ckbAllowSSLClientRememberConn.isSelected());

        // Both gateways are always added, as empty strings when blank, so the list always has two
        // entries in primary, backup order.
        clonedObj.clearGatewayIpDomainAddrs();
        String gateway1 = ((JTextField) cbxPrimary.getEditor().getEditorComponent()).getText();
        if (gateway1 == null) {
            gateway1 = "";
        }
        clonedObj.addGatewayIpDomainAddr(gateway1);

        String gateway2 = ((JTextField) cbxBackup.getEditor().getEditorComponent()).getText();
        if (gateway2 == null) {
            gateway2 = "";
        }
        clonedObj.addGatewayIpDomainAddr(gateway2);

        clonedObj.setRedirectGateway(ckbForceAllTraffic.isSelected());
        clonedObj.setUseFireboxRoutes(rdbFireboxDefaultRoutes.isSelected());

        clonedObj.clearLocalRoutes();
        // use specify resources
        if (!ckbForceAllTraffic.isSelected() && cbxNetwMode.getSelectedIndex() == 0 && !rdbFireboxDefaultRoutes.isSelected()) {
            for (Enumeration e = ((DefaultListModel) lstResources.getModel()).elements(); e.hasMoreElements();) {
                WFSAddr addr = (WFSAddr) e.nextElement();
                clonedObj.addLocalRoute(addr);
            }
        }

        if (cbxNetwMode.getSelectedIndex() == 1) {
            clonedObj.setNetworkMode(2);
            clonedObj.setBridgeToIntf(((InterfaceObj) cbxBridgeIntfs.getSelectedItem()).getName());
            String startIp = txtStartAddress.getText();
            if (startIp == null) {
                startIp = "";
            }
            String endIp = txtEndAddress.getText();
            if (endIp == null) {
                endIp = "";
            }

            try {
                // Cleared first so that, if parsing throws, the previous pool is not reused. The
                // pool added below is then null.
                sslvpnAddressPool = null;
                sslvpnAddressPool = new WFSAddrRangeIpStr(startIp + "-" + endIp);
            } catch (Throwable e) {
                e.printStackTrace();
                logger.error(e.getMessage(), e);
            }

            clonedObj.clearPools();
            clonedObj.addPool(sslvpnAddressPool);
        } else {

            clonedObj.setNetworkMode(1);
            clonedObj.setBridgeToIntf("");
            String addrPool = txtAddressPool.getPlainText();
            sslvpnAddressPool = null;

            if (addrPool != null) {
                try {
                    // Rebuilds the pool in slash notation from the network and netmask that
                    // IpHelper derives from the typed text.
                    String pool = IpHelper.trimSpaces(txtAddressPool.getPlainText());
                    int ip_addr = IpHelper.getNetwork(pool);
                    int netmask = IpHelper.getNetmask(pool);
                    String sslAddressPool = IpHelper.toSlashIP(IpHelper.toString(ip_addr),
                            IpHelper.toString(netmask));

                    sslvpnAddressPool = new WFSAddrNetIpStr(sslAddressPool);
                } catch (Throwable e) {
                    e.printStackTrace();
                    logger.error(e.getMessage(), e);
                }
            }

            clonedObj.clearPools();
            clonedObj.addPool(sslvpnAddressPool);
        }

        int index = cbxAuth.getSelectedIndex();
        clonedObj.setHash(indexToAuth(index));
        index = cbxEncryt.getSelectedIndex();
        clonedObj.setCipher(indexToEncrypt(index));
        index = cbxProto.getSelectedIndex();
        clonedObj.setProtocol(indexToProtocol(index));
        clonedObj.setPort(((Integer) spnPort.getValue()).intValue());
        clonedObj.setConfigPort(((Integer) spnConfigPort.getValue()).intValue());
        clonedObj.setKeepAliveItvl(((Integer) spnKeepAliveItvl.getValue()).intValue());
        clonedObj.setKeepAliveTimeout(((Integer) spnKeepAliveTimeout.getValue()).intValue());
        // Converts minutes back to seconds, e.g. 60 becomes 3600. Sub-minute remainders dropped
        // when populating are not restored.
        clonedObj.setRenegDataChannelItvl(((Integer) spnRenegDataChannelItvl.getValue()).intValue() * 60);

        clonedObj.setDnsDomain(txtDomainName.getText().trim());
        clonedObj.clearDnsList();
        // Only null is skipped. Empty field text is still added to the DNS and WINS lists.
        String dns = txtDns1.getText();
        if (dns != null) {
            clonedObj.addDns(dns);
        }
        dns = txtDns2.getText();
        if (dns != null)
            clonedObj.addDns(dns);
        clonedObj.clearWinsList();
        dns = txtWins1.getText();
        if (dns != null)
            clonedObj.addWins(dns);
        dns = txtWins2.getText();
        if (dns != null)
            clonedObj.addWins(dns);

        // Ensures at least one users/groups entry exists when none was set.
        if (usersGroups.size() == 0) {
            usersGroups.add(new TableEntry("SSLVPN-Users", 2, ""));
        }

    }
}
