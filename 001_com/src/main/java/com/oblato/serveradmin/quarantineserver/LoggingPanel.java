/*
 * Edits three logging destinations for the server: a prioritised list of remote log servers with
 * per-server keys (LOG_WGLOG), the system log (LOG_SYSTEM), and a log directory on disk
 * (LOG_FILE). Each destination has an enable checkbox and a four-level severity combo.
 * populateValues reads the current settings through the mediator's XML client, fills the widgets
 * and the server table, and records a snapshot of every value. hasStateChanged compares the
 * widgets against that snapshot, and ok() validates and then calls storeData, which writes the
 * settings back and refreshes the snapshot. The table reads clonedServersList directly, and the
 * add, edit, remove and reorder handlers change that list in place.
 */
package com.oblato.serveradmin.quarantineserver;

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
	
	//Create components
	private JLabel labelBackupDir = new JLabel (AdminUIConst.FILE_LOCATION); 
	/**
	 * Made read-only in createBottomPanel, so only populateValues and the directory chooser change
	 * its text.
	 */
	private JTextField browsePath = new JTextField(28);
	private JButton browseButton = new JButton(AdminUIConst.BROWSE); 
	/**
	 * Selection background used while the log-server section is enabled; the disabled state swaps
	 * it for white so selected rows look inert.
	 */
	private Color selectionColor = new Color(202, 202, 255);
	
	
	private JCheckBox enableLogServers = new JCheckBox (AdminUIConst.ENABLE_LOG_MESSAGES);
	private JCheckBox enableEventViewer = new JCheckBox (AdminUIConst.SEND_EVENT_VIEWER);
	private JCheckBox enableFileLog = new JCheckBox (AdminUIConst.SEND_TO_FILE);
	
	private JButton addButton = new JButton (AdminUIConst.ADD_IP);
	private JButton removeButton = new JButton (AdminUIConst.REMOVE);
	private JButton editButton = new JButton (AdminUIConst.EDIT);
	private JButton upButton = new JButton (AdminUIConst.UP);
	private JButton downButton = new JButton (AdminUIConst.DOWN);

	/**
	 * Index order matters: getLogLevelIndex and getLogLevelItem map 0 to Error, 1 to Warning, 2 to
	 * Information and 3 to Debug, matching this array position by position.
	 */
	String [] items = {AdminUIConst.ERROR, AdminUIConst.WARNING, AdminUIConst.INFORMATION, AdminUIConst.DEBUG};

	//log server ip to encryption key, used to detect changes to the server list
	private Hashtable serverTable = new Hashtable();

	/**
	 * The three combos share one items array, so a level index means the same severity in each of
	 * them.
	 */
	private JComboBox comboLogServer = new JComboBox (items);
	private JComboBox comboEventViewer = new JComboBox (items);
	private JComboBox comboFilePath = new JComboBox (items);
	/**
	 * Snapshot of the checkbox states taken when settings are loaded or stored; hasStateChanged
	 * compares the live checkboxes against these.
	 */
	private boolean chkBoxLogServerState;
	private boolean chkBoxEventViewerState;
	private boolean chkBoxFilePathState;
	private AdminUIMediator mediator;

	/**
	 * Snapshot strings hold level names from getLogLevelItem rather than combo indices, together
	 * with the directory text as last loaded or saved.
	 */
	private String logServerLevelState;
	private String eventViewerLevelState;
	private String comboFilePathLevelState;
	private String filePathOldValue;
	
	private ArrayList serversList = new ArrayList();

	String [] logServers ;

	private JTable tblServers = new JTable ();

	private JScrollPane scpServers	= new JScrollPane ();
	/**
	 * Backing list of LogServerObject rows; list position is the server's priority. MyTableModel
	 * reads this field on every call, so reassigning it in populateValues takes effect without
	 * installing a new model.
	 */
	private ArrayList clonedServersList = new ArrayList ();

	
	private static String COLUMN_PRIORITY = AdminUIConst.PRIORITY;
	private static String COLUMN_ADDRESS = AdminUIConst.LOG_SERVER_ADDRESS;

	/**
	 * Column order here fixes the column indices MyTableModel.getValueAt answers: 0 is the
	 * priority, 1 is the address.
	 */
	private static String [] columnNames = new String [] {
		COLUMN_PRIORITY,  COLUMN_ADDRESS    
	};

	/**
	 * Read in parallel with the table's columns in initialize, so it needs no more entries than
	 * columnNames has, or getColumn(i) fails.
	 */
	private static int [] columnWidths = new int[] {
		30,70
	};
	
	
	/**
	 * jbInit must run before initialize, because initialize installs the model and listeners on a
	 * table that jbInit has already placed in its scroll pane; initializeState then sets the
	 * button states. Any exception is only printed, which can leave the pane partly built.
	 */
	public LoggingPanel(AdminUIMediator function) {
		mediator = function;
		HelpManager.registerHelpKey (this);
		
		try {
			obtainPreferredSize ();
			jbInit();
			initialize ();
			initializeState ();			
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initialize () {
		scpServers.getViewport().setBackground(Color.white);
		
		tblServers.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
		tblServers.setShowGrid(false);
		Dimension dim = tblServers.getIntercellSpacing ();
		// Drops the horizontal gap between cells but keeps the vertical one, so each row reads as
		// one band.
		tblServers.setIntercellSpacing (new Dimension (0, dim.height));	
		tblServers.setModel (new MyTableModel ());
		// The cast assumes the header's default renderer is a JLabel. The header is made two
		// pixels taller than a row, and rows then grow by one pixel.
		JLabel l	= (JLabel)tblServers.getTableHeader ().getDefaultRenderer ();
		l.setPreferredSize (new Dimension (0, tblServers.getRowHeight () + 2));		
		tblServers.setRowHeight (tblServers.getRowHeight () + 1);

		for (int i = 0; i < columnWidths.length; i++) {
			tblServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
		}
		tblServers.getColumn (COLUMN_PRIORITY).setCellRenderer (new NoFocusCellRenderer ());
		tblServers.getColumn(COLUMN_ADDRESS).setCellRenderer (new IpCellRenderer ());

		// A double click opens the edit dialog for the selected row, but only while log servers
		// are enabled. Any other click count just recomputes which list buttons are enabled and
		// reports the content state.
		tblServers.addMouseListener (new MouseAdapter () {
			public void mouseClicked (MouseEvent e) {
				try {
					if (LoggingPanel.this.tblServers.isEnabled()){
						if(e.getClickCount() == 2) {
							int rc = -1;
							int row = LoggingPanel.this.tblServers.getSelectedRow();
							if (row != -1) {
								if (LoggingPanel.this.enableLogServers.isSelected()){
									rc = LoggingPanel.this.handleEditMainRule (row);
									if (rc != -1)
										LoggingPanel.this.tblServers.repaint();
								}
							}
						}else{
							LoggingPanel.this.guiComponentsState();
							fireContentStatus (getContentState());
						}	
					}
				} catch (Throwable t) {
					t.printStackTrace ();
				}
			}

			public void mouseReleased (MouseEvent e) {
				if (LoggingPanel.this.tblServers.isEnabled()){
					LoggingPanel.this.guiComponentsState();
					fireContentStatus (getContentState());
				}
			}
		});

		// The Delete key goes through the same confirmation path as the Remove button; key release
		// refreshes button states afterwards.
		tblServers.addKeyListener (new KeyAdapter () {
			public void keyPressed (KeyEvent e) {
				try {
					switch (e.getKeyCode ()) {
						case KeyEvent.VK_DELETE:
							LoggingPanel.this.removeButton_ActionPerformed (null);
							break;
					}
				} catch (Throwable t) {
					t.printStackTrace ();
				}
			}

			public void keyReleased (KeyEvent e) {
				LoggingPanel.this.guiComponentsState();
				fireContentStatus (getContentState ());
			}
		});

	}
	
	/**
	 * Returns 0 when the dialog ends with return code 0 and -1 otherwise, including when the row
	 * entry is null. The dialog receives the shared list and the selected row object; this method
	 * itself does not touch the list. The top-level ancestor is cast to Frame, so the pane must
	 * sit inside a Frame.
	 */
	private int handleEditMainRule (int row) {
		
		LogServerObject row1 = (LogServerObject) clonedServersList.get (row);
		if(row1 == null) return -1;

		int rc = -1;
		
		Object uo = null;

		Container c = getTopLevelAncestor();

		
		WgLogEventProcessorDialog dlg = new WgLogEventProcessorDialog ((Frame) c, clonedServersList, row1, true);
		dlg.snapToCenter (c);
		dlg.setVisible (true);
		if (dlg.getReturnCode() == 0) rc = 0;
		return rc;

	}
	
	private void initializeState () {
		guiComponentsState ();	
		fireContentStatus (getContentState ());
	}
	
	private void obtainPreferredSize() {
	}
	
	/**
	 * The three sections are stacked in an inner panel added at NORTH, so they keep their
	 * preferred heights instead of stretching with the window.
	 */
	private void jbInit() {
		setLayout (new BorderLayout());
		setBorder (BorderFactory.createEmptyBorder(5,10,0,10));

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(createTopPanel(), BorderLayout.NORTH);
		pnl.add(createCenterPanel(), BorderLayout.CENTER);
		pnl.add(createBottomPanel(), BorderLayout.SOUTH);
		
		add(pnl, BorderLayout.NORTH);
	}
	
	private JPanel createTopPanel(){
		JPanel pnl = new JPanel(new BorderLayout());
		// The resource pattern is filled with the localized server name to build the section
		// heading.
		String quarantineServer = MessageFormat.format(Resource.getString ("loggingpanel.settings"),Resource.getString ("csm.tree.quarantineserver"));
		JLabel lbl = new JLabel(quarantineServer);
		lbl.setBorder(BorderFactory.createEmptyBorder(5,2,10,0));
		pnl.add(lbl, BorderLayout.NORTH);
		
		pnl.add(createServerTopPanel(), BorderLayout.CENTER);
		return pnl;
	}
	
	/**
	 * Only a Yes answer removes the row: 1 is No and -1 means the dialog was closed, and both
	 * return early. The selected row's entry is dropped from clonedServersList, and the table is
	 * repainted from the shorter list.
	 */
	void removeButton_ActionPerformed(ActionEvent e) {
		try {
			int srow = tblServers.getSelectedRow ();
			if (srow == -1) return;
			
			int rc = JOptionPane.showConfirmDialog (getTopLevelAncestor(), AdminUIConst.REMOVE_CONFIRM, AdminUIConst.REMOVE_MSG, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (rc == 1)
				return;
			if (rc == -1)
				return;
		

			LogServerObject tmpRow = (LogServerObject) clonedServersList.get (srow);
			clonedServersList.remove (srow);
			tblServers.revalidate();
			tblServers.repaint ();

			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace ();
			CommonUtils.showErrorDialog (getTopLevelAncestor(), t);
		}
	}
	
	/**
	 * Moves the selected server one place toward priority 1 by removing it and reinserting it one
	 * index earlier. Example: [A,B,C] with row 2 selected becomes [A,C,B], and the selection
	 * follows to row 1, so repeated clicks keep moving the same server. Row 0 cannot move up.
	 */
	void btnUp_actionPerformed(ActionEvent e) {
		try	{
			int srow = tblServers.getSelectedRow ();
			if (srow == -1) return;

			LogServerObject oRow = (LogServerObject) clonedServersList.get (srow);
			if (oRow == null) return;

			if (srow == 0) return;
			int trow = srow - 1;

			synchronized (clonedServersList) {
				Object o = clonedServersList.get (srow);
				clonedServersList.remove (srow);
				clonedServersList.add (trow, o);
			}
			
			tblServers.setRowSelectionInterval(trow, trow);
			tblServers.revalidate();
			tblServers.repaint ();

			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace ();
		}
	}

	/**
	 * Mirror of the up handler. With [A,B,C] and row 0 selected, A is reinserted at index 1,
	 * giving [B,A,C], and row 1 is selected; the last row returns early.
	 */
	void btnDown_actionPerformed(ActionEvent e) {
		try	{
			int srow= tblServers.getSelectedRow ();
			if (srow == -1) return;

			LogServerObject oRow = (LogServerObject) clonedServersList.get (srow);
			if (oRow == null) return;

			if (srow == clonedServersList.size() - 1) return;
			int trow = srow + 1;

			synchronized (clonedServersList) {
				Object o = clonedServersList.get (srow);
				clonedServersList.remove (srow);
				clonedServersList.add (trow, o);
			}
			
			tblServers.setRowSelectionInterval(trow, trow);
			tblServers.revalidate();
			tblServers.repaint ();

			guiComponentsState();
		} catch (Throwable t) {
			t.printStackTrace ();
		}
		
	}
	
	/**
	 * Sets only remove, edit, up and down; the add button is handled by the checkbox listener,
	 * populateValues and updateUI. Example with three servers: selecting row 0 enables remove,
	 * edit and down but not up, and selecting row 2 disables down. lastRow is -1 when the list is
	 * empty, which also disables down.
	 */
	private void guiComponentsState () {
		if(!enableLogServers.isSelected()){
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
		}else {
		
			int srow = tblServers.getSelectedRow();
			if (srow == -1) {
				removeButton.setEnabled (false);
				editButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			
			} else {
				boolean canWork = false;
				// Guards against a selection index left beyond the list end, which can happen
				// after a row is removed.
				if (srow >= 0 && srow < clonedServersList.size()){
					canWork =  true;
				}

				removeButton.setEnabled (canWork);
				editButton.setEnabled(canWork);

				boolean canWork1 = true;			
				if (srow == 0) {
					canWork1 = false;
				}

				upButton.setEnabled(canWork1);
				
				boolean canWork2 = true;
				int lastRow = clonedServersList.size() - 1;
				if (srow == lastRow || lastRow < 0) {
					canWork2 = false;
				}
				downButton.setEnabled(canWork2);		
				
			}
		}
		
	}

	
	/**
	 * Same edit path as a double click, but without the enableLogServers check; the edit button
	 * itself is disabled while the section is off.
	 */
	void btnEdit_actionPerformed (ActionEvent e) {
		try	{
			int rc = -1;
			int row = tblServers.getSelectedRow ();
			if (row != -1) {
				rc = handleEditMainRule (row);
				if (rc != -1)
					tblServers.repaint ();
			}
		} catch (Throwable t) {
			t.printStackTrace ();
		}
	}
	
	/**
	 * Opens the dialog in add mode through the three-argument constructor. A non-zero return code
	 * or a null user object adds nothing. A new server is appended, so it gets the highest
	 * priority number shown.
	 */
	void btnAdd_actionPerformed(ActionEvent e) {
		try {
			boolean isItEdit = true;
			
			Container c = getTopLevelAncestor();
			
			WgLogEventProcessorDialog dlg = new WgLogEventProcessorDialog ((Frame) c, clonedServersList, isItEdit);
			dlg.snapToCenter(c);
			dlg.setVisible (true);

			if (dlg.getReturnCode() != 0) return;

			LogServerObject uo = (LogServerObject) dlg.getUserObject();
			if (uo != null) {
				clonedServersList.add (uo);
				tblServers.repaint();
				tblServers.revalidate();
			}

			guiComponentsState();
			fireContentStatus (getContentState ());
			
		}catch(Exception ex) {
		
			ex.printStackTrace();
		}
	
	}

	/**
	 * Builds the log-server section: the checkbox, the table's scroll pane, the five list buttons
	 * in a column to its right, and the level label and combo below.
	 */
	private JPanel createServerTopPanel(){
		JPanel pnl = new JPanel ();

		scpServers.getViewport().add(tblServers, null);
		scpServers.setPreferredSize(new Dimension(274, 155));
		
		JLabel lblServers = new JLabel (AdminUIConst.LOG_LEVEL);
		
		
		// All five buttons share the remove button's 85x23 preferred size, so the column lines up.
		removeButton.setPreferredSize(new Dimension(85, 23));
		addButton.setPreferredSize(removeButton.getPreferredSize());
		editButton.setPreferredSize(removeButton.getPreferredSize());
		upButton.setPreferredSize(removeButton.getPreferredSize());
		downButton.setPreferredSize(removeButton.getPreferredSize());
		
		//first condition will fail at instantiation time
		if(enableLogServers.isSelected()){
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
		} else {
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
		
		// Enabling the section turns on all five list buttons, whatever the selection;
		// guiComponentsState narrows them again on the next table click or key release.
		enableLogServers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(((JCheckBox)e.getSource()).isSelected()){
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
				}else{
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

		// Every position below is an offset from another component's edge, so moving one anchor
		// such as scpServers shifts everything placed relative to it.
		SpringLayout layout = new SpringLayout();

		pnl.setLayout(layout);

		pnl.setBorder(BorderFactory.createTitledBorder(AdminUIConst.TITLE_LOG_SERVER));
		pnl.add(enableLogServers);
		pnl.add(scpServers);
		pnl.add(addButton);
		pnl.add(removeButton);
		pnl.add(upButton);
		pnl.add(downButton);
		pnl.add(editButton);
		pnl.add(lblServers);
		pnl.add(comboLogServer);
		
		addComponent(layout, SpringLayout.WEST, enableLogServers, 0, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, enableLogServers, 0, SpringLayout.NORTH, pnl);

		addComponent(layout, SpringLayout.WEST, scpServers, 22, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, scpServers, 33, SpringLayout.NORTH, enableLogServers);

		addComponent(layout, SpringLayout.WEST, addButton, 15, SpringLayout.EAST, scpServers);
		addComponent(layout, SpringLayout.NORTH, addButton, 31, SpringLayout.NORTH, enableLogServers);
		
		addComponent(layout, SpringLayout.WEST, editButton, 15, SpringLayout.EAST, scpServers);
		addComponent(layout, SpringLayout.NORTH, editButton, 28, SpringLayout.NORTH, addButton);

		addComponent(layout, SpringLayout.WEST, removeButton, 15, SpringLayout.EAST, scpServers);
		addComponent(layout, SpringLayout.NORTH, removeButton, 28, SpringLayout.NORTH, editButton);

		addComponent(layout, SpringLayout.WEST, upButton, 15, SpringLayout.EAST, scpServers);
		addComponent(layout, SpringLayout.NORTH, upButton, 32, SpringLayout.NORTH, removeButton);
		
		addComponent(layout, SpringLayout.WEST, downButton, 15, SpringLayout.EAST, scpServers);
		addComponent(layout, SpringLayout.NORTH, downButton, 28, SpringLayout.NORTH, upButton);

		addComponent(layout, SpringLayout.WEST, lblServers, 22, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, lblServers, 14, SpringLayout.SOUTH, scpServers);

		addComponent(layout, SpringLayout.WEST, comboLogServer, 110, SpringLayout.EAST, lblServers);
		addComponent(layout, SpringLayout.NORTH, comboLogServer, 11, SpringLayout.SOUTH, scpServers);
		
		SpringLayout.Constraints pcs = layout.getConstraints(pnl);
		// Gives the panel a preferred height: 38 pixels below the scroll pane leaves room for the
		// level label and combo placed 11 to 14 pixels under it.
		pcs.setConstraint ("South", Spring.sum(Spring.constant(38), layout.getConstraint("South", scpServers)));

		return pnl;
	}

	/**
	 * System-log section: the checkbox toggles only the level combo.
	 */
	private JPanel createCenterPanel(){
		JPanel pnl = new JPanel();
		JLabel lbl = new JLabel(AdminUIConst.LOG_LEVEL);
		if(enableEventViewer.isSelected())
			comboEventViewer.setEnabled(true);
		else
			comboEventViewer.setEnabled(false);
		enableEventViewer.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(((JCheckBox)e.getSource()).isSelected())
					comboEventViewer.setEnabled(true);
				else
					comboEventViewer.setEnabled(false);
			}
		});

		SpringLayout layout = new SpringLayout();

		pnl.setLayout(layout);
		pnl.setBorder (BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,0,5,0), BorderFactory.createTitledBorder(AdminUIConst.WIN_EVENT_VIEWER)));
		pnl.add(enableEventViewer);
		pnl.add(lbl);
		pnl.add(comboEventViewer);

		addComponent(layout, SpringLayout.WEST, enableEventViewer, 0, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, enableEventViewer, 0, SpringLayout.NORTH, pnl);

		addComponent(layout, SpringLayout.WEST, lbl, 22, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, lbl, 30, SpringLayout.NORTH, enableEventViewer);

		addComponent(layout, SpringLayout.WEST, comboEventViewer, 110, SpringLayout.EAST, lbl);
		addComponent(layout, SpringLayout.NORTH, comboEventViewer, 29, SpringLayout.NORTH, enableEventViewer);

		SpringLayout.Constraints pcs = layout.getConstraints(pnl);
		// Panel height ends 8 pixels below the level label.
		pcs.setConstraint ("South", Spring.sum(Spring.constant(8), layout.getConstraint("South", lbl)));

		return pnl;

	}

	/**
	 * Log-directory section: the checkbox toggles the path field, the browse button and the level
	 * combo together.
	 */
	private JPanel createBottomPanel(){
		JPanel pnl = new JPanel();
		JLabel lblPath = new JLabel(AdminUIConst.LOG_LEVEL);

		if(enableFileLog.isSelected()){
			browsePath.setEnabled(true);
			browseButton.setEnabled(true);
			comboFilePath.setEnabled(true);
		}else{
			browsePath.setEnabled(false);
			browseButton.setEnabled(false);
			comboFilePath.setEnabled(false);
		}
		enableFileLog.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(((JCheckBox)e.getSource()).isSelected()){
					browsePath.setEnabled(true);
					browseButton.setEnabled(true);
					comboFilePath.setEnabled(true);
				}else{
					browsePath.setEnabled(false);
					browseButton.setEnabled(false);
					comboFilePath.setEnabled(false);
				}
			}
		});
		
		SpringLayout layout = new SpringLayout();

		pnl.setLayout(layout);
		pnl.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,0,0,0), BorderFactory.createTitledBorder(AdminUIConst.FILE_PATH)));
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				browseButton_ActionPerformed(e);
			}
		});

		pnl.add(enableFileLog);
		pnl.add(labelBackupDir);
		pnl.add(browsePath);
		pnl.add(browseButton);
		pnl.add(lblPath);
		pnl.add(comboFilePath);
		browsePath.setEditable(false);
		

		addComponent(layout, SpringLayout.WEST, enableFileLog, 0, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, enableFileLog, 0, SpringLayout.NORTH, pnl);

		addComponent(layout, SpringLayout.WEST, labelBackupDir, 24, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, labelBackupDir, 29, SpringLayout.NORTH, enableFileLog);

		addComponent(layout, SpringLayout.WEST, browsePath, 39, SpringLayout.EAST, labelBackupDir);
		addComponent(layout, SpringLayout.NORTH, browsePath, 25, SpringLayout.NORTH, enableFileLog);

		addComponent(layout, SpringLayout.WEST, browseButton, 18, SpringLayout.EAST, browsePath);
		addComponent(layout, SpringLayout.NORTH, browseButton, 22, SpringLayout.NORTH, enableFileLog);

		addComponent(layout, SpringLayout.WEST, lblPath, 22, SpringLayout.WEST, pnl);
		addComponent(layout, SpringLayout.NORTH, lblPath, 57, SpringLayout.NORTH, enableFileLog);

		addComponent(layout, SpringLayout.WEST, comboFilePath, 110, SpringLayout.EAST, lblPath);
		addComponent(layout, SpringLayout.NORTH, comboFilePath, 53, SpringLayout.NORTH, enableFileLog);

		SpringLayout.Constraints pcs = layout.getConstraints(pnl);

		pcs.setConstraint ("South", Spring.sum(Spring.constant(5), layout.getConstraint("South", comboFilePath)));
				
		// The East constraint sets a preferred width 180 pixels past the browse button.
		pcs.setConstraint ("East", Spring.sum(Spring.constant(180), layout.getConstraint("East", browseButton)));
		
		return pnl;
	}

	/**
	 * The chooser opens at the current path text and accepts directories only. A chosen directory
	 * is written into the field without checks; validateValues checks existence and type when
	 * settings are saved.
	 */
	private void browseButton_ActionPerformed(ActionEvent evt)	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File(this.browsePath.getText()));
		fileChooser.setDialogTitle(AdminUIConst.FILE_PATH);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);

		// Now open chooser
		int val = fileChooser.showOpenDialog(this);
		if( val == JFileChooser.APPROVE_OPTION )
		{
			ServerUtils.debugMessage("getCurrentDir" + fileChooser.getSelectedFile());
			File file = fileChooser.getSelectedFile();
			this.browsePath.setText(file.getPath());
		}
	}

	private void addComponent(SpringLayout layout, String edge1, Component c1, int pad, String edge2, Component c2) {
		 layout.putConstraint(edge1, c1, pad, edge2, c2);
	}

	/**
	 * Case-insensitive name-to-index mapping; level must not be null. Any unrecognised name falls
	 * through to 3, so "warning" gives 1, while "Debug" and an unknown "Verbose" both give 3.
	 */
	private int getLogLevelIndex (String level) {
		int rc=3;
		if(level.equalsIgnoreCase(("Error")))rc=0;
		if(level.equalsIgnoreCase("Warning")) rc=1;
		if(level.equalsIgnoreCase("Information")) rc=2;
		return rc;
	}

	/**
	 * Inverse of getLogLevelIndex, returning fixed English names rather than the localized combo
	 * items, so stored and compared values do not depend on the display language. Any index other
	 * than 0 to 2, including -1 for no selection, gives "Debug".
	 */
	private String getLogLevelItem (int val) {
		String item = "Debug";
		if (val == 0) return "Error";
		if (val == 1) return "Warning";
		if (val == 2) return "Information";

		return item ;
	}
	
	/**
	 * Runs in two phases. First every control is reset to a default (Warning level, all
	 * destinations off, directory under the system data path) and the snapshot is taken from those
	 * defaults. Then each entry the server returns overrides its section and re-takes that
	 * section's snapshot, so destinations the server omits keep the defaults.
	 */
	public void populateValues(){
		String path =  Path.getPath(Path.SYSDATA);
		browsePath.setText(path + "\\logs" + "\\wqserver");

		HashMap logServers = new HashMap();
		ArrayList alist = new ArrayList();
		alist.add (AdminUIConst.ERROR);
		alist.add (AdminUIConst.WARNING);
		alist.add (AdminUIConst.INFORMATION);
		alist.add (AdminUIConst.DEBUG);


		clonedServersList = new ArrayList ();

		comboLogServer.setSelectedIndex(1);
		enableLogServers.setSelected (false);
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
		
		

		chkBoxLogServerState = enableLogServers.isSelected();
		logServerLevelState = getLogLevelItem (comboLogServer.getSelectedIndex ());


		chkBoxEventViewerState = enableEventViewer.isSelected();
		eventViewerLevelState = getLogLevelItem (comboEventViewer.getSelectedIndex ()); 

		chkBoxFilePathState = enableFileLog.isSelected();
		comboFilePathLevelState = getLogLevelItem (comboFilePath.getSelectedIndex ()); 

		filePathOldValue = browsePath.getText ();
		
		// Expected shape: a map whose loglocation_list is an array of maps, each with log_location
		// and log_level, plus log_servers or log_dir where the location uses them.
		HashMap loglocationList = mediator.getAdminXMLClient().getLogLocationList();
		Object[] ipList = null;
		Object[] tempList = null;
		Object[] fileList = null;
		Object[] tempFilePath = null;
		if (loglocationList != null) {
			Object[] tempArray = (Object[]) loglocationList.get ("loglocation_list");
			for (int i = 0; i < tempArray.length; i++) {
				HashMap hTempArray = (HashMap) tempArray [i];
				// A level of "None" means the log-server destination is off; any other value turns
				// it on and selects the matching combo index.
				if (hTempArray.get ("log_location").equals ("LOG_WGLOG")) {
					String sOption = (String) hTempArray.get ("log_level");
					if (sOption.equals ("None")) {
						enableLogServers.setSelected(false);
					}else  {
						enableLogServers.setSelected(true);
						comboLogServer.setEnabled(true);
						comboLogServer.setSelectedIndex (getLogLevelIndex (sOption));
					}
					if(enableLogServers.isSelected()){
						enableLogServers.setEnabled(true);
						addButton.setEnabled(true);
						tblServers.setEnabled(true);
						comboLogServer.setEnabled(true);
						tblServers.setForeground(Color.BLACK);
						tblServers.setSelectionForeground(Color.BLACK);
						tblServers.setSelectionBackground(selectionColor);
					} else {
						tblServers.setEnabled(false);
						tblServers.setForeground(Color.GRAY);
						tblServers.setSelectionForeground(Color.GRAY);
						tblServers.setSelectionBackground(Color.WHITE);
						addButton.setEnabled(false);
						tblServers.setEnabled(false);
						comboLogServer.setEnabled(false);
						}
					// Only when the server sends a log_servers array is the list rebuilt and the
					// log-server snapshot re-taken; without it the list stays empty from the reset
					// above.
					tempList = (Object[])hTempArray.get ("log_servers");
					if (tempList != null) {

					clonedServersList = new ArrayList();
					for (int j = 0; j < tempList.length; j++) {
						HashMap htIp = (HashMap) tempList [j];
						
						LogServerObject row = new LogServerObject ();
						row.setIpAddress ((String)htIp.get ("ip"));
						row.setserverPassword ((String)htIp.get ("encryption_key"));

						//remember the loaded servers to detect changes later
						serverTable.put ((String)htIp.get("ip"), (String) htIp.get("encryption_key"));

						clonedServersList.add (row);
						}
						
					tblServers.repaint();
					tblServers.revalidate();

					//entities for editing
					chkBoxLogServerState = enableLogServers.isSelected();
					logServerLevelState = getLogLevelItem (comboLogServer.getSelectedIndex ());
					}
				}
				// Same "None" convention for the system log; the snapshot is taken after the
				// widgets are set so they start out unchanged.
				if (hTempArray.get ("log_location").equals ("LOG_SYSTEM")) {
					String sOption = (String) hTempArray.get ("log_level");
					if (sOption.equals ("None")) { 
						enableEventViewer.setSelected(false);
						comboEventViewer.setEnabled(false);
					}else {
						comboEventViewer.setSelectedIndex (getLogLevelIndex(sOption));
						enableEventViewer.setSelected(true);
						comboEventViewer.setEnabled(true);
					}

					//entities for editing
					chkBoxEventViewerState = enableEventViewer.isSelected(); 
					eventViewerLevelState = getLogLevelItem (comboEventViewer.getSelectedIndex ());
					
				}
				// For "None" the default directory and Warning level stay in place and only the
				// checkbox is cleared; otherwise both the level and log_dir come from the server.
				if (hTempArray.get ("log_location").equals ("LOG_FILE")) {
					String sOption = (String) hTempArray.get ("log_level");
					String sPath = (String) hTempArray.get ("log_dir");
					boolean scheduleLogs = true;
					if (sOption.equals ("None")) { 
						scheduleLogs = false;
						
				    }else  {
						sOption = (String) hTempArray.get ("log_level");
						comboFilePath.setSelectedIndex (getLogLevelIndex(sOption));
						browsePath.setText(sPath);
					}
					


					 enableFileLog.setSelected(scheduleLogs);
					comboFilePath.setEnabled(scheduleLogs);
					browsePath.setEnabled(scheduleLogs);
					browseButton.setEnabled(scheduleLogs);

					//entities for editing
					chkBoxFilePathState = enableFileLog.isSelected();
					comboFilePathLevelState = getLogLevelItem (comboFilePath.getSelectedIndex ());
					filePathOldValue = browsePath.getText ();
				}
				
			}
			
		}
		// The server object gets the disabled status only when all three destinations are off; any
		// single enabled destination reports enabled.
		if(!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected())
			mediator.getServer().setServerLogging(Resource.getString("server.status.disabled"));
		else
			mediator.getServer().setServerLogging(Resource.getString("server.status.enabled"));
	}
	
	/**
	 * Rules: an enabled log-server section needs at least one server, and an enabled file
	 * destination needs a non-empty path that is a directory or can be created. A path naming an
	 * existing file is rejected and reverted to filePathOldValue. A missing path is created only
	 * after a Yes (0) answer, and mkdir creates one level, so its parent must already exist.
	 */
	private boolean validateValues() {
		
		if(enableLogServers.isSelected() && clonedServersList.size() == 0)
		{
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.LOG_SERVER_WARNING, AdminUIConst.ERROR);
			return false;
		}
		if(enableFileLog.isSelected()){
			if(browsePath.getText().length() == 0){
				UtilDialog.error(getTopLevelAncestor(), AdminUIConst.FILE_PATH_ERROR, AdminUIConst.ERROR);
				browsePath.requestFocusInWindow();
				return false;
			} else {
				String strPath = browsePath.getText();
				boolean flag = false;
				// first check if the file exists
				File f = new File(strPath);
				if(f.exists()) {
					if(f.isDirectory()) {
						flag = true;
					}else {
						UtilDialog.info(getTopLevelAncestor(), AdminUIConst.DIR_MSG_1, AdminUIConst.INFORMATION);
						browsePath.setText(filePathOldValue);
						return false;
					}
				} else {	// ask user to see folder should be created or not
					int rc = UtilDialog.confirm_yes_no(getTopLevelAncestor(), AdminUIConst.DIR_MSG_2, AdminUIConst.WARNING);
					if (rc == 0) {
						if(f.mkdir()) {
							flag = true;
						} else {
							UtilDialog.error(getTopLevelAncestor(), AdminUIConst.DIR_MSG_3, AdminUIConst.ERROR);
							return false;
						} 
					}else {
						browsePath.setText(filePathOldValue);
						return false;
					}
				}
				
				return flag;
			}
		}
		return true;
	}
	
	/**
	 * Returns 0 without validating when nothing has changed. Otherwise it returns 0 only after
	 * validation passes and storeData runs, and -1 leaves the settings unsaved.
	 */
	public int ok(){
		if (hasStateChanged()) {
			if (validateValues()) {
				storeData ();
				return 0;
			}else {
				return -1;
			}
		}else {
			return 0;
		}
		
	}

	/**
	 * Validates and returns 0 or -1 like ok(), but neither checks for changes nor stores anything.
	 */
	public int apply () {
		if (validateValues()) {
			return 0;
		}else {
			return -1;
		}
	}
	/**
	 * First compares the servers with serverTable, the ip-to-key map taken at load or store: a
	 * different count, an unknown ip or a changed key counts as a change. List order is not part
	 * of that check, so a reorder alone does not register there. Then each checkbox, level and the
	 * directory are compared with their snapshots.
	 */
	public boolean hasStateChanged () {

		//check if the hosts and their keys are the same as loaded
		if (serverTable.size() != clonedServersList.size()) {
			return true;
		}
		for (int i = 0; i < clonedServersList.size(); i++) {
			String hostItem = ((LogServerObject) clonedServersList.get (i)).getIpAddress();
			String value = ((LogServerObject) clonedServersList.get (i)).getserverPassword();
			if (serverTable.containsKey (hostItem)) {
				if (!value.equals ((String) serverTable.get(hostItem))) 
					return true;
			}else {
				return true;
			}
			
		}


		if (chkBoxLogServerState != enableLogServers.isSelected())  return true;
		if (!logServerLevelState.equals (getLogLevelItem (comboLogServer.getSelectedIndex ())))  return true;
		if (chkBoxEventViewerState != enableEventViewer.isSelected())  return true;
		if (chkBoxFilePathState != enableFileLog.isSelected())  return true;
		if (!eventViewerLevelState.equals (getLogLevelItem (comboEventViewer.getSelectedIndex ())))  return true;
		if (!comboFilePathLevelState.equals (getLogLevelItem (comboFilePath.getSelectedIndex ())))  return true;
		if (!filePathOldValue.equals(browsePath.getText ())) return true;
		return false;

	}

	/**
	 * Builds one map per destination with log_location and log_level, using "None" for a disabled
	 * one, and sends them together as loglocation_list. Each section's snapshot is refreshed from
	 * the values just sent, so an immediate hasStateChanged returns false.
	 */
	public void storeData(){

		HashMap hMap = new HashMap();

		Vector errorSettingList = new Vector();
		
		//storing for editing purpose
		Vector server_ip = new Vector ();

		HashMap eMap = new HashMap();
		
		
		if(enableLogServers.isSelected()){
			eMap.put ("log_level", getLogLevelItem (comboLogServer.getSelectedIndex ()));
		}else {
			eMap.put ("log_level", "None");
		}
		eMap.put ("log_location" , "LOG_WGLOG");
		
		// serverTable is rebuilt from the list being saved, so later change checks compare against
		// what was stored.
		serverTable = new Hashtable();
		for (int i = 0; i < clonedServersList.size(); i++) {
			HashMap eMap1 = new HashMap ();
			String host = ((LogServerObject) clonedServersList.get (i)).getIpAddress();
			String value = ((LogServerObject) clonedServersList.get (i)).getserverPassword();

			serverTable.put (host, value);
		
			eMap1.put ("ip", host);
			eMap1.put ("encryption_key", value);
			server_ip.add (eMap1);
		}

		 eMap.put ("log_servers", server_ip);

		logServerLevelState = getLogLevelItem (comboLogServer.getSelectedIndex ());
		chkBoxLogServerState = enableLogServers.isSelected();
		
		// Now fill in the Tab with the rest of the information
		
		HashMap eMap2 = new HashMap();
		if(enableEventViewer.isSelected())
			eMap2.put("log_level", getLogLevelItem (comboEventViewer.getSelectedIndex ()));
		else
			eMap2.put ("log_level", "None");
		eMap2.put ("log_location", "LOG_SYSTEM");
		eventViewerLevelState = getLogLevelItem (comboEventViewer.getSelectedIndex ());
		chkBoxEventViewerState = enableEventViewer.isSelected();
		
		HashMap eMap3 = new HashMap ();
		if(enableFileLog.isSelected()){
			eMap3.put("log_level",  getLogLevelItem (comboFilePath.getSelectedIndex ()));
		}else {
			eMap3.put ("log_level", "None");
		}
		
		
		// log_dir is sent even when file logging is disabled, so the chosen directory reaches the
		// server either way.
		eMap3.put("log_dir", browsePath.getText());
		eMap3.put("log_location", "LOG_FILE");

		comboFilePathLevelState = getLogLevelItem (comboFilePath.getSelectedIndex ());

		chkBoxFilePathState  = enableFileLog.isSelected();
		
		filePathOldValue = browsePath.getText ();
		
		// The LOG_WGLOG entry is sent when at least one server is listed or the section is
		// disabled. validateValues() rejects an empty list while log servers are enabled.
		if (clonedServersList.size() != 0 || !enableLogServers.isSelected()) {
			errorSettingList.add(eMap);
		}
		errorSettingList.add(eMap2);
		errorSettingList.add(eMap3);
		
		hMap.put("loglocation_list", errorSettingList);

		mediator.getAdminXMLClient().setLogLocationList(hMap);

		// Same status rule as at the end of populateValues, applied to the values just stored.
		if(!enableFileLog.isSelected() && !enableEventViewer.isSelected() && !enableLogServers.isSelected())
			mediator.getServer().setServerLogging(Resource.getString("server.status.disabled"));
		else
			mediator.getServer().setServerLogging(Resource.getString("server.status.enabled"));
	}
	
	/**
	 * A boolean overload, separate from JComponent.updateUI(). With false, every checkbox and
	 * control is disabled. With true, the three checkboxes come back, plus the controls of the
	 * checked sections only. Remove, edit, up and down stay off until guiComponentsState runs
	 * after a table click or key release.
	 */
	public void updateUI(final boolean status){
			enableLogServers.setEnabled(status);
			enableFileLog.setEnabled(status);
			enableEventViewer.setEnabled(status);
			
			
			if(status){
					if (enableLogServers.isSelected()) {
						enableLogServers.setEnabled(status);
						addButton.setEnabled(status);
						tblServers.setEnabled(status);
						comboLogServer.setEnabled(status);
					}
					if (enableEventViewer.isSelected()) {
						enableEventViewer.setEnabled(status);
						comboEventViewer.setEnabled(status);
					}
					if (enableFileLog.isSelected()) {
						enableFileLog.setEnabled(status);
						comboFilePath.setEnabled(status);
						browsePath.setEnabled(status);
						browseButton.setEnabled(status);
					}
			}else {
				browsePath.setEnabled(status);
				browseButton.setEnabled(status);
				addButton.setEnabled(status);
				removeButton.setEnabled(status);
				editButton.setEnabled(status);
				upButton.setEnabled(status);
				downButton.setEnabled(status);
				comboLogServer.setEnabled(status);
				comboEventViewer.setEnabled(status);
				comboFilePath.setEnabled(status);
				tblServers.setEnabled(status);
			}
		}
		
	
	/**
	 * Live view over the outer clonedServersList with no cached rows, so callers only need to
	 * repaint or revalidate after changing the list.
	 */
	private class MyTableModel extends AbstractTableModel	{
		public MyTableModel () {
			super ();
		}
		
		public String getColumnName (int num) {
			return columnNames[num];
		}
		
		public int getRowCount () {
			return clonedServersList.size();
		}
		
		public int getColumnCount () {
			return columnNames.length;
		}
		
		public synchronized Object getValueAt (int nRow, int nCol) {
			// Returns null for a row past the end instead of failing, for a paint that runs just
			// after a removal.
			if(nRow >=  clonedServersList.size()) return null;
			LogServerObject cRow = (LogServerObject) clonedServersList.get(nRow);
			if(nCol == 0 ) {
				// The priority is the position plus one, padded with two spaces: row 0 shows "
				// 1".
				String s = "  "+ (nRow+1);
				return new String(s);

			} else if(nCol == 1) {
				return cRow.getIpAddress();
			} 
			return null;
		}

		public Class getColumnClass (int col) {
			return getValueAt (0, col).getClass();
		}

		public boolean isCellEditable (int row, int col) {
			return false;
		}
	}

	/**
	 * Always passes hasFocus as false, so the priority column never draws the focused-cell border.
	 */
	private class NoFocusCellRenderer extends DefaultTableCellRenderer{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,  int row, int column){
			
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}

	/**
	 * Shows a valid IP in an IPTextField and any other text in a plain text field. One instance of
	 * each is reused for every cell, as Swing renderers are.
	 */
	private static class IpCellRenderer extends DefaultTableCellRenderer {
		IPTextField txtIp = new IPTextField ();
		JTextField txtField = new JTextField ();

		public IpCellRenderer () {
			txtIp.setBorder (null);
			txtField.setBorder (null);
		}

		public Component getTableCellRendererComponent (JTable table, Object value,	boolean isSelected, boolean hasFocus, int row, int column) {
			// The superclass call prepares the default label, but one of the two fields is
			// returned instead, so the colours below are copied from the table by hand to keep
			// selection highlighting.
			super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);

			Component c = null;
			String txt = value == null ? "" : value.toString ();
			if (IpHelper.isValidIp (txt)) {
				txtIp.setText (txt);
				c = txtIp;
			}else {
				txtField.setText (txt);
				c = txtField;
			}

			if (isSelected) {
				c.setForeground (table.getSelectionForeground());
				c.setBackground (table.getSelectionBackground());
			}else{
				c.setForeground (table.getForeground());
				c.setBackground (table.getBackground());
			}
			return c;

		}
	}
	
}
