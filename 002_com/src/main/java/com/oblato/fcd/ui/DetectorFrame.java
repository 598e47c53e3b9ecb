/*
 * Builds and runs the Swing window for a scan: the user enters an address, username, password,
 * domain and a management port choice. The Run button turns these into DetectorParams and starts a
 * Detector on a new thread. The detector's callback feeds progress lines and a final status back
 * into a results panel that switches between cards. All visible text comes from static strings
 * that the static initializer sets to defaults and then overrides from a resource bundle, so that
 * initializer has to finish before any instance is built. The scanRunning flag and the detector
 * field are used both by the event thread and by the scan callback. In readonly mode the inputs
 * stay disabled and the scan starts itself once the window is shown.
 */
package com.oblato.fcd.ui;

import com.oblato.fcd.Detector;
import com.oblato.fcd.DetectorParams;
import com.oblato.fcd.DetectorReporter;
import com.oblato.fcd.comm.CommUtil;
import com.oblato.uiutil.AboutDialog;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * A single window that runs one scan at a time; the Run button doubles as the Stop button while a
 * scan is running.
 */
public class DetectorFrame extends JFrame {

  private static final Logger logger = Logger.getLogger(DetectorFrame.class);
  private static final String resourceFile = "com.oblato.fcd.ui.Resource";
  /**
   * Stays null if the bundle lookup throws, and initLocalization is then skipped because it shares
   * the same try block.
   */
  private static ResourceBundle res = null;

  static {
    // Defaults are set first so every string is non-null even if the bundle cannot be loaded;
    // initLocalization then replaces only the keys it finds. Catching Throwable keeps a loading
    // failure from breaking class initialization, so the window still opens with the default text.
    try {
      resourceDefaults();
      res = WgResourceBundleLoader.getBundle(resourceFile);
      initLocalization();
    } catch (Throwable e) {
      logger.error(e.getMessage(), e);
    }
  }

  private final JTextField txtIp = new JTextField();
  private final JTextField txtUsername = new JTextField(30);
  private final JPasswordField txtPassword = new JPasswordField();
  private final JTextField txtDomain = new JTextField();
  private final JComboBox<String> cbxMgmtPort = new JComboBox<String>();
  private final JSpinner spnrMgmtPort = new JSpinner();
  /**
   * The button labels read static strings here, which works because the static initializer has
   * already run before any instance field is initialized.
   */
  private final JButton btnRun = new JButton(strScan);
  private final JButton btnClose = new JButton(strClose);
  /**
   * Built with a CardLayout in initUI; showPanel casts its layout back to CardLayout, so the
   * layout must not be replaced.
   */
  private JPanel resultsPane;
  private final JLabel lblRunningResults = new JLabel();
  private final JLabel lblError = new JLabel();
  private final CHyperLinkPanel txtInconclusive = new CHyperLinkPanel("", false);

  /**
   * True from the moment Run starts a scan until the detector reports a non-progress status; it
   * decides whether a Run click starts or stops a scan, and uiState keeps Run disabled while it is
   * set.
   */
  private boolean scanRunning = false;
  /**
   * Null until the first scan and replaced by each new scan; close uses it to log out of the
   * device.
   */
  private Detector detector;
  /**
   * When true, enableInputs forces every input off and the constructor clicks Run by itself.
   */
  private boolean readonly;

  /**
   * Card names used both when the cards are added in initUI and when showPanel switches between
   * them, so the two places must agree.
   */
  private final String RESULTS_BLANK_CARD = "BLANK";
  private final String RESULTS_RUNNING_CARD = "RUNNING";
  private final String RESULTS_ERROR_CARD = "ERROR";
  private final String RESULTS_INCONCLUSIVE_CARD = "INCONCLUSIVE";
  private final String RESULTS_CLEAN_CARD = "CLEAN";
  private final String RESULTS_DETECTED_CARD = "DETECTED";

  // Default UI strings (overridden by localization strings)
  private static String strTitle;
  private static String strIntroTitle;
  private static String strIntroTxt;
  private static String strFbTitle;
  private static String strFbIp;
  private static String strFbUsername;
  private static String strFbPassword;
  private static String strDomain;
  private static String strMgmtPort;
  private static String strWSM;
  private static String strWebUI;
  private static String strScan;
  private static String strStop;
  private static String strStopping;
  private static String strResultsTitle;
  private static String strNoResults;
  private static String strClean;
  private static String strInconclusive;
  private static String strDetected;
  private static String strClose;
  private static String strAbout;

