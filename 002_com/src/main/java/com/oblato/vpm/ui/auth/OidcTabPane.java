/*
 * Edits one OIDC authentication domain, picked from the property manager's "auth-domain" list by
 * its type string, in a settings tab. The constructor reads that list, edits the first domain of
 * that type (or a new one built by AuthDomainObj.createOidcServer), builds the form and loads the
 * stored values. validateValues shows an error and returns false at the first bad field; when the
 * checkbox is cleared it can refuse the change, or remove the domain name from the VPN portal and
 * SSL VPN settings. syncValues writes the form back, replaces the whole auth-domain list and asks
 * for a policy reload. Host name edits refresh a help label that puts the host into a URL template
 * and wraps the result as HTML by measured pixel width.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * The panel extends AbstractPropPane and overrides setGUIEnabled, so a caller can disable the
 * whole tab, checkbox included, in one call.
 */
public class OidcTabPane extends AbstractPropPane {
    private static Logger logger;
    private static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    private static ResourceBundle res;

    /**
     * These texts start as the English defaults from resourceDefaults and are replaced by bundle
     * entries where present. They are static, so the static block sets them before any instance
     * field initializer below reads them for the labels.
     */
    private static String enableOidcText;
    private static String hostNameText;
    private static String issuerUrlText;
    private static String clientIdText;
    private static String clientSecretText;

    private static String invalidIssuerUrlMsg; 
    private static String issuerUrlTooLongMsg;
    
    private static String missHostnameErrorMsg;
    private static String missIssuerUrlErrorMsg;
    private static String missClientIdErrorMsg;
    private static String missClientSecretErrorMsg;
    private static String clientIdTooLongMsg;
    private static String clientSecretTooLongMsg;
    private static String hostNameMustBeFqdnMsg;
    private static String hostNameTooLongMsg;
    private static String warningWhenDisableOidcMsg;
    private static String disableOidcUsedByVpnErrorMsg;
    private static String disableOidcUsedByAccessPortalErrorMsg;
    private static String hostNameHelpText;

    /**
     * These limits are checked in validateValues and are also the value put into the {0} slot of
     * each "too long" message; HOST_NAME_MAX_LENGTH is also used by matchesDomainTypeHostName.
     */
    private static final int HOST_NAME_MAX_LENGTH = 255;
    private static final int ISSUER_URL_MAX_LENGTH = 2048;

    private static final int CLIENT_ID_MAX_LENGTH = 255;
    private static final int CLIENT_SECRET_MAX_LENGTH = 192;

    /**
     * These components are built once per instance from the static texts, so a text changed after
     * construction does not reach an existing pane.
     */
    private JCheckBox cbEnableOidc = new JCheckBox(enableOidcText);
    private JLabel lblHostName = new JLabel(hostNameText, JLabel.RIGHT);
    private JLabel lblIssuerUrl = new JLabel(issuerUrlText, JLabel.RIGHT);
    private JLabel lblClientId = new JLabel(clientIdText, JLabel.RIGHT);
    private JLabel lblClientSecret = new JLabel(clientSecretText, JLabel.RIGHT);
    private JLabel lblHostNameHelp = new JLabel(hostNameHelpText);
    private JTextField tfHostName = new JTextField();
    private JTextField tfIssuerUrl = new JTextField();
    private JTextField tfClientId = new JTextField();
    private JPasswordField tfClientSecret = new JPasswordField();
    

    /**
     * Accepts an optional "*." prefix, then one or more labels that each end with a dot, then a
     * letters-only last label. Inner labels start and end with a letter, digit or underscore and
     * may hold hyphens. "vpn.example.com" and "*.example.com" match; "localhost" fails because it
     * has no dot, and "host.example.c0m" fails because of the digit.
     */
    private static final String VALID_HOST_NAME_CHECK_REGEX = "(\\*\\.)?([a-zA-Z0-9_](([a-zA-Z0-9_-])*[a-zA-Z0-9_])?\\.)+([a-zA-Z])+";
    private static final String VALID_METADATA_URL_CHECK_REGEX = "^(http|https):\\/\\/[^ \"]+$";	

    private IPropertyManager propManager;
    /**
     * The list as read at construction; syncOicdToAuthDomainList deletes exactly these entries and
     * stores a rebuilt list in their place.
     */
    private AuthDomainObj[] authDomainObjList;

    /**
     * The domain the form edits. It holds the clone() of the first matching stored entry, or a new
     * domain when none match, and it is written back only through syncValues.
     */
    private AuthDomainObj oidcAuthDomain;

