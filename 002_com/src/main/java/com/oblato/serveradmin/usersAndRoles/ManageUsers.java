/*
 * Shows the users from the auth API as a sorted, read-only two-column table, with Add, Edit,
 * Remove and Help buttons beside it. populateValues must run first: it fetches the auth API from
 * the mediator, and refreshUsersList, which every change path ends with, reloads usersList through
 * it. The table model reads the shared usersList directly, so each reload fires a data-change
 * event, reselects the first row and recomputes the button state in guiComponentsState. The add,
 * edit and remove handlers open modal dialogs or confirmations and then push the results to the
 * server before reloading. Changing the logged-in admin's own passphrase also restarts the
 * parent's session timer in the background.
 */
package com.oblato.serveradmin.usersAndRoles;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.CSMMediator;
import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.usersAndRoles.api.WGAuthAPI;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.adminui.util.SwingWorker;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableRowSorter;

public class ManageUsers extends JPanel
{
	/**
	 * Column headers and type labels come from the resource bundle once, when the class loads.
	 */
	private static final String COL_NAME = Resource.getString("manageusers.col.name");
	private static final String COL_TYPE = Resource.getString("manageusers.col.type");

	private static final String[] columnNames = { COL_NAME, COL_TYPE };
	private final CSMMediator csmMediator;
	private WGAuthAPI wgAuthAPI;
	private final JTable usersTable = new JTable();
	private final JScrollPane usersPane = new JScrollPane();
	/**
	 * The list is shared by the table model, the selection logic and the add/edit dialog, and each
	 * refresh replaces it, so the model must always read this field rather than keep its own copy.
	 */
	private ArrayList<WGAuthAPI.User> usersList = new ArrayList<>();
	private MyTableModel model;

