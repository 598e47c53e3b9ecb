/*
 * Wizard page that chooses between drop-in mode (mode 1) and routed mode (mode 0). In routed mode
 * it also takes a trusted-interface IP/mask and a DHCP-server choice. verifyPanel writes the
 * choice into wizard.appConfig. In routed mode it rejects an invalid address, and one whose
 * network equals the static external (type 1), PPPoE (type 3) or secondary network. panelShown
 * sets the model image and a default address, allows drop-in only for external type 1, and then
 * verifies silently to set Next. getNextPanelId branches on appConfig.mode, so it reflects the
 * last verifyPanel run.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextFieldWithSlash;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class TrustedInfPanel extends AbstractTitleWizPanel {

    private CTextArea txtDescr;
    private CIPTextFieldWithSlash txtTrustedIp;

    private JRadioButton btnTransparentMode;
    private JRadioButton btnRouterMode;
    private JCheckBox chkDhcpServer;

    /**
     * Holds the single FIREWARE card built by createJanusPanel.
     */
    private JPanel cards;
    /**
     * Switches the bottom area between the info/help panel (NORMAL_STR) and errorPane (ERROR_STR).
     */
    private JPanel errorCards;
    private CErrorPanel errorPane;

    private JLabel lblFbxImage;

    private static final String ERROR_STR="ERROR";
    private static final String NORMAL_STR="NORMAL";
    private static final String FIREWARE_STR="FIREWARE";




    public TrustedInfPanel(QSWizard wiz) {
        super(wiz, Resource.getString("trustedinfpanel.title"));
    }

    protected void init() {

        btnTransparentMode=new JRadioButton(Resource.getStringHtml("trustedinfpanel.btn.dropin"));
        btnRouterMode=new JRadioButton(Resource.getStringHtml("trustedinfpanel.btn.routed"));

        // The group makes the two mode buttons mutually exclusive.
        ButtonGroup grp=new ButtonGroup();
        grp.add(btnTransparentMode);
        grp.add(btnRouterMode);

        // Choosing drop-in disables the address and DHCP controls and re-verifies so Next follows
        // the new mode. The handler reads txtTrustedIp and chkDhcpServer, which are created
        // further down in init; this works because it only runs on a later click.
        btnTransparentMode.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtTrustedIp.setEnabled(false);
                chkDhcpServer.setEnabled(false);
                actionNext.setEnabled(verifyPanel(false));
            }
        });

        btnRouterMode.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                txtTrustedIp.setEnabled(true);
                chkDhcpServer.setEnabled(true);
                actionNext.setEnabled(verifyPanel(false));
            }
        });


        // setSelected fires no ActionEvent, so the listener above does not run here; the address
        // field and checkbox keep their default enabled state.
        btnRouterMode.setSelected(true);

        txtDescr=new CTextArea(Resource.getString("trustedinfpanel.descr"), this);

        // Starts from the stored trusted IP and mask joined in slash form.
        txtTrustedIp=new CIPTextFieldWithSlash( 
                IpHelper.toSlashIP(
                        wizard.appConfig.infTrustedIp,wizard.appConfig.infTrustedMask));

        txtTrustedIp.addCaretListener(new MyCaretListener());

        chkDhcpServer=new JCheckBox(Resource.getString("trustedinfpanel.dhcpServer"));
        chkDhcpServer.setSelected(true);

        lblFbxImage= new JLabel();
    }

    protected JPanel getContentsPane() {
        cards= new JPanel(new CardLayout());
        cards.add(createJanusPanel(), FIREWARE_STR);
        return cards;
    }

    /**
     * Builds the form: the description, the two mode buttons, the address row, the DHCP checkbox,
     * the model image, and at the bottom the errorCards switcher.
     */
    private JPanel createJanusPanel() {

        JPanel jpnl=new JPanel(new GridBagLayout());

        jpnl.add(new CInfoPanel(Resource.getString("trustedinfpanel.info")) ,
                    new GridBagConstraints(0,7, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

        jpnl.add(new CHyperLinkPanel(new String[] { Resource.getString("internalinfpanel.link.learn.1"), Resource.getString("common.period") },
                                            new String[] {  Resource.getString("internalinfpanel.link.learn.2") }, new int[] { HelpMap.HELP_ID_FB_INTERNAL_INTERFACE }),
                new GridBagConstraints(0,8, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0)) ;

        // errorPane and errorCards exist only after this runs, so showError and resetNormalPane
        // need getContentsPane to have been called first.
        errorPane=new CErrorPanel("");
        errorCards= new JPanel(new CardLayout());
        errorCards.add(jpnl, NORMAL_STR);
        errorCards.add(errorPane, ERROR_STR);


        JPanel p=new JPanel(new GridBagLayout());

        p.add(txtDescr,
                new GridBagConstraints(0,0, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,8,0), 0,0));

        p.add(btnTransparentMode ,new GridBagConstraints(0,1, 0,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

        p.add(btnRouterMode ,new GridBagConstraints(0,2, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));

        p.add(new JLabel(Resource.getString("trustedinfpanel.trusted")),
                new GridBagConstraints(0,3, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,10,3,5), 0,0));

        p.add(txtTrustedIp,
                new GridBagConstraints(1,3, 1,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0), 0,0));

        p.add(chkDhcpServer, new GridBagConstraints(0,5, 2,1, 0.0,0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,30,0,0), 0,0));

        // The image spans rows 1–6 of column 2 and is anchored bottom-right. The strut at row 3 in
        // the same column has weightx 1.0 and takes the spare width.
        p.add(lblFbxImage, new GridBagConstraints(2,1, 1,6, 0.0,0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0,0));

        p.add(Box.createHorizontalStrut(5),
                new GridBagConstraints(2,3, 1,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0));

        p.add(Box.createVerticalStrut(5),
                new GridBagConstraints(0,7, 1,1, 0.0,1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,0),0,0));

        p.add(errorCards,
                new GridBagConstraints(0,8, 0,1, 1.0,0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0));


        return p;
    }

    /**
     * Routed mode leads to page 33; drop-in leads to 17.
     */
    protected int getNextPanelId() {
        // router mode
        if (wizard.appConfig.mode == 0){
            return 33;
        }
        else {
            return 17;
        }
    }

    protected boolean verifyPanel(boolean error_msgs) {
        resetNormalPane(); // clear any error message

        // Drop-in takes the system IP and mask from the external interface and turns off the
        // internal DHCP server; no address is checked.
        if (btnTransparentMode.isSelected()) {
            wizard.appConfig.mode=1;
            wizard.appConfig.infSystemIp=wizard.appConfig.infExternalIp;
            wizard.appConfig.infSystemIpMask=wizard.appConfig.infExternalMask;
            wizard.appConfig.internalDhcpServer=false;
        }
        else  {
            wizard.appConfig.mode=0;

            // An invalid slash IP, or one that IpHelper flags as a network or broadcast address
            // for its mask, fails. With error_msgs true only the dialog is shown; otherwise only
            // the inline error is shown.
            if (!txtTrustedIp.isValidSlashIp() || IpHelper.isNetwork(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask())) || IpHelper.isBroadcast(IpHelper.toSlashIP(txtTrustedIp.getIP(), txtTrustedIp.getMask()))) {
                if (error_msgs) JOptionPane.showMessageDialog(wizard.getFrame(), Resource.getString("internalinfpanel.trusted.errordialog.invalid"),Resource.getString("internalinfpanel.errordialog.title"), JOptionPane.ERROR_MESSAGE);
                else showError(Resource.getString("internalinfpanel.error.1"));
                return false;
            }

            // The trusted IP and mask are stored before the overlap checks, so an overlap
            // rejection still leaves the new values in appConfig.
            wizard.appConfig.infTrustedIp=txtTrustedIp.getIP();
            wizard.appConfig.infTrustedMask=txtTrustedIp.getMask();

            // Verify the interfaces do not overlap
            try {
                String trusted=IpHelper.toSlashIP(wizard.appConfig.infTrustedIp, 
                        wizard.appConfig.infTrustedMask);
                // Overlap means the ints from IpHelper.getNetwork are equal, each computed with
                // its own address's mask.
                int trustedNet=IpHelper.getNetwork(trusted);

                // Each check has its own empty catch, so an exception (for instance from unset
                // external fields) skips only that check and verification goes on.
                try {
                    if (wizard.appConfig.mode == 0) {
                        if (wizard.appConfig.infExternalType == 1) {
                            String external=IpHelper.toSlashIP(wizard.appConfig.infExternalIp, 
                                    wizard.appConfig.infExternalMask);
                            if (trustedNet == IpHelper.getNetwork(external)) {
                                showError(Resource.getString("internalinfpanel.error.2"));
                                return false;
                            }
                        }
                    }
                } catch (Exception e) {}

                try {
                    if (wizard.appConfig.mode == 0) {
                        if (wizard.appConfig.infExternalType == 3) {
                            String ppoe=IpHelper.toSlashIP(wizard.appConfig.infExternalPPPoEIp,
                                    wizard.appConfig.infExternalPPPoEMask);
                            if (trustedNet == IpHelper.getNetwork(ppoe)) {
                                showError(Resource.getString("internalinfpanel.error.3"));
                                return false;
                            }
                        }
                    }
                } catch (Exception e) {}

                try {
                    if (wizard.appConfig.mode == 0) {
                        // The secondary network is checked whatever the external type is.
                        String secondary = IpHelper.toSlashIP(wizard.appConfig.infSecondaryIp, wizard.appConfig.infSecondaryMask);
                        if (trustedNet == IpHelper.getNetwork(secondary)) {
                            showError(Resource.getString("internalinfpanel.error.5"));
                            return false;
                        }
                    }
                } catch (Exception e) {}

            }catch (Exception e) { WizLogger.printStackTrace(e);}

            // The DHCP choice is recorded only when every routed-mode check has passed.
            wizard.appConfig.internalDhcpServer=chkDhcpServer.isSelected();
        }

        return true;
    }


    protected void panelShown() {

        // A missing family image clears the icon instead of keeping the previous one.
        Image img=QSWizard.getFamilyImage(wizard.appConfig.modelFamily, "InternalInf.png");
        lblFbxImage.setIcon(img != null ? new ImageIcon(img) : null);

        if (txtTrustedIp.isEmpty()) {
            txtTrustedIp.setText("10.0.1.1/24");
        }

        resetNormalPane(); // clear any error message

        // Drop-in is offered only when the external type is 1. Otherwise routed mode is forced and
        // the address field is re-enabled.
        btnTransparentMode.setEnabled( wizard.appConfig.infExternalType == 1);
        if (!btnTransparentMode.isEnabled()) {
            btnTransparentMode.setForeground(Color.gray);
            btnRouterMode.setSelected(true);
            txtTrustedIp.setEnabled(true);
        }
        else {
            btnTransparentMode.setForeground(Color.black);
        }

        ((CardLayout)cards.getLayout()).show(cards, FIREWARE_STR);
        // Silent verification sets Next and also writes the current choices into appConfig.
        actionNext.setEnabled(verifyPanel(false));
        txtTrustedIp.requestFocusInWindow();
        txtTrustedIp.selectAll();
    }


    private void showError(String s) {
        errorPane.setText(s);
        ((CardLayout)errorCards.getLayout()).show(errorCards, ERROR_STR);
    }
    private void resetNormalPane() {
        ((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);
    }

}
