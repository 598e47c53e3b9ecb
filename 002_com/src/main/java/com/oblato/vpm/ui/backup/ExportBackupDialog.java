/*
 * Shows a modal dialog that collects a password, its confirmation and a local output folder for
 * exporting a named backup image. When the class loads, the labels and messages are set to
 * built-in defaults and then overridden from the shared resource bundle. The inner pane prefills
 * the folder field with a "backups" folder under the application's common documents path, and its
 * Browse button opens a chooser that accepts only directories. On OK, the pane checks the password
 * pair and the path through the static helpers on BackupRestoreDialog, then requires an existing
 * folder and confirms before replacing an existing file. Only then does it store the password and
 * the full file path, which the caller reads through the getters after the dialog closes.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This dialog is used to export a backup image.
 */
@SuppressWarnings("serial")
public class ExportBackupDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(ExportBackupDialog.class);
    static final String RESOURCE_FILE = "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;
    static {
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(RESOURCE_FILE);
            initLocalization();
        } catch (Throwable e) {
            logger.error(e.getMessage(), e);
        }
    }

    private ExportBackupPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * Both values stay null until ok succeeds; strLocalFilePath holds the folder plus the image
     * name, not just the folder.
     */
    private String strPassword;
    private String strLocalFilePath;
    
    private static String title;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String inputPasswordDescLbl;
    private static String passwordLbl;
    private static String confirmLbl;
    private static String outputFolderLbl;
    private static String chooseFolderBtn;
    private static String chooseFolderTitle;
    private static String msgFolderNotExist;
    /**
     * These statics are declared after the static block without initializers, so the values it
     * loads are not reset.
     */
    private static String msgFileExist;
    
    /**
     * Dialog constructor.
     */
    public ExportBackupDialog(Dialog parent, String imageName) {
        super(parent, title, true);

        // imageName is expected to include its extension already, because it is appended to the
        // folder path unchanged.
        panelMain = new ExportBackupPane(imageName);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }
    
    public String getPassword() {
        return strPassword;
    }
    
    public String getLocalFilePath() {
        return strLocalFilePath;
    }
    
    // Initialize resources.
    private static void resourceDefaults() {
        title = "Export a Backup Image";
        rootPaneWidth = 510;
        rootPaneHeight = 150;

        inputPasswordDescLbl = "<html>Specify a password to use to encrypt the backup image file. "
                + "This password will be required if you want to import the backup image to the Firebox later.</html>";
        passwordLbl = "Password:";
        confirmLbl = "Confirm:";
        outputFolderLbl = "Select Output Folder:";
        chooseFolderBtn = "Browse...";
        chooseFolderTitle = "Choose the output folder";
        // {0} takes the folder's absolute path; in msgFileExist below, {0} is the image name and
        // {1} is the folder text as typed.
        msgFolderNotExist = "{0} does not exist or is not a folder.";
        msgFileExist = "<html>The backup image file {0} already exists in {1}. Do you want to replace it?</html>";
    }

    // Initialize localized resources.
    private static void initLocalization() {
        try {
            Integer val;
            String str;

            val = LocalizeUtils.getResInt(res,"ExportBackupDialog.ui.rootPaneWidth");
            if (val != null) rootPaneWidth = val;
            val = LocalizeUtils.getResInt(res,"ExportBackupDialog.ui.rootPaneHeight");
            if (val != null) rootPaneHeight = val;

            // title
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.title")) != null) title = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.inputPasswordDescLbl")) != null) inputPasswordDescLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.passwordLbl")) != null) passwordLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.confirmLbl")) != null) confirmLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.outputFolderLbl")) != null) outputFolderLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.chooseFolderBtn")) != null) chooseFolderBtn = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.chooseFolderTitle")) != null) chooseFolderTitle = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.msgFolderNotExist")) != null) msgFolderNotExist = str;
            if ((str = LocalizeUtils.getResStr(res, "ExportBackupDialog.ui.msgFileExist")) != null) msgFileExist = str;
        }
        catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /**
     * Panel used to export a backup image.
     */
    @SuppressWarnings("serial")
    public class ExportBackupPane extends AbstractPropPane {
        private JLabel lblInputPasswordDesc = new JLabel(inputPasswordDescLbl);
        private JLabel lblPassword = new JLabel(passwordLbl);
        private JLabel lblConfirm = new JLabel(confirmLbl);
        private JPasswordField pfPassword = new PasswordFieldExtended();
        private JPasswordField pfConfirm = new PasswordFieldExtended();
        private JLabel lblOutputFolder = new JLabel(outputFolderLbl);
        private JButton btnChooseFolder = new JButton(chooseFolderBtn);
        private JTextField txtFolderPath = new JTextField();
        
        private String imageName;

        /**
         * Panel constructor.
         */
        public ExportBackupPane(String imageName) {
            this.imageName = imageName;
            
            jbInit();
            initialize();
            // The configured size becomes the pane's preferred size, not its minimum size.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }
        
        /**
         * Initialize components of the panel.
         */
        private void jbInit() {
            this.setLayout(new GridBagLayout());
            
            // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the description, both
            // password fields and the folder text field each extend to the end of their row.
            this.add(lblInputPasswordDesc, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            this.add(lblPassword, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
            this.add(pfPassword, new GridBagConstraints(1, 1, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
            this.add(lblConfirm, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 15, 5), 0, 0));
            this.add(pfConfirm, new GridBagConstraints(1, 2, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
            // Row 3 places the label across columns 0 and 1, the Browse button in column 2 and the
            // path field in column 3 and beyond; the field alone has a weightx of 1, so it takes
            // any extra width.
            this.add(lblOutputFolder, new GridBagConstraints(0, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            this.add(btnChooseFolder, new GridBagConstraints(2, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            this.add(txtFolderPath, new GridBagConstraints(3, 3, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            // The glue row has a weighty of 1 and absorbs extra height, which keeps the rows above
            // it packed at the top.
            this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 4, 1, 1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        }
        
        /**
         * Initialize settings for the panel.
         */
        private void initialize() {
            // Initialize settings for relative path for backup image file.
            String backupImagePath = com.oblato.wgpr.builtins.Path.getPath(com.oblato.wgpr.builtins.Path.APPDOCS_COMMON, "backups");
            // When no path is returned, the field stays empty and the user must browse or type a
            // folder.
            if (backupImagePath != null) txtFolderPath.setText(backupImagePath);

            // Add action listener for Choose Folder button event.
            btnChooseFolder.addActionListener(e -> chooseFolder());
        }
        
        /**
         * Choose output folder. Support default local path.
         */
        private void chooseFolder() {
            JFileChooser chooser = null;
            String path = null;
            String curDir = txtFolderPath.getText();
            // The current text is used as the chooser's starting folder only if it names an
            // existing directory; otherwise the factory's default start is used.
            if (new File(curDir).isDirectory()) {
                chooser = FileChooserFactory.instance(curDir);
            } else {
                chooser = FileChooserFactory.instance();
            }
            chooser.setDialogTitle(chooseFolderTitle);
            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            // Cancelling or closing the chooser leaves the field unchanged.
            if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File selectedFile = chooser.getSelectedFile();
            // A folder name typed into the chooser that does not exist is ignored instead of being
            // copied into the field.
            if (! selectedFile.exists()) {
                return;
            }
            path = selectedFile.getPath();
            txtFolderPath.setText(path);
        }
        
        /**
         * Implement AbstractPropPane method to handle OK button.
         */
        @Override
        public int ok() {
            if (!validateValues()) {
                return 1;
            }

            // The character array from the password field is turned into a String, so the getter
            // can return it.
            strPassword = String.valueOf(pfPassword.getPassword());
            strLocalFilePath = txtFolderPath.getText().trim();
            // A separator is added only when one is missing, so "/home/u/backups" and
            // "/home/u/backups/" both become "/home/u/backups/daily.fxi" for image "daily.fxi".
            if (!strLocalFilePath.endsWith(File.separator)) {
                strLocalFilePath += File.separator;
            }
            strLocalFilePath += imageName;
            return 0;
        }
        
        /**
         * Validate values including password, confirmation, and file path.
         */
        private boolean validateValues() {
            // If the password and confirmation are not valid, show an error message and return.
            if (!BackupRestoreDialog.validatePassword(pfPassword, pfConfirm, this)) return false;
            
            // If the image file is not valid, show an error message and return.
            if (!BackupRestoreDialog.validateImagePath(txtFolderPath, this)) return false;
            
            // Ensure the path is valid.
            String path = txtFolderPath.getText().trim();
            File selectedFile = new File(path);
            // The folder must both exist and be a directory; a path that names a regular file is
            // rejected.
            if (!selectedFile.exists() || !selectedFile.isDirectory()) {
                UtilDialog.error(
                        this, 
                        MessageFormat.format(msgFolderNotExist, selectedFile.getAbsolutePath()), 
                        ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
            
            // If the local file exists, show a warning to confirm replace.
            File file = new File(selectedFile.getPath() + File.separator + imageName);
            // Only an existing regular file with the image's name triggers the prompt; a directory
            // with that name does not.
            if (file.exists() && file.isFile()) {
                // The same image is found in the output directory.
                int action = UtilDialog.confirm_yes_no(
                        this,
                        MessageFormat.format(msgFileExist, imageName, path),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                
                // Any answer other than 0 keeps the existing file and rejects OK.
                if (action != 0) {
                    return false;
                }
            }
            
            return true;
        }
    } // End of ExportBackupPane class
}
