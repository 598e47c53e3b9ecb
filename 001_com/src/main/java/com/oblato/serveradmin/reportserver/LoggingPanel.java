/*
 * Edits the report server's logging settings for three destinations: a prioritized list of remote
 * log servers (the LOG_WGLOG entry), the LOG_SYSTEM entry shown as the event viewer, and a
 * LOG_FILE directory, each with its own level. populateValues resets the widgets to defaults,
 * reads "loglocation_list" from the mediator's admin XML client, and then records each checkbox,
 * level, path and server key into the *State fields and serverTable. hasStateChanged compares the
 * live widgets against those snapshots. ok runs validateValues and then storeData, which sends the
 * same map shape back and refreshes the snapshots. The add, edit, remove, up and down handlers
 * change clonedServersList in place, and MyTableModel reads that list directly, so list order is
 * the displayed priority.
 */
package com.oblato.serveradmin.reportserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.LogServerObject;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.WgLogEventProcessorDialog;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class LoggingPanel extends AbstractPropPane {

	private JLabel labelBackupDir = new JLabel(AdminUIConst.FILE_LOCATION);
	private JTextField browsePath = new JTextField(28);
	private JButton browseButton = new JButton(AdminUIConst.BROWSE);
	/**
	 * Selection background used while the log-server section is enabled; the disabled look
	 * switches it to white and the text to gray.
	 */
	private Color selectionColor = new Color(202, 202, 255);

	// check boxes
	private JCheckBox enableLogServers = new JCheckBox(AdminUIConst.ENABLE_LOG_MESSAGES);
	private JCheckBox enableEventViewer = new JCheckBox(AdminUIConst.SEND_EVENT_VIEWER);
	private JCheckBox enableFileLog = new JCheckBox(AdminUIConst.SEND_TO_FILE);

	private JButton addButton = new JButton(AdminUIConst.ADD);
	private JButton removeButton = new JButton(AdminUIConst.REMOVE);
	private JButton editButton = new JButton(AdminUIConst.EDIT);
	private JButton upButton = new JButton(AdminUIConst.UP);
	private JButton downButton = new JButton(AdminUIConst.DOWN);

	/**
	 * Shared by all three combos; the index order 0 to 3 must match getLogLevelIndex and
	 * getLogLevelItem, because levels are stored and compared through those indexes and not
	 * through the displayed text.
	 */
	String[] items = { AdminUIConst.ERROR, AdminUIConst.WARNING,
			AdminUIConst.INFORMATION, AdminUIConst.DEBUG };
	private AdminUIMediator mediator;
	/**
	 * Snapshot of IP to encryption key, taken on load and on store; hasStateChanged checks the
	 * live list against it. Two rows with the same IP collapse to one entry here, so the sizes
	 * then differ.
	 */
	private Hashtable serverTable = new Hashtable();
	private JComboBox comboLogServer = new JComboBox(items);
	private JComboBox comboEventViewer = new JComboBox(items);
	private JComboBox comboFilePath = new JComboBox(items);

	// Status of item change
	private boolean chkBoxLogServerState;
	private boolean chkBoxEventViewerState;
	private boolean chkBoxFilePathState;

	/**
	 * Level snapshots hold names produced by getLogLevelItem ("Error", "Warning", "Information" or
	 * "Debug"), and are compared as strings against the current combo index mapped the same way.
	 */
	private String logServerLevelState;
	private String eventViewerLevelState;
	private String comboFilePathLevelState;
	/**
	 * Path snapshot; validateValues also writes it back into browsePath when it rejects the chosen
	 * directory.
	 */
	private String filePathOldValue;

	private ArrayList serversList = new ArrayList();
	private JTable tblServers = new JTable();
	private JScrollPane scpServers = new JScrollPane();
	/**
	 * Live rows of the server table. populateValues replaces it with a new list, and the table
	 * model reads this field on every call, so the replacement shows after a repaint.
	 */
	private ArrayList clonedServersList = new ArrayList();

	String logServers[] = null;

	private static String COLUMN_PRIORITY = AdminUIConst.PRIORITY;
	private static String COLUMN_ADDRESS = AdminUIConst.LOG_SERVER_ADDRESS;
	private static String[] columnNames = { COLUMN_PRIORITY, COLUMN_ADDRESS };
	/**
	 * Preferred widths applied by column index in initialize; the array needs at least as many
	 * entries as columnNames has columns.
	 */
	private static int[] columnWidths = { 30, 70 };
	
	
    /**
     * jbInit builds the three sections and wires their listeners; initialize then sets up the
     * table model, renderers and table listeners; initializeState sets the button state. Any
     * exception is printed, leaving a partly built panel.
     */
    public LoggingPanel(AdminUIMediator mediator) {
		
    	this.mediator = mediator;
    	HelpManager.registerHelpKey(this);
    	
		try {
			obtainPreferredSize();
			jbInit();
			initialize();
			initializeState();

			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    
    /**
     * Configures the server table: single selection, no grid, the row-position and IP renderers,
     * and mouse and key listeners that keep the buttons in step with the selection.
     */
    private void initialize()
	{
    	
    	scpServers.getViewport().setBackground(Color.white);	
   		tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   		tblServers.setShowGrid(false);
   		
   		
   		// No horizontal gap between the cells of a row
   		Dimension dim = tblServers.getIntercellSpacing();
   		tblServers.setIntercellSpacing(new Dimension(0, dim.height));
   		
   		// The model has to be set before the column widths and renderers below, because getColumn
   		// finds columns by the header names the model supplies.
   		tblServers.setModel(new MyTableModel());
   		
   		
   		// Just to adjust row height
		JLabel rh = (JLabel)tblServers.getTableHeader().getDefaultRenderer();
		// With the default JTable row height of 16, the header gets a preferred height of 18 and
		// each row becomes 17.
		rh.setPreferredSize(new Dimension(0, tblServers.getRowHeight() + 2));
		tblServers.setRowHeight(tblServers.getRowHeight() + 1);
		
		// set the initial colun width for each 
		for(int i=0; i < columnWidths.length; i++)
		{
			tblServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		}
		
		// Priority cells drop the focus border; address cells go through IpCellRenderer, which
		// shows valid IPs in an IP field.
		tblServers.getColumn(COLUMN_PRIORITY).setCellRenderer(new NoFocusCellRenderer());
		tblServers.getColumn(COLUMN_ADDRESS).setCellRenderer(new IpCellRenderer());

   		// A double click opens the edit dialog for the selected row, but only while log servers
   		// are enabled; any other click just refreshes the buttons and reports the content state.
   		tblServers.addMouseListener(new MouseAdapter(){
   			public void mouseClicked(MouseEvent mouseEvent)
   			{
   				try{
   				
   				if (tblServers.isEnabled()) {
					if (mouseEvent.getClickCount() == 2) {
   						int rowIndex = tblServers.getSelectedRow();
   						if(rowIndex != -1 && enableLogServers.isSelected())
   						{
   							int status = handleEditMainRule(rowIndex);
   	   						// handleEditMainRule returns 0 only when the dialog returned 0, so a
   	   						// cancelled edit causes no repaint.
   	   						if(status != -1)
   	   						{
   	   							tblServers.repaint();
   	   						}
   						}
   					} else {
						guiComponentsState();
						fireContentStatus(getContentState());
   					}
				}
   				}catch(Throwable th)
   				{
   					th.printStackTrace();
   				}
   			}
   			// Covers selection changes made by dragging, which do not end in a click.
   			public void mouseReleased(MouseEvent mouseEvent)
   			{
   				if (tblServers.isEnabled()) {
					guiComponentsState();
					fireContentStatus(getContentState());
				}
   			}
   		});
   		
   		tblServers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Delete goes through the same path as the Remove button, including its
				// confirmation; the handler never reads its event, so null is accepted.
				try {
					// the '127' Delete key code
					if (e.getKeyCode() == 127)
						removeButton_ActionPerformed(null);
				} catch (Throwable th) {
					th.printStackTrace();
				}
			}

			// Arrow keys move the selection, so the buttons are refreshed after each key.
			public void keyReleased(KeyEvent e) {

				guiComponentsState();
				fireContentStatus(getContentState());
			}
		});
   		
	}
    
        
    /**
     * Opens the server dialog on the object at the given row, along with the whole list, and
     * returns 0 only when the dialog's return code is 0, otherwise -1. The list entry is not
     * replaced here, so any change to the row shows through that same object.
     */
    private int handleEditMainRule(int selRowIndex)
	{
   		LogServerObject wgLogEventProcessor = (LogServerObject)clonedServersList.get(selRowIndex);
   		if(wgLogEventProcessor == null)
   			return -1;
   		
   		int returnCode = -1;
   		LogServerObject orgWgLogEventProcessor = null;
   		// The top-level ancestor is cast to Frame, so the panel must be shown inside a Frame; any
   		// other window raises ClassCastException.
   		Container container = getTopLevelAncestor();
   		WgLogEventProcessorDialog dialog = new WgLogEventProcessorDialog((Frame)container, clonedServersList, wgLogEventProcessor, true);
   		dialog.snapToCenter(container);
   		dialog.setVisible(true);
   		if(dialog.getReturnCode() == 0)
   		{
   			returnCode = 0;
   		}
   		return returnCode;
	}
    
    
	
    /**
	 * This method is used to initialize the state of the gui components 
	 * at the loading of the panel.
	 */
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
    
	private void obtainPreferredSize() {
	}
	
	
	/**
	 * Stacks the server, event-viewer and file sections in one BorderLayout panel placed at NORTH,
	 * so extra height stays empty below them.
	 */
	private void jbInit() {

		setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

		JPanel topPanel = new JPanel(new BorderLayout());
		topPanel.add(createTopPanel(), BorderLayout.NORTH);
		topPanel.add(createCenterPanel(), BorderLayout.CENTER);
		topPanel.add(createBottomPanel(), BorderLayout.SOUTH);
		
		add(topPanel, BorderLayout.NORTH);
		
		
	}
	
	
	
	/**
	 * The heading resource is formatted with the report server's display name as its first
	 * argument.
	 */
	private JPanel createTopPanel() {
		JPanel labelPanel = new JPanel(new BorderLayout());
		String logLabel = Resource.getString("loggingpanel.settings");
		logLabel = MessageFormat.format(logLabel, new Object[] { Resource.getString("csm.tree.reportserver") });
		JLabel label = new JLabel(logLabel);
		label.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 0));
		labelPanel.add(label, BorderLayout.NORTH);
		labelPanel.add(createServerTopPanel(), BorderLayout.CENTER);
		return labelPanel;
	}

	/**
	 * Asks for confirmation, then removes the selected row. Selection index and list index are the
	 * same because the table has no sorter. Choosing No or closing the dialog leaves the list
	 * unchanged.
	 */
	void removeButton_ActionPerformed(ActionEvent e) {
		try {
			int selRowIndex = tblServers.getSelectedRow();
			if (selRowIndex == -1)
				return;
			
			int option = JOptionPane.showConfirmDialog(getTopLevelAncestor(), AdminUIConst.REMOVE_CONFIRM, AdminUIConst.REMOVE_MSG, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.NO_OPTION || option == JOptionPane.CLOSED_OPTION)
				return;

			LogServerObject wgLogEventProcessor = (LogServerObject) clonedServersList.get(selRowIndex);
			clonedServersList.remove(selRowIndex);
			tblServers.revalidate();
			tblServers.repaint();
			
			// Enable/disable gui components
			guiComponentsState();
			
			return;
			
		} catch (Throwable th) {
			th.printStackTrace();
			CommonUtils.showErrorDialog(getTopLevelAncestor(), th);
		}
	}

	/**
	 * Moves the selected server one place higher. It does nothing with no selection or on row 0.
	 * Example: for [A, B, C] with row 2 selected, C is removed and inserted at 1, giving [A, C,
	 * B], and row 1 is selected so repeated clicks keep moving C.
	 */
	void btnUp_actionPerformed(ActionEvent e) {
		try {
			int selRowIndex = tblServers.getSelectedRow();
			if (selRowIndex == -1)
				return;

			LogServerObject orgWgLogEventProcessor = (LogServerObject) clonedServersList.get(selRowIndex);
			if (orgWgLogEventProcessor == null)
				return;

			if (selRowIndex == 0)
				return;

			int toRowIndex = selRowIndex - 1;
			Object wgLogEventProcessor = null;

			// Removal and reinsertion happen under the list's lock, so the list never holds the
			// moved entry twice.
			synchronized (clonedServersList) {
				wgLogEventProcessor = clonedServersList.get(selRowIndex);
				clonedServersList.remove(selRowIndex);
				clonedServersList.add(toRowIndex, wgLogEventProcessor);
				
			}
			// Reselecting the moved row keeps it selected after the swap, so guiComponentsState
			// sees its new position.
			tblServers.setRowSelectionInterval(toRowIndex, toRowIndex);
			tblServers.revalidate();
			tblServers.repaint();
			
			// Enable/Disable gui componets
			guiComponentsState();
			
		} catch (Throwable th) {
			th.printStackTrace();

		}
	}
	
	/**
	 * Mirror of btnUp_actionPerformed. Example: for [A, B, C] with row 0 selected, the result is
	 * [B, A, C] with row 1 selected; the last row cannot move down.
	 */
	void btnDown_actionPerformed(ActionEvent e) {
		try {
			int selRowIndex = tblServers.getSelectedRow();
			if (selRowIndex == -1)
				return;
			
			LogServerObject orgWgLogEventProcessor = (LogServerObject) clonedServersList.get(selRowIndex);
			if (orgWgLogEventProcessor == null)
				return;

			if (selRowIndex == (clonedServersList.size() - 1))
			return;
			
			int toRowIndex = selRowIndex + 1;
			Object wgLogEventProcessor = null;
			
			synchronized (clonedServersList) {
				wgLogEventProcessor = clonedServersList.get(selRowIndex);
				clonedServersList.remove(selRowIndex);
				clonedServersList.add(toRowIndex, wgLogEventProcessor);
			} 
			
			tblServers.setRowSelectionInterval(toRowIndex, toRowIndex);
			tblServers.revalidate();
			tblServers.repaint();
			
			// enable/disable gui Componets
			guiComponentsState();
			
		} catch (Throwable th) {
			th.printStackTrace();

		}
	}
	
	
	/**
	 * Sets only Remove, Edit, Up and Down; Add is left to the section checkbox. Example with 3
	 * rows: selecting row 2 enables Up and disables Down; with a single row, selecting row 0
	 * disables both.
	 */
	private void guiComponentsState() 
	{
		boolean enable = false;
		boolean mainTableItemSelected = false;
		
		if(!enableLogServers.isSelected())
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			return;
		}
		
		int id = tblServers.getSelectedRow();
		if (id == -1) {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			return;
		}

		// A selection outside the list disables Remove and Edit, but Up and Down are still worked
		// out from the index below.
		if (id >= 0 && id < clonedServersList.size())
			mainTableItemSelected = true;
		else
			mainTableItemSelected = false;
		
		removeButton.setEnabled(mainTableItemSelected);
		editButton.setEnabled(mainTableItemSelected);
		
		// up
		enable = true;
		if (id == 0) {
			enable = false;
		}
		upButton.setEnabled(enable);
		
		// Down
		enable = true;
		int downListLastIndex = clonedServersList.size() - 1;
		// downListLastIndex is -1 for an empty list, which also disables Down.
		if ((id == downListLastIndex) || downListLastIndex < 0) {
			enable = false;
		}
		downButton.setEnabled(enable);
		
	}
	
	/**
	 * Shares handleEditMainRule with the double-click path; the table is repainted only after the
	 * dialog returns 0.
	 */
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			int selRowIndex = tblServers.getSelectedRow();
			if (selRowIndex == -1)
				return;
		
			int option = handleEditMainRule(selRowIndex);
			if (option == -1)
				return;
			
			tblServers.repaint();
			
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
	
	
	/**
	 * The dialog gets the whole list. A confirmed server is appended, so it takes the lowest
	 * priority until moved; a cancel returns before any change.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {

		try {

			boolean editFlag = true;
			Container container = getTopLevelAncestor();
			WgLogEventProcessorDialog dialog = new WgLogEventProcessorDialog(
					(Frame) container, clonedServersList, editFlag);
			dialog.snapToCenter(container);
			dialog.setVisible(true);
			if (dialog.getReturnCode() != 0)
				return;

			LogServerObject wgLogEventProcessor = (LogServerObject) dialog
					.getUserObject();
			// A confirmed dialog that yields no object adds nothing, but the buttons and content
			// state are still refreshed.
			if (wgLogEventProcessor != null) {
				clonedServersList.add(wgLogEventProcessor);
				tblServers.repaint();
				tblServers.revalidate();
			}
			
			// Enable/disable the gui components
			guiComponentsState();
			// Mark the content as changed
			fireContentStatus(getContentState());

		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}
	
	
	/**
	 * Builds the log-server section. The enable state of the table, buttons and level combo is set
	 * once from the checkbox at build time, and the checkbox listener toggles the same set
	 * afterwards. The listener enables every button whatever the selection; the next click or key
	 * in the table narrows them again through guiComponentsState.
	 */
	private JPanel createServerTopPanel() {
		JPanel ServerPanel = new JPanel();

		scpServers.getViewport().add(tblServers, null);
		scpServers.setPreferredSize(new Dimension(274,155));
		
		JLabel levelLabel = new JLabel(AdminUIConst.LOG_LEVEL);
		// Every button takes Remove's preferred size, so all five share one width and height.
		removeButton.setPreferredSize(new Dimension(85 , 23));
		addButton.setPreferredSize(removeButton.getPreferredSize());
		editButton.setPreferredSize(removeButton.getPreferredSize());
		upButton.setPreferredSize(removeButton.getPreferredSize());
		downButton.setPreferredSize(removeButton.getPreferredSize());
		
		if (enableLogServers.isSelected()) {
			tblServers.setEnabled(true);
			tblServers.setForeground(Color.BLACK);
			tblServers.setSelectionForeground(Color.BLACK);
			tblServers.setSelectionBackground(selectionColor);
			addButton.setEnabled(true);
			editButton.setEnabled(true);
			upButton.setEnabled(true);
			downButton.setEnabled(true);
			removeButton.setEnabled(true);
			comboLogServer.setEnabled(true);
		}

		else {
			tblServers.setEnabled(false);
			tblServers.setForeground(Color.GRAY);
			tblServers.setSelectionForeground(Color.GRAY);
			tblServers.setSelectionBackground(Color.WHITE);
			addButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
			editButton.setEnabled(false);
			removeButton.setEnabled(false);
			comboLogServer.setEnabled(false);
		}

		enableLogServers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (((JCheckBox) actionEvent.getSource()).isSelected()) {
					tblServers.setEnabled(true);
					tblServers.setForeground(Color.BLACK);
					tblServers.setSelectionForeground(Color.BLACK);
					tblServers.setSelectionBackground(selectionColor);
					addButton.setEnabled(true);
					upButton.setEnabled(true);
					downButton.setEnabled(true);
					editButton.setEnabled(true);
					removeButton.setEnabled(true);
					comboLogServer.setEnabled(true);
				}

				else {
					tblServers.setEnabled(false);
					tblServers.setForeground(Color.GRAY);
					tblServers.setSelectionForeground(Color.GRAY);
					tblServers.setSelectionBackground(Color.WHITE);
					addButton.setEnabled(false);
					upButton.setEnabled(false);
					downButton.setEnabled(false);
					editButton.setEnabled(false);
					removeButton.setEnabled(false);
					comboLogServer.setEnabled(false);
				}
			}
		});

		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeButton_ActionPerformed(e);
			}
		});

		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnEdit_actionPerformed(e);
			}
		});

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdd_actionPerformed(e);
			}
		});

		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});

		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});
		
		// Offsets are fixed pixel gaps. The buttons form a vertical chain: Add sits below the
		// checkbox, and Edit, Remove, Up and Down each hang from the north edge of the button
		// before them.
		SpringLayout sl = new SpringLayout();
		ServerPanel.setLayout(sl);
		ServerPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.TITLE_LOG_SERVER));
		
		ServerPanel.add(enableLogServers);
		ServerPanel.add(scpServers);
		ServerPanel.add(addButton);
		ServerPanel.add(removeButton);
		ServerPanel.add(upButton);
		ServerPanel.add(downButton);
		ServerPanel.add(editButton);
		ServerPanel.add(levelLabel);
		ServerPanel.add(comboLogServer);
		
		
		// Set the layout
		addComponent(sl, SpringLayout.WEST, enableLogServers, 0, SpringLayout.WEST, ServerPanel);
		addComponent(sl, SpringLayout.NORTH, enableLogServers, 0, SpringLayout.NORTH, ServerPanel);
		
		addComponent(sl, SpringLayout.WEST, scpServers, 22, SpringLayout.WEST, ServerPanel);
		addComponent(sl, SpringLayout.NORTH, scpServers, 33, SpringLayout.NORTH,enableLogServers);
		
		addComponent(sl, SpringLayout.WEST, addButton, 15, SpringLayout.EAST, scpServers);
		addComponent(sl, SpringLayout.NORTH, addButton, 31, SpringLayout.NORTH,enableLogServers);
		
		addComponent(sl, SpringLayout.WEST, editButton, 15, SpringLayout.EAST, scpServers);
		addComponent(sl, SpringLayout.NORTH, editButton, 28, SpringLayout.NORTH,addButton);
		
		addComponent(sl, SpringLayout.WEST, removeButton, 15, SpringLayout.EAST, scpServers);
		addComponent(sl, SpringLayout.NORTH, removeButton, 28, SpringLayout.NORTH,editButton);
		
		addComponent(sl, SpringLayout.WEST, upButton, 15, SpringLayout.EAST, scpServers);
		addComponent(sl, SpringLayout.NORTH, upButton, 32, SpringLayout.NORTH,removeButton);
		
		addComponent(sl, SpringLayout.WEST, downButton, 15, SpringLayout.EAST, scpServers);
		addComponent(sl, SpringLayout.NORTH, downButton, 28, SpringLayout.NORTH,upButton);
		
		addComponent(sl, SpringLayout.WEST, levelLabel, 22, SpringLayout.WEST, ServerPanel);
		addComponent(sl, SpringLayout.NORTH, levelLabel, 14, SpringLayout.SOUTH,scpServers);
		
		addComponent(sl, SpringLayout.WEST, comboLogServer, 110, SpringLayout.EAST, levelLabel);
		addComponent(sl, SpringLayout.NORTH, comboLogServer, 11, SpringLayout.SOUTH,scpServers);
		
		// SpringLayout sizes the container only from its own edge constraints, so the panel's
		// south is set to 38 pixels below the table to leave room for the level row.
		SpringLayout.Constraints cons = sl.getConstraints(ServerPanel);
		Spring south = Spring.sum(
				Spring.constant(38),
				sl.getConstraint(SpringLayout.SOUTH, scpServers));
		cons.setConstraint(SpringLayout.SOUTH, south);

		return ServerPanel;
	}
	
	
	/**
	 * Builds the event-viewer section: a checkbox that enables its level combo, laid out with
	 * fixed SpringLayout offsets.
	 */
	private JPanel createCenterPanel() {
		JPanel eventViewerPanel = new JPanel();
		JLabel eventViewerLabel = new JLabel(AdminUIConst.LOG_LEVEL);

		if (enableEventViewer.isSelected()) {
			comboEventViewer.setEnabled(true);
		}

		else
			comboEventViewer.setEnabled(false);

		enableEventViewer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (((JCheckBox) actionEvent.getSource()).isSelected()) {
					comboEventViewer.setEnabled(true);
				}

				else
					comboEventViewer.setEnabled(false);
			}
		});

		SpringLayout sl = new SpringLayout();
		eventViewerPanel.setLayout(sl);
		eventViewerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0),BorderFactory.createTitledBorder(AdminUIConst.WIN_EVENT_VIEWER)));
		
		eventViewerPanel.add(enableEventViewer);
		eventViewerPanel.add(eventViewerLabel);
		eventViewerPanel.add(comboEventViewer);
		
		// Set the layout
		addComponent(sl, SpringLayout.WEST, enableEventViewer, 0, SpringLayout.WEST, eventViewerPanel);
		addComponent(sl, SpringLayout.NORTH, enableEventViewer, 0, SpringLayout.NORTH, eventViewerPanel);
		
		addComponent(sl, SpringLayout.WEST, eventViewerLabel, 22, SpringLayout.WEST, eventViewerPanel);
		addComponent(sl, SpringLayout.NORTH, eventViewerLabel, 30, SpringLayout.NORTH,enableEventViewer);
		addComponent(sl, SpringLayout.WEST, comboEventViewer, 167, SpringLayout.EAST, eventViewerLabel);
		addComponent(sl, SpringLayout.NORTH, comboEventViewer, 29, SpringLayout.NORTH,enableEventViewer);
				
		// The panel's south is set 10 pixels below the level label so the section gets a height.
		SpringLayout.Constraints cons = sl.getConstraints(eventViewerPanel);
		Spring south = Spring.sum(
								 Spring.constant(10),
								 sl.getConstraint(SpringLayout.SOUTH, eventViewerLabel));
		cons.setConstraint(SpringLayout.SOUTH, south);

		return eventViewerPanel;
	}
	
	
	/**
	 * Builds the file section: a checkbox enabling the path field, Browse button and level combo.
	 */
	private JPanel createBottomPanel() {
		JPanel filePathPanel = new JPanel();

		JLabel filePathlabel = new JLabel(AdminUIConst.LOG_LEVEL);

		if (enableFileLog.isSelected()) {
			browsePath.setEnabled(true);
			browseButton.setEnabled(true);
			comboFilePath.setEnabled(true);
		}

		else {
			browsePath.setEnabled(false);
			browseButton.setEnabled(false);
			comboFilePath.setEnabled(false);
		}

		enableFileLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				if (((JCheckBox) actionEvent.getSource()).isSelected()) {
					browsePath.setEnabled(true);
					browseButton.setEnabled(true);
					comboFilePath.setEnabled(true);
				}

				else {
					browsePath.setEnabled(false);
					browseButton.setEnabled(false);
					comboFilePath.setEnabled(false);
				}
			}
		});

		SpringLayout sl = new SpringLayout();
		filePathPanel.setLayout(sl);
		filePathPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),BorderFactory.createTitledBorder(AdminUIConst.FILE_PATH)));
		
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseButton_ActionPerformed(e);
			}
		});
		
		filePathPanel.add(enableFileLog);
		filePathPanel.add(labelBackupDir);
		filePathPanel.add(browsePath);
		filePathPanel.add(browseButton);
		filePathPanel.add(filePathlabel);
		filePathPanel.add(comboFilePath);
		
		
		// The path can only change through the directory chooser or through populateValues.
		browsePath.setEditable(false);

		
		// Set the layout
		addComponent(sl, SpringLayout.WEST, enableFileLog, 0, SpringLayout.WEST, filePathPanel);
		addComponent(sl, SpringLayout.NORTH, enableFileLog, 0, SpringLayout.NORTH, filePathPanel);
		
		addComponent(sl, SpringLayout.WEST, labelBackupDir, 24, SpringLayout.WEST, filePathPanel);
		addComponent(sl, SpringLayout.NORTH, labelBackupDir, 29, SpringLayout.NORTH,enableFileLog);
		
		addComponent(sl, SpringLayout.WEST, browsePath, 39, SpringLayout.EAST, labelBackupDir);
		addComponent(sl, SpringLayout.NORTH, browsePath, 25, SpringLayout.NORTH,enableFileLog);
		
		addComponent(sl, SpringLayout.WEST, browseButton, 18, SpringLayout.EAST, browsePath);
		addComponent(sl, SpringLayout.NORTH, browseButton, 22, SpringLayout.NORTH,enableFileLog);
		
		addComponent(sl, SpringLayout.WEST, filePathlabel, 22, SpringLayout.WEST, filePathPanel);
		addComponent(sl, SpringLayout.NORTH, filePathlabel, 57, SpringLayout.NORTH,enableFileLog);
		
		addComponent(sl, SpringLayout.WEST, comboFilePath, 167, SpringLayout.EAST, filePathlabel);
		
		addComponent(sl, SpringLayout.NORTH, comboFilePath, 53, SpringLayout.NORTH,enableFileLog);
		     
		
		// The south edge is 5 pixels below the level combo and the east edge 180 pixels past
		// Browse, which sets this section's preferred width.
		SpringLayout.Constraints cons = sl.getConstraints(filePathPanel);
		Spring south = Spring.sum(Spring.constant(5),
				sl.getConstraint(SpringLayout.SOUTH, comboFilePath));
		cons.setConstraint(SpringLayout.SOUTH, south);
		
		Spring east = Spring.sum(
				 Spring.constant(180),
				 sl.getConstraint(SpringLayout.EAST, browseButton));
		cons.setConstraint(SpringLayout.EAST, east);

		return filePathPanel;
	}
	
	/**
	 * Opens a directory-only chooser starting at the current path and writes the chosen directory
	 * back on approval. A cancel leaves the path unchanged.
	 */
	private void browseButton_ActionPerformed(ActionEvent e) {

		JFileChooser chooser;
		chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(browsePath.getText()));
		chooser.setDialogTitle(AdminUIConst.FILE_PATH);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		//
		// disable the "All files" option.
		//
		chooser.setAcceptAllFileFilterUsed(false);

		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			ServerUtils.debugMessage("getCurrentDir" + chooser.getSelectedFile());
			File dirUp = chooser.getSelectedFile();
			browsePath.setText(dirUp.getPath());
		}
	}
	
	/**
	 * Places edge1 of c1 pad pixels from edge2 of c2.
	 */
	private void addComponent(SpringLayout layout, String edge1, Component c1,
            int pad, String edge2, Component c2) {

			layout.putConstraint(edge1, c1, pad, edge2, c2);
		}
	
	/**
	 * Maps a stored level name to a combo index, ignoring case. Any other name, including "Debug",
	 * gives 3. Example: "warning" gives 1, "Verbose" gives 3. A null name throws, but callers
	 * check "None" first.
	 */
	private int getLogLevelIndex(String levelName) {
		int index = 3;
		if (levelName.equalsIgnoreCase("Error")) {
			index = 0;
		} else if (levelName.equalsIgnoreCase("Warning")) {
			index = 1;
		} else if (levelName.equalsIgnoreCase("Information")) {
			index = 2;
		}
		return index;
	}

	/**
	 * Inverse of getLogLevelIndex: 0 to 2 give Error, Warning and Information, and any other
	 * index, including -1 for no selection, gives "Debug".
	 */
	private String getLogLevelItem(int index) {
		String value = "Debug";
		if (index == 0) {
			value = "Error";
		} else if (index == 1) {
			value = "Warning";
		} else if (index == 2) {
			value = "Information";
		}
		return value;
	}
	
	
	
