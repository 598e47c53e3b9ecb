/*
 * Edits the alias IP addresses of a network interface in a one-column Swing table, working on a
 * clone of the interface object until ok() copies the result back. At construction the clone's
 * secondary IPs are split into two groups: aliases, which have the physical interface's mask and
 * lie inside its subnet, and all other entries. The aliases back the table; the other entries are
 * kept aside and used only for validation and write-back. Edits are checked twice: the cell
 * editor's stopCellEditing refuses a bad value with a dialog, and verifyIPs re-checks every row on
 * each keystroke, colors the editor and reports through fireContentStatus. The pane listens to
 * that report itself to enable the Add button. ok() validates, merges both groups into the clone
 * and copies the clone onto the original.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.data.intf.SecIPObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.NoFocusCellRenderer;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public
class InterfaceAliasesPane extends AbstractPropPane
                 implements ContentStatusListener, ActionListener {

  	static Logger logger = Logger.getLogger(InterfaceAliasesPane.class);
	/**
	 * Bundle name passed to WgResourceBundleLoader in the static initializer; res stays null if
	 * loading throws.
	 */
	static final String     resourceFile =
		"com.oblato.vpm.ui.config.Resource";
	static ResourceBundle   res = null;

   // internal variables
  	private boolean         doneInit = false;


  private IPropertyManager  propManager;
  private InterfaceSettingsPane intfSPane;
  private InterfaceObj       ifObj;
  private InterfaceObj	   cloneObj;
  private boolean		   isSysObj = false;
  private boolean		   transparent = false;
  /**
   * Set from intfSPane in populateValues and used by every subnet, network-address and duplicate
   * check, so those checks depend on populateValues having run first.
   */
  private String		   pIP; // cache of physical interface properties
  private String		   pMask;
  /**
   * Backs AliasesTableModel directly: the row index in the table is the index in this list, so add
   * and delete must fire the matching table events.
   */
  private ArrayList        aliasesTableEntryList; // for alias IPs table
  /**
   * Non-alias secondary IPs; they are not shown here but define the extra networks
   * isRangeInSecondaryNetworks accepts and are written back unchanged by syncValues.
   */
  private ArrayList        secIpsTableEntryList; // for secondary IPs table

  // gui
  private JTable          tblAliases             = new AliasesTable();
  private JScrollPane     scpAliases             = new JScrollPane();
  private JButton         btnAliasAdd            = new JButton();
  private JButton         btnAliasDel            = new JButton();

  private Color           defForegroundColor     = UIManager.getColor(
		  "Label.foreground");

    // I18N
	
	  static private String addAliasBtn = "";
	  static private String deleteBtn = "";
      static private String notInValidStateMsg = "";
      static private String enterValidIPMsg = "";
      static private String IPAddressMsg = "";
      static private String ipAddressSubnetMsg = "";
      static private String verifyIPErrMsg = "";
      static private String aliasErrMsg = "";
      static private String aliasInterfaceMsg = "";
      static private String aliasEnteredMsg = "";

      /**
       * Fills every message with English text first, so any key the bundle lacks, or a bundle that
       * fails to load, still leaves a usable string.
       */
      private static void resourceDefaults() {
    	  addAliasBtn = "Add";
    	  deleteBtn = "Delete";
          notInValidStateMsg = "Not in valid state";
          enterValidIPMsg = "Please enter a valid IP.";
          IPAddressMsg = "The IP address you entered is a network address." +
                  " Please enter a valid IP address.";
          ipAddressSubnetMsg =
        	  "The IP address must be within the external subnet " +
                  " a secondary network subnet\n and can not be same as the " +
                  "secondary network IP.";
          verifyIPErrMsg = "Error in verifying IP {0}";
          aliasErrMsg =
        	  "An Alias cannot be the same as the system IP.";
          aliasInterfaceMsg =
        	  "An Alias cannot be the same as the interface's static IP.";
          aliasEnteredMsg = "Alias entered is a duplicate.";
      }
      /**
       * Each key overrides its default only when getResStr returns non-null; one exception stops
       * the remaining lookups but keeps whatever was already set.
       */
      private static void initLocalization() {
      	  String tmpStr = null;
      	  try {
            // Overwrite with localized strings
            if ((tmpStr = LocalizeUtils.getResStr(res, "ui.addAliasBtn")) != 
            	null) {
            	addAliasBtn = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res, "ui.deleteBtn")) != 
            	null) {
            	deleteBtn = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "msg.notInValidStateMsg")) != null) {
            	notInValidStateMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "msg.enterValidIPMsg")) != null) {
            	enterValidIPMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "msg.IPAddressMsg")) != null) {
            	IPAddressMsg = tmpStr;
            }

            if ((tmpStr = LocalizeUtils.getResStr(res,
                "InterfaceAliasesPane.msg.ipAddressSubnetMsg")) != null) {
            	ipAddressSubnetMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "InterfaceAliasesPane.msg.verifyIPErrMsg")) != null) {
            	verifyIPErrMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "InterfaceAliasesPane.msg.aliasErrMsg")) != null) {
            	aliasErrMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
                "InterfaceAliasesPane.msg.aliasInterfaceMsg")) != null) {
            	aliasInterfaceMsg = tmpStr;
            }
            if ((tmpStr = LocalizeUtils.getResStr(res,
            "InterfaceAliasesPane.msg.aliasEnteredMsg")) != null) {
            	aliasEnteredMsg = tmpStr;
            }
      	  } catch (Throwable t) {
      		  t.printStackTrace();
      		  logger.error(t.getMessage(), t);
      	  }
      }
      static {
          try {
            resourceDefaults();
            // Defaults are assigned before this call so a failure here still leaves all English
            // messages in place.
            res = WgResourceBundleLoader.getBundle(resourceFile);

            // Overwrite with localized strings
            initLocalization();
          } catch (Throwable t) {
              // else stay with English defaults
              logger.error(t.getMessage(), t);
          }
      }

      /**
       * Host mask given to an alias that lies outside the physical subnet, so each such alias
       * covers exactly one address.
       */
      private static final String SECONDARY_ALIAS_MASK = "255.255.255.255";

  public InterfaceAliasesPane(IPropertyManager pMgr,
		  InterfaceSettingsPane intfSPaneArg,  boolean transparentArg,
		  boolean isSysObjArg,
		  InterfaceObj ifObjArg) {
    // Any failure is only logged, leaving doneInit false; actionPerformed and the editor's
    // document listeners then ignore events.
    try {
      propManager = pMgr;
      intfSPane = intfSPaneArg;
      transparent = transparentArg;
      isSysObj = isSysObjArg;
      ifObj = ifObjArg;

      // create a clone of ifObj for working
      cloneObj = (InterfaceObj) ifObj.clone();

      // Order matters: the widgets must exist before populateValues fills the lists, and
      // initializeState validates rows that populateValues has loaded.
      jbInit();
      initialize();
      populateValues();
      initializeState();

      doneInit = true;
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

  private void jbInit() throws Exception {
    scpAliases.getViewport().add(tblAliases, null);
    scpAliases.getViewport().setBackground(Color.white);

    btnAliasAdd.setText(addAliasBtn);
    btnAliasAdd.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnAliasAdd_actionPerformed(e);
        }
    }
                                 );

    btnAliasDel.setText(deleteBtn);
    btnAliasDel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            btnAliasDel_actionPerformed(e);
        }
    }
                                 );

    JPanel btnPanel = new JPanel();

    // Both buttons get the larger of their two preferred widths and heights, the Delete button
    // sits 5 pixels below Add, and the panel's north, south and east edges are tied to the buttons
    // so the panel is sized to the stack.
    SpringLayout lyt = new SpringLayout();
    SpringLayout.Constraints
        cc  = lyt.getConstraints(btnAliasAdd),
        cc2 = lyt.getConstraints(btnAliasDel);
    Spring width = Spring.max(cc.getWidth(), cc2.getWidth());
    Spring height = Spring.max(cc.getHeight(), cc2.getHeight());
    cc.setWidth(width);
    cc2.setWidth(width);
    cc.setHeight(height);
    cc2.setHeight(height);
    cc.setX(Spring.constant(0));
    cc.setY(Spring.constant(0));
    cc2.setX(Spring.constant(0));
    cc2.setY(
        Spring.sum(Spring.constant(5), cc.getConstraint(SpringLayout.SOUTH)));
    SpringLayout.Constraints
        ccp = lyt.getConstraints(btnPanel);
    ccp.setConstraint(SpringLayout.NORTH, cc.getConstraint(SpringLayout.NORTH));
    ccp.setConstraint(SpringLayout.SOUTH, cc2.getConstraint(SpringLayout.SOUTH));
    ccp.setConstraint(SpringLayout.EAST, cc.getConstraint(SpringLayout.EAST));
    btnPanel.setLayout(lyt);

    btnPanel.add(btnAliasAdd);
    btnPanel.add(btnAliasDel);

    this.setLayout(new BorderLayout(5, 5));
    scpAliases.setPreferredSize(new Dimension(230, 180));
    this.add(scpAliases, BorderLayout.CENTER);
    this.add(btnPanel, BorderLayout.EAST);
  }

  private void initialize() {
  }

    /**
     * The pane registers itself as a content-status listener, so Add is enabled only while every
     * alias row passes verifyIPs.
     */
    public void notifyContentStatus(boolean state) {
        btnAliasAdd.setEnabled(state);
    }

    /**
     * initializes the gui state, always called
     * after populateValues()
     */
    private void initializeState() {
        // Called again after each delete, which re-registers the pane before recomputing the
        // Delete button and content status.
        addContentStatusListener(this);
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void populateValues() {
        aliasesTableEntryList = new ArrayList();
        secIpsTableEntryList = new ArrayList();

        
        // Physical IP and mask are taken from the settings pane, not the interface object, so
        // aliases are judged against the values currently shown there.
        pIP = intfSPane.getPIP();
        pMask = intfSPane.getPNetmask();

        SecIPObj[] cloneSecIPs = cloneObj.getSecPhysicalIPs();
        String ip;
        String mask;
        if (null != cloneSecIPs) {
        	for (int i = 0; i < cloneSecIPs.length; i++) {
                ip = cloneSecIPs[i].getIP();
                mask = cloneSecIPs[i].getNetMask();
                if (!pMask.trim().equals(mask.trim())) {
                	// different subnet, put in secondary tab
                	secIpsTableEntryList.add(new AliastableEntry(ip, mask));
                	continue;
                }

                // same subnet
                boolean isAlias = true;
                try {
					// A helper exception is treated the same as "not in subnet", so an unparsable
					// entry lands in the secondary list rather than the table.
					if (!IpHelper.isRangeInSubnet(pIP, ip, pMask)) {
					    isAlias = false;
					}
				} catch (IpHelperException e) {
					// not alias
					    isAlias = false;
				}
				if (!isAlias) {
					// not alias, put in secondary tab
                	secIpsTableEntryList.add(new AliastableEntry(ip, mask));
                	continue;
				}
                // its alias; a host mask entry is added an extra time
				if (mask.equals(SECONDARY_ALIAS_MASK)) {
					aliasesTableEntryList.add(new AliastableEntry(ip, mask));
				}
				aliasesTableEntryList.add(new AliastableEntry(ip, mask));
            }
        }
    }

    /**
     * Debug logging only; syncValues calls it on the clone to record the rebuilt secondary IP
     * list.
     */
    void dumpSecIPs(InterfaceObj ioArg) {
        SecIPObj[] cloneSecIPs = ioArg.getSecPhysicalIPs();
        String ip;
        String mask;
        if (null != cloneSecIPs) {
        	logger.debug("dumpSecIPs() - " +
        			"getSecIPs() shows " + cloneSecIPs.length + " sec ips");
        	for (int i = 0; i < cloneSecIPs.length; i++) {
        		
                ip = cloneSecIPs[i].getIP();
                mask = cloneSecIPs[i].getNetMask();
            	logger.debug("dumpSecIPs() - ip is " + ip +
            			" mask is " + mask);
            	}
        } else {
        	logger.debug("dumpSecIPs() - getSecIPs() returns null");
        }
    }

    
    /**
     * merges the data from all tables into this.cloneObj
     */
    private void syncValues() {


    	cloneObj.getPhysicalIfObj().getExternalIfObj();

    	SecIPObj sIPObj;

    	// The clone's list is rebuilt from scratch, aliases first and then secondary entries, so
    	// entries deleted from the table disappear from the result.
    	cloneObj.clearSecIPList();

    	String mask;
    	String ip;
        for (Iterator it = aliasesTableEntryList.iterator();
			it.hasNext();) {
        	AliastableEntry alEnt = (AliastableEntry) it.next();
        	ip = alEnt.getIP();
        	mask = alEnt.getMask();
            // The mask comes from the table entry as set by setValueAt: pMask inside the physical
            // subnet, otherwise the host mask.
            sIPObj = new SecIPObj(ip, mask);
            cloneObj.addSecIP(sIPObj);
        }

        for (int i = 0; i < secIpsTableEntryList.size(); i++) {
        	AliastableEntry alEnt = (AliastableEntry)
        	secIpsTableEntryList.get(i);
        	ip = alEnt.getIP();
        	mask = alEnt.getMask();
            sIPObj = new SecIPObj(ip, mask);
            cloneObj.addSecIP(sIPObj);
        }

        dumpSecIPs(cloneObj);

    }

    public Object getUserObject() {
        return ifObj;
    }

  /**
   * Delete is enabled only when the selection points at an existing alias row; no selection gives
   * -1 and disables it.
   */
  private void guiComponentsState() {
    int row = tblAliases.getSelectedRow();
    if (row < 0 || row >= aliasesTableEntryList.size()) {
      btnAliasDel.setEnabled(false);
    }
    else {
      btnAliasDel.setEnabled(true);
    }
  }

    /**
    	    Checks to see if there's any problem with the ip
	   * @return true if content is valid
	   */
    
	  boolean verifyIPs() {
		  	// pIP is seeded into the seen list, so an alias equal to the physical IP fails as a
		  	// duplicate as well as failing the editor's own check.
		  	boolean ret = true;
		  	Vector ips = new Vector();
		  	ips.add(pIP);
		  	 
		    // Stops at the first failing row, so the red color applies to the editor component for
		    // that first failure.
		    for(int index = 0; index < aliasesTableEntryList.size(); index++) {
		    	
		      AliastableEntry entry = (AliastableEntry) aliasesTableEntryList.get(index);
		      String  ip = "";

		      // Check if current row is being edited
		      if(tblAliases.getEditingRow() == index){
		    	//  from txt field
		       ip = IpHelper.trimSpaces((String)tblAliases.getCellEditor(index, 0).getCellEditorValue());
		      } else{
		    	  // from list
		    	  ip = entry.getIP();
		      }		     
		      
		      
		      // validity check
		      
		      if (!IPTextField.isValidIp(ip)) { ret = false; }
		      
		      // Only a syntactically valid IP is tested against the physical subnet and the
		      // secondary networks; a helper exception counts as outside both.
		      if (ret) {

		      try {
		          if (!IpHelper.isRangeInSubnet(ip, pIP, pMask) && 
		        		  !isRangeInSecondaryNetworks(ip)) {
		        	  ret = false;
		          }
		      } catch (IpHelperException ipe) {
		    	  // doesn't fall in either pIP or sec network
		    	  ret = false;
		      }
		      }
		   
		      // not same as existing entries?
		      if (ips.contains(ip)) {
		    	  ret = false;
		      }
		      else {
		    	  ips.add(ip);
		      }

		      // feedback to user
		      Component textField = tblAliases.getEditorComponent();
		      if(ret){
		    	  if(textField!=null){
		    		  textField.setForeground(this.defForegroundColor);
		    	  }
		      } else {
		    	  if(textField!=null){
		    		  textField.setForeground(Color.red);
		    	  }
		    	  break;
		      }
		    }
		    return ret;
	  }  
  
  /**
   * Result is true only when every alias row passes verifyIPs; an empty table gives true.
   */
  public boolean getContentState() {
	    UIManager.getColor("Label.foreground");
	    boolean ret = 	verifyIPs();
	    return ret;
  }

  /**
   * If the current edit is rejected by stopCellEditing, which shows its own dialog, no row is
   * added.
   */
  void btnAliasAdd_actionPerformed(ActionEvent e) {
    if ((tblAliases.getEditingRow() > -1) && !(tblAliases.getCellEditor(
        tblAliases.getEditingRow(), 0)).stopCellEditing()) {
      return;
    }

	try {
      // Disabled while the new empty row is edited; notifyContentStatus sets it again once the
      // content state is reported.
      btnAliasAdd.setEnabled(false);

      addAliasToTable();

      guiComponentsState();
	} catch (Throwable ecx) {
		btnAliasAdd.setEnabled(true);
		ecx.printStackTrace();
		logger.error("InterfaceAliasPane.btnAliasAdd_actionPerformed() - " +
				ecx.getMessage(), ecx);
	}
  }

  /**
   * The row being edited takes precedence over the selected row, and both must point inside the
   * list before anything is removed.
   */
  void btnAliasDel_actionPerformed(ActionEvent e) {
	  try {
		  int SelCol = 0;
		  int rowNo = tblAliases.getSelectedRow(); // returns -1 if none
		  int edNo = tblAliases.getEditingRow(); // returns -1 if none

		  if (edNo != -1) {
			  rowNo = edNo; // current editing cell overrides
		  }

		  if (rowNo == -1) {
			  return; // safety check
		  }

		  if (rowNo >= aliasesTableEntryList.size()) {
			  return; // safety check
		  }

		  // Editing is cancelled before removal so the editor does not write its text into a row
		  // whose index has shifted.
		  tblAliases.getCellEditor(rowNo, SelCol).cancelCellEditing();

		  // removes the selected row in ip alias table
		  aliasesTableEntryList.remove(rowNo);

		  tblAliases.clearSelection();

		  // update the table
		  ( (AbstractTableModel) tblAliases.getModel()).fireTableRowsDeleted(
				  rowNo, rowNo);
	  } catch (Throwable ex) {
		  ex.printStackTrace();
		  logger.error("InterfaceAliasPane.btnAliasDel_actionPerformed() - " +
				  ex.getMessage(), ex);
	  }
	  // Runs even after a caught failure, so button states and content status are always
	  // recomputed.
	  initializeState();
  }

  /**
   * Inserts an empty row below the selection, or at the end when nothing is selected, then opens
   * it for editing. For example, with 3 rows and no selection rowNo becomes 2 and the new row
   * lands at index 3; with row 1 selected it is inserted at index 2.
   */
  private void addAliasToTable() {
    // Add the new IP to the core list
    AliastableEntry newEntry = new AliastableEntry("", "");
    int rowNo = 0;

    if (-1 == (rowNo = tblAliases.getSelectedRow())) {
      rowNo = aliasesTableEntryList.size() - 1;
      aliasesTableEntryList.add(newEntry);
    }
    else {
      aliasesTableEntryList.add(rowNo + 1, newEntry);
    }

    // update the table
    AbstractTableModel myModel
        = ( (AbstractTableModel) tblAliases.getModel());

    myModel.fireTableRowsInserted(rowNo + 1, rowNo + 1);
    tblAliases.requestFocus();
    tblAliases.setRowSelectionInterval(rowNo + 1, rowNo + 1);
    CommonUtils.scrollToCenter(tblAliases, rowNo + 1, 0);
    tblAliases.editCellAt(rowNo + 1, 0);
  }

  public void actionPerformed(final ActionEvent ae) {
    if (!doneInit) { return; }

    try {
      guiComponentsState();
      fireContentStatus(getContentState());

    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }

  /**
   * Returns 0 on success and 1 on any failure; ifObj is changed only on success.
   */
  public int ok() {
    try {
      // The whole table is validated before editing is stopped, and the edit must then also pass
      // stopCellEditing's stricter checks, each of which shows its own dialog.
      if (!getContentState()) {
        String msgStr = notInValidStateMsg;
        UtilDialog.error(this.getTopLevelAncestor(),
                         msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
        return 1;
      }
      if ((tblAliases.getEditingRow() > -1) && !(tblAliases.getCellEditor(
          tblAliases.getEditingRow(), 0)).stopCellEditing()) {
        return 1;
      }

      syncValues();
      // Only here do the edits reach the object given to the constructor; until then all work is
      // done on cloneObj.
      cloneObj.copyContentTo(ifObj);
      return 0;
    } catch (Throwable e) {
      e.printStackTrace();
      logger.error(e.getMessage(), e);
      return 1;
    }
  }

  /**
   * Single-selection, gridless table whose one column uses an IPTextField for both rendering and
   * editing.
   */
  private class AliasesTable
      extends JTable {

	  public AliasesTable() {
      super();

      setShowGrid(false);

      ( (JLabel) getTableHeader().getDefaultRenderer()).setPreferredSize(new
          Dimension(0, this.getRowHeight() + 5));

      this.setRowHeight(this.getRowHeight() + 2);

      this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Setup table model.
      setModel(new AliasesTableModel(columnNames));

      // Apply column widths and default renderers
      for (int i = 0; i < columnWidths.length; i++) {
        getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        NoFocusCellRenderer renderer
            = new NoFocusCellRenderer();
        getColumnModel().getColumn(i).setCellRenderer(renderer);
      }

      // IP address column gets its own renderer and editor
      TableColumn zColumn = getColumnModel().getColumn(COL_HOST_IP_ADDRESS);
      zColumn.setCellRenderer(new IpCellRenderer());
      zColumn.setCellEditor(new IPEditor());

      tblInited = true;
    }

    /**
     * The flag is false until the constructor's last line, so selection events fired while the
     * table is being built skip guiComponentsState.
     */
    public void valueChanged(ListSelectionEvent e) {
      super.valueChanged(e);

      if (!tblInited) {
        return;
      }

      // handle specific logic
      guiComponentsState();
    }

    private boolean tblInited = false;

    private String   COLUMN_IP_ADDR     = "Host IP Address";

    private String[] columnNames        = {
                                          COLUMN_IP_ADDR
    };

    private int[]    columnWidths       = {
                                          100
    };

    private static final int COL_HOST_IP_ADDRESS = 0;

  }

  /**
   * Returns an IPTextField instead of the label so addresses look the same as in the editor; the
   * super call is kept for its base setup of the cell.
   */
  private class IpCellRenderer
      extends DefaultTableCellRenderer {

    IPTextField txfIp     = new IPTextField();

    public IpCellRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int nRow,
        int nCol) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                                          nRow, nCol);

      this.txfIp.setText( (null == value ? "" : value.toString()));
      this.txfIp.setBorder(null);

      if (isSelected) {
        txfIp.setForeground(table.getSelectionForeground());
        txfIp.setBackground(table.getSelectionBackground());
      }
      else {
        txfIp.setForeground(table.getForeground());
        txfIp.setBackground(table.getBackground());
      }

      return txfIp;
    }

  }

  private class AliasesTableModel
      extends AbstractTableModel {

    public AliasesTableModel(String[] columnNames) {
      this.columnNames = columnNames;
    }

    public String getColumnName(int column) {
      return columnNames[column].toString();
    }

    public int getRowCount() {
      return aliasesTableEntryList.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    /**
     * Only column 0 has a value, the alias IP; rows beyond the list give null.
     */
    public synchronized Object getValueAt(int row, int column) {
      if (row >= aliasesTableEntryList.size()) {
        return null;
      }

      AliastableEntry entry = null;

      if (0 == column) {
        entry = (AliastableEntry) aliasesTableEntryList.get(row);
        if (null == entry) {
          return null;
        }
        if (column == 0) {
          return entry.getIP();
        }
      }
      return null;
    }

    /**
     * Non-String or null values are ignored. The mask is derived from the trimmed IP: when
     * isRangeInSubnet(ip, pIP, pMask) returns true the entry takes pMask, and when it returns
     * false or throws it takes the host mask.
     */
    public synchronized void setValueAt(Object value, int row, int column) {
      if (null == value) {
        return;
      }
      if (!(value instanceof String)) {
        return;
      }
      String strValue = (String) value;

      AliastableEntry sipEntry
          = (AliastableEntry) aliasesTableEntryList.get(row);
      String ip = IpHelper.trimSpaces(strValue);
	  sipEntry.setIP(ip);
      try {
		if (IpHelper.isRangeInSubnet(ip, pIP, pMask)) {
			sipEntry.setMask(pMask);
		} else {
			sipEntry.setMask(SECONDARY_ALIAS_MASK);
		}
		} catch (IpHelperException e) {
	    	sipEntry.setMask(SECONDARY_ALIAS_MASK);
	    }
      fireTableCellUpdated(row, column);
    }

    public boolean isCellEditable(int nRow, int nCol) {
      return true;
    }

    /**
     * Derives the column class from row 0, so an empty table gives null.
     */
    public Class getColumnClass(int columnIndex) {
      Object oVal = getValueAt(0, columnIndex);

      if (null == oVal) {
        return null;
      }
      else {
        return oVal.getClass();
      }
    }

    private String[] columnNames;
  }

    /**
     * True when the IP lies in any secondary entry's network but is not that entry's own address;
     * entries whose check throws are skipped, and a null IP or empty list gives false.
     */
    private boolean isRangeInSecondaryNetworks(String ip) {
    	
    	if (null == secIpsTableEntryList || secIpsTableEntryList.isEmpty() ||
    			null == ip) {
    		return false;
    	}
    	
        for(Iterator it = secIpsTableEntryList.iterator();
        	it.hasNext();) {
          final AliastableEntry entry = (AliastableEntry) it.next();
          String sIP = entry.getIP();
          String sMask = entry.getMask();
          System.out.println("IP = " + ip + " sIP = " + sIP + "/"
        		  + sMask);
          try {
        	if (IpHelper.isRangeInSubnet(ip, sIP, sMask) && !ip.equals(sIP)) {
        		System.out.println("  ===> true");
        		return true;
        	}
          } catch (IpHelperException ipe) {
        	// ignored, try the next network
        	continue;
          }
        }
    	return false;
    }


  /**
       * The entries for the alias table.
       */
      static private class AliastableEntry {

        private String ip = "";
        private String mask = "";

       /**
        * Constructor to intialize the object with attributes.
        */
        AliastableEntry(String ipArg, String maskArg) {
        	ip = ipArg;
        	mask = maskArg;
        }

        void setIP(String of) { ip = of; }

        String getIP() { return ip; }

        void setMask(String tf) { mask = tf; }

        String getMask() { return mask; }

        /**
         * Simple <code>equals</code> method.
         */
        public boolean equals(Object obj) {
          // Two entries match only when both IP and mask are equal.
          AliastableEntry atEnt = (AliastableEntry) obj;

          if (this.getIP().equals(atEnt.getIP())) {
        	  if (this.getMask().equals(atEnt.getMask())) {
        		  return true;
        	  	}
        	  }
          return false;
        }
      }

      /**
       * Editor for the IP column. Each document change re-runs guiComponentsState and the content
       * check, so the Add button and the red color follow the text as it is typed.
       */
      class IPEditor extends AbstractCellEditor 
      implements TableCellEditor {

          IPTextField txfIp = new IPTextField();
          int row;
          int col;
          public IPEditor() {
              DocumentListener listener = new DocumentListener() {
                  public void changedUpdate(DocumentEvent e) {
                      if (!doneInit) {
                        return;
                      }
                      guiComponentsState();
                      fireContentStatus(getContentState());
                  }

                  public void insertUpdate(DocumentEvent arg0) {
                      if (!doneInit) {
                        return;
                      }
                      guiComponentsState();
                      fireContentStatus(getContentState());
                  }

                  public void removeUpdate(DocumentEvent arg0) {
                      if (!doneInit) {
                        return;
                      }
                      guiComponentsState();
                      fireContentStatus(getContentState());
                  }
              };
              txfIp.getDocument().addDocumentListener(listener);
          }

          public Component getTableCellEditorComponent(JTable table,
              Object value, boolean isSelected, int nRow, int nCol) {
            this.row = nRow;
            this.col = nCol;
            // A null value, or one that fails isValidIp, is shown in red from the start.
            this.txfIp.setText( (null == value ? "" : value.toString()));

	    // set color for IP text field
	    if(null!=value && IPTextField.isValidIp(value.toString())) {
		txfIp.setForeground(defForegroundColor);
	    } else {
		txfIp.setForeground(Color.red);
	    }
            return this.txfIp;
          }

          public Object getCellEditorValue() {
            return this.txfIp.getPlainText();
          }

          /**
           * Runs checks in order, and each failure shows a dialog and returns false so the editor
           * stays open. The checks are: valid syntax; not the network address of pMask; inside the
           * physical subnet or a secondary network; not equal to pIP, with the message depending
           * on transparent; and not equal to any other row. Only then does super commit the value
           * through setValueAt.
           */
          public synchronized boolean stopCellEditing() {
            // Validity test
            if (!txfIp.isValidIp()) {
              String msgStr = enterValidIPMsg;
              UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(),
                               msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
              return false;
            }
            
            String valStr = IpHelper.trimSpaces(txfIp.getIpStr());
            if (IpHelper.isNetwork(IpHelper.toSlashIP(valStr, pMask))) {
            	String msgStr = IPAddressMsg;
            	UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(), msgStr,
            			ConfigConst.GENERIC_DIALOG_TITLE);
            	return false;
            }
            try {
				if (!(IpHelper.isRangeInSubnet(valStr, pIP, pMask) ||
						isRangeInSecondaryNetworks(valStr))) {
				    String msgStr = ipAddressSubnetMsg;
				  UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(),
				                   msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
				  return false;
				}
			} catch (IpHelperException e) {
			      Object[] msgArgs = {
				    		  e.getMessage()};
				    	  String msgStr =
				    	          java.text.MessageFormat.format(
                                      (String) verifyIPErrMsg, msgArgs);
				    	  UtilDialog.error(
				    	      InterfaceAliasesPane.this.getTopLevelAncestor(),
				    	      msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
				      return false;
			}
	    // The physical IP itself counts as inside its own subnet, so it needs this separate
	    // rejection.
	    if(valStr.equals(pIP)) {
                if (transparent) {
	            String msgStr = aliasErrMsg;
	            UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(),
	                               msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
                }
	        else {
	            String msgStr = aliasInterfaceMsg;
	            UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(),
	                               msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
	        }
	        return false;
             }

             int rcnt = tblAliases.getRowCount();
             for(int idx = 0; idx < rcnt; idx++) {
	        // The row being edited is skipped so a value is not reported as a duplicate of itself.
	        if(tblAliases.getEditingRow() == idx) { continue; }
		  String eValStr = IpHelper.trimSpaces(
                          (String)tblAliases.getValueAt(idx, 0));
		  if(valStr.equals(eValStr)) {
                    String msgStr = aliasEnteredMsg;
                    UtilDialog.error(InterfaceAliasesPane.this.getTopLevelAncestor(),
				   msgStr, ConfigConst.GENERIC_DIALOG_TITLE);
	            return false;
		 }
	      }
            return super.stopCellEditing();
          }
  }

}
