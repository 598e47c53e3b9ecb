/*
 * A Swing panel that lists recipient users fetched through an XML-RPC admin client, with a filter
 * combo, a count label, keyboard shortcuts and a right-click popup. Keys and popup items do not
 * act directly: each posts a named event to the mediator, and wgEvent routes it back to the
 * delete, select-all, add, notify or refresh handler, which is why the constructor registers the
 * panel with addUIListener. A selection listener keeps maps from view row index to user ID, and
 * allRowsSelected plus the deselected IDs are handed to the threaded client for bulk removes and
 * updates. Refreshes reload the table using the model's current sort and filter settings, then
 * rewrite the count label.
 */
package com.oblato.adminui;

import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.api.AdminXMLRPCClientThreaded;
import com.oblato.adminui.data.UserObj;
import com.oblato.adminui.ui.AddUserDialog;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.UserTable;
import com.oblato.adminui.util.UserTableModel;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class UsersTabPane extends JPanel implements WGEventListener
{
	/**
	 * Shared event hub; it is also the source of the synchronous client used for reloads and
	 * counts.
	 */
	private AdminUIMediator mediator = null;
	private UserTable userTable = null;
	private AdminXMLRPCClient adminXmlClient;
	private AdminXMLRPCClientThreaded adminXmlClientThreaded;
	/**
	 * Set by selectAllUsers and cleared by an ordinary click, so bulk operations can be sent as
	 * "all rows except the deselected ones".
	 */
	private boolean allRowsSelected = false;
	/**
	 * View row index (Integer) to user ID (Integer) for rows the selection listener has recorded
	 * as selected.
	 */
	private Hashtable selectedUsersHashTable = new Hashtable();
	/**
	 * View row index to user ID for rows unselected while allRowsSelected was true.
	 */
	private Hashtable deSelectedUserHashTable = new Hashtable();
	private JLabel userLabel = new JLabel(AdminUIConst.RECIPIENTS);
	private JLabel countLabel = new JLabel();	
	private UserTableModel userTableModel = null;
	/**
	 * Rows captured by deleteRecipient; updateGUI removes them from the model when it is still
	 * non-null.
	 */
	private int[] selectedRows;
	private AdminUIFrame parent;

	public UsersTabPane(AdminUIFrame parent, AdminUIMediator mediator)
	{
		this.parent = parent;
		this.mediator = mediator;
		// Registration must happen here, because every shortcut and popup item reaches its handler
		// only through the mediator calling wgEvent.
		mediator.addUIListener(this);
		adminXmlClient = mediator.getAdminXMLClient();
		adminXmlClientThreaded = new AdminXMLRPCClientThreaded(this, mediator);
		HelpManager.registerHelpKey(this);

		try 
		{
			jbInit();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		BorderLayout borderLayout = new BorderLayout();		
		JScrollPane scrollPane = new JScrollPane();
		JPanel bottomPanel = new JPanel(new BorderLayout());
		this.setLayout(borderLayout);
		this.setBorder(BorderFactory.createEmptyBorder( 10, 15, 15, 15));
		// The table and its model must exist before the scroll pane and the count label below use
		// them.
		initializeTable();
		scrollPane.setAlignmentX(LEFT_ALIGNMENT);
		scrollPane.setPreferredSize(new Dimension(0, 80));
		scrollPane.getViewport().setBackground(Color.WHITE);
		scrollPane.getViewport().add(userTable);
		
		// Add keystrokes for delete and select all

	  if (userTable != null) {
			// WHEN_IN_FOCUSED_WINDOW lets Delete and Ctrl+A work while any component in the window
			// has focus, not only the table.
			InputMap map = userTable.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
			ActionMap amap = userTable.getActionMap();

			AbstractAction action;
			action = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					mediator.notifyUIEvent(this, "user.delete");
				}
			};
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "Delete");
			amap.put("Delete", action);

			action = new AbstractAction()
			{
				public void actionPerformed(ActionEvent e)
				{
					mediator.notifyUIEvent(this, "user.selectall");
				}
			};
			map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK), "selectAll");
			amap.put("selectAll", action);

			// countLabel is replaced here, before topPanel() runs at the end of jbInit, so the
			// label placed in the top panel is this one with the initial count.
			countLabel = new JLabel(userTableModel.getUserCount() + " " + AdminUIConst.RECIPIENT_LABEL);		  	
		}

		bottomPanel.setBorder(BorderFactory.createEmptyBorder( 0, 5, 0, 5));
		bottomPanel.add(scrollPane, BorderLayout.CENTER);
		this.add(topPanel(), BorderLayout.NORTH);
		this.add(bottomPanel,  BorderLayout.CENTER);
	}

	private JPanel topPanel()
	{
		JPanel usersTopPanel = new JPanel();
		JPanel filterPanel = new JPanel();
		JLabel filterLabel = new JLabel(AdminUIConst.FILTER_BY);

		// Each item's category (0, 1 or 2) is the value switched on in filterData; its toString
		// supplies the text shown in the combo.
		Object[] items = 
		{
			new ComboItem(	AdminUIConst.FILTER_ALL_USERS,		0),
			new ComboItem(	AdminUIConst.FILTER_VALIDATED_USERS,	1),
			new ComboItem(	AdminUIConst.FILTER_UNVALIDATED_USERS,	2)
		};
		JComboBox filterCombo = new JComboBox(items);

		usersTopPanel.setLayout(new BorderLayout());
		filterCombo.addActionListener(new MyActionListener());
		filterCombo.setPreferredSize(new Dimension(160, 20));
		filterCombo.setMaximumSize(new Dimension(160, 20));
		filterPanel.add(filterLabel);
		filterPanel.add(filterCombo);

		JPanel panelForLabel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panelForLabel.add(userLabel);
		panelForLabel.add(countLabel);
		usersTopPanel.add(panelForLabel, BorderLayout.WEST);
		usersTopPanel.add(filterPanel, BorderLayout.EAST);

		return usersTopPanel;
	}

	private void initializeTable ()
	{
		// The guard keeps a second call from creating another table and attaching duplicate
		// listeners.
		if (userTable == null)
		{
			userTable = new UserTable(new ArrayList(), mediator);
			userTableModel = (UserTableModel)userTable.getModel();
			TableListSelectionListener listener = new TableListSelectionListener();
			userTable.getSelectionModel().addListSelectionListener(listener);
			userTable.addMouseListener( new MouseAdapter() {
											public void mousePressed( MouseEvent evt ) {
												// Both press and release are checked because the
												// platform decides which of the two counts as the
												// popup trigger; the popup is suppressed while the
												// toolbar's warning label is visible.
												if( !((UsersToolBar)parent.getToolBar()).getWarningLabel().isVisible() )
													maybeShowPopup( evt );
											}
											public void mouseReleased( MouseEvent evt ) {
												if( !((UsersToolBar)parent.getToolBar()).getWarningLabel().isVisible() )
													maybeShowPopup( evt );
											}
											public void mouseClicked(MouseEvent evt) {
												// A plain left click ends select-all mode, while
												// Ctrl+left-click and right-click keep it. Example:
												// after Ctrl+A, Ctrl-clicking one row keeps the flag
												// set, so the listener records that row as
												// deselected.
												if( allRowsSelected )
													if( ! (evt.isControlDown() && evt.getButton() == MouseEvent.BUTTON1) &&
													  evt.getButton() != MouseEvent.BUTTON3 ) {
														allRowsSelected = false;
													}
											}
											private void maybeShowPopup( MouseEvent entered ) {
												if( entered.isPopupTrigger() )
													showTablePopupMenu( entered );
											}
											private void showTablePopupMenu( MouseEvent entered ) {
												try{
													new TablePopupMenu().show( entered.getComponent(), entered.getX(), entered.getY());
												} catch( Throwable err ) {
													err.printStackTrace();
												}
											}
										});
		}
	}
	/**
	 * Delegates to reconnectToServer and ignores its 0 or -1 result.
	 */
	public void populateUserTable()
	{
		reconnectToServer();
	}

	class MyActionListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent evt)
		{
			filterData(((ComboItem)((JComboBox)evt.getSource()).getSelectedItem()).getFilterCategory());
		}
		/**
		 * Does nothing before the model exists. Each category asks the threaded client for a
		 * filtered list along with the label to show; category 0 sends empty column, value and
		 * operator strings.
		 */
		private void filterData (int filterCategory)
		{
			if(userTableModel == null)
				return;
			String columnToFilter		= "";
			String columnValue			= "";
			String operator				= "";
			String labelToSet			= "";

			switch (filterCategory)
			{
				case 0:
					columnToFilter	= "";
					operator		= "";
					labelToSet		= AdminUIConst.RECIPIENTS;
					adminXmlClientThreaded.getUsersByFilter(labelToSet, columnToFilter, columnValue, operator);
					break;
				case 1:
					columnToFilter	= "user_type";
					columnValue		= "validated";
					operator		= "like";
					labelToSet		= AdminUIConst.RECIPIENTS_VALIDATED;
					adminXmlClientThreaded.getUsersByFilter(labelToSet, columnToFilter, columnValue, operator);
					break;
				case 2:
					columnToFilter	= "user_type";
					columnValue		= "unvalidated";
					operator		= "like";
					labelToSet		= AdminUIConst.RECIPIENTS_UNVALIDATED;
					adminXmlClientThreaded.getUsersByFilter(labelToSet, columnToFilter, columnValue, operator);
					break;
			}
		}
	}

	//inner class for filter combo items
	class ComboItem
	{
		private String displayMsg;
		private int filterCategory;

		ComboItem(String displayMsg, int filterCategory)
		{
			this.displayMsg = displayMsg;
			this.filterCategory = filterCategory;
		}
		public int getFilterCategory()
		{
			return (filterCategory);
		}
		public String toString()
		{
			return displayMsg;
		}
	}

	/**
	 * Dispatches mediator events by name; names not listed here are ignored by this panel.
	 */
	public void wgEvent(WGEvent event)
	{
		System.out.println("Event handled in UserTabPane" + event.getEvent());
		if ( event.getEvent() == "user.delete" )
		{
			deleteRecipient();
		}
		else if ( event.getEvent() == "user.selectall" )
		{
			selectAllUsers();
		}
		else if ( event.getEvent()  == "add.recipient" )
		{
			addRecipient();
		}
		else if ( event.getEvent()  == "user.notification.no" )
		{
			setNotification( false );
		}
		else if ( event.getEvent()  == "user.notification.yes" )
		{
			setNotification( true );
		}
		else if( event.getEvent() == "refresh.user.table" )
		{
			refreshUserTable(event.getSource());
		}
	}

	/**
	 * Greys out the table and shows "0" in the count label, but keeps the existing rows.
	 */
	public void disableView()
	{
		if( userTable != null )
		{
			userTable.setEnabled( false );
			userTable.setForeground( Color.GRAY );
			userTable.setSelectionForeground( Color.GRAY );
		}
		countLabel.setText("0");
	}
	/**
	 * Returns 0 after loading a non-empty list and re-enabling the table, or -1 when the list is
	 * empty, leaving the table and labels as they were (disabled if disableView ran).
	 */
	public int reconnectToServer()
	{
		ArrayList data ;
		data = adminXmlClient.getUserList( 61, 0, 
										userTableModel.getSortColumn(),
										userTableModel.isSortAsc(),
										userTableModel.getFilterColumn(),
										userTableModel.getFilterValue(),
										userTableModel.getFilterOperator() );

		if ( data.size() != 0 )
		{
			userTable.setEnabled( true );
			userTable.setForeground( Color.BLACK);
			userTable.setSelectionForeground( Color.BLACK );
			userTableModel.setData(data);
			refreshView(adminXmlClient.getUserCount( userTableModel.getFilterValue() ));
			return 0;			
		}
		return -1;
	}

	/**
	 * Unlike reconnectToServer, this always replaces the model data, even with an empty list.
	 * selectedRows is cleared first so updateGUI does not remove rows from the freshly loaded
	 * data.
	 */
	private void refreshUserTable (Object source)
	{
			ArrayList data = adminXmlClient.getUserList( 61, 0, 
										userTableModel.getSortColumn(),
										userTableModel.isSortAsc(),
										userTableModel.getFilterColumn(),
										userTableModel.getFilterValue(),
										userTableModel.getFilterOperator() );
			userTableModel.setData(data);
			selectedRows = null;
			updateGUI (adminXmlClient.getUserCount(userTableModel.getFilterValue()), 
									source);
	}
	/**
	 * Trims the rows captured by deleteRecipient when there are any and users remain, redraws,
	 * and, when the refresh came from a UsersTabPane, asks the mediator to refresh the message
	 * table too.
	 */
	public void updateGUI (int userCount, Object source)
	{
		if( selectedRows != null	&& userCount != 0 )
			userTableModel.removeData (selectedRows);
		refreshView (userCount);
		if (source instanceof UsersTabPane)
			mediator.notifyUIEvent(this, "refresh.message.table");
	}

	/**
	 * Shows a "none" label in red when the count is 0. Otherwise, when the server total is larger
	 * than the filtered count, the label reads like "12 of 40" followed by the recipient label;
	 * when it is not larger, only "12" and the label.
	 */
	public void refreshView (int userCount)
	{
		userTable.setUserCount( userCount);
		userTable.tableChanged( new TableModelEvent(userTable.getModel()) );
		if( userCount == 0 )
		{
			userLabel.setText( AdminUIConst.RECIPIENTS_NONE );
			userLabel.setForeground( Color.RED );
			countLabel.setText("");
		}
		else
		{
			String countText = "";
			String label = "";
			if( adminXmlClient.getTotalUserCount() > userCount )
				countText = userCount + " " + AdminUIConst.OF + " " + adminXmlClient.getTotalUserCount() + " " + AdminUIConst.RECIPIENT_LABEL;
			else
				countText = userCount + " " + AdminUIConst.RECIPIENT_LABEL;
			 userLabel.setForeground( Color.BLACK );
			 countLabel.setText(countText);
		}
	}

	public void setLabel(String label)
	{
		userLabel.setText(label);
	}

	public JTable getTable()
	{
		return userTable;
	}

	/**
	 * Returns a new list of the recorded user IDs, so callers can change it without touching the
	 * map.
	 */
	public ArrayList getSelectedRowsList() {
		return new ArrayList( selectedUsersHashTable.values() );
	}
	public Vector getDeSelectedRowsList() {
		return new Vector( deSelectedUserHashTable.values() );
	}

	/**
	 * Keeps the two maps in step with the table's selection so bulk operations can be sent by user
	 * ID.
	 */
	class TableListSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {

			// Only events with getValueIsAdjusting false are processed. The final non-adjusting
			// event of a gesture covers the whole changed range, so the maps are updated once the
			// selection has settled.
			if (!e.getValueIsAdjusting()) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// An empty selection replaces both maps with new ones rather than clearing them,
				// so lists already taken from the old maps are untouched.
				if (lsm.isSelectionEmpty()) {
					selectedUsersHashTable = new Hashtable();
					deSelectedUserHashTable = new Hashtable();
				} else {
					// With one row or none selected, the maps are rebuilt from scratch instead of
					// updated.
					if( userTable.getSelectedRows().length <= 1 ) {
						selectedUsersHashTable.clear();
						deSelectedUserHashTable.clear();
					}
					ArrayList data = userTableModel.getData();
					int[] tmp = userTable.getSelectedRows();
					int selectedRow = lsm.getLeadSelectionIndex();
					UserObj user = null;
					// mappedIndex converts a view row to an index in the model's data list; -1
					// means no data row, and that row is skipped.
					int mappedIndex = userTableModel.mappedIndex(selectedRow);
					if( mappedIndex != -1 )
						user = (UserObj)data.get(mappedIndex);
					if( tmp.length == 1 ) {
						mappedIndex = userTableModel.mappedIndex(selectedRow);
						if( mappedIndex != -1 ) {
							user = (UserObj)data.get(mappedIndex);
							selectedUsersHashTable.put( new Integer(selectedRow), new Integer( user.getUserID() ) );
						}
					} else {

						// The scan covers both the current selection bounds and the event's
						// changed range, so rows that just left the selection are still visited.
						int minIndex = Math.min(lsm.getMinSelectionIndex(), e.getFirstIndex() );
						int maxIndex = Math.max(lsm.getMaxSelectionIndex(), e.getLastIndex());
						int index;

						UserObj tmpUser = null;
						for (index = minIndex; index <= maxIndex; index++) 
						{
							if (lsm.isSelectedIndex(index)) 
							{
								// Rows already recorded are not looked up again, so repeated
								// events for the same range do not change their entries.
								if( ! selectedUsersHashTable.containsKey( new Integer(index) ) ) {
									mappedIndex = userTableModel.mappedIndex(index);
									if( mappedIndex != -1 )
									{
										tmpUser = (UserObj)data.get(mappedIndex);
										selectedUsersHashTable.put(new Integer(index), new Integer(tmpUser.getUserID()));
									}
								}
							} else {
								// In select-all mode an unselected row is moved into the
								// deselected map. Example: after Ctrl+A on 5 rows, Ctrl-clicking
								// row 2 moves its ID out of the selected map and into the
								// deselected map.
								if( selectedUsersHashTable.containsKey( new Integer(index) ) ) {
									if( allRowsSelected )
										deSelectedUserHashTable.put( new Integer(index), selectedUsersHashTable.get(new Integer(index)) );
									selectedUsersHashTable.remove( new Integer(index));
								} else {
									// A row that was never recorded as selected still counts as
									// deselected in select-all mode, because select-all stands for
									// every user.
									if( allRowsSelected )
									{
										mappedIndex = userTableModel.mappedIndex(index);
										if( mappedIndex != -1 )
										{
											tmpUser = (UserObj)data.get(mappedIndex);
											deSelectedUserHashTable.put(new Integer(index), new Integer(tmpUser.getUserID()));
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The flag is set before selectAll so that the selection events this call fires already see
	 * select-all mode.
	 */
	private void selectAllUsers()
	{
		allRowsSelected = true;
		userTable.selectAll();
	}
	private void addRecipient()
	{
		Container topLevelAncestor = this.getTopLevelAncestor();
		AddUserDialog addUserDialog = new AddUserDialog( (Frame)topLevelAncestor, true, mediator);
		addUserDialog.snapToCenter( topLevelAncestor );
		addUserDialog.setVisible(true);
		// Nothing is refreshed unless the dialog reports return code 0.
		if( addUserDialog.getReturnCode() != 0 )
			return;
		String filter = userTableModel.getFilterValue();
		String labelText = "";
		int filterIndex = 0;
		// The current filter value picks the label: "All" and "validated" have their own labels,
		// and any other value gets the unvalidated one.
		if( filter.equals("All") ) {
			labelText = AdminUIConst.RECIPIENTS;
			filterIndex = 0;
		}
		else if( filter.equals("validated")){
			 labelText  = AdminUIConst.RECIPIENTS_VALIDATED;
			filterIndex = 1;
			}
		else {
			labelText = AdminUIConst.RECIPIENTS_UNVALIDATED;
			filterIndex = 2;
			}
		// The count is fetched again because the new user may or may not match the active filter.
		int newUserCount = adminXmlClient.getUserCount( userTableModel.getFilterValue() );
		userTable.setUserCount( newUserCount );
		if( newUserCount == 0 ) {
			userLabel.setText( AdminUIConst.RECIPIENTS_NONE );
			userLabel.setForeground( Color.RED );
			countLabel.setText("");
		}
		else {
			userLabel.setText( labelText );
			countLabel.setText(newUserCount + " " + AdminUIConst.RECIPIENT_LABEL);
			userLabel.setForeground( Color.BLACK );
		}
		userTableModel.refreshDataInCurrentView();
		userTable.tableChanged( new TableModelEvent(userTable.getModel()) );

	}
	/**
	 * The field keeps the selected rows for updateGUI; the local copy of the same rows is used for
	 * the checks below.
	 */
	private void deleteRecipient() {
		selectedRows =  userTable.getSelectedRows(); 
		int[] selectedRows =  userTable.getSelectedRows(); 
		String warningText = "";
		int warningSource = 0;
		if( selectedRows.length!= 0 )
		{
			// Selecting every visible row shows the stronger delete-all warning; any answer other
			// than 0 from the dialog cancels.
			if( selectedRows.length == userTableModel.getRowCount() ) {
				warningText = AdminUIConst.DELETE_ALL_RECIPIENT_WARNING;
				warningSource = 1;
			}
			else {
				warningText = AdminUIConst.DELETE_RECIPIENT_WARNING;
			}
			if( UtilDialog.confirm_yes_no(null, warningText, AdminUIConst.WARNING) != 0) {
				return;
			}
			// The actual removal runs in the threaded client and is given the select-all flag and
			// the deselected user IDs.
			adminXmlClientThreaded.removeUsers( allRowsSelected, getDeSelectedRowsList() );
		}
		else
		{
			UtilDialog.warn(null, AdminUIConst.SELECT_RECIPIENT_WARNING , AdminUIConst.WARNING );
		}
	}
	/**
	 * Requires at least one selected row; otherwise the user is warned and nothing is sent.
	 */
	private void setNotification( boolean notify ) {
		if( userTable.getSelectedRows().length != 0 ) {
			adminXmlClientThreaded.updateUsers( allRowsSelected, notify, getDeSelectedRowsList() );
		} else
			UtilDialog.warn(null, AdminUIConst.SELECT_RECIPIENT_WARNING, AdminUIConst.WARNING );
	}
	/**
	 * A new instance is built each time the popup is triggered, so enabled states reflect the
	 * selection at that moment and listeners are added once per instance.
	 */
	private class TablePopupMenu extends JPopupMenu {

		protected JMenu		menuNotify			= new JMenu( AdminUIConst.NOTIFY_RECIPIENT );
		protected JMenuItem	itemNotifyYes		= new JMenuItem( AdminUIConst.YES, KeyEvent.VK_Y );
		protected JMenuItem	itemNotifyNo		= new JMenuItem( AdminUIConst.NO, KeyEvent.VK_N );
		protected JMenuItem	menuAddRecipient	= new JMenuItem( AdminUIConst.ADD_RECIPIENT, KeyEvent.VK_A );
		protected JMenuItem	menuDeleteRecipient	= new JMenuItem( AdminUIConst.REMOVE_RECIPIENT, KeyEvent.VK_R );
		protected JMenuItem	menuSelectAll		= new JMenuItem( AdminUIConst.SELECT_ALL, KeyEvent.VK_A );

		public TablePopupMenu() {
			initialize();
		}
		private void initialize()
		{
			// Notify and remove need a selection; select-all needs at least one row, while add is
			// always enabled.
			if(userTable.getSelectedRowCount() <= 0 )
			{
				menuNotify.setEnabled(false);
				menuDeleteRecipient.setEnabled(false);
			}
			else
			{
				menuNotify.setEnabled(true);
				menuDeleteRecipient.setEnabled(true);
				menuNotify.setEnabled(true);
			}
			if( userTable.getRowCount() == 0 )
				menuSelectAll.setEnabled( false );
			else
				menuSelectAll.setEnabled( true );
			menuAddRecipient.setEnabled(true);
			menuNotify.add( itemNotifyYes );
			menuNotify.add( itemNotifyNo );

			menuAddRecipient.addActionListener( new ActionListener() {
												// Each item only posts an event to the mediator,
												// which calls back into wgEvent, so the popup uses
												// the same handlers as the keyboard shortcuts.
												public void actionPerformed( ActionEvent evt ) {
													mediator.notifyUIEvent( this, "add.recipient");
												}
											});
			menuSelectAll.addActionListener(  new ActionListener() {
												public void actionPerformed( ActionEvent evt ) {
													mediator.notifyUIEvent( this, "user.selectall");
												}
											});
			menuDeleteRecipient.addActionListener( new ActionListener() {
												public void actionPerformed( ActionEvent evt ) {
													mediator.notifyUIEvent( this, "user.delete");
												}
											});
			itemNotifyYes.addActionListener( new ActionListener() {
												public void actionPerformed( ActionEvent evt ) {
													mediator.notifyUIEvent( this, "user.notification.yes");
												}
											});
			itemNotifyNo.addActionListener( new ActionListener() {
												public void actionPerformed( ActionEvent evt ) {
													mediator.notifyUIEvent( this, "user.notification.no");
												}
											});
			// These accelerators appear beside the menu items; the table's Delete and Ctrl+A
			// bindings are set separately in jbInit.
			itemNotifyYes.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK) );
			itemNotifyNo.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK) );
			menuAddRecipient.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK) );
			menuSelectAll.setAccelerator( KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK) );
			menuNotify.setMnemonic( KeyEvent.VK_N );
			add( menuNotify );
			add( new JPopupMenu.Separator());
			add( menuAddRecipient );
			add( menuDeleteRecipient);
			add( new JPopupMenu.Separator());
			add( menuSelectAll );
		}
	}
}
