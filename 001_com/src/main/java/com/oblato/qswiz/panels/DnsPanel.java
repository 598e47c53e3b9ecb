/*
 * Collects optional DNS settings, a domain name and up to three server addresses, and writes them
 * into wizard.appConfig. A checkbox enables the fields; its listener and panelShown both call
 * updateComponents and then verifyPanel(false) to set the Next action. verifyPanel validates and
 * stores in one pass, clearing and refilling appConfig.dnsServers in field order, and reports the
 * first problem through a CardLayout that swaps an empty card for the error card. panelShown
 * copies appConfig back into the fields before verifying, so stored values are restored when the
 * user returns to the page.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.uiutil.CTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DnsPanel extends AbstractTitleWizPanel {
    
    /**
     * Master switch: its state becomes appConfig.hasDnsInfo and decides whether the four text
     * fields are enabled.
     */
    private JCheckBox chkEnable;
    
    private CTextField txtDomainName;
    private CIPTextField txtDnsServer1;
    private CIPTextField txtDnsServer2;
    private CIPTextField txtDnsServer3;
    
    /**
     * CardLayout holder with an empty NORMAL_STR card and the ERROR_STR card; CardLayout sizes
     * itself to its largest card, so showing or hiding an error does not shift the rows above it.
     */
    private JPanel errorCards;
    private CErrorPanel errorPane;
    
    private static final String ERROR_STR = "ERROR";
    private static final String NORMAL_STR = "NORMAL";
    
    /* CONSTRUCTOR ************************************************************/
    
    public DnsPanel(QSWizard wizard) {
        super(wizard, Resource.getString("dnspanel.title"));
    }
    
    /**
     * Init components
     */
    protected void init() {
        chkEnable = new JCheckBox(Resource.getString("dnspanel.configdns"));
        // Toggling the box updates which fields are enabled and re-verifies at once, so Next
        // reflects the new state without any further typing.
        chkEnable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateComponents();
                actionNext.setEnabled(verifyPanel(false));
            }
        });
        
        // restrict the domain name to legal characters
        txtDomainName = new CTextField("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-.", true, 62);
        txtDomainName.addCaretListener(new MyCaretListener(this));
        
        txtDnsServer1 = new CIPTextField();
        txtDnsServer1.addCaretListener(new MyCaretListener(this));

        txtDnsServer2 = new CIPTextField();
        txtDnsServer2.addCaretListener(new MyCaretListener(this));
        
        txtDnsServer3 = new CIPTextField();
        txtDnsServer3.addCaretListener(new MyCaretListener(this));
        
    }
    
    protected JPanel getContentsPane() {
        JPanel p;
        
        // error pane
        JPanel normalPane = new JPanel();
        errorPane = new CErrorPanel(""); 
        errorCards = new JPanel(new CardLayout());
        errorCards.add(normalPane, NORMAL_STR);
        errorCards.add(errorPane, ERROR_STR);
        
        // 1. Description
        CTextArea txtArea = new CTextArea(Resource.getString("dnspanel.descr"), this);
        
        // 3. Layout
        p = new JPanel(new GridBagLayout());
        
        // Description
        p.add(txtArea, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        
        // Enable Dns
        p.add(chkEnable, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        JLabel label = new JLabel(Resource.getString("dnspanel.domain"));
        // The 25-pixel left inset indents the field labels under the checkbox; the domain field's
        // 150-pixel right inset keeps it narrower than the full column.
        p.add(label, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 3, 5), 0, 0));
        p.add(txtDomainName, new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 150), 0, 0));
        
        label = new JLabel(Resource.getString("dnspanel.servers"));
        p.add(label, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 25, 3, 5), 0, 0));
        p.add(txtDnsServer1, new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        p.add(txtDnsServer2, new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
        p.add(txtDnsServer3, new GridBagConstraints(1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Glue
        p.add(Box.createVerticalStrut(1), new GridBagConstraints(0, 7, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        
        // error pane
        p.add(errorCards, new GridBagConstraints(0, 8, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        return p;
    }
    
    protected int getNextPanelId() {
        return 32;
    }
    
    protected boolean verifyPanel(boolean wantMsgBox) {
        // Start from the blank card so an error from an earlier check is cleared; each failing
        // check below switches to the error card and returns false at once.
        resetNormalPane();

        if (chkEnable.isSelected() == true) {
            
            // Every call, including the verifyPanel(false) calls from panelShown and the checkbox
            // listener, stores the field values into appConfig as a side effect.
            wizard.appConfig.hasDnsInfo = true;

            // Get the name
            wizard.appConfig.dnsName = txtDomainName.getText();
            // check for leading or trailing -
            if (wizard.appConfig.dnsName.startsWith("-") || wizard.appConfig.dnsName.endsWith("-")) {
                // A hyphen at either end is rejected before the general syntax check, e.g.
                // "-corp.local" fails here.
                showError(Resource.getString("dnspanel.error.name"));
                return false;
            }
            // an empty domain name is allowed; otherwise check the validity
            if (!wizard.appConfig.dnsName.isEmpty() && !IpHelper.isValidDomainNameSyntax(wizard.appConfig.dnsName)) {
                showError(Resource.getString("dnspanel.error.invalidName"));
                return false;
            }

            // Get the servers
            // note: the following checkDnsServer calls have side effects.
            wizard.appConfig.dnsServers.clear();
            if (checkDnsServer(txtDnsServer1) == false) {
                return false;
            }
            if (checkDnsServer(txtDnsServer2) == false) {
                return false;
            }
            if (checkDnsServer(txtDnsServer3) == false) {
                return false;
            }
            
            // Verify that we have something to use
            if (wizard.appConfig.dnsName.length() == 0 && wizard.appConfig.dnsServers.size() == 0) {
                // The name may be empty and any server field may be blank, but not all at once: an
                // empty name with three blank server fields ends up here.
                showError(Resource.getString("dnspanel.error.empty"));
                return false;
            }
        } else {
            // Unchecking only clears the flag; dnsName and dnsServers keep their last values, and
            // panelShown puts them back into the fields.
            wizard.appConfig.hasDnsInfo = false;
        }

        return true;
    }
    
    /**
     * Returns true for a blank field without adding anything. It returns false and shows the error
     * card when the text is not a usable address. Otherwise it adds the parsed address to
     * appConfig.dnsServers.
     */
    private boolean checkDnsServer(CIPTextField txt) {
        String errMsg;

        // isEmpty separates a blank field, which is accepted, from partial or invalid text, which
        // is an error.
        if (txt.getIpStr() == null) { // user does not enter IP or invalid IP 
            if (!txt.isEmpty()) {
                showError(Resource.getString("dnspanel.error.emptyip"));
                return false;
            }
        } else // add to list 
        if ((errMsg = IpHelper.isUsableHostIP(txt.getText())) != null) {
            // isUsableHostIP returns either an error message or null; the message is shown as
            // returned.
            showError(errMsg);
            return false;
        } else {
            wizard.appConfig.dnsServers.add(txt.getIpStr());
        }
        return true;
    }
    
    protected void panelShown() {
        // setSelected does not fire the checkbox's ActionListener, so updateComponents is called
        // directly to match the fields' enabled state.
        chkEnable.setSelected(wizard.appConfig.hasDnsInfo);
        updateComponents();
        txtDomainName.setText(wizard.appConfig.dnsName);
        // Only as many fields as there are stored servers are filled; fields beyond the list size
        // keep whatever text they already held.
        if (wizard.appConfig.dnsServers.size() > 0) {
            txtDnsServer1.setText(wizard.appConfig.dnsServers.get(0));
        }
        if (wizard.appConfig.dnsServers.size() > 1) {
            txtDnsServer2.setText(wizard.appConfig.dnsServers.get(1));
        }
        if (wizard.appConfig.dnsServers.size() > 2) {
            txtDnsServer3.setText(wizard.appConfig.dnsServers.get(2));
        }

        // Verifying here also rewrites appConfig from the restored fields.
        actionNext.setEnabled(verifyPanel(false));
        btnNext.requestFocusInWindow();
    }
    
    private void updateComponents() {
        boolean enabled = chkEnable.isSelected();
        txtDomainName.setEnabled(enabled);
        txtDnsServer1.setEnabled(enabled);
        txtDnsServer2.setEnabled(enabled);
        txtDnsServer3.setEnabled(enabled);
    }
    
    /**
     * The message stays on screen until the next resetNormalPane, which each verifyPanel call does
     * first.
     */
    private void showError(String errMsg) {    
        errorPane.setText(errMsg);        
        ((CardLayout)errorCards.getLayout()).show(errorCards, ERROR_STR);
    }
    
    private void resetNormalPane() {
        ((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);  
    }
}
