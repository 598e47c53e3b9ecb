/*
 * Provides a Swing panel where a user names a saved log search, picks a log type, builds a list of
 * rules, chooses how the rules combine, and picks an ordering column and direction; it then turns
 * those choices into a SearchQueryObj. The constructor lays out the widgets, fills the combo
 * models and wires the buttons. Choosing a log type rebuilds the sortable column list, which the
 * order combo and the parallel columnInfo vector share by index. Rules live in a RuleTable: Add
 * and Edit open a RuleDialog that is handed this panel, and Remove deletes the selected row.
 * setSearchQueryObj loads a saved search into the widgets, while saveAndReturnQuery and
 * getQueryClone read them back and compose two query strings, one from each rule's display text
 * and one from its import text. validateSearch checks the name and that each rule's column exists
 * for the chosen log type, and it flags the rows that fail.
 */
package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.table.LogCol;
import com.oblato.logviewer.ui.table.TableConst;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 *	Base panel for the view that allows a user to create new sort/filter configurations.
 */
public class SearchQueryPanel extends JPanel
{

	/**
	 * Shared class logger; the constructor sends any setup failure here together with its stack
	 * trace.
	 */
	static Logger logger= Logger.getLogger(SearchQueryPanel.class);

/*
 * constants
 */
public static final int				MAX_NAME_LEN= 64;
/*
 * private vars for UI
 */
private JButton						btnAdd;
private JButton						btnEdit;

/**
 * Groups keep each radio pair exclusive: btnGrpRules holds AND/OR and btnGrpMatches holds
 * Include/Exclude.
 */
private ButtonGroup					btnGrpMatches;
private ButtonGroup					btnGrpRules;
private JButton						btnRemove;
private JComboBox					cbxAsc;
private JComboBox					cbxColumnOrder;
private JComboBox					cbxLogType;
private JScrollPane					jScrollPane1;

/**
 * Holds the rule rows. Its data vector is read in model order by the query builders and
 * validateSearch, while the user's selection is in view order and must be converted before
 * indexing the data.
 */
private RuleTable					ruleTable;

private JLabelAA					lblLogType;
private JLabelAA					lblOrderBy;
private JLabelAA					lblRules;
private JLabelAA					lblRules1;

private JLabelAA					lblRules2;
private JLabelAA					lblSearchName;
private JLabelAA					lblSearchOptions;

private JPanel						pnlName;
private JPanel						pnlQuery;
/**
 * AND/OR choose the word that joins rule terms; Include/Exclude choose whether each rule's plain
 * or negated text is used.
 */
private JRadioButton				rdbAND;

private JRadioButton				rdbExclude;
private JRadioButton				rdbInclude;
private JRadioButton				rdbOR;
private JTextField					txtSearchName;

/*
 * Private vars
 */
private static Object[]				logTypeModel=
{
	LogViewerConsts.DISPLAY_LOGTYPE_ALL, 
	LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC, 
	LogViewerConsts.DISPLAY_LOGTYPE_ALARM, 
	LogViewerConsts.DISPLAY_LOGTYPE_EVENT, 
	LogViewerConsts.DISPLAY_LOGTYPE_DEBUG, 
	LogViewerConsts.DISPLAY_LOGTYPE_STATS, LogViewerConsts.DISPLAY_LOGTYPE_SRV
};


/**
 * Last query composed by formQuery from each rule's display text; it is overwritten on every save
 * or clone and restored when a search is loaded.
 */
private String							queryString			= null;
/**
 * Last query composed by formDBQuery from each rule's import text; it follows the same lifecycle
 * as queryString.
 */
private String							dbQueryString		= null;

/**
 * Rule count kept in step with the table by addRuleObj, the remove action, clearState and
 * initializeState; the query builders use it to decide whether to write a rules clause and where
 * joining words go.
 */
private int								numRules			= 	0;
/**
 * Names of the sortable columns shown in cbxColumnOrder; columnInfo holds the matching LogCol at
 * the same index, so the combo's selected index picks the database column.
 */
private Vector							columns				= null;
private Vector							columnInfo			= null;
/**
 * Maps the cbxAsc index to an SQL keyword: 0 is asc and 1 is desc.
 */
private Vector							dir					= null;

/**
 * Owner frame used as the parent for error dialogs, the rule table and RuleDialog.
 */
private LvAppFrame						parent				= null;
/**
 * Search being edited. It is null until one is loaded or saved, and clearState resets it to null
 * so the next save creates a new object.
 */
private SearchQueryObj					searchObj			= null;
/**
 * Most recent RuleDialog opened by Add or Edit; each button press replaces it.
 */
private RuleDialog						rd					= null;

private String							version				= null;

/** 
 * Creates the panel.  See setSearchQueryObj() to load a configuration for viewing.
 * Use getSearchQueryObj to return a configuration to a caller.
 * 
 * If this form will always prompt the user, set default values in initData.
 */
public SearchQueryPanel( LvAppFrame parent ) 
{
    // parent has to be assigned before initComponents, which passes it to the RuleTable
    // constructor.
    this.parent	= parent;

    // The steps run in this order because initData fills combos that initComponents creates, and
    // its log-type selection triggers setColumnOrder; initButtons then wires buttons that already
    // exist. If an exception occurs partway, the remaining steps do not run and the failure is
    // only logged.
    try
    {
    	initComponents();
    	initData();
		initButtons();
		initColorScheme();
    }
    catch( Exception ex )
    {
		logger.error( ex.getMessage(), ex );
		
		ex.printStackTrace();
    }

}

/**
 * Returns the search name.
 */
public String getSearchName()
{
	return txtSearchName.getText();
}

/**
 * Provides the caller access to this search object.  This call will
 * return the 'searchObj' used internally.
 * 
 * @return searchObj, the configuration for this dialog.
 */
public SearchQueryObj getSearchQueryObj()
{
	return searchObj;
}

/**
 * Replaces the held search and copies its values into the widgets; passing null leaves the widgets
 * as they are, because initializeState returns early.
 */
public void setSearchQueryObj( SearchQueryObj obj )
{
	this.searchObj				= obj;
	initializeState();
}

/**
 * Stores the dialog's current state in the search object, creating it if needed.
 * 
 * @return The updated SearchQueryObj.
 */
public SearchQueryObj saveAndReturnQuery()
{
	// Creating the object lazily lets a new or cleared panel save without a prior
	// setSearchQueryObj.
	if ( searchObj == null )
	{
		searchObj	= new SearchQueryObj();
	}		

	searchObj.setName( txtSearchName.getText() );
	searchObj.setVersion( "11.4.1" );
	// The combo index itself is stored, so saved searches depend on the order of entries in
	// logTypeModel.
	searchObj.setLogType( cbxLogType.getSelectedIndex() );
	searchObj.setOrderCol( (String) cbxColumnOrder.getSelectedItem() );
	searchObj.setOrderDir( (String) dir.get( cbxAsc.getSelectedIndex() ) );
	
	// columnInfo and cbxColumnOrder share indexes, so the LogCol at the selected index supplies
	// the database column name and the column index stored with the display name.
	LogCol				col= (LogCol) columnInfo.get( cbxColumnOrder.getSelectedIndex() );
	
	searchObj.setOrderDBColName( col.getDBColName() );
	searchObj.setOrderColIndex( col.getIndex() );
	
	searchObj.setOptionAndRules( rdbAND.isSelected() );
	searchObj.setOptionIncludeMatches( rdbInclude.isSelected() );
	searchObj.setNumRules( ruleTable.getModel().getRowCount() );
	// Vector.clone copies the list but shares the RuleObj elements, so later adds or removals in
	// the table do not change the saved list.
	searchObj.setRules( (Vector) ruleTable.getData().clone() );
	
	// formQuery and formDBQuery write into the panel fields, so each must run before its field is
	// copied into the object.
	formQuery();
	searchObj.setQuery( queryString );
	
	formDBQuery();
	searchObj.setDBQuery( dbQueryString );

	
	return searchObj;
}

/**
 * Builds a fresh SearchQueryObj from the widgets with the same steps as saveAndReturnQuery but
 * leaves searchObj untouched; queryString and dbQueryString are still overwritten as a side
 * effect.
 */
public SearchQueryObj getQueryClone()
{
	SearchQueryObj obj= new SearchQueryObj();
	
	obj.setName( txtSearchName.getText() );
	obj.setVersion( "11.4.1" );
	obj.setLogType( cbxLogType.getSelectedIndex() );
	obj.setOrderCol( (String) cbxColumnOrder.getSelectedItem() );
	obj.setOrderDir( (String) dir.get(	cbxAsc.getSelectedIndex() ) );
	
	LogCol	col= (LogCol) columnInfo.get( cbxColumnOrder.getSelectedIndex() );
	
	obj.setOrderDBColName( col.getDBColName() );
	obj.setOrderColIndex( col.getIndex() );

	obj.setOptionAndRules( rdbAND.isSelected() );
	obj.setOptionIncludeMatches( rdbInclude.isSelected() );
	obj.setNumRules( ruleTable.getModel().getRowCount() );
	obj.setRules( (Vector) ruleTable.getData().clone() );
	
	// set the UI SQL
	formQuery();
	obj.setQuery( queryString );
	
	// set the database-specific SQL
	formDBQuery();
	obj.setDBQuery( dbQueryString );
	
	return obj;
}

/** 
 * Ensures that the rules in this search exist in the columns for this ui.
 */
public boolean validateSearch( boolean checkName )
{


	try 
	{
		// Name checks run only when checkName is true. The trimmed length must be from 1 to
		// MAX_NAME_LEN; on failure, focus returns to the field with its text selected so the user
		// can retype it.
		if ( checkName )
		{
			if ( txtSearchName.getText().trim().length() == 0 )
			{
				UtilDialog.error( 
						parent, 
						LogViewerConsts.SEARCHMANAGER_UI_ERROR4,
						LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR );
				
				txtSearchName.requestFocusInWindow();
				txtSearchName.selectAll();
				
				return false;
			}
			else if ( txtSearchName.getText().trim().length() > MAX_NAME_LEN )
			{
				UtilDialog.error( 
						parent, 
						LogViewerConsts.SEARCHMANAGER_UI_ERROR6,
						LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR );
				
				txtSearchName.requestFocusInWindow();
				txtSearchName.selectAll();
				
				return false;
			}
		}
		
		// A set is built of the column names valid for the selected log type, and each rule's
		// stored column index is then mapped to a name and looked up in that set.
		int							viewIndex= this.cbxLogType.getSelectedIndex();
		
		LogCol						[] c= TableConst.getLogColForType( viewIndex );
		Hashtable					ht= new Hashtable();
		Vector						data;
		
	
		for( int i= 0; i < c.length; ++i )
		{
			ht.put( c[i].getColName(), c[i].getColName() );
		}
		
		data= ruleTable.getData();
		
		boolean					isInvalid= false;
		int						ind;
		
		
		for( int i= 0; i < data.size(); ++i )
		{
			ind= ((RuleObj) data.get( i )).getColIndex();
			
			// Hashtable.contains tests values, which here equal the keys. A rule whose column name
			// is absent for this log type is marked invalid and its view row is selected; with
			// several bad rules the selection ends on the last one, because each call replaces the
			// interval.
			if (	!ht.contains( TableConst.getColumnNameFromIndex( ind ) ) )
			{
				ruleTable.setRuleInvalid( i );
				ruleTable.getSelectionModel().setSelectionInterval( ruleTable.convertRowIndexToView( i ), ruleTable.convertRowIndexToView( i ) );
				isInvalid= true;
			}
		}
	
		// Every rule is checked before anything is reported, so all bad rows are flagged at once
		// and a single error dialog names the log type.
		if ( isInvalid == false )
		{
			return true;
		} 
		else 
		{
			UtilDialog.error(
					parent,
					MessageFormat.format( LogViewerConsts.SEARCHPANEL_UI_ERROR2, LogViewerConsts.getShowFilterString(viewIndex) ),
					LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
			return false;
		}

	}
	catch ( Exception e ) 
	{
		e.printStackTrace();
	}
	
	return true;
}

/**
 * Clears state for this dialog.
 */
public void clearState()
{
	txtSearchName.setText( "" );
	// Resets to the same log type that initData selects; a change of selection runs the listener
	// that rebuilds the order-by column list.
	cbxLogType.setSelectedIndex( 1 );
	cbxAsc.setSelectedIndex( 0 );
	
	ruleTable.removeAllRules();
	
	// The counter is zeroed along with the emptied table, and Edit and Remove are disabled because
	// no row remains to act on.
	numRules= 0;
	btnEdit.setEnabled( false );
	btnRemove.setEnabled( false );
	
	queryString= "";
	dbQueryString= "";
	
	rdbAND.setSelected( true );
	rdbOR.setSelected( false );
	rdbInclude.setSelected( true );
	rdbExclude.setSelected( false );
	
	searchObj= null;
}

/**
 * All three buttons share one listener that dispatches on these action command strings, which must
 * match the strings tested in ButtonActionListener. Edit and Remove start disabled until a rule
 * exists.
 */
private void initButtons()
{
	ButtonActionListener		listener= new ButtonActionListener( this );

	btnAdd.setActionCommand( "add_rule" );
	btnAdd.addActionListener( listener );
	
	btnEdit.setActionCommand( "edit_rule" );
	btnEdit.addActionListener( listener );
	btnEdit.setEnabled( false );
	
	btnRemove.setActionCommand( "remove_rule" );
	btnRemove.addActionListener( listener );
	btnRemove.setEnabled( false );
}

private void initData()
{
	// The order of dir must match the labels given to cbxAsc below: asc at 0 and desc at 1.
	dir= new Vector();
	dir.add( 0, "asc" );
	dir.add( 1, "desc" );
	// columns and columnInfo must exist before the log-type listener can fire, because the
	// setSelectedIndex call at the end triggers it and setColumnOrder clears both.
	columns= new Vector();
	columnInfo= new Vector();
	cbxAsc.setModel( new DefaultComboBoxModel( new String[] { LogViewerConsts.SEARCHPANEL_UI_LBLASC, LogViewerConsts.SEARCHPANEL_UI_LBLDESC } ) );
	cbxLogType.setModel( new DefaultComboBoxModel( logTypeModel ) );
	// Each log-type change rebuilds the order-by choices for that type.
	cbxLogType.addActionListener( new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						int				viewIndex= cbxLogType.getSelectedIndex();
						setColumnOrder( viewIndex );
					}
		
				} );
	cbxColumnOrder.setModel( new DefaultComboBoxModel( columns ) );
	// Selecting index 1 runs the listener above, so the order-by combo is populated before the
	// panel is shown.
	cbxLogType.setSelectedIndex( 1 );
}

