/*
 * Builds a landing pane that shows four mobile VPN types (IKEv2, SSL, L2TP, IPSec), each with a
 * bold title, a description, a recommendation and a row of buttons. Which buttons appear, and
 * whether a checkmark icon is added to the title, depends on flags read once from the property
 * manager before the layout is built. Most buttons hide the hosting dialog and open a
 * configuration dialog or wizard with the same parent frame and property manager. The SSL profile
 * download runs through a ConnectApplianceDialog whose finish callback passes the received file
 * name and bytes to saveFile on the Swing event thread. Buttons tagged with the CONTROLLED_ACTION
 * command can be enabled or disabled as a group. Static display strings are set to built-in
 * defaults, then overridden from a resource bundle when the class loads.
 */
package com.oblato.vpm.ui.remoteusers;

import com.oblato.uiutil.HyperLinkPanel;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.VpmFrame;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.ui.ConnectApplianceCallback;
import com.oblato.vpm.ui.ConnectApplianceDialog;
import com.oblato.vpm.ui.remoteusers.wiz_ikev2.IKEv2ConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_l2tp.L2TPConfigWizard;
import com.oblato.vpm.ui.remoteusers.wiz_ssl.SslConfigWizard;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.FileChooserFactory;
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

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.apache.log4j.Logger;

/**
 * Property pane with no editable settings of its own: ok() returns 0 unconditionally, and its job
 * is navigation, handing the shared property manager to other dialogs and wizards.
 */
