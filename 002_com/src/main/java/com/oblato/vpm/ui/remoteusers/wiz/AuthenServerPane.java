/*
 * Builds the wizard pane where the user picks an authentication server and enters a mobile-user
 * group name, backed by the group object held in the shared wizard object. The constructor runs
 * initialize, jbInit, populateValues and initializeState in that order, then sets doneInit so the
 * text-field listener starts reporting content status. initialize loads the server list into items
 * and builds the combo box; populateValues and syncValues both use items and the group object.
 * syncValues writes the chosen server and the trimmed group name back, and may open the server
 * configuration dialog. Labels and messages come from static defaults that a resource bundle can
 * override when the class loads.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.fromto.BovpnTunnelObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.ComboBoxItem;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * A wizard pane whose UI text is fixed per instance from static strings filled in by the static
 * block before any instance exists.
 */
public class AuthenServerPane extends WizardPane
{
    static Logger logger = Logger.getLogger(AuthenServerPane.class);

    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.wiz.Resource";
    static ResourceBundle res = null;

    /**
     * Instance copies are taken at construction, so later changes to the static strings do not
     * reach an existing pane.
     */
    private final String TITLE = titleText;
    private final String DESCR1 = descr1;
    private final String DESCR2 = descr2;

    // This is the wizard object.  It is shared between the panes.
    private WizardObj wizardObj;

    // We need this variable to prevent the various listeners
    // from doing work before pane initialization is done.
    // The standard is to set this variable to true after
    // the pane initialization is done.  Your pane should
    // read this as if it is before pane initialized *and*
    // after pane initialized.  That is, you can not assum
    // that you are in either state.
    private boolean doneInit = false;

    // Declare the UI components here.
    private JLabel lblTitle = new JLabel(TITLE);
    private JLabel lblDescr1 = new JLabel(DESCR1);
    private JLabel lblAuthServer = new JLabel(lblAuthServerText);
    private JComboBox cbxAuthServer;
    private JLabel lblImage = new JLabel();
    private JLabel lblGrpname = new JLabel(lblGrpnameText);
    private JTextField txtGroup = new JTextField();
    private JLabel lblDescr2 = new JLabel(DESCR2);
    private JLabel lblImageInfo = new JLabel();
    private JLabel lblLearnMore = new JLabel(lblLearnMoreText);
    private JLabel lblLink = new JLabel(lblLinkText);
    /**
     * Server entries as ComboBoxItem objects, filled by initialize; populateValues matches against
     * it by item value.
     */
    private Object[] items;


