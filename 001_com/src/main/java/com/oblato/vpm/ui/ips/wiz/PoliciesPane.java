/*
 * Presents the policies held in WizardObj's selectable list as a checkbox table and checks the
 * user's choice before the wizard moves on. The inner table model reads and writes that list
 * directly, so ticking a box updates WizardObj at once and sorting reorders the same list;
 * populateValues therefore has nothing to copy. Label strings come from built-in defaults that the
 * resource bundle overrides during class loading. When validating, syncValues stops the step if
 * the service is already enabled for all policies or if no policy is ticked.
 */
package com.oblato.vpm.ui.ips.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.ips.IpsTopLevelConfigPane;
import com.oblato.vpm.ui.util.GenericWizardPane;
import com.oblato.vpm.ui.util.SelPoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class PoliciesPane extends GenericWizardPane
{
	static Logger logger = Logger.getLogger( PoliciesPane.class );

	final static String resourceFile = "com.oblato.vpm.ui.ips.wiz.Resource";
	
	static ResourceBundle res = null;

	//
	// uilables
	//
	private static String info;
	
	private static String lblTitleText;
	private static String serviceAlreadyEnabledMsg;
	private static String selectOnePolicyMsg;
	private static String columnSelect;
	private static String columnName;
	private static String columnProxyType;
	private static String columnType;

	/** text:
	 * <pre>
	 * {0} = IPS
	 * </pre>
	 */
	private static String columnEnabled;

	private static String strIB;
	private static String strIPS;
	private static String ips;

	/**
	 * In source order this runs before the second static block below. Defaults come first so the
	 * labels stay non-null if the bundle cannot be read, and any Throwable is only logged.
	 */
	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle( resourceFile );
			initLocalization();
		}
		catch( Throwable t )
		{
			logger.error( t.getMessage(), t );
		}
	}
	
	// holds all the config info that we collect in this panel
	private WizardObj wizardObj;

	private JLabel lblTitle = new JLabel();
	private JLabel lblImage = new JLabel( "" );
    private JScrollPane scpPolicies = new JScrollPane();
    private JLabel lblInfo = new JLabel();
    /**
     * MyTableModel is an inner class that reads the outer wizardObj, so the table can only be
     * built once an instance and its wizardObj exist.
     */
    private JTable tblPolicies = null; //create in constructor
	
	private String ipsService = strIPS;

	private static String PROMPT_DIALOG_TITLE;

    static
    {
    	PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }
    
	/**************************************************
	 **************************************************/
	public PoliciesPane( WizardObj wizObj )
	{
		// initData runs first because it creates tblPolicies and jbInit places that table into the
		// scroll pane. wizardObj must be set before both. Failures are printed and logged, not
		// rethrown.
		try
		{
			wizardObj = wizObj;
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}
	}

	/**************************************************
	 **************************************************/	
	private void initData()
	{
		ipsService = strIPS;
		tblPolicies = new SelPoliciesTable( new MyTableModel() );
		lblTitle.setText( MessageFormat.format( lblTitleText, new Object[]{ ipsService } ) );
		// The info pattern has two placeholders, {0} and {1}, and both receive the service name.
		lblInfo.setText( MessageFormat.format( info, new Object[]{ ipsService, ipsService } ) );
	}
		
	public String getPaneName()
	{
		return PoliciesPane.class.toString();
	}

	/**************************************************
	 **************************************************/	
	private void jbInit() throws Exception
	{
		this.setLayout( new BorderLayout( 0, 2 ) );

		// North
		// main top panel
		JPanel jnorth = new JPanel( new BorderLayout( 0, 3 ));
		this.add( jnorth, BorderLayout.NORTH );
		jnorth.setBackground( Color.white );
		
		//title panel
		JPanel jpTitle = new JPanel( new BorderLayout() );
		jnorth.add( jpTitle, BorderLayout.CENTER );
		jpTitle.setBackground( Color.white );
		jpTitle.setBorder( new EmptyBorder( new Insets( 0, 15, 0, 0 ) ) );

		//title text
		jpTitle.add( lblTitle, BorderLayout.WEST );
		lblTitle.setFont( new java.awt.Font( "Dialog", 1, 12 ) );
		lblTitle.setForeground( Color.black );
		lblTitle.setVerticalAlignment( SwingConstants.CENTER );

		//separator
		JSeparator jSep = new JSeparator();
		jnorth.add( jSep, BorderLayout.SOUTH );

		//logo icon
		jnorth.add( lblImage, BorderLayout.EAST );
		lblImage.setIcon( VpmUIManager.getIcon("logo.icon") );

		// Center
		JPanel jcenter = new JPanel( new BorderLayout( 0, 11 ) );
		this.add( jcenter, BorderLayout.CENTER );
		jcenter.setBorder( new EmptyBorder(10, 20, 20, 20) );
		
        jcenter.add( lblInfo, BorderLayout.NORTH );
        jcenter.add( scpPolicies, BorderLayout.CENTER );
        scpPolicies.getViewport().add( tblPolicies, null );

	}

	/**************************************************
	 **************************************************/	
	private void initialize()
	{
		this.setPreferredSize( new java.awt.Dimension( 1, 2 ) );
	
		scpPolicies.getViewport().setBackground( Color.white );		
	}

	/**************************************************
	 **************************************************/	
	public void initializeState()
	{
		guiComponentsState();
		// getContentState returns true unconditionally, so the checks happen only in syncValues.
		fireContentStatus( getContentState() );
	}

	/**************************************************
	 **************************************************/	
	public void populateValues()
	{
	}

	/**************************************************
	 **************************************************/	
	public boolean syncValues( boolean validate )
	{
		// When validating, complain if the service is already enabled for all
		// policies or if no policy is selected.
		if( validate )
		{
			// This check is made first; if it holds, an information dialog is shown and the step
			// is refused without looking at the selections.
			if (wizardObj.isServiceAlreadyEnabledForAll())
			{
				String msg = MessageFormat.format( serviceAlreadyEnabledMsg , new Object[]{ ipsService } );
	    	    UtilDialog.info( this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE );
	    	    return false;
			}
			else if (wizardObj.existAllIpsPolicies() && wizardObj.getSelectablePolicies().size() > 0)
			{
				boolean someSelected = false;
				// The loop stops at the first ticked entry. isSelected returns a Boolean, which is
				// unboxed in the test.
				Iterator itrPolicies = wizardObj.getSelectablePolicies(). iterator();
				while (itrPolicies.hasNext())
				{
					WizardObj.SelectablePolicyEntry selPol = (WizardObj.SelectablePolicyEntry) itrPolicies.next();
					if (selPol.isSelected())
					{
						someSelected = true;
						break;
					}
				}
				if (!someSelected)
				{
					String msg = selectOnePolicyMsg;
		    	    UtilDialog.error( this.getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE );
		    	    return false;
				}
			}
		}
		// When validate is false no check runs and the step is always accepted.
		return true;
	}

	/**************************************************
	 **************************************************/
	private void guiComponentsState()
	{
	}
	
	public boolean getContentState()
	{
		return true;
	}

	/**
	 * These fallback strings remain for every key the bundle does not define.
	 */
	private static void resourceDefaults()
	{
		info = "<html>The list includes active policies for which {0} is not enabled. Click the Select check box to activate {1} for any of these active policies.</html>";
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
	
	/**
	 * Each key is read and null-checked separately, so one missing key keeps only its own default.
	 * A lookup that throws stops all the remaining lookups and is logged.
	 */
	private static void initLocalization()
	{
		try
		{
			String str = null;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.info" );
			if ( str != null ) info = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.lblTitleText" );
			if ( str != null ) lblTitleText = str;
			str = LocalizeUtils.getResStr( res, "ui.strIB" );
			if ( str != null ) strIB = str;
			str = LocalizeUtils.getResStr( res, "ui.strIPS" );
			if ( str != null ) strIPS = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.msg.serviceAlreadyEnabledMsg" );
			if ( str != null ) serviceAlreadyEnabledMsg = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.msg.selectOnePolicyMsg" );
			if ( str != null ) selectOnePolicyMsg = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.columnSelect" );
			if ( str != null ) columnSelect = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.columnName" );
			if ( str != null ) columnName = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.columnProxyType" );
			if ( str != null ) columnProxyType = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.columnType" );
			if ( str != null ) columnType = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.columnEnabled" );
			if ( str != null ) columnEnabled = str;
			str = LocalizeUtils.getResStr( res, "PoliciesPane.ui.ips" );
			if ( str != null ) ips = str;	
		}
		catch( Throwable t )
		{
			t.printStackTrace();
			logger.error( t.getMessage(), t );
		}	
	}

    /**
     * Orders SelectablePolicyEntry objects by one of the five table columns, using the same
     * indexes as getValueAt. Any other object type compares equal, as does any column index
     * outside 0 to 4, and a false sortAsc negates the result.
     */
    class ColumnComparator implements Comparator
    {
        private int sortCol;
        private boolean sortAsc;

        public ColumnComparator( int column, boolean isAsc )
        {
            sortCol = column;
            sortAsc = isAsc;
        }

        public int compare( Object src, Object dst )
        {
            if ( !(src instanceof WizardObj.SelectablePolicyEntry) ||
                 !(dst instanceof WizardObj.SelectablePolicyEntry) )
            {
            	return 0;
            }
            
            WizardObj.SelectablePolicyEntry s = (WizardObj.SelectablePolicyEntry) src;
            WizardObj.SelectablePolicyEntry d = (WizardObj.SelectablePolicyEntry) dst;
            int result = 0;

            if ( sortCol == 0 )
            {
                // Equal selection states give 0 before any flip. For example, s ticked and d not
                // gives -1, so s sorts first when ascending; descending turns it into 1.
                if ( s.isSelected().booleanValue() == d.isSelected().booleanValue() ) return 0;
                // ascending puts the selected entries first
                result = ( s.isSelected() ) ? -1 : 1;
                result = ( sortAsc ) ? result : -result;
                
            }
            else if ( sortCol == 1 )
            {
            	String sName = (s).getPolicyEntry().getPolicy().getName();
            	String dName = (d).getPolicyEntry().getPolicy().getName();
                // String.compareTo is case-sensitive, so for instance Zeta sorts before alpha. A
                // null name would throw NullPointerException.
                result = sName.compareTo( dName );
                result = ( sortAsc ) ? result : -result;
            }
            else if ( sortCol == 2 )
            {
            	String sName = (s).getPolicyEntry().getProxyType();
            	String dName = (d).getPolicyEntry().getProxyType();
                result = sName.compareTo( dName );
                result = ( sortAsc ) ? result : -result;
            }
            else if ( sortCol == 3 )
            {
            	String sName = (s).getPolicyEntry().getPolicy().getType();
            	String dName = (d).getPolicyEntry().getPolicy().getType();
                result = sName.compareTo( dName );
                result = ( sortAsc ) ? result : -result;
            }
            else if ( sortCol == 4 )
            {
            	// The enabled column compares the displayed strings, so its order follows their
            	// text.
            	String sName = (s).getPolicyEntry().getEnabledStr();
            	String dName = (d).getPolicyEntry().getEnabledStr();
                result = sName.compareTo( dName );
                result = ( sortAsc ) ? result : -result;
            }  
            return result;
        }
    }


	/**
	 * Field initializers copy the static labels when the model is created, so the headers reflect
	 * the localization loaded at class initialization.
	 */
	private class MyTableModel extends SelPoliciesTable.SelPoliciesTableModel
    {
    	private String COLUMN_SELECT = columnSelect;
    	private String COLUMN_NAME = columnName;
    	private String COLUMN_PROXY_TYPE = columnProxyType;
    	private String COLUMN_TYPE = columnType;
    	/**
    	 * Formats the column 4 header; the default pattern {0} with IPS gives IPS.
    	 */
    	private String COLUMN_ENABLED = MessageFormat.format(columnEnabled, new Object[]{ips});

    	private String[] columnNames = { COLUMN_SELECT, COLUMN_NAME, COLUMN_PROXY_TYPE, COLUMN_TYPE , COLUMN_ENABLED };

    	/**
    	 * Widths pair by index with columnNames, five entries each.
    	 */
    	private int[] columnWidths = { 20, 160, 40, 40, 40 };

    	public int getColumnCount() 
        {
            return columnNames.length;
        }
    	
    	/**
    	 * Out-of-range columns give width 0 instead of throwing.
    	 */
    	public int getColumnWidth( int col ) 
    	{
    		if ( col < 0 ) return 0;
            if ( col >= columnNames.length ) return 0;
            return columnWidths[col];
        }  
    	
        /**
         * Column Header.
         */
        public String getColumnName( int col ) 
        {
            if ( col < 0 ) return "";
            if ( col >= columnNames.length ) return "";
            return columnNames[col];
        }

        public int getRowCount() 
        {
            // The list is counted live on each call, so the rows follow any change to WizardObj's
            // list.
            return wizardObj.getSelectablePolicies().size();
        }

        /**
         * Get cell value.
         */
        synchronized public Object getValueAt( int row, int col ) 
        {
            // sanity checks
            if ( row >= wizardObj.getSelectablePolicies().size() ) return null;
            //
        	WizardObj.SelectablePolicyEntry selPol = (WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get( row );
            // select column
            if ( col == 0 ) return selPol.isSelected(); 
            // name column
            if ( col == 1 ) return selPol.getPolicyEntry().getPolicy().getName(); 
            // proxy type column
            if ( col == 2 ) return selPol.getPolicyEntry().getProxyType(); 
            // type column
            if ( col == 3 ) return selPol.getPolicyEntry().getPolicy().getType();
            // enabled column
            if ( col == 4 ) return selPol.getPolicyEntry().getEnabledStr();
            // Column indexes past 4 return null, as does any row at or past the list size. A
            // negative row is not checked and goes to List.get, which throws.
            return null;
        }

         
        public boolean isCellEditable( int row, int col ) 
        {
           	// Only the Select column is editable, and only for policies whose enabled string
           	// equals PolicyEntry.DISABLED. Policies already enabled are listed but cannot be
           	// ticked.
           	if ( col == 0 ) 
        	{
				// Unlike getValueAt, this has no row bound check.
				WizardObj.SelectablePolicyEntry selPol = (WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get( row );           		
				if ( selPol.getPolicyEntry().getEnabledStr().equals( IpsTopLevelConfigPane.PolicyEntry.DISABLED) )
				{
					return true;
				}
				else
				{
					return false;
				}
        	}
        	return false;
        }


        /**
         * Set cell value.
         */
        synchronized public void setValueAt( Object value, int row, int col ) 
        {
            if ( col == 0 )
            {
            	// Writes straight into WizardObj's entry, so syncValues later sees the choice. The
            	// cast expects the cell editor to pass a Boolean, and fireTableCellUpdated tells
            	// listeners that the cell changed.
            	WizardObj.SelectablePolicyEntry selPol = (WizardObj.SelectablePolicyEntry) wizardObj.getSelectablePolicies().get( row );
            	selPol.setSelected( (Boolean) value );
            	this.fireTableCellUpdated( row, col );
            }
        }
        
    	public void doColumnSort( int col, boolean asc )
        {
        	 // Sorts WizardObj's list in place, so both the row indexes and the order WizardObj
        	 // holds change. Collections.sort is stable, so entries that compare equal keep their
        	 // previous relative order.
        	 Collections.sort( wizardObj.getSelectablePolicies(), new ColumnComparator( col, asc ) );
        }
    }
}
