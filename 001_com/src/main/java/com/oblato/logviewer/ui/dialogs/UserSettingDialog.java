/*
 * Modeless dialog that edits the log viewer's stored user preferences: primary log server
 * credentials, search limits, default view options, time zone, and which table columns each of
 * seven log types shows and in what order. The constructor takes the LogViewerProperties from the
 * parent frame, jbInit builds the General and View tabs and loads the per-type column data, and
 * initialize fills the fields from the same properties and wires the listeners. OK, whether from
 * the button, the Enter key or ok(), runs validateData and then storePreferences, which writes
 * every value back, calls lvConf.store() and asks the parent frame to refresh. Each log type has a
 * pair of vectors: ColumnInfo rows, and the check boxes that a ColumnTab lists and the Up/Down
 * buttons reorder in place. On save, copyStates rebuilds the ColumnInfo rows from the check boxes.
 */
package com.oblato.logviewer.ui.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.LogViewerProperties;
import com.oblato.logviewer.ui.DefaultColumn;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.SecurityObj;
import com.oblato.logviewer.ui.table.LogCol;
import com.oblato.logviewer.ui.table.TableConst;
import com.oblato.logviewer.util.JCheckBoxList;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.TimeZoneComboBox;
import com.oblato.util.IpHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Column data uses indexes 0 to 6 in a fixed order: All, Traffic, Alarm, Event, Debug, Stats,
 * Server. Those indexes are used for getDefaultCols, for the tab positions in jTabbedPaneColumns
 * and for setDefaultCols, so all three must stay in step.
 */
public class UserSettingDialog extends JDialog {
    static Logger logger = Logger.getLogger(UserSettingDialog.class);
    private ButtonGroup btnGrpDetails = new ButtonGroup();
    private ButtonGroup btnGrpTimeZone = new ButtonGroup();
    private JButton btnHelp = new JButton();
    private JButton btnOK = new JButton();
    private JButton btnCancel = new JButton();
    private JButton btnDown = new JButton();
    private JButton btnUp = new JButton();
    private JComboBox cbxLogType = new JComboBox();
    private JComboBox cbxLogExcerpt = new JComboBox();
    private JComboBox cbxFontSize = new JComboBox();
    private JComboBox cbxPageSize = new JComboBox();
    private TimeZoneComboBox cbxTimezones = new TimeZoneComboBox(true);
    private JRadioButton rdbNo = new JRadioButton();
    private JRadioButton rdbYes = new JRadioButton();
    private JTextField txtMaxSearches = new JTextField();
    private JPasswordField txtPassphrase = new JPasswordField();
    private IPTextField txtServer = new IPTextField();
    private JTextField txtUser = new JTextField();
    private JTabbedPane jTabbedPaneColumns = new JTabbedPane();
    /**
     * ColumnInfo rows per log type. They are loaded from lvConf in jbInit and rebuilt from the
     * check boxes by copyStates just before saving.
     */
    private Vector vAll = new Vector();
    private Vector vTraffic = new Vector();
    private Vector vAlarm = new Vector();
    private Vector vEvent = new Vector();
    private Vector vDebug = new Vector();
    private Vector vStat = new Vector();
    private Vector vSrv = new Vector();
    /**
     * Check box vectors per log type. Each is the same Vector object that its ColumnTab fills and
     * lists, so Up/Down reordering and ticking change these vectors directly, and validateData and
     * copyStates read them.
     */
    private Vector vCkbAll = new Vector();
    private Vector vCkbTraffic = new Vector();
    private Vector vCkbAlarm = new Vector();
    private Vector vCkbEvent = new Vector();
    private Vector vCkbDebug = new Vector();
    private Vector vCkbStat = new Vector();
    private Vector vCkbSrv = new Vector();
    /**
     * Parallel to the cbxFontSize entries ("8 pt" at index 0 and so on). storePreferences maps the
     * selected index back through this array, so the two lists must keep the same length and
     * order.
     */
    private String[] fontSizes = new String[]{"8", "10", "11", "12", "14", "16", "18", "20", "24", "30", "36", "40"};
    /**
     * Built in initialize from fontSizes. Only its keys are consulted, to check whether the stored
     * font size is one the combo offers.
     */
    private Hashtable fontHash = null;
    /**
     * Filled by validateData and read by storePreferences. False means every server field was left
     * blank, and the saved primary log server is then cleared.
     */
    private boolean serverSpecified = false;
    private String serverIP = null;
    private String serverUser = null;
    private String serverPasspwd = null;
    private LvAppFrame parent = null;
    private LogViewerProperties lvConf;