    public AuthenServerPane(WizardObj wizardObj)
    {
        super();

        try {
            // Record the WizardObj.
            this.wizardObj = wizardObj;

            // Stays false through the four init steps so that the document listener ignores edits
            // made while the pane is being built.
            doneInit = false;

            // This is where to get our data from the model.
            initialize();
    
            // Layout the UI components.
            jbInit();
            
            // Populate the UI components from the model.
            populateValues();
    
            // We need to setup our pane, including defaults for
            // enabling of UI components, listeners for events, etc.
            initializeState();

            // Only reached when no step threw; after a failure the pane stays partly built and the
            // listener keeps ignoring edits.
            doneInit = true;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Gives "class " followed by the fully qualified name, e.g. "class
     * com.oblato.vpm.ui.remoteusers.wiz.AuthenServerPane".
     */
    public String getPaneName()
    {
        return AuthenServerPane.class.toString();
    }

    /**
     * Lays out a white header (bold title on the left, logo on the right, separator below), then
     * the description, a two-row grid for server and group name, and an info note with a help link
     * at the bottom. cbxAuthServer must already exist, which is why initialize runs first.
     */
    private void jbInit() throws Exception
    {
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
        lblImageInfo.setIcon(VpmUIManager.getIcon("info.icon"));

        this.setLayout(new BorderLayout(0, 2));

        JPanel jPanel1 = new JPanel(new BorderLayout(0, 3));
        this.add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel1.setBackground(Color.white);

        JPanel jPanel5 = new JPanel(new BorderLayout());
        jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);
        jPanel5.setBackground(Color.white);
        jPanel5.setBorder(new EmptyBorder(0,15,0,0));
        jPanel5.add(lblTitle, java.awt.BorderLayout.WEST);
        // Style 1 is Font.BOLD.
        lblTitle.setFont(new java.awt.Font("Dialog", 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(SwingConstants.CENTER);

        JSeparator jSeparator1 = new JSeparator();
        jPanel1.add(jSeparator1, java.awt.BorderLayout.SOUTH);

        jPanel1.add(lblImage, java.awt.BorderLayout.EAST);

        JPanel jPanel2 = new JPanel(new BorderLayout(0, 11));
        this.add(jPanel2, java.awt.BorderLayout.CENTER);
        jPanel2.setBorder(new EmptyBorder(10, 20, 20, 20));

        VerticalFlowLayout flowLayout = new VerticalFlowLayout();
        flowLayout.setHgap(0);  flowLayout.setVgap(0);  flowLayout.setVerticalFill(false);
        JPanel jPanel3 = new JPanel(flowLayout);
        jPanel2.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel3.add(lblDescr1);

        jPanel3.add(Box.createVerticalStrut(11));

        JPanel step1Panel = new JPanel(new SpringLayout());
        jPanel3.add(step1Panel);
        step1Panel.setBorder(new EmptyBorder(0,15,0,0));

        // makeCompactGrid below reads the children row by row, so each row must keep exactly three
        // components: label, field, glue.
        step1Panel.add(lblAuthServer);
        step1Panel.add(cbxAuthServer);
        step1Panel.add(Box.createHorizontalGlue());

        step1Panel.add(lblGrpname);
        step1Panel.add(txtGroup);
        step1Panel.add(Box.createHorizontalGlue());
        
        // Hardcode the width of the growable text field.
        Dimension dimPref = txtGroup.getPreferredSize();
        txtGroup.setPreferredSize(new Dimension(150, dimPref.height));

        // Two rows and three columns, no initial offset, 11 pixels between columns and 7 between
        // rows.
        SpringUtilities.makeCompactGrid(step1Panel, 2, 3, 0, 0, 11, 7);
            
        JPanel jPanel4 = new JPanel(new BorderLayout(0, 15));
        jPanel2.add(jPanel4, java.awt.BorderLayout.SOUTH);

        JPanel jPanel6 = new JPanel(new BorderLayout(5, 0));
        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel6.add(lblImageInfo, java.awt.BorderLayout.WEST);
        jPanel6.add(lblDescr2, java.awt.BorderLayout.CENTER);

        JPanel jPanel7 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        jPanel4.add(jPanel7, java.awt.BorderLayout.SOUTH);

        jPanel7.add(lblLearnMore);
        jPanel7.add(Box.createHorizontalStrut(5));
        jPanel7.add(lblLink);

        lblLearnMore.setForeground(Color.blue);
        lblLink.setForeground(Color.blue);

        // Bind Help to "Link".
        String helpURL = HelpManager.getMappedFullURL(this.getClass().getName(), "", "");
        // The help address is looked up from this class's name, so renaming or moving the class
        // changes which help page opens.
        lblLink.addMouseListener(new LinkMouseAdapter(helpURL, this));
    }

    /**
     * Makes sure the group's server is one that appears in the list. A stored value that matches
     * an item is written back unchanged; otherwise the first item's value replaces it. For
     * example, a stored server absent from a list of three items becomes the value of items[0].
     */
    private void initialize()
    {
        // Get the GroupMuvpnInfoObj.
        GroupMuvpnInfoObj groupObj = wizardObj.getGroupObj();
        String authServer = groupObj.getAuthServer();

        // Get all AuthServers.
        items = ConfigUtils.getAllAuthServers(wizardObj.getPropManager(), false, false);
        boolean found = false;

        if ( items != null )
        {
            for ( int i = 0 ; i < items.length ; i++ ) {
                if ( ((ComboBoxItem) items[i]).getItemValue().equals(authServer) ) {
                    groupObj.setAuthServer(authServer);
                    found = true;
                    break;
                }
            }

            if ( found == false ) {
                authServer = ((ComboBoxItem) items[0]).getItemValue();
                groupObj.setAuthServer(authServer);
            }
        }
        
        // initialize GUI components
        cbxAuthServer = new JComboBox(items);
    }
    
    /**
     * Requests initial focus, reports the starting content status once, then starts watching the
     * group-name field.
     */
    public void initializeState()
    {
        // Set initial focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cbxAuthServer.requestFocusInWindow();
            }
        });

        // Walk through the GUI state, including covering enable/disable logic.
        guiComponentsState();

        // Fire the content status.
        fireContentStatus(getContentState());

        // Add the document listener to the text field.
        DocumentListener documentListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent event) {
                // Skips events until construction is complete.
                if ( doneInit == false )
                    return;

                // Fire the content status.
                fireContentStatus(getContentState());
            }
            public void removeUpdate(DocumentEvent event) {
                if ( doneInit == false )
                    return;

                // Fire the content status.
                fireContentStatus(getContentState());
            }
            // Attribute changes do not alter the text, so they cannot change the content status.
            public void changedUpdate(DocumentEvent event) {}
        };
        txtGroup.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Copies the group name into the text field and selects the combo entry whose value equals the
     * group's server. If nothing matches, setSelectedItem(null) leaves no selection, and
     * getContentState then returns false.
     */
    public void populateValues()
    {
        // Get the GroupMuvpnInfoObj.
        GroupMuvpnInfoObj groupObj = wizardObj.getGroupObj();
        
        // Populate the UI values.
        txtGroup.setText(groupObj.getName());

        ComboBoxItem cbItemToSelect = null;
        String authServer = groupObj.getAuthServer();
        for ( int i = 0 ; i < items.length ; i++ )
        {
            ComboBoxItem cbItem = ((ComboBoxItem) items[i]);
            if ( cbItem.getItemValue().equals(authServer) )
            {
                cbItemToSelect = cbItem;
                break;
            }
        }

        cbxAuthServer.setSelectedItem(cbItemToSelect);
    }

    /**
     * Writes the selected server to the group object first, even if a later step returns false. If
     * that server is not configured, the user is asked whether to configure it and may be taken to
     * the server dialog. When validate is true, the trimmed group name is then checked. The name
     * is stored and true returned only after all checks pass; with validate false the name is
     * stored unchecked.
     */
    public boolean syncValues(boolean validate)
    {
        // Get the GroupMuvpnInfoObj.
        GroupMuvpnInfoObj groupObj = wizardObj.getGroupObj();
        
        // Get the item for the authentication server.
        Object item = null;
        // An empty string stays the server value when there is no selection or the selected entry
        // is not a ComboBoxItem.
        String authServer = "";
        item = cbxAuthServer.getSelectedItem();
        if ( item instanceof ComboBoxItem ) {
            authServer = ((ComboBoxItem) item).getItemValue();
        }
        groupObj.setAuthServer(authServer);

        if ( ConfigUtils.isAuthServerConfigured(wizardObj.getPropManager(), authServer) == false )
        {
            Object[] msgArgs = {authServer};
            // MessageFormat puts the server value in place of {0}; in localized text a single
            // quote is a MessageFormat quote character.
            String msg = MessageFormat.format(authServerConfigMsg, msgArgs);
            // A result of 1 is taken as the No answer, and the pane stays on this step.
            if ( UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) == 1 )
                return false;   // skip the ahead steps.

            // User agrees to configure the server; open the authentication servers dialog.
            AuthenticationServersDialog authServersDialog;
            Container topLevel = this.getTopLevelAncestor();
            // The dialog needs an owner of the matching AWT type, so the top-level ancestor is
            // cast to Frame or to Dialog.
            if ( topLevel instanceof Frame )
                authServersDialog = new AuthenticationServersDialog((Frame) topLevel, wizardObj.getPropManager(), true);
            else
                authServersDialog = new AuthenticationServersDialog((Dialog) topLevel, wizardObj.getPropManager(), true);
            authServersDialog.snapToCenter(topLevel);

            // Move the tab pane focus.
            if ( authServer.equals("RADIUS") )
                authServersDialog.toRadiusPane();
            else if ( authServer.equals("SecurID") )
                authServersDialog.toSecureIdPane();
            else if ( authServer.equals("LDAP") )
                authServersDialog.toLdapPane();
            else if ( ((VPMPropertyManager) wizardObj.getPropManager()).is114Mode() == false )
                authServersDialog.toActiveDirPane();

            authServersDialog.setVisible(true);

            // Configuration is checked again once setVisible returns; if the user closed the
            // dialog without configuring the server, the step does not advance.
            if ( ConfigUtils.isAuthServerConfigured(wizardObj.getPropManager(), authServer) == false )
                return false;  // skip the ahead steps.
        }

        // Validate the group name.
        if ( validate == true )
        {
            String msg = null;
            String grpname = txtGroup.getText().trim();

            // A non-null result is an error message for the user, and null means the name's form
            // is acceptable.
            msg = ConfigUtils.isValidMuvpnGrpName(grpname);
            if ( msg != null )
            {
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtGroup.requestFocusInWindow();
                txtGroup.selectAll();
                // This error also selects the whole name for retyping; the combined error below
                // only moves focus.
                return false;
            }

            // Each check below overwrites msg, so only the last problem found is shown. For
            // example, a name that matches both an existing group and an interface shows the
            // interface message.
            for ( Object grp : wizardObj.getAllGroups() ) {
                // Existing groups are compared by their toString value, ignoring case.
                if ( grp.toString().equalsIgnoreCase(grpname) ) {
                    Object[] msgArgs = {grpname};
                    msg = MessageFormat.format(grpExistsMsg, msgArgs);
                    break;    
                }
            }

            // check if it uses a reserved name.
            if ( grpname.equals("WG IKEv2 MVPN") )
            {
                Object[] msgArgs = {grpname};
                msg = MessageFormat.format(grpUsesReservedNameMsg, msgArgs);
            }

            // check interface list.
            InterfaceObj[] intfList = (InterfaceObj[]) wizardObj.getPropManager().getPropList("interface");
            // Interface names and tunnel names are compared ignoring case, and these messages are
            // built by concatenation rather than MessageFormat.
            for ( InterfaceObj intfObj : intfList ) {
                if ( grpname.equalsIgnoreCase(intfObj.getName()) ) {
                    msg = theNameMsg + grpname + usedByIntMsg;
                }
            }

            // check BOVPN tunnel list.
            BovpnTunnelObj[] bovpnList = (BovpnTunnelObj[]) wizardObj.getPropManager().getPropList("bovpn-tunnel");
            for ( BovpnTunnelObj bovpnObj : bovpnList ) {
                if ( grpname.equalsIgnoreCase(bovpnObj.getName()) ) {
                    msg = theNameMsg + grpname + usedByBOVPNMsg;
                }
            }

            if( msg!=null ) {
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtGroup.requestFocusInWindow();
                return false;
            }
        }

        // Set the group name.
        groupObj.setName(txtGroup.getText().trim());

        return true;
    }

    private void guiComponentsState()
    {
    }

    /**
     * Ready only when a server is selected and the trimmed group name is non-empty; whitespace
     * alone counts as empty.
     */
    public boolean getContentState()
    {
        if ( cbxAuthServer.getSelectedIndex() == -1 )
            return false;

        if ( txtGroup.getText().trim().equals("") )
            return false;

        return true;
    }

    /**
     * These static strings have no initializers, so the static block below sets their final
     * values.
     */
    private static String titleText;
    private static String descr1;
    private static String descr2;
    private static String lblLearnMoreText;
    private static String lblAuthServerText;
    private static String lblGrpnameText;
    private static String lblLinkText;

    private static String authServerConfigMsg;
    private static String grpExistsMsg;
    private static String theNameMsg;
    private static String usedByIntMsg;
    private static String usedByBOVPNMsg;
    private static String grpUsesReservedNameMsg;

    static {
        try {
            // Defaults are set first so every string has a value even if loading the bundle or a
            // lookup fails.
            resourceDefaults();
            res         = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Built-in English text that localized bundle entries replace one by one.
     */
    private static void resourceDefaults() {
        titleText       = "Select a user authentication server";
        descr1          = "<html>Select the server and group the Firebox will use to authenticate mobile users.</html>";
        descr2          = "<html>The group name must identify a valid user group name on the authentication server. Group names are case sensitive.</html>";
        lblLearnMoreText = "<html>Learn more about</html>";
        lblAuthServerText = "Authentication Server:";
        lblGrpnameText      = "Group Name:";
        lblLinkText         = "<html><u>authentication servers</u>.</html>";

        // {0} is filled with the server value by MessageFormat in syncValues.
        authServerConfigMsg = "The {0} is not configured.\nDo you want to configure it?";

        grpExistsMsg        = "Group \"{0}\" already exists";
        // theNameMsg, the group name and one of the two suffixes below are joined into a single
        // message.
        theNameMsg          = "The name, ";
        usedByIntMsg        = ", is used by an interface.";
        usedByBOVPNMsg      = ", is used by an BOVPN tunnel.";

        grpUsesReservedNameMsg      = "\"{0}\" is a reserved name for IKEv2. Please use another name.";
    }

    /**
     * Each bundle entry replaces its default only when the lookup gives a non-null string.
     */
    private static void initLocalization() {
        try {
            String tmp_titleText = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.titleText");
            if (tmp_titleText != null)
                titleText = tmp_titleText;

            String tmp_descr1 = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.descr1");
            if (tmp_descr1 != null)
                descr1 = tmp_descr1;

            String tmp_descr2 = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.descr2");
            if (tmp_descr2 != null)
                descr2 = tmp_descr2;

            // This key lacks the AuthenServerPane prefix that the other keys use.
            String tmp_lblLearnMoreText = LocalizeUtils.getResStr(res, "ui.lblLearnMoreText");
            if (tmp_lblLearnMoreText != null)
                lblLearnMoreText = tmp_lblLearnMoreText;

            String tmp_lblAuthServerText = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.lblAuthServerText");
            if (tmp_lblAuthServerText != null)
                lblAuthServerText = tmp_lblAuthServerText;

            String tmp_lblGrpnameText = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.lblGrpnameText");
            if (tmp_lblGrpnameText != null)
                lblGrpnameText = tmp_lblGrpnameText;

            String tmp_lblLinkText = LocalizeUtils.getResStr(res, "AuthenServerPane.ui.lblLinkText");
            if (tmp_lblLinkText != null)
                lblLinkText = tmp_lblLinkText;

            String tmp_authServerConfigMsg = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.authServerConfigMsg");
            if ( tmp_authServerConfigMsg != null )
                authServerConfigMsg = tmp_authServerConfigMsg;

            String tmp_msgGrpExists = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.grpExistsMsg");
            if (tmp_msgGrpExists != null)
                grpExistsMsg = tmp_msgGrpExists;

            String tmp_msgTheNameMsg = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.theNameMsg");
            if (tmp_msgTheNameMsg != null)
                theNameMsg = tmp_msgTheNameMsg;

            String tmp_msgUsedByIntMsg = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.usedByIntMsg");
            if (tmp_msgUsedByIntMsg != null)
                usedByIntMsg = tmp_msgUsedByIntMsg;

            String tmp_msgUsedByBOVPNMsg = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.usedByBOVPNMsg");
            if (tmp_msgUsedByBOVPNMsg != null)
                usedByBOVPNMsg = tmp_msgUsedByBOVPNMsg;

            String tmp_msgGrpUsesReservedNameMsg = LocalizeUtils.getResStr(res, "AuthenServerPane.msg.grpUsesReservedNameMsg");
            if ( tmp_msgGrpUsesReservedNameMsg != null )
                grpUsesReservedNameMsg = tmp_msgGrpUsesReservedNameMsg;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