/**
 * Copies the held search into the widgets. The log type must be set first, because its listener
 * replaces the order-by list; only then can the order column be selected by the name found for the
 * saved column index.
 */
private void initializeState()
{
	if (searchObj == null)
	{
		return;
	}
	
	this.txtSearchName.setText( searchObj.getName() );
	this.cbxLogType.setSelectedIndex( searchObj.getLogType() );

	this.cbxColumnOrder.setSelectedItem( TableConst.getColumnNameFromIndex( searchObj.getOrderColIndex() ) );

	numRules= searchObj.getNumRules();

	// Rules are added only when the saved count is positive, and Edit and Remove are enabled to
	// match. The rule list is cloned so that adding or removing rows in the table leaves the
	// loaded object's list unchanged.
	if ( numRules > 0 )
	{
		ruleTable.addData( (Vector) searchObj.getRules().clone() );
		btnEdit.setEnabled( true );
		btnRemove.setEnabled( true );
		
		ruleTable.revalidate();
	}
	
	queryString= searchObj.getQuery();
	dbQueryString= searchObj.getDBQuery();
	
	// indexOf returns -1 for a direction not held in dir, such as null or an unknown word, and
	// that case falls back to ascending at index 0.
	int	retval= dir.indexOf( searchObj.getOrderDir() );
	
	if ( retval >= 0 && retval <= 1 )
	{
		this.cbxAsc.setSelectedIndex( retval );
	}
	else
	{
		this.cbxAsc.setSelectedIndex( 0 );
	}

	// Each pair is set from one boolean and its negation, so the radio groups mirror the saved
	// options.
	this.rdbAND.setSelected( searchObj.getOptionAndRules() );
	this.rdbOR.setSelected( !searchObj.getOptionAndRules() );
	this.rdbInclude.setSelected( searchObj.getOptionIncludeMatches() );
	this.rdbExclude.setSelected( !searchObj.getOptionIncludeMatches() );

	revalidate();

}

