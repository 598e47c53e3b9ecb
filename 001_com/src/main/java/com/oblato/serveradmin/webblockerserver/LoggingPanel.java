/*
 * Swing property page that edits three log destinations for the wbserver configuration: a list of
 * log servers, the system event viewer and a log directory, each with its own checkbox and level
 * combo. The constructor reads wbserver.ini in populateValues before it builds any panel, because
 * populateValues creates the path field and combos that the panel builders use, and it records the
 * loaded values as baseline fields. Edits change the working list clonedServersList, which
 * MyTableModel reads directly. Each add, edit or remove of a server also adds or deletes its
 * "__wglog" + address + "__" user through WgauthPassword right away. ok and apply compare the
 * controls with the baseline and validate them, then storeData rewrites the LogLocationList
 * entries through a temporary file and resets the baseline.
 */
package com.oblato.serveradmin.webblockerserver;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.serveradmin.util.AbstractPropPane;
import com.oblato.serveradmin.util.CommonUtils;
import com.oblato.serveradmin.util.LogServerObject;
import com.oblato.serveradmin.util.ServerUtils;
import com.oblato.serveradmin.util.WgLogEventProcessorDialog;
import com.oblato.uiutil.IPTextField;
import com.oblato.util.IpHelper;
import com.oblato.util.WgauthPassword;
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
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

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

public class LoggingPanel extends AbstractPropPane
{
	private JLabel		labelBackupDir = new JLabel(AdminUIConst.FILE_LOCATION);
	/**
	 * Created in populateValues with the default log directory, so it is null until that method
	 * runs; createBottomPanel and the file-log listeners use it only afterwards.
	 */
	private JTextField	browsePath;

	private JButton		browseButton = new JButton(AdminUIConst.BROWSE);
	/**
	 * Selection background for the server table while log servers are enabled; when they are
	 * disabled, the selection background becomes white, so a selected row looks unselected.
	 */
	private Color		selectionColor = new Color(202, 202, 255);

	private JCheckBox	enableLogServers = new JCheckBox(AdminUIConst.ENABLE_LOG_MESSAGES);
	private JCheckBox	enableEventViewer = new JCheckBox(AdminUIConst.SEND_EVENT_VIEWER);
	private JCheckBox	enableFileLog = new JCheckBox(AdminUIConst.SEND_TO_FILE);

	private JButton		addButton = new JButton(AdminUIConst.ADD);
	private JButton		removeButton = new JButton(AdminUIConst.REMOVE);
	private JButton		editButton = new JButton(AdminUIConst.EDIT);
	private JButton			upButton			= new JButton(AdminUIConst.UP);
	private JButton			downButton			= new JButton(AdminUIConst.DOWN);

	private JComboBox	comboLogServer;
	private JComboBox	comboEventViewer;
	private JComboBox	comboFilePath;

	/**
	 * Baseline values from the last load or store. hasStateChanged compares the controls against
	 * them, and storeData resets them after writing.
	 */
	private boolean		chkBoxLogServerState, chkBoxEventViewerState, chkBoxFilePathState;
	private String		logServerLevelState, eventViewerLevelState, comboFilePathLevelState;

	/**
	 * Log directory text at the last load or store. hasStateChanged compares against it, and
	 * validateValues puts it back into the field when the typed path is rejected.
	 */
	private String		filePathOldValue;

	/**
	 * Copy of the server list taken after the file is read; the edit handler removes an object
	 * from it when the dialog changed that object's address.
	 */
	private ArrayList serversList = new ArrayList();
	private JTable			tblServers			= new JTable();
	private JScrollPane		scpServers			= new JScrollPane();

	/**
	 * Working list of LogServerObject rows. MyTableModel reads it live, so adds, removals and
	 * moves show after a repaint, and storeData writes its order as the priority order.
	 */
	private ArrayList		clonedServersList	= new ArrayList();
	/**
	 * Server addresses in order as last read from or written to the file; null when the file had
	 * no server list or the last store wrote none. hasStateChanged compares it position by
	 * position with the working list.
	 */
	String[] logServers;

	private static String	COLUMN_PRIORITY		= AdminUIConst.PRIORITY;
	private static String	COLUMN_ADDRESS		= AdminUIConst.LOG_SERVER_ADDRESS;
	/**
	 * The headers double as lookup keys for getColumn in initialize, so the two labels must
	 * differ.
	 */
	private static String[]	columnNames			= new String[] { COLUMN_PRIORITY, COLUMN_ADDRESS };
	/**
	 * Preferred widths for the priority and address columns, indexed like columnNames.
	 */
	private static int[]	columnWidths		= new int[]	 { 30, 70 };