    static {
    	// resourceDefaults runs before the bundle is loaded, so if loading throws, the catch
    	// leaves every text at its English default and initLocalization never runs.
    	logger = Logger.getLogger(OidcTabPane.class);
    	res = null;
    	try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
    	} catch(Throwable t) {
    		logger.error(t.getMessage(), t);
    	}
    }

    public OidcTabPane(IPropertyManager propManager) {
        this.propManager = propManager;

        // Order matters: initData must supply oidcAuthDomain before populateValues reads it.
        // initialize adds the listeners before populateValues sets the text, so loading fires the
        // host name listener. guiComponentsState runs last so the enabled state follows the loaded
        // checkbox value.
        initData();
        uiComponents();
        initialize();
        populateValues();  
        guiComponentsState();
    }

    /**
     * Only the first domain whose type equals the constant string is taken; the break ignores any
     * later ones. A null or empty list, or no match, leads to the created default below.
     */
    private void initData() {
        authDomainObjList = (AuthDomainObj[]) propManager.getPropList("auth-domain");
        if (null != authDomainObjList && authDomainObjList.length > 0) { 
            for (int i = 0; i < authDomainObjList.length; i++) {
                if ("OblaTo Cloud Directory".equals(authDomainObjList[i].getType())) {
                    oidcAuthDomain = (AuthDomainObj)authDomainObjList[i].clone();
                    break;
                }
            }
        }
        
        if (null == oidcAuthDomain) {
            oidcAuthDomain = AuthDomainObj.createOidcServer("OblaTo Cloud Directory", "Created by Policy Manager");
        }
    }

    /**
     * The checkbox sits in the north area. The form is placed in the north of the center panel, so
     * it stays at the top instead of being stretched over the tab's height.
     */
    private void uiComponents() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));

        JPanel centerPanel = new JPanel();
        this.add(centerPanel, BorderLayout.CENTER);

        JPanel northPanel = new JPanel();
        northPanel.setLayout(new BorderLayout());
        JPanel cbPanel = new JPanel();
        cbPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        cbPanel.add(cbEnableOidc);

        northPanel.add(cbPanel, BorderLayout.SOUTH);
        this.add(northPanel, BorderLayout.NORTH);

        centerPanel.setLayout(new BorderLayout());
        JPanel oidcFormPanel = new JPanel();
        oidcFormPanel.setLayout(new GridBagLayout());
        oidcFormPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        centerPanel.add(oidcFormPanel, BorderLayout.NORTH);

        // Every label and field is forced to one fixed size through setFixedSize, which lines up
        // the two GridBag columns regardless of text length.
        Dimension textFieldDim  = new Dimension(280, 22);
        Dimension labelDim = new Dimension(70, 22);

        int nRow = 0;

        setFixedSize(lblHostName, labelDim);
        oidcFormPanel.add(lblHostName, new GridBagConstraints(0, nRow, 1, 1, 0, 0, 
               GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 4), 0, 0));
        setFixedSize(tfHostName, textFieldDim);
        oidcFormPanel.add(tfHostName, new GridBagConstraints(1, nRow, 1, 1, 0, 0, 
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));
        nRow++;

        lblHostNameHelp.setBorder(BorderFactory.createEmptyBorder(10, 22, 30, 2));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the help label spans to the end of
        // its row, under both columns.
        oidcFormPanel.add(lblHostNameHelp, new GridBagConstraints(0, nRow, 0, 1, 1.0, 0.0, 
               GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,3,0), 0, 0));
        nRow++;

        setFixedSize(lblIssuerUrl, labelDim);
        oidcFormPanel.add(lblIssuerUrl, new GridBagConstraints(0, nRow, 1, 1, 0, 0, 
               GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 6, 4), 0, 0));
        setFixedSize(tfIssuerUrl, textFieldDim);
        oidcFormPanel.add(tfIssuerUrl, new GridBagConstraints(1, nRow, 1, 1, 0, 0, 
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 6, 1), 0, 0));
        nRow++;

        setFixedSize(lblClientId, labelDim);
        oidcFormPanel.add(lblClientId, new GridBagConstraints(0, nRow, 1, 1, 0, 0, 
               GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 6, 4), 0, 0));
        setFixedSize(tfClientId, textFieldDim);
        oidcFormPanel.add(tfClientId, new GridBagConstraints(1, nRow, 1, 1, 0, 0, 
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 6, 1), 0, 0));
        nRow++;

        setFixedSize(lblClientSecret, labelDim);
        oidcFormPanel.add(lblClientSecret, new GridBagConstraints(0, nRow, 1, 1, 0, 0, 
               GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 6, 4), 0, 0));
        setFixedSize(tfClientSecret, textFieldDim);
        oidcFormPanel.add(tfClientSecret, new GridBagConstraints(1, nRow, 1, 1, 0, 0, 
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 6, 1), 0, 0));

    }

    /**
     * The checkbox listener only refreshes enabled states; the host name gets two update paths, a
     * document listener for any text change and a key listener for typed keys.
     */
    private void initialize() {
        cbEnableOidc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();	
            }
        });

        // A document listener also fires for setText calls and pastes, which the key listener
        // would miss.
        tfHostName.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { queueHostHelpLabelUpdate(e); }

            @Override
            public void removeUpdate(DocumentEvent e) { queueHostHelpLabelUpdate(e); }

            @Override
            public void changedUpdate(DocumentEvent e) { queueHostHelpLabelUpdate(e); }
        });

        tfHostName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent keyEvent) {
                updateHostHelpLabel(tfHostName.getText());
        	}
        });
    }

    // Takes the current host name text from the event's document and updates
    // the help label later on the event dispatch thread.
    private void queueHostHelpLabelUpdate(DocumentEvent e) {
        // The text is read inside the listener, so the deferred update shows the document as it
        // stood at that event, not when the Runnable runs. A BadLocationException skips the
        // update.
        final String snapshot;
        try {
            Document doc = e.getDocument();
            snapshot = doc.getText(0, doc.getLength());
        } catch (BadLocationException ex) {
            return;
        }
        // invokeLater defers the label change until after the document event has been delivered.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateHostHelpLabel(snapshot);
            }
        });
    }

    /**
     * Loads the edited domain into the form. The trailing updateHostHelpLabel call makes sure the
     * help label shows at least once even before the queued document updates run.
     */
    private void populateValues() {
        if (null != oidcAuthDomain) {
            // getEnabled can return null; null is shown as an unchecked box.
            cbEnableOidc.setSelected(null != oidcAuthDomain.getOidcSetting().getEnabled() && oidcAuthDomain.getOidcSetting().getEnabled());
            tfHostName.setText(oidcAuthDomain.getOidcSetting().getHostname());
            tfIssuerUrl.setText(oidcAuthDomain.getOidcSetting().getIssuerUrl());
            tfClientId.setText(oidcAuthDomain.getOidcSetting().getClientId());

            // A missing secret is turned into an empty string before EncryptWrapper.decrypt is
            // called.
            String clientSecret = oidcAuthDomain.getOidcSetting().getClientSecret();
            if (clientSecret == null) {
                clientSecret = "";
            }
            tfClientSecret.setText(EncryptWrapper.decrypt(clientSecret));
        }
        updateHostHelpLabel(tfHostName.getText());
    }

    /**
     * Returns true when the form may be saved. With the checkbox on, it checks host name, issuer
     * URL, client ID and client secret in that order; each failure shows one error dialog, selects
     * and focuses the bad field and returns false.
     */
    public boolean validateValues() {
        if (cbEnableOidc.isSelected()) {
            String hostname = tfHostName.getText().trim();
            if (hostname.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), missHostnameErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfHostName.selectAll();
                tfHostName.requestFocusInWindow();
                return false;
            }
            if (hostname.length() > HOST_NAME_MAX_LENGTH){
                String msg = MessageFormat.format(hostNameTooLongMsg, HOST_NAME_MAX_LENGTH);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfHostName.selectAll();
                tfHostName.requestFocusInWindow();
                return false;
            }
            // Length is checked before the pattern, so a 300-character name gets the "too long"
            // message, not the format message.
            if (!hostname.matches(VALID_HOST_NAME_CHECK_REGEX)) {
                UtilDialog.error(this.getTopLevelAncestor(), hostNameMustBeFqdnMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfHostName.selectAll();
                tfHostName.requestFocusInWindow();
                return false;
            }
            
            // The issuer URL is checked for presence, then format, then length, so an over-long
            // URL with a space in it reports the format error.
            String issuerUrl = tfIssuerUrl.getText().trim();
            if (issuerUrl.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), missIssuerUrlErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfIssuerUrl.selectAll();
                tfIssuerUrl.requestFocusInWindow();
                return false;
            }
            if (!issuerUrl.isEmpty() && !issuerUrl.matches(VALID_METADATA_URL_CHECK_REGEX)) {
                UtilDialog.error(this.getTopLevelAncestor(), invalidIssuerUrlMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfIssuerUrl.selectAll();
                tfIssuerUrl.requestFocusInWindow();
                return false;
            }
            if (issuerUrl.length() > ISSUER_URL_MAX_LENGTH) {
                String msg = MessageFormat.format(issuerUrlTooLongMsg, ISSUER_URL_MAX_LENGTH);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfIssuerUrl.selectAll();
                tfIssuerUrl.requestFocusInWindow();
                return false;
            }

            String clientId = tfClientId.getText().trim();
            if (clientId.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), missClientIdErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfClientId.selectAll();
                tfClientId.requestFocusInWindow();
                return false;
            }
            if (clientId.length() > CLIENT_ID_MAX_LENGTH) {
                String msg = MessageFormat.format(clientIdTooLongMsg, CLIENT_ID_MAX_LENGTH);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfClientId.selectAll();
                tfClientId.requestFocusInWindow();
                return false;
            }	

            // The secret is taken from the password field untrimmed here, while syncValues trims
            // it before encrypting, so leading or trailing spaces count toward the 192-character
            // limit only at this step.
            String clientSecret = String.valueOf(tfClientSecret.getPassword());
            if (clientSecret.isEmpty()) {
                UtilDialog.error(this.getTopLevelAncestor(), missClientSecretErrorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfClientSecret.selectAll();
                tfClientSecret.requestFocusInWindow();
                return false;
            }
            if (clientSecret.length() > CLIENT_SECRET_MAX_LENGTH) {
                String msg = MessageFormat.format(clientSecretTooLongMsg, CLIENT_SECRET_MAX_LENGTH);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                tfClientSecret.selectAll();
                tfClientSecret.requestFocusInWindow();
                return false;
            }	
        } else {
            // With the checkbox cleared the form fields are not checked. Instead the domain's use
            // by the portal, the clientless VPN and the mobile SSL VPN decides the result.
            boolean existingPortalUsesOidc = false;
            boolean existingClientlessActive = false;
            boolean sslVpnMobileActive = false;
            // Each setting may be absent; a null object leaves its flag false.
            ClientlessVpnObj existingClientlessVpnObj = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");
            if (existingClientlessVpnObj != null) {
                existingClientlessActive = existingClientlessVpnObj.getEnabled();
            }

            VpnPortalObj existingPortal = (VpnPortalObj) propManager.getProp("vpn-portal", "");
            if (existingPortal != null) {
                // The portal counts as using this domain only if its domain list holds an entry
                // equal to this domain's name.
                for (String domainName : existingPortal.getDomainList()) {
                    if (domainName.equals(oidcAuthDomain.getName())) {
                        existingPortalUsesOidc = true;
                        break;
                    }
                }
            }
            
            SslVpnObj sslVpnObj = (SslVpnObj) propManager.getProp("sslvpn", "SSL-VPN");
            if (sslVpnObj != null) {
                sslVpnMobileActive = sslVpnObj.isMobileSslVpnEnabled();
            }

            // Disabling is refused only when the portal lists the domain and mobile SSL VPN or the
            // clientless VPN is enabled; the mobile SSL VPN check comes first.
            if (existingPortalUsesOidc) {
                if (sslVpnMobileActive) {
                    String msg = MessageFormat.format(disableOidcUsedByVpnErrorMsg, oidcAuthDomain.getName());
                    UtilDialog.error(OidcTabPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                if (existingClientlessActive) {
                    String msg = MessageFormat.format(disableOidcUsedByAccessPortalErrorMsg, oidcAuthDomain.getName());
                    UtilDialog.error(OidcTabPane.this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                // Validation has side effects in this case: when it succeeds it already removes
                // the domain name from the portal's and the SSL VPN's domain lists and stores both
                // objects, before syncValues runs.
                if (existingPortal != null) {
                    existingPortal.getDomainList().remove(oidcAuthDomain.getName());
                    propManager.putProp(existingPortal);
                }
                
                if (sslVpnObj != null){
                    sslVpnObj.getAuthDomainList().remove(oidcAuthDomain.getName());
                    propManager.putProp(sslVpnObj);
                }
            }
        }

        return true;
    }

    /**
     * Writes the form into the edited domain and stores the rebuilt auth-domain list.
     */
    public void syncValues() {
        // The extra confirmation is asked only when the stored setting was enabled and the box is
        // now cleared. If the user chooses to keep the groups, the method returns with nothing
        // written.
        if (   Boolean.TRUE.equals(oidcAuthDomain.getOidcSetting().getEnabled())
            && !cbEnableOidc.isSelected())  {
            if (this.removeUserAndAuthGroup()) {
                return;
            }
        }

        // Both the domain's own enabled flag and its OIDC setting flag follow the checkbox.
        oidcAuthDomain.setEnabled(cbEnableOidc.isSelected());
        oidcAuthDomain.getOidcSetting().setEnabled(cbEnableOidc.isSelected());
        oidcAuthDomain.getOidcSetting().setHostname(tfHostName.getText().trim());
        oidcAuthDomain.getOidcSetting().setIssuerUrl(tfIssuerUrl.getText().trim());
        oidcAuthDomain.getOidcSetting().setClientId(tfClientId.getText().trim());

        // The secret is trimmed and passed through EncryptWrapper.encrypt, the counterpart of the
        // decrypt call in populateValues.
        String clientSecret = String.valueOf(tfClientSecret.getPassword()).trim();
        oidcAuthDomain.getOidcSetting().setClientSecret(EncryptWrapper.encrypt(clientSecret));

        syncOicdToAuthDomainList();
    }

    /**
     * Rebuilds the auth-domain list so it holds every other domain plus, when complete, the edited
     * one.
     */
    private void syncOicdToAuthDomainList()
    {
        // All stored entries of the directory type are left out, so at most the one edited domain
        // of that type is put back.
        ArrayList<AuthDomainObj> updatedAuthDomainList = new ArrayList<AuthDomainObj>();
        if (null != authDomainObjList) {
            for (AuthDomainObj authObj : authDomainObjList) {
                if (!authObj.getType().equals("OblaTo Cloud Directory")) {
                    updatedAuthDomainList.add(authObj);
                }
            }
        }

        String domainName = oidcAuthDomain.getName();
        String metadataUrl = oidcAuthDomain.getOidcSetting().getIssuerUrl();
        String hostName = oidcAuthDomain.getOidcSetting().getHostname();

        // The edited domain is added back only when its name and issuer URL are non-empty and the
        // host name passes matchesDomainTypeHostName. For example, saving with the box cleared and
        // an empty host name turns [LDAP, directory] into just [LDAP], and the directory domain is
        // dropped from the stored list.
        if (   null != oidcAuthDomain
            && !domainName.isEmpty()
            && !metadataUrl.isEmpty()
            && matchesDomainTypeHostName(hostName)) {
            if (!updatedAuthDomainList.contains(oidcAuthDomain)) {
                updatedAuthDomainList.add(oidcAuthDomain);
            }
        }

        // The old entries are deleted and the new array is stored in their place, instead of
        // updating single entries.
        if (null != authDomainObjList) {
            propManager.delPropList(authDomainObjList);
        }
        AuthDomainObj[] authDomainObjListUpdated = updatedAuthDomainList.toArray(new AuthDomainObj[0]);
        propManager.putPropList(authDomainObjListUpdated);

        // Notifies listeners with the "cmd.reload.policies" event so other views reload from the
        // changed properties.
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    /**
     * Returns true when the user chose to keep the groups, which makes syncValues stop. Otherwise
     * it returns false after deleting any matching groups, or at once when none match.
     */
    private boolean removeUserAndAuthGroup() {
        List<AuthGroupObjUI> authUserGroups = new ArrayList<AuthGroupObjUI>();

        List<UserAccessObj> userAccesses = new ArrayList<UserAccessObj>();
        List<UserAccessObj> deleteUserAccesses = new ArrayList<UserAccessObj>();

        // Check if existing auth groups belong to this auth domain
        if (null != oidcAuthDomain) {                                              
            // A group matches when it has an auth object and its auth server name equals this
            // domain's name.
            ArrayList<AuthGroupObjUI> allAuthUserGroups = (ArrayList<AuthGroupObjUI>) AuthGroupObjUI.getAllUsersGroups(propManager, true);
            for (AuthGroupObjUI authGroupObjUI : allAuthUserGroups) {
                if (null != authGroupObjUI.getAuthObj()) {
                    if (authGroupObjUI.getAuthServer().equals(oidcAuthDomain.getName())) {
                        authUserGroups.add(authGroupObjUI);
                    }
                }
            }
        }

        // remove auth-group and corresponding user if any
        if (null != authUserGroups && authUserGroups.size() > 0) {
            // The confirmation is shown only when at least one group matches; its message names
            // the domain.
            int option =  UtilDialog.confirm_yes_no(
                        OidcTabPane.this,
                        MessageFormat.format(warningWhenDisableOidcMsg,
                                oidcAuthDomain.getName()),
                        ConfigConst.GENERIC_DIALOG_TITLE);

            if (option == 1) {
                // the groups are kept and the settings are left unchanged
                return true;
            } else {
                // Each matching group's auth object is deleted from the property manager. Any
                // dialog result other than 1 leads here.
                for (AuthGroupObjUI g : authUserGroups)  {
                    for (UserAccessObj userAccess : userAccesses) {
                        if (g.getAuthObj().getName().equals(userAccess.getUserName())) {
                            deleteUserAccesses.add(userAccess);
                        }
                    }

                    propManager.delProp(g.getAuthObj());
                }

                userAccesses.removeAll(deleteUserAccesses);
            }
        }

        return false;
    }
    
    public void guiComponentsState(boolean enable) {
        setGUIEnabled(enable);
    }

    /**
     * Form labels and fields are enabled only when the checkbox is both selected and enabled.
     * After setGUIEnabled(false) the form stays greyed even with the box checked.
     */
    public void guiComponentsState() {
        boolean cbOicdEnabled = cbEnableOidc.isSelected() && cbEnableOidc.isEnabled();

        lblHostName.setEnabled(cbOicdEnabled);
        lblIssuerUrl.setEnabled(cbOicdEnabled);
        lblClientId.setEnabled(cbOicdEnabled);
        lblClientSecret.setEnabled(cbOicdEnabled);

        tfHostName.setEnabled(cbOicdEnabled);
        tfIssuerUrl.setEnabled(cbOicdEnabled);
        tfClientId.setEnabled(cbOicdEnabled);
        tfClientSecret.setEnabled(cbOicdEnabled);
    }

    /**
     * Disables the checkbox first, then recomputes the form state from it, so both follow
     * bEnabled.
     */
    @Override
    public void setGUIEnabled(boolean bEnabled) {
        cbEnableOidc.setEnabled(bEnabled);
        guiComponentsState();
    }

    /**
     * Setting minimum, maximum and preferred size to the same value keeps layouts from growing or
     * shrinking the component.
     */
    private void setFixedSize(JComponent comp, Dimension size) {
        comp.setMinimumSize(size);
        comp.setMaximumSize(size);
        comp.setPreferredSize(size);
    }

    // checks the host name length and format
    private static boolean matchesDomainTypeHostName(String hostname) {
        // Applies the same length and format rules as validateValues, but as a plain test, with
        // null or empty input returning false.
        return hostname != null
        && hostname.length() >= 1
        && hostname.length() <= HOST_NAME_MAX_LENGTH
        && hostname.matches(VALID_HOST_NAME_CHECK_REGEX);
    }

    /**
     * Rebuilds the help label from the help text with the typed host name in place of the
     * "[HostName]" placeholder. Blank input leaves the placeholder visible.
     */
    private void updateHostHelpLabel(String hostNameInput) {
        String trimmed = hostNameInput == null ? "" : hostNameInput.trim();
        String text = helpHtmlToPlainText(hostNameHelpText);
        FontMetrics fm = lblHostNameHelp.getFontMetrics(lblHostNameHelp.getFont());
        // The wrap width is measured on the text before substitution, so a long host name wraps
        // inside the width set by the template instead of widening the label.
        int wrapWidth = helpWrapWidth(fm, text);
        if (trimmed.length() > 0) {
            text = text.replace("[HostName]", trimmed);
        }
        // Clearing first makes the following setText always a change of value, even when the new
        // HTML equals the old.
        lblHostNameHelp.setText("");
        lblHostNameHelp.setText(toWrappedHtml(text, fm, wrapWidth));
        lblHostNameHelp.revalidate();
    }

    // Wrap width is the width of the widest help line, at least 200 pixels.
    private static int helpWrapWidth(FontMetrics fm, String text) {
        int maxLineWidth = 0;
        // The -1 limit keeps empty trailing lines, which measure 0 and cannot raise the result.
        // Lines measuring 350 and 120 pixels give 350; lines all under 200 give 200.
        for (String segment : text.split("\n", -1)) {
            maxLineWidth = Math.max(maxLineWidth, fm.stringWidth(segment));
        }
        return Math.max(maxLineWidth, 200);
    }

    /**
     * Turns the HTML help text into plain lines: line endings are unified, each <br> becomes a
     * newline, other tags are dropped and five common entities are decoded. A null text gives an
     * empty string.
     */
    private static String helpHtmlToPlainText(String html) {
        if (html == null) {
            return "";
        }
        // <br> becomes a newline before other tags are stripped, so the breaks survive. &amp; is
        // decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        return html
                .replace("\r\n", "\n")
                .replace('\r', '\n')
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)<[^>]+>", "")
                .replace("&nbsp;", " ")
                .replace("&quot;", "\"")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&amp;", "&")
                .trim();
    }

    /**
     * Lines are joined with <br>. An empty line adds nothing of its own, so it shows as two <br>
     * tags in a row, which keeps the blank line.
     */
    private static String toWrappedHtml(String text, FontMetrics fm, int wrapWidth) {
        StringBuilder wrapped = new StringBuilder();
        // each text line becomes a paragraph, wrapped explicitly with <br> tags
        wrapped.append("<html>");
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                wrapped.append("<br>");
            }
            appendWrappedParagraph(wrapped, lines[i], fm, wrapWidth);
        }
        wrapped.append("</html>");
        return wrapped.toString();
    }

    /**
     * Greedy word wrap: runs of whitespace are collapsed, and each word goes on the current line
     * if it fits, else a <br> starts a new line. The output is HTML-escaped.
     */
    private static void appendWrappedParagraph(StringBuilder out, String paragraph, FontMetrics fm, int wrapWidth) {
        int lineWidth = 0;
        boolean atLineStart = true;
        int i = 0;
        while (i < paragraph.length()) {
            while (i < paragraph.length() && Character.isWhitespace(paragraph.charAt(i))) {
                i++;
            }
            if (i >= paragraph.length()) {
                break;
            }
            int start = i;
            while (i < paragraph.length() && !Character.isWhitespace(paragraph.charAt(i))) {
                i++;
            }
            String token = paragraph.substring(start, i);
            int tokenWidth = fm.stringWidth(token);
            // A word wider than the wrap width starts on its own line and is split by
            // appendLongToken. The width of its last piece becomes the current line width, so the
            // next word can continue that line.
            if (tokenWidth > wrapWidth) {
                if (!atLineStart) {
                    out.append("<br>");
                }
                lineWidth = appendLongToken(out, token, fm, wrapWidth);
                atLineStart = false;
                continue;
            }
            // Worked case with wrapWidth 200 and a 4-pixel space: at lineWidth 150 a 50-pixel word
            // needs 204 and moves to a new line, while a 46-pixel word needs exactly 200 and
            // stays, since only a width greater than the wrap width breaks.
            int gap = atLineStart ? 0 : fm.charWidth(' ');
            if (!atLineStart && lineWidth + gap + tokenWidth > wrapWidth) {
                out.append("<br>");
                lineWidth = 0;
                atLineStart = true;
                gap = 0;
            }
            if (!atLineStart) {
                out.append(' ');
                lineWidth += gap;
            }
            out.append(escapeHtml(token));
            lineWidth += tokenWidth;
            atLineStart = false;
        }
    }

    /**
     * Splits an over-wide word into pieces that each fit the wrap width, preferring to break just
     * after '.', '-', '/' or '_'. It returns the pixel width of the last piece.
     */
    private static int appendLongToken(StringBuilder out, String token, FontMetrics fm, int wrapWidth) {
        int lineWidth = 0;
        int segStart = 0;
        while (segStart < token.length()) {
            int segEnd = segStart;
            // Grows the piece one character at a time while it still fits. The segEnd > segStart
            // test always admits the first character, so a single character wider than the wrap
            // width still makes progress.
            while (segEnd < token.length()) {
                int candidate = fm.stringWidth(token.substring(segStart, segEnd + 1));
                if (segEnd > segStart && candidate > wrapWidth) {
                    break;
                }
                segEnd++;
            }
            if (segEnd < token.length()) {
                int breakAt = segEnd;
                for (int b = segEnd - 1; b > segStart; b--) {
                    char c = token.charAt(b);
                    if (c == '.' || c == '-' || c == '/' || c == '_') {
                        breakAt = b + 1;
                        break;
                    }
                }
                segEnd = breakAt;
            }
            // The first piece gets no <br> here; the caller has already started a new line if one
            // was needed.
            if (segStart > 0) {
                out.append("<br>");
            }
            out.append(escapeHtml(token.substring(segStart, segEnd)));
            lineWidth = fm.stringWidth(token.substring(segStart, segEnd));
            segStart = segEnd;
        }
        return lineWidth;
    }

    private static String escapeHtml(String text) {
        // & is escaped first, so the entities added after it are not escaped twice. "a<b&c"
        // becomes "a&lt;b&amp;c".
        return text
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * English fallback texts. The {0} slots are filled through MessageFormat with a length limit
     * or the domain name. The HTML texts rely on JLabel's HTML rendering or are converted by
     * helpHtmlToPlainText.
     */
    private static void resourceDefaults() {
        enableOidcText = "Enable OblaTo Cloud Directory";
        hostNameText = "Host Name";
        issuerUrlText = "Issuer URL";
        clientIdText = "Client Id";
        clientSecretText = "Client Secret";

        missHostnameErrorMsg = "Host Name is not defined.";
        missIssuerUrlErrorMsg = "Issuer URL is not defined.";
        missClientIdErrorMsg = "Client Id is not defined.";
        missClientSecretErrorMsg = "Client Secret is not defined";
        clientIdTooLongMsg = "The maximum length of the Client Id is {0}.";
        clientSecretTooLongMsg = "The maximum length of the Client Secret is {0}.";
        hostNameMustBeFqdnMsg = "Host Name must be a fully qualified domain name.";
        hostNameTooLongMsg = "The maximum length of the Host Name is {0}.";
        invalidIssuerUrlMsg = "The Issuer URL should begin with http:// or https:// and must have the correct format.";
        issuerUrlTooLongMsg = "The maximum length of the Issuer URL is {0}.";

        warningWhenDisableOidcMsg = "<html>A user or group is configured to authenticate to OIDC server \"{0}\". "
                + "Do you want to disable this OIDC server for all users and groups?</html>";

        disableOidcUsedByVpnErrorMsg = "The authentication server \"{0}\" is used by Mobile VPN with SSL and must be removed before you can disable OblaTo Cloud Directory.";
        disableOidcUsedByAccessPortalErrorMsg = "The authentication server \"{0}\" is used by Access Portal and must be removed before you can disable OblaTo Cloud Directory.";
        hostNameHelpText = "<html>Firebox callback URL: https://[HostName]/auth/oidc/callback<br>"
                + "Asks the operator to configure an OIDC resource for the Firebox in AuthPoint UI.</html>";
    }

    /**
     * Each bundle entry replaces its default only when getResStr returns non-null. A Throwable
     * part way through keeps the entries already read and the defaults for the rest.
     */
    private static void initLocalization() {
        try{
            String tmpStr;

            //OIDC provider related
            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.enableOidcText");
            if (tmpStr != null) enableOidcText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.hostNameText");
            if (tmpStr != null) hostNameText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.issuerUrlText");
            if (tmpStr != null) issuerUrlText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.clientIdText");
            if (tmpStr != null) clientIdText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.clientSecretText");
            if (tmpStr != null) clientSecretText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.missHostnameErrorMsg");
            if (tmpStr != null) missHostnameErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.missIssuerUrlErrorMsg");
            if (tmpStr != null) missIssuerUrlErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.missClientIdErrorMsg");
            if (tmpStr != null) missClientIdErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.missClientSecretErrorMsg");
            if (tmpStr != null) missClientSecretErrorMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.clientIdTooLongMsg");
            if (tmpStr != null) clientIdTooLongMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.clientSecretTooLongMsg");
            if (tmpStr != null) clientSecretTooLongMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.hostNameMustBeFqdnMsg");
            if (tmpStr != null) hostNameMustBeFqdnMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.hostNameTooLongMsg");
            if (tmpStr != null) hostNameTooLongMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.invalidIssuerUrlMsg");
            if (tmpStr != null) invalidIssuerUrlMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.issuerUrlTooLongMsg");
            if (tmpStr != null) issuerUrlTooLongMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.warningWhenDisableOidcMsg");
            if (tmpStr != null) warningWhenDisableOidcMsg = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.hostNameHelpText");
            if (tmpStr != null) hostNameHelpText = tmpStr;

            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.disableOidcUsedByVpnErrorMsg");
            if (tmpStr != null) disableOidcUsedByVpnErrorMsg = tmpStr;
            
            tmpStr = LocalizeUtils.getResStr(res,"OidcTabPane.ui.disableOidcUsedByAccessPortalErrorMsg");
            if (tmpStr != null) disableOidcUsedByAccessPortalErrorMsg = tmpStr;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }	
    }
}
