/*
 * Shows and edits which users and groups may use which applications through a clientless VPN
 * portal, as a Swing panel with two radio choices and a read-only table. A static initializer
 * fills the captions with defaults and then replaces them with localized text. The constructor
 * loads the auth-group list, builds the layout, selects a radio button from the restrict flag of
 * the ClientlessVpnObj, and then attaches listeners. The table model reads the object's
 * user-access list on every call, so after each change the list is mutated and
 * fireTableDataChanged is called. The auth-group list turns stored names into a display name, a
 * type and a server, and it is reloaded after each dialog is confirmed.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.UserAccessObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ClientlessVpnUsersAccessTabPanel extends JPanel{
    private static Logger logger = Logger.getLogger(ClientlessVpnUsersAccessTabPanel.class);
    private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
    
    /**
     * Set in the static initializer. It stays null if loading the bundle throws, and the captions
     * then keep their defaults.
     */
    private static ResourceBundle res = null;
    private static String addStr;
    private static String removeStr;
    private static String editStr;
    
    private static String userAccessTitle;
    private static String lblAllApp;
    private static String lblSpecifyApp;
    
    private static String colNameText;
    private static String colTypeText;
    private static String colAuthenticationServerText;
    private static String colApplicationsText;
    private static String typeGroupText;
    private static String typeUserText;
    
    /**
     * Built for each instance after the static initializer has run, so it holds the localized
     * headers. getValueAt matches a column by comparing these strings with the same static fields,
     * not by index.
     */
    private final String[] columnNames = {colNameText, colTypeText, colAuthenticationServerText, colApplicationsText};

    static{
        // Defaults are set before the bundle is loaded, so every caption has a value even when
        // loading or localization fails. Any Throwable is only logged, so the class still loads.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    
    /**
     * Only one of the two can be selected, because uiComponents puts them in one ButtonGroup.
     * Selecting the second one is what enables editing of the table.
     */
    private JRadioButton rdbAllApp = new JRadioButton();
    private JRadioButton rdbSpefifyApp = new JRadioButton();
    
    private JButton btnAddUserAndGroup = new JButton(addStr);
    private JButton btnEditUserAndGroup = new JButton(editStr);
    private JButton btnRemoveUserAndGroup = new JButton(removeStr);
    
    private final JScrollPane scpTableUserAccess = new JScrollPane();
    private final JTable tblUserAccess = new JTable();
    private final UserAccessTableModel tblModel = new UserAccessTableModel();
    /**
     * When false, uiComponents adds no titled border, for hosts that supply their own frame.
     */
    private boolean showBorder = true;
    
    private IPropertyManager propManager;
    private ClientlessVpnObj clientlessVpnObj;
    private VpnPortalObj vpnPortalObj;
    /**
     * Entries are matched by name to each UserAccessObj user name. The array is replaced after
     * each confirmed add or edit dialog.
     */
    private AuthGroupObj[] authGroupList;

    public ClientlessVpnUsersAccessTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, VpnPortalObj vpnPortalObj){
        this(propManager, clientlessVpnObj, vpnPortalObj, true);
    }
    
    public ClientlessVpnUsersAccessTabPanel(IPropertyManager propManager, ClientlessVpnObj clientlessVpnObj, VpnPortalObj vpnPortalObj, boolean showBorder){
        this.propManager = propManager;
        this.showBorder = showBorder;
        this.clientlessVpnObj = clientlessVpnObj;
        this.vpnPortalObj = vpnPortalObj;
        // Order matters. authGroupList must be loaded before the table can render names, and
        // listeners are attached only after uiComponents has set the initial radio state and
        // button states.
        initData();
        uiComponents();
        initialize();
    }
    
    private void initData(){
        // The cast assumes the property manager returns an AuthGroupObj array for "auth-group". A
        // null result is allowed, because findAuthGroupByName checks for it.
        this.authGroupList = (AuthGroupObj[])this.propManager.getPropList("auth-group");
    }
    
    private void uiComponents(){
        setLayout(new java.awt.GridBagLayout());
        
        if(showBorder){
            setBorder(
                BorderFactory.createCompoundBorder(
                    new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), userAccessTitle),
                    BorderFactory.createEmptyBorder(5, 7, 5, 7))
            );    
        }
        
        rdbAllApp.setText(lblAllApp);
        rdbSpefifyApp.setText(lblSpecifyApp);
        ButtonGroup radioGroup = new ButtonGroup();
        radioGroup.add(rdbAllApp);
        radioGroup.add(rdbSpefifyApp);
        
        scpTableUserAccess.getViewport().setBackground(Color.WHITE);        
        scpTableUserAccess.setAutoscrolls(true);
        scpTableUserAccess.setPreferredSize(new java.awt.Dimension(150, 180));
        scpTableUserAccess.getViewport().add(tblUserAccess);
        tblUserAccess.setModel(tblModel);
        
        //column width
        TableColumnModel tcm = tblUserAccess.getColumnModel();
        tcm.getColumn(0).setPreferredWidth(150);    //Name
        tcm.getColumn(1).setPreferredWidth(90);     //Type
        tcm.getColumn(2).setPreferredWidth(140);    //Authentication Server
        tcm.getColumn(3).setPreferredWidth(240);    //Applications
        		
        // A gridwidth of 0 (REMAINDER) makes each radio button span the whole row above the table
        // and the button column.
        add(rdbAllApp, new java.awt.GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, 
        		java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        add(rdbSpefifyApp, new java.awt.GridBagConstraints(0, 1, 0, 1, 1.0, 0.0, java.awt.GridBagConstraints.WEST, 
        		java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        //row 2,3,4
        add(scpTableUserAccess, new java.awt.GridBagConstraints(0, 2, 1, 0, 1.0, 1.0, java.awt.GridBagConstraints.WEST, 
        		java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 22, 0, 5), 0, 0));
        add(btnAddUserAndGroup, new java.awt.GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, 
        		java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        add(btnEditUserAndGroup, new java.awt.GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, 
        		java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 3, 0), 0, 0));
        add(btnRemoveUserAndGroup, new java.awt.GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, 
        		java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        // A false restrict flag maps to "all applications". Calling setSelected raises no action
        // event, so the button state is applied by hand right after.
        if(!this.clientlessVpnObj.getRestrictUserAccess()){
            rdbAllApp.setSelected(true);
        }else{
            rdbSpefifyApp.setSelected(true);
        }
        
        setUserAccessPanelStatus();
    }
    
    
    /**
     * Returns a new empty list when "all applications" is selected. Otherwise it returns whatever
     * getUserAccessList gives, which is the same list the table shows.
     */
    public List<UserAccessObj> getSelectedUserAccessList(){
        List<UserAccessObj> list = new ArrayList<UserAccessObj>();
        if(this.rdbSpefifyApp.isSelected()){
            list = this.clientlessVpnObj.getUserAccessList();
        }
                
        return list;
    }
    
    public boolean isRdbAllAppSelected(){
        return rdbAllApp.isSelected();
    }
    
    private void initialize(){
        
        btnAddUserAndGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddUserAndGroupActionPerformed(evt);
            }
        });
        
        btnEditUserAndGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditUserAndGroupActionPerformed(evt);
            }
        });
        
        btnRemoveUserAndGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRemoveUserAndGroupActionPerformed(evt);
            }
        });
        
        rdbAllApp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setUserAccessPanelStatus();
            }
        });
        
        rdbSpefifyApp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setUserAccessPanelStatus();
            }
        });
        
        // Events sent while the selection is still being dragged are ignored, so button states are
        // recomputed once per finished change.
        tblUserAccess.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                    if(e.getValueIsAdjusting()){
                        return;
                    }
                    
                    setUserAccessPanelStatus();
            }
        });
    }

    /**
     * Single place that derives the enabled state of the buttons and table from the radio buttons
     * and the selection. Everything is active only when the specify radio is both enabled and
     * selected. For example, 3 selected rows give Add on, Edit off (it needs exactly 1) and Remove
     * on (it needs at least 1). With 0 rows selected, only Add is on.
     */
    private void setUserAccessPanelStatus(){
        if(rdbSpefifyApp.isEnabled() && rdbSpefifyApp.isSelected()){
            btnAddUserAndGroup.setEnabled(true);
            tblUserAccess.setForeground(Color.BLACK);
            tblUserAccess.setBackground(Color.WHITE);
            
            scpTableUserAccess.getViewport().setBackground(Color.WHITE);
            tblUserAccess.setEnabled(true);
            
            //Edit button
            if(tblUserAccess.getSelectedRowCount() == 1){
                btnEditUserAndGroup.setEnabled(true);
            }else{
                btnEditUserAndGroup.setEnabled(false);
            }
            
            //Remove button
            if(tblUserAccess.getSelectedRowCount() == 0){
                btnRemoveUserAndGroup.setEnabled(false);    
            }else{
                btnRemoveUserAndGroup.setEnabled(true);
            }
            
        }else{
            btnAddUserAndGroup.setEnabled(false);
            btnEditUserAndGroup.setEnabled(false);
            btnRemoveUserAndGroup.setEnabled(false);
            tblUserAccess.setEnabled(false);
            tblUserAccess.setForeground(Color.GRAY);
            
            // Copies the button background so the disabled table and viewport look greyed out,
            // matching the rest of the disabled controls.
            Color bgColor = btnAddUserAndGroup.getBackground();
            tblUserAccess.setBackground(bgColor);
            scpTableUserAccess.getViewport().setBackground(bgColor);
        }
    }

    /**
     * Delegates to setGUIEnabled with the same flag.
     */
    public void guiComponentsState( boolean aFlags )
    {
        setGUIEnabled(aFlags);
    }
    
    public void setGUIEnabled( boolean isEnable )
    {
        rdbSpefifyApp.setEnabled(isEnable);
        rdbAllApp.setEnabled(isEnable);
        
        // Enabling does not turn every control on. It recomputes from the radio state, so the
        // buttons stay disabled while "all applications" is selected. Disabling turns controls off
        // directly and leaves the table colors as they are.
        if(isEnable){
            setUserAccessPanelStatus();
        }else{
            btnAddUserAndGroup.setEnabled(isEnable);
            btnEditUserAndGroup.setEnabled(isEnable);
            btnRemoveUserAndGroup.setEnabled(isEnable);
            tblUserAccess.setEnabled(isEnable);
        }
    }
    

    /**
     * Replaces the list on the VPN object and then tells the table to re-read every row, since the
     * model has no data of its own.
     */
    public void refreshUserAccessList(List<UserAccessObj> userAccessList){
        this.clientlessVpnObj.setUserAccessList(userAccessList);
        tblModel.fireTableDataChanged();        
    }
    
    /**
     * English fallbacks. They must be set before initLocalization, which keeps a default whenever
     * a key returns null.
     */
    private static void resourceDefaults(){
        userAccessTitle = "Users Access";
        lblAllApp = "All applications are available to all users and groups authenticated with the Access Portal";
        lblSpecifyApp = "Specify the applications available to each user and group";
        
        addStr = "Add...";
        editStr = "Edit...";
        removeStr = "Remove";
        
        colNameText = "Name";
        colTypeText = "Type";
        colAuthenticationServerText = "Authentication Server";
        colApplicationsText = "Applications";
        typeGroupText = "Group";
        typeUserText = "User";
    }
    
    /**
     * Each key overrides its default only when it returns a non-null string. If a call throws, the
     * captions already read keep their localized text and the rest keep their defaults.
     */
    private static void initLocalization(){
        try{
            String str;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.usersAccessBorderTitle");
            userAccessTitle = (str != null) ? str: userAccessTitle;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.lblAllApp.1");
            lblAllApp = (str != null) ? str : lblAllApp;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.lblSpecifyApp");
            lblSpecifyApp = (str != null) ? str : lblSpecifyApp;
            
            str = LocalizeUtils.getResStr(res, "ui.addBtn");
            addStr = (str != null) ? str : addStr;
            
            str = LocalizeUtils.getResStr(res, "ui.editBtn");
            editStr = (str != null) ? str : editStr;
            
            str = LocalizeUtils.getResStr(res, "ui.removeBtn");
            removeStr = (str != null) ? str : removeStr;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colNameText");
            colNameText = (str != null) ? str : colNameText;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colTypeText");
            colTypeText = (str != null) ? str : colTypeText;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colAuthenticationServerText");
            colAuthenticationServerText = (str != null) ? str : colAuthenticationServerText;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.colApplicationsText");
            colApplicationsText = (str != null) ? str : colApplicationsText;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.typeGroupText");
            typeGroupText = (str != null) ? str : typeGroupText;
            
            str = LocalizeUtils.getResStr(res, "ClientlessVpnUsersAccessPanel.ui.typeUserText");
            typeUserText = (str != null) ? str : typeUserText;
            
        }catch(Throwable e){
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Holds no rows of its own. Each call goes back to clientlessVpnObj and authGroupList, so any
     * change to either shows up on the next fireTableDataChanged.
     */
    private class UserAccessTableModel extends AbstractTableModel{
        @Override
        public String getColumnName(int col){
            return columnNames[col].toString();
        }
        
        @Override
        public int getRowCount(){
            return clientlessVpnObj.getUserAccessList().size();
        }
        
        @Override
        public int getColumnCount(){
            return columnNames.length;
        }
        
        @Override
        public synchronized Object getValueAt(int row, int col){
            // Returns null for indexes past the list, which can happen when the list shrinks
            // before the view repaints.
            if(row >= clientlessVpnObj.getUserAccessList().size() || col >= columnNames.length){
                return null;
            }
            
            UserAccessObj userAccessObj = clientlessVpnObj.getUserAccessList().get(row);
            // Looked up once per cell. If no auth group has this name, the Name and Authentication
            // Server columns show "" and Type shows "".
            AuthGroupObj authGroupObj = findAuthGroupByName(userAccessObj.getUserName());
            
            if(columnNames[col].equals(colNameText)){    //Name
            	return authGroupObj != null ? getAuthGroupDisplayName(authGroupObj) : "";   
            }else if (columnNames[col].equals(colTypeText)){    //Type
            	return findTypeByAuthGroupName(userAccessObj.getUserName());
            }else if (columnNames[col].equals(colAuthenticationServerText)){    //Authentication Server
            	return authGroupObj != null ? authGroupObj.getAuthServer() : "";
            }else if (columnNames[col].equals(colApplicationsText)){    //Applications
            	// Joins the application names with ", ". For example, ["Mail", "Wiki"] gives
            	// "Mail, Wiki", one name gives just that name, and an empty list gives "".
            	StringBuffer sb = new StringBuffer();
            	
            	for(int i = 0; i < userAccessObj.getAppNameList().size(); ++i){
            		if(i == 0){
            			sb.append(userAccessObj.getAppNameList().get(i));
            		}else{
            			sb.append(", " + userAccessObj.getAppNameList().get(i));
            		}
            	}
            	
            	return sb.toString();
            }

            return null;    
        }
        
        /**
         * Cells are never edited in place. All changes go through the add and edit dialogs.
         */
        @Override
        public boolean isCellEditable(int row, int col){
            return false;
        }
    }
    
    /**
     * Returns the localized User or Group caption. It returns "" when no auth group matches, or
     * when the match is neither a user nor a group. The user check is made first.
     */
    private String findTypeByAuthGroupName(String authGroupName){
    	String result = "";
    	AuthGroupObj authGroupObj = findAuthGroupByName(authGroupName);
    	
    	if(authGroupObj != null){
    		if(authGroupObj.isUser()){
    			result = typeUserText;
    		}else if(authGroupObj.isGroup()){
    			result = typeGroupText;
    		}
    	}
    	
    	return result;
    }
    
    /**
     * Linear scan that returns the first entry whose non-null name equals the argument. A null or
     * empty list, or a null argument, gives null.
     */
    private AuthGroupObj findAuthGroupByName(String name){
    	if(this.authGroupList != null && this.authGroupList.length > 0){
    		for(AuthGroupObj obj : this.authGroupList){
    			if(obj.getName() != null && obj.getName().equals(name)){
    				return obj;
    			}
    		}
    	}
    	
    	return null;
    }
    
    /**
     * Falls back to "UnKnown" for a null argument, for an object that is neither user nor group,
     * or when the matching item is null.
     */
    private String getAuthGroupDisplayName(AuthGroupObj authGroupObj){
        String displayName = "UnKnown";
        if(authGroupObj != null){
            if(authGroupObj.isUser()){
                AuthGroupObj.Item item = authGroupObj.getUserItem();
                if(item != null){
                    displayName = item.getName();
                }
            }else if(authGroupObj.isGroup()){
                AuthGroupObj.Item item = authGroupObj.getGroupItem();
                if(item != null){
                    displayName = item.getName();
                }
            }
        }
        return displayName;
    }
    
    private void btnAddUserAndGroupActionPerformed(java.awt.event.ActionEvent evt) {

        ClientlessVpnUserGroupDialog pDialog = null;
        // The dialog's owner must be a Dialog or a Frame. Any other top-level ancestor, including
        // null, fails the Frame cast. Passing null as the edited object asks the dialog for a new
        // entry.
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog){
            pDialog = new ClientlessVpnUserGroupDialog((Dialog)container, propManager, clientlessVpnObj, null, vpnPortalObj, true);
        }else{
            pDialog = new ClientlessVpnUserGroupDialog((Frame)container, propManager, clientlessVpnObj, null, vpnPortalObj, true);
        }
        
        pDialog.pack();
        pDialog.snapToOffCenter( container );
        pDialog.setVisible(true);
        
        // The return code is read as soon as setVisible returns, so this flow expects setVisible
        // to block until the dialog closes. The auth-group list is reloaded so the table resolves
        // names against the property manager's current list.
        if(pDialog.getReturnCode() == JOptionPane.OK_OPTION){
            authGroupList = (AuthGroupObj[])propManager.getPropList("auth-group");
            
            UserAccessObj userAccessObj = pDialog.retrieveUserAccessObjFromUI();
            if(userAccessObj != null){
                clientlessVpnObj.addUserAccessObj(userAccessObj);
                tblModel.fireTableDataChanged();
            }
        }
    }
    
    private void btnEditUserAndGroupActionPerformed(java.awt.event.ActionEvent evt) {

        ClientlessVpnUserGroupDialog pDialog = null;
        // With no selection, getSelectedRow gives -1. The bounds check then leaves editObj null,
        // and a confirmed dialog changes nothing.
        int selectedRow = tblUserAccess.getSelectedRow();
        int row = tblUserAccess.convertRowIndexToModel(selectedRow);
        UserAccessObj editObj = null;
        
        if(row >= 0 && row < clientlessVpnObj.getUserAccessList().size()){
            editObj = clientlessVpnObj.getUserAccessList().get(row);
        }
        
        Container container = getTopLevelAncestor();
        if (container instanceof Dialog){
            pDialog = new ClientlessVpnUserGroupDialog((Dialog)container, propManager, clientlessVpnObj, editObj, vpnPortalObj, true);
        }else{
            pDialog = new ClientlessVpnUserGroupDialog((Frame)container, propManager, clientlessVpnObj, editObj, vpnPortalObj, true);
        }
        
        pDialog.pack();
        pDialog.snapToOffCenter( container );
        pDialog.setVisible(true);
        
        if(pDialog.getReturnCode() == JOptionPane.OK_OPTION){
            authGroupList = (AuthGroupObj[])propManager.getPropList("auth-group");
            
            UserAccessObj newEditObj = pDialog.retrieveUserAccessObjFromUI();
            // Updates the existing object in place instead of replacing it, so the row keeps its
            // position in the list. The application list is cleared and refilled rather than
            // reassigned.
            if(editObj != null && newEditObj != null) {
                editObj.setUserName(newEditObj.getUserName());
                editObj.getAppNameList().clear();
                editObj.getAppNameList().addAll(newEditObj.getAppNameList());
                
                tblModel.fireTableDataChanged();
            }
        }
    }

    private void btnRemoveUserAndGroupActionPerformed(java.awt.event.ActionEvent evt){
    	// The selected view rows are mapped to model rows and turned into objects before anything
    	// is removed. Removing by index would shift later rows. For example, removing row 1 first
    	// would move old row 3 to index 2.
    	int[] selectedRows = tblUserAccess.getSelectedRows();
    	ArrayList<UserAccessObj> removeList = new ArrayList<UserAccessObj>();
    	
    	for(int i = 0; i < selectedRows.length; ++i){
    		int row = tblUserAccess.convertRowIndexToModel(selectedRows[i]);
    		removeList.add(this.clientlessVpnObj.getUserAccessList().get(row));
    	}
    	
    	for(UserAccessObj obj : removeList){
    		this.clientlessVpnObj.getUserAccessList().remove(obj);
    	}
    	
    	// The data-changed event clears the table selection. setUserAccessPanelStatus then
    	// disables Edit and Remove so they match the empty selection.
    	tblModel.fireTableDataChanged();
    	setUserAccessPanelStatus();
    }
}