	public LoggingPanel()
	{
		HelpManager.registerHelpKey(this);

		try
		{
			obtainPreferredSize();
			// populateValues must run before jbInit. It creates browsePath and the three combos
			// that the panel builders enable, disable and lay out, and it sets the checkboxes
			// whose state those builders read.
			populateValues();
			jbInit();
			initialize();
			// Runs after the model is installed, so the first button state and content status
			// reflect the loaded list.
			initializeState();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initialize()
	{
    scpServers.getViewport().setBackground(java.awt.Color.white);

		tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblServers.setShowGrid(false);
		Dimension d1 = tblServers.getIntercellSpacing();
		// The horizontal spacing is 0 and the grid is hidden, so a row highlight runs unbroken
		// across both columns; the vertical spacing is kept.
		tblServers.setIntercellSpacing(new Dimension(0, d1.height));
		tblServers.setModel(new MyTableModel());
		JLabel l0 = (JLabel) tblServers.getTableHeader().getDefaultRenderer();
		// The header height comes from the row height before the rows grow by 1. For a row height
		// of 16 the header becomes 18 and each row 17.
		l0.setPreferredSize(new Dimension(0, tblServers.getRowHeight() + 2));
		tblServers.setRowHeight(tblServers.getRowHeight() + 1);

		for (int i = 0; i < columnWidths.length; i++)
			tblServers.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);

		TableColumn tc = tblServers.getColumn(COLUMN_PRIORITY);
		tc.setCellRenderer(new NoFocusCellRenderer());

		tc = tblServers.getColumn(COLUMN_ADDRESS);
		tc.setCellRenderer(new IpCellRenderer());

		tblServers.addMouseListener(new MouseAdapter()
		{
			// A double-click edits the selected row only while server logging is checked; any
			// other click count refreshes the button states and content status, because the click
			// may have changed the selection.
			public void mouseClicked(MouseEvent event)
			{
				try
				{
					if (tblServers.isEnabled())
					{
						if (event.getClickCount() == 2)
						{
							int numRow = tblServers.getSelectedRow();
							if (numRow != -1)
							{
								if (enableLogServers.isSelected())
								{
									if (handleEditMainRule(numRow) != -1)
										tblServers.repaint();
								}
							}
						}
						else
						{
							guiComponentsState();
							fireContentStatus(getContentState());
						}
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}

			// Also refreshes on release, which covers a press-drag-release that changes the
			// selection without delivering a click.
			public void mouseReleased(MouseEvent e)
			{
				if (tblServers.isEnabled())
				{
					guiComponentsState();
					fireContentStatus(getContentState());
				}
			}

		});
		
		tblServers.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent event)
			{
				try
				{
					// Delete takes the same path as the Remove button, including its confirmation
					// prompt and the immediate wgauth user deletion.
					if (event.getKeyCode() == KeyEvent.VK_DELETE)
					{
						removeButton_ActionPerformed(null);
					}
				}
				catch (Throwable t)
				{
					t.printStackTrace();
				}
			}
			
			// Refreshing on key release makes arrow-key selection changes update Remove, Edit, Up
			// and Down.
			public void keyReleased(KeyEvent event)
			{
			    guiComponentsState();
				fireContentStatus(getContentState());
			}
		});

	}

