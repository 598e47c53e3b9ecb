/*
 * Shows a modal dialog that asks for a backup image file name, validates the name, and exposes it
 * with the file extension appended. When the class loads, the static labels and messages get
 * built-in defaults and are then overridden from the shared resource bundle. The constructor
 * builds the inner panel from a suggested name and the list of existing image names, then hands
 * the panel and a button panel to the inherited initialize. When OK is pressed, the panel's ok
 * checks the name for emptiness, length, allowed characters and file-name rules, and asks before
 * replacing a name already in the list. Only a passing check stores the trimmed name, which
 * getImageName then returns with the extension added.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This dialog is used to create a backup image.
 */
@SuppressWarnings("serial")
public class CreateBackupDialog extends CommonPropDialog {
    static Logger logger = Logger.getLogger(CreateBackupDialog.class);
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
    
    /**
     * Holds the trimmed name without its extension; only a successful ok assigns it.
     */
    private String imageName;

    private CreateBackupPanel panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    
    private static String title;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String createBackupDescLbl;
    private static String backupNameLbl;
    private static String fileExtLbl;
    private static String errorEmptyNameMsg;
    private static String errorNameLengthMsg;
    /**
     * Like the other statics here, these have no initializers, so the values set by the static
     * block above are not overwritten.
     */
    private static String warningNameInUseMsg;

    /**
     * Dialog constructor.
     *
     */
    public CreateBackupDialog(Dialog parent, String defaultName, ArrayList<String> existingNames) {
        // title is a static value that was resolved when the class loaded, before this constructor
        // can run.
        super(parent, title, true);

        // The panel is built after the super constructor returns, because the inner class needs
        // the enclosing instance and the static label texts.
        panelMain = new CreateBackupPanel(defaultName, existingNames);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(true);
    }

    /**
     * Get the image name.
     */
    public String getImageName() {
        // The extension comes from fileExtLbl, which can be overridden by the bundle; with the
        // default, a stored name "daily" is returned as "daily.fxi".
        return imageName + fileExtLbl;
    }

    // Initialize resources.
    private static void resourceDefaults() {
        rootPaneWidth = 200;
        rootPaneHeight = 80;
        
        title = "Create a Backup Image";
        createBackupDescLbl = "Specify a name for the backup image file.";
        backupNameLbl = "File Name:";
        fileExtLbl = ".fxi";
        errorEmptyNameMsg = "You must specify a name for the backup image.";
        // The 123-character limit in this text matches the length check in validateValues; if one
        // is changed, the other must be changed too.
        errorNameLengthMsg = "The backup image name must be between 1 and 123 characters.";
        warningNameInUseMsg = "A backup image with the same name already exists on the Firebox. Do you want to replace it?";
    }

