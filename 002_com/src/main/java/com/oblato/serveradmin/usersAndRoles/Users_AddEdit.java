/*
 * Builds a dialog with two tabs for adding or editing one user: a name tab with the name, a choice
 * of local user, external user or external group, and password fields, and a role tab whose table
 * lists the user's role policies. When an existing user is passed in, SetEditMode fills in and
 * locks the name and type, loads the user's policies through the mediator's auth API and gives
 * each one an integer "access" code, which guiComponentsState and the table model then read. The
 * add and edit buttons open nested modal dialogs and hand them the same roleList and roleNameList
 * objects. On OK, notifyOKAction runs ok(), which validates the input, may turn a distinguished
 * group name into path form, and builds a WGAuthAPI.User; callers then read pressedOk, user,
 * userName, userPassword and the getters.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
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

public class Users_AddEdit extends CommonPropDialog {
    /**
     * Set to true only when ok() returns 0, and set to false by cancel(); callers check it after
     * the dialog closes.
     */
    public boolean pressedOk = false;
	// Constructor variables
	public WGAuthAPI.User user;
    /**
     * Filled by ok() with the trimmed name; for an external group entered as a distinguished name
     * it becomes the converted domain/path form instead.
     */
    public String userName = new String();
    /**
     * Assigned only when the password checks in ok() pass.
     */
    public String userPassword = new String();

	private AbstractPropPane panel = new AbstractPropPane();
	private UtilButtonPanel panelButton = new UtilButtonPanel(11);

	private JLabel labelName = new JLabel(Resource.getString("role.properties.name.label"));
	private JLabel labelpassword = new JLabel(Resource.getString("user.and.group.pass.label"));
	private JLabel labelconfirmPassword = new JLabel(Resource.getString("user.and.group.confirmpass.label"));

	private JRadioButton radioLocaluser = new JRadioButton(Resource.getString("user.and.group.localuser.label"));
	private JRadioButton radioExternalGroup = new JRadioButton(Resource.getString("user.and.group.external.group.label"));
	private JRadioButton radioExternalUser = new JRadioButton(Resource.getString("user.and.group.external.user.label"));
	private JLabel externalUserExample = new JLabel(Resource.getString("user.and.group.external.user.eg"));
	private JLabel externalGroupExample = new JLabel(Resource.getString("user.and.group.external.group.eg"));

	private JTextField nameField = new JTextField(33);
	private JPasswordField passwordField = new JPasswordField(22);
	private JPasswordField confirmPasswordField = new JPasswordField(22);
	private ButtonGroup buttonGroup1 = new ButtonGroup();

	private CSMMediator csmMediator;

	// Tab2
	private JTable rolesTable = new JTable();
	private JScrollPane rolesPane = new JScrollPane();
	private static String COL_ROLE = Resource.getString("roles.col.role");
	private static String COL_DEVICES = Resource.getString("roles.col.devices");

	/**
	 * Each entry is a HashMap with "rolename", a "resources" Vector of maps with a "name", and an
	 * Integer "access" from 0 to 4; table row i shows entry i. It starts empty when adding and is
	 * replaced by the API result in SetEditMode.
	 */
	private ArrayList roleList = new ArrayList();
	private RolesTableModel rolesTableModel;
	private static String[] columnNames = { COL_ROLE, COL_DEVICES };
	private static int[] columnWidths = { 20, 80 };

	/**
	 * Existing users, used by ok() for duplicate checks; the one-argument constructor leaves it
	 * null, so those checks are skipped.
	 */
	private ArrayList userList;

	private JButton addButton = new JButton(Resource.getString("dvcpcamanagerframe.button.add"));
	private JButton editButton = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
	private JButton removeButton = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));

	/**
	 * Name of the user being edited, or null when adding; the edit-mode branches in
	 * guiComponentsState, removeButton_actionPerformed and ok() all test it.
	 */
	private String usrName;
	/**
	 * Names of the roles now assigned; while it holds the super admin role name, the add button
	 * stays disabled when no row is selected.
	 */
	private ArrayList roleNameList = new ArrayList();
	/**
	 * Role maps removed in this dialog, handed back through getRemoveList.
	 */
	private ArrayList rolePolicyRemoveList = new ArrayList();
	private JCheckBox changePasswordCheck = new JCheckBox(Resource.getString("change.password"));
	/**
	 * True only after both password fields pass validation, and reset to false when a local user
	 * is saved without ticking change password.
	 */
	private boolean chkForPassword;
	/**
	 * Resource map from the last add or edit sub-dialog closed with OK; it stays null until one
	 * is.
	 */
	private HashMap resourceMapKey;
	private JLabel errorlabel = new JLabel();

	private JPanel userPanel1;
	private JTabbedPane userPane;
	
	/**
	 * Builds the tabs through jbInit, sets the icon and packs; any exception is only printed. Used
	 * alone, it never calls initialize(), so the role table gets no model or listeners.
	 */
	public Users_AddEdit(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			this.setIconImage(Toolkit.getDefaultToolkit().createImage(Users_AddEdit.class.getResource("images/ManagementServer-16b.png")));
			pack();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This constructor calls initialize(), so the role table gets its model and its mouse and
	 * key listeners.
	 */
	public Users_AddEdit(CSMMediator mediator) {
		// No owner frame, an empty title and a non-modal dialog; callers set the title and
		// modality afterwards.
		this(null, "", false);//$NON-NLS-1$
		this.csmMediator = mediator;
		super.initialize(this.panel, this.panelButton, false);
		initialize();
		super.setFirstFocusComponent(this.nameField);
	}

	/**
	 * Add mode when user is null, edit mode otherwise. csmMediator must be set before SetEditMode,
	 * which calls the API through it, and SetEditMode must come before initialize() so that
	 * roleList already holds the loaded policies when the model is attached.
	 */
	public Users_AddEdit(CSMMediator mediator, ArrayList<WGAuthAPI.User> userList, WGAuthAPI.User user) {
		this(null, "", false);//$NON-NLS-1$
		this.csmMediator = mediator;
		super.initialize(this.panel, this.panelButton, false);
		this.userList = userList;
		this.user = user;
		usrName = user != null ? user.name : null;
		if (usrName != null) {
			SetEditMode(this.user);
		}
		initialize();
		// Only this constructor sets the initial button state; the one-argument form leaves it
		// until the first table event.
		initializeState();
		super.setFirstFocusComponent(this.nameField);
	}

	public ArrayList getRoleList() {
		return roleList;
	}

	/**
	 * Configures the role table and attaches the model. A double click with the edit button
	 * enabled and a row selected opens the edit dialog, other clicks and key releases recompute
	 * the button state, and the Delete key removes the selected role when removal is allowed.
	 */
	private void initialize() {
		rolesPane.getViewport().setBackground(Color.white);
		rolesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rolesTable.setShowGrid(false);
		// Remove the horizontal spacing between cells.
		Dimension intercellSpacing = rolesTable.getIntercellSpacing();
		rolesTable.setIntercellSpacing(new Dimension(0, intercellSpacing.height));

		rolesTableModel = new RolesTableModel();
		rolesTable.setModel(rolesTableModel);

		// Make the header a little taller than a row.
		((JLabel) rolesTable.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, rolesTable
				.getRowHeight() + 5));

		// set the row height to be just a little more than default
		rolesTable.setRowHeight(rolesTable.getRowHeight() + 1);

		// With the default auto-resize mode these widths act as a 20:80 split between the role and
		// devices columns.
		for (int i = 0; i < columnWidths.length; i++) {
			rolesTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		}

		rolesTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					if (rolesTable.isEnabled()) {
						if (e.getClickCount() == 2 && editButton.isEnabled()) {
							if (rolesTable.getSelectedRow() != -1)
								editButton_actionPerformed(null);
						} else
							guiComponentsState();
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}

			public void mouseReleased(MouseEvent ev) {
				if (rolesTable.isEnabled()) {
					guiComponentsState();
				}
			}

		});
		rolesTable.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				try {
					if (e.getKeyCode() == KeyEvent.VK_DELETE && removeButton.isEnabled()) {
						removeButton_actionPerformed(null);
					}
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
			}

			public void keyReleased(KeyEvent e) {
				guiComponentsState();
			}
		});
	}

	private void initializeState() {
		guiComponentsState();
	}

	/**
	 * Sets the add, edit and remove buttons. While editing "admin" or the logged-in user, all
	 * three are disabled. With no selection, only add can be on, and only if the super admin role
	 * isn't already assigned. With a selected row, access code 0 enables only remove, and any
	 * other code enables all three.
	 */
	private void guiComponentsState() {

		if (usrName != null && (usrName.equals("admin") || usrName.equals(csmMediator.getParent().getUserID()))) {//$NON-NLS-1$
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		} else {

			int selected = rolesTable.getSelectedRow();
			if (selected == -1) {
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
				if (roleNameList.contains(Resource.getString("predefined.role.superadmin"))) {
					addButton.setEnabled(false);
				} else {
					addButton.setEnabled(true);
				}
			} else {
				// Only reached when a row is selected while roleList is empty; it keeps add
				// available and avoids the lookup below.
				if (roleList.size() == 0) {
					addButton.setEnabled(true);
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
				} else {
					// Expects the selected entry to carry an Integer under "access"; entries
					// loaded in SetEditMode always get one.
					if (((Integer) ((HashMap) roleList.get(selected)).get("access")).intValue() == 0) {
						addButton.setEnabled(false);
						editButton.setEnabled(false);
						removeButton.setEnabled(true);
					} else {
						addButton.setEnabled(true);
						editButton.setEnabled(true);
						removeButton.setEnabled(true);

					}
				}
			}
		}
	}

	/**
	 * The name tab is index 0 and the role tab is index 1; ok() selects these indices to show the
	 * user the tab whose input failed.
	 */
	private void jbInit() {
		userPane = new JTabbedPane();
		panel.setLayout(new BorderLayout());
		userPanel1 = userPanel();
		userPane.addTab(Resource.getString("user.and.group.name.tab"), userPanel1);
		userPane.addTab(Resource.getString("user.and.group.role.tab"), rolePanel());
		panel.add(userPane, BorderLayout.CENTER);
		getContentPane().add(panel);
	}

	/**
	 * Lays the name tab out with SpringLayout. The empty label at the top is the anchor every
	 * vertical offset hangs from, and local user is selected at the start, so the password inputs
	 * begin enabled and both example labels begin dimmed.
	 */
	private JPanel userPanel() {
		// User Name Panel
		JPanel pane = new JPanel();
		SpringLayout layout = new SpringLayout();
		pane.setLayout(layout);
		JLabel label = new JLabel();

		pane.add(label);
		pane.add(this.labelName);
		pane.add(this.nameField);
		pane.add(this.radioLocaluser);
		pane.add(this.labelpassword);
		pane.add(this.changePasswordCheck);
		pane.add(this.passwordField);

		pane.add(this.labelconfirmPassword);
		pane.add(this.confirmPasswordField);

		pane.add(this.radioExternalUser);
		pane.add(this.externalUserExample);
		pane.add(this.radioExternalGroup);
		pane.add(this.externalGroupExample);

		buttonGroup1.add(this.radioLocaluser);
		buttonGroup1.add(this.radioExternalUser);
		buttonGroup1.add(this.radioExternalGroup);

		radioLocaluser.setSelected(true);
		if(radioLocaluser.isSelected()) {
			labelpassword.setEnabled(true);
			labelconfirmPassword.setEnabled(true);
			passwordField.setEnabled(true);
			confirmPasswordField.setEnabled(true);
			externalUserExample.setEnabled(false);
			externalGroupExample.setEnabled(false);
		} else {
			labelpassword.setEnabled(false);
			labelconfirmPassword.setEnabled(false);
			passwordField.setEnabled(false);
			confirmPasswordField.setEnabled(false);
			if(radioExternalUser.isSelected()) {
				externalUserExample.setEnabled(true);
				externalGroupExample.setEnabled(false);				
			} else {
				externalUserExample.setEnabled(false);
				externalGroupExample.setEnabled(true);				
			}
		}

		// Hidden at first; SetEditMode shows it only when editing a local user.
		changePasswordCheck.setVisible(false);

		// Lets an edited local user unlock both password fields by ticking the box, and locks them
		// again when it is cleared.
		ActionListener checkPasswordListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected()) {
					passwordField.setEnabled(true);
					confirmPasswordField.setEnabled(true);
				}
				else {
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
				}
			}
		};

		changePasswordCheck.addActionListener(checkPasswordListener);

		// Selecting local user enables the password labels and fields and dims both example texts.
		ActionListener radioListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JRadioButton) e.getSource()).isSelected()) {
					labelpassword.setEnabled(true);
					labelconfirmPassword.setEnabled(true);
					passwordField.setEnabled(true);
					confirmPasswordField.setEnabled(true);
					externalUserExample.setEnabled(false);
					externalGroupExample.setEnabled(false);
				}
				else{
					labelpassword.setEnabled(false);
					labelconfirmPassword.setEnabled(false);
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
				}
			}
		};

		radioLocaluser.addActionListener(radioListener);

		// Selecting external user disables the password inputs and highlights only the external
		// user example.
		ActionListener radioListener1 = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JRadioButton) e.getSource()).isSelected()) {
					labelpassword.setEnabled(false);
					labelconfirmPassword.setEnabled(false);
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
					externalUserExample.setEnabled(true);
					externalGroupExample.setEnabled(false);
				}
			}
		};

		radioExternalUser.addActionListener(radioListener1);

		// Selecting external group disables the password inputs and highlights only the external
		// group example.
		ActionListener radioListener2 = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (((JRadioButton) e.getSource()).isSelected()) {
					labelpassword.setEnabled(false);
					labelconfirmPassword.setEnabled(false);
					passwordField.setEnabled(false);
					confirmPasswordField.setEnabled(false);
					externalUserExample.setEnabled(false);
					externalGroupExample.setEnabled(true);
				}
			}
		};

		radioExternalGroup.addActionListener(radioListener2);

		// Copies the wider label's preferred size to the other label, so the two password fields,
		// each placed 25 px east of its label, start at the same x.
		if(labelpassword.getPreferredSize().getWidth() > labelconfirmPassword.getPreferredSize().getWidth()){
			labelconfirmPassword.setPreferredSize(labelpassword.getPreferredSize());
		}else{
			labelpassword.setPreferredSize(labelconfirmPassword.getPreferredSize());
		}

		addComponent(layout, SpringLayout.WEST, label, 5, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, label, 10, SpringLayout.NORTH, pane);

		addComponent(layout, SpringLayout.WEST, labelName, 15, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, labelName, 30, SpringLayout.SOUTH, label);
		addComponent(layout, SpringLayout.WEST, nameField, 18, SpringLayout.EAST, labelName);
		addComponent(layout, SpringLayout.NORTH, nameField, 27, SpringLayout.SOUTH, label);

		// The local user radio and the change password box share one position; in local edit mode
		// the radio is hidden and the box shown, so only one is visible there.
		addComponent(layout, SpringLayout.WEST, radioLocaluser, 12, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, radioLocaluser, 13, SpringLayout.SOUTH, labelName);
		addComponent(layout, SpringLayout.WEST, changePasswordCheck, 12, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, changePasswordCheck, 13, SpringLayout.SOUTH, labelName);

		addComponent(layout, SpringLayout.WEST, labelpassword, 33, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, labelpassword, 10, SpringLayout.SOUTH, radioLocaluser);
		addComponent(layout, SpringLayout.WEST, passwordField, 25, SpringLayout.EAST, labelpassword);
		addComponent(layout, SpringLayout.NORTH, passwordField, 8, SpringLayout.SOUTH, radioLocaluser);

		addComponent(layout, SpringLayout.WEST, labelconfirmPassword, 33, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, labelconfirmPassword, 12, SpringLayout.SOUTH, labelpassword);
		addComponent(layout, SpringLayout.WEST, confirmPasswordField, 25, SpringLayout.EAST, labelconfirmPassword);
		addComponent(layout, SpringLayout.NORTH, confirmPasswordField, 10, SpringLayout.SOUTH, labelpassword);

		addComponent(layout, SpringLayout.WEST, radioExternalUser, 12, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, radioExternalUser, 12, SpringLayout.SOUTH, labelconfirmPassword);
		addComponent(layout, SpringLayout.WEST, externalUserExample, 33, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, externalUserExample, 3, SpringLayout.SOUTH, radioExternalUser);

		addComponent(layout, SpringLayout.WEST, radioExternalGroup, 12, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, radioExternalGroup, 8, SpringLayout.SOUTH, externalUserExample);
		addComponent(layout, SpringLayout.WEST, externalGroupExample, 33, SpringLayout.WEST, pane);
		addComponent(layout, SpringLayout.NORTH, externalGroupExample, 3, SpringLayout.SOUTH, radioExternalGroup);

		// Sets the panel's south edge 20 px below the last example label, which gives the panel
		// its preferred height.
		Spring s = Spring.sum(Spring.constant(20), layout.getConstraint(SpringLayout.SOUTH, externalGroupExample));
		layout.getConstraints(pane).setConstraint(SpringLayout.SOUTH, s);

		return pane;
	}

	// Refresh the role table
	private void refreshRolePolicyList() {
		// Used after adds and removals alike; it tells the table that the data changed. The lead
		// selection then moves back to row 0.
		rolesTableModel.fireTableDataChanged();
		// Used after adds and removals alike, after the table has been told its data changed.
		rolesTable.getSelectionModel().setLeadSelectionIndex(0);
		guiComponentsState();
	}

	/**
	 * Opens a modal Roles_AddEdit on the shared roleList and roleNameList; setVisible blocks until
	 * it closes. Only on OK does it keep the resource key map and reload the table.
	 */
	void addButton_actionPerformed(ActionEvent e) {
		Roles_AddEdit roles_Add = new Roles_AddEdit(csmMediator, roleList, roleNameList);
		roles_Add.setTitle(Resource.getString("role.policy.title"));
		// Both sizes come from resource strings through Integer.parseInt, which throws
		// NumberFormatException if a value isn't numeric.
		roles_Add.setSize(new Dimension(Integer.parseInt(Resource.getString("user.add.dialog.width")), Integer
				.parseInt(Resource.getString("user.add.dialog.height"))));
		roles_Add.snapToCenter(this);
		roles_Add.setModal(true);
		roles_Add.setVisible(true);
		if(roles_Add.pressedOk){
			resourceMapKey= roles_Add.getResourceKeyMap();
			refreshRolePolicyList();
		}
	}

	public HashMap getResourceKeyMap()
	{
		return resourceMapKey;
	}

	/**
	 * Expects a selected row: the double-click path checks for one, and guiComponentsState enables
	 * the button only when a row is selected. The role's map itself is passed to EditUserRole.
	 */
	private void editButton_actionPerformed(ActionEvent e) {
		int selectedRow = rolesTable.getSelectedRow();
		HashMap hashMap = (HashMap) roleList.get(selectedRow);
		String name = (String) hashMap.get("rolename");
		EditUserRole editRole = new EditUserRole(csmMediator, name, user, hashMap);
		editRole.setTitle(Resource.getString("role.policy.title"));
		editRole.setSize(new Dimension(Integer.parseInt(Resource.getString("user.edit.dialog.width")), Integer.parseInt(Resource
				.getString("user.edit.dialog.height"))));
		editRole.snapToCenter(this);
		editRole.setModal(true);
		editRole.setVisible(true);
		if(editRole.pressedOk){
			resourceMapKey = editRole.getResourceKeyMap();
			// Only the devices cell of the edited row is redrawn, because the role name does not
			// change here.
			this.updateRolePolicyList(selectedRow);
		}

	}

	// Update the selected row in the role table
	private void updateRolePolicyList(int changeRow) {
		((RolesTableModel) rolesTable.getModel()).fireTableCellUpdated(changeRow, 1);
	}

	/**
	 * For user "admin" the super administrator role can't be removed and an info message is shown
	 * instead. Otherwise a confirm result of 0 removes the role from both lists, records its map
	 * for getRemoveList and reloads the table.
	 */
	private void removeButton_actionPerformed(ActionEvent e) {
		int selectRow = rolesTable.getSelectedRow();
		HashMap hashMap = (HashMap) this.roleList.get(selectRow);
		String roleName = (String) hashMap.get("rolename");
		if (this.usrName != null && this.usrName.equals("admin") && roleName.equals(Resource.getString("role.super.administrator"))) {
			UtilDialog.info(this, Resource.getString("role.deletion.msg"), Resource.getString("loggingpanel.information"));
		} else {
			int option = UtilDialog.confirm_yes_no(this, MessageFormat.format(Resource.getString("dvcpuserspanel.rem.msg"), roleName), Resource.getString("dvcpuserspanel.msg"));
			if (0 == option) {
				roleList.remove(selectRow);
				roleNameList.remove(roleName);
				rolePolicyRemoveList.add(hashMap);
				refreshRolePolicyList();
			}
		}
		// After deleting the role should be enable
		addButton.setEnabled(true);
	}

	public ArrayList getRemoveList() {
		return this.rolePolicyRemoveList;
	}

	private JPanel rolePanel() {
		JPanel pane = new JPanel();
		pane.setLayout(new BorderLayout());

		rolesPane.getViewport().add(rolesTable, null);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new GridLayout(1, 3, 5, 0));
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(removeButton);
		// Only the add button gets a mnemonic, taken from the first character of a resource
		// string.
		addButton.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addButton_actionPerformed(e);
			}
		});

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButton_actionPerformed(e);
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_actionPerformed(e);
			}
		});

		// The 130 px left inset pushes the three-button grid to the right of the panel.
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 130, 10, 5));

		pane.add(rolesPane, BorderLayout.CENTER);
		pane.add(buttonPanel, BorderLayout.SOUTH);

		return pane;
	}

	/**
	 * Places edge l2 of c2 padding pixels away from edge l1 of c1.
	 */
	private void addComponent(SpringLayout l, String l2, Component c2,
			int padding, String l1, Component c1) {
		l.putConstraint(l2, c2, padding, l1, c1);
	}

	/**
	 * Locks the name and the type radios, shows only the controls for the user's type, then
	 * replaces roleList with the user's policies and gives each an "access" code, adding every
	 * role name to roleNameList. It relies on csmMediator already being set.
	 */
	public void SetEditMode(WGAuthAPI.User user) {
		nameField.setText(user.name);
		nameField.setEnabled(false);
		radioLocaluser.setEnabled(false);
		switch (user.type) {
		case LOCAL_USER:
			changePasswordCheck.setVisible(true);
			this.passwordField.setEnabled(false);
			this.confirmPasswordField.setEnabled(false);
			radioLocaluser.setVisible(false);
			radioExternalGroup.setVisible(false);
			radioExternalUser.setVisible(false);
			externalUserExample.setVisible(false);
			externalGroupExample.setVisible(false);
			break;
		case EXTERNAL_USER:
			changePasswordCheck.setVisible(false);
			radioLocaluser.setVisible(false);
			radioExternalUser.setSelected(true);
			passwordField.setVisible(false);
			labelpassword.setVisible(false);
			labelconfirmPassword.setVisible(false);
			confirmPasswordField.setVisible(false);
			radioExternalGroup.setVisible(false);
			externalGroupExample.setVisible(false);
			break;
		case EXTERNAL_GROUP:
			changePasswordCheck.setVisible(false);
			radioLocaluser.setVisible(false);
			passwordField.setVisible(false);
			labelpassword.setVisible(false);
			labelconfirmPassword.setVisible(false);
			confirmPasswordField.setVisible(false);
			changePasswordCheck.setVisible(false);
			radioExternalUser.setVisible(false);
			externalUserExample.setVisible(false);
			radioExternalGroup.setSelected(true);
			break;
		}
		radioExternalGroup.setEnabled(false);
		externalGroupExample.setEnabled(false);
		radioExternalUser.setEnabled(false);
		externalUserExample.setEnabled(false);
		// Replaces the empty list from the field initializer with the API result.
		roleList = csmMediator.getWGAuthAPI().listPolicyForUser(user);
		for (int i = 0; i < roleList.size(); i++) {
			HashMap hashMap = (HashMap) roleList.get(i);
			String roleName = (String) hashMap.get("rolename");
			// The predefined super admin role gets code 0 without querying its operations.
			if (roleName.equals(Resource.getString("predefined.role.superadmin"))) {
				hashMap.put("access", 0);
			} else {
				boolean operationMonitor = false;
				boolean operationDvcpConfig = false;
				boolean operationAlert = false;
				boolean operationReport = false;
				boolean operationUpgrade = false;
				boolean operationSuperAdmin = false;
				// The predefined monitor role counts as both monitor and config, so it ends with
				// code 1.
				if (roleName.equals(Resource.getString("predefined.role.mgmtservermonitor"))) {
					operationMonitor = true;
					operationDvcpConfig = true;

				} else {
					// Looks the role's operations up by integer key; a value of 2 sets a flag.
					// When key 0 is present, keys 2, 3, 9 and 10 are not examined.
					HashMap resourceMap = csmMediator.getWGAuthAPI().getOperationsForRole(roleName);
					if (resourceMap.containsKey(0)) {
						if (((Integer) resourceMap.get(0)).intValue() == 2)
							operationSuperAdmin = true;
					} else {

						if (resourceMap.containsKey(2) && ((Integer) resourceMap.get(2)).intValue() == 2)
							operationMonitor = true;
						if (resourceMap.containsKey(3) && ((Integer) resourceMap.get(3)).intValue() == 2)
							operationDvcpConfig = true;
						if (resourceMap.containsKey(9) && ((Integer) resourceMap.get(9)).intValue() == 2)
							operationUpgrade = true;
						if (resourceMap.containsKey(10) && ((Integer) resourceMap.get(10)).intValue() == 2)
							operationReport = true;
					}

				}
				// The super admin operation gives 0. Because && binds tighter than ||, the next test
				// reads (monitor and config) or report or upgrade. Example: monitor only gives 2,
				// config only gives 3, report alone gives 1, no flags gives 4.
				if (operationSuperAdmin) {
					hashMap.put("access", 0);
				} else if (operationMonitor && operationDvcpConfig || operationReport||operationUpgrade) {
					hashMap.put("access", 1);
				} else if (operationMonitor) {
					hashMap.put("access", 2);
				} else if (operationDvcpConfig) {
					hashMap.put("access", 3);
				} else {
					hashMap.put("access", 4);
				}
			}
			// Names are added for every role, super admin included, so guiComponentsState can see
			// them.
			roleNameList.add(roleName);
		}
	}

	/**
	 * Maps ok()'s result: 0 closes through super.ok(), -1 through super.cancel(), and 1 leaves the
	 * dialog open so the input can be corrected.
	 */
	@Override
	public void notifyOKAction()
	{
		try {
			int check = this.ok();
			if(check==0)
			{
				super.ok();
			}
			else if(check==-1)
			{
				super.cancel();
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks run in order and stop at the first failure: at least one role; an early accept for a
	 * local user edited without change password; a non-empty name; password length and match; the
	 * name rules for the chosen type; and, in add mode, the reserved-name and duplicate checks.
	 */
	public int ok()	{
		//1 - invalid data
		//0 - pressedOk = true
		//-1 - pressedOk = false
		String strName = nameField.getText().trim();
		// An empty role list also switches to the role tab so the user sees what is missing.
		if(roleList.size() == 0) {
			UtilDialog.error(this, Resource.getString("role.msg"),
	                Resource.getString("dvcpcaadminpasswordpane.error"));
			userPane.setSelectedIndex(1);
        	return 1;
		}
		// The box is visible only when editing a local user; returning here leaves userName and
		// user as they were and skips the name and password checks.
		if(changePasswordCheck.isVisible() && !(changePasswordCheck.isSelected())) {
			this.chkForPassword = false;
        	this.pressedOk = true;
        	return 0;
		}
		if(strName.length() == 0) {
			UtilDialog.error(this,
                    Resource.getString("dvcpcausersaddedit.name.warn"),
                    Resource.getString("dvcpcaadminpasswordpane.error"));
			return 1;
        }
		// Passwords are needed for a new local user and for an edited local user whose change
		// password box is ticked, since the hidden local radio stays selected there.
		if (radioLocaluser.isSelected() || changePasswordCheck.isSelected()) {
			char[] chPassword = passwordField.getPassword();
			String passwd = new String(chPassword);
			// A 7-character password is rejected; 8 or more pass.
			if (passwd.length() < 8) {
				UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.len"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}
			char[] chConfpassword = confirmPasswordField.getPassword();

			// compareTo yields 0 only when both strings are exactly equal.
			int passMatchCheck = passwd.compareTo(new String(chConfpassword));
			if (0 != passMatchCheck) {

				UtilDialog.error(this, Resource.getString("dvcpcausersaddedit.passphrase.match"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}

			this.chkForPassword = true;
			this.userPassword = passwd;
		}

		userName = strName;
		WGAuthAPI.User.Type type = WGAuthAPI.User.Type.LOCAL_USER;

		if (radioExternalUser.isSelected()) {
			if (!validExternalName(strName)) {
				UtilDialog.error(this,Resource.getString("user.and.group.external.err.chars"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}
			type = WGAuthAPI.User.Type.EXTERNAL_USER;
		} else if (radioExternalGroup.isSelected()) {
			if (!validExternalName(strName)) {
				UtilDialog.error(this,Resource.getString("user.and.group.external.err.chars"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}

			type = WGAuthAPI.User.Type.EXTERNAL_GROUP;

			//If AD group is entered as a distinguished name, continue below
			if (strName.matches("(?i)cn=.+(,.+=.+)*")) {
				String distinguishedName = strName.toLowerCase();
				int domainCount = 0;
				int cnCount = 0;
				String userNamespace;

				// Sized to the string length, which is an upper bound on the number of components.
				String[] ouArray = new String[distinguishedName.length()];
				String[] dcArray = new String[distinguishedName.length()];

				int loop = 0;
				int length = distinguishedName.length();
				// Splits the lowercased name at commas not preceded by a backslash, skipping
				// spaces at the start of each component.
				while (loop < length) {
					// Strip the white space.
					while (distinguishedName.charAt(loop) == ' ') {
						loop++;
					}

					// Start of the item component
					int itemStart = loop;
					int itemLength = 0;

					// Measure the item component and skip escaped ',' and stop
					// at ','
					while (loop < length) {
						// The loop <= 0 test keeps the backslash lookbehind from reading index -1.
						if (distinguishedName.charAt(loop) == ',' && (loop <= 0 || (distinguishedName.charAt(loop - 1) != '\\'))) {
							loop++;
							break;
						}
						itemLength++;
						loop++;
					}

					// Extract the next item component
					userNamespace = distinguishedName.substring(itemStart, itemStart + itemLength);
					// Components are matched after lowercasing, so the output is lowercase. cn and
					// ou values go into ouArray in their original order, dc values into dcArray,
					// and any other prefix shows an error and returns 1.
					if (userNamespace.startsWith("cn=")) {
						ouArray[cnCount] = userNamespace.replaceFirst("cn=", "");
						//OU's and CN's are unescaped the same way
						ouArray[cnCount] = ouArray[cnCount].replaceAll("(\\\\(?=[^\\\\]))", "");
						cnCount++;
					} else if (userNamespace.startsWith("ou=")) {
						ouArray[cnCount] = userNamespace.replaceFirst("ou=", "");
						//OU's and CN's are unescaped the same way
						ouArray[cnCount] = ouArray[cnCount].replaceAll("(\\\\(?=[^\\\\]))", "");
						cnCount++;
					} else if (userNamespace.startsWith("dc=")) {
						dcArray[domainCount] = userNamespace.replaceFirst("dc=", "");
						domainCount++;
					} else {
						 UtilDialog.error(Users_AddEdit.this, Resource.getString("invalid.adgroup.msg"), Resource.getString("loggingpanel.error"));
						 nameField.requestFocusInWindow();
						 nameField.selectAll();
						 return 1;
					}
				}

				// Example: "CN=Admins,OU=IT,DC=corp,DC=example" gives dcArray [corp, example] and
				// ouArray [admins, it], which join to "corp.example/" and then
				// "corp.example/it/admins".
				userName = "";
				for (int x = 0; x < domainCount; x++) {
					userName = userName.concat(dcArray[x]);
					// Append a . between domain elements but not after the final domain element
					if (x < domainCount - 1) {
						userName = userName.concat(".");
					}
				}
				// Append a / before the group name
				userName = userName.concat("/");

				for (int y = cnCount - 1; y >= 0; y--) {
					// A "/" inside a name is written as "\/" so it isn't read as a path separator;
					// "a/b" becomes "a\/b".
					userName = userName.concat(ouArray[y].replaceAll("/","\\\\/"));
					// Append a / between path elements but not after the final path element
					if (y > 0) {
						userName = userName.concat("/");
					}
				}
			}

		} else {
			// Local user names may not contain @ = , / \ _ ; # [ ] ' " * ? or `; "j.smith" passes
			// and "j_smith" fails.
			if(strName.matches(".*[@=,/\\\\_;#\\[\\]'\"\\*\\?`].*")) {
				UtilDialog.error(this, Resource.getString("invalid.user.msg"), Resource.getString("loggingpanel.error"));
				userPane.setSelectedIndex(0);
				nameField.requestFocusInWindow();
				nameField.selectAll();
				return 1;
			}
		}

		// Instantiate the User Object
		user = new WGAuthAPI.User(type, userName);
		// Duplicate and reserved-name checks apply only when adding and when a user list was
		// supplied; contains() relies on User's equals.
		if(userList != null){
			if(usrName != null){

				pressedOk = true;
				return 0;
			}
			if ( "__admin__".equals(userName) ) {
				UtilDialog.error(this, Resource.getString("user.admin.err.msg"),
						Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}
			if(userList.contains(user)) {
				UtilDialog.error(this, Resource.getString("user.exists.msg"),
	                    Resource.getString("dvcpcaadminpasswordpane.error"));
				return 1;
			}
		}
		pressedOk = true;
		return 0;
	}

	/**
	 * Always returns 0 and clears pressedOk.
	 */
	public int cancel() {
		pressedOk = false;
		return 0;
	}

	public boolean isPasswordSetEnabled()
	{
		return chkForPassword;
	}

	/**
	 * Rejects external names containing a double quote, a backslash or a square bracket;
	 * "corp/group" passes, "corp\group" fails.
	 */
	private boolean validExternalName(String userName) {
		if (userName.contains("\"") || userName.contains("\\") || userName.contains("[") || userName.contains("]"))
			return false;
		return true;
	}

	/**
	 * Reads the roleList field on every call, so the table follows both list changes and
	 * SetEditMode's replacement of the list once a data-change event fires. It has two read-only
	 * columns.
	 */
	private class RolesTableModel extends AbstractTableModel {
		public String getColumnName(int column) {
			return columnNames[column];
		}

		public int getRowCount() {
			return roleList.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Column 1 joins an access label with the resource names. Codes 0 and 1 show the
		 * all-devices-and-folders label, 2 and 3 their own labels, and 4 the no-devices text.
		 * Resource names are joined with ";" and follow the label after ", ", so code 2 with
		 * resources A and B gives "<label>, A;B", while code 4 with A gives just "A". Rows past
		 * the list's end return null.
		 */
		public synchronized Object getValueAt(int row, int col) {
			if (row >= roleList.size()) {
				return null;
			}
			HashMap detailedRolePolicy = (HashMap) roleList.get(row);
			StringBuffer devices = new StringBuffer();
			int tempAccessType = (int) ((Integer) detailedRolePolicy.get("access")).intValue();
			String  tempAccessString = Resource.getString("no.devices.added");
			if (tempAccessType == 0 || tempAccessType == 1) {
				tempAccessString = Resource.getString("all.dev.fold");
			} else if (tempAccessType == 2) {
				tempAccessString = Resource.getString("operation.all.devices");
			} else if (tempAccessType == 3) {
				tempAccessString = Resource.getString("operation.all.folders");
			}

			// Expects each role map to hold a "resources" Vector, even an empty one.
			Vector vector = (Vector) detailedRolePolicy.get("resources");
			if (vector.size() != 0) {
				for (int i = 0; i < vector.size(); i++) {
					devices.append((String) ((HashMap) vector.get(i)).get("name") + ";");	
				}
			}
			if (devices.length() > 0) {
				if(!tempAccessString.equals(Resource.getString("no.devices.added"))) {
					tempAccessString = tempAccessString + ", " + devices.substring(0, devices.length() - 1); 	
				} else{
					tempAccessString = devices.substring(0, devices.length() - 1);
				}
			}

			if (col == 0) {
				return detailedRolePolicy.get("rolename");
			} else if (col == 1) {
				return tempAccessString;
			}
			return null;
		}
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}
}