	/**
	 * Opens the edit dialog on the row's object and then re-registers its wgauth user, named
	 * "__wglog" + address + "__". This happens only when the dialog was confirmed with a password set. Returns
	 * JOptionPane.OK_OPTION on confirm and -1 otherwise.
	 */
	private int handleEditMainRule(int rowselected)
	{
		// The object comes from the working list, and the dialog receives that same object
		// together with the list.
		LogServerObject servObjdlg = (LogServerObject) clonedServersList.get(rowselected);

		if (servObjdlg != null)
		{
			int retVal = -1;

			// The user name is built before the dialog opens, so it still holds the old address if
			// the dialog changes the object's address in place.
			String existentUserN = "__wglog" + servObjdlg.getIpAddress() + "__";
			String existentPass = null;
			
			Container ancestor = getTopLevelAncestor();
			WgLogEventProcessorDialog dlg = new WgLogEventProcessorDialog((Frame) ancestor, clonedServersList, servObjdlg, true);
			dlg.snapToCenter(ancestor);
			dlg.setVisible(true);
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION)
			{
				retVal = JOptionPane.OK_OPTION;
			}

			// With a null or empty password nothing in wgauth is touched, even when the dialog was
			// confirmed.
			if (retVal == JOptionPane.OK_OPTION && servObjdlg.getserverPassword() != null
					&& !"".equals(servObjdlg.getserverPassword()))
			{
				// When the address is unchanged, the existing user is deleted and re-added below
				// with the new password. When it changed, the old user is deleted and the object
				// is dropped from serversList; the working list keeps it.
				if (existentUserN.equals("__wglog" + servObjdlg.getIpAddress() + "__"))
					WgauthPassword.DeleteUser("__wglog" + servObjdlg.getIpAddress() + "__");
				else
				{
					serversList.remove(servObjdlg);
					WgauthPassword.DeleteUser(existentUserN);
				}

				// Registers the user under the object's current address with the password from the
				// dialog.
				WgauthPassword.AddUserEx("__wglog" + servObjdlg.getIpAddress() + "__", servObjdlg.getserverPassword(), 8);
			}

			return retVal;
		}
		else
			return -1;
	}

	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void obtainPreferredSize()
	{
	}

	private void jbInit()
	{
		// The stacked panel sits in NORTH of the outer BorderLayout, so it keeps its preferred
		// height instead of stretching when the page is taller.
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createTopPanel(), BorderLayout.NORTH);
		panel.add(createCenterPanel(), BorderLayout.CENTER);
		panel.add(createBottomPanel(), BorderLayout.SOUTH);
		this.add(panel, BorderLayout.NORTH);
	}

	private JPanel createTopPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		JLabel chooseLogLevel = new JLabel(AdminUIConst.CONFIGURE_REPORT_LOGGING);
		chooseLogLevel.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
		panel.add(chooseLogLevel, BorderLayout.NORTH);

		JPanel subPanel1 = createServerTopPanel();
		panel.add(subPanel1, BorderLayout.SOUTH);
		return panel;
	}

	void removeButton_ActionPerformed(ActionEvent e)
	{
		try
		{
			int selectedRows = tblServers.getSelectedRow();
			if (selectedRows == -1)
				return;
			
			// Both No and closing the prompt cancel; only Yes removes the row.
			int r = JOptionPane.showConfirmDialog(getTopLevelAncestor(), AdminUIConst.REMOVE_CONFIRM, AdminUIConst.REMOVE_MSG, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (r == JOptionPane.NO_OPTION || r == JOptionPane.CLOSED_OPTION)
				return;
			
			// The object is read before removal so its address is still available for the wgauth
			// deletion, which takes effect at once rather than on ok or apply.
			LogServerObject remServObj = (LogServerObject) clonedServersList.get(selectedRows);
			clonedServersList.remove(selectedRows);
			tblServers.revalidate();
			tblServers.repaint();
			
			// now remove the old user from wgauth
			WgauthPassword.DeleteUser("__wglog" + remServObj.getIpAddress() + "__");
			guiComponentsState();
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	void btnUp_actionPerformed(ActionEvent e)
	{
		try
		{
			int selectedRows = tblServers.getSelectedRow();
			if (selectedRows == -1)
				return;

			LogServerObject upServObj = (LogServerObject) clonedServersList.get(selectedRows);

			if (upServObj != null)
			{
				// The first row cannot move up.
				if (selectedRows == 0)
					return;
				int i, to;
				i = selectedRows;
				to = selectedRows - 1;
				// A move is a remove followed by an insert one index earlier. For a selection at
				// 2, the object leaves index 2 and goes in at 1, which pushes the former row 1 to
				// index 2.
				synchronized (clonedServersList)
				{
					Object obj = clonedServersList.get(i);
					clonedServersList.remove(i);
					clonedServersList.add(to, obj);
				}

				// The selection follows the moved row, so repeated clicks keep moving the same
				// server.
				tblServers.setRowSelectionInterval(to, to);
				tblServers.revalidate();
				tblServers.repaint();
				guiComponentsState();

			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

	}

	void btnDown_actionPerformed(ActionEvent e)
	{
		try
		{
			int selectedRows = tblServers.getSelectedRow();
			if (selectedRows == -1)
				return;

			LogServerObject downServObj = (LogServerObject) clonedServersList.get(selectedRows);

			if (downServObj != null)
			{
				// The last row cannot move down; in a three-row list that is index 2.
				if (selectedRows == clonedServersList.size() - 1)
					return;

				int i, to;
				i = selectedRows;
				to = selectedRows + 1;
				// Removing at i and inserting at i + 1 swaps the row with the one after it. The
				// insert index is valid because i is at most size - 2, so i + 1 is at most the
				// shortened size.
				synchronized (clonedServersList)
				{
					Object obj = clonedServersList.get(i);
					clonedServersList.remove(i);
					clonedServersList.add(to, obj);
				}

				// The selection follows the moved row, as in btnUp_actionPerformed.
				tblServers.setRowSelectionInterval(to, to);
				tblServers.revalidate();
				tblServers.repaint();
				guiComponentsState();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	/**
	 * Sets Remove, Edit, Up and Down from the logging checkbox and the table selection; Add is
	 * handled only by the checkbox listener and updateUI.
	 */
	private void guiComponentsState()
	{
		if (!enableLogServers.isSelected())
		{
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
			upButton.setEnabled(false);
			downButton.setEnabled(false);
		}
		else {
			int selectedRows = tblServers.getSelectedRow();
			if (selectedRows == -1)
			{
				removeButton.setEnabled(false);
				editButton.setEnabled(false);
				upButton.setEnabled(false);
				downButton.setEnabled(false);
			}
			else {
				boolean enabled = false;
				// Remove and Edit need a selection that falls inside the working list.
				if( (selectedRows >= 0) && (selectedRows < clonedServersList.size()) )
					enabled = true;
				removeButton.setEnabled(enabled);
				
				editButton.setEnabled(enabled);
				
				// With three rows and row 2 selected, Up is enabled and Down disabled; with row 0
				// selected it is the reverse.
				enabled = true;
				if( selectedRows == 0 )
					enabled = false;
				upButton.setEnabled(enabled);
				
				enabled = true;
				int lastRow = clonedServersList.size()-1;
			    if( selectedRows == lastRow // last row or empty list
			    	|| lastRow < 0 )
				    enabled = false;
			    downButton.setEnabled(enabled);
			}
		}

	}

	void btnEdit_actionPerformed(ActionEvent e)
	{
		try
		{
			int selectedRowNumber = tblServers.getSelectedRow();
			// Unlike the double-click path, this does not check the logging checkbox; clearing
			// that box disables the Edit button through its listener.
			if (selectedRowNumber != -1)
			{
				if (handleEditMainRule(selectedRowNumber) != -1)
					tblServers.repaint();
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

	}

	void btnAdd_actionPerformed(ActionEvent ae)
	{
		try
		{
			boolean addOper = true;
			Container ancestor = getTopLevelAncestor();
			// The dialog gets the working list and opens in add mode; the new object comes back
			// through getUserObject.
			WgLogEventProcessorDialog addDlg = new WgLogEventProcessorDialog((Frame) ancestor, clonedServersList, addOper);
			addDlg.snapToCenter(ancestor);
			addDlg.setVisible(true);
			if (addDlg.getReturnCode() == JOptionPane.OK_OPTION)
			{
				LogServerObject servObj = (LogServerObject) addDlg.getUserObject();
				if (servObj != null)
				{
					// The server is appended, so it gets the last priority number. Its wgauth user
					// is registered right away, not on ok or apply.
					clonedServersList.add(servObj);
					WgauthPassword.AddUserEx("__wglog" + servObj.getIpAddress() + "__", servObj.getserverPassword(), 8);
					tblServers.repaint();
					tblServers.revalidate();
				}
				
				// Button states and content status are refreshed on OK even when the dialog
				// returned no object.
				guiComponentsState();
				fireContentStatus(getContentState());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private JPanel createServerTopPanel()
	{
		JPanel topPanel = new JPanel();
		scpServers.getViewport().add(tblServers, null);
		scpServers.setPreferredSize(new Dimension(330,150));

		JLabel label = new JLabel(AdminUIConst.LOG_LEVEL);

		// All five buttons share Remove's 93 by 23 size so that the button column lines up.
		removeButton.setPreferredSize(new Dimension(93, 23));
		addButton.setPreferredSize(removeButton.getPreferredSize());
		editButton.setPreferredSize(removeButton.getPreferredSize());
		upButton.setPreferredSize(removeButton.getPreferredSize());
		downButton.setPreferredSize(removeButton.getPreferredSize());

		// The starting enabled states follow the checkbox that populateValues set from the file.
		if (enableLogServers.isSelected())
		{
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
		else
		{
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

		// Toggling the checkbox on enables every button at once, including Remove, Edit, Up and
		// Down with no row selected; guiComponentsState narrows them on the next table mouse or
		// key event.
		enableLogServers.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (((JCheckBox) e.getSource()).isSelected())
				{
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
				else
				{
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

		removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				removeButton_ActionPerformed(e);
			}
		});

		editButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnEdit_actionPerformed(e);
			}
		});

		addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnAdd_actionPerformed(e);
			}
		});

		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnUp_actionPerformed(e);
			}
		});

		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				btnDown_actionPerformed(e);
			}
		});
		
		SpringLayout layout = new SpringLayout();
		topPanel.setLayout(layout);
		topPanel.setBorder(BorderFactory.createTitledBorder(AdminUIConst.TITLE_LOG_SERVER));

		topPanel.add(enableLogServers);
		topPanel.add(scpServers);
		topPanel.add(addButton);
		topPanel.add(removeButton);
		topPanel.add(upButton);
		topPanel.add(downButton);
		topPanel.add(editButton);
		topPanel.add(label);
		topPanel.add(comboLogServer);

		addComponent(layout,SpringLayout.WEST,enableLogServers,0,SpringLayout.WEST,topPanel);
		addComponent(layout,SpringLayout.NORTH,enableLogServers,0,SpringLayout.NORTH,topPanel);
		
		// The table is indented 22 pixels under the checkbox, and the level label below uses the
		// same indent.
		addComponent(layout,SpringLayout.WEST,scpServers,22,SpringLayout.WEST,topPanel);
		addComponent(layout,SpringLayout.NORTH,scpServers,33,SpringLayout.NORTH,enableLogServers);

		// The button column starts 15 pixels right of the table. Vertical steps are 28 pixels,
		// except a 32-pixel step above Up that separates the ordering buttons from Add, Edit and
		// Remove.
		addComponent(layout,SpringLayout.WEST,addButton,15,SpringLayout.EAST,scpServers);
		addComponent(layout,SpringLayout.NORTH,addButton,31,SpringLayout.NORTH,enableLogServers);
		
		addComponent(layout,SpringLayout.WEST,editButton,15,SpringLayout.EAST,scpServers);
		addComponent(layout,SpringLayout.NORTH,editButton,28,SpringLayout.NORTH,addButton);
		
		addComponent(layout,SpringLayout.WEST,removeButton,15,SpringLayout.EAST,scpServers);
		addComponent(layout,SpringLayout.NORTH,removeButton,28,SpringLayout.NORTH,editButton);

		addComponent(layout,SpringLayout.WEST,upButton,15,SpringLayout.EAST,scpServers);
		addComponent(layout,SpringLayout.NORTH,upButton,32,SpringLayout.NORTH,removeButton);
		
		addComponent(layout,SpringLayout.WEST,downButton,15,SpringLayout.EAST,scpServers);
		addComponent(layout,SpringLayout.NORTH,downButton,28,SpringLayout.NORTH,upButton);
		
		addComponent(layout,SpringLayout.WEST,label,22,SpringLayout.WEST,topPanel);
		addComponent(layout,SpringLayout.NORTH,label,14,SpringLayout.SOUTH,scpServers);
		
		// The combo starts 167 pixels right of its label. The event viewer and file panels use the
		// same 22 and 167 offsets from an identical label, so the three level combos line up.
		addComponent(layout,SpringLayout.WEST,comboLogServer,167,SpringLayout.EAST,label);
		addComponent(layout,SpringLayout.NORTH,comboLogServer,11,SpringLayout.SOUTH,scpServers);
		
		// The panel's bottom is 38 pixels below the table, which leaves room for the level row
		// placed 11 to 14 pixels under it.
		layout.getConstraints(topPanel).setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(38),layout.getConstraint(SpringLayout.SOUTH,scpServers)));
		
		return topPanel;
	}

	private JPanel createCenterPanel()
	{
		JPanel centerPanel = new JPanel();
		JLabel label = new JLabel(AdminUIConst.LOG_LEVEL);

		// The starting state follows the checkbox loaded from the file; the listener keeps it in
		// step afterwards.
		if (enableEventViewer.isSelected())
			comboEventViewer.setEnabled(true);
		else
			comboEventViewer.setEnabled(false);

		enableEventViewer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (((JCheckBox) e.getSource()).isSelected())
				{
					comboEventViewer.setEnabled(true);
				}
				else
				{
					comboEventViewer.setEnabled(false);
				}
			}
		});

		SpringLayout layout = new SpringLayout();
		centerPanel.setLayout(layout);
		centerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(5, 0, 5, 0),
				BorderFactory.createTitledBorder(AdminUIConst.WIN_EVENT_VIEWER)));

		centerPanel.add(enableEventViewer);
		centerPanel.add(label);
		centerPanel.add(comboEventViewer);

		addComponent(layout,SpringLayout.WEST,enableEventViewer,0,SpringLayout.WEST,centerPanel);
		addComponent(layout,SpringLayout.NORTH,enableEventViewer,0,SpringLayout.NORTH,centerPanel);
		
		addComponent(layout,SpringLayout.WEST,label,22,SpringLayout.WEST,centerPanel);
		addComponent(layout,SpringLayout.NORTH,label,30,SpringLayout.NORTH,enableEventViewer);
		
		addComponent(layout,SpringLayout.WEST,comboEventViewer,167,SpringLayout.EAST,label);
		addComponent(layout,SpringLayout.NORTH,comboEventViewer,29,SpringLayout.NORTH,enableEventViewer);
		
		// The panel height ends 10 pixels below the level label.
		layout.getConstraints(centerPanel).setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(10),layout.getConstraint(SpringLayout.SOUTH,label)));
		
		return centerPanel;
	}

	private JPanel createBottomPanel()
	{
		JPanel panel = new JPanel();
		JLabel label = new JLabel(AdminUIConst.LOG_LEVEL);

		// The path field, Browse button and level combo start enabled only when file logging was
		// loaded as checked; populateValues enables them unconditionally, and this overrides that.
		if (enableFileLog.isSelected())
		{
			browsePath.setEnabled(true);
			browseButton.setEnabled(true);
			comboFilePath.setEnabled(true);
		}
		else
		{
			browsePath.setEnabled(false);
			browseButton.setEnabled(false);
			comboFilePath.setEnabled(false);
		}

		enableFileLog.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				if (((JCheckBox) e.getSource()).isSelected())
				{
					browsePath.setEnabled(true);
					browseButton.setEnabled(true);
					comboFilePath.setEnabled(true);
				}
				else
				{
					browsePath.setEnabled(false);
					browseButton.setEnabled(false);
					comboFilePath.setEnabled(false);
				}
			}
		});
		
		SpringLayout layout = new SpringLayout();
		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 0, 0, 0),
				BorderFactory.createTitledBorder(AdminUIConst.FILE_PATH)));

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				browseButton_ActionPerformed(e);
			}
		});
		panel.add(enableFileLog);
		panel.add(labelBackupDir);
		panel.add(browsePath);
		panel.add(browseButton);
		panel.add(label);
		panel.add(comboFilePath);

		addComponent(layout,SpringLayout.WEST,enableFileLog,0,SpringLayout.WEST,panel);
		addComponent(layout,SpringLayout.NORTH,enableFileLog,0,SpringLayout.NORTH,panel);
		
		// The file row is indented 24 pixels, while the level label below uses 22 like the other
		// panels.
		addComponent(layout,SpringLayout.WEST,labelBackupDir,24,SpringLayout.WEST,panel);
		addComponent(layout,SpringLayout.NORTH,labelBackupDir,29,SpringLayout.NORTH,enableFileLog);
		
		addComponent(layout,SpringLayout.WEST,browsePath,39,SpringLayout.EAST,labelBackupDir);
		addComponent(layout,SpringLayout.NORTH,browsePath,25,SpringLayout.NORTH,enableFileLog);
		
		addComponent(layout,SpringLayout.WEST,browseButton,18,SpringLayout.EAST,browsePath);
		addComponent(layout,SpringLayout.NORTH,browseButton,22,SpringLayout.NORTH,enableFileLog);
		
		addComponent(layout,SpringLayout.WEST,label,22,SpringLayout.WEST,panel);
		addComponent(layout,SpringLayout.NORTH,label,57,SpringLayout.NORTH,enableFileLog);
				
		addComponent(layout,SpringLayout.WEST,comboFilePath,167,SpringLayout.EAST,label);
		addComponent(layout,SpringLayout.NORTH,comboFilePath,53,SpringLayout.NORTH,enableFileLog);
		
		// The panel height ends 10 pixels below the level combo, the lowest component.
		layout.getConstraints(panel).setConstraint(SpringLayout.SOUTH,Spring.sum(Spring.constant(10),layout.getConstraint(SpringLayout.SOUTH,comboFilePath)));
		
		return panel;
	}

	private void browseButton_ActionPerformed(ActionEvent evt)
	{
		JFileChooser chooser = new JFileChooser();
		// The chooser opens at whatever path is currently typed in the field.
		chooser.setCurrentDirectory(new File(browsePath.getText()));
		chooser.setDialogTitle(AdminUIConst.FILE_PATH);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// Only directories can be picked, and the all-files filter is removed from the filter
		// list.
		chooser.setAcceptAllFileFilterUsed(false);

		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			ServerUtils.debugMessage("getCurrentDir" + chooser.getSelectedFile());
			File selectedDir = chooser.getSelectedFile();
			// Only the field changes here; validateValues checks the path on ok or apply.
			browsePath.setText(selectedDir.getPath());
		}
	}

	/**
	 * Places edge ccins of c1 pad pixels from edge ccins1 of c2; for example WEST of a button 15
	 * from EAST of the table.
	 */
	private void addComponent(SpringLayout layout, String ccins, Component c1, int pad, String ccins1, Component c2) {
		layout.putConstraint(ccins, c1, pad, ccins1, c2);
	}
	
	private void populateValues()
	{
		String wgSysPath = "";
		wgSysPath = Path.getPath(Path.SYSDATA);
		// The ini path and the default log directory below are joined with backslash separators.
		File propFile = new File(wgSysPath + "\\wbserver"+ "\\" +"wbserver.ini");
		// The combo items are display labels, while list holds the level names used in the file at
		// the same indices, so list.indexOf maps a file level to a combo index.
		String[] listVals = { AdminUIConst.ERROR, AdminUIConst.WARNING, AdminUIConst.INFORMATION, AdminUIConst.DEBUG };
		ArrayList list = new ArrayList();
		list.add("Error");
		list.add("Warning");
		list.add("Information");
		list.add("Debug");

		browsePath = new JTextField(wgSysPath + "\\logs\\wbserver", 28);
		comboLogServer = new JComboBox(listVals);
		comboEventViewer = new JComboBox(listVals);
		comboFilePath = new JComboBox(listVals);
		// Defaults before reading: every destination is off at level index 1, which is Warning.
		comboLogServer.setSelectedIndex(1);
		enableLogServers.setSelected(false);
		comboFilePath.setSelectedIndex(1);
		enableFileLog.setSelected(false);
		comboEventViewer.setSelectedIndex(1);
		enableEventViewer.setSelected(false);

		// The baseline is taken from these defaults, so an entry missing from the file leaves
		// hasStateChanged comparing against the defaults.
		chkBoxLogServerState = enableLogServers.isSelected();
		logServerLevelState = (String) comboLogServer.getSelectedItem();
		chkBoxEventViewerState = enableEventViewer.isSelected();
		eventViewerLevelState = (String) comboEventViewer.getSelectedItem();
		chkBoxFilePathState = enableFileLog.isSelected();
		comboFilePathLevelState = (String) comboFilePath.getSelectedItem();
		filePathOldValue = browsePath.getText();
		try
		{
			// A missing file throws FileNotFoundException, which is caught below, and the defaults
			// stay in place.
			BufferedReader in1 = new BufferedReader(new FileReader(propFile));
			String s, s2;
			while ((s = in1.readLine()) != null)
			{
				// Keys are matched as substrings and tested in this order, so a line that mentions
				// several keys is handled only by the first match.
				if (s.contains("LOG_WGLOG"))
				{
					// Joins backslash-continued lines. A line ending in one backslash loses
					// everything from that backslash on and gets the next line appended. A line
					// ending in three has every run of three backslashes collapsed to one, and the
					// next line is appended after the remaining backslash.
					while (s.endsWith("\\"))
					{
						if (s.endsWith("\\\\\\"))
							s2 = s.replace("\\\\\\", "\\");
						else
							s2 = s.substring(0, s.lastIndexOf("\\"));
						s = s2.concat(in1.readLine());
					}
					String str = s.replaceAll("\"", "");
					clonedServersList = new ArrayList();
					// After the quotes are removed, an entry such as
					// LogLocationList#1=LOG_WGLOG:Warning:A,B splits with limit 3 into the key
					// part, the level Warning and the list A,B.
					String[] strArray = str.split(":", 3);
					// With no colon at all, server logging is turned on at the default level.
					if (strArray.length == 1)
					{
						enableLogServers.setSelected(true);
						comboLogServer.setEnabled(true);
					}
					else if (strArray[1].equals("None"))
						enableLogServers.setSelected(false);
					else
					{
						enableLogServers.setSelected(true);
						// An unknown level makes indexOf return -1, which clears the combo
						// selection.
						comboLogServer.setSelectedIndex(list.indexOf(strArray[1]));
						comboLogServer.setEnabled(true);

					}
					// The addresses are kept as the snapshot that hasStateChanged compares
					// against; with no third piece the snapshot is null and the list stays empty.
					logServers = strArray.length > 2 ? strArray[2].split(",") : null;
					LogServerObject srvObj;
					for (int i = 0; logServers != null && i < logServers.length; i++)
					{
						srvObj = new LogServerObject();
						srvObj.setIpAddress(logServers[i]);
						clonedServersList.add(srvObj);
					}

					tblServers.repaint();
					tblServers.revalidate();
					// serversList is a new list holding the same objects as the working list.
					serversList = new ArrayList(clonedServersList);
					chkBoxLogServerState = enableLogServers.isSelected();
					logServerLevelState = (String) comboLogServer.getSelectedItem();

				}
				else if (s.contains("LOG_SYSTEM"))
				{
					while (s.endsWith("\\"))
					{
						if (s.endsWith("\\\\\\"))
							s2 = s.replace("\\\\\\", "\\");
						else
							s2 = s.substring(0, s.lastIndexOf("\\"));
						s = s2.concat(in1.readLine());
					}
					String str = s.replaceAll("\"", "");
					// Only the level matters here, so the split stops after the first colon.
					String[] strArray1 = str.split(":", 2);
					if (strArray1.length == 1)
					{
						enableEventViewer.setSelected(true);
						comboEventViewer.setEnabled(true);
					}
					else if (strArray1[1].equals("None"))
						enableEventViewer.setSelected(false);
					else
					{
						// Same mapping as for the server level; an unknown name clears the
						// selection.
						comboEventViewer.setSelectedIndex(list.indexOf(strArray1[1]));
						enableEventViewer.setSelected(true);
						comboEventViewer.setEnabled(true);
					}
					chkBoxEventViewerState = enableEventViewer.isSelected();
					eventViewerLevelState = (String) comboEventViewer.getSelectedItem();
				}
				else if (s.contains("LOG_FILE"))
				{
					while (s.endsWith("\\"))
					{
						if (s.endsWith("\\\\\\"))
							s2 = s.replace("\\\\\\", "\\");
						else
							s2 = s.substring(0, s.lastIndexOf("\\"));
						s = s2.concat(in1.readLine());
					}
					String str = s.replaceAll("\"", "");
					String[] strArray2;

					String logPath = null, filePathLevel = "", filePathValue = "";
					boolean leanLogFilePathChecked = false;
					// This first split only checks that a level and a path are present. The second
					// split, with limit 3, keeps any colon inside the path. For example,
					// LOG_FILE:Warning:C:\\logs gives four pieces, and the re-split with limit 3
					// gives the level "Warning" and the path "C:\\logs".
					strArray2 = str.split(":", -1);
					if (strArray2.length > 2)
					{
						strArray2 = str.split(":", 3);
						String filePathPath = strArray2[strArray2.length - 1];
						filePathLevel = strArray2[strArray2.length - 2];
						int index = 0;
						// None or an empty level leaves the box unchecked and the combo at its
						// default, but the path is still loaded.
						if (filePathLevel.equals("None") || filePathLevel.equals(""))
							index++;
						else
						{
							leanLogFilePathChecked = true;
							index = list.indexOf(filePathLevel);
							comboFilePath.setSelectedIndex(index);
						}
						// Doubled backslashes from the file become single ones: C:\\logs turns
						// into C:\logs. storeData applies the inverse.
						filePathValue = filePathPath.replaceAll("\\\\\\\\", "\\\\");
						browsePath.setText(filePathValue);
					}
					
					enableFileLog.setSelected(leanLogFilePathChecked);
					// These controls are enabled even when the box stays unchecked;
					// createBottomPanel runs later and sets them from the checkbox.
					comboFilePath.setEnabled(true);
					browsePath.setEnabled(true);
					browseButton.setEnabled(true);
					chkBoxFilePathState = enableFileLog.isSelected();
					comboFilePathLevelState = (String) comboFilePath.getSelectedItem();
					filePathOldValue = browsePath.getText();
				}
			}
			in1.close();
		}
		catch (IOException e)
		{
			System.out.print(e.getMessage());
		}
		catch (NullPointerException e)
		{
			System.out.print(e.getMessage());
		}
	}

	private boolean validateValues()
	{
		// Server checks come first, so the file-path checks run only when server logging is off or
		// has at least one server.
		if (enableLogServers.isSelected() && clonedServersList.size() == 0)
		{
			UtilDialog.error(getTopLevelAncestor(), AdminUIConst.LOG_SERVER_WARNING, AdminUIConst.ERROR);
			return false;
		}
		else if (enableFileLog.isSelected())
		{
			if (browsePath.getText().length() == 0)
			{
				UtilDialog.error(getTopLevelAncestor(), AdminUIConst.FILE_PATH_ERROR, AdminUIConst.ERROR);
				browsePath.requestFocusInWindow();
				return false;
			}
			else
			{
				String dirStr = browsePath.getText();
				File fileObj = new File(dirStr);
				// An existing directory passes, an existing plain file is rejected, and a missing
				// path triggers the offer to create it.
				if (fileObj.exists())
				{
					if (fileObj.isDirectory())
						return true;
					UtilDialog.info(getTopLevelAncestor(), "Please select a valid directory path",
							AdminUIConst.INFORMATION);
					browsePath.setText(filePathOldValue);
					return false;
				}
				else
				{
					int ret = UtilDialog.confirm_yes_no(getTopLevelAncestor(), "This directory does not exist. Do " +
							"you want to create it?", AdminUIConst.WARNING);
					if (ret == JOptionPane.YES_OPTION)
					{
						// mkdir creates only the last path element, so for a\b where a does not
						// exist it fails and the error is shown.
						if (fileObj.mkdir())
							return true;
						UtilDialog.error(getTopLevelAncestor(), "Unable to create " +
								"the specified directory, please create it manually.",
								AdminUIConst.ERROR);
						return false;
					}
					// Declining to create restores the old path and fails validation.
					browsePath.setText(filePathOldValue);
					return false;
				}
			}
		}
		return true;
	}

	public int ok()
	{
		// Returns 0 when nothing changed or the values were stored, and -1 when validation failed,
		// in which case nothing is written.
		if (hasStateChanged())
		{
			if (validateValues())
			{
				storeData();
				return 0;
			}
			else
				return -1;
		}
		return 0;
	}

	public int apply()
	{
		// Same steps and return values as ok.
		if (hasStateChanged())
		{
			if (validateValues())
			{
				storeData();
				return 0;
			}
			else
				return -1;
		}
		return 0;
	}

	public boolean hasStateChanged()
	{
		String ipAddfromList, ipAddfromTbl;
		// The list check runs only when a snapshot exists. It goes by position, so a reorder
		// counts as a change: a snapshot [A, B] against rows [B, A] differs at index 0.
		if (logServers != null)
		{
			if (logServers.length != clonedServersList.size())
			{
				return true;
			}
			for (int i = 0; i < logServers.length; i++)
			{
				ipAddfromList = ((LogServerObject) clonedServersList.get(i)).getIpAddress();
				ipAddfromTbl = logServers[i];
				ServerUtils.debugMessage("ipAddfromList=" + ipAddfromList + " ipAddfromTbl=" + ipAddfromTbl);
				if (!ipAddfromList.equals(ipAddfromTbl))
					return true;
			}
		}
		// The remaining checks compare each checkbox, level label and the path text with the
		// baseline; the first difference returns true.
		if (chkBoxLogServerState != enableLogServers.isSelected())
			return true;
		else if (!logServerLevelState.equals(comboLogServer.getSelectedItem().toString()))
			return true;
		else if (chkBoxEventViewerState != enableEventViewer.isSelected())
			return true;
		else if (chkBoxFilePathState != enableFileLog.isSelected())
			return true;
		else if (!eventViewerLevelState.equals(comboEventViewer.getSelectedItem().toString()))
			return true;
		else if (!comboFilePathLevelState.equals(comboFilePath.getSelectedItem().toString()))
			return true;
		else if (!filePathOldValue.equals(browsePath.getText()))
			return true;
		else
			return false;
	}

	public void storeData()
	{
		// File level names by combo index, in the same order as the list in populateValues.
		String[] listVals = new String[] { "Error", "Warning", "Information", "Debug" };
		Object o = null;
		String wgSysPath = "";
		wgSysPath = Path.getPath(Path.SYSDATA);
		File propFile = new File(wgSysPath + "\\wbserver" + "\\"+"wbserver.ini");
		File propFile1 = new File(wgSysPath + "\\wbserver" + "\\"+"wbserver1.ini");
		int lineNum = 0;
		String s = "";
		try
		{
			// Kept lines and new entries are written to wbserver1.ini, which then takes the place
			// of wbserver.ini.
			FileWriter out1 = new FileWriter(propFile1, true);
			BufferedReader in1 = new BufferedReader(new FileReader(propFile));
			while ((s = in1.readLine()) != null)
			{
				ServerUtils.debugMessage(s);
				if (s.contains("LogLocationList"))
				{
					// skip the old entry including its continuation lines
					while (s.endsWith("\\"))
					{
						s = in1.readLine();
					}
				}
				else
				{
					// Every line that does not contain LogLocationList is copied unchanged, in
					// order.
					out1.write(s);
					out1.write(System.getProperty("line.separator"));
				}
			}
			in1.close();

			String s1;
			// The server entry is written only when the list has rows, so the numbering shifts:
			// with servers the entries are #1 to #3, without them LOG_SYSTEM is #1 and LOG_FILE
			// #2.
			if (clonedServersList.size() != 0)
			{
				lineNum++;
				StringBuffer buf = new StringBuffer();
				// The snapshot is rebuilt from the rows written, so hasStateChanged sees the
				// stored list as unchanged.
				logServers = new String[clonedServersList.size()];
				LogServerObject srvObj = null;
				for (int j = 0; j < clonedServersList.size(); j++)
				{
					srvObj = (LogServerObject) clonedServersList.get(j);
					buf.append(srvObj.getIpAddress() + ",");
					logServers[j] = srvObj.getIpAddress();
				}
				// Drops the trailing comma: rows A and B build A,B, and the buffer becomes A,B, so
				// the entry reads LogLocationList#1="LOG_WGLOG:Warning:A,B".
				buf.deleteCharAt(buf.length() - 1);
				if (!enableLogServers.isSelected())
				{
					s1 = "None";
				}
				else
					s1 = listVals[comboLogServer.getSelectedIndex()];

				out1.write("LogLocationList#" + lineNum + "=" + "\"LOG_WGLOG:" + s1 + ":" + buf.toString() + "\"");
				out1.write(System.getProperty("line.separator"));

			}
			else
			{
				logServers = null;
			}
			// The baseline is reset so that hasStateChanged returns false until the next edit.
			logServerLevelState = comboLogServer.getSelectedItem().toString();
			chkBoxLogServerState = enableLogServers.isSelected();

			String s3;
			if (enableEventViewer.isSelected())
				s3 = listVals[comboEventViewer.getSelectedIndex()];
			else
				s3 = "None";
			eventViewerLevelState = comboEventViewer.getSelectedItem().toString();
			chkBoxEventViewerState = enableEventViewer.isSelected();
			lineNum++;
			out1.write("LogLocationList#" + lineNum + "=" + "\"LOG_SYSTEM:" + s3 + "\"");
			out1.write(System.getProperty("line.separator"));

			String s4;
			if (enableFileLog.isSelected())
				s4 = listVals[comboFilePath.getSelectedIndex()];
			else
				s4 = "None";
			comboFilePathLevelState = comboFilePath.getSelectedItem().toString();
			chkBoxFilePathState = enableFileLog.isSelected();
			lineNum++;

			String s5 = browsePath.getText();
			// Each backslash is doubled, so C:\logs is written as C:\\logs, the inverse of the
			// unescape in populateValues.
			String filePathValue = s5.replaceAll("\\\\", "\\\\\\\\");
			filePathOldValue = s5;
			// The path is written even when file logging is off, with the level None.
			out1.write("LogLocationList#" + lineNum + "=" + "\"LOG_FILE:" + s4 + ":" + filePathValue + "\"");
			out1.write(System.getProperty("line.separator"));
			out1.close();
			// The original file is deleted and the temporary file is renamed onto its name.
			propFile.delete();
			propFile1.renameTo(propFile);
		}
		catch (IOException e)
		{
			ServerUtils.debugMessage(e.getMessage());
		}
	}

	public void updateUI(boolean disable)
	{
		// true re-enables the three checkboxes and the controls of each checked section, leaving
		// Remove, Edit, Up and Down to guiComponentsState; false disables every interactive
		// control on the page.
		enableLogServers.setEnabled(disable);
		enableFileLog.setEnabled(disable);
		enableEventViewer.setEnabled(disable);
		if (disable)
		{
			if (enableLogServers.isSelected())
			{
				enableLogServers.setEnabled(disable);
				addButton.setEnabled(disable);
				tblServers.setEnabled(disable);
				comboLogServer.setEnabled(disable);
			}
			if (enableEventViewer.isSelected())
			{
				enableEventViewer.setEnabled(disable);
				comboEventViewer.setEnabled(disable);
			}
			if (enableFileLog.isSelected())
			{
				enableFileLog.setEnabled(disable);
				comboFilePath.setEnabled(disable);
				browsePath.setEnabled(disable);
				browseButton.setEnabled(disable);
			}
		}
		else
		{
			browsePath.setEnabled(disable);
			browseButton.setEnabled(disable);
			addButton.setEnabled(disable);
			removeButton.setEnabled(disable);
			editButton.setEnabled(disable);
			upButton.setEnabled(disable);
			downButton.setEnabled(disable);
			comboLogServer.setEnabled(disable);
			comboEventViewer.setEnabled(disable);
			comboFilePath.setEnabled(disable);
			tblServers.setEnabled(disable);

		}
	}

	/**
	 * Passes hasFocus as false, so priority cells never draw the focus border.
	 */
	private class NoFocusCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column); 
		}
	}

	/**
	 * Keeps no rows of its own and reads clonedServersList on every call, so the list handlers
	 * call revalidate and repaint instead of firing model events.
	 */
	private class MyTableModel extends AbstractTableModel
	{
		public String getColumnName(int columnIndex)
		{
			return columnNames[columnIndex];
		}

		public int getRowCount()
		{
			return clonedServersList.size();
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public synchronized Object getValueAt(int iRow, int iCol)
		{
			if (iRow >= clonedServersList.size())
				return null;

			LogServerObject servObj = (LogServerObject) clonedServersList.get(iRow);

			// Column 0 shows the 1-based position padded with two spaces, so row 0 shows "  1";
			// the priority is simply the list order.
			if (iCol == 0)
				return new String("  " + (iRow + 1));
			else if (iCol == 1)
				return servObj.getIpAddress();
			
			return null;
		}

		/**
		 * The column class is taken from the value in row 0.
		 */
		public Class getColumnClass(int c)
		{
			return getValueAt(0, c).getClass();
		}

		/**
		 * No cell is editable; changes go through the add and edit dialog.
		 */
		public boolean isCellEditable(int iRow, int Col)
		{
			return false;
		}
	}

  /**
   * Draws the address column with one of two text fields that are reused for every cell; their
   * borders are removed so that they fit the cell.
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

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column)
    {
      Object dummy = super.getTableCellRendererComponent(table, value, selected, hasFocus, row, column);

      Component comp = null;

      String hostName = value==null ? "" : value.toString();
      // Values accepted by IpHelper.isValidIp go to the IP field; anything else, including the
      // empty string used for null, goes to the plain field.
      if( IpHelper.isValidIp(hostName) )
      {
        txtIp.setText( hostName);
        comp = txtIp;
      }
      else
      {
	        txtField.setText(hostName);
	        comp = txtField;
      }

      // Colours come from the table, so a disabled table's grey foreground and white selection
      // also show in this column.
      if (selected) {
          comp.setForeground(table.getSelectionForeground());
          comp.setBackground(table.getSelectionBackground());
      } else {
          comp.setForeground(table.getForeground());
          comp.setBackground(table.getBackground());
      }
      return comp;
    }
  }    
}
