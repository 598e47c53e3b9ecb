/*
 * Shows a small modal dialog that asks the user whether to create a backup image or restore one,
 * and reports the choice as an integer. When the class loads, its label, button and size values
 * are first set to built-in defaults and then overridden by any entries found in the shared
 * resource bundle. The constructor lays out one label above two buttons. Each button stores its
 * option in returnCode and disposes the dialog, so a caller shows the dialog and then reads
 * getReturnCode. The code is -1 if the window was closed without pressing either button.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This dialog is used to select a backup/restore mode (backup or restore).
 */
@SuppressWarnings("serial")
public class BackupRestoreModeDialog extends UtilDialog {
    static Logger logger = Logger.getLogger(BackupRestoreModeDialog.class);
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

    private JLabel lblSelectAction = new JLabel(selectActionLbl);
    private JButton btnBackup = new JButton(backupBtn);
    private JButton btnRestore = new JButton(restoreBtn);

    /**
     * These statics must keep having no initializers: they are declared below the static block,
     * and an initializer here would run after that block and overwrite the loaded values.
     */
    private static String TITLE;
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    private static String selectActionLbl;
    private static String backupBtn;
    private static String restoreBtn;
    
    /**
     * A backup choice yields 1 and a restore choice yields 0; the initial returnCode of -1 lies
     * outside both, so a caller can tell that no button was pressed.
     */
    public static int BACKUP_OPTION;
    public static int RESTORE_OPTION;
    static {
        BACKUP_OPTION = 1;
        RESTORE_OPTION = 0;
    }

    private int returnCode = -1;


    public BackupRestoreModeDialog(JDialog parent) {
        // TITLE is read here and was already filled in by the class's static initialization before
        // any instance exists.
        super(parent, TITLE, true);
        
        try {
            jbInit();
            initialize();
            
            pack();
            // The minimum size is applied after pack(), so the dialog opens at its packed size and
            // the user cannot shrink it below the configured width and height.
            setMinimumSize(new Dimension(rootPaneWidth, rootPaneHeight));
            setResizable(true);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.oblato.vpm.ui.util.UtilDialog#getReturnCode()
     */
    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    private void jbInit() {
        this.setLayout(new GridBagLayout());
        ((JPanel)this.getContentPane()).setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        
        // Each component takes one column, in rows 0, 1 and 2, with 15 by 5 pixels of internal
        // padding; the buttons fill horizontally, so both stretch to the width of the widest cell.
        this.add(lblSelectAction, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 15, 5));
        this.add(btnBackup, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 15, 5));
        this.add(btnRestore, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 15, 5));
    }
    
    private void initialize() {
        // The value is stored before dispose() is called, so when the modal show call returns, the
        // caller already sees the chosen option.
        btnBackup.addActionListener(e -> {
            BackupRestoreModeDialog.this.returnCode = BACKUP_OPTION;
            BackupRestoreModeDialog.this.dispose();
        });
        
        btnRestore.addActionListener(e -> {
            BackupRestoreModeDialog.this.returnCode = RESTORE_OPTION;
            BackupRestoreModeDialog.this.dispose();
        });
    }
    
    // Initialize resources.
    private static void resourceDefaults() {
        TITLE = "Backup and Restore";
        rootPaneWidth = 300;
        rootPaneHeight = 180;
        
        selectActionLbl = "<html>This Firebox runs Fireware v12.2 or lower. Do you want to create a new backup image or "
                + "restore an existing backup image to the Firebox?</html>";
        backupBtn = "Create a backup image of the Firebox";
        restoreBtn = "Restore a backup image to the Firebox";
    }

    // Initialize localized resources.
    private static void initLocalization() {
        try {
            Integer val;
            String str;

            // A null result means the key is missing, and the default from resourceDefaults stays
            // in place; the same rule applies to each string key below.
            val = LocalizeUtils.getResInt(res,"BackupRestoreModeDialog.ui.rootPaneWidth");
            if (val != null) rootPaneWidth = val;
            val = LocalizeUtils.getResInt(res,"BackupRestoreModeDialog.ui.rootPaneHeight");
            if (val != null) rootPaneHeight = val;

            // title
            if ( (str = LocalizeUtils.getResStr(res, "BackupRestoreModeDialog.ui.title")) != null) TITLE = str;
            if ( (str = LocalizeUtils.getResStr(res, "BackupRestoreModeDialog.ui.selectActionLbl")) != null) selectActionLbl = str;
            if ( (str = LocalizeUtils.getResStr(res, "BackupRestoreModeDialog.ui.backupBtn")) != null) backupBtn = str;
            if ( (str = LocalizeUtils.getResStr(res, "BackupRestoreModeDialog.ui.restoreBtn")) != null) restoreBtn = str;
        }
        catch (Throwable e) {
            // If an exception occurs partway through, values read before the failure are kept and
            // the rest stay at their defaults.
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
