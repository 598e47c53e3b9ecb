/*
 * Lets the user pick an upgrade image file and, on OK, checks that the path names an existing
 * regular file. The Frame constructor derives the version from the configuration's model and may
 * show an error before it builds the pane. The Dialog constructor takes the version and the
 * expected file location from its caller. The inner pane sets imagePath only when OK succeeds, so
 * callers read getAppVersion and getImagePath after the modal dialog closes.
 */
package com.oblato.vpm.ui.backup;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.UtilButtonPanel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * Chooses the Fireware upgrade image (.wgu or .sysa-dl) for the configuration's model. The return
 * code is 0 when an existing file was chosen; getImagePath then gives it. getAppVersion gives the
 * Fireware version the upgrade is for, "-1" when the configuration's model has none (an error has
 * then been shown and the dialog should not be opened).
 */
public class UpgradeDialog extends CommonPropDialog {

    static Logger logger = Logger.getLogger(UpgradeDialog.class);
    static final String resourceFile = "com.oblato.vpm.ui.backup.Resource";
    static ResourceBundle res = null;

    private static String title;
    private static String chooseImageLbl;
    private static String imageNotFoundLbl;
    private static String imageFileLbl;
    private static String browseBtn;
    private static String noUpgradeForModelMsg;
    private static String fileDoesNotExistMsg;

    static {
        try {
            // Defaults are assigned before the bundle loads, so every label keeps its English text
            // if getBundle throws; initLocalization then replaces each key it finds.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
    /**
     * Stays "-1" when the Frame constructor finds no base version for the model.
     */
    private String appVersion = "-1";
    /**
     * Null until the pane's ok accepts a path, so a cancelled dialog leaves it null.
     */
    private String imagePath;

    /** From the Policy Manager: the image is taken from the catalog of installed images, or browsed for. */
    public UpgradeDialog(Frame parent, IPropertyManager propManager) {
        super(parent, title, true);
        // Reads the model from the "system-parameters" property; a null model skips the version
        // lookup and leads to the error branch below.
        String model = ((SystemParamsObj) propManager.getProp("system-parameters", "")).getForModel();
        String version = model == null ? null : ModelInfo.getBaseVersion(model);
        String path = "";
        if (version == null) {
            // The error is shown, but the dialog is still built with an empty path field, so
            // callers must check getAppVersion before showing it.
            UtilDialog.error(parent, MessageFormat.format(noUpgradeForModelMsg, new Object[] {model}),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        } else {
            appVersion = version;
            CatalogReader reader = new CatalogReader();
            String fileName = reader.getUpgradeImageName(model, version, version);
            String dirPath = reader.getUpgradeDirPath(model, version, version);
            // The field is prefilled only when both catalog lookups return non-null; for example,
            // directory "/opt/img" and file "a.wgu" give "/opt/img/a.wgu" where the separator is
            // '/'. Otherwise the field starts empty.
            if (fileName != null && dirPath != null)
                path = dirPath + File.separatorChar + fileName;
        }
        super.initialize(new UpgradePane(chooseImageLbl, path), panelButton, false);
        setResizable(true);
    }

    /** From a device connection: the catalog's image for the device's version is not at dirPath. */
    public UpgradeDialog(Dialog parent, IPropertyManager propManager, String applianceVersion, String fileName,
            String dirPath) {
        super(parent, title, true);
        // Taken from the caller unchecked; getAppVersion returns "-1" here only if the caller
        // passed it.
        appVersion = applianceVersion;
        String text = MessageFormat.format(imageNotFoundLbl, new Object[] {fileName, dirPath});
        // The field is prefilled with the same path that was reported missing, so OK fails unless
        // the file appears there or the user picks another one.
        super.initialize(new UpgradePane(text, dirPath + File.separatorChar + fileName), panelButton, false);
        setResizable(true);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getImagePath() {
        return imagePath;
    }

    private static void resourceDefaults() {
        title = "Upgrade";
        chooseImageLbl = "Select the upgrade image file for the Firebox.";
        imageNotFoundLbl = "<html>The upgrade image {0} was not found in {1}.<br>Select the upgrade image file.</html>";
        imageFileLbl = "Upgrade image:";
        browseBtn = "Browse...";
        noUpgradeForModelMsg = "No upgrade image is available for the model {0}.";
        fileDoesNotExistMsg = "The file {0} does not exist.";
    }

    private static void initLocalization() {
        try {
            String s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.ui.title")) != null) title = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.ui.chooseImageLbl")) != null) chooseImageLbl = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.ui.imageNotFoundLbl")) != null) imageNotFoundLbl = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.ui.imageFileLbl")) != null) imageFileLbl = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.ui.browseBtn")) != null) browseBtn = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.msg.noUpgradeForModelMsg")) != null) noUpgradeForModelMsg = s;
            if ((s = LocalizeUtils.getResStr(res, "UpgradeDialog.msg.fileDoesNotExistMsg")) != null) fileDoesNotExistMsg = s;
        } catch (Throwable exp) {
            logger.error(exp.getMessage(), exp);
        }
    }

    private class UpgradePane extends AbstractPropPane {
        /**
         * ok reads only this field, so a path typed by hand is accepted just as one chosen by
         * browsing.
         */
        private JTextField txtPath = new JTextField();

        UpgradePane(String description, String path) {
            txtPath.setText(path);
            JButton btnBrowse = new JButton(browseBtn);
            btnBrowse.addActionListener(e -> browse());
            JPanel row = new JPanel(new BorderLayout(5, 0));
            row.add(new JLabel(imageFileLbl), BorderLayout.WEST);
            row.add(txtPath, BorderLayout.CENTER);
            row.add(btnBrowse, BorderLayout.EAST);
            setLayout(new BorderLayout(0, 15));
            add(new JLabel(description), BorderLayout.NORTH);
            add(row, BorderLayout.CENTER);
            setPreferredSize(new Dimension(520, 100));
        }

        private void browse() {
            // Empty or bare-name text has no parent directory, and the chooser then opens at its
            // default location.
            File current = new File(txtPath.getText().trim());
            JFileChooser fc = current.getParentFile() != null && current.getParentFile().isDirectory()
                    ? FileChooserFactory.instance(current.getParent()) : FileChooserFactory.instance();
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // The filter only limits what the chooser lists; ok checks that the file exists, so a
            // typed path with another extension still passes.
            fc.setFileFilter(new FileNameExtensionFilter("wgu, sysa-dl", "wgu", "sysa-dl"));
            // Cancelling the chooser leaves the current text untouched.
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                txtPath.setText(fc.getSelectedFile().getPath());
        }

        /** 1 keeps the dialog open while the file does not exist. */
        public int ok() {
            String path = txtPath.getText().trim();
            // isFile also rejects directories; the trimmed text is both what is tested and what is
            // stored.
            if (path.length() == 0 || !new File(path).isFile()) {
                UtilDialog.error(this, MessageFormat.format(fileDoesNotExistMsg, new Object[] {path}),
                        ConfigConst.GENERIC_DIALOG_TITLE);
                txtPath.requestFocusInWindow();
                return 1;
            }
            imagePath = path;
            return 0;
        }
    }
}
