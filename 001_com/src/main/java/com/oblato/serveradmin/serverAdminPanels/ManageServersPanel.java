/*
 * Shows the servers known to the parent admin window in a read-only, single-selection table and
 * links its rows to the parent's tree. The constructor hands the table to the parent and then
 * builds it in init, which stores the parent's server array in servers. MyTableModel reads each
 * row from that array and MyCellRenderer colors the status column. Double-clicking a row selects
 * the tree node at the same index under the root's first child, so table order and tree order must
 * match.
 */
package com.oblato.serveradmin.serverAdminPanels;

import com.oblato.serveradmin.ConsolidatedServerAdmin;
import com.oblato.serveradmin.Resource;
import com.oblato.serveradmin.Server;
import com.oblato.serveradmin.ServerStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Purpose: This is the panel. It contains the only component of this panel: the
 * list of report servers that are under control of this console.
 */
public class ManageServersPanel extends JPanel {

	ConsolidatedServerAdmin parent;

	private JTable tblServers = new JTable();

	private JScrollPane scpServers = new JScrollPane();

	/**
	 * Column titles are looked up through Resource when the class loads; their order in
	 * columnNames fixes the indexes used by getValueAt and by the renderer on column 2.
	 */
	private static String SERVER_NAME = Resource.getString("col.server.name");

	private static String SERVER_IP = Resource.getString("col.ip.address");

	private static String SERVER_STATUS = Resource.getString("col.status");

	private static String SERVER_LOGGING = Resource.getString("col.logging");

	private Color greenColor = new Color(0, 204, 0);

	private static String[] columnNames = { SERVER_NAME, SERVER_IP,
			SERVER_STATUS, SERVER_LOGGING };

	/**
	 * Preferred widths applied in column order by init; this array must not be longer than the
	 * column count, or getColumn fails.
	 */
	private static int[] columnWidths = { 40, 20, 20, 20 };

	Server[] servers;

	public ManageServersPanel(ConsolidatedServerAdmin parent) {
		this.parent = parent;

		parent.setTable(tblServers);
		init();
	}

	public void init() {
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);

		// The model, renderer and listener all read this array.
		servers = parent.getServers();

		scpServers.getViewport().add(tblServers, null);
		scpServers.getViewport().setBackground(Color.white);

		tblServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblServers.setShowGrid(false);

		// Increase the row height for a more readable j-table
		Dimension d = tblServers.getIntercellSpacing();
		// Keeps the vertical spacing and adds 10, with no horizontal gap; a spacing height of 1,
		// for example, becomes 11.
		tblServers.setIntercellSpacing(new Dimension(0, d.height + 10));

		// Set the model and the status column renderer
		tblServers.setModel(new MyTableModel());
		tblServers.getColumnModel().getColumn(2).setCellRenderer(
				new MyCellRenderer());

		// Resize the header height
		JLabel headerLabel = (JLabel) tblServers.getTableHeader()
				.getDefaultRenderer();
		// The header height uses the row height before it grows below, so a row height of 16 gives
		// a header of 22 and rows of 26.
		headerLabel.setPreferredSize(new Dimension(0,
				tblServers.getRowHeight() + 6));
		tblServers.getTableHeader().setFont(new Font("Dialog", Font.BOLD, 12));
		tblServers.setRowHeight(tblServers.getRowHeight() + 10);

		for (int i = 0; i < columnWidths.length; i++) {
			tblServers.getColumnModel().getColumn(i).setPreferredWidth(
					columnWidths[i]);
		}

		tblServers.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e)
			{
			}
			
			public void mousePressed(MouseEvent e)
			{
			}
			
			// Select the matching server node in the tree when the user
			// double-clicks a row

			public void mouseClicked(MouseEvent event) 
			{
	
				// Builds the path root, then the root's first child, then the child whose index
				// equals the selected table row, and selects that path in the tree.
				if ((event.getClickCount() == 2)) 
				{
					
					Object[] serverNodes = new Object[3];
					serverNodes[0] = parent.getTree().getModel().getRoot();
					serverNodes[1] = parent.getTree().getModel().getChild(
							serverNodes[0], 0);
					serverNodes[2] = parent.getTree().getModel().getChild(
							serverNodes[1], tblServers.getSelectedRow());
					
					TreePath newPath = new TreePath(serverNodes);
					parent.getTree().setSelectionPath(newPath);
				}
				
			}

			private void maybeShowPopup(MouseEvent e) 
			{
				if (e.isPopupTrigger()) 
				{
					try
					{
						// selNum is -1 when no row is selected; the resulting array error is
						// caught and printed.
						int selNum = tblServers.getSelectedRow();
						Server server = servers[selNum];
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
					
				
				}
			}

		});

		add(scpServers, BorderLayout.CENTER);
	}

	class MyCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) 
		{
			Component comp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Every branch sets a foreground because one renderer instance paints every cell; the
			// cast requires the status value to be a String.
			if (((String) value).equals(ServerStatus.ONLINE))
				comp.setForeground(greenColor);
			else if (((String) value).equals(ServerStatus.OFFLINE))
				comp.setForeground(Color.GRAY);
			else
				comp.setForeground(Color.BLACK);
			return comp;
		}
	}

	public class MyTableModel extends AbstractTableModel {

		public MyTableModel() {

		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		public int getRowCount() {
			return servers.length;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public synchronized Object getValueAt(int row, int col) {
			// Rows past the end of the array yield null; negative rows are not checked.
			if (row >= servers.length) {
				return null;
			}
			Server s = servers[row];
			if (col == 0)
				return s.getServerName();
			if (col == 1)
				return s.getServerIP();
			if (col == 2)
				return s.getServerStatus();
			if (col == 3)
				return s.getServerLogging();

			return null;
		}

		public Class getColumnClass(int c) {
			// Infers each column's class from row 0, so it needs at least one server and non-null
			// values in that row, or getClass throws.
			return getValueAt(0, c).getClass();
		}

		/**
		 * Every cell is read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	}

}
