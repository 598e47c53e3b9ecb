/*
 * Shows the static ARP entries from the system parameters in a read-only three-column table and
 * lets the user add, edit or remove them through a dialog and the Delete key, working only on a
 * local cached list. The constructor loads and sorts that list, builds the layout, installs the
 * table model and listeners, then sets the button state. Each change refreshes the table,
 * re-evaluates the Edit/Remove buttons and reports content status. Nothing reaches the property
 * manager until ok() replaces the stored list with the cache and saves it.
 */
package com.oblato.vpm.ui.config;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.StaticArpObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * A panel to display and editing static arp entries.
 */
public class StaticArpPropPane extends AbstractPropPane {

	static Logger logger = Logger.getLogger(StaticArpPropPane.class);
	
    static final String resourceFile = "com.oblato.vpm.ui.config.Resource";
    /**
     * Stays null if the bundle fails to load; initLocalization then reads from a null bundle, and
     * the defaults survive only if that lookup returns null or throws into its own catch.
     */
    static ResourceBundle res = null;
    private static String rootPaneWidth;
    private static String rootPaneHeight;
    private static String addBtn;
    private static String editBtn;
    private static String removeBtn;
    private static String columnNameInf;
    private static String columnNameIp;
    private static String columnNameMac;
    private static String failToUpdateDBMsg;
	private static String arpDuplicatedMsg;
	private static String areYouSureMsg;
	