/**
 * Gives the labels and radio buttons the colour held in insideBack and sets the name field's
 * selection highlight to light gray.
 */
private void initColorScheme()
{
	Color					foreground= LogViewerConsts.FOREGROUND_BLACK;
	Color					insideBack= LogViewerConsts.FOREGROUND_WHITE;
	
	txtSearchName.setSelectionColor( Color.LIGHT_GRAY );
	
	lblLogType.setForeground( insideBack );
    lblOrderBy.setForeground( insideBack );
    lblRules.setForeground( insideBack );
    lblRules1.setForeground( insideBack );
    lblRules2.setForeground( insideBack );
    lblSearchName.setForeground( insideBack );
    lblSearchOptions.setForeground( insideBack );
    rdbAND.setForeground( insideBack );
    rdbExclude.setForeground( insideBack );
    rdbInclude.setForeground( insideBack );
    rdbOR.setForeground( insideBack );
}

/**
 * Rebuilds the order-by choices for a log type from TableConst, keeping only sortable columns. For
 * example, if type 2 has sortable columns with indexes 0, 1 and 3, the combo shows columns 0 and
 * 3. columns receives the names and columnInfo the LogCol objects at the same positions, which the
 * save, clone and query methods rely on. A new model is installed and its first entry selected, so
 * any previous order choice is lost.
 */
