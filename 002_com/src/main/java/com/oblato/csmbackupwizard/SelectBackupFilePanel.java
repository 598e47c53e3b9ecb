/*
 * Wizard page that takes a ZIP path and, for a restore, a passphrase, then runs the backup or
 * restore on a worker thread. showPanel adapts the page to the action stored on BackupWizardFrame:
 * a backup hides the passphrase and proposes the engine's zip path, while a restore shows it and
 * proposes the newest ZIP in the default backup directory. A document listener on both fields
 * enables Next only when the required input is present. next starts run() on a new thread, guarded
 * by the volatile running flag. run calls the engine, then clears the busy state and advances the
 * wizard on the event thread.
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

/**
* Panel to select the backup ZIP file (or create a new one).
*/
public class SelectBackupFilePanel extends WizardTitlePanel
                                   implements ActionListener, Runnable {
    JTextField backupFile;
    JButton browseButton;
    JTextArea greetings;
    JLabel passwordLabel;
    JPasswordField password;
    JFileChooser fileChooser;
    GenericFileFilter fileFilter;
    /**
     * This is the same object as the inherited wizard, cast once here so the frame's action flag
     * and engine can be reached without casting each time.
     */
    BackupWizardFrame theWizard;
    /**
     * Set in next before the worker starts and cleared on every exit path of run. It is volatile
     * because it is written on the worker thread and read on the event thread.
     */
    private volatile boolean running;

    public SelectBackupFilePanel(Wizard w) {
        super(w, Resource.getString("selectbackupfilepanel.bckup.file"));
        theWizard = (BackupWizardFrame) w;
    }

    public JPanel getContentPanel() {
        JPanel p = new JPanel();
        p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JLabel backupFileLabel = new JLabel(Resource.getString("selectbackupfilepanel.bckup"));

        // A non-editable text area styled like the label, so the long instruction text wraps by
        // word across the panel width.
        greetings = new JTextArea("");
        greetings.setBackground(p.getBackground());
        greetings.setLineWrap(true);
        greetings.setWrapStyleWord(true);
        greetings.setEditable(false);
        greetings.setFont(backupFileLabel.getFont());

        // One listener instance serves both the file field and the password field, so any edit to
        // either re-checks the Next button.
        MyDocumentListener pa = new MyDocumentListener();
        backupFile = new JTextField(30);
        backupFile.getDocument().addDocumentListener(pa);

        browseButton = new JButton(Resource.getString("selectbackupfilepanel.button.browse"));
        browseButton.addActionListener(this);

        fileChooser = new JFileChooser();
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String ext[] = {"zip"};
        // Directories are accepted so the chooser can still move between folders; regular files
        // pass only through acceptByExtension with "zip". getNewestZipFilePath reuses the same
        // filter to list candidate backups.
        fileFilter = new GenericFileFilter(ext, "ZIP files (*.zip)") {
                            public boolean accept(File f) {
                                if (f.isDirectory()) {
                                    return true;
                                }
                                return this.acceptByExtension(f);
                            }
                        };
        fileChooser.addChoosableFileFilter(fileFilter);

        passwordLabel = new JLabel(Resource.getString("selectbackupfilepanel.masterpassphrase.bckup"));
        password = new JPasswordField(40);
        password.getDocument().addDocumentListener(pa);

        JPanel fieldsPanel = new JPanel();
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 5, 5);
        c.ipadx = 0;
        c.ipady = 0;
        fieldsPanel.setLayout(g);

        c.gridwidth = 3;
        c.gridheight = 1;
        c.weightx = 0;
        c.gridx = 0;
        c.gridy = 0;
        g.setConstraints(backupFileLabel,c);
        fieldsPanel.add(backupFileLabel);

        // The file field spans columns 0 and 1 and takes all the horizontal weight, so it grows
        // with the window while the browse button stays in column 2.
        c.gridwidth = 2;
        c.gridy++;
        c.weightx = 1;
        g.setConstraints(backupFile,c);
        fieldsPanel.add(backupFile);

        c.gridwidth = 1;
        c.weightx = 0;
        c.gridx = 2;
        g.setConstraints(browseButton,c);
        fieldsPanel.add(browseButton);

        c.gridwidth = 3;
        c.gridx = 0;
        c.gridy++;
        g.setConstraints(passwordLabel,c);
        fieldsPanel.add(passwordLabel);

        c.gridy++;
        c.gridwidth = 2;
        g.setConstraints(password,c);
        fieldsPanel.add(password);

        // The strut in the last row takes all the vertical weight, which keeps the fields at the
        // top instead of centring them.
        Component vStrut = Box.createVerticalStrut(5);
        c.gridwidth = 3;
        c.gridheight = 3;
        c.weightx = 1;
        c.weighty = 1;
        c.gridx = 0;
        c.gridy++;
        g.setConstraints(vStrut,c);
        fieldsPanel.add(vStrut);

        p.setLayout(new BorderLayout());
        p.add(greetings, BorderLayout.NORTH);
        p.add(fieldsPanel, BorderLayout.CENTER);
        return p;
    }

    public void showPanel() {
    	String fn;
        if (theWizard.isBackupAction()) {
            theWizard.setTitle(Resource.getString("selectbackupfilepanel.bckup.file"));
            greetings.setText(Resource.getString("selectbackupfilepanel.specify.name"));
            passwordLabel.setVisible(false);
            password.setVisible(false);
            // The field gets a suggestion only when it is empty, so a path typed or chosen earlier
            // survives moving back and forth between pages.
            if (!backupFileDefined()) {
                fn = theWizard.theEngine.getZipFilePath(null);
                backupFile.setText(fn);
            }
            backupFile.requestFocusInWindow();
        } else {
            theWizard.setTitle(Resource.getString("selectbackupfilepanel.bckup.file"));
            greetings.setText(Resource.getString("selectbackupfilepanel.select.file"));
            passwordLabel.setVisible(true);
            password.setVisible(true);
            if (!backupFileDefined()) {
                // A restore suggests the newest ZIP in the engine's default backup directory. A
                // null result leaves the field empty.
                fn = getNewestZipFilePath(null);
                backupFile.setText(fn);
            }
            // Focus goes to the passphrase field, which restore needs and this page never
            // prefills.
            password.requestFocusInWindow();
        }
        // Called after the password field's visibility is set, because passwordDefined treats a
        // hidden field as satisfied.
        enableButtons();
        super.showPanel();
    }

    /**
     * Runs on the worker thread started by next. Each early exit (wrong extension, overwrite
     * declined) clears the busy indicator and running itself and returns without advancing.
     * Otherwise the final invokeLater clears them and calls wizard.next(null), whether the engine
     * call succeeded or threw.
     */
    public void run() {
        theWizard.setErrorMessage(null);
        wizard.showBusy(true);

        try {
            if (theWizard.isBackupAction ()) {
                String fname = backupFile.getText().trim();

                // Only a literal ".zip" ending is accepted, so "backup.ZIP" or "backup" is
                // rejected with a message and focus returns to the file field.
                if (!fname.endsWith(".zip")) {
                    JOptionPane.showMessageDialog(theWizard,Resource.getString("selectbackupfilepanel.bckup.zip.msg"));
                    backupFile.requestFocusInWindow();
                    wizard.showBusy(false);
                    running = false;
                    return;
                }
                if (new File(fname).exists()) {
                    Object args[] = {fname};
                    String ins = MessageFormat.format(Resource.getString("selectbackupfilepanel.replace.msg"), args);
                    int retval = UtilDialog.confirm_yes_no(theWizard, ins, Resource.getString("selectbackupfilepanel.information"));
                    // A confirm_yes_no result of 0 overwrites the file through backupMS and 1
                    // returns to the page. Any other value makes no backup and continues to the
                    // final step that advances the wizard.
                    if (retval == 0) {
                        theWizard.theEngine.backupMS(fname);
                    }
                    else if (retval == 1) {
                        wizard.showBusy(false);
                        running = false;
                        return;
                    }
                } else {
                    theWizard.theEngine.backupMS(fname);
                }
            }
            else {
                String fname = backupFile.getText().trim();

                if (!fname.endsWith(".zip")) {
                    JOptionPane.showMessageDialog(theWizard,Resource.getString("selectbackupfilepanel.bckup.zip.msg"));
                    backupFile.requestFocusInWindow();
                    wizard.showBusy(false);
                    running = false;
                    return;
                }
                // The passphrase is converted from its char array to a String and passed to
                // restoreMS together with the path.
                theWizard.theEngine.restoreMS(fname, String.valueOf(password.getPassword()));
            }
        }
        catch(Throwable e) {
            // Any Throwable is logged and checkMgmtServerState is called. The exception message
            // then replaces the null error message set at the start of run.
            System.err.println("Error " + (theWizard.isBackupAction ()?"creating":"restoring") + " backup: " + e.getMessage());
            e.printStackTrace();
            theWizard.theEngine.checkMgmtServerState();
            theWizard.setErrorMessage(e.getMessage());
        }
        // Swing components belong to the event dispatch thread, so the final busy reset and page
        // change are queued there instead of being run on the worker.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    wizard.showBusy(false);
                    running = false;
                    wizard.next(null);
                }
            });

    }

    /**
     * Starts a new thread that runs run(), unless an earlier run is still busy; then the call
     * is ignored.
     */
    public void next(ActionEvent evt) {
        if (running) {
            return;
        }
        running = true;
        (new Thread(this)).start();
    }
    public void actionPerformed(ActionEvent evt) {
        // Seeds the chooser with the current field text so it opens at that file. An empty field
        // leaves the chooser's previous selection.
        String fn = backupFile.getText();
        if (fn != null && fn.length() > 0) {
            fileChooser.setSelectedFile(new File(fn));
        }
        // A backup uses a save dialog and a restore uses an open dialog, and a cancelled dialog
        // leaves the field unchanged. An approved file of any extension is written as an absolute
        // path and checked later in run.
        if (theWizard.isBackupAction()) {
            fileChooser.setDialogTitle(Resource.getString("selectbackupfilepanel.save.settings"));
            if (fileChooser.showSaveDialog(theWizard) == JFileChooser.APPROVE_OPTION) {
                File f = fileChooser.getSelectedFile();
                backupFile.setText(f.getAbsolutePath());
            }
        } else {
            fileChooser.setDialogTitle(Resource.getString("selectbackupfilepanel.read.settings"));
            if (fileChooser.showOpenDialog(theWizard) == JFileChooser.APPROVE_OPTION) {
                File f = fileChooser.getSelectedFile();
                backupFile.setText(f.getAbsolutePath());
            }
        }
    }

    /**
     * Returns the absolute path of the most recently modified ZIP accepted by fileFilter in
     * dirName, or in the engine's default backup directory when dirName is null. If the path names
     * a file, its parent is searched, falling back to the default directory when there is no
     * parent. Returns null when no file qualifies or listing fails.
     */
    private String getNewestZipFilePath(String dirName) {
        File dir;
        File newestFile = null;
        long newestFileDate = 0;
        File[] files;

        if (dirName == null) {
            dirName = theWizard.theEngine.getDefaultBackupDir();
        }
        dir = new File(dirName);
        if (dir.isFile()) {
            dir = dir.getParentFile();
            if (dir == null) { // no parent directory
                dir = new File(theWizard.theEngine.getDefaultBackupDir());
            }
        }

        if (dir == null) {
            System.out.println("Directory, "+dirName+", doesn't exist.");
            return(null);
        }

        try {
            files = dir.listFiles(fileFilter);
            if (files != null) {
                for (int i=0; i<files.length; i++) {
                    // Subdirectories pass the filter but are skipped here.
                    if (files[i].isFile())
                    {
                        // The comparison is strictly greater, so among files with equal timestamps
                        // the first one listed wins. Starting from 0 means a file whose
                        // lastModified is 0 is never chosen.
                        if (files[i].lastModified() > newestFileDate)
                        {
                            newestFile = files[i];
                            newestFileDate = newestFile.lastModified();
                        }
                    }
                }
            }
        }
        catch (SecurityException se) {
            System.out.println("Could not find any backup files. " + se.getMessage ());
        }
        return (newestFile != null? newestFile.getAbsolutePath(): null);
    }

    private boolean backupFileDefined () {
        return backupFile.getText().trim().length() > 0;
    }

    private boolean passwordDefined () {
        // A hidden password field (backup mode) always counts as defined, while a visible one
        // needs at least one character.
        return (!password.isVisible() || String.valueOf(password.getPassword()).length() > 0);
    }

    private void enableButtons () {
        nextButton.setEnabled(backupFileDefined() && passwordDefined());
    }

    private class MyDocumentListener implements DocumentListener{
        public void insertUpdate(DocumentEvent e) { enableButtons(); }
        public void removeUpdate(DocumentEvent e) { enableButtons(); }
        public void changedUpdate(DocumentEvent e) { enableButtons(); }
    }

    private class MyFileNameFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            return true;
        }
    }
}