  /**
   * MessageFormat pattern whose {0} receives the status file name; a localized override must keep
   * {0}, and a single quote in it starts a quoted section under MessageFormat rules.
   */
  private static String strMboxNotice;

  /**
   * English defaults, applied before the resource bundle so any key missing from the bundle still
   * has text.
   */
  private static void resourceDefaults() {
    strTitle = "Cyclops Blink Detector";
    strIntroTitle = "Description";
    strIntroTxt = "<html>This detection tool connects to a Firebox and scans for indicators that the Firebox is infected with the Cyclops Blink botnet. To learn more about this tool, click "
        + "<a href=\"https://help.vendor.example/docs/index.html\">here</a>.</html>";
    strMboxNotice = "<html>Detection in progress. Results will be saved to the file below when finished.<br>{0}</html>";
    strFbTitle = "Firebox";
    strFbIp = "Firebox IP Address";
    strFbUsername = "Username";
    strFbPassword = "Password";
    strDomain = "Domain";
    strMgmtPort = "Management";
    strWSM = "OblaTo System Manager";
    strWebUI = "Fireware Web UI / OblaTo Cloud";
    strScan = "Scan";
    strStop = "Stop";
    strStopping = "Stopping";
    strResultsTitle = "Results";
    strNoResults = "No Results";
    strClean = "<html>No indicators of the Cyclops Blink botnet are detected.<p>"
        + "<b>Next step:</b> You must immediately follow the steps in the Prevent section of <a href=\"https://kb.vendor.example/article#Prevent\">this knowledge base article</a> to protect your Firebox.</html>";
    strInconclusive = "<html>The scan did not complete successfully. We recommend that you try again or use the Cyclops Blink Web Detector to get conclusive results for this Firebox.</html>";
    strDetected = "<html>The Firebox is infected with Cyclops Blink botnet.<p>"
        + "<b>Next step:</b> You must immediately follow the steps in the Remediate section of <a href=\"https://kb.vendor.example/article#Remediate\">this knowledge base article</a>. If you cannot remediate immediately, we recommend you take the Firebox offline.</html>";
    strClose = "Close";
    strAbout = "About";
  }

