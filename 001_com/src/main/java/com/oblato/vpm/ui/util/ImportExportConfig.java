package com.oblato.vpm.ui.util;

import com.oblato.vpm.config.ConfigConst;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 *  An abstract class to provide a Import and Export functionality in Policy Manager
 *  It provides both Import, Export and Clean functionality as well as the GUI
 *  display for objects
 */
public abstract class ImportExportConfig {

    /**
     * Log4j logger shared by all instances; it also records failures during class initialization.
     */
    private static Logger logger = Logger.getLogger( ImportExportConfig.class );

    // Externalize the GUI text
    static final String resourceFile = "com.oblato.vpm.ui.util.Resource";
    /**
     * Stays null if the bundle cannot be loaded, and the defaults remain in use.
     */
    static ResourceBundle res = null;

	private static String importTitle;
	private static String exportTitle;
	private static String exportBtn;
	private static String importBtn; 
	private static String policyManagerVersionDoesnotWork;
	private static String olderFormatMustBeConvertedBeforeBeingUsed;
	private static String theFileDoesNotExist;
	private static String fileDoennotContainAnyLabel;
	private static String doYouWantToReplaceOrAppendToTheCurrentSettings;
	private static String replaceOption;
	private static String cannotFindToExport;
	private static String doYouWantToOverrideOrAppendToTheexistingFile;
	private static String overrideOption;
	private static String appendOption;
	private static String cancelOption;
	/**
	 * Written as an XML comment, not a real DOCTYPE, so no DTD is ever read back from an exported
	 * file.
	 */
	private static String docType;
	private static String importExceptionMsg;	
    // last filepaths selected in the import and export file choosers
	private String importFilepath = null;
    private String exportFilepath = null;
    // parent of the dialogs
    private Container parent = null;

    /**
     * Used as {0} in messages, e.g. label "aliases" gives "File does not contain any aliases."; a
     * null label keeps "".
     */
    public String label = "";
	public JButton importButton;
	public JButton exportButton;

