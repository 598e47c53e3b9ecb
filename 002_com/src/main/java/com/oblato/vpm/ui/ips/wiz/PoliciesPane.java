/*
 * Builds the wizard page that lists existing proxy policies and lets the user pick the ones the
 * intrusion prevention settings should be applied to. Static initialisation fills English default
 * strings, then replaces each one with a resource bundle value when one exists. Each instance
 * reads those strings once, when it is built. The constructor runs setup in a fixed order:
 * initData builds the table and labels, jbInit lays them out, and initialize and initializeState
 * finish the visual state. The table model and the sort comparator read and reorder the list held
 * by the shared WizardObj, and syncValues checks that list before the wizard moves forward.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane;
import com.oblato.vpm.ui.ips.wiz.WizardObj.SelectablePolicyEntry;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class PoliciesPane extends GenericWizardPane
{
    static Logger 		logger = Logger.getLogger(PoliciesPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";

    /**
     * Stays null if bundle loading throws; initLocalization is then never reached, so the English
     * defaults set by resourceDefaults remain in use.
     */
    static ResourceBundle res = null;
    static {
        // resourceDefaults must run before the bundle is read so that every string has a value
        // even when a key is missing or loading fails.
        try
        {
            // initialize defaults
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
    
    /**
     * Display strings shared by all instances; each holds an English default until
     * initLocalization replaces it with a bundle value.
     */
    private static String strIB; 
    private static String strIPS;
	private static String info;
	private static String lblTitleText;
    private static String serviceAlreadyEnabledMsg;
    private static String selectOnePolicyMsg;
    private static String columnSelect; 
	private static String columnName;
	private	static String columnProxyType;
	private static String columnType;
	private static String columnEnabled;
	private static String ips;
	/**
	 * Assigned by a later static block, which runs after the localization block because static
	 * initialisers run in textual order.
	 */
	private static String PROMPT_DIALOG_TITLE;
	
    private WizardObj 	wizardObj;
    
    private JLabel 		lblTitle = new JLabel();
    private JLabel 		lblImage = new JLabel("");
    private JScrollPane scpPolicies = new JScrollPane();
    private JLabel lblInfo = new JLabel();

	private JTable tblPolicies = null;
	/**
	 * The initializer copies strIPS, which static initialisation has already set; initData assigns
	 * it again before the labels use it.
	 */
	private String ipsService = strIPS;
	
	static { PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE; }
    
    /**
     * Order matters: initData must create tblPolicies before jbInit adds it to the scroll pane.
     * Any failure is logged and swallowed, leaving a partly built pane instead of throwing to the
     * wizard.
     */
    public PoliciesPane(WizardObj wizardObj)
    {
        try
        {
            this.wizardObj = wizardObj;
            
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }
    
    private void initData()
    {
    	ipsService = strIPS;
    	// Build Table
		tblPolicies = new SelPoliciesTable(new MyTableModel());
		
		// Populate labels
		lblTitle.setText(MessageFormat.format(lblTitleText,ipsService));
		// Both placeholders of the info text take the same service name; with the defaults, {0}
		// and {1} both become "Intrusion Prevention".
		lblInfo.setText(MessageFormat.format(info,ipsService, ipsService));
    }
    
    public String getPaneName()
    {
        return PoliciesPane.class.toString();
    }

    
    private void jbInit() throws Exception
    {
        this.setLayout(new BorderLayout(0, 2));
        
        JPanel headerPane = new JPanel(new BorderLayout(0, 3));
        this.add(headerPane, BorderLayout.NORTH);
        headerPane.setBackground(Color.white);
        
        JPanel pne = new JPanel(new BorderLayout());
        headerPane.add(pne, BorderLayout.CENTER);
        pne.setBackground(Color.white);
        pne.setBorder(new EmptyBorder(0, 15, 0, 0));
        pne.add(lblTitle, BorderLayout.WEST);
        lblTitle.setFont(new Font("Dialog", Font.BOLD, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setVerticalAlignment(JLabel.CENTER);
        
        headerPane.add(new JSeparator(), BorderLayout.SOUTH);
        headerPane.add(lblImage, BorderLayout.EAST);
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
        
        JPanel rightPane = new JPanel(new BorderLayout(0, 11));
        this.add(rightPane, BorderLayout.CENTER);
        rightPane.setBorder(new EmptyBorder(10, 20, 20, 20));

        rightPane.add(lblInfo, BorderLayout.NORTH);
        rightPane.add(scpPolicies, BorderLayout.CENTER);

		scpPolicies.getViewport().add(tblPolicies, null);
    }
    
    private void initialize()
    {
        this.setPreferredSize(new Dimension(1, 2));
        scpPolicies.getViewport().setBackground(Color.white);
    }
    
    /**initialize the visual state of gui components */
    public void initializeState()
    {
        guiComponentsState();
        // getContentState always returns true, so the wizard is told the page is complete as soon
        // as it is shown.
        fireContentStatus(getContentState());
    }
    
    public void populateValues()
    {
    }
    
    /**synchonize the framework values with the gui values and do any pane specific
       validations
    @param forward is the direction of wizard navigation
    @return true for validation successful otherwise false*/
    public boolean syncValues(boolean forward)
    {
    	// Only forward navigation is validated; going back always returns true.
    	if (true == forward){
	    	// (1) Select Policies:
	        if (wizardObj.isServiceAlreadyEnabledForAll())
	        {
	            // Reached when all five proxy types exist and no selectable entry still shows the
	            // service disabled, so nothing is left to apply; the user is told and the page is
	            // held.
	            String msg = MessageFormat.format(serviceAlreadyEnabledMsg, ipsService); 
	            UtilDialog.info(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
	            return false;
	        }
	        
	        // The at-least-one-selected rule applies only when SMTP, POP3, HTTP, DNS and FTP
	        // policies all exist. If any type is missing, or the list is empty, the page passes
	        // with nothing selected.
	        if (wizardObj.existAllIpsPolicies())
	        {
	            ArrayList policies = wizardObj.getSelectablePolicies();
	            if (policies.size() > 0)
	            {
	                boolean found = false;
	                Iterator iter = policies.iterator();
	                while (iter.hasNext())
	                {
	                    SelectablePolicyEntry spe = (SelectablePolicyEntry)iter.next();
	                    if (true == spe.isSelected().booleanValue())
	                    {
	                        found = true;
	                        break;
	                    }
	                }
	                // The loop stops at the first selected entry; reaching the end without one
	                // shows an error and blocks navigation.
	                if (found == false)
	                {
	                    String msg = selectOnePolicyMsg;
	                    UtilDialog.error(this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
	                    return false;
	                }
	            }
	        }
    	}
    	
        return true;
    }
    

    private void guiComponentsState()
    {
    }

    public boolean getContentState()
    {
    	return true;
    }

    
    /**Generic resource file handling calls*/
    private static void resourceDefaults(){
    	// The info text uses two placeholders and columnEnabled is only "{0}"; both are filled
    	// with MessageFormat, so a localized replacement must keep the same placeholder numbers.
    	info = "<html>The list includes active policies for which {0} is not enabled. " +
    			"Click the Select check box to activate {1} for any of these active policies.</html>";
    	lblTitleText = "Apply {0} settings to your policies";
        serviceAlreadyEnabledMsg = "The {0} service is already enabled.";
        selectOnePolicyMsg = "You must select at least one policy.";
        columnSelect = "Select"; 
    	columnName = "Policy Name";
    	columnProxyType = "Proxy Type";
    	columnType = "Type";
    	columnEnabled = "{0}";
    	strIB = "IntrusionBlocker";
    	strIPS = "Intrusion Prevention";
    	ips = "IPS";
    }
    
    
    private static void initLocalization()
    {
        try
        {
            String newStr;
            // Each key is optional: a null from LocalizeUtils keeps the default. A lookup that
            // throws ends the loop, and every later string keeps its default too.
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.info")) != null )
            	info  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.lblTitleText")) != null )
            	lblTitleText  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "ui.strIB")) != null )
            	strIB  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "ui.strIPS")) != null )
            	strIPS  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.msg.serviceAlreadyEnabledMsg")) != null )
            	serviceAlreadyEnabledMsg  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.msg.selectOnePolicyMsg")) != null )
            	selectOnePolicyMsg  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.columnSelect")) != null )
            	columnSelect = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.columnName")) != null )
            	columnName  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.columnProxyType")) != null )
            	columnProxyType  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.columnType")) != null )
            	columnType  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.columnEnabled")) != null )
            	columnEnabled  = newStr;
            if ( (newStr = LocalizeUtils.getResStr(res, "PoliciesPane.ui.ips")) != null )
            	ips  = newStr;
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
    
    
    /**
     * Table model whose rows are read live from wizardObj's selectable list, so edits and sorts
     * change that shared list directly. Column headers are captured from the static strings when
     * the model is created.
     */
    private class MyTableModel extends SelPoliciesTable.SelPoliciesTableModel {

    	private String COLUMN_SELECT = columnSelect;
    	private String COLUMN_NAME = columnName;
    	private String COLUMN_PROXY_TYPE = columnProxyType;
    	private String COLUMN_TYPE = columnType;
    	/**
    	 * With the defaults, "{0}" formatted with "IPS" gives the header "IPS".
    	 */
    	private String COLUMN_ENABLED = MessageFormat.format(columnEnabled, ips);

        private String[] columnNames = { 
        			COLUMN_SELECT, 
        			COLUMN_NAME,
        			COLUMN_PROXY_TYPE,
        			COLUMN_TYPE,
        			COLUMN_ENABLED
        		};
        
        /**
         * Widths pair with columnNames by index; both arrays must keep the same length and the
         * column order that getValueAt and ColumnComparator use.
         */
        private int[] columnWidths = { 20, 160, 40, 40, 40 };

        public MyTableModel() {
        	super();
        }

        public int getColumnCount() {
            return columnNames.length;
        }
        
        /**
         * Out-of-range columns yield 0 rather than throwing.
         */
        public int getColumnWidth(int col){
            if (col < 0) return 0;
            if (col >= columnNames.length) return 0;
            return columnWidths[col];
        }

        public String getColumnName(int col) {
            if (col < 0) return "";
            if (col >= columnNames.length) return "";
            return columnNames[col];
        }

        public int getRowCount() { return wizardObj.getSelectablePolicies().size(); }

        public synchronized Object getValueAt(int row, int col) {
            // Rows past the end return null, and columns outside 0 to 4 fall through to null as
            // well.
            if (row >= wizardObj.getSelectablePolicies().size()) return null;

            SelectablePolicyEntry se = (SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(row); 
            if (col == 0)
            	return se.isSelected();
            if (col == 1)
                return se.getPolicyEntry().getPolicy().getName();
            if (col == 2)
            	return se.getPolicyEntry().getProxyType();
            if (col == 3)
                return se.getPolicyEntry().getPolicy().getType();
            if (col == 4)
                return se.getPolicyEntry().getEnabledStr();
            	
            return null;
        }

        public boolean isCellEditable(int row, int col) {
        	// If selectable then make it editable otherwise not
        	if (col == 0){
                SelectablePolicyEntry se = (SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(row);
                // Only the Select checkbox of a row whose service shows as disabled can be
                // changed; rows already enabled stay read-only.
                if (se.getPolicyEntry().getEnabledStr().equals(IpsTopLevelConfigPane.PolicyEntry.DISABLED))
                    return true;
        	}
            return false;
        }

        // Assume Select Column is editable
        public synchronized void setValueAt(Object value, int row, int col) {
        	
            // Writes to columns other than 0 are ignored. The value must be a Boolean for the
            // cast, and the update event makes the table repaint that cell.
            if (col == 0) {
            	SelectablePolicyEntry se = (SelectablePolicyEntry) wizardObj.getSelectablePolicies().get(row);
            	se.setSelected((Boolean)value);
                fireTableCellUpdated(row, col);
            }
        }

		public void doColumnSort(int col, boolean sortAsc)
		{
			// Sorts the shared list in place, so the row numbers later used by getValueAt,
			// setValueAt and any other reader of getSelectablePolicies follow the new order.
			Collections.sort(wizardObj.getSelectablePolicies(), new ColumnComparator(col, sortAsc));
		}
    }
    
    /**
     * Orders SelectablePolicyEntry objects by the column numbers the table model uses; descending
     * order comes from negating the ascending result.
     */
    class ColumnComparator implements Comparator
	{
		private int sortCol;
		private boolean sortAsc;
		
		public ColumnComparator(int col, boolean asc)
		{
			sortCol = col;
			sortAsc = asc;
		}
		
		public int compare(Object o1, Object o2)
		{	
			// Anything that is not a SelectablePolicyEntry compares as equal, so the stable list
			// sort leaves its relative position unchanged.
			if (!(o1 instanceof SelectablePolicyEntry) || !(o2 instanceof SelectablePolicyEntry))
				return 0;
				
			SelectablePolicyEntry k1 = (SelectablePolicyEntry)o1;
			SelectablePolicyEntry k2 = (SelectablePolicyEntry)o2;
			if (sortCol == 0)
			{
				if (k1.isSelected().booleanValue() == k2.isSelected().booleanValue())
					return 0;
				
				// In ascending order selected entries come first: k1 selected and k2 not gives -1.
				// With sortAsc false the sign flips, so unselected entries lead.
				int sortDir = (k1.isSelected()) ? -1 : 1;
				if (!sortAsc)
					sortDir *= -1;
					
				return sortDir;
			}
			else if (sortCol == 1)
			{
				// Text columns use natural String order, which is case sensitive; for example
				// "Zeta" sorts before "alpha".
				int result = k1.getPolicyEntry().getPolicy().getName().compareTo(k2.getPolicyEntry().getPolicy().getName());
				if (!sortAsc)
					result *= -1;
				return result;
			}
			else if (sortCol == 2)
			{
				int result = k1.getPolicyEntry().getProxyType().compareTo(k2.getPolicyEntry().getProxyType());
				if (!sortAsc)
					result *= -1;
				return result;
			}
			else if (sortCol == 3)
			{
				int result = k1.getPolicyEntry().getPolicy().getType().compareTo(k2.getPolicyEntry().getPolicy().getType());
				if (!sortAsc)
					result *= -1;
				return result;
			}
			else if (sortCol == 4)
			{
				int result = k1.getPolicyEntry().getEnabledStr().compareTo(k2.getPolicyEntry().getEnabledStr());
				if (!sortAsc)
					result *= -1;
				return result;
			}
			
			// An unknown column number leaves the order unchanged.
			return 0;
		}
		
	}
    

}
