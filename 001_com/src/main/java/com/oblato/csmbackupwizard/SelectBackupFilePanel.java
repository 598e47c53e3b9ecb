/*
 * Builds the wizard page where the user names a backup ZIP file and, when restoring, also enters
 * the master passphrase, then hands the work to the engine on a background thread. getContentPanel
 * creates the widgets once and stores them in fields. showPanel then sets them up for the current
 * action: a save prompt with a default path from the engine, or an open prompt showing the
 * passphrase field and the newest .zip in the default backup directory. One shared document
 * listener re-evaluates the Next button after every edit. next starts run on a new thread, guarded
 * by the volatile running flag. Unless run returns early, it reports any error through the wizard
 * and then schedules the wizard's next step on the Swing thread.
 */
package com.oblato.csmbackupwizard;

import com.oblato.vpm.ui.util.GenericFileFilter;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.Wizard;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SelectBackupFilePanel extends WizardTitlePanel
    implements ActionListener, Runnable
{

	public SelectBackupFilePanel( Wizard wizard )
	{
		super( wizard,
		       Resource.getString("selectbackupfilepanel.bckup.file") );
		// The wizard passed in must be a BackupWizardFrame, or this cast throws; the typed field
		// gives later code direct access to the engine and to the backup-or-restore flag.
		theWizard = (BackupWizardFrame)wizard; 
		
	}
	
	/**
	 * The widgets created here are kept in fields that showPanel, run and the listeners read. The
	 * layout is a three-column grid: a label over the file field and Browse button, then a
	 * passphrase label over the passphrase field, then a weighted strut.
	 */
	public JPanel getContentPanel() 
	{
	    JPanel cPanel = new JPanel();
	    cPanel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10) );
	    
	   
	    JLabel backupFileLabel =
	    	new JLabel( Resource.getString("selectbackupfilepanel.bckup"));
	    
	    // Starts empty because showPanel fills in a different prompt for backup and for restore.
	    greetings = new JTextArea("");
	    
	    // The matching background and the read-only, wrapping settings make this text area look
	    // like a multi-line label.
	    greetings.setBackground( cPanel.getBackground() );
	    greetings.setLineWrap(true);
	    greetings.setWrapStyleWord(true);
	    greetings.setEditable(false);
	    greetings.setFont(backupFileLabel.getFont());
	    
	    // One listener instance serves both the file field and the passphrase field, so an edit in
	    // either one re-checks whether Next may be enabled.
	    MyDocumentListener ml = new MyDocumentListener();
	    backupFile = new JTextField(30);
	    backupFile.getDocument().addDocumentListener(ml);
	    
	    browseButton = 
	    	new JButton( Resource.getString("selectbackupfilepanel.button.browse"));
	    browseButton.addActionListener(this);
	    
	    fileChooser = new JFileChooser();
	    fileChooser.setMultiSelectionEnabled(false);
	    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
	    
	    String[] exts = new String[1];
	    exts[0] = "zip";
	    // Directories are accepted so the chooser can navigate into them; other entries pass only
	    // if they have the "zip" extension. getNewestZipFilePath reuses this filter and screens
	    // out directories with its own isFile check.
	    fileFilter = new GenericFileFilter( exts, "ZIP files (*.zip)" ) {  
	    	public boolean accept( File f ) 
	    	{
		    // always allow directories
		    if (f.isDirectory()) {
	    		return true;	
	    	    }
	    		return acceptByExtension( f );
	        }
	    };
	    fileChooser.addChoosableFileFilter( fileFilter );
	    	
	    passwordLabel = 
	    	new JLabel(Resource.getString("selectbackupfilepanel.masterpassphrase.bckup"));
	    password = new JPasswordField(40);
	    password.getDocument().addDocumentListener(ml);

	    JPanel cP = new JPanel();
	    cP.setBorder(  BorderFactory.createEmptyBorder(20,10,10,10) );

	    GridBagLayout gBL = new GridBagLayout();
	    GridBagConstraints gInp = new GridBagConstraints();
	    gInp.anchor = GridBagConstraints.NORTHWEST;
	    gInp.fill   = GridBagConstraints.HORIZONTAL;
	    gInp.insets = new Insets(5,5,5,5);
	    gInp.ipadx  = 0;
	    gInp.ipady  = 0;
	    cP.setLayout( gBL );

	    gInp.gridwidth  = 3; 
	    gInp.gridheight = 1;
	    gInp.weightx    = 0.0;

	    gInp.gridx = 0;
	    gInp.gridy = 0;

	    gBL.setConstraints( backupFileLabel, gInp );
	    cP.add( backupFileLabel );

	    // The file field spans columns 0–1 with weightx 1.0, so it takes all extra width while
	    // Browse stays at its natural size in column 2.
	    gInp.gridwidth = 2;
	    gInp.gridy++;
	    gInp.weightx = 1.0;

	    gBL.setConstraints( backupFile, gInp );
	    cP.add( backupFile );

	    gInp.gridwidth = 1;
	    gInp.weightx = 0.0;
	    gInp.gridx = 2;

	    gBL.setConstraints( browseButton, gInp );
	    cP.add( browseButton );

	    gInp.gridwidth = 3;
	    gInp.gridx = 0;
	    gInp.gridy++;

	    gBL.setConstraints( passwordLabel, gInp );
	    cP.add( passwordLabel );

	    gInp.gridy++;
	    gInp.gridwidth = 2;

	    gBL.setConstraints( password, gInp );
	    cP.add( password );


	    // The strut gets weighty 1.0 so any vertical slack collects below the fields, which keeps
	    // them pinned to the top.
	    Component ydist = Box.createVerticalStrut(5);
	    gInp.gridwidth = 3;
	    gInp.gridheight = 3;
	    gInp.weightx = 1.0;
	    gInp.weighty = 1.0;

	    gInp.gridx = 0;
	    gInp.gridy++;

	    gBL.setConstraints( ydist, gInp );
	    cP.add( ydist );

	    cPanel.setLayout(new BorderLayout());
	    cPanel.add( greetings, BorderLayout.NORTH );
	    cPanel.add( cP, BorderLayout.CENTER );

	    return cPanel;
	}

	public void showPanel() 
	{
	    // In backup mode the passphrase row is hidden, and passwordDefined then counts it as
	    // satisfied.
	    if( theWizard.isBackupAction() ) {

		theWizard.setTitle( Resource.getString("selectbackupfilepanel.bckup.file") );
		greetings.setText( Resource.getString("selectbackupfilepanel.specify.name") );	// specify the file name

		passwordLabel.setVisible( false );
		password.setVisible( false );

		// A name the user already typed survives a return to this page; only an empty field gets
		// the engine's default path.
		if( !backupFileDefined() ) {
		    String zipFile = theWizard.theEngine.getZipFilePath(null);
		    backupFile.setText( zipFile );
		}

		backupFile.requestFocusInWindow();

	    } else {
		theWizard.setTitle( Resource.getString("selectbackupfilepanel.bckup.file") );
		greetings.setText( Resource.getString("selectbackupfilepanel.select.file") );		// select an existing file
		passwordLabel.setVisible( true );
		password.setVisible( true );

		if( !backupFileDefined() ) {
		    // A null result, when no .zip is found, leaves the field empty, because
		    // JTextComponent.setText treats null as clearing the text.
		    String zipFile = getNewestZipFilePath( null );
		    backupFile.setText( zipFile );
		}
		// Focus goes to the passphrase because the file name is usually pre-filled.
		password.requestFocusInWindow();
	    }

	    enableButtons();
	    super.showPanel();
	}

	/**
	 * Runs on the worker thread that next starts. It returns without advancing the wizard in two
	 * cases: when the name lacks the .zip suffix, and when the user answers No to overwriting an
	 * existing file.
	 */
	public void run() 
	{
	    theWizard.setErrorMessage( null );
	    wizard.showBusy( true );
	    try {
		if( theWizard.isBackupAction() ) {
		    // save
			String zipName = backupFile.getText().trim();	

			// The suffix test is case-sensitive, so "backup.ZIP" is rejected while "backup.zip"
			// passes.
			if (!zipName.endsWith(".zip")) {
				JOptionPane.showMessageDialog(theWizard,Resource.getString("selectbackupfilepanel.bckup.zip.msg"));	// backup file specified is not a .zip file
				backupFile.requestFocusInWindow();	
				wizard.showBusy( false );
				running = false;
				return;
			}
			
			// If the target already exists, the user must confirm first: Yes overwrites it through
			// backupMS, and No drops back to this page.
			File F =new File(zipName);
				if (F.exists()) {
					Object arg[] = { zipName };
					// ask before replacing the existing file
					String message = MessageFormat.format(Resource.getString("selectbackupfilepanel.replace.msg"), arg);
					int ans=UtilDialog.confirm_yes_no(theWizard,message,Resource.getString("selectbackupfilepanel.information"));
					if (ans == JOptionPane.YES_OPTION)	 
			theWizard.theEngine.backupMS(zipName);
					else if (ans == JOptionPane.NO_OPTION) {
				wizard.showBusy( false );
				running = false;
				return;
					}
				} 
				else
			theWizard.theEngine.backupMS(zipName);
		    
		} else {
			String zipName = backupFile.getText().trim();
			if (!zipName.endsWith(".zip")) {
				JOptionPane.showMessageDialog(theWizard,Resource.getString("selectbackupfilepanel.bckup.zip.msg"));// backup file specified is not a .zip file
				backupFile.requestFocusInWindow();	
				wizard.showBusy( false );
				running = false;
				return;
			}
		    theWizard.theEngine.restoreMS(zipName, String.valueOf( password.getPassword() ));
		}
	    } catch (IOException e) {
		// IOException and InvalidKeyException are handled the same way: the engine's server state
		// is checked and the exception message becomes the wizard's error. Execution then falls
		// through to the advance below, so the next page can show that error.
		theWizard.theEngine.checkMgmtServerState();
		theWizard.setErrorMessage( e.getMessage() );
	    } catch (InvalidKeyException e) {
		theWizard.theEngine.checkMgmtServerState();
		theWizard.setErrorMessage( e.getMessage() );
	    }

	    // go back on Swing thread
	    SwingUtilities.invokeLater(new Runnable() {
		    // Clearing busy, resetting running and advancing all happen together on the event
		    // thread after the engine call ends. Resetting running here is what lets a later next
		    // start another job.
		    public void run() {
			wizard.showBusy( false );
			running = false;
			wizard.next( null );
		    }
		});
	}

	/**
	 * Clicks are ignored while a job is running. running is volatile because both the event thread
	 * and the worker write it.
	 */
	public void next( ActionEvent evt ) {  if (running) return;  running = true;  Thread T = new Thread(this);  T.start(); }

	/**
	 * Browse handler. It seeds the chooser with the typed name, then opens a save dialog for
	 * backup or an open dialog for restore. Only an approved choice replaces the field text, which
	 * in turn fires the document listener.
	 */
	public void actionPerformed(ActionEvent evt) 
	{
	    String name = backupFile.getText();
	    
	    if (name != null && name.length() > 0)
		fileChooser.setSelectedFile(new File(name));

	    if (theWizard.isBackupAction()) {

		fileChooser.setDialogTitle( Resource.getString("selectbackupfilepanel.save.settings") );

		if (fileChooser.showSaveDialog(theWizard) == JFileChooser.APPROVE_OPTION) {
		    File fn = fileChooser.getSelectedFile();
		    backupFile.setText( fn.getAbsolutePath() );
		}
		
	    } else {

		fileChooser.setDialogTitle( Resource.getString("selectbackupfilepanel.read.settings") );

		if (fileChooser.showOpenDialog(theWizard) == JFileChooser.APPROVE_OPTION) {
		    File fn = fileChooser.getSelectedFile();
		    backupFile.setText(fn.getAbsolutePath());
		}
	    }
	}
	
	/**
	 * A null dir means the engine's default backup directory, and a path naming a file is replaced
	 * by its parent. Among the matches, the regular file with the largest lastModified wins: for
	 * a.zip at 100 and b.zip at 200, b.zip is returned. Because the search starts from date 0, a
	 * file reporting 0 is never chosen. Returns null when nothing qualifies.
	 */
	private String getNewestZipFilePath(String dir) {
		
		if (dir==null)
	    	dir =theWizard.theEngine.getDefaultBackupDir();
        	
        File dir2=new File(dir);
        if (dir2.isFile()) {
        	dir2 = dir2.getParentFile();
        	if (dir2 == null)
        		dir2 = new File(theWizard.theEngine.getDefaultBackupDir());
        }
        
        if (dir2==null){
        	System.out.println("Directory, "+dir+", doesn't exist.");
        	return null;
        }

        File backupFile=null;
        try {
            // listFiles returns null when dir2 is not a readable directory, and the null check
            // below covers that case.
            File[] matches = dir2.listFiles(fileFilter); 
            if (matches!=null) {
                long date=0; 
                for (int i=0;i<matches.length;i++)
                    if (matches[i].isFile() && matches[i].lastModified()>date) {
                        backupFile=matches[i];
                        date=backupFile.lastModified();
                    }
            }  
        } catch (SecurityException sex) {
        	System.out.println("Could not find any backup files. "+sex.getMessage());
        }

        if (backupFile!=null)
        	return backupFile.getAbsolutePath();
        else 
        	return null;
    }	

    private boolean backupFileDefined() {
	return backupFile.getText().trim().length() > 0;
    }

    private boolean passwordDefined() 
    {
	// When the passphrase field is hidden (backup mode), this returns true, so Next then depends
	// only on the file name.
	return !password.isVisible() 
            || (password.getPassword().length > 0);    
    }

    private void enableButtons()
    {
	// nextButton is inherited from the wizard panel base class.
	nextButton.setEnabled( backupFileDefined() && passwordDefined() );
    }

    private class MyDocumentListener implements DocumentListener
    {
	public void insertUpdate(DocumentEvent e) { enableButtons(); }
	public void removeUpdate(DocumentEvent e) { enableButtons(); }
	public void changedUpdate(DocumentEvent e) { enableButtons(); }
    }
    
    private class MyFileNameFilter implements FilenameFilter {
    	public boolean accept(File file, String name){
    		return true;
    	}
    }

    JTextField backupFile;
    JButton browseButton;
    JTextArea greetings;
    JLabel passwordLabel;
    JPasswordField password;
    JFileChooser fileChooser;
    GenericFileFilter fileFilter;
    BackupWizardFrame theWizard;
    private volatile boolean running;
}
