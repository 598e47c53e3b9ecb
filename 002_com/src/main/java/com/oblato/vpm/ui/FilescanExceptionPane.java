package com.oblato.vpm.ui;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.FileExceptionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

// ====================================================================================================
/**
 * UI panel for editing the options of a single file exception.
 */
public class FilescanExceptionPane extends AbstractPropPane {
    /**
     * The logger is initialized before the static localization block further down, in textual
     * order, so that block can log its own failures.
     */
    static Logger logger = Logger.getLogger(FilescanExceptionPane.class);

    // -------------------------------------------------------------------
    // Local Data
    // -------------------------------------------------------------------
    private static String   md5HashLbl;
    private static String   descrLbl;
    private static String   actionLbl;
    private static String   actionAllowTxt;
    private static String   actionDropTxt;
    private static String   logTxt;
    
    private static String   mustEnterMD5HashMsg;
    private static String   md5HashLenMsg;
    private static String   md5MustBeHexStrMsg;
    private static String   descrMaxLenMsg;
    private static String   md5HashExistsMsg;
    
    
    // used to populate the combo box that shows the actions (drop or allow)
    private String[] actionOptions = { 
        actionAllowTxt,
        actionDropTxt,
    };

    // the property manager passed in by the caller
    private IPropertyManager       propManager;

    // all the exception objects that currently exist;  used to check for duplicates
    private ArrayList<FileExceptionObj>    existingEntries;

    // the entry # of the object of interest in the array list
    //    (negative if the obj is not yet added to the list)
    private int    entryNo;

    // a clone of the object for which we are showing content;
    // we clone to handle the case where the user does not want to save
    private FileExceptionObj   clonedObj;
    
    /**
     * Field initializers run on every construction, after the static block has run, so these
     * labels and the combo box options read the already localized strings.
     */
    private JLabel              lblMD5Hash = new JLabel( md5HashLbl );
    private JTextField          txtMD5Hash = new JTextField();
    private JLabel              lblDescr = new JLabel( descrLbl );
    private JTextField          txtDescr = new JTextField();
    private JLabel              lblAction = new JLabel( actionLbl );
    /**
     * The combo box holds localized texts, so a selection is compared with actionDropTxt, not with
     * the stored words "Drop" and "Allow".
     */
    private JComboBox<String>   cbxAction = new JComboBox<String>( actionOptions );
    private JCheckBox        ckbLog = new JCheckBox( logTxt );

