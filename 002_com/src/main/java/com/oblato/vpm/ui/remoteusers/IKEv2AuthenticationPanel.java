/*
 * Shows a Swing panel where the user picks which authentication servers IKEv2 uses and which of
 * them is the default, above a users-and-groups panel filtered by those picks. Server rows live in
 * authServerEntries, which the table model reads directly. Row order matters because the first
 * checked row is treated as the default. The constructor fills the entries before building the UI.
 * Each later change (a checkbox toggle, Make Default, the Configure dialog, populateValues) edits
 * that list, then refreshes the users filter and the Make Default button state. Callers read the
 * results back through getAuthServerEntries and getAuthUsersGroups.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AuthDomainObj;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class IKEv2AuthenticationPanel extends JPanel {

	// Logger for log4j
	private static Logger logger = Logger.getLogger(IKEv2AuthenticationPanel.class);
	private final static String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Stays null if loading the bundle throws; the English defaults then remain in effect.
	 */
	private static ResourceBundle res = null;
	
	// Used Localizable Resources
	private static String authServersDescrStr;	
	private static String authenticationServerSettingsBorderTitle;
	private static String configureStr;
	private static String anyTxt;
	private static String selectColHeader;
	private static String authServerColHeader;
	private static String defaultTxt;
	private static String authServersDescrLbl;
	private static String makeDefaultStr;
	
	static {
		try {
			// Defaults are assigned before the bundle is loaded, so every label still has text if
			// loading or a lookup fails; initLocalization overwrites only the keys it finds.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);		
			initLocalization();
		} catch (Throwable t) {
	        logger.error(t.getMessage(), t);
		}
	}
	
	private IPropertyManager propManager;

	//authentication properties components
	private JLabel lblAuthServersDescr = new JLabel(authServersDescrLbl);
	private JButton btnConfigure = new JButton(configureStr);
	private JButton btnDefault = new JButton(makeDefaultStr);

	private JScrollPane scpAuthServersTable = new JScrollPane();
	
	/**
	 * Its model reads authServerEntries live, so any edit to that list only shows after a
	 * revalidate/repaint.
	 */
	private JTable tblAuthServers = new JTable();
	
	// Authentication users panel
    private AuthUsersGroupsPanel authUsersGroupsPanel;
    
    //authentication entry variables
    private ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> authUsersGroups = new ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry>();
    //list of auth entries for authentication servers
    private ArrayList<AuthServersPanel.AuthServerEntry> authServerEntries= new ArrayList<AuthServersPanel.AuthServerEntry>();
    //list of auth server names to perform look ups
    private Vector<String> authServers = new Vector<String>();
	
	// Synchronize
	private final Object LOCK = new Object();

	public IKEv2AuthenticationPanel(IPropertyManager propManager) {
		super();
		
		// Order matters: initData fills authServerEntries before uiComponents builds the table
		// model and the users filter from them, and initialize wires the buttons before
		// initializeState sets their first state.
		try {
			this.propManager = propManager;
			initData();
			uiComponents();
			initialize();
			initializeState();
		} catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}
	}
	
	private void initData() {
		// Passing null means nothing is pre-checked, so every enabled server starts as an
		// unchecked row.
		prepareAuthServersData(null);
		refreshAuthServerComboBox();
	}
	
	/**
	 * Rebuilds authServerEntries in two passes: first the given names, checked and in the given
	 * order, but only if an enabled domain has that name; then every other enabled domain,
	 * unchecked. Example: selected [C, A], enabled domains [A, B, C] gives [C✓, A✓, B]. Disabled
	 * domains and null or empty names never produce a row.
	 */
	private void prepareAuthServersData(ArrayList<String> selectedAuthServers) {
		authServerEntries.clear();
		boolean embeddedAuthServer = ConfigUtils.supportsAuthPoint(propManager);
		ArrayList<AuthDomainObj> authDomains = ConfigUtils.getFireboxDBAndRadiusDomains(propManager, true, embeddedAuthServer, true);
		
		if(selectedAuthServers != null){
			for(String temp : selectedAuthServers){
				if(temp == null || temp.equals(""))
					continue;
				
				for(AuthDomainObj ado : authDomains) {
					if(temp.equals(ado.getName()) && ado.getEnabled()){
						// The flag is set when the name already has a row, so a name listed twice
						// in selectedAuthServers yields one row.
						boolean add = false;
						for(AuthServersPanel.AuthServerEntry ase : authServerEntries){
							if(temp.equals(ase.getAuthServer())){
								add = true;
								break;
							}
						}
							
						if(!add)
							authServerEntries.add(new AuthServersPanel.AuthServerEntry(true, temp));
						// Stops at the first domain with a matching name; later domains with the
						// same name are not checked.
						break;
					}
				}
			}
		}
		
		// Second pass: appends enabled domains not yet present, unchecked, keeping the order
		// returned by ConfigUtils.
		for(AuthDomainObj ado : authDomains){
			if(!ado.getEnabled())
				continue;

			boolean add = false;
			for(AuthServersPanel.AuthServerEntry ase : authServerEntries){
				if(ado.getName().equals(ase.getAuthServer())){
					add = true;
					break;
				}
			}
			
			if(!add)
				authServerEntries.add(new AuthServersPanel.AuthServerEntry(false, ado.getName()));
		}
	}

	
	private void uiComponents() {
		
		// Panel for authentication server settings
		 
		 JPanel pnlAuthServerSettings = new JPanel();
		 pnlAuthServerSettings.setBorder(BorderFactory.createCompoundBorder(
				 			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
									new Color(148, 145, 140)), authenticationServerSettingsBorderTitle),
				 			BorderFactory.createEmptyBorder(5, 7, 5, 7)));

		 JLabel lblSizeInfo = new JLabel(authServersDescrStr);
		 
		 pnlAuthServerSettings.setLayout(new GridBagLayout());
		 // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description and the table each
		 // take a whole row.
		 pnlAuthServerSettings.add(lblSizeInfo, new GridBagConstraints(0, 0, 0, 1, 1, 0, 
						 					GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
						 					new Insets(0, 0, 5, 0), 0, 0));
		 pnlAuthServerSettings.add(getAuthServerPnl(), new GridBagConstraints(0, 1, 0, 1, 1, 1, 
						 					GridBagConstraints.WEST, GridBagConstraints.BOTH,
						 					new Insets(0, 0, 0, 0), 0, 0));
		 // Create users and groups panel
		authUsersGroupsPanel = new AuthUsersGroupsPanel(propManager, "IKEv2-Users");
		// The filter is set as soon as the users panel exists, so it first shows users of the
		// checked servers, or of the fallback name from getSelectedAuthServerNames.
		authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());


		 //add the panels to the IKE config panel
		 setBorder(BorderFactory.createEmptyBorder(5, 7, 5, 7));
		 setLayout(new BorderLayout(0, 5));
		 // The server settings sit at the top; the users panel in CENTER takes any extra height.
		 add(pnlAuthServerSettings, BorderLayout.NORTH);
		 add(authUsersGroupsPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Rebuilds authServers as "Any" followed by the checked server names in table order. For
	 * example, [A✓, B, C✓] gives ["Any", A, C].
	 */
	public void refreshAuthServerComboBox(){
		authServers.clear();
		authServers.add(anyTxt);
		for(AuthServersPanel.AuthServerEntry ase : authServerEntries){
			if(ase.isSel()){
				authServers.add(ase.getAuthServer());
			}
		}
	}
	
	private JPanel getAuthServerPnl(){
	    JPanel pnlAuthServerTable = new JPanel(new BorderLayout(5, 5));
		pnlAuthServerTable.setBorder(new EmptyBorder(0,0,0,0));
		
		pnlAuthServerTable.add(lblAuthServersDescr, BorderLayout.NORTH);
		
		// The Configure and Make Default buttons are stacked in a one-column grid, pinned to the
		// top of the east side.
		UIUtils.smallButton(btnConfigure);
		UIUtils.smallButton(btnDefault);
		
		JPanel pnlRightButtonsPanel = new JPanel(new GridLayout(0, 1, 0, 3));
		pnlRightButtonsPanel.add(btnConfigure);
		pnlRightButtonsPanel.add(btnDefault);
		
		JPanel pnlRightPos = new JPanel(new BorderLayout());
		pnlRightPos.add(pnlRightButtonsPanel, BorderLayout.NORTH);
		
		pnlAuthServerTable.add(pnlRightPos, BorderLayout.EAST);
		
	    // Set up authentication server table
		setUpAuthServersTable();
		scpAuthServersTable.getViewport().add(tblAuthServers, null);
		scpAuthServersTable.setPreferredSize(new Dimension(330, 110)); 
		pnlAuthServerTable.add(scpAuthServersTable, BorderLayout.CENTER);
		
		return pnlAuthServerTable;
	}
	
	
	/**
	 * Moves the selected row to index 0, so a checked row becomes the first checked row and is
	 * shown as the default. Example: [A✓, B, C✓] with row 2 selected becomes [C✓, A✓, B]. The
	 * selection follows to row 0, and guiComponentsState then disables the button.
	 */
	private void makeDefault(){
		try{
			int selectedRowIndex = tblAuthServers.getSelectedRow();
			if(selectedRowIndex == -1)
				return;

			AuthServersPanel.AuthServerEntry ae = authServerEntries.get(selectedRowIndex);
			if(ae == null)
				return;
			
			// Row 0 is already at the top, so there is nothing to move.
			if(selectedRowIndex == 0){
				return;
			}
			int selectedEntry = 0;
			
			// The remove and insert happen as one step under LOCK, so the list is never seen with
			// the row missing.
			synchronized (LOCK) {
				authServerEntries.remove(selectedRowIndex);
				authServerEntries.add(selectedEntry, ae);
			}

	        tblAuthServers.setRowSelectionInterval(selectedEntry, selectedEntry);	        
			tblAuthServers.revalidate();
			tblAuthServers.repaint();
			guiComponentsState();
			
		} catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}		
		
	}	
	
	/**
	 * Opens the authentication servers dialog modally on the RADIUS pane. If it returns code 0,
	 * the rows are rebuilt from the current domains while keeping the checked names and their
	 * order.
	 */
	private void configureServers(){
		try{
			Container parentFrame = getTopLevelAncestor();
			
			AuthenticationServersDialog authServersDlg = null;
			// Any ancestor that is not a Frame is cast to Dialog.
			if (parentFrame instanceof Frame) {
				authServersDlg = new AuthenticationServersDialog((Frame) parentFrame, propManager, true, true);
			} else {
				authServersDlg = new AuthenticationServersDialog((Dialog) parentFrame, propManager, true, true);
			}
			
			authServersDlg.toRadiusPaneOnly();
			authServersDlg.snapToCenter(parentFrame);
			authServersDlg.setVisible(true);
			
			if (authServersDlg.getReturnCode() == 0) {
				//update the auth server entries
				ArrayList<String> currentlySelectedAuthServers = new ArrayList<String>();
				// The checked names are collected before prepareAuthServersData clears the list.
				// Their order is kept, so the default survives servers being added or removed.
				for(AuthServersPanel.AuthServerEntry ase : authServerEntries){
					if(ase.isSel()){
						currentlySelectedAuthServers.add(ase.getAuthServer());
					}
				}
				
				prepareAuthServersData(currentlySelectedAuthServers);
				refreshAuthServerComboBox();
				authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
				// Clearing the selection makes guiComponentsState disable Make Default, since row
				// indexes may have shifted.
				tblAuthServers.clearSelection();
				tblAuthServers.revalidate();
				tblAuthServers.repaint();
				guiComponentsState();
			}
			
		} catch (Throwable t) {
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}		
	}
	
	/**
	 * Builds a header renderer that copies the table header's colours and font, so both columns'
	 * headers match the standard header look.
	 */
	private TableCellRenderer createAuthServersHeaderRenderer() {

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {

			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

                if (table != null) {
                    JTableHeader header = table.getTableHeader();
                    if (header != null) {
                        setForeground(header.getForeground());
                        setBackground(header.getBackground());
                        setFont(header.getFont());
                    }
                }

                // A null header value is shown as empty text.
                setText((value == null) ? "" : value.toString()); //$NON-NLS-1$
                return this;
            }
        };

        renderer.setBorder(UIManager.getBorder("TableHeader.cellBorder")); //$NON-NLS-1$
        renderer.setHorizontalTextPosition(SwingConstants.LEFT);
        return renderer;
    }	
	
	private void setUpAuthServersTable() {
		scpAuthServersTable.getViewport().setBackground(Color.white);		
		tblAuthServers.setRowSelectionAllowed(true);
		// Single selection matters because makeDefault and guiComponentsState act on
		// getSelectedRow only.
		tblAuthServers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblAuthServers.setShowGrid(false);
		tblAuthServers.setIntercellSpacing(new Dimension(0, 0));
		
		MyAuthServersTableModel model = new MyAuthServersTableModel();
		tblAuthServers.setModel(model);
		
        // Column 0 is also capped at its preferred width of 55, so only the server column grows
        // when the table widens.
        for (int i = 0; i < model.getColumnCount(); i++) {
        	tblAuthServers.getColumnModel().getColumn(i).setPreferredWidth(model.getColumnWidth(i));
            if(i == 0){
            	tblAuthServers.getColumnModel().getColumn(i).setMaxWidth(model.getColumnWidth(i));
            }
        }		
		
        TableColumnModel cm = tblAuthServers.getColumnModel();
        cm.getColumn(0).setHeaderRenderer(createAuthServersHeaderRenderer());

        TableColumn column = cm.getColumn(1);
        column.setCellRenderer(new MyAuthServersTableCellRenderer());
        column.setHeaderRenderer(createAuthServersHeaderRenderer());


		// Cells are not editable, so a press on a Boolean cell toggles the checkbox here, going
		// through the model's setValueAt.
		tblAuthServers.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
		        JTable table = (JTable) e.getSource();
		        int row  = table.rowAtPoint( e.getPoint() );
		        int column  = table.columnAtPoint( e.getPoint() );
		        
		        // A press in the server-name column returns a String, so nothing is toggled and
		        // only the button state is refreshed.
		        Object value = table.getValueAt(row, column);
		        if (value instanceof Boolean){
		        	table.setValueAt(!((Boolean)value).booleanValue(), row, column);
		        	
		        	tblAuthServers.repaint();
		        	tblAuthServers.revalidate();

		        	// After a toggle, the server name list and the users filter are brought in
		        	// line with the new checked set.
		        	refreshAuthServerComboBox();
		        	authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
		        }
		        
		        // Runs on every press, so Make Default follows both the new selection and any
		        // change in which row is first checked.
		        guiComponentsState();		        
			}
			
			public void mouseClicked(MouseEvent e){
		        try{
		        	guiComponentsState();
		        } catch (Throwable t) {
			        t.printStackTrace();
			        logger.error(t.getMessage(), t);
		        }
			}
		});
	}	
	
	public JPanel getAuthUsersPanel(){
		return authUsersGroupsPanel;
	}
	
	private void initialize() {		
		btnConfigure.addActionListener(e -> configureServers());
		btnDefault.addActionListener(e -> makeDefault());
	}
	
	/**
	 * Refills the users panel from authUsersGroups, the list last fetched by getAuthUsersGroups,
	 * which is empty before the first fetch.
	 */
	public void updateUsersGroups(){
		authUsersGroupsPanel.populateValues(authUsersGroups);
		authUsersGroupsPanel.setUsersFilter(getSelectedAuthServerNames());
	}

	/**
	 * Same as above, but filters by the given server names instead of the checked rows.
	 */
	public void updateUsersGroups(ArrayList<String> connectedAuthServers){
		authUsersGroupsPanel.populateValues(authUsersGroups);
		authUsersGroupsPanel.setUsersFilter(connectedAuthServers);
	}
	
	/**
	 * A null or empty list leaves the current rows unchanged. Otherwise the rows are rebuilt with
	 * the checked names from ev, in ev's order, against the current domain list.
	 */
	void populateValues(ArrayList<AuthServersPanel.AuthServerEntry> ev){
		if(ev != null && !ev.isEmpty()){
			ArrayList<String> currentlySelectedAuthServers = new ArrayList<String>();
			for(AuthServersPanel.AuthServerEntry ase : ev){
				if(ase.isSel()){
					currentlySelectedAuthServers.add(ase.getAuthServer());
				}
			}
			
			prepareAuthServersData(currentlySelectedAuthServers);
		}
		updateUsersGroups();
                
		guiComponentsState();
		}

    private void initializeState() {
        guiComponentsState();
	}
	
    /**
     * Make Default is enabled only when the selected row is checked and is not the first checked
     * row. Example: [A✓, B, C✓] gives enabled for row 2, but disabled for row 0 (already the
     * default) and for row 1 (unchecked).
     */
    void guiComponentsState() {
		int selectedAuthServerIndex = tblAuthServers.getSelectedRow();
		if(selectedAuthServerIndex == -1){
			btnDefault.setEnabled(false);
		}
		else {
			AuthServersPanel.AuthServerEntry ae = authServerEntries.get(selectedAuthServerIndex);
			if(ae.isSel()){
				int selectedEntry = -1;
				for (int i = 0; i < authServerEntries.size(); i++) {
					AuthServersPanel.AuthServerEntry ase = authServerEntries.get(i);
					if (ase.isSel()) {
						selectedEntry = i;
						break;
					}
				}
				if(selectedAuthServerIndex == selectedEntry){
					btnDefault.setEnabled(false);
				}else{
					btnDefault.setEnabled(true);
				}
			}else{
				btnDefault.setEnabled(false);
			}
		}
	}
    
    void setGUIEnabled(boolean enabled) {
        authUsersGroupsPanel.setGUIEnabled(enabled);
        btnConfigure.setEnabled(enabled);

        if (enabled)
        {
            btnDefault.setEnabled(enabled);
        }
        else
        {
            // sets the default button state (but does not enable it if it shouldn't be)
            guiComponentsState();
        }
    }	

	/**
	 * Returns the checked rows in table order, so element 0 is the default server. The entries are
	 * the same objects held by the table.
	 */
	public ArrayList<AuthServersPanel.AuthServerEntry> getAuthServerEntries() {
		//only return those that are selected!
    	ArrayList<AuthServersPanel.AuthServerEntry> selectedAuthServerEntries = new ArrayList<AuthServersPanel.AuthServerEntry>();
		for(AuthServersPanel.AuthServerEntry ase : authServerEntries){
			if(ase.isSel()){
				selectedAuthServerEntries.add(ase);
			}
		}

    	return selectedAuthServerEntries;
	}
	
	public ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> getAuthUsersGroups() {
		// Refreshes the cached list from the users panel; later updateUsersGroups calls repopulate
		// from this cache.
		authUsersGroups = authUsersGroupsPanel.getAuthUsersGroups();
    	return authUsersGroups;
	}

	public void setSelectedUsersGroups(ArrayList<AuthUsersGroupsPanel.SelectableAuthUsersGroupsTableEntry> usersGroups) {
		authUsersGroupsPanel.setSelectedUsersGroups(usersGroups);
	}
	
	/**
	 * With no checked rows, the filter falls back to the single fixed name below, so the users
	 * panel is never left without a filter.
	 */
	private ArrayList<String> getSelectedAuthServerNames(){
		ArrayList<String> selectedServerNames = new ArrayList<String>();
		for(AuthServersPanel.AuthServerEntry aent : authServerEntries) {
			if(aent.isSel()) {
				selectedServerNames.add(aent.getAuthServer());
			}
		}
		if(selectedServerNames.isEmpty())
			selectedServerNames.add("Firebox-DB");
		
		return selectedServerNames;
	}

	private static void resourceDefaults() {
		authServersDescrStr = "<html>Select one or more authentication servers to authenticate Mobile VPN with IKEv2 users.</html>";		
		authenticationServerSettingsBorderTitle = "Authentication Servers";
		configureStr = "Configure...";
		anyTxt = "Any";
		selectColHeader = "Select";
		authServerColHeader = "Authentication Server";
		defaultTxt = "Default";
		makeDefaultStr = "Make Default";
	}
		
	/**
	 * Each key is looked up on its own; a null result keeps the default set in resourceDefaults.
	 */
	private static void initLocalization() {
		try {
			String line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.authServersDescrStr");
			if (line != null) authServersDescrStr = line;
			
			line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.authenticationServerSettingsBorderTitle");
			if (line != null) authenticationServerSettingsBorderTitle = line;
			
			line = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if (line != null) configureStr = line;
			
			line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.selectColHeader");
			if (line != null) selectColHeader = line;
			
			line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.authServerColHeader");
			if (line != null) authServerColHeader = line;
			
			line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.defaultTxt");
			if (line != null) defaultTxt = line;
			
			line = LocalizeUtils.getResStr(res, "IKEv2AuthenticationPanel.ui.makeDefaultStr");
			if (line != null) makeDefaultStr = line;
		} catch (Throwable t){
	        t.printStackTrace();
	        logger.error(t.getMessage(), t);
		}
	}

	public class MyAuthServersTableCellRenderer extends DefaultTableCellRenderer {
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			
			// Passes false for hasFocus, so the focused cell gets no focus border and looks like
			// the rest of the selected row.
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}	


	private class MyAuthServersTableModel extends AbstractTableModel {

		/**
		 * Header texts are copied from the static strings when the model is created, after
		 * localization has run.
		 */
		private String COLUMN_SELECT = selectColHeader;
		private String COLUMN_AUTH_SERVER = authServerColHeader;
		
        private String[] columnNames = {COLUMN_SELECT, COLUMN_AUTH_SERVER};
        /**
         * Preferred widths in pixels for the Select and server columns, matched by index to
         * columnNames.
         */
        private int[] columnWidths = { 55, 270 };

        /**
         * Out-of-range column indexes return 0 instead of throwing.
         */
        public int getColumnWidth(int col) {
            if (col < 0) {
                return 0;
            }
            if (col >= columnNames.length) {
                return 0;
            }
            return columnWidths[col];
        }		
        
        public String getColumnName(int column) {
            if (column < 0) {
                return ""; //$NON-NLS-1$
            }
            if (column >= columnNames.length) {
                return ""; //$NON-NLS-1$
            }
            return columnNames[column];
        }
		
        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return authServerEntries.size();
        }	
        
        public synchronized Object getValueAt(int row, int column) {
        	// Rows past the end return null; this guards reads made while the list is shrinking.
        	if (row >= authServerEntries.size())
        		return null;
        	
        	AuthServersPanel.AuthServerEntry ae = authServerEntries.get(row);
			if (column == 0) {
				return ae.isSel();
			}else if (column == 1) {
				// the first selected entry is shown as the default server
				int rowWithDefaultTxt = -1;
				for(int i=0; i<getRowCount(); i++){
					AuthServersPanel.AuthServerEntry aentry = authServerEntries.get(i);
					if (aentry.isSel()){
						rowWithDefaultTxt = i;
						break;
					}
				}
				if (row == rowWithDefaultTxt) 
					return ae.getAuthServer() + "  (" + defaultTxt + ")";
				return ae.getAuthServer();
			}
			
			return null;
        }

        public void setValueAt(Object value, int row, int column) {    
        	AuthServersPanel.AuthServerEntry ae = authServerEntries.get(row);
			if (ae == null)
				return;
			
			// Only the Select column can be written; a value for any other column is ignored.
			if (column == 0) {
				ae.setSel(((Boolean) value).booleanValue());
				fireTableCellUpdated(row, column);
			}
		}
		
		/**
		 * The class is taken from row 0, so column 0 reports Boolean and gets JTable's checkbox
		 * renderer, while column 1 reports String.
		 */
		public Class getColumnClass(int column) {
			Object value = getValueAt(0, column);
			return value.getClass();
		}
		
		/**
		 * Editing is turned off so that the table's editor never takes over; toggling is done by
		 * the mouse listener.
		 */
		public boolean isCellEditable(int row, int column) {
			return false;
		}	
		
	}	
	
}
