/*
 * Builds the landing panel for mobile VPN setup, with one section each for IKEv2, SSL, L2TP and
 * IPSec. Each section shows Configure (plus a profile or client download where offered) and a
 * checkmark when that type is already set up, and a wizard button plus a manual-configure link
 * when it is not. The static initializer first assigns English defaults and then overrides them
 * from the resource bundle. The constructor reads the enabled flags before building the panels,
 * because every panel builder branches on them. Opening a config dialog or wizard hides the host
 * dialog first, and SSL downloads pass through downloadFile and its callback to saveFile, which
 * writes the returned bytes.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SslVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.remoteusers.wiz_ikev2.IKEv2ConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_ssl.SslConfigWizard;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.HyperLinkLabel;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * A property pane that only launches other dialogs, so it holds no editable settings of its own
 * and its ok() has nothing to check.
 */
public class MobileVpnLandingPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(MobileVpnLandingPane.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static initializer; every localization key
     * read from it starts with the class name followed by ".ui.".
     */
    static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
    /**
     * Stays null until the static initializer loads the bundle; initLocalization reads every
     * override from it through LocalizeUtils.
     */
    static ResourceBundle res = null;

    /**
     * Preferred pane size, 550 by 625 unless the bundle supplies width or height keys; the
     * constructor applies it after the components are built.
     */
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    /**
     * Every UI string below gets an English default in resourceDefaults and is replaced only when
     * the bundle has a non-null value for its key.
     */
    private static String strConfigure;
    private static String strWizard;
    private static String strProfile;
    private static String strDownloadClient;
    private static String strInfo;
    private static String strManuallyConfigure;
    private static String strIkev2Title;
    private static String strIkev2Info;
    private static String strIkev2InfoRec;
    private static String strSslTitle;
    private static String strSslInfo;
    private static String strSslInfoRec;
    private static String strL2tpTitle;
    private static String strL2tpInfo;
    private static String strL2tpInfoRec;
    private static String strIpsecTitle;
    private static String strIpsecInfo;
    private static String strIpsecInfoRec;
    private static String strDownloadTitle;
    private static String strDownload;
    private static String strDownloadSupport;
    private static String strFileExists;
    private static String strNoDownloadData;
    private static String strErrorWritingFile;
    private static String strSslDownloadWinTitle;
    private static String strSslDownloadWinDescr;
    private static String strSslDownloadMacTitle;
    private static String strSslDownloadMacDescr;
    private static String strSslDownloadOvpnTitle;
    private static String strSslDownloadOvpnDescr;

    /**
     * Marker action command: setEnabledButtons enables or disables only buttons that carry it, so
     * untagged Configure buttons keep their state when the GUI is disabled.
     */
    private static final String CONTROLLED_ACTION = "CONTROLLED_ACTION";

    /**
     * Captured once by initData during construction; the panels are built from these values and
     * are not rebuilt by anything in this class.
     */
    private boolean isIkev2Enabled;
    private boolean isSslEnabled;
    private boolean isL2tpEnabled;
    /**
     * Count of IPSec mobile VPN entries with the IKEv2 entry left out; buildIpsecPanel shows the
     * checkmark only when it is above zero.
     */
    private int numIpsecConfigured;

    /**
     * Owner of every config dialog and wizard opened from here; the landing dialog itself is held
     * in thisDialog and is hidden before those open.
     */
    private Frame parent;
    private JDialog thisDialog;
    private IPropertyManager propManager;

    static {
        // resourceDefaults runs first, so all strings and sizes have values even if bundle loading
        // throws; in that case the catch only logs and initLocalization is skipped.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable t) {
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Order matters: initData must fill the enabled flags and IPSec count before jbInit calls the
     * panel builders. Any Throwable is logged and swallowed, so a failure leaves the pane with
     * only the components added so far and without the preferred size.
     */
    public MobileVpnLandingPane(Frame parent, JDialog thisDialog, IPropertyManager propManager) {
        try {
            this.parent = parent;
            this.thisDialog = thisDialog;
            this.propManager = propManager;
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();

            // Set last, from the static dimensions, which default to 550 by 625.
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    private void initData() {
        isIkev2Enabled = ConfigUtils.isMobileIKEv2Enabled(propManager);
        isSslEnabled = ConfigUtils.isMobileSslVpnEnabled(propManager);
        isL2tpEnabled = ConfigUtils.isL2TPEnabled(propManager);

        // The IKEv2 entry, if present, is not counted as an IPSec configuration
        Object obj = propManager.getProp("group-muvpn-info", "WG IKEv2 MVPN");
        // Worked values: three entries with the IKEv2 entry present gives 2, three entries without
        // it gives 3, and a null list gives 0 whatever the IKEv2 lookup returned.
        Object[] list = propManager.getPropList("group-muvpn-info");
        numIpsecConfigured = (list == null) ? 0 : (obj == null) ? list.length : list.length - 1;
    }

    /**
     * Stacks the intro text and the four VPN sections in rows 0 to 4 of one column. Gridwidth 0 is
     * GridBagConstraints.REMAINDER, so each row spans the full width, and weightx 1 with
     * HORIZONTAL fill stretches it.
     */
    private void jbInit() {

        this.setLayout(new GridBagLayout());

        // The 20-pixel bottom inset separates the intro from the first section, and the sections
        // are separated by 15 pixels each, except the last one.
        add(new JLabel(strInfo), new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));

        add(buildIkev2Panel(), new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        add(buildSslPanel(), new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        add(buildL2tpPanel(), new GridBagConstraints(0, 3, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
        add(buildIpsecPanel(), new GridBagConstraints(0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Glue in row 5 has weighty 1 and takes all extra height, so the sections stay packed at
        // the top when the pane is taller than needed.
        add(Box.createVerticalGlue(), new GridBagConstraints(0, 5, 0, 1, 0, 1, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Keeps the label's default font family and makes it bold at 16 points, giving the same title
     * style to all four sections.
     */
    private JLabel buildTitleLbl(String title) {
        JLabel lbl = new JLabel(title);
        Font font = lbl.getFont();
        font = new Font(font.getName(), Font.BOLD, 16);
        lbl.setFont(font);
        return lbl;
    }

    /**
     * Makes a read-only HTML text pane that looks like a label but shows the text as a clickable
     * link. HONOR_DISPLAY_PROPERTIES lets the label font set below take effect for the HTML
     * content. Focus is turned off and the margin and background are removed so it sits next to
     * the buttons like plain text.
     */
    private JComponent buildInfoComponent(String text, Consumer<?> onClick) {
        JTextPane editPane = new JTextPane();
        editPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
        editPane.setContentType("text/html");
        editPane.setOpaque(false);
        editPane.setEditable(false);
        editPane.setFont(new JLabel().getFont());
        editPane.setFocusable(false);
        editPane.setMargin(new Insets(0, 0, 0, 0));

        // Only ACTIVATED events (clicks) run the callback; hover enter and exit events are
        // ignored. The callback always receives null, and the link's empty href is never used.
        editPane.addHyperlinkListener(e -> {
            HyperlinkEvent.EventType type = e.getEventType();
            if (type == HyperlinkEvent.EventType.ACTIVATED) {
                onClick.accept(null);
            }
        });
        // The text is inserted into the HTML unescaped, so any markup in a localized string is
        // rendered rather than shown literally.
        editPane.setText("<html><a href=\"\">" + text + "</a></html>");
        return editPane;
    }

    /**
     * Rows 0 to 2 hold the title, the description and the recommendation, and row 3 holds the
     * actions. When IKEv2 is enabled, row 3 has Configure and Client Profile buttons and the title
     * gets a checkmark; otherwise it has the wizard button and a manual-configure link.
     */
    private JPanel buildIkev2Panel() {

        JPanel panel = new JPanel(new GridBagLayout());

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        JLabel lbl = buildTitleLbl(strIkev2Title);
        p1.add(lbl);
        panel.add(p1, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(new JLabel(strIkev2Info), new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        panel.add(new JLabel(strIkev2InfoRec), new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

        if (isIkev2Enabled) {
            JButton btnConfigure = new JButton(strConfigure);
            btnConfigure.addActionListener(e -> {
                doIkev2Config();
            });
            JButton btnDownloadClient = new JButton(strProfile);
            // Tagged so setGUIEnabled can disable the profile download; the Configure button next
            // to it is not tagged.
            btnDownloadClient.setActionCommand(CONTROLLED_ACTION);
            btnDownloadClient.addActionListener(e -> {
                doIkev2Profile();
            });

            lbl.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));

            panel.add(btnConfigure, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            panel.add(btnDownloadClient, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        } else {
            JButton btnWizard = new JButton(strWizard);
            // The wizard button is tagged, so it follows setGUIEnabled; the manual-configure link
            // beside it is not a button and is never toggled.
            btnWizard.setActionCommand(CONTROLLED_ACTION);
            btnWizard.addActionListener(e -> {
                doIkev2Wizard();
            });
            panel.add(btnWizard, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            // The link opens the same configuration dialog as the Configure button shown when
            // IKEv2 is already enabled.
            panel.add(buildInfoComponent(strManuallyConfigure, evt -> {
                doIkev2Config(null);
            }),
                    new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        }

        return panel;
    }

    /**
     * Adapter so button listeners and link callbacks both reach the single dialog-opening routine.
     */
    private void doIkev2Config() {
        doIkev2Config(null);
    }

    private void doIkev2Config(Object evt) {
        // Hides the landing dialog before showing the configuration dialog; nothing here shows it
        // again afterwards.
        thisDialog.setVisible(false);
        IKEv2ConfigDialog dlg = new IKEv2ConfigDialog(parent, propManager, true);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    /**
     * canEnableMuvpnIkev2 returns a message when IKEv2 cannot be enabled. In that case the error
     * is shown, and the landing dialog stays visible and no wizard opens.
     */
    private void doIkev2Wizard() {
        String sMsg = ConfigUtils.canEnableMuvpnIkev2(propManager);
        if (sMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        thisDialog.setVisible(false);
        IKEv2ConfigWizard dlg = new IKEv2ConfigWizard(parent, propManager);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }

    /**
     * Unlike the configure and wizard actions, this leaves the landing dialog visible, so the
     * profile dialog opens on top of it.
     */
    private void doIkev2Profile() {
        IKEv2DownloadProfileDialog dlg = new IKEv2DownloadProfileDialog(parent, propManager, true);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    /**
     * Same layout as the IKEv2 section. When SSL is enabled, row 3 has Configure and a client
     * download button; otherwise it has the wizard button and the manual-configure link.
     */
    private JPanel buildSslPanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        JLabel lbl = buildTitleLbl(strSslTitle);
        p1.add(lbl);
        panel.add(p1, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(new JLabel(strSslInfo), new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        panel.add(new JLabel(strSslInfoRec), new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

        if (isSslEnabled) {
            JButton btnConfigure = new JButton(strConfigure);
            btnConfigure.addActionListener(e -> {
                doSslConfig();
            });
            JButton btnDownloadClient = new JButton(strDownloadClient);
            // Only the download button is tagged, so disabling the GUI leaves Configure usable.
            btnDownloadClient.setActionCommand(CONTROLLED_ACTION);
            btnDownloadClient.addActionListener(e -> {
                doSslDownload();
            });

            lbl.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));

            panel.add(btnConfigure, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
            panel.add(btnDownloadClient, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

        } else {
            JButton btnWizard = new JButton(strWizard);
            btnWizard.setActionCommand(CONTROLLED_ACTION);
            btnWizard.addActionListener(e -> {
                doSslWizard();
            });
            panel.add(btnWizard, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            panel.add(buildInfoComponent(strManuallyConfigure, evt -> {
                doSslConfig(null);
            }),
                    new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));

        }

        return panel;
    }

    private void doSslConfig() {
        doSslConfig(null);
    }

    private void doSslConfig(Object evt) {
        thisDialog.setVisible(false);
        SslVpnConfigMainDialog dlg = new SslVpnConfigMainDialog(parent, propManager, true);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    /**
     * Unlike the IKEv2 and L2TP wizards, there is no prerequisite check before the landing dialog
     * is hidden.
     */
    private void doSslWizard() {
        thisDialog.setVisible(false);
        SslConfigWizard dlg = new SslConfigWizard(parent, propManager);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }

    /**
     * Builds and shows a modal chooser with three download options (Windows client, macOS client
     * and .ovpn profile), plus a note that includes the port the portal listens on.
     */
    private void doSslDownload() {
        // Port lookup order: the portal object's port if that object exists, otherwise the SSL-VPN
        // config port, otherwise 443. Example: no portal and an SSL-VPN port of 4100 puts 4100
        // into the note.
        int port = 443;
        VpnPortalObj vpnPortal = (VpnPortalObj) propManager.getProp("vpn-portal", "");
        if (vpnPortal != null) {
            port = vpnPortal.getPort();
        } else {
            SslVpnObj prop = (SslVpnObj) this.propManager.getProp("sslvpn", "SSL-VPN");
            if (prop != null) {
                port = prop.getConfigPort();
            }
        }

        // Each button passes its own ConnectApplianceDialog mode to downloadFile, and that mode
        // decides which file the appliance returns.
        JButton btnDownload1 = new JButton(strDownload);
        btnDownload1.addActionListener((e) -> {
            downloadFile(ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_WIN);
        });

        JButton btnDownload2 = new JButton(strDownload);
        btnDownload2.addActionListener((e) -> {
            downloadFile(ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_MAC);
        });

        JButton btnDownload3 = new JButton(strDownload);
        btnDownload3.addActionListener((e) -> {
            downloadFile(ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN);
        });

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

        panel.add(new JLabel(strSslDownloadWinTitle), new GridBagConstraints(0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(new JLabel(strSslDownloadWinDescr), new GridBagConstraints(0, 1, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(btnDownload1, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // The 20-pixel top inset separates each platform group from the one above it.
        panel.add(new JLabel(strSslDownloadMacTitle), new GridBagConstraints(0, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        panel.add(new JLabel(strSslDownloadMacDescr), new GridBagConstraints(0, 4, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(btnDownload2, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(new JLabel(strSslDownloadOvpnTitle), new GridBagConstraints(0, 6, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
        panel.add(new JLabel(strSslDownloadOvpnDescr), new GridBagConstraints(0, 7, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(btnDownload3, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Plain string replacement rather than MessageFormat, so apostrophes in the localized text
        // are kept as written and only the literal {0} is replaced.
        String supportText = strDownloadSupport.replace("{0}", String.valueOf(port));
        panel.add(new HyperLinkLabel(supportText, "https://support.vendor.example/software"),
                new GridBagConstraints(0, 9, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(20, 0, 10, 0), 0, 0));

        // showMessageDialog blocks until the user closes it, and downloads started from its
        // buttons run while it stays open.
        JOptionPane.showMessageDialog(thisDialog, panel, strDownloadTitle, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Connects to the appliance in the given mode and saves the result when it arrives. The
     * callback ignores start and progress, never asks to stop, and uses only the finish
     * notification.
     */
    private void downloadFile(final int mode) {
        ConnectApplianceCallback callback = new ConnectApplianceCallback() {

            @Override
            public void notifyStart(Object obj) {
            }

            @Override
            public boolean isStopped() {
                return false;
            }

            @Override
            public void notifyProgress(Object _param) {
            }

            @Override
            public void notifyFinish(Object _object) {
                // invokeLater moves the file chooser and the message dialogs onto the Swing event
                // thread, whatever thread calls notifyFinish.
                SwingUtilities.invokeLater(() -> {
                    // The result is expected to be null or an Object array holding a String key at
                    // index 0 and a byte array at index 1, which saveFile relies on.
                    saveFile((Object[]) _object);
                });
            }
        };

        ConnectApplianceDialog connectDlg = new ConnectApplianceDialog(thisDialog, strDownloadTitle, propManager, mode);
        // The WSM server is passed on only when VpmFrame has one; otherwise the connect dialog is
        // left with its own defaults.
        if (VpmFrame.getWsmServer() != null) connectDlg.setWSMServer(VpmFrame.getWsmServer(), true);
        connectDlg.setCallback(callback);
        // Centered on this pane, not on the parent frame.
        connectDlg.snapToCenter(this);
        connectDlg.setVisible(true);
    }

    /**
     * Writes the downloaded bytes to a file the user picks, suggesting a name in the user's
     * Downloads folder based on the returned key.
     */
    private void saveFile(Object[] _object) {
        // A null result means nothing came back from the appliance; the error is reported and no
        // chooser opens.
        if (_object == null) {
            UtilDialog.error(thisDialog, strNoDownloadData, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        String filename = (String) _object[0];
        byte[] data = (byte[]) _object[1];

        // An unrecognized key leaves the default name empty, so the suggested path ends with the
        // Downloads folder and a trailing separator.
        String defFilename = "";
        if ("sslvpn_win_client".equals(filename)) {
            defFilename = "WG-MVPN-SSL.exe";
        } else if ("sslvpn_mac_client".equals(filename)) {
            defFilename = "WG-MVPN-SSL.dmg";
        } else if ("sslvpn_client_ovpn".equals(filename)) {
            defFilename = "client.ovpn";
        }

        // Example: a home of /home/u and the profile key gives /home/u/Downloads/client.ovpn as
        // the initial selection.
        String path = System.getProperty("user.home") + File.separator + "Downloads" + File.separator + defFilename;

        JFileChooser fc = FileChooserFactory.instance(path);
        fc.setSelectedFile(new File(path));

        // Cancel or closing the chooser leaves before anything is written.
        if (fc.showSaveDialog(thisDialog) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File saveFile = fc.getSelectedFile();
        // Replacing an existing file needs an explicit yes, which is return value 0 here; any
        // other answer leaves the file untouched.
        if (saveFile.exists()) {
            String sMsg = MessageFormat.format(strFileExists, saveFile.getAbsolutePath());
            int nRet = UtilDialog.confirm_yes_no(getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            if (nRet != 0) {
                return;
            }
        }

        // FileOutputStream truncates an existing file before writing; any failure to open or write
        // is shown with the file's absolute path.
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            fos.write(data);
            fos.close();
        } catch (Exception ex) {
            UtilDialog.error(thisDialog, MessageFormat.format(strErrorWritingFile, saveFile.getAbsolutePath()),
                    ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }

    /**
     * Same layout as the other sections, but an enabled L2TP setup offers only Configure, with no
     * download or profile button.
     */
    private JPanel buildL2tpPanel() {

        JPanel panel = new JPanel(new GridBagLayout());

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        JLabel lbl = buildTitleLbl(strL2tpTitle);
        p1.add(lbl);
        panel.add(p1, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        panel.add(new JLabel(strL2tpInfo), new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

        panel.add(new JLabel(strL2tpInfoRec), new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

        if (isL2tpEnabled) {
            JButton btnConfigure = new JButton(strConfigure);
            btnConfigure.addActionListener(e -> {
                doL2tpConfig();
            });

            lbl.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));

            panel.add(btnConfigure, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        } else {
            JButton btnWizard = new JButton(strWizard);
            btnWizard.setActionCommand(CONTROLLED_ACTION);
            btnWizard.addActionListener(e -> {
                doL2tpWizard();
            });
            panel.add(btnWizard, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

            panel.add(buildInfoComponent(strManuallyConfigure, evt -> {
                doL2tpConfig(null);
            }),
                    new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        }

        return panel;
    }

    private void doL2tpConfig() {
        doL2tpConfig(null);
    }

    private void doL2tpConfig(Object evt) {
        thisDialog.setVisible(false);
        L2TPConfigDialog dlg = new L2TPConfigDialog(parent, propManager, true);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    /**
     * Runs two prerequisite checks in order and stops at the first one that returns a message; the
     * landing dialog is hidden only when both return null.
     */
    private void doL2tpWizard() {
        String sMsg = ConfigUtils.canEnableL2TP(propManager);
        if (sMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        sMsg = ConfigUtils.canEnableL2TPIpsec(propManager, false);
        if (sMsg != null) {
            UtilDialog.error(getTopLevelAncestor(), sMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return;
        }

        thisDialog.setVisible(false);
        L2TPConfigWizard dlg = new L2TPConfigWizard(parent, propManager);
        dlg.setLocationRelativeTo(parent);
        dlg.setVisible(true);
    }

    /**
     * IPSec always shows just the Configure button, with no wizard or link; the checkmark depends
     * on the entry count from initData and not on an enabled flag.
     */
    private JPanel buildIpsecPanel() {

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
        JLabel lbl = buildTitleLbl(strIpsecTitle);
        p1.add(lbl);

        JButton btnConfigure = new JButton(strConfigure);
        btnConfigure.addActionListener(e -> {
            doIpsecConfig();
        });

        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(p1, new GridBagConstraints(0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(new JLabel(strIpsecInfo), new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
        panel.add(new JLabel(strIpsecInfoRec), new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));
        // Zero bottom inset, because this is the last section and the vertical glue below it
        // supplies the spacing.
        panel.add(btnConfigure, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        if (numIpsecConfigured > 0) {
            lbl.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));
        }

        return panel;
    }

    private void doIpsecConfig() {
        thisDialog.setVisible(false);
        MuvpnConfigMainDialog dlg = new MuvpnConfigMainDialog(parent, propManager, true);
        dlg.snapToCenter(parent);
        dlg.setVisible(true);
    }

    private void initialize() {
    }

    private void populateValues() {
    }

    /**
     * Runs after the components exist, then reports the content state from getContentState through
     * fireContentStatus.
     */
    private void initializeState() {
        guiComponentsState();
        fireContentStatus(getContentState());
    }

    private void guiComponentsState() {
    }

    /**
     * Walks the whole component tree of this pane and enables or disables only the buttons tagged
     * CONTROLLED_ACTION.
     */
    @Override
    public void setGUIEnabled(boolean bEnabled) {
        setEnabledButtons(this, bEnabled);
    }

    /**
     * Recursive depth-first walk. JButton is itself a Container, so the early return keeps the
     * walk out of a button's children. Untagged buttons and all non-button components keep their
     * state, and any other container is searched further down.
     */
    private void setEnabledButtons(Component comp, boolean bEnabled) {
        if (comp instanceof JButton) {
            if (CONTROLLED_ACTION.equals(((JButton) comp).getActionCommand())) {
                comp.setEnabled(bEnabled);
            }
            return;
        }
        if (comp instanceof Container) {
            Component[] children = ((Container) comp).getComponents();
            for (int i = 0; i < children.length; i++) {
                setEnabledButtons(children[i], bEnabled);
            }
        }
    }

    /**
     * This pane has no settings to validate, so OK is always allowed.
     *
     * @return 0
     */
    @Override
    public int ok() {
        return 0;
    }

    /**
     * English fallbacks, assigned before the bundle is read so that any key missing from the
     * bundle still has text.
     */
    private static void resourceDefaults() {
        rootPaneWidth = 550;
        rootPaneHeight = 625;
        strConfigure = "Configure...";
        strWizard = "Launch Wizard...";
        strProfile = "Client Profile...";
        strDownloadClient = "Download Client...";
        // The html wrapper lets Swing labels wrap long text within the width the layout gives
        // them.
        strInfo = "<html>The Firebox supports several types of Mobile VPN tunnels. For most networks, we recommend Mobile VPN with IKEv2 or Mobile VPN with SSL. The Firebox supports simultaneous connections to more than one mobile VPN type.</html>";
        strManuallyConfigure = "Manually Configure";
        strIkev2Title = "IKEv2";
        strIkev2Info = "<html>Mobile VPN with IKEv2 is the most secure option and provides high-performance VPN connections. Users can connect with native Windows, macOS, or iOS clients, or with the strongSwan app for Android.</html>";
        strIkev2InfoRec = "<html><b>We recommend Mobile VPN with IKEv2 in most cases.</b></html>";
        strSslTitle = "SSL";
        strSslInfo = "<html>Mobile VPN with SSL/TLS is a secure option, but it is slower than other Mobile VPN types. Windows and macOS users download a client from a Firebox portal. Android and iOS users download a profile from the Firebox portal for use with an OpenVPN client.</html>";
        strSslInfoRec = "<html><b>We recommend Mobile VPN with SSL when IKEv2 IPSec traffic is not allowed on the remote network or when split tunneling is required.</b></html>";
        strL2tpTitle = "L2TP";
        strL2tpInfo = "<html>Mobile VPN with L2TP is a less secure option unless you configure a certificate instead of a pre-shared key. L2TP is not secure when IPSec is disabled. Users can connect with native clients on most operating systems, but manual configuration is required.</html>";
        strL2tpInfoRec = "<html><b>We recommend Mobile VPN with L2TP only for users with legacy operating systems that do not support IKEv2.</b></html>";
        strIpsecTitle = "IPSec";
        strIpsecInfo = "<html>Mobile VPN with IPSec is a less secure option unless you configure a certificate instead of a pre-shared key. Users can connect with a OblaTo IPSec VPN client powered by NCP, and some native VPN clients.</html>";
        strIpsecInfoRec = "<html><b>We recommend Mobile VPN with IPSec for legacy IPSec IKEv1 tunnels when IKEv2 is not available. We also recommend this option for experienced Firebox administrators who must deploy multiple VPN routing profiles.</b></html>";
        strDownloadTitle = "OblaTo SSLVPN Client Download";
        strDownload = "Download";
        strSslDownloadWinTitle = "<html><b>Mobile VPN with SSL client software for Windows</b></html>";
        strSslDownloadWinDescr = "<html>Use this client to make a secure VPN connection to the company network from a Windows computer.</html>";
        strSslDownloadMacTitle = "<html><b>Mobile VPN with SSL client software for Mac</b></html>";
        strSslDownloadMacDescr = "<html>Use this client to make a secure VPN connection to the company network from a Mac computer.</html>";
        strSslDownloadOvpnTitle = "<html><b>Mobile VPN with SSL client profile</b></html>";
        strSslDownloadOvpnDescr = "<html>Import this profile to enable a secure VPN connection from any SSL VPN client that supports .ovpn<br>configuration files.</html>";
        // {0} is filled with the port by plain string replacement in doSslDownload; the empty-href
        // link is rendered by HyperLinkLabel, which is given the real target separately.
        strDownloadSupport = "<html>Alternatively, the OblaTo Mobile VPN with SSL client software can be downloaded from the<br>Firebox portal at port {0} or from the <a href=\"\">OblaTo Support Center</a>.</html>";
        // The {0} placeholders here and in the write-error text are filled with MessageFormat and
        // the file's absolute path.
        strFileExists = "{0} already exists.\n Do you want to replace it?";
        strNoDownloadData = "Error: No data downloaded from Firebox.";
        strErrorWritingFile = "Unable to write data to file:\n{0}";
    }

    /**
     * Overrides each default independently, and only when the bundle returns a non-null value for
     * its key. A Throwable partway through is logged, keeping the overrides already applied and
     * the defaults for the rest.
     */
    private static void initLocalization() {
        try {
            // Sizes are read as integers, so a bundle can change the pane's preferred width and
            // height as well as its text.
            Integer rootPaneWidthI = LocalizeUtils.getResInt(res, "MobileVpnLandingPane.ui.rootPane.width");
            if (rootPaneWidthI != null)
                rootPaneWidth = rootPaneWidthI;

            Integer rootPaneHeightI = LocalizeUtils.getResInt(res, "MobileVpnLandingPane.ui.rootPane.height");
            if (rootPaneHeightI != null)
                rootPaneHeight = rootPaneHeightI;

            String strConfigureS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strConfigure");
            if (strConfigureS != null)
                strConfigure = strConfigureS;

            String strWizardS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strWizard");
            if (strWizardS != null)
                strWizard = strWizardS;

            String strProfileS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strProfile");
            if (strProfileS != null)
                strProfile = strProfileS;

            String strDownloadClientS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadClient");
            if (strDownloadClientS != null)
                strDownloadClient = strDownloadClientS;

            String strInfoS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strInfo");
            if (strInfoS != null)
                strInfo = strInfoS;

            String strManuallyConfigureS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strManuallyConfigure");
            if (strManuallyConfigureS != null)
                strManuallyConfigure = strManuallyConfigureS;

            String strIkev2TitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2Title");
            if (strIkev2TitleS != null)
                strIkev2Title = strIkev2TitleS;

            String strIkev2InfoS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2Info");
            if (strIkev2InfoS != null)
                strIkev2Info = strIkev2InfoS;

            String strIkev2InfoRecS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2InfoRec");
            if (strIkev2InfoRecS != null)
                strIkev2InfoRec = strIkev2InfoRecS;

            String strSslTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslTitle");
            if (strSslTitleS != null)
                strSslTitle = strSslTitleS;

            String strSslInfoS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslInfo");
            if (strSslInfoS != null)
                strSslInfo = strSslInfoS;

            String strSslInfoRecS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslInfoRec");
            if (strSslInfoRecS != null)
                strSslInfoRec = strSslInfoRecS;

            String strL2tpTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpTitle");
            if (strL2tpTitleS != null)
                strL2tpTitle = strL2tpTitleS;

            String strL2tpInfoS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpInfo");
            if (strL2tpInfoS != null)
                strL2tpInfo = strL2tpInfoS;

            String strL2tpInfoRecS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpInfoRec");
            if (strL2tpInfoRecS != null)
                strL2tpInfoRec = strL2tpInfoRecS;

            String strIpsecTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecTitle");
            if (strIpsecTitleS != null)
                strIpsecTitle = strIpsecTitleS;

            String strIpsecInfoS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecInfo");
            if (strIpsecInfoS != null)
                strIpsecInfo = strIpsecInfoS;

            String strIpsecInfoRecS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecInfoRec");
            if (strIpsecInfoRecS != null)
                strIpsecInfoRec = strIpsecInfoRecS;

            String strDownloadTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadTitle");
            if (strDownloadTitleS != null)
                strDownloadTitle = strDownloadTitleS;

            String strDownloadS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownload");
            if (strDownloadS != null)
                strDownload = strDownloadS;

            String strSslDownloadWinTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadWinTitle");
            if (strSslDownloadWinTitleS != null)
                strSslDownloadWinTitle = strSslDownloadWinTitleS;

            String strSslDownloadWinDescrS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadWinDescr");
            if (strSslDownloadWinDescrS != null)
                strSslDownloadWinDescr = strSslDownloadWinDescrS;

            String strSslDownloadMacTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadMacTitle");
            if (strSslDownloadMacTitleS != null)
                strSslDownloadMacTitle = strSslDownloadMacTitleS;

            String strSslDownloadMacDescrS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadMacDescr");
            if (strSslDownloadMacDescrS != null)
                strSslDownloadMacDescr = strSslDownloadMacDescrS;

            String strSslDownloadOvpnTitleS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadOvpnTitle");
            if (strSslDownloadOvpnTitleS != null)
                strSslDownloadOvpnTitle = strSslDownloadOvpnTitleS;

            String strSslDownloadOvpnDescrS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadOvpnDescr");
            if (strSslDownloadOvpnDescrS != null)
                strSslDownloadOvpnDescr = strSslDownloadOvpnDescrS;

            String strDownloadSupportS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadSupport");
            if (strDownloadSupportS != null)
                strDownloadSupport = strDownloadSupportS;

            String strFileExistsS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strFileExists");
            if (strFileExistsS != null)
                strFileExists = strFileExistsS;

            String strNoDownloadDataS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strNoDownloadData");
            if (strNoDownloadDataS != null)
                strNoDownloadData = strNoDownloadDataS;

            String strErrorWritingFileS = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strErrorWritingFile");
            if (strErrorWritingFileS != null)
                strErrorWritingFile = strErrorWritingFileS;

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
