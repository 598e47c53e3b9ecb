/*
 * Builds the message-statistics panel: a scrollable column of filters on the left (date range,
 * message categories, grouping period) and an embedded web browser on the right that loads a
 * QSReports.xml file from the application-data conf folder. The constructor registers the panel
 * with the mediator, builds every component in jbInit, and only then applies defaults, because
 * enableDefaultSettings touches spinners that jbInit creates. Refresh turns the current filter
 * choices into strings and a type list and passes them to the threaded client's getStatistics.
 * Export and print requests arrive as events through wgEvent, and both exports transform whatever
 * messageStats currently holds. That field is first filled by a synchronous fetch during jbInit
 * and can be replaced through setMessageStats.
 */
package com.oblato.adminui;

import com.oblato.adminui.api.AdminXMLRPCClient;
import com.oblato.adminui.api.AdminXMLRPCClientThreaded;
import com.oblato.adminui.reporting.ExportFileFilter;
import com.oblato.adminui.reporting.MessageStatisticsXML;
import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.adminui.util.ButtonActionsListener;
import com.oblato.adminui.util.CommonUtils;
import com.oblato.adminui.util.FileChooserFactory;
import com.oblato.adminui.util.QSAdminUIProperties;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.util.event.WGEvent;
import com.oblato.util.event.WGEventListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerModel;
import javax.swing.Spring;
import javax.swing.SpringLayout;

import org.jdesktop.jdic.browser.WebBrowser;

/**
 * Listens for mediator UI events (export and print) through WGEventListener and for dialog-button
 * callbacks through ButtonActionsListener; the filter column sits in BorderLayout.WEST and the
 * browser panel in CENTER.
 */