private void setColumnOrder( int viewIndex )
{
	LogCol				[] c= TableConst.getLogColForType( viewIndex );

	columns.clear();
	columnInfo.clear();

    for (int i = 0; i < c.length; i++)
    {
	if ( ( c[i].getIndex() == 1 ) && ( viewIndex != 0 ) )// column 1 is only offered in the all-log-types view
	{
	    continue;
	}
	
	if ( c[i].isSortable() )
	{
	    columns.add(c[i].getColName());
	    columnInfo.add(c[i]);
	}
    }

    cbxColumnOrder.setModel( new DefaultComboBoxModel( columns ) );

    cbxColumnOrder.setSelectedIndex( 0 );
}

/**
 * Adds this rule to this rule base.
 */
public void addRuleObj( RuleObj rule )
{
	// Appends a rule and increments numRules to keep it in step with the table; a null rule
	// changes nothing. Edit and Remove are enabled once the table has a row.
	if ( rule == null )
	{
		return;
	}
	
	System.out.println( rule.toString() );

	ruleTable.addRule( rule );
	
	++numRules;

	if ( ruleTable.getRowCount() > 0 )
	{
		btnEdit.setEnabled( true );
		btnRemove.setEnabled( true );
	}
}

/**
 * Replaces the rule at model index ruleNum; numRules stays the same because the row count does.
 * The row-0 selection is queued with invokeLater, so it runs after events already pending on the
 * event thread.
 */
public void editRuleObj( RuleObj rule, int ruleNum )
{
	if ( rule == null )
	{
		return;
	}
	
	System.out.println( rule.toString() );

	ruleTable.setRule( ruleNum, rule );
	
	SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				ruleTable.getSelectionModel().setSelectionInterval( 0, 0 );
			}
		} );
}