/**
 * Resets every section to a default (all disabled, level index 1, path under the system data
 * folder) and records the snapshots for those defaults. Then applies each server entry and records
 * snapshots again for each location it finds. A location the server omits therefore stays at its
 * default and counts as unchanged.
 */
public void populateValues() {
		
		String dir = Path.getPath(Path.SYSDATA);
		// Default log directory, built with Windows separators; a LOG_FILE entry that is enabled
		// replaces it with its log_dir.
		browsePath.setText(dir+"\\logs\\wrserver");
		HashMap ipMap =  new HashMap();
		ArrayList levelList = new ArrayList();
		levelList.add(AdminUIConst.ERROR);
		levelList.add(AdminUIConst.WARNING);
		levelList.add(AdminUIConst.INFORMATION);
		levelList.add(AdminUIConst.DEBUG);
		
        clonedServersList = new ArrayList();
        comboLogServer.setSelectedIndex(1);
        enableLogServers.setSelected(false);
        comboLogServer.setEnabled(false);
        tblServers.setEnabled(false);
		tblServers.setForeground(Color.GRAY);
		tblServers.setSelectionForeground(Color.GRAY);
		tblServers.setSelectionBackground(Color.WHITE);
		addButton.setEnabled(false);
		editButton.setEnabled(false);
		removeButton.setEnabled(false);
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		tblServers.setEnabled(false);
		
		comboFilePath.setSelectedIndex(1);
		enableFileLog.setSelected(false);
		comboFilePath.setEnabled(false);
		
		comboEventViewer.setSelectedIndex(1);
		enableEventViewer.setSelected(false);
		comboEventViewer.setEnabled(false);
		
		browsePath.setEnabled(false);
		browseButton.setEnabled(false);
		
		//populating of statuses 
		chkBoxLogServerState = enableLogServers.isSelected();
		logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex());
		
		chkBoxEventViewerState = enableEventViewer.isSelected();
		eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());
		
		chkBoxFilePathState = enableFileLog.isSelected();
		comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
		
		filePathOldValue = browsePath.getText();	
        
		// A null reply keeps all the defaults set above.
		HashMap hash = mediator.getAdminXMLClient().getLogLocationList();
		Object ruleListArray[] = null;
		HashMap ruleList;
		String logLevel = null;
		String logLocation = null;
		String logDir = null;
		
		if(hash != null){		
			 ruleListArray = (Object[]) hash.get("loglocation_list");
			 // Each array element is a map describing one location, told apart by its
			 // "log_location" value.
			 for (int i = 0; i < ruleListArray.length; i++) {
				 ruleList = (HashMap) ruleListArray[i];
				 if(ruleList.get("log_location").equals("LOG_WGLOG")){
					logLevel = (String)ruleList.get("log_level");
					// The level "None" means the section is off; any other level turns it on and
					// selects the matching combo index.
					if (logLevel.equals("None")){
						enableLogServers.setSelected(false);
						comboLogServer.setEnabled(false);
					}
					else{
						enableLogServers.setSelected(true);
						comboLogServer.setEnabled(true);
						comboLogServer.setSelectedIndex(getLogLevelIndex(logLevel));
					}
					if(enableLogServers.isSelected()){
						enableLogServers.setEnabled(true);
						addButton.setEnabled(true);
						tblServers.setEnabled(true);
						comboLogServer.setEnabled(true);
						tblServers.setForeground(Color.BLACK);
						tblServers.setSelectionForeground(Color.BLACK);
						tblServers.setSelectionBackground(selectionColor);
					}else{
						tblServers.setEnabled(false);
						tblServers.setForeground(Color.GRAY);
						tblServers.setSelectionForeground(Color.GRAY);
						tblServers.setSelectionBackground(Color.WHITE);
						addButton.setEnabled(false);
						tblServers.setEnabled(false);
						comboLogServer.setEnabled(false);
					}

					Object serversArray[] = (Object[]) ruleList.get("log_servers");
					HashMap serverMap;
					LogServerObject serverObject;
					
					// The loaded servers replace the list only when log_servers is present, and
					// the log-server snapshots are refreshed in that same case.
					if (serversArray != null) {
						clonedServersList = new ArrayList();
						for (int j = 0; j < serversArray.length; j++) {
							serverMap = (HashMap) serversArray[j];
							serverObject = new LogServerObject();
							serverObject.setIpAddress((String) serverMap.get("ip"));
							serverObject.setserverPassword((String) serverMap.get("encryption_key"));

							// serverTable receives the same IP and key pairs, so hasStateChanged
							// starts out seeing no difference.
							serverTable.put((String)serverMap.get("ip"), (String)serverMap.get("encryption_key"));
							clonedServersList.add(serverObject);
						}
						tblServers.repaint();
						tblServers.revalidate();
						chkBoxLogServerState = enableLogServers.isSelected();
						logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex());
					}
				 }		
				 if(ruleList.get("log_location").equals("LOG_SYSTEM")){
					logLevel = (String)ruleList.get("log_level");
					if (logLevel.equals("None")){
						enableEventViewer.setSelected(false);
						comboEventViewer.setEnabled(false);
					}
					else{
							comboEventViewer.setSelectedIndex(getLogLevelIndex(logLevel));
							enableEventViewer.setSelected(true);
							comboEventViewer.setEnabled(true);
					}
					chkBoxEventViewerState = enableEventViewer.isSelected();
					eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());
				}
				// log_dir is applied only when the level is not "None"; a disabled file entry
				// keeps the default path shown earlier.
				if(ruleList.get("log_location").equals("LOG_FILE")){
					String level = "Warning";
					logLevel = (String)ruleList.get("log_level");
					logDir = (String)ruleList.get("log_dir");
					if (logLevel.equals("None")){
							enableFileLog.setSelected(false);
							comboFilePath.setEnabled(false);
							browsePath.setEnabled(false);
							browseButton.setEnabled(false);
					}else{
						level = (String)ruleList.get("log_level");
						comboFilePath.setSelectedIndex(getLogLevelIndex(level));
						browsePath.setText(logDir);
						enableFileLog.setSelected(true);
						comboFilePath.setEnabled(true);
						browsePath.setEnabled(true);
						browseButton.setEnabled(true);
					}
						chkBoxFilePathState = enableFileLog.isSelected();
						comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
						
						filePathOldValue = browsePath.getText();	
				}			
			}
		}
		
		// The server's logging status is "disabled" only when all three sections are off.
		if(!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected() )
		{
			mediator.getServer().setServerLogging(Resource.getString("server.status.disabled"));
		}
		else
		{
			mediator.getServer().setServerLogging(Resource.getString("server.status.enabled"));
		}
		
	}

