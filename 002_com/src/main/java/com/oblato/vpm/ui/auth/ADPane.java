/*
 * Builds and drives a Swing form for an Active Directory authentication domain: domain name, up to
 * two server addresses with ports, timeout, dead time, search base, group string, login attribute,
 * searching-user DN and password, and the LDAPS options. The constructor builds the widgets, then
 * populateValues copies a working AuthDomainObj into them. Edits stay in the widgets and in ipList
 * until ok() runs validateValues and then syncValues, which writes everything into the working
 * object; when editing, that object is then copied into the caller's object. The doneInit flag
 * brackets programmatic filling, so the password listener reacts only to real typing. Labels and
 * messages are static, filled once from built-in defaults and then overridden from a resource
 * bundle.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.MessagePanel;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.util.combobox.ComboBoxSuggest;
import com.oblato.vpm.ui.util.text.SizedTextField;
import com.oblato.vpm.util.EncryptWrapper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * This class is used to input AD (Active Directory) parameters
 */
public class ADPane extends BaseAuthenticationServerPane {
	/**
	 * Class-wide log4j logger; every Throwable caught in this pane is logged here with its stack
	 * trace.
	 */
	static Logger logger = Logger.getLogger(ADPane.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static block; the keys read in
     * initLocalization are looked up in this bundle to override the English defaults.
     */
    final static String resourceFile = "com.oblato.vpm.ui.auth.Resource";

    /**
     * Loaded bundle; it stays null if loading throws, and every label then keeps its
     * resourceDefaults value.
     */
    static ResourceBundle res = null;
    private static String primaryServerSettingsLbl;//label to display before the primary server's settings
    private static String backupServerSettingsLbl;//label to display before the backup server's settings
    private static String ipAddressLbl;//label to display before the ip address of the server
    private static String portLbl;//label to display before the port number in the table
    private static String deadTimeInputPanelName;
    private static String secondaryIPIsSameAsThePrimaryMsg;//msg to display when the secondary ip is the same as primary
    private static String serverTypePortErrMsg;//error msg for the port
    private static String serverTypeDeadTimeErrMsg;//error msg for the dead time
    private static String serverTypeErrMsg;//error msg for the server type
    private static String ldapStr;//ldap string
    private static String searchBaseLbl;//string to display before the search base's settings
    private static String groupStringLbl;//string to display before the group string settings
    private static String dnOfUserLbl;//string to display before the DN of the searching user
    private static String passwordUserLbl;//string to display before the password of the searching user
    private static String loginAttributeLbl;//string to display before the login attribute settings
    private static String optionalSettingsBtn;//label for the button that brings up the optional settings dialog
    private static String timeoutLbl;
    private static String secondsLbl;
    private static String timeoutErrMsg;//error message for timeout
    private static String beforeConfiguringFireboxMsgADServer;//string to display as a note in the outer panel
    private static String serverOptionalSettingsMsg;//msg to display as the title of the primary server's optional settings panel
    private static String backupOptionalSettingsMsg;//msg to display as the title of the backup server's optional settings panel
    private static String groupStringNotDefinedMsg;//error message when there's a problem with group string
    private static String groupStringIncludeOnlyASCIICharsMsg;//error message with group string ASCII chars
    private static String searchBaseNotDefinedMsg;//error message when there's a problem with search base
    private static String searchBaseIncludeOnlyASCIIChars;//error message with search base ASCII chars
    private static String dnForUserNotDefinedMsg;//error message when there's a problem with DN for user
    private static String dnForUserIncludeOnlyASCIICharsMsg;//error message with DN for user ASCII chars
    private static String dnForPasswordNotDefinedMsg;//error message when there's a problem with DN for password
    private static String dnForPasswordIncludeOnlyASCIICharsMsg;//error message with DN for password ASCII chars
    private static String loginAttributeNotDefinedMsg;//error message when there's a problem with login attribute
    private static String ipCountMsg;//number of ip allowed msg
    private static String ipDuplicatedMsg;//ip duplicated msg
    private static String areYouSureMsg;//remove confirmation msg
    private static String domainStringNotDefinedMsg;//domain name string not defined msg
    private static String ipStringNotDefinedMsg;//ip string not defined msg
    private static String dcMsg1;//only one 'dc' is specified in search base string msg
    private static String dcMsg2;//'dc' values in search base string are empty msg
    private static String ldapsPortMsg;//asks whether to switch to the default port
    private static String columnNameIP;//header of the IP column
    private static String columnNamePort;//header of the port column
    private static String addBtn;//msg on add button
    private static String removeBtn;//msg on remove button
    private static String duplicateDomainName;//display name already exists
    private static String enableLDAPSLbl;//display string for enable LDAPS in UI
    private static String validateCertLbl;//display string for validate cert in UI
    /**
     * Header text for the first table column, copied from columnNameIP after localization so it
     * carries the localized text.
     */
    private static String COLUMN_IP;
    private static String COLUMN_PORT;
    private static String maxLengthDomainName;
    private static String maxLengthUnicodeDomainName;  // Max length message for Unicode domain name

    private static String invalidUnicodeDomainName;
    private static String invalidUnicodeDomainNameFormat;

    /**
     * Headers served by MyTableModel; the length of this array (two) fixes the table's column
     * count.
     */
    private static String[] columnNames;
    private static String domainNameLbl;
    
    // Default server type string.
    protected String svrType = ldapStr;
    /**
     * Cast to VPMPropertyManager wherever is114Mode or the compat version is read, so the caller
     * must pass that concrete type for those casts to succeed.
     */
    private IPropertyManager propManager;
    
    /**
     * Object the caller gets from getUserObject; in edit mode it changes only when ok() copies
     * cloneObj into it.
     */
    private AuthDomainObj		    adObj;
	/**
	 * Working object that syncValues writes into: the same instance as adObj when adding, and a
	 * clone when editing, so an edit that never reaches ok() leaves adObj as it was.
	 */
	private AuthDomainObj		   cloneObj;
    /**
     * False while code is filling the widgets; the password listener ignores document changes
     * until this is true, so the placeholder set by populateValues does not count as a user edit.
     */
    private boolean				 doneInit = false;
	/**
	 * Preferred pane size: 410 by 453 from resourceDefaults, unless the bundle supplies integer
	 * overrides.
	 */
	private static int			rootPaneWidth;
	private static int			rootPaneHeight;

    //backups
    private AuthDomainObj.LdapSetting clonePrimLdapSettings = null;
    /**
     * Clone of the secondary setting, made by populateValues only to read the backup address and
     * port into ipList. The primary clone just above is what the optional-settings dialog edits,
     * and syncValues copies its attribute names back into both saved settings.
     */
    private AuthDomainObj.LdapSetting cloneBackupLdapSettings = null;
    
    private JLabel             domainLabel;
    private SizedTextField     domainField;
    private JLabel              timeoutLabel;
    private IntSpinner		   timeoutField;
    private JLabel			   timeoutUnit;
    private JLabel              groupLabel;
    private SizedTextField      groupField;
    private JLabel			searchBaseLabel;
    private SizedTextField   searchBaseField;
    private JButton				optionalButton;
    private TimeInputPanel		deadTimeField;
    private JLabel				dnUserLabel;
    private SizedTextField       dnUserField;
    private JLabel				passwordLabel;
    private JPasswordField  passwordField;
    private JLabel				loginLabel;
    /**
     * Editable suggestion combo filled by populateValues; its selected item decides whether the
     * searching-user DN and password are enabled and required.
     */
    private ComboBoxSuggest       loginField;
    /**
     * Shows ipList through MyTableModel; row 0 is saved as the primary server and row 1 as the
     * backup.
     */
    private JTable tblIP = new JTable();
    /**
     * Built from ipAddressLbl when the instance is created, after the static block has already
     * localized that string.
     */
    private JLabel ipLabel = new JLabel(ipAddressLbl);
    private JScrollPane scpIP = new JScrollPane();
    private JButton btnRem = new JButton();
    private JButton btnAdd = new JButton();
    private JCheckBox enableLDAPS;
    private JCheckBox validateCert;
    
	/**
	 * Set by the password listener only once doneInit is true; syncValues encrypts and stores the
	 * password only when this is true, so an untouched placeholder never overwrites the stored
	 * password.
	 */
	private boolean						passwordChanged = false;
	/**
	 * Cleared by populateValues when a password is already stored, so the space placeholder is not
	 * checked; any later edit to the field sets it back to true.
	 */
	private boolean                     validatePassword = true;
    /**
     * Raw list of AuthDomainObj.IPObj shown in tblIP; btnAdd refuses a third entry, so it holds at
     * most two, with index 0 the primary and index 1 the backup.
     */
    private ArrayList ipList = new ArrayList();
    /**
     * True when an existing object was passed in; it disables the domain field and makes
     * validateValues skip every domain-name check.
     */
    private boolean				  editMode = false; //Keeps track of Edit / Add     

    /**
     * Names supplied by the caller; validateValues rejects a new domain name found here, in
     * addition to the check through ConfigUtils.
     */
    private ArrayList<String> domainNameList;
    private static String ldapsStr;
    private static String globalServerLdap;
    private static String globalServerLdaps;
    private static String ldapStr1;
    /*
     * Static block to set default values for internationalized strings
     */
    static {
        // resourceDefaults runs first so every string has a value even if the bundle fails to load
        // or lacks a key; initLocalization then overwrites only the keys it finds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
	    	logger.error(t.getMessage(),t);

        }
        // Placed after the try and outside it, so the headers are set even when localization fails
        // and pick up localized names when it succeeds.
        COLUMN_IP = columnNameIP;
        COLUMN_PORT = columnNamePort;
        columnNames = new String[] {COLUMN_IP, COLUMN_PORT};

    }
    