    //
    // Constructor
    //
    public UserSettingDialog(JFrame parent) {
        // The final false makes the dialog modeless, so the main frame stays usable while it is
        // open.
        super(parent, LogViewerConsts.USERSETTING_UI_DIALOGTITLE, false);
        // The cast assumes the owner is an LvAppFrame; any other JFrame throws ClassCastException
        // here, before any component is built.
        this.parent = (LvAppFrame) parent;
        // lvConf must be set before jbInit, because jbInit already reads the default column
        // settings from it.
        lvConf = this.parent.getProperties();
        // jbInit must run before initialize: initialize selects items in combos whose models
        // jbInit installs, and registers listeners on buttons jbInit labels. An exception in
        // either is only logged, and the dialog is still sized and returned partly filled.
        try {
            jbInit();
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
        setDialogSize();
    }

    private void setDialogSize() {
        // The dialog gets a fixed size from constants plus padding, and it cannot be resized.
        setSize(LogViewerConsts.USERSETTING_UI_WIDTH + LogViewerConsts.USERSETTING_UI_XPAD,
                LogViewerConsts.USERSETTING_UI_HEIGHT + LogViewerConsts.USERSETTING_UI_YPAD);
        setResizable(false);
    }

    //
    // initialize GUI
    //
    private void jbInit() {
        VerticalFlowLayout vflowLayout = new VerticalFlowLayout(true, false);

        // Outer tabs hold the General and View panels. jTabbedPaneColumns is a second, nested tab
        // set inside the View panel.
        JTabbedPane tabs = new JTabbedPane();
        tabs.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
        tabs.setOpaque(true);

        JPanel generalPanel = new JPanel(vflowLayout);
        generalPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel viewPanel = new JPanel(vflowLayout);
        viewPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        tabs.addTab(LogViewerConsts.USERSETTING_UI_GENERALTAB_TITLE,
                null, generalPanel, LogViewerConsts.USERSETTING_UI_GENERALTAB_TOOLTIP);
        tabs.addTab(LogViewerConsts.USERSETTING_UI_VIEWTAB_TITLE,
                null, viewPanel, LogViewerConsts.USERSETTING_UI_VIEWTAB_TOOLTIP);
        tabs.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        Color c1 = LogViewerConsts.SECTION_HEADING_DEFAULT;
        Color c2 = LogViewerConsts.SECTION_HEADING;

        //
        //load default display columns in table form
        //
        initDefaultVisibleColVector(0, TableConst.ALL_LOGS, vAll);
        // Each call fills one ColumnInfo vector from the stored settings at the same index. The
        // ColumnTab built from that vector below must be created after this call, because it reads
        // the vector's contents once, when it is constructed.
        initDefaultVisibleColVector(1, TableConst.TRAFFIC_LOGS, vTraffic);
        initDefaultVisibleColVector(2, TableConst.ALARM_LOGS, vAlarm);
        initDefaultVisibleColVector(3, TableConst.EVENT_LOGS, vEvent);
        initDefaultVisibleColVector(4, TableConst.DEBUG_LOGS, vDebug);
        initDefaultVisibleColVector(5, TableConst.STATS_LOGS, vStat);
        initDefaultVisibleColVector(6, TableConst.SERVER_LOGS, vSrv);

        // Each ColumnTab creates check boxes from its ColumnInfo vector and adds them to the given
        // check box vector, which the dialog keeps for validation and saving.
        ColumnTab allColumnsTab = new ColumnTab(vAll, vCkbAll);
        jTabbedPaneColumns.addTab(LogViewerConsts.DISPLAY_ALL, null,
                allColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_ALL);
        // The mnemonic index refers to tab position, so it must match the order in which the tabs
        // are added.
        jTabbedPaneColumns.setMnemonicAt(0, KeyEvent.VK_A);
        ColumnTab trafficColumnsTab = new ColumnTab(vTraffic, vCkbTraffic);
        jTabbedPaneColumns.addTab(LogViewerConsts.TRAFFIC, null,
                trafficColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC);
        jTabbedPaneColumns.setMnemonicAt(1, KeyEvent.VK_T);
        ColumnTab alarmColumnsTab = new ColumnTab(vAlarm, vCkbAlarm);
        jTabbedPaneColumns.addTab(LogViewerConsts.ALARM, null,
                alarmColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_ALARM);
        jTabbedPaneColumns.setMnemonicAt(2, KeyEvent.VK_L);
        ColumnTab eventColumnsTab = new ColumnTab(vEvent, vCkbEvent);
        jTabbedPaneColumns.addTab(LogViewerConsts.EVENT, null,
                eventColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_EVENT);
        jTabbedPaneColumns.setMnemonicAt(3, KeyEvent.VK_E);
        ColumnTab debugColumnsTab = new ColumnTab(vDebug, vCkbDebug);
        jTabbedPaneColumns.addTab(LogViewerConsts.DEBUG, null,
                debugColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_DEBUG);
        jTabbedPaneColumns.setMnemonicAt(4, KeyEvent.VK_D);
        ColumnTab statColumnsTab = new ColumnTab(vStat, vCkbStat);
        jTabbedPaneColumns.addTab(LogViewerConsts.STATS, null,
                statColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_STATS);
        jTabbedPaneColumns.setMnemonicAt(5, KeyEvent.VK_S);
        ColumnTab srvColumnsTab = new ColumnTab(vSrv, vCkbSrv);
        jTabbedPaneColumns.addTab(LogViewerConsts.SRV, null,
                srvColumnsTab, LogViewerConsts.DISPLAY_LOGTYPE_SRV);
        jTabbedPaneColumns.setMnemonicAt(6, KeyEvent.VK_V);

        //
        // GENERAL TAB
        //
        // server settings
        JPanel pnlLogServerSetting = new JPanel(vflowLayout);
        pnlLogServerSetting.setBorder(BorderFactory.createTitledBorder(null,
                LogViewerConsts.USERSETTING_UI_LBLLOGSERVERSETTINGS,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                LogViewerConsts.DIALOG_INFO_FONT, c2));

        JLabel lblInfo1 = new JLabel(LogViewerConsts.USERSETTING_UI_LBLLOGSERVERINFO);
        lblInfo1.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblInfo1.setPreferredSize(new Dimension(420, 45));
        lblInfo1.setVerticalAlignment(SwingConstants.TOP);

        // Server label and field pairs go into a SpringLayout grid that makeCompactGrid arranges
        // below.
        JPanel logSerSet = new JPanel(new SpringLayout());
        logSerSet.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 40));

        JLabel lblServer = new JLabel(LogViewerConsts.USERSETTING_UI_LBLSERVERIP);
        lblServer.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblServer.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel lblPassPhrase = new JLabel(LogViewerConsts.USERSETTING_UI_LBLPASSPHRASE);
        lblPassPhrase.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblPassPhrase.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel lblServerUser = new JLabel(LogViewerConsts.USERSETTING_UI_LBLUSERNAME);
        lblServerUser.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        lblServerUser.setHorizontalAlignment(SwingConstants.RIGHT);

        // add components to the log server settings panel
        logSerSet.add(lblServer);
        logSerSet.add(txtServer);
        logSerSet.add(lblServerUser);
        logSerSet.add(txtUser);
        logSerSet.add(lblPassPhrase);
        logSerSet.add(txtPassphrase);