/**
 * Composes queryString. A log_type clause is written unless the type is index 0 or 6, and rules
 * are wrapped in parentheses only when that clause exists. Each rule's text is followed by a
 * joining word except the last. Example: for type 2 with rules R1 and R2, AND, Include, and column
 * C descending, the result is log_type = 'F' AND (R1 AND R2)  ORDER BY C desc, where F is
 * getLogTypeFilter(2).
 */
private void formQuery()
{
	RuleObj					obj;

	queryString= "";

	boolean					nopart	= false;

	// Indexes 0 and 6 are the DISPLAY_LOGTYPE_ALL and DISPLAY_LOGTYPE_SRV entries of logTypeModel;
	// no log_type filter is written for them, so the rule terms stand alone.
	if ( 0 == cbxLogType.getSelectedIndex() || 6 == cbxLogType.getSelectedIndex() )
	{
		nopart= true;
	}
	else
	{
		queryString	+= "log_type = '"	+ LogInternalFrame.getLogTypeFilter( cbxLogType.getSelectedIndex() ) + "'";
	}

	if ( numRules > 0 )
	{
		if ( !nopart )
		{
			queryString	+= " AND (";
		}

		Vector 				data= ruleTable.getData();
	         
		for ( int  i= 0 ; i < data.size() ; ++i )
		{
			obj	= (RuleObj)data.get(i);
			 
			// Exclude uses each rule's negated text and swaps the joining word: with AND chosen
			// the terms are joined by OR, and with OR chosen by AND, matching De Morgan's law for
			// negating a whole conjunction or disjunction. The i < numRules-1 test leaves no
			// joining word after the last rule.
			if ( this.rdbExclude.isSelected() )
			{
				queryString	+= obj.toNOTString();

				if ( rdbAND.isSelected() && i < numRules-1 )
				{
					queryString	+= " OR ";
				}
				else if ( rdbOR.isSelected() && i < numRules-1 )
				{
					queryString	+= " AND ";
				}
			}
			else
			{
				     queryString	+= obj.toString();

				     if ( rdbAND.isSelected() && i < numRules-1 )
					 {
						queryString	+= " AND ";
					}
					else if ( rdbOR.isSelected() && i < numRules-1 )
					{
						queryString	+= " OR ";
					}
		   }
	         }
	         
		if ( !nopart )
		{
			queryString	+= ") ";
	         }
	}

	// The ORDER BY is always appended, using the database column of the selected order entry and
	// the direction keyword from dir; this depends on columnInfo staying aligned with
	// cbxColumnOrder.
	LogCol col	= (LogCol)columnInfo.get(this.cbxColumnOrder.getSelectedIndex());

	queryString	+= " ORDER BY "+col.getDBColName()+" "+((String)dir.get(this.cbxAsc.getSelectedIndex()));
	
	return;
}

/**
 * Follows the same structure as formQuery but writes dbQueryString, and each rule contributes its
 * import text (toStringForImport or toNOTStringForImport), so the two strings differ only in the
 * rule text. Any change to the clause layout or joining words must be made in both methods for
 * them to stay matched.
 */
private void formDBQuery()
{
	RuleObj					obj;

	dbQueryString= "";

	boolean					nopart	= false;

	if ( 0 == cbxLogType.getSelectedIndex() || 6 == cbxLogType.getSelectedIndex() )
	{
		nopart= true;
	}
	else
	{
		dbQueryString	+= "log_type = '"	+ LogInternalFrame.getLogTypeFilter( cbxLogType.getSelectedIndex() ) + "'";
	}

	if ( numRules > 0 )
	{
		if ( !nopart )
		{
			dbQueryString	+= " AND (";
		}

		Vector 					data= ruleTable.getData();

		for ( int  i= 0 ; i < data.size() ; ++i )
		{
			obj	= (RuleObj) data.get(i);

			if ( this.rdbExclude.isSelected() )
			{
				dbQueryString	+= obj.toNOTStringForImport();

				if ( rdbAND.isSelected() && i < numRules-1 )
				{
					dbQueryString	+= " OR ";
				}
				else if ( rdbOR.isSelected() && i < numRules-1 )
				{
					dbQueryString	+= " AND ";
				}
			}
			else
			{
				     dbQueryString	+= obj.toStringForImport();

				     if ( rdbAND.isSelected() && i < numRules-1 )
					 {
					dbQueryString	+= " AND ";
				}
				else if ( rdbOR.isSelected() && i < numRules-1 )
				{
					dbQueryString	+= " OR ";
				}
		   }
	         }
	         
		if ( !nopart )
		{
			dbQueryString	+= ") ";
	         }
	}

	LogCol col	= (LogCol)columnInfo.get(this.cbxColumnOrder.getSelectedIndex());

	dbQueryString	+= " ORDER BY "+col.getDBColName()+" "+((String)dir.get(this.cbxAsc.getSelectedIndex()));
	
	return;
}
	
/**
 * Creates every widget and lays them out with GroupLayout: a titled name section sits above a
 * titled query section, and both are linked to the same width. The rule table gets its
 * double-click listener here, so parent must already be set when this runs.
 */