  /**
   * Static, so it can be shown without building a frame. It sets the system look and feel itself,
   * and only logs a failure to do so. showMessageDialog is modal, so the caller is blocked until
   * the user dismisses the notice.
   */
  public static void showRunningDialog(String statusFileName) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      logger.error("Error setting look and feel", e);
    }

    // An uneditable HTML editor pane borrows a label's font and a panel's background so the HTML
    // notice looks like plain label text; HONOR_DISPLAY_PROPERTIES makes it use that font.
    final JEditorPane msg = new JEditorPane();
    msg.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    msg.setFont(new JLabel().getFont());
    msg.setEditable(false);
    msg.setBackground(new JPanel().getBackground());
    msg.setContentType("text/html");
    msg.setText(MessageFormat.format(strMboxNotice, statusFileName));

    JOptionPane.showMessageDialog(null, msg, strTitle, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * The steps run in a fixed order: initUI creates the components, populateValues fills them and
   * may switch to the second port option, enableInputs applies readonly, and uiState then decides
   * whether Run is enabled from the filled fields.
   */
  public DetectorFrame(DetectorParams params, boolean readonly) {
    super(strTitle);

    this.readonly = readonly;
    initUI();
    populateValues(params);
    enableInputs(!this.readonly);
    uiState();

    // When the icon resource is missing, the frame keeps the default icon.
    URL iconURL = ClassLoader.getSystemResource("com/oblato/fcd/images/WG.png");
    if (iconURL != null) {
      setIconImage(Toolkit.getDefaultToolkit().getImage(iconURL));
    }

    // The OS check picks a fixed size per platform, which replaces the size chosen by pack() in
    // initUI.
    String os = System.getProperty("os.name");
    if (os != null && os.toLowerCase().contains("mac")) {
      setSize(575, 540);
    } else {
      setSize(465, 500);
    }

    setLocationRelativeTo(null);
    setVisible(true);

    // invokeLater queues the click until after the window is visible. doClick on a disabled button
    // fires no action, so the scan only starts on its own when params supplied all four required
    // fields.
    if (readonly) {
      SwingUtilities.invokeLater(btnRun::doClick);
    }
  }

  private void initUI() {
    // Each icon stays null when its resource is missing, and the result label is then shown
    // without an image.
    ImageIcon checkmarkIcon = null;
    ImageIcon xIcon = null;
    ImageIcon warningIcon = null;
    URL url = ClassLoader.getSystemResource("com/oblato/fcd/images/checkmark-16.png");
    if (url != null) {
      checkmarkIcon = new ImageIcon(url);
    }
    url = ClassLoader.getSystemResource("com/oblato/fcd/images/cancel_x.png");
    if (url != null) {
      xIcon = new ImageIcon(url);
    }
    url = ClassLoader.getSystemResource("com/oblato/fcd/images/warning-16.png");
    if (url != null) {
      warningIcon = new ImageIcon(url);
    }

    JPanel contentPane = new JPanel();
    contentPane.setLayout(new GridBagLayout());
    contentPane.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

    // Description panel
    JPanel introPane = new JPanel(new GridBagLayout());
    introPane.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(strIntroTitle), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
    introPane.add(new CHyperLinkPanel(strIntroTxt), new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // A gridwidth of 0 (REMAINDER) lets the strut fill the rest of the row, and its 48 pixels set
    // a minimum height for the description box.
    introPane.add(Box.createVerticalStrut(48),
        new GridBagConstraints(1, 0, 0, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    // Port combo box - default is WSM
    cbxMgmtPort.setModel(new DefaultComboBoxModel<String>(new String[] {strWSM, strWebUI}));
    // The spinner is visible only for the second option (index 1); the first option uses the fixed
    // port 4117 chosen in btnRun_clicked.
    cbxMgmtPort.addActionListener(ev -> {
      spnrMgmtPort.setVisible(cbxMgmtPort.getSelectedIndex() == 1);
    });
    // The spinner allows 1 to 65535 and starts at 8080. The "#####" pattern has no grouping
    // separator, so 8080 is shown as 8080 rather than 8,080.
    spnrMgmtPort.setModel(new SpinnerNumberModel(8080, 1, 65535, 1));
    spnrMgmtPort.setEditor(new JSpinner.NumberEditor(spnrMgmtPort, "#####"));
    spnrMgmtPort.setVisible(false);

    // Firebox panel
    JPanel fbPane = new JPanel(new GridBagLayout());
    fbPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strFbTitle),
        BorderFactory.createEmptyBorder(10, 20, 5, 0)));
    fbPane.add(new JLabel(strFbIp), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(txtIp, new GridBagConstraints(1, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    fbPane.add(new JLabel(strFbUsername), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(txtUsername, new GridBagConstraints(1, 1, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    fbPane.add(new JLabel(strFbPassword), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(txtPassword, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    fbPane.add(new JLabel(strDomain), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(txtDomain, new GridBagConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    fbPane.add(new JLabel(strMgmtPort), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(cbxMgmtPort, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
    fbPane.add(spnrMgmtPort, new GridBagConstraints(2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    fbPane.add(btnRun, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // This strut sits in column 3 with weightx 1 and absorbs the spare width, which keeps the
    // label and field columns packed to the left.
    fbPane.add(Box.createHorizontalStrut(1),
        new GridBagConstraints(3, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The 77-pixel strut gives column 2, which holds the spinner and Run, a minimum width.
    fbPane.add(Box.createHorizontalStrut(77),
        new GridBagConstraints(2, 6, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // Every key release in these fields re-runs uiState, so Run becomes enabled as soon as all
    // four fields hold text.
    addInputListener(txtIp);
    addInputListener(txtUsername);
    addInputListener(txtPassword);
    addInputListener(txtDomain);
    // Fixes the preferred size to the one measured with the Scan label, so the button does not
    // resize when its text changes to Stop or Stopping.
    btnRun.setPreferredSize(new Dimension(btnRun.getPreferredSize().width, btnRun.getPreferredSize().height));
    btnRun.addActionListener(this::btnRun_clicked);

    // Results panel, one card per result state
    CardLayout outerCard = new CardLayout();
    resultsPane = new JPanel(outerCard);
    resultsPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(strResultsTitle),
        BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    // Blank results panel
    JPanel blankPane = new JPanel(new GridBagLayout());
    blankPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    blankPane.add(new JLabel(strNoResults), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    blankPane.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The 80-pixel strut spans the row and keeps the results box from collapsing while it shows
    // only the short no-results label.
    blankPane.add(Box.createVerticalStrut(80),
        new GridBagConstraints(0, 1, 0, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

    // Running panel
    JPanel runningPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
    // Holds the HTML progress list that addResultEntry builds up during a scan.
    runningPane.add(lblRunningResults);

    // Error panel
    JPanel errorPane = new JPanel(new FlowLayout(FlowLayout.LEADING));
    errorPane.add(lblError);

    // Clean results panel
    JPanel cleanPane = new JPanel(new GridBagLayout());
    cleanPane.add(new JLabel(checkmarkIcon), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 2), 0, 0));
    cleanPane.add(new CHyperLinkPanel(strClean), new GridBagConstraints(1, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Inconclusive results panel
    JPanel inconclusivePane = new JPanel(new GridBagLayout());
    inconclusivePane.add(new JLabel(warningIcon), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 2), 0, 0));
    inconclusivePane.add(new CHyperLinkPanel(strInconclusive), new GridBagConstraints(1, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Detected results panel
    JPanel detectedPane = new JPanel(new GridBagLayout());
    detectedPane.add(new JLabel(xIcon), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 0, 0, 2), 0, 0));
    detectedPane.add(new CHyperLinkPanel(strDetected), new GridBagConstraints(1, 0, 0, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    // Result cards
    resultsPane.add(blankPane, RESULTS_BLANK_CARD);
    resultsPane.add(runningPane, RESULTS_RUNNING_CARD);
    resultsPane.add(errorPane, RESULTS_ERROR_CARD);
    resultsPane.add(inconclusivePane, RESULTS_INCONCLUSIVE_CARD);
    resultsPane.add(cleanPane, RESULTS_CLEAN_CARD);
    resultsPane.add(detectedPane, RESULTS_DETECTED_CARD);
    // The results area starts on the blank card and shows it again only when a new frame is built.
    outerCard.show(resultsPane, RESULTS_BLANK_CARD);

    // Buttons
    btnClose.addActionListener(ev -> close());
    JButton btnAbout = new JButton(strAbout);
    btnAbout.addActionListener(ev -> doAboutDialog());

    // Add main panels
    contentPane.add(introPane, new GridBagConstraints(0, 0, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    contentPane.add(fbPane, new GridBagConstraints(0, 1, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    contentPane.add(resultsPane, new GridBagConstraints(0, 2, 0, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
    // This strut has weighty 1 and takes any extra height, which pushes the About and Close
    // buttons to the bottom.
    contentPane.add(Box.createVerticalStrut(1),
        new GridBagConstraints(0, 3, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(btnAbout, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    contentPane.add(btnClose, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Set up window
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    // Pressing Enter in any field fires Run, which also means Stop while a scan is running.
    getRootPane().setDefaultButton(btnRun);
    getContentPane().add(contentPane);
    pack();
  }

  private void addInputListener(JTextField tf) {
    tf.addKeyListener(new KeyAdapter() {
      @Override
      public void keyReleased(KeyEvent e) {
        uiState();
      }
    });
  }

  /**
   * Any port other than 4117 selects the second option and shows the spinner. For example, a port
   * of 8080 gives index 1 with 8080 in the spinner, while 4117 leaves index 0 and keeps the
   * spinner hidden.
   */
  private void populateValues(DetectorParams params) {
    txtIp.setText(params.fbIp);
    txtUsername.setText(params.fbUsername);
    txtPassword.setText(params.fbPassword);
    txtDomain.setText(params.fbDomain);
    if (params.fbPort != 4117) {
      spnrMgmtPort.setValue(params.fbPort);
      cbxMgmtPort.setSelectedIndex(1);
      spnrMgmtPort.setVisible(true);
    }
  }

  /**
   * Run is enabled only when no scan is running and the address, username, password and domain are
   * all non-empty; the port choice is not checked.
   */
  private void uiState() {
    btnRun.setEnabled(!scanRunning && !txtIp.getText().isEmpty() && !txtUsername.getText().isEmpty() && txtPassword.getPassword().length != 0 && !txtDomain.getText().isEmpty());
  }

  /**
   * Logs out only when a scan has created a detector that has a comm object, then exits the JVM
   * with status 0 in every case.
   */
  private void close() {
    if (detector != null) {
      CommUtil comm = detector.getComm();
      if (comm != null) {
        comm.logoutAppliance();
      }
    }
    System.exit(0);
  }

  /**
   * Shows the About dialog with the version properties; when they cannot be loaded, the dialog
   * receives an empty Properties.
   */
  private void doAboutDialog() {
    String rsrc = "com/oblato/fcd/$Version.properties";
    Properties props = loadVersionProperties(rsrc);
    AboutDialog dlg = new AboutDialog(this, props);
    URL icon = ClassLoader.getSystemResource("resource/com/oblato/fcd/images/WG.png");
    if (icon != null) {
      dlg.setImage(new ImageIcon(icon));
    }
    dlg.setLocationRelativeTo(this);
    dlg.setVisible(true);
  }

  /**
   * Any failure while opening or reading the resource, including a missing resource, is logged,
   * and the Properties is returned with whatever it holds at that point.
   */
  private Properties loadVersionProperties(String resourceName) {
    Properties props = new Properties();
    ClassLoader cl = this.getClass().getClassLoader();
    if (cl == null) {
      cl = ClassLoader.getSystemClassLoader();
    }
    try {
      ClassLoader loader = cl;
      props.load(ClassLoader.getSystemResource(resourceName).openStream());
    } catch (Exception e) {
      logger.error(e);
    }
    return props;
  }

  /**
   * Runs on the event thread. The first branch starts a scan: it clears old progress, locks the
   * inputs and Close, relabels Run to Stop, sets scanRunning and shows the running card before
   * building the parameters. The second branch only asks the detector to stop; the UI is restored
   * later, when the callback reports a final status.
   */
  private void btnRun_clicked(ActionEvent ae) {
    if (!scanRunning) {
      lblRunningResults.setText("");
      enableInputs(false);
      btnRun.setText(strStop);
      btnClose.setEnabled(false);
      scanRunning = true;
      showPanel(RESULTS_RUNNING_CARD);

      // Index 0 means the fixed port 4117; index 1 takes the spinner's Integer value.
      int port = cbxMgmtPort.getSelectedIndex() == 0 ? 4117 : (int) spnrMgmtPort.getValue();

      DetectorParams params = DetectorParams.createFbParams(txtUsername.getText(), new String(txtPassword.getPassword()), txtDomain.getText(), txtIp.getText(), port);
      // invokeAndWait throws when it is called on the event thread, so the detector must call this
      // callback from another thread. Progress statuses append or replace a line, and any other
      // status ends the scan.
      detector = new Detector(params, (status, message, replaceLastResult) -> {
        if (status.inProgress) {
          addResultEntry(message, replaceLastResult);
        } else {
          // A halt with a message shows the error card. A halt without a message that is not also
          // done leaves the running card and its progress lines on screen.
          if (status.halt && message != null) {
            lblError.setText("Error: " + message);
            showPanel(RESULTS_ERROR_CARD);
            logger.info("Scan halted: " + message);
          } else if (status.done) {
            // No failed and no skipped tests means clean. Any skipped test means inconclusive,
            // even when tests also failed (failed=2, skipped=1 gives inconclusive). Only failed
            // tests with none skipped means detected.
            if (status.failedTests.size() == 0 && status.skippedTests.size() == 0) {
              showPanel(RESULTS_CLEAN_CARD);
            } else if (status.skippedTests.size() > 0) {
              showPanel(RESULTS_INCONCLUSIVE_CARD);
            } else {
              showPanel(RESULTS_DETECTED_CARD);
            }
            logger.info(status);
            DetectorReporter.logResult(status);
          }

          // Cleared here on the callback's thread before updateUIStop clears it again on the event
          // thread, so a Run click that arrives in between already starts a new scan.
          scanRunning = false;
          try {
            SwingUtilities.invokeAndWait(this::updateUIStop);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      // Runs the scan on its own thread so the event thread stays free to redraw and to handle a
      // Stop click.
      new Thread(() -> detector.scanFirebox()).start();
    } else {
      // The Stopping label stays until stopScan leads to a final callback that runs updateUIStop.
      btnRun.setText(strStopping);
      detector.stopScan();
    }
  }

  /**
   * Switches cards directly on the event thread, and otherwise waits for the event thread to
   * switch them, so the callback can call it from any thread.
   */
  private void showPanel(String cardName) {
    if (SwingUtilities.isEventDispatchThread()) {
      ((CardLayout) resultsPane.getLayout()).show(resultsPane, cardName);
    } else {
      try {
        SwingUtilities.invokeAndWait(() -> ((CardLayout) resultsPane.getLayout()).show(resultsPane, cardName));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Must run on the event thread. enableInputs still honours readonly, so in readonly mode the
   * fields stay locked while Run can be clicked again.
   */
  private void updateUIStop() {
    btnRun.setText(strScan);
    btnClose.setEnabled(true);
    scanRunning = false;
    enableInputs(true);
    uiState();
  }

  /**
   * The readonly flag overrides the argument, so no caller can unlock the inputs of a readonly
   * frame.
   */
  private void enableInputs(boolean enable) {
    if (readonly) {
      enable = false;
    }
    txtUsername.setEnabled(enable);
    txtPassword.setEnabled(enable);
    txtDomain.setEnabled(enable);
    txtIp.setEnabled(enable);
    cbxMgmtPort.setEnabled(enable);
    spnrMgmtPort.setEnabled(enable);
  }

  /**
   * Keeps the progress as one HTML document with lines separated by <br>. From empty, adding A
   * gives <html>A</html>, and adding B then gives <html>A<br>B</html>. Replacing with C cuts at
   * the last <br> and gives <html>A<br>C</html>. With a single line and no <br>, replacing gives
   * <html>C</html>.
   */
  private void addResultEntry(String s, boolean replaceLast) {
    String cur = lblRunningResults.getText();
    String txt = null;
    if (replaceLast) {
      int idx = cur.lastIndexOf("<br>");
      if (idx == -1) {
        txt = "<html>" + s + "</html>";
      } else {
        txt = cur.substring(0, idx) + "<br>" + s + "</html>";
      }
    } else if (cur.isEmpty()) {
      txt = "<html>" + s + "</html>";
    } else {
      // Inserts the new line in front of the closing tag, which the first line always supplies.
      txt = cur.replaceFirst("</html>", "<br>" + s + "</html>");
    }

    // Copies the result into an effectively final variable so the lambda can use it.
    final String fTxt = txt;
    try {
      // Waits until the label shows the new text, so the next call reads the updated text through
      // getText.
      SwingUtilities.invokeAndWait(() -> lblRunningResults.setText(fTxt));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Each key is "DetectorFrame." plus the field name, and a null lookup keeps the default. All
   * lookups share one try block, so an exception on one key leaves that key and every key after it
   * at its default.
   */
  private static void initLocalization() {
    // Override the defaults with any strings defined in the resource bundle
    try {
      String str = LocalizeUtils.getResStr(res, "DetectorFrame.strTitle");
      if (str != null) {
        strTitle = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strIntroTitle");
      if (str != null) {
        strIntroTitle = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strIntroTxt");
      if (str != null) {
        strIntroTxt = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strMboxNotice");
      if (str != null) {
        strMboxNotice = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strFbTitle");
      if (str != null) {
        strFbTitle = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strFbIp");
      if (str != null) {
        strFbIp = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strFbUsername");
      if (str != null) {
        strFbUsername = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strFbPassword");
      if (str != null) {
        strFbPassword = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strDomain");
      if (str != null) {
        strDomain = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strMgmtPort");
      if (str != null) {
        strMgmtPort = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strWSM");
      if (str != null) {
        strWSM = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strWebUI");
      if (str != null) {
        strWebUI = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strScan");
      if (str != null) {
        strScan = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strStop");
      if (str != null) {
        strStop = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strStopping");
      if (str != null) {
        strStopping = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strResultsTitle");
      if (str != null) {
        strResultsTitle = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strNoResults");
      if (str != null) {
        strNoResults = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strClean");
      if (str != null) {
        strClean = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strInconclusive");
      if (str != null) {
        strInconclusive = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strDetected");
      if (str != null) {
        strDetected = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strClose");
      if (str != null) {
        strClose = str;
      }

      str = LocalizeUtils.getResStr(res, "DetectorFrame.strAbout");
      if (str != null) {
        strAbout = str;
      }
    } catch (Throwable t) {
      t.printStackTrace();
      logger.error(t.getMessage(), t);
    }
  }

}
