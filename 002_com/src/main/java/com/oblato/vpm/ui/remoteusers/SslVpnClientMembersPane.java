/*
 * Shows a read-only, two-column table of client accounts taken from the property manager. A static
 * initializer sets a default size and column titles, then overrides each one that the resource
 * bundle provides. The instance fields copy those statics when each pane is created. The
 * constructor builds the table and its model, fills the rows, then sets the preferred size.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.CSortableJTable;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class SslVpnClientMembersPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(SslVpnClientMembersPane.class);
	
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults are set before the bundle loads, so if loading or lookup fails, the pane still
		// has a size and column titles.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private static int rootPaneWidth, rootPaneHeight;
	
	/**
	 * Copied from the statics per instance, after the static initializer has already applied any
	 * localized values.
	 */
	private final int ROOT_PANE_WIDTH = rootPaneWidth;
	private final int ROOT_PANE_HEIGHT = rootPaneHeight;

	private IPropertyManager propManager;
	
	private static String colClient;
	private static String colType;
	private final String[] columnNames = { colClient,
			colType};
	
	private JScrollPane scrollPane;
	private CSortableJTable table;
	private SslVpnClientMembersTableModel tableModel;
	
	public SslVpnClientMembersPane(IPropertyManager propManager) {
		
		try {
			this.propManager = propManager;
			// Must run before populateValues, which fills the model created here.
			initComponents();
			populateValues();
			setPreferredSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	private void populateValues() {
		// Add members to the table
		Vector dataVector = tableModel.getDataVector();
		// Cleared first so the table shows only the current account list, with no rows left over
		// from earlier.
		dataVector.removeAllElements();
		AccountObj accounts[] = (AccountObj[]) propManager.getPropList("account");
		for (AccountObj obj : accounts) {
			final String DVCP = "DVCP-";
			// Only accounts with property 8 whose names carry the prefix are listed; for example,
			// "DVCP-alice" appears as "alice" with type SSL.
			if ((obj.getProperty() == 8) && obj.getName().startsWith(DVCP)) {
				Vector vector = new Vector();
				vector.add(obj.getName().substring(DVCP.length()));
				vector.add("SSL");
				dataVector.add(vector);
			}
		} 
		// The data vector was edited directly, bypassing the model's notifications, so the table
		// must be told to refresh.
		tableModel.fireTableDataChanged();
	}

	private static void resourceDefaults() {
		rootPaneWidth = 340;
		rootPaneHeight = 200;
		colClient = "Client";
		colType = "Tunnel Type";
				
	}

	private static void initLocalization() {
		try {
			Integer r = LocalizeUtils.getResInt(res, "SslVpnClientMembersDialog.ui.rootPane.width");
			// A null result means the key gave no value, so the default stays.
			if (r != null)
				rootPaneWidth = r;
			r = LocalizeUtils.getResInt(res, "SslVpnClientMembersDialog.ui.rootPane.height");
			if (r != null)
				rootPaneHeight = r;
			String s = LocalizeUtils.getResStr(res, "SslVpnClientMembersDialog.ui.col.client");
			if (s != null)
				colClient = s;
			s = LocalizeUtils.getResStr(res, "SslVpnClientMembersDialog.ui.col.type");
			if (s != null)
				colType = s;
			
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 2));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		tableModel = new SslVpnClientMembersTableModel(columnNames, 0);
		table = new CSortableJTable(tableModel, -1, true);
		table.setAutoSizeColumns(true);
		table.setAutoSizeRows(true);
		table.setAutoResizeMode(CSortableJTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setFillsViewportHeight(true);
		table.setAutoscrolls(true);
		scrollPane = new JScrollPane(table);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	private class SslVpnClientMembersTableModel extends DefaultTableModel {
		public SslVpnClientMembersTableModel(String[] columnNames, int i) {
			super(columnNames, i);
		}

		/**
		 * Every cell is read-only, whatever its row or column.
		 */
		public boolean isCellEditable(int i, int i1) {
			return false;
		}
	}
	private static final int BORDER_SIZE = 5;

}
