/*
 * Builds a Swing tab for the SAML authentication domain, with a service-provider section (IdP
 * name, host name) and an identity-provider section (metadata URL, group attribute name). The
 * constructor loads the first SAML domain from the property manager, or creates a new one, and
 * then builds, wires and fills the form. validateValues is meant to be called before syncValues.
 * syncValues may first ask the user about groups and users that refer to the old SAML server name,
 * and then writes the form into the SAML domain. It then replaces the whole stored auth-domain
 * list and sends a policy-reload event.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * SAML configuration UI.
 */
public class SamlTabPane extends AbstractPropPane {

    /**
     * Shared by the static localization code and by the class as a whole.
     */
    private static Logger logger = Logger.getLogger(SamlTabPane.class);

    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    /**
     * Stays null if the bundle cannot be loaded; every text then keeps its English default.
     */
    private static ResourceBundle res = null;

    static {
        // Defaults are set before the bundle is read, so every text has a value even if loading or
        // lookup fails. Throwable is caught so that a failure here does not stop the class from
        // loading. This block runs before any instance exists, so the label fields below already
        // see the final strings.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * UI texts shared by all instances. resourceDefaults fills them first, and initLocalization
     * then overwrites each one for which the bundle has a key.
     */
    private static String enableSamlText;
    private static String fullyQualifiedDomainNameText;
    private static String idpMetadataUrlText;
    private static String idpNameText;
    private static String groupAttributeNameText;
    private static String hostNameHelpText;
    private static String editGroupAttText;
    private static String spSettingsText;
    private static String idpSettingsText;
    private static String missIdpNameErrorMsg;
    private static String missHostnameErrorMsg;
    private static String titleDescriptionText;
    private static String spIdpNameDescriptionText;
    private static String spHostNameDescriptionText;
    private static String idpTitleDescriptionText;
    private static String hostNameMustBeFqdnMsg;
    private static String warningWhenDisableSamlMsg;
    private static String warningWhenChangeIdpNameMsg;
    private static String disableSamlUsedByVpnErrorMsg;
    private static String disableSamlUsedByAccessPortalErrorMsg;
    private static String reanmeSamlUsedByVpnErrorMsg;
    private static String renameSamlUsedByAccessPortalErrorMsg;


    /**
     * The enable checkbox drives the enabled state of every other input through
     * guiComponentsState.
     */
    private JCheckBox cbEnableSaml = new JCheckBox(enableSamlText);
    private JLabel lblTitleDescription = new JLabel(titleDescriptionText);
    private JLabel lblSpIdpNameDescription = new JLabel(spIdpNameDescriptionText);
    private JLabel lblSpHostNameDescription = new JLabel(spHostNameDescriptionText);
    private JLabel lblIdpTitleDescription = new JLabel(idpTitleDescriptionText);
    private JLabel lblDomainName = new JLabel(fullyQualifiedDomainNameText, SwingConstants.RIGHT) ;
    private JLabel lblIdpMetadataUrl = new JLabel(idpMetadataUrlText, SwingConstants.RIGHT);
    private JLabel lblIdpName = new JLabel(idpNameText, SwingConstants.RIGHT);
    private JLabel lblGroupAttributeName = new JLabel(groupAttributeNameText, SwingConstants.RIGHT);
    private JLabel lblHostNameHelp = new JLabel(hostNameHelpText);

    private JTextField tfDomainName = new JTextField();
    private JTextField tfIdpMetadataUrl = new JTextField();
    /**
     * "memberOf" is shown only until populateValues replaces it with the stored group attribute
     * name.
     */
    private JTextField tfGroupAttributeName = new JTextField("memberOf");
    private JTextField tfIdpName = new JTextField();
    private JButton btEditGroupAttName = new JButton(editGroupAttText);

    private IPropertyManager propManager;
    /**
     * The full auth-domain array read at construction; syncSamlToAuthDomainList deletes exactly
     * this array before storing the rebuilt list.
     */
    private AuthDomainObj[] authDomainObjList;
    /**
     * The SAML domain being edited, taken from the clone() result of the stored entry or freshly
     * created. It is never null after initData.
     */
    private AuthDomainObj samlAuthDomain;
    /**
     * Read once at construction; removeUserAndAuthGroup removes users from its user access list.
     */
    private ClientlessVpnObj clientlessVpnObj;
    //Set once the user clicks "Edit"; lets the group attribute name field be edited.
    private boolean enableGroupAttrNameField = false;

    /**
     * Order matters: data must be loaded before populateValues, components must be laid out before
     * listeners are attached, and guiComponentsState runs last so the enabled state matches the
     * loaded checkbox value.
     */
    public SamlTabPane(IPropertyManager propManager) {
        this.propManager = propManager;
        initData();
        uiComponents();
        initialize();
        populateValues();
        guiComponentsState();
    }

    /**
     * Picks the first auth domain whose type is exactly "SAML"; any later SAML entries are ignored
     * here.
     */
    private void initData(){
        authDomainObjList = (AuthDomainObj[]) propManager.getPropList("auth-domain");
        if(authDomainObjList != null && authDomainObjList.length > 0){
            for (int i = 0; i < authDomainObjList.length; i++) {
                if("SAML".equals(authDomainObjList[i].getType())){
                    // The form edits the result of clone(), not the array entry, until
                    // syncSamlToAuthDomainList stores it.
                    samlAuthDomain = (AuthDomainObj)authDomainObjList[i].clone();
                    break;
                }
            }
        }
        // When no SAML domain exists (null or empty list, or no SAML type), a new one is created
        // so later code can call getSamlSetting() without a null check.
        if(samlAuthDomain == null){
            samlAuthDomain = AuthDomainObj.createSamlServer("SAML", "Created by Policy Manager");
        }

        clientlessVpnObj = (ClientlessVpnObj) propManager.getProp("clientless-vpn", "");
    }

    /**
     * The title text and enable checkbox go in the north area. The SP and IdP panels are stacked
     * in a GridBagLayout in the center.
     */
    private void uiComponents() {
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(2, 4, 4, 4));

        JPanel mainPanel = new JPanel();
        this.add(mainPanel, BorderLayout.CENTER);

        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BorderLayout());