public class MobileVpnLandingPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(MobileVpnLandingPane.class);

    
	/**
	 * Localization Resources
	 * 
         *   *** always init any static data field that access localized resources BELOW
         *       the initLocalization() method (private static void initLocalization()) ***
	 *
	 */
	static final String resourceFile = "com.oblato.vpm.ui.remoteusers.Resource";
	/**
	 * Loaded in the static block after the defaults are set. If loading throws, initLocalization
	 * is skipped and every field keeps its default.
	 */
	static ResourceBundle res = null;
	
	// Localization/default data fields 
	private static int rootPaneWidth;
	/**
	 * Width and height, in pixels, are applied as the preferred size at the end of the
	 * constructor. They default to 550 by 625 unless the bundle supplies integer overrides.
	 */
	private static int rootPaneHeight;
	/**
	 * Each string below is first set by resourceDefaults. initLocalization then replaces it only
	 * where the bundle returns a non-null value for its key.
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
	/**
	 * Contains an HTML anchor, so it is shown through a HyperLinkPanel rather than a plain label.
	 */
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
	/**
	 * MessageFormat pattern; saveFile fills {0} with the absolute path of the chosen file.
	 * strErrorWritingFile uses the same placeholder.
	 */
	private static String strFileExists;
	private static String strNoDownloadData;
	private static String strErrorWritingFile;
	private static String strSslDownloadWinTitle;
	private static String strSslDownloadWinDescr;
	private static String strSslDownloadMacTitle;
	private static String strSslDownloadMacDescr;
	private static String strSslDownloadOvpnTitle;
	private static String strSslDownloadOvpnDescr;
	
	static {
		
		// The order matters. Defaults are set first so every field has a value even if the bundle
		// load or a later lookup throws. Catching Throwable keeps a localization failure from
		// breaking class initialization.
		try {
                    // force the string resources to be initialized with default
                    // values from this class
                    resourceDefaults();  

                    // Load the resource bundle; 
                    res = WgResourceBundleLoader.getBundle(resourceFile);

                    // Perform the actual localization
                    initLocalization();
                    
                } catch (Throwable e) {
                    // The failure is logged only. The pane still builds with whatever strings were
                    // set before the throw.
                    logger.error(e.getMessage(),e);
		}
	}
	
	
	/**
	 * Marker action command. setEnabledButtons changes only buttons carrying it: the IKEv2 profile
	 * and wizard buttons, the SSL download and wizard buttons, and the L2TP wizard button. The
	 * Configure buttons never get it, so they stay enabled.
	 */
	private static final String CONTROLLED_ACTION = "CONTROLLED_ACTION";

	/**
	 * These flags are captured once by initData. The panels are built from them only in jbInit, so
	 * a configuration change made while the pane is open does not change which buttons it shows.
	 */
	private boolean isIkev2Enabled;
	private boolean isSslEnabled;
	private boolean isL2tpEnabled;
	/**
	 * Number of group-muvpn-info entries, minus the IKEv2 entry when one exists. It is only tested
	 * for being greater than 0, to decide the IPSec checkmark.
	 */
	private int numIpsecConfigured;
	/**
	 * Owner frame for every dialog and wizard launched from here, and the reference point they are
	 * centered on.
	 */
	private Frame parent;
	/**
	 * Hosting dialog. Most actions hide it before opening another window, and it owns the download
	 * dialog and the save-related messages.
	 */
	private JDialog thisDialog;

	// prop list
	private IPropertyManager propManager = null;

	///////////////////////////////////////////////////////////////////
	//
	public MobileVpnLandingPane (Frame parent, JDialog thisDialog,
					IPropertyManager propManager) {
		// Any Throwable raised while building is logged and swallowed, so a caller can receive a
		// partly built pane.
		try {
			this.parent = parent;
			this.thisDialog = thisDialog;

			this.propManager = propManager;

			// fetch some data from prop list to help build the dialog
			initData();
			
			// Must run after initData, because each panel builder branches on the enabled flags
			// and the IPSec count.
			jbInit();
			// initialize and populateValues are empty. initializeState reports the content state
			// to listeners.
			initialize();
			populateValues();
			initializeState();
			// The preferred size comes from the static width and height, so a localized bundle can
			// resize the pane.
			setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
		}
		catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(),e);

		}
	}

	///////////////////////////////////////////////////////////////////
	//
	private void initData () {

		// if IKEv2 is enabled
		isIkev2Enabled = ConfigUtils.isMobileIKEv2Enabled(propManager);

		// if SSL VPN is enabled
		isSslEnabled = ConfigUtils.isMobileSslVpnEnabled(propManager);

		// is L2TP enabled
		isL2tpEnabled = ConfigUtils.isL2TPEnabled(propManager);

		// is IPSec configured
		// don't count the IKEv2 config node if one exists
		Object ikev2Prop = propManager.getProp("group-muvpn-info", "WG IKEv2 MVPN");
		// A null list leaves the count at 0. Otherwise the IKEv2 node is subtracted if present.
		Object[] mvpns = propManager.getPropList("group-muvpn-info");
		numIpsecConfigured = 0;
		if (mvpns != null) {
			// Example: three entries, one of them the IKEv2 node, give a count of 2. With no IKEv2
			// node, all three count.
			if (ikev2Prop != null) {
				// assume there is only 1 IKEv2 config
				numIpsecConfigured = mvpns.length - 1;
			}
			else {
				numIpsecConfigured = mvpns.length;
			}
		}
	}

	///////////////////////////////////////////////////////////////////
	//
	private void jbInit() throws Exception {
		// Single-column GridBag. Each section is one full-width row.
		setLayout(new GridBagLayout());

		// The post-increment gives each component the next gridy: info text 0, IKEv2 1, SSL 2,
		// L2TP 3, IPSec 4, glue 5.
		int rows = 0;

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each row spans to the last column.
		// A weightx of 1.0 lets it stretch horizontally.
		add(new JLabel(strInfo), new GridBagConstraints(0, rows++ , 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 20, 0), 0, 0));
		add(buildIkev2Panel(), new GridBagConstraints(0, rows++ , 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
		add(buildSslPanel(), new GridBagConstraints(0, rows++ , 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
		add(buildL2tpPanel(), new GridBagConstraints(0, rows++ , 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 15, 0), 0, 0));
		add(buildIpsecPanel(), new GridBagConstraints(0, rows++ , 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		// glue to absorb any extra space
		add(Box.createVerticalGlue(), new GridBagConstraints(0, rows++ , 0, 1, 0.0, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	///////////////////////////////////////////////////////////////////
	//
	private JLabel buildTitleLbl (String lblText) {

		// Keeps the label's default font family and forces bold at size 16, so titles match the
		// look-and-feel typeface.
		JLabel lbl = new JLabel(lblText);
		Font font = lbl.getFont();
		lbl.setFont(new Font(font.getName(), Font.BOLD, 16));
		return lbl;
	}

	///////////////////////////////////////////////////////////////////
	//
	private JComponent buildInfoComponent (String infoText, Consumer consumer) {

		// HTML text pane styled to look like a label: transparent, read-only, not focusable and
		// without margin. The whole text is one link that runs the given action.
		JTextPane jepInfo = new JTextPane();
		// With this property set, the HTML view uses the component font assigned two lines below
		// rather than the HTML default font.
		jepInfo.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		jepInfo.setContentType("text/html");
		jepInfo.setOpaque(false);
		jepInfo.setEditable(false);
		jepInfo.setFont(new JLabel().getFont());
		jepInfo.setFocusable(false);
		jepInfo.setMargin(new Insets(0,0,0,0));

		// attach a hyperlinklistener that will call the consumer
		jepInfo.addHyperlinkListener( (HyperlinkEvent e2) -> {
			// Only a click (ACTIVATED) runs the action. Hover events (ENTERED and EXITED) are
			// ignored. The consumer gets null, which the one-argument doXxxConfig overloads
			// ignore.
			if (e2.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				consumer.accept(null);
			}
		});

		// set the text and return
		jepInfo.setText("<html><a href=\"\">" + infoText + "</a></html>");
		// The link has an empty href, so the link target plays no part. Only the listener's action
		// matters.
		return jepInfo;
	}

	
	///////////////////////////////////////////////////////////////////
	//
	private JPanel buildIkev2Panel () {

		// Rows 0–2 hold the title, the description and the recommendation. Row 3 holds the
		// buttons, with gridx 0 and 1 side by side.
		JPanel btnPanel = new JPanel(new GridBagLayout());

		// The FlowLayout wrapper keeps the title label at its natural width, left-aligned, with
		// the icon set later beside the text.
		JPanel xxx = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblTitle = buildTitleLbl(strIkev2Title);
		xxx.add(lblTitle);
		btnPanel.add(xxx, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		btnPanel.add(new JLabel(strIkev2Info), new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		btnPanel.add(new JLabel(strIkev2InfoRec), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

		// When IKEv2 is enabled, the row offers Configure and Client Profile and the title gets a
		// checkmark. Otherwise it offers the wizard plus a "Manually Configure" link into the same
		// configuration dialog.
		if (isIkev2Enabled) {
			JButton btnIkev2Config = new JButton(strConfigure);
			btnIkev2Config.addActionListener(e -> doIkev2Config());
			JButton btnIkev2DownloadProfile = new JButton(strProfile);
			// Only the profile button is group-controlled. The Configure button stays enabled
			// whatever setGUIEnabled is given.
			btnIkev2DownloadProfile.setActionCommand(CONTROLLED_ACTION);
			btnIkev2DownloadProfile.addActionListener(e -> doIkev2Profile());


			// The checkmark icon marks the type as already enabled. The same image path is used
			// for every section.
			lblTitle.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));

			btnPanel.add(btnIkev2Config, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			btnPanel.add(btnIkev2DownloadProfile, new GridBagConstraints(1, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		else {
			// The wizard button is group-controlled. The manual-configure link beside it is a text
			// pane, not a JButton, so setEnabledButtons never touches it.
			JButton btnIkev2Wizard = new JButton(strWizard);
			btnIkev2Wizard.setActionCommand(CONTROLLED_ACTION);
			btnIkev2Wizard.addActionListener(e -> doIkev2Wizard());
			btnPanel.add(btnIkev2Wizard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));

			// Because Consumer.accept takes one argument, this method reference binds to the
			// one-argument overload of doIkev2Config.
			JComponent btnText = buildInfoComponent(strManuallyConfigure, this::doIkev2Config);
			btnPanel.add(btnText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		}

		return btnPanel;
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doIkev2Config() {
		// Zero-argument form, used by the Configure button's ActionListener. It delegates with
		// null.
		doIkev2Config(null);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doIkev2Config(Object this_makes_this_thing_a_hyperlinkListener) {

		// The landing dialog is hidden before the configuration dialog opens, and nothing here
		// shows it again.
		thisDialog.setVisible(false);

		// launch the ikev2 manual config dialog
		IKEv2ConfigDialog dlg = new IKEv2ConfigDialog(this.parent, this.propManager, true);

      	    // Centered on the owner frame. The wizards use setLocationRelativeTo instead.
      	    dlg.snapToCenter(parent);
            dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doIkev2Wizard() {

		// sanity check before launching the wizard
		String msg = ConfigUtils.canEnableMuvpnIkev2(propManager);
		// canEnableMuvpnIkev2 returns null when the wizard may run, or an error message otherwise.
		// On a message the landing dialog stays visible and no wizard opens.
		if (msg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// Hidden only after the check passes, so a refusal leaves the user on this pane.
		thisDialog.setVisible(false);

		// launch the ikev2 wizard
		IKEv2ConfigWizard dlg = new IKEv2ConfigWizard(this.parent, this.propManager);
		// Example: a wizard for IKEv2 that starts with no IKEv2 configuration, since this path is
		// offered only when the IKEv2 flag is false.
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doIkev2Profile() {

		// launch the ikev2 profile downloader dialog
		IKEv2DownloadProfileDialog dlg = new IKEv2DownloadProfileDialog(this.parent, this.propManager, true);

      	    // Unlike the configuration actions, this one leaves the landing dialog visible behind
      	    // the profile dialog.
      	    dlg.snapToCenter(parent);
            dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private JPanel buildSslPanel () {

		// Same four-row layout as the IKEv2 section. Row 1 is a hyperlink panel instead of a plain
		// label, because the SSL description contains a link.
		JPanel sslPanel = new JPanel(new GridBagLayout());

		JPanel xxx = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblTitle = buildTitleLbl(strSslTitle);
		xxx.add(lblTitle);

		// The panel shows the localized SSL description. Its link target is set separately on the
		// next line, so a translation cannot change where the link leads.
		HyperLinkPanel hlPnl = new HyperLinkPanel(strSslInfo, this.getClass().getName(), "vpn download", "");
		hlPnl.setURL("https://software.vendor.example/");

		sslPanel.add(xxx, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		sslPanel.add(hlPnl, new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		sslPanel.add(new JLabel(strSslInfoRec), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

		// When SSL is enabled, the row offers Configure plus a profile download that runs in
		// ConnectApplianceDialog's OVPN client mode. Otherwise it offers the wizard plus a
		// manual-configure link.
		if (isSslEnabled) {
			JButton btnSslConfig = new JButton(strConfigure);
			btnSslConfig.addActionListener(e -> doSslConfig());
			JButton btnSslDownloadClient = new JButton(strDownloadClient);
			btnSslDownloadClient.setActionCommand(CONTROLLED_ACTION);
			// The download mode constant decides what ConnectApplianceDialog fetches. saveFile
			// then writes whatever bytes come back.
			btnSslDownloadClient.addActionListener(e -> downloadFile(ConnectApplianceDialog.MODE_DOWNLOAD_SSLVPN_CLIENT_OVPN));

			lblTitle.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));
		
			sslPanel.add(btnSslConfig, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			sslPanel.add(btnSslDownloadClient, new GridBagConstraints(1, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		else {
			JButton btnSslWizard = new JButton(strWizard);
			btnSslWizard.setActionCommand(CONTROLLED_ACTION);
			btnSslWizard.addActionListener(e -> doSslWizard());
			sslPanel.add(btnSslWizard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			JComponent btnText = buildInfoComponent(strManuallyConfigure, this::doSslConfig);
			sslPanel.add(btnText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		}

		return sslPanel;
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doSslConfig() {
		// Zero-argument form, for the ActionListener. The link path reaches the one-argument
		// overload directly.
		doSslConfig(null);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doSslConfig(Object this_makes_this_thing_a_hyperlinkListener) {

		// Same hide-then-open order as the other configuration actions.
		thisDialog.setVisible(false);

		// launch the sslvpn manual config dialog
		SslVpnConfigMainDialog dlg = new SslVpnConfigMainDialog(this.parent, this.propManager, true);

      	    dlg.snapToCenter(parent);
            dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doSslWizard() {

		// Unlike the IKEv2 and L2TP wizards, no pre-check runs before the SSL wizard opens.
		thisDialog.setVisible(false);

		// launch the sslvpn wizard
		SslConfigWizard dlg = new SslConfigWizard(this.parent, this.propManager);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
        private void downloadFile(int mode) {

                // Only notifyFinish acts. The start and progress notices are ignored, and
                // isStopped returning false means the download is never asked to cancel.
                ConnectApplianceCallback callback = new ConnectApplianceCallback() {

                        public void notifyStart(Object data) {
                        }

                        public boolean isStopped() {
                                return false;
                        }

                        public void notifyProgress(Object data) {

                        }

                        public void notifyFinish(Object data) {
                            // invokeLater queues saveFile on the Swing event thread, whichever
                            // thread delivers the finish notice. The data is cast to Object[],
                            // either {file name, bytes} or null.
                            SwingUtilities.invokeLater( () -> saveFile((Object[]) data));
                        }
                };

		// The landing dialog is the owner, so the download dialog opens over it rather than over
		// the main frame.
		ConnectApplianceDialog dlg = new ConnectApplianceDialog(this.thisDialog,
							strDownloadTitle, this.propManager, mode);

                // Passes the frame's server handle only when one exists. Otherwise the dialog
                // keeps its default connection settings.
                if (VpmFrame.getWsmServer() != null) {

                        dlg.setWSMServer(VpmFrame.getWsmServer(), true);
                }

                // Set before the dialog is shown, so the finish notice has a receiver.
                dlg.setCallback(callback);

                // Centered on this pane, not on the parent frame like the configuration dialogs.
                dlg.snapToCenter(this);
                dlg.setVisible(true);
        }

	///////////////////////////////////////////////////////////////////
	//
	private void saveFile (Object[] args) {

		// Null data means the download produced nothing. The user gets an error and no file
		// prompt.
		if (args == null) {
			UtilDialog.error(this.thisDialog, strNoDownloadData, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// The callback data is expected as a file name String at index 0 and a byte array at index
		// 1. Other types would fail these casts.
		String filename = (String) args[0];
		byte[] fileData = (byte[]) args[1];

		// Example: with a home directory of /home/user on Unix, the proposed path is
		// /home/user/Downloads/client.ovpn.
		String homedir = System.getProperty("user.home");
		String defPath = homedir + File.separator + "Downloads" + File.separator + "client.ovpn";
		// The chooser is created at the default path and that file is preselected, so the user can
		// accept it directly.
		JFileChooser fdlg = FileChooserFactory.instance(defPath);
		fdlg.setSelectedFile(new File(defPath));

		// Cancel or close returns without writing anything.
		if (fdlg.showSaveDialog(this.thisDialog) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		File selected = fdlg.getSelectedFile();
		// An existing file is replaced only after confirmation. Any answer other than 0 from
		// confirm_yes_no abandons the save.
		if (selected.exists()) {
			String msg = MessageFormat.format(strFileExists, new Object[] {selected.getAbsolutePath()});

	                int iRtn = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
        	        if ( iRtn != 0 ) {
				// no no do not save file
                	         return;
	                }
		}

		// save the file
		try {
			// FileOutputStream truncates an existing file, which is why the overwrite check comes
			// first.
			FileOutputStream fos = new FileOutputStream(selected);

			fos.write(fileData);

			fos.close();
		}
		catch (Exception ex) {
			String msg = MessageFormat.format(strErrorWritingFile, new Object[] {selected.getAbsolutePath()});
			UtilDialog.error(this.thisDialog, msg, ConfigConst.GENERIC_DIALOG_TITLE);
		}
	}

	///////////////////////////////////////////////////////////////////
	//
	private JPanel buildL2tpPanel () {

		// Same four-row layout as the other sections. The button row holds at most two components.
		JPanel l2tpPanel = new JPanel(new GridBagLayout());

		JPanel flow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblTitle = buildTitleLbl(strL2tpTitle);
		flow.add(lblTitle);

		l2tpPanel.add(flow, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		l2tpPanel.add(new JLabel(strL2tpInfo), new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));

		l2tpPanel.add(new JLabel(strL2tpInfoRec), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));

		// When L2TP is enabled, only a Configure button appears, with no second action. Otherwise
		// the row shows the wizard plus a manual-configure link.
		if (isL2tpEnabled) {
			JButton btnL2tpConfig = new JButton(strConfigure);
			// Not group-controlled, so it remains usable when setGUIEnabled(false) is called.
			btnL2tpConfig.addActionListener(e -> doL2tpConfig());
			lblTitle.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));

			l2tpPanel.add(btnL2tpConfig, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		}
		else {
			// The wizard button is the only control in this section carrying the marker command.
			JButton btnL2TpWizard = new JButton(strWizard);
			btnL2TpWizard.setActionCommand(CONTROLLED_ACTION);
			btnL2TpWizard.addActionListener(e -> doL2tpWizard());
			l2tpPanel.add(btnL2TpWizard, new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
			JComponent btnText = buildInfoComponent(strManuallyConfigure, this::doL2tpConfig);
			l2tpPanel.add(btnText, new GridBagConstraints(1, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
		}

		return l2tpPanel;
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doL2tpConfig() {
		// Zero-argument form for the ActionListener, delegating with null.
		doL2tpConfig(null);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doL2tpConfig(Object this_makes_this_thing_a_hyperlinkListener) {

		// Hides the landing dialog before the L2TP configuration dialog opens.
		thisDialog.setVisible(false);

		// launch the L2TP manual config dialog
		L2TPConfigDialog dlg = new L2TPConfigDialog(this.parent, this.propManager, true);
      	    dlg.snapToCenter(parent);
            dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doL2tpWizard() {

		// sanity check before launching the wizard
		String msg = ConfigUtils.canEnableL2TP(propManager);
		// Two checks run in order: first the general L2TP one, then the IPSec-related one below.
		// The first non-null message is shown, and the wizard does not open.
		if (msg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// sanity check on ipsec before launching the wizard
		msg = ConfigUtils.canEnableL2TPIpsec(propManager, false);
		// Also stops before the landing dialog is hidden, so a refusal leaves it on screen.
		if (msg != null) {
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			return;
		}

		// Reached only when both checks return null.
		thisDialog.setVisible(false);

		// launch the wizard
		L2TPConfigWizard dlg = new L2TPConfigWizard(this.parent, this.propManager);
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}

	///////////////////////////////////////////////////////////////////
	//
	private JPanel buildIpsecPanel () {

		// Unlike the other sections, the IPSec Configure button is always present. The count only
		// decides whether the title gets a checkmark.
		JPanel flow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		JLabel lblTitle = buildTitleLbl(strIpsecTitle);
		flow.add(lblTitle);
		JButton btnIpSecConfig = new JButton(strConfigure);
		// Not given the marker command, so setGUIEnabled never disables it.
		btnIpSecConfig.addActionListener(e -> doIpsecConfig());

		JPanel multiOnly = new JPanel(new GridBagLayout());
		multiOnly.add(flow, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		multiOnly.add(new JLabel(strIpsecInfo), new GridBagConstraints(0, 1, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		multiOnly.add(new JLabel(strIpsecInfoRec), new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 7, 0), 0, 0));
		multiOnly.add(btnIpSecConfig,new GridBagConstraints(0, 3, 1, 1, 0.0, 0,
							GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// Example: a single IKEv2 node in group-muvpn-info gives a count of 0, so there is no
		// checkmark.
		if (numIpsecConfigured > 0) {
			lblTitle.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/checkmark-16.png"));
		}

			
		return multiOnly;
	}

	///////////////////////////////////////////////////////////////////
	//
	private void doIpsecConfig() {

		// Hides the landing dialog, then opens the mobile VPN IPSec dialog on the parent frame.
		thisDialog.setVisible(false);

		// launch the MVPN dialog
		MuvpnConfigMainDialog dlg = new MuvpnConfigMainDialog(this.parent, this.propManager, true);
      	    dlg.snapToCenter(parent);
            dlg.setVisible(true);
	}

	/**
	 * Empty construction hook, run between jbInit and populateValues.
	 */
	private void initialize () {
	}

	private void populateValues () {
	}

	/**
	 * Runs guiComponentsState (empty) and then reports the inherited content state to the pane's
	 * listeners.
	 */
	private void initializeState () {

		guiComponentsState();
		fireContentStatus(getContentState());

	}

    private void guiComponentsState () {
    }

	/**
	 * Enables or disables the controlled command buttons in this pane
	 *
	 * @param b if the buttons should be active
	 */
	 public void setGUIEnabled(boolean b) {
		// Walks the whole component tree starting from this pane.
		setEnabledButtons(this, b);
	 }

	 ///////////////////////////////////////////////////////////////////
	 //
	private void setEnabledButtons(Component comp, boolean b) {

	        // The JButton test must come first: a JButton is also a Container, and the early
	        // return keeps the walk from descending into button children.
	        if (comp instanceof JButton) {
        	         // Calling equals on the constant keeps a null action command from throwing.
        	         // Buttons without the marker keep their current state.
        	         if (CONTROLLED_ACTION.equals(((JButton)comp).getActionCommand())) {
				comp.setEnabled(b);
	                 }
			 return;
                }

                // Recursion covers the nested section panels, reaching every button at any depth.
                if (comp instanceof Container) {
                    Component[] comps = ((Container)comp).getComponents();
		    for (Component tmp : comps) {
			setEnabledButtons(tmp, b);
		    }
		}
	}

	/* If the method ok() returns 0, then this prop pane is Ok (valid) and it can accept
	   the apply. If the method ok() returns != 0, then this prop pane is not in a valid
	   state and it cannot accept the apply.
	*/
	public int ok() {

	    /* there is no data to validate in the landing page */
	    return 0;
	}

	///////////////////////////////////////////////////////////////////////////////////
	//
	// SECTION: DEFAULTS AND LOCALIZATIONS
	//
	///////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////
	//
	private static void resourceDefaults() {
		// Size in pixels. These values are used when the bundle has no integer for the width or
		// height key.
		rootPaneWidth = 550;
		rootPaneHeight = 625;
		strConfigure = "Configure...";
		strWizard = "Launch Wizard...";
		strProfile = "Client Profile...";
		strDownloadClient = "Download Profile...";
		// The html wrapper makes JLabel render the text as HTML and wrap it to the available
		// width.
		strInfo = "<html>" + 
				"The Firebox supports several types of Mobile VPN tunnels. " +
				"For most networks, we recommend Mobile VPN with IKEv2 or Mobile VPN with SSL. " + 
				"The Firebox supports simultaneous connections to more than one mobile VPN type." +
				"</html>";
		strManuallyConfigure = "Manually Configure";
		strIkev2Title = "IKEv2";
		strIkev2Info = "<html>" + 
				"Mobile VPN with IKEv2 is the most secure option and provides high-performance " + 
				"VPN connections. " + 
				"Users can connect with native Windows, macOS, or iOS clients, the strongSwan " + 
				"app for Android, or the OblaTo IPSec VPN client powered by NCP." +
				"</html>";
		strIkev2InfoRec = "<html>" + 
				"<b>We recommend Mobile VPN with IKEv2 in most cases.</b>" +
				"</html>";
		strSslTitle = "SSL";
		strSslInfo = "<html>" + 
				"Mobile VPN with SSL/TLS is a secure option, but it is slower than other Mobile VPN types. " + 
				"To download the Mobile VPN with SSL client, go to the <a href=\"somefile\">" + 
				"OblaTo Software Downloads page</a>" +
				" and select your Firebox model." +
				"</html>";
		strSslInfoRec = "<html>" + 
				"<b>We recommend Mobile VPN with SSL when IKEv2 IPSec traffic is not allowed on the remote network " + 
				"or when split tunneling is required.</b>" +
				"</html>";
		strL2tpTitle = "L2TP";
		strL2tpInfo = "<html>" + 
				"Mobile VPN with L2TP is a less secure option unless you configure a certificate " +
				"instead of a pre-shared key. " + 
				"L2TP is not secure when IPSec is disabled. " + 
				"Users can connect with native clients on most operating systems, but manual configuration " +
				"is required." +
				"</html>";
		strL2tpInfoRec = "<html>" + 
				"<b>We recommend Mobile VPN with L2TP only for users with legacy operating systems " + 
				"that do not support IKEv2.</b>" +
				"</html>";
		strIpsecTitle = "IPSec";
		strIpsecInfo = "<html>" + 
				"Mobile VPN with IPSec is a less secure option unless you configure a certificate " +
				"instead of a pre-shared key. " + 
				"Users can connect with a OblaTo IPSec VPN client powered by NCP, and some native VPN clients." +
				"</html>";
		strIpsecInfoRec = "<html>" + 
				"<b>We recommend Mobile VPN with IPSec for legacy IPSec IKEv1 tunnels when IKEv2 " + 
				"is not available. " +
				"We also recommend this option for experienced Firebox administrators who must " + 
				"deploy multiple VPN routing profiles.</b>" +
				"</html>";
		strDownloadTitle = "OblaTo SSLVPN Client Download";
		strDownload = "Download";
		strSslDownloadWinTitle = "<html>" + 
				"<b>Mobile VPN with SSL client software for Windows</b>" +
				"</html>";
		strSslDownloadWinDescr = "<html>" + 
				"Use this client to make a secure VPN connection to the company network from a " +
				"Windows computer." +
				"</html>";
		strSslDownloadMacTitle = "<html>" + 
				"<b>Mobile VPN with SSL client software for Mac</b>" +
				"</html>";
		strSslDownloadMacDescr = "<html>" + 
				"Use this client to make a secure VPN connection to the company network from a Mac computer." +
				"</html>";
		strSslDownloadOvpnTitle = "<html>" + 
				"<b>Mobile VPN with SSL client profile</b>" +
				"</html>";
		strSslDownloadOvpnDescr = "<html>" + 
				"Import this profile to enable a secure VPN connection from any SSL VPN client that supports .ovpn" + 
				"<br>configuration files." +
				"</html>";
		strDownloadSupport = "<html>" + 
				"Alternatively, the OblaTo Mobile VPN with SSL client software can be " + 
				"downloaded from the" +
				"<br>Firebox portal at port {0} or from the " + 
				"<a href=\"\">OblaTo Support Center</a>." +
				"</html>";

		// MessageFormat patterns, with {0} replaced by a path in saveFile. The \n starts a new
		// line in the message dialog.
		strFileExists = "{0} already exists.\n Do you want to replace it?";
		strNoDownloadData = "Error: No data downloaded from Firebox.";
		strErrorWritingFile = "Unable to write data to file:\n{0}";
	}
	

	///////////////////////////////////////////////////////////////////
	//
	private static void initLocalization() {

		// Each key replaces its field only when the lookup returns non-null. A missing key keeps
		// the default from resourceDefaults.
		try {
			// The non-null Integer is auto-unboxed into the int field.
			Integer num = LocalizeUtils.getResInt(res, "MobileVpnLandingPane.ui.rootPane.width");
			if (num != null) {
				rootPaneWidth = num;
			}

			num = LocalizeUtils.getResInt(res, "MobileVpnLandingPane.ui.rootPane.height");
			if (num != null) {
				rootPaneHeight = num;
			}

			String str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strConfigure");
			if (str != null) {
				strConfigure = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strWizard");
			if (str != null) {
				strWizard = str;
			}

			str =LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strProfile");
			if (str != null) {
				strProfile = str;
			}

			str =LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadClient.1");
			if (str != null) {
				strDownloadClient = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strInfo");
			if (str != null) {
				strInfo = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strManuallyConfigure");
			if (str != null) {
				strManuallyConfigure = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2Title");
			if (str != null) {
				strIkev2Title = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2Info.1");
			if (str != null) {
				strIkev2Info = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIkev2InfoRec");
			if (str != null) {
				strIkev2InfoRec = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslTitle");
			if (str != null) {
				strSslTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslInfo.1");
			if (str != null) {
				strSslInfo = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslInfoRec");
			if (str != null) {
				strSslInfoRec = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpTitle");
			if (str != null) {
				strL2tpTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpInfo");
			if (str != null) {
				strL2tpInfo = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strL2tpInfoRec");
			if (str != null) {
				strL2tpInfoRec = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecTitle");
			if (str != null) {
				strIpsecTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecInfo");
			if (str != null) {
				strIpsecInfo = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strIpsecInfoRec");
			if (str != null) {
				strIpsecInfoRec = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadTitle");
			if (str != null) {
				strDownloadTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownload");
			if (str != null) {
				strDownload = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadWinTitle");
			if (str != null) {
				strSslDownloadWinTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadWinDescr");
			if (str != null) {
				strSslDownloadWinDescr= str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadMacTitle");
			if (str != null) {
				strSslDownloadMacTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadMacDescr");
			if (str != null) {
				strSslDownloadMacDescr = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadOvpnTitle");
			if (str != null) {
				strSslDownloadOvpnTitle = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strSslDownloadOvpnDescr");
			if (str != null) {
				strSslDownloadOvpnDescr = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strDownloadSupport");
			if (str != null) {
				strDownloadSupport = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strFileExists");
			if (str != null) {
				strFileExists = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strNoDownloadData");
			if (str != null) {
				strNoDownloadData = str;
			}

			str = LocalizeUtils.getResStr(res, "MobileVpnLandingPane.ui.strErrorWritingFile");
			if (str != null) {
				strErrorWritingFile = str;
			}

		}
		catch (Throwable e2) {
			e2.printStackTrace();
            logger.error(e2.getMessage(),e2);                

		}
	}	
}