    /*
     * Constructor
     */
    public ADPane (IPropertyManager propManager, String serverType, ArrayList<String> domainNameList) {
    	// Passing null as the domain object selects add mode with a fresh Active Directory object.
    	this(propManager, null, serverType, domainNameList);
    }
    /*
     * Constructor
     */
    public ADPane (IPropertyManager prop, AuthDomainObj adObj, String serverType, ArrayList<String> domainNameList) {
    	// In add mode a new object is created and edited in place; otherwise a clone is edited.
    	// createContents must run first because initialize, populateValues and setEnabled all
    	// dereference the widgets it builds, and doneInit turns true only at the very end. Any
    	// Throwable is printed and logged rather than thrown, so the pane is returned in whatever
    	// state was reached.
    	super(serverType, true);
    	
        this.svrType = serverType;
    	this.propManager = prop;
    	this.domainNameList = domainNameList;
    	
        try {
            if (adObj == null) {
                // A new domain object has to be an Active Directory server.
                this.adObj   = AuthDomainObj.createActiveDirServer("", "Created by Policy Manager");
                // Same instance, so ok() skips copyContentTo and syncValues writes straight into
                // the new object.
                this.cloneObj = this.adObj;
            } else {
                editMode   = true;
            	this.adObj = adObj;
            	// Edits go to this clone; the caller's object receives them only through
            	// copyContentTo in ok().
            	cloneObj         = (AuthDomainObj)this.adObj.clone();
            }
            // Cleared before filling so the password listener treats the coming programmatic
            // values as not typed by the user.
            doneInit = false;
            createContents();
        	initialize();
        	    		
        	populateValues();
			
        	
			initializeState();
			// Runs after populateValues, so during the fill the base-class serverType still holds
			// whatever the superclass constructor left there.
			setServerType(serverType);
            
            // Uses the static size, possibly overridden by the bundle.
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
            doneInit = true;
        } catch (Throwable t) {
        	t.printStackTrace();
	    	logger.error(t.getMessage(),t);

        }
    }    
    
    /**
     * Sets the Remove button for the current (initially empty) selection and reports the content
     * state, which is always true, to the base class.
     */
    private void initializeState() {
        guiComponentsState(); 
        fireContentStatus(getContentState());
    }

