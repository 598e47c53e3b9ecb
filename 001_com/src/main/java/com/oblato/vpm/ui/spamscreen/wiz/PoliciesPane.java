/*
 * Wizard page that lists the WizardObj's selectable policies in a table whose first column is an
 * editable checkbox and whose other four columns show policy name, proxy type, policy type and
 * spamBlocker status. The inner table model reads and writes the WizardObj's list directly, so a
 * checkbox change is stored in the shared entry at once and sorting reorders that shared list in
 * place through ColumnComparator. syncValues validates those selections only when asked to prompt,
 * showing a dialog and refusing to proceed when spamBlocker is already enabled for all policies,
 * or when no selectable policy is ticked. Static strings are filled with defaults and then
 * overridden from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.spamscreen.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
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

public class PoliciesPane extends GenericWizardPane {
    static Logger logger = Logger.getLogger(PoliciesPane.class);
    static final String resourceFile = "com.oblato.vpm.ui.spamscreen.wiz." + "Resource";
    static ResourceBundle res = null;

    static {
	try {	
	    resourceDefaults();
	    // If defaults or bundle loading fail, the error is only logged and later lookups are
	    // skipped, leaving the built-in values.
	    res = WgResourceBundleLoader.getBundle(resourceFile);
	    initLocalization();
	} catch (Throwable e) {
	    logger.error(e.getMessage(), e);	
	}	
    }
    
    // localizable strings
    private static String firewarePolicyManagerTitle;
    /**
     * Starts at 460 and can be overridden by an integer resource; like the strings, it is assigned
     * from the static block and has no initializer of its own.
     */
    private static int descriptionWidth;
    private static String fontNameOfJTextPane;
    private static String selectColumnName;
    private static String policyNameColumnName;
    private static String proxyTypeColumnName;
    private static String typeColumnName;
    private static String spamBlockerColumnName;
    private static String activePoliciesListMsg;
    private static String applySpamBlockerSettingsMsg;
    private static String spamBlockerServiceAlreadyEnabledMsg;
    private static String selectAtLeastOnePolicyMsg;
    
    // end localizable strings

    private final int DESCR1_WIDTH = descriptionWidth;
    /**
     * Copied at construction and used as the title of both validation dialogs in syncValues.
     */
    private final String PROMPT_DIALOG_TITLE = firewarePolicyManagerTitle;

    private WizardObj wizardObj;
    private JLabel lblTitle = new JLabel();
    private JLabel lblImage = new JLabel();
    private JScrollPane scpPolicies = new JScrollPane();
    /**
     * The model is an inner class, so it reads this pane's wizardObj field on every call rather
     * than holding its own copy of the rows.
     */
    private JTable tblPolicies = new SelPoliciesTable(new MyTableModel());
    /**
     * The default text is html, so the label wraps it within the panel width.
     */
    private JLabel lblInfo = new JLabel(activePoliciesListMsg);

    public PoliciesPane(WizardObj wizardObj) {
        try{
            this.wizardObj = wizardObj;
            jbInit();
            initialize();            
            populateValues();
            initializeState();
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }
    }
    
    public String getPaneName(){
        return PoliciesPane.class.toString();
    }
    
    private void jbInit() throws Exception {
        lblImage.setRequestFocusEnabled(false);
        lblImage.setIcon(VpmUIManager.getIcon("logo.icon"));
        JPanel panelTop = new JPanel();
        panelTop.setLayout(new BorderLayout(0, 3));
        setLayout(new BorderLayout(0, 2));
        // Style 1 is Font.BOLD, at size 12 in the localizable font.
        lblTitle.setFont(new java.awt.Font(fontNameOfJTextPane, 1, 12));
        lblTitle.setForeground(Color.black);
        lblTitle.setMinimumSize(new Dimension(306, 21));
        lblTitle.setRequestFocusEnabled(false);
        // The leading spaces indent the title text inside the top panel.
        lblTitle.setText("     " + applySpamBlockerSettingsMsg);
        lblImage.setText("");
	panelTop.setBackground(Color.white);
        this.scpPolicies.setAlignmentX((float) 0.5);
        panelTop.add(lblTitle, BorderLayout.CENTER);
        panelTop.add(new JSeparator(), BorderLayout.SOUTH);
        panelTop.add(lblImage, BorderLayout.EAST);
        JPanel panelContent = new JPanel(new BorderLayout(0,11));
        add(panelContent, BorderLayout.CENTER);
        panelContent.setBorder(new EmptyBorder(10, 20, 20, 20));
        panelContent.add(this.lblInfo, BorderLayout.NORTH);
        panelContent.add(this.scpPolicies, BorderLayout.CENTER);
        // Placing the table in the scroll pane's viewport gives it scrolling and a visible column
        // header row.
        this.scpPolicies.getViewport().add(this.tblPolicies, null);
        add(panelContent, BorderLayout.CENTER);
        add(panelTop, BorderLayout.NORTH);
    }

    private void initialize(){
        this.setPreferredSize(new Dimension(1, 2));
        // Colours the empty viewport area below the last row to match the white page.
        this.scpPolicies.getViewport().setBackground(Color.white);
    }
    
    public void initializeState(){
        guiComponentsState();
	fireContentStatus(getContentState());
    }
    
    /**
     * Nothing to copy in, because the table model reads the selection state from wizardObj on each
     * call.
     */
    public void populateValues(){
        
    }
    
    /**
     * With prompt false no checks run and the method returns true. With prompt true, for example
     * three selectable entries with none ticked while existAllSpamBlockerPolicies is true, the
     * loop finds no selection, an error dialog is shown and false is returned.
     */
    public boolean syncValues(boolean prompt){
	if (prompt) {
	    // This check comes first, so when the service is already enabled for all policies only the
	    // info dialog appears, even if some rows are ticked.
	    if (wizardObj.isServiceAlreadyEnabledForAll()) {
                String errorMsg = spamBlockerServiceAlreadyEnabledMsg;
                UtilDialog.info(this.getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
                return false;
	    }
						
	    // Selection is required only when both conditions hold; an empty selectable list lets the
	    // page proceed with nothing selected.
	    if(wizardObj.existAllSpamBlockerPolicies() 
	       && wizardObj.getSelectablePolicies().size() > 0) {
		boolean result = false;
		// Stops at the first ticked entry, since one is enough to pass.
		for(Iterator i = wizardObj.getSelectablePolicies().iterator(); i.hasNext(); ) {
		    WizardObj.SelectablePolicyEntry policyEntry = (WizardObj.SelectablePolicyEntry)i.next();
		    if(policyEntry.isSelected()) {
			result = true;
                        break;
                    }
                }

                if(result) return true;
                
                String errorMsg = selectAtLeastOnePolicyMsg;
                UtilDialog.error(this.getTopLevelAncestor(), errorMsg, PROMPT_DIALOG_TITLE);
                return false;
            }            
        }
        
        return true;
    }

    private void guiComponentsState(){
        
    }
    
    public boolean getContentState(){
	return true;    
    }

    private static void resourceDefaults() {
	/**
	 * These string values will be used by the GUI if they are unable to be
	 * localized.
	 */

	// localizable variables
	
	firewarePolicyManagerTitle = "Fireware Policy Manager";  
	// Default width used when no integer resource overrides it.
	descriptionWidth = 460;  
	
	// end localizable variables
	
	// localizable strings
	fontNameOfJTextPane = "Dialog";
	selectColumnName = 
	    resourceDefaults_stringDefinition(0);
	policyNameColumnName = 
	    resourceDefaults_stringDefinition(1);
	proxyTypeColumnName = 
	    resourceDefaults_stringDefinition(2);
	typeColumnName = 
	    resourceDefaults_stringDefinition(3);
	spamBlockerColumnName = 
	    resourceDefaults_stringDefinition(4);
	activePoliciesListMsg = 
	    resourceDefaults_stringDefinition(5);
	applySpamBlockerSettingsMsg = 
	    resourceDefaults_stringDefinition(6);
	spamBlockerServiceAlreadyEnabledMsg = 
	    resourceDefaults_stringDefinition(7);
	selectAtLeastOnePolicyMsg = 
	    resourceDefaults_stringDefinition(8);
	
	// end localizable strings
    }

    private static void initLocalization() {
	try {
	    // localizable variables
	    String ls_firewarePolicyManagerTitle = LocalizeUtils.getResStr(res, "ui.firewarePolicyManagerTitle");
	    if(ls_firewarePolicyManagerTitle != null) { firewarePolicyManagerTitle = ls_firewarePolicyManagerTitle; }
	    // A null result keeps the default of 460.
	    Integer ls_descriptionWidth = LocalizeUtils.getResInt(res, "PoliciesPane.ui.descriptionWidth");
	    if(ls_descriptionWidth != null) { descriptionWidth = ls_descriptionWidth.intValue(); }
	    // end localizable variables	

	    // localizable strings
	    String ls_fontNameOfJTextPane = LocalizeUtils.getResStr(res, "ui.fontNameOfJTextPane");
	    if(ls_fontNameOfJTextPane != null) { fontNameOfJTextPane = ls_fontNameOfJTextPane; }
	    String ls_selectColumnName = LocalizeUtils.getResStr(res, "PoliciesPane.ui.selectColumnName");
	    if(ls_selectColumnName != null) { selectColumnName = ls_selectColumnName; }
	    String ls_policyNameColumnName = LocalizeUtils.getResStr(res, "PoliciesPane.ui.policyNameColumnName");
	    if(ls_policyNameColumnName != null) { policyNameColumnName = ls_policyNameColumnName; }
	    String ls_proxyTypeColumnName = LocalizeUtils.getResStr(res, "PoliciesPane.ui.proxyTypeColumnName");
	    if(ls_proxyTypeColumnName != null) { proxyTypeColumnName = ls_proxyTypeColumnName; }
	    String ls_typeColumnName = LocalizeUtils.getResStr(res, "PoliciesPane.ui.typeColumnName");
	    if(ls_typeColumnName != null) { typeColumnName = ls_typeColumnName; }
	    String ls_spamBlockerColumnName = LocalizeUtils.getResStr(res, "PoliciesPane.ui.spamBlockerColumnName");
	    if(ls_spamBlockerColumnName != null) { spamBlockerColumnName = ls_spamBlockerColumnName; }
	    String ls_activePoliciesListMsg = LocalizeUtils.getResStr(res, "PoliciesPane.msg.activePoliciesListMsg");
	    if(ls_activePoliciesListMsg != null) { activePoliciesListMsg = ls_activePoliciesListMsg; }
	    String ls_applySpamBlockerSettingsMsg = LocalizeUtils.getResStr(res, "PoliciesPane.msg.applySpamBlockerSettingsMsg");
	    if(ls_applySpamBlockerSettingsMsg != null) { applySpamBlockerSettingsMsg = ls_applySpamBlockerSettingsMsg; }
	    String ls_spamBlockerServiceAlreadyEnabledMsg = LocalizeUtils.getResStr(res, "PoliciesPane.msg.spamBlockerServiceAlreadyEnabledMsg");
	    if(ls_spamBlockerServiceAlreadyEnabledMsg != null) { spamBlockerServiceAlreadyEnabledMsg = ls_spamBlockerServiceAlreadyEnabledMsg; }
	    String ls_selectAtLeastOnePolicyMsg = LocalizeUtils.getResStr(res, "PoliciesPane.msg.selectAtLeastOnePolicyMsg");
	    if(ls_selectAtLeastOnePolicyMsg != null) { selectAtLeastOnePolicyMsg = ls_selectAtLeastOnePolicyMsg; }
	    // end localizable strings	
	} catch(Throwable e) { e.printStackTrace(); logger.error(e.getMessage(), e); }
    }

    /**
     * Ids 0 to 4 are the column headers in the same order as the model's columns, 5 to 8 are
     * messages, and any other id throws.
     */
    private static String resourceDefaults_stringDefinition(int id) {
	switch(id) {
	case 0: return "Select";   
	case 1: return "Policy Name";   
	case 2: return "Proxy Type";   
	case 3: return "Type";   
	case 4: return "spamBlocker";   
	case 5: return "<html>The list includes active policies for which spamBlocker is not enabled. Click the Select check box to activate spamBlocker for any of these active policies.</html>";   
	case 6: return "Apply spamBlocker settings to your policies";  
	case 7: return "The spamBlocker service is already enabled.";   
	case 8: return "You must select at least one policy.";   
	default: throw new java.lang.RuntimeException("Invalid string id requested: " + id );  
	}
    }

    /** THE COMPARATOR */
    class ColumnComparator implements Comparator {
        /**
         * Uses the same column indices as MyTableModel: 0 Select, 1 name, 2 proxy type, 3 type, 4
         * spamBlocker.
         */
        private int sortCol;
        private boolean sortAsc;

        public ColumnComparator(int col, boolean asc) {
            this.sortCol = col;
            this.sortAsc = asc;
        }

        /**
         * Returns 0 for the Select column, for an index outside 1 to 4, or when either object is
         * not a SelectablePolicyEntry; since Collections.sort is stable, such a sort leaves the
         * list order unchanged. For names "a" and "b", ascending gives a negative result so "a"
         * comes first, and descending negates it so "b" comes first.
         */
        public int compare(Object obj1, Object obj2) {
            int result = 0;
            if (obj1 instanceof WizardObj.SelectablePolicyEntry && obj2 instanceof WizardObj.SelectablePolicyEntry) {
                WizardObj.SelectablePolicyEntry selectableEntry1 = (WizardObj.SelectablePolicyEntry)obj1;
                WizardObj.SelectablePolicyEntry selectableEntry2 = (WizardObj.SelectablePolicyEntry)obj2;
                
                // Each branch returns, so these separate if statements behave as an else-if chain.
                if(sortCol == 0) {
                    // Select column
                    return 0;
                } if(sortCol == 1) {
		    // Policy Name column
                    result = selectableEntry1.getPolicyEntry().getPolicy().getName().compareTo(selectableEntry2.getPolicyEntry().getPolicy().getName());
                    result = (sortAsc ? result : -result);
                    return result;
		} if(sortCol == 2) {
		    // Proxy type column
                    result = selectableEntry1.getPolicyEntry().getProxyType().compareTo(selectableEntry2.getPolicyEntry().getProxyType());
                    result = (sortAsc ? result : -result);
                    return result;
                } if(sortCol == 3) {
		    // Policy type column
                    result = selectableEntry1.getPolicyEntry().getPolicy().getType().compareTo(selectableEntry2.getPolicyEntry().getPolicy().getType());
                    result = (sortAsc ? result : -result);
                    return result;      
                } if(sortCol == 4) {
		    // SpamBlocker column
                    result = selectableEntry1.getPolicyEntry().getSpamEnabledStr().compareTo(selectableEntry2.getPolicyEntry().getSpamEnabledStr());
                    result = (sortAsc ? result : -result);
                    return result;    
                }
            }

            return result;
        }
    }

    /**
     * Every row value comes live from wizardObj.getSelectablePolicies(), and the row index is the
     * position in that list.
     */
    private class MyTableModel extends SelPoliciesTable.SelPoliciesTableModel {
        /**
         * Header names are captured from the statics when the model is created, after class
         * initialization has applied any localized names.
         */
        private String COLUMN_SELECT          = selectColumnName;
        private String COLUMN_NAME            = policyNameColumnName;
        private String COLUMN_PROXY_TYPE      = proxyTypeColumnName;
        private String COLUMN_TYPE            = typeColumnName;
        private String COLUMN_SPAM_ENABLED    = spamBlockerColumnName;       
        
        private String[] columnNames = {COLUMN_SELECT, COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_SPAM_ENABLED};
        /**
         * Parallel to columnNames: index i gives the width of column i, five entries each.
         */
        private int[] columnWidths   = {20,            160,         40,          40,                40};

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * Out-of-range columns get width 0, just as getColumnName returns an empty string for
         * them.
         */
        public int getColumnWidth(int column) {
            if (column < 0) {
                return 0;
            }
            if (column >= columnNames.length) {
                return 0;
            }
            return columnWidths[column];
        }

        public String getColumnName(int column) {
            if (column < 0) {
                return "";
            }
            if (column >= columnNames.length) {
                return "";
            }
            return columnNames[column];
        }

        public int getRowCount() {
            return wizardObj.getSelectablePolicies().size();
        }

        /**
         * A row at or past the end of the list yields null instead of throwing, and so does any
         * column outside 0 to 4; column 0 is returned as an autoboxed Boolean.
         */
        public synchronized Object getValueAt(int row, int column) {
            if(row >= wizardObj.getSelectablePolicies().size())
                return null;
            WizardObj.SelectablePolicyEntry selectablePolicyEntry = (WizardObj.SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
            if(column == 0) {
                return selectablePolicyEntry.isSelected();
            } else if(column == 1) {
                return selectablePolicyEntry.getPolicyEntry().getPolicy().getName();
            } else if(column == 2) {
                return selectablePolicyEntry.getPolicyEntry().getProxyType();
            } else if(column == 3) {
                return selectablePolicyEntry.getPolicyEntry().getPolicy().getType();
            } else if(column == 4) {
                return selectablePolicyEntry.getPolicyEntry().getSpamEnabledStr();
            }       
            return null;
        }

        /**
         * Only the checkbox column is editable, and only for policies that do not already have
         * spamBlocker enabled, so those rows cannot be ticked or unticked.
         */
        public boolean isCellEditable(int row, int column) {
            if(column == 0) {
                WizardObj.SelectablePolicyEntry selectablePolicyEntry = (WizardObj.SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
                return !selectablePolicyEntry.getPolicyEntry().isSpamEnabled(); 
            }

            return false;
        }

        /**
         * Writes the choice straight into the shared entry, which syncValues later scans, then
         * fires a cell update so the checkbox repaints; edits to other columns are ignored. The
         * value is cast to Boolean.
         */
        public void setValueAt(Object value, int row, int column) {
            if(column == 0) {
                WizardObj.SelectablePolicyEntry selectablePolicyEntry = (WizardObj.SelectablePolicyEntry)wizardObj.getSelectablePolicies().get(row);
                selectablePolicyEntry.setSelected(((Boolean) value).booleanValue());
                fireTableCellUpdated(row, column);
            }
        }

        /**
         * Sorts the WizardObj's list in place, so later row indices in getValueAt and setValueAt
         * follow the new order; ties keep their previous relative order.
         */
        public void doColumnSort(int col, boolean ascending) {
            Collections.sort(wizardObj.getSelectablePolicies(), new ColumnComparator(col, ascending));
        }
    }
}
