/*
 * Wizard page that shows the wizard's policies in two tables and lets the user tick the policies
 * that do not yet have DLP. The split depends on each row's fourth field: a value of "None" means
 * DLP is off. The constructor sorts the rows taken from the DLPWizardObj, builds the layout, sets
 * the label texts and hands the row vectors to two PolicyTableModel instances, then reports its
 * content state. Both models hold the same row Vector objects that getPolicyDataVector returned,
 * so a ticked check box is written into those rows. Static strings get English defaults and are
 * then overridden from the resource bundle when the class loads.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.dlp.DLPUtil;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class PoliciesPane extends GenericWizardPane { 
	
	static Logger               logger = Logger.getLogger(PoliciesPane.class);
	static final String resourceFile = "com.oblato.vpm.ui.dlp.wizard.Resource";
	static ResourceBundle       res = null;
	static {
		try {
		resourceDefaults();
		res = WgResourceBundleLoader.getBundle(resourceFile);
		initLocalization();
		} catch(Throwable tw) {logger.error(tw.getMessage(),tw);}
	}
	
	/**
	 * These fields come after the static block and have no initializer, so they keep the values
	 * that block assigned; static initializers run in textual order, and an initializer here would
	 * overwrite the localized text.
	 */
	private static String strDLP;
	private static String info;
	private static String disabledPolicyInfo;
	private static String titleLabel;
	private static String dlpServEnabled;
	private static String selectOnePolicy;
	private static String columnNameSelect;
	private static String columnNamePolicyName;
	private static String columnNameProxyType;
	private static String columnNameDLP;
	private static String enabledStr;
	private static String disabledStr;
	private static String PROMPT_DIALOG_TITLE 		= ConfigConst.GENERIC_DIALOG_TITLE;
	
	
	private DLPWizardObj wizardObj; 
	/**
	 * Row vectors whose DLP status is not "None"; they are shown in enabledTable with the check
	 * box greyed out.
	 */
	private Vector	enabledPolicies		 = new Vector();	
	private JPanel 	enabledPolicyPnl     = new JPanel();  
	private JScrollPane 	scpEnabledPolicies   = new JScrollPane();
	private JLabel  lblEnabledInfo    = new JLabel();
	private PolicyTableModel enabledTableModel    = new PolicyTableModel();
	private JTable enabledTable           = new JTable(enabledTableModel) {  // Policies already enabled: their select check box is shown disabled.
       public Component prepareRenderer(TableCellRenderer renderer,int Index_row, int Index_col) {
          // Column 0 holds the Boolean select column, so disabling the rendered component greys
          // out its check box; PolicyTableModel.isCellEditable separately refuses edits for these
          // rows.
          Component comp = super.prepareRenderer(renderer,Index_row,Index_col);
          if (Index_col ==0){  // select policy check box
             comp.setEnabled(false);  // uncheckable
          }
          return comp ; 
      }
    };  
	
	/**
	 * Row vectors whose DLP status is exactly "None"; their select check box can be ticked.
	 */
	private Vector	disabledPolicies	= new Vector();	
	private JPanel 	disabledPolicyPnl     	= new JPanel();  
	private JScrollPane scpDisabledPolicies = new JScrollPane();
	private JLabel  lblDisabledInfo         = new JLabel();
	private PolicyTableModel disabledTableModel = new PolicyTableModel();
	private JTable disabledTable            = new JTable(disabledTableModel); 
	
	public PoliciesPane(DLPWizardObj wizardObj) {
		try {
			
			this.wizardObj = wizardObj;
			
			// Each element is one policy row as a Vector, and element 3 holds the DLP status; a
			// null status lands in enabledPolicies because "None".equals(null) is false.
			Vector vct = wizardObj.getPolicyDataVector();
			Iterator itr = vct.iterator();
			
			while(itr.hasNext()) {
				Vector policy = (Vector)itr.next();
				String protocol = (String) policy.elementAt(3); // 4th column is the DLP status
				if("None".equals(protocol)) {
					disabledPolicies.add(policy);
				} else {					
					enabledPolicies.add(policy);
				}
			}
			
			// Both lists must be filled first: jbInit chooses the grid and the panels to add from
			// their sizes, and populateValues hands them to the models.
			jbInit();
			initialize();
			populateValues();
			initializeState(); 

		} catch(Throwable tw) {
			tw.printStackTrace();
			logger.error(tw.getMessage(),tw);
		}
	}
	
	
	public  String getPaneName() { 
		// Returns "class " followed by the fully qualified name, e.g. "class
		// com.oblato.vpm.ui.dlp.wizard.PoliciesPane".
		return PoliciesPane.class.toString() ;
	}
	
	private void jbInit() throws Exception{
		this.setLayout(new BorderLayout(0,2));
			
		add(DLPUtil.createWizardTitlePanel(MessageFormat.format(titleLabel,new Object[]{strDLP})), BorderLayout.NORTH) ;		
		
		JPanel body = null ;
		
		// Two grid rows only when both groups are non-empty; with one group its panel fills the
		// body, and with neither group the body stays empty.
		if(enabledPolicies.size() > 0 && disabledPolicies.size() > 0) {
			body = new JPanel( new GridLayout(2, 1)) ;
		} else {
			body = new JPanel( new GridLayout(1, 1)) ;
		}
		
		body.setBorder(new EmptyBorder(0, 20, 20, 20)) ;
		
		// The selectable (no DLP) table is added first, so it sits on top when both tables are
		// shown.
		if(disabledPolicies.size() > 0){
			disabledPolicyPnl.setLayout(new BorderLayout(0,11));
			disabledPolicyPnl.setBorder(new EmptyBorder(10, 0, 0, 0));
			disabledPolicyPnl.add(lblDisabledInfo, BorderLayout.NORTH);			
			disabledPolicyPnl.add(scpDisabledPolicies, BorderLayout.CENTER);
			UIUtils.customizeJTable(disabledTable);
			// Clearing the row sorter keeps the rows in the order of the wizard's policy vector.
			disabledTable.setRowSorter(null);
			scpDisabledPolicies.getViewport().add(disabledTable, null);
			body.add(disabledPolicyPnl);
		} 
		
		if(enabledPolicies.size() > 0) {
			enabledPolicyPnl.setLayout(new BorderLayout(0,11));
			enabledPolicyPnl.setBorder(new EmptyBorder(10, 0, 0, 0));
			enabledPolicyPnl.add(lblEnabledInfo, BorderLayout.NORTH);
			enabledPolicyPnl.add(scpEnabledPolicies, BorderLayout.CENTER);
			UIUtils.customizeJTable(enabledTable);
			enabledTable.setRowSorter(null);
			scpEnabledPolicies.getViewport().add(enabledTable, null);
			body.add(enabledPolicyPnl);	
		}
		
		add(body, BorderLayout.CENTER) ;
		
	}
	private void initialize() {
		this.setPreferredSize(new Dimension(1, 2));
		lblEnabledInfo.setText(info);				
		scpEnabledPolicies.getViewport().setBackground(Color.white);
		
		lblDisabledInfo.setText(disabledPolicyInfo);				
		scpDisabledPolicies.getViewport().setBackground(Color.white);
		
	}

	
	/**
	 * getContentState always returns true, so fireContentStatus gets true as soon as the page is
	 * built.
	 */
	public void initializeState(){
		guiComponentsState();
		fireContentStatus(getContentState());
	}
	
	/**
	 * The models take the lists by reference without copying and fire no change event; this works
	 * here because it runs in the constructor, before the tables are shown.
	 */
	public void populateValues(){
		enabledTableModel.setDataVector(enabledPolicies);		
		disabledTableModel.setDataVector(disabledPolicies);
		
	}
	
	/**
	 * Checks run only when validate is true and allDLPPoliciesExist() holds; otherwise the method
	 * returns true at once. If every policy already has DLP, an info dialog is shown and false is
	 * returned; if not, isPolicySelected() must hold or an error dialog is shown and false is
	 * returned.
	 */
	public boolean syncValues(boolean validate) {
		if(validate && this.wizardObj.allDLPPoliciesExist()) {
			if(this.wizardObj.allDLPEnabled()){
				
				String msg = MessageFormat.format(dlpServEnabled, new Object[]{strDLP});
				UtilDialog.info(this.getTopLevelAncestor(), msg,PROMPT_DIALOG_TITLE);	
				return false ;
			}
		
			if( ! this.wizardObj.isPolicySelected() ) {
				UtilDialog.error(this.getTopLevelAncestor(), selectOnePolicy,PROMPT_DIALOG_TITLE);				
				return false ;
			}
		}
		
		return true;
	}
	
	private void guiComponentsState(){
		
	}
	
	public boolean getContentState(){
		return true;
	}
	
	/*default resources, in case resource file missing.
	 */
	private static void resourceDefaults() {
		
		info                      			= "<html>List of policies that are already activated with Data Loss Prevention.</html>" ;
		titleLabel               			= "Apply {0} settings to your policies";
		
		columnNameSelect 					= "Select" ;
		columnNamePolicyName				= "Policy Name";
		columnNameProxyType					= "Proxy Type"; 
		strDLP 					= "Data Loss Prevention";
		columnNameDLP    					= "{0}";
		dlpServEnabled                      = "The {0} service is already enabled for all existing proxy policies.";
		selectOnePolicy                     = "You must select at least one policy.";
		disabledStr  = "Disabled";	
		enabledStr = "Enabled";
		
		disabledPolicyInfo 		= "Click the Select check box to activate Data Loss Prevention for any of these active policies." ;
		
	}
	
	/*Override the default resources with the localized ones that are present.
	 */
	private static void initLocalization() {
		// Each key replaces its default only when the lookup returns non-null; one try covers
		// every lookup, so an exception skips the remaining keys, which keep their defaults.
		try {
			String str 						= null;
			
			str 							= LocalizeUtils.getResStr(res, "policiesPane.ui.info.1");
			if(str != null) info            = str;
			
			str 							= LocalizeUtils.getResStr(res, "policiesPane.ui.disabledPolicyInfo");
			if(str != null) disabledPolicyInfo 	= str;
			
			str 				 			= LocalizeUtils.getResStr(res, "ui.strDLP");
			if(str != null) strDLP  = str;
			
			str 							= LocalizeUtils.getResStr(res, "policiesPane.ui.titleLabel");
			if(str != null) titleLabel  	= str;
						
			str 							= LocalizeUtils.getResStr(res, "policiesPane.msg.dlpServEnabled");
			if(str != null) dlpServEnabled 	= str;
			
			str                 			= LocalizeUtils.getResStr(res, "policiesPane.msg.selectOnePolicy");
			if(str != null) selectOnePolicy = str;
			
			
			str                = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameSelect");
			if(str != null) columnNameSelect = str;
			
			str                = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNamePolicyName");
			if(str != null) columnNamePolicyName = str;
			
			str                = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameProxyType");
			if(str != null) columnNameProxyType = str;
			
			str                = LocalizeUtils.getResStr(res, "policiesPane.ui.columnNameDLP");			
			if(str != null) columnNameDLP = str;
			
			str 		= LocalizeUtils.getResStr(res, "policiesPane.ui.disabledStr");			
			if(str != null) disabledStr = str;
			
			str 		= LocalizeUtils.getResStr(res, "policiesPane.ui.enabledStr");			
			if(str != null) enabledStr = str;
			

		} catch (Throwable tw){
			tw.printStackTrace();
			logger.error(tw.getMessage(), tw);
		}
	}
	
	
    /**
     * Table model over the policy row vectors with four fixed columns: select check box, policy
     * name, proxy type and DLP status.
     */
    private class PolicyTableModel extends DefaultTableModel{

		/**
		 * Computed for each model from the static strings; for example, the default "{0}"
		 * formatted with "Data Loss Prevention" gives the header "Data Loss Prevention".
		 */
		private String COLUMN_AV_ENABLED = MessageFormat.format(columnNameDLP, new Object[]{strDLP});		                                        		
        private String[] columnNames  = {columnNameSelect, 
        		columnNamePolicyName, 
        		columnNameProxyType, 
        		COLUMN_AV_ENABLED};                                        


		public int getColumnCount() {
			return columnNames.length;
		}
		

	    /**
	     * An index outside 0 to 3 gives an empty header instead of throwing.
	     */
	    public String getColumnName(int i){
	        if(i>=0 && i<columnNames.length)
	        	return columnNames[i];
	        else
	            return "";
	    }

	    /**
	     * Returning Boolean for column 0 makes JTable draw and edit that column as a check box;
	     * other columns fall back to DefaultTableModel's Object class.
	     */
	    public Class getColumnClass(int i){
	      if(i==0)
	        return Boolean.class;
	      else
	        return super.getColumnClass(i);
	    }


		/**
		 * Assigns the protected dataVector directly, with no column identifiers and no events; the
		 * column count and names come from the overrides above.
		 */
		public void setDataVector(Vector dataVec){
	    	this.dataVector = dataVec;		
		}
	    
	    public boolean isCellEditable(int row, int col){
           if (col == 0 ) {  // select check box, editable only for policies without DLP
			// Reads the translated status through getValueAt: a raw "None" becomes disabledStr,
			// which matches, so the check box is editable; any other raw value gives enabledStr
			// and the row is read-only.
			String dlpStatus = (String)getValueAt(row, columnNames.length -1 ) ;     
			return dlpStatus.equals(disabledStr) ;
		   }
		   return false ;
	    }
	    
		public synchronized Object getValueAt(int row, int col) { 
			// The last column, index 3, is shown as text: raw "None" becomes disabledStr
			// ("Disabled" by default), and any other value becomes enabledStr ("Enabled").
			if(col == columnNames.length - 1) {
				if("None".equals(super.getValueAt(row, col))) {
					return disabledStr;
				} else {
					return enabledStr;					
				}						 	
			} else {
				return super.getValueAt(row, col);
			}				
		}
     }   

}