    // Initialize localized resources.
    private static void initLocalization() {
        try {
            Integer val;
            String str;

            val = LocalizeUtils.getResInt(res,"CreateBackupDialog.ui.rootPaneWidth");
            if (val != null) rootPaneWidth = val;
            val = LocalizeUtils.getResInt(res,"CreateBackupDialog.ui.rootPaneHeight");
            if (val != null) rootPaneHeight = val;

            // title
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.title")) != null) title = str;

            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.createBackupDescLbl")) != null) createBackupDescLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.backupNameLbl")) != null) backupNameLbl = str;
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.fileExtLbl")) != null) fileExtLbl = str;
            
            // error message
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.errorEmptyNameMsg")) != null) errorEmptyNameMsg = str;
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.errorNameLengthMsg")) != null) errorNameLengthMsg = str;

            // warning message
            if ((str = LocalizeUtils.getResStr(res, "CreateBackupDialog.ui.warningNameInUseMsg")) != null) warningNameInUseMsg = str;
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Panel used to create a backup image.
     */
    @SuppressWarnings("serial")
    private class CreateBackupPanel extends AbstractPropPane
    {
        /**
         * These labels read the static strings when the panel is created, so they show the
         * localized values loaded earlier.
         */
        private JLabel lblDesc = new JLabel(createBackupDescLbl);
        private JLabel lblBackupName= new JLabel(backupNameLbl);
        private JLabel lblFileExt = new JLabel(fileExtLbl);
        /**
         * The 40 columns only set the field's preferred width; they do not limit how many
         * characters can be typed.
         */
        private JTextField txtFileName = new JTextField(40);
        
        private String defaultName;
        /**
         * May be null, in which case the check for an existing name is skipped.
         */
        private ArrayList<String> existingNames = null;

        /**
         * Panel constructor.
         */
        public CreateBackupPanel(String defaultName, ArrayList<String> existingNames)
        {
            this.defaultName = defaultName;
            this.existingNames = existingNames;
            
            jbInit();
            initialize();
            pack();
            // The minimum size set here is the panel's own, using this dialog's configured width
            // and height.
            setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }

        /**
         * Initialize components of the panel.
         */
        private void jbInit() {
            JPanel panelDesc = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelDesc.add(lblDesc);

            JPanel panelName = new JPanel(new FlowLayout(FlowLayout.LEFT));
            panelName.add(lblBackupName);
            panelName.add(txtFileName);
            panelName.add(lblFileExt);
            
            this.setLayout(new BorderLayout(0, 5));
            this.add(panelDesc, BorderLayout.NORTH);
            this.add(panelName, BorderLayout.CENTER);
        }

        /**
         * Initialize settings for the panel.
         */
        private void initialize() {
            // The suggested name is selected as a whole, so typing replaces it instead of
            // appending to it.
            txtFileName.setText(defaultName);
            txtFileName.requestFocusInWindow();
            txtFileName.selectAll();
        }

        /**
         * Implement AbstractPropPane method to handle OK button.
         */
        @Override
        public int ok() {
            // Returns 1 when validation fails and 0 after the name has been stored.
            if (!validateValues()) {
                return 1;
            }

            // The field is read and trimmed again here, which gives the same string that
            // validateValues just accepted.
            imageName = txtFileName.getText().trim();
            return 0;
        }
        
        /**
         * Validate the backup image name.
         */
        private boolean validateValues() {
            // If the name is empty, show an error message and return.
            String name = txtFileName.getText().trim();
            // The check runs after trimming, so a name of only spaces counts as empty.
            if (name == null || name.isEmpty()) {
                UtilDialog.error(
                        getTopLevelAncestor(),
                        errorEmptyNameMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                txtFileName.requestFocusInWindow();
                return false;
            }
            
            // The length is measured after trimming and without the extension; a 123-character
            // name passes and a 124-character name is rejected.
            if (name.length() > 123) {
                UtilDialog.error(
                        getTopLevelAncestor(),
                        errorNameLengthMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                txtFileName.requestFocusInWindow();
                return false;
            }

            // Ensure that the name value entered is a valid name.
            String invalidNameErrorMsg = ConfigUtils.invalidCharsInName(name, true);
            if (invalidNameErrorMsg != null) {
                UtilDialog.error(
                        getTopLevelAncestor(),
                        invalidNameErrorMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                txtFileName.requestFocusInWindow();
                return false;
            }

            // Ensure that the file name is a valid name.
            invalidNameErrorMsg = ConfigUtils.validateFileName(name);
            if (invalidNameErrorMsg != null) {
                UtilDialog.error(
                        getTopLevelAncestor(),
                        invalidNameErrorMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                txtFileName.requestFocusInWindow();
                return false;
            }
            
            // If a backup image with the same name exists in the current list, show a warning to confirm replace.
            if (existingNames != null && existingNames.contains(name + ".fxi")) {
                int result = UtilDialog.confirm_yes_no(
                        getTopLevelAncestor(),
                        warningNameInUseMsg,
                        ConfigConst.GENERIC_DIALOG_TITLE);
                // Any answer other than 0 refuses the replacement, returns focus to the name field
                // and rejects OK.
                if (result != 0) {
                    txtFileName.requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }
    }
}
