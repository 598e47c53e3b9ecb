/*
 * Shows the multi-WAN member interfaces in a three-column Swing table: an include check box, the
 * entry label and a bandwidth threshold formatted as Kbps or Mbps. The pane works only on clones
 * of the caller's row entries. The user toggles the include flag by clicking, reorders rows with
 * Move Up/Down, and opens a per-row value dialog through Configure or a double click. ok()
 * requires at least two included rows, then replaces the contents of the caller's rowEntries list
 * with the edited clones in their new order. The static initializer sets default texts, overrides
 * them from the resource bundle and parses the pane size before any instance exists.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.MembEntryWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class MultiWanIntfBandwidthPropPane extends AbstractPropPane {

  	static Logger logger = Logger.getLogger(MultiWanIntfBandwidthPropPane.class);

 	/**
 	 * Base name handed to WgResourceBundleLoader; the keys read in initLocalization are looked up
 	 * in this bundle.
 	 */
 	static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
  	static ResourceBundle res = null;
  
  	/*
  	 * UI scalar properties
  	 */
  	private static String width, /* Default : 365 */
							height, /* Default : 250 */
							columnInclude, /* Default : Include */
						    columnInterface, /* Default : Interface */
						    columnWeight, /* Default : Threshold */
						    DESCR, /* Default html format */
						    invalidStateMsg, /* Default : Invalid state.  */
						    btnUpText, /* Default : Move Up */
						    btnDownText, /* Default : Move Down */
						    btnConfigureText, /* Default : Configure... */
						    btnViewText, /* Default : View.. */
						    selectTwoIntMsg; // Default : Please select at least two to participate in the Multi-WAN interface overflow configuration.
	
	/**
	 * Parsed from the width string in the static block, so a localized width that is not a decimal
	 * integer makes parseInt throw and class initialization fail.
	 */
	private static final int WIDTH;
	private static final int HEIGHT;
	
	/**
	 * Each mnemonic is the first character of its localized value, or the letter set in
	 * resourceDefaults.
	 */
	private static char btnUpMnemonic, 
						btnDownMnemonic, 
						btnConfigureMnemonic;

	  /*
	   * Column names.
	   */

	private final String COLUMN_INCLUDE = columnInclude;
	/**
	 * These instance fields are filled when each pane is built, after the static block has already
	 * localized the strings, so the table headers carry the bundle texts.
	 */
	private final String COLUMN_INTERFACE = columnInterface;
	private final String COLUMN_WEIGHT = columnWeight;
	/**
	 * Preferred widths in pixels for columns 0, 1 and 2. initialize() calls getColumn(i) for each
	 * entry, so the array length must not exceed the model's column count.
	 */
	private static int[] columnWidths;

	static {
		// resourceDefaults runs before the bundle load, so every text and size has a value even if
		// loading or localization throws.
		try {
			/* Initialize defaults */
			resourceDefaults();

			/* Load resources */
			res = WgResourceBundleLoader.getBundle(resourceFile);

			/* Initialize UI scalar properties */
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}

		WIDTH = Integer.parseInt(width);
		HEIGHT = Integer.parseInt(height);
		
		columnWidths = new int[] { 55, 140, 120 };
	}

	/* UI GUI components */
	JLabel lblDescr = new JLabel();
	JScrollPane scpTable = new JScrollPane();
	JTable tblMain = new JTable();
	/**
	 * Label switches between the Configure and View texts in setGUIEnabled, depending on view-only
	 * mode.
	 */
	JButton btnConfigure = new JButton();
	JButton btnUp = new JButton();
	JButton btnDown = new JButton();

	/* Data model */
	private IPropertyManager propManager; /* property manager. */
	/**
	 * List of InterfaceObj searched by interface name in handleConfig to find the object for the
	 * selected row.
	 */
	private ArrayList extIntfs; /* ArrayList<InterfaceObj> . */
	/**
	 * Caller-owned list. Its contents are replaced only by ok(); before that, all edits go to
	 * clonedRowEntries.
	 */
	private ArrayList rowEntries; /* ArrayList<MembEntryWrapper> . Original row data. */
	/**
	 * Backs the table model: row i of the table is element i of this list, so reordering the list
	 * reorders the rows.
	 */
	private ArrayList clonedRowEntries; /* ArrayList<MembEntryWrapper> . Cloned row data */

	/**
	 * Static, so it is shared by every pane instance; initData resets it to false at the end of
	 * each call.
	 */
	private static boolean firstTime = false;
	
	public MultiWanIntfBandwidthPropPane(IPropertyManager propManager, 
			ArrayList extIntfs, 
			ArrayList rowEntries) {
		
		// The steps run in a fixed order: clones must exist before the model reads them, the
		// components before the model is installed, and the model before initializeState selects a
		// row. Any throwable is logged and leaves a partly built pane.
		try {
			this.propManager = propManager;
			this.extIntfs = extIntfs;
			this.rowEntries = rowEntries;

			/* Data initialization */
			initData();

			/* GUI initialization */
			jbInit();
			initialize();
			populateValues();

			/* GUI components state */
			initializeState();

			this.setPreferredSize(new Dimension(WIDTH, HEIGHT));

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Clones each row entry. <br>
	 * If no load balance settings were configured before, selects the entry the first time.
	 */
	private void initData() {

		/* Clone each element */
		clonedRowEntries = new ArrayList();
		// A non-empty "load-balance" property list means load balancing was configured earlier;
		// only in the other case is the firstTime check consulted.
		GlobalLoadBalanceObj arrs[] = (GlobalLoadBalanceObj[]) ((VPMPropertyManager) propManager).getPropList( "load-balance" );
		boolean configuredBefore = (arrs != null && arrs.length > 0) ? true : false;
		for (Iterator iter = rowEntries.iterator(); iter.hasNext();) {
			MembEntryWrapper wrapper = (MembEntryWrapper) iter.next();
			
			if ( !configuredBefore ) {
				if ( firstTime )
					wrapper.setSelected( true );
			}

			// Clones keep the caller's order, so row i of the table starts out as rowEntries
			// element i.
			clonedRowEntries.add((MembEntryWrapper) wrapper.clone());
		}

		/* For next time the user goes into the dialog. */
		firstTime = false;
	}
	
	
	/**
	 * The status argument is not consulted; only view-only mode decides the Configure button's
	 * label.
	 */
	public void setGUIEnabled( boolean status ) {

		if ( this.isViewOnly() ) {
			btnConfigure.setText( btnViewText );
		}
		else 
			btnConfigure.setText( btnConfigureText );
	}
	

	public Object getUserObject() {
		// No user object used
		return null;
	}

	/**
	 * GUI Layout
	 * 
	 * @throws Exception
	 */
	private void jbInit() throws Exception {

		/* Initialize */
		lblDescr.setText(DESCR);
		btnConfigure.setMargin(new Insets(1, 10, 1, 10));
		btnConfigure.setMnemonic(btnConfigureMnemonic);
		btnConfigure.setText(btnConfigureText);
		btnConfigure
				.addActionListener(new MultiWanIntfBandwidthPropPane_btnConfigure_actionAdapter(
						this));

		btnUp.setText(btnUpText);
		btnUp.addActionListener(new MultiWanIntfBandwidthPropPane_btnUp_actionAdapter(
				this));
		btnUp.setMargin(new Insets(1, 7, 1, 7));
		btnUp.setMnemonic(btnUpMnemonic);
		btnDown.setMargin(new Insets(1, 7, 1, 7));
		btnDown.setMnemonic(btnDownMnemonic);
		btnDown.setText(btnDownText);
		btnDown
				.addActionListener(new MultiWanIntfBandwidthPropPane_btnDown_actionAdapter(
						this));

		// Puts the table into the scroll pane's viewport so the header and the rows scroll
		// together.
		scpTable.getViewport().add(tblMain, null);

		/* Right side panel */
		Component comp = Box.createRigidArea(new Dimension(10, 10));
		// Zero rows with one column stacks the buttons and the spacer in a single column of
		// equal-height cells with 5 px gaps.
		JPanel rightSidePanel = new JPanel(new GridLayout(0, 1, 5, 5));
		rightSidePanel.add(btnConfigure, null);
		rightSidePanel.add(comp, null);
		rightSidePanel.add(btnUp, null);
		rightSidePanel.add(btnDown, null);

		// Placing the button column at NORTH of a BorderLayout keeps the buttons at their
		// preferred height at the top instead of stretching them to the table's height.
		JPanel norp = new JPanel(new BorderLayout());
		norp.add(rightSidePanel, BorderLayout.NORTH);

		/* center panel */
		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.add(scpTable, BorderLayout.CENTER);
		centerPanel.add(norp, BorderLayout.EAST);

		/* add components */
		this.setLayout(new BorderLayout(5, 8));
		this.add(lblDescr, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);

	}

	private void initialize() {

		/* Table */
		scpTable.getViewport().setBackground(Color.white);
		// Single selection matters because the move and configure handlers act on getSelectedRow()
		// alone.
		tblMain.setRowSelectionAllowed(true);
		tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblMain.setShowGrid(false);
		tblMain.setIntercellSpacing(new Dimension(0, 0));

		/* Table model */
		MyTableModel model = new MyTableModel();
		tblMain.setModel(model);

		/* Table header */
		JLabel theTableHeader = (JLabel) tblMain.getTableHeader()
				.getDefaultRenderer();
		// Header height is one pixel more than a row. The width of 0 leaves the horizontal size to
		// the column model.
		theTableHeader.setPreferredSize(new Dimension(0, tblMain.getRowHeight() + 1));

		/* Column width. */
		for (int i = 0; i < columnWidths.length; i++)
			tblMain.getColumnModel().getColumn(i).setPreferredWidth(
					columnWidths[i]);

		TableColumnModel tcmColumn = tblMain.getColumnModel();
		// Only the label and bandwidth columns get the greying renderer; column 0 keeps JTable's
		// Boolean check-box renderer, chosen through getColumnClass.
		tcmColumn.getColumn(1).setCellRenderer(new MyTableCellRenderer());
		tcmColumn.getColumn(2).setCellRenderer(new MyTableCellRenderer());

		/* Mouse listeners */
		tblMain.addMouseListener(new java.awt.event.MouseAdapter() {
			// Toggles an include flag on a mouse press. Only column 0 yields a Boolean, so presses
			// on the other columns change nothing.
			public void mousePressed(MouseEvent e) {
				JTable table = (JTable) e.getSource();
				int rowIndex = table.rowAtPoint(e.getPoint());
				int columnIndex = table.columnAtPoint(e.getPoint());

				Object obj = table.getValueAt(rowIndex, columnIndex);
				if (obj != null && obj instanceof Boolean) {
					boolean newVal = !((Boolean) obj).booleanValue();
					// Writing through setValueAt updates the wrapper directly, because
					// isCellEditable returns false and JTable never opens an editor.
					table.setValueAt(Boolean.valueOf(newVal), rowIndex,
							columnIndex);

					// Force the table repaint
					tblMain.repaint();
					tblMain.revalidate();
				}
			}
		});

		tblMain.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				try {
					// A double click opens the value dialog for the selected row; any other click,
					// like a mouse release, refreshes the Configure button for the new selection
					// or flag.
					if (e.getClickCount() == 2)
						handleConfig( );
					else
						guiComponentsState();
				} catch (Throwable exception) {
					exception.printStackTrace();
					logger.error(exception.getMessage(), exception);
				}
			}

			public void mouseReleased(MouseEvent e) {
				guiComponentsState();
			}
		});
	}

	private void initializeState() {

		/*
		 * Sets initial row selection. 'guiComponentsState()' requires a
		 * selected row
		 */
		if (tblMain.getRowCount() > 1) {
			// Row 0 is preselected only when there are at least two rows. With one row nothing is
			// selected and Configure stays disabled until the user clicks.
			tblMain.setRowSelectionInterval(0, 0);
		}
		
		// Run after the preselection so the Configure button reflects row 0's include flag.
		guiComponentsState();

		/* Show overall content state */
		fireContentStatus(getContentState());
	}

	private void populateValues() {

	}

	/*
	 * Sync. the contents of the UI to the resources ArrayList
	 */
	private void syncValues() {
		/* Nothing to do */
	}


	/**
	 * Sets the gui components' state.
	 */
	private void guiComponentsState() {

		// Configure is enabled only when a row is selected, lies within the clone list and has its
		// include flag set.
		int selRow = tblMain.getSelectedRow();
		
		if (selRow == -1) {
			btnConfigure.setEnabled(false);
		} else {
			MembEntryWrapper wrapper = (MembEntryWrapper) ((selRow >= 0 && selRow < clonedRowEntries
					.size()) ? clonedRowEntries.get(selRow) : null);

			/* Sets 'Configure' button's enabled state base on the 'include' flag */
			boolean enabledConfigBtn = true;
			if (wrapper == null || !wrapper.isSelected())
				enabledConfigBtn = false;
			btnConfigure.setEnabled( enabledConfigBtn );
		}
	}

	public boolean getContentState() {
		/* Always true */
		return true;
	}

	/**
	 * 
	 * @return  0 if OK.<br>
	 * 			1 if VALIDATE_ERROR or ERROR.<br>
	 */
	public int ok() {

		// Returns 1 without changing rowEntries when validation fails. Any throwable during the
		// copy is logged, shown in an error dialog and also yields 1.
		try {
			/* Validate it */
			if (!validateValues()) {
				return 1;
			}

			/* Sync. values */
			syncValues();

			/* Clone the rowEntries */
			rowEntries.clear();
			// Adds the clone objects themselves, in table order, so the caller's list receives
			// both the include flags and the row order set in this pane.
			for (Iterator iter = clonedRowEntries.iterator(); iter.hasNext();) {
				MembEntryWrapper wrapper = (MembEntryWrapper) iter.next();
				rowEntries.add(wrapper);
			}

			return 0;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
		}

		return 1;
	}

	/**
	 * Shows an error dialog and returns false on the first failing rule; ok() then leaves
	 * rowEntries unchanged.
	 */
	private boolean validateValues() {


		/*
		 * At least two interfaces need to be selected for the participating in
		 * the 'multi-wan interface overflow'
		 */
		int count = 0;
		for (Iterator iter = clonedRowEntries.iterator(); iter.hasNext();) {
			MembEntryWrapper wrapper = (MembEntryWrapper) iter.next();
			
			if ( wrapper.isSelected() )
				count++;
		}
		// For example, three rows with one included give count 1, so the dialog asks for at least
		// two; zero rows also fail here.
		if ( count <= 1){

			String msg = selectTwoIntMsg;
			UtilDialog.error(getTopLevelAncestor(), msg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		if (!getContentState()) {
			UtilDialog.error(getTopLevelAncestor(), invalidStateMsg,
					ConfigConst.GENERIC_DIALOG_TITLE);
			return false;
		}

		return true;
	}

	// -------------------------------------------
	// Action Listeners
	// -------------------------------------------
	void btnConfigure_actionPerformed(ActionEvent e) {
		handleConfig();
	}

	void btnUp_actionPerformed(ActionEvent e) {

		try {

			// Moves the selected row one place up and keeps it selected; row 0 and an empty
			// selection are left alone.
			int selRow = tblMain.getSelectedRow();
			if ( selRow == -1 )
				return;				
			MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries
					.get(selRow);
			if (wrapper == null) {
				return;
			}
			/* Top ? */
			if (selRow == 0) {
				return;
			}

			/* Swaps row data */
			int newRow = selRow - 1;
			synchronized (clonedRowEntries) {
				// With rows [A, B, C] and C selected at 2: removing gives [A, B], inserting at 1
				// gives [A, C, B], and the selection moves to row 1.
				clonedRowEntries.remove(selRow);
				clonedRowEntries.add(newRow, wrapper);
			}

			/* Repaint */
			tblMain.setRowSelectionInterval(newRow, newRow);
			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	void btnDown_actionPerformed(ActionEvent e) {

		try {

			// Moves the selected row one place down; the last row and an empty selection are left
			// alone.
			int selRow = tblMain.getSelectedRow();

			if ( selRow == -1 )
				return;
			
			MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries
					.get(selRow);
			if (wrapper == null) {
				return;
			}
			/* Bottom ? */
			if (selRow == clonedRowEntries.size() - 1) {
				return;
			}

			/* Swaps row data */
			int newRow = selRow + 1;
			synchronized (clonedRowEntries) {
				// With rows [A, B, C] and A selected at 0: removing gives [B, C], inserting at 1
				// gives [B, A, C], and the selection moves to row 1.
				clonedRowEntries.remove(selRow);
				clonedRowEntries.add(newRow, wrapper);
			}

			/* Repaint */
			tblMain.setRowSelectionInterval(newRow, newRow);
			tblMain.revalidate();
			tblMain.repaint();
			guiComponentsState();

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}

	/**
	 * Opens the value dialog only for a selected row whose include flag is set, matching the rule
	 * that enables the Configure button.
	 */
	void handleConfig() {

		try {

			int selRow = tblMain.getSelectedRow();

			if ( selRow == -1 )
				return;
			
			MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries
					.get(selRow);
			
			if (wrapper == null)
				return;

			if ( !wrapper.isSelected() ) 
				return;
			
			// Finds the InterfaceObj in extIntfs whose name matches the interface named in the
			// row's gateway info.
			InterfaceObj intf = ConfigUtils.locateIntfObj(extIntfs, wrapper
					.getGatewayInfo().getIntfName());

			Object panel = null;
			boolean isExtIntf = true;
			
			/* Load balance value properties */
			MultiWanIntfBandwidthValuePropDialog dlg;
			// The dialog's owner must match the type of the top-level window, so the Dialog or
			// Frame constructor is picked from the ancestor's runtime type.
			Container parent = this.getTopLevelAncestor();

			/* Creates the parent as dialog or frame. */
			if (parent instanceof Dialog)
				dlg = new MultiWanIntfBandwidthValuePropDialog((Dialog) parent,
						propManager, intf, wrapper, isExtIntf);
			else
				dlg = new MultiWanIntfBandwidthValuePropDialog((Frame) parent,
						propManager, intf, wrapper, isExtIntf);

			// View-only mode is passed on so the dialog follows the same mode as this pane.
			dlg.setViewOnly(isViewOnly());
			dlg.setTitle(dlg.getTitle());
			
			dlg.snapToCenter(parent);
			dlg.setVisible(true);

			/* repaint the table */
			tblMain.revalidate();
			// Runs after setVisible returns, so column 2 re-reads the wrapper's bandwidth.
			tblMain.repaint();

		} catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), ex);
		}
	}
	
	// --------------------------------------
	// Private classes
	// --------------------------------------
	private class MyTableModel extends AbstractTableModel {

		/**
		 * Column names
		 */
		private String[] columnNames = { COLUMN_INCLUDE,
									     COLUMN_INTERFACE,
									     COLUMN_WEIGHT
		};

		/**
		 * Any index outside 0..2 yields an empty header name instead of an array exception.
		 */
		public String getColumnName(int colIndex) {
			if (colIndex < 0)
				return "";
			if (colIndex >= columnNames.length)
				return "";

			return this.columnNames[colIndex];
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			// Read on every call, so moves and row changes show after a repaint without firing
			// model events.
			return clonedRowEntries.size();
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int) Returns the
		 *      value for the cell at <code>columnIndex</code> and
		 *      <code>rowIndex</code>.
		 */
		public synchronized Object getValueAt(int rowIndex, int columnIndex) {

			// Indexes past the end give null. Column 0 yields a Boolean, column 1 the label and
			// column 2 the formatted bandwidth.
			if (rowIndex >= clonedRowEntries.size())
				return null;

			Object objVal = null;
			MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries
					.get(rowIndex);

			if (columnIndex == 0) {
				objVal = Boolean.valueOf(wrapper.isSelected());
				return objVal;
			}
			if (columnIndex == 1) {
				objVal = wrapper.getLabel();
				return objVal;
			}
			if (columnIndex == 2) {
				objVal = formatBandwidth( wrapper.getGatewayInfo().getBandwidth()  );
				return objVal;
			}

			return null;
		}

		/**
		 * Only column 0 is written; values for the other columns are ignored.
		 */
		public void setValueAt(Object value, int rowIndex, int columnIndex) {

			MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries
					.get(rowIndex);

			if (wrapper == null) {
				return;
			}

			/* Column 0 */
			if (columnIndex == 0) {
				// The cast requires a Boolean, which the mouse handler always passes.
				wrapper.setSelected(((Boolean) value).booleanValue());
				fireTableCellUpdated(rowIndex, columnIndex);
			}
		}

		/**
		 * Column class taken from the first row's value.
		 */
		public Class getColumnClass(int columnIndex) {
			// Takes the class from row 0's value, so column 0 reports Boolean and gets a check
			// box, while columns 1 and 2 report their value classes.
			return getValueAt(0, columnIndex).getClass();
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int) Returns
		 *      false regardless of parameter values.
		 */
		public boolean isCellEditable(int row, int column) {
			
			// No cell editor ever opens; the include flag changes only through the mousePressed
			// handler.
			return false;
		}
	}

	/**
	 * Renders unselected entries as disabled.
	 */
	private class MyTableCellRenderer extends DefaultTableCellRenderer {

		// This method is called each time a cell in a column
		// using this renderer needs to be rendered.
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int rowIndex, 
				int columnIndex) {

			/* Use default coloring. */
			Component c = super.getTableCellRendererComponent(table, value, isSelected, false, rowIndex, columnIndex);
			
			// Rows whose include flag is cleared are drawn disabled. The renderer is always called
			// with hasFocus false, so no focus border is drawn.
			if ( rowIndex < clonedRowEntries.size() ) {
				MembEntryWrapper wrapper = (MembEntryWrapper) clonedRowEntries.get(rowIndex);
				if ( wrapper != null && !wrapper.isSelected() )
					c.setEnabled( false );
				else
					c.setEnabled( true );
			}

			return c;
		}
	}
	
	private String formatBandwidth( Integer i ) {
		
		String ret = "";
		
		if ( i == null ) 
			return ret;
		
		// The stored value is scaled by 100 to give Kbps: 50 gives 5000 Kbps and 3 gives 300 Kbps.
		int proto_bdw = i.intValue() * 100; /* in Kbps */

		int kb = 1000;

		// Whole multiples of 1000 Kbps are shown in Mbps: 5000 becomes "5 Mbps" while 300 stays
		// "300 Kbps". Zero has a quotient of 0, so it is shown as "0 Kbps".
		if (( proto_bdw % kb  == 0) && (( proto_bdw /  kb ) > 0))
			ret = ( proto_bdw / kb ) + " " + "Mbps";
		else
			ret = proto_bdw + " " + "Kbps";
		

		return ret;
	}

	
	// -------------------------------------------
	// Resources I/O
	// -------------------------------------------

	/**
	 * Initializes Resource default values.
	 */
	private static void resourceDefaults() {

		// The width and height strings must be decimal integers, because the static block parses
		// them right after localization.
		width = "365";
		height = "250";
		
		// Column header names
		columnInclude = "Include";
		columnInterface = "Interface";

		columnWeight = "Threshold";

		DESCR = "<html>Select interfaces for the Multi-WAN interface overflow threshold configuration. Click <b>Configure</b> to set the threshold value of each interface.</html>";
		
		invalidStateMsg = "Invalid state."; 
		
		btnUpMnemonic = 'U';
		btnDownMnemonic = 'D';
		btnUpText = "Move Up"; 
		btnDownText = "Move Down";
		
		btnConfigureMnemonic = 'C';
		btnConfigureText = "Configure...";
		btnViewText = "View..";
		
		selectTwoIntMsg = "Please select at least two to participate in the Multi-WAN interface overflow configuration.";
	}

	/**
	 * A key that yields null keeps its default. A throwable from any lookup, or from charAt on a
	 * mnemonic, stops the remaining lookups, so the later fields keep their resourceDefaults
	 * values.
	 */
	private static void initLocalization() {

		try {
			String val;
			
			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.ui.width" )) != null)
				width = val;

			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.ui.height" )) != null)
				height = val;			
			
			if ((val = LocalizeUtils.getResStr(res, "ui.columnInclude")) != null)
				columnInclude = val;

			if ((val = LocalizeUtils.getResStr(res, "ui.columnInterface")) != null)
				columnInterface = val;

			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.ui.columnWeight")) != null)
				columnWeight = val;

			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.ui.descr")) != null)
				DESCR = val;

			if ((val = LocalizeUtils.getResStr(res, "msg.invalidStateMsg")) != null)
				invalidStateMsg = val;

			if ((val = LocalizeUtils.getResStr(res, "ui.btnUpMnemonic")) != null)
				btnUpMnemonic = val.charAt(0);

			if ((val = LocalizeUtils.getResStr(res, "ui.btnDownMnemonic")) != null)
				btnDownMnemonic = val.charAt(0);

			if ((val = LocalizeUtils.getResStr(res, "ui.btnUpText")) != null)
				btnUpText = val;

			if ((val = LocalizeUtils.getResStr(res, "ui.btnDownText")) != null)
				btnDownText = val;

			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.ui.btnConfigureMnemonic")) != null)
				btnConfigureMnemonic = val.charAt(0);

			if ((val = LocalizeUtils.getResStr(res, "ui.btnConfigureText")) != null)
				btnConfigureText = val;

			if ((val = LocalizeUtils.getResStr(res, "ui.btnViewText")) != null)
				btnViewText = val;

			if ((val = LocalizeUtils.getResStr(res, "MultiWanIntfBandwidthPropPane.msg.selectTwoIntMsg")) != null)
				selectTwoIntMsg = val;

		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