/**
 * Rejects an enabled server section with no servers, and an enabled file section with an empty
 * path. An existing directory passes, while an existing non-directory is reverted to the snapshot
 * path. A missing directory is created with File.mkdir after the user confirms, which makes only
 * the last level, so its parent must already exist.
 */
private boolean validateValues() 
{
	if(enableLogServers.isSelected() && clonedServersList.size() == 0)
	{	
		UtilDialog.error(getTopLevelAncestor(), AdminUIConst.LOG_SERVER_WARNING, AdminUIConst.ERROR);
		return false;
	}
	
	if(enableFileLog.isSelected())
	{
		if (browsePath.getText().length() == 0) {
			UtilDialog.error(getTopLevelAncestor(),AdminUIConst.FILE_PATH_ERROR, AdminUIConst.ERROR);
			browsePath.requestFocusInWindow();
			return false;
		}
		
		final String text = browsePath.getText();
		final File dir = new File(text);
		
		// Reaching this check means every earlier check passed, so returning true here accepts the
		// whole panel.
		if (dir.exists()) {
			if (dir.isDirectory()) {
				return true;
			} else {
				UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIR_MSG_1, AdminUIConst.INFORMATION);
				browsePath.setText(filePathOldValue);
				return false;
			}
		} else {
			int option = UtilDialog.confirm_yes_no(getTopLevelAncestor(), AdminUIConst.DIR_MSG_2, AdminUIConst.WARNING);
			if (option == JOptionPane.YES_OPTION) {
				if (dir.mkdir()) {
					return true;
				} else {

					UtilDialog.error(getTopLevelAncestor(), AdminUIConst.DIR_MSG_3, AdminUIConst.ERROR);
					return false;
				}
			} else {
				browsePath.setText(filePathOldValue);
				return false;
			}
		}
	}
	
	return true;
}

