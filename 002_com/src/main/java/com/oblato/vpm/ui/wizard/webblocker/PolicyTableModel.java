/*
 * Table model listing the firewall policy entries for the WebBlocker wizard, with an optional
 * check-box column for selecting rows. Each constructor fixes the column layout through the
 * instance index fields, and setData then builds one row array per entry, storing the entry itself
 * at DATA_COLUMN. Column titles and the Active/Inactive tags are static: defaults first, then
 * bundle values. setValueAt writes to both the private data array and the base model, so
 * isAllSelected and getData see the user's edits.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

/**
 * For the WebBlocker PolicyTable
 * If "showSelectedColumn" is false, then hide the "Select" column.
 */
class PolicyTableModel extends DefaultTableModel {
	private static final Logger logger = Logger.getLogger(PolicyTableModel.class);
	
	/**
	 * i18n
	 */
	final static String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource"; //NOI18N
	static ResourceBundle res = null;
	
	/**
	 * Set to "" by these initializers before the static block runs, which then overwrites them.
	 */
	private static String selColumn = "";
	private static String policyColumn = "";
	private static String webBlockerColumn = "";
	private static String activeTag = "";
	private static String inactiveTag = "";
	
	static {
		try{
			// Defaults, bundle and localization run in that order; the tag assignments below sit
			// outside the try, so they run even when the bundle fails to load.
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
		ENABLED_TAG = activeTag;
		DISABLED_TAG = inactiveTag;
    }
	
	/**
	 * Also sets proxyActionColumn and typeColumn, which have no bundle lookup and keep these
	 * values. Those two fields are declared further down without initializers, so these
	 * assignments survive; giving them initializers would overwrite the values after this method
	 * runs.
	 */
	private static void resourceDefaults() {
		selColumn = "Select";
		policyColumn = "Firewall Policies";
		webBlockerColumn = "WebBlocker Action";
		activeTag = "Active";
		inactiveTag = "Inactive";
		proxyActionColumn = "Proxy Action";
		typeColumn = "Type";
	}

	private static void initLocalization() {
		try{
			String tmpStr = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.selColumn"); //NOI18N
			if(tmpStr != null)
				selColumn = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.policyColumn.1");
			if(tmpStr != null)
				policyColumn = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.webBlockerColumn.1");
			if(tmpStr != null)
				webBlockerColumn = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.activeTag"); //NOI18N
			if(tmpStr != null)
				activeTag = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "PolicyTableModel.ui.inactiveTag"); //NOI18N
			if(tmpStr != null)
				inactiveTag = tmpStr;
			
		}catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
    /**
     * Default five-column layout used by the two-argument constructor, built from the static
     * titles at construction time.
     */
    public String[] columnNames = {selColumn, proxyActionColumn, policyColumn, typeColumn, webBlockerColumn};//columns names
    /**
     * Positions inside each row array; the three-argument constructor shifts them when the
     * check-box column is hidden.
     */
    public int SELECT_COLUMN = 0;		   		//selected
    public int PROXY_ACTION_COLUMN = 1;		    //the proxy's name...such as "HTTP"
    public int FIREWALL_POLICIES_COLUMN = 2;	//firewall policy names
    public int TYPE_COLUMN = 3;			 		//policy type such as "TCP"
    public int WEBBLOCKER_COLUMN = 4;	 		//webblocker instance
    /**
     * One past the last visible column; it holds the source entry.
     */
    public int DATA_COLUMN = 5;			 		//WizProxyTableEntry
						   		
    public static String ENABLED_TAG; 		    //show the value 'Active' to end-user
    public static String DISABLED_TAG;   		//show the value 'Inactive' to end-user
                                    
    //store the final model data        
    private boolean showSelectedColumn = true;	//show selected-column or not
    private Object[][] data = null;
    private static String proxyActionColumn;
    private static String typeColumn;
    
    /**
     * Keeps the five-column layout; setData passes columnNames to setDataVector, which also sets
     * the column titles.
     */
    public PolicyTableModel(ArrayList<WebBlockerWizard.WizProxyTableEntry> fwPolicys, IPropertyManager propManager) {
    	setData(fwPolicys, propManager);
    }
    
    /**
     * @param fwPolicys
     * @param propManager
     * @param showSelectedColumn
     */
    public PolicyTableModel(ArrayList<WebBlockerWizard.WizProxyTableEntry> fwPolicys, IPropertyManager propManager,
    		boolean showSelectedColumn){
    	this.showSelectedColumn = showSelectedColumn;
    	// With the check box, columns run 0 to 4 and the entry sits at 5. Without it, every index
    	// moves left by one (WEBBLOCKER_COLUMN 4 to 3, DATA_COLUMN 5 to 4), and SELECT_COLUMN is
    	// only read behind showSelectedColumn checks.
    	if(showSelectedColumn){
        	columnNames = new String[5];
        	columnNames[0] = selColumn;
        	columnNames[1] = proxyActionColumn;
        	columnNames[2] = policyColumn;
        	columnNames[3] = typeColumn;
        	columnNames[4] = webBlockerColumn;
        	
        	SELECT_COLUMN = 0;		   		//selected
            PROXY_ACTION_COLUMN = 1;		//the proxy's name...such as "HTTP"
            FIREWALL_POLICIES_COLUMN = 2;	//firewall policy names
            TYPE_COLUMN = 3;			 		//policy type such as "TCP"
            WEBBLOCKER_COLUMN = 4;	 		//webblocker instance
            DATA_COLUMN = 5;
        }else{
        	columnNames = new String[4];
        	columnNames[0] = proxyActionColumn;
        	columnNames[1] = policyColumn;
        	columnNames[2] = typeColumn;
        	columnNames[3] = webBlockerColumn;
        	
        	SELECT_COLUMN = 0; //does not exist
            PROXY_ACTION_COLUMN = 0;		//the proxy's name...such as "HTTP"
            FIREWALL_POLICIES_COLUMN = 1;	//firewall policy names
            TYPE_COLUMN = 2;			 	//policy type such as "TCP"
            WEBBLOCKER_COLUMN = 3;	 		//webblocker instance
            DATA_COLUMN = 4;
        }
    	// Must run after the index fields are set, since setData places values by them.
    	setData(fwPolicys, propManager);
    	this.setColumnIdentifiers(columnNames);
    }
    
    /**
     * Fills the model rows from the given entries.
     */    
    public void setData(ArrayList<WebBlockerWizard.WizProxyTableEntry> fwPolicys, IPropertyManager propManager){                                           
    	if(fwPolicys == null){
    		// A null list produces a model with named columns and no rows.
    		super.setDataVector(null, columnNames);
			return;
    	}
    	
    	ArrayList<Object[]> arrList = new ArrayList<Object[]>();
	    for(WebBlockerWizard.WizProxyTableEntry tblEntry : fwPolicys){
	    	// Six slots cover both layouts; when the check box is hidden, the last slot stays
	    	// null.
	    	Object[] tmp = new Object[6]; //one for each row
	    	
	    	if(showSelectedColumn)
	    		tmp[SELECT_COLUMN] = tblEntry.isSelected();
	    	tmp[PROXY_ACTION_COLUMN] = tblEntry.getProxyActionName();
	    	tmp[FIREWALL_POLICIES_COLUMN] = tblEntry.getPolicyName();
	    	tmp[TYPE_COLUMN] = tblEntry.getType();
	    	
	    	tmp[WEBBLOCKER_COLUMN] = tblEntry.getWebblocker();
	    	tmp[DATA_COLUMN] = tblEntry;
	    	arrList.add(tmp);
	    }
	    
	    data = arrList.toArray( new Object[0][6] );
	    // DefaultTableModel cuts each row down to the column count, so the entry at DATA_COLUMN is
	    // reachable only through getData().
	    super.setDataVector(data, columnNames);
    }
    
    public Object[][] getData(){ return data; }
    
    /**
     * Returns false without a check-box column or before any data is set; an empty list returns
     * true, because no unchecked row is found.
     */
    public boolean isAllSelected(){
    	if(!showSelectedColumn || data == null)
    		return false;
    	
    	for(int i = 0; i < data.length; i++){
    		if( ( (Boolean)data[i][SELECT_COLUMN] ).booleanValue() == false)
    			return false;
    	}
    	return true;
    }
    
    /**
     * Boolean makes JTable draw the select column as check boxes.
     */
    public Class getColumnClass(int columnIndex) {
    	if(showSelectedColumn && columnIndex == SELECT_COLUMN)
    		return Boolean.class;
    	
        return String.class;
    }
    
    // Return false for all cells that it cannot be edited.
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// When the check box is hidden the whole table is read-only; otherwise only the select
    	// column can be edited.
    	if(!showSelectedColumn)
    		return false;
        return (columnIndex == SELECT_COLUMN) ? true : false;
    }
    
    public void setValueAt(Object aValue, int row, int column) {
        // Keeps the private array in step with the base model so that isAllSelected sees user
        // ticks.
        if (data != null){
			data[row][column] = aValue;
		}
        super.setValueAt(aValue, row, column);
    }
    
    public String getColumnName(int columnIndex){
    	// An index beyond the known titles gets an empty name instead of an exception.
    	if(columnIndex >= columnNames.length){
    		return "";
    	}else{
    		return columnNames[columnIndex];
    	}
    }
} //end of class PolicyTableModel
