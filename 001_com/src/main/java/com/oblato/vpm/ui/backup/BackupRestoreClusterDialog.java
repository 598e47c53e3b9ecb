/*
 * Builds a dialog that collects an encryption key and a folder path for backing up or restoring an
 * image, and checks both before accepting them. Labels are loaded once into a static table from a
 * resource bundle, with English defaults for missing entries. The inner pane creates the input
 * widgets and stores them in the outer fields, so those fields are set only once the constructor
 * has built the pane. Callers set the version and then call showDefaultPath to fill the path
 * field. The pane's ok method checks the key and path and returns OK_OPTION or NO_OPTION, and
 * getEncrytionKey and getImagePath then read the values.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class BackupRestoreClusterDialog extends CommonPropDialog
{
	static Logger logger = Logger.getLogger( BackupRestoreClusterDialog.class );

	/**
	 * Maps each short label key to its localized text, or to the English default when the bundle
	 * lacks it; filled once in the static block and only read afterwards.
	 */
	private static Hashtable<String,String> labelTable = new Hashtable<String,String>();

	static{
		// Errors while loading labels are logged so the class still loads; any key not yet stored
		// then yields null from labelTable.get.
		try{
			initLocalization();
		}catch( Throwable t ){
			logger.error( t.getMessage(), t );
		}
	}

	private static void initLocalization(){

		final ResourceBundle res = WgResourceBundleLoader
		.getBundle( "com.oblato.vpm.ui.backup.Resource" );
		// Each row is: table key, bundle key, English fallback text. The {0} in some messages is
		// filled with a path by MessageFormat in ok.
		final String[][] labelPair = {
			{ "backupTitle",                 "backupRestore.ui.backupDialogTitle",             "Back" },         
			{ "backupBorderTitle",           "backupRestore.ui.backupBorderTitle",             "Back up image to" },
			{ "restoreTitle",                "backupRestore.ui.restoreDialogTitle",            "Restore" },      
			{ "restoreBorderTitle",          "backupRestore.ui.restoreBorderTitle",            "Restore image from" },
			{ "titleEncryptionKey",          "backupRestore.ui.titleEncryptKey.1",             "Specify an encryption key to use for the backup image"},
			{ "titleBackupImage",            "backupRestore.ui.titleBackupImage",              "Backup image location" },
			{ "keyLbl",                      "backupRestore.ui.keyLbl.1",                      "Encryption Key:" },
			{ "confirmLbl",                  "backupRestore.ui.confirmLbl",                    "Confirm:" },
			{ "browse",                      "ui.browseBtn",                                   "Browse..." },

			{ "msgEmptyEncryptionKey",       "backupRestore.msg.emptyEncryptionKey",           "Encryption key cannot be empty!" },
			{ "msgDifferentEncryptionConfirm", "backupRestore.msg.differentEncryptionConfirm", "Encryption key and confirm are not identical!" },
			{ "msgMinCharsForEncryption",    "backupRestore.msg.minCharsForEncryption",        "Encryption key must be minimum 8 characters." },
			{ "msgMaxCharsForEncryption",    "backupRestore.msg.maxCharsForEncryption",        "Encryption key must be maximum 15 characters." },
			{ "msgAsciiCharsOnly",           "backupRestore.msg.asciiCharsOnly",               "Encryption key must include ASCII characters only." },
			{ "msgFilePath",                 "backupRestore.msg.filePath",                     "Please enter the file path." },
			{ "msgFileDoesNotExist",         "backupRestore.msg.fileDoesNotExist",             "{0} does not exist.\n" },
			{ "msgOverwriteFile",            "backupRestore.msg.overwriteFile",                "Overwrite {0} ?" },
			{ "msgReadOnlyFile",             "backupRestore.msg.readOnlyFile",                 "{0} is read-only.\n" },
			{ "msgInvalidPath",              "backupRestore.msg.invalidPath",                  "The specified path is invalid." },
			{ "msgNotDirectory",             "backupRestore.msg.msgNotDirectory",              "{0} is not a directory." }
		};

		for( int i = 0 ; i < labelPair.length ; i++ ){
			String s = LocalizeUtils.getResStr( res, labelPair[ i ][ 1 ] );
			if( s != null ){
				labelTable.put( labelPair[ i ][ 0 ], s );
			}else{
				labelTable.put( labelPair[ i ][ 0 ], labelPair[ i ][ 2 ] );
			}
		}
	}

	public static String getImageFilename( String name, String host, String version ){
		String file = null;
		// Colons are replaced only when the first one is past index 0, so a host starting with a
		// colon is left as is.
		if( host != null && host.indexOf( ":" ) >0 ){
			host = host.replaceAll( ":", "_" );
		}
		if( name != null && host != null ){
			file = name + "-" + host;
		}else{
			SimpleDateFormat sdFormat = new SimpleDateFormat( "yyyy-MM-dd",
			Locale.US );
			file = host + "-" + sdFormat.format( new Date() );
		}
		// A null or empty version just omits the .v part.
		if( version != null && !version.equals( "" ) ){
			file += ".v" + version + ".fxi";
		}else{
			file += ".fxi";
		}

		return file;
	}

	private IPropertyManager propManager;

	/**
	 * Selects backup or restore behaviour in ok, in the browse button and in getDefaultPath.
	 */
	private boolean isBackup = true;
	/**
	 * host and fireboxVersion feed the default backup file name; both start empty and are set by
	 * showDefaultPath and setFireboxVersion.
	 */
	private String host      = "";
	private String fireboxVersion = "";

	private BackupRestorePane panelMain;
	private JLabel            keyLabel;
	private JLabel            confirmLabel;
	private JPasswordField    keyPassword;
	private JPasswordField    confirmPassword;
	private JTextField        pathField;
	private JFileChooser      fileChooser;
	private JButton           browseButton;

	private final UtilButtonPanel panelButton = new UtilButtonPanel( 3 );

	public BackupRestoreClusterDialog( Frame frame, IPropertyManager propManager, boolean modal, boolean isBackup )
	{
		// The backupTitle label is used as the title in both modes.
		super( frame, labelTable.get( "backupTitle" ), modal );

		// Anything thrown while building, including from the assertion, is printed and logged
		// rather than propagated, so the caller may get a partly built dialog.
		try{
			this.propManager = propManager;
			this.isBackup = isBackup;

			Assert.isTrue( propManager != null );

			// The pane must exist before initialize; its constructor assigns keyPassword,
			// pathField, fileChooser and the other widget fields used by the rest of the class.
			panelMain = new BackupRestorePane();
			super.initialize( panelMain, panelButton, false );
			this.setResizable( true );
			this.pack();
		}catch( Throwable x ){
			x.printStackTrace();
			logger.error( x.getMessage(), x );
		}
	}

	/**
	 * Same setup as the Frame constructor, with a dialog as owner.
	 */
	public BackupRestoreClusterDialog( Dialog dlg, IPropertyManager propManager, boolean modal, boolean isBackup )
	{
		super( dlg, labelTable.get( "backupTitle" ), modal );

		try{
			this.propManager = propManager;
			this.isBackup = isBackup;

			Assert.isTrue( propManager != null );

			panelMain = new BackupRestorePane();
			super.initialize( panelMain, panelButton, false );
			this.setResizable( true );
			this.pack();
		}catch( Throwable x ){
			x.printStackTrace();
			logger.error( x.getMessage(), x );
		}
	}
	
	/**
	 * Call before showDefaultPath, which reads this value when building the default name.
	 */
	public void setFireboxVersion( String fwVersion )
	{
		this.fireboxVersion = fwVersion;
	}

	/**
	 * Stores host, fills the path field from getDefaultPath and puts the caret at the end; when a
	 * path is found the chooser also starts there. In backup mode host must be non-null, since
	 * getDefaultPath calls host.indexOf.
	 */
	public void showDefaultPath( String host )
	{
		this.host = host;
		String defpath = getDefaultPath();
		if( defpath == null ) defpath = "";
		else fileChooser.setCurrentDirectory( new File( defpath ) );

		pathField.setText( defpath );
		pathField.setCaretPosition( defpath.length() );
	}

	public String getEncrytionKey()
	{
		// Returns the raw key field text; ok is what enforces the key rules.
		return new String( keyPassword.getPassword() );
	}

	public String getImagePath()
	{
		// Trimmed the same way as the path checked in ok, so both see the same value.
		return pathField.getText().trim();
	}

	/**
	 * Reads the 'main.menu.file.restore.path' property. For restore, that value is returned as is.
	 * 
	 * For backup, the parent folder of that path is used; if the property is not set, the common
	 * 'backups' folder is used. The file name is the host name followed by "-" and the date, plus
	 * the firebox version if one is set.
	 * 
	 * @return - default path and filename
	 */
	private String getDefaultPath()
	{
		String defaultPath = null;
		// Any failure reading the property leaves defaultPath null.
		try{
			defaultPath = VpmProperties.getInstance().getProperty( "main.menu.file.restore.path" );
		}catch( Exception x ){
			// leave path as null
		}

		File fNew = null;
		String folderPath = null;
		// if we're restoring, just go to the previous restored location
		// if we're backing up, then convert the current folder to the file name
		if( !isBackup ) folderPath = defaultPath;
		else{
			// Backup keeps only the folder of the stored path, so a stored /img/old gives the
			// folder /img.
			if( defaultPath != null ) folderPath = new File( defaultPath ).getParent();
			else{
				String path = Path.getPath( Path.APPDOCS_COMMON, "backups" );
				// Falls back to a relative backups folder when the common documents path is
				// unavailable; mkdir creates only the last level.
				if( path == null ) path = "backups" + File.separator;
				fNew = new File( path );
				if( !fNew.exists() ) fNew.mkdir();
				folderPath = fNew.getAbsolutePath();
			}
			// getParent is null for a path with no folder part, such as old, so the chooser's
			// current directory is used instead.
			if( folderPath == null ) folderPath = fileChooser.getCurrentDirectory()
			.getAbsolutePath();

			long now = System.currentTimeMillis();
			SimpleDateFormat sdFormat = new SimpleDateFormat( "yyyy-MM-dd",
			Locale.US );
			String date = sdFormat.format( new Date( now ) );

			String filename = host + "-" + date;
			// The colon test is on host, but the replacement runs on the whole name; the date part
			// holds no colons.
			if( host.indexOf( ':' ) > 0 ) filename = filename.replaceAll(
			":", "_" );
			if( fireboxVersion != null && !fireboxVersion.equals( "" ) ) filename
			+= ".v" + fireboxVersion;
			defaultPath = folderPath + File.separator + filename;
		}
		return defaultPath;
	}

	private class BackupRestorePane extends AbstractPropPane
	{
		public BackupRestorePane()
		{
			// Two rows of label and password field; makeCompactGrid lays them out with 11 pixels
			// between columns and 10 between rows.
			JPanel keyPane = new JPanel( new SpringLayout() );
			keyPane.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
			keyLabel = new JLabel( labelTable.get( "keyLbl" ) );
			keyPane.add( keyLabel );
			keyPassword = new PasswordFieldExtended();
			keyPane.add( keyPassword );

			confirmLabel = new JLabel( labelTable.get( "confirmLbl" ) );
			keyPane.add( confirmLabel );
			confirmPassword = new PasswordFieldExtended();
			keyPane.add( confirmPassword );
			SpringUtilities.makeCompactGrid( keyPane, 2, 2, 0, 0, 11, 10 );

			JPanel keyPanel = new JPanel( new BorderLayout() );
			keyPanel.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white ,new Color(148,
			145, 140)), labelTable.get( "titleEncryptionKey" ) ) );
			keyPanel.add( keyPane, BorderLayout.CENTER );

			JPanel backupPane = new JPanel( new GridLayout( 1, 1, 5, 5 ) );
			backupPane.setBorder( new TitledBorder( BorderFactory.createEtchedBorder( Color.white,new Color( 165, 163,
			151 )), labelTable.get( "titleBackupImage" ) ) );

			browseButton = new JButton( labelTable.get( "browse" ) );
			// The listener reads fileChooser and pathField, which are assigned further down; this
			// works because it runs only on a click, after construction.
			browseButton.addActionListener( new ActionListener()
			{
				public void actionPerformed( ActionEvent e )
				{
					// Seeds the chooser with the typed path; a save dialog is shown for backup and
					// an open dialog for restore, and only an approved choice replaces the field
					// text.
					fileChooser.setSelectedFile( new File( pathField.getText() ) );
					int option;
					if( isBackup ) option = fileChooser.showSaveDialog( BackupRestoreClusterDialog.this );
					else option = fileChooser.showOpenDialog( BackupRestoreClusterDialog.this );
					if( option == JFileChooser.APPROVE_OPTION ){
						pathField.setText( fileChooser.getSelectedFile().getAbsolutePath() );
					}
				}
			} );

			pathField = new JTextField( 50 );

			fileChooser = FileChooserFactory.instance();
			fileChooser.setAcceptAllFileFilterUsed( true );
			fileChooser.setMultiSelectionEnabled( false );
			// Only folders can be chosen, matching the directory checks in ok.
			fileChooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );

			JPanel pathPanel = new JPanel( new BorderLayout( 15, 15 ) );
			pathPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
			pathPanel.add( pathField, BorderLayout.CENTER );
			pathPanel.add( browseButton, BorderLayout.EAST );

			backupPane.add( pathPanel );

			JPanel topPanel = new JPanel( new BorderLayout( 10, 5 ) );
			topPanel.add( keyPanel, BorderLayout.NORTH );
			topPanel.add( backupPane, BorderLayout.CENTER );

			this.setLayout( new BorderLayout( 10, 5 ) );
			this.add( topPanel, BorderLayout.NORTH );
			// The empty label fills the center, so the input panels keep their preferred height at
			// the top when the dialog is resized.
			this.add( new JLabel(), BorderLayout.CENTER );

		}

		/**
		 * Checks in a fixed order and stops at the first failure: key not empty, confirm matches
		 * (backup only), length 8 to 15, ASCII only, path not empty, file name part valid, then
		 * the folder checks for the mode. Each failure shows an error, usually moves focus to the
		 * field and returns NO_OPTION; OK_OPTION is returned only when every check passes.
		 */
		public int ok()
		{
			String key = new String( keyPassword.getPassword() );
			String confirm = new String( confirmPassword.getPassword() );

			if( key.equals( "" ) ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgEmptyEncryptionKey" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				keyPassword.requestFocusInWindow();
				return JOptionPane.NO_OPTION;
			}else if( isBackup && !key.equals( confirm ) ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgDifferentEncryptionConfirm" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				confirmPassword.requestFocusInWindow();
				confirmPassword.selectAll();
				return JOptionPane.NO_OPTION;
			}else if( key.length() < 8 ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgMinCharsForEncryption" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return JOptionPane.NO_OPTION;
			}else if( key.length() > 15 ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgMaxCharsForEncryption" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return JOptionPane.NO_OPTION;
			}else if( !ConfigUtils.isAscii( key ) ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgAsciiCharsOnly" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				keyPassword.requestFocusInWindow();
				keyPassword.selectAll();
				return JOptionPane.NO_OPTION;
			}

			String path = pathField.getText().trim();

			if( path.equals( "" ) ){
				UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgFilePath" ),
				ConfigConst.GENERIC_DIALOG_TITLE );
				pathField.requestFocusInWindow();
				return JOptionPane.NO_OPTION;
			}else{
				//validate file name
				int lastBackSlash = path.lastIndexOf('\\');
				// Only the text after the last backslash is checked, and only when that backslash
				// is not at index 0; C:\img\fw1 checks fw1, while a path with only forward slashes
				// gets no name check.
				if(lastBackSlash > 0 && lastBackSlash < (path.length() - 1) ) {
					//a trailing backslash leaves no file name to check
					String filename = path.substring(lastBackSlash + 1);
					String error = ConfigUtils.validateFileName(filename);
					if(error != null){
						UtilDialog.error( this , error, ConfigConst.GENERIC_DIALOG_TITLE );
						pathField.requestFocusInWindow();
						return JOptionPane.NO_OPTION;	
					}
				}
			}
			
			File file = new File( path );

			// Restore needs an existing folder; a missing path or a plain file is rejected.
			if( !isBackup ){
				if( !file.exists() ){
					String message = MessageFormat.format( labelTable.get( "msgFileDoesNotExist" ), file.getAbsolutePath() );
					UtilDialog.error( BackupRestoreClusterDialog.this, message, ConfigConst.GENERIC_DIALOG_TITLE );
					return JOptionPane.NO_OPTION;
				}
				if( !file.isDirectory() ){
					String message = MessageFormat.format( labelTable.get( "msgNotDirectory" ), file.getAbsolutePath() );
					UtilDialog.error( BackupRestoreClusterDialog.this, message, ConfigConst.GENERIC_DIALOG_TITLE );
					return JOptionPane.NO_OPTION;
				}
			}else{
				// A missing backup folder is created, including parents, without asking.
				if( !file.exists() ){
					file.mkdirs();
				}else{
					// An existing path needs the user's consent first; only after that is it
					// checked to be a writable directory, so a plain file is reported as invalid
					// after the prompt.
					String message = MessageFormat.format( labelTable.get( "msgOverwriteFile" ), file.getAbsolutePath() );

					int option = UtilDialog.confirm_yes_no( BackupRestoreClusterDialog.this, message,
					ConfigConst.GENERIC_DIALOG_TITLE );
					if( option != JOptionPane.YES_OPTION ) return JOptionPane.NO_OPTION;
					if( !file.isDirectory() ){
						UtilDialog.error( BackupRestoreClusterDialog.this, labelTable.get( "msgInvalidPath" ),
						ConfigConst.GENERIC_DIALOG_TITLE );
						pathField.requestFocusInWindow();
						return JOptionPane.NO_OPTION;
					}else if( !file.canWrite() ){
						String warning = MessageFormat.format( labelTable.get( "msgReadOnlyFile" ),
						file.getAbsolutePath() );
						UtilDialog.error( BackupRestoreClusterDialog.this, warning, ConfigConst.GENERIC_DIALOG_TITLE );
						return JOptionPane.NO_OPTION;
					}
				}
			}
			return JOptionPane.OK_OPTION;
		}
	}
}
