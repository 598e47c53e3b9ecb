/*
 * Lets the user name a VPN connection and download an IKEv2 client profile archive for it.
 * Clicking Download validates the name, asks for a .tgz save location, checks that file, then
 * opens a ConnectApplianceDialog in profile-download mode with this pane as its callback. The
 * chosen file stays in saveFile between the click and notifyFinish, which writes the returned
 * bytes there, reports the path and hides the window. The layout differs between embedded and
 * standalone use, and the standalone form adds a save reminder and focuses Download.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

public class IKEv2DownloadProfilePane extends AbstractPropPane implements ConnectApplianceCallback {
    static Logger logger = Logger.getLogger(IKEv2DownloadProfilePane.class);
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    static ResourceBundle res = null;

    // Translatable strings
    private static int rootPaneWidth;
    /**
     * Together with rootPaneWidth, this is the preferred pane size applied in the constructor: 440
     * by 200 by default, and the bundle can override it.
     */
    private static int rootPaneHeight;
    private static String descrStr;
    private static String vpnNameStr;
    private static String vpnNameNoteStr;
    private static String saveNoteStr;
    private static String downloadStr;

    private static String emptyVpnNameStr;
    private static String invalidVpnNameStr;
    private static String tooLongVpnNameStr;
    private static String fileReadOnlyStr;
    private static String fileExistsStr;
    private static String fileSavedStr;

    private static final String DEFAULT_VPN_NAME = "WG IKEv2";
    private static final int    MAX_VPNNAME_LENGTH = 32;

    /** ID for "all clients" */
    private static final String ALL_CLIENTS = "IKEv2-ALL";

    private IPropertyManager propManager;
    private boolean isEmbedded;

    private JTextField txtVpnName = new JTextField();
    /**
     * Instance initializers run after the static block, so the button gets the localized label
     * rather than null.
     */
    private JButton btnDownload = new JButton(downloadStr);

    /**
     * Set by btnDownload_actionPerformed before the connect dialog opens and read by notifyFinish,
     * so it holds the last approved choice.
     */
    private File saveFile;

    static {
        try {
            // Defaults first, then bundle overrides; a failure here is only logged, so the
            // defaults remain.
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    public IKEv2DownloadProfilePane(IPropertyManager ppm) {
        // Uses the standalone layout, which is how IKEv2DownloadProfileDialog builds it.
        this(ppm, false);
    }

    public IKEv2DownloadProfilePane(IPropertyManager ppm, boolean isEmbedded) {
        super();
        try {
            this.propManager = ppm;
            this.isEmbedded = isEmbedded;

            // initData sets the default name and field width; a Throwable from it or from jbInit
            // is logged, not rethrown, which can leave the pane partly built.
            initData();
            jbInit();

            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Set the enabled state of the GUI components in this panel.
     *
     * @param flag true to enable editing, false to disable it
     */
    @Override
    public void setGUIEnabled(boolean flag) {
        // The field uses setEditable rather than setEnabled, so in view-only mode its text can
        // still be selected but not changed.
        txtVpnName.setEditable( flag );
        btnDownload.setEnabled( flag );
    }

    private void initData() {
        txtVpnName.setText(DEFAULT_VPN_NAME);
        txtVpnName.setColumns( 15 );
    }

    private void jbInit() {
        btnDownload.addActionListener( e -> btnDownload_actionPerformed() );

        setLayout(new GridBagLayout());

        if (isEmbedded) {
            // Gridwidth 0 is GridBagConstraints.REMAINDER, so the description spans the whole
            // first row; the embedded form stacks name, note and button in column 1, without the
            // save note or icon.
            this.add(new JLabel(descrStr),
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
            this.add(new JLabel(vpnNameStr),
                    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            this.add(txtVpnName,
                    new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
            this.add(new JLabel(vpnNameNoteStr),
                    new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 5), 0, 0));
            this.add(btnDownload,
                    new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // Vertical glue with weighty 1.0 takes the spare height so the rows above stay at the
            // top.
            this.add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        } else {

            this.add(new JLabel(descrStr),
                    new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
            this.add(new JLabel(vpnNameStr),
                    new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
            this.add(txtVpnName,
                    new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
            // Here the button sits on the name row and ends it with REMAINDER, and the info icon
            // and save note follow below.
            this.add(btnDownload,
                    new GridBagConstraints(3, 1, 0, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            this.add(new JLabel(vpnNameNoteStr),
                    new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 5), 0, 0));
            this.add(new JLabel(VpmUIManager.getIcon("info.icon")),
                    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
            this.add(new JLabel(saveNoteStr),
                    new GridBagConstraints(1, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
            this.add(Box.createVerticalGlue(),
                    new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

            // Queued on the event thread so the focus request runs after construction has
            // finished.
            SwingUtilities.invokeLater(() -> btnDownload.requestFocusInWindow());
        }
    }

    /**
     * Commit the data in this panel.
     *
     * @return always 0
     */
    @Override
    public int ok() {
        // Nothing to do here
        return 0;
    }

    private void btnDownload_actionPerformed() {
        String vpnName = txtVpnName.getText();
        // Checked separately because the pattern below uses * and would accept an empty string.
        if (vpnName.isEmpty()) {
            UtilDialog.error(getTopLevelAncestor(), emptyVpnNameStr, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        // The VPN name is used in the suggested file name,
        // so it is restricted to letters, digits, _, - and space
        if (!vpnName.matches("[\\w\\- ]*")) {
            // Reached for a name such as "VPN.1", where the period falls outside the pattern; "My
            // VPN-1" passes.
            UtilDialog.error(getTopLevelAncestor(), invalidVpnNameStr, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        } else if (vpnName.length() > MAX_VPNNAME_LENGTH) {
            UtilDialog.error(getTopLevelAncestor(), tooLongVpnNameStr, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        // Now, make user pick the file
        JFileChooser chooser = new JFileChooser();

        // The returned path serves as a file stem; when it is null the chooser's current directory
        // is used instead, and .tgz is appended in either case.
        String suggestedDir = Path.getPath(Path.APPDOCS, vpnName);
        if (suggestedDir == null) {
            suggestedDir = chooser.getCurrentDirectory().getAbsolutePath();
        }

        FileNameExtensionFilter filter = new FileNameExtensionFilter("Gzipped Tar File", "tgz");
        chooser.addChoosableFileFilter(filter);
        // Makes the added filter the active one, so the .tgz filter is selected when the chooser
        // opens.
        chooser.setFileFilter(filter);
        chooser.setSelectedFile(new File(suggestedDir + ".tgz"));

        // Cancel, closing the chooser, or an error all return before saveFile is touched.
        if (chooser.showSaveDialog(getTopLevelAncestor()) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        saveFile = chooser.getSelectedFile();

        // Only the bare file name is validated here; a non-null result is an error message shown
        // as it is.
        String filenameError = ConfigUtils.validateFileName(saveFile.getName());
        if (filenameError != null) {
            UtilDialog.error(getTopLevelAncestor(), filenameError, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        } else if (saveFile.exists() && !saveFile.canWrite()) {
            String msg = MessageFormat.format(fileReadOnlyStr, saveFile.getAbsolutePath());
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        } else if (saveFile.exists()) {
            String msg = MessageFormat.format(fileExistsStr, saveFile.getAbsolutePath());
            // Any answer other than 0 cancels the download.
            if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE) != 0) {
                return;
            }
        }

        // The cast requires the pane to sit inside a Dialog, which also becomes the connect
        // dialog's parent and title source.
        Dialog topAnc = (Dialog)getTopLevelAncestor();
        ConnectApplianceDialog connectDialog =
                new ConnectApplianceDialog(topAnc,
                        topAnc.getTitle(),
                        propManager,
                        ConnectApplianceDialog.MODE_DOWNLOAD_IKEV2_PROFILE);

        // Hands over the frame's current server only when one is set.
        if (VpmFrame.getWsmServer() != null) {
            connectDialog.setWSMServer(VpmFrame.getWsmServer(), false);
        }

        // Three strings for the download: a fixed label, the all-clients ID and the validated VPN
        // name.
        connectDialog.setWorkerData(new String[] { "WG IKEv2 MVPN", ALL_CLIENTS, vpnName });

        // Registering this pane means notifyFinish later writes into saveFile.
        connectDialog.setCallback(this);
        connectDialog.snapToCenter(getTopLevelAncestor());
        connectDialog.setVisible(true);
    }

    @Override
    public void notifyStart(Object message) {
        // Nothing to do
    }

    @Override
    public void notifyProgress(Object message) {
        // Nothing to do
    }

    @Override
    public void notifyFinish(Object message) {
        // Null means no data came back, so nothing is written and the window stays open.
        if (message == null) {
            return;
        }

        // Creates or truncates saveFile, and try-with-resources closes the stream even when the
        // write fails; the message must be a byte array, or the cast throws.
        try (FileOutputStream os = new FileOutputStream(saveFile)) {
            os.write((byte[])message);
        } catch (IOException ex) {
            // The write error text is shown and the window stays open, so the user can try again.
            UtilDialog.error(getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        String msg = MessageFormat.format(fileSavedStr, saveFile.getPath());
        UtilDialog.info(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        // Hides, without disposing, the enclosing window after a successful save.
        getTopLevelAncestor().setVisible(false);
    }

    @Override
    public boolean isStopped() {
        // Always reports to the connect dialog that it has not stopped.
        return false;
    }

    private static void resourceDefaults() {

        rootPaneWidth   = 440;
        rootPaneHeight  = 200;

        descrStr        = "<html>To download a set of configuration scripts and instructions for " +
                "various IKEv2 clients, click <b>Download</b>.</html>";
        vpnNameStr      = "VPN Connection Name:";
        vpnNameNoteStr  = "<html><i>This name appears as the VPN Connection Name on the client.</i></html>";
        saveNoteStr     = "<html>Before you download the file, save any configuration changes to the Firebox. The information in the file is based on the current Firebox configuration.<html>";
        downloadStr     = "Download...";

        emptyVpnNameStr   = "The VPN Connection Name cannot be empty.";
        invalidVpnNameStr = "The VPN Connection Name can only contain the following characters: A-Z, 0-9, _, - and space.";
        tooLongVpnNameStr = "The VPN Connection Name must be 32 characters or less.";
        fileSavedStr      = "The file has been saved at: {0}";
        fileReadOnlyStr   = "{0} is read-only.";
        // In these templates MessageFormat replaces {0} with the file path.
        fileExistsStr     = "{0} already exists.\n Do you want to replace it?";
    }

    private static void initLocalization() {

        try {

            Integer tmp2 = null;
            String tmp;

            // A missing value keeps its default; an exception part way through leaves every later
            // value at its default too.
            tmp2 = LocalizeUtils.getResInt(res, "IKEv2DownloadProfilePane.ui.rootPaneWidth"); if (tmp2!= null) rootPaneWidth = tmp2;
            tmp2 = LocalizeUtils.getResInt(res, "IKEv2DownloadProfilePane.ui.rootPaneHeight"); if (tmp2!= null) rootPaneHeight = tmp2;

            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.descrStr"); if (tmp != null ) { descrStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.vpnNameStr"); if (tmp != null ) { vpnNameStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.vpnNameNoteStr"); if (tmp != null ) { vpnNameNoteStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.saveNoteStr"); if (tmp != null ) { saveNoteStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.downloadStr"); if (tmp != null ) { downloadStr = tmp; }

            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.emptyVpnNameStr"); if (tmp != null ) { emptyVpnNameStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.invalidVpnNameStr"); if (tmp != null ) { invalidVpnNameStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.tooLongVpnNameStr"); if (tmp != null ) { tooLongVpnNameStr = tmp; }

            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.fileReadOnlyStr"); if (tmp != null ) { fileReadOnlyStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.fileExistsStr"); if (tmp != null ) { fileExistsStr = tmp; }
            tmp = LocalizeUtils.getResStr(res, "IKEv2DownloadProfilePane.ui.fileSavedStr"); if (tmp != null ) { fileSavedStr = tmp; }

        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

}