    // -----------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------
    public FilescanExceptionPane (
            IPropertyManager   propManager,
            ArrayList<FileExceptionObj>    existingEntries,
            int entryNo) {
        // Any failure during construction is logged and not rethrown, so the caller always gets a
        // pane, possibly with some components not yet filled.
        try {
            this.propManager = propManager;
            this.existingEntries = existingEntries;
            this.entryNo = entryNo;
            // if is a new entry, then it will not be in existingEntries; we won't make a copy then
            if ( entryNo < 0 ) {
                // A new entry starts empty and has no index, so validateValues() compares it
                // against every existing entry.
                clonedObj = new FileExceptionObj();
            }
            else {
                // entryNo must be a valid index here. Edits go to the clone, so the listed entry
                // stays unchanged until the caller takes getUserObject().
                clonedObj = (FileExceptionObj) this.existingEntries.get( entryNo ).clone();
            }

            initData();         // initialize local data
            jbInit();		    // initialize all GUI components
            initialize();       // init libs, listeners, etc.
            // This must follow jbInit() because it writes into the components, and it must precede
            // initializeState() so the content status is fired with the values in place.
            populateValues();
            initializeState();  // initialize state
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }


    // -----------------------------------------------------------------------
    // Take any pre-actions that must be done before the UI is set up
    // -----------------------------------------------------------------------
    private void initData() {
    } // initData()

    // -----------------------------------------------------------------------
    //  Initialize the user-interface components.  Lays out the panel.
    // -----------------------------------------------------------------------

    // UI layout docs:
    //
    //    Label/field pairs are placed in a 3x3 SpringLayout grid, with a
    //    horizontal strut between the label column and the field column.
    //    The last row holds the action combo box and the log checkbox.

    private void jbInit() throws Exception {
        Dimension tDim = txtMD5Hash.getPreferredSize();
        // Only the width is fixed. The height comes from the default preferred size, and both text
        // fields take the MD5 field's height.
        txtMD5Hash.setPreferredSize( new Dimension( 280, tDim.height ) );
        txtDescr.setPreferredSize( new Dimension( 280, tDim.height ) );
        Dimension tD = cbxAction.getPreferredSize();
        cbxAction.setPreferredSize( new Dimension(115, tD.height ));
        
        this.setLayout( new BorderLayout() );
        // Insets are top 12, left 12, bottom 11, right 11.
        this.setBorder( new EmptyBorder(12, 12, 11, 11) );
        
        JPanel panelTop = new JPanel( new SpringLayout() );
        // NORTH keeps the grid at its preferred height, so rows are not stretched when the dialog
        // grows.
        add( panelTop, BorderLayout.NORTH );

        // Components are added row by row as label, 11-pixel strut, field. makeCompactGrid needs
        // exactly rows times columns children, here 3 x 3 = 9, so a new row needs three more
        // children and a new row count.
        panelTop.add( lblMD5Hash );
        panelTop.add( Box.createHorizontalStrut(11) );
        panelTop.add( txtMD5Hash );
        panelTop.add( lblDescr );
        panelTop.add( Box.createHorizontalStrut(11) );
        panelTop.add( txtDescr );
        panelTop.add( lblAction );
        panelTop.add( Box.createHorizontalStrut(11) );
        // The third row's field cell is this panel, so the combo box, a 15-pixel gap and the log
        // checkbox share one grid cell.
        JPanel pnlRight = new JPanel(new FlowLayout( FlowLayout.LEADING, 0, 0) );
        panelTop.add( pnlRight );
        pnlRight.add( cbxAction );
        pnlRight.add( Box.createHorizontalStrut( 15 ) );
        pnlRight.add( ckbLog );
        // Arguments are 3 rows, 3 columns, no initial offset, no horizontal padding and 5 pixels
        // between rows.
        SpringUtilities.makeCompactGrid( panelTop, 3, 3, 0, 0, 0, 5 );
    } // jbInit

    // -----------------------------------------------------------------------
    //  -setup lib/or 3rd party component stuff
    //  -add any listeners
    //  -init global data
    // -----------------------------------------------------------------------
    private void initialize() {

    }

    // -----------------------------------------------------------------------
    // -finish setting up any gui components and their states
    // -----------------------------------------------------------------------
    private void initializeState() {
        guiComponentsState();
        fireContentStatus( getContentState() );
    }

    // -----------------------------------------------------------------------
    // Determine the state of our content (are all choices ok)
    // -----------------------------------------------------------------------
    public boolean getContentState() {
        // Always true, so initializeState() never reports incomplete content. The checks happen
        // only in validateValues(), when ok() is called.
        return true;
    }

    // -----------------------------------------------------------------------
    // -disable/enable components as needed
    // -----------------------------------------------------------------------
    private void guiComponentsState() {
    }
    
    // -------------------------------------------------------------------
    // Get data from the object and place into the GUI.
    // -------------------------------------------------------------------
    private void populateValues() {
        txtMD5Hash.setText( clonedObj.getMD5() );
        txtDescr.setText( clonedObj.getDescr() );
        // Stored actions are the fixed words "Drop" and "Allow", not localized texts. Anything
        // other than exactly "Drop", including null, shows as Allow.
        if ( "Drop".equals(clonedObj.getAction()) ) {
            cbxAction.setSelectedItem( actionDropTxt );
        }
        else {
            cbxAction.setSelectedItem( actionAllowTxt );
        }
        ckbLog.setSelected( clonedObj.getLog() );
    }

    // -------------------------------------------------------------------
    // Copy the GUI values into the cloned object.
    //   is called after validateValues() succeeds.
    // -------------------------------------------------------------------
    private void syncValues() {
        // Values are trimmed just as in validateValues(), so what is stored is exactly what passed
        // the checks.
        clonedObj.setMD5( txtMD5Hash.getText().trim() );
        clonedObj.setDescr( txtDescr.getText().trim() );
        String tmp = (String) cbxAction.getSelectedItem();
        if ( actionDropTxt.equals(tmp) ) {
            clonedObj.setAction( "Drop" );
        }
        else {
            clonedObj.setAction( "Allow" );
        }        
        clonedObj.setLog( ckbLog.isSelected() );
    }

    // -------------------------------------------------------------------
    // Validate all values.  Shows an error and returns false if a value
    // is invalid.
    // -------------------------------------------------------------------
    private boolean validateValues() {
        // Checks run in this order and stop at the first failure, showing one message and focusing
        // the field concerned. The hex check therefore only ever sees 32-character strings.
        String tmp = txtMD5Hash.getText().trim();
        if ( tmp.length() == 0 ) {
            UtilDialog.error( getTopLevelAncestor(), mustEnterMD5HashMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            txtMD5Hash.requestFocusInWindow();
            return( false );
        }
        if ( tmp.length() != 32 ) {
            // The {0} placeholder in the message becomes 32.
            String tmp2 = MessageFormat.format( md5HashLenMsg, new Object[] {new Integer(32)} );
            UtilDialog.error( getTopLevelAncestor(), tmp2, ConfigConst.GENERIC_DIALOG_TITLE );
            txtMD5Hash.requestFocusInWindow();
            return( false );
        }
        if ( ConfigUtils.isHexString( tmp ) == false ) {
            UtilDialog.error( getTopLevelAncestor(), md5MustBeHexStrMsg, ConfigConst.GENERIC_DIALOG_TITLE );
            txtMD5Hash.requestFocusInWindow();
            return( false );
        }
        String tmpDescr = txtDescr.getText().trim();
        // Length is measured after trimming, so surrounding spaces don't count toward the
        // 64-character limit.
        if (tmpDescr.length() > 64 ) {
            String tmp2 = MessageFormat.format( descrMaxLenMsg, new Object[] {new Integer(64)} );
            UtilDialog.error( getTopLevelAncestor(), tmp2, ConfigConst.GENERIC_DIALOG_TITLE );
            txtDescr.requestFocusInWindow();
            return( false );
        }
        // A non-null result is the error text to show.
        String tmp2 = ConfigUtils.invalidCharsInDescField( tmpDescr );
        if ( tmp2 != null ) {
            UtilDialog.error( getTopLevelAncestor(), tmp2, ConfigConst.GENERIC_DIALOG_TITLE );
            txtDescr.requestFocusInWindow();
            return( false );
        }
        
        // reject a hash that another entry already has (compared case-insensitively)
        for ( int i=0; i<existingEntries.size(); i++ ) {
            // The entry being edited is skipped so it doesn't clash with its own hash. For a new
            // entry entryNo is negative, so no index is skipped.
            if ( i != entryNo ) {
                FileExceptionObj tStorage = (FileExceptionObj) existingEntries.get( i );
                // Hashes that differ only in letter case count as the same, while the hash is
                // stored with the case as typed. An entry whose hash is null never matches.
                if ( tmp.equalsIgnoreCase( tStorage.getMD5() )) {
                    UtilDialog.error( getTopLevelAncestor(), md5HashExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE );
                    txtMD5Hash.requestFocusInWindow();
                    return( false );
                }
            }
        }
        return( true );
    }

    // -----------------------------------------------------------------------
    // Validate data and sync all components to the data
    // -----------------------------------------------------------------------		  
    public int ok() {
        try {
            // Returns 0 on success and 1 on failure. The clone is changed only after validation
            // passes.
            if ( !validateValues() ) {
                return( 1 );
            }
            syncValues();
        }
        catch( Throwable t ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            // If syncValues() throws partway, the clone may already hold some new values even
            // though 1 is returned.
            return( 1 );
        }
        return 0;
    }
    
    // -----------------------------------------------------------------------
    // Send back the cloned object (which was used as the data store for the dialog)
    // -----------------------------------------------------------------------		  
    public Object getUserObject() {
        // Holds the edited values only after ok() returned 0. Otherwise it is the unchanged copy
        // or the fresh empty object.
        return clonedObj;
    }
    
    
    // ===================================================================================================
    //  Localization
    // ===================================================================================================
    static final String   resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Declared before the static block, so this null assignment runs first and doesn't overwrite
     * the loaded bundle.
     */
    static ResourceBundle res = null;

    static {
        try {
            // Defaults are set first, so if loading the bundle or a lookup fails, every string
            // still has its English text.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch( Throwable ignore ) {
            logger.error( ignore.getMessage(), ignore);
        }
    }

    // -----------------------------------------------------------------------
    // Init vars with resource/default strings
    // -----------------------------------------------------------------------
    private static void resourceDefaults() {
        md5HashLbl      = "File MD5 Hash:";
        descrLbl        = "Description:";
        actionLbl       = "Action:";
        actionAllowTxt  = "Allow";
        actionDropTxt   = "Drop";
        logTxt          = "Log";
        
        mustEnterMD5HashMsg  = "You must specify an MD5 hash.";
        md5HashLenMsg        = "The length of the MD5 hash must be {0} characters.";
        md5MustBeHexStrMsg   = "The specified MD5 hash is invalid. It must contain only hex characters.";
        descrMaxLenMsg       = "The maximum length for the description is {0} characters.";
        md5HashExistsMsg   = "The MD5 hash already exists.";
    }

    // -----------------------------------------------------------------------
    // Init (localize) static vars.  Each default is replaced by the string
    //  from the resource bundle when the key is found.
    // -----------------------------------------------------------------------
    private static void initLocalization() {
        // A failing lookup stops the remaining ones. Strings already replaced keep their localized
        // value and the rest keep their defaults.
        try {
            String tStr = LocalizeUtils.getResStr( res, "ui.md5HashLbl" );
            if ( tStr != null ) {
                md5HashLbl = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "ui.descrLbl" );
            if ( tStr != null ) {
                descrLbl = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "ui.actionLbl" );
            if ( tStr != null ) {
                actionLbl = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "ui.actionAllowTxt" );
            if ( tStr != null ) {
                actionAllowTxt = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "ui.actionDropTxt" );
            if ( tStr != null ) {
                actionDropTxt = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "ui.logTxt" );
            if ( tStr != null ) {
                logTxt = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "FilescanExceptionPane.msg.mustEnterMD5HashMsg" );
            if ( tStr != null ) {
                mustEnterMD5HashMsg = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "FilescanExceptionPane.msg.md5HashExistsMsg" );
            if ( tStr != null ) {
                md5HashExistsMsg = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "FilescanExceptionPane.msg.md5HashLenMsg" );
            if ( tStr != null ) {
                md5HashLenMsg = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "FilescanExceptionPane.msg.md5MustBeHexStrMsg" );
            if ( tStr != null ) {
                md5MustBeHexStrMsg = tStr;
            }
            tStr = LocalizeUtils.getResStr( res, "FilescanExceptionPane.msg.descrMaxLenMsg" );
            if ( tStr != null ) {
                descrMaxLenMsg = tStr;
            }
        }
        catch( Throwable t ) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