/**
 * Unchanged settings return 0 without validating or storing. Changed settings are validated and
 * then stored, and -1 is returned when validation fails.
 */
public int ok() {
	if(hasStateChanged()){
		if(validateValues()){
			storeData();
			return 0;
		}
		else
			return -1;
	
	}else
		return 0;	
}

public int apply() {
	// Only validates; the data is stored by ok()
	if(validateValues())
		return 0;
	else
		return -1;
		
}	

/**
 * Compares server membership and keys first, then each checkbox, level and the path against the
 * snapshots. Row order is not compared: [A, B] reordered to [B, A] keeps the same size and keys.
 * Any exception is printed and the method reports no change.
 */
public boolean hasStateChanged() {
	try{
		if(serverTable.size() != clonedServersList.size()){
			return true;
		}
		else{
			for(int i=0; i<clonedServersList.size(); i++){
				String oldIp = ((LogServerObject)clonedServersList.get(i)).getIpAddress();
				String oldEncKey = ((LogServerObject)clonedServersList.get(i)).getserverPassword();
				// Lookup is by IP, so an edited IP is missing from serverTable and counts as a
				// change even when the size is the same.
				if(!serverTable.containsKey(oldIp))
					return true;
				else
					if(!oldEncKey.equals((String)serverTable.get(oldIp)))
						return true;
			}
		}
		
		if(chkBoxLogServerState != enableLogServers.isSelected())
			return true;
		if(!logServerLevelState.equals(getLogLevelItem(comboLogServer.getSelectedIndex())))
			return true;
		
		if(chkBoxEventViewerState != enableEventViewer.isSelected())
			return true;
		if(chkBoxFilePathState != enableFileLog.isSelected())
			return true;
		
		if(!eventViewerLevelState.equals(getLogLevelItem(comboEventViewer.getSelectedIndex())))
			return true;
		if(!comboFilePathLevelState.equals(getLogLevelItem(comboFilePath.getSelectedIndex())))
			return true;
		if(!filePathOldValue.equals(browsePath.getText()))
			return true;	
	}catch(Exception e){
		System.out.println(e.getMessage());
	}
	return false;
}

