/*
 * Shows a table of the known bridge interfaces in which one row can be chosen as the bridge that
 * this link aggregation interface joins, and offers a button that creates a new bridge on the
 * spot. setValues stores the caller's lists and the LA number and device name, then fills the
 * table. The radio column drives the choice, and the model clears the other rows whenever one row
 * is switched on. syncValues writes the choice back into the bridge objects by adding or removing
 * this interface as a member, and validateValues rejects an empty choice.
 */
package com.oblato.vpm.ui.config.la;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.LAIfObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.config.bridge.BridgeConfigDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.table.NoFocusEnableTableCellRenderer;
import com.oblato.vpm.ui.util.table.RadioButtonTableCellEditor;
import com.oblato.vpm.ui.util.table.RadioButtonTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableCellRenderer;
import com.oblato.vpm.ui.util.table.SortableTableHeaderListener;
import com.oblato.vpm.ui.util.table.SortableTableModel;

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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class MemberOfBridgePane
extends AbstractPropPane
{

	private static Logger logger = Logger.getLogger(MemberOfBridgePane.class);
	static final String resourceFile = "com.oblato.vpm.ui.config.la.Resource";
	public static ResourceBundle res = WgResourceBundleLoader.getBundle(resourceFile);

	static {
		// Runs before the COLUMN_NAMES initializer because it appears earlier in the class. That
		// array copies these strings, so moving this block below it would leave the headings null.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Throwable thr) {
			logger.error(thr.getMessage(), thr);
		}
	}
	/**
	 * localized strings creation here
	 */
	 private static String memberColumnName;	
	 /**
	  * These fields have no initializers, so the values set by the static block above survive. An
	  * initializer here would run after that block and overwrite them.
	  */
	 private static String zoneColumnName;
	 private static String nameColumnName;
	 private static String ipAddressColumnName;	
	 private static String ipv4AddrColumnName;
     private static String ipv6AddrColumnName;
     private static String dhcpColumnName;
	 private static String secondaryColumnName;
	 private static String newBridgeBtn;
	 private static String infoLabelText;
	 private static String newConfigurationDialogTitle;
	 private static String youHaveNotSelectedBridgeInterfaceMsg;
	 private static String autoConfTxt;
	 
	 
	 /**
	  * English fallbacks, set before the lookups so each heading and message has a value even when
	  * the bundle lacks a key.
	  */
	 private static void resourceDefaults()
	 {
		//Member;
		 {
			 memberColumnName = "Member";
		 }

		 //Zone;
		 {
			 zoneColumnName = "Zone";
		 }
		 
		 //Name;
		 {
			 nameColumnName = "Name";
		 }
		 
		 //IP Address;
		 {
			 ipAddressColumnName = "IP Address";
		 }
		 
		 //DHCP;
		 {
			 dhcpColumnName = "DHCP";
		 }
		 
		 //Secondary;
		 {
			 secondaryColumnName = "Secondary";
		 }
		 //Send and receive traffic for selected Bridge interface;
		 {
			 infoLabelText = "Send and receive traffic for selected Bridge interface";
		 }
		 //New Bridge;
		 {
			 newBridgeBtn = "New Bridge";
		 }
		 //New Bridge Configuration;
		 {
			 newConfigurationDialogTitle = "New Bridge Configuration";
		 }
		 //You have not selected a Bridge interface.;
		 {
			 youHaveNotSelectedBridgeInterfaceMsg = "You have not selected a Bridge interface.";
		 }
		 //Auto;
		 {
			 autoConfTxt = "Auto";
		 }
		 
		//IPv4 Address ;
		 {
			 ipv4AddrColumnName = "IPv4 Address";
		 }
		 
		//IPv6 Address ;
		 {
			 ipv6AddrColumnName = "IPv6 Address";
		 }
		 
	 }
	 
	/**
	 * A key found in the bundle replaces its default, and a null result keeps it. Any exception
	 * stops the remaining lookups and is logged.
	 */
	private static void initLocalization(){
		try
		{
			String _s = null;
			
			//Member;
			{
				_s = LocalizeUtils.getResStr(res, "ui.memberColumnName");
				if(_s != null)
					memberColumnName = _s;
			}

			//Zone;
			{
				_s = LocalizeUtils.getResStr(res, "ui.zoneColumnName");
				if(_s != null)
					zoneColumnName = _s;
			}
			
			//Name;
			{
				_s = LocalizeUtils.getResStr(res, "ui.nameColumnName");
				if(_s != null)
					nameColumnName = _s;
			}
			
			//IP Address;
			{
				_s = LocalizeUtils.getResStr(res, "ui.ipAddressColumnName");
				if(_s != null)
					ipAddressColumnName = _s;
			}
			
			
			
			//DHCP;
			{
				_s = LocalizeUtils.getResStr(res, "ui.dhcpColumnName");
				if(_s != null)
					dhcpColumnName = _s;
			}
		
			//Secondary;
			{
				_s = LocalizeUtils.getResStr(res, "ui.secondaryColumnName");
				if(_s != null)
					secondaryColumnName = _s;
			}

			//Send and receive traffic for selected Bridge interface;
			{
				_s = LocalizeUtils.getResStr(res, "MemberOfBridgePane.ui.infoLabel");
				if(_s != null)
					infoLabelText = _s;
			}

			//New Bridge;
			{
				_s = LocalizeUtils.getResStr(res, "MemberOfBridgePane.ui.newBridgeBtn");
				if(_s != null)
					newBridgeBtn = _s;
			}
			
			//New Bridge Configuration;
			{
				_s = LocalizeUtils.getResStr(res, "MemberOfBridgePane.ui.newConfigurationDialogTitle");
				if(_s != null)
					newConfigurationDialogTitle = _s;
			}
			
			//You have not selected a Bridge interface.;
			{
				_s = LocalizeUtils.getResStr(res, "MemberOfBridgePane.msg.youHaveNotSelectedBridgeInterfaceMsg");
				if(_s != null)
					youHaveNotSelectedBridgeInterfaceMsg = _s;
			}
			
			//IP Address;
			{
				_s = LocalizeUtils.getResStr(res, "ui.ipAddressColumnName");
				if(_s != null)
					ipAddressColumnName = _s;
			}
			
			//IPv4 Address ;
			{
				_s = LocalizeUtils.getResStr(res, "ui.ipv4ColumnName");
				if(_s != null){
					ipv4AddrColumnName = _s;
				}
			}
			//IPv6 Address;
			{
				_s = LocalizeUtils.getResStr(res, "ui.ipv6ColumnName");
				if(_s != null){
					ipv6AddrColumnName = _s;
				}
			}
			//Auto;
			{
				_s = LocalizeUtils.getResStr(res, "ui.autoConfTxt");
				if(_s != null)
					autoConfTxt = _s;
			}
		} catch (Throwable thr) {
	        thr.printStackTrace();
			logger.error(thr.getMessage(), thr);
		} 
	}

    /**
     * Table model for the bridge rows. A hidden object column keeps the BridgeIfObj for each row.
     */
    private class MySortableTableModel
    extends SortableTableModel
    implements TableModelListener
    {
        /**
        * Constructor for the tablemodel
        */
        public MySortableTableModel()
        {
            super(COLUMN_NAMES, 0);
        } //end constructor

        public MySortableTableModel(Object[][] data)
        {
        	super(data, COLUMN_NAMES);
        }

        public Class getColumnClass(int column)
        {
        	// Reporting Boolean makes the table use the radio-button editor and renderer that
        	// createContents registers; the other visible columns use the String renderer.
        	if (column == STATUS_INDEX)
        		return(Boolean.class); //now a checkbox
        	else if (column == OBJECT_INDEX)
        		return VLANIfObj.class;
        	else
        		return(String.class);
        } //end getColumnClass

        /**
         * Sample value for each column, used by initColumnSizes to measure how wide the renderer
         * draws that column.
         */
        public Object getColumnObject(int column)
        {
        	if (column == STATUS_INDEX)
        		return(Boolean.TRUE); //now a checkbox
        	else if (column == OBJECT_INDEX)
        		return new VLANIfObj();
        	else
        		return("");
        } //end getColumnObject

        /**
        * To get all of the data in the entire table.
        * @return the table data in an object[row][column] array.
        */
        public Object[][] getData()
        {
            // Rows are counted on the JTable, but each row's cells are read from the model across
            // all of COLUMN_NAMES, so every returned row includes the hidden object column.
            int numRows = table.getRowCount();
            Object[][] data = new Object[numRows][COLUMN_NAMES.length];

            for (int i = 0; i < numRows; i++)
            {
                data[i] = getValueAtRow(i);
            } //end for loop

            return data;
        } //end getData

        /**
        * Returns an array of Object for a row in the table.
        */
        public Object[] getValueAtRow(int tableRow)
        {
            Object[] data = new Object[COLUMN_NAMES.length];
            for (int i = 0; i < COLUMN_NAMES.length; i++)
            {
                data[i] = getValueAt(tableRow, i);
            } //end for loop

            return data;
        } //end getValueAtRow

        public boolean isCellEditable(int row, int column)
        {
			// Only the radio column is editable; every other cell is display-only.
			return (column == STATUS_INDEX);
        }

		/**
		 * Returns true as soon as any row's status is TRUE, and false for an empty table.
		 */
		public boolean isMemberOfBridge()
        {
            int rowCount = getRowCount();
            
            for (int i = 0; i < rowCount; i++)
            {
				if ( ((Boolean)getValueAt(i, STATUS_INDEX)).booleanValue() )
				{
					return true;
				}
            }
            
			return false;
        }
        
        public void resetMembers()
        {
        	int rowCount = getRowCount();
        	for (int i = 0; i < rowCount; i++)
        	{
        		// Goes through this class's setValueAt. With FALSE no other rows are touched, so
        		// the loop simply clears every row.
        		setValueAt(Boolean.FALSE, i, STATUS_INDEX);
        	}
        }

        public void setValueAt(Object value, int row, int column)
        {
	        // Turning a row on first clears every other row, so only one bridge stays selected
	        // through this path; turning a row off affects only that row. For example, with row 2
	        // selected, setting row 0 to TRUE clears row 2 and then sets row 0.
	        if (column == STATUS_INDEX && ((Boolean)value).booleanValue())
	        {
	            // only one bridge can be selected, clear the other rows
	            for (int i = 0; i < getRowCount(); i++)
	            {
	            	if (i != row)
	            	{
						// Calls super so that clearing a row does not re-enter this override.
						super.setValueAt(Boolean.FALSE, i, STATUS_INDEX);
	            	}
	            }
	        }

            super.setValueAt(value, row, column);
        }

        public void tableChanged(TableModelEvent e)
        {
            // Every change is reported as the content state returned by getContentState.
            fireContentStatus(getContentState());
        }
    }
	/**
	 * Model column indices. They must match the order of COLUMN_NAMES and COLUMN_WIDTH.
	 */
	private static final int STATUS_INDEX = 0;
	private static final int ZONE_INDEX = 1;
	private static final int NAME_INDEX = 2;
	private static final int IPV4_INDEX = 3;
	private static final int IPV6_INDEX = 4;
	private static final int DHCP_INDEX = 5;
	private static final int SECONDARY_INDEX = 6;
	private static final int OBJECT_INDEX = 7;

	private static final String[] COLUMN_NAMES = new String[]{
		memberColumnName,
		zoneColumnName,
	    nameColumnName,
		ipv4AddrColumnName,
		ipv6AddrColumnName,
		dhcpColumnName,
		secondaryColumnName,
		"object"};

	/**
	 * Minimum preferred widths by model column. The 0 for the object column has no effect because
	 * that column is hidden.
	 */
	private static final int[] COLUMN_WIDTH = new int[]{
		60,
		60,
		100,
		120,
		120,
		60,
		100,
		0};
	
	
	/**
	 * Controls
	 */
	private JButton newBridge;
	private JTable table;
	private MySortableTableModel tableModel;
	private JScrollPane tableScroller;
	private JLabel infoLabel;
	private LinkAggrConfigPane mainLAPane;
	
	private InterfaceObj[] interfaceList;
	private ArrayList<VLANIfObj> vlanList;
	private ArrayList<BridgeIfObj> bridgeList;
	private LAIfObj[] laEntries;
	private InterfaceObj loopbackIntfObj;
	private LAIfObj currentObj;
	
	/**
	 * Stays -1 and empty until setValues supplies the LA interface number and device name used for
	 * bridge membership.
	 */
	private int laIfNum = -1;
	private String laIfDevName = "";
	
	public MemberOfBridgePane()
	{
		super();

		// A failure while building the pane is logged and swallowed, which leaves the pane partly
		// built.
		try {
			createContents();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} 
	}
	
	public ArrayList<BridgeIfObj> getBridgeList()
	{
		// The list that the caller passed to setValues; syncValues and addNewBridge change it in
		// place.
		return bridgeList;
	}
	
	public ArrayList<BridgeIfObj> getBridgeMembers()
	{
		// A new list of the bridges whose radio is on. This local name shadows the bridgeList
		// field.
		ArrayList<BridgeIfObj> bridgeList = new ArrayList<BridgeIfObj>();
		
		for (Object[]item : tableModel.getData())
		{
			BridgeIfObj bridge = (BridgeIfObj)item[OBJECT_INDEX];
			
			if ( ((Boolean)item[STATUS_INDEX]).booleanValue() )
			{
				bridgeList.add(bridge);
			}
		}
		
		return bridgeList;
	}
				
	public boolean memberOfBridge()
	{
		return tableModel.isMemberOfBridge();
	}
	
	/**
	 * Keeps references to the caller's lists rather than copies, so syncValues and addNewBridge
	 * edit the caller's bridge list directly. It must be called before syncValues, getBridgeList
	 * or the New Bridge button, all of which use bridgeList.
	 */
	public void setValues(LinkAggrConfigPane mainLAPane, InterfaceObj[] interfaceList, ArrayList<BridgeIfObj> bridgeList, ArrayList<VLANIfObj> interfaceList2, ArrayList<LAIfObj> laList, LAIfObj currentLA, InterfaceObj loopbackIntfObj, int laIfNum, String laIfDevName)
	{
		this.mainLAPane = mainLAPane;
		this.interfaceList = interfaceList;
		this.bridgeList = bridgeList;
		this.vlanList = interfaceList2;
		this.currentObj = currentLA;
		this.loopbackIntfObj = loopbackIntfObj;
		this.laIfNum = laIfNum;
		this.laIfDevName = laIfDevName;
		
		//Building Link Aggregates List
		if(this.currentObj != null){
			// A copy is extended so the caller's laList stays unchanged, while the bridge dialog
			// also receives the LA being edited.
			ArrayList<LAIfObj> tempLAList = new ArrayList<LAIfObj>(laList);
			tempLAList.add(currentObj);
			laEntries = tempLAList.toArray(new LAIfObj[0]);
		}else{
			laEntries = laList.toArray(new LAIfObj[0]);
		}
		
		populateValues();
	}
			
	public void syncValues()
	{
		// Rebuilds the shared list from the model rows, so its order follows the table model and
		// any bridge added through New Bridge is kept.
		bridgeList.clear();

		for (Object[]item : tableModel.getData())
		{
			BridgeIfObj bridge = (BridgeIfObj)item[OBJECT_INDEX];

			if ( ((Boolean)item[STATUS_INDEX]).booleanValue() )
			{
				// The chosen bridge gains this LA as a member, and every other bridge drops it by
				// device name, so membership is recorded in the bridge objects themselves.
				bridge.addMember(new BridgeIfObj.MemberEntry(laIfNum, laIfDevName));
			}
			else
			{
				bridge.removeMemberByIfDevName(laIfDevName);
			}
			
			bridgeList.add(bridge);
		}
	}

	public String validateValues()
	{
		// Returns null when a bridge is chosen; otherwise returns the localized message.
		String errorMsg = null;
		if(false == memberOfBridge())
		{
			errorMsg = youHaveNotSelectedBridgeInterfaceMsg;
		}
		return errorMsg;
	}

	private void addNewBridge() {
		final String[] defaultString = null;
		Container dialogSuperParent = this.getTopLevelAncestor();
		// Snapshot of the existing bridges for the dialog, taken before the new bridge is added.
		BridgeIfObj[] currentEntries = bridgeList.toArray(BridgeIfObj.NULL_BRIDGE_ARRAY);

		BridgeIfObj newBridge = new BridgeIfObj();
		// The new bridge starts with this LA already as a member.
		newBridge.addMember(new BridgeIfObj.MemberEntry(laIfNum, laIfDevName));

		BridgeConfigDialog bridgeDlg = null;

		// The dialog's parent type follows the top-level ancestor: a Dialog uses the Dialog
		// constructor, and anything else is cast to Frame.
		if (dialogSuperParent instanceof Dialog) {
			bridgeDlg = new BridgeConfigDialog((Dialog) dialogSuperParent, mainLAPane.getPropertyManager(),
					interfaceList, currentEntries, vlanList.toArray(new VLANIfObj[0]), laEntries, newBridge,
					loopbackIntfObj, true);
		} else {
			bridgeDlg = new BridgeConfigDialog((Frame) dialogSuperParent, mainLAPane.getPropertyManager(),
					interfaceList, currentEntries, vlanList.toArray(new VLANIfObj[0]), laEntries, newBridge,
					loopbackIntfObj, true);
		}

		bridgeDlg.setValues(interfaceList, currentEntries, vlanList.toArray(new VLANIfObj[0]),
				laEntries, newBridge, loopbackIntfObj);
		// A view-only pane opens the bridge dialog as view-only too.
		bridgeDlg.setViewOnly(isViewOnly());

		bridgeDlg.setTitle(newConfigurationDialogTitle);
		bridgeDlg.snapToOffCenter(dialogSuperParent);
		bridgeDlg.setVisible(true);

		// Read after setVisible returns; only a return code of 0 adds the bridge.
		int result = bridgeDlg.getReturnCode();

		if (0 == result) {
			BridgeIfObj l2tp = bridgeDlg.getBridge();
			Object[] data = new Object[COLUMN_NAMES.length];
			
			data[STATUS_INDEX] = Boolean.TRUE;
			data[NAME_INDEX] = l2tp.getName();
			data[ZONE_INDEX] = l2tp.getSecurityZone();
			data[IPV4_INDEX] = l2tp.getIPWithSlash();
			data[IPV6_INDEX] = l2tp.getIPv6AddrStr(autoConfTxt);
			data[DHCP_INDEX] = l2tp.getDHCPServer().getServerType();
			data[SECONDARY_INDEX] = l2tp.getSecondaryString();
			data[OBJECT_INDEX] = l2tp;
			
			// Added to the shared list so that syncValues and later bridge dialogs see it.
			bridgeList.add(l2tp);
			
			// only one bridge can be chosen, reset first
			tableModel.resetMembers();
			
			// Added after resetMembers has cleared every existing row, so the new row, whose
			// status is TRUE, is the only one selected.
			tableModel.addRow(data);
		}
	}
	
	private void createContents()
	{
		
		tableModel = new MySortableTableModel();
		table = new JTable(tableModel)
		{
            // Unselected odd rows get this color and even rows get the table background; for
            // example, rows 1 and 3 are light blue and rows 0 and 2 are plain.
            final Color LightBlue = new Color(240, 248, 255);

            public Component prepareRenderer(TableCellRenderer renderer,
                                             int row, int column)
            {
				Component c = super.prepareRenderer(renderer, row, column);

				//  Alternate row colours
				if (!isCellSelected(row, column))
				{
					if (row % 2 != 0)
						c.setBackground(LightBlue);
					else
						c.setBackground(getBackground());
				} //end if

				return c;
            } //end prepareRenderer
        }; // end table
		
		table.setDefaultRenderer(String.class, new NoFocusEnableTableCellRenderer());
		
		// Boolean cells, which means the status column, are drawn and edited as radio buttons.
		table.setDefaultEditor(Boolean.class, new RadioButtonTableCellEditor());
		table.setDefaultRenderer(Boolean.class, new RadioButtonTableCellRenderer());
		table.setShowGrid(false);
		JTableHeader th = table.getTableHeader();
		SortableTableCellRenderer stcr = new SortableTableCellRenderer();
		th.setDefaultRenderer(stcr);
		// Clicking a header sorts the table through the shared sortable header renderer.
		th.addMouseListener(new SortableTableHeaderListener(th, stcr));
		
		tableScroller = new JScrollPane(table);
		tableScroller.getViewport().setBackground(table.getBackground());
		tableScroller.setPreferredSize(new Dimension(450, 350));
		// Hidden before sizing so initColumnSizes only walks the visible columns.
		hideObjectColumn();
		initColumnSizes();
		
		infoLabel = new JLabel(infoLabelText);
		
		newBridge = new JButton(newBridgeBtn);
		newBridge.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				addNewBridge();
			}
		});
		
        // The label fills the first row and the table fills the second, taking all extra height.
        // In the third row, a stretching strut pushes New Bridge to the right end.
        GridBagLayout thisLayout = new GridBagLayout();
        setLayout(thisLayout);
        
        int leftInset = 5;
        GridBagConstraints constraints = new GridBagConstraints();   
        constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, leftInset, 5, 0);
		constraints.ipadx = 0;
		constraints.ipady = 0;				
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		thisLayout.setConstraints(infoLabel, constraints);
		this.add(infoLabel);
		
		//Top blank space
		infoLabel.setBorder(new EmptyBorder(5, 0, 0, 0));
		
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		thisLayout.setConstraints(tableScroller, constraints);
		this.add(tableScroller);   
		
		
		Component horizontalBox = Box.createHorizontalStrut(5);				
		constraints.weightx = 1;
		constraints.weighty = 0;
		// RELATIVE makes the strut next-to-last in the row. Its weightx of 1 absorbs spare width,
		// while the button's weightx of 0 keeps it at its preferred size.
		constraints.gridwidth = GridBagConstraints.RELATIVE;		 
		thisLayout.setConstraints(horizontalBox, constraints);
		this.add(horizontalBox);
		
		//Set constraints for the button so that it is put in the last position
		constraints.weightx = 0;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		thisLayout.setConstraints(newBridge, constraints);
		this.add(newBridge);
        
	}

	
	private void hideObjectColumn(){
		TableColumnModel columnModel = table.getColumnModel();
		// Removes the column only while the view still has every model column, so a call after it
		// is gone does nothing. Removing it from the column model hides it without dropping its
		// data.
		if (columnModel.getColumnCount() == tableModel.getColumnCount()){
			columnModel.removeColumn(columnModel.getColumn(table.convertColumnIndexToModel(OBJECT_INDEX)));
		}
	}

	
	/**
	 * Sets the preferred width of every visible column
	 */
	private void initColumnSizes()
	{
		TableCellRenderer headerRenderer = null;
		TableCellRenderer renderer = null;
		int width = 0; 
		TableColumnModel colModel = table.getColumnModel();
		// Walks the view columns. Each width is the renderer's preferred width for the sample
		// value, raised to the COLUMN_WIDTH of the matching model column. For example, if the
		// radio renderer wants 20 pixels for column 0, max(20, 60) sets the width to 60.
		for (int i = 0; i < colModel.getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			renderer = table.getDefaultRenderer(tableModel.getColumnClass(i));
			Component comp = renderer.getTableCellRendererComponent(table, tableModel.getColumnObject(i), false, false, 0, i);
			width = comp.getPreferredSize().width;

			if (COLUMN_WIDTH != null)
			{
				width = Math.max(width, COLUMN_WIDTH[table.convertColumnIndexToModel(i)]);
			}
			column.setPreferredWidth(width);
		}
	}	
	
	private void populateValues()
	{
		// One row per bridge in the list. Status is TRUE for each bridge that already has this LA
		// device as a member.
		Object[][] data = new Object[bridgeList.size()][COLUMN_NAMES.length];
		
		int i = 0;
		for (Iterator<BridgeIfObj> iter = bridgeList.iterator(); iter.hasNext(); )
		{
			BridgeIfObj bridge = iter.next();

			if (bridge.hasInterfaceByIfDevName(laIfDevName)) {
				data[i][STATUS_INDEX] = Boolean.TRUE;
			} else {
				data[i][STATUS_INDEX] = Boolean.FALSE;
			}
			
			data[i][NAME_INDEX] = bridge.getName();
			data[i][ZONE_INDEX] = bridge.getSecurityZone();
			data[i][IPV4_INDEX] = bridge.getIPWithSlash();			
			data[i][IPV6_INDEX] = bridge.getIPv6AddrStr(autoConfTxt);
			data[i][DHCP_INDEX] = bridge.getDHCPServer().getServerType();
			data[i][SECONDARY_INDEX] = bridge.getSecondaryString();
			data[i][OBJECT_INDEX] = bridge;
			i++;
		}
		// Replacing the data can rebuild the view columns, so the object column is hidden and the
		// widths are set again afterwards.
		tableModel.setDataVector(data, COLUMN_NAMES);

		hideObjectColumn();
		initColumnSizes();
	} 

}
