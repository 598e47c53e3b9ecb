/*
 * Builds a settings panel for three log destinations: a prioritized list of log servers with
 * per-server keys, the Windows event viewer, and a log directory on disk. Each destination has a
 * checkbox and a level combo. populateValues loads the current log location list from the
 * mediator's admin XML client into the widgets and records each value as a baseline.
 * hasStateChanged compares the widgets and the working server list against that baseline, and ok
 * validates before storeData writes all three entries back and records a new baseline. The server
 * list is kept in clonedServersList, which the table model reads directly and which the add, edit,
 * remove, up and down handlers change in place; guiComponentsState then recomputes which list
 * buttons are enabled.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.LogServerObject;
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
import javax.swing.table.TableColumn;

/**
 * Panel for OblaTo Server logging facility.
 * 
 */
public class LoggingPanel extends AbstractPropPane {

	/**
	 * variable declarations
	 */
	private JLabel labelBackupDir = new JLabel(Resource.getString("loggingpanel.file.loc"));
	private JTextField browsePath = new JTextField(28);
	private JButton browseButton = new JButton(Resource.getString("loggingpanel.button.browse"));
	/**
	 * Selection background for the server table while the log server section is enabled; when the
	 * section is disabled, white is used so a selected row does not stand out.
	 */
	private Color selectionColor = new Color(202,202,255);

	private JCheckBox enableLogServers = new JCheckBox(Resource.getString("loggingpanel.logs.chkbox"));
	private JCheckBox enableEventViewer = new JCheckBox(Resource.getString("loggingpanel.viewer.chkbox"));
	private JCheckBox enableFileLog = new JCheckBox(Resource.getString("loggingpanel.file.chkbox"));

	/**
	 * Combo items in level order; a combo's selected index is the only link between these
	 * localized strings and the English level names produced by getLogLevelItem, so the order must
	 * stay Error, Warning, Information, Debug.
	 */
	String[] items = { Resource.getString("loggingpanel.error"), Resource.getString("loggingpanel.warning"),
					   Resource.getString("loggingpanel.information"),Resource.getString("loggingpanel.debug")};

	private JButton addButton = new JButton(Resource.getString("dvcpcamanagerframe.button.add1"));
	private JButton removeButton = new JButton(Resource.getString("dvcpcamanagerframe.button.remove"));
	private JButton editButton = new JButton(Resource.getString("dvcpuserspanel.button.edit"));
	private JButton upButton = new JButton(Resource.getString("loggingpanel.up"));
	private JButton downButton = new JButton(Resource.getString("loggingpanel.down"));

	/**
	 * Baseline values recorded by populateValues and storeData; hasStateChanged compares the live
	 * widgets against them.
	 */
	private boolean   chkBoxLogServerState;
	private boolean   chkBoxEventViewerState;
	private boolean   chkBoxFilePathState;
	private String    logServerLevelState;
	private String    eventViewerLevelState;
	private String    comboFilePathLevelState;
	private String    filePathOldValue;

	/** Used for checking if server list is changed */
	private Hashtable serverTable = new Hashtable();

	/** Server addresses in stored priority order, used for checking if the order is changed */
	private ArrayList serverOrder = new ArrayList();

	private JComboBox comboLogServer = new JComboBox(items);
	private JComboBox comboEventViewer = new JComboBox(items);
	private JComboBox comboFilePath = new JComboBox(items);

	private AdminUIMediator mediator = null;
	private JTable          tblServers = new JTable();
	private JScrollPane     scpServers  = new JScrollPane();

	/**
	 * Working list of LogServerObject entries edited by the panel; list position is the server's
	 * priority, and MyTableModel reads this field on every call, so replacing the list object is
	 * seen by the table without a new model.
	 */
	private ArrayList clonedServersList = new ArrayList();

	private static String   COLUMN_PRIORITY = Resource.getString("loggingpanel.priority");
	private static String   COLUMN_ADDRESS = Resource.getString("loggingpanel.server.addr");
	private static String[] columnNames = { COLUMN_PRIORITY, COLUMN_ADDRESS };
	/**
	 * Preferred widths for the priority and address columns, applied by index in initialize.
	 */
	private static int[]    columnWidths = { 30, 70 };
	/**
	 * Result of the most recent hasStateChanged call, exposed through isDataChanged.
	 */
	private boolean dataChanged=false;

