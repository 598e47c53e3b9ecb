/*
 * Shows the duplicate exception entries in a sortable, multi-select table and, once the user
 * confirms removal, returns the saved row indexes of the selected rows. The constructor builds the
 * widgets, registers a mouse listener and reports the first content state. After that, each mouse
 * release on the table reports getContentState again, which is true only while at least one row is
 * selected. ok() asks for a yes/no confirmation, then syncValues copies each selected row's
 * savedRowIndex into retObjs, which getUserObject hands back. Column sorting reorders the caller's
 * duplicateEntries list in place, so table rows and list positions stay aligned.
 */
package com.oblato.vpm.ui.proxyhelper.WebBlocker;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class DuplicateExceptionsPane extends AbstractPropPane {
	static Logger logger = Logger.getLogger(DuplicateExceptionsPane.class);
	
	
	//******************************* Resource File related *********************************
	final static String resourceFile = "com.oblato.vpm.ui.proxyhelper.WebBlocker.Resource";
    /**
     * Stays null until the static block loads the bundle, and initLocalization reads its keys
     * through it.
     */
    static ResourceBundle res = null;

    /**
     * Set to 550 by 400 by resourceDefaults, then optionally replaced by integer values from the
     * bundle, and applied as the pane's preferred size in the constructor.
     */
    private static int paneWidth;
    private static int paneHeight;
    /**
     * These texts are read when each instance and its table model are built, so the static block
     * must set them before the first pane is created.
     */
    private static String descrTxt;
    private static String matchTypeTxt;
    private static String patternTxt;
    private static String actionTxt;
    private static String globalActionTxt;
    /**
     * ok() shows this message when one row (or none) is selected and the plural message below when
     * more than one is selected.
     */
    private static String removeOneExcConfirmationMsg;
    private static String removeMultipleExcsConfirmationMsg;


    static {
		// Defaults are set first so that every text has a value even if loading the bundle or a
		// lookup throws; the catch only logs, keeping whatever values were already set.
		try{
		    resourceDefaults();
	        res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
        } catch (Throwable t){
           logger.error(t.getMessage(), t);
		}
    }

    //******************************* Local Appln related **********************************

    //Private Local objects
    private IPropertyManager propManager;
    /**
     * The table's row source: table row i shows element i. The caller's list is stored as is, so
     * sorting here also reorders it for the caller.
     */
    private ArrayList<DuplicateExceptionEntry> duplicateEntries;
    /**
     * Remains null until ok() succeeds, so getUserObject returns null for a cancelled or failed
     * confirmation.
     */
    private ArrayList<Integer> retObjs = null;

    //Gui Components
    private JLabel lblDescr = new JLabel(descrTxt);
    private JScrollPane scpExceptions = new JScrollPane();
    /**
     * The model reads duplicateEntries through the enclosing instance on each call; this
     * initializer runs before the constructor body assigns that field.
     */
    private JTable tblDupExceptions = new PoliciesTable(new DupExcTableModel(), new DefaultTableCellRenderer(), true);

    /**
     * Constructor
     * @param propManager IPropertyManager
     * @param duplicateEntries ArrayList
     */
    public DuplicateExceptionsPane(IPropertyManager propManager, ArrayList<DuplicateExceptionEntry> duplicateEntries) {
        // Any failure during setup is printed and logged rather than thrown, so the caller still
        // receives a pane even if part of its setup did not run.
        try {
            this.propManager       = propManager;
            this.duplicateEntries  = duplicateEntries;

            // The listener is added before initializeState, and the state is fired last so the
            // initial report reflects the empty starting selection, which is false.
            jbInit();
            initialize();
            populateValues();
            initializeState();

            setPreferredSize(new Dimension(paneWidth, paneHeight));
        } catch (Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
     }


    /**
     * Initializes the widgets
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Multiple interval selection lets one ok() remove several entries, and it is also what
        // makes ok() pick the plural message.
        tblDupExceptions.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.setLayout(new BorderLayout());

        //Add lblDescr
        this.add(lblDescr, BorderLayout.NORTH);

        //Add table
        scpExceptions.getViewport().setBackground(Color.white);
        scpExceptions.getViewport().add(tblDupExceptions, null);
        this.add(scpExceptions, BorderLayout.CENTER);
        scpExceptions.setPreferredSize(new Dimension(100,100));
    }


    /**
     * Initializes the listeners ...
     */
    private void initialize(){
        // Only mouse releases refresh the content state; this class registers no other listener on
        // the table.
        MouseAdapter mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent evnt){}
            public void mouseReleased(MouseEvent evnt){
                guiComponentsState();
            }
        };

        tblDupExceptions.addMouseListener(mouseListener);
    }


    /**
     * Initialize the state of the gui components
     */
    private void initializeState(){
        guiComponentsState();
        // At construction no row is selected, so this reports false.
        this.fireContentStatus(this.getContentState());
    }


    /**
     * Populate the the gui components with the values....
     */
    private void populateValues(){
    }



    /**
     * Sync the values
     * @return boolean
     */
    private boolean syncValues(){
        // A fresh list on each call keeps a repeated ok() from adding indexes on top of the
        // previous result.
        retObjs = new ArrayList<Integer>();
        int selectedRows[] = tblDupExceptions.getSelectedRows();
        for(int i = 0; i < selectedRows.length; i++){
            // Maps each table row to its list element, which is valid because sorting reorders the
            // list itself. Example: if selected rows 0 and 2 hold entries with savedRowIndex 5 and
            // 9, retObjs becomes [5, 9].
            retObjs.add(duplicateEntries.get(selectedRows[i]).getSavedRowIndex());
        }
        return true;
    }


    /**
     * Get the modified selected exceptions
     * @return Object
     */
    public Object getUserObject() {
        return retObjs;
    }


    /**
     * the gui components state
     */
    private void  guiComponentsState(){
        this.fireContentStatus(this.getContentState());
    }


    /**
     * Get the valid state of the content
     */
    public boolean  getContentState(){
        // True exactly when one or more rows are selected; this is the value guiComponentsState
        // and initializeState report.
        int selectedRows[] = tblDupExceptions.getSelectedRows();
        if(selectedRows.length > 0){
            return true;
        } else{
            return false;
        }
    }


    /**
     * Returns 0 when the removal is confirmed and the selection is stored, and 1 on any other
     * answer or on an error.
     */
    public int ok(){
    	try{
    		int selectedRows[] = tblDupExceptions.getSelectedRows();
    		// This local variable shadows the static field of the same name. Example: 1 selected
    		// row keeps the singular text, 3 rows switch to the plural text, and 0 rows also keeps
    		// the singular text.
    		String removeOneExcConfirmationMsg = DuplicateExceptionsPane.removeOneExcConfirmationMsg;
    		if(selectedRows.length > 1){
    			removeOneExcConfirmationMsg = removeMultipleExcsConfirmationMsg;
    		}
	        // Any result other than 0 returns 1 before syncValues runs, so retObjs keeps its
	        // previous value.
	        if(UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), removeOneExcConfirmationMsg, ConfigConst.GENERIC_DIALOG_TITLE) != 0){
	            return 1;
	        }

	        if(! validateValues()){
	            return 1;
	        }
	        // Both validateValues and syncValues always return true, so a confirmed ok() reaches
	        // the return of 0.
	        if(syncValues()){
	            return 0;
	        } else{
	            return 1;
	        }
        } catch(Throwable t){
            // Log the exception here....
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
        // Reached only after a Throwable is caught above.
        return 1;
    }


    /**
     * Validate the values....
     */
    private boolean validateValues(){
        return true;
    }


    /**
     * Static class to hold each line of the exception..
     * This is for managing the duplicate exceptions.
     */
    public static class DuplicateExceptionEntry{
        //Member Variables
        private String matchType = "";
        /**
         * Every field starts as "" and each setter turns null into "", so the getters never return
         * null and ColumnComparator can call compareTo on them directly.
         */
        private String matchVal = "";
        private String action = "";
        private String globalAction = "";
        /**
         * This is the value that syncValues reports for a selected row. The -1 default is always
         * overwritten by the constructor.
         */
        private int savedRowIndex = -1;


        /**
         * Constructor
         * @param matchType String
         * @param matchVal String
         * @param action String
         * @param globalAction String
         * @param savedRowIndex int
         */
        public DuplicateExceptionEntry(String matchType, String matchVal, String action, String globalAction, int savedRowIndex){
            this.setMatchType(matchType);
            this.setMatchVal(matchVal);
            this.setAction(action);
            this.setGlobalAction(globalAction);
            this.setSavedRowIndex(savedRowIndex);
        } // end of DuplicateExceptionEntry(String, String, String, String, int)


        public String getMatchType(){
            return matchType;
        } // end of getMatchType()

        public void setMatchType(String matchType){
            if(matchType == null)
                matchType = "";
            this.matchType = matchType;
        } // end of setMatchType(String)

        public String getMatchVal(){
            return matchVal;
        } // end of getMatchVal()

        public void setMatchVal(String matchVal){
            if(matchVal == null)
                matchVal = "";
            this.matchVal = matchVal;
        } // end of setMatchVal(String)

        public String getAction(){
            return action;
        } // end of getAction()

        public void setAction(String action){
            if(action == null)
                action = "";
            this.action = action;
        } // end of setAction(String)


        public String getGlobalAction(){
            return globalAction;
        } // end of getGlobalAction()

        public void setGlobalAction(String globalAction){
            if(globalAction == null)
                globalAction = "";
            this.globalAction = globalAction;
        } // end of setGlobalAction(String)

        public int getSavedRowIndex(){
            return savedRowIndex;
        } // end of getSavedRowIndex()

        /**
         * Any int is accepted unchanged, including negative values.
         */
        public void setSavedRowIndex(int row){
            this.savedRowIndex = row;
        } // end of setSavedRowIndex(int)
    } // end of static class DuplicateExceptionEntry



    /**
     * Table Model to Display the duplicate exceptions
     ***/
    private class DupExcTableModel extends PoliciesTable.PoliciesTableModel {
        /**
         * The column titles are copied from the static texts when this model is created, so later
         * changes to those statics do not rename existing columns.
         */
        private String COLUMN_MATCH_TYPE = matchTypeTxt;
        private String COLUMN_PATTERN = patternTxt;
        private String COLUMN_ACTION = actionTxt;
        private String COLUMN_GLOBAL_ACTION = globalActionTxt;

        /**
         * The index in this array is the column number used by getValueAt and ColumnComparator: 0
         * is match type, 1 pattern, 2 action, 3 global action.
         */
        private String[] columnNames = {COLUMN_MATCH_TYPE, COLUMN_PATTERN, COLUMN_ACTION, COLUMN_GLOBAL_ACTION};
        /**
         * Widths are parallel to columnNames, for example column 1 (pattern) gets 340.
         */
        private int[] columnWidths = {137, 340, 90, 110};


        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * All cells are read-only, and setValueAt below ignores any write.
         */
        public boolean isCellEditable(int aRow, int aCol) {
            return false;
        }

        public void setValueAt(Object aValue, int row, int column) {
        } // end of setValueAt(Object, int, int)

        /**
         * Indexes outside 0 to 3 give a width of 0 instead of throwing.
         */
        public int getColumnWidth(int aCol) {
            if (aCol < 0) return 0;
            if (aCol >= columnNames.length) return 0;
            return (columnWidths[aCol]);
        }

        /**
         * Indexes outside 0 to 3 give an empty title.
         */
        public String getColumnName(int col){
            if (col < 0) return "";
            if (col >= columnNames.length) return "";
            return columnNames[col];
        }


        public int getRowCount(){
            // The count is read live from the list, so it follows the list's current size.
            return duplicateEntries.size();
        }


        /**
         * Return the value at the particular row & column
         * @param row int
         * @param col int
         * @return Object
         */
        synchronized public Object getValueAt(int row, int col) {
            // Only the upper bound is checked; a row at or past the end gives null.
            if(row >= duplicateEntries.size())
                return null;

            DuplicateExceptionEntry eachExc = duplicateEntries.get(row);
            // Column numbers other than 0 to 3 fall through to the null below.
            if(col == 0)
                return eachExc.getMatchType();
            else if(col == 1)
                return eachExc.getMatchVal();
            else if(col == 2)
                return eachExc.getAction();
            else if(col == 3)
                return eachExc.getGlobalAction();

            return null;
        }


        /**
         * To sort the tables based on the columns...
         * @param column int
         * @param sortMode boolean
         */
        public void doColumnSort(int column, boolean sortMode){
            // Sorts the entries list itself; sortMode true means ascending. Because
            // Collections.sort is stable, rows that compare equal keep their relative order.
            Collections.sort(duplicateEntries, new ColumnComparator(column, sortMode));
        }
    } // end of private class DupExcTableModel


    /**
     * Comparator for the table columns.
     */
    private class ColumnComparator implements Comparator{
        /**
         * Holds the column number (0 to 3) to sort by; any other value makes every pair compare as
         * 0, so the list order does not change.
         */
        private int sortCol;
        private boolean sortAsc;

        /**
         * Constructor
         * @param sortCol int
         * @param sortAsc boolean
         */
        public ColumnComparator(int sortCol, boolean sortAsc){
            this.sortCol  = sortCol;
            this.sortAsc  = sortAsc;
        }


        /**
         * To compare two objects
         * @param obj1 Object
         * @param obj2 Object
         * @return int
         */
        public int compare(Object obj1, Object obj2) {
            // Any object that is not an entry compares as equal to everything.
            if(!(obj1 instanceof DuplicateExceptionEntry) || !(obj2 instanceof DuplicateExceptionEntry)){
                return 0;
            }

            DuplicateExceptionEntry exceObj_1 = (DuplicateExceptionEntry)obj1;
            DuplicateExceptionEntry exceObj_2 = (DuplicateExceptionEntry)obj2;

            if(sortCol == 0){
                // String.compareTo is case-sensitive and orders uppercase before lowercase, for
                // example "Zeta" before "alpha". Descending order negates the result, so a value
                // of -3 becomes 3.
                int eachCmp = exceObj_1.getMatchType().compareTo(exceObj_2.getMatchType());
                if(sortAsc)
                    return eachCmp;
                else
                    return -(eachCmp);
            } else if(sortCol == 1){
                int eachCmp = exceObj_1.getMatchVal().compareTo(exceObj_2.getMatchVal());
                if(sortAsc)
                    return eachCmp;
                else
                    return -(eachCmp);
            } else if(sortCol == 2){
                int eachCmp = exceObj_1.getAction().compareTo(exceObj_2.getAction());
                if(sortAsc)
                    return eachCmp;
                else
                    return -(eachCmp);
            } else if(sortCol == 3){
                int eachCmp = exceObj_1.getGlobalAction().compareTo(exceObj_2.getGlobalAction());
                if(sortAsc)
                    return eachCmp;
                else
                    return -(eachCmp);
            } else{
                return 0;
            }
        }
    }



    //------------------------- Resource handling for localization -------------------------
    /**
     * Pick up default values for paramters that can be overridden by resource
     * file entries.
     */
    private static void resourceDefaults() {
        // Specific Resource to this config pane
        paneWidth  = 550;
        // These English defaults apply whenever a bundle key is missing or loading the bundle
        // fails.
        paneHeight = 400;

        // Label Texts
        descrTxt = "<html>To remove the duplicate exceptions from this WebBlocker action, Select the exceptions below and click Remove.</html>";
        matchTypeTxt = "Match Type";
        patternTxt = "Pattern";
        actionTxt = "Action";
        globalActionTxt  = "Global Action";
        removeOneExcConfirmationMsg = "Are you sure you want to remove this exception?";
        removeMultipleExcsConfirmationMsg = "Are you sure you want to remove these exceptions?";

    } // end of resourceDefaults()


    /**
     * Initialize the localized values from the resource bundle.
     */
    private static void initLocalization() {
        // Each key replaces its default only when the lookup returns non-null. A width value that
        // is not a number throws NumberFormatException, which the catch logs, and the keys after
        // it are then not read.
        try {
            String resStr = null;

            // Specific Resource to this config pane
            resStr = LocalizeUtils.getResStr(res,
                                             "DuplicateExceptionsPane.ui.paneWidth");
            if (resStr != null)
                paneWidth = Integer.parseInt(resStr);

            resStr = LocalizeUtils.getResStr(res,
                                             "DuplicateExceptionsPane.ui.paneHeight");
            if (resStr != null)
                paneHeight = Integer.parseInt(resStr);

            resStr = LocalizeUtils.getResStr(res, "DuplicateExceptionsPane.ui.descrTxt");
            if (resStr != null)
                descrTxt = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.matchTypeTxt");
            if (resStr != null)
                matchTypeTxt = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.patternTxt");
            if (resStr != null)
                patternTxt = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.actionTxt");
            if (resStr != null)
                actionTxt = resStr;

            resStr = LocalizeUtils.getResStr(res, "ui.globalActionTxt");
            if (resStr != null)
                globalActionTxt = resStr;

            resStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.removeOneExcConfirmationMsg");
            if (resStr != null)
                removeOneExcConfirmationMsg = resStr;

            resStr = LocalizeUtils.getResStr(res, "WebBlockerExceptionsPanel.ui.removeMultipleExcsConfirmationMsg");
            if (resStr != null)
                removeMultipleExcsConfirmationMsg = resStr;

    	} catch (Throwable t){
             t.printStackTrace();
             logger.error(t.getMessage(), t);
    	}

    } // end of initLocalization()
}