	private final JButton addButton = new JButton(Resource.getString("dvcpcamanagerframe.button.add"));
	private final JButton editButton = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
	private final JButton removeButton = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));
	private final JButton helpButton = new JButton(Resource.getString("button.help"));
	
	/**
	 * The logged-in id can be this internal name, while the same account is listed under
	 * SUPER_ADMIN_USER; editButton_actionPerformed maps one to the other.
	 */
	private final static String SUPER_ADMIN_USER_INTERNAL = "__admin__";
	private final static String SUPER_ADMIN_USER = "admin";	
	private static final String TYPE_LOCAL_USER = Resource.getString("manageusers.type.local_user");
	private static final String TYPE_EXTERNAL_USER = Resource.getString("manageusers.type.external_user");
	private static final String TYPE_EXTERNA_GROUP = Resource.getString("manageusers.type.external_group");
	

	public ManageUsers(CSMMediator csmMediator)
	{
		this.csmMediator = csmMediator;
		// The order matters: init builds the layout, initialize installs the model, sorter and
		// listeners, and initializeState disables Edit and Remove because nothing is selected yet.
		// Any exception is only reported, so the panel may come up half built.
		try
		{
			init();
			initialize();
			initializeState();
		}
		catch (Exception e)
		{
			ServerUtils.errorMessage("ManageUsers class=" + e.getMessage());
		}
	}
	
	private void initializeState()
	{
		guiComponentsState();
	}

	public void populateValues()
	{
		// The auth API's XML-RPC client is pointed at a local endpoint before the field takes the
		// API; after this, refreshUsersList can call it.
		csmMediator.getWGAuthAPI().getXmlRpcClient("http://localhost:4113/wgrpc1-auth");
		this.wgAuthAPI = csmMediator.getWGAuthAPI();
		refreshUsersList();
	}
	
	/**
	 * Turns Add, Edit, Remove and the table on or off together, but leaves Help alone. The mouse
	 * listener checks usersTable.isEnabled(), so a disabled table also ignores clicks.
	 */
	public void updateUI(boolean enabled)
	{
		addButton.setEnabled(enabled);
		editButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
		usersTable.setEnabled(enabled);
	}

	/**
	 * Edit is enabled for any valid selection, and Remove for any except the user named "admin".
	 * For example, if the sorted row 2 maps to model row 5, named "admin", Edit is on and Remove
	 * is off.
	 */
	private void guiComponentsState()
	{
		int i = usersTable.getSelectedRow();

		if(i == -1)
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			return;
		}

		boolean b = false;

		// The view row must be converted to a model row because the sorter reorders rows; without
		// this the wrong user would be checked.
		WGAuthAPI.User l = usersList.get(usersTable.convertRowIndexToModel(i));

		if (i >= 0 && i < usersList.size())
		{
			b = true;
		}

		// Super user 'admin' can not be removed.
		if(SUPER_ADMIN_USER.equals(l.name))
		{
			removeButton.setEnabled(false);
		}
		else
		{
			removeButton.setEnabled(b);
		}

		editButton.setEnabled(b);
	}
	
	private void initialize()
	{
		usersPane.getViewport().setBackground(Color.white);
		usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		usersTable.getTableHeader().setReorderingAllowed(false);
		usersTable.setShowGrid(false);
		Dimension d = usersTable.getIntercellSpacing();
		usersTable.setIntercellSpacing(new Dimension(0, d.height));

		model = new MyTableModel();
		usersTable.setModel(model);

		// Sorting starts ascending on the name column, and sortsOnUpdates re-sorts after each
		// fireTableDataChanged, so a new user lands in name order.
		TableRowSorter<MyTableModel> sorter = new TableRowSorter<>(model);
		usersTable.setRowSorter(sorter);
		sorter.setSortsOnUpdates(true);
		sorter.toggleSortOrder(0);
		((JLabel) usersTable.getTableHeader().getDefaultRenderer()).setPreferredSize(new Dimension(0, usersTable.getRowHeight() + 5));
		usersTable.setRowHeight(usersTable.getRowHeight() + 1);

		usersTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent me)
			{
				try
				{
					if (usersTable.isEnabled())
					{
						// A double click on a selected row opens the edit dialog; a single click
						// only updates the buttons.
						if (me.getClickCount() == 2)
						{
							if (usersTable.getSelectedRow() != -1)
								editButton_actionPerformed(null);
						}
						else
							guiComponentsState();
					}

				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}

			@Override
			public void mouseReleased(MouseEvent me)
			{
				if (usersTable.isEnabled())
					guiComponentsState();
			}
		});

		usersTable.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyPressed(KeyEvent ke)
			{
				try
				{
					// Delete goes through removeButton's enabled state, so the rules for no
					// selection and for "admin" apply to the key as well.
					if (ke.getKeyCode() == KeyEvent.VK_DELETE)
					{
						if (removeButton.isEnabled())
							removeButton_actionPerformed(null);
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}

			@Override
			public void keyReleased(KeyEvent ke)
			{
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
		JPanel b = new JPanel();
		b.setLayout(new BorderLayout());

		usersPane.getViewport().add(usersTable, null);
		b.add(usersPane, BorderLayout.CENTER);
		b.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		
		return b;
	}

	/**
	 * Needs wgAuthAPI to be set by populateValues. It selects view row 0 after the reload, so the
	 * first user in sorted order is selected and the buttons follow it.
	 */
	private void refreshUsersList()
	{
		usersList = wgAuthAPI.getUsers();
		model.fireTableDataChanged();
		usersTable.getSelectionModel().setSelectionInterval(0, 0);
		guiComponentsState();
	}
	
	/**
	 * Reads the outer usersList on every call, so it has no row state of its own. Its cells are
	 * never editable.
	 */
	private class MyTableModel extends AbstractTableModel
    {
		@Override
        public String getColumnName(int col)
        {
            return columnNames[col];
        }

		@Override
        public int getRowCount()
        {
            return usersList.size();
        }

		@Override
        public int getColumnCount()
        {
            return columnNames.length;
        }

		@Override
        public synchronized Object getValueAt(int row, int col)
        {	
			// Returns null for a row beyond the current list, which can happen if the list shrinks
			// before the view catches up.
			if (row >= usersList.size())
			{
				return null;
			}

			WGAuthAPI.User l = usersList.get(row);
			
			if (col == 0)
			{
				return l.toString();
			}
			else if (col == 1)
			{
			    // Maps each of the three user types to its localized label; any other value
			    // reaches the throw below.
			    switch (l.type)
                {
                    case LOCAL_USER:
                        return TYPE_LOCAL_USER;
                    case EXTERNAL_USER:
                        return TYPE_EXTERNAL_USER;
                    case EXTERNAL_GROUP:
                        return TYPE_EXTERNA_GROUP;
                }

                throw new IncompatibleClassChangeError();
			}
			else
			{
				return null;
			}
        } 
		
		@Override
        public boolean isCellEditable(int row, int col)
        {
			return false;
        }  

    } 
	
	/**
	 * Runs the passphrase change in a SwingWorker while the parent's progress dialog is shown.
	 * doNonUILogic sets the new password on the server and hands it to the parent. It then cancels
	 * and purges the parent's timer, waits three seconds and starts the timer again.
	 * doUIUpdateLogic closes the progress dialog.
	 */
	private void changeAdminPassphrase(final Users_AddEdit dlg, final ConsolidatedServerAdmin parent)
	{
		SwingWorker sc = new SwingWorker(csmMediator.getParent())
		{
			@Override
			protected void doNonUILogic() 
			{	
				wgAuthAPI.modifyUserPassword(dlg.userName, dlg.userPassword);
				/* passphrase on time is modified so should
				 *  set the new password to the main dialog
				 */
				parent.setUserPassword(dlg.userPassword);
				parent.timer.cancel();
				parent.timer.purge();
				try 
				{
					Thread.sleep(3000);
				} 
				catch (InterruptedException exception) 
				{
					ServerUtils.errorMessage(exception.getMessage());
				}
				/* after sleeping for 3 seconds then refresh the session*/
				parent.startTimer();
				
			}
			@Override
			protected void doUIUpdateLogic()
			{
				parent.progressBarDialog.cancel();
			}
		};
		// The progress dialog is initialized before the worker starts, so doUIUpdateLogic always
		// has a dialog to cancel.
		csmMediator.getParent().initilizeProgressDialog();
		sc.start();	
		csmMediator.getParent().progressBarDialog.setVisible(true);
	}
	
	void editButton_actionPerformed(ActionEvent e) 
	{
		WGAuthAPI.User user = usersList.get(usersTable.convertRowIndexToModel(usersTable.getSelectedRow()));
		Users_AddEdit dlg = new Users_AddEdit(csmMediator, usersList, user);
		dlg.setTitle(Resource.getString("user.and.group.title"));
		dlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageusers.dialog.width")), Integer.parseInt(Resource.getString("manageusers.dialog.height"))));
		dlg.snapToCenter(csmMediator.getParent());
		dlg.setModal(true);
		dlg.setVisible(true);
	
		// Nothing is sent to the server if the dialog was cancelled.
		if (dlg.pressedOk)
		{	
			if(dlg.isPasswordSetEnabled())
			{
				// Example: logged in as "__admin__" and editing "admin", adminName becomes "admin"
				// and matches, so the own-passphrase path with the timer restart is taken. Any
				// other user's password is changed directly.
				String adminName = csmMediator.getParent().getUserID();
				// Handle the case where internal admin user used.
				if(adminName.equals(SUPER_ADMIN_USER_INTERNAL))
				{
					adminName = SUPER_ADMIN_USER;
				}
				
				if(user.name.equals(adminName))
				{
					UtilDialog.info(this, Resource.getString("passphrase.modify.msg"), Resource.getString("loggingpanel.information"));
					changeAdminPassphrase(dlg, csmMediator.getParent());
					populateValues();
				}
				else
				{
					wgAuthAPI.modifyUserPassword(dlg.userName, dlg.userPassword);
				}
			}
			
			// Removed roles are sent first and only if there are any; addRolePolicyForUser is then
			// called even with an empty role list.
			ArrayList removeList = dlg.getRemoveList();
			if(removeList.size() != 0)
			{
				wgAuthAPI.removeRolePolicyForUser(user, removeList);
			}

			ArrayList roleList = dlg.getRoleList();
			wgAuthAPI.addRolePolicyForUser(user, roleList, dlg.getResourceKeyMap());
			refreshUsersList();
		}
	}
	
	void addButton_actionPerformed(ActionEvent e) 
	{
		Users_AddEdit dlg = new Users_AddEdit(csmMediator, usersList, null);
		dlg.setTitle(Resource.getString("user.and.group.title"));
		dlg.setSize(new Dimension(Integer.parseInt(Resource.getString("manageusers.dialog.width")), Integer.parseInt(Resource.getString("manageusers.dialog.height"))));
		dlg.snapToCenter(csmMediator.getParent());
		dlg.setModal(true);
		dlg.setVisible(true);
		
		if (dlg.pressedOk)
		{
			// addUser reports failure through its returned text; an empty string means success. On
			// failure an error dialog shows the user name and the message, and no roles are
			// assigned.
			String errorMessage = wgAuthAPI.addUser(dlg.user, dlg.userPassword);
			if(!errorMessage.equals(""))
			{
				UtilDialog.error(this, (Resource.getString("adduser.error") + dlg.userName + "\n" + errorMessage), Resource.getString("loggingpanel.error"));	
				return;
			}

			ArrayList roleList = dlg.getRoleList();
		
			if(roleList.size() != 0)
			{
				wgAuthAPI.addRolePolicyForUser(dlg.user, roleList, dlg.getResourceKeyMap());
			}
			
			usersList.add(dlg.user);
			refreshUsersList();
		}
	}

	void removeButton_actionPerformed(ActionEvent e) 
	{
		// The model index is kept so that the same entry can be removed from usersList after
		// confirmation.
		int index = usersTable.convertRowIndexToModel(usersTable.getSelectedRow());
		WGAuthAPI.User user = usersList.get(index);
		Object[] args = { user.name };

		//A user can not delete itself
		if (user.name.equals(csmMediator.getParent().getUserID()))
		{
			UtilDialog.error(this, Resource.getString("delete.user.msg"), Resource.getString("loggingpanel.error"));
			return;
		}
		
		// args puts the user name into the placeholder of the confirm message; a return code of 0
		// is taken as the yes answer.
		int returnCode = UtilDialog.confirm_yes_no(this, MessageFormat.format(Resource.getString("dvcpuserspanel.rem.msg"), args), Resource.getString("dvcpuserspanel.msg"));
		
		if (returnCode == 0)  
		{
			usersList.remove(index);
			wgAuthAPI.deleteUser(user);
			refreshUsersList();
		}
	}
	
	private JPanel createEastPanel()
	{
		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		JPanel btnPanel = new JPanel();
		topPanel.add(btnPanel, BorderLayout.NORTH);
		// A 4-row, 1-column grid with 10-pixel gaps gives all four buttons the same size, and the
		// NORTH position keeps the stack at the top.
		btnPanel.setLayout(new GridLayout(4, 1, 0, 10));
		btnPanel.add(addButton);
		btnPanel.add(editButton);
		btnPanel.add(removeButton);
		btnPanel.add(helpButton);
		// Help is driven only by HelpManager; no action listener is added to it here.
		HelpManager.registerHelpKey(helpButton);
		HelpManager.getInstance().registerAction(helpButton);
		
		// The mnemonic is the first character of a resource string, so that string must not be
		// empty.
		addButton.setMnemonic(Resource.getString("dvcpcamanagerframe.mne.A").charAt(0));
		addButton.addActionListener(this::addButton_actionPerformed);
		editButton.addActionListener(this::editButton_actionPerformed);
		removeButton.addActionListener(this::removeButton_actionPerformed);
		return topPanel;
	}
}