        // Lays out 3 rows by 2 columns. It needs exactly six children, added in row order as label
        // then field, so adding or removing a field means changing the row count too.
        SpringUtilities.makeCompactGrid(logSerSet, 3, 2, 0, 0, 30, 5);

        // add parent components
        pnlLogServerSetting.add(lblInfo1);
        pnlLogServerSetting.add(logSerSet);
        generalPanel.add(pnlLogServerSetting);
        generalPanel.add(Box.createVerticalStrut(15));

        // Search settings panel
        JPanel pnlSearchSetting = new JPanel(vflowLayout);
        pnlSearchSetting.setBorder(BorderFactory.createTitledBorder(null,
                LogViewerConsts.USERSETTING_UI_LBLSEARCHSETTINGS,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                LogViewerConsts.DIALOG_INFO_FONT, c2));

        JLabel lblInfo2 = new JLabel("<HTML><BODY>" +
                LogViewerConsts.USERSETTING_UI_LBLSEARCHINFO1 +
                "</BODY></HTML>");
        lblInfo2.setFont(LogViewerConsts.DIALOG_INFO_FONT);

        // add components
        JPanel sp1 = new JPanel(new BorderLayout());
        sp1.add(lblInfo2, BorderLayout.WEST);
        sp1.add(txtMaxSearches, BorderLayout.EAST);

        JLabel lblInfo3 = new JLabel("<HTML><BODY>" +
                LogViewerConsts.USERSETTING_UI_LBLSEARCHINFO2 +
                "</BODY></HTML>");
        lblInfo3.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        // Offers 50 to 250 in steps of 50. initialize selects the stored value by Integer
        // equality, so a stored value outside this list leaves the selection unchanged.
        cbxLogExcerpt.setModel(new DefaultComboBoxModel(new Integer[]{
                new Integer(50), new Integer(100),
                new Integer(150), new Integer(200), new Integer(250)}));

        JPanel sp2 = new JPanel(new BorderLayout());
        sp2.add(lblInfo3, BorderLayout.WEST);
        sp2.add(cbxLogExcerpt, BorderLayout.EAST);

        // set logexcerpt max recs dim
        double w1 = txtMaxSearches.getPreferredSize().getWidth();
        double w2 = cbxLogExcerpt.getPreferredSize().getWidth();
        int w = Math.max((int) w1, (int) w2);
        txtMaxSearches.setPreferredSize(new Dimension(w + 10, 22));
        cbxLogExcerpt.setPreferredSize(new Dimension(w + 10, 22));

        // add parent
        pnlSearchSetting.add(sp1);
        pnlSearchSetting.add(sp2);
        generalPanel.add(pnlSearchSetting);
        generalPanel.add(Box.createVerticalStrut(100));

        //
        // VIEW TAB
        //

        // Fill the combo
        JLabel lblLogType = new JLabel(LogViewerConsts.USERSETTING_UI_LBLLOGTYPE);
        lblLogType.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblLogType.setHorizontalAlignment(SwingConstants.RIGHT);
        // The entries are in the same order as the column indexes 0 to 6. storePreferences saves
        // the selected display string itself, not its index.
        cbxLogType.setModel(new DefaultComboBoxModel(new String[]{
                LogViewerConsts.DISPLAY_LOGTYPE_ALL,
                LogViewerConsts.DISPLAY_LOGTYPE_TRAFFIC,
                LogViewerConsts.DISPLAY_LOGTYPE_ALARM,
                LogViewerConsts.DISPLAY_LOGTYPE_EVENT,
                LogViewerConsts.DISPLAY_LOGTYPE_DEBUG,
                LogViewerConsts.DISPLAY_LOGTYPE_STATS,
                LogViewerConsts.DISPLAY_LOGTYPE_SRV
        })
        );

        JLabel lblFontSize = new JLabel(LogViewerConsts.USERSETTING_UI_LBLFONTSIZE);
        lblFontSize.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblFontSize.setHorizontalAlignment(SwingConstants.RIGHT);
        // Entries must stay parallel to fontSizes, because the selected index is mapped back
        // through that array when saving.
        cbxFontSize.setModel(new DefaultComboBoxModel(new String[]{
                "8 pt", "10 pt", "11 pt", "12 pt", "14 pt",
                "16 pt", "18 pt", "20 pt", "24 pt", "30 pt", "36 pt", "40 pt"
        }));

        JLabel lblShowDetails = new JLabel(LogViewerConsts.USERSETTING_UI_LBLSHOWDETAILS);
        lblShowDetails.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblShowDetails.setHorizontalAlignment(SwingConstants.RIGHT);
        // Yes and No share btnGrpDetails, so at most one of them is selected. Yes is the default
        // until initialize applies the stored details setting.
        btnGrpDetails.add(rdbYes);
        rdbYes.setSelected(true);
        rdbYes.setText(LogViewerConsts.USERSETTING_UI_LBLYES);
        rdbYes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdbYes.setMargin(new Insets(0, 0, 0, 0));
        rdbYes.setOpaque(false);
        rdbYes.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        btnGrpDetails.add(rdbNo);
        rdbNo.setText(LogViewerConsts.USERSETTING_UI_LBLNO);
        rdbNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdbNo.setMargin(new Insets(0, 0, 0, 0));
        rdbNo.setOpaque(false);
        rdbNo.setFont(LogViewerConsts.DIALOG_LABEL_FONT);
        JPanel spShowDetails = new JPanel(new FlowLayout(FlowLayout.LEFT));
        spShowDetails.add(rdbYes);
        spShowDetails.add(Box.createHorizontalStrut(20));
        spShowDetails.add(rdbNo);

        JLabel lblShow = new JLabel(LogViewerConsts.USERSETTING_UI_LBLSHOW);
        lblShow.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblShow.setHorizontalAlignment(SwingConstants.RIGHT);

