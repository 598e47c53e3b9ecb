/*
 * Builds a Swing panel that lists authorization roles in a one-column table beside a column of
 * action buttons, and performs add, edit, copy, remove and view-properties actions through the
 * WGAuthAPI taken from the CSMMediator. The constructor only lays out the panel and wires
 * listeners; populateValues fetches the roles and assigns wgAuthAPI, which the button handlers
 * rely on. rolesList is the shared state: the table model, the cell renderer and the button-state
 * logic all index it by row, so it is re-sorted case-insensitively by role name after every fetch.
 * Each change goes to the API first, then refreshRoleList refetches the whole list and notifies
 * the table.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.usersAndRoles.data.RolesObj;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Registers itself as a UI listener on the mediator so that wgEvent can reload the list when a
 * role is added from another view.
 */
public class ManageRoles extends JPanel  implements WGEventListener {
   
	private CSMMediator csmMediator;
    private JTable rolesTable          = new JTable();
    private JScrollPane rolesPane    = new JScrollPane();
    /**
     * Resolved once, when the class loads, from the Resource bundle.
     */
    private static String COL_NAME   = Resource.getString("manageroles.col.role");
    /**
     * Holds RolesObj entries in table row order; refreshes replace the whole list, and the model
     * reads this field on every call, so it picks up the new list.
     */
    private ArrayList rolesList = new ArrayList();
    /**
     * Role names handed to the dialog when adding or copying a role; new names are appended after
     * each successful add or copy.
     */
    private ArrayList roleNamesList = new ArrayList();
    private MyTableModel model;
    /**
     * Declared after COL_NAME, so static initialization has already filled COL_NAME when this
     * array is built.
     */
    private static String[] columnNames = { COL_NAME };
    private JButton addButton          = new JButton(Resource.getString("dvcpcamanagerframe.button.add"));
    private JButton editButton        = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
    private JButton removeButton       = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));
    private JButton cloneButton      = new JButton(Resource.getString("button.copy"));
    private JButton propertiesButton       = new JButton(Resource.getString("button.properties"));
    private JButton helpButton        = new JButton(Resource.getString("button.help"));
    private WGAuthAPI wgAuthAPI;
    
    
    /**
     * Builds the layout, then the table behaviour, then the button states, in that order; any
     * exception is only reported through ServerUtils.errorMessage, so the panel may be left partly
     * built.
     */
    public ManageRoles(CSMMediator csmMediator)
    {
      this.csmMediator = csmMediator;
      this.csmMediator.addUIListener(this);
      try
      {
        init();
        initialize();
        initializeState();
      }
      catch(Exception exception)
      {
        ServerUtils.errorMessage(exception.getMessage());
      }
    }
    
    private void initializeState()
    {
      guiComponentsState();
    }
    
    /**
     * Must run before any button action that calls the API, since it is the only place wgAuthAPI
     * is assigned.
     */
    public void populateValues()
    {
    	// Points the API's XML-RPC client at the local auth endpoint before roles are requested.
    	csmMediator.getWGAuthAPI().getXmlRpcClient("http://localhost:4113/wgrpc1-auth");
    	wgAuthAPI = csmMediator.getWGAuthAPI();   
		rolesList =wgAuthAPI.getRoles();
		// Names are collected before the sort, so roleNamesList keeps the order the server
		// returned.
		for(int i=0;i<rolesList.size();i++){
			RolesObj obj = (RolesObj) rolesList.get(i);
			obj.getRoleName();
			roleNamesList.add(obj.getRoleName());
		}
		// Sorting ignores case, so "admin" sorts before "Backup"; row i of the table is element i
		// of this list.
		Collections.sort(rolesList, new java.util.Comparator()
	      {
	        public int compare( Object roleObject1,  Object roleObject2)
	        {
	        	RolesObj roleObj1=(RolesObj)roleObject1;
	        	RolesObj roleObj2=(RolesObj)roleObject2;
	      
	          return roleObj1.getRoleName().compareToIgnoreCase(roleObj2.getRoleName());
	        }
	      }
	      );  
		// Installs the renderer that colours predefined roles.
		rolesTable.getColumnModel().getColumn(0).setCellRenderer(new MyCellRenderer());
      guiComponentsState();
    } 
    
    
    /**
     * Overloads rather than overrides JComponent.updateUI, which takes no argument. Sets every
     * action button and the table to the same value regardless of the selection; the help button
     * is never touched.
     */
    public void updateUI(boolean enableCtrls)
    {
      addButton.setEnabled(enableCtrls);
      editButton.setEnabled(enableCtrls);
      removeButton.setEnabled(enableCtrls);
      cloneButton.setEnabled(enableCtrls);
      propertiesButton.setEnabled(enableCtrls);
      rolesTable.setEnabled(enableCtrls);
    }
    
    /**
     * Rules: no selection disables edit, remove, copy and properties; a predefined role enables
     * only copy and properties; any other valid row enables all four. The add button is left
     * alone. Example: selecting row 2 whose role is predefined gives remove and edit off, copy and
     * properties on.
     */
    private void guiComponentsState()
    {
    	int selectedRow = rolesTable.getSelectedRow();
		boolean flag;

		if ( selectedRow == -1)
	      {
	        removeButton.setEnabled(false);
	        editButton.setEnabled(false);
	        cloneButton.setEnabled(false);
	        propertiesButton.setEnabled(false);
	      } else
	      {
	    
	    	  flag=false;
	    	  // A selected index beyond the current list leaves flag false, so all four buttons
	    	  // are disabled.
	    	  if ( selectedRow >= 0 && selectedRow < rolesList.size())
		      {
	    		  flag = true;		        
	    		  RolesObj roleObj = (RolesObj) rolesList.get(selectedRow);
			        if ( roleObj.isRolePredefined())
			        {
			        	removeButton.setEnabled(false);
				        editButton.setEnabled(false);
				        cloneButton.setEnabled(flag);
				        propertiesButton.setEnabled(flag);
				        return;
			        }
		      }
	        removeButton.setEnabled(flag);
	        cloneButton.setEnabled(flag);
	        propertiesButton.setEnabled(flag);
	        editButton.setEnabled(flag);
	      }
    }
    
    private void initialize()
    {
      rolesPane.getViewport().setBackground(Color.white);
      // Single selection keeps getSelectedRow meaningful for every action.
      rolesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      rolesTable.setShowGrid(false);
      Dimension tableDimension = rolesTable.getIntercellSpacing();
      // Removes horizontal gaps between cells while keeping the vertical spacing.
      rolesTable.setIntercellSpacing(new Dimension(0, tableDimension.height));
      model = new MyTableModel();
      rolesTable.setModel(model);
      // The default Swing header renderer is a JLabel, so this cast gives access to its preferred
      // size; the header is set five pixels taller than a row.
      JLabel tableLabel = (JLabel) rolesTable.getTableHeader().getDefaultRenderer();
      tableLabel.setPreferredSize(new Dimension(0, rolesTable.getRowHeight() + 5));
      // Runs after the header sizing, so the header uses the old row height plus five while rows
      // grow by one pixel.
      rolesTable.setRowHeight(rolesTable.getRowHeight() + 1);
      rolesTable.addMouseListener(new MouseAdapter(){
          public void mouseClicked(MouseEvent e)
          {
             try
             {
                if ( !rolesTable.isEnabled() )
                   return;
                // A double click only revalidates the table; a single click recomputes the button
                // states for the new selection.
                if(e.getClickCount() == 2)
                {
                   int row = rolesTable.getSelectedRow();
                   int column = 0;
                   if ( row != -1 && column != -1 )
                      rolesTable.revalidate();
                }
                else
                	guiComponentsState();
             }
             catch(Throwable t)
             {
                t.printStackTrace();
             }
          }
          // Also recomputes states on release so a drag that changes the selection is reflected.
          public void mouseReleased(MouseEvent e)
          {
        	if ( !rolesTable.isEnabled() )
                return;
        	guiComponentsState();
          }
      });
      rolesTable.addKeyListener(new KeyAdapter() {
          public void keyPressed(KeyEvent event)
          {
            try
            {
              // Delete only acts when the remove button is enabled, so predefined roles cannot be
              // removed from the keyboard.
              if(event.getKeyCode() == KeyEvent.VK_DELETE && removeButton.isEnabled())
              {
                removeButton_actionPerformed(null);
              }
            }
            catch(Throwable t)
            {
              ServerUtils.errorMessage(t.getMessage());
            }
          }
          // Recomputes states after arrow keys move the selection.
          public void keyReleased(KeyEvent event){
        	  guiComponentsState();
          }
      });
    }
    
    private void init()
    {
      setLayout(new BorderLayout());
      setBorder(BorderFactory.createEmptyBorder(20, 10, 0, 20));
      add(createCenterPanel(), BorderLayout.CENTER);
      add(createEastPanel(), BorderLayout.EAST);
    }
    
    private JPanel createCenterPanel()
    {
      JPanel masterPanel = new JPanel();
      masterPanel.setLayout(new BorderLayout());
      rolesPane.getViewport().add(rolesTable, null);
      masterPanel.add(rolesPane, BorderLayout.CENTER);
      masterPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));        
      return masterPanel;
    }
    
    /**
     * Opens the role dialog in editable mode for the selected role and, on OK, sends the dialog's
     * role name and active operations to modifyRole, then reloads the list.
     */
    void editButton_actionPerformed(ActionEvent event)
    {
    	
    	int row = rolesTable.getSelectedRow();
		String roleName = "";
		
		if ( row != -1)
		{
			// The table value is the role name, read through MyTableModel.getValueAt.
			roleName = (String) (String) rolesTable.getValueAt(row, 0);
			
			RolePropertiesDialog  rpDlg = new RolePropertiesDialog(csmMediator,roleName); 
			rpDlg.setTitle(Resource.getString("role.properties.title"));
			// Width and height come from resource strings and are parsed as integers; a
			// non-numeric value throws NumberFormatException.
			rpDlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageroles.dialog.width")), Integer.parseInt(Resource.getString("manageroles.dialog.height"))));
			rpDlg.snapToCenter(csmMediator.getParent());
			rpDlg.updateUI(true);
			// The dialog is modal, so setVisible blocks until it closes and pressedOk can be read
			// straight afterwards.
			rpDlg.setModal(true);
			rpDlg.setVisible(true);
			
			if (rpDlg.pressedOk)
			{
				wgAuthAPI.modifyRole( rpDlg.publicRoleName, rpDlg.getActiveOperations());
				
				refreshRoleList();
				rolesTable.revalidate();
				rolesTable.repaint();			
			}

		}
    	
    }
    
    /**
     * Refetches all roles, re-sorts them and tells the table its data changed; the selected row is
     * not restored by role name.
     */
    private void refreshRoleList()
	{
		rolesList = new ArrayList();
		
		rolesList =wgAuthAPI.getRoles();

			Collections.sort(rolesList, new java.util.Comparator()
			{
			        public int compare( Object roleObject1,  Object roleObject2)
			        {
			        	RolesObj roleObj1=(RolesObj)roleObject1;
			        	RolesObj roleObj2=(RolesObj)roleObject2;
			      
			          return roleObj1.getRoleName().compareToIgnoreCase(roleObj2.getRoleName());
			        }
			      }
			      );  
		// Must follow the list replacement so the table rereads the row count and values.
		model.fireTableDataChanged();
		// Moves the lead selection to the first row before the button states are recomputed.
		rolesTable.getSelectionModel().setLeadSelectionIndex(0);
		guiComponentsState();
     }
    
    /**
     * Copies the selected role into a new one through the dialog, which receives the existing
     * names and the copy flag.
     */
    void cloneButton_actionPerformed(ActionEvent event)
    {
    	
    	int row = rolesTable.getSelectedRow();
		String roleName = "";
		
		if ( row != -1)
		{
			roleName = (String) rolesTable.getValueAt(row, 0);			
			
			// The proposed name appends ".1", e.g. "Operator" becomes "Operator.1"; the user may
			// change it in the dialog.
			String cloneRole = roleName +".1";
			
			
			RolePropertiesDialog  rpDlg = new RolePropertiesDialog(csmMediator,roleName, cloneRole,roleNamesList, true); 
			rpDlg.setTitle(Resource.getString("role.properties.title"));
			rpDlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageroles.dialog.width")), Integer.parseInt(Resource.getString("manageroles.dialog.height"))));
			rpDlg.snapToCenter(csmMediator.getParent());
			rpDlg.setModal(true);
			rpDlg.setVisible(true);

			if (rpDlg.pressedOk)
			{
				// The name is recorded locally before addNewRole is called.
				roleNamesList.add(rpDlg.publicRoleName);
				wgAuthAPI.addNewRole( rpDlg.publicRoleName, rpDlg.getActiveOperations());	
				
				refreshRoleList();
				rolesTable.revalidate();
				rolesTable.repaint();		
			}				
			
			
		}
	
    	
    }
    
    /**
     * Opens the dialog with an empty name and the existing names; on OK the role is created
     * through addNewRole.
     */
    void addButton_actionPerformed(ActionEvent event)
    {
    	
		RolePropertiesDialog  rpDlg = new RolePropertiesDialog(csmMediator,"", roleNamesList); 
		rpDlg.setTitle(Resource.getString("role.properties.title"));
		rpDlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageroles.dialog.width")), Integer.parseInt(Resource.getString("manageroles.dialog.height"))));
		rpDlg.snapToCenter(csmMediator.getParent());
		rpDlg.setModal(true);
		rpDlg.setVisible(true);
		
		if (rpDlg.pressedOk)
		{
			roleNamesList.add(rpDlg.publicRoleName);
			wgAuthAPI.addNewRole( rpDlg.publicRoleName, rpDlg.getActiveOperations());	
			
			refreshRoleList();
			rolesTable.revalidate();
			rolesTable.repaint();		
		}
			    	
    }
    
    /**
     * Shows the selected role's properties read-only via updateUI(false); nothing is sent to the
     * API.
     */
    void propertiesButton_actionPerformed(ActionEvent event)
    {
    	int row = rolesTable.getSelectedRow();
		String roleName = "";
		
		if ( row != -1)
		{
			roleName = (String) rolesTable.getValueAt(row, 0);
			
			RolePropertiesDialog  rpDlg = new RolePropertiesDialog(csmMediator,roleName); 
			rpDlg.setTitle(Resource.getString("role.properties.title"));
			rpDlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageroles.dialog.width")), Integer.parseInt(Resource.getString("manageroles.dialog.height"))));
			rpDlg.snapToCenter(csmMediator.getParent());
			rpDlg.updateUI(false);
			rpDlg.setModal(true);
			rpDlg.setVisible(true);

		}
    	
    }
    
    
    /**
     * Needs a selected row: the list lookup uses the selection index directly. The Delete key
     * calls this with a null event.
     */
    void removeButton_actionPerformed(ActionEvent event)
    {
    	
    	int selectedRow = rolesTable.getSelectedRow();
		final RolesObj obj = (RolesObj) rolesList.get(selectedRow);
		    
		Object args[] = {obj.getRoleName()};
		String msg = Resource.getString("dvcpuserspanel.rem.msg");                
		// Fills the confirmation message's placeholder with the role name.
		msg = MessageFormat.format(msg,args);
		// A result of 0 is taken as confirmation; any other answer leaves the role in place.
		if(UtilDialog.confirm_yes_no(this,msg , Resource.getString("dvcpuserspanel.msg")) == 0)
		{
		   // The local removal is followed by a full reload, which replaces the list with the
		   // server's copy.
		   rolesList.remove(selectedRow);
		   wgAuthAPI.deleteRole( obj.getRoleName() );
		   refreshRoleList();
		   rolesTable.revalidate();
		   rolesTable.repaint();
		}
    	
    }
     
   
    
    private JPanel createEastPanel()
    {
      JPanel eastPanel = new JPanel(new BorderLayout());
      eastPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
      JPanel northPanel = new JPanel();
      eastPanel.add(northPanel, BorderLayout.NORTH);
      // Six rows match the six buttons, with ten pixels between them.
      northPanel.setLayout(new GridLayout(6, 1, 0, 10));
      northPanel.add(addButton);
      northPanel.add(editButton);
      northPanel.add(cloneButton);
      northPanel.add(removeButton);
      northPanel.add(propertiesButton);
      northPanel.add(helpButton);
      // The help button is wired only through HelpManager; no action listener is added here.
      HelpManager.registerHelpKey(helpButton);
      HelpManager.getInstance().registerAction(helpButton);
      // The mnemonic is the first character of a resource string, so an empty string would throw.
      addButton.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));
      addButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
        	 addButton_actionPerformed(e);
         }
      });
     
      cloneButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
        	 cloneButton_actionPerformed(e);
         }
      });   
      propertiesButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
        	  propertiesButton_actionPerformed(e);
          }
       });
      
       
       editButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e)
          {
        	  editButton_actionPerformed(e);
          }
       });
       
      removeButton.addActionListener(new ActionListener(){
         public void actionPerformed(ActionEvent e)
         {
        	removeButton_actionPerformed(e);
         }
      });
      return eastPanel;
    }
    
    /**
     * Reads rolesList on every call, so it reflects whichever list the panel currently holds.
     */
    private class MyTableModel extends AbstractTableModel
    {
      /**
       * Returns the number of columns in the model.
       *
       * @return the number of columns in the model.
       */
      public int getColumnCount()
      {
        return columnNames.length;
      }
      
      /**
       * Returns the number of rows in the model.
       *
       */
      public int getRowCount()
      {
        return rolesList.size();
      }
      
      /**
       * Returns true if the cell at <code>rowIndex</code> and
       * <code>columnIndex</code>
       * is editable. Otherwise, <code>setValueAt</code> on the cell will not
       * change the value of that cell.
       *
       * @param rowIndex        the row whose value to be queried
       * @param columnIndex     the column whose value to be queried
       * @return                true if the cell is editable
       * @see #setValueAt
       */
      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
        return false;
      }
      
      /**
       * Returns the value for the cell at <code>columnIndex</code> and
       * <code>rowIndex</code>.
       *
       * @param row     the row whose value is to be queried
       * @param column  the column whose value is to be queried
       * @return        the value Object at the specified cell
       */
      public synchronized Object getValueAt(int row, int column)
      {
        // A row past the end yields null instead of throwing.
        if (row >= rolesList.size() )
        return null;
        RolesObj obj = (RolesObj) rolesList.get(row);
        if (column == 0 )
        {
          return obj.getRoleName();
        }
      
        return null;
      }
      
      /**
       * Returns the column name.
       *
       * @return a name for this column using the string value of the
       * appropriate member in <code>columnNames</code>.
       */
      public String getColumnName(int column)
      {
        // Only index 0 exists, since columnNames has one entry.
        return columnNames[column];
      }
      
    }
    
    
    
	/* (non-Javadoc)
     * @see com.oblato.util.event.WGEventListener#wgEvent(com.oblato.util.event.WGEvent)
     */
    public void wgEvent(WGEvent event) {
        // Every event is logged; only the add-role event triggers a reload.
        ServerUtils.debugMessage("Event handled in ManageRoles ="+event.getEvent());
        if ( event.getEvent() == "fire.add.role.event")
        	refreshRoleList();
    }
    
    
    
    
    /**
     * Colours predefined roles blue and others black; both branches set the colour because the
     * renderer component is reused for every cell.
     */
    class MyCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column)
		{
			Component cell = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);

			// The table has no sorter, so the view row equals the index in rolesList.
			RolesObj obj = (RolesObj) rolesList.get(row);
			if (obj.isRolePredefined())
			{
				cell.setForeground(Color.BLUE);
			}
			else
			{
				cell.setForeground(Color.BLACK);
			}

			return cell;
		}
	}
    
    

}
