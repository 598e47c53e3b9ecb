/*
 * Shows a DLP sensor's filter list as an editable Swing table, with buttons to add, edit, remove
 * and reorder entries. Each table row wraps one filter object, and the inner model derives all
 * seven displayed columns from it. Checkbox and combo edits write straight into that object, while
 * add and edit go through DLPActionEditDialog. Static initialization fills every label from
 * defaults and then from the resource bundle, before any instance exists, because field
 * initializers read those labels. syncValues writes the table order back to the sensor, and
 * validateValues may ask for a quarantine server.
 */
package com.oblato.vpm.ui.dlp;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class DLPActionsPane extends AbstractPropPane 
{
	/**
	 * Shared logger; the static initializer reports localization failures through it.
	 */
	static Logger logger = Logger.getLogger(DLPMainPane.class);
	
	/*****************************************************************************************
	 *   Localization resources
	 *****************************************************************************************/
	final static String resourceFile = "com.oblato.vpm.ui.dlp.Resource";
	/**
	 * Stays null if bundle loading throws, in which case every label keeps its default from
	 * resourceDefaults.
	 */
	static ResourceBundle res = null;
	static {
		// Defaults are set first so each label has a value even if the bundle lookup or a parse
		// throws. Any override applied before a failure is kept, and the rest stay at their
		// defaults.
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch(Throwable t ) {
			logger.error(t.getMessage(), t);
		}
	}
	/**
	 * Preferred pane size, 500 by 410 unless the bundle overrides it; initialize applies it.
	 */
	private static int	paneWidth, paneHeight;
	/**
	 * Column header texts, in model column order 0 to 6.
	 */
	private static String columnEnable, 		columnSender, 
						columnRecipient, 		columnActiom, 
						columnMailAction, 		columnAlarm, 
						columnLog;
	private static String addBtn, editBtn, removeBtn, upBtn, downBtn;
	/**
	 * Display labels for actions; convertActionString maps them to and from the lowercase keys
	 * stored in filter objects.
	 */
	private static String resAllow, resBlock, resDrop, resLock, resRemove, resQuarantine, resDeny, msgRemoveActionConfirmation;
	
	
	/**
	 * Only read by the double-click handler; when true, double-clicking a row does not open the
	 * editor.
	 */
	private boolean isViewOnlyMode = false;

	private DLPSensorObj sensorObj;
	private IPropertyManager propManager;
	
	// ====================  UI components ======================
	private JButton btnAddAction    = new JButton(addBtn);
	private JButton btnEditAction   = new JButton(editBtn);
	private JButton btnRemoveAction = new JButton(removeBtn);
	private JButton btnUpAction     = new JButton(upBtn);
	private JButton btnDownAction   = new JButton(downBtn);
	
	/**
	 * Each row of this model holds one filter object; the JTable renders and edits through it.
	 */
	private ActionsTableModel tableModel = new ActionsTableModel();
	private JTable table = new JTable(tableModel);
	/**
	 * Fixed width per column. A nonzero entry pins both min and max width, so column 3 is always
	 * 80 pixels. A zero leaves the column resizable and gets no editor in jbInit, which covers
	 * source and destination.
	 */
	private final int[] colWidth = { 50, 0, 0, 80, 80, 40, 40 };
	/**
	 * Editor choices for the Action column: only allow, drop and block; the mail-action combo is
	 * built in jbInit by version.
	 */
	private JComboBox cbxActionTableCell = new JComboBox(new String[] { resAllow, resDrop, resBlock });
	private JComboBox cbxSmtpActionTableCell;

	
	/**
	 * Order matters: jbInit builds the table and editors, initialize sizes the pane,
	 * populateValues loads rows, and initializeState sets the buttons from the (empty) selection.
	 */
	public DLPActionsPane( DLPSensorObj sensorObj, IPropertyManager propManager )
	{
		super();
		Assert.isTrue( sensorObj != null );
		this.sensorObj = sensorObj;
		this.propManager = propManager;
		
		jbInit();
		initialize();
		populateValues();
		initializeState();
	}
	
	public DLPActionsPane() 
	{
		jbInit();
		initialize();
		populateValues();
		initializeState();
	}

	/**
	 * Builds a new list from the table rows in their current display order, including unsaved
	 * reordering.
	 */
	public ArrayList<DLPSensorObj.DLPFilterObj> getActionList()
	{
		return tableModel.getFilterList();
	}

	private void initializeState() 
	{
		guiComponentsState();
	}

	private void populateValues() 
	{
		// A null list is ignored by setFilterList, leaving any existing rows; the event makes the
		// table reread every row.
		tableModel.setFilterList(sensorObj.getFilterList());
		tableModel.fireTableDataChanged();
	}

	private void initialize() 
	{
		setPreferredSize(new Dimension(paneWidth, paneHeight));
	}
	
	private void jbInit() 
	{
		this.setLayout(new BorderLayout(0,2));
		this.setBorder(new EmptyBorder(10, 5, 5, 10));

		// Config a table
		UIUtils.customizeJTable(table);
			
		// Without a sorter, view row indices equal model indices, which the handlers rely on when
		// passing getSelectedRow to the model.
		table.setRowSorter(null);					
		VPMPropertyManager propManager = (VPMPropertyManager)this.propManager; // need to check if in template mode
		// Choices for the mail-action combo: template mode v11_4, or a non-template config below
		// 11.9, gets six actions without Deny; every other case also offers Deny.
		if( propManager.isTemplateMode() ){
			if( propManager.getTemplateMode() == Version.TemplateMode.v11_4){
				cbxSmtpActionTableCell = 
						new JComboBox(new String[] { resAllow, resLock, resRemove, resQuarantine, resDrop, resBlock });
			}else{
				cbxSmtpActionTableCell = 
						new JComboBox(new String[] { resAllow, resLock, resRemove, resQuarantine, resDeny, resDrop, resBlock }); 
			}
		}else{
			if( ConfigUtils.isBelowVersion119(propManager) ){
				cbxSmtpActionTableCell = 
						new JComboBox(new String[] { resAllow, resLock, resRemove, resQuarantine, resDrop, resBlock });
			}else{
				cbxSmtpActionTableCell = 
						new JComboBox(new String[] { resAllow, resLock, resRemove, resQuarantine, resDeny, resDrop, resBlock }); 
			}
		}
		
		// Only pinned columns get widths and editors; columns 3 and 4 receive the Action and
		// mail-action combo editors.
		for (int i = 0; i < colWidth.length; i++) {
			if( colWidth[i] != 0 ){
				TableColumn col = table.getColumnModel().getColumn(i);
				col.setMinWidth(colWidth[i]);
				col.setMaxWidth(colWidth[i]);
				if( i == Column.COLUMN_ACTION.value ){
					col.setCellEditor(new DefaultCellEditor(cbxActionTableCell));
				}else if( i == Column.COLUMN_EMAILACTION.value ){
					col.setCellEditor(new DefaultCellEditor(cbxSmtpActionTableCell));				
				}
			}
		}
				
		JScrollPane pane = new JScrollPane(table);
		// White viewport so the empty area below the last row matches the table background.
		pane.getViewport().setBackground(Color.white);
		this.add(pane, BorderLayout.CENTER);

		// Buttons
		UIUtils.smallButton(btnAddAction);
		UIUtils.smallButton(btnEditAction);
		UIUtils.smallButton(btnRemoveAction);
		UIUtils.smallButton(btnUpAction);
		UIUtils.smallButton(btnDownAction);

		JPanel panel = new JPanel(new SpringLayout());
		panel.setBorder(new EmptyBorder(0, 5, 5, 0));
		panel.add(btnAddAction);
		panel.add(btnEditAction);
		panel.add(btnRemoveAction);
		panel.add(btnUpAction);
		panel.add(btnDownAction);
		// Arranges the five buttons as a single vertical column beside the table.
		SpringUtilities.makeCompactGrid( panel, 5, 1, 0,0,5, 5);
		this.add(panel, BorderLayout.EAST);

		// Add handlers
		// add---------------------------------------------------------------
		btnAddAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleAdd();
			}
		});

		// edit---------------------------------------------------------------
		btnEditAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleEdit();
			}
		});

		// remove--------------------------------------------------------------
		btnRemoveAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Removes the row only when the confirmation dialog returns 0.
				 if( UtilDialog.confirm_yes_no( getTopLevelAncestor(), 
						 		msgRemoveActionConfirmation, ConfigConst.GENERIC_DIALOG_TITLE) == 0 ){
					 handleRemove();
				 }
			}
		});

		// up---------------------------------------------------------------
		// move up the selected row ---------------
		btnUpAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleUp();
			}
		});

		// down---------------------------------------------------------------
		btnDownAction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				handleDown();
			}
		});
		
		// click table
		table.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Pressing refreshes the buttons so they follow the row just selected.
				guiComponentsState();
			}
			
			public void mouseClicked(MouseEvent e) {
		    	if( isViewOnlyMode ){
		    		return;
		    	}
		    	
		        // Double-click opens the editor for the selected row; the repaint shows any values
		        // it changed.
		        if (e.getClickCount() == 2) 
		        {
		          handleEdit();
		          table.repaint();
		        }
		        
		      }
		});

		table.addMouseMotionListener(new MouseMotionAdapter(){
		    public void mouseMoved(MouseEvent event){
		        // The tooltip becomes String.valueOf of the hovered cell. Each column index
		        // reaches one of the branches, so checkbox columns show "true" or "false".
		        Point point = event.getPoint();
		        int row  = table.rowAtPoint(point);
		        int col = table.columnAtPoint(point);		       
		        if(col != (Column.COLOUMN_ENABLED.value))
		        	table.setToolTipText(String.valueOf(table.getValueAt(row, col)));	 
		        else if(col != (Column.COLOUMN_ALARM.value))
		        	table.setToolTipText(String.valueOf(table.getValueAt(row, col)));
		        else if(col != (Column.COLOUMN_LOG.value))
		        	table.setToolTipText(String.valueOf(table.getValueAt(row, col)));
		    }
		});
	}

	/**
	 * Moves the selected row one place down via DefaultTableModel.moveRow(start, end, to) and
	 * reselects it at row+1 so the highlight follows. guiComponentsState disables Down on the last
	 * row.
	 */
	protected void handleDown() {
		int row = table.getSelectedRow();
		Assert.isTrue(row >= 0 && row <= tableModel.getRowCount());

		tableModel.moveRow(row, row, row + 1);
		table.getSelectionModel().setSelectionInterval((row + 1), (row + 1));

		guiComponentsState();
	}

	/**
	 * Mirror of handleDown: row 3 becomes row 2 and stays selected; Up is disabled on row 0.
	 */
	protected void handleUp() {
		int row = table.getSelectedRow();
		Assert.isTrue(row >= 0 && row <= tableModel.getRowCount());

		tableModel.moveRow(row, row, (row - 1));
		table.getSelectionModel().setSelectionInterval((row - 1), (row - 1));
		
		guiComponentsState();
	}

	/**
	 * Selection must be a valid row; afterwards the buttons are recomputed from whatever selection
	 * remains.
	 */
	protected void handleRemove() {
		int row = table.getSelectedRow();
		Assert.isTrue(row >= 0 && row < tableModel.getRowCount());

		tableModel.removeRow(row);

		guiComponentsState();
	}

	/**
	 * Opens the editor on the model's own filter object, so a return code of 0 only needs a table
	 * refresh to show the changes. Without a selection it does nothing.
	 */
	protected void handleEdit() {
		int row = table.getSelectedRow();
		if( row == -1 ) return;
		
		CommonPropDialog dialog = null;
		Container c = getTopLevelAncestor();
		// The dialog owner is the top-level ancestor, as a Dialog when it is one and otherwise
		// cast to Frame.
		if( c instanceof java.awt.Dialog )
			dialog = new DLPActionEditDialog((java.awt.Dialog)c, (DLPSensorObj.DLPFilterObj)tableModel.getFilter(row), propManager, true);
		else
			dialog = new DLPActionEditDialog((java.awt.Frame)c, (DLPSensorObj.DLPFilterObj)tableModel.getFilter(row), propManager, true);
		if (dialog != null) {
			int retVal = -1;
			dialog.snapToCenter(c);
			dialog.setVisible(true);

			retVal = dialog.getReturnCode();
			if (retVal == 0) {
				tableModel.fireTableDataChanged();
				guiComponentsState();
			}
		}
	}

	
	/**
	 * Edits a new empty filter object, which is appended to the table only when the dialog returns
	 * 0. Any other code drops it.
	 */
	protected void handleAdd() {
		CommonPropDialog dialog = null;
		Container c = getTopLevelAncestor();
		DLPSensorObj.DLPFilterObj f = new DLPSensorObj.DLPFilterObj();
		if( c instanceof java.awt.Dialog )
			dialog = new DLPActionEditDialog((java.awt.Dialog)c, f, propManager, true);
		else
			dialog = new DLPActionEditDialog((java.awt.Frame)c, f, propManager, true);			
		if (dialog != null) {
			int retVal = -1;
			dialog.snapToCenter(c);
			dialog.setVisible(true);

			retVal = dialog.getReturnCode();
			if (retVal == 0) {
				tableModel.addFilterObj(f);
				tableModel.fireTableDataChanged();
				guiComponentsState();
			}
		}
	}

	/**
	 * Model indices of the editable columns; source (1) and destination (2) have no entry and are
	 * read-only.
	 */
	private enum Column 
	{
		COLOUMN_ENABLED(0), COLUMN_ACTION(3), COLUMN_EMAILACTION(4), COLOUMN_ALARM(5), COLOUMN_LOG(6);
		private int value;
		
		Column( int col ) {
			value = col;
		}
	}
	
	/**
	 * With no selection (-1), all four selection buttons are disabled. Otherwise Up is off on row
	 * 0 and Down on the last row, so a single row disables both. Add is never changed here.
	 */
	private void guiComponentsState() 
	{
		int selectedRow = table.getSelectedRow();
		if( selectedRow == -1 ){
			btnEditAction.setEnabled(false);
			btnRemoveAction.setEnabled(false);
			btnUpAction.setEnabled(false);
			btnDownAction.setEnabled(false);
		}else{
			btnEditAction.setEnabled(true);
			btnRemoveAction.setEnabled(true);
			btnUpAction.setEnabled(selectedRow != 0);				
			btnDownAction.setEnabled(selectedRow != (tableModel.getRowCount() - 1));
		}
	}

	/**
	 * The sensor's filter list is replaced with the table's rows in display order.
	 */
	public void syncValues() 
	{
		sensorObj.setFilterList(tableModel.getFilterList());
	}

	/**
	 * Sets all five buttons at once; a later guiComponentsState call, such as on mouse press,
	 * recomputes the four selection buttons.
	 */
	public void setGUIEnabled(boolean enabled) {
		btnAddAction.setEnabled(enabled);
		btnEditAction.setEnabled(enabled);
		btnRemoveAction.setEnabled(enabled);
		btnUpAction.setEnabled(enabled);
		btnDownAction.setEnabled(enabled);
	}

	/**
	 * Unlike the default model, each row vector holds just one element, the filter object;
	 * getValueAt computes every column from it.
	 */
	private class ActionsTableModel extends DefaultTableModel 
	{
		private String[] columnNames = { columnEnable, 		columnSender, 
									     columnRecipient, 	columnActiom, 
									     columnMailAction, 	columnAlarm, 
									     columnLog
				};
		
		public int getColumnCount() {
			return( columnNames.length );
		}

		@SuppressWarnings("unchecked")
		public Class getColumnClass(int c) 
		{
			// Boolean columns render as checkboxes. JTable has no renderer registered for
			// JComboBox, so action cells fall back to the Object renderer and show the label
			// string; editing uses the combos set in jbInit.
			if (c == Column.COLOUMN_ENABLED.value || c == Column.COLOUMN_ALARM.value || c == Column.COLOUMN_LOG.value) {
				return Boolean.class;
			} else 	if (c == Column.COLUMN_ACTION.value || c == Column.COLUMN_EMAILACTION.value) {
				return JComboBox.class;
			} else {
				return super.getColumnClass(c);
			}
		}

		public String getColumnName(int c) 
		{
			Assert.isTrue( c >= 0 && c < columnNames.length );
			return( columnNames[c] );
		}

		public synchronized Object getValueAt(int rowIndex, int colIndex) 
		{
			// Action columns convert the stored key to its label, for example "strip" to resRemove
			// ("Remove"); an index outside 0 to 6 returns null.
			DLPSensorObj.DLPFilterObj value = (DLPSensorObj.DLPFilterObj) dataVector.elementAt(rowIndex).elementAt(0);
			if (colIndex == 0)
				return value.getEnabled();
			else if (colIndex == 1)
				return value.getSource().toString();
			else if (colIndex == 2)
				return value.getDestination().toString();
			else if ( colIndex == 3 )
				return convertActionString(value.getDlpAction().getAction());
			else if ( colIndex == 4 )
				return convertActionString(value.getDlpAction().getSmtpAction());
			else if ( colIndex == 5 )
				return value.getDlpAction().getAlarmBoolean();
			else if ( colIndex == 6 )
				return value.getDlpAction().getLog();
			return null;
		}
		
		/**
		 * Works both ways: keys map to labels first, then labels to keys. "Quarantine" from the
		 * combo becomes "quarantine". A string matching both a key and a label takes the first
		 * match. Null or unknown input returns null.
		 */
		private String convertActionString( String value )
		{
			if( value == null ) return null;
            if (value.equals("allow"))
				return resAllow;
			else if (value.equals("block"))
				return resBlock;
            else if (value.equals("drop"))
				return resDrop;
            else if (value.equals("quarantine"))
				return resQuarantine;
            else if (value.equals("lock"))
				return resLock;
            else if (value.equals("strip"))
				return resRemove;   
            else if (value.equals("deny"))
	              return resDeny;
            else if (value.equals(resAllow))
				return "allow";
            else if (value.equals(resBlock))
				return "block";
            else if (value.equals(resDrop))
				return "drop";
            else if (value.equals(resQuarantine))
				return "quarantine";
            else if (value.equals(resLock))
				return "lock";
            else if (value.equals(resRemove))
				return "strip";
            else if (value.equals(resDeny))
	              return "deny";
            else
            	return null;
		}

		public boolean isCellEditable(int row, int col) 
		{
			// Editable cells are exactly the five Column entries; source and destination change
			// only through the edit dialog.
			if (col == Column.COLOUMN_ENABLED.value || col == Column.COLOUMN_ALARM.value || col == Column.COLOUMN_LOG.value 
					|| col == Column.COLUMN_ACTION.value || col == Column.COLUMN_EMAILACTION.value) 
			{
				return (true);
			}

			return (false);
		}

		public synchronized void setValueAt(Object aValue, int rowIndex, int colIndex) 
		{
			// Combo editors return labels, which are converted back to keys before storing.
			// Checkbox values are cast to Boolean.
			DLPSensorObj.DLPFilterObj value = (DLPSensorObj.DLPFilterObj) dataVector.elementAt(rowIndex).elementAt(0);
			if (colIndex == Column.COLOUMN_ENABLED.value)
				value.setEnabled((Boolean) aValue);
			else if (colIndex == Column.COLOUMN_ALARM.value)
				value.getDlpAction().setAlarm(((Boolean) aValue).booleanValue());
			else if (colIndex == Column.COLOUMN_LOG.value)
				value.getDlpAction().setLog((Boolean) aValue);
			else if ( colIndex == Column.COLUMN_ACTION.value )
				value.getDlpAction().setAction(convertActionString((String)aValue));
			else if ( colIndex == Column.COLUMN_EMAILACTION.value )
				value.getDlpAction().setSmtpAction(convertActionString((String)aValue));

			fireTableCellUpdated(rowIndex, colIndex);
		}

		public synchronized void setFilterList( ArrayList<DLPSensorObj.DLPFilterObj> list)
		{
			// Replaces dataVector directly and fires no event; callers such as populateValues must
			// fire it.
			if (list == null)
				return;

			// Data
			dataVector = new Vector<Vector>();
			for (DLPSensorObj.DLPFilterObj value : list) {
				addFilterObj(value);
			}
		}

		public synchronized void addFilterObj( DLPSensorObj.DLPFilterObj value )
		{
			// Null is skipped; no event is fired here, so handleAdd notifies the table itself.
			if (value == null)
				return;

			Vector<Object> row = new Vector<Object>();
			row.add(value);
			dataVector.add(row);
		}

		public DLPSensorObj.DLPFilterObj getFilter( int row )
		{
			return (DLPSensorObj.DLPFilterObj) dataVector.elementAt(row).elementAt(0);
		}

		/**
		 * Returns a new list in row order; the filter objects themselves are the ones held by the
		 * rows.
		 */
		public ArrayList<DLPSensorObj.DLPFilterObj> getFilterList()
		{
			ArrayList<DLPSensorObj.DLPFilterObj> retList = new ArrayList<DLPSensorObj.DLPFilterObj>();

			// get all values
			for (int i = 0; i < getRowCount(); i++) {
				retList.add(getFilter(i));
			}

			return (retList);
		}

	}
	
	/**
	 * Returns true for an empty list or one with no quarantine mail action. Otherwise the result
	 * comes from DLPUtil.configureQuarantineServer. The scan stops at the first filter whose SMTP
	 * action key is "quarantine".
	 */
	public boolean validateValues() 
	{
		// configure quarantine server only if quarantined email exist 
		boolean hasQuarantine = false;
		DLPSensorObj.DLPFilterObj filter;
		for( Iterator it=getActionList().iterator(); it.hasNext();){
			filter = (DLPSensorObj.DLPFilterObj)it.next();
			if( "quarantine".equals(filter.getDlpAction().getSmtpAction()) ){
				hasQuarantine = true;
				break;
			}
		}
		
		if( hasQuarantine && ! DLPUtil.configureQuarantineServer(propManager, this) ){
			return false;
		}
		return true;
	}
	
	/*************************************************************************************
	 *    Localization
	 *************************************************************************************/
	private static void resourceDefaults() 
	{
		// English defaults, applied before the bundle so any missing key keeps its value here.
		paneWidth = 500; paneHeight = 410;
		columnEnable    	= "Enabled";
		columnSender    	= "Source";
		columnRecipient 	= "Destination";
		columnActiom	 	= "Action";
		columnMailAction 	= "Mail Action";
		columnAlarm        	= "Alarm";
		columnLog          	= "Log";

		addBtn    = "Add";
		editBtn	  = "Edit";
		removeBtn = "Remove";
		upBtn	  = "Up";
		downBtn   = "Down";

		resAllow		= "Allow";
		resBlock 		= "Block";
		resDrop 		= "Drop";
		resLock			= "Lock";
		resRemove 		= "Remove";
		resQuarantine	= "Quarantine";
		resDeny     = "Deny";
		
		msgRemoveActionConfirmation = "Are you sure you want to remove this action?";
	}

	private static void initLocalization() 
	{
		// Each key overrides its default only when the lookup is non-null.
		String str;

		// =============================  UI ======================================
		str	=	LocalizeUtils.getResStr(res, "DLPActionsPane.ui.paneWidth");
		// A non-numeric size makes parseInt throw; the static block logs it, and every later label
		// keeps its default.
		if (str != null) paneWidth   = Integer.parseInt( str );
		str	=	LocalizeUtils.getResStr(res, "DLPActionsPane.ui.paneHeight");
		if (str != null) paneHeight   = Integer.parseInt( str );
		
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnEnable");
		if ((str != null) ) columnEnable = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnSender");
		if ((str != null) ) columnSender = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnRecipient");
		if ((str != null) ) columnRecipient = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnActiom");
		if ((str != null) ) columnActiom = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnMailAction");
		if ((str != null) ) columnMailAction = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnAlarm");
		if ((str != null) ) columnAlarm = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.columnLog");
		if ((str != null) ) columnLog = str;
		
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.addBtn");
		if ((str != null) ) addBtn = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.editBtn");
		if( str != null) editBtn = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.removeBtn");
		if( str != null) removeBtn = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.upBtn");
		if ((str != null) ) upBtn = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.downBtn");
		if ((str != null) ) downBtn = str;
		
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.allow");
		if( str != null) resAllow = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.block");
		if( str != null) resBlock = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.drop");
		if( str != null) resDrop = str;		
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.lock");
		if( str != null) resLock = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.remove");
		if ((str != null) ) resRemove = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.quarantine");
		if ((str != null) ) resQuarantine = str;
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.ui.deny");
		if ((str != null) ) resDeny = str;
		
		
		str = LocalizeUtils.getResStr(res, "DLPActionsPane.msg.msgRemoveActionConfirmation");
		if( str != null) msgRemoveActionConfirmation = str;		
	}
}
