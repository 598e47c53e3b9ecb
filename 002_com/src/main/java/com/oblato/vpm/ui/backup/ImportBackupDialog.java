/*
 * Modal dialog that collects a backup image file path and the password used to encrypt it, for an
 * import. When the class loads, the label texts and pane size are set first to built-in defaults
 * and then overridden from a resource bundle wherever a key is present. The inner pane builds the
 * form and lets the user browse for a file. On ok it validates both fields and asks for
 * confirmation when the chosen file name matches one of the image names passed to the constructor.
 * getFilePath and getPassword return null until ok has succeeded once.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.WGFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.apache.log4j.Logger;

public class ImportBackupDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(ImportBackupDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;

    private ImportBackupPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    /**
     * Set only by the pane's ok after validation passes; holds the trimmed text of the path field.
     */
    private String strFilePath;
    private String strPassword;
    /**
     * Static UI strings and sizes shared by every instance; they are fixed once the static
     * initializer has run.
     */
    private static String title;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String chooseFileDescLbl;
    private static String selectBackupLbl;
    private static String passwordLbl;
    private static String chooseFileBtn;
    private static String chooseFileTitle;
    private static String warningNameInUseMsg;

    static {
        // Defaults are assigned before the bundle is loaded, so if loading throws, every string
        // still has a usable value. The catch logs the error so class loading does not fail.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    /**
     * The title passed to super is the static value already resolved at class load. A null
     * vecCurImageNames turns off the name-in-use check.
     */
    public ImportBackupDialog(Dialog dlgParent, ArrayList<String> vecCurImageNames) {
        super(dlgParent, title, true); // modal
        panelMain = new ImportBackupPane(vecCurImageNames);
        super.initialize(panelMain, panelButton, false);
        setResizable(true);
    }

    public String getFilePath() {
        return strFilePath;
    }

    public String getPassword() {
        return strPassword;
    }

    private static void resourceDefaults() {
        title = "Import a Backup Image";
        rootPaneWidth = 500;
        rootPaneHeight = 150;
        chooseFileDescLbl = "Select the backup image file to import and provide the password that was used to encrypt the file.";
        selectBackupLbl = "Select Backup:";
        chooseFileBtn = "Browse...";
        passwordLbl = "Password:";
        chooseFileTitle = "Choose a backup";
        warningNameInUseMsg = "A backup image with the same name already exists on the Firebox. Do you want to replace it?";
    }

    /**
     * Each key replaces its default only when the lookup returns non-null, so a missing key keeps
     * its default. If a lookup throws partway, the overrides read so far stay and the remaining
     * fields keep their defaults.
     */
    private static void initLocalization() {
        try {
            Integer value;
            String strValue;
            // For example, with no rootPaneWidth entry in the bundle, the width stays 500.
            value = LocalizeUtils.getResInt(res,"ImportBackupDialog.ui.rootPaneWidth");
            if (value != null) rootPaneWidth = value;
            value = LocalizeUtils.getResInt(res,"ImportBackupDialog.ui.rootPaneHeight");
            if (value != null) rootPaneHeight = value;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.title");
            if (strValue != null) title = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.chooseFileDescLbl");
            if (strValue != null) chooseFileDescLbl = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.selectBackupLbl");
            if (strValue != null) selectBackupLbl = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.chooseFileBtn");
            if (strValue != null) chooseFileBtn = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.passwordLbl");
            if (strValue != null) passwordLbl = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.chooseFileTitle");
            if (strValue != null) chooseFileTitle = strValue;
            strValue = LocalizeUtils.getResStr(res,"ImportBackupDialog.ui.warningNameInUseMsg");
            if (strValue != null) warningNameInUseMsg = strValue;

        } catch (Throwable exp) {
            exp.printStackTrace();
            logger.error(exp.getMessage(), exp);
        }
    }

    private class ImportBackupPane extends AbstractPropPane {

        /**
         * Field initializers read the static strings, which are already set because the outer
         * class is initialized before this inner class is instantiated.
         */
        private JLabel lblChooseFileDesc = new JLabel(chooseFileDescLbl);
        private JLabel lblSelectBackup = new JLabel(selectBackupLbl);
        private JLabel lblPassword = new JLabel(passwordLbl);
        private JButton btnChooseFile = new JButton(chooseFileBtn);
        private JTextField txtFilePath = new JTextField();
        private JPasswordField pfKey = new PasswordFieldExtended();
        private ArrayList<String> vecCurImageNames = null;

        public ImportBackupPane(ArrayList<String> vecCurImageNames) {
            this.vecCurImageNames = vecCurImageNames;
            jbInit();
            initialize();
            // The preferred size comes from the statics, which is 500 by 150 with the defaults.
            setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        }

        private void jbInit() {
            // The fixed 500 by 25 maximum stops BoxLayout and SpringLayout from stretching the
            // text fields vertically.
            Dimension dTextSize = new Dimension(500, 25);
            txtFilePath.setMaximumSize(dTextSize);
            txtFilePath.setPreferredSize(dTextSize);

            JPanel panelValues1 = new JPanel();
            panelValues1.setLayout(new BoxLayout(panelValues1, BoxLayout.X_AXIS));
            panelValues1.add(btnChooseFile);
            panelValues1.add(txtFilePath);

            pfKey.setMaximumSize(dTextSize);
            pfKey.setPreferredSize(dTextSize);

            JPanel panelInput = new JPanel();
            panelInput.setLayout(new SpringLayout());
            panelInput.add(lblSelectBackup);
            panelInput.add(panelValues1);
            panelInput.add(lblPassword);
            panelInput.add(pfKey);
            // Arranges the four components as 2 rows by 2 columns, with labels on the left, inputs
            // on the right and 5-pixel gaps.
            SpringUtilities.makeCompactGrid(panelInput, 2, 2, 0, 0, 5, 5);

            setLayout(new BorderLayout(0, 15));
            add(lblChooseFileDesc, BorderLayout.NORTH);
            add(panelInput, BorderLayout.CENTER);

        }

        private void initialize() {
            btnChooseFile.addActionListener(event -> chooseFile());
        }

        /**
         * Opens the chooser in the backups folder under the common application documents path when
         * Path returns one, otherwise in the factory default location. Cancelling, or picking a
         * file that does not exist, leaves the path field unchanged.
         */
        private void chooseFile() {
            JFileChooser fc = null;
            String fullPath = Path.getPath(Path.APPDOCS_COMMON, "backups");
            if (fullPath != null) {
                fc = FileChooserFactory.instance(fullPath);
            } else {
                fc = FileChooserFactory.instance();
            }
            fc.setDialogTitle(chooseFileTitle);
            fc.setMultiSelectionEnabled(false);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // The pattern accepts names that end in ".fxi".
            WGFileFilter filter = new WGFileFilter(".*[.]fxi", "fxi");
            fc.setFileFilter(filter);
            int returnVal = fc.showOpenDialog(this);
            if(returnVal != JFileChooser.APPROVE_OPTION) return;
            File file = fc.getSelectedFile();
            if (!file.exists()) return;
            txtFilePath.setText(fc.getSelectedFile().getPath());
        }

        /**
         * Returns 1 and leaves the stored path and password untouched when validation fails.
         * Returns 0 after copying both values from the fields.
         */
        public int ok() {
            if (!validateValues()) {
                return 1;
            }
            // Converts the password field's char array into a String that getPassword returns.
            strPassword = String.valueOf(pfKey.getPassword());
            strFilePath = txtFilePath.getText().trim();
            return 0;
        }

        /**
         * The password is checked before the path, and the || short-circuits, so the path is not
         * validated when the password check fails.
         */
        private boolean validateValues() {
            if (!BackupRestoreDialog.validatePassword(pfKey, null, this) ||
                    !BackupRestoreDialog.validateImageUploadPath(txtFilePath, this)) {
                return false;
            }

            //if an image with the same name already exists on the remote host,
            // warn user this will be overwritten
            if (vecCurImageNames != null) {
                // Only the file's base name is compared, so "/data/site.fxi" is checked as
                // "site.fxi". ArrayList.contains uses exact, case-sensitive equals.
                String strName = new File(txtFilePath.getText().trim()).getName();
                if (vecCurImageNames.contains(strName)) {
                    String message = warningNameInUseMsg;
                    // Any answer other than Yes moves focus back to the path field and fails
                    // validation, so the values are not stored.
                    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), message, ConfigConst.GENERIC_DIALOG_TITLE) != JOptionPane.YES_OPTION) {
                        txtFilePath.requestFocusInWindow();
                        return false;
                    }
                }
            }
            return true;
        }

    } //end of ImportBackupPane
}
