/*
 * Builds a Swing pane that creates or edits one firewall-authentication user account: its name,
 * description, passphrase, session and idle timeouts, and its membership in authentication groups.
 * When the property manager reports 114 mode, the pane also edits per-user concurrent login
 * limits. The constructor runs initData, jbInit, initialize, populateValues and initializeState in
 * that order, and edits land on a cloned AccountObj (or on the new object itself). They reach the
 * caller's object only when ok() passes validateValues and syncValues has run, which writes
 * membership into the shared group list and login limits into a shared map keyed by user name.
 * Label and message texts start from built-in defaults and are overridden from a resource bundle
 * once, when the class loads.
 */
package com.oblato.vpm.ui.auth;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.SmbEncrypt;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.NoFocusListCellRenderer;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Every instance reads the static label strings in its field initializers, so the static block's
 * localization has to finish first, which class initialization guarantees before any constructor
 * runs.
 */
public class SetupFireboxUserPane extends AbstractPropPane {
    static Logger logger = Logger.getLogger(SetupFireboxUserPane.class);

    //====aLOC-IGNORE-ON==all string in this block should be set in resource file
    static final String resourceFile = "com.oblato.vpm.ui.auth.Resource";
    /**
     * Bundle loaded in the static block; if loading throws, this stays null and initLocalization
     * is skipped because control jumps straight to the catch.
     */
    static ResourceBundle res = null;

    private static int rootPaneWidth = 345;
    private static int rootPaneHeight = 395;

    /**
     * The texts below are assigned again by resourceDefaults and then possibly by
     * initLocalization, so these initial values only matter until the static block has run.
     */
    private static String descriptionLbl = "Description:";
    private static String nameLbl = "Name:";
    private static String invalidStateMsg = "Invalid state.";
    private static String memberLbl = "Member:";
    private static String availableLbl = "Available:";
    private static String confirmLbl = "Confirm:";
    private static String sessionTimeoutPanelName = "Session Timeout:";
    private static String idleTimeoutPanelName = "Idle Timeout:";
    /**
     * MessageFormat pattern: {0} receives the offending characters returned by
     * ConfigUtils.invalidCharsInField.
     */
    private static String descriptionContainsInvalidCharsMsg = "Description contains one or more invalid characters.\n{0}";
    private static String groupAlreadyExistsMsg = "Group of that name already exists.";
    private static String userAlreadyExistsMsg = "User of that name already exists.";
    private static String passphraseLbl = "Passphrase:";
    private static String fireboxAuthenticationGroupsBorderTitle = "Firebox Authentication Groups";
    private static String userInformationBorderTitle = "User Information";
    /**
     * {0} and {1} are filled with 8 and 32, giving "Must be between 8 and 32 characters." with
     * this default pattern.
     */
    private static String mustBeBetweenTxt = "Must be between {0} and {1} characters.";
    private static String passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
    private static String passphraseAndConfirmIdenticalMsg = "Passphrase and confirm must be identical.";
    private static String passphraseMustIncludeASCIIOnlyMsg = "Passphrase must include ASCII characters only.";

    //for 114 mode UI:
    private static String overrideGlobalLoginChkBox = "Enable login limits for each user or group";
    private static String allowUnlimitedLoginsRadio = "Allow unlimited concurrent firewall authentication logins from the same account";
    private static String allowLimitedLoginsRadio = "Limit concurrent user sessions to";
    private static String whenLimitIsReachedLbl = "When the limit is reached:";
    private static String rejectSubsequentLoginLbl = "Reject subsequent login attempts";
    private static String logOffFirstSessionLbl = "Allow subsequent login attempts and log off the first session";

    /**
     * In MessageFormat a doubled apostrophe yields one literal quote, so an error text X becomes:
     * 'Session Timeout' X.
     */
    private static String sessionTimeoutErrMsg = "''Session Timeout'' {0}";
    private static String idleTimeoutErrMsg = "''Idle Timeout'' {0}";
    private static String dvcpUserAlreadyExistsMsg = "User of that name has been created by management server.";
    /**
     * {0} receives the listing of conflicting names built by CommonUtils.getStringListing.
     */
    private static String userNameConflictsMsg = "The following username(s) have case-insensitive conflicts.\n" +
            "Its recommended to remove these user(s):\n {0}";

