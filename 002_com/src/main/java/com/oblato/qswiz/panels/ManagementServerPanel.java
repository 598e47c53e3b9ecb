/*
 * Wizard page for an optional management server: its IP address, a shared secret with
 * confirmation, and a CA certificate pasted as text. Every caret move in any of the four fields
 * runs verifyPanel(false) and enables Next from its result. As a result, validation, error display
 * and writes into wizard.appConfig happen while the user types, not only on Next. verifyPanel
 * accepts the page with all four fields empty; otherwise it needs a usable host IP, matching
 * non-empty secrets and a certificate block. getNextPanelId picks the following page from the
 * product type of the selected appliance.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.qswiz.common.CIPTextField;
import com.oblato.qswiz.common.HelpMap;
import com.oblato.util.IpHelper;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.wizard.common.CErrorPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ManagementServerPanel extends AbstractTitleWizPanel {
    private CIPTextField    txtIpAddress;
    private JPasswordField  txtSecret;
    private JPasswordField  txtSecretConfirm;
    private JTextArea       txtCert;
    private JPanel          errorCards;
    private CErrorPanel     errorPane;
    private JLabel          lblImage;
    
    private final static String ERROR_STR = "ERROR";
    private final static String NORMAL_STR = "NORMAL";
    
    private final static int MIN_LENGTH = 1;
    private final static int MAX_LENGTH = 32;

    public ManagementServerPanel(QSWizard wizard) {
        super(wizard, Resource.getString("managementserverpanel.title"));
    }
    
    protected void init() {
        lblImage = new JLabel();
        lblImage.setIcon(new ImageIcon(QSWizard.getFamilyImage("Yakima", "ExternalInf.png")));
        
        // Pre-filled from appConfig.managementServerIp as it stands when init runs.
        txtIpAddress = new CIPTextField(wizard.appConfig.managementServerIp);
        // Each field gets its own listener instance, and every one of them re-validates the whole
        // page.
        txtIpAddress.addCaretListener(new MyCaretListener());
        
        txtSecret = new JPasswordField();
        txtSecret.addCaretListener(new MyCaretListener());
        
        txtSecretConfirm = new JPasswordField();
        txtSecretConfirm.addCaretListener(new MyCaretListener());
        
        txtCert = new JTextArea();
        txtCert.addCaretListener(new MyCaretListener());
    }
    
    /**
     * Layout the main panel
     */
    protected JPanel getContentsPane()
    {
        GridBagConstraints gbc = null;
        JPanel secondPanel = null;
        
        errorPane = new CErrorPanel("");
        
        JPanel panelMain = new JPanel(new GridBagLayout());
        
        // This first panel holds only the help link and becomes the NORMAL card. The link shows
        // whenever no error is displayed, and the error text takes its place otherwise.
        secondPanel = new JPanel(new GridBagLayout());
        CHyperLinkPanel hyperLinkPanel = new CHyperLinkPanel(
                new String[] {Resource.getString("managementserverpanel.link.learn.1"), Resource.getString("common.period")},
                new String[] {Resource.getString("managementserverpanel.link.learn.2")},
                new int[] {HelpMap.HELP_ID_MGMT_SERVER}
                );
        gbc = new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);

        secondPanel.add(hyperLinkPanel, gbc);
        
        errorCards = new JPanel(new CardLayout());
        errorCards.add(secondPanel, NORMAL_STR);
        errorCards.add(errorPane, ERROR_STR);
        
        // From here secondPanel is the form itself, which this method returns; the card panel goes
        // in its last row.
        secondPanel = new JPanel(new GridBagLayout());
        
        gbc = new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0);
        secondPanel.add(new CTextArea(Resource.getString("managementserverpanel.descr"), this), gbc);
       
        gbc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0);
        secondPanel.add(new JLabel(Resource.getString("managementserverpanel.ip")), gbc);
        
        gbc = new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0);
        secondPanel.add(txtIpAddress, gbc);
        
        gbc = new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0);
        secondPanel.add(new JLabel(Resource.getString("managementserverpanel.secret")), gbc);
        
        gbc = new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0);
        secondPanel.add(txtSecret, gbc);
        
        gbc = new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0);
        secondPanel.add(new JLabel(Resource.getString("managementserverpanel.secret.confirm")), gbc);
        
        gbc = new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0);
        secondPanel.add(txtSecretConfirm, gbc);
        
        gbc = new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 3, 5), 0, 0);
        secondPanel.add(new JLabel(Resource.getString("managementserverpanel.cert")), gbc);
        
        JScrollPane scroll = new JScrollPane(txtCert);
        // The certificate area spans every column, since gridwidth 0 is REMAINDER, and has weight
        // in both directions so it grows with the page.
        gbc = new GridBagConstraints(0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 10, 3, 5), 0, 0);
        secondPanel.add(scroll, gbc);
        
        // pad the right
        gbc = new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        secondPanel.add(Box.createHorizontalStrut(5), gbc);
        
        // pad, so the cert takes up the rest of the space
        gbc = new GridBagConstraints(0, 5, 1, 1, 0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0);
        secondPanel.add(Box.createVerticalStrut(5), gbc);

        gbc = new GridBagConstraints(0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);        
        secondPanel.add(errorCards, gbc);
        
        return secondPanel;
    }

    /**
     * Only a DApplianceInfo selection is examined. Any other selection, an unknown serial number
     * or another product type leads to page 34; the XTMV and FB_LIBERTY types lead to page 18.
     */
    protected int getNextPanelId() {
    	boolean mvxx = false;

    	Object appInfo = wizard.getSelectedFb();
    	if ( appInfo instanceof DApplianceInfo) {
    		ProductInfo prodinfo = ModelInfo.getProductInfoBySN(((DApplianceInfo)appInfo).applSn);
    		// The conditional binds looser than ||, so a null ProductInfo gives false; otherwise a
    		// match on either type gives true.
    		mvxx = prodinfo == null ? false : QSWizard.QSWType.XTMV.equals(prodinfo.getQswType())
    			|| QSWizard.QSWType.FB_LIBERTY.equals(prodinfo.getQswType());
    	}

    	if (mvxx) {
    		return 18;
    	}
        return 34;
    }
    
    /**
     * Side effects depend on how far the checks get. managementServerIp is cleared first and set
     * only after the address passes, sharedKey is set once the secrets match, and caCert once the
     * certificate passes. An earlier failure leaves the later fields as they were. The all-empty
     * case returns true with only managementServerIp cleared.
     */
    protected boolean verifyPanel(boolean isClickingNext) {
        resetNormalPane();

        wizard.appConfig.managementServerIp = "";

        // If nothing is set, we just do nothing
        if (txtIpAddress.isEmpty() &&
            txtSecret.getPassword().length == 0 && 
            txtSecretConfirm.getPassword().length == 0 &&
            txtCert.getText().length() == 0) {
            return true;
        }
        
        // isUsableHostIP returns null for a usable address and a message to display otherwise.
        String errorMessage = IpHelper.isUsableHostIP(txtIpAddress.getText());
        if (errorMessage != null) {
            showError(errorMessage);
            return false;
        } else {
            wizard.appConfig.managementServerIp = txtIpAddress.getIpStr();
        }
       
        if (txtSecret.getPassword().length == 0) {
            showError(Resource.getString("managementserverpanel.error.secret.empty"));
            return false;
        } else {
            // Both secrets are turned into Strings and compared, so an empty confirmation under a
            // non-empty secret is reported as a mismatch.
            if (!new String(txtSecret.getPassword()).equals(new String(txtSecretConfirm.getPassword()))) {
                showError(Resource.getString("managementserverpanel.error.secret.mismatch"));
                return false;
            }
        
            wizard.appConfig.sharedKey = new String(txtSecret.getPassword());
        }
        
        String cert = txtCert.getText();
        if (cert.length() == 0) {
            showError(Resource.getString("managementserverpanel.error.cert.empty"));
            return false;
        } else if (cert.indexOf("BEGIN CERTIFICATE") != -1 && cert.indexOf("END CERTIFICATE") != -1) {
            wizard.appConfig.caCert = cert;
        } else  {
            showError(Resource.getString("managementserverpanel.error.cert.invalid"));
            return false;
        }

        return true;
    }
    
    /**
     * Runs the same validation as the caret listeners, so Next reflects the current field values
     * on arrival. With partly filled fields this can show an error straight away.
     */
    protected void panelShown() {
        resetNormalPane();
        actionNext.setEnabled(verifyPanel(false));
        
        // Focuses and selects the address so that typing replaces it.
        txtIpAddress.requestFocusInWindow();
        txtIpAddress.selectAll();
    }
    
    private void showError(String msg) {
        errorPane.setText(msg);
        ((CardLayout)errorCards.getLayout()).show(errorCards, ERROR_STR);
    }
    
    private void resetNormalPane() {
        ((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);
        ((CardLayout)errorCards.getLayout()).show(errorCards, NORMAL_STR);
    }
    
    /**
     * verifyPanel shows errors and writes config, so each caret update can change the error card
     * and appConfig, not just the Next button.
     */
    class MyCaretListener implements CaretListener {

        public void caretUpdate(CaretEvent e) {
            actionNext.setEnabled(verifyPanel(false));
        }

    }
}