/**
 * Builds one map per location with "log_location", a "log_level" ("None" when disabled) and the
 * location's own data, and refreshes each snapshot from the widgets. The next hasStateChanged then
 * returns false. The server list goes into log_servers even when the section is disabled.
 */
public void storeData(){
	
	HashMap logLocation = new HashMap();
	Vector al = new Vector();
	Vector logServersVector = new Vector();
	LogServerObject wgLogEventProcessor;
	
	// For the Write to LogServer grid
	HashMap logServer = new HashMap();
	if(enableLogServers.isSelected()){
		logServer.put("log_level", getLogLevelItem(comboLogServer.getSelectedIndex()));
		
	}
	else
		logServer.put("log_level", "None");
	logServer.put("log_location", "LOG_WGLOG");
	// serverTable is rebuilt from the list, so it matches exactly what is being sent.
	serverTable = new Hashtable();
	for (int i = 0; i < clonedServersList.size(); i++) {
		HashMap serversMap = new HashMap();
		wgLogEventProcessor = (LogServerObject) clonedServersList.get(i);
		String ip = wgLogEventProcessor.getIpAddress();
		String encKey = wgLogEventProcessor.getserverPassword();
		serverTable.put(ip, encKey);
		serversMap.put("ip",ip);
		serversMap.put("encryption_key", encKey);
		logServersVector.add(serversMap);
		
	}
	logServer.put("log_servers", logServersVector);
	
	logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex());
	chkBoxLogServerState = enableLogServers.isSelected();
	
	// For the Write to EventViewer Panel
	HashMap eventViewer = new HashMap();
	if(enableEventViewer.isSelected()){
		eventViewer.put("log_level", getLogLevelItem(comboEventViewer.getSelectedIndex()));
		
	}
	else
		eventViewer.put("log_level", "None");
	eventViewer.put("log_location", "LOG_SYSTEM");
	
	eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex());
	chkBoxEventViewerState = enableEventViewer.isSelected();
	
	// For the Write To File Panel
	HashMap filePth = new HashMap();
	if(enableFileLog.isSelected()){
		filePth.put("log_level", getLogLevelItem(comboFilePath.getSelectedIndex()));
		
	}
	else
		filePth.put("log_level", "None");
	filePth.put("log_dir", browsePath.getText());
	filePth.put("log_location", "LOG_FILE");
	comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex());
	chkBoxFilePathState = enableFileLog.isSelected();
	filePathOldValue = browsePath.getText();
	
	
	// The LOG_WGLOG entry is sent when at least one server is listed or the section is disabled.
	// validateValues() already rejects an enabled section with an empty list.
	if(clonedServersList.size() != 0 || !enableLogServers.isSelected())
		al.add(logServer);
	
	al.add(eventViewer);
	al.add(filePth);
	logLocation.put("loglocation_list", al);
	
	// All three location maps go to the admin XML client in a single call under
	// "loglocation_list".
	mediator.getAdminXMLClient().setLogLocationList(logLocation);
	
	// Update the server's logging status
	if(!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected()  )
	{
		mediator.getServer().setServerLogging(Resource.getString("server.status.disabled"));
	}
	else
	{
		mediator.getServer().setServerLogging(Resource.getString("server.status.enabled"));
	}
		
}

