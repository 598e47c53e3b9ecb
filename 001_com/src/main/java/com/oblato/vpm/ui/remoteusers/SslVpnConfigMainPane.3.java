package com.oblato.vpm.ui.remoteusers;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.IPwithSlashTextField;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class SslVpnConfigMainPane extends AbstractPropPane {

    /**
     * The two literals fill the pattern's first and second placeholders.
     */
    final String DESCR1 = MessageFormat.format(SslVpnConfigMainPane.whenYouActivateMobileVPNWithSSLHTMLDescrLbl, "SSLVPN-Users",
            "Acme SSLVPN"); //$NON-NLS-1$

    private static String advancedTabLbl;

    private static String generalTabLbl;

    private static String authenticationTabLbl;

    private static String authenticationServerSettingsBorderTitle;

    private static String virtualIpAddrPoolBorderTitle;

    private static String fireboxIPAddressesBorderTitle;

    private static String ipAddressPoolBorderTitle;

    private static String dnsAndWINSServersBorderTitle;

    private static String[] authOptions;

    private static String[] authOptions119;

    private IPropertyManager propManager;

    private JCheckBox ckbActivate = new JCheckBox(SslVpnConfigMainPane.activateMobileVPNWithSSLChkBox);

    private JLabel lblMgmtTunnelEnabled = new JLabel(SslVpnConfigMainPane.mgmtTunnelEnabledLbl);

    private JButton btnClients = new JButton(SslVpnConfigMainPane.clientsLbl);

    private JPanel sslHubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    private JTabbedPane tbpCont = new JTabbedPane();

    private JPanel pnlGeneral = new JPanel();

    private JPanel pnlAdvanced = new JPanel();

    private JPanel pnlAuthentication = new JPanel();

    private JPanel pnlAuthServer = new JPanel();

    private JCheckBox ckbForceAuthWhenLostConn = new JCheckBox(SslVpnConfigMainPane.forceUsersToAuthenticateChkBox);

    private JCheckBox ckbAllowReconnect = new JCheckBox(SslVpnConfigMainPane.autoReconnectChkBoxLbl);

    private JCheckBox ckbAllowSSLClientRememberConn = new JCheckBox(SslVpnConfigMainPane.allowSSLClientRememberConnectionChkBox);

    /**
     * Eight leading spaces indent this note under the check box text above it.
     */
    private JLabel lblAllowSSLClientRememberConnFor118 = new JLabel("        " + SslVpnConfigMainPane.version11_8Text); //$NON-NLS-1$

    private JPanel pnlFireboxIP = new JPanel();

    private JLabel lblFireboxIP = new JLabel(FIREBOX_IP_DESCR);

    private JLabel lblPrimary = new JLabel(SslVpnConfigMainPane.primaryLbl);

    private JComboBox cbxPrimary = new JComboBox();

    private JLabel lblBackup = new JLabel(SslVpnConfigMainPane.backupLbl);

    private JComboBox cbxBackup = new JComboBox();

    private JCheckBox ckbForceAllTraffic = new JCheckBox(SslVpnConfigMainPane.forceAllClientTrafficThroughTunnelChkBox);

    private JRadioButton rdbFireboxDefaultRoutes = new JRadioButton(SslVpnConfigMainPane.allowAccessToNetworksConnectedRadioBtn);

    private JRadioButton rdbSpecifyResources = new JRadioButton(SslVpnConfigMainPane.specifyAllowedResourcesRadioBtn);

    private JList lstResources = new JList(new DefaultListModel());

    private IPwithSlashTextField txtResource = new IPwithSlashTextField();

    private JButton btnAddResource = new JButton(SslVpnConfigMainPane.addBtn);

    private JButton btnRemoveResource = new JButton(SslVpnConfigMainPane.removeBtn);

    private JPanel pnlAddressPool = new JPanel();

    private JLabel lblAddressPool = new JLabel(ADDR_POOL_DESCR);

    private IPwithSlashTextField txtAddressPool = new IPwithSlashTextField();

    private JLabel lblAuth = new JLabel(SslVpnConfigMainPane.authenticationLbl);

    private JComboBox cbxAuth;

    private JLabel lblEncryt = new JLabel(SslVpnConfigMainPane.encryptionLbl);

    private JComboBox cbxEncryt = new JComboBox(new DefaultComboBoxModel(SslVpnConfigMainPane.encryptOptions));

    private JLabel lblProtocol = new JLabel(SslVpnConfigMainPane.dataProtoPortLbl);

    private JComboBox cbxProto = new JComboBox(new DefaultComboBoxModel(SslVpnConfigMainPane.protocolOptions));

    private JLabel lblGap1 = new JLabel(" : "); //$NON-NLS-1$

    private JLabel lblGap2 = new JLabel(" : "); //$NON-NLS-1$

    private JLabel lblTCP = new JLabel(SslVpnObj.Protocol.TCP.toString());

    /**
     * The spinner starts at 443 and accepts 1 to 65535 in steps of 1, the full port range without
     * 0.
     */
    private IntSpinner spnPort = new IntSpinner(443, 1, 65535, 1);

    private JLabel lblConfigProtoPort = new JLabel(SslVpnConfigMainPane.configProtoPortLbl);

    /**
     * This spinner uses the same start value and range as the data port spinner.
     */
    private IntSpinner spnConfigPort = new IntSpinner(443, 1, 65535, 1);

    private JLabel lblKeepAlive = new JLabel(SslVpnConfigMainPane.keepAliveLbl);

    private JLabel lblKeepAliveItvl = new JLabel(SslVpnConfigMainPane.intervalLbl);

    private JTextField txtDomainName = new JTextField();

    /**
     * Builds the header, then the General, Authentication and Advanced tabs. propManager must be
     * set before this runs, since the auth tab layout and the authentication choices read it.
     */
    private void uiComponents() throws Exception {
        // The 5-px vertical gap separates the header block from the tabs.
        this.setLayout(new BorderLayout(0, 5));
        JPanel pnlAbove = new JPanel(new BorderLayout(0, 5));
        this.add(pnlAbove, BorderLayout.NORTH);

        JLabel lbl = new JLabel(DESCR1);
        lbl.setBorder(new EmptyBorder(2, 2, 0, 0));

        pnlAbove.add(lbl, BorderLayout.NORTH);
        JPanel pp = new JPanel(new BorderLayout(0, 0));
        pnlAbove.add(pp, BorderLayout.CENTER);

        pp.add(ckbActivate, BorderLayout.NORTH);
        // A 20-px left inset indents the tunnel status and the Clients button under the activate
        // check box.
        sslHubPanel.setBorder(new EmptyBorder(0, 20, 0, 0));

        lblMgmtTunnelEnabled.setBorder(new EmptyBorder(0, 0, 0, 10));
        btnClients.setMargin(new Insets(0, 8, 0, 8));
        btnClients.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The owner is looked up at click time, so the dialog attaches to whichever window
                // holds this pane at that moment. Each branch picks the constructor for that
                // window type.
                Container owner = getTopLevelAncestor();
                SslVpnClientMembersDialog dlg = null;
                if (owner instanceof Dialog) {
                    dlg = new SslVpnClientMembersDialog((Dialog) owner, propManager, true);
                } else if (owner instanceof Frame) {
                    dlg = new SslVpnClientMembersDialog((Frame) owner, propManager, true);
                }
                dlg.snapToCenter(owner);
                dlg.setVisible(true);
            }
        });
        sslHubPanel.add(lblMgmtTunnelEnabled);
        sslHubPanel.add(btnClients);
        pp.add(sslHubPanel, BorderLayout.CENTER);

        // The tabs appear in add order: General, Authentication, Advanced.
        tbpCont.add(pnlGeneral, generalTabLbl);
        tbpCont.add(pnlAuthentication, authenticationTabLbl);
        tbpCont.add(pnlAdvanced, advancedTabLbl);

        this.add(tbpCont, BorderLayout.CENTER);
        VerticalFlowLayout vflxx = null;

        // General Tab

        /*----------------- <general tab> --------------------*/

        pnlGeneral.setBorder(new EmptyBorder(7, 12, 5, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlGeneral.setLayout(vflxx);
        // firebox IP addresses:
        CompoundBorder border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), fireboxIPAddressesBorderTitle), BorderFactory.createEmptyBorder(0, 6, 4, 5));
        pnlFireboxIP.setBorder(border2);
        pnlGeneral.add(pnlFireboxIP);
        pnlFireboxIP.setLayout(new BorderLayout(0, 6));
        pnlFireboxIP.add(lblFireboxIP, BorderLayout.NORTH);
        JPanel pp1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlFireboxIP.add(pp1, BorderLayout.CENTER);
        pp1.add(lblPrimary);
        pp1.add(Box.createHorizontalStrut(7));
        pp1.add(cbxPrimary);
        pp1.add(Box.createHorizontalStrut(15));
        pp1.add(lblBackup);
        pp1.add(Box.createHorizontalStrut(7));
        pp1.add(cbxBackup);
        // The width is fixed at 140 px and the natural height is kept, so both address combos stay
        // equal in width whatever their entries.
        Dimension dim = cbxPrimary.getPreferredSize();
        cbxPrimary.setPreferredSize(new Dimension(140, dim.height));
        cbxBackup.setPreferredSize(new Dimension(140, dim.height));

        // address pool:
        CompoundBorder border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), ipAddressPoolBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlAddressPool.setBorder(border1);
        pnlGeneral.add(pnlAddressPool);
        pnlAddressPool.setLayout(new BorderLayout(0, 11));
        JPanel pnlSub1 = new JPanel(new BorderLayout(0, 5));
        pnlAddressPool.add(pnlSub1, BorderLayout.NORTH);

        pnlSub1.add(lblNetworkingDescr, BorderLayout.NORTH);
        // modify cbxNetwMode's appearance:
        pp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pp.add(cbxNetwMode);
        pnlSub1.add(pp, BorderLayout.CENTER);

        dim = cbxNetwMode.getPreferredSize();
        cbxNetwMode.setPreferredSize(new Dimension(230, dim.height));

        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(0);
        vflxx.setVerticalFill(true);
        JPanel ppL = new JPanel(vflxx);
        pnlSub1.add(ppL, BorderLayout.SOUTH);
        ppL.add(ckbForceAllTraffic);

        pnlRoutes = new JPanel(new BorderLayout(0, 0));
        ppL.add(pnlRoutes);
        pnlRoutes.setBorder(new EmptyBorder(0, 15, 0, 0));
        pnlRoutes.add(rdbFireboxDefaultRoutes, BorderLayout.NORTH);
        pnlRoutes.add(rdbSpecifyResources, BorderLayout.WEST);
        JPanel ppLL = new JPanel(new BorderLayout(0, 4));
        ppLL.setBorder(new EmptyBorder(0, 25, 0, 0));
        pnlRoutes.add(ppLL, BorderLayout.SOUTH);

        JScrollPane scp = new JScrollPane();
        scp.setPreferredSize(new Dimension(270, 50));
        scp.getViewport().add(lstResources);
        ppLL.add(scp, BorderLayout.CENTER);

        // Each button loses two pixels of its natural height and keeps its width; for example, 26
        // becomes 24.
        Dimension d1 = btnAddResource.getPreferredSize();
        btnAddResource.setPreferredSize(new Dimension(d1.width, d1.height - 2));
        d1 = btnRemoveResource.getPreferredSize();
        btnRemoveResource.setPreferredSize(new Dimension(d1.width, d1.height - 2));

        pp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ppLL.add(pp, BorderLayout.SOUTH);
        d1 = txtResource.getPreferredSize();
        txtResource.setPreferredSize(new Dimension(155, d1.height));
        pp.add(txtResource);
        pp.add(Box.createHorizontalStrut(10));
        pp.add(btnAddResource);
        pp.add(Box.createHorizontalStrut(5));
        pp.add(btnRemoveResource);

        pnlCardCont.setLayout(new CardLayout());
        pnlAddressPool.add(pnlCardCont, BorderLayout.CENTER);
        pnlCardCont.setBorder(new EmptyBorder(0, 10, 0, 0));
        // These names are the keys that CardLayout.show must be given to switch between the routed
        // and bridge pool cards.
        pnlCardCont.add(pnlRoutedPoolConfig, "pnlRoutedPoolConfig"); //$NON-NLS-1$
        pnlCardCont.add(pnlBridgePoolConfig, "pnlBridgePoolConfig"); //$NON-NLS-1$

        // routed pool

        CompoundBorder border5 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), virtualIpAddrPoolBorderTitle), BorderFactory.createEmptyBorder(0, 6, 0, 5));
        pnlRoutedPoolConfig.setBorder(border5);
        // This is the same VerticalFlowLayout instance already installed on ppL, so the setVgap(2)
        // below changes ppL's row spacing as well as this panel's.
        pnlRoutedPoolConfig.setLayout(vflxx);
        vflxx.setVgap(2);
        pnlRoutedPoolConfig.add(lblAddressPool);
        d1 = txtAddressPool.getPreferredSize();
        txtAddressPool.setPreferredSize(new Dimension(155, d1.height));

        pp = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        pnlRoutedPoolConfig.add(pp);
        pp.add(txtAddressPool);

        // bridge pool

        pnlBridgePoolConfig.setLayout(new BorderLayout(0, 5));
        pnlBridgePoolConfig.add(lblBridgeAddressPool, BorderLayout.NORTH);
        JPanel ppc = new JPanel(new SpringLayout());
        pnlBridgePoolConfig.add(ppc, BorderLayout.WEST);

        // This takes the widest preferred width among the three labels, starting at 1 so it is
        // never zero. For example, widths of 80, 95 and 70 give all three labels 95. Trailing
        // alignment then puts their text against the fields.
        JLabel[] labels = new JLabel[] { lblBridgeToIntf, lblStartAddress, lblEndAddress };
        int ww = 1;
        for (JLabel ll : labels) {
            ww = Math.max(ww, ll.getPreferredSize().width);
        }
        for (JLabel ll : labels) {
            ll.setPreferredSize(new Dimension(ww, ll.getPreferredSize().height));
            ll.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        JComponent[] ccs = new JComponent[] { cbxBridgeIntfs, txtStartAddress, txtEndAddress };
        // The maximum is pinned to the 190-px preferred width so the spring grid cannot stretch
        // these fields wider.
        for (JComponent cc : ccs) {
            Dimension d = cc.getPreferredSize();
            Dimension dd = new Dimension(190, d.height);
            cc.setPreferredSize(dd);
            cc.setMaximumSize(dd);
        }

        ppc.add(lblBridgeToIntf);
        ppc.add(cbxBridgeIntfs);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        ppc.add(lblStartAddress);
        ppc.add(txtStartAddress);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        ppc.add(lblEndAddress);
        ppc.add(txtEndAddress);
        ppc.add(Box.createHorizontalStrut(1));
        ppc.add(Box.createHorizontalGlue());

        // This is three rows by four columns. Each row adds a label, a field, a 1-px strut and
        // glue, twelve components in all, so the counts must change with the cells. The gaps are
        // 11 px across and 3 px down.
        SpringUtilities.makeCompactGrid(ppc, 3, 4, 0, 0, 11, 3);

        /*----------------- </general tab> --------------------*/

        // Authentication tab

        /*----------------- <auth tab> --------------------*/

        pnlAuthentication.setBorder(new EmptyBorder(7, 12, 11, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlAuthentication.setLayout(vflxx);
        // authentication server settings:

        CompoundBorder border3 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), authenticationServerSettingsBorderTitle), BorderFactory.createEmptyBorder(0, 6, 5, 5));
        pnlAuthServer.setBorder(border3);
        pnlAuthentication.add(pnlAuthServer);

        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(2);
        vflxx.setVerticalFill(false);
        pnlAuthServer.setLayout(vflxx);

        JPanel pnlA1 = new JPanel(new BorderLayout(5, 5));
        pnlAuthServer.add(pnlA1);
        pnlA1.setBorder(new EmptyBorder(0, 0, 0, 75));
        pnlA1.add(lblAuthServersDescr, BorderLayout.NORTH);

        UIUtils.smallButton(btnConfigure);
        UIUtils.smallButton(btnDefault);
        JPanel pppp = new JPanel(new GridLayout(0, 1, 0, 3));
        pppp.add(btnConfigure);
        pppp.add(btnDefault);

        JPanel pnlX01 = new JPanel(new BorderLayout());
        pnlX01.add(pppp, BorderLayout.NORTH);
        pnlA1.add(pnlX01, BorderLayout.EAST);

        setUpAuthServersTable();
        scpAuthServersTable.getViewport().add(tblAuthServers, null);
        // A width of 1 adds nothing to the preferred width, and BorderLayout's center still
        // stretches the pane across. Only the 110-px height is fixed.
        scpAuthServersTable.setPreferredSize(new Dimension(1, 110));
        pnlA1.add(scpAuthServersTable, BorderLayout.CENTER);

        JPanel ppz = new JPanel(new BorderLayout(0, 0));
        // This replaces the BorderLayout given to the constructor with the layout instance
        // pnlAuthServer also uses, so that layout, not BorderLayout, places ppz's children.
        ppz.setLayout(vflxx);
        ppz.add(ckbAllowReconnect, BorderLayout.NORTH);
        JPanel pppppz = new JPanel(new BorderLayout(0, 0));
        pppppz.setBorder(new EmptyBorder(0, 15, 0, 0));
        pppppz.add(ckbForceAuthWhenLostConn, BorderLayout.NORTH);
        ppz.add(pppppz);

        Box bx = Box.createVerticalBox();

        // without the new UI the force-auth check box moves into the box
        if (!show_v11_9_NewUI) {
            // A Swing component has only one parent, so adding the check box here takes it out of
            // pppppz. In this branch ppz is never added, so ckbAllowReconnect is not shown either.
            bx.add(ckbForceAuthWhenLostConn);
        }

        // The cast requires propManager to be a VPMPropertyManager. The remember-connection check
        // box and its note are added only when is114Mode is true.
        if (((VPMPropertyManager) propManager).is114Mode()) {
            bx.add(ckbAllowSSLClientRememberConn);
            bx.add(lblAllowSSLClientRememberConnFor118);
        }

        if (show_v11_9_NewUI) {
            ppz.add(bx, BorderLayout.SOUTH);
            pnlA1.add(ppz, BorderLayout.SOUTH);
        } else {
            pnlA1.add(bx, BorderLayout.SOUTH);
        }

        pnlAuthServer.add(Box.createVerticalStrut(20));

        // user/group settings:

        JPanel pnlU1 = new JPanel(new BorderLayout(5, 5));
        pnlAuthServer.add(pnlU1);
        UIUtils.smallButton(btnUsrgrpAdd);
        UIUtils.smallButton(btnUsrgrpRemove);
        // Grouping makes the group and user radio buttons mutually exclusive.
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(rdbUsrGrpTypeGroup);
        bgroup.add(rdbUsrGrpTypeUser);

        // As with the servers table, the height is fixed at 235 px and the width is left to the
        // parent.
        pnlU1.setPreferredSize(new Dimension(1, 235));
        pnlU1.add(lblUsrgrp, BorderLayout.NORTH);
        JPanel pnlX = new JPanel(new BorderLayout());
        // Only the Remove button sits at the right edge; the Add button goes into the type row
        // below.
        pnlX.add(btnUsrgrpRemove, BorderLayout.NORTH);
        pnlU1.add(pnlX, BorderLayout.EAST);

        scpUsersGroups.getViewport().setBackground(Color.white);
        scpUsersGroups.getViewport().add(tblUsersGroups, null);
        pnlU1.add(scpUsersGroups, BorderLayout.CENTER);

        JPanel pnlY = new JPanel(new BorderLayout(0, 3));
        pnlU1.add(pnlY, BorderLayout.SOUTH);

        JPanel ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.NORTH);
        ppp.add(lblUsrgrpType);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(rdbUsrGrpTypeGroup);
        ppp.add(rdbUsrGrpTypeUser);
        // The 95-px strut pushes the Add button toward the right of the type row.
        ppp.add(Box.createHorizontalStrut(95));
        ppp.add(btnUsrgrpAdd);

        dim = txtUsrgrp.getPreferredSize();
        txtUsrgrp.setPreferredSize(new Dimension(165, dim.height));
        ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.WEST);
        ppp.add(lblGrpUserName);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(txtUsrgrp);

        dim = cbxGrpUserAuthServer.getPreferredSize();
        cbxGrpUserAuthServer.setPreferredSize(new Dimension(165, dim.height));
        ppp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlY.add(ppp, BorderLayout.SOUTH);
        ppp.add(lblAuthServer);
        ppp.add(Box.createHorizontalStrut(5));
        ppp.add(cbxGrpUserAuthServer);
        // This is the same equalizing as for the bridge pool labels, so the type, name and server
        // rows start their controls at one x.
        labels = new JLabel[] { lblUsrgrpType, lblGrpUserName, lblAuthServer };
        ww = 1;
        for (JLabel ll : labels) {
            ww = Math.max(ww, ll.getPreferredSize().width);
        }
        for (JLabel ll : labels) {
            ll.setPreferredSize(new Dimension(ww, ll.getPreferredSize().height));
            ll.setHorizontalAlignment(SwingConstants.TRAILING);
        }

        /*----------------- </auth tab> --------------------*/

        // Advanced tab

        pnlAdvanced.setBorder(new EmptyBorder(12, 12, 11, 11));
        vflxx = new VerticalFlowLayout();
        vflxx.setHgap(0);
        vflxx.setVgap(7);
        vflxx.setVerticalFill(false);
        pnlAdvanced.setLayout(vflxx);

        // cbxAuth is only created here, and its option list depends on the configured version. It
        // must exist before p1 and the width step below use it.
        if (ConfigUtils.isBelowVersion119(propManager)) {
            cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions));
        } else {
            cbxAuth = new JComboBox(new DefaultComboBoxModel(authOptions119));
        }

        JPanel pnlEG = new JPanel(new SpringLayout());
        pnlAdvanced.add(pnlEG);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p7 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // Every control in the protocol, port and interval column is fixed at 75 px wide. This
        // gives lblTCP the same width as cbxProto, so the two port spinners line up.
        for (JComponent ccc : new JComponent[] { cbxProto, lblTCP, spnPort, spnConfigPort, spnKeepAliveItvl, spnKeepAliveTimeout,
            spnRenegDataChannelItvl }) {
            dim = ccc.getPreferredSize();
            ccc.setPreferredSize(new Dimension(75, dim.height));
        }
        // This is the widest of the three interval labels. It is applied to all three with
        // lblKeepAliveItvl's height, so the three spinners start at the same x.
        dim = lblKeepAliveItvl.getPreferredSize();
        ww = Math.max(Math.max(dim.width, lblKeepAliveTimeout.getPreferredSize().width), lblRenegDataChannelItvl
                .getPreferredSize().width);
        lblKeepAliveItvl.setPreferredSize(new Dimension(ww, dim.height));
        lblKeepAliveTimeout.setPreferredSize(new Dimension(ww, dim.height));
        lblRenegDataChannelItvl.setPreferredSize(new Dimension(ww, dim.height));

        p1.add(cbxAuth);
        p2.add(cbxEncryt);

        p3.add(cbxProto);
        p3.add(Box.createHorizontalStrut(20));
        p3.add(lblGap1);
        p3.add(Box.createHorizontalStrut(11));
        p3.add(spnPort);

        p4.add(lblTCP);
        p4.add(Box.createHorizontalStrut(20));
        p4.add(lblGap2);
        p4.add(Box.createHorizontalStrut(11));
        p4.add(spnConfigPort);

        p5.add(lblKeepAliveItvl);
        p5.add(Box.createHorizontalStrut(11));
        p5.add(spnKeepAliveItvl);
        p5.add(Box.createHorizontalStrut(11));
        p5.add(lblKeepAliveItvlUnit);
        p6.add(lblKeepAliveTimeout);
        p6.add(Box.createHorizontalStrut(11));
        p6.add(spnKeepAliveTimeout);
        p6.add(Box.createHorizontalStrut(11));
        p6.add(lblKeepAliveTimeoutUnit);
        p7.add(lblRenegDataChannelItvl);
        p7.add(Box.createHorizontalStrut(11));
        p7.add(spnRenegDataChannelItvl);
        p7.add(Box.createHorizontalStrut(11));
        p7.add(lblRenegDataChannelItvlUnit);

        // This must run after p3, p5 and p6 are filled, because a FlowLayout panel's preferred
        // width is built from its children. The two combo boxes take the widest of these rows so
        // their right edges line up with the port and keep-alive rows. For example, p3 is 75 + 20
        // + the colon label + 11 + 75 px.
        ww = Math.max(Math.max(p3.getPreferredSize().width, p5.getPreferredSize().width), p6.getPreferredSize().width);
        dim = cbxAuth.getPreferredSize();
        cbxAuth.setPreferredSize(new Dimension(ww, dim.height));
        dim = cbxEncryt.getPreferredSize();
        cbxEncryt.setPreferredSize(new Dimension(ww, dim.height));

        pnlEG.add(lblAuth);
        pnlEG.add(p1);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblEncryt);
        pnlEG.add(p2);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblProtocol);
        pnlEG.add(p3);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblConfigProtoPort);
        pnlEG.add(p4);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblKeepAlive);
        pnlEG.add(p5);
        pnlEG.add(Box.createHorizontalGlue());

        // A 1-px strut stands in for a label so the timeout row sits under the keep-alive row with
        // an empty first column.
        pnlEG.add(Box.createHorizontalStrut(1));
        pnlEG.add(p6);
        pnlEG.add(Box.createHorizontalGlue());

        pnlEG.add(lblRenegDataChannel);
        pnlEG.add(p7);
        pnlEG.add(Box.createHorizontalGlue());

        // Seven rows by three columns must match the 21 components added above in row order.
        // Adding or dropping one cell without changing the counts shifts every later cell. The
        // gaps are 11 px across and 5 px down.
        SpringUtilities.makeCompactGrid(pnlEG, 7, 3, 0, 0, 11, 5);

        pnlAdvanced.add(Box.createVerticalStrut(9));

        JPanel pnlAdvX = new JPanel(new SpringLayout());
        pnlAdvanced.add(pnlAdvX);
        pnlAdvX.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), dnsAndWINSServersBorderTitle), BorderFactory.createEmptyBorder(6, 6, 7, 5)));

        JPanel p8 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        JPanel p10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

        // Each field is 125 px wide, and the domain field width below is derived from this.
        for (JTextField cc : new JTextField[] { txtDns1, txtDns2, txtWins1, txtWins2 }) {
            dim = cc.getPreferredSize();
            cc.setPreferredSize(new Dimension(125, dim.height));
        }

        p8.add(txtDomainName);
        p9.add(txtDns1);
        p9.add(Box.createHorizontalStrut(15));
        p9.add(txtDns2);
        p10.add(txtWins1);
        p10.add(Box.createHorizontalStrut(15));
        p10.add(txtWins2);

        // With zero gaps and no insets, each row is 125 + 15 + 125 = 265 px. The domain name field
        // is widened to 265 so it spans both server columns.
        ww = Math.max(p9.getPreferredSize().width, p10.getPreferredSize().width);
        dim = txtDomainName.getPreferredSize();
        txtDomainName.setPreferredSize(new Dimension(ww, dim.height));

        pnlAdvX.add(lblDomainName);
        pnlAdvX.add(p8);
        pnlAdvX.add(Box.createHorizontalGlue());

        pnlAdvX.add(lblDnsServers);
        pnlAdvX.add(p9);
        pnlAdvX.add(Box.createHorizontalGlue());

        pnlAdvX.add(lblWinsServers);
        pnlAdvX.add(p10);
        pnlAdvX.add(Box.createHorizontalGlue());

        SpringUtilities.makeCompactGrid(pnlAdvX, 3, 3, 0, 0, 11, 5);

        pnlAdvanced.add(Box.createVerticalStrut(20));

        JPanel pnlZZ = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        pnlAdvanced.add(pnlZZ);
        pnlZZ.add(btnRestoreDefaults);

        /*----------------- </advanced tab> --------------------*/

    }

}
