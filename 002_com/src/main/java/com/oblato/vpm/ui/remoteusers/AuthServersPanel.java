/*
 * Shows a list of authentication servers in a two-column table, a check box and a server name, and
 * marks the first checked row as the default server. The entry list is shared by the panel, its
 * inner table model and the caller, so row index always equals list index. A caller sets the
 * entries, property manager and callback helper, then calls uiComponents to build the table and
 * layout and initialize to wire the buttons. Mouse presses toggle the check flag. Configure opens
 * a server dialog and, on OK, hands the checked names to the helper. Make Default moves the
 * selected entry to the top of the list.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.util.UIUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class AuthServersPanel extends JPanel{

	/**
	 * Callbacks to the owning screen: getComponentsState decides the enabled state after clicks
	 * and button actions, refreshAuthServerComboBox runs after each check-box toggle, and
	 * prepareAuthServersData receives the checked server names after the Configure dialog returns
	 * OK.
	 */
	public static interface AuthServersCB {
		public boolean getComponentsState();
		public void refreshAuthServerComboBox();
		public void prepareAuthServersData(ArrayList<String> authServers);
	}
	
	private static Logger logger = Logger.getLogger(AuthServersPanel.class);
	
	//Localization variables...
	private static final String resourceFile =  "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Stays null if bundle loading fails, in which case the English defaults from resourceDefaults
	 * remain in effect.
	 */
	private static ResourceBundle res = null;

	// begin localized variables ------------------------
	private static String authenticationServerSettingsBorderTitle;
	private static String authServersDescrStr;
	private static char configureStrMne;
	private static String configureStr;
	private static String makeDefaultStr;
	private static String defaultStr;
	private static String selectColHeaderStr;
	private static String authServerColHeaderStr;
	// end localized variables ------------------------

	private IPropertyManager propManager;
	/**
	 * Backing data for the table model; order matters because the first entry whose flag is
	 * checked is shown and treated as the default.
	 */
	private ArrayList<AuthServerEntry> authServerEntries = new ArrayList<AuthServerEntry>();
	private AuthServersCB helper;
	
	//Variable to show border
	private boolean showBorder = true; 

	//UI variables...
	private JLabel lblAuthServersDescr = new JLabel(authServersDescrStr);
	private JTable tblAuthServers = new JTable();
	/**
	 * These initializers read the static strings, which the static block has already filled before
	 * any instance is created, so the label and buttons show localized text.
	 */
	private JButton btnConfigure = new JButton(configureStr);
	private JButton btnDefault = new JButton(makeDefaultStr);

	static {
		// Defaults are assigned before the bundle is read, so a missing bundle or key still leaves
		// usable text; catching Throwable keeps class loading from failing.
		try {
			//Resource initializations...
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	public AuthServersPanel() {
		this(true);
	}
	
	public AuthServersPanel(String descTxt) {
		this(true);
		if(descTxt != null) {
			lblAuthServersDescr.setText(descTxt);
		}
	}
	
	/**
	 * showBorder is only read later by uiComponents, which adds the titled border when it is true.
	 * The default helper keeps everything enabled and ignores both notifications.
	 */
	public AuthServersPanel(boolean showBorder) {
		super();
		this.showBorder = showBorder;
		//Set default helper which returns true...
		helper =  new AuthServersCB() {
			public boolean getComponentsState() {
				return true;
			}
			public void refreshAuthServerComboBox() {
				return;
			}
			public void prepareAuthServersData(ArrayList<String> authServers) {
				return;
			}
		};
	}
	
	public void setPropManager(IPropertyManager propManager) {
		this.propManager = propManager;
	}
	
	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to it show up
	 * in the table after redraw.
	 */
	public void setAuthServerEntries(ArrayList<AuthServerEntry> authServerEntries) {
		this.authServerEntries = authServerEntries;
	}
	
	public void setCBHelper(AuthServersCB helper) {
		this.helper = helper;
	}
	
	/***************** Start UI Setup Code *********************/
	public void initialize() {
		btnConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfigure_actionPerformed(e);
			}
		});
		btnDefault.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDefault_actionPerformed(e);
			}
		});
		// Make Default starts disabled until guiComponentsState finds a suitable selected row.
		btnDefault.setEnabled(false);
	}
	
	public void uiComponents() {
		this.setLayout(new GridBagLayout());
		if(showBorder) {
			this.setBorder(BorderFactory.createCompoundBorder(
					new TitledBorder(
							BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140)),
							authenticationServerSettingsBorderTitle),
					BorderFactory.createEmptyBorder(5,7,5,7)));
		}
		setUpAuthServersTable();
		JScrollPane scrollPane = new JScrollPane(tblAuthServers);
		scrollPane.getViewport().setBackground(java.awt.Color.white);
		// The preferred width of 330 roughly fits the two column widths, 55 plus 270.
		scrollPane.setPreferredSize(new Dimension(330,110));
		UIUtils.smallButton(btnConfigure);
		UIUtils.smallButton(btnDefault);
		// A grid width or height of 0 is GridBagConstraints.REMAINDER: the label fills all of row
		// 0, and the scroll pane fills column 0 from row 1 down beside both buttons stacked in
		// column 1.
		this.add(lblAuthServersDescr, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0 ,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		this.add(scrollPane, new GridBagConstraints(0, 1, 1, 0, 1.0, 1.0 ,GridBagConstraints.WEST,GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));
		this.add(btnConfigure, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 3, 0), 0, 0));
		this.add(btnDefault, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0 ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

	}
	
	private void setUpAuthServersTable() {
		tblAuthServers.setRowSelectionAllowed(true);
		tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblAuthServers.setShowGrid(false);
		tblAuthServers.setIntercellSpacing(new Dimension(0,0));

		AuthServersTableModel tableModel = new AuthServersTableModel();
		tblAuthServers.setModel(tableModel);
		// Column 0 is also capped at its preferred width of 55, so on resize all extra width goes
		// to the server column.
		for(int i=0; i<tableModel.getColumnCount(); i++) {
			tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(
					tableModel.getColumnWidth(i));
			if(i==0){
				tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(
						tableModel.getColumnWidth(i));
			}
		}
		TableColumnModel tcm = tblAuthServers.getColumnModel();

		TableColumn col = tcm.getColumn(0);
		col.setHeaderRenderer(createAuthServersHeaderRenderer());

		col = tcm.getColumn(1);
		// Only column 1 gets the custom renderer; column 0 keeps JTable's renderer for the class
		// returned by getColumnClass, which is Boolean and therefore drawn as a check box.
		col.setCellRenderer(new AuthServersTableCellRenderer());
		col.setHeaderRenderer(createAuthServersHeaderRenderer());

		// Cells are not editable, so checking is done here: a press on a cell whose value is a
		// Boolean, which only happens in column 0, flips the flag through the model's setValueAt.
		tblAuthServers.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				if(!table.isEnabled()) {
					return;
				}
				int row = table.rowAtPoint(e.getPoint());
				int col = table.columnAtPoint(e.getPoint());

				Object o = table.getValueAt(row, col);
				if(o != null) {
					if(o instanceof Boolean){
						boolean b = ((Boolean)o).booleanValue();
						table.setValueAt(new Boolean(!b), row, col);
						// The whole table is repainted because toggling one flag can move the
						// "(Default)" label in column 1 to a different row.
						tblAuthServers.repaint();
						tblAuthServers.revalidate();
						helper.refreshAuthServerComboBox();
					}
				}
			}
		});

		// mouseClicked arrives after mousePressed, so the enabled state is recomputed from the
		// already toggled flag and the new row selection.
		tblAuthServers.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					guiComponentsState(helper.getComponentsState());
				}
				catch (Throwable t) {
					t.printStackTrace();
					logger.error(t.getMessage(),t);//log4j 
				}
			}
		});
	}
	
	private void btnConfigure_actionPerformed(ActionEvent e) {
		try {
			Container ancestor = getTopLevelAncestor();
			AuthenticationServersDialog asDlg;
			// The owner type decides which dialog constructor is used; any ancestor that is not a
			// Frame is cast to Dialog.
			if (ancestor instanceof Frame) {
				asDlg = new AuthenticationServersDialog((Frame)ancestor, propManager, true);
			} else {
				asDlg = new AuthenticationServersDialog((Dialog)ancestor, propManager, true);
			}
			asDlg.toRadiusPaneOnly();
			asDlg.snapToCenter(ancestor);
			asDlg.setVisible(true);
			// The return code is read right after setVisible returns and only an OK result
			// triggers the update.
			if (asDlg.getReturnCode() == JOptionPane.OK_OPTION) {
				// Names are collected in list order, so the first one passed to the helper is the
				// default server.
				ArrayList<String> selectedAuthServers = new ArrayList<String>();
				for(AuthServerEntry entry:authServerEntries) {
					if(entry.isSel()) {
						selectedAuthServers.add(entry.getAuthServer());
					}
				}
				helper.prepareAuthServersData(selectedAuthServers);
				// Clearing the selection makes guiComponentsState disable Make Default until a row
				// is picked again.
				tblAuthServers.clearSelection();
				tblAuthServers.revalidate();
				tblAuthServers.repaint();
				guiComponentsState(helper.getComponentsState());
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Moves the selected entry to index 0. Example: with entries [A, B, C] and row 2 selected,
	 * remove(2) leaves [A, B] and add(0, C) gives [C, A, B]. Row 0 returns early because it is
	 * already at the top.
	 */
	private void btnDefault_actionPerformed(ActionEvent e) {
		try {
			int selRow = tblAuthServers.getSelectedRow();
			if(selRow == -1) { //No Selection
				return;
			}
			AuthServerEntry entry = authServerEntries.get(selRow);
			if(entry == null) {
				return;
			}
			if (selRow == 0) { //Already default
				return;
			}
			int top = 0;
			synchronized(authServerEntries) {
				authServerEntries.remove(selRow);
				authServerEntries.add(top,entry);
			}
			// The selection follows the moved entry to row 0, so if that entry is checked
			// guiComponentsState finds it as the first checked row and disables the button.
			tblAuthServers.setRowSelectionInterval(top,top);
			tblAuthServers.revalidate();
			tblAuthServers.repaint();
			guiComponentsState(helper.getComponentsState());
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}

	/**
	 * Unlike guiComponentsState, this applies the flag to Make Default without checking the
	 * selection; a click with no row selected then returns at once in its handler.
	 */
	public void setGUIEnabled(boolean enabled) {
		lblAuthServersDescr.setEnabled(enabled);
		tblAuthServers.setEnabled(enabled);
		btnConfigure.setEnabled(enabled);
		btnDefault.setEnabled(enabled);
	}
	
	/** Sets the enabled state of the UI.  The default button stays enabled
	 *  only for a selected, checked server that is not already the default. */
	public void guiComponentsState(boolean enabled) {
		tblAuthServers.setEnabled(enabled);
		UIUtils.setLabelState(lblAuthServersDescr, enabled);
		btnConfigure.setEnabled(enabled);
		btnDefault.setEnabled(enabled);
		// Make Default stays enabled only for a checked row below the first checked row. Example:
		// with flags [false, true, true], row 2 enables it, row 1 disables it as the current
		// default, and row 0 disables it as unchecked.
		if(enabled){
			int selRow = tblAuthServers.getSelectedRow();
			if(selRow == -1) {
				btnDefault.setEnabled(false);
			}
			else {
				AuthServerEntry entry = authServerEntries.get(selRow);
				if(entry.isSel()) {
					int index = -1;
					for(int i=0;i<authServerEntries.size();i++) {
						if(authServerEntries.get(i).isSel()) {
							index = i;
							break;
						}
					}
					if(selRow == index) {
						btnDefault.setEnabled(false);
					}
				}
				else {
					btnDefault.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * For callers that changed the shared entry list directly and need the table redrawn.
	 */
	public void redraw() {
		tblAuthServers.revalidate();
		tblAuthServers.repaint();
	}
	
	/**
	 * create a table cell renderer for the JTable header
	 */
	private TableCellRenderer createAuthServersHeaderRenderer() {

		// Header colors and font are copied from the table header on every call, so the header
		// follows the current look and feel; the UIManager border makes the cells look like
		// standard header cells.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer(){

			public Component getTableCellRendererComponent(
					JTable table,
					Object value,
					boolean isSelected,
					boolean hasFocus,
					int row,
					int column) {

				if (table != null) {
					JTableHeader header = table.getTableHeader();
					if (header != null) {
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
		renderer.setHorizontalTextPosition(SwingConstants.LEFT);
		return renderer;
	}
	
	private class AuthServersTableModel extends AbstractTableModel{

		/**
		 * Column names are read from the static localized strings when the model is created in
		 * setUpAuthServersTable.
		 */
		private String COLUMN_SELECT =selectColHeaderStr;
		private String COLUMN_AUTH_SERVER = authServerColHeaderStr;

		private String[] columnNames = {
				COLUMN_SELECT
				,COLUMN_AUTH_SERVER
		};

		private int[] columnWidths = {
				55
				,270
		};

		public AuthServersTableModel() {}

		/**
		 * Out-of-range indexes give a width of 0 instead of an array exception.
		 */
		public int getColumnWidth(int columnIndex) {
			int result = 0;
			
			if(columnIndex < 0) {
				return result;
			}
			if(columnIndex >= columnNames.length) {
				return result;
			}
			result = columnWidths[columnIndex];

			return result;
		}

		public String getColumnName(int columnIndex) {
			String result = "";
			
			if(columnIndex < 0) {
				return result;
			}
			if(columnIndex >= columnNames.length) {
				return result;
			}
			result = columnNames[columnIndex];

			return result;
		}


		public int getColumnCount() {
			return columnNames.length;
		}


		public int getRowCount() {
			int result = 0;
					
			result = authServerEntries.size();
			
			return result;
		}


		/**
		 * Rows past the end give null. Column 0 gives the check flag, and column 1 gives the name,
		 * with the localized default text added for the first checked row. Example: for entries
		 * (false, a), (true, b), (true, c), row 1 shows "b  (Default)" and rows 0 and 2 show plain
		 * names.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {
			Object result = null;
			
			if(rowIndex >= authServerEntries.size()) {
				return result;
			}
			AuthServerEntry entry = authServerEntries.get(rowIndex);
			
			if (columnIndex == 0) {
				result = entry.isSel();
			}
			else if (columnIndex == 1) {
				int index = -1;
				for(int i=0;i<getRowCount();i++) {
					if(authServerEntries.get(i).isSel()) {
						index = i;
						break;
					}
				}
				if(rowIndex == index) {
					result = entry.getAuthServer() + "  (" + defaultStr + ")";
				}
				else {
					result = entry.getAuthServer();
				}
			}
			return result;
		}


		/**
		 * Only column 0 is written; the cell-update event repaints that check box, while other
		 * rows' labels rely on the mouse listener's full repaint.
		 */
		public void setValueAt(Object value,int rowIndex, int columnIndex) {
			AuthServerEntry entry = authServerEntries.get(rowIndex);
			if(entry == null) {
				return;
			}
			if (columnIndex == 0) {
				entry.setSel((Boolean)value);
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}

		/**
		 * The class comes from row 0's value, which makes JTable draw column 0 as check boxes and
		 * column 1 as text.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0,c).getClass();
		}


		//Table cells are not editable...
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Returning false keeps JTable's editors from starting; the mouse listener does the
			// toggling instead.
			return false;
		}

	}
	
	/**
	 * One table row: a check flag and a server name. setAuthServer turns null into an empty
	 * string, but the constructor stores the name as given.
	 */
	public static class AuthServerEntry {
		private Boolean sel = false;
		private String authServer = "";
		
		public AuthServerEntry(boolean sel, String authServer) {
			this.sel = sel;
			this.authServer = authServer;
		}
		public Boolean isSel() {
			return sel;
		}
		public void setSel(Boolean sel) {
			this.sel = sel;
		}
		public String getAuthServer() {
			return authServer;
		}
		public void setAuthServer(String hostName) {
			if(hostName == null) {
				hostName = "";
			}
			this.authServer = hostName;
		}
	}
	
	/**
	 * hasFocus is always passed as false, so the focused server cell is drawn without a focus
	 * border.
	 */
	private class AuthServersTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Constructor for AuthServersTableCellRenderer.
		 */
		public AuthServersTableCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			return super.getTableCellRendererComponent(table, value,
				isSelected, false, row, column);
		}
		
	}
	
	/***************** End UI Setup Code ***********************/

	/***************** Start 	Localization Code *********************/
	/**
	 * set default resources.
	 */
	private static void resourceDefaults() {
		// English fallbacks; the description is HTML so the JLabel can wrap it across lines.
		authenticationServerSettingsBorderTitle = "Authentication Server Settings";
		authServersDescrStr = "<html>Select one or more authentication servers which can be used to authenticate L2TP users. The first server in the list is the default server. To configure additional authentication servers, click <b>Configure</b>.</html>";
		configureStr = "Configure...";
		configureStrMne = 'C';
		makeDefaultStr = "Make Default";
		defaultStr = "Default";
		selectColHeaderStr = "Select";
		authServerColHeaderStr = "Authentication Server";
	}
		
	/**
	 * touch all the class constant variables to initialize them with their
	 * resource values.  this touches all vars.
	 */
	private static void initLocalization() {
		// A null value keeps the default, and the mnemonic takes the first character only from a
		// non-empty value. Some keys have no panel prefix, and the server column header reuses a
		// border-title key. If any lookup throws, values set before it stay and the rest keep
		// their defaults.
		try {
			String resKey;
			String resVal;
			resKey = "AuthServersPanel.ui.authenticationServerSettingsBorderTitle";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) authenticationServerSettingsBorderTitle = resVal ;
			resKey = "AuthServersPanel.ui.authServersDescrStr";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) authServersDescrStr = resVal ;
			resKey = "AuthServersPanel.ui.configureStr";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) configureStr = resVal ;
			resKey = "AuthServersPanel.ui.configureStrMne";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null && !resVal.isEmpty()) configureStrMne = resVal.charAt(0) ;
			resKey = "ui.makeDefaultBtn";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) makeDefaultStr = resVal ;
			resKey = "ui.defaultTxt";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) defaultStr = resVal ;
			resKey = "AuthServersPanel.ui.selectColHeaderStr";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) selectColHeaderStr = resVal ;
			resKey = "ui.authenticationServerBorderTitle";
			resVal = LocalizeUtils.getResStr(res, resKey);
			if (resVal != null) authServerColHeaderStr = resVal ;
		}
		catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(),t);
		}
	}
	/***************** End 		Localization Code *********************/
}
