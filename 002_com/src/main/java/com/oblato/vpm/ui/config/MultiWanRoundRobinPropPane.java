/*
 * Shows a table of WAN interfaces where the user ticks which ones join load-based round-robin and
 * opens a per-interface weight dialog. The constructor copies the caller's entries into a private
 * list of clones, builds the layout, reads license features into two flags, and selects the first
 * row. All ticking and weight edits land on the clones through the table model and the dialog.
 * ok() checks that at least two interfaces are ticked and only then replaces the caller's list
 * contents with the clones. Labels and size come from hard-coded defaults that a resource bundle
 * may override in the static initializer.
 */
package com.oblato.vpm.ui.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.wrapper.MultiWanSettingUI.MembEntryWrapper;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.ResourceBundle;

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

public class MultiWanRoundRobinPropPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(MultiWanRoundRobinPropPane.class);

    // Localizing infrastructure
    static final String       resourceFile = "com.oblato.vpm.ui.config.Resource";
    static ResourceBundle     res          = null;

    // Localized resources; defaults are set in resourceDefaults().
    private static String width;
    private static String height;

    private static String columnInclude;
    private static String columnInterface;
    private static String columnWeight;
    private static String descr;
    private static String invalidStateMsg;
    private static String selectTwoIntMsg;

    private static char   btnConfigureMnemonic;
    private static String btnConfigureText;
    private static String btnViewText;

    /**
     * Parsed once from the width and height strings in the static block, e.g. the default "335"
     * gives 335 pixels.
     */
    private static final int WIDTH;
    private static final int HEIGHT;

    /**
     * Instance finals copied at construction; by then the static block has already run, so they
     * hold the localized header texts used by the table model.
     */
    private final String COLUMN_INCLUDE   = columnInclude;
    private final String COLUMN_INTERFACE = columnInterface;
    private final String COLUMN_WEIGHT    = columnWeight;

    /**
     * Preferred pixel widths for the Include, Interface and Weight columns, applied by index in
     * initialize(); the model must have at least this many columns.
     */
    private static int[] columnWidths = {
        55, 140, 50
    };

    private static final String  DESCR;

    private IPropertyManager     propManager;
    /**
     * Both flags start false and are raised only by populateValues() from the license; the
     * Configure button needs both, and handleConfig() checks allowLoadBalance.
     */
    boolean allowFailover = false;
    boolean allowLoadBalance = false;

    /**
     * rowEntries is the caller's list, changed in place only by ok() (and by initData() when it
     * preselects); clonedRowEntries holds one clone per entry in the same order and backs the
     * table rows.
     */
    private ArrayList  rowEntries;
    private ArrayList  clonedRowEntries;

    JLabel                  lblDescr       = new JLabel();
    JScrollPane             scpTable       = new JScrollPane();
    JTable                  tblMain        = new JTable();
    JButton                 btnConfigure   = new JButton();

    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }

        WIDTH  = Integer.parseInt(width);
        HEIGHT = Integer.parseInt(height);
        DESCR  = descr;
    }

    public MultiWanRoundRobinPropPane(IPropertyManager mgr, ArrayList rowEntries) {
        try {
            propManager = mgr;
            this.rowEntries  = rowEntries;

            // The clones must exist before the table model is installed in initialize(), and the
            // license flags must be set by populateValues() before initializeState() computes the
            // button state.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(WIDTH, HEIGHT));
        }
        catch (Throwable t) {
            t.printStackTrace();;
            logger.error(t.getMessage(), t);
        }
    }


    /**
     * The enabled argument is not consulted; the button label follows isViewOnly() alone, reading
     * View... in view-only mode and Configure... otherwise.
     */
    public void setGUIEnabled(boolean enabled) {
        if (isViewOnly()) {
        	btnConfigure.setText(btnViewText);
        }
        else {
        	btnConfigure.setText(btnConfigureText);
        }
    }

    private static boolean firstTime = false;
    /**
     * Each original entry is cloned so that edits in this pane do not touch the caller's objects
     * until ok() copies the clones back.
     */
    private void initData() {
        clonedRowEntries = new ArrayList();
        Iterator iter = rowEntries.iterator();
        
        // The load-balance property list counts as present only when it is non-null and non-empty.
        VPMPropertyManager propMgr = (VPMPropertyManager)propManager;
        GlobalLoadBalanceObj[] gLoadBalanceObj = (GlobalLoadBalanceObj[])propMgr.getPropList("load-balance");
        boolean hasLoadBalance = gLoadBalanceObj != null && gLoadBalanceObj.length > 0;
        // Without load-balance settings, preselect every interface on first use
        while (iter.hasNext()) {
        	MembEntryWrapper m = (MembEntryWrapper)iter.next();
        	if( !hasLoadBalance && firstTime ) {
	        	m.setSelected(true);
        	}
            MembEntryWrapper mm = (MembEntryWrapper)m.clone();
            clonedRowEntries.add(mm);
        }
        // Cleared after the loop, and because the field is static it stays false for every later
        // pane instance.
        firstTime = false;
    }

    public Object getUserObject() {
    	return null;
    }


    private void jbInit() throws Exception {
        lblDescr.setText(DESCR);

        btnConfigure.setMargin(new Insets(1, 10, 1, 10));
        btnConfigure.setMnemonic(btnConfigureMnemonic);
        btnConfigure.setText(btnConfigureText);
        btnConfigure.addActionListener(new MultiWanRoundRobinPropPane_btnConfigure_actionAdapter(this));

        // The table is added to the scroll pane's viewport, so the scroll pane also shows the
        // column header.
        scpTable.getViewport().add(tblMain, null);

        JPanel btnPane = new JPanel(new BorderLayout());
        btnPane.add(btnConfigure, BorderLayout.NORTH);

        JPanel pane = new JPanel(new BorderLayout(5, 5));
        pane.add(scpTable, BorderLayout.CENTER);
        pane.add(btnPane,  BorderLayout.EAST);

        setLayout(new BorderLayout(5, 5));
        add(lblDescr,  BorderLayout.NORTH);
        add(pane,      BorderLayout.CENTER);
    }


    private void initialize() {
        scpTable.getViewport().setBackground(Color.white);

        tblMain.setRowSelectionAllowed(true);
        tblMain.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tblMain.setShowGrid(false);
        tblMain.setIntercellSpacing(new Dimension(0, 0));
        tblMain.setModel(new MyTableModel());

        // Makes the header one pixel taller than a data row.
        JLabel jc = (JLabel)tblMain.getTableHeader().getDefaultRenderer();
        jc.setPreferredSize(new Dimension(0, tblMain.getRowHeight() + 1));

        int n = columnWidths.length;
        for (int i=0; i< n; i++) {
            tblMain.getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
        }

        TableColumnModel columnModel = tblMain.getColumnModel();
        // Only the Interface and Weight columns get the greying renderer; the Include column keeps
        // the checkbox renderer that JTable picks for Boolean columns.
        columnModel.getColumn(1).setCellRenderer(new MyTableCellRenderer());
        columnModel.getColumn(2).setCellRenderer(new MyTableCellRenderer());

        // Ticking is done here instead of through cell editing, since isCellEditable() returns
        // false. A press on a Boolean cell, which only column 0 yields, flips its value via
        // setValueAt, and non-Boolean cells are ignored.
        tblMain.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                JTable table =(JTable)e.getSource();
                int row =table.rowAtPoint(e.getPoint());
                int col =table.columnAtPoint(e.getPoint());
                Object obj = table.getValueAt(row, col);
                if (obj == null || !(obj instanceof Boolean)) {
                    return;
                }

                table.setValueAt(new Boolean(!((Boolean)obj).booleanValue()), row, col);
                tblMain.repaint();
                tblMain.revalidate();
            }
        });

        // A double-click opens the weight dialog for the selected row; single clicks and releases
        // recompute whether Configure is enabled, because ticking or selecting a row changes the
        // answer.
        tblMain.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                try {
                    if (e.getClickCount() == 2) {
                        handleConfig();
                    }
                    else {
                        guiComponentsState();
                    }
                }
                catch (Throwable t) {
                    t.printStackTrace();;
                    logger.error(t.getMessage(), t);
                }
            }
            public void mouseReleased(MouseEvent e){
                guiComponentsState();
            }
        });
    }

    /**
     * Preselects row 0 only when there are at least two rows; with a single row nothing is
     * selected, so Configure starts disabled.
     */
    private void initializeState() {
        int n = tblMain.getRowCount();
        if (n > 1) {
            tblMain.setRowSelectionInterval(0, 0);
        }
        guiComponentsState();
        fireContentStatus(getContentState());
    }


    /**
     * A load-balance license (status 0 or above) grants both flags; otherwise a WAN-failover
     * license grants failover alone. On any exception both flags keep their current values and the
     * button stays disabled.
     */
    private void populateValues() {
        try {
            ILicenseManager lmgr = propManager.getLicenseManager();

            int perm = lmgr.getFeatureStatus(Feature.FEATURE_V_LOAD_BALANCE);;
            if (perm >= 0) {
                allowFailover = true;
                allowLoadBalance = true;
            }
            else {
                perm = lmgr.getFeatureStatus(Feature.FEATURE_V_WAN_FAILOVER);
                if (perm >= 0) {
                    allowFailover = true;
                }
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        btnConfigure.setEnabled(allowLoadBalance && allowFailover);
    }


    private void syncValues() {
        // Do nothing
    }

    /**
     * Configure is enabled only when a row is selected, that row's clone is ticked, and both
     * license flags are set. For example, with both flags true and the selected row unticked, the
     * button is disabled.
     */
    private void guiComponentsState() {
        int row = tblMain.getSelectedRow();

        if (row == -1) {
            btnConfigure.setEnabled(false);
        }
        else {
            MembEntryWrapper m = null;
            if (row >= 0 && row < clonedRowEntries.size()) {
                m = (MembEntryWrapper)clonedRowEntries.get(row);
            }
            boolean enabled = allowLoadBalance && allowFailover;
            if (m == null || !m.isSelected()) {
                enabled = false;
            }
            btnConfigure.setEnabled(enabled);
        }
    }


    public boolean getContentState() {
        return true;
    }


    /**
     * Returns 0 on success and 1 when validation fails or an exception occurs; on failure the
     * caller's list is left unchanged. On success its contents are replaced by the clone objects
     * themselves, so the caller then shares them with this pane.
     */
    public int ok() {
        try {
            if (!validateValues()) {
                return 1;
            }

            syncValues();

            rowEntries.clear();
            Iterator iter = clonedRowEntries.iterator();
            while (iter.hasNext()) {
                rowEntries.add(iter.next());
            }

            return 0;
        }
        catch (Throwable t) {
            t.printStackTrace();;
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
        }

    }


    /**
     * Counts ticked clones and requires at least two. For example, three interfaces with one
     * ticked give included = 1, so the error dialog is shown and false is returned. The
     * content-state check runs only after the count passes.
     */
    private boolean validateValues() {


    	int included = 0;
    	ArrayList temp = (ArrayList)clonedRowEntries;
    	ListIterator iter = temp.listIterator();
    	while(iter.hasNext()) {
    		MembEntryWrapper m = (MembEntryWrapper)iter.next();    		
    		if(m.isSelected()) {
    			included++;
    		}
    	}
    	if(included <= 1) {
                String info  = selectTwoIntMsg;	            
		UtilDialog.error(getTopLevelAncestor(), info, ConfigConst.GENERIC_DIALOG_TITLE);
		return false;
    	}


        if (!getContentState()) {
            UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }


    void btnConfigure_actionPerformed(ActionEvent e) {
        handleConfig();
    }


    /**
     * Reached from both the button and a double-click, so it repeats the enabling rules and
     * silently returns when load balance is not licensed, no row is selected, or the row is
     * unticked.
     */
    void handleConfig() {
        try {
            if (!allowLoadBalance) {
                return;
            }

            int row = tblMain.getSelectedRow();
            if (row == -1) {
                return;
            }

            MembEntryWrapper m = (MembEntryWrapper)clonedRowEntries.get(row);
            if (m == null) {
                return;
            }
            if (!m.isSelected()) {
                return;
            }

            CommonPropDialog dlg = null;
            boolean isLoadBalance  = true;

            // The weight dialog needs a Dialog or Frame owner, so the constructor is chosen by the
            // type of the top-level ancestor. Any ancestor that is not a Dialog is cast to Frame.
            Container c = getTopLevelAncestor();
            if (c instanceof Dialog) {
                dlg = new MultiWanRoundRobinWeightPropDialog((Dialog)c, propManager, m, isLoadBalance);
            }
            else {
                dlg = new MultiWanRoundRobinWeightPropDialog((Frame)c, propManager, m, isLoadBalance);
            }

            // The dialog receives the clone m, so weights set there change the pane's copy and
            // reach the caller only through ok(); the table is then revalidated and repainted so
            // the Weight column shows the entry's current value.
            dlg.setViewOnly(isViewOnly());
            dlg.snapToCenter(c);
            dlg.setVisible(true);

            tblMain.revalidate();
            tblMain.repaint();
        }
        catch (Throwable t) {
            t.printStackTrace();;
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    /**
     * Fallback texts and size, set before the bundle is read so that every field has a value even
     * when a key is missing.
     */
    private static void resourceDefaults() {
            width = "335";
            height = "250";
            columnInclude = "Include";
            columnInterface = "Interface";
            columnWeight = "Weight";
            descr = "<html>The Multi-WAN round-robin is load-based. Select interfaces for round-robin configuration. Click <b>Configure</b> to set the weight of each interface.</html>";
            invalidStateMsg = "Invalid state.";

            btnConfigureMnemonic = 'C';
            btnConfigureText = "Configure...";
            btnViewText = "View...";
            selectTwoIntMsg = "Please select at least two interfaces to participate in the Multi-WAN round-robin configuration.";
    }

    /**
     * Each key replaces its default only when a non-null string comes back. The mnemonic takes
     * only the first character of its string, and any exception leaves the remaining defaults in
     * place.
     */
    private static void initLocalization() {
        try {
            String temp;

        	temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.ui.width");
        	if (temp != null) { width = temp; }

        	temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.ui.height");
        	if (temp != null) { height = temp; }

        	temp = LocalizeUtils.getResStr(res, "ui.columnInclude");
        	if (temp != null) { columnInclude = temp; }

        	temp = LocalizeUtils.getResStr(res, "ui.columnInterface");
        	if (temp != null) { columnInterface = temp; }

        	temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.ui.columnWeight");
        	if (temp != null) { columnWeight = temp; }

        	temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.ui.descr");
        	if (temp != null) { descr = temp; }

        	temp = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
        	if (temp != null) { invalidStateMsg = temp; }

            temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.ui.btnConfigureMnemonic");
            if (temp != null) {btnConfigureMnemonic = temp.charAt(0);};

            temp = LocalizeUtils.getResStr(res, "ui.btnConfigureText");
            if (temp != null) {btnConfigureText = temp;};

            temp = LocalizeUtils.getResStr(res, "ui.btnViewText");
            if (temp != null) {btnViewText = temp;};

            temp = LocalizeUtils.getResStr(res, "MultiWanRoundRobinPropPane.msg.selectTwoIntMsg");
            if (temp != null) {selectTwoIntMsg = temp;};
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * The renderer component is shared by every cell it draws, so each call must set enabled
     * explicitly: false for rows whose clone is unticked, which greys them out, and true
     * otherwise. Passing false for hasFocus suppresses the focus border.
     */
    private class MyTableCellRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component retVal = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

        	if(row < clonedRowEntries.size()) {
	        	MembEntryWrapper member = (MembEntryWrapper)clonedRowEntries.get(row);
        		if(member != null && !member.isSelected()) {
        			Component c = retVal;
        			c.setEnabled(false);
        		}
        		else {
 	            	retVal.setEnabled(true);
        		}	        		
    		}    			
    		return retVal;
    	}
    }

    /**
     * Backed directly by clonedRowEntries. Row indexes match list indexes, and columns 0 to 2 map
     * to the ticked flag, the label and the gateway weight.
     */
    private class MyTableModel extends AbstractTableModel {
        private String[] columnNames = { COLUMN_INCLUDE, COLUMN_INTERFACE, COLUMN_WEIGHT};

        /**
         * Out-of-range column indexes give an empty header instead of an exception.
         */
        public String getColumnName(int col) {
            if (col < 0) {
                return "";
            }
            if (col >= columnNames.length) {
                return "";
            }
            return columnNames[col];
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return clonedRowEntries.size();
        }

        /**
         * Rows past the end return null. Column 0 is autoboxed to Boolean, which lets the mouse
         * handler tell the tick column apart from the others.
         */
        public synchronized Object getValueAt(int rowIndex, int colIndex) {
            if (rowIndex >= clonedRowEntries.size()) {
                return null;
            }

            MembEntryWrapper m = (MembEntryWrapper)clonedRowEntries.get(rowIndex);

            if (colIndex == 0) {
                return ((MembEntryWrapper)m).isSelected();
            }
            else if (colIndex == 1) {
                return ((MembEntryWrapper)m).getLabel();
            }
            else if (colIndex == 2) {
                return ((MembEntryWrapper)m).getGatewayInfo().getWeight();
            }
            else {
                return null;
            }
        }


        /**
         * Only column 0 is writable; the update event makes the table redraw the checkbox, and the
         * renderer greys the row's other cells when it is unticked.
         */
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            MembEntryWrapper m = (MembEntryWrapper)clonedRowEntries.get(rowIndex);
            if (m == null) {
                return;
            }

            if (columnIndex == 0) {
                m.setSelected(((Boolean)value).booleanValue());
                fireTableCellUpdated(rowIndex, columnIndex);
            }
        }

        /**
         * The class is taken from row 0's value, so the Include column reports Boolean and JTable
         * draws it as a checkbox.
         */
        public Class getColumnClass(int columnIndex) {
            return getValueAt(0, columnIndex).getClass();
        }

        /**
         * Always false so that no cell editor opens; ticking goes through the mousePressed handler
         * instead.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }
}
