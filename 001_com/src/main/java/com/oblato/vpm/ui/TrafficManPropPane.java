/*
 * Edits one traffic-management entry: a name, a description, and a table of per-interface minimum
 * and maximum outgoing bandwidth in kbps. Construction builds the widgets, then populateValues
 * fills them from trafficObj. It also maps interface numbers to names and names to InterfaceObj,
 * which the table and the validation rely on later. validateValues is meant to run before
 * syncValues: it commits any open cell edit, rejects duplicate, unknown or out-of-range rows, and
 * warns about interfaces with no outgoing cap. syncValues writes the fields into a clone of
 * trafficObj rather than into trafficObj itself.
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
	 * Upper bound in kbps for ordinary interfaces. It is also the value that unparsable text in a
	 * bandwidth cell turns into.
	 */
	private static final int MAX_LIMIT = 1000000;
        //10 Gigabit bandwidth interfaces allow up to 10 million Kilobits of bandwidth maximum
	private static final int MAX_10G_LIMIT = 10000000;
	
	///// start: strings that can be localized
	private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
	
	///// end: strings that can be localized	
		
	private Hashtable<Integer,String> portNameTable;
	/**
	 * Filled by populateValues. It is keyed by the interface name as shown in the combo box, so a
	 * repeated name overwrites the earlier entry.
	 */
	private Hashtable<String,InterfaceObj> namePortTable;
	
	private JTextField nameField;
	private JTextPane descField;		
	private BandwidthTable bandwidthTable;
	
	private JButton addButton;
	private JButton removeButton;
	
	/**
	 * Shared editors: the combo box lists interface names for the first column, and one text field
	 * edits both bandwidth columns.
	 */
	private JComboBox ifEditor;
	private CTextField valueEditor;
	
    /**
     * Built from labelTable in the static block, so it depends on initLocalization having run
     * first. The column indices below fix the order that the table, the model and the validation
     * all use.
     */
    private static String[] COLUMN_NAMES;
    private static int INTERFACE_COLUMN;
    private static int MIN_COLUMN;
    private static int MAX_COLUMN;
	
    static{
    	try{
    		initLocalization();
    	}catch(Throwable t) {
			logger.error(t.getMessage(), t);			
		}
    	
        // labelTable is already initialized here because its declaration comes before this block.
        // A key that localization failed to store gives a null header.
        COLUMN_NAMES = new String[] { labelTable.get("outgoingIfText"),labelTable.get("minBandwidthText"),labelTable.get("maxBandwidthText")};
    	
        INTERFACE_COLUMN = 0;
    	MIN_COLUMN = 1;
    	MAX_COLUMN = 2;
    }
    
	private static void initLocalization(){						
		try {
			// initialize w/default values
			ResourceBundle res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.Resource");			
			
			// Each row holds the labelTable key, the resource key and the English fallback, in
			// that order.
			String labelSet[][] = {
				// ui control labels		
				{"nameText", 					
					"ui.nameColonLbl",
					"Name:"
				},
				{"descText", 					
					"ui.descrColonLbl",
					"Description:"
				},
				{"bandwidthInfoText", 					
					"TrafficManPropPane.ui.bandwidthInfo",
					"<html>For each interface, set the guaranteed minimum and/or maximum bandwidth.<br>Note, 0 means the limit is unset.</html>"
				},
				{"outgoingIfText", 					
					"TrafficManPropPane.ui.outgoingIfText",
					"Interface"
				},		
				{"minBandwidthText", 					
					"TrafficManPropPane.ui.minBandwidthText",
					"Minimum guaranteed bandwidth (kbps)"
				},
				{"maxBandwidthText", 					
					"TrafficManPropPane.ui.maxBandwidthText",
					"Maximum bandwidth (kpbs)"
				},
				{"bandwidthTitleText", 					
					"TrafficManPropPane.ui.bandwidthTitleText",
					"Bandwidth configuration for outgoing traffic"
				},
				{"addText", 					
					"TrafficManPropPane.ui.addText",
					"Add"
				},
				{"removeText", 					
					"TrafficManPropPane.ui.removeText",
					"Remove"
				},				
				
				// error/warning/info messages
				{"duplicateSettingMsg", 					
					"TrafficMgmtPropPane.msg.guaranteedMinimumBandwidthSetting",
					"Each interface can have at most one guaranteed minimum/maximum bandwidth setting."
				},	
				{"badBandwidthMsg", 					
					"TrafficManPropPane.msg.badBandwidthMsg",
					"The value, {0} is not a number between 0 and {1}"
				},		
				{"minBiggerThanMaxMsg", 					
					"TrafficManPropPane.msg.minBiggerThanMaxMsg",
					"The interface, {0} minimum bandwidth is greater than maximum bandwidth."
				},
				{"noInterfaceMsg",
					"TrafficManPropPane.msg.noInterfaceMsg",
					"Select an interface for each bandwidth setting."
				},
				{"verifyMaxOutgoingBandwidthMsg", 					
					"TrafficMgmtPropPane.msg.verifyMaxOutgoingBandwidth",
					"The following interfaces are configured to guarantee bandwidth, but are not restricting\nthe interface bandwidth. Please verify that the maximum outgoing bandwidth is set\ncorrectly for each interface. {0}"
				},
												
			};						
			
			for (int i=0; i<labelSet.length; i++) {				
				String tempStr = LocalizeUtils.getResStr(res, labelSet[i][1]); 				
				// Resource text wins; otherwise the fallback in the third slot is stored, so after
				// a normal run every key in labelSet is present.
				if (tempStr != null)								
					labelTable.put(labelSet[i][0], tempStr);
				else
					labelTable.put(labelSet[i][0], labelSet[i][2]);				
			}
			
		}catch(Throwable t) {
			logger.error(t.getMessage(), t);		
		}
	}
	
	
	public TrafficManPropPane(IPropertyManager propManager, ArrayList<TrafficMgmtObj> trafficObjList, TrafficMgmtObj trafficObj, boolean newFlag) {
		super(propManager, trafficObjList, trafficObj, newFlag);
				
		try {
			createContents();	
			populateValues();
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}		
	}

	private void populateValues(){		
		this.nameField.setText(this.trafficObj.getName());
		
		// A new entry's name is preselected so it can be typed over; an existing entry's name is
		// read-only.
		if (this.newMode) {
			this.nameField.selectAll();
		} else {
			this.nameField.setEditable(false);
		}
		this.descField.setText(this.trafficObj.getDescr());		
				
		// Rebuilding the combo box and both lookup tables here means a second call does not keep
		// stale interfaces.
		this.ifEditor.removeAllItems();
		this.portNameTable = new Hashtable<Integer,String>();
		this.namePortTable = new Hashtable<String,InterfaceObj>();

		ArrayList<Integer> ifNumList = new ArrayList<Integer>();		

		// Interfaces without a physical part are skipped, so only interfaces that have an
		// interface number can be chosen or saved.
		for (InterfaceObj ifObj : (ArrayList<InterfaceObj>) ConfigUtils.getLicensedNonHAPhysicalInterfaces(this.propManager)){
			PhysicalIfObj physIfObj = ifObj.getPhysicalIfObj();
			if (physIfObj == null)
				continue;
			Integer ifNum = physIfObj.getIfNum();
			this.portNameTable.put( ifNum, ifObj.getName());		
			this.namePortTable.put(ifObj.getName(), ifObj);
			ifNumList.add(ifNum);
		}
		
		// Sorting by number orders the combo box by port; for example, numbers 2, 0, 1 appear as
		// ports 0, 1, 2. Add stays disabled when no interface qualifies.
		Collections.sort(ifNumList);			
		this.addButton.setEnabled( ifNumList.size() > 0);
			
		for (Integer ifNum: ifNumList)
			this.ifEditor.addItem(this.portNameTable.get(ifNum));	
			
		Object data[][];
		
		TrafficMgmtObj.MinBwObj minBwObjs[] = trafficObj.getMinBandwidthList();
		
		// With no stored settings the table starts empty but still gets its three columns.
		if (minBwObjs == null) {
			data = new Object[0][this.COLUMN_NAMES.length]; 
		} else {
			data = new Object[minBwObjs.length][this.COLUMN_NAMES.length]; 
			int count = 0;	
			for (TrafficMgmtObj.MinBwObj mo : minBwObjs){ 
				// A stored interface number that is not among the listed interfaces maps to null.
				// The model shows that as an empty string, and validation later rejects it.
				int i = mo.getIfNum();
				data[count][this.INTERFACE_COLUMN]= this.portNameTable.get(i);
				data[count][this.MIN_COLUMN]= String.valueOf(mo.getMinBw());
				int maxBw = mo.getMaxBw();				
				// A zero or negative maximum is shown blank, and the model reads a blank back as
				// 0, which means unset.
				if (maxBw <= 0)
					data[count][this.MAX_COLUMN] = "";
				else
					data[count][this.MAX_COLUMN] = String.valueOf(maxBw);
				count++;		
			}			
		}		
		
		// setDataVector rebuilds the table's columns, so the editors and widths have to be applied
		// again after it.
		this.bandwidthTable.tableModel.setDataVector(data, this.COLUMN_NAMES);
	
        TableColumnModel cm = this.bandwidthTable.getColumnModel();
        
        cm.getColumn(this.INTERFACE_COLUMN).setCellEditor(new DefaultCellEditor(this.ifEditor));
        cm.getColumn(this.MIN_COLUMN).setCellEditor(new DefaultCellEditor(this.valueEditor));
        cm.getColumn(this.MAX_COLUMN).setCellEditor(new DefaultCellEditor(this.valueEditor));
        
        this.bandwidthTable.updateColumnWidth();	
	}
	
	public TrafficMgmtObj syncValues() {
		
		// getData expects every row to name an interface found in namePortTable, which
		// validateValues checks row by row.
		TrafficMgmtObj obj = (TrafficMgmtObj)this.trafficObj.clone();
		
		obj.setName(this.nameField.getText().trim());
		obj.setDescr(this.descField.getText().trim());
		obj.setMinBandwidthList(this.bandwidthTable.getData());		
		return obj;
	}
		
	public boolean validateValues() {		
		// Commits any open cell editor, so a value still being typed is validated and later saved.
		this.bandwidthTable.editingStopped(new ChangeEvent(this.bandwidthTable));
		
		if (!validateNameField(this.nameField)) 
			return false;

		if (!validateDescField(this.descField)) 
			return false;
		// Read once for the model number that decides each interface's bandwidth limit.
		SystemParamsObj sysParamsObj = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
		
		
		ArrayList<String> accList = new ArrayList<String>();
		
		String unrestrictedIntfWarning = "";
		
		// Each row is checked in this order: duplicate interface, unknown interface, minimum out
		// of range, maximum out of range, then minimum above maximum. The first failure shows a
		// message, selects the row and returns false.
		for (int i=0; i<this.bandwidthTable.getRowCount(); i++) {
			Object val = this.bandwidthTable.tableModel.getValueAt(i, this.INTERFACE_COLUMN);
			 
			if (val == null)
				continue;
			
			String ifName = val.toString();			
			// accList holds the names already seen, so a second row for the same interface fails
			// here.
			if (accList.contains(ifName)) {
				UtilDialog.error(this.getTopLevelAncestor(),
					            labelTable.get("duplicateSettingMsg"),					
					            ConfigConst.GENERIC_DIALOG_TITLE);

				this.bandwidthTable.setRowSelectionInterval(i,i);
				return false;
			}
			accList.add(ifName);
	
			InterfaceObj obj = this.namePortTable.get(ifName);
			// A row whose interface cell is empty has no entry here. An example is a row added by
			// Add when no interface has number 0.
			if (obj == null) {
				UtilDialog.error(this.getTopLevelAncestor(),
				            labelTable.get("noInterfaceMsg"),
				            ConfigConst.GENERIC_DIALOG_TITLE);

				this.bandwidthTable.setRowSelectionInterval(i,i);
				return false;
			}
			// A zero outgoing cap on the interface is only collected for the warning; it does not
			// fail validation.
			if (obj.getPhysicalIfObj().getMaxOutBw() == 0) {
				unrestrictedIntfWarning = unrestrictedIntfWarning +"\n - " + ifName;
			}			
			
			
			// The limit is raised to MAX_LIMIT_10G when the model reports a 10G fiber port for
			// this interface number. Any error during that lookup leaves the ordinary limit in
			// place.
			int maxLimit = MAX_LIMIT;
                        try {
                                            InterfaceObj interfaceUnderLimitTest = this.namePortTable.get(ifName);
                                            if (ModelInfo.InterfaceType(sysParamsObj.getForModel(), interfaceUnderLimitTest.getPhysicalIfObj().getIfNum())
                                                    .equals("10G Fiber")) {
                                                maxLimit = this.MAX_10G_LIMIT;
                                            }
                        }catch (Throwable t) {
				t.printStackTrace();
			}
                        
                        
			val = this.bandwidthTable.tableModel.getValueAt(i, this.MIN_COLUMN);		
			if (val != null) {
				// The model's getValueAt returns an Integer for every bandwidth cell, so this cast
				// holds.
				Integer temp = (Integer)val;
				int minBw = temp.intValue();
				// For example, 2000000 on an ordinary port exceeds 1000000 and fails, while the
				// same value on a 10G fiber port passes.
				if (minBw < 0 || minBw > maxLimit) {
					UtilDialog.error(this.getTopLevelAncestor(),
				            MessageFormat.format(this.labelTable.get("badBandwidthMsg"), val, maxLimit),					
				            ConfigConst.GENERIC_DIALOG_TITLE);

					this.bandwidthTable.setRowSelectionInterval(i,i);
					return false;
				}					
			}else {
				continue;
			}
			
			int minBw = ((Integer)val).intValue();
			val = this.bandwidthTable.tableModel.getValueAt(i, this.MAX_COLUMN);		
			if (val != null) {
				Integer temp = (Integer)val;
				int maxBw = temp.intValue();
				if (maxBw < 0 || maxBw > maxLimit) {
					UtilDialog.error(this.getTopLevelAncestor(),
				            MessageFormat.format(this.labelTable.get("badBandwidthMsg"), val, maxLimit),					
				            ConfigConst.GENERIC_DIALOG_TITLE);

					this.bandwidthTable.setRowSelectionInterval(i,i);
					return false;
				}
				
				// Zero on either side means unset, so the ordering check runs only when both
				// values are set. A minimum of 500 with a maximum of 0 passes; 500 with 300 fails.
				if (minBw > 0 && maxBw > 0 && minBw > maxBw) {
					UtilDialog.error(this.getTopLevelAncestor(),
				            MessageFormat.format(this.labelTable.get("minBiggerThanMaxMsg"), ifName),					
				            ConfigConst.GENERIC_DIALOG_TITLE);

					this.bandwidthTable.setRowSelectionInterval(i,i);
					return false;					
				}	
						
			}
			
		}
		// The warning is informational only; the method still returns true after showing it.
		if (unrestrictedIntfWarning.length() > 0) {
		UtilDialog.info(this.getTopLevelAncestor(),
                MessageFormat.format(this.labelTable.get("verifyMaxOutgoingBandwidthMsg"), unrestrictedIntfWarning),					
                ConfigConst.GENERIC_DIALOG_TITLE);
		}
		return true;
	}

	/**
	 * Lays out a two-column grid, with labels on the left and fields stretching on the right. The
	 * titled bandwidth table, with Add and Remove below it, takes all spare height.
	 */
	private void createContents() {		
		JLabel nameLabel = new JLabel(this.labelTable.get("nameText"));		
		nameField = new JTextField();
		
		JLabel descLabel = new JLabel(this.labelTable.get("descText"));
        descLabel.setVerticalAlignment(SwingConstants.TOP);		
		
		descField = new JTextPane();
	    JScrollPane descScroller = new JScrollPane(descField);
		descScroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descScroller.setBorder(BorderFactory.createEtchedBorder());
		descScroller.setPreferredSize(new Dimension(120,50));
		
		JLabel infoLabel = new JLabel(this.labelTable.get("bandwidthInfoText"));		
		
		this.ifEditor = new JComboBox();
                this.valueEditor = new CTextField(2);
                valueEditor.setBackground(Color.WHITE);
				
		bandwidthTable = new BandwidthTable();
		
		// The extra row height leaves room for the combo box and text field editors.
		bandwidthTable.setRowHeight(bandwidthTable.getRowHeight() + 4);
        bandwidthTable.updateColumnWidth();
        
        bandwidthTable.setPreferredScrollableViewportSize(new Dimension(500, 200));
		bandwidthTable.setFillsViewportHeight(true);
		JScrollPane tableScrollPane = new JScrollPane(bandwidthTable);
		

		tableScrollPane.setPreferredSize( new Dimension(480,200));
		addButton = new JButton(labelTable.get("addText"));
		// Adds a row with interface number 0 and zero bandwidths, selects it and starts editing.
		// The interface cell stays blank unless some interface has number 0.
		addButton.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent event) {
				  
				  int row = bandwidthTable.addNewRow(0,0,0);
				  bandwidthTable.getSelectionModel().setSelectionInterval(row, row);
				  bandwidthTable.editCellAt(row, row);
			  }
			});		
		
		removeButton = new JButton(labelTable.get("removeText"));
		removeButton.setEnabled(false);
		removeButton.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent event) {				  				  
				  // Cancels any open edit before deleting, so the editor does not write its value
				  // into a row that is being removed.
				  bandwidthTable.editingCanceled(new ChangeEvent(bandwidthTable));

				  int[] rows = bandwidthTable.getSelectedRows();
					if (rows.length == 0)
						return;
					
					// Deleting from the highest index down keeps the lower indices valid. With
					// rows 1 and 3 selected, row 3 goes first, then row 1.
					for (int i=rows.length-1; i>=0; i--)
						bandwidthTable.deleteRow(rows[i]);					
			  }
			});		
			
		// button panel
           //button panel to add and remove interfaces from config panel in traffic management dialog 
		JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		buttonPanel.add(addButton);
		buttonPanel.add(removeButton);
		
	    JPanel buttonPaneContainer = new JPanel(new BorderLayout());
		// An empty label fills the center so the buttons sit at the right edge.
		buttonPaneContainer.add(new JLabel(""), BorderLayout.CENTER);
		buttonPaneContainer.add(buttonPanel, BorderLayout.EAST);
		
		
		JPanel tableComponent = new JPanel(new BorderLayout(5,5));
		tableComponent.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(this.labelTable.get("bandwidthTitleText")),				 
				BorderFactory.createEmptyBorder(5,6,5,5)
			));		
		
		tableComponent.add(tableScrollPane, BorderLayout.CENTER);
		tableComponent.add(buttonPaneContainer, BorderLayout.SOUTH);
		
        // main layout
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(0, 5, 5, 5);
        gbc.ipadx=0;
        gbc.ipady=0;
        gbc.weightx = 0;
        gbc.weighty = 0;	        
        // RELATIVE places each label next-to-last in its row, and REMAINDER ends the row with its
        // field.
        gbc.gridwidth = GridBagConstraints.RELATIVE;	
        this.add(nameLabel, gbc);
	        
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(nameField, gbc);
	        
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        this.add(descLabel, gbc);      
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(descScroller, gbc);	
        
        Component spacer = Box.createVerticalStrut(5);
        gbc.weightx = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(spacer, gbc);    
                
        gbc.weightx = 1;
        // Only the table gets vertical weight, so resizing the dialog grows the table.
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(tableComponent, gbc);
	}		

	/**
	 * JTable bound to its own BandwidthTableModel. Its row helpers read portNameTable and
	 * namePortTable, which populateValues fills.
	 */
	private class BandwidthTable extends JTable {

		private final BandwidthTableModel tableModel = new BandwidthTableModel();

        public BandwidthTable() {
			super();
			this.setModel(tableModel);
			// Commits an open edit when focus leaves the table, so a value typed just before a
			// dialog button is pressed still reaches the model.
			this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
				
			this.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
		                // Ignores intermediate events of a drag, so Remove is toggled once per
		                // finished selection change.
		                if (e.getValueIsAdjusting())
		                    return;

		                ListSelectionModel model = (ListSelectionModel)e.getSource();		                
		                removeButton.setEnabled(!model.isSelectionEmpty());

					}
				});				
		}

		public void updateColumnWidth() {			
			Object prototypeIntValue = null;
			TableColumn column = null;

			for (int i=0; i<COLUMN_NAMES.length; i++) { 
				column = this.getColumnModel().getColumn(i); 				
				if (i == INTERFACE_COLUMN) {
					column.setPreferredWidth(70);				
				} else if (i == MIN_COLUMN) {
					column.setPreferredWidth(180);
				} else {
					column.setPreferredWidth(120);
					
				}
			}
		}

		/**
		 * Appends rows for each entry without clearing the existing rows first.
		 */
		public void setData(TrafficMgmtObj.MinBwObj[] data){
			for (TrafficMgmtObj.MinBwObj obj : data)
				this.addNewRow(obj.getIfNum(), obj.getMinBw(), obj.getMaxBw());
		}
		
		/**
		 * Converts every row back into a MinBwObj. Blank bandwidths come back from the model as 0,
		 * and the interface name is turned back into its number through namePortTable.
		 */
		public TrafficMgmtObj.MinBwObj[] getData(){			
			int numPorts = tableModel.getRowCount();	
			TrafficMgmtObj.MinBwObj[] minBwObjs = new TrafficMgmtObj.MinBwObj[numPorts];	
			
			for (int i=0; i<numPorts; i++)
			{
				TrafficMgmtObj.MinBwObj minBwObj = new TrafficMgmtObj.MinBwObj();							
				
				String ifName = (String) this.tableModel.getValueAt(i, INTERFACE_COLUMN);
				InterfaceObj obj = namePortTable.get(ifName);
				PhysicalIfObj physObj = obj.getPhysicalIfObj();				
				minBwObj.setIfNum(physObj.getIfNum());	
				
				
				Object val = this.tableModel.getValueAt(i, MIN_COLUMN);
				if (val == null) {
					minBwObj.setMinBw(0);
				} else {
					minBwObj.setMinBw( ((Integer) val).intValue());
				}
				
				val = this.tableModel.getValueAt(i, MAX_COLUMN);
				if (val == null) {
					minBwObj.setMaxBw(0);
				} else {
					minBwObj.setMaxBw(((Integer) val).intValue());
				}			
				minBwObjs[i] = minBwObj;				
			}		

			return minBwObjs;			
		}

		public int addNewRow(int ifNum, int minBw, int maxBw)
		{	
			BandwidthTableModel tableModel = (BandwidthTableModel)this.getModel();					
			
			// Stores the interface name, not the number. An unknown number gives a null cell,
			// which the model shows as an empty string.
			tableModel.addRow(new Object[]{portNameTable.get(ifNum), minBw, maxBw});
			
			int numRows = tableModel.getRowCount();				
			// Returns the index of the new last row; for example, 3 once the table has four rows.
			return ((numRows <1) ? 0: (numRows -1));
		}

		public void deleteRow(final int row) {
			BandwidthTableModel tableModel = (BandwidthTableModel)this.getModel();		        
            tableModel.removeRow(row);			
		}
	}
	
	/**
	 * Column names and count come from the static arrays rather than from the model's stored
	 * identifiers, and every cell is editable.
	 */
	private class BandwidthTableModel extends DefaultTableModel {

		public BandwidthTableModel() {
			super(COLUMN_NAMES, 0);
		}

	    public String getColumnName(int column)
	    {
	        return COLUMN_NAMES[column];
	    }

	    public int getColumnCount()
	    {
	        return COLUMN_NAMES.length;
	    }

	    /**
	     * Reporting Integer for the bandwidth columns makes JTable's default renderer right-align
	     * them.
	     */
	    public Class getColumnClass(int column)
	    {	        
	        if (column == INTERFACE_COLUMN)
	        	return String.class;
	        
        	return Integer.class;
	    }


	    public boolean isCellEditable(int row, int col)
	    {
	    	return true;	    	
	    }

	    /**
	     * Text that does not parse is replaced before it is stored: null or empty becomes 0, and
	     * anything else becomes MAX_LIMIT. So "" stores 0 and "abc" stores 1000000, while parsable
	     * text is stored as given and converted when read.
	     */
	    public void setValueAt(Object value, int row, int col)
	    {	
	        if (col != INTERFACE_COLUMN) {
	            try {
	                Integer.valueOf(value.toString());
	            } catch (Throwable t) {
	                // blank bandwidth rate: set to zero	            	
	                if(value == null || value.toString().isEmpty())
	                    value = 0;
	                else
	                	value = MAX_LIMIT;
	            }
	            
	        }

	        super.setValueAt(value, row, col);
	    }
	    
	    public Object getValueAt(int row, int column) {
			
	        // Interface cells always come back as a String, empty for null. Bandwidth cells always
	        // come back as an Integer by the same rule as setValueAt, which also turns the String
	        // values loaded by populateValues into numbers.
	        Object value = super.getValueAt(row, column);
	        if (column == INTERFACE_COLUMN) {
	            if (value == null) {
	                return "";
	            } else {
	                return value.toString();
	            }
	        } else {
	            try {
	                value = Integer.valueOf(value.toString());
	            } catch (Throwable t) {
	            	if (value == null || value.toString().isEmpty())
	            		value = 0;
	            	else 
	                    value = MAX_LIMIT;
	            }
	        }

			return value;
		}	    
	}

}