	/**
	 * Constructor
	 */
	public LoggingPanel(AdminUIMediator mediator) {
		// Stored first because populateValues, storeData and the status updates all reach the
		// server through the mediator.
		this.mediator = mediator;
		HelpManager.registerHelpKey(this);

		try {
			// Builds the widgets before initialize configures the table inside them; any exception
			// is only printed, so the panel may be left partly built.
			obtainPreferredSize();
			jbInit();
			initialize();
			initializeState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initialize() {
		// Initialize the table
		scpServers.getViewport().setBackground(Color.white);
		// Single selection keeps getSelectedRow the only row that edit, remove, up and down act
		// on.
		tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblServers.setShowGrid(false);
		Dimension d = tblServers.getIntercellSpacing();
		// Removes horizontal cell spacing but keeps the current vertical spacing.
		tblServers.setIntercellSpacing(new Dimension(0, (int) d.getHeight()));
		// The model must be set before the column loop and the getColumn calls below, because
		// those columns are created from the model's column count and names.
		tblServers.setModel(new MyTableModel());
		((JLabel) tblServers.getTableHeader().getDefaultRenderer())
			.setPreferredSize(new Dimension(0, tblServers.getRowHeight() + 2));
		tblServers.setRowHeight(tblServers.getRowHeight() + 1);

		// set columns width.
		for (int i = 0; i < columnWidths.length; i++) {
			TableColumn column = tblServers.getColumnModel().getColumn(i);
			column.setPreferredWidth(columnWidths[i]);
		}

		// set columns renderers
		tblServers.getColumn(COLUMN_PRIORITY).setCellRenderer(new NoFocusCellRenderer());
		// getColumn finds columns by identifier, which here is the header text from MyTableModel,
		// so these lookups depend on COLUMN_PRIORITY and COLUMN_ADDRESS matching columnNames.
		tblServers.getColumn(COLUMN_ADDRESS).setCellRenderer(new IpCellRenderer());

		// Table Listeners
		tblServers.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent me) {
				try {
					// A double click opens the edit dialog for the selected row, but only while
					// the log server section is checked; any other click just refreshes button
					// state and content status.
					if (me.getClickCount() == 2) {
						int row = tblServers.getSelectedRow();
						if (row == -1 || !enableLogServers.isSelected()) return;
						if (handleEditMainRule(row) != -1) {
							tblServers.repaint();
						}
					}
					else {
						guiComponentsState ();
						fireContentStatus(getContentState());
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			public void mouseReleased(MouseEvent arg0) {
				// Releasing the mouse after a drag can change the selection without a click, so
				// button state is refreshed here too.
				guiComponentsState ();
				fireContentStatus(getContentState());
			}
		});

		tblServers.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				try {
					int keyCode = e.getKeyCode();
					// 127 is KeyEvent.VK_DELETE, so the Delete key runs the same
					// confirm-and-remove path as the Remove button.
					if (keyCode == 127) {
						removeButton_ActionPerformed(null);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			public void keyReleased(KeyEvent e) {
				// Refreshes button state after every key, including arrow keys that move the
				// selection and the Delete key that removed a row.
				guiComponentsState ();
				fireContentStatus(getContentState());
			}
		});
	}

	/**
	 * Opens the server dialog in edit mode for the row at index, passing the whole working list
	 * and that row's LogServerObject. No value is copied back here, and callers only repaint on
	 * success. Returns 0 when the dialog reports 0 and -1 otherwise; a null entry returns -1
	 * without opening the dialog. The top-level ancestor must be a Frame or the cast throws.
	 */
	private int handleEditMainRule(int index) {
		LogServerObject filterValues = (LogServerObject) clonedServersList.get(index);
		if (filterValues == null) return -1;
		int ret = -1;
		Object newFilter = null;

		Container ancestor = getTopLevelAncestor();
		WgLogEventProcessorDialog dlg =
			new WgLogEventProcessorDialog((Frame)ancestor, clonedServersList, filterValues, true);
		dlg.snapToCenter(ancestor);
		dlg.setVisible(true);
		ret = dlg.getReturnCode();

		// Keeps 0 as success and turns every other dialog code into -1, so callers need only test
		// for -1.
		if (ret == 0) ret = 0;
		else ret = -1;
		return ret;
	}

	/**
	 * Sets initial button enablement and content status after the table model exists;
	 * guiComponentsState needs the model to read the selection.
	 */
	private void initializeState() {
		guiComponentsState ();
		fireContentStatus(getContentState());
	}

	private void obtainPreferredSize() {
	}

	/**
	 * Stacks the server, event viewer and file sections top to bottom, and adds the stack at NORTH
	 * so the sections keep their preferred height instead of stretching.
	 */
	private void jbInit() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

		JPanel topFrame = new JPanel(new BorderLayout());
		topFrame.add(createTopPanel(), BorderLayout.NORTH);
		topFrame.add(createCenterPanel(), BorderLayout.CENTER);
		topFrame.add(createBottomPanel(), BorderLayout.SOUTH);
		add(topFrame, BorderLayout.NORTH);
	}

	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel(new BorderLayout());
		String settings =  Resource.getString("loggingpanel.settings");
		JLabel topLabel = new JLabel(settings);
		topLabel.setBorder(BorderFactory.createEmptyBorder(5, 2, 10, 0));
		topPanel.add(topLabel, BorderLayout.NORTH);
		topPanel.add(createServerTopPanel(), BorderLayout.SOUTH);
		return topPanel;
	}