    static {
        // The English defaults are set first, so a missing bundle or key keeps them;
        // initLocalization only replaces the values it finds.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle( resourceFile );
            initLocalization();
        }
        catch ( Throwable t ) {
            logger.error( t.getMessage(), t );
        }
    }

	/**
	 * Two-argument form: no titles are passed.
	 */
	public ImportExportConfig( Container parent, String label ) {
        this( parent, label, null, null );
    }

    /**
     * Wires the buttons to the chooser-based importConfig and exportConfig. Button texts come from
     * the strings loaded when the class was initialized.
     */
    public ImportExportConfig( Container parent, String label, String importTitle, String exportTitle ) {
        this.parent = parent;		
		
		if (label != null) {
            this.label = label;
        }
        
        if (importTitle != null) {
            this.importTitle = importTitle;
        } else {
            this.importTitle = importTitle + " " + this.label;
         }
		
        if (exportTitle != null) {
            this.exportTitle = exportTitle;
        } else {
            this.exportTitle = exportTitle + " " + this.label;
        }
        
        importButton = new JButton( importBtn );
        importButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) { importConfig(); }
        });
        
        exportButton = new JButton( exportBtn );
        exportButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) { exportConfig();  }
        });
    }
    
    /**
     *  Check if there exists any configuration object
     */
    public abstract boolean hasExistingConfig();

    /**
     *  Clear out all of the previous configurations, called by Import on user conf action
     */
    public abstract void clearConfig()
        throws ImportExportException;

    /**
     *  Check the validity of an Object[]
     */
    public abstract boolean hasNewObj( Object[] newObj );

    /**
     *  Add a set of configurations to policy manager, called by Import
     */
    public abstract String addConfig( Object[] newObj )
        throws ImportExportException;

    /**
     *  Get a set of configurations from policy manager, called by Export
     */
    public abstract Object[] getConfig()
        throws ImportExportException;

    /**
     *  Parse xml document element to an Object[], called by Import
     *  @param root the root Element
     */
    public abstract Object[] parseConfig( Element root )
        throws ImportExportException;
    
    /**
     *  Write an Object[] with the xml Element passed in, called by Export
     */
    public abstract void writeConfig( Element element, Object[] newObj )
            throws ImportExportException;

    /**
     *  Create a non-validating builder that does not resolve external entities
     */
    private static SAXBuilder createBuilder() {
        // Non-validating, with external general and parameter entities and the external DTD turned
        // off, so parsing an imported file does not fetch other resources named in it.
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
        builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
        builder.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
        return builder;
    }

    /**
     *  Check if the version is supported of the file being imported
     */
    private boolean supportedVersion( Document doc ) {
        String msg = "";
        try {
            // A file whose header cannot be parsed lands in the catch below, and the exception
            // message becomes the dialog text.
            String ver = com.oblato.vpm.config.xml.Header.parseHeader( doc.getRootElement() ).getForVersion();
            
            // compare the file version with the Policy Manager version
            int status = com.oblato.vpm.Version.compareVersion( ver );
            // same version
            if ( status == 0 ) return true;
            else if ( status == -1 ) {
                String pmVer = com.oblato.vpm.Version.getPmVersion();
                Object[] arr = { pmVer, ver};
                msg = MessageFormat.format( policyManagerVersionDoesnotWork, arr );
            }
            else {
                String pmVer = com.oblato.vpm.Version.getPmVersion();
                Object[] arr = {ver};
                msg = MessageFormat.format( olderFormatMustBeConvertedBeforeBeingUsed, arr );
            }
        }
        catch ( Exception e ) {
            msg = e.getMessage();
        }

        // Reached for every result except 0, so only an exact version match is accepted. This
        // dialog appears even when importing from a stream.
        logger.error( msg );
        UtilDialog.error( parent, msg, ConfigConst.GENERIC_DIALOG_TITLE );			
        return false;
    }

    /**
     *  Import with a file chooser
     */
    public boolean importConfig() {
    	
        // A null stream makes the overload open the file chooser.
        return importConfig( null );
    }

    /**
     *  If the stream is null, a file chooser is displayed to pick the file.
     *  If configurations already exist, the user is asked whether to replace
     *  or append to them; without a file chooser nothing is imported in that case.
     *  The parsed objects are then added with addConfig.
     *
     *  @param is InputStream to the file, or null to choose a file
     */
    public boolean importConfig(InputStream is) 
	{		
		// Also decides whether dialogs are shown. With a given stream, failures are only logged
		// and false is returned.
		boolean fileChooser = true;

		// a stream was given, so the file chooser need not be opened
		if (is != null) 
		{
			fileChooser = false;
		}

        // The chooser starts at the last imported file. The first time it starts at the APPDOCS
        // path, or at "" when that path is not available.
        if (this.importFilepath == null) {
            this.importFilepath = com.oblato.wgpr.builtins.Path.getPath( com.oblato.wgpr.builtins.Path.APPDOCS );
            if ( this.importFilepath == null )
                this.importFilepath = "";
        }

		File sourceFile = null;
		if (fileChooser)
		{ 
			JFileChooser fc = FileChooserFactory.instance( this.importFilepath );		
			
			// Cancelling returns false before anything is read.
			if ( fc.showOpenDialog( this.parent ) != JFileChooser.APPROVE_OPTION ) return false;

			sourceFile = fc.getSelectedFile();
			// Stored so the next import opens at this file.
			this.importFilepath = sourceFile.getAbsolutePath();
		}        

        try {			
			if ( sourceFile != null )
			{
				// get input stream
				if ( !sourceFile.exists() ) {
					String filepath = sourceFile.getAbsolutePath();
					Object[] arr = { filepath};
					String msg = MessageFormat.format( theFileDoesNotExist, arr );
					if (fileChooser)
					{
						UtilDialog.error( parent, msg, importTitle );
					}
					logger.error( msg );
					return false;
				}
				is = new FileInputStream( sourceFile );
			}

	        // Parse the input based on the type in a parseConfig-specific way
			Document doc = createBuilder().build(is);
			// The version is checked before parseConfig, so subclasses only parse files of the
			// matching version.
			if ( !this.supportedVersion( doc ) ) {
				String msg = "Import file has unsupported version.";
				logger.warn( msg );
				return false;
			}
			Object[] newObj = parseConfig( doc.getRootElement() );
			// An empty result stops here, before the user is asked about the existing settings and
			// before anything is cleared.
			if ( !hasNewObj( newObj ) ) {
				Object[] arr = { this.label};
				String msg = MessageFormat.format( fileDoennotContainAnyLabel, arr );
				if (fileChooser)
				{
					UtilDialog.info( parent, msg, ConfigConst.GENERIC_DIALOG_TITLE );
				}
				logger.info( msg );
				return false;
			}

			// ask if replace or append
			if ( hasExistingConfig() ) {
				if (!fileChooser)
				{
					// without a dialog the existing settings are left untouched
					return false;
				}

				String msg = doYouWantToReplaceOrAppendToTheCurrentSettings;
				Object[] options = { replaceOption, appendOption, cancelOption };
				// The buttons map to YES (Replace), NO (Append) and CANCEL. Closing the dialog
				// returns CLOSED_OPTION, which is handled just like Cancel.
				int returnValue = JOptionPane.showOptionDialog( parent, msg, this.importTitle, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, replaceOption );
				if ( returnValue == JOptionPane.YES_OPTION ) { // replace
					// Settings are cleared before addConfig runs. If addConfig then fails or
					// throws, the previous settings are already gone.
					clearConfig();
				}
				else if ( returnValue == JOptionPane.CANCEL_OPTION || returnValue == JOptionPane.CLOSED_OPTION ) { // cancel
					return false;
				}
			}

            // Add Object[]
            String errorMsg = addConfig( newObj );

            // A null return from addConfig means success; any other string is the message shown to
            // the user.
            if ( errorMsg == null ) return true;
            else {
				if (fileChooser)
				{
					UtilDialog.warn( parent, errorMsg, ConfigConst.GENERIC_DIALOG_TITLE );
				}
                logger.warn( errorMsg );
                return false;
            }
		}
		catch (Exception e)
		{
			logger.error( e.getMessage(), e );
			if (fileChooser)
			{
				// sourceFile is always set when fileChooser is true, because the chooser branch
				// assigns it.
				UtilDialog.error( parent, MessageFormat.format( importExceptionMsg, sourceFile.getName() ), this.importTitle );
			}
			return false;
		}
    }

    /**
    *   Export with a file chooser
    */

	public void exportConfig() 
	{
		// Configurations are fetched first, so when there is nothing to export the user sees a
		// message instead of a chooser.
		Object[] configObjs = null;
		try {
			configObjs = getConfig();
			if ( !this.hasNewObj( configObjs ) ) 
			{
				Object[] arr = { this.label};
				String msg = MessageFormat.format( cannotFindToExport, arr );
				UtilDialog.info( parent, msg, this.exportTitle );
				return;
			}
		}catch ( ImportExportException iee ) {
			// Only ImportExportException is caught here; other exceptions from getConfig propagate
			// to the caller.
			UtilDialog.error( parent, iee.getMessage(), exportTitle);
			return;
		}
		
		boolean tmpfile = false;

		// Same starting-folder rule as importing: last exported file, else APPDOCS, else "".
		if ( this.exportFilepath == null ) 
		{
			this.exportFilepath = com.oblato.wgpr.builtins.Path.getPath( com.oblato.wgpr.builtins.Path.APPDOCS );
			if ( this.exportFilepath == null )
			{
				this.exportFilepath = "";
			}
		}

		JFileChooser fc = FileChooserFactory.instance(this.exportFilepath);

		if (fc.showSaveDialog( this.parent ) != JFileChooser.APPROVE_OPTION) {
			return ;
		}

		try {
			File f = fc.getSelectedFile();

			this.exportFilepath = f.getAbsolutePath();

			// Override deletes the file, Cancel or closing the dialog stops, and Append sets
			// tmpfile.
			if (f.exists()) 
			{
				Object[] ffOptions = { overrideOption, appendOption, cancelOption };
				String canonicalPath = f.getCanonicalFile().toString();
				Object[] arr = {canonicalPath};
				String msg = MessageFormat.format( doYouWantToOverrideOrAppendToTheexistingFile, arr );
				int ffReturn = JOptionPane.showOptionDialog( this.parent, 
						msg,
						this.exportTitle,
						JOptionPane.YES_NO_CANCEL_OPTION, 
						JOptionPane.WARNING_MESSAGE, 
						null,
						ffOptions, 
						overrideOption
				);				
				if ( ffReturn == JOptionPane.YES_OPTION) {
					// The file is recreated by the FileOutputStream below.
					f.delete();
				} 
				else if ( ffReturn == JOptionPane.CANCEL_OPTION || ffReturn == JOptionPane.CLOSED_OPTION) {
					return;
				} 
				else {
					// Append re-reads the existing file, adds to its root and then rewrites the
					// whole file.
					tmpfile = true;
				}
			} // end if file exist


            Document doc = null;
			if (tmpfile) {
				doc = createBuilder().build(new FileInputStream(f));

		        // Appending to a file of another version is refused, and the dialog from
		        // supportedVersion is the only feedback.
		        if ( !this.supportedVersion( doc ) ) {
                    return;
                }
			}
			else
            {				
                // A new file gets a "profile" root, the docType comment and a header built from a
                // new ConfigHeaderObj.
                Element rootElement = new Element( "profile" );
                doc = new Document(rootElement);
                // addContent appends, so the comment comes after the root element in the output.
                doc.addContent(new Comment( docType ) );
				com.oblato.vpm.config.xml.Header.xmlHeader( doc.getRootElement(), new com.oblato.vpm.data.ConfigHeaderObj() );
			}

			// Receives either the fresh root or, when appending, the root of the existing file.
			writeConfig( doc.getRootElement(), configObjs );

			// The file is opened only after writeConfig succeeds, so a failing writeConfig leaves
			// an appended file unchanged. With Override, the file was already deleted.
			FileOutputStream os = new FileOutputStream(f);

			// prepare the jdom outputter
			XMLOutputter outp = new XMLOutputter(" ", true);
			outp.setTextTrim(true);

			outp.output(doc, os);

			// close output stream
			os.flush();
			os.close();
		}
		catch (Exception e) 
		{
			// Any failure while writing is shown to the user with the exception message.
			UtilDialog.error(this.parent, e.getMessage(), this.exportTitle);
			logger.error(e);
		}

	}


	// ==================================================
	// Resource handling
	// ==================================================    
    private static void resourceDefaults() {
        importTitle = "Import";
		exportTitle = "Export";
		exportBtn = "Export...";
		importBtn = "Import...";

        policyManagerVersionDoesnotWork = "Policy Manager version {0} does not work with the configuration version {1}.";
		olderFormatMustBeConvertedBeforeBeingUsed = "The configuration file is of version {0}.\nThe file must be converted to the latest version before being used.";
		// MessageFormat turns '' into one apostrophe ("doesn't"). A single ' would start quoted
		// text and leave {0} unreplaced.
		theFileDoesNotExist = "The file, {0}\ndoesn''t exist.";
		fileDoennotContainAnyLabel = "File does not contain any {0}.";
		doYouWantToReplaceOrAppendToTheCurrentSettings = "Do you want to replace or append to the current settings?";
		replaceOption = "Replace";
		cannotFindToExport = "Cann''t find {0} to export.";
		doYouWantToOverrideOrAppendToTheexistingFile = "Do you want to override or append to the existing file,\n {0}?";
		overrideOption = "Override";
		appendOption = "Append ";
		cancelOption = "Cancel";
		docType = "DOCTYPE rs-profile SYSTEM \"profile.dtd\"";
		importExceptionMsg = "Policy Manager could not import file {0}.";
    }

    /**
     * Each key replaces its default only when it is found. A Throwable part way through keeps the
     * defaults of the remaining keys.
     */
    private static void initLocalization() {
        try {
            String val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.ui.importTitle" );
            if ( val != null ) importTitle = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.ui.exportTitle" );
            if ( val != null ) exportTitle = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.ui.exportBtn" );
            if ( val != null ) exportBtn = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.ui.importBtn" );
            if ( val != null ) importBtn = val;
            val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.policyManagerVersionDoesnotWork" );
            if ( val != null ) policyManagerVersionDoesnotWork = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.olderFormatMustBeConvertedBeforeBeingUsed" );
            if ( val != null ) olderFormatMustBeConvertedBeforeBeingUsed = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.theFileDoesNotExist" );
            if ( val != null ) theFileDoesNotExist = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.fileDoennotContainAnyLabel" );
            if ( val != null ) fileDoennotContainAnyLabel = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.doYouWantToReplaceOrAppendToTheCurrentSettings" );
            if ( val != null ) doYouWantToReplaceOrAppendToTheCurrentSettings = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.replaceOption" );
            if ( val != null ) replaceOption = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.cannotFindToExport" );
            if ( val != null ) cannotFindToExport = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.doYouWantToOverrideOrAppendToTheexistingFile" );
            if ( val != null ) doYouWantToOverrideOrAppendToTheexistingFile = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.overrideOption" );
            if ( val != null ) overrideOption = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.appendOption" );
            if ( val != null ) appendOption = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.cancelOption" );
            if ( val != null ) cancelOption = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.docType" );
            if ( val != null ) docType = val;
			val = com.oblato.uiutil.LocalizeUtils.getResStr( res, "ImportExportConfig.msg.importException" );
            if ( val != null ) importExceptionMsg = val;

        }
        catch ( Throwable t ) {
            t.printStackTrace();
            logger.error( t.getMessage(), t );
        }
    }

    // ==================================================
    // Inner Class
    // ==================================================

    /**
     *  Exception thrown by the import and export operations
     */
    public class ImportExportException extends Exception {
        /**
         * This is a non-static inner class, so it needs an enclosing ImportExportConfig; a
         * subclass method can simply write new ImportExportException(msg).
         */
        public ImportExportException( String msg ) {
            super( msg );
        }
    }
}