	/**
	 * Needs the widgets from createContents. Mouse clicks, mouse releases and key releases on the
	 * table re-evaluate the Remove button after each possible selection change, and pressing
	 * Delete behaves like the Remove button.
	 */
	private void initialize () {
		// The domain name can't be changed while editing
		if (editMode) {
		    domainField.setEnabled(false);
		}
        
    	scpIP.getViewport().setBackground(Color.white);
        // The model reads ipList live, so later changes to the list need only a repaint and
        // revalidate, not a new model.
        tblIP.setModel(new MyTableModel());
        tblIP.setShowGrid(false);
        tblIP.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // no horizontal spacing between cells
        Dimension spacing = tblIP.getIntercellSpacing();
        // Keeps the existing vertical spacing and removes only the horizontal gap between cells.
        tblIP.setIntercellSpacing(new Dimension(0, spacing.height));

	    // Both click and release are handled so the Remove state follows selections made by either
	    // event.
	    tblIP.addMouseListener(new MouseAdapter() {
	            public void mouseClicked(MouseEvent evt){
	        		guiComponentsState();
	        	}
	            public void mouseReleased(MouseEvent evt) {
	        		guiComponentsState();
	            }
	        });
	    
	    tblIP.addKeyListener(new KeyAdapter() {
	    	public void keyPressed(KeyEvent evt) {
	    		try {
	    			if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
	    				// A null event is acceptable because btnRem_actionPerformed never reads
	    				// its argument.
	    				btnRem_actionPerformed(null);
		    		}
	    		} catch (Throwable t) {
	    			t.printStackTrace();
	    			logger.error(t.getMessage(), t);
	    		}
	    	}
	    	public void keyReleased(KeyEvent evt) {
	    		guiComponentsState();
	    	}
	    });
	}
    /**
     * Sets the state of all the GUI components
     */
    public void setGUIEnabled (boolean enabled) {
		// Matches setEnabled except that the LDAPS checkbox is left untouched. The group field
		// stays disabled and read-only whatever the argument, since its value is fixed to
		// tokenGroups. Precondition: loginField has a selected item, because it is cast and
		// compared below.
		this.timeoutLabel.setEnabled(enabled);
        this.timeoutField.setEnabled(enabled);
        this.timeoutUnit.setEnabled(enabled);
        this.groupLabel.setEnabled(enabled);
        this.groupField.setEnabled(false);
        this.groupField.setEditable(false);
        this.searchBaseLabel.setEnabled(enabled);
        this.searchBaseField.setEnabled(enabled);
        this.searchBaseField.setEditable(enabled);
        this.optionalButton.setEnabled(enabled);
        this.deadTimeField.setEnabled(enabled);
        this.dnUserLabel.setEnabled(enabled);
        this.dnUserField.setEnabled(enabled);
	    this.dnUserField.setEditable(enabled);
        this.passwordLabel.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
	    this.passwordField.setEditable(enabled);
        this.loginLabel.setEnabled(enabled);
        this.loginField.setEnabled(enabled);
	    this.loginField.setEditable(enabled);
	    this.btnAdd.setEnabled(enabled);
	    this.btnRem.setEnabled(enabled);
	    this.tblIP.setEnabled(enabled);
	    // The validate-cert box is only ever switched on here, and only while LDAPS is checked;
	    // switching it off is left to the LDAPS listener and populateValues.
	    if (this.enableLDAPS.isSelected() && enabled)
	        this.validateCert.setEnabled(enabled);

	    // disable "dn for search" fields if selected login attribute is "samaccountname"
	    String selectedAttName = (String)this.loginField.getSelectedItem();
	    // Login by sAMAccountName needs no searching user (validateValues skips the DN and
	    // password checks for it), so these fields are turned off after the general enabling
	    // above; the order matters because this overrides those earlier calls.
	    if (selectedAttName.equals("sAMAccountName"))
	        {  
		    this.dnUserLabel.setEnabled(false);
		    this.dnUserField.setEnabled(false);
	        this.dnUserField.setEditable(false);
	        this.passwordLabel.setEnabled(false);
		    this.passwordField.setEnabled(false);
	        this.passwordField.setEditable(false);
	    }

    }


    /**
     * The base class uses this method to get the object of interest.
     */
    public Object getUserObject () {
    	// Returns adObj, not the working clone; in edit mode it reflects the form only after ok()
    	// succeeds.
    	return adObj;
    }
    
    /********************************************************************************
     * Enables or disables all the GUI components.
     ********************************************************************************/
    public void setEnabled (boolean enabled) {
		// Overrides JComponent.setEnabled to switch each child widget and does not call
		// super.setEnabled. populateValues calls it with isServerEnabled(), and the login
		// attribute listener calls it again on every new selection.
		this.timeoutLabel.setEnabled(enabled);
        this.timeoutField.setEnabled(enabled);
        this.timeoutUnit.setEnabled(enabled);
        this.groupLabel.setEnabled(enabled);
        this.groupField.setEnabled(false);
        this.groupField.setEditable(false);
        this.searchBaseLabel.setEnabled(enabled);
        this.searchBaseField.setEnabled(enabled);
        this.searchBaseField.setEditable(enabled);
        this.optionalButton.setEnabled(enabled);
        this.deadTimeField.setEnabled(enabled);
        this.dnUserLabel.setEnabled(enabled);
        this.dnUserField.setEnabled(enabled);
	    this.dnUserField.setEditable(enabled);
        this.passwordLabel.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
	    this.passwordField.setEditable(enabled);
        this.loginLabel.setEnabled(enabled);
        this.loginField.setEnabled(enabled);
	    this.loginField.setEditable(enabled);
	    this.btnAdd.setEnabled(enabled);
	    this.btnRem.setEnabled(enabled);
	    this.tblIP.setEnabled(enabled);
	    // Unlike setGUIEnabled, this also switches the LDAPS checkbox itself.
	    this.enableLDAPS.setEnabled(enabled);
	    if (this.enableLDAPS.isSelected() && enabled)
	        this.validateCert.setEnabled(enabled);
	    
	    // disable "dn for search" fields if selected login attribute is "samaccountname"
	    String selectedAttName = (String)this.loginField.getSelectedItem();
	    // Same rule as in setGUIEnabled: sAMAccountName leaves the DN and password fields off
	    // regardless of the argument.
	    if (selectedAttName.equals("sAMAccountName"))
	        {  
		    this.dnUserLabel.setEnabled(false);
		    this.dnUserField.setEnabled(false);
	        this.dnUserField.setEditable(false);
	        this.passwordLabel.setEnabled(false);
		    this.passwordField.setEnabled(false);
	        this.passwordField.setEditable(false);
	    }
    }
    


    /********************************************************************************
     * When an object is edited for display, this method will be called.
     * Populate all the GUI components with the value of the input object
     ********************************************************************************/
    public void populateValues () {
        	// Nothing to show without a working object; the constructor always sets cloneObj
        	// before calling this.
        	if (cloneObj == null) {
                return;
            }
        	
    		// DISABLE EVENT HANDLING
    		doneInit        = false;
    		// Reset so a refill starts with no pending password change.
    		passwordChanged = false;
        	// Outside 11.4 mode the domain name is fixed to the text Active Directory and cannot
        	// be edited; only in that mode is the object's own name shown.
        	if (! (((VPMPropertyManager)this.propManager).is114Mode())) {
        		domainField.setEnabled(false);
        		domainField.setText("Active Directory");
        	}
        	else 
        		domainField.setText(cloneObj.getName());
        	
            // Most fields below read this setting directly; its clone feeds the table and is the
            // object the optional-settings dialog edits.
            AuthDomainObj.LdapSetting ldapSetting = cloneObj.getLdapSetting();
            //backup
            clonePrimLdapSettings = (AuthDomainObj.LdapSetting)ldapSetting.clone();
            
            //add primary server into table
            ipList = new ArrayList();
            // ipList is rebuilt from scratch on every fill, primary first, so the table order
            // matches what syncValues expects.
            String ip = clonePrimLdapSettings.getServerIP();
            int port = clonePrimLdapSettings.getServerPort();
            if (!ip.equals("0.0.0.0") && !ip.isEmpty()) {
                AuthDomainObj.IPObj ipObj = new AuthDomainObj.IPObj();
                ipObj.setServerIP(ip);
                ipObj.setServerPort(port);
                ipList.add(ipObj);
            }
            
            //add secondary server into table
            if (cloneObj.getSecLdapSetting() != null) {
            // The backup is read only when the object has a secondary setting.
            cloneBackupLdapSettings = (AuthDomainObj.LdapSetting)(cloneObj.getSecLdapSetting().clone());
            ip = cloneBackupLdapSettings.getServerIP();
            port = cloneBackupLdapSettings.getServerPort();
            if (!ip.equals("0.0.0.0") && !ip.isEmpty()) {
                AuthDomainObj.IPObj ipObj = new AuthDomainObj.IPObj();
                ipObj.setServerIP(ip);
                ipObj.setServerPort(port);
                ipList.add(ipObj);
            }
            }
            
            // LDAPS and certificate flags are taken from the primary setting only; the certificate
            // box is usable only while LDAPS is checked.
            enableLDAPS.setSelected(ldapSetting.isLDAPSEnabled());
            validateCert.setSelected(ldapSetting.isCertEnabled());
            if(enableLDAPS.isSelected())
                validateCert.setEnabled(true);
            else
                validateCert.setEnabled(false);
            
            // Turning LDAPS on offers to move each entry from 389 to 636 and from 3268 to 3269;
            // turning it off offers the reverse. Each matching entry gets its own yes/no prompt,
            // only a Yes changes that entry's port, and the table is repainted because the model
            // reads ipList directly.
            enableLDAPS.addActionListener(new ActionListener () {
                public void actionPerformed(ActionEvent evt) {
                    if (((JCheckBox)evt.getSource()).isSelected()) {
                        validateCert.setEnabled(true);
                        for (int i = 0; i < ipList.size(); i++) {
	                        AuthDomainObj.IPObj ipAddr = (AuthDomainObj.IPObj)ipList.get(i);
	                        // Example: LDAPS is turned on for an entry on 389 and the user answers
	                        // Yes; the port becomes 636, so the 3268 test just below sees 636 and
	                        // leaves the entry alone.
	                        if (ipAddr.getServerPort() == 389) {
		                        Object[] arguments = {ldapsStr, "636"};
		                        String errMsg = MessageFormat.format(ldapsPortMsg,arguments);
		                        int rc = UtilDialog.confirm_yes_no(ADPane.this
		                                .getTopLevelAncestor(), errMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
		
		                        if (rc == JOptionPane.YES_OPTION) {
			                        ipAddr.setServerPort(new Integer(636));
		                            tblIP.repaint();
			                    }
	                        }
	                        // Tested on the same entry after the 389 test; a port changed there
	                        // can no longer equal 3268, so an entry is offered at most one change.
	                        if (ipAddr.getServerPort() == 3268) {
		                        Object[] arguments = {globalServerLdaps, "3269"};
		                        String errMsg = MessageFormat.format(ldapsPortMsg,arguments);
		                        int rc = UtilDialog.confirm_yes_no(ADPane.this
		                                .getTopLevelAncestor(), errMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
		
		                        if (rc == JOptionPane.YES_OPTION) {
			                        ipAddr.setServerPort(new Integer(3269));
		                            tblIP.repaint();
			                    }
	                        }                        
                        }
                    } else {
                        // Turning LDAPS off only disables the certificate box; its checked state
                        // is kept and syncValues still saves it.
                        validateCert.setEnabled(false);
                        for (int i = 0; i < ipList.size(); i++) {
	                        AuthDomainObj.IPObj ipAddr = (AuthDomainObj.IPObj)ipList.get(i);
	                        // Example: an entry on 636 with Yes goes back to 389; 3269 goes back
	                        // to 3268 in the next test.
	                        if (ipAddr.getServerPort() == 636) {
		                        Object[] arguments = {ldapStr1, "389"};
		                        String errMsg = MessageFormat.format(ldapsPortMsg,arguments);
		                        int rc = UtilDialog.confirm_yes_no(ADPane.this
		                                .getTopLevelAncestor(), errMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
		
		                        if (rc == JOptionPane.YES_OPTION) {
			                        ipAddr.setServerPort(new Integer(389));
		                            tblIP.repaint();
			                    }
	                        }
	                        if (ipAddr.getServerPort() == 3269) {
		                        Object[] arguments = {globalServerLdap, "3268"};
		                        String errMsg = MessageFormat.format(ldapsPortMsg,arguments);
		                        int rc = UtilDialog.confirm_yes_no(ADPane.this
		                                .getTopLevelAncestor(), errMsg,
		                                ConfigConst.GENERIC_DIALOG_TITLE);
		
		                        if (rc == JOptionPane.YES_OPTION) {
			                        ipAddr.setServerPort(new Integer(3268));
		                            tblIP.repaint();
			                    }
	                        }                        
                        }
                        
                    }
                    
                }
            });
            // A missing stored timeout falls back to AuthDomainObj.LdapSetting.DEFAULT_TIMEOUT.
            timeoutField.setValue( new Integer( ldapSetting.getTimeout() != null ?
			       						   ldapSetting.getTimeout().intValue() :
			       							AuthDomainObj.LdapSetting.DEFAULT_TIMEOUT ) );
            searchBaseField.setText(ldapSetting.getSearchBase());
			// The group string is always shown as tokenGroups, whatever group attribute is stored,
			// and syncValues saves this value back.
			String grpString = "tokenGroups";
			groupField.setText(grpString);
            String password = ldapSetting.getPasswordForSearchUser();
			if (password != null && password.length() > 0) {
			    // A run of spaces stands in for an existing password. doneInit is false, so the
			    // listener does not flag a change, and validatePassword is cleared so the
			    // placeholder is not validated until the user types.
			    passwordField.setText("                     ");
			    validatePassword = false;
			}
            dnUserField.setText(ldapSetting.getDNForSearchUser());
            String strValue = ldapSetting.getLoginAttribute();
            // The base-class serverType decides the attribute list: one containing LDAP after its
            // first character gets the LDAP list with uid as default, any other gets the AD list
            // with sAMAccountName as default for an empty stored value.
            if (serverType.indexOf("LDAP") > 0) {
	            if (strValue == null || (strValue != null && strValue.length() == 0)) {
	                strValue = "uid";
	            }
	            String attributes[] = {"cn", "email", "uid"};
	            loginField.appendData(attributes);
            }
            else {
	            if (strValue == null || (strValue != null && strValue.length() == 0)) {
	                strValue = "sAMAccountName";
	            }
	            String attributes[] = {"cn", "displayName", "mail", "name",
						               "sAMAccountName",
						               "userPrincipalName"};
	            loginField.appendData(attributes);
            }
	        loginField.setSelectedItem(strValue);
	        // Reapplies the enable rules on each new selection, so choosing sAMAccountName turns
	        // the DN and password fields off at once and choosing another attribute turns them
	        // back on.
	        loginField.addItemListener(new ItemListener() {
	            	public void itemStateChanged(ItemEvent evt) {
	            		if (evt.getStateChange() == ItemEvent.SELECTED)
	            			setEnabled(isServerEnabled());
	            	}
	            });
	
			// Dead time is stored in seconds. Whole nonzero hours are shown in hours, anything
			// else in minutes by integer division: 7200 gives 2 hours, 0 gives 0 minutes, 1800
			// gives 30 minutes and 150 gives 2 minutes.
			int deadTime = ldapSetting.getDeadTime();
			if (deadTime % 3600 == 0) {
			    if (deadTime == 0) {
				deadTimeField.setTime(0, TimeInputPanel.MINUTES);
			    }
			    else {
				deadTimeField.setTime(deadTime / 3600, TimeInputPanel.HOURS);
			    }
			}
			else {
			    deadTimeField.setTime(deadTime / 60, TimeInputPanel.MINUTES);
			}
		
			// Runs after the login attribute is selected, because setEnabled reads that selection.
			setEnabled(isServerEnabled());
		
			// ENABLE EVENT HANDLING
			doneInit = true;
    }
    
    /**
     * Writes the widgets into cloneObj's primary setting, and into its secondary setting when
     * ipList has two entries, otherwise clearing the secondary. Precondition: ipList is not empty,
     * because entry 0 is read unconditionally; ok() guarantees this by running validateValues
     * first. Always returns true.
     */
    public boolean syncValues() {
		AuthDomainObj.LdapSetting ldapSetting = cloneObj.getLdapSetting();
		// Read up front but written only when a second server is listed.
		AuthDomainObj.LdapSetting secLdapSetting = cloneObj.getSecLdapSetting();
		    ldapSetting.setTimeout(timeoutField.getLegalValue());
			ldapSetting.setSearchBase(searchBaseField.getText());
			ldapSetting.setGrpAttrName(groupField.getText());
			ldapSetting.setDeadTime(deadTimeField.getTimeInSecond());
			ldapSetting.setLoginAttribute((String)loginField.getSelectedItem());
			ldapSetting.setDNForSearchUser(dnUserField.getText());
			// Only a real user edit is stored, encrypted through EncryptWrapper; otherwise the
			// existing stored password is kept.
			if (passwordChanged) {
		        ldapSetting.setPasswordForSearchUser(EncryptWrapper.encrypt(new String(passwordField.getPassword())));
			}
			// Attribute names edited through the optional-settings dialog live in
			// clonePrimLdapSettings and are copied into the saved setting here.
			if (clonePrimLdapSettings != null) {
        		ldapSetting.setAttrNameIP(clonePrimLdapSettings.getAttrNameIP());
        		ldapSetting.setAttrNameMask(clonePrimLdapSettings.getAttrNameMask());
        		ldapSetting.setAttrNameDnsIP(clonePrimLdapSettings.getAttrNameDnsIP());
        		ldapSetting.setAttrNameWinsIP(clonePrimLdapSettings.getAttrNameWinsIP());
        		ldapSetting.setAttrNameSessTimeout(clonePrimLdapSettings.getAttrNameSessTimeout());
        		ldapSetting.setAttrNameIdleTimeout(clonePrimLdapSettings.getAttrNameIdleTimeout());
        	}
			// Unicode-capable configurations use the two-argument setName with 64, the same limit
			// validateValues applies; otherwise the single-argument form is used.
			if (ConfigUtils.supportsUnicodeNames())
				cloneObj.setName(domainField.getText().trim(), 64);
			else
				cloneObj.setName(domainField.getText().trim());
			// Index 0 is always saved as the primary server.
			AuthDomainObj.IPObj ipObj = (AuthDomainObj.IPObj)ipList.get(0);
			ldapSetting.setServerIP(ipObj.getServerIP());
			// A non-null result from IpHelper.isUsableHostIP clears the setting's IP flag; a null
			// result sets it.
			if (IpHelper.isUsableHostIP(ldapSetting.getServerIP()) != null)
                ldapSetting.setIPEnabled(false);
            else
                ldapSetting.setIPEnabled(true);
            ldapSetting.setServerPort(ipObj.getServerPort());
			ldapSetting.setLdapsEnable(enableLDAPS.isSelected());
            ldapSetting.setCertEnable(validateCert.isSelected());
			ldapSetting.setEnabled(true);
            cloneObj.setLdapSetting(ldapSetting);
            // Two entries mean a backup exists. The backup gets the same timeout, search base,
            // group, dead time, login attribute, DN, password, attribute names and LDAPS flags as
            // the primary; only its address and port differ. With one entry the secondary setting
            // is removed, so removing a row and saving deletes the backup.
            if (ipList.size() > 1) //backup server isn't null
            {
                secLdapSetting.setTimeout(timeoutField.getLegalValue());
				secLdapSetting.setSearchBase(searchBaseField.getText());
				secLdapSetting.setGrpAttrName(groupField.getText());
				secLdapSetting.setDeadTime(deadTimeField.getTimeInSecond());
				secLdapSetting.setLoginAttribute((String)loginField.getSelectedItem());
				secLdapSetting.setDNForSearchUser(dnUserField.getText());
				if (passwordChanged) {
			        secLdapSetting.setPasswordForSearchUser(EncryptWrapper.encrypt(new String(passwordField.getPassword())));
				}
				if (clonePrimLdapSettings != null) {
            		secLdapSetting.setAttrNameIP(clonePrimLdapSettings.getAttrNameIP());
            		secLdapSetting.setAttrNameMask(clonePrimLdapSettings.getAttrNameMask());
            		secLdapSetting.setAttrNameDnsIP(clonePrimLdapSettings.getAttrNameDnsIP());
            		secLdapSetting.setAttrNameWinsIP(clonePrimLdapSettings.getAttrNameWinsIP());
            		secLdapSetting.setAttrNameSessTimeout(clonePrimLdapSettings.getAttrNameSessTimeout());
            		secLdapSetting.setAttrNameIdleTimeout(clonePrimLdapSettings.getAttrNameIdleTimeout());
            	}	
				
				
                AuthDomainObj.IPObj ipObj1 = (AuthDomainObj.IPObj)ipList.get(1);
                secLdapSetting.setServerIP(ipObj1.getServerIP());
				if (IpHelper.isUsableHostIP(secLdapSetting.getServerIP()) != null)
                    secLdapSetting.setIPEnabled(false);
                else
                    secLdapSetting.setIPEnabled(true);
                secLdapSetting.setServerPort(ipObj1.getServerPort());
    			secLdapSetting.setLdapsEnable(enableLDAPS.isSelected());
                secLdapSetting.setCertEnable(validateCert.isSelected());
    			secLdapSetting.setEnabled(true);
    			cloneObj.setSecLdapSetting(secLdapSetting);
            }
            else 
            	cloneObj.setSecLdapSetting(null);
		
            cloneObj.setEnabled(true);
		return true;
    }
    
    /********************************************************************************
     * Set the content of the AuthDomainObj object with the information gathered in 
     * GUI.
     ********************************************************************************/
	public int ok () {
		// Returns 1 when validation fails (its error dialog has already been shown) and 0 once the
		// values are saved.
		String msg = validateValues();
		if (msg != null)
			return 1;
		syncValues();
		// In edit mode the clone is separate, so the caller's object is updated only here; in add
		// mode both names refer to the same object.
		if( cloneObj != adObj )
            cloneObj.copyContentTo(adObj);
		
		return 0;	
	}
    
	private void guiComponentsState () {
		// Remove is enabled only while a row that exists in ipList is selected.
		boolean removeEnabled = false;
        
		int selectedRow = tblIP.getSelectedRow();
		// The upper bound covers a selection index left over after a row was removed.
		if (selectedRow >= 0 && selectedRow < this.ipList.size())
			removeEnabled = true;
            
        btnRem.setEnabled(removeEnabled);
		}
       			   

	/* ----------------------------------------------------------------------------
	    Method Name: getContentState
	    
	    Description: Reports whether the content is complete; always true here.
	    Parameter:   none
	    Return Val:  boolean
	---------------------------------------------------------------------------- */	
    public boolean getContentState ()	{ 
    	// Because this is always true, every fireContentStatus call in this pane reports complete
    	// content; real checking happens only in validateValues.
    	return true;
    }

	public void setServerType(String serverType) { 
		// The pattern has no placeholders, so the argument is ignored and serverType always
		// becomes Active Directory Server; that text contains no LDAP, which sends validateValues
		// down the AD branch.
		this.serverType = MessageFormat.format("Active Directory Server", serverType);
	} 


    /**
     * Validates the input values and shows an error dialog for the first
     * problem found.
     * 
     * @return a message string if error is detected, null otherwise.
     */
    public String validateValues () {
        // Checks run in a fixed order and stop at the first failure, which shows an error dialog,
        // moves focus to the offending field and returns non-null: domain name (add mode only),
        // server list, timeout, dead time, group string, search base and its dc parts,
        // searching-user DN, password and login attribute.
        String retMsg = "";
        String msg;
        String errMsg = null;
        
        if (editMode == false)
        {
	        
	        // Validate domain name
	        String domainName = domainField.getText().trim();
	        // After trim the text cannot be null, so only the empty case matters here.
	        if (domainName == null || domainName.length() == 0) {
	            Object[] arguments = {serverType};
	            msg = MessageFormat.format(domainStringNotDefinedMsg, arguments);
	            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            domainField.requestFocusInWindow();
	            return msg;
	        } 
	        // With Unicode support the length counted by ConfigUtils.strLen must not exceed 64;
	        // otherwise the plain length must not exceed 47, so a 48-character name is rejected
	        // with 47 in the message.
	        if (ConfigUtils.supportsUnicodeNames()) {
	            if (ConfigUtils.strLen(domainName) > 64)
	                errMsg = MessageFormat.format(maxLengthUnicodeDomainName, 64);
	        }
	        else if (domainName.length() > 47)
	            errMsg = MessageFormat.format(maxLengthDomainName, domainName, 47);
	            // Runs after whichever length branch applied, so it reports either limit.
	            if (errMsg != null) {
	                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	    	        domainField.selectAll();
	                domainField.requestFocusInWindow();
	                return errMsg;
	            }   
	        // Character and format rules are applied only in 11.4 mode; outside it the domain
	        // field is fixed to Active Directory anyway.
	        if (((VPMPropertyManager)this.propManager).is114Mode())
	        {
		        if (ConfigUtils.supportsUnicodeNames()) {
		            if (!ConfigUtils.isValidUnicodeDomainNameStr(domainName.trim()))
		                errMsg = invalidUnicodeDomainName;
		            if (errMsg == null && !ConfigUtils.isValidDomainSuffix(domainName.trim()))
		                errMsg = invalidUnicodeDomainNameFormat;
		        }
		        else
		            errMsg = IpHelper.isValidAdDomainName(domainName.trim());
		        if (errMsg != null) {
		                UtilDialog.error(getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		    	        domainField.selectAll();
		                domainField.requestFocusInWindow();
		                return errMsg;
		            }  
	        }
	        // Compared against domains already held by the property manager.
	        if (ConfigUtils.isAuthSrvDomainNameDuplicated(this.propManager, domainName))
	        {
	            Object[] arguments = {domainName};
	            msg = MessageFormat.format(duplicateDomainName, arguments);
	            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	    	    domainField.selectAll();
	            domainField.requestFocusInWindow();
	        	return msg;
	        }        
	        // ArrayList.contains uses equals, so the comparison with the caller's names is exact
	        // and case-sensitive.
	        if (domainNameList.size() != 0 && domainNameList.contains(domainName)) {
	            Object[] arguments = {domainName};
	            msg = MessageFormat.format(duplicateDomainName, arguments);
	            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            domainField.selectAll();
	            domainField.requestFocusInWindow();
	            return msg;
	        }
        }
        // Validate the server list
        if (ipList.size() == 0) {
            // Returns the unformatted pattern rather than the shown text; ok() only checks for
            // null.
            Object[] arguments = {"Active Directory",ipStringNotDefinedMsg};
            msg = MessageFormat.format(serverTypeErrMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return serverTypeErrMsg;
        }
        // Timeout is validated only when the timeout row exists, which createContents adds under
        // the same condition.
        if (isSupportUIFor11_9AndLater()) {
	        // Validate timeout
	        msg = timeoutField.containValidValue();
	        if (msg != null) {
	            Object[] arguments = {serverType,msg};
	            msg = MessageFormat.format(timeoutErrMsg, arguments);
	            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            timeoutField.requestFocusInWindow();
	            return msg;
	        }
        }

        // Validate deadtime value
        msg = deadTimeField.validateTime();
        // The message from validateTime is wrapped with the server type into the dead time error.
        if (msg != null) {
            Object[] arguments = {serverType,msg};
            msg = MessageFormat.format(serverTypeDeadTimeErrMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            deadTimeField.requestFocusInWindow();
            return msg;
        }
                
        // Validate group string
        String strValue = groupField.getText();
        // The group field is filled with tokenGroups and not editable, but the value is still
        // checked before it is saved.
        if (strValue == null || (strValue != null && strValue.length() == 0)) {
            Object[] arguments = {serverType};
            msg = MessageFormat.format(groupStringNotDefinedMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            groupField.requestFocusInWindow();
            return msg;
        }
        // The group string must be ASCII whether or not Unicode names are supported.
        if (ConfigUtils.isAscii(strValue.trim()) == false) {
            Object[] arguments = {serverType};
            msg = MessageFormat.format(groupStringIncludeOnlyASCIICharsMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            groupField.requestFocusInWindow();
            return msg;
	    }
            
        // Validate search base
        strValue = searchBaseField.getText();
        // An empty search base is rejected before its dc parts are examined.
        if (strValue == null || (strValue != null && strValue.length() == 0)) {
            Object[] arguments = {serverType};
            msg = MessageFormat.format(searchBaseNotDefinedMsg, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            searchBaseField.requestFocusInWindow();
            return msg;
        }
        // The ASCII rule for the search base applies only when Unicode names are not supported.
        if (!ConfigUtils.supportsUnicodeNames() && ConfigUtils.isAscii(strValue.trim()) == false) {
            Object[] arguments = {serverType};
            msg = MessageFormat.format(searchBaseIncludeOnlyASCIIChars, arguments);
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            searchBaseField.requestFocusInWindow();
            return msg;
        }
        
        // Validate 'dc' in search base string
        String dc = "dc=";
		dc = dc.toLowerCase();
        int cnt = 0;
        int i = 0;
        int offs = dc.length();
        // Lowercased so DC= and Dc= count as well.
        String srchBaseStr = strValue.trim().toLowerCase();
        // Counts non-overlapping occurrences of dc= by jumping past each match. Example:
        // dc=example,dc=com finds index 0, then index 11 starting from 3, then nothing from 14, so
        // cnt is 2.
        for(String elem = dc;(i = srchBaseStr.indexOf(elem,i)) != -1;i+=offs)
            ++cnt;
		// A single component such as dc=com alone gives cnt 1 and is rejected.
		if (cnt < 2) {
		    errMsg = dcMsg1;
			UtilDialog.error(this.getTopLevelAncestor(), errMsg,
					         ConfigConst.GENERIC_DIALOG_TITLE);
            searchBaseField.selectAll();
            searchBaseField.requestFocusInWindow();
			return errMsg;
		}
		
		// check if 'dc' is spelt properly
        String[] dcList = srchBaseStr.split(dc.toLowerCase());
		// split drops trailing empty pieces, so values that are all empty give fewer than two
		// parts: dc=dc= splits into only empty strings and yields an empty array, while
		// dc=example,dc=com yields three parts.
		if (dcList.length < 2) {
		    errMsg = dcMsg2;
			UtilDialog.error(this.getTopLevelAncestor(), errMsg,
					         ConfigConst.GENERIC_DIALOG_TITLE);
            searchBaseField.selectAll();
            searchBaseField.requestFocusInWindow();
			return errMsg;
		}
		
		boolean bContinue = false;
        Object[] arguments;
        // Precondition: the login combo has a selected item, since it is compared below without
        // further checks.
        strValue = (String)loginField.getSelectedItem();
        // With the value setServerType stores, the AD branch applies, so only sAMAccountName makes
        // the searching user optional.
        if (serverType.indexOf("LDAP") > 0)
            bContinue = strValue.equals("uid");
        else	// AD
            bContinue = strValue.equals("sAMAccountName");
        
        // Validate DN for searching user
        strValue = dnUserField.getText();
        // The DN is required unless the chosen attribute makes the searching user optional.
        if (bContinue == false && 
        	(strValue == null || (strValue != null && strValue.length() == 0))) {
            arguments = new Object[] {serverType};
            msg = MessageFormat.format(dnForUserNotDefinedMsg, arguments);
            UtilDialog.error(this.getTopLevelAncestor(), msg,
	                         ConfigConst.GENERIC_DIALOG_TITLE);
            dnUserField.requestFocusInWindow();
            return msg;
        }
        // Non-empty DNs must be ASCII only when Unicode names are not supported.
        if (!ConfigUtils.supportsUnicodeNames() && strValue != null && strValue.length() > 0 &&
        	ConfigUtils.isAscii(strValue.trim()) == false){
            arguments = new Object[] {serverType};
            msg = MessageFormat.format(dnForUserIncludeOnlyASCIICharsMsg, arguments);
            UtilDialog.error(this.getTopLevelAncestor(), msg,
			             ConfigConst.GENERIC_DIALOG_TITLE);
            dnUserField.requestFocusInWindow();
            return msg;
        }
        
        // While a stored password's placeholder is untouched this whole block is skipped,
        // including the login attribute check at its end.
        if (validatePassword) {
	        // Validate DN for password
	        char pass[] = passwordField.getPassword();
	        if (bContinue == false && 
	        		(pass == null || (pass != null && pass.length == 0))) {
	            arguments = new Object[] {serverType};
	            msg = MessageFormat.format(dnForPasswordNotDefinedMsg, arguments);
	            UtilDialog.error(this.getTopLevelAncestor(), msg,
		                         ConfigConst.GENERIC_DIALOG_TITLE);
	            passwordField.requestFocusInWindow();
	            return msg;
	        }
	        
	        // Trimmed, so a password of only spaces passes this ASCII check.
	        String psswrd = new String(pass).trim();
	        if (psswrd != null && psswrd.length() > 0 && ConfigUtils.isAscii(psswrd) == false) {
	            arguments = new Object[] {serverType};
	            msg = MessageFormat.format(dnForPasswordIncludeOnlyASCIICharsMsg, arguments);
	            UtilDialog.error(this.getTopLevelAncestor(), msg,
	            		ConfigConst.GENERIC_DIALOG_TITLE);
	            passwordField.requestFocusInWindow();
	            return msg;
	        }
        
	        // Validate login attribute
	        strValue = (String)loginField.getSelectedItem();
	        // An empty or unset login attribute is rejected.
	        if (strValue == null || (strValue != null && strValue.length() == 0)) {
	            arguments = new Object[] {serverType};
	            msg = MessageFormat.format(loginAttributeNotDefinedMsg, arguments);
	            UtilDialog.error(this.getTopLevelAncestor(), msg,
		                         ConfigConst.GENERIC_DIALOG_TITLE);
	            loginField.requestFocusInWindow();
	            return msg;
          }
        }
        
        // Null tells ok() that every check passed.
        return null;                
    }
    
    /**
     * Removes the selected row after confirmation; Delete on the table calls it with a null event.
     * Afterward it refreshes the table and the Remove button and reports content state; any
     * Throwable is printed and logged.
     */
    void btnRem_actionPerformed(ActionEvent e) {
		try {
		    int i = tblIP.getSelectedRow();
		    if (i == -1) {
		        return;
		    }
		    
            // Guards against a stale selection index beyond the list.
            if (i >= this.ipList.size()) 
                return;
		    
			AuthDomainObj.IPObj ipObj = (AuthDomainObj.IPObj)this.ipList.get(i);
			int rc         = UtilDialog.confirm_yes_no(getTopLevelAncestor(), areYouSureMsg,
	                                       ConfigConst.GENERIC_DIALOG_TITLE);
			    
	        // A result of 1, the value of JOptionPane.NO_OPTION, cancels; any other result goes on
	        // to remove.
	        if (rc == 1) {
	            return;
	        }

            // Removing row 0 moves the backup to index 0, so it is saved as the primary.
            this.ipList.remove(i);
            tblIP.repaint();
            tblIP.revalidate();
		    guiComponentsState();
			fireContentStatus(getContentState());
		} catch (Throwable t) {
		    t.printStackTrace();
		    logger.error(t.getMessage(), t);
		}
    }
    
    /**
     * Opens ADIPDialog for a new address, refusing once two are listed; the result is appended
     * unless its server IP string matches one already in the list. Any Throwable is printed and
     * logged.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            if (this.ipList.size() == 2) {
            	UtilDialog.info(this.getTopLevelAncestor(),
						        ipCountMsg,
						        ConfigConst.GENERIC_DIALOG_TITLE);
            	return;
            }
            
            ADIPDialog dialog     = null;
            boolean	setDefaultItem = true;
            // The dialog is owned by the top-level ancestor, used as a Dialog when it is one and
            // as a Frame otherwise.
            Container parent       = this.getTopLevelAncestor();
            
            if (parent instanceof Dialog)
                dialog = new ADIPDialog((Dialog)parent, this.propManager, setDefaultItem);
            else
                dialog = new ADIPDialog((Frame)parent, this.propManager, setDefaultItem);
    	    dialog.snapToCenter(parent);
            dialog.setVisible(true);
            // Only an OK result adds an entry; any other return code leaves the list unchanged.
            if (dialog.getReturnCode() == JOptionPane.OK_OPTION) {
                AuthDomainObj.IPObj ipObj = (AuthDomainObj.IPObj)dialog.getUserObject();
                Iterator iterator         = this.ipList.iterator();
            
                // Both branches apply the same test, exact string equality of the server IP
                // whatever the entry's IP flag, so host and HOST are not treated as duplicates.
                while(iterator.hasNext()) {
                   AuthDomainObj.IPObj temp = (AuthDomainObj.IPObj)iterator.next();
                   if (ipObj.getIPEnabled()) {
	                   if(ipObj.getServerIP().equals(temp.getServerIP())) {
	                	   String errMsg = ipDuplicatedMsg;
		                   UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		                   return;
		               }
                   }
                   else {
                	   if(ipObj.getServerIP().equals(temp.getServerIP())) {
	                	   String errMsg = ipDuplicatedMsg;
		                   UtilDialog.error(this.getTopLevelAncestor(), errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
		                   return;
		               }
                   }
                }

                // Appended at the end, so the first added entry becomes the primary and the second
                // the backup.
                this.ipList.add(ipObj);
                tblIP.repaint();
                tblIP.revalidate();
        	    // Scrolls the table so the new row is visible.
        	    CommonUtils.scrollToCenter(tblIP, this.ipList.indexOf(ipObj), 0);
    		    guiComponentsState();
    			fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    //opens up advanced settings for primary realm
    void btnPrimAdv_actionPerformed(ActionEvent e) {
    	/*
    	 * Opens up optional button settings relating to primary realm
    	 */
        if (null == clonePrimLdapSettings)//create clone from domain obj
        {
            // populateValues normally fills this clone; the fallback uses the setting returned by
            // adObj.
            clonePrimLdapSettings = adObj.getLdapSetting();
        }

        
		// The dialog receives clonePrimLdapSettings; whatever it changes there is copied into both
		// saved settings when syncValues runs, and no return code is read here. Any Throwable is
		// printed and logged.
		try {
		    LdapAdvSettingsDialog dialog = null;
		    boolean	setDefaultItem           = true;
		    Container parent                 = this.getTopLevelAncestor();
		    Object[] arguments             = {this.svrType};
		    String   optionalSettingsTitle =
		        MessageFormat.format(serverOptionalSettingsMsg, arguments);
		    
		    // The dialog is owned by the top-level ancestor, used as a Dialog when it is one and
		    // as a Frame otherwise.
		    if (parent instanceof Dialog)
		        dialog = new LdapAdvSettingsDialog((Dialog)parent,
		        								   clonePrimLdapSettings,
		        								   optionalSettingsTitle,
		        								   setDefaultItem);
		    else
		        dialog = new LdapAdvSettingsDialog((Frame)parent,
		        								   clonePrimLdapSettings,
		        								   optionalSettingsTitle,
		        								   setDefaultItem);
		    dialog.snapToOffCenter(parent);
		    dialog.setVisible(true);
		} catch (Throwable t) {
		    t.printStackTrace();
		    logger.error(t.getMessage(), t);
		}
    }   
        
    /**
     * Builds every widget and lays them out: a message panel at the top, a grid of labelled rows
     * in the middle and the optional-settings button at the bottom. Must run before initialize and
     * populateValues, which use these widgets.
     */
    private void createContents () {
        /*
         * Domain Name panel
         */
		DocumentListener documentListener = new DocumentListener() {
			// Shared by the text fields and the login combo: insertions and removals report
			// content state, while attribute-only changes are ignored.
			public void changedUpdate(DocumentEvent e) 	{}

			public void insertUpdate (DocumentEvent e) {
			    fireContentStatus(getContentState());
			}

			public void removeUpdate (DocumentEvent e) {
			    fireContentStatus(getContentState());
			}
		};
    	domainLabel = new JLabel(domainNameLbl);
        // Sized with the same 64 and 47 figures that validateValues enforces as name length
        // limits.
        if (ConfigUtils.supportsUnicodeNames())
        	domainField = new SizedTextField(64);
        else
        	domainField = new SizedTextField(47);
    	domainField.getDocument().addDocumentListener(documentListener);
    	
        // Timeout panel
        this.timeoutLabel = new JLabel(timeoutLbl);
        // validateValues checks this spinner through containValidValue and syncValues reads it
        // with getLegalValue.
        this.timeoutField = new IntSpinner(10, 1, 120, 1);
        this.timeoutField.setHorizontalAlignment(SwingConstants.LEADING);
        this.timeoutUnit = new JLabel(secondsLbl);
        /*
         * LDAP settings fields
         */
        this.searchBaseLabel = new JLabel(searchBaseLbl);
        this.searchBaseField = new SizedTextField(255);
        this.searchBaseField.getDocument().addDocumentListener(documentListener);
	    this.groupLabel = new JLabel(groupStringLbl);
	    this.groupField = new SizedTextField(31);
	    this.groupField.getDocument().addDocumentListener(documentListener);
	    this.dnUserLabel = new JLabel(dnOfUserLbl);
	    this.dnUserField = new SizedTextField(255);
	    this.dnUserField.getDocument().addDocumentListener(documentListener);
	    this.passwordLabel = new JLabel(passwordUserLbl);
	    this.passwordField = new JPasswordField();
	    // Separate listener because password edits also set passwordChanged and validatePassword,
	    // but only once doneInit is true.
	    this.passwordField.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate(DocumentEvent e) 	{}

				public void insertUpdate (DocumentEvent e) {
	                if (doneInit) {
	                    passwordChanged = true;
	                    validatePassword = true;
	                    fireContentStatus(getContentState());
	                }
	            }

				public void removeUpdate (DocumentEvent e) {
		            if (doneInit) {
	                    passwordChanged = true;
	                    validatePassword = true;
	                    fireContentStatus(getContentState());
	                }
	            }
			});
	    this.loginLabel = new JLabel(loginAttributeLbl);
	    this.loginField = new ComboBoxSuggest();
	    this.loginField.addDocumentListener(documentListener);
        
        enableLDAPS = new JCheckBox(enableLDAPSLbl);
    	validateCert  = new JCheckBox(validateCertLbl);
        // The LDAPS options are shown only in 11.4 mode; outside it they stay hidden and
        // populateValues just sets their state.
        if (!(((VPMPropertyManager)this.propManager).is114Mode()))
        {
        	enableLDAPS.setVisible(false);
        	validateCert.setVisible(false);
        }
        else
        {
        	enableLDAPS.setVisible(true);
        	validateCert.setVisible(true);
        }
	    // Dead time may be entered in minutes or hours, matching how populateValues converts the
	    // stored seconds; validateValues checks the entry with validateTime.
	    String[] timeUnits = {TimeInputPanel.MINUTES, TimeInputPanel.HOURS};
	    deadTimeField = new TimeInputPanel(deadTimeInputPanelName,
					       timeUnits);
	    deadTimeField.setRange(3, 0, 1440, 1, TimeInputPanel.MINUTES);
	    deadTimeField.setRange(1, 0, 24, 1, TimeInputPanel.HOURS);
        this.optionalButton = new JButton(optionalSettingsBtn);
        
        // The optional-settings button always opens the primary server's advanced settings.
        this.optionalButton.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                btnPrimAdv_actionPerformed(e);
            }
        });
	    
	    /*
	     * Main panel
	     */
	    JPanel panel2 = new JPanel();
	    GridBagLayout gridbag = new GridBagLayout();

        // Top-aligned so the label sits level with the first row of the three-row table beside it.
        ipLabel.setVerticalAlignment(SwingConstants.TOP);
        scpIP.getViewport().add(tblIP, null);
        
        btnRem.setMinimumSize(new Dimension(68, 24));
		btnRem.setMargin(new Insets(1, 8, 1, 8));
        btnRem.setText(removeBtn);
		btnRem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnRem_actionPerformed(e);
				}
        });
        // Add copies Remove's minimum size so both buttons line up in the column.
        btnAdd.setMinimumSize(btnRem.getMinimumSize());
		btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setText(addBtn);
		btnAdd.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnAdd_actionPerformed(e);
				}
        });

        panel2.setLayout(gridbag);
        
        // A single constraints object is mutated between components; GridBagLayout.setConstraints
        // copies its current values, so each change applies only to components added after it.
        GridBagConstraints gridbagConstraints = new GridBagConstraints();
        gridbagConstraints.anchor        = GridBagConstraints.NORTHWEST;
        gridbagConstraints.fill          = GridBagConstraints.BOTH;
        gridbagConstraints.insets        = new Insets(5, 5, 0, 0);                	
        gridbagConstraints.ipadx         = 0;                	
        gridbagConstraints.ipady         = 0;
        gridbagConstraints.weighty       = 0;                	
        gridbagConstraints.gridheight    = 1;
        
        /* DOMAIN NAME PANEL */
    	/*
		 * Domain name label
		 */
        gridbagConstraints.gridwidth  = 1;
        gridbagConstraints.gridx      = 0;
        gridbagConstraints.gridy      = 0; 
        gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(domainLabel, gridbagConstraints);
		panel2.add(domainLabel);
	    /*
		 * Domain name field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(domainField, gridbagConstraints);
		panel2.add(domainField);
		
    	gridbagConstraints.gridx       = 0;
        gridbagConstraints.gridy++;
		
        /* IP PANEL */
    	/*
		 * IPLabel label
		 */
        gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(ipLabel, gridbagConstraints);
		panel2.add(ipLabel);
	    /*
		 * scpIP field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
        // The table spans three rows so Add, Remove and the strut can stack beside it in the next
        // column.
        gridbagConstraints.gridheight = 3;
		gridbag.setConstraints(scpIP, gridbagConstraints);
		panel2.add(scpIP);
        gridbagConstraints.gridx++;
        gridbagConstraints.gridheight = 1;
		gridbagConstraints.weightx    = 1;
        // The buttons keep their natural size; BOTH is restored once they are placed.
        gridbagConstraints.fill       = GridBagConstraints.NONE;
		gridbag.setConstraints(btnAdd, gridbagConstraints);
		panel2.add(btnAdd);
        gridbagConstraints.gridy++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(btnRem, gridbagConstraints);
		panel2.add(btnRem);
        // Restores full fill for the strut and the rows that follow.
        gridbagConstraints.fill = GridBagConstraints.BOTH;
        gridbagConstraints.gridy++;
        gridbagConstraints.weightx    = 1;
	    //Add an empty component        
		Component strut1 = Box.createVerticalStrut(15); 
		// A 15-pixel strut fills the third row beside the table, under the buttons.
		gridbag.setConstraints(strut1, gridbagConstraints); 
		panel2.add(strut1);

        // The timeout row is added only for the 11.9-and-later UI; validateValues checks timeout
        // under the same condition.
        if (isSupportUIFor11_9AndLater()) {
	        /* TIMEOUT PANEL */
	        gridbagConstraints.gridx = 0;
	        gridbagConstraints.gridy++;
	        
			/*
			 * Timeout label
			 */
	        gridbagConstraints.weightx    = 0;
			gridbag.setConstraints(timeoutLabel, gridbagConstraints);
			panel2.add(timeoutLabel);
		    /*
			 * Timeout field
			 */
			gridbagConstraints.gridx++;
			gridbagConstraints.weightx    = 1;
			gridbag.setConstraints(timeoutField, gridbagConstraints);
			panel2.add(timeoutField);
		    /*
			 * Timeout component
			 */
	    	gridbagConstraints.gridx++;
	        gridbagConstraints.weightx    = 0;
			gridbag.setConstraints(timeoutUnit, gridbagConstraints);
			panel2.add(timeoutUnit);
        }
        
	    /* DEAD TIME PANEL */
	    JComponent timePanel  = deadTimeField.getLabel();
	    JComponent valueField = deadTimeField.getTimeField();
	    JComponent unitField  = deadTimeField.getUnitField();
	        
	    gridbagConstraints.gridx = 0;
	    gridbagConstraints.gridy++;
		// Extra bottom inset for the dead time row only; later rows reset it.
		gridbagConstraints.insets = new Insets(5, 5, 5, 0);
		/*
		 * Dead time label
		 */
		gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(timePanel, gridbagConstraints);
		panel2.add(timePanel);
	    /*
		 * Dead time value field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(valueField, gridbagConstraints);
		panel2.add(valueField);
	    /*
		 * Dead time unit panel
		 */
	    gridbagConstraints.gridx++;
	    gridbagConstraints.weightx    = 1;
	    gridbag.setConstraints(unitField, gridbagConstraints);
	    panel2.add(unitField);
        
        
		
		/* SEARCH BASE PANEL */
	    gridbagConstraints.gridx = 0;
	    // Skips a row index; an empty row in GridBagLayout takes no space.
	    gridbagConstraints.gridy += 2;
		/*
		 * Search base label
		 */
		gridbagConstraints.weightx    = 0;
		gridbagConstraints.weighty    = 0;
		gridbag.setConstraints(searchBaseLabel, gridbagConstraints);
		panel2.add(searchBaseLabel);
	    /*
		 * Search base field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(searchBaseField, gridbagConstraints);
		panel2.add(searchBaseField);
		
		/* GROUP STRING PANEL */
		gridbagConstraints.gridx = 0;
	    gridbagConstraints.gridy++;
		/*
		 * Group label
		 */
		gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(groupLabel, gridbagConstraints);
		panel2.add(groupLabel);
	    /*
		 * Group field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(groupField, gridbagConstraints);
		panel2.add(groupField);
		
		/* LOGIN ATTRIBUTE PANEL */
		gridbagConstraints.gridx = 0;
	    gridbagConstraints.gridy++;
		/*
		 * Login attribute label
		 */
		gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(loginLabel, gridbagConstraints);
		panel2.add(loginLabel);
	    /*
		 * Login attribute field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(loginField, gridbagConstraints);
		panel2.add(loginField);
		
		/* DN OF USER PANEL */
		gridbagConstraints.gridx = 0;
	    gridbagConstraints.gridy++;
		/*
		 * DN of user label
		 */
		gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(dnUserLabel, gridbagConstraints);
		panel2.add(dnUserLabel);
	    /*
		 * DN of user field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(dnUserField, gridbagConstraints);
		panel2.add(dnUserField);
		
		/* PASSWORD PANEL */
		gridbagConstraints.gridx = 0;
	    gridbagConstraints.gridy++;
		/*
		 * Password label
		 */
		gridbagConstraints.weightx    = 0;
		gridbag.setConstraints(passwordLabel, gridbagConstraints);
		panel2.add(passwordLabel);
	    /*
		 * Password field
		 */
		gridbagConstraints.gridx++;
		gridbagConstraints.weightx    = 1;
		gridbag.setConstraints(passwordField, gridbagConstraints);
		panel2.add(passwordField);
		
        // Enable LDAPS
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy++;
        gridbagConstraints.weightx    = 0;
		// Resets the insets after the dead time row's extra bottom space.
		gridbagConstraints.insets     = new Insets(5, 5, 0, 0);
        gridbag.setConstraints(enableLDAPS, gridbagConstraints);
        panel2.add(enableLDAPS);
        
        // Validate Cert
        gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy++;
        gridbagConstraints.weightx    = 0;
		// The larger left inset indents the certificate box under LDAPS.
		gridbagConstraints.insets     = new Insets(0, 15, 5, 0);
        gridbag.setConstraints(validateCert, gridbagConstraints);
        panel2.add(validateCert);
		//Add an empty component        
		Component strut2 = Box.createVerticalStrut(0); 
		gridbagConstraints.gridx = 0;
        gridbagConstraints.gridy++;
        // The final strut spans all three columns and takes all extra vertical space (weighty 1),
        // keeping the rows packed at the top.
        gridbagConstraints.gridwidth = 3;
        gridbagConstraints.weightx    = 1;
        gridbagConstraints.weighty    = 1;
		gridbag.setConstraints(strut2, gridbagConstraints); 
		panel2.add(strut2);
		
        
		/* MAIN PANEL */
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        panel3.add(optionalButton);
        
        // The border and layout are set again further down; the later BorderLayout with 5-pixel
        // gaps is the one in effect.
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.setLayout(new BorderLayout());
        // The base-class enable checkbox starts selected.
        enableServer.setSelected(true);//set as enabled by default

        // The top message is formatted with svrType, which still holds its field default here
        // because the constructor assigns it only after createContents.
        MessagePanel outsidePanel = new MessagePanel((ImageIcon)null);
        Object[] arguments      = {this.svrType};
        String outsideString  =
            MessageFormat.format(beforeConfiguringFireboxMsgADServer, arguments);
        outsidePanel.setMessage(outsideString);
        
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        // Replaces the layout set above, adding 5-pixel gaps between the message, grid and button
        // panels.
        this.setLayout(new BorderLayout(5,5));
        this.add(outsidePanel, BorderLayout.NORTH);
        this.add(panel2, BorderLayout.CENTER);
        this.add(panel3, BorderLayout.SOUTH);
    }
    
    
    /**
     * True only in 11.4 mode with a compat version other than 11.4; in 11.4 mode with compat
     * version 11.4 it returns false and the timeout row is neither shown nor validated.
     */
    private boolean isSupportUIFor11_9AndLater() {
    	if (((VPMPropertyManager)this.propManager).is114Mode() && !("11.4".equals(((VPMPropertyManager)this.propManager).getCompatVersion()))) {
			return true;
		}
		
		return false;
	}
    
	/**
     * String constants used in the GUI to be obtained from the resource bundle
     */
    private static void resourceDefaults () {

    	// English defaults assigned before the bundle is read; initLocalization overrides only
    	// keys it finds.
    	rootPaneWidth  = 410;
    	rootPaneHeight = 453;
        
    	enableLDAPSLbl = "Enable LDAPS";
    	validateCertLbl  = "Validate Server Certificate";
    	ipCountMsg = "Only two IP addresses can be added.";
    	columnNameIP = "IP / DNS";
    	columnNamePort = "Port";
    	
        primaryServerSettingsLbl    = "Primary Server Settings";
		backupServerSettingsLbl     = "Backup Server Settings";
		ipAddressLbl                = "IP Address / DNS Name:";
		portLbl                     = "Port:";
        deadTimeInputPanelName      = "Dead Time";
        secondaryIPIsSameAsThePrimaryMsg = "The backup server's IP address is the same as the primary.";
	    serverTypePortErrMsg        = "{0}: ''Port'' {1}";
	    serverTypeDeadTimeErrMsg    = "{0}: ''Dead Time'' {1}";
	    serverTypeErrMsg			= "{0}: {1}";
	    ldapStr						= "Active Directory";
	    domainNameLbl               = "Domain Name:";
	    searchBaseLbl               = "Search Base:";
	    groupStringLbl              = "Group String:";
	    dnOfUserLbl                 = "DN of Searching User:";
	    passwordUserLbl             = "Password of Searching User:";
	    loginAttributeLbl           = "Login Attribute:";
	    optionalSettingsBtn         = "Optional Settings...";
	    beforeConfiguringFireboxMsgADServer = "Make sure that your users can successfully authenticate to the {0} servers you specify.";
	    serverOptionalSettingsMsg   = "{0} Server Optional Settings";
	    backupOptionalSettingsMsg   = "Backup {0} Server Optional Settings";
	    groupStringNotDefinedMsg    = "{0}: ''Group String'' isn''t defined.";
	    groupStringIncludeOnlyASCIICharsMsg = "{0}: ''Group String'' must include only ASCII characters.";
	    searchBaseNotDefinedMsg     = "{0}: ''Search Base'' isn''t defined.";
	    searchBaseIncludeOnlyASCIIChars = "{0}: ''Search Base'' must include only ASCII characters.";
	    dnForUserNotDefinedMsg      = "{0}: ''DN for Searching User'' isn''t defined.";
	    dnForUserIncludeOnlyASCIICharsMsg = "{0}: ''DN for Searching User'' must include only ASCII characters.";
	    dnForPasswordNotDefinedMsg  = "{0}: ''DN for Searching Password'' isn''t defined.";
	    dnForPasswordIncludeOnlyASCIICharsMsg = "{0}: ''DN for Searching Password'' must include only ASCII characters.";
	    loginAttributeNotDefinedMsg = "{0}: ''Login Attribute'' isn''t defined.";
	    addBtn						= "Add...";
	    removeBtn					= "Remove";
	    areYouSureMsg               = "Are you sure you want to remove?";
	    ipDuplicatedMsg             = "IP address is duplicate.";
	    domainStringNotDefinedMsg   = "{0}: ''Domain name'' isn''t defined.";
	    ipStringNotDefinedMsg   = "IP Address is not defined.";
	    // Argument {0} is the protocol label and {1} the suggested port, as the LDAPS listener
	    // passes them, for example LDAPS and 636.
	    ldapsPortMsg   = "Do you want to use the default port for {0} (Port {1})?";
	    dcMsg1 = "Search base must contain atleast two occurrences of 'dc'.\nFor Example: cn=admin,ou=IT,dc=companyname,dc=com";
	    dcMsg2 = "'dc' cannot be empty and must contain at-least two values.";
	    duplicateDomainName   = "Domain name \"{0}\" already exists. Enter a different domain name.";
	    maxLengthDomainName   = "Domain name \"{0}\" must be less than {1} character long.";
	    ldapStr1						= "LDAP";
	    ldapsStr	= "LDAPS";
	    globalServerLdap						= "Microsoft Global Server with LDAP";
	    globalServerLdaps	= "Microsoft Global Server with LDAPS";
        
	    maxLengthUnicodeDomainName    = "<html>The domain name cannot be longer than {0} characters.</html>";
	    invalidUnicodeDomainName = "<html>The domain name cannot contain special characters other than (-,.,_ ).</html>";
        invalidUnicodeDomainNameFormat  = "<html>You must specify a domain name with the format [subdomain name].[root domain name] <br> such as example.com.</html>";

	    timeoutLbl					= "Timeout:";
	    secondsLbl					= "seconds";
	    timeoutErrMsg               = "{0}: ''Timeout'' {1}";
    }
    
    /* 
     * This method is used to obtain the string constants from the resource bundle.
     */
    private static void initLocalization () {
        // Each key is optional: a null lookup keeps the default. A Throwable stops at that key,
        // keeping the values already read and the defaults for the rest.
        try {
	        Integer integer               = null;
	        String  stringValue           = null;
	        	        
	        // Integer keys can override the preferred pane size.
	        integer     = LocalizeUtils.getResInt(res, "ADPane.ui.rootPane.width");
	        if (integer != null) {
			    rootPaneWidth = integer.intValue();
	        }
	        
	        integer     = LocalizeUtils.getResInt(res, "ADPane.ui.rootPane.height");
	        if (integer != null) {
				rootPaneHeight = integer.intValue();
	        }
        	
	        stringValue      = LocalizeUtils.getResStr(res,"ui.primaryServerSettingsLbl");
	        if (stringValue != null) {
	            primaryServerSettingsLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.dcMsg1");
	        if (stringValue != null) {
	        	dcMsg1 = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.dcMsg2");
	        if (stringValue != null) {
	        	dcMsg2 = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.ldapsPortMsg");
	        if (stringValue != null) {
	        	ldapsPortMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.validateCertLbl");
	        if (stringValue != null) {
	            validateCertLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.ipStringNotDefinedMsg");
	        if (stringValue != null) {
	            ipStringNotDefinedMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.enableLDAPSLbl");
	        if (stringValue != null) {
	            enableLDAPSLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.addBtn");
	        if (stringValue != null) {
	            addBtn  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.ipCountMsg");
	        if (stringValue != null) {
	            ipCountMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.ipDuplicatedMsg");
	        if (stringValue != null) {
	            ipDuplicatedMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.removeBtn");
	        if (stringValue != null) {
	            removeBtn  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.backupServerSettingsLbl");
	        if (stringValue != null) {
	            backupServerSettingsLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.ipAddressLbl");
	        if (stringValue != null) {
	            ipAddressLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.columnNameIP");
	        if (stringValue != null) {
	            columnNameIP  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.columnNamePort");
	        if (stringValue != null) {
	            columnNamePort  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.ui.domainNameLbl");
	        if (stringValue != null) {
	            domainNameLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.msg.areYouSureMsg");
	        if (stringValue != null) {
	            areYouSureMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.portLbl");
	        if (stringValue != null) {
	            portLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.deadTimeInputPanelName");
	        if (stringValue != null) {
	            deadTimeInputPanelName  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"msg.secondaryIPIsSameAsThePrimaryMsg");
	        if (stringValue != null) {
	            secondaryIPIsSameAsThePrimaryMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"msg.serverTypePortErrMsg");
	        if (stringValue != null) {
	            serverTypePortErrMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"msg.serverTypeDeadTimeErrMsg");
	        if (stringValue != null) {
	            serverTypeDeadTimeErrMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"msg.serverTypeErrMsg");
	        if (stringValue != null) {
	            serverTypeErrMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.ldapStr");
	        if (stringValue != null) {
	            ldapStr  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.searchBaseLbl");
	        if (stringValue != null) {
	            searchBaseLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.groupStringLbl");
	        if (stringValue != null) {
	            groupStringLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.dnOfUserLbl");
	        if (stringValue != null) {
	            dnOfUserLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.passwordUserLbl");
	        if (stringValue != null) {
	            passwordUserLbl  = stringValue;
	        }  
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.loginAttributeLbl");
	        if (stringValue != null) {
	            loginAttributeLbl  = stringValue;
	        }  
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.ui.optionalSettingsBtn");
	        if (stringValue != null) {
	            optionalSettingsBtn  = stringValue; 
	        }
	   	    stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.beforeConfiguringFireboxMsgADServer");
	        if (stringValue != null) {
	            beforeConfiguringFireboxMsgADServer  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.serverOptionalSettingsMsg");
	        if (stringValue != null) {
	            serverOptionalSettingsMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.backupOptionalSettingsMsg");
	        if (stringValue != null) {
	            backupOptionalSettingsMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.groupStringNotDefinedMsg");
	        if (stringValue != null) {
	            groupStringNotDefinedMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.groupStringIncludeOnlyASCIICharsMsg");
	        if (stringValue != null) {
	            groupStringIncludeOnlyASCIICharsMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.searchBaseNotDefinedMsg");
	        if (stringValue != null) {
	            searchBaseNotDefinedMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.searchBaseIncludeOnlyASCIIChars");
	        if (stringValue != null) {
	            searchBaseIncludeOnlyASCIIChars  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.dnForUserNotDefinedMsg");
	        if (stringValue != null) {
	            dnForUserNotDefinedMsg  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.dnForUserIncludeOnlyASCIICharsMsg");
	        if (stringValue != null) {
	            dnForUserIncludeOnlyASCIICharsMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.dnForPasswordNotDefinedMsg");
	        if (stringValue != null) {
	            dnForPasswordNotDefinedMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.dnForPasswordIncludeOnlyASCIICharsMsg");
	        if (stringValue != null) {
	            dnForPasswordIncludeOnlyASCIICharsMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.loginAttributeNotDefinedMsg");
	        if (stringValue != null) {
	            loginAttributeNotDefinedMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ADPane.msg.domainStringNotDefinedMsg");
	        if (stringValue != null) {
	            domainStringNotDefinedMsg = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.duplicateDomainName");
	        if (stringValue != null) {
	        	duplicateDomainName  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.maxLengthDomainName");
	        if (stringValue != null) {
	            maxLengthDomainName  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.ldap");
	        if (stringValue != null) {
	            ldapStr1  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.ldaps");
	        if (stringValue != null) {
	            ldapsStr = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.globalServerLdap");
	        if (stringValue != null) {
	            globalServerLdap = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"LdapTabPane.msg.globalServerLdaps");
	        if (stringValue != null) {
	            globalServerLdaps = stringValue;
	        }	        
	        stringValue      = LocalizeUtils.getResStr(res,"ui.timeoutLbl");
	        if (stringValue != null) {
	            timeoutLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"ui.secondsLbl");
	        if (stringValue != null) {
	            secondsLbl  = stringValue;
	        }
	        stringValue      = LocalizeUtils.getResStr(res,"msg.timeoutErrMsg");
	        if (stringValue != null) {
	            timeoutErrMsg  = stringValue;
	        }
	        
	        stringValue      = LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.maxLengthUnicodeDomainName");
	        if (stringValue != null) 
	            maxLengthUnicodeDomainName  = stringValue;
	        stringValue      = LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.invalidUnicodeDomainName");
	        if (stringValue != null) 
	            invalidUnicodeDomainName  = stringValue;
	        stringValue      = LocalizeUtils.getResStr(res,"AuthenticationServersPane.ui.invalidUnicodeDomainNameFormat");
	        if (stringValue != null) 
	            invalidUnicodeDomainNameFormat  = stringValue;
        } catch (Throwable t) {
            t.printStackTrace();
	    	logger.error(t.getMessage(),t);

        }
    }

    /**
     * Read-only view over the outer ipList that fires no change events, so callers repaint and
     * revalidate the table after changing the list.
     */
    private class MyTableModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return ADPane.columnNames[column].toString();
		}
		public int getRowCount() {
			return ipList.size();
		}
		public int getColumnCount() {
			return ADPane.columnNames.length;
		}
		public synchronized Object getValueAt(int row, int column) {
		    // Returns null for a row index past the list.
		    if (row >= ipList.size())
		        return null;
		    
		    AuthDomainObj.IPObj ipObj =
		        (AuthDomainObj.IPObj)ADPane.this.ipList.get(row);
		    // Both columns are returned as text with a leading space for padding; the port is
		    // turned into text by string concatenation.
		    if (column == 0)
		        return " " + ipObj.getServerIP();
		    else if (column == 1)
		        return " " + ipObj.getServerPort();
			
		    return null;
		}

		/**
		 * No cell is editable; entries change only through the Add, Remove and LDAPS port prompts.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	}
}
