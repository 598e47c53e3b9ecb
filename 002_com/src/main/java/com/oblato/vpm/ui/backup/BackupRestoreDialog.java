/*
 * Builds a Swing dialog that collects an encryption key and a file path, either for creating a
 * backup image (bCreate true) or for restoring one (bCreate false). When the class loads, a static
 * block sets English defaults for every label and message and then overrides them from a resource
 * bundle. Each constructor copies that text into the widgets, lays out the panels and then
 * switches titles and field visibility by mode. OK runs the public static validators, and only
 * when every check passes are the key and the trimmed path stored for callers to read through the
 * getters. showDefaultPath fills the path field, with a date-stamped file name in backup mode or
 * the last stored restore path in restore mode, so setFireboxVersion must be called before it for
 * the version to appear in the name.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.PasswordFieldExtended;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.WGFileFilter;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * The static string fields below hold the text shown by every instance; they are written only by
 * the static initializer, so all dialogs share one localized set.
 */
public class BackupRestoreDialog extends UtilDialog {
    static Logger logger = Logger.getLogger(BackupRestoreDialog.class);
    // The localization resource file
    static final String resourceFile = "com.oblato.vpm.ui.backup.Resource";
    /**
     * Stays null if the bundle lookup throws, in which case initLocalization never runs and the
     * defaults remain in place.
     */
    static ResourceBundle res = null;

    private IPropertyManager propManager;
    /**
     * Mode switch read by myInit, doOk, the Browse handler and getDefaultPath: true means save a
     * new image, false means open an existing one.
     */
    private boolean bCreate;
    /**
     * Set only in doOk after validation passes, so this stays null while the dialog is cancelled
     * or still open.
     */
    private String encryptionKey;
    private String imagePath;
    /**
     * Assigned by showDefaultPath just before getDefaultPath uses it as the file name prefix.
     */
    private String host;
    /**
     * An empty or null value leaves the ".v<version>" segment out of the generated backup file
     * name.
     */
    private String fireboxVersion = "";

    /**
     * MessageFormat pattern whose {0} is replaced by firewareBackupDescr, giving "Fireware Backup
     * Image (*.fxi)" with the default text.
     */
    private String backupFileDescr = "{0} (*.fxi)";

    private JLabel lblKey = new JLabel();
    private JLabel lblConfirm = new JLabel();
    private JLabel lblRestoreInfo = new JLabel();
    private JPasswordField psfKey = new PasswordFieldExtended();
    private JPasswordField psfConfirm = new PasswordFieldExtended();
    private JTextField txfPath = new JTextField();

    private JButton btnOk = new JButton();
    private JButton btnBrowse = new JButton();
    private JButton btnCancel = new JButton();
    private JFileChooser fileChooser;
    private TitledBorder titledBorder2;

    /**
     * These fields are not final because resourceDefaults and initLocalization reassign them when
     * the class loads.
     */
    private static String BACKUP_TITLE = "Backup";
    private static String RESTORE_TITLE = "Restore";
    private static String BACKUP_BORDER_TITLE = "Back up image to";
    private static String RESTORE_BORDER_TITLE = "Restore image from";

    private static int xGap = 12;
    private static int yGap = 15;
    /**
     * Applied as the minimum size after pack, so the user cannot shrink the dialog below 400 by
     * 250 with the defaults.
     */
    private static int rootPaneWidth = 400;
    private static int rootPaneHeight = 250;

    private static String firewareBackupDescr = "Fireware Backup Image";
    private static String titleEncryptionKey = "Specify an encryption key to use for the backup image";
    private static String titleBackupImage = "Backup image location";
    private static String keyLbl = "Encryption Key:";
    private static String confirmLbl = "Confirm:";
    private static String restoreInfoLbl = "* This is the key you entered when you created the backup file below.";
    private static String okBtn = "OK";
    private static String okBtnMne = "O";
    private static String cancelBtn = "Cancel";
    private static String cancelBtnMne = "C";
    private static String browseBtn = "Browse...";
    private static String browseBtnMne = "B";

