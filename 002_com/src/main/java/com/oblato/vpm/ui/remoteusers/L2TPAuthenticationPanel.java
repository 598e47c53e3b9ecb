/*
 * Builds a Swing panel where the user ticks the authentication servers used for L2TP and sees the
 * users and groups they offer. The constructor fills the shared list authServerEntries from the
 * configured domains, lays out a two-column table over that list with Configure and Make Default
 * buttons, nests an AuthUsersGroupsPanel below it, and then wires the buttons. The table model
 * reads authServerEntries directly, and the first ticked entry in list order is shown and treated
 * as the default server. Each change to the ticks, or a return from the configure dialog,
 * re-filters the nested panel by the names of the ticked servers.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.data.L2TPObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.remoteusers.AuthServersPanel.AuthServerEntry;
import com.oblato.vpm.ui.remoteusers.AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class L2TPAuthenticationPanel extends JPanel
{
	private static Logger logger = Logger.getLogger(L2TPAuthenticationPanel.class);

	/**
	 * Base name of the bundle that the static block loads to override the built-in captions.
	 */
	private static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	private static ResourceBundle res = null;

	/**
	 * Caption texts start as null here. Static initializers run in textual order, so the static
	 * block further down then sets the English defaults and any localized overrides before an
	 * instance is built.
	 */
	private static String authServersDescrStr = null;
	private static String authenticationServerSettingsBorderTitle = null;
	private static String configureStr = null;
	private static String anyTxt = null;
	private static String selectColHeader = null;
	private static String authServerColHeader = null;
	private static String defaultTxt = null;

	private static String authServersDescrLbl = null;
	private static String makeDefaultStr = null;

	private IPropertyManager propManager = null;
	private AuthUsersGroupsPanel authUsersGroupsPanel = null;

	/**
	 * Instance fields are created after class initialization, so these captions already hold the
	 * default or localized text.
	 */
	private JLabel lblAuthServersDescr = new JLabel(authServersDescrLbl);
	private JButton btnConfigure = new JButton(configureStr);
	private JButton btnDefault = new JButton(makeDefaultStr);

	private JScrollPane scpAuthServersTable = new JScrollPane();
	private JTable tblAuthServers = new JTable();

	// An array to store the Authentication Users/Groups
	private ArrayList<SelectableAuthUsersGroupsTableEntry> authUsersGroups =
		new ArrayList<SelectableAuthUsersGroupsTableEntry>();

	// An array to store Authentication Servers
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();

	// A lock for authServerEntries array
	private final Object LOCK = new Object();

	// Auth servers that are selected to use Local (Firebox) or Radius
	private Vector<String> authServers = new Vector<String>();

	/**
	 * The steps run in order: initData fills authServerEntries before uiComponents reads it to set
	 * the users filter, and the listeners come after the components exist. Any Throwable is logged
	 * and swallowed, so the panel can end up only partly built.
	 */
	public L2TPAuthenticationPanel(IPropertyManager propManager)
	{
		try
		{
			this.propManager = propManager;
			initData();
			uiComponents();
			initialize();
			initializeState();
		}
		catch (Throwable thr)
		{
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}

	/**
	 * Passing null means that no server starts ticked; every enabled server is added unticked.
	 */
	private void initData()
	{
		prepareAuthServersData(null);
		refreshAuthServerComboBox();
	}

	/**
	 * A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the description and the server
	 * panel each fill a whole row. Only the server panel has weighty 1.0, so it takes the extra
	 * vertical space.
	 */
	private void uiComponents()
	{
		JPanel authenticationServerSettingsPnl = new JPanel();
		CompoundBorder cbAuthenticationServerSettings =
			BorderFactory.createCompoundBorder(
				new TitledBorder(
					BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
					authenticationServerSettingsBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7));
		authenticationServerSettingsPnl.setBorder(cbAuthenticationServerSettings);

		JLabel lblAuthServersDescr = new JLabel(authServersDescrStr);
		authenticationServerSettingsPnl.setLayout(new GridBagLayout());
		authenticationServerSettingsPnl.add(
			lblAuthServersDescr,
			new GridBagConstraints(
				0,
				0,
				0,
				1,
				1.0,
				0.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0),
				0,
				0));

		authenticationServerSettingsPnl.add(
			getAuthServerPnl(),
			new GridBagConstraints(
				0,
				1,
				0,
				1,
				1.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0));

		// Created after getAuthServerPnl so that its first filter reflects the entries loaded by
		// initData.
		authUsersGroupsPanel = new AuthUsersGroupsPanel(propManager, L2TPObj.getDefaultGroupName());
		authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());

		this.setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
		this.setLayout(new BorderLayout(0, 5));
		this.add(authenticationServerSettingsPnl, BorderLayout.NORTH);
		this.add(authUsersGroupsPanel, BorderLayout.CENTER);
	}

	/**
	 * Keeps authServers in step with the ticks. It must be called after each change to
	 * authServerEntries, because nothing else rebuilds it.
	 */
	public void refreshAuthServerComboBox()
	{
		authServers.clear();
		authServers.add(anyTxt);

		for (AuthServerEntry entry : authServerEntries)
		{
			if(entry.isSel())
			{
				authServers.add(entry.getAuthServer());
			}
		}
	}

	/**
	 * The two buttons sit in a one-column grid, placed NORTH inside an extra BorderLayout panel,
	 * so they keep their natural height at the top of the east side. The table fills the centre.
	 */
	private JPanel getAuthServerPnl()
	{
		// Authentication Servers Panel
		JPanel authServerPnl = new JPanel(new BorderLayout(5, 5));
		authServerPnl.setBorder(new EmptyBorder(0, 0, 0, 0));
		authServerPnl.add(lblAuthServersDescr, BorderLayout.NORTH);

		// Buttons Panel
		UIUtils.smallButton(btnConfigure);
		UIUtils.smallButton(btnDefault); //Make Default button

		JPanel buttonsPanel = new JPanel(new GridLayout(0, 1, 0, 3));
		buttonsPanel.add(btnConfigure);
		buttonsPanel.add(btnDefault);

		JPanel FilePnl = new JPanel(new BorderLayout());
		FilePnl.add(buttonsPanel, BorderLayout.NORTH);
		authServerPnl.add(FilePnl, BorderLayout.EAST);

		// Authentication Servers Table
		setUpAuthServersTable();
		scpAuthServersTable.getViewport().add(tblAuthServers, null);
		scpAuthServersTable.setPreferredSize(new java.awt.Dimension(330, 110));
		authServerPnl.add(scpAuthServersTable, BorderLayout.CENTER);

		return authServerPnl;
	}

	/**
	 * The default is the first ticked entry in list order, so moving the selected row to index 0
	 * makes it the default. Example: [A ticked, B, C ticked] with row 2 selected becomes [C, A,
	 * B], and C is then shown as "(Default)". The method returns early when no row is selected or
	 * the row is already 0.
	 */
	private void makeDefault()
	{
		try
		{
			int row = tblAuthServers.getSelectedRow();
			if(row == -1) return;

			AuthServerEntry selAe = authServerEntries.get(row);
			if(null == selAe) return;
			if(0 == row) return;

			synchronized(LOCK)
			{
				// remove them from current loc
				authServerEntries.remove(row);

				// add them to top
				authServerEntries.add(0, selAe);
			}

			// Moves the selection to row 0 so it follows the moved entry. guiComponentsState then
			// disables the button, because that row is now the default.
			tblAuthServers.setRowSelectionInterval(0,0);
			tblAuthServers.revalidate();
			tblAuthServers.repaint();

			// Update GUI
			guiComponentsState();
		}
		catch (Throwable thr)
		{
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}

	/**
	 * Opens the authentication servers dialog, using the top-level Frame or Dialog as its owner,
	 * and acts only when the return code is OK_OPTION.
	 */
	private void configureServers()
	{
		try
		{
			Container parentContainer = getTopLevelAncestor();
			AuthenticationServersDialog asd = null;

			if (parentContainer instanceof Frame)
				asd = new AuthenticationServersDialog((Frame) parentContainer, propManager, true, true);
			else
				asd = new AuthenticationServersDialog((Dialog) parentContainer, propManager, true, true);

			asd.toRadiusPaneOnly();
			asd.snapToCenter(parentContainer);
			asd.setVisible(true);

			if (asd.getReturnCode() == JOptionPane.OK_OPTION)
			{
				// Get currently selected Auth servers
				ArrayList<String> selAuthServers = new ArrayList<String>();
				for (AuthServerEntry entry : authServerEntries)
				{
					if(entry.isSel())
					{
						selAuthServers.add(entry.getAuthServer());
					}
				}

				// Refresh Auth servers array
				prepareAuthServersData(selAuthServers);
				refreshAuthServerComboBox();
				authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());

				// Rows may have moved or disappeared, so the old selection index no longer points
				// at the same entry.
				tblAuthServers.clearSelection();
				tblAuthServers.revalidate();
				tblAuthServers.repaint();

				guiComponentsState();
			}
		}
		catch (Throwable thr)
		{
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}

	/**
	 * Each time it paints, the header renderer copies the foreground, background and font from the
	 * table's header. Its border comes from the look-and-feel key "TableHeader.cellBorder".
	 */
	private TableCellRenderer createAuthServersHeaderRenderer()
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column)
			{
				if (table != null)
				{
					JTableHeader header = table.getTableHeader();

					if (header != null)
					{
						setForeground(header.getForeground());
						setBackground(header.getBackground());
						setFont(header.getFont());
					}
				}

				setText((value == null) ? "" : value.toString());

				return this;
			}
		};

		renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		renderer.setHorizontalTextPosition(JLabel.LEFT);

		return renderer;
	}

	/**
	 * Column 0 gets a maximum width equal to its preferred 55 pixels, so the tick column never
	 * widens and column 1 takes any extra width. The model reports no cell as editable, so the
	 * mouse listener below does the toggling.
	 */
	private void setUpAuthServersTable()
	{
		scpAuthServersTable.getViewport().setBackground(Color.white);

		tblAuthServers.setRowSelectionAllowed(true);
		tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblAuthServers.setShowGrid(false);
		tblAuthServers.setIntercellSpacing(new Dimension(0, 0));

		// Set table widths
		MyAuthServersTableModel authServersTableModel = new MyAuthServersTableModel();
		tblAuthServers.setModel(authServersTableModel);

		for (int nColumn = 0; nColumn < authServersTableModel.getColumnCount(); nColumn++)
		{
			tblAuthServers.getColumnModel().getColumn(nColumn).setPreferredWidth(
				authServersTableModel.getColumnWidth(nColumn));

			// Special-case the first column's max
			if (nColumn == 0)
			{
				tblAuthServers.getColumnModel().getColumn(nColumn).setMaxWidth(authServersTableModel.getColumnWidth(nColumn));
			}
		}

		TableColumnModel tcm = tblAuthServers.getColumnModel();
		tcm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());

		TableColumn nameColumn = tcm.getColumn(1);
		nameColumn.setCellRenderer(new MyAuthServersTableCellRenderer());
		nameColumn.setHeaderRenderer(createAuthServersHeaderRenderer());

		tblAuthServers.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent evt)
				{
					// Only column 0 returns a Boolean, so a press on a name cell changes nothing
					// here. A press on a tick flips the entry, repaints so the "(Default)" label
					// can move to another row, and then refreshes authServers, the users filter
					// and the button state.
					JTable table = (JTable)evt.getSource();
					int nRow = table.rowAtPoint(evt.getPoint());
					int nCol = table.columnAtPoint(evt.getPoint());

					Object value = table.getValueAt(nRow, nCol);

					if (value instanceof Boolean)
					{
						table.setValueAt(!((Boolean)value).booleanValue(), nRow, nCol);
						tblAuthServers.repaint();
						tblAuthServers.revalidate();
						refreshAuthServerComboBox();
						authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
						guiComponentsState();
					}
				}

				// Runs after the press has updated the row selection, so the Make Default button
				// follows the newly selected row.
				public void mouseClicked(MouseEvent e)
				{
					try
					{
						guiComponentsState();
					}
					catch (Throwable thr)
					{
						thr.printStackTrace();
						logger.error(thr.getMessage(), thr);
					}
				}
			});
	}

	public JPanel getAuthUsersPanel()
	{
		return authUsersGroupsPanel;
	}

	private void initialize()
	{
		btnConfigure.addActionListener(
			evt -> configureServers()
		);

		btnDefault.addActionListener(
			evt -> makeDefault()
		);
	}

	/**
	 * Pushes the cached authUsersGroups list into the nested panel and re-filters it by the
	 * currently ticked servers. The overload below filters by the caller's list instead.
	 */
	public void updateUsersGroups()
	{
		authUsersGroupsPanel.populateValues(authUsersGroups);
		authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
	}

	public void updateUsersGroups(ArrayList<String> authServers)
	{
		authUsersGroupsPanel.populateValues(authUsersGroups);
		authUsersGroupsPanel.setUsersFilter(authServers);
	}

	private void initializeState()
	{
		guiComponentsState();
	}

	/**
	 * Rebuilds authServerEntries in two passes. The first pass adds the requested names in the
	 * caller's order, ticked, if they match an enabled domain. The second pass appends every other
	 * enabled domain, unticked. Example: domains [X enabled, R1 enabled, R2 disabled] with request
	 * [R1, R2, R1] give [R1 ticked, X], because R2 is disabled and the second R1 is a duplicate.
	 */
	private void prepareAuthServersData(ArrayList<String> selectedEnabledAS)
	{
		authServerEntries.clear();

		// Get available Authentication Servers
		ArrayList localAndRADIUSAuthServers = ConfigUtils.getFireboxDBAndRadiusDomains(propManager, true, false, true);

		if(null != selectedEnabledAS)
		{
			// Now, add selected Enabled auth servers
			for (String avlAs : selectedEnabledAS)
			{
				// Null or empty names match no domain and are skipped.
				if((null == avlAs) || (avlAs.equals(""))) continue;

				for (AuthDomainObj ado : (ArrayList<AuthDomainObj>) localAndRADIUSAuthServers)
				{
					if(avlAs.equals(ado.getName()) && ado.getEnabled())
					{
						// Check if it is already added
						boolean bAlreadyAdded = false;
						for (AuthServerEntry ae : authServerEntries)
						{
							if(avlAs.equals(ae.getAuthServer()))
							{
								bAlreadyAdded = true;
								break;
							}
						}

						if(!bAlreadyAdded)
							authServerEntries.add(new AuthServerEntry(true, avlAs));

						// Stops at the first domain with this name, whether or not the entry was
						// just added.
						break;
					}
				}
			}
		}

		// Now, add the rest
		for (AuthDomainObj ado : (ArrayList<AuthDomainObj>) localAndRADIUSAuthServers)
		{
			// Disabled domains are never listed, not even unticked.
			if(!ado.getEnabled()) continue;

			// Check if the Auth Servers is already added
			boolean bAlreadyAdded = false;
			for (AuthServerEntry ae : authServerEntries)
			{
				if(ado.getName().equals(ae.getAuthServer()))
				{
					bAlreadyAdded = true;
					break;
				}
			}

			if(!bAlreadyAdded)
				authServerEntries.add(new AuthServerEntry(false, ado.getName()));
		}
	}

	/**
	 * A null or empty list leaves the current entries unchanged. Otherwise the list is rebuilt
	 * with only the ticked names of the argument ticked again. In both cases the users panel and
	 * the button state are refreshed.
	 */
	void populateValues(ArrayList<AuthServerEntry> selAuthServers)
	{
		if((null != selAuthServers) && (!selAuthServers.isEmpty()))
		{
			ArrayList<String> selectedAS = new ArrayList<String>();

			for (AuthServerEntry ae : selAuthServers)
			{
				if(ae.isSel())
					selectedAS.add(ae.getAuthServer());
			}

			prepareAuthServersData(selectedAS);
		}

		this.updateUsersGroups();
		this.guiComponentsState();
	}

	/**
	 * Make Default is enabled only when the selected row is ticked and is not the first ticked
	 * row. Example: with [A ticked, B, C ticked], row 0 is disabled (already the default), row 1
	 * is disabled (unticked) and row 2 is enabled.
	 */
	void guiComponentsState()
	{
		int row = tblAuthServers.getSelectedRow();
		if(-1 == row)
		{
			btnDefault.setEnabled(false);
			return;
		}

		AuthServerEntry selAe = authServerEntries.get(row);
		if(selAe.isSel())
		{
			int currDef = -1;
			for(int i = 0; i < authServerEntries.size(); i++)
			{
				AuthServerEntry ae = authServerEntries.get(i);
				if(ae.isSel())
				{
					currDef = i;
					break;
				}
			}

			if(row == currDef)
			{
				btnDefault.setEnabled(false);
				return;
			}

			btnDefault.setEnabled(true);
		}
		else
			btnDefault.setEnabled(false);
	}

	/**
	 * Passes the enable flag to the nested users/groups panel and to the Configure button. For the
	 * Make Default button the two flag values take different paths.
	 */
	void setGUIEnabled(boolean setOn)
	{
		this.authUsersGroupsPanel.setGUIEnabled(setOn);

		this.btnConfigure.setEnabled(setOn);
		if(setOn)
			this.btnDefault.setEnabled(setOn);
		else
			guiComponentsState();
	}

	/**
	 * Returns only the ticked entries, in table order, so the first element is the default server.
	 * The list is new, but it holds the same entry objects the table shows.
	 */
	public ArrayList<AuthServerEntry> getAuthServerEntries()
	{
		ArrayList<AuthServerEntry> selAuthServers = new ArrayList<AuthServerEntry>();

		for (AuthServerEntry entry : authServerEntries)
		{
			if(entry.isSel())
				selAuthServers.add(entry);
		}

		return selAuthServers;
	}

	/**
	 * Refreshes the cached authUsersGroups from the nested panel, so a later updateUsersGroups
	 * call repopulates it with this state.
	 */
	public ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> getAuthUsersGroups()
	{
		authUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();
		return authUsersGroups;
	}

	public void setSelectedUsersGroups(
					ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups)
	{
		authUsersGroupsPanel.setSelectedUsersGroups(authUsersGroups);
	}

	/**
	 * When nothing is ticked the list falls back to "Firebox-DB", so the users filter always gets
	 * at least one name.
	 */
	private ArrayList<String> getSelectedAuthServerNames()
	{
		ArrayList<String> selAuthServerNames = new ArrayList<String>();

		// Get currently selected Auth servers
		for (AuthServerEntry entry : authServerEntries)
		{
			if(entry.isSel())
			{
				selAuthServerNames.add(entry.getAuthServer());
			}
		}

		if(selAuthServerNames.isEmpty())
			selAuthServerNames.add("Firebox-DB");

		return selAuthServerNames;
	}

	/**
	 * Built-in English captions, used whenever the bundle lacks a key or fails to load.
	 */
	private static void resourceDefaults()
	{
		authServersDescrStr = "<html>Select one or more authentication servers to authenticate Mobile VPN with L2TP users.</html>";
		authenticationServerSettingsBorderTitle = "Authentication Servers";
		configureStr = "Configure...";
		anyTxt = "Any";
		selectColHeader = "Select";
		authServerColHeader = "Authentication Server";
		defaultTxt = "Default";
		makeDefaultStr = "Make Default";
	}

	/**
	 * Each key replaces its default only when the lookup returns non-null. anyTxt has no key here,
	 * so it always keeps its default.
	 */
	private static void initLocalization()
	{
		try
		{
			String str;

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.authServersDescrStr")) != null)
			{
				authServersDescrStr = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.authenticationServerSettingsBorderTitle")) != null)
			{
				authenticationServerSettingsBorderTitle = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "ui.configureBtn")) != null)
			{
				configureStr = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.selectColHeader")) != null)
			{
				selectColHeader = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.authServerColHeader")) != null)
			{
				authServerColHeader = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.defaultTxt")) != null)
			{
				defaultTxt = str;
			}

			if ((str = LocalizeUtils.getResStr(res, "L2TPAuthenticationPanel.ui.makeDefaultStr")) != null)
			{
				makeDefaultStr = str;
			}
		}
		catch (Throwable thr)
		{
			thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		}
	}

	/**
	 * The defaults are set before the bundle is loaded, so a failure in loading or lookup still
	 * leaves usable captions.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable thr)
		{
			logger.error(thr.getMessage(), thr);
		}
	}

	/**
	 * Passes hasFocus as false to the superclass, so the name cells never draw the focus border.
	 */
	public class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
		{
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}

	/**
	 * The model has no storage of its own: rows are read from and written to the outer
	 * authServerEntries. The column titles are copied from the static captions when the model is
	 * constructed.
	 */
	private class MyAuthServersTableModel extends AbstractTableModel
	{
		private String COLUMN_SELECT = selectColHeader;
		private String COLUMN_AUTH_SERVER = authServerColHeader;
		private String[] columnNames = new String[2];

		// Describes column width in pixels
		private int[] columnWidths = new int[2];

		public MyAuthServersTableModel()
		{
			columnNames[0] = COLUMN_SELECT;
			columnNames[1] = COLUMN_AUTH_SERVER;

			columnWidths[0] = 55;
			columnWidths[1] = 270;
		}

		/**
		 * Indexes outside 0 to 1 give width 0, not an exception.
		 */
		public int getColumnWidth(int index)
		{
			if (index < 0)
				return 0;

			if (index >= columnNames.length)
				return 0;

			return columnWidths[index];
		}

		public String getColumnName(int column)
		{
			if (column < 0)
				return "";

			if (column >= columnNames.length)
				return "";

			return columnNames[column];
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getRowCount()
		{
			return authServerEntries.size();
		}

		/**
		 * Column 0 returns the tick as a Boolean. Column 1 scans for the first ticked row and adds
		 * the "(Default)" suffix when that row is the one asked for.
		 */
		public synchronized Object getValueAt(int row, int column)
		{
			if (row >= authServerEntries.size())
				return null;

			AuthServerEntry entry = authServerEntries.get(row);

			if (column == 0)
			{
				return entry.isSel();
			}
			else if (column == 1)
			{
				int defAuthServer = -1;
				for(int nRow = 0; nRow < getRowCount(); nRow++)
				{
					AuthServerEntry ase = authServerEntries.get(nRow);
					if(ase.isSel())
					{
						defAuthServer = nRow;
						break;
					}
				}

				if(row == defAuthServer)
					return entry.getAuthServer() + "  (" + defaultTxt + ")";
				else
					return entry.getAuthServer();
			}

			return null;
		}

		/**
		 * Only column 0 is written. Because only that cell is reported as updated, the mouse
		 * listener's full repaint is what refreshes the "(Default)" label in column 1.
		 */
		public void setValueAt(Object aValue, int nRow, int nCol)
		{
			AuthServerEntry entry = authServerEntries.get(nRow);

			if (entry == null)
				return;

			if (nCol == 0)
			{
				entry.setSel(((Boolean)aValue).booleanValue());
				fireTableCellUpdated(nRow, nCol);
			}
		}

		/**
		 * The class comes from the value in row 0: Boolean for column 0, which makes JTable draw a
		 * checkbox, and String for column 1.
		 */
		public Class getColumnClass(int nCol)
		{
			return getValueAt(0, nCol).getClass();
		}

		/**
		 * Returning false stops JTable's own editors, so a click never opens an editor; the mouse
		 * listener toggles ticks directly.
		 */
		public boolean isCellEditable(int row, int column)
		{
			return false;    //we handle all editing ourselves
		}
	}
}
