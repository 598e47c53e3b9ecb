/*
 * Builds the Swing panel that adds or edits one user-or-group access entry of a clientless VPN.
 * The top area picks an authentication server, a kind (group or user) and a name. The lower tree
 * lists each application group with its applications as check boxes. The constructor loads the
 * auth groups and domain names, builds the widgets, then fills the combos and the tree,
 * pre-checking whatever an edited entry already holds. Changing the server or kind rebuilds the
 * name list, and the Add button opens an auth dialog and reloads the groups when that dialog
 * returns 0. Callers use ok() to validate and retrieveUserAccessObjFromUI() to turn the chosen
 * name and checked nodes into a new UserAccessObj.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.clientless.AppGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsersGroupsDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class ClientlessVpnUserGroupPanel extends AbstractPropPane {
	private static Logger logger = Logger.getLogger(ClientlessVpnUserGroupPanel.class);
	
	//Resource defaults
	private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	/**
	 * Stays null if loading the bundle throws; the hard-coded defaults then stay in effect because
	 * initLocalization is never reached.
	 */
	private static ResourceBundle res = null;
	
	/**
	 * Text defaults. resourceDefaults assigns the same values again, and initLocalization may
	 * replace them before any instance reads them for its labels and messages.
	 */
	private static String configSettingPanelTitle = "Configure the settings for this user or group"; 
	private static String applicationPanelTitle = "Select the resources that are available to this user or group";
	private static String authServerText = "Authentication Server";
	private static String typeText = "Type";
	private static String nameText = "Name";
	private static String btnAddText = "Add";
	private static String nameCannotBeEmptyMsg = "You must specify a name.";
	private static String appCannotBeEmptyMsg = "You must select an application or application group.";
	private static String typeGroupText = "Group";
	private static String typeUserText = "User";

	static {
		try {
			// Defaults go first so every text and both pane sizes have a value even when the
			// bundle lookup below fails; any failure is only logged.
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch(Throwable t) {
			logger.error(t.getMessage(), t);
		}	
	}
	
	/**
	 * Copied from the static size when each panel is built. Class initialization, static block
	 * included, has finished by then, so these hold the localized or default 420 by 520 values.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;
	/**
	 * Declared after the static block without an initializer, so nothing resets the values the
	 * block assigned.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;
	
	/**
	 * Label and button texts are read from the static strings at construction, so they reflect the
	 * localization done in the static block.
	 */
	private JLabel lblAuthServer = new JLabel(authServerText);
	private JLabel lblType = new JLabel(typeText);
	private JLabel lblName = new JLabel(nameText);
	/**
	 * The server combo holds domain name strings from authDomainObjList; the name combo holds
	 * display names, not internal auth-group names.
	 */
	private JComboBox cbxAuthServer = new JComboBox();
	private JComboBox cbxType = new JComboBox();
	private JComboBox cbxName = new JComboBox();
	private JButton btnAddUserGroup = new JButton(btnAddText);
	private JTree appTree;
    private DefaultTreeModel appTreeModel;
    private DefaultMutableTreeNode root;
    
    private IPropertyManager propManager;
    private ClientlessVpnObj clientlessVpnObj;
    /**
     * Null when adding a new entry. Non-null means edit mode, which locks the identity controls
     * and pre-checks the tree from this entry.
     */
    private UserAccessObj selectedUserAccessObj;
    
    /**
     * Domain names offered in the server combo: the portal's auth domains plus any enabled SAML
     * domain not already present.
     */
    private ArrayList<String> authDomainObjList;
	/**
	 * Snapshot of all auth groups from the property manager; it is reloaded only after the Add
	 * dialog returns 0.
	 */
	private AuthGroupObj[] authGroupList;
	/**
	 * Shared state, set whenever the server selection is resolved in refreshUserGroupNameCombobox
	 * or the Add handler, and read by retrieveUserAccessObjFromUI to match the chosen name's
	 * server.
	 */
	private AuthDomainObj selectedDomainObj = null;
	
	public ClientlessVpnUserGroupPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, UserAccessObj selectedUserAccessObj, VpnPortalObj vpnPortalObj){
		this.propManager = propManager;
		this.clientlessVpnObj = clientlessVpnObj;
		this.selectedUserAccessObj = selectedUserAccessObj;
		
		//Clone list so that adding the SAML domains does not modify the original list.
		this.authDomainObjList = (ArrayList) ConfigUtils.getAuthDomainList(propManager, vpnPortalObj).clone();
		// The contains check keeps a SAML domain that is also a portal domain from appearing twice
		// in the server combo.
		ArrayList samlDomainList = ConfigUtils.getAllEnabledSamlDomains(propManager);
		if (samlDomainList != null && samlDomainList.size() > 0)		
			for (int i = 0; i < samlDomainList.size(); i++)
				if (!authDomainObjList.contains(samlDomainList.get(i)))
					authDomainObjList.add((String)samlDomainList.get(i));			
				
		// Order matters: initData loads the groups the name combo filters, and uiComponents must
		// create root, appTreeModel and appTree before initialize inserts nodes through
		// addAppTreeNode.
		initData();

		uiComponents();

		initialize();

		setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
	}	

	/**
	 * The only place that sets the pane size; initLocalization then overrides whichever size the
	 * bundle supplies.
	 */
	private static void resourceDefaults() {
		configSettingPanelTitle = "Configure the settings for this user or group"; 
		applicationPanelTitle = "Select the resources that are available to this user or group";
		authServerText = "Authentication Server";
		typeText = "Type";
		nameText = "Name";
		typeGroupText = "Group";
		typeUserText = "User";

		btnAddText = "Add";

		rootPaneWidth = 420;
		rootPaneHeight = 520;
		
		nameCannotBeEmptyMsg = "You must specify a name.";
		appCannotBeEmptyMsg = "You must select an application or application group.";
	}
	
	/**
	 * Each key overrides its default only when the lookup returns non-null, so a missing key keeps
	 * the default. A throw aborts the remaining lookups, leaving later values at their defaults.
	 * Several keys carry the ClientlessVpnUsersAccessPanel prefix and are read from the same
	 * bundle.
	 */
	private static void initLocalization() {
		try {
			Integer iVal = null;
			String sVal = null;
			
			iVal = LocalizeUtils.getResInt(res, "ClientlessVpnUserGroupPanel.ui.rootPane.width");
			if (iVal != null) rootPaneWidth = iVal;
			
			iVal = LocalizeUtils.getResInt(res, "ClientlessVpnUserGroupPanel.ui.rootPane.height");
			if (iVal != null) rootPaneHeight = iVal;
			
			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUserGroupPanel.ui.configSettingPanelTitle");
			if (sVal != null) configSettingPanelTitle = sVal;
			
			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUserGroupPanel.ui.applicationPanelTitle");
			if (sVal != null) applicationPanelTitle = sVal;
			
			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUserGroupPanel.ui.authServerText");
			if (sVal != null) authServerText = sVal;

			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.typeGroupText");
			if (sVal != null) typeGroupText = sVal;
			
			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.typeUserText");
			if (sVal != null) typeUserText = sVal;

			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colNameText");
			if (sVal != null) nameText = sVal;
			
			sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colTypeText");
			if (sVal != null) typeText = sVal;
			
            sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.btnAddText");
			if (sVal != null) btnAddText = sVal;

            sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.nameCannotBeEmptyMsg");
			if (sVal != null) nameCannotBeEmptyMsg = sVal;

            sVal = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.appCannotBeEmptyMsg");
			if (sVal != null) appCannotBeEmptyMsg = sVal;
			
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Every reader of authGroupList checks for null, so a null result just leaves the name combo
	 * empty and lookups failing.
	 */
	private void initData() {
		authGroupList = (AuthGroupObj[])propManager.getPropList("auth-group");
	}
	
	/**
	 * Fills the combos and the tree, applies edit-mode state, and only then registers listeners,
	 * so the programmatic selections made here do not each trigger a refresh; the single explicit
	 * refresh call covers them.
	 */
	private void initialize() {
		if (authDomainObjList != null && authDomainObjList.size() > 0) {
			for (int i = 0; i < authDomainObjList.size(); i++) {
				// Adding the first item to an empty combo also selects it, so the first server
				// becomes the initial selection.
				cbxAuthServer.addItem(authDomainObjList.get(i));
			}
		}
		
		// Group is added first and is therefore the default kind.
		cbxType.addItem(typeGroupText);
		cbxType.addItem(typeUserText);
		AppGroupObj appGroup = null;
		for(int i=0;i<clientlessVpnObj.getAppGroupList().size();i++) {
	        appGroup = (AppGroupObj)clientlessVpnObj.getAppGroupList().get(i);
	        AppTreeNode appGroupTreeNode = new AppTreeNode();
	        appGroupTreeNode.setUserGroupObject(appGroup);
	        // A group starts checked when the edited entry lists the group's name.
	        if(selectedUserAccessObj != null && selectedUserAccessObj.contains(appGroup.getGroupName()))
	        	appGroupTreeNode.setSelected(true);
	        
	        DefaultMutableTreeNode treeNode = addAppTreeNode(root, appGroupTreeNode);
        	for(int n=0;n<appGroup.getAppList().size();n++) {
        		AppGroupObj.AppObj appObj = (AppGroupObj.AppObj)appGroup.getAppList().get(n);
        		AppTreeNode appTreeNode = new AppTreeNode();
        		appTreeNode.setUserGroupObject(appObj);
        		// An app starts checked when its group is checked or its own name is listed.
        		// Example: an entry listing only group G starts G and each app under G checked; an
        		// entry listing only app a of G starts just a checked.
        		if(appGroupTreeNode.isSelected() ||
        				(selectedUserAccessObj != null && selectedUserAccessObj.contains(appObj.getAppName())))
        			appTreeNode.setSelected(true);
        		addAppTreeNode(treeNode, appTreeNode);
        	}
		}
		
		AuthGroupObj userGroup = null;
		// Edit mode: server, kind and name are locked, so only the app check boxes stay editable.
		// Server and kind are taken from the auth group whose internal name equals the entry's
		// user name; with no match, the first server and Group stay selected.
		if(selectedUserAccessObj != null) {
			cbxAuthServer.setEnabled(false);
			cbxType.setEnabled(false);
			cbxName.setEnabled(false);
			btnAddUserGroup.setEnabled(false);
			userGroup = findAuthGroupByName(selectedUserAccessObj.getUserName());
			if(userGroup != null) {
				cbxAuthServer.setSelectedItem(userGroup.getAuthServer());				
				if(userGroup.isGroup())
					cbxType.setSelectedItem(typeGroupText);
				else
					cbxType.setSelectedItem(typeUserText);
			}			
		}
		// The name has to be selected after the refresh, because the refresh clears and rebuilds
		// the name combo.
		refreshUserGroupNameCombobox();
		if(userGroup != null)
			cbxName.setSelectedItem(getAuthGroupDisplayName(userGroup));
		
		cbxAuthServer.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				refreshUserGroupNameCombobox();
			}
		});
		
		cbxType.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				refreshUserGroupNameCombobox();
			}
		});
		
		btnAddUserGroup.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae) {
				btnAddUserGroup_actionPerformed(ae);
			}
		});
	}
	
	/**
	 * Resolves the selected server name to its AuthDomainObj, then opens one of two auth dialogs
	 * over the top-level window, using the Dialog or Frame constructor to match the parent.
	 */
	private void btnAddUserGroup_actionPerformed(ActionEvent ae) {	

		Container parent = getTopLevelAncestor();
		CommonPropDialog propDialog = null;
		AuthDomainObj domainObj = null;
		String selectedAuthServer = (String) cbxAuthServer.getSelectedItem();
		for (int i = 0; i < authDomainObjList.size(); i++) {			
			if (authDomainObjList.get(i).toString().equals(selectedAuthServer)) {
				
				domainObj = (AuthDomainObj)propManager.getProp("auth-domain", selectedAuthServer);
				selectedDomainObj = domainObj; 
				break;
			}
		}	
		// The domain type this branch tests opens the authentication servers dialog; any other
		// type, or no resolved domain, opens the users and groups dialog.
		if (selectedDomainObj != null && selectedDomainObj.getType().equals("Firebox-DB")) {
			if(parent instanceof Dialog)
                propDialog = new AuthenticationServersDialog((Dialog)parent, propManager, true);
            else
                propDialog = new AuthenticationServersDialog((Frame)parent, propManager, true);		
		} else {
			if(parent instanceof Dialog)
	            propDialog = new UsersGroupsDialog((Dialog)parent, propManager, true);
	        else
	            propDialog = new UsersGroupsDialog((Frame)parent, propManager, true);
		}
        
        // The return code is read right after setVisible returns; on 0 the auth-group list is
        // fetched again and the name combo rebuilt so new names appear.
        propDialog.snapToCenter(parent);
        propDialog.setVisible(true);
        
        if(propDialog.getReturnCode() == 0) {
        	authGroupList = (AuthGroupObj[])propManager.getPropList("auth-group");
        	refreshUserGroupNameCombobox();
        }
	}
	
	/**
	 * Rebuilds the name combo for the current server and kind. An auth group is listed only if it
	 * is not predefined, its kind matches the Type combo, its server equals the selected server
	 * and it has a display name. Example: A (group, server X), B (user, server X), C (group,
	 * server Y) with X and Group selected lists only A.
	 */
	private void refreshUserGroupNameCombobox() {
		cbxName.removeAllItems();
		
		// Also resolves selectedDomainObj here, since retrieveUserAccessObjFromUI later needs the
		// domain of whichever server is shown.
		String selectedAuthServer = (String) cbxAuthServer.getSelectedItem();
		for (int i = 0; i < authDomainObjList.size(); i++) {			
			if (authDomainObjList.get(i).toString().equals(selectedAuthServer)) {				
				AuthDomainObj domainObj = (AuthDomainObj)propManager.getProp("auth-domain", selectedAuthServer);
				selectedDomainObj = domainObj; 
				break;
			}
		}	

		
		// The Type combo always holds two items, so its selection is compared against the
		// localized group text to get the kind.
		boolean isGroup = ((String)cbxType.getSelectedItem()).equals(typeGroupText);
		if(authGroupList != null && authGroupList.length > 0) {
			for(AuthGroupObj item : authGroupList) {
				String userGroupName = null;
				if(!item.isPredefined() && isGroup == item.isGroup() && selectedAuthServer != null && selectedAuthServer.equals(item.getAuthServer())) {
					userGroupName = getAuthGroupDisplayName(item);					
					if(userGroupName != null) {
						// In edit mode, entries are added until the one whose internal name equals
						// the edited entry's user name, which is added last before the loop stops.
						// For a new entry, names the VPN already contains are left out so one user
						// or group cannot be added twice.
						if(selectedUserAccessObj != null) {
							if(selectedUserAccessObj.getUserName().equals(item.getName())) {
								cbxName.addItem(userGroupName);	
								break;
							}
							cbxName.addItem(userGroupName);
						} else
							if( !clientlessVpnObj.containsUser(item.getName()) )
								cbxName.addItem(userGroupName);	
					}
				}
			}
		}
	}
	
	/**
	 * Linear search by internal name; returns the first match, or null when the list is null,
	 * empty or lacks the name.
	 */
	private AuthGroupObj findAuthGroupByName(String name) {
		if(authGroupList != null && authGroupList.length > 0) {
			for(AuthGroupObj item : authGroupList) {
				if((item.getName() != null && item.getName().equals(name)))
					return item;
			}
		}
		return null;
	}
	
	/**
	 * Takes the name from the user item for a user and the group item for a group; null when the
	 * object is null, of neither kind, or its item is missing.
	 */
	private String getAuthGroupDisplayName(AuthGroupObj authGroupObj) {
		String str = null;
		if (authGroupObj != null) {
			if (authGroupObj.isUser()) {
				AuthGroupObj.Item item = authGroupObj.getUserItem();
				if (item != null)
					str = item.getName();
			} else if (authGroupObj.isGroup()) {
				AuthGroupObj.Item item = authGroupObj.getGroupItem();
				if (item != null)
					str = item.getName();
			}
		}
		return str;
	}
	
	/**
	 * Inserts through the model rather than on the node so the tree is notified, appending at the
	 * end so nodes keep the app-group order. Returns the new node so the caller can hang app nodes
	 * under a group.
	 */
	private DefaultMutableTreeNode addAppTreeNode(DefaultMutableTreeNode parentDestTreeNode, AppTreeNode appTreeNode) {
		DefaultMutableTreeNode newNode  = new DefaultMutableTreeNode(appTreeNode);
		
		appTreeModel.insertNodeInto (newNode, parentDestTreeNode, parentDestTreeNode.getChildCount());
	    // scrollPathToVisible expands the parent so the new node shows, which leaves each group
	    // with apps expanded.
	    appTree.scrollPathToVisible (new TreePath(newNode.getPath()));
	    
	    // With SINGLE_TREE_SELECTION each checked node replaces the previous selection, so the
	    // last checked node built ends up selected. validateValues reads the check boxes, not
	    // this selection.
	    if(appTreeNode.isSelected())
	    	appTree.setSelectionPath (new TreePath(newNode.getPath()));
   
	    return newNode;
	}

	/**
	 * Builds a titled settings area at the top and the tree area in the center. All three combos
	 * are pinned to 200 by 22 through minimum, maximum and preferred size so GridBagLayout keeps
	 * them equal. Rows are server, type, then name with the Add button in a third column.
	 */
	private void uiComponents() {
		setLayout(new BorderLayout());
		
		JPanel topPanel = new JPanel();
		JPanel centerPanel = new JPanel();
		
		topPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), configSettingPanelTitle), BorderFactory.createEmptyBorder(5, 7, 5, 7)));
		centerPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), applicationPanelTitle), BorderFactory.createEmptyBorder(5, 7, 5, 7)));
		add(topPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		
		Dimension cbxSize = new Dimension(200, 22);
		cbxAuthServer.setMinimumSize(cbxSize);
		cbxAuthServer.setMaximumSize(cbxSize);
		cbxAuthServer.setPreferredSize(cbxSize);
		
		cbxType.setMinimumSize(cbxSize);
		cbxType.setMaximumSize(cbxSize);
		cbxType.setPreferredSize(cbxSize);
		
		cbxName.setMinimumSize(cbxSize);
		cbxName.setMaximumSize(cbxSize);
		cbxName.setPreferredSize(cbxSize);
		
		topPanel.setLayout(new GridBagLayout());
		int num = 0;
		topPanel.add(lblAuthServer, new GridBagConstraints(0, num, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 1, 2, 4), 0, 0));;
		topPanel.add(cbxAuthServer, new GridBagConstraints(1, num, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));;
		
		topPanel.add(lblType, new GridBagConstraints(0, ++num, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 1, 2, 4), 0, 0));;
		topPanel.add(cbxType, new GridBagConstraints(1, num, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 1), 0, 0));;
		
		topPanel.add(lblName, new GridBagConstraints(0, ++num, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 1, 2, 4), 0, 0));;
		topPanel.add(cbxName, new GridBagConstraints(1, num, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 2, 0), 0, 0));
		topPanel.add(btnAddUserGroup, new GridBagConstraints(2, num, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));;

		// The root holds an empty string and is hidden; only the nodes below it carry AppTreeNode
		// objects, and the renderer treats the root separately.
		root = new DefaultMutableTreeNode("");
        appTreeModel = new DefaultTreeModel(root);
        appTree = new JTree(appTreeModel);
        
        // Single selection matters because the editor and its listeners act on the tree's one
        // selection path.
        appTree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        AppTreeNodeRenderer appTreeNodeRenderer = new AppTreeNodeRenderer(); 
        appTree.setCellRenderer(appTreeNodeRenderer);

        AppTreeNodeEditor appTreeNodeEditor = new AppTreeNodeEditor(appTree);
        appTree.setCellEditor(appTreeNodeEditor);
        
        // Editing must be on for the editor to run; the editor is what turns clicks on a check box
        // into changes of AppTreeNode state.
        appTree.setEditable(true);
        appTree.setRootVisible(false);
        
        JScrollPane appTreeScroller = new JScrollPane(appTree);

        centerPanel.setLayout(new BorderLayout());
        centerPanel.add(appTreeScroller, BorderLayout.CENTER);
	}	
	
	/**
	 * Applies one state to every control; calling it with true also re-enables the identity
	 * controls that initialize locks in edit mode.
	 */
	public void setGUIEnabled(boolean enabled)
    {
		lblAuthServer.setEnabled(enabled);
		lblType.setEnabled(enabled);
		lblName.setEnabled(enabled);
		
		cbxAuthServer.setEnabled(enabled);
		cbxType.setEnabled(enabled);
		cbxName.setEnabled(enabled);
		btnAddUserGroup.setEnabled(enabled);
		appTree.setEnabled(enabled);
    }
	
	/**
	 * Returns null when no name is chosen, no domain is resolved, or no auth group has both the
	 * chosen display name and the resolved domain's name as its server. Matching uses the shown
	 * display name, but the entry stores the group's internal name.
	 */
	public UserAccessObj retrieveUserAccessObjFromUI() {
		UserAccessObj userAccess = null;
		if (cbxName.getSelectedItem() != null) {
			String selectedName = (String)cbxName.getSelectedItem();
			AuthGroupObj selectedUserGroup = null;		

			if (authGroupList != null && authGroupList.length > 0 && (selectedDomainObj != null && !selectedDomainObj.getName().isEmpty())) {
				for (int i = 0; i < authGroupList.length; i++) {
					AuthGroupObj tag = authGroupList[i];
					String userGroupName = getAuthGroupDisplayName(tag);
					if (selectedName.equals(userGroupName) && selectedDomainObj.getName().equals(tag.getAuthServer())) {
						selectedUserGroup = tag;
						break;
					}		
				}
			}
			if (selectedUserGroup != null) {
				userAccess = new UserAccessObj();
				userAccess.setUserName(selectedUserGroup.getName());
				// Collection starts with the children of the hidden root, that is, the app groups.
				addAppList(userAccess, this.root);
			}
		}
		return userAccess;
	}
	
	/**
	 * A checked node adds its own name and its subtree is not visited; an unchecked node is
	 * searched further. Example: group G checked with apps a and b yields just G; G unchecked with
	 * only a checked yields a. This matches initialize, which checks every app under a listed
	 * group.
	 */
	private void addAppList(UserAccessObj userAccess, DefaultMutableTreeNode parentNode) {
		if (parentNode == null || parentNode.getChildCount() == 0) return;

		@SuppressWarnings("unchecked")
		Enumeration<TreeNode> children = parentNode.children();
		while (children.hasMoreElements()) {
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)children.nextElement();
			
			AppTreeNode appTreeNode = (AppTreeNode)childTreeNode.getUserObject();
			if (appTreeNode == null) continue;
			
			if(appTreeNode.isSelected)
				userAccess.addAppName(appTreeNode.toString());
			else
				addAppList(userAccess, childTreeNode);
		}		
	}
	
	/**
	 * Sets the check state of direct children only; app groups have a single level of apps below
	 * them.
	 */
	private void setAppGroupTreeSelectionStatus(DefaultMutableTreeNode appGroupTreeNode, boolean selected) {
		int childrenCount = appGroupTreeNode.getChildCount();
		for(int i=0; i<childrenCount; i++) {
			DefaultMutableTreeNode appTreeNode = (DefaultMutableTreeNode)appGroupTreeNode.getChildAt(i);
			if(appTreeNode.getUserObject() != null && appTreeNode.getUserObject() instanceof AppTreeNode)
				((AppTreeNode)appTreeNode.getUserObject()).setSelected(selected);
		}
	}
	
	/**
	 * Depth-first search for any checked node below parentNode; the root's own string user object
	 * is never counted.
	 */
	private boolean hasCheckedAppNode(DefaultMutableTreeNode parentNode) {
		for (int i = 0; i < parentNode.getChildCount(); i++) {
			DefaultMutableTreeNode childTreeNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			Object obj = childTreeNode.getUserObject();
			if ((obj instanceof AppTreeNode && ((AppTreeNode)obj).isSelected()) || hasCheckedAppNode(childTreeNode))
				return true;
		}
		return false;
	}
	
	private boolean validateValues() {
		if(cbxName.getSelectedItem() == null) {
			UtilDialog.error(this, nameCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            cbxName.requestFocusInWindow();
            return false;
		}
		// This checks the check boxes, not the tree's row selection. An entry passes only when
		// some group or app is checked.
		if(!hasCheckedAppNode(root)) {
			UtilDialog.error(this, appCannotBeEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}
		return true;
	}
	
	/**
	 * Returns 0 when the values are valid and 1 when validation fails or throws; a throw is also
	 * logged and shown in an error dialog.
	 */
	public int ok()
    {
    	try {
            if(validateValues())
            	return 0;
            else
            	return 1;
    	} catch(Throwable t) {
    		t.printStackTrace();
    		logger.error(t.getMessage(), t);
    		CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
    		
    		return 1;
    	}
    }
	
	/**
	 * Per-row model for the check-box tree, holding either an AppGroupObj or an
	 * AppGroupObj.AppObj. Its check state is what validation and retrieval read, and toString is
	 * both the row text and the name stored in the access entry.
	 */
	private class AppTreeNode {
		private boolean showCheckbox = true;
		private boolean isSelected = false;
		private Object userGroupObject;
		
		public AppTreeNode() {}
		
		public boolean displayCheckbox() {
			return showCheckbox;
		}
		public void setDisplayCheckBoxCheckbox(boolean showCheckbox) {
			this.showCheckbox = showCheckbox;
		}
		public boolean isSelected() {
			return isSelected;
		}
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		public Object getUserGroupObject() {
			return userGroupObject;
		}
		public void setUserGroupObject(Object userGroupObject) {
			this.userGroupObject = userGroupObject;
		}
		@Override
		public String toString() {
			// Empty string when the held object is null or of another type.
			String str= "";
			if (userGroupObject != null) {				
				if (userGroupObject instanceof AppGroupObj) {					
					str = ((AppGroupObj)userGroupObject).getGroupName();
				} else if (userGroupObject instanceof AppGroupObj.AppObj) {
						str = ((AppGroupObj.AppObj)userGroupObject).getAppName();
				}				
			}
			
			return str;
		}
	}

	/**
	 * One JCheckBox is reused to paint every row, so each call must reset its enabled state, text,
	 * check state and colors from the node. The root or a null user object falls back to the
	 * default label.
	 */
	private class AppTreeNodeRenderer extends DefaultTreeCellRenderer {	
		
		private JCheckBox checkBox = null;
		private Color selectionForeground = null;
		private Color selectionBackground = null;
		private Color textForeground = null;
		private Color textBackground = null;

		protected JCheckBox getRendererCheckBox() {
			return this.checkBox;		
		}
		
		public AppTreeNodeRenderer() {			
			checkBox = new JCheckBox();
			// Font and focus painting follow the look and feel's tree settings so check-box rows
			// match ordinary tree rows.
			Font fontValue = UIManager.getFont("Tree.font");
			if (fontValue != null) checkBox.setFont(fontValue);
			Boolean booleanValue = (Boolean)UIManager.get("Tree.drawsFocusBorderAroundIcon");
			checkBox.setFocusPainted((booleanValue != null) && (booleanValue.booleanValue()));
			
			selectionForeground = UIManager.getColor("Tree.selectionForeground");
			selectionBackground = UIManager.getColor("Tree.selectionBackground");
			textForeground = UIManager.getColor("Tree.textForeground");
			textBackground = UIManager.getColor("Tree.textBackground");
		}
		
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Component component = null;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			Object obj = node.getUserObject();

			if (node.isRoot() || (obj == null)) {
				component = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
			}	else {
				AppTreeNode nodeInfo = (AppTreeNode)obj;
				if (nodeInfo.displayCheckbox()) {
					checkBox.setEnabled(tree.isEnabled());
					checkBox.setText(nodeInfo.toString());
					checkBox.setSelected(nodeInfo.isSelected());
					
					if (isSelected) {
						checkBox.setForeground(selectionForeground);
						checkBox.setBackground(selectionBackground);
					} else {
						checkBox.setForeground(textForeground);
						checkBox.setBackground(textBackground);
					}
					component = checkBox;
				} else {
					component = super.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, hasFocus);
				}
			}
			
			return component;
		}		
	}
	
	/**
	 * Holds its own renderer instance, so the check box being edited is a different component from
	 * the one painting the other rows.
	 */
	private class AppTreeNodeEditor extends AbstractCellEditor implements TreeCellEditor {
		private AppTreeNodeRenderer renderer = null;
		private JTree tree;
		private boolean listenersAdded = false;
		
		public AppTreeNodeEditor(JTree tree) {
			this.tree = tree;
			renderer = new AppTreeNodeRenderer();
		}
		
		/**
		 * Copies the edit check box's state into the AppTreeNode on the tree's selection path and
		 * returns that AppTreeNode. DefaultTreeModel stores the returned value as the edited
		 * node's user object, so returning the AppTreeNode rather than a Boolean keeps every user
		 * object castable to AppTreeNode.
		 */
		public Object getCellEditorValue() {
			Object value = null;
			JCheckBox checkBox = renderer.getRendererCheckBox();
	        TreePath tp = tree.getSelectionPath();  		
			if (tp != null) {
				Object selectedNode = tp.getLastPathComponent();
				if ((selectedNode != null) && (selectedNode instanceof DefaultMutableTreeNode)) {
					DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)selectedNode;
					
					value = dmtn.getUserObject();
					if ((value != null) && (value instanceof AppTreeNode)) {
						AppTreeNode nodeInfo = (AppTreeNode)value;
						nodeInfo.setSelected(checkBox.isSelected());
					}					
				}
			}
			
			return value;
		}

        /**
         * Only mouse events can start editing, so keyboard triggers never do. Example: a row whose
         * bounds start at x 40 with height 18 accepts clicks at x 40 through 57, the check box
         * square; a click on its text at x 70 does not edit.
         */
        public boolean isCellEditable(EventObject event) {
        	boolean editable = false;
        	if (event instanceof MouseEvent) {
        		MouseEvent mouseEvent = (MouseEvent)event;
        		int x = mouseEvent.getX();
                int y = mouseEvent.getY();

                TreePath treePath = tree.getPathForLocation(x, y);
                if (treePath != null) {
	                Rectangle fixedRect = tree.getPathBounds(treePath);
	                if (fixedRect != null) {
	                	// only a click on the check box area (a square of the row height) starts editing
	                	if (x >= fixedRect.x && x < (fixedRect.x + fixedRect.height))
	                		editable = true;
	                	else
	                		editable = false;	                	
	                }
                }                
        	}        	
            
            return editable;
        }
        
        /**
         * Builds the editor from the renderer, drawn as selected and focused. That renderer always
         * returns the same JCheckBox, so the flag keeps the listeners from being added again on
         * every edit.
         */
        public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row) {
        	Component editor = renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);

        	if (editor instanceof JCheckBox && !listenersAdded) {
        		listenersAdded = true;
        		// Toggling the box ends the edit at once, so one click both changes the state and
        		// commits it through getCellEditorValue.
        		ItemListener itemListener = new ItemListener() {
        			public void itemStateChanged(ItemEvent itemEvent) {
        				if (stopCellEditing()) {
        					fireEditingStopped();        				
        				}
        			}
        		};
        		((JCheckBox) editor).addItemListener(itemListener);
        		((JCheckBox) editor).addActionListener(new ActionListener() {
        			// A toggle button fires its item event before its action event, so the item
        			// listener has already stored the new state in nodeInfo by now. A group's
        			// state is then copied to its apps and the tree repainted to show them.
        			public void actionPerformed(ActionEvent actionEvent) {
        				TreePath tp = tree.getSelectionPath();           	               	  
        				if (tp != null) {
        					Object selectedNode = tp.getLastPathComponent();
        					if ((selectedNode != null) && (selectedNode instanceof DefaultMutableTreeNode)) {
        						DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)selectedNode;
        						
        						Object value = dmtn.getUserObject();
        						if ((value != null) && (value instanceof AppTreeNode)) {
        							AppTreeNode nodeInfo = (AppTreeNode)value;
        							
        							if(nodeInfo.getUserGroupObject() != null && nodeInfo.getUserGroupObject() instanceof AppGroupObj) {
        								setAppGroupTreeSelectionStatus(dmtn, nodeInfo.isSelected());    								
        								appTree.revalidate();
        								appTree.repaint();
        							}
        						}
        					}
        				}
        			}
        		});
        	}
        	
            return editor;
        }
    }
}