    private static String msgEmptyEncryptionKey = "Encryption key cannot be empty!";
    private static String msgDifferentEncryptionConfirm = "Encryption key and confirm are not identical!";
    private static String msgMinCharsForEncryption = "Encryption key must be minimum 8 characters.";
    private static String msgMaxCharsForEncryption = "Encryption key must be maximum 15 characters.";
    private static String msgAsciiCharsOnly = "Encryption key must include ASCII characters only.";
    private static String msgFilePath = "Please enter the file path.";
    /**
     * Messages that contain {0} are MessageFormat patterns; the validators fill them with the
     * file's absolute path.
     */
    private static String msgFileDoesNotExist = "{0} does not exist.\n";
    private static String msgOverwriteFile = "Overwrite {0} ?";
    private static String msgReadOnlyFile = "{0} is read-only.\n";
    private static String msgInvalidPath = "The specified path is invalid.";

    // Read in the finer details of our constructed ui labels from a resource bundle
    static {
        // Defaults are set first so that a key missing from the bundle, or a failure partway
        // through loading, still leaves usable English text; Throwable is caught so a resource
        // problem cannot stop the class from loading.
        try {

            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public BackupRestoreDialog(Frame parent, IPropertyManager prop, boolean isModel, boolean bCreate) {
        // The super call always passes the backup title; myInit replaces it with the restore title
        // when bCreate is false.
        super(parent, BACKUP_TITLE, isModel);
        try {
            propManager = prop;
            this.bCreate = bCreate;
            // The order matters: jbInit creates titledBorder2 and fileChooser, which myInit then
            // uses, and pack has to run before setMinimumSize so the minimum applies to the
            // computed size.
            initUiResources();
            jbInit();
            myInit();
            pack();
            setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Same setup as the Frame constructor, but for a dialog owned by another Dialog.
     */
    public BackupRestoreDialog(Dialog parent, IPropertyManager prop, boolean isModel, boolean bCreate) {
        super(parent, BACKUP_TITLE, isModel);
        try {
            propManager = prop;
            this.bCreate = bCreate;
            initUiResources();
            jbInit();
            myInit();
            pack();
            setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Assembles the content pane: key fields at the top, the path row below them and the OK/Cancel
     * row at the bottom; all widgets are instance fields created at construction.
     */
    private void jbInit() throws Exception {

        JPanel rootPane = new JPanel();
        rootPane.setLayout(new BorderLayout(10, 10));
        rootPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

        //South Panel : OK, Cancel
        GridLayout gl1 = new GridLayout();
        gl1.setHgap(5);
        JPanel controlPanel = new JPanel(gl1);
        JPanel gridPanel = new JPanel();
        // The GridLayout gives OK and Cancel equal widths, and the right-aligned FlowLayout pins
        // that pair to the dialog's right edge.
        gridPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        gridPanel.add(controlPanel, null);
        controlPanel.add(btnOk, null);
        controlPanel.add(btnCancel, null);

        btnOk.setAlignmentX(0);
        btnOk.setRequestFocusEnabled(true);
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doOk();
            }
        });
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelAction();
            }
        });

        //Encryption Key Panel
        JPanel paramPanel = new JPanel(new BorderLayout());
        paramPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                               new Color(148, 145, 140)),
                                              BackupRestoreDialog.titleEncryptionKey));
        psfKey.setSelectionStart(15);
        psfConfirm.setText("");
        lblKey.setHorizontalAlignment(SwingConstants.RIGHT);
        lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
        // Six children in row order for a 3 by 2 grid: key label and field, a blank cell with the
        // restore note, then confirm label and field; makeCompactGrid is called with 3 rows and 2
        // columns, so adding or removing a child shifts every later cell.
        JPanel fields = new JPanel(new SpringLayout());
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fields.add(lblKey);
        fields.add(psfKey);
        fields.add(new JLabel());
        fields.add(lblRestoreInfo);
        fields.add(lblConfirm);
        fields.add(psfConfirm);
        paramPanel.add(fields, BorderLayout.CENTER);
        SpringUtilities.makeCompactGrid(fields, 3, 2, 0, 0, 11, 10);

        //Image Path Panel
        JPanel p_southEast = new JPanel(new GridLayout(1, 1, 5, 5));
        // Kept in a field so myInit can set its title by mode after the layout is built.
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)),
                                         titleBackupImage);
        p_southEast.setBorder(titledBorder2);
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Starts the chooser at whatever is typed in the field, uses a save dialog when
                // backing up and an open dialog when restoring, and changes the text only when the
                // user approves a choice.
                fileChooser.setSelectedFile(new File(txfPath.getText()));
                int result;
                if (bCreate)
                    result = fileChooser.showSaveDialog(BackupRestoreDialog.this);
                else
                    result = fileChooser.showOpenDialog(BackupRestoreDialog.this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    txfPath.setText(fileChooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        // Default folder is "backups" under the common application documents path, falling back to
        // a relative "backups" directory; mkdir creates only the last path level.
        String propPath = Path.getPath(Path.APPDOCS_COMMON, "backups");
        if (propPath == null) {
            propPath = "backups" + File.separator;
        }
        File propDir = new File(propPath);
        if (!propDir.exists()) {
            propDir.mkdir();
        }
        txfPath.setText(propPath);
        fileChooser = FileChooserFactory.instance(propPath);
        fileChooser.setAcceptAllFileFilterUsed(true);
        // The regex filter accepts names ending in ".fxi", and setAcceptAllFileFilterUsed keeps
        // the all-files option available next to it.
        fileChooser.addChoosableFileFilter(new WGFileFilter(".*[.]fxi",
                                                            MessageFormat.format(backupFileDescr,
                                                                                 firewareBackupDescr)));
        fileChooser.setMultiSelectionEnabled(false);
        // Single-file selection with directories excluded, so an approved choice always yields one
        // file path.
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        JPanel p_path = new JPanel(new BorderLayout(15, 15));
        p_path.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        p_path.add(txfPath, BorderLayout.CENTER);
        p_path.add(btnBrowse, BorderLayout.EAST);
        p_southEast.add(p_path);

        //Main Panel
        JPanel optionPanel = new JPanel(new BorderLayout(10, 5));
        optionPanel.add(paramPanel, BorderLayout.NORTH);
        optionPanel.add(p_southEast, BorderLayout.CENTER);
        rootPane.add(optionPanel, BorderLayout.NORTH);
        rootPane.add(gridPanel, BorderLayout.SOUTH);
        getContentPane().add(rootPane, BorderLayout.CENTER);
        setResizable(true);
    }

    private void myInit() {
        // In restore mode the confirm row is hidden and the note about the original key is shown
        // instead; doOk skips key validation in that mode.
        setTitle((bCreate) ? BACKUP_TITLE : RESTORE_TITLE);
        titledBorder2.setTitle((bCreate) ? BACKUP_BORDER_TITLE : RESTORE_BORDER_TITLE);
        lblConfirm.setVisible(bCreate);
        psfConfirm.setVisible(bCreate);
        lblRestoreInfo.setVisible(!bCreate);
    }

    /**
     * Backup mode validates the key and then checks the path for writing; restore mode checks only
     * that the path exists, so any key text, including an empty one, is accepted there.
     */
    public void doOk() {
        if (bCreate && !validatePassword(psfKey, psfConfirm, this))
            return;
        if (!bCreate && !validateImageUploadPath(txfPath, this)) {
            return;
        } else if (bCreate && !validateImageDownloadPath(txfPath, this)) {
            return;
        }
        // The values are captured only after every check has passed, and the path is trimmed the
        // same way the validators trim it, so callers get exactly the path that was checked.
        encryptionKey = new String(psfKey.getPassword());
        imagePath = txfPath.getText().trim();
        super.ok();
    }

    /**
     * This method validates the password.
     */
    public static boolean validatePassword(JPasswordField pwTextfield, JPasswordField confirmField, Component parent) {
        // Checks run in a fixed order and stop at the first failure: empty, mismatch with the
        // confirm field, fewer than 8 characters, more than 15 characters, then non-ASCII. For
        // example, "abc" typed in both fields fails the minimum check, and a 16-character key
        // fails the maximum check; a null key field returns false without showing a message.
        if (pwTextfield == null)
            return false;
        String password = new String(pwTextfield.getPassword());
        if (password.equals("")) {
            error(parent, msgEmptyEncryptionKey, ConfigConst.GENERIC_DIALOG_TITLE);
            pwTextfield.requestFocusInWindow();
            return false;
        }
        // Passing null for confirmField skips the match check, which lets callers validate a
        // single key field.
        if (confirmField != null) {
            String confirm = new String(confirmField.getPassword());
            if (!password.equals(confirm)) {
                error(parent, msgDifferentEncryptionConfirm, ConfigConst.GENERIC_DIALOG_TITLE);
                confirmField.requestFocusInWindow();
                confirmField.selectAll();
                return false;
            }
        }
        // length() counts UTF-16 chars, so the 8 to 15 bounds are inclusive: 8 and 15 characters
        // both pass.
        if (password.length() < 8) {
            error(parent, msgMinCharsForEncryption, ConfigConst.GENERIC_DIALOG_TITLE);
            pwTextfield.requestFocusInWindow();
            pwTextfield.selectAll();
            return false;
        }
        if (password.length() > 15) {
            error(parent, msgMaxCharsForEncryption, ConfigConst.GENERIC_DIALOG_TITLE);
            pwTextfield.requestFocusInWindow();
            pwTextfield.selectAll();
            return false;
        }
        if (!ConfigUtils.isAscii(password)) {
            error(parent, msgAsciiCharsOnly, ConfigConst.GENERIC_DIALOG_TITLE);
            pwTextfield.requestFocusInWindow();
            pwTextfield.selectAll();
            return false;
        }
        return true;
    }

    /**
     * Used for restore: the shared path checks must pass and the trimmed path must already exist,
     * otherwise the absolute path is reported.
     */
    public static boolean validateImageUploadPath(JTextField txf_path, Component parent) {
        if (!validateImagePath(txf_path, parent))
            return false;
        String imgPath = txf_path.getText().trim();
        File file = new File(imgPath);
        if (!file.exists()) {
            error(parent,
                      MessageFormat.format(msgFileDoesNotExist, file.getAbsolutePath()),
                      ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        return true;
    }

    /**
     * Used for backup: an existing target needs overwrite consent and write permission, while a
     * new target needs an existing parent directory.
     */
    public static boolean validateImageDownloadPath(JTextField txf_path, Component parent) {
        if (!validateImagePath(txf_path, parent))
            return false;
        String imgPath = txf_path.getText().trim();
        File file = new File(imgPath);
        if (file.exists()) {
            // The overwrite prompt comes before the write check, so declining returns false
            // without any further message.
            if (UtilDialog.confirm_yes_no(parent,
                                          MessageFormat.format(msgOverwriteFile, file.getAbsolutePath()),
                                          ConfigConst.GENERIC_DIALOG_TITLE) != 0) // !=0 means no
            {
                // no overwrite
                return false;
            }
            if (!file.canWrite()) {
                error(parent,
                          MessageFormat.format(msgReadOnlyFile, file.getAbsolutePath()),
                          ConfigConst.GENERIC_DIALOG_TITLE);
                return false;
            }
        } else {
            // The parent is taken from the absolute form so a bare relative name such as "a.fxi"
            // resolves against the working directory; if that parent is missing or is not a
            // directory, the path is rejected.
            File parentDir = file.getAbsoluteFile().getParentFile();
            if (parentDir == null || !parentDir.isDirectory()) {
                error(parent, msgInvalidPath, ConfigConst.GENERIC_DIALOG_TITLE);
                txf_path.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    /**
     * Shared first stage for both path validators: rejects a null field or blank text, then
     * validates only the file name part.
     */
    public static boolean validateImagePath(JTextField txf_path, Component parent) {
        if (txf_path == null)
            return false;
        String imgPath = txf_path.getText().trim();
        if (imgPath.equals("")) {
            error(parent, msgFilePath, ConfigConst.GENERIC_DIALOG_TITLE);
            txf_path.requestFocusInWindow();
            return false;
        }
        // The name is taken after the last backslash and checked only when that backslash is
        // neither the first nor the last character. For example, "C:\b\x.fxi" gives x = 4 and the
        // name "x.fxi"; a path that contains only forward slashes skips the name check.
        int x = imgPath.lastIndexOf('\\');
        if (x > 0 && x < imgPath.length() - 1) {
            String filename = imgPath.substring(x + 1);
            String errMsg = ConfigUtils.validateFileName(filename);
            if (errMsg != null) {
                error(parent, errMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                txf_path.requestFocusInWindow();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null until doOk has accepted the input.
     */
    public String getEncrytionKey() {
        return encryptionKey;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Builds the text preloaded into the path field; a failure while reading the stored restore
     * path is ignored and leaves lastPath null.
     */
    private String getDefaultPath() {
        String lastPath = null;
        try {
            lastPath = VpmProperties.getInstance().getProperty("main.menu.file.restore.path");
        } catch (Exception ex) {
        }
        if (bCreate) {
            // backup
            String path = null;
            // When a restore path has been stored, backups default to that file's directory;
            // otherwise they go to the default backups folder, which is created if it is missing.
            if( lastPath != null ) {
                path = new File(lastPath).getParent();
            } else {
                path = Path.getPath(Path.APPDOCS_COMMON, "backups");
                if (path == null) {
                    path = "backups" + File.separator;
                }
                File propDir = new File(path);
                if (!propDir.exists()) {
                    propDir.mkdir();
                }
            }
            // If the stored path has no parent, the chooser's current directory is used instead.
            if (path == null) {
                path = fileChooser.getCurrentDirectory().getAbsolutePath();
            }
            // Locale.US keeps the yyyy-MM-dd date in ASCII digits whatever the default locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String curDate = sdf.format(new Date());
            String filename = null;
            filename = host + "-" + curDate;
            // The replacement applies only when a colon appears after the first character; a host
            // such as "fw:1" becomes "fw_1-<date>.fxi".
            if (host.indexOf(':') > 0) {
                filename = filename.replaceAll(":", "_");
            }
            if (fireboxVersion != null && !fireboxVersion.equals("")) {
                filename += ".v" + fireboxVersion + ".fxi";
            } else {
                filename += ".fxi";
            }
            // Restore mode falls through to the last stored path, which may be null.
            return path + File.separator + filename;
        } 

        // restore: the last used path
        return lastPath;
    }

    /**
     * Null becomes an empty field, and the caret moves to the end so the file name stays visible
     * when the path is long.
     */
    public void showDefaultPath(String host) {
        this.host = host;
        String defaultPath = getDefaultPath();
        if (defaultPath == null)
            defaultPath = "";
        txfPath.setText(defaultPath);
        txfPath.setCaretPosition(defaultPath.length());
    }

    /**
     * Affects only file names built by later calls to showDefaultPath.
     */
    public void setFireboxVersion(String version) {
        this.fireboxVersion = version;
    }

    /**
     * Each statement carries a Java label that mirrors a bundle key with dots written as
     * underscores; the labels do not change execution, and the values match the field
     * initializers.
     */
    private static void resourceDefaults() {
        backupRestore_ui_backupDialogTitle: BACKUP_TITLE = "Backup";
        backupRestore_ui_backupBorderTitle: BACKUP_BORDER_TITLE = "Back up image to";
        backupRestore_ui_restoreDialogTitle: RESTORE_TITLE = "Restore";
        backupRestore_ui_restoreBorderTitle: RESTORE_BORDER_TITLE = "Restore image from";
        backupRestore_ui_xGap: xGap = 12;
        backupRestore_ui_yGap: yGap = 15;
        backupRestore_ui_rootPane_width: rootPaneWidth = 400;
        backupRestore_ui_rootPane_height: rootPaneHeight = 250;
        backupRestore_ui_firewareBackupDescr: firewareBackupDescr = "Fireware Backup Image";
        backupRestore_ui_titleEncryptKey: titleEncryptionKey = "Specify an encryption key to use for the backup image";
        backupRestore_ui_titleBackupImage: titleBackupImage = "Backup image location";
        backupRestore_ui_keyLbl: keyLbl = "Encryption Key:";
        backupRestore_ui_confirmLbl: confirmLbl = "Confirm:";
        backupRestore_ui_restoreInfoLbl: restoreInfoLbl = "* This is the key you entered when you created the backup file below.";
        ui_okBtn: okBtn = "OK";
        ui_okBtn_mne: okBtnMne = "O";
        ui_cancelBtn: cancelBtn = "Cancel";
        ui_cancelBtn_mne: cancelBtnMne = "C";
        ui_browseBtn: browseBtn = "Browse...";
        ui_browseBtn_mne: browseBtnMne = "B";
        backupRestore_msg_invalidPath: msgInvalidPath = "The specified path is invalid.";
        backupRestore_msg_emptyEncryptionKey: msgEmptyEncryptionKey = "Encryption key cannot be empty!";
        backupRestore_msg_differentEncryptionConfirm: msgDifferentEncryptionConfirm ="Encryption key and confirm are not identical!";
        backupRestore_msg_minCharsForEncryption: msgMinCharsForEncryption = "Encryption key must be minimum 8 characters.";
        backupRestore_msg_maxCharsForEncryption: msgMaxCharsForEncryption = "Encryption key must be maximum 15 characters.";
        backupRestore_msg_asciiCharsOnly: msgAsciiCharsOnly = "Encryption key must include ASCII characters only.";
        backupRestore_msg_filePath: msgFilePath = "Please enter the file path.";
        backupRestore_msg_fileDoesNotExist: msgFileDoesNotExist = "{0} does not exist.\n";
        backupRestore_msg_overwriteFile: msgOverwriteFile = "Overwrite {0} ?";
        backupRestore_msg_readOnlyFile: msgReadOnlyFile = "{0} is read-only.\n";
    }

    /**
     * Each key overrides its field only when the lookup returns non-null; a Throwable stops the
     * sequence at that key and leaves the remaining fields at their defaults.
     */
    private static void initLocalization() {
        try {
            String msg;
            Integer n;

            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.backupDialogTitle");
            if (msg != null)
                BACKUP_TITLE = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreDialogTitle");
            if (msg != null)
                RESTORE_TITLE = msg;
            // The Integer results are unboxed into the int fields only after the null check.
            n = LocalizeUtils.getResInt(res, "backupRestore.ui.xGap");
            if (n != null)
                xGap = n;
            n = LocalizeUtils.getResInt(res, "backupRestore.ui.yGap");
            if (n != null)
                yGap = n;
            n = LocalizeUtils.getResInt(res, "backupRestore.ui.rootPane.width");
            if (n != null)
                rootPaneWidth = n;
            n = LocalizeUtils.getResInt(res, "backupRestore.ui.rootPane.height");
            if (n != null)
                rootPaneHeight = n;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.backupBorderTitle");
            if (msg != null)
                BACKUP_BORDER_TITLE = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreBorderTitle");
            if (msg != null)
                RESTORE_BORDER_TITLE = msg;
            // The ".1" suffixes on this key and the key label key must match the bundle's key
            // names exactly, or the English defaults stay in use.
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.titleEncryptKey.1");
            if (msg != null)
                titleEncryptionKey = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.titleBackupImage");
            if (msg != null)
                titleBackupImage = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.keyLbl.1");
            if (msg != null)
                keyLbl = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.confirmLbl");
            if (msg != null)
                confirmLbl = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.firewareBackupDescr");
            if (msg != null)
                firewareBackupDescr = msg;

            msg = LocalizeUtils.getResStr(res, "ui.okBtn");
            if (msg != null)
                okBtn = msg;
            msg = LocalizeUtils.getResStr(res, "ui.okBtn.mne");
            if (msg != null)
                okBtnMne = msg;
            msg = LocalizeUtils.getResStr(res, "ui.cancelBtn");
            if (msg != null)
                cancelBtn = msg;
            msg = LocalizeUtils.getResStr(res, "ui.cancelBtn.mne");
            if (msg != null)
                cancelBtnMne = msg;
            msg = LocalizeUtils.getResStr(res, "ui.browseBtn");
            if (msg != null)
                browseBtn = msg;
            msg = LocalizeUtils.getResStr(res, "ui.browseBtn.mne");
            if (msg != null)
                browseBtnMne = msg;

            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.emptyEncryptionKey");
            if (msg != null)
                msgEmptyEncryptionKey = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.differentEncryptionConfirm");
            if (msg != null)
                msgDifferentEncryptionConfirm = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.minCharsForEncryption");
            if (msg != null)
                msgMinCharsForEncryption = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.maxCharsForEncryption");
            if (msg != null)
                msgMaxCharsForEncryption = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.asciiCharsOnly");
            if (msg != null)
                msgAsciiCharsOnly = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.filePath");
            if (msg != null)
                msgFilePath = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.fileDoesNotExist");
            if (msg != null)
                msgFileDoesNotExist = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.overwriteFile");
            if (msg != null)
                msgOverwriteFile = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.readOnlyFile");
            if (msg != null)
                msgReadOnlyFile = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.msg.invalidPath");
            if (msg != null)
                msgInvalidPath = msg;
            msg = LocalizeUtils.getResStr(res, "backupRestore.ui.restoreInfoLbl");
            if (msg != null)
                restoreInfoLbl = msg;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Runs per instance after the static localization, so the widgets show the bundle text;
     * UIUtils applies each one-letter mnemonic string to its button.
     */
    private void initUiResources() {
        lblKey.setText(keyLbl);
        lblConfirm.setText(confirmLbl);
        lblRestoreInfo.setText(restoreInfoLbl);
        btnOk.setText(okBtn);
        UIUtils.setMnemonic(btnOk, BackupRestoreDialog.okBtnMne);
        btnCancel.setText(cancelBtn);
        UIUtils.setMnemonic(btnCancel, BackupRestoreDialog.cancelBtnMne);
        btnBrowse.setText(browseBtn);
        UIUtils.setMnemonic(btnBrowse, BackupRestoreDialog.browseBtnMne);
    }
}
