/*
 * Wizard page that collects the external interface setup in one of three modes chosen by
 * wizard.appConfig.infExternalType: a static address with slash mask and gateway, DHCP with a host
 * name, or PPPoE with user name, password and an optional fixed address. init builds the input
 * fields from the stored config, getContentsPane lays them out in a CardLayout with one card per
 * mode, and panelShown selects the card for the current type. verifyPanel checks the active mode
 * and also writes the accepted values back to appConfig. It is run silently (isMsg false) to
 * decide whether the Next action is enabled. Errors appear as dialogs, or by switching a per-mode
 * CardLayout from its normal card to an error pane.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.util.CatalogReader;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;
import com.oblato.vpm.ui.util.text.HostNameField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ExternalInfPanel extends AbstractTitleWizPanel {
    // common part
    private CIPTextFieldWithSlash txtStaticIpAddr;
    private CIPTextField txtGateway;
    private CIPTextField txtDnsServer;

    private CIPTextField txtPPPoEIpAddr;
    private CTextField txtPppoeName;
    /**
     * DHCP host name; verifyPanel stores it trimmed into infExternalDhcpName.
     */
    private HostNameField txtDhcpHostName;
    /**
     * Password and its confirmation. verifyPanel clears both when the password is too long or the
     * two do not match.
     */
    private JPasswordField txtPppoePassword;
    private JPasswordField txtPppoePasswordC;
    /**
     * PPPoE sub-mode buttons. verifyPanel writes the selection back as infExternalPPPoEType 1 for
     * btnStatic and 0 for btnDynamic.
     */
    private JRadioButton btnStatic;
    private JRadioButton btnDynamic;

    // for normal pane/error pane
    private JPanel cards;
    /**
     * Holds a blank normal card and pppoeErrorPane under PPPOE_NORMAL_STR and PPPOE_ERROR_STR.
     */
    private JPanel pppoeErrorCards;
    /**
     * Bottom area of the static card; an error replaces the slash-notation help link with
     * staticErrorPane.
     */
    private JPanel staticCards;
    /**
     * Outer PPPoE panel with a single card named FIREWARE_STR.
     */
    private JPanel pppoeCards;
    private CErrorPanel pppoeErrorPane;
    private CErrorPanel staticErrorPane;

    /**
     * There is one logo label per mode card because a Swing component can sit in only one
     * container; panelShown gives each label its own ImageIcon.
     */
    private JLabel lblImageS;
    private JLabel lblImageD;
    private JLabel lblImageP;

    /**
     * Kept as a field so that panelShown can hide it together with txtDnsServer.
     */
    private JLabel lblDnsServer;

    public ExternalInfPanel(QSWizard argParent) {
        super(argParent, Resource.getString("externalinfpanel.title"));
    }

    // ----------------------------------------------------------------------------------------------
    // AbstractWizPanel
    // ----------------------------------------------------------------------------------------------
    @Override
    protected void init() {
        lblDnsServer = new JLabel(Resource.getString("externalinfpanel.dnsserver"));

        // Seeds the field with the stored address and mask joined by IpHelper.toSlashIP.
        // verifyPanel later splits them back apart with getIP and getMask.
        txtStaticIpAddr = new CIPTextFieldWithSlash(IpHelper.toSlashIP(
                wizard.appConfig.infExternalIp, wizard.appConfig.infExternalMask));
        txtStaticIpAddr.addCaretListener(new MyCaretListener());
        txtGateway = new CIPTextField(wizard.appConfig.infExternalGateway);
        txtGateway.addCaretListener(new MyCaretListener());
        txtDnsServer = new CIPTextField(wizard.appConfig.infExternalDnsServer);
        txtDnsServer.addCaretListener(new MyCaretListener());

        txtDhcpHostName = new HostNameField();
        txtDhcpHostName.setText(wizard.appConfig.infExternalDhcpName);
        txtDhcpHostName.addCaretListener(new MyCaretListener());

        txtPppoeName = new CTextField(0, 60);
        txtPppoeName.setText(wizard.appConfig.infExternalPPPoEUser);
        // The user name and both password fields use PPPoECaretListener, so any caret move in them
        // recomputes Next from the user name alone.
        txtPppoeName.addCaretListener(new PPPoECaretListener());

        txtPppoePassword = new PasswordFieldExtended(wizard.appConfig.infExternalPPPoEPassword);
        txtPppoePassword.addCaretListener(new PPPoECaretListener());
        txtPppoePasswordC = new PasswordFieldExtended(wizard.appConfig.infExternalPPPoEPassword);
        txtPppoePasswordC.addCaretListener(new PPPoECaretListener());

        // default automatic
        txtPPPoEIpAddr = new CIPTextField(wizard.appConfig.infExternalPPPoEIp);
        txtPPPoEIpAddr.addCaretListener(new MyCaretListener());
        btnStatic = new JRadioButton(Resource.getStringHtml("externalinfpanel.btn.static"));
        btnDynamic = new JRadioButton(Resource.getStringHtml("externalinfpanel.btn.dynamic"));
        // Each radio button runs its own handler, which updates the address field's enabled state
        // and re-evaluates Next.
        btnStatic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnStaticClicked();
            }
        });
        btnDynamic.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnDynamicClicked();
            }
        });
        // Restores the PPPoE sub-mode: a stored type of 1 selects the fixed address, and any other
        // value selects dynamic. The handlers are called directly because setSelected fires no
        // ActionEvent, so without these calls the address field's enabled state would not match
        // the selection.
        if (wizard.appConfig.infExternalPPPoEType == 1) {
            btnStatic.setSelected(true);
            btnStaticClicked();
        } else {
            btnDynamic.setSelected(true);
            btnDynamicClicked();
        }

        // The labels start without an icon; panelShown sets the product logo each time the page
        // appears. getContentsPane places these fields, so init must run before it.
        lblImageS = new JLabel();
        lblImageD = new JLabel();
        lblImageP = new JLabel();
    }

    private final static String[] INF_TYPE_STR = {"Static", "DHCP", "PPP over Ethernet"};
    /**
     * Card names used by showPPPoEError, showStaticError and resetNormalPane to switch between the
     * normal and error panes.
     */
    private final static String PPPOE_NORMAL_STR = "PPPOE_NORMAL";
    private final static String PPPOE_ERROR_STR = "PPPOE_ERROR";
    private final static String STATIC_NORMAL_STR = "STATIC_NORMAL";
    private final static String STATIC_ERROR_STR = "STATIC_ERROR";
    private final static String FIREWARE_STR = "FIREWARE";
    /**
     * Image name passed together with the serial number to QSWizard.getProudctImage in panelShown.
     */
    private final static String IMG_NAME = "ExternalInf";

    /**
     * Builds the page body. The three mode cards are created here, and the create methods also
     * create the inner card panels and error panes that verifyPanel and panelShown use later.
     */
    protected JPanel getContentsPane() {
        // cards
        cards = new JPanel(new CardLayout());
        // Card names are the type minus one: static (1) is "0", DHCP (2) is "1" and PPPoE (3) is
        // "2". panelShown relies on this mapping.
        cards.add(createStaticPanel(), String.valueOf(0));
        cards.add(createDhcpPanel(), String.valueOf(1));
        cards.add(createPppoePanel(), String.valueOf(2));

        JPanel p = new JPanel(new GridBagLayout());
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the card panel spans the whole row,
        // and its weights of 1.0 let it fill the available space.
        p.add(cards, new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }

    /**
     * Next page id: 16 when QSWizard.supportsOptionalInfConfig accepts the selected appliance,
     * otherwise 37.
     */
    protected int getNextPanelId() {
        return QSWizard.supportsOptionalInfConfig(wizard.getSelectedFb()) ? 16 : 37;
    }

    /**
     * Checks only the branch for the current infExternalType and copies each value into appConfig
     * as it is accepted. Dialogs depend on isMsg, but static-mode errors go to the inline pane in
     * every case. Any failure returns false at once, so only the first problem is reported.
     */
    protected boolean verifyPanel(boolean isMsg) {
        // show the normal panes
        resetNormalPane();

        // ===== check the static IP =====
        // external type: 1 = static, 2 = DHCP, 3 = PPPoE
        boolean bIs31or32Prefix = false;
        // Static mode. The address must be valid slash notation; an invalid one shows the dialog
        // only when isMsg is set and returns false either way.
        if (wizard.appConfig.infExternalType == 1) {
            if (!txtStaticIpAddr.isValidSlashIp()) {
                if (isMsg) {
                    JOptionPane.showMessageDialog(wizard.getFrame(), Resource
                            .getString("externalinfpanel.error.invalidip"), Resource
                            .getString("externalinfpanel.error.title"), JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
            // If the mask cannot be parsed, the exception is dropped and bIs31or32Prefix stays
            // false, so the network and broadcast checks below still run.
            try {
                bIs31or32Prefix = IpHelper.is31or32PrefixSubnetMask(IpHelper
                        .netmaskToSlash(IpHelper.toInt(txtStaticIpAddr.getMask())));
            } catch (Exception e) {
            }

            if (!bIs31or32Prefix) {
                String cdIp = IpHelper.toSlashIP(txtStaticIpAddr.getIP(), txtStaticIpAddr.getMask());
                if (IpHelper.isNetwork(cdIp)) {
                    showStaticError(Resource.getString("externalinfpanel.error.static.1"));
                    return false;
                } else if (IpHelper.isBroadcast(cdIp)) {
                    showStaticError(Resource.getString("externalinfpanel.error.static.2"));
                    return false;
                }
            }

            // Address and mask are stored before the gateway is checked, so they remain in
            // appConfig even if a later check fails.
            wizard.appConfig.infExternalIp = txtStaticIpAddr.getIP();
            wizard.appConfig.infExternalMask = txtStaticIpAddr.getMask();

            // Any exception inside this block is swallowed and leaves infExternalGateway at its
            // previous value. The checks that follow then use that older gateway.
            try {
                if (!txtGateway.isValidIp()) {
                    if (isMsg) {
                        JOptionPane.showMessageDialog(wizard.getFrame(), Resource
                                .getString("externalinfpanel.error.invalidgw"), Resource
                                .getString("externalinfpanel.error.title"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
                if (!bIs31or32Prefix) {
                    String slashStr = txtGateway.getIpStr()
                            + "/"
                            + IpHelper.netmaskToSlash(IpHelper.toInt(txtStaticIpAddr.getMask()));

                    if (IpHelper.isBroadcast(slashStr)) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.3"));
                        return false;
                    }
                    if (IpHelper.isNetwork(slashStr)) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.4"));
                        return false;
                    }
                }
                wizard.appConfig.infExternalGateway = txtGateway.getIpStr();
            } catch (Exception e) {
            }

            // Compares the external network number with each other interface's network, where an
            // equal number means the subnets overlap. Each comparison has its own try block, so an
            // address that fails to parse skips only that one comparison.
            try {
                int ext = IpHelper.getNetwork(IpHelper.toSlashIP(wizard.appConfig.infExternalIp,
                        wizard.appConfig.infExternalMask));

                try {
                    // The trusted, optional and management overlaps are checked only when mode is
                    // 0. The secondary overlap further down is checked in every mode.
                    if (wizard.appConfig.mode == 0
                            && ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                    wizard.appConfig.infTrustedIp, wizard.appConfig.infTrustedMask))) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.6"));
                        return false;
                    }
                } catch (Exception e) {
                }
                try {
                    if (wizard.appConfig.mode == 0
                            && ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                    wizard.appConfig.infOptionalIp,
                                    wizard.appConfig.infOptionalMask))) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.7"));
                        return false;
                    }
                } catch (Exception e) {
                }
                try {
                    if (wizard.appConfig.mode == 0
                            && ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                    wizard.appConfig.infMgmtIp, wizard.appConfig.infMgmtMask))) {
                        showStaticError(Resource
                                .getString("externalinfpanel.error.static.externalIntfIpInMgmtIntfNetwork"));
                        return false;
                    }
                } catch (Exception e) {
                }
                try {
                    if (ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                            wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask))) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.8"));
                        return false;
                    }
                } catch (Exception e) {
                }
            } catch (Exception e) {
                WizLogger.printStackTrace(e);
            }

            // Compares the stored strings, so a gateway identical to the interface address is
            // rejected.
            if (wizard.appConfig.infExternalIp.equals(wizard.appConfig.infExternalGateway)) {
                showStaticError(Resource.getString("externalinfpanel.error.static.9"));
                return false;
            }

            // condition decides whether a gateway outside the subnet blocks the page or only shows
            // a message.
            boolean condition = false;
            try {
                // The version comes from QSWizard.CURRENT_FW_VERSION when isSysBFw accepts the
                // selection, or from applVersion for a DApplianceInfo; otherwise it stays "0".
                Object fb = wizard.getSelectedFb();
                String ifupdateVer = "0";

                if (QSWizard.isSysBFw(fb)) {
                    ifupdateVer = QSWizard.CURRENT_FW_VERSION;
                } else if (fb instanceof DApplianceInfo) {
                    ifupdateVer = ((DApplianceInfo) fb).applVersion;
                }

                // from 11.9.1 on, or in 11.8.4, a gateway outside the subnet is only a warning
                condition = (CatalogReader.compareVersion("11.9.1", ifupdateVer) <= 0)
                        || (CatalogReader.compareVersion("11.8.4", ifupdateVer) == 0);

                // If the gateway is outside the address's subnet and condition is false, the page
                // fails with static.10. If condition is true, the pppoe.12 text is shown in the
                // static error pane, but verification continues and can still return true.
                if (!IpHelper.isRangeInSubnet(
                        IpHelper.toSlashIP(txtStaticIpAddr.getIP(), txtStaticIpAddr.getMask()),
                        IpHelper.toSlashIP(wizard.appConfig.infExternalGateway, txtStaticIpAddr
                                .getMask()))) {
                    if (!condition) {
                        showStaticError(Resource.getString("externalinfpanel.error.static.10"));
                        return false;
                    } else {
                        showStaticError(Resource.getString("externalinfpanel.error.pppoe.12"));
                    }
                }
            } catch (Exception e) {
                // Any throw above, including one from the version lookup, follows the same rule,
                // with static.11 as the blocking message. condition keeps whatever value it had at
                // the moment of the throw.
                WizLogger.printStackTrace(e);

                if (!condition) {
                    showStaticError(Resource.getString("externalinfpanel.error.static.11"));
                    return false;
                } else {
                    showStaticError(Resource.getString("externalinfpanel.error.pppoe.12"));
                }
            }
        }
        // ===== check the pppoe =====
        else if (wizard.appConfig.infExternalType == 3) {
            // The fixed mask and type 1 are written before the address is checked, so they stay in
            // appConfig even when this branch fails.
            if (btnStatic.isSelected()) {
                // fixed mask for the PPPoE address
                wizard.appConfig.infExternalPPPoEMask = "255.255.255.0";
                wizard.appConfig.infExternalPPPoEType = 1;

                if (!txtPPPoEIpAddr.isValidIp()) {
                    if (isMsg) {
                        JOptionPane.showMessageDialog(wizard.getFrame(), Resource
                                .getString("externalinfpanel.error.invalidip"), Resource
                                .getString("externalinfpanel.error.title"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    return false;
                }
                if (IpHelper.isNetwork(IpHelper.toSlashIP(txtPPPoEIpAddr.getIpStr(),
                        wizard.appConfig.infExternalPPPoEMask))) {
                    showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.1"));
                    return false;
                } else if (IpHelper.isBroadcast(IpHelper.toSlashIP(txtPPPoEIpAddr.getIpStr(),
                        wizard.appConfig.infExternalPPPoEMask))) {
                    showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.2"));
                    return false;
                } else {
                    wizard.appConfig.infExternalPPPoEIp = txtPPPoEIpAddr.getIpStr();
                }

                try {
                    // Same overlap test as in the static branch: against the trusted and optional
                    // networks when mode is 0, and against the secondary network in any mode. Each
                    // test swallows its own parse failure.
                    int ext = IpHelper.getNetwork(IpHelper.toSlashIP(
                            wizard.appConfig.infExternalPPPoEIp,
                            wizard.appConfig.infExternalPPPoEMask));

                    try {
                        if (wizard.appConfig.mode == 0
                                && ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                        wizard.appConfig.infTrustedIp,
                                        wizard.appConfig.infTrustedMask))) {
                            showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.3"));
                            return false;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (wizard.appConfig.mode == 0
                                && ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                        wizard.appConfig.infOptionalIp,
                                        wizard.appConfig.infOptionalMask))) {
                            showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.4"));
                            return false;
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (ext == IpHelper.getNetwork(IpHelper.toSlashIP(
                                wizard.appConfig.infSecondaryIp,
                                wizard.appConfig.infSecondaryMask))) {
                            showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.5"));
                            return false;
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    WizLogger.printStackTrace(e);
                }
            } else {
                // Dynamic PPPoE: only the type is recorded, and the address field is ignored.
                wizard.appConfig.infExternalPPPoEType = 0;
            }

            // The name is stored trimmed before the empty check, so a name of only spaces is saved
            // as an empty string and rejected.
            wizard.appConfig.infExternalPPPoEUser = txtPppoeName.getText().trim();
            if (wizard.appConfig.infExternalPPPoEUser.length() == 0) {
                if (isMsg) {
                    JOptionPane.showMessageDialog(wizard.getFrame(), Resource
                            .getString("externalinfpanel.error.pppoename"), Resource
                            .getString("externalinfpanel.error.title"), JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }

            // The encrypted password goes into appConfig before any check, so it is stored even
            // when the length or confirmation check then fails. More than 30 characters clears
            // both fields and fails; the inline error appears only when isMsg is true.
            String pwd = new String(txtPppoePassword.getPassword());
            wizard.appConfig.infExternalPPPoEPassword = EncryptWrapper.encrypt(pwd);
            if (pwd.length() > 30) {
                txtPppoePassword.setText("");
                txtPppoePasswordC.setText("");
                if (isMsg) {
                    showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.6"));
                }
                return false;
            } else { // verify confirm
                char pass[] = txtPppoePasswordC.getPassword();
                // A confirmation that differs from the password clears both fields, so the user
                // has to retype both.
                if (!pwd.equals(new String(pass))) {
                    // show error msg
                    txtPppoePassword.setText("");
                    txtPppoePasswordC.setText("");
                    if (isMsg) {
                        showPPPoEError(Resource.getString("externalinfpanel.error.pppoe.7"));
                    }
                    return false;
                }
            }
        } else {
            // dhcp
            wizard.appConfig.infExternalDhcpName = txtDhcpHostName.getText().trim();
        }

        // Every type except static (1) resets the SMTP, HTTP and FTP server flags.
        if (wizard.appConfig.infExternalType != 1) {
            // clear the server settings if it's not static
            wizard.appConfig.hasSmtpServer = false;
            wizard.appConfig.hasHttpServer = false;
            wizard.appConfig.hasFtpServer = false;
        }

        // Reaching this point means the active mode passed, although a static gateway message may
        // still be showing in the error pane.
        return true;
    }

    /**
     * Runs on each display of the page. It refreshes the logos, selects the card for the current
     * type, focuses that card's first field and recomputes Next.
     */
    protected void panelShown() {
        // The DNS field and its label are laid out in the static card but hidden here on every
        // display.
        txtDnsServer.setVisible(false);
        lblDnsServer.setVisible(false);

        // Each label gets a separate ImageIcon of the same image. If no image is found, the labels
        // keep their current icon.
        Image logo = QSWizard.getProudctImage(wizard.appConfig.serialNumber, IMG_NAME);
        if (logo != null) {
            lblImageS.setIcon(new ImageIcon(logo));
            lblImageD.setIcon(new ImageIcon(logo));
            lblImageP.setIcon(new ImageIcon(logo));
        }

        ((CardLayout) cards.getLayout()).show(cards, String.valueOf(wizard.appConfig.infExternalType - 1));

        ((CardLayout) pppoeCards.getLayout()).show(pppoeCards, String.valueOf(FIREWARE_STR));
        // Clears error panes left from an earlier visit before the silent verify below can set
        // them again.
        resetNormalPane();

        // Type 2 focuses the host name and type 1 the address; the default case covers 3 and any
        // other value. selectAll lets typing replace the stored value.
        switch (wizard.appConfig.infExternalType) {
        case 2:
            txtDhcpHostName.requestFocusInWindow();
            txtDhcpHostName.selectAll();
            break;
        case 1:
            txtStaticIpAddr.requestFocusInWindow();
            txtStaticIpAddr.selectAll();
            break;
        default:
            // 3
            txtPppoeName.requestFocusInWindow();
            txtPppoeName.selectAll();
            break;
        }
        // The silent verify sets the Next state. It still writes accepted values to appConfig and
        // may show inline static errors, because those do not depend on isMsg.
        actionNext.setEnabled(verifyPanel(false));
    }

    // ----------------------------------------------------------------------------------------------
    // internal part
    // ----------------------------------------------------------------------------------------------
    private JPanel createStaticPanel() {
        // Static card: description, address and gateway rows, a hidden DNS row and the logo. At
        // the bottom sits staticCards, whose normal card is a help link about slash notation and
        // whose other card is staticErrorPane.
        staticErrorPane = new CErrorPanel("");

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(
                new CHyperLinkPanel(new String[] {
                        Resource.getString("externalinfpanel.link.learn.1"),
                        Resource.getString("common.period") }, new String[] { Resource
                        .getString("externalinfpanel.link.learn.2") },
                        new int[] { HelpMap.HELP_ID_SLASH_NOTATION }),
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Because CardLayout sizes itself to its largest card, switching to the error pane does
        // not resize the form above it.
        staticCards = new JPanel(new CardLayout());
        staticCards.add(panel, STATIC_NORMAL_STR);
        staticCards.add(staticErrorPane, STATIC_ERROR_STR);

        JPanel p = new JPanel(new GridBagLayout());

        // gridwidth 0 (REMAINDER) makes the description span every column; the 10 px bottom inset
        // separates it from the input rows.
        p.add(new CTextArea(Resource.getString("externalinfpanel.static.descr"), this),
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        p.add(new JLabel(Resource.getString("externalinfpanel.static.ipaddr")),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
        p.add(txtStaticIpAddr, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        p.add(new JLabel(Resource.getString("externalinfpanel.static.gw")),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0));
        p.add(txtGateway, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));

        p.add(lblDnsServer, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 5), 0, 0));
        p.add(txtDnsServer, new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // The logo spans columns 3–4 and rows 3–4 and is anchored east, so it sits to the right of
        // the gateway and DNS rows.
        p.add(lblImageS, new GridBagConstraints(3, 3, 2, 2, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // This strut gives column 3 horizontal weight, so extra width collects to the right of the
        // input fields instead of stretching them.
        p.add(Box.createHorizontalStrut(5), new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                0, 0));

        // Weighty 1.0 in row 4 absorbs the vertical slack and pushes staticCards to the bottom
        // edge.
        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0,
                0));
        p.add(staticCards, new GridBagConstraints(0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }

    /**
     * DHCP card: description, a host name field that stretches (weightx 1.0, 20 px right inset),
     * the logo on its own row, and a weighted strut that keeps the content at the top.
     */
    private JPanel createDhcpPanel() {
        JPanel p = new JPanel(new GridBagLayout());

        p.add(new CTextArea(Resource.getString("externalinfpanel.dhcp.descr"), this),
                new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));

        p.add(new JLabel(Resource.getString("externalinfpanel.dhcp.name")),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        p.add(txtDhcpHostName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 20),
                0, 0));

        p.add(lblImageD, new GridBagConstraints(0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 3, 0, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0,
                0));

        return p;
    }

    /**
     * Wraps the PPPoE form in its own CardLayout with the single FIREWARE_STR card, which
     * panelShown selects each time.
     */
    private JPanel createPppoePanel() {
        pppoeCards = new JPanel(new CardLayout());
        pppoeCards.add(createPppoeFirewarePanel(), String.valueOf(FIREWARE_STR));

        return pppoeCards;
    }

    /**
     * PPPoE card. Rows by y: 0 description, 1 dynamic button, 2 static button with its address
     * field, 4 user name, 5 password, 6 confirmation. The strut in row 8 takes the vertical slack
     * and row 9 holds pppoeErrorCards.
     */
    private JPanel createPppoeFirewarePanel() {
        // ===== button group =====
        ButtonGroup grp = new ButtonGroup();
        // The ButtonGroup makes the two radio buttons exclusive, so the click handlers see a
        // single selection.
        grp.add(btnStatic);
        grp.add(btnDynamic);

        // ===== error pane =====
        pppoeErrorPane = new CErrorPanel("");

        // ===== the normal case ======
        JPanel p0 = new JPanel(new GridBagLayout());
        // The normal card is only a 5 px strut. Because CardLayout sizes to its largest card, room
        // for pppoeErrorPane stays reserved even while it is blank.
        p0.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                0));
        // ===== cards ======
        pppoeErrorCards = new JPanel(new CardLayout());
        pppoeErrorCards.add(p0, PPPOE_NORMAL_STR);
        pppoeErrorCards.add(pppoeErrorPane, PPPOE_ERROR_STR);

        JPanel p = new JPanel(new GridBagLayout());
        int y = 0;

        p.add(new CTextArea(Resource.getString("externalinfpanel.pppoe.descr"), this),
                new GridBagConstraints(0, y++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        p.add(btnDynamic, new GridBagConstraints(0, y++, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        p.add(btnStatic, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        p.add(txtPPPoEIpAddr, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0,
                0));
        // row 3 stays empty
        y++;

        p.add(new JLabel(Resource.getString("externalinfpanel.pppoe.name")),
                new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 7, 3, 5), 0, 0));
        p.add(txtPppoeName, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0,
                0));
        p.add(new JLabel(Resource.getString("externalinfpanel.pppoe.password")),
                new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 7, 3, 5), 0, 0));
        p.add(txtPppoePassword, new GridBagConstraints(1, y++, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0,
                0));
        p.add(new JLabel(Resource.getString("externalinfpanel.pppoe.password2")),
                new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 7, 0, 5), 0, 0));
        p.add(txtPppoePasswordC, new GridBagConstraints(1, y, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0,
                0));

        // cards
        p.add(pppoeErrorCards, new GridBagConstraints(0, 9, 0, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        p.add(Box.createVerticalStrut(5), new GridBagConstraints(0, 8, 1, 1, 0.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0,
                0));

        // The logo sits in column 2, spans rows 0–7 and is anchored southeast, beside the input
        // rows.
        p.add(lblImageP, new GridBagConstraints(2, 0, 1, 8, 0.0, 0.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }

    /**
     * Enables the fixed address field only while static is chosen, then re-runs the silent verify.
     * The Next update is skipped while actionNext is null.
     */
    private void btnStaticClicked() {
        this.txtPPPoEIpAddr.setEnabled(this.btnStatic.isSelected());
        if (actionNext != null) {
            actionNext.setEnabled(verifyPanel(false));
        }
    }

    /**
     * Mirror of btnStaticClicked for the other button: the address field is enabled whenever
     * dynamic is not selected.
     */
    private void btnDynamicClicked() {
        this.txtPPPoEIpAddr.setEnabled(!this.btnDynamic.isSelected());
        if (actionNext != null) {
            actionNext.setEnabled(verifyPanel(false));
        }
    }

    /**
     * Sets the text, then shows the error card. The error stays visible until resetNormalPane
     * runs.
     */
    private void showPPPoEError(String argError) {
        pppoeErrorPane.setText(argError);
        CardLayout cl = (CardLayout) pppoeErrorCards.getLayout();
        cl.show(pppoeErrorCards, PPPOE_ERROR_STR);
    }

    /**
     * Same as showPPPoEError for the static card; the error replaces the help link.
     */
    private void showStaticError(String argError) {
        staticErrorPane.setText(argError);
        CardLayout cl = (CardLayout) staticCards.getLayout();
        cl.show(staticCards, STATIC_ERROR_STR);
    }

    /**
     * Returns both inner card panels to their normal cards. verifyPanel calls this first, so only
     * errors from the current run are shown.
     */
    private void resetNormalPane() {
        CardLayout cl = (CardLayout) pppoeErrorCards.getLayout();
        cl.show(pppoeErrorCards, PPPOE_NORMAL_STR);
        cl = (CardLayout) staticCards.getLayout();
        cl.show(staticCards, STATIC_NORMAL_STR);
    }

    /**
     * Enables Next whenever the user name has any characters. It checks the raw, untrimmed length,
     * so spaces count, and it ignores the password and address fields.
     */
    class PPPoECaretListener implements CaretListener {
        public void caretUpdate(CaretEvent e) {
            if (txtPppoeName.getText().length() > 0) {
                actionNext.setEnabled(true);
            } else {
                actionNext.setEnabled(false);
            }
        }
    }
}