	/**
	 * Handle <i>removeButton</i> event.
	 */
	void removeButton_ActionPerformed(ActionEvent e) {
		// Removes the selected server after a Yes in the confirmation dialog; no selection returns
		// without a prompt. The table renumbers priorities itself, since the priority column is
		// computed from the row index.
		try {
			int row = tblServers.getSelectedRow();
			if (row == -1) return;
			int value = JOptionPane.showConfirmDialog(getTopLevelAncestor(), Resource.getString("loggingpanel.remove"),
													  Resource.getString("dvcpcamanagerframe.button.remove"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Only No and closing the dialog cancel; Yes falls through to the removal.
			if (value == JOptionPane.NO_OPTION || value == JOptionPane.CLOSED_OPTION) return;
			LogServerObject address = (LogServerObject) clonedServersList.get(row);
			// Removing shifts every later server up one place, so their priorities each drop by
			// one.
			clonedServersList.remove(row);
			tblServers.revalidate();
			tblServers.repaint();
			guiComponentsState ();
		}
		catch (Throwable t) {
			t.printStackTrace();
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * Event handler for "Up" button on Log Servers list.
	 */
	void btnUp_actionPerformed(ActionEvent e) {
		try {
			// Moves the selected server one place higher in priority; the first row and an empty
			// selection are left unchanged.
			int row = tblServers.getSelectedRow();

			if( row == -1 ) return;
			Object item = clonedServersList.get(row);
			if( item ==null ) return;
			if( row ==0 ) return;

			int next_row = row - 1;

			// Removing and then inserting at row - 1 swaps the item with its upper neighbour, e.g.
			// [A, B, C] with row 2 becomes [A, C, B].
			synchronized (clonedServersList) {
				Object currObj = clonedServersList.get(row);
				clonedServersList.remove(row);
				clonedServersList.add(next_row, currObj);
			}

			// Moves the selection with the item so repeated Up presses keep moving the same
			// server.
			tblServers.setRowSelectionInterval(next_row, next_row);
			tblServers.revalidate();
			tblServers.repaint();
			guiComponentsState ();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Event handler for "Down" button.
	 */
	void btnDown_actionPerformed(ActionEvent e) {
		try {
			// Mirror of btnUp_actionPerformed; the last row cannot move down.
			int row = tblServers.getSelectedRow();
			if( row == -1 ) return;
			Object item = clonedServersList.get(row);
			if( item ==null ) return;
			if( row == clonedServersList.size()-1 ) return;
			int next_row = row + 1;

			// Remove then insert at row + 1 swaps with the lower neighbour, e.g. [A, B, C] with
			// row 0 becomes [B, A, C].
			synchronized (clonedServersList) {
				Object currObj = clonedServersList.get(row);
				clonedServersList.remove(row);
				clonedServersList.add(next_row, currObj);
			}
			tblServers.setRowSelectionInterval(next_row, next_row);
			tblServers.revalidate();
			tblServers.repaint();
			guiComponentsState ();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Recomputes enablement of Remove, Edit, Up and Down from the section checkbox, the selected
	 * row and the list size; Add and the combo are handled elsewhere.
	 */
	private void guiComponentsState () {

		if (!enableLogServers.isSelected()) {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
		else {

  			int curr_row = tblServers.getSelectedRow();
 			if (curr_row == -1) {
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}
			else {
				boolean tmpFlag = false;
				// Guards against a selection that points past the end of the working list; Remove
				// and Edit are enabled only for a row that exists.
				if( curr_row >= 0 && curr_row < clonedServersList.size()) {
					tmpFlag = true;
				}

			removeButton.setEnabled(tmpFlag);
			editButton.setEnabled(tmpFlag);

			tmpFlag = true;
			// Up is enabled for every selected row except the first.
			if (curr_row  == 0 )
				tmpFlag = false;
			upButton.setEnabled(tmpFlag);

			tmpFlag = true;
			int max_row = clonedServersList.size()-1;
			// Down is disabled on the last row or an empty list, e.g. with three servers and row 2
			// selected max_row is 2, so Down is off; with row 0 selected both Remove and Down are
			// on and Up is off.
			if (curr_row  == max_row  || max_row <0 )
				tmpFlag = false;
			downButton.setEnabled(tmpFlag);
		}
		}
	}

	/**
	 * Event handler for "Edit" button on Log Servers list.
	 */
	void btnEdit_actionPerformed(ActionEvent e) {
		try {
			// Edits the selected server through handleEditMainRule and repaints only when the
			// dialog reports success; this path does not check the section checkbox itself and
			// relies on the button being disabled.
			int row = tblServers.getSelectedRow();
			if( row == -1 ) return;

			if (handleEditMainRule(row) != -1) {
				tblServers.repaint();
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Event handler for "Add" button.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			// Opens the server dialog in add mode with the working list and appends the returned
			// LogServerObject, giving it the lowest priority. Any non-zero return code cancels
			// without changing state.
			int ret = -1;
			Container ancestor = getTopLevelAncestor();

			boolean addFlag = true;

			WgLogEventProcessorDialog dlg =
				new WgLogEventProcessorDialog((Frame)ancestor, clonedServersList,addFlag);
			dlg.snapToCenter(ancestor);
			dlg.setVisible(true);
			ret = dlg.getReturnCode();
			if (ret != 0) return;

			// A null user object after a successful return adds nothing but still refreshes button
			// state and content status.
			LogServerObject filter = (LogServerObject) dlg.getUserObject();
			if (filter != null) {
				clonedServersList.add(filter);
				tblServers.repaint();
				tblServers.revalidate();
			}
			guiComponentsState ();
			fireContentStatus(getContentState());
		}
		catch (Exception e1) {
			e1.printStackTrace();
        }
	}

	private JPanel createServerTopPanel() {
		JPanel serverTopPanel = new JPanel();

		scpServers.getViewport().add(tblServers, null);
		// Fixed preferred size; the layout constraints below place the buttons and level row
		// relative to this scroll pane.
		scpServers.setPreferredSize(new Dimension(274, 155));

		JLabel selectLabel = new JLabel(Resource.getString("loggingpanel.select.level"));

		// All five list buttons share Remove's preferred size so they line up in one column.
		removeButton.setPreferredSize(new Dimension(85, 23));
		addButton.setPreferredSize(removeButton.getPreferredSize());
		editButton.setPreferredSize(removeButton.getPreferredSize());
		upButton.setPreferredSize(removeButton.getPreferredSize());
		downButton.setPreferredSize(removeButton.getPreferredSize());

		// Sets the initial state from the checkbox; a new JCheckBox starts unselected, so at
		// construction this takes the disabled branch.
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
		// Toggling the checkbox enables all list buttons regardless of selection;
		// guiComponentsState narrows them again on the next table click or key release.
		enableLogServers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((JCheckBox) event.getSource()).isSelected()) {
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

		// SpringLayout positions each child by fixed pixel gaps from an edge of another child or
		// the panel, set through addComponent.
		SpringLayout serverTopPanelLayout = new SpringLayout();
		serverTopPanel.setLayout(serverTopPanelLayout);

		serverTopPanel.setBorder(BorderFactory.createTitledBorder(Resource.getString("loggingpanel.server.border")));

		serverTopPanel.add(enableLogServers);
		serverTopPanel.add(scpServers);
		serverTopPanel.add(addButton);
		serverTopPanel.add(removeButton);
		serverTopPanel.add(upButton);
		serverTopPanel.add(downButton);
		serverTopPanel.add(editButton);
		serverTopPanel.add(selectLabel);
		serverTopPanel.add(comboLogServer);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, enableLogServers, 0, SpringLayout.WEST, serverTopPanel);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, enableLogServers, 2, SpringLayout.NORTH, serverTopPanel);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, scpServers, 22, SpringLayout.WEST, serverTopPanel);
		// The table starts 33 pixels below the checkbox's top edge, and the Add button 31 pixels
		// below it, so Add sits near the top of the table.
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, scpServers, 33, SpringLayout.NORTH, enableLogServers);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, addButton, 15, SpringLayout.EAST, scpServers);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, addButton, 31, SpringLayout.NORTH, enableLogServers);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, editButton, 15, SpringLayout.EAST, scpServers);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, editButton, 28, SpringLayout.NORTH, addButton);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, removeButton, 15, SpringLayout.EAST, scpServers);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, removeButton, 28, SpringLayout.NORTH, editButton);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, upButton, 15, SpringLayout.EAST, scpServers);
		// Up sits 35 pixels below Remove instead of 28, leaving a wider gap between the edit
		// buttons and the ordering buttons.
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, upButton, 35, SpringLayout.NORTH, removeButton);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, downButton, 15, SpringLayout.EAST, scpServers);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, downButton, 28, SpringLayout.NORTH, upButton);

		addComponent(serverTopPanelLayout, SpringLayout.WEST, selectLabel, 22, SpringLayout.WEST, serverTopPanel);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, selectLabel, 18, SpringLayout.SOUTH, scpServers);

		// The combo's left edge is 110 pixels past the label's right edge, a gap repeated in the
		// other two sections so the combos align.
		addComponent(serverTopPanelLayout, SpringLayout.WEST, comboLogServer, 110, SpringLayout.EAST, selectLabel);
		addComponent(serverTopPanelLayout, SpringLayout.NORTH, comboLogServer, 15, SpringLayout.SOUTH, scpServers);

		SpringLayout.Constraints serverTopPanelCons = serverTopPanelLayout.getConstraints(serverTopPanel);
		// Setting the panel's own south edge 35 pixels below the scroll pane gives it a preferred
		// height that leaves room for the level label and combo placed 15 to 18 pixels below the
		// table.
		serverTopPanelCons.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(35),
										 serverTopPanelLayout.getConstraint(SpringLayout.SOUTH,scpServers)));
		return serverTopPanel;
	}

	/**
	 * Builds the event viewer section: its checkbox only enables or disables the level combo.
	 */
	private JPanel createCenterPanel() {
		JPanel centerPanel = new JPanel();
		JLabel selectLabel = new JLabel(Resource.getString("loggingpanel.select.level"));

		// At construction the checkbox is unselected, so the combo starts disabled.
		if (enableEventViewer.isSelected()) {
			comboEventViewer.setEnabled(true);
		}
		else {
			comboEventViewer.setEnabled(false);
		}
		enableEventViewer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((JCheckBox) event.getSource()).isSelected()) {
					comboEventViewer.setEnabled(true);
				}
				else {
					comboEventViewer.setEnabled(false);
				}
			}
		});
		SpringLayout centerPanelLayout = new SpringLayout();
		centerPanel.setLayout(centerPanelLayout);

		// The title is a literal string, not a resource lookup like the other section titles.
		centerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 0, 3, 0),
							  BorderFactory.createTitledBorder("Windows Event Viewer")));

		centerPanel.add(enableEventViewer);
		centerPanel.add(selectLabel);
		centerPanel.add(comboEventViewer);

		addComponent(centerPanelLayout, SpringLayout.WEST, enableEventViewer, 0, SpringLayout.WEST, centerPanel);
		addComponent(centerPanelLayout, SpringLayout.NORTH, enableEventViewer, 2, SpringLayout.NORTH, centerPanel);


		addComponent(centerPanelLayout, SpringLayout.WEST, selectLabel, 22, SpringLayout.WEST, centerPanel);
		addComponent(centerPanelLayout, SpringLayout.NORTH, selectLabel, 30, SpringLayout.NORTH, enableEventViewer);

		addComponent(centerPanelLayout, SpringLayout.WEST, comboEventViewer, 110, SpringLayout.EAST, selectLabel);
		addComponent(centerPanelLayout, SpringLayout.NORTH, comboEventViewer, 29, SpringLayout.NORTH, enableEventViewer);

		SpringLayout.Constraints centerPanelCons = centerPanelLayout.getConstraints(centerPanel);
		// The panel's preferred height ends 5 pixels below the level label.
		centerPanelCons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(5), centerPanelLayout.getConstraint(SpringLayout.SOUTH,selectLabel)));
		return centerPanel;
	}

	/**
	 * Builds the log file section: a checkbox, a read-only directory field with a Browse button,
	 * and a level combo.
	 */
	private JPanel createBottomPanel() {
		JPanel bottomPanel = new JPanel();
		JLabel selectLabel = new JLabel(Resource.getString("loggingpanel.select.level"));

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

		// Toggling enables or disables the path field, Browse and the level combo together.
		enableFileLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (((JCheckBox) event.getSource()).isSelected()) {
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
		SpringLayout bottomPanelLayout = new SpringLayout();
		bottomPanel.setLayout(bottomPanelLayout);

		bottomPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
						      BorderFactory.createTitledBorder(Resource.getString("loggingpanel.file"))));

		// Register actions
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseButton_ActionPerformed(e);
			}
		});

		bottomPanel.add(enableFileLog);
		bottomPanel.add(labelBackupDir);
		bottomPanel.add(browsePath);
		bottomPanel.add(browseButton);
		bottomPanel.add(selectLabel);
		bottomPanel.add(comboFilePath);

		// The path can only be set by the chooser in browseButton_ActionPerformed or by
		// populateValues, never typed.
		browsePath.setEditable(false);

		addComponent(bottomPanelLayout, SpringLayout.WEST, enableFileLog, 0, SpringLayout.WEST, bottomPanel);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, enableFileLog, 2, SpringLayout.NORTH, bottomPanel);

		addComponent(bottomPanelLayout, SpringLayout.WEST, labelBackupDir, 24, SpringLayout.WEST, bottomPanel);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, labelBackupDir, 29, SpringLayout.NORTH, enableFileLog);

		addComponent(bottomPanelLayout, SpringLayout.WEST, browsePath, 39, SpringLayout.EAST, labelBackupDir);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, browsePath, 25, SpringLayout.NORTH, enableFileLog);

		addComponent(bottomPanelLayout, SpringLayout.WEST, browseButton, 18, SpringLayout.EAST, browsePath);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, browseButton, 22, SpringLayout.NORTH, enableFileLog);

		addComponent(bottomPanelLayout, SpringLayout.WEST, selectLabel, 22, SpringLayout.WEST, bottomPanel);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, selectLabel, 57, SpringLayout.NORTH, enableFileLog);

		addComponent(bottomPanelLayout, SpringLayout.WEST, comboFilePath, 110, SpringLayout.EAST, selectLabel);
		addComponent(bottomPanelLayout, SpringLayout.NORTH, comboFilePath, 53, SpringLayout.NORTH, enableFileLog);

		SpringLayout.Constraints bottomPanelCons = bottomPanelLayout.getConstraints(bottomPanel);
		// Height ends 2 pixels below the combo, and width runs 180 pixels past the Browse button.
		bottomPanelCons.setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(2), bottomPanelLayout.getConstraint(SpringLayout.SOUTH,comboFilePath)));
		bottomPanelCons.setConstraint(SpringLayout.EAST,Spring.sum(Spring.constant(180), bottomPanelLayout.getConstraint(SpringLayout.EAST,browseButton)));
		return bottomPanel;
    		}

   	/**
   	 * Lets the user choose a directory, starting from the path currently shown; only an approved
   	 * choice replaces the field text, so cancelling keeps the old path.
   	 */
   	private void browseButton_ActionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File(browsePath.getText()));
		chooser.setDialogTitle(Resource.getString("loggingpanel.file"));
		// Only directories can be chosen, and with no all-files filter the dialog cannot return a
		// plain file.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		int returnVal = chooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
     			File currFile = chooser.getSelectedFile();
    			String path = currFile.getPath();
    			browsePath.setText(path);
		}
	}

	/**
	 * Wraps SpringLayout.putConstraint: compOne's compOneEdge is placed gap pixels from compTwo's
	 * compTwoEdge.
	 */
	private void addComponent(SpringLayout layout, String compOneEdge, Component compOne, int gap,
			  String compTwoEdge, Component compTwo) {
		layout.putConstraint(compOneEdge, compOne, gap, compTwoEdge, compTwo);
	}

	/**
	 * Maps an English level name from the data map to a combo index, ignoring case; anything
	 * unrecognised, including "Debug", gives 3. For example, "warning" gives 1. A null name
	 * throws.
	 */
	private int getLogLevelIndex(String iconLabel) {

		int value = 3;     //set default to Debug

		if (iconLabel.equalsIgnoreCase("Error"))
			value = 0;
		else if (iconLabel.equalsIgnoreCase("Warning"))
			value = 1;
		else if (iconLabel.equalsIgnoreCase("Information"))
			value = 2;

		return value;
    }

    	/**
    	 * Inverse of getLogLevelIndex: 0 to 2 give Error, Warning and Information, and any other
    	 * index, including -1 for no selection, gives "Debug".
    	 */
    	private String getLogLevelItem(int index) {
    		String value = "Debug";	//set default to Debug
		if (index == 0)
			value = "Error";
		else if (index == 1)
			value = "Warning";
		else if (index == 2)
			value = "Information";
		return value;
	}

	/**
	 * Resets every widget to its default, records those defaults as the baseline, then overlays
	 * whatever the server reports for each log location and records the baseline again per
	 * location. A location missing from the reply keeps its defaults as both value and baseline.
	 * It finishes by setting the server's summary logging status.
	 */
	public void populateValues () {

		String NameDir = Path.getPath(Path.SYSDATA);
		// Default directory under the system data path; it is replaced only if the server sends a
		// file entry whose level is not None.
		browsePath.setText(NameDir+"\\logs\\wmserver");

		HashMap logServerdetails = new HashMap();
		ArrayList logLevels = new ArrayList();
		logLevels.add(Resource.getString("loggingpanel.error"));
		logLevels.add(Resource.getString("loggingpanel.warning"));
		logLevels.add(Resource.getString("loggingpanel.information"));
		logLevels.add(Resource.getString("loggingpanel.debug"));
		// Fresh lists so entries from an earlier load are not kept; the table model reads
		// clonedServersList directly.
		clonedServersList = new ArrayList();
		serverOrder = new ArrayList();

		// clear the values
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
		// Records the defaults as the baseline, so a location absent from the server reply is not
		// reported as changed.
		chkBoxLogServerState =  enableLogServers.isSelected();
		logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex ());
		chkBoxEventViewerState =  enableEventViewer.isSelected();
		eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex ());
		chkBoxFilePathState = enableFileLog.isSelected();
		comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex ());
		filePathOldValue = browsePath.getText();

		// The reply is a map whose "loglocation_list" is an array of per-location maps. Each map
		// must carry non-null "log_location" and "log_level" strings, since both are dereferenced
		// without checks; a null reply leaves the defaults in place.
		HashMap logLocationDetails = mediator.getAdminXMLClient().getLogLocationList();
		Object logLevel = null;
		Object logDir = null;
		Object[] servers = null;
		Object logLocationList = null;

		if (logLocationDetails !=null) {

			Object[] enabledEncryptions = (Object[])logLocationDetails.get("loglocation_list");

			for(int k = 0; k<enabledEncryptions.length; k++) {

				HashMap enabledEnc = (HashMap)enabledEncryptions[k];
				if (enabledEnc.get("log_location").equals("LOG_WGLOG")) {
					logLevel = enabledEnc.get("log_level");

					// "None" means the location is off; any other level turns the section on and
					// selects the matching combo index.
					if (((String) logLevel).equals("None")) {
						enableLogServers.setSelected(false);
					}
					else {
						enableLogServers.setSelected(true);
						comboLogServer.setEnabled(true);
						comboLogServer.setSelectedIndex(getLogLevelIndex((String) logLevel));
					}

					if (enableLogServers.isSelected()) {
						enableLogServers.setEnabled(true);
						addButton.setEnabled(true);
						tblServers.setEnabled(true);
						comboLogServer.setEnabled(true);
						tblServers.setForeground(Color.BLACK);
						tblServers.setSelectionForeground(Color.BLACK);
						tblServers.setSelectionBackground(selectionColor);
					}
					else {
						tblServers.setEnabled(false);
						tblServers.setForeground(Color.GRAY);
						tblServers.setSelectionForeground(Color.GRAY);
						tblServers.setSelectionBackground(Color.WHITE);
						addButton.setEnabled(false);
						tblServers.setEnabled(false);
						comboLogServer.setEnabled(false);
					}

					// A server entry without "log_servers" leaves the list empty and keeps the
					// default baseline for this section.
					servers = (Object[])enabledEnc.get("log_servers");

						if (servers !=null) {
							for (int l=0;l<servers.length;l++) {
								HashMap addrs = (HashMap)servers[l];
								LogServerObject tmp = new LogServerObject ();
								tmp.setIpAddress((String) addrs.get("ip"));
								tmp.setserverPassword((String) addrs.get("encryption_key"));
								// The address is written into serverTable, serverOrder and
								// clonedServersList in the same order; hasStateChanged relies on
								// this to detect both edits and reordering.
								serverTable.put((String) addrs.get("ip"),(String) addrs.get("encryption_key"));
								serverOrder.add(addrs.get("ip"));
								clonedServersList.add(tmp);
							}
							tblServers.repaint();
							tblServers.revalidate();
							// The baseline is taken after the checkbox and combo are set from the
							// reply, so the loaded state counts as unchanged.
							chkBoxLogServerState =  enableLogServers.isSelected();
							logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex ());
						}
				}

				if (enabledEnc.get("log_location").equals("LOG_SYSTEM")) {
					logLevel = enabledEnc.get("log_level");
					if (((String) logLevel).equals("None")) {
						enableEventViewer.setSelected(false);
						comboEventViewer.setEnabled(false);
					}
					else {
						comboEventViewer.setSelectedIndex(getLogLevelIndex((String) logLevel));
						enableEventViewer.setSelected(true);
						comboEventViewer.setEnabled(true);
					}
					chkBoxEventViewerState =  enableEventViewer.isSelected();
					eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex ());
				}

				if (enabledEnc.get("log_location").equals("LOG_FILE")) {
					logLevel = "Warning";
					logLevel = enabledEnc.get("log_level");
					logDir = enabledEnc.get("log_dir");
					boolean logFileFlag = true;
					// A None level leaves the file section unchecked with the default directory
					// shown; the reply's directory is applied only when logging to file is on.
					if (((String) logLevel).equals("None")) {
						logFileFlag = false;
					}
					else {
						logLevel = enabledEnc.get("log_level");
						comboFilePath.setSelectedIndex(getLogLevelIndex((String) logLevel));
						browsePath.setText((String)logDir);
					}
					enableFileLog.setSelected(logFileFlag);
					comboFilePath.setEnabled(logFileFlag);
					browsePath.setEnabled(logFileFlag);
					browseButton.setEnabled(logFileFlag);
					chkBoxFilePathState =  enableFileLog.isSelected();
					comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex ());
					// Records the directory shown after loading as the value restored when
					// validation rejects a new path.
					filePathOldValue = browsePath.getText();
				}
			}
		}
		// The summary status is disabled only when all three sections are unchecked.
		if (!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected()) {
			mediator.getServer().setServerLogging(Resource.getString("mgmtserver.status.disabled"));
		}
		else {
			mediator.getServer().setServerLogging(Resource.getString("mgmtserver.status.enabled"));
		}
    		}
	/**
	 * Checks the sections before saving and shows an error dialog on the first failure. An enabled
	 * server section needs at least one server. An enabled file section needs a non-empty path
	 * that is an existing directory or one the user agrees to create. Returns false on any
	 * failure.
	 */
	private boolean validateValues () {

		if (enableLogServers.isSelected()) {
			if ( clonedServersList.size() == 0) {
				UtilDialog.error(getTopLevelAncestor(), Resource.getString("loggingpanel.server.warn"),
						 Resource.getString("dvcpcaadminpasswordpane.error"));
				return false;
			}
		}

		if (enableFileLog.isSelected()) {
			if (browsePath.getText().length() == 0) {
				UtilDialog.error(getTopLevelAncestor(), Resource.getString("loggingpanel.file.warn"),
						 Resource.getString("dvcpcaadminpasswordpane.error"));
				browsePath.requestFocusInWindow();
				return false;
			}
			String filePath = browsePath.getText();
			File f = new File(filePath);
			if (f.exists()) {
				// An existing directory returns true at once; the file section is the last check,
				// so nothing is skipped.
				if (f.isDirectory()) return true;
				else {
					UtilDialog.info(getTopLevelAncestor(), Resource.getString("dir.msg_1"),
							Resource.getString("loggingpanel.information"));
					// A path to an existing file is rejected and the field is put back to the
					// baseline path.
					browsePath.setText(filePathOldValue);
					return false;
				}
			}
			else {
				// 0 is the Yes answer. File.mkdir creates only the last path element, so it fails
				// if the parent directory does not exist either.
				if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), Resource.getString("dir.msg_2"),
									Resource.getString("loggingpanel.warning")) == 0) {
					if (f.mkdir()) return true;
					else {
						UtilDialog.error(getTopLevelAncestor(), Resource.getString("dir.msg_3"),
								Resource.getString("loggingpanel.error"));
						return false;
					}
				}
				else {
					// Declining creation also restores the baseline path.
					browsePath.setText(filePathOldValue);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Saves only when something changed and validation passes. Returns 0 for saved or unchanged
	 * and -1 when validation fails, leaving the edits in the widgets.
	 */
	public int ok() {
		if (this.hasStateChanged()) {
			if(validateValues())
			{
				storeData();
				return 0;
			}
			return -1;
		}
		return 0;
	}

    	/**
    	 * Runs validation only and stores nothing; validation can still create the directory or
    	 * restore the path field as a side effect.
    	 */
    	public int apply() {
		return validateValues() ? 0 : -1;
	}

	/**
	 * Enables or disables the whole panel. Enabling restores the three checkboxes and then only
	 * the controls of checked sections; Remove, Edit, Up and Down are left for guiComponentsState.
	 * Disabling turns off every control.
	 */
	public void updateUI(boolean enable) {

		enableLogServers.setEnabled(enable);
		enableFileLog.setEnabled(enable);
		enableEventViewer.setEnabled(enable);

		if (enable) {

			if (enableLogServers.isSelected()) {
				enableLogServers.setEnabled(enable);
				addButton.setEnabled(enable);
				tblServers.setEnabled(enable);
				comboLogServer.setEnabled(enable);
			}

			if (enableEventViewer.isSelected()) {
				enableEventViewer.setEnabled(enable);
				comboEventViewer.setEnabled(enable);
			}

			if (enableFileLog.isSelected()) {
				enableFileLog.setEnabled(enable);
				comboFilePath.setEnabled(enable);
				browsePath.setEnabled(enable);
				browseButton.setEnabled(enable);
			}
		}

		else {
			browsePath.setEnabled(enable);
			browseButton.setEnabled(enable);
			addButton.setEnabled(enable);
			removeButton.setEnabled(enable);
			editButton.setEnabled(enable);
			upButton.setEnabled(enable);
			downButton.setEnabled(enable);
			comboLogServer.setEnabled(enable);
			comboEventViewer.setEnabled(enable);
		comboFilePath.setEnabled(enable);
		tblServers.setEnabled(enable);
		}
	}

	/**
	 * Reports whether the widgets or the server list differ from the baseline and records the
	 * answer through setDataChanged. The server list is checked first, then each checkbox and
	 * combo, then the path, stopping at the first difference.
	 */
	public boolean hasStateChanged() {

		boolean dataCh = false;
		String ip_addr = null;
		String key = null;

		//Checks for Log Servers List values.
	    	if (serverTable.size() != clonedServersList.size()) {
			setDataChanged(true);
			return true;
		}
		for (int h=0;h<clonedServersList.size();h++) {

	 		ip_addr = ((LogServerObject) clonedServersList.get(h)).getIpAddress();
	 		key = ((LogServerObject) clonedServersList.get(h)).getserverPassword();

			if (serverTable.containsKey(ip_addr)) {
				// Each row must have a known address with the same key, at the same position as in
				// serverOrder. For example, a stored order [A, B] shown as [B, A] fails at row 0,
				// since B is not A.
				if (!(key.equals((String)serverTable.get(ip_addr))) || !ip_addr.equals(serverOrder.get(h))) {
					setDataChanged(true);
		   			return true;
				}
			}
	 		else {
	 			setDataChanged(true);
				return true;
	 		}
		}

		//Checks if any change in Enable Log Servers check box state.
		if( !dataCh )
        		{
					// The remaining checks compare the checkboxes and the level names, each
					// running only if no earlier check found a change.
					dataCh =  chkBoxLogServerState != enableLogServers.isSelected();
				}

				//Checks the value in Log Server combo box.
		if( !dataCh )
				{
					dataCh =  ! logServerLevelState.equals(getLogLevelItem(comboLogServer.getSelectedIndex ()));
				}

		//Checks if any change in Enable Event Viewer check box state.
		if( !dataCh )
				{
					dataCh =  chkBoxEventViewerState != enableEventViewer.isSelected();
				}

		//Checks if any change in Enable file path check box state.
		if( !dataCh )
				{
					dataCh =  chkBoxFilePathState != enableFileLog.isSelected();
				}

		//Checks the value in Event viewer combo box.
		if( !dataCh )
				{
					dataCh =  ! eventViewerLevelState.equals(getLogLevelItem(comboEventViewer.getSelectedIndex ()));
				}

		//Checks the value in File Path combo box.
		if( !dataCh )
				{
					dataCh =  ! comboFilePathLevelState.equals(getLogLevelItem(comboFilePath.getSelectedIndex ()));
				}

		//Checks if any change in the path entered..
		if( !dataCh )
				{
					// A path chosen through Browse differs from the baseline even if the file
					// section is unchecked.
					dataCh =  ! filePathOldValue.equals(browsePath.getText());
				}

		setDataChanged(dataCh);
		return dataCh;
	}

	/**
	 * Builds a LOG_WGLOG entry with the ordered server list, a LOG_SYSTEM entry and a LOG_FILE
	 * entry, sends them through the admin XML client, then updates the summary status. Each
	 * section is recorded as the new baseline as its entry is built. A disabled section is sent
	 * with level "None".
	 */
	public void storeData() {

		HashMap setLogLocationList = new HashMap();

		Vector logList = new Vector();
		Vector servers = new Vector();
		HashMap logatom = new HashMap();

		// Server section changes
		if (enableLogServers.isSelected()) {
			logatom.put("log_level",getLogLevelItem(comboLogServer.getSelectedIndex ()));
		}
		else {
			logatom.put("log_level","None");
		}

		logatom.put("log_location","LOG_WGLOG");
		// The stored server baseline is rebuilt from the current list in order, so a later
		// hasStateChanged sees the saved order as unchanged.
		serverTable = new Hashtable();
		serverOrder = new ArrayList();

		for (int g=0;g<clonedServersList.size();g++) {
				HashMap serversList = new HashMap();
	 			String ip_addr = ((LogServerObject) clonedServersList.get(g)).getIpAddress();
	 			String key = ((LogServerObject) clonedServersList.get(g)).getserverPassword();
				serverTable.put(ip_addr,key);
				serverOrder.add(ip_addr);
				serversList.put("ip",ip_addr);
				serversList.put("encryption_key",key);
				servers.add(serversList);
		}

		logatom.put("log_servers",servers);
		logServerLevelState = getLogLevelItem(comboLogServer.getSelectedIndex ());
		chkBoxLogServerState =  enableLogServers.isSelected();

		// Event Viewer changes
		HashMap eventViewer = new HashMap ();

		if (enableEventViewer.isSelected()) {
			eventViewer.put("log_level",getLogLevelItem(comboEventViewer.getSelectedIndex ()));
		}
		else {
			eventViewer.put("log_level","None");
		}

		eventViewer.put("log_location","LOG_SYSTEM");
		eventViewerLevelState = getLogLevelItem(comboEventViewer.getSelectedIndex ());
		chkBoxEventViewerState =  enableEventViewer.isSelected();

		// File Path changes
		HashMap eventViewerFile = new HashMap();

		if (enableFileLog.isSelected()) {
			eventViewerFile.put("log_level",getLogLevelItem(comboFilePath.getSelectedIndex ()));
		}
		else {
			eventViewerFile.put("log_level","None");
		}

		// The directory is sent even when file logging is off, so the chosen path is kept with a
		// None level.
		eventViewerFile.put("log_dir", browsePath.getText());
		eventViewerFile.put("log_location","LOG_FILE");
		comboFilePathLevelState = getLogLevelItem(comboFilePath.getSelectedIndex ());
		chkBoxFilePathState = enableFileLog.isSelected();
		filePathOldValue = browsePath.getText();

		// The LOG_WGLOG entry is sent when at least one server is listed or the section is disabled;
		// an enabled section with an empty list sends only the event viewer and file entries.
		if( clonedServersList.size() != 0 || !enableLogServers.isSelected() ) logList.add(logatom);
		logList.add(eventViewer);
		logList.add(eventViewerFile);
		setLogLocationList.put("loglocation_list",logList);
		// The whole list replaces the server's settings in one call; the baseline fields are
		// already updated even if this call fails.
		mediator.getAdminXMLClient().setLogLocationList(setLogLocationList);

		// Same summary rule as in populateValues: disabled only when all three sections are off.
		if (!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected()) {
			mediator.getServer().setServerLogging(Resource.getString("mgmtserver.status.disabled"));
		}
		else {
			mediator.getServer().setServerLogging(Resource.getString("mgmtserver.status.enabled"));
		}
	}

	/**
	 * Renders cells without the focus border.
	 */
	private class NoFocusCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Always passes false for hasFocus, so the focused cell is drawn without the focus border.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
								   int row, int column) {

			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}

	/**
	 * Table model for the log server list.
	 */
	private class MyTableModel extends AbstractTableModel {
		/**
		 * Column names and count come from the shared static arrays, so headers match the names
		 * used by getColumn in initialize.
		 */
		public String getColumnName(int col) {
			return columnNames[col];
		}

		/**
		 * Row count is the live size of the working list, so add, remove and reorder only need a
		 * repaint or revalidate.
		 */
		public int getRowCount() {
			return clonedServersList.size();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public synchronized Object getValueAt(int row, int column) {
			// A row past the end, possible during a repaint right after a removal, returns null
			// instead of throwing.
			if (row >= clonedServersList.size()) return null;
			LogServerObject rule = (LogServerObject) clonedServersList.get(row);
			if (column == 0) {
				// The priority is the row position plus one, padded with two spaces, so row 0
				// shows "  1"; it is never stored in the list.
				return new String("  " + (row + 1));
			}
			else if (column == 1) {
				return rule.getIpAddress();
			}
			return null;
		}

		/**
		 * JTable uses this method to determine the default renderer/
		 * editor for each cell.
		 */
		public Class getColumnClass(int c) {
			// The class is taken from the value in row 0, which is a String for both columns.
			return getValueAt(0, c).getClass();
		}

	/**
	 * Cells are read-only.
	 */
		public boolean isCellEditable(int row, int col) {
			// Cells are never edited in place; edits go through the dialog opened by double click
			// or the Edit button.
			return false;
		}
	}

	/*
	 * Address column renderer. Can contain ip address and/or hostname.
	 */
	private static class IpCellRenderer extends DefaultTableCellRenderer {
		/**
		 * One instance of each field is reused for every cell; the renderer resets its text and
		 * colours on every call, so no state carries over between cells.
		 */
		IPTextField txtIp = new IPTextField();
		JTextField txtField = new JTextField();

		public IpCellRenderer() {
			txtIp.setBorder(null);
			txtField.setBorder(null);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				  int row, int column) {

			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			Component comp = null;
			String val = (value == null) ? "" : value.toString();
			// Addresses that IpHelper accepts as IPs are drawn in the IP field; anything else,
			// such as a host name or an empty value from null, is drawn as plain text.
			if (IpHelper.isValidIp(val)) {
				txtIp.setText(val);
				comp = txtIp;
			}
			else {
				txtField.setText(val);
				comp = txtField;
			}

			// Colours are copied from the table, so the gray text and white selection set while
			// the section is disabled also apply here.
			if (isSelected) {
				comp.setForeground(table.getSelectionForeground());
				comp.setBackground(table.getSelectionBackground());
			}
			else {
				comp.setForeground(table.getForeground());
				comp.setBackground(table.getBackground());
			}
			return comp;
		}
	}

	/**
	 * Called by hasStateChanged with its result; the value is only read through isDataChanged.
	 */
	public void setDataChanged(boolean dataChanged) {
		this.dataChanged = dataChanged;
	}

	public boolean isDataChanged() {
		return dataChanged;
	}
}