	static {
		// Defaults are set before the bundle is read, so every text and size field has a value
		// even when loading or localization throws and the error is only logged.
		try {
			resourceDefaults ();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization ();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
    }
    /**
     * Static initializers run in textual order, so these parse the size strings only after the
     * static block above has filled them; with the defaults this gives 480 by 220. A localized
     * value that is not an integer makes class initialization fail with NumberFormatException.
     */
    public static int PANE_WIDTH = Integer.parseInt(rootPaneWidth);
    public static int PANE_HEIGHT = Integer.parseInt(rootPaneHeight);

    // TABLE constants
    private static String COLUMN_INF = columnNameInf;
    private static String COLUMN_IP = columnNameIp;
    private static String COLUMN_MAC = columnNameMac;
    private static String[] columnNames = {COLUMN_INF, COLUMN_IP, COLUMN_MAC};
    
    private IPropertyManager propManager;

    /**
     * Working copy of the entries that the table shows and the buttons edit; row indexes of the
     * table map one-to-one to indexes here because the model reads this list directly and no
     * sorter is installed.
     */
    private ArrayList cacheArpList = new ArrayList();

    private BorderLayout borderLayout1 = new BorderLayout();
    private JScrollPane scpArps = new JScrollPane();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private JButton btnRem = new JButton();
    private JPanel pnlUsersButnsCont = new JPanel();
    private JButton btnAdd = new JButton();
    private JPanel pnlUsersEast = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();
    private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    private JButton btnEdit = new JButton();
    private JTable tblArp = new JTable();
    private boolean viewOnly = false;

    /**
     * The order matters: the cache must be filled before the model is installed, and the model
     * must exist before the button state reads the selection. Any failure is logged and leaves the
     * pane partly built rather than propagating.
     */
    public StaticArpPropPane(IPropertyManager manager) {
        try {
            this.propManager = manager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /** Descendant may override this method to enable/disable GUI components if necessary */
    public void setGUIEnabled(boolean flag) {
    	viewOnly = true;
        // Only the enabled state follows the flag; viewOnly is set on every call, which stops
        // guiComponentsState from changing Edit/Remove afterwards and turns off the Delete-key
        // removal.
        btnAdd.setEnabled(flag);
        btnRem.setEnabled(flag);
        btnEdit.setEnabled(flag);
    	tblArp.setEnabled(flag);    	
    }
    
    /**
     * Fails through Assert when the "system-parameters" property is missing. The stored array is
     * copied element by element, so later edits to the list itself do not touch the stored object
     * until ok() writes it back.
     */
    private void initData() {
        // retrieve static arp entries
        SystemParamsObj sp = (SystemParamsObj)propManager.getProp("system-parameters", "");
        Assert.isTrue (sp != null);
        StaticArpObj[] arps = sp.getStaticArps();
        this.cacheArpList = new ArrayList();
        for (int i = 0; i < arps.length; ++i) {
            this.cacheArpList.add(arps[i]);
        }

        // A failing comparison is only logged; the list keeps whatever order the sort left it in,
        // and the pane still opens.
        try {// sort the arp list
            Collections.sort(this.cacheArpList, new ArpComparator());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The table sits in a scroll pane in the center; the buttons go into a one-column grid (rows
     * set to 0 so it grows with the number of buttons, 3 pixel gap), which is wrapped in a
     * vertical-flow panel on the east edge so the buttons keep their natural height instead of
     * stretching to the pane's height.
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        pnlCenter.setLayout(borderLayout3);
        btnRem.setMinimumSize(new Dimension(68, 24));
        btnRem.setMargin(new Insets(1, 8, 1, 8));
        btnRem.setText(removeBtn);
        btnRem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnRem_actionPerformed(e);
            }
        });
        pnlUsersButnsCont.setLayout(gridLayout2);
        btnAdd.setMargin(new Insets(1, 12, 1, 12));
        btnAdd.setText(addBtn);
        btnAdd.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        pnlUsersEast.setLayout(verticalFlowLayout1);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(0);
        gridLayout2.setVgap(3);
        btnEdit.setMargin(new Insets(1, 12, 1, 12));
        btnEdit.setText(editBtn);
        btnEdit.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });
        verticalFlowLayout1.setHgap(0);
        verticalFlowLayout1.setVgap(0);
        verticalFlowLayout1.setHorizontalFill(true);
        verticalFlowLayout1.setVerticalFill(false);
        borderLayout3.setHgap(0);
        borderLayout1.setHgap(10);
        borderLayout1.setVgap(0);
        this.add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.add(scpArps, BorderLayout.CENTER);
        scpArps.getViewport().add(tblArp, null);
        pnlUsersButnsCont.add(btnAdd, null);
        pnlUsersButnsCont.add(btnEdit, null);
        pnlUsersButnsCont.add(btnRem, null);
        this.add(pnlUsersEast, java.awt.BorderLayout.EAST);
        pnlUsersEast.add(pnlUsersButnsCont, null);        
    }

    private void initialize() {
    	// size
    	setPreferredSize(new Dimension (PANE_WIDTH, PANE_HEIGHT));
    	
        // arp table
        scpArps.getViewport().setBackground(Color.white);
        
        tblArp.setModel(new MyTableModel());
        tblArp.setShowGrid(false);
        tblArp.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Removes the horizontal gap between cells while keeping the vertical spacing, so rows
        // read as continuous lines with no grid drawn.
        Dimension d = tblArp.getIntercellSpacing();
        tblArp.setIntercellSpacing(new Dimension(0, d.height));

        tblArp.addMouseListener(new MouseAdapter() {

            // A double click on a valid row opens the edit dialog for that entry; any other click
            // only refreshes the Edit/Remove state. The size check guards against a selection that
            // outlives a removed row.
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2) {
                    int selected = tblArp.getSelectedRow();
                    if (selected == -1) {
                        return;
                    }
                    if (selected >= cacheArpList.size()) {
                        return;
                    }
                    StaticArpObj selArp = (StaticArpObj)cacheArpList.get(selected);
                    handleEditArpProp (selArp);
                }else{
                    guiComponentsState();
                }
            }
            
            public void mouseReleased(MouseEvent me) {
                guiComponentsState();
            }           
        });
        
        tblArp.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent ke) {
                try {
                    // Delete removes the selected row through the same path as the Remove button,
                    // confirmation included, unless the pane was switched to view-only; passing
                    // null is fine because the handler ignores its event.
                    if (ke.getKeyCode() == KeyEvent.VK_DELETE && viewOnly == false) {
                        btnRem_actionPerformed(null);
                    }
                } catch (Throwable t) {
                	t.printStackTrace();
                    logger.error(t.getMessage(), t);
                }
            }
            
            public void keyReleased(KeyEvent ke) {
                guiComponentsState();
            }                       
        });           

    }

    private void initializeState() {
        guiComponentsState();
        fireContentStatus (getContentState());
    }

    private void populateValues() {

    }

    private void syncValues() {

    }

    /**
     * Edit and Remove are enabled only while a row index inside the cache is selected, for example
     * row 2 of a 3-entry list; -1 (no selection) or an index at or past the size disables both.
     */
    private void guiComponentsState() {
    	
        // views state
    	if (viewOnly == false) {
	        int selected = tblArp.getSelectedRow();
	        boolean enable = false;
	        if (selected < 0 || selected >= cacheArpList.size()) {
	            enable = false;
	        } else {
	            enable = true;
	        }
	        btnEdit.setEnabled(enable);
	        btnRem.setEnabled(enable);    		
    	}
    }
    
    /**
     * The dialog is modal-style: setVisible blocks until it closes, and return code 0 means the
     * user confirmed. The owner is cast to Dialog or Frame depending on which top-level window
     * holds this pane.
     */
    void btnAdd_actionPerformed(ActionEvent e) {
        try {
            StaticArpInfoPropDialog dialog = null;
            boolean isNew = true;
            Container cntr = this.getTopLevelAncestor();
            StaticArpObj arpInfo = null;
            if (cntr instanceof Dialog) {
                dialog = new StaticArpInfoPropDialog((Dialog)cntr, propManager, isNew);                
            } else {
                dialog = new StaticArpInfoPropDialog((Frame)cntr, propManager, isNew);
            }
            dialog.snapToCenter(cntr);
            dialog.setVisible(true);
            if (dialog.getReturnCode() == 0) {
                arpInfo = (StaticArpObj)dialog.getUserObject();
                // An entry counts as a duplicate when both interface name and IP match an existing
                // one, whatever the MAC; on a match the user is told and nothing is added.
                Iterator itr = cacheArpList.iterator();
                while (itr.hasNext()) {
                    StaticArpObj oArp = (StaticArpObj)itr.next();
                    String infName2 = arpInfo.getIfName();
                    String infIp2 = arpInfo.getIP();                    
                    if (infName2.equals(oArp.getIfName()) && 
                    		oArp.getIP().equals(infIp2)) {
                        String errStr = arpDuplicatedMsg;
                        UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);                        
                        return;
                    }
                }
                // New entries are appended at the end rather than sorted in, so the view is
                // scrolled to the new row, found with indexOf, to make it visible.
                this.cacheArpList.add(arpInfo);
                // update table view
                tblArp.repaint();
                tblArp.revalidate();
                CommonUtils.scrollToCenter(tblArp, this.cacheArpList.indexOf(arpInfo), 0);
                guiComponentsState();
                fireContentStatus (getContentState());
            }
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private class MyTableModel extends AbstractTableModel {

        public MyTableModel() {
            super();
        }

        public String getColumnName(int column) {
            return columnNames[column].toString();
        }

        public int getRowCount() {
            return cacheArpList.size();
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Rows past the cache size return null instead of throwing, which covers a repaint that
         * races with a removal. Each value is prefixed with a space to pad it from the cell
         * border; column 0 is the interface, 1 the IP and 2 the MAC.
         */
        public synchronized Object getValueAt(int row, int column) {
            if (row >= cacheArpList.size()) {
                return null;
            }
            StaticArpObj arp = (StaticArpObj)cacheArpList.get(row);
            if (column == 0) {
                return " " + arp.getIfName();
            } else if (column == 1) {
                return " " + arp.getIP();
            } else if (column == 2) {
                return " " + arp.getMac();
            } else {
                return null;
            }
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    /**
     * Same selection checks as the double-click path, then the shared edit logic; errors are
     * logged instead of reaching the Swing event thread.
     */
    void btnEdit_actionPerformed(ActionEvent e) {
        try {
            int selected = this.tblArp.getSelectedRow();
            if (selected == -1) {
                return;
            }
            if (selected >= this.cacheArpList.size()) {
                return;
            }
            StaticArpObj selArp = (StaticArpObj)cacheArpList.get(selected);
            handleEditArpProp (selArp);
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The dialog works on a clone, so cancelling leaves the cached entry untouched; only a
     * confirmed result is copied back into the same list object.
     */
    private void handleEditArpProp (StaticArpObj selArp) {
        StaticArpInfoPropDialog dialog = null;
        StaticArpObj editArp = null;
        boolean isNew = true;
        StaticArpObj oriArp = (StaticArpObj)selArp.clone();
        Container cntr = this.getTopLevelAncestor();
        if (cntr instanceof Dialog) {
            dialog = new StaticArpInfoPropDialog((Dialog)cntr, propManager, oriArp, isNew);
        } else {
            dialog = new StaticArpInfoPropDialog((Frame)cntr, propManager, oriArp, isNew);
        }
        dialog.snapToCenter(cntr);
        dialog.setVisible(true);
        if (dialog.getReturnCode() == 0) {
            editArp = (StaticArpObj)dialog.getUserObject();

            // if the if name and IP address has NOT changed, then it is OK. Proceed.
            // if the if name and IP address has changed, then make sure the new Arp Entry doesn't conflict with existing.
            boolean changedArp = false;
            String ifcBeforeChange = selArp.getIfName();
            String ifcAfterChange = editArp.getIfName();
            if(!ifcAfterChange.equals(ifcBeforeChange))
            	changedArp = true;
            String ipBeforeChange = selArp.getIP();
            String ipAfterChange = editArp.getIP();
            if(!changedArp && !ipAfterChange.equals(ipBeforeChange))
            	changedArp = true;
            
            // The duplicate scan runs only when the interface or IP changed. In that case the
            // selected entry itself can no longer match the new key, so any hit is a different
            // entry; an unchanged key skips the scan and cannot falsely flag the entry against
            // itself.
            if(changedArp == true)
            {
           		for (Iterator itr = cacheArpList.iterator(); itr.hasNext(); ) {
            		StaticArpObj oArp = (StaticArpObj)itr.next();
	                if (editArp.getIfName().equals(oArp.getIfName()) && 
	                		oArp.getIP().equals(editArp.getIP())) {
		                String errStr = arpDuplicatedMsg;
		                UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
		                return;
	                }
	            }
            }
            // The entry is updated in place and the list is not re-sorted, so an edited row stays
            // at its old position even if its new interface or IP would order it elsewhere.
            editArp.copyContentTo(selArp);//overwrite source info
            tblArp.repaint();
        }           
    }
    
    void btnRem_actionPerformed(ActionEvent e) {
        try {
            int selected = this.tblArp.getSelectedRow();
            if (selected == -1) {
                return;
            }
            if (selected >= this.cacheArpList.size()) {
                return;
            }
            // Fetched only after the bounds checks; removal below uses the index, so it deletes
            // exactly the row the user selected.
            StaticArpObj selArp = (StaticArpObj)cacheArpList.get(selected);

	        // ask for confirmation; answer "no" cancels the removal
	        if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), areYouSureMsg, ConfigConst.GENERIC_DIALOG_TITLE) == 1)
	            return;
          
            // remove from view
            this.cacheArpList.remove(selected);
            // update table view
            tblArp.repaint();
            tblArp.revalidate();
            guiComponentsState();
            fireContentStatus (getContentState());
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Replaces the stored list as a whole: the existing entries are cleared and every cached entry
     * is added in its current table order, then the object is saved. putProp reports an error
     * count; any nonzero count, or any exception, makes this return 1 after the error is shown or
     * logged, and 0 means the save succeeded.
     */
    public int ok() {
        try {
            syncValues();
            SystemParamsObj sp = (SystemParamsObj)propManager.getProp("system-parameters", "");
            Assert.isTrue (sp != null);
            // remove all existing arp entries
            sp.clearStaticArpList();

            // add cached items
            for (Iterator itr = cacheArpList.iterator(); itr.hasNext();) {
                StaticArpObj arp = (StaticArpObj)itr.next();
                sp.addStaticArp(arp);
            }

            // update DB
            int errCnt = propManager.putProp(sp);
            if (errCnt != 0) {
                String errStr = failToUpdateDBMsg;
                UtilDialog.error(getTopLevelAncestor(), errStr, ConfigConst.GENERIC_DIALOG_TITLE);
                return 1;
            }
            return 0;
        } catch (Throwable t) {
        	t.printStackTrace();
            logger.error(t.getMessage(), t);
            return 1;
        }
    }
    
    // Sort arp entries
    public static class ArpComparator implements Comparator {

        public ArpComparator() {
            super();
        }        

        /**
         * If converting either IP throws, the pair is reported as equal, so malformed addresses
         * keep their relative order instead of breaking the sort.
         */
        public int compare(Object obj1, Object obj2) {            
            StaticArpObj a1 = (StaticArpObj)obj1;
            StaticArpObj a2 = (StaticArpObj)obj2;
            String infName1 = a1.getIfName();
            String infName2 = a2.getIfName();
            if (infName1.equals(infName2)) {
                // compare IP
                try {
                	String infIp1 = a1.getIP();
                	String infIp2 = a2.getIP();
                    int addr1 = IpHelper.toInt(infIp1);
    	            int addr2 = IpHelper.toInt(infIp2);
    	            if (addr1 > addr2) {
    	                return 1;
    	            } else if (addr1 < addr2) {
    	                return -1;
    	            } else {
    	                return 0;
    	            }
                } catch (Exception ex) {
	            	logger.debug(ex);
	            	return 0;
                }
                
            } else {
                return infName1.compareTo(infName2);
            }
        }
    }

	/**
	 * Fallback texts and sizes used when the bundle lacks a key or cannot be loaded.
	 */
	private static void resourceDefaults() {	
        rootPaneWidth = "480";
        rootPaneHeight = "220";
        addBtn = "Add...";
        editBtn = "Edit...";
		removeBtn = "Remove";		
		columnNameInf = "Interface";
		columnNameIp = "IP Address";
		columnNameMac = "MAC Address";		
		failToUpdateDBMsg = "Fail to update database.";
		arpDuplicatedMsg = "Arp entries can not be duplicated";
		areYouSureMsg = "Are you sure you want to remove?";	
	}
	
	/**
	 * Each key that resolves to a non-null string replaces its default; a missing key leaves the
	 * default in place. An exception partway through is logged and keeps every value already
	 * replaced before it.
	 */
	private static void initLocalization () {
		try {
	        String str;       
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.ui.rootPaneWidth");
	        if (str!=null){rootPaneWidth = str;}
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.ui.rootPaneHeight");
	        if (str!=null){rootPaneHeight = str;}
	        str = LocalizeUtils.getResStr(res,"ui.addBtn");
	        if (str!=null){addBtn = str;}
	        str = LocalizeUtils.getResStr(res,"ui.editBtn");
	        if (str!=null){editBtn = str;}
	        str = LocalizeUtils.getResStr(res,"ui.removeBtn");
	        if (str!=null){removeBtn = str;}
	        str = LocalizeUtils.getResStr(res,"msg.failToUpdateDBMsg");
	        if (str!=null){failToUpdateDBMsg = str;}
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.ui.columnNameInf");
	        if (str!=null){columnNameInf = str;}
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.ui.columnNameIp");
	        if (str!=null){columnNameIp = str;}
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.ui.columnNameMac");
	        if (str!=null){columnNameMac = str;}
	        str = LocalizeUtils.getResStr(res,"msg.failToUpdateDBMsg");
	        if (str!=null){failToUpdateDBMsg = str;}
	        str = LocalizeUtils.getResStr(res,"StaticArpPropPane.msg.arpDuplicatedMsg");
	        if (str!=null){arpDuplicatedMsg = str;}                                
	        str = LocalizeUtils.getResStr(res,"msg.areYouSureMsg");
	        if (str!=null){areYouSureMsg = str;}                                        
		} catch (Throwable t) {
			t.printStackTrace();
            logger.error(t.getMessage(), t);
		}
	}	
}