/**
 * With false, every control is disabled. With true, the three checkboxes come back, along with the
 * controls of the sections that are checked. Remove, Edit, Up and Down stay as they are for
 * guiComponentsState to set on the next table click or key.
 */
public void updateUI(boolean state) {
	enableLogServers.setEnabled(state);
	enableFileLog.setEnabled(state);
	enableEventViewer.setEnabled(state);
	
	if (state) {
		if(enableLogServers.isSelected()){
			enableLogServers.setEnabled(state);
			addButton.setEnabled(state);
			tblServers.setEnabled(state);
			comboLogServer.setEnabled(state);
		}
		if(enableEventViewer.isSelected()){
			enableEventViewer.setEnabled(state);
			comboEventViewer.setEnabled(state);
		}
		if(enableFileLog.isSelected()){
			enableFileLog.setEnabled(state);
			comboFilePath.setEnabled(state);
			browsePath.setEnabled(state);
			browseButton.setEnabled(state);
		}
	} else {
		browsePath.setEnabled(state);
		browseButton.setEnabled(state);
		addButton.setEnabled(state);
		removeButton.setEnabled(state);
		editButton.setEnabled(state);
		upButton.setEnabled(state);
		downButton.setEnabled(state);
		comboLogServer.setEnabled(state);
		comboEventViewer.setEnabled(state);
		comboFilePath.setEnabled(state);
		tblServers.setEnabled(state);
	}

}
  /**
   * Always passes hasFocus as false, so the focused cell looks like any other selected cell.
   */
  private class NoFocusCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
														   	boolean hasFocus, int row, int col) {
			
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, col);
		}
	}
  	
  	/**
  	 * Reads clonedServersList on every call and fires no change events, so callers repaint or
  	 * revalidate after changing the list. The priority cell is the row position plus one with two
  	 * leading spaces, so row 0 shows "  1"; no priority is stored on the object.
  	 */
  	private class MyTableModel extends AbstractTableModel {
  		
		public String getColumnName(int col)
		{
			return columnNames[col];
		}

		/**
		 * Returns the number of rows.
		 */
		public int getRowCount() {
			return clonedServersList.size();
		}

		/**
		 * Returns the number of columns.
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Returns the value at the cell.
		 */
		public synchronized Object getValueAt(int row, int col) {
			// Returns null for a row past the list end, which can happen when a repaint uses a row
			// count taken before a removal.
			if (row >= clonedServersList.size())
				return null;

			LogServerObject logServerObject = (LogServerObject) clonedServersList.get(row);

			if (col == 0) {
				return new String("  " + (row + 1));
			}
			else if(col == 1){
				return logServerObject.getIpAddress();
			}

			return null;
		}

		/**
		 * Returns the class of the column.
		 */
		public Class getColumnClass(int col) {
			return getValueAt(0, col).getClass();
		}

		/**
		 * Returns whether the cell at row,col is editable.
		 */
		public boolean isCellEditable(int row, int col) {
			// Cells are read-only; changes go through the add and edit dialogs.
			return false;
		}
	}
  	  	
  	
  	/**
  	 * Reuses two borderless components: strings that IpHelper.isValidIp accepts are shown in an
  	 * IPTextField, everything else in a plain text field. Its component fields are per instance
  	 * and it uses no panel state.
  	 */
  	private static class IpCellRenderer extends DefaultTableCellRenderer
  	{
  		IPTextField txtIp = new IPTextField();
  		JTextField txtField = new JTextField();
  		
  		public IpCellRenderer()
  		{
  			txtIp.setBorder(null);
  			txtField.setBorder(null);
  		}
  		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
														   	boolean hasFocus, int row, int col) {
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
			String str = value == null ? "" : value.toString();

			Component ret = null;
			
			if(IpHelper.isValidIp(str))
			{
				txtIp.setText(str);
				ret = txtIp;
			}else{
				txtField.setText(str);
				ret = txtField;
			}
			
			
			// Colors come from the table, so the gray foreground and white selection set while the
			// section is disabled carry into these cells.
			if(isSelected)
			{
				ret.setForeground(table.getSelectionForeground());
				ret.setBackground(table.getSelectionBackground());
			}
			else{
				ret.setForeground(table.getForeground());
				ret.setBackground(table.getBackground());
			}
			

			return ret;
		}

  	}
}
