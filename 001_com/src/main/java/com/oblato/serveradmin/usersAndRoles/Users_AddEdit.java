/*
 * Runs a dialog for adding a user, or editing one, together with the roles assigned to that user.
 * The name tab chooses between a local user with a password and two directory account kinds, and
 * the role tab lists role policies in a table whose model reads the shared roleList on every call.
 * In edit mode, SetEditMode fills roleList from the authorization API, derives each role's access
 * level and fills roleNameList, and guiComponentsState then enables buttons from that data. ok()
 * validates the input, rewrites directory group names given in cn= form, and publishes userName,
 * userPassword and pressedOk. Removed roles and the last child dialog's resource key map are kept
 * for the caller.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;

/**
 * Overrides notifyOKAction and cancel from CommonPropDialog; the outcome is read through
 * pressedOk, userName, userPassword, isPasswordSetEnabled, getRoleList, getRemoveList and
 * getResourceKeyMap.
 */
public class Users_AddEdit extends CommonPropDialog 
{

	/**
	 * Root pane passed to super.initialize with the button panel; jbInit puts the tabbed pane in
	 * its center.
	 */
	AbstractPropPane panel = new AbstractPropPane();
	
	//Button panel
	private UtilButtonPanel panelButton = new UtilButtonPanel( 11 );

	/**
	 * Set true only by ok() when every check passes, and cleared by cancel(); this dialog reads
	 * its Roles_AddEdit and EditUserRole children the same way, through their own pressedOk.
	 */
	public boolean pressedOk = false;

	/**
	 * Filled by ok() with the trimmed name as typed, or, for a directory group given in cn= form,
	 * with the rebuilt domain/path string.
	 */
	public String userName = new String();
	/**
	 * Set only when ok() has validated a new password of at least 8 characters that matches the
	 * confirmation.
	 */
	public String userPassword = new String();
	public String userAccess = new String();
	public int accessLevel = 0;

	//Role Name Panel
	private JLabel labelName = new JLabel(Resource.getString("role.properties.name.label"));
	private JLabel labelpassword = new JLabel(Resource.getString("user.and.group.pass.label"));
	private JLabel labelconfirmPassword = new JLabel(Resource.getString("user.and.group.confirmpass.label"));

	//radio
	private JRadioButton radioLocaluser = new JRadioButton(Resource.getString("user.and.group.localuser.label"));
	private JRadioButton radioLDAPgroup = new JRadioButton(Resource.getString("user.and.group.ldap.group.label"));
	private JRadioButton radioLDAPuser= new JRadioButton(Resource.getString("user.and.group.ldap.user.label"));

	//example component
	private JLabel adUserExample= new JLabel(Resource.getString("user.and.group.ldap.user.eg"));
	private JLabel adGroupExample=new JLabel(Resource.getString("user.and.group.ldap.group.eg"));
	private JLabel adGroupExample1=new JLabel(Resource.getString("user.and.group.ldap.group.eg1"));

	private JTextField nameField = new JTextField( 33 );
	private JPasswordField passwordField = new JPasswordField( 22 );
	private JPasswordField confirmPasswordField = new JPasswordField( 22 );
	private ButtonGroup buttonGroup1 = new ButtonGroup();
	/**
	 * Supplies the logged-in user ID and the authorization API; it stays null under the Frame
	 * constructor, and guiComponentsState and SetEditMode dereference it.
	 */
	private CSMMediator csmMediator;

	// table with role lists
	private JTable rolesTable = new JTable();
	private JScrollPane rolesPane = new JScrollPane();
	private static String COL_ROLE = Resource.getString("roles.col.role");
	private static String COL_DEVICES = Resource.getString("roles.col.devices");
	/**
	 * Each entry is read as a HashMap with rolename, access (an Integer level from 0 to 4) and
	 * resources (a Vector of HashMaps with a name); SetEditMode replaces this reference, and the
	 * model picks up the new list without being rebuilt.
	 */
	private ArrayList roleList = new ArrayList();
	private RolesTableModel rolesTableModel;

	private static String[] columnNames = new String[] { COL_ROLE, COL_DEVICES };
	/**
	 * Preferred widths for the role and devices columns, applied by index in initialize(), so this
	 * array may not be longer than columnNames.
	 */
	private static int[] columnWidths = new int[] { 20, 80 };

	/**
	 * Names already in use; null under the single-argument constructor, which leaves out the
	 * duplicate check in ok().
	 */
	private ArrayList userList = null;

