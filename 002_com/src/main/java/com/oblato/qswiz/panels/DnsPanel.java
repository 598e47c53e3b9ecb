/*
 * Collects DNS settings for the device: either the provider's values, or a domain name and up to
 * three DNS server addresses. Selecting either radio button enables or disables the fields and
 * reruns verifyPanel to set Next. verifyPanel validates the entries and writes them straight into
 * wizard.appConfig, and panelShown reads them back from there, so appConfig is the state shared
 * between visits. A card area below the form shows either nothing, a note or an error message.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.uiutil.CTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CInfoPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DnsPanel extends AbstractTitleWizPanel {
    private JRadioButton rdbIsp;
    private JRadioButton rdbDns;
    private CTextField txtDomainName;
    private CIPTextField txtDnsServer1;
    private CIPTextField txtDnsServer2;
    private CIPTextField txtDnsServer3;
    /**
     * Card area switched by name between an empty normal card, a note and errorPane, using the
     * three name constants below.
     */
    private JPanel errorCards;
    private CErrorPanel errorPane;

    private static final String ERROR_STR = "ERROR";
    private static final String NOTE_STR = "NOTE";
    private static final String NORMAL_STR = "NORMAL";

    public DnsPanel(final QSWizard qswizard) {
        super(qswizard, Resource.getString("dnspanel.title"));
    }

    protected void init() {
        rdbIsp = new JRadioButton(Resource.getString("dnspanel.btn.isp"));
        // Both buttons use the same handler, so switching options enables the right fields and
        // re-evaluates Next.
        rdbIsp.addActionListener(
            (ActionEvent e) -> {
                updateComponents();
                actionNext.setEnabled(verifyPanel(false));
            }
        );

        rdbDns = new JRadioButton(Resource.getString("dnspanel.btn.dns"));
        rdbDns.addActionListener(
            (ActionEvent e) -> {
                updateComponents();
                actionNext.setEnabled(verifyPanel(false));
            }
        );

        final ButtonGroup btnGroup = new ButtonGroup();

        btnGroup.add(rdbIsp);
        btnGroup.add(rdbDns);
        // The provider option is the default until panelShown restores the saved choice.
        rdbIsp.setSelected(true);

        txtDomainName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-.", true, 62);
        txtDomainName.addCaretListener(new MyCaretListener());

        txtDnsServer1 = new CIPTextField();
        txtDnsServer1.addCaretListener(new MyCaretListener());

        txtDnsServer2 = new CIPTextField();
        txtDnsServer2.addCaretListener(new MyCaretListener());

        txtDnsServer3 = new CIPTextField();
        txtDnsServer3.addCaretListener(new MyCaretListener());
    }

    protected JPanel getContentsPane() {
        final JPanel panel = new JPanel();

        errorPane = new CErrorPanel("");
        errorCards = new JPanel(new CardLayout());
        // The empty panel is the first card added, so CardLayout shows this blank state at first.
        errorCards.add(panel, NORMAL_STR);
        errorCards.add(new CInfoPanel(Resource.getString("dnspanel.note.1")), NOTE_STR);
        errorCards.add(errorPane, ERROR_STR);

        final JPanel pane = new JPanel(new GridBagLayout());

        pane.add(new CTextArea(Resource.getString("dnspanel.descr2"), this), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        pane.add(rdbIsp, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pane.add(rdbDns, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        pane.add(new JLabel(Resource.getString("dnspanel.domain")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 3, 5), 0, 0));
        pane.add(txtDomainName, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 150), 0, 0));
        pane.add(new JLabel(Resource.getString("dnspanel.servers")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 1, 5), 0, 0));
        pane.add(txtDnsServer1, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
        pane.add(txtDnsServer2, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
        pane.add(txtDnsServer3, new GridBagConstraints(1, 6, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 1, 0), 0, 0));
        pane.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 7, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        pane.add(errorCards, new GridBagConstraints(0, 8, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return pane;
    }

    protected int getNextPanelId() {
        // Panel 13 follows for an edge appliance, or for an appliance that does not use multicast
        // or has a temporary IP set; every other case, including no selected device, goes to 19.
        final Object fb = wizard.getSelectedFb();
        boolean applianceWithTempIp = (fb instanceof DApplianceInfo &&
                                       (!((DApplianceInfo)fb).useMcast || wizard.isTempIpSet()));

        if ((fb instanceof DEdgeApplianceInfo) || applianceWithTempIp)
            return 13;

        return 19;
    }

    protected boolean verifyPanel(boolean bool) {

        // Start from the blank card so that an earlier error or note disappears once the input
        // becomes valid.
        resetNormalPane();

        if (rdbDns.isSelected()) {
            wizard.appConfig.hasDnsInfo = true;

            // appConfig is updated while the checks run, so a failed check still leaves the new
            // name, and any servers already accepted, stored.
            wizard.appConfig.dnsName = txtDomainName.getText();
            if (wizard.appConfig.dnsName.startsWith("-") || wizard.appConfig.dnsName.endsWith("-")) {
                showError(Resource.getString("dnspanel.error.name"));

                return false;
            }

            // An empty name skips the syntax check; it is allowed as long as at least one server
            // is given.
            if (!wizard.appConfig.dnsName.isEmpty() && !IpHelper.isValidDomainNameSyntax(wizard.appConfig.dnsName)) {
                showError(Resource.getString("dnspanel.error.invalidName"));

                return false;
            }

            // Servers are collected afresh in field order, skipping blank fields. With field 1
            // blank and field 2 holding an address, the list has one entry, which panelShown later
            // puts into field 1.
            wizard.appConfig.dnsServers.clear();

            if (!checkDnsServer(txtDnsServer1)) return false;
            if (!checkDnsServer(txtDnsServer2)) return false;
            if (!checkDnsServer(txtDnsServer3)) return false;

            // With neither a name nor a server, nothing was entered for the DNS option.
            if (wizard.appConfig.dnsName.length() == 0 && wizard.appConfig.dnsServers.size() == 0) {
                showError(Resource.getString("dnspanel.error.empty"));

                return false;
            }
        } else {
            // The stored name and servers are kept; only this flag marks them as unused.
            wizard.appConfig.hasDnsInfo = false;
        }

        // The note can appear only after every check passes, since each error returns earlier.
        if (wizard.appConfig.infExternalType == 1 && !hasDnsServer())
            showNote();

        // Recomputed on every call that passes, including when the provider option is chosen.
        wizard.appConfig.ntpEnabled = wizard.shouldEnableNtp();

        return true;
    }

    private boolean checkDnsServer(CIPTextField txtIP) {
        // A null address with text present is rejected as an incomplete entry; a null address in
        // an empty field is skipped and adds nothing.
        if (txtIP.getIpStr() == null) {
            if (!txtIP.isEmpty()) {
                showError(Resource.getString("dnspanel.error.emptyip"));

                return false;
            }
        } else {
            // isUsableHostIP returns an error message, or null when the address is usable; the
            // typed text is what gets checked, but getIpStr is what gets stored.
            String err = IpHelper.isUsableHostIP(txtIP.getText());

            if (err != null) {
                showError(err);

                return false;
            }
            wizard.appConfig.dnsServers.add(txtIP.getIpStr());
        }

        return true;
    }

    private boolean hasDnsServer() {
        // Returns false whenever the provider option is chosen; otherwise it returns true as soon
        // as any of the three server fields is empty.
        if (!rdbDns.isSelected()) return false;

        return txtDnsServer1.isEmpty() || txtDnsServer2.isEmpty() || txtDnsServer3.isEmpty();
    }

    protected void panelShown() {
        // The saved choice is restored before updateComponents so that the fields' enabled state
        // matches it.
        rdbDns.setSelected(wizard.appConfig.hasDnsInfo);
        updateComponents();

        txtDomainName.setText(wizard.appConfig.dnsName);

        // Only fields with a stored server are filled; the others keep their current text.
        if (wizard.appConfig.dnsServers.size() > 0)
            txtDnsServer1.setText(wizard.appConfig.dnsServers.get(0));

        if (wizard.appConfig.dnsServers.size() > 1)
            txtDnsServer2.setText(wizard.appConfig.dnsServers.get(1));

        if (wizard.appConfig.dnsServers.size() > 2)
            txtDnsServer3.setText(wizard.appConfig.dnsServers.get(2));

        // This call also rewrites appConfig from the restored fields and may show an error or the
        // note right away.
        actionNext.setEnabled(verifyPanel(false));
        btnNext.requestFocusInWindow();
    }

    private void updateComponents() {
        boolean isSelected = rdbDns.isSelected();

        // For the provider option the fields are disabled, not cleared, so their text is still
        // there if DNS is chosen again.
        txtDomainName.setEnabled(isSelected);
        txtDnsServer1.setEnabled(isSelected);
        txtDnsServer2.setEnabled(isSelected);
        txtDnsServer3.setEnabled(isSelected);
    }

    private void showError(String error) {
        errorPane.setText(error);
        ((CardLayout)errorCards.getLayout()).show(errorCards, ERROR_STR);
    }

    private void showNote() {
        ((CardLayout)errorCards.getLayout()).show(errorCards, NOTE_STR);
    }

    private void resetNormalPane() {
        ((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);
    }
}