        //titleDescriptionLabel
        lblTitleDescription.setBorder(BorderFactory.createEmptyBorder(8, 8, 2, 2));
        titlePanel.add(lblTitleDescription, BorderLayout.NORTH);

        //enableSAMLCheckBox
        JPanel enablePanel = new JPanel();
        enablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        enablePanel.add(cbEnableSaml);
        titlePanel.add(enablePanel, BorderLayout.SOUTH);

        this.add(titlePanel, BorderLayout.NORTH);

        mainPanel.setLayout(new GridBagLayout());
        JPanel spPanel = new JPanel();
        JPanel idpPanel = new JPanel();
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so each section spans the rest of its
        // row. A weightx of 1.0 lets it stretch horizontally.
        mainPanel.add(spPanel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        mainPanel.add(idpPanel, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The vertical glue in row 2 takes all extra height (weighty 1.0), which keeps both
        // sections pinned to the top.
        mainPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        spPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), spSettingsText), BorderFactory.createEmptyBorder(5, 7, 5, 7)));
        idpPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), idpSettingsText), BorderFactory.createEmptyBorder(5, 7, 5, 7)));

        // Shared fixed sizes: every label is 130x22 and every text field is 260x22, so the columns
        // line up in both sections.
        Dimension tfDim = new Dimension(260, 22);
        Dimension lDim = new Dimension(130, 22);

        //spPanel
        {
            JPanel panel = new JPanel();
            spPanel.setLayout(new BorderLayout());
            spPanel.add(panel, BorderLayout.NORTH);
            panel.setLayout(new GridBagLayout());
            // Labels use row without incrementing it, and the matching field uses row++, so each
            // label and field pair shares one grid row.
            int row = 0;
            lblSpIdpNameDescription.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            panel.add(lblSpIdpNameDescription, new GridBagConstraints(0, row++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
            setFixedSize(lblIdpName, lDim);
            panel.add(lblIdpName, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 4), 0, 0));
            setFixedSize(tfIdpName, tfDim);
            panel.add(tfIdpName, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));

            lblSpHostNameDescription.setBorder(BorderFactory.createEmptyBorder(8, 2, 2, 2));
            panel.add(lblSpHostNameDescription, new GridBagConstraints(0, row++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
            setFixedSize(lblDomainName, lDim);
            panel.add(lblDomainName, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 4), 0, 0));
            setFixedSize(tfDomainName, tfDim);
            panel.add(tfDomainName, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));
            // The large top inset separates the help text from the host-name row. updateIDLabels
            // rewrites this label when the host name changes.
            lblHostNameHelp.setBorder(BorderFactory.createEmptyBorder(20, 2, 6, 2));
            panel.add(lblHostNameHelp, new GridBagConstraints(0, row++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
        }

        //idpPanel
        {
            JPanel panel = new JPanel();
            idpPanel.setLayout(new BorderLayout());
            idpPanel.add(panel, BorderLayout.NORTH);
            panel.setLayout(new GridBagLayout());
            int row = 0;
//          idpDescriptionLabel
            lblIdpTitleDescription.setBorder(BorderFactory.createEmptyBorder(2, 2, 8, 2));
            // The description spans all columns (gridwidth 0) above the label and field rows.
            panel.add(lblIdpTitleDescription, new GridBagConstraints(0, row++, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
//          idpMetadataUrl
            setFixedSize(lblIdpMetadataUrl, lDim);
            panel.add(lblIdpMetadataUrl, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 5, 2, 4), 0, 0));
            setFixedSize(tfIdpMetadataUrl, tfDim);
            panel.add(tfIdpMetadataUrl, new GridBagConstraints(1, row++, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));
//          groupAttributeName
            setFixedSize(lblGroupAttributeName, lDim);
            panel.add(lblGroupAttributeName, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 5, 2, 4), 0, 0));
            setFixedSize(tfGroupAttributeName, tfDim);
            panel.add(tfGroupAttributeName, new GridBagConstraints(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 2, 1), 0, 0));
            // The Edit button sits in column 2 beside the group attribute field. The button's
            // listener is the only code path that turns on enableGroupAttrNameField.
            panel.add(btEditGroupAttName, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 1, 2, 5), 0, 0));
            //Add 1 glue to prevent group name attribute text field be too long.
            panel.add(Box.createHorizontalGlue(), new GridBagConstraints(3, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Attaches the listeners. Each one only changes UI state; nothing is written to the model
     * until syncValues.
     */
    private void initialize(){
        cbEnableSaml.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }
        });

        // The help URL is recomputed on every key release, so it follows the host name as the user
        // types.
        tfDomainName.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                updateIDLabels();
            }
        });

        btEditGroupAttName.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                //Enable to edit group attribute name when click this button.
                enableGroupAttrNameField = true;
                tfGroupAttributeName.setEnabled(true);
            }
        });
    }

    /**
     * The checkbox is selected only when the stored enabled flag is non-null and true. A null flag
     * shows SAML as off.
     */
    private void populateValues() {
        if(samlAuthDomain != null){
            tfIdpName.setText(samlAuthDomain.getSamlSetting().getIdpName());
            tfGroupAttributeName.setText(samlAuthDomain.getSamlSetting().getGroupAttrName());
            cbEnableSaml.setSelected(samlAuthDomain.getSamlSetting().getEnabled() != null && samlAuthDomain.getSamlSetting().getEnabled());
            tfDomainName.setText(samlAuthDomain.getSamlSetting().getHostname());
            tfIdpMetadataUrl.setText(samlAuthDomain.getSamlSetting().getMetadataUrl());
        }
        // Runs even when no value changed, so the help label shows the stored host name from the
        // start.
        updateIDLabels();
    }

    /**
     * Checks the entered values and shows an error for the first problem found.
     *
     * @return true if the values can be saved
     */
    public boolean validateValues() {
        // A rename counts only when SAML was already enabled in the stored setting and is still
        // selected, and the stored domain name differs from the IdP name field. The check is
        // case-sensitive and does not trim.
        boolean samlRenamed = (samlAuthDomain.getSamlSetting().getEnabled() && cbEnableSaml.isSelected() && !samlAuthDomain.getName().equals(tfIdpName.getText()));
        boolean usedByPortal = false;
        boolean mobileSslVpnEnabled = false;
        boolean clientlessEnabled = false;
        // These settings are re-read from the property manager on each call, so changes made in
        // other panes are taken into account.
        ClientlessVpnObj cv = (ClientlessVpnObj)propManager.getProp("clientless-vpn","");
        if(cv != null){
            clientlessEnabled = cv.getEnabled();
        }
        // usedByPortal is true when any domain name in the portal's list equals the stored SAML
        // domain name exactly.
        VpnPortalObj vpnPortalObj = (VpnPortalObj)propManager.getProp("vpn-portal","");
        if(vpnPortalObj != null){
            for(String domain : vpnPortalObj.getDomainList()){
                if(domain.equals(samlAuthDomain.getName())){
                    usedByPortal = true;
                    break;
                }
            }
        }
        SslVpnObj sslVpnObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
        if(sslVpnObj != null){
            mobileSslVpnEnabled = sslVpnObj.isMobileSslVpnEnabled();
        }
        // Checks run in a fixed order and stop at the first failure: missing IdP name, bad host
        // name, then rename conflicts. The disable conflict is checked only when the checkbox is
        // cleared.
        if(cbEnableSaml.isSelected()){
            if(tfIdpName.getText().trim().isEmpty()){
                UtilDialog.error(getTopLevelAncestor(),missIdpNameErrorMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                tfIdpName.selectAll();
                tfIdpName.requestFocusInWindow();
                return false;
            }else {
                String hostname = tfDomainName.getText().trim();
                if (hostname.isEmpty() || IpHelper.isValidIp(hostname) || IpHelper.isValidDomainName(hostname) != null){
                    UtilDialog.error(getTopLevelAncestor(),hostNameMustBeFqdnMsg,ConfigConst.GENERIC_DIALOG_TITLE);
                    tfDomainName.selectAll();
                    tfDomainName.requestFocusInWindow();
                    return false;
                }
                // A rename is blocked only while the portal lists this domain and one of the two
                // features is enabled. If both are disabled, the rename passes.
                if(samlRenamed && usedByPortal){
                    String msg;
                    // When Mobile VPN with SSL and Access Portal are both enabled, only the VPN
                    // message is shown, because that branch is tested first.
                    if(mobileSslVpnEnabled){
                        msg = MessageFormat.format(reanmeSamlUsedByVpnErrorMsg, samlAuthDomain.getName());
                        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }else if(clientlessEnabled){
                        msg = MessageFormat.format(renameSamlUsedByAccessPortalErrorMsg, samlAuthDomain.getName());
                        UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                        return false;
                    }
                }
            }
        }else if(usedByPortal){
            // Disabling SAML while the portal still lists the domain follows the same rules as a
            // rename: the VPN message takes priority over the portal message, and no error is
            // shown if neither feature is enabled.
            String msg ;
            if(mobileSslVpnEnabled){
                msg = MessageFormat.format(disableSamlUsedByVpnErrorMsg, samlAuthDomain.getName());
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }else if(clientlessEnabled){
                msg = MessageFormat.format(disableSamlUsedByAccessPortalErrorMsg, samlAuthDomain.getName());
                UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        }
        // Reached when SAML is off and unused, or on and passing every check.
        return true;
    }

    /**
     * Both flags are computed from the stored state before anything is overwritten. Reordering
     * them after the setters would hide the change.
     */
    public void syncValues() {
        // samlDisabled requires that SAML was enabled before and the checkbox is now cleared.
        boolean samlDisabled = samlAuthDomain.getSamlSetting().getEnabled() && !cbEnableSaml.isSelected();
        boolean samlRenamed = samlAuthDomain.getSamlSetting().getEnabled() && cbEnableSaml.isSelected() && !samlAuthDomain.getName().equals(tfIdpName.getText());

        // When removeUserAndAuthGroup returns true, the method returns here: the domain fields are
        // not updated and the domain list is not rebuilt.
        if(samlDisabled && removeUserAndAuthGroup()){
            return;
        }
        // The same early return applies to a rename when updateUserAndAuthGroup returns true.
        if(samlRenamed && updateUserAndAuthGroup()){
            return;
        }
        // The IdP name text sets both the domain name and the SAML setting's IdP name, so a later
        // rename check compares against this value.
        samlAuthDomain.setEnabled(cbEnableSaml.isSelected());
        samlAuthDomain.setName(tfIdpName.getText());
        samlAuthDomain.getSamlSetting().setIdpName(tfIdpName.getText());
        samlAuthDomain.getSamlSetting().setGroupAttrName(tfGroupAttributeName.getText());
        samlAuthDomain.getSamlSetting().setEnabled(cbEnableSaml.isSelected());
        samlAuthDomain.getSamlSetting().setHostname(tfDomainName.getText());
        samlAuthDomain.getSamlSetting().setMetadataUrl(tfIdpMetadataUrl.getText());
        // The changes are saved only through this call; until then, only the object from clone()
        // holds them.
        syncSamlToAuthDomainList();
    }

    /**
     * Rebuilds the auth-domain list as all non-SAML entries plus, when it qualifies, the single
     * edited SAML domain. Any other SAML entries from the original array are left out.
     */
    private void syncSamlToAuthDomainList(){
        List<AuthDomainObj> domains = new ArrayList<>();
        for(AuthDomainObj authDomainObj : authDomainObjList){
            if(!authDomainObj.getType().equals("SAML")){
                domains.add(authDomainObj);
            }
        }

        // These three values are read before the samlAuthDomain null check in the next condition,
        // but initData ensures the field is never null.
        String name = samlAuthDomain.getName();
        String idpName = samlAuthDomain.getSamlSetting().getIdpName();
        String hostname = samlAuthDomain.getSamlSetting().getHostname();
        //add saml only if user defined domain properties
        if(samlAuthDomain != null && !name.isEmpty() && !idpName.isEmpty() && !hostname.isEmpty()){
            // The domain is kept only when the host name is an IP address or isValidDomainName
            // returns null. Otherwise the SAML entry is left out of the stored list altogether.
            if(IpHelper.isValidIp(hostname) || IpHelper.isValidDomainName(hostname) == null){
                // The contains test depends on the equals method of the domain class, which
                // decides whether a matching entry counts as a duplicate.
                if(!domains.contains(samlAuthDomain)){
                    domains.add(samlAuthDomain);
                }
            }
        }

        // The old array is deleted before the new list is stored, so a renamed domain does not
        // remain under its old name.
        propManager.delPropList(authDomainObjList);
        AuthDomainObj[] objs = domains.toArray(new AuthDomainObj[0]);
        propManager.putPropList(objs);
        // Tells listeners to reload policies so other views pick up the changed auth domains.
        propManager.notifyUIEvent(this, "cmd.reload.policies", null);
    }

    /**
     * 1. Confirm the operation;
     * 2. Remove users and groups saml server configuration;
     * 3. Remove users saml server configuration from access portal;
     */
    private boolean removeUserAndAuthGroup(){
        // Returns true only when the confirmation dialog returns 1, which makes syncValues stop
        // without saving. With no matching groups, no dialog is shown and false is returned.
        boolean doRemove = false;
        List<AuthGroupObjUI> allGroups = new ArrayList<>();
        List<AuthGroupObjUI> samlGroups = new ArrayList<>();
        List<UserAccessObj> accessUsers = new ArrayList<>();
        List<UserAccessObj> removeClientlessUsers = new ArrayList<>();
        if(samlAuthDomain != null){
            // getAllUsersGroups is called with true; groups match when their auth server equals
            // the stored SAML domain name.
            allGroups = AuthGroupObjUI.getAllUsersGroups(propManager, true);
            if(clientlessVpnObj != null){
                accessUsers = clientlessVpnObj.getUserAccessList();
            }
            for (AuthGroupObjUI g:allGroups) {
                // Entries with a null auth object are skipped, so getAuthObj() is non-null for
                // every collected group.
                if(g.getAuthObj() != null && g.getAuthServer().equals(samlAuthDomain.getName())){
                    samlGroups.add(g);
                }
            }
        }

        // The message shows the current SAML domain name through the {0} placeholder.
        if(samlGroups != null && samlGroups.size() > 0){
            int result = UtilDialog.confirm_yes_no(this,MessageFormat.format(warningWhenDisableSamlMsg, samlAuthDomain.getName()), ConfigConst.GENERIC_DIALOG_TITLE);
            if(result == 1){
                doRemove = true;
            }else{
                // For any result other than 1, each matching group is deleted from the property
                // manager. Access users whose user name equals that group's name are collected for
                // removal.
                for (AuthGroupObjUI g:samlGroups) {
                    for (UserAccessObj user : accessUsers) {
                        if(g.getAuthObj().getName().equals(user.getUserName())){
                            removeClientlessUsers.add(user);
                        }
                    }
                    propManager.delProp(g.getAuthObj());
                }
                //remove users from Access Portal
                accessUsers.removeAll(removeClientlessUsers);
                // The filtered list is put back on the stored clientless object, so the matching
                // users are removed from the Access Portal user list.
                if(clientlessVpnObj != null){
                    clientlessVpnObj.setUserAccessList(accessUsers);
                }
            }
        }

        return doRemove;
    }

    /**
     * 1. Confirm the operation;
     * 2. Update users and groups saml server configuration;
     */
    private boolean updateUserAndAuthGroup(){
        // Works like removeUserAndAuthGroup, but repoints the matching groups to the new IdP name
        // instead of deleting them. A result of 1 makes syncValues return without saving the form.
        boolean doUpdate = false;
        List<AuthGroupObjUI> allGroups = new ArrayList<>();
        List<AuthGroupObjUI> samlGroups = new ArrayList<>();
        if(samlAuthDomain != null){
            allGroups = AuthGroupObjUI.getAllUsersGroups(propManager, true);
            for (AuthGroupObjUI g:allGroups) {
                // Matching uses the stored (old) domain name. The new name is still only in the
                // IdP name field at this point.
                if(g.getAuthObj() != null && g.getAuthServer().equals(samlAuthDomain.getName())){
                    samlGroups.add(g);
                }
            }
        }

        if(samlGroups != null && samlGroups.size() > 0){
            // {0} is replaced by the old name and {1} by the new name typed in the IdP name field.
            int result = UtilDialog.confirm_yes_no(this,MessageFormat.format(warningWhenChangeIdpNameMsg, samlAuthDomain.getName(), tfIdpName.getText()), ConfigConst.GENERIC_DIALOG_TITLE);
            if(result == 1){
                doUpdate = true;
            }else{
                // Each group's auth server is set to the raw field text, with no trimming, and
                // written back with putProp.
                for (AuthGroupObjUI g:samlGroups) {
                    AuthGroupObj clone = g.getAuthObj();
                    clone.setAuthServer(tfIdpName.getText());
                    propManager.putProp(clone);
                }
            }
        }

        return doUpdate;
    }

    /**
     * Outside callers use this to enable or disable the whole tab; the work is done in
     * setGUIEnabled.
     */
    public void guiComponentsState(boolean enable) {
        setGUIEnabled(enable);
    }

    public void guiComponentsState() {
        // Inputs are active only when the checkbox is both selected and enabled, so disabling the
        // whole tab also disables the fields even while SAML stays checked.
        boolean samlSelect = cbEnableSaml.isSelected() && cbEnableSaml.isEnabled();
        lblDomainName.setEnabled(samlSelect);
        lblIdpMetadataUrl.setEnabled(samlSelect);
        tfDomainName.setEnabled(samlSelect);
        tfIdpMetadataUrl.setEnabled(samlSelect);
//      if disable saml, we need to disable group attribute name text field
        if(samlSelect && enableGroupAttrNameField){
            tfGroupAttributeName.setEnabled(true);
        }else{
            tfGroupAttributeName.setEnabled(false);
        }
        // The group attribute field is enabled only when SAML is active and Edit has been clicked.
        // The flag is never reset, so after one click the field follows the SAML state.
        tfIdpName.setEnabled(samlSelect);
        lblIdpName.setEnabled(samlSelect);
        lblGroupAttributeName.setEnabled(samlSelect);
        btEditGroupAttName.setEnabled(samlSelect);
    }

    @Override
    public void setGUIEnabled(boolean enAll) {
        // Only the checkbox is set directly; every other control gets its state from
        // guiComponentsState based on the checkbox.
        cbEnableSaml.setEnabled(enAll);
        guiComponentsState();
    }

    /**
     * Replaces the "[HostName]" placeholder in the help text with the host name plus a port, and
     * leaves the label unchanged when the host name is blank.
     */
    private void updateIDLabels() {
        boolean mobileSslVpnEnabled = false;
        boolean clientlessEnabled = false;
        ClientlessVpnObj cv = (ClientlessVpnObj)propManager.getProp("clientless-vpn","");
        if(cv != null){
            clientlessEnabled = cv.getEnabled();
        }
        SslVpnObj sslVpnObj = (SslVpnObj)propManager.getProp("sslvpn", "SSL-VPN");
        if(sslVpnObj != null){
            mobileSslVpnEnabled = sslVpnObj.isMobileSslVpnEnabled();
        }

        String hostname = tfDomainName.getText().trim();
        if (!hostname.isEmpty()) {
            String idLabel = hostNameHelpText.replace("[HostName]", hostname + ":4100");
            // The portal port is used only when one of the two features is enabled and the
            // portal's domain list contains the IdP name currently typed in the form.
            if (clientlessEnabled || mobileSslVpnEnabled) {
                VpnPortalObj vpnPortalObj = (VpnPortalObj)propManager.getProp("vpn-portal", "");
                if(vpnPortalObj != null){
                    for(String domain : vpnPortalObj.getDomainList()){
                        if(domain.equals(tfIdpName.getText())){
                            if(vpnPortalObj.getPort() == 443){
                                idLabel = hostNameHelpText.replace("[HostName]", hostname);
                            }else{
                                idLabel = hostNameHelpText.replace("[HostName]",  hostname + ":" + vpnPortalObj.getPort());
                            }
                            break;
                        }
                    }
                }
            }
            lblHostNameHelp.setText(idLabel);
        }
    }

    /**
     * Setting minimum, maximum and preferred sizes to the same value keeps the component at that
     * size under GridBagLayout with fill NONE, whatever the window width.
     */
    private void setFixedSize(JComponent comp, Dimension dim) {
        comp.setMinimumSize(dim);
        comp.setMaximumSize(dim);
        comp.setPreferredSize(dim);
    }


    /**
     * English defaults used when the bundle or a key is missing. The {0} and {1} placeholders are
     * filled later by MessageFormat, and "[HostName]" by updateIDLabels.
     */
    private static void resourceDefaults() {
//      labels
        enableSamlText = "Enable SAML";
        fullyQualifiedDomainNameText = "Host Name";
        idpMetadataUrlText = "IdP Metadata URL";
        idpNameText = "IdP Name";
        groupAttributeNameText = "Group Attribute Name";
        editGroupAttText = "Edit";
        hostNameHelpText = "<html>After you save the configuration to your Firebox, follow the IdP configuration instructions at https://[HostName]/auth/saml.</html>";
//      other
        missIdpNameErrorMsg = "IdP Name is not defined.";
        missHostnameErrorMsg = "Host Name is not defined.";
        spSettingsText = "Service Provider (SP) Settings";
        idpSettingsText = "Identity Provider (IdP) Settings";
        titleDescriptionText = "<html>To authenticate Firebox users with SAML single sign-on, the Firebox exchanges authentication information with an Identity Provider (IdP) you specify.</html>";
        spIdpNameDescriptionText = "<html>To configure your Firebox as the SAML Service Provider, specify the name of your IdP to appear as the authentication server name.</html>";
        spHostNameDescriptionText = "<html>For the Host Name, specify a fully qualified domain name that resolves to the Firebox external interface.</html>";
        idpTitleDescriptionText = "<html>Specify the SAML connection settings for your Identity Provider.</html>";
        hostNameMustBeFqdnMsg = "Host Name must be a fully qualified domain name.";
        warningWhenDisableSamlMsg = "<html>A user or group is configured to authenticate to SAML server \"{0}\". Do you want to disable this SAML server for all users and groups?</html>";
        warningWhenChangeIdpNameMsg = "<html>A user or group is configured to authenticate to SAML server \"{0}\". Do you want to modify this SAML server to \"{1}\" for all users and groups?</html>";
        disableSamlUsedByVpnErrorMsg = "The authentication server \"{0}\" is used by Mobile VPN with SSL and must be removed before you can disable SAML.";
        disableSamlUsedByAccessPortalErrorMsg = "The authentication server \"{0}\" is used by Access Portal and must be removed before you can disable SAML.";
        reanmeSamlUsedByVpnErrorMsg = "The authentication server \"{0}\" is used by Mobile VPN with SSL and must be removed before you can change SAML IdP name.";
        renameSamlUsedByAccessPortalErrorMsg = "The authentication server \"{0}\" is used by Access Portal and must be removed before you can change SAML IdP name.";

    }

    /**
     * Each text is replaced only when getResStr returns non-null, so a missing key keeps the
     * default set by resourceDefaults. Any Throwable stops the remaining lookups, and the
     * remaining texts keep their defaults.
     */
    private static void initLocalization() {
        try {
            String tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.enableSamlText")) != null)
                enableSamlText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.fullyQualifiedDomainNameText.1")) != null)
                fullyQualifiedDomainNameText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.idpMetadataUrlText.1")) != null)
                idpMetadataUrlText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.idpNameText.1")) != null)
                idpNameText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.groupAttributeNameText.1")) != null)
                groupAttributeNameText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.editGroupAttText")) != null)
                editGroupAttText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.hostNameHelpText")) != null)
                hostNameHelpText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.missIdpNameErrorMsg")) != null)
                missIdpNameErrorMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.missHostnameErrorMsg")) != null)
                missHostnameErrorMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.spSettingsText")) != null)
                spSettingsText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.idpSettingsText")) != null)
                idpSettingsText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.titleDescriptionText")) != null)
                titleDescriptionText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.spIdpNameDescriptionText")) != null)
                spIdpNameDescriptionText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.spHostNameDescriptionText")) != null)
                spHostNameDescriptionText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.idpTitleDescriptionText")) != null)
                idpTitleDescriptionText = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.hostNameMustBeFqdnMsg")) != null)
                hostNameMustBeFqdnMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.warningWhenChangeOrDisableSamlMsg")) != null)
                warningWhenDisableSamlMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "ClientlessVpnSamlTabPanel.ui.warningWhenChangeIdpNameMsg")) != null)
                warningWhenChangeIdpNameMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.disableSamlUsedByVpnErrorMsg")) != null)
                disableSamlUsedByVpnErrorMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.disableSamlUsedByAccessPortalErrorMsg")) != null)
                disableSamlUsedByAccessPortalErrorMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.reanmeSamlUsedByVpnErrorMsg")) != null)
                reanmeSamlUsedByVpnErrorMsg = tmpStr;
            if ((tmpStr = LocalizeUtils.getResStr(res, "SamlTabPanel.ui.renameSamlUsedByAccessPortalErrorMsg")) != null)
                renameSamlUsedByAccessPortalErrorMsg = tmpStr;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
        }
    }
}