	private JButton addButton = new JButton(Resource.getString("dvcpcamanagerframe.button.add"));
	private JButton editButton = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
	private JButton removeButton = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));
	/**
	 * Name being edited, or null when adding; it also drives the admin and current-user rules in
	 * guiComponentsState and removeButton_actionPerformed.
	 */
	private String usrName;
	/**
	 * Role names kept alongside roleList to tell whether the super admin role is assigned; removal
	 * goes by name, so with duplicate names only the first one is dropped.
	 */
	private ArrayList roleNameList = new ArrayList();
	private ArrayList rolePolicyAddList = new ArrayList(); 		 //list of policies to add
	private ArrayList rolePolicyRemoveList = new ArrayList(); 	 //list of policies to remove
	private JCheckBox changePasswordCheck = new JCheckBox(Resource.getString("change.password"));
	/**
	 * Stays false until ok() validates a password, and is reset to false when an edit keeps the
	 * old password.
	 */
	private boolean chkForPassword;
	/**
	 * Resource key map from the last child dialog closed with OK; it stays null until then.
	 */
	private HashMap resourceMapKey;
	/**
	 * Reused label that carries the group-format message, passed as a component to
	 * UtilDialog.showMessage.
	 */
	private JLabel errorlabel= new JLabel();
	JPanel userPanel1;
	JTabbedPane userPane;

	/**
	 * Builds the components, sets the window icon and packs; a failure here is only printed, so
	 * the dialog can come back partly built.
	 */
	public Users_AddEdit(Frame parent, String title, boolean modal) 
	{
		super(parent, title, modal);
		try 
		{
			jbInit();
			this.setIconImage(Toolkit.getDefaultToolkit().createImage(Users_AddEdit.class.getResource("images/ManagementServer-16b.png")));
			pack();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	public ArrayList getRoleList() {
		return roleList;
	}

	public Users_AddEdit(CSMMediator parent) 
	{
		// Chaining to the Frame constructor runs jbInit first, so panel and panelButton are filled
		// before super.initialize receives them.
		this( (Frame) null, "", false );

		csmMediator = parent;
		super.initialize(panel, panelButton, false);
		// This constructor does not call initializeState, so the three role buttons keep their
		// default enabled state until the first click or key in the table.
		initialize();
		super.setFirstFocusComponent(nameField);
	}

	public Users_AddEdit(CSMMediator parent,ArrayList usersList, String userName) 
	{
		this( (Frame) null, "", false );

		csmMediator = parent;
		super.initialize(panel, panelButton, false);
		userList = usersList;
		usrName = userName;
		// Must come before initializeState, because the button rules read roleList and
		// roleNameList, which SetEditMode fills.
		if(usrName != null)
			SetEditMode(usrName);
		initialize();
		initializeState();
		super.setFirstFocusComponent(nameField);
	}

	//initialize
	private void initialize() {
		// Sets up the table once its model exists; the model reads roleList live, so a later
		// refresh only needs fire events.
		rolesPane.getViewport().setBackground(Color.white);
		rolesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rolesTable.setShowGrid(false);

		Dimension intercellSpacing = rolesTable.getIntercellSpacing();
		// Zero horizontal spacing, with the grid hidden, lets adjacent cells join without a gap
		// while keeping the vertical spacing.
		rolesTable.setIntercellSpacing(new Dimension(0
			, intercellSpacing.height));

		rolesTableModel = new RolesTableModel();
		rolesTable.setModel(rolesTableModel);
		((JLabel) rolesTable.getTableHeader().getDefaultRenderer()).
			setPreferredSize(
				new Dimension(0, rolesTable.getRowHeight()+5));

		// The header height was taken from the row height before this +1, so with a 16-pixel
		// default the header is 21 and rows are 17.
		rolesTable.setRowHeight(rolesTable.getRowHeight()+1);
		for(int i=0; i<columnWidths.length; i++)
		{
			rolesTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		}

		rolesTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {

				try {
					// Clicks do nothing while the table is disabled; a double-click opens the
					// editor only when Edit is enabled and a row is selected, and any other click,
					// including a double-click with Edit disabled, recomputes the buttons.
					if (rolesTable.isEnabled()) {
						if ((e.getClickCount() == 2)
							&&  editButton.isEnabled()) {
							if (rolesTable.getSelectedRow() != -1)
								editButton_actionPerformed(null);
						}
						else guiComponentsState();
					}
				} catch (Throwable t) {
                    t.printStackTrace();
				}
			}
			// Recomputes on release as well, since the selection can settle after the click is
			// counted.
			public void mouseReleased(MouseEvent e) {
				if (rolesTable.isEnabled()) {
					guiComponentsState();
				}
			}
		});

		rolesTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				try {
					// Delete acts like the Remove button and follows the same rule, so it does
					// nothing while Remove is disabled.
					if (e.getKeyCode() == KeyEvent.VK_DELETE
							&& removeButton.isEnabled()) {
						removeButton_actionPerformed(null);
					}
				} catch (Throwable t) {
                    t.printStackTrace();
				}
            }
			public void keyReleased(KeyEvent e) {
				// Recomputes after every key, which covers arrow-key moves of the selection.
				guiComponentsState();
			}
		});
	}

	private void initializeState() {
		// Initialize GUI States.
		guiComponentsState();
	}

	// Enabling button based on the selections..
	private void guiComponentsState() {

		// The built-in admin and the user now logged in get no role buttons at all, whatever row
		// is selected.
		if (usrName != null 
				&& (usrName.equals("admin") ||  usrName.equals(csmMediator.getParent().getUserID()))) {
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			return;
		}

		// With nothing selected only Add can be offered, and not even Add once the super admin
		// role is assigned.
		int selected = rolesTable.getSelectedRow();
		if (selected == -1) {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			if(roleNameList.contains(Resource.getString("predefined.role.superadmin")))
			{
				addButton.setEnabled(false);
			}
			else
				addButton.setEnabled(true);
		}
		else {	
			// A selected row with an empty list can occur right after a removal; only Add is
			// offered.
			if (roleList.size() == 0) {
				addButton.setEnabled(true);
				editButton.setEnabled(false);
				removeButton.setEnabled(false);
				return;
			}
			
			// The selected row indexes roleList directly, because the table shows the rows in list
			// order with no sorting.
			HashMap temp = (HashMap)roleList.get(selected);
			int access = ((Integer) temp.get("access")).intValue();

			// Level 0 (super admin) rows may be removed but neither edited nor joined by new
			// roles; any other level enables all three buttons.
			if (access == (int) 0) {
				addButton.setEnabled(false);
				editButton.setEnabled(false);
				removeButton.setEnabled(true);
			}
			else {
				addButton.setEnabled(true);
				editButton.setEnabled(true);
				removeButton.setEnabled(true);
			}
		}
	}

	/**
	 * The name tab is built first and kept in userPanel1; ok() switches tabs by index, 0 for name
	 * and 1 for roles, so the tab order matters.
	 */
	private void jbInit() 
	{		
			
		userPane = new JTabbedPane();
		panel.setLayout(new BorderLayout());
		userPanel1=userPanel();
		userPane.addTab(Resource.getString("user.and.group.name.tab"), userPanel1);
		userPane.addTab(Resource.getString("user.and.group.role.tab"), rolePanel());
	
		panel.add(userPane, BorderLayout.CENTER);

		getContentPane().add(panel);
	}

	/**
	 * Lays out the name tab with SpringLayout; every component is placed by its west and north
	 * edges relative to the panel or to a neighbour.
	 */
	private JPanel userPanel() 
	{
		JPanel userPanel= new JPanel();
		SpringLayout springLayout=new SpringLayout();
		userPanel.setLayout(springLayout);

		// Empty label used only as the top-left anchor that the rows below hang from.
		JLabel labelDummy = new JLabel();

		userPanel.add(labelDummy);
		userPanel.add(labelName);
		userPanel.add(nameField);
		userPanel.add(radioLocaluser);
		userPanel.add(labelpassword);
		userPanel.add(changePasswordCheck);
		userPanel.add(passwordField);

		userPanel.add(labelconfirmPassword);
		userPanel.add(confirmPasswordField);
		userPanel.add(radioLDAPuser);
		userPanel.add(adUserExample);
		userPanel.add(radioLDAPgroup);
		userPanel.add(adGroupExample);
		userPanel.add(adGroupExample1);

	  // The group makes the three account kinds mutually exclusive; local user is the default for
	  // a new entry.
	  buttonGroup1.add(radioLocaluser);
	  buttonGroup1.add(radioLDAPuser);
	  buttonGroup1.add(radioLDAPgroup);
      
	  radioLocaluser.setSelected(true);
	  
	  if(radioLocaluser.isSelected())
	  {
		  labelpassword.setEnabled(true);  
		  labelconfirmPassword.setEnabled(true);
		  passwordField.setEnabled(true);
		  confirmPasswordField.setEnabled(true);
		}
		else
		{
			labelpassword.setEnabled(false);  
			labelconfirmPassword.setEnabled(false);
			passwordField.setEnabled(false);
			confirmPasswordField.setEnabled(false);
		}

		// Hidden in add mode; SetEditMode shows it only when editing a local user, where it takes
		// the place of the local-user radio.
		changePasswordCheck.setVisible(false);
	  // When ticked, the password fields accept a new password; when cleared, they lock again and
	  // ok() keeps the old password.
	  changePasswordCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				JCheckBox source = (JCheckBox) ae.getSource();
				if (source.isSelected() == true)
				{
					passwordField.setEnabled(true);
					confirmPasswordField.setEnabled(true);
				}
				else
				{
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
				}
			}
		});	

	  radioLocaluser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				JRadioButton source = (JRadioButton) ae.getSource();
				// Selecting a local user turns on both password rows, which the directory choices
				// turn off.
				if (source.isSelected() == true)
				{
						labelpassword.setEnabled(true);  
		  				labelconfirmPassword.setEnabled(true);
		  				passwordField.setEnabled(true);
		  				confirmPasswordField.setEnabled(true);
						
					}
					else
					{
						labelpassword.setEnabled(false);  
				  		labelconfirmPassword.setEnabled(false);
				  		passwordField.setEnabled(false);
				  		confirmPasswordField.setEnabled(false);
						
					}
				}
			}
		);

	radioLDAPuser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				JRadioButton source = (JRadioButton) ae.getSource();
				// Directory accounts carry no password here, so both password rows are disabled.
				if (source.isSelected() == true)
				{
						labelpassword.setEnabled(false);  
				  		labelconfirmPassword.setEnabled(false);
				  		passwordField.setEnabled(false);
				  		confirmPasswordField.setEnabled(false);
					
					}
					
				}
			});

	radioLDAPgroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae)
			{
				JRadioButton source = (JRadioButton) ae.getSource();
				if (source.isSelected() == true)
				{
					labelpassword.setEnabled(false);  
				  	labelconfirmPassword.setEnabled(false);
				  	passwordField.setEnabled(false);
				  	confirmPasswordField.setEnabled(false);
			
					}


					
			  }
			});

	//set equal size for password labels
	if(labelpassword.getPreferredSize().getWidth()>labelconfirmPassword.getPreferredSize().getWidth())
		{
			// Both labels get the wider preferred size, so the two fields, each placed 25 pixels
			// right of its label, start at the same x.
			labelconfirmPassword.setPreferredSize(labelpassword.getPreferredSize());
		}
	else
		{
			labelpassword.setPreferredSize(labelconfirmPassword.getPreferredSize());
		}
	
	//Setting constraints for the name panel

		//Position labelDummy
		addComponent(springLayout, SpringLayout.WEST,  labelDummy, 5, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, labelDummy, 10, SpringLayout.NORTH, userPanel);
		
		
		//Position labelName
		addComponent(springLayout, SpringLayout.WEST, labelName, 15, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, labelName, 30,SpringLayout.SOUTH, labelDummy);
				
		//Position nameField
		addComponent(springLayout, SpringLayout.WEST,  nameField, 18, SpringLayout.EAST, labelName);
		addComponent(springLayout, SpringLayout.NORTH, nameField, 27, SpringLayout.SOUTH, labelDummy);

		
		//Position radioLocaluser
		addComponent(springLayout, SpringLayout.WEST,  radioLocaluser, 12, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, radioLocaluser, 13,SpringLayout.SOUTH, labelName);
		
		//Position changePasswordCheck
		addComponent(springLayout, SpringLayout.WEST,  changePasswordCheck, 12, SpringLayout.WEST, userPanel);
		// Shares the radio's position on purpose: only one of the two is visible in any mode.
		addComponent(springLayout, SpringLayout.NORTH, changePasswordCheck, 13, SpringLayout.SOUTH, labelName);
		
		//Position passwordLabel
		addComponent(springLayout, SpringLayout.WEST,  labelpassword, 33, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, labelpassword, 10, SpringLayout.SOUTH, radioLocaluser);

		//Position passwordField
		addComponent(springLayout, SpringLayout.WEST,  passwordField, 25, SpringLayout.EAST, labelpassword);
		addComponent(springLayout, SpringLayout.NORTH, passwordField, 8, SpringLayout.SOUTH, radioLocaluser);
		
		//Position confirmpasswordLabel
		addComponent(springLayout, SpringLayout.WEST,  labelconfirmPassword, 33, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, labelconfirmPassword, 12, SpringLayout.SOUTH, labelpassword);

		//Position confirmPasswordField
		addComponent(springLayout, SpringLayout.WEST,  confirmPasswordField, 25, SpringLayout.EAST, labelconfirmPassword);
		addComponent(springLayout, SpringLayout.NORTH, confirmPasswordField, 10, SpringLayout.SOUTH, labelpassword);
		
		
		//Position radioLDAPuser
		addComponent(springLayout, SpringLayout.WEST,  radioLDAPuser, 12, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, radioLDAPuser, 12,SpringLayout.SOUTH, labelconfirmPassword);
		
		//Position adUserExample
		addComponent(springLayout, SpringLayout.WEST,  adUserExample, 33, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, adUserExample, 3,SpringLayout.SOUTH, radioLDAPuser);

		
		//Position radioLDAPgroup
		addComponent(springLayout, SpringLayout.WEST,  radioLDAPgroup, 12, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, radioLDAPgroup, 8,SpringLayout.SOUTH, adUserExample);

		//Position groupExample
		addComponent(springLayout, SpringLayout.WEST,  adGroupExample, 33, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, adGroupExample, 3,SpringLayout.SOUTH, radioLDAPgroup);

		//Position groupExample1
		addComponent(springLayout, SpringLayout.WEST,  adGroupExample1, 33, SpringLayout.WEST, userPanel);
		addComponent(springLayout, SpringLayout.NORTH, adGroupExample1, 3,SpringLayout.SOUTH, adGroupExample);


			// Ends the panel 20 pixels below the last example label, so pack() gives it a height
			// that fits every row.
			springLayout.getConstraints(userPanel).setConstraint(SpringLayout.SOUTH,
					                  Spring.sum(Spring.constant(20),
					                             springLayout.getConstraint(SpringLayout.SOUTH,adGroupExample1)));
		
			    return userPanel;
	}
	
	private void refreshRolePolicyList() {
		// After the model reports that all data changed, the lead selection goes to row 0 and the
		// buttons are recomputed for the new list.
		rolesTableModel.fireTableDataChanged();
		ListSelectionModel selectionModel =
			rolesTable.getSelectionModel();
		selectionModel.setLeadSelectionIndex(0);
		guiComponentsState();
	}

	void addButton_actionPerformed(ActionEvent e) {
		// Roles_AddEdit receives this dialog's roleList and roleNameList references, not copies,
		// so the refreshed table shows whatever that dialog leaves in them.
		Roles_AddEdit raProps = new Roles_AddEdit(csmMediator,roleList,roleNameList);

		raProps.setTitle(Resource.getString("role.policy.title")); 
		// The size comes from resource strings; a non-numeric value throws NumberFormatException
		// before the dialog is shown.
		raProps.setSize(new Dimension(Integer.parseInt(Resource.getString("user.add.dialog.width")), Integer.parseInt(Resource.getString("user.add.dialog.height")))); 
		raProps.snapToCenter(this);
		raProps.setModal(true);    
		raProps.setVisible(true);

		// Cancelling keeps the previous resourceMapKey and leaves the table as it was.
		if (raProps.pressedOk) {
			 resourceMapKey = raProps.getResourceKeyMap();
			refreshRolePolicyList();
		}
	}

	public HashMap getResourceKeyMap()
	{
		return resourceMapKey;
	}

	private void editButton_actionPerformed(ActionEvent e) {
		
		// Edit is enabled only with a row selected, so rowIndex is a valid index into roleList
		// here.
		int rowIndex = rolesTable.getSelectedRow();
		HashMap rolePolicy = (HashMap)roleList.get(rowIndex);
		String roleName = (String)rolePolicy.get("rolename");
		EditUserRole  eurProps = new EditUserRole(csmMediator,roleName, usrName, rolePolicy);
		eurProps.setTitle(Resource.getString("role.policy.title")); 
		eurProps.setSize(new Dimension(Integer.parseInt(Resource.getString("user.edit.dialog.width")), Integer.parseInt(Resource.getString("user.edit.dialog.height")))); 
		eurProps.snapToCenter(this);
		eurProps.setModal(true);
		eurProps.setVisible(true);

		if (eurProps.pressedOk) {
			resourceMapKey = eurProps.getResourceKeyMap();
			// Only the devices column is refreshed, because an edit changes the role's resources
			// but not its name.
			updateRolePolicyList(rowIndex);
		}
	}

	private void updateRolePolicyList(int rowIndex) {
		((RolesTableModel)this.rolesTable.getModel()).fireTableCellUpdated(rowIndex, 1);
	}

	private void removeButton_actionPerformed(ActionEvent e)
	{
		int rowIndex = rolesTable.getSelectedRow();
		HashMap rolePolicy = (HashMap)roleList.get(rowIndex);
		String roleName = (String)rolePolicy.get("rolename");
		// The admin account may not lose the super administrator role; the info message is shown
		// and nothing is removed.
		if(this.usrName != null && this.usrName.equals("admin")) 
		{
			if(roleName.equals(Resource.getString("role.super.administrator")))
			{
				UtilDialog.info(this, Resource.getString("role.deletion.msg"), Resource.getString("loggingpanel.information"));
				return;
			}
		}
		String title = MessageFormat.format(Resource.getString("dvcpuserspanel.rem.msg"),roleName);
		int result = UtilDialog.confirm_yes_no(this,title,Resource.getString("dvcpuserspanel.msg"));
		// A result of 0 takes the row out of both lists and records its policy map for
		// getRemoveList; any other answer changes nothing.
		if (result == 0) 
		{
			roleList.remove(rowIndex);
			roleNameList.remove(roleName);
			 rolePolicyRemoveList.add(rolePolicy);
			 refreshRolePolicyList();
		 }
		// Runs after either answer, so Add is re-enabled even when a super admin role remains.
		addButton.setEnabled(true);
	}

	public ArrayList getRemoveList() {
		return rolePolicyRemoveList;
	}

	private JPanel rolePanel()
	{
		JPanel roleTabPanel = new JPanel();
		roleTabPanel.setLayout(new BorderLayout());

		// Puts the table into the scroll pane's viewport so the header and rows scroll together.
		rolesPane.getViewport().add(rolesTable, null);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1,3,5,0));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);

		// The mnemonic is the first character of the resource string, so an empty string would
		// throw.
		addButton.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				addButton_actionPerformed(ae);
			}
		});

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				editButton_actionPerformed(ae);
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				removeButton_actionPerformed(ae);
			}
		});

		// The wide left inset pushes the three equal-width buttons toward the right of the tab.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,130,10,5));
		roleTabPanel.add(rolesPane, BorderLayout.CENTER);
		roleTabPanel.add(buttonPanel, BorderLayout.SOUTH);

		return roleTabPanel;
	}

	//components added to SpringLayout
	private void addComponent(SpringLayout lo, String edgeA, Component a, int pad, String edgeB, Component b)
	{
		// Pins edge edgeA of a to edge edgeB of b at distance pad; positive pads go right or down.
		lo.putConstraint(edgeA, a, pad, edgeB, b);
	}

	/**
	 * Locks the name and picks the account kind from its shape: a '/' means a directory group (the
	 * domain/path form ok() builds), an '@' means a directory user, and anything else a local
	 * user.
	 */
	public void SetEditMode(String userName) {
		nameField.setText(userName);
		nameField.setEnabled(false);

		radioLocaluser.setEnabled(false);
		if(userName.contains("/"))
		{	
			// Directory groups hide every password row and the directory-user row, and keep the
			// group examples visible.
			changePasswordCheck.setVisible(false);
			radioLocaluser.setVisible(false);
			passwordField.setVisible(false);
			labelpassword.setVisible(false);
			labelconfirmPassword.setVisible(false);
			confirmPasswordField.setVisible(false);
			changePasswordCheck.setVisible(false);
			radioLDAPuser.setVisible(false);
			adUserExample.setVisible(false);
			radioLDAPgroup.setSelected(true);
		}
		else if(userName.contains("@"))
		{	
			// Directory users hide the password rows and the group options; the '/' test runs
			// first, so a name holding both marks counts as a group.
			changePasswordCheck.setVisible(false);
			radioLocaluser.setVisible(false);
			radioLDAPuser.setSelected(true);
			passwordField.setVisible(false);
			labelpassword.setVisible(false);
			labelconfirmPassword.setVisible(false);
			confirmPasswordField.setVisible(false);
			radioLDAPgroup.setVisible(false);
			adGroupExample.setVisible(false);
			adGroupExample1.setVisible(false);
		}
		else
		{
			// Local users keep the old password until the change-password box is ticked; every
			// account-kind radio is hidden.
			changePasswordCheck.setVisible(true);
			passwordField.setEnabled(false);
			confirmPasswordField.setEnabled(false);
			radioLocaluser.setVisible(false);
			radioLDAPgroup.setVisible(false);
			radioLDAPuser.setVisible(false);
			adUserExample.setVisible(false);
			adGroupExample.setVisible(false);
			adGroupExample1.setVisible(false);
		}

		radioLDAPgroup.setEnabled(false);
		radioLDAPuser.setEnabled(false);

		// Replaces roleList with the user's policies from the API; the loop below adds the derived
		// access level to each map in place.
		roleList = csmMediator.getWGAuthAPI().listPolicyForUser(userName);
		for(int i= 0; i<roleList.size(); i++)
		{
			HashMap role = (HashMap) roleList.get(i);
			String  roleName = (String) role.get("rolename");
			// The predefined super admin role is level 0 without any lookup of its operations.
			if(roleName.equals(Resource.getString("predefined.role.superadmin")))
				role.put("access",0);
			else
			{
				boolean setLimited = false;
				boolean setallDevice = false;
				boolean setallSubGroups = false;
				boolean setManageUsers =  false;
				boolean setViewLogs =  false;
				boolean setSuperAdmin = false;
				
				// The monitor role is given both all-devices and all-folders without querying its
				// operations, which makes it level 1.
				if(roleName.equals(Resource.getString("predefined.role.mgmtservermonitor"))){
					// the monitor role covers all devices and all folders
					setallDevice = true;
					setallSubGroups = true;
				}
				else {
					HashMap operationsMap = csmMediator.getWGAuthAPI().getOperationsForRole(roleName);
					// operation 0 is the super admin operation, value 2 means enabled
					if(operationsMap.containsKey(0)){
						if((int) operationsMap.get(0) == 2){							
							setSuperAdmin = true;							
						}
					} else {		
						
						// Operations 2, 3, 10 and 9 are read only when operation 0 is missing; a
						// role that has operation 0 with any value other than 2 ends up at level
						// 4.
						if(operationsMap.containsKey(2) && (int)operationsMap.get(2) == 2){							
							setallDevice = true;
						}
						
						if(operationsMap.containsKey(3) && (int)operationsMap.get(3) == 2){							
							setallSubGroups = true;
						}
						
						if(operationsMap.containsKey(10) && (int)operationsMap.get(10) == 2){							
							setManageUsers = true;
						}
						if(operationsMap.containsKey(9) && (int)operationsMap.get(9) == 2){							
							setViewLogs = true;
						}	
					}
				}
				
				// Levels: 0 super admin; 1 all devices and folders, or user management, or log
				// viewing; 2 devices only; 3 folders only; 4 neither. For example, operations
				// {2=2, 9=1} give level 2, and {3=2, 10=2} give level 1.
				if(setSuperAdmin){
					role.put("access",0);
				} else if((setallDevice && setallSubGroups) || setManageUsers || setViewLogs){
					role.put("access",1); 			
				} else if(setallDevice){
					role.put("access",2); 		
				} else if(setallSubGroups){
					role.put("access",3); 	
				} else{						
					role.put("access",4); 		
				}
			}
			// Every fetched role is named here, including the super admin, so guiComponentsState
			// can see it.
			roleNameList.add(roleName);
	}
}
	@Override
	public void notifyOKAction() {
		try {
			// A result of 0 closes through super.ok(); a 1 keeps the dialog open so the user can
			// correct the input.
			int res = ok();
			if(res == 0)
				super.ok();
			else if(res == -1)
				super.cancel();
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Checks the input in order (roles, password, name form, duplicates) and returns 0 to accept
	 * or 1 after showing an error.
	 */
	public int ok()
	{
		boolean fileExists = false;
		int altFileResponse = 0;
		
		String userNameNew  = nameField.getText().trim();

		// At least one role is required; the role tab is brought forward so the empty table is
		// visible.
		if(roleList.size() == 0)
		{
			UtilDialog.error(this, Resource.getString("role.msg"), Resource.getString("dvcpcaadminpasswordpane.error"));
			userPane.setSelectedIndex(1);
			return 1;		
		}
		else
		{
			// A visible, unticked change-password box means an edit that keeps the old password,
			// so it is accepted with no name or password check.
			if ( changePasswordCheck.isVisible() && !changePasswordCheck.isSelected())
			{
				chkForPassword = false;
				pressedOk = true;
				return 0;
			}
			// A new local user, or an edit with the box ticked, must have a name and a confirmed
			// password of at least 8 characters.
			if(radioLocaluser.isSelected() || changePasswordCheck.isSelected())
			{
				if (userNameNew.length() == 0) 
				{
					UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.name.warn"), Resource.getString("dvcpcaadminpasswordpane.error"));
					return 1;
				}

				char[] pchars = passwordField.getPassword();
				String pwd1 = new String(pchars);
				if (pwd1.length() < 8) 
				{
					UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.len"), Resource.getString("dvcpcaadminpasswordpane.error"));
					return 1;
				}

				char[] pchars2 = confirmPasswordField.getPassword();
				String pwd2 = new String(pchars2);
				// compareTo returns 0 only for identical strings, so any difference, including
				// case, is rejected.
				if (0 != pwd1.compareTo(pwd2)) 
				{
					UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.match"), Resource.getString("dvcpcaadminpasswordpane.error"));
					return 1;
				}
				chkForPassword = true;
				userPassword = pwd1;
			}
			// Set before any group rewrite, so a group given in domain/path form keeps its case as
			// typed, while cn= input is rebuilt from the lowercased text.
			userName = userNameNew;
			String EMAIL_PATTERN = ".+@.+";
			if(radioLDAPuser.isSelected())
			{
				// A directory user needs something on both sides of an '@', as in user@domain.
				if (!userNameNew.matches(EMAIL_PATTERN)) 
				{
					UtilDialog.error(this, Resource.getString("invalid.aduser.msg"), Resource.getString("loggingpanel.error"));
					userPane.setSelectedIndex(0);
					nameField.requestFocusInWindow();
					nameField.selectAll();
					return 1;
				}
			}	
			else if (radioLDAPgroup.isSelected())
			{

				// A group is either in domain/path form, such as corp.example/admins, or a cn=
				// search string such as cn=admins,ou=staff,dc=corp,dc=example.
				String DOMAIN_NAME_PATTERN =".+[.].+/.+" ;
				String CN_SEARCH_PATTERN = "cn=.+(,.+=.+)*" ;
				// Lowercased so that the cn=, ou= and dc= prefixes match whatever case was typed;
				// the duplicate check below also uses this lowercased text.
				userNameNew = userNameNew.toLowerCase() ;
				if (!userNameNew.matches(CN_SEARCH_PATTERN) && !userNameNew.matches(DOMAIN_NAME_PATTERN)) {
					
					String msg = Resource.getString("invalid.adgroup.msg");					
					errorlabel.setText(msg);
					UtilDialog.showMessage(this,errorlabel, Resource.getString("loggingpanel.error"), 0) ;
					userPane.setSelectedIndex(0);
					nameField.requestFocusInWindow();
					nameField.selectAll();
					return 1;
				}
				if (userNameNew.matches(CN_SEARCH_PATTERN))
				{
					
					String cns = null ;
					String dcs = null ;
					String ous = null ;
					int strCnt=0 ;
					int strDcCnt=0 ;
					int i = 0;
					int j = 0;
					int startID = 0;

					// Sized to the input length, which is at least as large as the number of
					// comma-separated components.
					String sourceArr[] = new String[userNameNew.length()];
					String destArrDc[] = new String[userNameNew.length()];
					String source = userNameNew;
					int srcLen = source.length();
					while (i < srcLen) 
					{
						// Finding starting point of each cn
						while (source.charAt(i) == ' ')
						{
							// Skips spaces after a comma, so "cn=a, ou=b" splits the same way as
							// "cn=a,ou=b".
							i++;
						}
						startID = i;
						j = 0;
						// an unescaped comma ends the current component
						while ((i < srcLen) && ((source.charAt(i) != ',') || ((i > 0) && (source.charAt(i - 1) == '\\')))) 
						{
							j++; // length of the current component
							i++;
						}
						// Steps over the comma; after the last component this moves i past srcLen
						// and ends the loop.
						i++;
						String AceString = source.substring(startID, startID + j);

						if (AceString.startsWith("cn="))
						{
							String key = AceString.replaceFirst("cn=", "");
							// Drops each backslash that comes before a non-backslash character, so
							// "a\,b" becomes "a,b" and "a\\b" keeps one backslash.
							cns = key.replaceAll("(\\\\(?=[^\\\\]))", "");
							sourceArr[strCnt++] = cns;
						} 
						else if (AceString.startsWith("ou="))
						{
							
							String key = AceString.replaceFirst("ou=", "");
							ous = key.replaceAll("(\\\\(?=[^\\\\]))", "");
							sourceArr[strCnt++] = ous;
						}
						else if (AceString.startsWith("dc="))
						{
							// Domain parts are kept as written, with no unescaping, because they
							// become dot-joined labels.
							dcs = AceString.replaceFirst("dc=", "");
							destArrDc[strDcCnt++] = dcs;
						}
						else 
						{
							// Any component other than cn, ou or dc makes the whole group name
							// invalid.
							UtilDialog.error(this, Resource.getString("invalid.adgroup.msg"),Resource.getString("loggingpanel.error"));
							nameField.requestFocusInWindow();
							nameField.selectAll();
							return 1; 
						}
					}

					//build the domain/path form of the group name
					userName = "";
					// For cn=admins,ou=staff,dc=corp,dc=example, the dc parts give "corp.example",
					// then "/" is added, then cn and ou names in reverse order, giving
					// "corp.example/staff/admins".
					for (int k=0; k < strDcCnt; k++)
					{	
						userName = userName.concat(destArrDc[k]);
						if (k < (strDcCnt - 1))
							userName = userName.concat(".");
					}
					userName = userName.concat("/");

					for (int m = strCnt - 1; m >= 0; m--)
					{
						// A '/' inside a name is escaped as "\/" so that it is not read as a path
						// separator.
						String OuStr = sourceArr[m].replaceAll("/", "\\\\/");
						userName = userName.concat(OuStr); 
						if (m > 0)
						userName = userName.concat("/");
					}
				}
			}	
			else if(userNameNew.matches(".*[@=,/\\\\_;#\\[\\]'\"\\*\\?`].*"))
			{
					// Local user names may not contain @ = , / \ _ ; # [ ] ' " * ? or a backtick,
					// because @ and / are the marks SetEditMode uses for directory accounts.
					UtilDialog.error(this, Resource.getString("invalid.user.msg"), Resource.getString("loggingpanel.error"));
					userPane.setSelectedIndex(0);
					nameField.requestFocusInWindow();
					nameField.selectAll();
					return 1;
			}
		}
		if (userList != null)
		{
			// Editing keeps the existing name, so it is not checked against the list of names in
			// use.
			if(usrName != null)
			{
				pressedOk = true;
				return 0;
			}

			// Compares the typed text, lowercased for groups, rather than the rebuilt userName, so
			// a cn= group can pass even when its domain/path form already exists.
			if (userList.contains(userNameNew))
			{

				UtilDialog.error(this, Resource.getString("user.exists.msg"), Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}
		}
		pressedOk = true;
		return 0;
	}

	@Override
	public int cancel()
	{
		// Clears the OK flag and returns 0; every other field keeps whatever ok() last set.
		pressedOk = false;

		  return 0;
	}

	public boolean isPasswordSetEnabled()
	{
		// True only after ok() accepted a new password; it stays false for directory accounts
		// unless set earlier.
		return chkForPassword;
	}
	
	//class for table
	private class RolesTableModel extends AbstractTableModel 
	{
		public String getColumnName(int col) {
			// Column titles and count come from columnNames, so the role column is 0 and the
			// devices column is 1.
			return columnNames[col];
		}

		public int getRowCount() {
			return roleList.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public synchronized Object getValueAt(int row, int col)
		{
			// Rows past the end give null, which guards against repaints that arrive while a
			// removal is being processed.
			if (row >= roleList.size())
				return null;

			HashMap rolePolicy = (HashMap)roleList.get(row);
			StringBuffer  buff = new StringBuffer();
			
			String roleString = Resource.getString("no.devices.added");
			// Levels 0 and 1 map to the all-devices-and-folders text, 2 to all devices, 3 to all
			// folders, and 4 keeps the no-devices text.
			int access = (int) rolePolicy.get("access");
			 if(access == 0 || access == 1)
			{
				roleString = Resource.getString("all.dev.fold");
			}
			else if(access == 2)
			{
				roleString = Resource.getString("operation.all.devices");
			}
			else if(access == 3)
			{
				roleString = Resource.getString("operation.all.folders");
			}
			// Every policy needs a non-null resources Vector; each name is joined with ';' and the
			// last one is then trimmed.
			Vector resources = (Vector)rolePolicy.get("resources");
			if(resources.size() != 0)
			{
			for(int i = 0; i<resources.size(); i++)
			{
					HashMap resourcehash = (HashMap) resources.get(i);
					String name = (String) resourcehash.get("name");
					buff.append(name+";");
			 }
			 }
			// With level 2 and resources A and B the cell reads "<all devices>, A;B"; with level 4
			// it reads just "A;B", and with no resources it shows the level text alone.
			if(buff.length()>0)
			{
				if(!roleString.equals(Resource.getString("no.devices.added")))
					roleString = roleString +", "+buff.substring(0,buff.length()-1);
				else
					roleString = buff.substring(0,buff.length()-1);
			}
			if (col == 0)
				return rolePolicy.get("rolename");
			else if (col == 1)
				return roleString;
			else
				return null;
			}

		public boolean isCellEditable(int row, int col) {
		
			// Cells are read-only; changes go through the Add, Edit and Remove dialogs.
			return false;
		}
	}
}