private void initComponents()
{
    btnGrpRules= new ButtonGroup();
    btnGrpMatches= new ButtonGroup();
    pnlName= new JPanel();
    lblSearchName= new JLabelAA();
    txtSearchName= new JTextField();
    pnlQuery= new JPanel();
    lblLogType= new JLabelAA();
    lblRules= new JLabelAA();
    cbxLogType= new JComboBox();
    jScrollPane1= new JScrollPane();
    	ruleTable= new RuleTable(this.parent);
    	ruleTable.addMouseListener( new RuleSelectionListener() );
    lblOrderBy= new JLabelAA();
    btnAdd= new JButton();
    btnEdit= new JButton();
    btnRemove= new JButton();
    cbxColumnOrder= new JComboBox();
    cbxAsc= new JComboBox();
    lblSearchOptions= new JLabelAA();
    lblRules1= new JLabelAA();
    rdbAND= new JRadioButton();
    rdbOR= new JRadioButton();
    lblRules2= new JLabelAA();
    rdbInclude= new JRadioButton();
    rdbExclude= new JRadioButton();

    // The panel is transparent so the containing background shows through.
    setOpaque(false);

    Color					t		= LogViewerConsts.SECTION_HEADING_DEFAULT;
	Color					inner	= LogViewerConsts.SECTION_HEADING;

	lblSearchName.setForeground( LogViewerConsts.FOREGROUND_WHITE );
	
	lblLogType.setForeground( LogViewerConsts.FOREGROUND_WHITE );

	lblRules.setForeground( LogViewerConsts.FOREGROUND_WHITE );

	jScrollPane1.setBackground( LogViewerConsts.BACKGROUND_DARK_GRAY );

	lblOrderBy.setForeground( LogViewerConsts.FOREGROUND_WHITE );
	lblSearchOptions.setForeground( LogViewerConsts.FOREGROUND_WHITE );
    lblRules1.setForeground( LogViewerConsts.FOREGROUND_WHITE );

    rdbAND.setForeground( LogViewerConsts.FOREGROUND_WHITE );
    rdbOR.setForeground( LogViewerConsts.FOREGROUND_WHITE );
    lblRules2.setForeground( LogViewerConsts.FOREGROUND_WHITE );
    rdbInclude.setForeground( LogViewerConsts.FOREGROUND_WHITE );
    rdbExclude.setForeground( LogViewerConsts.FOREGROUND_WHITE );

    // Titled border drawn in DIALOG_INFO_FONT with the SECTION_HEADING colour.
    pnlName.setBorder(
            BorderFactory.createTitledBorder(
                null,
                LogViewerConsts.SEARCHPANEL_UI_LBLNAME,
                TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION,
                LogViewerConsts.DIALOG_INFO_FONT,
                inner ) );
    pnlName.setFocusable(false);
    pnlName.setOpaque(false);
    lblSearchName.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    // Wrapping the text in HTML lets the label wrap within its fixed 374-pixel width.
    lblSearchName.setText("<HTML><BODY>" + LogViewerConsts.SEARCHPANEL_UI_LBLINFO1 + "</BODY></HTML>");

    GroupLayout pnlNameLayout= new GroupLayout(pnlName);
    pnlName.setLayout(pnlNameLayout);
    pnlNameLayout.setHorizontalGroup(
      pnlNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlNameLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(txtSearchName, GroupLayout.PREFERRED_SIZE, 392+LogViewerConsts.SEARCHPANEL_UI_TXTNAME_XPAD, GroupLayout.PREFERRED_SIZE)
          .addComponent(lblSearchName, GroupLayout.PREFERRED_SIZE, 374, GroupLayout.PREFERRED_SIZE))
        .addContainerGap())
    );
    pnlNameLayout.setVerticalGroup(
      pnlNameLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlNameLayout.createSequentialGroup()
        .addComponent(lblSearchName)
        .addGap(15, 15, 15)
        .addComponent(txtSearchName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap(19, Short.MAX_VALUE))
    );

    pnlQuery.setBorder(
            BorderFactory.createTitledBorder(
                null,
                LogViewerConsts.SEARCHPANEL_UI_LBLQUERY,
            TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION,
            LogViewerConsts.DIALOG_INFO_FONT,
            inner )
    );

    pnlQuery.setFocusable(false);
    pnlQuery.setOpaque(false);
    lblLogType.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblLogType.setHorizontalAlignment(SwingConstants.RIGHT);
    lblLogType.setText(LogViewerConsts.SEARCHPANEL_UI_LBLVIEWTYPE);

    lblRules.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblRules.setHorizontalAlignment(SwingConstants.RIGHT);
    lblRules.setText(LogViewerConsts.SEARCHPANEL_UI_LBLRULES);

    jScrollPane1.setOpaque(false);
    jScrollPane1.setViewportView( ruleTable );

    lblOrderBy.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblOrderBy.setHorizontalAlignment(SwingConstants.RIGHT);
    lblOrderBy.setText(LogViewerConsts.SEARCHPANEL_UI_LBLORDERBY);

    btnAdd.setText(LogViewerConsts.SEARCHPANEL_UI_BTNADD);
    btnAdd.setToolTipText( LogViewerConsts.SEARCHPANEL_UI_BTNADDTOOLTIP );

    btnEdit.setText(LogViewerConsts.SEARCHPANEL_UI_BTNEDIT);
    btnEdit.setToolTipText( LogViewerConsts.SEARCHPANEL_UI_BTNEDITTOOLTIP );

    btnRemove.setText(LogViewerConsts.SEARCHPANEL_UI_BTNREMOVE);
    btnRemove.setToolTipText( LogViewerConsts.SEARCHPANEL_UI_BTNREMOVETOOLTIP );

    lblSearchOptions.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblSearchOptions.setHorizontalAlignment(SwingConstants.RIGHT);
    lblSearchOptions.setText(LogViewerConsts.SEARCHPANEL_UI_LBLOPTIONS);

    lblRules1.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblRules1.setHorizontalAlignment(SwingConstants.RIGHT);
    lblRules1.setText(LogViewerConsts.SEARCHPANEL_UI_LBL1);

    // Adding the radio pairs to groups keeps each pair mutually exclusive; AND and Include start
    // selected, matching the defaults set in clearState.
    btnGrpRules.add(rdbAND);
    rdbAND.setSelected(true);
    rdbAND.setText(LogViewerConsts.SEARCHPANEL_UI_LBLANDRULES);
    rdbAND.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdbAND.setMargin(new Insets(0, 0, 0, 0));
    rdbAND.setOpaque(false);
    rdbAND.setFont(LogViewerConsts.DIALOG_LABEL_FONT);

    btnGrpRules.add(rdbOR);
    rdbOR.setText(LogViewerConsts.SEARCHPANEL_UI_LBLORRULES);
    rdbOR.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdbOR.setMargin(new Insets(0, 0, 0, 0));
    rdbOR.setOpaque(false);
    rdbOR.setFont(LogViewerConsts.DIALOG_LABEL_FONT);

    lblRules2.setFont(LogViewerConsts.DIALOG_INFO_FONT);
    lblRules2.setHorizontalAlignment(SwingConstants.RIGHT);
    lblRules2.setText(LogViewerConsts.SEARCHPANEL_UI_LBL2);

    btnGrpMatches.add(rdbInclude);
    rdbInclude.setSelected(true);
    rdbInclude.setText(LogViewerConsts.SEARCHPANEL_UI_LBLINCLUDEMATCHES);
    rdbInclude.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdbInclude.setMargin(new Insets(0, 0, 0, 0));
    rdbInclude.setOpaque(false);
    rdbInclude.setFont(LogViewerConsts.DIALOG_LABEL_FONT);

    btnGrpMatches.add(rdbExclude);
    rdbExclude.setText(LogViewerConsts.SEARCHPANEL_UI_LBLEXCLUDEMATCHES);
    rdbExclude.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    rdbExclude.setMargin(new Insets(0, 0, 0, 0));
    rdbExclude.setOpaque(false);
    rdbExclude.setFont(LogViewerConsts.DIALOG_LABEL_FONT);

    GroupLayout pnlQueryLayout= new GroupLayout(pnlQuery);
    pnlQuery.setLayout(pnlQueryLayout);
    pnlQueryLayout.setHorizontalGroup(
      pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlQueryLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addComponent(lblSearchOptions)
          .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(lblOrderBy)
            .addComponent(lblRules)
            .addComponent(lblLogType)))
        .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addGroup(pnlQueryLayout.createSequentialGroup()
                .addComponent(cbxLogType, 0, 280, Short.MAX_VALUE)
                .addContainerGap(98, Short.MAX_VALUE))
              .addGroup(pnlQueryLayout.createSequentialGroup()
                .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cbxAsc, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 280, GroupLayout.PREFERRED_SIZE))
                .addGap(16, 16, 16)
                .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnAdd)
                    .addComponent(btnEdit)
                    .addComponent(btnRemove))
                  .addContainerGap())))
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblRules1, GroupLayout.Alignment.TRAILING)
              .addComponent(lblRules2, GroupLayout.Alignment.TRAILING))
              .addGap(30, 30, 30)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(rdbAND)
              .addComponent(rdbInclude))
            .addGap(20, 20, 20)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(rdbExclude)
              .addComponent(rdbOR))
              .addGap(154, 154, 154))
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addGap(20, 20, 20)
            .addComponent(cbxColumnOrder, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE))))
    );
    // linkSize gives each listed set the same width, so the labels, buttons and radio columns line
    // up.
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {lblLogType, lblOrderBy, lblRules});
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnAdd, btnEdit, btnRemove});
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {lblRules1, lblRules2});
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {rdbAND, rdbInclude});
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {rdbExclude, rdbOR});
    pnlQueryLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cbxLogType, jScrollPane1});
    pnlQueryLayout.setVerticalGroup(
      pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(pnlQueryLayout.createSequentialGroup()
        .addContainerGap()
        .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(lblLogType)
          .addComponent(cbxLogType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addGap(19, 19, 19)
        .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addComponent(btnAdd)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnEdit)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(btnRemove))
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(lblRules)
              .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
            .addGap(24, 24, 24)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(cbxColumnOrder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
              .addComponent(lblOrderBy)
              .addComponent(cbxAsc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
        .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(pnlQueryLayout.createSequentialGroup()
            .addGap(24, 24, 24)
            .addComponent(lblSearchOptions)
            .addGap(65, 65, 65))
          .addGroup(GroupLayout.Alignment.TRAILING, pnlQueryLayout.createSequentialGroup()
            .addGap(38, 38, 38)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(lblRules1)
              .addComponent(rdbAND)
              .addComponent(rdbOR))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
              .addGroup(pnlQueryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblRules2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addComponent(rdbInclude))
              .addComponent(rdbExclude))
            .addGap(29, 29, 29))))
    );

    // The query section grows vertically from a 320-pixel preferred height, while the name section
    // keeps its preferred height.
    GroupLayout panelLayout= new GroupLayout(
            this);

        setLayout(panelLayout);
        panelLayout
          .setHorizontalGroup(panelLayout.createParallelGroup(
              GroupLayout.Alignment.LEADING).addGroup(
              panelLayout.createSequentialGroup().addGroup(
                panelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(
                    pnlQuery,
                    GroupLayout.Alignment.LEADING,
                    GroupLayout.DEFAULT_SIZE,
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE).addComponent(
                        pnlName,
                        GroupLayout.Alignment.LEADING,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)).addContainerGap(
                    GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE)));
        panelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]
          {pnlName, pnlQuery});

        panelLayout.setVerticalGroup(
          panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(panelLayout.createSequentialGroup()
            .addComponent(pnlName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(pnlQuery, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
            .addContainerGap())
        );
      }

/**
 * Turns a double click on the rule table into a press of Edit when a row is selected. Both press
 * and release call the check, but only a press with a click count of 2 acts, so one double click
 * opens one dialog.
 */
class RuleSelectionListener extends MouseAdapter
{
    public void mousePressed(MouseEvent e)
    {
        maybeShowDialog(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        maybeShowDialog(e);
    }

	private void maybeShowDialog( MouseEvent	e )
	{
		if ( e.getID() == MouseEvent.MOUSE_PRESSED && e.getClickCount() == 2 && !ruleTable.getSelectionModel().isSelectionEmpty() )
		{
			btnEdit.doClick();
		}
	}
}

/**
 * Dispatches the three rule buttons by action command. As an inner class it reads and changes the
 * panel's fields directly; base is the same panel and is handed to RuleDialog.
 */
class ButtonActionListener implements ActionListener
{
	private SearchQueryPanel	base;

	public ButtonActionListener( SearchQueryPanel base )
	{
		this.base= base;
	}

    public void actionPerformed(ActionEvent e)
    {
	try
	{
		String				cmd= e.getActionCommand();
	
		if ( cmd.equalsIgnoreCase( "add_rule" ) )
		{
			// A new dialog is built for each press and given the current log type index before it
			// is centred and shown.
			rd= new RuleDialog( parent, base );
			rd.setDataForLogType( cbxLogType.getSelectedIndex() );
			rd.snapToCenter( parent );
			rd.setVisible( true );
		}
		else if ( cmd.equalsIgnoreCase( "edit_rule" ) )
		{
			RuleObj				 obj= null;
			int					ix	= ruleTable.getSelectedRow();
	
			rd= new RuleDialog( parent, base );
	
			// The selected view row is converted to a model index before the data vector is read.
			// A rule that isValid rejects, or a missing selection, opens the dialog with a null
			// rule; the index, possibly -1, is still passed.
			if ( ix != -1 )
			{
				ix	= ruleTable.convertRowIndexToModel( ix );
				obj	=(RuleObj)ruleTable.getData().get(ix);
				
				if ( obj.isValid() )
				{
					rd.setDataForLogType( cbxLogType.getSelectedIndex(), obj, ix );
				}
				else
				{
					rd.setDataForLogType( cbxLogType.getSelectedIndex(), null, ix );
				}
			}
			else
			{
				rd.setDataForLogType( cbxLogType.getSelectedIndex(), null, ix );
			}
			
			rd.setTitle( LogViewerConsts.RULE_UI_EDITDIALOGTITLE );
			rd.snapToCenter( parent );
			rd.setVisible( true);
		}
		else if ( cmd.equalsIgnoreCase( "remove_rule" ) )
		{
			// Removal uses the model index of the selected row. numRules is decremented to match,
			// and the buttons are disabled once the table is empty.
			ruleTable.removeRule( ruleTable.convertRowIndexToModel( ruleTable.getSelectedRow() ) );
			
			--numRules;
	
			if ( ruleTable.getRowCount() == 0 )
			{
				btnEdit.setEnabled( false );
				btnRemove.setEnabled( false );
			}
		}
	}
	catch ( Exception ex )
	{
		ex.printStackTrace();
	}
   }
}

}
