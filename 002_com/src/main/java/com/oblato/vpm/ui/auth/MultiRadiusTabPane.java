/*
 * Swing property pane that lists RADIUS authentication servers in a one-column table and lets the
 * user add, edit or remove them through a modal MultiRadiusDialog. The constructor stores the
 * caller's server list and shared domain-name list, builds the layout, wires the listeners, then
 * fills a working cache from each server's clone() result that every later edit touches.
 * syncValues copies that cache back as the list returned by getRadiusServer. Each change updates
 * the cache, the domain-name list and the table model together, then refreshes the buttons and
 * fires the content status. Removal refuses a server still referenced elsewhere, and otherwise
 * deletes that server's users and groups from the configuration once the user confirms.
 */
package com.oblato.vpm.ui.auth;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.wrapper.AuthGroupObjUI;
import com.oblato.vpm.ui.arena.DeleteObjectsArenaPane;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class MultiRadiusTabPane extends AbstractPropPane {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(MultiRadiusTabPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
	static ResourceBundle res = null;
	
	private JPanel urlMappingPane = new JPanel();
	/**
	 * Built from the static strDesc, which the static block has already filled, because class
	 * initialization finishes before any instance field is created; the button texts below rely on
	 * the same ordering.
	 */
	private JLabel lblDesc = new JLabel(strDesc);	
	private JTable tblRadius = new JTable();
	private JScrollPane scpTableUrlMapping = new JScrollPane();
	private JButton btnAdd = new JButton(addBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);	

	private IPropertyManager pmgr;
	/**
	 * List handed in by the caller; syncValues replaces it with a shallow copy of the cache, and
	 * getRadiusServer returns it.
	 */
	private ArrayList<AuthDomainObj> radiusList = new ArrayList<AuthDomainObj>();
	/**
	 * Working list behind the table: populateValues appends rows in the same order, so model row i
	 * matches element i here, and every add, edit and remove acts on this list rather than on
	 * radiusList.
	 */
	private ArrayList<AuthDomainObj> cacheRadiuslist = new ArrayList<AuthDomainObj>();
	
	/**
	 * The same list object the caller passed, so the caller sees every name added, renamed or
	 * removed here; it is also handed to the dialog as the set of names already in use.
	 */
	private ArrayList<String> domainNameList = new ArrayList<String>();
	
    /**
     * Not used by this pane itself; passed unchanged to every MultiRadiusDialog it opens.
     */
    private boolean toRadiusOnly = false;
	
	static {
		// Hard-coded defaults are set first, then the bundle is loaded and may override them; any
		// failure is only logged, leaving whatever texts were set so far.
		try {
			resourceDefaults();
			
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();		
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	/**
	 * Static initializers run in source order, so this is assigned after the static block; it
	 * serves only as the title of the error shown when a server is still in use.
	 */
	private static String PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
	
	public MultiRadiusTabPane(IPropertyManager pPmgr, ArrayList<AuthDomainObj> radiusServerList, ArrayList<String> domainNameList, boolean toRadiusOnly) {
		// A null server list fails this check before any field is set.
		Assert.isTrue(radiusServerList != null);
		
		try {
			pmgr = pPmgr;
			radiusList = radiusServerList;
			this.domainNameList = domainNameList;
			this.toRadiusOnly = toRadiusOnly;
			
			// Order matters: jbInit replaces tblRadius with a new JTable, so initialize must
			// attach its listeners afterwards, and populateValues needs that table's model;
			// guiComponentsState then disables Edit and Remove, since nothing is selected yet.
			jbInit();
			initialize();
			populateValues();		
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void jbInit() {	

		// Setup panels
		this.urlMappingPane = createRadiusServerPane();		

		// Place panels
		this.setLayout(new GridBagLayout());
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the server panel spans the rest of
		// the row and, with both weights at 1, takes all free space.
		this.add(urlMappingPane,				
				new GridBagConstraints(0, 1, 0, 1, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 5, 0), 0, 0));		
	}

	/**
	 * Create the pane for the list of radius servers
	 *
	 * @return the panel holding the radius server table and its buttons
	 */
	private JPanel createRadiusServerPane() {
		String[] colNames = new String[] { 
			strRadiusServerColName, 
		};

		int [] colWidths = new int[] { 
			80, 
		};
		
		// Starts with the column names and zero rows; populateValues and the add path append rows
		// later.
		DefaultTableModel model = new DefaultTableModel(colNames, 0) {			
			// This masks out editing on this table
			public boolean isCellEditable(int row, int col) {
				return false;
			}
			
			// Transform booleans into Yes/No text for table
			public Object getValueAt(int row, int col) {
				// Boolean cells show as the localized yes/no text; server names are strings and
				// pass through unchanged.
				Object val = super.getValueAt(row, col);
				if(val instanceof Boolean)
					return ((Boolean)val).booleanValue() ? strYes : strNo;
				return val;
			}	
		};
		
		tblRadius = new JTable(model);
		tblRadius.setShowGrid(false);
		// With single selection getSelectedRows returns zero or one index, so the edit and remove
		// paths normally see at most one row.
		tblRadius.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		for (int i = 0; i < colWidths.length; i++) {
			tblRadius.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
		}			

		// remove extra columns from the view, while preserving them in the model
		// to allow index by original data index later
		for (int i = colWidths.length; i < tblRadius.getColumnCount(); i++) {
			// colWidths and the model each have one column, so this loop body does not run; a
			// wider model would keep its extra columns hidden from the view.
			tblRadius.removeColumn(tblRadius.getColumnModel().getColumn(i));
		}

		// Each selection change re-evaluates which buttons are enabled.
		tblRadius.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						guiComponentsState();
					}
				});
		
		// Outer panel
		JPanel panel = new JPanel(new GridBagLayout());
		
		panel.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder
				(
					BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), 
					radiusServersTitle
				),
				BorderFactory.createEmptyBorder(3, 5, 5, 5)
			)
		);

		// Place table
		scpTableUrlMapping = new JScrollPane(tblRadius);		
		scpTableUrlMapping.getViewport().setBackground(Color.white);		
		scpTableUrlMapping.setAutoscrolls(true);

		// Place components
		int y = 0;
		// gridwidth REMAINDER lets the description span both the table column and the button
		// column, with no vertical weight.
		panel.add(lblDesc,
				new GridBagConstraints(0, y, 0, 1, 1, 0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 5, 0), 0, 0));

		y++;
		// The table spans four grid rows in column 0, so the three buttons stack in column 1, rows
		// 1 to 3, beside it, and the table takes any extra space.
		panel.add(scpTableUrlMapping,
				new GridBagConstraints(0, y, 1, 4, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 3), 0, 0));

		// Buttons
		panel.add(btnAdd, new GridBagConstraints(1, y, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 3, 3), 0, 0));
		y++;
		panel.add(btnEdit, new GridBagConstraints(1, y, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 3, 3), 0, 0));
		y++;
		panel.add(btnRemove, new GridBagConstraints(1, y, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 3, 3, 3), 0, 0));

		return panel;
	}
	
	public void initialize() {
		// All three actions receive the cache, not radiusList, so changes stay in the working copy
		// until syncValues.
		btnAdd.addActionListener(e -> addRadius(tblRadius, cacheRadiuslist));

		btnEdit.addActionListener(e -> editRadius(tblRadius, cacheRadiuslist));

		btnRemove.addActionListener(e -> removeRadius(tblRadius, cacheRadiuslist));

		tblRadius.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				try {
					switch (e.getKeyCode()) {
					// Delete runs the same path as the Remove button; with no row selected,
					// removeRadius's loops do nothing.
					case KeyEvent.VK_DELETE:
						removeRadius(tblRadius, cacheRadiuslist);
						break;
					}
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});

		// Capture 'double-click' 
		tblRadius.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent megt) {
				try {
					// A double-click opens the editor only when exactly one row is selected.
					if (megt.getClickCount() == 2) {
						int[] rows = tblRadius.getSelectedRows();
						if ((rows != null) && (rows.length == 1)) {
							editRadius(tblRadius, cacheRadiuslist);
						} 
					}									
				} catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(), t);
				}
			}
		});
	}

	/**
	 * Creates a default server, shows it in a modal dialog in add mode, and appends it to the
	 * cache, the name list and the table only when the dialog returns 0; errors are logged, and
	 * the result is always true.
	 */
	private boolean addRadius(JTable table, ArrayList<AuthDomainObj> list) {
		try {			
			boolean modalFlag = true; // Dialog is modal
			final String defaultname = "RADIUS";
			final String defaultdesc = "Created by Policy Manager";
			final int mode = 0; // add mode
			boolean group = false;
			
			// Define default radius server object and turn off 'enabled' flag
			AuthDomainObj obj = AuthDomainObj.createRadiusServer
			(
				defaultname, 
				defaultdesc, 
				group
			);
			// The default object starts disabled, whatever createRadiusServer set.
			obj.setEnabled(false);
						
			MultiRadiusDialog dialog;
			// The dialog needs an owner of the matching type: a Dialog ancestor uses that
			// constructor, and any other ancestor is cast to Frame.
			Container p = this.getTopLevelAncestor();
			if(p instanceof Dialog)
				dialog = new MultiRadiusDialog((Dialog)p, pmgr, obj, modalFlag, mode, domainNameList, toRadiusOnly);
			else
				dialog = new MultiRadiusDialog((Frame)p, pmgr, obj, modalFlag, mode, domainNameList, toRadiusOnly);				
			
			dialog.snapToCenter(p);
			// The dialog is modal, so this call blocks until it closes, and the return code is
			// read only afterwards.
			dialog.setVisible(true);
			
			DefaultTableModel model = (DefaultTableModel) table.getModel();			
			
			int retCode = dialog.getReturnCode();						
			// Only code 0 commits; any other code leaves the cache, names and table unchanged.
			if (retCode == 0) {
				// Update the data cache with a new entry
				list.add(obj);
				// Recording the name lets later add and edit dialogs see it among the names in
				// use.
				domainNameList.add(obj.getName());
				// Update the table model so it displays
				model.addRow( new Object[] { obj.getName() });
				// other tasks
				guiComponentsState();			
				fireContentStatus(getContentState());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);			
		}

		return true;
	}	

	/**
	 * Opens the selected server in a modal dialog in update mode and, on return code 0, writes the
	 * object back at its index, swaps its old name for the new one in domainNameList and updates
	 * the table cell.
	 */
	private boolean editRadius(JTable table, ArrayList<AuthDomainObj> radiuslist) {
		try {	
			// The view index is converted to a model index, which matches the cache index because
			// rows were appended in cache order.
			int row = table.convertRowIndexToModel(table.getSelectedRow());			
			AuthDomainObj obj = radiuslist.get(row);
			int index = radiuslist.indexOf(obj);
			boolean modalFlag = true;
			int mode = 1; // update mode
			Container p = this.getTopLevelAncestor();
			
			// Copies without the entry being edited
			ArrayList<AuthDomainObj> exclClone = (ArrayList<AuthDomainObj>) radiuslist.clone();
			// The copied name list minus this server's own name is what the dialog receives, so
			// its current name is not among the names passed as in use.
			ArrayList<String> namelist = (ArrayList<String>) domainNameList.clone();
			exclClone.remove(obj);
			namelist.remove(obj.getName());
			// Captured before the dialog opens, because the dialog gets obj itself; it is used to
			// remove the old entry from domainNameList after a rename.
			String oldName = obj.getName();
			
			MultiRadiusDialog dialog;
			if(p instanceof Dialog)
				dialog = new MultiRadiusDialog((Dialog) p, pmgr, obj, modalFlag, mode, namelist, toRadiusOnly);
			else
				dialog = new MultiRadiusDialog((Frame) p, pmgr, obj, modalFlag, mode, namelist, toRadiusOnly);		
			
			dialog.snapToCenter(p);
			dialog.setVisible(true);
					
			// On return
			// See if action was to update		
			int retCode = dialog.getReturnCode();						
			if (retCode == 0) 
			{			
				DefaultTableModel model = (DefaultTableModel) table.getModel();
							
				// Update the data cache
				radiuslist.set(index, obj);				
				domainNameList.remove(oldName);
				domainNameList.add(obj.getName());
				// Update selected row in table
				model.setValueAt(obj.getName(), row, 0);
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Unlike the add path, an edit failure is also shown to the user in an error dialog.
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
		}

		return true;
	}	

	private boolean removeRadius(JTable table, ArrayList<AuthDomainObj> slist) {				
		DefaultTableModel model = (DefaultTableModel) table.getModel();		
		int[] selectedRows = table.getSelectedRows();
		int[] realRows = new int[selectedRows.length];				
		// Objects and names are collected first; the cache, names and table change only after
		// every selected server passes the checks below.
		ArrayList<AuthDomainObj> removedObjs = new ArrayList<AuthDomainObj>(); 
		ArrayList<String> removedNames = new ArrayList<String>();
		// Collect information about rows and objects to remove
		for (int row : selectedRows) {
			AuthDomainObj sa = slist.get(row);		
			removedObjs.add(sa);
			removedNames.add(sa.getName());
		}
		
		/*
		 * Now traverse the list of items to remove and handle each
		 * depending on deleting object in arena context, or
		 * depending on standard prompting confirmation 
		 */				
		for(AuthDomainObj r : removedObjs)
		{
			String authServerName = r.getName();
			
			// Eight lookups cover PPTP, SSL VPN, mobile VPN, BOVPN gateways, wireless interfaces,
			// L2TP, IKEv2 and access portal; any non-empty result means the server is still
			// referenced.
			ArrayList<String> pptpGrpNameList = AuthenticationServersPane.pptpGrpThatUseAuthServer(pmgr, authServerName);
			ArrayList<String> sslVpnGrpNameList = AuthenticationServersPane.sslVpnGrpThatUseAuthServer(pmgr, authServerName);
        	ArrayList<String> muvpnGrpNameList = AuthenticationServersPane.muvpnGrpsThatUseAuthServer(pmgr, authServerName);
        	ArrayList<String> gatewayNameList = AuthenticationServersPane.bovpnGatewaysThatUseAuthServer(pmgr,authServerName);
        	ArrayList<String> wirelessIntfNameList = AuthenticationServersPane.wirelessIntfsThatUseAuthServer(pmgr,authServerName);
        	ArrayList<String> l2tpGrpNameList = AuthenticationServersPane.l2tpGrpThatUseAuthServer(pmgr, authServerName);
        	ArrayList<String> ikeV2GrpNameList = AuthenticationServersPane.ikeV2UseAuthServer(pmgr, authServerName);
        	ArrayList<String> accessProtaAuthList = AuthenticationServersPane.accessPortalUseAuthServer(pmgr, authServerName);
        	
        	 if ((pptpGrpNameList.size() > 0) || (sslVpnGrpNameList.size() > 0) 
                     || (muvpnGrpNameList.size() > 0) || (gatewayNameList.size() > 0) 
                     || (wirelessIntfNameList.size() > 0)
                     || (l2tpGrpNameList.size() > 0)
                     || (ikeV2GrpNameList.size() > 0)
                     || (accessProtaAuthList.size() > 0)) {
        		 // this auth server is used, can't remove
                 String msg = AuthenticationServersPane.formatErrorMsg(authServerName, pptpGrpNameList, sslVpnGrpNameList, 
                                 muvpnGrpNameList, gatewayNameList, wirelessIntfNameList, l2tpGrpNameList, ikeV2GrpNameList, accessProtaAuthList);
                 // Returning false here leaves the table, cache and name list untouched for the
                 // whole removal.
                 UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
                 return false;
             }
             else // ok to remove
             {
            	   /*
					 * Delete dependent users/groups from "disabled" authentication server
					 * Before deletion request, prompt the user accordingly
					 */					    
                    if(pmgr.hasTemplateDeleteObjList())
                    {
                        // Then let the arena pane handle
                        int retCode = DeleteObjectsArenaPane.promptForRemove(this.getTopLevelAncestor(), msgRemoveWarningTemplate);
                        // YES and NO both proceed; YES also queues the server in the
                        // delete-objects arena, while cancel or close returns false without
                        // removing anything.
                        if((retCode == JOptionPane.YES_OPTION) || (retCode == JOptionPane.NO_OPTION))
                        {
                             if (retCode == JOptionPane.YES_OPTION) 
        					 {
        					    DeleteObjectsArenaPane.ObjectTypeNode objtype = new DeleteObjectsArenaPane.ObjectTypeNode(InheritanceSettingsObj.Type.AUTH_DOMAIN,authServerName);	
        						// Passes the server as an AUTH_DOMAIN node in the
        						// "cmd.add.delete_obj" UI event.
        						pmgr.notifyUIEvent(this, "cmd.add.delete_obj", objtype);
        					 }	                            
        	        	    /* 
        					 * Now continue with detaching this entry 
        					 * from other dependent objects
        					 */
        					doCleanUpForRadiusDomain(authServerName);        					
                        }
                        else
                            return false;
                    }
                    else
                    {
                    	/*
                    	 * If no Deletion arena is used, then prompt user to confirm
                    	 * by using a customized message
                    	 */
                    		int ans = UtilDialog.confirm_yes_no
                    				(
                    					this.getTopLevelAncestor(),  
                    					usersGroupsOfDisabledAuthenticationServerMsg, 
                    					ConfigConst.GENERIC_DIALOG_TITLE
                    				);
                    		// Without an arena list only Yes proceeds; any other answer returns
                    		// false and removes nothing.
                    		if(ans == JOptionPane.YES_OPTION)
                    		{             
        					    /* 
        						 * Now continue with detaching this entry 
        						 * from other dependent objects
        						 */
                    			doCleanUpForRadiusDomain(authServerName);        			    		
                    		}
                    		else
                    			return false;
                     }   
             }
		}
		
		guiComponentsState();
		fireContentStatus(getContentState());

		/*
		 * Now resync the model by obtaining the JTable model and
		 * removing the rows selected
		 */
		// Get the "real" selected table row
		for (int i = 0; i < selectedRows.length; i++) {
			// Converts each selected view row to its model index before touching the model.
			realRows[i] = table.convertRowIndexToModel(selectedRows[i]);
		}
		// Deleting from JTable model may not be in strict sequent order, 
		// Make sure they are in ascending order for now
		Arrays.sort(realRows);
		// Removing rows from table model should be performed from 
		// those with highest model indices to the lowest model indices 		
		for (int i = realRows.length - 1; i >= 0; i--) {
			// Removing from the highest index down keeps lower indices valid: for model rows {1,
			// 3}, row 3 goes first, then row 1; ascending order would shift row 3 to 2 after the
			// first removal.
			model.getDataVector().removeElementAt(realRows[i]);
		}
        // Editing the data vector directly fires no events, so a single full data-changed event
        // makes the table redraw.
        model.fireTableDataChanged();
		
        // removeAll drops every element equal to a removed object, and every occurrence of each
        // removed name.
        slist.removeAll(removedObjs);
        domainNameList.removeAll(removedNames);
		return true;		
	}
	
	/**
	 * Finds every user and group whose auth server name matches, detaches them from other objects,
	 * deletes their auth objects, corrects aliases, policy addresses and dynamic NAT entries, and
	 * finally asks the UI to reload policies.
	 */
	public void doCleanUpForRadiusDomain(String authServerName)
	{
		/*
		 * So get a list of users/groups of this server currently 
		 * being shown in the user groups pane
		 */
		ArrayList<AuthGroupObjUI> allObjs = AuthGroupObjUI.getAllUsersGroups(pmgr, true);
		ArrayList<AuthGroupObjUI> delA = new ArrayList<AuthGroupObjUI>(); 
		for(AuthGroupObjUI u : allObjs)
		{
			// Entries without an auth object have nothing to delete, so they are skipped before
			// the name comparison.
			if(u.getAuthObj() == null)
				continue;
			
			// Matching is by exact server name, using equals.
			if(u.getAuthServer().equals(authServerName))
			{
				delA.add(u);
			}
		}
		
		/*
		 * For the ones in the list, delete the items and 
		 * clear the other dependent items from policies,
		 * user groups or address objects as necessary
		 */
		UsrsGrpsUtils.detachDeletedUsrsGrpsFromOthers(pmgr, delA);
		
		// Now we can delete
		for(AuthGroupObjUI aD : delA)
		{			
			// Deletion runs after the detach step, so other objects are cleared of these users and
			// groups while they still exist.
			logger.info("Deleting " + aD.getName());
			pmgr.delProp(aD.getAuthObj());
		}			
		
		// Do remaining finalizing operations
		ConfigUtils.checkAndCorrectAliases(pmgr);
		ConfigUtils.checkAndCorrectPolicyFromToAddresses(pmgr);
		ConfigUtils.checkAndCorrectDynamicNatEntries(pmgr);		
		pmgr.notifyUIEvent(this, "cmd.reload.policies", null);		
	}	
	
	/**
	 * Only swaps the source list; the table and cache change only when populateValues runs again.
	 */
	public void setRadiusList(ArrayList<AuthDomainObj> list) {
		radiusList = list;
	}
	
	public void populateValues() {		
		// The cache is rebuilt from radiusList, while each name is appended to domainNameList and
		// each cache entry becomes a new table row.
		cacheRadiuslist.clear();
		for (AuthDomainObj radius : radiusList) {
			cacheRadiuslist.add((AuthDomainObj)radius.clone());
			// Collect current set of domain names
			domainNameList.add(radius.getName());
		}	
		
		DefaultTableModel model = (DefaultTableModel)tblRadius.getModel();
		for (AuthDomainObj cradius : cacheRadiuslist) {
			model.addRow(new Object [] { cradius.getName() });			
		}		
	}

	/**
	 * Shallow list copy: the result holds the same objects as the cache, and the call always
	 * reports success.
	 */
	public boolean syncValues() {
		radiusList = (ArrayList<AuthDomainObj>)cacheRadiuslist.clone();
		return true;
	}

	public ArrayList<AuthDomainObj> getRadiusServer() { return radiusList; }

	private void guiComponentsState() {
		int rows[] = tblRadius.getSelectedRows();
		// Edit and Remove are enabled only when exactly one row is selected.
		btnEdit.setEnabled((rows != null) && (rows.length == 1));
		btnRemove.setEnabled((rows != null) && (rows.length == 1) );
	}

	@Override
	public boolean getContentState() {
		// Always true, so every fireContentStatus call here reports true.
		return true;
	}
	
	/**
	 * English defaults guarantee a text for any key missing from the bundle; strYes and strNo have
	 * no default and are set only from the bundle.
	 */
	private static void resourceDefaults() {	
		strRadiusServerColName = "Name";
		strDesc = "<html>Make sure the server can successfully accept and process RADIUS authentication requests.</html>";
		addBtn = "Add...";
		editBtn = "Edit...";
		removeBtn = "Remove";	
		usersGroupsOfDisabledAuthenticationServerMsg = "Authorized Users/Groups of disabled authentication server(s)\n"+
		  "will be removed and detached from other related objects.\n\n" +
		  "Are you sure to continue?";
		msgRemoveWarningTemplate = "Authorized Users/Groups of disabled authentication server(s)<br>will be removed and detached from other related objects.";
	}


	/**
	 * Each value replaces its default only when the lookup returns non-null; an exception stops
	 * the remaining lookups, keeping defaults for those texts.
	 */
	private static void initLocalization() {
		try {
			String val = LocalizeUtils.getResStr(res, "MultiRadiusTabPane.ui.strRadiusServerColName");			
			if(val != null) MultiRadiusTabPane.strRadiusServerColName = val;	
			
			val = LocalizeUtils.getResStr(res, "MultiRadiusTabPane.ui.strDesc");
			if(val != null) MultiRadiusTabPane.strDesc = val;
			val = LocalizeUtils.getResStr(res, "ui.addBtn");
			if(val != null) MultiRadiusTabPane.addBtn = val;
			val = LocalizeUtils.getResStr(res, "ui.editBtn");
			if(val != null) MultiRadiusTabPane.editBtn = val;
			val = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if(val != null) MultiRadiusTabPane.removeBtn = val;
			val = LocalizeUtils.getResStr(res, "ui.strYes");
			if(val != null) MultiRadiusTabPane.strYes = val;
			val = LocalizeUtils.getResStr(res, "ui.strNo");
			if(val != null) MultiRadiusTabPane.strNo = val;			
			val = LocalizeUtils.getResStr(res, "MultiRadiusTabPane.msg.msgRemoveWarningTemplate");
			if(val != null) MultiRadiusTabPane.msgRemoveWarningTemplate = val;	
			val = LocalizeUtils.getResStr(res, "MultiRadiusTabPane.msg.usersGroupsOfDisabledAuthenticationServerMsg");
			if(val != null) MultiRadiusTabPane.usersGroupsOfDisabledAuthenticationServerMsg = val;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}		
	
	/**
	 * These statics have no initializers, so placing them after the static block does not reset
	 * the values it already set.
	 */
	private static String strYes;
	private static String strNo;	
	private static String strDesc;	
	private static String strRadiusServerColName;	
	private static String addBtn;
	private static String editBtn;
	private static String removeBtn;		
	private static String radiusServersTitle;	
	private static String usersGroupsOfDisabledAuthenticationServerMsg;
	private static String msgRemoveWarningTemplate;	
}