        JLabel lblPageSize = new JLabel(LogViewerConsts.USERSETTING_UI_LBLPAGESIZE);
        lblPageSize.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        cbxPageSize.setModel(new DefaultComboBoxModel(new Integer[]{
                new Integer(100), new Integer(250), new Integer(500), new Integer(1000)}));

        JPanel spPageSize = new JPanel(new FlowLayout(FlowLayout.LEFT));
        spPageSize.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        spPageSize.add(cbxPageSize);
        spPageSize.add(lblPageSize);

        JLabel lblLogTimeZone = new JLabel(LogViewerConsts.USERSETTING_UI_LBLUTCINFO);
        lblLogTimeZone.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        lblLogTimeZone.setHorizontalAlignment(SwingConstants.RIGHT);

        // add components to the view fields panel
        JPanel pnlLogFields = new JPanel(new SpringLayout());
        pnlLogFields.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 40));
        pnlLogFields.add(lblLogType);
        pnlLogFields.add(cbxLogType);
        pnlLogFields.add(lblShowDetails);
        pnlLogFields.add(spShowDetails);
        pnlLogFields.add(lblFontSize);
        pnlLogFields.add(cbxFontSize);
        pnlLogFields.add(lblLogTimeZone);
        pnlLogFields.add(cbxTimezones);

        // Lays out 4 rows by 2 columns over the eight children added just above: log type, show
        // details, font size and time zone, each as a label then its control.
        SpringUtilities.makeCompactGrid(pnlLogFields, 4, 2, 20, 0, 20, 5);

        viewPanel.add(pnlLogFields);
        // Sets the time zone popup to the combo's own preferred width, measured once the combo has
        // been placed in the layout.
        Dimension d1 = cbxTimezones.getPreferredSize();
        cbxTimezones.setPopupWidth(d1.width);

        // columns tab
        JPanel pnlColumns = new JPanel(vflowLayout);
        viewPanel.add(pnlColumns);
        pnlColumns.setBorder(BorderFactory.createTitledBorder(null,
                LogViewerConsts.USERSETTING_UI_LBLCOLUMNSETTINGS,
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
                LogViewerConsts.DIALOG_INFO_FONT, c2));
        // label
        JLabel lblInfo5 = new JLabel("<HTML><BODY>" +
                LogViewerConsts.USERSETTING_UI_LBLINFO3 +
                "</BODY></HTML>");
        lblInfo5.setFont(LogViewerConsts.DIALOG_INFO_FONT);
        pnlColumns.add(lblInfo5);
        pnlColumns.add(Box.createVerticalStrut(5));

        // columns display table
        JPanel jPanelColTable = new JPanel(new BorderLayout());
        jPanelColTable.add(jTabbedPaneColumns, BorderLayout.CENTER);
        //row in column display table
        JPanel jPanelCDTRow = new JPanel(vflowLayout);
        jPanelCDTRow.setBorder(BorderFactory.createEmptyBorder(15, 5, 0, 0));
        jPanelCDTRow.add(btnUp);
        jPanelCDTRow.add(btnDown);
        // The Up/Down buttons sit beside the column tabs. They act on whichever column tab is
        // selected at the moment they are pressed.
        jPanelColTable.add(jPanelCDTRow, BorderLayout.EAST);
        pnlColumns.add(jPanelColTable);

        btnUp.setText(LogViewerConsts.USERSETTING_UI_BTNUP);
        btnDown.setText(LogViewerConsts.USERSETTING_UI_BTNDOWN);

        // Last Row - Buttons
        JPanel pnlBtn = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBtn.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

        // set the button labels
        btnCancel.setText(LogViewerConsts.UI_BTNCANCEL);
        btnCancel.setMnemonic(LogViewerConsts.UI_BTNCANCEL_MNE.charAt(0));
        btnHelp.setText(LogViewerConsts.UI_BTNHELP);
        btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
        btnOK.setText(LogViewerConsts.UI_BTNOK);
        btnOK.setMnemonic(LogViewerConsts.UI_BTNOK_MNE.charAt(0));

        // determine all buttons width
        double nums[] = new double[]{btnOK.getPreferredSize().getWidth(),
                btnCancel.getPreferredSize().getWidth(),
                btnHelp.getPreferredSize().getWidth()};
        java.util.Arrays.sort(nums);
        int width = ((int) nums[nums.length - 1]) + 3;
        btnOK.setPreferredSize(new Dimension(width, 20));
        btnCancel.setPreferredSize(new Dimension(width, 20));
        btnHelp.setPreferredSize(new Dimension(width, 20));

        pnlBtn.add(btnOK);
        pnlBtn.add(btnCancel);
        pnlBtn.add(btnHelp);

        // add Tabpane inside the borderlayout
        JPanel jPanelTabPane = new JPanel(new BorderLayout());
        jPanelTabPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanelTabPane.add(tabs, BorderLayout.CENTER);

        JPanel pnlMain = new JPanel(new BorderLayout());
        pnlMain.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 10));
        pnlMain.add(jPanelTabPane, BorderLayout.CENTER);

        // add to the M I D D L E - Center
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);
        // add the buttons panel to the S O U T H - South positon
        getContentPane().add(pnlBtn, BorderLayout.SOUTH);

        allColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        allColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        trafficColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        trafficColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        alarmColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        alarmColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        eventColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        eventColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        debugColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        debugColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        statColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        statColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        srvColumnsTab.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        srvColumnsTab.setForeground(LogViewerConsts.FOREGROUND_WHITE);


        pnlMain.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);

        jPanelTabPane.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jPanelTabPane.setBorder(LogViewerConsts.BORDER_DARK_GRAY);

        generalPanel.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        generalPanel.setOpaque(true);

        viewPanel.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        viewPanel.setOpaque(true);

        // General
        pnlLogServerSetting.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        lblInfo1.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblServer.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblPassPhrase.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblServerUser.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        logSerSet.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);

        pnlSearchSetting.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        sp1.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        sp2.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);

        lblInfo2.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblInfo3.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        // View
        pnlLogFields.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        spShowDetails.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);

        lblLogType.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblFontSize.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblShowDetails.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        rdbYes.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        rdbYes.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        rdbNo.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        rdbNo.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblShow.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        lblPageSize.setForeground(LogViewerConsts.FOREGROUND_WHITE);
        spPageSize.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        lblLogTimeZone.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        pnlColumns.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jTabbedPaneColumns.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        pnlColumns.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        lblInfo5.setForeground(LogViewerConsts.FOREGROUND_WHITE);

        jPanelColTable.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
        jPanelCDTRow.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);

        tabs.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
    }

    //
    // initialize function
    //
    private void initialize() {
        // A single listener handles the buttons and the keyboard shortcuts, and tells them apart
        // by the action command string.
        ButtonActionListener baL = new ButtonActionListener();
        /* register for escape */
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape and Enter are bound on the root pane for any focused child, and send "cancel" and
        // "ok" just like the buttons do.
        this.getRootPane().registerKeyboardAction(baL, "cancel", escapeKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        /* register for enter key */
        KeyStroke enterKey = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
        this.getRootPane().registerKeyboardAction(baL, "ok", enterKey, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // general properties
        SecurityObj logServer = lvConf.getPrimaryLogServer();
        if (logServer != null) {
            txtServer.setText(logServer.getIPAddress());
            // A stored user name of "__admin__" is shown as "admin". validateData maps a typed
            // "admin" back to "__admin__" before saving.
            if ("__admin__".equalsIgnoreCase(logServer.getUserName())) {
                txtUser.setText("admin");
            } else {
                txtUser.setText(logServer.getUserName());
            }
            txtPassphrase.setText(logServer.getPassphrase());
        }
        txtMaxSearches.setText(lvConf.getProperty("max.recent.searches"));
        // Throws NumberFormatException if the property is missing or not numeric. That ends
        // initialize early, so the later fields, the listeners and the help registration are
        // skipped, and the constructor only logs the error.
        Integer i = new Integer(lvConf.getProperty("max.logexcerpt.records"));
        cbxLogExcerpt.setSelectedItem(i);

        // The stored log type is turned into one of the display strings used by cbxLogType, so
        // that setSelectedItem can match it.
        String logType = LogViewerConsts.getShowFilterString(lvConf.getDefaultLogType());

        cbxLogType.setSelectedItem(logType);

        //log view processing
        if (lvConf.isDetailsOn()) {
            rdbYes.setSelected(true);
        } else {
            rdbNo.setSelected(true);
        }

        // fill font hashtable used to check the stored font size
        fontHash = new Hashtable(fontSizes.length);
        for (int index = 0; index < fontSizes.length; index++) {
            fontHash.put(fontSizes[index], new Integer(fontSizes[index]));
        }

        // fill -fontsize determine
        String size = lvConf.getDefaultFontSize();
        // A stored size the combo does not offer, such as "13", falls back to "12 pt". A size that
        // is offered, such as "14", selects "14 pt".
        if (fontHash.containsKey(size)) {
            cbxFontSize.setSelectedItem(size + " pt");
        } else {
            cbxFontSize.setSelectedItem("12 pt");
        }

        // Holds the combo index to select. It is looked up either by name or by TimeZone object,
        // depending on the kind of zone stored.
        int sinder = 0;
        String utz = lvConf.getTimezone();

        // local and device time zones are looked up by name, others as TimeZone
        if (lvConf.isTimezoneLocal() || lvConf.isTimezoneDevice()) {
            sinder = cbxTimezones.getItemIndex(utz);
        } else {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
            // stored ID is looked up as GMT.
            TimeZone tz = TimeZone.getTimeZone(utz);
            sinder = cbxTimezones.getItemIndex(tz);
        }


        cbxTimezones.setSelectedIndex(sinder);

        // set up listeners
        btnUp.addActionListener(baL);
        // The command strings set here must match the names tested in
        // ButtonActionListener.actionPerformed.
        btnUp.setActionCommand("move_up");
        btnDown.addActionListener(baL);
        btnDown.setActionCommand("move_down");
        btnOK.addActionListener(baL);
        btnOK.setActionCommand("ok");
        btnCancel.addActionListener(baL);
        btnCancel.setActionCommand("cancel");

        // Support Help
        HelpManager.registerHelpKey(btnHelp);
        // add the listener for the help to link to the help ui
        HelpManager.getInstance().registerAction(btnHelp);

        // Puts focus in the server IP field when the dialog opens.
        txtServer.grabFocus();
    }

    private void initDefaultVisibleColVector(int index, LogCol[] cols, Vector v) {
        // index selects one log type's stored defaults. getVisibleCols gives the column ids that
        // are shown, and getColumnOrder gives positions in cols in display order.
        DefaultColumn obj = (DefaultColumn) lvConf.getDefaultCols(index);

        int[] index_vis = obj.getVisibleCols();
        int[] index_ord = obj.getColumnOrder();

        // Boxing the visible ids lets Vector.contains test membership with Integer equality.
        Vector visbVector = new Vector(index_vis.length);

        for (int i = 0; i < index_vis.length; i++) {
            visbVector.add(new Integer(index_vis[i]));
        }

        ColumnInfo colinfo = null;
        // the last entry of cols is left out
        v.ensureCapacity(cols.length - 1);
        // index_ord supplies one position into cols for each row built. For example, an order
        // starting 2,0 builds the first row from cols[2] and the second from cols[0], and colOrder
        // records that position for saving.
        for (int i = 0; i < cols.length - 1; i++) {
            LogCol col = cols[index_ord[i]];
            colinfo = new ColumnInfo(col.getIndex(), index_ord[i], col.getColName());

            // Rows start hidden in the ColumnInfo constructor; only ids listed in the stored
            // visible set are switched on.
            if (visbVector.contains(new Integer(col.getIndex()))) {
                colinfo.setVisible(true);
            }
            v.add(colinfo);
        }

        visbVector.clear();
        visbVector = null;
    }

    /** True when at least one check box in the list is checked. */
    private static boolean anyChecked(Vector checkBoxes) {
        // An empty vector gives false. validateData therefore also fails for a log type that has
        // no check boxes at all.
        for (int i = 0; i < checkBoxes.size(); ++i) {
            if (((JCheckBox) checkBoxes.get(i)).isSelected()) {
                return true;
            }
        }
        return false;
    }

    //
    // vaidate data in fields
    //
    private boolean validateData() {

        // Three cases: all server fields blank means no server, anything entered requires a valid
        // IP, a user name and a passphrase, and the credentials are cached only when all checks
        // pass.
        String server = txtServer.getText();
        String user = txtUser.getText();
        final char[] passwd = txtPassphrase.getPassword();

        if ((server == null || server.trim().length() == 0) &&
                (user == null || user.trim().length() == 0) &&
                (passwd == null || passwd.length == 0)) {
            serverSpecified = false;
        } else if (!IpHelper.isValidIp(server) || server.equalsIgnoreCase("0.0.0.0")) {
            UtilDialog.error(this, LogViewerConsts.USERSETTING_UI_ERROR1,
                    LogViewerConsts.APP_ERROR);
            logger.error("Incorrect primary log server IPaddress entered - " + server);
            txtServer.grabFocus();
            return false;
        } else if (user == null || user.trim().length() == 0) {
            UtilDialog.error(parent, LogViewerConsts.USERSETTING_UI_ERROR3,
                    LogViewerConsts.APP_ERROR);
            logger.error("No or incorrect username entered.");
            txtUser.selectAll();
            txtUser.grabFocus();
            return false;
        } else {
            // The display name "admin" is stored under the internal name "__admin__", the reverse
            // of the mapping applied in initialize.
            if (user.equalsIgnoreCase("admin")) {
                user = "__admin__";
            }
            if (passwd == null || passwd.length == 0) {
                UtilDialog.error(parent, LogViewerConsts.USERSETTING_UI_ERROR2,
                        LogViewerConsts.APP_ERROR);
                logger.error("No or incorrect password entered.");
                Arrays.fill(passwd, '0');

                txtPassphrase.selectAll();
                txtPassphrase.grabFocus();
                return false;
            } else {
                // The IP is taken from getIpStr rather than the raw text. These cached values are
                // only used if storePreferences runs after this call.
                serverIP = txtServer.getIpStr();
                serverUser = user;
                serverPasspwd = new String(passwd);
                serverSpecified = true;
            }
        }
        int val1 = -1;

        try {
            // Text that is not a number is logged and becomes -1, so it fails the range check
            // below along with negative values.
            val1 = Integer.parseInt(txtMaxSearches.getText().trim());
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            logger.error(ne.getMessage(), ne);
            val1 = -1;
        }

        // The number of saved recent searches must be between 0 and 20, both included.
        // storePreferences parses the same text again without a try block, so it relies on this
        // check having passed.
        if (val1 < 0 || val1 > 20) {
            UtilDialog.error(this, LogViewerConsts.USERSETTING_UI_ERROR6,
                    LogViewerConsts.APP_ERROR);
            return false;
        }

        // Each of the All, Traffic, Alarm, Event, Debug, Stats and Server tabs needs at least one
        // checked column.
        if (anyChecked(vCkbAll) && anyChecked(vCkbTraffic) && anyChecked(vCkbAlarm) && anyChecked(vCkbEvent)
                && anyChecked(vCkbDebug) && anyChecked(vCkbStat) && anyChecked(vCkbSrv)) {
            //all true
        } else {
            UtilDialog.error(this, LogViewerConsts.USERSETTING_UI_ERROR5,
                    LogViewerConsts.APP_ERROR);
            return false;
        }

        return true;
    }

    //
    // store the preferences
    //
    private void storePreferences() {
        // Relies on validateData having run first, since it sets serverSpecified and the cached
        // credentials.
        if (serverSpecified) {
            lvConf.setPrimaryLogServer(new SecurityObj(serverIP, serverUser, serverPasspwd));
        } else {
            lvConf.setPrimaryLogServer(null);
        }

        // Parsing and reformatting normalises the text, so " 07" is saved as "7".
        lvConf.setMaxSearchesSaved(String.valueOf(Integer.parseInt(txtMaxSearches.getText().trim())));
        lvConf.setMaxLogExcerptRecords(cbxLogExcerpt.getSelectedItem() + "");

        lvConf.setDefaultLogType((String) cbxLogType.getSelectedItem());
        lvConf.setDetailsOn(rdbYes.isSelected());
        // Maps the combo index back to the bare number, so "14 pt" at index 4 saves "14".
        lvConf.setDefaultFontSize(fontSizes[cbxFontSize.getSelectedIndex()]);

        // set the local/device/specific timezone
        Object tz = cbxTimezones.getSelectedTimezone();
        // Specific zones are saved by their ID. Any other entry, such as a local or device choice,
        // is saved by its string form, which initialize then looks up by name.
        if (tz instanceof TimeZone) {
            TimeZone saveTz = (TimeZone) tz;
            lvConf.setTimezone(saveTz.getID());
        } else {
            lvConf.setTimezone(tz.toString());
        }
        // grab the values from the UI for the visible colums
        copyVisibleStatesFromUI();
        // store the values back to the properties (memory)
        storeVisibleColumnProperties();
        // persist property values
        lvConf.store();
    }

    private void copyVisibleStatesFromUI() {
        // user has reordered the columns and selected/unselected column to display
        // make sure the values get persisted on Save
        copyStates(vCkbAll, vAll);
        copyStates(vCkbTraffic, vTraffic);
        copyStates(vCkbAlarm, vAlarm);
        copyStates(vCkbEvent, vEvent);
        copyStates(vCkbDebug, vDebug);
        copyStates(vCkbStat, vStat);
        copyStates(vCkbSrv, vSrv);
    }

    private void copyStates(Vector src, Vector dest) {
        // Rebuilds dest in the current check box order, so reordering done with Up/Down becomes
        // the row order. Each row keeps the position in cols that it was loaded with.
        dest.clear();
        dest.ensureCapacity(src.size());

        for (int i = 0; i < src.size(); i++) {
            ColumnCheckBox c1 = (ColumnCheckBox) src.get(i);
            // getText on ColumnCheckBox returns the name given at construction, so the rebuilt row
            // keeps the original column name.
            ColumnInfo ci = new ColumnInfo(c1.getIndex(), c1.getColOrder(), c1.getText());
            ci.setVisible(c1.isSelected());
            dest.add(i, ci);
        }
    }

    private void storeVisibleColumnProperties() {
        // Each log type index gets two comma-separated strings: the visible column ids, and the
        // positions in cols in display order.
        lvConf.setDefaultCols(0, getVisibleColumnString(vAll), getColumnOrderString(vAll));
        lvConf.setDefaultCols(1, getVisibleColumnString(vTraffic), getColumnOrderString(vTraffic));
        lvConf.setDefaultCols(2, getVisibleColumnString(vAlarm), getColumnOrderString(vAlarm));
        lvConf.setDefaultCols(3, getVisibleColumnString(vEvent), getColumnOrderString(vEvent));
        lvConf.setDefaultCols(4, getVisibleColumnString(vDebug), getColumnOrderString(vDebug));
        lvConf.setDefaultCols(5, getVisibleColumnString(vStat), getColumnOrderString(vStat));
        lvConf.setDefaultCols(6, getVisibleColumnString(vSrv), getColumnOrderString(vSrv));
    }

    private String getVisibleColumnString(Vector vect) {
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < vect.size(); i++) {
            ColumnInfo c1 = (ColumnInfo) vect.get(i);
            if (c1.isVisible()) {
                sb.append(c1.getIndex() + ",");
            }
        }
        // Drops the trailing comma, so visible indexes 3 and 5 give "3,5". With no visible column
        // the buffer is empty and deleteCharAt(-1) throws, so callers need at least one visible
        // entry. validateData ensures that for all seven tabs.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    private String getColumnOrderString(Vector vect) {
        // Lists each row's colOrder in vector order. For example, rows with orders 1, 0 and 2 give
        // "1,0,2".
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < vect.size(); i++) {
            ColumnInfo colinfo = (ColumnInfo) vect.get(i);
            sb.append(colinfo.getColOrder() + ",");
        }
        // An empty vector would make deleteCharAt(-1) throw. When validateData passes, every check
        // box vector has an entry, so each rebuilt vector does too.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Same save path as the OK button, but it does not hide or dispose the dialog. It returns 0
     * when the settings were saved and 1 when validation failed.
     */
    public int ok() {
        if (validateData()) {
            storePreferences();
            // update the app
            parent.refreshApp();
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only hides the dialog, unlike the cancel action, which also disposes it.
     */
    public int cancel() {
        this.setVisible(false);
        return 0;
    }

    /**
     * Centres the dialog over parent1 when parent1 is on screen, otherwise over the whole screen,
     * and clamps the result so it never goes above or left of the origin.
     */
    public void snapToCenter(Component parent1) {
        if (parent1 == null) {
            return;
        }
        Point loc = new Point(0, 0);
        Dimension d;
        if (parent1.isShowing()) {
            loc = parent1.getLocationOnScreen();
            d = parent1.getSize();
        } else {
            d = Toolkit.getDefaultToolkit().getScreenSize();
        }
        Dimension s = this.getSize();
        // For example, a parent at (100,50) of size 800x600 and a dialog of 500x400 give
        // x=(800-500)/2+100=250 and y=(600-400)/2+50=150.
        int x = (d.width - s.width) / 2 + loc.x;
        int y = (d.height - s.height) / 2 + loc.y;
        this.setLocation(Math.max(x, 0), Math.max(y, 0));
    }

    // column info class
    class ColumnInfo {
        /**
         * index is the column id from LogCol, and colOrder is the column's position in the cols
         * array. Both start at -1 until the constructor sets them.
         */
        int index = -1;
        int colOrder = -1;
        String name = null;
        boolean visible = false;

        public ColumnInfo(int i, int c, String t1) {
            index = i;
            colOrder = c;
            name = t1;
            // A new row is always hidden; callers switch it on with setVisible.
            visible = false;
        }

        public void setVisible(boolean vis) {
            visible = vis;
        }

        public boolean isVisible() {
            return visible;
        }

        public int getIndex() {
            return index;
        }

        public int getColOrder() {
            return colOrder;
        }

        public String getName() {
            return name;
        }
    }

    // column check box class
    class ColumnCheckBox extends JCheckBox {
        int index = -1;
        String name = null;
        int col = -1;

        /**
         * i and c mirror the index and colOrder of the ColumnInfo the box was made from, so
         * copyStates can turn it back into an equal row.
         */
        public ColumnCheckBox(int i, int c, String t) {
            super(t);
            name = t;
            col = c;
            index = i;
        }

        public int getIndex() {
            return index;
        }

        public int getColOrder() {
            return col;
        }

        @Override
        public String getText() {
            return name;
        }

    }

    class ColumnTab extends JPanel {

        /**
         * colVector is only read while building. ckbVector is the dialog's own check box vector,
         * filled here and later reordered in place by the Up/Down buttons.
         */
        private Vector colVector = null;
        private Vector ckbVector = null;
        private com.oblato.logviewer.util.JCheckBoxList cbList = null;
        private ColumnItemListener cil = null;

        public ColumnTab(Vector cv, Vector ckbv) {
            colVector = cv;
            ckbVector = ckbv;
            cil = new ColumnItemListener();
            initTabPane();
            HelpManager.registerHelpKey(this);
        }

        private void initTabPane() {
            // A 1x1 grid makes the single scroll pane fill the whole tab.
            this.setLayout(new GridLayout(1, 1, 5, 5));
            this.setBorder(null);
            this.setBackground(LogViewerConsts.FOREGROUND_WHITE);
            this.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
            this.setForeground(LogViewerConsts.FOREGROUND_WHITE);
            ckbVector.ensureCapacity(colVector.size());
            ColumnInfo cmobj = null;
            ColumnCheckBox cb = null;

            for (int i = 0; i < colVector.size(); i++) {
                cmobj = (ColumnInfo) colVector.get(i);
                // column index 27 is not listed
                if (cmobj.getIndex() != 27) {
                    cb = new ColumnCheckBox(cmobj.getIndex(), cmobj.getColOrder(), cmobj.getName());

                    cb.setSelected(cmobj.isVisible());
                    // One listener is shared by every box in this tab. It only reacts to the type
                    // column.
                    cb.addItemListener(cil);
                    ckbVector.add(cb);
                }
            }

            cbList = new com.oblato.logviewer.util.JCheckBoxList();
            cbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // The list shows ckbVector itself. After the vector is changed in place, refresh
            // repaints the list.
            cbList.setListData(ckbVector);

            cbList.setBackground(super.getBackground());
            cbList.setForeground(super.getForeground());
            cbList.setSelectionForeground(Color.BLACK);
            cbList.setSelectionBackground(new Color(204, 204, 204));

            JScrollPane scrollPane = new JScrollPane(cbList);
            scrollPane.getViewport().setBackground(super.getBackground());
            // add to the tab pane center
            this.add(scrollPane);
        }

        public Vector getCheckBoxListData() {
            return ckbVector;
        }

        public int getSelectedCheckBoxIndex() {
            // Returns -1 when no row is selected.
            return cbList.getSelectedIndex();
        }

        public void setSelectedCheckBoxIndex(int i) {
            cbList.setSelectedIndex(i);
        }

        /**
         * Only repaints the list. It is called after the Up/Down buttons have changed the check
         * box vector.
         */
        public void refresh() {
            cbList.repaint();
        }

        class ColumnItemListener implements ItemListener {
            @Override
            public void itemStateChanged(ItemEvent e) {
                Object obj = e.getSource();
                int sm = e.getStateChange();

                if (obj instanceof ColumnCheckBox) {
                    ColumnCheckBox cb = (ColumnCheckBox) obj;
                    // The type column is matched by its label, ignoring case.
                    if (LogViewerConsts.TYPE.equalsIgnoreCase(cb.getText())) {
                        if (sm == ItemEvent.DESELECTED) {
                            // the type column cannot be deselected
                            String fmt = LogViewerConsts.USERSETTING_UI_INFO;
                            UtilDialog.info(null, MessageFormat.format(fmt, cb.getText()),
                                    LogViewerConsts.APP_ERROR);
                            // Re-ticking the box fires this listener again with SELECTED, which
                            // falls through without any action, so this does not loop.
                            cb.setSelected(true);
                        }
                    }

                }
            }
        }
    }

    //
    // button ACTION listener
    //
    class ButtonActionListener implements ActionListener {
        // listener callback on each button
        @Override
        public void actionPerformed(ActionEvent e) {
            String action = e.getActionCommand();
            if ("move_up".equalsIgnoreCase(action)) {
                ColumnTab currentTab =
                        (ColumnTab) UserSettingDialog.this.jTabbedPaneColumns.getSelectedComponent();
                int row = currentTab.getSelectedCheckBoxIndex();
                // The top row cannot move up. With nothing selected the row is -1, elementAt
                // throws, and the catch leaves the list unchanged.
                if (row == 0) {
                    return;
                }
                try {
                    JCheckBox row1 = (JCheckBox) currentTab.getCheckBoxListData().elementAt(row);
                    System.out.println("Moving up - " + row1.getText());
                    // Inserting at row-1 pushes the original box to row+1, which is then removed.
                    // For example, moving C in [A,B,C] gives [A,C,B,C] and then [A,C,B].
                    currentTab.getCheckBoxListData().insertElementAt(row1, row - 1);
                    // The selection moves with the box, so pressing Up again keeps moving the same
                    // column.
                    currentTab.setSelectedCheckBoxIndex(row - 1);
                    currentTab.getCheckBoxListData().remove(row + 1);
                    currentTab.refresh();
                } catch (Exception me) {
                    me.printStackTrace();
                }
            } else if ("move_down".equalsIgnoreCase(action)) {
                ColumnTab currentTab =
                        (ColumnTab) UserSettingDialog.this.jTabbedPaneColumns.getSelectedComponent();
                int row = currentTab.getSelectedCheckBoxIndex();
                // The bottom row cannot move down.
                if (row == currentTab.getCheckBoxListData().size() - 1) {
                    return;
                }
                try {
                    JCheckBox row1 = (JCheckBox) currentTab.getCheckBoxListData().elementAt(row);
                    System.out.println("Moving down - " + row1.getText());
                    // Remove first, then insert one place further down. For example, moving A in
                    // [A,B,C] gives [B,C] and then [B,A,C].
                    currentTab.getCheckBoxListData().remove(row);
                    currentTab.getCheckBoxListData().insertElementAt(row1, row + 1);
                    currentTab.setSelectedCheckBoxIndex(row + 1);
                    currentTab.refresh();
                } catch (Exception me) {
                    me.printStackTrace();
                }

            } else if ("cancel".equalsIgnoreCase(action)) {
                UserSettingDialog.this.setVisible(false);
                UserSettingDialog.this.dispose();
            } else if ("ok".equalsIgnoreCase(action)) {
                // On failure validateData has already shown the error, and the dialog stays open
                // so the user can correct the input.
                if (UserSettingDialog.this.validateData()) {
                    UserSettingDialog.this.storePreferences();
                    // update the app
                    parent.refreshApp();
                    UserSettingDialog.this.setVisible(false);
                    UserSettingDialog.this.dispose();
                } else {
                    // let dialog remain
                    return;
                }
            }
        }
    }
}