public class StatsPane extends JPanel
implements WGEventListener, ButtonActionsListener {

    /**
     * Assigned once in the constructor; supplies the synchronous client and receives this panel as
     * a UI listener, so wgEvent is reached through it.
     */
    private AdminUIMediator mediator = null;
    /**
     * Owning frame; notifyOKAction saves its size and position before hiding it, and
     * notifyCancelAction only hides it.
     */
    private StatsFrame parent = null;
    /**
     * Synchronous client taken from the mediator; within this class it is called only once, in
     * jbInit, to load the initial statistics.
     */
    private AdminXMLRPCClient adminXmlClient;
    /**
     * Refresh requests and both exports go through this client, which is built with this panel as
     * its first argument.
     */
    private AdminXMLRPCClientThreaded adminXmlClientThreaded;
    /**
     * Statistics handed to transformXML by both exports; set in jbInit and replaceable with
     * setMessageStats, and never assigned by the refresh path itself.
     */
    private MessageStatisticsXML messageStats;
    
    private JLabel jLabelDateRange = new JLabel();
    private JLabel jLabelMessageType = new JLabel();
    private JLabel jLabelFilterSummary = new JLabel();
    private JLabel jLabelFrom = new JLabel();
    private JLabel jLabelTo = new JLabel();
    private JLabel jLabelViewData = new JLabel();
    
    private JRadioButton jRadioSelectAllMessages = new JRadioButton();
    private JRadioButton jRadioSelectSpecificMessages = new JRadioButton();
    private JRadioButton jRadioSelectAllDates = new JRadioButton();
    private JRadioButton jRadioSelectSpecificDates = new JRadioButton();
    private JRadioButton jRadioButtonShowSummary = new JRadioButton();
    private JRadioButton jRadioButtonViewInGroup = new JRadioButton();
    private JRadioButton jRadioButtonMonth = new JRadioButton();
    private JRadioButton jRadioButtonWeek = new JRadioButton();
    private JRadioButton jRadioButtonDay = new JRadioButton();
    
    private JButton jButtonRefresh = new JButton();
    
    /**
     * The check boxes form four parent/child groups: spam (suspected, confirmed, bulk), viruses
     * (very high, high, scan error), DLP (violation, scan error, too large, unscannable) and APT
     * (high, medium, low). A parent box only controls its children; refresh reads just the 13
     * child boxes.
     */
    private JCheckBox jCheckBoxSpam = new JCheckBox();
    private JCheckBox jCheckBoxSuspectedSpam = new JCheckBox();
    private JCheckBox jCheckBoxConfirmed = new JCheckBox();
    private JCheckBox jCheckBoxBulk = new JCheckBox();
    private JCheckBox jCheckBoxViruses = new JCheckBox();
    private JCheckBox jCheckBoxVeryHigh = new JCheckBox();
    private JCheckBox jCheckBoxHigh = new JCheckBox();
    private JCheckBox jCheckBoxVirusScanError = new JCheckBox();
    private JCheckBox jCheckBoxDlp = new JCheckBox();
    private JCheckBox jCheckBoxDlpViolation = new JCheckBox();
    private JCheckBox jCheckBoxDlpScanError = new JCheckBox();
    private JCheckBox jCheckBoxDlpTooLarge = new JCheckBox();
    private JCheckBox jCheckBoxDlpUnscannable = new JCheckBox();
    private JCheckBox jCheckBoxApt = new JCheckBox();
    private JCheckBox jCheckBoxAptHigh = new JCheckBox();
    private JCheckBox jCheckBoxAptMedium = new JCheckBox();
    private JCheckBox jCheckBoxAptLow = new JCheckBox();
    
    /**
     * Each group keeps its radio buttons mutually exclusive. viewInGroup starts with no button
     * selected and nothing here selects one, which is why refresh has to handle a null selection.
     */
    private ButtonGroup  dateGroup = new ButtonGroup();
    private ButtonGroup  messageGroup = new ButtonGroup();
    private ButtonGroup  viewGroup = new ButtonGroup();
    private ButtonGroup  viewInGroup = new ButtonGroup();
    
    /**
     * Both spinners stay null until jbInit runs, so enableDefaultSettings and every listener that
     * enables them depend on jbInit having finished first.
     */
    private JSpinner jSpinnerToDateTime = null;
    private JSpinner jSpinnerFromDateTime = null;
    /**
     * The value 7 is Calendar.DAY_OF_WEEK, so stepping the spinner moves the date by one day; the
     * null bounds allow any date, and each model starts at the moment the panel is constructed.
     */
    private SpinnerModel spinModelTo = new SpinnerDateModel(new Date(), null, null, 7);
    private SpinnerModel spinModelFrom = new SpinnerDateModel(new Date(), null, null, 7);


    /**
     * Embedded browser created in jbInit from the local report file; printReport runs a script in
     * it and getBrowser exposes it to other classes.
     */
    private WebBrowser browser;
    
    /**
     * Constructor
     * @param frame
     * @param theMediator
     */
    public StatsPane(StatsFrame frame, AdminUIMediator theMediator) {
        super();
        mediator = theMediator;
        parent = frame;
        // Registration comes before the UI exists, so an event could in principle reach wgEvent
        // before jbInit has set browser or messageStats.
        mediator.addUIListener(this);
        adminXmlClient = mediator.getAdminXMLClient();
        // A new threaded client is created for each panel, and it is given this panel rather than
        // the frame.
        adminXmlClientThreaded = new AdminXMLRPCClientThreaded(this, mediator);
        HelpManager.registerHelpKey(this);
        // Any exception from jbInit, such as a failed initial fetch, a malformed report URL or an
        // unparseable spacing constant, is printed here. When that happens enableDefaultSettings
        // does not run, and the panel keeps whatever components were already added.
        try {
            jbInit();
            enableDefaultSettings();
        } catch(Exception err) {
            err.printStackTrace();
        }
    }

    
    /**
     * Enabled default settings of the components
     *
     */
    private void enableDefaultSettings() {
        // setSelected on a radio button fires no ActionEvent, so the listeners wired in jbInit do
        // not run here. Their effects (spinners off, every category box off, grouping periods off)
        // therefore have to be applied by hand, and they must stay consistent with those
        // listeners.
        jRadioSelectAllDates.setSelected(true);
        jSpinnerFromDateTime.setEnabled(false);
        jSpinnerToDateTime.setEnabled(false);
        
        // With "all messages" selected every category box starts disabled; the specific-messages
        // listener re-enables only the four parent boxes.
        jRadioSelectAllMessages.setSelected(true);
        jCheckBoxSpam.setEnabled(false);
        jCheckBoxSuspectedSpam.setEnabled(false);
        jCheckBoxConfirmed.setEnabled(false);
        jCheckBoxBulk.setEnabled(false);
        jCheckBoxViruses.setEnabled(false);
        jCheckBoxVeryHigh.setEnabled(false);
        jCheckBoxHigh.setEnabled(false);
        jCheckBoxVirusScanError.setEnabled(false);
        jCheckBoxDlp.setEnabled(false);
        jCheckBoxDlpViolation.setEnabled(false);
        jCheckBoxDlpScanError.setEnabled(false);
        jCheckBoxDlpTooLarge.setEnabled(false);
        jCheckBoxDlpUnscannable.setEnabled(false);
        jCheckBoxApt.setEnabled(false);
        jCheckBoxAptHigh.setEnabled(false);
        jCheckBoxAptMedium.setEnabled(false);
        jCheckBoxAptLow.setEnabled(false);
        
        // Summary view is the default, so the month, week and day buttons stay disabled until the
        // group-view radio is clicked.
        jRadioButtonShowSummary.setSelected(true);
        jRadioButtonMonth.setEnabled(false);
        jRadioButtonWeek.setEnabled(false);
        jRadioButtonDay.setEnabled(false);
    }
    
    
    /**
     * Returns the browser
     * @return
     */
    public WebBrowser getBrowser() {
        return browser;
    }
    
    
    /**
     * Set the message stats object
     * @param statsXml
     */
    public void setMessageStats(MessageStatisticsXML statsXml) {
        // Replaces the data used by the next export; exports read this field at the moment they
        // run, not when the refresh that produced it was made.
        messageStats = statsXml;
    }
    
    
    /**
     * Initialize GUI components
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // Builds the component tree, wires every listener, and performs the first synchronous
        // statistics fetch. It must run before enableDefaultSettings.
        this.setLayout(new BorderLayout());
        
        JPanel leftPanel = new JPanel();
        JPanel rightPanelTop = new JPanel();  
        JPanel rightPanelBottom = new JPanel();
        
        // Fixed RGB background for the top-right panel; the browser panel nested inside it is
        // white.
        Color c = new Color(144, 153, 174);
        
        rightPanelTop.setLayout(new BorderLayout());
        rightPanelBottom.setLayout(new BorderLayout());
        
        // The spacing constant is stored as a string; a non-numeric value throws
        // NumberFormatException, which ends jbInit and is caught in the constructor.
        int spacing = Integer.parseInt(AdminUIConst.WEST_PANEL_SPACING);
        // The empty border adds 20 pixels on the left and the configured spacing on the right,
        // inside a lowered bevel.
        leftPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(0,20,0,spacing)));
        
        rightPanelTop.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        rightPanelTop.setBackground(c);
        rightPanelBottom.setBackground(Color.WHITE);
        
        // Adding the buttons to groups only makes them exclusive. Enabling and disabling the
        // dependent controls is done by the action listeners further down.
        dateGroup.add(jRadioSelectAllDates);
        dateGroup.add(jRadioSelectSpecificDates);
        
        messageGroup.add(jRadioSelectAllMessages);
        messageGroup.add(jRadioSelectSpecificMessages);
        
        viewGroup.add(jRadioButtonShowSummary);
        viewGroup.add(jRadioButtonViewInGroup);
        
        viewInGroup.add(jRadioButtonMonth);
        viewInGroup.add(jRadioButtonWeek);
        viewInGroup.add(jRadioButtonDay);
        
        // Style 1 is Font.BOLD, so the three section headings are bold 11-point Dialog.
        jLabelDateRange.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabelDateRange.setText(AdminUIConst.DATE_RANGE);
        
        jLabelMessageType.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabelMessageType.setText(AdminUIConst.MESSAGE_TYPE);
        
        jLabelFilterSummary.setText(AdminUIConst.STAT_REPORTS);
        jRadioSelectAllDates.setText(AdminUIConst.SELECT_DATES);
        jRadioSelectSpecificDates.setText(AdminUIConst.SELECT_DATE);
        jLabelFrom.setText(AdminUIConst.DATE_FROM);
        jLabelTo.setText(AdminUIConst.DATE_TO);
        
        jRadioSelectAllMessages.setText(AdminUIConst.SELECT_MESSAGES);
        jRadioSelectSpecificMessages.setText(AdminUIConst.SELECT_MESSAGE);
        jCheckBoxSpam.setText(AdminUIConst.SELECT_SPAM);
    
        // Action commands are the category strings that refresh sends to the server in the types
        // vector. Changing any of them changes what the server is asked for.
        jCheckBoxSuspectedSpam.setActionCommand("Suspected spam");
        jCheckBoxSuspectedSpam.setText(AdminUIConst.SELECT_SUSPECTED);
        
        jCheckBoxConfirmed.setActionCommand("Confirmed spam");
        jCheckBoxConfirmed.setText(AdminUIConst.SELECT_CONFIRMED);
        
        jCheckBoxBulk.setActionCommand("Bulk");
        jCheckBoxBulk.setText(AdminUIConst.SELECT_BULK);
        
        // The Viruses and Spam parent boxes get no action command, and the DLP and APT parent
        // commands are never read by refresh; only child commands reach the request.
        jCheckBoxViruses.setText(AdminUIConst.SELECT_VIRUSES); 
        
        jCheckBoxVeryHigh.setActionCommand("Possible virus");
        jCheckBoxVeryHigh.setText(AdminUIConst.SELECT_VERY_HIGH);
        
        jCheckBoxHigh.setActionCommand("Virus");
        jCheckBoxHigh.setText(AdminUIConst.SELECT_HIGH);
 
        jCheckBoxVirusScanError.setActionCommand("Virus scan error");
        jCheckBoxVirusScanError.setText(AdminUIConst.SELECT_VIRUS_SCAN_ERROR);
 
        jCheckBoxDlp.setActionCommand("DLP");
        jCheckBoxDlp.setText(AdminUIConst.SELECT_DLP);
        
        jCheckBoxDlpViolation.setActionCommand("DLP Violation");
        jCheckBoxDlpViolation.setText(AdminUIConst.SELECT_DLP_VIOLATION);
 
        jCheckBoxDlpScanError.setActionCommand("DLP Scan Error");
        jCheckBoxDlpScanError.setText(AdminUIConst.SELECT_DLP_SCAN_ERROR);
 
        jCheckBoxDlpTooLarge.setActionCommand("DLP Too Large");
        jCheckBoxDlpTooLarge.setText(AdminUIConst.SELECT_DLP_TOO_LARGE);
 
        jCheckBoxDlpUnscannable.setActionCommand("DLP Unscannable");
        jCheckBoxDlpUnscannable.setText(AdminUIConst.SELECT_DLP_UNSCANNABLE);
 
        jCheckBoxApt.setActionCommand("APT");
        jCheckBoxApt.setText(AdminUIConst.SELECT_APT);
        
        jCheckBoxAptHigh.setActionCommand("APT High");
        jCheckBoxAptHigh.setText(AdminUIConst.SELECT_APT_HIGH);
        
        jCheckBoxAptMedium.setActionCommand("APT Medium");
        jCheckBoxAptMedium.setText(AdminUIConst.SELECT_APT_MEDIUM);
        
        jCheckBoxAptLow.setActionCommand("APT Low");
        jCheckBoxAptLow.setText(AdminUIConst.SELECT_APT_LOW);
        
        jLabelViewData.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabelViewData.setText(AdminUIConst.SELECT_VIEW_DATA);
        
        jRadioButtonShowSummary.setText(AdminUIConst.DATA_SUMMARY);
        jRadioButtonViewInGroup.setText(AdminUIConst.GROUP_DATA);
        jRadioButtonMonth.setText(AdminUIConst.BY_MONTH);
        // AbstractButton keeps its action command on its ButtonModel, and ButtonGroup.getSelection
        // returns that model. This is how refresh turns the selected period into "monthly",
        // "weekly" or "daily".
        jRadioButtonMonth.setActionCommand("monthly");
        jRadioButtonWeek.setText(AdminUIConst.BY_WEEK);
        jRadioButtonWeek.setActionCommand("weekly");
        jRadioButtonDay.setText(AdminUIConst.BY_DAY);
        jRadioButtonDay.setActionCommand("daily");
        
        jButtonRefresh.setText(AdminUIConst.REFRESH);
        // Routes the Refresh button to the public jButtonRefresh_actionPerformed, which reads the
        // whole filter state at click time.
        jButtonRefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                jButtonRefresh_actionPerformed(ae);
            }
        });
        
        jSpinnerToDateTime = new JSpinner(spinModelTo);
        // The same AdminUIConst.DATE_FORMAT pattern is used in refresh to parse the editor text
        // back into a Date, so the display and the parser must keep matching.
        JSpinner.DateEditor toEditor = new JSpinner.DateEditor(jSpinnerToDateTime, AdminUIConst.DATE_FORMAT);
        jSpinnerToDateTime.setEditor(toEditor);
        // getTextField returns null for any editor that is not a DefaultEditor, hence the check; a
        // DateEditor always passes, so the text is left-aligned.
        if (getTextField(jSpinnerToDateTime) != null) {
            getTextField(jSpinnerToDateTime).setHorizontalAlignment(JTextField.LEFT);
        }
        
        jSpinnerFromDateTime = new JSpinner(spinModelFrom);
        JSpinner.DateEditor fromEditor = new JSpinner.DateEditor(jSpinnerFromDateTime, AdminUIConst.DATE_FORMAT);
        jSpinnerFromDateTime.setEditor(fromEditor);
        if (getTextField(jSpinnerFromDateTime) != null) {
            getTextField(jSpinnerFromDateTime).setHorizontalAlignment(JTextField.LEFT);
        }
        
        // The browser panel fills the top panel's center; the top panel only adds the bevel border
        // and the coloured margin around it.
        rightPanelTop.add(rightPanelBottom, java.awt.BorderLayout.CENTER);

        // The initial fetch passes exactly what refresh sends when all dates, all messages and
        // summary are selected ("", "", "", null). The first report therefore matches the default
        // filter settings.
        messageStats = adminXmlClient.getStatistics("", "", "", null);
        
        // getting the path for configuration
        String path = Path.getPath(Path.APPDATA);
        // Builds a file URL to conf/QSReports.xml under the application-data path using the
        // platform separator; a malformed result throws MalformedURLException out of jbInit.
        URL qsreportsUrl = new URL("file://" + path + File.separator 
                        + "conf" + File.separator + "QSReports.xml");
        browser = new WebBrowser(qsreportsUrl);        
        rightPanelBottom.add(browser, java.awt.BorderLayout.CENTER);
        
        // Left panel with the filter controls
        SpringLayout springLayout = new SpringLayout();
        leftPanel.setLayout(springLayout);
        leftPanel.add(jLabelFilterSummary);
        leftPanel.add(jLabelDateRange);
        leftPanel.add(jRadioSelectAllDates);
        leftPanel.add(jRadioSelectSpecificDates);
        leftPanel.add(jLabelFrom);
        leftPanel.add(jSpinnerFromDateTime);
        leftPanel.add(jLabelTo);
        leftPanel.add(jSpinnerToDateTime);

        leftPanel.add(jLabelMessageType);
        leftPanel.add(jRadioSelectAllMessages);
        leftPanel.add(jRadioSelectSpecificMessages);
        leftPanel.add(jCheckBoxSpam);
        leftPanel.add(jCheckBoxBulk);
        leftPanel.add(jCheckBoxConfirmed);
        leftPanel.add(jCheckBoxSuspectedSpam);
        leftPanel.add(jCheckBoxViruses);
        leftPanel.add(jCheckBoxHigh);
        leftPanel.add(jCheckBoxVeryHigh);
        leftPanel.add(jCheckBoxVirusScanError);
        leftPanel.add(jCheckBoxDlp);
        leftPanel.add(jCheckBoxDlpViolation);
        leftPanel.add(jCheckBoxDlpScanError);
        leftPanel.add(jCheckBoxDlpTooLarge);
        leftPanel.add(jCheckBoxDlpUnscannable);
        leftPanel.add(jCheckBoxApt);
        leftPanel.add(jCheckBoxAptHigh);
        leftPanel.add(jCheckBoxAptMedium);
        leftPanel.add(jCheckBoxAptLow);
        
        leftPanel.add(jLabelViewData);
        leftPanel.add(jRadioButtonShowSummary);
        leftPanel.add(jRadioButtonViewInGroup);
        leftPanel.add(jRadioButtonMonth);
        leftPanel.add(jRadioButtonWeek);
        leftPanel.add(jRadioButtonDay);
        leftPanel.add(jButtonRefresh);
        
        // Left edges follow three indent levels measured from the panel: 5 for headings and
        // top-level radios, 20 for parent boxes and sub-options, 40 for child boxes.
        addComponent(springLayout, SpringLayout.WEST, jLabelFilterSummary, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jLabelFilterSummary, 0, 
                     SpringLayout.NORTH, leftPanel);
        
        addComponent(springLayout, SpringLayout.WEST, jLabelDateRange, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jLabelDateRange, 10, 
                     SpringLayout.SOUTH, jLabelFilterSummary);
        
        addComponent(springLayout, SpringLayout.WEST, jRadioSelectAllDates, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioSelectAllDates, 5, 
                     SpringLayout.SOUTH, jLabelDateRange);
     
        addComponent(springLayout, SpringLayout.WEST, jRadioSelectSpecificDates, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioSelectSpecificDates, 0, 
                     SpringLayout.SOUTH, jRadioSelectAllDates);
        
        // The date block puts each label at x = 20 and each spinner 40 pixels to the right of its
        // label's left edge (x = 60), so the label text has to fit within 40 pixels to avoid
        // touching the spinner.
        addComponent(springLayout, SpringLayout.WEST, jLabelFrom, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jLabelFrom, 5, 
                     SpringLayout.SOUTH, jRadioSelectSpecificDates);
        
        addComponent(springLayout, SpringLayout.WEST, jSpinnerFromDateTime, 40, 
                     SpringLayout.WEST, jLabelFrom);
        // The From spinner sits 2 pixels below the specific-dates radio while its label sits 5
        // below, which places the label 3 pixels lower than the field's top.
        addComponent(springLayout, SpringLayout.NORTH, jSpinnerFromDateTime, 2, 
                     SpringLayout.SOUTH, jRadioSelectSpecificDates);
 
        addComponent(springLayout, SpringLayout.WEST, jLabelTo, 20, 
                     SpringLayout.WEST, leftPanel);
        // jLabelTo is placed 13 pixels below jLabelFrom, and the To spinner 5 pixels below the
        // From spinner; the two chains are independent, so label and field stay aligned only while
        // these offsets match the spinner height.
        addComponent(springLayout, SpringLayout.NORTH, jLabelTo, 13, 
                     SpringLayout.SOUTH, jLabelFrom);
 
        addComponent(springLayout, SpringLayout.WEST, jSpinnerToDateTime, 40, 
                     SpringLayout.WEST, jLabelTo);
        addComponent(springLayout, SpringLayout.NORTH, jSpinnerToDateTime, 5, 
                     SpringLayout.SOUTH, jSpinnerFromDateTime);
        
         /* Add Message Group to Filter Summary */ 
        addComponent(springLayout, SpringLayout.WEST, jLabelMessageType, 5, 
                     SpringLayout.WEST, leftPanel);
        // The message-type heading is chained to jLabelTo, not to the To spinner, so its distance
        // from the spinner depends on the label's height.
        addComponent(springLayout, SpringLayout.NORTH, jLabelMessageType, 10, 
                     SpringLayout.SOUTH, jLabelTo);
        
        addComponent(springLayout, SpringLayout.WEST, jRadioSelectAllMessages, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioSelectAllMessages, 5, 
                     SpringLayout.SOUTH, jLabelMessageType);
      
        addComponent(springLayout, SpringLayout.WEST, jRadioSelectSpecificMessages, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioSelectSpecificMessages, 0, 
                     SpringLayout.SOUTH, jRadioSelectAllMessages);
       
        // Spam is a parent box at indent 20 with its children at 40, directly below the
        // specific-messages radio with no gap.
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxSpam, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxSpam, 0, 
                     SpringLayout.SOUTH, jRadioSelectSpecificMessages);
        
        // On screen the spam children run Bulk, Confirmed, Suspected and the virus children run
        // High, Very high, Scan error, which differs from the declaration order and from the order
        // refresh adds them to types.
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxBulk, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxBulk, 0, 
                     SpringLayout.SOUTH, jCheckBoxSpam);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxConfirmed, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxConfirmed, 0, 
                     SpringLayout.SOUTH, jCheckBoxBulk);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxSuspectedSpam, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxSuspectedSpam, 0, 
                     SpringLayout.SOUTH, jCheckBoxConfirmed);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxViruses, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxViruses, 0, 
                     SpringLayout.SOUTH, jCheckBoxSuspectedSpam);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxHigh, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxHigh, 0, 
                     SpringLayout.SOUTH, jCheckBoxViruses);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxVeryHigh, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxVeryHigh, 0, 
                     SpringLayout.SOUTH, jCheckBoxHigh);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxVirusScanError, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxVirusScanError, 0, 
                     SpringLayout.SOUTH, jCheckBoxVeryHigh);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxDlp, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxDlp, 0, 
                     SpringLayout.SOUTH, jCheckBoxVirusScanError);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxDlpViolation, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxDlpViolation, 0, 
                     SpringLayout.SOUTH, jCheckBoxDlp);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxDlpScanError, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxDlpScanError, 0, 
                     SpringLayout.SOUTH, jCheckBoxDlpViolation);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxDlpTooLarge, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxDlpTooLarge, 0, 
                     SpringLayout.SOUTH, jCheckBoxDlpScanError);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxDlpUnscannable, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxDlpUnscannable, 0, 
                     SpringLayout.SOUTH, jCheckBoxDlpTooLarge);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxApt, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxApt, 0, 
                     SpringLayout.SOUTH, jCheckBoxDlpUnscannable);
 
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxAptHigh, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxAptHigh, 0, 
                     SpringLayout.SOUTH, jCheckBoxApt);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxAptMedium, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxAptMedium, 0, 
                     SpringLayout.SOUTH, jCheckBoxAptHigh);
        
        addComponent(springLayout, SpringLayout.WEST, jCheckBoxAptLow, 40, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jCheckBoxAptLow, 0, 
                     SpringLayout.SOUTH, jCheckBoxAptMedium);
        
        // A 15-pixel gap separates the view heading from the last APT box, which is the bottom of
        // the category list.
        addComponent(springLayout, SpringLayout.WEST, jLabelViewData, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jLabelViewData, 15, 
                     SpringLayout.SOUTH, jCheckBoxAptLow);
         
        addComponent(springLayout, SpringLayout.WEST, jRadioButtonShowSummary, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioButtonShowSummary, 5, 
                     SpringLayout.SOUTH, jLabelViewData);
        
        addComponent(springLayout, SpringLayout.WEST, jRadioButtonViewInGroup, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioButtonViewInGroup, 0, 
                     SpringLayout.SOUTH, jRadioButtonShowSummary);
        
        addComponent(springLayout, SpringLayout.WEST, jRadioButtonMonth, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioButtonMonth, 0, 
                     SpringLayout.SOUTH, jRadioButtonViewInGroup);
        
        addComponent(springLayout, SpringLayout.WEST, jRadioButtonWeek, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioButtonWeek, 0, 
                     SpringLayout.SOUTH, jRadioButtonMonth);
 
        addComponent(springLayout, SpringLayout.WEST, jRadioButtonDay, 20, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jRadioButtonDay, 0, 
                     SpringLayout.SOUTH, jRadioButtonWeek);
        
        addComponent(springLayout, SpringLayout.WEST, jButtonRefresh, 5, 
                     SpringLayout.WEST, leftPanel);
        addComponent(springLayout, SpringLayout.NORTH, jButtonRefresh, 20, 
                     SpringLayout.SOUTH, jRadioButtonDay);
        
        // The panel's own SOUTH and EAST springs set its preferred size: its height is the Refresh
        // button's bottom plus 10 pixels, and its width is jLabelViewData's right edge plus 10
        // pixels. The width is taken from that label alone, not from the widest child.
        SpringLayout.Constraints cons = springLayout.getConstraints(leftPanel);
        cons.setConstraint(SpringLayout.SOUTH, Spring.sum(Spring.constant(10),
                           springLayout.getConstraint(SpringLayout.SOUTH, jButtonRefresh)));
        cons.setConstraint(SpringLayout.EAST, Spring.sum(Spring.constant(10),
                           springLayout.getConstraint(SpringLayout.EAST, jLabelViewData)));

        // The filter column is wrapped in a scroll pane so it can scroll when the frame is shorter
        // than the panel's preferred height.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(leftPanel);
        this.add(scrollPane, java.awt.BorderLayout.WEST);
        this.add(rightPanelTop, java.awt.BorderLayout.CENTER);


       // Choosing all dates only disables the spinners; their values are kept, but refresh ignores
       // them while this radio is selected.
       jRadioSelectAllDates.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            jSpinnerFromDateTime.setEnabled(false);
            jSpinnerToDateTime.setEnabled(false);
        }
       });
       
       jRadioSelectSpecificDates.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            jSpinnerFromDateTime.setEnabled(true);
            jSpinnerToDateTime.setEnabled(true);
        }
       });
       
       // Going back to all messages both disables and unticks all 17 boxes. When specific messages
       // is chosen again, every group starts empty with only the parent boxes enabled.
       jRadioSelectAllMessages.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            jCheckBoxSpam.setEnabled(false);
            jCheckBoxSuspectedSpam.setEnabled(false);
            jCheckBoxConfirmed.setEnabled(false);
            jCheckBoxBulk.setEnabled(false);
            jCheckBoxViruses.setEnabled(false);
            jCheckBoxVeryHigh.setEnabled(false);
            jCheckBoxHigh.setEnabled(false);
            jCheckBoxVirusScanError.setEnabled(false);
            jCheckBoxDlp.setEnabled(false);
            jCheckBoxDlpViolation.setEnabled(false);
            jCheckBoxDlpScanError.setEnabled(false);
            jCheckBoxDlpTooLarge.setEnabled(false);
            jCheckBoxDlpUnscannable.setEnabled(false);
            jCheckBoxApt.setEnabled(false);
            jCheckBoxAptHigh.setEnabled(false);
            jCheckBoxAptMedium.setEnabled(false);
            jCheckBoxAptLow.setEnabled(false);
            
            jCheckBoxSpam.setSelected(false);
            jCheckBoxSuspectedSpam.setSelected(false);
            jCheckBoxConfirmed.setSelected(false);
            jCheckBoxBulk.setSelected(false);
            jCheckBoxViruses.setSelected(false);
            jCheckBoxVeryHigh.setSelected(false);
            jCheckBoxHigh.setSelected(false);
            jCheckBoxVirusScanError.setSelected(false);
            jCheckBoxDlp.setSelected(false);
            jCheckBoxDlpViolation.setSelected(false);
            jCheckBoxDlpScanError.setSelected(false);
            jCheckBoxDlpTooLarge.setSelected(false);
            jCheckBoxDlpUnscannable.setSelected(false);
            jCheckBoxApt.setSelected(false);
            jCheckBoxAptHigh.setSelected(false);
            jCheckBoxAptMedium.setSelected(false);
            jCheckBoxAptLow.setSelected(false);
        }
       });
       
        // Only the four parent boxes become enabled; a child box becomes usable only after its
        // parent is ticked.
        jRadioSelectSpecificMessages.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
                jCheckBoxSpam.setEnabled(true);
                jCheckBoxViruses.setEnabled(true);
                jCheckBoxDlp.setEnabled(true);
                jCheckBoxApt.setEnabled(true);
        }
       });
       
       // Ticking a parent enables and ticks all of its children at once, and unticking it clears
       // and disables them. Example: tick Spam and refresh sends Suspected spam, Confirmed spam
       // and Bulk.
       jCheckBoxSpam.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
                if (((JCheckBox)ae.getSource()).isSelected()) {
                    jCheckBoxSuspectedSpam.setEnabled(true);
                    jCheckBoxConfirmed.setEnabled(true);
                    jCheckBoxBulk.setEnabled(true);
                    jCheckBoxSuspectedSpam.setSelected(true);
                    jCheckBoxConfirmed.setSelected(true);
                    jCheckBoxBulk.setSelected(true);
                }
                else {
                    jCheckBoxSuspectedSpam.setEnabled(false);
                    jCheckBoxConfirmed.setEnabled(false);
                    jCheckBoxBulk.setEnabled(false);
                    jCheckBoxConfirmed.setSelected(false);
                    jCheckBoxSuspectedSpam.setSelected(false);
                    jCheckBoxBulk.setSelected(false);
                }
        }
       });
       
       // Unticking the last ticked child unticks the parent and disables the whole child set,
       // giving the same state as unticking the parent. Example: with all three spam children
       // ticked, clearing Bulk and then Confirmed does nothing extra, and clearing Suspected then
       // resets the group.
       jCheckBoxConfirmed.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxSuspectedSpam.isSelected() && !jCheckBoxBulk.isSelected()) {
                jCheckBoxSpam.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxSuspectedSpam.setEnabled(false);
                jCheckBoxBulk.setEnabled(false);
            }
        }
       });
       
       // Same last-child rule as Confirmed, checked against Confirmed and Bulk.
       jCheckBoxSuspectedSpam.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxConfirmed.isSelected() && !jCheckBoxBulk.isSelected()) {
                jCheckBoxSpam.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxConfirmed.setEnabled(false);
                jCheckBoxBulk.setEnabled(false);
            }
        }
       });
       
       // Same last-child rule, checked against Confirmed and Suspected spam.
       jCheckBoxBulk.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxConfirmed.isSelected() && !jCheckBoxSuspectedSpam.isSelected()) {
                jCheckBoxSpam.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxConfirmed.setEnabled(false);
                jCheckBoxSuspectedSpam.setEnabled(false);
            }
        }
       });
       
       // The virus parent follows the spam pattern: ticking enables and ticks the three severity
       // boxes, and unticking clears and disables them.
       jCheckBoxViruses.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (((JCheckBox)ae.getSource()).isSelected()) {
                jCheckBoxVeryHigh.setEnabled(true);
                jCheckBoxHigh.setEnabled(true);
                jCheckBoxVirusScanError.setEnabled(true);
                jCheckBoxVeryHigh.setSelected(true);
                jCheckBoxHigh.setSelected(true);
                jCheckBoxVirusScanError.setSelected(true);
            }
            else {
                jCheckBoxVeryHigh.setEnabled(false);
                jCheckBoxHigh.setEnabled(false);
                jCheckBoxVirusScanError.setEnabled(false);
                jCheckBoxVeryHigh.setSelected(false);
                jCheckBoxHigh.setSelected(false);
                jCheckBoxVirusScanError.setSelected(false);
            }
        }
       });
       
       // The same last-child rule applies to the three virus boxes; each handler checks the other
       // two before resetting the group.
       jCheckBoxVeryHigh.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxHigh.isSelected() && !jCheckBoxVirusScanError.isSelected()) {
                jCheckBoxViruses.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxHigh.setEnabled(false);
                jCheckBoxVirusScanError.setEnabled(false);
            }
        }
       });
       
       jCheckBoxHigh.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxVeryHigh.isSelected() && !jCheckBoxVirusScanError.isSelected()) {
                jCheckBoxViruses.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxVeryHigh.setEnabled(false);
                jCheckBoxVirusScanError.setEnabled(false);
            }
        }
       });
       
       jCheckBoxVirusScanError.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            if (!((JCheckBox)ae.getSource()).isSelected() && 
                !jCheckBoxVeryHigh.isSelected() && !jCheckBoxHigh.isSelected()) {
                jCheckBoxViruses.setSelected(false);
                ((JCheckBox)ae.getSource()).setEnabled(false);
                jCheckBoxVeryHigh.setEnabled(false);
                jCheckBoxHigh.setEnabled(false);
            }
        }
       });
       
       // The DLP group has four children; ticking the parent enables and ticks all four, and
       // unticking clears and disables them.
       jCheckBoxDlp.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
              if (((JCheckBox)ae.getSource()).isSelected()) {
                  jCheckBoxDlpViolation.setEnabled(true);
                  jCheckBoxDlpScanError.setEnabled(true);
                  jCheckBoxDlpTooLarge.setEnabled(true);
                  jCheckBoxDlpUnscannable.setEnabled(true);
                  jCheckBoxDlpViolation.setSelected(true);
                  jCheckBoxDlpScanError.setSelected(true);
                  jCheckBoxDlpTooLarge.setSelected(true);
                  jCheckBoxDlpUnscannable.setSelected(true);
              }
              else {
                  jCheckBoxDlpViolation.setEnabled(false);
                  jCheckBoxDlpScanError.setEnabled(false);
                  jCheckBoxDlpTooLarge.setEnabled(false);
                  jCheckBoxDlpUnscannable.setEnabled(false);
                  jCheckBoxDlpViolation.setSelected(false);
                  jCheckBoxDlpScanError.setSelected(false);
                  jCheckBoxDlpTooLarge.setSelected(false);
                  jCheckBoxDlpUnscannable.setSelected(false);
              }
           }
          });
          
          // Each DLP child handler checks the other three. Only when all four are clear does the
          // DLP parent get unticked and the children disabled.
          jCheckBoxDlpViolation.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxDlpScanError.isSelected() && !jCheckBoxDlpTooLarge.isSelected() &&
                   !jCheckBoxDlpUnscannable.isSelected()){
                   jCheckBoxDlp.setSelected(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxDlpScanError.setEnabled(false);
                   jCheckBoxDlpTooLarge.setEnabled(false);
                   jCheckBoxDlpUnscannable.setEnabled(false);
               }
           }
          });
          
          jCheckBoxDlpScanError.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxDlpViolation.isSelected() && !jCheckBoxDlpTooLarge.isSelected() &&
                   !jCheckBoxDlpUnscannable.isSelected()){
                   jCheckBoxDlp.setSelected(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxDlpViolation.setEnabled(false);
                   jCheckBoxDlpTooLarge.setEnabled(false);
                   jCheckBoxDlpUnscannable.setEnabled(false);
               }
           }
          });
          
          jCheckBoxDlpTooLarge.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxDlpViolation.isSelected() && !jCheckBoxDlpScanError.isSelected() &&
                   !jCheckBoxDlpUnscannable.isSelected()){
                   jCheckBoxDlp.setSelected(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxDlpViolation.setEnabled(false);
                   jCheckBoxDlpScanError.setEnabled(false);
                   jCheckBoxDlpUnscannable.setEnabled(false);
               }
           }
          });
          
          jCheckBoxDlpUnscannable.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxDlpViolation.isSelected() && !jCheckBoxDlpScanError.isSelected() &&
                   !jCheckBoxDlpTooLarge.isSelected()){
                   jCheckBoxDlp.setSelected(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxDlpViolation.setEnabled(false);
                   jCheckBoxDlpScanError.setEnabled(false);
                   jCheckBoxDlpTooLarge.setEnabled(false);
               }
           }
          });
          
          // The APT parent enables and ticks High, Medium and Low, or clears and disables them.
          jCheckBoxApt.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (((JCheckBox)ae.getSource()).isSelected()) {
                   jCheckBoxAptHigh.setEnabled(true);
                   jCheckBoxAptMedium.setEnabled(true);
                   jCheckBoxAptLow.setEnabled(true);
                   jCheckBoxAptHigh.setSelected(true);
                   jCheckBoxAptMedium.setSelected(true);
                   jCheckBoxAptLow.setSelected(true);
               }
               else {
                   jCheckBoxAptHigh.setEnabled(false);
                   jCheckBoxAptMedium.setEnabled(false);
                   jCheckBoxAptLow.setEnabled(false);
                   jCheckBoxAptHigh.setSelected(false);
                   jCheckBoxAptMedium.setSelected(false);
                   jCheckBoxAptLow.setSelected(false);
               }
           }
          });
          
          // The last-child rule for APT; clearing High while Medium or Low is still ticked leaves
          // the group as it is.
          jCheckBoxAptHigh.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxAptMedium.isSelected() && !jCheckBoxAptLow.isSelected()) {
                   jCheckBoxApt.setSelected(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxAptMedium.setEnabled(false);
                   jCheckBoxAptLow.setEnabled(false);
               }                   
           }
          });
          
          // The statements run in a different order than in the sibling handlers, but the outcome
          // is identical: parent unticked and all three children disabled.
          jCheckBoxAptMedium.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxAptHigh.isSelected() && !jCheckBoxAptLow.isSelected()){
                   jCheckBoxApt.setSelected(false);
                   jCheckBoxAptHigh.setEnabled(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
                   jCheckBoxAptLow.setEnabled(false);
               }
           }
          });
          
          jCheckBoxAptLow.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent ae) {
               if (!((JCheckBox)ae.getSource()).isSelected() && 
                   !jCheckBoxAptHigh.isSelected() && !jCheckBoxAptMedium.isSelected()) {
                   jCheckBoxApt.setSelected(false);
                   jCheckBoxAptHigh.setEnabled(false);
                   jCheckBoxAptMedium.setEnabled(false);
                   ((JCheckBox)ae.getSource()).setEnabled(false);
               }                   
           }
          });
          
       // The period buttons are disabled but keep their selection, so switching back to group view
       // restores the previously chosen period.
       jRadioButtonShowSummary.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            jRadioButtonMonth.setEnabled(false);
            jRadioButtonWeek.setEnabled(false);
            jRadioButtonDay.setEnabled(false);
        }
       });
       
       // Enabling the period buttons does not select one; if none was ever chosen, refresh warns
       // instead of sending a request.
       jRadioButtonViewInGroup.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent ae) {
            jRadioButtonMonth.setEnabled(true);
            jRadioButtonWeek.setEnabled(true);
            jRadioButtonDay.setEnabled(true);
        }
       });
    }
    
    
    /**
     * This method is for Spring Layout
     * @param springLayout
     * @param aPosition
     * @param component
     * @param distance
     * @param directionPosition
     * @param anotherComponent
     */
    private void addComponent(SpringLayout springLayout, String aPosition, 
                              Component component, 
                              int distance, String directionPosition, 
                              Component anotherComponent) {
        // Anchors edge aPosition of component at distance pixels from edge directionPosition of
        // anotherComponent. Example: (WEST, jCheckBoxBulk, 40, WEST, leftPanel) puts Bulk's left
        // edge 40 pixels right of the panel's left edge.
        springLayout.putConstraint(aPosition, component, distance, directionPosition, anotherComponent);
    }
    
    
    /**
     * Gets the TextField reference from the JSpinner object.
     * @param spinner
     * @return
     */
    private JFormattedTextField getTextField(JSpinner spinner) {
        // JSpinner.DateEditor extends DefaultEditor, so both spinners in this class take the first
        // branch. Any other editor type logs to stderr and yields null, and refresh calls getText
        // on the result without a null check.
        JComponent editor = spinner.getEditor();
        if (editor instanceof JSpinner.DefaultEditor) {
            return (((JSpinner.DefaultEditor)editor).getTextField());
        } else {
            System.err.println("Unexpected editor type: " + spinner.getEditor().getClass() 
                               + " isn't a descendant of DefaultEditor");
         return null;
        }
    }
    
    
    /**
     * Empty strings and a null types vector mean "no restriction" for date, grouping and category,
     * matching the arguments of the initial fetch in jbInit.
     */
    public void jButtonRefresh_actionPerformed(ActionEvent ae) {
        String timeFrom = "";
        String timeTo = "";
        String viewBy = "";
        Vector types = null;
        
        // The spinner text, shown in AdminUIConst.DATE_FORMAT, is parsed by fromDate and
        // re-emitted by toDate as four-digit year, month and day joined by hyphens; the from/to
        // order of the two dates is not checked.
        if (!jRadioSelectAllDates.isSelected()) {
            SimpleDateFormat toDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat fromDate = new SimpleDateFormat(AdminUIConst.DATE_FORMAT); 
            try {
                // timeFrom is assigned before timeTo is parsed, so a ParseException on the To
                // field leaves timeFrom set and timeTo empty, while a failure on the From field
                // leaves both empty.
                timeFrom = toDate.format(fromDate.parse(getTextField(jSpinnerFromDateTime).getText()));
                timeTo = toDate.format(fromDate.parse(getTextField(jSpinnerToDateTime).getText()));
              } catch (ParseException pe) {
                // A parse failure is only printed, and the request still goes out with whatever
                // date strings were produced.
                System.out.println("Date parsing exception=" + pe.getMessage());
              }    
        }
                 
        // A non-null vector marks a category filter. Only ticked child boxes contribute, in the
        // fixed order spam, virus, DLP, APT, and each contributes its action command.
        if (!jRadioSelectAllMessages.isSelected()) {
            types = new Vector();
         
            if (jCheckBoxSuspectedSpam.isSelected())
                types.addElement(jCheckBoxSuspectedSpam.getActionCommand());
            if (jCheckBoxConfirmed.isSelected())
                types.addElement(jCheckBoxConfirmed.getActionCommand());
            if (jCheckBoxBulk.isSelected())
                types.addElement(jCheckBoxBulk.getActionCommand());
            if (jCheckBoxVeryHigh.isSelected())
                types.addElement(jCheckBoxVeryHigh.getActionCommand());
            if (jCheckBoxHigh.isSelected())
                types.addElement(jCheckBoxHigh.getActionCommand());
            if (jCheckBoxVirusScanError.isSelected())
                types.addElement(jCheckBoxVirusScanError.getActionCommand());
            if (jCheckBoxDlpViolation.isSelected())
                types.addElement(jCheckBoxDlpViolation.getActionCommand());
            if (jCheckBoxDlpScanError.isSelected())
                types.addElement(jCheckBoxDlpScanError.getActionCommand());
            if (jCheckBoxDlpTooLarge.isSelected())
                types.addElement(jCheckBoxDlpTooLarge.getActionCommand());
            if (jCheckBoxDlpUnscannable.isSelected())
                types.addElement(jCheckBoxDlpUnscannable.getActionCommand());
            if (jCheckBoxAptHigh.isSelected())
                types.addElement(jCheckBoxAptHigh.getActionCommand());
            if (jCheckBoxAptMedium.isSelected())
                types.addElement(jCheckBoxAptMedium.getActionCommand());
            if (jCheckBoxAptLow.isSelected())
                types.addElement(jCheckBoxAptLow.getActionCommand());
                
            // An empty list means specific messages was chosen with nothing ticked; the user is
            // warned and no request is sent, because an empty vector would differ from the null
            // used for "all".
            if (types.size() == 0) {
                UtilDialog.warn(null, AdminUIConst.MESSAGE_TYPE_WARNING, AdminUIConst.WARNING);
                return;
            }           
        }
        
        // In group view the period comes from the ButtonModel that viewInGroup has selected.
        if (!jRadioButtonShowSummary.isSelected()) {
            try {
                // getSelection returns null while no period button has ever been chosen, and the
                // NullPointerException is treated as an empty period.
                viewBy = viewInGroup.getSelection().getActionCommand();
            } catch (NullPointerException npe) {
                viewBy = "";
            }
            // An empty period stops the refresh with a warning, so group view always sends
            // "monthly", "weekly" or "daily".
            if (viewBy.equals("")) {
                UtilDialog.warn(null, AdminUIConst.VIEW_DATA_WARNING, AdminUIConst.WARNING);
                return;
            }           
        }
        // The request is handed to the threaded client; this method neither stores the result nor
        // updates messageStats or the browser itself.
        adminXmlClientThreaded.getStatistics(timeFrom, timeTo, viewBy, types);
    }

    /**
     * Event Handling.
     * @param event
     */
    public void wgEvent(WGEvent event) {
    	// Event names are matched against three literal strings; any other event is only logged.
    	System.out.println("Event handled in StatsPane=" + event.getEvent());
        if (event.getEvent() == "export.to.excel") {
            exportToExcel();
        }
        else if (event.getEvent() == "print.report") {
            printReport();
        }
        else if (event.getEvent() == "export.to.csv") {
            exportToCsv();            
        }
    }
    
    
    private void printReport() {
        // Runs the page's window.print() in the embedded browser, so the printout is whatever
        // report the browser is showing.
        browser.executeScript("window.print();");
    }
    
    
    private void exportToExcel() {
        // The name comes from a save dialog; when getFileName rejects the choice it returns "",
        // and that empty name is still passed to transformXML.
        String fileName = getFileName(AdminUIConst.FILE_DESCRIPTION1, AdminUIConst.FILE_EXTENSION1);
        adminXmlClientThreaded.transformXML(messageStats, fileName, AdminUIConst.EXCEL_TEMPLATE);
    }
    
    
    /**
     * Asks user to provide the name of the file when he selects "Export"
     * menu option.
     * 
     * @return
     */
    private String getFileName(String fileDescription, String fileExtension) {
        // Returns "" whenever the chosen name is invalid, points to a read-only existing file, or
        // the user declines to overwrite; otherwise it returns an absolute path ending in
        // fileExtension.
        JFileChooser chooser = null;
        String fileName = "";
        int retVal = 0;
        
        SimpleDateFormat format = new SimpleDateFormat(AdminUIConst.DATE_FORMAT1);
        Date now = new Date();
        // The suggested name is the current time formatted with DATE_FORMAT1 followed by the
        // extension, so two exports of the same type suggest different names unless they fall in
        // the same formatted time.
        String initValue = format.format(now) + fileExtension;
        
        // getting default saving path from Properties
        String defaultPath = null;
        try {
            // Any Throwable from the properties lookup is swallowed, and defaultPath keeps its
            // null value.
            defaultPath = QSAdminUIProperties.getInstance().getSaveConfigPath();
            
        } catch(Throwable thr) {
            // No actions
        }

        fileName = defaultPath + initValue;
        if (defaultPath != "") {
            // The chooser opens in the saved configuration path, or else in the application
            // documents folder.
            chooser = FileChooserFactory.instance(defaultPath);
        } else {
            chooser = FileChooserFactory.instance(Path.getPath(Path.APPDOCS));
        }
        
        // The filter receives the extension without its leading dot: text after the first ".", so
        // ".ext" becomes "ext".
        chooser.setFileFilter(new ExportFileFilter(fileDescription, fileExtension.substring(fileExtension.indexOf(".")+1)));
        // A bare file name with no directory pre-fills the chooser's name field, relative to the
        // folder the chooser opened in.
        chooser.setSelectedFile(new File(initValue));

        // showDialog uses the EXPORT text as the approve button label; only APPROVE_OPTION runs
        // the checks below.
        retVal = chooser.showDialog(this, AdminUIConst.EXPORT);
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            
            // The extension is appended when missing, so typing "report" and pressing Export
            // yields "report" followed by fileExtension in the chosen folder.
            fileName = selectedFile.getAbsolutePath();
            
            if (!fileName.endsWith(fileExtension)) {
                fileName += fileExtension;
            }
            
            
            // Validation runs on the bare name with the extension added, so directory parts of the
            // path are not passed to validateFileName; a non-null result is the error text shown
            // to the user.
            String trimmedName = selectedFile.getName();
            if(!trimmedName.endsWith(fileExtension)) {
                trimmedName += fileExtension;
            }
            
            String valid = CommonUtils.validateFileName(trimmedName);
            if (valid != null) {
                UtilDialog.error(this, valid, AdminUIConst.WARNING);
                return "";
            }
            
            // Is file writable
            File file = new File(fileName);
            // An existing file that cannot be written is rejected before the overwrite question is
            // asked.
            if (file.exists() && !file.canWrite()) {
                UtilDialog.error(this, AdminUIConst.FILE_READ_ONLY, AdminUIConst.EXPORT);
                return "";
            }
            
            
            // check if the file already exists.
           if (file.exists()) {                
                // Any answer other than 0 from the yes/no dialog abandons the export by returning
                // "".
                int ret =  UtilDialog.confirm_yes_no(this, AdminUIConst.FILE_OVERWRITE, 
                                                     AdminUIConst.WARNING);
              
                if (ret != 0) {
                    return "";
                }
            } 
        }
        return fileName;
    }
    
    
    /**
     * Export Statistics report to .csv format
     *
     */
    private void exportToCsv() {
        // Same flow as the Excel export, with the CSV description, extension and template.
        String fileName = getFileName(AdminUIConst.FILE_DESCRIPTION2, AdminUIConst.FILE_EXTENSION2);
        adminXmlClientThreaded.transformXML(messageStats, fileName, AdminUIConst.CSV_TEMPLATE);
    }

    public void notifyOKAction() {
        // Size and position are saved before the frame is hidden, so OK keeps the layout for next
        // time while Cancel does not.
        parent.saveDimension();
        parent.savePosition();
        parent.setVisible(false);
    }

    public void notifyApplyAction() {
    }

    public void notifyCancelAction() {
        // Cancel hides this frame and skips the size and position saving that OK does.
        parent.setVisible(false);
    }

    public void notifyHelpAction() {
    }
}
