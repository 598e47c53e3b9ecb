/*
 * Edits one user-defined alias in a property pane: its name, shown read-only, its description, and
 * a list of member addresses. The constructor looks up the alias by name or creates a new one,
 * sorts all aliases to build the candidate list for the Add dialog and a members table for cycle
 * checks, then builds and wires the widgets and fills them. Add, User and Remove keep the list
 * widget and the entry's temporary members in step, and each edit re-reports whether the content
 * is complete through fireContentStatus. ok() validates, copies the fields and list into the
 * entry, and stores the converted members through the property manager. Labels and messages start
 * from built-in defaults that a resource bundle may override once per class load.
 */
package com.oblato.vpm.ui.alias;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.AddUserDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

/**
 * Property pane whose ok() returns 0 when the alias was accepted and 1 otherwise, and whose
 * getContentState() result is pushed to listeners through fireContentStatus after every edit.
 */
public class EditUserDefinedAliasPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(EditUserDefinedAliasPane.class);
    
    final static String resourceFile = "com.oblato.vpm.ui.alias.Resource";
    /**
     * Stays null when loading the bundle fails in the static block; initLocalization is then never
     * reached.
     */
    static ResourceBundle res = null;

    // UI Texts
    static final String TOP_DESCR = "<html>Configure an alias with a unique name and one or more host or network addresses.</html>";
    
    public EditUserDefinedAliasPane(IPropertyManager propManager, String alias) {
    	// Both checks run before the try block, so whatever they do is not handled by the catch
    	// below.
    	Assert.isTrue(propManager != null);
        Assert.isTrue(alias != null);
        
        try {
            // The order matters: initData needs propManager and alias, jbInit reads template mode,
            // populateValues needs aliasEntry, and initializeState must come after populateValues
            // so the content check sees the filled member list.
            this.propManager = propManager;
        	this.alias = alias;
            initUiResources();
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
            
            // Reached only when no earlier step threw; a throwable from any step is logged and not
            // rethrown, so the remaining steps are skipped.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    // ########## AbstractPropPane Methods ########## 
    
    public void setGUIEnabled(boolean enabled) {
        // txtName stays non-editable even when enabled here, because initializeState turned
        // editing off.
        txtName.setEnabled(enabled);
        txtDescr.setEnabled(enabled);
        lstMembers.setEnabled(enabled);
        btnAdd.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
        btnUser.setEnabled(enabled);
    }
    
    /**
     * Validates the content and stores the alias.
     * Returns 0 on success, 1 on error.
     */
    public int ok()	{
        // syncValues must run before updateAliasToDB, which stores from the temporary members.
        // updateAliasToDB logs its own errors and passes them on, so failures in validation,
        // syncValues or storing all reach the catch below.
        try {
            // validate content
            if (!validateValues()) {
            	// validateValues has already shown its own error dialog and moved focus, so only
            	// the result code is returned.
            	return 1;
            }
            
            // update values to WFSAlias
            syncValues();
            
            // update to db
            updateAliasToDB(aliasEntry);
            // Also returned for a predefined alias, which updateAliasToDB leaves unstored.
            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }
    }
    
    
    // ########## Private Methods ########## 
    
    private void initData() {
    	// A missing alias yields a fresh object with the passed name, so the same pane serves both
    	// creating and editing.
    	AliasTripletObj alias = (AliasTripletObj) propManager.getProp("alias", this.alias);
    	if (alias == null) {
    		// new object
    		alias = new AliasTripletObj(this.alias);
    	}
    	        
        this.aliasEntry = new ListAliasEntry(propManager, alias);

        ArrayList preAliasObjs = new ArrayList();
        ArrayList flag40Aliases = new ArrayList();
        ArrayList userAliasObjs = new ArrayList();
        ArrayList flag10Aliases = new ArrayList();
        // names of DVCP and Managed VPN objects, left out of the member list
        ArrayList dvcpVpnObjNames = new ArrayList();
        
        // get lists of different kinds
        AliasTripletObj[] aliasObjs = (AliasTripletObj[]) propManager.getPropList("alias");
        // Sorts every alias into one bucket. Predefined is tested first, so a predefined alias
        // with flag bits still goes to the predefined list. Bit 0x10 wins over 0x40: a property of
        // 0x50 puts the alias in flag10Aliases only. DVCP and Managed VPN names are recorded
        // whether or not the alias is predefined.
        for (int i = 0; i < aliasObjs.length; i++) {
            if (aliasObjs[i].isDvcpObj() || aliasObjs[i].isManagedVpnObj()) {
            	dvcpVpnObjNames.add(aliasObjs[i].getName());
            }
            
        	if (!aliasObjs[i].isPredefined()) {
        		int property = aliasObjs[i].getProperty();
        		if ((property & 0x10) > 0) {
                    flag10Aliases.add(aliasObjs[i]);
        		}
        		else if ((property & 0x40) > 0) {
                    flag40Aliases.add(aliasObjs[i]);
                }
                else {
                    userAliasObjs.add(aliasObjs[i]);
                }
            }
            else {
                // predefined objects
                preAliasObjs.add(aliasObjs[i]);
                // Every predefined name is kept here, including those the filter below leaves out
                // of the candidate list, so isPredefinedAlias still recognises them as built-in.
                allBuiltInAliasNames.add(aliasObjs[i].getName());
            }
        }

        ArrayList dxcpTnlNames = ConfigUtils.getDxcpTunnelNames(propManager);

        // Predefined Objects
        for (Iterator iter = preAliasObjs.iterator(); iter.hasNext();) {
            AliasTripletObj aliasObj = (AliasTripletObj) iter.next();
            // A null name becomes the empty string so the equals checks below cannot throw.
            String name = aliasObj.getName() != null ? aliasObj.getName() : "";
            // skip "Any", "PPTP", "SSL-VPN" and "Any-MUVPN"
            if (name.equals("Any") || name.equals("PPTP") || name.equals("SSL-VPN") || name.equals("Any-MUVPN")) {
                continue;
            }
            // skip "L2TP" if L2TP is enabled
        	if (name.equals("L2TP") && ConfigUtils.isL2TPEnabled(propManager)) {
        		continue;
        	}
        	if (name.equals("L2TP-IPSec") && ConfigUtils.isL2TPIpsecEnabled(propManager)) {
        		continue;
        	}
            // skip the following special aliases: DVCP user, DVCP group, Managed VPN objects, DXCP tunnels 
            if (dvcpVpnObjNames.contains(name) || dxcpTnlNames.contains(name)) {
                continue;
            }
            
            // create ListEntry
            ListAliasEntry entry = new ListAliasEntry(propManager, aliasObj);
            // add to list
            aliasListEntries.add(entry);
        }
        
        // "Add these alias"s with property = 40
        for (Iterator iter = flag40Aliases.iterator(); iter.hasNext();) {
            // Flag-0x40 and plain user aliases are wrapped as clones, while predefined ones are
            // wrapped as the objects the property manager returned.
            AliasTripletObj aliasObj = (AliasTripletObj) iter.next();
            // a cloned copy
            AliasTripletObj clonedAlias = (AliasTripletObj)aliasObj.clone();
            // create ListEntry
            ListAliasEntry entry = new ListAliasEntry(propManager, clonedAlias);
            // add to list
            aliasListEntries.add(entry);
        }
        
        // User-Defined Alias objects
        for (Iterator iter = userAliasObjs.iterator(); iter.hasNext();) {
            AliasTripletObj aliasObj = (AliasTripletObj) iter.next();
            // a cloned copy
            AliasTripletObj clonedAlias = (AliasTripletObj)aliasObj.clone();
            // create ListEntry
            ListAliasEntry entry = new ListAliasEntry(propManager, clonedAlias);
            // add to list
            aliasListEntries.add(entry);
        }

        // construct members DB for checking circular reference
        ArrayList aliasMembersList = new ArrayList(preAliasObjs);
        // The table combines all predefined aliases (unfiltered), the flag-0x10 aliases that the
        // Add dialog never offers, and the candidate entries, so the cycle check can look through
        // all of them. It is built once and does not track members added in this pane.
        aliasMembersList.addAll(flag10Aliases);
        aliasMembersList.addAll(aliasListEntries);
        aliasesMembersDB = AliasUtils.buildAliasesMembersDB(aliasMembersList);
    }
    
    /**
     * Builds the layout: the description text and a name/description grid at the top, and the
     * member list with a column of buttons in the centre.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 10));
        
        // top panel
        JPanel pnlTop = new JPanel(new BorderLayout(0, 7));
        this.add(pnlTop, BorderLayout.NORTH);
        pnlTop.add(lblTopDescr, BorderLayout.NORTH);
        
        JPanel pnlBasics = new JPanel(new SpringLayout());
        pnlTop.add(pnlBasics, BorderLayout.CENTER);
        pnlBasics.add(lblName);
        pnlBasics.add(txtName);
        pnlBasics.add(lblDescr);
        pnlBasics.add(txtDescr);
        // Must run after the four components are added; it arranges them as two label/field rows.
        SpringUtilities.makeCompactGrid(pnlBasics,
                2, 2,   //rows, cols
                0, 0,   //initX, initY
                11, 5); //xPad, yPad

        // center panel
        JPanel pnlCenter = new JPanel(new BorderLayout(5, 5));
        this.add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.add(lblMembs, BorderLayout.NORTH);

        JScrollPane jsp = new JScrollPane();
        pnlCenter.add(jsp, BorderLayout.CENTER);
        jsp.getViewport().add(lstMembers, null);
        
        JPanel pnlBtns = new JPanel();
        pnlCenter.add(pnlBtns, BorderLayout.EAST);
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(3);
        pnlBtns.setLayout(vfl);
        
        UIUtils.smallButton(btnAdd);
        UIUtils.smallButton(btnUser);
        UIUtils.smallButton(btnRemove);

        // In template mode the User button is left out of the panel, though its listener is still
        // registered and setGUIEnabled still toggles it.
        pnlBtns.add(btnAdd, null);
        // no User button in template mode
        if (!propManager.isTemplateMode()) {
            pnlBtns.add(btnUser, null);
        }
        pnlBtns.add(btnRemove, null);
    }
    
    /**
     * Must run before populateValues: the setText there fires insertUpdate, which reports content
     * state while the member list is still empty; initializeState reports again afterwards.
     */
    private void initialize() {
        // set listeners
        txtName.getDocument().addDocumentListener(
                new DocumentListener() {
                    // Plain text fields send this only for attribute changes, which do not change
                    // the name text.
                    public void changedUpdate(DocumentEvent e) {
                    }
                    public void insertUpdate(DocumentEvent e) {
                        fireContentStatus(getContentState());
                    }
                    public void removeUpdate(DocumentEvent e) {
                        fireContentStatus(getContentState());
                    }
                }
        );
        lstMembers.addListSelectionListener(
        		new javax.swing.event.ListSelectionListener() {
        			public void valueChanged(ListSelectionEvent e) {
        				lstMembers_valueChanged(e);
        			}
        		}
        );
        btnAdd.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnAdd_actionPerformed(e);
                    }
                }
        );
        btnUser.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnUser_actionPerformed(e);
                    }
                }
        );
        btnRemove.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        btnRemove_actionPerformed(e);
                    }
                }
        );
        // The Delete key runs the same removal path as the Remove button.
        lstMembers.addKeyListener(
        		new KeyAdapter() {
        			public void keyPressed(KeyEvent e) {
        				lstMembers_keyPressed(e);
        			}
        		}
        );
    }
    
    /**
     * Makes the name read-only, so the name given to the constructor is the one that is stored.
     */
    private void initializeState() {
    	// disable alias name
    	txtName.setEditable(false);
    	
        guiComponentsState();
        fireContentStatus(getContentState());
    }
    
    private void populateValues() {
        txtName.setText(aliasEntry.getUserObj().getName());
        txtDescr.setText(aliasEntry.getUserObj().getDescr());

        // populate lstMembers
        WFSAddr[] addrs = (WFSAddr[]) aliasEntry.getTmpMembers().toArray(new WFSAddr[0]);
        // For each member: marks it predefined when it names a built-in alias, adds the
        // SSL-VPN/L2TP user-group display, and flags an alias-name member as a BOVPN TLS tunnel
        // when a "bovpntls-client" property exists under its value.
        for (int i = 0; i < addrs.length; i++) {
            addrs[i].setPredefined(isPredefinedAlias(addrs[i]));
            // add user group name for SSL-VPN
            AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addrs[i]);
            // used to set icon for BOVPN TLS tunnel member
            if (addrs[i] instanceof WFSAddrAliasName) {
            	boolean hasBovpnTLSName = propManager.getProp("bovpntls-client", ((WFSAddrAliasName)addrs[i]).getValue()) != null;
            	((WFSAddrAliasName)addrs[i]).setBovpnTLSTunnel(hasBovpnTLSName);
            }
        }
        // Fills the widget from the array, whose order is the order of the temporary members.
        lstMembers.populate(addrs);
    }
    
    /**
     * Needed before storing: the temporary members are rebuilt from the list widget, so the
     * widget's contents and order are what get stored.
     */
    private void syncValues() {
    	// name
        String name = txtName.getText().trim();
        // Because the field is non-editable, this is the trimmed name that populateValues put
        // there.
        aliasEntry.getUserObj().setName(name);
        
        // descr
        aliasEntry.getUserObj().setDescr(txtDescr.getText().trim());
        
        // members
        aliasEntry.clearTmpMembers();
        
        // Clearing first drops anything the incremental add and remove steps left out of step with
        // the widget.
        WFSAddr[] addrs = lstMembers.getAllEntries();
        for (int i = 0; i < addrs.length; i++) {
        	aliasEntry.addTmpMember(addrs[i]);
        }
    }
    
    /**
     * Remove is enabled exactly when at least one list item is selected.
     */
    private void guiComponentsState() {
        if (lstMembers.getSelectedValue() == null) {
            btnRemove.setEnabled(false);
        }
        else {
        	btnRemove.setEnabled(true);
        }
    }
    
    /**
     * Checks the name first and then the members, coloring the label of the first failing part
     * red. Example: name "Web" with no members sets the name label to the theme color, the members
     * label red, and returns false. An empty name returns before the members label is touched, so
     * that label keeps its last color.
     */
    public boolean getContentState() {
        Color labelForeColor = UIManager.getColor("Label.foreground");
        
        String name = txtName.getText().trim();
        if (name == null || name.trim().equals("")) {
        	lblName.setForeground(Color.red);
            return false;
        }
        lblName.setForeground(labelForeColor);

        boolean isEmpty = ((DefaultListModel)lstMembers.getModel()).isEmpty();
        if (isEmpty) {
            lblMembs.setForeground(Color.red);
            return false;
        }
        lblMembs.setForeground(labelForeColor);
        
        return true;
    }
    
    /**
     * Replaces the alias's stored members with the converted temporary members, then stores the
     * alias. The old members are copied first so a failure can put them back.
     */
    private void updateAliasToDB(ListAliasEntry aliasEntry) {
        ArrayList oldMembers = null;
        try {
            // A null entry or a predefined alias returns without storing, and the caller still
            // reports success.
            if (aliasEntry == null) {
            	return;
            }
            
            // don't update predfined aliases
            if (aliasEntry.getUserObj().isPredefined()) {
            	return;
            }

            AliasTripletObj alias = aliasEntry.getUserObj();
            oldMembers = new ArrayList(alias.getMembers());
            alias.getMembers().clear();

            // populate members
            for (Iterator iter = aliasEntry.getTmpMembers().iterator(); iter.hasNext();) {
            	// Entries that are not WFSAddr are passed over without a log message.
            	Object addr = iter.next();
            	if (addr instanceof WFSAddr) {
            		WFSAddr tmpAddr = (WFSAddr)addr; 
            		// The conversion may return a String, an AliasTripletMember or null; each kind
            		// is handled below.
            		Object obj = WFSAddrUtils.toAliasTripletMember(propManager, alias.getName(), tmpAddr, null, ".alm");
            		// skip members that could not be converted
            		if (obj == null) {
            			continue;
            		}
            		
            		if (obj instanceof String) {
            			alias.addMember((String)obj);
            		}
                    else if (obj instanceof AliasTripletMember) {
                    	alias.addMember((AliasTripletMember)obj);
                    }
                    else {
                    	// Any other result type is logged and left out of the stored members.
                    	logger.warn("Not supporting member: " + obj);
                    }
            	}
            }
            
            // set prop
            propManager.putProp(alias);
        }
        catch (Throwable t) {
            // Restores the earlier member list and rethrows wrapped, so ok() shows the error and
            // returns 1.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // the stored alias keeps the members it had
            if (oldMembers != null) {
                aliasEntry.getUserObj().getMembers().clear();
                aliasEntry.getUserObj().getMembers().addAll(oldMembers);
            }
            throw new RuntimeException(t);
        }
    }
    
    /**
     * Validate name, descr and members.
     * 
     * @return true if all values are valid
     */
    private boolean validateValues() {
        // get info
        String name = txtName.getText().trim();
        
        // 1. name
        String inValidCharMsgStr = ConfigUtils.validateObjectName(name);
        // validateObjectName returns null for a valid name, otherwise the message to show. Checks
        // run name, then description, then members, and stop at the first failure.
        if (inValidCharMsgStr != null) {
            UtilDialog.error(getTopLevelAncestor(), inValidCharMsgStr, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
        
        // 2. descr
        String descrErrCharMsgStr = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        // The returned text fills the {0} slot of invalidDescrMsg.
        if (descrErrCharMsgStr != null) {
            String msg = MessageFormat.format(invalidDescrMsg, new Object[] {descrErrCharMsgStr});
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        	txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }
        
        // validate alias members
        WFSAddr[] addrs = lstMembers.getAllEntries();
        // Only alias-name members are checked; other address kinds always pass.
        for (int i = 0; i < addrs.length; i++) {
            if (addrs[i] instanceof WFSAddrAliasName) {
                String value = ((WFSAddrAliasName)addrs[i]).getValue();
                // alias can't be added to it's own
                if (name.equals(value)) {
                	// With the default text and name "Web", this reads: You cannot add the alias
                	// "Web" to this alias, "Web".
                	String msg = MessageFormat.format(msgMemberItself, new Object[] {name});
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }

                // check for circular reference
                try {
                    // The path starts with this alias, and the member's value is looked up in the
                    // table built in initData.
                    ArrayList aliasesList = new ArrayList();
                    aliasesList.add(name);
                    AliasUtils.checkCircularReferenceAlias(aliasesMembersDB, aliasesList, value);
                }
                catch (Throwable t) {
                    // Any throwable from the check is treated as a cycle. With value "B" and name
                    // "A" the default text reads: You cannot add "B" to "A" because "A" is already
                    // a member of "B".
                    String msg = MessageFormat.format(msgFailAddMember, new Object[] {value, name});
                    UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                    return false;
                }
            }
        }
        
        return true;
    }
    
    // ########## UI Callbacks ########## 
    
    void btnAdd_actionPerformed(ActionEvent e) {
    	// Opens the member selector with the candidate entries from initData, then adds each
    	// returned address that is not already a member, keeping the temporary members and the
    	// list widget in step.
    	try {
            boolean showAll = true;
            AddAliasMembDialog dialog = null;
            
            Container parent = this.getTopLevelAncestor();
            // The dialog needs an owner of the right AWT type, so the ancestor is cast to Dialog
            // or to Frame.
            if (parent instanceof java.awt.Dialog) {
                dialog = new AddAliasMembDialog((java.awt.Dialog)parent, propManager, aliasListEntries, showAll);
            }
            else {
                dialog = new AddAliasMembDialog((java.awt.Frame)parent, propManager, aliasListEntries, showAll);
            }
            
            dialog.snapToCenter(parent);
    		dialog.setVisible(true);
            
    		// A return code other than 0 means the dialog was not accepted, so nothing is added.
    		if (dialog.getReturnCode() != 0) {
    			return;
    		}
    		
    		Object obj = dialog.getUserObject();
    		if (!(obj instanceof ArrayList)) {
    			return;
    		}
            
            ArrayList addrs = (ArrayList) obj;
            for (Iterator iter = addrs.iterator(); iter.hasNext();) {
                WFSAddr addr = (WFSAddr) iter.next();
                
                // check for Any alias
                if (addr instanceof WFSAddrAliasName && ((WFSAddrAliasName)addr).getValue().equals("Any")) {
                    UtilDialog.error(getTopLevelAncestor(), msgMemberCantBeAny, ConfigConst.GENERIC_DIALOG_TITLE);
                    // allow to continue
                    continue;
                }
                
                // skip members that are already added
                if (!aliasEntry.getTmpMembers().contains(addr)) {
                	// add user group name for SSL-VPN
                    AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);

                    // put to tmp buffer
                    aliasEntry.addTmpMember(addr);
                    
                    // The predefined flag and the BOVPN TLS flag decide the icon shown for the
                    // entry added next.
                    addr.setPredefined(isPredefinedAlias(addr));
                    // used to set icon for BOVPN TLS tunnel member
                    if (addr instanceof WFSAddrAliasName) {
                    	boolean hasBovpnTLSName = propManager.getProp("bovpntls-client", ((WFSAddrAliasName)addr).getValue()) != null;
                    	((WFSAddrAliasName)addr).setBovpnTLSTunnel(hasBovpnTLSName);
                    }
                    // put to lstMembers
        			lstMembers.addEntry(addr);
                }
            }
            
            // Runs after the loop even when nothing was added, so the button state and content
            // status stay current.
            guiComponentsState();
            fireContentStatus(getContentState());
        }
    	catch (Exception ex) {
    		ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
    	}
    }
    
    /**
     * Removes every selected member from the temporary members, then from the widget. The
     * selection is copied first, and the widget removal relies on the items still being selected.
     */
    void btnRemove_actionPerformed(ActionEvent e) {
    	try {
	        // A non-empty selection is required; with none this returns before changing anything.
	        Object[] selectedItems = lstMembers.getSelectedValuesList().toArray();
	        if (selectedItems == null || selectedItems.length == 0) {
	        	return;
	        }
            
            for (int i = 0; i < selectedItems.length; i++) {
            	// Each list item wraps the WFSAddr it displays, which is the object removed from
            	// the temporary members.
            	IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry)selectedItems[i];
                aliasEntry.removeTmpMember((WFSAddr)entry.getUserObj());
            }

            // remove item from gui
            CommonUtils.removeSelectedFromList(lstMembers);
            
            guiComponentsState();
    		fireContentStatus(getContentState());
    	}
    	catch (Exception ex) {
    		ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
    	}
    }
    
    /**
     * Events that are still adjusting are ignored, so the Remove button is updated once the
     * selection settles.
     */
    void lstMembers_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
        	return;
        }
        guiComponentsState();
    }
    
    /**
     * True only for an alias-name address whose value is one of the built-in names collected in
     * initData; every other address kind gives false.
     */
    private boolean isPredefinedAlias(WFSAddr addr) {
        if (addr instanceof WFSAddrAliasName) {
            String alias = ((WFSAddrAliasName)addr).getValue();
            if (allBuiltInAliasNames.contains(alias)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Any key other than Delete is ignored.
     */
    void lstMembers_keyPressed(KeyEvent e) {
        try {
            if (e.getKeyCode() != KeyEvent.VK_DELETE) {
            	return;
            }
            // The removal handler does not read its event, so null is passed.
            btnRemove_actionPerformed(null);
        }
        catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Like Add but with the user selector: null or duplicate users are skipped, there is no "Any"
     * check, and no BOVPN TLS flag is set.
     */
    void btnUser_actionPerformed(ActionEvent e) {
    	try {
            boolean showAll = true;
            AddUserDialog dialog = null;
            
            Container parent = this.getTopLevelAncestor();
            if (parent instanceof java.awt.Dialog) {
                dialog = new AddUserDialog((java.awt.Dialog)parent, propManager, showAll);
            }
            else {
                dialog = new AddUserDialog((java.awt.Frame)parent, propManager, showAll);
            }
            
            dialog.snapToCenter(parent);
            dialog.setVisible(true);
            
            // Only an accepted dialog (code 0) adds anything.
            if (dialog.getReturnCode() != 0) {
            	return;
            }

            // The result is cast to a list, so a non-list result reaches the catch below.
            ArrayList userObjList = (ArrayList) dialog.getUserObject();
            if (userObjList != null) {
	            for (Iterator iter = userObjList.iterator(); iter.hasNext();) {
	            	WFSAddr addr = (WFSAddr) iter.next();
	            	// Duplicates are detected with contains on the temporary members, which relies
	            	// on WFSAddr equality.
	            	if (addr == null || aliasEntry.getTmpMembers().contains(addr)) {
	            		continue;
	            	}
	            	
	            	// add user group name for SSL-VPN
                    AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, addr);

	                // put to tmp buffer
	                aliasEntry.addTmpMember(addr);
	
	                // Set after the member is buffered and before it is shown, so the list icon
	                // reflects it.
	                addr.setPredefined(isPredefinedAlias(addr));
	
	                // put to lstMembers
	                lstMembers.addEntry(addr);
	            }
            }
            // Refreshes the Remove button and content status whether or not anything was added.
            guiComponentsState();
            fireContentStatus(getContentState());
	    }
    	catch (Exception ex) {
	    	ex.printStackTrace();
	        logger.error(ex.getMessage(), ex);
	        CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
	    }
    }
    
    
    // Members of each alias, used for the circular reference check
    private HashMap aliasesMembersDB;
    
    // we use this to check if an alias is built-in or not
    private ArrayList allBuiltInAliasNames = new ArrayList();
    
    // aliases for displaying in the alias member selector dialog
    // filtered built-in aliases + all flag 40 aliases + other user-defined aliases
    private ArrayList aliasListEntries = new ArrayList();
    
    /**
     * Shared by every lookup and store this pane makes.
     */
    private IPropertyManager propManager;
    /**
     * The alias name given to the constructor, used only to look up the alias in initData.
     */
    private String alias;
    /**
     * Wraps the alias being edited and holds its temporary members, which ok() stores.
     */
    private ListAliasEntry aliasEntry;

    /**
     * Turned red by getContentState when the member list is empty.
     */
    private JLabel lblMembs = new JLabel();
    /**
     * The member list shown to the user; syncValues copies its entries into the temporary members
     * before storing.
     */
    private IconAddrJList lstMembers = new IconAddrJList();
    JLabel lblTopDescr = new JLabel();
    JPanel pnlName = new JPanel();
    JTextField txtName = new JTextField();
    JLabel lblName = new JLabel();
    JButton btnAdd = new JButton();
    JButton btnRemove = new JButton();
    JLabel lblDescr = new JLabel();
    JTextField txtDescr = new JTextField();
    JButton btnUser = new JButton();
    
    // ########## Resources ##########
    
    // pane size
    private static int rootPaneWidth;
    /**
     * Default size 340 by 280 unless the bundle supplies other integers.
     */
    private static int rootPaneHeight;
    
    private static String topDescr;
    private static String addBtn;
    private static String addBtnMne;
    private static String userBtn;
    private static String userBtnMne;
    private static String removeBtn;
    private static String removeBtnMne;
    private static String aliasName;
    private static String description;
    private static String member;
    private static String invalidDescrMsg;
    private static String msgMemberItself;
    private static String msgFailAddMember;
    private static String msgMemberCantBeAny;
    
    static {
        // Defaults are set before the bundle is loaded, so a missing bundle or key still leaves
        // every text and size usable.
        try {
            resourceDefaults();
            
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
        	logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Built-in texts and sizes; the message texts use MessageFormat {0} and {1} slots.
     */
    private static void resourceDefaults() {
    	// pane size
        rootPaneWidth = 340;
        rootPaneHeight = 280;
    	
    	// UI Texts
        topDescr = TOP_DESCR;
        addBtn = "Add...";
        addBtnMne = "A";
        userBtn = "User...";
        userBtnMne = "U";
        removeBtn = "Remove";
        removeBtnMne = "R";
        aliasName = "Alias Name:";
        description = "Description:";
        member = "Alias Members:";
        invalidDescrMsg = "Description contains one or more invalid characters.\n{0}";
        msgMemberItself = "You cannot add the alias \"{0}\" to this alias, \"{0}\".";
        msgFailAddMember = "You cannot add \"{0}\" to \"{1}\" because \"{1}\" is already a member of \"{0}\".";
        msgMemberCantBeAny = "An alias member cannot be Any.";
    }

    /**
     * Each key replaces its default only when the bundle returns a non-null value. A throwable
     * part way through keeps the overrides already applied and the defaults for the rest.
     */
    private static void initLocalization() {
        try {
        	// pane size
        	Integer width = LocalizeUtils.getResInt(res, "alias.ui.rootPane.width");
        	if (width != null) {
        		rootPaneWidth = width.intValue();	
        	}
        	Integer height = LocalizeUtils.getResInt(res, "alias.ui.rootPane.height");
        	if (height != null) {
        		rootPaneHeight = height.intValue();
        	}
        	
        	// UI Texts
        	String topDesc = LocalizeUtils.getResStr(res, "alias.ui.topDescr");
            if (topDesc != null) {
                topDescr = topDesc;
            }
        	String addButton = LocalizeUtils.getResStr(res, "ui.addBtn");
            if (addButton != null) {
                addBtn = addButton;
            }
        	String addBttnMne = LocalizeUtils.getResStr(res, "ui.addBtn.mne");
            if (addBttnMne != null) {
                addBtnMne = addBttnMne;
            }
        	String userButton = LocalizeUtils.getResStr(res, "alias.ui.userBtn");
            if (userButton != null) {
                userBtn = userButton;
            }
        	String userBttnMne = LocalizeUtils.getResStr(res, "alias.ui.userBtn.mne");
            if (userBttnMne != null) {
                userBtnMne = userBttnMne;
            }
        	String removeButton = LocalizeUtils.getResStr(res, "ui.removeBtn");
            if (removeButton != null) {
                removeBtn = removeButton;
            }
        	String removeBttnMne = LocalizeUtils.getResStr(res, "ui.removeBtn.mne");
            if (removeBttnMne != null) {
                removeBtnMne = removeBttnMne;
            }
        	String name = LocalizeUtils.getResStr(res, "alias.ui.aliasName");
            if (name != null) {
                aliasName = name;
            }
        	String desc = LocalizeUtils.getResStr(res, "alias.ui.Description");
            if (desc != null) {
                description = desc;
            }
        	String mem = LocalizeUtils.getResStr(res, "alias.ui.member");
            if (mem != null) {
                member = mem;
            }
        	String invalidDesc = LocalizeUtils.getResStr(res, "msg.invalidDescrMsg");
            if (invalidDesc != null) {
                invalidDescrMsg = invalidDesc;
            }
        	// The local variables share the static fields' names, so the fields are reached
        	// through the class name.
        	String msgMemberItself = LocalizeUtils.getResStr(res, "alias.msg.memberItself.1");
            if (msgMemberItself != null) {
                EditUserDefinedAliasPane.msgMemberItself = msgMemberItself;
            }
        	String msgFailAddMember = LocalizeUtils.getResStr(res, "alias.msg.failAddMember.1");
            if (msgFailAddMember != null) {
                EditUserDefinedAliasPane.msgFailAddMember = msgFailAddMember;
            }
        	String msgMemberCantBeAny = LocalizeUtils.getResStr(res, "alias.msg.memberCantBeAny");
            if (msgMemberCantBeAny != null) {
                EditUserDefinedAliasPane.msgMemberCantBeAny = msgMemberCantBeAny;
            }
        }
        catch (Throwable t) {
        	t.printStackTrace();
        	logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Runs per instance and copies the static texts into the widgets, so the first instance
     * already sees values the static block set.
     */
    private void initUiResources() {
        lblTopDescr.setText(topDescr);
        btnAdd.setText(addBtn);
        UIUtils.setMnemonic(btnAdd, addBtnMne);
        btnUser.setText(userBtn);
        UIUtils.setMnemonic(btnUser, userBtnMne);
        btnRemove.setText(removeBtn);
        UIUtils.setMnemonic(btnRemove, removeBtnMne);
        lblName.setText(aliasName);
        lblDescr.setText(description);
        lblMembs.setText(member);
    }
}
