package com.oblato.vpm.ui.remoteusers;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;
import java.awt.CardLayout;
import java.util.ArrayList;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SslVpnConfigMainPane extends AbstractPropPane
{
    /**
     * Holds one entry per row of tblAuthServers, in the same order; isSel marks an entry as
     * checked.
     */
    private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<>();

    private JCheckBox ckbActivate = new JCheckBox(activateMobileVPNWithSSLChkBox);
    private JTabbedPane tbpCont = new JTabbedPane();
    private JPanel pnlGeneral = new JPanel();
    private JPanel pnlAdvanced = new JPanel();

    private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(forceUsersToAuthenticateChkBox);
    private JCheckBox ckbAllowReconnect = new JCheckBox(autoReconnectChkBoxLbl);
    private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(allowSSLClientRememberConnectionChkBox);
    private JLabel lblAllowSSLClientRememberConnFor118 = new JLabel("        " + version11_8Text);
    private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);

    private JLabel lblPrimary = new JLabel(primaryLbl);
    private JComboBox cbxPrimary = new JComboBox();

    private JLabel lblBackup = new JLabel(backupLbl);
    private JComboBox cbxBackup = new JComboBox();

    private JCheckBox ckbForceAllTraffic = new JCheckBox(forceAllClientTrafficThroughTunnelChkBox);
    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(allowAccessToNetworksConnectedRadioBtn);
    private JRadioButton rdbSpecifyResources = new JRadioButton(specifyAllowedResourcesRadioBtn);
    private JList lstResources = new JList(new DefaultListModel());
    private IPwithSlashTextField txtResource = new IPwithSlashTextField();
    private JButton btnAddResource = new JButton(addBtn);
    private JButton btnRemoveResource = new JButton(removeBtn);

    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);
    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();

    private JLabel lblAuth = new JLabel(authenticationLbl);
    private JComboBox cbxAuth;

    private JLabel lblEncryt = new JLabel(encryptionLbl);
    private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(encryptOptions));

    private JLabel lblProtocol = new JLabel(dataProtoPortLbl);
    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(protocolOptions));

    private JLabel lblPort = new JLabel(portLbl);
    private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());
    /**
     * Ports are limited to the valid TCP/UDP range 1 to 65535 and default to 443.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);

    private JLabel lblConfigProtoPort = new JLabel(configProtoPortLbl);
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);

    private JLabel lblKeepAlive = new JLabel(keepAliveLbl);
    private JLabel lblKeepAliveItvl = new JLabel(intervalLbl);
    /**
     * The interval has no upper limit beyond int range, and 0 is allowed. The timeout is capped at
     * 7200 seconds, which is two hours.
     */
    private IntSpinner spnKeepAliveItvl = new IntSpinner(10, 0, Integer.MAX_VALUE, 1);
    private JLabel lblKeepAliveItvlUnit = new JLabel(secondsLbl);
    private JLabel lblKeepAliveTimeout = new JLabel(timeoutLbl);
    private IntSpinner spnKeepAliveTimeout = new IntSpinner(60, 0, 7200, 1);
    private JLabel lblKeepAliveTimeoutUnit = new JLabel(secondsLbl);

    private JLabel lblDomainName = new JLabel(domainNameLbl);
    private JTextField txtDomainName = new JTextField();

    private JLabel lblDnsServers = new JLabel(dnsServersLbl);
    private IPTextField txtDns1 = new IPTextField();
    private IPTextField txtDns2 = new IPTextField();

    private JLabel lblWinsServers = new JLabel(winsServersLbl);
    private IPTextField txtWins1 = new IPTextField();
    private IPTextField txtWins2 = new IPTextField();

    private JComboBox cbxNetwMode = new JComboBox();

    private void guiComponentsState()
    {
        CardLayout layout = (CardLayout)pnlCardCont.getLayout();
        // Index 1 of the network mode combo is bridge mode; any other index, including -1 for no
        // selection, falls back to the routed card. Routes are hidden in bridge mode.
        if (cbxNetwMode.getSelectedIndex() == 1)
        {
            // bridge
            layout.show(pnlCardCont, "pnlBridgePoolConfig");
            pnlRoutes.setVisible(false);
        }
        else
        {
            // routed
            layout.show(pnlCardCont, "pnlRoutedPoolConfig");
            pnlRoutes.setVisible(true);
        }

        // Swing does not pass setEnabled on to child components, so disabling the tabs and panels
        // alone would leave their fields editable; each control is switched one by one below.
        boolean onPremON = ckbActivate.isSelected();
        tbpCont.setEnabled(onPremON);
        pnlGeneral.setEnabled(onPremON);
        pnlAdvanced.setEnabled(onPremON);

        ckbAllowReconnect.setEnabled(onPremON);
        // With the newer UI, forcing re-authentication only makes sense when reconnect is allowed,
        // so it also follows that checkbox.
        if (show_v11_9_NewUI)
        {
            ckbForceAuthWhenLostConn.setEnabled(onPremON && ckbAllowReconnect.isSelected());
        }
        else
        {
            ckbForceAuthWhenLostConn.setEnabled(onPremON);
        }
        ckbAllowSSLClientRememberConn.setEnabled(onPremON);
        lblAllowSSLClientRememberConnFor118.setEnabled(onPremON);
        UIUtils.setLabelState(lblFireboxIP, onPremON);

        lblPrimary.setEnabled(onPremON);
        cbxPrimary.setEnabled(onPremON);
        lblBackup.setEnabled(onPremON);
        cbxBackup.setEnabled(onPremON);

        ckbForceAllTraffic.setEnabled(onPremON);
        rdbFireboxDefaultRoutes.setEnabled(onPremON);
        rdbSpecifyResources.setEnabled(onPremON);
        lstResources.setEnabled(onPremON);
        txtResource.setEnabled(onPremON);
        btnAddResource.setEnabled(onPremON);
        btnRemoveResource.setEnabled(onPremON);
        UIUtils.setLabelState(lblNetworkingDescr, onPremON);

        cbxNetwMode.setEnabled(onPremON);
        UIUtils.setLabelState(lblAddressPool, onPremON);
        txtAddressPool.setEnabled(onPremON);
        UIUtils.setLabelState(lblBridgeAddressPool, onPremON);
        lblBridgeToIntf.setEnabled(onPremON);
        lblStartAddress.setEnabled(onPremON);
        lblEndAddress.setEnabled(onPremON);
        cbxBridgeIntfs.setEnabled(onPremON);
        txtStartAddress.setEnabled(onPremON);
        txtEndAddress.setEnabled(onPremON);

        lblAuth.setEnabled(onPremON);
        cbxAuth.setEnabled(onPremON);
        lblEncryt.setEnabled(onPremON);
        cbxEncryt.setEnabled(onPremON);
        lblProtocol.setEnabled(onPremON);
        cbxProto.setEnabled(onPremON);
        lblPort.setEnabled(onPremON);
        spnPort.setEnabled(onPremON);
        // Only protocol index 1 has a separate config port.
        if (cbxProto.getSelectedIndex() == 1)
        {
            lblConfigProtoPort.setEnabled(onPremON);
            lblTCP.setEnabled(onPremON);
            spnConfigPort.setEnabled(onPremON);
        }
        else
        {
            // the config port follows the data port
            lblConfigProtoPort.setEnabled(false);
            lblTCP.setEnabled(false);
            // Copied even while the feature is off, so the two spinners stay equal whenever the
            // config port is not separately editable.
            spnConfigPort.setValue(((Integer)spnPort.getValue()).intValue());
            spnConfigPort.setEnabled(false);
        }
        lblKeepAlive.setEnabled(onPremON);
        lblKeepAliveItvl.setEnabled(onPremON);
        spnKeepAliveItvl.setEnabled(onPremON);
        lblKeepAliveItvlUnit.setEnabled(onPremON);
        lblKeepAliveTimeout.setEnabled(onPremON);
        spnKeepAliveTimeout.setEnabled(onPremON);
        lblKeepAliveTimeoutUnit.setEnabled(onPremON);

        lblRenegDataChannel.setEnabled(onPremON);
        lblRenegDataChannelItvl.setEnabled(onPremON);
        spnRenegDataChannelItvl.setEnabled(onPremON);
        lblRenegDataChannelItvlUnit.setEnabled(onPremON);

        lblDomainName.setEnabled(onPremON);
        txtDomainName.setEnabled(onPremON);
        lblDnsServers.setEnabled(onPremON);
        txtDns1.setEnabled(onPremON);
        txtDns2.setEnabled(onPremON);
        lblWinsServers.setEnabled(onPremON);
        txtWins1.setEnabled(onPremON);
        txtWins2.setEnabled(onPremON);
        btnRestoreDefaults.setEnabled(onPremON);

        UIUtils.setLabelState(lblAuthServersDescr, onPremON);
        btnConfigure.setEnabled(onPremON);
        btnDefault.setEnabled(onPremON);

        btnUsrgrpAdd.setEnabled(onPremON);
        btnUsrgrpRemove.setEnabled(onPremON);
        lblUsrgrpType.setEnabled(onPremON);
        txtUsrgrp.setEnabled(onPremON);
        rdbUsrGrpTypeGroup.setEnabled(onPremON);
        rdbUsrGrpTypeUser.setEnabled(onPremON);
        lblAuthServer.setEnabled(onPremON);
        cbxGrpUserAuthServer.setEnabled(onPremON);
        lblGrpUserName.setEnabled(onPremON);
        UIUtils.setLabelState(lblUsrgrp, onPremON);
        tblUsersGroups.setEnabled(onPremON);

        // Everything above is set from the activate checkbox alone; this block then narrows that
        // state, so it must stay after the blanket pass or its results would be overwritten.
        if (onPremON)
        {
            if (ckbForceAllTraffic.isSelected())
            {
                // Forcing all traffic through the tunnel overrides any resource choice, so the
                // whole resource section is greyed out, radio buttons included.
                rdbFireboxDefaultRoutes.setEnabled(false);
                rdbSpecifyResources.setEnabled(false);
                lstResources.setEnabled(false);
                txtResource.setEnabled(false);
                btnAddResource.setEnabled(false);
                btnRemoveResource.setEnabled(false);
            }
            else
            {
                if (rdbFireboxDefaultRoutes.isSelected())
                {
                    lstResources.setEnabled(false);
                    txtResource.setEnabled(false);
                    btnAddResource.setEnabled(false);
                    btnRemoveResource.setEnabled(false);
                }
                else
                {
                    // Add is enabled only when the field gives both an address and a mask.
                    if (txtResource.getIP() != null && txtResource.getMask() != null)
                    {
                        btnAddResource.setEnabled(true);
                    }
                    else
                    {
                        btnAddResource.setEnabled(false);
                    }
                    Object[] resources = lstResources.getSelectedValuesList().toArray();
                    // If rows are selected, Remove keeps the enabled state set in the blanket pass
                    // above.
                    if (resources.length == 0)
                    {
                        btnRemoveResource.setEnabled(false);
                    }
                }
            }
            int selectedAuthServer = tblAuthServers.getSelectedRow();
            if (selectedAuthServer == -1)
            {
                // no server is selected
                btnDefault.setEnabled(false);
            }
            else
            {
                // The table row index is used directly as an index into authServerEntries, so
                // table rows must stay in the same order as the list; a row past the end of the
                // list would throw here.
                if (authServerEntries.get(selectedAuthServer).isSel())
                {
                    // this auth server is selected
                    int defaultAuthServerIdx = -1;
                    // The default server is the first checked entry in list order. For example,
                    // with entries 0 and 2 checked, the default is 0, and Default is enabled only
                    // when row 2 is selected.
                    for (int i = 0; i < authServerEntries.size(); i++)
                    {
                        if (authServerEntries.get(i).isSel())
                        {
                            defaultAuthServerIdx = i;
                            break;
                        }
                    }
                    if (selectedAuthServer == defaultAuthServerIdx)
                    {
                        // and this auth server is already default
                        btnDefault.setEnabled(false);
                    }
                }
                else
                {
                    // this auth server is not selected
                    btnDefault.setEnabled(false);
                }
            }

            int[] rstIndexes = tblUsersGroups.getSelectedRows();
            btnUsrgrpRemove.setEnabled(rstIndexes.length > 0);
            // Trimmed so that a whitespace-only entry does not enable Add.
            String newUsrgrp = txtUsrgrp.getText().trim();
            btnUsrgrpAdd.setEnabled(!newUsrgrp.isEmpty());
        }
        // Runs last, so whatever it sets wins over every state set in this method.
        guiComponentsStateByMgmtTunnel();
    }

    @Override
    public boolean getContentState()
    {
        // Always reports the content as valid; this pane never blocks saving.
        return true;
    }
}
