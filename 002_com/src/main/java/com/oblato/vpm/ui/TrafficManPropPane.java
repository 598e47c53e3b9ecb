/*
 * Builds a Swing property pane for editing a traffic-management object: its name, its description,
 * and a table of per-interface minimum and maximum outgoing bandwidth rows. Label text is resolved
 * once in a static initializer from a resource bundle, with built-in defaults, and the column
 * headers are taken from it. The constructor builds the widgets and then fills them from the
 * traffic object, creating two lookup tables between interface numbers, names and interface
 * objects; the table, validation and syncing all rely on these tables. validateValues checks the
 * rows, and syncValues writes the form into the result of cloning the traffic object. The nested
 * table model turns every bandwidth cell into an Integer on write and on read.
 */
package com.oblato.vpm.ui;

import com.oblato.uiutil.CTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.TrafficMgmtObj.MinBwObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.PhysicalIfObj;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class TrafficManPropPane extends AbsTrafficManPropPane {

    static Logger logger = Logger.getLogger(TrafficManPropPane.class);

	/**
	 * Upper bound in kbps for an ordinary interface. The table model also substitutes this value
	 * for any non-empty bandwidth text that does not parse as an int.
	 */
	private static final int MAX_LIMIT = 1000000;
	/**
	 * Used as the upper bound instead of MAX_LIMIT when ModelInfo reports the interface type as
	 * "10G Fiber".
	 */
	private static final int MAX_10G_LIMIT = 10000000;
	
	/**
	 * Maps short label keys to localized text. It is filled once by initLocalization and shared by
	 * all instances.
	 */
	private static Hashtable <String, String> labelTable = new Hashtable<String, String>();;
	
	/**
	 * Rebuilt by populateValues from the licensed non-HA physical interfaces. It turns stored
	 * interface numbers into the names shown in the table.
	 */
	private Hashtable<Integer, String> portNameTable;   // Hashtable <port number -> name>
	/**
	 * Reverse lookup from the name chosen in the table to its interface object. Validation and
	 * getData use it to recover the interface number and limits.
	 */
	private Hashtable <String, InterfaceObj> namePortTable; //Hashtable <interface name->interface Object>
	
	private JTextField nameField;
	private JTextPane descField;

	private BandwidthTable bandwidthTable;

	private JButton addButton;
	private JButton removeButton;
	/**
	 * Combo editor for the interface column, listing interface names in ascending port order.
	 */
	private JComboBox ifEditor;
	/**
	 * A single editor instance shared by the minimum and maximum columns; only one cell is edited
	 * at a time.
	 */
	private CTextField valueEditor;
	
	private static String [] COLUMN_NAMES;
	/**
	 * Column indices are fixed in the static block and used by both the pane and the nested table
	 * classes.
	 */
	private static int INTERFACE_COLUMN; 
	private static int MIN_COLUMN; 
	private static int MAX_COLUMN; 
	
	/* (non-Javadoc)
	 * Initialize strings used in the GUI. 
	 */
	static {
		// A failure here is only logged, so any label not yet stored reads back as null and can
		// become a null column header.
		try{
			initLocalization();
		}catch(Throwable e){
			logger.error(e.getMessage(), e);
		}
		
		// Must run after initLocalization, because the headers are read from labelTable.
		COLUMN_NAMES = new String[]{labelTable.get("outgoingIfText"), labelTable.get("minBandwidthText"), labelTable.get("maxBandwidthText")};
		
		INTERFACE_COLUMN = 0;
		MIN_COLUMN = 1; 		
		MAX_COLUMN = 2; 		
	}
	
	
	/**
	 * Each row of labelList is {label key, resource key, default text}.
	 */
	private static void initLocalization(){
		
		ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.Resource");
				
		String [][] labelList = new String[][]{
				{"nameText", "ui.nameColonLbl", "Name:"},
				{"descText", "ui.descrColonLbl", "Description:"},
				{"bandwidthInfoText", "TrafficManPropPane.ui.bandwidthInfo", 
					"<html>For each interface, set the guaranteed minimum and/or maximum bandwidth.<br>Note, 0 means the limit is unset.</html>"}, 
				{"outgoingIfText", "TrafficManPropPane.ui.outgoingIfText", "Interface"},
				{"minBandwidthText", "TrafficManPropPane.ui.minBandwidthText", "Minimum guaranteed bandwidth (kbps)"},
				{"maxBandwidthText", "TrafficManPropPane.ui.maxBandwidthText", "Maximum bandwidth (kpbs)"},
				{"bandwidthTitleText", "TrafficManPropPane.ui.bandwidthTitleText", "Bandwidth configuration for outgoing traffic"},
				{"addText", "TrafficManPropPane.ui.addText", "Add"},
				{"removeText", "TrafficManPropPane.ui.removeText", "Remove"},
				{"duplicateSettingMsg", "TrafficMgmtPropPane.msg.guaranteedMinimumBandwidthSetting", 
					"Each interface can have at most one guaranteed minimum/maximum bandwidth setting."},
				{"badBandwidthMsg", "TrafficManPropPane.msg.badBandwidthMsg", "The value, {0} is not a number between 0 and {1}"},
				{"minBiggerThanMaxMsg", "TrafficManPropPane.msg.minBiggerThanMaxMsg", "The interface, {0} minimum bandwidth is greater than maximum bandwidth."},
				{"noInterfaceMsg", "TrafficManPropPane.msg.noInterfaceMsg", "Select an interface for each bandwidth setting."},
				{"verifyMaxOutgoingBandwidthMsg", "TrafficMgmtPropPane.msg.verifyMaxOutgoingBandwidth", 
					"The following interfaces are configured to guarantee bandwidth, but are not restricting\n" +
					"the interface bandwidth. Please verify that the maximum outgoing bandwidth is set\n" +
					"correctly for each interface. {0}"}
				};


		
		for (int i = 0; i < labelList.length; i++) {
			// A null lookup falls back to the default text. For example, if the bundle has no
			// "TrafficManPropPane.ui.addText", then "addText" maps to "Add".
			String labelString = LocalizeUtils.getResStr(res, labelList[i][1]);
			if(labelString != null) {
				labelTable.put(labelList[i][0], labelString);
			} else {
				labelTable.put(labelList[i][0], labelList[i][2]);
			}

		}
	}	
	
	/**
	 * createContents must run before populateValues, which writes into the fields it creates. Any
	 * failure is logged and leaves the pane partly built.
	 */
	public TrafficManPropPane(IPropertyManager propMan, ArrayList<TrafficMgmtObj> namelist, TrafficMgmtObj trafficObj, boolean newMode){
		super(propMan, namelist, trafficObj, newMode);

		try{
			createContents();
			populateValues();
		}catch(Throwable e){
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}	
	}
	
	private void populateValues(){
		nameField.setText(trafficObj.getName());
		// A new object lets the user edit the name and preselects it; an existing object's name is
		// read-only.
		if(newMode){
			nameField.selectAll();
		}else{
			nameField.setEditable(false);
		}
		
		descField.setText(trafficObj.getDescr());
		
		
		// Clears the combo and recreates both lookup tables, so every call starts from the current
		// interface list.
		ifEditor.removeAllItems();
		portNameTable = new Hashtable<Integer, String>();
		namePortTable = new Hashtable<String, InterfaceObj>();
		
		ArrayList<Integer> tempPortList = new ArrayList<Integer>();
		// Entries without a physical interface object are skipped, so they appear neither in the
		// combo nor in either lookup table.
		for (InterfaceObj apiIf : (ArrayList<InterfaceObj>) ConfigUtils.getLicensedNonHAPhysicalInterfaces(this.propManager)){
          	PhysicalIfObj ifObj = apiIf.getPhysicalIfObj();
          	if (ifObj==null){
          	    continue;
          	}
          	Integer ifNum = ifObj.getIfNum();

            portNameTable.put(ifNum,  apiIf.getName());
            // If two interfaces share a name, the later one replaces the earlier one in this
            // table.
            namePortTable.put(apiIf.getName(), apiIf);
			tempPortList.add(ifNum);
		}

        //Show interfaces in ascending order.
		Collections.sort(tempPortList);
		
		// New rows need an interface from the combo, so Add is enabled only when at least one
		// eligible interface exists.
		this.addButton.setEnabled((tempPortList.size() > 0));
		
		for (Integer ifNum : tempPortList) {
	        ifEditor.addItem( portNameTable.get(ifNum));
	    }
        
		MinBwObj []members = trafficObj.getMinBandwidthList();  
		Object [][] dataVector = null; 
		// A null list from the traffic object produces an empty table.
		if(members == null){
			dataVector = new Object[0][COLUMN_NAMES.length];
		}else{
			
			int index = 0;
			dataVector = new Object[members.length][COLUMN_NAMES.length];
			for (MinBwObj member : members){
				int ifNum = member.getIfNum();
				// An interface number missing from portNameTable leaves a null name cell, which
				// the model reads back as "".
				dataVector[index][INTERFACE_COLUMN] = portNameTable.get(ifNum);
				// Values are stored as strings; the model's getValueAt parses them back into
				// Integers.
				dataVector[index][MIN_COLUMN] = String.valueOf(member.getMinBw());

				int maxBw = member.getMaxBw();
				// A maximum of 0 or below is shown as an empty cell, which reads back as 0,
				// meaning unset. For example, maxBw -1 shows "" and syncs as 0.
				if(maxBw <= 0){
					dataVector[index][MAX_COLUMN] = "";
				}else{
					dataVector[index][MAX_COLUMN] = String.valueOf(maxBw); 
				}
				
				index++;
			}
		}
		
		// setDataVector replaces the table structure and the JTable rebuilds its columns, so the
		// editors and widths below must be applied again after it.
		bandwidthTable.tableModel.setDataVector(dataVector, COLUMN_NAMES);
		TableColumnModel columnModel = bandwidthTable.getColumnModel();
		columnModel.getColumn(INTERFACE_COLUMN).setCellEditor(new DefaultCellEditor(ifEditor));
		columnModel.getColumn(MIN_COLUMN).setCellEditor(new DefaultCellEditor(valueEditor));
		columnModel.getColumn(MAX_COLUMN).setCellEditor(new DefaultCellEditor(valueEditor));
		bandwidthTable.updateColumnWidth();
	}
	
	/**
	 * getData looks up every row's interface name in namePortTable, and validateValues is the step
	 * that rejects rows whose name is missing there.
	 */
	public TrafficMgmtObj syncValues(){
		TrafficMgmtObj tObj = (TrafficMgmtObj) this.trafficObj.clone();
		tObj.setName(nameField.getText().trim());
		tObj.setDescr(descField.getText().trim());
		
		tObj.setMinBandwidthList(this.bandwidthTable.getData());
		return tObj;
			
	}
	
	/* (non-Javadoc)
	 * Each interface can appear at most once in the bandwidth table.  
	 * @see com.oblato.vpm.ui.AbsTrafficManPropPane#validateValues()
	 */
	public boolean validateValues(){
		
		//Stop editing so as to retrieve data from table editor. 
		this.bandwidthTable.editingStopped(new ChangeEvent(this.bandwidthTable));
		
        // The base-class name and description checks run first; the first failure ends validation.
        if(!validateNameField(nameField)){
            return false;
        }
        
        if(!validateDescField(descField)){
            return false;
        }
		// The system parameters give the model used to pick each interface's bandwidth limit.
		SystemParamsObj sysObj = (SystemParamsObj)propManager.getProp("system-parameters", "");
        

		//Each interface can be assigned only one minimum/maximum bandwidth setting
		
		//Interfaces that need bandwidth verification.
		String unquotedIfs = "";
		
		// Holds the names already seen. The first row that repeats a name is selected and
		// reported.
		ArrayList<String> ifList = new ArrayList<String>(); 
		for(int i = 0; i < this.bandwidthTable.getRowCount(); i++){
			// The model returns "" rather than null for an empty interface cell. An empty name is
			// therefore not in namePortTable and triggers noInterfaceMsg below.
			Object ifName = this.bandwidthTable.tableModel.getValueAt(i, INTERFACE_COLUMN);
			if(ifName != null){
				if(ifList.contains(ifName.toString())){
					UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("duplicateSettingMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
					bandwidthTable.setRowSelectionInterval(i, i);
					return false;
				}else{
					ifList.add(ifName.toString());
				}
				
				//Gather unquoted interfaces, where the maximum bandwidth (for outgoing actions) is not limited.
				InterfaceObj apiIf = this.namePortTable.get(ifName);
				if(apiIf == null){
					UtilDialog.error(this.getTopLevelAncestor(), labelTable.get("noInterfaceMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
					bandwidthTable.setRowSelectionInterval(i, i);
					return false;
				}
				// A maximum outbound bandwidth of 0 on the interface means unlimited. Such
				// interfaces are collected for a warning after the loop.
				if(apiIf.getPhysicalIfObj().getMaxOutBw() == 0){ //0 also means unlimited
					unquotedIfs += "\n - " + ifName;
				}

				
				
				// Defaults to 1,000,000 and is raised to 10,000,000 for "10G Fiber". If the type
				// lookup fails, the error is printed and the default stays.
				int limit = MAX_LIMIT;
				try{
					apiIf = this.namePortTable.get(ifName);
					String ifType = ModelInfo.InterfaceType(sysObj.getForModel(), apiIf.getPhysicalIfObj().getIfNum());
					if(ifType.equals("10G Fiber")) {
						limit = MAX_10G_LIMIT;
					}
				} catch(Throwable e) {
					e.printStackTrace();
				}

				int minValue = 0;
				int maxValue = 0;
				
				// The model always returns an Integer for bandwidth columns, turning null or empty
				// cells into 0. For example, with a limit of 1,000,000, a value of 1,500,000 is
				// rejected with that limit in the message.
				Integer minBW = (Integer)this.bandwidthTable.tableModel.getValueAt(i, MIN_COLUMN);
				if(minBW != null){
					if(minBW < 0 || minBW > limit){
						UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("badBandwidthMsg"), minBW, limit), ConfigConst.GENERIC_DIALOG_TITLE);
						bandwidthTable.setRowSelectionInterval(i, i);
						return false;

					}
					minValue = minBW.intValue();
				}
				
				Object maxBW = this.bandwidthTable.tableModel.getValueAt(i, MAX_COLUMN);
				if(maxBW != null){
					if(((Integer)maxBW).intValue() < 0 || ((Integer)maxBW).intValue() > limit ){
						UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("badBandwidthMsg"), maxBW, limit), ConfigConst.GENERIC_DIALOG_TITLE);
						bandwidthTable.setRowSelectionInterval(i, i);
						return false;

					}
					maxValue = ((Integer)maxBW).intValue();
				}
				
				// Zero means unset, so the two values are compared only when both are positive.
				// Min 500 with max 300 is rejected; min 500 with max 0 is accepted.
				if(minValue > 0 && maxValue > 0 && minValue > maxValue){
					UtilDialog.error(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("minBiggerThanMaxMsg"), ifName), ConfigConst.GENERIC_DIALOG_TITLE);
					bandwidthTable.setRowSelectionInterval(i, i);
					return false;
					
				}
			}
			
		}
		
		// This warning is informational only, and validation still succeeds.
		if(unquotedIfs.length() > 0){
			UtilDialog.info(this.getTopLevelAncestor(), MessageFormat.format(labelTable.get("verifyMaxOutgoingBandwidthMsg"), unquotedIfs), ConfigConst.GENERIC_DIALOG_TITLE);
			//Still a valid submission. 
		}
		return true;
		
	}
	
	//Create all the GUI elements.
	private void createContents(){
		//------ Name section.-------------
		JLabel nameLabel = new JLabel(labelTable.get("nameText"));
		nameField = new JTextField(); 
		
		//====== Description Field ========
		JLabel descLabel = new JLabel(labelTable.get("descText"));
		descLabel.setVerticalAlignment(SwingConstants.TOP);
		descField = new JTextPane();
		
		JScrollPane descScrollPane = new JScrollPane(descField);
		descScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descScrollPane.setBorder(BorderFactory.createEtchedBorder());
		descScrollPane.setPreferredSize(new Dimension(120, 50));
		
		//--------Setup interface bandwidth section-------
		JLabel bandwidthLabel = new JLabel(labelTable.get("bandwidthInfoText"));
		
		//Prepare the cell editors. 
		ifEditor = new JComboBox();
		valueEditor = new CTextField(2);
		valueEditor.setBackground(Color.WHITE);
		
		bandwidthTable = new BandwidthTable(); 
		// Adds four pixels to the default row height for the cell editors.
		bandwidthTable.setRowHeight(bandwidthTable.getRowHeight() + 4);
		// Applies widths to the initial columns; populateValues applies them again after replacing
		// the data.
		bandwidthTable.updateColumnWidth();
		bandwidthTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		bandwidthTable.setFillsViewportHeight(true);
		
		JScrollPane tableScrollPane = new JScrollPane(bandwidthTable);
		tableScrollPane.setPreferredSize(new Dimension(480, 200));
        
		addButton = new JButton(labelTable.get("addText"));
        addButton.addActionListener(new ActionListener(){
			// Adds a row with interface number 0 and both values 0, selects it, and opens the
			// interface combo on it. If number 0 is not in portNameTable, the name cell starts
			// empty.
			public void actionPerformed(ActionEvent e) {
				
				//Add a new entry into table. 
				int row = bandwidthTable.addNewRow(0, 0, 0);
				
				//For convenience we want the user start editing this new cell immediately.
				bandwidthTable.getSelectionModel().setSelectionInterval(row, row);
				bandwidthTable.editCellAt(row, INTERFACE_COLUMN); 

			}
        });
        
        removeButton = new JButton(labelTable.get("removeText"));
        removeButton.setEnabled(false);
        removeButton.addActionListener(new ActionListener(){
			//Remove an existing entry from table.
			public void actionPerformed(ActionEvent e) {
				
				//Cancel any editing in progress. 
				bandwidthTable.editingCanceled(new ChangeEvent(bandwidthTable));
				
				int []selectedRows = bandwidthTable.getSelectedRows();
						
				if(selectedRows.length == 0){
					return;
				}
				
				// getSelectedRows is ascending, so rows are removed from last to first to keep the
				// remaining indices valid. With rows 1 and 3 selected, row 3 goes first, then row
				// 1.
				for(int i = selectedRows.length - 1; i >= 0 ; i--){
					bandwidthTable.deleteRow(selectedRows[i]);
				}
			}
			
        });

        JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
        buttonPanel.add(addButton);
        buttonPanel.add(removeButton);
        
		JPanel bottomPanel = new JPanel(new BorderLayout());
		// The empty centre label takes the spare width, which keeps the buttons at the right edge.
		bottomPanel.add(new JLabel(""), BorderLayout.CENTER);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		
	    
		JPanel bandwidthFieldPanel = new JPanel(new BorderLayout(5, 5));
		bandwidthFieldPanel.setBorder(BorderFactory.createCompoundBorder(  
                BorderFactory.createTitledBorder(  
                		labelTable.get("bandwidthTitleText")),  
                BorderFactory.createEmptyBorder(5,6,5,5)));  //(top, left, bottom, right)
		bandwidthFieldPanel.add(tableScrollPane, BorderLayout.CENTER);
		bandwidthFieldPanel.add(bottomPanel, BorderLayout.SOUTH);
		
		// *** Now set up the layout of the whole dialog
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0,5,5,5);
		c.ipadx = 0;
		c.ipady = 0;
		c.weightx = 0;
		c.weighty = 0;
	
		
		//======= Name section============
		c.gridwidth = GridBagConstraints.RELATIVE;
		// RELATIVE makes each label next-to-last in its row, and REMAINDER makes the following
		// field end the row.
		add(nameLabel, c);
		
		c.weightx = 1.0D;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(nameField, c);
		
		//======= Desc section============
		c.weightx = 0.0D;
		c.gridwidth = GridBagConstraints.RELATIVE;
		add(descLabel, c);
		
		c.weightx = 1.0D;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(descScrollPane, c);
		
		Component sp = Box.createVerticalStrut(5);
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(sp, c);
		
		// Set up the Bandwidth table.
		c.weightx = 1.0D;
		// Only the bandwidth panel has vertical weight, so any extra height goes to the table.
		c.weighty = 1.0D;
		c.gridwidth = GridBagConstraints.REMAINDER;
		add(bandwidthFieldPanel, c);


	}
	
	/**
	 * JTable over BandwidthTableModel. It keeps the Remove button in step with the row selection
	 * and converts between rows and MinBwObj entries.
	 */
	private class BandwidthTable extends JTable{
		private final BandwidthTableModel tableModel = new BandwidthTableModel(); 
		
		public BandwidthTable(){
			setModel(tableModel);

			// Commits a pending cell edit when focus leaves the table, for example when the user
			// presses a dialog button.
			putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			this.getSelectionModel().addListSelectionListener(
				new ListSelectionListener(){
					public void valueChanged(ListSelectionEvent event){
						// Intermediate selection events are ignored. Remove is enabled only while
						// at least one row is selected.
						if(event.getValueIsAdjusting()){
							return;
						}
						ListSelectionModel lsm = (ListSelectionModel)event.getSource();
						removeButton.setEnabled(!lsm.isSelectionEmpty());
					}
				}
			);
			
		}
		
		/**
		 * Sets preferred widths by column index: 70 for the interface column, 180 for the minimum
		 * column and 120 for the maximum column.
		 */
		public void updateColumnWidth(){
			String [] columns = TrafficManPropPane.COLUMN_NAMES;
			TableColumn a_col = null; 
			for(int i = 0; i < columns.length; i++){
				a_col = this.getColumnModel().getColumn(i);
				if(i == TrafficManPropPane.INTERFACE_COLUMN){
					a_col.setPreferredWidth(70);	
				}else if (i == TrafficManPropPane.MIN_COLUMN){
					a_col.setPreferredWidth(180);						
				}else{
					a_col.setPreferredWidth(120);					
				}
			}
		}
				
		/**
		 * Store passed in data into dataVector
		 * @param inputs
		 */
		public void setData(MinBwObj[] inputs){
			
			// Appends one row per entry through addNewRow, after any rows already present.
			for (MinBwObj mbObj : inputs){
				this.addNewRow(mbObj.getIfNum(), mbObj.getMinBw(), mbObj.getMaxBw());
			}
			return;						
			
		}
		
		/**
		 * Builds one MinBwObj per row, recovering the interface number through namePortTable from
		 * the displayed name. Null bandwidth cells become 0.
		 */
		public MinBwObj[] getData(){
			
			int rowNum = this.tableModel.getRowCount();

			MinBwObj[] results = new MinBwObj[rowNum];
			
			for(int i = 0; i < rowNum; i++){
				MinBwObj member = new MinBwObj();
				
				String ifName = (String)tableModel.getValueAt(i, TrafficManPropPane.INTERFACE_COLUMN);
				InterfaceObj apiObj = namePortTable.get(ifName);
				int ifNum = apiObj.getPhysicalIfObj().getIfNum();
				member.setIfNum(ifNum);
				
				Integer min = ((Integer)tableModel.getValueAt(i, TrafficManPropPane.MIN_COLUMN));

				if(min == null){
					member.setMinBw(0);
				}else{
					member.setMinBw(min);
				}
				
				Integer max = ((Integer)tableModel.getValueAt(i, TrafficManPropPane.MAX_COLUMN));
				if(max == null){
					member.setMaxBw(0);
				}else{
					member.setMaxBw(max);
				}
				
				
				results[i] = member;		
			}
			
			return results;
		}
		
		/**
		 * Add a row with the passed in ifNum and bandwidth values. 
		 * @param ifNum
		 * @param minBw
		 * @param maxBw
		 * @return The index of the newly added row. 
		 */
		public int addNewRow(int ifNum, int minBw, int maxBw){
			
			// The row stores the name looked up from the interface number, plus the two values as
			// Integers.
			this.tableModel.addRow(new Object[]{portNameTable.get(ifNum), minBw, maxBw});
			int rowNum = this.tableModel.getRowCount();
			// Returns the index of the row just appended, which is the last row.
			return (rowNum < 1 ? 0 : rowNum - 1);
		}
		
		public void deleteRow(int rowIndex){
			this.tableModel.removeRow(rowIndex);
		}
		
	}
	
	private class BandwidthTableModel extends DefaultTableModel{
		
		public BandwidthTableModel(){
			// Starts with the shared column headers and no rows.
			super(TrafficManPropPane.COLUMN_NAMES, 0); //0 rows. 	
		}
		
		public String getColumnName(int col){
			return TrafficManPropPane.COLUMN_NAMES[col];
		}

		public int getColumnCount(){
			return TrafficManPropPane.COLUMN_NAMES.length;
		}
		
		/**
		 * Declaring Integer for the bandwidth columns gives them the JTable number renderer.
		 */
		public Class getColumnClass(int col){
			if(col == TrafficManPropPane.INTERFACE_COLUMN){
				return String.class;
			}else{
				return Integer.class;
			}
		}
		
		public boolean isCellEditable(int row, int col){
			return true; 
		}
		
		/**
		 * A bandwidth value that does not parse as an int is replaced before storing: non-empty
		 * text such as "abc", or "3000000000", which exceeds int range, becomes 1,000,000, while
		 * null or empty becomes 0. Parseable text is stored as given.
		 */
		public void setValueAt(Object aValue, int row, int column){
			Object paramValue = aValue;
			if(column != TrafficManPropPane.INTERFACE_COLUMN){
				//Try to convert the value.
				try{
					Integer.valueOf(aValue.toString());
				}catch(Throwable e){
					if(aValue != null && !aValue.toString().isEmpty()){
						paramValue = MAX_LIMIT;
					}else{
						paramValue = 0;
					}
				}
			} 
			super.setValueAt(paramValue, row, column);
		}
		
		/**
		 * Interface cells return "" for null. Bandwidth cells are parsed on each read: "250" gives
		 * 250, "" gives 0, null gives 0 because the null dereference is caught, and any other text
		 * gives 1,000,000.
		 */
		public Object getValueAt(int row, int column){
			Object superValue = super.getValueAt(row, column);
			if(column == TrafficManPropPane.INTERFACE_COLUMN){
				if(superValue == null){
					return "";
				}
				return superValue.toString(); 
			}
			try{
				return Integer.valueOf(superValue.toString());
			}catch(Throwable e){
				if(superValue != null && !superValue.toString().isEmpty()){
					return MAX_LIMIT;
				}else{
					return 0;
				}
			}

		}
		
	}
}