    static {
        try {
            //defaults
            resourceDefaults();
            // Defaults are applied before the bundle is fetched, so if the bundle cannot be loaded
            // every text still has its built-in value.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            // load localization values
            initLocalization();
        } catch (Throwable t) {
            // A failure here is only logged, so class loading still succeeds with defaults plus
            // any overrides already applied.
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Cast in the constructor; the pane reads its 114-mode flag and its case-sensitivity reminder
     * setting.
     */
    private VPMPropertyManager propManager;

    /**
     * Caller's existing accounts, read for the duplicate-name and case-insensitive conflict
     * checks.
     */
    private ArrayList usrEntries;
    /**
     * Second account list searched by alreadyExist, which reports a match there with its own
     * message.
     */
    private ArrayList usrDVCPEntries;
    /**
     * Caller's list of FireboxGroupObj; syncValues adds and removes this user's name in these
     * objects directly, and appends a new group object for any member name it cannot find.
     */
    private ArrayList grpEntries;

    //for 114 mode:
    private HashMap<String, Integer[]> hashFbUsrLoginSettings; //record Firebox User Login Settings

    /** editing target, edited data will apply to this object when user press ok. */
    private AccountObj usrEntry;

    /** transient edit target, edits on this object will sync to orignal value. */
    private AccountObj clonedUsrEntry = null;

    /**temp variables for manually map use-group relationship. */
    private ArrayList membGrpNames = new ArrayList();
    /**
     * Groups shown as available. Names only move between this list and membGrpNames, never get
     * added or dropped, so together they hold the names taken from grpEntries.
     */
    private ArrayList nonMembGrpNames = new ArrayList();

    /**
     * True when creating; it decides username editability, whether initData looks up existing
     * membership and whether validateValues runs the duplicate-name checks.
     */
    private boolean newMode = true;

    /**
     * False while populateValues fills the fields, so the document listeners ignore those
     * programmatic changes.
     */
    private boolean doneInit = false;
    /**
     * Set only by edits to either passphrase field after loading; while false, syncValues keeps
     * the stored password and validateValues skips the passphrase rules.
     */
    private boolean passwdChanged = false;

    private JPanel pnlUser = new JPanel();
    private JList lstMemb = new JList();
    private JList lstNonMemb = new JList();

    private JLabel lblMemb = new JLabel(memberLbl);
    /**
     * The member list sits on the left, so ">>" moves selected groups out of membership to the
     * available list and "<<" moves them in.
     */
    private JButton btnMvOut = new JButton(">>");
    private JButton btnMvIn = new JButton("<<");
    private JLabel lblNonMemb = new JLabel(availableLbl);
    private JLabel lblUsername = new JLabel(nameLbl);
    private JLabel lblPassphrase = new JLabel(passphraseLbl);
    private JTextField txtUsername = new JTextField();
    private JPasswordField pwdPassword = new JPasswordField();

    private JPasswordField pwdConfirm = new JPasswordField();
    private JLabel lblConfirm = new JLabel(confirmLbl);
    private JLabel lblDescr = new JLabel(descriptionLbl);
    private JTextField txtDescr = new JTextField();
    private TimeInputPanel sessionTimeoutField;
    private TimeInputPanel idleTimeoutField;

    //for 114 mode:
    private JCheckBox ckbOverrideGlobalLogins = new JCheckBox(overrideGlobalLoginChkBox);
    /**
     * Index order is part of the stored encoding: index 0 (reject) is saved as 1 and index 1 (log
     * off first session) as 0 in the login settings array.
     */
    private String[] comboData = { rejectSubsequentLoginLbl, logOffFirstSessionLbl };
    private JComboBox comboMultiLogin = new JComboBox(comboData);
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButton rdbAllowUnlimited = new JRadioButton(allowUnlimitedLoginsRadio);
    private JRadioButton rdbAllowLimited = new JRadioButton(allowLimitedLoginsRadio);
    private IntSpinner spnSessions = new IntSpinner(1, 1, 1000000, 1);
    private JLabel lblWhenLimitIsReached = new JLabel(whenLimitIsReachedLbl);

    /**
     * When false, a new name is also checked against existing names ignoring case.
     */
    private boolean userCaseSensitive;

    /**
     * A null usrEntry means create mode; otherwise the given object is edited through a clone. Any
     * exception during setup is logged and swallowed, so the pane can come back partly built.
     */
    public SetupFireboxUserPane(IPropertyManager manager, ArrayList usrEntries, ArrayList usrDVCPEntries, HashMap<String, Integer[]> hashFbUsrLoginSettings,
            ArrayList grpEntries, AccountObj usrEntry, boolean userCaseSensitive) {
        // Both lists are walked without null checks later, in initData, alreadyExist and
        // syncValues.
        Assert.isTrue(usrEntries != null);
        Assert.isTrue(grpEntries != null);

        try {
            this.propManager = (VPMPropertyManager) manager;
            this.usrEntries = usrEntries;
            this.usrDVCPEntries = usrDVCPEntries;
            this.grpEntries = grpEntries;
            //for 114 mode:
            this.hashFbUsrLoginSettings = hashFbUsrLoginSettings;
            this.userCaseSensitive = userCaseSensitive;

            // In create mode the target gets the end-user, Muvpn and Pptp roles via its add
            // methods, and the clone is the same object, so ok() skips copyContentTo.
            if (usrEntry == null) {
                // create
                this.usrEntry = new AccountObj("", "");
                this.usrEntry.addEndUserRole();
                this.usrEntry.addMuvpnUserRole();
                this.usrEntry.addPptpUserRole();
                clonedUsrEntry = this.usrEntry;
                newMode = true;
            } else {
                // edit
                this.usrEntry = usrEntry;
                // Edits go to the clone, so the caller's object changes only when ok() succeeds
                // and copies the clone back.
                clonedUsrEntry = (AccountObj) usrEntry.clone();
                newMode = false;
            }
            // Order matters: initData fills the group name lists, jbInit builds components,
            // initialize attaches listeners and empty models, populateValues loads values while
            // doneInit is false, and initializeState sets enablement and reports the first content
            // state.
            initData();
            jbInit();
            initialize();
            populateValues();
            initializeState();
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Starts with every group as available, then in edit mode moves each group whose containUser
     * matches the account name into the member list; create mode skips the lookup because the name
     * is still empty.
     */
    private void initData() {
        //init non-member group.
        for (Iterator i = grpEntries.iterator(); i.hasNext();) {
            FireboxGroupObj grpEntry = (FireboxGroupObj) i.next();
            nonMembGrpNames.add(grpEntry.getName());
        }
        //init member group.
        if (!newMode) {
            // In edit mode the clone's name equals the stored account name, which is how groups
            // record their members.
            String name = clonedUsrEntry.getName();
            for (Iterator i = grpEntries.iterator(); i.hasNext();) {
                FireboxGroupObj grpEntry = (FireboxGroupObj) i.next();
                if (grpEntry.containUser(name)) {
                    membGrpNames.add(grpEntry.getName());
                    nonMembGrpNames.remove(grpEntry.getName());
                }
            }
        }
    }

    /** AbstractPropPane implementation. */
    @Override
    public Object getUserObject() {
        // Returns the caller-facing object, not the clone, so its content shows edits only after
        // ok() has copied them over.
        return usrEntry;
    }

    private void jbInit() throws Exception {
        // Predefined accounts are shown through setViewOnly, so they cannot be changed here.
        if (clonedUsrEntry.isPredefined()) {
            setViewOnly(true);
        }

        // Outer layout stacks the user information box above the group membership box, separated
        // only by the 8-pixel struts added at the end.
        VerticalFlowLayout vl = new VerticalFlowLayout();
        vl.setHgap(0);
        vl.setVgap(0);
        this.setLayout(vl);
        this.setBorder(BorderFactory.createEmptyBorder());

        // ====group membership panel
        JPanel entryGroupsCompo = new JPanel(new BorderLayout());
        entryGroupsCompo.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
                                fireboxAuthenticationGroupsBorderTitle),
                        BorderFactory.createEmptyBorder(5, 6, 5, 5)));
        lblMemb.setOpaque(false);
        btnMvOut.setMargin(new Insets(0, 6, 0, 6));
        // The move buttons, list selections and mouse clicks all forward to package-private
        // handlers that move names or refresh enablement through guiComponentsState.
        btnMvOut.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnMvOut_actionPerformed(e);
            }
        });
        btnMvIn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnMvIn_actionPerformed(e);
            }
        });
        btnMvIn.setMargin(new Insets(0, 6, 0, 6));
        lblNonMemb.setOpaque(false);
        lstMemb.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                lstMemb_valueChanged(e);
            }
        });
        lstNonMemb.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                lstNonMemb_valueChanged(e);
            }
        });
        lstMemb.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                lstMemb_mouseClicked(e);
            }
        });
        lstNonMemb.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                lstNonMemb_mouseClicked(e);
            }
        });

        // The 175-pixel viewport widths are provisional; the end of jbInit resizes both lists from
        // the finished pane's preferred width.
        JScrollPane jspMemb = new JScrollPane();
        jspMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        jspMemb.getViewport().add(lstMemb, null);

        JPanel pnlMembList = new JPanel(new BorderLayout(0, 2));
        pnlMembList.add(lblMemb, BorderLayout.NORTH);
        pnlMembList.add(jspMemb, BorderLayout.CENTER);

        JScrollPane jspNonMemb = new JScrollPane();
        jspNonMemb.getViewport().setPreferredSize(new Dimension(175, 140));
        jspNonMemb.getViewport().add(lstNonMemb, null);

        JPanel pnlNonMembList = new JPanel(new BorderLayout(0, 2));
        pnlNonMembList.add(lblNonMemb, BorderLayout.NORTH);
        pnlNonMembList.add(jspNonMemb, BorderLayout.CENTER);

        // The buttons keep their preferred size, 25 pixels apart, with a 25-pixel top inset that
        // places them below the list labels.
        VerticalFlowLayout vl1 = new VerticalFlowLayout();
        vl1.setVgap(25);
        vl1.setVerticalFill(false);
        vl1.setHorizontalFill(false);
        JPanel pnlButtons = new JPanel(vl1);
        pnlButtons.add(btnMvIn);
        pnlButtons.add(btnMvOut);
        pnlButtons.setBorder(new EmptyBorder(25, 10, 0, 10));

        entryGroupsCompo.add(pnlMembList, BorderLayout.WEST);
        entryGroupsCompo.add(pnlNonMembList, BorderLayout.EAST);
        JPanel cntrPnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        cntrPnl.add(pnlButtons);
        entryGroupsCompo.add(cntrPnl, BorderLayout.CENTER);

        // ====user information panel
        JPanel entryInfoCompo = new JPanel(new BorderLayout());
        entryInfoCompo.setBorder(
                BorderFactory.createCompoundBorder(
                        new TitledBorder(
                                BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
                                userInformationBorderTitle),
                        BorderFactory.createEmptyBorder(0, 6, 5, 5)));
        pnlUser.setLayout(new VerticalFlowLayout());
        txtDescr.setRequestFocusEnabled(true);
        txtDescr.setText("");

        // Units offered by both timeout inputs; the trailing comma in the initializer adds no
        // element.
        String[] unitEntry = { TimeInputPanel.SECONDS, TimeInputPanel.MINUTES, TimeInputPanel.HOURS, TimeInputPanel.DAYS, };
        // Per-unit upper bounds derive from this: 31536000 seconds, 525600 minutes, 8760 hours and
        // 365 days.
        int maxRange = 31536000; //365 days in second

        // A fresh AccountObj supplies the default timeouts used as each unit's initial value; the
        // account's real values are loaded later by populateValues.
        AccountObj obj = new AccountObj("", "");

        // Session timeout panel
        int sessionTimeout = obj.getSessionTimeout();
        // Whole-unit values truncate and are raised to 1 so each start value respects the minimum
        // of 1; e.g. 7200 seconds would give 120 minutes, 2 hours and 0 days, raised to 1 day.
        int sessionTimeMin = sessionTimeout / 60;
        if (sessionTimeMin == 0) {
            sessionTimeMin = 1;
        }
        int sessionTimeHour = sessionTimeout / 3600;
        if (sessionTimeHour == 0) {
            sessionTimeHour = 1;
        }
        int sessionTimeDay = sessionTimeout / 86400;
        if (sessionTimeDay == 0) {
            sessionTimeDay = 1;
        }
        sessionTimeoutField = new TimeInputPanel(sessionTimeoutPanelName, unitEntry);
        // Each unit gets its own range, so switching units keeps the limits equivalent to the same
        // 365-day maximum.
        sessionTimeoutField.setRange(sessionTimeout, 1, maxRange, 1, TimeInputPanel.SECONDS);
        sessionTimeoutField.setRange(sessionTimeMin, 1, maxRange/60, 1, TimeInputPanel.MINUTES);
        sessionTimeoutField.setRange(sessionTimeHour, 1, maxRange/3600, 1, TimeInputPanel.HOURS);
        sessionTimeoutField.setRange(sessionTimeDay, 1, maxRange/86400, 1, TimeInputPanel.DAYS);

        // Idle timeout panel
        int idleTimeout = obj.getIdleTimeout();
        // Same derivation as for the session timeout, applied to the idle timeout default.
        int idleTimeMin = idleTimeout/60;
        if (idleTimeMin == 0) {
            idleTimeMin = 1;
        }
        int idleTimeHour = idleTimeout/3600;
        if (idleTimeHour == 0) {
            idleTimeHour = 1;
        }
        int idleTimeDay = idleTimeout/86400;
        if (idleTimeDay == 0) {
            idleTimeDay = 1;
        }
        idleTimeoutField = new TimeInputPanel(idleTimeoutPanelName, unitEntry);
        idleTimeoutField.setRange(idleTimeout, 1, maxRange, 1, TimeInputPanel.SECONDS);
        idleTimeoutField.setRange(idleTimeMin, 1, maxRange/60, 1, TimeInputPanel.MINUTES);
        idleTimeoutField.setRange(idleTimeHour, 1, maxRange/3600, 1, TimeInputPanel.HOURS);
        idleTimeoutField.setRange(idleTimeDay, 1, maxRange/86400, 1, TimeInputPanel.DAYS);


        // Collects the widths of all six row labels so every label can share the widest one and
        // the input fields line up in one column.
        double labelWidths[] = {lblUsername.getPreferredSize().getWidth(),
                                lblDescr.getPreferredSize().getWidth(),
                                lblPassphrase.getPreferredSize().getWidth(),
                                lblConfirm.getPreferredSize().getWidth(),
                                sessionTimeoutField.getLabel().getPreferredSize().getWidth(),
                                idleTimeoutField.getLabel().getPreferredSize().getWidth(),
        };
        Arrays.sort(labelWidths);
        // Sorting ascending puts the maximum last; e.g. widths 38, 72 and 80 give 80 + 5 = 85
        // pixels for every label, all with the username label's height.
        int labelWidth = (int) labelWidths[labelWidths.length - 1] + 5;
        Dimension lbSize = lblUsername.getPreferredSize();
        lblUsername.setPreferredSize(new Dimension(labelWidth, lbSize.height));
        lblDescr.setPreferredSize(new Dimension(labelWidth, lbSize.height));
        lblPassphrase.setPreferredSize(new Dimension(labelWidth, lbSize.height));
        lblConfirm.setPreferredSize(new Dimension(labelWidth, lbSize.height));
        sessionTimeoutField.getLabel().setPreferredSize(new Dimension(labelWidth, lbSize.height));
        idleTimeoutField.getLabel().setPreferredSize(new Dimension(labelWidth, lbSize.height));

        // Right alignment keeps each label's text next to its field once all labels share the same
        // width.
        lblUsername.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDescr.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPassphrase.setHorizontalAlignment(SwingConstants.RIGHT);
        lblConfirm.setHorizontalAlignment(SwingConstants.RIGHT);
        ((JLabel)sessionTimeoutField.getLabel()).setHorizontalAlignment(SwingConstants.RIGHT);
        ((JLabel)idleTimeoutField.getLabel()).setHorizontalAlignment(SwingConstants.RIGHT);

        // Each row is label at WEST and field in CENTER, plus the unit chooser at EAST for the
        // timeouts, with a 5-pixel gap.
        JPanel usernamePane = new JPanel(new BorderLayout(5, 0));
        usernamePane.add(lblUsername, BorderLayout.WEST);
        usernamePane.add(txtUsername, BorderLayout.CENTER);
        pnlUser.add(usernamePane);
        JPanel descPane = new JPanel(new BorderLayout(5, 0));
        descPane.add(lblDescr, BorderLayout.WEST);
        descPane.add(txtDescr, BorderLayout.CENTER);
        pnlUser.add(descPane);
        JPanel pwtPane = new JPanel(new BorderLayout(5, 0));
        pwtPane.add(lblPassphrase, BorderLayout.WEST);
        pwtPane.add(pwdPassword, BorderLayout.CENTER);
        pnlUser.add(pwtPane);
        JPanel confirmPane = new JPanel(new BorderLayout(5, 0));
        confirmPane.add(lblConfirm, BorderLayout.WEST);
        confirmPane.add(pwdConfirm, BorderLayout.CENTER);
        pnlUser.add(confirmPane);
        JPanel sessionTimeoutPane = new JPanel(new BorderLayout(5, 0));
        sessionTimeoutPane.add(sessionTimeoutField.getLabel(), BorderLayout.WEST);
        sessionTimeoutPane.add(sessionTimeoutField.getTimeField(), BorderLayout.CENTER);
        sessionTimeoutPane.add(sessionTimeoutField.getUnitField(), BorderLayout.EAST);
        pnlUser.add(sessionTimeoutPane);
        JPanel idleTimeoutPane = new JPanel(new BorderLayout(5, 0));
        idleTimeoutPane.add(idleTimeoutField.getLabel(), BorderLayout.WEST);
        idleTimeoutPane.add(idleTimeoutField.getTimeField(), BorderLayout.CENTER);
        idleTimeoutPane.add(idleTimeoutField.getUnitField(), BorderLayout.EAST);
        pnlUser.add(idleTimeoutPane);

        //for 114 mode:
        VerticalFlowLayout mylayout = new VerticalFlowLayout();
        // Rows of the login-limit block sit flush, with no gaps, at their preferred height.
        mylayout.setAlignment(0);
        mylayout.setHgap(0);
        mylayout.setVgap(0);
        mylayout.setVerticalFill(false);

        JPanel pnlUserLoginCompo = new JPanel(mylayout);
        // Grouping makes the two radios mutually exclusive; in 114 mode populateValues always
        // selects one of them.
        buttonGroup.add(rdbAllowUnlimited);
        buttonGroup.add(rdbAllowLimited);

        // The spinner is fixed at 75 pixels wide and keeps its own height.
        Dimension spinnerSize = spnSessions.getPreferredSize();
        spnSessions.setPreferredSize(new Dimension(75, spinnerSize.height));

        pnlUserLoginCompo.add(Box.createVerticalStrut(5));
        pnlUserLoginCompo.add(ckbOverrideGlobalLogins);

        //tune UI based on text length
        JPanel tmpPnlRdbUnlimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlUserLoginCompo.add(tmpPnlRdbUnlimited, null);
        tmpPnlRdbUnlimited.add(Box.createHorizontalStrut(20));
        tmpPnlRdbUnlimited.add(rdbAllowUnlimited);

        // Struts make the spinner and combo start at the same x. The radio row begins at 20 pixels
        // and the label row at 40, so the label width gets +20. Example: radio 200 wide, label 150
        // (170): spinner strut 7, label strut 200 - 170 + 7 = 37, so both start at 20 + 200 + 7 =
        // 40 + 150 + 37 = 227. When the label side is wider, the two roles swap.
        int lblWhenLimitIsReachedStrutWidth = 0;
        int spnSessionsStrutWidth = 0;
        int allowLimitedLoginsRadioWidth = rdbAllowLimited.getPreferredSize().width;
        int lblWhenLimitIsReachedWidth = lblWhenLimitIsReached.getPreferredSize().width + 20;
        if (allowLimitedLoginsRadioWidth > lblWhenLimitIsReachedWidth){
            spnSessionsStrutWidth = 7;
            lblWhenLimitIsReachedStrutWidth = (allowLimitedLoginsRadioWidth - lblWhenLimitIsReachedWidth) + spnSessionsStrutWidth;
        } else {
            lblWhenLimitIsReachedStrutWidth = 7;
            spnSessionsStrutWidth = (lblWhenLimitIsReachedWidth - allowLimitedLoginsRadioWidth) + lblWhenLimitIsReachedStrutWidth;
        }

        JPanel tmpPnlRdbLimited = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlUserLoginCompo.add(tmpPnlRdbLimited, null);
        tmpPnlRdbLimited.add(Box.createHorizontalStrut(20));
        tmpPnlRdbLimited.add(rdbAllowLimited);
        tmpPnlRdbLimited.add(Box.createHorizontalStrut(spnSessionsStrutWidth));
        tmpPnlRdbLimited.add(spnSessions);

        // The combo gets 10 pixels more than its preferred width.
        Dimension comboSize = comboMultiLogin.getPreferredSize();
        comboMultiLogin.setPreferredSize(new Dimension(comboSize.width + 10, comboSize.height));

        pnlUserLoginCompo.add(Box.createVerticalStrut(2));
        JPanel tmpPnlWhenWhenLimitIsReached = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        pnlUserLoginCompo.add(tmpPnlWhenWhenLimitIsReached, null);
        tmpPnlWhenWhenLimitIsReached.add(Box.createHorizontalStrut(40));
        tmpPnlWhenWhenLimitIsReached.add(lblWhenLimitIsReached);
        tmpPnlWhenWhenLimitIsReached.add(Box.createHorizontalStrut(lblWhenLimitIsReachedStrutWidth));
        tmpPnlWhenWhenLimitIsReached.add(comboMultiLogin);

        entryInfoCompo.add(pnlUser, BorderLayout.NORTH);
        //for 114 mode:
        if (propManager.is114Mode()) {
            entryInfoCompo.add(pnlUserLoginCompo, BorderLayout.CENTER);
        }

        this.add(Box.createVerticalStrut(8), null);
        this.add(entryInfoCompo, null);
        this.add(Box.createVerticalStrut(8), null);
        this.add(entryGroupsCompo, null);

        // Each list viewport gets half the assembled pane's preferred width minus 50; e.g. a
        // 500-pixel pane gives 200-pixel lists, leaving room for the move buttons between them.
        int width = this.getPreferredSize().width / 2 - 50;
        jspNonMemb.getViewport().setPreferredSize(new Dimension(width, 140));
        jspMemb.getViewport().setPreferredSize(new Dimension(width, 140));
    }

    /**
     * Attaches listeners and empty list models; it has to run before populateValues so that the
     * listeners exist but stay gated by doneInit during loading.
     */
    private void initialize() {
        // init password tip text
        Object[] arg = {new Integer(8), new Integer(32)};
        // The 8 and 32 match the limits enforced by getContentState (minimum only) and
        // validateValues (both bounds).
        String tip = MessageFormat.format(mustBeBetweenTxt, arg);
        pwdPassword.setToolTipText(tip);
        pwdConfirm.setToolTipText(tip);

        lstMemb.setCellRenderer(new NoFocusListCellRenderer());
        lstNonMemb.setCellRenderer(new NoFocusListCellRenderer());

        // init field listener.
        DocumentListener dl = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
                // Ignores changes made while populateValues fills fields; afterwards every
                // username edit re-evaluates getContentState and reports it through
                // fireContentStatus. changedUpdate stays empty because plain text documents report
                // only attribute changes there.
                if (!doneInit) {
                    return;
                }
                fireContentStatus(getContentState());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                fireContentStatus(getContentState());
            }
        };
        // Only the username and the passphrase fields report content state, matching the three
        // fields getContentState checks.
        txtUsername.getDocument().addDocumentListener(dl);

        // Placeholder models; updateGrpList replaces them with sorted ones in populateValues.
        lstMemb.setModel(new DefaultListModel());
        lstNonMemb.setModel(new DefaultListModel());
        // init password field listener
        dl = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
            }
            @Override
            public void insertUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                // Any edit of either field after loading, even deleting the spaces shown for an
                // existing passphrase, marks the passphrase as changed, so ok() will store a new
                // one.
                passwdChanged = true;
                fireContentStatus(getContentState());
            }
            @Override
            public void removeUpdate(DocumentEvent e) {
                if (!doneInit) {
                    return;
                }
                passwdChanged = true;
                fireContentStatus(getContentState());
            }
        };

        pwdPassword.getDocument().addDocumentListener(dl);
        pwdConfirm.getDocument().addDocumentListener(dl);
        // select all when a password field gains focus.
        FocusListener fl = new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                // Selecting all on focus means typing replaces the spaces shown for an existing
                // passphrase instead of appending to them.
                Object obj = e.getSource();
                if (obj instanceof JPasswordField) {
                    JPasswordField pwdFld = (JPasswordField) obj;
                    pwdFld.selectAll();
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        };
        pwdPassword.addFocusListener(fl);
        pwdConfirm.addFocusListener(fl);

        //for 114 mode:
        rdbAllowUnlimited.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Switching between unlimited and limited toggles the spinner, its label and the
                // combo.
                guiComponentsState();
            }

        });

        rdbAllowLimited.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                guiComponentsState();
            }

        });

        // Toggling the checkbox enables or disables the whole login-limit block.
        ckbOverrideGlobalLogins.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }
        });

        ckbOverrideGlobalLogins.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                guiComponentsState();
            }

        });
    }

    /**
     * The username is editable only in create mode, so an edited account keeps its name, which is
     * the key for group membership and the login-settings map.
     */
    private void initializeState() {
        txtUsername.setEditable(newMode);
        guiComponentsState();
        // report initial content state
        fireContentStatus(getContentState());
    }

    /**
     * Clearing doneInit first makes the setText calls below invisible to the document listeners,
     * so passwdChanged stays false after loading.
     */
    private void populateValues() {
        doneInit = false;
        passwdChanged = false;

        txtUsername.setText(clonedUsrEntry.getName());
        txtDescr.setText(clonedUsrEntry.getDescr());
        updateGrpList(lstNonMemb, nonMembGrpNames);
        updateGrpList(lstMemb, membGrpNames);

        // show placeholder text when a password is already set.
        String pwd = clonedUsrEntry.getPassword();
        // An existing passphrase is never shown; both fields get a run of spaces longer than 8
        // characters, so an unchanged form passes getContentState without exposing the stored
        // value. In create mode the fields stay empty and the form is incomplete until one is
        // typed.
        if (pwd != null && pwd.length() > 0) {
            pwdPassword.setText("                     ");
            pwdConfirm.setText("                     ");
        }
        // Stored timeouts are in seconds; setTimeInLargestUnit takes them with the SECONDS unit.
        sessionTimeoutField.setTimeInLargestUnit(clonedUsrEntry.getSessionTimeout(), TimeInputPanel.SECONDS);
        idleTimeoutField.setTimeInLargestUnit(clonedUsrEntry.getIdleTimeout(), TimeInputPanel.SECONDS);
        //for 114 mode:
        if (propManager.is114Mode()) {
            Integer overrideFlag = null;
            Integer limitValue = null;
            Integer multiLoginValue = null;

            // Array layout: [0] override flag (1 = on), [1] session limit (0 = unlimited), [2]
            // action at limit (1 = reject, 0 = log off first session). A missing entry or null
            // element falls back to the defaults below.
            Integer[] settings = hashFbUsrLoginSettings.get(clonedUsrEntry.getName());
            if (settings != null) {
                overrideFlag = settings[0];
                limitValue = settings[1];
                multiLoginValue = settings[2];
            }

            if (overrideFlag != null) {
                ckbOverrideGlobalLogins.setSelected(overrideFlag.intValue() == 1);
            }

            if (limitValue != null) {
                // Zero means unlimited; the spinner still gets 1 so it holds a legal value if the
                // user switches to limited.
                if (limitValue.intValue() == 0) {
                    rdbAllowUnlimited.setSelected(true);
                    spnSessions.setValue(1);
                } else {
                    rdbAllowLimited.setSelected(true);
                    spnSessions.setValue(limitValue);
                }
            } else {
                rdbAllowUnlimited.setSelected(true);
                spnSessions.setValue(1);
            }

            if (multiLoginValue != null) {
                // Zero selects "log off first session" at index 1; any other value, or null,
                // selects "reject" at index 0.
                if (multiLoginValue.intValue() == 0) {
                    comboMultiLogin.setSelectedIndex(1);
                } else {
                    comboMultiLogin.setSelectedIndex(0);
                }
            } else {
                comboMultiLogin.setSelectedIndex(0);
            }
        }

        // From here on, document changes count as user edits.
        doneInit = true;
    }

    /**
     * Copies form values into the clone and writes membership and login settings into the shared
     * structures; ok() calls it only after validateValues has passed.
     */
    private void syncValues() {
        // Name and description are stored trimmed; in edit mode the name field is read-only, so
        // the name does not change.
        clonedUsrEntry.setName(txtUsername.getText().trim());
        clonedUsrEntry.setDescr(txtDescr.getText().trim());

        // Both timeouts are stored in seconds regardless of the unit chosen on screen.
        clonedUsrEntry.setSessionTimeout(sessionTimeoutField.getTimeInSecond());
        clonedUsrEntry.setIdleTimeout(idleTimeoutField.getTimeInSecond());

        if (passwdChanged) {
            // password is validated in validateValues
            String pwdStr = new String(pwdPassword.getPassword());
            // Stores the result of SmbEncrypt.ntEncrypt, not the typed text; when the passphrase
            // was not touched, the previously stored value stays.
            String sfType = SmbEncrypt.ntEncrypt(pwdStr);
            clonedUsrEntry.setPassword(sfType);
        }

        // Membership is written into grpEntries by user name: the name is added to each member
        // group and removed from each available group, and both loops skip changes that are
        // already in place.
        String usrName = clonedUsrEntry.getName();
        for (Iterator i = membGrpNames.iterator(); i.hasNext();) {
            String grpName = (String) i.next();
            FireboxGroupObj obj = searchUserGroupRelationshipObj(grpEntries, grpName);
            if (obj == null) {
                obj = new FireboxGroupObj(grpName);
                grpEntries.add(obj);
            }
            if (!obj.containUser(usrName)) {
                obj.addUser(usrName);
            }
        }
        for (Iterator i = nonMembGrpNames.iterator(); i.hasNext();) {
            String grpName = (String) i.next();
            FireboxGroupObj obj = searchUserGroupRelationshipObj(grpEntries, grpName);
            if (obj != null && obj.containUser(usrName)) {
                obj.removeUser(usrName);
            }
        }
        //for 114 mode:
        if (propManager.is114Mode()) {
            // Encoding mirrors populateValues: an unchecked override stores all three as null,
            // unlimited stores [1, 0, null], and limited stores [1, n, 1 or 0] from the spinner
            // and combo; e.g. limited to 3 with "log off first session" gives [1, 3, 0].
            Integer overrideFlag = null;
            Integer limitValue = null;
            Integer multiLoginValue = null;
            if (ckbOverrideGlobalLogins.isSelected()) {
                overrideFlag = 1;
                if (rdbAllowUnlimited.isSelected()) {
                    limitValue = 0;
                } else {
                    limitValue = spnSessions.getLegalValue();
                    if (comboMultiLogin.getSelectedIndex() == 0) {
                        multiLoginValue = 1;
                    } else if (comboMultiLogin.getSelectedIndex() == 1) {
                        multiLoginValue = 0;
                    }
                }
            }

            Integer[] settingsX = new Integer[3];
            settingsX[0] = overrideFlag;
            settingsX[1] = limitValue;
            settingsX[2] = multiLoginValue;
            // Keyed by the trimmed name; every save in 114 mode writes an entry, replacing any
            // earlier one for that name.
            hashFbUsrLoginSettings.put(clonedUsrEntry.getName(), settingsX);
        }
    }

    /**
     * Recomputes enablement from the current state: each move button needs a selection in its
     * source list, and the login-limit controls follow the checkbox and the unlimited radio. It
     * runs from the listeners and once from initializeState.
     */
    private void guiComponentsState() {        //set button state.
        int[] indices = lstMemb.getSelectedIndices();
        if (indices == null || indices.length == 0) {
            btnMvOut.setEnabled(false);
        } else {
            btnMvOut.setEnabled(true);
        }

        indices = lstNonMemb.getSelectedIndices();
        if (indices == null || indices.length == 0) {
            btnMvIn.setEnabled(false);
        } else {
            btnMvIn.setEnabled(true);
        }

        //for 114 mode:
        if (ckbOverrideGlobalLogins.isSelected()) {
            rdbAllowUnlimited.setEnabled(true);
            rdbAllowLimited.setEnabled(true);

            // The spinner, its label and the combo only matter for a limited count, so they are
            // enabled only when the override is on and unlimited is not selected.
            if (rdbAllowUnlimited.isSelected()) {
                lblWhenLimitIsReached.setEnabled(false);
                comboMultiLogin.setEnabled(false);
                spnSessions.setEnabled(false);
            } else {
                lblWhenLimitIsReached.setEnabled(true);
                comboMultiLogin.setEnabled(true);
                spnSessions.setEnabled(true);
            }
        } else {
            rdbAllowUnlimited.setEnabled(false);
            rdbAllowLimited.setEnabled(false);
            lblWhenLimitIsReached.setEnabled(false);
            comboMultiLogin.setEnabled(false);
            spnSessions.setEnabled(false);
        }
    }

    /** Implementation of AbstractPropPane */
    @Override
    public boolean getContentState() {
        // Reports whether the form can be accepted: a non-blank name and both passphrase fields of
        // at least 8 characters. The first failing label turns red and labels that pass get the
        // theme colour back; it stops at the first failure, so later labels keep their previous
        // colour.
        Color lblColor = UIManager.getColor("Label.foreground");

        String txt = txtUsername.getText().trim();
        if (txt == null || txt.trim().equals("")) {
            lblUsername.setForeground(Color.red);
            return false;
        }
        lblUsername.setForeground(lblColor);

        // Checks length only; whether the two fields match and the 32-character limit are checked
        // in validateValues.
        txt = new String(pwdPassword.getPassword());
        if (txt == null || txt.length() < 8) {
            lblPassphrase.setForeground(Color.red);
            return false;
        }
        lblPassphrase.setForeground(lblColor);

        txt = new String(pwdConfirm.getPassword());
        if (txt == null || txt.length() < 8) {
            lblConfirm.setForeground(Color.red);
            return false;
        }
        lblConfirm.setForeground(lblColor);

        return true;
    }

    @Override
    public int ok() {
        // Returns 0 on success and 1 when validation fails or an exception occurs, and on an
        // exception also shows it in a dialog. The clone is copied to the caller's object only in
        // edit mode, since in create mode they are one object.
        try {
            if (!validateValues()) {
                return 1;
            }
            syncValues();
            if (clonedUsrEntry != usrEntry) {
                clonedUsrEntry.copyContentTo(usrEntry);
            }
            return 0;
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
            return 1;
        }

    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, showing an error dialog and
     * usually focusing the offending field. Passphrase rules apply only when passwdChanged,
     * duplicate-name checks only in create mode, and the spinner check only when a limited count
     * is chosen in 114 mode.
     */
    private boolean validateValues(){
        // An incomplete form gets only the generic invalid-state message; the red labels from
        // getContentState show which field is missing.
        if (!getContentState()) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        String txt = txtUsername.getText().trim();
        // isValidUserName returns an error message, or null when the name is acceptable.
        String tmp = ConfigUtils.isValidUserName(txt, true);
        if (tmp != null) {
            UtilDialog.error(this.getTopLevelAncestor(), tmp, ConfigConst.GENERIC_DIALOG_TITLE);
            txtUsername.requestFocusInWindow();
            txtUsername.selectAll();
            return false;
        }

        // A null result means the trimmed description has no invalid characters.
        String invalidChars = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if (invalidChars != null) {
            Object[] arg = {invalidChars};
            String msg = MessageFormat.format(descriptionContainsInvalidCharsMsg, arg);
            UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }

        if (passwdChanged) {
            String pwdStr = new String(pwdPassword.getPassword());
            // Lengths 8 to 32 inclusive pass; e.g. 7 or 33 characters fail with "Passphrase must
            // be between 8 and 32 characters."
            if (pwdStr.length() < 8 || pwdStr.length() > 32) {
                Object[] arg = {Integer.valueOf(8), Integer.valueOf(32)};
                String msg = MessageFormat.format(passphraseMustBeBetweenMsg, arg);
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdPassword.requestFocusInWindow();
                return false;
            }
            String confirmStr = new String(pwdConfirm.getPassword());
            if (!pwdStr.equals(confirmStr)) {
                String msg = passphraseAndConfirmIdenticalMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdConfirm.requestFocusInWindow();
                return false;
            }
            if (!ConfigUtils.isAscii(pwdStr)) {
                String msg = passphraseMustIncludeASCIIOnlyMsg;
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                pwdPassword.requestFocusInWindow();
                return false;
            }
        }

        //validate session timeout
        String errMsg = sessionTimeoutField.validateTime();
        // validateTime returns null for an acceptable value; otherwise its text is wrapped with
        // the field name, giving e.g. 'Session Timeout' followed by that text.
        if (errMsg != null) {
            Object[] arg = {errMsg};
            String finalErrMsg = MessageFormat.format(sessionTimeoutErrMsg, arg);
            UtilDialog.error(this.getTopLevelAncestor(), finalErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        //validate idle timeout
        errMsg = idleTimeoutField.validateTime();
        if (errMsg != null) {
            Object[] arg = {errMsg};
            String finalErrMsg = MessageFormat.format(idleTimeoutErrMsg, arg);
            UtilDialog.error(this.getTopLevelAncestor(), finalErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }

        // reject case-insensitive duplicates when user names are not case sensitive
        if (newMode && !userCaseSensitive && !validateUserNameCaseInSensitivity(txt)) {
            return false;
        }

        //can't create a already existing user
        if (newMode && alreadyExist(txt)) {
            // alreadyExist has already shown its own dialog, so this branch only moves focus and
            // returns.
            txtUsername.requestFocus();
            txtUsername.selectAll();
            return false;
        }

        //for 114 mode:
        if (propManager.is114Mode() && ckbOverrideGlobalLogins.isSelected() && rdbAllowLimited.isSelected()) {
            errMsg = spnSessions.containValidValue();
            if (errMsg != null) {
                // The message is built by concatenation with the radio label in quotes, e.g.
                // 'Limit concurrent user sessions to' followed by the spinner's error text.
                String finalErrMsg = '\''+allowLimitedLoginsRadio+'\''+' '+errMsg;
                UtilDialog.error(this.getTopLevelAncestor(), finalErrMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                spnSessions.requestFocusInWindow();
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false when newName collides, ignoring case, with a name the helper put into the set.
     * Otherwise it may warn about case-only conflicts among existing users, which the user can
     * silence for good, and it returns true either way.
     */
    private boolean validateUserNameCaseInSensitivity(String newName) {
        // The helper gets an empty set and usrEntries; its returned list is what the conflict
        // warning displays.
        Set set = new HashSet();
        ArrayList usernameList = UsrsGrpsUtils.checkCaseSensitiveDuplicates(propManager, set, usrEntries);
        // Locale.ENGLISH gives the same lower-casing on every platform locale, avoiding mappings
        // such as the Turkish dotless i. A false return from add means an equal entry is already
        // in the set.
        if (!set.add(newName.toLowerCase(Locale.ENGLISH))) {
            UtilDialog.error(this.getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            return false;
        }
        // warn case sensitivity conflicts
        if (!usernameList.isEmpty() && propManager.isCaseSensitivityReminder()) {
            String msg = MessageFormat.format(userNameConflictsMsg, CommonUtils.getStringListing(usernameList));
            int res = UtilDialog.warnWithDontRemindOption(this.getTopLevelAncestor(), msg,
                    ConfigConst.GENERIC_DIALOG_TITLE);
            // NO_OPTION is taken as "don't remind me" and turns the reminder off in the property
            // manager.
            if (res == JOptionPane.NO_OPTION) {
                // No
                propManager.setCaseSensitivityReminder(false);
            }
        }
        return true;
    }

    /**
     * Moves every selected available group into membership and rebuilds both lists sorted. Setting
     * new models clears the selections, which fires the selection listeners and so disables the
     * move buttons again.
     */
    void btnMvIn_actionPerformed(ActionEvent e) {
        try {
            Object[] selected = lstNonMemb.getSelectedValuesList().toArray();
            if (selected == null || selected.length == 0) {
                return;
            }
            for (int i = 0; i < selected.length; i++) {
                nonMembGrpNames.remove(selected[i]);
                membGrpNames.add(selected[i]);
            }
            updateGrpList(lstNonMemb, nonMembGrpNames);
            updateGrpList(lstMemb, membGrpNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Mirror of btnMvIn_actionPerformed, moving the selected member groups back to available.
     */
    void btnMvOut_actionPerformed(ActionEvent e) {
        try {
            Object[] selected = lstMemb.getSelectedValuesList().toArray();
            if (selected == null || selected.length == 0) {
                return;
            }
            for (int i = 0; i < selected.length; i++) {
                membGrpNames.remove(selected[i]);
                nonMembGrpNames.add(selected[i]);
            }
            updateGrpList(lstNonMemb, nonMembGrpNames);
            updateGrpList(lstMemb, membGrpNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
        }
    }

    /**
     * Events sent while the selection is still changing, for example during a drag, are skipped;
     * only the final selection refreshes the buttons.
     */
    void lstNonMemb_valueChanged(ListSelectionEvent e) {
        // if adjusting, too small, can ignore.
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }

    void lstMemb_valueChanged(ListSelectionEvent e) {
        // if adjusting, too small, can ignore.
        if (e.getValueIsAdjusting()) {
            return;
        }
        guiComponentsState();
    }

    /**
     * Rebuilds a list from a name list sorted by String natural order, which is case-sensitive, so
     * "Zeta" sorts before "alpha". The elements must be Strings for the typed toArray call.
     */
    static void updateGrpList(JList lst, ArrayList data) {
        Object[] array = data.toArray(new String[] {});
        Arrays.sort(array);
        DefaultListModel lm = new DefaultListModel();
        for (int i = 0; i < array.length; i++) {
            lm.addElement(array[i]);
        }
        lst.setModel(lm);
    }

    /**
     * Linear search for the first account whose name equals name exactly; a null list or name
     * gives null.
     */
    static AccountObj searchAccountObj(ArrayList list, String name) {
        if (list == null) {
            return null;
        }
        if (name == null) {
            return null;
        }
        AccountObj obj = null;
        for (Iterator i = list.iterator(); i.hasNext();) {
            AccountObj tmp = (AccountObj) i.next();
            if (tmp.getName().equals(name)) {
                obj = tmp;
                break;
            }
        }
        return obj;
    }

    /**
     * Search group object from list of ArrayList of FireboxGroupObj.
     * @param list the list for search
     * @param name the name of group object to search.
     * @return matched group object or null if not found.
     */
    static FireboxGroupObj searchUserGroupRelationshipObj(ArrayList list, String name) {
        if (list == null) {
            return null;
        }
        if (name == null) {
            return null;
        }
        // The match is exact and case-sensitive, and the first group with that name wins.
        FireboxGroupObj obj = null;
        for (Iterator i = list.iterator(); i.hasNext();) {
            FireboxGroupObj tmp = (FireboxGroupObj) i.next();
            if (tmp.getName().equals(name)) {
                obj = tmp;
                break;
            }
        }
        return obj;
    }

    /**
     * A single click only refreshes the buttons; a double click moves the member group to
     * available, but only when exactly one item is selected. Errors are logged without a dialog.
     */
    void lstMemb_mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() == 2) {
                // move item out
            } else {
                guiComponentsState();
                return;
            }

            Object[] selected = lstMemb.getSelectedValuesList().toArray();
            if (selected == null || selected.length != 1) {
                return;
            }
            String item = (String) selected[0];
            membGrpNames.remove(item);
            nonMembGrpNames.add(item);

            updateGrpList(lstNonMemb, nonMembGrpNames);
            updateGrpList(lstMemb, membGrpNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * Mirror of lstMemb_mouseClicked for the available list, moving a double-clicked group into
     * membership.
     */
    void lstNonMemb_mouseClicked(MouseEvent e) {
        try {
            if (e.getClickCount() == 2) {
                // move item in
            } else {
                guiComponentsState();
                return;
            }
            Object[] selected = lstNonMemb.getSelectedValuesList().toArray();
            if (selected == null || selected.length != 1) {
                return;
            }
            String item = (String) selected[0];
            nonMembGrpNames.remove(item);
            membGrpNames.add(item);

            updateGrpList(lstNonMemb, nonMembGrpNames);
            updateGrpList(lstMemb, membGrpNames);
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

    }

    /**
     * Exact, case-sensitive match against both account lists; the first hit shows the matching
     * message and returns true. A null name is compared as empty.
     */
    private boolean alreadyExist(String name) {
        if (name == null) {
            name = "";
        }

        for (Iterator i = usrEntries.iterator(); i.hasNext();) {
            AccountObj obj = (AccountObj) i.next();
            if (obj.getName().equals(name)) {
                UtilDialog.error(this.getTopLevelAncestor(), userAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        // A name found only in this second list gets dvcpUserAlreadyExistsMsg instead of
        // userAlreadyExistsMsg.
        for (Iterator i = usrDVCPEntries.iterator(); i.hasNext();) {
            AccountObj obj = (AccountObj) i.next();
            if (obj.getName().equals(name)) {
                UtilDialog.error(this.getTopLevelAncestor(), dvcpUserAlreadyExistsMsg, ConfigConst.GENERIC_DIALOG_TITLE);
                return true;
            }
        }
        return false;
    }

    //====aLOC-IGNORE-OFF==all string in this method should only be used in resource
    private static void resourceDefaults() {
        //defaults
        rootPaneWidth = 345;
        // Puts every text and size back to its built-in value before the bundle is read, so any
        // key missing from the bundle keeps these defaults.
        rootPaneHeight = 395;
        descriptionLbl = "Description:";
        nameLbl = "Name:";
        invalidStateMsg = "Invalid state.";
        memberLbl = "Member:";
        availableLbl = "Available:";
        confirmLbl = "Confirm:";
        sessionTimeoutPanelName = "Session Timeout:";
        idleTimeoutPanelName = "Idle Timeout:";

        //for 114 mode:
        overrideGlobalLoginChkBox = "Enable login limits for each user or group";
        allowUnlimitedLoginsRadio = "Allow unlimited concurrent firewall authentication logins from the same account";
        allowLimitedLoginsRadio = "Limit concurrent user sessions to";
        whenLimitIsReachedLbl = "When the limit is reached:";
        rejectSubsequentLoginLbl = "Reject subsequent login attempts";
        logOffFirstSessionLbl = "Allow subsequent login attempts and log off the first session";

        descriptionContainsInvalidCharsMsg = "Description contains one or more invalid characters.\n{0}";
        groupAlreadyExistsMsg = "Group of that name already exists.";
        userAlreadyExistsMsg = "User of that name already exists.";
        passphraseLbl = "Passphrase:";
        fireboxAuthenticationGroupsBorderTitle = "Firebox Authentication Groups";
        userInformationBorderTitle = "User Information";
        mustBeBetweenTxt = "Must be between {0} and {1} characters.";
        passphraseMustBeBetweenMsg = "Passphrase must be between {0} and {1} characters.";
        passphraseAndConfirmIdenticalMsg = "Passphrase and confirm must be identical.";
        passphraseMustIncludeASCIIOnlyMsg = "Passphrase must include ASCII characters only.";

        sessionTimeoutErrMsg = "''Session Timeout'' {0}";
        idleTimeoutErrMsg = "''Idle Timeout'' {0}" ;
        dvcpUserAlreadyExistsMsg = "User of that name has been created by management server.";
        userNameConflictsMsg = "The following username(s) have case-insensitive conflicts.\n" +
                "Its recommended to remove these user(s):\n {0}";
    }

    /**
     * Each key overrides its field only when the LocalizeUtils lookup returns non-null. An
     * exception stops the remaining lookups; fields already overridden keep the bundle text and
     * the rest keep their defaults.
     */
    private static void initLocalization() {
        try {
            // The two size keys and several later message keys are prefixed with the class name;
            // the others use plain ui. and msg. prefixes.
            Integer width = LocalizeUtils.getResInt(res, "SetupFireboxUserPane.ui.rootPane.width");
            if (width != null) {
                rootPaneWidth = width.intValue();
            }

            Integer height = LocalizeUtils.getResInt(res, "SetupFireboxUserPane.ui.rootPane.height");
            if (height != null) {
                rootPaneHeight = height.intValue();
            }

            String str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if (str != null) {
                descriptionLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if (str != null) {
                nameLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "msg.invalidStateMsg");
            if (str != null) {
                invalidStateMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.memberLbl");
            if (str != null) {
                memberLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.availableLbl");
            if (str != null) {
                availableLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.confirmLbl");
            if (str != null) {
                confirmLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.sessionTimeoutPanelName");
            if (str != null) {
                sessionTimeoutPanelName = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.idleTimeoutPanelName");
            if (str != null) {
                idleTimeoutPanelName = str;
            }

            //for 114 mode:
            str = LocalizeUtils.getResStr(res, "ui.overrideGlobalLoginChkBox");
            if (str != null) {
                overrideGlobalLoginChkBox = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.allowUnlimitedLoginsRadio");
            if (str != null) {
                allowUnlimitedLoginsRadio = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.allowLimitedLoginsRadio");
            if (str != null) {
                allowLimitedLoginsRadio = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.whenLimitIsReachedLbl");
            if (str != null) {
                whenLimitIsReachedLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.rejectSubsequentLoginLbl");
            if (str != null) {
                rejectSubsequentLoginLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "ui.logOffFirstSessionLbl");
            if (str != null) {
                logOffFirstSessionLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "msg.descriptionContainsInvalidCharsMsg");
            if (str != null) {
                descriptionContainsInvalidCharsMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "msg.groupAlreadyExistsMsg");
            if (str != null) {
                groupAlreadyExistsMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "msg.userAlreadyExistsMsg");
            if (str != null) {
                userAlreadyExistsMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "msg.userNameConflictsMsg");
            if (str != null) {
                userNameConflictsMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.passphraseLbl");
            if (str != null) {
                passphraseLbl = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.fireboxAuthenticationGroupsBorderTitle");
            if (str != null) {
                fireboxAuthenticationGroupsBorderTitle = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.userInformationBorderTitle");
            if (str != null) {
                userInformationBorderTitle = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.ui.mustBeBetweenTxt.tooltip");
            if (str != null) {
                mustBeBetweenTxt = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseMustBeBetweenMsg");
            if (str != null) {
                passphraseMustBeBetweenMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseAndConfirmIdenticalMsg");
            if (str != null) {
                passphraseAndConfirmIdenticalMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.passphraseMustIncludeASCIIOnlyMsg");
            if (str != null) {
                passphraseMustIncludeASCIIOnlyMsg = str;
            }

            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.sessionTimeoutErrMsg");
            if (str != null) {
                sessionTimeoutErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.idleTimeoutErrMsg");
            if (str != null) {
                idleTimeoutErrMsg = str;
            }
            str = LocalizeUtils.getResStr(res, "SetupFireboxUserPane.msg.dvcpUserAlreadyExistsMsg");
            if (str != null) {
                dvcpUserAlreadyExistsMsg = str;
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
